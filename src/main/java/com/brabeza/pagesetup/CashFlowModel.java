package com.brabeza.pagesetup;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.brabeza.Amount;
import com.brabeza.Session;

/**
 * The present value calculator's cash flow: an amount due each period of its frequency from a
 * first date (the start or the present date), for a count of periods or up to an end date (the
 * end date, the second date, else the end of the record).
 */
class CashFlowModel {
    private Session session = null;
    private Locale lang = Locale.getDefault();
    private Date startDate = null;
    private Date endDate = null;
    private Date presentDate = null;
    private Date secondDate = null;
    private int count = 0;
    private Amount amount = null;
    private Amount secondAmount = null;
    private Amount thirdAmount = null;

    void setSession(Session session) {
        this.session = session;
    }

    void setLang(Locale lang) {
        this.lang = lang;
    }

    void setStartDate(Date date) {
        startDate = date;
    }

    void setEndDate(Date date) {
        endDate = date;
    }

    void setPresentDate(Date date) {
        presentDate = date;
    }

    void setSecondDate(Date date) {
        secondDate = date;
    }

    void setCount(int count) {
        this.count = count;
    }

    void setAmount(Amount amount) {
        this.amount = amount;
    }

    void setSecondAmount(Amount amount) {
        secondAmount = amount;
    }

    void setThirdAmount(Amount amount) {
        thirdAmount = amount;
    }

    private Date first() {
        // The start date takes precedence over the present date.
        return startDate != null ? startDate : presentDate;
    }

    private Amount active() {
        // The first amount set is used, in the order amount, second, third.
        return amount != null ? amount : secondAmount != null ? secondAmount : thirdAmount;
    }

    private Date until() {
        // Falls back to the record's end only when both dates are null, and then session must be
        // set.
        return endDate != null ? endDate : secondDate != null ? secondDate : session.getEnd();
    }

    /** @return the dates the amount is due */
    private List<Date> dueDates() {
        List<Date> dates = new ArrayList<>();
        // With a count above 0 this gives exactly count dates; otherwise it gives every date up to
        // and including until(). Each date counts from first(), so monthly from 31 January gives
        // 28 February, then 31 March.
        for (Date date = first(); count > 0 ? dates.size() < count : !date.after(until());
                date = active().getFrequency().next(first(), dates.size())) {
            dates.add(date);
        }
        return dates;
    }

    /**
     * @return the notices for what is missing or does not fit the record; empty when all fits
     */
    ArrayList validate(Session record) {
        ArrayList notices = new ArrayList();
        // The checks run in order and only the first problem is reported.
        if (record == null) {
            notices.add("No record is chosen.");
        } else if (first() == null) {
            notices.add("A date is missing.");
        } else if (active() == null) {
            notices.add("An amount is missing.");
        } else if (first().after(record.getEnd())) {
            notices.add("The first date is after the end of the record.");
        } else if (count == 0 && until().before(first())) {
            notices.add("The end date is before the first date.");
        }
        return notices;
    }

    /** @return the number of payments, the amount, the first and last dates and the total */
    String describe() {
        List<Date> dates = dueDates();
        Amount due = active();
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, lang);
        // dates.get(0) needs at least one due date. The total is count times value, e.g. 12 x 50.0
        // gives 600.0.
        return dates.size() + " x " + due.format(due.getValue()) + ", " + format.format(dates.get(0))
                + " - " + format.format(dates.get(dates.size() - 1)) + ": " + due.format(dates.size() * due.getValue());
    }
}
