/*
 * Pairs a record's list of items with its summary text; Profile.readRecord builds one per record
 * and saveAs writes both back. count is the item list's size.
 */
package com.brabeza;

import java.util.List;

/**
 * The files of a record and its summary text.
 */
public class RecordSet {
    private final List<RecordItem> items;
    private final String summary;

    public RecordSet(List<RecordItem> items, String summary) {
        this.items = items;
        this.summary = summary;
    }

    public List<RecordItem> getItems() {
        return items;
    }

    public int count() {
        return items.size();
    }

    public String getSummary() {
        return summary;
    }
}
