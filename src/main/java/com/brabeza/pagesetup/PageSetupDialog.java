/*
 * Runs a three-tab Swing page-setup window (paper size, orientation and scaling; margins; header,
 * paper-name and background options) whose values live in instance fields mirrored as
 * SettingsStore properties. loadSettings fills the fields from the store and reloads the static
 * paper-size list from an XML file through loadEntries. updateControls copies the fields into the
 * widgets, and readControls parses the widgets back into the fields and writes every property only
 * when all numbers parse. Margins are held multiplied by 72 and shown divided by 72, and the right
 * and bottom margins are never stored but derived from paper size minus printable size minus left
 * or top margin. showDialog takes a fresh snapshot instance so that Cancel (revert) can restore
 * both fields and store, and the four buttons reach apply, applyAndRefresh, applyAndPrint and
 * revert through small static listener classes.
 */
package com.brabeza.pagesetup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Needed because the class works with raw ArrayList, Vector and JComboBox types, whose
 * constructors and add calls raise unchecked warnings.
 */
@SuppressWarnings("unchecked")
public class PageSetupDialog {
	// orientation selection
	private int orientationIndex = 0;
	/**
	 * Snapshot made by showDialog through a new instance, whose constructor rereads the store;
	 * revert copies every field back from its getters, so revert needs showDialog to have run at
	 * least once.
	 */
	private PageSetupDialog savedState = null;

	/**
	 * Path of the XML paper-size list that loadEntries opens, built from the application directory
	 * plus a suffix decoded when the class loads.
	 */
	private final static String configPath = UiEnvironment.getAppDir() + unscrambleToString(toScrambledChars(""));

	/**
	 * Shared by all instances and replaced by each loadEntries call; readControls indexes it with
	 * the paper combo's selected index, so its order must match the order getPaperNames used to
	 * fill the combo.
	 */
	private static ArrayList paperSizes = null;
	/**
	 * Last non-empty list loadEntries produced; it is returned in place of a fresh read when the
	 * config file cannot be opened.
	 */
	private static ArrayList cachedPaperSizes = null;
	
	// page size parameters
    private double leftMargin = 0.0, topMargin = 0.0;						// left and top margins
    /**
     * Held in the same units as the margins, which updateControls divides by 72 for display and
     * readControls multiplies by 72 on input.
     */
    private double printableHeight = 0.0, printableWidth = 0.0;			// printable region
    /**
     * A width of zero or less is treated as "no paper known": updateControls then shows a right
     * margin of 0, and readControls skips the landscape swap and sets printableWidth to 0.
     */
    private double paperWidth = 0.0, paperHeight = 0.0;					// entire paper size, used to compute the right and bottom margins

	// private instance variables for margins, scaling, etc
	private String paperSizeIndex = "";
	/**
	 * Chooses the scaling kind: updateControls and readControls compare it with the localized
	 * strings[44] for custom scaling and with the raw strings[47] for fit-to-pages; anything else
	 * means percent scaling.
	 */
	private String scaleMode = "";
    /**
     * Only the value matching the current scale mode is changed by readControls; the other two
     * keep their previous values and are still written to the store.
     */
    private int customScale = 0, percentScale = 0, fitToPages = 0;			
    private String paperName = "";
    private boolean printBackground = false;
    private boolean printHeaders = false;

	// ui elements
	private JFrame dialogFrame = null;

	// passed in private properties
	private JFrame ownerFrame = null;
	
	// ui controls
	JComboBox paperSizeCombo;
	/**
	 * These widgets are created only by buildContentPane, so they stay null until the first
	 * showDialog call; updateControls and readControls must not run before then.
	 */
	JTextField leftMarginField;
	JTextField topMarginField;
	JTextField rightMarginField;
	JTextField bottomMarginField;
	JRadioButton portraitRadio;
	JRadioButton landscapeRadio;
	JRadioButton customScaleRadio;
	JRadioButton defaultScaleRadio;
	JTextField customScaleField;
	JTextField scaleValueField;
	JComboBox scaleModeCombo;
	JCheckBox headersCheck;
	/**
	 * Filled with two localized choices; updateControls selects by item value, so a stored
	 * paperName matching neither choice leaves the combo's previous selection in place.
	 */
	JComboBox paperNameCombo;
	JCheckBox backgroundCheck;
	
	// encoded string table
	private static String[] strings = {unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),
			unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),
			unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),
			unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),
			unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),
			unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),
			unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),
			unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars("")),unscrambleToString(toScrambledChars(""))};

	/**
	 * dialog window closing event listener class
	 */
	static class WindowCloseListener extends WindowAdapter {
		/**
		 * Dialog whose hideDialog runs when the user closes the window; closing neither applies
		 * nor reverts, so fields keep whatever readControls last set.
		 */
		private PageSetupDialog dialog = null;
		
		/**
		 * Bound once in showDialog when the frame is first built, so it always refers to the
		 * dialog that owns that frame.
		 */
		WindowCloseListener(PageSetupDialog _dialog) {
			dialog = _dialog;
			return;
			}
		
		/**
		 * Hides the frame and repaints the owner; the frame's DISPOSE_ON_CLOSE setting also
		 * disposes it, but dialogFrame keeps the reference, and showDialog later shows that same
		 * frame again.
		 */
		public void windowClosing(WindowEvent e) {
			dialog.hideDialog();
			return;
			}
		}
	
	// constructor
	public PageSetupDialog( ) {
		// Each new instance reads every page-setup property and reloads the static paper list;
		// showDialog relies on this to make its snapshot, so the snapshot matches the store at
		// that moment.
		super();

		// load page setup parameters from the settings store
		loadSettings();
		
		return;
		}

	/**
	 * load a list of paper sizes from the config document
	 */
	public static ArrayList loadEntries( ) {
		// Rebuilds the static list from the config file and returns it. An unopenable file yields
		// the cached list if one exists, else an empty list plus an error message; a parse error
		// or bad number stops reading but keeps the entries added so far.
		final boolean rtFlag = RuntimeFlags.enabled;
        
        // set up the list of paper size entries
        paperSizes = new ArrayList( );
        
        // Any exception from parsing or number conversion lands in the outer catch, which reports
        // it and falls through to the caching step with whatever entries were already added.
        try {
            // load the entries from the xml file
    		FileReader entriesReader = null;
    		
    		try {
    			// FileReader decodes with the platform default charset, so the file's characters
    			// are read under that charset whatever the XML declaration says.
    			entriesReader = new FileReader(configPath);
    		}
    		catch (FileNotFoundException e) {
    			// Falls back to the last good list, so a file that disappears after a successful
    			// read leaves the combo contents unchanged.
    			if ((null != cachedPaperSizes) && (cachedPaperSizes.size() > 0)) { 
    				paperSizes = cachedPaperSizes;
    				return paperSizes;
    			}
    			// With no cache, the freshly emptied list is returned; readControls checks its
    			// size before indexing, so an empty list leaves the paper width and height
    			// untouched.
    			final String errMsg = configPath + strings[66];
    			Messages.showError(errMsg);
    			logError(strings[60], errMsg);
    			return paperSizes;
    			}

        			// The reader is handed to the parser through an InputSource so the SAX builder
        			// reads from the already opened file.
        			InputSource entriesSource = new InputSource(entriesReader);

                    SAXBuilder entriesBuilder = new SAXBuilder( );
                    // do not resolve external entities
                    entriesBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    entriesBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    // Builds the whole JDOM tree before any entry is read; the reader is closed
                    // right after, since no later step reads the file.
                    Document entriesDoc = entriesBuilder.build(entriesSource);
                    entriesReader.close( );
                    // Only direct children of the root with the decoded element name strings[65]
                    // become entries; other elements are ignored.
                    Element entriesRootElement = entriesDoc.getRootElement( );

                    // get the list of paper size elements   
                    List entriesList = entriesRootElement.getChildren(strings[65]);

                    // The label lets "break readEntries" leave the whole block, which also skips
                    // the count log, while the plain break further down ends only the loop and
                    // still logs.
                    readEntries:
                    {
                    // add the paper sizes
                    for (int i = 0, limit = entriesList.size( ); i < limit; i++) {
                    	Element entryElement = (Element) entriesList.get(i);
                        
                        // Name and code default to empty when their attributes are absent, so an
                        // entry can exist without them; width and height get no such default.
                        String entryName = "", entryCode = "";
                        
                        Attribute nameAttribute = entryElement.getAttribute(strings[67]);
                        if (rtFlag) break readEntries;
                        
                        if (nameAttribute != null) {
                        	entryName = nameAttribute.getValue( );
                        	if (rtFlag) entryName="";
                        	}

                        Attribute codeAttribute = entryElement.getAttribute(strings[63]);
                        if (codeAttribute != null) {
                        	entryCode = codeAttribute.getValue( );
                        	if (rtFlag) entryCode="";
                        	}

                        Attribute widthAttribute = entryElement.getAttribute(strings[61]);
                        String widthValue = "";
                        if (widthAttribute != null) {
                        	widthValue = widthAttribute.getValue( );
                        	if (rtFlag) widthValue="";
                        	}
                        // A missing or non-integer width makes parseInt throw; the outer catch
                        // then ends the load, so with a bad third entry the list holds only the
                        // first two.
                        int entryWidth = Integer.parseInt(widthValue);

                        // Same rule as the width: a missing or non-numeric height stops the load
                        // at this entry, after every earlier entry has already been added.
                        Attribute heightAttribute = entryElement.getAttribute(strings[62]);
                        String heightValue = "";
                        if (heightAttribute != null) {
                        	heightValue = heightAttribute.getValue( );
                        	if (rtFlag) heightValue="";
                        	}
                        int entryHeight = Integer.parseInt(heightValue);
                            
                        
                        // add a paper size object
                        PaperSize currentSize = new PaperSize(entryName, entryCode, entryWidth, entryHeight);
                        // Entries keep document order, which becomes the combo order and the index
                        // stored as the paper-size index.
                        paperSizes.add(currentSize);
                        
                    	if(rtFlag) break;
                    	}
                    // Logs how many entries were loaded; this runs only when the loop ends
                    // normally, not after an exception or a labeled break.
                    logError(strings[60], strings[64] + paperSizes.size( ));
                    }
		}
		catch (Exception e) {
			// The user sees only the exception message, while the log line also records the
			// exception class for diagnosis.
			Messages.showError(e.getMessage( ));
			logError(strings[60], strings[68] + e.getMessage( ) + strings[50] + e.getClass( ).getName( ));
        }
        	
        // Only a non-empty result replaces the cache, so a later failed or empty read still has
        // the last good list to fall back on.
        if (null != paperSizes && paperSizes.size() > 0) {
        	cachedPaperSizes = paperSizes;
        }

        return paperSizes;
	}
	
	/**
	 * readControls sets 0 when landscape was applied to a known paper width and 1 otherwise, and
	 * this value is stored as the orientation property.
	 */
	public int getOrientationIndex( ) {
		return orientationIndex;
		}

	public void setOrientationIndex(int newIndex) {
		orientationIndex = newIndex;
		}

    /**
     * Returned in the stored unit, i.e. 72 times the value shown in the margin fields; revert uses
     * these getters on the snapshot.
     */
    public double getLeftMargin( ) {
        return leftMargin;
        }
    
    public double getTopMargin( ) {
        return topMargin;
        }

	public double getPrintableHeight( ) {
	    return printableHeight;
	    }
	
	public double getPrintableWidth( ) {
		return printableWidth;
		}

	public double getPaperHeight( ) {
	    return paperHeight;
	    }
	
	public double getPaperWidth( ) {
		return paperWidth;
		}

	/**
	 * Kept as the string read from the store, possibly null; updateControls treats null or empty
	 * as index 0.
	 */
	public String getPaperSizeIndex( ) {
		return paperSizeIndex;
		}
	
	public String getScaleMode( ) {
		return scaleMode;
		}

    public int getCustomScale( ) {
    	return customScale;
    	}

    public int getPercentScale( ) {
    	return percentScale;
    	}

	public int getFitToPages( ) {
		return fitToPages;
		}

	public String getPaperName( ) {
	    return paperName;
	    }

	public boolean getPrintBackground( ) {
	    return printBackground;
	    }

	public boolean getPrintHeaders( ) {
	    return printHeaders;
	    }

	/**
	 * Only hides the frame, keeping it and its widgets for the next showDialog; the owner is
	 * revalidated and repainted so the area the dialog covered redraws.
	 */
	public void hideDialog( ) {
		if (null != dialogFrame)
			dialogFrame.setVisible(false);
		if (null != ownerFrame) {
			ownerFrame.validate( );
			ownerFrame.repaint( );
			}
		
		return;
		}

	/**
	 * Builds the frame lazily on the first call and reuses it afterwards; each call reloads
	 * settings into the fields and widgets before showing, and the method always returns 0.
	 */
	public int showDialog(JFrame owner) {
		ownerFrame = owner;
		
		if (dialogFrame == null) {
			dialogFrame = new JFrame(Strings.localize(strings[71]));

			// Closing disposes the frame while WindowCloseListener also hides it, so both paths
			// end with the window gone and no settings changed.
			dialogFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dialogFrame.setIconImage(new ImageIcon(UiEnvironment.getDataDir( ) + strings[72]).getImage( ));
			dialogFrame.addWindowListener(new WindowCloseListener(this));

			// buildContentPane ends with updateControls, which reads fields already filled by the
			// constructor, so the widgets start out with the stored values.
			dialogFrame.setContentPane(buildContentPane( ));
			
			double windowYOffset = 35.0, windowXOffset = 35.0;							// in pixels
			Point mainWindowPosition = App.mainFrame.getLocation( );
			double defaultX = mainWindowPosition.getX( ), defaultY = mainWindowPosition.getY( );
			// Places the dialog 35 pixels right of and below the main window's top-left corner,
			// e.g. a main window at (100, 50) puts the dialog at (135, 85).
			dialogFrame.setLocation((int) (defaultX + windowXOffset), (int) (defaultY + windowYOffset));

			double localeMultiplier = UiEnvironment.isSupportedLocale( ) ? 1.2 : 1.0;
			// Only the width gets the locale multiplier: with scale 1.0 a supported locale gives
			// 420 by 290 pixels, any other locale 350 by 290.
			int windowWidth = (int) (350.0F * UiEnvironment.getScale( ) * localeMultiplier);
			int windowHeight = (int) (290.0F * UiEnvironment.getScale( ));
			dialogFrame.setSize(windowWidth, windowHeight);
			}
		
		// Reloading here discards any edits left in the widgets from an earlier session that was
		// closed without applying, so the dialog always opens with the stored values.
		loadSettings( );
		updateControls( );
		
		// The snapshot for revert is taken after the window is shown, from the store as it is now,
		// so Cancel returns to the values the dialog opened with.
		dialogFrame.setVisible(true);
		dialogFrame.validate( );

		// save the dialog state
		savedState = new PageSetupDialog( );

		return 0;
		}
	
	/**
	 * Returns names in list order so combo index i corresponds to paperSizes index i, the pairing
	 * readControls depends on.
	 */
	private Vector getPaperNames( ) {
		final boolean rtFlag = RuntimeFlags.enabled;
		Vector papersVector = new Vector( );
		
		// Reads the static list, so loadEntries must have run first; the constructor's
		// loadSettings guarantees this before buildContentPane calls here.
		for (int i = 0, paperCount = paperSizes.size( ); i < paperCount; i++) {
			PaperSize paperSize = (PaperSize) paperSizes.get(i);
			if (rtFlag) break;
			
			papersVector.add(paperSize.getName( ));
			}
		
		return papersVector;
		}
	
	/**
	 * Builds three tabs above a row of four buttons, wires the buttons to this dialog and fills
	 * the widgets from the fields; it assigns every control field that updateControls and
	 * readControls use.
	 */
	private JPanel buildContentPane( ) {
		// content pane
		JPanel dialogPanel = new JPanel( );
		GridBagLayout dialogGBL = new GridBagLayout ();
		GridBagConstraints dialogGBC = new GridBagConstraints();
		dialogPanel.setLayout(dialogGBL);
		
		// Each tab gets its own panel and GridBagLayout, so grid coordinates below are relative to
		// that tab's panel.
		JTabbedPane tabbedPane = new JTabbedPane( );
		
			// page size tab content pane
			JPanel pageSizePanel = new JPanel( );
			// Makes the custom and default scaling radios mutually exclusive; readControls only
			// checks whether the custom radio is selected.
			ButtonGroup scaleButtonGroup = new ButtonGroup( );
			
			GridBagLayout pageSizeGBL = new GridBagLayout ();
			GridBagConstraints pageSizeGBC = new GridBagConstraints();
			pageSizePanel.setLayout(pageSizeGBL);
	
				// horizontal label
				JLabel pagePaperSize = new JLabel(Strings.localize(strings[4]));
				// Page tab grid: labels in column 1 rows 1 to 3 and the two scaling radios in rows
				// 4 and 5; the matching controls sit in column 2 of the same rows.
				pageSizeGBC.gridx = 1; pageSizeGBC.gridy = 1;
				pageSizeGBC.gridwidth = 1; pageSizeGBC.gridheight = 1;
				pageSizeGBC.fill = GridBagConstraints.NONE;
				pageSizeGBC.weightx = 0.0; pageSizeGBC.weighty = 0.0;
				pageSizeGBC.anchor = GridBagConstraints.WEST;
				pageSizeGBC.insets = new Insets(15, 5, 0, 0);
				pageSizeGBL.setConstraints(pagePaperSize, pageSizeGBC);
				pageSizePanel.add(pagePaperSize);
				
				// horizontal label
				JLabel pageOrientation = new JLabel(Strings.localize(strings[20]));
				pageSizeGBC.gridx = 1; pageSizeGBC.gridy = 2;
				pageSizeGBC.gridwidth = 1; pageSizeGBC.gridheight = 1;
				pageSizeGBC.fill = GridBagConstraints.NONE;
				pageSizeGBC.weightx = 0.0; pageSizeGBC.weighty = 0.0;
				pageSizeGBC.anchor = GridBagConstraints.WEST;
				pageSizeGBC.insets = new Insets(10, 5, 0, 0);
				pageSizeGBL.setConstraints(pageOrientation, pageSizeGBC);
				pageSizePanel.add(pageOrientation);
	
				// horizontal label
				JLabel pagePageScaling = new JLabel(Strings.localize(strings[26]));
				pageSizeGBC.gridx = 1; pageSizeGBC.gridy = 3;
				pageSizeGBC.gridwidth = 1; pageSizeGBC.gridheight = 1;
				pageSizeGBC.fill = GridBagConstraints.NONE;
				pageSizeGBC.weightx = 0.0; pageSizeGBC.weighty = 0.0;
				pageSizeGBC.anchor = GridBagConstraints.WEST;
				pageSizeGBC.insets = new Insets(10, 5, 0, 0);
				pageSizeGBL.setConstraints(pagePageScaling, pageSizeGBC);
				pageSizePanel.add(pagePageScaling);
				
				// paper size combo box
				paperSizeCombo = new JComboBox(getPaperNames( ));
				// Paper combo sits beside the paper-size label in row 1; its items come from the
				// static list, so an empty list gives an empty combo.
				pageSizeGBC.gridx = 2; pageSizeGBC.gridy = 1;
				pageSizeGBC.gridwidth = 1; pageSizeGBC.gridheight = 1;
				pageSizeGBC.fill = GridBagConstraints.NONE;
				pageSizeGBC.weightx = 0.0; pageSizeGBC.weighty = 0.0;
				pageSizeGBC.anchor = GridBagConstraints.WEST;
				pageSizeGBC.insets = new Insets(15, 0, 0, 0);
				pageSizeGBL.setConstraints(paperSizeCombo, pageSizeGBC);
				pageSizePanel.add(paperSizeCombo);
	
				// custom scale radio button
				customScaleRadio = new JRadioButton(Strings.localize(strings[27]) + " ");
				// Trailing space separates the radio text from the custom scale field placed
				// beside it in column 2.
				scaleButtonGroup.add(customScaleRadio);
				pageSizeGBC.gridx = 1; pageSizeGBC.gridy = 4;
				pageSizeGBC.gridwidth = 1; pageSizeGBC.gridheight = 1;
				pageSizeGBC.fill = GridBagConstraints.NONE;
				pageSizeGBC.weightx = 0.0; pageSizeGBC.weighty = 0.0;
				pageSizeGBC.anchor = GridBagConstraints.WEST;
				pageSizeGBC.insets = new Insets(10, 15, 0, 0);
				pageSizeGBL.setConstraints(customScaleRadio, pageSizeGBC);
				pageSizePanel.add(customScaleRadio);
	
				// default scale radio button
				defaultScaleRadio = new JRadioButton(Strings.localize(strings[16]));
				// Initial selection only; updateControls at the end of this method sets the radios
				// from scaleMode.
				defaultScaleRadio.setSelected(true);
				scaleButtonGroup.add(defaultScaleRadio);
				pageSizeGBC.gridx = 1; pageSizeGBC.gridy = 5;
				pageSizeGBC.gridwidth = 1; pageSizeGBC.gridheight = 1;
				pageSizeGBC.fill = GridBagConstraints.NONE;
				pageSizeGBC.weightx = 0.0; pageSizeGBC.weighty = 0.0;
				pageSizeGBC.anchor = GridBagConstraints.WEST;
				pageSizeGBC.insets = new Insets(3, 15, 20, 0);
				pageSizeGBL.setConstraints(defaultScaleRadio, pageSizeGBC);
				pageSizePanel.add(defaultScaleRadio);
	
				// page orientation group box
				JPanel orientationBox = new JPanel( );
				// Groups portrait and landscape so exactly one can be selected; readControls reads
				// only the landscape radio.
				ButtonGroup orientationGroup = new ButtonGroup( );
				GridBagLayout orientationBoxGBL = new GridBagLayout ();
				GridBagConstraints orientationBoxGBC = new GridBagConstraints();
				orientationBox.setLayout(orientationBoxGBL);
	
					// portrait radio button
					portraitRadio = new JRadioButton(Strings.localize(strings[17]));
					portraitRadio.setSelected(true);
					orientationGroup.add(portraitRadio);
					orientationBoxGBC.gridx = 0;
					orientationBoxGBC.gridy = 0;
					// Portrait spans grid columns 0 to 2 and landscape columns 3 to 4 inside the
					// orientation box, with a 15-pixel left inset between them.
					orientationBoxGBC.gridwidth = 3;
					orientationBoxGBC.gridheight = 1;
					orientationBoxGBC.fill = GridBagConstraints.NONE;
					orientationBoxGBC.weightx = 1.0;
					orientationBoxGBC.weighty = 0.0;
					orientationBoxGBC.anchor = GridBagConstraints.WEST;
					orientationBoxGBL.setConstraints(portraitRadio, orientationBoxGBC);
					orientationBox.add(portraitRadio);
	
					// landscape radio button
					landscapeRadio = new JRadioButton(Strings.localize(strings[12]));
					orientationGroup.add(landscapeRadio);
					orientationBoxGBC.gridx = 3;
					orientationBoxGBC.gridy = 0;
					orientationBoxGBC.gridwidth = 2;
					orientationBoxGBC.gridheight = 1;
					orientationBoxGBC.fill = GridBagConstraints.NONE;
					orientationBoxGBC.weightx = 1.0;
					orientationBoxGBC.weighty = 0.0;
					orientationBoxGBC.anchor = GridBagConstraints.WEST;
					orientationBoxGBC.insets = new Insets(0, 15, 0, 0);
					orientationBoxGBL.setConstraints(landscapeRadio, orientationBoxGBC);
					orientationBox.add(landscapeRadio);
				
				// The orientation box fills column 2 of row 2, anchored top-left beside its label.
				pageSizeGBC.gridx = 2; pageSizeGBC.gridy = 2;
				pageSizeGBC.gridwidth = 1; pageSizeGBC.gridheight = 1;
				pageSizeGBC.fill = GridBagConstraints.NONE;
				pageSizeGBC.weightx = 0.0; pageSizeGBC.weighty = 0.0;
				pageSizeGBC.anchor = GridBagConstraints.NORTHWEST;
				pageSizeGBC.insets = new Insets(10, 0, 0, 0);
				pageSizeGBL.setConstraints(orientationBox, pageSizeGBC);
				pageSizePanel.add(orientationBox);
				
				// page scaling group box
				JPanel customScalingBox = new JPanel( );
				GridBagLayout customScalingBoxGBL = new GridBagLayout ();
				GridBagConstraints customScalingBoxGBC = new GridBagConstraints();
				customScalingBox.setLayout(customScalingBoxGBL);

					// custom scaling text field
					customScaleField = new JTextField( );
					customScalingBoxGBC.gridx = 0;
					customScalingBoxGBC.gridy = 0;
					customScalingBoxGBC.gridwidth = 1;
					customScalingBoxGBC.gridheight = 1;
					// The custom field stretches horizontally with weight 1, while the percent
					// label beside it keeps its preferred size.
					customScalingBoxGBC.fill = GridBagConstraints.HORIZONTAL;
					customScalingBoxGBC.weightx = 1.0;
					customScalingBoxGBC.weighty = 0.0;
					customScalingBoxGBC.anchor = GridBagConstraints.WEST;
					customScalingBoxGBC.insets = new Insets(0, 5, 0, 0);
					customScalingBoxGBL.setConstraints(customScaleField, customScalingBoxGBC);
					customScalingBox.add(customScaleField);
					
					// label next to the custom scaling field
					JLabel customPercent = new JLabel(Strings.localize(strings[21]));
					customScalingBoxGBC.gridx = 1;
					customScalingBoxGBC.gridy = 0;
					customScalingBoxGBC.gridwidth = 1;
					customScalingBoxGBC.gridheight = 1;
					customScalingBoxGBC.fill = GridBagConstraints.NONE;
					customScalingBoxGBC.weightx = 0.0;
					customScalingBoxGBC.weighty = 0.0;
					customScalingBoxGBC.anchor = GridBagConstraints.WEST;
					customScalingBoxGBC.insets = new Insets(0, 5, 0, 0);
					customScalingBoxGBL.setConstraints(customPercent, customScalingBoxGBC);
					customScalingBox.add(customPercent);
					
				// Custom scaling box sits in row 4 beside the custom radio and stretches
				// horizontally.
				pageSizeGBC.gridx = 2; pageSizeGBC.gridy = 4;
				pageSizeGBC.gridwidth = 1; pageSizeGBC.gridheight = 1;
				pageSizeGBC.fill = GridBagConstraints.HORIZONTAL;
				pageSizeGBC.weightx = 0.0; pageSizeGBC.weighty = 0.0;
				pageSizeGBC.anchor = GridBagConstraints.NORTHWEST;
				pageSizeGBC.insets = new Insets(10, 0, 0, 0);
				pageSizeGBL.setConstraints(customScalingBox, pageSizeGBC);
				pageSizePanel.add(customScalingBox);
				
				// default scaling group box
				JPanel defaultScalingBox = new JPanel( );
				GridBagLayout defaultScalingBoxGBL = new GridBagLayout ();
				GridBagConstraints defaultScalingBoxGBC = new GridBagConstraints();
				defaultScalingBox.setLayout(defaultScalingBoxGBL);

					// default scaling text field
					scaleValueField = new JTextField( );
					// Value field for the default scaling row; its number means a percentage or a
					// page count depending on scaleModeCombo's selection.
					defaultScalingBoxGBC.gridx = 0;
					defaultScalingBoxGBC.gridy = 0;
					defaultScalingBoxGBC.gridwidth = 1;
					defaultScalingBoxGBC.gridheight = 1;
					defaultScalingBoxGBC.fill = GridBagConstraints.HORIZONTAL;
					defaultScalingBoxGBC.weightx = 1.0;
					defaultScalingBoxGBC.weighty = 0.0;
					defaultScalingBoxGBC.anchor = GridBagConstraints.WEST;
					defaultScalingBoxGBC.insets = new Insets(0, 5, 20, 0);
					defaultScalingBoxGBL.setConstraints(scaleValueField, defaultScalingBoxGBC);
					defaultScalingBox.add(scaleValueField);
					
					// default scaling combo box
					String[] scaleModes = {Strings.localize(strings[0]), Strings.localize(strings[10])};
					// Item order is relied on elsewhere: index 0 means percent scaling and index 1
					// means fit to pages, in both updateControls and readControls.
					scaleModeCombo = new JComboBox(scaleModes);
					defaultScalingBoxGBC.gridx = 1;
					defaultScalingBoxGBC.gridy = 0;
					defaultScalingBoxGBC.gridwidth = 1;
					defaultScalingBoxGBC.gridheight = 1;
					defaultScalingBoxGBC.fill = GridBagConstraints.HORIZONTAL;
					defaultScalingBoxGBC.weightx = 1.0;
					defaultScalingBoxGBC.weighty = 0.0;
					defaultScalingBoxGBC.anchor = GridBagConstraints.WEST;
					defaultScalingBoxGBC.insets = new Insets(0, 5, 20, 0);
					defaultScalingBoxGBL.setConstraints(scaleModeCombo, defaultScalingBoxGBC);
					defaultScalingBox.add(scaleModeCombo);
					
				// Default scaling box sits in row 5 beside the default radio.
				pageSizeGBC.gridx = 2; pageSizeGBC.gridy = 5;
				pageSizeGBC.gridwidth = 1; pageSizeGBC.gridheight = 1;
				pageSizeGBC.fill = GridBagConstraints.HORIZONTAL;
				pageSizeGBC.weightx = 0.0; pageSizeGBC.weighty = 0.0;
				pageSizeGBC.anchor = GridBagConstraints.NORTHWEST;
				pageSizeGBC.insets = new Insets(3, 0, 0, 0);
				pageSizeGBL.setConstraints(defaultScalingBox, pageSizeGBC);
				pageSizePanel.add(defaultScalingBox);
				
			// Tab titles come from localized table entries; the page tab is added first, so it is
			// the one shown on opening.
			tabbedPane.addTab(Strings.localize(strings[15]), pageSizePanel);

			// page margins tab content pane
			JPanel pageMarginsPanel = new JPanel( );
			GridBagLayout pageMarginsGBL = new GridBagLayout ();
			GridBagConstraints pageMarginsGBC = new GridBagConstraints();
			pageMarginsPanel.setLayout(pageMarginsGBL);
				
				// column header label (top)
				JLabel pageMargins = new JLabel(Strings.localize(strings[25]));
				// Margin tab grid: the heading spans columns 2 to 6 in row 1; left and top labels
				// and fields use columns 2 to 6, right and bottom ones columns 7 to 10.
				pageMarginsGBC.gridx = 2; pageMarginsGBC.gridy = 1;
				pageMarginsGBC.gridwidth = 5; pageMarginsGBC.gridheight = 1;
				pageMarginsGBC.fill = GridBagConstraints.NONE;
				pageMarginsGBC.weightx = 0.0; pageMarginsGBC.weighty = 0.0;
				pageMarginsGBC.anchor = GridBagConstraints.WEST;
				pageMarginsGBC.insets = new Insets(10, 10, 10, 0);
				pageMarginsGBL.setConstraints(pageMargins, pageMarginsGBC);
				pageMarginsPanel.add(pageMargins);
				
				// column header label (left)
				JLabel leftMarginLabel = new JLabel(Strings.localize(strings[19]));
				pageMarginsGBC.gridx = 2; pageMarginsGBC.gridy = 2;
				pageMarginsGBC.gridwidth = 2; pageMarginsGBC.gridheight = 1;
				pageMarginsGBC.fill = GridBagConstraints.NONE;
				pageMarginsGBC.weightx = 0.0; pageMarginsGBC.weighty = 0.0;
				pageMarginsGBC.anchor = GridBagConstraints.NORTH;
				pageMarginsGBC.insets = new Insets(10, 15, 0, 0);
				pageMarginsGBL.setConstraints(leftMarginLabel, pageMarginsGBC);
				pageMarginsPanel.add(leftMarginLabel);
				
				// column header label (bottom left)
				JLabel topMarginLabel = new JLabel(Strings.localize(strings[2]));
				pageMarginsGBC.gridx = 2; pageMarginsGBC.gridy = 3;
				pageMarginsGBC.gridwidth = 2; pageMarginsGBC.gridheight = 1;
				pageMarginsGBC.fill = GridBagConstraints.NONE;
				pageMarginsGBC.weightx = 0.0; pageMarginsGBC.weighty = 0.0;
				pageMarginsGBC.anchor = GridBagConstraints.WEST;
				pageMarginsGBC.insets = new Insets(10, 15, 0, 0);
				pageMarginsGBL.setConstraints(topMarginLabel, pageMarginsGBC);
				pageMarginsPanel.add(topMarginLabel);
				
				// left margin value text field
				leftMarginField = new JTextField( );
		        // Left margin field holds the margin in display units, the stored value divided by
		        // 72.
		        pageMarginsGBC.gridx = 4; pageMarginsGBC.gridy = 2;
		        pageMarginsGBC.gridwidth = 3; pageMarginsGBC.gridheight = 1;
		        pageMarginsGBC.fill = GridBagConstraints.HORIZONTAL;
		        pageMarginsGBC.weightx = 1.0; pageMarginsGBC.weighty = 0.0;
		        pageMarginsGBC.anchor = GridBagConstraints.WEST;
		        pageMarginsGBC.insets = new Insets(10, 5, 0, 0);
		        pageMarginsGBL.setConstraints(leftMarginField, pageMarginsGBC);
		        pageMarginsPanel.add(leftMarginField);
	
				// top margin value text field
				topMarginField = new JTextField( );
		        pageMarginsGBC.gridx = 4; pageMarginsGBC.gridy = 3;
		        pageMarginsGBC.gridwidth = 3; pageMarginsGBC.gridheight = 1;
		        pageMarginsGBC.fill = GridBagConstraints.HORIZONTAL;
		        pageMarginsGBC.weightx = 1.0; pageMarginsGBC.weighty = 0.0;
		        pageMarginsGBC.anchor = GridBagConstraints.WEST;
		        pageMarginsGBC.insets = new Insets(10, 5, 0, 0);
		        pageMarginsGBL.setConstraints(topMarginField, pageMarginsGBC);
		        pageMarginsPanel.add(topMarginField);

				// column header label on the right (top)
				JLabel rightMarginLabel = new JLabel(Strings.localize(strings[5]));
				pageMarginsGBC.gridx = 7; pageMarginsGBC.gridy = 2;
				pageMarginsGBC.gridwidth = 2; pageMarginsGBC.gridheight = 1;
				pageMarginsGBC.fill = GridBagConstraints.NONE;
				pageMarginsGBC.weightx = 0.0; pageMarginsGBC.weighty = 0.0;
				pageMarginsGBC.anchor = GridBagConstraints.WEST;
				pageMarginsGBC.insets = new Insets(10, 15, 0, 0);
				pageMarginsGBL.setConstraints(rightMarginLabel, pageMarginsGBC);
				pageMarginsPanel.add(rightMarginLabel);
				
				// column header label on the right (bottom)
				JLabel bottomMarginLabel = new JLabel(Strings.localize(strings[23]));
				pageMarginsGBC.gridx = 7; pageMarginsGBC.gridy = 3;
				pageMarginsGBC.gridwidth = 2; pageMarginsGBC.gridheight = 1;
				pageMarginsGBC.fill = GridBagConstraints.NONE;
				pageMarginsGBC.weightx = 0.0; pageMarginsGBC.weighty = 0.0;
				pageMarginsGBC.anchor = GridBagConstraints.WEST;
				pageMarginsGBC.insets = new Insets(10, 15, 0, 0);
				pageMarginsGBL.setConstraints(bottomMarginLabel, pageMarginsGBC);
				pageMarginsPanel.add(bottomMarginLabel);
				
				// right margin value text field
				rightMarginField = new JTextField( );
		        // Right and bottom fields show values derived from paper size, printable size and
		        // left or top margin, since right and bottom margins have no store keys.
		        pageMarginsGBC.gridx = 9; pageMarginsGBC.gridy = 2;
		        pageMarginsGBC.gridwidth = 2; pageMarginsGBC.gridheight = 1;
		        pageMarginsGBC.fill = GridBagConstraints.HORIZONTAL;
		        pageMarginsGBC.weightx = 1.0; pageMarginsGBC.weighty = 0.0;
		        pageMarginsGBC.anchor = GridBagConstraints.WEST;
		        pageMarginsGBC.insets = new Insets(10, 5, 0, 0);
		        pageMarginsGBL.setConstraints(rightMarginField, pageMarginsGBC);
		        pageMarginsPanel.add(rightMarginField);
	
				// bottom margin value text field
				bottomMarginField = new JTextField( );
		        pageMarginsGBC.gridx = 9; pageMarginsGBC.gridy = 3;
		        pageMarginsGBC.gridwidth = 2; pageMarginsGBC.gridheight = 1;
		        pageMarginsGBC.fill = GridBagConstraints.HORIZONTAL;
		        pageMarginsGBC.weightx = 1.0; pageMarginsGBC.weighty = 0.0;
		        pageMarginsGBC.anchor = GridBagConstraints.WEST;
		        pageMarginsGBC.insets = new Insets(10, 5, 0, 0);
		        pageMarginsGBL.setConstraints(bottomMarginField, pageMarginsGBC);
		        pageMarginsPanel.add(bottomMarginField);
		        
			tabbedPane.addTab(Strings.localize(strings[13]), pageMarginsPanel);
	
		    // header and footer tab content pane
			JPanel headerFooterPanel = new JPanel( );
		    GridBagLayout headerFooterGBL = new GridBagLayout ();
		    GridBagConstraints headerFooterGBC = new GridBagConstraints();
			headerFooterPanel.setLayout(headerFooterGBL);
			
					// print headers check box
					headersCheck = new JCheckBox(Strings.localize(strings[6]));
					// Initial check state only; updateControls replaces it with printHeaders.
					headersCheck.setSelected(true);
					headerFooterGBC.gridx = 2; headerFooterGBC.gridy = 2;
					headerFooterGBC.gridwidth = 1; headerFooterGBC.gridheight = 1;
					headerFooterGBC.fill = GridBagConstraints.NONE;
					headerFooterGBC.weightx = 0.0; headerFooterGBC.weighty = 0.0;
					headerFooterGBC.anchor = GridBagConstraints.WEST;
					headerFooterGBC.insets = new Insets(10, 20, 0, 0);
					headerFooterGBL.setConstraints(headersCheck, headerFooterGBC);
					headerFooterPanel.add(headersCheck);
			
					// paper name group box
					JPanel paperNameBox = new JPanel( );
					GridBagLayout paperNameBoxGBL = new GridBagLayout ();
					GridBagConstraints paperNameBoxGBC = new GridBagConstraints();
					paperNameBox.setLayout(paperNameBoxGBL);
					
						// system font label
						JLabel systemFont = new JLabel(Strings.localize(strings[18]));
						paperNameBoxGBC.gridx = 0; paperNameBoxGBC.gridy = 0;
						paperNameBoxGBC.gridwidth = 1; paperNameBoxGBC.gridheight = 1;
						paperNameBoxGBC.fill = GridBagConstraints.NONE;
						paperNameBoxGBC.weightx = 0.0; paperNameBoxGBC.weighty = 0.0;
						paperNameBoxGBC.anchor = GridBagConstraints.WEST;
						paperNameBoxGBL.setConstraints(systemFont, paperNameBoxGBC);
						paperNameBox.add(systemFont);
						
						// system font combo box
						String[] fontChoices = {Strings.localize(strings[3]), Strings.localize(strings[1])};
						// Choices are matched by value against paperName, and readControls stores
						// the selected item's text as paperName.
						paperNameCombo = new JComboBox(fontChoices);
						paperNameBoxGBC.gridx = 1; paperNameBoxGBC.gridy = 0;
						paperNameBoxGBC.gridwidth = 1; paperNameBoxGBC.gridheight = 1;
						paperNameBoxGBC.fill = GridBagConstraints.NONE;
						paperNameBoxGBC.weightx = 0.0; paperNameBoxGBC.weighty = 0.0;
						paperNameBoxGBC.anchor = GridBagConstraints.WEST;
						paperNameBoxGBC.insets = new Insets(0, 10, 0, 0);
						paperNameBoxGBL.setConstraints(paperNameCombo, paperNameBoxGBC);
						paperNameBox.add(paperNameCombo);
						
						// system font desc label
						JLabel systemFontDesc = new JLabel(Strings.localize(strings[11]));
						paperNameBoxGBC.gridx = 2; paperNameBoxGBC.gridy = 0;
						paperNameBoxGBC.gridwidth = 1; paperNameBoxGBC.gridheight = 1;
						paperNameBoxGBC.fill = GridBagConstraints.HORIZONTAL;
						// This label takes the box's spare width and height, so the label and
						// combo before it keep their preferred sizes.
						paperNameBoxGBC.weightx = 1.0; paperNameBoxGBC.weighty = 1.0;
						paperNameBoxGBC.anchor = GridBagConstraints.NORTH;
						paperNameBoxGBC.insets = new Insets(0, 10, 0, 0);
						paperNameBoxGBL.setConstraints(systemFontDesc, paperNameBoxGBC);
						paperNameBox.add(systemFontDesc);
	
					// The paper-name box goes in row 4, below the background check box in row 3.
					headerFooterGBC.gridx = 2; headerFooterGBC.gridy = 4;
					headerFooterGBC.gridwidth = 1; headerFooterGBC.gridheight = 1;
					headerFooterGBC.fill = GridBagConstraints.NONE;
					headerFooterGBC.weightx = 0.0; headerFooterGBC.weighty = 0.0;
					headerFooterGBC.anchor = GridBagConstraints.NORTHWEST;
					headerFooterGBC.insets = new Insets(10, 22, 0, 0);
					headerFooterGBL.setConstraints(paperNameBox, headerFooterGBC);
					headerFooterPanel.add(paperNameBox);

				// print background check box
				backgroundCheck = new JCheckBox(Strings.localize(strings[24]));
				// Row 3 puts this check box above the paper-name box although it is added later;
				// the grid position, not the add order, sets the layout.
				headerFooterGBC.gridx = 2; headerFooterGBC.gridy = 3;
				headerFooterGBC.gridwidth = 1; headerFooterGBC.gridheight = 1;
				headerFooterGBC.fill = GridBagConstraints.HORIZONTAL;
				headerFooterGBC.weightx = 1.0; headerFooterGBC.weighty = 0.0;
				headerFooterGBC.anchor = GridBagConstraints.NORTH;
				headerFooterGBC.insets = new Insets(10, 20, 0, 0);
				headerFooterGBL.setConstraints(backgroundCheck, headerFooterGBC);
				headerFooterPanel.add(backgroundCheck);

			tabbedPane.addTab(Strings.localize(strings[22]), headerFooterPanel);
		
		// Tabs in row 0 and the button tray in row 1 of the outer panel.
		dialogGBC.gridx = 0; dialogGBC.gridy = 0;
		dialogGBC.gridwidth = 1; dialogGBC.gridheight = 1;
		dialogGBC.fill = GridBagConstraints.NONE;
		dialogGBC.weightx = 0.0; dialogGBC.weighty = 0.0;
		dialogGBC.anchor = GridBagConstraints.WEST;
		dialogGBL.setConstraints(tabbedPane, dialogGBC);
		dialogPanel.add(tabbedPane);
		
			//button tray panel
			JPanel dialogTrayPanel = new JPanel( );
			GridBagLayout trayGBL = new GridBagLayout ();
			GridBagConstraints trayGBC = new GridBagConstraints();
			dialogTrayPanel.setLayout(trayGBL);
		
				JButton printButton = new JButton(Strings.localize(strings[9]));
				
				// Buttons run left to right in grid columns 0 to 3: print, preview, apply, cancel,
				// each with 7-pixel side gaps.
				trayGBC.gridx = 0; trayGBC.gridy = 0;
				trayGBC.gridwidth = 1; trayGBC.gridheight = 1;
				trayGBC.fill = GridBagConstraints.NONE;
				trayGBC.weightx = 0.0; trayGBC.weighty = 0.0;
				trayGBC.anchor = GridBagConstraints.NORTH;
				trayGBC.insets = new Insets(10, 7, 0, 7);
				trayGBL.setConstraints(printButton, trayGBC);
				dialogTrayPanel.add(printButton);
		
				JButton previewButton = new JButton(Strings.localize(strings[7]));
				
				trayGBC.gridx = 1; trayGBC.gridy = 0;
				trayGBC.gridwidth = 1; trayGBC.gridheight = 1;
				trayGBC.fill = GridBagConstraints.NONE;
				trayGBC.weightx = 0.0; trayGBC.weighty = 0.0;
				trayGBC.anchor = GridBagConstraints.NORTH;
				trayGBC.insets = new Insets(10, 7, 0, 7);
				trayGBL.setConstraints(previewButton, trayGBC);
				dialogTrayPanel.add(previewButton);
		
				JButton applyButton = new JButton(Strings.localize(strings[8]));
				
				trayGBC.gridx = 2; trayGBC.gridy = 0;
				trayGBC.gridwidth = 1; trayGBC.gridheight = 1;
				trayGBC.fill = GridBagConstraints.NONE;
				trayGBC.weightx = 0.0; trayGBC.weighty = 0.0;
				trayGBC.anchor = GridBagConstraints.NORTH;
				trayGBC.insets = new Insets(10, 7, 0, 7);
				trayGBL.setConstraints(applyButton, trayGBC);
				dialogTrayPanel.add(applyButton);
		
				JButton cancelButton = new JButton(Strings.localize(strings[14]));
				
				trayGBC.gridx = 3; trayGBC.gridy = 0;
				trayGBC.gridwidth = 1; trayGBC.gridheight = 1;
				trayGBC.fill = GridBagConstraints.NONE;
				trayGBC.weightx = 0.0; trayGBC.weighty = 0.0;
				trayGBC.anchor = GridBagConstraints.NORTH;
				trayGBC.insets = new Insets(10, 7, 0, 7);
				trayGBL.setConstraints(cancelButton, trayGBC);
				dialogTrayPanel.add(cancelButton);
		
			dialogGBC.gridx = 0; dialogGBC.gridy = 1;
			dialogGBC.gridwidth = 1; dialogGBC.gridheight = 1;
			dialogGBC.fill = GridBagConstraints.HORIZONTAL;
			dialogGBC.weightx = 0.0; dialogGBC.weighty = 0.0;
			dialogGBC.anchor = GridBagConstraints.NORTH;
			dialogGBL.setConstraints(dialogTrayPanel, dialogGBC);
			dialogPanel.add(dialogTrayPanel);
		
		// Listeners are attached only after the controls exist, since each handler reads them
		// through readControls or rewrites fields through revert.
		applyButton.addActionListener(new ApplyActionListener(this));
		cancelButton.addActionListener(new RevertActionListener(this));
		previewButton.addActionListener(new ApplyRefreshActionListener(this));
		printButton.addActionListener(new ApplyPrintActionListener(this));

		// Only the custom scale field gets an input verifier, built with the bounds 1 and 100; the
		// default scaling field has none.
		customScaleField.setInputVerifier(new RangeInputVerifier(1, 100));
		
		// Fills the new widgets from the current fields; showDialog calls it again after reloading
		// settings.
		updateControls( );
		
		return dialogPanel;
		}

	/**
	 * copy the current settings into the ui controls
	 */
	private void updateControls( ) {
		// Pushes fields into widgets: paper index, margins shown divided by 72 with right and
		// bottom derived, orientation inferred from the paper shape, scaling radios and value, and
		// the header, paper-name and background options.
		final boolean rtFlag = RuntimeFlags.enabled;
    	
		// A stored index that is null or empty is normalized so the next step can treat it as
		// index 0.
		if (paperSizeIndex == null || paperSizeIndex.length( ) == 0) {
			paperSizeIndex = "";
			}
		
		// A non-numeric stored index makes parseInt throw, which ends this method before any
		// margin field is filled.
		int pageSizeIndex = paperSizeIndex.isEmpty() ? 0 : Integer.parseInt(paperSizeIndex);
    	// Clamps to the last item: stored index 7 with five sizes selects 4; with an empty combo
    	// the count minus one is -1, which clears the selection.
    	paperSizeCombo.setSelectedIndex(Math.min(pageSizeIndex, paperSizeCombo.getItemCount() - 1));
    	
    	// Converts stored units to display units, e.g. a stored left margin of 54 shows as 0.75.
    	double leftMarginValue = leftMargin / 72;
    	double topMarginValue = topMargin / 72;
    	// Derived right margin, e.g. paper width 612, printable width 468 and left margin 72 give
    	// (612 - 468 - 72) / 72 = 1.0.
    	double rightMarginValue = paperWidth == 0.0 ? 0.0 : (paperWidth - printableWidth - leftMargin) / 72;
    	// Derived bottom margin, e.g. paper height 792, printable height 648 and top margin 72
    	// give (792 - 648 - 72) / 72 = 1.0.
    	double bottomMarginValue = (paperHeight - printableHeight - topMargin) / 72;
    	
    	leftMarginField.setText(Double.toString(leftMarginValue));
    	topMarginField.setText(Double.toString(topMarginValue));
    	rightMarginField.setText(Double.toString(rightMarginValue));
    	bottomMarginField.setText(Double.toString(bottomMarginValue));

    	// Orientation comes from the paper shape rather than orientationIndex; readControls swaps
    	// width and height for landscape, so a stored width larger than the height reads back as
    	// landscape.
    	if (paperWidth > paperHeight) {
    		landscapeRadio.setSelected(true);
    		portraitRadio.setSelected(false);
    		if (rtFlag) {
    			portraitRadio.setSelected(true);
    			landscapeRadio.setSelected(false);
    			}
    		}
    	else {
    		portraitRadio.setSelected(true);
    		landscapeRadio.setSelected(false);
    	}

    	// readControls stores the localized strings[44] text when custom scaling is chosen, so
    	// comparing against the localized text here matches it.
    	boolean useCustomScaling = scaleMode.equals(Strings.localize(strings[44]));
    	customScaleRadio.setSelected(useCustomScaling);
    	defaultScaleRadio.setSelected(!useCustomScaling);

    	// The custom field is filled even when default scaling is selected, so switching radios
    	// shows the last custom value.
    	customScaleField.setText(Integer.toString(customScale));
    	
    	// Fit-to-pages is stored under the raw strings[47], so it is compared without localizing;
    	// any other mode shows percentScale with index 0.
    	if (scaleMode.equals(strings[47])) {
    		scaleValueField.setText(Integer.toString(fitToPages));
    		scaleModeCombo.setSelectedIndex(1);
    		if (rtFlag) {
    			scaleValueField.setText(Integer.toString(percentScale));
    			scaleModeCombo.setSelectedIndex(0);
    			}
    		}
    	else {
    		scaleValueField.setText(Integer.toString(percentScale));
    		scaleModeCombo.setSelectedIndex(0);
    	}

    	headersCheck.setSelected(printHeaders);
    	// Selection by value; see the paperNameCombo field for what happens when no choice
    	// matches.
    	paperNameCombo.setSelectedItem(paperName);
    	backgroundCheck.setSelected(printBackground);

		return;
		}
	
	/**
	 * read the ui controls and store the settings
	 * @return 0 if all values are valid, -1 otherwise
	 */
	private int readControls( ) {
        final boolean rtFlag = RuntimeFlags.enabled;
	    int retVal = 0;
		
		// Stays 0 if reading the combo throws, and this value is what gets stored as the
		// paper-size index.
		int pageIndex = 0;
    	
		// read the paper width and height being used
		try {
			// With nothing selected the index is -1, paperSizes.get(-1) throws, and the catch
			// leaves the previous width and height in place.
			pageIndex = paperSizeCombo.getSelectedIndex( );

        	// set the page width and height 
        	if (PageSetupDialog.paperSizes.size() > 0) {
        	    PaperSize selectedPaperSize = (PaperSize) PageSetupDialog.paperSizes.get(pageIndex);
                paperWidth = selectedPaperSize.getWidth( );
                paperHeight = selectedPaperSize.getHeight( );
        	    }
	    }
		catch (Exception e) {
			logError(strings[46], strings[54] + e.getClass().getName() + strings[50] + e.getMessage( ));
			}
    	
		try {
	        // Swaps the list's portrait size for landscape, e.g. 612 by 792 becomes 792 by 612;
	        // width and height were just reloaded from the list, so the swap starts from the
	        // list's size.
	        if (landscapeRadio.isSelected( ) && paperWidth > 0) {
	            double tempPaperWidth = paperWidth;
	            paperWidth = paperHeight;
	            paperHeight = tempPaperWidth;

	            setOrientationIndex(0);
	            if (rtFlag) setOrientationIndex(1);
    	    	}
	        else {
	            setOrientationIndex(1);
	        	}
		    }
			catch (Exception e) {
				logError(strings[46], strings[53] + e.getClass().getName() + strings[50] + e.getMessage( ));
    			}
        	
        // Defaults of zero are used for any margin not parsed.
        double tempLeftMargin = 0.0, tempRightMargin = 0.0, tempTopMargin = 0.0, tempBottomMargin = 0.0;
    	try {
    		String localLeftMargin = leftMarginField.getText( );
    		String localRightMargin = rightMarginField.getText( );
    		String localTopMargin = topMarginField.getText( );
    		String localBottomMargin = bottomMarginField.getText( );
    		
    	    // One catch covers all four parses, so with left "0.5" and right "x" the left becomes
    	    // 0.5 and right, top and bottom stay 0, a warning shows and the result is -1.
    	    try {
    	        tempLeftMargin = Double.parseDouble(localLeftMargin);
    	        tempRightMargin = Double.parseDouble(localRightMargin);
    	        tempTopMargin = Double.parseDouble(localTopMargin);
    	        tempBottomMargin = Double.parseDouble(localBottomMargin);
    	      }
    	      catch (NumberFormatException e) {
    	          Messages.showWarning(Strings.localize(strings[45]));
    	          retVal = -1;
    	          }
			}
			catch (Exception e) {
				logError(strings[46], strings[31] + e.getClass().getName() + strings[50] + e.getMessage( ));
    			}
        	
        try {
			// save the left and top margins
		    leftMargin = tempLeftMargin * 72;
		    topMargin = tempTopMargin * 72;
		
		    // save the printable area
	        printableWidth = (paperWidth <= 0) ? 0.0 : (paperWidth - (tempLeftMargin * 72) - (tempRightMargin * 72));
		    printableHeight = (paperHeight - (tempTopMargin * 72) - (tempBottomMargin * 72));
		    }
			catch (Exception e) {
				logError(strings[46], strings[57] + e.getClass().getName() + strings[50] + e.getMessage( ));
    			}

	    // set the page scaling
        if (customScaleRadio.isSelected( )) {
        	try {
	            // Stores the localized text as the mode, the same value updateControls compares
	            // against.
	            scaleMode = Strings.localize(strings[44]);
	            
	            String localScalePercent = customScaleField.getText( );
	            try {
	    	        customScale = Integer.parseInt(localScalePercent);
	    	      }
	    	      catch (NumberFormatException e) {
	    	          Messages.showWarning(Strings.localize(strings[34]));
	    	          retVal = -1;
	    	          }
	        	}
				catch (Exception e) {
					logError(strings[46], strings[38] + e.getClass().getName() + strings[50] + e.getMessage( ));
	    			}
        }
        else {
        	String localScaleValue = scaleValueField.getText( );
        	
        	// Combo index 0 selects percent scaling and any other index fit-to-pages, matching the
        	// item order built in buildContentPane.
        	if (scaleModeCombo.getSelectedIndex( ) == 0) {
        		try {
	                scaleMode = strings[42];
	
	    	        try {
	        	        percentScale = Integer.parseInt(localScaleValue);
	        	      }
	        	      catch (NumberFormatException e) {
	        	          Messages.showWarning(Strings.localize(strings[43]));
	        	          retVal = -1;
	        	          }
	        		}
					catch (Exception e) {
						logError(strings[46], strings[48] + e.getClass().getName() + strings[50] + e.getMessage( ));
		    			}
        	    }
	        else {
	        	try {
	                scaleMode = strings[47];
	    	        try {
	        	        fitToPages = Integer.parseInt(localScaleValue);
	        	      }
	        	      catch (NumberFormatException e) {
	        	          Messages.showWarning(Strings.localize(strings[49]));
	        	          retVal = -1;
    	        	      }
	        		}
					catch (Exception e) {
						logError(strings[46], strings[51] + e.getClass().getName() + strings[50] + e.getMessage( ));
		    			}
	    	    }
	    	}

		// save the print headers flag
    	printHeaders = headersCheck.isSelected( );

		// The cast relies on the combo's items being Strings, as built in buildContentPane.
		try {
	    	// save the paper name and background printing flag
	        paperName = (String) paperNameCombo.getSelectedItem( );
	        printBackground = backgroundCheck.isSelected( );
	    	}
    		catch (Exception e) {
    			logError(strings[46], strings[29] + e.getClass().getName() + strings[50] + e.getMessage( ));
	    		}
    	
	    // are the values OK?
    	if (retVal == 0) {
	    	// place the page setup parameters into SettingsStore
	    	SettingsStore.setProperty(strings[52], scaleMode);
	    	// Properties are written as one batch only when retVal is still 0, so the store never
	    	// holds a mix of new and old values from one failed read.
	    	SettingsStore.setProperty(strings[33], Integer.toString(customScale));
	    	SettingsStore.setProperty(strings[56], Integer.toString(percentScale));
	    	SettingsStore.setProperty(strings[41], Integer.toString(fitToPages));
	    	SettingsStore.setProperty(strings[28], printHeaders ? ("") : (""));
	    	SettingsStore.setProperty(strings[55], paperName);
	    	SettingsStore.setProperty(strings[36], printBackground ? ("") : (""));
	    	
	    	// Width and height are written after any landscape swap, so the store keeps the
	    	// oriented size that updateControls uses to infer orientation.
	    	SettingsStore.setProperty(strings[59], Double.toString(paperWidth));
	    	SettingsStore.setProperty(strings[35], Double.toString(paperHeight));
	    	SettingsStore.setProperty(strings[39], Double.toString(leftMargin));
	    	SettingsStore.setProperty(strings[37], Double.toString(topMargin));
	    	SettingsStore.setProperty(strings[58], Double.toString(printableWidth));
	    	SettingsStore.setProperty(strings[30], Double.toString(printableHeight));
	    	
	    	// Stores the orientation; on a later open updateControls infers orientation from the
	    	// paper shape rather than from this value.
	    	SettingsStore.setProperty(strings[40], Integer.toString(orientationIndex));
	    	
	    	// also save the selected paper size index
	    	SettingsStore.setProperty(strings[32], Integer.toString(pageIndex));
	    	}

    	// Returns 0 when every number parsed and -1 after any parse warning; all callers act only
    	// on 0.
    	return retVal;
	    }

	// ui commands from button pushes
	private void apply( ) {
		// Keeps the dialog open after a parse warning so the user can correct the field; on
		// success it closes and refreshes a visible preview.
		if (readControls( ) == 0) {
			hideDialog( );
			
			// Resets to the first page before refresh and reload, so the preview does not point at
			// a page past the end of the new layout.
			if (App.printPreview != null && App.printPreview.isVisible( )) {
				// go to the first page and reload the preview
				App.printPreview.setPageIndex(0);
				App.printPreview.refresh( );
				App.printPreview.reload( );
				
				// bring the preview to the front
				App.printPreview.setVisible(true);
				}
			}

		return;
		}
	
	/**
	 * Copies every field from the snapshot, rewrites all store properties, then hides; the widgets
	 * are not reset here because showDialog reloads them on the next open.
	 */
	private void revert( ) {
		// restore original values
        leftMargin = savedState.getLeftMargin( );
        topMargin = savedState.getTopMargin( );
        printableHeight = savedState.getPrintableHeight( );
        printableWidth = savedState.getPrintableWidth( );
        paperWidth = savedState.getPaperWidth( );
        paperHeight = savedState.getPaperHeight( );
        paperSizeIndex = savedState.getPaperSizeIndex( );
        scaleMode = savedState.getScaleMode( );
        customScale = savedState.getCustomScale( );
        percentScale = savedState.getPercentScale( );
        fitToPages = savedState.getFitToPages( );
        paperName = savedState.getPaperName( );
        printBackground = savedState.getPrintBackground( );
        printHeaders = savedState.getPrintHeaders( );
        orientationIndex = savedState.getOrientationIndex( );

    	// and in the settings store, where a preview placed the changed ones
    	SettingsStore.setProperty(strings[52], scaleMode);
    	SettingsStore.setProperty(strings[33], Integer.toString(customScale));
    	SettingsStore.setProperty(strings[56], Integer.toString(percentScale));
    	SettingsStore.setProperty(strings[41], Integer.toString(fitToPages));
    	SettingsStore.setProperty(strings[28], printHeaders ? ("") : (""));
    	SettingsStore.setProperty(strings[55], paperName);
    	SettingsStore.setProperty(strings[36], printBackground ? ("") : (""));
    	SettingsStore.setProperty(strings[59], Double.toString(paperWidth));
    	SettingsStore.setProperty(strings[35], Double.toString(paperHeight));
    	SettingsStore.setProperty(strings[39], Double.toString(leftMargin));
    	SettingsStore.setProperty(strings[37], Double.toString(topMargin));
    	SettingsStore.setProperty(strings[58], Double.toString(printableWidth));
    	SettingsStore.setProperty(strings[30], Double.toString(printableHeight));
    	SettingsStore.setProperty(strings[40], Integer.toString(orientationIndex));
    	// The saved index is written back as the original string, without going through an integer
    	// parse.
    	SettingsStore.setProperty(strings[32], paperSizeIndex);
        
		hideDialog( );
		
		return;
		}

	/**
	 * Like apply, but the dialog stays open so the user can keep adjusting and previewing.
	 */
	private void applyAndRefresh( ) {
		if (readControls( ) == 0) {
			if (App.printPreview != null && App.printPreview.isVisible( )) {
				// go to the first page and reload the preview
				App.printPreview.setPageIndex(0);
				App.printPreview.refresh( );
				App.printPreview.reload( );
				
				// bring the preview to the front
				App.printPreview.setVisible(true);
				
				// When a preview is showing, this return skips the main view refresh unless
				// RuntimeFlags.enabled is set; with no visible preview the main view is always
				// refreshed.
				if (!RuntimeFlags.enabled) return;
				}
			App.mainFrame.refreshView( );
			}

		return;
		}

	/**
	 * Prints only after a clean read, so printing uses the values just written to the store; the
	 * dialog stays open.
	 */
	private void applyAndPrint( ) {
		if (readControls( ) == 0) {
			MenuBuilder.print( );
			}
		
		return;
		}

	/**
	 * load the page setup parameters from the settings store
	 */
	private void loadSettings( ) {
		// Reloads the paper list first so later index lookups by the combo and readControls see
		// the current file.
		paperSizes = loadEntries( );
		
        // May be null when the property is absent; updateControls turns null into index 0.
        paperSizeIndex = SettingsStore.getProperty(strings[32]);
        // Every numeric property must be present and parseable; a missing one makes parseDouble or
        // parseInt throw out of this method, and so out of the constructor and showDialog.
        paperWidth = Double.parseDouble(SettingsStore.getProperty(strings[59]));
        paperHeight = Double.parseDouble(SettingsStore.getProperty(strings[35]));
        leftMargin = Double.parseDouble(SettingsStore.getProperty(strings[39]));
        topMargin = Double.parseDouble(SettingsStore.getProperty(strings[37]));
        printableWidth = Double.parseDouble(SettingsStore.getProperty(strings[58]));
        printableHeight = Double.parseDouble(SettingsStore.getProperty(strings[30]));
        scaleMode = SettingsStore.getProperty(strings[52]);
        customScale = Integer.parseInt(SettingsStore.getProperty(strings[33]));
        percentScale = Integer.parseInt(SettingsStore.getProperty(strings[56]));
        fitToPages = Integer.parseInt(SettingsStore.getProperty(strings[41]));
        paperName = SettingsStore.getProperty(strings[55]);
        // equals is called on the stored value, so this property must be present or a
        // NullPointerException ends the load.
        printBackground = (SettingsStore.getProperty(strings[36]).equals(""));
        printHeaders = (SettingsStore.getProperty(strings[28]).equals(""));
        orientationIndex = Integer.parseInt(SettingsStore.getProperty(strings[40]));

		return;
		}
	
	/**
	 * Writes one log line through App.log made of a decoded prefix, the function label, a decoded
	 * separator and the message.
	 */
	private static void logError(String _function, String _message) {
		App.log(strings[70] + _function + strings[69] + _message);
		return;
		}

	// first pass of the string decoding: flips the first char of a single-char string
	private static char[] toScrambledChars(String s) {
		// Returns the array unchanged unless it holds exactly one char, in which case that char is
		// XORed with 0x70; it runs before unscrambleToString for every table entry.
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
				}
			} while (length == 0);
		chars[0] ^= 0x70;
		return chars;
		}

	// second pass of the string decoding: xors each char with a rotating key
	private static String unscrambleToString(char[] chars) {
		// XORs each char with a key chosen by its position mod 5, e.g. position 7 gives 7 % 5 = 2
		// and key 110, positions 3 and 4 both use 112; applying it twice restores the input.
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 6;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 112;
					break;
				default:
					key = 112;
					break;
				}
			chars[i] = (char) (chars[i] ^ key);
			i++;
			}
		// Interned, so equal decoded texts share one String instance.
		return new String(chars).intern();
		}

	/** Action handler classes 
	 */
    static class ApplyActionListener implements ActionListener {
        PageSetupDialog dialog = null;
        public ApplyActionListener(PageSetupDialog _dialog) {
        	dialog = _dialog;
        }

        /**
         * Runs on the Swing event thread when Apply is pressed, so apply may touch the widgets
         * directly.
         */
        public void actionPerformed(ActionEvent e) {
        	dialog.apply( );
            }
        }

    static class RevertActionListener implements ActionListener {
        PageSetupDialog dialog = null;
        public RevertActionListener(PageSetupDialog _dialog) {
        	dialog = _dialog;
        }

        /**
         * Bound to the Cancel button; revert needs savedState, which showDialog set when it opened
         * the dialog.
         */
        public void actionPerformed(ActionEvent e) {
        	dialog.revert( );
            }
        }

    static class ApplyRefreshActionListener implements ActionListener {
        PageSetupDialog dialog = null;
        public ApplyRefreshActionListener(PageSetupDialog _dialog) {
        	dialog = _dialog;
        }

        /**
         * Bound to the preview button: applies the settings and refreshes without closing the
         * dialog.
         */
        public void actionPerformed(ActionEvent e) {
        	dialog.applyAndRefresh( );
            }
        }

    static class ApplyPrintActionListener implements ActionListener {
        PageSetupDialog dialog = null;
        public ApplyPrintActionListener(PageSetupDialog _dialog) {
        	dialog = _dialog;
        }

        /**
         * Bound to the print button: applies the settings, then prints if every value parsed.
         */
        public void actionPerformed(ActionEvent e) {
        	dialog.applyAndPrint( );
            }
        }
}
