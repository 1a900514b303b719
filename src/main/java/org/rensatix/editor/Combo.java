package org.rensatix.editor;
import demo.Policy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.rensatix.viewer.CustomerViewerTopComponent;

public class Combo {

    class MyDocumentListener2 implements DocumentListener {

        public void insertUpdate(DocumentEvent de){
            System.out.println("Combo:MyDocumentListener:insertUpdate "+de.toString());
            anychange(de);                 
        }

        public void removeUpdate(DocumentEvent de){
            System.out.println("Combo:MyDocumentListener:removeUpdate "+de.toString());
            anychange(de);                 
        }

        public void changedUpdate(DocumentEvent de){
            System.out.println("Combo:MyDocumentListener:changedUpdate "+de.toString());                  
        }
        void anychange(DocumentEvent de){
            String tf2 = my.newcost.getText();
            tf2 = tf2.replaceAll("[^\\d]", "" );
            my.putClientProperty("newcost", (String) tf2);   
            minDedDesc(true);  
            my.addLookup("ShowBodyUpdate");
        }
    }        
    Boolean frmFleet = false;
    Date DateIDprior = null;
    private final TopComponent viewTC;
    private final TopComponent viewTC2;
    private final CustomerEditorTopComponent my; 
    private final CustomerViewerTopComponent my2; 
    private String PU = "fleetLibraryPU"; 
    public JProgressBar progressBar;
    Progressc prog = new Progressc();
    Float[][] Arr;
    Policy policy = null;
    Integer province;
    Integer vehicle;
    Integer client;
    Integer polnum;
    Integer users;
    Integer versionnumber;
    String policynumber;
    String usersgroup;
    Boolean init2;
    Boolean init1;
    Boolean boo44 = false;
    Boolean flagReviewClaims = false;
    Boolean flagReviewFleet = false;
    Boolean flagReviewExposure = false;
    Boolean flagReviewExposure2 = false;
    Boolean flagPopulate = false;
    List<Component> componentList;
    static List<Policy> test;
    EndorseObj endorseobj;
    Object[] list;
    Integer pointer;
    Boolean booSortNum = true;
    KeyEventDispatcher keyEventDispatcher;
    Integer series2 = 1;
    Integer subversion2 = 0;
    About about = null;
    String[]cov={"UA","UM","BI","PD","DC","SA","TP","AB","CL","CM","SP","AP","PHPD","PHBI"};
    String[][]names={{"UA","AB","MA",""},{"UM","BI","MA",""},
                    {"BI","BI","MA",""},{"PD","PD","MA",""},
                    {"DC","DC","MA",""},{"SA","SA","MA",""},
                    {"TP","TP","MA",""},{"AB","AB","MA",""},
                    {"CL","CL","CL",""},{"CM","CM","CM",""},
                    {"SP","SP","SP",""},{"AP","AP","AP",""},
                    {"PHPD","PD","MA",""},{"PHBI","BI","MA",""}};
    Boolean splitdedflag;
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

    public void setPU(String pu){		
         PU= pu;
        if(endorseobj==null)endorseobj = new EndorseObj(PU,null,null,my);
    }
    String[] arrType = new String[]{};
    public void setarrType(String[]str){		
        arrType = str;				
    }
    public Combo(){
        viewTC = WindowManager.getDefault().findTopComponent("CustomerEditorTopComponent");
        my = (CustomerEditorTopComponent) viewTC;
        viewTC2 = WindowManager.getDefault().findTopComponent("CustomerViewerTopComponent");
        my2 = (CustomerViewerTopComponent) viewTC2;
        
        my.tfClient.addKeyListener(new myKeyAdapterClient(my.tfClient));
        my.tfPolicy.addKeyListener(new myKeyAdapterPolicy(my.tfPolicy));
        my.bUsePolicy.addActionListener(new PolicyListener());		
        if(componentList==null) componentList = Combo.getAllComponents(my);
        componentHM(); 

        setPU(PU); 
        initOpen();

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
        my.newcost.getDocument().addDocumentListener(new MyDocumentListener2());
        my.modelyear.getDocument().addDocumentListener(new MyDocumentListener2());
        my.make.getDocument().addDocumentListener(new MyDocumentListener2());
        my.bodytype.getDocument().addDocumentListener(new MyDocumentListener2());
        my.vin.getDocument().addDocumentListener(new MyDocumentListener2());
        my.weight.getDocument().addDocumentListener(new MyDocumentListener2());
        my.code.getDocument().addDocumentListener(new MyDocumentListener2());

        my.bPopulate.addActionListener(new TimerListener());

        my.Covma.addItemListener(new PolicyItemListener());
        my.Covcl.addItemListener(new PolicyItemListener());
        my.Covcm.addItemListener(new PolicyItemListener());
        my.Covsp.addItemListener(new PolicyItemListener());
        my.Covap.addItemListener(new PolicyItemListener());
        my.Covab.addItemListener(new PolicyItemListener());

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

        my.Policysource.setRenderer( new MyComboBoxRenderer());	        
        my.Policysource.setPrototypeDisplayValue("012345678901234567890123456789");	
        my.Policysource.addPopupMenuListener(listener);
        my.Policysource.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {	
                if (e.getButton()>1){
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
                if (e.getID() == KeyEvent.KEY_RELEASED && e.isControlDown() && e.isShiftDown() && KeyEvent.getKeyText(e.getKeyCode()).equalsIgnoreCase("T")) {
                    if(series2!=null && client!=null && subversion2!=null ){
                        System.out.println("Key Pressed: Ctrl-Shft " + KeyEvent.getKeyText(e.getKeyCode()));
                        Map< String, String> vehicleGroupDict = new HashMap< String, String>() ;
                        try{
                            if(series2==1){
                                vehicleGroupDict = scraper.scrapeVehicleGroup(series2, client, subversion2,0,0,jersey);
                            } else {
                                vehicleGroupDict = scraper.scrapeVehicleGroup(series2, client, subversion2,province,vehicle,jersey);
                            }
                        } catch ( Exception ex ) {
                            Exceptions.printStackTrace( ex );				
                        }
                        System.out.println("Combo: ");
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
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
    }

    private static final Map<String , Component > componentMap = new HashMap<String , Component >();
    Combohelper chpolicy;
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
    public void setHashmap(HashMap hm){
        jersey.setHashmap(hm);
        endorseobj.setHashmap(hm);
    }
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
    public void initOpenReview(Boolean flag){
        flagReviewClaims = flag;
        flagReviewFleet = flag;
        flagReviewExposure = flag;
    }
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
    void initAll0() {
        initAll(1);
        showSource(true);
        enableSource(true);
        showRecord(true);
        enableRecord(true);
        showTools(true);
    }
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
}
