/*
 * Stores one fleet policy header as a mutable bean of nullable fields, changed only through plain
 * getters and setters that do no checking. JAXB can marshal it as a root element and Java
 * serialization can write it. Nothing here links it to the rated records beyond the shared key
 * values a caller stores.
 */
package demo;

import java.io.Serializable;
import java.util.Date;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A fleet policy of a client: its number, lock dates (dateVal / daterec), state (cellin) and user group.
 */
@XmlRootElement
public class Exposure implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer number;
    private Integer client;
    private Integer polnum;
    private Integer version;
    /**
     * users, limitall, usersgroup, policynumber and polnum also exist on Policy. The copies are
     * separate fields, and nothing here keeps them equal.
     */
    private Integer users;
    private Integer limitall;
    private Integer cellin;
    private Integer cell01in;
    private String policynumber;
    private String clientname;
    private String comments;
    private String description;
    private String usersgroup;
    /**
     * java.util.Date is mutable, and the getters return the stored object itself. A caller that
     * calls setTime on the returned date changes this bean's value as well.
     */
    private Date dateVal;
    private Date daterec;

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

    public Integer getPolnum() {
        return polnum;
    }

    public void setPolnum(Integer polnum) {
        this.polnum = polnum;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getUsers() {
        return users;
    }

    public void setUsers(Integer users) {
        this.users = users;
    }

    public Integer getLimitall() {
        return limitall;
    }

    public void setLimitall(Integer limitall) {
        this.limitall = limitall;
    }

    public Integer getCellin() {
        return cellin;
    }

    public void setCellin(Integer cellin) {
        this.cellin = cellin;
    }

    public Integer getCell01in() {
        return cell01in;
    }

    public void setCell01in(Integer cell01in) {
        this.cell01in = cell01in;
    }

    public String getPolicynumber() {
        return policynumber;
    }

    public void setPolicynumber(String policynumber) {
        this.policynumber = policynumber;
    }

    public String getClientname() {
        return clientname;
    }

    public void setClientname(String clientname) {
        this.clientname = clientname;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUsersgroup() {
        return usersgroup;
    }

    public void setUsersgroup(String usersgroup) {
        this.usersgroup = usersgroup;
    }

    /**
     * The property name here is dateVal, which becomes the XML element name. JAXB writes a Date as
     * an xs:dateTime value by default.
     */
    public Date getDateVal() {
        return dateVal;
    }

    public void setDateVal(Date dateVal) {
        this.dateVal = dateVal;
    }

    public Date getDaterec() {
        return daterec;
    }

    public void setDaterec(Date daterec) {
        this.daterec = daterec;
    }
}
