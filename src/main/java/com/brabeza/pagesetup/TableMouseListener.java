package com.brabeza.pagesetup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Hands a click on a row of one of the details panel's tables (0 the first, 1 the second) to the panel.
 */
class TableMouseListener extends MouseAdapter {
    private final int table;

    TableMouseListener(int table) {
        this.table = table;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // A click below the last row gives -1 and is ignored.
        if (((JTable) e.getSource()).rowAtPoint(e.getPoint()) < 0) {
            return;
        }
        // Any table number other than 0 goes to the second table's handler.
        if (table == 0) {
            DetailsPanel.onFirstTableMouse(e);
        } else {
            DetailsPanel.onSecondTableMouse(e);
        }
    }
}
