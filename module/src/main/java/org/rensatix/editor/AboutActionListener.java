/*
 * Handles the About command. On the Swing event thread it looks up the customer editor window and
 * replays the command "About" to every listener of that window's bTools button. From any other
 * thread it blocks until a new About window has been created and shown on the event thread.
 */
package org.rensatix.editor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;

public final class AboutActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        if (SwingUtilities.isEventDispatchThread()) { // if already in event dispatch thread, execute action
            CustomerEditorTopComponent tc = ((CustomerEditorTopComponent) WindowManager.getDefault().findTopComponent("CustomerEditorTopComponent"));
            fireAction(tc.bTools, "About");
        } else { // if not in event dispatch thread, wrap around invoke .. runable
            try {
                // invokeAndWait blocks the caller until run() finishes; an interrupt, or an
                // exception thrown inside run(), is only logged, so actionPerformed still returns
                // normally.
                EventQueue.invokeAndWait(new Runnable() {

                    @Override
                    public void run() {
                        About about = new About();
                        about.setVisible(true);

                    }
                });
            } catch (InterruptedException ex) {
                Exceptions.printStackTrace(ex);
            } catch (InvocationTargetException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Sends one new ActionEvent per registered listener, with the button as source and id 0; an
     * empty command falls back to the button's own action command.
     */
    void fireAction(JButton button, String command) {
        if (command.length() == 0) {
            command = button.getActionCommand();
        }
        ActionListener[] actions = button.getActionListeners();
        for (int i = 0; i < actions.length; i++) {
            ActionEvent event = new ActionEvent(button, 0, command);
            button.getActionListeners()[i].actionPerformed(event);
        }
    }
}
