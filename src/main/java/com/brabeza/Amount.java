package com.brabeza;

import com.brabeza.pagesetup.Settings;

/**
 * An amount due once in each period of its frequency.
 */
public class Amount {
    private final double value;
    private final Frequency frequency;
    private final Settings settings;

    public Amount(double value, Frequency frequency, Settings settings) {
        this.value = value;
        this.frequency = frequency;
        this.settings = settings;
    }

    public double getValue() {
        return value;
    }

    public Frequency getFrequency() {
        return frequency;
    }

    /** @return the given sum in the program's number format */
    public String format(double sum) {
        // The sum is passed in rather than taken from value, so totals over many periods format
        // the same way.
        return settings.getNumberFormat().format(sum);
    }
}
