/*
 * Tests LoginWithOtpActivity, opened from the login screen's one-time-code button, which asks the
 * server for a code as it opens. otpScreen checks the code-sent dialog names the number and then
 * dismisses it. Each test takes the code from server.otpFor and covers one outcome: login with a
 * stored profile, a move to registration for an unknown number, or refusal of a wrong or empty
 * code.
 */
package sa.seldetro.app.gamingcommerce.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.register.RegisterActivity;
import sa.seldetro.app.gamingcommerce.services.model.LoginModel;
import sa.seldetro.app.gamingcommerce.services.model.ProfileModel;

public class LoginWithOtpActivityTest extends AppTestCase {

    /** From the login screen's one-time-code button; the screen asks for a code as it opens. */
    private static LoginWithOtpActivity otpScreen(String mobile) {
        MainActivity main = openMainAsGuest();
        main.startActivity(LoginActivity.newInstance(main, GlobalVariables.LOGIN_RETURN_TYPE.HOME, null));
        LoginActivity login = openNext(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile_number)).setText(mobile);
        login.findViewById(R.id.login_with_otp_button).performClick();
        LoginWithOtpActivity screen = openNext(login, LoginWithOtpActivity.class);
        waitUntil(() -> dialogText() != null);
        // The dialog must name the number, so the request went out for this number.
        assertTrue(dialogText(), dialogText().endsWith("sent to " + mobile + "."));
        pressDialogOk();
        return screen;
    }

    private static void verify(LoginWithOtpActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.login_otp)).setText(code);
        screen.findViewById(R.id.login_with_otp_button).performClick();
    }

    private static ProfileModel profile() {
        return AppController.getInstance().getGlobalFunctions().getProfile();
    }

    @Test
    public void theCodeSentOnOpeningLogsInAndStoresTheProfile() {
        LoginWithOtpActivity screen = otpScreen("9876543210");

        // The code the server actually sent to this number.
        verify(screen, server.otpFor("9876543210"));
        waitUntil(() -> profile() != null);

        assertEquals("test.user@example.com", profile().getEmail());
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void aNumberWithNoAccountGoesOnToRegistration() {
        LoginWithOtpActivity screen = otpScreen("5550000201");

        verify(screen, server.otpFor("5550000201"));
        // A lambda cannot assign a local variable, so the array keeps the intent returned by the
        // poll that succeeded.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(screen)) != null);

        assertEquals(RegisterActivity.class.getName(), next[0].getComponent().getClassName());
        // The mobile number reaches RegisterActivity inside a LoginModel extra.
        LoginModel carried = (LoginModel) next[0].getSerializableExtra(RegisterActivity.BUNDLE_REGISTER_ACTIVITY_LOGIN_MODEL);
        assertEquals("5550000201", carried.getMobile());
        // An unregistered number must not leave a profile stored.
        assertNull(profile());
    }

    @Test
    public void aWrongCodeShowsTheErrorAndClearsTheCode() {
        LoginWithOtpActivity screen = otpScreen("9876543210");
        // Always differs from the real code: "0000" unless that is the sent code, then "1111".
        String wrong = "0000".equals(server.otpFor("9876543210")) ? "1111" : "0000";

        verify(screen, wrong);
        waitUntil(() -> dialogText() != null);

        assertEquals(screen.getString(R.string.error) + ": The one-time password is not correct.", dialogText());
        // The wrong code is cleared so it can be typed again.
        assertEquals("", ((EditText) screen.findViewById(R.id.login_otp)).getText().toString());
        assertNull(profile());
    }

    @Test
    public void anEmptyCodeIsMarkedOnItsField() {
        LoginWithOtpActivity screen = otpScreen("9876543210");

        // An empty code is refused on the field itself, not by a server reply.
        verify(screen, "");

        assertEquals(screen.getString(R.string.pleaseFillMandatoryDetails),
                ((EditText) screen.findViewById(R.id.login_otp)).getError().toString());
    }
}
