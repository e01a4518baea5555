/*
 * Contract for a string-keyed bitmap store with lookup, insertion, removal and key listing.
 */
package bitmapcache;

import android.graphics.Bitmap;

import java.util.Collection;

public interface BitmapCache {
    Bitmap get(String key);

    boolean put(String key, Bitmap value);

    Collection<String> keys();

    Bitmap remove(String key);

}
