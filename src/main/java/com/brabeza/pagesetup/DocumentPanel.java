/*
 * Lays out the shared table's rows as absolutely placed RecordMarker components in a scrollable
 * null-layout view, one row every 30 units down, with x taken from the days since the earliest
 * start. reload clears and rebuilds every marker, so it must run again after the rows change. The
 * data-source methods forward to the same TableData.
 */
package com.brabeza.pagesetup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.Session;

/**
 * The document view: the rows of the records table drawn as markers, a line each, placed along
 * the time axis by their start and length. It is a data source of mode 10 over the table's rows.
 */
class DocumentPanel extends JPanel implements DataSource {
    /**
     * Milliseconds in a day; offsets and durations are divided by it, which drops any part day.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final int DAY_WIDTH = 4;

    /** The view that holds the markers. */
    static class View extends JPanel {
        /**
         * Lookup from record to marker, filled alongside the components by reload.
         */
        final Map<Session, RecordMarker> markers = new HashMap<>();

        View() {
            super(null);
            setBackground(Color.WHITE);
        }

        /**
         * Passes the value through UiEnvironment.scaleBy and truncates the result to an int.
         */
        int scale(int value) {
            return (int) UiEnvironment.scaleBy(value);
        }
    }

    private final TableData data;
    private final View view = new View();
    private final JScrollPane scrollPane = new JScrollPane(view);

    DocumentPanel(TableData data) {
        super(new BorderLayout());
        this.data = data;
        add(scrollPane);
    }

    View getView() {
        return view;
    }

    JScrollPane getScrollPane() {
        return scrollPane;
    }

    /** Draws the table's rows anew. */
    void reload() {
        view.removeAll();
        view.markers.clear();
        // The earliest start becomes the x origin; with no rows it stays Long.MAX_VALUE and the
        // second loop never runs.
        long origin = Long.MAX_VALUE;
        for (int row = 0; row < data.getRowCount(); row++) {
            origin = Math.min(origin, ((Date) data.getRow(row).getField(Session.START)).getTime());
        }
        int width = 0;
        for (int row = 0; row < data.getRowCount(); row++) {
            Session record = data.getRow(row);
            long start = ((Date) record.getField(Session.START)).getTime();
            long days = ((Date) record.getField(Session.DURATION)).getTime() / DAY;
            RecordMarker marker = new RecordMarker(record);
            // Example: a row starting 3 days after the origin and lasting 30 days sits at x
            // 10+3*4=22 with width 120, while a 10-day row gets the minimum width of 80.
            marker.setBounds(view.scale(10 + (int) ((start - origin) / DAY) * DAY_WIDTH), view.scale(10 + row * 30),
                    view.scale((int) Math.max(80, days * DAY_WIDTH)), view.scale(24));
            view.add(marker);
            view.markers.put(record, marker);
            // Tracks the rightmost scaled edge so the preferred size covers every marker.
            width = Math.max(width, marker.getX() + marker.getWidth());
        }
        view.setPreferredSize(new Dimension(width + view.scale(10), view.scale(20 + data.getRowCount() * 30)));
        view.revalidate();
        view.repaint();
    }

    public void apply(Object options) {
        data.apply(options);
    }

    public Session getRecord() {
        return data.getRecord();
    }

    public boolean isReady() {
        return data.isReady();
    }

    public Session getFirst() {
        return data.getFirst();
    }

    public Session getSecond() {
        return data.getSecond();
    }

    public Object getOptions() {
        return data.getOptions();
    }

    public void select(Session record) {
        data.select(record);
    }

    public int getMode() {
        return 10;
    }
}
