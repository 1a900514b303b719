/*
 * Shows a list of Policy beans as a flat table in a NetBeans window, and publishes the selected
 * row or the whole row list through the window's Lookup. refreshNode sorts the incoming policies
 * by record number and keeps a serialized copy. It then has addTotal split excess premiums, put an
 * encoded totals row and a blank row in front, fill the static dataField table, and give the rows
 * to a new root node on the shared ExplorerManager. initOpen builds the OutlineView from the
 * column pairs in prop2 and installs renderers that decode the totals encoding and format each
 * kind of column. Most state is static, so all instances share the view, explorer manager, column
 * arrays and row lists.
 */
package org.rensatix.viewer;

import demo.Policy;
import demo.Vector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.netbeans.swing.etable.ETableColumn;
import org.netbeans.swing.etable.ETableColumnModel;
import org.netbeans.swing.outline.Outline;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.view.BeanTreeView;
import org.openide.explorer.view.OutlineView;
import org.openide.nodes.BeanNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.NbBundle.Messages;
import org.openide.windows.TopComponent;
import org.netbeans.api.settings.ConvertAsProperties;

/**
 * Top component listing policies in an outline view.
 */
@ConvertAsProperties(dtd = "-//org.rensatix.viewer//CustomerViewer//EN", autostore = false)
@TopComponent.Description(
        preferredID = "CustomerViewerTopComponent",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS
)
@TopComponent.Registration(mode = "output", openAtStartup = true)
@Messages({"CTL_CustomerViewerTopComponent=Customer Viewer", "HINT_CustomerViewerTopComponent=The records of the open policy"})
@SuppressWarnings("Convert2Lambda")
public final class CustomerViewerTopComponent extends TopComponent implements ExplorerManager.Provider, LookupListener {

    private Lookup.Result result = null;
    // House kept data model instance
    InstanceContent instanceContent;

    // One row per entry of the list addTotal returns (row 0 totals, row 1 blank, then the
    // policies) and one column per search key; each policy stores its own row index through
    // setInteger, and numRenderer3 reads cells back by that index.
    static private String[][] dataField;
    // Static, so every instance of this component shares one selection and root context;
    // refreshNode replaces the root on each call.
    static private ExplorerManager em = new ExplorerManager();

    // Display name handed to CustomerRootNode; ToggleRootName flips it, and the change shows only
    // after the next refreshNode.
    static private String RootName = "Root";

    static private String PU = "fleetLibraryPU";
    static private OutlineView ov = null;
    static private BeanTreeView bt = null;

    // Pairs of property name and column header; after the tree column is removed, outline column k
    // shows pair k, which hide and the fixed renderer indices in initOpen rely on.
    static private String[] addCol = {};
    static private String[] prop2 = {};
    static private String[] prop = {
        "number", "Unique ID", "recordnumber", "Auto No.",
        "covab", "NotModified",
        "Optionalsurchargetext", "Description",
        "policynumber", "Province",
        "Optionaldiscounttext", "Territory",
        "Optionalendorsetext", "Vehicle",
        "units", "Units",
        "tp", "TP",
        "sa", "SA",
        "bi", "BI",
        "pd", "PD",
        "dc", "DC",
        "phpd", "PHPD",
        "phbi", "PHBI",
        "cl", "CL",
        "cm", "CM",
        "ap", "AP",
        "sp", "SP",
        "ab", "AB",
        "ua", "UA"
    };

    // Appended after prop and addCol by setaddcol, so these two pairs always end up as the last
    // columns.
    String[] prop3 = {
        "av", "Average",
        "tt", "Total"
    };

    // Installed on all columns but index 1; isCellEditable answers false, so JTable refuses to
    // start editing those cells.
    TableCellEditor tab = new TableCellEditor() {
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public Object getCellEditorValue() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public boolean isCellEditable(EventObject anEvent) {
            return false;
        }

        @Override
        public boolean shouldSelectCell(EventObject anEvent) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public boolean stopCellEditing() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public void cancelCellEditing() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public void addCellEditorListener(CellEditorListener l) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public void removeCellEditorListener(CellEditorListener l) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    };

    public static List<Policy> listOriginal;
    public static List<Policy> listforview;
    public static List<Object> listtosend;

    // initComponents must run before initOpen because addov fills jp, and associateLookup must run
    // first because the selection listener set up in initOpen publishes into instanceContent.
    public CustomerViewerTopComponent() {
        initComponents();
        setName(Bundle.CTL_CustomerViewerTopComponent());
        setToolTipText(Bundle.HINT_CustomerViewerTopComponent());
        putClientProperty("print.printable", Boolean.TRUE);

        //TopComponent uses an InstanceContent as the contents of its Lookup. 
        instanceContent = new InstanceContent();
        //TopComponent calls associateLookup to tell NetBeans that it is a Lookup Provider 
        associateLookup(new AbstractLookup(instanceContent));
        initOpen();
    }

    // The item is added and then removed at once, so listeners on this lookup see it appear and
    // vanish while the lookup holds nothing afterwards; requestActive comes first so this window
    // is the active one when the item appears.
    public void addLookup(String in) {
        System.out.println("CustomerViewerComponent: instanceContent String ");
        requestActive();
        instanceContent.add(in);
        instanceContent.remove(in);
    }

    public void addLookup(Vector in) {
        System.out.println("CustomerViewerComponent: instanceContent Vector");
        requestActive();
        instanceContent.add(in);
        instanceContent.remove(in);
    }

    public void addLookup(Policy in) {
        System.out.println("CustomerViewerComponent: instanceContent Policy");
        requestActive();
        instanceContent.add(in);
        instanceContent.remove(in);
    }

    // Overloads are picked by the static type of the argument, so fromOV's List<Object> lands
    // here.
    public void addLookup(Object in) {
        System.out.println("CustomerViewerComponent: instanceContent Object");
        requestActive();
        instanceContent.add(in);
        instanceContent.remove(in);
    }

    public void Toggle(Boolean boo) {
        // Acts on the static view, that is, whichever view the most recent initOpen built.
        ov.setPopupAllowed(boo);
    }

    // prop2 becomes prop, then val, then prop3; val must have an even length so names stay on even
    // indices. Property names (even indices) are lowercased, headers are not: e.g. prop's 42
    // entries plus four added give 46, plus prop3's four gives 50, and "Optionalsurchargetext"
    // becomes "optionalsurchargetext". The current view is not rebuilt; the new columns apply to
    // the next initOpen and to addTotal.
    public void setaddcol(String[] val) {
        addCol = val;
        // merge additional columns with property columns

        String[] prop1 = Arrays.copyOf(prop, prop.length + addCol.length);
        System.arraycopy(addCol, 0, prop1, prop.length, addCol.length);
        prop2 = Arrays.copyOf(prop1, prop1.length + prop3.length);
        System.arraycopy(prop3, 0, prop2, prop1.length, prop3.length);
        for (int i = 0; i < prop2.length; i += 2) {
            prop2[i] = prop2[i].toLowerCase();
        }
    }

    // Each call builds a new OutlineView into the static ov and adds one more listener to the
    // shared explorer manager.
    public void initOpen() {
        ov = new OutlineView("Index");
        // prop2 stays empty until setaddcol runs, in which case the outline holds only its tree
        // column.
        ov.setPropertyColumns(prop2);

        // Widths are set while the tree column is still at index 0, so it gets the first width and
        // every property column the second.
        setColumns(ov.getOutline(), 100, 100);
        // Remove leading Header Node
        ov.getOutline().getColumnModel().removeColumn(ov.getOutline().getColumnModel().getColumn(0));

        // Outline column indices now equal prop2 pair indices: 0 number, 1 recordnumber, 2 covab,
        // 3 to 6 the four text fields, 7 units, 8 tp and so on.
        Integer cnt = ov.getOutline().getColumnCount();
        TableColumnModel mc = ov.getOutline().getColumnModel();

        // Columns from tp onward, including added columns and the average and total columns, show
        // whole numbers or plain strings; the fixed renderers below override the first eight.
        for (int i = 8; i < cnt; i++) {
            mc.getColumn(i).setCellRenderer(new numRenderer(1));
        }

        // The first seven columns (identifiers and text) get left-aligned headers, the numeric
        // ones right-aligned.
        for (int i = 0; i < cnt; i++) {
            if (i < 7) {
                mc.getColumn(i).setHeaderRenderer(new HeaderRenderer(new JTable(), DefaultTableCellRenderer.LEFT));
            } else {
                mc.getColumn(i).setHeaderRenderer(new HeaderRenderer(new JTable(), DefaultTableCellRenderer.RIGHT));
            }
            // Column 1 (recordnumber) keeps the outline's own editor; every other column gets the
            // refusing editor.
            if (i != 1) {
                mc.getColumn(i).setCellEditor(tab);
            }
        }
        // The fixed assignments reach column 7, so they need at least eight columns; with no
        // property columns cnt is 0 and they are skipped.
        if (cnt > 0) {
            mc.getColumn(0).setCellRenderer(new numRenderer(3));
            mc.getColumn(2).setCellRenderer(new numRenderer(3));
            mc.getColumn(3).setCellRenderer(new numRenderer(4));
            mc.getColumn(4).setCellRenderer(new numRenderer(4));
            mc.getColumn(5).setCellRenderer(new numRenderer(4));
            mc.getColumn(6).setCellRenderer(new numRenderer(4));
            mc.getColumn(1).setCellRenderer(new numRenderer(3));

            mc.getColumn(7).setCellRenderer(new numRenderer(5));
        }

        ov.getOutline().setRootVisible(false);
        bt = new BeanTreeView();
        addov();
        // An empty list still gives the manager a root, so the view starts empty instead of
        // without a root.
        refreshNode(new ArrayList<Policy>());

        ov.getOutline().addFocusListener(
                new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        JTable target = (JTable) e.getSource();

                        int ro = target.getSelectedRow();
                        int co = target.getSelectedColumn();

                        System.out.print("focusGained co: " + co + " ro: " + ro + "\n");
                        // getSelectedColumn gives a view index, -1 when nothing is selected; only
                        // focus changes while the recordnumber column is selected publish the row
                        // list.
                        if (co == 1) {
                            fromOV();
                        }
                    }

                    @Override
                    public void focusLost(FocusEvent e) {
                        JTable target = (JTable) e.getSource();

                        int ro = target.getSelectedRow();
                        int co = target.getSelectedColumn();

                        System.out.print("focusLost co: " + co + " ro: " + ro + "\n");
                        if (co == 1) {
                            fromOV();
                        }
                    }
                }
        );

        // Fires on any explorer manager property change, selection or root alike, and publishes
        // only the first selected policy.
        em.addPropertyChangeListener(
                new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        System.out.print("em.addPropertyChangeListener");
                        if ((getPolicySelected() != null)) {
                            addLookup(getPolicySelected());
                        }
                    }
                }
        );
    }

    // Names are matched with exact case against prop, not prop2, and map to column j/2; unknown
    // names are ignored and duplicates collapse in the map. For {"tp", "number"} the indices are 8
    // and 0, and column 8 is hidden before column 0.
    public void hide(String[] arr) {
        Map<Integer, Integer> unsortMap = new HashMap<>();

        for (int i = 0; i < arr.length; i++) {

            for (int j = 0; j < prop.length; j += 2) {
                if (arr[i].equals(prop[j])) {
                    Integer cnt = j / 2;

                    unsortMap.put(cnt, cnt);
                    break;
                }
            }

        }

        // hide from the highest index down so earlier indices stay valid
        Map<Integer, Integer> treeMap = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o2.compareTo(o1);
            }

        });

        treeMap.putAll(unsortMap);

        Iterator<Integer> it = treeMap.keySet().iterator();

        while (it.hasNext()) {
            Integer c = it.next();

            hideCol(c);
        }
    }

    // Debug helper that prints each key and value.
    public static void printMap(Map<Integer, Integer> map) {
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            System.out.println("Key : " + entry.getKey()
                    + " Value : " + entry.getValue());
        }
    }

    // The index refers to the model's current visible columns; the column is flagged hidden
    // through the ETable model rather than removed.
    public void hideCol(Integer in) {
        final TableColumnModel columnModel = ov.getOutline().getColumnModel();
        final ETableColumn column = (ETableColumn) columnModel.getColumn(in);
        ((ETableColumnModel) columnModel).setColumnHidden(column, true);
    }

    // Column 0 must exist; in initOpen it is still the tree column when this runs.
    void setColumns(Outline ov, Integer first, Integer next) {
        TableColumn tableColumn = ov.getColumnModel().getColumn(0);

        tableColumn.setPreferredWidth(first);
        for (int k = 1; k < ov.getColumnCount(); k++) {
            tableColumn = ov.getColumnModel().getColumn(k);
            tableColumn.setPreferredWidth(next);
        }
    }

    public void addov() {
        // The GridBagLayout from initComponents is replaced by BorderLayout so the single view
        // fills jp.
        jp.removeAll();
        jp.setLayout(new BorderLayout());
        jp.add(ov);
    }

    public void addbt() {
    }

    // Static, so it also serves callers that hold no instance.
    public static void refreshNode(List<Policy> rl) {

        // Sorting comes first because it rewrites the record numbers of orphaned or duplicate
        // policies.
        rl = sortPolicy(rl);
        // The copy is taken before addTotal, which changes the same Policy objects through
        // splitExcess and the reflective setters, so listOriginal keeps the values from before the
        // split; it is null if serialization fails.
        listOriginal = deepCopy(rl);
        listforview = addTotal(rl);

        // The list starts with one Vector followed by every view row, totals and blank row
        // included; for an empty input it holds only the Vector.
        listtosend = new ArrayList<>();

        listtosend.add(new Vector());
        
        Iterator<Policy> it = listforview.iterator();
        while (it.hasNext()) {
            Policy policy = it.next();
            listtosend.add(policy);
        }

        // The children factory is created asynchronous, so nodes for the rows may appear after
        // this method returns.
        Node crn = new CustomerRootNode(Children.create(new PolicyChildFactory(listforview), true), RootName);

        em.setRootContext(crn);

    }

    public void fromOV() {
        System.out.print("fromOV\n");

        // listtosend is never empty after refreshNode, so in practice the check is on whether the
        // view has rows.
        if ((listforview.size() > 0) && (listtosend.size() > 0)) {
            System.out.print("fromOV listtosend\n");

            addLookup(listtosend);
        }
    }

    // Builds a Vector for each policy that has a number, copying the number and record number, and
    // when any were built publishes the "Manual Order" string; the Vectors themselves are not
    // published.
    public void fromOVOLD() {
        List<Object> lt = new ArrayList<>();

        if (listforview.size() > 0) {
            Iterator<Policy> it = listforview.iterator();

            while (it.hasNext()) {
                Policy policy = it.next();
                if (policy.getNumber() != null) {
                    Vector pol = new Vector();
                    lt.add(pol);
                    pol.setNumber(policy.getNumber());
                    pol.setFlag(policy.getRecordnumber());
                }
            }
        }

        if (lt.size() > 0) {
            addLookup("Manual Order");
        }
    }

    // With a fraction in num4, the excess is round((TP + BI) * fraction) and the remainder
    // replaces BI, or TP when BI is zero. For TP 200, BI 800 and 0.25: premium 1000, excess 250,
    // text1 "250.0", BI becomes 750 and TP stays 200. PD is split the same way by num4f into
    // text2. Each call splits the current values again, so running it twice on one policy changes
    // it twice.
    public static void splitExcess(Policy policy) {

        Float excess;
        Float base, flt;

        if ((flt = policy.getNum4()) != null) {
            Float premiumTP = getFloat(policy, "TP");
            Float premiumBI = getFloat(policy, "BI");
            Float premium = premiumBI + premiumTP;
            excess = Math.round(premium * flt) * 1.0F;
            base = premium - excess;
            policy.setText1(excess.toString());

            if (premiumBI != 0F) {
                policy.setBi(base);
            } else if (premiumTP != 0F) {
                policy.setTp(base);
            }
        }
        if ((flt = policy.getNum4f()) != null) {
            Float premium = getFloat(policy, "PD");
            excess = Math.round(premium * flt) * 1.0F;
            base = premium - excess;
            policy.setText2(excess.toString());
            policy.setPd(base);
        }
    }

    // The result is empty for an empty input, otherwise the totals row, a blank row, then the
    // input policies in order; the input policies are changed in place.
    public static List<Policy> addTotal(List<Policy> rl) {
        List<Policy> lt = new ArrayList<>();

        if (rl.size() > 0) {

            Policy pol = new Policy();

            lt.add(pol);

            Iterator<Policy> it = rl.iterator();

            while (it.hasNext()) {
                Policy policy = it.next();

                // The excess is split off before summing, so the totals include the reduced base
                // premiums.
                splitExcess(policy);

                // Index 14 is the units name in prop2, so only units and the columns after it are
                // summed, each with its "f" companion (e.g. tp and tpf), except units which has
                // none; missing or null values count as 0 through getFloat.
                for (int i = 14; i < prop2.length; i += 2) {
                    if (getObjectClass(prop2[i]).equals(Float.class)) {
                        setFloat(pol, prop2[i], getFloat(pol, prop2[i]) + getFloat(policy, prop2[i]));
                        if (!prop2[i].equalsIgnoreCase("units")) {
                            setFloat(pol, prop2[i] + "f", getFloat(pol, prop2[i] + "f") + getFloat(policy, prop2[i] + "f"));
                        }
                    }
                }
            }

            // mark negative
            for (int i = 14; i < prop2.length; i += 2) {
                if (getObjectClass(prop2[i]).equals(Float.class)) {

                    if (getFloat(pol, prop2[i]) >= 0) {
                        setFloat(pol, prop2[i], -getFloat(pol, prop2[i]) * 1000000 - 1000000);
                    }

                    if (!prop2[i].equalsIgnoreCase("units")) {
                        if (getFloat(pol, prop2[i] + "f") >= 0) {
                            setFloat(pol, prop2[i] + "f", -getFloat(pol, prop2[i] + "f") * 1000000 - 1000000);
                        }
                    }

                }
            }

            // Total units
            Float cnt = getFloat(pol, "Units");
            // Decodes the units total from its encoded form, e.g. 4 units stored as -5,000,000
            // gives cnt 4.
            cnt = cnt + 1000000;
            cnt = -cnt / 1000000;

            // Divides the decoded TT total by the units total and encodes the result again; e.g.
            // TT 3000 is stored as -3,001,000,000, plus 1e6 gives -3,000,000,000, /4 gives
            // -750,000,000, minus 1e6 gives -751,000,000, which decodes to 750. With zero units AV
            // keeps its summed value.
            if (cnt != 0) {
                setFloat(pol, "AV", (getFloat(pol, "TT") + 1000000) / cnt - 1000000);
                setFloat(pol, "AVF", (getFloat(pol, "TTF") + 1000000) / cnt - 1000000);
            }
            // Gives the totals row the key names of the "|| ... ||" layout that column 5 builds
            // for each policy below.
            setString(pol, "Optionalsurchargetext", "|| vin || newcost || make || modelyear || bodytype || code ||");

            // The second row is a blank Policy, kept as a spacer between the totals and the
            // policies.
            pol = new Policy();

            lt.add(pol);
            Iterator<Policy> it1 = rl.iterator();

            while (it1.hasNext()) {
                lt.add(it1.next());
            }

            // Parallel arrays indexed by j: the description key to look up (and the integer
            // property that receives the row index), the text property that receives the value,
            // and for j 5 the keys that make up the composite text.
            String[] srch = {"Province", "Br", "Vehicle", "version", "version", "version"};
            String[] fld = {"policynumber", "Optionaldiscounttext", "Optionalendorsetext", "", "", "Optionalsurchargetext"};
            String[] desc = {"vin", "newcost", "make", "modelyear", "bodytype", "code"};

            dataField = new String[lt.size()][srch.length];

            Integer i = 0;

            Iterator<Policy> it2 = lt.iterator();

            while (it2.hasNext()) {
                pol = it2.next();

                for (int j = 0; j < srch.length; j++) {
                    // j 3 stores the record number as text, j 4 the raw description (which the
                    // tooltip in numRenderer3 reads), j 5 the composite text, and the other j
                    // values look the key up in the description.
                    if (j == 4) {
                        dataField[i][j] = pol.getDescription();
                    } else if (j == 3) {
                        if (pol.getRecordnumber() != null) {
                            dataField[i][j] = pol.getRecordnumber().toString();
                        } else {
                            dataField[i][j] = "";
                        }
                    } else if (j == 5) {
                        // A null description leaves column 5 null and the target property
                        // untouched.
                        if (pol.getDescription() != null) {
                            String descAll = "";

                            for (int k = 0; k < desc.length; k++) {

                                String txt = entry(pol.getDescription(), desc[k]);

                                // Missing keys become "-", so for a description with only vin V1
                                // and make M2 the result is "|| V1 || - || M2 || - || - || - ||"
                                // after trimming.
                                if (!txt.isEmpty()) {
                                    descAll = descAll + txt + " || ";
                                } else {
                                    descAll = descAll + "- || ";
                                }
                            }

                            descAll = "|| " + descAll;
                            // repair comma in description
                            descAll = descAll.replace("<>", ",");
                            dataField[i][j] = descAll.trim();
                            setString(pol, fld[j], dataField[i][j]);
                        }
                    } else {
                        // For a null description entry returns "", so these columns become empty
                        // strings.
                        dataField[i][j] = entry(pol.getDescription(), srch[j]);
                        setString(pol, fld[j], dataField[i][j]);
                    }

                    // Writes the row index i into the integer property named by srch[j]; the three
                    // "version" entries write the same value, and a missing setter is skipped
                    // without notice.
                    setInteger(pol, srch[j], i);
                }

                i++;
            }
        }

        return lt;
    }

    // Orders policies by record number. A negative record number is replaced by the next orphan
    // key (-1, -2, …). When a later policy repeats a record number, the earlier one moves to an
    // orphan key. For record numbers 5, -3, 5, 2 the order becomes first 5 (now -2), the -3 one
    // (now -1), 2, then the second 5, and two orphans are reported.
    static List<Policy> sortPolicy(List<Policy> rl) {

        List<Policy> lt = new ArrayList<>();

        Integer orphan = -1;
        Integer rec = 0;
        Map<Integer, Policy> unsortMap = new HashMap<>();

        Iterator<Policy> it = rl.iterator();

        while (it.hasNext()) {
            Policy policy = it.next();

            // getInteger gives 0 for a null or unreadable record number, so such policies compete
            // for key 0.
            rec = getInteger(policy, "Recordnumber");

            // Read before the put below, which would overwrite the earlier policy stored under the
            // same number.
            Policy saved = rec < 0 ? null : unsortMap.get(rec);

            if (rec < 0) {
                setInteger(policy, "Recordnumber", orphan);
                unsortMap.put(orphan--, policy);
            }

            if (saved != null) {
                setInteger(saved, "Recordnumber", orphan);
                unsortMap.put(orphan--, saved);
            }

            if (rec >= 0) {
                unsortMap.put(rec, policy);
            }
        }

        if (orphan < -1) {
            System.out.println("Number of orphaned RecordNumber found = " + (-1 - orphan));
        }

        // Ascending key order puts orphans first, most recent orphan first, then the record
        // numbers from low to high.
        Map<Integer, Policy> treeMap = new TreeMap<>(new Comparator<Integer>() {

            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }

        });

        treeMap.putAll(unsortMap);

        Iterator<Map.Entry<Integer, Policy>> it1 = treeMap.entrySet().iterator();

        while (it1.hasNext()) {
            Map.Entry<Integer, Policy> c = it1.next();

            lt.add(c.getValue());
        }

        return lt;
    }

    // The getter name is "get" plus the first letter in upper case and the rest in lower case, so
    // "Recordnumber" calls getRecordnumber; a null result or any reflection failure gives 0, the
    // failure being printed.
    static Integer getInteger(Object obj, String name) {
        String p1 = name.substring(0, 1).toUpperCase();
        String p2 = name.substring(1).toLowerCase();
        Integer in = 0;
        try {
            in = (Integer) obj.getClass().getMethod("get" + p1 + p2).invoke(obj);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
            Exceptions.printStackTrace(ex);
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        }
        return (in == null) ? 0 : in;
    }

    // Uses the same name rule; a missing setter is skipped without output, so callers may name
    // properties that Policy lacks, while other failures are printed.
    static void setString(Object obj, String name, String in) {
        String p1 = name.substring(0, 1).toUpperCase();
        String p2 = name.substring(1).toLowerCase();
        try {
            obj.getClass().getMethod("set" + p1 + p2, String.class).invoke(obj, in);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    @Override
    public void resultChanged(LookupEvent result) {

    }

    // The cell value is a property holding a row index into dataField; in picks the column shown,
    // and for column 3 the raw description from column 4 becomes a multi-line tooltip.
    public class numRenderer3 extends DefaultTableCellRenderer {

        Integer in;

        public numRenderer3(Integer in) {
            super();
            this.in = in;
        }

        @Override
        public void setValue(Object value) {
            if (value != null) {
                try {
                    Integer val = (Integer) ((PropertySupport.Reflection) value).getValue();

                    if (in == 3) {
                        setText(dataField[val][in]);
                        setToolTipText(MultiLineTooltips.splitToolTip(dataField[val][4]));
                    } else {
                        setText(dataField[val][in]);
                    }
                    setHorizontalAlignment(JLabel.LEFT);

                } catch (IllegalAccessException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (IllegalArgumentException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (InvocationTargetException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }

    }

    public static class MultiLineTooltips {

        /**
         * Default max size for multiline tooltips for dialogs.
         */
        private static int DIALOG_TOOLTIP_MAX_SIZE = 100;
        /**
         * Number of characters to search past 'length' provided
         */
        private static final int SPACE_BUFFER = 10;

        /**
         * Splits tool tip into multiple lines with the {@link #DIALOG_TOOLTIP_MAX_SIZE}
         *
         * @param tip The tip to be split
         * @return the multi-line tip
         */
        public static String splitToolTip(String tip) {
            // Uses the default width of 100 characters per line.
            return splitToolTip(tip, DIALOG_TOOLTIP_MAX_SIZE);
        }

        /**
         * Splits tool tip into multiple lines with the length provided
         *
         * @param tip The tip to be split
         * @param length the line length
         * @return the multi-line tip
         */
        public static String splitToolTip(String tip, int length) {
            // Only tips longer than length plus the buffer are split; shorter or null tips come
            // back unchanged.
            if (tip != null && tip.length() > length + SPACE_BUFFER) {
                List<String> parts = new ArrayList<>();
                int maxLength = 0;
                /**
                 * Search and determine a reasonable place to break in the tooltip
                 */
                String overLong = tip.substring(0, length + SPACE_BUFFER);
                // The first line breaks at the last space in the first length+10 characters if
                // that space sits at or after length, otherwise it is cut hard at length; later
                // lines are hard cuts of length characters. With length 100, 250 characters and a
                // space at 105 the parts are 0–105, 105–205 and 205–250, the space starting the
                // second part.
                int lastSpace = overLong.lastIndexOf(' ');
                if (lastSpace >= length) {
                    parts.add(tip.substring(0, lastSpace));
                    maxLength = lastSpace;
                } else {
                    parts.add(tip.substring(0, length));
                    maxLength = length;
                }
                while (maxLength < tip.length()) {
                    if (maxLength + length >= tip.length()) {
                        parts.add(tip.substring(maxLength));
                        break;
                    } else {
                        parts.add(tip.substring(maxLength, maxLength + length));
                    }
                    maxLength += length;
                }
                // The parts are joined with <br> inside <html> so Swing shows them as separate
                // lines.
                StringBuilder sb = new StringBuilder("<html>");
                for (int i = 0; i < parts.size() - 1; i++) {
                    sb.append(parts.get(i) + "<br>");
                }
                sb.append(parts.get(parts.size() - 1));
                sb.append("</html>");
                return sb.toString();
            }
            return tip;
        }
    }

    // Delegates to the default header renderer of the JTable passed in, then forces bold text, the
    // given alignment, white on dark gray.
    private static class HeaderRenderer implements TableCellRenderer {

        DefaultTableCellRenderer renderer;
        int horAlignment;

        public HeaderRenderer(JTable table, int horizontalAlignment) {
            horAlignment = horizontalAlignment;
            renderer = (DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            Component c = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            JLabel label = (JLabel) c;
            label.setHorizontalAlignment(horAlignment);
            Font fnt = label.getFont();
            label.setFont(new Font(fnt.getFontName(), Font.BOLD, fnt.getSize()));
            label.setBackground(Color.DARK_GRAY);
            label.setForeground(Color.white);

            return label;
        }
    }

    // Same name rule as getInteger; a missing setter is skipped without output, which addTotal
    // relies on when it writes row indices to properties that may not exist.
    static void setInteger(Policy pol, String name, Integer in) {
        String p1 = name.substring(0, 1).toUpperCase();
        String p2 = name.substring(1).toLowerCase();
        try {
            pol.getClass().getMethod("set" + p1 + p2, Integer.class).invoke(pol, in);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    // Reads the getter's return type from a fresh Policy; null, after printing, when no such
    // getter exists.
    static Class getObjectClass(String name) {
        String p1 = name.substring(0, 1).toUpperCase();
        String p2 = name.substring(1).toLowerCase();
        Class in = null;
        Policy pol = new Policy();
        try {
            in = (pol).getClass().getMethod("get" + p1 + p2).getReturnType();
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
            Exceptions.printStackTrace(ex);
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        }
        return in;
    }

    static Boolean i2b(Integer i) {
        // Null and 0 map to false, every other value to true.
        return ((i == null) || (i == 0)) ? false : true;
    }

    public static void ToggleRootName() {
        RootName = (RootName.equals("Root") ? "New Root" : "Root");
    }

    @Override
    public ExplorerManager getExplorerManager() {

        return em;
    }

    // Every selected node must be a PolicyBeanNode, otherwise the cast fails.
    public List<Policy> getPolicySelectedList() {

        List<Policy> list = new ArrayList<>();

        List<Node> selected = new ArrayList<>(Arrays.asList(getExplorerManager().getSelectedNodes()));

        java.util.Iterator<Node> it = selected.iterator();

        while (it.hasNext()) {
            Node node = it.next();
            Policy b = (Policy) ((PolicyChildFactory.PolicyBeanNode) node).getmyBean();
            list.add(b);
        }

        return list;
    }

    // Returns the first selected policy, or null when nothing is selected.
    public Policy getPolicySelected() {

        Policy b;
        List<Node> selected = new ArrayList<>(Arrays.asList(getExplorerManager().getSelectedNodes()));

        if (selected.isEmpty()) {
            b = null;
        } else {
            Node node = (Node) (selected.toArray()[0]);
            b = (Policy) ((PolicyChildFactory.PolicyBeanNode) node).getmyBean();
        }

        return b;
    }

    // Uses the same formatting modes as numRenderer but without decoding totals; afterwards, if
    // the row's description holds an entry keyed by the property name, that entry replaces the
    // text, and the full description becomes the tooltip.
    public class numRenderer1 extends JLabel implements TableCellRenderer {

        NumberFormat formatnum1;
        NumberFormat formatnum2;
        Integer in;

        public numRenderer1(Integer in) {
            this.in = in;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (value != null) {
                // The formats are built on first use and kept for later cells.
                if (formatnum1 == null) {
                    formatnum1 = NumberFormat.getNumberInstance();
                    formatnum1.setMaximumFractionDigits(0);
                    formatnum1.setMinimumFractionDigits(0);
                    formatnum2 = NumberFormat.getNumberInstance();
                    formatnum2.setMaximumFractionDigits(3);
                    formatnum2.setMinimumFractionDigits(3);
                }
                try {
                    if (in == 1) {
                        Object obj = ((PropertySupport.Reflection) value).getValue();
                        if (obj instanceof java.lang.Float) {
                            Float val = (Float) ((PropertySupport.Reflection) value).getValue();
                            setText((val == null) ? "" : formatnum1.format(val));
                        } else {
                            String val = (String) obj;
                            setText((val == null) ? "" : val);
                        }
                    } else if (in == 2) {
                        Float val = (Float) ((PropertySupport.Reflection) value).getValue();
                        setText((val == null) ? "" : formatnum2.format(val));
                    } else if (in == 3) {
                        Integer val = (Integer) ((PropertySupport.Reflection) value).getValue();
                        setText((val == null) ? "" : val.toString());
                    } else if (in == 4) {
                        String val = (String) ((PropertySupport.Reflection) value).getValue();
                        setText((val == null) ? "" : val);
                    } else if (in == 5) {
                        Float val = (Float) ((PropertySupport.Reflection) value).getValue();
                        setText((val == null) ? "" : val.toString());
                    }

                    // The row index is taken as an index into the explored context's children; see
                    // getExpo.
                    Policy expo = getExpo(row);
                    setToolTipText(expo.getDescription());

                    PropertySupport.Reflection ref = (PropertySupport.Reflection) value;

                    if (expo.getDescription() != null) {

                        String tip = entry(expo.getDescription(), ref.getName());

                        if (tip.length() > 0) {
                            setText(tip);
                        }
                    }
                    setHorizontalAlignment(JLabel.RIGHT);

                } catch (IllegalAccessException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (IllegalArgumentException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (InvocationTargetException ex) {
                    Exceptions.printStackTrace(ex);
                }
            } else {
                setText("");
            }
            return this;
        }

    }

    // Mode 1 shows floats as whole numbers and any other value as a string, mode 2 three decimals,
    // mode 3 integers left-aligned, mode 4 strings, mode 5 one decimal; modes 1 and 5 pass values
    // through setAttr so encoded totals are decoded. The base renderer resets font and colours
    // before setValue, so bold lasts only for the current cell.
    public class numRenderer extends DefaultTableCellRenderer {

        NumberFormat formatnum1;
        NumberFormat formatnum2;
        NumberFormat formatnum3;
        Integer in;

        public numRenderer(Integer in) {
            super();
            this.in = in;

        }

        @Override
        public void setValue(Object value) {
            if (value != null) {
                if (formatnum1 == null) {
                    formatnum1 = NumberFormat.getNumberInstance();
                    formatnum1.setMaximumFractionDigits(0);
                    formatnum1.setMinimumFractionDigits(0);
                    formatnum2 = NumberFormat.getNumberInstance();
                    formatnum2.setMaximumFractionDigits(3);
                    formatnum2.setMinimumFractionDigits(3);
                    formatnum3 = NumberFormat.getNumberInstance();
                    formatnum3.setMaximumFractionDigits(1);
                    formatnum3.setMinimumFractionDigits(1);
                }

                try {
                    // Right alignment is set first as the default, and mode 3 overrides it.
                    setHorizontalAlignment(JLabel.RIGHT);
                    if (in == 1) {
                        Object obj = ((PropertySupport.Reflection) value).getValue();
                        if (obj instanceof java.lang.Float) {
                            Float val = (Float) ((PropertySupport.Reflection) value).getValue();
                            setText((val == null) ? "" : formatnum1.format(setAttr(this, val)));
                        } else {
                            String val = (String) obj;
                            setText((val == null) ? "" : val);
                        }
                    } else if (in == 2) {
                        Float val = (Float) ((PropertySupport.Reflection) value).getValue();
                        setText((val == null) ? "" : formatnum2.format(val));
                    } else if (in == 3) {
                        Integer val = (Integer) ((PropertySupport.Reflection) value).getValue();
                        setText((val == null) ? "" : val.toString());
                        setHorizontalAlignment(JLabel.LEFT);
                    } else if (in == 4) {
                        String val = (String) ((PropertySupport.Reflection) value).getValue();
                        setText((val == null) ? "" : val);
                    } else if (in == 5) {
                        Float val = (Float) ((PropertySupport.Reflection) value).getValue();
                        // E.g. a units total of 12.5 is stored as -13,500,000, decodes to 12.5 and
                        // shows as "12.5" in bold blue.
                        setText((val == null) ? "" : formatnum3.format(setAttr(this, val)));
                    }
                } catch (IllegalAccessException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (IllegalArgumentException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (InvocationTargetException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }

    }

    // values encoded as totals (<= -1E6) are decoded and shown bold blue
    public float setAttr(numRenderer jp, Float fl) {
        if ((fl != null) && (fl <= -1000000)) {
            fl = (-fl - 1000000) / 1000000;
            Font fnt = jp.getFont();
            jp.setFont(new Font(fnt.getFontName(), Font.BOLD, fnt.getSize()));
            jp.setForeground(Color.blue);
        } else {
            jp.setForeground(Color.black);
        }

        return fl;
    }

    // Correct only while outline rows map one-to-one, in order, onto the explored context's
    // children, as they do with the flat, hidden-root tree built by refreshNode.
    public Policy getExpo(Integer ro) {

        Node[] node1 = em.getExploredContext().getChildren().getNodes();

        return (Policy) ((PolicyChildFactory.PolicyBeanNode) node1[ro]).getmyBean();
    }

    // Skips the first character and reads the rest, split on colons, as alternating key and value;
    // the first key that matches ignoring case gives its trimmed value, otherwise "". E.g.
    // ":vin:X1:make:M2" searched for "MAKE" gives "M2". The appended space keeps substring(1)
    // valid for an empty string, and a null string becomes "null " and yields "".
    static String entry(String str, String srch) {
        String spt = "";
        String Sep = ":";
        str = str + " ";
        // A negative split limit keeps trailing empty fields, so a key with an empty value at the
        // end still pairs up.
        String[] lineSplit = (str).substring(1).split(Sep, -99);
        for (int i = 0; i + 1 < lineSplit.length; i = i + 2) {
            if (srch.equalsIgnoreCase(lineSplit[i])) {
                spt = lineSplit[i + 1].trim();
                break;
            }
        }

        return spt;
    }

    // Copies by serializing and reading back, so the list and its elements must be Serializable;
    // any I/O or class failure returns null.
    static public <T> List<T> deepCopy(List<T> e) {
        try {
            ObjectOutputStream oos = null;
            ObjectInputStream ois = null;
            try {
                ByteArrayOutputStream bos
                        = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(bos);
                // serialize and pass the object
                oos.writeObject(e);
                oos.flush();
                ByteArrayInputStream bin
                        = new ByteArrayInputStream(bos.toByteArray());
                ois = new ObjectInputStream(bin);
                // return the new object
                return (List<T>) ois.readObject();
            } finally {
                oos.close();
                ois.close();
            }
        } catch (ClassNotFoundException cnfe) {
            return null;
        } catch (IOException ioe) {
            return null;
        }
    }

    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JPanel jp;

    // Builds a scroll pane around jp with a 1600 by 800 preferred size and 9-pixel gaps left and
    // right, none above or below.
    private void initComponents() {

        jScrollPane2 = new javax.swing.JScrollPane();
        jp = new javax.swing.JPanel();

        jp.setPreferredSize(new java.awt.Dimension(1600, 800));
        jp.setLayout(new java.awt.GridBagLayout());

        jScrollPane2.setViewportView(jp);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(9, 9, 9)
                        .addComponent(jScrollPane2)
                        .addGap(9, 9, 9))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(jScrollPane2)
                        .addGap(0, 0, 0))
        );

    }

    @Override
    public void componentOpened() {
        System.out.println("Viewer componentOpened");
    }

    @Override
    public void componentClosed() {
        // Clearing with an empty list also resets the static row lists and dataField that all
        // instances share.
        refreshNode(new ArrayList<Policy>());
    }

    // Called by the ConvertAsProperties support to store window settings; only a version is saved.
    void writeProperties(java.util.Properties p) {
        // version the stored settings
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        // The version is read but nothing else is restored.
        String version = p.getProperty("version");
        // Here read the previously saved properties.
    }

    // A found node is added to the current selection; when the bean has no node the selection
    // stays as it was. Changing the selection fires the manager's listener, which publishes the
    // first selected policy.
    public void addBeanToSelection(Policy bean) {

        try {
            Node node = findNodeForBean(bean, getExplorerManager().getRootContext());
            List<Node> selected = new ArrayList<>(Arrays.asList(getExplorerManager().getSelectedNodes()));
            selected.add(node);
            if (node != null) {
                getExplorerManager().setSelectedNodes(selected.toArray(new Node[selected.size()]));
            }
        } catch (PropertyVetoException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    // Depth-first search from node, comparing beans with equals; any BeanNode met is assumed to be
    // a PolicyBeanNode.
    protected Node findNodeForBean(Policy bean, Node node) {
        if (node instanceof BeanNode) {
            Policy b = (Policy) ((PolicyChildFactory.PolicyBeanNode) node).getmyBean();
            if (bean.equals(b)) {
                return node;
            }
        }
        if (node.getChildren() != null) {
            for (Node child : node.getChildren().getNodes()) {
                Node found = findNodeForBean(bean, child);
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }

    // Same name rule as getInteger; a missing getter, a null value or a failure gives 0, so sums
    // in addTotal treat them as zero.
    static Float getFloat(Object obj, String name) {
        String p1 = name.substring(0, 1).toUpperCase();
        String p2 = name.substring(1).toLowerCase();
        Float in = 0f;
        try {
            in = (Float) obj.getClass().getMethod("get" + p1 + p2).invoke(obj);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
            Exceptions.printStackTrace(ex);
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        }
        return (in == null) ? 0f : in;
    }

    // Unlike setString and setInteger, a missing setter is printed here.
    static void setFloat(Object obj, String name, Float in) {
        String p1 = name.substring(0, 1).toUpperCase();
        String p2 = name.substring(1).toLowerCase();
        try {
            obj.getClass().getMethod("set" + p1 + p2, Float.class).invoke(obj, in);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
            Exceptions.printStackTrace(ex);
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

}
