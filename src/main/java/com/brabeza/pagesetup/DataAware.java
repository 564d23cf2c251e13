package com.brabeza.pagesetup;

/**
 * A panel that is handed the main window's data source when it changes.
 */
interface DataAware {
    /**
     * Each call hands in the window's current data source.
     */
    void setSession(DataSource dataSource);
}
