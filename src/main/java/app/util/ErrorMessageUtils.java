package app.util;

import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text forms of an error: its message (for the user or a log line) or its full stack trace.
 */
public final class ErrorMessageUtils {

    private ErrorMessageUtils() {
    }

    /** The throwable's message; its toString() when it has none; "" for null. */
    public static String getErrorMessage(@Nullable Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        String message = throwable.getMessage();
        return message != null ? message : throwable.toString();
    }

    /** The full stack trace as printStackTrace() writes it; "" for null. */
    public static String getExceptionStacktrace(@Nullable Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
