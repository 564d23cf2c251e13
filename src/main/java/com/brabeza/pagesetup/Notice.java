package com.brabeza.pagesetup;

/**
 * A notice of the main window about a record, with the request that opened the record.
 */
class Notice {
    private final String title;
    private final String body;
    private final int level;
    private final Request request;

    /**
     * The level uses the Messages levels. The request lets the notice reopen its record.
     */
    Notice(String title, String body, int level, Request request) {
        this.title = title;
        this.body = body;
        this.level = level;
        this.request = request;
    }

    String getTitle() {
        return title;
    }

    String getBody() {
        return body;
    }

    int getLevel() {
        return level;
    }

    Request getRequest() {
        return request;
    }
}
