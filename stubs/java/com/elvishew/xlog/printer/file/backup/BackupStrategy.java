// Stand-in for com.elvishew.xlog.printer.file.backup.BackupStrategy (the XLog logging library; not the real one):
// XLog is not served by the registries reachable here. Written from the app's calls only: decides when a log file
// is set aside (renamed to "<name>.bak") and a fresh one started.
package com.elvishew.xlog.printer.file.backup;

import java.io.File;

/** When to back up the current log file. */
public interface BackupStrategy {

    boolean shouldBackup(File file);
}
