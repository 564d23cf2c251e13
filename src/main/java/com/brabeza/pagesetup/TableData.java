package com.brabeza.pagesetup;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.Session;

/**
 * The records of the records table: the open document's records that are not ignored and
 * pass the status filter, in document order, with a current record.
 */
public class TableData implements DataSource {
    /** Control-flow flag; stays 0. */
    static int loopFlag;

    private List<Session> records = new ArrayList<>();
    private List<Session> rows = new ArrayList<>();
    private StatusColumn filterColumn = null;
    private List filter = null;
    private Session current = null;

    void setRecords(List<Session> records) {
        // The list is kept as given, not copied. Later changes to it only show in the rows after
        // the next update.
        this.records = records;
        // The current record is dropped, since it may not be among the new records.
        current = null;
        update();
    }

    /**
     * Keeps the records whose value in the column is in the list; a null list keeps all.
     */
    void setFilter(StatusColumn column, List list) {
        filterColumn = column;
        filter = list;
        update();
    }

    /**
     * Rows are rebuilt only here, when records or filter change.
     */
    private void update() {
        rows = new ArrayList<>();
        for (Session record : records) {
            if (UiEnvironment.isNotIgnored(record.getId())
                    && (filter == null || filter.contains(filterColumn.valueIn(record)))) {
                rows.add(record);
            }
        }
    }

    int getRowCount() {
        return rows.size();
    }

    Session getRow(int row) {
        return rows.get(row);
    }

    /** @return the row of the record with the id, or -1 */
    int rowOf(Integer id) {
        return indexOf(rows, id);
    }

    /** @return the position of the record with the id in the list, or -1 */
    static int indexOf(List<Session> records, Integer id) {
        for (int i = 0; i < records.size(); i++) {
            // A null id never matches.
            if (id != null && records.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    RecordIndex getRecordIndex() {
        return new RecordIndex(records, this);
    }

    public void apply(Object options) {
        int row = rowOf((Integer) options);
        // An id that is not a row, or a null id, clears the current record.
        current = row < 0 ? null : rows.get(row);
    }

    public Session getRecord() {
        return current;
    }

    public boolean isReady() {
        return current != null && !rows.isEmpty();
    }

    private Session step(int delta) {
        if (rows.isEmpty()) {
            // With no rows, the current record is left as it is.
            return current;
        }
        // The result is clamped to the rows. With 3 rows and the current record at row 2, step(1)
        // stays at row 2. A current record that is not a row gives -1, so either step lands on row
        // 0.
        int row = Math.max(0, Math.min(rows.size() - 1, rows.indexOf(current) + delta));
        current = rows.get(row);
        return current;
    }

    public Session getFirst() {
        // Moves one row back.
        return step(-1);
    }

    public Session getSecond() {
        // Moves one row forward.
        return step(1);
    }

    public Object getOptions() {
        return current == null ? null : current.getId();
    }

    public void select(Session record) {
        // The record is not checked against the rows.
        current = record;
    }

    public int getMode() {
        // Always 1.
        return 1;
    }
}
