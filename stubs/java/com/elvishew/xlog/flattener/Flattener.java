// Stand-in for com.elvishew.xlog.flattener.Flattener (the XLog logging library; not the real one): XLog is not
// served by the registries reachable here. Written from the app's calls only: turns a log line into one text line.
package com.elvishew.xlog.flattener;

/** Formats a log line (time, level, tag, message) as text. */
public interface Flattener {

    CharSequence flatten(long timeMillis, int logLevel, String tag, String message);
}
