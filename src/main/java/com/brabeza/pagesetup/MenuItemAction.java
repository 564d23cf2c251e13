/*
 * Menu action that opens one stored file path with the desktop's default program, showing an error
 * dialog when that fails.
 */
package com.brabeza.pagesetup;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;

/**
 * Opens a file of a record with the desktop's program for it.
 */
class MenuItemAction extends AbstractAction {
    private final String path;

    MenuItemAction(String name, String path, String tip) {
        super(name);
        this.path = path;
        putValue(SHORT_DESCRIPTION, tip);
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // A missing desktop or open action becomes an IOException, so it reaches the same
            // error dialog as a failed open.
            if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                throw new IOException("No program is available to open " + path);
            }
            Desktop.getDesktop().open(new File(path));
        } catch (IOException | IllegalArgumentException ex) {
            Messages.showError(ex.getMessage());
        }
    }
}
