/*
 * Builds the editor window of a NetBeans platform application as a scrollable column of sections:
 * sign in, policy, action buttons, rating form, coverages, vehicle and optional items. Most form
 * components get their field name as their component name, and combo boxes and checkboxes also use
 * it as their action command. Opening the window defers getCombo until the UI is ready. getCombo
 * then finds the viewer window, hands it the extra premium columns and creates the Combo once. It
 * also listens to the viewer's lookup for Policy and List objects. Other code reaches in through
 * public methods that fire this window's button and key listeners, registered actions or a brief
 * lookup event, and closing the window or leaving the application unlocks the policy through the
 * Combo.
 */
package org.rensatix.editor;

import demo.Policy;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.TreeMap;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import org.netbeans.api.settings.ConvertAsProperties;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.modules.OnStop;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.Utilities;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.rensatix.viewer.CustomerViewerTopComponent;

/**
 * The editor window: its form is shown, filled and rated by {@link Combo} from the client's rating manual.
 */
@ConvertAsProperties(dtd = "-//org.rensatix.editor//CustomerEditor//EN", autostore = false)
@TopComponent.Description(preferredID = "CustomerEditorTopComponent", persistenceType = TopComponent.PERSISTENCE_ALWAYS)
@TopComponent.Registration(mode = "editor", openAtStartup = true)
@ActionID(category = "Window", id = "org.rensatix.editor.CustomerEditorTopComponent")
@ActionReference(path = "Menu/Window", position = 10)
@TopComponent.OpenActionRegistration(displayName = "#CTL_CustomerEditorAction", preferredID = "CustomerEditorTopComponent")
public final class CustomerEditorTopComponent extends TopComponent {

    // additional premium columns of the viewer: property name, header
    String[] addCol = {"um", "UM", "abx", "ABx", "text1", "Excess TP/BI", "text2", "Excess PD"};
    /**
     * Set from the viewer's lookup each time it publishes a List, and null until the first such
     * event. When several lists are present, the last one iterated is the one kept.
     */
    List<Object> viewerObjects;

    /**
     * Backs the lookup this window exposes through associateLookup. addLookup puts an object here
     * only for the length of one call.
     */
    private final InstanceContent instanceContent = new InstanceContent();
    /**
     * Null until getCombo has found the viewer window, which is why componentClosed checks it
     * before use.
     */
    private Combo combo;
    /**
     * Both results are kept in fields so they, and the listeners attached to them, stay reachable
     * as long as this window does.
     */
    private Lookup.Result<Policy> policyResult;
    private Lookup.Result<List> listResult;

    /**
     * Sign-in section. initComponents hides all its inputs, and getCombo later shows only the
     * user, group and client fields with their labels.
     */
    JPanel signIn;
    JTextField tfUsers;
    JLabel lbtfUsers;
    JTextField tfUsersgroup;
    JLabel lbtfUsersgroup;
    JTextField tfClient;
    JLabel lbtfClient;
    JTextField tfPolicy;
    JLabel lbtfPolicy;
    JTextField tfRecord;
    JLabel lbtfRecord;
    JButton bUsePolicy;
    /**
     * Policy section: two source selectors, a record selector, two labels that start empty and a
     * fixed-size progress area.
     */
    JPanel jPanel9;
    JComboBox Versionsource;
    JLabel lbVersionsource;
    JComboBox Policysource;
    JLabel lbPolicysource;
    JComboBox Record;
    JLabel lbRecord;
    JLabel lbType;
    JLabel lbHeadingsource;
    JPanel progress;
    /**
     * Untitled row of action buttons. A button's action command can differ from its name and text,
     * e.g. bCalc sends "ShowCalc" and bUsePolicy sends "usePolicy".
     */
    JPanel buttons;
    JButton bNew;
    JButton bUpdate;
    JButton bDelete;
    JButton bPopulate;
    JButton bReorder;
    JButton bCalc;
    JButton bMinDed;
    JButton bTools;
    JButton bSearch;
    JButton bBody;
    JButton bFleet;
    JButton bDummy;
    /**
     * Rating section, mostly combo boxes. Each box's name and action command are both its field
     * name, so one shared listener can tell them apart with getActionCommand.
     */
    JPanel form;
    JComboBox Province;
    JLabel lbProvince;
    JComboBox Vehicle;
    JLabel lbVehicle;
    JComboBox Limitall;
    JLabel lbLimitall;
    JTextField Units;
    JLabel lbUnits;
    JComboBox Br;
    JLabel lbBr;
    JComboBox Clss;
    JLabel lbClss;
    JComboBox Dr;
    JLabel lbDr;
    JComboBox Price;
    JLabel lbPrice;
    JComboBox Price2;
    JLabel lbPrice2;
    JComboBox Rg;
    JLabel lbRg;
    JComboBox Rg2;
    JLabel lbRg2;
    JComboBox Rgab;
    JLabel lbRgab;
    JComboBox Rgcl;
    JLabel lbRgcl;
    JComboBox Rgcm;
    JLabel lbRgcm;
    JComboBox Rgdc;
    JLabel lbRgdc;
    JComboBox Ll;
    JLabel lbLl;
    JComboBox Ll1;
    JLabel lbLl1;
    JComboBox Ll2;
    JLabel lbLl2;
    JComboBox Splitded;
    JLabel lbSplitded;
    JComboBox Ddcl;
    JLabel lbDdcl;
    JComboBox Ddcl1;
    JLabel lbDdcl1;
    JComboBox Ddcm;
    JLabel lbDdcm;
    JComboBox Ddcm1;
    JLabel lbDdcm1;
    JComboBox Dddc;
    JLabel lbDddc;
    JComboBox Dist;
    JLabel lbDist;
    JComboBox Surcharge1;
    JLabel lbSurcharge1;
    JComboBox Surcharge2;
    JLabel lbSurcharge2;
    JComboBox SurchargeFactor;
    JLabel lbSurchargeFactor;
    JComboBox Tr;
    JLabel lbTr;
    JComboBox Age;
    JLabel lbAge;
    JComboBox Engn;
    JLabel lbEngn;
    JComboBox Owner;
    JLabel lbOwner;
    JComboBox Seat;
    JLabel lbSeat;
    JComboBox Terr;
    JLabel lbTerr;
    JComboBox Ur;
    JLabel lbUr;
    JComboBox Used;
    JLabel lbUsed;
    JComboBox Yl;
    JLabel lbYl;
    JComboBox Note1;
    JLabel lbNote1;
    JComboBox Note2;
    JLabel lbNote2;
    JTextField Text1;
    JLabel lbText1;
    JTextField Text2;
    JLabel lbText2;
    JTextField Num1;
    JLabel lbNum1;
    JTextField Num2;
    JLabel lbNum2;
    JTextField Num3;
    JLabel lbNum3;
    JTextField Num4;
    JLabel lbNum4;
    JTextField Num5;
    JLabel lbNum5;
    /**
     * Coverage checkboxes. Each one's visible text, name and action command are all its field
     * name.
     */
    JPanel coverages;
    JCheckBox Covma;
    JCheckBox Covcl;
    JCheckBox Covcm;
    JCheckBox Covsp;
    JCheckBox Covap;
    JCheckBox Covab;
    JLabel lbMake;
    JPanel description;
    JTextField vin;
    JLabel lbvin;
    JTextField newcost;
    JLabel lbnewcost;
    JTextField make;
    JLabel lbmake;
    JTextField modelyear;
    JLabel lbmodelyear;
    JTextField bodytype;
    JLabel lbbodytype;
    JTextField code;
    JLabel lbcode;
    JTextField weight;
    JLabel lbweight;
    /**
     * Optional section. Its discount, endorsement, surcharge and optional-benefit groups each have
     * a checkbox, text and premium fields and a calc button.
     */
    JPanel jPanel3;
    JCheckBox Optionaldiscount;
    JTextField Optionaldiscounttext;
    JLabel lbDiscounttext;
    JTextField Optionaldiscountprm;
    JLabel lbDiscountprm;
    JButton Discountcalc;
    /**
     * Both lists sit inside scroll panes, so their parent is a viewport, not the section panel.
     */
    JList Discountopt;
    JScrollPane spDiscount;
    JLabel lbDiscountopt;
    JComboBox Discount;
    JLabel lbDiscount;
    JCheckBox Discountretiree;
    JCheckBox Discountdummy;
    JCheckBox Discountg;
    JCheckBox Discountg1;
    JCheckBox Optionalendorse;
    JTextField Optionalendorsetext;
    JLabel lbEndorsetext;
    JTextField Optionalendorseprm;
    JLabel lbEndorseprm;
    JButton Endorsecalc;
    JList Endorse;
    JScrollPane spEndorse;
    JLabel lbEndorse;
    JCheckBox Optionalsurcharge;
    JTextField Optionalsurchargetext;
    JLabel lbSurchargetext;
    JTextField Optionalsurchargeprm;
    JLabel lbSurchargeprm;
    JButton Surchargecalc;
    JComboBox Convaccident;
    JLabel lbConvaccident;
    JComboBox Convmajor;
    JLabel lbConvmajor;
    JComboBox Convminor;
    JLabel lbConvminor;
    JComboBox Convserious;
    JLabel lbConvserious;
    JComboBox Fraud3;
    JLabel lbFraud3;
    JComboBox Fraud10;
    JLabel lbFraud10;
    JCheckBox Optionalab;
    JTextField Optionalabtext;
    JLabel lbOptionalabtext;
    JTextField Optionalabprm;
    JLabel lbOptionalabprm;
    JButton Optionalabcalc;
    JCheckBox Optionalabsec;
    JCheckBox Increp;
    JCheckBox Indx;
    JCheckBox Inc600;
    JCheckBox Inc800;
    JCheckBox Inc1000;
    JCheckBox Incdummy;
    JCheckBox Care;
    JCheckBox Death;
    JCheckBox Tort;
    JCheckBox Giver;
    JCheckBox Med;
    JCheckBox Attend;
    JCheckBox Medattend;
    JCheckBox Young;
    JCheckBox Midage;
    JCheckBox Oldage;
    JCheckBox Indxdummy;
    JTextArea Info;

    public CustomerEditorTopComponent() {
        // initComponents must run first, because the Enter listener below and every later method
        // use the fields it fills.
        initComponents();
        setName(Bundle.CTL_CustomerEditorTopComponent());
        setToolTipText(Bundle.HINT_CustomerEditorTopComponent());
        associateLookup(new AbstractLookup(instanceContent));
        // sign in: the signed-in user group may see its own group
        tfClient.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // A negative split limit keeps trailing empty parts, and only the text before
                    // the first colon is used. So "sales:admin" gives the group "sales" and the
                    // key "[sales][sales]".
                    String group = tfUsersgroup.getText().split(":", -99)[0];
                    TreeMap<String, Integer> groups = new TreeMap<>();
                    groups.put("[" + group + "][" + group + "]", 1);
                    // The new map replaces any earlier Usersgroup client property on this
                    // component and holds exactly one entry, mapped to 1.
                    putClientProperty("Usersgroup", groups);
                }
            }
        });
    }

    /**
     * Creates and wires the Combo on the first call that finds the viewer window, and returns the
     * same Combo on every later call without touching the viewer again. Returns null while the
     * viewer is missing, or when this object is not the window manager's registered editor
     * instance. That way a second copy of this window never attaches itself to the viewer.
     */
    public Combo getCombo() {
        if (combo == null) {
            CustomerViewerTopComponent viewer = (CustomerViewerTopComponent) WindowManager.getDefault().findTopComponent("CustomerViewerTopComponent");
            if (viewer == null || WindowManager.getDefault().findTopComponent("CustomerEditorTopComponent") != this) {
                return null;
            }
            // Runs once per Combo creation, so the viewer receives addCol and initOpen a single
            // time.
            viewer.setaddcol(addCol);
            viewer.initOpen();
            combo = new Combo();
            // Shows the user, group and client fields and labels that initComponents hid.
            // tfPolicy, tfRecord, their labels and bUsePolicy stay hidden.
            for (Component c : new Component[]{tfUsers, tfUsersgroup, tfClient, lbtfUsers, lbtfUsersgroup, lbtfClient}) {
                c.setVisible(true);
                c.setEnabled(true);
            }
            policyResult = viewer.getLookup().lookupResult(Policy.class);
            policyResult.addLookupListener(new LookupListener() {
                @Override
                public void resultChanged(LookupEvent ev) {
                    // Policies lacking a record number or a number are skipped. Each remaining one
                    // writes its record number into tfRecord and Combo applies it, so with several
                    // policies tfRecord ends up with the last one.
                    for (Policy p : policyResult.allInstances()) {
                        if (p.getRecordnumber() != null && p.getNumber() != null) {
                            tfRecord.setText(p.getRecordnumber().toString());
                            combo.applytfRecord();
                        }
                    }
                }
            });
            listResult = viewer.getLookup().lookupResult(List.class);
            listResult.addLookupListener(new LookupListener() {
                @Override
                public void resultChanged(LookupEvent ev) {
                    for (List list : listResult.allInstances()) {
                        // The viewer's list is kept by reference, not copied, so later changes the
                        // viewer makes to that same list show through viewerObjects.
                        viewerObjects = list;
                        bReorder.setText("Manual Order");
                    }
                }
            });
        }
        return combo;
    }

    public void addLookup(Object in) {
        // Publishes the object as a single pulse: it is added to this window's lookup and removed
        // at once. Listeners see the change while it is present, but anyone querying the lookup
        // afterwards finds nothing, so these objects never pile up.
        instanceContent.add(in);
        instanceContent.remove(in);
    }

    // the viewer's "Delete Record" action: confirmed already, so PolicyListener's "DeleteAction"
    public void DeletePolicy() {
        // Each listener gets the "DeleteAction" command instead of the button's own "Delete", so
        // it can tell this call from a click. The button itself is not clicked, and its enabled
        // state is not checked.
        for (ActionListener l : bDelete.getActionListeners()) {
            l.actionPerformed(new ActionEvent(bDelete, ActionEvent.ACTION_PERFORMED, "DeleteAction"));
        }
    }

    public void clickAction(String title, String path) {
        // Runs every action registered under the path whose name equals title, with this window as
        // source and title as command. Null entries are skipped, and if nothing matches the call
        // does nothing.
        for (Action action : Utilities.actionsForPath(path)) {
            if (action != null && title.equals(action.getValue(Action.NAME))) {
                action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, title));
            }
        }
    }

    // a key release that is not Enter: the record buttons of the open policy close
    public void sendkeyevent() {
        if (tfPolicy.getText().isEmpty()) {
            return; // no policy open: an empty tfPolicy would hide the Policy section's lists
        }
        // The event carries VK_UNDEFINED and goes straight to each listener on the calling thread,
        // not through the event queue. Listeners that act only on Enter therefore ignore it.
        KeyEvent event = new KeyEvent(tfPolicy, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : tfPolicy.getKeyListeners()) {
            l.keyReleased(event);
        }
    }

    @Override
    public void componentOpened() {
        // getCombo is deferred until the main window is ready so the viewer window can be found.
        // If the viewer still is not open, combo stays null and a later getCombo call tries again.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                getCombo();
            }
        });
    }

    // logout: the locks this session holds are released
    @Override
    public void componentClosed() {
        // If getCombo never succeeded, there is nothing to unlock.
        if (combo != null) {
            combo.unlockPolicy();
        }
    }

    // leaving the application is a logout too: the platform runs this when it exits
    @OnStop
    public static final class Logout implements Runnable {

        /**
         * The static class has no reference to the window, so it fetches the registered editor
         * instance from the window manager and calls componentClosed directly. This releases the
         * locks even when the window was never closed.
         */
        @Override
        public void run() {
            ((CustomerEditorTopComponent) WindowManager.getDefault().findTopComponent("CustomerEditorTopComponent")).componentClosed();
        }
    }

    void writeProperties(java.util.Properties p) {
        // Only a version marker is written, and readProperties restores nothing, so no form state
        // is carried into a new session.
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
    }

    private JPanel section(String title) {
        // Each section gets its own WrapLayout panel so its rows wrap at the window width.
        JPanel panel = new JPanel(new WrapLayout());
        if (title != null) {
            panel.setBorder(BorderFactory.createTitledBorder(title));
        }
        // LEFT_ALIGNMENT keeps the sections flush left in content's vertical BoxLayout.
        panel.setAlignmentX(LEFT_ALIGNMENT);
        // Sections are appended in call order, so the order of section calls in initComponents is
        // the window's top-to-bottom order. content must exist before the first call.
        content.add(panel);
        return panel;
    }

    private void add(JPanel panel, JLabel label, Component component) {
        // Putting label and component in their own small FlowLayout panel keeps them together on
        // one row when WrapLayout breaks a line.
        JPanel pair = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        pair.add(label);
        pair.add(component);
        panel.add(pair);
    }

    private JLabel label(String name, String text) {
        JLabel label = new JLabel(text);
        label.setName(name);
        return label;
    }

    private JTextField textField(String name) {
        // Eight columns gives every form text field the same preferred width.
        JTextField field = new JTextField(8);
        field.setName(name);
        return field;
    }

    private JComboBox comboBox(String name) {
        JComboBox box = new JComboBox();
        // The prototype sets the preferred width from this text rather than from the current
        // items, so a box keeps one width as its model is filled.
        box.setPrototypeDisplayValue("Private Passenger Vehicle");
        box.setName(name);
        box.setActionCommand(name);
        return box;
    }

    private JButton button(String name, String command, String text) {
        // Unlike comboBox and checkBox, the action command here is passed separately from the name
        // and text.
        JButton button = new JButton(text);
        button.setName(name);
        button.setActionCommand(command);
        return button;
    }

    private JCheckBox checkBox(String name) {
        // The name doubles as the checkbox's visible text.
        JCheckBox box = new JCheckBox(name);
        box.setName(name);
        box.setActionCommand(name);
        return box;
    }

    /**
     * Holds the column of sections. It sits inside the JScrollPane added at the end of
     * initComponents, and that scroll pane's viewport is the width WrapLayout measures.
     */
    private JPanel content;

    // a flow of the visible components that wraps at the width of the window
    private static class WrapLayout extends FlowLayout {

        WrapLayout() {
            super(FlowLayout.LEFT, 6, 2);
        }

        @Override
        public Dimension preferredLayoutSize(Container target) {
            // FlowLayout by itself reports one long row as its preferred size. This method walks
            // the visible components at the available width and reports the wrapped height
            // instead.
            Container viewport = SwingUtilities.getAncestorOfClass(JViewport.class, target);
            // Thirty pixels of the viewport width are left free. Before the window is laid out, or
            // when there is no viewport, 1200 is assumed.
            int width = viewport == null || viewport.getWidth() == 0 ? 1200 : viewport.getWidth() - 30;
            int x = 0, y = 0, rowHeight = 0;
            for (Component c : target.getComponents()) {
                // Hidden components take no space, so hiding fields shrinks the section.
                if (c.isVisible()) {
                    Dimension d = c.getPreferredSize();
                    // A new row starts only when the current row already holds something and the
                    // next component would overflow. A component wider than the width therefore
                    // still gets a row of its own. With width 500, hgap 6 and three 200-wide
                    // pairs, x goes 0, 206, 412, and the third pair breaks because 412 + 200 = 612
                    // > 500.
                    if (x > 0 && x + d.width > width) {
                        y += rowHeight + getVgap();
                        x = 0;
                        rowHeight = 0;
                    }
                    x += d.width + getHgap();
                    rowHeight = Math.max(rowHeight, d.height);
                }
            }
            Insets insets = target.getInsets();
            // Returns the available width rather than the widest row, so the section stretches
            // with the viewport. The height is all rows plus the vertical insets and one vgap
            // above and below. For two 24-high rows, y = 26 and the height is 26 + 24 + 4 = 54
            // plus insets.
            return new Dimension(width, y + rowHeight + insets.top + insets.bottom + 2 * getVgap());
        }
    }

    private void initComponents() {
        content = new JPanel();
        // A vertical BoxLayout stacks the sections in the order section() appends them.
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));

        signIn = section("Sign in");
        // the sign-in fields are not form components: unnamed, so that Combo's hide...() methods leave them enabled
        lbtfUsers = label("lbtfUsers", "Users:");
        tfUsers = new JTextField(8);
        add(signIn, lbtfUsers, tfUsers);
        lbtfUsersgroup = label("lbtfUsersgroup", "Usersgroup:");
        tfUsersgroup = new JTextField(8);
        add(signIn, lbtfUsersgroup, tfUsersgroup);
        lbtfClient = label("lbtfClient", "Client:");
        tfClient = new JTextField(8);
        add(signIn, lbtfClient, tfClient);
        lbtfPolicy = label("lbtfPolicy", "Policy:");
        tfPolicy = new JTextField(8);
        add(signIn, lbtfPolicy, tfPolicy);
        lbtfRecord = label("lbtfRecord", "Record:");
        tfRecord = new JTextField(8);
        add(signIn, lbtfRecord, tfRecord);
        bUsePolicy = button("bUsePolicy", "usePolicy", "Use Policy");
        signIn.add(bUsePolicy);

        jPanel9 = section("Policy");
        lbVersionsource = label("lbVersionsource", "Versionsource:");
        Versionsource = comboBox("Versionsource");
        add(jPanel9, lbVersionsource, Versionsource);
        lbPolicysource = label("lbPolicysource", "Policysource:");
        Policysource = comboBox("Policysource");
        add(jPanel9, lbPolicysource, Policysource);
        lbRecord = label("lbRecord", "Record:");
        Record = comboBox("Record");
        add(jPanel9, lbRecord, Record);
        // lbType and lbHeadingsource start empty, and nothing in this class sets their text.
        lbType = label("lbType", "");
        jPanel9.add(lbType);
        lbHeadingsource = label("lbHeadingsource", "");
        jPanel9.add(lbHeadingsource);
        progress = new JPanel();
        // The progress area has a fixed preferred size and starts with no contents.
        progress.setPreferredSize(new Dimension(160, 20));
        jPanel9.add(progress);

        // A null title means this row gets no border.
        buttons = section(null);
        bNew = button("bNew", "New", "New");
        buttons.add(bNew);
        bUpdate = button("bUpdate", "Update", "Update");
        buttons.add(bUpdate);
        bDelete = button("bDelete", "Delete", "Delete");
        buttons.add(bDelete);
        bPopulate = button("bPopulate", "Populate", "Populate");
        buttons.add(bPopulate);
        bReorder = button("bReorder", "Reorder", "Re-Order");
        buttons.add(bReorder);
        bCalc = button("bCalc", "ShowCalc", "Calc");
        buttons.add(bCalc);
        bMinDed = button("bMinDed", "minDed", "MinDed");
        buttons.add(bMinDed);
        bTools = button("bTools", "Tools", "Tools");
        buttons.add(bTools);
        bSearch = button("bSearch", "Search", "Search");
        buttons.add(bSearch);
        bBody = button("bBody", "ShowBody", "Body");
        buttons.add(bBody);
        bFleet = button("bFleet", "Fleet", "Fleet");
        buttons.add(bFleet);
        bDummy = button("bDummy", "Dummy", "Dummy");
        buttons.add(bDummy);

        form = section("Rating");
        lbProvince = label("lbProvince", "Province:");
        Province = comboBox("Province");
        add(form, lbProvince, Province);
        lbVehicle = label("lbVehicle", "Vehicle:");
        Vehicle = comboBox("Vehicle");
        add(form, lbVehicle, Vehicle);
        lbLimitall = label("lbLimitall", "Limitall:");
        Limitall = comboBox("Limitall");
        add(form, lbLimitall, Limitall);
        lbUnits = label("lbUnits", "Units:");
        Units = textField("Units");
        add(form, lbUnits, Units);
        lbBr = label("lbBr", "Br:");
        Br = comboBox("Br");
        add(form, lbBr, Br);
        lbClss = label("lbClss", "Clss:");
        Clss = comboBox("Clss");
        add(form, lbClss, Clss);
        lbDr = label("lbDr", "Dr:");
        Dr = comboBox("Dr");
        add(form, lbDr, Dr);
        lbPrice = label("lbPrice", "Price:");
        Price = comboBox("Price");
        add(form, lbPrice, Price);
        lbPrice2 = label("lbPrice2", "Price2:");
        Price2 = comboBox("Price2");
        add(form, lbPrice2, Price2);
        lbRg = label("lbRg", "Rg:");
        Rg = comboBox("Rg");
        add(form, lbRg, Rg);
        lbRg2 = label("lbRg2", "Rg2:");
        Rg2 = comboBox("Rg2");
        add(form, lbRg2, Rg2);
        lbRgab = label("lbRgab", "Rgab:");
        Rgab = comboBox("Rgab");
        add(form, lbRgab, Rgab);
        lbRgcl = label("lbRgcl", "Rgcl:");
        Rgcl = comboBox("Rgcl");
        add(form, lbRgcl, Rgcl);
        lbRgcm = label("lbRgcm", "Rgcm:");
        Rgcm = comboBox("Rgcm");
        add(form, lbRgcm, Rgcm);
        lbRgdc = label("lbRgdc", "Rgdc:");
        Rgdc = comboBox("Rgdc");
        add(form, lbRgdc, Rgdc);
        lbLl = label("lbLl", "Ll:");
        Ll = comboBox("Ll");
        add(form, lbLl, Ll);
        lbLl1 = label("lbLl1", "Ll1:");
        Ll1 = comboBox("Ll1");
        add(form, lbLl1, Ll1);
        lbLl2 = label("lbLl2", "Ll2:");
        Ll2 = comboBox("Ll2");
        add(form, lbLl2, Ll2);
        lbSplitded = label("lbSplitded", "Splitded:");
        Splitded = comboBox("Splitded");
        add(form, lbSplitded, Splitded);
        lbDdcl = label("lbDdcl", "Ddcl:");
        Ddcl = comboBox("Ddcl");
        add(form, lbDdcl, Ddcl);
        lbDdcl1 = label("lbDdcl1", "Ddcl1:");
        Ddcl1 = comboBox("Ddcl1");
        add(form, lbDdcl1, Ddcl1);
        lbDdcm = label("lbDdcm", "Ddcm:");
        Ddcm = comboBox("Ddcm");
        add(form, lbDdcm, Ddcm);
        lbDdcm1 = label("lbDdcm1", "Ddcm1:");
        Ddcm1 = comboBox("Ddcm1");
        add(form, lbDdcm1, Ddcm1);
        lbDddc = label("lbDddc", "Dddc:");
        Dddc = comboBox("Dddc");
        add(form, lbDddc, Dddc);
        lbDist = label("lbDist", "Dist:");
        Dist = comboBox("Dist");
        add(form, lbDist, Dist);
        lbSurcharge1 = label("lbSurcharge1", "Surcharge1:");
        Surcharge1 = comboBox("Surcharge1");
        add(form, lbSurcharge1, Surcharge1);
        lbSurcharge2 = label("lbSurcharge2", "Surcharge2:");
        Surcharge2 = comboBox("Surcharge2");
        add(form, lbSurcharge2, Surcharge2);
        lbSurchargeFactor = label("lbSurchargeFactor", "SurchargeFactor:");
        SurchargeFactor = comboBox("SurchargeFactor");
        add(form, lbSurchargeFactor, SurchargeFactor);
        lbTr = label("lbTr", "Tr:");
        Tr = comboBox("Tr");
        add(form, lbTr, Tr);
        lbAge = label("lbAge", "Age:");
        Age = comboBox("Age");
        add(form, lbAge, Age);
        lbEngn = label("lbEngn", "Engn:");
        Engn = comboBox("Engn");
        add(form, lbEngn, Engn);
        lbOwner = label("lbOwner", "Owner:");
        Owner = comboBox("Owner");
        add(form, lbOwner, Owner);
        lbSeat = label("lbSeat", "Seat:");
        Seat = comboBox("Seat");
        add(form, lbSeat, Seat);
        lbTerr = label("lbTerr", "Terr:");
        Terr = comboBox("Terr");
        add(form, lbTerr, Terr);
        lbUr = label("lbUr", "Ur:");
        Ur = comboBox("Ur");
        add(form, lbUr, Ur);
        lbUsed = label("lbUsed", "Used:");
        Used = comboBox("Used");
        add(form, lbUsed, Used);
        lbYl = label("lbYl", "Yl:");
        Yl = comboBox("Yl");
        add(form, lbYl, Yl);
        lbNote1 = label("lbNote1", "Note1:");
        Note1 = comboBox("Note1");
        add(form, lbNote1, Note1);
        lbNote2 = label("lbNote2", "Note2:");
        Note2 = comboBox("Note2");
        add(form, lbNote2, Note2);
        lbText1 = label("lbText1", "Text1:");
        Text1 = textField("Text1");
        add(form, lbText1, Text1);
        lbText2 = label("lbText2", "Text2:");
        Text2 = textField("Text2");
        add(form, lbText2, Text2);
        lbNum1 = label("lbNum1", "Num1:");
        Num1 = textField("Num1");
        add(form, lbNum1, Num1);
        lbNum2 = label("lbNum2", "Num2:");
        Num2 = textField("Num2");
        add(form, lbNum2, Num2);
        lbNum3 = label("lbNum3", "Num3:");
        Num3 = textField("Num3");
        add(form, lbNum3, Num3);
        lbNum4 = label("lbNum4", "Num4:");
        Num4 = textField("Num4");
        add(form, lbNum4, Num4);
        lbNum5 = label("lbNum5", "Num5:");
        Num5 = textField("Num5");
        add(form, lbNum5, Num5);

        coverages = section("Coverages");
        Covma = checkBox("Covma");
        coverages.add(Covma);
        Covcl = checkBox("Covcl");
        coverages.add(Covcl);
        Covcm = checkBox("Covcm");
        coverages.add(Covcm);
        Covsp = checkBox("Covsp");
        coverages.add(Covsp);
        Covap = checkBox("Covap");
        coverages.add(Covap);
        Covab = checkBox("Covab");
        coverages.add(Covab);
        lbMake = label("lbMake", "");
        coverages.add(lbMake);

        description = section("Vehicle");
        lbvin = label("lbvin", "vin:");
        vin = textField("vin");
        add(description, lbvin, vin);
        lbnewcost = label("lbnewcost", "newcost:");
        newcost = textField("newcost");
        add(description, lbnewcost, newcost);
        lbmake = label("lbmake", "make:");
        make = textField("make");
        add(description, lbmake, make);
        lbmodelyear = label("lbmodelyear", "modelyear:");
        modelyear = textField("modelyear");
        add(description, lbmodelyear, modelyear);
        lbbodytype = label("lbbodytype", "bodytype:");
        bodytype = textField("bodytype");
        add(description, lbbodytype, bodytype);
        lbcode = label("lbcode", "code:");
        code = textField("code");
        add(description, lbcode, code);
        lbweight = label("lbweight", "weight:");
        weight = textField("weight");
        add(description, lbweight, weight);

        jPanel3 = section("Optional");
        Optionaldiscount = checkBox("Optionaldiscount");
        jPanel3.add(Optionaldiscount);
        // Label names in this section follow the text field with an lb prefix, e.g.
        // lbOptionaldiscounttext, not the Java field name lbDiscounttext. A lookup by component
        // name must use the former.
        lbDiscounttext = label("lbOptionaldiscounttext", "Optionaldiscounttext:");
        Optionaldiscounttext = textField("Optionaldiscounttext");
        add(jPanel3, lbDiscounttext, Optionaldiscounttext);
        lbDiscountprm = label("lbOptionaldiscountprm", "Optionaldiscountprm:");
        Optionaldiscountprm = textField("Optionaldiscountprm");
        add(jPanel3, lbDiscountprm, Optionaldiscountprm);
        Discountcalc = button("Discountcalc", "Discountcalc", "Discountcalc");
        jPanel3.add(Discountcalc);
        lbDiscountopt = label("lbDiscountopt", "Discountopt:");
        // The helpers build no lists, so the JList is made here. The scroll pane, not the list,
        // sits in the pair and carries the fixed 260 by 90 size.
        Discountopt = new JList();
        Discountopt.setName("Discountopt");
        spDiscount = new JScrollPane(Discountopt);
        spDiscount.setPreferredSize(new Dimension(260, 90));
        add(jPanel3, lbDiscountopt, spDiscount);
        lbDiscount = label("lbDiscount", "Discount:");
        Discount = comboBox("Discount");
        add(jPanel3, lbDiscount, Discount);
        Discountretiree = checkBox("Discountretiree");
        jPanel3.add(Discountretiree);
        Discountdummy = checkBox("Discountdummy");
        jPanel3.add(Discountdummy);
        Discountg = checkBox("Discountg");
        jPanel3.add(Discountg);
        Discountg1 = checkBox("Discountg1");
        jPanel3.add(Discountg1);
        Optionalendorse = checkBox("Optionalendorse");
        jPanel3.add(Optionalendorse);
        lbEndorsetext = label("lbOptionalendorsetext", "Optionalendorsetext:");
        Optionalendorsetext = textField("Optionalendorsetext");
        add(jPanel3, lbEndorsetext, Optionalendorsetext);
        lbEndorseprm = label("lbOptionalendorseprm", "Optionalendorseprm:");
        Optionalendorseprm = textField("Optionalendorseprm");
        add(jPanel3, lbEndorseprm, Optionalendorseprm);
        Endorsecalc = button("Endorsecalc", "Endorsecalc", "Endorsecalc");
        jPanel3.add(Endorsecalc);
        lbEndorse = label("lbEndorse", "Endorse:");
        Endorse = new JList();
        Endorse.setName("Endorse");
        spEndorse = new JScrollPane(Endorse);
        spEndorse.setPreferredSize(new Dimension(260, 90));
        add(jPanel3, lbEndorse, spEndorse);
        Optionalsurcharge = checkBox("Optionalsurcharge");
        jPanel3.add(Optionalsurcharge);
        lbSurchargetext = label("lbOptionalsurchargetext", "Optionalsurchargetext:");
        Optionalsurchargetext = textField("Optionalsurchargetext");
        add(jPanel3, lbSurchargetext, Optionalsurchargetext);
        lbSurchargeprm = label("lbOptionalsurchargeprm", "Optionalsurchargeprm:");
        Optionalsurchargeprm = textField("Optionalsurchargeprm");
        add(jPanel3, lbSurchargeprm, Optionalsurchargeprm);
        Surchargecalc = button("Surchargecalc", "Surchargecalc", "Surchargecalc");
        jPanel3.add(Surchargecalc);
        lbConvaccident = label("lbConvaccident", "Convaccident:");
        Convaccident = comboBox("Convaccident");
        add(jPanel3, lbConvaccident, Convaccident);
        lbConvmajor = label("lbConvmajor", "Convmajor:");
        Convmajor = comboBox("Convmajor");
        add(jPanel3, lbConvmajor, Convmajor);
        lbConvminor = label("lbConvminor", "Convminor:");
        Convminor = comboBox("Convminor");
        add(jPanel3, lbConvminor, Convminor);
        lbConvserious = label("lbConvserious", "Convserious:");
        Convserious = comboBox("Convserious");
        add(jPanel3, lbConvserious, Convserious);
        lbFraud3 = label("lbFraud3", "Fraud3:");
        Fraud3 = comboBox("Fraud3");
        add(jPanel3, lbFraud3, Fraud3);
        lbFraud10 = label("lbFraud10", "Fraud10:");
        Fraud10 = comboBox("Fraud10");
        add(jPanel3, lbFraud10, Fraud10);
        Optionalab = checkBox("Optionalab");
        jPanel3.add(Optionalab);
        lbOptionalabtext = label("lbOptionalabtext", "Optionalabtext:");
        Optionalabtext = textField("Optionalabtext");
        add(jPanel3, lbOptionalabtext, Optionalabtext);
        lbOptionalabprm = label("lbOptionalabprm", "Optionalabprm:");
        Optionalabprm = textField("Optionalabprm");
        add(jPanel3, lbOptionalabprm, Optionalabprm);
        Optionalabcalc = button("Optionalabcalc", "Optionalabcalc", "Optionalabcalc");
        jPanel3.add(Optionalabcalc);
        Optionalabsec = checkBox("Optionalabsec");
        jPanel3.add(Optionalabsec);
        Increp = checkBox("Increp");
        jPanel3.add(Increp);
        Indx = checkBox("Indx");
        jPanel3.add(Indx);
        Inc600 = checkBox("Inc600");
        jPanel3.add(Inc600);
        Inc800 = checkBox("Inc800");
        jPanel3.add(Inc800);
        Inc1000 = checkBox("Inc1000");
        jPanel3.add(Inc1000);
        Incdummy = checkBox("Incdummy");
        jPanel3.add(Incdummy);
        Care = checkBox("Care");
        jPanel3.add(Care);
        Death = checkBox("Death");
        jPanel3.add(Death);
        Tort = checkBox("Tort");
        jPanel3.add(Tort);
        Giver = checkBox("Giver");
        jPanel3.add(Giver);
        Med = checkBox("Med");
        jPanel3.add(Med);
        Attend = checkBox("Attend");
        jPanel3.add(Attend);
        Medattend = checkBox("Medattend");
        jPanel3.add(Medattend);
        Young = checkBox("Young");
        jPanel3.add(Young);
        Midage = checkBox("Midage");
        jPanel3.add(Midage);
        Oldage = checkBox("Oldage");
        jPanel3.add(Oldage);
        Indxdummy = checkBox("Indxdummy");
        jPanel3.add(Indxdummy);
        // Info is read-only output of 6 rows by 40 columns, added to the Optional section without
        // a label.
        Info = new JTextArea(6, 40);
        Info.setName("Info");
        Info.setEditable(false);
        jPanel3.add(Info);

        // These start hidden, and in this class only getCombo makes some of them visible again.
        for (Component c : new Component[]{tfUsers, tfUsersgroup, tfClient, lbtfUsers, lbtfUsersgroup, lbtfClient,
            tfPolicy, tfRecord, lbtfPolicy, lbtfRecord, bUsePolicy}) {
            c.setVisible(false);
        }
        setLayout(new BorderLayout());
        // This scroll pane's viewport is the ancestor WrapLayout finds to get its wrapping width.
        add(new JScrollPane(content), BorderLayout.CENTER);
    }
}
