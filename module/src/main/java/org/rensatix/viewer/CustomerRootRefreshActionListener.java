/*
 * Registers a toolbar action that, when clicked, calls the static refreshNode of
 * CustomerViewerTopComponent with that class's static listOriginal field, so no top component
 * instance is needed.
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
	id = "org.rensatix.viewer.CustomerRootRefreshActionListener")

@ActionRegistration(
	displayName = "#CTL_CustomerRootRefreshActionListener")

@ActionReferences({
	// Position 300 places this after the rename action at 100 on the same CustomerViewer toolbar.
	@ActionReference(
		path = "Toolbars/CustomerViewer",
		position = 300)
})

@Messages("CTL_CustomerRootRefreshActionListener=Refresh Toolbar")

public class CustomerRootRefreshActionListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		// Whatever listOriginal holds at click time is what refreshNode receives.
		CustomerViewerTopComponent.refreshNode(CustomerViewerTopComponent.listOriginal);
	}
}
