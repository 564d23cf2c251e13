package com.brabeza.pagesetup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The details panel's first button: shows the next record.
 */
class ClickAction extends AbstractAction {
    ClickAction(String title) {
        super(title);
    }

    public void actionPerformed(ActionEvent e) {
        // The details panel decides what the button does.
        DetailsPanel.onSecondaryAction();
    }
}
