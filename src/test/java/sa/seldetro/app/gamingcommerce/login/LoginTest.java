/*
 * Tests the mobile-number login flow. LoginActivity takes a number and opens
 * LoginWithPasswordActivity; what a submitted password leads to depends on the account and on the
 * return type LoginActivity was started with. passwordScreen picks up the login screen main
 * started, types the number and opens the password screen, and submit fills in and sends the
 * password. The checks cover: a stored profile with MainActivity reopened at the profile, a
 * product added to the cart exactly once, a redirect to code-based registration for unknown
 * numbers, and errors for wrong or empty passwords and invalid numbers.
 */
package sa.seldetro.app.gamingcommerce.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.profile.ProfileFragment;
import sa.seldetro.app.gamingcommerce.services.model.LoginModel;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;

public class LoginTest extends AppTestCase {

    private static GlobalFunctions gf() {
        return AppController.getInstance().getGlobalFunctions();
    }

    /**
     * main must already have started LoginActivity, by a nav-header tap or startActivity, before
     * this is called.
     */
    private static LoginWithPasswordActivity passwordScreen(MainActivity main, String mobile) {
        LoginActivity login = openNext(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile_number)).setText(mobile);
        login.findViewById(R.id.login_with_password_button).performClick();
        return openNext(login, LoginWithPasswordActivity.class);
    }

    private static void submit(LoginWithPasswordActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        screen.findViewById(R.id.login_with_password_button).performClick();
    }

    @Test
    public void passwordLoginStoresTheProfileAndOpensTheProfileThatAskedForIt() {
        MainActivity main = openMainAsGuest();
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.navigation_header_name_tv).performClick();
        LoginWithPasswordActivity screen = passwordScreen(main, "9876543210");
        // The number typed on the first screen is carried over to the password screen.
        assertEquals("9876543210", ((EditText) screen.findViewById(R.id.mobile_number)).getText().toString());

        submit(screen, "secret1");
        waitUntil(() -> gf().getProfile() != null);

        assertEquals("Test User", gf().getProfile().getFullname());
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment);
        waitUntil(() -> "Test User".equals(((TextView) main.findViewById(R.id.full_name_etv)).getText().toString()));
    }

    @Test
    public void loginAskedForByAddToCartAddsTheProductOnceAndReopensHomeOnce() {
        registerAccount("5550000101", "cart.login@example.com", "cartpass1");
        MainActivity main = openMainAsGuest();
        ProductModel product = new ProductModel();
        product.setId("101");
        main.startActivity(LoginActivity.newInstance(main, GlobalVariables.LOGIN_RETURN_TYPE.CART, product));
        LoginWithPasswordActivity screen = passwordScreen(main, "5550000101");

        submit(screen, "cartpass1");
        waitUntil(() -> gf().getCartCount() > 0);
        // An extra half second after the first cart update, so a duplicate add or an extra restart
        // would have time to show up.
        long until = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > until);

        assertEquals(1, gf().getCartCount());
        // once by the login screen, once when the product is in the cart
        assertEquals(MainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // A third start would mean home was reopened more than twice.
        assertNull(nextStarted(main));
    }

    @Test
    public void unknownNumberAsksToRegisterByOneTimeCode() {
        MainActivity main = openMainAsGuest();
        main.startActivity(LoginActivity.newInstance(main, GlobalVariables.LOGIN_RETURN_TYPE.HOME, null));
        LoginWithPasswordActivity screen = passwordScreen(main, "5550000102");

        submit(screen, "whatever1");
        waitUntil(() -> dialogText() != null);
        assertTrue(dialogText(), dialogText().startsWith(screen.getString(R.string.registration_required)));
        pressDialogOk();

        Intent otp = nextStarted(screen);
        assertEquals(LoginWithOtpActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("5550000102", ((LoginModel) otp.getSerializableExtra(LoginWithOtpActivity.BUNDLE_KEY_LOGIN_WITH_OTP_ACTIVITY_LOGIN_MODEL)).getMobile());
        assertNull(gf().getProfile());
    }

    @Test
    public void wrongPasswordClearsThePasswordAndShowsTheServerMessage() {
        MainActivity main = openMainAsGuest();
        main.startActivity(LoginActivity.newInstance(main, GlobalVariables.LOGIN_RETURN_TYPE.HOME, null));
        LoginWithPasswordActivity screen = passwordScreen(main, "9876543210");

        submit(screen, "wrongpass");
        // The password field being emptied is the sign that the server's refusal has been handled.
        waitUntil(() -> ((EditText) screen.findViewById(R.id.login_password)).getText().length() == 0);

        assertEquals("Wrong password. Please try again.", shownMessage(screen));
        assertNull(gf().getProfile());
        assertNull(nextStarted(screen));
    }

    @Test
    public void emptyPasswordIsRefusedWithAnErrorDialog() {
        // Built directly with a number, so no MainActivity or LoginActivity is involved.
        LoginWithPasswordActivity screen = Robolectric.buildActivity(LoginWithPasswordActivity.class,
                LoginWithPasswordActivity.newInstance(AppController.getInstance(), "9876543210")).setup().get();
        screen.findViewById(R.id.login_with_password_button).performClick();

        // The error dialog text is its title and message joined by ": ".
        assertEquals(screen.getString(R.string.error) + ": " + screen.getString(R.string.passwordEmpty), dialogText());
    }

    @Test
    public void loginScreenMarksAnEmptyNumberAndRefusesAnInvalidOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = (EditText) login.findViewById(R.id.mobile_number);
        login.findViewById(R.id.login_with_password_button).performClick();
        assertEquals(login.getString(R.string.pleaseFillMandatoryDetails), mobile.getError().toString());

        mobile.setText("12345");
        login.findViewById(R.id.login_with_otp_button).performClick();
        // Runs what is queued on the main looper so the message has been posted before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.phoneNONotValid), shownMessage(login));
        assertNull(nextStarted(login));
    }
}
