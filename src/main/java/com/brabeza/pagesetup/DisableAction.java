/*
 * Titled, iconed Swing action; each selection calls setEnabledAll(false) on the owning
 * MenuBuilder, the counterpart of EnableAction, which passes true.
 */
package com.brabeza.pagesetup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class DisableAction extends AbstractAction {
    final MenuBuilder owner;

	DisableAction(MenuBuilder owner, String title, Icon icon) {
        super(title, icon);
        this.owner = owner;
    }

    /**
     * Process the user selection.
     */
    public void actionPerformed(ActionEvent e) {
        owner.setEnabledAll(false);
    }
}
