/*
 * Runs a search screen where entered text goes to the server and the replies fill a RecyclerView
 * of suggestions. Typing three or more characters searches by phrase, while the search button and
 * the keyboard's done, search or go actions search by title. loadSearch cancels any pending
 * "Search" request and shows a spinner. On a KeyValueListModel reply, setAutoSuggestions refills
 * the list that the adapter was given. setResult returns a chosen KeyValueModel as the activity
 * result and then either opens product details or broadcasts it locally; the static activity field
 * lets closeThisActivity finish the screen with a slide animation.
 */
package sa.seldetro.app.gamingcommerce.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.product_list.product_detail.ProductDetailActivity;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.KeyValueListModel;
import sa.seldetro.app.gamingcommerce.services.model.KeyValueModel;
import sa.seldetro.app.gamingcommerce.services.model.ProductListModel;
import sa.seldetro.app.gamingcommerce.services.model.SearchModel;

public class SearchActivity extends AppCompatActivity {

    /**
     * Key for the chosen KeyValueModel, used both in the activity result and in the local
     * broadcast.
     */
    public static final String BUNDLE_KEYVALUE_MODEL = "Bundle_keyValue_model";




    /**
     * public variable tag
     */
    public static final String TAG = "SearchActivity";




    /**
     *  Class Variable
     */
    Context context;

    /**
     * The adapter is built with this same instance, and setAutoSuggestions only clears and refills
     * it in place.
     */
    ArrayList<KeyValueModel> autoSuggesstionsList = new ArrayList<KeyValueModel>();
    AutoCompletionAdapter autoCompletionAdapter;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Static so that closeThisActivity can finish the screen without an instance reference.
     */
    static Activity activity;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    View mainView;
    EditText searchBox_actv;
    /**
     * The last phrase set by typing or by a keyboard action; setNoResultView quotes it in the
     * no-result text, and while it is null that panel stays hidden.
     */
    String phrase_display = null;
    TextView no_result_tv;
    LinearLayout noResult_ll;
    ImageButton searchButton;
    ProgressBar searchLoader;
    ImageView backButton;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_fragment);

        context = this;
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        recyclerView = findViewById(R.id.recyclerview);
        searchBox_actv = findViewById(R.id.search_fragment_actv);
        searchLoader = findViewById(R.id.search_fragment_progressBar);
        backButton = findViewById(R.id.search_fragment_back);
        noResult_ll = findViewById(R.id.search_fragment_no_result_ll);
        no_result_tv = findViewById(R.id.search_fragment_no_result_tv);
        searchButton = findViewById(R.id.search_fragment_search_button);
        mainView = searchBox_actv;
        searchBox_actv.setFocusable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.ColorStatusBar));
        }

        layoutManager = new LinearLayoutManager(context);
        autoCompletionAdapter = new AutoCompletionAdapter(context, autoSuggesstionsList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(autoCompletionAdapter);

        searchBox_actv.addTextChangedListener(new TextWatcher() {

            // searching once at least three characters are typed
            public void onTextChanged(CharSequence c, int start, int before, int count) {
                // Passing 1 hides the no-result panel while a new search is pending, because any
                // positive length counts as having results.
                setNoResultView(1);
                // The length is taken before trimming, so three spaces start a search whose phrase
                // trims to empty.
                if (c.length() >= 3) {
                    SearchModel searchModel = new SearchModel();
                    phrase_display = c.toString().trim();
                    // Typing searches by phrase, whereas the button and the keyboard actions set a
                    // title instead.
                    searchModel.setPhrase(c.toString().trim());
                    loadSearch(context, searchModel);
                }
            }

            public void beforeTextChanged(CharSequence c, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable c) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button path does not update phrase_display, so the no-result text keeps the
                // last phrase set by typing or a keyboard action.
                String search = searchBox_actv.getText().toString().trim();
                globalFunctions.closeKeyboard(activity);
                if (!search.isEmpty()) {
                    SearchModel searchModel = new SearchModel();
                    searchModel.setTitle(search);
                    loadSearch(context, searchModel);
                } else {
                    globalFunctions.displayMessaage(activity, mainView, getString(R.string.search_phrase_missing));
                }
            }
        });


        searchBox_actv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                setNoResultView(1);
                // Only done, search and go start a search and return true to consume the event;
                // other actions return false so the system handles them, but the no-result panel
                // is reset first in every case.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO) {
                    globalFunctions.closeKeyboard(activity);
                    SearchModel searchModel = new SearchModel();
                    phrase_display = searchBox_actv.getText().toString().trim();
                    searchModel.setTitle(searchBox_actv.getText().toString().trim());
                    loadSearch(context, searchModel);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Any positive length hides the no-result panel and zero shows it with the phrase in quotes;
     * for example, a phrase of zel with 0 suggestions shows "zel".
     */
    public void setNoResultView(int length){
        if(phrase_display != null){
            String phrase = "\"" + phrase_display + "\"";
            no_result_tv.setText(phrase);
            noResult_ll.setVisibility(length > 0 ? View.GONE : View.VISIBLE);
        } else{
            noResult_ll.setVisibility(View.GONE);
        }
    }


    private void setAutoSuggestions(KeyValueListModel model) {
        // Skips the update when any needed object is missing, such as a null reply model.
        if (!(context == null || autoSuggesstionsList == null || model == null || searchBox_actv == null)) {
            this.autoSuggesstionsList.clear();
            // getKeyValueList must not return null here, since addAll throws on a null collection.
            this.autoSuggesstionsList.addAll(model.getKeyValueList());
            synchronized (autoCompletionAdapter) {
                autoCompletionAdapter.notifyDataSetChanged();
            }
            // The new item count drives the no-result panel, so an empty reply shows it.
            setNoResultView(autoSuggesstionsList.size());
        }
    }






    private void showSearchLoading() {
        if (searchLoader != null) {
            searchLoader.setVisibility(View.VISIBLE);
        }
    }

    private void hideSearchLoading() {
        if (searchLoader != null) {
            searchLoader.setVisibility(View.GONE);
        }
    }

    private boolean isSearchLoading() {
        return (searchLoader != null && searchLoader.getVisibility() == View.VISIBLE);
    }


    /**
     * Searching with the given phrase or title
     *
     * @param context
     * @param model
     */
    private void loadSearch(Context context, SearchModel model) {
        // A newer phrase cancels the search still pending, so an older reply cannot overwrite it.
        AppController.getInstance().getRequestQueue().cancelAll("Search");
        // The spinner is shown for each request, and each callback below hides it first.
        showSearchLoading();
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        // The request is tagged "Search", the same tag that cancelAll uses above.
        servicesMethodsManager.search(context, model, new ServerResponseInterface() {

            @Override public void OnSuccessFromServer(Object object) {
                hideSearchLoading();
                Log.d(TAG, "Response : " + object.toString());

                // Only a KeyValueListModel reply changes the suggestion list.
                if (object instanceof KeyValueListModel) {
                    KeyValueListModel model = (KeyValueListModel) object;
                    setAutoSuggestions(model);
                } else if (object instanceof ProductListModel) {
                    ProductListModel model = (ProductListModel) object;
                }
            }

            @Override public void OnFailureFromServer(String message) {
                hideSearchLoading();
                // Failure and error both show the server message anchored to the search box and
                // log it.
                globalFunctions.displayMessaage(activity, mainView, message);
                Log.d(TAG, "Failure : " + message);
            }

            @Override public void OnError(String message) {
                hideSearchLoading();
                globalFunctions.displayMessaage(activity, mainView, message);
                Log.d(TAG, "Error : " + message);
            }
        }, "Search");
    }




    /**
     * method for listener send a result to the other page or refresh the same page and trigger the listener
     * here in this page we first set data to bundle then we send to listener which will be used by parents
     *
     * @param keyValueModel
     */
    public void setResult(KeyValueModel keyValueModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEYVALUE_MODEL, keyValueModel);
        Intent intent = new Intent();
        intent.putExtras(bundle);

        // The result is set before the other activities are closed, so a caller that started this
        // screen for a result can read the bundle.
        activity.setResult(Activity.RESULT_OK, intent);
        // globalFunctions.closeAllActivities runs before any new screen is started below.
        globalFunctions.closeAllActivities();
        // An extra of "product_id", in any letter case, opens product details for the item's id;
        // any other extra, or a null one, broadcasts the bundle instead.
        if(keyValueModel.getExtra() != null) {
            if (keyValueModel.getExtra().equalsIgnoreCase("product_id")) {
                Intent productDetailIntent = ProductDetailActivity.newInstance(context, keyValueModel.getId());
                startActivity(productDetailIntent);
            } else {
                sendMessage(bundle);
            }
        } else{
            sendMessage(bundle);
        }
    }


    // broadcasting the selected result to the listening pages
    private void sendMessage(Bundle bundle) {
        Log.d("sender", "Broadcasting message");
        // Receivers registered with LocalBroadcastManager for NOTIFICATION_LOCAL_BROADCAST_KEY get
        // the same bundle as the activity result.
        Intent intent = new Intent(globalVariables.NOTIFICATION_LOCAL_BROADCAST_KEY);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Finishes through the static reference, with its slide animation, before the default back
     * handling.
     */
    @Override public void onBackPressed() {
        closeThisActivity();
        super.onBackPressed();
    }



    public static void closeThisActivity(){
        // Finishes the stored activity and replaces the default transition with slide_in_left and
        // slide_out_right.
        if(activity!=null){
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

}
