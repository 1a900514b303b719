/*
 * Deletes the selection once the user answers Yes: it brings the customer editor window to the
 * front, shows its progress bar and heading label, then queues DeletePolicy on the event thread.
 * Any other answer does nothing.
 */
package org.rensatix.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.windows.WindowManager;

public final class CustomerDeleteActionListener implements ActionListener {

    /**
     * Kept in a field so the queued Runnable can reach the window found in actionPerformed.
     */
    CustomerEditorTopComponent tc;

    @Override
    public void actionPerformed(ActionEvent e) {
        if (JOptionPane.showConfirmDialog(null, "Do you really want to delete the selection?", "Delete Record",
            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            tc = (CustomerEditorTopComponent) WindowManager.getDefault().findTopComponent("CustomerEditorTopComponent");
            tc.open();
            tc.requestActive();
            tc.getCombo().progressBar.setVisible(true);
            tc.lbHeadingsource.setVisible(true);

            // DeletePolicy runs only after this handler returns.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    tc.DeletePolicy();
                }
            });
        }
    }
}
