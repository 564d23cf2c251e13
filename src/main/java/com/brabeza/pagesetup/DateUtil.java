package com.brabeza.pagesetup;

import java.util.Calendar;
import java.util.GregorianCalendar;

class DateUtil {
    /**
     * Sets the calendar to the start of its day, or of its month.
     */
    static void truncate(GregorianCalendar cal, boolean toMonth) {
        // HOUR_OF_DAY is used so the result is midnight; HOUR would leave the AM/PM field as it
        // was.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (toMonth) {
            // With toMonth, 17 March 14:30 becomes 1 March 00:00.
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
