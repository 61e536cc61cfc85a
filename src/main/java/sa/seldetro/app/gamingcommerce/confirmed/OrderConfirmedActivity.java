/*
 * Confirmation screen fed by one of two intent extras, each set by its own newInstance overload;
 * onCreate reads both and uses the OrderModel when present. The static activity field lets
 * closeThisActivity finish the live instance from any class, and onDestroy clears it only while it
 * still points to this instance. The continue button and back both go through continueShopping,
 * which broadcasts the home signal, asks GlobalFunctions to close the other activities and then
 * finishes this one.
 */
package sa.seldetro.app.gamingcommerce.confirmed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.services.model.OrderModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;

/**
 * Shown after an order is placed: the order number, amount and payment message from the placed
 * order, or the server's message when only a status came back. Continuing sends MainActivity back
 * to its home fragment and closes the screens above it.
 */
public class OrderConfirmedActivity extends AppCompatActivity {
    public static final String TAG = "OrderConfirmedActivity";
    public static final String BUNDLE_KEY_ORDER_CONFIRMED_ACTIVITY_ORDER_MODEL = "BundleKeyOrderConfirmedActivityOrderModel";
    public static final String BUNDLE_KEY_ORDER_CONFIRMED_ACTIVITY_STATUS_MODEL = "BundleKeyOrderConfirmedActivityStatusModel";

    /**
     * Holds the live instance for the static closeThisActivity and is cleared in onDestroy.
     */
    public static Activity activity;

    TextView message_tv, order_number_tv, amount_tv;
    Button continue_button;

    GlobalFunctions globalFunctions;

    /**
     * Each intent carries only one of the two extras, and onCreate checks the order extra first.
     */
    public static Intent newInstance(Context context, OrderModel orderModel) {
        Intent intent = new Intent(context, OrderConfirmedActivity.class);
        intent.putExtra(BUNDLE_KEY_ORDER_CONFIRMED_ACTIVITY_ORDER_MODEL, orderModel);
        return intent;
    }

    public static Intent newInstance(Context context, StatusModel statusModel) {
        Intent intent = new Intent(context, OrderConfirmedActivity.class);
        intent.putExtra(BUNDLE_KEY_ORDER_CONFIRMED_ACTIVITY_STATUS_MODEL, statusModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_confirmed_screen);
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();

        globalFunctions.setBackToolbar(this, getString(R.string.scr_order_confirmed_title));

        message_tv = (TextView) findViewById(R.id.order_confirmed_message_tv);
        order_number_tv = (TextView) findViewById(R.id.order_confirmed_order_number_tv);
        amount_tv = (TextView) findViewById(R.id.order_confirmed_amount_tv);
        continue_button = (Button) findViewById(R.id.order_confirmed_continue_button);

        OrderModel orderModel = (OrderModel) getIntent().getSerializableExtra(BUNDLE_KEY_ORDER_CONFIRMED_ACTIVITY_ORDER_MODEL);
        StatusModel statusModel = (StatusModel) getIntent().getSerializableExtra(BUNDLE_KEY_ORDER_CONFIRMED_ACTIVITY_STATUS_MODEL);

        if (orderModel != null) {
            // With a payment type, that type's own string resource becomes the message; without
            // one, the generic confirmation text is shown.
            message_tv.setText(orderModel.getPaymentType() != null ? getString(orderModel.getPaymentType().toStringResource()) : getString(R.string.scr_order_confirmed_message));
            // Uses the record id when the server returned no order number.
            String orderNumber = orderModel.getOrder_number() != null ? orderModel.getOrder_number() : orderModel.getId();
            order_number_tv.setText(getString(R.string.order_no) + " " + orderNumber);
            String price = globalFunctions.getPriceStringFromDecimal(orderModel.getGrand_total());
            // The currency is prefixed only when known. For example, currency "USD" and a price
            // string "25.50" show "USD 25.50"; with no currency, only "25.50" is shown.
            amount_tv.setText(orderModel.getCurrency() != null ? orderModel.getCurrency() + " " + price : price);
        } else {
            // With only a status, its message is used, or the generic text when the status or its
            // message is missing.
            if (statusModel != null && statusModel.getMessage() != null) {
                message_tv.setText(statusModel.getMessage());
            } else {
                message_tv.setText(R.string.scr_order_confirmed_message);
            }
            // There is no number or amount to show without an order, so both lines are hidden.
            order_number_tv.setVisibility(View.GONE);
            amount_tv.setVisibility(View.GONE);
        }

        continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueShopping();
            }
        });
    }

    private void continueShopping() {
        // The key alone is the signal and the value is null. It goes out on the single action used
        // by AppController.sendMessage.
        AppController.getInstance().sendMessage("Bundle_start_home_fragment_receiver", null);
        globalFunctions.closeAllActivities();
        closeThisActivity();
    }

    @Override
    public void onBackPressed() {
        continueShopping();
    }

    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static reference, so the field is cleared
        // only when it still holds this instance; that keeps the newer reference intact.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }
}
