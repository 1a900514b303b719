package org.rensatix.editor;

import demo.Policy;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.ProgressMonitor;

public class Combo  {
    private final CustomerEditorTopComponent my;
    Policy policy = null;
    Integer users;
    String usersgroup;
    Boolean flagPopulate = false;
    Object[] list;
    Integer pointer;
    Jersey jersey = new Jersey();
    Integer timerPart = 0;
    ProgressMonitor progressMonitor;
    Boolean mTimer = false;

    class TimerListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Boolean fail = true;
            String cmd = e.getActionCommand();
            if (cmd.equals("Populate")) {
                String button = "Populate";
                    if (! mTimer) {
                            my.addLookup("ShowCalcClose");
                            mTimer = true;
                            timerPart = 0;
                            policy = getPolicyRecord(Integer.parseInt(my.tfRecord.getText()));
                            flagPopulate = true;
                            if (policy == null) {
                                flagPopulate = false;
                                return;
                            }
                     }
                     switch (timerPart) {
                        case 0:
                            initMonitor(2, "Updating Items");
                            setTimer(0, button);
                            timerPart++;
                            break;
                        case 1:
                            if (getInteger("Province") == 7 && getInteger("Vehicle") == 4) {
                                   my.Vehicle.setSelectedIndex(-1);
                                   my.Province.setSelectedIndex(-1);
                                    }
                            setTimer(1, button);
                         timerPart++;
                            break;
                        case 2:
                            populateTimer(1);
                            initMonitor(list.length, "Updating Items");
                            setTimer(0, button);
                            timerPart++;
                            break;
                        case 3:
                            populateTimer2();
                            setTimer(pointer + 1, button);
                            if (pointer + 1 >= list.length) {
                                timerPart++;
                            }
                            break;
                        case 4:
                            initComboListeners(2, false);
                            populateTimer(2);
                            initMonitor(list.length, "Updating Items");
                            setTimer(0, button);
                            timerPart++;
                            timerPart = (list.length == 0) ? 99 : timerPart;
                            break;
                        case 5:
                            populateTimer2();
                            setTimer(pointer + 1, button);
                            if (pointer + 1 >= list.length) {
                                timerPart++;
                            }
                            break;

                        case 6:
                            flagPopulate = false;
                            rgChange(my.Price.isVisible() && my.Price.getSelectedIndex() > -1 && my.Rg.getItemCount() > 1);
                            initComboListeners(2, true);
                            splitdedinit0();
                            initMonitor(2, "Updating Items");
                            setTimer(0, button);
                            timerPart++;
                            break;
                        case 7:
                            fireAction(my.bDummy, "Dummy");
                            setTimer(1, button);
                            timerPart++;
                            break;
                        default:
                            loadVehicleDescription();
                            if (my.Rgcl.isVisible() && my.Rgcl.getSelectedIndex() > -1) {
                                my.Rgcl.setSelectedIndex(my.Rgcl.getSelectedIndex());
                            }
                            if (my.Rg.isVisible() && my.Rg.getSelectedIndex() > -1) {
                                my.Rg.setSelectedIndex(my.Rg.getSelectedIndex());
                            }
                            checkLimitall(my.Limitall.getItemCount() > 0);
                            mTimer = false;
                            progressMonitor.close();
                            
                            break;
                    }
            } else if (cmd.equals("PopulateHidden")) {
                String button = "PopulateHidden";
                if (! mTimer) {
                    mTimer = true;
                    timerPart = 0;
                    policy = jersey.find(Policy.class,Integer.parseInt(my.tfRecord.getText()));
                    policy = (policy.getNumber() == null) ? null : policy;
                    flagPopulate = true;
                            if (policy == null) {
                                flagPopulate = false;
                                return;
                            }
                }
                switch (timerPart){
                case 0:
                    my.bNew.setEnabled(false);
                    initMonitor(2, "Updating Items");
                    setTimer(0, button);
                    timerPart++;
                break;
                case 1:
                    Integer in = 0;
                    if (my.Limitall.getSelectedIndex() !=-1) {
                        in = ((Combohelper) my.Limitall.getSelectedItem()).getCode();
                        policy.setLimitall(in);                            
                        policy.setLl(in);
                    }
                    policy.setUsers(users);
                    policy.setUsersgroup(usersgroup);
                    if (getInteger("Province") ==7 && getInteger("Vehicle")==4){
                           my.Vehicle.setSelectedIndex(-1);
                           my.Province.setSelectedIndex(-1);
                    }
                    setTimer(1, button);
                    timerPart++;
                break;
                case 2:
                    populateTimer(1);
                    initMonitor(list.length,"Updating Items");
                    setTimer(0,button);
                    timerPart++;
                break;
                case 3:
                    populateTimer2();
                    setTimer(pointer+1,button);
                    if (pointer+1>=list.length){timerPart++;}
                break;
                case 4:
                    initComboListeners(2,false);
                    populateTimer(2);
                    initMonitor(list.length,"Updating Items");
                    setTimer(0,button);
                    timerPart++;
                    timerPart = (list.length == 0) ? 99 :timerPart;
                break;
                case 5:
                    populateTimer2();
                    setTimer(pointer + 1, button);
                    if (pointer + 1 >= list.length) {
                        timerPart++;
                    }
                break;

                case 6:
                    flagPopulate = false;
                    rgChange(my.Price.isVisible() && my.Price.getSelectedIndex() > -1 && my.Rg.getItemCount() > 1);
                    initComboListeners(2, true);
                    splitdedinit0();
                    initMonitor(2,"Updating Items");
                    setTimer(0,button);
                    timerPart++;
                break;
                case 7:
                    fireAction(my.bDummy,"Dummy");
                    setTimer(1,button);
                    timerPart ++;
                break;
                default:
                    loadVehicleDescription();
                    if (my.Rgcl.isVisible() && my.Rgcl.getSelectedIndex()>-1){
                        my.Rgcl.setSelectedIndex(my.Rgcl.getSelectedIndex());
                    }
                    checkLimitall(my.Limitall.getItemCount() > 0);
                    mTimer = false;
                    progressMonitor.close();
                    if (my.getClientProperty("batch") != null) {
                        fireAction(my.bNew, "buttonMessageError");
                    } else {
                        if (my.bNew.isVisible() && my.bNew.isEnabled()) {
                            System.out.println("Populate Sucessful");
                            fireAction(my.bNew, "New");
                        } else {
                            fireAction(my.bNew, "buttonMessage");
                        }
                    } 
                    break;
                }
            }
            else if (cmd.equals("PopulateXml")) {
                String button = "PopulateXml";
                if (! mTimer) {
                    mTimer = true;
                    timerPart = 0;
                    policy = getPolicy();
                    flagPopulate = true;
                            if (policy == null) {
                                flagPopulate = false;
                                return;
                            }
                }
                switch (timerPart){
                case 0:
                    my.bNew.setEnabled(false);
                    initMonitor(2, "Updating Items");
                    setTimer(0, button);
                    timerPart++;
                break;
                case 1:
                    Integer in = 0;
                    if (my.Limitall.getSelectedIndex() !=-1) {
                        in = ((Combohelper) my.Limitall.getSelectedItem()).getCode();
                        policy.setLimitall(in);                            
                        policy.setLl(in);
                    }
                    policy.setUsers(users);
                    policy.setUsersgroup(usersgroup);
                    if (getInteger("Province") ==7 && getInteger("Vehicle")==4){
                           my.Vehicle.setSelectedIndex(-1);
                           my.Province.setSelectedIndex(-1);
                    }
                    setTimer(1, button);
                    timerPart++;
                break;
                case 2:
                    populateTimer(1);
                    initMonitor(list.length,"Updating Items");
                    setTimer(0,button);
                    timerPart++;
                break;
                case 3:
                    populateTimer2();
                    setTimer(pointer+1,button);
                    if (pointer+1>=list.length){timerPart++;}
                break;
                case 4:
                    initComboListeners(2,false);
                    populateTimer(2);
                    initMonitor(list.length,"Updating Items");
                    setTimer(0,button);
                    timerPart++;
                    timerPart = (list.length == 0) ? 99 :timerPart;
                break;
                case 5:
                    populateTimer2();
                    setTimer(pointer + 1, button);
                    if (pointer + 1 >= list.length) {
                        timerPart++;
                    }
                break;

                case 6:
                    flagPopulate = false;
                    rgChange(my.Price.isVisible() && my.Price.getSelectedIndex() > -1 && my.Rg.getItemCount() > 1);
                    initComboListeners(2, true);
                    splitdedinit0();
                    initMonitor(2,"Updating Items");
                    setTimer(0,button);
                    timerPart++;
                break;
                case 7:
                    fireAction(my.bDummy,"Dummy");
                    setTimer(1,button);
                    timerPart ++;
                break;
                default:
                    loadVehicleDescription();
                    if (my.Rgcl.isVisible() && my.Rgcl.getSelectedIndex()>-1){
                        my.Rgcl.setSelectedIndex(my.Rgcl.getSelectedIndex());
                    }
                    checkLimitall(my.Limitall.getItemCount() > 0);
                    mTimer = false;
                    progressMonitor.close();
                    if (my.getClientProperty("batch") != null) {
                        fireAction(my.bNew, "buttonMessageError");
                    } else {
                        if (my.bNew.isVisible() && my.bNew.isEnabled()) {
                            System.out.println("Populate Sucessful");
                            fireAction(my.bNew, "New");
                        } else {
                            fireAction(my.bNew, "buttonMessage");
                        }
                    } 
                    break;
                }
            }
            else if (cmd.equals("PopulateOutput")) {
                String button = "PopulateOutput";
                if (! mTimer) {
                        mTimer = true;
                        timerPart = 0;
                        policy = jersey.find(Policy.class,Integer.parseInt(my.tfRecord.getText()));
                        policy = (policy.getNumber() == null) ? null : policy;
                        flagPopulate = true;
                            if (policy == null) {
                                flagPopulate = false;
                                return;
                            }
                 } 
                 switch (timerPart){
                    case 0:
                        my.bNew.setEnabled(false);
                        initMonitor(2, "Updating Items");
                        setTimer(0, button);
                        timerPart++;
                        break;
                    case 1:
                        Integer in = ((Combohelper) my.Limitall.getSelectedItem()).getCode();
                        policy.setLimitall(in);                            
                        policy.setLl(in);
                        policy.setUsers(users);
                        policy.setUsersgroup(usersgroup);
                        if (getInteger("Province") ==7 && getInteger("Vehicle")==4){
                               my.Vehicle.setSelectedIndex(-1);
                               my.Province.setSelectedIndex(-1);
                        }
                        setTimer(1, button);
                        timerPart++;
                        break;
                    case 2:           
                        populateTimer(1);
                        initMonitor(list.length,"Updating Items");
                        setTimer(0,button);
                        timerPart++;
                        break;
                    case 3:
                        populateTimer2();
                        setTimer(pointer+1,button);
                        if (pointer+1>=list.length){timerPart++;}
                        break;
                    case 4:
                        initComboListeners(2,false);
                        populateTimer(2);
                        initMonitor(list.length,"Updating Items");
                        setTimer(0,button);
                        timerPart++;
                        timerPart = (list.length == 0) ? 99 :timerPart;
                        break;
                    case 5:
                        populateTimer2();
                        setTimer(pointer+1,button);
                        if (pointer+1>=list.length){timerPart++;}
                        break;
                    case 6:
                        flagPopulate = false;
                        rgChange(my.Price.isVisible() && my.Price.getSelectedIndex()>-1 && my.Rg.getItemCount() > 1);
                        initComboListeners(2,true);
                        splitdedinit0();
                        initMonitor(2,"Updating Items");
                        setTimer(0,button);
                        timerPart++;
                        break;
                    case 7:
                        fireAction(my.bDummy,"Dummy");
                        setTimer(1,button);
                        timerPart ++;
                        break;
                    default:
                        loadVehicleDescription();
                        if (my.Rgcl.isVisible() && my.Rgcl.getSelectedIndex()>-1){
                            my.Rgcl.setSelectedIndex(my.Rgcl.getSelectedIndex());
                        }
                        checkLimitall(my.Limitall.getItemCount() > 0);
                        mTimer = false;
                        progressMonitor.close();
                        System.out.println("Policy PopulateOutput Finished");
                        fireAction(my.bNew,"OutputLoopPremium");
                        break;
                }
            }
            else if (cmd.equals("ResetmTimer")) {
                    mTimer = false;
            }
        }

    }

}
