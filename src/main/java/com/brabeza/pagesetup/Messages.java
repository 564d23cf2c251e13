package com.brabeza.pagesetup;

import javax.swing.JOptionPane;

/**
 * Messages to the user and the log. Levels: 10 information, 20 warning, 30 error.
 */
public class Messages {
    public static final int INFO = 10;
    public static final int WARNING = 20;
    public static final int ERROR = 30;

    public static void log(int level, String text) {
        // Levels are thresholds: 25 logs as WARNING, and anything 30 or above as ERROR.
        System.err.println((level >= ERROR ? "ERROR " : level >= WARNING ? "WARNING " : "INFO ") + text);
    }

    public static void info(String text) {
        log(INFO, text);
    }

    public static void warning(String text) {
        log(WARNING, text);
    }

    public static void error(String text) {
        log(ERROR, text);
    }

    /** Logs the text and shows it in the main window's status bar. */
    public static void status(String text) {
        log(INFO, text);
        // Before the main window exists, the text is only logged.
        if (App.mainFrame != null) {
            App.mainFrame.setStatus(text);
        }
    }

    /** Logs the text and shows it in a dialog. */
    public static void showMessage(int level, String text) {
        log(level, text);
        int type = level >= ERROR ? JOptionPane.ERROR_MESSAGE
                : level >= WARNING ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        // With no main window the dialog is centred on the screen. It blocks until the user closes
        // it.
        JOptionPane.showMessageDialog(App.mainFrame, text, App.TITLE, type);
    }

    public static void showNotice(int level, String text) {
        showMessage(level, text);
    }

    public static void showError(String text) {
        showMessage(ERROR, text);
    }

    public static void showWarning(String text) {
        showMessage(WARNING, text);
    }
}
