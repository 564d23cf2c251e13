/*
 * Asks the user for a date or a number in a modal prompt, checks the typed text with a verifier,
 * and keeps the outcome in static fields for the caller to read once the modal call returns. A
 * single dialog instance is created lazily by show, which resets the result to cancel and rebuilds
 * the whole content pane on every call before making it visible. Button presses reach
 * actionPerformed, which records the text, parses it as a date in date mode with the formatter
 * made during layout, and hides the dialog so the caller's blocked call resumes. The getters
 * reflect only the latest showing.
 */
package com.brabeza.pagesetup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ValueInputDialog extends JDialog implements ActionListener {
    /**
     * Reused across calls, so its owner frame is the one found on the first call; later components
     * passed to show do not change it.
     */
    private static ValueInputDialog dialog = null;
    private static ColumnField mode = ColumnField.DATE;
    private static JTextField input;
    private static String enteredText = "";
    private static SimpleDateFormat dateFormat;
    private static Date parsedDate = null;
    private static final String cancelLabel;
    private static final String okLabel;
    private static int resultCode;                              // 1 == OK, 2 == Cancel
    /**
     * Entries 0 and 1 are used as they stand around the label hint, 2, 3, 4 and 7 are looked up
     * through Strings.get, and 5 and 6 are passed as layout constraints.
     */
    private static String texts[] = new String[]{
            xorToString(xorToChars("")),               // 0
            xorToString(xorToChars("")),               // 1
            xorToString(xorToChars("")),               // 2
            xorToString(xorToChars("")),               // 3
            xorToString(xorToChars("")),               // 4
            xorToString(xorToChars("")),               // 5
            xorToString(xorToChars("")),               // 6
            xorToString(xorToChars("")),               // 7
    };

    public ValueInputDialog(Frame frame) {
        super(frame, "", true);
    }

    /**
     * Show the dialog
     *
     * @param component           any component - just needed to find out the parent frame
     * @param modeIfDateOrNumeric input mode - ColumnField.DATE or NUMBER
     */
    public static void show(Component component, ColumnField modeIfDateOrNumeric) {
        Frame frame = JOptionPane.getFrameForComponent(component);

        // create dialog, if not done yet
        if (dialog == null) dialog = new ValueInputDialog(frame);
        // Defaulting to cancel means closing the window without pressing a button reads as cancel.
        mode = modeIfDateOrNumeric;
        resultCode = 2;
        // buildLayout ends with setVisible(true), which blocks on a modal dialog until
        // actionPerformed hides it.
        buildLayout();
    }

    /**
     * Dereferences dialog, so it needs show to have created it first.
     */
    public static void buildLayout() {
        // Clearing first stops controls from earlier calls piling up; the field and its verifier
        // are new each time.
        dialog.getContentPane().removeAll();

        dialog.setModal(true);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20)); // top,left,bottom,right
        buttonPanel.add(Box.createHorizontalGlue());
        JButton okButton = createButton(okLabel);
        JButton cancelButton = createButton(cancelLabel);
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);


        input = new JTextField(10);
        input.setMaximumSize(new Dimension(60, 18));
        JLabel label = new JLabel();
        String textFormat;
        // Cleared so a date from an earlier call does not outlive a cancel or a number entry.
        parsedDate = null;
        switch (mode) {
            case DATE:
                dialog.setTitle(Strings.get(texts[7]));
                // verifier
                input.setInputVerifier(new DateVerifier());
                // date format
                dateFormat = DateFormats.createFormatter();
                textFormat = dateFormat.toPattern().toUpperCase();
                label.setText(Strings.get(texts[2]) + texts[1] + textFormat + texts[0]);
                // with the flag set, the number setup below runs as well
                if (!FilterPanel.controlFlag)
                    break;
            case NUMBER:
                dialog.setTitle(Strings.get(texts[4]));
                // verifier
                input.setInputVerifier(new NumberVerifier());
                // number format
                NumberFormat numberFormat = App.getInstance().getNumberFormat();
                textFormat = "";
                if (numberFormat != null) {
                    // Formatting 1.0 and keeping the first character gives the hint, e.g. "1.00"
                    // yields "1"; with no format the hint stays empty.
                    String numberInFormat = numberFormat.format(1d);
                    textFormat = numberInFormat.substring(0, 1);
                }
                label.setText(Strings.get(texts[3]) + texts[1] + textFormat + texts[0]);
                break;
        }
        label.setFont(new Font(label.getFont().getName(), Font.PLAIN, label.getFont().getSize() + 2));

        FormPanel formPanel = new FormPanel(new Dimension(190, 30), 0, 5);
        formPanel.add(label);
        formPanel.addFiller(Box.createHorizontalGlue());
        formPanel.add(input);

        Container panel = dialog.getContentPane();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(Box.createRigidArea(new Dimension(0, 30)));
        // BoxLayout ignores these constraints, so the order of the add calls alone decides
        // placement.
        panel.add(formPanel, texts[6]);
        panel.add(buttonPanel, texts[5]);

        // Sized by hand rather than packed, so longer label texts can be cut off.
        dialog.setSize(200, 90);
        dialog.setLocationRelativeTo(dialog.getOwner());    // set location relative to owner
        dialog.setResizable(false);
        // Pressing Enter in the field triggers OK.
        dialog.getRootPane().setDefaultButton(okButton);

        // show dialog
        dialog.setVisible(true);
    }


    private static JButton createButton(String option) {
        JButton button = new JButton(option);
        // The command equals the label, which is how actionPerformed tells the buttons apart.
        button.setActionCommand(option);
        button.addActionListener(dialog);
        return button;
    }

    /**
     * When FilterPanel.controlFlag is set, the cancel branch goes on to the OK check and the date
     * case runs the number case too.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals(cancelLabel)) {
            resultCode = 2;
            setVisible(false);
            if (!FilterPanel.controlFlag)
                return;
        }
        if (command.equals(okLabel)) {
            // Stored for both modes; number text is not parsed here, so callers get the raw
            // string.
            enteredText = input.getText();
            switch (mode) {
                case DATE:
                    // Null when the text does not parse.
                    parsedDate = parseDate(enteredText);
                    resultCode = 1;
                    setVisible(false);
                    if (!FilterPanel.controlFlag)
                        return;
                case NUMBER:
                    resultCode = 1;
                    setVisible(false);
            }
        }
    }

    private static Date parseDate(String input) {
        Date result;
        try {
            // Uses the formatter from the last date layout; DateFormat.parse reads from the start
            // and may accept text with trailing characters.
            result = dateFormat.parse(input);
        } catch (ParseException pe) {
            result = null;
        }
        return result;
    }

    public static int getResultCode() {
        return resultCode;
    }

    public static String getEnteredText() {
        return enteredText;
    }

    public static Date getParsedDate() {
        return parsedDate;
    }

    static {
        // Both labels are fetched once, when the class initializes.
        cancelLabel = Strings.get(xorToString(xorToChars("")));

        okLabel = Strings.get(xorToString(xorToChars("")));
        resultCode = 2;
    }

    private static char[] xorToChars(String input) {
        char[] chars = input.toCharArray();
        // single-character strings carry an extra mask
        if (chars.length == 1) {
            // Masks a single-character input once more before xorToString applies its own pass.
            chars[0] ^= 0x46;
        }
        return chars;
    }

    private static String xorToString(char[] input) {
        for (int i = 0; i < input.length; i++) {
            // Masks each character with one of five values chosen by index modulo 5, e.g. index 6
            // uses 120.
            input[i] ^= (i % 5 == 0 ? 77 : i % 5 == 1 ? 120 : i % 5 == 2 ? 13 : i % 5 == 3 ? 88 : 70);
        }
        // Interning lets equal texts share one instance.
        return new String(input).intern();
    }
}
