package org.rensatix.editor;

import demo.Components;
import demo.Exposure;
import demo.Policy;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class Combo {

    private final CustomerEditorTopComponent my;
    public JProgressBar progressBar;
    Policy policy = null;
    Integer vehicle, client, polnum, versionnumber;
    String[] cov = {"UA", "UM", "BI", "PD", "DC", "SA", "TP", "AB", "CL", "CM", "SP", "AP", "PHPD", "PHBI"};
    Jersey jersey = new Jersey();

    String[] arrType = {};
    Boolean frmFleet = false;
    List<Components> Restrictfleet = new ArrayList<>();
    Combohelper chpolicy;

    String setFormfleet() {
        String frm = chpolicy.getlink("Format");
        frmFleet = frm.equals("hidetc0") || frm.equals("hidetc1");
        String lbfrm = frmFleet ? "FLEET RATED POLICY" : "INDIVIDUALLY RATED POLICY";
        my.lbType.setText(lbfrm);
        for (String st : arrType) {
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
    Date DateID = null;
    Date DateIDprior = null;
    Integer userID = 0;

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

    public void unlockPolicy() {
        System.out.println("lockPolicy: Unlocking All from login/logout.");
        my.Policysource.setSelectedIndex(-1);
        lockPolicy(my.Policysource);
    }

    Boolean lockPolicy(JComboBox cb) {
        jersey.clearCache();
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
                    Date DateNow = new java.util.Date((long) (System.currentTimeMillis() - 3600000));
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
            marked = !DateVal.equals(DateRec);
            markedInternally = (DateVal.equals(DateIDprior));
            Boolean newPolicy = (DateRec.equals(DateIDprior));
            selected = c.getPolnum().equals(polnum);
            java.util.Date DateNow = new java.util.Date();
            timeout = ((DateNow.getTime() - DateVal.getTime()) > 660000) || ((DateNow.getTime() - DateVal.getTime()) < 0);
            if (selected) {
                userID = c.getUsers();
                if (c.getCellin() != null && c.getCellin() > 0) {
                    out = false;
                } else if (marked && !timeout && !markedInternally && !newPolicy) {
                    // Held by another user: leave the lock as it is
                } else {
                    long hold = (System.currentTimeMillis() + 0) / 1000;
                    DateID = new java.util.Date((long) (1000 * hold));
                    c.setDateVal(DateID);
                    c.setUsers(Integer.parseInt(my.tfUsers.getText()));
                    userID = c.getUsers();
                    jersey.merge(Exposure.class, c);
                    setTimer(cb, 600000);
                }
            } else if (markedInternally) {
                // Release locks this session held on other policies
                DateNow = new java.util.Date((long) (System.currentTimeMillis() - 3600000));
                c.setDateVal(DateNow);
                c.setDaterec(DateNow);
                c.setUsers(0);
                jersey.merge(Exposure.class, c);
            }
        }
        DateIDprior = (DateID);

        return out;
    }

    public void unlock(JComboBox cb) {
        if (cb.getSelectedIndex() == -1) {
            return;
        }
        Combohelper ch = (Combohelper) cb.getSelectedItem();
        Integer polnum = ch.getCode();
        List<Exposure> resultList = jersey.getQuery(Exposure.class, "Exposure.polnum", "client", client, "polnum", polnum);
        System.out.println("lockPolicy: " + cb.getActionCommand());
        for (Exposure c : resultList) {
            Date DateNow = new java.util.Date((long) (System.currentTimeMillis() - 3600000));
            c.setDateVal(DateNow);
            c.setDaterec(DateNow);
            c.setUsers(0);
            jersey.merge(Exposure.class, c);
        }
    }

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
                DateID = new java.util.Date((long) (1000 * hold));
                c.setDateVal(DateID);
                c.setUsers(Integer.parseInt(my.tfUsers.getText()));
                jersey.merge(Exposure.class, c);

            }
        }
        DateIDprior = (DateID);
        if (out && boo) {
            getUserID();
        }
    }
    Timer timerLock = null;

    void setTimer(JComboBox cb, Integer milliseconds) {
        String policyName = cb.getSelectedItem().toString();
        ((Combohelper) cb.getSelectedItem()).getCode();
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

    Float[][] getTrailerdiscount() {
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
            if (comp.getVehicle().equals(vehicle)) {
                Integer ro2 = comp.getCode();
                Integer co = comp.getProvince();
                if (comp.getCoverage().equals("TP")) {
                    table.setValueAt(comp.getFactor(), 4 + ro2, co);
                } else if (comp.getCoverage().equals("AB")) {
                    table.setValueAt(comp.getFactor(), 6 + ro2, co);
                }
            }
        }
        List<Object[]> arr1 = jersey.getVector("Policy.trailerdiscount", "client", client, "polnum", polnum);
        for (Object[] object : arr1) {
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
            if (trailer != 0f && trailer > tractor && tractor >= 0f) {
                factor = (trailer - tractor) / trailer;
            }
            table.setValueAt(factor, 2, i);
            arr[i][0] = (1 - factor) * TPbase + factor * TPexcess;
            arr[i][1] = (1 - factor) * ABbase + factor * ABexcess;

            table.setValueAt(arr[i][0], 3, i);
            table.setValueAt(arr[i][1], 4, i);
        }
        JTable tab = new JTable();
        tab.setModel(table);
        printDebugData(tab);
        return arr;
    }

    Integer oi(Object obj) {
        return obj == null ? 0 : (Integer) obj;
    }

    Float odf(Object obj) {
        return obj == null ? 0f : ((Double) obj).floatValue();
    }

    Integer oli(Object obj) {
        return obj == null ? 0 : ((Long) obj).intValue();
    }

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
        if (policy.getVehicle() == 3 || policy.getVehicle() == 4) {
            veh = "3:4";
        } else {
            veh = "9:10";
        }
        Float factor[][] = null;
        for (Policy pol : resultList3) {
            if (veh.indexOf(pol.getVehicle().toString()) > -1 && pol.getTr() != null && pol.getTr() != 1) {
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
                    if (factorOld == null || factorOld == 0) {
                        factorOld = 1f;
                    }
                    pol.setTRdisc1(factorNew);
                    pol.setBi(pol.getBi() == null ? 0f : pol.getBi() * factorNew / factorOld);
                    pol.setTp(pol.getTp() == null ? 0f : pol.getTp() * factorNew / factorOld);
                    factorNew = factor[pol.getProvince()][1];
                    factorOld = pol.getTRdisc2();
                    if (factorOld == null || factorOld == 0) {
                        factorOld = 1f;
                    }
                    pol.setTRdisc2(factorNew);
                    pol.setAb(pol.getAb() == null ? 0f : pol.getAb() * factorNew / factorOld);
                }

                Float total = 0f;
                for (int i = 0; i < cov.length; i++) {
                    if (cov[i].equals("UM")) {
                        continue;
                    }
                    total = total + getFloat(pol, cov[i]);
                }
                pol.setTt2(total);
                additionalPremium(pol);
                jersey.merge(Policy.class, pol);
            }
        }

    }
}
