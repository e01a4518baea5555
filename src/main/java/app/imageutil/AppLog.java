/*
 * Static logging helpers that send error, info, warn, debug and exception output through one
 * private method, which formats the message and writes it under the image loader's tag.
 */
package app.imageutil;

import android.util.Log;

/**
 * Utility for log output
 */
public final class AppLog {

    private static volatile boolean enabled = true;
    private static volatile boolean debugEnabled = false;

    public static void logError(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    public static void logInfo(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void logWarn(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void logDebug(String message, Object... args) {
        // Debug output is dropped unless setDebugEnabled(true) has been called; it starts off.
        if (debugEnabled) {
            log(Log.DEBUG, null, message, args);
        }
    }

    public static void logException(Throwable e) {
        log(Log.ERROR, e, null);
    }

    private static void log(int priority, Throwable ex, String message, Object... args) {
        if (!enabled) {
            return;
        }
        // Formatting runs only when arguments are given, so a message containing % with no
        // arguments is logged unchanged.
        if (args.length > 0) {
            message = String.format(message, args);
        }

        String log;
        if (ex == null) {
            log = message;
        } else {
            // With no message, the exception's own message is used, followed by its stack trace on
            // the next line.
            String logMessage = message == null ? ex.getMessage() : message;
            String logBody = Log.getStackTraceString(ex);
            log = String.format("%1$s\n%2$s", logMessage, logBody);
        }
        Log.println(priority, com.nostra13.universalimageloader.core.ImageLoader.TAG, log);
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        AppLog.debugEnabled = debugEnabled;
    }
}
