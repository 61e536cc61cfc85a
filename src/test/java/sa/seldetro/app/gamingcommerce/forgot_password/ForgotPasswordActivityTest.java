/*
 * Drives the forgot-password screen end to end under Robolectric. Each test reaches the screen
 * through the link on the password login screen, enters a mobile number and asks for a code. It
 * then fills in the code and new password fields and checks the dialog or message that comes back.
 * The test server registers accounts and hands out the code it sent through otpFor, so one test
 * can reset a password and then prove the reset by logging in with it. askForCode sets screen and
 * passwordScreen, and the other helpers read them, so askForCode must run first in every test.
 */
package sa.seldetro.app.gamingcommerce.forgot_password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.login.LoginActivity;
import sa.seldetro.app.gamingcommerce.login.LoginWithPasswordActivity;
import sa.seldetro.app.gamingcommerce.profile.EditProfileActivity;

public class ForgotPasswordActivityTest extends AppTestCase {

    /**
     * Set by askForCode and read by field, setPassword and message, so those helpers only work
     * after askForCode has run.
     */
    private ForgotPasswordActivity screen;
    /**
     * Kept after the reset screen closes, so a test can go back to the login screen that opened it
     * and log in there.
     */
    private LoginWithPasswordActivity passwordScreen;

    private EditText field(int id) {
        return (EditText) screen.findViewById(id);
    }

    /** Opens the screen from the link on the password login screen and asks for a code. */
    private void askForCode(String mobile) {
        passwordScreen = Robolectric.buildActivity(LoginWithPasswordActivity.class,
                LoginWithPasswordActivity.newInstance(AppController.getInstance(), mobile)).setup().get();
        // This click is what starts the reset screen that the next line opens from the password
        // screen.
        passwordScreen.findViewById(R.id.forgot_password_tv).performClick();
        screen = openNext(passwordScreen, ForgotPasswordActivity.class);
        field(R.id.forgot_password_mobile_etv).setText(mobile);
        screen.findViewById(R.id.forgot_password_send_code_button).performClick();
    }

    /**
     * Any of the three values may be wrong on purpose: a bad code or a password and confirmation
     * that differ are how the tests reach each refusal.
     */
    private void setPassword(String code, String password, String confirm) {
        field(R.id.forgot_password_code_etv).setText(code);
        field(R.id.forgot_password_new_password_etv).setText(password);
        field(R.id.forgot_password_confirm_password_etv).setText(confirm);
        screen.findViewById(R.id.forgot_password_change_button).performClick();
    }

    /**
     * The message only appears once a reply or check has run, so this waits for it before reading;
     * the second read is non-null because the wait returned.
     */
    private String message() {
        waitUntil(() -> shownMessage(screen) != null);
        return shownMessage(screen);
    }

    @Test
    public void aCodeSentToTheNumberSetsANewPasswordThatLogsIn() {
        registerAccount("5550000401", "forgot.one@example.com", "oldpass1");
        askForCode("5550000401");
        waitUntil(() -> dialogText() != null);
        // The dialog is titled with the app name and quotes the number the code went to.
        assertEquals(screen.getString(R.string.app_name) + ": A one-time password has been sent to 5550000401.", dialogText());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.forgot_password_reset_layout).getVisibility());
        pressDialogOk();

        setPassword(server.otpFor("5550000401"), "newpass9", "newpass9");
        waitUntil(() -> dialogText() != null);
        assertTrue(dialogText(), dialogText().startsWith(screen.getString(R.string.updated)));
        pressDialogOk();
        // Pressing OK on the success dialog is what closes the reset screen.
        assertTrue(screen.isFinishing());

        // The screen that comes up after the reset is the mobile-number login screen, which leads
        // back to the password login.
        LoginActivity login = openNext(screen, LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile_number)).setText("5550000401");
        login.findViewById(R.id.login_with_password_button).performClick();
        LoginWithPasswordActivity passwordScreen = openNext(login, LoginWithPasswordActivity.class);
        ((EditText) passwordScreen.findViewById(R.id.login_password)).setText("newpass9");
        passwordScreen.findViewById(R.id.login_with_password_button).performClick();
        waitUntil(() -> AppController.getInstance().getGlobalFunctions().getProfile() != null);
        assertEquals("forgot.one@example.com", AppController.getInstance().getGlobalFunctions().getProfile().getEmail());
    }

    @Test
    public void leavingAfterAskingForACodeKeepsASessionForTheNextLogin() {
        registerAccount("5550000404", "forgot.four@example.com", "oldpass1");
        openMainAsGuest();
        askForCode("5550000404");
        waitUntil(() -> dialogText() != null);
        pressDialogOk();
        screen.findViewById(R.id.tool_bar_logo).performClick();
        assertTrue(screen.isFinishing());
        waitUntil(() -> AppController.getInstance().getGlobalFunctions().getSharedPreferenceString(
                AppController.getInstance().getGlobalVariables().SHARED_PREFERENCE_COOKIE) != null);

        ((EditText) passwordScreen.findViewById(R.id.login_password)).setText("oldpass1");
        passwordScreen.findViewById(R.id.login_with_password_button).performClick();
        waitUntil(() -> AppController.getInstance().getGlobalFunctions().getProfile() != null);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.full_name_etv)).setText("Still Signed In");
        edit.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> dialogText() != null);
        assertEquals(edit.getString(R.string.updated) + ": Saved successfully", dialogText());
    }

    @Test
    public void aNumberWithNoAccountGetsNoCode() {
        // No registerAccount call, so the server has no account for this number.
        askForCode("5550000402");

        assertEquals("This mobile number is not registered.", message());
        // No code was sent, so the section for entering a new password stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.forgot_password_reset_layout).getVisibility());
    }

    @Test
    public void aWrongCodeLeavesThePasswordUnchanged() {
        registerAccount("5550000403", "forgot.three@example.com", "oldpass1");
        askForCode("5550000403");
        waitUntil(() -> dialogText() != null);
        pressDialogOk();

        // Always differs from the real code: "0000" unless that is the code actually sent, in
        // which case "1111".
        setPassword("0000".equals(server.otpFor("5550000403")) ? "1111" : "0000", "newpass9", "newpass9");

        assertEquals("The one-time password is not correct.", message());
        // The screen stays open after a wrong code, so the user can try again.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anEmptyNumberAndPasswordsThatDifferAreRefused() {
        // An empty number is refused on the field itself, with an error on the input rather than a
        // dialog.
        askForCode("");
        assertEquals(screen.getString(R.string.pleaseFillMandatoryDetails), field(R.id.forgot_password_mobile_etv).getError().toString());

        // The passwords differ, so this refusal wins even though the code is made up. The message
        // is passwordNotMatched, and both password fields are emptied while the code field is left
        // alone.
        setPassword("1234", "newpass9", "newpass8");
        assertEquals(screen.getString(R.string.passwordNotMatched), message());
        assertEquals("", field(R.id.forgot_password_new_password_etv).getText().toString());
        assertEquals("", field(R.id.forgot_password_confirm_password_etv).getText().toString());
    }
}
