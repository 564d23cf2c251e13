package com.brabeza.pagesetup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps the interval combo's tool tip on the chosen interval, starting with the saved one.
 */
class IntervalComboListener implements ItemListener {
    final SettingsDialog owner;

    IntervalComboListener(SettingsDialog owner, String interval) {
        this.owner = owner;
        // Set at once, because no item event fires for the item already chosen.
        SettingsDialog.getIntervalCombo().setToolTipText(interval);
    }

    public void itemStateChanged(ItemEvent e) {
        // A change also fires DESELECTED for the old item, which must not set the tip.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            SettingsDialog.getIntervalCombo().setToolTipText((String) e.getItem());
        }
    }
}
