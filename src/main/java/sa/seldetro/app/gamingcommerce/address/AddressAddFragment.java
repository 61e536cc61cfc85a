/*
 * Shows a form for adding a new address or editing an existing one, prefilled from the stored
 * profile and, when editing, from the AddressModel passed in the arguments. onCreateView reads the
 * arguments and starts the city list request. It then either fills the form from the edit model or
 * starts the location service so the locality can be filled from the current position. The
 * spinners and every click and selection listener are set up only in initView, once the city
 * response arrives. The save button copies the fields into detail and routes by id to validateEdit
 * or validate_and_send, each ending in a server call whose result goes to the hosting
 * AddressActivity.
 */
package sa.seldetro.app.gamingcommerce.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables.ADDRESS_TYPE;
import sa.seldetro.app.gamingcommerce.location.LocationListener;
import sa.seldetro.app.gamingcommerce.location.LocationServices;
import sa.seldetro.app.gamingcommerce.map.SearchPlaceOnMapActivity;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.AddressListModel;
import sa.seldetro.app.gamingcommerce.services.model.AddressModel;
import sa.seldetro.app.gamingcommerce.services.model.CityListModel;
import sa.seldetro.app.gamingcommerce.services.model.CityModel;
import sa.seldetro.app.gamingcommerce.services.model.ProfileModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;

/**
 * Implements LocationListener so LocationServices can report a position fix back through
 * OnLocationFetch; several handlers cast the activity to AddressActivity, so this fragment must be
 * hosted by it.
 */
public class AddressAddFragment extends Fragment implements LocationListener {
    public static final String TAG = "AddressAddFragment";
    /**
     * Argument keys written by newInstance and read back in onCreateView; the address model and
     * the type are stored as Serializable, the two flags as booleans.
     */
    public static final String BUNDLE_KEY_ADDRESS_ADD_FRAGMENT_IS_PROCEED_BUTTON = "bundleKeyAddressAddFragmentIsProceedButton";
    public static final String BUNDLE_KEY_ADDRESS_ADD_FRAGMENT_ADDRESS_MODEL = "bundleKeyAddressAddFragmentAddressModel";
    public static final String BUNDLE_KEY_ADDRESS_EDIT_FROM_ADDRESS_LIST_FRAGMENT = "bundleKeyAddressEditFromAddressListFragment";
    public static final String BUNDLE_KEY_ADDRESS_TYPE = "bundleKeyAddressType";
    Activity activity;
    Context context;
    EditText name_et, email_et, et_locality;
    EditText phone_et, landmark_et;

    Button add_address_button, cancel_button;
    TextView selectFromMap_tv;

    /**
     * True when opened from the address list; it makes initView fill the fields and city selection
     * from detailEdit, and makes the save button start from a fresh AddressModel.
     */
    boolean isFromListFragment = false;

    private ArrayAdapter<String> cityAdapter;
    private SearchableSpinner spinner_city;
    private SearchableSpinner pincode_et;

    /**
     * cityList and cityStringList are filled together from the city response, so row i of the city
     * adapter is the city at cityList.get(i); pincodeList holds the selected city's pincodes and
     * backs the pincode spinner.
     */
    private List<CityModel> cityList = new ArrayList<>();
    private List<String> pincodeList = new ArrayList<>();
    private List<String> cityStringList = new ArrayList<>();

    private ArrayAdapter<String> pincodeAdapter;

    /**
     * Not read in this class except to pass it on unchanged to AddressListFragment.newInstance
     * after a save.
     */
    boolean proceedButtonAvailable = true;
    ADDRESS_TYPE address_type;
    AppCompatCheckBox gstChckbox;
    LinearLayout ll_city;
    View mainView;
    /**
     * Set false when editing and true when the location fill starts or completes; in this class it
     * is only written, never read.
     */
    boolean isLocationAutoUpdateAvaialabe = true;
    /**
     * detailEdit is the address being edited and is null for a new one; detail is the working
     * model that location, map and form values are written into before sending.
     */
    AddressModel detailEdit, detail = null;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    ProfileModel profileModel;
    LocationServices locationServices;
    /**
     * Static, so all instances share one Intent; onCreateView rebuilds it on each view creation,
     * and start/stopLocationService both use it.
     */
    static Intent locationintent;
    /**
     * Both are set by the spinner selection listeners; city_id can also come from detailEdit, and
     * selectedPinCode stays null until the pincode spinner reports a selection.
     */
    private String city_id;
    private String selectedPinCode;

    /**
     * Packs everything onCreateView needs into the arguments. Example: newInstance(null, true,
     * false, SHIPPING) gives a blank add form whose successful save opens the list with the
     * proceed flag true.
     */
    public static Fragment newInstance(AddressModel addressModel, boolean IsProceed, boolean fromListActivity, ADDRESS_TYPE address_type) {
        Fragment fragment = new AddressAddFragment();
        Bundle arg = new Bundle();
        arg.putSerializable(BUNDLE_KEY_ADDRESS_ADD_FRAGMENT_ADDRESS_MODEL, addressModel);
        arg.putBoolean(BUNDLE_KEY_ADDRESS_ADD_FRAGMENT_IS_PROCEED_BUTTON, IsProceed);
        arg.putBoolean(BUNDLE_KEY_ADDRESS_EDIT_FROM_ADDRESS_LIST_FRAGMENT, fromListActivity);
        arg.putSerializable(BUNDLE_KEY_ADDRESS_TYPE, address_type);
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.address_add_fragment, container, false);
        context = getActivity();
        activity = getActivity();
        // The service is addressed by action; setPackage limits it to this app, since Android 5.0
        // and later reject implicit intents passed to startService.
        locationintent = new Intent("sa.seldetro.app.gamingcommerce.location.LOCATION_SERVICE");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            locationintent.setPackage(context.getPackageName());
        }

        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        // Reuses the LocationServices instance held statically by AddressActivity when present,
        // otherwise makes one, so the later non-null check always passes.
        locationServices = AddressActivity.locServices;
        if (locationServices == null) {
            locationServices = new LocationServices();
        }
        name_et = view.findViewById(R.id.name_et);
        phone_et = view.findViewById(R.id.phone_et);
        landmark_et = view.findViewById(R.id.landmark_etv);
        email_et = view.findViewById(R.id.address_add_email);
        spinner_city = view.findViewById(R.id.spinner_city);
        pincode_et = view.findViewById(R.id.address_add_pincode);
        add_address_button = view.findViewById(R.id.address_add_button);
        cancel_button = view.findViewById(R.id.cancel_button);
        et_locality = view.findViewById(R.id.et_locality);
        selectFromMap_tv = view.findViewById(R.id.select_from_map_tv);
        gstChckbox = view.findViewById(R.id.address_add_fragment_gst_number_check_box);

        proceedButtonAvailable = getArguments().getBoolean(BUNDLE_KEY_ADDRESS_ADD_FRAGMENT_IS_PROCEED_BUTTON);
        isFromListFragment = getArguments().getBoolean(BUNDLE_KEY_ADDRESS_EDIT_FROM_ADDRESS_LIST_FRAGMENT);
        address_type = (ADDRESS_TYPE) getArguments().getSerializable(BUNDLE_KEY_ADDRESS_TYPE);
        // The save button is the anchor view for every message shown through displayMessaage.
        mainView = add_address_button;

        // Asynchronous: the spinners and all listeners are attached only in initView when this
        // request succeeds, and getCityList returns at once if the fragment is not added.
        getCityList(getActivity());

        // Both enable methods have empty bodies here, so this choice has no visible effect;
        // address_type is still carried on to AddressListFragment.
        if (address_type == ADDRESS_TYPE.SHIPPING) {
            enableShippingAddress();
        } else if (address_type == ADDRESS_TYPE.BILLING) {
            enableBillingAddress();
        } else {
            enableShippingAddress();
        }
        // Profile values go in first; setThisPage then overwrites name and phone when editing,
        // while email keeps the profile value until initView fills it from detailEdit.
        profileModel = globalFunctions.getProfile();

        name_et.setText(profileModel.getFullname());
        phone_et.setText(profileModel.getPhone());
        email_et.setText(profileModel.getEmail());
        detailEdit = (AddressModel) getArguments().getSerializable(BUNDLE_KEY_ADDRESS_ADD_FRAGMENT_ADDRESS_MODEL);
        // Editing skips the location lookup so the stored address is kept; adding starts the
        // service, registers this fragment as the listener and shows progress that
        // OnLocationFetch, OnProviderDiabled or OnLocationFailure hides.
        if (detailEdit != null) {
            isLocationAutoUpdateAvaialabe = false;
            setThisPage();
        } else if (locationServices != null) {
            isLocationAutoUpdateAvaialabe = true;
            startLocationService();
            locationServices.setListener(this);
            globalFunctions.showProgress(activity, getString(R.string.fetching_current_location));
        }
        return view;
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing one error: name,
     * mobile (empty, then format), email (empty, then format), locality, city, then pincode. Only
     * when every check passes does it clear the id, copy the checkbox into defaults, set the
     * postal code and call addAddress. Example: a full form with phone "12" gets only the
     * phoneNONotValid error, and email is never checked. Unlike validateEdit it has no minimum
     * locality length.
     */
    protected void validate_and_send(Context context, AddressModel ADR) {
        boolean status;


        //Checking if the delivery address for which
        //user is asked to add new address
        if (address_type == ADDRESS_TYPE.SHIPPING) {
            enableShippingAddress();
        } else {
            enableShippingAddress();
        }


        if (ADR.getName().isEmpty() || ADR.getName() == null)
            name_et.setError(getString(R.string.pleaseFillMandatoryDetails));
        else if (ADR.getMobileNumber().isEmpty()) {
            phone_et.setError(getString(R.string.pleaseFillMandatoryDetails));
        } else if (!globalFunctions.isPhoneNumberValid(ADR.getMobileNumber()))
            phone_et.setError(getString(R.string.phoneNONotValid));
        else if (ADR.getEmailID().isEmpty() || ADR.getEmailID() == null)
            email_et.setError(getString(R.string.pleaseFillMandatoryDetails));
        else if (!globalFunctions.isEmailValid(ADR.getEmailID()))
            email_et.setError(getString(R.string.emailNotValid));
        else if (et_locality.getText().toString().trim().isEmpty())
            et_locality.setError(getString(R.string.pleaseFillMandatoryDetails));
        else if (spinner_city.getSelectedItemPosition() < 0) {
            globalFunctions.displayMessaage(activity, mainView, getString(R.string.select_city_error_message));
        } else if (pincode_et.getSelectedItemPosition() < 0) {
            globalFunctions.displayMessaage(activity, mainView, getString(R.string.select_pincode_error_message));
        } else {
            // The id is cleared so the insert request carries none.
            ADR.setId(null);
            status = gstChckbox.isChecked();
            ADR.setDefaults(status);
            ADR.setPostalCode(selectedPinCode);
            addAddress(context, ADR);
        }
    }

    /**
     * Rebuilds the pincode adapter around the current pincodeList and picks the last row whose
     * value matches detailEdit's postal code ignoring case, otherwise row 0. Example: list
     * ["110001","110002"] with edit code "110002" selects 1; with no edit model it selects 0. It
     * runs from initView and again on every city pick, because the city listener replaces
     * pincodeList with a new list object.
     */
    private void setPincode() {
        int i;
        i = 0;
        pincodeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                pincodeList);
        pincodeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pincode_et.setAdapter(pincodeAdapter);
        pincode_et.setTitle(getString(R.string.pincode));
        pincode_et.setPositiveButton(getString(R.string.ok));

        globalFunctions.getCityDetail();

        int selection = 0;
        for (i = 0; i < pincodeList.size(); i++) {
            if (pincodeList.get(i) != null && detailEdit != null && detailEdit.getPostalCode() != null)
                if (detailEdit == null || detailEdit.getPostalCode().equalsIgnoreCase(pincodeList.get(i))) {
                    selection = i;
                }
        }
        pincode_et.setSelection(selection);
    }

    /**
     * Reverse-geocodes the service's latitude and longitude into an AddressModel kept in detail,
     * so the map picker opens from it and the save button reuses it. The locality field gets the
     * model's address, or a comma-joined text built from its parts when that is null. It then asks
     * AddressActivity to stop the service, so one fix fills the form once.
     */
    private void setLocation() {
        Address address = globalFunctions.getAddressfromLatLng(activity, locationServices.getLatitude(), locationServices.getLongitude());
        detail = globalFunctions.getAddressModelFromAdderess(address);
        if (detail != null) {
            String addressText = detail.getAddress() != null ? detail.getAddress() : globalFunctions.getAddressTextFromModelExcludingNameAndAddresswithComma(context, detail);
            et_locality.setText(addressText );
        }
        isLocationAutoUpdateAvaialabe = true;
        ((AddressActivity) activity).stopLocationService();
    }

    public void startLocationService() {
        activity.startService(locationintent);

    }

    public void stopLocationService() {
        activity.stopService(locationintent);
    }

    /**
     * Runs when the city response arrives, because the adapters need cityStringList. It selects
     * the city matching the stored city detail, builds the pincode spinner, and when opened from
     * the list moves to detailEdit's city and fills the fields from detailEdit. Last it attaches
     * the spinner, cancel, map and save listeners, replacing any set by an earlier call.
     */
    private void initView() {
        // The response can arrive after the fragment has left its activity, and the adapters
        // cannot be built without one.
        if (getActivity() == null) return;
        int i;
        int selection = 0;

        cityAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                cityStringList);
        cityAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_city.setAdapter(cityAdapter);
        spinner_city.setTitle(getString(R.string.select_city));
        spinner_city.setPositiveButton(getString(R.string.ok));

        CityModel cityModel = globalFunctions.getCityDetail();

        // Keeps the last city whose id matches the stored city detail ignoring case; with no
        // stored detail the selection stays at row 0.
        for (i = 0; i < cityList.size(); i++) {
            if ( cityModel != null && cityModel.getId() != null)
                if ( cityList.get(i).getId().equalsIgnoreCase(cityModel.getId())) {
                    selection = i;
                }
        }
        spinner_city.setSelection(selection);

        setPincode();

        Log.d("spinner_city", "setAdapter called");

        if (isFromListFragment) {
            if (detailEdit != null && detailEdit.getCity() != null) {
                city_id = detailEdit.getCity();
                int selectedCity = getSelectedCityIndex(detailEdit.getCity()); //it may return -1 in case of invalid city id
                if (selectedCity != -1) {
                    spinner_city.setSelection(selectedCity + 1); // we instantly should change selection to make another callback
                    spinner_city.setSelection(selectedCity); // and then we rollback it to correct one
                    Log.d("spinner_city", "setSelection called");
                }
            }
            if (detailEdit != null) {
                Log.d("detail00", "==" + detailEdit);
                if (detailEdit.getName() != null && !detailEdit.getName().equalsIgnoreCase(""))
                    name_et.setText(detailEdit.getName());

                if (detailEdit.getAddress() != null && !detailEdit.getAddress().equalsIgnoreCase(""))
                    et_locality.setText(detailEdit.getAddress());

                if (detailEdit.getMobileNumber() != null)
                    phone_et.setText(detailEdit.getMobileNumber());

                if (detailEdit.getEmailID() != null)
                    email_et.setText(detailEdit.getEmailID());

                gstChckbox.setChecked(detailEdit.isDefaults());
            }
        } else if (getActivity() != null) {
            cityAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item,
                    cityStringList);
            cityAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_city.setAdapter(cityAdapter);
            spinner_city.setSelection(selection);

        }

        // Fires on each selection change, including the programmatic ones above. It reads the
        // position from the spinner rather than pos, sets city_id, and splits the city's
        // comma-separated pincode string into a new pincodeList; if the split throws, for instance
        // on a null string, the catch leaves an empty list. Example: "400001,400002" gives two
        // rows. setPincode then builds a new adapter over the new list.
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
                                       long id) {
                Log.d("spinner_city", "onItemSelected called");
                CityModel cityModel = new CityModel();
                cityModel = cityList.get(spinner_city.getSelectedItemPosition());
                city_id = cityModel.getId();

                try {
                    pincodeList = new ArrayList<String>(Arrays.asList(cityModel.getPincode().split(",")));
                } catch (Exception e) {
                    pincodeList = new ArrayList<>();
                }

                if (pincodeList != null) {
                    synchronized (pincodeAdapter) {
                        pincodeAdapter.notifyDataSetChanged();
                    }
                    setPincode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        pincode_et.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
                                       long id) {
                Log.d("spinner_city", "onItemSelected called");
                // pos indexes the current pincodeList, since setPincode always builds the adapter
                // from whatever list is current.
                selectedPinCode = pincodeList.get(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Pops this fragment through the activity's back handling, then, if still attached, shows
        // a fresh AddressListFragment, and finally stops the location service in case a fix is
        // still pending.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddressActivity) activity).onBackPressed();
                if ( getActivity() != null && activity != null ) {
                    ((AddressActivity) activity).replaceFragment(new AddressListFragment(), "AddressListFragment",
                            getString(R.string.address), 0, 0);
                }
                ((AddressActivity) activity).stopLocationService();
            }
        });
        selectFromMap_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalFunctions.showProgress(activity, getString(R.string.loading));
                // Passes detail, holding the last located or map-picked address or null, so the
                // map can start from it.
                Intent intent = SearchPlaceOnMapActivity.newInstance(context, detail);
                // REQUEST_LOCATION_FETCH ties the map result back to onActivityResult, which also hides
                // the progress shown here.
                startActivityForResult(intent, globalVariables.REQUEST_LOCATION_FETCH);
            }
        });
        // Builds the model to send from the form. When opened from the list it always starts from
        // a new model, dropping any located or map-picked detail; otherwise detail is reused.
        // Copying detailEdit's id is what makes this an edit: a non-null id routes to
        // validateEdit, else to validate_and_send.
        add_address_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFromListFragment)
                    detail = new AddressModel();

                if (detail == null) {
                    detail = new AddressModel();
                }
                if (detailEdit != null)
                    detail.setId(detailEdit.getId());

                detail.setName(name_et.getText().toString().trim());
                detail.setLandmark(landmark_et.getText().toString().trim());
                detail.setEmailID(email_et.getText().toString().trim());
                detail.setMobileNumber(phone_et.getText().toString().trim());
                detail.setDefaults(gstChckbox.isChecked());

                detail.setAddress(et_locality.getText().toString());
                detail.setPostalCode(selectedPinCode);
                // Falls back to the first city when no selection event has set city_id yet.
                if (city_id == null && cityList.get(0) != null)
                    city_id = cityList.get(0).getId();
                detail.setCity(city_id);

                if (detail.getId() != null) {
                    validateEdit();
                } else {
                    validate_and_send(context, detail);
                }
            }
        });
    }

    /**
     * Same first-failure chain as validate_and_send, applied to detail, plus a length rule on the
     * locality: its length must exceed the R.integer.address_minimum_length value, so text of
     * exactly that length is rejected. The id copied from detailEdit is kept, and editAddress
     * sends it.
     */
    private void validateEdit() {

        //Checking if the delivery address for which
        //user is asked to add new address
        if (address_type == ADDRESS_TYPE.SHIPPING) {
            enableShippingAddress();
        } else {
            enableShippingAddress();
        }


        if (detail.getName().isEmpty() || detail.getName() == null)
            name_et.setError(getString(R.string.pleaseFillMandatoryDetails));
        else if (detail.getMobileNumber().isEmpty()) {
            phone_et.setError(getString(R.string.pleaseFillMandatoryDetails));
        } else if (!globalFunctions.isPhoneNumberValid(detail.getMobileNumber()))
            phone_et.setError(getString(R.string.phoneNONotValid));
        else if (detail.getEmailID().isEmpty() || detail.getEmailID() == null)
            email_et.setError(getString(R.string.pleaseFillMandatoryDetails));
        else if (!globalFunctions.isEmailValid(detail.getEmailID()))
            email_et.setError(getString(R.string.emailNotValid));
        else if (et_locality.getText().toString().isEmpty())
            et_locality.setError(getString(R.string.pleaseFillMandatoryDetails));
        else if (et_locality.getText().toString().length() <= getResources().getInteger(R.integer.address_minimum_length))
            et_locality.setError(getString(R.string.address_length_error_message, getResources().getInteger(R.integer.address_minimum_length)));
        else if (spinner_city.getSelectedItemPosition() < 0) {
            globalFunctions.displayMessaage(activity, mainView, getString(R.string.select_city_error_message));
        } else if (pincode_et.getSelectedItemPosition() < 0) {
            globalFunctions.displayMessaage(activity, mainView, getString(R.string.select_pincode_error_message));
        } else {

            editAddress(context, detail);
        }
    }

    /**
     * Fills name, mobile, locality and landmark from detailEdit while the fragment is attached;
     * email, city and the checkbox are set later by initView.
     */
    protected void setThisPage() {
        if (detailEdit != null & isAdded()) {
            if (detailEdit.getName() != null)
                name_et.setText(detailEdit.getName());

            if (detailEdit.getMobileNumber() != null)
                phone_et.setText(detailEdit.getMobileNumber());

            String address = detailEdit.getAddress();
            if (address != null)
                et_locality.setText(address);

            if (detailEdit.getLandmark() != null)
                landmark_et.setText(detailEdit.getLandmark());

            if (detailEdit.getCity() != null) {
            }

        }
    }




    /**
     * Takes only the address text of the map result into detail and the locality field; the other
     * fields of the picked model are not copied.
     */
    protected void setThisPage(AddressModel ADR) {
        if (ADR != null & isAdded()) {

            if (detail == null)
                detail = new AddressModel();

            detail.setAddress(ADR.getAddress());

            String address = detail.getAddress();
            if (address != null)
                et_locality.setText(address);
        }
    }

    /**
     * Hides the map progress for any result code, including a cancel, because showProgress ran
     * before the map opened; only RESULT_OK reads the returned AddressModel from the extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == globalVariables.REQUEST_LOCATION_FETCH)
            globalFunctions.hideProgress();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == globalVariables.REQUEST_LOCATION_FETCH) {
                AddressModel addressModel = (AddressModel) data.getExtras().getSerializable(SearchPlaceOnMapActivity.BUNDLE_SEARCH_PLACE_ON_MAP_ACTIVITY_ADDRESS_MODEL);
                setThisPage(addressModel);
            }
        }
    }

    /**
     * Acts only when the list has at least one address: it shows AddressListFragment with that
     * list, hands the first address to AddressActivity.setResult and then calls onBackPressed.
     */
    private void invokeAddressListFragment(AddressListModel addressListModel) {
        if ( getActivity() != null && activity != null && addressListModel.getAddressList().size() > 0) {
            ((AddressActivity) activity).replaceFragment(AddressListFragment.newInstance(addressListModel, proceedButtonAvailable, address_type),
                    "AddressListFragment", getString(R.string.address), 0, 0);
            ((AddressActivity) context).setResult(addressListModel.getAddressList().get(0));
            ((AddressActivity) activity).onBackPressed();
        }
    }

    private boolean isNewAddress() {
        return detailEdit == null;
    }

    /**
     * Hides the options menu and titles the screen add or edit according to whether detailEdit is
     * null.
     */
    @Override
    public void onResume() {
        ((AddressActivity) activity).setOptionsMenuVisiblity(false);
        if (activity != null)
            ((AddressActivity) activity).setTitle(isNewAddress() ? getString(R.string.add_address) : getString(R.string.edit_address), 0, 0);
        super.onResume();
    }

    /**
     * Inserts the address on the server behind a progress dialog. Every callback first checks
     * isAdded, since the reply can arrive after the fragment is detached. A returned
     * AddressListModel goes to the list screen; a StatusModel or a failure shows its message and
     * passes a new AddressListModel to invokeAddressListFragment.
     */
    private void addAddress(Context context, AddressModel ADR) {
        if (!isAdded()) return;
        globalFunctions.showProgress(activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.UserAddressInsert(context, ADR, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                if (!isAdded()) return;

                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + object.toString());
                if (object instanceof AddressListModel) {
                    AddressListModel addressListModel = (AddressListModel) object;
                    invokeAddressListFragment(addressListModel);
                } else if (object instanceof StatusModel) {
                    StatusModel statusModel = (StatusModel) object;
                    globalFunctions.displayMessaage(activity, mainView, statusModel.getMessage());
                    invokeAddressListFragment(new AddressListModel());
                }
            }

            @Override
            public void OnFailureFromServer(String message) {
                if (!isAdded()) return;
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, message);
                invokeAddressListFragment(new AddressListModel());
                Log.d(TAG, "Failure : " + message);
            }

            @Override
            public void OnError(String message) {
                if (!isAdded()) return;
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, message);
                invokeAddressListFragment(new AddressListModel());
                Log.d(TAG, "Error : " + message);
            }
        }, "Address-Add");
    }

    /**
     * Same flow as addAddress but through UserAddressEdit, with the id on the model identifying
     * the address to change.
     */
    private void editAddress(Context context, AddressModel ADR) {
        if (!isAdded()) return;
        globalFunctions.showProgress(activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.UserAddressEdit(context, ADR, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                if (!isAdded()) return;
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + object.toString());
                if (object instanceof AddressListModel) {
                    AddressListModel addressListModel = (AddressListModel) object;
                    invokeAddressListFragment(addressListModel);
                } else if (object instanceof StatusModel) {
                    StatusModel statusModel = (StatusModel) object;
                    globalFunctions.displayMessaage(activity, mainView, statusModel.getMessage());
                    invokeAddressListFragment(new AddressListModel());
                }
            }

            @Override
            public void OnFailureFromServer(String message) {
                if (!isAdded()) return;
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, message);
                invokeAddressListFragment(new AddressListModel());
                Log.d(TAG, "Failure : " + message);
            }

            @Override
            public void OnError(String message) {
                if (!isAdded()) return;

                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, message);
                invokeAddressListFragment(new AddressListModel());
                Log.d(TAG, "Error : " + message);
            }
        }, "Address-Add");
    }

    /**
     * Fetches the cities once per view creation. Its success callback has no isAdded check;
     * initView's own activity check stops the setup when detached.
     */
    private void getCityList(Context context) {
        if (!isAdded()) return;
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getCityList(context, new CityListModel(), new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                Log.d(TAG, "Response : " + object.toString());

                if (object instanceof CityListModel) {
                    cityList.clear();
                    cityStringList.clear();
                    CityListModel model = (CityListModel) object;

                    // Both lists are cleared first, so a second successful response (after the view
                    // is recreated) keeps the adapter rows lined up with cityList positions.
                    cityList.addAll(model.getCityList());
                    for (int i = 0; i < cityList.size(); i++)
                        cityStringList.add(cityList.get(i).getTitle());
                    initView();
                }
            }

            @Override
            public void OnFailureFromServer(String message) {
                if (!isAdded()) return;
                globalFunctions.displayMessaage(activity, mainView, message);
                Log.d(TAG, "Failure : " + message);
            }

            @Override
            public void OnError(String message) {
                if (!isAdded()) return;
                globalFunctions.displayMessaage(activity, mainView, message);
                Log.d(TAG, "Error : " + message);
            }
        }, "CityList");
    }

    /**
     * Linear search by exact, case-sensitive id, returning the first match or -1; ID must be
     * non-null because equals is called on it, which initView checks before calling.
     */
    public int getSelectedCityIndex(String ID) {
        for (int i = 0; i < cityList.size(); i++) {
            if (ID.equals(cityList.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void OnLocationFetch(Location location) {
        setLocation();
        globalFunctions.hideProgress();
    }

    /**
     * Only dismisses the progress from onCreateView, leaving the locality blank for the user to
     * type or pick from the map.
     */
    @Override
    public void OnProviderDiabled(String s) {
        globalFunctions.hideProgress();
    }

    @Override
    public void OnProviderEnabled(String s) {
    }

    @Override
    public void OnLocationFailure(String s) {
        globalFunctions.hideProgress();
    }

    /**
     * Empty body; onCreateView calls it only for the billing type.
     */
    public void enableBillingAddress() {
    }

    /**
     * Empty body; called for shipping and every non-billing type, and at the start of both
     * validation methods.
     */
    public void enableShippingAddress() {
    }
}
