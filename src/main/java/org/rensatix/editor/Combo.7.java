package org.rensatix.editor;

import demo.Components;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class Combo {

    private final CustomerEditorTopComponent my;
    private String PU = "fleetLibraryPU";
    public JProgressBar progressBar;
    Progressc prog = new Progressc();
    Integer province;
    Integer vehicle;
    Integer client;
    Integer polnum;
    Integer versionnumber;
    String policynumber;
    String usersgroup;
    Boolean boo44 = false;
    Boolean flagPopulate = false;
    EndorseObj endorseobj;
    About about = null;
    Jersey jersey = new Jersey();
    Combohelper chpolicy;
    Integer timerPart = 0;
    Boolean mTimer = false;

    class ToolsListener implements ActionListener {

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
                if (0 == JOptionPane.showConfirmDialog(null, "Do you really want to show Fleet tab?", "Show Fleet", JOptionPane.YES_NO_OPTION)) {
                    String actionpath = "Actions/Window";
                    String title = "Fleet Premiums";
                    my.clickAction(title, actionpath);
                }
            } else if (cmd.equals("minDed")) {
                minDedDesc(true);
            } else if (cmd.equals("Dummy")) {
                Boolean flag;

                my.putClientProperty("Series3", false);
                my.jPanel3.setVisible(false);
                flag = checkBoxes() || flagPopulate;

                if (flag) {
                    my.jPanel3.setVisible(true);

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
                        fireAction(my.Discountcalc, "");
                    }
                    if (my.Optionalendorse.isSelected() && my.Optionalendorse.isVisible()) {
                        fireAction(my.Endorsecalc, "");
                    } else {
                        if (boo44) {
                            boo44 = false;
                            default44();
                        }
                    }
                    if (my.Optionalsurcharge.isSelected() && my.Optionalsurcharge.isVisible()) {
                        fireAction(my.Surchargecalc, "");
                    }
                    Boolean flag11 = my.tfRecord.getText().length() > 0 ? flag : false;
                    my.bUpdate.setEnabled(flag11 && my.Record.getSelectedIndex() > -1);

                    if (client != 32) {
                        enableNote(my.Note1.getItemCount() > 0 && my.Clss.getSelectedIndex() > -1 && my.Clss.getItemCount() > 1 );
                    }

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
            Combohelper ch = (Combohelper) my.Clss.getSelectedItem();
            if (!ch.getDesc().isEmpty()) {
                str += my.lbLl1.getText() + " " + ch.getDesc() + ". ";
            }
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

        my.lbMake.setText(str.trim());
        my.lbMake.setEnabled(true);
        my.lbMake.setVisible(true);
    }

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

    void updateModifier(boolean flag) {
        if (!flag || polnum == null) {
            return;
        }
        SwingWorker sw1 = new SwingWorker<Void, Void>() {
            @Override
            public Void doInBackground() {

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
    } // rgChange

    void enableNote(Boolean flag) {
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

        ch = (Combohelper) my.Note1.getSelectedItem();
        removeActionlistenersCombo(my.Note1, false);
        my.Note1.removeAllItems();

        // keep only the notes that belong to the selected class
        for (int i = 0; i < my.Note2.getItemCount(); i++) {
            Combohelper ch2 = (Combohelper) my.Note2.getItemAt(i);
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
        removeActionlistenersCombo(my.Note1, true);
    }
    // enablenote

    void fireAction(JButton cb, String str) {
        str = str.length() == 0 ? cb.getActionCommand() : str;
        ActionListener[] cbActions = cb.getActionListeners();
        for (int i = 0; i < cbActions.length; i++) {
            cb.getActionListeners()[i].actionPerformed(new ActionEvent(cb, 0, str));
        }
    }

    void fireAction(JComboBox cb, String str) {
        str = str.length() == 0 ? cb.getActionCommand() : str;
        ActionListener[] cbActions = cb.getActionListeners();
        for (int i = 0; i < cbActions.length; i++) {
            cb.getActionListeners()[i].actionPerformed(new ActionEvent(cb, 0, str));
        }
    }

    Boolean frmFleet = false;

    class VersionListener implements ActionListener {
        String cmd;
        JComboBox cb;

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
                            if (lockPolicy(cb)) {
                                progressBar.setVisible(false);
                                my.lbHeadingsource.setVisible(false);
                                my.Versionsource.setSelectedIndex(0);
                                prog.setVisible(false);
                                getUserID();
                                timerPart = 99;
                                flagPopulate = false;
                                return;
                            }
                            Integer pol = chpolicy.getCode();
                            Integer in = Integer.parseInt(chpolicy.getlink("Version"));
                            Combohelper ch1 = new Combohelper(in, in + "", false);
                            versionnumber = in;
                            policynumber = chpolicy.getlink("Policynumber");
                            endorseobj.setVersion(PU, client, versionnumber);
                            my.Versionsource.setSelectedItem(ch1);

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

    List<Components> Restrictfleet = new ArrayList<>();
}
