package sa.seldetro.app.gamingcommerce;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Network;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.AddressModel;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;
import sa.seldetro.app.gamingcommerce.services.model.ProfileModel;
import sa.seldetro.app.gamingcommerce.services.model.RegisterModel;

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
        }
        // Each Robolectric sandbox has its own copy of this class and of ServerConstants: the
        // properties point at this sandbox's server before its ServerConstants is first read.
        System.setProperty("gamingcommerce.server.url", server.getBaseUrl());
        System.setProperty("gamingcommerce.places.url", server.getPlacesUrl());
        System.setProperty("gamingcommerce.storefront.url", server.getBaseUrl());
    }

    /**
     * GlobalFunctions and LocalBroadcastManager keep singletons bound to a test's application (its
     * preferences, its receivers): dropped after each test so that the next one starts clean.
     */
    @After
    public void dropSingletons() throws Exception {
        for (Field f : new Field[]{GlobalFunctions.class.getDeclaredField("instance"),
                LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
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

    private static final AtomicInteger shoppers = new AtomicInteger();

    /** Sends one request through ServicesMethodsManager and returns its reply (a failure throws). */
    protected static Object serverCall(Consumer<ServerResponseInterface> request) {
        final Object[] reply = new Object[1];
        request.accept(new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                reply[0] = object;
            }

            @Override
            public void OnFailureFromServer(String message) {
                reply[0] = new AssertionError(message);
            }

            @Override
            public void OnError(String message) {
                reply[0] = new AssertionError(message);
            }
        });
        waitUntil(() -> reply[0] != null);
        if (reply[0] instanceof AssertionError) {
            throw (AssertionError) reply[0];
        }
        return reply[0];
    }

    /**
     * Starts a guest session and registers a new shopper on the stand-in (so each test has its
     * own cart, wish list, addresses and orders), then stores the profile as RegisterActivity does.
     */
    protected static ProfileModel signUpNewShopper() {
        AppController app = AppController.getInstance();
        serverCall(callback -> new ServicesMethodsManager().getGuestUserCreation(app, callback, "test"));
        RegisterModel register = new RegisterModel();
        String mobile = String.format("55%08d", shoppers.incrementAndGet());
        register.setFullName("Shopper " + mobile);
        register.setPhone(mobile);
        register.setEmail("shopper" + mobile + "@example.com");
        register.setPassword(app.getGlobalFunctions().md5("secret1"));
        ProfileModel profile = (ProfileModel) serverCall(callback -> new ServicesMethodsManager().registerUser(app, register, callback, "test"));
        app.getGlobalFunctions().setProfile(profile);
        return profile;
    }

    /** Puts a quantity of a product in the signed-up shopper's cart. */
    protected static void addToCart(String productId, int quantity) {
        ProductModel product = new ProductModel();
        product.setId(productId);
        serverCall(callback -> new ServicesMethodsManager().addToCart(AppController.getInstance(), product, quantity, callback, "test"));
    }

    /** Saves an address in Riyadh for the signed-up shopper. */
    protected static void addAddress(String name, String street, String pincode) {
        AddressModel address = new AddressModel();
        address.setName(name);
        address.setAddress(street);
        address.setCity("1");
        address.setPostalCode(pincode);
        address.setMobileNumber("512345678");
        address.setEmailID("home@example.com");
        serverCall(callback -> new ServicesMethodsManager().UserAddressInsert(AppController.getInstance(), address, callback, "test"));
    }

    /** Clicks the button with this id on the dialog shown last. */
    protected static void clickOnDialog(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first visible TextView under root whose text contains part, or null. */
    protected static TextView findTextContaining(View root, String part) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findTextContaining(((ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The showing dialog that has a text view with this text, or null. */
    protected static Dialog dialogShowing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Creates an account on the stand-in server, for a test that changes its account. */
    protected static void registerAccount(String mobile, String email, String password) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "registration.php").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            String body = new JSONObject().put("full_name", "Account " + mobile).put("mobile_number", mobile)
                    .put("email_id", email).put("password", AppController.getInstance().getGlobalFunctions().md5(password)).toString();
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) fail("registration.php answered " + c.getResponseCode());
            c.getInputStream().close();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the snackbar shown on the activity, else that of the latest toast. */
    protected static String shownMessage(Activity activity) {
        TextView bar = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        return bar != null ? bar.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Title and message of the app's latest dialog (view.AlertDialog) while it shows, else null. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || d.findViewById(R.id.view_alert_dialog_title) == null) return null;
        return ((TextView) d.findViewById(R.id.view_alert_dialog_title)).getText() + ": "
                + ((TextView) d.findViewById(R.id.view_alert_dialog_message)).getText();
    }

    /** Presses the positive button of the app's latest dialog. */
    protected static void pressDialogOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.view_alert_dialog_positive_button).performClick();
    }

    /** The next activity intent started in the app (the list is app-wide), skipping permission requests; null if none. */
    protected static Intent nextStarted(Activity any) {
        Intent next;
        do {
            next = shadowOf(any).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Starts, as the system would, the next activity the given one asked for, which must be of the given type. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        if (next == null || !type.getName().equals(next.getComponent().getClassName()))
            fail("expected " + type.getSimpleName() + " to be started, got " + next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Opens the home screen as a guest and waits until the guest session's cookie is stored. */
    protected static MainActivity openMainAsGuest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> AppController.getInstance().getGlobalFunctions()
                .getSharedPreferenceString(AppController.getInstance().getGlobalVariables().SHARED_PREFERENCE_COOKIE) != null);
        return main;
    }

    /** Runs the steps while the app's requests go through this network instead of its own queue's. */
    protected static void withNetwork(Network network, Runnable steps) throws Exception {
        Field field = AppController.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        Object working = field.get(AppController.getInstance());
        RequestQueue queue = new RequestQueue(new NoCache(), network);
        queue.start();
        field.set(AppController.getInstance(), queue);
        try {
            steps.run();
        } finally {
            field.set(AppController.getInstance(), working);
            queue.stop();
        }
    }

    /** The live threads of java.util.Timer. */
    protected static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    /**
     * Opens two screens of one kind, the newer over the older, closes the newer with back and
     * returns the older, in front again.
     */
    protected static <T extends Activity> T olderOfTwoAfterTheNewerClosed(Supplier<ActivityController<T>> open) {
        ActivityController<T> older = open.get().setup().pause().stop();
        ActivityController<T> newer = open.get().setup();
        newer.get().onBackPressed();
        newer.pause();
        older.restart().resume();
        newer.stop().destroy();
        return older.get();
    }

    /**
     * With the first page of ten rows in the list: the next page fails for want of a network, and
     * the next scroll to the bottom asks for it again and shows all rows.
     */
    protected static void failedLaterPageIsAskedForAgain(Activity screen, RecyclerView list, int all) throws Exception {
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        withNetwork(request -> {
            throw new NoConnectionError();
        }, () -> {
            list.scrollBy(0, 100000);
            waitUntil(() -> screen.getString(R.string.noConnectionErrorMessage).equals(shownMessage(screen)));
        });
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == all);
    }
}
