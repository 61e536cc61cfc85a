/*
 * Drives AddressActivity and the screens around it: adding the first address from the cart,
 * filling the street from a location fix, a place search or nothing at all, changing the default
 * address, editing and deleting, form errors, and rebuilding the form. The location service that
 * the form starts is run by hand with a chosen fix, and the main looper is idled so its results
 * reach the form. The list helpers match rows by the exact text of each row's name view.
 */
package sa.seldetro.app.gamingcommerce.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.AppTestCase;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.cart_list.CartListActivity;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.location.LocationServices;
import sa.seldetro.app.gamingcommerce.map.SearchPlaceOnMapActivity;
import sa.seldetro.app.gamingcommerce.services.model.AddressModel;

/**
 * A tall screen lets the list lay out every address as a child view; row() and rows() only see
 * rows that have been laid out.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class AddressActivityTest extends AppTestCase {

    /** The geocoder of a device that knows one street at every point. */
    @Implements(Geocoder.class)
    public static class OneStreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address street = new Address(Locale.ENGLISH);
            street.setAddressLine(0, "7 Tahlia Street, Jeddah");
            street.setLatitude(latitude);
            street.setLongitude(longitude);
            return Collections.singletonList(street);
        }
    }

    /** The address screen, keeping the result it holds when it finishes: the one a device hands back. */
    public static class ResultTakenAtFinish extends AddressActivity {
        /**
         * Stays null until the first finish(); the check below keeps that first result even if
         * finish() runs again.
         */
        Integer resultCodeAtFinish;
        Intent resultIntentAtFinish;

        @Override
        public void finish() {
            if (resultCodeAtFinish == null) {
                // Read before super.finish(), while the activity still holds the result it set.
                resultCodeAtFinish = shadowOf(this).getResultCode();
                resultIntentAtFinish = shadowOf(this).getResultIntent();
            }
            super.finish();
        }
    }

    @Test
    @Config(shadows = OneStreetGeocoder.class)
    public void theFirstAddressAddedFromTheCartWithTheCurrentLocationReachesTheCart() {
        // A new shopper with no saved address, so the cart's shipping button leads to the
        // add-address form.
        signUpNewShopper();
        addToCart("201", 1);
        CartListActivity cart = Robolectric.buildActivity(CartListActivity.class).setup().get();
        waitUntil(() -> text(cart, R.id.cart_list_activity_total_price_tv).length() > 0);
        cart.findViewById(R.id.cart_list_activity_header_shipping_address_button).performClick();
        // The request the cart started is reused so that the form gets the cart's extras and the
        // result can later be matched to it.
        Intent request = shadowOf(cart).getNextStartedActivity();
        ResultTakenAtFinish addresses = Robolectric.buildActivity(ResultTakenAtFinish.class, request).setup().get();
        waitUntil(() -> addresses.findViewById(R.id.et_locality) != null);
        assertEquals(addresses.getString(R.string.add_address), text(addresses, R.id.toolbar_title));

        // Fix at 21.54, 39.17. The shadow geocoder turns it into the street line that fills the
        // locality field.
        runLocationService(addresses, 21.54, 39.17);
        assertEquals("7 Tahlia Street, Jeddah", text(addresses, R.id.et_locality));
        // No dialog is left showing after the location is filled in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Spinner city = addresses.findViewById(R.id.spinner_city);
        // The city spinner is filled asynchronously. Three entries are expected.
        waitUntil(() -> city.getCount() == 3);
        city.setSelection(1);
        // Idling after each selection lets the selection listeners run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) addresses.findViewById(R.id.address_add_pincode)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        addresses.findViewById(R.id.address_add_button).performClick();

        // Saving ends the form; its result is then handed back to the cart by hand.
        waitUntil(addresses::isFinishing);
        shadowOf(cart).receiveResult(request, addresses.resultCodeAtFinish, addresses.resultIntentAtFinish);
        shadowOf(Looper.getMainLooper()).idle();
        // The cart joins street, city and pincode with bare commas: "7 Tahlia Street, Jeddah" +
        // ",Jeddah" + ",21589".
        assertEquals("7 Tahlia Street, Jeddah,Jeddah,21589", text(cart, R.id.cart_list_activity_header_shipping_address_tv));
    }

    @Test
    public void aFixWhereTheGeocoderFindsNoAddressLeavesTheAddressEmpty() {
        signUpNewShopper();
        AddressActivity addresses = openAddresses();
        waitUntil(() -> addresses.findViewById(R.id.et_locality) != null && ((Spinner) addresses.findViewById(R.id.spinner_city)).getCount() > 0);

        runLocationService(addresses, 21.54, 39.17);
        assertEquals("", text(addresses, R.id.et_locality));
        assertFalse(addresses.isFinishing());
    }

    @Test
    public void placeSearchFillsTheAddressOfTheForm() {
        signUpNewShopper();
        AddressActivity addresses = openAddresses();
        waitUntil(() -> addresses.findViewById(R.id.select_from_map_tv) != null && ((Spinner) addresses.findViewById(R.id.spinner_city)).getCount() > 0);
        // Runs the started service with no fix, so the place search is the only source of the
        // street.
        runLocationService(addresses, 0, 0);

        addresses.findViewById(R.id.select_from_map_tv).performClick();
        Intent request = shadowOf(addresses).getNextStartedActivity();
        SearchPlaceOnMapActivity search = Robolectric.buildActivity(SearchPlaceOnMapActivity.class, request).setup().get();
        ((EditText) search.findViewById(R.id.search_place_etv)).setText("corniche jed");
        ListView places = search.findViewById(R.id.search_place_list_view);
        // The typed query "corniche jed" should yield exactly one suggestion.
        waitUntil(() -> places.getChildCount() == 1);
        places.performItemClick(places.getChildAt(0), 0, 0);

        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The search result is delivered to the form the way the system returns a result.
        shadowOf(addresses).receiveResult(request, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("Corniche Road, Jeddah, Saudi Arabia", text(addresses, R.id.et_locality));
    }

    @Test
    public void aNonDefaultAddressBecomesTheDefaultAfterConfirming() {
        signUpNewShopper();
        // Home is added first and starts out as the default; its radio is checked below.
        addAddress("Home", "12 Olaya Street", "11564");
        addAddress("Office", "3 King Fahd Road", "11565");
        AddressActivity addresses = openAddresses();
        ListView list = addresses.findViewById(R.id.address_list_fragment_listView);
        waitUntil(() -> row(list, "Office") != null);
        assertTrue(radio(list, "Home").isChecked());

        radio(list, "Office").performClick();
        assertEquals(addresses.getString(R.string.appAddressListDefaultText), dialogMessage());
        // The default changes only after the confirmation dialog is accepted.
        clickOnDialog(R.id.view_alert_dialog_positive_button);

        // The wait covers both the row being found and its radio being checked, because the list
        // is shown again once the change is done.
        waitUntil(() -> row(list, "Office") != null && radio(list, "Office").isChecked());
        assertFalse(radio(list, "Home").isChecked());
        assertFalse(addresses.isFinishing());
    }

    @Test
    public void editChangesAnAddressAndDeleteRemovesOne() {
        signUpNewShopper();
        addAddress("Home", "12 Olaya Street", "11564");
        addAddress("Office", "3 King Fahd Road", "11565");
        AddressActivity addresses = openAddresses();
        ListView list = addresses.findViewById(R.id.address_list_fragment_listView);
        waitUntil(() -> row(list, "Office") != null);

        row(list, "Office").findViewById(R.id.address_list_row_item_edit_button).performClick();
        // The edit button asks for confirmation before it opens the form.
        clickOnDialog(R.id.view_alert_dialog_positive_button);
        waitUntil(() -> addresses.findViewById(R.id.et_locality) != null && ((Spinner) addresses.findViewById(R.id.spinner_city)).getCount() > 0);
        assertEquals(addresses.getString(R.string.edit_address), text(addresses, R.id.toolbar_title));
        assertEquals("3 King Fahd Road", text(addresses, R.id.et_locality));
        ((EditText) addresses.findViewById(R.id.et_locality)).setText("40 King Fahd Road");
        addresses.findViewById(R.id.address_add_button).performClick();

        // After saving, the container switches back to the list fragment. This is a new list view,
        // so the earlier one is no longer used.
        ListView shown = waitForList(addresses);
        waitUntil(() -> findTextContaining(shown, "40 King Fahd Road") != null);
        // Still two rows: editing changed the Office address and added none.
        assertEquals(2, rows(shown));

        row(shown, "Home").findViewById(R.id.address_list_row_item_remove_button).performClick();
        assertEquals(addresses.getString(R.string.appAddressListDeleteText), dialogMessage());
        clickOnDialog(R.id.view_alert_dialog_positive_button);
        // After deleting, only Office is left, so there is one row.
        waitUntil(() -> row(shown, "Home") == null && row(shown, "Office") != null);
        assertEquals(1, rows(shown));
    }

    @Test
    public void theFormChecksTheMobileNumberAndOnEditTheLengthOfTheAddress() {
        signUpNewShopper();
        addAddress("Home", "12 Olaya Street", "11564");
        AddressActivity addresses = openAddresses();
        ListView list = addresses.findViewById(R.id.address_list_fragment_listView);
        waitUntil(() -> row(list, "Home") != null);

        addresses.findViewById(R.id.add_new_address).performClick();
        waitUntil(() -> addresses.findViewById(R.id.phone_et) != null && ((Spinner) addresses.findViewById(R.id.spinner_city)).getCount() > 0);
        // The add form starts the location service too. It runs with no fix, so the street typed
        // next is the only one.
        runLocationService(addresses, 0, 0);
        ((EditText) addresses.findViewById(R.id.phone_et)).setText("12");
        ((EditText) addresses.findViewById(R.id.et_locality)).setText("5 Malaz Street");
        addresses.findViewById(R.id.address_add_button).performClick();
        // The two-digit number "12" is rejected with phoneNONotValid, and no save happens.
        assertEquals(addresses.getString(R.string.phoneNONotValid), ((EditText) addresses.findViewById(R.id.phone_et)).getError().toString());
        addresses.findViewById(R.id.cancel_button).performClick();

        ListView shown = waitForList(addresses);
        waitUntil(() -> row(shown, "Home") != null);
        row(shown, "Home").findViewById(R.id.address_list_row_item_edit_button).performClick();
        clickOnDialog(R.id.view_alert_dialog_positive_button);
        waitUntil(() -> addresses.findViewById(R.id.et_locality) != null && ((Spinner) addresses.findViewById(R.id.spinner_city)).getCount() > 0);
        EditText locality = addresses.findViewById(R.id.et_locality);
        // Editing the locality to five letters gives the length error formatted with 10.
        locality.setText("Olaya");
        addresses.findViewById(R.id.address_add_button).performClick();
        assertEquals(addresses.getString(R.string.address_length_error_message, 10), locality.getError().toString());
    }

    @Test
    public void editingAnAddressWithoutNameOrStreetOpensTheFormAndARecreatedFormListsEachCityOnce() {
        signUpNewShopper();
        addAddress("Home", "12 Olaya Street", "11564");
        AddressActivity addresses = openAddresses();
        ListView list = addresses.findViewById(R.id.address_list_fragment_listView);
        waitUntil(() -> row(list, "Home") != null);
        View home = row(list, "Home");
        // The model behind the row is changed in place, so the edit form opens on an address with
        // no name and no street.
        AddressModel listed = (AddressModel) list.getItemAtPosition(list.getPositionForView(home));
        listed.setName(null);
        listed.setAddress(null);

        home.findViewById(R.id.address_list_row_item_edit_button).performClick();
        clickOnDialog(R.id.view_alert_dialog_positive_button);
        waitUntil(() -> addresses.findViewById(R.id.et_locality) != null && ((Spinner) addresses.findViewById(R.id.spinner_city)).getCount() > 0);
        // With no saved name, the name field falls back to the profile's full name.
        assertEquals(AppController.getInstance().getGlobalFunctions().getProfile().getFullname(), text(addresses, R.id.name_et));
        assertEquals("", text(addresses, R.id.et_locality));
        assertEquals(3, ((Spinner) addresses.findViewById(R.id.spinner_city)).getCount());

        Fragment form = addresses.getSupportFragmentManager().findFragmentById(R.id.address_container);
        // Detaching and attaching the form rebuilds its view. The city spinner must again hold
        // three entries, not six.
        addresses.getSupportFragmentManager().beginTransaction().detach(form).commitNow();
        addresses.getSupportFragmentManager().beginTransaction().attach(form).commitNow();
        Spinner city = form.getView().findViewById(R.id.spinner_city);
        waitUntil(() -> city.getCount() > 0);
        assertEquals(3, city.getCount());
    }

    /** Runs the location service the form started, as the system would, with a fix at latitude, longitude (none if both are 0). */
    private static void runLocationService(Activity activity, double latitude, double longitude) {
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        // Checks that the next started service is the app's location service before running it.
        assertEquals("sa.seldetro.app.gamingcommerce.location.LOCATION_SERVICE", started.getAction());
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean fix = latitude != 0 || longitude != 0;
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, fix);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        if (fix) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            // The fix is stamped with the current time.
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        }
        // Creates the service and delivers the command with flags 0 and start id 1, as the system
        // would.
        Robolectric.buildService(LocationServices.class, started).create().startCommand(0, 1);
        // Runs what the service posted to the main looper, so the form field is filled before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AddressActivity openAddresses() {
        return Robolectric.buildActivity(AddressActivity.class, AddressActivity.newInstance(AppController.getInstance(),
                false, false, GlobalVariables.ADDRESS_TYPE.SHIPPING)).setup().get();
    }

    /** The list of the address list fragment shown now. */
    private static ListView waitForList(AddressActivity addresses) {
        // The list fragment replaces the form only after a save or cancel finishes, so this waits
        // for the swap.
        waitUntil(() -> addresses.getSupportFragmentManager().findFragmentById(R.id.address_container) instanceof AddressListFragment);
        return addresses.getSupportFragmentManager().findFragmentById(R.id.address_container).getView().findViewById(R.id.address_list_fragment_listView);
    }

    /**
     * Returns the first laid-out row whose name view text equals name exactly, or null. Children
     * without a name view are skipped.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.address_list_row_item_name_tv);
            if (title != null && title.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Counts only children that have a name view, so views without one are not counted.
     */
    private static int rows(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.address_list_row_item_name_tv) != null) n++;
        }
        return n;
    }

    /**
     * Callers wait until the row exists first; otherwise row() is null here.
     */
    private static RadioButton radio(ListView list, String name) {
        return row(list, name).findViewById(R.id.address_list_row_item_radioButton);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        // Reads the message from the most recently created dialog, whether or not that dialog is
        // still showing.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.view_alert_dialog_message)).getText().toString();
    }
}
