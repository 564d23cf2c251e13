package com.brabeza.pagesetup;

import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

/**
 * Opens a records document: asks for it in a file dialog that shows only documents, and
 * opens it later on the event thread (DeferredTask) as its target.
 */
class TaskOwner extends FilterOwner {
    Object target = null;

    void chooseAndOpen(Frame parent) {
        FileDialog dialog = new FileDialog(parent, "Open", FileDialog.LOAD);
        dialog.setFilenameFilter(new FileAcceptFilter(this));
        dialog.setVisible(true);
        // getFile is null when the dialog is cancelled.
        if (dialog.getFile() != null) {
            open(new File(dialog.getDirectory(), dialog.getFile()).getPath());
        }
    }

    void open(String path) {
        // The deferred task finds the path here.
        target = path;
        // Opening runs in a later event, after the dialog has closed.
        EventQueue.invokeLater(new DeferredTask(this));
    }
}
