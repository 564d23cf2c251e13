package com.brabeza;

import java.util.Calendar;
import java.util.Date;

/**
 * How often an amount is due: the five items of the calculator's frequency combo, in order.
 */
public enum Frequency {
    DAY(Calendar.DATE, 1),
    WEEK(Calendar.DATE, 7),
    MONTH(Calendar.MONTH, 1),
    QUARTER(Calendar.MONTH, 3),
    YEAR(Calendar.YEAR, 1);

    private final int field;
    private final int step;

    Frequency(int field, int step) {
        this.field = field;
        this.step = step;
    }

    /**
     * The index is the combo's selected index, so the constant order must match the combo; outside
     * 0 to 4 this throws.
     */
    public static Frequency fromIndex(int index) {
        return values()[index];
    }

    /** @return the date the given number of periods after the given one */
    public Date next(Date date, int periods) {
        // Uses the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adds step times periods to one field, so WEEK with 3 periods adds 21 days; a month step
        // from the 31st falls back to the month's last day.
        calendar.add(field, step * periods);
        return calendar.getTime();
    }
}
