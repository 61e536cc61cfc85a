/*
 * Displays one image at full size in a zoomable SubsamplingScaleImageView. onCreate reads the URL
 * and the cache from the arguments, and onCreateView finds the views. onViewCreated then shows the
 * cached bitmap at once, or shows the progress bar and starts an ImageDownloader with this
 * fragment as its callback. onSuccess shows the result and refreshes the thumbnail strip so that
 * the strip can draw from the same cache. Tapping the image toggles the thumbnail strip.
 */
package sa.seldetro.app.gamingcommerce.full_image_view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import sa.seldetro.app.gamingcommerce.R;

public class ViewPagerFragmentItems extends Fragment implements ImageLoaderInterface {
    private static final String VIEW_PAGER_FRAGMENT_ITEM_IMAGE_URL = "ViewpagerFragmentItemImageURL";
    private static final String VIEW_PAGER_FRAGMENT_ITEM_IMAGE_CACHE = "ViewpagerFragmentItemCACHE";
    private String url;
    private LruBitmapCache cache;
    protected SubsamplingScaleImageView imageView;
    protected ProgressBar progressBar;
    private Bitmap bitmap;

    public static ViewPagerFragmentItems getInstance(String url, LruBitmapCache cache) {
        ViewPagerFragmentItems pageFragment = new ViewPagerFragmentItems();
        Bundle args = new Bundle();
        args.putString(VIEW_PAGER_FRAGMENT_ITEM_IMAGE_URL, url);
        args.putSerializable(VIEW_PAGER_FRAGMENT_ITEM_IMAGE_CACHE, cache);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        url = getArguments().getString(VIEW_PAGER_FRAGMENT_ITEM_IMAGE_URL);
        // The URL and the cache are read here, before onViewCreated needs them for the lookup.
        cache = (LruBitmapCache) getArguments().getSerializable(VIEW_PAGER_FRAGMENT_ITEM_IMAGE_CACHE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_pager_items, container, false);

        imageView = (SubsamplingScaleImageView) rootView.findViewById(R.id.view_pager_items_imageView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.view_pager_items_progress);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bitmap bitmap = null;
        if (cache != null) {
            bitmap = cache.getBitmap(url);
        }
        // On a cache miss, or when there is no cache at all, the spinner is shown and a download
        // starts, with this fragment receiving the result.
        if (bitmap == null) {
            progressBar.setVisibility(View.VISIBLE);
            ImageDownloader imageDownloader = new ImageDownloader(getActivity(), url, cache, this);
            imageDownloader.execute();
        } else {
            // recycle releases the image shown before, before the cached bitmap is set.
            imageView.recycle();
            imageView.setImage(ImageSource.bitmap(bitmap));
            progressBar.setVisibility(View.GONE);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullImageMainActivity.toggleThumbnailVisibility();
            }
        });
    }

    /**
     * Both views are checked because a callback may arrive when no views exist; a null bitmap
     * still recycles the view and hides the spinner, which leaves the page blank.
     */
    private void setImageView(Bitmap bitmap) {
        if (bitmap != null && imageView != null && progressBar != null) {
            imageView.recycle();
            imageView.setImage(ImageSource.bitmap(bitmap));
            progressBar.setVisibility(View.GONE);
        } else {
            if (imageView != null && progressBar != null) {
                imageView.recycle();
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(LruBitmapCache cache, String url, Bitmap bitmap) {
        // With a cache, the bitmap is read back from it by URL instead of from the argument;
        // without one, the bitmap passed in is shown directly.
        if (cache != null) {
            setImageView(cache.getBitmap(url));
            // The thumbnail adapter reads the same cache, so redrawing it lets its cells show the
            // bitmap.
            ThumbnailFragment.imageSet();
        } else {
            setImageView(bitmap);
        }
    }

    @Override
    public void onError() {
    }
}
