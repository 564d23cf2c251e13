package com.brabeza.pagesetup;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cells of the records table: dates in the program's formats, with the time
 * where the model's mode includes times, and numbers to the right.
 */
class ColumnRenderer extends DefaultTableCellRenderer {
    private final ResultTableModel model;

    ColumnRenderer(ResultTableModel model) {
        this.model = model;
    }

    @Override
    protected void setValue(Object value) {
        // The renderer is reused for every cell, so the alignment is set on each call.
        setHorizontalAlignment(value instanceof Number ? RIGHT : LEFT);
        if (value instanceof Date) {
            // Mode 1 shows the time as well; any other mode shows only the date.
            value = model.getMode() == 1 ? DateFormats.formatTime((Date) value) : DateFormats.formatDate((Date) value);
        }
        super.setValue(value);
    }
}
