package com.brabeza.pagesetup;

import java.text.NumberFormat;

/**
 * Settings of the calculator: the label of the chosen record and the number format of amounts.
 */
public class Settings {
    /** Control-flow flag; stays false. */
    static boolean abortLoops;

    /**
     * The buckets are built with this settings object.
     */
    final QueueBuckets buckets = new QueueBuckets(this);

    String getLabelText() {
        // Read on every call, so the text follows the label as it currently stands.
        return App.getCurrent().getText();
    }

    public NumberFormat getNumberFormat() {
        // The format comes from the running App, not from this object.
        return App.getInstance().getNumberFormat();
    }
}
