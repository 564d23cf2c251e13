/*
 * Builds a Swing form in which the user first picks one of three calculation types with radio
 * buttons, then fills a form for that type with dates, amounts, a count and a frequency. Those
 * inputs go into a CashFlowModel, and the model's validation result is shown in a message. All
 * widgets and the current mode live in static fields, and the constructor stores the one instance
 * that every static method draws on, so it must run before showMode, restartCalculation or the
 * toggle helpers. Calculate moves from the chooser to a form through showMode, and from a form
 * through submitEntry back to the chooser. Labels and command strings are decoded once when the
 * class loads.
 */
package com.brabeza.pagesetup;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.Amount;
import com.brabeza.Frequency;
import com.brabeza.Session;

/**
 * Acts as its own ActionListener for the Calculate, Back and Help buttons. Every screen is rebuilt
 * in place by clearing and refilling shared row panels rather than switching between prebuilt
 * screens.
 */
public class PresentValuePanel extends RowPanel implements ActionListener {
    public static int defaultMode;

    /**
     * Radio-button and button commands decoded at class load; actionPerformed and submitEntry tell
     * buttons apart by comparing against these exact strings, so a button whose command differs is
     * ignored.
     */
    private static final String firstModeCommand;
    private static final String secondModeCommand;
    private static final String thirdModeCommand;
    private static final String resetCommand;
    private static final String calculateCommand;
    private static final String helpCommand;
    private static final String frequencyFirst;
    private static final String frequencyDefault;
    private static final String frequencyThird;
    private static final String frequencyFourth;
    private static final String frequencyFifth;
    private static final String toggleLabel;
    private static final String toggleAltLabel;

    /**
     * Entry order is the index order that Frequency.fromIndex receives from the combo box, so
     * reordering these entries changes which Frequency each choice produces.
     */
    private static Vector frequencyOptions;

    // Control-flow flag; the branches taken when it is non-zero are never expected to run
    public static int flag;

    /**
     * Texts are looked up by fixed index throughout the class, some passed once more through
     * StringCipher.decode and some used as they are, so inserting or reordering entries changes
     * which message each dialog shows.
     */
    private static String[] messages = {
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars(""))
    };

    static {
        defaultMode = 2;
        // Each constant goes through both private decoding stages and then StringCipher.decode;
        // messages must already be initialised, since it is declared earlier and so filled first.
        firstModeCommand = StringCipher.decode(decodeChars(xorChars("")));
        secondModeCommand = StringCipher.decode(decodeChars(xorChars("")));
        thirdModeCommand = StringCipher.decode(decodeChars(xorChars("")));
        resetCommand = StringCipher.decode(decodeChars(xorChars("")));
        calculateCommand = StringCipher.decode(decodeChars(xorChars("")));
        helpCommand = StringCipher.decode(decodeChars(xorChars("")));
        frequencyFirst = StringCipher.decode(decodeChars(xorChars("")));
        frequencyDefault = StringCipher.decode(decodeChars(xorChars("")));
        frequencyThird = StringCipher.decode(decodeChars(xorChars("")));
        frequencyFourth = StringCipher.decode(decodeChars(xorChars("")));
        frequencyFifth = StringCipher.decode(decodeChars(xorChars("")));
        toggleLabel = StringCipher.decode(decodeChars(xorChars("")));
        toggleAltLabel = StringCipher.decode(decodeChars(xorChars("")));
        // Filled after the frequency strings are decoded so the combo boxes receive final values;
        // frequencyDefault is second, which is the preselected entry in every form.
        frequencyOptions = new Vector();
        frequencyOptions.add(frequencyFirst);
        frequencyOptions.add(frequencyDefault);
        frequencyOptions.add(frequencyThird);
        frequencyOptions.add(frequencyFourth);
        frequencyOptions.add(frequencyFifth);
    }

    /**
     * Set by the constructor; every static method that touches the layout assumes it is non-null.
     */
    private static PresentValuePanel instance = null;
    private static RowPanel headerPanel = null;
    private static RowPanel firstModePanel = null;
    private static RowPanel secondModePanel = null;
    private static RowPanel thirdModePanel = null;
    private static RowPanel buttonPanel = null;
    private static ButtonGroup modeGroup = null;
    private static JButton calcButton = null;
    private static JButton backButton = null;
    private static JButton helpButton = null;
    private static JButton toggleButton = null;
    private static Session session = null;

    /**
     * Screen index read by showMode, rebuildButtons, submitEntry and actionPerformed: 0 is the
     * type chooser, and 1, 2 and 3 are the forms laid out by layoutSecondMode, layoutThirdMode and
     * layoutFourthMode.
     */
    private static int mode = 1;
    private static Dimension fieldSize = new Dimension(680, 22);

    private static RowPanel dateRow = null;
    private static RowPanel firstRow = null;
    private static RowPanel secondRow = null;
    private static RowPanel thirdRow = null;
    private static RowPanel buttonRow = null;
    private static RowPanel titleRow = null;
    private static DateField dateField = null;
    private static DateField secondDateField = null;
    private static NumberField firstAmountField = null;
    private static NumberField secondAmountField = null;
    /**
     * Starts as an empty combo and is replaced by each form layout, which is why clearInputs
     * checks the item count before selecting.
     */
    private static JComboBox unitCombo = new JComboBox();
    private static JLabel patternLabel = null;
    private static JLabel hintLabel = null;

    /**
     * Widths pass through UiEnvironment.scaleBy while heights stay fixed at 22 pixels.
     */
    private static final Dimension labelSize = new Dimension((int) UiEnvironment.scaleBy(180.0F), 22);
    private static final Dimension buttonSize = new Dimension((int) UiEnvironment.scaleBy(60.0F), 22);
    private static final Dimension spacerSize = new Dimension(0, 3);

    public PresentValuePanel(Dimension defaultSize, int hgap, int vgap) {
        super(defaultSize, hgap, vgap);
        // The header panel, used only by the chooser screen, gets a fixed width of 1000 and the
        // caller's height.
        headerPanel = new RowPanel(new Dimension(1000, (int) defaultSize.getHeight()), hgap, vgap);
        firstModePanel = new RowPanel(defaultSize, hgap, vgap);
        secondModePanel = new RowPanel(defaultSize, hgap, vgap);
        thirdModePanel = new RowPanel(defaultSize, hgap, vgap);
        instance = this;
        // The two date fields are created once here and re-added to whichever form is shown, so
        // their text carries over between screens until clearInputs empties it.
        dateField = new DateField(this, null);
        secondDateField = new DateField(this, null);
        buildUi();
    }

    /**
     * Creates the shared rows and buttons and then shows the chooser. The buttons must exist
     * before refresh, because showMode calls resetToggle on toggleButton and the layout and button
     * code use calcButton, backButton and helpButton.
     */
    private void buildUi() {
        dateRow = new RowPanel(fieldSize, 0);
        firstRow = new RowPanel(fieldSize, 0);
        secondRow = new RowPanel(fieldSize, 0);
        thirdRow = new RowPanel(fieldSize, 0);
        buttonRow = new RowPanel(fieldSize, 0);
        titleRow = new RowPanel(fieldSize, 0);
        calcButton = UiEnvironment.createButton(calculateCommand, this);
        buttonPanel = new RowPanel(fieldSize, 0);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        ToggleAction toggleAction = new ToggleAction(this, toggleLabel);
        toggleButton = new JButton(toggleAction);
        helpButton = UiEnvironment.createButton(helpCommand, this);
        backButton = UiEnvironment.createButton(resetCommand, this);
        mode = 0;
        refresh();
        // Calling add on a component that is already in this container moves it, so the help
        // button ends up at the end of the button panel after the gap.
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(helpButton);
    }

    /**
     * Returns the same text that showMode puts in patternLabel and hintLabel: the formatter
     * pattern in lower case between messages 12 and 13, so a pattern dd/MM/yyyy would appear as
     * dd/mm/yyyy.
     */
    private static String formatPattern() {
        SimpleDateFormat dateFormat = DateFormats.createFormatter();
        String dateStr = dateFormat.toPattern();
        return messages[12] + dateStr.toLowerCase() + messages[13];
    }

    private static void refresh() {
        showMode(mode);
    }

    /**
     * Rebuilds the whole panel for displayMode. It hides the instance, clears it and the reused
     * rows, runs the layout method for the mode, then rebuilds and re-adds the button panel before
     * showing it again. Values outside 0 to 3 get the button panel only.
     */
    public static void showMode(int displayMode) {
        int flagSnapshot = flag;
        mode = displayMode;
        instance.setVisible(false);
        instance.removeAll();
        SimpleDateFormat dateFormat = DateFormats.createFormatter();
        String dateStr = dateFormat.toPattern();
        // New labels are made on each call because a Swing component can have only one parent, and
        // the previous labels may still sit in an old row.
        patternLabel = new JLabel(messages[12] + dateStr.toLowerCase() + messages[13]);
        hintLabel = new JLabel(messages[12] + dateStr.toLowerCase() + messages[13]);
        // Clear rows
        titleRow.removeAll();
        // The rows are shared by every screen, so they must be emptied before a layout method adds
        // to them, or the widgets of the last screen would remain.
        dateRow.removeAll();
        firstRow.removeAll();
        secondRow.removeAll();
        thirdRow.removeAll();
        buttonRow.removeAll();
        // Each screen change restores the toggle's first label and clears the status text.
        resetToggle();

        switch (displayMode) {
            case 0:
                layoutFirstMode();
                if (flagSnapshot == 0x00) {
                    rebuildButtons();
                    instance.add(buttonPanel);
                    instance.setVisible(true);
                    return;
                }
            case 1:
                layoutSecondMode();
                if (flagSnapshot == 0x00) {
                    rebuildButtons();
                    instance.add(buttonPanel);
                    instance.setVisible(true);
                    return;
                }
            case 2:
                layoutThirdMode();
                if (flagSnapshot == 0x00) {
                    rebuildButtons();
                    instance.add(buttonPanel);
                    instance.setVisible(true);
                    return;
                }
            case 3:
                layoutFourthMode();
            default:
                rebuildButtons();
                instance.add(buttonPanel);
                instance.setVisible(true);
        }
    }

    /**
     * Returns null after showing the same error for both empty and unparseable text; callers treat
     * null as the signal to move focus and stop.
     */
    private Date parseDate(String raw) {
        if (null == raw || raw.length() == 0) {
            Messages.showError(StringCipher.decode(messages[14]));
            return null;
        }
        SimpleDateFormat sdf = DateFormats.createFormatter();
        // Strict parsing rejects out-of-range parts such as a 31st day in a 30-day month instead
        // of rolling them into the next month.
        sdf.setLenient(false);
        try {
            // parse(String) reads a date from the start of the text, so characters after a
            // complete date do not cause a failure.
            return sdf.parse(raw);
        } catch (ParseException ignored) {
        }
        Messages.showError(StringCipher.decode(messages[14]));
        return null;
    }

    private static void resetToggle() {
        toggleButton.setText(toggleLabel);
        Lang.setStatus("");
    }

    /**
     * Warns and opens page 3 of the settings dialog when the stored property named by messages[23]
     * is still at its default value or is empty.
     */
    public static void checkSetting() {
        String value = SettingsStore.getProperty(messages[23]);
        if (value.equals(SettingsStore.defaultFor(messages[23])) || value.equals("")) {
            Messages.showMessage(Messages.WARNING, messages[22]);
            SettingsDialog.showDialog(App.mainFrame, 3);
        }
    }

    /**
     * Lays out the chooser: a bold title taken from the settings label text, an italic caption,
     * and three grouped type options stacked vertically in the header panel.
     */
    private static void layoutFirstMode() {
        // Add to header panel
        headerPanel.removeAll();

        titleRow.addLabel(StringCipher.decode(messages[9]));
        titleRow.initRow();
        Font originalFont = titleRow.getFont();
        Font boldFont = new Font(originalFont.getName(), Font.BOLD, originalFont.getSize());
        String labelText = App.getSettings().getLabelText();
        LabelField paneLabel = new LabelField(labelText, labelSize, boldFont);
        titleRow.addField(paneLabel);

        Font italicFont = new Font(originalFont.getName(), Font.ITALIC, originalFont.getSize());
        paneLabel = new LabelField(StringCipher.decode(messages[10]), labelSize, italicFont);
        dateRow.addField(paneLabel);

        // All three options start unselected, so Calculate on the chooser does nothing until the
        // user picks one.
        JRadioButton firstModeButton = firstRow.addRadioButton(firstModeCommand, false);
        JRadioButton secondModeButton = secondRow.addRadioButton(secondModeCommand, false);
        JRadioButton thirdModeButton = thirdRow.addRadioButton(thirdModeCommand, false);
        // A new group for each screen keeps modeGroup pointing only at the options currently
        // shown, which is what actionPerformed and submitEntry read.
        modeGroup = new ButtonGroup();
        modeGroup.add(firstModeButton);
        modeGroup.add(secondModeButton);
        modeGroup.add(thirdModeButton);

        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
        headerPanel.add(titleRow);
        headerPanel.add(dateRow);
        headerPanel.add(firstRow);
        headerPanel.add(secondRow);
        headerPanel.add(thirdRow);

        // Add to main panel
        calcButton.setText(StringCipher.decode(messages[8]));
        buttonPanel.add(backButton);
        instance.add(headerPanel);
    }

    /**
     * Form for mode 1: a date field with its pattern, a caption, a first option with a number and
     * a frequency combo, and a second option whose field is read as a date, with the date pattern
     * shown as a hint.
     */
    private static void layoutSecondMode() {

        // Add to header panel
        firstModePanel.removeAll();
        dateRow.addLabel(StringCipher.decode(messages[16]));
        dateRow.add(UiEnvironment.createSmallGap());
        dateRow.add(dateField);
        dateRow.add(UiEnvironment.createSmallGap());
        dateRow.addLabel(formatPattern());

        firstRow.addLabel(StringCipher.decode(messages[10]));
        JRadioButton value1Button = secondRow.addRadioButton(StringCipher.decode(messages[5]), false);
        secondRow.add(UiEnvironment.createSmallGap());
        firstAmountField = secondRow.addNumberField("", 0, 32767, 3);
        secondRow.add(UiEnvironment.createSmallGap());
        unitCombo = secondRow.addComboBox(frequencyOptions, frequencyDefault);
        JRadioButton value2Button = thirdRow.addRadioButton(StringCipher.decode(messages[15]), false);

        // This field holds a date rather than a number for mode 1; submitEntry passes its text to
        // parseDate.
        secondAmountField = new NumberField("", 6);
        thirdRow.add(UiEnvironment.createSmallGap());
        thirdRow.add(secondAmountField);
        thirdRow.add(UiEnvironment.createSmallGap());
        thirdRow.add(hintLabel);
        modeGroup = new ButtonGroup();
        modeGroup.add(value1Button);
        modeGroup.add(value2Button);

        // Add to main panel
        buttonRow.add(toggleButton);
        firstModePanel.add(dateRow);
        firstModePanel.add(firstRow);
        firstModePanel.add(secondRow);
        firstModePanel.add(thirdRow);
        firstModePanel.add(Box.createRigidArea(spacerSize));
        firstModePanel.add(buttonRow);
        calcButton.setText(calculateCommand);
        buttonPanel.remove(backButton);
        instance.add(firstModePanel);
    }

    /**
     * Form for mode 2: the date field, a first option with a count field, and a second option with
     * an amount, some labels and a frequency combo.
     */
    private static void layoutThirdMode() {
        secondModePanel.removeAll();
        dateRow.addLabel(StringCipher.decode(messages[18]));
        dateRow.add(UiEnvironment.createSmallGap());
        dateRow.add(dateField);
        dateRow.add(UiEnvironment.createSmallGap());
        dateRow.add(patternLabel);

        firstRow.addLabel(StringCipher.decode(messages[10]));
        JRadioButton value1Button = secondRow.addRadioButton(StringCipher.decode(messages[3]), false);
        secondRow.add(UiEnvironment.createSmallGap());
        firstAmountField = secondRow.addNumberField("", 0, 100, 10);
        secondRow.add(UiEnvironment.createSmallGap());
        secondRow.addLabel(StringCipher.decode(messages[20]));
        JRadioButton value2Button = thirdRow.addRadioButton(StringCipher.decode(messages[17]), false);
        thirdRow.add(UiEnvironment.createSmallGap());
        secondAmountField = thirdRow.addNumberField("", 0, 32767, 10);
        thirdRow.add(UiEnvironment.createSmallGap());
        thirdRow.addLabel(StringCipher.decode(messages[21]));
        thirdRow.add(UiEnvironment.createSmallGap());
        unitCombo = thirdRow.addComboBox(frequencyOptions, frequencyDefault);
        thirdRow.add(UiEnvironment.createSmallGap());
        thirdRow.addLabel(StringCipher.decode(messages[19]));
        modeGroup = new ButtonGroup();
        modeGroup.add(value1Button);
        modeGroup.add(value2Button);

        // Add to main panel
        buttonRow.add(toggleButton);
        secondModePanel.add(dateRow);
        secondModePanel.add(firstRow);
        secondModePanel.add(secondRow);
        secondModePanel.add(thirdRow);
        secondModePanel.add(Box.createRigidArea(spacerSize));
        secondModePanel.add(buttonRow);
        calcButton.setText(calculateCommand);
        buttonPanel.add(backButton);
        instance.add(secondModePanel);
    }

    /**
     * Form for mode 3: the date field, a first option with the second date field and its pattern
     * hint, and a second option with an amount and a frequency combo.
     */
    private static void layoutFourthMode() {
        thirdModePanel.removeAll();
        // Add to header panel
        dateRow.addLabel(StringCipher.decode(messages[18]));
        dateRow.add(UiEnvironment.createSmallGap());
        dateRow.add(dateField);
        dateRow.add(UiEnvironment.createSmallGap());
        dateRow.add(patternLabel);

        firstRow.addLabel(StringCipher.decode(messages[10]));
        JRadioButton value1Button = secondRow.addRadioButton(StringCipher.decode(messages[2]), false);
        secondRow.add(UiEnvironment.createSmallGap());
        secondRow.add(secondDateField);
        secondRow.add(UiEnvironment.createSmallGap());
        secondRow.add(hintLabel);
        JRadioButton value2Button = thirdRow.addRadioButton(StringCipher.decode(messages[24]), false);
        thirdRow.add(UiEnvironment.createSmallGap());
        secondAmountField = thirdRow.addNumberField("", 0, 32767, 10);
        thirdRow.add(UiEnvironment.createSmallGap());
        unitCombo = thirdRow.addComboBox(frequencyOptions, frequencyDefault);
        modeGroup = new ButtonGroup();
        modeGroup.add(value1Button);
        modeGroup.add(value2Button);

        // Add to main panel
        buttonRow.add(toggleButton);
        thirdModePanel.add(dateRow);
        thirdModePanel.add(firstRow);
        thirdModePanel.add(secondRow);
        thirdModePanel.add(thirdRow);
        thirdModePanel.add(Box.createRigidArea(spacerSize));
        thirdModePanel.add(buttonRow);
        calcButton.setText(calculateCommand);
        buttonPanel.add(backButton);
        instance.add(thirdModePanel);
    }

    /**
     * Returns to the chooser with emptied inputs; submitEntry's caller runs it after a successful
     * calculation. Back only calls showMode(0) and so keeps the typed text.
     */
    public static void restartCalculation() {
        mode = 0;
        clearInputs();
        refresh();
    }

    /**
     * The trial check before the calculator restarts: it reports the licence state, and
     * Calculate, and Help and Back (whose blank commands act as Calculate), work only while
     * the check passes.
     */
    static void validateTrial() {
        boolean valid = UiEnvironment.validateRegistration(false, 0, true);
        calcButton.setEnabled(valid);
        helpButton.setEnabled(valid);
        backButton.setEnabled(valid);
    }

    /**
     * The stored session is handed to the model and to its validation in submitEntry, so it should
     * be set before the user calculates.
     */
    public static void setSession(Session currentSession) {
        session = currentSession;
    }

    /**
     * Null checks cover fields that stay null until a form that creates them has been shown. The
     * reset selects the first frequency, not the default second entry preselected when a form is
     * built.
     */
    private static void clearInputs() {
        if (null != dateField) dateField.setText("");
        if (null != secondDateField) secondDateField.setText("");
        if (null != firstAmountField) firstAmountField.setText("");
        if (null != secondAmountField) secondAmountField.setText("");
        if (null != unitCombo && unitCombo.getItemCount() > 0) unitCombo.setSelectedIndex(0);
    }

    /**
     * Collects the current form into a model and validates it, returning true only when validation
     * reports no notices. The main date is parsed first, so a bad date shows its error even when
     * no option is selected.
     */
    private boolean submitEntry() {
        int flagSnapshot = flag;
        CashFlowModel model = new CashFlowModel();
        model.setSession(session);
        Date selectedDate = parseDate(dateField.getText());
        ButtonModel buttonModel = modeGroup.getSelection();
        // No option selected: warns and stops before the mode-specific reads.
        if (null == buttonModel) {
            Messages.showWarning(messages[1]);
            return false;
        }
        String command = buttonModel.getActionCommand();
        if (null == command) {
            return false;
        }
        if (null == selectedDate) {
            dateField.requestFocusInWindow();
            return false;
        }
        model.setLang(Lang.current());
        // Each case reads only the fields of its own form, picked by the selected option's
        // command. The first option's branch breaks out, and otherwise the other option's fields
        // are read.
        switch (mode) {
            case 1: {
                model.setStartDate(selectedDate);
                if (command.equals(StringCipher.decode(messages[5]))) {
                    // The combo index maps straight to a Frequency, so index 1 gives the frequency
                    // of the second combo entry.
                    Frequency frequency = Frequency.fromIndex(unitCombo.getSelectedIndex());
                    String amountRaw = firstAmountField.getText();
                    if (amountRaw.length() == 0) {
                        Messages.showWarning(messages[7]);
                        firstAmountField.requestFocusInWindow();
                        return false;
                    }
                    // Mode 1 reads the amount as a whole number and widens it to double; a value
                    // such as 12 becomes 12.0.
                    double rate = Integer.parseInt(amountRaw);
                    model.setAmount(new Amount(rate, frequency, App.getSettings()));
                    if (flagSnapshot == 0x00) {
                        break;
                    }
                }
                // Second option in mode 1: the end date comes from the second field, parsed with
                // the same strict date rules as the main date.
                selectedDate = parseDate(secondAmountField.getText());
                if (null == selectedDate) {
                    secondAmountField.requestFocusInWindow();
                    return false;
                }
                model.setEndDate(selectedDate);
                if (flagSnapshot == 0x00) {
                    break;
                }
            }
            case 2: {
                model.setPresentDate(selectedDate);
                if (command.equals(StringCipher.decode(messages[3]))) {
                    String countRaw = firstAmountField.getText();
                    if (countRaw.length() == 0) {
                        Messages.showWarning(messages[6]);
                        firstAmountField.requestFocusInWindow();
                        return false;
                    }
                    // Mode 2, first option: the typed count is stored as an int.
                    int count = Integer.parseInt(countRaw);
                    model.setCount(count);
                    if (flagSnapshot == 0x00) {
                        break;
                    }
                }
                Frequency frequency = Frequency.fromIndex(unitCombo.getSelectedIndex());
                String amountRaw = secondAmountField.getText();
                if (amountRaw.length() == 0) {
                    Messages.showWarning(messages[7]);
                    secondAmountField.requestFocusInWindow();
                    return false;
                }
                // Mode 2, second option: for example, text 4.5 with combo index 1 gives
                // Amount(4.5, Frequency.fromIndex(1), settings) as the second amount.
                double rate = Double.parseDouble(amountRaw);
                model.setSecondAmount(new Amount(rate, frequency, App.getSettings()));
                if (flagSnapshot == 0x00) {
                    break;
                }
            }
            case 3: {
                model.setPresentDate(selectedDate);
                if (command.equals(StringCipher.decode(messages[2]))) {
                    // Mode 3, first option: a second date from the reused second date field.
                    selectedDate = parseDate(secondDateField.getText());
                    if (null == selectedDate) {
                        secondDateField.requestFocusInWindow();
                        return false;
                    }
                    model.setSecondDate(selectedDate);
                    if (flagSnapshot == 0x00) break;
                }
                Frequency frequency = Frequency.fromIndex(unitCombo.getSelectedIndex());
                String amountRaw = secondAmountField.getText();
                if (amountRaw.length() == 0) {
                    Messages.showWarning(messages[4]);
                    secondAmountField.requestFocusInWindow();
                    return false;
                }
                double rate = Double.parseDouble(amountRaw);
                model.setThirdAmount(new Amount(rate, frequency, App.getSettings()));
            }
            default:
                break;
        }
        // Only the first notice is shown when validation fails; on success the message joins
        // messages[0] and the model's description with a space.
        ArrayList notices = model.validate(session);
        if (notices.isEmpty()) {
            Messages.showNotice(Messages.INFO, StringCipher.decode(messages[0]) + " " + model.describe());
            resetToggle();
            return true;
        } else {
            String notice = (String) notices.get(0);
            Messages.showNotice(Messages.INFO, notice);
            return false;
        }
    }

    /**
     * Brackets every command with App.beginAction and App.endAction. Calculate either moves from
     * the chooser to a form or submits the form, Back returns to the chooser, and Help opens a
     * locale-specific page in the browser.
     */
    public void actionPerformed(ActionEvent e) {
        int flagSnapshot = flag;
        App.beginAction();
        String command = e.getActionCommand();
        if (command.equals(calculateCommand)) {
            switch (mode) {
                case 0:
                    ButtonModel buttonModel = modeGroup.getSelection();
                    // With no type selected the switch ends here and the screen stays as it is.
                    if (null == buttonModel) {
                        break;
                    }
                    String selectedCommand = buttonModel.getActionCommand();
                    chooseMode: {
                        if (selectedCommand.equals(firstModeCommand)) {
                            mode = 1;
                            if (flagSnapshot == 0x00) {
                                break chooseMode;
                            }
                        }
                        if (selectedCommand.equals(secondModeCommand)) {
                            mode = 2;
                            if (flagSnapshot == 0x00) {
                                break chooseMode;
                            }
                        }
                        // A selection that matches none of the three commands breaks out of the
                        // whole switch, so refresh is skipped and the mode is unchanged.
                        if (!selectedCommand.equals(thirdModeCommand)) {
                            break;
                        }
                        mode = 3;
                    }
                    refresh();
                    if (flagSnapshot == 0x00) {
                        break;
                    }
                default:
                    // On a form, a successful submission resets to an empty chooser; a failed one
                    // leaves the form and its input for correction.
                    if (submitEntry()) {
                        restartCalculation();
                    }
            }
            if (flagSnapshot == 0x00) {
                App.endAction();
                return;
            }
        }
        if (command.equals(resetCommand)) {
            showMode(0);
            if (flagSnapshot == 0x00) {
                App.endAction();
                return;
            }
        }
        if (command.equals(helpCommand)) {
            UiEnvironment.openBrowser(UiEnvironment.getLocalePath() + messages[11]);
        }
        App.endAction();
    }

    /**
     * Sets the final button order: right-aligning glue, then Back and a gap on the forms only,
     * then Help, a gap and Calculate. The chooser therefore shows no Back button.
     */
    private static void rebuildButtons() {
        buttonPanel.removeAll();
        buttonPanel.add(Box.createHorizontalGlue());
        switch (mode) {
            case 1:
            case 2:
            case 3:
                buttonPanel.add(backButton);
                buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
                break;
            default:
                break;
        }
        buttonPanel.add(helpButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(calcButton);
    }

    // Package-private utility
    static void setToggleText(boolean externalMode) {
        // True selects the alternative label and false restores the one that resetToggle also
        // sets.
        toggleButton.setText(externalMode ? toggleAltLabel : toggleLabel);
    }

    static Dimension getButtonSize() {
        return buttonSize;
    }

    // First stage of the string cipher: only single-character strings are changed
    private static char[] xorChars(String raw) {
        char[] data = raw.toCharArray();
        int length;
        // The loop returns on its first pass for any length other than 1, and a one-character
        // array leaves it because its length is not 0, so only that case reaches the XOR below.
        do {
            length = data.length;
            if (length != 1) {
                return data;
            }
        } while (length == 0);
        data[0] ^= 0x42;
        return data;
    }

    // Second stage of the string cipher: XOR with a repeating five-value key
    private static String decodeChars(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            // The key value depends on the position modulo 5; for example index 6 gives 6 % 5 = 1
            // and is XORed with 30. The passed array is changed in place.
            switch (i % 5) {
                case 0:
                    chars[i] ^= 107;
                    break;
                case 1:
                    chars[i] ^= 30;
                    break;
                case 2:
                    chars[i] ^= 60;
                    break;
                case 3:
                    chars[i] ^= 59;
                    break;
                default:
                    chars[i] ^= 66;
            }
            i++;
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
