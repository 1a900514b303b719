package org.rensatix.editor;

import demo.Components;
import demo.Exposure;
import demo.Policy;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.openide.util.Exceptions;

public class Combo {

    private final CustomerEditorTopComponent my;
    Policy policy = null;
    Integer province, vehicle, client, polnum;
    String usersgroup;
    Boolean booSortNum = true;
    String cov[] = {"UA", "UM", "BI", "PD", "DC", "SA", "TP", "AB", "CL", "CM", "SP", "AP", "PHPD", "PHBI"};
    Jersey jersey = new Jersey();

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
        Float base = findFloat(resultList, 1); //base commercial Excess factor
        Float exc = findFloat(resultList, 2); //excess rate commercial Excess factor
        Float dat[][] = new Float[resultList3.size()][3]; //0=criteria, 1=array index, 2=units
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
                if (isComm == 1) { //tractor
                    tractor = tractor + units;
                } else if (isComm > 1) {  //trailer
                    Float factorOld;
                    if ((factorOld = pol.getTRdisc1()) == null || factorOld == 0F) { //grab previous factor and if 0F then set to 1F
                        factorOld = 1F;
                    }
                    trailer = trailer + units;
                    Float criteria = getFloat(pol, "Bi") + getFloat(pol, "Pd") + getFloat(pol, "Ua");
                    dat[idx][0] = criteria / units * base / factorOld; //rate per unit, used to order the trailers
                    dat[idx][1] = idx.floatValue(); //store to identify records at array index, recordnumber here is = array index
                    dat[idx][2] = units;
                }
            }
            idx++;
        }
        if (trailer == 0F) {
            return;
        }
        Arrays.sort(dat, new Comparator<Float[]>() {
            @Override
            public int compare(Float[] o1, Float[] o2) {
                return o1[0].compareTo(o2[0]);
            }
        });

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

    void applySEF47() {
        if (!client.equals(32)) {
            return;
        }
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
            String replace = add ? srch : "";
            setData(p, srch, replace);
            jersey.merge(Policy.class, p);
        }
    }

    //Policy Data Setter
    String[] initSplit(String str) {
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

    String SrchPair(String[] arr, String srch) { //expects pairs in form locator|information 
        String found = "";
        for (int i = 1; i < arr.length; i = i + 2) {
            if (srch.equals(arr[i - 1])) {
                return arr[i];
            }
        }
        return found;
    }

    String SrchUnit(String[] arr, String srch) {
        String found = "";
        for (int i = 0; i < arr.length; i++) {
            if (srch.equals(arr[i])) {
                return arr[i];
            }
        }
        return found;
    }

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

    String getData(Policy c, String srch) {
        String desarray[] = initSplit(getString(c, "Optionalendorsetext")); //set description info
        return SrchUnit(desarray, srch);
    }

    void setData(Policy c, String srch, String in) {
        String desarray[] = initSplit(getString(c, "Optionalendorsetext")); //set description info
        c.setOptionalendorsetext(SetUnit(desarray, srch, in));
    }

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

    HashMap hm = null;

    public void initHashmap(String srch) {
        hm = new HashMap();
        Components p;
        Integer ar[] = new Integer[]{2, 3, 4, 15};
        for (int i = 0; i < ar.length; i++) {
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
    }

    public Boolean checkEndorse(Policy p) {
        String srch = "0047";
        if (hm == null) {
            initHashmap(srch);
        }
        Object obj = hm.get("p" + getInteger(p, "Province") + "v" + getInteger(p, "Vehicle"));
        return obj != null;
    }
    Boolean flag1selectNode, flag2selectNode;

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

    void resetPolicyCountManual(Integer in) { //in is polnum
        List<Policy> resultList3 = jersey.getQuery(Policy.class, "Policy.polnum", "client", client, "polnum", in);
        for (Iterator<Policy> it = resultList3.iterator(); it.hasNext();) {
            Policy pol = it.next();
            pol.setRecordnumber(getManualRecordnumber(pol.getNumber()));
            jersey.merge(Policy.class, pol);
        }
    }

    void resetPolicyCountInit(Integer in) { //in is polnum
        List<Policy> resultList3 = jersey.getQuery(Policy.class, "Policy.polnum", "client", client, "polnum", in);
        Integer counter = 1;
        for (Iterator<Policy> it = resultList3.iterator(); it.hasNext();) {
            Policy pol = it.next();
            pol.setRecordnumber(counter++);
            jersey.merge(Policy.class, pol);
        }
    }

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
                    ch.addlink("Format", "hidetc" + getInteger(c, "Cell01in").toString());
                    ch.addlink("ToolTips", c.getComments());
                    cb.addItem(ch);
                }
            }
        }
        sortCB(cb);
        cb.setSelectedIndex(-1);
        toggleListeners(true);
    }

    Boolean validUser(String sup, String grp) {
        TreeMap hm = (TreeMap) my.getClientProperty("Usersgroup");
        if (hm != null) {
            return i2b((Integer) hm.get("[" + sup + "][" + grp + "]"));
        }
        return false;
    }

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

    public void initPolicyRecord(JComboBox cb, Integer in) {
        toggleListeners(false);
        List<Policy> resultList = jersey.getQuery(Policy.class, "Policy.polnum", "client", client, "polnum", in);
        resultList = sortPolicy(resultList);
        cb.removeAllItems();
        System.out.println("Combo: initPolicyRecord: " + cb.getActionCommand());
        for (Iterator<Policy> it = resultList.iterator(); it.hasNext();) {
            Policy c = it.next();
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
        toggleListeners(true);
        cb.setSelectedIndex(-1);
    }

    List<Policy> sortPolicy(List<Policy> rl) {
        List<Policy> lt = new ArrayList();
        Integer orphan = -1, rec = 0;
        Policy policy, saved;
        Map<Integer, Policy> unsortMap = new HashMap<>();
        for (Iterator<Policy> it = rl.iterator(); it.hasNext();) {
            policy = it.next();
            rec = getInteger(policy, "Recordnumber");
            saved = unsortMap.get(rec);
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

    Boolean checkNotNullExposure(Exposure obj) {
        Boolean boo = (obj.getPolnum() != null && obj.getPolicynumber() != null && obj.getVersion() != null && obj.getUsersgroup() != null);
        if (!boo) {
            System.out.println("Combo: Found Null Exposure entity for Number= " + (getInteger(obj, "number")) + ". Deleting ... ");
            jersey.remove(Exposure.class, obj.getNumber());
        }
        return boo;
    }

    Boolean checkNotNullPolicy(Policy obj) {
        Boolean boo = (obj.getRecordnumber() != null && obj.getPolicynumber() != null && obj.getVersion() != null);
        if (!boo) {
            System.out.println("Combo: Found Null Policy entity for Number= " + (getInteger(obj, "number")) + ". Deleting ... ");
            jersey.remove(Policy.class, obj.getNumber());
        }
        return boo;
    }

    void toggleListeners(Boolean flag) { //used when repopulating the three boxes
        removeActionlisteners(my.Policysource, flag);
        removeActionlisteners(my.Versionsource, flag);
        removeActionlisteners(my.Record, flag);
    }

}
