package logging;

import android.util.Log;

/**
 * Static logging to logcat. A tag-less message goes out under the default tag; a null message is
 * written as "null".
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Callevik";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(DEFAULT_TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tagOf(tag), String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(DEFAULT_TAG, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tagOf(tag), String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(DEFAULT_TAG, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tagOf(tag), String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(DEFAULT_TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tagOf(tag), String.valueOf(message));
    }

    private static String tagOf(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }
}
