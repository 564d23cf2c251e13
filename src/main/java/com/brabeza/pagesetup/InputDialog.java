/*
 * Modal, lazily created single dialog that asks for a line of text and hands the outcome back
 * through static fields. show stores the two flags, builds the dialog on first use, and blocks in
 * setVisible until a button hides it; callers then read result and getInput. Buttons are told
 * apart by their localized label, used both as text and action command, so actionPerformed
 * compares each command with the label constants. Two buttons open a browser, one pastes from the
 * system clipboard into the field, and two hide the dialog.
 */
package com.brabeza.pagesetup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputDialog extends JDialog implements ActionListener {

    /**
     * show does not reset it, so it keeps the value from the last button that set it; closing the
     * window leaves it unchanged too.
     */
    public static int result = JOptionPane.CANCEL_OPTION;

    /**
     * Created once; later calls to show reuse it, so the UI built by the first call persists.
     */
    private static InputDialog instance = null;
    private static String[] messages = {
            // 0
            decodeString(decodeChars(""))
            // 1
            , decodeString(decodeChars(""))
            // 2
            , decodeString(decodeChars(""))
            // 3
            , decodeString(decodeChars(""))
            // 4
            , decodeString(decodeChars(""))
            // 5
            , decodeString(decodeChars(""))
            // 6
            , decodeString(decodeChars(""))
            // 7
            , decodeString(decodeChars(""))
            // 8
            , decodeString(decodeChars(""))
            // 9
            , decodeString(decodeChars(""))
            // 10
            , decodeString(decodeChars(""))
            // 11
            , decodeString(decodeChars(""))
    };

    /**
     * Localized once at class load; these strings double as action commands, so two equal labels
     * would send both buttons to the first matching branch.
     */
    private static final String okLabel = Strings.localize(decodeString(decodeChars("")));
    private static final String cancelLabel = Strings.localize(decodeString(decodeChars("")));
    private static final String pasteLabel = Strings.localize(decodeString(decodeChars("")));
    private static final String clearLabel = Strings.localize(decodeString(decodeChars("")));
    private static final String helpLabel = Strings.localize(decodeString(decodeChars("")));

    private static JPanel panel = null;
    private static JTextField textField = null;
    private static JLabel warningLabel = null;
    /**
     * Only the cancelLabel branch updates it, with the trimmed field text; it persists between
     * shows.
     */
    private static String input = "";
    private static boolean showWarning = false;
    /**
     * Read by the okLabel branch: when false, a warning message is shown before the dialog hides.
     */
    private static boolean allowEmpty = false;

    public static String getInput() {
        return input;
    }

    private InputDialog(Frame frame) {
        super(frame);
        buildUi();
        pack();
        // Hiding instead of disposing keeps the single instance reusable.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    /**
     * Blocks until the dialog is hidden, because it is modal.
     */
    public static void show(Component parent, boolean showWarning, boolean allowEmpty) {
        int debugFlag = Config.debugFlag;
        Frame frame = JOptionPane.getFrameForComponent(parent);

        InputDialog.showWarning = showWarning;
        InputDialog.allowEmpty = allowEmpty;

        // buildUi reads showWarning only on this first creation, so the warning label exists only
        // if the first call asked for it.
        if (instance == null) {
            instance = new InputDialog(frame);
        }
        // Removal is one-way: once the label is dropped, a later call with showWarning true does
        // not restore it.
        if (warningLabel != null) {
            if (!showWarning) {
                panel.remove(warningLabel);
                warningLabel = null;
                instance.pack();
            }
        }
        instance.setLocationRelativeTo(frame);
        instance.setVisible(true);

        // Runs only after the modal dialog closes; a nonzero debug flag flips App.countEnabled.
        if (debugFlag != 0) App.countEnabled = !App.countEnabled;
    }

    private void buildUi() {
        // Being modal is what makes setVisible(true) in show block until a button hides the
        // dialog.
        setModal(true);
        setResizable(false);

        // buttons
        JButton okButton = createButton(okLabel);
        JButton cancelButton = createButton(cancelLabel);
        JButton pasteButton = createButton(pasteLabel);
        JButton helpButton = createButton(helpLabel);
        JButton clearButton = createButton(clearLabel);

        // text field
        textField = new JTextField();

        // labels
        JLabel promptLabel = new JLabel(Strings.localize(messages[5]));

        // panel
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Depends on show having set showWarning before the constructor runs.
        if (showWarning) {
            warningLabel = new JLabel(Strings.localize(messages[7]));
            panel.add(warningLabel);
        }
        panel.add(promptLabel);
        panel.add(textField);

        // button panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(pasteButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(helpButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(clearButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);

        // container
        Container contentPane = getContentPane();
        // BoxLayout ignores the string constraints passed to add, so only the order of addition
        // sets the layout.
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.add(panel, messages[4]);
        contentPane.add(buttonPanel, messages[8]);

        // Enter activates the button labelled cancelLabel, which is the one that stores the text
        // and sets result to 1.
        getRootPane().setDefaultButton(cancelButton);
        // Adding panel again first removes it from the content pane, so it moves after buttonPanel
        // and shows below the buttons.
        getContentPane().add(panel, messages[4]);
        setTitle(Strings.localize(messages[6]));
    }

    private JButton createButton(String label) {
        JButton button = new JButton(label);
        // The label is the action command that actionPerformed matches on.
        button.setActionCommand(label);
        button.addActionListener(this);
        return button;
    }

    public void actionPerformed(ActionEvent e) {
        // With debugFlag zero each matched branch returns at once; when nonzero, control falls
        // through to the later label checks.
        int debugFlag = Config.debugFlag;

        String command = e.getActionCommand();

        // The okLabel button warns when empty input is not allowed, sets result to CANCEL_OPTION
        // and hides the dialog without reading the field.
        if (command.equals(okLabel)) {
            if (!allowEmpty) {
                Messages.showMessage(Messages.WARNING, messages[10]);
            }
            result = JOptionPane.CANCEL_OPTION;
            setVisible(false);
            if (debugFlag == 0) return;
        }
        if (command.equals(cancelLabel)) {
            input = textField.getText().trim();
            result = 1;
            setVisible(false);
            if (debugFlag == 0) return;
        }
        if (command.equals(helpLabel)) {
            UiEnvironment.openBrowser(Strings.localize(messages[9]));
            if (debugFlag == 0) return;
        }
        if (command.equals(clearLabel)) {
            UiEnvironment.openBrowser(Strings.localize(messages[11]));
            if (debugFlag == 0) return;
        }
        if (command.equals(pasteLabel)) {
            pasteFromClipboard();
        }
    }

    private void pasteFromClipboard() {
        // Clipboard.getContents returns null when the clipboard is empty; the resulting
        // NullPointerException falls to the last catch, as does a ClassCastException or any other
        // runtime failure.
        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable transferable = clipboard.getContents(this);
            String content = (String) transferable.getTransferData(DataFlavor.stringFlavor);
            if (null != content) {
                // The field gets the trimmed text, but the info message appends the untrimmed
                // content.
                textField.setText(content.trim());
                Messages.info(messages[2] + content);
            }
        } catch (UnsupportedFlavorException ufe) {
            Messages.showMessage(Messages.WARNING, messages[0]);
        } catch (IOException ioe) {
            Messages.error(messages[3] + ioe.getMessage());
        } catch (Exception e) {
            Messages.error(messages[1] + e.getMessage());
        }
    }

    // Strings shorter than two characters get an extra XOR on their first character
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        char[] arr = chars;
        // Only single-character strings get the extra XOR with 0x56; empty and longer arrays pass
        // through unchanged.
        boolean cont = arr.length == 1;

        if (!cont) return chars;

        arr[0] ^= 0x56;

        return chars;
    }

    // XORs every character with a repeating five-character key
    private static String decodeString(char[] chrs) {
        // Changes the array in place and interns the result; key position is i % 5, so the sixth
        // character reuses the first key character.
        char[] chars = chrs;

        int start = 0;
        int end = chars.length;

        int i = start;

        boolean cont = i <= end - 1;

        while (cont) {
            chars[i] ^= "Ug\033lV".charAt(i % 5);
            i++;

            cont = i <= end - 1;
        }

        return (new String(chars)).intern();
    }
}
