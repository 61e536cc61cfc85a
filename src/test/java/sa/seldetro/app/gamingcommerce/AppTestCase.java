package sa.seldetro.app.gamingcommerce;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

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

    /** The text of the first visible TextView under root whose text contains part, or null. */
    protected static TextView findText(View root, String part) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
