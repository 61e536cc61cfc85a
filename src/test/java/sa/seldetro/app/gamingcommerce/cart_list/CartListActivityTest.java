/*
 * Drives CartListActivity after products have been put in the cart through the base class. It
 * checks the cart's totals, the plus and minus buttons, removing a product, coupons, the address
 * checks before checkout and the stock limit. Server-backed changes are awaited through the
 * displayed text. Cart rows are told apart from the list's other children by their tag, and the
 * tall screen lets every row be laid out.
 */
package sa.seldetro.app.gamingcommerce.cart_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vlonjatg.progressactivity.ProgressRelativeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.address.AddressActivity;
import sa.seldetro.app.gamingcommerce.payment.PaymentDetailsActivity;

@Config(qualifiers = "w400dp-h2000dp")
public class CartListActivityTest extends AppTestCase {

    @Test
    public void cartListsRowsWithTheStoreTotalsAndPlusAndMinusUpdateTheCart() {
        signUpNewShopper();
        // Product 201 with quantity 1 and product 301 with quantity 2.
        addToCart("201", 1);
        addToCart("301", 2);
        CartListActivity cart = openCart();

        // The title counts products, two here, not the three units.
        assertEquals("Cart(2)", text(cart, R.id.toolbar_title));
        assertEquals("723", text(cart, R.id.cart_list_activity_footer_subtotal_tv));
        assertEquals("109", text(cart, R.id.cart_list_activity_footer_product_tax_tv));
        assertEquals("831", text(cart, R.id.cart_list_activity_total_price_tv));

        // Plus on Skyfall Raiders, quantity 1 to 2, raises the total by 258, from 831 to 1,089.
        // The total is shown with a thousands separator.
        row(cart, "Skyfall Raiders").findViewById(R.id.plus_linear_layout).performClick();
        waitUntil(() -> "1,089".equals(text(cart, R.id.cart_list_activity_total_price_tv)));
        assertEquals("2", ((EditText) row(cart, "Skyfall Raiders").findViewById(R.id.cart_list_row_item_qty_ev)).getText().toString());

        // Minus on the Novabox controller, quantity 2 to 1, lowers the total by 287, from 1,089 to
        // 802.
        row(cart, "Novabox Wireless Controller").findViewById(R.id.minus_linear_layout).performClick();
        waitUntil(() -> "802".equals(text(cart, R.id.cart_list_activity_total_price_tv)));
        assertEquals("1", ((EditText) row(cart, "Novabox Wireless Controller").findViewById(R.id.cart_list_row_item_qty_ev)).getText().toString());
    }

    @Test
    public void removeAsksFirstAndThenDeletesTheRow() {
        signUpNewShopper();
        addToCart("201", 1);
        addToCart("301", 1);
        CartListActivity cart = openCart();

        row(cart, "Skyfall Raiders").findViewById(R.id.cart_list_row_item_remove_button).performClick();
        assertEquals(cart.getString(R.string.appCartListDeleteText), dialogText(R.id.view_alert_dialog_message));
        clickOnDialog(R.id.view_alert_dialog_positive_button);

        // After the confirmed delete, the row disappears and the title count drops to one; the
        // app's stored cart count agrees.
        waitUntil(() -> row(cart, "Skyfall Raiders") == null && "Cart(1)".equals(text(cart, R.id.toolbar_title)));
        assertNotNull(row(cart, "Novabox Wireless Controller"));
        assertEquals(1, AppController.getInstance().getGlobalFunctions().getCartCount());
    }

    @Test
    public void aCouponIsAppliedAndRemovedAndAnUnknownCodeShowsTheStoreMessage() {
        signUpNewShopper();
        // Two units of product 304, which the SAVE10 coupon below discounts by 30.
        addToCart("304", 2);
        CartListActivity cart = openCart();
        EditText code = cart.findViewById(R.id.cart_list_activity_footer_discount_code_tv);
        TextView apply = cart.findViewById(R.id.cart_list_activity_footer_discount_apply_tv);

        code.setText("NOPE1");
        apply.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog shows the store's own message for the unknown code.
        assertEquals("The coupon code NOPE1 is not valid.", dialogText(R.id.view_alert_dialog_message));
        clickOnDialog(R.id.view_alert_dialog_positive_button);

        code.setText("save10");
        apply.performClick();
        // The code is applied although it was typed in lower case. The field then shows it in
        // upper case and is locked, and the button switches to Remove.
        waitUntil(() -> "30".equals(text(cart, R.id.cart_list_activity_footer_discount_tv)));
        assertEquals("Remove", apply.getText().toString());
        assertEquals("SAVE10", code.getText().toString());
        assertFalse(code.isEnabled());

        // Removing a coupon asks for confirmation first; once confirmed, the discount goes back to
        // 0 and the button to Apply.
        apply.performClick();
        assertEquals(cart.getString(R.string.coupon_remove_message), dialogText(R.id.view_alert_dialog_message));
        clickOnDialog(R.id.view_alert_dialog_positive_button);
        waitUntil(() -> "0".equals(text(cart, R.id.cart_list_activity_footer_discount_tv)));
        assertEquals("Apply", apply.getText().toString());
    }

    @Test
    public void checkoutAsksForTheShippingAddressThenTheBillingOneChosenInTheAddressList() {
        signUpNewShopper();
        addToCart("201", 1);
        CartListActivity cart = openCart();

        cart.findViewById(R.id.cart_list_activity_send_quotation_button).performClick();
        // Checkout is blocked first by the missing shipping address.
        assertEquals(cart.getString(R.string.shipping_address_error_message), dialogText(R.id.view_alert_dialog_message));
        clickOnDialog(R.id.view_alert_dialog_positive_button);

        // The address is added after the cart is open, so the cart only learns of it through the
        // list chosen below.
        addAddress("Home", "12 Olaya Street", "11564");
        cart.findViewById(R.id.cart_list_activity_header_shipping_address_button).performClick();
        Intent shippingRequest = shadowOf(cart).getNextStartedActivity();
        chooseAddress(cart, shippingRequest, "Home");
        assertEquals("Home", text(cart, R.id.cart_list_activity_header_shipping_address_name_tv));
        // The cart joins street, city and pincode with bare commas.
        assertEquals("12 Olaya Street,Riyadh,11564", text(cart, R.id.cart_list_activity_header_shipping_address_tv));

        cart.findViewById(R.id.cart_list_activity_send_quotation_button).performClick();
        // With shipping chosen, checkout is blocked next by the billing address.
        assertEquals(cart.getString(R.string.billing_address_error_message), dialogText(R.id.view_alert_dialog_message));
        clickOnDialog(R.id.view_alert_dialog_positive_button);

        ((CheckBox) cart.findViewById(R.id.cart_list_activity_header_billing_check_box)).setChecked(true);
        cart.findViewById(R.id.cart_list_activity_send_quotation_button).performClick();
        Intent payment = shadowOf(cart).getNextStartedActivity();
        assertEquals(PaymentDetailsActivity.class.getName(), payment.getComponent().getClassName());
    }

    @Test
    public void buyingTheLastUnitInStockGoesToPaymentButMoreThanTheStockIsStopped() {
        signUpNewShopper();
        // The address is added before the cart opens, so the cart already shows it as the shipping
        // address.
        addAddress("Home", "12 Olaya Street", "11564");
        // Product 103, added at its last unit in stock.
        addToCart("103", 1);
        CartListActivity cart = openCart();
        assertEquals("Home", text(cart, R.id.cart_list_activity_header_shipping_address_name_tv));

        cart.findViewById(R.id.cart_list_activity_send_quotation_button).performClick();
        assertEquals(PaymentDetailsActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        EditText atStock = row(cart, "Pixelion Home Station").findViewById(R.id.cart_list_row_item_qty_ev);
        row(cart, "Pixelion Home Station").findViewById(R.id.plus_linear_layout).performClick();
        // The field still reads 1 right after the tap; the stock check ends with the loading
        // state.
        assertEquals("1", atStock.getText().toString());
        waitUntil(() -> !((ProgressRelativeLayout) cart.findViewById(R.id.details_progressActivity)).isLoadingCurrentState());
        // The message is available_quantity_is, then " 1", then no_more_quantity_is_available.
        assertEquals(cart.getString(R.string.available_quantity_is) + " 1" + cart.getString(R.string.no_more_quantity_is_available), shownMessage(cart));
        assertEquals("1", ((EditText) row(cart, "Pixelion Home Station").findViewById(R.id.cart_list_row_item_qty_ev)).getText().toString());

        EditText quantity = row(cart, "Pixelion Home Station").findViewById(R.id.cart_list_row_item_qty_ev);
        quantity.requestFocus();
        // Typing 2 while the field has focus, then clearing focus, leaves the cart holding more
        // than the stock. Checkout is then refused with remove_out_of_stock naming the product,
        // and no activity is started.
        quantity.setText("2");
        quantity.clearFocus();
        cart.findViewById(R.id.cart_list_activity_send_quotation_button).performClick();
        assertNull(shadowOf(cart).getNextStartedActivity());
        assertEquals(cart.getString(R.string.remove_out_of_stock, "Pixelion Home Station"), dialogText(R.id.view_alert_dialog_message));
    }

    /** Opens the address list the cart asked for, taps the named row and hands the result back. */
    private static void chooseAddress(CartListActivity cart, Intent request, String name) {
        // Checks that the cart's request opens the address list, which is then built from that
        // same request.
        assertEquals(AddressActivity.class.getName(), request.getComponent().getClassName());
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, request).setup().get();
        ListView list = addresses.findViewById(R.id.address_list_fragment_listView);
        waitUntil(() -> rowIn(list, name) != null);
        View row = rowIn(list, name);
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertEquals(true, addresses.isFinishing());
        // Hands the list's result to the cart and idles the looper, so the header shows the chosen
        // address before the caller asserts.
        shadowOf(cart).receiveResult(request, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static CartListActivity openCart() {
        CartListActivity cart = Robolectric.buildActivity(CartListActivity.class).setup().get();
        // Every text contains "", so row(cart, "") is non-null as soon as any product row is laid
        // out.
        waitUntil(() -> text(cart, R.id.cart_list_activity_total_price_tv).length() > 0 && row(cart, "") != null);
        return cart;
    }

    /** The cart row (not header or footer) that shows this product name. */
    private static View row(CartListActivity cart, String name) {
        return rowIn(cart.findViewById(R.id.products_list_fragment_listView), name);
    }

    private static View rowIn(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Only visible, tagged children can match, and the first one whose texts contain name
            // is returned. The match is a contains, not equality.
            if (child.getVisibility() == View.VISIBLE && child.getTag() != null && findTextContaining(child, name) != null) {
                return child;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
