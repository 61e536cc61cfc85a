/*
 * Lets the user type a place, fetches autocomplete predictions for the text through
 * ServicesMethodsManager, and lists their descriptions. Tapping a row writes that description into
 * the AddressModel and finishes with RESULT_OK. Two parallel lists back the screen: places holds
 * the prediction objects and descriptions holds their texts for the ArrayAdapter. setPlaces
 * refills both together, so a row's position points to the same prediction in each. A static
 * activity reference lets closeThisActivity finish the screen from elsewhere, and onDestroy clears
 * it.
 */
package sa.seldetro.app.gamingcommerce.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.AddressModel;
import sa.seldetro.app.gamingcommerce.services.model.Places;
import sa.seldetro.app.gamingcommerce.services.model.PlacesPrediction;

/**
 * Place search for the address form: the typed text is sent to the places autocomplete from
 * MIN_SEARCH_LENGTH characters on, and the chosen prediction's description is returned as the
 * address of the given AddressModel (a new one when none was given) with RESULT_OK.
 */
public class SearchPlaceOnMapActivity extends AppCompatActivity {
    public static final String TAG = "SearchPlaceOnMapActy";
    public static final String BUNDLE_SEARCH_PLACE_ON_MAP_ACTIVITY_ADDRESS_MODEL = "BundleSearchPlaceOnMapActivityAddressModel";
    /**
     * Example: "ab" clears the list, while "abc" sends a search.
     */
    private static final int MIN_SEARCH_LENGTH = 3;

    /**
     * Holds the live instance for closeThisActivity. onDestroy clears it only if it still points
     * at that instance, so a newer screen's reference survives.
     */
    public static Activity activity;

    Context context;
    EditText search_etv;
    ListView listView;
    /**
     * Wraps the descriptions list itself, so changes to that list show once notifyDataSetChanged
     * runs.
     */
    ArrayAdapter<String> adapter;

    GlobalFunctions globalFunctions;

    AddressModel addressModel = null;
    /**
     * Kept index-aligned with descriptions: row i of the list view is prediction i here.
     */
    List<Places> places = new ArrayList<>();
    List<String> descriptions = new ArrayList<>();

    public static Intent newInstance(Context context, AddressModel addressModel) {
        Intent intent = new Intent(context, SearchPlaceOnMapActivity.class);
        intent.putExtra(BUNDLE_SEARCH_PLACE_ON_MAP_ACTIVITY_ADDRESS_MODEL, addressModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_place_screen);
        activity = this;
        context = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();

        // Null when the caller passed no model, and returnPlace then builds a new one.
        addressModel = (AddressModel) getIntent().getSerializableExtra(BUNDLE_SEARCH_PLACE_ON_MAP_ACTIVITY_ADDRESS_MODEL);

        globalFunctions.setBackToolbar(this, getString(R.string.scr_search_place_title));

        search_etv = (EditText) findViewById(R.id.search_place_etv);
        listView = (ListView) findViewById(R.id.search_place_list_view);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, descriptions);
        listView.setAdapter(adapter);

        search_etv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that spaces alone never start a request.
                String input = s.toString().trim();
                if (input.length() >= MIN_SEARCH_LENGTH) {
                    // Each change that leaves at least MIN_SEARCH_LENGTH characters sends a new
                    // request.
                    loadPredictions(context, input);
                } else {
                    setPlaces(new ArrayList<Places>());
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes places, which setPlaces keeps aligned with the
                // adapter's rows.
                returnPlace(places.get(position));
            }
        });
    }

    private void loadPredictions(Context context, String input) {
        // The input is URL-encoded before it goes into the request; for example "new york" becomes
        // "new%20york".
        new ServicesMethodsManager().predictions(context, Uri.encode(input), new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                Log.d(TAG, "Response : " + response.toString());
                // Any other response type is ignored and leaves the current list as it is.
                if (response instanceof PlacesPrediction)
                    setPlaces(((PlacesPrediction) response).getPlacesList());
            }

            @Override
            public void OnFailureFromServer(String message) {
                // Failures and errors keep the previous predictions on screen and show the message
                // anchored on the search field.
                globalFunctions.displayMessaage(activity, search_etv, message);
                Log.d(TAG, "Failure : " + message);
            }

            @Override
            public void OnError(String message) {
                globalFunctions.displayMessaage(activity, search_etv, message);
                Log.d(TAG, "Error : " + message);
            }
        }, "Search_Place");
    }

    private void setPlaces(List<Places> placesList) {
        // Both lists are cleared and refilled together; a null list from the server just empties
        // the screen.
        places.clear();
        descriptions.clear();
        if (placesList != null) {
            places.addAll(placesList);
            for (Places place : placesList)
                descriptions.add(place.getDescription());
        }
        // Needed because the adapter reads the same descriptions list; without this call the
        // ListView keeps showing stale rows.
        adapter.notifyDataSetChanged();
    }

    private void returnPlace(Places place) {
        // A passed-in model is changed in place and keeps its other fields; only the address text
        // is replaced.
        AddressModel result = addressModel != null ? addressModel : new AddressModel();
        result.setAddress(place.getDescription());

        // The result goes under the same extra key as the input model, so the caller reads it back
        // with that constant.
        Intent data = new Intent();
        data.putExtra(BUNDLE_SEARCH_PLACE_ON_MAP_ACTIVITY_ADDRESS_MODEL, result);
        setResult(RESULT_OK, data);
        closeThisActivity();
    }

    /**
     * Finishes whichever instance is current and does nothing when none is alive.
     */
    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        if (activity == this)
            activity = null;
        super.onDestroy();
    }
}
