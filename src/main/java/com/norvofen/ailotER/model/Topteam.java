/*
 * Holds one JSON record as a plain Gson-mapped bean: each field's @SerializedName gives the exact
 * key Gson reads and writes, and every getter and setter only returns or replaces its field.
 * SetAprActivity.TtmInfo receives an instance as a Retrofit response body and passes it to
 * SharedPrefData.setTopteam. onActivityResult later reads it back. Nothing here checks or converts
 * values, so callers see exactly what the server sent. Implementing Serializable lets the whole
 * object, including the nested team list, go through Java serialization.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only the implicit no-argument constructor exists, and Gson uses it. That means field
 * initializers such as team = null run before the JSON values are filled in.
 */
public class Topteam implements Serializable {

    /**
     * A key missing from the JSON leaves an int field at 0 and a String field at null, so a 0 here
     * cannot be told apart from an absent value.
     */
    @SerializedName("cmtLt")
    @Expose
    private int cmtLt;
    @SerializedName("anualapr")
    @Expose
    private int anualapr;
    @SerializedName("locscope")
    @Expose
    private int locscope;
    @SerializedName("anuallimit")
    @Expose
    private int anuallimit;
    @SerializedName("applyapr")
    @Expose
    private int applyapr;
    @SerializedName("schdl")
    @Expose
    private int schdl;
    @SerializedName("memo")
    @Expose
    private String memo;
    @SerializedName("mgrcnt")
    @Expose
    private int mgrcnt;
    @SerializedName("brktime")
    @Expose
    private int brktime;
    @SerializedName("sid")
    @Expose
    private int sid;
    @SerializedName("cmpsid")
    @Expose
    private int cmpsid;
    /**
     * phone, workday, addr and the other String fields are kept exactly as sent, with no format
     * check or trimming.
     */
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("workday")
    @Expose
    private String workday;
    @SerializedName("addr")
    @Expose
    private String addr;
    @SerializedName("locaddr")
    @Expose
    private String locaddr;
    /**
     * starttm and endtm are held as raw strings, and nothing in this class parses or compares
     * them.
     */
    @SerializedName("starttm")
    @Expose
    private String starttm;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("endtm")
    @Expose
    private String endtm;
    @SerializedName("empcnt")
    @Expose
    private int empcnt;
    @SerializedName("wifinm")
    @Expose
    private String wifinm;
    @SerializedName("cmtarea")
    @Expose
    private int cmtarea;
    /**
     * loclat and loclong are strings rather than numeric types, so a value that is not a number is
     * accepted here without error.
     */
    @SerializedName("loclat")
    @Expose
    private String loclat;
    @SerializedName("wifimac")
    @Expose
    private String wifimac;
    @SerializedName("wifiip")
    @Expose
    private String wifiip;
    @SerializedName("loclong")
    @Expose
    private String loclong;
    @SerializedName("beacon")
    @Expose
    private String beacon;
    /**
     * Stays null, not empty, when the JSON has no team key or has team: null, so callers must
     * null-check before iterating. From a JSON array, Gson builds an ArrayList of Team. Each Team
     * must itself be Serializable for a Topteam to serialize.
     */
    @SerializedName("team")
    @Expose
    private ArrayList<Team> team = null;

    public int getLocscope() {
        return locscope;
    }

    public void setLocscope(int locscope) {
        this.locscope = locscope;
    }

    public int getApplyapr() {
        return applyapr;
    }

    public void setApplyapr(int applyapr) {
        this.applyapr = applyapr;
    }

    public int getSchdl() {
        return schdl;
    }

    public void setSchdl(int schdl) {
        this.schdl = schdl;
    }

    public int getCmtLt() {
        return cmtLt;
    }

    public void setCmtLt(int cmtLt) {
        this.cmtLt = cmtLt;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getCmpsid() {
        return cmpsid;
    }

    public void setCmpsid(int cmpsid) {
        this.cmpsid = cmpsid;
    }

    public int getAnualapr() {
        return anualapr;
    }

    public void setAnualapr(int anualapr) {
        this.anualapr = anualapr;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWorkday() {
        return workday;
    }

    public void setWorkday(String workday) {
        this.workday = workday;
    }

    public int getBrktime() {
        return brktime;
    }

    public void setBrktime(int brktime) {
        this.brktime = brktime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getMgrcnt() {
        return mgrcnt;
    }

    public void setMgrcnt(int mgrcnt) {
        this.mgrcnt = mgrcnt;
    }

    public String getStarttm() {
        return starttm;
    }

    public void setStarttm(String starttm) {
        this.starttm = starttm;
    }

    public int getAnuallimit() {
        return anuallimit;
    }

    public void setAnuallimit(int anuallimit) {
        this.anuallimit = anuallimit;
    }

    public String getEndtm() {
        return endtm;
    }

    public void setEndtm(String endtm) {
        this.endtm = endtm;
    }

    public String getWifinm() {
        return wifinm;
    }

    public void setWifinm(String wifinm) {
        this.wifinm = wifinm;
    }

    public String getLoclat() {
        return loclat;
    }

    public void setLoclat(String loclat) {
        this.loclat = loclat;
    }

    public int getEmpcnt() {
        return empcnt;
    }

    public void setEmpcnt(int empcnt) {
        this.empcnt = empcnt;
    }

    public String getWifimac() {
        return wifimac;
    }

    public void setWifimac(String wifimac) {
        this.wifimac = wifimac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCmtarea() {
        return cmtarea;
    }

    public void setCmtarea(int cmtarea) {
        this.cmtarea = cmtarea;
    }

    public String getBeacon() {
        return beacon;
    }

    public void setBeacon(String beacon) {
        this.beacon = beacon;
    }

    public String getLoclong() {
        return loclong;
    }

    public void setLoclong(String loclong) {
        this.loclong = loclong;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through it changes this
     * Topteam.
     */
    public ArrayList<Team> getTeam() {
        return team;
    }

    /**
     * Keeps the caller's list by reference, and passing null restores the no-team state.
     */
    public void setTeam(ArrayList<Team> team) {
        this.team = team;
    }

    public String getWifiip() {
        return wifiip;
    }

    public void setWifiip(String wifiip) {
        this.wifiip = wifiip;
    }

    public String getAddr() { return addr; }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLocaddr() {
        return locaddr;
    }

    public void setLocaddr(String locaddr) {
        this.locaddr = locaddr;
    }
}
