/*
 * Hosts two tabs for one product, "bought together" and "related products", each a
 * RecentlyViewedFragment. The tab arguments come from RecentlyViewedFragment.getBundle.
 * newInstance stores the ProductModel in the arguments, and onCreateView reads it back and finds
 * the pager and tab strip. setUpTabs then builds the pager items and binds the tab strip to the
 * pager. Nothing is set up when no product was passed.
 */
package sa.seldetro.app.gamingcommerce.home.recentlyViewed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;

public class RecentlyViewedMainFragment extends Fragment
{
    public static final String TAG = "RctlyViewedMainFrag";

    Context context = null;
    /**
     * Holds the whole serialized ProductModel, not an ID.
     */
    public static final String BUNDLE_RELATED_PRODUCT_MAIN_FRAGMENT_PRODUCT_ID = "BundleRelatedProductMainFragmentProductID";

    /**
     * The host activity of this instance.
     */
    Activity activity;

    private List<ProductModel> list = new ArrayList<>();
    ViewPager viewPager;
    ProductModel detail = null;

    SmartTabLayout viewPagerTab;

    public static Fragment newInstance(ProductModel productModel)
    {
        Fragment fragment = new RecentlyViewedMainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_RELATED_PRODUCT_MAIN_FRAGMENT_PRODUCT_ID, productModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Defines the xml file for the fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_recent_view_main, container, false);

        activity = this.getActivity();
        context = this.getActivity();

        // Null when the arguments lack the product, in which case setUpTabs leaves the pager
        // without an adapter.
        detail = (ProductModel) getArguments().getSerializable(BUNDLE_RELATED_PRODUCT_MAIN_FRAGMENT_PRODUCT_ID);

        viewPager = (ViewPager) view.findViewById(R.id.fragment_recent_view_main_viewpager);
        viewPagerTab = (SmartTabLayout) view.findViewById(R.id.fragment_recent_view_main_viewpager_tab);

        setUpTabs();
        return view;
    }

    private void setUpTabs()
    {
        if(detail != null)
        {
            FragmentPagerItems pagerItems = new FragmentPagerItems(context);
            // Both tabs show the title bar and hide the view-all link, and pass the product's ID.
            // RecentlyViewedFragment picks the shown title by type for these two types.
            pagerItems.add(FragmentPagerItem.of(getString(R.string.bought_together), RecentlyViewedFragment.class, RecentlyViewedFragment.getBundle(null, detail.getId(), getString(R.string.bought_together), true, false, GlobalVariables.RELATED_TYPE.BOUGHT_TOGETHER)));
            pagerItems.add(FragmentPagerItem.of(getString(R.string.relative_products), RecentlyViewedFragment.class, RecentlyViewedFragment.getBundle(null, detail.getId(), getString(R.string.relative_products), true, false, GlobalVariables.RELATED_TYPE.RELATED)));
            // Uses the child fragment manager, so the tab fragments live and die with this
            // fragment's view.
            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems);
            // The adapter must be on the pager before setViewPager, because the tab strip builds
            // its tabs from the pager's adapter.
            if(viewPager != null)
            {
                viewPager.setAdapter(adapter);
                if(viewPagerTab != null)
                    viewPagerTab.setViewPager(viewPager);
            }
        }
    }
}
