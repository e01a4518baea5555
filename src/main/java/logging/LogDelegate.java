package logging;

import android.util.Log;

/**
 * Where AppLogger's messages go. The default writes them to logcat under one tag.
 */
public interface LogDelegate {

    String DEFAULT_TAG = "AppLogger";

    void verbose(String message);

    void debug(String message);

    void info(String message);

    void warning(String message);

    static LogDelegate getDefault() {
        return new LogDelegate() {
            @Override
            public void verbose(String message) {
                Log.v(DEFAULT_TAG, String.valueOf(message));
            }

            @Override
            public void debug(String message) {
                Log.d(DEFAULT_TAG, String.valueOf(message));
            }

            @Override
            public void info(String message) {
                Log.i(DEFAULT_TAG, String.valueOf(message));
            }

            @Override
            public void warning(String message) {
                Log.w(DEFAULT_TAG, String.valueOf(message));
            }
        };
    }
}
