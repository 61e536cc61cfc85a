/*
 * Checks both ways a newly signed-up shopper adds a product to the cart. One is the cart icon on a
 * row of the Games list shown inside MainActivity; the other is the add button on the product
 * detail screen. Each test waits for the badge to read 1 and for the confirmation text naming the
 * product.
 */
package sa.seldetro.app.gamingcommerce.product_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.product_list.product_detail.ProductDetailActivity;
import sa.seldetro.app.gamingcommerce.services.model.CategoryModel;

/**
 * The tall screen lets more of the list's rows exist as laid-out children.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class AddToCartTest extends AppTestCase {

    @Test
    public void cartIconOnAListRowAddsTheProductAndTheBadgeShowsTheCount() {
        signUpNewShopper();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the id and name are set on the category handed straight to the fragment.
        CategoryModel games = new CategoryModel();
        games.setId("2");
        games.setName("Games");
        Fragment fragment = ProductListFragment.newInstance(games);
        main.replaceFragment(fragment, "ProductListFragment", "Games", 0, 0);
        // getView is null until the fragment has been created, so it is checked before searching
        // its text.
        waitUntil(() -> fragment.getView() != null && findTextContaining(fragment.getView(), "Skyfall Raiders") != null);
        RecyclerView list = fragment.getView().findViewById(R.id.products_list_fragment_listView);

        // The scan covers only laid-out children and keeps the last match. If no row matches, row
        // stays null and the click below throws.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findTextContaining(list.getChildAt(i), "Skyfall Raiders") != null) {
                row = list.getChildAt(i);
            }
        }
        row.findViewById(R.id.iv_cart).performClick();

        TextView badge = main.findViewById(R.id.actionbar_badge_cart_textview);
        // The wait needs both the count and the visibility, so a stale visible badge or a hidden
        // updated one does not pass.
        waitUntil(() -> "1".contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE);
        assertNotNull(findTextContaining(main.getWindow().getDecorView(), "Skyfall Raiders added to your cart."));
    }

    @Test
    public void addToCartOnTheDetailAddsOneAndTheButtonTurnsToGoToCart() {
        signUpNewShopper();
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                ProductDetailActivity.newInstance(AppController.getInstance(), "201")).setup().get();
        TextView add = detail.findViewById(R.id.tv_add_to_cart);
        // the layout already reads "Add to cart": the button acts once the product has loaded
        waitUntil(() -> add.getText().toString().equals("Add to cart")
                && findTextContaining(detail.getWindow().getDecorView(), "Skyfall Raiders") != null);

        add.performClick();

        // The label switches to "Go to cart" once the add has gone through.
        waitUntil(() -> add.getText().toString().equals("Go to cart"));
        TextView badge = detail.findViewById(R.id.actionbar_badge_cart_textview);
        // After that wait the badge already reads 1, with no further wait.
        assertEquals("1", badge.getText().toString());
        assertNotNull(findTextContaining(detail.getWindow().getDecorView(), "Skyfall Raiders added to your cart."));
    }
}
