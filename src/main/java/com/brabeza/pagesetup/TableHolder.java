package com.brabeza.pagesetup;

import javax.swing.JTable;

/**
 * What holds the records table: its data and the table itself.
 */
interface TableHolder {
    /**
     * The rows behind the table.
     */
    TableData getData();

    /**
     * The table that shows those rows.
     */
    JTable getTable();
}
