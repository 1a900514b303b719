/*
 * Tests of the rules applied when records are saved and of the lock taken on a policy, run against
 * the server through Jersey. Each test starts from fresh seed data, either through openPolicy or
 * through startServer, so records saved in one test do not carry into the next. Some tests click
 * editor buttons and then poll records until the server shows the change. Others point a Combo at
 * client 32's policy and call applyTrailerdiscount, applySEF47 or lockPolicy directly on the event
 * thread. The results are read back through records and through EditorJobsTest.exposure.
 */
package org.rensatix.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.rensatix.editor.FleetFixture.*;

import demo.Exposure;
import demo.Policy;
import java.util.Date;
import java.util.List;
import org.junit.Test;

/**
 * The rules applied when records are saved and the lock rules that opening a policy rests on.
 */
public class SaveRulesTest {

    /**
     * Queries Policy.polnum by client and policy number; the tests read the result by position, so
     * they depend on the order it comes back in.
     */
    static List<Policy> records(int client, int polnum) {
        return new Jersey().getQuery(Policy.class, "Policy.polnum", "client", client, "polnum", polnum);
    }

    @Test
    public void aTrailerSharesTheTractorsExcessAndTheLimitForAllIsKept() throws Exception {
        openPolicy("FL-1001 : Acme Trucking ");
        // The limit for all is kept in the exposure description, and its field is disabled.
        assertEquals(":Limitall:1000000", EditorJobsTest.exposure(1001).getDescription());
        assertFalse(editor.Limitall.isEnabled());

        rateVehicle("Ontario", "Commercial", "3");
        select(editor.Tr, "Trailer");
        select(editor.Price, "Under $20000");
        Float bi = editor.getCombo().getPolicy().getBi();
        click(editor.bNew);
        // The save is checked by polling the server until a third record appears.
        waitFor(() -> records(7, 1001).size() == 3);
        Policy trailer = records(7, 1001).get(2);
        // 2 tractor units and 3 trailer units: a third of the trailers at the excess factors (TP 0.6, AB 0.7)
        assertEquals(0.8667f, trailer.getTRdisc1(), 1e-4f);
        assertEquals(0.9f, trailer.getTRdisc2(), 1e-4f);
        // BI is the rated BI scaled by TRdisc1, within 0.1 for rounding.
        assertEquals(bi * 0.8667f, trailer.getBi(), 0.1f);
        assertEquals(Float.valueOf(2f), records(7, 1001).get(1).getUnits()); // the tractor is left as it was
    }

    @Test
    public void client32sTrailerDiscountAndSef47AreAppliedWhenARecordWithAccidentBenefitsIsAdded() throws Exception {
        // A fresh server and new windows, signed in to client 32 rather than to the seed client 7.
        startServer();
        openWindows();
        signIn("101", "agents:north", "32");
        select(editor.Policysource, "TR-3201 : Trailer Transport ");
        rateVehicle("Ontario", "Commercial", "2");
        select(editor.Tr, "Trailer");
        click(editor.Optionalab);
        select(editor.Record, "4");
        click(editor.bDelete); // the pickup, before the rated trailer is added
        // Deleting record 4 leaves three records, then the added one makes four.
        waitFor(() -> records(32, 3201).size() == 3);
        click(editor.bNew);
        waitFor(() -> records(32, 3201).size() == 4);
        Policy added = records(32, 3201).get(3);
        assertEquals(Integer.valueOf(1), added.getOptionalab());
        assertEquals(0.8f, added.getTRdisc1(), 1e-6f); // one of its two units beyond the tractor's at 0.6
        assertEquals(480f, added.getBi(), 0f); // 300 x 2 x 0.8
        assertEquals("|0047|", added.getOptionalendorsetext());
        // The tractor record, second in the list, holds the excess factor 0.6.
        assertEquals(0.6f, records(32, 3201).get(1).getTRdisc1(), 1e-6f);
    }

    /**
     * Reuses the FL-1001 editor but points its Combo's client, policy, province, vehicle and
     * current policy at client 32's policy 3201, so the Combo methods act on those records without
     * a new sign-in.
     */
    Combo client32() throws Exception {
        openPolicy("FL-1001 : Acme Trucking ");
        Combo combo = editor.getCombo();
        combo.client = 32;
        combo.polnum = 3201;
        combo.province = 5;
        combo.vehicle = 3;
        combo.policy = records(32, 3201).get(1);
        return combo;
    }

    @Test
    public void client32sTrailersBeyondTheTractorsTakeTheExcessRateCheapestFirst() throws Exception {
        Combo combo = client32();
        // Called directly on the event thread with the policy number, so no save is involved.
        onEdt(() -> combo.applyTrailerdiscount(3201));
        List<Policy> after = records(32, 3201);
        assertEquals(100f, after.get(0).getBi(), 0f); // tractor
        assertEquals(120f, after.get(1).getBi(), 0f); // 2 units at the excess factor 0.6
        assertEquals(0.6f, after.get(1).getTRdisc1(), 1e-6f);
        assertEquals(300f, after.get(2).getBi(), 0f); // beyond the excess: base factor
        assertEquals(250f, after.get(3).getBi(), 0f); // not a commercial vehicle
    }

    @Test
    public void client32AddsSef47WhereItAppliesOnceARecordHasAccidentBenefits() throws Exception {
        Combo combo = client32();
        onEdt(() -> combo.applySEF47());
        List<Policy> after = records(32, 3201);
        assertEquals("|0047|", after.get(0).getOptionalendorsetext());
        assertEquals("|0047|", after.get(2).getOptionalendorsetext());
        assertNull(after.get(3).getOptionalendorsetext()); // private passenger: no SEF 47

        Policy tractor = after.get(0);
        // With accident benefits cleared on the tractor, another applySEF47 leaves its endorsement
        // text as an empty string, not null.
        tractor.setOptionalab(0);
        new Jersey().merge(Policy.class, tractor);
        onEdt(() -> combo.applySEF47());
        assertEquals("", records(32, 3201).get(0).getOptionalendorsetext());
    }

    @Test
    public void aLockIsTakenWhenFreeOrTimedOutAndLeftWhenHeldOrQuoted() throws Exception {
        openPolicy("FL-1001 : Acme Trucking ");
        Combo combo = editor.getCombo();
        Jersey jersey = new Jersey();
        // The current time rounded down to a whole second.
        long now = System.currentTimeMillis() / 1000 * 1000;
        Exposure held = EditorJobsTest.exposure(1001);
        held.setDateVal(new Date(now - 60000)); // another user, a minute ago
        held.setUsers(102);
        jersey.merge(Exposure.class, held);
        // The policy is deselected and DateIDprior is cleared before the policy is chosen again
        // below.
        onEdt(() -> editor.Policysource.setSelectedIndex(-1));
        combo.DateIDprior = null;
        onEdt(() -> {
            // With the listeners off, setting the index only changes the selection, and lockPolicy
            // is then called directly. True here means the lock was left with user 102.
            combo.toggleListeners(false);
            editor.Policysource.setSelectedIndex(0); // FL-1001
            assertTrue(combo.lockPolicy(editor.Policysource));
            assertEquals(Integer.valueOf(102), EditorJobsTest.exposure(1001).getUsers());

            held.setDateVal(new Date(now - 20 * 60000)); // timed out after 11 minutes
            jersey.merge(Exposure.class, held);
            // False once the lock has been taken, after which the users field is 101.
            assertFalse(combo.lockPolicy(editor.Policysource));
            assertEquals(Integer.valueOf(101), EditorJobsTest.exposure(1001).getUsers());
            combo.toggleListeners(true);
        });

        Exposure quoted = EditorJobsTest.exposure(1003);
        onEdt(() -> {
            combo.toggleListeners(false);
            editor.Policysource.setSelectedIndex(1); // FL-1003, quoted
            assertFalse(combo.lockPolicy(editor.Policysource));
            combo.toggleListeners(true);
        });
        // An unchanged date shows that no lock was written on the quoted policy.
        assertEquals(quoted.getDateVal(), EditorJobsTest.exposure(1003).getDateVal());
    }
}
