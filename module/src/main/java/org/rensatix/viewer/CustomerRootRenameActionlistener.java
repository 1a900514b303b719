/*
 * Registers an icon-bearing toolbar action that forwards every click to the static ToggleRootName
 * method of CustomerViewerTopComponent.
 */
package org.rensatix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.awt.ActionRegistration;
import org.openide.util.NbBundle.Messages;

@ActionID(
	category = "View",
	id = "org.rensatix.viewer.CustomerRootRenameActionlistener")
@ActionRegistration(
	iconBase = "org/rensatix/viewer/change-name32.png",
	displayName = "#CTL_CustomerRootRenameActionlistener")
@ActionReferences({
                   // Position 100 puts this ahead of the refresh action at 300 on the
                   // CustomerViewer toolbar.
                   @ActionReference(path = "Toolbars/CustomerViewer", position = 100)
	})
@Messages("CTL_CustomerRootRenameActionlistener=Toggle display of Node Name")
public final class CustomerRootRenameActionlistener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        // This listener keeps no field, so repeated clicks all go to the same static method and
        // any on or off tracking happens there.
        CustomerViewerTopComponent.ToggleRootName();
    }
}
