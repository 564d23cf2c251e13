package com.brabeza;

/**
 * A file that belongs to a record.
 */
public class RecordItem {
    private final String name;
    private final boolean enabled;

    /**
     * Read from and written to an item element's name and enabled attributes.
     */
    public RecordItem(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    /** @return the item's file path */
    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
