package com.brabeza.pagesetup;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the id and status columns of the details panel's tables, centred.
 */
class FirstRenderer extends DefaultTableCellRenderer {
    FirstRenderer() {
        // Applies to every column this renderer is set on.
        setHorizontalAlignment(CENTER);
    }
}
