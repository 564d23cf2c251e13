/*
 * Verifies a text field: blank text passes, and any other text must parse strictly and in full
 * with the DateFormats formatter once trimmed.
 */
package com.brabeza.pagesetup;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Takes an empty field or a date in the program's date format.
 */
class DateVerifier extends InputVerifier {
    @Override
    public boolean verify(JComponent input) {
        String text = ((JTextComponent) input).getText().trim();
        SimpleDateFormat format = DateFormats.createFormatter();
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        // Comparing the parse position with the length refuses a valid date followed by extra
        // characters.
        return text.isEmpty() || (format.parse(text, position) != null && position.getIndex() == text.length());
    }
}
