// Stand-in for com.elvishew.xlog.printer.Printer (the XLog logging library; not the real one): XLog is not served
// by the registries reachable here. Written from the app's calls only: where XLog sends each log line.
package com.elvishew.xlog.printer;

/** Receives every line XLog logs. */
public interface Printer {

    void println(int logLevel, String tag, String msg);
}
