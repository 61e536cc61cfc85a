/*
 * Collects name, email, mobile number and password on a registration screen, checks them locally,
 * sends them to the server and reacts to the reply. newInstance packs an optional LoginModel into
 * the intent, onCreate reads it back, and setThispage copies its mobile number into the form. The
 * register button runs validateInput, which reports only the first failing check and otherwise
 * builds a RegisterModel for registerUser. registerUser swaps the form for a progress view while
 * the request runs. validateOutput then either shows the server's status message or stores the
 * returned profile and opens a dialog that leads to the login screen.
 */
package sa.seldetro.app.gamingcommerce.register;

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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.login.LoginActivity;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.LoginModel;
import sa.seldetro.app.gamingcommerce.services.model.ProfileModel;
import sa.seldetro.app.gamingcommerce.services.model.RegisterModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;
import sa.seldetro.app.gamingcommerce.view.AlertDialog;

public class RegisterActivity extends AppCompatActivity  {

    public static final String TAG = "RegisterActivity";


    /**
     * Extra key under which newInstance stores the LoginModel and onCreate looks it up, so both
     * sides must use this same constant.
     */
    public static final String BUNDLE_REGISTER_ACTIVITY_LOGIN_MODEL = "BundleRegisterActivityLoginModel";

    /** class variables **/

    Context context;
    /**
     * The view that the displayMessaage calls anchor their messages to; onCreate points it at the
     * full name field.
     */
    View mainView;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    LinearLayout progressLayout;
    LinearLayout detailLayout;
    EditText fullName_etv;
    EditText email_etv;
    EditText mobileNumber_etv;
    EditText password_etv;
    EditText confirmPassword_etv;
    Button registerButton;
    /**
     * Static so that closeThisActivity can finish the screen without an instance; onDestroy clears
     * it only while it still refers to the instance being destroyed.
     */
    static Activity activity;
    /**
     * Optional model passed in through newInstance; it stays null when the intent has no such
     * extra, and then the form starts empty.
     */
    LoginModel detail=null;
    Toolbar toolbar;
    ActionBar actionBar;



    /**
     * Builds the intent that opens this screen, serializing loginModel under
     * BUNDLE_REGISTER_ACTIVITY_LOGIN_MODEL so that onCreate can prefill the mobile field from it.
     */
    public static Intent newInstance(Context context , LoginModel loginModel) {
        Intent intent = new Intent(context, RegisterActivity.class);
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_REGISTER_ACTIVITY_LOGIN_MODEL, loginModel);
        intent.putExtras(args);
        return intent;
    }




    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registeration_activity);
        context = this;
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        // The Window status bar colour calls exist only from Lollipop on, so older devices keep
        // the theme's default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        // hasExtra guards the cast: an intent that was not built by newInstance leaves detail
        // null.
        if((getIntent().hasExtra(BUNDLE_REGISTER_ACTIVITY_LOGIN_MODEL)))
            detail = (LoginModel)getIntent().getSerializableExtra(BUNDLE_REGISTER_ACTIVITY_LOGIN_MODEL);

        //initializing etv
        fullName_etv = findViewById(R.id.name);
        email_etv = findViewById(R.id.email_address);
        mobileNumber_etv = findViewById(R.id.mobile_number);
        password_etv = findViewById(R.id.password);
        confirmPassword_etv = findViewById(R.id.confirm_password);
        detailLayout = findViewById(R.id.detailLayout);
        progressLayout = findViewById(R.id.progressLayout);
        registerButton = findViewById(R.id.register_button);

        mainView = fullName_etv;
        // setThispage writes into mobileNumber_etv, so it must run after the findViewById calls
        // above.
        setThispage();

        //on click listener
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });
    }





    private void setThispage()
    {
        // Skips prefilling when the activity is already finishing, and also when no LoginModel was
        // passed in.
        if(!isFinishing())
        {
            if(detail!=null)
            {
                mobileNumber_etv.setText(detail.getMobile());
            }
        }
    }



    /********************************************************************************************
     * VALIDATION COMPONENTS
     */

    /**
     * Validating user given input
     * here if user didn't fill important details we inform them
     */
    private void validateInput() {
        // Checks run in a fixed order and stop at the first failure; for example, with name and
        // email filled but a mobile number shorter than mobile_min_length, only the phone message
        // shows and the password checks never run.
        if ((mobileNumber_etv != null) && (password_etv != null) && (confirmPassword_etv != null))
        {
            String fullName = fullName_etv.getText().toString().trim();
            String email = email_etv.getText().toString().trim();
            String phoneNumber = mobileNumber_etv.getText().toString().trim();
            String password = password_etv.getText().toString().trim();
            String confirmPassword = confirmPassword_etv.getText().toString().trim();

            if (fullName.isEmpty()){
                fullName_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
            }
            else if (email.isEmpty()){
                email_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
            }
            else if (phoneNumber.isEmpty()){
                mobileNumber_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
            }
            else if (phoneNumber.length() < getResources().getInteger(R.integer.mobile_min_length) || phoneNumber.length() > getResources().getInteger(R.integer.mobile_max_length)){
                globalFunctions.displayMessaage(activity, mainView, getString(R.string.phoneNONotValid));
            }
            else if (password.isEmpty()){
                globalFunctions.displayErrorMessaagePopUp(activity, getString(R.string.error), getString(R.string.passwordEmpty));
            }
            else if (confirmPassword.isEmpty()){
                globalFunctions.displayErrorMessaagePopUp(activity, getString(R.string.error), getString(R.string.passwordEmpty));
            }
            else if (!globalFunctions.isPhoneNumberValid(phoneNumber)){
                // An invalid entry is cleared so the user retypes it; this format check runs after
                // the length check, so a number reaching it already has an allowed length.
                mobileNumber_etv.setText("");
                globalFunctions.displayMessaage(activity, mainView, getString(R.string.phoneNONotValid));
            }
            else if (!globalFunctions.isEmailValid(email)){
                email_etv.setText("");
                globalFunctions.displayMessaage(activity, mainView, getString(R.string.emailNotValid));
            }
            else if (!password.equals(confirmPassword)){
                password_etv.setText("");
                confirmPassword_etv.setText("");
                globalFunctions.displayMessaage(activity, mainView, getString(R.string.passwordNotMatched));
            }
            else if (!globalFunctions.isPasswordValid(password)){
                password_etv.setText("");
                confirmPassword_etv.setText("");
                password_etv.setError(getString(R.string.passwordContainsError));
            }
            else {
                RegisterModel registerModel = new RegisterModel();
                registerModel.setFullName(fullName);
                registerModel.setPhone(phoneNumber);
                registerModel.setEmail(email);
                // The model receives the result of globalFunctions.md5 for the password, not the
                // typed text.
                registerModel.setPassword(globalFunctions.md5(password));
                registerUser(context, registerModel);
            }
        }
    }





    /************************************************************************************************
     *  SERVICE PROCESSING
     */


    /**
     * Display loading view when Server trip is going on
     */
    private void showLoading(){
        // Hides the form and the register button together, so the button cannot be pressed again
        // while a request runs; nothing changes if either layout was not found.
        if((detailLayout!=null) && (progressLayout!=null))
        {
            detailLayout.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     *  Stop loading view when Server trip is finished
     */
    private void hideLoading(){
        // Restores the three views that showLoading changed; each registerUser callback calls this
        // first, so the form returns on success, failure and error alike.
        if((detailLayout!=null) && (progressLayout!=null))
        {
            detailLayout.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * return true if Loading UI is showing
     * @return
     */
    private boolean isLoading(){
        return (progressLayout!=null && progressLayout.getVisibility()==View.VISIBLE);
    }



    /**
     * Registering the user with the given details
     * @param context
     * @param registerModel
     */
    private void registerUser(final Context context, RegisterModel registerModel){
        showLoading();
        // The request is labelled "Register_User"; failure and error both show the server message
        // as a toast and log it.
        new ServicesMethodsManager().registerUser(context, registerModel, new ServerResponseInterface() {

            @Override public void OnSuccessFromServer(Object object) {
                hideLoading();
                Log.d(TAG, "Response : " + object.toString());
                validateOutput(object);
            }

            @Override public void OnFailureFromServer(String message) {
                hideLoading();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Failure : " + message);
            }

            @Override public void OnError(String message) {
                hideLoading();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Error : " + message);
            }
        }, "Register_User");
    }




    /************************************************************************************************
     * PROCESSING ON RESULT AFTER PROCESSING WITH SERVER
     */

    /**
     * checking validation of output received from server
     * @param object
     */
    private void validateOutput(Object object){
        // A StatusModel reply carries an extra code: "1" and "" only show the message, while "2"
        // also clears the email field so another one can be entered; any other code shows nothing.
        // Any reply that is not a StatusModel is cast to ProfileModel.
        if(object instanceof StatusModel){
            StatusModel statusModel = (StatusModel) object;
            if(statusModel.getExtra().equalsIgnoreCase("1")){
                globalFunctions.displayMessaage(activity, mainView, statusModel.getMessage());
            }
            else if(statusModel.getExtra().equalsIgnoreCase("2")){
                globalFunctions.displayMessaage(activity, mainView, statusModel.getMessage());
                email_etv.setText("");
            }
            else if(statusModel.getExtra().equalsIgnoreCase("")){
                globalFunctions.displayMessaage(activity, mainView, statusModel.getMessage());
            }
        } else {
            ProfileModel profileModel = (ProfileModel) object;
            // The profile is stored through globalFunctions before the dialog appears, so it is
            // already saved when the user moves on to login.
            globalFunctions.setProfile(profileModel);
            showAlertMessage();
        }
    }


    private void showAlertMessage(){
        AlertDialog alertDialog = new AlertDialog(context);
        // The dialog cannot be cancelled, so OK is the only way on; OK opens the login screen and
        // then finishes this one.
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(getString(R.string.registration_successfull));
        alertDialog.setMessage(getString(R.string.registration_success));
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent login = LoginActivity.newInstance(RegisterActivity.this);
                startActivity(login);
                closeThisActivity();
            }
        });
        alertDialog.show();
    }


    /**
     * Finishes through the static reference before the default back handling runs.
     */
    @Override public void onBackPressed() {
        closeThisActivity();
        super.onBackPressed();
    }

    /**
     * Close this activity
     */
    public static void closeThisActivity(){
        // The null check covers calls made after onDestroy has cleared the reference.
        if(activity!=null){
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static field only when it holds this instance, so the destroyed activity is
        // not kept reachable through it.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }


}
