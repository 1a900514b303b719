package org.rensatix.editor;

import demo.Components;
import demo.Exposure;
import demo.Policy;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.rensatix.viewer.CustomerViewerTopComponent;

public class Combo {
private final CustomerEditorTopComponent my;
    public JProgressBar progressBar;

    Progressc prog = new Progressc();

    Policy policy = null;
    Integer province;
    Integer vehicle;
    Integer client;
    Integer polnum;
    Integer versionnumber;
    Boolean init2;

    List<Component> componentList;

    String[] cov = {"UA","UM","BI","PD","DC","SA","TP","AB","CL","CM","SP","AP","PHPD","PHBI"};

    Jersey  jersey = new Jersey();

    Boolean frmFleet = false;
    
    List<Components> Restrictfleet = new ArrayList<Components>();

    Boolean flag1selectNode;
    Boolean flag2selectNode;

    public Policy getPolicyRecord(Integer in) {
        Policy pol = null;
        List<Policy> resultList = jersey.getQuery(Policy.class, "Policy.record", "client", client, "polnum", polnum, "record", in);
        for (Iterator<Policy> it = resultList.iterator(); it.hasNext();) {
            pol = it.next();
            break;
        }
        return pol;
    }

    public void removeActionlisteners(JComboBox cb,Boolean boo) {
        if (boo) {
            cb.addActionListener(new VersionListener());
        } else {
            ActionListener[] cbActions = cb.getActionListeners();
            for (int i = 0; i<cbActions.length; i++)
            cb.removeActionListener(cbActions[i]);
        }
    }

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

    class MyDocumentListener implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent de) {
            System.out.println("Combo:MyDocumentListener:insertUpdate " + de.toString());
            Document doc = de.getDocument();

            Integer len = doc.getLength();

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

    public boolean checkBoxes1() {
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
            Combohelper ch = (Combohelper)cb.getItemAt(c.getCode()-1);
            if ("Code".equals(c.getCoverage())) {
                ch.setCode(c.getFactor().intValue());
            } else if ("Info".equals(c.getCoverage())) {
                ch.setDesc(c.getDisplay());
            }
        }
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
    
    public void updateSurcharge() {
        if(additiveSurcharge.length > 0) {
            Combohelper chTarget = null;
            Object obj = my.SurchargeFactor.getItemAt(0);      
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

    public void resetSurcharge() {
     if(additiveSurcharge.length > 0 && my.SurchargeFactor.getClientProperty("reset") != null && (Boolean)my.SurchargeFactor.getClientProperty("reset")) { 
        my.SurchargeFactor.removeAllItems();
        my.SurchargeFactor.setEnabled(false);
     }
    }
    
    Boolean isSurcharge(String covname) {
        if (additiveSurcharge.length > 0) {
            for(int j=0;j<additiveSurcharge.length;j++) {
              if ( covname.equals(additiveSurcharge[j]) ) 
                return true;
            }
        }
        return false;
    }

    String[] additiveSurcharge = new String[0];

    void loadAdditiveSurcharge() {
        additiveSurcharge = new String[0];
        List<Components> resultList = jersey.getQuery(Components.class, "Components.series.province.vehicle.name.all", "client", client, "version", getSubversion(), "province", province,"vehicle",vehicle, "series",3, "name", "AdditiveSurcharge");
        System.out.println("Load AdditiveSurcharge: ");
        if (!resultList.isEmpty()) {
            Components c = resultList.get(0);
            additiveSurcharge = c.getDisplay().split(":", -99);
        }
    }

}
