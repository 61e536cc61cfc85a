/*
 * Checks the order detail screen. One test places a cash-on-delivery order for two units of item
 * 401 and one of 304, then opens the detail by order id. It compares each header, address, payment
 * and amount field with the store's answer and waits for the item rows. The other test opens the
 * detail from the placed OrderModel itself and checks that back closes the older of two detail
 * screens once the newer one has closed.
 */
package sa.seldetro.app.gamingcommerce.orders.order_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.OrderModel;
import sa.seldetro.app.gamingcommerce.services.model.OrderSetModel;

/**
 * The 400dp by 2000dp screen is tall enough for every field and both item rows to be laid out at
 * once.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class OrderDetailActivityTest extends AppTestCase {

    @Test
    public void anOrderShowsItsAddressesPaymentModeAmountsAndItems() {
        signUpNewShopper();
        addAddress("Home", "12 Olaya Street", "11564");
        addToCart("401", 2);
        addToCart("304", 1);
        OrderSetModel order = new OrderSetModel();
        order.setPaymentType(GlobalVariables.PAYMENT_TYPE.COD);
        // serverCall returns the submitOrder reply, cast to OrderModel.
        OrderModel placed = (OrderModel) serverCall(callback -> new ServicesMethodsManager().submitOrder(AppController.getInstance(), order, callback, "test"));

        // This overload of newInstance takes the order id. The second test uses the one that takes
        // the OrderModel itself.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.newInstance(AppController.getInstance(), placed.getId())).setup().get();
        // The fields stay empty until the detail request returns, so a non-empty total marks its
        // arrival.
        waitUntil(() -> text(detail, R.id.tv_total).length() > 0);

        // The order number is shown as the order_no label, a space, then the number the store
        // assigned.
        assertEquals(detail.getString(R.string.order_no) + " " + placed.getOrder_number(), text(detail, R.id.tv_order_no));
        assertEquals("Home", text(detail, R.id.tv_name));
        assertEquals("512345678", text(detail, R.id.tv_phone));
        assertTrue(text(detail, R.id.tv_address).startsWith("12 Olaya Street, 11564"));
        assertEquals("512345678", text(detail, R.id.tv_billing_phone));
        // The payment field shows the cash-on-delivery message because the order was placed with
        // PAYMENT_TYPE.COD.
        assertEquals(detail.getString(R.string.cod_order_msg), text(detail, R.id.tv_payment_type));
        assertEquals("SAR 349", text(detail, R.id.tv_sub_total));
        assertEquals("SAR 20", text(detail, R.id.tv_shipping_charge_total));
        assertEquals("SAR 53", text(detail, R.id.tv_tax_total));
        // The COD fee row is visible for a cash-on-delivery order.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_cod_fee).getVisibility());
        assertEquals("SAR 10", text(detail, R.id.tv_cod_fee));
        // The total is the sum of the four amounts above: 349 + 20 + 53 + 10 = 432.
        assertEquals("SAR 432", text(detail, R.id.tv_total));
        RecyclerView items = detail.findViewById(R.id.recyclerview);
        // There are two rows for the two products, although item 401 was added twice.
        waitUntil(() -> items.getChildCount() == 2);
        // findTextContaining searches every row, so the row's position does not matter.
        assertNotNull(findTextContaining(items, "Quillsound Lite Headset"));
    }

    @Test
    public void backOnTheOlderOfTwoOrderDetailsClosesItAfterTheNewerOneClosed() {
        signUpNewShopper();
        addAddress("Home", "12 Olaya Street", "11564");
        addToCart("401", 1);
        OrderSetModel order = new OrderSetModel();
        order.setPaymentType(GlobalVariables.PAYMENT_TYPE.COD);
        OrderModel placed = (OrderModel) serverCall(callback -> new ServicesMethodsManager().submitOrder(AppController.getInstance(), order, callback, "test"));
        Intent intent = OrderDetailActivity.newInstance(AppController.getInstance(), placed);
        // The base helper gets a supplier so it can build a fresh controller from the same intent
        // more than once.
        OrderDetailActivity older = olderOfTwoAfterTheNewerClosed(() -> Robolectric.buildActivity(OrderDetailActivity.class, intent));

        older.onBackPressed();
        // isFinishing turns true as soon as finish() has run, without driving the activity to
        // destroy.
        assertTrue(older.isFinishing());
    }

    private static String text(Activity activity, int id) {
        // This throws ClassCastException if the id is not a TextView, and NullPointerException if
        // no such view exists.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
