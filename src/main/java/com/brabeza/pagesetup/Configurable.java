package com.brabeza.pagesetup;

import com.brabeza.Profile;

/**
 * A part of the program that is handed the open document (null when none is open).
 */
interface Configurable {
    /**
     * Called with null when no document is open, as App.close does.
     */
    void applySession(Profile session);
}
