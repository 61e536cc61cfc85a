/*
 * Checks the product detail screen against the test store. The tests cover opening it from a home
 * featured row and the fields it shows, the slideshow timer thread ending on destroy, add to cart
 * turning into go to cart, and the wish-list toggle. They also cover an out-of-stock product and
 * an unknown product's server message. open builds the activity and waits until its title and cart
 * button are filled. logIn starts MainActivity first so a session cookie is stored, then sets a
 * profile.
 */
package sa.seldetro.app.gamingcommerce.product_list.product_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.Set;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.cart_list.CartListActivity;
import sa.seldetro.app.gamingcommerce.services.model.ProfileModel;

public class ProductDetailActivityTest extends AppTestCase {

    @Test
    public void rowOfAHomeStripOpensTheDetailWithGalleryPriceOfferStockAndDescription() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View featured = main.findViewById(R.id.home_main_fragment_featured_products_fl);
        // The first featured row is clicked only after it has loaded.
        waitUntil(() -> findText(featured, "Novabox One Console 1TB") != null);
        ((RecyclerView) featured.findViewById(R.id.rvView)).getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());

        ProductDetailActivity detail = open(next);
        assertEquals("Novabox", text(detail, R.id.tv_subTitle));
        // The product has two gallery pages.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertTrue(detail.findViewById(R.id.indicator) instanceof CirclePageIndicator);
        // The current price uses a thousands separator, while the pre-discount price prints the
        // raw decimal 1899.0.
        assertEquals("SAR 1,710", text(detail, R.id.products_list_row_item_price_tv));
        assertEquals("SAR 1899.0", text(detail, R.id.products_list_row_item_discount_price_tv));
        assertEquals("10% off", text(detail, R.id.products_list_row_item_discount_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.out_of_stock_image).getVisibility());
        assertEquals("Home console with a 1TB drive and one wireless controller.", text(detail, R.id.tv_description));
        assertEquals("Add to cart", text(detail, R.id.tv_add_to_cart));
    }

    @Test
    public void closingTheDetailEndsItsSlideshowTimer() {
        // A snapshot taken before the activity starts lets removeAll leave only the threads this
        // activity started.
        Set<Thread> before = timerThreads();
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class,
                ProductDetailActivity.newInstance(RuntimeEnvironment.getApplication(), "101")).setup();
        Set<Thread> slideshow = timerThreads();
        slideshow.removeAll(before);
        // Exactly one new timer thread runs for the slideshow.
        assertEquals(1, slideshow.size());
        controller.pause().stop().destroy();
        // The thread stops on its own schedule after destroy, so the test waits for it to end
        // instead of checking at once.
        waitUntil(() -> slideshow.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void addToCartTurnsIntoGoToCart() {
        logIn();
        ProductDetailActivity detail = open(ProductDetailActivity.newInstance(RuntimeEnvironment.getApplication(), "202"));
        detail.findViewById(R.id.tv_add_to_cart).performClick();
        waitUntil(() -> "Go to cart".equals(text(detail, R.id.tv_add_to_cart)));

        // The second tap closes the detail and starts the cart screen.
        detail.findViewById(R.id.tv_add_to_cart).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(CartListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wishListButtonToggles() {
        logIn();
        ProductDetailActivity detail = open(ProductDetailActivity.newInstance(RuntimeEnvironment.getApplication(), "303"));
        detail.findViewById(R.id.tv_add_to_wishlist).performClick();
        waitUntil(() -> "Wishlisted".equals(text(detail, R.id.tv_add_to_wishlist)));
        detail.findViewById(R.id.tv_add_to_wishlist).performClick();
        waitUntil(() -> "Add to wishlist".equals(text(detail, R.id.tv_add_to_wishlist)));
    }

    @Test
    public void outOfStockProductShowsTheMarkAndRefusesTheCart() {
        logIn();
        ProductDetailActivity detail = open(ProductDetailActivity.newInstance(RuntimeEnvironment.getApplication(), "105"));
        // The mark and the cart label are read right away, because open has already waited for the
        // product to load.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.out_of_stock_image).getVisibility());
        assertEquals("Out of stock", text(detail, R.id.tv_add_to_cart));
        detail.findViewById(R.id.tv_add_to_cart).performClick();
        // The latest dialog is the popup the refused cart tap opened.
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(findText(popup, detail.getString(R.string.out_of_stock_message)) != null);
    }

    @Test
    public void unknownProductShowsTheServerMessageAndOkClosesTheScreen() {
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                ProductDetailActivity.newInstance(RuntimeEnvironment.getApplication(), "999")).setup().get();
        // The dialog appears only after the server's reply, hence the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(findText(dialog, "This product is no longer available.") != null);
        // OK on the dialog finishes the detail screen.
        findText(dialog, detail.getString(R.string.ok)).performClick();
        assertTrue(detail.isFinishing());
    }

    private static ProductDetailActivity open(Intent intent) {
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Both fields are empty until the product reply arrives, so both non-empty means it has
        // loaded.
        waitUntil(() -> text(detail, R.id.tv_title).length() > 0 && text(detail, R.id.tv_add_to_cart).length() > 0);
        return detail;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The app has started (so the store knows this session) and a user is logged in. */
    private static void logIn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The test waits until a cookie is stored in shared preferences under
        // SharedPreferenceCOOKIE.
        waitUntil(() -> AppController.getInstance().getGlobalFunctions().getSharedPreferenceString("SharedPreferenceCOOKIE") != null);
        ProfileModel profile = new ProfileModel();
        profile.toObject("{\"id\":\"1\",\"full_name\":\"Sara\"}");
        // Setting a profile marks the user as logged in for the cart and wish-list taps.
        AppController.getInstance().getGlobalFunctions().setProfile(profile);
    }
}
