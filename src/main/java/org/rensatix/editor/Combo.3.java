package org.rensatix.editor;

import demo.Components;
import demo.Policy;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.openide.util.Exceptions;

public class Combo {
    
    Jersey jersey = new Jersey();
    Policy policy = null;
    private final CustomerEditorTopComponent my;
    List<Component> componentList;
    Integer province;
    Integer vehicle;
    Integer client;
    Integer versionnumber;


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
}
