/*
 * JLabel fixed to one size by equal preferred, minimum and maximum sizes, so layouts neither
 * stretch nor shrink it; the second constructor also sets text and font.
 */
package com.brabeza.pagesetup;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label of a fixed size.
 */
class LabelField extends JLabel {
    LabelField(int width, int height) {
        Dimension size = new Dimension(width, height);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }

    LabelField(String text, Dimension size, Font font) {
        this(size.width, size.height);
        setText(text);
        setFont(font);
    }
}
