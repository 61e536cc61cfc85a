/*
 * Loads one image with Picasso's blocking get on the AsyncTask worker thread, then on the main
 * thread calls onError for a failed load, or stores the bitmap under its URL in the optional cache
 * and passes cache, URL and bitmap to onSuccess.
 */
package sa.seldetro.app.gamingcommerce.full_image_view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Downloads one image off the main thread, puts it into the cache (when there is one) and then
 * reports it to the listener.
 */
public class ImageDownloader extends AsyncTask<Void, Void, Bitmap> {
    private Activity activity;
    private String url;
    private LruBitmapCache cache;
    private ImageLoaderInterface listener;

    public ImageDownloader(Activity activity, String url, LruBitmapCache cache, ImageLoaderInterface listener) {
        this.activity = activity;
        this.url = url;
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            return Picasso.with(activity).load(url).get();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed load becomes null here, and onPostExecute turns that null into the
            // listener's onError call.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            listener.onError();
            return;
        }
        // Caching comes before the listener is told, so onSuccess can already read the bitmap back
        // from the cache under url.
        if (cache != null) {
            cache.putBitmap(url, bitmap);
        }
        listener.onSuccess(cache, url, bitmap);
    }
}
