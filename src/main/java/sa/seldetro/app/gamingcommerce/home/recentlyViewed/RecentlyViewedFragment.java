/*
 * Shows a horizontal strip of products with an optional title bar and a "view all" link. Callers
 * build it through one of the newInstance overloads or getBundle, and onCreateView reads those
 * arguments back into fields. setThisPage then applies the title and visibility flags. When a
 * ProductListModel was passed, it also copies the products into the shared list that setUpList
 * hands to RecentViewListAdapter. The adapter reports cart results through the CartListener
 * callbacks, which only re-notify it. The view-all link opens a ProductListFragment in
 * MainActivity, chosen by whether setCategoryModel was called or the type is FEATURED.
 */
package sa.seldetro.app.gamingcommerce.home.recentlyViewed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vlonjatg.progressactivity.ProgressConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.MainActivity;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.product_list.CartListener;
import sa.seldetro.app.gamingcommerce.product_list.ProductListFragment;
import sa.seldetro.app.gamingcommerce.services.model.CategoryModel;
import sa.seldetro.app.gamingcommerce.services.model.ProductListModel;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;

public class RecentlyViewedFragment extends Fragment implements CartListener
{
    /**
     * Passed to MainActivity.replaceFragment as the tag when the view-all link opens a product
     * list.
     */
    public static final String TAG = "RecentlyViewedFragment";

    Context context = null;

    /**
     * Keys for the argument bundle that getBundle writes and onCreateView reads back.
     */
    private static final String BUNDLE_RELATED_PRODUCT_LIST_MODEL = "BundleRelatedProductListModel";
    private static final String BUNDLE_RELATED_PRODUCT_ID = "BundleRelatedProductId";
    private static final String BUNDLE_RELATED_TITLE_STRING = "BundleRelatedTitleString";
    private static final String BUNDLE_RELATED_IS_TITLE_ENABLED = "BundleRelatedProductIsTitleEnabled";
    private static final String BUNDLE_RELATED_IS_VIEW_ALL_ENABLED = "BundleRelatedProductIsViewAllEnabled";
    private static final String BUNDLE_RELATED_PRODUCT_TYPE = "BundleRelatedProductType";

    String productID = null;
    String title = null;
    /**
     * These starting values are replaced in onCreateView, where a missing boolean key reads back
     * as false, not true.
     */
    boolean titleEnabled = true;
    boolean viewAllEnabled = true;
    GlobalVariables.RELATED_TYPE type = GlobalVariables.RELATED_TYPE.RELATED;
    /**
     * Set only from outside through setCategoryModel; when non-null it takes precedence over the
     * FEATURED case in the view-all click handler.
     */
    private CategoryModel categoryModel = null;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    Activity activity;
    View mainView;
    ProgressConstraintLayout progressActivity;

    //Views
    private RecyclerView rvView;
    private LinearLayout title_ll;
    private TextView title_tv, viewAll_tv;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Stays null until setUpList runs, which happens only when a ProductListModel was supplied;
     * refreshList checks for that.
     */
    private RecentViewListAdapter adapter;

    //LISTS
    private List<ProductModel> list = new ArrayList<>();

    //detail
    ProductListModel detail = null;

    /**
     * The title bar is shown only when title is non-null, and the given title is kept only for
     * NONE and FEATURED. For example, newInstance(model, "Deals", true, FEATURED) gives a visible
     * "Deals" bar and a visible view-all link.
     */
    public static Fragment newInstance(ProductListModel productListModel, String title, boolean viewAllEnabled, GlobalVariables.RELATED_TYPE type)
    {
        Fragment fragment = new RecentlyViewedFragment();
        Bundle bundle = getBundle(productListModel, null, title, (title != null), viewAllEnabled, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hides both the title bar and the view-all link.
     */
    public static Fragment newInstance(ProductListModel productListModel, GlobalVariables.RELATED_TYPE type)
    {
        Fragment fragment = new RecentlyViewedFragment();
        Bundle bundle = getBundle(productListModel, null, null, false, false, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the model overload, but passes no ProductListModel, so setThisPage fills no list.
     */
    public static Fragment newInstance(String productID, String title, boolean viewAllEnabled, GlobalVariables.RELATED_TYPE type)
    {
        Fragment fragment = new RecentlyViewedFragment();
        Bundle bundle = getBundle(null, productID, title, (title != null), viewAllEnabled, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment newInstance(String productID, GlobalVariables.RELATED_TYPE type)
    {
        Fragment fragment = new RecentlyViewedFragment();
        Bundle bundle = getBundle(null, productID, null, false, false, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static so RecentlyViewedMainFragment can build pager tab arguments without an instance.
     * Values go in through putSerializable, with the booleans autoboxed. onCreateView's getString
     * and getBoolean still read them, because the stored objects are a String and a Boolean.
     */
    public static Bundle getBundle(ProductListModel productListModel,
                                   String productID,
                                   String title,
                                   boolean isTitleEnabled,
                                   boolean isViewAllEnabled,
                                   GlobalVariables.RELATED_TYPE type)
    {
        Bundle details = new Bundle();
        details.putSerializable(BUNDLE_RELATED_PRODUCT_LIST_MODEL, productListModel);
        details.putSerializable(BUNDLE_RELATED_TITLE_STRING, title);
        details.putSerializable(BUNDLE_RELATED_IS_VIEW_ALL_ENABLED, isViewAllEnabled);
        details.putSerializable(BUNDLE_RELATED_IS_TITLE_ENABLED, isTitleEnabled);
        details.putSerializable(BUNDLE_RELATED_PRODUCT_TYPE, type);
        return details;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Defines the xml file for the fragment
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_recent_view, container, false);

        //Views
        rvView = (RecyclerView) view.findViewById(R.id.rvView);
        // mainView is just another reference to the recycler view.
        mainView = rvView;
        title_tv = (TextView) view.findViewById(R.id.fragment_recent_view_title_tv);
        viewAll_tv = (TextView) view.findViewById(R.id.fragment_recent_view_view_all_tv);
        title_ll = (LinearLayout) view.findViewById(R.id.fragment_recent_view_title_ll);
        progressActivity = (ProgressConstraintLayout) view.findViewById(R.id.details_progressActivity);

        // activity and context both hold the host activity; the helpers come from the
        // AppController singleton.
        activity = this.getActivity();
        context = this.getActivity();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        //get arguments
        productID = getArguments().getString(BUNDLE_RELATED_PRODUCT_ID);
        title = getArguments().getString(BUNDLE_RELATED_TITLE_STRING);
        // Null when the bundle has no type entry.
        type = (GlobalVariables.RELATED_TYPE) getArguments().getSerializable(BUNDLE_RELATED_PRODUCT_TYPE);
        detail = (ProductListModel) getArguments().getSerializable(BUNDLE_RELATED_PRODUCT_LIST_MODEL);
        titleEnabled = getArguments().getBoolean(BUNDLE_RELATED_IS_TITLE_ENABLED);
        viewAllEnabled = getArguments().getBoolean(BUNDLE_RELATED_IS_VIEW_ALL_ENABLED);
        // NONE and FEATURED keep the given title. For any other type, including a null type from
        // a bundle without one, the title string is chosen by type before setThisPage shows it.
        if(type != GlobalVariables.RELATED_TYPE.NONE && type != GlobalVariables.RELATED_TYPE.FEATURED)
        {
           if(type == GlobalVariables.RELATED_TYPE.BOUGHT_TOGETHER)
               title = getString(R.string.bought_together);
           else
               title = getString(R.string.relative_products);
           setThisPage();
        }
        else
        {
            setThisPage();
        }
        viewAll_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //view recent items
                if(categoryModel != null)
                {
                    // Checks the activity field, yet the cast below uses getContext(); both come
                    // from the host activity.
                    if(activity instanceof MainActivity)
                    {
                        // Needs a non-empty product list because the opened screen's title is the
                        // first product's category_title.
                        if(detail != null && detail.getProductList() != null && detail.getProductList().size() > 0)
                            ((MainActivity)getContext()).replaceFragment(ProductListFragment.newInstance(categoryModel), TAG, detail.getProductList().get(0).getCategory_title(), 0, 0);
                    }
                }
                else if(type == GlobalVariables.RELATED_TYPE.FEATURED)
                {
                    if(activity instanceof MainActivity)
                    {
                        // Same non-empty check as above; here the product list is opened by type
                        // rather than by category.
                        if(detail != null && detail.getProductList() != null && detail.getProductList().size() > 0)
                            ((MainActivity)getContext()).replaceFragment(ProductListFragment.newInstance(type), TAG, detail.getProductList().get(0).getCategory_title(), 0, 0);
                    }
                }
            }
        });

        return view;
    }

    public CategoryModel getCategoryModel()
    {
        return categoryModel;
    }

    public void setCategoryModel(CategoryModel categoryModel)
    {
        this.categoryModel = categoryModel;
    }

    public boolean isTitleEnabled()
    {
        return titleEnabled;
    }

    public boolean isViewAllEnabled()
    {
        return viewAllEnabled;
    }

    /**
     * Must run after the views are found and the arguments read, since it dereferences the title
     * and view-all views and uses title, the flags and detail. onCreateView calls it once.
     */
    private void setThisPage()
    {
        title_tv.setText(title);
        //isTitle Enabled
        title_ll.setVisibility(isTitleEnabled() ? View.VISIBLE : View.GONE);
        //is view all enabled
        viewAll_tv.setVisibility(isViewAllEnabled() ? View.VISIBLE : View.GONE);

        if(detail != null)
        {
            // Recreates the list if it was nulled, then clears it, so a repeat call replaces the
            // products instead of appending duplicates.
            if(list == null)
                list = new ArrayList<>();
            list.clear();
            list.addAll(detail.getProductList());
            setUpList();
        }
    }

    /**
     * Builds a fresh horizontal layout manager and adapter over the shared list. Each call also
     * adds another item decoration.
     */
    private void setUpList()
    {
        if(rvView != null)
        {
            rvView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            // For Arabic the horizontal list is reversed, so the first item sits at the right
            // edge.
            if (globalFunctions.getLanguage() == GlobalVariables.LANGUAGE.ARABIC)
            {
                linearLayoutManager.setReverseLayout(true);
            }
            rvView.setLayoutManager(linearLayoutManager);
            rvView.addItemDecoration(new VerticalSpaceDecorator());
            // Turned off so this horizontal list does not join nested scrolling with an enclosing
            // scrolling parent.
            rvView.setNestedScrollingEnabled(false);

            adapter = new RecentViewListAdapter(getActivity(), context, list, this);
            rvView.setAdapter(adapter);

            new StartSnapHelper().attachToRecyclerView(rvView);

            // Takes the same lock as refreshList, so the two notifications never run inside the
            // adapter's monitor at once.
            synchronized (adapter)
            {
                adapter.notifyDataSetChanged();
            }

            // An empty product list hides the recycler view entirely.
            rvView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Acts only on the last adapter position, zeroing its bottom offset; every other item keeps
     * the offsets outRect already holds.
     */
    public class VerticalSpaceDecorator extends RecyclerView.ItemDecoration
    {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1)
            {
                outRect.bottom = 0;
            }
        }
    }

    private void refreshList()
    {
        // isAdded keeps a fragment that is no longer attached from touching the adapter. The null
        // checks cover the case where setUpList never ran.
        if (isAdded() && list != null && rvView != null && adapter != null)
        {
            synchronized (adapter)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Success and failure both redraw the list, so items reflect the cart call whatever its
     * outcome.
     */
    @Override
    public void OnSuccess()
    {
        refreshList();
    }

    @Override
    public void OnFailure()
    {
        refreshList();
    }

    @Override
    public void getPosition(int position)
    {

    }
}
