// Stand-in for com.nbsp.materialfilepicker.filter.FileFilter (the MaterialFilePicker library; not the real one): it is
// not served by the registries reachable here. The test a file must pass to be listed.
package com.nbsp.materialfilepicker.filter;

import java.io.File;
import java.io.Serializable;

/** Decides which files a picker lists. */
public interface FileFilter extends Serializable {
    boolean accept(File file);
}
