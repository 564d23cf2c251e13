/*
 * Panel that always reports a preferred size of the icon-area width by 30 pixels, whatever its
 * contents.
 */
package com.brabeza.pagesetup;

import java.awt.Dimension;

import javax.swing.JPanel;

class PaddedPanel extends JPanel {
    final PanelHost owner;

	PaddedPanel(PanelHost owner) {
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(LayoutMetrics.ICON_AREA_WIDTH, 30);
    }
}
