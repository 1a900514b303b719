/*
 * Plain mutable bean with no logic: six nullable fields, each with a getter and setter, so JAXB
 * (through @XmlRootElement) and Java serialization can map it field by field.
 */
package demo;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One cell (row, col) of a tabular answer of the server: its value as text and the name of its type; flag 1 = null.
 */
@XmlRootElement
public class Vector implements Serializable {

    /**
     * A fixed serialVersionUID keeps streams written by one build readable by another while the
     * fields stay compatible; change it only when the field set changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    private Integer number;
    private Integer row;
    private Integer col;
    private Integer flag;
    private String val;
    private String typed;

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getRow() {
        return row;
    }

    public void setRow(Integer row) {
        this.row = row;
    }

    public Integer getCol() {
        return col;
    }

    public void setCol(Integer col) {
        this.col = col;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getTyped() {
        return typed;
    }

    public void setTyped(String typed) {
        this.typed = typed;
    }
}
