package com.brabeza.pagesetup;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Periods of time for grouping entries.
 */
public class GroupingBase {

    /**
     * Sets the calendar to the start of the period of the given number of days that holds the
     * timestamp; periods are counted in local days from 1 January 1970.
     *
     * @return the calendar
     */
    static GregorianCalendar getPeriodCalendar(int days, long timestamp, GregorianCalendar cal) {
        // The day is read in the calendar's own time zone, so periods start at local midnight.
        cal.setTimeInMillis(timestamp);
        long day = LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)).toEpochDay();
        // floorDiv keeps days before 1970 in the earlier period. With 7 days, day 10 gives day 7
        // (8 January 1970) and day -1 gives day -7.
        LocalDate start = LocalDate.ofEpochDay(Math.floorDiv(day, days) * days);
        // clear drops the time of day, so the result is midnight of the period's first day.
        cal.clear();
        cal.set(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        return cal;
    }
}
