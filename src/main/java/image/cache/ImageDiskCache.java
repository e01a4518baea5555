package image.cache;

import android.graphics.Bitmap;

import app.imageutil.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files are addressed only by key. Each write reports its outcome through the boolean result or by
 * throwing IOException, so callers must handle both.
 */
public interface ImageDiskCache {
	
	/**
	 * @param key  the key of the file
	 *
	 * @return the file corresponding to the key
	 */
	File getFile(String key);
	
	/**
	 * Write bitmap to the file of the key
	 *
	 * @param key   file key
	 * @param bitmap bitmap which you want to save
	 *
	 * @throws IOException if the write fails
	 */
	boolean writeBitmap(String key, Bitmap bitmap) throws IOException;
	
	/**
	 * Write stream to the file of the key
	 *
	 * @param key   file key
	 * @param in    the stream to write
	 * @param listener The callback of the copy
	 *
	 * @throws IOException if the write fails
	 */
	boolean writeStream(String key, InputStream in, IoUtils.CopyListener listener) throws IOException;
	
}
