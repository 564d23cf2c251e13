package com.brabeza.pagesetup;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter that takes folders and the files whose names end in one of its names.
 */
public abstract class FileFilterBase extends FileFilter {
    /**
     * With no names, only folders are accepted.
     */
    protected String[] names = {};

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || hasExtension(file.getName());
    }

    boolean accepts(String path) {
        return hasExtension(path);
    }

    boolean hasExtension(String path) {
        for (String name : names) {
            // Matching ignores case, so ".PDF" and ".pdf" are the same name.
            if (path.toLowerCase().endsWith(name.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** @return the extension that is added to a file name that has none of the names */
    String getExtension() {
        // At least one name is needed, or this throws ArrayIndexOutOfBoundsException.
        return names[0];
    }
}
