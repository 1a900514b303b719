/*
 * Holds one rating-manual row as a mutable bean of nullable fields, each read and written only
 * through its own public getter and setter, with no logic of its own. A field never set reads back
 * as null. The JAXB root-element mark and the Serializable interface let the same object be
 * written as XML or as a Java serialization stream. In both forms the shape follows the accessor
 * names and the declared fields.
 */
package demo;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One row of a client's rating manual: a form component (named, typed) of a series, province and vehicle,
 * one of its display items (code, display) or a factor row (coverage, factor).
 */
@XmlRootElement
public class Components implements Serializable {

    /**
     * Fixed at 1L, so a stream written by an older build still loads after a field is added. A
     * field whose type changes, say from Integer to Float, makes reading such a stream fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is a boxed type that starts as null. A caller that unboxes one into an int or
     * float before it has been set gets a NullPointerException.
     */
    private Integer number;
    private Integer client;
    private Integer version;
    private Integer series;
    private Integer province;
    private Integer vehicle;
    private Integer code;
    private Integer posy;
    private Integer initindex;
    private Integer initread;
    /**
     * These five are held as Integer rather than boolean. Nothing here limits them to two values,
     * so any whole number or null is kept as given, and callers decide what counts as set.
     */
    private Integer visible;
    private Integer enabled;
    private Integer save;
    private Integer retrieve;
    private Integer additive;
    private String named;
    private String typed;
    private String display;
    private String coverage;
    private String suffix;
    private String linked;
    private String initvalue;
    private String description;
    /**
     * Float keeps about seven significant digits. For example, setting 1.15f stores the nearest
     * float, about 1.14999998, so an exact equality test against 1.15 as a double is false.
     */
    private Float factor;

    /**
     * Under JAXB's default public-member access, each getter and setter pair becomes one XML
     * element named after the property. getNumber maps to number, and renaming an accessor renames
     * that element in every document written.
     */
    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getClient() {
        return client;
    }

    public void setClient(Integer client) {
        this.client = client;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getSeries() {
        return series;
    }

    public void setSeries(Integer series) {
        this.series = series;
    }

    public Integer getProvince() {
        return province;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    public Integer getVehicle() {
        return vehicle;
    }

    public void setVehicle(Integer vehicle) {
        this.vehicle = vehicle;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getPosy() {
        return posy;
    }

    public void setPosy(Integer posy) {
        this.posy = posy;
    }

    public Integer getInitindex() {
        return initindex;
    }

    public void setInitindex(Integer initindex) {
        this.initindex = initindex;
    }

    public Integer getInitread() {
        return initread;
    }

    public void setInitread(Integer initread) {
        this.initread = initread;
    }

    public Integer getVisible() {
        return visible;
    }

    public void setVisible(Integer visible) {
        this.visible = visible;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public Integer getSave() {
        return save;
    }

    public void setSave(Integer save) {
        this.save = save;
    }

    public Integer getRetrieve() {
        return retrieve;
    }

    public void setRetrieve(Integer retrieve) {
        this.retrieve = retrieve;
    }

    public Integer getAdditive() {
        return additive;
    }

    public void setAdditive(Integer additive) {
        this.additive = additive;
    }

    public String getNamed() {
        return named;
    }

    public void setNamed(String named) {
        this.named = named;
    }

    public String getTyped() {
        return typed;
    }

    public void setTyped(String typed) {
        this.typed = typed;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getCoverage() {
        return coverage;
    }

    public void setCoverage(String coverage) {
        this.coverage = coverage;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getLinked() {
        return linked;
    }

    public void setLinked(String linked) {
        this.linked = linked;
    }

    public String getInitvalue() {
        return initvalue;
    }

    public void setInitvalue(String initvalue) {
        this.initvalue = initvalue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns null until setFactor is called. Multiplying by the result unboxes it and throws
     * NullPointerException in that case.
     */
    public Float getFactor() {
        return factor;
    }

    public void setFactor(Float factor) {
        this.factor = factor;
    }
}
