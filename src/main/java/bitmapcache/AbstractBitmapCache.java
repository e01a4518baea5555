/*
 * Stores bitmaps in a synchronized map, each wrapped in a reference built by the subclass's
 * createReference, so the subclass decides how long a bitmap can survive.
 */
package bitmapcache;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class AbstractBitmapCache implements BitmapCache {
    /**
     * Bitmap references by key; the kind of reference is chosen by createReference.
     */
    private final Map<String, Reference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, Reference<Bitmap>>());

    @Override
    public Bitmap get(String imageUri) {
        Reference<Bitmap> imageReference = cache.get(imageUri);
        // Null means either there is no entry for the key or the reference has already been
        // cleared.
        return imageReference != null ? imageReference.get() : null;
    }

    @Override
    public Collection<String> keys() {
        // Copying the key set under the map's own lock keeps the iteration from racing concurrent
        // puts and removes.
        synchronized (cache) {
            return new HashSet<String>(cache.keySet());
        }
    }

    @Override
    public Bitmap remove(String imageUri) {
        Reference<Bitmap> bmpRef = cache.remove(imageUri);
        return bmpRef == null ? null : bmpRef.get();
    }

    @Override
    public boolean put(String imageUri, Bitmap bitmap) {
        // An existing entry for the same key is replaced, and the result is true in every case.
        cache.put(imageUri, createReference(bitmap));
        return true;
    }

    protected abstract Reference<Bitmap> createReference(Bitmap value);
}
