/*
 * Shows the main window's records table one printed page at a time in a scrollable frame. reload
 * fetches the page format and a fit-width Printable of the table, sizes the page panel to that
 * format and repaints it. Painting asks the Printable for the current page index. The arrow
 * buttons move that index through turn, which calls reload again.
 */
package com.brabeza.pagesetup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

/**
 * The print preview: the records table laid out on pages of the page setup's format, one page at a time.
 */
class PrintPreview extends JFrame {
    private int pageIndex = 0;
    /**
     * Both stay null until reload runs; the constructor calls reload before the frame is sized.
     */
    private PageFormat format = null;
    private Printable printable = null;

    private final JPanel page = new JPanel() {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, (int) format.getWidth(), (int) format.getHeight());
            try {
                // The Printable draws on a copy of the graphics. Past the last page it answers
                // NO_SUCH_PAGE, and the index steps back one and repaints: with three pages,
                // pressing > on index 2 tries index 3 and returns to 2.
                if (printable.print(g.create(), format, pageIndex) == Printable.NO_SUCH_PAGE && pageIndex > 0) {
                    setPageIndex(pageIndex - 1);
                    refresh();
                }
            } catch (PrinterException ex) {
                Messages.error(ex.getMessage());
            }
        }
    };

    PrintPreview() {
        super("Print Preview");
        JToolBar bar = new JToolBar();
        JButton previous = new JButton("<");
        previous.addActionListener(e -> turn(-1));
        JButton next = new JButton(">");
        next.addActionListener(e -> turn(1));
        bar.add(previous);
        bar.add(next);
        page.setBackground(Color.GRAY);
        add(bar, BorderLayout.NORTH);
        add(new JScrollPane(page), BorderLayout.CENTER);
        reload();
        setSize(700, 800);
    }

    private void turn(int pages) {
        setPageIndex(pageIndex + pages);
        reload();
    }

    void setPageIndex(int index) {
        // The index is clamped at 0, so < on the first page stays there; the upper end is handled
        // while painting.
        pageIndex = Math.max(0, index);
    }

    void refresh() {
        page.repaint();
    }

    /** Lays the records table out anew on the page setup's format. */
    void reload() {
        format = MenuBuilder.pageFormat();
        printable = App.mainFrame.mainPanel.table.getPrintable(JTable.PrintMode.FIT_WIDTH, null, null);
        // PageFormat sizes are in points (1/72 inch) and are used one for one as pixels.
        page.setPreferredSize(new Dimension((int) format.getWidth(), (int) format.getHeight()));
        page.revalidate();
        refresh();
    }
}
