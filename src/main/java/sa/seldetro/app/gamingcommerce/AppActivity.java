package sa.seldetro.app.gamingcommerce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sa.seldetro.app.gamingcommerce.addon.VersionUpdater;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;

/**
 * Host activity for the app's fragments. It owns the toolbar and keeps its title, logo and
 * background in sync with the fragment shown in R.id.container.
 */
public class AppActivity extends AppCompatActivity {
    public static String TAG = "AppActivity";
    public Menu menu;
    ActionBar actionBar;
    GlobalVariables globalVariables;
    GlobalFunctions globalFunctions;
    Toolbar toolbar;
    View mainView;
    TextView toolbar_title;
    ImageView toolbar_logo;
    String mTitle;
    int mResourceID;
    int titleResourseID;
    /**
     * Holds the most recently created instance. It is set in onCreate and never cleared here.
     */
    static Activity activity;
    Context context = null;
    FragmentManager fragmentManager = null;
    Window window = null;

    /**
     * Static so that the static helpers below can reach them without an instance.
     */
    public static RelativeLayout notification_layout;
    public static RelativeLayout cart_notification_layout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Assigned before VersionUpdater is built, because it receives this field.
        activity = this;
        context = this;
        window = getWindow();
        fragmentManager = getSupportFragmentManager();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        new VersionUpdater(activity).validate();

        toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher);
        // Zero insets let the custom title and logo views start at the toolbar's edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_logo = toolbar.findViewById(R.id.tool_bar_logo);
        mainView = toolbar;
        // This must come before getSupportActionBar(). Otherwise actionBar is null and
        // restoreToolbar() skips all toolbar updates.
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        // Only API 19 and 20 take this branch. API 21 and above set the flag again below, together
        // with a transparent status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status bar.
            globalFunctions.setTranslucentStatusFlag(window, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lay out the content behind the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            globalFunctions.setTranslucentStatusFlag(window, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        accessPermissions(this);

        // On every back stack change, the fragment now in R.id.container gets onResume() called
        // directly. This lets it refresh its state when it becomes visible again.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (fragmentManager != null) {
                    Fragment mFragment = fragmentManager.findFragmentById(R.id.container);
                    if (mFragment != null) {
                        mFragment.onResume();
                    }
                }
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public int getTitleResourseID() {
        return titleResourseID;
    }

    /**
     * Setter for title of the activity
     *
     * @param mTitle       title of the activity
     * @param titleResID   int resource id title of the activity
     * @param mResourceID  int resource id of the background
     */
    public void setTitle(String mTitle, int titleResID, int mResourceID) {
        // A value of 0 means "none" for both resource ids. The stored ids therefore end up as
        // either a real id or 0.
        this.mTitle = mTitle;

        if (mResourceID != 0) {
            this.mResourceID = mResourceID;
        } else {
            this.mResourceID = 0;
        }

        if (titleResID != 0) {
            this.titleResourseID = titleResID;
        } else {
            this.titleResourseID = 0;
        }

        // The toolbar is refreshed at once, so callers never need a separate update call.
        restoreToolbar();
    }

    public void setTitleResourseID(int titleResourseID) {
        this.titleResourseID = titleResourseID;
        restoreToolbar();
    }

    /**
     * GET_ACCOUNTS, WAKE_LOCK and ACCESS_WIFI_STATE are read but play no part in the decision.
     * Only the five permissions in the condition and the request array matter.
     */
    public void accessPermissions(Activity activity) {
        int accountsPermission = ContextCompat.checkSelfPermission(activity, "android.permission.GET_ACCOUNTS");
        int callPermission = ContextCompat.checkSelfPermission(activity, "android.permission.CALL_PHONE");
        int wakeLock = ContextCompat.checkSelfPermission(activity, "android.permission.WAKE_LOCK");
        int internet = ContextCompat.checkSelfPermission(activity, "android.permission.INTERNET");
        int networkState = ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_NETWORK_STATE");
        int wifiState = ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_WIFI_STATE");
        int writeExternalStorage = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        int camera = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA");

        if (
                internet != PackageManager.PERMISSION_GRANTED ||
                        networkState != PackageManager.PERMISSION_GRANTED ||
                        writeExternalStorage != PackageManager.PERMISSION_GRANTED ||
                        camera != PackageManager.PERMISSION_GRANTED ||
                        callPermission != PackageManager.PERMISSION_GRANTED
                ) {

            // && binds tighter than ||. The request is skipped when all of the first four
            // rationale checks are true, or when the CALL_PHONE check alone is true. In that case
            // nothing happens.
            if (
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.INTERNET") &&
                            ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_NETWORK_STATE") &&
                            ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE") &&
                            ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA") ||
                            ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CALL_PHONE")
                    ) {

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(activity,
                        new String[]{
                                "android.permission.CAMERA",
                                "android.permission.INTERNET",
                                "android.permission.ACCESS_NETWORK_STATE",
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.CALL_PHONE"
                        },
                        153);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // 153 must match the request code passed to requestPermissions above.
        switch (requestCode) {
            case 153: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                }
                return;
            }
        }
    }

    public static void setCartCount(int count) {

    }

    public static void setNotification(boolean result) {

    }

    /**
     * Replace new Fragment & clear previous fragment from the activity
     *
     * @param fragment       new Pending Fragment to be part of the fragment manager
     * @param fragmentTag    name of old to be identified and removed
     * @param title          new Title for the toolbar
     * @param titleResourseID new Int title resource id for the toolbar
     * @param mResourceID    new background resource for the toolbar
     */
    public void replaceFragment(@NonNull Fragment fragment, @NonNull String fragmentTag, @NonNull String title, int titleResourseID, @NonNull int mResourceID) {
        // Any fragment already holding this tag is removed before the new one is added. This keeps
        // a single fragment per tag in the container.
        if (fragment != null && fragmentManager != null) {
            Fragment oldFragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (oldFragment != null) {
                fragmentManager.beginTransaction().remove(oldFragment).commit();
            }

            setTitle(title, titleResourseID, mResourceID);

            // commitAllowingStateLoss permits committing after onSaveInstanceState. The
            // transaction may then be lost if the activity is recreated.
            fragmentManager.beginTransaction().add(R.id.container, fragment, fragmentTag).addToBackStack(fragmentTag).commitAllowingStateLoss();
        }
    }

    /**
     * Replace the content of the container with a Fragment
     *
     * @param fragment       new Pending Fragment to be part of the fragment manager
     * @param fragmentTag    tag of an existing fragment to be reused instead
     * @param title          new Title for the toolbar
     * @param titleResourseID new Int title resource id for the toolbar
     * @param mResourceID    new background resource for the toolbar
     */
    public void addFragment(@NonNull Fragment fragment, @NonNull String fragmentTag, @NonNull String title, int titleResourseID, @NonNull int mResourceID) {
        if (fragment != null && fragmentManager != null) {
            Fragment oldFragment = fragmentManager.findFragmentByTag(fragmentTag);
            // If a fragment with this tag already exists, that instance is shown instead of the
            // passed one.
            if (oldFragment != null) fragment = oldFragment;

            setTitle(title, titleResourseID, mResourceID);

            // replace removes every fragment in R.id.container. The back stack entry is named by
            // the tag, so Back restores the previous content.
            fragmentManager.beginTransaction().replace(R.id.container, fragment, fragmentTag).addToBackStack(fragmentTag).commitAllowingStateLoss();
        }
    }

    /**
     * Overlay a Fragment on top of the current content of the container
     *
     * @param fragment       new Pending Fragment to be part of the fragment manager
     * @param fragmentTag    tag of an existing fragment to be reused instead, unless it is already added
     * @param title          new Title for the toolbar
     * @param titleResourseID new Int title resource id for the toolbar
     * @param mResourceID    new background resource for the toolbar
     */
    public void overlayFragment(@NonNull Fragment fragment, @NonNull String fragmentTag, @NonNull String title, int titleResourseID, @NonNull int mResourceID) {
        if (fragment != null && fragmentManager != null) {
            Fragment oldFragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (oldFragment != null && !oldFragment.isAdded()) fragment = oldFragment;

            setTitle(title, titleResourseID, mResourceID);

            // The previous fragment stays underneath. The unnamed back stack entry means Back
            // removes only this overlay.
            fragmentManager.beginTransaction().add(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /**
     * Calls onResume() on the fragment currently in the container so it can refresh after a
     * navigation change.
     */
    public void stimulateOnResumeFunction() {
        Fragment mFragment = fragmentManager.findFragmentById(R.id.container);
        if (mFragment != null) {
            mFragment.onResume();
        }
    }

    public void releseFragments() {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Perform save instance state operations.
     *
     * @param outState : Bundle to be saver for future operations
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Restore a toolbar with the saved and latest title & background
     */
    private void restoreToolbar() {
        Log.d(TAG, "Restore Tool Bar");
        if (actionBar != null) {
            Log.d(TAG, "Restore Action Bar not Null");
            Log.d(TAG, "Title : " + mTitle);

            // A non-zero title resource is shown as an image in the logo view and hides the text
            // title. Otherwise mTitle is shown as text.
            if (titleResourseID != 0) {
                toolbar_logo.setVisibility(View.VISIBLE);
                toolbar_title.setVisibility(View.GONE);
                toolbar_logo.setImageResource(titleResourseID);
            } else {
                toolbar_logo.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText(mTitle);
            }

            // With 0, the background is left unchanged, so the previous background carries over.
            if (mResourceID != 0) {
                toolbar.setBackgroundResource(mResourceID);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Handle the onBackPressed  event to manage fragment call.
     * call onResume for the previous fragments
     */
    @Override
    public void onBackPressed() {
        // super pops the back stack first, so the resume call below reaches the fragment that is
        // now on top.
        super.onBackPressed();

        //Call on Resume for the opening fragment
        stimulateOnResumeFunction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
