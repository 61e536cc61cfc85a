package sa.seldetro.app.gamingcommerce;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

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
}
