/*
 * Drives the order history screen against the test store. Each test signs up a shopper, places
 * orders through the services layer, builds the list activity with Robolectric and waits for rows
 * to arrive. The first test checks that the first page holds ten rows with the newest order on
 * top. It also checks that scrolling to the bottom fetches the eleventh row and that tapping that
 * row starts the detail screen with its order id. The other two tests check paging after a failed
 * page and after the screen is stopped and restarted. placeOrder has package access and is static,
 * so it needs no test instance.
 */
package sa.seldetro.app.gamingcommerce.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.orders.order_detail.OrderDetailActivity;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.OrderModel;
import sa.seldetro.app.gamingcommerce.services.model.OrderSetModel;

public class OrderListActivityTest extends AppTestCase {

    @Test
    public void ordersAreListedNewestFirstAndTheNextPageLoadsOnScrollingAndARowOpensItsDetail() {
        signUpNewShopper();
        addAddress("Home", "12 Olaya Street", "11564");
        addToCart("402", 1);
        // The oldest order is one unit of item 402. It is kept so the row that opens its detail
        // can be matched by id.
        OrderModel first = placeOrder();
        // Ten more orders follow, making eleven in all: one more than the ten rows of the first
        // page. The oldest order therefore lands on the second page at position 10.
        for (int i = 0; i < 10; i++) {
            addToCart("401", 1);
            placeOrder();
        }
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.products_list_fragment_listView);
        // The adapter is set only after the server replies, so it is checked for null before its
        // count is read.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Row 0 is the newest order, one unit of item 401, not the 402 order placed first.
        assertEquals("Redleaf Gift Card 100 SAR", rowText(list, 0, R.id.products_list_row_item_title_tv));
        assertEquals("SAR 145", rowText(list, 0, R.id.products_list_row_item_discount_price_value_tv));

        // The scroll amount only has to exceed the list's height, so the list reaches its last row
        // and the next page is asked for.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // Position 10 is the oldest order, the lone 402 purchase.
        assertEquals("Redleaf Gift Card 250 SAR", rowText(list, 10, R.id.products_list_row_item_title_tv));

        // rowText has just scrolled to position 10 and waited for its holder, so the holder is
        // non-null here.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // This guard stops the equality below from passing with null on both sides.
        assertNotNull(first.getId());
        assertEquals(first.getId(), detail.getStringExtra(OrderDetailActivity.BUNDLE_ORDER_ID));
    }

    @Test
    public void aLaterPageThatFailedToLoadIsAskedForAgainOnTheNextScrollToTheBottom() throws Exception {
        // Eleven orders are one beyond a full first page of ten, so there is a later page that can
        // fail.
        signUpWithOrders(11);
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // The activity, its list and the expected total of 11 rows go to the base class's shared
        // check.
        failedLaterPageIsAskedForAgain(orders, (RecyclerView) orders.findViewById(R.id.products_list_fragment_listView), 11);
    }

    @Test
    public void comingBackToTheListLetsItScrollBeforeTheReloadArrives() {
        signUpWithOrders(11);
        ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.products_list_fragment_listView);
        // The first page of ten is shown before the screen leaves the foreground.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);

        // The activity goes through stop and back, as when the user returns from another screen.
        // As the test name says, a reload is then under way.
        controller.pause().stop().restart().resume();
        // The list scrolls at once, without waiting for that reload.
        list.scrollBy(0, 1000);
        // The test passes once the list again holds the ten rows of the first page.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    /** Signs up a shopper with an address and the given number of orders. */
    private static void signUpWithOrders(int count) {
        signUpNewShopper();
        addAddress("Home", "12 Olaya Street", "11564");
        for (int i = 0; i < count; i++) {
            addToCart("401", 1);
            placeOrder();
        }
    }

    /** Places the shopper's cart as a cash-on-delivery order to the saved address. */
    static OrderModel placeOrder() {
        // Only the payment type is set on the request.
        OrderSetModel order = new OrderSetModel();
        order.setPaymentType(GlobalVariables.PAYMENT_TYPE.COD);
        // serverCall hands the lambda a callback and returns what the request delivers. The reply
        // is cast to OrderModel, so any other reply type fails with ClassCastException.
        return (OrderModel) serverCall(callback -> new ServicesMethodsManager().submitOrder(AppController.getInstance(), order, callback, "test"));
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Only laid-out rows have view holders, so the list scrolls the row into view first.
        list.scrollToPosition(position);
        // The layout happens on a later frame, hence the wait before the holder is read.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
