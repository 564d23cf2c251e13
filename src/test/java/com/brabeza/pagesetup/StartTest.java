/*
 * Starts the program on the three sample records and, in one pass on the event thread, checks the
 * following: three menus with File first, a result table showing all three rows, the details panel
 * inside the main window, and the look and feel and font the program asks for.
 */
package com.brabeza.pagesetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.UIManager;

import org.junit.Test;

public class StartTest {

    @Test
    public void mainShowsTheWindowWithItsMenusTableAndDetailsAndOpensTheDocument() throws Exception {
        App app = Gui.start(Gui.document(Gui.PLAN, Gui.BUILD, Gui.TEST));
        Gui.edt(() -> {
            assertEquals(3, app.getJMenuBar().getMenuCount());
            assertEquals("File", app.getJMenuBar().getMenu(0).getText());
            assertFalse(Gui.find(app.getContentPane(), ResultTable.class).isEmpty());
            assertSame(app, DetailsPanel.getInstance().getTopLevelAncestor());
            assertEquals(3, app.mainPanel.table.getRowCount());
            assertTrue(app.mainPanel.table.isShowing());
            assertEquals(App.getLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
            assertSame(UiEnvironment.getFont(), app.getFont());
        });
    }
}
