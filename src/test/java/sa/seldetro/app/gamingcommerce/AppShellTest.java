/*
 * Tests app-wide behaviour of the home shell under Robolectric against the test store server. It
 * covers the one-time city prompt and how it presets the address form, the language switch through
 * a restart, the exit prompt on back, the order of overlaid fragments, and the offer to update.
 * Every test starts from emptied shared preferences, and most tests reach the home page through
 * startHome, which saves a city first. Exits are checked with exitStatusOf, which records the
 * status passed to System.exit instead of letting the JVM stop.
 */
package sa.seldetro.app.gamingcommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

import sa.seldetro.app.gamingcommerce.addon.VersionUpdater;
import sa.seldetro.app.gamingcommerce.address.AddressActivity;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.login.LoginWithPasswordActivity;

public class AppShellTest extends AppTestCase {

    @Before
    public void freshInstall() {
        // Clearing every saved preference makes each test behave like a new install, with no city,
        // login, language choice or stored version code.
        globalFunctions().removeSharedPreferenceAll();
    }

    private static GlobalFunctions globalFunctions() {
        return AppController.getInstance().getGlobalFunctions();
    }

    /** Starts the home page with a city already chosen, so no city popup comes up. */
    private static MainActivity startHome() {
        // With a city model already saved as JSON, MainActivity skips the city popup.
        globalFunctions().setSharedPreferenceString(GlobalVariables.getInstance().SHARED_PREFERENCE_CITY_MODEL, "{\"id\":\"1\",\"name\":\"Riyadh\"}");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the action with System.exit stopped, and gives the status it was called with, or null. */
    private static Integer exitStatusOf(Runnable action) {
        // A one-element array lets the anonymous SecurityManager hand the exit status back to this
        // method.
        final Integer[] status = {null};
        SecurityManager previous = System.getSecurityManager();
        // Every other permission check passes, so only exit is intercepted. The previous manager
        // is restored in finally, whatever the action throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops System.exit from ending the test JVM; the catch below swallows
                // the exception.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
            // Idling the main looper inside the guarded block means an exit posted by the action,
            // such as one posted after a dialog click, is also intercepted.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException e) {
            // System.exit was stopped
        } finally {
            System.setSecurityManager(previous);
        }
        // null means nothing called System.exit.
        return status[0];
    }

    @Test
    public void firstStartAsksForTheCityOnceAndTheAddressFormPreselectsIt() {
        // Built with no saved city, as on a first start, so the city popup appears.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for both the popup and the loaded "Games" home content ensures the count below
        // is taken after the start-up work has run.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && findText(main.findViewById(R.id.container), "Games") != null);
        assertEquals(1, cityPopups());
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        // Item index 1 of the popup list is Jeddah; clicking it must save city id "2".
        assertEquals("Jeddah", popup.getListView().getAdapter().getItem(1).toString());

        shadowOf(popup).clickOnItem(1);
        assertEquals("2", globalFunctions().getCityDetail().getId());
        // A second start with the city now saved must not ask again, so the count stays at 1.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> findText(next.findViewById(R.id.container), "Games") != null);
        assertEquals(1, cityPopups());

        // Logs in with a password for this mobile number and waits for isLoggedIn, because the
        // address screen below is opened for a signed-in user.
        LoginWithPasswordActivity login = Robolectric.buildActivity(LoginWithPasswordActivity.class,
                LoginWithPasswordActivity.newInstance(RuntimeEnvironment.getApplication(), "9876543210")).setup().get();
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_with_password_button).performClick();
        waitUntil(() -> globalFunctions().isLoggedIn());

        AddressActivity address = Robolectric.buildActivity(AddressActivity.class,
                AddressActivity.newInstance(RuntimeEnvironment.getApplication(), false, false, GlobalVariables.ADDRESS_TYPE.SHIPPING)).setup().get();
        // The address screen may show the city spinner directly or an add-new-address button
        // first. The button is clicked only when the spinner is not there yet.
        waitUntil(() -> address.findViewById(R.id.spinner_city) != null || isShown(address.findViewById(R.id.add_new_address)));
        if (address.findViewById(R.id.spinner_city) == null) {
            address.findViewById(R.id.add_new_address).performClick();
        }
        waitUntil(() -> {
            Spinner city = (Spinner) address.findViewById(R.id.spinner_city);
            // Waiting until the spinner holds 3 cities ensures the selection is checked on the
            // loaded list.
            return city != null && city.getAdapter() != null && city.getAdapter().getCount() == 3;
        });
        // The form preselects the city chosen in the popup.
        assertEquals("Jeddah", ((Spinner) address.findViewById(R.id.spinner_city)).getSelectedItem().toString());
    }

    /** The "Select city" dialogs shown so far. */
    private static long cityPopups() {
        // getShownDialogs also includes dismissed dialogs, so a popup answered earlier still
        // counts.
        return ShadowAlertDialog.getShownDialogs().stream()
                .filter(d -> findText(d.getWindow().getDecorView(), "Select city") != null).count();
    }

    private static boolean isShown(View view) {
        // isShown is true only when the view and all its ancestors are visible.
        return view != null && view.isShown();
    }

    @Test
    public void changeLanguageSwitchesToArabicOnTheFirstChangeAndBackOnTheNext() {
        MainActivity main = startHome();
        main = changeLanguage(main);
        // The first change selects Arabic, and the drawer's contact item then shows its Arabic
        // title.
        assertEquals(GlobalVariables.LANGUAGE.ARABIC, globalFunctions().getLanguage());
        assertEquals("اتصل بنا", drawerTitle(main, R.id.nav_contact_us));

        main = changeLanguage(main);
        assertEquals(GlobalVariables.LANGUAGE.ENGLISH, globalFunctions().getLanguage());
        assertEquals("Contact us", drawerTitle(main, R.id.nav_contact_us));
    }

    /** Confirms "change language" in the drawer, then brings the app up again the way the restart does. */
    private static MainActivity changeLanguage(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.language_select, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the change must call System.exit with status 0; a null status would fail at
        // the unboxing cast.
        assertEquals(0, (int) exitStatusOf(() -> ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));

        // Before exiting, the app started the splash screen. The test replays splash, then main,
        // as a real restart would.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, restart).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static String drawerTitle(MainActivity main, int id) {
        // Titles are read from the drawer menu of the rebuilt activity, so they show the current
        // language.
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id).getTitle().toString();
    }

    @Test
    public void backOnTheHomePageAsksAndYesExits() {
        MainActivity main = startHome();
        // With no drawer open, back on the home page must show the app's own exit dialog.
        main.onBackPressed();
        Dialog ask = dialogShowing("Do you want to exit the app?");
        assertNotNull(ask);

        // Answering yes must exit with status 0.
        assertEquals(0, (int) exitStatusOf(() -> ask.findViewById(R.id.view_alert_dialog_positive_button).performClick()));
    }

    @Test
    public void backWithTheDrawerOpenDoesNotAskToExit() {
        MainActivity main = startHome();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, so it is already open when back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();

        assertNull(dialogShowing("Do you want to exit the app?"));
    }

    @Test
    public void overlayWithTheTagOfAnAddedFragmentPutsTheNewOneOnTop() {
        MainActivity main = startHome();
        Fragment overMain = new Fragment();
        // "HomeFragment" is the tag of a fragment already in main's container; overlaying with
        // that same tag must still put overMain on top.
        main.overlayFragment(overMain, "HomeFragment", "Overlay", 0, 0);
        // Fragment transactions are applied on the main looper, so it is idled before the
        // container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(overMain, main.getSupportFragmentManager().findFragmentById(R.id.container));

        // The same check runs on AppActivity after a page tagged "Page" has been added there.
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        app.replaceFragment(new Fragment(), "Page", "Page", 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment overApp = new Fragment();
        app.overlayFragment(overApp, "Page", "Overlay", 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(overApp, app.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void aStartAfterTheStoreReportedANewerVersionOffersTheUpdateInTheStore() {
        startHome();
        // The first start shows no update offer; it only stores the latest version code, "2", that
        // the server reports.
        assertNull(dialogShowing("Update available"));
        waitUntil(() -> "2".equals(globalFunctions().getSharedPreferenceString(VersionUpdater.SHARED_PREFERENCE_LATEST_VERSION_CODE)));

        // The second start reads the stored code and offers the update.
        MainActivity next = startHome();
        Dialog update = dialogShowing("Update available");
        assertNotNull(update);
        update.findViewById(R.id.view_alert_dialog_positive_button).performClick();

        // The positive button starts a VIEW intent for the store's details link for this package
        // and closes the dialog.
        Intent store = shadowOf(next).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=sa.seldetro.app.gamingcommerce", store.getDataString());
        assertFalse(update.isShowing());
    }
}
