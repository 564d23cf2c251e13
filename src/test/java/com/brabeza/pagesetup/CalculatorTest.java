/*
 * Drives the present-value calculator tab through the Gui helper on a document of three records,
 * and also checks CashFlowModel directly. Setup selects the first table row and opens tab 2,
 * keeping the messages that the tab change produced. Later calculations call the panel's action
 * handler directly, because the trial check that produced those messages disables the calculate
 * buttons.
 */
package com.brabeza.pagesetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.Amount;
import com.brabeza.Frequency;
import com.brabeza.Session;

public class CalculatorTest {
    private static App app;
    private static PresentValuePanel panel;
    /**
     * These are the messages shown while the calculator tab was opened; the first test expects
     * exactly one.
     */
    private static List<String> trialMessages;

    @BeforeClass
    public static void start() throws Exception {
        app = Gui.start(Gui.document(Gui.PLAN, Gui.BUILD, Gui.TEST));
        Gui.run(() -> app.mainPanel.table.setRowSelectionInterval(0, 0));
        JTabbedPane tabs = (JTabbedPane) Gui.details("tabbedPane");
        trialMessages = Gui.run(() -> tabs.setSelectedIndex(2));
        panel = (PresentValuePanel) tabs.getComponentAt(2);
    }

    /** Presses Calculate as the panel's buttons do; the trial check has disabled the button itself. */
    private static List<String> calculate() throws Exception {
        // Calling actionPerformed bypasses the disabled button, and the returned list holds the
        // messages this call showed.
        return Gui.run(() -> panel.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "")));
    }

    /** Goes to mode 1 and fills in the date and the amount. */
    private static List<String> calculate(String date, String amount) throws Exception {
        // Runs two calculations. The first follows the restart and a click on the first radio. The
        // second runs after the first date and number fields are filled on the event thread. Only
        // the second's messages are returned.
        Gui.run(PresentValuePanel::restartCalculation);
        Gui.edt(() -> Gui.find(panel, JRadioButton.class).get(0).doClick());
        calculate();
        Gui.edt(() -> {
            Gui.find(panel, JRadioButton.class).get(0).doClick();
            Gui.find(panel, DateField.class).get(0).setText(date);
            Gui.find(panel, NumberField.class).get(0).setText(amount);
        });
        return calculate();
    }

    @Test
    public void theTrialCheckReportsTheLicenceAndDisablesEveryButtonThatCalculates() throws Exception {
        assertEquals(1, trialMessages.size());
        // Passing the field name as the assertion message names any button still enabled.
        for (String button : new String[]{"calcButton", "helpButton", "backButton"}) {
            assertFalse(button, ((JButton) Gui.field(PresentValuePanel.class, button)).isEnabled());
        }
    }

    @Test
    public void monthlyDueDatesKeepTheDayOfTheFirstDate() {
        CashFlowModel model = new CashFlowModel();
        model.setAmount(new Amount(12, Frequency.MONTH, App.getSettings()));
        // A start on the 31st stepping monthly must reach the 31st of the third month, not a day
        // clipped by the shorter month in between.
        model.setStartDate(new GregorianCalendar(2026, Calendar.JANUARY, 31).getTime());
        model.setCount(3);
        String last = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new GregorianCalendar(2026, Calendar.MARCH, 31).getTime());
        assertTrue(model.describe(), model.describe().contains(" - " + last + ": "));
    }

    @Test
    public void calculateInModeOneShowsTheScheduleOfTheAmountUpToTheRecordsEnd() throws Exception {
        Date date = new Date();
        // Formatting and reparsing today's date keeps only what the formatter shows, so the day
        // count starts from the same day the field will hold.
        String text = DateFormats.createFormatter().format(date);
        Calendar first = Calendar.getInstance();
        first.setTime(DateFormats.createFormatter().parse(text));
        // Counts days to the fixed end with both ends included: if the end is 14 days ahead, days
        // is 15, so the message starts " 15 x 12, " and ends with 180.
        long days = ChronoUnit.DAYS.between(LocalDate.of(first.get(Calendar.YEAR), first.get(Calendar.MONTH) + 1,
                first.get(Calendar.DAY_OF_MONTH)), LocalDate.of(2026, 1, 15)) + 1;
        NumberFormat format = NumberFormat.getNumberInstance();
        List<String> messages = calculate(text, "12");
        assertEquals(1, messages.size());
        assertTrue(messages.get(0), messages.get(0).startsWith(" " + days + " x 12, "));
        assertTrue(messages.get(0), messages.get(0).endsWith(": " + format.format(days * 12.0)));
        // A different amount must give different messages.
        assertNotEquals(messages, calculate(text, "13"));
    }

    @Test
    public void anEmptyOrMalformedDateIsRefused() throws Exception {
        // Each refused date gives exactly one message, and the panel still has a single date field
        // afterwards.
        assertEquals(1, calculate("", "12").size());
        assertEquals(1, calculate("not a date", "12").size());
        Gui.edt(() -> assertEquals(1, Gui.find(panel, DateField.class).size()));
    }

    @Test
    public void validateAnswersANoticeForValuesThatDoNotFitTheRecord() {
        Session record = App.getDocument().getRecords().get(0);
        CashFlowModel model = new CashFlowModel();
        model.setSession(record);
        model.setAmount(new Amount(12, Frequency.MONTH, App.getSettings()));
        // Without a start date the model reports one problem; setting the record's own start
        // clears it.
        assertEquals(1, model.validate(record).size());
        model.setStartDate((Date) record.getField(Session.START));
        assertTrue(model.validate(record).isEmpty());
        assertTrue(model.describe().startsWith("1 x 12, "));
        // A start a year past the record's end is reported again.
        model.setStartDate(Frequency.YEAR.next(record.getEnd(), 1));
        assertEquals(1, model.validate(record).size());
        model.setStartDate((Date) record.getField(Session.START));
        // An end past the record's end still describes with the given count, here 3 x 12.
        model.setEndDate(Frequency.YEAR.next(record.getEnd(), 1));
        model.setCount(3);
        assertTrue(model.describe().startsWith("3 x 12, "));
    }
}
