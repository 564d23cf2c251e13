package com.brabeza.pagesetup;

import com.brabeza.Session;

/**
 * A view of the open document's records with a current record.
 */
interface DataSource {
    /** Makes the record the options name (its id) the current one. */
    void apply(Object options);

    /**
     * The current record; isReady tells whether there is one.
     */
    Session getRecord();

    /** @return whether there is a current record */
    boolean isReady();

    /** Moves to the record before the current one and returns it. */
    Session getFirst();

    /** Moves to the record after the current one and returns it. */
    Session getSecond();

    /** @return the options that name the current record */
    Object getOptions();

    /**
     * Makes the given record the current one.
     */
    void select(Session record);

    /** @return 1 for the records table, 10 for the document view */
    int getMode();
}
