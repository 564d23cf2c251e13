package com.brabeza.pagesetup;

import javax.swing.JToolBar;

/**
 * The main window's tool bar; it starts with a PaddedPanel as its icon area.
 */
class PanelHost extends JToolBar {
    PanelHost() {
        // A fixed tool bar: the user cannot drag it out of the window.
        setFloatable(false);
        // The padded panel is always the bar's first item.
        add(new PaddedPanel(this));
    }
}
