/*
 * Swing action that saves the App given at construction whenever it fires; the MenuBuilder it also
 * receives is only stored.
 */
package com.brabeza.pagesetup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class RunAction extends AbstractAction {

    final App app;
    final MenuBuilder menu;

    RunAction(MenuBuilder menuBuilder, String label, Icon icon, App app) {
        super(label, icon);
        this.menu = menuBuilder;
        this.app = app;
    }

    public void actionPerformed(ActionEvent e) {
        this.app.save();
    }
}
