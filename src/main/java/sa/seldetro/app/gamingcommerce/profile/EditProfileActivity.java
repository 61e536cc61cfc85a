/*
 * Lets the user edit the stored profile's name, email and phone and send the change to the server.
 * onCreate sets up the toolbar and the status-bar look, then fills the fields from the profile
 * held by GlobalFunctions. The submit handler validates the input, writes it into that profile
 * model and calls updateUser. The reply is either a status message shown in place, or a new
 * profile that is stored and confirmed by a dialog that leaves the screen. A static reference to
 * the running instance lets closeThisActivity finish it.
 */
package sa.seldetro.app.gamingcommerce.profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.ProfileModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;
import sa.seldetro.app.gamingcommerce.view.AlertDialog;

public class EditProfileActivity extends AppCompatActivity{
    public static final String TAG = "EditProfileActivity";
    /**
     * Set in onCreate, and cleared in onDestroy only while it still points at the instance being
     * destroyed, so a newer instance keeps its handle.
     */
    static Activity activity;

    View mainView;
    Context context;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    Window window;
    Toolbar toolbar;
    static int mResourceID, titleResourseID;
    static String mTitle;
    ActionBar actionBar;
    TextView toolbar_title;
    ImageView tool_bar_logo;
    EditText fullName_et, et_Phone, et_email;
    Button btn_submit, btn_cancel;
    /**
     * Stays null if no profile is stored; then no fields are filled and neither button gets a
     * listener.
     */
    ProfileModel detail = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_fragment);
        activity = this;
        context = this;

        window = this.getWindow();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        fullName_et = findViewById(R.id.full_name_etv);
        et_Phone = findViewById(R.id.phone_etv);
        et_email = findViewById(R.id.email_etv);

        btn_submit = findViewById(R.id.btn_submit);
        btn_cancel = findViewById(R.id.btn_cancel);

        // Anchor view passed to displayMessaage for the screen's messages.
        mainView = fullName_et;
        //--setup Toolbar
        toolbar = findViewById(R.id.tool_bar);
        tool_bar_logo = findViewById(R.id.tool_bar_logo);
        // Top padding equal to the status bar height keeps the toolbar below the status bar,
        // because the window is laid out full screen further down.
        toolbar.setPadding(0, globalFunctions.getStatusBarHeight(), 0, 0);

        toolbar.setNavigationIcon(R.drawable.ic_menu_back);

        // The logo acts as a back control.
        tool_bar_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setContentInsetsAbsolute(0, 0);


        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.edit_profile);

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The title is shown by toolbar_title rather than by the action bar's own title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //--setup Toolbar

        // Glass Top Menu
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

        // Runs last so that every view it fills is already bound.
        setDetails();
    }

    private void setDetails() {
        if (context != null) {
            detail = globalFunctions.getProfile();
            setThisPage();
        }
    }


    private void setThisPage() {
        if(detail != null) {
            fullName_et.setText(detail.getFullname());
            et_email.setText(detail.getEmail());
            // A phone stored as the literal text "null" hides the field. Submit still reads the
            // hidden field's text into the model.
            if("null".equals(detail.getPhone()))
                et_Phone.setVisibility(View.GONE);
            else
                et_Phone.setText(detail.getPhone());

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeThisActivity();
                }
            });

            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // model is the same object as detail, so the setters below change the held
                    // profile before the server answers.
                    ProfileModel model = detail;
                    String fullName = fullName_et.getText().toString();
                    String email = et_email.getText().toString();

                    // Checks stop at the first failure, in this order: blank name, empty email,
                    // bad email format. For example, a name of "  " marks the name field, and the
                    // email is not checked.
                    if(fullName.trim().isEmpty()) {
                        fullName_et.setError(getString(R.string.pleaseFillMandatoryDetails));
                    }else if(email.isEmpty()) {
                        et_email.setError(getString(R.string.pleaseFillMandatoryDetails));
                    }else if(!globalFunctions.isEmailValid(email)) {
                        et_email.setError(getString(R.string.emailNotValid));
                    }else {
                        model.setFullname(fullName);
                        model.setEmail(email);
                        // Phone is optional; it is trimmed and may be empty.
                        model.setPhone(et_Phone.getText().toString().trim());
                        updateProfile(context, model);
                    }
                }
            });
        }
    }



    private void updateProfile(Context mContext, ProfileModel detail) {
        // The progress dialog opens before the request, and each of the three callbacks closes it
        // first.
        globalFunctions.showProgress(activity, getString(R.string.updatingProfile));
        new ServicesMethodsManager().updateUser(mContext, detail, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                checkUpdateAfter(response);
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
        }, "Edit_User");
    }

    private void checkUpdateAfter(Object response) {
        // A StatusModel reply only shows its message and leaves the screen open. Any other reply
        // is taken as the updated profile and must be a ProfileModel for the cast to succeed.
        if(response instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) response;
            globalFunctions.displayMessaage(activity, mainView, statusModel.getMessage());
        }else {
            ProfileModel profileModel = (ProfileModel) response;
            globalFunctions.setProfile(profileModel);
            // Re-read from GlobalFunctions so detail holds what was stored.
            detail = globalFunctions.getProfile();
            showAlertMessage("Saved successfully");
        }
    }

    private void showAlertMessage(String msg) {
        final AlertDialog alertDialog = new AlertDialog(context);
        // Not cancelable, so the dialog can only be left through OK, which also leaves the screen.
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(getString(R.string.updated));
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onBackPressed();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item goes back. The method returns false for every item.
        if (item.getItemId() == android.R.id.home) {
            // this takes the user 'back', as if they pressed the left-facing triangle icon on the main android toolbar.
            onBackPressed();
            return false;
        }

        return false;
    }
    /**
     * Static so code without a reference to the screen can finish it. It does nothing when no
     * instance is registered.
     */
    public static void closeThisActivity() {
        if(activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Another instance may already have replaced the reference; only this instance's own entry
        // is cleared.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
