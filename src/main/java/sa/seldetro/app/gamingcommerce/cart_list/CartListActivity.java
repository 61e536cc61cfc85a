/*
 * Shows the cart as a list, with a header for the shipping and billing addresses and a footer for
 * totals, the coupon field and delivery notes. From here the user either sends quantity edits to
 * the server or hands the cart and chosen addresses to the payment screen. Every server answer
 * (loadList, coupon apply and remove, update, delete) passes through setUpList. setUpList refills
 * the shared list behind the adapter, updates the totals and the toolbar title, and rebuilds the
 * header and footer. The adapter reports row actions back through the OnCartInvoke callbacks, and
 * a static reference to the running instance lets closeThisActivity finish it from anywhere.
 */
package sa.seldetro.app.gamingcommerce.cart_list;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vlonjatg.progressactivity.ProgressRelativeLayout;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.List;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.address.AddressActivity;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.payment.PaymentDetailsActivity;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.AddressModel;
import sa.seldetro.app.gamingcommerce.services.model.CartAddModel;
import sa.seldetro.app.gamingcommerce.services.model.CartDetailModel;
import sa.seldetro.app.gamingcommerce.services.model.CartModel;
import sa.seldetro.app.gamingcommerce.services.model.CartUpdatedModel;
import sa.seldetro.app.gamingcommerce.services.model.CouponCodeModel;
import sa.seldetro.app.gamingcommerce.services.model.OrderSetModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;
import sa.seldetro.app.gamingcommerce.view.AlertDialog;

public class CartListActivity extends AppCompatActivity implements OnCartInvoke {
    public static final String BUNDEL_CART_EVENTS = "Cart";

    public static final String TAG = "Cart";
    /**
     * Value of lastItem at which onScroll last fired a load. It makes reaching the end of the list
     * trigger loadList only once until the item count changes.
     */
    int preLast;
    View mainView;

    Toolbar toolbar;
    /**
     * The current instance, set in onCreate and cleared in onDestroy. The static closeThisActivity
     * finishes the screen through it.
     */
    private static Activity activity = null;
    TextView toolbar_title;
    Menu menu;
    ActionBar actionBar;
    /**
     * Title state written by setTitle and applied to the toolbar by restoreToolbar. A nonzero
     * mResourceID becomes the toolbar background.
     */
    String mTitle;
    int titleResourseID;
    int mResourceID;
    ListView listView;
    CartListAdapter adapter;
    /**
     * Each is inflated once and reused. setHeaderView and setFooter remove and re-add them on
     * every refresh rather than inflating new copies.
     */
    View headerView, footerView;

    TextView total_price_tv;
    LinearLayout total_save_ll;
    TextView total_save_tv;
    LinearLayout shipping_address_ll;
    LinearLayout shipping_ll;
    LinearLayout billing_ll;
    Button sendQuotationButton;

    int checkQuantity = 0;

    LinearLayout billing_address_ll;
    TextView shipping_name_tv, shipping_address_tv, shipping_phone_tv, billing_name_tv, billing_address_tv,
            billing_phone_tv;
    TextView shipping_address_button;
    TextView billing_address_button;

    TextView productTotal_tv, productTotalGST_tv, subtotal_tv, shipping_tv, discount_tv, discountApply_button,tv_sub_total_title;
    EditText discount_etv,deliveryNotes_etv;


    ProgressRelativeLayout progressActivity;
    DilatingDotsProgressBar progressBar; // extra loading

    Context context = null;
    Window window = null;
    GlobalFunctions globalFunctions = null;
    GlobalVariables globalVariables = null;

    /**
     * Recorded by calQuantity with the position and value of the latest quantity change reported
     * by the adapter.
     */
    private String quantity_value;
    private int listItemPosition = 0;

    /**
     * Chooses what the bottom button does. When true it sends the held cart to the server through
     * updatingCart; when false it validates and opens the payment screen. It changes only through
     * setUpdateCart, which also swaps the button label.
     */
    boolean isUpdateCart = false;

    /**
     * Number of successful loadList responses so far. Zero means the next load is the first, so
     * loading uses the full-page spinner instead of the small dots bar. OnDeleteInvoked also
     * derives its search index from it.
     */
    int index = 0;
    OrderSetModel orderSetModel;
    AddressModel shippingAddressModel;
    AddressModel billingAddressModel;
    CheckBox shipping_delivery_same_checkbox;
    /**
     * Set once a response holds fewer than ten rows. After that, reaching the end of the list no
     * longer calls loadList.
     */
    boolean dataEnd = false;
    /**
     * The last cart passed to setUpList. Footer totals, the initial addresses, the coupon state
     * and the order built at checkout all read from it. It is null until the first response
     * arrives.
     */
    CartModel details = null;
    /**
     * The same list instance is given to the adapter, so it is only changed in place with clear
     * and addAll. Reassigning the field would leave the adapter showing a stale list after
     * notifyDataSetChanged.
     */
    List<CartDetailModel> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_list_activity);

        // Both are set before the adapter and loadList are created, because they are passed to
        // them and used later in callbacks.
        context = this;
        activity = this;

        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        window = getWindow();

        // Setting up tool bar********************************************************************************************************************************

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // Padding the toolbar by the status bar height keeps its content below the status bar,
        // since the flags set below let the layout draw underneath it.
        toolbar.setPadding(0, globalFunctions.getStatusBarHeight(), 0, 0);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        // On KitKat only the translucent flag is available. On Lollipop and later the flag is
        // cleared and the status bar made fully transparent below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            globalFunctions.setTranslucentStatusFlag(window, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            globalFunctions.setTranslucentStatusFlag(window, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Paging state is reset before the first load, so loadList treats it as the first page and
        // shows the full-page loading view.
        index = 0;

        preLast = 0;
        dataEnd = false;

        list.clear();

        progressActivity = (ProgressRelativeLayout) findViewById(R.id.details_progressActivity);
        sendQuotationButton = (Button) findViewById(R.id.cart_list_activity_send_quotation_button);

        progressBar = (DilatingDotsProgressBar) findViewById(R.id.extraProgressBar);
        total_price_tv = (TextView) findViewById(R.id.cart_list_activity_total_price_tv);
        total_save_ll = (LinearLayout) findViewById(R.id.cart_list_activity_total_save_ll);
        total_save_tv = (TextView) findViewById(R.id.cart_list_activity_total_save_tv);

        listView = (ListView) findViewById(R.id.products_list_fragment_listView);

        // The activity is passed as the OnCartInvoke listener, so row deletes and quantity changes
        // come back to OnDeleteInvoked and calQuantity.
        adapter = new CartListAdapter(activity, list, this);
        listView.setAdapter(adapter);

        // The list view is the anchor view passed to displayMessaage for every server message on
        // this screen.
        mainView = listView;

        // On a fresh instance details is still null here, so the first fetch goes through
        // loadList.
        if (details != null) {
            setUpList(details);
        } else {
            loadList(context);
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The bottom is reached when first plus visible equals the total, which includes
                // header and footer views. For example, first 3 plus 5 visible with 8 total gives
                // 8, which fires one load and stores 8 in preLast. The initial callback on the
                // empty list gives 0, which matches preLast and loads nothing.
                int lastItem = firstVisibleItem + visibleItemCount;

                if (lastItem == totalItemCount) {
                    if (preLast != lastItem) {
                        preLast = lastItem;
                        if (!isDataEnd()) {
                            loadList(context);
                        }
                    }
                }
            }
        });

        sendQuotationButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                // In update mode every row must have a quantity of at least 1. checkMinQuantity
                // returns -1 when all rows pass, which sends the update; otherwise it returns the
                // first failing row, which the alert names.
                if (isUpdateCart) {
                    int checkMinQtyAt = checkMinQuantity();
                    if (checkMinQtyAt < 0) {
                        updatingCart(context, details, false);
                    } else {
                        ShowMinimumQtyAlert(checkMinQtyAt < 0 ? 0 : checkMinQtyAt);
                    }
                } else {
                    // Read here because deliveryNotes_etv exists only after setFooter has inflated
                    // the footer, which happens once the cart has rows.
                    String deliveryNotes = deliveryNotes_etv.getText().toString().trim();
                    int checkOutOfStock = checkOutOfStock();
                    if (checkOutOfStock < 0) {
                        // Checkout needs both addresses. When both are missing, the message names
                        // the shipping address, because that is tested first.
                        if (shippingAddressModel != null && billingAddressModel != null) {
                            // The order is filled from the cart last shown. Cash takes the grand
                            // total, the order total takes the total price, and the shipping
                            // charge is copied as is.
                            orderSetModel = new OrderSetModel();
                            orderSetModel.setDeliveryNotes(deliveryNotes);
                            orderSetModel.setBillingAddress(billingAddressModel);
                            orderSetModel.setDeliveryAddress(shippingAddressModel);
                            orderSetModel.setCash(details.getGrandTotal());
                            orderSetModel.setOrderTotal(details.getTotalPrice());
                            orderSetModel.setShippingCharge(details.getShippingCharge());
                            orderSetModel.setRewardType("1");

                            // The payment screen receives the full cart, the order and a true
                            // flag. This screen stays open underneath it.
                            Intent intent = PaymentDetailsActivity.newInstance(context, details, orderSetModel, true);
                            startActivity(intent);
                        } else {
                            String alertMesssage = shippingAddressModel == null ? getString(R.string.shipping_address_error_message) : getString(R.string.billing_address_error_message);

                            final AlertDialog alertDialog = new AlertDialog(context);
                            alertDialog.setCancelable(false);
                            alertDialog.setIcon(R.drawable.app_icon);
                            alertDialog.setTitle(getString(R.string.app_name));
                            alertDialog.setMessage(alertMesssage);

                            alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });

                            alertDialog.show();
                        }
                    } else {
                        ShowInventoryQtyAlert(checkOutOfStock < 0 ? 0 : checkOutOfStock);
                    }

                }
            }
        });

    }

    @Override
    protected void onResume() {
        // The title shows the shared cart counter. A count of 3 gives the cart label followed by
        // "(3)", and 0 shows the label alone.
        int count = globalFunctions.getCartCount();
        if (count == 0) {
            setTitle(getString(R.string.cart), 0, 0);
        } else {
            setTitle(getString(R.string.cart) + "(" + globalFunctions.getCartCount() + ")", 0, 0);
        }

        super.onResume();
    }

    /**
     * Returns the index of the first row whose quantity is below 1, or -1 when every row has at
     * least 1. An empty list gives -1.
     */
    private int checkMinQuantity() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getQuantity() < 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares each row's cart quantity with the quantity on its product and returns the first row
     * where the cart value is larger, or -1 if there is none. An empty list gives -1.
     */
    private int checkOutOfStock() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getQuantity() > list.get(i).getProduct().getQuantity()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Single entry point for every cart coming back from the server. A null cart is ignored and
     * leaves the screen as it was.
     */
    private void setUpList(CartModel details) {
        if (details != null) {
            if (list != null) {
                // The list is cleared before refilling. A cart without a detail list therefore
                // ends up empty and shows the empty page.
                list.clear();

                // Stored before the header and footer are built, because both read totals, the
                // coupon and the user address from this field.
                this.details = details;
                if (this.details.getCartDetailList() != null) {
                    list.addAll(this.details.getCartDetailList().getCartDetailListModels());
                }

                if (adapter != null) {
                    synchronized (adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }

                if (list.size() > 0) {

                    // Totals are shown only when the grand total is nonzero. Savings are summed
                    // over the rows: rows saving 5.00 and 2.50 show 7.50 and reveal the savings
                    // row, while a sum of 0 hides it.
                    if (this.details.getGrandTotal() != 0 && total_price_tv != null) {
                        total_price_tv.setText(globalFunctions.getPriceStringFromDecimal(this.details.getGrandTotal()));

                        double saveTotal = 0;

                        for (int i = 0; i < list.size(); i++) {
                            saveTotal = saveTotal + list.get(i).getSavings();
                        }

                        total_save_tv.setText(globalFunctions.getPriceStringFromDecimal(saveTotal));
                        total_save_ll.setVisibility(saveTotal > 0 ? View.VISIBLE : View.GONE);
                    } else {
                        total_save_ll.setVisibility(View.GONE);
                    }

                    // The shared counter is reset to the number of rows received, which replaces
                    // any earlier increment or decrement.
                    globalFunctions.setCartCount(list.size());
                    setTitle(getString(R.string.cart) + "(" + list.size() + ")", 0, 0);
                    // Header and footer are rebuilt from the new details before showContent swaps
                    // the progress layout back to the list.
                    setHeaderView();
                    setFooter();
                    showContent();
                } else {
                    // An empty cart zeroes the counter and shows the empty state. The header and
                    // footer are left as they were and not rebuilt.
                    globalFunctions.setCartCount(0);
                    showEmptyPage();
                }
            }
        }
    }

    /**
     * Builds or refreshes the address header. It does nothing while the list is empty, so the
     * header only appears once the cart has rows.
     */
    public void setHeaderView() {
        if (listView != null) {
            if (list != null) {
                if (list.size() > 0) {
                    if (headerView == null) {
                        headerView = getLayoutInflater().inflate(R.layout.cart_list_activity_header, null, false);
                    }

                    // Both addresses are seeded from the cart's user address only while no
                    // shipping address is chosen. A selection made through AddressActivity
                    // therefore survives later refreshes of the cart.
                    if (shippingAddressModel == null) {
                        if (details != null) {
                            if (details.getUserAddress() != null) {
                                shippingAddressModel = details.getUserAddress();
                                billingAddressModel = shippingAddressModel;
                            }
                        }
                    }

                    // Shipping Address
                    shipping_name_tv = (TextView) headerView.findViewById(R.id.cart_list_activity_header_shipping_address_name_tv);
                    shipping_address_tv = (TextView) headerView.findViewById(R.id.cart_list_activity_header_shipping_address_tv);
                    shipping_phone_tv = (TextView) headerView.findViewById(R.id.cart_list_activity_header_shipping_address_phone_tv);

                    // Billing Address
                    billing_name_tv = (TextView) headerView.findViewById(R.id.cart_list_activity_header_billing_address_name_tv);
                    billing_address_tv = (TextView) headerView.findViewById(R.id.cart_list_activity_header_billing_address_tv);
                    billing_phone_tv = (TextView) headerView.findViewById(R.id.cart_list_activity_header_billing_address_phone_tv);

                    shipping_address_button = (TextView) headerView.findViewById(R.id.cart_list_activity_header_shipping_address_button);
                    billing_address_button = (TextView) headerView.findViewById(R.id.cart_list_activity_header_billing_address_button);
                    shipping_delivery_same_checkbox = (CheckBox) headerView.findViewById(R.id.cart_list_activity_header_billing_check_box);

                    shipping_address_ll = (LinearLayout) headerView.findViewById(R.id.cart_list_activity_header_shipping_address_ll);
                    billing_ll = (LinearLayout) headerView.findViewById(R.id.cart_list_activity_header_billing_ll);
                    billing_address_ll = (LinearLayout) headerView.findViewById(R.id.cart_list_activity_header_billing_address_ll);

                    if (shippingAddressModel != null) {
                        shipping_delivery_same_checkbox.setVisibility(View.VISIBLE);
                        shipping_address_button.setText(R.string.change_or_add_new_address);
                        shipping_address_ll.setVisibility(View.VISIBLE);
                        shipping_name_tv.setText(shippingAddressModel.getName());

                        String address;

                        // The shown text joins address, city and postal code with commas. For
                        // parts A, B and C it reads "A,B,C"; with no street it becomes "B,C"; and
                        // when the city is also null it falls back to the postal code alone.
                        if (shippingAddressModel.getAddress() != null) {
                            address = shippingAddressModel.getAddress() + "," + shippingAddressModel.getCity_name();
                        } else {
                            address = shippingAddressModel.getCity_name();
                        }

                        if (address != null) {
                            address += "," + shippingAddressModel.getPostalCode();
                        } else {
                            address = shippingAddressModel.getPostalCode();
                        }

                        shipping_address_tv.setText(address);
                        shipping_phone_tv.setText(getString(R.string.phone) + " : " + shippingAddressModel.getMobileNumber());
                    } else {
                        shipping_delivery_same_checkbox.setVisibility(View.GONE);
                        shipping_address_button.setText(R.string.select_or_add_new_address);
                        shipping_address_ll.setVisibility(View.GONE);
                    }

                    // While the box is ticked, billing follows shipping, so the billing section
                    // stays hidden.
                    if(shipping_delivery_same_checkbox.isChecked()) {
                        billing_ll.setVisibility(View.GONE);
                    } else {
                        billing_ll.setVisibility(View.VISIBLE);
                    }

                    // The billing text follows the same comma rule as the shipping text above.
                    if (billingAddressModel != null) {
                        billing_address_button.setText(R.string.change_or_add_new_address);
                        billing_address_ll.setVisibility(View.VISIBLE);

                        billing_name_tv.setText(billingAddressModel.getName());

                        String address;

                        if(billingAddressModel.getAddress() != null) {
                            address = billingAddressModel.getAddress() + "," + billingAddressModel.getCity_name();
                        } else {
                            address = billingAddressModel.getCity_name();
                        }

                        if(address != null) {
                            address += "," + billingAddressModel.getPostalCode();
                        } else {
                            address = billingAddressModel.getPostalCode();
                        }

                        billing_address_tv.setText(address);
                        billing_phone_tv.setText(getString(R.string.phone) + " : " + billingAddressModel.getMobileNumber());
                    } else {
                        billing_address_button.setText(R.string.select_or_add_new_address);
                        billing_address_ll.setVisibility(View.GONE);
                    }

                    // Registering again on each refresh replaces the earlier listener. Ticking
                    // makes billing refer to the shipping address. Unticking clears billing, so
                    // checkout is blocked until a billing address is chosen.
                    shipping_delivery_same_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked) {
                                billingAddressModel = new AddressModel();
                                billingAddressModel = shippingAddressModel;
                                billing_ll.setVisibility(View.GONE);
                            } else {
                                billingAddressModel = null;
                                billing_ll.setVisibility(View.VISIBLE);
                            }

                            if(billingAddressModel != null) {
                                billing_address_ll.setVisibility(View.VISIBLE);

                                billing_name_tv.setText(billingAddressModel.getName());

                                String address;

                                // In this path the parts are joined with a comma and a newline,
                                // and the city comes from getCity rather than getCity_name.
                                if(billingAddressModel.getAddress() != null) {
                                    address = billingAddressModel.getAddress() + ",\n" + billingAddressModel.getCity();
                                } else {
                                    address = billingAddressModel.getCity();
                                }

                                if(address != null) {
                                    address += ",\n" + billingAddressModel.getPostalCode();
                                } else {
                                    address = billingAddressModel.getPostalCode();
                                }

                                billing_address_tv.setText(address);
                                billing_phone_tv.setText(getString(R.string.phone) + " : " + billingAddressModel.getMobileNumber());
                            } else {
                                billing_address_ll.setVisibility(View.GONE);
                            }
                        }
                    });

                    shipping_address_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request code sent here comes back to onActivityResult, which
                            // stores the returned address as the shipping address.
                            Intent intent = AddressActivity.newInstance(context, false, true, GlobalVariables.ADDRESS_TYPE.SHIPPING);
                            // shipping address request
                            startActivityForResult(intent, globalVariables.REQUEST_SHIPPING_ADDRESS_ACTIVITY);
                        }
                    });

                    billing_address_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The billing request code comes back to onActivityResult, which
                            // stores the returned address as billing.
                            Intent intent = AddressActivity.newInstance(context, false, true, GlobalVariables.ADDRESS_TYPE.BILLING);
                            // billing address request
                            startActivityForResult(intent, globalVariables.REQUEST_BILLING_ADDRESS_ACTIVITY);
                        }
                    });

                    // Removing before adding keeps a single copy of the header in the list across
                    // repeated refreshes.
                    if (headerView != null) {
                        if (listView.getHeaderViewsCount() > 0) {
                            listView.removeHeaderView(headerView);
                        }

                        listView.addHeaderView(headerView);
                    }

                }
            }
        }
    }

    /**
     * Fills the totals footer from details. It is reached only through setUpList after details is
     * set, and it does nothing while the list is empty.
     */
    public void setFooter() {
        if (listView != null) {
            if (list != null) {
                if (list.size() > 0) {
                    if (footerView == null) {
                        footerView = getLayoutInflater().inflate(R.layout.cart_list_activity_footer, null, false);
                    }

                    productTotal_tv = (TextView) footerView.findViewById(R.id.cart_list_activity_footer_product_total_tv);
                    productTotalGST_tv = (TextView) footerView.findViewById(R.id.cart_list_activity_footer_product_tax_tv);
                    subtotal_tv = (TextView) footerView.findViewById(R.id.cart_list_activity_footer_subtotal_tv);
                    shipping_tv = (TextView) footerView.findViewById(R.id.cart_list_activity_footer_shipping_charge_tv);
                    discount_tv = (TextView) footerView.findViewById(R.id.cart_list_activity_footer_discount_tv);
                    discountApply_button = (TextView) footerView.findViewById(R.id.cart_list_activity_footer_discount_apply_tv);
                    tv_sub_total_title = (TextView) footerView.findViewById(R.id.tv_sub_total_title);
                    discount_etv = (EditText) footerView.findViewById(R.id.cart_list_activity_footer_discount_code_tv);
                    deliveryNotes_etv = (EditText) footerView.findViewById(R.id.cart_list_activity_footer_delivery_note_tv);

                    shipping_ll = (LinearLayout) footerView.findViewById(R.id.cart_list_activity_footer_shipping_charge_ll);

                    // The product total line shows the grand total, and the subtotal line shows
                    // the total price. The GST line is hidden when the tax is zero.
                    productTotal_tv.setText(globalFunctions.getPriceStringFromDecimal(details.getGrandTotal()));
                    productTotalGST_tv.setText(globalFunctions.getPriceStringFromDecimal(details.getGst()));
                    productTotalGST_tv.setVisibility(details.getGst() > 0 ? View.VISIBLE : View.GONE);
                    shipping_tv.setText(globalFunctions.getPriceStringFromDecimal(details.getShippingCharge()));
                    discount_tv.setText(globalFunctions.getPriceStringFromDecimal(details.getCouponDiscountPrice()));
                    subtotal_tv.setText(globalFunctions.getPriceStringFromDecimal(details.getTotalPrice()));
                    // For 3 rows the title reads the sub total label, then " (3 ", the item label
                    // and " )".
                    tv_sub_total_title.setText(getResources().getString(R.string.sub_total) + " (" + list.size() + " " + getResources().getString(R.string.item) +" )");


                    // With a coupon on the cart, the code is shown and locked and the button
                    // switches to remove. Without one, the field is editable and the button reads
                    // apply.
                    if (details.getCouponCode() != null) {
                        discount_etv.setText(details.getCouponCode());
                        discount_etv.setEnabled(false);
                        discountApply_button.setText(getString(R.string.remove));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            discountApply_button.setBackground(context.getResources().getDrawable(R.drawable.button_bg_color_accent));
                        }
                    } else {
                        discount_etv.setEnabled(true);
                        discountApply_button.setText(getString(R.string.apply));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            discountApply_button.setBackground(context.getResources().getDrawable(R.drawable.button_bg_color_accent));
                        }

                    }

                    discountApply_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button's mode is read back from its own label. The text set
                            // above is the only record of whether a coupon is applied, and an
                            // empty code is ignored.
                            if (discountApply_button.getText().toString().trim().equalsIgnoreCase(getString(R.string.apply))) {
                                String couponCode = discount_etv.getText().toString().trim();
                                if (couponCode != null && couponCode.length() > 0) {
                                    CouponCodeModel codeModel = new CouponCodeModel();
                                    codeModel.setTitle(couponCode);
                                    availDiscount(context, codeModel);
                                }
                            } else {
                                final AlertDialog alertDialog = new AlertDialog(context);
                                alertDialog.setCancelable(false);
                                alertDialog.setIcon(R.drawable.app_icon);
                                alertDialog.setTitle(getString(R.string.app_name));
                                alertDialog.setMessage(getString(R.string.coupon_remove_message));

                                // Removal needs confirmation. The field is cleared as soon as the
                                // request is sent, before the server answers.
                                alertDialog.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        removeDiscount(context);
                                        discount_etv.setText("");
                                    }
                                });

                                alertDialog.setNeutralButton(getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                                alertDialog.show();
                            }
                        }
                    });

                    if (footerView != null) {
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }

                        listView.addFooterView(footerView);
                    }
                }
            }
        }
    }

    /**
     * index is a position in the data list and is checked against its bounds. refresh true means a
     * delete succeeded and the row should go; false means it failed and the row should be
     * restored.
     */
    public void updateDeleteIcons(int index, CartModel details, boolean refresh) {
        if (context != null) {
            if (list != null) {
                if (index < list.size() && index >= 0) {
                    // getChildAt counts only attached rows, header included, so the header count is
                    // added and the first visible position subtracted. When the row is off screen
                    // the lookup returns null and only the adapter is updated.
                    int start_index = listView.getFirstVisiblePosition();
                    View view = listView.getChildAt(index + listView.getHeaderViewsCount() - start_index);

                    if (view != null) {
                        ImageView cart_list_row_item_remove_button = (ImageView) view.findViewById(R.id.cart_list_row_item_remove_button);

                        // On a failed delete the row's remove button is shown again, and the
                        // adapter is told through updateDelete.
                        if (!refresh) {
                            cart_list_row_item_remove_button.setVisibility(View.VISIBLE);
                        }
                    }

                    if (refresh) {
                        removeItem(index, details);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.updateDelete(index);
                    }
                }
            }
        }
    }

    /**
     * Called with false after a successful update and with true after a failed one, so a failed
     * update can be sent again from the same button.
     */
    public void setUpdateCart(boolean update) {
        isUpdateCart = update;

        if (isUpdateCart) {
            sendQuotationButton.setText(R.string.update);
        } else {
            sendQuotationButton.setText(R.string.proceed_to_checkout);
        }
    }

    /**
     * Before the child lookup, the first visible position is subtracted from the index and the header
     * count added. For example, index 2 with first visible 0 and one header looks up child 3.
     */
    public void removeItem(int index, final CartModel cartModel) {
        index = index - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount();

        if (listView.getChildAt(index) != null) {
            // The row slides out over 500 ms. The list is rebuilt only in onAnimationEnd, so the
            // row visibly leaves before the data changes under it.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
            animation.setDuration(500);
            listView.getChildAt(index).startAnimation(animation);

            final int finaIndex = index;
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.d(TAG, "Index : " + finaIndex);
                    // Clearing the list and details first makes setUpList rebuild everything from
                    // the cart the server returned after the delete.
                    list.clear();
                    details = null;
                    setTitle(getString(R.string.cart), 0, 0);
                    setUpList(cartModel);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            // When no row is attached at that index, there is nothing to animate, so the list is
            // rebuilt at once.
            list.clear();
            details = null;
            setUpList(cartModel);
        }
    }

    /**
     * A zero resource is stored as 0, which restoreToolbar treats as leaving the toolbar
     * background unchanged.
     */
    public void setTitle(String title, int titleResource, int backgroundResource) {
        mTitle = title;

        if (backgroundResource != 0) {
            mResourceID = backgroundResource;
        } else {
            mResourceID = 0;
        }

        if (titleResource != 0) {
            titleResourseID = titleResource;
        } else {
            titleResourseID = 0;
        }

        restoreToolbar();
    }

    /**
     * The title goes into the toolbar's own TextView, and the action bar title is blanked so the
     * text does not show twice. Nothing happens before onCreate has set the support action bar.
     */
    private void restoreToolbar() {
        Log.d(TAG, "Restore Tool Bar");
        if (actionBar != null) {
            Log.d(TAG, "Restore Action Bar not Null");
            Log.d(TAG, "Title : " + mTitle);
            toolbar_title.setText(mTitle);

            if (mResourceID != 0) {
                toolbar.setBackgroundResource(mResourceID);
            }
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 227: billing address, 228: shipping address
        if(requestCode == globalVariables.REQUEST_BILLING_ADDRESS_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                // The chosen address comes back as a serializable extra and becomes the billing
                // address.
                billingAddressModel = (AddressModel) data.getSerializableExtra(AddressActivity.BUNDLE_KEY_ADDRESS_ACTIVITY_RETURN_DATA);
                setHeaderView();
            }
        } else if(requestCode == globalVariables.REQUEST_SHIPPING_ADDRESS_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                shippingAddressModel = (AddressModel) data.getSerializableExtra(AddressActivity.BUNDLE_KEY_ADDRESS_ACTIVITY_RETURN_DATA);

                // While the same-address box is ticked, a new shipping address also becomes the
                // billing address.
                if(shipping_delivery_same_checkbox.isChecked()) {
                    billingAddressModel = shippingAddressModel;
                }
            }
        }

        // The header is rebuilt after every result, including a cancelled one, so its text always
        // matches the held address models.
        setHeaderView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nothing, menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and inflated again on every prepare, so it never collects duplicate
        // items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_nothing, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar back arrow goes through onBackPressed, which finishes the screen through
        // closeThisActivity.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return false;
    }

    // extra loading
    private void showExtraLoading() {
        // The dots bar is used for loads after the first page, so the list stays visible while
        // more is fetched.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.showNow();
        }
    }

    private void hideExtraLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.hideNow();
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isDataEnd() {
        return dataEnd;
    }

    public void setDataEnd(boolean dataEnd) {
        this.dataEnd = dataEnd;
    }

    /**
     * Fetches the cart. Which loading view is shown, and which failure view is used, both depend
     * on whether index is still 0.
     */
    private void loadList(Context context) {
        Log.d(TAG, "Index : " + index);
        Log.d(TAG, "DataEnd : " + isDataEnd());
        Log.d(TAG, "PreLast : " + preLast);


        if (index == 0) {
            showLoading();
        } else {
            showExtraLoading(); // extra loading progress bar
        }

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getCart(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object output) {
                // Answers that arrive after the screen has started finishing are ignored, so no
                // views are touched on a closing activity.
                if (!isFinishing()) {
                    if (index == 0) {
                        showContent();
                    } else {
                        hideExtraLoading(); // loading
                    }

                    Log.d(TAG, "Response : " + output.toString());

                    CartModel details = (CartModel) output;


                    setUpList(details);

                    // index is raised only on success. A failed first load keeps index at 0, so a
                    // retry shows the full-page loader again.
                    setIndex(getIndex() + 1);

                    // Seven returned rows set dataEnd, while ten leave it false so the next scroll
                    // to the end loads again. A missing detail list leaves dataEnd unchanged.
                    if (details.getCartDetailList() != null) {
                        // fewer than a full page of items means there is nothing more to load
                        if (details.getCartDetailList().getCartDetailListModels().size() < globalVariables.LIST_REQUEST_SIZE) {
                            setDataEnd(true);
                        }
                    }
                }
            }

            @Override
            public void OnFailureFromServer(String output) {
                if (!isFinishing()) {
                    // A failed first load replaces the content with the error page and its retry
                    // button. A failed later load only hides the dots and keeps the current rows.
                    if (index == 0) {
                        showErrorPage();
                    } else {
                        hideExtraLoading();
                    }

                    globalFunctions.displayMessaage(activity, mainView, output);
                    Log.d(TAG, "Failure : " + output);
                }
            }

            @Override
            public void OnError(String error) {
                if (!isFinishing()) {
                    if (index == 0) {
                        showErrorPage();
                    } else {
                        hideExtraLoading();
                    }

                    globalFunctions.displayMessaage(activity, mainView, error);
                    Log.d(TAG, "Error : " + error);
                }
            }
        }, "CartList");
    }

    /**
     * Sends the entered code. A CartModel answer means the coupon was accepted and the cart is
     * redrawn with it. A StatusModel answer carries a message, shown in a dialog.
     */
    private void availDiscount(Context context, CouponCodeModel codeModel) {
        showLoading();
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.checkCouponCode(context, codeModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object output) {
                if (!isFinishing()) {
                    showContent();
                    Log.d(TAG, "Response : " + output.toString());

                    if (output instanceof CartModel) {
                        CartModel details = (CartModel) output;
                        setUpList(details);
                    } else if (output instanceof StatusModel) {
                        StatusModel status = (StatusModel) output;

                        final AlertDialog alertDialog = new AlertDialog(context);
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.app_icon);
                        alertDialog.setTitle(getString(R.string.app_name));
                        alertDialog.setMessage(status.getMessage());

                        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                // This re-applies the cart already held in the details field,
                                // which redraws the header and footer after the message is
                                // dismissed.
                                setUpList(details);
                            }
                        });

                        alertDialog.show();
                    }
                }
            }

            @Override
            public void OnFailureFromServer(String output) {
                if (!isFinishing()) {
                    // The error page's retry calls loadList, so recovery reloads the whole cart
                    // rather than repeating the coupon request.
                    showErrorPage();
                    globalFunctions.displayMessaage(activity, mainView, output);
                    Log.d(TAG, "Failure : " + output);
                }
            }

            @Override
            public void OnError(String error) {
                if (!isFinishing()) {
                    showErrorPage();
                    globalFunctions.displayMessaage(activity, mainView, error);
                    Log.d(TAG, "Error : " + error);
                }
            }
        }, "ChangeCartForCity");
    }

    /**
     * Asks the server to drop the coupon. A returned cart is drawn directly, while a true status
     * triggers a fresh loadList to fetch the cart without the coupon.
     */
    private void removeDiscount(Context context) {
        showLoading();
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.removeCouponCode(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object output) {
                if (!isFinishing()) {
                    showContent();
                    Log.d(TAG, "Response : " + output.toString());

                    if (output instanceof CartModel) {
                        CartModel details = (CartModel) output;
                        setUpList(details);
                    } else if (output instanceof StatusModel) {
                        StatusModel status = (StatusModel) output;

                        if (status.isStatus()) {
                            loadList(context);
                        } else {
                            // A false status leaves the cart as drawn and only shows the server's
                            // message.
                            globalFunctions.displayMessaage(activity, mainView, status.getMessage());
                        }
                    }
                }
            }

            @Override
            public void OnFailureFromServer(String output) {
                if (!isFinishing()) {
                    showErrorPage();
                    globalFunctions.displayMessaage(activity, mainView, output);
                    Log.d(TAG, "Failure : " + output);
                }
            }

            @Override
            public void OnError(String error) {
                if (!isFinishing()) {
                    showErrorPage();
                    globalFunctions.displayMessaage(activity, mainView, error);
                    Log.d(TAG, "Error : " + error);
                }
            }
        }, "ChangeCartForCity");
    }

    /**
     * Sends the given cart to the server. The answer may be a plain CartModel, or a
     * CartUpdatedModel that pairs a cart with a status and message. With close true the screen
     * finishes after any outcome, success or failure.
     */
    public void updatingCart(Context context, CartModel model, final boolean close) {
        showLoading();
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.updateCart(context, model, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object output) {
                if (!isFinishing()) {
                    showContent();
                    Log.d(TAG, "Response : " + output.toString());

                    if (output instanceof CartModel) {
                        CartModel details = (CartModel) output;
                        setUpList(details);
                    } else if (output instanceof CartUpdatedModel) {
                        CartUpdatedModel updatedModel = (CartUpdatedModel) output;
                        // The returned cart is drawn even when the status is false, and the
                        // message then explains what the server changed or refused.
                        setUpList(updatedModel.getCartModel());
                        if (!updatedModel.isStatus()) {
                            globalFunctions.displayMessaage(activity, mainView, updatedModel.getMessage());
                        }
                    }

                    if (close) {
                        closeThisActivity();
                    } else {
                        if (output instanceof StatusModel) {
                            StatusModel status = (StatusModel) output;
                            globalFunctions.displayMessaage(activity, mainView, status.getMessage());
                        }
                        // A successful update leaves update mode, so the button goes back to
                        // checkout.
                        setUpdateCart(false);
                    }
                }
            }

            @Override
            public void OnFailureFromServer(String output) {
                if (!isFinishing()) {
                    showErrorPage();
                    Log.d(TAG, "Failure : " + output);

                    if (close) {
                        closeThisActivity();
                    } else {
                        globalFunctions.displayMessaage(activity, mainView, output);
                        // Update mode stays on after a failure, so pressing the button sends the
                        // same cart again.
                        setUpdateCart(true);
                    }
                }
            }

            @Override
            public void OnError(String error) {
                if (!isFinishing()) {
                    showErrorPage();
                    Log.d(TAG, "Error : " + error);

                    if (close) {
                        closeThisActivity();
                    } else {
                        globalFunctions.displayMessaage(activity, mainView, error);
                        setUpdateCart(true);
                    }
                }
            }
        }, "UpdatingCart");
    }

    /**
     * A delete is sent as a CartAddModel with quantity 0, the row's id as product ID and the held
     * cart's city ID. The index argument is only logged.
     */
    private void deleteCartItem(Context context, int index, final int position, final CartDetailModel detailModel) {
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        Log.d(TAG, "Index(Delete):" + index);
        CartAddModel cart = new CartAddModel();

        cart.setQuantity(0);
        cart.setProductID(detailModel.getId());
        cart.setCityID(details.getCityID());

        servicesMethodsManager.deleteCart(context, cart, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object output) {
                if (!isFinishing()) {
                    Log.d(TAG, "Response : " + output.toString());

                    if (output instanceof CartModel) {
                        CartModel details = (CartModel) output;

                        if (details != null) {
                            // The counter is lowered by one here. setUpList later resets it to the
                            // number of rows in the returned cart.
                            int cart_count = globalFunctions.getCartCount();
                            globalFunctions.setCartCount(cart_count - 1);
                        }

                        // refresh true animates the row out, then rebuilds the list from the
                        // returned cart.
                        updateDeleteIcons(position, details, true);
                    } else if (output instanceof StatusModel) {
                        StatusModel status = (StatusModel) output;
                        globalFunctions.displayMessaage(activity, mainView, status.getMessage());
                    }
                }
            }

            @Override
            public void OnFailureFromServer(String output) {
                if (!isFinishing()) {
                    globalFunctions.displayMessaage(activity, mainView, output);
                    // refresh false only restores the row's remove button, so the fresh empty cart
                    // passed here is never read.
                    updateDeleteIcons(position, new CartModel(), false);
                    Log.d(TAG, "Failure : " + output);
                }
            }

            @Override
            public void OnError(String error) {
                if (!isFinishing()) {
                    globalFunctions.displayMessaage(activity, mainView, error);
                    updateDeleteIcons(position, new CartModel(), false);
                    Log.d(TAG, "Error : " + error);
                }
            }
        }, TAG + "-Delete");
    }

    /**
     * These helpers switch the progress layout between its loading, content, error and empty
     * states. Each does nothing while the layout is null.
     */
    private void showLoading() {
        if (progressActivity != null) {
            progressActivity.showLoading();
        }
    }

    private void showContent() {
        if (progressActivity != null) {
            progressActivity.showContent();
        }
    }

    private void showErrorPage() {
        if (progressActivity != null) {
            // The retry button always calls loadList, whichever request failed, so any error
            // recovers by fetching the cart again.
            progressActivity.showError(getResources().getDrawable(R.drawable.ic_logo),
                    getString(R.string.noConnection),
                    getString(R.string.noConnectionErrorMessage),
                    getString(R.string.tryAgain),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadList(context);
                        }
                    });
        }
    }

    /**
     * Shown by setUpList when the server returns a cart with no rows.
     */
    private void showEmptyPage() {
        if (progressActivity != null) {
            progressActivity.showEmpty(
                    getResources().getDrawable(R.drawable.ic_cart_empty),
                    getString(R.string.emptyCartTitle),
                    getString(R.string.emptyCart)
            );
        }
    }

    @Override
    public void onBackPressed() {
        closeThisActivity();
    }

    /**
     * Finishes whichever instance is stored in the static field. After onDestroy has cleared it,
     * the call does nothing.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void OnDeleteInvoked(int currentPosition, CartDetailModel detailModel) {
        // The search index is one less than index once any page has loaded: index 2 gives 1, and
        // index 0 stays 0. deleteCartItem only logs it.
        int search_index = 0;

        if (index > 0) {
            search_index = index - 1;
        } else {
            search_index = index;
        }

        deleteCartItem(context, search_index, currentPosition, detailModel);
    }

    @Override
    public void OnMoveToWishlistInvoked(int currentPosition, CartDetailModel detailModel) {
        int search_index = index;
    }

    @Override
    public void calQuantity(int position, String quantity) {

        this.listItemPosition = position;
        this.quantity_value = quantity;
        updatingCart(context, details, false);
    }

    /**
     * index must be a valid row, because the message reads that row's product id and name.
     */
    private void ShowMinimumQtyAlert(int index) {
        final AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(getString(R.string.error));
        alertDialog.setMessage(getString(R.string.select_min_quantity) + " " + list.get(index).getProduct().getId() + " " + getString(R.string.for_) + " " + list.get(index).getProduct().getName());

        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * The product name of the given row is passed into the formatted out-of-stock string, so index
     * must be a valid row.
     */
    private void ShowInventoryQtyAlert(int index) {
        final AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(getString(R.string.error));
        alertDialog.setMessage(getString(R.string.remove_out_of_stock, list.get(index).getProduct().getName()));

        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
    }
}
