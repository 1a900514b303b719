/*
 * Unit tests of Jersey that need no server: getParams joins a query name with its name/value
 * pairs, and getList turns flat cell records into rows of typed values.
 */
package org.rensatix.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import demo.Vector;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Test;

/**
 * How Jersey writes a named query and reads the server's tabular answers.
 */
public class JerseyTest {

    /**
     * One cell: its row and column, a type name, the value as text, and a flag.
     */
    static Vector cell(int row, int col, String typed, String val, int flag) {
        Vector v = new Vector();
        v.setRow(row);
        v.setCol(col);
        v.setTyped(typed);
        v.setVal(val);
        v.setFlag(flag);
        return v;
    }

    @Test
    public void aQueryNamesEachParameterWithItsType() {
        Jersey jersey = new Jersey();
        // Each pair follows the name as name::type::value, with 7 tagged i as an Integer and
        // Vehicle tagged s as a String.
        assertEquals("Policy.record::client::i::7::name::s::Vehicle",
                jersey.getParams(new Object[]{"Policy.record", "client", 7, "name", "Vehicle"}));
        // With no parameters, only the query name comes back.
        assertEquals("Components.groupclient", jersey.getParams(new Object[]{"Components.groupclient"}));
        // A Double parameter makes the whole result null.
        assertNull(jersey.getParams(new Object[]{"Policy.polnum", "units", 2.5}));
    }

    @Test
    public void cellsBecomeRowsOfTypedValuesAndFlaggedCellsNull() {
        List<Vector> cells = new ArrayList<>();
        cells.add(cell(0, 0, "String", "Bob", 0));
        cells.add(cell(0, 1, "Integer", "102", 0));
        cells.add(cell(0, 2, "Long", "3", 0));
        cells.add(cell(1, 0, "Double", "2.5", 0));
        cells.add(cell(1, 1, "Float", "1.5", 0));
        cells.add(cell(1, 2, "Date", "86400000", 0));
        // A flag of 1 gives null whatever the type, so the empty Integer text is never parsed.
        cells.add(cell(2, 0, "Integer", "", 1));
        // An unknown type name also yields null.
        cells.add(cell(2, 1, "Other", "x", 0));
        cells.add(cell(2, 2, "String", "y", 1));
        List<Object[]> rows = new Jersey().getList(cells);
        assertEquals(3, rows.size());
        assertEquals("Bob", rows.get(0)[0]);
        assertEquals(102, rows.get(0)[1]);
        assertEquals(3L, rows.get(0)[2]);
        assertEquals(2.5, rows.get(1)[0]);
        assertEquals(1.5f, rows.get(1)[1]);
        // Date text is read as milliseconds since the epoch, so 86400000 is one day after it.
        assertEquals(new Date(86400000L), rows.get(1)[2]);
        assertNull(rows.get(2)[0]);
        assertNull(rows.get(2)[1]);
        assertNull(rows.get(2)[2]);
        assertEquals(0, new Jersey().getList(new ArrayList<>()).size());
    }
}
