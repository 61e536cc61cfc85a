/*
 * Shows one order's full details. The order comes either as an OrderModel passed in the launching
 * intent or, when that is absent, is fetched by id through ServicesMethodsManager. setThisPage
 * fills the header, addresses, payment type and totals, then builds the product list adapter. A
 * ProgressRelativeLayout switches between loading, error and content states, and the error page's
 * retry runs loadDetail again. The static fields activity and cart_notification_layout let the
 * static setCartCount and closeThisActivity act on the instance created or resumed most recently,
 * and onDestroy clears them only if this instance still owns them.
 */
package sa.seldetro.app.gamingcommerce.orders.order_detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vlonjatg.progressactivity.ProgressRelativeLayout;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.List;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.cart_list.CartListActivity;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.search.SearchActivity;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.OrderListModel;
import sa.seldetro.app.gamingcommerce.services.model.OrderModel;

public class OrderDetailActivity extends AppCompatActivity {
    public static final String TAG = "OrderDetailActivity";
    /**
     * Both newInstance overloads put both extras, so onCreate can always read both keys. This one
     * holds the whole order, or null.
     */
    public static final String BUNDLE_ORDER_MODEL = "Bundle_order_model";
    /**
     * The order id that loadDetail sends to the server when no model was passed.
     */
    public static final String BUNDLE_ORDER_ID = "Bundle_order_id";
    ProgressRelativeLayout progressActivity;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    Toolbar toolbar;
    ImageView tool_bar_logo;
    TextView toolbar_title;
    int index = 0;
    RecyclerView recyclerview;
    LinearLayoutManager layoutManager;
    int preLast = 0;
    boolean dataEnd = false;
    boolean loadingList = false;
    int visibleItemCount = 0;
    int totalItemCount = 0;
    int pastVisiblesItems = 0;
    OrderListModel details = new OrderListModel();
    List<OrderModel> list = new ArrayList<>();
    Window window = null;
    String mTitle;
    int mResourceID, titleResourseID;
    ActionBar actionBar;
    private ViewPager mPager;
    private int currentPage = 0;
    private int NUM_PAGES = 0;
    Context context = null;
    RecyclerView recyclerView;
    /**
     * Set in onCreate and onResume and cleared in onDestroy. Because it is static, it points at
     * the instance that ran one of those most recently, not necessarily at this one.
     */
    static Activity activity;
    public Menu menu;
    public View mainView;
    OrderModel detail = null;
    private TextView tv_name, tv_address, tv_date, tv_phone, tv_paymentType, tv_order_no,
            tv_billing_address, tv_billing_phone, tv_billing_name, tv_shipping_charge_total, tv_cod_fee;
    private TextView tv_sub_total, tv_tax_total, tv_discount_total, tv_total;
    LinearLayout ll_billing_details, shipping_charge_ll, codFee_ll;
    /**
     * Assigned each time the options menu is created or prepared. It is null before the menu
     * exists and after the owning instance is destroyed.
     */
    public static RelativeLayout cart_notification_layout;

    private OrderDetailAdapter adapter;
    NestedScrollView scrollview;
    /**
     * Read from BUNDLE_ORDER_ID in onCreate. loadDetail and its retry only use it when no model
     * was passed.
     */
    String detailID = null;
    DilatingDotsProgressBar progressBar;

    /**
     * Calls orderModel.getId(), so orderModel must not be null. Since the model is passed in,
     * onCreate shows it directly without a network call.
     */
    public static Intent newInstance(Context context, OrderModel orderModel) {
        Intent i = new Intent(context , OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_ORDER_MODEL, orderModel);
        bundle.putString(BUNDLE_ORDER_ID, orderModel.getId());
        i.putExtras(bundle);
        return i;
    }

    /**
     * Storing null under the model key makes onCreate read a null detail and take the loadDetail
     * path.
     */
    public static Intent newInstance(Context context, String orderId) {
        Intent i = new Intent(context , OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_ORDER_MODEL, null);
        bundle.putString(BUNDLE_ORDER_ID, orderId);
        i.putExtras(bundle);
        return i;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        this.context = this;
        this.activity = this;

        window = getWindow();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        scrollview = findViewById(R.id.scrollview);
        tv_order_no = findViewById(R.id.tv_order_no);
        tv_date = findViewById(R.id.tv_date);
        recyclerView = findViewById(R.id.recyclerview);
        tv_name = findViewById(R.id.tv_name);
        tv_address = findViewById(R.id.tv_address);
        tv_phone = findViewById(R.id.tv_phone);
        tv_sub_total = findViewById(R.id.tv_sub_total);
        tv_shipping_charge_total = findViewById(R.id.tv_shipping_charge_total);

        tv_cod_fee = findViewById(R.id.tv_cod_fee);
        tv_tax_total = findViewById(R.id.tv_tax_total);
        tv_discount_total = findViewById(R.id.tv_discount_total);
        tv_total = findViewById(R.id.tv_total);
        tv_paymentType = findViewById(R.id.tv_payment_type);
        progressActivity = findViewById(R.id.details_progressActivity);
        shipping_charge_ll = findViewById(R.id.ll_delivery_charge);
        codFee_ll = findViewById(R.id.ll_cod_fee);

        tv_billing_name = findViewById(R.id.tv_billing_name);
        tv_billing_address = findViewById(R.id.tv_billing_address);
        tv_billing_phone = findViewById(R.id.tv_billing_phone);
        ll_billing_details = findViewById(R.id.ll_billing_details);

        toolbar = findViewById(R.id.tool_bar);
        tool_bar_logo = findViewById(R.id.tool_bar_logo);
        // The decor view is set to LAYOUT_FULLSCREEN below, so content draws under the status bar.
        // The top padding equal to the status bar height keeps the toolbar's own content below it.
        toolbar.setPadding(0, globalFunctions.getStatusBarHeight(), 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        tool_bar_logo.setImageResource(R.drawable.ic_menu_back);
        toolbar.setTitle("");
        tool_bar_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();


        // On KitKat only, the status bar is made translucent with the window flag. From Lollipop
        // on, the flag is cleared and a transparent status bar color is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            globalFunctions.setTranslucentStatusFlag(window, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            globalFunctions.setTranslucentStatusFlag(window, false);

            // Make the status bar transparent
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Get Intent Data
        if (getIntent() != null) {
            detail = (OrderModel) getIntent().getSerializableExtra(BUNDLE_ORDER_MODEL);
            detailID = getIntent().getStringExtra(BUNDLE_ORDER_ID);

        }
        // Created before the branch because setOrderProducts needs it on both paths. On the load
        // path that happens later, when the server response arrives.
        layoutManager = new LinearLayoutManager(context);

        // Show the passed order, or load it by id
        if (detail != null) {
            setThisPage();
        } else {
            loadDetail(context);
        }

    }

    private void setOrderProducts() {

        // The adapter reads its item list from detail when it is built, so it is rebuilt on every
        // setThisPage call rather than refreshed.
        adapter = new OrderDetailAdapter(activity, detail);


        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fills every view from detail. Each address field is checked on its own, so a missing name or
     * phone leaves that view's existing text unchanged. setOrderProducts runs even when detail is
     * null, and then the list is empty.
     */
    private void setThisPage() {
        if (detail != null) {
            if (detail.getOrder_number() != null)
                tv_order_no.setText(context.getString(R.string.order_no) + " " + detail.getOrder_number());
            if(detail != null && detail.getDeliveryAddress() != null && detail.getDeliveryAddress().getName() != null)
            tv_name.setText(detail.getDeliveryAddress().getName());
            if(detail != null && detail.getDeliveryAddress() != null && detail.getDeliveryAddress().getPhone() != null)
            tv_phone.setText(detail.getDeliveryAddress().getPhone());
            // The address, pincode and landmark are joined with ", ", so address "12 Main St",
            // pincode "11564" and landmark "Gate 3" give "12 Main St, 11564, Gate 3".
            if (detail.getDeliveryAddress() != null)
            tv_address.setText(detail.getDeliveryAddress().getAddress()+ ", "+detail.getDeliveryAddress().getPincode()
                    + ", " + detail.getDeliveryAddress().getLandmark());

            // The billing block shows only when the order has a billing address. Otherwise it is
            // set to GONE.
            if (detail.getBillingAddress() != null) {
                ll_billing_details.setVisibility(View.VISIBLE);
                if (detail.getBillingAddress()!= null)
                    tv_billing_address.setText(detail.getBillingAddress().getAddress()+ ", "+detail.getBillingAddress().getPincode()
                            + ", " + detail.getBillingAddress().getLandmark());

                if(detail != null && detail.getBillingAddress() != null && detail.getBillingAddress().getName() != null)
                    tv_billing_name.setText(detail.getBillingAddress().getName());
                if(detail != null && detail.getBillingAddress()!= null && detail.getBillingAddress().getPhone() != null)
                    tv_billing_phone.setText(detail.getBillingAddress().getPhone());
            }else
                ll_billing_details.setVisibility(View.GONE);
            if (detail.getCreated_on() != null)
                tv_date.setText(context.getString(R.string.placed_on)+" " + globalFunctions.getDateForamt(detail.getCreated_on()));
            if (detail.getPaymentType()!= null)
                tv_paymentType.setText(getString(detail.getPaymentType().toStringResource()));
            // Each amount is shown as the currency, a space, then the value as formatted by
            // getPriceStringFromDecimal.
            tv_sub_total.setText(detail.getCurrency() + " " + globalFunctions.getPriceStringFromDecimal(detail.getSub_total()));
            // The shipping row is always visible, even for a zero charge. The COD row below is
            // hidden unless its charge is above 0.
            shipping_charge_ll.setVisibility(View.VISIBLE);
            tv_shipping_charge_total.setText(detail.getCurrency() + " " + globalFunctions.getPriceStringFromDecimal(detail.getShipping_price()));


            tv_cod_fee.setText(detail.getCurrency() + " " + globalFunctions.getPriceStringFromDecimal(detail.getCodCharges()));
            // A COD charge of 0, or a negative one, hides the row. Its text is still set on the
            // line above.
            codFee_ll.setVisibility(detail.getCodCharges() > 0 ? View.VISIBLE : View.GONE);
            tv_tax_total.setText(detail.getCurrency() + " " + globalFunctions.getPriceStringFromDecimal(detail.getTax()));
            tv_discount_total.setText(detail.getCurrency() + " " + globalFunctions.getPriceStringFromDecimal(detail.getDiscount_total()));
            tv_total.setText(detail.getCurrency() + " " + globalFunctions.getPriceStringFromDecimal(detail.getGrand_total()));
        }

        setOrderProducts();


    }

    /**
     * Posting to the view's queue makes the scroll run after the current layout pass. All three
     * calls target the top, so the page opens at its start.
     */
    private final void focusOnView() {
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, 0);
                scrollview.pageScroll(View.FOCUS_UP);
                scrollview.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Show the Content Page
     */
    private void showContent() {
        if (progressActivity != null) {
            progressActivity.showContent();
        }
    }

    private void showEmptyPage() {
        if (progressActivity != null) {
            progressActivity.showEmpty(getResources().getDrawable(R.drawable.ic_orders_empty), getString(R.string.emptyList), getString(R.string.emptyListMessage));
        }
    }

    private void showLoading() {
        if (progressActivity != null) {
            progressActivity.showLoading();
        }
    }

    private void showErrorPage() {
        if (progressActivity != null) {
            // The retry passes the activity's context to loadDetail, which shows the loading state
            // again before a new request.
            progressActivity.showError(getResources().getDrawable(R.drawable.ic_logo), getString(R.string.noConnection), getString(R.string.noConnectionErrorMessage), getString(R.string.tryAgain), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadDetail(context);
                }
            });
        }
    }

    /**
     * Static so it can be called without an instance; it uses the last menu badge and the activity
     * last created or resumed. It does nothing until the menu has been inflated. A count of 0 hides
     * the badge instead of showing "0".
     */
    public static void setCartCount(int count) {
        // Until a menu has been inflated the badge does not exist, so calls made before then have
        // no effect.
        if (cart_notification_layout != null) {
            final TextView tv = cart_notification_layout.findViewById(R.id.actionbar_badge_cart_textview);

            if (count == 0) {
                // Updates go through runOnUiThread, so this may be called from any thread. It
                // relies on activity being non-null while the badge layout is set.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv.setVisibility(View.GONE);
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv.setVisibility(View.VISIBLE);
                        // Appending "" turns the int into text, so a count of 3 shows "3".
                        tv.setText(count + "");
                    }
                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps a repeated inflate from adding the items twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;

        MenuItem item_cart = menu.findItem(R.id.action_cart);
        // A custom action view handles its own taps instead of sending them to
        // onOptionsItemSelected, so the click listener is set on the badge layout.
        MenuItemCompat.setActionView(item_cart, R.layout.actionbar_badge_cart_layout);
        cart_notification_layout = (RelativeLayout) MenuItemCompat.getActionView(item_cart);
        cart_notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cart opens only for a logged-in user. Otherwise the tap does nothing.
                if (globalFunctions.isLoggedIn()) {
                    Intent i = new Intent(context, CartListActivity.class);
                    startActivity(i);
                }
            }
        });

        // Hands the current cart count to globalFunctions.setCartCount after
        // cart_notification_layout points at the new badge view.
        globalFunctions.setCartCount(globalFunctions.getCartCount());

        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebuilds the whole menu each time it is prepared. The badge view and its listener are
        // recreated, and the static reference moves to the new view.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        MenuItem item_cart = menu.findItem(R.id.action_cart);
        MenuItemCompat.setActionView(item_cart, R.layout.actionbar_badge_cart_layout);
        cart_notification_layout = (RelativeLayout) MenuItemCompat.getActionView(item_cart);
        cart_notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (globalFunctions.isLoggedIn()) {
                    Intent i = new Intent(context, CartListActivity.class);
                    startActivity(i);
                }
            }
        });

        globalFunctions.setCartCount(globalFunctions.getCartCount());


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home button goes through onBackPressed, which finishes the static activity.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_search:
                Intent i = new Intent(context, SearchActivity.class);
                startActivity(i);
                break;
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    @Override
    protected void onResume() {
        // The screen in front is the one the static helpers and back act on.
        activity = this;
        // Refreshes the badge each time the screen returns, after activity has been pointed at
        // this instance.
        globalFunctions.setCartCount(globalFunctions.getCartCount());
        super.onResume();
        // Scrolls back to the top on every resume, not only on the first display.
        focusOnView();
        toolbar_title.setText(R.string.order_details);
    }

    /**
     * Shows the loading state, then requests the order by detailID. The callbacks below switch to
     * content or to the error page.
     */
    private void loadDetail(Context context) {
        showLoading();
        ServicesMethodsManager manager = new ServicesMethodsManager();
        manager.getOrderDetail(context, detailID, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {

                // The content state is shown before the context check, so it is shown even if that
                // check fails.
                showContent();
                // This context is the method parameter, which hides the field of the same name.
                if (context != null) {
                    Log.d(TAG, "Response: " + response.toString());
                    // The response is cast straight to OrderModel, then the page is filled through
                    // the same setThisPage path used for a passed model.
                    detail = (OrderModel) response;
                    setThisPage();

                }
            }

            @Override
            public void OnFailureFromServer(String failure) {
                if (context != null) {
                    showErrorPage();
                    // Both the failure and the error paths show the retry page and also hide the
                    // progress indicator kept by globalFunctions.
                    globalFunctions.hideProgress();
                    Log.d(TAG, "Failure : " + failure);
                }
            }

            @Override
            public void OnError(String error) {
                if (context != null) {
                    showErrorPage();
                    globalFunctions.hideProgress();
                    Log.d(TAG, "Error : " + error);
                }
            }


        }, "loadOrderDetail");

    }

    /**
     * Finishes whichever instance was created or resumed last, because activity is static.
     */
    public static void closeThisActivity() {

        // Null once the owning instance has been destroyed, and then the call does nothing.
        if (activity != null)
            activity.finish();
    }

    @Override
    public void onBackPressed() {
        // Does not call super.onBackPressed. Back finishes the instance held in the static field,
        // which is this one while it is the current screen.
        closeThisActivity();

    }

    @Override
    protected void onDestroy() {
        // Clears the shared statics only if this instance still owns them, so a newer instance's
        // references survive an older one's destruction.
        if (activity == this) {
            activity = null;
            cart_notification_layout = null;
        }
        super.onDestroy();
    }
}
