package app.imageutil;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides I/O operations
 */
public final class IoUtils {

    /**
     * Used as the total when available() reports nothing. Progress is then an estimate and can
     * pass 100 percent.
     */
    private static final int DEFAULT_IMAGE_TOTAL_SIZE = 500 * 1024; // 500 Kb
    private static final int CONTINUE_LOADING_PERCENTAGE = 75;

    /**
     * Copies stream, fires progress events by listener, can be interrupted by listener.
     *
     * @param is         Input stream
     * @param os         Output stream
     * @param listener   null-ok; Listener of copying progress and controller of copying interrupting
     * @param bufferSize Buffer size for copying, also represents a step for firing progress listener callback, i.e.
     *                   progress event will be fired after every copied <b>bufferSize</b> bytes
     * @return <b>true</b> - if stream copied successfully; <b>false</b> - if copying was interrupted by listener
     * @throws IOException
     */
    public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize) throws IOException {
        int current = 0;
        // available() counts only bytes readable without blocking, not the stream length.
        int total = is.available();
        if (total <= 0) {
            total = DEFAULT_IMAGE_TOTAL_SIZE;
        }

        final byte[] bytes = new byte[bufferSize];
        int count;
        // The listener gets a call at 0 bytes first; declining there always stops, since 0 percent
        // is below the threshold.
        if (shouldStopLoading(listener, current, total)) return false;
        while ((count = is.read(bytes, 0, bufferSize)) != -1) {
            // Writes count rather than bufferSize, because a read may return fewer bytes.
            os.write(bytes, 0, count);
            current += count;
            if (shouldStopLoading(listener, current, total)) return false;
        }
        // Flushed only after a full copy. Neither stream is closed here; the caller owns both.
        os.flush();
        return true;
    }

    /**
     * Reads all data from stream and close it silently
     */
    public static void consumeStream(InputStream is) {
        // Read errors are ignored, and the stream is always closed afterwards.
        final int bufferSize = 32 * 1024; // 32 Kb
        byte[] buffer = new byte[bufferSize];
        int count;
        try {
            while ((count = is.read(buffer, 0, bufferSize)) != -1) ;
        } catch (IOException ignored) {
        } finally {
            closeSilently(is);
        }
    }

    private static boolean shouldStopLoading(CopyListener listener, int current, int total) {
        if (listener != null) {
            boolean shouldContinue = listener.onBytesCopied(current, total);
            if (!shouldContinue) {
                // A refusal is ignored past the threshold. For example, 400 KB of 500 KB is 80
                // percent, so copying continues. total is never 0 here because of the fallback
                // above.
                if (100 * current / total < CONTINUE_LOADING_PERCENTAGE) {
                    return true; // if loaded more than 75% then continue loading anyway
                }
            }
        }
        return false;
    }

    /** Closes silently {@link Closeable} object. Any exception of "close" will be ignored. */
    public static void closeSilently(Closeable closeable) {
        // Catches every Exception, including runtime ones thrown by close().
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }

    /** Listener and controller for copy process */
    public static interface CopyListener {
        /**
         * @param current Loaded bytes
         * @param total   Total bytes for loading
         * @return <b>true</b> - if loading should be continued; <b>false</b> - if loading should be interrupted
         */
        boolean onBytesCopied(int current, int total);
    }
}
