package org.rensatix.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.rensatix.editor.FleetFixture.*;

import org.junit.Test;
import org.rensatix.viewer.CustomerViewerTopComponent;

/**
 * The editor's jobs as a user does them, through the editor and viewer windows, Combo and the server stand-in.
 */
public class EditorJobsTest {

    @Test
    public void signInListsTheGroupsPoliciesAndVersionsAndRefusesAnUnknownClient() throws Exception {
        startServer();
        openWindows();
        signIn("101", "agents:north", "99");
        assertEquals("", editor.tfClient.getText());
        assertTrue(editor.tfClient.isEnabled());

        signIn("101", "agents:north", "7");
        assertFalse(editor.tfClient.isEnabled());
        assertEquals(3, editor.Policysource.getItemCount()); // the brokers' policy is not listed
        assertEquals("All", editor.Versionsource.getItemAt(0).toString());
        assertEquals(3, editor.Versionsource.getItemCount());
        assertTrue(CustomerViewerTopComponent.listforview.isEmpty());
    }

    @Test
    public void openingAPolicyLocksItFillsTheRecordsAndTheSeries1Form() throws Exception {
        openPolicy("FL-1001 : Acme Trucking ");
        assertEquals(2, editor.Record.getItemCount());
        assertEquals(4, CustomerViewerTopComponent.listforview.size()); // totals, average, two records
        assertTrue(editor.Province.isVisible());
        assertEquals("Choose Province", editor.Province.getSelectedItem().toString());
        assertFalse(editor.Limitall.isEnabled()); // the policy has records
        assertTrue(dialogs.isEmpty());
    }
}
