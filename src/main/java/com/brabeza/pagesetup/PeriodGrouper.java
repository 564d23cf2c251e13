/*
 * Collapses a table keyed by epoch-millisecond timestamps into one entry per period: each key's
 * calendar is moved to its period start by getPeriodCalendar or DateUtil.truncate, and that start
 * becomes the Long bucket key. Only the largest entry per bucket survives.
 */
package com.brabeza.pagesetup;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class PeriodGrouper extends GroupingBase {
    public static HashMap groupByPeriod(HashMap inputTable, int period) {
        // With Flags.earlyExit set, a non-empty table comes back unchanged on the first pass and
        // an empty one yields an empty map; that return precedes the switch, so flag is false
        // inside it and every case breaks.
        boolean flag = Flags.earlyExit;

        HashMap result = new HashMap();

        for (Object key : inputTable.keySet()) {
            String k = key.toString();

            if (flag) {
                return inputTable;
            }

            Entry e = (Entry) inputTable.get(k);

            // Keys must be decimal millisecond strings; any other key makes parseLong throw
            // NumberFormatException out of the method.
            long entryTimestamp = Long.parseLong(k);
            GregorianCalendar entryTime = new GregorianCalendar();
            entryTime.setTimeInMillis(entryTimestamp);

            GregorianCalendar periodEnd = (GregorianCalendar) entryTime.clone();

            switch (period) {
                case 1: {
                    int days = 3;

                    getPeriodCalendar(days, entryTimestamp, entryTime).add(Calendar.DATE, days);

                    if (!flag) {
                        break;
                    }
                }

                case 2: {
                    int days = 7;

                    periodEnd = getPeriodCalendar(days, entryTimestamp, entryTime);
                    periodEnd.add(Calendar.DATE, days);

                    if (!flag) {
                        break;
                    }
                }

                case 3:
                case 4: {
                    DateUtil.truncate(entryTime, true);
                    periodEnd.setTimeInMillis(entryTime.getTimeInMillis());
                    periodEnd.add(Calendar.MONTH, 1);

                    if (!flag) {
                        break;
                    }
                }

                default: {
                    DateUtil.truncate(entryTime, false);
                    periodEnd.add(Calendar.DATE, 1);
                }
            }

            Long bucket = entryTime.getTimeInMillis();

            if (result.containsKey(bucket)) {
                Entry previousEntry = (Entry) result.get(bucket);

                // Strictly larger wins: sizes 3 then 5 leave the size-5 entry; equal sizes keep
                // whichever came first in the HashMap's unspecified iteration order.
                if (e.size() > previousEntry.size()) {
                    result.put(bucket, e);
                }

                if (flag) {
                    result.put(bucket, e);
                }
            } else {
                result.put(bucket, e);
            }

            if (flag) {
                break;
            }
        }

        return result;
    }
}
