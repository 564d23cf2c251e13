package com.brabeza.pagesetup;

/**
 * A request to show a record: the data source and the options that choose the record in it.
 */
class Request {
    /** Control-flow flag; stays 0. */
    static int flag;

    final DataSource session;
    /**
     * For TableData the options are a record id.
     */
    final Object options;

    Request(DataSource session, Object options) {
        this.session = session;
        this.options = options;
    }
}
