package com.brabeza.pagesetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The yes/no radios refill the settings dialog's start-format combo.
 */
class YesNoListener implements ActionListener {
    final SettingsDialog owner;

    YesNoListener(SettingsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Either radio refreshes the dialog; the event is not read.
        SettingsDialog.refresh();
    }
}
