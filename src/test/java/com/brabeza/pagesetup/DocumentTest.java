/*
 * Tests opening, saving, refusing and closing records documents through the running app. The first
 * record's summary is replaced with text that has surrounding spaces and line breaks. A @Before
 * hook reloads the original file before each test, so a save or a failed load in one test does not
 * carry over to the next.
 */
package com.brabeza.pagesetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.Session;

public class DocumentTest {
    private static App app;
    private static String path;
    /**
     * The leading and trailing spaces and newlines check that saving and reloading keep the
     * summary exactly as written.
     */
    private static final String SUMMARY = "  two\n  lines  \n";

    @BeforeClass
    public static void start() throws Exception {
        path = Gui.document(Gui.PLAN.replace("Agreed.", SUMMARY), Gui.BUILD, Gui.TEST);
        app = Gui.start(path);
    }

    @Before
    public void open() throws Exception {
        Gui.run(() -> App.reload(path));
    }

    private static String titles() throws Exception {
        StringBuilder titles = new StringBuilder();
        Gui.edt(() -> {
            for (int row = 0; row < app.mainPanel.table.getRowCount(); row++) {
                titles.append(app.mainPanel.data.getRow(row).getField(Session.TITLE)).append(' ');
            }
        });
        return titles.toString();
    }

    @Test
    public void saveAsThenOpenGivesTheSameRecordsAndTheyStillShow() throws Exception {
        File target = new File(Files.createTempDirectory("saved").toFile(), "copy.xml");
        String before = titles();
        // The second argument acts on the save dialog: it picks the target file and approves it.
        Gui.run(UiEnvironment::saveDocumentAs, dialog -> {
            JFileChooser chooser = Gui.find(dialog, JFileChooser.class).get(0);
            chooser.setSelectedFile(target);
            chooser.approveSelection();
        });
        assertTrue(target.isFile());
        Gui.run(() -> App.reload(target.getPath()));
        assertEquals(target.getPath(), App.getDocument().getPath());
        // Checks both the expected order of titles and that it matches the titles shown before
        // saving.
        assertEquals("Plan Build Test ", titles());
        assertEquals(before, titles());
        assertEquals(SUMMARY, App.getDocument().getRecords().get(0).getRecordSet().getSummary());
        // An empty message list means that selecting row 1 after the reload showed no error.
        assertTrue(Gui.run(() -> app.mainPanel.table.setRowSelectionInterval(1, 1)).isEmpty());
        assertEquals("Build", App.getCurrent().getText());
        assertEquals("Build", ((JLabel) Gui.details("titleLabel")).getText());
        assertEquals("5000.0", ((JLabel) Gui.details("budgetLabel")).getText());
    }

    @Test
    public void saveOrSaveAsThatCannotWriteShowsTheError() throws Exception {
        // The missing subdirectory makes the write fail; one message and the unchanged document
        // path show that the save was refused.
        File target = new File(Files.createTempDirectory("saved").toFile(), "missing/copy.xml");
        List<String> messages = Gui.run(UiEnvironment::saveDocumentAs, dialog -> {
            JFileChooser chooser = Gui.find(dialog, JFileChooser.class).get(0);
            chooser.setSelectedFile(target);
            chooser.approveSelection();
        });
        assertEquals(1, messages.size());
        assertEquals(path, App.getDocument().getPath());
        String blocked = Gui.document(Gui.PLAN);
        Gui.run(() -> App.reload(blocked));
        // Replacing the opened file with a directory of the same name makes a plain save fail too.
        assertTrue(new File(blocked).delete() && new File(blocked).mkdir());
        assertEquals(1, Gui.run(app::save).size());
    }

    @Test
    public void aFileThatIsNotADocumentIsRefused() throws Exception {
        File html = File.createTempFile("page", ".xml");
        Files.write(html.toPath(), "<html><body/></html>".getBytes(StandardCharsets.UTF_8));
        // Putting a word in place of the start time gives a document whose record cannot be read.
        String badRecord = Gui.document(Gui.PLAN.replace("2026-01-05 09:00", "soon"));
        for (String path : new String[]{html.getPath(), badRecord}) {
            List<String> messages = Gui.run(() -> App.reload(path));
            assertEquals(1, messages.size());
            assertTrue(messages.get(0).contains("not a records document"));
            // A refused file leaves the three rows that were loaded before it in place.
            assertEquals(3, app.mainPanel.table.getRowCount());
        }
    }

    @Test
    public void closeEmptiesTheWindow() throws Exception {
        // Runs the close action directly with a null event.
        Gui.run(() -> new CloseAction(app, "", null).actionPerformed(null));
        assertNull(App.getDocument());
        assertEquals(0, app.mainPanel.table.getRowCount());
        assertEquals("", App.getCurrent().getText());
    }
}
