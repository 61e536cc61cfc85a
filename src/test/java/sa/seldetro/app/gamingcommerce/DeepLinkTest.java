/*
 * Checks that VIEW links arriving from outside the app open the matching screen. The splash screen
 * passes each link on to MainActivity. Brand, sub-category and category links must show a product
 * list with the expected rows and toolbar title, and a product link must start the product detail.
 * Each test goes through open, which builds the splash screen with the link and then main from the
 * intent the splash screen started; top gives the fragment currently in main's container.
 */
package sa.seldetro.app.gamingcommerce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import sa.seldetro.app.gamingcommerce.product_list.ProductListFragment;
import sa.seldetro.app.gamingcommerce.product_list.product_detail.ProductDetailActivity;

public class DeepLinkTest extends AppTestCase {

    @Test
    public void brandLinkFromOutsideOpensTheBrandsProducts() {
        MainActivity main = open("http://shop.example/brand/quillsound");
        // Products load over the network, so the test waits until the top fragment is a product
        // list and its laid-out rows reach the expected count.
        waitUntil(() -> top(main) instanceof ProductListFragment && productTitles(top(main).getView()).size() == 2);
        assertEquals(Arrays.asList("Quillsound Arena Headset", "Quillsound Lite Headset"), productTitles(top(main).getView()));
        // The toolbar title is the brand segment of the path, exactly as written.
        assertEquals("quillsound", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void longBrandLinkAndSubCategoryLinkOpenTheirProducts() {
        // Covers the longer forms: a brand path ending in /brand/ and an id, and a sub-category
        // path ending in /subcategory/ and an id.
        MainActivity brand = open("http://shop.example/accessories/headsets/quillsound/brand/4");
        waitUntil(() -> top(brand) instanceof ProductListFragment && productTitles(top(brand).getView()).size() == 2);
        assertEquals("Quillsound Arena Headset", productTitles(top(brand).getView()).get(0));

        MainActivity sub = open("http://shop.example/games/racing/subcategory/23");
        waitUntil(() -> top(sub) instanceof ProductListFragment && productTitles(top(sub).getView()).size() == 3);
        assertEquals(Arrays.asList("Apex Drift", "Desert Rally", "Lunar Kart"), productTitles(top(sub).getView()));
        assertEquals("racing", ((TextView) sub.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void categoryLinkOpensTheCategorysProducts() {
        MainActivity main = open("http://shop.example/accessories/3");
        waitUntil(() -> top(main) instanceof ProductListFragment && productTitles(top(main).getView()).size() == 2);
        assertEquals(Arrays.asList("Novabox Wireless Controller", "Quillsound Arena Headset"), productTitles(top(main).getView()));
        assertEquals("accessories", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void productLinkOpensTheProductDetail() {
        // The last path segment is the product id "202", Base64-encoded without line breaks, and
        // the detail intent must carry it decoded.
        MainActivity main = open("http://shop.example/product/games/action/iron-tide/"
                + android.util.Base64.encodeToString("202".getBytes(), android.util.Base64.NO_WRAP));
        // A product link starts another activity instead of placing a fragment in main.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("202", next.getStringExtra(ProductDetailActivity.BUNDLE_PRODUCT_DETAIL_ACTIVITY_PRODUCT_ID));
    }

    /** An incoming VIEW link reaches the splash screen, which hands it to the main screen. */
    private static MainActivity open(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, view).setup().get();
        // Main is built from the intent the splash screen started, which carries the link on.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
