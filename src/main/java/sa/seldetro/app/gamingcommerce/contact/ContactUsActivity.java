/*
 * validateInput checks the four fields in order and stops at the first problem; otherwise it
 * builds a ContactUsModel, and sendContactRequest posts it while a progress dialog shows. Each of
 * the three server callbacks hides that progress dialog first. Failures and errors appear through
 * displayMessaage anchored on mainView, while a StatusModel reply goes to validateOutput. The
 * static activity and cart_notification_layout fields let other classes reach the live screen
 * through setCartCount and closeThisActivity, and onDestroy clears both only if this instance
 * still owns them.
 */
package sa.seldetro.app.gamingcommerce.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.search.SearchActivity;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.ContactUsModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;

/**
 * Form that sends the user's name, e-mail, subject and message to the server and shows the
 * server's reply.
 */
public class ContactUsActivity extends AppCompatActivity {
    public static final String TAG = "ContactUsActivity";

    public static Activity activity;
    /**
     * Cart badge layout created in onCreateOptionsMenu. It stays null until the menu exists, and
     * setCartCount passes it on as it is.
     */
    public static RelativeLayout cart_notification_layout;

    Context context;
    View mainView;
    EditText name_etv, email_etv, subject_etv, message_etv;
    Button send_button;

    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_screen);
        activity = this;
        context = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        name_etv = (EditText) findViewById(R.id.contact_us_name_etv);
        email_etv = (EditText) findViewById(R.id.contact_us_email_etv);
        subject_etv = (EditText) findViewById(R.id.contact_us_subject_etv);
        message_etv = (EditText) findViewById(R.id.contact_us_message_etv);
        send_button = (Button) findViewById(R.id.contact_us_send_button);
        // The anchor view passed to displayMessaage for failures and errors.
        mainView = name_etv;

        globalFunctions.setBackToolbar(this, getString(R.string.contact_us));

        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });
    }

    private void validateInput() {
        String name = name_etv.getText().toString().trim();
        String email = email_etv.getText().toString().trim();
        String subject = subject_etv.getText().toString().trim();
        String message = message_etv.getText().toString().trim();

        // The first failing check wins. For example, an empty name together with a bad email shows
        // only the name error, placed on the name field itself.
        if (name.isEmpty()) {
            name_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
        } else if (email.isEmpty()) {
            email_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
        } else if (!globalFunctions.isEmailValid(email)) {
            email_etv.setError(getString(R.string.emailNotValid));
        } else if (subject.isEmpty()) {
            subject_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
        } else if (message.isEmpty()) {
            message_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
        } else {
            ContactUsModel contactUsModel = new ContactUsModel();
            contactUsModel.setName(name);
            contactUsModel.setMail(email);
            contactUsModel.setSubject(subject);
            contactUsModel.setMessage(message);
            // context is this activity, as set in onCreate.
            sendContactRequest(context, contactUsModel);
        }
    }

    private void sendContactRequest(Context context, ContactUsModel contactUsModel) {
        globalFunctions.showProgress(activity, getString(R.string.loading));
        new ServicesMethodsManager().contactUs(context, contactUsModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                validateOutput(response);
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
        }, "Contact_Us");
    }

    private void validateOutput(Object response) {
        // Replies of any other type are ignored and show no message.
        if (response instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) response;
            // On success only the subject and message are cleared; the name and email stay filled
            // for another message.
            if (statusModel.isStatus()) {
                subject_etv.setText("");
                message_etv.setText("");
            }
            // The popup appears for both outcomes and carries the server's message.
            globalFunctions.displayMessaagePopUp(activity, null, statusModel.getMessage());
        }
    }

    /**
     * Static so that code outside this screen can update the badge. With no live screen, both
     * arguments are null, and what then happens is up to GlobalFunctions.showCartCount.
     */
    public static void setCartCount(final int count) {
        GlobalFunctions.showCartCount(activity, cart_notification_layout, count);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The badge layout exists only once the menu is built, so the stored count is applied
        // right after it is created.
        cart_notification_layout = globalFunctions.setCartMenu(this, menu);
        globalFunctions.setCartCount(globalFunctions.getCartCount());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            startActivity(new Intent(context, SearchActivity.class));
        } else if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returning false lets normal menu handling continue after the search or home action.
        return false;
    }

    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // Both statics are cleared together, and only when this instance still owns them.
        if (activity == this) {
            activity = null;
            cart_notification_layout = null;
        }
        super.onDestroy();
    }
}
