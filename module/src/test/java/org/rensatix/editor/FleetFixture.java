/*
 * Shared static state and drivers for the UI tests. startServer starts the HTTP server from
 * FleetServer on a port chosen once, writes its URL to the "Menu" config folder and starts a
 * daemon thread that answers dialogs. openWindows then builds and opens a new viewer and editor,
 * and signIn, select and rateVehicle drive the editor by setting text, dispatching key releases
 * and choosing combo items on the event thread. openPolicy runs these steps in that order. After
 * each step, settle and waitFor give the listeners' follow-up work time to finish before the tests
 * read results.
 */
package org.rensatix.editor;

import com.sun.net.httpserver.HttpServer;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.openide.filesystems.FileUtil;
import org.openide.windows.TestWindowManager;
import org.openide.windows.WindowManager;
import org.rensatix.viewer.CustomerViewerTopComponent;
import stubs.FleetServer;

/**
 * Test helper: the server stand-in on a port of this machine, the editor and viewer windows as the window system
 * joins them, and a user who answers the dialogs (YES / OK unless told otherwise) and whose dialogs are recorded.
 */
public class FleetFixture {

    /**
     * Replaced on each startServer call, and the previous server is stopped first.
     */
    static HttpServer server;
    /**
     * Zero until the first startServer picks a free port; the port is then reused, so every
     * restart serves the same URL.
     */
    static int port;
    public static CustomerEditorTopComponent editor;
    public static CustomerViewerTopComponent viewer;
    /**
     * Messages of the dialogs the user thread answered; a copy-on-write list because that thread
     * adds while tests read it.
     */
    public static final List<String> dialogs = new CopyOnWriteArrayList<>();
    /**
     * Panes already answered, held by weak keys so closed dialogs can still be collected.
     */
    private static final java.util.Set<JOptionPane> answered = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
    /**
     * Volatile because tests set it on their own thread and the event thread reads it when it
     * answers.
     */
    public static volatile int answer = JOptionPane.YES_OPTION;

    /**
     * Unlike Runnable, this lets the action throw checked exceptions, which onEdt rethrows on the
     * caller's thread.
     */
    public interface EdtAction {

        void run() throws Exception;
    }

    /** (re)starts the server stand-in with its seed data; the layer's setting points the client at it */
    public static void startServer() throws Exception {
        // The old server is stopped at once so that the port is free for the new one.
        if (server != null) {
            server.stop(0);
        }
        if (port == 0) {
            // Binding port 0 makes the system assign a free port; the socket is closed at once so
            // the server can bind that port.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
        }
        server = FleetServer.start("http://localhost:" + port + "/fleet");
        server.start();
        FileUtil.getConfigFile("Menu").setAttribute("jersey_url", "http://localhost:" + port + "/fleet");
        // Each restart clears the recorded dialogs and resets the answer to YES; startUser starts
        // the thread only on its first call.
        dialogs.clear();
        answer = JOptionPane.YES_OPTION;
        startUser();
    }

    /** new editor and viewer windows, registered and opened; the editor creates its Combo */
    public static void openWindows() throws Exception {
        onEdt(() -> {
            // The cast holds only while the test window manager is the installed default.
            TestWindowManager wm = (TestWindowManager) WindowManager.getDefault();
            viewer = new CustomerViewerTopComponent();
            editor = new CustomerEditorTopComponent();
            wm.register("CustomerViewerTopComponent", viewer);
            wm.register("CustomerEditorTopComponent", editor);
            viewer.open();
            editor.open();
            editor.getCombo();
        });
    }

    /**
     * Fills the three sign-in fields, then an Enter release on the client field starts the
     * editor's own sign-in handling; settle waits for its follow-up work.
     */
    public static void signIn(String user, String group, String client) throws Exception {
        onEdt(() -> {
            editor.tfUsers.setText(user);
            editor.tfUsersgroup.setText(group);
            editor.tfClient.setText(client);
            keyReleased(editor.tfClient, KeyEvent.VK_ENTER);
        });
        settle();
    }

    /** signs in to the seed client and opens the policy shown as label */
    public static void openPolicy(String label) throws Exception {
        startServer();
        openWindows();
        // The seed sign-in is user 101, group agents:north, client 7.
        signIn("101", "agents:north", "7");
        select(editor.Policysource, label);
    }

    /** chooses province and vehicle (the series-2 form is built), then types the units */
    public static void rateVehicle(String province, String vehicle, String units) throws Exception {
        select(editor.Province, province);
        select(editor.Vehicle, vehicle);
        settle();
        onEdt(() -> {
            editor.Units.setText(units);
            // A digit key release makes the Units listener read the new text.
            keyReleased(editor.Units, KeyEvent.VK_0);
        });
    }

    /**
     * Builds a KEY_RELEASED event with no modifiers and no key character and dispatches it
     * straight to the field's listeners.
     */
    static void keyReleased(JTextField tf, int key) {
        tf.dispatchEvent(new KeyEvent(tf, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * Compares each item's toString with the label exactly, trailing spaces included, and selects
     * the first match. The AssertionError is an Error, so onEdt does not catch it, and
     * invokeAndWait passes it on wrapped in an InvocationTargetException.
     */
    public static void select(JComboBox cb, String item) throws Exception {
        onEdt(() -> {
            for (int i = 0; i < cb.getItemCount(); i++) {
                if (cb.getItemAt(i).toString().equals(item)) {
                    cb.setSelectedIndex(i);
                    return;
                }
            }
            throw new AssertionError("No item " + item + " in " + cb.getName());
        });
        settle();
    }

    /**
     * Exceptions thrown on the event thread are kept in a one-element array and rethrown here
     * after invokeAndWait returns. Like invokeAndWait itself, this must not be called from the
     * event thread.
     */
    public static void onEdt(EdtAction action) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception ex) {
                failure[0] = ex;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** lets the work that the listeners hand on (invokeLater, short timers) finish */
    public static void settle() throws Exception {
        // Four rounds of a 60 ms sleep followed by an empty invokeAndWait, which returns only
        // after every event queued before it has run.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(60);
            SwingUtilities.invokeAndWait(() -> {
            });
        }
    }

    public interface Condition {

        boolean holds() throws Exception;
    }

    /** waits, up to ten seconds, until the condition holds on the event thread */
    public static void waitFor(Condition condition) throws Exception {
        boolean[] holds = new boolean[1];
        // Up to 200 rounds, each a settle followed by one check of the condition on the event
        // thread.
        for (int i = 0; i < 200 && !holds[0]; i++) {
            settle();
            onEdt(() -> holds[0] = condition.holds());
        }
        if (!holds[0]) {
            throw new AssertionError("timed out");
        }
    }

    public static void click(javax.swing.AbstractButton button) throws Exception {
        onEdt(() -> button.doClick());
        settle();
    }

    private static Thread user;

    /**
     * Synchronized with the null check so that repeated startServer calls start only one thread.
     */
    private static synchronized void startUser() {
        if (user != null) {
            return;
        }
        user = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    // Only showing JDialogs whose first content-pane component is a JOptionPane
                    // are treated as dialogs to answer.
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        // UNINITIALIZED_VALUE means no choice has been made yet; add returns false
                        // for a pane already handled, so each pane is recorded and answered once
                        // even if it is still showing on the next scan.
                        if (pane.getValue() == JOptionPane.UNINITIALIZED_VALUE && answered.add(pane)) {
                            dialogs.add(String.valueOf(pane.getMessage()));
                            // The answer is read when this task runs on the event thread, not when
                            // the dialog was found.
                            SwingUtilities.invokeLater(() -> pane.setValue(answer));
                        }
                    }
                }
                try {
                    // The windows are scanned every 40 ms, and an interrupt ends the thread.
                    Thread.sleep(40);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }, "user answering dialogs");
        // Daemon, so the endless loop does not keep the JVM running after the tests.
        user.setDaemon(true);
        user.start();
    }
}
