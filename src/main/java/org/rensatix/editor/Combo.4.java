package org.rensatix.editor;

import demo.Components;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class Combo
{

    private final CustomerEditorTopComponent my;
    Integer client;
    Integer versionnumber;
    Jersey jersey = new Jersey();

    class myKeyAdapter extends KeyAdapter
    {
        JTextField tf;

        myKeyAdapter(JTextField st) {
            tf = st;
        }

        @Override
        public void keyReleased(KeyEvent e)
        {

            String tf2 = tf.getText();
            try
            {
                if (tf2.length() > 0) {
                    Double d = Double.parseDouble(tf2);
                }
            } catch (NumberFormatException e1)
            {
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

    class myKeyAdapterInteger extends KeyAdapter
    {

        JTextField tf;

        myKeyAdapterInteger(JTextField st) {
            tf = st;
        }

        @Override
        public void keyReleased(KeyEvent e)
        {

            String tf2 = tf.getText();
            try
            {
                if (tf2.length() > 0) {
                    Integer i = Integer.parseInt(tf2);
                }
            } catch (NumberFormatException e1)
            {
                Toolkit.getDefaultToolkit().beep();
                tf.setText(tf2.substring(0, tf2.length() - 1));
            }
            if (checkBoxes()) {
                calc();
                fireAction(my.bDummy, "Dummy");	// force calc field update

            }
        }
    }

    class myFocusAdapter extends FocusAdapter
    {

        JTextField tf;

        myFocusAdapter(JTextField st) {
            tf = st;
        }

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
    Integer province, vehicle;
    Integer series2 = 1;
    Integer subversion2 = 0;

    void initAll(Integer series)
    {
        System.out.println("Combo:initAll: ");

        initComboListeners(series, false);
        Integer subversion = getSubversion();

        series2 = series;
        subversion2 = subversion;

        List<Components> resultList;
        if (series == 1) {
            resultList = (List<Components>) jersey.getQuery(Components.class,
                    "Components.series.province.vehicle", new Object[]{"client", client, "version", versionnumber, "province", 0, "vehicle", 0, "series", 1});
        } else {
            resultList = (List<Components>) jersey.getQuery(Components.class,
                    "Components.series.province.vehicle", new Object[]{"client", client, "version", subversion, "province", province, "vehicle", vehicle, "series", 2});
        }

        Iterator<Components> it = resultList.iterator();
        while (it.hasNext()) {
            Components c = it.next();
            String name = c.getNamed();
            List<Components> resultList2;
            if (series == 1) {
                resultList2 = (List<Components>) jersey.getQuery(Components.class,
                        "Components.series.province.vehicle.name", new Object[]{"client", client, "version", versionnumber, "province", 0, "vehicle", 0, "series", 1, "name", name});
            } else {

                resultList2 = (List<Components>) jersey.getQuery(Components.class,
                        "Components.series.province.vehicle.name", new Object[]{"client", client, "version", subversion, "province", province, "vehicle", vehicle, "series", 2, "name", name});
            }

            String type = "";
            JComboBox cb = null;
            JLabel lb = null;
            Integer index = -1;

            Components c2 = null;
            Iterator<Components> it2 = resultList2.iterator();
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

                    ch.ord = c2.getPosy() * 1000 + c2.getCode();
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
                cb.setSelectedIndex(index);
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
                    resultList3 = (List<Components>) jersey.getQuery(Components.class, "Components.series.province.vehicle.name.notdisplay", new Object[]{"client", client, "version", versionnumber, "province", 0, "vehicle", 0, "series", 1, "name", name});
                } else {

                    resultList3 = (List<Components>) jersey.getQuery(Components.class, "Components.series.province.vehicle.name.notdisplay", new Object[]{"client", client, "version", subversion, "province", province, "vehicle", vehicle, "series", 2, "name", name});
                }
                Combohelper ch = new Combohelper();
                Iterator<Components> it3 = resultList3.iterator();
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
                    ch.add(c2.getCoverage() + "_Additive", c2.getAdditive().doubleValue());

                }
                setLimitall(cb, lb, my.Limitall.getItemCount() > 0);
                sortCBint(cb, ch.ord > 1000);
            } // JComboBox

            if (series == 1 && type.equals("JComboBox")) {
                if (cb.getItemCount() == 2 && name.equals("Province")) {
                    cb.setSelectedIndex(1);
                }
            }
            transferVehicleDescription();
        }

        Boolean flag;
        flag = series == 2 && my.Clss.getItemCount() > 1
                && vehicle != null && vehicle >= 8 && vehicle <= 10;
        setClss(flag);

        flag = series == 2 && my.Dr.getItemCount() > 1;
        setDr(flag);

        versionnumber = versionnumber == null ? 0 : versionnumber;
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
            if (series == 2) {
            }
        } else {
            List<Components> resultList2;
            if (series == 1) {
                resultList2 = (List<Components>) jersey.getQuery(Components.class,
                        "Components.series.province.vehicle.name.all", new Object[]{"client", client, "version", subversion, "province", 0, "vehicle", 0, "series", 1, "name", "Labels"});
            } else {

                resultList2 = (List<Components>) jersey.getQuery(Components.class,
                        "Components.series.province.vehicle.name.all", new Object[]{"client", client, "version", subversion, "province", province, "vehicle", vehicle, "series", 2, "name", "Labels"});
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
        initComboListeners(series, true);

        my.Province.setSelectedIndex(my.Province.getSelectedIndex()); // re-select to notify listeners
    }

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

        cb.removeAllItems();
        Iterator it = treeMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry c = (Map.Entry) it.next();
            cb.addItem(c.getValue());
        }
    }
}
