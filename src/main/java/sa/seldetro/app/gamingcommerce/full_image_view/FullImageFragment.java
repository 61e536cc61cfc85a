/*
 * Hosts the pager of full-size images. The URL list arrives in the arguments, is copied into list,
 * and is passed with the activity's shared cache to a ViewPagerAdapter. setImagePosition must be
 * called before the view is created, because onCreateView moves the pager to that index. The pager
 * sits in a static field so ThumbnailFragment can move it through setViewPagerPosition, and each
 * page change is sent back through ThumbnailFragment.imageSet, which keeps the two views in step.
 */
package sa.seldetro.app.gamingcommerce.full_image_view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import sa.seldetro.app.gamingcommerce.R;

public class FullImageFragment extends Fragment {
    private static final String FULL_IMAGE_FRAGMENT_IMAGE_URLS = "FullImageFrgamentImageURLS";
    ArrayList<String> list = new ArrayList<String>();
    static ViewPager viewPager;
    ViewPagerAdapter adapter;
    int imagePosition = 0;

    public FullImageFragment() {
    }

    public static FullImageFragment newInstance(ArrayList<String> array_urls) {
        FullImageFragment fragment = new FullImageFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(FULL_IMAGE_FRAGMENT_IMAGE_URLS, array_urls);
        fragment.setArguments(args);
        return fragment;
    }

    public int getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.full_image_layout, container, false);

        // Cleared first so that a recreated view does not add the URLs a second time to the list
        // the adapter holds.
        list.clear();
        list.addAll(getArguments().getStringArrayList(FULL_IMAGE_FRAGMENT_IMAGE_URLS));

        adapter = new ViewPagerAdapter(getChildFragmentManager(), FullImageMainActivity.cache, list);

        viewPager = (ViewPager) rootView.findViewById(R.id.custom_full_image_adapter_ViewPager);
        viewPager.setAdapter(adapter);

        // Position
        setViewPagerPosition(getImagePosition());

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Sends the new page index to the thumbnail strip, so its tint and scroll follow
                // swipes as well as taps.
                ThumbnailFragment.imageSet(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Released only while it still holds this instance's pager.
        if (viewPager == getView().findViewById(R.id.custom_full_image_adapter_ViewPager)) {
            viewPager = null;
        }
        super.onDestroyView();
    }

    public static void setViewPagerPosition(int position) {
        // Scrolls smoothly to the page; it does nothing while no pager view exists.
        if (viewPager != null) viewPager.setCurrentItem(position, true);
    }
}
