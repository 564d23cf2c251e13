/*
 * Static helpers for the desktop client: install-relative paths, the config and locale file paths,
 * session state taken from a Profile, the save-as dialog and browser launching. It also checks
 * registration through Config and LicenseCheck, and sets up look and feel, default locale, UI
 * fonts and a size scale. Every literal comes from the strings table, built at class
 * initialization by toDecodedString(xorDecode(...)). initLookAndFeel must run before
 * isSupportedLocale can return true, because it alone fills supportedLocales. applyFonts must run
 * before getFont returns a font instead of null.
 */
package com.brabeza.pagesetup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.UIManager;

import com.brabeza.Profile;
import com.brabeza.SaveException;

import net.roydesign.mac.MRJAdapter;

/**
 * UI environment helpers: paths, locales, fonts and scaling.
 */

public class UiEnvironment implements Configurable {

    /**
     * Built once at class load and followed by a separator; getLocalePath puts it between the
     * property path and the language folder.
     */
    private static final String folderName = toDecodedString(xorDecode("")) + Strings.separator;

    /**
     * Inputs of length 0 or 2 and up come back unchanged. A single character is XORed with '0' in
     * place on the array that toCharArray returned.
     */
    private static final char[] xorDecode(String s) {
        char [] chars = s.toCharArray();
        if(chars.length < 2){
            if(chars.length != 0){
                chars[0] = (char)(chars[0] ^ '0');
            }
        }
        return chars;
    }

    /**
     * XORs each character with one of five key characters, picked by its index modulo 5, so the
     * keys repeat every five positions. The array is changed in place, and the result is interned
     * so equal results share one String instance.
     */
    private static final String toDecodedString (char [] chars) {
        int count = chars.length;
        for(int n = 0; n < count; n++){
            char ch = chars [n];
            switch(n % 5){
                case 0:
                    ch = (char) (ch ^ 'O');
                    break;
                case 1:
                    ch = (char) (ch ^ 'J');
                    break;
                case 2:
                    ch = (char) (ch ^ 'G');
                    break;
                case 3:
                    ch = (char) (ch ^ '\r');
                    break;
                default:
                    ch = (char) (ch ^ '0');
                    break;
            }
            chars[n] = ch;
        }
        return new String(chars).intern();
    }

    /**
     * Filled only by initLookAndFeel and read by isSupportedLocale.
     */
    private static Vector supportedLocales = new Vector();
    /**
     * Replaced wholesale by applySession; contains checks rely on its elements being Integer.
     */
    private static ArrayList ignoredIds = new ArrayList(); // ids of type Integer

    public static String getDataDir() {
        return App.getInstallDir() + strings[16];
    }

    public static String getAppDir() {
        return App.getInstallDir() + strings[1];
    }

    /**
     * The language folder defaults to strings[7]. French, German and Spanish locales replace it,
     * and every other locale keeps the default.
     */
    public static String getLocalePath() {
        String res;
        String path = System.getProperties().getProperty(strings[10], "");
        String lang = strings[7];

        Locale locale = Locale.getDefault();

        if (locale.equals(AppLocales.FRANCE) || locale.equals(AppLocales.FRENCH) || locale.equals(AppLocales.CANADA_FRENCH)) {
            lang = strings[9];
        }
        else if (locale.equals(AppLocales.GERMANY) || locale.equals(AppLocales.GERMAN)) {
            lang = strings[11];
        }
        else if (locale.equals(AppLocales.SPANISH)) {
            lang = strings[6];
        }

        // A separator is added only when the property path lacks a trailing one. For example,
        // "a/b" and "a/b/" both give "a/b/" before folderName, with "/" as the separator.
        res = (path.endsWith(Strings.separator) ? "" : Strings.separator ) + folderName;
        res = strings[8] + path + res + lang;
        res += Strings.separator + strings[5] + Strings.separator;

        return res;
    }

    public static String getConfigFile() {
        // A copy in the settings directory takes precedence over the one beside the application.
        File pathFile = new File(SettingsStore.getConfigDir() + strings[14]);

        if (pathFile.exists()) {
            Messages.info(strings[12]);
            return pathFile.getPath();
        }

        String path = getAppDir() + strings[14];
        // When neither copy exists, an error is logged but the app-directory path is still
        // returned, so callers must check existence themselves.
        if (!(new File(path)).exists()) {
            Messages.error(strings[13] + path);
            return path;
        }

        Messages.info(strings[15]);
        return path;
    }

    public static String getDataFile() {
        return getAppDir() + strings[0];
    }

    public static boolean isDataFileReadable() {
        try {
            // Opening and closing the reader is the whole test. Any exception, including a missing
            // file or denied access, yields false.
            FileReader r = new FileReader(getDataFile());
            r.close();
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    private static boolean dirty = false;
    private static boolean debugMode = false;

    public static boolean isDebugMode()
    {
        return debugMode;
    }
    public static void setDebugMode(boolean mode)
    {
        debugMode = mode;
        // Logs strings[32] when debug mode is switched on and strings[31] when it is switched off.
        Messages.log(Messages.INFO, debugMode ? strings[32] : strings[31]);
    }

    /**
     * Checks whether an id is absent from the ignored ids list.
     * @param id
     * @return
     */
    public static boolean isNotIgnored(int id) {
        // The int is autoboxed to Integer, so it matches list elements by value.
        return !ignoredIds.contains(id);
    }

    public static boolean isDirty() {
        return dirty;
    }

    public void applySession(Profile profile)
    {
        // Clearing first means a null profile leaves no ids ignored and dirty false.
        ignoredIds.clear();

        dirty = false;
        if (null != profile) {
            // The profile's list replaces the field, so later changes made through that list are
            // seen here.
            ignoredIds = profile.getIgnoredIds();
            dirty =profile.isDirty();
        }
    }

    public static void saveDocumentAs() {
        JFileChooser chooser = new JFileChooser();
        FileFilterBase filter = new ToolAction();
        // The last-used location is read from settings under strings[25] and applied only when it
        // is non-empty.
        String lastDir = SettingsStore.getProperty(strings[25]);
        if (lastDir != null && lastDir.length() > 0) {
            chooser.setCurrentDirectory(new File(lastDir));
        }
        chooser.setFileFilter(filter);
        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            String path = chooser.getSelectedFile().getAbsolutePath();
            // The selected path is stored back under the same key, which the start of the next
            // call reads.
            if (strings[25].length() > 0) SettingsStore.setProperty(strings[25], chooser.getSelectedFile().getPath());
            // The filter's extension is appended only when the chosen name lacks it. The status
            // message then shows the final path.
            if (!filter.hasExtension(path)) {
                path = path + filter.getExtension();
            }
            if (App.getDocument() != null) {
                App.commitEdits();
                try {
                    App.commitEdits();
                    App.getDocument().saveAs(path);
                    Messages.status(Strings.localize(strings[26]) + path);
                    App.setSaved(true);
                }
                catch (SaveException ex) {
                    Messages.showMessage(Messages.ERROR, Strings.localize(strings[24]));
                }
            }
        }
    }

    /**
     * Every space becomes strings[3] and all other characters are copied. For example, "a b"
     * becomes "a", strings[3], "b". A null argument throws NullPointerException.
     */
    public static String encodeSpaces(String s) {
        final StringBuffer result = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (c == ' ') {
                result.append(strings[3]);
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    public static boolean openBrowser(String url) {
        // On macOS only MRJAdapter is tried; its failure returns false without falling back to
        // BrowserLauncher.
        if (isMacOs()) {
            try {
                MRJAdapter.openURL(url);
                return true;
            }
            catch (IOException e) {
                e.printStackTrace();
                Messages.showMessage(Messages.WARNING, strings[30]);
                Messages.error(Strings.localize(strings[30]) + strings[29] + e.getMessage());
                return false;
            }
        }
        // An IOException prints the stack trace, shows a warning and logs the localized text with
        // the exception message. Other exceptions propagate.
        try {
            BrowserLauncher.openURL(url);
            return true;
        }
        catch (IOException e) {
            e.printStackTrace();
            Messages.showMessage(Messages.WARNING, strings[30]);
            Messages.error(Strings.localize(strings[30]) + strings[29] + e.getMessage());
        }

        return false;
    }

    /**
     * The checks run in a fixed order: corrupt flag, then config existence, key validity, expiry
     * and limit. The first failure reports code 4, 1, 2, 3 or 7 respectively. With review false,
     * any failure returns false without calling LicenseCheck; with review true, the report's
     * result is returned. Only passing every check returns true. getConfigFile is called once or
     * twice, logging each time.
     */
    static boolean validateRegistration( boolean corrupt, int data, boolean review) {
        if (corrupt) {
            return review && LicenseCheck.report(4);
        }
        if (!Config.exists(getConfigFile())) {
            Messages.log(20, strings[2]);
            return review && LicenseCheck.report(1);
        }

        String key;
        try {
            key = Config.readKey(getConfigFile());
        }
        catch (Exception ex) {
            // A read failure does not abort; the fallback key goes through the same validity,
            // expiry and limit checks.
            key = "";
        }

        if (!Config.isValidKey(key, data)) {
            return review && LicenseCheck.report(2);
        }
        if (Config.isExpired(key)) {
            return review && LicenseCheck.report(3);
        }
        if (Config.isLimited(key)) {
            return review && LicenseCheck.report(7);
        }

        return true;
    }

    /**
     * Returns 0 if the system property is empty, 1 otherwise.
     * @return
     */
    public static int getSystemFlag() {
        // The property counts as unset when it is absent or empty. initLookAndFeel turns a value
        // of 1 into a 1.20 scale.
        return System.getProperties().getProperty(strings[4], "").equals("") ? 0 : 1;
    }

    public static boolean isMacOs() {
        // Lower-casing first makes the prefix test case-insensitive for the property value.
        return System.getProperties().getProperty(strings[27], "").toLowerCase().startsWith(strings[28]);
    }

    public static boolean isSystemLookAndFeel() {
        // True only on macOS while the installed look and feel is the platform's own class.
        return isMacOs() &&  UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName());
    }


    static String readLocaleFile() {
        String localeIn = "";
        // Only the first 80 characters are read, and with a single read call.
        char[] buff = new char[80];
        int count;
        try {
            File localeFile = new File(strings[86]);
            FileReader localeReader = new FileReader(localeFile);
            count = localeReader.read(buff);
            localeReader.close();
        }
        catch (Exception ex) {
            // A missing or unreadable file is treated as zero characters read, so the method
            // returns an empty string.
            count = 0;
        }
        // an empty file reports -1
        if (count < 0) {
            // Without this clamp, the -1 from an end-of-stream read would make the String
            // constructor throw.
            count = 0;
        }
        localeIn = new String(buff, 0, count).trim();
        return localeIn;
    }

    static void initLookAndFeel() {
        // This property is set before anything else, on both branches.
        System.getProperties().setProperty(strings[22], strings[19]);

        if (UiEnvironment.getSystemFlag() != 0) {
            // When the system flag is set, the look and feel and the locale file are skipped
            // entirely, and only the scale changes.
            setScale(1.20F);
        } else {
            try {
                UIManager.setLookAndFeel(App.getLookAndFeelClassName());

                // override locale set by system
                String localeIn = readLocaleFile();
                // The trimmed file content must equal strings[18], strings[17] or strings[20]
                // exactly; any other content leaves the JRE default in place.
                if (localeIn.compareTo(strings[18]) == 0) {
                    Locale.setDefault(AppLocales.FRANCE);
                }
                else if (localeIn.compareTo(strings[17]) == 0) {
                    Locale.setDefault(AppLocales.GERMANY);
                }
                else if (localeIn.compareTo(strings[20]) == 0) {
                    Locale.setDefault(AppLocales.SPANISH);
                }
                else {
                    // as read from system setting by JRE
                    Locale.setDefault(Locale.getDefault());
                }
            } catch (Exception e) {
                // If setLookAndFeel throws, the locale override is skipped and only the message is
                // logged.
                Messages.error(e.getMessage());
            }
        }

        // These locales are added on both branches and on every call, which is why
        // isSupportedLocale depends on this method having run.
        supportedLocales.add(AppLocales.FRENCH);
        supportedLocales.add(AppLocales.FRANCE);
        supportedLocales.add(AppLocales.CANADA_FRENCH);
        supportedLocales.add(AppLocales.GERMANY);
        supportedLocales.add(AppLocales.GERMAN);
        supportedLocales.add(AppLocales.SPANISH);
        
        if (isMacOs()) {
            // Set only on macOS, after the locale and look-and-feel work.
            System.getProperties().setProperty(strings[21], strings[23]);
        }
    }

    public static boolean isSupportedLocale() {
        return supportedLocales.contains(Locale.getDefault());
    }

    /**
     * Picks a font available for the current locale and installs it as the UI default font.
     * @param app
     */
    static void applyFonts(App app) {
        // set fonts
        Locale locale = Locale.getDefault();
        String[] fonts = null;
        // A fresh JLabel supplies the default size, so every font picked below keeps that size.
        Font uifont = new javax.swing.JLabel().getFont();
        
        try {
            // This first choice stays if no candidate in the list below is installed. If
            // constructing it throws, strings[72] is used instead.
            UiEnvironment.font = new Font(strings[62], Font.PLAIN, uifont.getSize());
        }
        catch (Exception ex) {
            UiEnvironment.font = new Font(strings[72], Font.PLAIN, uifont.getSize());
        }

        // Family names are requested in Locale.US, so matches are against those names whatever the
        // default locale is.
        final String[] fontNames = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().
                getAvailableFontFamilyNames( Locale.US );
        
        // Each CJK locale gets four candidates and any other locale two; strings[62] heads every
        // list.
        if (locale.equals(AppLocales.KOREA) || locale.equals(AppLocales.KOREAN)) {
            fonts = new String [] { strings[62], strings[66], strings[40], strings[57]};
        }
        else if (locale.equals(AppLocales.CHINA) || locale.equals(AppLocales.PRC) || locale.equals(AppLocales.SIMPLIFIED_CHINESE)) {
            fonts = new String [] { strings[62], strings[36], strings[50], strings[54]};
        }
        else if (locale.equals(AppLocales.TAIWAN) || locale.equals(AppLocales.TRADITIONAL_CHINESE)) {
            fonts = new String [] { strings[62], strings[76], strings[35], strings[79]};
        }
        else if (locale.equals(AppLocales.JAPAN) || locale.equals(AppLocales.JAPANESE)) {
            fonts = new String [] { strings[62], strings[44], strings[46], strings[67]};
        }
        // other locales
        else {
            fonts = new String [] { strings[62], strings[72]};
        }

        // use the first installed font of the list
        for (String fontName : fonts) {
            // Strings.indexOf returns -1 for an absent name. The loop stops at the first installed
            // candidate, so list order sets priority.
            if (Strings.indexOf(fontNames, fontName) > -1) {
                UiEnvironment.font = new Font(fontName, Font.PLAIN, uifont.getSize());
                break;
            }
        }

        // The same Font object goes under each of these UIManager keys, so those components share
        // one face and size.
        UIManager.put(strings[56], UiEnvironment.font);
        UIManager.put(strings[63], UiEnvironment.font);
        UIManager.put(strings[52], UiEnvironment.font);
        UIManager.put(strings[41], UiEnvironment.font);
        UIManager.put(strings[81], UiEnvironment.font);
        UIManager.put(strings[43], UiEnvironment.font);
        UIManager.put(strings[69], UiEnvironment.font);
        UIManager.put(strings[78], UiEnvironment.font);
        UIManager.put(strings[53], UiEnvironment.font);
        UIManager.put(strings[75], UiEnvironment.font);
        UIManager.put(strings[37], UiEnvironment.font);
        UIManager.put(strings[51], UiEnvironment.font);
        UIManager.put(strings[42], UiEnvironment.font);
        UIManager.put(strings[64], UiEnvironment.font);
        UIManager.put(strings[61], UiEnvironment.font);
        UIManager.put(strings[68], UiEnvironment.font);
        UIManager.put(strings[74], UiEnvironment.font);
        UIManager.put(strings[85], UiEnvironment.font);
        UIManager.put(strings[70], UiEnvironment.font);
        UIManager.put(strings[34], UiEnvironment.font);
        UIManager.put(strings[83], UiEnvironment.font);
        UIManager.put(strings[48], UiEnvironment.font);
        UIManager.put(strings[45], UiEnvironment.font);
        UIManager.put(strings[47], UiEnvironment.font);
        UIManager.put(strings[84], UiEnvironment.font);
        UIManager.put(strings[82], UiEnvironment.font);
        UIManager.put(strings[80], UiEnvironment.font);
        UIManager.put(strings[39], UiEnvironment.font);
        UIManager.put(strings[77], UiEnvironment.font);
        UIManager.put(strings[49], UiEnvironment.font);
        UIManager.put(strings[71], UiEnvironment.font);
        UIManager.put(strings[73], UiEnvironment.font);
        UIManager.put(strings[59], UiEnvironment.font);
        UIManager.put(strings[58], UiEnvironment.font);
        UIManager.put(strings[33], UiEnvironment.font);
        UIManager.put(strings[38], UiEnvironment.font);
        UIManager.put(strings[65], UiEnvironment.font);
        UIManager.put(strings[60], UiEnvironment.font);
        UIManager.put(strings[55], UiEnvironment.font);

        app.setFont(UiEnvironment.font);
        // Only the family name is stored in the Profile.
        Profile.setFontName(UiEnvironment.font.getName());
    }
    private static Font font = null;

    public static Font getFont() {
        return font;
    }

    public static final Color lightGrayColor = Color.lightGray; 
    public static final Color highlightColor = Color.blue;

    /**
     * Scale factor for component sizes; set to 1.20 when the system flag is set.
     */
    private static float scale = 1.0F;

    public static float getScale() {
        return scale;
    }

    protected static void setScale(float scale) {
        UiEnvironment.scale = scale;
    }

    /**
     * Used for quick recalc of UI objects' sizes.
     * @return
     */
    public static float scaleBy(float value) {
        // With scale 1.20, a value of 100 gives 120.0. At the default 1.0, values pass through
        // unchanged.
        return scale * value;
    }

    /**
     * Keeps the part before the last separator, adding one more when pathOnly is set. For example,
     * "a/b/c" gives "a/b", or "a/b/" with pathOnly, using "/" as the separator.
     */
    public static String resolveParent (String child, boolean pathOnly) {
        try {
            int p = child.lastIndexOf(Strings.separator);
            return child.substring(0, p) + (pathOnly ? Strings.separator : "");
        }
        catch (Exception e) {
            // With no separator, lastIndexOf gives -1 and substring throws. That exception, like
            // one from a null argument, ends up here as "".
            return "";
        }
    }

    public static String getFileName (String file) {
        String name = "";
        int p = file.lastIndexOf(Strings.separator);
        // A path with no separator yields an empty name.
        if (p > -1) {
            name = file.substring(p + 1, file.length());
            // strip trailing suffix characters
            while (name.length() > 0 && name.endsWith("")) {
                name = name.substring(0, name.length() - 1);
            }
        }

        return name;
    }

    public static JButton createButton(String caption, ActionListener action) {
        JButton button = new JButton(caption);
        // Using the caption as the action command lets one shared listener tell buttons apart
        // through getActionCommand.
        button.setActionCommand(caption);
        button.addActionListener(action);
        return  button;
    }

    public static Component createSmallGap() {
        // A rigid area 5 pixels wide and zero high. Like the other gaps here, it is not multiplied
        // by the scale.
        return createHorizontalStrut(5);
    }

    public static Component createHorizontalStrut(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }

    public static Component createLargeGap() {
        // A rigid area 10 pixels high and zero wide.
        return createVerticalStrut(10);
    }

    public static Component createVerticalStrut(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    /**
     * Each entry is passed through xorDecode and then toDecodedString during class initialization.
     * Code elsewhere refers to entries only by index, so reordering entries changes what every
     * caller reads.
     */
    private static String strings[] = {
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")), toDecodedString(xorDecode("")),
        toDecodedString(xorDecode("")), toDecodedString(xorDecode(""))
        };

}
