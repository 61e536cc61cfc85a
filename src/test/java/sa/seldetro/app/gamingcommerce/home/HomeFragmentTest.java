/*
 * Tests MainActivity's home screen against the test server. Covered: banners, category, offer and
 * brand strips, product sections, the drawer menu, the cart badge, and navigation from categories
 * into sub-category and product-list fragments. Also covered: rebuilding the home view creates
 * exactly four product-strip fragments again, and a destroyed activity leaves no banner timer
 * threads running. startHome, top and title are package-visible statics for reuse by other tests
 * here. call talks HTTP straight to the store scripts to set up server-side state before any
 * activity starts.
 */
package sa.seldetro.app.gamingcommerce.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.home.recentlyViewed.RecentlyViewedFragment;
import sa.seldetro.app.gamingcommerce.home.recentlyViewed.RecentlyViewedMainFragment;
import sa.seldetro.app.gamingcommerce.product_list.product_detail.ProductDetailActivity;
import sa.seldetro.app.gamingcommerce.services.model.ProductListModel;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;
import sa.seldetro.app.gamingcommerce.product_list.ProductListFragment;
import sa.seldetro.app.gamingcommerce.sub_category.SubcategoryListFragment;
import sa.seldetro.app.gamingcommerce.view.CustomSliderTextView;

public class HomeFragmentTest extends AppTestCase {

    @Test
    public void homePageShowsBannersStripsDrawerAndCartCount() throws Exception {
        // a guest session whose cart holds two rows, three units
        String cookie = call("guest_user_creation.php", null);
        call("cart.php?product_id=201&quantity=2", cookie);
        call("cart.php?product_id=301&quantity=1", cookie);
        // Storing the cookie under this preference key before the activity starts makes the home
        // screen load that guest's cart.
        AppController.getInstance().getGlobalFunctions().setSharedPreferenceString("SharedPreferenceCOOKIE", cookie);

        MainActivity main = startHome();
        View home = main.findViewById(R.id.home_main_fragment_scrollview);
        SliderLayout slider = (SliderLayout) home.findViewById(R.id.home_main_fragment_slider);
        assertTrue(slider.getCurrentSlider() instanceof CustomSliderTextView);
        // Whichever banner is current, it must be one of the three banner images.
        assertTrue(slider.getCurrentSlider().getUrl().matches(".*/images/banner-[123]\\.png"));
        assertNull(findText(slider, "1"));
        // One indicator per banner, three in all.
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.home_main_fragment_slider_custom_indicator)).getChildCount());
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.home_main_fragment_category_two_way_view)).getChildCount());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.home_main_fragment_offers_two_way_view)).getChildCount());
        assertNotNull(findText(home.findViewById(R.id.home_main_fragment_brands_two_way_view), "Quillsound"));
        View featured = home.findViewById(R.id.home_main_fragment_featured_products_fl);
        assertNotNull(findText(featured, "Featured products"));
        assertNotNull(findText(featured, "View all"));
        assertNotNull(findText(featured, "Novabox One Console 1TB"));
        assertNotNull(findText(home.findViewById(R.id.home_main_fragment_cool_stuffs_fl), "Skyfall Raiders"));

        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Drawer items use the ids 1 and 4; other tests select Gift Cards by id 4 directly.
        assertEquals("Consoles", drawer.findItem(1).getTitle().toString());
        assertEquals("Gift Cards", drawer.findItem(4).getTitle().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.actionbar_badge_cart_textview)).getText().toString());
    }

    @Test
    public void categoryWithSubCategoriesFromTheHomeStripListsThemAndOpensOne() {
        MainActivity main = startHome();
        ((ViewGroup) main.findViewById(R.id.home_main_fragment_category_two_way_view)).getChildAt(0).performClick();
        // Waits for the fragment to be resumed so its view exists before the list is read.
        waitUntil(() -> top(main) instanceof SubcategoryListFragment && top(main).isResumed());
        assertEquals("Consoles", title(main));

        ListView subs = (ListView) top(main).getView().findViewById(R.id.subcategory_list_view);
        assertEquals("Handheld Consoles", ((TextView) subs.getChildAt(1)).getText().toString());
        // Acts as if row 1, Handheld Consoles, were tapped, with position 1 and id 1.
        subs.performItemClick(subs.getChildAt(1), 1, 1);
        waitUntil(() -> top(main) instanceof ProductListFragment && productTitles(top(main).getView()).size() == 2);
        assertEquals(Arrays.asList("Pixelion Pocket Handheld", "Novabox Go Handheld"), productTitles(top(main).getView()));
        // The toolbar title follows the chosen sub-category.
        assertEquals("Handheld Consoles", title(main));
    }

    @Test
    public void categoryWithoutSubCategoriesFromTheDrawerOpensItsProducts() {
        MainActivity main = startHome();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(4, 0);
        waitUntil(() -> top(main) instanceof ProductListFragment && productTitles(top(main).getView()).size() == 3);
        // Other tests' orders change the popular order, so only the set is checked.
        assertEquals(new HashSet<>(Arrays.asList("Redleaf Gift Card 500 SAR", "Redleaf Gift Card 100 SAR", "Redleaf Gift Card 250 SAR")),
                new HashSet<>(productTitles(top(main).getView())));
        assertEquals("Gift Cards", title(main));
    }

    @Test
    public void categoryCellsShowTheirNamesAndAHomeViewBuiltAgainHoldsEachSectionOnce() {
        MainActivity main = startHome();
        View categories = main.findViewById(R.id.home_main_fragment_category_two_way_view);
        assertNotNull(findText(categories, "Consoles"));
        assertNotNull(findText(categories, "Gift Cards"));
        List<Fragment> first = sections(main.getSupportFragmentManager());
        assertEquals(4, first.size());

        main.addFragment(new Fragment(), "Other", "", 0, 0);
        waitUntil(() -> findText(main.findViewById(R.id.container), "Accessories") == null);
        main.onBackPressed();
        waitUntil(() -> findText(main.findViewById(R.id.container), "Accessories") != null
                && !first.containsAll(sections(main.getSupportFragmentManager())));
        assertEquals(4, sections(main.getSupportFragmentManager()).size());
    }

    @Test
    public void leavingHomeBeforeItsMenuArrivesAndDestroyingItEndsItsBannerCycle() throws Exception {
        // the replies are held back until the screen is gone
        CountDownLatch gate = new CountDownLatch(1);
        // A real network behind the gate, so released requests still reach the test server.
        BasicNetwork network = new BasicNetwork(new HurlStack());
        withNetwork(request -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                // An interrupted wait is reported to Volley as a connection error.
                throw new NoConnectionError(e);
            }
            return network.performRequest(request);
        }, () -> {
            ActivityController<MainActivity> early = Robolectric.buildActivity(MainActivity.class).setup();
            early.pause().stop().destroy();
            gate.countDown();
            // This wait only ends once the destroyed activity's drawer has item 4, that is, once
            // the held replies arrived after destroy.
            waitUntil(() -> ((NavigationView) early.get().findViewById(R.id.nav_view)).getMenu().findItem(4) != null);
        });

        Set<Thread> before = timerThreads();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> ((SliderLayout) controller.get().findViewById(R.id.home_main_fragment_slider)).getCurrentSlider() != null);
        // A banner showing means the cycle has started, which must have added at least one timer
        // thread.
        assertTrue(!timerThreads().equals(before));
        controller.pause().stop().destroy();
        // containsAll rather than equals, so timer threads that other code ended before this point
        // do not fail the test.
        waitUntil(() -> before.containsAll(timerThreads()));
    }

    @Test
    public void viewAllOfTheHomeStripStillOpensItsListWhileAnotherScreenShowsAStrip() {
        MainActivity main = startHome();
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                ProductDetailActivity.newInstance(main, "101")).setup().get();
        ProductListModel products = new ProductListModel();
        detail.getSupportFragmentManager().beginTransaction()
                .add(RecentlyViewedFragment.newInstance(products, "Strip", true, GlobalVariables.RELATED_TYPE.FEATURED), null).commitNow();

        findText(main.findViewById(R.id.home_main_fragment_featured_products_fl), "View all").performClick();
        waitUntil(() -> top(main) instanceof ProductListFragment && top(main).isResumed());
    }

    @Test
    public void boughtTogetherAndRelatedTabsShowTheirTitlesAgainWhenTheScreenComesBack() {
        MainActivity main = startHome();
        ProductModel product = new ProductModel();
        product.setId("101");
        main.addFragment(RecentlyViewedMainFragment.newInstance(product), "Related", "", 0, 0);
        waitUntil(() -> findText(main.findViewById(R.id.container), "Frequently bought together") != null);

        main.addFragment(new Fragment(), "Other", "", 0, 0);
        waitUntil(() -> findText(main.findViewById(R.id.container), "Frequently bought together") == null);
        main.onBackPressed();
        waitUntil(() -> findText(main.findViewById(R.id.fragment_recent_view_main_viewpager), "Frequently bought together") != null);
    }

    /**
     * Home content ("Accessories") and drawer item 4 both depend on server data, so this returns
     * only once both have been filled in.
     */
    static MainActivity startHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> findText(main.findViewById(R.id.container), "Accessories") != null
                && ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(4) != null);
        return main;
    }

    /**
     * The fragment now in the container, which is the screen the user sees.
     */
    static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** How many shown TextViews under root have exactly this text. */
    private static int countText(View root, String text) {
        // A hidden or gone view adds nothing, and neither do its children, however they are set.
        if (root.getVisibility() != View.VISIBLE) {
            return 0;
        }
        // contentEquals compares against the CharSequence as shown, so styled text still matches.
        int n = root instanceof TextView && text.contentEquals(((TextView) root).getText()) ? 1 : 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            n += countText(((ViewGroup) root).getChildAt(i), text);
        }
        return n;
    }

    /** The home page's product strips, in the given manager and in those of its fragments. */
    private static List<Fragment> sections(FragmentManager manager) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof RecentlyViewedFragment) {
                found.add(fragment);
            }
            // Searches every fragment's child manager too, so strips nested inside other fragments
            // are found.
            found.addAll(sections(fragment.getChildFragmentManager()));
        }
        return found;
    }

    /** Calls a store script directly; returns the session cookie it sets, else the one given. */
    private static String call(String script, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "app/v0_1/api/" + script).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        // Reads the whole body so the request completes before the headers are read.
        try (InputStream in = c.getInputStream()) {
            while (in.read() >= 0) ;
        }
        String set = c.getHeaderField("Set-Cookie");
        // Keeps only the name=value part before the first ';', dropping cookie attributes. With no
        // Set-Cookie header, the cookie passed in (possibly null) is returned.
        return set != null ? set.split(";")[0] : cookie;
    }
}
