package com.brabeza.pagesetup;

/**
 * Holds the file filter (an index into App's filters) that a FileAcceptFilter applies.
 */
class FilterOwner {
    /**
     * Starts on the document filter until set otherwise.
     */
    int filter = App.DOCUMENT_FILTER;
}
