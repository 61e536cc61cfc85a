/*
 * Shows the checkout payment screen: it reads the cart and order set passed in the intent, lets
 * the user choose cash on delivery or online payment, renders the price breakdown, item list and
 * delivery address, and submits the order. onCreate wires the views and sends a profile request,
 * and the callbacks for a profile, a status, a failure or an error each end in initview, which
 * calls setValues to render the screen. Each radio change calls setValues again. The continue
 * button goes through Validate_input to submitOrder, whose reply opens the confirmation screen or
 * shows a message. A static reference to the live instance lets static helpers finish it or update
 * the cart badge, and onActivityResult handles the return from a payment screen.
 */
package sa.seldetro.app.gamingcommerce.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.confirmed.OrderConfirmedActivity;
import sa.seldetro.app.gamingcommerce.fcm.analytics.AnalyticsReport;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.AddressModel;
import sa.seldetro.app.gamingcommerce.services.model.CartModel;
import sa.seldetro.app.gamingcommerce.services.model.OrderModel;
import sa.seldetro.app.gamingcommerce.services.model.OrderSetModel;
import sa.seldetro.app.gamingcommerce.services.model.ProfileModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;
import sa.seldetro.app.gamingcommerce.services.model.TransactionModel;
import sa.seldetro.app.gamingcommerce.view.AlertDialog;

public class PaymentDetailsActivity extends AppCompatActivity {

    private static final String TAG = "PaymentDetailsActivity";
    /**
     * Holds the current instance so the static methods closeThisActivity and setCartCount can
     * reach it; it is set in onCreate and cleared in onDestroy.
     */
    private static Activity activity = null;
    public static final String BUNDLE_ORDER_DETAIL_ACTIVITY_CART_MODEL = "BundleOrderDetailActivityCartModel";
    public static final String BUNDLE_ORDER_DETAIL_ACTIVITY_CONFIRMATION_STATUS = "BundleOrderDetailActivityConfirmationStatus";
    public static final String BUNDLE_ORDER_SET_MODEL = "BundleOrderSetModel";
    public static final String BUNDLE_PAYMENT_ORDERSET = "BundlePaymentOrderSet";


    /**
     * Cart and order set come from the intent extras; orderModel stays null until submitOrder gets
     * an OrderModel back, and Validate_input submits only while it is null.
     */
    private CartModel cartModel;
    private OrderModel orderModel;
    private OrderSetModel orderSetModel;
    Context context = null;
    Window window = null;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;

    // PRODUCT LISTING
    private Button button_continue;

    RecyclerView recyclerView;
    private ProductsItemAdapter adapter;
    LinearLayoutManager layoutManager;


    // ACTION BAR
    Toolbar toolbar;
    TextView toolbar_title;
    int mResourceID;
    int titleResourseID;
    String mTitle;
    public Menu menu;

    public static RelativeLayout cart_notification_layout;

    ActionBar actionBar;

    TextView productTotal_tv;
    TextView productTax_tv;
    TextView shipping_tv;
    TextView discount_tv;
    TextView subtotal_tv;
    TextView convenienceFee_tv;
    TextView total_tv;
    TextView totalSave_tv;

    LinearLayout netbankingSub_ll;
    LinearLayout codSub_ll;
    LinearLayout shipping_charge_ll;
    LinearLayout codCharges_ll;
    LinearLayout totalSave_ll;

    TextView shipping_name_tv;
    TextView shipping_address_tv;
    TextView shipping_phone_tv;

    private RadioButton rb_netbank, rb_cod;

    /**
     * Copies of the cart figures, refreshed on each setValues call from the cart model.
     */
    double selling_price;
    double shipping_price;
    double discount;
    double convenienceFee;
    double total;


    /**
     * Set to COD in onCreate to match the pre-checked cash button, then changed by the radio group
     * listener; setValues and Validate_input both read it.
     */
    GlobalVariables.PAYMENT_TYPE paymentSelected;

    ProfileModel detail;

    double gst;
    AnalyticsReport analyticsReport;
    private RadioGroup rg_payment;

    TextView tv_sub_total_title;

    TransactionModel transactionModel;
    /**
     * Passed as the view argument to every displayMessaage call; onCreate points it at the
     * subtotal text view.
     */
    View mainView;


    public PaymentDetailsActivity() {

    }

    /**
     * Packs the cart and order set as serializable extras under the keys that onCreate reads back,
     * plus a confirmation flag under its own key.
     */
    public static Intent newInstance(Context context, CartModel cartModel, OrderSetModel orderSetModel, boolean isConformationRequired) {
        Intent intent = new Intent(context, PaymentDetailsActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BUNDLE_ORDER_DETAIL_ACTIVITY_CART_MODEL, cartModel);
        mBundle.putBoolean(BUNDLE_ORDER_DETAIL_ACTIVITY_CONFIRMATION_STATUS, isConformationRequired);
        mBundle.putSerializable(BUNDLE_PAYMENT_ORDERSET, orderSetModel);
        intent.putExtras(mBundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);
        activity = this;
        context = this;
        window = getWindow();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        layoutManager = new LinearLayoutManager(context);

        analyticsReport = new AnalyticsReport();


        //============ Action Bar ==========
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // Top padding equal to the status bar height keeps the toolbar below the status bar, since
        // the layout flags set further down draw the content behind it.
        toolbar.setPadding(0, globalFunctions.getStatusBarHeight(), 0, 0);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.payment));

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        // On KitKat the translucent flag alone makes the status bar see-through; Lollipop and
        // later clear it below, since the transparent status bar colour is ignored while it is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            globalFunctions.setTranslucentStatusFlag(window, true);
        }
        // Lay the content out behind the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            globalFunctions.setTranslucentStatusFlag(window, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        rg_payment = findViewById(R.id.rg_payment);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        productTotal_tv = (TextView) findViewById(R.id.activity_payment_details_product_total_tv);
        productTax_tv = (TextView) findViewById(R.id.activity_payment_details_product_tax_tv);
        shipping_tv = (TextView) findViewById(R.id.activity_payment_details_shipping_charge_tv);
        discount_tv = (TextView) findViewById(R.id.activity_payment_details_discount_tv);
        subtotal_tv = (TextView) findViewById(R.id.activity_payment_details_subtotal_tv);
        tv_sub_total_title = (TextView) findViewById(R.id.tv_sub_total_title);
        convenienceFee_tv = (TextView) findViewById(R.id.activity_payment_details_convenience_tv);
        total_tv = (TextView) findViewById(R.id.activity_payment_details_total_price_tv);
        totalSave_tv = (TextView) findViewById(R.id.activity_payment_details_total_save_tv);

        button_continue = (Button) findViewById(R.id.activity_payment_details_send_quotation_button);

        codCharges_ll = (LinearLayout) findViewById(R.id.activity_payment_details_cod_charges_ll);
        codSub_ll = (LinearLayout) findViewById(R.id.activity_payment_details_cod_sub_ll);
        netbankingSub_ll = (LinearLayout) findViewById(R.id.activity_payment_details_neft_ll);
        totalSave_ll = (LinearLayout) findViewById(R.id.activity_payment_details_total_save_ll);
        shipping_charge_ll = (LinearLayout) findViewById(R.id.activity_payment_details_shipping_charge_ll);
        shipping_name_tv = (TextView) findViewById(R.id.cart_list_activity_header_shipping_address_name_tv);
        shipping_address_tv = (TextView) findViewById(R.id.cart_list_activity_header_shipping_address_tv);
        shipping_phone_tv = (TextView) findViewById(R.id.cart_list_activity_header_shipping_address_phone_tv);

        rb_netbank = (RadioButton) findViewById(R.id.rb_net);

        rb_cod = (RadioButton) findViewById(R.id.rb_cod);
        // Cash on delivery starts checked, so the group already has a checked id and
        // Validate_input does not report a missing payment method on a first press.
        rb_cod.setChecked(true);
        paymentSelected = GlobalVariables.PAYMENT_TYPE.COD;

        mainView = subtotal_tv;

        // The profile request is sent before the extras below are read; rendering waits for its
        // callback, which reaches initview and so needs cartModel to be set by then.
        getProfile();

        if (getIntent() != null) {
            orderSetModel = (OrderSetModel) (getIntent().getSerializableExtra(BUNDLE_PAYMENT_ORDERSET));
            cartModel = (CartModel) (getIntent().getSerializableExtra(BUNDLE_ORDER_DETAIL_ACTIVITY_CART_MODEL));
        }

        rg_payment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SuppressLint("ResourceType")
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // checkedId is -1 when the group is cleared, and findViewById can then give null,
                // so both checks guard the lookup.
                RadioButton selectedButton = (RadioButton) radioGroup.findViewById(checkedId);
                if (selectedButton != null && checkedId > -1) {
                    // The type is first looked up from the button's label; the two comparisons
                    // below then override it when the label equals the COD or ONLINE enum text
                    // exactly.
                    paymentSelected = GlobalVariables.PAYMENT_TYPE.NEW.getPAYMENT_TYPEFromName(context, selectedButton.getText().toString());

                    if (selectedButton.getText().equals(GlobalVariables.PAYMENT_TYPE.COD.toString()))
                        paymentSelected = GlobalVariables.PAYMENT_TYPE.COD;
                    else if (selectedButton.getText().equals(GlobalVariables.PAYMENT_TYPE.ONLINE.toString()))
                        paymentSelected = GlobalVariables.PAYMENT_TYPE.ONLINE;
                    // Re-renders with the new type, which switches the button label and adds or
                    // drops the cash-on-delivery charge row; cartModel must be non-null here.
                    setValues(cartModel);
                }

            }
        });

        button_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Validate_input();
            }
        });

    }

    /**
     * A new adapter is built from the whole cart each time, while the layout manager created in
     * onCreate is reused; with no cart nothing is shown.
     */
    private void setProducts() {
        if (cartModel != null) {
            adapter = new ProductsItemAdapter(activity, cartModel);
            // The divider is added once, for the vertical list; setValues runs on each payment change.
            if (recyclerView.getItemDecorationCount() == 0)
                recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Builds a comma-joined address line; for example address A, city C and postal code P give
     * "A,C,P", and a null address gives "C,P". If the address is null and the city is null too,
     * addressString stays null and only the postal code is shown.
     */
    private void setShippingAddress() {

        if (orderSetModel != null && orderSetModel.getDeliveryAddress() != null) {
            AddressModel address = orderSetModel.getDeliveryAddress();
            shipping_name_tv.setText(address.getName());
            String addressString = null;

            if (address.getAddress() != null)
                addressString = address.getAddress() + "," + address.getCity_name();
            else
                addressString = address.getCity_name();

            if (addressString != null)
                addressString = addressString + "," + address.getPostalCode();
            else
                addressString = address.getPostalCode();

            shipping_address_tv.setText(addressString);
            shipping_phone_tv.setText(getString(R.string.phone) + " : " + address.getMobileNumber());
        }

    }

    @Override
    protected void onResume() {
        // Re-applies the payment title to the custom toolbar each time the screen comes back into
        // view, with no icon and no background.
        setTitle(getString(R.string.payment), 0, 0);

        super.onResume();
    }

    /**
     * Renders the button label, the price rows, the total, the item list and the address from the
     * given cart; it is called from initview and from each radio change, so it must be safe to
     * repeat.
     */
    private void setValues(CartModel cartModel) {

        if (paymentSelected == GlobalVariables.PAYMENT_TYPE.COD)
            button_continue.setText(R.string.confirm_order);
        else
            button_continue.setText(R.string.continue_to_payment);

        productTotal_tv.setText(globalFunctions.getPriceStringFromDecimal(cartModel.getTotalPrice()));
        productTax_tv.setText(globalFunctions.getPriceStringFromDecimal(cartModel.getGst()));
        // The shipping row is shown only for a non-zero charge, so free shipping hides the whole
        // row instead of showing zero.
        if (cartModel.getShippingCharge() != 0) {
            shipping_charge_ll.setVisibility(View.VISIBLE);
            shipping_tv.setText(globalFunctions.getPriceStringFromDecimal(cartModel.getShippingCharge()));
        } else {
            shipping_charge_ll.setVisibility(View.GONE);
        }
        discount_tv.setText(globalFunctions.getPriceStringFromDecimal(cartModel.getCouponDiscountPrice()));
        // The fee row shows the cart's cash-on-delivery charge; the row itself is shown or hidden
        // below by payment type.
        convenienceFee_tv.setText(globalFunctions.getPriceStringFromDecimal(cartModel.getCodCharges()));
        // The item count in the subtotal title comes from globalFunctions.getCartCount, not from
        // this cart model.
        tv_sub_total_title.setText(getResources().getString(R.string.sub_total) + " (" + globalFunctions.getCartCount() + " " + getResources().getString(R.string.item) + " )");

        gst = cartModel.getGst();

        selling_price = cartModel.getTotalPrice();
        shipping_price = cartModel.getShippingCharge();
        discount = cartModel.getCouponDiscountPrice();


        // The total starts from the server's grand total plus convenienceFee, and cash on delivery
        // adds the COD charge; for example a grand total of 200 and a COD charge of 10 give 210
        // for COD and 200 for online, with convenienceFee at its default of 0.
        total = cartModel.getGrandTotal()+convenienceFee;
        if (paymentSelected == GlobalVariables.PAYMENT_TYPE.COD) {
            total = total + cartModel.getCodCharges();
            codCharges_ll.setVisibility(View.VISIBLE);
        } else
            codCharges_ll.setVisibility(View.GONE);

        // The subtotal and total views both receive the same final amount.
        subtotal_tv.setText(globalFunctions.getPriceStringFromDecimal(total));
        total_tv.setText(globalFunctions.getPriceStringFromDecimal(total));

        if (cartModel.getGrandTotal() != 0 && totalSave_ll != null && totalSave_tv != null) {
            double totalSaved = cartModel.getCouponDiscountPrice();
            totalSave_tv.setText(globalFunctions.getPriceStringFromDecimal(totalSaved));
            totalSave_ll.setVisibility(totalSaved > 0 ? View.VISIBLE : View.GONE);
            totalSave_ll.setVisibility(View.GONE);
        } else {
            totalSave_ll.setVisibility(View.GONE);
        }

        setProducts();

        setShippingAddress();

    }

    /**
     * Renders only when a cart was passed in; with no cart the screen keeps its layout defaults.
     */
    public void initview() {
        if (cartModel != null)
            setValues(cartModel);

    }

    /**
     * Caps the amount at one hundredth of the grand total; for example a grand total of 500 gives
     * a cap of 5, so an amount of 3 returns 3 and an amount of 8 returns 5.
     */
    private double calculateRefundableWalletAmount(Double amount) {
        // Refundable wallet amount is capped at 1 percent of the grand total:
        // - if the amount is less than 1 percent then the whole amount is refundable
        // - otherwise 1 percent is refundable

        double totalPer = cartModel.getGrandTotal() / 100;

        if (amount < totalPer)
            return amount;
        else
            return totalPer;


    }

    /**
     * Reports a missing choice when no radio is checked; otherwise, while no order has come back
     * yet, it copies the chosen payment type into the order set and submits it. Once orderModel is
     * set, further presses do nothing.
     */
    private void Validate_input() {

        if (rg_payment.getCheckedRadioButtonId() == -1) {
            // no radio buttons are checked
            globalFunctions.displayMessaage(activity, mainView, getString(R.string.select_payment_method));
        } else if (orderModel == null) {
            if (paymentSelected != null && orderSetModel != null)
                orderSetModel.setPaymentType(paymentSelected);

            submitOrder(context, orderSetModel);


        }
    }


    /**
     * Shows a progress dialog and asks the server for the profile; each callback hides the
     * progress, and replies other than a profile or status model leave the screen unrendered.
     */
    private void getProfile() {
        globalFunctions.showProgress(activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getProfile(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + object.toString());
                if (object instanceof ProfileModel) {
                    // This local shadows the detail field; setDetails stores the profile globally
                    // and then reads it back into the field.
                    ProfileModel detail = (ProfileModel) object;
                    setDetails(detail);
                } else if (object instanceof StatusModel) {
                    StatusModel statusModel = (StatusModel) object;
                    globalFunctions.displayMessaage(activity, mainView, statusModel.getMessage());
                    setDetails();
                }

            }

            @Override
            public void OnFailureFromServer(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, message);
                Log.d(TAG, "Failure : " + message);
                // On failure the cached profile is loaded and the payment values are rendered.
                setDetails();
            }

            @Override
            public void OnError(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, message);
                Log.d(TAG, "Error : " + message);
                setDetails();
            }
        }, "Get Profile");
    }

    /**
     * Saves the fresh profile through globalFunctions, then reads it back so the field and the
     * global copy match before rendering.
     */
    private void setDetails(ProfileModel detail) {
        globalFunctions.setProfile(detail);
        this.detail = globalFunctions.getProfile();


        initview();

    }

    /**
     * Uses whatever profile globalFunctions already holds, then renders the screen.
     */
    private void setDetails() {
        this.detail = globalFunctions.getProfile();
        initview();

    }


    /**
     * Hides the badge for zero and otherwise shows the count; both updates are posted with
     * runOnUiThread, so callers on any thread can use it. Nothing happens when the badge layout or
     * the live activity is null.
     */
    public static void setCartCount(int num_of_items) {

        if (cart_notification_layout != null) {

            final TextView cart_count = (TextView) cart_notification_layout.findViewById(R.id.actionbar_badge_cart_textview);


            try {
                if (activity != null) {
                    if (num_of_items == 0) {

                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                cart_count.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // Copied into a final local so the Runnable can capture it.
                        final int num_of_items_temp = num_of_items;
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                cart_count.setVisibility(View.VISIBLE);
                                cart_count.setText("" + num_of_items_temp);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the menu and inflates nothing, so the bar carries no action items; returning true
     * still lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing on every prepare keeps the menu empty even if items were added elsewhere.
        menu.clear();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in restoreToolbar, and pressing it finishes the
        // screen; the method returns false for every item.
        if (item.getItemId() == android.R.id.home) {
            closeThisActivity();
        }
        return false;
    }

    /**
     * Static so other classes can close this screen through the stored instance; it does nothing
     * once onDestroy has cleared that instance.
     */
    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }


    /**
     * Only records the start of payment with the analytics report for the given order and
     * transaction.
     */
    private void sendToPayment(TransactionModel transactionModel, OrderModel orderFinal) {
        analyticsReport.beginPayment(orderFinal, transactionModel);

    }


    /**
     * Stores the title, icon and background, where 0 means none, and applies them through
     * restoreToolbar.
     */
    public void setTitle(String title, int icon, int background) {
        mTitle = title;
        if (background != 0)
            mResourceID = background;
        else
            mResourceID = 0;
        if (icon != 0)
            titleResourseID = icon;
        else
            titleResourseID = 0;

        restoreToolbar();
    }

    private void restoreToolbar() {
        Log.d(TAG, "Restore Tool Bar");
        if (actionBar != null) {
            Log.d(TAG, "Restore Action Bar not Null");
            Log.d(TAG, "Title : " + mTitle);
            // The title goes into the custom toolbar text view, and the action bar's own title is
            // blanked below so the two do not both show.
            toolbar_title.setText(mTitle);

            // A background of 0 leaves the toolbar's current background unchanged.
            if (mResourceID != 0)
                toolbar.setBackgroundResource(mResourceID);


            actionBar.setTitle("");
            // Enabling Up / Back navigation
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }



    /**
     * Sends the order set to the server under a progress dialog; each callback first checks
     * isFinishing so nothing touches a closing screen. The orderModel parameter is the order set,
     * not the field of that name.
     */
    public void submitOrder(final Context context, OrderSetModel orderModel) {
        globalFunctions.showProgress(activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.submitOrder(context, orderModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                if (!isFinishing()) {
                    globalFunctions.hideProgress();
                    Log.d(TAG, "Response : " + object.toString());
                    if (object instanceof OrderModel) {
                        // An OrderModel reply is kept in the field, which stops Validate_input
                        // from sending again, and the confirmation screen opens on top while this
                        // screen stays.
                        PaymentDetailsActivity.this.orderModel = (OrderModel) object;
                        activity.startActivity(OrderConfirmedActivity.newInstance(context, PaymentDetailsActivity.this.orderModel));
                    } else if (object instanceof StatusModel && !((StatusModel) object).isStatus()) {
                        // A refused order keeps this screen and the cart, and shows the store's message.
                        globalFunctions.displayMessaage(activity, mainView, ((StatusModel) object).getMessage());
                    } else if (object instanceof StatusModel) {
                        // A status reply that reaches here is true, since the false case was
                        // handled just above.
                        StatusModel statusModel = (StatusModel) object;
                        // A true status response is treated as a completed order: the cart badge
                        // is reset to 0 and every open activity is closed before the confirmation
                        // screen opens.
                        closeThisActivity();
                        globalFunctions.setCartCount(0);
                        globalFunctions.closeAllActivities();
                        activity.startActivity(OrderConfirmedActivity.newInstance(context, statusModel));


                    }
                }

            }


            @Override
            public void OnFailureFromServer(String message) {
                if (!isFinishing()) {
                    globalFunctions.hideProgress();
                    globalFunctions.displayMessaage(activity, mainView, message);
                    Log.d(TAG, "Failure : " + message);
                }


            }

            @Override
            public void OnError(String message) {
                if (!isFinishing()) {
                    globalFunctions.hideProgress();
                    globalFunctions.displayMessaage(activity, mainView, message);
                    Log.d(TAG, "Error : " + message);
                }
            }
        }, "Submit Order");
    }


    /**
     * Takes an order model and returns with no effect.
     */
    public void gotoOrderDetail(OrderModel orderModel) {


    }

    /**
     * Shows a dialog that cannot be dismissed without pressing OK: an OrderModel reply is stored
     * and shown with the cancelled-transaction message, while a status reply shows the server's
     * message. Any other reply type shows nothing.
     */
    private void afterPaymentTransaction(Object object) {


        if (object instanceof OrderModel) {
            orderModel = (OrderModel) object;
            final AlertDialog alertDialog = new AlertDialog(context);
            alertDialog.setCancelable(false);
            alertDialog.setIcon(R.drawable.app_icon);
            alertDialog.setTitle(getString(R.string.app_name));

            alertDialog.setMessage(getString(R.string.tansaction_cancelled_message));
            alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    alertDialog.dismiss();
                }
            });
            alertDialog.show();

        } else if (object instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) object;
            final AlertDialog alertDialog = new AlertDialog(context);
            alertDialog.setCancelable(false);
            alertDialog.setIcon(R.drawable.app_icon);
            alertDialog.setTitle(getString(R.string.app_name));
            alertDialog.setMessage(statusModel.getMessage());
            alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }

    }


    /**
     * Fetches the transaction for the stored order's id and passes the reply to
     * afterPaymentTransaction; orderModel must be non-null, since its id is read before the
     * request is sent.
     */
    public void getTransactionDetails(Context context, OrderModel orderModel) {
        globalFunctions.showProgress(activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getTransactionDetail(context, orderModel.getId(), new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                if (!isFinishing()) {
                    globalFunctions.hideProgress();
                    Log.d(TAG, "Response : " + object.toString());
                    afterPaymentTransaction(object);
                }

            }

            @Override
            public void OnFailureFromServer(String message) {
                if (!isFinishing()) {
                    globalFunctions.hideProgress();
                    globalFunctions.displayMessaage(activity, mainView, message);
                    Log.d(TAG, "Failure : " + message);
                }
            }

            @Override
            public void OnError(String message) {

                if (!isFinishing()) {
                    globalFunctions.hideProgress();
                    globalFunctions.displayMessaage(activity, mainView, message);
                    Log.d(TAG, "Error : " + message);
                }


            }
        }, "Get_transaction_details");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent payuResponse) {
        // Result of the payment screen
        if (requestCode == globalVariables.REQUEST_FOR_PAYMENT) {
            // A successful payment result leads to fetching the transaction, which needs
            // orderModel to have been set by an earlier submitOrder.
            if (resultCode == RESULT_OK) {

                getTransactionDetails(context, orderModel);


            } else if (resultCode == RESULT_CANCELED) {
                // A cancellation is reported to analytics as an unsuccessful end of payment before
                // the user sees the dialog; result codes other than OK and cancelled are ignored.
                analyticsReport.endPayment(orderModel, transactionModel, false);


                final AlertDialog alertDialog = new AlertDialog(context);
                alertDialog.setCancelable(false);
                alertDialog.setIcon(R.drawable.app_icon);
                alertDialog.setTitle(getString(R.string.app_name));

                alertDialog.setMessage(getString(R.string.tansaction_cancelled_message));
                alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }

        }
        // Always passed on to the superclass, whatever the request code, so other result handlers
        // still run.
        super.onActivityResult(requestCode, resultCode, payuResponse);
    }


    @Override
    protected void onDestroy() {
        // Clears the static reference so closeThisActivity and setCartCount stop acting on a
        // destroyed screen.
        if (activity != null)
            activity = null;
        super.onDestroy();
    }


}
