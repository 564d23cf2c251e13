/*
 * Swing action that marks the owner's primary button as selected and gives it the bevel border,
 * while the secondary button gets the empty border. It reads and writes the owner's flag and both
 * buttons directly, so the owner must create those buttons before the action fires.
 */
package com.brabeza.pagesetup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

class BorderToggleAction extends AbstractAction {
    final  MenuBuilder owner;

    final BevelBorder selectedBorder;

    final EmptyBorder normalBorder;

    BorderToggleAction(MenuBuilder owner, String caption, Icon icon, BevelBorder selectedBorder, EmptyBorder normalBorder) {
        super(caption, icon);
        this.owner = owner;
        this.selectedBorder = selectedBorder;
        this.normalBorder = normalBorder;
    }

    public void actionPerformed(ActionEvent e) {
        // Nothing happens once the primary flag is already set, so repeated clicks leave both
        // borders as they are.
        if (!owner.primarySelected)
        {
            owner.primarySelected = !owner.primarySelected;
            if (owner.primarySelected)
            {
                owner.primaryButton.setBorder(selectedBorder);
                owner.secondaryButton.setBorder(normalBorder);
            }
            else
            {
                owner.primaryButton.setBorder(normalBorder);
                owner.secondaryButton.setBorder(selectedBorder);
            }
        }
    }
}
