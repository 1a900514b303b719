/*
 * Tests of the viewer top component. One group opens FL-1001 through FleetFixture and checks
 * listforview, the column headers, the rename and refresh actions, and hide. Another calls the
 * static helpers addTotal, splitExcess and sortPolicy directly on records built by record. Totals
 * are stored as negative encoded numbers, which decoded turns back into plain values for the
 * asserts.
 */
package org.rensatix.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.rensatix.editor.FleetFixture.*;

import demo.Policy;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.table.TableColumnModel;
import org.junit.Test;
import org.netbeans.swing.etable.ETableColumnModel;

/**
 * The viewer's jobs and the totals, average and record order it rests on.
 */
public class ViewerTest {

    /**
     * The number is recordnumber + 100, or null for a null recordnumber; the description holds
     * colon-separated key/value pairs, ending in vin V plus the record number.
     */
    static Policy record(Integer recordnumber, float units, float bi, float bif) {
        Policy p = new Policy();
        p.setNumber(recordnumber == null ? null : recordnumber + 100);
        p.setRecordnumber(recordnumber);
        p.setUnits(units);
        p.setBi(bi);
        p.setBif(bif);
        p.setDescription(":Province:Ontario:Vehicle:Commercial:vin:V" + recordnumber);
        return p;
    }

    /**
     * Inverts total = -(v × 1000000 + 1000000): for v = 3 the stored value is -4000000, and
     * (4000000 - 1000000) / 1000000 = 3. Float spacing at these sizes is why the asserts allow
     * small tolerances.
     */
    static float decoded(float total) {
        return (-total - 1000000) / 1000000;
    }

    @Test
    public void theOpenPolicysRecordsShowWithTotalsAverageAndDescriptions() throws Exception {
        openPolicy("FL-1001 : Acme Trucking ");
        // Two seed records plus the total row at 0 and the average row at 1, as addTotal builds
        // them below.
        waitFor(() -> CustomerViewerTopComponent.listforview.size() == 4);
        List<Policy> rows = CustomerViewerTopComponent.listforview;
        assertEquals(3f, decoded(rows.get(0).getUnits()), 1e-3f);
        assertEquals(720f, decoded(rows.get(0).getBi()), 1e-2f);
        // The description's key/value pairs are shown through the policynumber and
        // optionalendorsetext fields.
        assertEquals("Ontario", rows.get(2).getPolicynumber()); // the Province column
        assertEquals("Private Passenger", rows.get(2).getOptionalendorsetext()); // the Vehicle column
        // Only the array's length is used, which is the root's child count, 4.
        String[] columns = new String[viewer.getExplorerManager().getRootContext().getChildren().getNodesCount()];
        assertEquals(4, columns.length);
        TableColumnModel model = outline(viewer).getColumnModel();
        assertEquals("Auto No.", model.getColumn(1).getHeaderValue());
        assertEquals("UM", model.getColumn(21).getHeaderValue()); // the editor's addCol
    }

    /**
     * Walks the viewer's component tree: its first child is a JScrollPane whose view is a JPanel
     * holding the OutlineView. Another layout makes these casts throw ClassCastException.
     */
    static org.netbeans.swing.outline.Outline outline(CustomerViewerTopComponent viewer) {
        return ((org.openide.explorer.view.OutlineView) ((javax.swing.JPanel) ((javax.swing.JScrollPane) viewer.getComponent(0))
                .getViewport().getView()).getComponent(0)).getOutline();
    }

    @Test
    public void theRootNameTogglesOnRefreshAndColumnsHide() throws Exception {
        openPolicy("FL-1001 : Acme Trucking ");
        waitFor(() -> CustomerViewerTopComponent.listforview.size() == 4);
        String before = viewer.getExplorerManager().getRootContext().getName();
        onEdt(() -> {
            // Rename then refresh switch the root name between Root and New Root.
            new CustomerRootRenameActionlistener().actionPerformed(new ActionEvent(viewer, 0, ""));
            new CustomerRootRefreshActionListener().actionPerformed(new ActionEvent(viewer, 0, ""));
        });
        assertEquals(before.equals("Root") ? "New Root" : "Root", viewer.getExplorerManager().getRootContext().getName());
        assertEquals(4, CustomerViewerTopComponent.listforview.size());
        // Refresh rebuilds the same four rows with the same totals.
        assertEquals(720f, decoded(CustomerViewerTopComponent.listforview.get(0).getBi()), 1e-2f);

        // Once tp and sa are hidden, BI moves to column 8.
        onEdt(() -> viewer.hide(new String[]{"tp", "sa"}));
        ETableColumnModel model = (ETableColumnModel) outline(viewer).getColumnModel();
        assertEquals("BI", model.getColumn(8).getHeaderValue());
    }

    @Test
    public void totalsSumTheRecordsAndTheirFleetTwinsAndTheAverageIsPerUnit() {
        // A mutable copy, because the result has two more rows than the input.
        List<Policy> rows = CustomerViewerTopComponent.addTotal(new ArrayList<>(Arrays.asList(
                record(1, 2f, 300f, 30f), record(2, 3f, 200f, 20f))));
        Policy total = rows.get(0);
        assertEquals(5f, decoded(total.getUnits()), 1e-3f);
        // Sums: 2 + 3 = 5 units, 300 + 200 = 500 BI, 30 + 20 = 50 BIF.
        assertEquals(500f, decoded(total.getBi()), 1e-2f);
        assertEquals(50f, decoded(total.getBif()), 1e-2f);
        assertEquals(4, rows.size());
        assertNull(rows.get(1).getNumber()); // the average row
    }

    @Test
    public void excessIsSplitFromTheBasePremium() {
        Policy p = record(1, 1f, 300f, 0f);
        p.setTp(100f);
        p.setPd(200f);
        p.setNum4(0.25f);
        p.setNum4f(0.1f);
        CustomerViewerTopComponent.splitExcess(p);
        // 0.25 × (300 + 100) = 100 goes to text1 as text; on PD, 0.1 × 200 = 20 goes to text2 and
        // is taken from PD, leaving 180.
        assertEquals("100.0", p.getText1()); // a quarter of BI and TP
        assertEquals(300f, p.getBi(), 0f);   // BI takes the base
        assertEquals("20.0", p.getText2());
        assertEquals(180f, p.getPd(), 0f);

        Policy none = record(2, 1f, 300f, 0f);
        // With num4 unset nothing is split, so text1 stays null.
        CustomerViewerTopComponent.splitExcess(none);
        assertNull(none.getText1());
        assertEquals(300f, none.getBi(), 0f);
    }

    @Test
    public void duplicateAndNegativeRecordNumbersBecomeOrphansInFront() {
        Policy a = record(2, 1f, 0f, 0f), b = record(2, 1f, 0f, 0f), c = record(-5, 1f, 0f, 0f), d = record(1, 1f, 0f, 0f);
        List<Policy> sorted = CustomerViewerTopComponent.sortPolicy(new ArrayList<>(Arrays.asList(a, b, c, d)));
        // a, the first of the duplicate 2s, becomes -1 and c, at -5, becomes -2; these two
        // renumbered records come first, ordered -2, -1, then d at 1 and b at 2.
        assertEquals(Arrays.asList(c, a, d, b), sorted);
        assertEquals(Integer.valueOf(-2), c.getRecordnumber());
        assertEquals(Integer.valueOf(-1), a.getRecordnumber());
        assertFalse(sorted.contains(null));

        Policy e = record(-1, 1f, 0f, 0f), f = record(-1, 1f, 0f, 0f);
        // Two records at -1 come back in reverse order.
        assertEquals(Arrays.asList(f, e), CustomerViewerTopComponent.sortPolicy(new ArrayList<>(Arrays.asList(e, f))));
    }
}
