package com.callevik.android.analytics.logger;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;

import com.elvishew.xlog.flattener.PatternFlattener;
import com.elvishew.xlog.printer.file.FilePrinter;

import app.util3.AppUtils;
import app.util3.FileUtilities;
import app.datetime.DateUtils2;
import app.util.ErrorMessageUtils;

import com.callevik.android.ApplicationFile;

import logging.Logger;

import java.io.Serializable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import java.util.concurrent.Executors;

import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;

/**
 * Process-wide logger. Messages go to the platform log, and after initLogger has run they are also
 * written to files by one background thread.
 */
public class CallevikLogger implements Serializable {
    public static final String TAG = "CALLEVIK_TAG";

    // Used when (de)serializing this class
    private static final long serialVersionUID = -2815575008127755197L;

    /**
     * A static variable that only has reference to the CallevikLogger instance.
     * This volatile keyword makes sure that the variable is not stored in CPU
     * cache and always read from the memory.
     */
    private static volatile CallevikLogger sSoleInstance;

    /**
     * One core thread, one maximum thread and an unbounded queue, so file writes run one at a time
     * in submission order and never wait on a full queue.
     */
    private final ThreadPoolExecutor singleThreadPoolExecutor;

    private boolean isInitialised = false;

    /**
     * Private constructor so this class cannot be initialized by outsiders.
     */
    private CallevikLogger() {

        // Prevent from the reflection api.
        if (sSoleInstance != null) {
            // This only guards against construction after the instance field is set; the first
            // construction always passes.
            throw new RuntimeException(
                    "Use getInstance() method to get the single instance of this class.");
        }

        singleThreadPoolExecutor = new ThreadPoolExecutor(
                1,
                1,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                Executors.defaultThreadFactory());
    }

    /**
     * Returns unique instance of this class.
     * This implementation uses Double-Checked Locking.
     * This ensures that subsequent calls after initializing the class
     * do not incur the overheads of synchronization.
     */
    public static CallevikLogger getInstance() {

        if (sSoleInstance == null) {
            synchronized(CallevikLogger.class) {
                if(sSoleInstance == null) {
                    // The field is volatile, so a thread that skips the lock at the first check
                    // still sees a fully constructed instance.
                    sSoleInstance = new CallevikLogger();
                }
            }
        }
        return sSoleInstance;
    }


    /*
    This method can be used to obtain log file directory without even initialising the CallevikLogger.
     */
    public static String getLogDirectory() {
        // This is static, so the directory can be read before initLogger runs; initLogger writes
        // its files to this same directory.
        return FileUtilities.getMediaDirectory(".logs").toString();
    }

    /**
     * Builds a 12-hour timestamp with AM/PM, then user name, phone, network type, device name and
     * "VER:" app version, separated by spaces. If the application or its preferences are null,
     * only the timestamp and a trailing space remain.
     */
    public static String getMetaInfo() {
        return DateUtils2.formatDate("dd MMM yyyy hh:mm:ss a", System.currentTimeMillis()) + " "
                + ((ApplicationFile.getInstance() != null)
                && (ApplicationFile.getInstance().getPreferences() != null) ? (ApplicationFile.getInstance().getPreferences().getLoggedInUserName() + " "
                + ApplicationFile.getInstance().getPreferences().getLoggedInUserPhone() + " "
                + getNetworkType() + " "
                + android.os.Build.MODEL + " VER:"
                + ApplicationFile.getInstance().getPreferences().getVersionName()) : "");
    }

    /**
     * Type name of the active network (e.g. WIFI, MOBILE), or NONE when there is none.
     */
    private static String getNetworkType() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ApplicationFile.getInstance()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null ? info.getTypeName() : "NONE";
    }

    /**
     * Protect from the serialization.
     */
    protected CallevikLogger readResolve() {
        // On deserialization, return our already created instance
        return getInstance();
    }

    /**
     * The lock and the flag make setup run once however often this is called. Before it runs,
     * logDebug reaches only the platform log and every other method drops its message.
     */
    public synchronized void initLogger() {
        if (!isInitialised) {
            XLog.init(new LogConfiguration.Builder()
                            .tag(TAG)
                            .build(),
                    new FilePrinter.Builder(getLogDirectory())
                            .fileNameGenerator(new LogFileNameGenerator(getLogDirectory()))
                            .backupStrategy(new NeverBackupStrategy())
                            .flattener(new PatternFlattener("{l}/{t}: {m}"))
                            .build());
            isInitialised = true;
        }
    }

    // Logs all the debug messages
    public void logDebug(String msg) {
        // Print debug through the logger
        Logger.log(msg);
        if (isInitialised) {
            try {
                // Print on file
                singleThreadPoolExecutor.execute(() -> {
                    // getMetaInfo runs on the worker thread, so the timestamp shows when the line
                    // was written, not when logDebug was called.
                    XLog.d("Debug :: " + getMetaInfo() + " :: " + msg);
                });
            } catch (Throwable e) {
                e.printStackTrace();
                // A failure to queue is reported through logError, which uses this same executor.
                logError(e);
            }
        }
    }


    /* This method will log the errors/exceptions */
    public void logError(final Throwable throwable) {
        if (isInitialised) {
            Logger.log(TAG, "logError called " + ErrorMessageUtils.getErrorMessage(throwable));
            try {
                singleThreadPoolExecutor.execute(() -> {
                    XLog.e("Error :: " + getMetaInfo() + " :: " + ErrorMessageUtils.getErrorMessage(throwable));
                });
                // This runs on the caller's thread after the task is queued; if execute throws, it
                // is skipped.
                CrashReporter.getInstance().recordException(throwable);
            } catch (Throwable e) {
                // This reports through AppUtils instead of logError, so a failure here cannot call
                // logError again.
                AppUtils.logException(new Exception(e));
            }
        }
    }

    public void logEvent(final String message) {
        if (isInitialised) {
            try {
                singleThreadPoolExecutor.execute(() -> {
                    XLog.i("Event :: " + getMetaInfo() + " :: " + message);
                });
                // The platform log line is written only after the file task has been queued.
                Logger.log(TAG, "logEvent called " + message);
            } catch (Throwable e) {
                e.printStackTrace();
                logError(e);
            }
        }
    }

    // Logs performance messages
    public void logPerformance(final String message) {
        if (isInitialised) {
            try {
                singleThreadPoolExecutor.execute(() -> {
                    XLog.d("Performance :: " + getMetaInfo() + " :: " + message);
                });
            } catch (Throwable e) {
                e.printStackTrace();
                AppUtils.logException(new Exception(e));
            }
        }
    }

    // Logs user info messages
    public void logUserInfo(final String message) {
        if (isInitialised) {
            try {
                singleThreadPoolExecutor.execute(() -> {
                    XLog.i("User :: " + getMetaInfo() + " :: " + message);
                });
            } catch (Throwable e) {
                e.printStackTrace();
                logError(e);
            }
        }
    }

    /**
     * Tasks submitted through this executor share its single thread and queue with the file
     * writes.
     */
    public ThreadPoolExecutor getSingleThreadPoolExecutor() {
        return singleThreadPoolExecutor;
    }
}
