/*
 * Drives the editor and viewer windows as a user would through FleetFixture's helpers, then checks
 * both the widgets and the stored Exposure and Policy rows of client 7, re-read with a new Jersey
 * on each query. Each test begins either with openPolicy or with startServer, openWindows and
 * signIn, changes widgets through select, click or onEdt, and waits with settle or waitFor before
 * asserting. A policy lock is judged from its Exposure row: the user number and whether DateVal
 * differs from Daterec. The viewer's state is judged from the size of
 * CustomerViewerTopComponent.listforview.
 */
package org.rensatix.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.rensatix.editor.FleetFixture.*;

import demo.Exposure;
import demo.Policy;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.rensatix.viewer.CustomerViewerTopComponent;

/**
 * The editor's jobs as a user does them, through the editor and viewer windows, Combo and the server stand-in.
 */
public class EditorJobsTest {

    /**
     * Fails if the query returns no row, so only policy numbers present for client 7 should be
     * passed.
     */
    static Exposure exposure(int polnum) {
        return new Jersey().getQuery(Exposure.class, "Exposure.polnum", "client", 7, "polnum", polnum).get(0);
    }

    /**
     * Tests index this list, for example get(2) for the third record, so they rely on the order
     * the named query returns.
     */
    static List<Policy> records(int polnum) {
        return new Jersey().getQuery(Policy.class, "Policy.polnum", "client", 7, "polnum", polnum);
    }

    @Test
    public void signInListsTheGroupsPoliciesAndVersionsAndRefusesAnUnknownClient() throws Exception {
        startServer();
        openWindows();
        signIn("101", "agents:north", "99");
        // Client 99 is refused: the field is emptied and left editable for another try.
        assertEquals("", editor.tfClient.getText());
        assertTrue(editor.tfClient.isEnabled());

        signIn("101", "agents:north", "7");
        // Once client 7 is accepted, the client field is locked for the rest of the session.
        assertFalse(editor.tfClient.isEnabled());
        assertEquals(3, editor.Policysource.getItemCount()); // the brokers' policy is not listed
        // The version list is All followed by two version entries.
        assertEquals("All", editor.Versionsource.getItemAt(0).toString());
        assertEquals(3, editor.Versionsource.getItemCount());
        // Signing in opens no policy, so the viewer has no rows yet.
        assertTrue(CustomerViewerTopComponent.listforview.isEmpty());
    }

    @Test
    public void aVersionNarrowsThePolicyList() throws Exception {
        startServer();
        openWindows();
        signIn("101", "agents:north", "7");
        select(editor.Versionsource, "2"); // before any policy is open
        // Choosing a version with no policy open must leave both choosers on screen.
        assertTrue(editor.Policysource.isShowing() && editor.Versionsource.isShowing());
        assertEquals(1, editor.Policysource.getItemCount());
        assertEquals("FL-1002 : Bell Couriers ", editor.Policysource.getItemAt(0).toString());
        // The popup height with a single entry is the baseline for showing that the list grows
        // once All brings back three entries.
        int oneRow = popupHeight(editor.Policysource);
        select(editor.Versionsource, "All");
        assertEquals(3, editor.Policysource.getItemCount());
        assertTrue(popupHeight(editor.Policysource) > 2 * oneRow); // the opened list shows all three
    }

    /**
     * The popup is opened on the event thread, settle lets it lay out, and then its height is read
     * from the UI's first accessible child before it is closed again. The one-element array
     * carries the height out of the lambda, which can only capture effectively final variables.
     */
    static int popupHeight(JComboBox cb) throws Exception {
        onEdt(() -> cb.setPopupVisible(true));
        settle();
        int[] height = new int[1];
        onEdt(() -> {
            height[0] = ((JComponent) cb.getUI().getAccessibleChild(cb, 0)).getHeight();
            cb.setPopupVisible(false);
        });
        return height[0];
    }

    @Test
    public void openingAPolicyLocksItFillsTheRecordsAndTheSeries1FormAndChoosingAnotherOrClosingReleasesIt() throws Exception {
        openPolicy("FL-1001 : Acme Trucking ");
        assertEquals(2, editor.Record.getItemCount());
        waitFor(() -> CustomerViewerTopComponent.listforview.size() == 4); // totals, average, two records
        assertTrue(editor.Province.isVisible());
        assertEquals("Choose Province", editor.Province.getSelectedItem().toString());
        assertFalse(editor.Limitall.isEnabled()); // the policy has records
        assertTrue(dialogs.isEmpty());
        // Opening takes the lock: the row holds user 101 from signIn, and DateVal moves away from
        // Daterec.
        Exposure locked = exposure(1001);
        assertEquals(Integer.valueOf(101), locked.getUsers());
        assertNotEquals(locked.getDaterec(), locked.getDateVal());

        select(editor.Versionsource, "2");
        select(editor.Policysource, "FL-1002 : Bell Couriers ");
        waitFor(() -> editor.Record.getItemCount() == 1 && CustomerViewerTopComponent.listforview.size() == 3);
        // Picking another policy must release FL-1001: users returns to 0 and DateVal is set back
        // to Daterec.
        Exposure released = exposure(1001);
        assertEquals(Integer.valueOf(0), released.getUsers());
        assertEquals(released.getDaterec(), released.getDateVal());

        // FL-1001 is opened again so that closing the editor is tested against a lock that is
        // actually held.
        select(editor.Versionsource, "All");
        select(editor.Policysource, "FL-1001 : Acme Trucking ");
        waitFor(() -> editor.Record.getItemCount() == 2 && CustomerViewerTopComponent.listforview.size() == 4);
        assertEquals(Integer.valueOf(101), exposure(1001).getUsers());
        onEdt(() -> editor.close()); // logout
        assertEquals(Integer.valueOf(0), exposure(1001).getUsers());

        // A new session as user 102 of the brokers group sees FL-1004, and selecting it sets the
        // version to 2 without a version being chosen.
        openWindows();
        signIn("102", "brokers", "7");
        select(editor.Policysource, "FL-1004 : Broker Haulage ");
        assertEquals("2", editor.Versionsource.getSelectedItem().toString());
        assertEquals(3, editor.Province.getItemCount()); // the brokers' version has a manual
    }

    @Test
    public void leavingTheApplicationReleasesTheLock() throws Exception {
        openPolicy("FL-1001 : Acme Trucking ");
        assertEquals(Integer.valueOf(101), exposure(1001).getUsers());
        // No editor method is called here, so the lock returns to 0 only through a Runnable
        // registered under Modules/Stop.
        for (Runnable onStop : Lookups.forPath("Modules/Stop").lookupAll(Runnable.class)) {
            onStop.run(); // as the platform does when it exits
        }
        Exposure released = exposure(1001);
        assertEquals(Integer.valueOf(0), released.getUsers());
        assertEquals(released.getDaterec(), released.getDateVal());
    }

    @Test
    public void aPolicyLockedByAnotherUserOrQuotedIsSaidSo() throws Exception {
        startServer();
        Exposure held = exposure(1001);
        // The lock is written to storage before sign-in, with DateVal cut to whole seconds
        // (1234567 ms becomes 1234000) and user 102, so the editor finds FL-1001 held by another
        // user.
        held.setDateVal(new Date(System.currentTimeMillis() / 1000 * 1000));
        held.setUsers(102);
        new Jersey().merge(Exposure.class, held);
        openWindows();
        signIn("101", "agents:north", "7");
        select(editor.Policysource, "FL-1001 : Acme Trucking ");
        // The refusal shows a single message naming the holder and leaves the holder's user number
        // in place.
        assertEquals("[Policy locked by user: Bob Broker]", dialogs.toString());
        assertEquals(Integer.valueOf(102), exposure(1001).getUsers());
        assertTrue(editor.Policysource.isShowing() && editor.Versionsource.isShowing());
        // After the refusal, the editor must still open another policy normally.
        select(editor.Policysource, "FL-1002 : Bell Couriers ");
        waitFor(() -> editor.Record.getItemCount() == 1 && CustomerViewerTopComponent.listforview.size() == 3);

        select(editor.Versionsource, "All");
        dialogs.clear();
        // Under All, FL-1003 is listed with a [Locked] suffix, and selecting it reports that it is
        // quoted rather than locked by a user.
        select(editor.Policysource, "FL-1003 : Quoted Cartage  [Locked]");
        assertEquals("[Policy has been quoted and is not editable.]", dialogs.toString());
    }

    @Test
    public void aRatedVehicleIsAddedAsTheNextRecord() throws Exception {
        openPolicy("FL-1001 : Acme Trucking ");
        rateVehicle("Alberta", "Commercial", "3");
        select(editor.Price, "Under $20000");
        // bNew saves the rated form as a new record numbered one past the two existing records.
        click(editor.bNew);
        waitFor(() -> editor.Record.getItemCount() == 3);
        Policy added = records(1001).get(2);
        assertEquals(Integer.valueOf(3), added.getRecordnumber());
        assertEquals(Integer.valueOf(4), added.getProvince()); // Alberta
        assertEquals(810f, added.getBi(), 0f);
        assertTrue(added.getDescription().contains(":Terr:01 Toronto"));
        // The viewer gains a fifth row for the added record.
        waitFor(() -> CustomerViewerTopComponent.listforview.size() == 5);
    }

    @Test
    public void aRecordIsPopulatedIntoTheFormThenUpdated() throws Exception {
        openPolicy("FL-1001 : Acme Trucking ");
        select(editor.Record, "1");
        // Record 1 is removed from storage after being chosen but before bPopulate, and the test
        // goes on to require that the editor still populates record 2 correctly.
        new Jersey().remove(Policy.class, records(1001).get(0).getNumber()); // by another user
        click(editor.bPopulate);
        select(editor.Record, "2");
        // Choosing a record number copies it into tfRecord.
        assertEquals("2", editor.tfRecord.getText());
        click(editor.bPopulate);
        // Combo's mTimer flag must drop before the filled form is read.
        waitFor(() -> !editor.getCombo().mTimer);
        assertEquals("Ontario", editor.Province.getSelectedItem().toString());
        assertEquals("Commercial", editor.Vehicle.getSelectedItem().toString());
        assertEquals("02 Rest of Ontario", editor.Terr.getSelectedItem().toString());
        assertEquals("2.0", editor.Units.getText());

        onEdt(() -> editor.Units.setText("4"));
        select(editor.Dr, "6");
        click(editor.bUpdate);
        // Storage is polled until the units change, which shows the update was saved.
        waitFor(() -> records(1001).get(0).getUnits() == 4f);
        Policy updated = records(1001).get(0);
        assertEquals(Integer.valueOf(2), updated.getRecordnumber());
        assertEquals(900f, updated.getBi(), 0f); // 250 x 0.9 x 4
        // The update rewrites the existing row instead of adding one.
        assertEquals(1, records(1001).size());
    }

    @Test
    public void aRecordIsDeletedByTheButtonAndByTheViewersAction() throws Exception {
        openPolicy("FL-1001 : Acme Trucking ");
        select(editor.Record, "2");
        // The delete button asks once for confirmation, then removes record 2 from the combo and
        // from storage.
        click(editor.bDelete);
        assertEquals("[Do you really want to delete the selection?]", dialogs.toString());
        waitFor(() -> editor.Record.getItemCount() == 1);
        assertEquals(1, records(1001).size());

        dialogs.clear();
        waitFor(() -> CustomerViewerTopComponent.listforview.size() == 3);
        // With one record left, the viewer's rows are totals, average and that record, so index 2
        // selects record 1 and syncs the editor's field and combo.
        onEdt(() -> viewer.addBeanToSelection(CustomerViewerTopComponent.listforview.get(2)));
        assertEquals("1", editor.tfRecord.getText()); // the record selected in the viewer
        assertEquals("1", editor.Record.getSelectedItem().toString());
        // The viewer's delete action runs on the event thread against the record selected there.
        onEdt(() -> new CustomerDeleteActionListener().actionPerformed(new ActionEvent(viewer, 0, "Delete Record")));
        waitFor(() -> records(1001).isEmpty());
        assertEquals(1, dialogs.size()); // the action asked once
    }

    @Test
    public void recordNumbersAreReorderedAutomaticallyOrInTheViewersOrder() throws Exception {
        openPolicy("FL-1001 : Acme Trucking ");
        // Stored numbers are multiplied by five (1 and 2 become 5 and 10), leaving gaps for the
        // automatic re-order to close.
        for (Policy p : records(1001)) {
            p.setRecordnumber(p.getRecordnumber() * 5);
            new Jersey().merge(Policy.class, p);
        }
        List<Policy> orphans = records(1001);
        orphans.forEach(p -> p.setRecordnumber(-1));
        assertEquals(2, editor.getCombo().sortPolicy(orphans).size()); // each orphan once
        // After confirmation, Re-Order renumbers the stored records as 1 and 2 in their stored
        // order.
        click(editor.bReorder);
        assertEquals("[Do you really want to re-order the record numbering?]", dialogs.toString());
        assertEquals(Integer.valueOf(1), records(1001).get(0).getRecordnumber());
        assertEquals(Integer.valueOf(2), records(1001).get(1).getRecordnumber());

        waitFor(() -> CustomerViewerTopComponent.listforview.size() == 4);
        // Swapping the numbers in the viewer rows and calling fromOV hands the viewer's order to
        // the editor, which relabels the button Manual Order until it is clicked.
        onEdt(() -> {
            CustomerViewerTopComponent.listforview.get(2).setRecordnumber(2);
            CustomerViewerTopComponent.listforview.get(3).setRecordnumber(1);
            viewer.fromOV();
        });
        assertEquals("Manual Order", editor.bReorder.getText());
        click(editor.bReorder);
        assertEquals("Re-Order", editor.bReorder.getText());
        // Applying the manual order stores 2 on the first row and 1 on the second, and the button
        // reads Re-Order again.
        assertEquals(Integer.valueOf(2), records(1001).get(0).getRecordnumber());
        assertEquals(Integer.valueOf(1), records(1001).get(1).getRecordnumber());
    }

    @Test
    public void optionalDiscountsEndorsementsSurchargesAndAccidentBenefitsArePriced() throws Exception {
        openPolicy("FL-1001 : Acme Trucking ");
        rateVehicle("Ontario", "Private Passenger", "2");
        select(editor.Price, "Under $20000");
        // The optional sections become available only once a vehicle has been rated and priced.
        assertTrue(editor.Optionaldiscount.isVisible());

        // Each checkbox is set on the event thread and then settled, and choosing the first
        // discount writes its code between bars into the text field.
        onEdt(() -> editor.Optionaldiscount.setSelected(true));
        settle();
        assertEquals(3, editor.Discountopt.getModel().getSize());
        onEdt(() -> editor.Discountopt.setSelectedIndex(0));
        settle();
        assertEquals("|MV5|", editor.Optionaldiscounttext.getText());

        onEdt(() -> editor.Optionalendorse.setSelected(true));
        settle();
        assertEquals(3, editor.Endorse.getModel().getSize()); // the 44R of the other limit is left out
        onEdt(() -> editor.Endorse.setSelectedIndex(0));
        settle();
        assertEquals("|020|", editor.Optionalendorsetext.getText());
        assertEquals("80", editor.Optionalendorseprm.getText()); // 40 a unit

        onEdt(() -> editor.Optionalsurcharge.setSelected(true));
        settle();
        // Ticking surcharges shows the conviction choice, and the chosen class is added to the
        // surcharge text as a bar-delimited code.
        assertTrue(editor.Convaccident.isVisible());
        select(editor.Convaccident, "01");
        assertTrue(editor.Optionalsurchargetext.getText().contains("|Ca:01|"));
        assertTrue(editor.Discountg1.isShowing()); // the manual's G1 row
        assertFalse(editor.Discountg.isVisible());
        assertTrue(editor.Discountretiree.isShowing()); // the manual's Dr rows
        // Clicking G1 adds its own bar-delimited code with the same class 01.
        click(editor.Discountg1);
        assertTrue(editor.Optionalsurchargetext.getText().contains("|G1:01|"));

        onEdt(() -> editor.Optionalab.setSelected(true));
        settle();
        // Accident benefits show Income Replacement, and clicking it records |Inc| and prices it
        // from the policy's PD.
        assertTrue(editor.Increp.isVisible());
        assertEquals("Income Replacement", editor.Increp.getText());
        click(editor.Increp);
        assertEquals("|Inc|", editor.Optionalabtext.getText());
        float pd = editor.getCombo().getPolicy().getPd();
        assertEquals(String.valueOf(Math.round(0.2f * pd)), editor.Optionalabprm.getText()); // a fifth of PD

        click(editor.bNew);
        waitFor(() -> editor.Record.getItemCount() == 3);
        assertEquals(538f, records(1001).get(2).getBi(), 0f); // 2 x 270, a tenth more for the accident, a twentieth less for G1, 5% off

        select(editor.Record, "2"); // a record without optional selections, then the one just saved
        click(editor.bPopulate);
        // Populating a record without optional choices must clear everything the new record left
        // behind, so the wait covers both the checkbox and the discount text.
        waitFor(() -> !editor.getCombo().mTimer && !editor.Optionalab.isSelected() && editor.Optionaldiscounttext.getText().isEmpty());
        select(editor.Record, "3");
        click(editor.bPopulate);
        // Populating record 3 must restore each optional choice, both as text and as the selected
        // list entries and combo items.
        waitFor(() -> !editor.getCombo().mTimer && editor.Optionalab.isSelected());
        assertEquals("|MV5|", editor.Optionaldiscounttext.getText());
        assertTrue(editor.Discountopt.isSelectedIndex(0));
        assertEquals("|020|", editor.Optionalendorsetext.getText());
        assertTrue(editor.Endorse.isSelectedIndex(0));
        assertTrue(editor.Optionalsurchargetext.getText().contains("|Ca:01|"));
        assertEquals("01", editor.Convaccident.getSelectedItem());
        assertEquals("|Inc|", editor.Optionalabtext.getText());
        assertTrue(editor.Increp.isSelected() && editor.Increp.isShowing());
    }

    @Test
    public void theVehicleGroupFillsTheFormOnCtrlShiftT() throws Exception {
        openPolicy("FL-1001 : Acme Trucking ");
        rateVehicle("Ontario", "Private Passenger", "2");
        // A released Ctrl+Shift+T is handed straight to Combo's keyEventDispatcher, so the test
        // does not depend on window focus.
        onEdt(() -> editor.getCombo().keyEventDispatcher.dispatchKeyEvent(new KeyEvent(editor, KeyEvent.KEY_RELEASED,
                System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_T, 'T')));
        settle();
        // The manual's vehicle group values fill the territory, the coverage class, the make and
        // the model year.
        assertEquals("02 Rest of Ontario", editor.Terr.getSelectedItem().toString());
        assertTrue(editor.Covcl.isSelected());
        assertEquals("Ford", editor.make.getText());
        assertEquals("2021", editor.modelyear.getText());
    }

    @Test
    public void toolButtonsPublishTheirCommandsAndShowAboutAndFleet() throws Exception {
        openPolicy("FL-1001 : Acme Trucking ");
        rateVehicle("Ontario", "Private Passenger", "2");
        select(editor.Price, "Under $20000");
        List<String> published = new ArrayList<>();
        // Every change to the editor's String lookup content is recorded, so the commands
        // published by the tool buttons can be checked after all the clicks.
        Lookup.Result<String> result = editor.getLookup().lookupResult(String.class);
        result.addLookupListener(ev -> published.addAll(result.allInstances()));
        click(editor.bTools);
        click(editor.bSearch);
        click(editor.bCalc);
        click(editor.bBody);
        // containsAll is used because each change adds all current instances again, so the list
        // can hold extra strings and repeats.
        assertTrue(published.containsAll(List.of("Tools", "Search", "ShowCalc", "ShowBody")));

        click(editor.bFleet);
        // The Fleet button asks for confirmation before showing the tab.
        assertEquals("[Do you really want to show Fleet tab?]", dialogs.toString());

        // About is opened through its action listener, and the test then scans every window for a
        // showing About.
        onEdt(() -> new AboutActionListener().actionPerformed(new ActionEvent(this, 0, "About")));
        boolean shown = false;
        for (Window w : Window.getWindows()) {
            shown |= w instanceof About && w.isShowing();
        }
        assertTrue(shown);
    }
}
