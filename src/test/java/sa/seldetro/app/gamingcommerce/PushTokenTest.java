/*
 * Checks how the app deals with a Firebase push token at start-up. The shadow replaces
 * FirebaseInstanceId.getToken, so each test sets the token through a static field before it starts
 * MainActivity. Every test begins from cleared preferences with one saved city. start() returns
 * only once a session cookie is stored. With no token the app still reaches HomeFragment and
 * nothing is held for the cookie. With a token nothing is held after the first start, but after a
 * second start the server ends up holding that token for the cookie.
 */
package sa.seldetro.app.gamingcommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.home.HomeFragment;

/**
 * Robolectric applies shadows only to classes in instrumented packages, and FirebaseInstanceId is
 * not a framework class, so its package has to be listed here for the shadow to take effect.
 */
@Config(shadows = PushTokenTest.ShadowFirebaseInstanceId.class, instrumentedPackages = "com.google.firebase.iid")
public class PushTokenTest extends AppTestCase {

    /** Hands out the token Google Play services would have given; none run here. */
    @Implements(FirebaseInstanceId.class)
    public static class ShadowFirebaseInstanceId {
        /**
         * Static and shared by every shadow instance, so it keeps its value from one test to the
         * next; each test assigns it before its first start().
         */
        static String token;

        @Implementation
        public String getToken() {
            // A null here stands for a device that has no token.
            return token;
        }
    }

    /**
     * Read once when the class loads; it only supplies the SHARED_PREFERENCE_* keys.
     */
    private static final GlobalVariables globalVariables = GlobalVariables.getInstance();

    private static GlobalFunctions globalFunctions() {
        // Looked up on every call rather than kept in a field, so each test uses the application
        // instance it is running with.
        return AppController.getInstance().getGlobalFunctions();
    }

    @Before
    public void freshInstall() {
        // Wiping everything and then storing a city model makes each start behave as a first
        // install that already has a city chosen, with id "1" and name Riyadh.
        globalFunctions().removeSharedPreferenceAll();
        globalFunctions().setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_CITY_MODEL, "{\"id\":\"1\",\"name\":\"Riyadh\"}");
    }

    /** Starts the app and waits for the guest session the first start creates. */
    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first start creates the cookie. A second start() finds it already stored and passes
        // this wait at once.
        waitUntil(() -> globalFunctions().getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_COOKIE) != null);
        return main;
    }

    @Test
    public void withoutATokenTheAppStartsAndSendsNothing() {
        ShadowFirebaseInstanceId.token = null;
        start();
        // The second start is the one that runs with a session already in place.
        MainActivity again = start();

        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertNull(server.pushTokenFor(globalFunctions().getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_COOKIE)));
    }

    @Test
    public void theTokenGoesToPushOnceASessionExistsAndTheStoreKeepsIt() {
        ShadowFirebaseInstanceId.token = "fcm-token-1";
        start();
        String cookie = globalFunctions().getSharedPreferenceString(globalVariables.SHARED_PREFERENCE_COOKIE);
        // Even with a token, nothing is held after the first start, while the session is still
        // being created.
        assertNull(server.pushTokenFor(cookie));

        start();
        // The token arrives at the server some time after the second start, so the test waits for
        // it before comparing.
        waitUntil(() -> server.pushTokenFor(cookie) != null);
        assertEquals("fcm-token-1", server.pushTokenFor(cookie));
    }
}
