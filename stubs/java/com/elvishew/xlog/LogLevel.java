// Stand-in for com.elvishew.xlog.LogLevel (the XLog logging library; not the real one): XLog is not served by the
// registries reachable here. Written from the app's calls only. The levels a log line can have, with the
// android.util.Log priority values, and their names for a flattener's {l} and {L}.
package com.elvishew.xlog;

import android.util.Log;

/** Log levels and their short (one letter) and long names. */
public class LogLevel {

    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;
    public static final int ASSERT = Log.ASSERT;

    private LogLevel() {
    }

    /** "V", "D", "I", "W", "E", "A"; above ASSERT "A", below VERBOSE "V". */
    public static String getShortLevelName(int logLevel) {
        switch (logLevel) {
            case DEBUG:
                return "D";
            case INFO:
                return "I";
            case WARN:
                return "W";
            case ERROR:
                return "E";
            case VERBOSE:
                return "V";
            default:
                return logLevel < VERBOSE ? "V" : "A";
        }
    }

    /** "VERBOSE", "DEBUG", "INFO", "WARN", "ERROR", "ASSERT". */
    public static String getLevelName(int logLevel) {
        switch (getShortLevelName(logLevel)) {
            case "D":
                return "DEBUG";
            case "I":
                return "INFO";
            case "W":
                return "WARN";
            case "E":
                return "ERROR";
            case "V":
                return "VERBOSE";
            default:
                return "ASSERT";
        }
    }
}
