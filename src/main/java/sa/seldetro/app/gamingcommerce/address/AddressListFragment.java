/*
 * Lists the signed-in user's saved addresses through AddressListAdapter and sends row actions to
 * the server. Arguments from newInstance set a starting model, whether the proceed button shows,
 * and the address type used for the title. Each onResume fetches the list again, and list
 * responses go through setUpList, which refills the shared list, clears the adapter selection, and
 * either shows the rows or, when there are none, swaps to the add screen. Row callbacks arrive
 * through OnEditInvoked and OnDeleteInvoked. The host must be an AddressActivity, since the
 * fragment casts to it for titles, results and fragment swaps.
 */
package sa.seldetro.app.gamingcommerce.address;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.vlonjatg.progressactivity.ProgressConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.AddressListModel;
import sa.seldetro.app.gamingcommerce.services.model.AddressModel;
import sa.seldetro.app.gamingcommerce.services.model.ProfileModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;

/**
 * Implements both row-callback interfaces itself, so it passes this twice to the adapter and
 * receives edit, add, primary and delete taps directly.
 */
public class AddressListFragment extends Fragment implements OnEditInvoked, OnDeleteInvoked
{
    public static final String                TAG                                            = "AddressListFragment";
    public static final String                BUNDLE_KEY_ADDRESS_LIST_FRAGMENT_ADDRESS_LIST_MODEL = "BundleKeyAddressListFragmentAddressListModel";
    public static final String                BUNDLE_KEY_ADDRESS_LIST_FRAGMENT_IS_PROCEED_BUTTON  = "BundleKeyAddressListFragmentIsProceedButton";
    public static final String                BUNDLE_KEY_ADDRESS_TYPE = "BundleKeyAddressListFragmentAddressType";
    /**
     * Static, so every instance shares it; it holds whichever host activity last created this
     * fragment's view.
     */
    static              Activity              activity;
    GlobalVariables.ADDRESS_TYPE address_type;
    Context               context        = null;
    GlobalFunctions       globalFunctions;
    GlobalVariables       globalVariables;
    /**
     * Stays false until updateIntent opens an edit, and then stays true, so any later add-screen
     * swap from this instance also passes true.
     */
    boolean               isFromListFragment = false;
    /**
     * Starts as the model passed to newInstance and is replaced by every list that setUpList
     * accepts.
     */
    AddressListModel      details        = null;
    Button                proceedButton  = null;
    /**
     * Defaults to true, so without arguments the proceed button shows and the title is the
     * select-address string.
     */
    boolean               proceedButtonAvailable = true;
    ProgressConstraintLayout progressActivity;
    View                     mainView;
    ListView                 listView;
    /**
     * The same object is handed to the adapter, so it is changed in place with clear, addAll and
     * set, followed by notifyDataSetChanged.
     */
    List<AddressModel>       list = new ArrayList<>();
    AddressListAdapter adapter;

    private Button add_new_address;
    /**
     * Stores the arguments that onCreateView reads back; the model and the type go in as
     * Serializable, so either can be null.
     */
    public static Fragment newInstance(AddressListModel addressListModel, final boolean isProceedButtonAvailable, GlobalVariables.ADDRESS_TYPE button_type)
    {
        Fragment fragment = new AddressListFragment();
        Bundle   bundle        = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_ADDRESS_LIST_FRAGMENT_ADDRESS_LIST_MODEL, addressListModel);
        bundle.putBoolean(BUNDLE_KEY_ADDRESS_LIST_FRAGMENT_IS_PROCEED_BUTTON, isProceedButtonAvailable);
        bundle.putSerializable(BUNDLE_KEY_ADDRESS_TYPE, button_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.address_list_fragment, container, false);

        // Both context and activity point at the host; the server calls and the casts to
        // AddressActivity depend on them.
        context = getActivity();
        activity = getActivity();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        progressActivity = view.findViewById(R.id.details_progressActivity);
        proceedButton = view.findViewById(R.id.address_list_fragment_button);
        listView = view.findViewById(R.id.address_list_fragment_listView);
        add_new_address = view.findViewById(R.id.add_new_address);
        // The fragment is both the edit listener and the delete listener for every row.
        adapter = new AddressListAdapter(activity, list, this, this);
        listView.setAdapter(adapter);

        // Serves as the anchor view for every displayMessaage call in this class.
        mainView = listView;

        // Without arguments the defaults stand: details null, proceed true, and address_type null,
        // which onResume treats as billing when proceed is false.
        if (getArguments() != null)
        {
            details = (AddressListModel) getArguments().getSerializable(BUNDLE_KEY_ADDRESS_LIST_FRAGMENT_ADDRESS_LIST_MODEL);
            proceedButtonAvailable = getArguments().getBoolean(BUNDLE_KEY_ADDRESS_LIST_FRAGMENT_IS_PROCEED_BUTTON);
            address_type = (GlobalVariables.ADDRESS_TYPE) getArguments().getSerializable(BUNDLE_KEY_ADDRESS_TYPE);
        }

        if (proceedButtonAvailable)
            proceedButton.setVisibility(View.VISIBLE);
        else proceedButton.setVisibility(View.GONE);

        // A row tap hands that row's address straight to the activity, whatever the adapter's
        // selected position is.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                ((AddressActivity) activity).setResult(list.get(position));
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // setUpList resets the selection to -1, so after any reload this branch needs a
                // fresh selection, or the please-select message shows.
                if (adapter.getSelectedPosition() >= 0)
                {
                    AddressModel model = list.get(adapter.getSelectedPosition());
                }
                else
                    globalFunctions.displayMessaage(activity, mainView, getString(R.string.pleaseSelectAddress));
            }
        });

        // Opens the add form with no model and the current proceed, origin and type flags.
        add_new_address.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((AddressActivity) activity).replaceFragment(AddressAddFragment.newInstance(null,
                        proceedButtonAvailable, isFromListFragment, address_type),
                        "AddressAddFragment", getString(R.string.address), 0, 0);
            }
        });

        return view;
    }

    /**
     * The adapter index is turned into a visible child index by subtracting the first visible
     * position. For example, index 7 with first visible 5 gives child 2. Off-screen rows yield
     * null, so only the adapter is updated. In this file the method is called only with false,
     * from delete failures.
     */
    public void updateDeleteIcons(final int index, AddressListModel object, boolean isSuccessResponse)
    {
        if (context != null && list != null && index < list.size() && index >= 0)
        {
            final int firstPosition = listView.getFirstVisiblePosition();
            final View v = listView.getChildAt(index - firstPosition);
            if (v != null)
            {
                TextView removeIcon = v.findViewById(R.id.address_list_row_item_remove_button);
                if (!isSuccessResponse) removeIcon.setVisibility(View.VISIBLE);
            }
            if (isSuccessResponse)
                removeItem(index, object);
            else
                adapter.updateDelete(index);
        }
    }

    /**
     * A visible row slides out first and the list is rebuilt from object when the animation ends;
     * an off-screen row is rebuilt at once.
     */
    public void removeItem(final int index, final AddressListModel object)
    {
        int        pos = index - listView.getFirstVisiblePosition();
        Animation animation;

        if (listView.getChildAt(pos) != null)
        {
            // Alternate slide direction by row parity
            animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
            // Even indexes slide left and odd ones right, so index 4 goes left and index 3 goes
            // right.
            if (index % 2 == 0)
                animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
            animation.setDuration(500);
            listView.getChildAt(pos).startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    Log.d(TAG, "Index : " + index);
                    list.clear();
                    setUpList(object);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });
        }
        else
        {
            list.clear();
            setUpList(object);
        }
    }

    /**
     * The title is select-address when proceed is shown; otherwise it is shipping for SHIPPING and
     * billing for any other type. loadList runs on every resume, so coming back from the add form
     * refreshes the rows.
     */
    @Override
    public void onResume()
    {
        ((AddressActivity) activity).setOptionsMenuVisiblity(false);
        if (activity != null)
            ((AddressActivity) activity).setTitle(getString(proceedButtonAvailable ? R.string.address_select : address_type == GlobalVariables.ADDRESS_TYPE.SHIPPING ? R.string.shipping_address :  R.string.billing_address ), 0, 0);
        if (context != null)
            loadList(context);
        super.onResume();
    }

    /**
     * The isAdded check drops server results that arrive after the fragment is detached, since the
     * steps below need resources and the host activity.
     */
    private void setUpList(AddressListModel object)
    {
        if (object != null && list != null && isAdded())
        {
            details = object;
            list.clear();
            list.addAll(details.getAddressList());
            if (adapter != null)
            {
                // Old selection indexes point into the replaced rows, so the selection is cleared
                // before the adapter is told to redraw.
                adapter.setSelectedPosition(-1);
                synchronized (adapter)
                {
                    adapter.notifyDataSetChanged();
                }
            }
            // An empty result marks the activity to close and replaces this screen with the add
            // form titled add_address.
            if (list.size() > 0)
            {
                showContent();
            }
            else
            {
                // No addresses yet: go straight to the add screen
                ((AddressActivity) activity).setClose(true);
                ((AddressActivity) activity).replaceFragment(AddressAddFragment.newInstance(null, proceedButtonAvailable, isFromListFragment, address_type), "AddressAddFragment", getString(R.string.add_address), 0, 0);
            }
        }
    }

    /**
     * Sends the address id and model for deletion. On success, a list response refreshes the rows
     * at once, and loadList then fetches the list again either way. On failure or error, the
     * message is shown and updateDeleteIcons restores the row's remove control.
     */
    private void deleteItem(final Context context, final int index, final AddressModel model)
    {
        if (isAdded())
        {
            ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
            servicesMethodsManager.getDeleteUserAddress(context, model.getId(), model, new ServerResponseInterface()
            {
                @Override
                public void OnSuccessFromServer(Object object)
                {
                    if (isAdded())
                    {

                        AddressListModel result = null;
                        StatusModel      status = null;
                        Log.d(TAG, "Response : " + object.toString());
                        if (object instanceof AddressListModel)
                        {
                            result = (AddressListModel) object;
                            setUpList(result);
                        }
                        else status = (StatusModel) object;

                        // Runs after either response type, so the rows always end up matching a
                        // fresh server fetch.
                        loadList(context);
                    }

                }

                @Override
                public void OnFailureFromServer(String message)
                {
                    if (isAdded())
                    {
                        globalFunctions.displayMessaage(activity, mainView, message);
                        updateDeleteIcons(index, new AddressListModel(), false);
                        Log.d(TAG, "Failure : " + message);
                    }
                }

                @Override
                public void OnError(String message)
                {
                    if (isAdded())
                    {
                        globalFunctions.displayMessaage(activity, mainView, message);
                        updateDeleteIcons(index, new AddressListModel(), false);

                        Log.d(TAG, "Error : " + message);
                    }
                }
            }, "Address-Delete");
        }
    }

    /**
     * Needs a stored profile, whose id selects the addresses. It shows the loading state until the
     * callback either fills the list or shows the error page with the message.
     */
    public void loadList(final Context context)
    {
        if (isAdded())
        {
            ProfileModel profile = globalFunctions.getProfile();
            showLoadingg();

            ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
            servicesMethodsManager.getAddress(context, profile.getId(), new ServerResponseInterface()
            {
                @Override
                public void OnSuccessFromServer(Object object)
                {
                    if (isAdded())
                    {
                        Log.d(TAG, "Response : " + object.toString());
                        AddressListModel result = (AddressListModel) object;
                        setUpList(result);
                    }

                }

                @Override
                public void OnFailureFromServer(String message)
                {
                    if (isAdded())
                    {
                        showErrorPage();
                        globalFunctions.displayMessaage(activity, mainView, message);
                        Log.d(TAG, "Failure : " + message);
                    }
                }

                @Override
                public void OnError(String message)
                {
                    if (isAdded())
                    {
                        showErrorPage();
                        globalFunctions.displayMessaage(activity, mainView, message);
                        Log.d(TAG, "Error : " + message);
                    }
                }
            }, "AddressList");
        }
    }

    /**
     * Clears the model's type before sending. On success the returned address replaces the row at
     * index in place. On failure or error the list is reset from an empty AddressListModel.
     */
    private void addAddress(final Context context, AddressModel model, final int index)
    {
        model.setType(null);
        if (isAdded())
        {
            ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
            servicesMethodsManager.addToAddress(context, model, new ServerResponseInterface()
            {
                @Override
                public void OnSuccessFromServer(Object object)
                {
                    if (isAdded())
                    {
                        Log.d(TAG, "Response : " + object.toString());
                        AddressModel model = (AddressModel) object;
                        // Replaces rather than inserts, so index must already be a valid row in
                        // list.
                        list.set(index, model);
                        if (adapter != null)
                        {
                            synchronized (adapter)
                            {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                }

                @Override
                public void OnFailureFromServer(String message)
                {
                    if (isAdded())
                    {
                        globalFunctions.displayMessaage(activity, mainView, message);
                        setUpList(new AddressListModel());
                        Log.d(TAG, "Failure : " + message);
                    }
                }

                @Override
                public void OnError(String message)
                {
                    if (isAdded())
                    {
                        globalFunctions.displayMessaage(activity, mainView, message);
                        setUpList(new AddressListModel());
                        Log.d(TAG, "Error : " + message);
                    }
                }
            }, "Address-Add");
        }
    }

    /**
     * These progress helpers check for null because progressActivity is set only in onCreateView.
     */
    private void showLoadingg()
    {
        if (progressActivity != null)
            progressActivity.showLoading();
    }

    private void showContent()
    {
        if (progressActivity != null)
            progressActivity.showContent();
    }

    private void showErrorPage()
    {
        if (progressActivity != null)
        {
            progressActivity.showError(getResources().getDrawable(R.drawable.ic_logo), getString(R.string.noConnection), getString(R.string.noConnectionErrorMessage), getString(R.string.tryAgain), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                }
            });
        }
    }

    private void showEmptyPage()
    {
        if (progressActivity != null)
            progressActivity.showEmpty(getResources().getDrawable(R.drawable.ic_logo), getString(R.string.emptyAddress), getString(R.string.emptyAddressMessage));
    }

    /**
     * Used for primary-address taps. A list response rebuilds the rows and a status response shows
     * its message. The activity then gets the model that was sent, not the response, whenever
     * activity is non-null, even if the fragment has been detached.
     */
    private void editAddress(final Context context, final AddressModel model)
    {
        if (isAdded())
        {
            ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
            servicesMethodsManager.UserAddressEdit(context, model, new ServerResponseInterface()
            {
                @Override
                public void OnSuccessFromServer(Object object)
                {
                    if (isAdded())
                    {
                        Log.d(TAG, "Response : " + object.toString());
                        StatusModel status = null;
                        AddressListModel result = null;
                        if (object instanceof AddressListModel)
                        {
                            result = (AddressListModel) object;
                            setUpList(result);
                        }
                        else if (object instanceof StatusModel)
                        {
                            status = (StatusModel) object;
                            globalFunctions.displayMessaage(activity, mainView, status.getMessage());
                        }
                    }
                    if (activity != null)
                    {
                        ((AddressActivity) activity).setResult(model);
                    }
                }

                @Override
                public void OnFailureFromServer(String message)
                {
                    if (isAdded())
                    {
                        globalFunctions.displayMessaage(activity, mainView, message);
                        Log.d(TAG, "Failure : " + message);
                    }
                }

                @Override
                public void OnError(String message)
                {
                    if (isAdded())
                    {
                        globalFunctions.displayMessaage(activity, mainView, message);
                        Log.d(TAG, "Error : " + message);
                    }
                }
            }, "Address-Add");
        }
    }

    /**
     * Sets the origin flag, clears the model's type, and opens the add form filled with this model
     * for editing.
     */
    private void updateIntent(AddressModel model)
    {
        isFromListFragment = true;
        model.setType(null);
        ((AddressActivity) activity).replaceFragment(AddressAddFragment.newInstance(model, proceedButtonAvailable, isFromListFragment, address_type), "AddressAddFragment", getString(R.string.address), 0, 0);
    }

    /**
     * Sets the model's type to "1" before sending it to deleteItem with its row position.
     */
    @Override
    public void OnDeleteInvoked(int position, AddressModel object)
    {
        object.setType("1");
        deleteItem(context, position, object);
    }

    /**
     * isEditing true opens the edit form; false sends the model as an add whose result replaces
     * the row at position.
     */
    @Override
    public void OnEditInvoked(int position, AddressModel object, boolean isEditing)
    {
        if (isEditing)
            updateIntent(object);
        else
        {
            addAddress(context, object, position);
        }
    }

    /**
     * Primary-address taps go through editAddress, which also returns the model to the activity.
     */
    @Override
    public void OnPrimaryAddressInvoked(int position, AddressModel object)
    {
        editAddress(context, object);
    }
}
