package com.brabeza;

/**
 * The status of a record: 1 complete, 2 in progress, any other code not started.
 * Each record has its own instance, so a list of status codes names the records it holds.
 */
public class StatusCode {
    public static final int COMPLETE = 1;
    public static final int IN_PROGRESS = 2;

    /**
     * No equals is defined, so two instances with the same code stay distinct in lists.
     */
    private final int code;

    public StatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Any code other than 1 and 2 shows as not started.
        return code == COMPLETE ? "Complete" : code == IN_PROGRESS ? "In progress" : "Not started";
    }
}
