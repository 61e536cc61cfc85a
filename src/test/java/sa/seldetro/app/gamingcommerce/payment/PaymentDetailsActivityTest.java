/*
 * Walks checkout from the cart through the payment screen to the confirmation screen. Robolectric
 * records started activities instead of launching them, so each screen is built by hand from the
 * intent the previous one started. The tests cover cash on delivery followed by a return home with
 * an emptied cart, online payment without the COD fee, and a session ended on the store between
 * cart and payment. waitForConfirmation drains the payment screen's started intents until it finds
 * the confirmation. openCartWithTwoGiftCards prepares the state shared by the last two tests.
 */
package sa.seldetro.app.gamingcommerce.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import sa.seldetro.app.gamingcommerce.cart_list.CartListActivity;
import sa.seldetro.app.gamingcommerce.confirmed.OrderConfirmedActivity;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;

/**
 * The tall screen keeps the checkout screens' rows and buttons laid out at once.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class PaymentDetailsActivityTest extends AppTestCase {

    @Test
    public void checkoutPlacesTheOrderAndContinuingShoppingShowsHomeWithAnEmptyCart() {
        signUpNewShopper();
        addAddress("Home", "12 Olaya Street", "11564");
        addToCart("401", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two units of one product make the badge read 1.
        waitUntil(() -> "1".contentEquals(badge(main).getText()));
        // The first home fragment is kept so the test can later see it replaced by a new instance.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");

        CartListActivity cart = Robolectric.buildActivity(CartListActivity.class).setup().get();
        // The total text stays empty until the cart has loaded, and the checkout button acts on
        // loaded data.
        waitUntil(() -> text(cart, R.id.cart_list_activity_total_price_tv).length() > 0);
        cart.findViewById(R.id.cart_list_activity_send_quotation_button).performClick();
        // getNextStartedActivity pops the intent the cart button recorded, so the payment screen
        // gets the cart's own extras.
        PaymentDetailsActivity payment = Robolectric.buildActivity(PaymentDetailsActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        RecyclerView items = payment.findViewById(R.id.recyclerview);
        // One row for the single product, however many units were added.
        waitUntil(() -> items.getChildCount() == 1);
        assertNotNull(findTextContaining(items, "Redleaf Gift Card 100 SAR"));
        assertEquals("Home", text(payment, R.id.cart_list_activity_header_shipping_address_name_tv));
        // The address joins street, city and postcode with commas and no spaces. The city is not
        // among the values the test passed.
        assertEquals("12 Olaya Street,Riyadh,11564", text(payment, R.id.cart_list_activity_header_shipping_address_tv));
        // The payment screen shows the bare amount without the SAR prefix. The confirmation screen
        // adds it.
        assertEquals("260", text(payment, R.id.activity_payment_details_total_price_tv));

        payment.findViewById(R.id.activity_payment_details_send_quotation_button).performClick();
        OrderConfirmedActivity confirmed = Robolectric.buildActivity(OrderConfirmedActivity.class, waitForConfirmation(payment)).setup().get();
        // The order number is the order_no label, a space, then a number starting with GC.
        assertTrue(text(confirmed, R.id.order_confirmed_order_number_tv).startsWith(confirmed.getString(R.string.order_no) + " GC"));
        assertEquals("SAR 260", text(confirmed, R.id.order_confirmed_amount_tv));
        assertEquals(confirmed.getString(R.string.cod_order_msg), text(confirmed, R.id.order_confirmed_message_tv));

        confirmed.findViewById(R.id.order_confirmed_continue_button).performClick();
        // Continuing finishes all three checkout screens together.
        assertTrue(confirmed.isFinishing() && payment.isFinishing() && cart.isFinishing());
        // Home counts as reloaded only when its fragment is a different instance from the one
        // saved above.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("HomeFragment") != home);
        // The badge hides, rather than reading 0, once the cart is empty.
        waitUntil(() -> badge(main).getVisibility() == View.GONE);
        assertEquals(0, AppController.getInstance().getGlobalFunctions().getCartCount());

        CartListActivity emptyCart = Robolectric.buildActivity(CartListActivity.class).setup().get();
        // A fresh cart screen must show the empty-cart title, which proves the order cleared the
        // cart on the store too.
        waitUntil(() -> findTextContaining(emptyCart.getWindow().getDecorView(), emptyCart.getString(R.string.emptyCartTitle)) != null);
    }

    @Test
    public void onlinePaymentLeavesOutTheCashOnDeliveryFee() {
        CartListActivity cart = openCartWithTwoGiftCards();
        cart.findViewById(R.id.cart_list_activity_send_quotation_button).performClick();
        PaymentDetailsActivity payment = Robolectric.buildActivity(PaymentDetailsActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        waitUntil(() -> ((RecyclerView) payment.findViewById(R.id.recyclerview)).getChildCount() == 1);

        // rb_net selects online payment, which relabels the checkout button.
        payment.findViewById(R.id.rb_net).performClick();
        assertEquals(payment.getString(R.string.continue_to_payment), text(payment, R.id.activity_payment_details_send_quotation_button));
        // Cash on delivery showed 260 and online shows 250, so the 10 difference is the COD fee.
        assertEquals("250", text(payment, R.id.activity_payment_details_total_price_tv));
        payment.findViewById(R.id.activity_payment_details_send_quotation_button).performClick();
        OrderConfirmedActivity confirmed = Robolectric.buildActivity(OrderConfirmedActivity.class, waitForConfirmation(payment)).setup().get();
        assertEquals("SAR 250", text(confirmed, R.id.order_confirmed_amount_tv));
        assertEquals(confirmed.getString(R.string.online_order_msg), text(confirmed, R.id.order_confirmed_message_tv));
    }

    @Test
    public void whenTheSessionEndsOnTheStoreThePaymentScreenStillShowsTheCartAndARefusedOrderIsNotConfirmed() {
        CartListActivity cart = openCartWithTwoGiftCards();
        cart.findViewById(R.id.cart_list_activity_send_quotation_button).performClick();
        Intent toPayment = shadowOf(cart).getNextStartedActivity();
        // The store-side logout happens after the payment intent is built, so the payment screen
        // opens on a session the store no longer knows.
        serverCall(callback -> new ServicesMethodsManager().logout(AppController.getInstance(), callback, "test"));

        PaymentDetailsActivity payment = Robolectric.buildActivity(PaymentDetailsActivity.class, toPayment).setup().get();
        RecyclerView items = payment.findViewById(R.id.recyclerview);
        // The payment screen reports the store's login refusal.
        waitUntil(() -> "Please log in first.".equals(shownMessage(payment)));
        // It still lists the cart's row and the earlier total of 260.
        waitUntil(() -> items.getChildCount() == 1);
        assertEquals("260", text(payment, R.id.activity_payment_details_total_price_tv));

        payment.findViewById(R.id.activity_payment_details_send_quotation_button).performClick();
        // Placing the order is refused, and the store's message is shown.
        waitUntil(() -> "Your cart is empty.".equals(shownMessage(payment)));
        // No confirmation or other screen is started, and neither screen closes.
        assertNull(nextStarted(payment));
        assertFalse(payment.isFinishing() || cart.isFinishing());
        // The app's local cart count stays at 1 after the refusal.
        assertEquals(1, AppController.getInstance().getGlobalFunctions().getCartCount());
    }

    /** A new shopper with an address and two gift cards in the cart, on the cart screen. */
    private static CartListActivity openCartWithTwoGiftCards() {
        signUpNewShopper();
        addAddress("Home", "12 Olaya Street", "11564");
        addToCart("401", 2);
        CartListActivity cart = Robolectric.buildActivity(CartListActivity.class).setup().get();
        // The cart total is non-empty only after the cart has loaded.
        waitUntil(() -> text(cart, R.id.cart_list_activity_total_price_tv).length() > 0);
        return cart;
    }

    /** The confirmation screen the payment screen starts once the order is placed. */
    private static Intent waitForConfirmation(Activity payment) {
        // A one-element array lets the lambda store the intent, because lambdas can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Each poll drains every queued intent, so a confirmation queued behind other started
            // screens is still found. The last match wins.
            for (Intent started; (started = shadowOf(payment).getNextStartedActivity()) != null; ) {
                // getComponent is null for implicit intents, so it is checked before its class
                // name is read.
                if (started.getComponent() != null && started.getComponent().getClassName().equals(OrderConfirmedActivity.class.getName())) {
                    found[0] = started;
                }
            }
            return found[0] != null;
        });
        // The result is non-null whenever waitUntil returns normally.
        return found[0];
    }

    private static TextView badge(MainActivity main) {
        return main.findViewById(R.id.actionbar_badge_cart_textview);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
