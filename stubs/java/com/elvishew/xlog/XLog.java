// Stand-in for com.elvishew.xlog.XLog (the XLog logging library; not the real one): XLog is not served by the
// registries reachable here. Written from the app's calls only: init with a configuration and printers, then
// d/i/e hand each message, at its level and under the configured tag, to every printer.
package com.elvishew.xlog;

import com.elvishew.xlog.printer.Printer;

/** Static entry point: set up once with {@link #init}, then log. */
public class XLog {

    private static volatile LogConfiguration sConfiguration;
    private static volatile Printer[] sPrinters;

    private XLog() {
    }

    /** Sets the configuration and the printers lines go to; a later call replaces both. */
    public static void init(LogConfiguration configuration, Printer... printers) {
        if (configuration == null) {
            throw new IllegalArgumentException("Please specify a LogConfiguration");
        }
        sPrinters = printers == null ? new Printer[0] : printers.clone();
        sConfiguration = configuration;
    }

    /** Logs at DEBUG. */
    public static void d(String msg) {
        println(LogLevel.DEBUG, msg);
    }

    /** Logs at INFO. */
    public static void i(String msg) {
        println(LogLevel.INFO, msg);
    }

    /** Logs at ERROR. */
    public static void e(String msg) {
        println(LogLevel.ERROR, msg);
    }

    private static void println(int logLevel, String msg) {
        LogConfiguration configuration = sConfiguration;
        Printer[] printers = sPrinters;
        if (configuration == null || printers == null) {
            throw new IllegalStateException("Do you forget to initialize XLog?");
        }
        for (Printer printer : printers) {
            printer.println(logLevel, configuration.tag, msg);
        }
    }
}
