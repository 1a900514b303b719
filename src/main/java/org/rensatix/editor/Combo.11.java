package org.rensatix.editor;

import demo.Policy;
import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class Combo {
	private final CustomerEditorTopComponent my;
	Policy policy = null;
	Integer vehicle, client, polnum, users, versionnumber;
	String policynumber,usersgroup;
	Boolean flagPopulate = false;
	List<Component> componentList;
	String[] cov ={"UA", "UM", "BI", "PD", "DC", "SA", "TP", "AB", "CL", "CM", "SP", "AP" ,"PHPD","PHBI"};

	/**
	 * Calculates the premium of each coverage and stores the rating factors
	 * in the "ShowCalc" client property.
	 */
	public void calc() {
		if (!flagPopulate) {
			loadAdditiveSurcharge();
			updateSurcharge();

			// Save original TR Disc value
			Float trdisc = null;
			if (policy != null) {
				trdisc = policy.getTRdisc1();
			}

			policy = new Policy();

			policy.setTRdisc1(trdisc);

			policy.setClient(client);
			policy.setUsers(users);
			policy.setUsersgroup(usersgroup);
			policy.setPolnum(polnum);
			policy.setPolicynumber(policynumber);
			policy.setVersion(versionnumber);

			boolean flag = true;
			Double total = new Double(0.0);
			Double units = 0.0;
			Double multiStd = null; // Standard AB
			String str = my.Units.getText().trim();
			HashMap hmFac = new HashMap();

			if (str.length() > 0) {
				units = Double.parseDouble(my.Units.getText());
			}

			// Loop over each coverage
			for (int i = 0; i < cov.length; i++) {
				if (names[i][3].length() == 0) {
					continue;
				}

				Double multi = null;
				Double add = null;
				Double premium = new Double(0.0);
				Double multiNoRound = null;// Coverage without rounding
				Double premiumNoRound = new Double(0.0);
				String covname = cov[i];
				System.out.println("Cov:" + covname);

				// ###############################################//
				// ### Loop through all the Combo Boxes ### //
				// ###############################################//
				for (Object object : componentList) {
					if (object instanceof JComboBox) {
						JComboBox cb = (JComboBox) object;

						// Skip unnamed ones
						if (cb.getName() == null) {
							continue;
						}

						// Skip Surcharges
						if (isSurcharge(cb.getName())) {
							continue;
						}

						if (cb.getName().equals("Limitall")) {
							continue;
						}

						// Only enabled ones
						if (cb.isEnabled()) {
							if (cb.getName() == "Rg2") {
								continue; // Skip if Rg2
							}
							if (cb.getName() == "Price2") {
								continue; // Skip if Price2
							}

							Object objch = cb.getSelectedItem();

							Combohelper ch = null;
							if (objch instanceof Combohelper) {
								ch = (Combohelper) objch;
							} else {
								continue;
							}

							Combohelper chbase = (Combohelper) cb
									.getItemAt(0);

							if ((ch != null)
									&& (chbase.getcov(covname) != null)) {
								String link = ch.getlink(covname);
								Double val2 = 0.0;

								if (link == null) {
									// Range
									// Only do if its "Rg" or if its
									// "Price"
									if (!cb.getName().startsWith("Rg")
											&& !cb.getName().equals("Price")) {
										continue;
									}

									JComboBox cbrg = null;
									if (cb.getName().startsWith(
											"Rg")) {
										if (cb.getName().length() > 2
												&& !cb
														.getName()
														.substring(2)
														.equalsIgnoreCase(
																covname)) { // Skip
											// if
											// different
											continue;
										}
										cbrg = getComboBox("Rg2");

									} else if (cb.getName()
											.equals("Price")) {

										cbrg = getComboBox("Price2");
									}

									Combohelper chrg = (Combohelper) cbrg
											.getSelectedItem();

									Double rgincr = chrg
											.get(covname);

									if (rgincr == null)
										continue;

									Integer target = ch.getCode();
									Object[] obj = findlast(cb,
											covname);
									Integer last = (Integer) obj[0];
									Double lastvalue = (Double) obj[1];

									if (last != -1) { // Skip if no
										// rated entry
										// was found
										// Additive or Multiply
										Double valflag = (Double) chrg
												.get(covname
														+ "_Additive");
										if (valflag > 0) {
											val2 = (target - last)
													* rgincr
													+ lastvalue;
										} else {
											val2 = Math.pow(
													1.0 + rgincr,
													target - last)
													* lastvalue;
										}
									}
								}// (link==null)
								else // If coverage link
								{

									// Coverage links
									String suffix = "";

									// Need to get correct rate, based
									// on suffix
									if (!link.equals("")) {
										JComboBox cblink = getComboBox(link);
										Combohelper chlink = (Combohelper) cblink
												.getSelectedItem();
										if (chlink != null) {
											suffix = chlink
													.getsuffix("Suffix");
										}
									}

									val2 = ch.get(covname + suffix);
								}

								Double valflag = (Double) ch
										.get(covname + "_Additive");

								// Additive or Multiply
								if ((valflag != null)
										&& (valflag > 0)) {
									add = (add == null ? 0.0 : add);
									add = add + val2;
								} else {
									multi = (multi == null ? 1.0 : multi);
									multi = multi * val2;
								}

								System.out.println("cov:" + covname
										+ ", class:" + cb.getName()
										+ ", value:" + val2
										+ ", product:" + multi
										+ ", addition:");

								// Calculate standard, multiplications
								// for AB
								if (covname.equals("AB")
										&& (cb.getName().equals("Br")
												|| cb.getName().equals(
														"Clss")
												|| cb.getName()
														.startsWith("Rg")
												|| cb.getName()
														.equals("Dr") || cb
												.getName()
												.equals("Surcharge1"))) {
									multiStd = (multiStd == null ? 1.0
											: multiStd);
									multiStd = multiStd * val2;

								}

								if (cb.getName()
										.equals("SurchargeFactor")) {
									storeFac(covname,
											"Base: Surcharge", val2,
											hmFac);
								} else {

									// If has a client property "Label"
									// then use it
									// Otherwise use the Adjacent Label
									if (cb.getClientProperty("Label") != null) {
										storeFac(
												covname,
												"Base: "
														+ (String) cb
																.getClientProperty("Label"),
												val2, hmFac);

									} else {
										String label = "";

										JLabel jlabel = getLabel("lb"
												+ cb.getName());
										if (jlabel != null) {
											label = jlabel.getText();

										}

										label = label.replaceAll(":",
												"");

										// Handle Surcharge="Surcharge2"
										label = (label.equals("Surcharge") ? "Surcharge2"
												: label);

										System.out.println("Cov: "
												+ covname + " Label: "
												+ label);

										storeFac(covname, "Base: "
												+ label, val2, hmFac);

									}
								}

							}
						}
					} // if object instanceof JComboBox
				}// end for ArrayList

				add = (add == null ? 0.0 : Math.round(add));
				multiNoRound = (multi == null ? 0.0 : multi);
				multi = (multi == null ? 0.0 : Math.round(multi));

				Double flatExcess = null;

				if ((!multi.equals(0.0))
						&& (covname.equals("BI") || covname.equals("PD") || covname
								.equals("TP"))) {
					JComboBox cblimit1 = getComboBox("Ll1");
					if ((client.equals(32))
							&& (cblimit1.getItemCount() > 1) && (cblimit1
							.getSelectedIndex() > -1)) {
						JComboBox cblimit = getComboBox("Ll");
						Combohelper chlimit = (Combohelper) cblimit
								.getSelectedItem();

						// Flat Excess selected
						if (cblimit1.getSelectedIndex() == 1) {
							flatExcess = chlimit.get("yBI");

							// Set yBI
							policy.setNum1((flatExcess != null ? flatExcess
									.floatValue() : (float) 0.0));

							flatExcess = 0.0;
						}
						// "Minimum" selected and Trailer Factor is disabled
						else if (cblimit1.getSelectedIndex() == 0
								&& (vehicle == 2 || my.Tr
										.getSelectedIndex() <= 0)) {
							Double minExcess = chlimit.get("yPD");
							policy.setNum2((minExcess != null ? minExcess
									.floatValue() : 0));
						}
					}
				} // if multi != 0.0 and BI, PD, TP

				premium = units * (add + multi);
				premiumNoRound = units * (add + multiNoRound);

				premium = Math.round(premium) * 1.0;

				if ((add + multi <= -1) || (1 <= (add + multi))) {
					Float factorOld = (float) 1.0;

					// Trailer Discount factor only for BI, PD, UA
					if (my.Tr.getSelectedIndex() > 0
							&& (vehicle >= 3 && vehicle <= 4)
							&& (covname.equals("BI") || covname.equals("PD") || covname
									.equals("UA"))) {

						factorOld = policy.getTRdisc1();
						factorOld = ((factorOld == null || factorOld == 0 ? (float) 1
								: factorOld));

						storeFac(covname, "Base: {2a}Trailer Discount",
								factorOld, hmFac);

					}

					premium = (units * (add + multi) * factorOld);

					premium = Math.round(premium) * 1.0;

					if (my.Covap.isSelected()
							&& (covname.equals("CL") || covname
									.equals("CM")))
						multi = multiNoRound;

					storeFac(covname, "Base: {1}Unit Premium",
							(add + multi), hmFac);
					storeFac(covname, "Base: {2}Units", units, hmFac);
					storeFac(covname, "Base: {3}Premium", (units
							* factorOld * (add + multi)), hmFac);

				}

				String covSuffix = abxSuffix(covname);
				if (!covname.equals("AP")) {
					setPolicyFloat(covname + covSuffix, premium.floatValue());
				}

				premium = getFloat(covname).doubleValue();

				/*
				 * Don't Add CL or CM if using AP Set AP = AP +
				 * premiumNoRound Set covname=0.0
				 */
				if (my.Covap.isSelected()
						&& (covname.equals("CL") || covname.equals("CM"))) {
					Boolean flagAP = getFloat("AP") != 0;
					setPolicyFloat("AP", getFloat("AP") + premiumNoRound.floatValue());
					setPolicyFloat(covname, (float) 0.0);

					// Set AP
					if (flagAP) {
						Double premiumAP = Math.round(getFloat("AP").doubleValue()) * 1.0;
						setPolicyFloat("AP", premiumAP.floatValue());

						// AddingToTotal
						total += premiumAP;

						storeFac(covname, "_AP", premiumAP, hmFac);
					}

					// Store the unrounded premium
					if (covname.equals("CL")) {
						setPolicyFloat("AV2F", premiumNoRound.floatValue());
					} else {
						setPolicyFloat("TT2F", premiumNoRound.floatValue());
					}
				} else if (!(covname.equals("UM") || covname.equals("AP"))) {
					// Add the premium to total
					total += premium;
				}

				if (premium != 0.0
						&& (covname.equals("BI") || covname.equals("TP"))) {

					JComboBox cblimit = getComboBox("Ll");
					Combohelper chlimit = (Combohelper) cblimit
							.getSelectedItem();
					// Used xBI for both "BI" and "TP"
					Double flt = chlimit.get("xBI");

					if (flatExcess != null) {
						// Flat Excess
						flatExcess = flatExcess * units;
						Double base = premium - flatExcess;
						storeFac(covname, "Base Excess Info: " + covname,
								(double) flatExcess, hmFac);
						storeFac(covname,
								"Base Non Excess Info: " + covname,
								(double) base, hmFac);
						flatExcess = (premium == 0.0 ? flatExcess
								: flatExcess / premium);
						policy.setNum4(flatExcess.floatValue());

					} else if (flt != null) {
						policy.setNum4(flt.floatValue());

						Double excess = (Math
								.round(premium * flt.doubleValue()) * 1.0);
						Double base = premium - excess;

						storeFac(covname, "Base Excess Info: " + covname,
								(double) excess, hmFac);
						storeFac(covname,
								"Base Non Excess Info: " + covname,
								(double) base, hmFac);

					}
				}// BI/TP
				else if (premium != 0.0 && covname.equals("PD")) {
					JComboBox cblimit = getComboBox("Ll");
					Combohelper chlimit = (Combohelper) cblimit
							.getSelectedItem();
					Double flt = chlimit.get("xPD");

					if (flatExcess != null) {
						// Flat Excess
						flatExcess = flatExcess * units;
						Double base = premium - flatExcess;
						storeFac(covname, "Base Excess Info: " + covname,
								(double) flatExcess, hmFac);
						storeFac(covname,
								"Base Non Excess Info: " + covname,
								(double) base, hmFac);
						flatExcess = (premium == 0.0 ? flatExcess
								: flatExcess / premium);
						policy.setNum4f(flatExcess.floatValue());
					} else if (flt != null) {
						policy.setNum4f(flt.floatValue());

						Double excess = (Math
								.round(premium * flt.doubleValue()) * 1.0);
						Double base = premium - excess;

						storeFac(covname, "Base Excess Info: " + covname,
								(double) excess, hmFac);
						storeFac(covname,
								"Base Non Excess Info: " + covname,
								(double) base, hmFac);

					}
				}// PD

				System.out
						.println("--------------------------------------------------------------");

			}// FOR

			// ## End Combobox Covererage Loop ## //
			// ################################### //
			// Excess totals
			if (client.equals(32)) {
				storeFac("num3", "Base Excess Info: Total ",
						Math.round(getFloat(policy, "BI")
								* getFloat(policy, "Num4")) * 1.0
								+ Math.round(getFloat(policy, "PD")
										* getFloat(policy, "Num4f")) * 1.0,
						hmFac);
				if (getFloat(policy, "Num2") > 0) {
					storeFac(
							"num3",
							"Base Min Excess: ",
							getFloat(policy, "Num2"), hmFac);
				} else {
					// flat xs
					storeFac("num3", "Base Flat Excess: ",
							getFloat(policy, "Num1"), hmFac);
				}
			}

			// Handle MaxOnGrid Field!
			Boolean booGrid = (Boolean) my.Num5
					.getClientProperty("maxOngrid");
			if (booGrid != null) {
				Double Gridprem = units
						* Double.parseDouble(my.Num5.getText());

				Float BIprem = getFloat("TP");
				Float ABprem = getFloat("ABx") + getFloat("AB");

				Float excessGrid = Gridprem.floatValue() - BIprem - ABprem;
				if ((booGrid && excessGrid > 0)
						|| (!booGrid && excessGrid < 0)) {
					setPolicyFloat("TP", Gridprem.floatValue() - ABprem);
					total += excessGrid;
				}
			}// if(booGrid!=null)

			// Sets the policy.setUnits and tt2
			setPolicyFloat("Units", units.floatValue());

			setPolicyFloat("TT2", total.floatValue());

			// Average premium per unit
			if (units != 0.0) {
				Double av = (total / units);
				setPolicyFloat("AV2", av.floatValue());
			}

			storeFac("num3", "Base: {3}Premium", total, hmFac);

			// Standard AB premium
			if (multiStd != null) {
				multiStd = Math.round(units * multiStd) * 1.0;

				setPolicyFloat("Num5f", multiStd.floatValue());

				storeFac("AB", "_Standard AB", multiStd, hmFac);
			}

			// Place the HashMap into it so it can be retrieved
			my.putClientProperty("ShowCalc", hmFac);

			resetSurcharge();

		}// if flag editing, don't calculate
	}

	/**
	 * ******************************************************************************************************
	 * Calculating methods
	 * ******************************************************************************************************
	 */

	public void storeFac(String cov, String clss, double val, Boolean boo) {
		Object obj = my.getClientProperty("ShowCalc");
		if (obj != null && boo) {
			storeFac(cov, clss, val, (HashMap) obj);
		}
		return;
	}

	public void storeFac(String cov, String clss, double val) {
		Object obj = my.getClientProperty("ShowCalc");
		if (obj != null) {
			storeFac(cov, clss, val, (HashMap) obj);
		}
		return;
	}

	public void storeFac(String cov, String clss, double val, HashMap hmFac) {
		if (hmFac.get("covList") == null) {
			ArrayList covList = new ArrayList();
			hmFac.put("covList", covList);
		}
		if (hmFac.get("clsList") == null) {
			ArrayList clsList = new ArrayList();
			hmFac.put("clsList", clsList);
		}

		if (hmFac.get("[" + clss + "]") == null) {
			hmFac.put("[" + clss + "]", 1);
			ArrayList clsList = (ArrayList) hmFac.get("clsList");
			clsList.add(clss);
			hmFac.put("clsList", clsList);
		}

		if (hmFac.get("[" + cov + "]") == null) {
			hmFac.put("[" + cov + "]", 1);
			ArrayList covList = (ArrayList) hmFac.get("covList");
			covList.add(cov);
			hmFac.put("covList", covList);
		}

		hmFac.put("[" + cov + "][" + clss + "]", new Double(val));

	}

	String abxSuffix(String str) {
		if (str.equals("AB")
				&& my.Province.getSelectedIndex() > -1
				&& ((Combohelper) my.Province.getSelectedItem()).getCode()
						.intValue() != 5) {
			// addCol holds pairs; the names sit at even indices
			for (int i = 0; i < my.addCol.length; i = i + 2) {
				if (my.addCol[i].equalsIgnoreCase("ABX")) {
					return "X";
				}
			}
		}
		return "";

	}

	String abxSuffix(Boolean flag) {
		if (!flag) {
			return "";
		}
		// addCol holds pairs; the names sit at even indices
		for (int i = 0; i < my.addCol.length; i = i + 2) {
			if (my.addCol[i].equalsIgnoreCase("ABX")) {
				return "X";
			}
		}
		return "";

	}

	// Loop through additional premium and total it
	public void additionalPremium() {
		if (policy != null) {

			save();

			additionalPremium(policy);

			storeFac("num3", "_Total", getFloat(policy, "TT"));
		}

	}

	void additionalPremium(Policy pol) {
		Double hold = 0.0;
		Boolean flagUm = false;

		// addCol holds pairs; the names sit at even indices
		for (int i = 0; i < my.addCol.length; i = i + 2) {
			if (getObjectClass(my.addCol[i]).equals(Float.class)) { // if float
				Float flt = getFloat(pol, my.addCol[i]);
				if (flt != null) {
					hold += flt;
				}
			}
			if (my.addCol[i].equalsIgnoreCase("UM")) {
				flagUm = true;
			}

		}
		// UM is zeroed when it is not among the additional columns
		if (!flagUm) {
			pol.setUm((float) 0);
		}

		Double total = (double) getFloat(pol, "TT2");

		Double units = (double) getFloat(pol, "Units");

		total += hold;
		pol.setTt((float) (double) total);

		// Set AV to Policy
		if (units != 0.0) {
			Double av = (total / units);
			pol.setAv((float) (double) av);
		}
	}

	Double parse(String str, Policy pol) {
		String p1 = str.substring(0, 1).toUpperCase();
		String p2 = str.substring(1).toLowerCase();
		JTextField jtf = getTextField(p1 + p2);
		Double val = 0.0;
		String tf;
		if (jtf != null) {
			tf = jtf.getText();
			val = ((tf != null && tf.length() > 0) ? Double.parseDouble(tf)
					: 0.0);
		} else {
			if ((str.equalsIgnoreCase("UM") || str.equalsIgnoreCase("ABX"))) {
				Float flt = getFloat(pol, str);
				if (flt != null) {
					val = (double) flt;
				}
			}
		}
		return val;
	}

	Object[] findlast(JComboBox cb, String cov) {
		Object[] dbl = { -1, (double) 0 };
		Double temp = 0.0;
		Combohelper ch;
		for (int i = 0; i < cb.getItemCount(); i++) {
			ch = (Combohelper) cb.getItemAt(i);
			temp = (Double) ch.get(cov);
			if (temp != null) {
				dbl[1] = temp;
				dbl[0] = ch.getCode();
			} else
				break;
		}
		return dbl;
	}

	Integer b2i(Boolean b) {
		return b ? 1 : 0;
	}

	Boolean i2b(Integer i) {
		return (i == null ? false : (i == 1 ? true : false));
	}

	public <T> T deepCopy(T e) {
		try {
			ObjectOutputStream oos = null;
			ObjectInputStream ois = null;
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(bos);
				oos.writeObject(e);
				oos.flush();
				ois = new ObjectInputStream(new ByteArrayInputStream(
						bos.toByteArray()));

				return (T) ois.readObject();
			} finally {
				if (oos != null) {
					oos.close();
				}
				if (ois != null) {
					ois.close();
				}
			}
		} catch (ClassNotFoundException cnfe) {
			return null;
		} catch (IOException ioe) {
			return null;
		}

	}
}
