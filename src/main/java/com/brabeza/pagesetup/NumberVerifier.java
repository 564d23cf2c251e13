/*
 * Verifies a text field by its trimmed text: empty passes, text that parses as a double passes
 * unless it is NaN, and anything else fails.
 */
package com.brabeza.pagesetup;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Takes an empty field or a number.
 */
class NumberVerifier extends InputVerifier {
    @Override
    public boolean verify(JComponent input) {
        String text = ((JTextComponent) input).getText().trim();
        try {
            // The text "NaN" parses, hence the extra check.
            return text.isEmpty() || !Double.isNaN(Double.parseDouble(text));
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
