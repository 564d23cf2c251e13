/*
 * Variant of FirstRadioListener that sets the icon label to the third option label.
 */
package com.brabeza.pagesetup;

class FourthRadioListener extends FirstRadioListener {
    FourthRadioListener(SettingsDialog owner) {
        super(owner);
    }

    @Override
    String text() {
        return SettingsDialog.getOptionLabelThree();
    }
}
