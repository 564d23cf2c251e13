/*
 * Draws one record as a box filled by its status code (green when complete, yellow when in
 * progress, light gray otherwise) with its title inside. A single selection is kept across all
 * markers through the static current. A click clears the previous marker's selection, marks this
 * marker, and passes the record's id to App.select with 2.
 */
package com.brabeza.pagesetup;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;

import com.brabeza.Session;
import com.brabeza.StatusCode;

/**
 * A record in the document view: a box coloured by its status with its title. A click selects
 * the record in the main window.
 */
class RecordMarker extends JComponent {
    /**
     * Shared by every marker: the marker clicked last, or null before any click.
     */
    static RecordMarker current = null;

    boolean selected = false;
    private final Session record;

    RecordMarker(Session record) {
        this.record = record;
        setToolTipText((String) record.getField(Session.TITLE));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (current != null) {
                    current.selected = false;
                    current.repaint();
                }
                selected = true;
                current = RecordMarker.this;
                repaint();
                Vector<Integer> ids = new Vector<>();
                ids.add(record.getId());
                App.select(2, ids);
            }
        });
    }

    @Override
    protected void paintComponent(Graphics g) {
        int code = ((StatusCode) record.getField(Session.STATUS)).getCode();
        g.setColor(code == StatusCode.COMPLETE ? Color.GREEN : code == StatusCode.IN_PROGRESS ? Color.YELLOW : Color.LIGHT_GRAY);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(selected ? UiEnvironment.highlightColor : Color.DARK_GRAY);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        if (selected) {
            // A second, inner rectangle makes the selected border two pixels thick.
            g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
        }
        g.setColor(Color.BLACK);
        // The title's baseline sits 7 pixels above the bottom edge, 4 pixels from the left.
        g.drawString((String) record.getField(Session.TITLE), 4, getHeight() - 7);
    }
}
