/*
 * Starts the Swing program and keeps the main window as a static singleton that other classes
 * reach through static methods. main sets the look and feel, then on the event thread builds the
 * window, shows it, starts a repaint timer and opens any document named on the command line.
 * reload loads a file into Profile's shared current document and hands it to the environment and
 * the main panel; save commits a pending cell edit before writing, and setSaved keeps the
 * document's dirty flag and the window title in step. Most static methods go through mainFrame, so
 * they need the constructor to have run.
 */
package com.brabeza.pagesetup;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Timer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import com.brabeza.Profile;
import com.brabeza.SaveException;

/**
 * The main window and the start of the program. An optional argument names a records document to open.
 */
public class App extends JFrame {
    static final String TITLE = "Records";
    static final int DOCUMENT_FILTER = 0;
    private static final long REFRESH_PERIOD = 60 * 1000;

    /**
     * Set by the constructor; null until a window exists.
     */
    static App mainFrame = null;
    static PrintPreview printPreview = null;
    static DataSource dataSource = null;
    static boolean countEnabled = false;

    /**
     * getFilter indexes this array; only index 0, DOCUMENT_FILTER, exists.
     */
    private static final FileFilterBase[] filters = {new ToolAction()};
    private static final Configurable environment = new UiEnvironment();
    /**
     * Created on the first getSettings call.
     */
    private static Settings settings = null;

    final MainPanel mainPanel;
    final MenuBuilder menuBuilder;
    private final JLabel statusBar = new JLabel(" ");

    App() {
        super(TITLE);
        // Assigned first, because static helpers such as showPage reach the window through
        // mainFrame while it is still being built.
        mainFrame = this;
        UiEnvironment.applyFonts(this);
        mainPanel = new MainPanel();
        dataSource = mainPanel.data;
        menuBuilder = new MenuBuilder(this);
        setJMenuBar(menuBuilder.menuBar);
        add(menuBuilder.toolBar, BorderLayout.NORTH);
        add(mainPanel, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // Needs mainPanel already assigned, since showPage goes through mainFrame.mainPanel.
        showPage(3, null);
        setSize(900, 700);
    }

    public static void main(String[] args) {
        UiEnvironment.initLookAndFeel();
        // The window and its components are built on the event dispatch thread, as Swing requires.
        EventQueue.invokeLater(() -> {
            App app = new App();
            app.setVisible(true);
            // A daemon timer thread, so it doesn't keep the program alive; it first runs after
            // 60,000 ms and then every 60,000 ms.
            new Timer(true).schedule(new RefreshTask(app), REFRESH_PERIOD, REFRESH_PERIOD);
            if (args.length > 0) {
                new TaskOwner().open(args[0]);
            }
        });
    }

    static App getInstance() {
        return mainFrame;
    }

    /** Opens the records document at the given path. */
    static void reload(Object target) {
        try {
            // The target must be a String path; any other type throws ClassCastException, which
            // isn't caught here.
            Profile document = Profile.load((String) target);
            // Made current before the environment and panel are told, so anything they ask of
            // Profile.getCurrent sees the new document.
            Profile.setCurrent(document);
            environment.applySession(document);
            mainFrame.mainPanel.open(document);
            // Clears the dirty flag and sets the title to "Records - " plus the path.
            setSaved(true);
            Messages.status("Opened " + target);
        } catch (IOException ex) {
            // On failure the previously open document stays current.
            Messages.showError(ex.getMessage());
        }
    }

    void save() {
        Profile document = getDocument();
        if (document != null) {
            // Ends a cell edit in progress so its value reaches the model before the document is
            // written.
            commitEdits();
            try {
                document.saveAs(document.getPath());
                setSaved(true);
                Messages.status("Saved " + document.getPath());
            } catch (SaveException ex) {
                Messages.showError(ex.getMessage());
            }
        }
    }

    void close() {
        // Clears the shared document and hands null to the environment and panel; the dirty flag
        // isn't checked first.
        Profile.setCurrent(null);
        environment.applySession(null);
        mainPanel.open(null);
        setTitle(TITLE);
    }

    static void quit() {
        System.exit(0);
    }

    /** Shows page 1 (the records table), 2 (the document view) or 3 (no document). */
    static void showPage(int page, Object data) {
        // The data argument isn't used.
        mainFrame.mainPanel.showPage(page);
    }

    /** Repaints the main window; the timer calls it. */
    void refresh() {
        // The timer calls this on its own thread, so the repaint is posted to the event thread.
        EventQueue.invokeLater(this::repaint);
    }

    void refreshView() {
        mainPanel.refreshView();
    }

    void setStatus(String text) {
        statusBar.setText(text);
    }

    NumberFormat getNumberFormat() {
        return NumberFormat.getNumberInstance();
    }

    static FileFilterBase getFilter(int filter) {
        return filters[filter];
    }

    /** @return the program's folder: the pagesetup.home property, else the working folder */
    static String getInstallDir() {
        // Only the fallback gets a separator appended: a working folder "/home/a" gives
        // "/home/a/".
        return System.getProperty("pagesetup.home", System.getProperty("user.dir") + File.separator);
    }

    static String getLookAndFeelClassName() {
        return UIManager.getSystemLookAndFeelClassName();
    }

    static Profile getDocument() {
        return Profile.getCurrent();
    }

    static Profile getCurrentProfile() {
        return getDocument();
    }

    static void commitEdits() {
        // Does nothing when no cell is being edited.
        if (mainFrame.mainPanel.table.isEditing()) {
            mainFrame.mainPanel.table.getCellEditor().stopCellEditing();
        }
    }

    static void setSaved(boolean saved) {
        Profile document = getDocument();
        if (document != null) {
            document.setDirty(!saved);
            // For path "a.xml" the title is "Records - a.xml" when saved and "Records - a.xml *"
            // when not; with no document nothing changes.
            mainFrame.setTitle(TITLE + " - " + document.getPath() + (saved ? "" : " *"));
        }
    }

    /** @return the field that holds the chosen record's title */
    static JTextComponent getCurrent() {
        return mainFrame.mainPanel.current;
    }

    static void post(Notice notice) {
        NoticeStore.put(notice);
        Messages.status(notice.getTitle() + ": " + notice.getBody());
    }

    /**
     * Selects rows of the records table.
     *
     * @param kind 2: the values are record ids; else they are rows
     */
    static void select(int kind, Vector<Integer> values) {
        // Kind 2 means the values are record ids; any other kind means row numbers.
        mainFrame.mainPanel.select(kind == 2, values);
    }

    static TableData getIndexes() {
        return mainFrame.mainPanel.data;
    }

    static Settings getSettings() {
        if (settings == null) {
            settings = new Settings();
        }
        return settings;
    }

    static void beginAction() {
        // Pair each call with endAction, also on failure, or the wait cursor stays on the window.
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    static void endAction() {
        mainFrame.setCursor(Cursor.getDefaultCursor());
    }

    static void log(String text) {
        Messages.log(Messages.INFO, text);
    }
}
