package com.brabeza.pagesetup;

import java.util.List;

import com.brabeza.Session;

/**
 * Finds the open document's records by id.
 */
class RecordIndex {
    private final List<Session> records;
    private final TableData rows;

    RecordIndex(List<Session> records, TableData rows) {
        this.records = records;
        this.rows = rows;
    }

    /** @return the position of the record with the id, or -1 */
    int indexOf(Integer id) {
        // This searches all the document's records, not only the table's rows.
        return TableData.indexOf(records, id);
    }

    Session getRecord(int index) {
        return records.get(index);
    }

    /** @return whether the record with the id is a row of the records table */
    boolean contains(Integer id) {
        // Rows leave out ignored and filtered records. So a record can have an index here and
        // still not be contained.
        return rows.rowOf(id) > -1;
    }
}
