package com.brabeza.pagesetup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the details panel's summary area shows the menu of the record's files.
 */
class InfoAreaMouseListener extends MouseAdapter {
    @Override
    public void mouseClicked(MouseEvent e) {
        // All handling lives in DetailsPanel.
        DetailsPanel.onInfoAreaClick(e);
    }
}
