package com.brabeza;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One record of a document. Its fields: 1 title, 2 start, 3 duration (a Date of that many
 * milliseconds), 4 cost, 5 budget, 180 status code, 181 id.
 */
public class Session {
    public static final int TITLE = 1;
    public static final int START = 2;
    public static final int DURATION = 3;
    public static final int COST = 4;
    public static final int BUDGET = 5;
    /**
     * The constants are map keys, so each number must stay unique.
     */
    public static final int STATUS = 180;
    public static final int ID = 181;

    private final Map<Integer, Object> fields;
    private final RecordSet recordSet;
    private final List<Integer> after;
    /**
     * Set by the Profile constructor; the predecessor and successor lookups fail while it is null.
     */
    Profile profile;

    /**
     * @param fields the record's fields by number
     * @param recordSet its files and summary
     * @param after the ids of the records it follows
     */
    public Session(Map<Integer, Object> fields, RecordSet recordSet, List<Integer> after) {
        this.fields = fields;
        this.recordSet = recordSet;
        this.after = after;
    }

    public Object getField(int field) {
        return fields.get(field);
    }

    public RecordSet getRecordSet() {
        return recordSet;
    }

    public int getId() {
        // Unboxing throws if the record has no id field.
        return (Integer) fields.get(ID);
    }

    List<Integer> getAfter() {
        return after;
    }

    /** @return the time the record ends: its start plus its duration */
    public Date getEnd() {
        // A duration's milliseconds from the epoch are its length, so a 2-day duration adds
        // 172,800,000 ms to the start.
        return new Date(((Date) fields.get(START)).getTime() + ((Date) fields.get(DURATION)).getTime());
    }

    /** @return the records this one follows */
    public List<Session> getPredecessors() {
        List<Session> result = new ArrayList<>();
        // Scans every record on each call. An id in after that matches no record is skipped.
        for (Session record : profile.getRecords()) {
            if (after.contains(record.getId())) {
                result.add(record);
            }
        }
        return result;
    }

    /** @return the records that follow this one */
    public List<Session> getSuccessors() {
        List<Session> result = new ArrayList<>();
        for (Session record : profile.getRecords()) {
            // contains compares boxed ids with equals.
            if (record.after.contains(getId())) {
                result.add(record);
            }
        }
        return result;
    }
}
