/*
 * Exercises the toolbar, the two view buttons and the period grouping against one program opened
 * on the three sample records. Toolbar buttons are found by their text and clicked inside Gui.run,
 * so any option pane they raise is closed and any other dialog fails the test. The view test
 * relies on App.dataSource following whichever view is shown, and on the two buttons swapping
 * bevel and empty borders. The grouping test builds its own entry table and needs no window.
 */
package com.brabeza.pagesetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    private static App app;

    @BeforeClass
    public static void start() throws Exception {
        app = Gui.start(Gui.document(Gui.PLAN, Gui.BUILD, Gui.TEST));
    }

    /**
     * Clicks every toolbar button whose text matches; if no label matches, nothing is clicked and
     * the following assertion fails.
     */
    private static void press(String text) throws Exception {
        Gui.run(() -> {
            for (JButton button : Gui.find(app.menuBuilder.toolBar, JButton.class)) {
                if (button.getText().equals(text)) {
                    button.doClick();
                }
            }
        });
    }

    /**
     * True only when every menu on the bar has the given enabled state, so one menu out of step
     * makes it false.
     */
    private static boolean menusEnabled(boolean enabled) {
        for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
            if (app.getJMenuBar().getMenu(i).isEnabled() != enabled) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void disableAllGreysEveryMenuAndEnableAllBringsThemBack() throws Exception {
        press("Disable all");
        assertTrue(menusEnabled(false));
        press("Enable all");
        assertTrue(menusEnabled(true));
    }

    @Test
    public void theViewButtonsSwitchViewDataSourceAndBorders() throws Exception {
        MenuBuilder menu = app.menuBuilder;
        Gui.run(menu.secondaryButton::doClick);
        assertSame(app.mainPanel.documentPanel, App.dataSource);
        assertTrue(app.mainPanel.documentPanel.isShowing());
        // One marker for each of the three records in the opened document.
        assertEquals(3, app.mainPanel.documentPanel.getView().markers.size());
        assertTrue(menu.secondaryButton.getBorder() instanceof BevelBorder);
        assertTrue(menu.primaryButton.getBorder() instanceof EmptyBorder);
        Gui.run(menu.primaryButton::doClick);
        assertSame(app.mainPanel.data, App.dataSource);
        assertTrue(app.mainPanel.table.isShowing());
        assertTrue(menu.primaryButton.getBorder() instanceof BevelBorder);
        assertTrue(menu.secondaryButton.getBorder() instanceof EmptyBorder);
    }

    /**
     * Keys are millisecond time strings. The one-element entry sits firstHour hours after ten
     * o'clock on the day returned by getPeriodCalendar, and the two-element entry sits secondHour
     * hours after it; for example, 24 and 27 give ten and one o'clock on the next day.
     */
    private static HashMap entries(int firstHour, int secondHour) {
        GregorianCalendar day = GroupingBase.getPeriodCalendar(7, System.currentTimeMillis(), new GregorianCalendar());
        day.set(Calendar.HOUR_OF_DAY, 10);
        HashMap table = new HashMap();
        Entry small = new Entry();
        small.add("a");
        Entry large = new Entry();
        large.add("a");
        large.add("b");
        day.add(Calendar.HOUR_OF_DAY, firstHour);
        table.put(Long.toString(day.getTimeInMillis()), small);
        day.add(Calendar.HOUR_OF_DAY, secondHour - firstHour);
        table.put(Long.toString(day.getTimeInMillis()), large);
        return table;
    }

    @Test
    public void groupByPeriodKeepsTheLargerEntryOfAWeekOrADayAndEachDaysEntry() {
        // Hours 24 and 120 are four days apart, yet grouping 2 merges them into one group that
        // holds the two-element entry.
        HashMap week = PeriodGrouper.groupByPeriod(entries(24, 120), 2);
        assertEquals(1, week.size());
        assertEquals(2, ((Entry) week.values().iterator().next()).size());
        // Hours 24 and 27 fall on the same day, so grouping 0 keeps one group with the larger
        // entry; 24 and 48 are a day apart and stay as two groups.
        HashMap day = PeriodGrouper.groupByPeriod(entries(24, 27), 0);
        assertEquals(1, day.size());
        assertEquals(2, ((Entry) day.values().iterator().next()).size());
        assertEquals(2, PeriodGrouper.groupByPeriod(entries(24, 48), 0).size());
    }
}
