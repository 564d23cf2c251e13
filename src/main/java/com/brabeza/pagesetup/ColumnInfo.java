package com.brabeza.pagesetup;

/**
 * A column of the records table: its model index, whose name is its header, and its identifier.
 */
class ColumnInfo {
    /**
     * A model column index, not a view index.
     */
    final int header;
    final Object identifier;

    ColumnInfo(int header, Object identifier) {
        this.header = header;
        this.identifier = identifier;
    }
}
