package sa.seldetro.app.gamingcommerce;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import storestub.StoreServer;

/**
 * Runs the app under Robolectric against the stand-in store server, started once on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static StoreServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StoreServer.start(0);
            System.setProperty("gamingcommerce.server.url", server.getBaseUrl());
            System.setProperty("gamingcommerce.places.url", server.getPlacesUrl());
        }
    }

    /**
     * GlobalFunctions is a process-wide singleton that keeps the context of the first test's app, so
     * what one test stored (profile, session cookie, login target) would reach the next: every test
     * starts from an empty store instead, as after a fresh install.
     */
    @Before
    public void clearStoredPreferences() throws Exception {
        Field field = GlobalFunctions.class.getDeclaredField("context");
        field.setAccessible(true);
        ((Context) field.get(null)).getSharedPreferences(AppController.getInstance().getGlobalVariables().SHARED_PREFERENCE_KEY,
                Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Volley and Picasso deliver on the main looper: idles it until the condition holds, within a bound. */
    protected static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met within 10 s");
    }

    /** Titles of the product rows laid out in the product list under root, in order. */
    protected static List<String> productTitles(View root) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.products_list_fragment_listView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.products_list_row_item_title_tv)).getText().toString());
        }
        return titles;
    }

    /** The first shown TextView under root whose text is the given one, else null. */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
