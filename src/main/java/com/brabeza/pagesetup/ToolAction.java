/*
 * File filter whose names list holds the single entry strings[0] and whose description is the
 * localized text for strings[1]; both values are stored XOR-encoded and decoded once at class
 * load.
 */
package com.brabeza.pagesetup;

public class ToolAction extends FileFilterBase {

    private static String[] strings = {
			decode(""),
			decode(""),
	};

    public ToolAction() {
        super();
        this.names = new String[] { strings[0] };
    }

    @Override
    public String getDescription() {
        return Strings.get(strings[1]);
    }

    // XOR-decodes an embedded string with a five-value repeating key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();

        // Each character is XORed with a key picked by position mod 5, cycling 9, 99, 34, 31, 90;
        // XOR is its own inverse, so encoding uses this same routine.
        for (int n = 0; n < chars.length; n++) {
            int key;

            switch (n % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 90;
                    break;
            }

            chars[n] ^= key;
        }

        return new String(chars).intern();
    }
}
