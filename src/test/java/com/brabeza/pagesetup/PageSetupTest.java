/*
 * Drives the page setup dialog through its apply, apply-and-refresh and revert listeners, using
 * one dialog that the class setup builds and shows and every test reuses. Margin fields are filled
 * on the event thread, a listener is then called directly with a null event, and results are read
 * back from the dialog's getters and from SettingsStore. Every page setup key used here is the
 * empty string, so all of them share one store entry, and each test sets that entry before showing
 * the dialog. The visibility of the dialog's frame shows whether an action closed the dialog or
 * kept it open.
 */
package com.brabeza.pagesetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

public class PageSetupTest {
    private static PageSetupDialog dialog;
    private static List<String> openMessages;

    @BeforeClass
    public static void open() throws Exception {
        Gui.start(null);
        openMessages = Gui.run(() -> {
            dialog = new PageSetupDialog();
            dialog.showDialog(App.mainFrame);
        });
    }

    /**
     * Puts the four margins in as text and selects landscape on the event thread; the text is
     * parsed only when a listener runs.
     */
    private static void enter(String left, String top, String right, String bottom) throws Exception {
        Gui.edt(() -> {
            dialog.leftMarginField.setText(left);
            dialog.topMarginField.setText(top);
            dialog.rightMarginField.setText(right);
            dialog.bottomMarginField.setText(bottom);
            dialog.landscapeRadio.setSelected(true);
        });
    }

    private static boolean showing() throws Exception {
        boolean[] showing = new boolean[1];
        // The margin field's top-level ancestor is the frame the dialog shows in, and its
        // visibility is read on the event thread.
        Gui.edt(() -> showing[0] = ((JFrame) dialog.leftMarginField.getTopLevelAncestor()).isVisible());
        return showing[0];
    }

    @Test
    public void opensWithTheEmptyPaperListAndReportsIt() throws Exception {
        assertFalse(openMessages.isEmpty());
        // Each showing raises at least one option pane, and the paper combo stays empty.
        assertFalse(Gui.run(() -> dialog.showDialog(App.mainFrame)).isEmpty());
        assertTrue(showing());
        Gui.edt(() -> assertEquals(0, dialog.paperSizeCombo.getItemCount()));
    }

    @Test
    public void applyComputesAndStoresMarginsAndPrintableArea() throws Exception {
        SettingsStore.setProperty("", "0");
        Gui.run(() -> dialog.showDialog(App.mainFrame));
        enter("1", "1", "0.5", "0.5");
        Gui.run(() -> new PageSetupDialog.ApplyActionListener(dialog).actionPerformed(null));
        // Margins are typed in inches and kept in points, so 1 inch times 72 gives 72.0.
        assertEquals(72.0, dialog.getLeftMargin(), 0.0);
        assertEquals(72.0, dialog.getTopMargin(), 0.0);
        assertEquals(0.0, dialog.getPrintableWidth(), 0.0);
        // every page setup key is blank, so the store holds the value written last: the paper index
        assertEquals("-1", SettingsStore.getProperty(""));
        assertFalse(showing());
    }

    @Test
    public void aMarginThatIsNotANumberKeepsTheStoredValues() throws Exception {
        SettingsStore.setProperty("", "7");
        Gui.run(() -> dialog.showDialog(App.mainFrame));
        // The left margin shown is the stored 7, read back unchanged.
        assertEquals(7.0, dialog.getLeftMargin(), 0.0);
        enter("abc", "1", "0.5", "0.5");
        // A left margin that is not a number raises exactly one option pane, leaves the store at 7
        // and keeps the dialog open.
        List<String> messages = Gui.run(() -> new PageSetupDialog.ApplyActionListener(dialog).actionPerformed(null));
        assertEquals(1, messages.size());
        assertEquals("7", SettingsStore.getProperty(""));
        assertTrue(showing());
    }

    @Test
    public void cancelAfterPreviewRestoresTheStateSavedWhenShownAndInTheStore() throws Exception {
        SettingsStore.setProperty("", "7");
        Gui.run(() -> dialog.showDialog(App.mainFrame));
        enter("2", "1", "0.5", "0.5");
        Gui.run(() -> new PageSetupDialog.ApplyRefreshActionListener(dialog).actionPerformed(null));
        // Apply-and-refresh turns 2 inches into 144.0 points. Revert then brings back the 7 saved
        // at showing time and closes the dialog, and a later showing still reads 7 from the store.
        assertEquals(144.0, dialog.getLeftMargin(), 0.0);
        Gui.run(() -> new PageSetupDialog.RevertActionListener(dialog).actionPerformed(null));
        assertEquals(7.0, dialog.getLeftMargin(), 0.0);
        assertFalse(showing());
        Gui.run(() -> dialog.showDialog(App.mainFrame));
        assertEquals(7.0, dialog.getLeftMargin(), 0.0);
    }
}
