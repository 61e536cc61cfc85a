/*
 * Drives sign-in by one-time code. The screen opens with a phone number taken from the launching
 * intent or from a passed LoginModel, immediately asks the server to send a code to that number,
 * and lets the user resend it or submit it. Sending and logging in share the same checks on the
 * trimmed number: it must be non-empty, pass isPhoneNumberValid, and have a length within the
 * mobile_min_length..mobile_max_length resources. Each ServicesMethodsManager call shows a
 * progress dialog first, and every callback hides it. A login reply that is a StatusModel either
 * routes to registration or reports an error, while any other reply is stored as the profile and
 * replaces the app's activities with MainActivity.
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
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.fcm.analytics.AnalyticsReport;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.register.RegisterActivity;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.LoginModel;
import sa.seldetro.app.gamingcommerce.services.model.ProfileModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;
import sa.seldetro.app.gamingcommerce.view.AlertDialog;

@SuppressWarnings("ALL")
public class LoginWithOtpActivity extends AppCompatActivity {
    public static final String TAG = "LoginWithOtp";
    /**
     * Extra key for the phone number; onCreate reads it with getString, so callers must store a
     * String under it.
     */
    public static final String BUNDLE_KEY_LOGIN_WITH_OTP_ACTIVITY_MOBILE_NUMBER="BundleKeyLoginWithOtpActivityMobileNumber";
    /**
     * Extra key for a serialized LoginModel whose mobile pre-fills the number field; the builder
     * that sets it adds no phone-number extra.
     */
    public static final String BUNDLE_KEY_LOGIN_WITH_OTP_ACTIVITY_LOGIN_MODEL="BundleKeyLoginWithOtpActivityLoginModel";

    /**
     * Most recently created instance, set in onCreate and cleared in onDestroy only while it still
     * points at that instance, so a newer screen's reference survives an older one's teardown;
     * closeThisActivity finishes whatever it holds.
     */
    private static Activity activity;

    AnalyticsReport analyticsReport;
    EditText mobile_number_etv, otp_etv;
    Button login_with_otp_button;
    LinearLayout detailLayout, progressLayout, sendOtpLayout, resendOtpLayout;
    ActionBar actionBar;
    Toolbar toolbar;
    Context context;
    View mainView;

    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    private LoginManager loginManager;

    /**
     * LoginModel received through the intent, used only to pre-fill the number field.
     */
    LoginModel detail = null;
    /**
     * Reused across login attempts: each submit overwrites its otp and mobile, and this same
     * object is handed to RegisterActivity when the server asks for registration.
     */
    LoginModel loginModel = null;
    String mobile_number=null;



    public static Intent newInstance(Context context,String mobile_number) {
        Intent intent = new Intent(context, LoginWithOtpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_LOGIN_WITH_OTP_ACTIVITY_MOBILE_NUMBER, mobile_number);
        intent.putExtras(bundle);
        return intent;
    }
    /**
     * Adds an empty bundle, so onCreate still gets extras but finds no number and no model,
     * leaving the field empty and the automatic send stopping at the empty-field error.
     */
    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, LoginWithOtpActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent newInstance(Context context, LoginModel model) {
        Intent intent = new Intent(context, LoginWithOtpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_LOGIN_WITH_OTP_ACTIVITY_LOGIN_MODEL, model);
        intent.putExtras(bundle);
        return intent;
    }

    public LoginWithOtpActivity() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.login_with_otp_activity);
        context = this;
        activity = this;

        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        // On Lollipop and later the window must draw system bar backgrounds and must not be
        // translucent for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        Bundle extras = getIntent().getExtras();
        // Absent when the model-based builder was used, which leaves mobile_number null.
        mobile_number =  extras.getString(BUNDLE_KEY_LOGIN_WITH_OTP_ACTIVITY_MOBILE_NUMBER);

        if(getIntent().hasExtra(BUNDLE_KEY_LOGIN_WITH_OTP_ACTIVITY_LOGIN_MODEL)){
            detail= (LoginModel)getIntent().getSerializableExtra(BUNDLE_KEY_LOGIN_WITH_OTP_ACTIVITY_LOGIN_MODEL);
        }

        mobile_number_etv = findViewById(R.id.mobile_number);
        otp_etv = findViewById(R.id.login_otp);
        login_with_otp_button = findViewById(R.id.login_with_otp_button);
        detailLayout = findViewById(R.id.detailLayout);
        resendOtpLayout = findViewById(R.id.resend_otp_layout);
        // The number field doubles as the anchor view for displayMessaage notices.
        mainView = mobile_number_etv;

        // Runs before the explicit number below, so when both extras are present the phone-number
        // extra wins.
        setThispage();

        if (mobile_number!= null) {
            mobile_number_etv.setText(mobile_number);
        }

        mobile_number_etv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        mobile_number_etv.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                // Once the trimmed text reaches mobile_max_length characters the keyboard is
                // dismissed; nothing reopens it when the text gets shorter.
                if(mobile_number_etv.getText().toString().trim().length() >= getResources().getInteger(R.integer.mobile_max_length)) {
                    globalFunctions.closeKeyboard(activity);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

        });

        // Resend re-runs the same validation and request as the automatic send, building a fresh
        // LoginModel each time.
        resendOtpLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                sendOtpToMyMobileNumber();

            }
        });

        // Requests a code as soon as the screen is built, using whatever the field holds at this
        // point; an empty field only gets an inline error and no request is made.
        sendOtpToMyMobileNumber();


        login_with_otp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput();
            }
        });
    }

    private void setThispage() {
        // Skips filling views when the activity is already finishing.
        if(isFinishing()){
            return;
        }
        
        if (detail != null) {            
            mobile_number_etv.setText(detail.getMobile());            
        }
    }

    /**
     * Checks the trimmed number in order: empty marks the field with an inline error, and failing
     * isPhoneNumberValid or a length outside mobile_min_length..mobile_max_length shows the
     * phoneNONotValid notice. Only a number that passes is sent, inside a new local LoginModel
     * holding just the mobile, separate from the loginModel field used at login.
     */
    private void sendOtpToMyMobileNumber() {

        if (mobile_number_etv != null) {

            String mobile = mobile_number_etv.getText().toString().trim();

            if (mobile.isEmpty()) {
                mobile_number_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
            } else if(!globalFunctions.isPhoneNumberValid(mobile)) {
                globalFunctions.displayMessaage(activity, mainView, getString(R.string.phoneNONotValid));
            } else if(mobile.length()>=getResources().getInteger(R.integer.mobile_min_length) && mobile.length()<=getResources().getInteger(R.integer.mobile_max_length)) {

                // Set Login model
                LoginModel loginModel = new LoginModel();
                loginModel.setMobile(mobile);

                sendOtp(context, loginModel);

            } else {
                globalFunctions.displayMessaage(activity, mainView, getString(R.string.phoneNONotValid));
            }
        }
    }


    /**
     * Shows the sending progress before the call; each of the three callbacks hides it first, so
     * the dialog does not outlive the request.
     */
    private void sendOtp(Context context, LoginModel loginModel) {

        showLoadingForSendingOtp();

        new ServicesMethodsManager().sendOtp(context, loginModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                hideLoading();
                Log.d(TAG, "Response : "+response.toString());
                validateFirstOutput(response);
            }

            @Override
            public void OnFailureFromServer(String message) {
                hideLoading();
                globalFunctions.displayMessaagePopUp(activity, getString(R.string.error), message);
                Log.d(TAG, "Failure : "+message);
            }

            @Override
            public void OnError(String message) {
                hideLoading();
                globalFunctions.displayMessaagePopUp(activity, getString(R.string.error), message);
                Log.d(TAG, "Error : "+message);
            }
        },"Send_Otp");
    }

    /**
     * Acts only on a StatusModel reply: its message is shown under the app name and the code field
     * is cleared for the new code. Other reply types are ignored.
     */
    private void validateFirstOutput(Object body) {
        if(body instanceof StatusModel){
            StatusModel responseModel = (StatusModel)body;
            globalFunctions.displayMessaagePopUp(activity, getString(R.string.app_name), responseModel.getMessage());
            otp_etv.setText("");
        }
    }

    /**
     * Non-cancelable dialog showing the emailNotValid text whose OK opens registration for the
     * given model.
     */
    public void  ShowAlert (final LoginModel model) {

        final AlertDialog alertDialog = new AlertDialog(activity);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(activity.getString(R.string.app_name));
        alertDialog.setMessage(activity.getResources().getString(R.string.emailNotValid));
        alertDialog.setPositiveButton(activity.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = RegisterActivity.newInstance(context, model);
                startActivity(intent);
            }
        });
        alertDialog.show();
    }

    /**
     * Checks empty number, empty code, isPhoneNumberValid and the length range, in that order,
     * stopping at the first failure; only the number is bounded in length, while the code need
     * only be non-empty after trimming.
     */
    private void validateInput() {
        if (mobile_number_etv!= null && otp_etv != null) {

            String mobile = mobile_number_etv.getText().toString().trim();
            String otp = otp_etv.getText().toString().trim();

            if (mobile.isEmpty()) {
                mobile_number_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
            } else if (otp.isEmpty()) {
                otp_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
            } else if(!globalFunctions.isPhoneNumberValid(mobile)) {
                globalFunctions.displayMessaage(activity, mainView, getString(R.string.phoneNONotValid));
            } else if(mobile.length()>=getResources().getInteger(R.integer.mobile_min_length) && mobile.length()<=getResources().getInteger(R.integer.mobile_max_length)) {

                // Created on the first valid submit and kept, so later attempts update the same
                // object.
                if (loginModel == null) {
                    loginModel = new LoginModel();
                }

                loginModel.setOtp(otp);
                loginModel.setMobile(mobile);

                loginUser(context, loginModel);

            } else {
                globalFunctions.displayMessaage(activity, mainView, getString(R.string.phoneNONotValid));
            }
        }
    }

    /**
     * Extra "1" opens RegisterActivity with the number and code just submitted; "2" shows the
     * message and clears the code; any other extra does nothing. A reply that is not a StatusModel
     * is cast to ProfileModel and treated as a successful login.
     */
    private void validateSecondOutput(Object body) {
        if(body instanceof StatusModel){
            StatusModel responseModel = (StatusModel)body;
            if(responseModel.getExtra().equalsIgnoreCase("1")){
                Intent intent = RegisterActivity.newInstance(context, loginModel);
                startActivity(intent);
            } else if(responseModel.getExtra().equalsIgnoreCase("2")){
                globalFunctions.displayMessaagePopUp(activity, getString(R.string.error), responseModel.getMessage());
                otp_etv.setText("");
            }
        }else{
            ProfileModel profileModel = (ProfileModel)body;
            globalFunctions.setProfile(profileModel);
            // All activities are closed before MainActivity starts, so back does not return to the
            // login screens; afterwards sendMessage posts the BundleKeyLoginAppRequest key with no
            // payload.
            globalFunctions.closeAllActivities();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            AppController.getInstance().sendMessage("BundleKeyLoginAppRequest", null);

        }
    }
    /**
     * Non-cancelable dialog titled registration_required whose OK opens RegisterActivity with the
     * loginModel field, which stays null until the first valid submit.
     */
    private void showAlertMessage(String message){
        final AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(getString(R.string.registration_required));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = RegisterActivity.newInstance(context, loginModel);
                startActivity(intent);
            }
        });
        alertDialog.show();
    }
    private void showLoading(){
        globalFunctions.showProgress(activity, getString(R.string.logingin));
    }
    private void showLoadingForSendingOtp(){
        globalFunctions.showProgress(activity, getString(R.string.sending_otp));
    }
    private void hideLoading(){
        globalFunctions.hideProgress();
    }
    private boolean isLoading(){
        return globalFunctions.isShowingProgress();
    }


    /**
     * Shows the logging-in progress, sends the number and code, and passes a successful reply to
     * validateSecondOutput; failures and errors hide the progress and show the server message in
     * an error popup.
     */
    private void loginUser(Context context, LoginModel loginModel) {
        showLoading();
        new ServicesMethodsManager().loginUserWithOtp(context, loginModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                hideLoading();
                Log.d(TAG, "Response : "+response.toString());
                validateSecondOutput(response);
            }

            @Override
            public void OnFailureFromServer(String message) {
                hideLoading();
                globalFunctions.displayMessaagePopUp(activity, getString(R.string.error), message);
                Log.d(TAG, "Failure : "+message);
            }

            @Override
            public void OnError(String message) {
                hideLoading();
                globalFunctions.displayMessaagePopUp(activity, getString(R.string.error), message);
                Log.d(TAG, "Error : "+message);
            }
        },"Login_User");
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; closeThisActivity then finishes the instance held
        // in the static field, normally this one.
        super.onBackPressed();
        closeThisActivity();
    }

    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still refers to this instance.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
