package com.brabeza.pagesetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The settings dialog's first choice radio: clears the icon label's text. The other choice
 * radios' listeners set it to their option label.
 */
class FirstRadioListener implements ActionListener {
    final SettingsDialog owner;

    FirstRadioListener(SettingsDialog owner) {
        this.owner = owner;
    }

    /**
     * Subclasses override this to give their option label.
     */
    String text() {
        return "";
    }

    public void actionPerformed(ActionEvent e) {
        // The label is static on SettingsDialog, so owner is not used here.
        SettingsDialog.getIconLabel().setText(text());
    }
}
