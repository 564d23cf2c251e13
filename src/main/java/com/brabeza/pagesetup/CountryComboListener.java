package com.brabeza.pagesetup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Puts the count of the chosen count unit into the settings dialog's count field.
 */
class CountryComboListener implements ItemListener {
    final SettingsDialog owner;

    CountryComboListener(SettingsDialog owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        // A selection change fires for both deselect and select; acting only on SELECTED updates
        // once.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // Index 0 takes getCount; any other index takes getCountAlt.
            int count = ((JComboBox) e.getSource()).getSelectedIndex() == 0
                    ? SettingsDialog.getCount() : SettingsDialog.getCountAlt();
            SettingsDialog.getCountField().setText(Integer.toString(count));
        }
    }
}
