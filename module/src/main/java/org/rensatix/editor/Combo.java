/*
 * Runs the customer editor form: it reads field definitions (Components rows) through jersey,
 * builds and shows the editor's named Swing widgets, prices each coverage from the selected items
 * and writes Policy rows, guarded by lock stamps kept in Exposure rows. Control enters through
 * listeners on the key fields, source combos, rating combos, coverage boxes and buttons. Series 1
 * fields depend on client and version, series 2 on the chosen province and vehicle, and initAll
 * must build a series before populate, save or calc read it. Shared fields (client, polnum,
 * versionnumber, province, vehicle, policy, flagPopulate, mTimer) and editor client properties
 * carry state between calls.
 */
package org.rensatix.editor;

import demo.Components;
import demo.Exposure;
import demo.Policy;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ProgressMonitor;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.rensatix.viewer.CustomerViewerTopComponent;

/**
 * The constructor needs both the editor and the viewer top components to be registered with the
 * window manager, since it casts them and wires the editor's widgets at once.
 */
public class Combo {


    /**
     * Attached to all seven vehicle description fields. Any insert or removal re-derives the
     * digits-only new cost, rebuilds the deductible note and signals the editor with
     * "ShowBodyUpdate"; changedUpdate only logs, since plain text documents report attribute
     * changes there rather than text changes.
     */
    class VehicleDescriptionListener implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent de) {
            System.out.println("Combo:MyDocumentListener:insertUpdate " + de.toString());
            anychange(de);
        }

        @Override
        public void removeUpdate(DocumentEvent de) {
            System.out.println("Combo:MyDocumentListener:removeUpdate " + de.toString());
            anychange(de);
        }

        @Override
        public void changedUpdate(DocumentEvent de) {
            System.out.println("Combo:MyDocumentListener:changedUpdate " + de.toString());

        }

        /**
         * Reads newcost whichever field fired and keeps only its digits, e.g. "$45,000" becomes
         * "45000"; that string is the "newcost" property minDedDesc parses for its 100000 test.
         * minDedDesc(true) may also raise Ddcl and Ddcm to their minimums, unless a stepwise
         * populate run (mTimer) is active.
         */
        void anychange(DocumentEvent de) {
            String tf2 = my.newcost.getText();
            //-- pull numerals out
            tf2 = tf2.replaceAll("[^\\d]", "");

            my.putClientProperty("newcost", tf2);
            minDedDesc(true);
            my.addLookup("ShowBodyUpdate");

        }
    }

        
    /**
     * True when the chosen policy's Format link is hidetc0 or hidetc1 (see setFormfleet). It gates
     * the Fleet button in showTools and showPrimary, and, negated, decides whether updateModifier
     * runs after policy actions.
     */
    Boolean frmFleet = false;

    /**
     * Stamp this session last wrote into an Exposure DateVal when taking or renewing a lock. An
     * Exposure whose DateVal equals it counts as held by this session, and lockPolicy releases
     * such rows when another policy or none is chosen. Null until the first lock.
     */
    Date DateIDprior = null;

    private final TopComponent viewTC;

    private final TopComponent viewTC2;

    /**
     * The editor top component; nearly every method reads or changes its public widgets and its
     * client properties, which act as shared state between this class and the editor.
     */
    private final CustomerEditorTopComponent my;

 
    /**
     * The viewer top component, refreshed when a client is accepted and when a policy is opened.
     */
    private final CustomerViewerTopComponent my2;

 
    /**
     * Persistence unit name handed to EndorseObj and to the fleet details update. The constructor
     * creates endorseobj with the default; a later setPU changes only the name passed on later
     * calls.
     */
    private String PU = "fleetLibraryPU";

 
    /**
     * Indeterminate bar placed in the editor's progress panel, shown while a policy action or a
     * Province/Vehicle change is processed; ComboListener also uses its visibility to tell its
     * first pass from its deferred second pass.
     */
    public JProgressBar progressBar;

    /**
     * Progress display made visible and always on top while a chosen policy loads; selectNode and
     * a refused lock hide it again.
     */
    Progressc prog = new Progressc();

    Float[][] Arr;

    /**
     * The Policy being edited or priced. calc replaces it with a fresh object built from the form,
     * PolicyListener and TimerListener load it from the store, and the single-argument reflective
     * getters and setters all act on it.
     */
    Policy policy = null;

    /**
     * Code of the selected Province item; set by checkBoxesSeries1 once the selection is above
     * index 0, and the key of every series 2 query.
     */
    Integer province;

    /**
     * Code of the selected Vehicle item, set the same way as province; initHashmap changes it
     * briefly and restores it.
     */
    Integer vehicle;

    /**
     * Client code accepted in the client key field; every query is keyed on it.
     */
    Integer client;

    /**
     * Number of the open policy, set from the policy key field; record, lock and exposure queries
     * use it.
     */
    Integer polnum;

    /**
     * User id read from the hidden users field when the client is accepted; stamped on lock rows
     * and priced policies.
     */
    Integer users;

    /**
     * Rate version of the open policy. Series 1 rows and getSubversion are keyed on it; under
     * Versionsource the code 0 stands for all versions.
     */
    Integer versionnumber;

    /**
     * Policy number text taken from the chosen Policysource item's link and copied into each
     * priced Policy.
     */
    String policynumber;

    /**
     * Group string of the user; its part before the first ':' is the group checked by validUser
     * and sent with the fleet details update.
     */
    String usersgroup;

    /**
     * Copy of the last checkBoxesSeries1 result.
     */
    Boolean init2;

    /**
     * False makes the next refreshNode rebuild the form and apply the freeze state; refreshNode
     * then sets it true so later calls only publish the Exposure.
     */
    Boolean init1;

    /**
     * Set after a series 2 rebuild when not populating; the next Dummy action that finds
     * Optionalendorse off consumes it and runs default44 once.
     */
    Boolean boo44 = false;

    /**
     * The review flags are set after saves and deletes and by initOpenReview, and in this class
     * are read only through the accessors below.
     */
    Boolean flagReviewClaims = false;

    Boolean flagReviewFleet = false;

    Boolean flagReviewExposure = false;

    Boolean flagReviewExposure2 = false;

    /**
     * True while stored values are pushed into the form. It stops calc, the automatic AP discount
     * text and the clearing of the optional check boxes, so loading a record neither reprices it
     * nor rewrites its texts.
     */
    Boolean flagPopulate = false;

    /**
     * Flattened list of every component inside the editor, built once by getAllComponents; the
     * name-based lookups scan it in order and return the first match.
     */
    List<Component> componentList;

    /**
     * Reset to a new empty list by each initOpen.
     */
    static List<Policy> test;

    /**
     * Created once by setPU; later receives the hash map from setHashmap and the version when a
     * policy is chosen.
     */
    EndorseObj endorseobj;

    /**
     * Components rows of the series the populate timer is applying; populateTimer fills it.
     */
    Object[] list;

    /**
     * Index of the last row of list already applied; populateTimer sets -1 and each populateTimer2
     * call advances it by one.
     */
    Integer pointer;

    /**
     * True sorts Policysource by display text, which starts with the policy number; false by
     * client name. A right click on Policysource flips it.
     */
    Boolean booSortNum = true;

    /**
     * Global dispatcher, so Ctrl+Shift+T is seen wherever focus is in the application.
     */
    KeyEventDispatcher keyEventDispatcher;

    /**
     * Series and subversion of the last initAll, used by the Ctrl+Shift+T handler to choose its
     * scraping keys; both start non-null, so a set client is what enables the shortcut.
     */
    Integer series2 = 1;

    Integer subversion2 = 0;

    /**
     * The About frame last opened, disposed before a new one is made and on initOpen.
     */
    About about = null;

    /**
     * Coverage codes priced by calc, in order; index i lines up with row i of names, so both
     * arrays must keep the same length and order.
     */
    String[]cov={"UA","UM","BI","PD","DC","SA","TP","AB","CL","CM","SP","AP","PHPD","PHBI"};

    /**
     * Per-coverage rows: [0] the coverage code, [2] the coverage box group that switches it on
     * (MA, CL, CM, SP, AP), [3] a working mark. removeCB sets each mark to "XX" and markCov clears
     * it for groups whose box is off; calc and updateSurcharge skip rows with an empty mark. The
     * marks start empty, so calc prices nothing until removeCB has run.
     */
    String[][]names={{"UA","AB","MA",""},{"UM","BI","MA",""},
                    {"BI","BI","MA",""},{"PD","PD","MA",""},
                    {"DC","DC","MA",""},{"SA","SA","MA",""},
                    {"TP","TP","MA",""},{"AB","AB","MA",""},
                    {"CL","CL","CL",""},{"CM","CM","CM",""},
                    {"SP","SP","SP",""},{"AP","AP","AP",""},
                    {"PHPD","PD","MA",""},{"PHBI","BI","MA",""}};

    /**
     * Set by ComboListener before a split deductible action; if still true when splitdedinit runs,
     * Ddcl and Ddcm are cleared after the split lists are rebuilt.
     */
    Boolean splitdedflag;

    /**
     * Shared instance through which this class runs its queries and writes; the SwingWorkers,
     * updateModifier and isDBready create their own.
     */
    Jersey jersey = new Jersey();

    Boolean getflagReviewClaims(){
        return flagReviewClaims;
    }

    void setflagReviewClaims(Boolean flag){
        flagReviewClaims = flag;
    }

    Boolean getflagReviewFleet(){
        return flagReviewFleet;
    }

    void setflagReviewFleet(Boolean flag){
        flagReviewFleet = flag;
    }

    Boolean getflagReviewExposure(){
        return flagReviewExposure;
    }

    void setflagReviewExposure(Boolean flag){
        flagReviewExposure = flag;
    }

    Boolean getflagReviewExposure2(){
        return flagReviewExposure2;
    }

    void setflagReviewExposure2(Boolean flag){
        flagReviewExposure2 = flag;
    }

    public Integer getClient(){
        return client;
    }

    public Integer getVersion(){
        return versionnumber;				
    }

    /**
     * Code of the last Versionsource item, or 0 when only the "All" entry (or nothing) is there;
     * it relies on initVersion keeping All first and the rest sorted.
     */
    public Integer getVersionLast(){
        Integer in =0;
        if(my.Versionsource.getItemCount()>1){
            Combohelper ch = (Combohelper) my.Versionsource.getItemAt(my.Versionsource.getItemCount()-1);
            in = ch.getCode();
        }
        return in;
    }


    public Integer getUsers(){
        return users;				
    }

    public String getUsersgroup(){
        return usersgroup;				
    }

    public Integer getPolnum(){
        return polnum;				
    }


    public Date getDateIDprior(){
        return DateIDprior;				
    }

    public void setDateIDprior(Date dt){
        DateIDprior = dt;				
    }


    /**
     * Only the first call creates endorseobj, so later calls change PU but keep the existing
     * object.
     */
    public void setPU(String pu){		
         PU= pu;
        if(endorseobj==null)endorseobj = new EndorseObj(PU,null,null,my);
    }

    /**
     * Feature switches such as "ToolsMenuBar" or "individuallyRated", read when a client is
     * accepted and in setFormfleet.
     */
    String[] arrType = new String[]{};

    public void setarrType(String[]str){		
        arrType = str;				
    }

    /**
     * Wires every listener once. Order matters: componentList must exist before componentHM and
     * initOpen scan it, and setPU must create endorseobj before anything calls setHashmap.
     */
    public Combo(){
        viewTC = WindowManager.getDefault().findTopComponent("CustomerEditorTopComponent");
        my = (CustomerEditorTopComponent) viewTC;
        viewTC2 = WindowManager.getDefault().findTopComponent("CustomerViewerTopComponent");
        my2 = (CustomerViewerTopComponent) viewTC2;
        
        // Enter in these hidden key fields accepts a client or opens a policy; usePolicy and
        // VersionListener feed tfPolicy with synthetic Enter events.
        my.tfClient.addKeyListener(new myKeyAdapterClient(my.tfClient));
        my.tfPolicy.addKeyListener(new myKeyAdapterPolicy(my.tfPolicy));
        my.bUsePolicy.addActionListener(new PolicyListener());		
        if(componentList==null) componentList = Combo.getAllComponents(my);
        componentHM(); 

        setPU(PU); 
        initOpen();

        // Arguments: allow a horizontal scroll bar, widen to the longest item, no width cap, open
        // below. The same instance serves Br, Clss and Policysource.
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true,true,-1,false);
        my.Br.addPopupMenuListener(listener);	
        my.Clss.addPopupMenuListener(listener);	
        my.bBody.addActionListener(new ToolsListener());
        my.bFleet.addActionListener(new ToolsListener());
        my.bCalc.addActionListener(new ToolsListener());
        my.bTools.addActionListener(new ToolsListener());
        my.bDummy.addActionListener(new ToolsListener());
        my.bSearch.addActionListener(new ToolsListener());
        my.bUpdate.addActionListener(new PolicyListener());
        my.bNew.addActionListener(new PolicyListener());
        my.bDelete.addActionListener(new PolicyListener());
        my.bReorder.addActionListener(new PolicyListener());
        my.bMinDed.addActionListener(new ToolsListener());
        // All seven description fields share the same handling, so typing in any of them refreshes
        // the deductible note.
        my.newcost.getDocument().addDocumentListener(new VehicleDescriptionListener());
        my.modelyear.getDocument().addDocumentListener(new VehicleDescriptionListener());
        my.make.getDocument().addDocumentListener(new VehicleDescriptionListener());
        my.bodytype.getDocument().addDocumentListener(new VehicleDescriptionListener());
        my.vin.getDocument().addDocumentListener(new VehicleDescriptionListener());
        my.weight.getDocument().addDocumentListener(new VehicleDescriptionListener());
        my.code.getDocument().addDocumentListener(new VehicleDescriptionListener());

        // bPopulate drives the stepwise TimerListener, which re-fires itself on bPopulate through
        // setTimer until its steps are done.
        my.bPopulate.addActionListener(new TimerListener());

        // One item listener per coverage box keeps AP exclusive of CL, CM and SP, recomputes the
        // coverage marks and reprices.
        my.Covma.addItemListener(new PolicyItemListener());
        my.Covcl.addItemListener(new PolicyItemListener());
        my.Covcm.addItemListener(new PolicyItemListener());
        my.Covsp.addItemListener(new PolicyItemListener());
        my.Covap.addItemListener(new PolicyItemListener());
        my.Covab.addItemListener(new PolicyItemListener());

        // Indeterminate mode on a 0..1 range: the bar signals activity, not an amount of progress.
        progressBar = new JProgressBar(0,1);	    
        progressBar.setStringPainted(true);		
        progressBar.setVisible(false);		
        progressBar.setIndeterminate(true);
	    
        my.progress.removeAll();		
        my.progress.setLayout(new BorderLayout());				
        my.progress.add(progressBar);	

        progressBar.setValue(0);		
        my.lbHeadingsource.setVisible(false);	
        my.Policysource.setToolTipText("Right Click to Sort by Client Name");	

        // The renderer also puts the highlighted item's ToolTips link, filled by initPolicy from
        // the Exposure comments, on the dropdown list.
        my.Policysource.setRenderer( new MyComboBoxRenderer());	        
        // The prototype fixes the preferred width at thirty characters, so the combo does not
        // resize with each policy list.
        my.Policysource.setPrototypeDisplayValue("012345678901234567890123456789");	
        my.Policysource.addPopupMenuListener(listener);
        my.Policysource.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {	
                // Any button other than the left one flips the sort order; re-selecting the
                // current version fires VersionListener, whose Versionsource branch rebuilds
                // Policysource under the new order.
                if (e.getButton() > MouseEvent.BUTTON1){
                    booSortNum = !booSortNum;
                    if (booSortNum){
                        my.Policysource.setToolTipText("Right Click to Sort to Client Name");
                    }
                    else{
                        my.Policysource.setToolTipText("Right Click to Sort to Policy Number");
                    }
                    System.out.println("Policysource sort by number: "+booSortNum);
                    my.Versionsource.setSelectedIndex(my.Versionsource.getSelectedIndex());
                }	
            }
        });
        // Ctrl+Shift+T fills the form fields from the scraped vehicle group
        VehicleGroup scraper = new VehicleGroup();
        keyEventDispatcher = new KeyEventDispatcher() {
            public boolean dispatchKeyEvent(KeyEvent e) {
                // Matched on key release with Ctrl and Shift held and key text "T"; the dispatcher
                // returns false, so the event still reaches the focused component.
                if (e.getID() == KeyEvent.KEY_RELEASED && e.isControlDown() && e.isShiftDown() && KeyEvent.getKeyText(e.getKeyCode()).equalsIgnoreCase("T")) {
                    if(series2!=null && client!=null && subversion2!=null ){
                        System.out.println("Key Pressed: Ctrl-Shft " + KeyEvent.getKeyText(e.getKeyCode()));
                        Map< String, String> vehicleGroupDict = new HashMap< String, String>() ;
                        try{
                            // Series 1 is scraped with province and vehicle 0, the same keys under
                            // which series 1 Components rows are stored.
                            if(series2==1){
                                vehicleGroupDict = scraper.scrapeVehicleGroup(series2, client, subversion2,0,0,jersey);
                            } else {
                                vehicleGroupDict = scraper.scrapeVehicleGroup(series2, client, subversion2,province,vehicle,jersey);
                            }
                        } catch ( Exception ex ) {
                            // On failure the map stays empty, so the loop below changes nothing.
                            Exceptions.printStackTrace( ex );				
                        }
                        System.out.println("Combo: ");
                        // Each scraped name/value pair goes to the component of that name in
                        // componentMap: a combo selects the first item whose text equals the value
                        // and stays as it is when none does, check boxes and radio buttons accept
                        // only "True" or "False", and text fields take the value as given.
                        for (Map.Entry<String, String> entry : vehicleGroupDict.entrySet()) {
                            System.out.println(entry.getKey() + ": " + entry.getValue());
                            String name = entry.getKey();
                            String value = entry.getValue();
                            Component comp = componentMap.get(name);
                            if(comp instanceof JComboBox){
                                JComboBox cb =  (JComboBox)comp;
                                if (cb.getSelectedIndex()>-1)System.out.println("" + name + ": " + cb.getSelectedItem().toString() + "");
                                boolean booFound = false;
                                for (int i = 0; i < cb.getItemCount(); i++) {
                                    if(value.equals(cb.getItemAt(i).toString())){
                                        cb.setSelectedIndex(i);	
                                        System.out.println("{" + name + ": " + value + "} YES");		
                                        booFound = true;	
                                        break;		
                                    }
                                }
                                if(!booFound) System.out.println("{" + name + ": " + value + "} NO");		
                            }else if(comp instanceof JCheckBox){
                                JCheckBox cb =  (JCheckBox)comp;
                                String str = "False";
                                if (cb.isSelected()) str = "True";
                                System.out.println("" + name + ": " + str + "");
                                if(value.equals("True")){
                                    cb.setSelected(true);
                                    System.out.println("{" + name + ": " + value + "} YES");
                                }else if(value.equals("False")){
                                    cb.setSelected(false);
                                    System.out.println("{" + name + ": " + value + "} NO");
                                }
                            }else if(comp instanceof JTextField){
                                JTextField cb =  (JTextField)comp;
                                System.out.println("" + name + ": " + cb.getText() + "");
                                cb.setText(value);
                                System.out.println("{" + name + ": " + value + "} YES");
                            }else if(comp instanceof JRadioButton){
                                JRadioButton cb =  (JRadioButton)comp;
                                String str = "False";
                                if (cb.isSelected()) str = "True";
                                System.out.println("{" + name + ": " + str + "");
                                if(value.equals("True")){
                                    System.out.println("{" + name + ": " + value + "} YES");
                                    cb.setSelected(true);
                                }else if(value.equals("False")){
                                    System.out.println("{" + name + ": " + value + "} NO");
                                    cb.setSelected(false);
                                }
                            }
                        }
                    }
                }
                return false;
            }
        };
        // Registered with the current keyboard focus manager, so it sees key events before any
        // component does.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
    }


    /**
     * Static map from component name to component, filled by componentHM; shared by all Combo
     * instances, and a later entry with the same name replaces an earlier one.
     */
    private static final Map<String , Component > componentMap = new HashMap<String , Component >();

    Combohelper chpolicy;

    /**
     * First maps every named component of the editor tree, then overwrites eight names with the
     * editor's own fields of those names, read by reflection, so those keys point at those text
     * fields even if another component in the tree carries the same name.
     */
    public void componentHM(){
        for (Component object : componentList) {
            String name = object.getName();
            if(name !=null && object !=null) componentMap.put(name,object);
        }
        String[]arr = {"Units",
                                "vin",
                                "newcost",
                                "make",
                                "modelyear",
                                "bodytype",
                                "code",
                                "weight"
       };
        for (int  k = 0; k < arr.length; k++) {
            try {
                // getDeclaredField sees only fields declared on the editor's own class; a missing
                // name is reported and skipped.
                Field field = my.getClass().getDeclaredField(arr[k]);
                JTextField textField = (JTextField) field.get(my);
                componentMap.put(arr[k],textField);
            } catch (NoSuchFieldException ex) {
                Exceptions.printStackTrace( ex );
            } catch (SecurityException ex) {
                Exceptions.printStackTrace( ex );
            } catch (IllegalArgumentException ex) {
                Exceptions.printStackTrace( ex );
            } catch (IllegalAccessException ex) {
                Exceptions.printStackTrace( ex );
            }
        }
    }

    /**
     * Renders items by toString; for a highlighted real row (index above -1) it also puts the
     * item's ToolTips link on the list, so hovering the open list shows that policy's comments.
     * Index -1 is the closed combo's own display, which gets no tooltip.
     */
    class MyComboBoxRenderer extends BasicComboBoxRenderer {              
        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                if (-1 < index) {
                    Combohelper ch = (Combohelper) value;
                    list.setToolTipText(ch.getlink("ToolTips"));
                }                    
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }                
            setFont(list.getFont());                
            setText((value == null) ? "" : value.toString());
            return this;
        }
    }

    /**
     * Passes the same map to jersey and to endorseobj; endorseobj exists once the constructor has
     * called setPU.
     */
    public void setHashmap(HashMap hm){
        jersey.setHashmap(hm);
        endorseobj.setHashmap(hm);
    }

    /**
     * Returns the form to its empty state: hides the key fields, every named button, combo, label,
     * check box, radio button and text field, the endorsement and discount panes and the source
     * combos. Called at construction, by refreshNode when a policy opens, and by ComboListener
     * when series 1 becomes incomplete.
     */
    public void initOpen(){
        test = new ArrayList<Policy>();
        my.tfClient.setVisible(false);
        my.tfUsers.setVisible(false);
        my.tfUsersgroup.setVisible(false);
        my.tfPolicy.setVisible(false);
        my.tfRecord.setVisible(false);			
        my.lbtfClient.setVisible(false);
        my.lbtfUsers.setVisible(false);
        my.lbtfUsersgroup.setVisible(false);
        my.lbtfPolicy.setVisible(false);
        my.lbtfRecord.setVisible(false);			
        my.bUsePolicy.setVisible(false);
        my.bPopulate.setVisible(false);
        my.bMinDed.setVisible(false);
        my.Info.setVisible(false);

        hideButton();
        hideComboBox();
        hideLabel();
        hideCheckBox();
        hideRadioButton();
        hideTextField();
        my.spEndorse.setVisible(false);
        my.spDiscount.setVisible(false);
        showSource(false);
        enableSource(false);
        System.out.println("Combo:Init: ");
        if( about != null ) about.dispose();
    }

    /**
     * Sets the three review flags together; flagReviewExposure2 is left as it is.
     */
    public void initOpenReview(Boolean flag){
        flagReviewClaims = flag;
        flagReviewFleet = flag;
        flagReviewExposure = flag;
    }

    /**
     * Clears kept state by level: a value below 3 forgets the optional-section keep flags, the
     * max-on-grid sign and the endorsement texts; below 1 it also empties Limitall and Units and
     * blanks the kept Text and Num fields. A newly opened policy passes 0, a series 2 rebuild
     * passes 2.
     */
    void resetSeries(Integer in){
        if(in<3){
            my.Optionalab.putClientProperty("keep",null);
            my.Optionaldiscount.putClientProperty("keep",null);
            my.Optionalendorse.putClientProperty("keep",null);
            my.Optionalsurcharge.putClientProperty("keep",null);
            my.Num5.putClientProperty("maxOngrid",null);
            my.putClientProperty("endorsenumber",null);
            my.putClientProperty("optabtxt",null);
        }
        if(in<1){
            my.Limitall.removeAllItems();
            my.Limitall.putClientProperty("keep",null);
            my.Units.setText("");
            setTextkeep(false);
        }
    }

    /**
     * Sets the keep flag of Text1-2 and Num1-5 and blanks them; all seven fields must exist in the
     * editor.
     */
    void setTextkeep(Boolean flag){
        for (int i = 1; i <=2; i++) {
            JTextField tf = getTextField("Text"+i);
            tf.putClientProperty("keep", flag);
            tf.setText("");				
        }
        for (int i = 1; i <=5; i++) {
            JTextField tf = getTextField("Num"+i);
            tf.putClientProperty("keep", flag);
            tf.setText("");				
        }
    }

    /**
     * Shows and enables Text1-2 and Num1-4 with their lb labels only when their keep property is
     * Boolean true; Num5 is not handled here.
     */
    void showTextkeep(){
        for (int i = 1; i <=2; i++) {
            JTextField tf = getTextField("Text"+i);
            tf.setVisible((tf.getClientProperty("keep")!=null&&(Boolean)tf.getClientProperty("keep")));
            tf.setEnabled((tf.getClientProperty("keep")!=null&&(Boolean)tf.getClientProperty("keep")));
            JLabel lb = getLabel("lbText"+i);
            lb.setVisible((tf.getClientProperty("keep")!=null&&(Boolean)tf.getClientProperty("keep")));	
            lb.setEnabled((tf.getClientProperty("keep")!=null&&(Boolean)tf.getClientProperty("keep")));	
        }
        for (int i = 1; i <=4; i++) {
            JTextField tf = getTextField("Num"+i);
            tf.setVisible((tf.getClientProperty("keep")!=null&&(Boolean)tf.getClientProperty("keep")));
            tf.setEnabled((tf.getClientProperty("keep")!=null&&(Boolean)tf.getClientProperty("keep")));
			JLabel lb = getLabel("lbNum"+i);
			lb.setVisible((tf.getClientProperty("keep")!=null&&(Boolean)tf.getClientProperty("keep")));
			lb.setEnabled((tf.getClientProperty("keep")!=null&&(Boolean)tf.getClientProperty("keep")));			
        }
    }

    /**
     * Builds series 1, then reveals the source, record and tool controls; refreshNode calls it
     * when a policy opens.
     */
    void initAll0() {
        initAll(1);
        showSource(true);
        enableSource(true);
        showRecord(true);
        enableRecord(true);
        showTools(true);
    }

    /**
     * Each tool control's icon-text gap doubles as a permission flag: the client key handler sets
     * 1 for allowed and 0 for hidden, and i2b turns it into a boolean. Fleet also requires a
     * fleet-rated policy.
     */
    void showTools(Boolean boo){
        my.bTools.setVisible(boo && i2b(my.bTools.getIconTextGap()));
        my.bSearch.setVisible(boo && i2b(my.bSearch.getIconTextGap()));
        my.bFleet.setVisible(boo && i2b(my.bFleet.getIconTextGap()) && frmFleet);
        my.lbType.setVisible(boo && i2b(my.lbType.getIconTextGap()));
        my.bReorder.setVisible(boo && i2b(my.bReorder.getIconTextGap()));
        my.bTools.setEnabled(boo && i2b(my.bTools.getIconTextGap()));
        my.bSearch.setEnabled(boo && i2b(my.bSearch.getIconTextGap()));
        my.bFleet.setEnabled(boo && i2b(my.bFleet.getIconTextGap()) && frmFleet);
        my.lbType.setEnabled(boo && i2b(my.lbType.getIconTextGap()));
        my.bReorder.setEnabled(boo && i2b(my.bReorder.getIconTextGap()));
        my.bBody.setVisible(boo && i2b(my.bBody.getIconTextGap()));
        my.bBody.setEnabled(boo && i2b(my.bBody.getIconTextGap()));
    }


    // listener actions
    class PolicyListener implements ActionListener {

        /**
         * Dispatches on the action command. Update and New reprice from the form, refresh, rebuild
         * the description through save, add the additional columns and write the Policy, then redo
         * trailer discounts and the 0047 endorsement text for the whole policy number. Delete
         * removes after confirmation, DeleteAction without it, Populate and PopulateHidden load a
         * record into the form, usePolicy opens the policy in tfPolicy, and Reorder renumbers
         * records.
         */
        @Override
        public void actionPerformed(ActionEvent e) {

            progressBar.setVisible(true);
            my.lbHeadingsource.setVisible(true);
            String cmd = e.getActionCommand();
            // Decides whether selectNode selects the edited policy (true) or the first stored row
            // of the policy number (false).
            Boolean usePolicy = true;

            if (cmd.equals("Update")) {
                // tfRecord must hold a number; the Record branch of VersionListener writes the
                // chosen record number there.
                policy = getPolicyRecord(Integer.parseInt(my.tfRecord.getText()));
                if (policy != null) {
                    // The old row is removed and the repriced policy persisted in its place;
                    // recnum is put back because calc builds a new Policy without a record number.
                    Integer recnum = policy.getRecordnumber();
                    jersey.remove(Policy.class, policy.getNumber());
                    // calc replaces policy with a new object priced from the form; the Dummy
                    // action then refreshes the optional sections before save writes the field
                    // values into it.
                    calc();
                    fireAction(my.bDummy, "Dummy");
                    // Description is cleared because saveSeries puts each entry in front of the
                    // existing text, which would otherwise keep the old entries.
                    policy.setDescription("");
                    save();
                    additionalPremium(policy);
                    policy.setRecordnumber(recnum);
                    jersey.persist(Policy.class, policy); // Finally update the policy table
                    flagReviewClaims = true;
                    flagReviewFleet = true;
                    flagReviewExposure = true;
                    // Both passes walk every record of the policy number, since a record's trailer
                    // discount and its 0047 mark depend on the other records.
                    applyTrailerdiscount(polnum);
                    applySEF47();
                    my.addLookup("updateReports");
                    my.addLookup("ShowCalcClose");
                    // Clearing Vehicle fires ComboListener, which resets the vehicle-dependent
                    // fields for the next entry.
                    my.Vehicle.setSelectedIndex(-1);
                } else {
                    usePolicy = false;
                }
            } else if (cmd.equals("New")) {
                // New prices the current form with calc and saves the result as a new row;
                // resetPolicyCount then gives it the next free record number.
                calc();
                fireAction(my.bDummy, "Dummy");
                policy.setDescription("");
                save();
                additionalPremium(policy);
                System.out.println("Saving Polnum= " + polnum);
                jersey.persist(Policy.class, policy);
                flagReviewClaims = true;
                flagReviewFleet = true;
                flagReviewExposure = true;
                resetPolicyCount(polnum);
                applyTrailerdiscount(polnum);
                applySEF47();
                initPolicyRecord(my.Record, polnum);
                my.addLookup("updateReports");
                my.addLookup("ShowCalcClose");
                my.Vehicle.setSelectedIndex(-1);
            } else if (cmd.equals("Delete")) {
                policy = getPolicyRecord(Integer.parseInt(my.tfRecord.getText()));
                if (policy == null) {
                    usePolicy = false;
                } else {
                    int result = JOptionPane.showConfirmDialog(null, "Do you really want to delete the selection?", "Delete Record", JOptionPane.YES_NO_OPTION);
                    if (result == JOptionPane.YES_OPTION) {
                        System.out.println("Delete Recordnumber= " + policy.getRecordnumber());
                        jersey.remove(Policy.class, policy.getNumber());
                        flagReviewClaims = true;
                        flagReviewFleet = true;
                        flagReviewExposure = true;
                        applyTrailerdiscount(polnum);
                        applySEF47();
                        initPolicyRecord(my.Record, polnum);
                        my.addLookup("updateReports");
                        my.addLookup("ShowCalcClose");
                    }
                    usePolicy = false;
                }
            } else if (cmd.equals("DeleteAction")) {
                policy = getPolicyRecord(Integer.parseInt(my.tfRecord.getText()));
                if (policy == null) {
                    usePolicy = false;
                } else {
                    System.out.println("Delete Recordnumber= " + policy.getRecordnumber());
                    jersey.remove(Policy.class, policy.getNumber());
                    flagReviewClaims = true;
                    flagReviewFleet = true;
                    flagReviewExposure = true;
                    applyTrailerdiscount(polnum);
                    applySEF47();
                    initPolicyRecord(my.Record, polnum);
                    my.addLookup("updateReports");
                    my.addLookup("ShowCalcClose");
                    usePolicy = false;
                }
            } else if (cmd.equals("Populate")) {
                // Clearing Vehicle and Province first makes setting them again fire the listeners
                // that rebuild series 2. progressBar was made visible at the top of this method,
                // so that rebuild happens at once rather than through ComboListener's deferred
                // timer.
                policy = getPolicyRecord(Integer.parseInt(my.tfRecord.getText()));
                if (policy != null) {
                    my.Vehicle.setSelectedIndex(-1);
                    my.Province.setSelectedIndex(-1);
                    populate(1);
                    // Series 2 is applied with its ComboListeners removed and flagPopulate raised,
                    // so setting stored values recomputes nothing; listeners come back afterwards.
                    initComboListeners(2, false);
                    flagPopulate = true;
                    populate(2);
                    flagPopulate = false;
                    initComboListeners(2, true);
                    splitdedinit0();
                    removeCB(true);
                    fireAction(my.bDummy, "Dummy");
                } else {
                    usePolicy = false;
                }
            } else if (cmd.equals("PopulateHidden")) {
                // Found by primary key rather than by record number; a found object without a
                // number counts as missing.
                policy = jersey.find(Policy.class, Integer.parseInt(my.tfRecord.getText()));
                policy = (policy.getNumber() == null) ? null : policy;
                if (policy != null) {
                    // The current Limitall code is forced into Limitall, Ll and Ll1, and the
                    // current user and group are stamped, before the form is loaded and repriced.
                    Integer in = ((Combohelper) my.Limitall.getSelectedItem()).getCode();
                    policy.setLimitall(in);
                    policy.setLl(in);
                    policy.setLl1(in);
                    policy.setUsers(users);
                    policy.setUsersgroup(usersgroup);

                    my.Vehicle.setSelectedIndex(-1);
                    my.Province.setSelectedIndex(-1);
                    populate(1);
                    initComboListeners(2, false);
                    flagPopulate = true;
                    populate(2);
                    flagPopulate = false;
                    initComboListeners(2, true);
                    splitdedinit0();
                    removeCB(true);
                    calc();
                    fireAction(my.bDummy, "Dummy");
                } else {
                    usePolicy = false;
                }
            } else if (cmd.equals("usePolicy")) {

                // The hidden field is shown and focused just long enough to receive a synthetic
                // Enter release, which runs myKeyAdapterPolicy as if the number had been typed.
                my.tfPolicy.setVisible(true);
                my.tfPolicy.requestFocus();
                my.tfPolicy.dispatchEvent(new KeyEvent(my.tfPolicy, KeyEvent.KEY_RELEASED, 0l, 0, KeyEvent.VK_ENTER, 'H'));
                my.tfPolicy.setVisible(false);

                // An empty field means no number was given or the key adapter rejected it, and
                // nothing is opened.
                if (my.tfPolicy.getText().length() > 0) {

                    polnum = Integer.parseInt(my.tfPolicy.getText());
                    initVersion(my.Versionsource, true);
                    initPolicy(my.Policysource, true, 0);
                    initPolicyRecord(my.Record, polnum);
                    System.out.println("usePolicy Polnum= " + polnum);

                    // Selects the opened policy in Policysource by code; initPolicy has reattached
                    // the listeners, so this selection runs VersionListener.
                    for (int i = 0; i < my.Policysource.getItemCount(); i++) {
                        Combohelper ch = (Combohelper) my.Policysource.getItemAt(i);
                        if (ch.getCode().equals(polnum)) {
                            my.Policysource.setSelectedIndex(i);
                            break;
                        }
                    }

                    // Restores the policy's stored Limitall and locks the combo when records
                    // already exist.
                    populateLimitall(my.Limitall.getItemCount() > 0);
                    checkLimitall(my.Limitall.getItemCount() > 0);
                }
            } else if (cmd.equals("Reorder")) {
                int result = JOptionPane.showConfirmDialog(null, "Do you really want to re-order the record numbering?", "Re-Order Record Numbering", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {
                    // The button text chooses the mode: "Manual Order" copies the numbers held in
                    // the viewer and sets the text back to "Re-Order"; otherwise rows are numbered
                    // 1, 2, 3 in query order.
                    if (my.bReorder.getText().equals("Manual Order")) {
                        my.bReorder.setText("Re-Order");
                        resetPolicyCountManual(polnum);
                    } else {
                        resetPolicyCountInit(polnum);
                    }
                    initPolicyRecord(my.Record, polnum);
                    my.addLookup("updateReports");
                }
            }
            // Runs after Reorder and after any other command that left policy set, except the two
            // populate commands: refreshes the viewer selection, re-checks the Limitall lock and
            // queues the fleet details update for individually rated policies.
            if (cmd.equals("Reorder") || (policy != null && !cmd.equals("Populate") && !cmd.equals("PopulateHidden"))) {
                selectNode(usePolicy, true);
                checkLimitall(my.Limitall.getItemCount() > 0);
                updateModifier(!frmFleet);
            }
        }
    }


    // control the locking of previously selected policy limit of liability
    void checkLimitall(Boolean flag) {

        if (!flag) {
            return;
        }

        // Limitall is locked once the policy number has at least one Policy row, after writing the
        // current selection back to the Exposure; with no rows it stays editable. A false
        // argument, used when Limitall is empty, skips the query.
        List<Policy> resultList = jersey.getQuery(Policy.class, "Policy.polnum", "client", client, "polnum", polnum);

        Policy pol = null;
        Iterator<Policy> it = resultList.iterator();
        if (it.hasNext()) {
            pol = it.next();
        }
        if (pol != null) {
            saveLimitall(((Combohelper) my.Limitall.getSelectedItem()).getCode());
            my.Limitall.setEnabled(false);
        } else {
            my.Limitall.setEnabled(true);
        }
    }

    // *** Save the current group of sementics ***

    // true when exposure records exist for the current client and policy
    boolean isDBready() {
        // Uses its own Jersey instance rather than the shared one.
        List<Exposure> resultList = new ArrayList<Exposure>();
        Jersey jersey = new Jersey();

        resultList = jersey.getQuery(Exposure.class, "Exposure.polnum", "client", client, "polnum", polnum);
        return (resultList.size() > 0);
    }


    /**
     * Copies the form into policy: series 1 fields keyed on version with province and vehicle 0,
     * then series 2 fields keyed on the subversion and the chosen province and vehicle, then the
     * extra description parts. Callers clear Description first, since each saved combo is put in
     * front of it.
     */
    void save() {

        List<Components> resultList1 = jersey.getQuery(Components.class, "Components.series.province.vehicle", "client", client,
                "version", versionnumber, "province", 0, "vehicle", 0, "series", 1);
        saveSeries(resultList1);
        List<Components> resultList2 = jersey.getQuery(Components.class, "Components.series.province.vehicle", "client", client,
                "version", getSubversion(), "province", province, "vehicle", vehicle, "series", 2);
        saveSeries(resultList2);
        saveExtra();
    }


    /**
     * Only rows whose save flag is 1 are written. Combo codes and box states go through
     * setPolicyInteger, which ignores names Policy has no setter for; text fields are converted by
     * the type of the matching Policy getter.
     */
    void saveSeries(List<Components> resultList) {

        System.out.println("Combo:saveSeries: ");
        Iterator<Components> it = resultList.iterator();
        while (it.hasNext()) {
            Components c = it.next();
            String name = c.getNamed();
            String type = c.getTyped();
            // skip components not flagged for saving
            if (!i2b(c.getSave())) {
                continue;
            }

            if (type.equals("JComboBox")) {
                JComboBox cb = getComboBox(name);
                // Disabled combos are skipped, so their property keeps what calc left.
                if (cb != null && cb.isEnabled()) {
                    setPolicyInteger(name, ((Combohelper) cb.getSelectedItem()).getCode());
                    String str = "";
                    // Each saved combo puts ":name:text" in front of the existing Description;
                    // Limitall and Ll use the item's desc, which initAll sets to the raw amount
                    // rather than the currency display.
                    if (name.equals("Limitall") || name.equals("Ll")) {
                        str = ":" + name + ":" + ((Combohelper) cb.getSelectedItem()).getDesc();
                    } else {
                        str = ":" + name + ":" + cb.getSelectedItem().toString();
                    }
                    str += getString(policy, "Description");
                    // Capped at 5000 characters, e.g. a 5003-character string keeps its first
                    // 5000.
                    Integer in = (str.length() > 5000) ? 5000 : str.length();
                    setPolicyString("Description", str.substring(0, in));
                }
            } else if (type.equals("JTextField")) {

                JTextField tf = getTextField(name);

                // Fields whose name contains one of the four Optional prefixes are saved only
                // while that section's box is ticked; all other text fields are always saved.
                Class cls = getObjectClass(name);

                // collect Optional fleet paragraphs and premium adjustment(s)
                if ((name.indexOf("Optionaldiscount") <= -1 && name.indexOf("Optionalendorse") <= -1 && name.indexOf("Optionalsurcharge") <= -1 && name.indexOf("Optionalab") <= -1)
                        || (name.indexOf("Optionaldiscount") > -1 && my.Optionaldiscount.isSelected())
                        || (name.indexOf("Optionalendorse") > -1 && my.Optionalendorse.isSelected())
                        || (name.indexOf("Optionalsurcharge") > -1 && my.Optionalsurcharge.isSelected())
                        || (name.indexOf("Optionalab") > -1 && my.Optionalab.isSelected())) {

                    // String length caps: 40 by default, 500 for endorse and discount text, 300
                    // for surcharge text, 100 for AB text.
                    Integer textLen = 40;
                    if (name.indexOf("Optionalendorse") > -1 || name.indexOf("Optionaldiscount") > -1) {
                        textLen = 500;
                    }
                    if (name.indexOf("Optionalsurcharge") > -1) {
                        textLen = 300;
                    }
                    if (name.indexOf("Optionalab") > -1) {
                        textLen = 100;
                    }

                    if (cls.equals(Float.class)) {
                        if (tf.getText().length() > 0) {
                            // Num5 is stored negated when its maxOngrid property is true, so one
                            // float carries both the amount and the flag; populateTextFieldFloat
                            // reverses it. E.g. 250 with maxOngrid true is saved as -250.
                            if (name.equals("Num5") && my.Num5.getClientProperty("maxOngrid") != null
                                    && (Boolean) my.Num5.getClientProperty("maxOngrid")) {
                                setPolicyFloat(name, -Float.parseFloat(tf.getText()));
                            } else {
                                setPolicyFloat(name, Float.parseFloat(tf.getText()));
                            }
                        }
                    } else if (cls.equals(Integer.class)) {
                        // Empty numeric fields are not written, leaving the property as calc set
                        // it.
                        if (tf.getText().length() > 0) {
                            setPolicyInteger(name, Integer.parseInt(tf.getText()));
                        }
                    } else {
                        // The field itself is cut to what is saved, so the form shows exactly the
                        // stored text.
                        String str = tf.getText().substring(0, (tf.getText().length() > textLen) ? textLen : tf.getText().length());
                        tf.setText(str);
                        setPolicyString(name, str);
                    }
                }
            } else if (type.equals("JCheckBox")) {
                JCheckBox chk = getCheckBox(name);
                setPolicyInteger(name, b2i(chk.isSelected()));
            } else if (type.equals("JRadioButton")) {
                JRadioButton rb = getRadioButton(name);
                setPolicyInteger(name, b2i(rb.isSelected()));
            }
        }
    }


    /**
     * Finishes Description: Limitall and Splitded go in front of what saveSeries wrote; then the
     * vehicle description, location, rating class with Dr, endorsement numbers, AB text and an AB
     * marker are appended, and the whole is capped at 5000 characters.
     */
    void saveExtra() {

        String[] items = {"Limitall", "Splitded"};

        System.out.println("Combo:saveExtra: ");
        String str = getString(policy, "Description");

        for (int i = 0; i < items.length; i++) {
            String name = items[i];
            JComboBox cb = getComboBox(name);
            if (cb.getSelectedIndex() > -1) {
                // Splitded contributes only to the text; no property is set from it.
                if (!name.equals("Splitded")) {
                    setPolicyInteger(name, ((Combohelper) cb.getSelectedItem()).getCode());
                }
                if (name.equals("Limitall")) {
                    // Each item is put in front, and Splitded comes second, so with both selected
                    // the text starts ":Splitded:...:Limitall:...".
                    str = ":" + name + ":" + ((Combohelper) cb.getSelectedItem()).getDesc() + str;
                } else {
                    str = ":" + name + ":" + cb.getSelectedItem().toString() + str;
                }
            }
        }
        // Vehicle description values have ':' turned into '=' so the ":key:value" pairs stay
        // splittable; loadVehicleDescription turns them back.
        str += ":modelyear:" + getTextAdj(my.modelyear, 40);
        str += ":make:" + getTextAdj(my.make, 40);
        str += ":bodytype:" + getTextAdj(my.bodytype, 40);
        str += ":vin:" + getTextAdj(my.vin, 40);
        str += ":newcost:" + getTextAdj(my.newcost, 40);
        str += ":weight:" + getTextAdj(my.weight, 40);
        str += ":code:" + getTextAdj(my.code, 40);

        // Location, rating class, endorsement numbers and AB text are added only when their source
        // is shown and set, capped at 40, 30, 650 and 150 characters.
        if (my.Br.isEnabled() && my.Br.isVisible() && my.Br.getSelectedIndex() > -1) {
            String str2 = my.Br.getSelectedItem().toString();
            str += ":location:" + ((str2.length() > 40) ? str2.substring(0, 40) : str2);
        }

        String dr = "";
        if (my.Dr.isEnabled() && my.Dr.isVisible() && my.Dr.getSelectedIndex() > -1) {
            String str3 = my.Dr.getSelectedItem().toString();
            dr += "/" + str3;
        }

        if (my.Clss.isEnabled() && my.Clss.isVisible() && my.Clss.getSelectedIndex() > -1) {
            String str3 = my.Clss.getSelectedItem().toString();
            str3 += " ";
            Integer len = 0;
            // The appended space makes indexOf always find one, so the class text is cut at its
            // first space and "/Dr" follows; e.g. "7A  GENERAL" with Dr "05" gives "7A/05", and an
            // empty class gives just "/05".
            str3 = (len = str3.indexOf(" ")) > -1 ? str3.substring(0, len) : "";
            str3 += dr;
            str += ":ratingclass:" + ((str3.length() > 30) ? str3.substring(0, 30) : str3);
        }

        // pull the custom selected endorsematios strings
        if (my.getClientProperty("endorsenumber") != null) {
            String str3 = (String) my.getClientProperty("endorsenumber");
            str += ":endorsenumber:" + ((str3.length() > 650) ? str3.substring(0, 650) : str3);
        }

        if (my.getClientProperty("optabtxt") != null) {
            String str3 = (String) my.getClientProperty("optabtxt");
            str += ":optabtxt:" + ((str3.length() > 150) ? str3.substring(0, 150) : str3);
        }
        if (my.Covab.isSelected() && my.Covab.isVisible()) {
            str += ":blank:Not Modified";
        }

        Integer in = (str.length() > 5000) ? 5000 : str.length();
        setPolicyString("Description", str.substring(0, in));
    }


    /**
     * Replaces ':' with '=' and cuts to mx characters, e.g. "10:30 A" with mx 3 gives "10=".
     */
    String getTextAdj(JTextField cb, Integer mx) {
        String str = cb.getText().replaceAll(":", "=");
        mx = (str.length() > mx) ? mx : str.length();
        return str.substring(0, mx);
    }


    /**
     * Calls "set" plus the name with its first letter upper-cased and the rest lower-cased, so
     * "AV2F" calls setAv2f; the setter must take a Float. Any failure, a missing setter included,
     * is reported through the platform's exception handler and the value is dropped.
     */
    void setPolicyFloat(String name, Float in) {
        String p1 = name.substring(0, 1).toUpperCase();
        String p2 = name.substring(1).toLowerCase();
        try {
            policy.getClass().getMethod("set" + p1 + p2, Float.class).invoke(policy, in);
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


    /**
     * Same naming rule with an Integer parameter, but a missing setter is ignored, which lets
     * saveSeries pass every combo and box whether or not Policy has that property.
     */
    void setPolicyInteger(String name, Integer in) {
        String p1 = name.substring(0, 1).toUpperCase();
        String p2 = name.substring(1).toLowerCase();
        try {
            policy.getClass().getMethod("set" + p1 + p2, Integer.class).invoke(policy, in);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
            // components without a matching policy setter are ignored
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        }
    }


    /**
     * String version of the same rule; a missing setter is ignored here too.
     */
    void setPolicyString(String name, String in) {
        String p1 = name.substring(0, 1).toUpperCase();
        String p2 = name.substring(1).toLowerCase();
        try {
            policy.getClass().getMethod("set" + p1 + p2, String.class).invoke(policy, in);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
            // components without a matching policy setter are ignored
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        }
    }


    // *** populate the current group of sementics ***
    void populate(Integer series) {

        // Reverse of saveSeries: for each row of the series whose retrieve flag is 1, reads the
        // same-named Policy property and shows it in the component of that name.
        List<Components> resultList;
        if (series == 1) {
            resultList = jersey.getQuery(Components.class,
                    "Components.series.province.vehicle", "client", client, "version", versionnumber,
                    "province", 0, "vehicle", 0, "series", 1);
        } else {
            resultList = jersey.getQuery(Components.class,
                    "Components.series.province.vehicle", "client", client, "version", getSubversion(),
                    "province", province, "vehicle", vehicle, "series", 2);
        }
        System.out.println("Combo:populate: series=" + series);
        Iterator<Components> it = resultList.iterator();
        while (it.hasNext()) {
            Components c = it.next();
            String name = c.getNamed();
            String type = c.getTyped();
            if (!i2b(c.getRetrieve())) {
                continue;
            }

            if (type.equals("JComboBox")) {
                // The probe carries only the stored code, so finding the item depends on how
                // Combohelper.equals compares items.
                Object obj = new Combohelper(getInteger(name), "", false);
                populateComboBox(name, obj);
            } else if (type.equals("JTextField")) {
                Class cls = getObjectClass(name);
                if (cls.equals(Float.class)) {
                    populateTextFieldFloat(name);
                } else if (cls.equals(Integer.class)) {
                    populateTextFieldInteger(name);
                } else {
                    populateTextFieldString(name);
                }
            } else if (type.equals("JCheckBox")) {
                populateCheckBox(name);
            } else if (type.equals("JRadioButton")) {
                populateRadioButton(name);
            }
        }

        // After series 2, rate groups are re-derived from Price when Price is shown and selected.
        rgChange(series == 2 && my.Price.isVisible() && my.Price.getSelectedIndex() > -1);

    }



    /**
     * Setter by name on any Policy; sortPolicy uses it to rewrite record numbers.
     */
    void setInteger(Policy pol, String name, Integer value) {
        String first = name.substring(0, 1).toUpperCase();
        String rest = name.substring(1).toLowerCase();
        try {
            pol.getClass().getMethod("set" + first + rest, new Class[]{Integer.class}).invoke(pol, value);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
            // Nothing to do
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);

        }
    }


    /**
     * Reads an Integer property of policy by the same naming rule; null or a reported failure
     * gives 0, so an unset value and a stored 0 look alike.
     */
    Integer getInteger(String name) {
        String first = name.substring(0, 1).toUpperCase();
        String rest = name.substring(1).toLowerCase();
        Integer value = 0;

        try {
            value = (Integer) policy.getClass().getMethod("get" + first + rest, new Class[]{}).invoke(policy);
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
        return value == null ? 0 : value;
    }


    /**
     * Same rule on any object, used for Exposure rows and for Policy rows other than the current
     * one.
     */
    Integer getInteger(Object obj, String name) {
        String first = name.substring(0, 1).toUpperCase();
        String rest = name.substring(1).toLowerCase();
        Integer value = 0;

        try {
            value = (Integer) obj.getClass().getMethod("get" + first + rest, new Class[]{}).invoke(obj);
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
        return value == null ? 0 : value;
    }


    /**
     * Return type of Policy's getter for the name, found on a throwaway Policy; it decides whether
     * a text field is handled as Float, Integer or String. Null when no such getter exists.
     */
    Class getObjectClass(String name) {
        String first = name.substring(0, 1).toUpperCase();
        String rest = name.substring(1).toLowerCase();
        Class type = null;

        Policy instance = new Policy();
        try {
            type = instance.getClass().getMethod("get" + first + rest, new Class[]{}).getReturnType();
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
            Exceptions.printStackTrace(ex);
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        }
        return type;
    }


    /**
     * Float property of any object; null or failure gives 0, so an unset coverage adds nothing to
     * a sum.
     */
    Float getFloat(Object obj, String name) {
        String first = name.substring(0, 1).toUpperCase();
        String rest = name.substring(1).toLowerCase();
        Float value = 0F;

        try {
            value = (Float) obj.getClass().getMethod("get" + first + rest, new Class[]{}).invoke(obj);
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
        return value == null ? 0f : value;
    }


    /**
     * Float property of policy; calc reads stored premiums back through it.
     */
    Float getFloat(String name) {
        String first = name.substring(0, 1).toUpperCase();
        String rest = name.substring(1).toLowerCase();
        Float value = 0F;

        try {
            value = (Float) policy.getClass().getMethod("get" + first + rest, new Class[]{}).invoke(policy);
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
        return value == null ? 0f : value;
    }


    /**
     * String property of any object; null or failure gives "", which the Description builders rely
     * on when appending.
     */
    String getString(Object obj, String name) {
        String first = name.substring(0, 1).toUpperCase();
        String rest = name.substring(1).toLowerCase();
        String value = "";

        try {
            value = (String) obj.getClass().getMethod("get" + first + rest, new Class[]{}).invoke(obj);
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
        return value == null ? "" : value;
    }


    /**
     * String property of policy under the same rule.
     */
    String getString(String name) {
        String first = name.substring(0, 1).toUpperCase();
        String rest = name.substring(1).toLowerCase();
        String value = "";

        try {
            value = (String) policy.getClass().getMethod("get" + first + rest, new Class[]{}).invoke(policy);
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
        return value == null ? "" : value;
    }


    /**
     * Selects, in the first combo of that name, the first item equal to search, or clears the
     * selection (index -1) when none matches. The selection change fires whatever action listeners
     * are attached, which is why series 2 is populated with its ComboListeners removed.
     */
    public void populateComboBox(String name, Object search) {
        JComboBox cb;
        Boolean flag = false;
        for (Iterator<?> it = componentList.iterator(); it.hasNext();) {
            Object object = it.next();
            if (object instanceof JComboBox) {
                cb = (JComboBox) object;
                if ((cb.getName() != null) && (cb.getName().equals(name))) {
                    for (int i = 0; i < cb.getItemCount(); i++) {
                        if (search.equals(cb.getItemAt(i))) {
                            cb.setSelectedIndex(i);
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        cb.setSelectedIndex(-1);
                    }
                    break;
                }
            }
        }
    }


    /**
     * Matches on the item's toString instead, for callers that hold display text, such as Ll1 set
     * from a class's Info text.
     */
    public void populateComboBoxString(String name, String search) {
        JComboBox cb;
        Boolean flag = false;
        for (Iterator<?> it = componentList.iterator(); it.hasNext();) {
            Object object = it.next();
            if (object instanceof JComboBox) {
                cb = (JComboBox) object;
                if ((cb.getName() != null) && (cb.getName().equals(name))) {
                    for (int i = 0; i < cb.getItemCount(); i++) {
                        if (search.equals(cb.getItemAt(i).toString())) {
                            cb.setSelectedIndex(i);
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        cb.setSelectedIndex(-1);
                    }
                    break;
                }
            }
        }
    }


    /**
     * Hides and disables every named button of the editor tree; unnamed components are left alone.
     */
    void hideButton() {
        JButton cb;
        for (Iterator<?> it = componentList.iterator(); it.hasNext();) {
            Object object = it.next();
            if (object instanceof JButton) {
                cb = (JButton) object;
                if (cb.getName() != null) {
                    cb.setEnabled(false);
                    cb.setVisible(false);
                }
            }
        }
    }


    void hideComboBox() {
        JComboBox cb;
        for (Iterator<?> it = componentList.iterator(); it.hasNext();) {
            Object object = it.next();
            if (object instanceof JComboBox) {
                cb = (JComboBox) object;
                if (cb.getName() != null) {
                    cb.setEnabled(false);
                    cb.setVisible(false);
                }
            }
        }
    }


    void hideLabel() {
        JLabel cb;
        for (Iterator<?> it = componentList.iterator(); it.hasNext();) {
            Object object = it.next();
            if (object instanceof JLabel) {
                cb = (JLabel) object;
                if (cb.getName() != null) {
                    cb.setEnabled(false);
                    cb.setVisible(false);
                }
            }
        }
    }


    /**
     * JCheckBox extends JToggleButton, not JButton, so check boxes are handled by this pass and
     * not by hideButton.
     */
    void hideCheckBox() {
        JCheckBox cb;
        for (Iterator<?> it = componentList.iterator(); it.hasNext();) {
            Object object = it.next();
            if (object instanceof JCheckBox) {
                cb = (JCheckBox) object;
                if (cb.getName() != null) {
                    cb.setEnabled(false);
                    cb.setVisible(false);
                }
            }
        }
    }


    /**
     * JFormattedTextField and JPasswordField are JTextFields too, so they are hidden as well.
     */
    void hideTextField() {
        JTextField cb;
        for (Iterator<?> it = componentList.iterator(); it.hasNext();) {
            Object object = it.next();
            if (object instanceof JTextField) {
                cb = (JTextField) object;
                if (cb.getName() != null) {
                    cb.setEnabled(false);
                    cb.setVisible(false);
                }
            }
        }
    }


    /**
     * JRadioButton also extends JToggleButton, so it is reached neither by hideButton nor by
     * hideCheckBox.
     */
    void hideRadioButton() {
        JRadioButton cb;
        for (Iterator<?> it = componentList.iterator(); it.hasNext();) {
            Object object = it.next();
            if (object instanceof JRadioButton) {
                cb = (JRadioButton) object;
                if (cb.getName() != null) {
                    cb.setEnabled(false);
                    cb.setVisible(false);
                }
            }
        }
    }


    /**
     * For each visible named text field, shows the label named "lb" plus the field's name; each
     * such field needs that label.
     */
    void showTextFieldLabels() {
        JTextField cb;
        for (Iterator<?> it = componentList.iterator(); it.hasNext();) {
            Object object = it.next();
            if (object instanceof JTextField) {
                cb = (JTextField) object;
                if ((cb.getName() != null) && (cb.isVisible())) {
                    JLabel lbl = getLabel("lb" + cb.getName());
                    lbl.setEnabled(true);
                    lbl.setVisible(true);
                }
            }
        }
    }


    /**
     * Num5's sign carries the maxOngrid flag: negative sets it true and shows the magnitude,
     * positive sets it false, zero clears flag and text. E.g. stored -250.0 shows "250.0" with
     * maxOngrid true. Other fields use String.valueOf, so 0 shows as "0.0".
     */
    void populateTextFieldFloat(String name) {
        Float code;
        code = getFloat(name);
        JTextField cb;
        for (Iterator<?> it = componentList.iterator(); it.hasNext();) {
            Object object = it.next();
            if (object instanceof JTextField) {
                cb = (JTextField) object;
                if ((cb.getName() != null) && (cb.getName().equals(name))) {
                    if (name.equals("Num5")) //Max On Grid
                    {
                        if (code < 0f) {
                            my.Num5.putClientProperty("maxOngrid", true);
                            cb.setText(String.valueOf(-code));
                        } else if (code > 0f) {
                            my.Num5.putClientProperty("maxOngrid", false);
                            cb.setText(String.valueOf(code));
                        } else {
                            my.Num5.putClientProperty("maxOngrid", null);
                            cb.setText("");
                        }
                    } else {
                        cb.setText(String.valueOf(code));
                    }
                    break;
                }
            }
        }
    }


    /**
     * getInteger turns null into 0, so an unset value shows as "0".
     */
    void populateTextFieldInteger(String name) {
        Integer code;
        code = getInteger(name);
        JTextField cb;
        for (Iterator<?> it = componentList.iterator(); it.hasNext();) {
            Object object = it.next();
            if (object instanceof JTextField) {
                cb = (JTextField) object;
                if ((cb.getName() != null) && (cb.getName().equals(name))) {
                    cb.setText(String.valueOf(code));
                    break;
                }
            }
        }
    }


    void populateTextFieldString(String name) {
        String code;
        code = getString(name);
        JTextField cb;
        for (Iterator<?> it = componentList.iterator(); it.hasNext();) {
            Object object = it.next();
            if (object instanceof JTextField) {
                cb = (JTextField) object;
                if ((cb.getName() != null) && (cb.getName().equals(name))) {
                    cb.setText(code);
                    break;
                }
            }
        }
    }


    /**
     * Only the value 1 ticks the box; null, 0 or any other number leaves it clear.
     */
    void populateCheckBox(String name) {
        Integer codeInteger;
        Boolean code;
        codeInteger = getInteger(name);
        code = i2b(codeInteger);
        JCheckBox cb;
        for (Iterator<?> it = componentList.iterator(); it.hasNext();) {
            Object object = it.next();
            if (object instanceof JCheckBox) {
                cb = (JCheckBox) object;
                if ((cb.getName() != null) && (cb.getName().equals(name))) {
                    cb.setSelected(code);
                    break;
                }
            }
        }
    }


    /**
     * Sets the named button from the stored value and every other named radio button of the editor
     * to the opposite, so the loop does not stop at the match; e.g. a stored 1 selects this button
     * and clears all others.
     */
    void populateRadioButton(String name) {
        Integer codeInteger;
        Boolean code;
        codeInteger = getInteger(name);
        code = i2b(codeInteger);
        JRadioButton cb;
        for (Iterator<?> it = componentList.iterator(); it.hasNext();) {
            Object object = it.next();
            if (object instanceof JRadioButton) {
                cb = (JRadioButton) object;
                if (cb.getName() != null) {
                    if (cb.getName().equals(name)) {
                        cb.setSelected(code);
                    } else {
                        cb.setSelected(!code);
                    }
                }
            }
        }
    }


    /**
     * Version used for series 2 rows: the init index of the first series 3 "Subversion" row for
     * this client, version, province and vehicle, or versionnumber itself when there is none.
     */
    Integer getSubversion() {
        Integer subversion = versionnumber;
        List<Components> resultList = jersey.getQuery(Components.class, "Components.series.province.vehicle.name", "client", client, "version", versionnumber, "province", province, "vehicle", vehicle, "series", 3, "name", "Subversion");
        for (Iterator<Components> it = resultList.iterator(); it.hasNext();) {
            Components c = it.next();
            subversion = c.getInitindex();
            break;
        }
        return subversion;
    }


    //-- Adapters
    class myKeyAdapter extends KeyAdapter {

        JTextField tf;

        myKeyAdapter(JTextField st) {
            tf = st;
        }

        /**
         * For Float fields: the whole text must parse as a double on each key release, or it is
         * cleared with a beep. An incomplete form or an empty field disables New, Calc and Update;
         * the item and combo listeners enable them again.
         */
        @Override
        public void keyReleased(KeyEvent e) {
            String tf2 = tf.getText();
            try {
                if (tf2.length() > 0) {
                    Double.parseDouble(tf2);
                }
            } catch (NumberFormatException e1) {
                Toolkit.getDefaultToolkit().beep();
                tf.setText("");
            }
            if (!checkBoxes() || tf.getText().length() <= 0) {
                my.bNew.setEnabled(false);
                my.bCalc.setEnabled(false);
                my.bCalc.setVisible(false);
                my.bUpdate.setEnabled(false);
            }
        }
    }


    class myKeyAdapterInteger extends KeyAdapter {

        JTextField tf;

        myKeyAdapterInteger(JTextField st) {
            tf = st;
        }

        /**
         * For Integer fields: the text must parse as an integer on each key release, or its last
         * character is dropped with a beep, e.g. "12a" becomes "12"; a complete form is then
         * repriced at once.
         */
        @Override
        public void keyReleased(KeyEvent e) {
            String tf2 = tf.getText();
            try {
                if (tf2.length() > 0) {
                    Integer.parseInt(tf2);
                }
            } catch (NumberFormatException e1) {
                Toolkit.getDefaultToolkit().beep();
                tf.setText(tf2.substring(0, tf2.length() - 1));

            }
            if (checkBoxes()) {
                calc();
                fireAction(my.bDummy, "Dummy");
            }
        }
    }


    class myFocusAdapter extends FocusAdapter
    {

        JTextField tf;

        myFocusAdapter(JTextField st) {
            tf = st;
        }

        /**
         * Float fields reprice when focus leaves them, not on each key, provided the form is
         * complete and the field is not empty.
         */
        @Override
        public void focusLost(FocusEvent e)
        {

            if (checkBoxes() && tf.getText().length() > 0) {
                calc();
                fireAction(my.bDummy, "Dummy");	// force recalc

            }

        }
    }


    class myTextKeyAdapter extends KeyAdapter
    {

        Integer max;
        JTextField tf;
        JTextArea ta;

        myTextKeyAdapter(JTextField widget, Integer mx) {
            max = mx;
            tf = widget;
        }

        myTextKeyAdapter(JTextArea widget, Integer mx) {
            max = mx;
            ta = widget;
        }

        /**
         * Caps the text at max characters by cutting the excess with a beep; only one of tf and ta
         * is set, depending on the constructor used.
         */
        @Override
        public void keyReleased(KeyEvent e)
        {

            if (tf != null && tf.getText().length() > max) {
                Toolkit.getDefaultToolkit().beep();
                tf.setText(tf.getText().substring(0, max));
            } else if (ta != null && ta.getText().length() > max) {
                Toolkit.getDefaultToolkit().beep();
                ta.setText(ta.getText().substring(0, max));
            }

        }
    }


    /**
     * Builds one series of the form from Components rows: series 1 keyed on client and version
     * with province and vehicle 0, series 2 on the subversion and the chosen province and vehicle.
     * For each named row it reads all rows of that name; text fields, boxes and labels take
     * visibility, state, caption and listeners, and combos get one item per row filled with codes,
     * display texts and rating factors. Captions and default selections for the series follow.
     */
    void initAll(Integer series)
    {
        System.out.println("Combo:initAll: ");

        // Listeners are detached first so the many selection changes below do not run
        // ComboListener.
        initComboListeners(series, false);
        Integer subversion = getSubversion();

        // Remembered for the Ctrl+Shift+T shortcut.
        series2 = series;
        subversion2 = subversion;

        List<Components> resultList;
        if (series == 1) {
            resultList = jersey.getQuery(Components.class,
                    "Components.series.province.vehicle", "client", client, "version", versionnumber, "province", 0, "vehicle", 0, "series", 1);
        } else {
            resultList = jersey.getQuery(Components.class,
                    "Components.series.province.vehicle", "client", client, "version", subversion, "province", province, "vehicle", vehicle, "series", 2);
        }

        Iterator<Components> it = resultList.iterator();
        while (it.hasNext()) {
            Components c = it.next();
            String name = c.getNamed();
            List<Components> resultList2;
            if (series == 1) {
                resultList2 = jersey.getQuery(Components.class,
                        "Components.series.province.vehicle.name", "client", client, "version", versionnumber, "province", 0, "vehicle", 0, "series", 1, "name", name);
            } else {

                resultList2 = jersey.getQuery(Components.class,
                        "Components.series.province.vehicle.name", "client", client, "version", subversion, "province", province, "vehicle", vehicle, "series", 2, "name", name);
            }

            String type = "";
            JComboBox cb = null;
            JLabel lb = null;
            Integer index = -1;

            Components c2 = null;
            Iterator<Components> it2 = resultList2.iterator();
            // For non-combo rows the loop runs to the end, so the last row of the name supplies
            // type and settings; for a combo it stops at the first combo row and blanks the type
            // when that row's initread is not 1, which skips the combo.
            while (it2.hasNext()) {
                c2 = it2.next();
                type = c2.getTyped();
                index = c2.getInitindex();
                if (!type.equals("JComboBox")) {
                    continue;
                }
                if (!i2b(c2.getInitread())) {
                    type = "";
                } else {
                    cb = getComboBox(name);
                }
                break;
            }
            System.out.println("Combo:initAll: " + type + " " + name);
            // Becomes each component's "keep" property, which showTextkeep and the Dummy action
            // use to decide what to show.
            Boolean flag = i2b(c2.getInitread());
            if (type.equals("JTextField")) {
                JTextField tf = getTextField(name);
                tf.putClientProperty("keep", flag);
                JLabel lbl = getLabel("lb" + name);
                lbl.setText(c2.getInitvalue());
                lbl.setVisible(i2b(c2.getVisible()));
                lbl.setEnabled(i2b(c2.getEnabled()));
                if (c2.getInitvalue().length() > 0) {
                    lbl.setText(c2.getInitvalue());
                }
                tf.setVisible(i2b(c2.getVisible()));
                tf.setEnabled(i2b(c2.getEnabled()));
                Class cls = getObjectClass(name);
                // Listeners follow the Policy property type: Float fields validate per key and
                // reprice on focus loss, Integer fields reprice per key, and only Text1 and Text2
                // get a 40-character cap.
                if (cls.equals(Float.class)) {
                    tf.addKeyListener(new myKeyAdapter(tf));
                    tf.addFocusListener(new myFocusAdapter(tf));
                } else if (cls.equals(Integer.class)) {
                    tf.addKeyListener(new myKeyAdapterInteger(tf));
                } else if (cls.equals(String.class) && (name.equals("Text1") || name.equals("Text2"))) {
                    tf.addKeyListener(new myTextKeyAdapter(tf, 40));
                }

            } else if (type.equals("JCheckBox")) {
                JCheckBox chk = getCheckBox(name);
                chk.putClientProperty("keep", flag);
                chk.setVisible(i2b(c2.getVisible()));
                chk.setEnabled(i2b(c2.getEnabled()));
                chk.setSelected(i2b(c2.getInitindex()));
                if (c2.getInitvalue().length() > 0) {
                    chk.setText(c2.getInitvalue());
                }

            } else if (type.equals("JRadioButton")) {
                JRadioButton rb = getRadioButton(name);
                rb.putClientProperty("keep", flag);
                rb.setVisible(i2b(c2.getVisible()));
                rb.setEnabled(i2b(c2.getEnabled()));
                rb.setSelected(i2b(c2.getInitindex()));
                if (c2.getInitvalue().length() > 0) {
                    rb.setText(c2.getInitvalue());
                }

            } else if (type.equals("JLabel")) {
                if (name.length() > 0) {
                    lb = getLabel(name);
                    lb.setText(c2.getInitvalue());
                }

            } else if (type.equals("JComboBox")) {
                // The combo is first filled with blank helpers, one per row, so that each row can
                // be placed by its code: code n goes to index n-1. Codes must therefore run from 1
                // to the number of rows.
                cb.putClientProperty("keep", flag);
                cb.removeAllItems();
                for (int i = 0; i < resultList2.size(); i++) {
                    cb.addItem(new Combohelper());
                }

                it2 = resultList2.iterator();
                while (it2.hasNext()) {
                    c2 = it2.next();
                    Combohelper ch = (Combohelper) cb.getItemAt(c2.getCode() - 1);
                    ch.setAdditive(i2b(c2.getAdditive()));
                    // set std description
                    ch.setDesc(c2.getDescription());

                    // Sort key posy × 1000 + code, e.g. posy 2 and code 7 give 2007. The sort at
                    // the end runs only when the helper last touched by the factor loop has a key
                    // above 1000.
                    ch.ord = c2.getPosy() * 1000 + c2.getCode();
                    // Limit combos show whole-dollar currency in the default locale, e.g.
                    // "1000000" as "$1,000,000" in a US locale, while desc keeps the raw text that
                    // saveSeries writes to Description; a non-numeric display is kept as is.
                    if (name.equals("Limitall") || name.equals("Ll")) {
                        NumberFormat formatnum = NumberFormat.getCurrencyInstance();
                        formatnum.setMaximumFractionDigits(0);
                        formatnum.setMinimumFractionDigits(0);
                        String display = c2.getDisplay();
                        Integer cost;
                        try {
                            cost = Integer.parseInt(c2.getDisplay());
                            display = formatnum.format(cost);
                        } catch (NumberFormatException e) {
                        }
                        ch.setDisplay(display);
                        ch.setDesc(c2.getDisplay());
                    } else {
                        ch.setDisplay(c2.getDisplay());
                    }
                    ch.setCode(c2.getCode());
                }
                // index comes from the first combo row of the name; -1 leaves the combo without a
                // selection.
                cb.setSelectedIndex(index);
                // c2 is now the last row of the name, whose visible and enabled flags apply to the
                // combo and its label.
                cb.setVisible(i2b(c2.getVisible()));
                cb.setEnabled(i2b(c2.getEnabled()));
                lb = getLabel("lb" + name);
                lb.setVisible(i2b(c2.getVisible()));
                lb.setEnabled(i2b(c2.getEnabled()));
                if (c2.getInitvalue().length() > 0) {
                    lb.setText(c2.getInitvalue());
                }
                adjustScrollBar(cb);
                List<Components> resultList3;
                if (series == 1) {
                    resultList3 = jersey.getQuery(Components.class, "Components.series.province.vehicle.name.notdisplay", "client", client, "version", versionnumber, "province", 0, "vehicle", 0, "series", 1, "name", name);
                } else {

                    resultList3 = jersey.getQuery(Components.class, "Components.series.province.vehicle.name.notdisplay", "client", client, "version", subversion, "province", province, "vehicle", vehicle, "series", 2, "name", name);
                }
                Combohelper ch = new Combohelper();
                Iterator<Components> it3 = resultList3.iterator();
                // Non-display rows attach data to item code-1: "Code" replaces the item's code
                // with the factor, "Suffix" stores a suffix that calc reads through a linked
                // combo, "Info" replaces desc, and any other coverage value records its link combo
                // name, its factor under coverage plus suffix and a presence mark.
                while (it3.hasNext()) {
                    c2 = it3.next();
                    if (!i2b(c2.getInitread())) {
                        continue;
                    }
                    ch = (Combohelper) cb.getItemAt(c2.getCode() - 1);

                    if ("Code".equals(c2.getCoverage())) {
                        ch.setCode(c2.getFactor().intValue());
                    } else if ("Suffix".equals(c2.getCoverage())) {
                        ch.addsuffix("Suffix", c2.getDisplay());
                    } else if ("Info".equals(c2.getCoverage())) {
                        ch.setDesc(c2.getDisplay());
                    } else {
                        ch.addlink(c2.getCoverage(), c2.getLinked());
                        ch.add(c2.getCoverage() + c2.getSuffix(), new Double(c2.getFactor().floatValue()));
                        ch.addcov(c2.getCoverage(), c2.getCoverage());
                    }
                    // Every row also records coverage_Additive, which calc uses to choose between
                    // adding and multiplying that factor.
                    ch.add(c2.getCoverage() + "_Additive", c2.getAdditive().doubleValue());

                }
                // Runs for every combo while Limitall has items; only Ll, Ll1 and Limitall react
                // to it.
                setLimitall(cb, lb, my.Limitall.getItemCount() > 0);
                sortCBint(cb, ch.ord > 1000);
            } // JComboBox

            if (series == 1 && type.equals("JComboBox")) {
                // With exactly two series 1 items in Province, the second is preselected.
                if (cb.getItemCount() == 2 && name.equals("Province")) {
                    cb.setSelectedIndex(1);
                }
            }
            transferVehicleDescription();
        }

        Boolean flag;
        // Clss and Dr are defaulted only for series 2 with a real choice, Clss additionally only
        // for vehicle codes 8 to 10.
        flag = series == 2 && my.Clss.getItemCount() > 1
                && vehicle != null && vehicle >= 8 && vehicle <= 10;
        setClss(flag);

        flag = series == 2 && my.Dr.getItemCount() > 1;
        setDr(flag);

        // A null version becomes 0 so the comparisons below can unbox it.
        versionnumber = versionnumber == null ? 0 : versionnumber;
        // For client 32 the calc captions of these combos are cleared first; the branch below sets
        // fixed ones for versions 1 to 1032, and other versions take theirs from "Labels" rows.
        if (client.equals(32)) {
            my.Ll1.putClientProperty("Label", null);
            my.Surcharge1.putClientProperty("Label", null);
            my.Rg.putClientProperty("Label", null);
            my.Note2.putClientProperty("Label", null);
            my.Ur.putClientProperty("Label", null);
            my.Ll2.putClientProperty("Label", null);
            my.Engn.putClientProperty("Label", null);
            my.Age.putClientProperty("Label", null);
            my.Seat.putClientProperty("Label", null);
            my.Note1.putClientProperty("Label", null);
            my.Used.putClientProperty("Label", null);
            my.Owner.putClientProperty("Label", null);
            my.Surcharge2.putClientProperty("Label", null);
            my.Terr.putClientProperty("Label", null);
            my.Tr.putClientProperty("Label", null);
            my.Yl.putClientProperty("Label", null);
        }

        if (client.equals(32) && versionnumber <= 1032 && versionnumber > 0) {
            if (client.equals(32)) {
                if (series == 2 && my.Ll1.getItemCount() > 1) {
                    my.Ll1.setSelectedIndex(0);
                    my.lbLl1.setText("Excess Limits:");
                    my.Ll1.putClientProperty("Label", "Excess Limits:");
                }
                // Vehicle 2 gets one set of captions for the shared combos and other vehicles
                // another; the visible label text and the "Label" property (the caption calc uses
                // in its breakdown) are set together.
                if (series == 2 && vehicle != null && vehicle == 2) {
                    my.lbSurcharge1.setText("Farmers Discount:");
                    my.lbRg.setText("Driver Age:");
                    my.lbNote2.setText("Marital:");
                    my.lbUr.setText("Gender:");
                    my.lbLl2.setText("Age License:");
                    my.lbEngn.setText("Loyalty:");
                    my.lbAge.setText("Cylinder:");
                    my.lbSeat.setText("Minor Conv.:");
                    my.lbNote1.setText("Age Gender:");
                    my.lbUsed.setText("Body Style:");
                    my.lbOwner.setText("Engine Fuel:");
                    my.lbSurcharge2.setText("Pay Freq.:");
                    my.lbTerr.setText("Veh. Type:");
                    my.lbTr.setText("Veh. Year:");
                    my.lbYl.setText("Year Lic.:");

                    my.Surcharge1.putClientProperty("Label", "Farmers Discount:");
                    my.Rg.putClientProperty("Label", "Driver Age:");
                    my.Note2.putClientProperty("Label", "Marital:");
                    my.Ur.putClientProperty("Label", "Gender:");
                    my.Ll2.putClientProperty("Label", "Age License:");
                    my.Engn.putClientProperty("Label", "Loyalty:");
                    my.Age.putClientProperty("Label", "Cylinder:");
                    my.Seat.putClientProperty("Label", "Minor Conv.:");
                    my.Note1.putClientProperty("Label", "Age Gender:");
                    my.Used.putClientProperty("Label", "Body Style:");
                    my.Owner.putClientProperty("Label", "Engine Fuel:");
                    my.Surcharge2.putClientProperty("Label", "Pay Freq.:");
                    my.Terr.putClientProperty("Label", "Veh. Type:");
                    my.Tr.putClientProperty("Label", "Veh. Year:");
                    my.Yl.putClientProperty("Label", "Year Lic.:");
                } else {
                    my.lbSurcharge1.setText("US Exposure:");
                    my.lbRg.setText("Rate Group:");
                    my.lbNote2.setText("Note2:");
                    my.lbUr.setText("Urban/Rural:");
                    my.lbLl2.setText("Limit #2:");
                    my.lbEngn.setText("Engine CC:");
                    my.lbAge.setText("Age:");
                    my.lbSeat.setText("Seat:");
                    my.lbNote1.setText("Rating Note:");
                    my.lbUsed.setText("Use:");
                    my.lbOwner.setText("Owner:");
                    my.lbSurcharge2.setText("Surcharge:");
                    my.lbTerr.setText("Territory:");
                    my.lbTr.setText("Trailer Type:");
                    my.lbYl.setText("Year Lic.:");
                    my.Surcharge1.putClientProperty("Label", "US Exposure:");
                    my.Rg.putClientProperty("Label", null);
                    my.Note2.putClientProperty("Label", "Note2:");
                    my.Ur.putClientProperty("Label", "Urban/Rural:");
                    my.Ll2.putClientProperty("Label", "Limit #2:");
                    my.Engn.putClientProperty("Label", "Engine CC:");
                    my.Age.putClientProperty("Label", "Age:");
                    my.Seat.putClientProperty("Label", "Seat:");
                    my.Note1.putClientProperty("Label", "Rating Note:");
                    my.Used.putClientProperty("Label", "Use:");
                    my.Owner.putClientProperty("Label", "Owner:");
                    my.Surcharge2.putClientProperty("Label", "Surcharge:");
                    my.Terr.putClientProperty("Label", "Territory:");
                    my.Tr.putClientProperty("Label", "Trailer Type:");
                    my.Yl.putClientProperty("Label", "Year Lic.:");
                }
                // Vehicles 3, 4 and 15 change only Surcharge1's visible caption; its calc caption
                // stays "US Exposure:".
                if (series == 2 && vehicle != null && (vehicle >= 3 && vehicle <= 4 || vehicle == 15)) {
                    my.lbSurcharge1.setText("Type of Use:");
                    my.Surcharge1.putClientProperty("Label", "US Exposure:");
                }
                if (series == 2 && vehicle != null && vehicle >= 3 && vehicle <= 4) {
                    my.lbDist.setText("Underage Surcharge:");
                    my.Dist.putClientProperty("Label", "Underage Surcharge:");
                } else {
                    my.lbDist.setText("Distance:");
                    my.Dist.putClientProperty("Label", "Distance:");
                }
            }

            // default trailer type
            if (series == 2 && vehicle != null && vehicle >= 3 && vehicle <= 4 && my.Tr.getItemCount() > 1) {
                my.Tr.setSelectedIndex(0);
            }
            // Series 2 combos with a real choice start on their first item under this client and
            // version range.
            if (series == 2 && my.Surcharge1.getItemCount() > 1) {
                my.Surcharge1.setSelectedIndex(0);
            }
            if (series == 2 && vehicle != null && vehicle >= 3 && vehicle <= 4 && my.Surcharge2.getItemCount() > 1) {
                my.Surcharge2.setSelectedIndex(0);
            }
            if (series == 2 && my.Dist.getItemCount() > 1) {
                my.Dist.setSelectedIndex(0);
            }
            if (series == 2 && my.Dddc.getItemCount() > 1) {
                my.Dddc.setSelectedIndex(0);
            }
        } else {
            // "Labels" rows use coverage as the target component name, initindex as a combo
            // selection and initvalue as a caption; an additive of 1 clears the calc caption,
            // otherwise description becomes it.
            List<Components> resultList2;
            if (series == 1) {
                resultList2 = jersey.getQuery(Components.class,
                        "Components.series.province.vehicle.name.all", "client", client, "version", subversion, "province", 0, "vehicle", 0, "series", 1, "name", "Labels");
            } else {

                resultList2 = jersey.getQuery(Components.class,
                        "Components.series.province.vehicle.name.all", "client", client, "version", subversion, "province", province, "vehicle", vehicle, "series", 2, "name", "Labels");
            }
            System.out.println("Combo:initAll:Labels");
            Iterator<Components> it2 = resultList2.iterator();
            while (it2.hasNext()) {
                Components c2 = it2.next();
                String type = c2.getTyped();
                String name = c2.getCoverage();
                Integer index = c2.getInitindex();
                if (!i2b(c2.getInitread())) {
                    continue;
                }
                if (type.equals("JComboBox")) {
                    if (name.length() > 0) {
                        JComboBox cb = getComboBox(name);
                        if (index > -1) {
                            cb.setSelectedIndex(index);
                        }
                    }
                } else if (type.equals("JLabel")) {
                    if (name.length() > 0) {
                        JLabel lb = getLabel(name);
                        if (c2.getInitvalue().length() > 0) {
                            lb.setText(c2.getInitvalue());
                        }
                        if (!i2b(c2.getAdditive())) {
                            lb.putClientProperty("Label", c2.getDescription());
                        } else {
                            lb.putClientProperty("Label", null);
                        }
                    }
                } else if (type.equals("JCheckBox")) {
                    if (name.length() > 0) {
                        JCheckBox ck = getCheckBox(name);
                        if (c2.getInitvalue().length() > 0) {
                            ck.setText(c2.getInitvalue());
                        }
                        if (!i2b(c2.getAdditive())) {
                            ck.putClientProperty("Label", c2.getDescription());
                        } else {
                            ck.putClientProperty("Label", null);
                        }
                    }
                } else if (type.equals("JTextField")) {
                    if (name.length() > 0) {
                        JTextField tf = getTextField(name);
                        tf.setText(c2.getInitvalue());
                        if (!i2b(c2.getAdditive())) {
                            tf.putClientProperty("Label", c2.getDescription());
                        } else {
                            tf.putClientProperty("Label", null);
                        }
                    }
                } else if (type.equals("JRadioButton")) {
                    if (name.length() > 0) {
                        JRadioButton rb = getRadioButton(name);
                        if (c2.getInitvalue().length() > 0) {
                            rb.setText(c2.getInitvalue());
                        }
                        if (!i2b(c2.getAdditive())) {
                            rb.putClientProperty("Label", c2.getDescription());
                        } else {
                            rb.putClientProperty("Label", null);
                        }
                    }
                }
            }
        }
        // Listeners return only once the whole series is built.
        initComboListeners(series, true);

        my.Province.setSelectedIndex(my.Province.getSelectedIndex()); // re-select to notify listeners
    }


    /**
     * Orders items by ord through a TreeMap, e.g. keys 2002, 1001, 1003 give 1001, 1003, 2002.
     * Items sharing a key keep only the last one, so keys must be unique.
     */
    void sortCBint(JComboBox cb, Boolean flag)
    { // sort combo box entries by their order key
        if (!flag) {
            return;
        }
        Map<Integer, Combohelper> unsortMap = new HashMap<Integer, Combohelper>();
        for (int i = 0; i < cb.getItemCount(); i++) {
            Combohelper ch = (Combohelper) cb.getItemAt(i);
            unsortMap.put(ch.ord, ch);
        }
        Map<Integer, Combohelper> treeMap = new TreeMap<Integer, Combohelper>(
                new Comparator<Integer>()
                {
                    @Override
                    public int compare(Integer o1, Integer o2)
                    {
                        return o1.compareTo(o2);
                    }
                });

        treeMap.putAll(unsortMap);

        // The same helper objects are re-added in the new order.
        cb.removeAllItems();
        Iterator it = treeMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry c = (Map.Entry) it.next();
            cb.addItem(c.getValue());
        }
    }


    /**
     * Set Dr combo based on veh type
     * @param boo
     */
     void setDr(Boolean boo) {

        if (!boo){
            return;
        }


        // Vehicles 3 and 4 look for a Dr item starting with "3", others for "5"; a leading zero is
        // accepted too ("03", "05"), and the first match wins.
        String srch = "";
        if (vehicle >= 3 && vehicle <= 4) {
            srch = "3";
        } else {
            srch = "5";
        }
        for (int i = 0; i < my.Dr.getItemCount(); i++) {

            Combohelper ch = (Combohelper) my.Dr.getItemAt(i);
            if (ch.toString().length() >= srch.length() && ch.toString().substring(0, srch.length()).equals(srch) || ch.toString().length() > srch.length() && ch.toString().substring(0, srch.length() + 1).equals("0" + srch)) {
                my.Dr.setSelectedIndex(i);
                break;
            }

        }

    }


    /**
     * Set Class combo based on veh type
     * @param boo
     */
    void setClss(Boolean boo) {

        if (!boo){
            return;
        }

        // Vehicles 13 to 16 look for a class starting with "44", others for "7"; the first match
        // wins.
        String srch = "";
        if (vehicle >= 13 && vehicle <= 16) {
            srch = "44";
        } else {
            srch = "7";
        }
        for (int i = 0; i < my.Clss.getItemCount(); i++) {
            Combohelper ch = (Combohelper) my.Clss.getItemAt(i);
            if (ch.toString().substring(0, srch.length()).equals(srch)) {
                my.Clss.setSelectedIndex(i);
                break;
            }
        }
    }


    /**
     * Adjusts the width of the drop down list of a combo box to fit the longest
     * string in the list.
     * @param box The combo box to adjust.
     * @param metrics The font metrics used to measure the items.
     */
    public static void adjustPopupWidth(JComboBox box, FontMetrics metrics) {
        if (box.getItemCount() == 0){
            return;
        }

        // The popup is the combo UI's first accessible child in the basic look and feels; with any
        // other UI the method does nothing.
        Object comp = box.getUI().getAccessibleChild(box, 0);
        if (!(comp instanceof JPopupMenu)) {
            return;
        }

        int maxWidth = 0, currentWidth = 0;

        for (int i = 0; i < box.getItemCount(); i++) {
            if (box.getItemAt(i) != null) {
                currentWidth = metrics.stringWidth(box.getItemAt(i).toString());
                if (maxWidth < currentWidth) {
                    maxWidth = currentWidth;
                }
            }
        }

        JPopupMenu popup = (JPopupMenu) comp;
        JScrollPane scrollPane = (JScrollPane) popup.getComponent(0);
        Dimension size = scrollPane.getPreferredSize();
        // Width becomes the longest item's pixel width plus 20, e.g. 180 px gives 200; the height
        // is kept. BoundsPopupMenuListener then widens it back to at least the combo's width.
        size.width = maxWidth + 20;
        scrollPane.setPreferredSize(size);
        scrollPane.setMaximumSize(size);
    }


    
    /**
     * Gives the popup a fresh horizontal scroll bar, shown only when items are wider than the
     * popup.
     */
    private void adjustScrollBar(JComboBox box) {
        if (box.getItemCount() == 0){
            return;
        }

        Object comp = box.getUI().getAccessibleChild(box, 0);
        if (!(comp instanceof JPopupMenu)) {
            return;
        }

        JPopupMenu popup = (JPopupMenu) comp;
        JScrollPane scrollPane = (JScrollPane) popup.getComponent(0);
        scrollPane.setHorizontalScrollBar(new JScrollBar(JScrollBar.HORIZONTAL));
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }



    /**
     * fetch all active covs for veh and remove those not available
     */
    void removeCB(Boolean flag){

            if (!flag){
                return;
            }

            System.out.println("Combo:checkCov: ");
            // For each enabled series 2 combo, works out which of its coverages remain switched on
            // by the coverage boxes and disables the combo when it carries coverages but none is
            // active. The names marks are reset to "XX" for each combo, and markCov clears the
            // groups that are off, which leaves names in the state calc reads.
            List<Components> resultList3 = jersey.getQuery(Components.class, "Components.series.province.vehicle","client", client,"version", getSubversion(),"province", province,"vehicle", vehicle,"series",2);
            Iterator<Components> it3 = resultList3.iterator();
            while (it3.hasNext()) {
                Components c3 = it3.next();
                String type = c3.getTyped();
                String name = c3.getNamed();
                if (i2b(c3.getInitread()) && i2b(c3.getEnabled())){
                    if (type.equals("JComboBox")){
                        for (int i=0;i<names.length;i++){
                            names[i][3] = "XX";
                        }
                        JComboBox cb=getComboBox(name);
                        Object obj = cb.getItemAt(0);
                        if (obj instanceof Combohelper) {
                            Combohelper ch = (Combohelper) obj;
                            // The logged counts read as active coverages out of all coverages on
                            // the combo's first item.
                            Integer in = ch.resetcov();
                            if (!my.Covma.isSelected()) markCov(ch,"MA");
                            // CL and CM stay active when AP is ticked, since calc moves their
                            // premiums into AP.
                            if (!my.Covcl.isSelected() && !my.Covap.isSelected()) markCov(ch,"CL");
                            if (!my.Covcm.isSelected() && !my.Covap.isSelected()) markCov(ch,"CM");
                            if (!my.Covsp.isSelected()) markCov(ch,"SP");
                            // hide or show
                            Integer out = ch.markcov("Dummy");
                            if (out == 0 && in > 0){
                                cb.setEnabled(false);
                            } else {
                                cb.setEnabled(true);
                            }
                            // With split deductibles shown, Ddcl1 and Ddcm1 follow the enabled
                            // state just given to Ddcl and Ddcm.
                            if (my.Splitded.isVisible()){
                                my.Ddcl1.setEnabled(my.Ddcl.isEnabled());
                                my.Ddcm1.setEnabled(my.Ddcm.isEnabled());
                            }
                            System.out.println("Combo:checkCov: "+cb.getName()+": "+out+" active coverages "+" out of "+in);
                        }
                    }
                }
            }
            // expose enable price if rg is not
            if (my.Price.isVisible() && !my.Rg.isVisible() && my.Rg.getItemCount()>1){
                my.Price.setEnabled(my.Price.isEnabled() || my.Rg.isEnabled());
            }
    }


    /**
     * Clears the mark of every coverage in group cov and passes each to ch.markcov; e.g. "CL"
     * clears only the CL row, while "MA" clears UA, UM, BI, PD, DC, SA, TP, AB, PHPD and PHBI.
     */
    void markCov(Combohelper ch,String cov){
        for (int i=0;i<names.length;i++){
            if (cov.equals(names[i][2])){
                names[i][3] = "";
                ch.markcov(names[i][0]);
            }
        }
    }



    /**
     * When a policy-wide Limitall is present, Ll and Ll1 select the item with the same display
     * text and are hidden with their labels, so the per-vehicle limit follows the policy limit.
     */
    void setLimitall(JComboBox cb,JLabel lb,Boolean flag){
        if (!flag){
            return;
        }
        String nm = cb.getName();
        if (nm.equals("Ll") || nm.equals("Ll1")){
            Combohelper ch = (Combohelper)my.Limitall.getSelectedItem();
            String search = ch.getDisplay();
            for (int i = 0; i<cb.getItemCount();i++){
                if (search.equals(((Combohelper)cb.getItemAt(i)).getDisplay())){
                    cb.setSelectedIndex(i);
                    cb.setVisible(false);
                    lb.setVisible(false);
                    break;
                }

            }
        } else if (nm.equals("Limitall")){
            // For Limitall itself the stored value is restored and locked when records exist.
            populateLimitall(true);
            checkLimitall(true);
        }
    }

    
    /**
     * Adds one ComboListener to, or removes every action listener from, each combo of the series.
     * Removal strips all listeners, whoever added them, and two adds without a removal leave two
     * listeners, so calls must alternate false then true.
     */
    void initComboListeners(Integer series,Boolean boo){
        List<Components> resultList2 = null;
            if (series == 1){
                resultList2 = jersey.getQuery(Components.class, "Components.series.province.vehicle","client", client,"version", versionnumber,"province", 0,"vehicle", 0,"series",1);
            } else {
                resultList2 = jersey.getQuery(Components.class, "Components.series.province.vehicle","client", client,"version", getSubversion(),"province", province,"vehicle", vehicle,"series",2);
            }
            Iterator<Components> it2 = resultList2.iterator();
            while (it2.hasNext()) {
                Components c2 = it2.next();
                
                String name = c2.getNamed();
                String type = c2.getTyped();
                if (type.equals("JComboBox")){
                    JComboBox cb = getComboBox(name);
                    if (cb != null){
                        // listener
                        if (boo){
                            cb.addActionListener(new ComboListener());
                        } else {
                            ActionListener[] cbActions = cb.getActionListeners();

                            for( int i = 0; i < cbActions.length; i++ )
                            {
                                if (cbActions[i] != null){
                                    cb.removeActionListener( cbActions[i] );
                                }
                            }
                        }

                    }
                }
            }

    }


    //-- Graphic tools
    /**
     * Graphic tools used by all
     */
    public JComboBox getComboBox(String name) {
       // Linear scan of componentList by name: the first match wins and null means absent; the
       // other typed lookups below follow the same rule.
       for (Iterator<Component> iter = componentList.iterator(); iter.hasNext();) {
          Object object = iter.next();
          if (object instanceof JComboBox) {
             JComboBox cb = (JComboBox) object;
             if (cb.getName() != null) {
                if (cb.getName().equals(name)){
                   return cb;
                }
             }
          }
       }
       return null;
    }

    public JCheckBox getCheckBox(String name) {
       for (Iterator<Component> iter = componentList.iterator(); iter.hasNext();) {
          Object object = iter.next();
          if (object instanceof JCheckBox) {
             JCheckBox cb = (JCheckBox) object;
             if (cb.getName() != null) {
                if (cb.getName().equals(name)){
                   return cb;
                }
             }
          }
       }
       return null;
    }


    public JRadioButton getRadioButton(String name) {
       for (Iterator<Component> iter = componentList.iterator(); iter.hasNext();) {
          Object object = iter.next();
          if (object instanceof JRadioButton) {
             JRadioButton cb = (JRadioButton) object;
             if (cb.getName() != null) {
                if (cb.getName().equals(name)){
                   return cb;
                }
             }
          }
       }
       return null;
    }


    public JTextField getTextField(String name) {
       for (Iterator<Component> iter = componentList.iterator(); iter.hasNext();) {
          Object object = iter.next();
          if (object instanceof JTextField) {
             JTextField cb = (JTextField) object;
             if (cb.getName() != null) {
                if (cb.getName().equals(name)){
                   return cb;
                }
             }
          }
       }
       return null;
    }


    /**
     * Depth first, with each container listed before everything inside it.
     */
    public static List<Component> getAllComponents(final Container c) {
        Component[] comps = c.getComponents();
        List<Component> compList = new ArrayList<>();
        for (Component comp : comps) {
                compList.add(comp);
            if (comp instanceof Container){
                compList.addAll(getAllComponents((Container) comp));
            }
        }
        return compList;
    }


    /**
     * Searches any given container instead of componentList, logging each text field it meets.
     */
    public JTextField getTextFieldTest(String name,Container my){

        for (Iterator<Component> iter = getAllComponents(my).iterator(); iter.hasNext();) {
          Object object = iter.next();
          if (object instanceof JTextField) {
             JTextField cb = (JTextField) object;
                System.out.println("Tools2obj: getTextField "+cb.getName());

                if (cb.getName() != null) {
                if (cb.getName().equals(name)){
                   return cb;
                }
             }
          } else if (((Container) object).getComponents().length > 1) {
              JTextField temp = getTextFieldTest(name,(Container) object);
              if (temp != null){
                  return temp;
              }
          }
          
       }
       return null;
    }

        
    public JFormattedTextField getFormattedTextField(String name) {
       for (Iterator<Component> iter = componentList.iterator(); iter.hasNext();) {
          Object object = iter.next();
          if (object instanceof JFormattedTextField) {
             JFormattedTextField cb = (JFormattedTextField) object;
             if (cb.getName() != null) {
                if (cb.getName().equals(name)){
                   return cb;
                }
             }
          }
       }
       return null;
    }


    public JLabel getLabel(String name) {
       for (Iterator<Component> iter = componentList.iterator(); iter.hasNext();) {
          Object object = iter.next();
          if (object instanceof JLabel) {
             JLabel cb = (JLabel) object;
             if (cb.getName() != null) {
                if (cb.getName().equals(name)){
                   return cb;
                }
             }
          }
       }
       return null;
    }


    class myKeyAdapterClient extends KeyAdapter {

        JTextField tf;

        myKeyAdapterClient(JTextField st) {
            tf = st;
        }

        /**
         * Digits are checked on each key; Enter then accepts the typed client only if it is one of
         * the codes returned by "Components.groupclient". Accepting sets client, users and
         * usersgroup, locks the field, asks the editor to init, fills the version and policy
         * lists, and opens Tools when the client has no policies yet.
         */
        @Override
        public void keyReleased(KeyEvent e) {

            String tf2 = tf.getText();
            try {
                if (tf2.length() > 0) {
                    Double.parseDouble(tf2);
                }
            } catch (NumberFormatException e1) {
                Toolkit.getDefaultToolkit().beep();
                tf.setText(tf2.substring(0, tf2.length() - 1));
            }
            System.out.println("myKeyAdapterClient: " + tf2);
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {

                Boolean flag = false;
                List<Object[]> resultList = jersey.getVector("Components.groupclient");
                Iterator<Object[]> it = resultList.iterator();

                while (it.hasNext()) {

                    Integer in = (Integer) it.next()[0];
                    if (in.equals(Integer.parseInt(tf2))) {
                        flag = true;
                        client = in;
                        users = Integer.parseInt(my.tfUsers.getText());
                        usersgroup = my.tfUsersgroup.getText();
                        tf.setEnabled(false);

                        my.addLookup("initAll");

                        showSource(true);
                        enableSource(true);
                        initVersion(my.Versionsource, true);
                        initPolicy(my.Policysource, true, 0);
                        if (my.Policysource.getItemCount() == 0) {
                            fireAction(my.bTools, "Tools");
                        }

                        // Gaps are reset to 1 (allowed), then arrType entries set 0:
                        // ToolsActionListener hides Tools, SearchActionListener hides Search,
                        // ToolsMenuBar hides both, individuallyRated hides the type label and
                        // Fleet. showTools and showPrimary read these gaps later.
                        my.bTools.setIconTextGap(1);
                        my.bSearch.setIconTextGap(1);
                        my.lbType.setIconTextGap(1);
                        my.bFleet.setIconTextGap(1);
                        my.bReorder.setIconTextGap(1);
                        my.bBody.setIconTextGap(1);
                        for (String st : arrType) {
                            if (st.equals("ToolsActionListener")) {
                                my.bTools.setIconTextGap(0);
                            } else if (st.equals("SearchActionListener")) {
                                my.bSearch.setIconTextGap(0);
                            } else if (st.equals("ToolsMenuBar")) {
                                my.bSearch.setIconTextGap(0);
                                my.bTools.setIconTextGap(0);
                            } else if (st.equals("individuallyRated")) {
                                my.lbType.setIconTextGap(0);
                                my.bFleet.setIconTextGap(0);
                            }
                        }
                        my.bTools.setVisible(i2b(my.bTools.getIconTextGap()));
                        my.bTools.setEnabled(i2b(my.bTools.getIconTextGap()));
                        my2.addov();
                        CustomerViewerTopComponent.refreshNode(new ArrayList<>()); // root
                        my2.requestActive();
                        my.tfPolicy.setEnabled(true);
                        break;
                    }
                }
                // An unknown code beeps and clears the field.
                if (!flag) {
                    Toolkit.getDefaultToolkit().beep();
                    tf.setText("");
                }

            }
        }
    }


    class myKeyAdapterPolicy extends KeyAdapter {

        JTextField tf;

        myKeyAdapterPolicy(JTextField st) {
            tf = st;
        }

        /**
         * A non-integer text is cleared. With a number, Use Policy is enabled, and Enter opens
         * that policy: loads its records, clears kept state, rebuilds the form through refreshNode
         * and selects its first row in the viewer. An empty field hides the source and record
         * controls. Every action button is then disabled, and shown only after an Enter.
         */
        @Override
        public void keyReleased(KeyEvent e) {
            String tf2 = tf.getText();
            try {
                if (tf2.length() > 0) {
                    Integer.parseInt(tf2);
                }
            } catch (NumberFormatException e1) {
                Toolkit.getDefaultToolkit().beep();
                tf.setText("");
                tf2 = "";
            }
            Boolean flag = false;
            if (tf2.length() > 0){
                my.bUsePolicy.setEnabled(true);

                if (e.getKeyCode() == KeyEvent.VK_ENTER) {

                    polnum = Integer.parseInt(tf2);
                    System.out.println("myKeyAdapterPolicy "+polnum);
                    initPolicyRecord(my.Record,polnum);
                    my.bPopulate.setVisible(false);

                    // Level 0 clears all kept series state, Limitall and Units included, before
                    // the new policy is built.
                    resetSeries(0);
                    showRecord(true);
                    enableRecord(true);
                    my2.addov();

                    // false makes refreshNode rebuild the form for this policy.
                    init1 = false;
                    refreshNode();
                    selectNode(false,false);
                    flag = true;
                }
            } else {
                my.bUsePolicy.setEnabled(false);
                showRecord(false);
                showSource(false);
            }
            my.tfRecord.setEnabled(flag);
            my.bNew.setEnabled(false);
            my.bCalc.setEnabled(false);
            my.bCalc.setVisible(false);
            my.bUpdate.setEnabled(false);
            my.bDelete.setEnabled(false);
            my.bPopulate.setEnabled(false);

            my.bNew.setVisible(flag);
            my.bUpdate.setVisible(flag);
            my.bDelete.setVisible(flag);
            my.bPopulate.setVisible(flag);
            my2.requestActive();
        }
    }


    /**
     * Publishes the policy's first Exposure to the editor lookup. On the first call after init1 is
     * cleared it also rebuilds the form and applies the freeze state from cellin: 1 and 4 freeze
     * fully, 2 partially, each with a warning, and anything else unfreezes.
     */
    void refreshNode() {

            List<Exposure> resultList = jersey.getQuery(Exposure.class, "Exposure.polnum","client", client,"polnum", polnum);

            my.addLookup(resultList.get(0));
            Exposure exp = resultList.get(0);

            if (!init1) {
                init1 = true;
                init2 = false;


                initOpen();
                initAll0();

                if (exp.getCellin() != null && (exp.getCellin() == 1 || exp.getCellin() == 4)) {
                    my.addLookup("Freeze");
                    if (exp.getCellin() == 1) {
                        JOptionPane.showMessageDialog(null, "Policy has been quoted and is not editable.", "Policy Quoted", JOptionPane.WARNING_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(null, "Policy has been bound and is not editable.", "Policy Bound", JOptionPane.WARNING_MESSAGE);
                    }
                } else if (exp.getCellin() != null && exp.getCellin() == 2) {
                    my.addLookup("Freeze");
                    my.addLookup("FreezePartial");
                    JOptionPane.showMessageDialog(null, "Policy has been quoted and is partially editable.", "Policy Quoted", JOptionPane.WARNING_MESSAGE);

                } else {
                      my.addLookup("Un-Freeze");
                }
            }

    }


    /**
     * Adds the "ap" token to the discount text, e.g. "" becomes "|ap|" and "|x|" becomes "|x|ap|";
     * any text already containing "ap" is left alone. Skipped while populating, so loaded text
     * stays as stored.
     */
    void addAP(){
        if (flagPopulate){
            return;
        }
        String str = my.Optionaldiscounttext.getText();

        if (str.indexOf("ap") == -1){
            if (str.isEmpty()){
                str = "|ap|";
            } else {
                str =str+"ap|";
            }
            my.Optionaldiscounttext.setText(str);
            // Toggling twice and then ticking makes the box's listeners run even when it was
            // already ticked.
            my.Optionaldiscount.setSelected(!my.Optionaldiscount.isSelected());
            my.Optionaldiscount.setSelected(!my.Optionaldiscount.isSelected());
            my.Optionaldiscount.setSelected(true);

        }
    }

    /**
     * Delay in milliseconds of the one-shot timers that let the progress display paint before the
     * next step.
     */
    Integer timerTime = 10;


    /**
     * Removes the "|ap|" token, e.g. "|x|ap|" becomes "|x|" and "|ap|" becomes "|", which is then
     * emptied; skipped while populating.
     */
    void removeAP() {
        if (flagPopulate) {
            return;
        }
        String str = my.Optionaldiscounttext.getText();
        if (str.indexOf("ap") > -1) {
            str = str.replaceAll("\\|ap\\|", "\\|");
            str = str.length() == 1 ? "" : str;
            my.Optionaldiscounttext.setText(str);
            // toggle twice so the checkbox listeners run again
            my.Optionaldiscount.setSelected(!my.Optionaldiscount.isSelected());
            my.Optionaldiscount.setSelected(!my.Optionaldiscount.isSelected());
        }
    }


    class PolicyListenerRadio implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            e.getActionCommand();
        }
    }


    class PolicyItemListener implements ItemListener {

        /**
         * AP excludes CL, CM and SP, and CM and SP exclude each other: ticking CL, CM or SP clears
         * AP and its discount token, ticking AP clears the three and adds the token. Each
         * setSelected here fires this listener again for that box. Then the coverage marks are
         * recomputed, and a complete form is repriced with its buttons enabled.
         */
        @Override
        public void itemStateChanged(ItemEvent e) {
            Object source = e.getItemSelectable();
            Boolean flagSelect = e.getStateChange() == ItemEvent.SELECTED;

            if ((source == my.Covcl) && my.Covcl.isSelected()) {
                my.Covap.setSelected(false);
                removeAP();
            }
            if ((source == my.Covcm) && my.Covcm.isSelected()) {
                my.Covap.setSelected(false);
                my.Covsp.setSelected(false);
                removeAP();
            }
            if ((source == my.Covsp) && my.Covsp.isSelected()) {
                my.Covap.setSelected(false);
                my.Covcm.setSelected(false);
                removeAP();
            }
            if ((source == my.Covap) && my.Covap.isSelected()) {
                my.Covcl.setSelected(false);
                my.Covsp.setSelected(false);
                my.Covcm.setSelected(false);
                addAP();
            }

            removeCB(checkBoxesSeries1());

            if (checkBoxes()) {
                minDedDesc(false);
                my.bUpdate.setEnabled(my.Record.getSelectedIndex() > -1);
                my.bNew.setEnabled(true);
                my.bCalc.setEnabled(true);
                my.bCalc.setVisible(true);
                my.bDelete.setEnabled(my.Record.getSelectedIndex() > -1);
                calc();
                fireAction(my.bDummy, "Dummy");
            } else {
                // An incomplete form clears and hides the optional sections, except while
                // populating, when their loaded state must stay.
                if (!flagPopulate) {
                    my.Optionalab.setSelected(false);
                    my.Optionaldiscount.setSelected(false);
                    my.Optionalendorse.setSelected(false);
                    my.Optionalsurcharge.setSelected(false);
                    my.Optionalab.setVisible(false);
                    my.Optionaldiscount.setVisible(false);
                    my.Optionalendorse.setVisible(false);
                    my.Optionalsurcharge.setVisible(false);
                }
                my.bUpdate.setEnabled(false);
                my.bNew.setEnabled(false);
                my.bCalc.setEnabled(false);
                my.bCalc.setVisible(false);
            }
        }
    }


    class ComboListener implements ActionListener {

        /**
         * Kept in a field so the timer callback below can fire the same combo again.
         */
        JComboBox cb;

        /**
         * Handles every series combo. Clss only refreshes the note and sets Ll1 from its Info
         * text. Split deductible and Price combos keep their partners in step. Province, Vehicle
         * and Limitall changes narrow the other list, reset dependent combos and rebuild series 2
         * once series 1 is complete. Afterwards a complete form is repriced, the action buttons
         * follow completeness, and Dr or Rg changes re-run the deductible rule.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Boolean flag = false;
            String cmd = e.getActionCommand();
            if (e.getSource() instanceof JComboBox) {
                cb = (JComboBox) e.getSource();
                System.out.println("ComboListener " + cb.getName());
                if (cmd.equals("Clss")) {
                    JComboBox cb = (JComboBox) e.getSource();
                    Combohelper ch = (Combohelper) cb.getSelectedItem();
                    String Info = ch.getDesc();
                    if (!Info.isEmpty()) {
                        minDedDesc(false);
                        populateComboBoxString("Ll1", Info);
                    }
                    return;
                }
                // Rg and Rgcl skip the structural branch; for them a ticked endorsement box is
                // toggled twice so its listeners recompute the endorsement.
                if (!cmd.equals("Rgcl") && !cmd.equals("Rg")) {
                    if (!cb.getName().equals("Province") && !cb.getName().equals("Vehicle") && !cb.getName().equals("Limitall")) {
                        splitdedflag = true;
                        if (cb.getName().equals("Splitded")) {
                            splitdedinit();
                            removeCB(true);
                        } else if (cb.getName().equals("Ddcl1")) {
                            splitdedcl1();
                        } else if (cb.getName().equals("Ddcm1")) {
                            splitdedcm1();
                        } else if (my.Splitded.getItemCount() > 0 && cb.getName().equals("Ddcl")) {
                            splitdedflag = false;
                            splitdedcl();
                        } else if (my.Splitded.getItemCount() > 0 && cb.getName().equals("Ddcm")) {
                            splitdedflag = false;
                            splitdedcm();
                        } else if (cb.getName().equals("Price")) {
                            rgChange(my.Price.isVisible() && my.Price.getSelectedIndex() > -1);
                        }
                    } else {
                        // Province, Vehicle and Limitall: Province and Vehicle each narrow the
                        // other's list, and Splitded and Note1 are emptied with their listeners
                        // removed before series 2 is rebuilt.
                        clearVehicleDescription();
                        if (cb.getName().equals("Province")) {
                            initVehicle(my.Vehicle, true);
                        } else if (cb.getName().equals("Vehicle")) {
                            initProvince(my.Province, true);
                        }
                        removeActionlistenersCombo(my.Splitded, false);
                        my.Splitded.removeAllItems();
                        removeActionlistenersCombo(my.Note1, false);
                        my.Note1.removeAllItems();
                        if (checkBoxesSeries1()) {
                            if (!progressBar.isVisible()) {
                                // show the progress bar first, then fire the action again to do the work
                                progressBar.setVisible(true);
                                my.lbHeadingsource.setVisible(true);
                                Timer timer = new Timer(timerTime, new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent ae) {
                                        System.out.println("Firing inside initTimer");
                                        // The second pass arrives with the bar visible and takes
                                        // the else branch; the command "Vehicle" only has to avoid
                                        // the Clss and Rg branches, since the source combo's name
                                        // decides what happens.
                                        fireAction(cb, "Vehicle");
                                    }
                                });
                                timer.setRepeats(false);
                                timer.start();
                            } else {
                                showPrimary();
                                showTextFieldLabels();
                                showSource(true);
                                enableSource(true);
                                showRecord(true);
                                enableRecord(true);
                                // Level 2 keeps Limitall and Units but clears the optional keep
                                // flags, which initAll(2) then sets again.
                                resetSeries(2);
                                initAll(2);
                                boo44 = !flagPopulate;
                                splitdedinit0();
                                removeCB(true);
                                progressBar.setVisible(false);
                                my.lbHeadingsource.setVisible(false);
                            }
                        } else {
                            // Series 1 incomplete: reset everything and show only the primary
                            // controls.
                            initOpen();
                            showPrimary();
                            showTextFieldLabels();
                            showSource(true);
                            enableSource(true);
                            showRecord(true);
                            enableRecord(true);
                        }
                    }
                } else if ((flag = checkBoxes()) && my.Optionalendorse.isSelected()) {
                    // toggle twice so the checkbox listeners run again
                    my.Optionalendorse.setSelected(!my.Optionalendorse.isSelected());
                    my.Optionalendorse.setSelected(!my.Optionalendorse.isSelected());
                }
                // AP coverage ticks the discount section automatically, except while populating.
                if ((flag = checkBoxes())) {
                    if (!flagPopulate && my.Covap.isSelected()) {
                        my.Optionaldiscount.setSelected(true);
                    }
                    calc();
                    fireAction(my.bDummy, "Dummy");
                }
                my.bNew.setEnabled(flag);
                my.bCalc.setEnabled(flag);
                my.bCalc.setVisible(flag);
                my.bUpdate.setEnabled(flag && my.Record.getSelectedIndex() > -1);
                // Of the non-Rg combos only Dr re-runs the deductible rule; Rg combos without a
                // fixed "Label" caption re-run it too, and a Ctrl+left-click selection on them
                // also clears the vehicle description.
                if (!cb.getName().startsWith("Rg")) {
                    if (cb.getName().equals("Dr")) {
                        fireAction(my.bMinDed, "minDed");
                    }
                } else if (cb.getClientProperty("Label") == null) {
                    System.out.println("e.getModifiers() " + e.getModifiers());
                    if (e.getModifiers() == (ActionEvent.CTRL_MASK | InputEvent.BUTTON1_MASK)) {
                        clearVehicleDescription();
                    }
                    fireAction(my.bMinDed, "minDed");
                }
            }
        }
    }


    /**
     * Moves forward from the current selection to the first item whose display parses to at least
     * min, e.g. selected 500 among 250, 500, 1000, 2500 with min 1000 selects 1000. It does not
     * move backward, skips non-numeric items, and does nothing when the combo is hidden or
     * disabled or min is 0.
     */
    void minDed(JComboBox cb, Integer min) {
        if (cb.isVisible() && cb.isEnabled() && (min > 0)) {
            for (int i = cb.getSelectedIndex(); i < cb.getItemCount(); i++) {
                if (i != -1) {
                    Combohelper ch = (Combohelper) cb.getItemAt(i);
                    try {
                        Integer display = Integer.parseInt(ch.getDisplay());
                        if (display >= min) {
                            cb.setSelectedIndex(i);
                            return;
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
    }


    /**
     * Forgets the saved description properties and blanks the description fields, the note label
     * and the Rg tooltips; the Reorder button text is also reset.
     */
    public void clearVehicleDescription() {
        my.putClientProperty("make", null);
        my.putClientProperty("modelyear", null);
        my.putClientProperty("bodytype", null);
        my.putClientProperty("vin", null);
        my.putClientProperty("newcost", null);
        my.putClientProperty("code", null);
        String desc = "";
        my.Rgab.setToolTipText(desc);
        my.Rgcl.setToolTipText(desc);
        my.Rgcm.setToolTipText(desc);
        my.Rgdc.setToolTipText(desc);
        my.Rg.setToolTipText(desc);
        my.lbMake.setEnabled(false);
        my.lbMake.setVisible(false);
        my.lbMake.setToolTipText(desc);
        my.modelyear.setText("");
        my.make.setText("");
        my.bodytype.setText("");
        my.vin.setText("");
        my.newcost.setText("");
        my.weight.setText("");
        my.code.setText("");
        my.bReorder.setText("Re-Order");

    }


    /**
     * Shows and enables the seven description fields with their labels, then copies each saved
     * property back into its field; a field without a saved property keeps its text.
     */
    public void transferVehicleDescription() {
        my.modelyear.setVisible(true);
        my.make.setVisible(true);
        my.bodytype.setVisible(true);
        my.vin.setVisible(true);
        my.newcost.setVisible(true);
        my.weight.setVisible(true);
        my.code.setVisible(true);
        my.lbmodelyear.setVisible(true);
        my.lbmake.setVisible(true);
        my.lbbodytype.setVisible(true);
        my.lbvin.setVisible(true);
        my.lbnewcost.setVisible(true);
        my.lbweight.setVisible(true);
        my.lbcode.setVisible(true);

        my.modelyear.setEnabled(true);
        my.make.setEnabled(true);
        my.bodytype.setEnabled(true);
        my.vin.setEnabled(true);
        my.newcost.setEnabled(true);
        my.weight.setEnabled(true);
        my.code.setEnabled(true);
        my.lbmodelyear.setEnabled(true);
        my.lbmake.setEnabled(true);
        my.lbbodytype.setEnabled(true);
        my.lbvin.setEnabled(true);
        my.lbnewcost.setEnabled(true);
        my.lbweight.setEnabled(true);
        my.lbcode.setEnabled(true);


        if (my.getClientProperty("modelyear") != null) {
            my.modelyear.setText((String) my.getClientProperty("modelyear"));
        }
        if (my.getClientProperty("make") != null) {
            my.make.setText((String) my.getClientProperty("make"));
        }
        if (my.getClientProperty("bodytype") != null) {
            my.bodytype.setText((String) my.getClientProperty("bodytype"));
        }
        if (my.getClientProperty("vin") != null) {
            my.vin.setText((String) my.getClientProperty("vin"));
        }
        if (my.getClientProperty("newcost") != null) {
            my.newcost.setText((String) my.getClientProperty("newcost"));
        }
        if (my.getClientProperty("weight") != null) {
            my.weight.setText((String) my.getClientProperty("weight"));
        }
        if (my.getClientProperty("code") != null) {
            my.code.setText((String) my.getClientProperty("code"));
        }
    }


    /**
     * Parses policy Description ":k1:v1:k2:v2..." and takes the first value for each of the seven
     * description keys, turning '=' back into ':', e.g. ":make:XYZ:vin:1A=2" gives make "XYZ" and
     * vin "1A:2". A key that is absent leaves its property null.
     */
    void loadVehicleDescription() {
        String[] prop3 = {"make", "modelyear", "bodytype", "newcost", "vin", "weight", "code"};
        String[] lineSplit = {};

        if (getString(policy, "Description").length() > 0) {
            String str = getString(policy, "Description");
            // A negative limit keeps trailing empty parts, so keys and values stay paired.
            lineSplit = str.substring(1).split(":", -99);
        }
        for (int i = 0; i < prop3.length; i++) {
            my.putClientProperty(prop3[i], null);
            for (int j = 1; j < lineSplit.length; j += 2) {
                if (lineSplit[j - 1].equals(prop3[i])) {
                    my.putClientProperty(prop3[i], lineSplit[j].replaceAll("\\=", ":"));
                    break;
                }
            }

        }
        String desc = "";
        if (my.getClientProperty("modelyear") != null) {
            desc = my.getClientProperty("modelyear") + " ";
        }
        if (my.getClientProperty("make") != null) {
            desc += my.getClientProperty("make") + " ";
        }
        if (my.getClientProperty("bodytype") != null) {
            desc += my.getClientProperty("bodytype") + " ";
        }
        if (my.getClientProperty("vin") != null) {
            desc = desc + "VIN " + my.getClientProperty("vin") + " ";
        }
        if (my.getClientProperty("newcost") != null) {
            desc = desc + "CSV " + my.getClientProperty("newcost") + " ";
        }
        if (my.getClientProperty("weight") != null) {
            desc = desc + "GWT " + my.getClientProperty("weight") + " ";
        }
        if (my.getClientProperty("code") != null) {
            desc = desc + "code " + my.getClientProperty("code") + " ";
        }

        // The assembled text serves only as a test: any found part makes the Rg tooltips show the
        // fixed clearing hint.
        if (desc.length() > 0) {
            desc = "Click CTRL+RG to Clear Vehicle Description";
        }
        my.Rgab.setToolTipText(desc);
        my.Rgcl.setToolTipText(desc);
        my.Rgcm.setToolTipText(desc);
        my.Rgdc.setToolTipText(desc);
        my.Rg.setToolTipText(desc);
        minDedDesc(false);
        transferVehicleDescription();
    }


    /**
     * Wraps long tooltip text into HTML lines.
     */
    public static class MultiLineTooltips {

        /**
         * Default line length used by the one-argument splitToolTip.
         */
        private static int DIALOG_TOOLTIP_MAX_SIZE = 1000;
        private static final int SPACE_BUFFER = 10;

        public static String splitToolTip(String tip) {
            return splitToolTip(tip, DIALOG_TOOLTIP_MAX_SIZE);
        }

        /**
         * Text of at most length + 10 characters, or null, is returned unchanged. Otherwise the
         * first line breaks at the last space within the first length + 10 characters when that
         * space is at or past length, else exactly at length; later lines are hard cuts of length
         * characters. E.g. length 10 and a 32-character tip whose first space is at index 11 give
         * lines of 11, 10, 10 and 1 characters, the second starting with that space.
         */
        public static String splitToolTip(String tip, int length) {
            if (tip == null || tip.length() <= length + SPACE_BUFFER) {
                return tip;
            }

            List<String> parts = new ArrayList<>();
            int maxLength = 0;

            String overLong = tip.substring(0, length + SPACE_BUFFER);
            int lastSpace;
            lastSpace = overLong.lastIndexOf(' ');

            if (lastSpace >= length) {
                parts.add(tip.substring(0, lastSpace));
                maxLength = lastSpace;
            } else {
                parts.add(tip.substring(0, length));
                maxLength = length;
            }

            while (maxLength < tip.length()) {

                if ((maxLength + length) >= tip.length()) {
                    parts.add(tip.substring(maxLength));
                    break;
                }

                parts.add(tip.substring(maxLength, maxLength + length));

                maxLength += length;

            }

            // Lines are joined with <br> inside <html>, which Swing renders as a multi-line
            // tooltip.
            StringBuilder sb = new StringBuilder("<html>");

            for (int i = 0; i < parts.size() - 1; i++) {
                sb.append(parts.get(i) + "<br>");
            }

            sb.append(parts.get(parts.size() - 1));

            sb.append("</html>");

            return sb.toString();

        }
    }


    /**
     * When Splitded has items and is shown, hides the single and split deductible combos, then
     * re-selects Ddcl and Ddcm at their current indexes so their listeners bring Splitded and the
     * split lists in line.
     */
    void splitdedinit0() {
        if ((my.Splitded.getItemCount() > 0) && my.Splitded.isVisible()) {
            my.Splitded.setEnabled(true);
            my.lbSplitded.setEnabled(true);
            my.Ddcl.setVisible(false);
            my.Ddcm.setVisible(false);
            my.lbDdcl.setVisible(false);
            my.lbDdcm.setVisible(false);
            my.Ddcl1.setVisible(false);
            my.Ddcm1.setVisible(false);
            my.Ddcl1.setEnabled(true);
            my.Ddcm1.setEnabled(true);
            Integer cl = my.Ddcl.getSelectedIndex();
            Integer cm = my.Ddcm.getSelectedIndex();
            my.Ddcl.setSelectedIndex(cl);
            my.Ddcm.setSelectedIndex(cm);
        }
    }


    /**
     * Rebuilds Ddcl1 and Ddcm1 from the Ddcl and Ddcm items whose desc matches the chosen Splitded
     * item, with their listeners removed during the fill, then shows them without a selection.
     */
    void splitdedinit() {

        removeActionlistenersCombo(my.Ddcl1, false);
        removeActionlistenersCombo(my.Ddcm1, false);

        Combohelper ch = (Combohelper) my.Splitded.getSelectedItem();
        my.Ddcl1.removeAllItems();
        for (int i = 0; i < my.Ddcl.getItemCount(); i++) {
            Combohelper ch2;
            if (ch.getDesc().equals((ch2 = (Combohelper) my.Ddcl.getItemAt(i)).getDesc())) {
                // The same helper objects sit in both combos, which the equals lookups in
                // splitdedcl and splitdedcl1 rely on.
                my.Ddcl1.addItem(ch2);
            }
        }

        my.Ddcm1.removeAllItems();
        for (int i = 0; i < my.Ddcm.getItemCount(); i++) {
            Combohelper ch2;
            if (ch.getDesc().equals((ch2 = (Combohelper) my.Ddcm.getItemAt(i)).getDesc())) {
                my.Ddcm1.addItem(ch2);
            }
        }

        removeActionlistenersCombo(my.Ddcl1, true);
        removeActionlistenersCombo(my.Ddcm1, true);

        my.Ddcl1.setEnabled(true);
        my.Ddcl1.setVisible(true);
        my.lbDdcl1.setVisible(true);
        my.lbDdcl1.setEnabled(true);
        my.lbDdcl.setVisible(false);
        my.Ddcl1.setSelectedIndex(-1);
        my.Ddcm1.setEnabled(true);
        my.Ddcm1.setVisible(true);
        my.lbDdcm1.setVisible(true);
        my.lbDdcm1.setEnabled(true);
        my.lbDdcm.setVisible(false);
        my.Ddcm1.setSelectedIndex(-1);
        // When splitdedflag is still set, the main Ddcl and Ddcm are cleared as well.
        if (splitdedflag) {
            splitdedflag = false;
            my.Ddcl.setSelectedIndex(-1);
            my.Ddcm.setSelectedIndex(-1);
        }
    }


    /**
     * Keeps the three in step from Ddcl: moves Splitded to the group with the chosen deductible's
     * desc when it is a different item, clearing Ddcm, then selects the same object in Ddcl1.
     */
    void splitdedcl() {
        if (my.Ddcl.getSelectedIndex() > -1) {
            Integer curr = my.Splitded.getSelectedIndex();
            Combohelper ch = (Combohelper) my.Ddcl.getSelectedItem();
            for (int i = 0; i < my.Splitded.getItemCount(); i++) {
                if (ch.getDesc().equals(((Combohelper) my.Splitded.getItemAt(i)).getDesc()) && curr != i) {
                    my.Splitded.setSelectedIndex(i);
                    my.Ddcm.setSelectedIndex(-1);
                    break;
                }
            }
            for (int i = 0; i < my.Ddcl1.getItemCount(); i++) {
                if (ch.equals(my.Ddcl1.getItemAt(i))) {
                    my.Ddcl1.setSelectedIndex(i);
                    break;
                }
            }
        }
    }


    /**
     * Same as splitdedcl for the CM pair, clearing Ddcl instead.
     */
    void splitdedcm() {
        if (my.Ddcm.getSelectedIndex() > -1) {
            Integer curr = my.Splitded.getSelectedIndex();
            Combohelper ch = (Combohelper) my.Ddcm.getSelectedItem();
            for (int i = 0; i < my.Splitded.getItemCount(); i++) {
                if (ch.getDesc().equals(((Combohelper) my.Splitded.getItemAt(i)).getDesc()) && curr != i) {
                    my.Splitded.setSelectedIndex(i);
                    my.Ddcl.setSelectedIndex(-1);
                    break;
                }
            }
            for (int i = 0; i < my.Ddcm1.getItemCount(); i++) {
                System.out.println("splitdedcm " + ch.getCode());
                if (ch.equals(my.Ddcm1.getItemAt(i))) {
                    my.Ddcm1.setSelectedIndex(i);
                    break;
                }
            }
        }
    }


    /**
     * Reverse direction: a pick in Ddcl1 selects the same object in Ddcl.
     */
    void splitdedcl1() {
        if (my.Ddcl1.getSelectedIndex() > -1) {
            Combohelper ch = (Combohelper) my.Ddcl1.getSelectedItem();
            for (int i = 0; i < my.Ddcl.getItemCount(); i++) {
                if (ch.equals(my.Ddcl.getItemAt(i))) {
                    my.Ddcl.setSelectedIndex(i);
                    break;
                }
            }
        }
    }


    /**
     * Reverse direction for CM: a pick in Ddcm1 selects the same object in Ddcm.
     */
    void splitdedcm1() {
        if (my.Ddcm1.getSelectedIndex() > -1) {
            Combohelper ch = (Combohelper) my.Ddcm1.getSelectedItem();
            for (int i = 0; i < my.Ddcm.getItemCount(); i++) {
                if (ch.equals(my.Ddcm.getItemAt(i))) {
                    my.Ddcm.setSelectedIndex(i);
                    break;
                }
            }
        }
    }

    /**
     * Step of the populate state machine in TimerListener; 99 sends it to the finishing default
     * branch.
     */
    Integer timerPart = 0;

    /**
     * True while a stepwise populate runs: later Populate ticks continue the steps instead of
     * starting again, and minDedDesc stops moving deductibles.
     */
    Boolean mTimer = false;


    class ToolsListener implements ActionListener {

        /**
         * Tools, Search, ShowCalc and ShowBody are passed to the editor's lookup; About recreates
         * the About frame; Fleet opens the "Fleet Premiums" action after confirmation; minDed
         * re-runs the deductible rule; Dummy is the refresh run after every repricing.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();

            if (cmd.equals("Tools")) {
                my.addLookup(cmd);
                my.addLookup("ShowCalcClose");
            } else if (cmd.equals("Search")) {
                my.addLookup(cmd);
            } else if (cmd.equals("ShowCalc")) {
                my.addLookup(cmd);
            } else if (cmd.equals("ShowBody")) {
                my.addLookup(cmd);
            } else if (cmd.equals("About")) {
                if (about != null) {
                    about.dispose();
                }
                about = new About();
                about.creatForm();
            } else if (cmd.equals("Fleet")) {
                if (JOptionPane.showConfirmDialog(null, "Do you really want to show Fleet tab?", "Show Fleet", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    String actionpath = "Actions/Window";
                    String title = "Fleet Premiums";
                    my.clickAction(title, actionpath);
                }
            } else if (cmd.equals("minDed")) {
                minDedDesc(true);
            } else if (cmd.equals("Dummy")) {
                Boolean flag;

                // "Series3" is false while the refresh runs and true only after a complete pass;
                // an incomplete form leaves it false.
                my.putClientProperty("Series3", false);
                my.jPanel3.setVisible(false);
                flag = checkBoxes() || flagPopulate;

                if (flag) {
                    my.jPanel3.setVisible(true);

                    // Only sections whose keep flag is Boolean true are shown.
                    my.Optionalab.setVisible(flag && my.Optionalab.getClientProperty("keep") != null && (Boolean) my.Optionalab.getClientProperty("keep"));
                    my.Optionaldiscount.setVisible(flag && my.Optionaldiscount.getClientProperty("keep") != null && (Boolean) my.Optionaldiscount.getClientProperty("keep"));
                    my.Optionalendorse.setVisible(flag && my.Optionalendorse.getClientProperty("keep") != null && (Boolean) my.Optionalendorse.getClientProperty("keep"));
                    my.Optionalsurcharge.setVisible(flag && my.Optionalsurcharge.getClientProperty("keep") != null && (Boolean) my.Optionalsurcharge.getClientProperty("keep"));

                    my.bNew.setEnabled(flag);
                    my.bCalc.setEnabled(flag);
                    my.bCalc.setVisible(flag);

                    if (my.Optionalab.isSelected() && my.Optionalab.isVisible()) {
                        // toggle to make the AB listeners recalculate
                        my.Optionalab.setSelected(false);
                        my.Optionalab.setSelected(true);
                    } else {
                        my.Optionalabtext.setText("");
                        my.Optionalabprm.setText("");
                    }

                    if (my.Optionaldiscount.isSelected() && my.Optionaldiscount.isVisible()) {
                        // An empty command makes fireAction use each button's own action command.
                        fireAction(my.Discountcalc, "");
                    }
                    if (my.Optionalendorse.isSelected() && my.Optionalendorse.isVisible()) {
                        fireAction(my.Endorsecalc, "");
                    } else {
                        // With no endorsement ticked, the pending default from a series 2 rebuild
                        // is applied once.
                        if (boo44) {
                            boo44 = false;
                            default44();
                        }
                    }
                    if (my.Optionalsurcharge.isSelected() && my.Optionalsurcharge.isVisible()) {
                        fireAction(my.Surchargecalc, "");
                    }
                    // Update needs a record number typed and a record selected.
                    Boolean flag11 = my.tfRecord.getText().length() > 0 ? flag : false;
                    my.bUpdate.setEnabled(flag11 && my.Record.getSelectedIndex() > -1);

                    // Note1 is rebuilt here for every client except 32.
                    if (client != 32) {
                        enableNote(my.Note1.getItemCount() > 0 && my.Clss.getSelectedIndex() > -1 && my.Clss.getItemCount() > 1 );
                    }

                    // Outside populating, additional premiums are totalled and the editor's views
                    // are told to refresh.
                    if (!flagPopulate) {
                        additionalPremium();
                        my.addLookup("ShowCalcUpdate");
                        my.addLookup("ShowBodyUpdate");
                    }
                    my.putClientProperty("Series3", true);
                }
            }
        }
    }


    /**
     * Builds the deductible note shown in lbMake and, when boo is true and no populate timer runs,
     * raises Ddcl and Ddcm to their minimums: Dr 0 asks 2500; cost of 100000 or more asks 5000 for
     * both; else Rg of 20 or more asks 1000. Without that cost, Rgcl or Rgcm of 50 or more set
     * 1000 and of 45 or more 500 for that deductible. E.g. Rg 22 and Rgcm 47 give CL 1000 and CM
     * 500, and minDed never lowers a selection.
     */
    void minDedDesc(Boolean boo) {
        String str = "";
        if (my.Dr.isVisible() && my.Rg.isVisible() && my.Dr.getSelectedIndex() > -1) {
            Combohelper ch = (Combohelper) my.Dr.getSelectedItem();
            try {
                Integer display = Integer.parseInt(ch.getDisplay());
                if (display == 0) {
                    str += "DR=0, Min CL CM ded of 2500. ";
                    if (boo && !mTimer) {
                        minDed(my.Ddcl, 2500);
                        minDed(my.Ddcm, 2500);
                    }
                }
            } catch (NumberFormatException e) {
            }
        }

        Integer RG = 0;
        Integer RGCL = 0;
        Integer RGCM = 0;

        if (my.Rg.getSelectedIndex() > -1 && my.Rg.isVisible()) {
            Combohelper ch = (Combohelper) my.Rg.getSelectedItem();
            try {
                RG = Integer.parseInt(ch.getDisplay());
            } catch (NumberFormatException e) {
            }
        }

        if (my.Rgcl.getSelectedIndex() > -1 && my.Rgcl.isVisible()) {
            Combohelper ch = (Combohelper) my.Rgcl.getSelectedItem();
            try {
                RGCL = Integer.parseInt(ch.getDisplay());
            } catch (NumberFormatException e) {
            }
        }

        if (my.Rgcm.getSelectedIndex() > -1 && my.Rgcm.isVisible()) {
            Combohelper ch = (Combohelper) my.Rgcm.getSelectedItem();
            try {
                RGCM = Integer.parseInt(ch.getDisplay());
            } catch (NumberFormatException e) {
            }
        }

        // The "newcost" property holds digits only (set by anychange); a non-number leaves bCost
        // false.
        String newcost = (String) my.getClientProperty("newcost");
        Boolean bCost = false;
        try {
            bCost = (newcost == null || newcost.isEmpty() ? false : (Integer.parseInt(newcost) >= 100000));
        } catch (NumberFormatException e) {
        }

        //min deduct
        Integer minDedcl = 0;
        Integer minDedcm = 0;

        if (bCost) {
            //100k
            minDedcl = 5000;
            minDedcm = 5000;
            str += "Cost>=100k, min CL CM ded " + minDedcl + ". ";
        } else if (RG >= 20) {
            minDedcl = 1000;
            minDedcm = 1000;
            str += "RG>=20, min CL CM ded " + minDedcl + ". ";
        }

        if (RGCL >= 50 && !bCost) {
            minDedcl = 1000;
            str += "CL RG>=50, min CL ded " + minDedcl + ". ";
        } else if (RGCL >= 45 && !bCost) {
            minDedcl = 500;
            str += "CL RG>=45, min CL ded " + minDedcl + ". ";
        }

        if (boo && !mTimer) {
            minDed(my.Ddcl, minDedcl);
        }

        if (RGCM >= 50 && !bCost) {
            minDedcm = 1000;
            str += "CM RG>50, min CM ded " + minDedcm + ". ";
        } else if (RGCM >= 45 && !bCost) {
            minDedcm = 500;
            str += "CM RG>45, min CM ded " + minDedcm + ". ";
        }

        if (boo && !mTimer) {
            minDed(my.Ddcm, minDedcm);
        }

        // a description
        if (my.Clss.isVisible() && my.Clss.getSelectedIndex() > -1) {
            // A class with an Info text adds the Ll1 caption and that text to the note.
            Combohelper ch = (Combohelper) my.Clss.getSelectedItem();
            if (!ch.getDesc().isEmpty()) {
                str += my.lbLl1.getText() + " " + ch.getDesc() + ". ";
            }
            // For client 32 with Br shown, class codes 11 to 13 add a note and, outside populate
            // timer runs, select a fixed Br entry by its text.
            if (client == 32 && my.Br.isVisible() && (ch.getCode() == 11 || ch.getCode() == 12 || ch.getCode() == 13)) {
                str += "Class 61-63 use RT 01. ";
                if (!mTimer) {
                    populateComboBoxString("Br", "01  - METROPOLITAN TORONTO DISTRICT ");
                }
            }
        }

        if (my.Covap.isSelected()) {
            str += "AP Disc. ";
        }

        // The note label is shown even when empty.
        my.lbMake.setText(str.trim());
        my.lbMake.setEnabled(true);
        my.lbMake.setVisible(true);
    }


    /**
     * Reads the policy limit (Limitall, else Ll) as a whole-dollar currency amount, e.g.
     * "$1,000,000" gives 1000000, and takes the first series 3 "Endorse" row whose display
     * contains "44R" and that number: its description fills the endorsement text and ticks the
     * box. No match clears the text and premium; no selection or unparsable text changes nothing.
     */
    void default44() {
        String limit = "";

        if (my.Limitall.getSelectedIndex() > -1) {
            limit = my.Limitall.getSelectedItem().toString();
        } else if (my.Ll.getSelectedIndex() > -1) {
            limit = my.Ll.getSelectedItem().toString();
        } else {
            return;
        }

        NumberFormat formatnum = NumberFormat.getCurrencyInstance();
        formatnum.setMaximumFractionDigits(0);
        formatnum.setMinimumFractionDigits(0);
        Long cost = 0L;
        try {
            cost = (Long) formatnum.parse(limit);
        } catch (ParseException ex) {
            return;
        }
        limit = cost.toString();

        List<Components> resultList;
        resultList = jersey.getQuery(Components.class, "Components.series.province.vehicle.name.all", "client", client, "version", getSubversion(), "province", province, "vehicle", vehicle, "series", 3, "name", "Endorse");

        String desc;
        Boolean boo = true;

        for (Components c : resultList) {
            desc = c.getDisplay();
            if (desc.indexOf("44R") > -1 && desc.indexOf(limit) > -1) {
                my.Optionalendorsetext.setText(c.getDescription());
                my.Optionalendorse.setSelected(true);
                boo = false;
                break;
            }
        }

        if (boo) {
            my.Optionalendorsetext.setText("");
            my.Optionalendorseprm.setText("");
        }
    }


    /**
     * Queues processFleetDetails for the current client, policy, version and group on a
     * SwingWorker thread with its own Jersey; returns at once and does nothing when flag is false
     * or no policy is open.
     */
    void updateModifier(boolean flag) {
        if (!flag || polnum == null) {
            return;
        }
        SwingWorker sw1 = new SwingWorker<Void, Void>() {
            @Override
            public Void doInBackground() {

                // The group is the part before the first ':', or "" when usersgroup has no ':'.
                String[] usersgroup1 = usersgroup.split(":", -99);
                String group = usersgroup1.length > 1 ? usersgroup1[0] : "";
                System.out.println("Combo: polnum: " + polnum + " version: " + versionnumber + " PU:" + PU);
                Jersey jersey = new Jersey();
                jersey.processFleetDetails(client, polnum, versionnumber, PU, group);
                return null;
            }

            @Override
            public void done() {

            }
        };
        sw1.execute();
    }


    /**
     * Reads a number from the Price item's desc and selects, in each of Rg, Rgcl and Rgdc with a
     * real choice, the item with the largest number not above it; e.g. 17 among 10, 15, 20 selects
     * 15. Items of 0 or less are never chosen, and no qualifying item clears the selection. Item
     * texts must parse as integers.
     */
    void rgChange(Boolean flag) {
        if (!flag) {
            return;
        }
        Combohelper ch = (Combohelper) my.Price.getSelectedItem();
        Integer rgSource = Integer.parseInt(ch.getDesc());
        if (my.Rg.getItemCount() > 1) {
            Integer rgTarget;
            Integer rgSelected = 0;
            Integer rgSelectedIndx = -1;

            for (int i = 0; i < my.Rg.getItemCount(); i++) {
                Combohelper ch2 = (Combohelper) my.Rg.getItemAt(i);
                rgTarget = Integer.parseInt(ch2.toString());

                if (rgSource >= rgTarget && rgTarget > rgSelected) {
                    rgSelected = rgTarget;
                    rgSelectedIndx = i;
                }
            }
            my.Rg.setSelectedIndex(rgSelectedIndx);
        }
        if (my.Rgcl.getItemCount() > 1) {
            Integer rgTarget;
            Integer rgSelected = 0;
            Integer rgSelectedIndx = -1;
            for (int i = 0; i < my.Rgcl.getItemCount(); i++) {
                Combohelper ch2 = (Combohelper) my.Rgcl.getItemAt(i);
                rgTarget = Integer.parseInt(ch2.toString());
                if (rgSource >= rgTarget && rgTarget > rgSelected) {
                    rgSelected = rgTarget;
                    rgSelectedIndx = i;
                }
            }
            my.Rgcl.setSelectedIndex(rgSelectedIndx);
        }
        if (my.Rgdc.getItemCount() > 1) {
            Integer rgTarget;
            Integer rgSelected = 0;
            Integer rgSelectedIndx = -1;
            for (int i = 0; i < my.Rgdc.getItemCount(); i++) {
                Combohelper ch2 = (Combohelper) my.Rgdc.getItemAt(i);
                rgTarget = Integer.parseInt(ch2.toString());
                if (rgSource >= rgTarget && rgTarget > rgSelected) {
                    rgSelected = rgTarget;
                    rgSelectedIndx = i;
                }
            }
            my.Rgdc.setSelectedIndex(rgSelectedIndx);
        }
    }

 // rgChange

    void enableNote(Boolean flag) {
        // Note1 follows flag even when the refill below is skipped.
        my.Note1.setVisible(flag);
        my.lbNote1.setVisible(flag);
        my.Note1.setEnabled(flag);
        my.lbNote1.setEnabled(flag);

        if (!flag) {
            return;
        }

        Integer clssRequired;

        Combohelper ch = (Combohelper) my.Clss.getSelectedItem();
        if (ch != null) {
            clssRequired = ch.getCode();
        } else {
            return;
        }

        // The earlier selection is kept so it can be restored if an equal note remains.
        ch = (Combohelper) my.Note1.getSelectedItem();
        removeActionlistenersCombo(my.Note1, false);
        my.Note1.removeAllItems();

        // keep only the notes that belong to the selected class
        for (int i = 0; i < my.Note2.getItemCount(); i++) {
            Combohelper ch2 = (Combohelper) my.Note2.getItemAt(i);
            // Note2 is the full list: its desc holds the class code each note belongs to, and only
            // notes of the selected class are copied into Note1.
            Integer clss = Integer.parseInt(ch2.getDesc());
            if (clss.equals(clssRequired)) {
                ch2 = new Combohelper(ch2.getCode(), ch2.getDisplay(), ch2.getDesc(), false);
                my.Note1.addItem(ch2);
            }
        }

        //set index
        for (int i = 0; i < my.Note1.getItemCount(); i++) {
            Combohelper ch2 = (Combohelper) my.Note1.getItemAt(i);
            if (ch != null && ch.equals(ch2)) {
                my.Note1.setSelectedIndex(i);
                break;
            }
        }
        // Listeners were off during the refill, so rebuilding Note1 fired nothing.
        removeActionlistenersCombo(my.Note1, true);
    }

    // enablenote

    void fireAction(JButton cb, String str) {
        // Calls each action listener directly with a synthetic event carrying the given command,
        // or the button's own command when str is empty; the listeners run synchronously on the
        // caller's thread, so their changes are visible on return.
        str = str.length() == 0 ? cb.getActionCommand() : str;
        ActionListener[] cbActions = cb.getActionListeners();
        for (int i = 0; i < cbActions.length; i++) {
            cb.getActionListeners()[i].actionPerformed(new ActionEvent(cb, 0, str));
        }
    }


    void fireAction(JComboBox cb, String str) {
        // Combo version of the same direct dispatch.
        str = str.length() == 0 ? cb.getActionCommand() : str;
        ActionListener[] cbActions = cb.getActionListeners();
        for (int i = 0; i < cbActions.length; i++) {
            cb.getActionListeners()[i].actionPerformed(new ActionEvent(cb, 0, str));
        }
    }


    class VersionListener implements ActionListener {
        /**
         * Kept in fields so the deferred runnable can read them.
         */
        String cmd;
        JComboBox cb;

        /**
         * Serves Policysource, Versionsource and Record. The progress display is shown right away
         * and the work deferred with invokeLater so it can paint first. Policysource: take the
         * lock or report its holder, set version and policy number, then open the policy through a
         * synthetic Enter in tfPolicy. Versionsource: rebuild the policy list for that version.
         * Record: copy the record number to tfRecord and enable its buttons.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            cmd = e.getActionCommand();
            if (e.getSource() instanceof JComboBox) {
                cb = (JComboBox) e.getSource();
                if (cmd.equals("Policysource")) {
                    progressBar.setVisible(true);
                    my.lbHeadingsource.setVisible(true);
                    if (cb.getSelectedIndex() > -1) {
                        prog.setVisible(true);
                        prog.setAlwaysOnTop(true);
                    }
                }
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (cmd.equals("Policysource") && cb.getSelectedIndex() > -1) {
                            chpolicy = (Combohelper) cb.getSelectedItem();
                            // true means the policy could not be taken (another user holds a fresh
                            // lock, or no Exposure row matched): the choice is undone by going
                            // back to All, and the holder is reported.
                            if (lockPolicy(cb)) {
                                progressBar.setVisible(false);
                                my.lbHeadingsource.setVisible(false);
                                // Versionsource index 0 is "All".
                                my.Versionsource.setSelectedIndex(0);
                                prog.setVisible(false);
                                getUserID();
                                timerPart = 99;
                                flagPopulate = false;
                                return;
                            }
                            Integer pol = chpolicy.getCode();
                            // The item's Version link is parsed as the policy's version.
                            Integer in = Integer.parseInt(chpolicy.getlink("Version"));
                            Combohelper ch1 = new Combohelper(in, in + "", false);
                            versionnumber = in;
                            policynumber = chpolicy.getlink("Policynumber");
                            endorseobj.setVersion(PU, client, versionnumber);
                            // Selecting the version fires VersionListener for Versionsource, whose
                            // deferred branch relists this version's policies and re-selects
                            // chpolicy with listeners off.
                            my.Versionsource.setSelectedItem(ch1);

                            // The format string is handed to the editor's lookup last, after the
                            // policy has been opened.
                            String hold = setFormfleet();
                            // simulate Enter in the hidden policy field to load the policy
                            my.tfPolicy.setText(pol.toString());
                            my.tfPolicy.setVisible(true);
                            my.tfPolicy.requestFocus();
                            my.tfPolicy.dispatchEvent(new KeyEvent(my.tfPolicy, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, 'H'));
                            my.tfPolicy.setVisible(false);

                            my.Province.setSelectedIndex(my.Province.getSelectedIndex());
                            my.addLookup("Menu1");
                            my.addLookup("updateReports");
                            my.addLookup("closeTools");
                            my.addLookup("ShowCalcClose");
                            my.addLookup(hold);
                        } else if (cmd.equals("Versionsource")) {
                            // version combo events
                            Combohelper ch = (Combohelper) cb.getSelectedItem();
                            Integer in = ch.getCode();
                            Integer inpolicy = 0;
                            if (chpolicy != null) {
                                inpolicy = Integer.parseInt(chpolicy.getlink("Version"));
                            }
                            versionnumber = in;

                            // Same version as the chosen policy: relist and re-select it without
                            // firing listeners. Any other version forgets the policy, signals the
                            // editor and relists.
                            if (in.intValue() == inpolicy.intValue() && in != 0) {
                                if (inpolicy > 0) {
                                    initPolicy(my.Policysource, true, in);
                                    toggleListeners(false);
                                    my.Policysource.setSelectedItem(chpolicy);
                                    toggleListeners(true);
                                }
                            } else {
                                if (my.Policysource.getSelectedIndex() > -1) {
                                    my.addLookup("initAlltc");
                                }
                                my.sendkeyevent();
                                chpolicy = null; // forget the previously selected policy
                                initPolicy(my.Policysource, true, in);

                                toggleListeners(false);
                                my.Versionsource.setSelectedItem(ch);
                                toggleListeners(true);

                                my.bSearch.setVisible(false);
                                my.jPanel9.setVisible(true);
                            }
                        } else if (cmd.equals("Record")) {
                            // A selected record fills tfRecord, which the Populate, Update and
                            // Delete actions read.
                            if (my.Record.getSelectedIndex() > -1) {
                                Combohelper ch = (Combohelper) cb.getSelectedItem();
                                my.tfRecord.setText(ch.getDisplay());
                                my.bPopulate.setVisible(true);
                                my.bPopulate.setEnabled(true);
                                my.bDelete.setVisible(true);
                                my.bDelete.setEnabled(true);
                                my.bUpdate.setEnabled(my.bNew.isEnabled());
                            } else {
                                my.bPopulate.setEnabled(false);
                                my.bDelete.setEnabled(false);
                                my.bUpdate.setEnabled(false);
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Vehicle rows excluded for individually rated policies; initVehicle builds items for these
     * codes with false and then drops items whose getAdditive is false. Empty for fleet-rated
     * policies.
     */
    List<Components> Restrictfleet = new ArrayList<>();


    /**
     * Derives fleet or individual rating from the policy's Format link, shows it in lbType and
     * loads Restrictfleet for individually rated policies.
     */
    String setFormfleet() {
        String frm = chpolicy.getlink("Format");
        frmFleet = frm.equals("hidetc0") || frm.equals("hidetc1");
        String lbfrm = frmFleet ? "FLEET RATED POLICY" : "INDIVIDUALLY RATED POLICY";
        my.lbType.setText(lbfrm);
        for (String st : arrType) {
            // An individuallyRated entry changes only the returned format to hidetc4; frmFleet and
            // the label keep what the link says.
            if (st.equals("individuallyRated")) {
                frm = "hidetc4";  //Force individually rated
            }
        }
        Restrictfleet = new ArrayList<>();
        if (!frmFleet) {
            Restrictfleet = jersey.getQuery(Components.class, "Components.findnameany", "client", client, "version", versionnumber, "name", "Restrictfleet");
        }
        return frm;
    }

    /**
     * Lock stamp most recently written by this session, in whole seconds.
     */
    Date DateID = null;

    /**
     * User id found on the chosen policy's lock row, used by getUserID to name the holder.
     */
    Integer userID = 0;


    /**
     * Looks up userID among the client's "Components.locka" rows, [1] the user id and [0] the text
     * shown, and reports it in a dialog; "Unknown" when absent.
     */
    String getUserID() {
        System.out.println("getUserID");
        List<Object[]> arr2 = jersey.getVector("Components.locka", "client", client);
        String out = "Unknown";
        for (Object[] obj : arr2) {
            Integer usr = (Integer) obj[1];
            if (Objects.equals(usr, userID)) {
                out = ((String) obj[0]).toString();
                break;
            }
        }
        JOptionPane.showMessageDialog(null, "Policy locked by user: " + out, "Policy Locked", JOptionPane.WARNING_MESSAGE);
        return out;
    }


    /**
     * With Policysource cleared, lockPolicy takes its no-selection path and releases every lock
     * this session holds for the client.
     */
    public void unlockPolicy() {
        System.out.println("lockPolicy: Unlocking All from login/logout.");
        my.Policysource.setSelectedIndex(-1);
        lockPolicy(my.Policysource);
    }


    /**
     * Lock kept in Exposure rows: DateVal holds the holder's stamp, Daterec the save stamp, users
     * the holder. The chosen policy's row is taken when free (DateVal equals Daterec), stale,
     * already this session's, or new, and a renewal timer starts; a row with cellin above 0 opens
     * without a lock. Rows this session held on other policies are released. Returns true only
     * when the chosen policy could not be taken.
     */
    Boolean lockPolicy(JComboBox cb) {
        jersey.clearCache();
        // No selection: stop renewing and release every row stamped with this session's
        // DateIDprior.
        if (cb.getSelectedIndex() == -1) {
            if (timerLock != null) {
                timerLock.setRepeats(false);
                timerLock.stop();
            }
            if (progressBar != null) {
                progressBar.setVisible(false);
                my.lbHeadingsource.setVisible(false);
            }
            // Nothing selected: release every lock this session holds for the client
            List<Exposure> resultList = jersey.getQuery(Exposure.class, "Exposure", "client", client);
            System.out.println("lockPolicy: Unlocking All.");
            for (Exposure c : resultList) {
                Date DateVal = c.getDateVal();
                DateVal = DateVal == null ? new Date(0) : DateVal;
                Boolean markedInternally = DateVal.equals(DateIDprior);
                if (markedInternally) {
                    // Released rows get DateVal and Daterec set equal, one hour (3600000 ms) back,
                    // so they read as free, stale and not new.
                    Date DateNow = new Date(System.currentTimeMillis() - 3600000);
                    c.setDateVal(DateNow);
                    c.setDaterec(DateNow);
                    c.setUsers(0);
                    userID = 0;
                    jersey.merge(Exposure.class, c);
                }
            }
            return false;
        }
        Combohelper ch = (Combohelper) cb.getSelectedItem();
        Integer polnum = ch.getCode();
        List<Exposure> resultList = jersey.getQuery(Exposure.class, "Exposure", "client", client);
        System.out.println("lockPolicy: " + cb.getActionCommand());
        Boolean marked = false, markedInternally = false, selected = false, timeout = false, out = true;
        for (Exposure c : resultList) {
            Date DateVal = c.getDateVal();
            DateVal = DateVal == null ? new Date(0) : DateVal;
            Date DateRec = c.getDaterec();
            // A row counts as held while its DateVal differs from its Daterec.
            marked = !DateVal.equals(DateRec);
            markedInternally = (DateVal.equals(DateIDprior));
            // Daterec equal to this session's stamp marks a policy this session just created.
            Boolean newPolicy = (DateRec.equals(DateIDprior));
            selected = c.getPolnum().equals(polnum);
            Date DateNow = new Date();
            // Stale means the stamp is more than 660000 ms (11 minutes) old or lies in the future;
            // the 600000 ms renewal below keeps a live lock inside that window.
            timeout = ((DateNow.getTime() - DateVal.getTime()) > 660000) || ((DateNow.getTime() - DateVal.getTime()) < 0);
            if (selected) {
                userID = c.getUsers();
                if (c.getCellin() != null && c.getCellin() > 0) {
                    out = false;
                } else if (marked && !timeout && !markedInternally && !newPolicy) {
                    // Held by another user: leave the lock as it is
                } else {
                    // Truncated to whole seconds, e.g. 12:00:05.789 becomes 12:00:05.000; the
                    // later equality tests compare against this exact value.
                    long hold = (System.currentTimeMillis() + 0) / 1000;
                    DateID = new Date(1000 * hold);
                    c.setDateVal(DateID);
                    c.setUsers(Integer.parseInt(my.tfUsers.getText()));
                    userID = c.getUsers();
                    jersey.merge(Exposure.class, c);
                    // Renewal every 600000 ms (10 minutes) while the policy stays selected.
                    setTimer(cb, 600000);
                    out = false;
                }
            } else if (markedInternally) {
                // Release locks this session held on other policies
                DateNow = new Date(System.currentTimeMillis() - 3600000);
                c.setDateVal(DateNow);
                c.setDaterec(DateNow);
                c.setUsers(0);
                jersey.merge(Exposure.class, c);
            }
        }
        // Takes the newest stamp, or the previous DateID when none was written in this call.
        DateIDprior = (DateID);

        return out;
    }


    /**
     * Releases every Exposure row of the selected policy whoever holds it, with the same equal
     * one-hour-back stamps.
     */
    public void unlock(JComboBox cb) {
        if (cb.getSelectedIndex() == -1) {
            return;
        }
        Combohelper ch = (Combohelper) cb.getSelectedItem();
        Integer polnum = ch.getCode();
        List<Exposure> resultList = jersey.getQuery(Exposure.class, "Exposure.polnum", "client", client, "polnum", polnum);
        System.out.println("lockPolicy: " + cb.getActionCommand());
        for (Exposure c : resultList) {
            Date DateNow = new Date(System.currentTimeMillis() - 3600000);
            c.setDateVal(DateNow);
            c.setDaterec(DateNow);
            c.setUsers(0);
            jersey.merge(Exposure.class, c);
        }
    }


    /**
     * Renews this session's lock: rows of the policy whose DateVal equals DateIDprior get a fresh
     * stamp millisec ahead (0 from the timer) and the current user. When boo is set the policy
     * comes from cb's selection, otherwise from pol.
     */
    void lockMaintained(JComboBox cb, Integer millisec, Boolean boo, Integer pol) {
        Integer polnum = pol;
        if (boo) {
            if (cb.getSelectedIndex() == -1) {
                return;
            }
            Combohelper ch = (Combohelper) cb.getSelectedItem();
            polnum = ch.getCode();
        }
        jersey.clearCache();
        List<Exposure> resultList = jersey.getQuery(Exposure.class, "Exposure.polnum", "client", client, "polnum", polnum);
        System.out.println("lockMaintained: " + cb.getActionCommand());
        Boolean markedInternally = false, out = true;
        for (Exposure c : resultList) {
            Date DateVal = c.getDateVal();
            DateVal = DateVal == null ? new Date(0) : DateVal;

            markedInternally = (DateVal.equals(DateIDprior));
            Long d = DateVal.getTime();
            Long e = DateID.getTime();
            if (c.getPolnum().equals(polnum)) {
                userID = c.getUsers();
            }
            System.out.println("DateVal: " + d + "  DateID: " + e + "Equal: " + d.equals(e));
            if (markedInternally) {
                out = false;
                long hold = (System.currentTimeMillis() + millisec) / 1000;
                DateID = new Date(1000 * hold);
                c.setDateVal(DateID);
                c.setUsers(Integer.parseInt(my.tfUsers.getText()));
                jersey.merge(Exposure.class, c);

            }
        }
        DateIDprior = (DateID);
        // No row matched, so the lock was lost; its holder is reported.
        if (out && boo) {
            getUserID();
        }
    }

    /**
     * The single renewal timer; setTimer and lockPolicy stop it before replacing or when nothing
     * is selected.
     */
    Timer timerLock = null;


    /**
     * Replaces any running renewal timer with a repeating one that renews while the same policy
     * stays selected and visible and stops itself otherwise; the policy is recognized by its
     * display text at start.
     */
    void setTimer(JComboBox cb, Integer milliseconds) {
        String policyName = cb.getSelectedItem().toString();
        System.out.println("Initializing timer for Lock on Policy: " + policyName);
        if (timerLock != null) {
            timerLock.setRepeats(false);
            timerLock.stop();
        }
        timerLock = new Timer(milliseconds, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                if (cb.getSelectedIndex() != -1 && cb.isVisible() && cb.getSelectedItem().toString().equals(policyName)) {
                    System.out.println("timer: Updating Lock on Policy: " + policyName);
                    lockMaintained(cb, 0, true, 0);
                } else {
                    System.out.println("Stopping timer for Lock on Policy: " + policyName);
                    timerLock.setRepeats(false);
                    timerLock.stop();
                }
            }
        });
        timerLock.setRepeats(true);
        timerLock.start();
    }


    /**
     * Selects the Record item whose text equals tfRecord; nothing changes when none does.
     */
    void applytfRecord() {
        if (my.tfRecord.getText().length() > 0) {
            for (int i = 0; i < my.Record.getItemCount(); i++) {
                if (my.Record.getItemAt(i).toString().equals(my.tfRecord.getText())) {
                    my.Record.setSelectedIndex(i);
                    break;
                }
            }
        }
    }


    /**
     * Builds a table with one column per province code (1 to 15) from "Excess" factors and the
     * policy's tractor and trailer amounts, takes in each column the share of trailer units beyond
     * the tractor units, and blends base and excess TP and AB factors by it. The result is indexed
     * by column, [i][0] the TP factor and [i][1] the AB factor; row 0 stays null.
     */
    Float[][] getTrailerdiscount() {
        // The column index doubles as the province code used to read the result.
        String columnNames[] = {"Item    ", "AB", "NB", "NF", "NS", "ON", "PE", "PQ", "YK", "ALT", "WEST", "EAST", "ALL", "BC", "MB", "SK"};
        Object data[][] = {
            {"Tractor ", 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f},
            {"Trailer ", 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f},
            {"Percent ", 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f},
            {"TP", 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f},
            {"AB", 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f},
            {"TPbase", 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f},
            {"TPexcess", 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f},
            {"ABbase", 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f},
            {"ABexcess", 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f},
            {"Item    ", "AB", "NB", "NF", "NS", "ON", "PE", "PQ", "YK", "ALT", "WEST", "EAST", "ALL", "BC", "MB", "SK"}
        };
        DefaultTableModel table = new DefaultTableModel(data, columnNames);
        List<Components> resultList1 = jersey.getQuery(Components.class, "Components.findnameany", "client", client, "version", getSubversion(), "name", "Excess");
        for (Components comp : resultList1) {
            // Only Excess rows for the current vehicle are used.
            if (comp.getVehicle().equals(vehicle)) {
                Integer ro2 = comp.getCode();
                Integer co = comp.getProvince();
                if (comp.getCoverage().equals("TP")) {
                    // Code 1 lands in row 5 (TPbase) or 7 (ABbase), code 2 in row 6 (TPexcess) or
                    // 8 (ABexcess).
                    table.setValueAt(comp.getFactor(), 4 + ro2, co);
                } else if (comp.getCoverage().equals("AB")) {
                    table.setValueAt(comp.getFactor(), 6 + ro2, co);
                }
            }
        }
        List<Object[]> arr1 = jersey.getVector("Policy.trailerdiscount", "client", client, "polnum", polnum);
        for (Object[] object : arr1) {
            // Query rows carry [0] the amount, [2] the province column and [3] the Tr value; Tr 1
            // adds to the tractor row, above 1 to the trailer row.
            if (oli(object[3]) == 1) {
                table.setValueAt(odf(object[0]), 0, oi(object[2]));
            } else if (oli(object[3]) > 1) {
                table.setValueAt(odf(object[0]), 1, oi(object[2]));
            }
        }

        Float arr[][] = new Float[columnNames.length][2];
        for (int i = 1; i < columnNames.length; i++) {
            Float tractor = (Float) table.getValueAt(0, i);
            Float trailer = (Float) table.getValueAt(1, i);
            Float TPbase = (Float) table.getValueAt(5, i);
            Float TPexcess = (Float) table.getValueAt(6, i);
            Float ABbase = (Float) table.getValueAt(7, i);
            Float ABexcess = (Float) table.getValueAt(8, i);
            Float factor = 0f;
            // factor = (trailer - tractor) / trailer when trailers outnumber tractors, else 0;
            // e.g. 3 tractors and 5 trailers give 0.4.
            if (trailer != 0f && trailer > tractor && tractor >= 0f) {
                factor = (trailer - tractor) / trailer;
            }
            table.setValueAt(factor, 2, i);
            // Blend: with factor 0.4, TPbase 1.0 and TPexcess 0.5 the TP factor is 0.6 × 1.0 + 0.4
            // × 0.5 = 0.8.
            arr[i][0] = (1 - factor) * TPbase + factor * TPexcess;
            arr[i][1] = (1 - factor) * ABbase + factor * ABexcess;

            table.setValueAt(arr[i][0], 3, i);
            table.setValueAt(arr[i][1], 4, i);
        }
        JTable tab = new JTable();
        tab.setModel(table);
        // The finished table is logged for inspection.
        printDebugData(tab);
        return arr;
    }


    /**
     * Null-tolerant unboxing of query columns; odf expects a Double and oli a Long.
     */
    Integer oi(Object obj) {
        return obj == null ? 0 : (Integer) obj;
    }


    Float odf(Object obj) {
        return obj == null ? 0f : ((Double) obj).floatValue();
    }


    Integer oli(Object obj) {
        return obj == null ? 0 : ((Long) obj).intValue();
    }


    /**
     * Prints every cell row by row to standard output.
     */
    private void printDebugData(JTable table) {
        int numRows = table.getRowCount();
        int numCols = table.getColumnCount();
        TableModel model = table.getModel();

        System.out.println("Value of data: ");
        for (int i = 0; i < numRows; i++) {
            System.out.print("    row " + i + ":");
            for (int j = 0; j < numCols; j++) {
                System.out.print("  " + model.getValueAt(i, j));
            }
            System.out.println();
        }
        System.out.println("--------------------------");
    }


    /**
     * Re-applies trailer discounts to every record of the policy number when the current policy
     * has Tr set. Client 32 uses the unit-ordered method in applyTrailerdiscount2. Otherwise each
     * non-tractor record of the same vehicle group has BI and TP rescaled to the TP factor and AB
     * to the AB factor of its province, then its totals redone and merged.
     */
    void applyTrailerdiscount(Integer in) {
        if (policy == null || policy.getTr() == null) {
            return;
        }
        if (client.equals(32)) {
            applyTrailerdiscount2(in);
            return;
        }
        List<Policy> resultList3 = jersey.getQuery(Policy.class, "Policy.polnum", "client", client, "polnum", in);
        Boolean flag = true;
        String veh;
        // Vehicle group: "3:4" for vehicles 3 and 4, otherwise "9:10"; membership is a substring
        // test on the record's vehicle code.
        if (policy.getVehicle() == 3 || policy.getVehicle() == 4) {
            veh = "3:4";
        } else {
            veh = "9:10";
        }
        Float factor[][] = null;
        for (Policy pol : resultList3) {
            if (veh.indexOf(pol.getVehicle().toString()) > -1 && pol.getTr() != null && pol.getTr() != 1) {
                // The factor table is built on the first matching record and reused.
                if (flag) {
                    factor = getTrailerdiscount();
                }
                if (client.equals(32)) {
                    Float factorNew = factor[pol.getProvince()][0], factorOld;
                    factorOld = pol.getTRdisc1();
                    if (factorOld == null || factorOld == 0) {
                        factorOld = 1f;
                    }
                    pol.setTRdisc1(factorNew);
                    pol.setBi(pol.getBi() == null ? 0f : pol.getBi() * factorNew / factorOld);
                    pol.setTp(pol.getTp() == null ? 0f : pol.getTp() * factorNew / factorOld);
                    pol.setPd(pol.getPd() == null ? 0f : pol.getPd() * factorNew / factorOld);
                    pol.setUa(pol.getUa() == null ? 0f : pol.getUa() * factorNew / factorOld);
                } else {
                    flag = false;
                    Float factorNew = factor[pol.getProvince()][0], factorOld;
                    factorOld = pol.getTRdisc1();
                    // Dividing by the old factor undoes the previous discount before applying the
                    // new one; a missing or zero old factor counts as 1. E.g. Bi 900 at 0.9 with
                    // new factor 0.8 becomes 900 × 0.8 / 0.9 = 800.
                    if (factorOld == null || factorOld == 0) {
                        factorOld = 1f;
                    }
                    pol.setTRdisc1(factorNew);
                    pol.setBi(pol.getBi() == null ? 0f : pol.getBi() * factorNew / factorOld);
                    pol.setTp(pol.getTp() == null ? 0f : pol.getTp() * factorNew / factorOld);
                    // AB uses the second factor and its own stored TRdisc2.
                    factorNew = factor[pol.getProvince()][1];
                    factorOld = pol.getTRdisc2();
                    if (factorOld == null || factorOld == 0) {
                        factorOld = 1f;
                    }
                    pol.setTRdisc2(factorNew);
                    pol.setAb(pol.getAb() == null ? 0f : pol.getAb() * factorNew / factorOld);
                }

                // Tt2 becomes the sum of every coverage in cov except UM.
                Float total = 0f;
                for (int i = 0; i < cov.length; i++) {
                    if (cov[i].equals("UM")) {
                        continue;
                    }
                    total = total + getFloat(pol, cov[i]);
                }
                pol.setTt2(total);
                // Additional premiums are added before the row is merged.
                additionalPremium(pol);
                jersey.merge(Policy.class, pol);
            }
        }

    }


    /**
     * Trailer units beyond the tractor units of the same vehicle group get the excess factor and
     * the rest the base factor. Trailers are sorted by their base-rated BI+PD+UA rate per unit,
     * cheapest first, and the excess units are handed out in that order. Each trailer's BI, TP, PD
     * and UA are rescaled from its old factor to its blended one and rounded to whole amounts.
     */
    void applyTrailerdiscount2(Integer in) { //in is polnum
        if (policy == null || policy.getTr() == null) {
            return;
        }
        List<Policy> resultList3 = jersey.getQuery(Policy.class, "Policy.polnum", "client", client, "polnum", in);
        String veh = "";
        if (policy.getVehicle() == 3 || policy.getVehicle() == 4) {
            veh = "3:4";
        } else {
            veh = "9:10";
        }
        List<Components> resultList = jersey.getQuery(Components.class, "Components.series.province.vehicle.name.notdisplay",
                "client", client, "version", getSubversion(), "province", province, "vehicle", vehicle, "series", 3, "name", "Excess");
        // Code 1 is the base factor and code 2 the excess factor; a missing row counts as 1.
        Float base = findFloat(resultList, 1); //base commercial Excess factor
        Float exc = findFloat(resultList, 2); //excess rate commercial Excess factor
        Float dat[][] = new Float[resultList3.size()][3]; //0=criteria, 1=array index, 2=units
        // Slots start at -1 so unused ones (tractors, other vehicles) sort first; their index
        // column stays null and they are skipped below.
        for (int j = 0; j < dat.length; j++) {
            dat[j][0] = -1F;
        }
        Float tractor = 0F;
        Float trailer = 0F;
        Integer idx = 0;
        for (Iterator<Policy> it = resultList3.iterator(); it.hasNext();) {
            Policy pol = it.next();
            Float units = getFloat(pol, "Units");
            if (veh.indexOf(pol.getVehicle().toString()) > -1 && pol.getTr() != null && units > 0F) {
                Integer isComm = getInteger(pol, "Tr");
                // Tr 1 counts as tractor units, above 1 as trailer units.
                if (isComm == 1) { //tractor
                    tractor = tractor + units;
                } else if (isComm > 1) {  //trailer
                    Float factorOld;
                    if ((factorOld = pol.getTRdisc1()) == null || factorOld == 0F) { //grab previous factor and if 0F then set to 1F
                        factorOld = 1F;
                    }
                    trailer = trailer + units;
                    Float criteria = getFloat(pol, "Bi") + getFloat(pol, "Pd") + getFloat(pol, "Ua");
                    // The old factor is divided out so ranking uses the base rate, e.g. criteria
                    // 540 over 2 units at base 1.0 with old factor 0.9 gives 300.
                    dat[idx][0] = criteria / units * base / factorOld; //rate per unit, used to order the trailers
                    dat[idx][1] = idx.floatValue(); //store to identify records at array index, recordnumber here is = array index
                    dat[idx][2] = units;
                }
            }
            // Advanced for every row, so a slot's stored index equals the row's position in
            // resultList3.
            idx++;
        }
        // Without trailers nothing changes.
        if (trailer == 0F) {
            return;
        }
        Arrays.sort(dat, new Comparator<Float[]>() {
            @Override
            public int compare(Float[] o1, Float[] o2) {
                return o1[0].compareTo(o2[0]);
            }
        });

        // E.g. 2 tractor units and trailers of 2 and 3 units: excess 3 goes first to the cheaper
        // 2-unit record, making it all excess (factor exc), and the 3-unit record gets 1 excess
        // and 2 base, factor (exc + 2 × base) / 3.
        Float excess = Math.max(trailer - tractor, 0F); //units of trailers beyond the tractors
        for (int j = 0; j < dat.length; j++) {
            if (dat[j][1] != null) {
                Policy pol = resultList3.get(dat[j][1].intValue());
                Float taken = (dat[j][2] > excess ? excess : dat[j][2]);
                excess = excess - taken;
                Float remainder = dat[j][2] - taken;
                Float factorNew = (taken * exc + remainder * base) / dat[j][2];
                Float factorOld;
                if ((factorOld = pol.getTRdisc1()) == null || factorOld == 0F) { //grab previous factor and if 0F then set to 1F
                    factorOld = 1F;
                }
                pol.setTRdisc1(factorNew);
                // Rescaled and rounded to whole amounts, e.g. 455 × 0.8 / 0.9 = 404.44 becomes
                // 404.
                pol.setBi(pol.getBi() == null ? 0F : 1F * Math.round(pol.getBi() * factorNew / factorOld));
                pol.setTp(pol.getTp() == null ? 0F : 1F * Math.round(pol.getTp() * factorNew / factorOld));
                pol.setPd(pol.getPd() == null ? 0F : 1F * Math.round(pol.getPd() * factorNew / factorOld));
                pol.setUa(pol.getUa() == null ? 0F : 1F * Math.round(pol.getUa() * factorNew / factorOld));
                Float total = 0F;
                for (int i = 0; i < cov.length; i++) {
                    if (!cov[i].equals("UM")) {
                        total = total + getFloat(pol, cov[i]);
                    }
                }
                pol.setTt2(total);
                additionalPremium(pol);
                jersey.merge(Policy.class, pol);
            }
        }
    }


    /**
     * For client 32 only: when any record of the policy has Optionalab set, token 0047 is added to
     * the endorsement text of every record whose province and vehicle have a matching Endorse row;
     * when none has it, the token is removed from all records.
     */
    void applySEF47() {
        if (!client.equals(32)) {
            return;
        }
        // Cleared so checkEndorse reloads the province and vehicle pairs for this pass.
        hm = null;
        String srch = "0047";
        Boolean add = false;
        Policy p;
        List<Policy> resultList = jersey.getQuery(Policy.class, "Policy.polnum", "client", client, "polnum", polnum);
        for (Iterator<Policy> it = resultList.iterator(); it.hasNext();) {
            p = it.next();
            if (i2b(getInteger(p, "Optionalab"))) {
                add = true;
                break;
            }
        }

        for (Iterator<Policy> it = resultList.iterator(); it.hasNext();) {
            p = it.next();
            if (add && !checkEndorse(p)) {
                continue;
            }
            // An empty replacement removes the token.
            String replace = add ? srch : "";
            setData(p, srch, replace);
            jersey.merge(Policy.class, p);
        }
    }


    //Policy Data Setter
    String[] initSplit(String str) {
        // Splits "|a|b|" into [a, b, ""]: the first character is dropped and the rest split on
        // '|', keeping trailing empties; "" gives an empty array.
        String blank[] = new String[0];
        String ray[] = new String[0];
        if (str.length() == 0) {
            ray = blank;
        } else {
            ray = str.substring(1).split("\\|", -99); //remove | in front 
            if (ray.length < 1) {
                ray = blank;
            }
        }
        return ray;
    }


    /**
     * Same with the caller's separator regex, but fewer than two parts count as no data; e.g.
     * ":k:v" gives [k, v].
     */
    String[] initSplit(String str, String pattern) {
        String blank[] = new String[0];
        String ray[] = new String[0];
        if (str.length() == 0) {
            ray = blank;
        } else {
            ray = str.substring(1).split(pattern, -99); //remove separator in front 
            if (ray.length < 2) {
                ray = blank;
            }
        }
        return ray;
    }


    /**
     * Returns the value after the first matching key of [key, value, key, value...], or ""; an odd
     * trailing key is ignored.
     */
    String SrchPair(String[] arr, String srch) { //expects pairs in form locator|information 
        String found = "";
        for (int i = 1; i < arr.length; i = i + 2) {
            if (srch.equals(arr[i - 1])) {
                return arr[i];
            }
        }
        return found;
    }


    /**
     * Returns srch itself when present, else ""; a presence test.
     */
    String SrchUnit(String[] arr, String srch) {
        String found = "";
        for (int i = 0; i < arr.length; i++) {
            if (srch.equals(arr[i])) {
                return arr[i];
            }
        }
        return found;
    }


    /**
     * Replaces every occurrence of srch with set, drops empty parts and rejoins with bars,
     * appending set when absent and non-empty. E.g. [a, 0047, ""] with set "" gives "|a|", [a]
     * with set "0047" gives "|a|0047|", and no parts give "".
     */
    String SetUnit(String[] arr, String srch, String set) {
        String desc = "";
        Boolean found = false;
        for (int i = 0; i < arr.length; i++) {
            if (srch.equals(arr[i])) {
                found = true;
                arr[i] = set;
            }
            if (!arr[i].isEmpty()) {
                desc = desc + "|" + arr[i];
            }
        }
        desc = (!found && !set.isEmpty()) ? desc + "|" + set : desc;
        desc = desc.length() > 1 ? desc + "|" : "";
        return desc;
    }


    /**
     * Presence test for a token in a record's endorsement text.
     */
    String getData(Policy c, String srch) {
        String desarray[] = initSplit(getString(c, "Optionalendorsetext")); //set description info
        return SrchUnit(desarray, srch);
    }


    /**
     * Writes the token change back into the record's endorsement text.
     */
    void setData(Policy c, String srch, String in) {
        String desarray[] = initSplit(getString(c, "Optionalendorsetext")); //set description info
        c.setOptionalendorsetext(SetUnit(desarray, srch, in));
    }


    /**
     * Reflective String setter on any object; a missing setter is ignored.
     */
    void setString(Object obj, String name, String in) {
        String p1 = name.substring(0, 1).toUpperCase();
        String p2 = name.substring(1).toLowerCase();
        try {
            obj.getClass().getMethod("set" + p1 + p2, new Class[]{String.class}).invoke(obj, in);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
            //no setter for this name; ignored
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        }
    }


    /**
     * Keys "p<province>v<vehicle>" of the Endorse rows described by the searched token; built
     * lazily by checkEndorse and cleared by applySEF47.
     */
    HashMap hm = null;


    /**
     * Collects the province and vehicle pairs whose Endorse row description equals srch.
     */
    public void initHashmap(String srch) {
        hm = new HashMap();
        Components p;
        Integer ar[] = new Integer[]{2, 3, 4, 15};
        Integer chosen = vehicle;
        for (int i = 0; i < ar.length; i++) {
            // vehicle is set to 2, 3, 4 and 15 in turn so getSubversion resolves each vehicle's
            // subversion, then restored below.
            vehicle = ar[i];
            List<Components> resultList = jersey.getQuery(Components.class, "Components.findnameany", "client", client, "version",
                    getSubversion(), "name", "Endorse");
            for (Iterator<Components> it = resultList.iterator(); it.hasNext();) {
                p = it.next();
                if (p.getDescription().equals(srch)) {
                    hm.put("p" + p.getProvince() + "v" + p.getVehicle(), "");
                }
            }
        }
        vehicle = chosen;
    }


    /**
     * True when the record's province and vehicle pair has such a row, e.g. province 5 and vehicle
     * 3 looks up "p5v3".
     */
    public Boolean checkEndorse(Policy p) {
        String srch = "0047";
        if (hm == null) {
            initHashmap(srch);
        }
        Object obj = hm.get("p" + getInteger(p, "Province") + "v" + getInteger(p, "Vehicle"));
        return obj != null;
    }

    /**
     * Hold selectNode's arguments for its done() callback on the event thread.
     */
    Boolean flag1selectNode, flag2selectNode;


    /**
     * Factor of the first TP row with the given code, or 1 when there is none.
     */
    public Float findFloat(List<Components> resultList, int in) {
        Double found = 1D;
        Components pol;
        for (Iterator<Components> it = resultList.iterator(); it.hasNext();) {
            pol = it.next();
            if (pol.getCoverage().equals("TP") && pol.getCode().equals(in)) {
                found = pol.getFactor().doubleValue();
                break;
            }
        }
        return found.floatValue();
    }


    /**
     * Returns the record number the viewer's object list holds for the given row number, skipping
     * that list's first entry; null when absent.
     */
    Integer getManualRecordnumber(Integer in) { //in is the record's number
        Integer found = null;
        Policy pol;
        Integer i = 0;
        for (Iterator<Object> it = my.viewerObjects.iterator(); it.hasNext();) {
            if (i == 0) {
                i++;
                it.next();
                continue;
            }
            pol = (Policy) it.next();
            if (pol.getNumber() != null && pol.getNumber().equals(in)) {
                return pol.getRecordnumber();
            }
        }
        return found;
    }


    /**
     * Copies the record numbers held in the viewer's objects onto the stored rows, one merge per
     * row.
     */
    void resetPolicyCountManual(Integer in) { //in is polnum
        List<Policy> resultList3 = jersey.getQuery(Policy.class, "Policy.polnum", "client", client, "polnum", in);
        for (Iterator<Policy> it = resultList3.iterator(); it.hasNext();) {
            Policy pol = it.next();
            pol.setRecordnumber(getManualRecordnumber(pol.getNumber()));
            jersey.merge(Policy.class, pol);
        }
    }


    /**
     * Numbers the rows 1, 2, 3 in query order and saves each.
     */
    void resetPolicyCountInit(Integer in) { //in is polnum
        List<Policy> resultList3 = jersey.getQuery(Policy.class, "Policy.polnum", "client", client, "polnum", in);
        Integer counter = 1;
        for (Iterator<Policy> it = resultList3.iterator(); it.hasNext();) {
            Policy pol = it.next();
            pol.setRecordnumber(counter++);
            jersey.merge(Policy.class, pol);
        }
    }


    /**
     * Gives each row without a record number the next number after the current maximum, in
     * sortPolicy order; e.g. rows numbered 1, 2 and 5 plus one new row: the new row gets 6.
     */
    void resetPolicyCount(Integer in) { //in is polnum
        List<Policy> resultList3 = jersey.getQuery(Policy.class, "Policy.polnum", "client", client, "polnum", in);
        resultList3 = sortPolicy(resultList3);
        Integer counter = 0;
        List<Policy> lt = new ArrayList();
        for (Iterator<Policy> it = resultList3.iterator(); it.hasNext();) {
            Policy pol = it.next();
            if (pol.getRecordnumber() != null) {
                if (pol.getRecordnumber() > counter) {  //find max counter
                    counter = pol.getRecordnumber();
                }
            } else {
                lt.add(pol);
            }
        }
        for (int i = 0; i < lt.size(); i++) {
            Policy pol = lt.get(i);
            pol.setRecordnumber(++counter); //next free record number
            jersey.merge(Policy.class, pol);
        }
    }


    /**
     * Fills Policysource with the client's Exposure rows (one version, or all for 0) that are
     * complete, have a positive policy number, have cellin other than 3 and whose group the
     * current group may see. Each item shows "policynumber : client name" and a bracketed status,
     * and links version, format and comments. Incomplete rows are deleted by checkNotNullExposure
     * while scanning.
     */
    void initPolicy(JComboBox cb, Boolean flag, Integer version) {
        if (!flag) {
            return;
        }
        toggleListeners(false);
        List<Exposure> resultList;

        if (version != 0) { //this line allows version=0 message to choose all client
            resultList = jersey.getQuery(Exposure.class, "Exposure.version", "client", client, "version", version); //run to pickup policy number
        } else {
            resultList = jersey.getQuery(Exposure.class, "Exposure", "client", client); //run to pickup policy number
        }
        System.out.println("Combo: initPolicy: " + cb.getActionCommand() + " Version: " + version);
        cb.removeAllItems();
        String usersgroup1[] = usersgroup.split(":", -99);
        for (Iterator<Exposure> it = resultList.iterator(); it.hasNext();) {
            Exposure c = it.next();
            if (checkNotNullExposure(c) && c.getPolnum() > 0 && c.getUsersgroup() != null) {
                if (c.getCellin() != null && c.getCellin() == 3) { //skip entries with cellin 3
                    continue;
                }
                String usersgroup2[] = c.getUsersgroup().split(":", -99);
                if (validUser(usersgroup1[0], usersgroup2[0])) {
                    String desarray[] = initSplit(getString(c, "Description"), ":"); //set description info
                    // The status comes from the description's rep7statusa pair, with "Locked"
                    // added when cellin is above 0.
                    String sp = SrchPair(desarray, "rep7statusa");
                    if (c.getCellin() != null && c.getCellin() > 0) {
                        if (sp.isEmpty()) {
                            sp = "Locked";
                        } else {
                            sp = sp + ":Locked";
                        }
                    }
                    sp = sp.isEmpty() ? "" : " [" + sp + "]";
                    Combohelper ch = new Combohelper(c.getPolnum(), c.getPolicynumber() + " : " + c.getClientname() + " " + sp,
                            c.getClientname(), false);
                    ch.addlink("Policynumber", c.getPolicynumber());
                    ch.addlink("Version", c.getVersion().toString());
                    // Format is "hidetc" plus the Cell01in value (0 when unset), read later by
                    // setFormfleet.
                    ch.addlink("Format", "hidetc" + getInteger(c, "Cell01in").toString());
                    ch.addlink("ToolTips", c.getComments());
                    cb.addItem(ch);
                }
            }
        }
        // Sorted per booSortNum and left without a selection, with listeners attached again at the
        // end.
        sortCB(cb);
        cb.setSelectedIndex(-1);
        toggleListeners(true);
    }


    /**
     * Permission lookup in the editor's "Usersgroup" property, keyed "[sup][grp]" with 1 meaning
     * allowed; without that map nothing is allowed.
     */
    Boolean validUser(String sup, String grp) {
        TreeMap hm = (TreeMap) my.getClientProperty("Usersgroup");
        if (hm != null) {
            return i2b((Integer) hm.get("[" + sup + "][" + grp + "]"));
        }
        return false;
    }


    /**
     * Rebuilds the items in string order of a key: the display text when booSortNum is true, else
     * the client name plus the item's position. Items with equal display text collapse to the last
     * one; the position suffix keeps equal names apart, though "Name10" sorts before "Name2".
     */
    void sortCB(JComboBox cb) {
        Map<String, Combohelper> unsortMap = new HashMap<>();
        for (int i = 0; i < cb.getItemCount(); i++) {
            Combohelper ch = (Combohelper) cb.getItemAt(i);
            if (booSortNum) {
                unsortMap.put(ch.getDisplay(), ch); //sort numeric
            } else {
                unsortMap.put(ch.getDesc() + i, ch); //sort alphabetical
            }
        }
        Map<String, Combohelper> treeMap = new TreeMap<>(new Comparator<String>() {
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        treeMap.putAll(unsortMap);
        cb.removeAllItems();
        for (Iterator<Map.Entry<String, Combohelper>> it = treeMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry c = it.next();
            cb.addItem(c.getValue());
        }
    }


    /**
     * Fills Versionsource with "All" (code 0) and every "Version" row the group may see, skipping
     * codes already present by Combohelper equality; each shows its code with rate date tags,
     * sorted after All, and All is selected.
     */
    void initVersion(JComboBox cb, Boolean flag) {
        if (!flag) {
            return;
        }
        toggleListeners(false);
        List<Components> resultList = jersey.getQuery(Components.class, "Components.findnameany", "client", client, "version", 0, "name", "Version");
        cb.removeAllItems();
        System.out.println("Combo: initVersion: " + cb.getActionCommand());
        cb.addItem(new Combohelper(0, "All", false));
        String usersgroup1[] = usersgroup.split(":", -99);
        for (Iterator<Components> it = resultList.iterator(); it.hasNext();) {
            Components c = it.next();
            if (validUser(usersgroup1[0], c.getLinked())) {
                Combohelper ch = new Combohelper(c.getCode(), c.getDisplay(), false);
                if (((DefaultComboBoxModel) cb.getModel()).getIndexOf(ch) == -1) {
                    ch.setDisplay(effDate(c.getCode())); //change display
                    cb.addItem(ch);
                }
            }
        }
        sortCB2(cb);
        cb.setSelectedIndex(0);
        toggleListeners(true);
    }


    /**
     * Same as sortCB by display, but the first item stays on top.
     */
    void sortCB2(JComboBox cb) {
        Map<String, Combohelper> unsortMap = new HashMap<>();
        Combohelper chhold = null;
        for (int i = 0; i < cb.getItemCount(); i++) {
            if (i == 0) {
                chhold = (Combohelper) cb.getItemAt(i);
            } else {
                Combohelper ch = (Combohelper) cb.getItemAt(i);
                unsortMap.put(ch.getDisplay(), ch);  //sort alphabetical
            }
        }
        Map<String, Combohelper> treeMap = new TreeMap<>(new Comparator<String>() {
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        treeMap.putAll(unsortMap);
        cb.removeAllItems();
        if (chhold != null) {
            cb.addItem(chhold);
        }
        for (Iterator<Map.Entry<String, Combohelper>> it = treeMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry c = it.next();
            cb.addItem(c.getValue());
        }
    }


    /**
     * Display for a version: its code plus tags from "Ratedaterenew" rows for vehicle 2 or 3 in
     * province 5, e.g. "1040 [PPV-x] [COM-y]" with x and y the rows' init values.
     */
    String effDate(Integer ver) {
        List<Components> resultList = jersey.getQuery(Components.class, "Components.findnameany", "client", client, "version", ver, "name", "Ratedaterenew");
        String dis = ver.toString();
        for (Iterator<Components> it = resultList.iterator(); it.hasNext();) {
            Components c = it.next();
            if (c.getVehicle() == 2 && c.getProvince() == 5) {
                dis = dis + " [PPV-" + c.getInitvalue() + "]";
            } else if (c.getVehicle() == 3 && c.getProvince() == 5) {
                dis = dis + " [COM-" + c.getInitvalue() + "]";
            }
        }
        return dis;
    }


    /**
     * Fills Record with one item per stored row of the policy number, in record-number order; rows
     * missing key fields are deleted and skipped.
     */
    public void initPolicyRecord(JComboBox cb, Integer in) {
        toggleListeners(false);
        List<Policy> resultList = jersey.getQuery(Policy.class, "Policy.polnum", "client", client, "polnum", in);
        resultList = sortPolicy(resultList);
        cb.removeAllItems();
        System.out.println("Combo: initPolicyRecord: " + cb.getActionCommand());
        for (Iterator<Policy> it = resultList.iterator(); it.hasNext();) {
            Policy c = it.next();
            // A row still without a record number is given 9999.
            if (c.getRecordnumber() == null) {
                c.setRecordnumber(9999);
            }
            if (checkNotNullPolicy(c)) {
                Combohelper ch = new Combohelper(c.getRecordnumber(), c.getRecordnumber().toString(), false);
                ch.addlink("Version", c.getVersion().toString());
                ch.addlink("Policynumber", c.getPolicynumber());
                ch.addlink("Polnum", c.getPolnum().toString());
                cb.addItem(ch);
            }
        }
        // Listeners are back on before the selection is cleared, so that clear reaches them.
        toggleListeners(true);
        cb.setSelectedIndex(-1);
    }


    /**
     * Orders rows by record number. A negative number, or the earlier of two rows sharing one, is
     * moved to an orphan number -1, -2, and so on, written onto the row, so orphans sort first;
     * e.g. numbers 3, 1, 3 give -1 (first 3), 1, 3 (second 3). A missing number reads as 0.
     */
    List<Policy> sortPolicy(List<Policy> rl) {
        List<Policy> lt = new ArrayList();
        Integer orphan = -1, rec = 0;
        Policy policy, saved;
        Map<Integer, Policy> unsortMap = new HashMap<>();
        for (Iterator<Policy> it = rl.iterator(); it.hasNext();) {
            policy = it.next();
            rec = getInteger(policy, "Recordnumber");
            saved = rec < 0 ? null : unsortMap.get(rec);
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
        Map<Integer, Policy> treeMap = new TreeMap<>(new Comparator<Integer>() {
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });
        treeMap.putAll(unsortMap);
        for (Iterator<Map.Entry<Integer, Policy>> it = treeMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry c = it.next();
            lt.add((Policy) c.getValue());
        }
        return lt;
    }


    /**
     * Rows lacking polnum, policy number, version or users group are deleted on sight and reported
     * false.
     */
    Boolean checkNotNullExposure(Exposure obj) {
        Boolean boo = (obj.getPolnum() != null && obj.getPolicynumber() != null && obj.getVersion() != null && obj.getUsersgroup() != null);
        if (!boo) {
            System.out.println("Combo: Found Null Exposure entity for Number= " + (getInteger(obj, "number")) + ". Deleting ... ");
            jersey.remove(Exposure.class, obj.getNumber());
        }
        return boo;
    }


    /**
     * Rows lacking record number, policy number or version are deleted on sight and reported
     * false.
     */
    Boolean checkNotNullPolicy(Policy obj) {
        Boolean boo = (obj.getRecordnumber() != null && obj.getPolicynumber() != null && obj.getVersion() != null);
        if (!boo) {
            System.out.println("Combo: Found Null Policy entity for Number= " + (getInteger(obj, "number")) + ". Deleting ... ");
            jersey.remove(Policy.class, obj.getNumber());
        }
        return boo;
    }


    /**
     * Removing strips every action listener of the three source combos; adding attaches one new
     * VersionListener to each, so calls must alternate false then true.
     */
    void toggleListeners(Boolean flag) { //used when repopulating the three boxes
        removeActionlisteners(my.Policysource, flag);
        removeActionlisteners(my.Versionsource, flag);
        removeActionlisteners(my.Record, flag);
    }


    /**
     * First row of the current client and policy number with that record number, or null.
     */
    public Policy getPolicyRecord(Integer in) {
        Policy pol = null;
        List<Policy> resultList = jersey.getQuery(Policy.class, "Policy.record", "client", client, "polnum", polnum, "record", in);
        for (Iterator<Policy> it = resultList.iterator(); it.hasNext();) {
            pol = it.next();
            break;
        }
        return pol;
    }


    /**
     * true adds a VersionListener; false removes every action listener.
     */
    public void removeActionlisteners(JComboBox cb,Boolean boo) {
        if (boo) {
            cb.addActionListener(new VersionListener());
        } else {
            ActionListener[] cbActions = cb.getActionListeners();
            for (int i = 0; i<cbActions.length; i++)
            cb.removeActionListener(cbActions[i]);
        }
    }


    /**
     * Same pattern with ComboListener.
     */
    void removeActionlistenersCombo(JComboBox cb,Boolean boo) {
        if ( boo ) {
            cb.addActionListener(new ComboListener());
        } else {
            ActionListener[]cbActions = cb.getActionListeners();
            for (int i = 0; i<cbActions.length; i++) {
                if ( cbActions[i] != null ) {
                  cb.removeActionListener(cbActions[i]);
                }
            }
        }
    }


    /**
     * The version and policy source combos and their labels change together.
     */
    void showSource(Boolean flag) {
        my.Versionsource.setVisible(flag);
        my.Policysource.setVisible(flag);
        my.lbVersionsource.setVisible(flag);
        my.lbPolicysource.setVisible(flag);
    }

    
    void enableSource(Boolean flag) {
        my.Versionsource.setEnabled(flag);
        my.Policysource.setEnabled(flag);
        my.lbVersionsource.setEnabled(flag);
        my.lbPolicysource.setEnabled(flag);
    }


    void showRecord(Boolean flag) {
        my.Record.setVisible(flag);
        my.lbRecord.setVisible(flag);
    }


    void enableRecord(Boolean flag) {
        my.Record.setEnabled(flag);
        my.lbRecord.setEnabled(flag);
    }


    /**
     * Writes the Limitall code to the policy's first Exposure and rewrites the Limitall pair of
     * its description with the selected item's desc.
     */
    void saveLimitall(Integer in) {
        List<Exposure> resultList = jersey.getQuery(Exposure.class, "Exposure.polnum", "client", client, "polnum", polnum);
        Exposure exposure = null;
        for (Iterator<Exposure> it = resultList.iterator(); it.hasNext();) {
            exposure = it.next();
            break;
        }
        if (exposure != null) {
            exposure.setLimitall(in);
            String name = "Limitall";
            JComboBox cb = getComboBox(name);
            Combohelper ch = (Combohelper)cb.getSelectedItem();
            String update = updateLimitallDesc(exposure.getDescription(),ch.getDesc());
            exposure.setDescription(update);
            jersey.merge(Exposure.class, exposure);
        }
    }


    // The description has the form ":key:value:key:value..."; the value after "Limitall" is replaced.
    String updateLimitallDesc(String str,String val) {
        // Rebuilt pair by pair, e.g. ":a:1:Limitall:500000" with val "1000000" gives
        // ":a:1:Limitall:1000000"; the text after the leading ':' must split into an even number
        // of parts.
        String[] split = str.substring(1).split(":", -99);
        String total = "";
        for(int i=0;i<split.length;i++){
          if ( i%2 == 0 ) {
            if ( split[i].equals("Limitall") ) split[i+1] = val;
            total += (":"+split[i]+":"+split[i+1]);
          }
        }
        return total;
    }


    /**
     * Selects the stored Limitall code, or clears and enables Limitall when the Exposure has none;
     * nothing happens without an Exposure.
     */
    void populateLimitall(Boolean flag) {
        if (!flag) return;
        List<Exposure> resultList = jersey.getQuery(Exposure.class, "Exposure.polnum", "client", client, "polnum", polnum);
        Exposure exposure = null;
        for (Iterator<Exposure> it = resultList.iterator(); it.hasNext();) {
            exposure = it.next();
            break;
        }
        if (exposure != null) {
            Integer in = exposure.getLimitall();
            if (in != null) {
                Object obj = new Combohelper(in, "",false);
                populateComboBox("Limitall", obj);
                System.out.println(
                    "Combo: populateLimitall: "+my.Limitall.getSelectedIndex());
            } else {
                System.out.println("Combo: populateLimitall: No Limitall Found");
                my.Limitall.setSelectedIndex(-1);
                my.Limitall.setEnabled(true);
            }
        }
    }


    /**
     * Fills Limitall from series 1 Limitall rows with no selection; the source combos' listeners
     * are toggled off around the fill.
     */
    void initLimitall() {
        toggleListeners(false);
        List<Components> resultList = jersey.getQuery(Components.class, "Components.series.name", "client", client, "version", versionnumber, "series", 1, "name", "Limitall");
        System.out.println("initLimitall: ");
        my.Limitall.removeAllItems();
        for (Iterator<Components> it = resultList.iterator(); it.hasNext();) {
            Components c = it.next();
            my.Limitall.addItem(new Combohelper(c.getCode(),c.getDisplay(),false));
        }
        my.Limitall.setSelectedIndex(-1);
        toggleListeners(true);
    }


    /**
     * Hides every combo, label and text field, then shows the kept text fields, the Province,
     * Vehicle and Units entry, Limitall when it has items (re-checking its lock), the record
     * buttons and the tool controls their gap flags allow.
     */
    void showPrimary() {
        hideComboBox();
        hideLabel();
        hideTextField();

        showTextkeep();

        my.Province.setVisible(true);
        my.Vehicle.setVisible(true);
        my.Units.setVisible(true);
        my.Province.setEnabled(true);
        my.Vehicle.setEnabled(true);
        my.Units.setEnabled(true);
        my.lbProvince.setVisible(true);
        my.lbVehicle.setVisible(true);
        my.lbUnits.setVisible(true);
        my.lbProvince.setEnabled(true);
        my.lbVehicle.setEnabled(true);
        my.lbUnits.setEnabled(true);
        // Limitall is shown only when it has items, i.e. the version defines a policy-wide limit.
        if (my.Limitall.getItemCount() > 0) {
            my.Limitall.setVisible(true);
            checkLimitall(true);
            my.lbLimitall.setVisible(true);
            my.lbLimitall.setEnabled(true);
        }
        my.bNew.setVisible(true);
        my.bUpdate.setVisible(true);
        my.bDelete.setVisible(true);
        my.bPopulate.setVisible(true);
        my.bDelete.setEnabled(my.Record.getSelectedIndex() > -1);
        my.bPopulate.setEnabled(my.Record.getSelectedIndex() > -1);
        my.bTools.setVisible(i2b(my.bTools.getIconTextGap()));
        my.bSearch.setVisible(i2b(my.bSearch.getIconTextGap()));
        my.bFleet.setVisible(i2b(my.bFleet.getIconTextGap())&& frmFleet);
        my.lbType.setVisible(i2b(my.lbType.getIconTextGap()));
        my.bReorder.setVisible(i2b(my.bReorder.getIconTextGap()));
        my.bTools.setEnabled(i2b(my.bTools.getIconTextGap()));
        my.bSearch.setEnabled(i2b(my.bSearch.getIconTextGap()));
        my.bFleet.setEnabled(i2b(my.bFleet.getIconTextGap()) && frmFleet);
        my.lbType.setEnabled(i2b(my.lbType.getIconTextGap()));
        my.bReorder.setEnabled(i2b(my.bReorder.getIconTextGap()));
        my.bBody.setVisible(i2b(my.bBody.getIconTextGap()));
        my.bBody.setEnabled(i2b(my.bBody.getIconTextGap()));
    }


    /**
     * Enables Populate and Delete when a record number is present and every action when the form
     * is complete; only insertions are acted on.
     */
    class MyDocumentListener implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent de) {
            System.out.println("Combo:MyDocumentListener:insertUpdate " + de.toString());
            Boolean flag = my.tfRecord.getText().length() > 0;
            my.bPopulate.setEnabled(flag);
            my.bDelete.setEnabled(flag);

            if (checkBoxes()) {
                my.bUpdate.setEnabled(true);
                my.bNew.setEnabled(true);
                my.bCalc.setEnabled(true);
                my.bCalc.setVisible(true);
            }
        }

        @Override
        public void removeUpdate(DocumentEvent de) {
            System.out.println("Combo:MyDocumentListener:removeUpdate " + de.toString());
        }

        @Override
        public void changedUpdate(DocumentEvent de) {
            System.out.println("Combo:MyDocumentListener:changedUpdate " + de.toString());
        }
    }


    /**
     * Completeness for pricing: for each name from "Components.groupname", an enabled combo of
     * that name must have a selection, Province and Vehicle above index 0, and an enabled Units
     * field must not be empty. Disabled or absent components do not count against it.
     */
    public boolean checkBoxes() {
        boolean flag = true;
        List<Object[]> resultList2 = jersey.getVector("Components.groupname", "client", client, "version", getSubversion());
        for (Iterator<Object[]> it2 = resultList2.iterator(); it2.hasNext();) {
            String c2 = (String) it2.next()[0];
            String name = c2;
            for (Object object : componentList) {
                if (object instanceof JComboBox) {
                    JComboBox cb = (JComboBox) object;
                    if (cb.getName() != null && cb.isEnabled()) {
                        if (name.equals(cb.getName()) && ((name.equals("Province") && cb.getSelectedIndex() < 1) || (name.equals("Vehicle") && cb.getSelectedIndex() < 1) || cb.getSelectedIndex() == -1)) {
                            return false;
                        }
                    }
                }
                if (object instanceof JTextField) {
                    JTextField tf = (JTextField) object;
                    if (tf.getName() != null && tf.isEnabled()) {
                        if (name.equals(tf.getName()) && (name.equals("Units") && tf.getText().length() == 0)) {
                            return false;
                        }
                    }
                }
            }
        }
        return flag;
    }


    /**
     * Series 1 completeness for the "Components.groupname2" names, with side effects: a Province
     * or Vehicle selection above index 0 sets province or vehicle, and Limitall needs any
     * selection. A listed enabled combo of any other name, or Province or Vehicle at index 0 or
     * none, makes the result false. The result is also kept in init2.
     */
    public boolean checkBoxesSeries1() {
        boolean flag = true;
        List<Object[]> resultList2 = jersey.getVector("Components.groupname2", "client", client, "version", getSubversion());
        for (Iterator<Object[]> it2 = resultList2.iterator(); it2.hasNext();) {
            String c2 = (String) it2.next()[0];
            String name = c2;
            for (Object object : componentList) {
                if (object instanceof JComboBox) {
                    JComboBox cb = (JComboBox) object;
                    if (cb.getName() != null && cb.isEnabled()) {
                        if (name.equals(cb.getName())) {
                            if (name.equals("Province") && cb.getSelectedIndex() > 0)
                                province = ((Combohelper)cb.getSelectedItem()).getCode();
                            else if (name.equals("Vehicle") && cb.getSelectedIndex() > 0)
                                vehicle = ((Combohelper)cb.getSelectedItem()).getCode();
                            else if (name.equals("Limitall") && cb.getSelectedIndex() > -1) {
                                // any selected Limitall counts as filled
                            } else flag  = false;
                        }
                    }
                }
            }
        }
        init2 = flag;
        return flag;
    }


    /**
     * Refills the Vehicle list for the chosen province (0 when none) from series 1 rows, with its
     * listeners off; "Code" rows replace item codes and "Info" rows set desc. The previous vehicle
     * is re-selected when flag is set and an equal item remains.
     */
    void initVehicle(JComboBox cb, Boolean flag) {
        Integer provCode = 0;
        Combohelper chVeh = null;
        Integer prov = 0;
        if ( my.Vehicle.getSelectedIndex() > -1 )
            chVeh = (Combohelper)my.Vehicle.getSelectedItem();
        if ( my.Province.getSelectedIndex() > -1 ) {
            Combohelper chProv = (Combohelper)my.Province.getSelectedItem();
            provCode = chProv.getCode();
        }
        removeActionlistenersCombo(cb,false);
        List<Components> resultList = jersey.getQuery(Components.class, "Components.series.province.vehicle.name", "client", client, "version", versionnumber, "province", provCode, "vehicle", 0, "series", 1, "name", "Vehicle");
        System.out.println("initVehicle: " + cb.getActionCommand() + " with Province: " + prov);
        cb.removeAllItems();
        for (Iterator<Components> it = resultList.iterator(); it.hasNext();) {
            Components c = it.next();
            Boolean boo = true;
            
             // Items for Restrictfleet codes are built with false and dropped by the getAdditive
             // test below.
             for (Iterator<Components> it2 = Restrictfleet.iterator(); it2.hasNext();) {
                  Components flt = it2.next();
                  if(flt.getCode().equals(c.getCode())) { boo = false; break; }
             }

            Combohelper ch = new Combohelper(c.getCode(), c.getDisplay(),boo);
            cb.addItem(ch);
        }
        resultList = jersey.getQuery(Components.class, "Components.series.province.vehicle.name.notdisplay", "client", client, "version", versionnumber, "province", provCode, "vehicle", 0, "series", 1, "name", "Vehicle");
        for (Iterator<Components> it1 = resultList.iterator(); it1.hasNext();) {
            Components c = it1.next();
            // Non-display rows address items by code-1, so codes must run from 1 without gaps.
            Combohelper ch = (Combohelper)cb.getItemAt(c.getCode()-1);
            if ("Code".equals(c.getCoverage())) {
                ch.setCode(c.getFactor().intValue());
            } else if ("Info".equals(c.getCoverage())) {
                ch.setDesc(c.getDisplay());
            }
        }
        // Walks backward so removals do not shift the items still to visit.
        for(int i=cb.getItemCount()-1;i>-1;i--) {
            Combohelper ch = (Combohelper)cb.getItemAt(i);
            if ( ch.getAdditive() == false )
                cb.removeItemAt(i);         
        }
        cb.setSelectedIndex(-1);
        
        if ( flag && chVeh != null ) {            
            for(int i=0;i<cb.getItemCount();i++) {
                if ( chVeh.equals(cb.getItemAt(i)) ) {
                    cb.setSelectedIndex(i);
                }
            }
        }
        removeActionlistenersCombo(cb,true);
    }


    /**
     * Mirror of initVehicle for Province, keyed on the chosen vehicle and without the
     * Restrictfleet filter.
     */
    void initProvince(JComboBox cb, Boolean flag) {
        Integer vehCode = 0;
        Combohelper chProv = null;
        Integer veh = 0;
        if ( my.Province.getSelectedIndex() > -1 )
            chProv = (Combohelper)my.Province.getSelectedItem();
        if ( my.Vehicle.getSelectedIndex() > -1 ) {
            Combohelper chVeh = (Combohelper)my.Vehicle.getSelectedItem();
            vehCode = chVeh.getCode();
        }
        removeActionlistenersCombo(cb,false);
        List<Components> resultList = jersey.getQuery(Components.class, "Components.series.province.vehicle.name", "client", client, "version", versionnumber, "province", 0, "vehicle", vehCode, "series", 1, "name", "Province");
        System.out.println("initProvince: " + cb.getActionCommand() + " with Vehicle: " + veh);
        cb.removeAllItems();
        for (Iterator<Components> it = resultList.iterator(); it.hasNext();) {
            Components c = it.next();
            Combohelper ch = new Combohelper(c.getCode(),c.getDisplay());
            cb.addItem(ch);
        }
        resultList = jersey.getQuery(Components.class, "Components.series.province.vehicle.name.notdisplay", "client", client, "version", versionnumber, "province", 0, "vehicle", vehCode, "series", 1, "name", "Province"); 
        for (Iterator<Components> it1 = resultList.iterator(); it1.hasNext();) {
            Components c = it1.next();
            Combohelper ch = (Combohelper)cb.getItemAt(c.getCode()-1);        
            if ("Code".equals(c.getCoverage())) {
                ch.setCode(c.getFactor().intValue());
            } else if ("Info".equals(c.getCoverage())) {
                ch.setDesc(c.getDisplay());
            }
        }
        cb.setSelectedIndex(-1);
        
        if ( flag && chProv != null ) {            
            for(int i=0;i<cb.getItemCount();i++) {
                if ( chProv.equals(cb.getItemAt(i)) ) {
                    cb.setSelectedIndex(i);
                }
            }
        }
        removeActionlistenersCombo(cb,true);
    }

    
    public Policy getPolicy() {
        return policy;
    }


    public void setPolicy(Policy pol) {
        policy = pol;
    }


    /**
     * Reloads the policy's rows on a background thread, then on the event thread refreshes the
     * viewer with them if it is open, selects there the edited policy (flag1) or the first row
     * when flag2 allows, publishes that policy to the editor lookup, and hides the progress
     * displays.
     */
    public void selectNode(Boolean flag1,Boolean flag2) {
        flag1selectNode = flag1;
        flag2selectNode = flag2;
        SwingWorker execute = new SwingWorker<Void, Void>() {
            List<Policy> resultList = new ArrayList<Policy>();

            @Override
            public Void doInBackground() {
                System.out.println("Combo: selectNode: doInBackground new SwingWorker");
                Jersey jersey = new Jersey();
                resultList = jersey.getQuery(Policy.class, "Policy.polnum", "client", client, "polnum", polnum);
                return null;
            }

            @Override
            public void done() {
                System.out.println("Combo: selectNode: done new SwingWorker");
                Policy p = null;
                if ( flag1selectNode ) {
                  p = policy;
                } else {
                    for (Iterator<Policy> it = resultList.iterator(); it.hasNext();) {
                        p = it.next();
                        break;
                    }
                }
                TopComponent viewTC1 = WindowManager.getDefault().findTopComponent("CustomerViewerTopComponent");
                CustomerViewerTopComponent m = (CustomerViewerTopComponent)viewTC1;
                if ( m.isOpened() ) {
                    CustomerViewerTopComponent.refreshNode(resultList);
                    if ( flag2selectNode && p != null ) 
                        m.addBeanToSelection(p);
                      if ( p != null )
                          my.addLookup(p);
                  }
                 progressBar.setVisible(false);
                 prog.setVisible(false);
                 my.lbHeadingsource.setVisible(false);
                }
            };
            execute.execute();
    }


    /**
     * Delegates to the viewer's current selection.
     */
    public Policy getPolicySelected() {
        TopComponent viewTC1 = WindowManager.getDefault().findTopComponent("CustomerViewerTopComponent");
        CustomerViewerTopComponent m = (CustomerViewerTopComponent)viewTC1;
        return m.getPolicySelected();
    }


    public List<Policy> getPolicySelectedList() {
        TopComponent viewTC1 = WindowManager.getDefault().findTopComponent("CustomerViewerTopComponent");
        CustomerViewerTopComponent m = (CustomerViewerTopComponent)viewTC1;
        return m.getPolicySelectedList();
    }


    /**
     * True when an enabled rating combo other than Limitall, Rg2, Price2, Discount and
     * SurchargeFactor has a selected item carrying the coverage.
     */
    public Boolean isActiveCov(String cov) {
        for (Object object : componentList) {
            if (object instanceof JComboBox) {
              JComboBox cb = (JComboBox) object;
              if (cb.getName() != null && cb.isEnabled()) {
                   if ( "Limitall".equals(cb.getName()) || "Rg2".equals(cb.getName()) || "Price2".equals(cb.getName()) || "Discount".equals(cb.getName()) || "SurchargeFactor".equals(cb.getName()) ) 
                     continue;
                   Object objch = cb.getSelectedItem();
                   if ( !(objch instanceof Combohelper))
                     continue;
                   Combohelper ch = (Combohelper)objch;
                   if ( ch != null && ch.getcov(cov) != null )
                       return true;
              }
            }
          }
        return false;
    }

    
    /**
     * Combines the selected items of the additive surcharge combos into one helper in
     * SurchargeFactor: for each coverage with a non-empty mark, the first source's factor is
     * copied and each further one adds its factor minus 1, e.g. 1.10 and 1.05 give 1.15.
     */
    public void updateSurcharge() {
        if(additiveSurcharge.length > 0) {
            Combohelper chTarget = null;
            Object obj = my.SurchargeFactor.getItemAt(0);      
            // The existing first item is reused only when it is a helper and Optionalsurcharge is
            // ticked; otherwise SurchargeFactor is replaced by a fresh helper and marked "reset"
            // for resetSurcharge.
            if ( obj != null && (!(obj instanceof String)) && my.Optionalsurcharge.isSelected() ) {
                Combohelper chObj = (Combohelper)obj;
                chTarget = chObj;
            } else {               
                my.SurchargeFactor.removeAllItems();
                chTarget = new Combohelper();
                my.SurchargeFactor.addItem(chTarget);
                my.SurchargeFactor.setEnabled(true);
                my.SurchargeFactor.putClientProperty("reset", true);
            }
          for(int j=0;j<additiveSurcharge.length;j++) {
            JComboBox cb = getComboBox(additiveSurcharge[j]);
            if ( cb != null && cb.getSelectedIndex() != -1 && ( cb.getSelectedItem() instanceof Combohelper )) {
            Combohelper chSource = (Combohelper)cb.getSelectedItem();
            for(int i=0;i<cov.length;i++) {
                if ( names[i][3].length() != 0   ) {
                   String covname = cov[i];
                   System.out.println("Cov:"+covname);
                   if( chSource.getcov(covname) != null ) {
                     if ( chTarget.getcov(covname) == null ) {
                        chTarget.addlink(covname,"");
                        chTarget.addcov(covname, covname);
                        chTarget.add(covname,chSource.get(covname));
                     } else {
                        chTarget.add(covname,(chTarget.get(covname)+chSource.get(covname)-1));
                     }
                    }
                }
            }
          }
        }
        }
    }


    /**
     * Empties and disables SurchargeFactor after calc when updateSurcharge marked it "reset".
     */
    public void resetSurcharge() {
     if(additiveSurcharge.length > 0 && my.SurchargeFactor.getClientProperty("reset") != null && (Boolean)my.SurchargeFactor.getClientProperty("reset")) { 
        my.SurchargeFactor.removeAllItems();
        my.SurchargeFactor.setEnabled(false);
     }
    }

    
    /**
     * True for the names of the additive surcharge combos, which calc skips since their effect
     * reaches it through SurchargeFactor.
     */
    Boolean isSurcharge(String covname) {
        if (additiveSurcharge.length > 0) {
            for(int j=0;j<additiveSurcharge.length;j++) {
              if ( covname.equals(additiveSurcharge[j]) ) 
                return true;
            }
        }
        return false;
    }


    /**
     * Names from the first series 3 "AdditiveSurcharge" row, split on ':'; empty when there is no
     * such row.
     */
    String[] additiveSurcharge = new String[0];


    /**
     * Reloaded before each calc for the current subversion, province and vehicle.
     */
    void loadAdditiveSurcharge() {
        additiveSurcharge = new String[0];
        List<Components> resultList = jersey.getQuery(Components.class, "Components.series.province.vehicle.name.all", "client", client, "version", getSubversion(), "province", province,"vehicle",vehicle, "series",3, "name", "AdditiveSurcharge");
        System.out.println("Load AdditiveSurcharge: ");
        if (!resultList.isEmpty()) {
            Components c = resultList.get(0);
            additiveSurcharge = c.getDisplay().split(":", -99);
        }
    }


	/**
	 * Calculates the premium of each coverage and stores the rating factors
	 * in the "ShowCalc" client property.
	 */
	public void calc() {
		// Skipped while populating, so loading a record does not replace policy.
		if (!flagPopulate) {
			loadAdditiveSurcharge();
			updateSurcharge();

			// Save original TR Disc value
			Float trdisc = null;
			// policy is replaced by a new object below; only TRdisc1 is carried over, so a trailer
			// discount applied earlier survives repricing.
			if (policy != null) {
				trdisc = policy.getTRdisc1();
			}

			policy = new Policy();

			policy.setTRdisc1(trdisc);

			policy.setClient(client);
			policy.setUsers(users);
			policy.setUsersgroup(usersgroup);
			policy.setPolnum(polnum);
			policy.setPolicynumber(policynumber);
			policy.setVersion(versionnumber);

			boolean flag = true;
			Double total = new Double(0.0);
			Double units = 0.0;
			Double multiStd = null; // Standard AB
			String str = my.Units.getText().trim();
			HashMap hmFac = new HashMap();

			// An empty Units field prices zero units.
			if (str.length() > 0) {
				units = Double.parseDouble(my.Units.getText());
			}

			// Loop over each coverage
			for (int i = 0; i < cov.length; i++) {
				// Coverages with an empty mark, because their group box is off or removeCB has not
				// yet run, are not priced.
				if (names[i][3].length() == 0) {
					continue;
				}

				Double multi = null;
				Double add = null;
				Double premium = new Double(0.0);
				Double multiNoRound = null;// Coverage without rounding
				Double premiumNoRound = new Double(0.0);
				String covname = cov[i];
				System.out.println("Cov:" + covname);

				// ###############################################//
				// ### Loop through all the Combo Boxes ### //
				// ###############################################//
				for (Object object : componentList) {
					if (object instanceof JComboBox) {
						JComboBox cb = (JComboBox) object;

						// Skip unnamed ones
						if (cb.getName() == null) {
							continue;
						}

						// Skip Surcharges
						if (isSurcharge(cb.getName())) {
							// Additive surcharges reach the price through SurchargeFactor instead.
							continue;
						}

						if (cb.getName().equals("Limitall")) {
							continue;
						}

						// Only enabled ones
						if (cb.isEnabled()) {
							if (cb.getName() == "Rg2") {
								continue; // Skip if Rg2
							}
							if (cb.getName() == "Price2") {
								continue; // Skip if Price2
							}

							Object objch = cb.getSelectedItem();

							Combohelper ch = null;
							if (objch instanceof Combohelper) {
								ch = (Combohelper) objch;
							} else {
								continue;
							}

							// The first item tells whether the combo carries this coverage at all;
							// the selected item supplies the factor.
							Combohelper chbase = (Combohelper) cb
									.getItemAt(0);

							if ((ch != null)
									&& (chbase.getcov(covname) != null)) {
								String link = ch.getlink(covname);
								Double val2 = 0.0;

								// Without a link the selected item has no factor of its own for
								// this coverage; only Rg... and Price combos can then extrapolate
								// one from their last rated item.
								if (link == null) {
									// Range
									// Only do if its "Rg" or if its
									// "Price"
									if (!cb.getName().startsWith("Rg")
											&& !cb.getName().equals("Price")) {
										continue;
									}

									JComboBox cbrg = null;
									if (cb.getName().startsWith(
											"Rg")) {
										// An Rg combo with a suffix applies only to the coverage
										// of that suffix (Rgcl to CL); plain Rg applies to all.
										if (cb.getName().length() > 2
												&& !cb
														.getName()
														.substring(2)
														.equalsIgnoreCase(
																covname)) { // Skip
											// if
											// different
											continue;
										}
										// Step sizes come from Rg2 or Price2, whose selected item
										// holds a step per coverage and an _Additive flag.
										cbrg = getComboBox("Rg2");

									} else if (cb.getName()
											.equals("Price")) {

										cbrg = getComboBox("Price2");
									}

									Combohelper chrg = (Combohelper) cbrg
											.getSelectedItem();

									Double rgincr = chrg
											.get(covname);

									if (rgincr == null)
										continue;

									Integer target = ch.getCode();
									// findlast gives the last item, counted from the top, that
									// still carries a factor, and that factor.
									Object[] obj = findlast(cb,
											covname);
									Integer last = (Integer) obj[0];
									Double lastvalue = (Double) obj[1];

									if (last != -1) { // Skip if no
										// rated entry
										// was found
										// Additive or Multiply
										Double valflag = chrg
												.get(covname
														+ "_Additive");
										// Additive steps: (target - last) × step + last value,
										// e.g. last code 20 at 1.50, target 23, step 0.05 gives
										// 1.65.
										if (valflag > 0) {
											val2 = (target - last)
													* rgincr
													+ lastvalue;
										} else {
											// Compound steps: (1 + step)^(target - last) × last
											// value, e.g. 1.05³ × 1.50 ≈ 1.736.
											val2 = Math.pow(
													1.0 + rgincr,
													target - last)
													* lastvalue;
										}
									}
								}// (link==null)
								else // If coverage link
								{

									// Coverage links
									String suffix = "";

									// Need to get correct rate, based
									// on suffix
									if (!link.equals("")) {
										// A non-empty link names another combo whose selected
										// item's "Suffix" chooses which factor to read, e.g.
										// suffix "2" reads BI2 instead of BI; an empty link reads
										// the plain coverage factor.
										JComboBox cblink = getComboBox(link);
										Combohelper chlink = (Combohelper) cblink
												.getSelectedItem();
										if (chlink != null) {
											suffix = chlink
													.getsuffix("Suffix");
										}
									}

									val2 = ch.get(covname + suffix);
								}

								// A coverage_Additive value above 0 adds the factor; otherwise it
								// multiplies.
								Double valflag = ch
										.get(covname + "_Additive");

								// Additive or Multiply
								if ((valflag != null)
										&& (valflag > 0)) {
									add = (add == null ? 0.0 : add);
									add = add + val2;
								} else {
									multi = (multi == null ? 1.0 : multi);
									multi = multi * val2;
								}

								System.out.println("cov:" + covname
										+ ", class:" + cb.getName()
										+ ", value:" + val2
										+ ", product:" + multi
										+ ", addition:");

								// Calculate standard, multiplications
								// for AB
								if (covname.equals("AB")
										&& (cb.getName().equals("Br")
												|| cb.getName().equals(
														"Clss")
												|| cb.getName()
														.startsWith("Rg")
												|| cb.getName()
														.equals("Dr") || cb
												.getName()
												.equals("Surcharge1"))) {
									// multiStd keeps the AB product of Br, Clss, Rg..., Dr and
									// Surcharge1 alone, for the standard AB premium stored at the
									// end.
									multiStd = (multiStd == null ? 1.0
											: multiStd);
									multiStd = multiStd * val2;

								}

								// The factor is recorded under a caption: "Surcharge" for
								// SurchargeFactor, else the combo's "Label" property, else its lb
								// label text without colons.
								if (cb.getName()
										.equals("SurchargeFactor")) {
									storeFac(covname,
											"Base: Surcharge", val2,
											hmFac);
								} else {

									// If has a client property "Label"
									// then use it
									// Otherwise use the Adjacent Label
									if (cb.getClientProperty("Label") != null) {
										storeFac(
												covname,
												"Base: "
														+ (String) cb
																.getClientProperty("Label"),
												val2, hmFac);

									} else {
										String label = "";

										JLabel jlabel = getLabel("lb"
												+ cb.getName());
										if (jlabel != null) {
											label = jlabel.getText();

										}

										label = label.replaceAll(":",
												"");

										// Handle Surcharge="Surcharge2"
										label = (label.equals("Surcharge") ? "Surcharge2"
												: label);

										System.out.println("Cov: "
												+ covname + " Label: "
												+ label);

										storeFac(covname, "Base: "
												+ label, val2, hmFac);

									}
								}

							}
						}
					} // if object instanceof JComboBox
				}// end for ArrayList

				add = (add == null ? 0.0 : Math.round(add));
				multiNoRound = (multi == null ? 0.0 : multi);
				multi = (multi == null ? 0.0 : Math.round(multi));

				Double flatExcess = null;

				if ((!multi.equals(0.0))
						&& (covname.equals("BI") || covname.equals("PD") || covname
								.equals("TP"))) {
					JComboBox cblimit1 = getComboBox("Ll1");
					if ((client.equals(32))
							&& (cblimit1.getItemCount() > 1) && (cblimit1
							.getSelectedIndex() > -1)) {
						JComboBox cblimit = getComboBox("Ll");
						Combohelper chlimit = (Combohelper) cblimit
								.getSelectedItem();

						// Flat Excess selected
						if (cblimit1.getSelectedIndex() == 1) {
							flatExcess = chlimit.get("yBI");

							// Set yBI
							policy.setNum1((flatExcess != null ? flatExcess
									.floatValue() : (float) 0.0));

							flatExcess = 0.0;
						}
						// "Minimum" selected and Trailer Factor is disabled
						else if (cblimit1.getSelectedIndex() == 0
								&& (vehicle == 2 || my.Tr
										.getSelectedIndex() <= 0)) {
							Double minExcess = chlimit.get("yPD");
							policy.setNum2((minExcess != null ? minExcess
									.floatValue() : 0));
						}
					}
				} // if multi != 0.0 and BI, PD, TP

				premium = units * (add + multi);
				premiumNoRound = units * (add + multiNoRound);

				premium = Math.round(premium) * 1.0;

				if ((add + multi <= -1) || (1 <= (add + multi))) {
					Float factorOld = (float) 1.0;

					// Trailer Discount factor only for BI, PD, UA
					if (my.Tr.getSelectedIndex() > 0
							&& (vehicle >= 3 && vehicle <= 4)
							&& (covname.equals("BI") || covname.equals("PD") || covname
									.equals("UA"))) {

						factorOld = policy.getTRdisc1();
						factorOld = ((factorOld == null || factorOld == 0 ? (float) 1
								: factorOld));

						storeFac(covname, "Base: {2a}Trailer Discount",
								factorOld, hmFac);

					}

					premium = (units * (add + multi) * factorOld);

					premium = Math.round(premium) * 1.0;

					if (my.Covap.isSelected()
							&& (covname.equals("CL") || covname
									.equals("CM")))
						multi = multiNoRound;

					storeFac(covname, "Base: {1}Unit Premium",
							(add + multi), hmFac);
					storeFac(covname, "Base: {2}Units", units, hmFac);
					storeFac(covname, "Base: {3}Premium", (units
							* factorOld * (add + multi)), hmFac);

				}

				String covSuffix = abxSuffix(covname);
				if (!covname.equals("AP")) {
					setPolicyFloat(covname + covSuffix, premium.floatValue());
				}

				premium = getFloat(covname).doubleValue();

				/*
				 * Don't Add CL or CM if using AP Set AP = AP +
				 * premiumNoRound Set covname=0.0
				 */
				if (my.Covap.isSelected()
						&& (covname.equals("CL") || covname.equals("CM"))) {
					Boolean flagAP = getFloat("AP") != 0;
					setPolicyFloat("AP", getFloat("AP") + premiumNoRound.floatValue());
					setPolicyFloat(covname, (float) 0.0);

					// Set AP
					if (flagAP) {
						Double premiumAP = Math.round(getFloat("AP").doubleValue()) * 1.0;
						setPolicyFloat("AP", premiumAP.floatValue());

						// AddingToTotal
						total += premiumAP;

						storeFac(covname, "_AP", premiumAP, hmFac);
					}

					// Store the unrounded premium
					if (covname.equals("CL")) {
						setPolicyFloat("AV2F", premiumNoRound.floatValue());
					} else {
						setPolicyFloat("TT2F", premiumNoRound.floatValue());
					}
				} else if (!(covname.equals("UM") || covname.equals("AP"))) {
					// Add the premium to total
					total += premium;
				}

				if (premium != 0.0
						&& (covname.equals("BI") || covname.equals("TP"))) {

					JComboBox cblimit = getComboBox("Ll");
					Combohelper chlimit = (Combohelper) cblimit
							.getSelectedItem();
					// Used xBI for both "BI" and "TP"
					Double flt = chlimit.get("xBI");

					if (flatExcess != null) {
						// Flat Excess
						flatExcess = flatExcess * units;
						Double base = premium - flatExcess;
						storeFac(covname, "Base Excess Info: " + covname,
								(double) flatExcess, hmFac);
						storeFac(covname,
								"Base Non Excess Info: " + covname,
								(double) base, hmFac);
						flatExcess = (premium == 0.0 ? flatExcess
								: flatExcess / premium);
						policy.setNum4(flatExcess.floatValue());

					} else if (flt != null) {
						policy.setNum4(flt.floatValue());

						Double excess = (Math
								.round(premium * flt.doubleValue()) * 1.0);
						Double base = premium - excess;

						storeFac(covname, "Base Excess Info: " + covname,
								(double) excess, hmFac);
						storeFac(covname,
								"Base Non Excess Info: " + covname,
								(double) base, hmFac);

					}
				}// BI/TP
				else if (premium != 0.0 && covname.equals("PD")) {
					JComboBox cblimit = getComboBox("Ll");
					Combohelper chlimit = (Combohelper) cblimit
							.getSelectedItem();
					Double flt = chlimit.get("xPD");

					if (flatExcess != null) {
						// Flat Excess
						flatExcess = flatExcess * units;
						Double base = premium - flatExcess;
						storeFac(covname, "Base Excess Info: " + covname,
								(double) flatExcess, hmFac);
						storeFac(covname,
								"Base Non Excess Info: " + covname,
								(double) base, hmFac);
						flatExcess = (premium == 0.0 ? flatExcess
								: flatExcess / premium);
						policy.setNum4f(flatExcess.floatValue());
					} else if (flt != null) {
						policy.setNum4f(flt.floatValue());

						Double excess = (Math
								.round(premium * flt.doubleValue()) * 1.0);
						Double base = premium - excess;

						storeFac(covname, "Base Excess Info: " + covname,
								(double) excess, hmFac);
						storeFac(covname,
								"Base Non Excess Info: " + covname,
								(double) base, hmFac);

					}
				}// PD

				System.out
						.println("--------------------------------------------------------------");

			}// FOR

			// ## End Combobox Covererage Loop ## //
			// ################################### //
			// Excess totals
			if (client.equals(32)) {
				storeFac("num3", "Base Excess Info: Total ",
						Math.round(getFloat(policy, "BI")
								* getFloat(policy, "Num4")) * 1.0
								+ Math.round(getFloat(policy, "PD")
										* getFloat(policy, "Num4f")) * 1.0,
						hmFac);
				if (getFloat(policy, "Num2") > 0) {
					storeFac(
							"num3",
							"Base Min Excess: ",
							getFloat(policy, "Num2"), hmFac);
				} else {
					// flat xs
					storeFac("num3", "Base Flat Excess: ",
							getFloat(policy, "Num1"), hmFac);
				}
			}

			// Handle MaxOnGrid Field!
			Boolean booGrid = (Boolean) my.Num5
					.getClientProperty("maxOngrid");
			if (booGrid != null && my.Num5.getText().length() > 0) {
				Double Gridprem = units
						* Double.parseDouble(my.Num5.getText());

				Float BIprem = getFloat("TP");
				Float ABprem = getFloat("ABx") + getFloat("AB");

				Float excessGrid = Gridprem.floatValue() - BIprem - ABprem;
				if ((booGrid && excessGrid > 0)
						|| (!booGrid && excessGrid < 0)) {
					setPolicyFloat("TP", Gridprem.floatValue() - ABprem);
					total += excessGrid;
				}
			}// if(booGrid!=null)

			// Sets the policy.setUnits and tt2
			setPolicyFloat("Units", units.floatValue());

			setPolicyFloat("TT2", total.floatValue());

			// Average premium per unit
			if (units != 0.0) {
				Double av = (total / units);
				setPolicyFloat("AV2", av.floatValue());
			}

			storeFac("num3", "Base: {3}Premium", total, hmFac);

			// Standard AB premium
			if (multiStd != null) {
				multiStd = Math.round(units * multiStd) * 1.0;

				setPolicyFloat("Num5f", multiStd.floatValue());

				storeFac("AB", "_Standard AB", multiStd, hmFac);
			}

			// Place the HashMap into it so it can be retrieved
			my.putClientProperty("ShowCalc", hmFac);

			resetSurcharge();

		}// if flag editing, don't calculate
	}


	/**
	 * ******************************************************************************************************
	 * Calculating methods
	 * ******************************************************************************************************
	 */

	public void storeFac(String cov, String clss, double val, Boolean boo) {
		Object obj = my.getClientProperty("ShowCalc");
		if (obj != null && boo) {
			storeFac(cov, clss, val, (HashMap) obj);
		}
		return;
	}


	public void storeFac(String cov, String clss, double val) {
		Object obj = my.getClientProperty("ShowCalc");
		if (obj != null) {
			storeFac(cov, clss, val, (HashMap) obj);
		}
		return;
	}


	public void storeFac(String cov, String clss, double val, HashMap hmFac) {
		if (hmFac.get("covList") == null) {
			ArrayList covList = new ArrayList();
			hmFac.put("covList", covList);
		}
		if (hmFac.get("clsList") == null) {
			ArrayList clsList = new ArrayList();
			hmFac.put("clsList", clsList);
		}

		if (hmFac.get("[" + clss + "]") == null) {
			hmFac.put("[" + clss + "]", 1);
			ArrayList clsList = (ArrayList) hmFac.get("clsList");
			clsList.add(clss);
			hmFac.put("clsList", clsList);
		}

		if (hmFac.get("[" + cov + "]") == null) {
			hmFac.put("[" + cov + "]", 1);
			ArrayList covList = (ArrayList) hmFac.get("covList");
			covList.add(cov);
			hmFac.put("covList", covList);
		}

		hmFac.put("[" + cov + "][" + clss + "]", new Double(val));

	}


	String abxSuffix(String str) {
		if (str.equals("AB")
				&& my.Province.getSelectedIndex() > -1
				&& ((Combohelper) my.Province.getSelectedItem()).getCode()
						.intValue() != 5) {
			// addCol holds pairs; the names sit at even indices
			for (int i = 0; i < my.addCol.length; i = i + 2) {
				if (my.addCol[i].equalsIgnoreCase("ABX")) {
					return "X";
				}
			}
		}
		return "";

	}


	String abxSuffix(Boolean flag) {
		if (!flag) {
			return "";
		}
		// addCol holds pairs; the names sit at even indices
		for (int i = 0; i < my.addCol.length; i = i + 2) {
			if (my.addCol[i].equalsIgnoreCase("ABX")) {
				return "X";
			}
		}
		return "";

	}


	// Loop through additional premium and total it
	public void additionalPremium() {
		if (policy != null) {

			save();

			additionalPremium(policy);

			storeFac("num3", "_Total", getFloat(policy, "TT"));
		}

	}


	void additionalPremium(Policy pol) {
		Double hold = 0.0;
		Boolean flagUm = false;

		// addCol holds pairs; the names sit at even indices
		for (int i = 0; i < my.addCol.length; i = i + 2) {
			if (getObjectClass(my.addCol[i]).equals(Float.class)) { // if float
				Float flt = getFloat(pol, my.addCol[i]);
				if (flt != null) {
					hold += flt;
				}
			}
			if (my.addCol[i].equalsIgnoreCase("UM")) {
				flagUm = true;
			}

		}
		// UM is zeroed when it is not among the additional columns
		if (!flagUm) {
			pol.setUm((float) 0);
		}

		Double total = (double) getFloat(pol, "TT2");

		Double units = (double) getFloat(pol, "Units");

		total += hold;
		pol.setTt((float) (double) total);

		// Set AV to Policy
		if (units != 0.0) {
			Double av = (total / units);
			pol.setAv((float) (double) av);
		}
	}


	Double parse(String str, Policy pol) {
		String p1 = str.substring(0, 1).toUpperCase();
		String p2 = str.substring(1).toLowerCase();
		JTextField jtf = getTextField(p1 + p2);
		Double val = 0.0;
		String tf;
		if (jtf != null) {
			tf = jtf.getText();
			val = ((tf != null && tf.length() > 0) ? Double.parseDouble(tf)
					: 0.0);
		} else {
			if ((str.equalsIgnoreCase("UM") || str.equalsIgnoreCase("ABX"))) {
				Float flt = getFloat(pol, str);
				if (flt != null) {
					val = (double) flt;
				}
			}
		}
		return val;
	}


	Object[] findlast(JComboBox cb, String cov) {
		Object[] dbl = { -1, (double) 0 };
		Double temp = 0.0;
		Combohelper ch;
		for (int i = 0; i < cb.getItemCount(); i++) {
			ch = (Combohelper) cb.getItemAt(i);
			temp = ch.get(cov);
			if (temp != null) {
				dbl[1] = temp;
				dbl[0] = ch.getCode();
			} else
				break;
		}
		return dbl;
	}


	Integer b2i(Boolean b) {
		return b ? 1 : 0;
	}


	Boolean i2b(Integer i) {
		return (i == null ? false : (i == 1 ? true : false));
	}


	public <T> T deepCopy(T e) {
		try {
			ObjectOutputStream oos = null;
			ObjectInputStream ois = null;
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(bos);
				oos.writeObject(e);
				oos.flush();
				ois = new ObjectInputStream(new ByteArrayInputStream(
						bos.toByteArray()));

				return (T) ois.readObject();
			} finally {
				if (oos != null) {
					oos.close();
				}
				if (ois != null) {
					ois.close();
				}
			}
		} catch (ClassNotFoundException cnfe) {
			return null;
		} catch (IOException ioe) {
			return null;
		}

	}

    ProgressMonitor progressMonitor;


    class TimerListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Boolean fail = true;
            String cmd = e.getActionCommand();
            if (cmd.equals("Populate")) {
                String button = "Populate";
                    if (! mTimer) {
                            my.addLookup("ShowCalcClose");
                            mTimer = true;
                            timerPart = 0;
                            policy = getPolicyRecord(Integer.parseInt(my.tfRecord.getText()));
                            flagPopulate = true;
                            if (policy == null) {
                                flagPopulate = false;
                                mTimer = false;
                                return;
                            }
                     }
                     switch (timerPart) {
                        case 0:
                            initMonitor(2, "Updating Items");
                            setTimer(0, button);
                            timerPart++;
                            break;
                        case 1:
                            if (getInteger("Province") == 7 && getInteger("Vehicle") == 4) {
                                   my.Vehicle.setSelectedIndex(-1);
                                   my.Province.setSelectedIndex(-1);
                                    }
                            setTimer(1, button);
                         timerPart++;
                            break;
                        case 2:
                            populateTimer(1);
                            initMonitor(list.length, "Updating Items");
                            setTimer(0, button);
                            timerPart++;
                            break;
                        case 3:
                            populateTimer2();
                            setTimer(pointer + 1, button);
                            if (pointer + 1 >= list.length) {
                                timerPart++;
                            }
                            break;
                        case 4:
                            initComboListeners(2, false);
                            populateTimer(2);
                            initMonitor(list.length, "Updating Items");
                            setTimer(0, button);
                            timerPart++;
                            timerPart = (list.length == 0) ? 99 : timerPart;
                            break;
                        case 5:
                            populateTimer2();
                            setTimer(pointer + 1, button);
                            if (pointer + 1 >= list.length) {
                                timerPart++;
                            }
                            break;

                        case 6:
                            flagPopulate = false;
                            rgChange(my.Price.isVisible() && my.Price.getSelectedIndex() > -1 && my.Rg.getItemCount() > 1);
                            initComboListeners(2, true);
                            splitdedinit0();
                            initMonitor(2, "Updating Items");
                            setTimer(0, button);
                            timerPart++;
                            break;
                        case 7:
                            fireAction(my.bDummy, "Dummy");
                            setTimer(1, button);
                            timerPart++;
                            break;
                        default:
                            loadVehicleDescription();
                            if (my.Rgcl.isVisible() && my.Rgcl.getSelectedIndex() > -1) {
                                my.Rgcl.setSelectedIndex(my.Rgcl.getSelectedIndex());
                            }
                            if (my.Rg.isVisible() && my.Rg.getSelectedIndex() > -1) {
                                my.Rg.setSelectedIndex(my.Rg.getSelectedIndex());
                            }
                            checkLimitall(my.Limitall.getItemCount() > 0);
                            mTimer = false;
                            progressMonitor.close();
                            
                            break;
                    }
            } else if (cmd.equals("PopulateHidden")) {
                String button = "PopulateHidden";
                if (! mTimer) {
                    mTimer = true;
                    timerPart = 0;
                    policy = jersey.find(Policy.class,Integer.parseInt(my.tfRecord.getText()));
                    policy = (policy.getNumber() == null) ? null : policy;
                    flagPopulate = true;
                            if (policy == null) {
                                flagPopulate = false;
                                mTimer = false;
                                return;
                            }
                }
                switch (timerPart){
                case 0:
                    my.bNew.setEnabled(false);
                    initMonitor(2, "Updating Items");
                    setTimer(0, button);
                    timerPart++;
                break;
                case 1:
                    Integer in = 0;
                    if (my.Limitall.getSelectedIndex() !=-1) {
                        in = ((Combohelper) my.Limitall.getSelectedItem()).getCode();
                        policy.setLimitall(in);                            
                        policy.setLl(in);
                    }
                    policy.setUsers(users);
                    policy.setUsersgroup(usersgroup);
                    if (getInteger("Province") ==7 && getInteger("Vehicle")==4){
                           my.Vehicle.setSelectedIndex(-1);
                           my.Province.setSelectedIndex(-1);
                    }
                    setTimer(1, button);
                    timerPart++;
                break;
                case 2:
                    populateTimer(1);
                    initMonitor(list.length,"Updating Items");
                    setTimer(0,button);
                    timerPart++;
                break;
                case 3:
                    populateTimer2();
                    setTimer(pointer+1,button);
                    if (pointer+1>=list.length){timerPart++;}
                break;
                case 4:
                    initComboListeners(2,false);
                    populateTimer(2);
                    initMonitor(list.length,"Updating Items");
                    setTimer(0,button);
                    timerPart++;
                    timerPart = (list.length == 0) ? 99 :timerPart;
                break;
                case 5:
                    populateTimer2();
                    setTimer(pointer + 1, button);
                    if (pointer + 1 >= list.length) {
                        timerPart++;
                    }
                break;

                case 6:
                    flagPopulate = false;
                    rgChange(my.Price.isVisible() && my.Price.getSelectedIndex() > -1 && my.Rg.getItemCount() > 1);
                    initComboListeners(2, true);
                    splitdedinit0();
                    initMonitor(2,"Updating Items");
                    setTimer(0,button);
                    timerPart++;
                break;
                case 7:
                    fireAction(my.bDummy,"Dummy");
                    setTimer(1,button);
                    timerPart ++;
                break;
                default:
                    loadVehicleDescription();
                    if (my.Rgcl.isVisible() && my.Rgcl.getSelectedIndex()>-1){
                        my.Rgcl.setSelectedIndex(my.Rgcl.getSelectedIndex());
                    }
                    checkLimitall(my.Limitall.getItemCount() > 0);
                    mTimer = false;
                    progressMonitor.close();
                    if (my.getClientProperty("batch") != null) {
                        fireAction(my.bNew, "buttonMessageError");
                    } else {
                        if (my.bNew.isVisible() && my.bNew.isEnabled()) {
                            System.out.println("Populate Sucessful");
                            fireAction(my.bNew, "New");
                        } else {
                            fireAction(my.bNew, "buttonMessage");
                        }
                    } 
                    break;
                }
            }
            else if (cmd.equals("PopulateXml")) {
                String button = "PopulateXml";
                if (! mTimer) {
                    mTimer = true;
                    timerPart = 0;
                    policy = getPolicy();
                    flagPopulate = true;
                            if (policy == null) {
                                flagPopulate = false;
                                mTimer = false;
                                return;
                            }
                }
                switch (timerPart){
                case 0:
                    my.bNew.setEnabled(false);
                    initMonitor(2, "Updating Items");
                    setTimer(0, button);
                    timerPart++;
                break;
                case 1:
                    Integer in = 0;
                    if (my.Limitall.getSelectedIndex() !=-1) {
                        in = ((Combohelper) my.Limitall.getSelectedItem()).getCode();
                        policy.setLimitall(in);                            
                        policy.setLl(in);
                    }
                    policy.setUsers(users);
                    policy.setUsersgroup(usersgroup);
                    if (getInteger("Province") ==7 && getInteger("Vehicle")==4){
                           my.Vehicle.setSelectedIndex(-1);
                           my.Province.setSelectedIndex(-1);
                    }
                    setTimer(1, button);
                    timerPart++;
                break;
                case 2:
                    populateTimer(1);
                    initMonitor(list.length,"Updating Items");
                    setTimer(0,button);
                    timerPart++;
                break;
                case 3:
                    populateTimer2();
                    setTimer(pointer+1,button);
                    if (pointer+1>=list.length){timerPart++;}
                break;
                case 4:
                    initComboListeners(2,false);
                    populateTimer(2);
                    initMonitor(list.length,"Updating Items");
                    setTimer(0,button);
                    timerPart++;
                    timerPart = (list.length == 0) ? 99 :timerPart;
                break;
                case 5:
                    populateTimer2();
                    setTimer(pointer + 1, button);
                    if (pointer + 1 >= list.length) {
                        timerPart++;
                    }
                break;

                case 6:
                    flagPopulate = false;
                    rgChange(my.Price.isVisible() && my.Price.getSelectedIndex() > -1 && my.Rg.getItemCount() > 1);
                    initComboListeners(2, true);
                    splitdedinit0();
                    initMonitor(2,"Updating Items");
                    setTimer(0,button);
                    timerPart++;
                break;
                case 7:
                    fireAction(my.bDummy,"Dummy");
                    setTimer(1,button);
                    timerPart ++;
                break;
                default:
                    loadVehicleDescription();
                    if (my.Rgcl.isVisible() && my.Rgcl.getSelectedIndex()>-1){
                        my.Rgcl.setSelectedIndex(my.Rgcl.getSelectedIndex());
                    }
                    checkLimitall(my.Limitall.getItemCount() > 0);
                    mTimer = false;
                    progressMonitor.close();
                    if (my.getClientProperty("batch") != null) {
                        fireAction(my.bNew, "buttonMessageError");
                    } else {
                        if (my.bNew.isVisible() && my.bNew.isEnabled()) {
                            System.out.println("Populate Sucessful");
                            fireAction(my.bNew, "New");
                        } else {
                            fireAction(my.bNew, "buttonMessage");
                        }
                    } 
                    break;
                }
            }
            else if (cmd.equals("PopulateOutput")) {
                String button = "PopulateOutput";
                if (! mTimer) {
                        mTimer = true;
                        timerPart = 0;
                        policy = jersey.find(Policy.class,Integer.parseInt(my.tfRecord.getText()));
                        policy = (policy.getNumber() == null) ? null : policy;
                        flagPopulate = true;
                            if (policy == null) {
                                flagPopulate = false;
                                mTimer = false;
                                return;
                            }
                 } 
                 switch (timerPart){
                    case 0:
                        my.bNew.setEnabled(false);
                        initMonitor(2, "Updating Items");
                        setTimer(0, button);
                        timerPart++;
                        break;
                    case 1:
                        Integer in = ((Combohelper) my.Limitall.getSelectedItem()).getCode();
                        policy.setLimitall(in);                            
                        policy.setLl(in);
                        policy.setUsers(users);
                        policy.setUsersgroup(usersgroup);
                        if (getInteger("Province") ==7 && getInteger("Vehicle")==4){
                               my.Vehicle.setSelectedIndex(-1);
                               my.Province.setSelectedIndex(-1);
                        }
                        setTimer(1, button);
                        timerPart++;
                        break;
                    case 2:           
                        populateTimer(1);
                        initMonitor(list.length,"Updating Items");
                        setTimer(0,button);
                        timerPart++;
                        break;
                    case 3:
                        populateTimer2();
                        setTimer(pointer+1,button);
                        if (pointer+1>=list.length){timerPart++;}
                        break;
                    case 4:
                        initComboListeners(2,false);
                        populateTimer(2);
                        initMonitor(list.length,"Updating Items");
                        setTimer(0,button);
                        timerPart++;
                        timerPart = (list.length == 0) ? 99 :timerPart;
                        break;
                    case 5:
                        populateTimer2();
                        setTimer(pointer+1,button);
                        if (pointer+1>=list.length){timerPart++;}
                        break;
                    case 6:
                        flagPopulate = false;
                        rgChange(my.Price.isVisible() && my.Price.getSelectedIndex()>-1 && my.Rg.getItemCount() > 1);
                        initComboListeners(2,true);
                        splitdedinit0();
                        initMonitor(2,"Updating Items");
                        setTimer(0,button);
                        timerPart++;
                        break;
                    case 7:
                        fireAction(my.bDummy,"Dummy");
                        setTimer(1,button);
                        timerPart ++;
                        break;
                    default:
                        loadVehicleDescription();
                        if (my.Rgcl.isVisible() && my.Rgcl.getSelectedIndex()>-1){
                            my.Rgcl.setSelectedIndex(my.Rgcl.getSelectedIndex());
                        }
                        checkLimitall(my.Limitall.getItemCount() > 0);
                        mTimer = false;
                        progressMonitor.close();
                        System.out.println("Policy PopulateOutput Finished");
                        fireAction(my.bNew,"OutputLoopPremium");
                        break;
                }
            }
            else if (cmd.equals("ResetmTimer")) {
                    mTimer = false;
            }
        }

    }


    void setTimer(Integer count, String button) {
        setMonitor(count, "Record " + count + " of " + mcnt);
        Timer timer = new Timer(timerTime, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                System.out.println("Firing inside initTimer");
                fireAction(my.bPopulate, button);
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

    Integer mcnt = 0;

    Integer cnt = 0;

    String mes = "";


    void initMonitor(Integer in, String message) {
        if (progressMonitor != null) {
            progressMonitor.close();
        }
        mcnt = in;
        mes = message;
        cnt = 0;
        mTimer = true;
        System.out.println("initMonitor:" + mes + " maxcount:" + mcnt);
        progressMonitor = new ProgressMonitor(my, mes, "", 0, mcnt);
        progressMonitor.setMillisToDecideToPopup(0);
    }


    void setMonitor(Integer count, String message) {
        cnt = count;
        mes = message;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                System.out.println("setMonitor:" + mes);
                progressMonitor.setProgress(cnt);
                Float ft = cnt.floatValue() / mcnt.floatValue() * 100;
                String message = String.format("Completed %d%%.\n", ft.intValue());
                progressMonitor.setNote(message);
            }
        });
    }


    void populateTimer(Integer series) {
        List<Components> resultList;
        if (series == 1) {
            resultList = jersey.getQuery(Components.class, "Components.series.province.vehicle",
                    "client", client, "version", versionnumber, "province", 0, "vehicle", 0, "series", 1);
        } else {
            Integer subvers=getSubversion();
            resultList = jersey.getQuery(Components.class, "Components.series.province.vehicle",
                    "client", client, "version", subvers, "province", province, "vehicle", vehicle, "series", 2);
        }
        System.out.println("Combo:populate: series=" + series);
        list = resultList.toArray();
        pointer = -1;
    }


    void populateTimer2() {
        Components c = (Components) list[++pointer];
        String name = c.getNamed();
        String type = c.getTyped();
        if (!i2b(c.getRetrieve())) {
            return;
        }
        System.out.println("Combo:populate: " + type + " " + name);
        if (type.equals("JComboBox")) {
            Object obj = new Combohelper(getInteger(name), "", false);
            populateComboBox(name, obj);
        } else if (type.equals("JTextField")) {
            Class cls = getObjectClass(name);
            if (cls.equals(Float.class)) {
                populateTextFieldFloat(name);
            } else if (cls.equals(Integer.class)) {
                populateTextFieldInteger(name);
            } else {
                populateTextFieldString(name);
            }
        } else if (type.equals("JCheckBox")) {
            populateCheckBox(name);
        } else if (type.equals("JRadioButton")) {
            populateRadioButton(name);
        }
    }
}
