/*
 * Verifies a text field by its trimmed text: empty passes, a parsable double passes when it lies
 * between min and max inclusive, and anything else fails.
 */
package com.brabeza.pagesetup;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Takes an empty field or a number from min to max.
 */
class RangeInputVerifier extends InputVerifier {
    private final int min;
    private final int max;

    RangeInputVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean verify(JComponent input) {
        String text = ((JTextComponent) input).getText().trim();
        if (text.isEmpty()) {
            return true;
        }
        try {
            double value = Double.parseDouble(text);
            // NaN fails both comparisons. With min 0 and max 100, "100.0" passes and "100.5"
            // fails.
            return value >= min && value <= max;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
