/*
 * Shows the user's orders as a scrolling list that is loaded from the server one page at a time,
 * with a cart badge and a search action in the toolbar. onStart resets the paging state and
 * requests the first page. loadOrders sends each request, and its callback hands the page to
 * setUpList, advances index, and sets dataEnd once a page arrives shorter than LIST_REQUEST_SIZE.
 * The scroll listener asks for the next page when the last row comes into view. index, preLast,
 * dataEnd, details and list are shared by these paths, and list is the same object the adapter
 * reads.
 */
package sa.seldetro.app.gamingcommerce.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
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

public class OrderListActivity extends AppCompatActivity {
    public static final String TAG = "OrderListActivity";
    /**
     * Kept static so the static setCartCount and closeThisActivity can reach the instance last
     * created or resumed; each onCreate and onResume overwrites it, and its onDestroy clears it.
     */
    static Activity activity;
    Context context = null;
    Window window = null;
    Toolbar toolbar;
    ActionBar actionBar;
    TextView toolbar_title;
    ImageView tool_bar_logo;
    public Menu menu;
    /**
     * Static so setCartCount can update the badge without an instance; it holds the badge view
     * from the most recent menu inflation, and is cleared with activity.
     */
    public static RelativeLayout cart_notification_layout;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    OrderListAdapter adapter;

    /**
     * index is the number of the next page to request; 0 means the first page, which uses the
     * full-screen loader instead of the bottom dots.
     */
    int titleResourseID;
    int mResourceID;
    String mTitle;
    int index = 0;
    /**
     * preLast is the item count at which the scroll listener last fired a request, so one bottom
     * position triggers only one load.
     */
    int preLast = 0;
    boolean dataEnd = false;
    boolean loadingList = false;

    public View mainView;
    ProgressRelativeLayout progressActivity;
    DilatingDotsProgressBar progressBar;

    /**
     * details holds every order page merged so far; onStart sets it to null, and the next page
     * then becomes details itself.
     */
    OrderListModel details = new OrderListModel();

    /**
     * This exact instance is given to the adapter, so it is cleared and refilled in place, never
     * reassigned.
     */
    List<OrderModel> list = new ArrayList<OrderModel>();

    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        context = this;
        activity = this;
        window = this.getWindow();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        index = 0;
        preLast = 0;
        dataEnd = false;
        progressActivity = findViewById(R.id.details_progressActivity);
        progressBar = findViewById(R.id.extraProgressBar);
        recyclerView = findViewById(R.id.products_list_fragment_listView);
        mainView = recyclerView;
        toolbar = findViewById(R.id.tool_bar);
        tool_bar_logo = findViewById(R.id.tool_bar_logo);
        // The top padding equals the status bar height because the window flags below let the
        // layout draw under the status bar.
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
        // On KitKat, but below Lollipop, only the translucent flag is available; Lollipop and
        // later also get a fully transparent status bar colour below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            globalFunctions.setTranslucentStatusFlag(window, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            globalFunctions.setTranslucentStatusFlag(window, true);

            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        layoutManager = new LinearLayoutManager(context);

        // The adapter keeps a reference to list, so later changes to list show up after
        // notifyDataSetChanged.
        adapter = new OrderListAdapter(activity, list);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        if (details == null) {
            index = 0;
            preLast = 0;
            dataEnd = false;
            details = null;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                //Check Scroll Down
                if (dy > 0) {
                    // visibleItemCount is the number of rows on screen, totalItemCount is the
                    // number of rows in the adapter, and pastVisiblesItems is the position of the
                    // first visible row.
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (!isDataEnd() && !isLoadingList())
                    {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            // For example, with 5 rows visible from position 15 in a list of 20,
                            // lastItem is 20, which equals the total, so a load fires unless
                            // preLast is already 20.
                            int lastItem = pastVisiblesItems + visibleItemCount;
                            if (lastItem == totalItemCount)
                            {
                                // preLast stays at this count until the list grows or a failed
                                // request resets it to 0, so repeated scroll events at the same
                                // bottom do not send duplicate requests.
                                if (preLast != lastItem) //to avoid multiple calls for last item
                                {
                                    preLast = lastItem;
                                    if (!isDataEnd())
                                        loadOrders(context);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    int visibleItemCount = 0;
    int totalItemCount = 0;
    int pastVisiblesItems = 0;

    /**
     * Appends a newly received page to the accumulated orders and refreshes the adapter from the
     * result. A null page, or a page whose order list is null, is ignored.
     */
    private void setUpList(OrderListModel model) {
        if (model != null && model.getOrderListModels() != null && list != null) {
            // Builds a new list with the earlier orders first and the new page after them, so the
            // order in which pages arrive is kept on screen.
            List<OrderModel> tempListItems = new ArrayList<OrderModel>();
            if (details != null)
                tempListItems.addAll(details.getOrderListModels());
            tempListItems.addAll(model.getOrderListModels());
            if (details != null)
                details.setOrderListModels(tempListItems);
            else
                details = model;
            // The list is refilled in place rather than replaced, because the adapter holds this
            // instance.
            list.clear();
            list.addAll(details.getOrderListModels());
            if (adapter != null) {
                synchronized (adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
            // An empty result after the first page shows the empty-orders page; otherwise the list
            // is shown.
            if (list.size() > 0)
                showContent();
            else
                showEmptyPage();
        }
    }

    private void loadOrders(Context context) {
        // The first page covers the whole screen with the loader; later pages show only the dots
        // under the list.
        if (index == 0)
            showLoading();
        else
            showExtraLoading();

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getOrders(context, index, globalVariables.LIST_REQUEST_SIZE, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object result) {
                if (context != null) {
                    Log.d(TAG, "Response: " + result.toString());
                    if (index == 0)
                        showContent();
                    else
                        hideExtraLoading();
                    setLoadingList(false);
                    OrderListModel items = (OrderListModel) result;
                    setUpList(items);
                    // The index advances only on success, so after a failure the same page is
                    // requested again.
                    setIndex(index + 1);
                    // A short page means the server has no more orders. For example, if
                    // LIST_REQUEST_SIZE were 10 and 7 orders arrived, dataEnd becomes true and
                    // scrolling stops requesting.
                    if (items.getOrderListModels() != null) {
                        if (items.getOrderListModels().size() < globalVariables.LIST_REQUEST_SIZE)
                            setDataEnd(true);
                    }
                }
            }

            @Override
            public void OnFailureFromServer(String failureResult) {
                if (context != null) {
                    globalFunctions.displayMessaage(activity, mainView, failureResult);
                    Log.d(TAG, "Failure : " + failureResult);
                    // If the first page fails, the content view is shown with whatever list holds,
                    // and the message goes to the snackbar or toast area behind mainView.
                    if (index == 0)
                        showContent();
                    else {
                        hideExtraLoading();
                        // Lets the next scroll to the bottom ask for this page again.
                        preLast = 0;
                    }
                }
            }

            @Override
            public void OnError(String errorResult) {
                if (context != null) {
                    globalFunctions.displayMessaage(activity, mainView, errorResult);
                    Log.d(TAG, "Error : " + errorResult);
                    if (index == 0)
                        showContent();
                    else {
                        hideExtraLoading();
                        // Lets the next scroll to the bottom ask for this page again.
                        preLast = 0;
                    }
                }
            }
        }, "loadOrders");
    }

    @Override
    public void onStart() {
        // State is reset every time the screen becomes visible, so coming back from another screen
        // reloads the orders from the first page.
        index = 0;
        preLast = 0;
        dataEnd = false;
        details = null;
        list.clear();
        // The adapter is notified right after the clear so that no stale rows remain while the new
        // first page loads.
        adapter.notifyDataSetChanged();
        loadOrders(context);
        super.onStart();
    }

    @Override
    protected void onResume() {
        // The screen in front is the one the static helpers and back act on.
        activity = this;
        // Refreshes the cart badge when the screen returns, since the cart may have changed
        // elsewhere.
        globalFunctions.setCartCount(globalFunctions.getCartCount());
        super.onResume();
        toolbar_title.setText(R.string.orders);
    }

    private void showExtraLoading() {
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

    private void showLoading() {
        if (progressActivity != null)
            progressActivity.showLoading();
    }

    private boolean isLoading() {
        if (progressActivity != null)
            return progressActivity.isLoadingCurrentState();
        return false;
    }

    private void showContent() {
        if (progressActivity != null)
            progressActivity.showContent();
    }

    private void showEmptyPage() {
        if (progressActivity != null) {
            progressActivity.showEmpty(getResources().getDrawable(R.drawable.ic_orders_empty), getString(R.string.emptyOrderTitle), getString(R.string.emptyOrder));
        }
    }

    private void showErrorPage() {
        if (progressActivity != null) {
            progressActivity.showError(getResources().getDrawable(R.drawable.ic_logo), getString(R.string.noConnection),
                    getString(R.string.noConnectionErrorMessage),
                    getString(R.string.tryAgain), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            index = 1;
                            preLast = 0;
                            dataEnd = false;
                            details = null;
                            loadOrders(context);
                        }
                    });
        }
    }

    public boolean isLoadingList() {
        return loadingList;
    }

    public void setLoadingList(boolean loadingList) {
        this.loadingList = loadingList;
    }

    /**
     * Hides the badge when count is 0 and shows the number otherwise. The change is posted through
     * the stored activity so it can be called from any thread. It does nothing until a menu has
     * been inflated.
     */
    public static void setCartCount(final int count) {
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
                        tv.setText("" + count);
                    }
                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before inflating so that repeated calls do not stack duplicate
        // items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        final MenuItem item_cart = menu.findItem(R.id.action_cart);
        // The cart item is given a custom badge layout, and that view is kept statically for
        // setCartCount.
        MenuItemCompat.setActionView(item_cart,
                R.layout.actionbar_badge_cart_layout);
        cart_notification_layout = (RelativeLayout) MenuItemCompat
                .getActionView(item_cart);
        cart_notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the cart only for a logged-in user; otherwise it does nothing.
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
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The same menu is rebuilt each time the menu is prepared, so the badge view and its
        // static reference are recreated and the count is reapplied.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        final MenuItem item_cart = menu.findItem(R.id.action_cart);
        MenuItemCompat.setActionView(item_cart,
                R.layout.actionbar_badge_cart_layout);
        cart_notification_layout = (RelativeLayout) MenuItemCompat
                .getActionView(item_cart);
        cart_notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Search opens SearchActivity and home goes back; every path returns false.
        switch (id) {
            case R.id.action_search: {
                Intent mIntent = new Intent(context, SearchActivity.class);
                startActivity(mIntent);
                break;
            }
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            default:
                return false;
        }
        return false;
    }

    /**
     * Finishes whichever instance was created or resumed last, via the static reference.
     */
    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the instance held in the static field, which is this one while it is the
        // resumed screen.
        closeThisActivity();
    }

    @Override
    protected void onDestroy() {
        // The static fields are cleared only if they still point to this instance, so a newer
        // instance's references survive this one being destroyed.
        if (activity == this) {
            activity = null;
            cart_notification_layout = null;
        }
        super.onDestroy();
    }

}
