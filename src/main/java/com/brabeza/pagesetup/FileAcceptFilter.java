/*
 * Filename filter: directories always pass, so browsing can descend; other entries are judged by
 * canonical path against the filter App returns for the owner's filter value.
 */
package com.brabeza.pagesetup;

import java.io.File;
import java.io.FilenameFilter;

class FileAcceptFilter implements FilenameFilter {
    final FilterOwner owner;

	FileAcceptFilter(FilterOwner owner) {
        this.owner = owner;
    }

    public boolean accept(File theFile, String theName) {
        // Always accept subdirectories.

        File absoluteFile = new File(theFile, theName);

        if (absoluteFile.isDirectory()) {
            return true;
        }

        String canonicalPath;

        try {
            canonicalPath = absoluteFile.getCanonicalPath();
        } catch (Exception e) {
            // Entries whose canonical path cannot be resolved are rejected.
            return false;
        }
        return App.getFilter(owner.filter).accepts(canonicalPath);
    }
}
