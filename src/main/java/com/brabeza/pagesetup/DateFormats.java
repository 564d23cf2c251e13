/*
 * Builds and caches nineteen pairs of date patterns, then formats dates with SimpleDateFormat
 * using them. A static block assembles the patterns, many from shared pieces joined by a separator
 * read from SettingsStore, and stores one DateFormatEntry per index in a list. refreshFormats
 * rereads the separator and replaces only the entries that contain it, and formatAll calls it
 * first so each run uses the current setting. Callers pick a pattern by index plus a boolean that
 * is passed to the entry's getPattern. Several methods also read or change the shared
 * SettingsStore.counter and App.countEnabled values.
 */
package com.brabeza.pagesetup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class DateFormats {

    /**
     * List position equals the index stored in each entry, which indexOfFormat returns; the
     * capacity matches the nineteen entries the static block adds.
     */
    private static ArrayList formats = new ArrayList<DateFormatEntry>(19);

    public static String pattern1;
    public static String pattern2;
    public static String pattern3;
    public static String pattern4;
    public static String pattern5;
    public static String pattern6;
    public static String pattern7;
    public static String pattern8;
    public static String pattern9;
    public static String pattern10;
    public static String pattern11;
    public static String pattern12;
    public static String pattern13;
    public static String pattern14;
    public static String pattern15;
    public static String pattern16;
    public static String pattern17;
    public static String pattern18;
    public static String pattern19;
    public static String pattern20;
    public static String pattern21;
    public static String pattern22;
    public static String pattern23;
    public static String pattern24;
    public static String pattern25;
    public static String pattern26;
    public static String pattern27;
    public static String pattern28;
    public static String pattern29;
    public static String pattern30;
    public static String pattern31;
    public static String pattern32;
    public static String pattern33;
    public static String pattern34;

    /**
     * Entries 2 to 8 are fragments joined with the separator, entry 9 is the settings key for the
     * separator, and entries 0 and 1 are settings keys read by the formatting methods.
     */
    private static String[] encodedPatterns = {
            //0
            decodeString(decodeChars("")),
            //1
            decodeString(decodeChars("")),
            //2
            decodeString(decodeChars("")),
            //3
            decodeString(decodeChars("")),
            //4
            decodeString(decodeChars("")),
            //5
            decodeString(decodeChars("")),
            //6
            decodeString(decodeChars("")),
            //7
            decodeString(decodeChars("")),
            //8
            decodeString(decodeChars("")),
            //9
            decodeString(decodeChars(""))
    };

    /**
     * Patterns built from fragments embed the value current when they were built, so they keep the
     * old separator until refreshFormats runs.
     */
    private static String separator;

    static {
        // The separator must be read first because every fragment-based pattern below concatenates
        // it.
        separator = SettingsStore.getProperty(encodedPatterns[9]);
        // Example: pattern1 is fragment 4, separator, fragment 2, separator, fragment 7; pattern2
        // uses the same pieces with the first two swapped, as do the pairs 3/4, 24/25 and 33/34.
        pattern1 = encodedPatterns[4] + separator + encodedPatterns[2] + separator + encodedPatterns[7];
        pattern2 = encodedPatterns[2] + separator + encodedPatterns[4] + separator + encodedPatterns[7];
        pattern3 = encodedPatterns[4] + separator + encodedPatterns[2] + separator + encodedPatterns[6];
        pattern4 = encodedPatterns[2] + separator + encodedPatterns[4] + separator + encodedPatterns[6];
        // These patterns come straight from literals and refreshFormats does not rebuild them.
        pattern5 = decodeString(decodeChars(""));
        pattern6 = decodeString(decodeChars(""));
        pattern7 = decodeString(decodeChars(""));
        pattern8 = decodeString(decodeChars(""));
        pattern9 = decodeString(decodeChars(""));
        pattern10 = decodeString(decodeChars(""));
        pattern11 = decodeString(decodeChars(""));
        pattern12 = decodeString(decodeChars(""));
        pattern13 = decodeString(decodeChars(""));
        pattern14 = decodeString(decodeChars(""));
        pattern15 = decodeString(decodeChars(""));
        pattern16 = decodeString(decodeChars(""));
        pattern17 = encodedPatterns[3] + separator + encodedPatterns[2] + separator + encodedPatterns[7];
        pattern18 = encodedPatterns[8] + separator + encodedPatterns[4] + separator + encodedPatterns[7];
        pattern19 = encodedPatterns[3] + separator + encodedPatterns[2] + separator + encodedPatterns[6];
        pattern20 = encodedPatterns[8] + separator + encodedPatterns[4] + separator + encodedPatterns[6];
        pattern21 = decodeString(decodeChars(""));
        pattern22 = decodeString(decodeChars(""));
        pattern23 = decodeString(decodeChars(""));
        pattern24 = encodedPatterns[4] + separator + encodedPatterns[2];
        pattern25 = encodedPatterns[2] + separator + encodedPatterns[4];
        pattern26 = encodedPatterns[4];
        pattern27 = decodeString(decodeChars(""));
        pattern28 = decodeString(decodeChars(""));
        pattern29 = decodeString(decodeChars(""));
        pattern30 = encodedPatterns[3] + separator + encodedPatterns[2];
        pattern31 = encodedPatterns[8] + separator + encodedPatterns[4];
        pattern32 = encodedPatterns[3];
        pattern33 = encodedPatterns[4] + separator + encodedPatterns[2] + separator + encodedPatterns[5];
        pattern34 = encodedPatterns[2] + separator + encodedPatterns[4] + separator + encodedPatterns[5];

        // add(index, ...) with indices rising from 0 appends in order; an index above the current
        // size would throw IndexOutOfBoundsException, so the sequence must stay ascending with no
        // gaps.
        formats.add(0, new DateFormatEntry(pattern1, pattern2, 0));
        formats.add(1, new DateFormatEntry(pattern3, pattern4, 1));
        formats.add(2, new DateFormatEntry(pattern5, pattern6, 2));
        formats.add(3, new DateFormatEntry(pattern7, pattern8, 3));
        formats.add(4, new DateFormatEntry(pattern9, pattern10, 4));
        formats.add(5, new DateFormatEntry(pattern11, pattern12, 5));
        formats.add(6, new DateFormatEntry(pattern13, pattern14, 6));
        formats.add(7, new DateFormatEntry(pattern15, pattern16, 7));
        formats.add(8, new DateFormatEntry(pattern17, pattern18, 8));
        formats.add(9, new DateFormatEntry(pattern19, pattern20, 9));
        formats.add(10, new DateFormatEntry(pattern21, pattern22, 10));
        // Entries 11, 13, 14 and 17 are built with the same pattern in both slots.
        formats.add(11, new DateFormatEntry(pattern23, pattern23, 11));
        formats.add(12, new DateFormatEntry(pattern24, pattern25, 12));
        formats.add(13, new DateFormatEntry(pattern26, pattern26, 13));
        formats.add(14, new DateFormatEntry(pattern27, pattern27, 14));
        formats.add(15, new DateFormatEntry(pattern28, pattern29, 15));
        formats.add(16, new DateFormatEntry(pattern30, pattern31, 16));
        formats.add(17, new DateFormatEntry(pattern32, pattern32, 17));
        formats.add(18, new DateFormatEntry(pattern33, pattern34, 18));
    }

    /**
     * Rebuilds only entries 0, 1, 8, 9, 12, 16 and 18, the ones whose patterns include the
     * separator, replacing each in place with set so list positions and stored indices stay
     * aligned.
     */
    static void refreshFormats() {
        // The counter is read before any work; when it is nonzero App.countEnabled is flipped
        // after the rebuild, so two refreshes with a nonzero counter restore the flag.
        int counter = SettingsStore.counter;
        separator = SettingsStore.getProperty(encodedPatterns[9]);
        pattern1 = encodedPatterns[4] + separator + encodedPatterns[2] + separator + encodedPatterns[7];
        pattern2 = encodedPatterns[2] + separator + encodedPatterns[4] + separator + encodedPatterns[7];
        formats.set(0, new DateFormatEntry(pattern1, pattern2, 0));
        pattern3 = encodedPatterns[4] + separator + encodedPatterns[2] + separator + encodedPatterns[6];
        pattern4 = encodedPatterns[2] + separator + encodedPatterns[4] + separator + encodedPatterns[6];
        formats.set(1, new DateFormatEntry(pattern3, pattern4, 1));
        pattern17 = encodedPatterns[3] + separator + encodedPatterns[2] + separator + encodedPatterns[7];
        pattern18 = encodedPatterns[8] + separator + encodedPatterns[4] + separator + encodedPatterns[7];
        formats.set(8, new DateFormatEntry(pattern17, pattern18, 8));
        pattern19 = encodedPatterns[3] + separator + encodedPatterns[2] + separator + encodedPatterns[6];
        pattern20 = encodedPatterns[8] + separator + encodedPatterns[4] + separator + encodedPatterns[6];
        formats.set(9, new DateFormatEntry(pattern19, pattern20, 9));
        pattern24 = encodedPatterns[4] + separator + encodedPatterns[2];
        pattern25 = encodedPatterns[2] + separator + encodedPatterns[4];
        formats.set(12, new DateFormatEntry(pattern24, pattern25, 12));
        pattern30 = encodedPatterns[3] + separator + encodedPatterns[2];
        pattern31 = encodedPatterns[8] + separator + encodedPatterns[4];
        formats.set(16, new DateFormatEntry(pattern30, pattern31, 16));
        pattern33 = encodedPatterns[4] + separator + encodedPatterns[2] + separator + encodedPatterns[5];
        pattern34 = encodedPatterns[2] + separator + encodedPatterns[4] + separator + encodedPatterns[5];
        formats.set(18, new DateFormatEntry(pattern33, pattern34, 18));

        if (counter != 0)
            App.countEnabled = !App.countEnabled;
    }

    /**
     * Valid indices are 0 to 18; outside that range ArrayList.get throws
     * IndexOutOfBoundsException, and pattern3 is returned only if the stored entry is null.
     */
    public static String getFormat(int index, boolean swap) {
        DateFormatEntry formatEntry = (DateFormatEntry) formats.get(index);
        if (null != formatEntry) {
            return formatEntry.getPattern(swap);
        }
        return pattern3;
    }

    /**
     * Returns one formatted string per entry in list order, so result position i matches format
     * index i. The counter is captured before refreshFormats; when it is nonzero the loop breaks
     * on its first pass and an empty Vector is returned.
     */
    public static Vector formatAll(Date date, boolean swapOrder) {
        int counter = SettingsStore.counter;
        refreshFormats();

        Vector result = new Vector();
        DateFormatEntry item = null;
        Iterator iterator = formats.iterator();

        while (iterator.hasNext()) {
            item = (DateFormatEntry) iterator.next();
            if (counter != 0) break;
            result.add(formatWith(date, item, swapOrder));
            if (counter != 0) break;
        }

        return result;
    }

    /**
     * A new SimpleDateFormat per call means no formatter instance is shared between calls; an
     * invalid pattern makes the constructor throw IllegalArgumentException.
     */
    private static String formatWith(Date date, DateFormatEntry item, boolean swapOrder) {
        SimpleDateFormat formatter = new SimpleDateFormat(item.getPattern(swapOrder));
        return formatter.format(date);
    }

    /**
     * With a zero counter, returns the stored index of the first entry that has s1 as either
     * pattern, or -1 if none does, so a pattern present in two entries maps to the lower index.
     * With a nonzero counter, only the first entry is checked and the result is 1 if s1 equals its
     * getPattern(true) value, otherwise 0.
     */
    public static int indexOfFormat(String s1) {
        int counter = SettingsStore.counter;

        DateFormatEntry item = null;
        for (Iterator it = formats.iterator(); it.hasNext(); ) {
            item = (DateFormatEntry) it.next();
            // s1 must be non-null, since s1.equals runs before any other check.
            boolean found = (s1.equals(item.getPattern(true)));
            if (counter != 0) return found ? 1 : 0;
            if (found || s1.equals(item.getPattern(false)))
                return item.getIndex();
            if (counter != 0) break;
        }

        return -1;
    }

    /**
     * Gives the same pattern as getFormat(1, mixed).
     */
    public static String getSecondFormat(boolean mixed) {
        return ((DateFormatEntry) formats.get(1)).getPattern(mixed);
    }

    /**
     * The pattern comes from the setting named by encodedPatterns[1] and is read on every call, so
     * a changed setting applies at once.
     */
    public static String formatTime(Date date) {
        String pattern = SettingsStore.getProperty(encodedPatterns[1]);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    public static String formatDate(Date date) {
        // The flag passed to getPattern is true exactly when the stored setting is an empty
        // string.
        boolean mixed = SettingsStore.getProperty(encodedPatterns[0]).equals("");

        SimpleDateFormat formatter = new SimpleDateFormat(getFormat(1, mixed));

        return formatter.format(date);
    }

    /**
     * Formats with entry 12 and, while App.countEnabled is set, adds one to SettingsStore.counter.
     * The counter is read before formatting and written back afterwards as a plain
     * read-modify-write; for example, counter 4 with counting on becomes 5.
     */
    public static String formatCounted(Date date) {
        int counter = SettingsStore.counter;

        String order = SettingsStore.getProperty(encodedPatterns[0]);
        SimpleDateFormat formatter = new SimpleDateFormat(getFormat(12, order.equals("")));
        String result = formatter.format(date);

        if (App.countEnabled) {
            counter++;
            SettingsStore.counter = counter;
        }

        return result;
    }

    /**
     * Returns a new formatter for entry 1 with the flag chosen as in formatDate, so the caller
     * owns it.
     */
    public static SimpleDateFormat createFormatter() {
        String order = SettingsStore.getProperty(encodedPatterns[0]);
        SimpleDateFormat formatter = new SimpleDateFormat(getFormat(1, order.equals("")));
        return formatter;
    }

    /**
     * Gives the same result as formatDate for the same date and settings.
     */
    public static String formatNow(Date now) {
        SimpleDateFormat formatter = DateFormats.createFormatter();

        return formatter.format(now);
    }

    // Strings shorter than two characters get an extra XOR on their first character
    private static char[] decodeChars(String s) {
        // toCharArray returns a new array, so the in-place XOR below does not touch the string
        // passed in.
        char[] chars = s.toCharArray();
        char[] arr = chars;
        // Only a length of exactly one triggers the extra XOR with 0x50; empty and longer arrays
        // are returned unchanged.
        boolean cont = arr.length == 1;

        if (!cont) return chars;

        arr[0] ^= 0x50;

        return chars;
    }

    // XORs every character with a repeating five-character key
    private static String decodeString(char[] chrs) {
        // The array is changed in place and then turned into an interned String, so equal results
        // share one instance.
        char[] chars = chrs;

        int start = 0;
        int end = chars.length;

        int i = start;

        boolean cont = i <= end - 1;

        while (cont) {
            // Key position wraps every five characters: character 7 uses key character 7 % 5 = 2.
            chars[i] ^= "|k9pP".charAt(i % 5);
            i++;

            cont = i <= end - 1;
        }

        return (new String(chars)).intern();
    }
}
