/*
 * Carries one rated record as a flat mutable bean: keys, free text, many Integer selections and
 * many Float amounts, each reached only through its own public getter and setter. No method
 * computes anything. Premiums, their suffixed counterparts, totals and averages therefore hold
 * exactly what a caller last set, and all stay null until set. The JAXB root-element mark and
 * Serializable let the record be written as XML or as a serialization stream. The accessor names
 * fix the XML element names, and the field list fixes the serialized form.
 */
package demo;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One rated record (a vehicle) of a fleet policy: one property for each form component of the editor, the premiums
 * per coverage with their "f" (fleet) twins, totals and averages.
 */
@XmlRootElement
public class Policy implements Serializable {

    /**
     * Kept at 1L, so streams written before a field was added still load. Changing the type of an
     * existing field makes reading older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed keys should be compared with equals, not ==. Two getNumber results holding 1000 may be
     * different objects and test unequal, while values from -128 to 127 come from the Integer
     * cache and happen to match.
     */
    private Integer number;
    /**
     * Kept separate from number. Nothing here links the two or checks that either is unique.
     */
    private Integer recordnumber;
    private Integer polnum;
    private Integer client;
    private Integer users;
    private Integer version;
    /**
     * Free text has no length or format check here. A null text and an empty string stay distinct,
     * which matters to any caller that tests for null.
     */
    private String text1;
    private String text2;
    /**
     * Each optional item is spread over three fields: an Integer selection (optionalab and the
     * like), one of these text fields, and a Float ...prm amount further down. The setters are
     * independent, so clearing one leaves the other two unchanged.
     */
    private String optionalabtext;
    private String optionaldiscounttext;
    private String optionalendorsetext;
    private String optionalsurchargetext;
    private String description;
    private String policynumber;
    private String usersgroup;
    /**
     * Integer selections begin here. Each keeps whatever whole number a caller stores, with no
     * range or list check, so an out-of-range code is held and written out as given.
     */
    private Integer br;
    private Integer clss;
    private Integer convaccident;
    private Integer convmajor;
    private Integer convminor;
    private Integer convserious;
    private Integer ddcl;
    private Integer ddcl1;
    private Integer ddcm;
    private Integer ddcm1;
    private Integer dddc;
    private Integer dist;
    private Integer dr;
    private Integer fraud10;
    private Integer fraud3;
    /**
     * The same field exists on Exposure. Setting it here does not touch that copy.
     */
    private Integer limitall;
    private Integer ll;
    private Integer ll1;
    private Integer ll2;
    private Integer note1;
    private Integer note2;
    private Integer price;
    private Integer price2;
    private Integer province;
    private Integer rg;
    private Integer rg2;
    private Integer rgab;
    private Integer rgcl;
    private Integer rgcm;
    private Integer rgdc;
    private Integer splitded;
    private Integer surcharge1;
    private Integer surcharge2;
    /**
     * Unlike the Float factor in Components, this one is an Integer. A fractional multiplier such
     * as 1.15 cannot be stored here without the caller first turning it into a whole number.
     */
    private Integer surchargeFactor;
    private Integer tr;
    private Integer vehicle;
    private Integer age;
    private Integer engn;
    private Integer owner;
    private Integer seat;
    private Integer terr;
    private Integer ur;
    private Integer used;
    private Integer yl;
    private Integer attend;
    private Integer care;
    private Integer covab;
    private Integer covap;
    private Integer covcl;
    private Integer covcm;
    private Integer covma;
    private Integer covsp;
    private Integer death;
    private Integer discountdummy;
    private Integer discountg;
    private Integer discountg1;
    private Integer discountretiree;
    private Integer giver;
    private Integer inc1000;
    private Integer inc600;
    private Integer inc800;
    private Integer incdummy;
    private Integer increp;
    private Integer indx;
    private Integer indxdummy;
    private Integer med;
    private Integer medattend;
    private Integer midage;
    private Integer oldage;
    private Integer optionalab;
    private Integer optionalabsec;
    private Integer optionaldiscount;
    private Integer optionalendorse;
    private Integer optionalsurcharge;
    private Integer tort;
    private Integer young;
    /**
     * The Float fields start here and use single precision. A value like 123456.78f is actually
     * stored as 123456.78125, because near that size floats step by 1/128.
     */
    private Float units;
    private Float num1;
    private Float num2;
    private Float num3;
    private Float num4;
    private Float num5;
    /**
     * num4f and num5f pair with num4 and num5 only by name, in the same way as the suffixed
     * premiums below. No code copies or checks one against the other.
     */
    private Float num4f;
    private Float num5f;
    /**
     * These amounts are independent of their Integer selections and text. Setting optionalab to
     * any value does not zero or fill optionalabprm.
     */
    private Float optionalabprm;
    private Float optionaldiscountprm;
    private Float optionalendorseprm;
    private Float optionalsurchargeprm;
    /**
     * Each amount from tp to abx has a counterpart ending in f further down. setTp changes only
     * tp, and tpf keeps its old value until its own setter is called.
     */
    private Float tp;
    private Float sa;
    private Float bi;
    private Float pd;
    private Float dc;
    private Float phpd;
    private Float phbi;
    private Float cl;
    private Float cm;
    private Float ap;
    private Float sp;
    private Float ab;
    private Float ua;
    private Float um;
    private Float abx;
    /**
     * The suffixed list runs in the same order as the base list from tp to abx. That makes a
     * missing pair easy to spot when an amount is added.
     */
    private Float tpf;
    private Float saf;
    private Float bif;
    private Float pdf;
    private Float dcf;
    private Float phpdf;
    private Float phbif;
    private Float clf;
    private Float cmf;
    private Float apf;
    private Float spf;
    private Float abf;
    private Float uaf;
    private Float umf;
    private Float abxf;
    /**
     * Totals and averages are stored, not derived. Nothing here sums the amounts, so after any
     * premium changes a caller must set tt, av and the rest again, or they keep their earlier
     * values.
     */
    private Float tt;
    private Float av;
    private Float ttf;
    private Float avf;
    /**
     * A second set of totals and averages, again with f counterparts. It is just as independent of
     * the first set and of the premiums.
     */
    private Float tt2;
    private Float av2;
    private Float tt2f;
    private Float av2f;
    /**
     * The field starts with a lowercase t followed by a capital R. Its accessors are getTRdisc1
     * and setTRdisc1, and JavaBeans naming derives the property TRdisc1 from them, because a name
     * whose first two letters are capitals is not lowercased.
     */
    private Float tRdisc1;
    private Float tRdisc2;

    /**
     * With JAXB's default public-member access, each accessor pair becomes one element named after
     * the property, so this pair yields number. Renaming an accessor renames the element in every
     * document written.
     */
    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getRecordnumber() {
        return recordnumber;
    }

    public void setRecordnumber(Integer recordnumber) {
        this.recordnumber = recordnumber;
    }

    public Integer getPolnum() {
        return polnum;
    }

    public void setPolnum(Integer polnum) {
        this.polnum = polnum;
    }

    public Integer getClient() {
        return client;
    }

    public void setClient(Integer client) {
        this.client = client;
    }

    public Integer getUsers() {
        return users;
    }

    public void setUsers(Integer users) {
        this.users = users;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getOptionalabtext() {
        return optionalabtext;
    }

    public void setOptionalabtext(String optionalabtext) {
        this.optionalabtext = optionalabtext;
    }

    public String getOptionaldiscounttext() {
        return optionaldiscounttext;
    }

    public void setOptionaldiscounttext(String optionaldiscounttext) {
        this.optionaldiscounttext = optionaldiscounttext;
    }

    public String getOptionalendorsetext() {
        return optionalendorsetext;
    }

    public void setOptionalendorsetext(String optionalendorsetext) {
        this.optionalendorsetext = optionalendorsetext;
    }

    public String getOptionalsurchargetext() {
        return optionalsurchargetext;
    }

    public void setOptionalsurchargetext(String optionalsurchargetext) {
        this.optionalsurchargetext = optionalsurchargetext;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPolicynumber() {
        return policynumber;
    }

    public void setPolicynumber(String policynumber) {
        this.policynumber = policynumber;
    }

    public String getUsersgroup() {
        return usersgroup;
    }

    public void setUsersgroup(String usersgroup) {
        this.usersgroup = usersgroup;
    }

    public Integer getBr() {
        return br;
    }

    public void setBr(Integer br) {
        this.br = br;
    }

    /**
     * The XML element follows the accessor name, so it is clss exactly as spelt.
     */
    public Integer getClss() {
        return clss;
    }

    public void setClss(Integer clss) {
        this.clss = clss;
    }

    public Integer getConvaccident() {
        return convaccident;
    }

    public void setConvaccident(Integer convaccident) {
        this.convaccident = convaccident;
    }

    public Integer getConvmajor() {
        return convmajor;
    }

    public void setConvmajor(Integer convmajor) {
        this.convmajor = convmajor;
    }

    public Integer getConvminor() {
        return convminor;
    }

    public void setConvminor(Integer convminor) {
        this.convminor = convminor;
    }

    public Integer getConvserious() {
        return convserious;
    }

    public void setConvserious(Integer convserious) {
        this.convserious = convserious;
    }

    public Integer getDdcl() {
        return ddcl;
    }

    public void setDdcl(Integer ddcl) {
        this.ddcl = ddcl;
    }

    public Integer getDdcl1() {
        return ddcl1;
    }

    public void setDdcl1(Integer ddcl1) {
        this.ddcl1 = ddcl1;
    }

    public Integer getDdcm() {
        return ddcm;
    }

    public void setDdcm(Integer ddcm) {
        this.ddcm = ddcm;
    }

    public Integer getDdcm1() {
        return ddcm1;
    }

    public void setDdcm1(Integer ddcm1) {
        this.ddcm1 = ddcm1;
    }

    public Integer getDddc() {
        return dddc;
    }

    public void setDddc(Integer dddc) {
        this.dddc = dddc;
    }

    public Integer getDist() {
        return dist;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    public Integer getDr() {
        return dr;
    }

    public void setDr(Integer dr) {
        this.dr = dr;
    }

    public Integer getFraud10() {
        return fraud10;
    }

    public void setFraud10(Integer fraud10) {
        this.fraud10 = fraud10;
    }

    public Integer getFraud3() {
        return fraud3;
    }

    public void setFraud3(Integer fraud3) {
        this.fraud3 = fraud3;
    }

    /**
     * Reads only this record's copy. A different value held on the matching Exposure is not
     * consulted.
     */
    public Integer getLimitall() {
        return limitall;
    }

    public void setLimitall(Integer limitall) {
        this.limitall = limitall;
    }

    public Integer getLl() {
        return ll;
    }

    public void setLl(Integer ll) {
        this.ll = ll;
    }

    public Integer getLl1() {
        return ll1;
    }

    public void setLl1(Integer ll1) {
        this.ll1 = ll1;
    }

    public Integer getLl2() {
        return ll2;
    }

    public void setLl2(Integer ll2) {
        this.ll2 = ll2;
    }

    public Integer getNote1() {
        return note1;
    }

    public void setNote1(Integer note1) {
        this.note1 = note1;
    }

    public Integer getNote2() {
        return note2;
    }

    public void setNote2(Integer note2) {
        this.note2 = note2;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getPrice2() {
        return price2;
    }

    public void setPrice2(Integer price2) {
        this.price2 = price2;
    }

    public Integer getProvince() {
        return province;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    public Integer getRg() {
        return rg;
    }

    public void setRg(Integer rg) {
        this.rg = rg;
    }

    public Integer getRg2() {
        return rg2;
    }

    public void setRg2(Integer rg2) {
        this.rg2 = rg2;
    }

    public Integer getRgab() {
        return rgab;
    }

    public void setRgab(Integer rgab) {
        this.rgab = rgab;
    }

    public Integer getRgcl() {
        return rgcl;
    }

    public void setRgcl(Integer rgcl) {
        this.rgcl = rgcl;
    }

    public Integer getRgcm() {
        return rgcm;
    }

    public void setRgcm(Integer rgcm) {
        this.rgcm = rgcm;
    }

    public Integer getRgdc() {
        return rgdc;
    }

    public void setRgdc(Integer rgdc) {
        this.rgdc = rgdc;
    }

    public Integer getSplitded() {
        return splitded;
    }

    public void setSplitded(Integer splitded) {
        this.splitded = splitded;
    }

    public Integer getSurcharge1() {
        return surcharge1;
    }

    public void setSurcharge1(Integer surcharge1) {
        this.surcharge1 = surcharge1;
    }

    public Integer getSurcharge2() {
        return surcharge2;
    }

    public void setSurcharge2(Integer surcharge2) {
        this.surcharge2 = surcharge2;
    }

    /**
     * Only the first letter of SurchargeFactor is lowercased, so the property and element are
     * surchargeFactor. Since it returns an Integer, any fraction is lost before it reaches this
     * field.
     */
    public Integer getSurchargeFactor() {
        return surchargeFactor;
    }

    public void setSurchargeFactor(Integer surchargeFactor) {
        this.surchargeFactor = surchargeFactor;
    }

    public Integer getTr() {
        return tr;
    }

    public void setTr(Integer tr) {
        this.tr = tr;
    }

    public Integer getVehicle() {
        return vehicle;
    }

    public void setVehicle(Integer vehicle) {
        this.vehicle = vehicle;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getEngn() {
        return engn;
    }

    public void setEngn(Integer engn) {
        this.engn = engn;
    }

    public Integer getOwner() {
        return owner;
    }

    public void setOwner(Integer owner) {
        this.owner = owner;
    }

    public Integer getSeat() {
        return seat;
    }

    public void setSeat(Integer seat) {
        this.seat = seat;
    }

    public Integer getTerr() {
        return terr;
    }

    public void setTerr(Integer terr) {
        this.terr = terr;
    }

    public Integer getUr() {
        return ur;
    }

    public void setUr(Integer ur) {
        this.ur = ur;
    }

    public Integer getUsed() {
        return used;
    }

    public void setUsed(Integer used) {
        this.used = used;
    }

    public Integer getYl() {
        return yl;
    }

    public void setYl(Integer yl) {
        this.yl = yl;
    }

    public Integer getAttend() {
        return attend;
    }

    public void setAttend(Integer attend) {
        this.attend = attend;
    }

    public Integer getCare() {
        return care;
    }

    public void setCare(Integer care) {
        this.care = care;
    }

    public Integer getCovab() {
        return covab;
    }

    public void setCovab(Integer covab) {
        this.covab = covab;
    }

    public Integer getCovap() {
        return covap;
    }

    public void setCovap(Integer covap) {
        this.covap = covap;
    }

    public Integer getCovcl() {
        return covcl;
    }

    public void setCovcl(Integer covcl) {
        this.covcl = covcl;
    }

    public Integer getCovcm() {
        return covcm;
    }

    public void setCovcm(Integer covcm) {
        this.covcm = covcm;
    }

    public Integer getCovma() {
        return covma;
    }

    public void setCovma(Integer covma) {
        this.covma = covma;
    }

    public Integer getCovsp() {
        return covsp;
    }

    public void setCovsp(Integer covsp) {
        this.covsp = covsp;
    }

    public Integer getDeath() {
        return death;
    }

    public void setDeath(Integer death) {
        this.death = death;
    }

    public Integer getDiscountdummy() {
        return discountdummy;
    }

    public void setDiscountdummy(Integer discountdummy) {
        this.discountdummy = discountdummy;
    }

    public Integer getDiscountg() {
        return discountg;
    }

    public void setDiscountg(Integer discountg) {
        this.discountg = discountg;
    }

    public Integer getDiscountg1() {
        return discountg1;
    }

    public void setDiscountg1(Integer discountg1) {
        this.discountg1 = discountg1;
    }

    public Integer getDiscountretiree() {
        return discountretiree;
    }

    public void setDiscountretiree(Integer discountretiree) {
        this.discountretiree = discountretiree;
    }

    public Integer getGiver() {
        return giver;
    }

    public void setGiver(Integer giver) {
        this.giver = giver;
    }

    public Integer getInc1000() {
        return inc1000;
    }

    public void setInc1000(Integer inc1000) {
        this.inc1000 = inc1000;
    }

    public Integer getInc600() {
        return inc600;
    }

    public void setInc600(Integer inc600) {
        this.inc600 = inc600;
    }

    public Integer getInc800() {
        return inc800;
    }

    public void setInc800(Integer inc800) {
        this.inc800 = inc800;
    }

    public Integer getIncdummy() {
        return incdummy;
    }

    public void setIncdummy(Integer incdummy) {
        this.incdummy = incdummy;
    }

    public Integer getIncrep() {
        return increp;
    }

    public void setIncrep(Integer increp) {
        this.increp = increp;
    }

    public Integer getIndx() {
        return indx;
    }

    public void setIndx(Integer indx) {
        this.indx = indx;
    }

    public Integer getIndxdummy() {
        return indxdummy;
    }

    public void setIndxdummy(Integer indxdummy) {
        this.indxdummy = indxdummy;
    }

    public Integer getMed() {
        return med;
    }

    public void setMed(Integer med) {
        this.med = med;
    }

    public Integer getMedattend() {
        return medattend;
    }

    public void setMedattend(Integer medattend) {
        this.medattend = medattend;
    }

    public Integer getMidage() {
        return midage;
    }

    public void setMidage(Integer midage) {
        this.midage = midage;
    }

    public Integer getOldage() {
        return oldage;
    }

    public void setOldage(Integer oldage) {
        this.oldage = oldage;
    }

    public Integer getOptionalab() {
        return optionalab;
    }

    public void setOptionalab(Integer optionalab) {
        this.optionalab = optionalab;
    }

    public Integer getOptionalabsec() {
        return optionalabsec;
    }

    public void setOptionalabsec(Integer optionalabsec) {
        this.optionalabsec = optionalabsec;
    }

    public Integer getOptionaldiscount() {
        return optionaldiscount;
    }

    public void setOptionaldiscount(Integer optionaldiscount) {
        this.optionaldiscount = optionaldiscount;
    }

    public Integer getOptionalendorse() {
        return optionalendorse;
    }

    public void setOptionalendorse(Integer optionalendorse) {
        this.optionalendorse = optionalendorse;
    }

    public Integer getOptionalsurcharge() {
        return optionalsurcharge;
    }

    public void setOptionalsurcharge(Integer optionalsurcharge) {
        this.optionalsurcharge = optionalsurcharge;
    }

    public Integer getTort() {
        return tort;
    }

    public void setTort(Integer tort) {
        this.tort = tort;
    }

    public Integer getYoung() {
        return young;
    }

    public void setYoung(Integer young) {
        this.young = young;
    }

    /**
     * Returns null until setUnits has been called. Arithmetic on the result unboxes it and then
     * throws NullPointerException.
     */
    public Float getUnits() {
        return units;
    }

    public void setUnits(Float units) {
        this.units = units;
    }

    public Float getNum1() {
        return num1;
    }

    public void setNum1(Float num1) {
        this.num1 = num1;
    }

    public Float getNum2() {
        return num2;
    }

    public void setNum2(Float num2) {
        this.num2 = num2;
    }

    public Float getNum3() {
        return num3;
    }

    public void setNum3(Float num3) {
        this.num3 = num3;
    }

    public Float getNum4() {
        return num4;
    }

    public void setNum4(Float num4) {
        this.num4 = num4;
    }

    public Float getNum5() {
        return num5;
    }

    public void setNum5(Float num5) {
        this.num5 = num5;
    }

    public Float getNum4f() {
        return num4f;
    }

    public void setNum4f(Float num4f) {
        this.num4f = num4f;
    }

    public Float getNum5f() {
        return num5f;
    }

    public void setNum5f(Float num5f) {
        this.num5f = num5f;
    }

    /**
     * Returns the stored amount as set. It does not check optionalab, so a value set earlier is
     * still returned after the selection is changed.
     */
    public Float getOptionalabprm() {
        return optionalabprm;
    }

    public void setOptionalabprm(Float optionalabprm) {
        this.optionalabprm = optionalabprm;
    }

    public Float getOptionaldiscountprm() {
        return optionaldiscountprm;
    }

    public void setOptionaldiscountprm(Float optionaldiscountprm) {
        this.optionaldiscountprm = optionaldiscountprm;
    }

    public Float getOptionalendorseprm() {
        return optionalendorseprm;
    }

    public void setOptionalendorseprm(Float optionalendorseprm) {
        this.optionalendorseprm = optionalendorseprm;
    }

    public Float getOptionalsurchargeprm() {
        return optionalsurchargeprm;
    }

    public void setOptionalsurchargeprm(Float optionalsurchargeprm) {
        this.optionalsurchargeprm = optionalsurchargeprm;
    }

    /**
     * Returns the stored value unrounded. A premium set as 0.1f reads back as the nearest float,
     * about 0.100000001, and sums of many such amounts can drift by small fractions.
     */
    public Float getTp() {
        return tp;
    }

    public void setTp(Float tp) {
        this.tp = tp;
    }

    public Float getSa() {
        return sa;
    }

    public void setSa(Float sa) {
        this.sa = sa;
    }

    public Float getBi() {
        return bi;
    }

    public void setBi(Float bi) {
        this.bi = bi;
    }

    public Float getPd() {
        return pd;
    }

    public void setPd(Float pd) {
        this.pd = pd;
    }

    public Float getDc() {
        return dc;
    }

    public void setDc(Float dc) {
        this.dc = dc;
    }

    public Float getPhpd() {
        return phpd;
    }

    public void setPhpd(Float phpd) {
        this.phpd = phpd;
    }

    public Float getPhbi() {
        return phbi;
    }

    public void setPhbi(Float phbi) {
        this.phbi = phbi;
    }

    public Float getCl() {
        return cl;
    }

    public void setCl(Float cl) {
        this.cl = cl;
    }

    public Float getCm() {
        return cm;
    }

    public void setCm(Float cm) {
        this.cm = cm;
    }

    public Float getAp() {
        return ap;
    }

    public void setAp(Float ap) {
        this.ap = ap;
    }

    public Float getSp() {
        return sp;
    }

    public void setSp(Float sp) {
        this.sp = sp;
    }

    public Float getAb() {
        return ab;
    }

    public void setAb(Float ab) {
        this.ab = ab;
    }

    public Float getUa() {
        return ua;
    }

    public void setUa(Float ua) {
        this.ua = ua;
    }

    public Float getUm() {
        return um;
    }

    public void setUm(Float um) {
        this.um = um;
    }

    public Float getAbx() {
        return abx;
    }

    public void setAbx(Float abx) {
        this.abx = abx;
    }

    /**
     * Independent of getTp. After setTp(100f) alone, this still returns its earlier value, or null
     * if it was never set.
     */
    public Float getTpf() {
        return tpf;
    }

    public void setTpf(Float tpf) {
        this.tpf = tpf;
    }

    public Float getSaf() {
        return saf;
    }

    public void setSaf(Float saf) {
        this.saf = saf;
    }

    public Float getBif() {
        return bif;
    }

    public void setBif(Float bif) {
        this.bif = bif;
    }

    public Float getPdf() {
        return pdf;
    }

    public void setPdf(Float pdf) {
        this.pdf = pdf;
    }

    public Float getDcf() {
        return dcf;
    }

    public void setDcf(Float dcf) {
        this.dcf = dcf;
    }

    public Float getPhpdf() {
        return phpdf;
    }

    public void setPhpdf(Float phpdf) {
        this.phpdf = phpdf;
    }

    public Float getPhbif() {
        return phbif;
    }

    public void setPhbif(Float phbif) {
        this.phbif = phbif;
    }

    public Float getClf() {
        return clf;
    }

    public void setClf(Float clf) {
        this.clf = clf;
    }

    public Float getCmf() {
        return cmf;
    }

    public void setCmf(Float cmf) {
        this.cmf = cmf;
    }

    public Float getApf() {
        return apf;
    }

    public void setApf(Float apf) {
        this.apf = apf;
    }

    public Float getSpf() {
        return spf;
    }

    public void setSpf(Float spf) {
        this.spf = spf;
    }

    public Float getAbf() {
        return abf;
    }

    public void setAbf(Float abf) {
        this.abf = abf;
    }

    public Float getUaf() {
        return uaf;
    }

    public void setUaf(Float uaf) {
        this.uaf = uaf;
    }

    public Float getUmf() {
        return umf;
    }

    public void setUmf(Float umf) {
        this.umf = umf;
    }

    public Float getAbxf() {
        return abxf;
    }

    public void setAbxf(Float abxf) {
        this.abxf = abxf;
    }

    /**
     * Does not add up tp through abx. It returns what setTt last stored, so it can disagree with
     * the premiums if the caller did not set it again.
     */
    public Float getTt() {
        return tt;
    }

    public void setTt(Float tt) {
        this.tt = tt;
    }

    public Float getAv() {
        return av;
    }

    public void setAv(Float av) {
        this.av = av;
    }

    /**
     * Also a stored value, computed nowhere in this class. It may differ from the sum of tpf
     * through abxf.
     */
    public Float getTtf() {
        return ttf;
    }

    public void setTtf(Float ttf) {
        this.ttf = ttf;
    }

    public Float getAvf() {
        return avf;
    }

    public void setAvf(Float avf) {
        this.avf = avf;
    }

    /**
     * The second total has no built-in relation to tt. Both fields are set and read separately.
     */
    public Float getTt2() {
        return tt2;
    }

    public void setTt2(Float tt2) {
        this.tt2 = tt2;
    }

    public Float getAv2() {
        return av2;
    }

    public void setAv2(Float av2) {
        this.av2 = av2;
    }

    public Float getTt2f() {
        return tt2f;
    }

    public void setTt2f(Float tt2f) {
        this.tt2f = tt2f;
    }

    public Float getAv2f() {
        return av2f;
    }

    public void setAv2f(Float av2f) {
        this.av2f = av2f;
    }

    /**
     * Under JavaBeans naming the property read here is TRdisc1, so the XML element is TRdisc1
     * rather than the field name tRdisc1.
     */
    public Float getTRdisc1() {
        return tRdisc1;
    }

    public void setTRdisc1(Float tRdisc1) {
        this.tRdisc1 = tRdisc1;
    }

    public Float getTRdisc2() {
        return tRdisc2;
    }

    /**
     * The setter name matches the getter, so tools see one read-write property, TRdisc2, instead
     * of two separate half-properties.
     */
    public void setTRdisc2(Float tRdisc2) {
        this.tRdisc2 = tRdisc2;
    }
}
