/*
 * Compares the installed version code with the string stored under
 * SHARED_PREFERENCE_LATEST_VERSION_CODE. When the installed code is lower, it shows a dialog whose
 * update button hands the activity to GlobalFunctions.playStoreAction. The static setUtility only
 * writes the stored value and the instance method validate only reads it, so the two are linked
 * through the preferences alone.
 */
package sa.seldetro.app.gamingcommerce.addon;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.services.model.UtilityModel;
import sa.seldetro.app.gamingcommerce.view.AlertDialog;

/**
 * Offers the store update when the installed version code is older than the newest one the home
 * page reported. The newest code is kept in the preferences by setUtility, so validate() at a
 * start compares against the value received on an earlier run.
 */
public class VersionUpdater {
    public static final String TAG = "VersionUpdater";
    public static final String SHARED_PREFERENCE_LATEST_VERSION_CODE = "SharedPreferenceLatestVersionCode";

    private final Activity activity;
    private final GlobalFunctions globalFunctions;

    public VersionUpdater(Activity activity) {
        this.activity = activity;
        // The helpers come from AppController, so an instance can only be built after the
        // application's onCreate has run.
        this.globalFunctions = AppController.getInstance().getGlobalFunctions();
    }

    public static void setUtility(UtilityModel utilityModel) {
        if (utilityModel != null) {
            // The code is stored as text ("" + code) because it goes through the string preference
            // helpers. A null model leaves any earlier value in place.
            AppController.getInstance().getGlobalFunctions().setSharedPreferenceString(SHARED_PREFERENCE_LATEST_VERSION_CODE, "" + utilityModel.getVersionCode());
        }
    }

    public void validate() {
        String latestVersionCode = globalFunctions.getSharedPreferenceString(SHARED_PREFERENCE_LATEST_VERSION_CODE);
        // With no stored value yet, there is nothing to compare and nothing is shown.
        if (activity == null || latestVersionCode == null) {
            return;
        }
        try {
            // Reads this app's own versionCode. For example, with an installed code of 12, a
            // stored "13" opens the dialog, while "12" or anything lower shows nothing.
            int installedVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (installedVersionCode < Integer.parseInt(latestVersionCode)) {
                showUpdateDialog();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException only ends the check with a log line; no dialog appears.
            Log.d(TAG, "Package not found : " + e);
        }
    }

    private void showUpdateDialog() {
        final AlertDialog alertDialog = new AlertDialog(activity);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(activity.getString(R.string.scr_version_update_title));
        alertDialog.setMessage(activity.getString(R.string.scr_version_update_message));
        alertDialog.setPositiveButton(activity.getString(R.string.update), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before control is handed to playStoreAction with the
                // same activity.
                alertDialog.dismiss();
                globalFunctions.playStoreAction(activity);
            }
        });
        alertDialog.setNegativeButton(activity.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
