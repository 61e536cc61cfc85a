/*
 * Keeps bitmaps by URL in least-recently-used order, measuring both capacity and entries in
 * kilobytes, and can serve as Volley's ImageCache.
 */
package sa.seldetro.app.gamingcommerce.full_image_view;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.Serializable;

public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache, Serializable {
	public static int getDefaultLruCacheSize() {
		// Takes a quarter of the heap limit in KB; a 256 MB limit gives 262144 KB, so the cache
		// holds 65536 KB.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		return maxMemory / 4;
	}

	public LruBitmapCache() {
		this(getDefaultLruCacheSize());
	}

	public LruBitmapCache(int sizeInKiloBytes) {
		super(sizeInKiloBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Counts pixel bytes in KB; a 1000x800 ARGB_8888 bitmap uses 4000*800 = 3200000 bytes, or
		// 3125 KB, and integer division counts anything under 1 KB as 0.
		return value.getRowBytes() * value.getHeight() / 1024;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
