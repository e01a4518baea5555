// Stand-in for com.elvishew.xlog.printer.file.naming.FileNameGenerator (the XLog logging library; not the real
// one): XLog is not served by the registries reachable here. Written from the app's calls only (the app's
// LogFileNameGenerator implements it): names the file in the log folder that a line is written to.
package com.elvishew.xlog.printer.file.naming;

/** Names log files. */
public interface FileNameGenerator {

    /** True when the name may differ from line to line, so the printer asks again before every line. */
    boolean isFileNameChangeable();

    /** The name (inside the printer's folder) of the file a line of this level logged at this time goes to. */
    String generateFileName(int logLevel, long timestamp);
}
