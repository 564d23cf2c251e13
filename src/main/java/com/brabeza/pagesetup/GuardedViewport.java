/*
 * Viewport that swallows any exception from the standard JViewport paint, so a failed repaint is
 * dropped instead of propagating.
 */
package com.brabeza.pagesetup;

import java.awt.Graphics;

import javax.swing.JViewport;

class GuardedViewport extends JViewport {
    final MainPanel owner;

	GuardedViewport(MainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void paint(Graphics g) {
        try {
            super.paint(g);
        } catch (Exception ex) {}
    }
}
