/*
 * A logger that forwards messages at four levels to a LogDelegate, only while enabled. Logging
 * starts disabled, so nothing is written until setEnabled(true) is called. The shared instance is
 * created lazily with double-checked locking and uses the default delegate. The formatted variants
 * use Locale.ENGLISH, so numbers format the same on any device, and they do no formatting while
 * logging is disabled.
 */
package logging;

import java.util.Locale;

public class AppLogger
{
    /**
     * volatile is needed so double-checked locking never hands another thread a partly constructed
     * instance.
     */
    private static volatile AppLogger instance ;
    private boolean enabled = false;
    private final LogDelegate delegate;

    public AppLogger(LogDelegate delegate) {
        // A null delegate falls back to LogDelegate.getDefault(), so delegate is never null.
        this.delegate = delegate == null ? LogDelegate.getDefault() : delegate;
    }

    public static AppLogger getInstance() {
        // The first check skips locking once the instance exists; the second stops two threads
        // that both passed the first check from creating two instances.
        if (instance == null) {
            synchronized (AppLogger.class) {
                if (instance == null) {
                    instance = new AppLogger();
                }
            }
        }
        return instance;
    }

    public void logVerbose(String s) {
        if (enabled) {
            delegate.verbose(s);
        }
    }

    public void logVerboseFormatted(String s, Object... args) {
        if (enabled) {
            // Locale.ENGLISH keeps digits and separators fixed, e.g. "%.1f" with 2.5 gives "2.5"
            // rather than "2,5".
            delegate.verbose(String.format(Locale.ENGLISH, s, args));
        }
    }

    public void logDebug(String s) {
        if (enabled) {
            delegate.debug(s);
        }
    }

    public void logDebugFormatted(String s, Object... args) {
        if (enabled) {
            delegate.debug(String.format(Locale.ENGLISH, s, args));
        }
    }

    public void logInfo(String s) {
        if (enabled) {
            delegate.info(s);
        }
    }

    public void logInfoFormatted(String s, Object... args) {
        if (enabled) {
            delegate.info(String.format(Locale.ENGLISH, s, args));
        }
    }

    public void logWarning(String s) {
        if (enabled) {
            delegate.warning(s);
        }
    }

    public void logWarningFormatted(String s, Object... args) {
        if (enabled) {
            delegate.warning(String.format(Locale.ENGLISH, s, args));
        }
    }

    /**
     * Used only by getInstance; passes null so the default delegate is chosen.
     */
    private AppLogger() {
        this(null);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
