/*
 * Checks that the details panel follows the main table's selection, its own two tables and its
 * buttons, on a three-record document titled Plan, Build and Test. Helpers select a main-table
 * row, read the title label, and click a cell of a named details table by dispatching a synthetic
 * MOUSE_CLICKED just inside that cell.
 */
package com.brabeza.pagesetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

public class DetailsTest {
    private static App app;

    @BeforeClass
    public static void start() throws Exception {
        app = Gui.start(Gui.document(Gui.PLAN, Gui.BUILD, Gui.TEST));
    }

    private static void choose(int row) throws Exception {
        Gui.run(() -> {
            // Clearing the selection first makes choosing the row that is already selected still
            // fire a selection change.
            app.mainPanel.table.clearSelection();
            app.mainPanel.table.setRowSelectionInterval(row, row);
        });
    }

    private static String title() throws Exception {
        return ((JLabel) Gui.details("titleLabel")).getText();
    }

    private static void click(String table, int row) throws Exception {
        JTable target = (JTable) Gui.details(table);
        // Fails early if the table has too few rows, instead of clicking empty space.
        assertTrue(target.getRowCount() > row);
        Gui.run(() -> {
            // Column 1 with a 2-pixel inset puts the point inside the cell, so rowAtPoint finds
            // the row; TableMouseListener ignores clicks that land outside the rows.
            Rectangle cell = target.getCellRect(row, 1, true);
            target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_CLICKED, 0, 0,
                    cell.x + 2, cell.y + 2, 1, false));
        });
    }

    @Test
    public void choosingARecordFillsTheLabelsTablesAndSummary() throws Exception {
        choose(0);
        assertEquals("Plan", title());
        assertEquals("1000.0", ((JLabel) Gui.details("budgetLabel")).getText());
        // For Plan the left table is empty and the right table has one row; for Build the left
        // table has one row.
        assertEquals(0, ((JTable) Gui.details("leftScrollPaneTable")).getRowCount());
        assertEquals(1, ((JTable) Gui.details("rightScrollPaneTable")).getRowCount());
        JTabbedPane tabs = (JTabbedPane) Gui.details("tabbedPane");
        // Tab 1 is enabled for Plan and disabled for Build.
        assertTrue(tabs.getComponentAt(1).isEnabled());
        assertEquals(3, tabs.getTabCount());
        choose(1);
        assertEquals("Build", title());
        assertEquals(1, ((JTable) Gui.details("leftScrollPaneTable")).getRowCount());
        assertFalse(tabs.getComponentAt(1).isEnabled());
    }

    @Test
    public void aClickOnTheSecondTableAdoptsTheFollowingRecord() throws Exception {
        choose(1);
        // Clicking Build's single right-hand row makes Test, id 3, both the details record and the
        // data's current record.
        click("rightScrollPaneTable", 0);
        assertEquals("Test", title());
        assertEquals(3, app.mainPanel.data.getRecord().getId());
    }

    @Test
    public void aClickOnTheFirstTableSelectsThatRecordInTheMainWindow() throws Exception {
        choose(1);
        click("leftScrollPaneTable", 0);
        assertEquals("Plan", App.getCurrent().getText());
        assertEquals("Plan", title());
    }

    @Test
    public void theButtonsShowTheRecordBeforeOrAfterAndPostTheNoticeAgain() throws Exception {
        choose(1);
        // From Build, secondButton shows Plan, and the posted notice's request carries its id 1.
        Gui.run(() -> ((JButton) unchecked("secondButton")).doClick());
        assertEquals("Plan", title());
        assertEquals(1, NoticeStore.current().getRequest().options);
        // Two presses of firstButton from Plan reach Test, id 3.
        Gui.run(() -> ((JButton) unchecked("firstButton")).doClick());
        Gui.run(() -> ((JButton) unchecked("firstButton")).doClick());
        assertEquals("Test", title());
        assertEquals(3, NoticeStore.current().getRequest().options);
    }

    @Test
    public void theButtonsOnAnEmptyFilteredTableLeaveTheDetailsAsTheyWere() throws Exception {
        String path = App.getDocument().getPath();
        // This document lacks the complete record, so filtering to complete items leaves the table
        // empty.
        String withoutComplete = Gui.document(Gui.BUILD, Gui.TEST);
        Gui.run(() -> App.reload(withoutComplete));
        try {
            choose(0);
            Gui.run(() -> app.mainPanel.filterPanel.combo.setSelectedItem(FilterPanel.COMPLETE_ITEM));
            assertEquals(0, app.mainPanel.table.getRowCount());
            Gui.run(() -> ((JButton) unchecked("secondButton")).doClick());
            Gui.run(() -> ((JButton) unchecked("firstButton")).doClick());
            // On the empty table, both buttons leave Build's details shown.
            assertEquals("Build", title());
        } finally {
            // Restores the filter and the original document so that later tests start from three
            // rows.
            Gui.run(() -> {
                app.mainPanel.filterPanel.combo.setSelectedItem(FilterPanel.ALL_ITEM);
                App.reload(path);
            });
        }
    }

    /**
     * Turns a checked exception from Gui.details into an AssertionError, so the helper can be used
     * inside the Gui.run lambdas.
     */
    private static Object unchecked(String field) {
        try {
            return Gui.details(field);
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }
}
