package app.filepicker;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {

    /**
     * Directories sort before files. Within each kind, names compare ignoring case, so "b" and "B"
     * compare equal.
     */
    public int compare(final File file1, final File file2) {
        if (file1 == file2) {
            return 0;
        } else if (file1.isDirectory() && file2.isFile()) {
            // Directories go before files
            return -1;
        } else if (file1.isFile() && file2.isDirectory()) {
            // Files go after directories
            return 1;
        } else {
            // Sort entries of the same kind alphabetically
            return file1.getName().compareToIgnoreCase(file2.getName());
        }
    }
}
