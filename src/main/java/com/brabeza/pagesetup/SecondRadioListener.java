/*
 * Reuses FirstRadioListener, with text() taken from SettingsDialog.getOptionLabelOne.
 */
package com.brabeza.pagesetup;

class SecondRadioListener extends FirstRadioListener {
    SecondRadioListener(SettingsDialog owner) {
        super(owner);
    }

    @Override
    String text() {
        return SettingsDialog.getOptionLabelOne();
    }
}
