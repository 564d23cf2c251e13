package com.brabeza.pagesetup;

import java.util.List;

import com.brabeza.Session;

/**
 * The details panel's second table: the records that follow the chosen one.
 */
class SecondTableModel extends FirstTableModel {
    SecondTableModel(DetailsPanel owner) {
        super(owner);
    }

    @Override
    List<Session> related(Session record) {
        // The rows are the record's successors, in the order getSuccessors returns them.
        return record.getSuccessors();
    }
}
