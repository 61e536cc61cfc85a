package sa.seldetro.app.gamingcommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;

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
        waitUntil(() -> drawer.findItem(1) != null);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals("Consoles", drawer.findItem(1).getTitle().toString());
        assertTrue(drawer.findItem(4) != null);
    }
}
