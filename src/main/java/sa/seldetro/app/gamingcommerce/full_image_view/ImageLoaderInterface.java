/*
 * Callbacks for a loaded bitmap, with its cache and URL, or a failure.
 */
package sa.seldetro.app.gamingcommerce.full_image_view;

import android.graphics.Bitmap;

public interface ImageLoaderInterface {
    void onSuccess(LruBitmapCache cache, String url, Bitmap bitmap);
    void onError();
}
