/*
 * Shows a category's sub-categories as a plain list of titles and, on a tap, replaces itself in
 * MainActivity with the product list of the chosen sub-category. The category travels in the
 * fragment arguments as a Serializable, set by newInstance and read back in onCreateView. The host
 * activity must be a MainActivity, since both the tap handler and onResume cast to it.
 */
package sa.seldetro.app.gamingcommerce.sub_category;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.product_list.ProductListFragment;
import sa.seldetro.app.gamingcommerce.services.model.CategoryModel;
import sa.seldetro.app.gamingcommerce.services.model.SubCategoryModel;

/**
 * Lists the sub-categories carried inside a category; a tap opens that sub-category's products.
 */
public class SubcategoryListFragment extends Fragment {
    public static final String TAG = "SubcategoryListFragment";
    public static final String BUNDLE_KEY_SUBCATEGORY_LIST_FRAGMENT_CATEGORY_MODEL = "BundleKeySubcategoryListFragmentCategoryModel";

    Activity activity;
    CategoryModel categoryModel;
    ListView listView;
    /**
     * Holds the sub-categories in the same order as the adapter's titles, so a tapped position
     * indexes straight into it.
     */
    List<SubCategoryModel> list = new ArrayList<>();

    public static Fragment newInstance(CategoryModel categoryModel) {
        SubcategoryListFragment fragment = new SubcategoryListFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_SUBCATEGORY_LIST_FRAGMENT_CATEGORY_MODEL, categoryModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subcategory_list_screen, container, false);
        activity = getActivity();
        listView = (ListView) view.findViewById(R.id.subcategory_list_view);

        if (getArguments() != null)
            categoryModel = (CategoryModel) getArguments().getSerializable(BUNDLE_KEY_SUBCATEGORY_LIST_FRAGMENT_CATEGORY_MODEL);

        // Cleared first because the field outlives the view and onCreateView runs again whenever
        // the view is recreated; without it the entries would be added twice.
        list.clear();
        // Having no arguments or no sub-category list leaves the list, and so the screen, empty.
        if (categoryModel != null && categoryModel.getSubCategoryList() != null)
            list.addAll(categoryModel.getSubCategoryList().getSubCategoryModels());

        List<String> titles = new ArrayList<>();
        for (SubCategoryModel subCategoryModel : list)
            titles.add(subCategoryModel.getTitle());

        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubCategoryModel subCategoryModel = list.get(position);
                ((MainActivity) activity).replaceFragment(ProductListFragment.newInstance(subCategoryModel),
                        ProductListFragment.TAG, subCategoryModel.getTitle(), 0, 0);
            }
        });
        return view;
    }

    /**
     * Sets the toolbar title to the category name on every resume, including on return from a
     * product list; with no category the title is null.
     */
    @Override
    public void onResume() {
        ((MainActivity) activity).setTitle(categoryModel != null ? categoryModel.getName() : null, 0, 0);
        super.onResume();
    }
}
