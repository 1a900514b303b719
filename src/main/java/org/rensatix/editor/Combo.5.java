package org.rensatix.editor;

import demo.Components;
import demo.Exposure;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import org.rensatix.viewer.CustomerViewerTopComponent;

public class Combo{

    private final CustomerEditorTopComponent my;
    private final CustomerViewerTopComponent my2;

    Integer province;
    Integer vehicle;
    Integer client;
    Integer polnum;
    Integer users;
    Integer versionnumber;
    String usersgroup;

    Boolean init2;
    Boolean init1;
    Boolean flagPopulate = false;
    List<Component> componentList;
     Jersey jersey = new Jersey();

    String[] arrType = new String[0];

    /**
     * Set Dr combo based on veh type
     * @param boo
     */
     void setDr(Boolean boo) {

        if (!boo){
            return;
        }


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
        size.width = maxWidth + 20;
        scrollPane.setPreferredSize(size);
        scrollPane.setMaximumSize(size);
    }

    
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
                            Integer in = ch.resetcov();
                            if (!my.Covma.isSelected()) markCov(ch,"MA");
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

    void markCov(Combohelper ch,String cov){
        for (int i=0;i<names.length;i++){
            if (cov.equals(names[i][2])){
                names[i][3] = "";
                ch.markcov(names[i][0]);
            }
        }
    }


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
            populateLimitall(true);
            checkLimitall(true);
        }
    }
    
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

    //-- Adapters
    class myKeyAdapter extends KeyAdapter {

        JTextField tf;

        myKeyAdapter(JTextField st) {
            tf = st;
        }

        @Override
        public void keyReleased(KeyEvent e) {
            String tf2 = tf.getText();
            try {
                if (tf2.length() > 0) {
                    Double.valueOf(Double.parseDouble(tf2));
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

        @Override
        public void keyReleased(KeyEvent e) {
            String tf2 = tf.getText();
            try {
                if (tf2.length() > 0) {
                    Integer.valueOf(Integer.parseInt(tf2));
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

    class MyDocumentListener2 implements DocumentListener {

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

        void anychange(DocumentEvent de) {
            String tf2 = my.newcost.getText();
            //-- pull numerals out
            tf2 = tf2.replaceAll("[^\\d]", "");

            my.putClientProperty("newcost", tf2);
            minDedDesc(true);
            my.addLookup("ShowBodyUpdate");

        }
    }

    class myFocusAdapter extends FocusAdapter {

        JTextField tf;

        myFocusAdapter(JTextField st) {
            tf = st;
        }

        @Override
        public void focusLost(FocusEvent e) {
            if (checkBoxes() && tf.getText().length() > 0) {
                calc();
                fireAction(my.bDummy, "Dummy");
            }
        }
    }

    class myTextKeyAdapter extends KeyAdapter {

        Integer max;
        JTextField tf;
        JTextArea ta;

        myTextKeyAdapter(JTextField widget, Integer mx) {
            max = mx;
            tf = widget;
        }
        myTextKeyAdapter(JTextArea widget,Integer mx ) {
            max = mx;
            ta = widget;
        }

        @Override
        public void keyReleased(KeyEvent e) {
            if (tf != null && tf.getText().length() > max) {
                Toolkit.getDefaultToolkit().beep();
                tf.setText(tf.getText().substring(0, max));
            } else if (ta != null && ta.getText().length() > max) {
                Toolkit.getDefaultToolkit().beep();
                ta.setText(ta.getText().substring(0, max));
            }
        }
    }

    class myKeyAdapterClient extends KeyAdapter {

        JTextField tf;

        myKeyAdapterClient(JTextField st) {
            tf = st;
        }

        @Override
        public void keyReleased(KeyEvent e) {

            String tf2 = tf.getText();
            try {
                if (tf2.length() > 0) {
                    Double.valueOf(Double.parseDouble(tf2));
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

        @Override
        public void keyReleased(KeyEvent e) {
            String tf2 = tf.getText();
            try {
                if (tf2.length() > 0) {
                    Integer.valueOf(Integer.parseInt(tf2));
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

                    resetSeries(0);
                    showRecord(true);
                    enableRecord(true);
                    my2.addov();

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
            my.Optionaldiscount.setSelected(!my.Optionaldiscount.isSelected());
            my.Optionaldiscount.setSelected(!my.Optionaldiscount.isSelected());
            my.Optionaldiscount.setSelected(true);

        }
    }

                    
}
