/*
 * Shows the signed-in user's profile inside MainActivity and links out to the address, order,
 * wish-list and edit-profile screens. Name, phone and email come from the profile cached in
 * GlobalFunctions, which onResume reads again on every return to the fragment. Password change and
 * logout each start from a dialog, then make a ServicesMethodsManager request. Each request
 * callback hides the progress indicator first, then passes the result to a check method. A
 * password change that reports success leads into the logout flow, and a logout reply clears the
 * session and restarts the app through MainActivity.
 */
package sa.seldetro.app.gamingcommerce.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.address.AddressActivity;
import sa.seldetro.app.gamingcommerce.fcm.analytics.AnalyticsReport;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.orders.OrderListActivity;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.ChangePasswordModel;
import sa.seldetro.app.gamingcommerce.services.model.ProfileModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;
import sa.seldetro.app.gamingcommerce.view.AlertDialog;
import sa.seldetro.app.gamingcommerce.wish_list.WishListActivity;

/**
 * Needs a MainActivity host, because onResume and validateOutput cast the activity and context to
 * it.
 */
public class ProfileFragment extends Fragment {
    /**
     * Text views bound from profile_fragment in onCreateView; they are null before that runs,
     * which is why setEditPage checks them before use.
     */
    TextView
            fullName_et, phone_tv, email_tv, address_link_tv_billing, update_button, address_link_tv_delivery,
            change_password_button, logout_button,account_setting,address_link_tv,tv_reset_passowrd,tv_edit_profile,tvOrder;
    /**
     * Anchor view passed to displayMessaage for every message this fragment shows; it is the
     * full-name view.
     */
    View mainView;
    Activity activity;
    Context context;
    /**
     * Local copy of the cached profile; setThisPage draws nothing while it is null.
     */
    ProfileModel detail = null;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    public static final String TAG = "ProfileFragment";
    AnalyticsReport analyticsReport;
    /**
     * Static, so the edit-mode flag is shared by every ProfileFragment instance and outlives any
     * single one.
     */
    static boolean isEditing = false;
    TextView tv_wishList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Menu stays off until onCreateView turns it on, so the options menu only takes part once
        // the view exists.
        setHasOptionsMenu(false);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.profile_fragment, container, false);
        activity = getActivity();
        // Both fields hold the same host activity; they stay null until the view is first created,
        // and setDetails treats a null context as not ready.
        context = getActivity();
        setHasOptionsMenu(true);
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        analyticsReport = new AnalyticsReport();

        fullName_et = v.findViewById(R.id.full_name_etv);
        // Messages are anchored to the name field, so they appear over the profile screen.
        mainView = fullName_et;
        phone_tv = v.findViewById(R.id.phone_tv);
        email_tv = v.findViewById(R.id.email_tv);
        tv_edit_profile = v.findViewById(R.id.tv_edit_profile);
        address_link_tv_delivery = v.findViewById(R.id.address_link_tv_delivery);
        address_link_tv_delivery = v.findViewById(R.id.address_link_tv_delivery);
        tvOrder = v.findViewById(R.id.tvOrder);
        tv_wishList = v.findViewById(R.id.tv_wishList);
        tv_reset_passowrd = v.findViewById(R.id.tv_reset_passowrd);
        logout_button= v.findViewById(R.id.sign_out_button);

        address_link_tv_delivery.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the address list for the shipping address type, sliding in from the left.
                Intent  addressIntent = AddressActivity.newInstance(context, false, false, GlobalVariables.ADDRESS_TYPE.SHIPPING);
                Bundle animationBundle = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                startActivity(addressIntent, animationBundle);
            }
        });

        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, OrderListActivity.class));
            }
        });

        tv_wishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, WishListActivity.class));
            }
        });

        tv_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen is a separate activity; when it returns, onResume reloads the
                // cached profile and redraws these fields.
                startActivity(new Intent(activity, EditProfileActivity.class));
            }
        });

        tv_reset_passowrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangePasswordDialog();
            }
        });

        logout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not cancelable, so the user must choose yes or cancel before anything else
                // happens.
                final AlertDialog alertDialog = new AlertDialog(activity);
                alertDialog.setCancelable(false);
                alertDialog.setIcon(R.drawable.app_icon);
                alertDialog.setTitle(activity.getString(R.string.app_name));
                alertDialog.setMessage(activity.getResources().getString(R.string.appLogoutText));

                alertDialog.setPositiveButton(activity.getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmation is closed before logoutUser puts up its own progress
                        // indicator and sends the request.
                        alertDialog.dismiss();
                        logoutUser(context);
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
        });
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Redraws from the cached profile without a request. The context and isAdded guard matters
     * because this runs from network callbacks that can arrive after the fragment is detached.
     */
    private void setDetails() {
        if (context != null && isAdded()) {
            detail = globalFunctions.getProfile();
            setThisPage();
        }
    }

    /**
     * Stores the server profile in the global cache before the attach check, so the cache is
     * updated even if the page can no longer be drawn.
     */
    private void setDetails(ProfileModel profile) {
        globalFunctions.setProfile(profile);
        if (context != null && isAdded()) {
            detail = globalFunctions.getProfile();
            setThisPage();
        }
    }

    /**
     * Sends only the trimmed full name in a new ProfileModel; other profile fields are left at the
     * model's defaults.
     */
    private void checkUpdateBefore() {
        if (fullName_et != null) {
            String fullName = fullName_et.getText().toString().trim();
            ProfileModel profileModel = new ProfileModel();
            profileModel.setFullname(fullName);
            editUser(context, profileModel);
        }
    }

    /**
     * On failure or error the message is shown and the page falls back to the cached profile, so
     * the screen still fills when offline.
     */
    private void getProfile() {
        globalFunctions.showProgress(activity, getString(R.string.getting_profile));
        new ServicesMethodsManager().getProfile(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object result) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + result.toString());
                setDetails((ProfileModel) result);
            }

            @Override
            public void OnFailureFromServer(String errorMessage) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, errorMessage);
                Log.d(TAG, "Failure : " + errorMessage);
                setDetails();
            }

            @Override
            public void OnError(String errorMessage) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, errorMessage);
                Log.d(TAG, "Error : " + errorMessage);
                setDetails();
            }
        }, "Get Profile");
    }

    /**
     * A StatusModel reply only shows its message. Any other reply is cast to ProfileModel, cached,
     * and redrawn; a reply of a third type would throw ClassCastException at the cast.
     */
    private void checkUpdateAfter(Object model) {
        if (model instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) model;
            globalFunctions.displayMessaage(activity, mainView, statusModel.getMessage());
        }else {
            ProfileModel profile = (ProfileModel) model;
            globalFunctions.setProfile(profile);
            detail = globalFunctions.getProfile();
            setThisPage();
        }
    }

    /**
     * Only a StatusModel whose status is true goes on to log out. A false status just shows the
     * server message, and other reply types are ignored.
     */
    private void checkChangePasswordAfter(Object model) {
        if (model instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) model;
            globalFunctions.displayMessaage(activity, mainView, statusModel.getMessage());
            if(statusModel.isStatus()){
                logoutUser(context);
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure. For example, old "a", new "b",
     * confirm "b": if isPasswordValid("b") is false, both new fields are cleared and flagged. If
     * the two new values differ, the message is anchored to mainView behind the dialog and both
     * fields are cleared. Only when every check passes is the dialog dismissed and the request
     * sent.
     */
    private void showChangePasswordDialog() {
        final Dialog changePasswordDialog = new Dialog(context, R.style.FullHeightDialog);
        changePasswordDialog.setContentView(R.layout.change_passsword);
        final ImageView closeButton = changePasswordDialog.findViewById(R.id.close_button);
        Button button = changePasswordDialog.findViewById(R.id.change_button);
        EditText oldPassword_etv = changePasswordDialog.findViewById(R.id.old_password);
        EditText newPassword_etv = changePasswordDialog.findViewById(R.id.new_password);
        EditText newConfirmPassword_etv = changePasswordDialog.findViewById(R.id.confirm_new_password);
        changePasswordDialog.setCancelable(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a whitespace-only entry count as empty, so "   " gets the
                // mandatory-field error.
                String old_Password = oldPassword_etv.getText().toString().trim();
                String new_Password = newPassword_etv.getText().toString().trim();
                String confirm_Password = newConfirmPassword_etv.getText().toString().trim();
                if (old_Password.isEmpty()) {
                    oldPassword_etv.setError(context.getString(R.string.pleaseFillMandatoryDetails));
                } else if (new_Password.isEmpty()) {
                    newPassword_etv.setError(context.getString(R.string.pleaseFillMandatoryDetails));
                } else if (confirm_Password.isEmpty()) {
                    newConfirmPassword_etv.setError(context.getString(R.string.pleaseFillMandatoryDetails));
                } else if (!globalFunctions.isPasswordValid(new_Password)) {
                    newPassword_etv.setText("");
                    newConfirmPassword_etv.setText("");
                    newPassword_etv.setError(getString(R.string.passwordContainsError));
                } else if (!new_Password.equals(confirm_Password))  {
                    globalFunctions.displayMessaage(activity, mainView, getString(R.string.passwordNotMatched));
                    newPassword_etv.setText("");
                    newConfirmPassword_etv.setText("");
                } else {
                    changePasswordDialog.dismiss();
                    ChangePasswordModel changePasswordModel = new ChangePasswordModel();
                    // All three values go through globalFunctions.md5, so the server receives
                    // hashes, and the match check above compares the plain text first.
                    changePasswordModel.setCurrentPassword(globalFunctions.md5(old_Password));
                    changePasswordModel.setNewPassword(globalFunctions.md5(new_Password));
                    changePasswordModel.setConfirmPassword(globalFunctions.md5(confirm_Password));
                    updatePassword(context,changePasswordModel);
                }
            }
        });
        //Close Button
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePasswordDialog.dismiss();
            }
        });

        changePasswordDialog.show();
    }

    /**
     * The static flag is only set when the fragment is added. The views are only toggled when both
     * fullName_et and update_button are bound.
     */
    public void setEditPage(boolean edit) {
        if (isAdded()) {
            ProfileFragment.isEditing = edit;
            if (fullName_et != null && update_button != null) {
                fullName_et.setEnabled(isEditing);
                fullName_et.setFocusable(isEditing);
                fullName_et.setFocusableInTouchMode(isEditing);
                fullName_et.setClickable(isEditing);
                // Editing shows update_button and hides the change-password and logout buttons;
                // leaving edit mode reverses all three.
                update_button.setVisibility(! isEditing ? View.GONE : View.VISIBLE);
                change_password_button.setVisibility(! isEditing ? View.VISIBLE : View.GONE);
                logout_button.setVisibility(! isEditing ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Every redraw first leaves edit mode, so an unsaved name in the field is replaced by detail's
     * name.
     */
    private void setThisPage() {

        if (detail != null && isAdded()) {
            setEditPage(false);
            fullName_et.setText(detail.getFullname());
            // A phone of null or the text "null" in any case hides the field, for example "NULL".
            // Nothing in this class makes it visible again once hidden.
            if(detail.getPhone()!=null&&!detail.getPhone().equalsIgnoreCase("null"))
                phone_tv.setText(detail.getPhone());
            else
                phone_tv.setVisibility(View.GONE);

            // A null email leaves whatever text the view already had.
            if(detail.getEmail()!=null)
                email_tv.setText(detail.getEmail());

            detail.getAddress();
        }
    }


    /**
     * Any StatusModel reply, whatever its status, shows the message, clears the local session with
     * logoutApplication and restarts the app; other reply types do nothing.
     */
    private void validateOutput(Object model) {
        if (model instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) model;
            globalFunctions.displayMessaage(activity, mainView, statusModel.getMessage());
            statusModel.isStatus();
            globalFunctions.logoutApplication();
            ((MainActivity) activity).RestartEntireApp(context,false);
        }
    }

    //Getters Setters for Edit or Save Page
    public static boolean isEditing() {
        return isEditing;
    }

    public static void setIsEditing(boolean isEditing) {
        ProfileFragment.isEditing = isEditing;
    }

    /**
     * The local TAG labels the request for ServicesMethodsManager, while log lines use
     * ProfileFragment.TAG explicitly to get past the shadowing.
     */
    private void editUser(Context context, ProfileModel profileModel) {
        String TAG = "Edit_User";
        globalFunctions.showProgress(activity, getString(R.string.updatingProfile));
        new ServicesMethodsManager().updateUser(context, profileModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object result) {
                globalFunctions.hideProgress();
                Log.d(ProfileFragment.TAG, "Response : " + result.toString());
                checkUpdateAfter(result);
            }

            @Override
            public void OnFailureFromServer(String errorMessage) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, errorMessage);
                Log.d(ProfileFragment.TAG, "Failure : " + errorMessage);
            }

            @Override
            public void OnError(String errorMessage) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, errorMessage);
                Log.d(ProfileFragment.TAG, "Error : " + errorMessage);
            }
        }, TAG);
    }


    /**
     * Follows the same progress, log and message pattern as editUser. Success goes to
     * checkChangePasswordAfter, which can start a logout.
     */
    private void updatePassword(Context context, ChangePasswordModel changePasswordModel) {
        String TAG = "Change_password";

        globalFunctions.showProgress(activity, getString(R.string.updatingPassword));
        new ServicesMethodsManager().changePassword(context, changePasswordModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object result) {
                globalFunctions.hideProgress();
                Log.d(ProfileFragment.TAG, "Response : " + result.toString());
                checkChangePasswordAfter(result);
            }

            @Override
            public void OnFailureFromServer(String errorMessage) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, errorMessage);
                Log.d(ProfileFragment.TAG, "Failure : " + errorMessage);
            }

            @Override
            public void OnError(String errorMessage) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, errorMessage);
                Log.d(ProfileFragment.TAG, "Error : " + errorMessage);
            }
        }, TAG);
    }

    /**
     * Failures here are shown as a Toast on the given context rather than through displayMessaage,
     * so they do not depend on mainView.
     */
    private void logoutUser(Context context) {
        String TAG = "Logout_User";
        globalFunctions.showProgress(activity, getString(R.string.logingout));
        new ServicesMethodsManager().logout(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object result) {
                globalFunctions.hideProgress();
                Log.d(ProfileFragment.TAG, "Response : " + result.toString());
                validateOutput(result);
            }

            @Override
            public void OnFailureFromServer(String errorMessage) {
                globalFunctions.hideProgress();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                Log.d(ProfileFragment.TAG, "Failure : " + errorMessage);
            }

            @Override
            public void OnError(String errorMessage) {
                globalFunctions.hideProgress();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                Log.d(ProfileFragment.TAG, "Error : " + errorMessage);
            }
        }, TAG);
    }

    /**
     * While editing, redraws from detail, which also clears the static flag through setEditPage.
     */
    public void onBackPressed() {
        if (isEditing()) {
            setThisPage();
        }
    }

    @Override
    public void onResume() {
        // The cached profile is read before the title and navigation headers are refreshed, and
        // setDetails then redraws the page. Both casts fail unless the host is MainActivity.
        detail = globalFunctions.getProfile();
        ((MainActivity) activity).setTitle(getString(R.string.profile), 0, 0);
        ((MainActivity) context).setNavigationHeaders();
        setDetails();
        super.onResume();
    }
}
