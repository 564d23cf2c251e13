package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * Builds the status lists of the status filter: the status codes of the current document's
 * records that an item's rule picks. Each record has its own status code, so the list names
 * those records.
 */
public class ListFactory {

    private interface Rule {
        boolean picks(Session record);
    }

    /**
     * With no current document the list is empty.
     */
    private static LinkedList<StatusCode> pick(Rule rule) {
        LinkedList<StatusCode> list = new LinkedList<>();
        Profile profile = Profile.getCurrent();
        if (profile != null) {
            for (Session record : profile.getRecords()) {
                if (rule.picks(record)) {
                    // Adds the record's own StatusCode object, so each entry stands for one
                    // record, not just a code.
                    list.add((StatusCode) record.getField(Session.STATUS));
                }
            }
        }
        return list;
    }

    private static int code(Session record) {
        return ((StatusCode) record.getField(Session.STATUS)).getCode();
    }

    private static double number(Session record, int field) {
        // Throws if the field is missing or not a Number.
        return ((Number) record.getField(field)).doubleValue();
    }

    private static boolean isLate(Session record) {
        // Compares with the time of each call, so a record turns late without being changed.
        return code(record) != StatusCode.COMPLETE && record.getEnd().before(new Date());
    }

    private static boolean isOverBudget(Session record) {
        return number(record, Session.COST) > number(record, Session.BUDGET);
    }

    public static LinkedList complete() {
        return pick(r -> code(r) == StatusCode.COMPLETE);
    }

    public static LinkedList inProgress() {
        return pick(r -> code(r) == StatusCode.IN_PROGRESS);
    }

    public static LinkedList notStarted() {
        // Every code other than 1 and 2 counts as not started, as in StatusCode.toString.
        return pick(r -> code(r) != StatusCode.COMPLETE && code(r) != StatusCode.IN_PROGRESS);
    }

    /** Records not complete whose end has passed. */
    public static LinkedList late() {
        return pick(ListFactory::isLate);
    }

    /** Records whose cost is above their budget. */
    public static LinkedList overBudget() {
        return pick(ListFactory::isOverBudget);
    }

    /** Records not complete that are late or over budget. */
    public static LinkedList critical() {
        return pick(r -> code(r) != StatusCode.COMPLETE && (isLate(r) || isOverBudget(r)));
    }

    /** Records that cost at least the given limit. */
    public static LinkedList byCost(Double limit) {
        // A cost equal to the limit is picked. The limit is unboxed for each record, so a null
        // limit throws once any record is checked.
        return pick(r -> number(r, Session.COST) >= limit);
    }
}
