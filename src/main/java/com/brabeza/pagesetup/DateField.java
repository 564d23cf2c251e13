package com.brabeza.pagesetup;

import javax.swing.JTextField;

/**
 * A date field of the present value calculator.
 */
class DateField extends JTextField {
    final PresentValuePanel owner;

    DateField(PresentValuePanel owner, Object unused) {
        // Sized for ten columns of text.
        super(10);
        this.owner = owner;
    }
}
