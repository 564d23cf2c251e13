package com.brabeza.pagesetup;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program once per test class and drives it on the event thread, answering its dialogs.
 */
final class Gui {
    static final String PLAN = "<record id=\"1\" title=\"Plan\" start=\"2026-01-05 09:00\" duration=\"10\" cost=\"800\" budget=\"1000\" status=\"1\" after=\"\">"
            + "<item name=\"/tmp/plan.txt\" enabled=\"true\"/><summary>Agreed.</summary></record>";
    static final String BUILD = "<record id=\"2\" title=\"Build\" start=\"2026-01-19 09:00\" duration=\"30\" cost=\"5200\" budget=\"5000\" status=\"2\" after=\"1\"/>";
    static final String TEST = "<record id=\"3\" title=\"Test\" start=\"2099-03-01 09:00\" duration=\"14\" cost=\"0\" budget=\"1500\" status=\"0\" after=\"2\"/>";

    private Gui() {
    }

    /** Starts the program through App.main, with its home in a new folder, and opens the document if one is given. */
    static App start(String document) throws Exception {
        // Once a frame exists the running program is reused and the document argument is ignored,
        // so every test class in one JVM shares one window and whichever document was opened
        // first.
        if (App.mainFrame == null) {
            // The home is a fresh temporary folder whose path ends with the separator, and it is
            // set before main runs.
            System.setProperty("pagesetup.home", Files.createTempDirectory("home").toString() + File.separator);
            App.main(document == null ? new String[0] : new String[]{document});
            long deadline = System.currentTimeMillis() + 20000;
            // With a document given, the wait also lasts until it is loaded, not just until the
            // window shows.
            while (App.mainFrame == null || !App.mainFrame.isShowing()
                    || (document != null && App.getDocument() == null)) {
                if (System.currentTimeMillis() > deadline) {
                    fail("the main window did not show");
                }
                Thread.sleep(50);
            }
        }
        return App.mainFrame;
    }

    /** Writes a records document with the given record elements. */
    static String document(String... records) throws Exception {
        File file = File.createTempFile("records", ".xml");
        Files.write(file.toPath(), ("<records includesTime=\"false\" formatIndex=\"1\" interval=\"WEEK\">"
                + String.join("", records) + "</records>").getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /** Runs the action on the event thread; option panes are read and closed. @return their messages */
    static List<String> run(Runnable action) throws Exception {
        // With this handler, any dialog that is not an option pane ends in a failure.
        return run(action, dialog -> fail("unexpected dialog " + dialog.getTitle()));
    }

    /**
     * Runs the action on the event thread; option panes are read and closed, other dialogs are
     * handed to the handler on the event thread. @return the option panes' messages
     */
    static List<String> run(Runnable action, Consumer<JDialog> handler) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> error = new AtomicReference<>();
        // This uses invokeLater, not invokeAndWait, because the action may open a modal dialog and
        // block until it closes. This thread must stay free to find and close that dialog.
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                error.set(t);
            } finally {
                done.countDown();
            }
        });
        List<String> messages = new ArrayList<>();
        Set<Window> seen = new HashSet<>();
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.await(50, TimeUnit.MILLISECONDS)) {
            if (System.currentTimeMillis() > deadline) {
                fail("the action did not end; messages: " + messages);
            }
            // Modal dialogs run their own event loop, so this runs even while the action is
            // blocked in one.
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    // The seen set makes each dialog count once, even when a handler leaves it
                    // showing.
                    if (window instanceof JDialog && window.isShowing() && seen.add(window)) {
                        List<JOptionPane> panes = find(window, JOptionPane.class);
                        if (panes.isEmpty()) {
                            // The handler is queued rather than called here, so this invokeAndWait
                            // returns and polling goes on while the handler works.
                            SwingUtilities.invokeLater(() -> handler.accept((JDialog) window));
                        } else {
                            // Only the first option pane in a dialog gives a message.
                            messages.add(String.valueOf(panes.get(0).getMessage()));
                            window.dispose();
                        }
                    }
                }
            });
        }
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return messages;
    }

    /** Runs the action on the event thread and waits for it. */
    static void edt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /** @return the value of a private static field of the details panel */
    static Object details(String field) throws Exception {
        return field(DetailsPanel.class, field);
    }

    /** @return the value of a private static field */
    static Object field(Class<?> type, String field) throws Exception {
        // getDeclaredField does not search superclasses. get(null) needs a static field.
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /** @return the components of the type within the container, in order */
    static <T> List<T> find(Container root, Class<T> type) {
        // The order is depth first: a matching container comes before its own matches.
        List<T> found = new ArrayList<>();
        for (Component component : root.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }
}
