package com.brabeza.pagesetup;

import javax.swing.table.AbstractTableModel;

/**
 * The model of the records table. Mode 1 is for documents that include times: its columns
 * show the days of each record; mode 0 leaves them out.
 */
class ResultTableModel extends AbstractTableModel {
    /**
     * Every column but DURATION; mode 0 uses this set.
     */
    private static final StatusColumn[] DATE_COLUMNS = {StatusColumn.ID, StatusColumn.TITLE, StatusColumn.START,
            StatusColumn.COST, StatusColumn.BUDGET, StatusColumn.STATUS, StatusColumn.RESOURCE};

    private final TableData data;
    private int mode = 0;
    private StatusColumn[] columns = DATE_COLUMNS;

    ResultTableModel(TableData data) {
        this.data = data;
    }

    void setMode(int mode) {
        this.mode = mode;
        // Any mode other than 1 gives the shorter set.
        columns = mode == 1 ? StatusColumn.values() : DATE_COLUMNS;
    }

    int getMode() {
        return mode;
    }

    ColumnInfo getColumnInfo(int column) {
        // The column index counts in the current set, so the same index can name another column
        // after a mode change.
        return new ColumnInfo(column, columns[column]);
    }

    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column].header;
    }

    public int getRowCount() {
        return data.getRowCount();
    }

    public Object getValueAt(int row, int column) {
        // The row counts in the filtered table data, not in the document's record list.
        return columns[column].valueIn(data.getRow(row));
    }
}
