/*
 * Builds the File, Edit and Help menus and a tool bar whose items call into App, MainPanel and
 * dialogs, and prints the records table. The page setup dialog is made on first use and kept in a
 * static field that pageFormat reads, so printing uses its last values, or the default format if
 * it was never opened. The Chart button's listener moves the lowered border to itself and switches
 * the main panel to the document view.
 */
package com.brabeza.pagesetup;

import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * Builds the main window's menu bar and tool bar, and prints.
 */
class MenuBuilder {
    /** The page setup, kept for the next time. */
    static PageSetupDialog pageSetup = null;

    final JMenuBar menuBar = new JMenuBar();
    final PanelHost toolBar = new PanelHost();
    /**
     * Starts true and is cleared by the Chart listener.
     */
    boolean primarySelected = true;
    JButton primaryButton;
    JButton secondaryButton;

    MenuBuilder(App app) {
        TaskOwner opener = new TaskOwner();
        JMenu file = new JMenu("File");
        addItem(file, "Open...", e -> opener.chooseAndOpen(app));
        file.add(new RunAction(this, "Save", null, app));
        addItem(file, "Save As...", e -> UiEnvironment.saveDocumentAs());
        file.add(new CloseAction(app, "Close", null));
        file.addSeparator();
        addItem(file, "Page Setup...", e -> pageSetup().showDialog(app));
        addItem(file, "Print Preview", e -> showPreview());
        addItem(file, "Print", e -> print());
        file.addSeparator();
        file.add(app.mainPanel.quitAction);
        JMenu edit = new JMenu("Edit");
        addItem(edit, "Copy", e -> app.mainPanel.table.copySelection());
        addItem(edit, "Preferences...", e -> SettingsDialog.show(App.mainFrame));
        JMenu help = new JMenu("Help");
        addItem(help, "Register...", e -> InputDialog.show(App.mainFrame, true, false));
        addItem(help, "Help", e -> UiEnvironment.openBrowser(UiEnvironment.getLocalePath()));
        menuBar.add(file);
        menuBar.add(edit);
        menuBar.add(help);

        BevelBorder selectedBorder = new BevelBorder(BevelBorder.LOWERED);
        EmptyBorder normalBorder = new EmptyBorder(2, 2, 2, 2);
        toolBar.add(new EnableAction(this, "Enable all", null));
        toolBar.add(new DisableAction(this, "Disable all", null));
        toolBar.addSeparator();
        primaryButton = new JButton(new BorderToggleAction(this, "Table", null, selectedBorder, normalBorder));
        // The action gets both borders; this listener only switches the view back to the table.
        primaryButton.addActionListener(e -> app.mainPanel.showView(true));
        secondaryButton = new JButton("Chart");
        secondaryButton.addActionListener(e -> {
            primarySelected = false;
            primaryButton.setBorder(normalBorder);
            secondaryButton.setBorder(selectedBorder);
            app.mainPanel.showView(false);
        });
        primaryButton.setBorder(selectedBorder);
        secondaryButton.setBorder(normalBorder);
        toolBar.add(primaryButton);
        toolBar.add(secondaryButton);
    }

    private static void addItem(JMenu menu, String label, ActionListener listener) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(listener);
        menu.add(item);
    }

    /**
     * Only the top-level menus are toggled; the tool bar keeps its state.
     */
    void setEnabledAll(boolean enabled) {
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            menuBar.getMenu(i).setEnabled(enabled);
        }
    }

    private static PageSetupDialog pageSetup() {
        // Made once and reused, so the user's last choices carry over to later dialogs and print
        // runs.
        if (pageSetup == null) {
            pageSetup = new PageSetupDialog();
        }
        return pageSetup;
    }

    private static void showPreview() {
        // The preview window is likewise made once; each showing resets it to the first page and
        // reloads it.
        if (App.printPreview == null) {
            App.printPreview = new PrintPreview();
        }
        App.printPreview.setPageIndex(0);
        App.printPreview.reload();
        App.printPreview.setVisible(true);
    }

    /**
     * @return the page format of the page setup's values: orientation, paper and margins, in points
     */
    static PageFormat pageFormat() {
        PageFormat format = new PageFormat();
        // Without a page setup, the PageFormat defaults are returned untouched.
        if (pageSetup != null) {
            boolean landscape = pageSetup.getOrientationIndex() == 0;
            Paper paper = format.getPaper();
            if (pageSetup.getPaperWidth() > 0 && pageSetup.getPaperHeight() > 0) {
                // In landscape the paper's width and height swap: width 595 and height 842 give
                // paper 842 wide and 595 tall; a zero or negative size keeps the default paper.
                paper.setSize(landscape ? pageSetup.getPaperHeight() : pageSetup.getPaperWidth(),
                        landscape ? pageSetup.getPaperWidth() : pageSetup.getPaperHeight());
            }
            if (pageSetup.getPrintableWidth() > 0 && pageSetup.getPrintableHeight() > 0) {
                // In landscape the area is rotated: x comes from the top margin, y is the paper
                // height less the left margin and printable width, and the printable sizes swap.
                // With paper height 595, left margin 72 and printable width 451, y is
                // 595-72-451=72.
                paper.setImageableArea(landscape ? pageSetup.getTopMargin() : pageSetup.getLeftMargin(),
                        landscape ? paper.getHeight() - pageSetup.getLeftMargin() - pageSetup.getPrintableWidth() : pageSetup.getTopMargin(),
                        landscape ? pageSetup.getPrintableHeight() : pageSetup.getPrintableWidth(),
                        landscape ? pageSetup.getPrintableWidth() : pageSetup.getPrintableHeight());
            }
            format.setPaper(paper);
            format.setOrientation(landscape ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
        }
        return format;
    }

    /** Prints the records table on the page setup's format. */
    static void print() {
        PrinterJob job = PrinterJob.getPrinterJob();
        // Without a print service nothing can print, so the user is told and the method returns.
        if (job.getPrintService() == null) {
            Messages.showError("No printer is available.");
            return;
        }
        // FIT_WIDTH scales the table down if needed so all columns fit the page width; no header
        // or footer text is given.
        job.setPrintable(App.mainFrame.mainPanel.table.getPrintable(JTable.PrintMode.FIT_WIDTH, null, null), pageFormat());
        try {
            // Printing starts only when the user confirms the print dialog.
            if (job.printDialog()) {
                job.print();
            }
        } catch (PrinterException ex) {
            Messages.showError(ex.getMessage());
        }
    }
}
