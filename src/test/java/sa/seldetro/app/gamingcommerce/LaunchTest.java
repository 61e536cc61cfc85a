/*
 * Launches the app from its splash screen and checks the home page. The splash screen must start
 * MainActivity and finish. MainActivity must hold HomeFragment in its container and, once the
 * store categories load, add them to the drawer. The test then prints every visible text on the
 * home page.
 */
package sa.seldetro.app.gamingcommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import sa.seldetro.app.gamingcommerce.home.HomeFragment;

public class LaunchTest extends AppTestCase {

    @Test
    public void splashOpensTheHomePageWithTheStoreCategoriesInTheDrawer() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Category items are added to the drawer only after the server's reply is delivered on the
        // main looper, so the test waits for item 1 before checking items 1 and 4.
        waitUntil(() -> drawer.findItem(1) != null);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals("Consoles", drawer.findItem(1).getTitle().toString());
        assertTrue(drawer.findItem(4) != null);
        // The test also waits for the toolbar title to be filled in, so that the printout includes
        // it.
        waitUntil(() -> ((TextView) main.findViewById(R.id.toolbar_title)).getText().length() > 0);
        printScreen(main.getWindow().getDecorView(), "");
    }

    /** The README's start command runs this test: it prints what the home page shows. */
    private static void printScreen(View view, String indent) {
        // Hidden views are skipped together with their children, and empty texts are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each row of a RecyclerView gets two more spaces of indent, so list entries print
                // nested under their list.
                printScreen(((ViewGroup) view).getChildAt(i), indent + (view instanceof RecyclerView ? "  " : ""));
            }
        }
    }
}
