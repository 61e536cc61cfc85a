/*
 * Tests the full-screen image gallery. It checks that tapping an image on the product detail pager
 * opens the gallery at that image. It also checks that tapping a thumbnail moves the pager and
 * moves the primary-colour highlight to that thumbnail. A last test checks that the static
 * activity and window fields are cleared when the gallery is destroyed, while the static bitmap
 * cache still serves a gallery opened afterwards. Both tests wait on pagesHaveImages, which holds
 * only when exactly two pages show loaded images with their spinners gone.
 */
package sa.seldetro.app.gamingcommerce.full_image_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.product_list.product_detail.ProductDetailActivity;

public class FullImageMainActivityTest extends AppTestCase {

    @Test
    public void aTapOnTheDetailsImageOpensTheGalleryThereAndTheThumbnailStripMovesIt() {
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                ProductDetailActivity.newInstance(RuntimeEnvironment.getApplication(), "101")).setup().get();
        ViewPager images = (ViewPager) detail.findViewById(R.id.view_pager);
        // Product 101 has two images on the test server; the gallery's adapter is expected to hold
        // the same two.
        waitUntil(() -> images.getChildCount() == 2);
        // Tapping the second image (index 1) must open the gallery at index 1, not at the first
        // image.
        images.getChildAt(1).performClick();
        FullImageMainActivity gallery = openNext(detail, FullImageMainActivity.class);
        assertEquals(gallery.getString(R.string.gallery), ((TextView) gallery.findViewById(R.id.toolbar_title)).getText().toString());

        ViewPager pager = (ViewPager) gallery.findViewById(R.id.custom_full_image_adapter_ViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> pagesHaveImages(pager));

        TwoWayView thumbnails = (TwoWayView) gallery.findViewById(R.id.thumbnails_fragment_twowayview);
        assertEquals(2, thumbnails.getChildCount());
        int primary = gallery.getResources().getColor(R.color.ColorPrimary);
        // The selected thumbnail is the one whose background is a ColorDrawable in the primary
        // colour.
        assertEquals(primary, ((ColorDrawable) thumbnails.getChildAt(1).getBackground()).getColor());
        // Acts as if thumbnail 0 were tapped, with position 0 and id 0.
        thumbnails.performItemClick(thumbnails.getChildAt(0), 0, 0);
        assertEquals(0, pager.getCurrentItem());
        // The pager moves at once, but the highlight may be redrawn later, so the test waits for
        // it.
        waitUntil(() -> ((ColorDrawable) thumbnails.getChildAt(0).getBackground()).getColor() == primary);
    }

    @Test
    public void closingTheGalleryReleasesItAndAGalleryOpenedAfterItStillCachesItsImages() {
        // Two image files served by the test server, addressed by full URL.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(server.getBaseUrl() + "images/category-1.png",
                server.getBaseUrl() + "images/category-2.png"));
        // Built directly through the intent factory (spelled newInstatnce), starting at index 0,
        // with null as its second argument.
        Intent intent = FullImageMainActivity.newInstatnce(RuntimeEnvironment.getApplication(), null, urls, 0);
        ActivityController<FullImageMainActivity> first = Robolectric.buildActivity(FullImageMainActivity.class, intent).setup();
        // Runs the whole lifecycle down to destroy; after that, the activity and window fields
        // must be null.
        first.pause().stop().destroy();
        assertNull(FullImageMainActivity.activity);
        assertNull(FullImageMainActivity.window);

        // A second gallery from the same intent, opened after the first has been released.
        FullImageMainActivity gallery = Robolectric.buildActivity(FullImageMainActivity.class, intent).setup().get();
        waitUntil(() -> pagesHaveImages((ViewPager) gallery.findViewById(R.id.custom_full_image_adapter_ViewPager)));
        // The second URL's bitmap is in the static cache once pages load, so destroying an earlier
        // gallery does not leave the cache unusable.
        assertNotNull(FullImageMainActivity.cache.getBitmap(urls.get(1)));
    }

    /** Every page the pager holds has its image and no spinner. */
    private static boolean pagesHaveImages(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (!((SubsamplingScaleImageView) page.findViewById(R.id.view_pager_items_imageView)).hasImage()
                    || page.findViewById(R.id.view_pager_items_progress).getVisibility() != View.GONE) {
                return false;
            }
        }
        return pager.getChildCount() == 2;
    }
}
