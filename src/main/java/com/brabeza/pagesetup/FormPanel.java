package com.brabeza.pagesetup;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of the given size that lays out its parts along a BoxLayout axis, with a gap around them.
 */
public class FormPanel extends JPanel {

    public FormPanel(Dimension size, int axis) {
        this(size, axis, 0);
    }

    public FormPanel(Dimension size, int axis, int gap) {
        // The axis is a BoxLayout constant: X_AXIS or Y_AXIS.
        setLayout(new BoxLayout(this, axis));
        setPreferredSize(size);
        // Left alignment lines forms up when they are stacked in a vertical BoxLayout.
        setAlignmentX(LEFT_ALIGNMENT);
        // The gap is in pixels on all four sides; 0 gives no border space.
        setBorder(BorderFactory.createEmptyBorder(gap, gap, gap, gap));
    }

    public JLabel addLabel(String text) {
        JLabel label = new JLabel(text);
        add(label);
        return label;
    }

    public JLabel addIconLabel(String text, ImageIcon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEADING);
        add(label);
        return label;
    }

    /** Adds a radio button whose action command is its text. */
    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        // Matching the action command to the text lets a button group's choice be read back by its
        // label.
        button.setActionCommand(text);
        add(button);
        return button;
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        add(box);
        return box;
    }

    public JComboBox addComboBox(Vector items, String selected) {
        JComboBox combo = new JComboBox(items);
        // In a combo that cannot be edited, an item not in the list leaves the selection
        // unchanged.
        combo.setSelectedItem(selected);
        // Capping the maximum at the preferred size keeps BoxLayout from stretching the combo
        // across the panel.
        combo.setMaximumSize(combo.getPreferredSize());
        add(combo);
        return combo;
    }

    /** Adds a number field that takes numbers from min to max. */
    public NumberField addNumberField(String text, int min, int max, int columns) {
        NumberField field = new NumberField(text, columns);
        field.setInputVerifier(new RangeInputVerifier(min, max));
        // The cap keeps the field at its column width in BoxLayout.
        field.setMaximumSize(field.getPreferredSize());
        add(field);
        return field;
    }

    public void addComponent(Component component) {
        add(component);
    }

    public void addComponents(Component[] components) {
        for (Component component : components) {
            addComponent(component);
        }
    }

    /** Adds glue or a strut that fills the space between parts. */
    public void addFiller(Component filler) {
        add(filler);
    }
}
