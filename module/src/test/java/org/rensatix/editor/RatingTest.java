/*
 * Tests of the editor's rating that share one editor, prepared once by the BeforeClass method:
 * FL-1001 opened for client 7 and an Ontario Private Passenger rated at 2 units. Each test selects
 * combo items and reads the figures the Combo's Policy and the editor's fields show. Tests that
 * change the collision box, cost or driving record set them back at the end, so the others start
 * from the same form.
 */
package org.rensatix.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.rensatix.editor.FleetFixture.*;

import demo.Policy;
import java.util.HashMap;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rating a vehicle from the seed manual and the rules that calc and the form rest on.
 */
public class RatingTest {

    @BeforeClass
    public static void openAcmeTrucking() throws Exception {
        openPolicy("FL-1001 : Acme Trucking ");
        rateVehicle("Ontario", "Private Passenger", "2");
    }

    @Test
    public void ratingMultipliesTheFactorsAddsTheAdditiveOnesAndTimesTheUnits() throws Exception {
        // Terr shows once the vehicle's form has been built.
        assertTrue(editor.Terr.isVisible());
        select(editor.Surcharge1, "Pleasure");
        select(editor.Price, "Under $20000");
        Policy p = editor.getCombo().getPolicy();
        // BI: territory 300 x driving record 6 (0.9) x limit 1000000 (1.0), 2 units
        assertEquals(540f, p.getBi(), 0f);
        // The total is the sum of the rated coverages: 540 + 216 + 60 + 120 = 936, with CL null
        // and not counted. The average is per unit: 936 / 2 = 468.
        assertEquals(216f, p.getPd(), 0f);
        assertEquals(60f, p.getDc(), 0f);
        assertEquals(120f, p.getAb(), 0f);
        assertNull(p.getCl()); // collision not chosen
        assertEquals(936f, p.getTt2(), 0f);
        assertEquals(468f, p.getAv2(), 0f);
        // The ShowCalc client property maps labels of the calculation steps to values; the
        // per-unit BI base is 300 × 0.9 × 1.0 = 270.
        HashMap calc = (HashMap) editor.getClientProperty("ShowCalc");
        assertEquals(270d, (Double) calc.get("[BI][Base: {1}Unit Premium]"), 1e-9);
        assertTrue(editor.bNew.isEnabled());

        select(editor.Surcharge1, "Business"); // additive: +25 BI, +10 PD a unit
        // BI (270 + 25) × 2 = 590, and PD (216 / 2 + 10) × 2 = 236.
        assertEquals(590f, editor.getCombo().getPolicy().getBi(), 0f);
        assertEquals(236f, editor.getCombo().getPolicy().getPd(), 0f);

        // Even with this property set and Num5 empty, going back to Pleasure still gives the
        // original BI.
        onEdt(() -> editor.Num5.putClientProperty("maxOngrid", true)); // as a loaded max on grid leaves it, its field now empty
        select(editor.Surcharge1, "Pleasure");
        onEdt(() -> editor.Num5.putClientProperty("maxOngrid", null));
        assertEquals(540f, editor.getCombo().getPolicy().getBi(), 0f);
    }

    @Test
    public void priceSetsTheRateGroupAndCoverageBoxesEnableTheirLists() throws Exception {
        select(editor.Price, "$20000 - $40000");
        // The price band sets the rate group: $20000 - $40000 gives 20.
        assertEquals("20", editor.Rg.getSelectedItem().toString());
        assertFalse(editor.Ddcl.isEnabled());
        onEdt(() -> editor.Covcl.setSelected(true));
        settle();
        assertTrue(editor.Ddcl.isEnabled());
        // CL: territory 400 x driving record 0.85 x rate group 20 (1.3) x deductible 500 (1.0), 2 units
        assertEquals(884f, editor.getCombo().getPolicy().getCl(), 0f);
        // Collision is unticked and settled so that later tests start without it.
        onEdt(() -> editor.Covcl.setSelected(false));
        settle();
    }

    @Test
    public void minimumDeductiblesFollowRateGroupDrivingRecordAndCost() throws Exception {
        onEdt(() -> editor.Covcl.setSelected(true));
        settle();
        select(editor.Ddcl, "500");
        select(editor.Price, "Over $40000"); // rate group 30
        assertTrue(editor.lbMake.getText().contains("RG>=20, min CL CM ded 1000."));
        // The button raises the deductible to the minimum shown in lbMake, here 1000.
        onEdt(() -> editor.bMinDed.doClick());
        assertEquals("1000", editor.Ddcl.getSelectedItem().toString());

        // A driving record of 0 sets the 2500 minimum at once, without the button.
        select(editor.Dr, "0");
        assertTrue(editor.lbMake.getText().startsWith("DR=0, Min CL CM ded of 2500."));
        assertEquals("2500", editor.Ddcl.getSelectedItem().toString());

        // The cost text is read with its dollar sign and comma, so $120,000 reaches the 100k rule.
        onEdt(() -> editor.newcost.setText("$120,000"));
        assertTrue(editor.lbMake.getText().contains("Cost>=100k, min CL CM ded 5000."));
        assertEquals("5000", editor.Ddcl.getSelectedItem().toString());
        // Cost, collision and driving record 6 are put back for the other tests.
        onEdt(() -> {
            editor.newcost.setText("");
            editor.Covcl.setSelected(false);
        });
        select(editor.Dr, "6");
    }

    @Test
    public void aLetterInUnitsIsRefused() throws Exception {
        onEdt(() -> {
            editor.Units.setText("2x");
            keyReleased(editor.Units, java.awt.event.KeyEvent.VK_X);
        });
        // The whole text is cleared, not just the letter, and bNew is disabled while Units is
        // empty.
        assertEquals("", editor.Units.getText());
        assertFalse(editor.bNew.isEnabled());
        onEdt(() -> editor.Units.setText("2"));
    }
}
