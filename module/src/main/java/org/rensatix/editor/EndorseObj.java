/*
 * Runs the optional discount, endorsement, surcharge and optional accident benefit sections of the
 * editor held in my. It loads each section's choices from Components rows queried through jersey
 * and turns the user's picks into premium figures and factors. The constructor puts item listeners
 * on the four section checkboxes and action listeners on hidden calc buttons. Checking a section
 * reloads its choices and keeps its saved selection text, then fires the calc button in code so
 * OptionalListener can rebuild the selection from that text. Listeners are removed while
 * components are filled or changed in code, so those changes do not loop back into the
 * recalculation.
 */
package org.rensatix.editor;

import demo.Components;
import demo.Policy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.util.Exceptions;

/**
 * The inner listener classes have no state of their own and read and change the fields below
 * directly, so a fresh listener instance can be created each time one is re-added by the toggle
 * methods.
 */
public class EndorseObj {
    
    /**
     * Set once in the constructor; every method reaches its lists, combos, checkboxes and text
     * fields through this reference.
     */
    CustomerEditorTopComponent my;
    String name = "";
    /**
     * client and version go into every Components query; version is also what getSubversion
     * returns when no subversion row exists.
     */
    Integer client, version;
    String PU;
    /**
     * dlm backs the Endorse list and dlm2 the Discountopt list, so a selected index in either list
     * is also an index into its model; every element is a Combohelper built by loadEndorse or
     * loadDiscount.
     */
    DefaultListModel dlm = new DefaultListModel();
    DefaultListModel dlm2 = new DefaultListModel();
    Integer yr = 2012;
    DocumentListener dl;
    /**
     * Each row holds a code, a number and a group number, all as strings; findGroup searches the
     * second column and returns the third.
     */
    String[][] typeg = {{"MR","1","2"}, {"CR","2","2"}, {"CM","3","3"}, {"IN","4","3"},
                {"MC","5","2"}, {"SV","6","2"}, {"AT","7","2"}, {"MH","8","2"},
                {"CU","9","2"}, {"CT","10","2"}, {"TX","11","2"}, {"AM","12","2"},
                {"SC","13","3"}, {"PU","14","3"}, {"EM","15","3"}, {"GO","16","3"}};  
    /**
     * hmOptionalab is filled by loadOptionalab, hmSurcharge by loadSurcharge, and hmEndorse and
     * hmDiscount hold the group letters claimed during one pass of the matching selection
     * listener.
     */
    HashMap hmOptionalab,hmSurcharge,hmEndorse, hmDiscount;
    /**
     * Carries out every Components query in this class; setHashmap hands its map to this object.
     */
    Jersey jersey = new Jersey();
    
    /**
     * Replaces the values that later queries use; it does not reload any section, so the new
     * values take effect on the next load.
     */
    void setVersion(String PU, Integer clnt, Integer ver){
        this.PU = PU; version = ver; client = clnt;
    }
    public void setHashmap( HashMap hm){
        jersey.setHashmap( hm);
    }
    /**
     * Only wires listeners, sets list models and hides the sections; no Components query runs
     * until a section checkbox is selected.
     */
    public EndorseObj(String pu, Integer clnt, Integer ver, CustomerEditorTopComponent editor)
    {
        my = editor;
        PU = pu; version = ver; client = clnt;
        System.out.println("EndorseObj: Initialize once only");
        // The list models are attached here, but the list selection listeners are added later, by
        // loadDiscount and loadEndorse, once the lists have content.
        my.Discountopt.setModel(dlm2);
        // The four section checkboxes share PolicyItemListener, which routes on the event source,
        // and the calc buttons share OptionalListener, which routes on the action command.
        my.Optionaldiscount.addItemListener(new PolicyItemListener());
        my.Discountcalc.addActionListener(new OptionalListener());
        
        // Every section starts hidden and is shown only when its checkbox becomes selected.
        showDiscount(false);

        my.Endorse.setModel(dlm);
        my.Optionalendorse.addItemListener(new PolicyItemListener());
        my.Endorsecalc.addActionListener(new OptionalListener());
        showEndorse(false);
        
        hmOptionalab = new HashMap();
        hmSurcharge = new HashMap();
        hmEndorse = new HashMap();
        hmDiscount = new HashMap();
        my.Optionalsurcharge.addItemListener(new PolicyItemListener());
        my.Surchargecalc.addActionListener(new OptionalListener());
        showSurcharge(false); 
        my.Optionalab.addItemListener( new PolicyItemListener());
        my.Optionalabcalc.addActionListener(new OptionalListener());
        showOptionalabAll(false);
        
        my.Info.setVisible(false);
        
        // The calc buttons stay hidden and disabled because they are driven only through
        // fireAction, which calls their listeners directly; a disabled button does not block those
        // direct calls.
        my.Discountcalc.setVisible(false);
        my.Endorsecalc.setVisible(false);
        my.Surchargecalc.setVisible(false);
        my.Optionalabcalc.setVisible(false);
        my.Discountcalc.setEnabled(false);
        my.Endorsecalc.setEnabled(false);
        my.Surchargecalc.setEnabled(false);
        my.Optionalabcalc.setEnabled(false);
        my.Discountdummy.setText("No Discount");
    }
    
    /**
     * Recomputes the discount choice each time the Discountopt selection settles. Items are
     * scanned in index order, and an item whose group letters overlap a letter already claimed by
     * an earlier selected item is deselected, so each group letter belongs to at most one kept
     * item. Each kept item's factors are merged through storeFactors into the single Combohelper
     * held by the Discount combo, and the descriptions of kept items are written to
     * Optionaldiscounttext.
     */
    class DiscountListSelectionListener implements ListSelectionListener{
        public void valueChanged(ListSelectionEvent e){
            Integer i;
            String text = "";
            Float premiumtotal = 0F;
            
            // During a drag the list sends events with getValueIsAdjusting true; only the final
            // event is handled, so the recalculation runs once per finished change.
            if (!e.getValueIsAdjusting()) {
                // The combo is reset to one fresh Combohelper, which storeFactors reads back with
                // getItemAt(0) and adds to, so factors from an earlier pass never carry over.
                my.Discount.removeAllItems();
                my.Discount.addItem(new Combohelper());
                my.Discount.setEnabled(true);
            
                // Claims are rebuilt from scratch, so they depend only on the current selection.
                hmDiscount.clear();
                // Removes the list's listener so the removeSelectionInterval calls below do not
                // re-enter this method; the end of the method puts a new one back.
                toggleActionlisteners(my.Discountopt,false);
                for (i = 0; i < dlm2.getSize(); i++) {
                    if (my.Discountopt.isSelectedIndex(i)) {
                        Float premium = 0F;
                        String hold="";
                        Combohelper ch = (Combohelper) dlm2.elementAt(i);
                        String grp = ch.getlink("Group");
                        String cov = "";
                        // Each character of grp is one group letter. With grp "AB" and "B" already
                        // claimed, cov becomes "B" and the loop stops; an empty grp leaves cov as
                        // "" and never conflicts.
                        for (int j = 0; j < grp.length(); j++){
                            cov = (String) hmDiscount.get(grp.substring(j, j + 1));
                            if (cov != null && cov.length() > 0) break;
                        }
                        if (cov != null && cov.length() != 0) {
                            // A conflicting item is deselected and adds nothing, since hold stays
                            // "" and premium stays 0.
                            my.Discountopt.removeSelectionInterval(i, i);
                        } else {
                            // Claims every letter of this item's group, so later items that share
                            // any of them are rejected.
                            for (int j = 0; j < grp.length(); j++){
                                cov = grp.substring(j, j + 1);
                                hmDiscount.put(cov,cov);
                            }
                            premium = ch.get("Premium").floatValue();
                            String rule = ch.getlink("Rule");
                            Policy pol = my.getCombo().getPolicy();
                            // Without a policy from my.getCombo(), the raw Premium value is added
                            // as it is and no factors are stored.
                            if (pol != null) {
                                // The factor is stored before the multiplier is worked out, so it
                                // uses the item's own Premium value, not the scaled amount.
                                storeFactors( my.Discount,ch.getlink("Description"),rule, premium);
                                Float multiplier = 0F;
                                // The rule string picks which policy amounts, each read with
                                // getFloat, are summed into the multiplier; a rule not listed
                                // here, "9" included, falls back to the "Units" amount.
                                if (rule.equals("1")) {
                                    multiplier = getFloat(pol,"TT2")-getFloat(pol,"CM")-getFloat(pol,"SP")-getFloat(pol,"TT2F");
                                } else if (rule.equals("2")) {
                                    multiplier = getFloat(pol,"TT2");
                                } else if (rule.equals("3")) {
                                    multiplier = getFloat(pol,"CM")+getFloat(pol,"TT2F");
                                } else if (rule.equals("4")) {
                                    multiplier = getFloat(pol,"AB");
                                } else if (rule.equals("5")) {
                                    multiplier = getFloat(pol,"TT2")-getFloat(pol,"CL")-getFloat(pol,"AV2F")-getFloat(pol,"CM")-getFloat(pol,"SP")-getFloat(pol,"TT2F") ;
                                } else if (rule.equals("6")) {
                                    multiplier = getFloat(pol,"CL")+getFloat(pol,"AV2F");
                                } else if (rule.equals("7")) {
                                    multiplier = getFloat(pol,"CM")+getFloat(pol,"SP")+getFloat(pol,"TT2F");
                                } else if (rule.equals("8")) {
                                    // The outer minus cancels the inner ones, so this is the plain
                                    // sum of the five amounts.
                                    multiplier = -(-getFloat(pol,"CL")-getFloat(pol,"AV2F")-getFloat(pol,"CM")-getFloat(pol,"SP")-getFloat(pol,"TT2F") );
                                } else if (rule.equals("10")) {
                                    multiplier =   getFloat(pol,"BI")+getFloat(pol,"PD")+getFloat(pol,"TP")+getFloat(pol,"SA")+getFloat(pol,"UA");
                                } else {
                                    multiplier = getFloat(pol,"Units");
                                }
                                // The item's Premium value scales the chosen sum: for example a
                                // value of -0.1 against a multiplier of 800 gives -80.
                                premium = premium * multiplier;
                            }
                            // Each kept item adds "|" plus its Description, so two items A and B
                            // build "|A|B" before the closing pipe.
                            hold = "|"+ch.getlink("Description");
                        }
                        text += hold;
                        premiumtotal += premium;
                    }
                }
                // Adds the closing pipe only when something was kept, giving "|A|B|", the form the
                // Discountcalc branch of OptionalListener matches against; no selection leaves "".
                text = text.isEmpty() ? text : text + "|";
                // round the magnitude to whole units, keeping the sign
                premiumtotal = premiumtotal != 0F ? Math.round(Math.abs(premiumtotal)) * premiumtotal / Math.abs(premiumtotal) : premiumtotal;
                my.Optionaldiscounttext.setText(text);
                // For discounts the premium field is blanked rather than filled.
                my.Optionaldiscountprm.setText("");
                // Puts back the single listener removed above, so later user selections are
                // handled again.
                toggleActionlistenersdiscount(my.Discountopt,true);
                loadInfo();
            }
        }
    }
    /**
     * Maps a rule string in column 0 to the coverage keys its factor applies to; storeFactors uses
     * only the first row whose rule matches.
     */
    String[][] covfac = {{"1", "UA","UM","BI","PD","DC","SA","TP","AB","CL","AP","PHPD","PHBI"},
                     {"2", "UA","UM","BI","PD","DC","SA","TP","AB","CL","CM","SP","AP","PHPD","PHBI"},
                     {"3", "CM"},
                     {"4", "AB"},
                     {"5", "UA","UM","BI","PD","DC","SA","TP","AB","PHPD","PHBI"},
                     {"6", "CL"},
                     {"7", "CM","SP"},
                     {"8", "CL","CM","SP","AP"},
                     {"9", "UA","UM","BI","PD","DC","SA","TP","AB","CL","PHPD","PHBI"},
                     {"10", "UA","BI","PD","SA","TP"}
                    };
    /**
     * Adds premium to the factor of every active coverage listed for rule in covfac, writing into
     * the Combohelper at index 0 of cb, so callers must have placed a fresh Combohelper there
     * first. Factors are kept as 1 plus the summed amounts, and each one also gets an empty link,
     * a cov entry and a zero "_Additive" value under the same key.
     */
    void storeFactors(JComboBox cb, String desc, String rule, Float premium){
        Combohelper ch = (Combohelper)cb.getItemAt(0);
        for (int i = 0; i < covfac.length; i++){
            if (!covfac[i][0].equals(rule)) continue;
            for (int j = 1; j < covfac[i].length; j++){
                // Coverages that my.getCombo() reports as inactive are skipped and keep any factor
                // they already have.
                if (my.getCombo().isActiveCov( covfac[i][j])) {
                    Double discountfactor = ch.get( covfac[i][j]); 
                    // A missing factor counts as 0, so adding 0.25 gives 1.25; an existing 1.10
                    // becomes 0.10 + 0.25 = 0.35 and is stored as 1.35. Repeated calls for the
                    // same coverage therefore add up.
                    Double discount = discountfactor == null ? 0D : discountfactor.doubleValue() - 1D;
                    discount += premium; //adding
                    discountfactor = 1D + discount;
                    ch.addlink(covfac[i][j],"");
                    ch.add(covfac[i][j] + "",discountfactor);
                    ch.addcov(covfac[i][j],covfac[i][j]);
                    ch.add(covfac[i][j] + "_Additive",0D);
                }
            }
            // Stops after the matching row; a rule with no row leaves the item unchanged.
            break;
        }
    }
    /**
     * Looks up the "Subversion" row for this client, version, province and vehicle in series 3 and
     * returns its initindex from the first row found. With no row the current version is returned,
     * so every load method can pass the result straight on as a query version.
     */
    Integer getSubversion( Integer prov, Integer veh){
        Integer subversion = version;
        List<Components> resultList2 = jersey.getQuery(Components.class,"Components.series.province.vehicle.name",
                "client",client,"version",version,"province",prov,"vehicle",veh,"series",3,"name","Subversion");
        Iterator<Components> it2 = resultList2.iterator();
        if (it2.hasNext()) {
            Components c2 = it2.next();
            subversion = c2.getInitindex();
        }
        return subversion;
    }
    
    /**
     * Recomputes the endorsement choice each time the Endorse selection settles. It uses the same
     * group-letter rule as the discount listener to keep one item per group letter. Kept items
     * have their premium scaled and sometimes capped, and their labels are gathered into the
     * "endorsenumber" client property. The rounded total is shown in Optionalendorseprm and
     * recorded through storeFac.
     */
    class EndorseListSelectionListener implements ListSelectionListener{
        public void valueChanged(ListSelectionEvent e){
            
            if (!e.getValueIsAdjusting()) {
                Integer i ;
                String text = "",text2 = "";
                Float premiumtotal = 0F;
            
                // Clearing first makes claims depend only on the current selection; the listener
                // is then removed so the deselections below do not re-enter this method.
                hmEndorse.clear();
                toggleActionlisteners(my.Endorse,false);
                for (i = 0; i < dlm.getSize(); i++) {
                    if (my.Endorse.isSelectedIndex(i)) {
                        Float premium = 0F;
                        String hold = "",hold2 ="";
                        Combohelper ch = (Combohelper) dlm.elementAt(i);
                        String grp = ch.getlink("Group");
                        String cov = "";
                        // Same check as in the discount listener: the first claimed letter of this
                        // item's group stops the scan, and an empty group never conflicts.
                        for (int j = 0; j < grp.length(); j++){
                            cov = (String) hmEndorse.get(grp.substring(j, j + 1));
                            if (cov != null && cov.length() > 0) break;
                        }
                        
                        if (cov != null && cov.length() != 0) {
                            my.Endorse.removeSelectionInterval(i, i);
                        } else {
                            for (int j = 0; j < grp.length(); j++){
                                cov = grp.substring(j, j + 1);
                                hmEndorse.put(cov,cov);
                            }
                            premium = ch.get("Premium").floatValue();
                            String rule = ch.getlink("Rule");
                            Policy pol = my.getCombo().getPolicy();
                            if (pol != null) {
                                Float multiplier = 0F;
                                // Rule "1" only changes the Clss combo, to "48" when the Vehicle
                                // index is 3 or 4, and leaves the multiplier at 0, so the scaled
                                // premium is 0.
                                if (rule.equals("1")) {
                                    Integer idx = my.Vehicle.getSelectedIndex();
                                    if (idx == 3 || idx == 4) {
                                        my.Clss.setSelectedItem("48");
                                    }
                                } else if (rule.equals("2")) {
                                    // As with discounts, the rule string picks which policy
                                    // amounts form the multiplier, and any unlisted rule uses
                                    // "Units".
                                    multiplier = getFloat(pol,"BI")+getFloat(pol,"SA")+getFloat(pol,"TP")+getFloat(pol,"AB");
                                } else if (rule.equals("3")) {
                                    multiplier = getFloat(pol,"PHBI");
                                } else if (rule.equals("4")) {
                                    multiplier = getFloat(pol,"CM")+getFloat(pol,"TT2F");
                                } else if (rule.equals("5")) {
                                    multiplier = getFloat(pol,"DC");
                                } else if (rule.equals("6")) {
                                    multiplier = getFloat(pol,"BI")+getFloat(pol,"SA")+getFloat(pol,"TP");
                                } else if (rule.equals("7")) {
                                    multiplier = getFloat(pol,"CM")+getFloat(pol,"TT2F")+getFloat(pol,"CL")+getFloat(pol,"AV2F");
                                }else {
                                    multiplier = getFloat(pol,"Units");
                                }
                                // num1, num2 and num3 record the item's Premium value, its
                                // multiplier and the final premium under a key built from its
                                // Description; the num3 entry keyed "xEndorse:" after the loop
                                // records the rounded total.
                                my.getCombo().storeFac("num1","xEndorse: " + ch.getlink("Description"),premium);
                                my.getCombo().storeFac("num2","xEndorse: " + ch.getlink("Description"),multiplier);
                                premium = premium * multiplier;
                                // Caps apply only when a policy exists. Rule "5" clamps into
                                // 5..25, so 3.6 becomes 5 and 30 becomes 25; rule "7" sets a floor
                                // of 50, so 40 becomes 50.
                                if (rule.equals("5")) {
                                    premium = premium < 5 ? 5F : premium;
                                    premium = premium > 25 ? 25F : premium;
                                } else if (rule.equals("7")) {
                                    premium = premium < 50 ? 50F : premium;
                                }
                                my.getCombo().storeFac("num3","xEndorse: " + ch.getlink("Description"),premium);
                            }
                            hold = "|"+ch.getlink("Description");
                            // Labels are collected one per line, with semicolons turned into
                            // commas; a deselected item adds none.
                            hold2 = "\n"+ch.getlink("Label");
                            hold2 = hold2.replaceAll(";", ",");
                        }
                        text += hold;
                        text2 += hold2;
                        premiumtotal += premium;
                    }
                }
                // round the magnitude to whole units, keeping the sign
                premiumtotal = premiumtotal != 0F ? Math.round(Math.abs(premiumtotal)) * premiumtotal / Math.abs(premiumtotal) : premiumtotal;
                // premiumtotal is already whole, so Math.round only turns it into an int for
                // display and storage.
                Integer intval = new Integer(Math.round(premiumtotal));
                my.getCombo().storeFac("num3","xEndorse:",intval);

                // Closing pipe only when something was kept, so the Endorsecalc branch can match
                // descriptions between pipes.
                text = text.isEmpty() ? text : text + "|";
                my.Optionalendorsetext.setText(text);
                // Every label starts with a newline, so substring(1) drops the first; with no
                // labels the client property is set to null rather than an empty string.
                text2 = text2.isEmpty() ? null : text2.substring(1);
                my.Optionalendorseprm.setText(intval.toString());
                my.putClientProperty( "endorsenumber", text2);
                // Puts back a single EndorseListSelectionListener after the deselections above.
                toggleActionlisteners(my.Endorse,true);
                loadInfo();
            }
        }
    }
    /**
     * Reacts to the four section checkboxes. For discount and endorsement it shows and enables the
     * section, reloads its choices while keeping the saved text, and fires the calc button so
     * OptionalListener reselects items from that text. Surcharge and optional accident benefits
     * also turn their control listeners off during the reload. On deselect the load methods return
     * at once and fireAction does nothing, so the section is only hidden and disabled.
     */
    class PolicyItemListener implements ItemListener {
        public void itemStateChanged( ItemEvent e) {
            Object source = e.getItemSelectable();
            // true for a select event and false for a deselect; the load methods and fireAction
            // both skip their work on false.
            Boolean flag = e.getStateChange() == ItemEvent.SELECTED;
            
            if (source == my.Optionaldiscount) {
                showDiscount( flag);
                enabledDiscount( flag);
                // The text is read before the reload and written back after it, so the calc action
                // rebuilds the selection from the text the user had.
                String val = my.Optionaldiscounttext.getText();
                loadDiscount( flag);
                my.Optionaldiscounttext.setText(val);
                fireAction( my.Discountcalc,"",flag);
            } else if (source == my.Optionalendorse) {
                showEndorse( flag);
                enabledEndorse( flag);
                String val = my.Optionalendorsetext.getText();
                loadEndorse( flag);
                my.Optionalendorsetext.setText( val);
                fireAction( my.Endorsecalc,"", flag);
            } else if (source == my.Optionalsurcharge) {
                // All surcharge controls are hidden first, then loadSurcharge shows only those
                // that got rows, so a deselect leaves them all hidden. Listeners are off during
                // the load because filling combos fires action events that would otherwise run
                // processSurcharge once per item.
                showSurcharge( false);
                enabledSurcharge(flag);
                toggleSurchargeActionlisteners(false);
                String val = my.Optionalsurchargetext.getText();
                loadSurcharge( flag);
                my.Optionalsurchargetext.setText(val);
                // Listeners return only when the section is selected, before the calc action
                // restores values from the text.
                toggleSurchargeActionlisteners(flag);
                fireAction( my.Surchargecalc, "", flag);
            } else if ( source == my.Optionalab) {
     
                // Listeners are off while loadOptionalab sets box texts and enabled states; then
                // every box is hidden and only the enabled top-level ones are shown again.
                toggleOptionalabActionlisteners(false);
                loadOptionalab( my.Optionalab.isSelected());
                toggleOptionalabActionlisteners(flag);
                showOptionalabAll( false);
                showOptionalab( flag);
                fireAction( my.Optionalabcalc, "", flag);
                // While booABcalc is false processOptionalab returns at once, so the two toggles
                // below only run the Increp and Indx handlers, which set sub-box visibility, and
                // leave both selections as they were. The single processOptionalab call afterwards
                // then computes the total once.
                booABcalc = false;
                if (flag){
                    toggleOptionalab();                     // filling the boxes and then
                    toggleOptionalab();                     // clearing them
                    booABcalc = true;
                    processOptionalab();
                }
                // Set again so that a deselect also leaves later box actions free to recompute.
                booABcalc = true;                           // set up for next attempt
            }
            // Refreshes the summary after any of the four branches.
            loadInfo();
        }
    }
    /**
     * Gate read by processOptionalab and passed on to storeFac; PolicyItemListener lowers it only
     * while the Increp and Indx boxes are toggled.
     */
    Boolean booABcalc = true;
    /**
     * Variant of PolicyItemListener that reads each checkbox's isSelected() instead of the event
     * state and logs to standard output. For optional accident benefits it keeps Optionalabtext
     * across the toggles, since processOptionalab may run during them and rewrite that text, and
     * it does not call loadInfo itself.
     */
    class PolicyItemListener2 implements ItemListener{
        public void itemStateChanged(ItemEvent e) {
            Object source = e.getItemSelectable();
            Boolean flag = e.getStateChange() == ItemEvent.SELECTED;
            System.out.println("EndorseObj: PolicyItemListener: " + source.toString());
            if (source == my.Optionaldiscount) {
                showDiscount( my.Optionaldiscount.isSelected());
                enabledDiscount( my.Optionaldiscount.isSelected());
                String val = my.Optionaldiscounttext.getText();
                loadDiscount(my.Optionaldiscount.isSelected());
                my.Optionaldiscounttext.setText(val);
                fireAction( my.Discountcalc, "", my.Optionaldiscount.isSelected());
            } else if (source == my.Optionalendorse) {
                showEndorse( my.Optionalendorse.isSelected());
                enabledEndorse( my.Optionalendorse.isSelected());
                String val = my.Optionalendorsetext.getText();
                loadEndorse( my.Optionalendorse.isSelected());
                my.Optionalendorsetext.setText(val);
                fireAction( my.Endorsecalc, "", my.Optionalendorse.isSelected());
            } else if (source == my.Optionalsurcharge) {
                showSurcharge( false);
                      enabledSurcharge(my.Optionalsurcharge.isSelected());
                toggleSurchargeActionlisteners(false);
                String val = my.Optionalsurchargetext.getText();
                loadSurcharge(my.Optionalsurcharge.isSelected());
                System.out.println("EndorseObj: Optionalsurchargetext before: " + val + " my.Optionalsurcharge after: " + my.Optionalsurchargetext.getText());
                my.Optionalsurchargetext.setText(val);
                toggleSurchargeActionlisteners(my.Optionalsurcharge.isSelected());
                fireAction( my.Surchargecalc, "", my.Optionalsurcharge.isSelected());
            } else if ( source == my.Optionalab) {
                System.out.println("EndorseObj: flag: " + flag + " my.Optionalab.isSelected() : " + my.Optionalab.isSelected());
                toggleOptionalabActionlisteners(false);
                loadOptionalab( my.Optionalab.isSelected());
                toggleOptionalabActionlisteners(my.Optionalab.isSelected());
                showOptionalabAll( false);
                showOptionalab( my.Optionalab.isSelected());
                String val = my.Optionalabtext.getText();
                // Toggles only when the event is a select and the box is still selected.
                if ( flag && my.Optionalab.isSelected()) {
                    toggleOptionalab(); // filling the boxes and then
                    toggleOptionalab(); // clearing them
                }
                my.Optionalabtext.setText( val);
                fireAction( my.Optionalabcalc, "", my.Optionalab.isSelected());
            }
        }
    }
    /**
     * Single action handler for the calc buttons, surcharge controls and optional accident benefit
     * boxes, routed on the action command, which comes either from the component or from the str
     * passed to fireAction. Every path ends with loadInfo, so the summary always follows the
     * latest change.
     */
    class OptionalListener implements ActionListener{
        public void actionPerformed(ActionEvent e) {
            int i;
            String cmd = e.getActionCommand();
            if (cmd.equals("Discountcalc")) {
                String Readin = my.Optionaldiscounttext.getText();
                Combohelper ch;
                int[] in;
                // Rebuilds the list selection from the saved text. Each item whose Description
                // occurs anywhere in the text gets its own index and the rest stay -1, which
                // setSelectedIndices skips; the new selection replaces the old one and reaches the
                // selection listener, which recomputes everything. Empty text leaves the selection
                // as it is.
                if (Readin.length() > 0) {
                    in = new int[dlm2.getSize()];
                    for (i = 0; i < dlm2.getSize(); i++) {
                        in[i] = -1;
                        ch = (Combohelper) dlm2.elementAt(i);
                        String sub = ch.getlink("Description");
                        if (Readin.indexOf(sub) != -1) in[i] = i;
                    }
                    my.Discountopt.setSelectedIndices(in);
                }
            } else if (cmd.equals("Endorsecalc")) {
                String Readin = my.Optionalendorsetext.getText();
                Combohelper ch;
                int[] in;
                // Same rebuild for the Endorse list, which triggers EndorseListSelectionListener.
                if (Readin.length() > 0) {
                    in = new int[dlm.getSize()];
                    for (i = 0; i < dlm.getSize(); i++) {
                        in[i] = -1;
                        ch = (Combohelper) dlm.elementAt(i);
                        String sub = ch.getlink("Description");
                        if (Readin.indexOf(sub) != -1) in[i] = i;
                    }
                    my.Endorse.setSelectedIndices(in);
                }
            } else if (cmd.equals("Discountretiree") || cmd.equals("Discountdummy") || cmd.equals("Discountg1") || cmd.equals("Discountg")
                    || cmd.equals("Fraud3") || cmd.equals("Fraud10") || cmd.equals("Convserious")
                    || cmd.equals("Convmajor")|| cmd.equals("Convminor")|| cmd.equals("Convaccident")) {
                // A change to any surcharge combo or checkbox recomputes the whole surcharge from
                // what is currently shown.
                processSurcharge();
            } else if (cmd.equals("Surchargecalc")) {
                String hold;
                Integer begin,end1,end2;
                
                // Listeners are off while values are restored, since setSelectedItem on a combo
                // fires action events that would run processSurcharge for every entry.
                toggleSurchargeActionlisteners( false);
                String readin = my.Optionalsurchargetext.getText();
                hold = readin;
                // Parses entries of the form "|key:value". For "|Ca:01|Cs:00|" the first pass
                // finds begin 0, end1 3 and end2 6, giving key "Ca" and value "01", and hold
                // becomes "|Cs:00|".
                while (hold.length() > 0) {
                    begin = hold.indexOf("|");
                    end1 = hold.indexOf(":", begin + 1);
                    end2 = hold.indexOf("|", begin + 1);
                    // Stops at the first malformed entry, or when only the closing pipe is left
                    // and no colon follows it.
                    if ( begin==-1 || end1==-1 ||end2 == -1 || begin > end1 || end1>end2) break;
                    populateOptionalsurcharge(hold.substring(begin + 1, end1), hold.substring(end1 + 1, end2));
                    // Keeps the closing pipe because it opens the next entry.
                    hold = hold.substring( end2);
                }
                // Listeners come back only when the section is selected; processSurcharge then
                // runs once on the restored values.
                toggleSurchargeActionlisteners(my.Optionalsurcharge.isSelected());
                processSurcharge();
            } else if(cmd.equals("Increp")){
                Boolean flag = my.Increp.isSelected();
                // Sub-boxes show only while their parent is selected, and only if loadOptionalab
                // enabled them.
                my.Inc600.setVisible( flag && my.Inc600.isEnabled());
                my.Inc800.setVisible( flag && my.Inc800.isEnabled());
                my.Inc1000.setVisible( flag && my.Inc1000.isEnabled());
                processOptionalab();
            } else if(cmd.equals("Indx")){
                Boolean flag = my.Indx.isSelected();
                my.Young.setVisible( flag && my.Young.isEnabled());
                my.Midage.setVisible( flag && my.Midage.isEnabled());
                my.Oldage.setVisible( flag && my.Oldage.isEnabled());
                processOptionalab();
            } else if(cmd.equals("Inc600")||cmd.equals("Inc800")||cmd.equals("Inc1000")||cmd.equals("Incdummy")||cmd.equals("Care")
                ||cmd.equals("Death")||cmd.equals("Tort")||cmd.equals("Giver")||cmd.equals("Med")||cmd.equals("Attend")||cmd.equals("Medattend")
                ||cmd.equals("Young")||cmd.equals("Midage")||cmd.equals("Oldage")|| cmd.equals("Optionalabsec") 
                    || cmd.equals("Indxdummy")) {
                // Any optional accident benefit box change recomputes the text and total from
                // scratch.
                processOptionalab();
            } else if (cmd.equals("Optionalabcalc")) {
                String hold;
                Integer begin,end;
                toggleOptionalabActionlisteners(false);
                // Clears the boxes before reselecting from the text, with listeners off so the
                // changes run no handler.
                selectedOptionalabAll(false);
                showOptionalab( my.Optionalab.isSelected());
                String readin = my.Optionalabtext.getText();
                hold = readin;
                // Parses "|code|code|" entries: "|Inc|I06|" gives "Inc", then "I06", then stops on
                // the lone closing pipe.
                while (hold.length() > 0) {
                    begin = hold.indexOf("|");
                    end = hold.indexOf("|", begin + 1);
                    if ( begin==-1 || end==-1 || begin > end) break;
                    populateOptionalab(hold.substring(begin + 1, end));
                    hold = hold.substring(end);
                }
                // Listeners are restored only when the section is selected.
                toggleOptionalabActionlisteners(my.Optionalab.isSelected());
            }
            loadInfo();
        }
    }
    
    /**
     * Rebuilds the read-only Info summary from the current state of all four sections, skipping
     * any section that is not both selected and visible. Info is shown only when at least one line
     * was added, and the "Series3" client property may add a "ShowCalcUpdateEndorse" lookup to my
     * afterwards.
     */
    void loadInfo(){
        my.Info.setText("");
        Boolean booInfo = false;
        if (my.Optionaldiscount.isSelected() && my.Optionaldiscount.isVisible()) {
            Boolean booDiscount = true;
            for (int i = 0; i < dlm2.getSize(); i++) {
                if (my.Discountopt.isSelectedIndex(i)) {
                    if (booDiscount) {
                        booDiscount = false;
                        my.Info.append("\nSELECTED DISCOUNTS\n");
                    }
                    // Each entry prints through the Combohelper's string form, not through its
                    // Description.
                    my.Info.append("Discount:  " + dlm2.getElementAt(i) + "\n");
                    booInfo = true;
                }
            }
        }
        if (my.Optionalendorse.isSelected() && my.Optionalendorse.isVisible()) {
            Boolean booEndorse = true;
            for (int i = 0; i < dlm.getSize(); i++) {
                if (my.Endorse.isSelectedIndex(i)) {
                    if (booEndorse) {
                        booEndorse = false;
                        my.Info.append("\nSELECTED ENDORSEMENTS\n");
                    }
                    my.Info.append("Endorsement:  " + dlm.getElementAt(i) + "\n");
                    booInfo = true;
                }
            }
        }
        if (my.Optionalsurcharge.isSelected() && my.Optionalsurcharge.isVisible()) {
            String str = my.Optionalsurchargetext.getText();
            if (!str.isEmpty()) {
                my.Info.append("\nSELECTED SURCHARGE\n");
                // Short surcharge keys in the stored text are replaced by words; the rest of the
                // text is shown as it is.
                str = str.replaceAll("Ca","Accident");
                str = str.replaceAll("Cs","Serious");
                str = str.replaceAll("Cj","Major");
                str = str.replaceAll("Cn","Minor");
                my.Info.append(str + "\n");
                booInfo = true;
            }
        }
        if (my.Optionalab.isSelected() && my.Optionalab.isVisible()) {
            String str = my.Optionalabtext.getText();
            if (!str.isEmpty()) {
                my.Info.append("\nSELECTED OPTIONAL ACCIDENT BENEFITS\n");
                // The leading pipe is dropped and a negative limit keeps the trailing empty piece:
                // "|Inc|I06|" splits into "Inc", "I06" and "", and the loop stops before the last
                // one.
                String[] lineSplit = str.substring(1).split("\\|", -99);
                for (int i = 0; i < lineSplit.length-1; i++) {
                    // Each code maps to its row code, and "Label" plus that code gives the text to
                    // print.
                    Integer in = (Integer) hmOptionalab.get(lineSplit[i]);
                    String cov = (String) hmOptionalab.get("Label" + in);
                    // "Sec" is printed as "Secondary" instead of through a label lookup.
                    if (lineSplit[i].equals("Sec"))
                            my.Info.append("Secondary\n");
                    else if (!cov.isEmpty())
                            my.Info.append(cov + "\n");
                }
                booInfo = true;
            }
        }
        my.Info.setVisible(booInfo);
        // The property is checked for null before the cast to Boolean, so an unset property adds
        // no lookup.
        if (my.getClientProperty( "Series3") != null && (Boolean) my.getClientProperty( "Series3"))
            my.addLookup("ShowCalcUpdateEndorse");
    }
    
    /**
     * Turns one stored code back into a selected box, the reverse of the codes processOptionalab
     * writes. It only selects and never clears; unknown codes are ignored.
     */
    void populateOptionalab(String key){
        if (key.equals("Inc")) my.Increp.setSelected(true);
        else if (key.equals("I06")) my.Inc600.setSelected(true);
        else if (key.equals("I08")) my.Inc800.setSelected(true);
        else if (key.equals("I10")) my.Inc1000.setSelected(true);
        else if (key.equals("I00")) my.Incdummy.setSelected(true);
        else if (key.equals("Car")) my.Care.setSelected(true);
        else if (key.equals("Cde")) my.Death.setSelected(true);
        else if (key.equals("Cto")) my.Tort.setSelected(true);
        else if (key.equals("Cgi")) my.Giver.setSelected(true);
        else if (key.equals("Med")) my.Med.setSelected(true);
        else if (key.equals("Mat")) my.Attend.setSelected(true);
        else if (key.equals("Mma")) my.Medattend.setSelected(true);
        else if (key.equals("Ial")) my.Indx.setSelected(true);
        else if (key.equals("Iyo")) my.Young.setSelected(true);
        else if (key.equals("Imi")) my.Midage.setSelected(true);
        else if (key.equals("Iol")) my.Oldage.setSelected(true);
        else if (key.equals("Iin")) my.Indxdummy.setSelected(true);
        else if (key.equals("Sec")) my.Optionalabsec.setSelected(true);
    }
    
    /**
     * Restores one surcharge control from its key. Combos are matched by item text, the two-digit
     * strings loadSurcharge adds; checkboxes parse "0" plus the value, so "01" selects, "00"
     * clears, and an empty value reads as "0" and clears.
     */
    void populateOptionalsurcharge(String key, String value){
        if (key.equals("Ca")) my.Convaccident.setSelectedItem(value);
        else if (key.equals("Cs")) my.Convserious.setSelectedItem(value);
        else if (key.equals("Cj")) my.Convmajor.setSelectedItem(value);
        else if (key.equals("Cn")) my.Convminor.setSelectedItem(value);
        else if (key.equals("F3")) my.Fraud3.setSelectedItem(value);
        else if (key.equals("F0")) my.Fraud10.setSelectedItem(value);
        else if (key.equals("G1")) my.Discountg1.setSelected(Integer.parseInt("0" + value) == 1);
        else if (key.equals("G0")) my.Discountg.setSelected(Integer.parseInt("0" + value) == 1);
        else if (key.equals("Gd")) my.Discountdummy.setSelected(Integer.parseInt("0" + value) == 1);
        else if (key.equals("Dr")) my.Discountretiree.setSelected(Integer.parseInt("0" + value) == 1);
    }
    
    /**
     * Recomputes the optional accident benefit text and total from the boxes that are both
     * selected and visible, so hidden sub-boxes never count. It does nothing while booABcalc is
     * false. The rounded total goes to storeFac and Optionalabprm, the code text to
     * Optionalabtext, and labels to the "optabtxt" property via endorseLabel.
     */
    void processOptionalab() {
        if (!booABcalc) return;
        String text = "";
        Float total = 0F;
        
        text += my.Increp.isSelected() && my.Increp.isVisible() ? "|Inc" : "";
        text += my.Inc600.isSelected() && my.Inc600.isVisible() ? "|I06" : "";
        text += my.Inc800.isSelected() && my.Inc800.isVisible() ? "|I08" : "";
        text += my.Inc1000.isSelected() && my.Inc1000.isVisible() ? "|I10" : "";
        text += my.Incdummy.isSelected() && my.Incdummy.isVisible() ? "|I00" : "";
        text += my.Care.isSelected() && my.Care.isVisible() ? "|Car" : "";
        text += my.Death.isSelected() && my.Death.isVisible() ? "|Cde" : "";
        text += my.Tort.isSelected() && my.Tort.isVisible() ? "|Cto" : "";
        text += my.Giver.isSelected() && my.Giver.isVisible() ? "|Cgi" : "";
        text += my.Med.isSelected() && my.Med.isVisible() ? "|Med" : "";
        text += my.Attend.isSelected() && my.Attend.isVisible() ? "|Mat" : "";
        text += my.Medattend.isSelected() && my.Medattend.isVisible() ? "|Mma" : "";
        text += my.Indx.isSelected() && my.Indx.isVisible() ? "|Ial" : "";
        text += my.Young.isSelected() && my.Young.isVisible() ? "|Iyo" : "";
        text += my.Midage.isSelected() && my.Midage.isVisible() ? "|Imi" : "";
        text += my.Oldage.isSelected() && my.Oldage.isVisible() ? "|Iol" : "";
        text += my.Indxdummy.isSelected() && my.Indxdummy.isVisible() ? "|Iin" : "";
        text += my.Optionalabsec.isSelected() && my.Optionalabsec.isVisible()?"|Sec":"";
        
        // With the secondary box selected and shown, every premium lookup uses codes with "x"
        // added, such as "Incx", so a separate set of rows applies.
        String type = my.Optionalabsec.isSelected() && my.Optionalabsec.isVisible()?"x":"";
        
        // Order matters: the ten plain options are summed first with no base amount added.
        total += my.Increp.isSelected() && my.Increp.isVisible() ? getOptionalabpremium( "Inc", type,0F) : 0F;
        total += my.Inc600.isSelected() && my.Inc600.isVisible() ? getOptionalabpremium( "I06", type,0F) : 0F;
        total += my.Inc800.isSelected() && my.Inc800.isVisible() ? getOptionalabpremium( "I08", type,0F) : 0F;
        total += my.Inc1000.isSelected() && my.Inc1000.isVisible() ? getOptionalabpremium( "I10", type,0F) : 0F;
        total += my.Giver.isSelected() && my.Giver.isVisible() ? getOptionalabpremium( "Cgi", type,0F) : 0F;
        total += my.Med.isSelected() && my.Med.isVisible() ? getOptionalabpremium( "Med", type,0F) : 0F;
        total += my.Attend.isSelected() && my.Attend.isVisible() ? getOptionalabpremium( "Mat", type,0F) : 0F;
        total += my.Medattend.isSelected() && my.Medattend.isVisible() ? getOptionalabpremium( "Mma", type,0F) : 0F;
        total += my.Death.isSelected() && my.Death.isVisible() ? getOptionalabpremium( "Cde", type,0F) : 0F;
        total += my.Care.isSelected() && my.Care.isVisible() ? getOptionalabpremium( "Car", type,0F) : 0F;
        // The four index options pass the running total as their extra base. If earlier options
        // add up to 15, an index option with base b and factor f adds (b + 15) * f, and later
        // index options include that amount too. Tort is added last, so it is never part of an
        // index base.
        total += my.Indx.isSelected() && my.Indx.isVisible() ? getOptionalabpremium( "Ial", type,total) : 0F;
        total += my.Young.isSelected() && my.Young.isVisible() ? getOptionalabpremium( "Iyo", type,total) : 0F;
        total += my.Midage.isSelected() && my.Midage.isVisible() ? getOptionalabpremium( "Imi", type,total) : 0F;
        total += my.Oldage.isSelected() && my.Oldage.isVisible() ? getOptionalabpremium( "Iol", type,total) : 0F;
        total += my.Tort.isSelected() && my.Tort.isVisible() ? getOptionalabpremium( "Cto", type,0F) : 0F;
        // Closing pipe only when some code was written, so an empty selection stays "".
        text += text.length() > 0 ? "|" : "";
        // round the magnitude to whole units, keeping the sign
        total = total != 0F ? Math.round(Math.abs(total)) * total / Math.abs(total) : total;
        Integer intval = new Integer(Math.round(total));
        my.getCombo().storeFac("num3","xOptionalAB:",intval,booABcalc);
        my.Optionalabprm.setText(intval.toString());
        my.Optionalabtext.setText(text);
        endorseLabel(text,type);
    }
    
    /**
     * Builds newline-separated labels for the selected codes and stores them in the "optabtxt"
     * client property. Each code plus type is looked up in hmOptionalab for its row code, then
     * "Label" plus that code gives the text. Codes without a row or label are skipped, and no
     * labels at all stores null.
     */
    void endorseLabel(String txt, String type){
        char[] ch = txt.toCharArray();
        for (int i = 0; i < ch.length; i++){
            // Pipes are swapped for "~" before splitting; "|Inc|I06|" becomes "~Inc~I06~" and
            // splits into "", "Inc" and "I06", and the leading "" normally finds no row.
            ch[i] = ch[i] == '|' ? '~' : ch[i];
        }
        txt = new String(ch);
        String[] arr = txt.split("~");
        String strMap = "";
        String text = "";
        Integer in;
        for (int i = 0; i < arr.length; i++) {
            in = (Integer) hmOptionalab.get(arr[i] + type);
            if (in != null){
                strMap = (String) hmOptionalab.get("Label" + in);
                if (strMap != null && !strMap.isEmpty()) {
                    text += "\n" + strMap;
                    // Semicolons are turned into commas on the whole text each time a label is
                    // added.
                    text = text.replaceAll(";",",");
                }
            }
        }
        text = text.isEmpty() ? null : text.substring(1);
        my.putClientProperty("optabtxt",text);
    }
    /**
     * Recomputes the surcharge from every visible control. Each control's selected combo index, or
     * 0/1 for a checkbox, picks a factor from hmSurcharge through getSurchargefactor. Summed
     * factors go into storeFactors under rule "9" and the retiree factor under rule "4". The
     * pipe-delimited "key:value" text is written to Optionalsurchargetext so the Surchargecalc
     * branch can restore it.
     */
    void processSurcharge() {
        // A fresh Combohelper at index 0 is what both storeFactors calls below add into, so each
        // run starts from no factors.
        my.SurchargeFactor.removeAllItems();
        my.SurchargeFactor.addItem(new Combohelper());
        my.SurchargeFactor.setEnabled(true);
        Integer val;
        Float factor;
        String text = "";
        Float total = 0F;
        Policy pol = my.getCombo().getPolicy();
        Float totalPremium = 0F;
        Float totalPremiumab = 0F;
        Float discountFactorab = 0F;
        
        // Without a policy both totals stay 0.
        if (pol != null){
                totalPremium = getFloat(pol,"TT2");
                totalPremiumab = getFloat(pol,"AB");
        }
        // Only visible controls count; loadSurcharge hides combos with no rows, so their keys
        // never appear in the text.
        if (my.Convaccident.isVisible()) {
            val = my.Convaccident.getSelectedIndex();
               factor = getSurchargefactor("Ca", val);
            total += factor;
            text += ("|Ca:" + my.Convaccident.getSelectedItem());
        }
        if (my.Convserious.isVisible()) {
            val = my.Convserious.getSelectedIndex();
            factor = getSurchargefactor("Cs", val);
            total += factor;
            text += ("|Cs:" + my.Convserious.getSelectedItem());
        }
        if (my.Convmajor.isVisible()) {
            val = my.Convmajor.getSelectedIndex();
            factor = getSurchargefactor("Cj", val);
            total += factor;
            text += ("|Cj:" + my.Convmajor.getSelectedItem());
        }
        if (my.Convminor.isVisible()) {
            val = my.Convminor.getSelectedIndex();
            factor = getSurchargefactor("Cn", val);
            total += factor;
            text += ("|Cn:" + my.Convminor.getSelectedItem());
        }
        if (my.Fraud3.isVisible()) {
            val = my.Fraud3.getSelectedIndex();
            factor = getSurchargefactor("F3", val);
            total += factor;
            text += ("|F3:" + my.Fraud3.getSelectedItem());
        }
        if (my.Fraud10.isVisible()) {
            val = my.Fraud10.getSelectedIndex();
            factor = getSurchargefactor("F0", val);
            total += factor;
            text += ("|F0:" + my.Fraud10.getSelectedItem());
        }
        if (my.Discountg1.isVisible()) {
            // Checkboxes count as 0 or 1, and the text is written as "0" plus that digit, so
            // "G1:01" or "G1:00" matches the two-digit form populateOptionalsurcharge parses.
            val = b2i(my.Discountg1.isSelected());
            factor = getSurchargefactor("G1", val);
            total += factor;
            text += ("|G1:0" + val.toString());
        }
        if (my.Discountg.isVisible()) {
            val = b2i(my.Discountg.isSelected());
            factor = getSurchargefactor("G0", val);
            total += factor;
            text += ("|G0:0" + val.toString());
        }   // no factor for None
        if (my.Discountdummy.isVisible()) {
            // Recorded only in the text so its state can be restored; it adds no factor.
            val = b2i(my.Discountdummy.isSelected());
            text += ("|Gd:0" + val.toString());
        }
        if (my.Discountretiree.isVisible()) {
            val = b2i(my.Discountretiree.isSelected());
            factor = getSurchargefactor("Dr", val);
            // The retiree factor is kept apart from total and applied only through rule "4".
            discountFactorab = factor;
            text += ("|Dr:0" + val.toString());
        }
        // Both calls add into the same combo item, so a coverage listed under both rules gets both
        // amounts: a total of 0.2 and a retiree factor of -0.1 give 1.1 for such a coverage.
        storeFactors(my.SurchargeFactor,"No Description","9", total);
        storeFactors(my.SurchargeFactor,"No Description","4", discountFactorab);

        text += (text.length() > 0 ? "|" : "");
        // Example: a summed factor of 0.2 against a "TT2" amount of 1000, plus a retiree factor of
        // -0.1 against an "AB" amount of 300, gives 200 - 30 = 170.
        Float premiumtotal = total * totalPremium + discountFactorab * totalPremiumab;
        // round the magnitude to whole units, keeping the sign
        premiumtotal = premiumtotal != 0F ? Math.round(Math.abs(premiumtotal))*premiumtotal/Math.abs(premiumtotal) : premiumtotal;
        my.Optionalsurchargeprm.setText("");
        my.Optionalsurchargetext.setText(text);
    }

    /**
     * Builds the key from the control key and value, so "Ca" with combo index 1 looks up "Ca1",
     * the key loadSurcharge stores for a row with code 2; a missing key gives 0, so that control
     * adds nothing.
     */
    Float getSurchargefactor(String str, Integer val) {
       Object hold = hmSurcharge.get(str + val);
       return (hold == null)? 0F : (Float)hold;
   }
    
    /**
     * Works out one option's premium from hmOptionalab. The option code plus type gives a row
     * code, "Code4" plus that code names the policy amount used as base, and "Code3" plus it holds
     * the factor. The result (base + flt) * factor is recorded under num1, num2 and num3 and
     * returned.
     */
    Float getOptionalabpremium( String str, String type, Float flt){
        Integer in = (Integer) hmOptionalab.get( str + type);
        String cov = (String) hmOptionalab.get("Code4" + in);
        Float premium = 0F;
        // With no base name, the base is 1, so the option is worth flt plus 1 times its factor.
        if (cov == null || cov.length()==0) {
            premium = 1F;
        } else {
            Policy pol = my.getCombo().getPolicy();
            // An "AB" base is read through the "Num5f" getter instead.
            cov = cov.equals("AB") ? "Num5f" : cov;
            if (pol != null){
                premium = getFloat(pol,cov);
                // A "BI" base also takes in the "TP" and "PHBI" amounts.
                if (cov.equals("BI")) {
                    premium += getFloat(pol,"TP");
                    premium += getFloat(pol,"PHBI");
                }
            }
        }
        String strMap = (String) hmOptionalab.get("Code3" + in);
        // A missing factor gives 0, which makes the option add nothing.
        Float factor = strMap == null ? 0F : Float.parseFloat( strMap);
        my.getCombo().storeFac("num1","xOptionalAB: " + str + type,factor,booABcalc);
        my.getCombo().storeFac("num2","xOptionalAB: " + str + type,premium + flt,booABcalc);
        my.getCombo().storeFac("num3","xOptionalAB: " + str + type,(premium + flt)*factor,booABcalc);
        // Example: base 200, flt 15 and factor "0.1" give (200 + 15) * 0.1 = 21.5.
        return (premium+flt)*factor;
    }
    
    /**
     * Reloads the surcharge combos, key maps and checkbox visibility for the selected province and
     * vehicle. It does nothing unless the section is selected and both combos are past index 0.
     * Listeners on these controls must already be off, as PolicyItemListener ensures, because
     * adding items to an empty combo fires action events.
     */
    void loadSurcharge(Boolean flag){
        if (!flag || my.Province.getSelectedIndex() < 1 || my.Vehicle.getSelectedIndex() < 1) {
            return;
        }
        Combohelper ch = (Combohelper)my.Province.getSelectedItem( );
        Integer prov = ch.getCode( );
        ch = (Combohelper)my.Vehicle.getSelectedItem( );
        Integer veh = ch.getCode( );
        
        my.Convserious.removeAllItems( );
        my.Convmajor.removeAllItems( );
        my.Convminor.removeAllItems( );
        my.Convaccident.removeAllItems( );
        my.Fraud3.removeAllItems( );
        my.Fraud10.removeAllItems( );
        // Checkboxes go back to their defaults and stay hidden unless a matching row appears
        // below.
        my.Discountretiree.setSelected( false);
        my.Discountretiree.setVisible( false);
        my.Discountdummy.setSelected( true);
        my.Discountdummy.setVisible( false);
        my.Discountg.setVisible( false);
        my.Discountg1.setVisible( false);
        my.Optionalsurchargeprm.setVisible( true);
        // Cleared so factors from an earlier province or vehicle cannot match the new combo
        // indices.
        hmSurcharge.clear();
        List<Components> resultList = jersey.getQuery(Components.class,"Components.series.province.vehicle.name.notdisplay",
                "client",client,"version",getSubversion( prov, veh),"province",prov,"vehicle",veh,"series",3,"name","Surchargehelper");
        System.out.println("Load Surcharge: ");
        String str, text;
        Iterator<Components> it = resultList.iterator();
        while (it.hasNext()) {
            Components c = it.next();
            str = c.getCoverage();
            // "Code" and "Display" rows carry no factor and are skipped.
            if (str.equals("Code") || str.equals("Display")) continue;

            // Example: code 1 gives cnt 0 and text "00"; code 12 gives "011", cut to its last two
            // characters, "11".
            Integer cnt = c.getCode() - 1;    // the -1 is because it goes into a 0-based combo
            text = "0" + cnt;
            text = text.substring( text.length() - 2);

            // The key is the row's full coverage plus cnt, while processSurcharge builds it from
            // the two-letter key plus the combo index; the two match only when coverage is exactly
            // that key and rows arrive in code order.
            hmSurcharge.put( c.getCoverage() + cnt, c.getFactor());

           // Combo rows are routed by coverage prefix, while the checkbox rows need an exact
           // match.
           if (str.indexOf("Ca") == 0) {
                my.Convaccident.addItem( text);
            } else if (str.indexOf("Cs") == 0) {
                my.Convserious.addItem( text);
            } else if (str.indexOf("Cj") == 0) {
                my.Convmajor.addItem( text);
            } else if (str.indexOf("Cn") == 0) {
                my.Convminor.addItem( text);
            } else if (str.indexOf("F0") == 0) {
                my.Fraud10.addItem( text);
            } else if (str.indexOf("F3") == 0) {
                my.Fraud3.addItem( text);
            } else if (str.equals("Dr")) {
                my.Discountretiree.setVisible( true);
            } else if (str.equals("G1")) {
                my.Discountg1.setVisible( true);
                my.Discountdummy.setVisible( true);
            } else if (str.equals("G0")) {
                my.Discountg.setVisible( true);
                my.Discountdummy.setVisible( true);
            }
        }
        // Each combo starts on its first item, or on no selection when it is empty.
        my.Convaccident.setSelectedIndex( my.Convaccident.getItemCount( ) > 0 ? 0 : -1);
        my.Convserious.setSelectedIndex( my.Convserious.getItemCount( ) > 0 ? 0 : -1);
        my.Convmajor.setSelectedIndex( my.Convmajor.getItemCount( ) > 0 ? 0 : -1);
        my.Convminor.setSelectedIndex( my.Convminor.getItemCount( ) > 0 ? 0 : -1);
        my.Fraud10.setSelectedIndex( my.Fraud10.getItemCount( ) > 0 ? 0 : -1);
        my.Fraud3.setSelectedIndex( my.Fraud3.getItemCount( ) > 0 ? 0 : -1);

        // A combo and its label are visible only when they got at least one item, which also
        // decides whether processSurcharge reads them.
        my.Convaccident.setVisible( my.Convaccident.getItemCount( ) > 0);
        my.Convserious.setVisible( my.Convserious.getItemCount( ) > 0);
        my.Convmajor.setVisible( my.Convmajor.getItemCount( ) > 0);
        my.Convminor.setVisible( my.Convminor.getItemCount( ) > 0);
        my.Fraud10.setVisible( my.Fraud10.getItemCount( ) > 0);
        my.Fraud3.setVisible( my.Fraud3.getItemCount( ) > 0);
        my.lbConvaccident.setVisible( my.Convaccident.getItemCount( ) > 0);
        my.lbConvserious.setVisible( my.Convserious.getItemCount( ) > 0);
        my.lbConvmajor.setVisible( my.Convmajor.getItemCount( ) > 0);
        my.lbConvminor.setVisible( my.Convminor.getItemCount( ) > 0);
        my.lbFraud10.setVisible( my.Fraud10.getItemCount( ) > 0);
        my.lbFraud3.setVisible( my.Fraud3.getItemCount( ) > 0);
    }
    /**
     * Reloads the optional accident benefit rows for the selected province and vehicle into
     * hmOptionalab, then enables the matching boxes and sets their texts. It does nothing unless
     * the section is selected and both combos are past index 0.
     */
    void loadOptionalab(Boolean flag){
        if (!flag || my.Province.getSelectedIndex() < 1 || my.Vehicle.getSelectedIndex() < 1) {
            return;
        }
        Combohelper ch = (Combohelper)my.Province.getSelectedItem( );
        Integer prov = ch.getCode( );
        ch = (Combohelper)my.Vehicle.getSelectedItem( );
        Integer veh = ch.getCode( );
        hmOptionalab.clear();
        List<Components> resultList = jersey.getQuery(Components.class,"Components.series.province.vehicle.name.all",
                "client",client,"version",getSubversion( prov, veh),"province",prov,"vehicle",veh,"series",3,"name","Optionalabhelper");
        System.out.println("Load Optionalabhelper: ");
        Iterator<Components> it = resultList.iterator();
        // First pass: "Code2" rows map an option code such as "I06" to its row code, and every
        // other row maps its coverage plus code to its display string, for example coverage
        // "Label" with code 7 gives key "Label7".
        while (it.hasNext()) {
            Components c = it.next();
            if (c.getCoverage().equals("Code2")) {
                hmOptionalab.put(c.getDisplay(),c.getCode());
            } else {
                hmOptionalab.put(c.getCoverage() + c.getCode(),c.getDisplay());
            }
        }
        // A second pass is needed because a "Code2" row's "Display" entry may come later in the
        // list than the row itself, so the map must be complete first.
        Iterator<Components> it1 = resultList.iterator();
        while (it1.hasNext()) {
            Components c = it1.next();
            if (c.getCoverage().equals("Code2")) {
                Integer code = (Integer) hmOptionalab.get(c.getDisplay());
                String display = (String) hmOptionalab.get("Display" + code);
                
                // Enabling matters because showOptionalab and the Increp and Indx handlers show
                // only enabled boxes.
                if (c.getDisplay().equals("I06")) {
                    my.Inc600.setEnabled( true);
                    my.Inc600.setText( display);
                } else if (c.getDisplay().equals("I08")) {
                    my.Inc800.setEnabled( true);
                    my.Inc800.setText( display);
                } else if (c.getDisplay().equals("I10")) {
                    my.Inc1000.setEnabled( true);
                    my.Inc1000.setText( display);
                } else if (c.getDisplay().equals("Car")) {
                    my.Care.setEnabled( true);
                    my.Care.setText( display);
                } else if (c.getDisplay().equals("Cde")) {
                    my.Death.setEnabled( true);
                    my.Death.setText( display);
                } else if (c.getDisplay().equals("Cgi")) {
                    my.Giver.setEnabled( true);
                    my.Giver.setText( display);
                } else if (c.getDisplay().equals("Med")) {
                    my.Med.setEnabled( true);
                    my.Med.setText( display);
                } else if (c.getDisplay().equals("Mat")) {
                    my.Attend.setEnabled( true);
                    my.Attend.setText( display);
                } else if (c.getDisplay().equals("Mma")) {
                    my.Medattend.setEnabled( true);
                    my.Medattend.setText( display);
                } else if (c.getDisplay().equals("Cto")) {
                    my.Tort.setEnabled( true);
                    my.Tort.setText( display);
                } else if (c.getDisplay().equals("Iyo")) {
                    my.Young.setEnabled( true);
                    my.Young.setText( display);
                } else if (c.getDisplay().equals("Imi")) {
                    my.Midage.setEnabled( true);
                    my.Midage.setText( display);
                } else if (c.getDisplay().equals("Iol")) {
                    my.Oldage.setEnabled( true);
                    my.Oldage.setText( display);
                } else if (c.getDisplay().equals("Ial")) {
                    my.Indx.setEnabled( true);
                    my.Indx.setText( display);
                } else if (c.getDisplay().equals("Inc")) {
                    my.Increp.setEnabled( true);
                    my.Increp.setText( display);
                }
            }
        }    
    }
    /**
     * Refills the Vehicle combo from series 1 "Vehicle" rows for this client and version, without
     * province or vehicle filters, and selects the first entry; nothing happens when flag is
     * false.
     */
    void loadVehicleDelete(Boolean flag) {
        if (!flag) return;
        my.Vehicle.removeAllItems( );
        List<Components> resultList = jersey.getQuery(Components.class,"Components.series.name",
                "client",client,"version",version,"series",1,"name","Vehicle");
        System.out.println("Load Vehicle: ");
        Iterator<Components> it = resultList.iterator();
        while (it.hasNext()) {
            Components c = it.next();
            Combohelper ch = new Combohelper(c.getCode(), c.getDisplay(), false);
            my.Vehicle.addItem( ch);
        }
        my.Vehicle.setSelectedIndex( 0);
    }
   
    /**
     * Rebuilds dlm2 from the "Discountopt" rows for the selected province and vehicle. It does
     * nothing unless the section is selected and both combos are past index 0. Each kept row
     * becomes a Combohelper carrying the Premium value and the Description, Rule and Group links
     * that DiscountListSelectionListener reads.
     */
    void loadDiscount(Boolean flag){
        if (!flag || my.Province.getSelectedIndex( ) < 1 || my.Vehicle.getSelectedIndex() < 1) return;
        Combohelper ch = (Combohelper)my.Province.getSelectedItem( );
        Integer prov = ch.getCode( );
        ch = (Combohelper)my.Vehicle.getSelectedItem( );
        Integer veh = ch.getCode( );
        
        
        dlm2.removeAllElements();
        // The selection listener is off while the model is rebuilt, so clearing and adding
        // elements does not trigger a recalculation against a half-built list.
        toggleActionlistenersdiscount(my.Discountopt,false);
        List<Components> resultList = jersey.getQuery(Components.class,"Components.series.province.vehicle.name",
                "client",client,"version",getSubversion( prov, veh),"province",prov,"vehicle",veh,"series",3,"name","Discountopt");
        System.out.println("load Discount: ");
        Iterator<Components> it = resultList.iterator();
        while (it.hasNext( )) {
            Components c = it.next();
            // Only rows whose initread is exactly 1 are offered.
            if (i2b(c.getInitread())) {
                ch = new Combohelper(c.getCode(), c.getDisplay(), false);
                ch.add("Premium", c.getFactor().doubleValue( ));
                ch.addlink("Description", c.getDescription( ));
                ch.addlink("Rule", c.getInitvalue( ));
                ch.addlink( "Group", c.getLinked( ));
                dlm2.addElement(ch);
            }
        }
        toggleActionlistenersdiscount(my.Discountopt,true);
    }
    
    /**
     * Rebuilds dlm from the "Endorse" rows for the selected province and vehicle, keeping only
     * rows that pass the limit, rate group and vehicle filters below. It does nothing unless the
     * section is selected and both combos are past index 0.
     */
    void loadEndorse(Boolean flag){
        if (!flag || my.Province.getSelectedIndex( ) < 1 || my.Vehicle.getSelectedIndex() < 1) {
            return;
        }
        Combohelper ch = (Combohelper)my.Province.getSelectedItem( );
        Integer prov = ch.getCode( );
        ch = (Combohelper)my.Vehicle.getSelectedItem( );
        Integer veh = ch.getCode( );
        
        dlm.removeAllElements();
        toggleActionlisteners(my.Endorse,false);
        List<Components> resultList = jersey.getQuery(Components.class,"Components.series.province.vehicle.name.all",
                "client",client,"version",getSubversion( prov, veh),"province",prov,"vehicle",veh,"series",3,"name","Endorse");
        System.out.println("load Endorse: ");
        // The selected limit is parsed as a currency amount with no decimals; "$1,000,000" would
        // give 1000000, and text that fails to parse leaves cost at 0.
        String limit = my.Limitall.getSelectedItem( ).toString( );
        NumberFormat formatnum = NumberFormat.getCurrencyInstance( );
        formatnum.setMaximumFractionDigits( 0);
        formatnum.setMinimumFractionDigits( 0);
        Long cost = 0L;
        try {
            cost = (Long)formatnum.parse( limit);
        } catch (ParseException ex) {
        }
        // The trailing space makes the filter below match the whole number, so "1000000 " is not
        // found inside a longer figure that merely starts with those digits.
        limit = cost.toString( ) + " ";
        String srch = "dummy";
        // The subversion decides which bucket names are searched. For example with subversion
        // below 1032, vehicle code 2, Rgcl code 18 and Covcl selected, srch becomes "PPV RG 15 to
        // 20"; a code of 46 or more leaves "PPV RG". Otherwise srch stays "dummy".
        if (getSubversion( prov, veh) < 1032) {
            if (my.Vehicle.getSelectedIndex( ) > -1) {
                Integer vehicle = ((Combohelper)my.Vehicle.getSelectedItem( )).getCode( );
                if (vehicle == 2) {  //privatePassenger
                    srch = "PPV RG";
                    if (my.Rgcl.getSelectedIndex( ) > -1 && (my.Covcl.isSelected( ) || my.Covap.isSelected( ))) {
                        Integer rgcl = ((Combohelper)my.Rgcl.getSelectedItem( )).getCode( );
                        if (rgcl < 15) srch = "PPV RG 1 to 14";
                        else if (rgcl < 21) srch = "PPV RG 15 to 20";
                        else if (rgcl < 27) srch = "PPV RG 21 to 26";
                        else if (rgcl < 33) srch = "PPV RG 27 to 32";
                        else if (rgcl < 41) srch = "PPV RG 33 to 40";
                        else if (rgcl < 46) srch = "PPV RG 41 to 45";
                    }
                } else {
                    srch = "Commercial Class 33;35;36;43";
                }
            }
        } else {
            // From subversion 1032 the buckets reach 90, and other vehicles are split by the Rg
            // combo as well.
            if (my.Vehicle.getSelectedIndex( ) > -1) {
                Integer vehicle = ((Combohelper)my.Vehicle.getSelectedItem( )).getCode( );
                if (vehicle == 2) {  //privatePassenger
                    srch = "PPV RG";
                    if (my.Rgcl.getSelectedIndex( ) > -1 && (my.Covcl.isSelected( ) || my.Covap.isSelected( ))) {
                        Integer rgcl = ((Combohelper)my.Rgcl.getSelectedItem( )).getCode( );
                        if (rgcl < 15) srch = "PPV RG 1 to 14";
                        else if (rgcl < 21) srch = "PPV RG 15 to 20";
                        else if (rgcl < 27) srch = "PPV RG 21 to 26";
                        else if (rgcl < 33) srch = "PPV RG 27 to 32";
                        else if (rgcl < 41) srch = "PPV RG 33 to 40";
                        else if (rgcl < 51) srch = "PPV RG 41 to 50";
                        else if (rgcl < 61) srch = "PPV RG 51 to 60";
                        else if (rgcl < 71) srch = "PPV RG 61 to 70";
                        else if (rgcl < 81) srch = "PPV RG 71 to 80";
                        else if (rgcl < 91) srch = "PPV RG 81 to 90";
                    }
                } else {
                    srch = "Commercial Class";
                    if (my.Rg.getSelectedIndex( ) > -1 && (my.Covcl.isSelected( ) || my.Covap.isSelected( ))) {
                        Integer rgcl = ((Combohelper)my.Rg.getSelectedItem( )).getCode( );
                        if (rgcl < 15) srch = "Commercial Class RG 1 to 14";
                        else if (rgcl < 21) srch = "Commercial Class RG 15 to 20";
                        else if (rgcl < 27) srch = "Commercial Class RG 21 to 26";
                        else if (rgcl < 33) srch = "Commercial Class RG 27 to 32";
                        else if (rgcl < 41) srch = "Commercial Class RG 33 to 40";
                        else if (rgcl < 51) srch = "Commercial Class RG 41 to 50";
                        else if (rgcl < 61) srch = "Commercial Class RG 51 to 60";
                        else if (rgcl < 71) srch = "Commercial Class RG 61 to 70";
                        else if (rgcl < 81) srch = "Commercial Class RG 71 to 80";
                        else if (rgcl < 91) srch = "Commercial Class RG 81 to 90";
                    }
                }
            }
        }
        Iterator<Components> it = resultList.iterator();
        while (it.hasNext( )) {
            Components c = it.next();
            if (i2b(c.getInitread())) {
                // Rows whose description holds "44R" are kept only when their display shows the
                // selected limit, and for client 32 rows whose description holds "043", "43A" or
                // "43" after the first character are kept only when their display contains srch.
                if ((c.getDescription().indexOf("44R") > -1 && c.getDisplay().indexOf(limit) == -1)
                        || (client.equals(32) && c.getDescription().indexOf("043") > -1 && c.getDisplay().indexOf(srch) == -1)
                        || (client.equals(32) && c.getDescription().indexOf("43A") > -1 && c.getDisplay().indexOf(srch) == -1)
                        || (client.equals(32) && c.getDescription().indexOf("43",1) > -1 && c.getDisplay().indexOf(srch) == -1) ) {
                        continue;
                }
                if (my.Vehicle.getSelectedIndex() > -1) {
                    Integer vehicle = ((Combohelper)my.Vehicle.getSelectedItem( )).getCode( );
                    // Vehicle code 2 drops rows whose display mentions "COM" or "Commercial", and
                    // any other vehicle drops rows mentioning "PPV".
                    if ( (vehicle == 2 && (c.getDisplay().indexOf("COM") > -1 || c.getDisplay().indexOf("Commercial") > -1))
                      || (vehicle != 2 && c.getDisplay().indexOf("PPV") > -1)
                       ) {
                        continue;
                    }
                }
                ch = new Combohelper(c.getCode( ), c.getDisplay( ), false);
                ch.add("Premium", c.getFactor().doubleValue( ));
                ch.addlink("Description", c.getDescription( ));
                ch.addlink("Rule", c.getInitvalue( ));
                ch.addlink("Group", c.getLinked( ));
                // Unlike discount items, endorsement items carry a Label link, which
                // EndorseListSelectionListener gathers into the "endorsenumber" property.
                ch.addlink("Label", c.getCoverage( ));
                dlm.addElement(ch);
            }
        }
        toggleActionlisteners(my.Endorse,true);
    }
    void showDiscount(Boolean flag) {
        my.Optionaldiscountprm.setVisible( flag);
        my.Discountopt.setVisible( flag);
        my.spDiscount.setVisible( flag);
        my.lbDiscountprm.setVisible( flag);
        my.lbDiscountopt.setVisible( flag);
    }
    void enabledDiscount(Boolean flag) {
        my.Optionaldiscountprm.setEnabled( flag);
        my.Optionaldiscounttext.setEnabled( flag);
        my.spDiscount.setEnabled( flag);
        my.Discountopt.setEnabled( flag);
        my.lbDiscountprm.setEnabled( flag);
        my.lbDiscountopt.setEnabled( flag);
        my.lbDiscounttext.setEnabled( flag);
        my.Discountcalc.setEnabled( flag);
        // The Discount combo is only disabled here; DiscountListSelectionListener enables it again
        // when it rebuilds the combo.
        if (!flag) my.Discount.setEnabled(flag);
    }
    void showEndorse(Boolean flag) {
        my.Optionalendorseprm.setVisible( flag);
        my.Endorse.setVisible( flag);
        my.spEndorse.setVisible( flag);
        my.lbEndorseprm.setVisible( flag);
        my.lbEndorse.setVisible( flag);
    }
    void enabledEndorse(Boolean flag) {
        my.Optionalendorseprm.setEnabled( flag);
        my.Optionalendorsetext.setEnabled( flag);
        my.spEndorse.setEnabled( flag);
        my.Endorse.setEnabled( flag);
        my.lbEndorseprm.setEnabled( flag);
        my.lbEndorse.setEnabled( flag);
        my.lbEndorsetext.setEnabled( flag);
        my.Endorsecalc.setEnabled( flag);
    }
    /**
     * Covers every surcharge control and label; loadSurcharge then shows only those with rows.
     */
    public void showSurcharge(Boolean flag) {
        my.Convserious.setVisible( flag);
        my.Convmajor.setVisible( flag);
        my.Convminor.setVisible( flag);
        my.Convaccident.setVisible( flag);
        my.Fraud3.setVisible( flag);
        my.Fraud10.setVisible( flag);
        my.Discountg1.setVisible( flag);
        my.Discountg.setVisible( flag);
        my.Discountdummy.setVisible( flag);
        my.Discountretiree.setVisible( flag);
        my.Optionalsurchargeprm.setVisible( flag);
       
        my.lbConvserious.setVisible( flag);
        my.lbConvmajor.setVisible( flag);
        my.lbConvminor.setVisible( flag);
        my.lbConvaccident.setVisible( flag);
        my.lbFraud3.setVisible( flag);
        my.lbFraud10.setVisible( flag);
        my.lbSurchargeprm.setVisible( flag);
    }
    public void enabledSurcharge(Boolean flag) {
        my.Convserious.setEnabled( flag);
        my.Convmajor.setEnabled( flag);
        my.Convminor.setEnabled( flag);
        my.Convaccident.setEnabled( flag);
        my.Fraud3.setEnabled( flag);
        my.Fraud10.setEnabled( flag);
        my.Discountg1.setEnabled( flag);
        my.Discountg.setEnabled( flag);
        my.Discountdummy.setEnabled( flag);
        my.Discountretiree.setEnabled( flag);
        my.Optionalsurchargetext.setEnabled( flag);
        my.Optionalsurchargeprm.setEnabled( flag);
       
        my.lbConvserious.setEnabled( flag);
        my.lbConvmajor.setEnabled( flag);
        my.lbConvminor.setEnabled( flag);
        my.lbConvaccident.setEnabled( flag);
        my.lbFraud3.setEnabled( flag);
        my.lbFraud10.setEnabled( flag);
        my.lbSurchargetext.setEnabled( flag);
        my.lbSurchargeprm.setEnabled( flag);
        
        my.Surchargecalc.setEnabled( flag);
        // SurchargeFactor is only disabled here; processSurcharge enables it when it rebuilds the
        // combo.
        if (!flag) my.SurchargeFactor.setEnabled(flag);
    }
    /**
     * Shows only top-level boxes that loadOptionalab enabled; the Inc and index sub-boxes are left
     * to the Increp and Indx handlers.
     */
    void showOptionalab(Boolean flag){
        my.Increp.setVisible( flag && my.Increp.isEnabled());
        my.Care.setVisible( flag && my.Care.isEnabled());
        my.Indx.setVisible( flag && my.Indx.isEnabled());
        my.Death.setVisible( flag && my.Death.isEnabled());
        my.Tort.setVisible( flag && my.Tort.isEnabled());
        my.Giver.setVisible( flag && my.Giver.isEnabled());
        my.Med.setVisible( flag && my.Med.isEnabled());
        my.Attend.setVisible( flag && my.Attend.isEnabled());
        my.Medattend.setVisible( flag && my.Medattend.isEnabled());
        my.Optionalabprm.setVisible( flag);
        my.lbOptionalabprm.setVisible( flag);
        my.Optionalabsec.setVisible( flag && my.Optionalabsec.isEnabled());
    }
    /**
     * Covers every box, including sub-boxes, the text field and the calc button, so showOptionalab
     * can then show just the valid subset.
     */
    void showOptionalabAll(Boolean flag){
        my.Increp.setVisible( flag);
        my.Care.setVisible( flag);
        my.Indx.setVisible( flag);
        my.Inc600.setVisible( flag);
        my.Inc800.setVisible( flag);
        my.Inc1000.setVisible( flag);
        my.Incdummy.setVisible( flag);
        my.Death.setVisible( flag);
        my.Tort.setVisible( flag);
        my.Giver.setVisible( flag);
        my.Med.setVisible( flag);
        my.Attend.setVisible( flag);
        my.Medattend.setVisible( flag);
        my.Young.setVisible( flag);
        my.Midage.setVisible( flag);
        my.Oldage.setVisible( flag);
        my.Indxdummy.setVisible( flag);
        my.Optionalabtext.setVisible( flag);
        my.Optionalabprm.setVisible( flag);
       
        my.lbOptionalabtext.setVisible( flag);
        my.lbOptionalabprm.setVisible( flag);
        my.Optionalabcalc.setVisible( flag);
        my.Optionalabsec.setVisible( flag);
    }
    /**
     * Clears or sets the fifteen option boxes; the dummy boxes and Optionalabsec are not touched.
     */
    void selectedOptionalabAll(Boolean flag){
        my.Increp.setSelected( flag);
        my.Care.setSelected( flag);
        my.Indx.setSelected( flag);
        my.Inc600.setSelected( flag);
        my.Inc800.setSelected( flag);
        my.Inc1000.setSelected( flag);
        my.Death.setSelected( flag);
        my.Tort.setSelected( flag);
        my.Giver.setSelected( flag);
        my.Med.setSelected( flag);
        my.Attend.setSelected( flag);
        my.Medattend.setSelected( flag);
        my.Young.setSelected( flag);
        my.Midage.setSelected( flag);
        my.Oldage.setSelected( flag);
    }
    /**
     * Flips Increp and Indx and runs their handlers so sub-box visibility follows; calling it
     * twice restores the original selection.
     */
    void toggleOptionalab(){
        my.Increp.setSelected(!my.Increp.isSelected()); fireAction(my.Increp,true);
        my.Indx.setSelected(!my.Indx.isSelected()); fireAction(my.Indx,true);
    }
    /**
     * Calls every action listener of the checkbox directly with its own action command, as a click
     * would, without changing its state; flag false skips the call.
     */
    void fireAction(JCheckBox cb, Boolean flag) {
        if (!flag) return;
            ActionListener[] cbActions = cb.getActionListeners();
            for (int i = 0; i < cbActions.length; i++){
                (cb.getActionListeners())[i].actionPerformed(new ActionEvent(cb,0,cb.getActionCommand()));
            }
    }
    /**
     * Calls every action listener of the button directly, using str as the command or the button's
     * own command when str is empty; this works on the hidden, disabled calc buttons too.
     */
    void fireAction(JButton cb, String str, Boolean flag) {
        if (!flag) return;
        str = str.length()==0 ? cb.getActionCommand(): str;
        ActionListener[] cbActions = cb.getActionListeners();
        for (int i = 0; i < cbActions.length; i++){
            (cb.getActionListeners())[i].actionPerformed(new ActionEvent(cb,0,str));
        }
    }
    /**
     * Turns OptionalListener on or off for every surcharge control at once.
     */
    void toggleSurchargeActionlisteners(Boolean boo){
        toggleActionlisteners(my.Convserious,boo);
        toggleActionlisteners(my.Convmajor,boo);
        toggleActionlisteners(my.Convminor,boo);
        toggleActionlisteners(my.Convaccident,boo);
        toggleActionlisteners(my.Fraud3,boo);
        toggleActionlisteners(my.Fraud10,boo);
        toggleActionlisteners(my.Discountg1,boo);
        toggleActionlisteners(my.Discountg,boo);
        toggleActionlisteners(my.Discountdummy,boo);
        toggleActionlisteners(my.Discountretiree,boo);
    }
    /**
     * Turns OptionalListener on or off for every optional accident benefit box, including the
     * dummy and secondary boxes.
     */
    void toggleOptionalabActionlisteners(Boolean boo) {
        toggleActionlisteners(my.Increp, boo);
        toggleActionlisteners(my.Inc600, boo);
        toggleActionlisteners(my.Inc800, boo);
        toggleActionlisteners(my.Inc1000, boo);
        toggleActionlisteners(my.Incdummy, boo);
        toggleActionlisteners(my.Care, boo);
        toggleActionlisteners(my.Death, boo);
        toggleActionlisteners(my.Tort, boo);
        toggleActionlisteners(my.Giver, boo);
        toggleActionlisteners(my.Med, boo);
        toggleActionlisteners(my.Attend, boo);
        toggleActionlisteners(my.Medattend, boo);
        toggleActionlisteners(my.Indx, boo);
        toggleActionlisteners(my.Young, boo);
        toggleActionlisteners(my.Midage, boo);
        toggleActionlisteners(my.Oldage, boo);
        toggleActionlisteners(my.Indxdummy, boo);
        toggleActionlisteners(my.Optionalabsec, boo);
    }
    /**
     * Removes only the first list selection listener, so each list is expected to hold at most
     * one; adding first removes one, so repeated calls do not stack listeners. The listener added
     * is always an EndorseListSelectionListener.
     */
    void toggleActionlisteners(JList cb, Boolean boo){
        ListSelectionListener[] cbActions;
        if (boo) {
            toggleActionlisteners(cb, false);
            cb.addListSelectionListener(new EndorseListSelectionListener());
        } else {
            cbActions = cb.getListSelectionListeners();
            if (cbActions.length > 0) cb.removeListSelectionListener( cb.getListSelectionListeners()[0]);
        }
    }
    /**
     * Same pattern for the discount list, but the listener added is a
     * DiscountListSelectionListener.
     */
    void toggleActionlistenersdiscount(JList cb, Boolean boo){
        ListSelectionListener[] cbActions;
        if (boo) {
            toggleActionlisteners(cb, false);
            cb.addListSelectionListener(new DiscountListSelectionListener());
        } else {
            cbActions = cb.getListSelectionListeners();
            if (cbActions.length > 0) cb.removeListSelectionListener( cb.getListSelectionListeners()[0]);
        }
    }
    void toggleItemlisteners(JCheckBox cb, Boolean boo){
        ItemListener[] cbActions;
        // Adding first removes every item listener, then adds a fresh PolicyItemListener.
        if (boo) {
            toggleItemlisteners(cb,false);// remove existing listeners first so none is added twice
            cb.addItemListener(new PolicyItemListener());
        } else {
            cbActions = cb.getItemListeners();
            for (int  i=0; i < cbActions.length; i++){
                if (cbActions[i] != null)cb.removeItemListener(cbActions[i]);
            }
        }
    }
    void toggleActionlisteners(JButton cb, Boolean boo){
        ActionListener[] cbActions;
        if (boo) {
            toggleActionlisteners(cb,false);// remove existing listeners first so none is added twice
            cb.addActionListener(new OptionalListener());
        } else {
            cbActions = cb.getActionListeners();
            for (int  i=0; i < cbActions.length; i++){
                if (cbActions[i] != null)cb.removeActionListener(cbActions[i]);
            }
        }
    }
    /**
     * Combos fire action events on setSelectedItem and when the first item is added, so these
     * listeners must be off whenever combos are filled or set in code.
     */
    void toggleActionlisteners(JComboBox cb, Boolean boo){
        ActionListener[] cbActions;
         if (boo) {
            toggleActionlisteners(cb,false);// remove existing listeners first so none is added twice
            cb.addActionListener(new OptionalListener());
        } else {
            cbActions = cb.getActionListeners();
            for (int  i=0; i < cbActions.length; i++){
                if (cbActions[i] != null)cb.removeActionListener(cbActions[i]);
            }            
        }
    }
    void toggleActionlisteners(JCheckBox cb, Boolean boo){
        ActionListener[] cbActions;
        if (boo) {
            toggleActionlisteners(cb,false);// remove existing listeners first so none is added twice
            cb.addActionListener(new OptionalListener());
        } else {
            cbActions = cb.getActionListeners();
            for (int  i=0; i < cbActions.length; i++){
                if (cbActions[i] != null)cb.removeActionListener(cbActions[i]);
            }            
        }
    }
    void toggleActionlisteners(JRadioButton cb, Boolean boo){
        ActionListener[] cbActions;
        if (boo) {
            toggleActionlisteners(cb,false);// remove existing listeners first so none is added twice
            cb.addActionListener( new OptionalListener());
        } else {
            cbActions = cb.getActionListeners();
            for (int  i=0; i < cbActions.length; i++){
                if (cbActions[i] != null)cb.removeActionListener(cbActions[i]);
            }            
        }
    }
    /**
     * Reads a Float property by building a getter name: "TT2F" becomes "getTt2f" and "Units"
     * becomes "getUnits". A failed reflective call is printed and a missing or null value gives 0,
     * so the premium formulas treat it as 0.
     */
    Float getFloat (Object obj, String name){
        String p1 = name.substring(0,1).toUpperCase();
        String p2 = name.substring(1).toLowerCase();
        Float in = 0F;
        try {
            in = (Float)obj.getClass().getMethod("get"+p1+p2).invoke(obj);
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
        return in==null ? 0F:in;
    }
    /**
     * Same getter-name building as getFloat, for Integer values; failures and null give 0.
     */
    Integer getInteger (Object obj, String name){
        String p1 = name.substring(0,1).toUpperCase();
        String p2 = name.substring(1).toLowerCase();
        Integer in = 0;
        try {
            in = (Integer)obj.getClass().getMethod("get"+p1+p2).invoke(obj);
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
        return in==null ? 0:in;
    }
    /**
     * Same getter-name building for String values; failures and null give "".
     */
    String getString (Object obj, String name){
        String p1 = name.substring(0,1).toUpperCase();
        String p2 = name.substring(1).toLowerCase();
        String in = "";
        try {
            in = (String)obj.getClass().getMethod("get"+p1+p2).invoke(obj);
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
        return in==null ? "":in;
    }
    /**
     * Null-safe casts that give 0 or "" in place of null.
     */
    Integer oi(Object obj){return obj==null ? 0 : (Integer) obj;}
    String os(Object obj){return obj==null ? "" : (String) obj;}
    Integer b2i(Boolean b){return b ? 1 : 0;}
    /**
     * Only 1 counts as true; null and any other value are false.
     */
    Boolean i2b(Integer i){return i==null ? false : i==1;}
    
    /**
     * Returns the third column of the first row whose second column equals in, or -1 when none
     * does; for example findGroup(typeg, 4) finds the row with "4" and returns 3.
     */
    public Integer findGroup(String[][] arr, Integer in) {
        Integer found = -1;
        for (int i = 0; i < arr.length; i++){
            if (in.equals(Integer.parseInt(arr[i][1]))){
                found = Integer.parseInt(arr[i][2]);
                break;
            }
        }
        return found;
    }
    
}
