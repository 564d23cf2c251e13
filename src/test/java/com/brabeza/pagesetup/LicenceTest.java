/*
 * Checks how the program reacts to licence files and to the register prompt, with one program,
 * started without a document, shared by every test. Each licence case calls validateRegistration
 * on the event thread through Gui.run, which closes each option pane it finds and returns its
 * message, so a test can assert both the refusal and the exact text shown. The home property is
 * the only setting these tests change, and it is put back in a finally block so that later tests
 * see the temporary home again.
 */
package com.brabeza.pagesetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

public class LicenceTest {

    @BeforeClass
    public static void start() throws Exception {
        Gui.start(null);
    }

    /**
     * Runs the registration check with the given corrupt flag, asserts that it refused, and
     * returns the option pane messages. The array carries the result out of the lambda, and it
     * starts as true so that the assertion proves the call set it to false.
     */
    private static List<String> check(boolean corrupt) throws Exception {
        boolean[] valid = {true};
        List<String> messages = Gui.run(() -> valid[0] = UiEnvironment.validateRegistration(corrupt, 0, true));
        assertFalse(valid[0]);
        return messages;
    }

    @Test
    public void aMissingLicenceFileIsReportedAndRefused() throws Exception {
        // With the temporary home holding no licence, false gives the missing-file text and true
        // gives the corrupt-file text, each as the only message.
        assertEquals("[No licence file was found.]", check(false).toString());
        assertEquals("[The licence file is corrupt.]", check(true).toString());
    }

    @Test
    public void aFileWithAKeyIsReportedAsInvalidAndRefused() throws Exception {
        String home = System.getProperty("pagesetup.home");
        File licence = File.createTempFile("licence", ".txt");
        Files.write(licence.toPath(), "ABCD-1234-EFGH".getBytes(StandardCharsets.UTF_8));
        // The home property is set to the path of the file itself, not to a folder; under this
        // setting the check is expected to report the key as not valid.
        System.setProperty("pagesetup.home", licence.getPath());
        try {
            assertEquals("[The licence key is not valid.]", check(false).toString());
        } finally {
            System.setProperty("pagesetup.home", home);
        }
    }

    @Test
    public void anyRegisterButtonEndsWithCancel() throws Exception {
        // The result starts as something other than cancel, so the final assertion shows that the
        // clicked button set it.
        InputDialog.result = 1;
        List<String> messages = Gui.run(() -> InputDialog.show(App.mainFrame, true, false),
                dialog -> Gui.find(dialog.getContentPane(), JButton.class).get(0).doClick());
        assertEquals(1, messages.size());
        assertEquals(JOptionPane.CANCEL_OPTION, InputDialog.result);
    }

    @Test
    public void pathHelpersWorkAsWritten() {
        String s = Strings.separator;
        assertEquals("abc", UiEnvironment.encodeSpaces("a b c"));
        // With true, the parent keeps its trailing separator, so a, b, c.txt gives separator a
        // separator b separator; with false, a, b gives separator a; a bare name gives an empty
        // string.
        assertEquals(s + "a" + s + "b" + s, UiEnvironment.resolveParent(s + "a" + s + "b" + s + "c.txt", true));
        assertEquals(s + "a", UiEnvironment.resolveParent(s + "a" + s + "b", false));
        assertEquals("", UiEnvironment.resolveParent("name", true));
        assertEquals(s + s + s + s, UiEnvironment.getLocalePath());
        assertEquals("", UiEnvironment.getFileName(s + "a" + s + "file.txt"));
    }
}
