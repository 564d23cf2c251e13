/*
 * Swing action shown under the given title; any selection calls App.quit, whatever the event
 * carries.
 */
package com.brabeza.pagesetup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandAction extends AbstractAction {
    final MainPanel owner;

	CommandAction(MainPanel owner, String title) {
        super(title);
        this.owner = owner;
    }

    /**
     * Process the user selection.
     */
    public void actionPerformed(ActionEvent e) {
        App.quit();
    }
}
