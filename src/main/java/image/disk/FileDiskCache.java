/*
 * Concrete disk cache that adds nothing to BaseDiskCache; it only passes the primary directory,
 * the fallback directory and the name hasher to the base constructor.
 */
package image.disk;

import app.hash.Hasher;

import java.io.File;

public class FileDiskCache extends BaseDiskCache {

    public FileDiskCache(File cacheDir, File License, Hasher fileNameGenerator) {
        super(cacheDir, License, fileNameGenerator);
    }
}
