/*
 * Gives each records-table column a header and a Session field index. valueIn reads that field,
 * except for two columns whose values are computed from the record.
 */
package com.brabeza.pagesetup;

import java.util.Date;

import com.brabeza.Session;

/**
 * The columns of the records table.
 */
public enum StatusColumn {
    ID("Id", Session.ID),
    TITLE("Title", Session.TITLE),
    START("Start", Session.START),
    DURATION("Days", Session.DURATION),
    COST("Cost", Session.COST),
    BUDGET("Budget", Session.BUDGET),
    STATUS("Status", Session.STATUS),
    /**
     * The field 0 of RESOURCE is not read: valueIn counts the record set instead.
     */
    RESOURCE("Files", 0);

    final String header;
    private final int field;

    StatusColumn(String header, int field) {
        this.header = header;
        this.field = field;
    }

    /** @return the record's value in this column */
    Object valueIn(Session record) {
        switch (this) {
            case DURATION:
                // Divides the Date's milliseconds by one day's 86,400,000 and drops the remainder,
                // so 172,800,000 ms gives 2.
                return ((Date) record.getField(field)).getTime() / (24L * 60 * 60 * 1000);
            case RESOURCE:
                return record.getRecordSet().count();
            default:
                return record.getField(field);
        }
    }
}
