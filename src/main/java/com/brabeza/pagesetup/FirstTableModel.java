package com.brabeza.pagesetup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Session;

/**
 * The details panel's first table: the records the chosen one follows. Column 3, not shown,
 * holds each record's id.
 */
class FirstTableModel extends AbstractTableModel {
    /**
     * Columns 0 to 2. Any higher column index reads the record's id.
     */
    private static final StatusColumn[] COLUMNS = {StatusColumn.ID, StatusColumn.TITLE, StatusColumn.STATUS};

    private List<Session> rows = new ArrayList<>();

    FirstTableModel(DetailsPanel owner) {
        // The owner hears every clear and load through this listener.
        addTableModelListener(owner);
    }

    /** @return the records this table lists for the record */
    List<Session> related(Session record) {
        // Subclasses override this to list other related records.
        return record.getPredecessors();
    }

    void clear() {
        // A new empty list is used instead of clearing the current one.
        rows = new ArrayList<>();
        fireTableDataChanged();
    }

    void load(Session record) {
        rows = related(record);
        fireTableDataChanged();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column].header;
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int row, int column) {
        Session record = rows.get(row);
        // Column 3 and above return the id; the id is not among the named columns.
        return column < COLUMNS.length ? COLUMNS[column].valueIn(record) : record.getField(Session.ID);
    }
}
