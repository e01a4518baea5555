/*
 * Image disk cache that maps an image URI to a file through a hash of the URI and writes either a
 * raw stream or a compressed Bitmap there. Both writes go to a ".tmp" sibling first and rename it
 * over the final file only on success, so a partial file never sits under the final name. The
 * target directory is the primary cache dir, or the optional reserve dir when the primary can be
 * neither found nor created.
 */
package image.disk;

import android.graphics.Bitmap;

import app.hash.Hasher;
import app.imageutil.IoUtils;
import image.cache.ImageDiskCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseDiskCache implements ImageDiskCache {

    /**
     * PNG is lossless, so Bitmap.compress ignores the quality value when this default format is
     * kept.
     */
    public final static Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    /**
     * Used both as the output buffer size and as the copy chunk size in writeStream.
     */
    protected int bufferSize = 32 * 1024; // 32 Kb

    protected Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    protected int quality = 100; // 100 is best
    protected final File cacheDir;
    protected final File reserveCacheDir;
    protected final Hasher fileNameGenerator;

    /**
     * cacheDir and the name hasher are required and checked here; reserveCacheDir may be null,
     * which only disables the fallback in getFile2.
     */
    public BaseDiskCache(File cacheDir, File reserveCacheDir, Hasher FileNameGenerator) {

        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }

        if (FileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }

        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = FileNameGenerator;
    }

    @Override
    public boolean writeStream(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        File saveFile2 = getFile2(imageUri);

        File tmpFile = new File(saveFile2.getAbsolutePath() + ".tmp");
        boolean saved = false;
        try {
            BufferedOutputStream imageOutputStream = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
            try {
                saved = IoUtils.copyStream(imageStream, imageOutputStream, listener, bufferSize);
            } finally {
                IoUtils.closeSilently(imageOutputStream);
            }
        } finally {
            // A copy that succeeded still counts as failed if the rename does not happen, and the
            // temp file is then deleted below.
            if (saved && !tmpFile.renameTo(saveFile2)) {
                saved = false;
            }
            if (!saved) {
                tmpFile.delete();
            }
        }
        return saved;
    }

    @Override
    public boolean writeBitmap(String imageUri, Bitmap bitmap) throws FileNotFoundException {
        File imageFile = getFile2(imageUri);
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        boolean saved = false;
        // If the temp file cannot be opened, FileNotFoundException leaves the method before the
        // try, so no temp cleanup is needed.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
        try {
            saved = bitmap.compress(compressFormat, quality, bos);
        } finally {
            IoUtils.closeSilently(bos);
            if (saved && !tmpFile.renameTo(imageFile)) {
                saved = false;
            }
            // We should delete temp file on compression error
            if (!saved) {
                tmpFile.delete();
            }
        }
        // The bitmap is recycled after writing, so callers must not draw or reuse it once it has
        // been passed in.
        bitmap.recycle();
        return saved;
    }

    /**
     * Example: if cacheDir is missing and mkdirs fails, but reserveCacheDir exists, the file is
     * reserveCacheDir/hash(uri). If both are unusable, the path still points into cacheDir.
     */
    protected File getFile2(String imageUri) {
        String fileName = fileNameGenerator.hash(imageUri);
        File dir = this.cacheDir;
        if (!dir.exists() && !dir.mkdirs()) {
            if (reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
                dir = reserveCacheDir;
            }
        }
        File file = new File(dir, fileName);
        return file;
    }

    @Override
    public File getFile(String imageUri) {
        return getFile2(imageUri);
    }
}
