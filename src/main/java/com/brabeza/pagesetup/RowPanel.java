package com.brabeza.pagesetup;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * A FormPanel built of rows and fields.
 */
public class RowPanel extends FormPanel {

    public RowPanel(Dimension size, int axis) {
        super(size, axis);
    }

    public RowPanel(Dimension size, int axis, int gap) {
        super(size, axis, gap);
    }

    /** Adds a row, aligned to the left. */
    public void addRow(JComponent row) {
        // LEFT_ALIGNMENT lines the rows up at their left edges.
        row.setAlignmentX(LEFT_ALIGNMENT);
        add(row);
    }

    /** Starts the fields of a row after its label. */
    public void initRow() {
        // Together with addField, a row reads label, gap, field, gap, field, gap.
        add(UiEnvironment.createSmallGap());
    }

    /** Adds a field followed by a small gap. */
    public void addField(JComponent field) {
        add(field);
        add(UiEnvironment.createSmallGap());
    }
}
