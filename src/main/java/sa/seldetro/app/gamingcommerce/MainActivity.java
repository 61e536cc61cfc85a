/*
 * Hosts the app's drawer-based shop screen and drives what appears in its fragment container.
 * onCreate fetches the city list, checks the app version, sends the FCM token, builds the toolbar
 * and drawer, requests permissions, shows the home fragment or a deep-linked screen, fills the
 * drawer menu from cached categories and registers a local broadcast receiver. Fragments are
 * swapped through replaceFragment, addFragment or overlayFragment, and each passes its title
 * through setTitle to restoreToolbar. Static fields (activity, mainContext,
 * cart_notification_layout, locationintent) are set here so static helpers such as setCartCount
 * and startLocationService can reach this instance, which is why onCreate must run first. Drawer
 * category icons load in the background through NavigationImageTask.
 */
package sa.seldetro.app.gamingcommerce;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import sa.seldetro.app.gamingcommerce.addon.LinkExtractor;
import sa.seldetro.app.gamingcommerce.addon.LoginTypeValidator;
import sa.seldetro.app.gamingcommerce.addon.VersionUpdater;
import sa.seldetro.app.gamingcommerce.cart_list.CartListActivity;
import sa.seldetro.app.gamingcommerce.contact.ContactUsActivity;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.home.HomeFragment;
import sa.seldetro.app.gamingcommerce.location.LocationServices;
import sa.seldetro.app.gamingcommerce.login.LoginActivity;
import sa.seldetro.app.gamingcommerce.orders.OrderListActivity;
import sa.seldetro.app.gamingcommerce.product_list.ProductListFragment;
import sa.seldetro.app.gamingcommerce.profile.ProfileFragment;
import sa.seldetro.app.gamingcommerce.search.SearchActivity;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.CategoryListModel;
import sa.seldetro.app.gamingcommerce.services.model.CategoryModel;
import sa.seldetro.app.gamingcommerce.services.model.CityListModel;
import sa.seldetro.app.gamingcommerce.services.model.CityModel;
import sa.seldetro.app.gamingcommerce.services.model.KeyValueModel;
import sa.seldetro.app.gamingcommerce.services.model.ProfileModel;
import sa.seldetro.app.gamingcommerce.services.model.PushNotificationModel;
import sa.seldetro.app.gamingcommerce.settings.SettingsView;
import sa.seldetro.app.gamingcommerce.sub_category.SubcategoryListFragment;
import sa.seldetro.app.gamingcommerce.view.AlertDialog;
import sa.seldetro.app.gamingcommerce.wish_list.WishListActivity;

/**
 * Receives taps on drawer menu items through onNavigationItemSelected, which setNavigationItems
 * wires up by building the menu with matching item ids.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Besides logging, this string is the fragment tag for category screens and for login-driven
     * screens, so replaceFragment removes the earlier fragment with this tag before adding the
     * next one.
     */
    public static String TAG = "MainActivity";
    FragmentManager mainActivityFM = null;
    Window mainWindow = null;
    /**
     * Points at the running activity once onCreate has run; click handlers and service calls use
     * it as their Context.
     */
    public static Context mainContext = null;
    /**
     * Read by the static helpers startLocationService, stopLocationService and setCartCount, so
     * calling them before onCreate assigns it throws a NullPointerException.
     */
    static Activity activity;
    public static RelativeLayout notification_layout;
    /**
     * Reassigned every time the options menu is inflated, so it always refers to the cart badge
     * view that is currently on screen; setCartCount does nothing while it is still null.
     */
    public static RelativeLayout cart_notification_layout;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    /**
     * Holds the menu most recently passed to onCreateOptionsMenu or onPrepareOptionsMenu.
     */
    public Menu menu;
    /**
     * Assigned in getGuestUserCreation and later handed to languageChange from the drawer's
     * language item.
     */
    private Context context;

    ValueAnimator mVaActionBar;
    int mToolbarHeight;
    Toolbar toolbar;
    /**
     * The toolbar doubles as the anchor view for the error messages shown by displayMessaage.
     */
    View mainView;
    ImageView toolbar_logo;
    TextView toolbar_title;
    /**
     * Toolbar state read by restoreToolbar: the text title, the background resource and the logo
     * resource, where 0 means "none".
     */
    String mTitle;
    int mResourceID;
    int titleResourseID;
    /**
     * Intent extra key that newInstance writes and onCreate reads to open a deep-linked screen.
     */
    public static final String BUNDLE_DEEPLINK_URL = "BundleDeepLinkURL";
    public static LocationServices locServices;
    /**
     * Built once in onCreate and reused by both startLocationService and stopLocationService, so
     * each acts on the same service intent.
     */
    static Intent locationintent;
    /**
     * Replaced whole by each successful getCityList response; showCitiesPopup builds its rows in
     * this list's order so a tapped row index maps straight back to an entry here.
     */
    List<CityModel> cityList = new ArrayList<>();
    /**
     * Kept so showCitiesPopup can tell whether its dialog is already on screen and avoid stacking
     * a second one.
     */
    android.app.AlertDialog citiesPopup = null;

    // Navigation Bar Items
    NavigationView navigationView;
    View navigationHeaderView;
    TextView navigationVersion_tv;
    ActionBar actionBar;


    /**
     * Builds a launch intent that carries a deep-link URL; onCreate turns that URL into a fragment
     * or an activity via LinkExtractor.
     */
    public static Intent newInstance(Context context, String url){
        Intent intent   =   new Intent(context,MainActivity.class);
        intent.putExtra(BUNDLE_DEEPLINK_URL,url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The static references are assigned before any other setup so that later steps in this
        // method and the static helpers find a live activity.
        activity = this;
        mainContext = this;
        mainWindow = getWindow();
        mainActivityFM = getSupportFragmentManager();
        // Shared helpers and constants come from the application-wide AppController rather than
        // being created per activity.
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        //Get City List
        getCityList(MainActivity.this);

        //Station version update
        new VersionUpdater(activity).validate();
        //---------------------------------------

        // --------- FCM Push Notification Work-------
        //---------------------------------------
        if (FirebaseInstanceId.getInstance().getToken() != null){
            // Runs only when FCM already has a token; sendPushNotificationID then skips the
            // request unless a session cookie is stored, and nothing here retries it later.
            PushNotificationModel pushNotificationModel = new PushNotificationModel();
            pushNotificationModel.setRegistration_id(FirebaseInstanceId.getInstance().getToken());
            sendPushNotificationID(MainActivity.mainContext,pushNotificationModel);
        }
        //---------------------------------------
        // --------- FCM Push Notification Work-------

        //Location Service Intent
        locationintent = new Intent("sa.seldetro.app.gamingcommerce.location.LOCATION_SERVICE");
        // Pinning the intent to this app's package makes it explicit, which startService requires
        // on Android 5.0 and later and which keeps other apps' services from matching the action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            locationintent.setPackage(MainActivity.this.getPackageName());
        }
        //Location services
        locServices = new LocationServices();

        // --------- Toolbar Work -----------
        //---------------------------------------
        //Toolbar Initialise
        Drawable menuIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu, getTheme());
        toolbar = findViewById(R.id.tool_bar);
        // Zero insets let the custom title and logo views inside the toolbar start at its very
        // edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setNavigationIcon(menuIcon);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_logo = toolbar.findViewById(R.id.tool_bar_logo);
        // From here on, messages shown through displayMessaage attach to the toolbar.
        mainView = toolbar;
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The up indicator is swapped for the menu icon so the toolbar's navigation button looks
        // like a drawer button.
        actionBar.setHomeAsUpIndicator(menuIcon);
        setOptionsMenuVisiblity(false);
        //---------------------------------------

        //Translucent status bar api 19(kitkat)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // On KitKat alone the status bar is made translucent through a window flag; Lollipop
            // and later get the same flag plus a transparent colour below.
            globalFunctions.setTranslucentStatusFlag(mainWindow, true);
        }

        //api 19(kitkat)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the layout draw behind the status bar while keeping insets stable as system
            // bars change.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        //api 21(lollipop)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            globalFunctions.setTranslucentStatusFlag(mainWindow, true);
            // On Lollipop and later the status bar colour is set transparent so the toolbar
            // background shows through.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        globalFunctions.getLanguage();
        // START is relative to layout direction, so the drawer opens from the left in a
        // left-to-right language and from the right in a right-to-left one such as Arabic; every
        // drawer call in this class uses this value.
        gravity = Gravity.START;

        //Navigation Drawer toggling with tool bar
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the drawer indicator disabled, the toggle hands toolbar navigation taps to the
        // listener below instead of toggling on its own, so opening and closing is done by hand
        // with the same gravity.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(menuIcon);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerVisible(gravity)){
                    drawer.closeDrawer(gravity);
                }else {
                    drawer.openDrawer(gravity);
                }
            }
        });
        // The toggle still listens for drawer slides, and syncState aligns its state with whether
        // the drawer is currently open.
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Navigation view
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // ---------------Navigation header
        navigationHeaderView = navigationView.getHeaderView(0);
        navigationVersion_tv = findViewById(R.id.footer_item_2);


        //Check access permission
        accessPermissions(activity);

        // The home screen is the first back-stack entry, tagged "HomeFragment", and a deep link
        // below may add a screen on top of it.
        HomeFragment homeFragment = new HomeFragment();
        replaceFragment(homeFragment,"HomeFragment",getString(R.string.app_name),0,0);

        // Fragments below the top one stay added when others are stacked on them with add(), so
        // they get no lifecycle callback when revealed; this listener calls onResume() on
        // whichever fragment now heads the container so it can refresh itself.
        mainActivityFM.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (mainActivityFM != null) {
                    Fragment fragment = mainActivityFM.findFragmentById(R.id.container);
                    if (fragment != null)
                        fragment.onResume();
                }
            }
        });

        //Print Hash Key
        printHashKey();

        // Requests a guest session only when no session cookie is stored yet.
        getGuestUserCreation(MainActivity.mainContext);

        //Check if IS Deep link is there
        if (getIntent().hasExtra(BUNDLE_DEEPLINK_URL)){
            String url  =   getIntent().getStringExtra(BUNDLE_DEEPLINK_URL);
            if (url != null){
                LinkExtractor linkExtractor = new LinkExtractor(url);
                // LinkExtractor yields a Fragment to show in place, an Intent to start, or null to
                // stay on the home screen; any other type is ignored.
                Object toShowScreen = linkExtractor.getPageForMainActivity(MainActivity.mainContext);
                if (toShowScreen != null){
                    if (toShowScreen instanceof Fragment){
                        Fragment fragment  =   (Fragment)toShowScreen;
                        // Any fragment from a deep link is tagged "ProductListFragment", whatever
                        // its class, so a later replaceFragment with that tag removes it.
                        replaceFragment(fragment,"ProductListFragment",getString(R.string.app_name),0,0);
                    }else if (toShowScreen instanceof Intent){
                        Intent intent   =   (Intent)toShowScreen;
                        startActivity(intent);
                    }
                }
            }
        }

        // Passing null builds the drawer from the categories already cached by GlobalFunctions
        // instead of storing new ones.
        setNavigationItems(null);
        // register broadcast receiver

        registerBroadCast();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Set to Gravity.START in onCreate before any drawer listener can read it.
     */
    int gravity = 0;


    /**
     * Logs a Base64 SHA-1 digest of each signing certificate of this package (Java's "SHA"
     * algorithm name means SHA-1); every failure is caught and logged, so it never interrupts
     * onCreate.
     */
    public void printHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends the string with a newline.
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i(TAG, "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "printHashKey()", e);
        } catch (Exception e) {
            Log.e(TAG, "printHashKey()", e);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // The header is refreshed on every resume, so a login or profile change made in another
        // activity shows up on return.
        setNavigationHeaders();
        super.onResume();
    }

    /**
     * Rebuilds the whole drawer menu: Home at order 0, then one item per category at orders 1..n,
     * then Contact us, Settings and Change language. With three categories they get orders 1, 2
     * and 3 and the fixed items 4, 5 and 6. A non-null argument is cached first; null reuses the
     * cached list.
     */
    public void setNavigationItems(CategoryListModel categoryListModel) {
        if (categoryListModel == null){
            categoryListModel = globalFunctions.getCategoryDetails();
        }else {
            globalFunctions.setCategoryDetails(categoryListModel);
        }
        // Navigation view
        if (navigationView!=null){
            navigationView.getMenu().clear();
            navigationView.getMenu().add(R.id.group1,R.id.nav_home,0,getString(R.string.home));
            navigationView.getMenu().findItem(R.id.nav_home).setIcon(R.drawable.ic_home);
            int order = 1;
            if (categoryListModel != null){
                for (int i = 0 ; i < categoryListModel.getCategoryModels().size(); i++){
                    CategoryModel categoryModel = categoryListModel.getCategoryModels().get(i);
                    try {
                        // The category id becomes the menu item id that onNavigationItemSelected
                        // later matches; a non-numeric id throws before add(), so that category is
                        // left out and order is not advanced.
                        int id = Integer.parseInt(categoryModel.getId());
                        navigationView.getMenu().add(R.id.group1,id,order++,categoryModel.getName());
                        // One background task per category fetches its icon and sets it on the
                        // item once loaded; until then the item has no icon.
                        new NavigationImageTask().execute(categoryModel);
                    }catch (Exception e){
                        Log.d(TAG,e.getMessage());
                    }
                }
            }
            // The fixed entries are appended after the categories so they always follow the
            // dynamic list, whatever its length.
            navigationView.getMenu().add(R.id.group1,R.id.nav_contact_us,order++,getString(R.string.contact_us));
            navigationView.getMenu().findItem(R.id.nav_contact_us).setIcon(R.drawable.ic_contact_us);

            navigationView.getMenu().add(R.id.group1,R.id.nav_settings,order++,getString(R.string.settings));
            navigationView.getMenu().findItem(R.id.nav_settings).setIcon(R.drawable.ic_settings);

            navigationView.getMenu().add(R.id.group1,R.id.language_select,order++,getString(R.string.change_language));
            navigationView.getMenu().findItem(R.id.language_select).setIcon(R.drawable.ic_language);

            // Invalidate
            navigationView.invalidate();
        }
    }


    public void setOptionsMenuVisiblity(boolean visible) {
        if (menu != null) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records the title, logo and background for the screen being shown and applies them right
     * away; a logo id other than 0 replaces the text title, and a background of 0 leaves the
     * previous toolbar background in place.
     */
    public void setTitle(String title,int titleResId,int backgroundResId){
        mTitle = title;
        if (backgroundResId != 0){
            mResourceID = backgroundResId;
        }else {
            mResourceID =   0;
        }

        if (titleResId != 0){
            titleResourseID = titleResId;
        }else {
            titleResourseID =   0;
        }
        restoreToolbar();
    }

    public int getTitleResourseID() {
        return titleResourseID;
    }

    /**
     * Changing only the logo re-applies the toolbar so the title text and logo swap visibility at
     * once.
     */
    public void setTitleResourseID(int titleResourseID) {
        this.titleResourseID = titleResourseID;
        restoreToolbar();
    }



    //access permission
    public void accessPermissions(Activity activity) {

        // Ten permissions are checked, but only the seven in the condition below decide whether
        // anything is requested.
        int permissionCheckAccountsAccess = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.GET_ACCOUNTS);
        int permissionCheckCallPhoneAccess = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CALL_PHONE);
        int permissionCheckWakeLockAccess = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WAKE_LOCK);
        int permissionCheckInternetAccess = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.INTERNET);
        int permissionCheckNetworkAccess = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_NETWORK_STATE);
        int permissionCheckNetworkStateAccess = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_WIFI_STATE);
        int permissionCheckExternalStorageAccess = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheckCameraAccess = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);

        int locationCoarsePermissionCheck = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int locationFinePermissionCheck = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION);

        // Acts when any of the seven listed permissions is missing; with all of them granted the
        // method does nothing.
        if (permissionCheckInternetAccess != PackageManager.PERMISSION_GRANTED
                || permissionCheckNetworkAccess != PackageManager.PERMISSION_GRANTED
                || permissionCheckExternalStorageAccess != PackageManager.PERMISSION_GRANTED
                || permissionCheckCameraAccess != PackageManager.PERMISSION_GRANTED
                || permissionCheckCallPhoneAccess != PackageManager.PERMISSION_GRANTED
                || locationCoarsePermissionCheck != PackageManager.PERMISSION_GRANTED
                || locationFinePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Because && binds tighter than ||, this reads as (rationale for internet, network,
            // storage and camera all together) or rationale for call phone or for either location
            // permission; if so, the home screen is reloaded without requesting anything.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.INTERNET)
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.ACCESS_NETWORK_STATE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.CAMERA) ||

                    ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.CALL_PHONE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                HomeFragment homeFragment = new HomeFragment();
                // This home fragment goes in with replace and an empty tag and no back-stack
                // entry, so it is not found under "HomeFragment" later.
                mainActivityFM.beginTransaction().replace(R.id.container,homeFragment,"").commitAllowingStateLoss();
            } else {

                // No explanation needed, we can request the permission.
                String[] permissionsArray = new String[] { Manifest.permission.CAMERA,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION };

                // The answer arrives in onRequestPermissionsResult under the same request code.
                ActivityCompat.requestPermissions(activity, permissionsArray,
                        globalVariables.PERMISSIONS_REQUEST_PRIMARY);

            }
        }
    }

    /**
     * Only the first result is checked, which belongs to CAMERA, the first entry in the request
     * array; if camera is granted the home screen is rebuilt so it can use the new permissions,
     * whatever happened to the others. A cancelled request gives empty arrays and does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == globalVariables.PERMISSIONS_REQUEST_PRIMARY
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            HomeFragment homeFragment = new HomeFragment();
            mainActivityFM.beginTransaction().replace(R.id.container,homeFragment,"").commitAllowingStateLoss();
        }
    }

    public static void startLocationService(){
        // Needs onCreate to have set both activity and locationintent.
        activity.startService(locationintent);
    }
    public static void stopLocationService(){
        activity.stopService(locationintent);
    }

    /**
     * The token is sent only while a session cookie is stored; the server's answer is only logged,
     * so a failure leaves no retry.
     */
    private void sendPushNotificationID(Context context,PushNotificationModel pushNotificationModel){
        if (globalFunctions.getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_COOKIE) != null){
            // Response Listener
            ServerResponseInterface responseInterface = new ServerResponseInterface() {
                @Override
                public void OnSuccessFromServer(Object object) {
                    Log.d(TAG,"Response : "+object.toString());
                }
                @Override
                public void OnFailureFromServer(String message) {
                    Log.d(TAG,"Failure : "+message);
                }
                @Override
                public void OnError(String message) {
                    Log.d(TAG,"Error : "+message);
                }
            };
            new ServicesMethodsManager().sendPushNotificationID(context,pushNotificationModel,responseInterface,"Send_Push_Notification_ID");
        }
    }

    /**
     * Handles local broadcasts sent on the notification key; the extras are checked in a fixed
     * order and only the first match is acted on.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            if (intent.hasExtra("Bundle_keyValue_model")){
                KeyValueModel message = (KeyValueModel)intent.getSerializableExtra("Bundle_keyValue_model");
                Log.d(TAG, "Message received: " + message.toString());
                // A search payload opens a product list built from that key/value model, titled
                // with the search-results string.
                Fragment productListFragment = ProductListFragment.newInstance(message);
                replaceFragment(productListFragment,"ProductListFragment",getString(R.string.search_results),0,0);
            }else if (intent.hasExtra("Bundle_start_home_fragment_receiver")) {
                Log.d(TAG, "Message received: " + "FromConfirmPage");
                HomeFragment homeFragment = new HomeFragment();
                replaceFragment(homeFragment,"HomeFragment",getString(R.string.home),0,0);
            }else if (intent.hasExtra(globalVariables.BUNDLE_KEY_LOGIN_APP_REQUEST)){
                Log.d(TAG, "Message received: " + "LOGIN/LOGOUT");
                LoginTypeValidator loginTypeValidator   =   new LoginTypeValidator(activity);
                // Only a Fragment or an Intent result is acted on, and any other non-null object
                // is ignored.
                Object object   =   loginTypeValidator.getShowScreen();
                if (object != null){
                    if (object instanceof Fragment){
                        Fragment fragment   =   (Fragment)object;
                        // Fragments chosen after login are tagged with TAG, like category screens,
                        // so opening one removes the previous one with that tag.
                        replaceFragment(fragment, TAG, getString(R.string.app_name),0,0);
                    }else if (object instanceof Intent){
                        Intent appIntent    =   (Intent)object;
                        startActivity(appIntent);
                    }
                }else {
                    HomeFragment homeFragment   =   new HomeFragment();
                    replaceFragment(homeFragment,"HomeFragment",getString(R.string.home),0,0);
                }
            }
        }
    };

    private void registerBroadCast(){
        // Registered in onCreate and removed in onDestroy, so broadcasts reach this activity only
        // during that span.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter(globalVariables.NOTIFICATION_LOCAL_BROADCAST_KEY));
    }

    private void deRegisterBroadcast(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops repeated calls from stacking duplicate items.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        setOptionsMenuVisiblity(false);
        MenuItem item_cart = menu.findItem(R.id.action_cart);
        // The cart item uses a custom badge layout as its action view, so taps go to the listener
        // set on that view rather than to onOptionsItemSelected.
        MenuItemCompat.setActionView(item_cart, R.layout.actionbar_badge_cart_layout);
        cart_notification_layout = (RelativeLayout) MenuItemCompat.getActionView(item_cart);
        cart_notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go straight to the cart; others go to login with CART as the
                // return type.
                if (globalFunctions.isLoggedIn()){
                    Intent intent = new Intent(MainActivity.mainContext, CartListActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = LoginActivity.newInstance(MainActivity.activity, GlobalVariables.LOGIN_RETURN_TYPE.CART,null);
                    MainActivity.activity.startActivity(intent);
                }
            }
        });

        // Reads the stored cart count and writes it back through GlobalFunctions only after the
        // new badge view has been assigned, so any refresh it triggers finds the fresh view.
        int count = globalFunctions.getCartCount();
        globalFunctions.setCartCount(count);

        return true;
    }


    /**
     * Shows or hides the cart badge: 0 hides the text, any other value shows it, so a count of 3
     * displays "3". The change is posted to the UI thread, so callers on background threads may
     * use it; before the menu exists it does nothing.
     */
    public static void setCartCount(final int count){
        if (cart_notification_layout != null){
            final TextView notification_tv = cart_notification_layout.findViewById(R.id.actionbar_badge_cart_textview);
            if (count == 0){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notification_tv.setVisibility(View.GONE);
                    }
                });
            }
            else{
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notification_tv.setVisibility(View.VISIBLE);
                        notification_tv.setText(""+count);
                    }
                });

            }
        }
    }

    public static void setNotification(boolean flag){
        if (notification_layout != null){
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs every time the menu is prepared or invalidated and repeats the whole setup from
        // onCreateOptionsMenu, re-inflating the menu and rebinding the badge view and its click
        // listener each time.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        setOptionsMenuVisiblity(false);
        MenuItem item_cart = menu.findItem(R.id.action_cart);
        MenuItemCompat.setActionView(item_cart, R.layout.actionbar_badge_cart_layout);
        cart_notification_layout = (RelativeLayout) MenuItemCompat.getActionView(item_cart);
        cart_notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (globalFunctions.isLoggedIn()){
                    Intent intent = new Intent(MainActivity.mainContext, CartListActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = LoginActivity.newInstance(MainActivity.activity, GlobalVariables.LOGIN_RETURN_TYPE.CART,null);
                    MainActivity.activity.startActivity(intent);
                }
            }
        });
        int count = globalFunctions.getCartCount();
        globalFunctions.setCartCount(count);
        return true;
    }

    /**
     * Fills the drawer header from the stored profile and rebinds every header click listener;
     * each call replaces the previous listeners. The version line at the end is updated even when
     * the header view is null.
     */
    public void setNavigationHeaders(){
        if (navigationHeaderView != null && mainContext  != null){
            final TextView name_tv = navigationHeaderView.findViewById(R.id.navigation_header_name_tv);
            final TextView email_tv = navigationHeaderView.findViewById(R.id.navigation_header_email_tv);
            ImageView back_iv                   =   navigationHeaderView.findViewById(R.id.navigation_header_back_iv);
            ImageView appIcon_iv                =   navigationHeaderView.findViewById(R.id.navigation_header_app_iv);
            LinearLayout loginView_ll            =   navigationHeaderView.findViewById(R.id.navigation_header_login_view_ll);
            LinearLayout profile_ll             =   navigationHeaderView.findViewById(R.id.navigation_header_profile_ll);
            LinearLayout orders_ll              =   navigationHeaderView.findViewById(R.id.navigation_header_orders_ll);
            LinearLayout wishlist_ll            =   navigationHeaderView.findViewById(R.id.navigation_header_wishlist_ll);
            LinearLayout cart_ll                =   navigationHeaderView.findViewById(R.id.navigation_header_cart_ll);

            //Set Name And Profile pic
            ProfileModel profileModel   =   globalFunctions.getProfile();
            if (profileModel != null && mainContext != null){
                try {
                    // A profile without a full name is shown as the guest string, while the email
                    // row is shown only when an email is present.
                    name_tv.setText(profileModel.getFullname() != null  ? profileModel.getFullname() : getString(R.string.guest));
                    email_tv.setText(profileModel.getEmail());
                    if (profileModel.getEmail() != null){
                        email_tv.setVisibility(View.VISIBLE);
                    }else {
                        email_tv.setVisibility(View.GONE);
                    }
                    // The login-only shortcut row is shown when a profile is stored and hidden
                    // otherwise.
                    loginView_ll.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    Log.e(TAG,e.getMessage());
                }
            }else if (mainContext != null){
                try {
                    // With no stored profile the header shows the guest string and hides the
                    // login-only rows.
                    loginView_ll.setVisibility(View.GONE);
                    email_tv.setVisibility(View.GONE);
                    name_tv.setText(mainContext.getString(R.string.guest));
                }catch (Exception e){
                    Log.e(TAG,e.getMessage());
                }
            }

            //--------On Click events
            final DrawerLayout drawer        =       findViewById(R.id.drawer_layout);

            back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.closeDrawer(gravity);
                }
            });

            // The app icon acts as a home shortcut and closes the drawer.
            appIcon_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeFragment homeFragment = new HomeFragment();
                    replaceFragment(homeFragment,"HomeFragment",getString(R.string.app_name),0,0);
                    drawer.closeDrawer(gravity);
                }
            });

            // Name, email and profile row all behave the same: open the profile when logged in,
            // otherwise go to login with PROFILE as the return type.
            name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (globalFunctions.isLoggedIn()){
                        ProfileFragment profileFragment = new ProfileFragment();
                        replaceFragment(profileFragment,"ProfileFragment",getString(R.string.profile),0,0);
                    }else {
                        Intent intent = LoginActivity.newInstance(MainActivity.activity, GlobalVariables.LOGIN_RETURN_TYPE.PROFILE,null);
                        MainActivity.activity.startActivity(intent);
                    }
                    drawer.closeDrawer(gravity);
                }
            });

            email_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (globalFunctions.isLoggedIn()){
                        ProfileFragment profileFragment = new ProfileFragment();
                        replaceFragment(profileFragment,"ProfileFragment",getString(R.string.profile),0,0);
                    }else {
                        Intent intent = LoginActivity.newInstance(MainActivity.activity, GlobalVariables.LOGIN_RETURN_TYPE.PROFILE,null);
                        MainActivity.activity.startActivity(intent);
                    }
                    drawer.closeDrawer(gravity);
                }
            });


            profile_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (globalFunctions.isLoggedIn()){
                        ProfileFragment profileFragment = new ProfileFragment();
                        replaceFragment(profileFragment,"ProfileFragment",getString(R.string.profile),0,0);
                    }else {
                        Intent intent = LoginActivity.newInstance(MainActivity.activity, GlobalVariables.LOGIN_RETURN_TYPE.PROFILE,null);
                        MainActivity.activity.startActivity(intent);
                    }
                    drawer.closeDrawer(gravity);
                }
            });

            // Orders, wishlist and cart each open their own activity when logged in, or login with
            // the matching return type (ORDER, WISHLIST, CART) otherwise.
            orders_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (globalFunctions.isLoggedIn()){
                        Intent intent = new Intent(MainActivity.activity, OrderListActivity.class);
                        MainActivity.activity.startActivity(intent);
                    }else {
                        Intent intent = LoginActivity.newInstance(MainActivity.activity, GlobalVariables.LOGIN_RETURN_TYPE.ORDER,null);
                        MainActivity.activity.startActivity(intent);
                    }
                    drawer.closeDrawer(gravity);
                }
            });

            wishlist_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (globalFunctions.isLoggedIn()){
                        Intent intent = new Intent(MainActivity.mainContext, WishListActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = LoginActivity.newInstance(MainActivity.activity, GlobalVariables.LOGIN_RETURN_TYPE.WISHLIST,null);
                        MainActivity.activity.startActivity(intent);
                    }
                    drawer.closeDrawer(gravity);
                }
            });

            cart_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (globalFunctions.isLoggedIn()){
                        Intent intent = new Intent(MainActivity.mainContext, CartListActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = LoginActivity.newInstance(MainActivity.activity, GlobalVariables.LOGIN_RETURN_TYPE.CART,null);
                        MainActivity.activity.startActivity(intent);
                    }
                    drawer.closeDrawer(gravity);
                }
            });
        }

        //Set Version
        try {
            PackageInfo pInfo   =   getPackageManager().getPackageInfo(getPackageName(), 0);
            String version      =   pInfo.versionName;
            int verCode         =   pInfo.versionCode;
            if (navigationVersion_tv!=null){
                // Shows the version label, then versionName and versionCode in brackets; for
                // versionName "1.2" and code 5 the text ends "1.2(5)".
                String versionText  =   getString(R.string.version)+" "+version+"("+verCode+")";
                navigationVersion_tv.setText(versionText);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (item.getItemId() == R.id.action_search) {
            Intent searchIntent = new Intent(MainActivity.mainContext,SearchActivity.class);
            startActivity(searchIntent);
        }
        return false;
    }

    /**
     * Despite its name this adds rather than replaces: any fragment already tagged with this tag
     * is removed in its own transaction, then the new one is added over the current content with a
     * back-stack entry named by the tag. Fragments below stay added, which is why the back-stack
     * listener calls onResume by hand. State-loss commits let this run after onSaveInstanceState,
     * at the cost of the change not being saved.
     */
    public void replaceFragment(@NonNull Fragment fragment, @NonNull String tag, @NonNull String title, int titleRessourceID ,@NonNull int backgroundRessourceID) {
        if (fragment != null && mainActivityFM != null) {
            Fragment oldFragment = mainActivityFM.findFragmentByTag(tag);
            if (oldFragment != null){
                mainActivityFM.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
            }

            // The toolbar is updated before the transaction commits, so the title changes even
            // though the fragment appears later.
            setTitle(title,titleRessourceID,backgroundRessourceID);
            mainActivityFM.beginTransaction().add(R.id.container, fragment, tag)
                    .addToBackStack(tag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Reuses an existing fragment with this tag in preference to the new instance, and uses
     * replace, so every fragment currently in the container is removed before it is shown.
     */
    public void addFragment(@NonNull Fragment fragment, @NonNull String tag,@NonNull String title ,int titleRessourceID,@NonNull int backgroundRessourceID) {
        if (fragment != null && mainActivityFM != null) {
            Fragment currentFragment = mainActivityFM.findFragmentByTag(tag);
            Fragment fragmentToadd;
            if (currentFragment != null){
                fragmentToadd = currentFragment;
            }else {
                fragmentToadd = fragment;
            }
            setTitle(title,titleRessourceID,backgroundRessourceID);
            mainActivityFM.beginTransaction()
                    .replace(R.id.container, fragmentToadd, tag)
                    .addToBackStack(tag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Like addFragment, an existing fragment with this tag wins, unless it is already added. It is
     * added over the current content, and the back-stack entry has no name, so it cannot be
     * popped by name.
     */
    public void overlayFragment(@NonNull Fragment fragment, @NonNull String tag,@NonNull String title,int titleRessourceID ,@NonNull int backgroundRessourceID) {
        if (fragment != null && mainActivityFM != null) {
            Fragment currentFragment = mainActivityFM.findFragmentByTag(tag);
            Fragment fragmentToadd;
            if (currentFragment != null && !currentFragment.isAdded()){
                fragmentToadd = currentFragment;
            }else {
                fragmentToadd = fragment;
            }
            setTitle(title,titleRessourceID,backgroundRessourceID);
            mainActivityFM.beginTransaction()
                    .add(R.id.container, fragmentToadd)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The context argument is passed along unused by the dialog, which is built on this activity;
     * it ends up in RestartEntireApp.
     */
    public void languageChange(Context context){
        ShowPopUpLanguage(context);
    }
    public void ShowPopUpLanguage(Context context) {
        android.app.AlertDialog.Builder bd = new android.app.AlertDialog.Builder(MainActivity.this);
        bd.setMessage((getApplicationContext().getString(R.string.lang_change)));
        bd.setCancelable(false);
        bd.setPositiveButton(getApplicationContext().getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                RestartEntireApp(context, true);
            }
        });
        // This later call overrides the setCancelable(false) above, so back or an outside tap can
        // dismiss the dialog without changing the language.
        bd.setCancelable(true);
        bd.show();
    }

    /**
     * Toggles between English and Arabic when asked, writes the choice to default shared
     * preferences, closes every activity, starts SplashScreen in a new task and ends the process.
     * Any current language whose string form is not "en" switches to English.
     */
    public void RestartEntireApp(Context context,boolean chnageLang) {

        if (chnageLang){
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String currentLanguageToGet = globalFunctions.getLanguage().toString();
            String languageKey = "";
            if (currentLanguageToGet.equalsIgnoreCase("en")) {
                globalFunctions.setLanguage(GlobalVariables.LANGUAGE.ARABIC);
                languageKey = "ar";
            } else {
                globalFunctions.setLanguage(GlobalVariables.LANGUAGE.ENGLISH);
                languageKey = "en";
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(globalVariables.SHARED_PREFERENCE_SELECTED_LANGUAGE, languageKey);
            // commit() writes synchronously, which matters here because System.exit below would
            // end the process before an asynchronous apply() might finish.
            editor.commit();
        }

        globalFunctions.closeAllActivities();
        Intent mStartActivity = new Intent(this, SplashScreen.class);
        // CLEAR_TOP with NEW_TASK starts the splash screen as the root of a fresh task before the
        // process ends.
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mStartActivity);
        System.exit(0);
    }

    public void stimulateOnResumeFunction() {
        // Calls onResume on the fragment at the top of the container; with an empty container the
        // lookup returns null and this throws, so it needs at least one fragment shown.
        mainActivityFM.findFragmentById(R.id.container).onResume();
    }

    /**
     * popBackStack is asynchronous, so the entry count stays the same during the loop and one pop
     * is queued per entry; with three entries, three pops are queued and the stack empties once
     * they run.
     */
    public void releseFragments() {
        for (int i = 0; i < mainActivityFM.getBackStackEntryCount(); ++i) {
            mainActivityFM.popBackStack();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows either the logo (when a logo id is set) or the text title, never both, and changes the
     * toolbar background only for a non-zero id. The up indicator is kept on so the menu icon set
     * in onCreate stays visible.
     */
    private void restoreToolbar() {
        Log.d(TAG, "Restore Tool Bar");
        if (actionBar != null){
            Log.d(TAG, "Restore Action Bar not Null");
            Log.d(TAG,"Title : "+mTitle);
            if (titleResourseID != 0){
                toolbar_logo.setVisibility(View.VISIBLE);
                toolbar_title.setVisibility(View.GONE);
                toolbar_logo.setImageResource(titleResourseID);
            }else {
                toolbar_logo.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText(mTitle);
            }
            if (mResourceID != 0){
                toolbar.setBackgroundResource(mResourceID);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        if (mainActivityFM != null) {
            // Assumes the container holds a fragment; its class name decides the branch below.
            Fragment fragment = mainActivityFM.findFragmentById(R.id.container);
            String fragmentClassName = fragment.getClass().getName();

            String homeClassName = HomeFragment.class.getName();
            final DrawerLayout drawer        =       findViewById(R.id.drawer_layout);
            // Order matters: an open drawer is closed first; a non-home screen with an empty back
            // stack is replaced by home; the home screen asks whether to exit; anything else is a
            // normal back. In every branch the top fragment's onResume is called afterwards.
            if (drawer.isDrawerOpen(gravity)){
                drawer.closeDrawers();
            } else if (!(fragmentClassName.equalsIgnoreCase(homeClassName)) && (mainActivityFM.getBackStackEntryCount() == 0)){
                HomeFragment homeFragment = new HomeFragment();
                replaceFragment(homeFragment,"HomeFragment",getString(R.string.app_name),0,0);
            } else if (fragmentClassName.equalsIgnoreCase(homeClassName)) {
                // Uses the app's own AlertDialog view class, whose buttons take View click
                // listeners; confirming ends the whole process rather than just finishing the
                // activity.
                final AlertDialog alertDialog   =   new AlertDialog(MainActivity.mainContext);
                alertDialog.setCancelable(false);
                alertDialog.setIcon(R.drawable.app_icon);
                alertDialog.setTitle(getString(R.string.app_name));
                alertDialog.setMessage(getResources().getString(R.string.appExitText));
                alertDialog.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        System.exit(0);
                    }
                });
                alertDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            } else {
                super.onBackPressed();
                stimulateOnResumeFunction();
            }
        }else {
            super.onBackPressed();
        }
        stimulateOnResumeFunction();
    }

    /**
     * Also records the context used later by the drawer's language item. The guest request is sent
     * only when no session cookie is stored; errors are shown under the toolbar, and success is
     * only logged.
     */
    private void getGuestUserCreation(Context context){
        this.context = context;
        // Create a guest user only when no session cookie is stored yet
        if (globalFunctions.getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_COOKIE) == null){
            new ServicesMethodsManager().getGuestUserCreation(context, new ServerResponseInterface() {
                @Override
                public void OnSuccessFromServer(Object object) {
                    Log.d(TAG,"Response getIndex : "+object.toString());
                }
                @Override
                public void OnFailureFromServer(String message) {
                    globalFunctions.displayMessaage(MainActivity.activity,mainView,message);
                    Log.d(TAG,"Failure : "+message);
                }
                @Override
                public void OnError(String message) {
                    globalFunctions.displayMessaage(MainActivity.activity,mainView,message);
                    Log.d(TAG,"Error : "+message);
                }
            },"get_Index");
        }
    }

    /**
     * Fetches the city list; on a CityListModel response it replaces cityList and offers the city
     * picker, while failures are shown under the toolbar. Other responses are ignored.
     */
    public void getCityList(Context context){
        new ServicesMethodsManager().getCityList(context, new CityListModel(), new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                Log.d(TAG,"Response : "+object.toString());
                if (object instanceof CityListModel) {
                    cityList = ((CityListModel) object).getCityList();
                    showCitiesPopup();
                }
            }
            @Override
            public void OnFailureFromServer(String message) {
                globalFunctions.displayMessaage(MainActivity.activity,mainView,message);
                Log.d(TAG,"Failure : "+message);
            }
            @Override
            public void OnError(String message) {
                globalFunctions.displayMessaage(MainActivity.activity,mainView,message);
                Log.d(TAG,"Error : "+message);
            }
        },"City_List");
    }

    public void showCitiesPopup() {
        // Asked once: onCreate and HomeFragment both ask for the list, and a stored city ends it.
        if (globalFunctions.getCityDetail() != null || (citiesPopup != null && citiesPopup.isShowing()))
            return;
        // City titles are copied in list order so the dialog's row index is also the index into
        // cityList.
        String[] cityNames = new String[cityList.size()];
        for (int i = 0; i < cityList.size(); i++) {
            cityNames[i] = cityList.get(i).getTitle();
        }
        android.app.AlertDialog.Builder bd = new android.app.AlertDialog.Builder(MainActivity.this);
        bd.setTitle(getString(R.string.select_city));
        // The picker cannot be dismissed with back or an outside tap; choosing a row closes it and
        // stores that city under the city-model preference key as its string form.
        bd.setCancelable(false);
        bd.setItems(cityNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                globalFunctions.setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_CITY_MODEL, cityList.get(which).toString());
            }
        });
        citiesPopup = bd.show();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super pairs with registerBroadCast in onCreate so the receiver
        // cannot fire on a destroyed activity.
        deRegisterBroadcast();
        super.onDestroy();
    }

    /**
     * Fixed items are matched by resource id first; any other id is treated as a category id from
     * setNavigationItems. Returning false leaves the tapped item unselected in the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            // Home Fragment
            HomeFragment homeFragment = new HomeFragment();
            replaceFragment(homeFragment,"HomeFragment",getString(R.string.app_name),0,0);
        } else if (id == R.id.nav_contact_us) {
            Intent intent = new Intent(MainActivity.mainContext, ContactUsActivity.class);
            startActivity(intent);
        }  else if (id == R.id.nav_settings) {
            Intent intent = new Intent(MainActivity.mainContext, SettingsView.class);
            startActivity(intent);
        } else if (id == R.id.language_select) {
            // Uses the context stored by getGuestUserCreation, which onCreate assigns to this
            // activity.
            languageChange(context);
        }  else {
            CategoryListModel categoryListModel = globalFunctions.getCategoryDetails();
            if (categoryListModel != null) {
                for (CategoryModel categoryModel : categoryListModel.getCategoryModels()) {
                    // Menu ids are compared with category ids as text, so item id 12 matches a
                    // category whose id is "12".
                    if (categoryModel.getId().equalsIgnoreCase("" + id)) {
                        // A category with at least one subcategory opens the subcategory list; a
                        // null or empty subcategory list opens products directly. Both are tagged
                        // with TAG and get an empty toolbar title.
                        if (categoryModel.getSubCategoryList() != null) {
                            if (categoryModel.getSubCategoryList().getSubCategoryModels().size() > 0) {
                                replaceFragment(SubcategoryListFragment.newInstance(categoryModel), MainActivity.TAG, "", 0, 0);
                            } else {
                                replaceFragment(ProductListFragment.newInstance(categoryModel), MainActivity.TAG, "", 0, 0);
                            }
                        }else {
                            replaceFragment(ProductListFragment.newInstance(categoryModel), MainActivity.TAG, "", 0, 0);
                        }
                    }
                }
            }
        }
        // Close Drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(gravity);
        return false;
    }

    /**
     * Downloads one category icon off the main thread and sets it on the matching drawer item; a
     * failed or empty download falls back to the home icon.
     */
    private class NavigationImageTask extends AsyncTask<CategoryModel, Integer, Bitmap> {
        CategoryModel categoryModel =   null;
        @Override
        protected Bitmap doInBackground(CategoryModel... params) {
            // The category is kept in a field so onPostExecute, which only receives the bitmap,
            // knows which menu item to update.
            categoryModel   =   params[0];
            try {
                String url  =   categoryModel.getIcon();
                return globalFunctions.getBitmapFromURL(url);
            } catch (Exception e) {
                // Any error while fetching turns into a null result, which onPostExecute maps to
                // the fallback icon.
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // This parse succeeds because setNavigationItems starts the task only after parsing
            // the same id without error.
            int id  =   Integer.parseInt(categoryModel.getId());
            if (result != null){
                BitmapDrawable drawable =   new BitmapDrawable(getResources(),result);
                navigationView.getMenu().findItem(id).setIcon(drawable);
            }else {
                navigationView.getMenu().findItem(id).setIcon(R.drawable.ic_home);
            }
        }
    }

}
