/*
 * Presents a modal settings dialog with four pages, picked from a list, and moves values between
 * SettingsStore and Swing controls through static fields. showDialog calls loadSettings to copy
 * stored properties into the static value fields. It then builds the single dialog instance on
 * first use, or calls updateControls to push those values into the existing controls, shows the
 * requested page and blocks until the dialog hides. OK runs saveSettings, which reads every
 * control back into the statics, clamps the numbers and writes them to SettingsStore; Reset
 * restores store defaults for one or all pages and reloads. Every control and value is static, so
 * this state outlives each opening and the one instance is reused, with the outcome left in the
 * public result field.
 */
package com.brabeza.pagesetup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.Profile;
import com.brabeza.ProfileData;

/**
 * Listens to its own buttons and to the page list; the constructor is private, so showDialog is
 * the only way an instance is created.
 */
public class SettingsDialog extends JDialog implements ActionListener,
		ListSelectionListener {

	/**
	 * Outcome values stored in result when the dialog closes; 0 separately marks the dialog as
	 * open, so neither constant may be 0.
	 */
	private static final int RESULT_OK = 1;
	private static final int RESULT_CANCEL = 2;

	/**
	 * Table of property keys, string ids and layout constraints, filled at class load by passing
	 * each literal through xorChars and then xorToString. Code reads entries only by index, so
	 * reordering the entries changes which key or label each index refers to.
	 */
	private static final String[] encodedStrings = {
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars("")), xorToString(xorChars("")),
			xorToString(xorChars(""))};

	/**
	 * Single dialog, created lazily by showDialog and reused on every later opening.
	 */
	private static SettingsDialog instance = null;
	private static JList sectionList;
	/**
	 * Outcome of the latest opening as seen by callers: 0 while the dialog is showing, then
	 * RESULT_OK or RESULT_CANCEL.
	 */
	public static int result = RESULT_CANCEL;

	/**
	 * Button labels also serve as action commands (see createButton), so actionPerformed tells the
	 * buttons apart by comparing commands with these strings.
	 */
	private static final String cancelCommand = Strings.get(xorToString(xorChars("")));
	private static final String okCommand = Strings.get(xorToString(xorChars("")));
	private static final String resetCommand = Strings.get(xorToString(xorChars("")));

	/**
	 * Texts that buildPageTwo puts on iconLabel for the second, third and fourth choices.
	 */
	private static final String optionLabelOne = Strings.get(xorToString(xorChars("")));
	private static final String optionLabelTwo = Strings.get(xorToString(xorChars("")));
	private static final String optionLabelThree = Strings.get(xorToString(xorChars("")));

	/**
	 * Page attached to the content pane right now; showPage removes it before attaching the next
	 * one.
	 */
	private static JPanel currentPage = null;
	private static FormPanel pageOne = null;
	private static FormPanel pageTwo = null;
	private static FormPanel pageThree = null;
	private static FormPanel pageFour = null;
	/**
	 * Index of the shown page, kept equal to the list selection; the single-page reset in
	 * actionPerformed uses it.
	 */
	private static int currentIndex = 0;

	private static NumberField repeatField = null;

	private static JRadioButton modeRadioA = null;
	private static JRadioButton modeRadioB = null;
	private static NumberField countField = null;
	private static JComboBox countUnitCombo = null;
	private static ButtonGroup modeGroup = null;

	private static JCheckBox flagCheckB = null;

	private static JComboBox unitCombo = null;
	private static JCheckBox flagCheckA = null;

	private static JLabel iconLabel = null;
	private static JRadioButton choiceRadioOne = null;
	private static JRadioButton choiceRadioTwo = null;
	private static JRadioButton choiceRadioThree = null;
	private static JRadioButton choiceRadioFour = null;
	private static ButtonGroup choiceGroup = null;

	private static JComboBox intervalCombo = null;
	private static JComboBox startCombo = null;
	private static JRadioButton yesRadio = null;
	private static JRadioButton noRadio = null;
	private static ButtonGroup yesNoGroup = null;
	private static JCheckBox flagCheckE = null;

	private static JCheckBox flagCheckC = null;
	private static JCheckBox flagCheckD = null;

	private static InputField fieldOne = null;
	private static InputField fieldTwo = null;
	private static InputField fieldThree = null;

	private static Dimension defaultSize = new Dimension(180, 20);

	/**
	 * Working copies of the stored settings: loadSettings fills them from SettingsStore, the page
	 * builders and updateControls copy them into controls, and saveSettings reads the controls
	 * back into them before writing.
	 */
	private static String modeValue = "";
	private static int repeatValue = 0;
	private static int countValue = 0;
	private static int countValueAlt = 0;
	private static String unitValue = "";
	private static boolean flagValueA = false;
	private static boolean flagValueB = false;
	private static String choiceValue = "";
	private static boolean flagValueC = false;
	private static boolean flagValueD = true;
	private static String startFormatValue = "";
	private static String yesNoValue = "";
	private static String intervalValue = "";
	private static boolean flagValueE = true;
	private static String textValueA = "";
	private static String textValueB = "";
	private static String textValueC = "";

	/**
	 * Set when the dialog opens on page index 3; while it is set, saveSettings refuses to close
	 * unless the three text fields pass their length checks. The Cancel, OK and Reset paths clear
	 * it.
	 */
	private static boolean showFlag = false;

	/**
	 * Labels of the two page-three radios; saveSettings compares the selected action command with
	 * yesCommand to choose the date format variant.
	 */
	private static final String yesCommand = Strings.get(xorToString(xorChars("")));
	private static final String noCommand = Strings.get(xorToString(xorChars("")));

	/**
	 * Opens on the first page; see showDialog for the return value and result.
	 */
	public static boolean show(Frame parentFrame) {
		return showDialog(parentFrame, 0);
	}

	/**
	 * Returns true when the dialog was shown or is already showing; the OK or Cancel outcome is
	 * left in result, not in the return value.
	 */
	public static boolean showDialog(Frame parentFrame, int pageIndex) {
		// 0 means the dialog is currently open
		if (result == 0) {
			// A second call while the modal dialog is up returns at once and changes no state.
			return true;
		}

		// Reloading the statics first means both a new dialog and a reused one start from the
		// stored values.
		if (loadSettings()) {
			// Marking the dialog as open before it is shown sends reentrant calls to the early
			// return above.
			result = 0;

			// The constructor already ends with updateControls, so a fresh instance gets a second
			// pass only when SettingsStore.counter is nonzero.
			if (instance == null) {
				instance = new SettingsDialog(parentFrame);
				if (SettingsStore.counter != 0) {
					updateControls();
				}
			} else {
				// A reused instance still shows the controls from its last opening; this copies
				// the freshly loaded values into them.
				updateControls();
			}
			// Only page index 3 turns on the text field checks in saveSettings.
			if (pageIndex == 3) {
				showFlag = true;
			}
			instance.showPage(pageIndex);
			instance.setLocationRelativeTo(parentFrame);
			// The dialog is modal, so this call blocks until actionPerformed or the window's close
			// control hides it.
			instance.setVisible(true);
			// closed with the window's close control: cancelled
			if (result == 0) {
				result = RESULT_CANCEL;
			}
			return true;
		} else {
			result = RESULT_CANCEL;
			return false;
		}
	}

	/**
	 * Modal dialog owned by parentFrame with a localized title; initUi builds every page and
	 * control at once.
	 */
	private SettingsDialog(Frame parentFrame) {
		super(
				parentFrame,
				Strings.get(encodedStrings[31]), true);
		initUi();
	}

	/**
	 * Copies stored properties into the static value fields and rebuilds the start-time combo.
	 * Integer.parseInt throws NumberFormatException if a count property is not a decimal integer.
	 */
	private static boolean loadSettings() {
		modeValue = SettingsStore.getProperty(encodedStrings[18]);
		repeatValue = Integer.parseInt(SettingsStore.getProperty(encodedStrings[1]));
		countValue = Integer.parseInt(SettingsStore.getProperty(encodedStrings[17]));
		countValueAlt = Integer.parseInt(SettingsStore.getProperty(encodedStrings[10]));
		unitValue = SettingsStore.getProperty(encodedStrings[19]);
		flagValueA = SettingsStore.getProperty(encodedStrings[13]).equals("");
		flagValueB = SettingsStore.getProperty(encodedStrings[14]).equals("");
		choiceValue = SettingsStore.getProperty(encodedStrings[9]);
		flagValueC = SettingsStore.getProperty(encodedStrings[5]).equals("");
		flagValueD = SettingsStore.getProperty(encodedStrings[6]).equals("");
		flagValueE = SettingsStore.getProperty(encodedStrings[4]).equals("");

		// When flagValueE is set and a profile is active, the start format, interval and yes/no
		// value come from the profile rather than the store. Example: profile data that does not
		// include time gives dateOnly true, so getFormat returns the date-only variant for the
		// profile's format index.
		Profile currentProfile = App.getCurrentProfile();
		if (flagValueE && currentProfile != null) {
			ProfileData profileData = currentProfile.getProfileData();
			boolean dateOnly = !profileData.includesTime();
			startFormatValue = DateFormats.getFormat(profileData.getFormatIndex(),
					dateOnly);
			intervalValue = profileData.getInterval();
			yesNoValue = dateOnly ? "" : "";
			// With SettingsStore.counter nonzero, the stored values overwrite the ones just taken
			// from the profile.
			if (SettingsStore.counter != 0) {
				startFormatValue = SettingsStore.getProperty(encodedStrings[11]);
				intervalValue = SettingsStore.getProperty(encodedStrings[20]);
				yesNoValue = SettingsStore.getProperty(encodedStrings[2]);
			}
		} else {
			startFormatValue = SettingsStore.getProperty(encodedStrings[11]);
			intervalValue = SettingsStore.getProperty(encodedStrings[20]);
			yesNoValue = SettingsStore.getProperty(encodedStrings[2]);
		}

		textValueA = SettingsStore.getProperty(encodedStrings[21]);
		textValueB = SettingsStore.getProperty(encodedStrings[3]);
		textValueC = SettingsStore.getProperty(encodedStrings[12]);

		// Rebuilds the start combo's items for the current yes/no radio; it does nothing until the
		// dialog has built its controls.
		refreshStartCombo();
		return true;
	}

	/**
	 * Reads every control into the statics, normalises them and writes them to SettingsStore. It
	 * returns false when the page-four checks fail, and the dialog then stays open.
	 */
	private static boolean saveSettings() {
		int counter = SettingsStore.counter;
		// The three InputFields are created in buildPageFour, so this method needs the dialog to
		// have been built.
		textValueA = fieldOne.getText();
		textValueB = fieldTwo.getText();
		textValueC = fieldThree.getText();

		// Checked only when the dialog opened on page index 3. The first field must differ from
		// its store default and have at least 6 characters, the second at least 3, and the third
		// must not be empty. Example: texts of lengths 6, 2 and 1 fail on the second field.
		if (showFlag && (textValueA.equals(SettingsStore.defaultFor(encodedStrings[21])) || textValueA
				.length() < 6
				|| textValueB.length() < 3 || textValueC.length() < 1)) {
			Messages.showMessage(Messages.WARNING, encodedStrings[16]);
			return false;
		}

		// The selected radio's action command becomes the mode; for radio B it is then replaced by
		// one of two stored mode values, chosen by the unit combo.
		modeValue = modeGroup.getSelection().getActionCommand();

		// Radio B: the unit combo decides whether the number goes to countValue or countValueAlt.
		// Example: field "12" with the unit other than encodedStrings[15] gives countValueAlt 12
		// and mode encodedStrings[8]; an empty field counts as 1.
		if (modeValue.equals(Strings.get(encodedStrings[7]))) {
			String comboContents = (String) countUnitCombo.getSelectedItem();
			String countContents = countField.getText();
			if (comboContents.equals(Strings.get(encodedStrings[15]))) {
				countValue = countContents.length() > 0 ? Integer
						.parseInt(countContents) : 1;
				modeValue = encodedStrings[0];
				// With SettingsStore.counter nonzero, the first unit also writes countValueAlt and
				// switches to the second mode value.
				if (counter != 0) {
					countValueAlt = countContents.length() > 0 ? Integer
							.parseInt(countContents) : 1;
					modeValue = encodedStrings[8];
				}
			} else {
				countValueAlt = countContents.length() > 0 ? Integer
						.parseInt(countContents) : 1;
				modeValue = encodedStrings[8];
			}
		}

		// Empty repeat text counts as 1; non-numeric text makes parseInt throw
		// NumberFormatException.
		repeatValue = repeatField.getText().length() > 0 ? Integer
				.parseInt(repeatField.getText()) : 1;
		unitValue = (String) unitCombo.getSelectedItem();
		flagValueA = flagCheckA.isSelected();
		flagValueB = flagCheckB.isSelected();
		choiceValue = choiceGroup.getSelection().getActionCommand();
		flagValueC = flagCheckC.isSelected();
		flagValueD = flagCheckD.isSelected();
		yesNoValue = yesNoGroup.getSelection().getActionCommand();
		// The start format is rebuilt from the combo position and the yes/no choice, not taken
		// from the combo's text.
		startFormatValue = DateFormats.getFormat(startCombo
				.getSelectedIndex(), yesNoValue
				.equals(yesCommand));
		intervalValue = (String) intervalCombo.getSelectedItem();
		flagValueE = flagCheckE.isSelected();

		// Keeps repeatValue within 1..100. Example: 0 becomes 1 and 250 becomes 100.
		if (repeatValue < 1) {
			repeatValue = 1;
			if (counter == 0) {
				if (repeatValue > 100) {
					repeatValue = 100;
				}
			}
		} else if (repeatValue > 100) {
			repeatValue = 100;
		}

		// Counts below 1 are raised to 1 before storing; there is no upper bound here.
		countValue = countValue < 1 ? 1 : countValue;
		countValueAlt = countValueAlt < 1 ? 1 : countValueAlt;

		// Each value is written under the same key loadSettings reads it from, so the key indexes
		// in the two methods must stay paired.
		SettingsStore.setProperty(encodedStrings[18], modeValue);
		SettingsStore.setProperty(encodedStrings[1], Integer.toString(repeatValue));
		SettingsStore.setProperty(encodedStrings[17], Integer.toString(countValue));
		SettingsStore.setProperty(encodedStrings[10], Integer.toString(countValueAlt));
		SettingsStore.setProperty(encodedStrings[19], unitValue);
		SettingsStore.setProperty(encodedStrings[13], (flagValueA ? ""
				: ""));
		SettingsStore.setProperty(encodedStrings[14], (flagValueB ? ""
				: ""));
		SettingsStore.setProperty(encodedStrings[9], choiceValue);
		SettingsStore.setProperty(encodedStrings[11], startFormatValue);
		SettingsStore.setProperty(encodedStrings[20], intervalValue);
		SettingsStore.setProperty(encodedStrings[4], (flagValueE ? "" : ""));
		// Stored form of the yes/no choice, picked by whether yesCommand was the selected radio.
		String replacement = yesNoValue.equals(yesCommand) ? ""
				: "";
		SettingsStore.setProperty(encodedStrings[2], replacement);
		SettingsStore.setProperty(encodedStrings[5], (flagValueC ? "" : ""));
		SettingsStore.setProperty(encodedStrings[6], (flagValueD ? "" : ""));

		// resetPage restores these three keys for page 3.
		SettingsStore.setProperty(encodedStrings[21], textValueA);
		SettingsStore.setProperty(encodedStrings[3], textValueB);
		SettingsStore.setProperty(encodedStrings[12], textValueC);


		return true;
	}

	/**
	 * Handles the Reset, Cancel and OK buttons by comparing the action command with their labels.
	 */
	public void actionPerformed(ActionEvent e) {
		int counter = SettingsStore.counter;
		String command = e.getActionCommand();
		// Cancel hides the dialog without saving; hiding releases the blocked setVisible(true) in
		// showDialog, which then finds result already set.
		if (command.equals(cancelCommand)) {
			showFlag = false;
			setVisible(false);
			result = RESULT_CANCEL;
			// With SettingsStore.counter zero, a matched command returns here; otherwise the later
			// command checks also run.
			if (counter == 0) {
				return;
			}
		}
		if (command.equals(okCommand)) {
			// A failed save keeps the dialog open, with result still 0.
			if (!saveSettings()) {
				return;
			}
			showFlag = false;
			setVisible(false);
			result = RESULT_OK;
			if (counter == 0) {
				return;
			}
		}
		if (command.equals(resetCommand)) {
			showFlag = false;

			// Yes resets all four pages, No resets only the shown page, and Cancel or closing the
			// prompt changes nothing.
			int choice = JOptionPane.showConfirmDialog(this, Strings.get(encodedStrings[60])
					+ Strings.get(encodedStrings[58]), Strings.get(encodedStrings[59]),
					JOptionPane.YES_NO_CANCEL_OPTION);

			switch (choice) {
				case JOptionPane.YES_OPTION:
					// Each resetPage call saves the store and reloads all statics and controls, so
					// after the four calls every page shows store defaults.
					resetPage(0);
					resetPage(1);
					resetPage(2);
					resetPage(3);
					currentPage.revalidate();
					currentPage.repaint();
					// With SettingsStore.counter nonzero, Yes also goes on to the single-page
					// reset below.
					if (counter != 0) {
						break;
					}
					return;
				case JOptionPane.NO_OPTION:
					break;
				default:
					return;
			}
			// Reached on No: resets only the page that currentIndex names.
			resetPage(currentIndex);

			currentPage.revalidate();
			currentPage.repaint();
		}
	}

	/**
	 * Replaces the displayed page with the one at index and keeps the list selection in step.
	 */
	private void showPage(int index) {
		int counter = SettingsStore.counter;
		// currentPage is null only on the first call, made from initUi.
		if (null != currentPage) {
			getContentPane().remove(currentPage);
		}
		currentIndex = index;
		// With SettingsStore.counter nonzero the cases fall through, so any index from 0 to 3 ends
		// on pageFour; with counter zero each index shows its own page. An index outside 0..3
		// keeps the previous page object, which is added again.
		switch (currentIndex) {
			case 0:
				currentPage = pageOne;
				if (counter == 0) {
					break;
				}
			case 1:
				currentPage = pageTwo;
				if (counter == 0) {
					break;
				}
			case 2:
				currentPage = pageThree;
				if (counter == 0) {
					break;
				}
			case 3:
				currentPage = pageFour;
				break;
			default:
				break;
		}
		getContentPane().add(currentPage, encodedStrings[33]);
		// If this changes the selection after the listener is attached, valueChanged calls
		// showPage once more with the same index. That second call leaves the selection unchanged,
		// so no further event follows.
		sectionList.setSelectedIndex(currentIndex);
		currentPage.revalidate();
		currentPage.repaint();
	}

	/**
	 * A click in the section list shows the page with the same index.
	 */
	public void valueChanged(ListSelectionEvent e) {
		showPage(sectionList.getSelectedIndex());
	}

	/**
	 * Restores the store defaults for one page's keys, saves the store, then reloads the statics
	 * and controls. With SettingsStore.counter nonzero the cases fall through, so resetPage(1)
	 * also resets pages 2 and 3.
	 */
	private void resetPage(int index) {
		int counter = SettingsStore.counter;
		switch (index) {
			case 0:
				SettingsStore.loadDefault(encodedStrings[18]);
				SettingsStore.loadDefault(encodedStrings[1]);
				SettingsStore.loadDefault(encodedStrings[17]);
				SettingsStore.loadDefault(encodedStrings[10]);
				SettingsStore.loadDefault(encodedStrings[19]);
				SettingsStore.loadDefault(encodedStrings[13]);
				SettingsStore.loadDefault(encodedStrings[14]);
				if (counter == 0) {
					break;
				}
			case 1:
				SettingsStore.loadDefault(encodedStrings[9]);
				SettingsStore.loadDefault(encodedStrings[5]);
				SettingsStore.loadDefault(encodedStrings[6]);
				if (counter == 0) {
					break;
				}
			case 2:
				SettingsStore.loadDefault(encodedStrings[11]);
				SettingsStore.loadDefault(encodedStrings[20]);
				SettingsStore.loadDefault(encodedStrings[2]);
				SettingsStore.loadDefault(encodedStrings[4]);
				if (counter == 0) {
					break;
				}
			case 3:
				SettingsStore.loadDefault(encodedStrings[21]);
				SettingsStore.loadDefault(encodedStrings[3]);
				SettingsStore.loadDefault(encodedStrings[12]);
				break;
		}
		// Saving before loadSettings keeps the restored defaults and makes them what loadSettings
		// reads back.
		SettingsStore.save();
		loadSettings();
		updateControls();
	}

	/**
	 * Pushes the static values into the existing controls; every control must already exist, so
	 * the dialog's pages must have been built before this runs.
	 */
	private static void updateControls() {
		int counter = SettingsStore.counter;
		// Radio A is selected when the mode equals its localized label; otherwise radio B is.
		boolean unlimitedSelected = modeValue
				.equals(Strings.get(encodedStrings[30]));
		modeRadioA.setSelected(unlimitedSelected);
		modeRadioB.setSelected(!unlimitedSelected);
		repeatField.setText(Integer.toString(repeatValue));

		// The second stored mode value shows countValueAlt with its unit; any other mode shows
		// countValue with the first unit.
		if (modeValue.equals(encodedStrings[8])) {
			countField.setText(Integer.toString(countValueAlt));
			countUnitCombo.setSelectedItem(encodedStrings[8]);
			if (counter != 0) {
				countField.setText(Integer.toString(countValue));
				countUnitCombo.setSelectedItem(encodedStrings[0]);
			}
		} else {
			countField.setText(Integer.toString(countValue));
			countUnitCombo.setSelectedItem(encodedStrings[0]);
		}

		unitCombo.setSelectedItem(unitValue);

		flagCheckA.setSelected(flagValueA);
		flagCheckB.setSelected(flagValueB);

		// Labelled block: with SettingsStore.counter zero the first matching choice wins, and
		// choiceRadioOne is the fallback for a value that matches none.
		choiceBlock: {
			if (choiceValue.equals(Strings.get(encodedStrings[28]))) {
				choiceRadioTwo.setSelected(true);
				if (counter == 0) {
					break choiceBlock;
				}
			}
			if (choiceValue.equals(Strings.get(encodedStrings[29]))) {
				choiceRadioThree.setSelected(true);
				if (counter == 0) {
					break choiceBlock;
				}
			}
			if (choiceValue.equals(Strings.get(encodedStrings[24]))) {
				choiceRadioFour.setSelected(true);
				if (counter != 0) {
					choiceRadioOne.setSelected(true);
				}
			} else {
				choiceRadioOne.setSelected(true);
			}
		}

		// The yes/no radios and the start format are read directly from SettingsStore rather than
		// from yesNoValue and startFormatValue.
		boolean selectedFlag = SettingsStore.getProperty(encodedStrings[2])
				.equals("");

		yesRadio.setSelected(selectedFlag);
		noRadio.setSelected(!selectedFlag);
		int selectedIndex = DateFormats.indexOfFormat(SettingsStore
				.getProperty(encodedStrings[11]));

		// indexOfFormat returns -1 for a format it does not list; the combo then falls back to
		// DateFormats.getSecondFormat for the yes/no state.
		if (selectedIndex != -1) {
			startCombo.setSelectedIndex(selectedIndex);
			if (counter != 0) {
				startCombo
						.setSelectedItem(DateFormats.getSecondFormat(selectedFlag));
			}
		} else {
			startCombo.setSelectedItem(DateFormats
					.getSecondFormat(selectedFlag));
		}
		intervalCombo.setSelectedItem(SettingsStore.getProperty(encodedStrings[20]));

		flagCheckC.setSelected(flagValueC);
		flagCheckD.setSelected(flagValueD);

		fieldOne.setText(textValueA);
		fieldTwo.setText(textValueB);
		fieldThree.setText(textValueC);

	}

	/**
	 * Builds the window as a vertical stack: the section list, the current page, then the button
	 * row.
	 */
	private void initUi() {

		setResizable(false);
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		// The size is scaled by UiEnvironment.scaleBy, and the dialog cannot be resized, so the
		// content must fit this box.
		setSize((int) UiEnvironment.scaleBy(430.0F), (int) UiEnvironment.scaleBy(260.0F));

		int listWidth = 120;
		int listHeight = 40;

		Vector listItems = new Vector();
		// The four entries must stay in page order, because the list index is used as the page
		// index.
		listItems.add(Strings.get(encodedStrings[39]));
		listItems.add(Strings.get(encodedStrings[37]));
		listItems.add(Strings.get(encodedStrings[32]));
		listItems.add(Strings.get(encodedStrings[35]));

		sectionList = new JList(listItems);
		JScrollPane listScrollPane = new JScrollPane(sectionList);
		listScrollPane.setPreferredSize(new Dimension(listWidth, listHeight));
		listScrollPane.setAlignmentX(LEFT_ALIGNMENT);

		JPanel listPanel = new JPanel();
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));
		final JLabel label = new JLabel(
				Strings.get(encodedStrings[36]));
		label.setLabelFor(sectionList);
		listPanel.add(label);
		listPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		listPanel.add(listScrollPane);
		listPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// The pages must exist before showPage(0) reads pageOne.
		createPages();
		showPage(0);

		JPanel actionPanel = new JPanel();
		actionPanel.setLayout(new BoxLayout(actionPanel, BoxLayout.LINE_AXIS));
		actionPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		actionPanel.add(Box.createHorizontalGlue());

		JButton resetButton = createButton(resetCommand);
		JButton cancelButton = createButton(cancelCommand);
		JButton okButton = createButton(okCommand);

		actionPanel.add(resetButton);
		actionPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		actionPanel.add(okButton);
		actionPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		actionPanel.add(cancelButton);

		Container pane = getContentPane();
		pane.add(listPanel, encodedStrings[38]);
		// showPage already added currentPage; adding it again moves it after listPanel, giving the
		// order list, page, buttons.
		pane.add(currentPage, encodedStrings[33]);
		pane.add(actionPanel, encodedStrings[34]);

		// The list listener is attached last, so the selection set during construction does not
		// call back into showPage.
		sectionList.addListSelectionListener(this);
		// Enter triggers OK.
		getRootPane().setDefaultButton(okButton);
		// Fills the controls from the statics that loadSettings set before construction.
		updateControls();
	}

	/**
	 * Builds all four pages once with a shared row size; xFactor widens the rows by 30% when
	 * UiEnvironment.isSupportedLocale() is true. Example: a scaled width of 220 becomes 286.
	 */
	private void createPages() {
		double xFactor = 1.0;
		if (UiEnvironment.isSupportedLocale()) {
			xFactor = 1.3;
		}
		Dimension simpleSize = new Dimension(
				(int) (UiEnvironment.scaleBy(220.0F) * xFactor), 30);

		// Build pages.
		int strutHeight = 12;
		buildPageOne(simpleSize, strutHeight);
		buildPageTwo(simpleSize, strutHeight);
		buildPageThree(simpleSize, strutHeight);
		buildPageFour(simpleSize, strutHeight);
	}

	/**
	 * Page four: three labelled text fields, with a label column beside a field column inside one
	 * horizontal panel; saveSettings checks these fields while showFlag is set.
	 */
	private void buildPageFour(Dimension simpleSize,
			int strutHeight) {
		pageFour = newPage();
		final int labelsWidth = (int) UiEnvironment.scaleBy(40.0F);
		final int fieldsWidth = (int) UiEnvironment.scaleBy(180.0F);
		final int panelsHeight = (int) UiEnvironment.scaleBy(150.0F);

		final int padding = (int) UiEnvironment.scaleBy(10.0F);

		FormPanel labelsPanel = new FormPanel(new Dimension(labelsWidth,
				panelsHeight), BoxLayout.Y_AXIS);
		FormPanel fieldsPanel = new FormPanel(new Dimension(fieldsWidth,
				panelsHeight), BoxLayout.Y_AXIS);
		FormPanel frame = new FormPanel(new Dimension((int) simpleSize
				.getWidth(), 200), BoxLayout.X_AXIS);
		labelsPanel.addComponent(UiEnvironment.createVerticalStrut((int) UiEnvironment.scaleBy(4.0F)));
		labelsPanel.addLabel(Strings.get(encodedStrings[55]));
		labelsPanel.addComponent(UiEnvironment.createVerticalStrut(padding));
		// The fields are kept in statics so saveSettings and updateControls can reach them.
		fieldOne = new InputField(this, null);
		fieldsPanel.addComponent(fieldOne);
		fieldsPanel.addComponent(
				UiEnvironment.createLargeGap());
		labelsPanel.addLabel(Strings.get(encodedStrings[57]));
		labelsPanel.addComponent(UiEnvironment.createVerticalStrut(padding));
		fieldTwo = new InputField(this, null);
		fieldsPanel.addComponent(fieldTwo);
		fieldsPanel.addComponent(
				UiEnvironment.createLargeGap());
		labelsPanel.addLabel(Strings.get(encodedStrings[56]));
		fieldThree = new InputField(this, null);
		fieldsPanel.addComponent(fieldThree);
		frame.addComponent(labelsPanel);
		frame.addComponent(fieldsPanel);

		pageFour.addComponents(new Component[]{
				createLabel(Strings.get(encodedStrings[35])),
				Box.createVerticalStrut(strutHeight), frame});
	}

	/**
	 * Page one: the two mode radios with the repeat and count fields, the count unit combo, a unit
	 * combo and two check boxes.
	 */
	private void buildPageOne(Dimension simpleSize,
			int strutHeight) {
		pageOne = newPage();

		FormPanel modePanel = new FormPanel(simpleSize, BoxLayout.X_AXIS);
		FormPanel counterPanel = new FormPanel(simpleSize, BoxLayout.X_AXIS);
		FormPanel checkBPanel = new FormPanel(simpleSize, BoxLayout.X_AXIS);
		FormPanel unitPanel = new FormPanel(simpleSize, BoxLayout.X_AXIS);
		FormPanel checkAPanel = new FormPanel(simpleSize, BoxLayout.X_AXIS);
		modeRadioA = modePanel.addRadioButton(Strings.get(encodedStrings[30]), modeValue
						.equals(Strings.get(encodedStrings[30])));
		// Appends a suffix from the table to the radio's label.
		StringBuffer buffer = new StringBuffer(modeRadioA.getText());
		buffer.append(encodedStrings[46]);
		modeRadioA.setText(buffer.toString());
		modePanel.addLabel(Strings.get(encodedStrings[50]));
		// Bounds 1 and 100 match the range saveSettings clamps repeatValue to.
		repeatField = modePanel.addNumberField(Integer.toString(repeatValue), 1, 100, 3);
		modePanel.addLabel(Strings.get(encodedStrings[47]));
		modePanel.setLayout(new BoxLayout(modePanel, BoxLayout.X_AXIS));

		// Counts below 1 are shown as 0 rather than as negative numbers.
		if (countValue < 1) {
			countValue = 0;
		}
		if (countValueAlt < 1) {
			countValueAlt = 0;
		}

		modeRadioB = counterPanel.addRadioButton(
				Strings.get(encodedStrings[7]),
				modeValue.equals(encodedStrings[0]) || modeValue.equals(encodedStrings[8]));
		StringBuffer alternateBuffer = new StringBuffer(modeRadioB.getText());
		alternateBuffer.append(encodedStrings[46]);
		modeRadioB.setText(alternateBuffer.toString());
		counterPanel.addLabel(Strings.get(encodedStrings[44]));

		Vector units = new Vector();
		units.add(Strings.get(encodedStrings[15]));
		units.add(Strings.get(encodedStrings[40]));

		String countUnit;
		String contents;
		// Chooses the count text and unit the same way updateControls does, so a freshly built
		// page matches a refreshed one.
		if (modeValue.equals(encodedStrings[8])) {
			contents = Integer.toString(countValueAlt);
			countUnit = Strings.get(encodedStrings[40]);
			if (SettingsStore.counter != 0) {
				contents = Integer.toString(countValue);
				countUnit = Strings.get(encodedStrings[15]);
			}
		} else {
			contents = Integer.toString(countValue);
			countUnit = Strings.get(encodedStrings[15]);
		}

		countField = counterPanel.addNumberField(contents, 1, 100, 3);
		counterPanel.addLabel(" ");
		countUnitCombo = counterPanel.addComboBox(units,
				countUnit);
		// Changes to the unit combo go to CountryComboListener, which is given this dialog.
		CountryComboListener listener = new CountryComboListener(this);
		countUnitCombo.addItemListener(listener);

		boolean selectedFlag = modeValue
				.equals(Strings.get(encodedStrings[30]));

		// This explicit selection overrides the initial flags passed to addRadioButton, so exactly
		// one mode radio ends up selected.
		modeRadioA.setSelected(selectedFlag);
		modeRadioB.setSelected(!selectedFlag);

		// The group makes the radios exclusive; saveSettings relies on this when it reads
		// modeGroup.getSelection().
		modeGroup = new ButtonGroup();
		modeGroup.add(modeRadioA);
		modeGroup.add(modeRadioB);

		flagCheckB = checkBPanel.addCheckBox(Strings.get(encodedStrings[43]), flagValueB);

		Vector unitItems = new Vector();
		unitItems.add(Strings.get(encodedStrings[42]));
		unitItems.add(Strings.get(encodedStrings[49]));
		unitPanel.addLabel(Strings.get(encodedStrings[45]));
		unitCombo = unitPanel.addComboBox(unitItems, unitValue);
		unitPanel.addLabel(Strings.get( encodedStrings[41]));
		flagCheckA = checkAPanel.addCheckBox(Strings.get(encodedStrings[48]),
				flagValueA);
		pageOne.addComponents(new Component[]{
				createLabel(Strings.get(encodedStrings[51])),
				Box.createVerticalStrut(strutHeight), modePanel, counterPanel,
				checkBPanel, unitPanel, checkAPanel});

	}

	/**
	 * Page two: an icon label whose text follows the chosen option, four exclusive choice radios
	 * and two check boxes.
	 */
	private void buildPageTwo(Dimension simpleSize,
			int strutHeight) {
		int counter = SettingsStore.counter;
		pageTwo = newPage();

		FormPanel iconPanel = new FormPanel(simpleSize, BoxLayout.X_AXIS);
		String firstChoice = Strings.get(encodedStrings[22]);
		String secondChoice = Strings.get(encodedStrings[28]);
		String thirdChoice = Strings.get(encodedStrings[29]);
		String fourthChoice = Strings.get(encodedStrings[24]);
		String iconText = "";
		// With SettingsStore.counter zero the first match ends the block; the first choice, or no
		// match, leaves iconText at its initial literal.
		labelBlock: {
			if (choiceValue.equals(firstChoice)) {
				iconText = "";
				if (counter == 0) {
					break labelBlock;
				}
			}
			if (choiceValue.equals(secondChoice)) {
				iconText = optionLabelOne;
				if (counter == 0) {
					break labelBlock;
				}
			}
			if (choiceValue.equals(thirdChoice)) {
				iconText = optionLabelTwo;
				if (counter == 0) {
					break labelBlock;
				}
			}
			if (choiceValue.equals(fourthChoice)) {
				iconText = optionLabelThree;
			}
		}
		// The icon image is loaded from a file path under UiEnvironment.getDataDir().
		iconLabel = iconPanel.addIconLabel(iconText,
				new ImageIcon(UiEnvironment.getDataDir()
						+ encodedStrings[27]));
		choiceRadioOne = iconPanel.addRadioButton(firstChoice, choiceValue
				.equals(firstChoice));
		choiceRadioTwo = iconPanel.addRadioButton(secondChoice, choiceValue.equals(secondChoice));
		choiceRadioThree = iconPanel.addRadioButton(thirdChoice, choiceValue
				.equals(thirdChoice));
		choiceRadioFour = iconPanel.addRadioButton(fourthChoice, choiceValue
				.equals(fourthChoice));
		choiceGroup = new ButtonGroup();
		choiceGroup.add(choiceRadioOne);
		choiceGroup.add(choiceRadioTwo);
		choiceGroup.add(choiceRadioThree);
		choiceGroup.add(choiceRadioFour);
		// Each radio gets its own listener class, given this dialog.
		choiceRadioOne.addActionListener(new FirstRadioListener(this));
		choiceRadioTwo.addActionListener(new SecondRadioListener(this));
		choiceRadioThree.addActionListener(new ThirdRadioListener(this));
		choiceRadioFour.addActionListener(new FourthRadioListener(this));

		FormPanel checkCPanel = new FormPanel(simpleSize, BoxLayout.X_AXIS);
		flagCheckC = checkCPanel.addCheckBox(Strings.get(encodedStrings[25]), flagValueC);
		FormPanel checkDPanel = new FormPanel(simpleSize, BoxLayout.X_AXIS);
		flagCheckD = checkDPanel.addCheckBox(Strings.get(encodedStrings[26]), flagValueD);

		pageTwo.addComponents(new Component[]{
				createLabel(Strings.get(encodedStrings[23])),
				Box.createVerticalStrut(strutHeight), iconLabel, choiceRadioOne,
				choiceRadioTwo, choiceRadioThree, choiceRadioFour, checkCPanel,
				checkDPanel});
	}

	/**
	 * Page three: yes/no radios that select the date-format variant, an interval combo, a
	 * start-format combo and a check box.
	 */
	private void buildPageThree(Dimension simpleSize,
			int strutHeight) {
		pageThree = newPage();
		pageThree.add(createLabel(Strings.get(encodedStrings[32])));
		pageThree.add(Box.createVerticalStrut(strutHeight));
		pageThree.addLabel(Strings.get(encodedStrings[52]));
		// Both radios start unselected; updateControls selects one from the stored value.
		yesRadio = pageThree.addRadioButton(yesCommand, false);
		noRadio = pageThree.addRadioButton(noCommand, false);

		// One listener instance serves both radios.
		YesNoListener listener = new YesNoListener(this);
		yesRadio.addActionListener(listener);
		noRadio.addActionListener(listener);

		yesNoGroup = new ButtonGroup();
		yesNoGroup.add(yesRadio);
		yesNoGroup.add(noRadio);

		String storedStart = SettingsStore.getProperty(encodedStrings[11]);
		String storedInterval = SettingsStore.getProperty(encodedStrings[20]);
		// The start combo's items are the current time formatted in every available format;
		// refreshStartCombo later rebuilds them from the yes radio's state.
		Vector timeItems = DateFormats.formatAll(Calendar
				.getInstance().getTime(), SettingsStore.getProperty(
				encodedStrings[2]).equals(""));

		FormPanel startPanel = new FormPanel(simpleSize, BoxLayout.X_AXIS);
		startCombo = startPanel.addComboBox(timeItems, storedStart);

		FormPanel intervalPanel = new FormPanel(simpleSize, BoxLayout.X_AXIS);
		intervalPanel.addLabel(encodedStrings[54]);
		intervalCombo = intervalPanel.addComboBox(Strings.intervalItems,
				storedInterval);
		// The listener receives the interval as it was stored when the page was built.
		intervalCombo.addItemListener(new IntervalComboListener(this,
				storedInterval));
		pageThree.add(intervalPanel);
		pageThree.add(startPanel);
		pageThree.add(Box.createVerticalStrut(strutHeight));
		FormPanel checkEPanel = new FormPanel(simpleSize, BoxLayout.X_AXIS);
		flagCheckE = checkEPanel.addCheckBox(encodedStrings[53], flagValueE);
		pageThree.add(flagCheckE);
	}

	/**
	 * Every page is a vertical FormPanel of fixed 240 by 200 size, with a 25 pixel top margin.
	 */
	private FormPanel newPage() {
		FormPanel panel = new FormPanel(new Dimension(240, 200),
				BoxLayout.Y_AXIS);
		panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
		return panel;
	}

	/**
	 * Label and action command are the same string, which actionPerformed relies on.
	 */
	private JButton createButton(String text) {
		JButton button = new JButton(text);
		button.setActionCommand(text);
		button.addActionListener(this);
		return button;
	}

	/**
	 * Bold version of the label's default font, at the same size.
	 */
	private JLabel createLabel(String title) {
		JLabel label = new JLabel(title);
		label.setFont(new Font(label.getFont().getName(), Font.BOLD, label
				.getFont().getSize()));
		return label;
	}

	/**
	 * Refills the start combo with the current time in every format, using the yes radio as the
	 * variant flag, and tries to keep the previous selection index.
	 */
	private static void refreshStartCombo() {
		int counter = SettingsStore.counter;
		// startCombo is null until buildPageThree runs, which covers the loadSettings call made
		// before the first dialog exists.
		if (null != startCombo) {
			boolean forceMonth = yesRadio.isSelected();
			int index = startCombo.getSelectedIndex();
			startCombo.removeAllItems();

			// create a set of combo items, and then add them to the combo.
			Vector formatted = DateFormats.formatAll(Calendar
					.getInstance().getTime(), forceMonth);
			Iterator iterator = formatted.iterator();
			// With SettingsStore.counter nonzero, only the first formatted entry is added.
			while (iterator.hasNext()) {
				String entry = (String) iterator.next();
				startCombo.addItem(entry);
				if (counter != 0) {
					break;
				}
				if (counter == 0) {
					continue;
				}
			}

			// reset the selection.
			if (index != -1) {
				startCombo.setSelectedIndex(index);
				if (counter == 0) {
					return;
				}
			}
			startCombo.setSelectedItem(DateFormats
					.getSecondFormat(forceMonth));
		}
	}

	/**
	 * Package-private accessors that give other classes in this package the current counts,
	 * widgets, labels and default size.
	 */
	static int getCountAlt() {
		return countValueAlt;
	}

	static NumberField getCountField() {
		return countField;
	}

	static int getCount() {
		return countValue;
	}

	static JLabel getIconLabel() {
		return iconLabel;
	}

	static String getOptionLabelOne() {
		return optionLabelOne;
	}

	static String getOptionLabelTwo() {
		return optionLabelTwo;
	}

	static String getOptionLabelThree() {
		return optionLabelThree;
	}

	/**
	 * Package-level entry point for rebuilding the start combo.
	 */
	static void refresh() {
		refreshStartCombo();
	}

	static JComboBox getIntervalCombo() {
		return intervalCombo;
	}

	static Dimension getDefaultSize() {
		return defaultSize;
	}

	/**
	 * Returns the string's characters as a new array; only a one-character input also has that
	 * character XORed with 0x50. Example: a three-character input comes back unchanged.
	 */
	private static char[] xorChars(String toEncrypt) {
		char[] charArray = toEncrypt.toCharArray();
		if (charArray.length != 1) {
			return charArray;
		}
		while (charArray.length == 0) {
		}
		charArray[0] ^= 0x50;
		return charArray;
	}

	/**
	 * Applies the position-keyed XOR to the characters and interns the result, so equal results
	 * share one String instance.
	 */
	private static String xorToString(char[] encryptedChar) {
		encryptedChar = employXorEncryption(encryptedChar);
		return new String(encryptedChar).intern();
	}

	/**
	 * XORs each character in place with a key chosen by its position modulo 5: a space, 'E', 'b',
	 * 'h', then 'P'. Example: index 7 gives 7 % 5 = 2 and uses 'b'. Applying it twice restores the
	 * input, since each XOR undoes itself.
	 */
	private static char[] employXorEncryption(char[] encryptedChar) {
		int c = 0;
		while (c < encryptedChar.length) {
			char ci = encryptedChar[c];
			switch (c % 5) {
				case 0:
					ci ^= 32; // space
					break;
				case 1:
					ci ^= 'E';
					break;
				case 2:
					ci ^= 'b';
					break;
				case 3:
					ci ^= 'h';
					break;
				default:
					ci ^= 'P';
					break;
			}
			encryptedChar[c] = ci;
			c++;
		}
		return encryptedChar;
	}
}
