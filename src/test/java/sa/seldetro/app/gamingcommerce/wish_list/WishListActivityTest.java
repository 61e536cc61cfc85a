/*
 * Checks the wish list screen for a newly signed-up shopper whose products are added directly
 * through the service layer. It covers a two-column grid filled a page at a time while scrolling,
 * a failed later page being asked for again, back on stacked screens, removal after confirmation,
 * and add-to-cart. Sign-up, server calls, waits and dialog clicks come from AppTestCase. row and
 * title read products back from the grid.
 */
package sa.seldetro.app.gamingcommerce.wish_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;

public class WishListActivityTest extends AppTestCase {

    @Test
    public void wishListShowsTwoColumnsAndLoadsTheNextPageOnScrolling() {
        WishListActivity wish = openTwelveItemWishList();
        RecyclerView grid = wish.findViewById(R.id.rv_wish);
        // The first load shows ten of the twelve products. Scrolling to the bottom brings the last
        // two, so the count reaches twelve.
        waitUntil(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        grid.scrollBy(0, 10000);
        waitUntil(() -> grid.getAdapter().getItemCount() == 12);
        assertEquals("Novabox One Console 1TB", title(grid, 11));
    }

    @Test
    public void aLaterPageThatFailedToLoadIsAskedForAgainOnTheNextScrollToTheBottom() throws Exception {
        WishListActivity wish = openTwelveItemWishList();
        // The shared helper gets the grid and the count of twelve that the list should reach once
        // the failed page is loaded again.
        failedLaterPageIsAskedForAgain(wish, (RecyclerView) wish.findViewById(R.id.rv_wish), 12);
    }

    @Test
    public void backOnTheOlderOfTwoWishListsClosesItAfterTheNewerOneClosed() {
        signUpNewShopper();
        // The helper receives a supplier so that it can build wish-list screens itself.
        WishListActivity older = olderOfTwoAfterTheNewerClosed(() -> Robolectric.buildActivity(WishListActivity.class));

        older.onBackPressed();
        assertTrue(older.isFinishing());
    }

    @Test
    public void removeAsksFirstAndTakesTheProductOffTheList() {
        signUpNewShopper();
        addToWishList("201");
        addToWishList("301");
        WishListActivity wish = Robolectric.buildActivity(WishListActivity.class).setup().get();
        RecyclerView grid = wish.findViewById(R.id.rv_wish);
        waitUntil(() -> grid.getChildCount() == 2);

        // Remove asks first. The positive button confirms, after which only the controller is left
        // and a text containing the removed message is on screen.
        row(grid, "Skyfall Raiders").findViewById(R.id.wish_list_row_item_remove_button).performClick();
        clickOnDialog(R.id.view_alert_dialog_positive_button);

        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals("Novabox Wireless Controller", title(grid, 0));
        assertNotNull(findTextContaining(wish.getWindow().getDecorView(), wish.getString(R.string.removed_from_wishlist)));
    }

    @Test
    public void addToCartFromTheWishListSetsTheBadgeAndKeepsTheProduct() {
        signUpNewShopper();
        addToWishList("301");
        WishListActivity wish = Robolectric.buildActivity(WishListActivity.class).setup().get();
        RecyclerView grid = wish.findViewById(R.id.rv_wish);
        waitUntil(() -> grid.getChildCount() == 1);

        row(grid, "Novabox Wireless Controller").findViewById(R.id.wish_list_row_item_add_to_cart_button).performClick();

        // Waits for the cart toast. The badge then shows one item, and the wish list still holds
        // the product.
        waitUntil(() -> "Novabox Wireless Controller added to your cart.".equals(ShadowToast.getTextOfLatestToast()));
        TextView badge = wish.findViewById(R.id.actionbar_badge_cart_textview);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** Signs up a shopper with twelve products in the wish list and opens it. */
    private static WishListActivity openTwelveItemWishList() {
        signUpNewShopper();
        // The products are added in this order; the first test expects "Novabox One Console 1TB"
        // at position 11, the last of the twelve.
        String[] ids = {"101", "102", "104", "201", "202", "203", "204", "205", "206", "207", "301", "302"};
        for (String id : ids) {
            addToWishList(id);
        }
        return Robolectric.buildActivity(WishListActivity.class).setup().get();
    }

    /**
     * Adds one product, known only by its id, through the service call that serverCall wraps with
     * its callback.
     */
    private static void addToWishList(String productId) {
        ProductModel product = new ProductModel();
        product.setId(productId);
        serverCall(callback -> new ServicesMethodsManager().addToWish(AppController.getInstance(), product, callback, "test"));
    }

    /**
     * Looks only at rows currently laid out in the grid. It returns the first row whose text
     * contains the name, or null if none does.
     */
    private static View row(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (findTextContaining(grid.getChildAt(i), name) != null) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Scrolling first gets the row at that position laid out. The wait covers the layout pass that
     * must run before its view holder can be found.
     */
    private static String title(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        waitUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.wish_list_row_item_title_tv)).getText().toString();
    }
}
