package com.brabeza.pagesetup;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.AbstractAction;

/**
 * Switches the calculator's results between the user's language and the neutral one.
 */
class ToggleAction extends AbstractAction {
    final PresentValuePanel owner;

    ToggleAction(PresentValuePanel owner, String label) {
        super(label);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // True while any language other than the root locale is in use.
        boolean external = !Lang.current().equals(Locale.ROOT);
        // Switches to the root locale's tag when external, and otherwise to the empty status.
        Lang.setStatus(external ? Locale.ROOT.toLanguageTag() : "");
        PresentValuePanel.setToggleText(external);
    }
}
