/*
 * Covers the settings dialog, the settings store and the date format list, with one started
 * program shared by the class. The dialog tests open SettingsDialog.show through Gui.run and do
 * their work in the handler, which runs on the event thread once the dialog is showing. What the
 * handler sees is put into a map and asserted only after Gui.run returns. The store and format
 * tests open no window and work on the empty key, which they reset through loadDefault.
 */
package com.brabeza.pagesetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;

import org.junit.BeforeClass;
import org.junit.Test;

public class SettingsTest {

    @BeforeClass
    public static void start() throws Exception {
        Gui.start(null);
    }

    /**
     * Item counts of every combo in the pane, in component order; the dialog test tells the pages
     * apart by these counts.
     */
    private static List<Integer> comboSizes(java.awt.Container pane) {
        List<Integer> sizes = new ArrayList<>();
        for (JComboBox combo : Gui.find(pane, JComboBox.class)) {
            sizes.add(combo.getItemCount());
        }
        return sizes;
    }

    @Test
    public void dialogOpensOnPageOneSwitchesPagesRefillsTheStartCombosAndEveryButtonCancels() throws Exception {
        Map<String, Object> seen = new TreeMap<>();
        List<String> messages = Gui.run(() -> SettingsDialog.show(App.mainFrame), dialog -> {
            JList sections = Gui.find(dialog, JList.class).get(0);
            seen.put("page", sections.getSelectedIndex());
            seen.put("page one combos", comboSizes(dialog.getContentPane()));
            // Selecting index 2 in the section list switches the content pane to page three.
            sections.setSelectedIndex(2);
            List<Integer> sizes = comboSizes(dialog.getContentPane());
            seen.put("page three combos", sizes);
            // The start combo is the one holding 19 items. After it is emptied, clicking the first
            // radio button must refill it to 19.
            JComboBox start = Gui.find(dialog.getContentPane(), JComboBox.class).get(sizes.indexOf(19));
            start.removeAllItems();
            Gui.find(dialog.getContentPane(), JRadioButton.class).get(0).doClick();
            seen.put("refilled", start.getItemCount());
            // Clicks each plain JButton only while the dialog is still visible, so clicking stops
            // once one of them closes it; subclasses of JButton are skipped.
            for (JButton button : Gui.find(dialog, JButton.class)) {
                if (button.getClass() == JButton.class && dialog.isVisible()) {
                    button.doClick();
                }
            }
            seen.put("visible", dialog.isVisible());
        });
        assertTrue(messages.isEmpty());
        // The dialog opens on the first section, and only page one has a combo with two items.
        assertEquals(0, seen.get("page"));
        assertTrue(((List) seen.get("page one combos")).contains(2));
        assertFalse(((List) seen.get("page three combos")).contains(2));
        assertEquals(19, seen.get("refilled"));
        assertEquals(false, seen.get("visible"));
        assertEquals(2, SettingsDialog.result);
    }

    @Test
    public void closingTheWindowCancelsSoTheDialogShowsAgain() throws Exception {
        int[] shown = new int[1];
        for (int i = 0; i < 2; i++) {
            Gui.run(() -> SettingsDialog.show(App.mainFrame), dialog -> {
                shown[0]++;
                // A window-closing event ends the dialog as a button does; the second pass reaches
                // the handler only if the dialog can show again.
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            });
        }
        assertEquals(2, shown[0]);
        assertEquals(2, SettingsDialog.result);
    }

    @Test
    public void storeGivesBackWhatIsSetRefusesUnknownKeysAndRestoresDefaults() {
        SettingsStore.getProperty("");
        SettingsStore.setProperty("", "12");
        assertEquals("12", SettingsStore.getProperty(""));
        // An unknown key reads as an empty string, and writing to it leaves the empty key's value
        // of 12 unchanged.
        assertEquals("", SettingsStore.getProperty("no such key"));
        SettingsStore.setProperty("no such key", "1");
        assertEquals("12", SettingsStore.getProperty(""));
        SettingsStore.loadDefault("");
        // After loadDefault, the key holds its default, and that default equals defaultCount.
        assertEquals(SettingsStore.defaultFor(""), SettingsStore.getProperty(""));
        assertEquals(SettingsStore.defaultCount, SettingsStore.getProperty(""));
    }

    @Test
    public void dateFormatsFormatAllEntriesAndFindTheirPatterns() {
        SettingsStore.getProperty("");
        SettingsStore.loadDefault("");
        // formatAll gives 19 formatted strings. indexOfFormat maps a pattern from getFormat back
        // to its index under either flag, and gives -1 for a pattern that is not in the list.
        assertEquals(19, DateFormats.formatAll(new Date(), false).size());
        assertEquals(0, DateFormats.indexOfFormat(DateFormats.getFormat(0, false)));
        assertEquals(2, DateFormats.indexOfFormat(DateFormats.getFormat(2, true)));
        assertEquals(-1, DateFormats.indexOfFormat("yyyy-MM-dd"));
    }
}
