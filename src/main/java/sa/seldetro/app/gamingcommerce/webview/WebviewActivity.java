package sa.seldetro.app.gamingcommerce.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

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

    public static Activity activity;

    Window window;
    Toolbar toolbar;
    ActionBar actionBar;
    TextView toolbar_title;
    ImageView tool_bar_logo;
    WebView webView;

    GlobalFunctions globalFunctions;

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
        window = getWindow();
        globalFunctions = AppController.getInstance().getGlobalFunctions();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        tool_bar_logo = (ImageView) findViewById(R.id.tool_bar_logo);
        toolbar.setPadding(0, globalFunctions.getStatusBarHeight(), 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getIntent().getStringExtra(BUNDLE_KEY_WEBVIEW_ACTIVITY_TITLE));
        tool_bar_logo.setImageResource(R.drawable.ic_menu_back);
        toolbar.setTitle("");
        tool_bar_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            globalFunctions.setTranslucentStatusFlag(window, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            globalFunctions.setTranslucentStatusFlag(window, true);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        webView = (WebView) findViewById(R.id.webview_screen_web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(BUNDLE_KEY_WEBVIEW_ACTIVITY_URL));
    }

    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        if (activity == this)
            activity = null;
        super.onDestroy();
    }
}
