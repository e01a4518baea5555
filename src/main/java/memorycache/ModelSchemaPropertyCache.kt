/*
 * Holds ModelSchemaProperty values in one process-wide LRU cache keyed by string and bounded in
 * kilobytes. Each entry is weighed by serializing it and dividing the byte count by 1024, and the
 * limit is a quarter of the heap. The memory callbacks halve or empty it under pressure, and
 * callers reach the single instance through the companion's instance property.
 */
package memorycache

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import logging.Logger
import app.util.Checks
import com.callevik.android.models.ModelSchemaProperty
import androidx.collection.LruCache
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import kotlin.jvm.internal.Ref.IntRef

class ModelSchemaPropertyCache private constructor() : ComponentCallbacks2 {

    private class PropertyLruCache(maxSize: Int, private val sizeRef: IntRef, private val owner: ModelSchemaPropertyCache) : LruCache<String, ModelSchemaProperty>(maxSize) {

        // Entry size in KB; the first measured size is remembered, and each entry is measured on its own.
        override fun sizeOf(key: String, value: ModelSchemaProperty): Int {
            val cacheSize = if (sizeRef.element == 0) {
                // Integer division drops the remainder, so 1,500 bytes weigh 1 and anything under
                // 1,024 bytes weighs 0 against the limit.
                sizeRef.element = owner.getObjectSizeInBytes(value) / 1024
                sizeRef.element
            } else {
                val objectSize = owner.getObjectSizeInBytes(value) / 1024
                // This branch yields the entry's own size: first entry 30 KB, later 50 KB gives 50.
                objectSize
            }
            return cacheSize
        }
    }

    private val cache: PropertyLruCache

    fun put(key: String, value: ModelSchemaProperty) {
        if (Checks.isNotNull(key) && Checks.isNotNull(value)) {
            cache.put(key, value)
        }
    }

    fun get(key: String) = cache.get(key)

    /**
     * Writes the whole object graph into memory and returns its byte count; writeObject throws
     * NotSerializableException if any reachable object is not Serializable.
     */
    fun getObjectSizeInBytes(`object`: Any): Int {
        Logger.debug(TAG, "getObjectSizeInBytes ic called")
        val byteStrem = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteStrem)

        objectOutputStream.writeObject(`object`)
        objectOutputStream.flush()
        objectOutputStream.close()

        Logger.debug(TAG, "getObjectSizeInBytes obj size is " + byteStrem.size())
        return byteStrem.size()
    }

    init {
        // Kept in KB to match sizeOf: a 256 MB heap gives 262,144 KB and a 65,536 KB bound.
        val maxMemory: Int = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        // Use 1/4th of the available memory for this memory cache.
        val cacheSize = maxMemory / 4
        cache = PropertyLruCache(cacheSize,IntRef(),this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    override fun onLowMemory() {
        Logger.debug(TAG, "onLowMemory called")
        // size() is the summed KB of live entries, so 800 KB evicts least-recently-used entries
        // until at most 400 KB remain.
        cache.trimToSize(cache.size() / 2)
    }

    override fun onTrimMemory(level: Int) {
        Logger.debug(TAG, "onTrimMemory called with level :" + level)
        // MODERATE and above clear everything, BACKGROUND up to MODERATE halves, and lower levels
        // leave the cache untouched.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            cache.evictAll()
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            cache.trimToSize(cache.size() / 2)
        }
    }

    companion object {
        private val TAG = "ModelSchemaPropertyLruCache"
        private var INSTANCE: ModelSchemaPropertyCache? = null
        val instance: ModelSchemaPropertyCache?
            get() {
                // Locking on the class object means concurrent first calls build only one
                // instance.
                synchronized(ModelSchemaPropertyCache::class.java) {
                    if (ModelSchemaPropertyCache.INSTANCE == null) {
                        ModelSchemaPropertyCache.INSTANCE = ModelSchemaPropertyCache()
                    }
                }
                return ModelSchemaPropertyCache.INSTANCE
            }
    }

}
