package org.rensatix.editor;

import demo.Components;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/*
 * Progress monitor, the timer that fires population steps, and loading and
 * filling form controls from a series of component records.
 */
public class Combo {
    private final CustomerEditorTopComponent my;
    Integer province;
    Integer vehicle;
    Integer client;
    Integer versionnumber;
    Object[] list;
    Jersey jersey = new Jersey();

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

    Integer timerTime = 10;
    Integer mcnt = 0;
    Integer cnt = 0;
    Integer timerPart = 0;
    String mes = "";
    ProgressMonitor progressMonitor;
    Boolean mTimer = false;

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
    Integer pointer;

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
