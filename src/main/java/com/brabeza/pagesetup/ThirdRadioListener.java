/*
 * Reuses FirstRadioListener, with text() taken from SettingsDialog.getOptionLabelTwo.
 */
package com.brabeza.pagesetup;

class ThirdRadioListener extends FirstRadioListener {
    ThirdRadioListener(SettingsDialog owner) {
        super(owner);
    }

    @Override
    String text() {
        return SettingsDialog.getOptionLabelTwo();
    }
}
