/*
 * Holds one date pattern, its day-month swapped twin and a position; getPattern picks between the
 * two by the swap flag.
 */
package com.brabeza.pagesetup;

/**
 * A date format pattern with its day-month swapped form.
 */
class DateFormatEntry {
    private final String pattern;
    private final String swappedPattern;
    /**
     * Position of this entry, handed back unchanged by getIndex.
     */
    private final int index;

    DateFormatEntry(String pattern, String swappedPattern, int index) {
        this.pattern = pattern;
        this.swappedPattern = swappedPattern;
        this.index = index;
    }

    String getPattern(boolean swap) {
        return swap ? swappedPattern : pattern;
    }

    int getIndex() {
        return index;
    }
}
