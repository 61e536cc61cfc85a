/*
 * Shows the thumbnail strip in a TwoWayView and keeps it in step with the pager. The adapter and
 * the view sit in static fields so that the static imageSet methods can redraw the strip and
 * scroll it to the selected row. Those methods are called by FullImageFragment on a page change
 * and by ViewPagerFragmentItems after a download. Tapping a thumbnail moves the pager through
 * FullImageFragment.setViewPagerPosition, and that page change comes back here as
 * imageSet(position).
 */
package sa.seldetro.app.gamingcommerce.full_image_view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.lucasr.twowayview.TwoWayView;

import sa.seldetro.app.gamingcommerce.R;

public class ThumbnailFragment extends Fragment {
    private static final String THUMBNAIL_FRAGMENT_IMAGE_URLS = "ThumbnailFrgamentImageURLS";
    private static final String THUMBNAIL_FRAGMENT_PLACE_HOLDER = "ThumbnailFrgamentPlaceHolder";
    static TwoWayView twoWayView;
    static CustomThumbnailsAdapter adapter;
    ArrayList<String> list = new ArrayList<String>();
    Integer placeholder = null;
    int imagePosition = 0;

    public ThumbnailFragment() {
    }

    public static ThumbnailFragment newInstance(ArrayList<String> array_urls, @Nullable Integer placeholder_id) {
        ThumbnailFragment fragment = new ThumbnailFragment();
        Bundle args = new Bundle();
        Integer mPlaceholder;
        // A null id is stored as 0 because putInt takes a primitive int; onCreateView turns 0 back
        // into null, so the adapter falls back to app_icon.
        if (placeholder_id == null) {
            mPlaceholder = 0;
        } else {
            mPlaceholder = placeholder_id;
        }
        args.putStringArrayList(THUMBNAIL_FRAGMENT_IMAGE_URLS, array_urls);
        args.putInt(THUMBNAIL_FRAGMENT_PLACE_HOLDER, mPlaceholder);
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
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.thumbnail_fragment, container, false);

        list.clear();
        list.addAll(getArguments().getStringArrayList(THUMBNAIL_FRAGMENT_IMAGE_URLS));
        placeholder = getArguments().getInt(THUMBNAIL_FRAGMENT_PLACE_HOLDER);

        // Placeholder
        if (placeholder == 0) {
            placeholder = null;
        }

        adapter = new CustomThumbnailsAdapter(getActivity(), FullImageMainActivity.cache, list, placeholder);
        twoWayView = (TwoWayView) rootView.findViewById(R.id.thumbnails_fragment_twowayview);
        twoWayView.setAdapter(adapter);
        // Position
        imageSet(getImagePosition());

        twoWayView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FullImageFragment.setViewPagerPosition(position);
            }
        });

        CustomThumbnailsAdapter.setSelected(getImagePosition());

        return rootView;
    }

    /**
     * Redraws the strip without changing the selection, as after a download, so that rows can pick
     * up newly cached bitmaps; it scrolls only when a row is selected, since -1 means none.
     */
    public static void imageSet() {
        if (adapter != null) {
            synchronized (adapter) {
                adapter.notifyDataSetChanged();
            }
            // Puts the selected row 1 pixel from the list's leading edge.
            if (CustomThumbnailsAdapter.getSelected() >= 0) twoWayView.setSelectionFromOffset(CustomThumbnailsAdapter.getSelected(), 1);
        }
    }

    public static void imageSet(int position) {
        // Negative positions are ignored, so the previous selection and scroll stay in place.
        if (adapter != null && position >= 0) {
            CustomThumbnailsAdapter.setSelected(position);
            synchronized (adapter) {
                adapter.notifyDataSetChanged();
            }
            twoWayView.setSelectionFromOffset(CustomThumbnailsAdapter.getSelected(), 1);
        }
    }
}
