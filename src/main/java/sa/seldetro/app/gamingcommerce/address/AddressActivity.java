/*
 * Hosts the address screens as fragments in R.id.address_container, starting with an
 * AddressListFragment built from the flags that newInstance packs into the launching intent.
 * onCreate must run first because it sets the static activity reference, the fragment manager, the
 * toolbar drawn under a transparent status bar, and the location service intent. replaceFragment,
 * addFragment and overlayFragment each update the toolbar title through setTitle before running
 * their transaction. A chosen AddressModel comes back through setResult, which finishes the
 * activity only when selection was enabled. A back press finishes the activity once the close flag
 * is set or at most one back stack entry is left.
 */
package sa.seldetro.app.gamingcommerce.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.location.LocationServices;
import sa.seldetro.app.gamingcommerce.services.model.AddressModel;

/**
 * Activity hosting the address list and the related address fragments.
 */
public class AddressActivity extends AppCompatActivity {

	/**
	 * Static reference to the live instance, set in onCreate and cleared in onDestroy;
	 * closeThisActivity, setResult and the location service calls all go through it, so they act
	 * on whichever instance was created last.
	 */
	private static Activity activity;
	public static final String TAG = "AddressActivity";

	/**
	 * Key under which setResult(AddressModel) stores the chosen address in the result intent.
	 */
	public static final String BUNDLE_KEY_ADDRESS_ACTIVITY_RETURN_DATA = "BundleKeyAddressActivityReturnData";
	public static final String BUNDLE_KEY_ADDRESS_ACTIVITY_IS_SELECTION_AVAILABLE = "BundleKeyAddressActivityIsSelectionAvailable";
	public static final String BUNDLE_KEY_ADDRESS_ACTIVITY_IS_PROCEED_AVAILABLE = "BundleKeyAddressActivityIsProceedAvailable";
	public static final String BUNDLE_KEY_ADDRESS_ACTIVITY_ADDRESS_TYPE = "BundleKeyAddressActivityAddressType";

	public static LocationServices locServices;
	GlobalFunctions globalFunctions;
	Menu menu;
	ActionBar actionBar;
	Context context = null;
	Window window = null;
	int mResourceID;
	int titleResourseID;
	String mTitle;
	/**
	 * True when the current activity is a close operation, else false
	 */
	boolean close = false;

	boolean isFromListFragment = false;

	/**
	 * <p>
	 * Fragment Manager for the activity
	 * </p>
	 */
	FragmentManager mFragmentManager = null;

	Toolbar toolbar;

	ImageView tool_bar_logo;
	TextView toolbar_title;
	View mainView;

	/**
	 * Built in onCreate; startLocationService and stopLocationService both pass this same intent,
	 * so they address the same service.
	 */
	static Intent locationintent;

	boolean selectionAvailable;
	boolean proceedButtonAvailable = true;

	GlobalVariables.ADDRESS_TYPE address_type = GlobalVariables.ADDRESS_TYPE.SHIPPING;

	/**
	 * The extras written here are read back in onCreate; the address type is an enum stored as a
	 * Serializable, so onCreate casts it back from getSerializableExtra.
	 */
	public static Intent newInstance(Context context, boolean proceedButtonAvailable, boolean isSelectionAvailable, GlobalVariables.ADDRESS_TYPE address_type){
		Intent addressIntent = new Intent(context, AddressActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean(BUNDLE_KEY_ADDRESS_ACTIVITY_IS_PROCEED_AVAILABLE, proceedButtonAvailable);
		bundle.putBoolean(BUNDLE_KEY_ADDRESS_ACTIVITY_IS_SELECTION_AVAILABLE, isSelectionAvailable);
		bundle.putSerializable(BUNDLE_KEY_ADDRESS_ACTIVITY_ADDRESS_TYPE, address_type);
		addressIntent.putExtras(bundle);
		return addressIntent;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_activity);
		activity = this;
		context = this;
		mFragmentManager = getSupportFragmentManager();
		window = this.getWindow();
		globalFunctions = AppController.getInstance().getGlobalFunctions();

		locationintent = new Intent("sa.seldetro.app.gamingcommerce.location.LOCATION_SERVICE");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Restricting the implicit intent to this app's package means it can only resolve to a
			// service inside this app.
			locationintent.setPackage(getPackageName());
		}
		locServices = new LocationServices();
		toolbar = findViewById(R.id.tool_bar);

		tool_bar_logo = findViewById(R.id.tool_bar_logo);

		// The layout is laid out under the status bar (see the fullscreen flags below), so the
		// toolbar is padded down by the status bar height to keep its content visible.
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
		actionBar.setDisplayHomeAsUpEnabled(false);
		// KitKat alone uses the translucent status flag; Lollipop and later clear that flag and
		// paint the status bar transparent instead.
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
		// getExtras() is dereferenced directly, so the activity must be started with an intent
		// from newInstance; a missing address type key leaves address_type null.
		proceedButtonAvailable = getIntent().getExtras().getBoolean(BUNDLE_KEY_ADDRESS_ACTIVITY_IS_PROCEED_AVAILABLE);
		selectionAvailable = getIntent().getExtras().getBoolean(BUNDLE_KEY_ADDRESS_ACTIVITY_IS_SELECTION_AVAILABLE);
		address_type = (GlobalVariables.ADDRESS_TYPE) getIntent().getSerializableExtra(BUNDLE_KEY_ADDRESS_ACTIVITY_ADDRESS_TYPE);
		replaceFragment(AddressListFragment.newInstance(null, proceedButtonAvailable, address_type)
				, "AddressListFragment", getString(R.string.address), 0, 0);
		// After every back stack change, onResume is called again on whatever fragment now sits in
		// the container, so the fragment that becomes visible re-runs its resume logic.
		mFragmentManager.addOnBackStackChangedListener(
				new FragmentManager.OnBackStackChangedListener() {
					public void onBackStackChanged() {
						if (mFragmentManager != null) {
							Fragment fragment = mFragmentManager.findFragmentById(R.id.address_container);
							if (fragment != null) {
								fragment.onResume();
							}
						}
					}
				});
	}

	/**
	 * replaceFragment reuses a fragment already registered under this tag, so when the list is
	 * already shown this call only resets the title.
	 */
	public void callAddressListFragment() {
			replaceFragment(AddressListFragment.newInstance(null, proceedButtonAvailable, address_type)
					, "AddressListFragment", getString(R.string.address), 0, 0);
	}
	public boolean isClose() {
		return close;
	}

	public void setClose(boolean close) {
		this.close = close;
	}

	/**
	 * Stores the title and ids, then pushes them to the toolbar; a resourceID of 0 leaves the
	 * current toolbar background unchanged.
	 */
	public void setTitle(String title, int titleResourseID, int resourceID) {
		mTitle = title;
		if (resourceID != 0) {
			mResourceID = resourceID;
		} else {
			mResourceID = 0;
		}
		if (titleResourseID != 0) {
			this.titleResourseID = titleResourseID;
		} else {
			this.titleResourseID = 0;
		}
		restoreToolbar();
	}

	private void restoreToolbar() {
		Log.d(TAG, "Restore Tool Bar");
		// actionBar is assigned in onCreate, so a call made before that only stores the values.
		if (actionBar != null) {
			Log.d(TAG, "Restore Action Bar not Null");

			Log.d(TAG, "Title : " + mTitle);
			toolbar_title.setText(mTitle);

			if (mResourceID != 0) {
				toolbar.setBackgroundResource(mResourceID);
			}
		}
	}
	/**
	 * Function to add the fragment to the activity container unless it is already added
	 */
	public void replaceFragment(@NonNull Fragment fragment, @NonNull String TAG, @NonNull String title, int titleResourseID,@NonNull int resourceID) {
		if (fragment == null || mFragmentManager == null) {
			return;
		}
		// Adds the fragment rather than replacing. A fragment already found under the tag is used
		// instead of the argument; being added already, it causes no transaction, only a title
		// update. For example, a second call with tag "AddressListFragment" changes nothing but
		// the title. commitAllowingStateLoss avoids an exception after state is saved, and other
		// failures are only logged.
		Fragment f = mFragmentManager.findFragmentByTag(TAG);
		if (f != null) {
			fragment = f;
		}
		setTitle(title, titleResourseID, resourceID);

		if (!fragment.isAdded()) {
			FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
			try {
				fragmentTransaction.add(R.id.address_container, fragment, TAG).addToBackStack(TAG).commitAllowingStateLoss();
			} catch (Exception e) {
				Log.e(AddressActivity.TAG, "" + e);
			}
		}

	}

	public void addFragment(@NonNull Fragment fragment, @NonNull String TAG, @NonNull String title, int titleResourseID,@NonNull int resourceID) {
		if (fragment == null || mFragmentManager == null) {
			return;
		}
		Fragment f = mFragmentManager.findFragmentByTag(TAG);
		if (f != null) {
			fragment = f;
		}
		setTitle(title, titleResourseID, resourceID);

		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		try {
			// replace removes the fragments currently in the container, and no tag is given here,
			// so a fragment shown this way cannot be found later by findFragmentByTag.
			fragmentTransaction.replace(R.id.address_container, fragment).addToBackStack(null).commitAllowingStateLoss();
		} catch (Exception e) {
			Log.e(AddressActivity.TAG, "" + e);
		}
	}

	public void startLocationService() {
		activity.startService(locationintent);
	}

	public void stopLocationService() {
		activity.stopService(locationintent);
	}


	/**
	 * Function to add the fragment on top of the activity container
	 */
	public void overlayFragment(@NonNull Fragment fragment, @NonNull String TAG, @NonNull String title, int titleResourseID,@NonNull int resourceID) {
		if (fragment == null || mFragmentManager == null) {
			return;
		}
		Fragment f = mFragmentManager.findFragmentByTag(TAG);
		if (f != null) {
			fragment = f;
		}
		setTitle(title, titleResourseID, resourceID);
		// Unlike replaceFragment there is no isAdded check or try block, so the fragment passed
		// in, or the one found under the tag, must not already be added.
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.address_container, fragment).addToBackStack(null).commitAllowingStateLoss();

	}





	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater();
		// Kept so setOptionsMenuVisiblity can change the address menu group later.
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Result is RESULT_OK carrying the address; when selection is disabled the result is only
	 * recorded and takes effect whenever the activity later finishes.
	 */
	public void setResult(AddressModel addressModel){
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_KEY_ADDRESS_ACTIVITY_RETURN_DATA, addressModel);
		Intent intent = new Intent();
		intent.putExtras(data);
		activity.setResult(Activity.RESULT_OK, intent);
		if(selectionAvailable){
			closeThisActivity();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Each preparation clears, reinflates and hides the address group, so visibility set
		// earlier through setOptionsMenuVisiblity does not survive a re-preparation.
		menu.clear();
		menu.setGroupVisible(0, false);
		getMenuInflater().inflate(R.menu.menu_address, menu);
		this.menu = menu;
		setOptionsMenuVisiblity(false);
		return true;
	}

	public void setOptionsMenuVisiblity(boolean visiblity) {
		// No menu exists until the first onPrepareOptionsMenu, so earlier calls do nothing.
		if (menu == null) {
			return;
		}
		menu.setGroupVisible(R.id.group_address_menu, visiblity);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				break;
		}
		// Always returns false, so even the home item is not reported as consumed here.
		return false;
	}

	public void stimulateOnResumeFunction() {
		Fragment fragment = mFragmentManager.findFragmentById(R.id.address_container);
		if (fragment != null) {
			fragment.onResume();
		}

	}

	/**
	 * <p>
	 * Handle back press activity event
	 * </p>
	 */
	@Override
	public void onBackPressed() {
		// With the close flag set the activity finishes without popping. Otherwise, with one entry
		// left (only the list) finish is requested and super still runs; with two entries (list
		// plus an edit screen) the top one is popped and the list's onResume is re-run.
		if (isClose()) {
			closeThisActivity();
		} else {
			if (mFragmentManager.getBackStackEntryCount() <= 1) {
				closeThisActivity();
			}
			super.onBackPressed();
			stimulateOnResumeFunction();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the title text; the next setTitle call fills it in again.
		toolbar_title.setText("");
	}

	/**
	 * Static so rows and fragments can end the screen without holding the instance; does nothing
	 * once onDestroy has cleared the reference.
	 */
	public static void closeThisActivity() {
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Must run before the reference is cleared, because stopLocationService calls through the
		// static activity.
		stopLocationService();
		if (activity != null) {
			activity = null;
		}
		super.onDestroy();
	}
}
