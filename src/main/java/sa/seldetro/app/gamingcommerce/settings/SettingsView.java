/*
 * Shows the settings screen, whose four text rows each open a store page in WebviewActivity, plus
 * a toolbar with back, search and a cart badge. The running instance and its badge layout are kept
 * in static fields, so the static setCartCount and closeThisActivity can reach the screen from
 * elsewhere. onCreateOptionsMenu fills the badge layout, and onDestroy clears both fields.
 */
package sa.seldetro.app.gamingcommerce.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.search.SearchActivity;
import sa.seldetro.app.gamingcommerce.services.ServerConstants;
import sa.seldetro.app.gamingcommerce.webview.WebviewActivity;

/**
 * Settings screen: links to the store's static pages (about, terms, privacy, return policy), each
 * opened in WebviewActivity.
 */
public class SettingsView extends AppCompatActivity {
    public static final String TAG = "SettingsView";

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no settings screen is
     * alive.
     */
    public static Activity activity;
    public static RelativeLayout cart_notification_layout;

    Context context;
    TextView about_tv, terms_tv, privacy_tv, return_tv;

    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_screen);
        activity = this;
        context = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        globalFunctions.setBackToolbar(this, getString(R.string.settings));

        about_tv = (TextView) findViewById(R.id.settings_about_tv);
        terms_tv = (TextView) findViewById(R.id.settings_terms_tv);
        privacy_tv = (TextView) findViewById(R.id.settings_privacy_tv);
        return_tv = (TextView) findViewById(R.id.settings_return_tv);

        setPageLink(about_tv, ServerConstants.URL_AboutUs);
        setPageLink(terms_tv, ServerConstants.URL_Terms);
        setPageLink(privacy_tv, ServerConstants.URL_Privacy);
        setPageLink(return_tv, ServerConstants.URL_Return);
    }

    private void setPageLink(final TextView textView, final String url) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is read from the row's text at click time, so whatever the row shows
                // becomes the title of the web page.
                startActivity(WebviewActivity.newInstance(context, textView.getText().toString(), url));
            }
        });
    }

    public static void setCartCount(final int count) {
        // Before the menu is created, or after the screen is destroyed, both static fields are
        // null and are passed on as such to showCartCount.
        GlobalFunctions.showCartCount(activity, cart_notification_layout, count);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stores the badge layout the menu helper returns in the static field, then passes the
        // count from getCartCount to setCartCount.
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
        // Returns false for every item, including the search and home items it handles.
        return false;
    }

    public static void closeThisActivity() {
        // Does nothing when no settings screen is alive.
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static fields only when they still point to this instance. A newer settings
        // screen opened before this one is destroyed therefore keeps its references.
        if (activity == this) {
            activity = null;
            cart_notification_layout = null;
        }
        super.onDestroy();
    }
}
