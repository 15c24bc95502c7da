/*
 * Memory cache for Volley's ImageLoader, keyed by URL, with both its limit and its entry sizes
 * counted in kilobytes.
 */
package studio.lanlelin.bma.myname.djmixer.MitUtils.AdsGridServiceUtils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache() {
        this(defaultCacheSize());
    }


    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    public static int defaultCacheSize() {
        // One eighth of the heap limit in KB: a 256 MB limit gives 262144 KB / 8 = 32768 KB.
        return (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    protected int sizeOfBitmap(String url, Bitmap bitmap) {
        // Rounds down: a 100x100 ARGB_8888 bitmap has 400 row bytes, and 400 × 100 / 1024 = 39 KB.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }
}
