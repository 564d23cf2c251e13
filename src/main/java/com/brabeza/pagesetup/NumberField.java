package com.brabeza.pagesetup;

import javax.swing.JTextField;

/**
 * A text field for a number, aligned to the right.
 */
class NumberField extends JTextField {
    /**
     * Right alignment lines the digits of numbers up on their last place.
     */
    NumberField(String text, int columns) {
        super(text, columns);
        setHorizontalAlignment(RIGHT);
    }
}
