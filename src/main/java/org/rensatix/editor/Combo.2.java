package org.rensatix.editor;

import demo.Components;
import demo.Exposure;
import demo.Policy;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.openide.util.Exceptions;

public class Combo {

    private final CustomerEditorTopComponent my;
    public JProgressBar progressBar;

    Policy policy = null;
    Integer province;
    Integer vehicle;
    Integer client;
    Integer polnum;
    Integer users;
    Integer versionnumber;
    String usersgroup;

    Boolean flagReviewClaims = false;
    Boolean flagReviewFleet = false;
    Boolean flagReviewExposure = false;
    Boolean flagPopulate = false;
    Jersey jersey = new Jersey();

    Boolean frmFleet = false;

    // listener actions
    class PolicyListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            progressBar.setVisible(true);
            my.lbHeadingsource.setVisible(true);
            String cmd = e.getActionCommand();
            Boolean usePolicy = true;

            if (cmd.equals("Update")) {
                policy = getPolicyRecord(Integer.parseInt(my.tfRecord.getText()));
                if (policy != null) {
                    Integer recnum = policy.getRecordnumber();
                    jersey.remove(Policy.class, policy.getNumber());
                    calc();
                    fireAction(my.bDummy, "Dummy");
                    policy.setDescription("");
                    save();
                    additionalPremium(policy);
                    policy.setRecordnumber(recnum);
                    jersey.persist(Policy.class, policy); // Finally update the policy table
                    flagReviewClaims = true;
                    flagReviewFleet = true;
                    flagReviewExposure = true;
                    applyTrailerdiscount(polnum);
                    applySEF47();
                    my.addLookup("updateReports");
                    my.addLookup("ShowCalcClose");
                    my.Vehicle.setSelectedIndex(-1);
                } else {
                    usePolicy = false;
                }
            } else if (cmd.equals("New")) {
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
                    if (result == 0) {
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
                policy = getPolicyRecord(Integer.parseInt(my.tfRecord.getText()));
                if (policy != null) {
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
                    fireAction(my.bDummy, "Dummy");
                } else {
                    usePolicy = false;
                }
            } else if (cmd.equals("PopulateHidden")) {
                policy = jersey.find(Policy.class, Integer.parseInt(my.tfRecord.getText()));
                policy = (policy.getNumber() == null) ? null : policy;
                if (policy != null) {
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

                my.tfPolicy.setVisible(true);
                my.tfPolicy.requestFocus();
                my.tfPolicy.dispatchEvent(new KeyEvent(my.tfPolicy, KeyEvent.KEY_RELEASED, 0l, 0, KeyEvent.VK_ENTER, 'H'));
                my.tfPolicy.setVisible(false);

                if (my.tfPolicy.getText().length() > 0) {

                    polnum = Integer.parseInt(my.tfPolicy.getText());
                    initVersion(my.Versionsource, true);
                    initPolicy(my.Policysource, true, 0);
                    initPolicyRecord(my.Record, polnum);
                    System.out.println("usePolicy Polnum= " + polnum);

                    for (int i = 0; i < my.Policysource.getItemCount(); i++) {
                        Combohelper ch = (Combohelper) my.Policysource.getItemAt(i);
                        if (ch.getCode().equals(polnum)) {
                            my.Policysource.setSelectedIndex(i);
                            break;
                        }
                    }

                    populateLimitall(my.Limitall.getItemCount() > 0);
                    checkLimitall(my.Limitall.getItemCount() > 0);
                }
            } else if (cmd.equals("Reorder")) {
                int result = JOptionPane.showConfirmDialog(null, "Do you really want to re-order the record numbering?", "Re-Order Record Numbering", JOptionPane.YES_NO_OPTION);
                if (result == 0) {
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
        List<Exposure> resultList = new ArrayList<Exposure>();
        Jersey jersey = new Jersey();

        resultList = jersey.getQuery(Exposure.class, "Exposure.polnum", "client", client, "polnum", polnum);
        return (resultList.size() > 0);
    }

    void save() {

        List<Components> resultList1 = jersey.getQuery(Components.class, "Components.series.province.vehicle", "client", client,
                "version", versionnumber, "province", 0, "vehicle", 0, "series", 1);
        saveSeries(resultList1);
        List<Components> resultList2 = jersey.getQuery(Components.class, "Components.series.province.vehicle", "client", client,
                "version", getSubversion(), "province", province, "vehicle", vehicle, "series", 2);
        saveSeries(resultList2);
        saveExtra();
    }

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
                if (cb != null && cb.isEnabled()) {
                    setPolicyInteger(name, ((Combohelper) cb.getSelectedItem()).getCode());
                    String str = "";
                    if (name.equals("Limitall") || name.equals("Ll")) {
                        str = ":" + name + ":" + ((Combohelper) cb.getSelectedItem()).getDesc();
                    } else {
                        str = ":" + name + ":" + cb.getSelectedItem().toString();
                    }
                    str += getString(policy, "Description");
                    Integer in = (str.length() > 5000) ? 5000 : str.length();
                    setPolicyString("Description", str.toString().substring(0, in));
                }
            } else if (type.equals("JTextField")) {

                JTextField tf = getTextField(name);

                Class cls = getObjectClass(name);

                // collect Optional fleet paragraphs and premium adjustment(s)
                if ((name.indexOf("Optionaldiscount") <= -1 && name.indexOf("Optionalendorse") <= -1 && name.indexOf("Optionalsurcharge") <= -1 && name.indexOf("Optionalab") <= -1)
                        || (name.indexOf("Optionaldiscount") > -1 && my.Optionaldiscount.isSelected())
                        || (name.indexOf("Optionalendorse") > -1 && my.Optionalendorse.isSelected())
                        || (name.indexOf("Optionalsurcharge") > -1 && my.Optionalsurcharge.isSelected())
                        || (name.indexOf("Optionalab") > -1 && my.Optionalab.isSelected())) {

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
                            if (name.equals("Num5") && my.Num5.getClientProperty("maxOngrid") != null
                                    && (Boolean) my.Num5.getClientProperty("maxOngrid")) {
                                setPolicyFloat(name, -Float.parseFloat(tf.getText()));
                            } else {
                                setPolicyFloat(name, Float.parseFloat(tf.getText()));
                            }
                        }
                    } else if (cls.equals(Integer.class)) {
                        if (tf.getText().length() > 0) {
                            setPolicyInteger(name, Integer.parseInt(tf.getText()));
                        }
                    } else {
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

    void saveExtra() {

        String[] items = {"Limitall", "Splitded"};

        System.out.println("Combo:saveExtra: ");
        String str = getString(policy, "Description");

        for (int i = 0; i < items.length; i++) {
            String name = items[i];
            JComboBox cb = getComboBox(name);
            if (cb.getSelectedIndex() > -1) {
                if (!name.equals("Splitded")) {
                    setPolicyInteger(name, ((Combohelper) cb.getSelectedItem()).getCode());
                }
                if (name.equals("Limitall")) {
                    str = ":" + name + ":" + ((Combohelper) cb.getSelectedItem()).getDesc() + str;
                } else {
                    str = ":" + name + ":" + cb.getSelectedItem().toString() + str;
                }
            }
        }
        str += ":modelyear:" + getTextAdj(my.modelyear, 40);
        str += ":make:" + getTextAdj(my.make, 40);
        str += ":bodytype:" + getTextAdj(my.bodytype, 40);
        str += ":vin:" + getTextAdj(my.vin, 40);
        str += ":newcost:" + getTextAdj(my.newcost, 40);
        str += ":weight:" + getTextAdj(my.weight, 40);
        str += ":code:" + getTextAdj(my.code, 40);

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

    String getTextAdj(JTextField cb, Integer mx) {
        String str = cb.getText().replaceAll(":", "=");
        mx = (str.length() > mx) ? mx : str.length();
        return str.substring(0, mx);
    }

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
                Object obj = (Object) (new Combohelper(getInteger(name), "", false));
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

        rgChange(series == 2 && my.Price.isVisible() && my.Price.getSelectedIndex() > -1);

    }

}
