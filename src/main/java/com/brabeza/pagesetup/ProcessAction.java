/*
 * Titled Swing action forwarding every selection to the static DetailsPanel.onPrimaryAction,
 * passing no event data.
 */
package com.brabeza.pagesetup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ProcessAction extends AbstractAction {
    ProcessAction(String title) {
        super(title);
    }

    /**
     * Process the user selection.
     */
    public void actionPerformed(ActionEvent e) {
        DetailsPanel.onPrimaryAction();
    }
}
