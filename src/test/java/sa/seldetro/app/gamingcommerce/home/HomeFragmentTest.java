package sa.seldetro.app.gamingcommerce.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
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
        AppController.getInstance().getGlobalFunctions().setSharedPreferenceString("SharedPreferenceCOOKIE", cookie);

        MainActivity main = startHome();
        View home = main.findViewById(R.id.home_main_fragment_scrollview);
        SliderLayout slider = (SliderLayout) home.findViewById(R.id.home_main_fragment_slider);
        assertTrue(slider.getCurrentSlider() instanceof CustomSliderTextView);
        assertTrue(slider.getCurrentSlider().getUrl().matches(".*/images/banner-[123]\\.png"));
        assertNull(findText(slider, "1"));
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
        assertEquals("Consoles", drawer.findItem(1).getTitle().toString());
        assertEquals("Gift Cards", drawer.findItem(4).getTitle().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.actionbar_badge_cart_textview)).getText().toString());
    }

    @Test
    public void categoryWithSubCategoriesFromTheHomeStripListsThemAndOpensOne() {
        MainActivity main = startHome();
        ((ViewGroup) main.findViewById(R.id.home_main_fragment_category_two_way_view)).getChildAt(0).performClick();
        waitUntil(() -> top(main) instanceof SubcategoryListFragment && top(main).isResumed());
        assertEquals("Consoles", title(main));

        ListView subs = (ListView) top(main).getView().findViewById(R.id.subcategory_list_view);
        assertEquals("Handheld Consoles", ((TextView) subs.getChildAt(1)).getText().toString());
        subs.performItemClick(subs.getChildAt(1), 1, 1);
        waitUntil(() -> top(main) instanceof ProductListFragment && productTitles(top(main).getView()).size() == 2);
        assertEquals(Arrays.asList("Pixelion Pocket Handheld", "Novabox Go Handheld"), productTitles(top(main).getView()));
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

    static MainActivity startHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> findText(main.findViewById(R.id.container), "Accessories") != null
                && ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(4) != null);
        return main;
    }

    static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** Calls a store script directly; returns the session cookie it sets, else the one given. */
    private static String call(String script, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "app/v0_1/api/" + script).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        try (InputStream in = c.getInputStream()) {
            while (in.read() >= 0) ;
        }
        String set = c.getHeaderField("Set-Cookie");
        return set != null ? set.split(";")[0] : cookie;
    }
}
