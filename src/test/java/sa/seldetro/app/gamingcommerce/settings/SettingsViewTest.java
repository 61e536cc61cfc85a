/*
 * Checks that each static page row in settings opens the web view screen with the row's title and
 * address, and that the address serves a page with that title. Settings is reached through the
 * drawer's settings item, and assertOpens runs on each of the four rows in turn against the same
 * settings screen.
 */
package sa.seldetro.app.gamingcommerce.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.Scanner;

import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.services.ServerConstants;
import sa.seldetro.app.gamingcommerce.webview.WebviewActivity;

public class SettingsViewTest extends AppTestCase {

    @Test
    public void eachStaticPageOpensInTheWebViewFromTheStandIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsView.class.getName(), intent.getComponent().getClassName());
        SettingsView settings = Robolectric.buildActivity(SettingsView.class, intent).setup().get();

        assertOpens(settings, R.id.settings_about_tv, "About us", ServerConstants.URL_AboutUs);
        assertOpens(settings, R.id.settings_terms_tv, "Terms and conditions", ServerConstants.URL_Terms);
        assertOpens(settings, R.id.settings_privacy_tv, "Privacy policy", ServerConstants.URL_Privacy);
        assertOpens(settings, R.id.settings_return_tv, "Return policy", ServerConstants.URL_Return);
    }

    /**
     * Checks the row's label and clicks it. It then builds the web view screen from the intent
     * that was started and checks the toolbar title and the last URL loaded into its WebView.
     */
    private static void assertOpens(SettingsView settings, int row, String title, String url) throws Exception {
        TextView page = (TextView) settings.findViewById(row);
        assertEquals(title, page.getText().toString());
        page.performClick();

        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals(title, ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview_screen_web_view)).getLastLoadedUrl());
        // The "\\A" delimiter makes next() return the whole response as one token.
        // try-with-resources closes the scanner and its stream, and the page's title element must
        // match the row label.
        try (Scanner served = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(served.next().contains("<title>" + title + "</title>"));
        }
    }
}
