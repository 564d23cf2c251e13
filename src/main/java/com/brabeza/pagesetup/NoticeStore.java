package com.brabeza.pagesetup;

/**
 * Holds the notice posted last.
 */
class NoticeStore {
    private static Notice current = null;

    static Notice current() {
        return current;
    }

    static void put(Notice notice) {
        // Each put replaces the previous notice; only one is kept.
        current = notice;
    }
}
