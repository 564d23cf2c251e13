package com.brabeza.pagesetup;

/**
 * The kinds of value a column holds and the value input dialog asks for.
 */
public enum ColumnField {
    DATE, NUMBER;

    /** A cost is a number. */
    static final ColumnField COST = NUMBER;
}
