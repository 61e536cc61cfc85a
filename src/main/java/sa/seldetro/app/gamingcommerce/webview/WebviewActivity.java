/*
 * Displays a single web page inside the app. A caller builds the launch intent with newInstance,
 * which carries a title and a URL as extras. onCreate reads both back, sets up a back toolbar
 * through the shared GlobalFunctions, and loads the page. The static activity field keeps the
 * latest instance so that closeThisActivity can finish it from other code, and onDestroy clears
 * the field only while it still points at that instance.
 */
package sa.seldetro.app.gamingcommerce.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;

/**
 * Shows one web page, given by URL, under a toolbar with the page's title.
 */
public class WebviewActivity extends AppCompatActivity {
    public static final String TAG = "WebviewActivity";
    public static final String BUNDLE_KEY_WEBVIEW_ACTIVITY_TITLE = "BundleKeyWebviewActivityTitle";
    public static final String BUNDLE_KEY_WEBVIEW_ACTIVITY_URL = "BundleKeyWebviewActivityURL";

    /**
     * Latest created instance: set in onCreate and cleared in onDestroy, so closeThisActivity does
     * nothing once it is null.
     */
    public static Activity activity;

    Toolbar toolbar;
    WebView webView;

    GlobalFunctions globalFunctions;

    /**
     * The extras keys used here are the ones onCreate reads back, so the two must stay in step.
     */
    public static Intent newInstance(Context context, String title, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(BUNDLE_KEY_WEBVIEW_ACTIVITY_TITLE, title);
        intent.putExtra(BUNDLE_KEY_WEBVIEW_ACTIVITY_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_screen);
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();

        globalFunctions.setBackToolbar(this, getIntent().getStringExtra(BUNDLE_KEY_WEBVIEW_ACTIVITY_TITLE));

        webView = (WebView) findViewById(R.id.webview_screen_web_view);
        // A plain WebViewClient keeps links that are followed from the page loading inside this
        // WebView, instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(BUNDLE_KEY_WEBVIEW_ACTIVITY_URL));
    }

    /**
     * Finishes the instance held in activity, if there is one; otherwise nothing happens.
     */
    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points here. If a newer instance was created
        // before this one is destroyed, the field keeps the newer one, and closeThisActivity can
        // still reach it.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }
}
