// Stand-in for com.elvishew.xlog.printer.file.FilePrinter (the XLog logging library; not the real one): XLog is not
// served by the registries reachable here. Written from the app's calls only (new FilePrinter.Builder(folder)
// .fileNameGenerator(..).backupStrategy(..).flattener(..).build()). Appends each line, formatted by the flattener,
// to a file in the folder, named by the file name generator; lines are written in the caller's thread, in order.
package com.elvishew.xlog.printer.file;

import android.util.Log;

import com.elvishew.xlog.flattener.Flattener;
import com.elvishew.xlog.flattener.PatternFlattener;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.backup.BackupStrategy;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/** Writes log lines to files in one folder. */
public class FilePrinter implements Printer {

    private static final String TAG = "FilePrinter";

    private final String folderPath;
    private final FileNameGenerator fileNameGenerator;
    private final BackupStrategy backupStrategy;
    private final Flattener flattener;

    /** The file the last line went to; asked again of the generator before every line when its names change. */
    private String currentFileName;

    FilePrinter(Builder builder) {
        folderPath = builder.folderPath;
        fileNameGenerator = builder.fileNameGenerator;
        backupStrategy = builder.backupStrategy;
        flattener = builder.flattener;
    }

    @Override
    public synchronized void println(int logLevel, String tag, String msg) {
        long time = System.currentTimeMillis();
        if (currentFileName == null || fileNameGenerator.isFileNameChangeable()) {
            currentFileName = fileNameGenerator.generateFileName(logLevel, time);
        }
        if (currentFileName == null || currentFileName.isEmpty()) {
            Log.e(TAG, "File name should not be empty, ignore log: " + msg);
            return;
        }
        File folder = new File(folderPath);
        if (!folder.exists() && !folder.mkdirs() && !folder.isDirectory()) {
            Log.e(TAG, "Cannot create log folder " + folderPath + ", ignore log: " + msg);
            return;
        }
        File file = new File(folder, currentFileName);
        if (file.exists() && backupStrategy.shouldBackup(file)) {
            File backup = new File(folder, currentFileName + ".bak");
            if (backup.exists() && !backup.delete()) {
                Log.w(TAG, "Cannot delete old backup " + backup);
            }
            if (!file.renameTo(backup)) {
                Log.w(TAG, "Cannot back up " + file);
            }
        }
        String line = flattener.flatten(time, logLevel, tag, msg).toString();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            Log.e(TAG, "Failed to write log to " + file, e);
        }
    }

    /** Builds a {@link FilePrinter} writing into one folder. */
    public static class Builder {

        private final String folderPath;
        private FileNameGenerator fileNameGenerator;
        private BackupStrategy backupStrategy;
        private Flattener flattener;

        /** @param folderPath the folder log files are written in (made when missing) */
        public Builder(String folderPath) {
            this.folderPath = folderPath;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder backupStrategy(BackupStrategy backupStrategy) {
            this.backupStrategy = backupStrategy;
            return this;
        }

        public Builder flattener(Flattener flattener) {
            this.flattener = flattener;
            return this;
        }

        /** Unset parts default to one file named "log", no backups and "{d} {l}/{t}: {m}" lines. */
        public FilePrinter build() {
            if (fileNameGenerator == null) {
                fileNameGenerator = new FileNameGenerator() {
                    @Override
                    public boolean isFileNameChangeable() {
                        return false;
                    }

                    @Override
                    public String generateFileName(int logLevel, long timestamp) {
                        return "log";
                    }
                };
            }
            if (backupStrategy == null) {
                backupStrategy = new NeverBackupStrategy();
            }
            if (flattener == null) {
                flattener = new PatternFlattener("{d} {l}/{t}: {m}");
            }
            return new FilePrinter(this);
        }
    }
}
