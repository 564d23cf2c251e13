package com.brabeza.pagesetup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SettingsStore {

    private static String[] strings = {
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
	};

    private static Properties settings = null;
    private static boolean warned = false;

    private static String initName = decode(unmask(""));
    private static String extension = decode(unmask(""));
    public static final String fileSeparator =
            System.getProperties().getProperty(decode(unmask("")), "");
    public static final String[] keys = {
            strings[74], strings[76],
            strings[70], strings[77]};
    public static final String defaultHost = Strings.get(
            decode(unmask("")));
    public static final String defaultPort = Strings.get(
            decode(unmask("")));
    public static final String defaultUser = Strings.get(
            decode(unmask("")));
    public static final String defaultCount = Integer.toString(0);

    public static int counter;
    
    public SettingsStore() {
    }

    /**
     * Returns the property for the given name.
     *
     * @param name a string denoting the name of the property.
     * @return a string denoting the property value.
     */
    public static String getProperty(String name) {
        try {
            return readSetting(name);
        } catch (Exception ex) {
            Messages.error(Strings.get(strings[0]) +
                    strings[1] +
                    name);
            return "";
        }
    }

    /**
     * Sets the given property name to the given value.
     *
     * @param name a string denoting the name of the value.
     * @param value a string denoting the property value.
     */
    public static void setProperty(String name, String value) {
        try {
            writeSetting(name, value);
        } catch (IOException ex) {
            if (!warned) {
                Messages.warning(Strings.get(strings[64]));
                warned = true;
            }
        } catch (Exception ex) {
            Messages.error(Strings.get(strings[0]) +
                    strings[1] +
                    name);
        }
    }

    /**
     * This method reads the setting from the properties file.
     *
     * @param name a string denoting the name of the property to read.
     * @return a string containing the property value, if found.
     * @throws Exception if the name is not a known key.
     */
    private static String readSetting(String name) throws Exception {
        if (!isKnownKey(name)) {
            StringBuffer bf = new StringBuffer(Strings.get(strings[2]));
            bf.append(name);
            throw new Exception(bf.toString());
        }

        if (settings == null) {
            settings = new Properties();

            try {
                loadFile();
            } catch (IOException ex) {
                // Eat the exception and let the defaults get set.
            }
        }

        if (!settings.containsKey(name)) {
            loadDefault(name);
        }

        return settings.getProperty(name);
    }

    /**
     * This method writes a setting to the properties file, saving it along
     * the way.
     *
     * @param name a string denoting the name of the property.
     * @param value a string containing the value of the named property.
     * @throws Exception if the name is not a known key or saving fails.
     */
    private static void writeSetting(String name, String value) throws
        Exception {
        if (!isKnownKey(name)) {
            throw new Exception(Strings.get(strings[2]));
        }

        if (settings == null) {
            readSetting(name);
        }
        settings.setProperty(name, value);
        saveFile();
    }

    /**
     * Returns true if the given string is a known key in this program.
     *
     * @param key a string to check.
     * @return true if the string is a valid key.
     */
    private static boolean isKnownKey(String key) {
        if (key.equals(strings[75]) ||
                key.equals(strings[79]) ||
                key.equals(strings[68]) ||
                key.equals(strings[17]) ||
                key.equals(strings[52]) ||
                key.equals(strings[15]) ||
                key.equals(strings[25]) ||
                key.equals(strings[67]) ||
                key.equals(strings[72]) ||
                key.equals(strings[66]) ||
                key.equals(strings[65]) ||
                key.equals(strings[78]) ||
                key.equals(strings[38]) ||
                key.equals(strings[24]) ||
                key.equals(strings[4]) ||
                key.equals(strings[6]) ||
                key.equals(strings[5]) ||
                key.equals(strings[26]) ||
                key.equals(strings[12]) ||
                key.equals(strings[21]) ||
                key.equals(strings[35]) ||
                key.equals(strings[46]) ||
                key.equals(strings[74]) ||
                key.equals(strings[76]) ||
                key.equals(strings[70]) ||
                key.equals(strings[77]) ||
                key.equals(strings[48]) ||
                key.equals(strings[47]) ||
                key.equals(strings[34]) ||
                key.equals(strings[22]) ||
                key.equals(strings[57]) ||
                key.equals(strings[37]) ||
                key.equals(strings[32]) ||
                key.equals(strings[30]) ||
                key.equals(strings[18]) ||
                key.equals(strings[16]) ||
                key.equals(strings[23]) ||
                key.equals(strings[43]) ||
                key.equals(strings[58]) ||
                key.equals(strings[9]) ||
                key.equals(strings[8]) ||
                key.equals(strings[54]) ||
                key.equals(strings[28]) ||
                key.equals(strings[51]) ||
                key.equals(strings[36]) ||
                key.equals(strings[10]) ||
                key.equals(strings[11]) ||
                key.equals(strings[73]) ||
                key.equals(strings[44]) ||
				key.equals(strings[69]) ||
				key.equals(strings[71]) ||
				key.equals(strings[27]) ||
				key.equals(strings[42]) ||
				key.equals(strings[55])) {
            return true;
        } else {
            return false;
        }
    }

    public static String defaultFor(String name) {
        if (name.equals(strings[52]) ||
                name.equals(strings[38])) {
            return defaultCount;
        } else if (name.equals(strings[11])) {
            return strings[56];
        } else if (name.equals(strings[27])) {
            return "";
        } else if (name.equals(strings[17])) {
            return defaultCount;
        } else if (name.equals(strings[25])) {
            return "";
        } else if (name.equals(strings[15])) {
            return DateFormats.getSecondFormat(false);
        } else if (name.equals(strings[24]) ||
                name.equals(strings[12]) ||
                name.equals(strings[42]) ||
                name.equals(strings[55])) {
            return "";
        } else if (name.equals(strings[4])) {
            return strings[20];
        } else if (name.equals(strings[26])) {
            return defaultPort;
        } else if (name.equals(strings[35])) {
            return defaultUser;
        } else if (name.equals(strings[6]) ||
                name.equals(strings[5])) {
            return "";
        } else if (name.equals(strings[46])) {
            return defaultHost;
        } else if (name.equals(strings[30])) {
            return strings[19];
        } else if (name.equals(strings[18])) {
            return strings[29];
        } else if (name.equals(strings[16])) {
            return strings[19];
        } else if (name.equals(strings[23])) {
            return strings[29];
        } else if (name.equals(strings[43])) {
            return strings[19];
        } else if (name.equals(strings[58])) {
            return strings[29];
        } else if (name.equals(strings[48])) {
            return strings[49];
        } else if (name.equals(strings[47])) {
            return strings[7];
        } else if (name.equals(strings[34])) {
            return strings[14];
        } else if (name.equals(strings[22])) {
            return strings[14];
        } else if (name.equals(strings[57])) {
            return strings[45];
        } else if (name.equals(strings[37])) {
            return strings[53];
        } else if (name.equals(strings[32])) {
            return "";
        } else if (name.equals(strings[9])) {
            return strings[50];
        } else if (name.equals(strings[8])) {
            return strings[13];
        } else if (name.equals(strings[54])) {
            return strings[41];
        } else if (name.equals(strings[28])) {
            return strings[39];
        } else if (name.equals(strings[51])) {
            return strings[31];
        } else if (name.equals(strings[36])) {
            return strings[33];
        } else if (name.equals(strings[21])) {
            return "";
        } else if (name.equals(strings[10])) {
            return "";
        } else if (name.equals(strings[44])) {
            return strings[40];
        } else {
            return "";
        }
    }

    /**
     * This method stores the default in the Properties object.
     *
     * @param name a string denoting the name of the property default to load.
     */
    static void loadDefault(String name) {
        settings.setProperty(name, defaultFor(name));
    }

    /**
     * This method initializes the properties object from the settings file.
     */
    private static void loadFile() throws IOException {
        String propFile = resolvePath(true);
        File settingsFile = new File(propFile);

        // If the settings file does not exist, move the file from the
        // fallback location into its place.

        if (!settingsFile.exists()) {
            File defaultFile = new File(strings[3]);

            if (defaultFile.exists()) {
                defaultFile.renameTo(settingsFile);
            }
        }

        try (FileInputStream in = new FileInputStream(propFile)) {
            settings.load(in);
        }
    }

    /**
     * This method writes all of the properties out to the disk file. It can
     * be called at any time, but the properties are also saved any time they
     * are written.
     */
    private static void saveFile() throws IOException {
        String propFile = resolvePath(false);

        try (FileOutputStream out = new FileOutputStream(propFile)) {
            settings.store(out, "");
        }
    }

    public static void save() {
        // nothing read, nothing changed
        if (settings == null) {
            return;
        }
        try {
            saveFile();
        } catch (IOException ex) {
            Messages.warning(Strings.get(strings[64]));
        }
    }

    private static String stripSpaces(String s) {
        StringBuffer result = new StringBuffer();
        int len = s.length();

        for (int j = 0; j < len; ++j) {
            char c = s.charAt(j);

            if (c != ' ') {
                result.append(c);
            }
        }

        return result.toString();
    }

    private static String resolvePath(boolean initAllowed) {
        String baseName = strings[61];

        try {
            baseName = System.getProperty(strings[60]);
        } catch (Exception ex) {
            // Eat the exception; use the default.
        }

        String baseDirectory = getConfigDir();
        String defaultFolder = strings[59]+fileSeparator;
        String fileName = stripSpaces(baseName) + extension;
        String propFile = (baseDirectory.equals(""))
                ? defaultFolder + fileName : baseDirectory + fileName;
        File props = new File(propFile);

        // When reading, an empty path is returned if neither the settings
        // file nor the initial file in the default folder exists.

        if (!initAllowed || props.exists() || new File(defaultFolder +
                initName + extension).exists()) {
            return propFile;
        }

        return "";
    }

    public static String getConfigDir() {
        String propFolder = System.getProperties().getProperty(strings[62], "") + fileSeparator +
                strings[63] + fileSeparator;
        File configFolder = new File(propFolder);

        if (!configFolder.exists()) {
            if (configFolder.mkdir()) {
                return propFolder;
            }
             else {
                return "";
            }
        }

        return propFolder;
    }

    // Single-character strings get an extra mask on their only character.
    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 4;
        }

        return chars;
    }

    // XOR-decodes an embedded string with a five-value repeating key.
    private static String decode(char[] chars) {
        for (int n = 0; n < chars.length; n++) {
            int key;

            switch (n % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 4;
                    break;
            }

            chars[n] ^= key;
        }

        return new String(chars).intern();
    }
}
