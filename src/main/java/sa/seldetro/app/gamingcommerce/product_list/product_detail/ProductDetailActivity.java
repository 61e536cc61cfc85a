/*
 * Shows one product's details: an auto-advancing image gallery, the price with any offer, the
 * stock state, the wishlist and cart buttons, and HTML description and specification text.
 * onCreate only wires views, the toolbar, window flags, the gallery pager and its timer; onResume
 * then fetches the product by the id taken from the intent. A ProductModel reply is stored in
 * detail and drawn by setThisPage, while a StatusModel reply opens a dialog that closes the
 * screen. The wishlist and cart actions send detail to the server and redraw from the reply. The
 * static fields (activity, mPager, currentPage, NUM_PAGES, cart_notification_layout) are shared by
 * the static helpers and the slideshow runnable, and they point at the most recently created
 * instance.
 */
package sa.seldetro.app.gamingcommerce.product_list.product_detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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

import com.viewpagerindicator.CirclePageIndicator;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.cart_list.CartListActivity;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.login.LoginActivity;
import sa.seldetro.app.gamingcommerce.search.SearchActivity;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;
import sa.seldetro.app.gamingcommerce.view.AlertDialog;

/**
 * Keeps its latest instance and cart badge in static fields, so the static methods setCartCount
 * and closeThisActivity can be called without a reference to the activity.
 */
public class ProductDetailActivity extends AppCompatActivity {

    /**
     * Key for the serialized ProductModel extra; it is null when the screen is opened by id alone.
     */
    public static final String BUNDLE_PRODUCT_DETAIL_ACTIVITY_PRODUCT_MODEL = "BundleProductDetailActivityProductModel";
    /**
     * Key for the product id extra; loadProducts sends this id on every resume, so it must be set
     * in both factory methods.
     */
    public static final String BUNDLE_PRODUCT_DETAIL_ACTIVITY_PRODUCT_ID = "BundleProductDetailActivityProductID";

    /**
     * Set to the newest instance in each onCreate; closeThisActivity finishes and setCartCount
     * posts to whatever instance this holds.
     */
    static Activity activity = null;

    public static final String TAG = "ProductDetailActivity";
    /**
     * Page count of the slideshow, set by setThisPage to the gallery size; the timer runnable
     * wraps back to page 0 when currentPage reaches it.
     */
    private static int NUM_PAGES = 0;
    /**
     * Index of the page the next timer tick moves to; the runnable increments it and the
     * page-change listener overwrites it.
     */
    private static int currentPage = 0;
    private static ViewPager mPager;
    private ViewPagerAdapter adapter;
    /**
     * Advances the slideshow; cancelled in onDestroy.
     */
    private Timer timer;
    ActionBar actionBar;
    GlobalFunctions globalFunctions = null;
    GlobalVariables globalVariables = null;
    int titleResourseID, mResourceID;
    String mTitle;
    Toolbar toolbar;
    ImageView tool_bar_logo;
    TextView toolbar_title;
    Context context = null;
    TextView tv_title, tv_subTitle, tv_price, tv_offer_price, tv_platform, tv_genre, tv_edition, tv_game_mode;
    ImageView outOfStock_iv;
    LinearLayout discountString_ll;
    TextView discountString_tv;
    ProductModel detail;

    String detailID;

    TextView tv_description, tv_sepcification;
    TextView tv_add_to_wishlist, tv_add_to_cart;
    TextView tv_title_name, tv_platform_spec, tv_edition_spec, tv_type_spec, tv_genre_spec, tv_game_modes_spec, tv_publisher_spec, tv_developer_spec;
    LinearLayout ll_specification;
    Window window = null;
    View mainView;
    /**
     * Replaced each time the options menu is created or prepared; setCartCount does nothing while
     * it is null.
     */
    public static RelativeLayout cart_notification_layout;
    public Menu menu;
    /**
     * The same list object is handed to the adapter in onCreate, so setThisPage clears and refills
     * it in place rather than replacing it.
     */
    List galleryList = new ArrayList<>();
    List imageList = new ArrayList<>();
    ProgressRelativeLayout progressActivity;

    /**
     * Puts both the model and its id in the extras; model must not be null, because its id is read
     * here.
     */
    public static Intent newInstance(Context context, ProductModel model) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_PRODUCT_DETAIL_ACTIVITY_PRODUCT_MODEL, model);
        bundle.putString(BUNDLE_PRODUCT_DETAIL_ACTIVITY_PRODUCT_ID, model.getId());
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Puts only the id; the model extra is null, so the page stays empty until loadProducts
     * returns the product.
     */
    public static Intent newInstance(Context context, String detailID) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_PRODUCT_DETAIL_ACTIVITY_PRODUCT_MODEL, null);
        bundle.putString(BUNDLE_PRODUCT_DETAIL_ACTIVITY_PRODUCT_ID, detailID);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The product is not loaded here; onResume, which follows onCreate, starts the first
        // fetch.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_product_detail);

        activity = this;
        context = this;
        this.window = this.getWindow();

        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        mPager = findViewById(R.id.view_pager);

        progressActivity = findViewById(R.id.details_progressActivity);

        tv_price = findViewById(R.id.products_list_row_item_price_tv);
        tv_offer_price = findViewById(R.id.products_list_row_item_discount_price_tv);
        tv_title = findViewById(R.id.tv_title);
        tv_subTitle = findViewById(R.id.tv_subTitle);
        tv_platform = findViewById(R.id.tv_platform);
        tv_genre = findViewById(R.id.tv_genre);
        tv_edition = findViewById(R.id.tv_edition);
        tv_game_mode = findViewById(R.id.tv_game_mode);

        tv_title_name = findViewById(R.id.tv_title_name);
        tv_platform_spec = findViewById(R.id.tv_platform_spec);
        tv_edition_spec = findViewById(R.id.tv_edition_spec);
        tv_type_spec = findViewById(R.id.tv_type_spec);
        tv_genre_spec = findViewById(R.id.tv_genre_spec);
        tv_game_modes_spec = findViewById(R.id.tv_game_modes_spec);
        tv_publisher_spec = findViewById(R.id.tv_publisher_spec);
        tv_developer_spec = findViewById(R.id.tv_developer_spec);

        tv_description = findViewById(R.id.tv_description);
        tv_sepcification = findViewById(R.id.tv_sepcification);
        ll_specification = findViewById(R.id.ll_specification);

        discountString_ll = findViewById(R.id.products_list_row_item_discount_ll);
        discountString_tv = findViewById(R.id.products_list_row_item_discount_tv);
        outOfStock_iv = findViewById(R.id.out_of_stock_image);

        tv_add_to_wishlist = findViewById(R.id.tv_add_to_wishlist);
        tv_add_to_cart = findViewById(R.id.tv_add_to_cart);
        // Passed to globalFunctions.displayMessaage as the view the server messages are shown
        // against.
        this.mainView = mPager;

        //Change the Back toolbar
        toolbar = findViewById(R.id.tool_bar);
        tool_bar_logo = findViewById(R.id.tool_bar_logo);

        // Top padding equal to the status bar height keeps the toolbar below the bar, since the
        // content is laid out behind it further down.
        toolbar.setPadding(0, globalFunctions.getStatusBarHeight(), 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        tool_bar_logo.setImageResource(R.drawable.ic_menu_back);
        toolbar.setTitle("");
        tool_bar_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();


        // For KitKat, make the status bar translucent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            globalFunctions.setTranslucentStatusFlag(window, true);
        }
        // From KitKat on, lay the content out behind the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the translucent flag is cleared and the bar colour is made
            // transparent, so the content drawn behind it shows through.
            globalFunctions.setTranslucentStatusFlag(window, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        if (getIntent() != null) {
            // May be null when the screen is opened by id; setThisPage only runs after a server
            // reply has replaced it.
            detail = (ProductModel) getIntent().getSerializableExtra(BUNDLE_PRODUCT_DETAIL_ACTIVITY_PRODUCT_MODEL);
            detailID = getIntent().getStringExtra(BUNDLE_PRODUCT_DETAIL_ACTIVITY_PRODUCT_ID);
        }

        // The adapter starts with an empty list; pages appear once setThisPage fills galleryList
        // and notifies it.
        adapter = new ViewPagerAdapter(ProductDetailActivity.this, galleryList);
        mPager.setAdapter(adapter);


        final CirclePageIndicator indicator = findViewById(R.id.indicator);

        indicator.setViewPager(mPager);

        // Converts dp to pixels for the indicator; for example, with density 2.0 the radius of 5
        // becomes 10 pixels.
        final float density = getResources().getDisplayMetrics().density;

        //Set circle indicator radius
        indicator.setRadius(5 * density);

        final Handler handler = new Handler();
        // Runs on the main thread and shows page currentPage, then increments it. With NUM_PAGES
        // 3, ticks show pages 0, 1 and 2 and leave currentPage at 3, so the next tick resets it to
        // 0 and the cycle repeats.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                ProductDetailActivity.mPager.setCurrentItem(currentPage++, true);
            }
        };

        // The timer thread cannot touch views, so each tick only posts Update to the handler made
        // on the main thread. The first tick comes after 5000 ms and later ticks every 5000 ms.
        // onDestroy cancels the timer.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);
            }
        }, 5000, 5000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with the page now shown, so after a swipe the next
                // tick counts on from there.
                currentPage = position;

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Draws every field from detail and reattaches the two button listeners; it is called after
     * each ProductModel reply. The listeners read detail when clicked, so they always act on the
     * latest reply.
     */
    private void setThisPage() {
        if (detail != null) {
            // Clearing before refilling drops the previous reply's images, so no images repeat
            // after a redraw.
            galleryList.clear();

            if (detail.getGalleryList() != null) {
                galleryList.addAll(detail.getGalleryList());
            }
            // The slideshow wraps at this size; a product without a gallery gives 0 pages.
            NUM_PAGES = galleryList.size();
            if (adapter != null) {
                synchronized (adapter) {
                    adapter.notifyDataSetChanged();
                }
            }

            // Any quantity above 0 hides the out-of-stock image, and 0 or below shows it.
            outOfStock_iv.setVisibility(detail.getQuantity() > 0 ? View.GONE : View.VISIBLE);

            // Being in the cart takes priority over stock, so the button reads go-to-cart even
            // when the quantity is 0; otherwise only a quantity of exactly 0 gives the
            // out-of-stock label.
            if (detail.isCart()) {
                tv_add_to_cart.setText(R.string.goto_cart);
            } else {
                if (detail.getQuantity() == 0) {
                    tv_add_to_cart.setText(R.string.out_of_stock);
                } else {
                    tv_add_to_cart.setText(R.string.add_to_cart);
                }

            }

            if (detail.getName() != null) {
                tv_title.setText(detail.getName());
            }

            if (detail.getBrand_title() != null) {
                tv_subTitle.setText(detail.getBrand_title());
            }

            // Hidden first, so a missing offer or a null discount string leaves the badge hidden.
            discountString_ll.setVisibility(View.GONE);
            if (detail.getOffer() != null) {
                String discountString = globalFunctions.getDiscountString(detail.getOffer(), detail.getCurrency());
                discountString_tv.setText(discountString);
                discountString_ll.setVisibility(discountString != null ? View.VISIBLE : View.GONE);
            }

            // With an offer, tv_price shows the formatted offer price and tv_offer_price shows the
            // original price struck through. For example, price 200 and offer price 150 in
            // currency C give "C 150" as formatted by getPriceStringFromDecimal, and a struck "C
            // 200". With no offer, only the formatted price is shown.
            if (detail.getOffer_price() > 0) {
                tv_offer_price.setVisibility(View.VISIBLE);
                tv_price.setText(detail.getCurrency() + " " + globalFunctions.getPriceStringFromDecimal(detail.getOffer_price()));
                tv_offer_price.setText(detail.getCurrency() + " " + detail.getPrice());
                // OR-ing in the strike flag keeps whatever paint flags the view already had.
                tv_offer_price.setPaintFlags(tv_offer_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tv_price.setText(detail.getCurrency() + " " + globalFunctions.getPriceStringFromDecimal(detail.getPrice()));
                tv_offer_price.setVisibility(View.GONE);
            }

            if (detail.isWishList()) {
                tv_add_to_wishlist.setText(R.string.wishlisted);
            } else {
                tv_add_to_wishlist.setText(R.string.add_to_wishlist);
            }

        }


        // A logged-in user adds straight away; otherwise the login screen is opened with the
        // WISHLIST return type and the current product.
        tv_add_to_wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (globalFunctions.isLoggedIn()) {
                    addToWishList(context);
                } else {
                    Intent intent = LoginActivity.newInstance(activity, GlobalVariables.LOGIN_RETURN_TYPE.WISHLIST, detail);
                    activity.startActivity(intent);
                }
            }
        });

        // Logged in with stock above 0: adds to the cart, or, if the product is already in the
        // cart, finishes this screen and opens the cart list. Logged in with no stock: shows the
        // out-of-stock popup. Not logged in: opens login with the CART return type.
        tv_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (globalFunctions.isLoggedIn()) {
                    if (detail.getQuantity() > 0) {

                        if (!detail.isCart()) {
                            addToCart(activity);
                        } else {
                            // Finishes the instance held in the static activity field before the
                            // cart list is started.
                            closeThisActivity();
                            Intent intent = new Intent(ProductDetailActivity.this, CartListActivity.class);
                            startActivity(intent);
                        }
                    } else {

                        globalFunctions.displayErrorMessaagePopUp(activity, activity.getString(R.string.out_of_stock), activity.getString(R.string.out_of_stock_message));
                    }
                } else {
                    Intent intent = LoginActivity.newInstance(activity, GlobalVariables.LOGIN_RETURN_TYPE.CART, detail);
                    activity.startActivity(intent);
                }

            }
        });

        // The description is run through getHTMLString before display; a null description leaves
        // the text view as it is.
        if (detail.getDescription() != null) {
            ll_specification.setVisibility(View.GONE);
            tv_description.setText(globalFunctions.getHTMLString(detail.getDescription()));
        } else {
            ll_specification.setVisibility(View.GONE);
        }

        // The specification also counts as absent when it is the literal text "null" in any letter
        // case; in that case its text view is hidden.
        if (detail.getSpecification() != null && !detail.getSpecification().equalsIgnoreCase("null")) {
            ll_specification.setVisibility(View.GONE);
            tv_sepcification.setText(globalFunctions.getHTMLString(detail.getSpecification()));
        } else {
            ll_specification.setVisibility(View.GONE);
            tv_sepcification.setVisibility(View.GONE);
        }

    }

    /**
     * Can be called from any thread, because both branches post the view change through
     * runOnUiThread on the stored activity. A count of 0 hides the badge text, and any other count
     * shows it as a number.
     */
    public static void setCartCount(int count) {
        if (cart_notification_layout != null) {
            final TextView tv = cart_notification_layout.findViewById(R.id.actionbar_badge_cart_textview);

            if (count == 0) {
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
                        // Concatenating with an empty string turns the int into its decimal text,
                        // so 3 becomes "3".
                        tv.setText(count + "");
                    }
                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        MenuItem item = menu.findItem(R.id.action_cart);
        MenuItemCompat.setActionView(item, R.layout.actionbar_badge_cart_layout);
        cart_notification_layout = (RelativeLayout) MenuItemCompat.getActionView(item);

        cart_notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (globalFunctions.isLoggedIn()) {
                    Intent intent = new Intent(context, CartListActivity.class);
                    startActivity(intent);
                }
            }
        });

        globalFunctions.setCartCount(globalFunctions.getCartCount());

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        MenuItem item = menu.findItem(R.id.action_cart);
        MenuItemCompat.setActionView(item, R.layout.actionbar_badge_cart_layout);
        cart_notification_layout = (RelativeLayout) MenuItemCompat.getActionView(item);


        cart_notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (globalFunctions.isLoggedIn()) {
                    Intent intent = new Intent(context, CartListActivity.class);
                    startActivity(intent);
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
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_search:
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
                break;
        }

        return false;
    }

    @Override
    protected void onResume() {

        globalFunctions.setCartCount(globalFunctions.getCartCount());
        loadProducts(context);
        super.onResume();
        // Clears the toolbar title text, so no title is shown beside the back icon.
        toolbar_title.setText("");

    }

    /**
     * Sends the current detail to the server. Only a ProductModel reply is used: it replaces
     * detail and redraws the page. Any other successful reply is ignored, and failures and errors
     * are shown as a message against mainView.
     */
    private void addToWishList(final Context context) {
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.addToWish(context, detail, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                if (context != null) {
                    if (response instanceof ProductModel) {
                        Log.d(TAG, "Response: " + response.toString());
                        detail = (ProductModel) response;
                        setThisPage();
                    }
                }
            }

            @Override
            public void OnFailureFromServer(String response) {
                if (context != null) {
                    globalFunctions.displayMessaage(activity, mainView, response);
                    Log.d(TAG, "Failure : " + response);
                }
            }

            @Override
            public void OnError(String response) {
                if (context != null) {
                    globalFunctions.displayMessaage(activity, mainView, response);
                    Log.d(TAG, "Error : " + response);
                }
            }
        }, "AddToWishlist");
    }

    /**
     * Adds one unit of the current product. A ProductModel reply redraws the page. A StatusModel
     * reply shows its message; if its status is true, the product is fetched again and the cart
     * count is set from the reply's extra value.
     */
    private void addToCart(final Context context) {
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.addToCart(context, detail, 1, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                if (response instanceof ProductModel) {
                    Log.d(TAG, "Response: " + response.toString());
                    detail = (ProductModel) response;
                    setThisPage();
                } else if (response instanceof StatusModel) {
                    StatusModel model = (StatusModel) response;
                    globalFunctions.displayMessaage(activity, mainView, model.getMessage());
                    if (model.isStatus()) {
                        loadProducts(context);
                        try {
                            // The extra is parsed as a decimal int; if it is missing or not a
                            // number, the exception is swallowed and the badge keeps its old
                            // count.
                            globalFunctions.setCartCount(Integer.parseInt(model.getExtra()));
                        } catch (Exception ex) {
                        }
                    }
                }
            }

            @Override
            public void OnFailureFromServer(String response) {
                if (context != null) {
                    globalFunctions.displayMessaage(activity, mainView, response);
                    Log.d(TAG, "Failure : " + response);
                }
            }

            @Override
            public void OnError(String response) {
                if (context != null) {
                    globalFunctions.displayMessaage(activity, mainView, response);
                    Log.d(TAG, "Error : " + response);
                }
            }
        }, "AddToWishlist");
    }

    /**
     * Shows the loading state, then asks for the product by detailID. A success goes to
     * validateProductsResponse. A failure or error shows the error page with a retry button and
     * hides the global progress.
     */
    private void loadProducts(final Context context) {
        showLoading();
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getProdutDetail(context, detailID, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                if (context != null) {
                    validateProductsResponse(response);
                }
            }

            @Override
            public void OnFailureFromServer(String response) {
                if (context != null) {
                    showErrorPage();
                    globalFunctions.hideProgress();
                    Log.d(TAG, "Failure : " + response);
                }
            }

            @Override
            public void OnError(String response) {
                if (context != null) {
                    showErrorPage();
                    globalFunctions.hideProgress();
                    Log.d(TAG, "Error : " + response);
                }
            }
        }, "loadProducts");
    }

    /**
     * Any reply that is not a StatusModel is cast to ProductModel, shown, and stored as detail.
     */
    private void validateProductsResponse(Object response) {
        // A status reply means the product could not be loaded
        if (response instanceof StatusModel) {
            StatusModel model = (StatusModel) response;
            final AlertDialog alertDialog = new AlertDialog(context);
            // The dialog cannot be cancelled, so pressing OK is the only way out, and OK also
            // finishes the screen.
            alertDialog.setCancelable(false);
            alertDialog.setIcon(R.drawable.app_icon);
            alertDialog.setTitle(getString(R.string.empty_list));
            alertDialog.setMessage(model.getMessage());
            alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    closeThisActivity();
                }
            });
            alertDialog.show();
        } else {
            showContent();
            Log.d(TAG, "Response: " + response.toString());
            detail = (ProductModel) response;
            setThisPage();
        }
    }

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

    private void showErrorPage() {
        if (progressActivity != null) {
            // The retry button starts loadProducts again, which switches the layout back to its
            // loading state first.
            progressActivity.showError(getResources().getDrawable(R.drawable.ic_logo), getString(R.string.noConnection), getString(R.string.noConnectionErrorMessage), getString(R.string.tryAgain), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadProducts(context);
                }
            });
        }
    }

    private void showLoading() {
        if (progressActivity != null) {
            progressActivity.showLoading();
        }
    }

    /**
     * Static, so the login and cart flows can finish this screen; the null check covers calls made
     * before any instance has been created.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }

    }


    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        closeThisActivity();
        super.onBackPressed();
    }

}
