package com.brabeza.pagesetup;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import com.brabeza.Frequency;

/**
 * Texts of the user interface. There is no strings table: a key is its own text.
 */
public class Strings {
    /**
     * The platform's file separator, "/" or "\".
     */
    public static final String separator = File.separator;

    /** The intervals a document can be viewed in. */
    public static final Vector intervalItems = new Vector();

    static {
        // There is one entry per Frequency constant, by constant name, in declaration order.
        for (Frequency frequency : Frequency.values()) {
            intervalItems.add(frequency.name());
        }
    }

    public static String get(String key) {
        // The key itself is the text; a null key gives null.
        return key;
    }

    public static String localize(String key) {
        return get(key);
    }

    /** @return the index of the string in the array, or -1 */
    public static int indexOf(String[] array, String s) {
        // Compares with equals and returns the first match.
        return Arrays.asList(array).indexOf(s);
    }
}
