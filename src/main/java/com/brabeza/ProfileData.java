/*
 * Holds a document's three display settings, read from the root element's attributes by
 * Profile.load and written back unchanged by saveAs; none can change after construction.
 */
package com.brabeza;

/**
 * The display settings a document carries.
 */
public class ProfileData {
    private final boolean includesTime;
    private final int formatIndex;
    private final String interval;

    public ProfileData(boolean includesTime, int formatIndex, String interval) {
        this.includesTime = includesTime;
        this.formatIndex = formatIndex;
        this.interval = interval;
    }

    public boolean includesTime() {
        return includesTime;
    }

    /** @return a DateFormats index, 0 to 18 */
    public int getFormatIndex() {
        return formatIndex;
    }

    public String getInterval() {
        return interval;
    }
}
