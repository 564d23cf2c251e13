package com.brabeza.pagesetup;

/**
 * The last stage of the hidden strings' decoding. No hidden string is decoded: the text is handed back as it is.
 */
class StringCipher {
    static String decode(String s) {
        // The argument comes back unchanged; null stays null.
        return s;
    }
}
