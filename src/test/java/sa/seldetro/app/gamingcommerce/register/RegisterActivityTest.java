/*
 * Checks registration from the form that the one-time-code screen opens for a number with no
 * account. A fully valid form stores the profile, confirms in a dialog and opens login. Each bad
 * field is reported as a field error, a shown message or an error dialog, and the failing cases
 * leave no profile stored. register builds the screen into the screen field, which field and
 * message then read.
 */
package sa.seldetro.app.gamingcommerce.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.login.LoginActivity;
import sa.seldetro.app.gamingcommerce.services.model.LoginModel;
import sa.seldetro.app.gamingcommerce.services.model.ProfileModel;

public class RegisterActivityTest extends AppTestCase {

    private RegisterActivity screen;

    /** Opened as the one-time-code screen opens it for a number with no account, then filled in and sent. */
    private void register(String mobile, String name, String email, String password, String confirm) {
        // Only the mobile is set, as the one-time-code step hands it over; the assertion below
        // checks that it appears in the number field.
        LoginModel fromOtp = new LoginModel();
        fromOtp.setMobile(mobile);
        screen = Robolectric.buildActivity(RegisterActivity.class,
                RegisterActivity.newInstance(AppController.getInstance(), fromOtp)).setup().get();
        assertEquals(mobile, field(R.id.mobile_number).getText().toString());
        field(R.id.name).setText(name);
        field(R.id.email_address).setText(email);
        field(R.id.password).setText(password);
        field(R.id.confirm_password).setText(confirm);
        screen.findViewById(R.id.register_button).performClick();
    }

    private EditText field(int id) {
        return (EditText) screen.findViewById(id);
    }

    private static ProfileModel profile() {
        return AppController.getInstance().getGlobalFunctions().getProfile();
    }

    /**
     * Waits until the screen shows a message and returns its text, so checks of failures see the
     * reply once it arrives.
     */
    private String message() {
        waitUntil(() -> shownMessage(screen) != null);
        return shownMessage(screen);
    }

    @Test
    public void registeringStoresTheProfileConfirmsAndOpensLogin() {
        register("5550000301", "New Player", "new.player@example.com", "newpass1", "newpass1");
        waitUntil(() -> dialogText() != null);

        // The dialog text is its title and message joined by ": ".
        assertEquals(screen.getString(R.string.registration_successfull) + ": " + screen.getString(R.string.registration_success), dialogText());
        assertEquals("New Player", profile().getFullname());
        assertEquals("5550000301", profile().getPhone());
        pressDialogOk();
        // Pressing OK on the success dialog starts login and finishes the registration screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRegisteredEmailIsClearedWithTheServerMessage() {
        register("5550000302", "Second Player", "test.user@example.com", "newpass1", "newpass1");

        // An e-mail the server already holds is emptied from its field along with the server's
        // message, and no profile is stored.
        assertEquals("This e-mail address is already registered.", message());
        assertEquals("", field(R.id.email_address).getText().toString());
        assertNull(profile());
    }

    @Test
    public void aRegisteredNumberShowsTheServerMessage() {
        register("9876543210", "Third Player", "third.player@example.com", "newpass1", "newpass1");

        assertEquals("This mobile number is already registered. Please log in.", message());
        assertNull(profile());
    }

    @Test
    public void theFormGivesWayToProgressUntilTheServerAnswers() {
        register("9876543210", "Third Player", "third.player@example.com", "newpass1", "newpass1");
        // Right after the click the button is hidden and the progress layout is shown. Once the
        // server's message arrives, both swap back.
        assertEquals(View.GONE, screen.findViewById(R.id.register_button).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressLayout).getVisibility());

        message();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.register_button).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.progressLayout).getVisibility());
    }

    @Test
    public void anEmptyNameIsMarkedOnItsField() {
        register("5550000303", "", "a@example.com", "newpass1", "newpass1");
        assertEquals(screen.getString(R.string.pleaseFillMandatoryDetails), field(R.id.name).getError().toString());
    }

    @Test
    public void aNumberOfTheWrongLengthIsRefused() {
        // Five digits is the wrong length. The message is shown but the number stays in the field,
        // unlike the non-digit case below, where the field is emptied.
        register("12345", "Player", "a@example.com", "newpass1", "newpass1");
        assertEquals(screen.getString(R.string.phoneNONotValid), message());
        assertEquals("12345", field(R.id.mobile_number).getText().toString());
    }

    @Test
    public void aNumberThatIsNotAPhoneNumberIsCleared() {
        register("55500abcde", "Player", "a@example.com", "newpass1", "newpass1");
        assertEquals(screen.getString(R.string.phoneNONotValid), message());
        assertEquals("", field(R.id.mobile_number).getText().toString());
    }

    @Test
    public void anEmptyPasswordIsRefusedWithAnErrorDialog() {
        // An empty password is reported by a dialog titled R.string.error rather than by a
        // message.
        register("5550000303", "Player", "a@example.com", "", "");
        assertEquals(screen.getString(R.string.error) + ": " + screen.getString(R.string.passwordEmpty), dialogText());
    }

    @Test
    public void anInvalidEmailIsCleared() {
        register("5550000303", "Player", "not-an-email", "newpass1", "newpass1");
        assertEquals(screen.getString(R.string.emailNotValid), message());
        assertEquals("", field(R.id.email_address).getText().toString());
    }

    @Test
    public void passwordsThatDifferAreBothCleared() {
        // Two different passwords empty both password fields.
        register("5550000303", "Player", "a@example.com", "newpass1", "newpass2");
        assertEquals(screen.getString(R.string.passwordNotMatched), message());
        assertEquals("", field(R.id.password).getText().toString());
        assertEquals("", field(R.id.confirm_password).getText().toString());
    }

    @Test
    public void aPasswordWithOtherCharactersIsMarkedOnItsField() {
        // A space or "!" puts an error on the password field and empties the confirm field.
        register("5550000303", "Player", "a@example.com", "new pass!", "new pass!");
        assertEquals(screen.getString(R.string.passwordContainsError), field(R.id.password).getError().toString());
        assertEquals("", field(R.id.confirm_password).getText().toString());
    }
}
