/*
 * Stores one flat record that Gson maps from JSON, with no nested types. Person fields such as
 * name, birth, joindt and leavedt sit beside fields prefixed cmp and isu and strings such as
 * pdffile, purpose and task. Every date is a String that the class never parses. Each of the six
 * ints (sid, format, cmpsid, status, empsid, cslshape) stays 0 when its key is absent. Gson writes
 * the fields directly by reflection, so the setters matter only to code that edits an instance
 * after parsing.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable works for the whole instance because every field is a String or an int.
 */
public class CertEmply implements Serializable {

    @SerializedName("sid")
    @Expose
    private int sid;

    /**
     * This class gives format no constants and no range check, so any number the JSON carries is
     * stored unchanged.
     */
    @SerializedName("format")
    @Expose
    private int format;

    @SerializedName("cmpsid")
    @Expose
    private int cmpsid;

    /**
     * birth, regdt, joindt, issuedt and leavedt are plain strings, and each comes back null when
     * the JSON omits it, so callers should not assume a date is present.
     */
    @SerializedName("birth")
    @Expose
    private String birth;

    @SerializedName("regdt")
    @Expose
    private String regdt;

    @SerializedName("status")
    @Expose
    private int status;

    /**
     * cmpphone and phonenum, further down, are separate keys, and neither getter falls back to the
     * other.
     */
    @SerializedName("cmpphone")
    @Expose
    private String cmpphone;

    @SerializedName("joindt")
    @Expose
    private String joindt;

    @SerializedName("addr")
    @Expose
    private String addr;

    @SerializedName("cmpname")
    @Expose
    private String cmpname;

    /**
     * cslimg is a string and cslshape is a separate int further down, and the class does not link
     * the two or check one against the other.
     */
    @SerializedName("cslimg")
    @Expose
    private String cslimg;

    @SerializedName("spot")
    @Expose
    private String spot;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("cmpaddr")
    @Expose
    private String cmpaddr;

    /**
     * isuname and isuspot map to their own keys, separate from name and spot above, so values in
     * one pair never overwrite or replace the other.
     */
    @SerializedName("isuname")
    @Expose
    private String isuname;

    @SerializedName("cmpceo")
    @Expose
    private String cmpceo;

    @SerializedName("empsid")
    @Expose
    private int empsid;

    @SerializedName("dept")
    @Expose
    private String dept;

    @SerializedName("phonenum")
    @Expose
    private String phonenum;

    @SerializedName("cslshape")
    @Expose
    private int cslshape;

    @SerializedName("isuspot")
    @Expose
    private String isuspot;

    /**
     * pdffile is only a string, and this class does not open, check or resolve it.
     */
    @SerializedName("pdffile")
    @Expose
    private String pdffile;

    @SerializedName("issuedt")
    @Expose
    private String issuedt;

    @SerializedName("task")
    @Expose
    private String task;

    @SerializedName("purpose")
    @Expose
    private String purpose;

    @SerializedName("leavedt")
    @Expose
    private String leavedt;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getCmpsid() {
        return cmpsid;
    }

    public void setCmpsid(int cmpsid) {
        this.cmpsid = cmpsid;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getRegdt() {
        return regdt;
    }

    public void setRegdt(String regdt) {
        this.regdt = regdt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCmpphone() {
        return cmpphone;
    }

    public void setCmpphone(String cmpphone) {
        this.cmpphone = cmpphone;
    }

    public String getJoindt() {
        return joindt;
    }

    public void setJoindt(String joindt) {
        this.joindt = joindt;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCmpname() {
        return cmpname;
    }

    public void setCmpname(String cmpname) {
        this.cmpname = cmpname;
    }

    public String getCslimg() {
        return cslimg;
    }

    public void setCslimg(String cslimg) {
        this.cslimg = cslimg;
    }

    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCmpaddr() {
        return cmpaddr;
    }

    public void setCmpaddr(String cmpaddr) {
        this.cmpaddr = cmpaddr;
    }

    public String getIsuname() {
        return isuname;
    }

    public void setIsuname(String isuname) {
        this.isuname = isuname;
    }

    public String getCmpceo() {
        return cmpceo;
    }

    public void setCmpceo(String cmpceo) {
        this.cmpceo = cmpceo;
    }

    public int getEmpsid() {
        return empsid;
    }

    public void setEmpsid(int empsid) {
        this.empsid = empsid;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public int getCslshape() {
        return cslshape;
    }

    public void setCslshape(int cslshape) {
        this.cslshape = cslshape;
    }

    public String getIsuspot() {
        return isuspot;
    }

    public void setIsuspot(String isuspot) {
        this.isuspot = isuspot;
    }

    public String getPdffile() {
        return pdffile;
    }

    public void setPdffile(String pdffile) {
        this.pdffile = pdffile;
    }

    public String getIssuedt() {
        return issuedt;
    }

    public void setIssuedt(String issuedt) {
        this.issuedt = issuedt;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    /**
     * Returns null when the JSON had no leavedt key, which is distinct from an empty string.
     */
    public String getLeavedt() {
        return leavedt;
    }

    public void setLeavedt(String leavedt) {
        this.leavedt = leavedt;
    }

}
