/*
 * onCreate reads the current request and the previous choice from the intent, pre-fills the price
 * fields and calls loadFilters. If the reply is a FilterModel, setFilterModel shows the available
 * price range, passes the earlier brand and category IDs to the option lists and builds one check
 * box per option through setOptions. Each box writes its state back into its option object, so the
 * reply object itself carries the ticks when applyFilter returns it with the typed prices.
 */
package sa.seldetro.app.gamingcommerce.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.services.ServerResponseInterface;
import sa.seldetro.app.gamingcommerce.services.ServicesMethodsManager;
import sa.seldetro.app.gamingcommerce.services.model.FilterDataListModel;
import sa.seldetro.app.gamingcommerce.services.model.FilterDataModel;
import sa.seldetro.app.gamingcommerce.services.model.FilterModel;
import sa.seldetro.app.gamingcommerce.services.model.FilterPostModel;
import sa.seldetro.app.gamingcommerce.services.model.FilterSetModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;

/**
 * Filter choices for a product list: brands and categories offered by filter_list.php as check
 * boxes, ticked from the current filter, and a min/max price. Apply returns RESULT_OK with the
 * FilterModel (ticked options have status true) under BUNDLE_KEY_FILTER_MAIN_ACTIVITY_FILTER_SET_MODEL.
 */
public class FilterMainActivity extends AppCompatActivity {
    public static final String TAG = "FilterMainActivity";
    public static final String BUNDLE_KEY_FILTER_MAIN_ACTIVITY_FILTER_POST_MODEL = "BundleKeyFilterMainActivityFilterPostModel";
    public static final String BUNDLE_KEY_FILTER_MAIN_ACTIVITY_FILTER_SET_MODEL = "BundleKeyFilterMainActivityFilterSetModel";

    public static Activity activity;

    Context context;
    View mainView;
    TextView price_tv, brand_title_tv, category_title_tv;
    EditText min_price_etv, max_price_etv;
    LinearLayout brand_container, category_container;
    Button apply_button;

    GlobalFunctions globalFunctions;

    /**
     * Request sent to the server; an empty one stands in when the intent has none.
     */
    FilterPostModel filterPostModel = null;
    /**
     * The earlier choice, which may be null; it feeds the price fields and the ticked IDs.
     */
    FilterSetModel filterSetModel = null;
    /**
     * The server's reply. It stays null until the reply arrives, and in that case applyFilter
     * sends a new empty model.
     */
    FilterModel filterModel = null;

    public static Intent newInstance(Context context, FilterPostModel filterPostModel, FilterSetModel filterSetModel) {
        Intent intent = new Intent(context, FilterMainActivity.class);
        intent.putExtra(BUNDLE_KEY_FILTER_MAIN_ACTIVITY_FILTER_POST_MODEL, filterPostModel);
        intent.putExtra(BUNDLE_KEY_FILTER_MAIN_ACTIVITY_FILTER_SET_MODEL, filterSetModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_main_screen);
        activity = this;
        context = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();

        filterPostModel = (FilterPostModel) getIntent().getSerializableExtra(BUNDLE_KEY_FILTER_MAIN_ACTIVITY_FILTER_POST_MODEL);
        filterSetModel = (FilterSetModel) getIntent().getSerializableExtra(BUNDLE_KEY_FILTER_MAIN_ACTIVITY_FILTER_SET_MODEL);
        // A missing request becomes an empty one so that loadFilters and setFilterModel can read
        // its brand and category.
        if (filterPostModel == null)
            filterPostModel = new FilterPostModel();

        globalFunctions.setBackToolbar(this, getString(R.string.scr_filter_title));

        price_tv = (TextView) findViewById(R.id.filter_main_price_tv);
        min_price_etv = (EditText) findViewById(R.id.filter_main_min_price_etv);
        max_price_etv = (EditText) findViewById(R.id.filter_main_max_price_etv);
        brand_title_tv = (TextView) findViewById(R.id.filter_main_brand_title_tv);
        brand_container = (LinearLayout) findViewById(R.id.filter_main_brand_container);
        category_title_tv = (TextView) findViewById(R.id.filter_main_category_title_tv);
        category_container = (LinearLayout) findViewById(R.id.filter_main_category_container);
        apply_button = (Button) findViewById(R.id.filter_main_apply_button);
        mainView = apply_button;

        brand_title_tv.setText(R.string.brand);
        apply_button.setText(R.string.apply);

        if (filterSetModel != null) {
            // A bound of zero or less counts as unset, so the field stays empty.
            if (filterSetModel.getMinPrice() > 0)
                min_price_etv.setText(getPriceText(filterSetModel.getMinPrice()));
            if (filterSetModel.getMaxPrice() > 0)
                max_price_etv.setText(getPriceText(filterSetModel.getMaxPrice()));
        }

        apply_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter();
            }
        });

        // The request is started only after every view is bound, because the reply fills those
        // views.
        loadFilters(context);
    }

    private void loadFilters(Context context) {
        globalFunctions.showProgress(activity, getString(R.string.loading));
        new ServicesMethodsManager().getFilterMainList(context, filterPostModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                if (response instanceof FilterModel) {
                    setFilterModel((FilterModel) response);
                } else if (response instanceof StatusModel) {
                    globalFunctions.displayMessaage(activity, mainView, ((StatusModel) response).getMessage());
                }
            }

            @Override
            public void OnFailureFromServer(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, message);
                Log.d(TAG, "Failure : " + message);
            }

            @Override
            public void OnError(String message) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, message);
                Log.d(TAG, "Error : " + message);
            }
        }, "Filter_List");
    }

    private void setFilterModel(FilterModel model) {
        filterModel = model;

        // The range is shown only when the reply has a positive maximum. For example, min 0 and
        // max 500 fill scr_filter_price_range with both formatted prices.
        if (model.getMaxPrice() > 0) {
            price_tv.setText(getString(R.string.scr_filter_price_range,
                    globalFunctions.getPriceStringFromDecimal(model.getMinPrice()),
                    globalFunctions.getPriceStringFromDecimal(model.getMaxPrice())));
        }

        // The earlier choice wins when there is one; otherwise the request's own brand and
        // category are used. setIDS receives these IDs before the boxes are built, and each box
        // then starts from its option's status.
        String brandIDs = filterSetModel != null ? filterSetModel.getBrandID() : filterPostModel.getBrand();
        String categoryIDs = filterSetModel != null ? filterSetModel.getCategoryID() : filterPostModel.getCategory();

        if (model.getBrands() != null)
            model.getBrands().setIDS(brandIDs);
        if (model.getCategories() != null)
            model.getCategories().setIDS(categoryIDs);

        setOptions(brand_title_tv, brand_container, model.getBrands());
        setOptions(category_title_tv, category_container, model.getCategories());
    }

    private void setOptions(TextView title_tv, LinearLayout container, FilterDataListModel listModel) {
        // The container is emptied first so that a second call does not stack duplicate boxes.
        container.removeAllViews();
        // With no list or no options, the section title is hidden as well.
        if (listModel == null || listModel.getFilterData().isEmpty()) {
            title_tv.setVisibility(View.GONE);
            return;
        }
        title_tv.setVisibility(View.VISIBLE);
        for (final FilterDataModel filterDataModel : listModel.getFilterData()) {
            AppCompatCheckBox checkBox = new AppCompatCheckBox(this);
            checkBox.setText(filterDataModel.getName());
            checkBox.setChecked(filterDataModel.isStatus());
            // The listener writes into the option object instead of a separate selection list, so
            // the returned model carries the choice.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    filterDataModel.setStatus(isChecked);
                }
            });
            container.addView(checkBox);
        }
    }

    private void applyFilter() {
        // Without a reply, the result is an empty FilterModel that holds only the typed prices.
        FilterModel result = filterModel != null ? filterModel : new FilterModel();
        // An empty field gives the reply's own bound, so clearing it removes the earlier one.
        result.setMinPrice(getPrice(min_price_etv, result.getMinPrice()));
        result.setMaxPrice(getPrice(max_price_etv, result.getMaxPrice()));

        Intent data = new Intent();
        data.putExtra(BUNDLE_KEY_FILTER_MAIN_ACTIVITY_FILTER_SET_MODEL, result);
        // Leaving with back never reaches this line, so the caller then receives RESULT_CANCELED
        // with no data.
        setResult(RESULT_OK, data);
        closeThisActivity();
    }

    private String getPriceText(double price) {
        // Whole prices lose the ".0": 150.0 gives "150", while 149.5 stays "149.5".
        return price == Math.floor(price) ? String.valueOf((long) price) : String.valueOf(price);
    }

    /**
     * Empty or non-numeric text throws NumberFormatException, which is caught and returns the
     * bound. For example, "abc" with a bound of 500 gives 500, and " 250 " gives 250.0 after
     * trimming.
     */
    private double getPrice(EditText editText, double bound) {
        try {
            return Double.parseDouble(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return bound;
        }
    }

    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only if it still points to this instance, so a newer screen keeps
        // its reference.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }
}
