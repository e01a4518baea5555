/*
 * Static helpers for the file picker: list a directory sorted with directories first, find a
 * parent, and test ancestry.
 */
package app.filepicker;

import com.nbsp.materialfilepicker.filter.FileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtils2 {


    public static List<File> listSortedFiles(File directory, FileFilter filter) {
        // listFiles yields null when the path is not a readable directory; that case becomes an
        // empty list.
        final File[] files = directory.listFiles(filter::accept);
        if(files == null) return new ArrayList<>();
        // The list is fixed-size and backed by the array, which is sorted in place.
        final List<File> fileList = Arrays.asList(files);
        Collections.sort(fileList, new FileComparator());
        return fileList;
    }

    public static File getParentFileOrNull(File file) {
        if(file.getParent() == null) return null;
        return file.getParentFile();
    }

    public static boolean isAncestorOf(File descendant, File ancestor) {
        if (!ancestor.exists() || !ancestor.isDirectory())
            return false;
        // The walk starts at descendant itself, so a directory counts as its own ancestor.
        for (File f = descendant; f != null; f = f.getParentFile())
            if (f.equals(ancestor))
                return true;
        return false;
    }
}
