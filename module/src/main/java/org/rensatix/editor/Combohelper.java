/*
 * Holds one selectable entry, such as a combo box item: an integer code, the display text that
 * toString returns, a description and an additive flag. Four maps keyed by a coverage string store
 * a number, a text, a link and a suffix per coverage. Equality depends only on the code. A counter
 * tracks the coverage texts still unmarked: addcov raises it, markcov lowers it and resetcov
 * restarts it from the number of distinct keys.
 */
package org.rensatix.editor;

import java.util.HashMap;

public class Combohelper {

    private String desc, display;
    private Integer code;
    /**
     * Counts addcov calls minus markcov hits; it matches the number of distinct keys only after
     * resetcov.
     */
    private Integer covcounter = 0;
    public Integer ord = 0;
    private Boolean additive;
    private final HashMap hashmap;
    private final HashMap hashmapcov;
    private final HashMap hashmaplink;
    private final HashMap hashmapsuffix;

    Combohelper() {
        desc = "";
        display = "";
        code = -1;
        additive = false;
        hashmap = new HashMap();
        hashmapcov = new HashMap();
        hashmaplink = new HashMap();
        hashmapsuffix = new HashMap();
    }

    Combohelper(Integer code, String display) {
        desc = "";
        this.display = display;
        this.code = code;
        additive = false;
        hashmap = new HashMap();
        hashmapcov = new HashMap();
        hashmaplink = new HashMap();
        hashmapsuffix = new HashMap();
    }

    Combohelper(Integer code, String display, Boolean additive) {
        desc = "";
        this.display = display;
        this.code = code;
        this.additive = additive;
        hashmap = new HashMap();
        hashmapcov = new HashMap();
        hashmaplink = new HashMap();
        hashmapsuffix = new HashMap();
    }

    Combohelper(Integer code, String display, String desc, Boolean additive) {
        this.desc = desc;
        this.display = display;
        this.code = code;
        this.additive = additive;
        hashmap = new HashMap();
        hashmapcov = new HashMap();
        hashmaplink = new HashMap();
        hashmapsuffix = new HashMap();
    }

    // Getter / setter
    public String getDisplay() {
        return display;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getCode() {
        return code;
    }

    public Boolean getAdditive() {
        return additive;
    }

    void setDesc(String desc) {
        this.desc = desc;
    }

    void setDisplay(String display) {
        this.display = display;
    }

    void setCode(Integer code) {
        this.code = code;
    }

    void setAdditive(Boolean additive) {
        this.additive = additive;
    }

    /**
     * Empties only the numeric values; coverage texts, links, suffixes and covcounter stay as they
     * are.
     */
    void clear() {
        hashmap.clear();
    }

    void add(String coverage, Double value) {
        hashmap.put(coverage, value);
    }

    /**
     * Returns null when no value was added for this coverage.
     */
    public Double get(String coverage) {
        return (Double) hashmap.get(coverage);
    }

    /**
     * A repeated key replaces the text but still adds one to the counter; adding "A" twice gives a
     * counter of 2 with one entry.
     */
    void addcov(String coverage, String value) {
        hashmapcov.put(coverage, value);
        covcounter++;
    }

    public String getcov(String coverage) {
        return (String) hashmapcov.get(coverage);
    }

    /**
     * Lowers the counter once per call for any key that has a text, without remembering which keys
     * were marked. After addcov("A") and addcov("B"), markcov("A") returns 1 and a second
     * markcov("A") returns 0; an unknown key leaves the counter unchanged.
     */
    public Integer markcov(String coverage) {
        if (hashmapcov.get(coverage) != null) {
            covcounter--;
        }
        return covcounter;
    }

    public Integer resetcov() {
        covcounter = hashmapcov.size();
        return covcounter;
    }

    void addlink(String coverage, String link) {
        hashmaplink.put(coverage, link);
    }

    public String getlink(String coverage) {
        return (String) hashmaplink.get(coverage);
    }

    void addsuffix(String coverage, String suffix) {
        hashmapsuffix.put(coverage, suffix);
    }

    public String getsuffix(String coverage) {
        return (String) hashmapsuffix.get(coverage);
    }

    public Boolean isAdditive() {
        return additive;
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals, which compares only code.
        return 7;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Combohelper other = (Combohelper) obj;
        // Codes match when both refer to the same Integer, are both null, or when equals reports
        // them equal.
        if (this.code != other.code && (this.code == null || !this.code.equals(other.code))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return display;
    }
}
