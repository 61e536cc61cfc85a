/*
 * Entry screen where the user types a mobile number and then continues by one-time code, by
 * password, or to registration. On creation it wires the views, tints the status bar on newer
 * platforms, and asks the server for a guest user when no cookie is stored yet. Each button runs
 * the same checks on the trimmed number before opening the next screen with it: not empty,
 * accepted by the phone validator, and within the configured length bounds. A static reference to
 * the live instance lets other code finish it through closeThisActivity, and onDestroy clears that
 * reference.
 */
package sa.seldetro.app.gamingcommerce.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.fcm.analytics.AnalyticsReport;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.register.RegisterActivity;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.HomeIndexModel;
import sa.seldetro.app.gamingcommerce.services.model.LoginModel;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;
import sa.seldetro.app.gamingcommerce.view.AlertDialog;

public class LoginActivity extends AppCompatActivity {


    public static final String TAG = "LoginActivity";
    /**
     * Static handle to the current instance, set in onCreate and nulled in onDestroy.
     * closeThisActivity, the dialog and the message helpers all use it, so it only points at a
     * usable screen while a LoginActivity is alive.
     */
    private static Activity activity;
    Context context;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    EditText mobile_number_etv;
    Button login_with_otp_button;
    Button login_with_password_button;
    Button register_button;
    LinearLayout progressLayout, detailLayout;
    /**
     * Anchor view passed to displayMessaage for every message shown here; it is simply the mobile
     * number field.
     */
    View mainView;
    AnalyticsReport analyticsReport;
    Toolbar toolbar;
    ActionBar actionBar;
    private LoginManager loginManager;
    /**
     * Intent -LoginActivity
     *
     * @param activity activity
     * @return Intent
     */
    public static Intent newInstance(Activity activity) {
        // Plain launch without extras. Unlike the three-argument overload, it leaves the login
        // type stored in GlobalFunctions untouched.
        return new Intent(activity, LoginActivity.class);
    }

    public static final String BUNDLE_KEY_LOGIN_ACTIVITY_LOGIN_TYPE = "BundleKeyLoginActivityLoginType";
    public static final String BUNDLE_KEY_LOGIN_ACTIVITY_EXTRA_PRODUCT_MODEL = "BundleKeyLoginActivityExtraProductModel";

    /**
     * static Intent of LoginActivity
     *
     * @param activity  context
     * @param loginType type of login (if it loginmandatory for any product )
     * @return Intent
     */
    public static Intent newInstance(Activity activity, GlobalVariables.LOGIN_RETURN_TYPE loginType, ProductModel extraProductModel) {
        // Besides packing the login type and product as serializable extras, this also records
        // them in the shared GlobalFunctions instance, so they remain available after the intent
        // itself is gone.
        Intent intent = new Intent(activity, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_LOGIN_ACTIVITY_LOGIN_TYPE, loginType);
        bundle.putSerializable(BUNDLE_KEY_LOGIN_ACTIVITY_EXTRA_PRODUCT_MODEL, extraProductModel);
        intent.putExtras(bundle);
        GlobalFunctions globalFunctions = AppController.getInstance().getGlobalFunctions();
        // A null login type resets both stored values, so a product passed alongside it is not
        // stored there, although it is still carried in the extras.
        if (loginType != null) {
            globalFunctions.setLoginType(loginType,extraProductModel);
        } else {
            globalFunctions.setLoginType(null,null);
        }
        return intent;


    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.login_activity);

            context = this;
            activity = this;
            globalFunctions = AppController.getInstance().getGlobalFunctions();
            globalVariables = AppController.getInstance().getGlobalVariables();
            HomeIndexModel homeIndexModel = new HomeIndexModel();
            homeIndexModel.setUid(globalFunctions.getUniqueID());

            // Status bar colouring needs API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and
            // translucency cleared for setStatusBarColor to take effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
            }
            mobile_number_etv = findViewById(R.id.mobile_number);
            login_with_otp_button = findViewById(R.id.login_with_otp_button);
            login_with_password_button = findViewById(R.id.login_with_password_button);
            register_button = findViewById(R.id.register_button);
            detailLayout = findViewById(R.id.detailLayout);
            mainView = mobile_number_etv;


            // Runs on every creation of this screen, but it only contacts the server when no
            // cookie is stored yet.
            getGuestUserCreation(context);
            mobile_number_etv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                }
            });

            mobile_number_etv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Once the trimmed input reaches the configured maximum length, the keyboard
                    // is closed. The field is not truncated here, so longer text is still rejected
                    // by the length check during validation.
                    if (mobile_number_etv.getText().toString().trim().length() >= getResources().getInteger(R.integer.mobile_max_length))
                        globalFunctions.closeKeyboard(activity);
                }
            });

            login_with_otp_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validateInputForOtp();
                }
            });
            login_with_password_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validateInputForPassword();
                }
            });
            // Registration goes through the same OTP validation and OTP screen as the OTP button;
            // no separate registration screen is opened from this button.
            register_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    validateInputForOtp();
                }
            });

    }

    /**
     * Once user loads this page, guest user is created
     */
    private void getGuestUserCreation(final Context context) {

        // Overwrites the context field with the argument; when called from onCreate, both are this
        // activity.
        this.context = context;


        String cookie = globalFunctions.getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_COOKIE);

        // check if cookie exists
        if (cookie == null) {

            // A successful response is only logged. Failure and error messages are both logged and
            // shown to the user, anchored on mainView.
            new ServicesMethodsManager().getGuestUserCreation(context, new ServerResponseInterface() {
                @Override
                public void OnSuccessFromServer(Object response) {
                    Log.d(TAG, "Response getIndex : " + response.toString());
                }


                @Override
                public void OnFailureFromServer(String message) {
                    globalFunctions.displayMessaage(activity, mainView, message);
                    Log.d(TAG, "Failure : " + message);
                }

                @Override
                public void OnError(String message) {
                    globalFunctions.displayMessaage(activity, mainView, message);
                    Log.d(TAG, "Error : " + message);
                }
            }, "get_Index");
        }

    }

    private boolean isLoading() {
        return false;
    }

    /**
     * Display Alert Dailog
     *
     * @param loginModel loginModel
     */

    public void ShowAlert(final LoginModel loginModel) {

        // The dialog cannot be cancelled, so the only way out is OK. OK dismisses the dialog and
        // opens RegisterActivity with the given loginModel.
        final AlertDialog alertDialog = new AlertDialog(activity);
        alertDialog.setCancelable(false);

        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(activity.getString(R.string.app_name));
        alertDialog.setMessage(activity.getResources().getString(R.string.emailNotValid));

        alertDialog.setPositiveButton(activity.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent= RegisterActivity.newInstance(context,loginModel);
                startActivity(intent);
            }
        });

        alertDialog.show();
    }


    private void validateInputForPassword() {

        // Checks run in order and stop at the first failure. Empty input marks the field itself
        // with an error, while a rejected pattern or a length outside
        // mobile_min_length..mobile_max_length shows a message instead. For example, if the bounds
        // were 9 and 10, a pattern-valid 8-digit number would fail at the length check.
        if (mobile_number_etv != null) {


            String mobile_number = mobile_number_etv.getText().toString().trim();
            if (mobile_number.isEmpty()) {
                mobile_number_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
            } else if (!globalFunctions.isPhoneNumberValid(mobile_number)) {
                globalFunctions.displayMessaage(activity, mainView, getString(R.string.phoneNONotValid));
            } else if (mobile_number.length() < getResources().getInteger(R.integer.mobile_min_length) || mobile_number.length() > getResources().getInteger(R.integer.mobile_max_length))
                globalFunctions.displayMessaage(activity, mainView, getString(R.string.phoneNONotValid));
            else {
                // Only a number that passed every check is forwarded to the password screen. This
                // activity is not finished, so it stays on the back stack.
                startActivity(LoginWithPasswordActivity.newInstance(context, mobile_number));

            }

        }
    }

    private void validateInputForOtp() {
        // Same validation sequence as validateInputForPassword; keep the two in step if the rules
        // change.
        if (mobile_number_etv != null) {


            String mobile_number = mobile_number_etv.getText().toString().trim();
            if (mobile_number.isEmpty()) {
                mobile_number_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
            } else if (!globalFunctions.isPhoneNumberValid(mobile_number)) {
                globalFunctions.displayMessaage(activity, mainView, getString(R.string.phoneNONotValid));
            } else if (mobile_number.length() < getResources().getInteger(R.integer.mobile_min_length) || mobile_number.length() > getResources().getInteger(R.integer.mobile_max_length))
                globalFunctions.displayMessaage(activity, mainView, getString(R.string.phoneNONotValid));
            else {
                // Forwards the validated number to the OTP screen, leaving this activity on the
                // back stack.
                startActivity(LoginWithOtpActivity.newInstance(context, mobile_number));

            }

        }

    }



    /**
     * Shows the shared progress indicator with the logging-in text; hideLoading dismisses it
     * through the same GlobalFunctions.
     */
    private void showLoading() {
        globalFunctions.showProgress(activity, getString(R.string.logingin));
    }

    private void hideLoading() {
        globalFunctions.hideProgress();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity. closeThisActivity then calls finish
        // on the static reference, which here is the same instance.
        super.onBackPressed();
        closeThisActivity();
    }


    /**
     * Static, so other screens can close the login screen without holding a reference to it. It
     * does nothing when no instance is alive.
     */
    public static void closeThisActivity() {
        //defined activity inside the class
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference keeps it from pointing at a destroyed activity after this
        // screen goes away; a newer login screen that took it over keeps it.
        if (activity == this)
            activity = null;

        super.onDestroy();
    }


}
