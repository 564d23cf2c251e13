package com.brabeza.pagesetup;

import javax.swing.JTextField;

/**
 * A text field of the settings dialog.
 */
class InputField extends JTextField {
    final SettingsDialog owner;

    /**
     * The second argument is not used.
     */
    InputField(SettingsDialog owner, Object unused) {
        this.owner = owner;
    }
}
