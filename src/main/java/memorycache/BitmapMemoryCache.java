/*
 * Process-wide LRU cache of bitmaps, measured in kilobytes and sized to half the VM's maximum
 * heap. It shrinks or empties itself when the system reports memory pressure through onTrimMemory.
 */
package memorycache;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import android.util.LruCache;

import app.util.Checks;

import java.util.HashMap;

public class BitmapMemoryCache implements ComponentCallbacks2 {
    private LruCache<String, Bitmap> bitmaps;
    private HashMap<String, Float> sizes;

    private static BitmapMemoryCache instance;

    private BitmapMemoryCache() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Example: a 256 MB heap limit gives 262144 KB, so up to 131072 KB of bitmaps fit.
        final int cacheSize = maxMemory / 2;

        bitmaps = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes use the same kilobyte unit as the limit; the integer division counts a
                // bitmap under 1 KB as 0.
                return bitmap.getByteCount() / 1024;
            }
        };

        sizes = new HashMap<>();
    }

    public static BitmapMemoryCache getInstance() {
        synchronized (BitmapMemoryCache.class) {
            if (instance == null) {
                instance = new BitmapMemoryCache();
            }
        }
        return instance;
    }

    public void put(String key, Bitmap bmp) {
        // A null key or bitmap is dropped silently, since LruCache rejects nulls.
        if (Checks.isNotNull(key) && Checks.isNotNull(bmp)) {
            bitmaps.put(key, bmp);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Moderate or worse empties the cache and background level halves it; lower levels, such
        // as the running ones, leave it unchanged.
        if (level >= TRIM_MEMORY_MODERATE) {
            bitmaps.evictAll();
        } else if (level >= TRIM_MEMORY_BACKGROUND) {
            bitmaps.trimToSize(bitmaps.maxSize() / 2);
        }
    }

    public Bitmap get(String key) {
        return bitmaps.get(key);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }
}
