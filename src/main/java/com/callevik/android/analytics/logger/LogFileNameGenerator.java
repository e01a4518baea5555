/*
 * Supplies the log file name whenever the xlog file printer asks, rescanning the directory listing
 * on every call. Since isFileNameChangeable returns true, the printer may ask again while running
 * and move to another file once the current one passes the size limit.
 */
package com.callevik.android.analytics.logger;

import app.util3.FileUtilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Log filename generator which reuses the first log file under 500 KB and otherwise
 * names a new file after the date and the number of existing files.
 */
public class LogFileNameGenerator implements com.elvishew.xlog.printer.file.naming.FileNameGenerator {

    /**
     * Each thread gets its own formatter because SimpleDateFormat holds mutable state and cannot
     * be shared between threads.
     */
    ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };

    private final String directory;

    public LogFileNameGenerator(String directory) {
        this.directory = directory;
    }

    @Override
    public String generateFileName(int fileIndex, long timestamp) {
        String dateFileName = null;
        File[] directoryFiles = FileUtilities.listFilesIn(directory);
        int hashSuffix = 0;
        if (directoryFiles != null && directoryFiles.length > 0) {
            hashSuffix = directoryFiles.length;
            for (File file : directoryFiles) {
                // Files are checked in listing order and the first one under the limit is chosen.
                // A null or empty listing skips the loop and leaves hashSuffix at 0.
                if (FileUtilities.getFileSizeKb(file) < 500) {
                    // Open this file
                    dateFileName = file.getName();
                    break;
                }
            }
        }
        // The suffix is one more than the number of entries found. For example, three files all at
        // or over 500 KB give the date followed by _HASH(4), and an empty directory gives
        // _HASH(1).
        if (dateFileName == null) {
            dateFileName = formatDate(timestamp) + "_HASH(" + (hashSuffix + 1) + ")";
        }
        return dateFileName;
    }

    public String formatDate(long timeStamp) {
        SimpleDateFormat format = dateFormat.get();
        // The zone is set again on every call, so the date follows the device's current default
        // zone even if it changed after the formatter was cached.
        format.setTimeZone(TimeZone.getDefault());
        return format.format(new Date(timeStamp));
    }

    @Override
    public boolean isFileNameChangeable() {
        return true;
    }
}
