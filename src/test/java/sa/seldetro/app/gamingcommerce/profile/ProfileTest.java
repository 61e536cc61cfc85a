/*
 * Runs the profile screen from end to end. Each test logs an account in through the password
 * screen on a guest home screen, opens the profile fragment from the drawer header, and then
 * checks the fragment's fields, the screens its links start, profile editing, password change and
 * logout. The logged-in account is held in the app-wide global functions, so tests read
 * gf().getProfile() to see what was stored or cleared. Password change and logout end with the app
 * calling System.exit; untilTheAppExits turns that call into an exception so the test can go on to
 * check the splash restart.
 */
package sa.seldetro.app.gamingcommerce.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.SplashScreen;
import sa.seldetro.app.gamingcommerce.address.AddressActivity;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.login.LoginWithPasswordActivity;
import sa.seldetro.app.gamingcommerce.orders.OrderListActivity;
import sa.seldetro.app.gamingcommerce.wish_list.WishListActivity;

public class ProfileTest extends AppTestCase {

    /**
     * Home screen of the current test. logInAndOpenProfile sets it, and text, started and later
     * logIn calls read it, so it must be opened before any of those run.
     */
    private MainActivity main;

    private static GlobalFunctions gf() {
        return AppController.getInstance().getGlobalFunctions();
    }

    /** Logs in with a password on a guest home screen, then opens the profile from the drawer header. */
    private void logInAndOpenProfile(String mobile, String password) {
        main = openMainAsGuest();
        logIn(mobile, password);
        // Runs the main-thread tasks queued by the login before the header is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.navigation_header_name_tv).performClick();
        // Waits until the container holds a ProfileFragment instead of assuming the click swapped
        // it at once. It then drops every activity start queued so far, so started() returns only
        // the start caused by the test's own click.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment);
        while (nextStarted(main) != null) ;
    }

    /**
     * Opens the password screen with the intent that newInstance builds from the home screen and
     * the number, types the password and submits. It returns only once a profile is stored, so
     * callers can rely on gf().getProfile() being non-null.
     */
    private void logIn(String mobile, String password) {
        LoginWithPasswordActivity screen = Robolectric.buildActivity(LoginWithPasswordActivity.class,
                LoginWithPasswordActivity.newInstance(main, mobile)).setup().get();
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        screen.findViewById(R.id.login_with_password_button).performClick();
        waitUntil(() -> gf().getProfile() != null);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Returns the class name of the next activity the home screen started. Each call must follow a
     * click that starts one, or getComponent is called on null.
     */
    private String started() {
        return nextStarted(main).getComponent().getClassName();
    }

    /**
     * Fills and submits the change-password dialog, which must already be the latest dialog shown.
     * It returns the dialog so callers can check field errors or whether it stays open.
     */
    private static Dialog changePassword(String old, String next, String confirm) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.old_password)).setText(old);
        ((EditText) dialog.findViewById(R.id.new_password)).setText(next);
        ((EditText) dialog.findViewById(R.id.confirm_new_password)).setText(confirm);
        dialog.findViewById(R.id.change_button).performClick();
        return dialog;
    }

    /**
     * Thrown from checkExit so that the exit attempt can be told apart from any other exception
     * raised while waiting.
     */
    private static final class ExitCalled extends SecurityException {
    }

    /** Lets replies come until the app calls System.exit, which a security manager stops for the test. */
    private static void untilTheAppExits() {
        // Kept so that the finally block can put the earlier manager back, even when the wait
        // fails.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every permission check so the app runs as before; only checkExit below
            // refuses.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        try {
            // The condition never holds, so the wait can only end in an exception. The fail below
            // throws an AssertionError, which the catch also takes.
            waitUntil(() -> false);
            fail("the app did not exit");
        } catch (Throwable t) {
            while (t != null && !(t instanceof ExitCalled)) t = t.getCause();
            // The exit may arrive wrapped in other exceptions, so the loop walks the cause chain.
            // Reaching null means no ExitCalled was found, which covers the AssertionError from
            // the fail above.
            if (t == null) fail("the app did not exit");
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void profileShowsTheStoredAccountAndOpensItsPages() {
        logInAndOpenProfile("9876543210", "secret1");

        assertEquals("Test User", text(R.id.full_name_etv));
        assertEquals("9876543210", text(R.id.phone_tv));
        assertEquals("test.user@example.com", text(R.id.email_tv));
        main.findViewById(R.id.address_link_tv_delivery).performClick();
        assertEquals(AddressActivity.class.getName(), started());
        main.findViewById(R.id.tvOrder).performClick();
        assertEquals(OrderListActivity.class.getName(), started());
        main.findViewById(R.id.tv_wishList).performClick();
        assertEquals(WishListActivity.class.getName(), started());
        main.findViewById(R.id.tv_edit_profile).performClick();
        assertEquals(EditProfileActivity.class.getName(), started());
    }

    @Test
    public void editProfileSendsAndStoresTheNewDetails() {
        // Registers a fresh number so that editing its details leaves the 9876543210 account used
        // by the other tests unchanged.
        registerAccount("5550000501", "edit.one@example.com", "editpass1");
        logInAndOpenProfile("5550000501", "editpass1");
        main.findViewById(R.id.tv_edit_profile).performClick();
        EditProfileActivity edit = openNext(main, EditProfileActivity.class);
        assertEquals("edit.one@example.com", ((EditText) edit.findViewById(R.id.email_etv)).getText().toString());

        ((EditText) edit.findViewById(R.id.full_name_etv)).setText("Renamed Player");
        ((EditText) edit.findViewById(R.id.email_etv)).setText("renamed@example.com");
        edit.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> dialogText() != null);

        // dialogText joins the dialog's title and message with ": ", so this dialog is titled with
        // R.string.updated and says "Saved successfully".
        assertEquals(edit.getString(R.string.updated) + ": Saved successfully", dialogText());
        assertEquals("Renamed Player", gf().getProfile().getFullname());
        assertEquals("renamed@example.com", gf().getProfile().getEmail());
        pressDialogOk();
        assertTrue(edit.isFinishing());
        // onResume is called directly so that the profile fragment rereads the stored profile; the
        // next assertion checks that it shows the new name.
        main.getSupportFragmentManager().findFragmentById(R.id.container).onResume();
        assertEquals("Renamed Player", text(R.id.full_name_etv));
    }

    @Test
    public void editProfileRefusesAnInvalidEmailAndShowsTheServerCodeForATakenOne() {
        registerAccount("5550000502", "edit.two@example.com", "editpass1");
        logInAndOpenProfile("5550000502", "editpass1");
        main.findViewById(R.id.tv_edit_profile).performClick();
        EditProfileActivity edit = openNext(main, EditProfileActivity.class);
        EditText email = (EditText) edit.findViewById(R.id.email_etv);

        email.setText("not-an-email");
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals(edit.getString(R.string.emailNotValid), email.getError().toString());

        // This address is already registered, so the server's message is shown and the stored
        // profile keeps its old e-mail.
        email.setText("test.user@example.com");
        edit.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> shownMessage(edit) != null);
        assertEquals("This e-mail address is already registered.", shownMessage(edit));
        assertEquals("edit.two@example.com", gf().getProfile().getEmail());
    }

    @Test
    public void changingThePasswordLogsOutAndTheNewPasswordLogsIn() {
        registerAccount("5550000503", "change.one@example.com", "oldpass1");
        logInAndOpenProfile("5550000503", "oldpass1");
        main.findViewById(R.id.tv_reset_passowrd).performClick();

        changePassword("oldpass1", "newpass2", "newpass2");
        // A successful change logs the account out and ends with System.exit. The test waits for
        // that exit before checking that the profile was cleared and the splash screen started.
        untilTheAppExits();

        assertNull(gf().getProfile());
        assertEquals(SplashScreen.class.getName(), started());
        // The old home screen still serves as context for the login screen, and only the new
        // password is tried.
        logIn("5550000503", "newpass2");
        assertEquals("change.one@example.com", gf().getProfile().getEmail());
    }

    @Test
    public void aWrongCurrentPasswordKeepsTheUserLoggedIn() {
        logInAndOpenProfile("9876543210", "secret1");
        main.findViewById(R.id.tv_reset_passowrd).performClick();

        // Only the current password is wrong. The server's reply is shown as a message and the
        // profile stays stored.
        changePassword("notmine1", "newpass2", "newpass2");
        waitUntil(() -> shownMessage(main) != null);

        assertEquals("The current password is not correct.", shownMessage(main));
        assertNotNull(gf().getProfile());
    }

    @Test
    public void changePasswordRefusesAnInvalidOrUnconfirmedNewPassword() {
        logInAndOpenProfile("9876543210", "secret1");
        main.findViewById(R.id.tv_reset_passowrd).performClick();

        // "bad pass" contains a space, which is refused as an error on the new password field.
        Dialog dialog = changePassword("secret1", "bad pass", "bad pass");
        assertEquals(main.getString(R.string.passwordContainsError), ((EditText) dialog.findViewById(R.id.new_password)).getError().toString());

        // The dialog is still open, so this call fills the same one and `dialog` from the first
        // call is the one checked. Mismatched new and confirm passwords give a message, empty only
        // the confirm field and leave the dialog showing.
        changePassword("secret1", "newpass2", "newpass3");
        waitUntil(() -> shownMessage(main) != null);
        assertEquals(main.getString(R.string.passwordNotMatched), shownMessage(main));
        assertEquals("", ((EditText) dialog.findViewById(R.id.confirm_new_password)).getText().toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void loggingOutRestartsTheAppAsAGuest() {
        logInAndOpenProfile("9876543210", "secret1");
        main.findViewById(R.id.sign_out_button).performClick();
        assertEquals(main.getString(R.string.app_name) + ": " + main.getString(R.string.appLogoutText), dialogText());

        pressDialogOk();
        untilTheAppExits();

        assertNull(gf().getProfile());
        assertEquals(SplashScreen.class.getName(), started());
        // A fresh splash screen leads to a home screen whose drawer header shows the guest label,
        // since no profile is stored.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        MainActivity guestHome = openNext(splash, MainActivity.class);
        TextView name = (TextView) ((NavigationView) guestHome.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.navigation_header_name_tv);
        assertEquals(guestHome.getString(R.string.guest), name.getText().toString());
    }
}
