/*
 * Shows the wish list as a two-column grid, fetching ten products per page from the server as the
 * user scrolls down, and handles deleting items and moving items to the cart. onCreate builds the
 * toolbar and grid and requests the first page; the scroll listener requests further pages, and
 * each successful page is merged in by setUpList before index advances. The paging state (index,
 * preLast, dataEnd, loadingList) is shared by the scroll listener, onResume and the server
 * callbacks. Static fields hold the current activity, toolbar and cart badge so the static methods
 * setTitle, setCartCount and closeThisActivity can reach whichever instance was created last (the
 * activity field: created or resumed last).
 */
package sa.seldetro.app.gamingcommerce.wish_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vlonjatg.progressactivity.ProgressConstraintLayout;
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
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;
import sa.seldetro.app.gamingcommerce.services.model.WishListModel;

/**
 * Implements WishListener so the adapter's rows can report delete requests back through
 * OnDeleteInvoked.
 */
public class WishListActivity extends AppCompatActivity implements WishListener {
    public static final String TAG = "WishListActivity";
    Context context = null;
    /**
     * Every onCreate overwrites these statics, so the static helpers always act on the most
     * recently created instance of this screen; onResume points activity back at the screen in
     * front.
     */
    static Activity activity;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    static Window window;
    static Toolbar toolbar;
    static TextView toolbar_title;
    static ActionBar actionBar;

    static Menu menu;
    /**
     * Public so setCartCount can find the badge text view. It stays null until the options menu
     * has been built, and until then setCartCount does nothing.
     */
    public static RelativeLayout cart_notification_layout;

    private boolean exitMsgFlag = false;

    static String mTitle;
    /**
     * Holds the last values passed to setTitle. Zero means the toolbar background is left
     * unchanged.
     */
    static int mResourceID = 0, titleResourseID = 0;

    View mainView;
    GridLayoutManager layoutManager;
    RecyclerView recyclerView;
    WishListAdapter adapter;

    /**
     * index is the next page number to request, starting at 0. preLast is the item count at which
     * the last scroll-triggered load fired, so staying at the same bottom position does not fire
     * again.
     */
    int index = 0, preLast = 0;
    /**
     * dataEnd becomes true once a page returns fewer than ten products. After that, scrolling
     * stops requesting pages.
     */
    boolean dataEnd = false, loadingList = false;

    int visibleItemCount = 0, totalItemCount = 0, pastVisiblesItems = 0;

    /**
     * details collects every page loaded so far. list holds the same products and is the instance
     * the adapter was given, so it is cleared and refilled in place rather than replaced.
     */
    WishListModel details = null;
    List<ProductModel> list = new ArrayList<>();

    ProgressConstraintLayout progressActivity;
    DilatingDotsProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wish_list_activity);

        context = WishListActivity.this;
        activity = WishListActivity.this;

        window = getWindow();

        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        toolbar = findViewById(R.id.tool_bar);
        // The layout flags set below let the window draw under the status bar. The top padding
        // keeps the toolbar content below it.
        toolbar.setPadding(0, globalFunctions.getStatusBarHeight(), 0, 0);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setContentInsetsAbsolute(0, 0);

        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        // On KitKat only, the translucent flag is the way to get a see-through status bar.
        // Lollipop and later also get a transparent colour further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            globalFunctions.setTranslucentStatusFlag(window, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            globalFunctions.setTranslucentStatusFlag(window, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        index = 0;
        preLast = 0;
        dataEnd = false;

        progressActivity = findViewById(R.id.details_progressActivity);
        progressBar = findViewById(R.id.extraProgressBar);
        recyclerView = findViewById(R.id.rv_wish);
        mainView = recyclerView;
        // Two columns per row.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setHasFixedSize(true);
        adapter = new WishListAdapter(activity, list, this);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                DividerItemDecoration.HORIZONTAL);
        // Context.getDrawable(int) exists only from API 21, so older devices go through Resources
        // instead.
        itemDecoration.setDrawable((Build.VERSION.SDK_INT) >= Build.VERSION_CODES.LOLLIPOP ?
                activity.getDrawable(R.drawable.grid_divider_grey)
                : getResources().getDrawable(R.drawable.grid_divider_grey));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The details field starts as null and nothing before this line sets it, so a freshly
        // created screen always takes the else branch and requests page 0.
        if (details != null)
            setUpList(details);
        else {
            //Initialize Variables
            index = 0;
            preLast = 0;
            dataEnd = false;
            details = null;
            //Load Details List
            loadList(context);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the bottom, so upward scrolls are ignored.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (!isDataEnd() && !isLoadingList()) {
                        // Example: 20 items are loaded, the first visible position is 16 and 4
                        // children are attached. 16 + 4 >= 20, and lastItem 20 equals the total.
                        // preLast was 0, so it becomes 20 and the next page is requested. Further
                        // scroll events at 20 do nothing until the total grows.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            int lastItem = pastVisiblesItems + visibleItemCount;

                            if (lastItem == totalItemCount) {
                                if (preLast != lastItem) {
                                    //to avoid multiple calls for last item
                                    preLast = lastItem;

                                    if (!isDataEnd())
                                        loadList(context);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public boolean isLoadingList() {
        return loadingList;
    }

    public void setLoadingList(boolean loadingList) {
        this.loadingList = loadingList;
    }

    @Override
    protected void onResume() {
        // The screen in front is the one closeThisActivity and setCartCount act on.
        activity = this;
        setTitle(getString(R.string.wishlist), 0, 0);

        // A non-zero index means at least one page has already loaded. Clearing details makes the
        // next setUpList replace the list instead of appending to it, so the grid is rebuilt from
        // page 0.
        if (index != 0) {
            //Reset variables
            index = 0;
            preLast = 0;
            dataEnd = false;
            details = null;
            loadList(context);
        }

        super.onResume();
    }

    public boolean isExitMsgFlag() {
        return exitMsgFlag;
    }

    public void setExitMsgFlag(boolean exitMsgFlag) {
        this.exitMsgFlag = exitMsgFlag;
    }

    /**
     * To set the details list to the Recycler view
     **/
    private void setUpList(WishListModel newDetails) {
        if (newDetails != null && this.list != null) {
            List<ProductModel> newList = new ArrayList<>();

            if (details != null) {
                newList.addAll(details.getProductList());
            }

            newList.addAll(newDetails.getProductList());

            if (details == null)
                details = newDetails;
            else
                details.setProductList(newList);

            // The adapter's list is refilled from details after every merge, so it always mirrors
            // every loaded page in order.
            list.clear();
            list.addAll(details.getProductList());

            if (adapter != null)
                synchronized (adapter) {
                    adapter.notifyDataSetChanged();
                }

            // A first page with no products shows the empty page instead of a blank grid.
            if (list.size() > 0) {
                showContent();
            } else {
                showEmptyPage();
            }
        }
    }

    /**
     * To collect the items that have a quantity and add them to the cart
     **/
    private void getWishlistToCartData(Context context) {
        WishListModel details = new WishListModel();
        List<ProductModel> list = new ArrayList<>();

        //Get items that have a quantity
        for (int i = 0, len = this.list.size(); i < len; i++) {
            ProductModel productModel = this.list.get(i);
            if (productModel.getQuantity() > 0) {
                list.add(productModel);
            }
        }

        if (list.size() > 0) {
            details.setProductList(list);
            addAllToCart(context, details);
        } else {
            globalFunctions.displayMessaage(activity, mainView, getString(R.string.quantityUnavailable));
        }
    }

    /**
     * To set the quantity of the items in the list to zero
     **/
    private void InitializeAllQuantity(boolean opened) {
        //Clean all the quantity values
        if (opened) {
            for (int i = 0, len = this.list.size(); i < len; i++) {
                this.list.get(i).setQuantity(0);
            }

            synchronized (adapter) {
                adapter.notifyDataSetChanged();
            }

            globalFunctions.closeAllActivities();
            Intent intent = new Intent(context, CartListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * To remove the selected item at specified position, animating it
     **/
    public void removeItem(int index, WishListModel details) {
        // getChildAt counts only attached views, so the adapter position is converted by
        // subtracting the first visible position. Example: position 7 with first visible 4 gives
        // child 3.
        index -= ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition(); // this is needed
        View view = recyclerView.getChildAt(index);

        // A visible row slides out over 500 ms before the list is replaced. An off-screen row has
        // nothing to animate, so the list is replaced at once.
        if (view != null) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
            anim.setDuration(500);
            recyclerView.getChildAt(index).startAnimation(anim);

            final int finalIndex = index;
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.d(TAG, "Index : " + finalIndex);
                    list.clear();
                    // Clearing the stored details makes setUpList take the passed model as the
                    // whole list instead of appending it.
                    WishListActivity.this.details = null;
                    setUpList(details);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            list.clear();
            WishListActivity.this.details = null;
            setUpList(details);
        }
    }

    /**
     * To set the title to the toolbar
     * Every time used in the OnResume() to set title for specific Activity
     **/
    public static void setTitle(String title, int titleResourseID, int mResourceID) {
        WishListActivity.mTitle = title;

        if (mResourceID != 0)
            WishListActivity.mResourceID = mResourceID;
        else
            WishListActivity.mResourceID = 0;

        if (titleResourseID != 0)
            WishListActivity.titleResourseID = titleResourseID;
        else
            WishListActivity.titleResourseID = 0;

        restoreToolbar();
    }

    /**
     * To restore the toolbar title and background
     **/
    private static void restoreToolbar() {
        Log.d(TAG, "Restore Tool Bar");

        if (actionBar != null) {
            Log.d(TAG, "Restore Action Bar not Null");

            Log.d(TAG, "Title : " + mTitle);
            // The title goes into the custom TextView, and the action bar's own title is blanked
            // so the text does not appear twice.
            toolbar_title.setText(mTitle);

            if (WishListActivity.mResourceID != 0)
                toolbar.setBackgroundResource(WishListActivity.mResourceID);

            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Bottom dots indicator used for pages after the first, so the products already shown stay
     * visible while more load.
     */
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

    /**
     * To load the List of details according to Index
     **/
    private void loadList(Context context) {
        Log.d(TAG, "Index : " + index);
        Log.d(TAG, "DataEnd : " + isDataEnd());
        Log.d(TAG, "PreLast : " + preLast);

        if (index == 0)
            showLoading();
        else
            showExtraLoading();

        ServicesMethodsManager servicesManager = new ServicesMethodsManager();
        // 10 items per page
        servicesManager.getWishList(context, getIndex(), globalVariables.LIST_REQUEST_SIZE, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                // Callbacks that arrive after the activity has started finishing skip all UI work.
                if (!isFinishing()) {
                    // index is read when the response arrives, not when the request was sent, so
                    // this check decides which indicator to clear.
                    if (index == 0)
                        showContent();
                    else
                        hideExtraLoading();

                    Log.d(TAG, "Response : " + response.toString());

                    setLoadingList(false);

                    WishListModel details = (WishListModel) response;
                    setUpList(details);
                    // Example: pages of 10, 10 and 3 products leave index at 3, hold 23 products
                    // and set dataEnd after the third page.
                    setIndex(index + 1);

                    if (details.getProductList().size() < globalVariables.LIST_REQUEST_SIZE)
                        setDataEnd(true);
                }
            }

            @Override
            public void OnFailureFromServer(String response) {
                if (!isFinishing()) {
                    // A failure on the first page has nothing to show, so the error page with a
                    // retry button appears. Later failures keep the loaded items and only show a
                    // message.
                    if (index == 0)
                        showErrorPage();
                    else {
                        hideExtraLoading();
                        // Lets the next scroll to the bottom ask for this page again.
                        preLast = 0;
                    }

                    globalFunctions.displayMessaage(activity, mainView, response);
                    Log.d(TAG, "Failure : " + response);
                }
            }

            @Override
            public void OnError(String error) {
                if (!isFinishing()) {
                    if (index == 0)
                        showErrorPage();
                    else {
                        hideExtraLoading();
                        // Lets the next scroll to the bottom ask for this page again.
                        preLast = 0;
                    }

                    globalFunctions.displayMessaage(activity, mainView, error);
                    Log.d(TAG, "Error : " + error);
                }
            }
        }, "WishList");
    }

    /**
     * A delete may be answered with a full WishListModel or with a StatusModel. A WishListModel
     * replaces the whole list; details is cleared first so setUpList does not append it.
     */
    private void validateDelete(Object response, int position) {
        if (response instanceof WishListModel) {
            if (list == null)
                list = new ArrayList<>();

            list.clear();
            details = null;

            setUpList((WishListModel) response);
        } else if (response instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) response;
            // A true status removes just the deleted row locally by its adapter position, from the
            // loaded pages too, so a later page merge does not bring it back. A false status leaves
            // the list as it is and shows the server's message in a popup.
            if (statusModel.isStatus()) {
                list.remove(position);
                if (details != null)
                    details.getProductList().remove(position);
                adapter.notifyDataSetChanged();
            } else
                globalFunctions.displayErrorMessaagePopUp(activity, getString(R.string.error), statusModel.getMessage());
        }
    }

    /**
     * Delete the product from the wish list
     **/
    private void deleteWishListItem(Context context, int index, int position, ProductModel productModel) {
        globalFunctions.showProgress(activity, getString(R.string.deleting));

        ServicesMethodsManager servicesManager = new ServicesMethodsManager();
        Log.d(TAG, "Index(Delete):" + index);
        servicesManager.deleteWish(context, index, globalVariables.LIST_REQUEST_SIZE, productModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                // hideProgress runs before the isFinishing check, so the dialog is dismissed on
                // every outcome.
                globalFunctions.hideProgress();

                if (!isFinishing()) {
                    Log.d(TAG, "Response : " + response.toString());
                    globalFunctions.displayMessaage(activity, mainView, getString(R.string.removed_from_wishlist));

                    validateDelete(response, position);
                }
            }

            @Override
            public void OnFailureFromServer(String response) {
                globalFunctions.hideProgress();

                if (!isFinishing()) {
                    globalFunctions.displayMessaage(activity, mainView, response);
                    Log.d(TAG, "Failure : " + response);
                }
            }

            @Override
            public void OnError(String error) {
                globalFunctions.hideProgress();

                if (!isFinishing()) {
                    globalFunctions.displayMessaage(activity, mainView, error);
                    Log.d(TAG, "Error : " + error);
                }
            }
        }, "Wish-Delete");
    }

    /**
     * To add the data to the cart
     **/
    private void addAllToCart(Context context, WishListModel details) {
        ServicesMethodsManager servicesManager = new ServicesMethodsManager();
        servicesManager.addMultipleToCart(context, details, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                globalFunctions.hideProgress();

                if (context != null)
                    if (!isFinishing()) {
                        Log.d(TAG, "Response : " + response.toString());
                        StatusModel status = (StatusModel) response;

                        if (status != null) {
                            try {
                                // The new cart count arrives as text in status.getExtra. If it
                                // cannot be parsed, the exception is swallowed and the badge keeps
                                // its old count.
                                globalFunctions.setCartCount(Integer.parseInt(status.getExtra()));
                            } catch (Exception e) {
                            }

                            InitializeAllQuantity(status.isStatus());
                        }

                        globalFunctions.displayMessaage(activity, mainView, status.getMessage());
                    }
            }

            @Override
            public void OnFailureFromServer(String response) {
                if (!isFinishing()) {
                    globalFunctions.displayMessaage(activity, mainView, response);
                    Log.d(TAG, "Failure : " + response);
                }
            }

            @Override
            public void OnError(String error) {
                if (!isFinishing()) {
                    globalFunctions.displayMessaage(activity, mainView, error);
                    Log.d(TAG, "Error : " + error);
                }
            }
        }, "Wish-Multiple-To-Cart");
    }

    private void showLoading() {
        if (progressActivity != null)
            progressActivity.showLoading();
    }

    private void showContent() {
        if (progressActivity != null)
            progressActivity.showContent();
    }

    private void showErrorPage() {
        // The retry button calls loadList with the current index. After a first-page failure that
        // index is still 0, because it only advances on success.
        if (progressActivity != null)
            progressActivity.showError(
                    getResources().getDrawable(R.drawable.app_icon),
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

    private void showEmptyPage() {
        if (progressActivity != null)
            progressActivity.showEmpty(
                    getResources().getDrawable(R.drawable.ic_wishlist_empty),
                    getString(R.string.emptyWishListTitle),
                    getString(R.string.emptyWishList));
    }

    //********************************Activity Bar Menu************************
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The menu is cleared before inflating so that repeated calls do not add duplicate items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);

        WishListActivity.menu = menu;

        MenuItem item = menu.findItem(R.id.action_cart);
        // The cart item shows a custom badge layout. Its view is kept in the static field so
        // setCartCount can update the number from anywhere.
        MenuItemCompat.setActionView(item, R.layout.actionbar_badge_cart_layout);
        cart_notification_layout = (RelativeLayout) MenuItemCompat.getActionView(item);

        cart_notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge opens the cart only when globalFunctions.isLoggedIn() returns true;
                // otherwise the tap does nothing.
                if (globalFunctions.isLoggedIn()) {
                    Intent intent = new Intent(context, CartListActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Redraws the badge on the newly inflated view using the stored cart count.
        globalFunctions.setCartCount(globalFunctions.getCartCount());

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);

        WishListActivity.menu = menu;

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

    /**
     * To control the number sets on to the cart count
     **/
    public static void setCartCount(final int count) {
        if (cart_notification_layout != null) {
            final TextView tv = cart_notification_layout.findViewById(R.id.actionbar_badge_cart_textview);
            try {
                if (activity != null) {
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
                                tv.setText(count + "");
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_cart needs no handling here because the badge view receives the clicks itself.
        // Every path returns false.
        switch (item.getItemId()) {
            case R.id.action_cart:
                break;
            case android.R.id.home: //for back button on action bar
                closeThisActivity();
                break;
            case R.id.action_search:
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
                break;
        }
        return false;
    }

    //*******************************************************************
    @Override
    public void onBackPressed() {
        // Finishes the instance held in the static activity field, which is this screen once
        // onResume has run.
        closeThisActivity();
    }

    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    public void OnDeleteInvoked(int position, ProductModel productModel) {
        int index = this.index;
        if (index > 0)
            index -= 1;

        deleteWishListItem(context, index, position, productModel);
    }
}
