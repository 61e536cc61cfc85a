/*
 * Three server calls are chained through the activity's own state. The send-code button runs
 * findAccount once the mobile number passes its checks; a true status is stored in
 * accountStatusModel, and sendCode is called at once and hands that model to getOtp. Only a
 * successful send makes reset_layout visible, and changePassword passes the same stored model, so
 * the change step depends on the earlier lookup. A successful change opens a dialog that starts
 * LoginActivity and closes this screen, while back may first recreate a guest session.
 */
package sa.seldetro.app.gamingcommerce.forgot_password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.login.LoginActivity;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.ChangePasswordModel;
import sa.seldetro.app.gamingcommerce.services.model.LoginModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;
import sa.seldetro.app.gamingcommerce.view.AlertDialog;

/**
 * Password reset: the mobile number identifies the account (forgot_password.php, whose status
 * reply carries the account id in extra), a code is sent to it (send_otp.php), and the code with
 * the new password is sent to change_password.php. The code goes in current_password as typed;
 * the new password and its confirmation are md5 hex, as at login.
 */
public class ForgotPasswordActivity extends AppCompatActivity {
    public static final String TAG = "ForgotPasswordActivity";

    public static Activity activity;

    Context context;
    View mainView;
    EditText mobile_number_etv, code_etv, password_etv, confirm_password_etv;
    Button send_code_button, change_password_button;
    LinearLayout reset_layout;

    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;

    /**
     * The account lookup's reply, set only on a true status and read by both sendCode and
     * changePassword. It stays null until then.
     */
    StatusModel accountStatusModel = null;

    public static Intent newInstance(Context context) {
        return new Intent(context, ForgotPasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_screen);
        activity = this;
        context = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        mobile_number_etv = (EditText) findViewById(R.id.forgot_password_mobile_etv);
        send_code_button = (Button) findViewById(R.id.forgot_password_send_code_button);
        reset_layout = (LinearLayout) findViewById(R.id.forgot_password_reset_layout);
        code_etv = (EditText) findViewById(R.id.forgot_password_code_etv);
        password_etv = (EditText) findViewById(R.id.forgot_password_new_password_etv);
        confirm_password_etv = (EditText) findViewById(R.id.forgot_password_confirm_password_etv);
        change_password_button = (Button) findViewById(R.id.forgot_password_change_button);
        mainView = mobile_number_etv;

        globalFunctions.setBackToolbar(this, getString(R.string.scr_forgot_password_title));

        send_code_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateMobileInput();
            }
        });
        change_password_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validatePasswordInput();
            }
        });
    }

    private void validateMobileInput() {
        String mobile = mobile_number_etv.getText().toString().trim();
        // An empty number marks the field itself, whereas a non-empty but invalid number shows a
        // message at mainView instead.
        if (mobile.isEmpty()) {
            mobile_number_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
        } else if (!globalFunctions.isPhoneNumberValid(mobile)) {
            globalFunctions.displayMessaage(activity, mainView, getString(R.string.phoneNONotValid));
        } else {
            // Only the mobile is filled in on the model sent for the lookup.
            LoginModel loginModel = new LoginModel();
            loginModel.setMobile(mobile);
            findAccount(context, loginModel);
        }
    }

    private void validatePasswordInput() {
        String code = code_etv.getText().toString().trim();
        String password = password_etv.getText().toString().trim();
        String confirmPassword = confirm_password_etv.getText().toString().trim();

        // The checks run in a fixed order: code, password, confirmation, match and then strength,
        // and only the first failure is reported.
        if (code.isEmpty()) {
            code_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
        } else if (password.isEmpty()) {
            globalFunctions.displayErrorMessaagePopUp(activity, getString(R.string.error), getString(R.string.passwordEmpty));
        } else if (confirmPassword.isEmpty()) {
            globalFunctions.displayErrorMessaagePopUp(activity, getString(R.string.error), getString(R.string.passwordEmpty));
        } else if (!password.equals(confirmPassword)) {
            password_etv.setText("");
            confirm_password_etv.setText("");
            globalFunctions.displayMessaage(activity, mainView, getString(R.string.passwordNotMatched));
        } else if (!globalFunctions.isPasswordValid(password)) {
            password_etv.setText("");
            confirm_password_etv.setText("");
            password_etv.setError(getString(R.string.passwordContainsError));
        } else {
            ChangePasswordModel changePasswordModel = new ChangePasswordModel();
            changePasswordModel.setCurrentPassword(code);
            changePasswordModel.setNewPassword(globalFunctions.md5(password));
            // The confirmation is hashed on its own; equal inputs give equal hashes, so the server
            // receives two matching values.
            changePasswordModel.setConfirmPassword(globalFunctions.md5(confirmPassword));
            changePassword(context, changePasswordModel);
        }
    }

    private void findAccount(final Context context, LoginModel loginModel) {
        globalFunctions.showProgress(activity, getString(R.string.loading));
        new ServicesMethodsManager().forgotPassword(context, loginModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                // Any reply other than a StatusModel shows the generic ErrorResponseData message.
                if (response instanceof StatusModel) {
                    StatusModel statusModel = (StatusModel) response;
                    if (statusModel.isStatus()) {
                        // Stored before sendCode, which reads this field rather than taking the
                        // model as an argument.
                        accountStatusModel = statusModel;
                        // The code is requested inside the same success callback, so one press
                        // makes both calls. Pressing again repeats the lookup and asks for a new
                        // code.
                        sendCode(context);
                    } else {
                        globalFunctions.displayMessaage(activity, mainView, statusModel.getMessage());
                    }
                } else {
                    globalFunctions.displayMessaage(activity, mainView, getString(R.string.ErrorResponseData));
                }
            }

            @Override
            public void OnFailureFromServer(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, message);
                Log.d(TAG, "Failure : " + message);
            }

            @Override
            public void OnError(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, message);
                Log.d(TAG, "Error : " + message);
            }
        }, "Forgot_Password");
    }

    private void sendCode(Context context) {
        globalFunctions.showProgress(activity, getString(R.string.sending_otp));
        // The same USER_TYPE.USER is passed to getOtp here and to changePassword later.
        new ServicesMethodsManager().getOtp(context, accountStatusModel, GlobalVariables.USER_TYPE.USER, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                StatusModel statusModel = (StatusModel) response;
                if (statusModel.isStatus()) {
                    // Revealing reset_layout makes the code and password fields reachable. The
                    // code field is emptied so that a code from an earlier send is not left in it.
                    reset_layout.setVisibility(View.VISIBLE);
                    code_etv.setText("");
                }
                // The popup shows the server's message whether or not the code was sent.
                globalFunctions.displayMessaagePopUp(activity, null, statusModel.getMessage());
            }

            @Override
            public void OnFailureFromServer(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, message);
                Log.d(TAG, "Failure : " + message);
            }

            @Override
            public void OnError(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, message);
                Log.d(TAG, "Error : " + message);
            }
        }, "Send_Otp");
    }

    private void changePassword(Context context, ChangePasswordModel changePasswordModel) {
        globalFunctions.showProgress(activity, getString(R.string.updatingPassword));
        new ServicesMethodsManager().changePassword(context, changePasswordModel, accountStatusModel, GlobalVariables.USER_TYPE.USER, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                StatusModel statusModel = (StatusModel) response;
                // Success leads to the dialog that opens login. Failure shows the message and
                // leaves the typed fields as they are.
                if (statusModel.isStatus()) {
                    showAlertMessage(statusModel.getMessage());
                } else {
                    globalFunctions.displayMessaage(activity, mainView, statusModel.getMessage());
                }
            }

            @Override
            public void OnFailureFromServer(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, message);
                Log.d(TAG, "Failure : " + message);
            }

            @Override
            public void OnError(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, message);
                Log.d(TAG, "Error : " + message);
            }
        }, "Change_Password");
    }

    private void showAlertMessage(String message) {
        final AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(getString(R.string.updated));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // LoginActivity is started before this screen is finished through the static
                // reference.
                startActivity(LoginActivity.newInstance(activity));
                closeThisActivity();
            }
        });
        alertDialog.show();
    }

    /**
     * forgotPassword removes the stored session cookie; leaving before the reset is done creates
     * the guest session again, as LoginActivity does.
     */
    @Override
    public void onBackPressed() {
        // A null cookie is the sign that the session is gone. The guest request runs in the
        // background and only logs its outcome, and back goes ahead without waiting for it; the
        // application context is passed because the reply may arrive after this screen has closed.
        if (globalFunctions.getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_COOKIE) == null) {
            new ServicesMethodsManager().getGuestUserCreation(getApplicationContext(), new ServerResponseInterface() {
                @Override
                public void OnSuccessFromServer(Object response) {
                    Log.d(TAG, "Response getIndex : " + response.toString());
                }

                @Override
                public void OnFailureFromServer(String message) {
                    Log.d(TAG, "Failure : " + message);
                }

                @Override
                public void OnError(String message) {
                    Log.d(TAG, "Error : " + message);
                }
            }, "get_Index");
        }
        super.onBackPressed();
    }

    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only when it still holds this instance.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }
}
