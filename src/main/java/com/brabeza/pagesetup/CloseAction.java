/*
 * Swing action that, when fired, closes App.getInstance() rather than its stored app, then calls
 * App.showPage(3, null).
 */
package com.brabeza.pagesetup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class CloseAction extends AbstractAction {
    final App app;

    CloseAction(App app, String label, Icon icon) {
        super(label, icon);
        this.app = app;
    }

    public void actionPerformed(ActionEvent e) {
        App.getInstance().close();
        App.showPage(3, null);
    }
}
