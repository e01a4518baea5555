// Stand-in for com.elvishew.xlog.printer.file.backup.NeverBackupStrategy (the XLog logging library; not the real
// one): XLog is not served by the registries reachable here. Written from the app's calls only: log files are never
// backed up (the app's own file name generator moves to a new file when one grows too big).
package com.elvishew.xlog.printer.file.backup;

import java.io.File;

/** Never backs up. */
public class NeverBackupStrategy implements BackupStrategy {

    @Override
    public boolean shouldBackup(File file) {
        return false;
    }
}
