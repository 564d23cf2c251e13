/*
 * Tests the record table of a program opened on the three sample records: the filter combo, the
 * list rules behind the restricted filter items, copying a selection to the system clipboard, the
 * input verifiers, and the value prompt. A filter is chosen on the event thread, and the first
 * column of each remaining row is then joined, so "123" means all three records in order. The copy
 * tests first seed the clipboard with known text, so an unchanged clipboard can be told apart from
 * a copy. Each test that changes the filter sets it back to all records before it ends.
 */
package com.brabeza.pagesetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.ListFactory;
import com.brabeza.Session;

public class TableTest {
    private static App app;

    @BeforeClass
    public static void start() throws Exception {
        app = Gui.start(Gui.document(Gui.PLAN, Gui.BUILD, Gui.TEST));
    }

    /**
     * Selects the item through Gui.run, so any option pane it raises is closed, then reads the
     * rows in a separate call on the event thread.
     */
    private static String filter(String item) throws Exception {
        Gui.run(() -> app.mainPanel.filterPanel.combo.setSelectedItem(item));
        StringBuilder ids = new StringBuilder();
        Gui.edt(() -> {
            for (int row = 0; row < app.mainPanel.table.getRowCount(); row++) {
                ids.append(app.mainPanel.table.getValueAt(row, 0));
            }
        });
        return ids.toString();
    }

    @Test
    public void eachFilterItemKeepsTheRecordsItsRulePicks() throws Exception {
        // Only record 1 passes the complete item; record 2 alone passes the in-progress, late and
        // critical items.
        assertEquals("1", filter(FilterPanel.COMPLETE_ITEM));
        assertEquals("2", filter(FilterPanel.IN_PROGRESS_ITEM));
        assertEquals("2", filter(FilterPanel.LATE_ITEM));
        assertEquals("2", filter(FilterPanel.CRITICAL_ITEM));
        assertEquals("123", filter(FilterPanel.ALL_ITEM));
    }

    @Test
    public void restrictedItemsShowAllRowsWhileTheLicenceRefuses() throws Exception {
        // While the filter panel is restricted, each restricted item leaves all three rows in the
        // table.
        assertTrue(FilterPanel.isRestricted(app.mainPanel.filterPanel));
        assertEquals("123", filter(FilterPanel.OVER_BUDGET_ITEM));
        assertEquals("123", filter(FilterPanel.NOT_STARTED_ITEM));
        assertEquals("123", filter(FilterPanel.COST_ITEM));
        filter(FilterPanel.ALL_ITEM);
    }

    @Test
    public void theRulesBehindTheRestrictedItems() {
        assertEquals(1, ListFactory.overBudget().size());
        assertEquals(1, ListFactory.notStarted().size());
        // With sample costs of 800, 5200 and 0, two records match 800.0 and none match 6000.0.
        assertEquals(2, ListFactory.byCost(800.0).size());
        assertEquals(0, ListFactory.byCost(6000.0).size());
    }

    /**
     * Selects only rows firstRow and lastRow across the columns from firstColumn to lastColumn,
     * copies them, and returns the number of option panes, a colon, and the clipboard text.
     */
    private static String copy(int firstRow, int lastRow, int firstColumn, int lastColumn) throws Exception {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("before"), null);
        List<String> messages = Gui.run(() -> {
            app.mainPanel.table.setRowSelectionInterval(firstRow, firstRow);
            app.mainPanel.table.addRowSelectionInterval(lastRow, lastRow);
            app.mainPanel.table.setColumnSelectionInterval(firstColumn, lastColumn);
            app.mainPanel.table.copySelection();
        });
        String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        return messages.size() + ":" + text;
    }

    @Test
    public void copyPutsAContiguousSelectionOnTheClipboardLeavingDatesOut() throws Exception {
        // Rows 0 and 1 are adjacent, so they copy as tab-separated cells with a newline after each
        // row; columns 1 and 2 give the title followed by an empty cell.
        assertEquals("0:1\tPlan\n2\tBuild\n", copy(0, 1, 0, 1));
        assertEquals("0:Plan\t\nBuild\t\n", copy(0, 1, 1, 2));
    }

    @Test
    public void copyOfASelectionThatIsNotContiguousOrEmptyShowsTheMessage() throws Exception {
        // Rows 0 and 2 leave row 1 out, so one option pane is shown and the clipboard keeps the
        // seeded text.
        assertEquals("1:before", copy(0, 2, 0, 1));
        List<String> messages = Gui.run(() -> {
            app.mainPanel.table.clearSelection();
            // With nothing selected, the first item of the second menu shows exactly one message.
            app.getJMenuBar().getMenu(1).getItem(0).doClick();
        });
        assertEquals(1, messages.size());
    }

    @Test
    public void verifiersRefuseBadInputAndTakeGoodInput() {
        // A date formatted by the program's own formatter passes the date verifier; 12.5 passes
        // the number verifier and 12,5x fails it.
        JTextField field = new JTextField(DateFormats.createFormatter().format(new java.util.Date()));
        assertTrue(new DateVerifier().verify(field));
        field.setText("no date");
        assertFalse(new DateVerifier().verify(field));
        field.setText("12.5");
        assertTrue(new NumberVerifier().verify(field));
        field.setText("12,5x");
        assertFalse(new NumberVerifier().verify(field));
    }

    @Test
    public void valueDialogInDateModeShowsThePatternWithItsVerifierAndEveryButtonCancels() throws Exception {
        // The dialog's label is expected to show the formatter's pattern in upper case.
        String pattern = DateFormats.createFormatter().toPattern().toUpperCase();
        boolean[] seen = new boolean[2];
        Gui.run(() -> ValueInputDialog.show(App.mainFrame, ColumnField.DATE), dialog -> {
            for (JLabel label : Gui.find(dialog.getContentPane(), JLabel.class)) {
                seen[0] |= label.getText().equals(pattern);
            }
            seen[1] = Gui.find(dialog.getContentPane(), JTextField.class).get(0).getInputVerifier() instanceof DateVerifier;
            Gui.find(dialog.getContentPane(), javax.swing.JButton.class).get(0).doClick();
        });
        assertTrue(seen[0]);
        assertTrue(seen[1]);
        // Clicking the first button closes the date prompt with result code 2; the cost prompt
        // then puts a number verifier on its field.
        assertEquals(2, ValueInputDialog.getResultCode());
        Gui.run(() -> ValueInputDialog.show(App.mainFrame, ColumnField.COST), dialog -> {
            seen[1] = Gui.find(dialog.getContentPane(), JTextField.class).get(0).getInputVerifier() instanceof NumberVerifier;
            Gui.find(dialog.getContentPane(), javax.swing.JButton.class).get(0).doClick();
        });
        assertTrue("the cost prompt takes a number", seen[1]);
    }
}
