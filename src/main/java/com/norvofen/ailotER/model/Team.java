/*
 * Carries one set of values as JSON-mapped fields: counts, ints, times, contact text, and
 * location, wifi and beacon strings, each behind a plain getter and setter. SharedPrefData stores
 * one Team under the key "teamdata" by turning it into JSON with a plain new Gson(), and parses it
 * back the same way. Every field keeps its value exactly as set or parsed; no method derives,
 * checks or combines values.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets the whole object travel through Java serialization; every field is an int or a
 * String.
 */
public class Team implements Serializable{
    @Expose
    @SerializedName("brktime")
    private int brktime;
    @Expose
    @SerializedName("anualapr")
    private int anualapr;
    @Expose
    @SerializedName("applyapr")
    private int applyapr;
    @Expose
    @SerializedName("anuallimit")
    private int anuallimit;
    @Expose
    @SerializedName("cmtarea")
    private int cmtarea;
    /**
     * The JSON key is "cmtLt" with a capital L. Gson matches keys case-sensitively, so a payload
     * using "cmtlt" would leave this field at 0.
     */
    @Expose
    @SerializedName("cmtLt")
    private int cmtLt;
    @Expose
    @SerializedName("sid")
    private int sid;
    @Expose
    @SerializedName("cmpsid")
    private int cmpsid;
    @Expose
    @SerializedName("mgrcnt")
    private int mgrcnt;
    @Expose
    @SerializedName("schdl")
    private int schdl;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("addr")
    private String addr;
    @Expose
    @SerializedName("locaddr")
    private String locaddr;
    /**
     * loclat and loclong are Strings, not numbers, so callers that need a number must parse them
     * and handle null or malformed text.
     */
    @Expose
    @SerializedName("loclat")
    private String loclat;
    /**
     * locscope is an int, unlike the String location fields beside it, and it stays 0 when the key
     * is missing.
     */
    @Expose
    @SerializedName("locscope")
    private int locscope;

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


    /**
     * Fields here are declared between accessors; Gson maps by key name, so where a field sits
     * does not matter.
     */
    @Expose
    @SerializedName("workday")
    private String workday;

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

    @Expose
    @SerializedName("memo")
    private String memo;
    /**
     * starttm and endtm are plain Strings, and no format is enforced when they are set or parsed.
     */
    @Expose
    @SerializedName("endtm")
    private String endtm;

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

    @Expose
    @SerializedName("starttm")
    private String starttm;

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

    @Expose
    @SerializedName("wifinm")
    private String wifinm;
    @Expose
    @SerializedName("empcnt")
    private int empcnt;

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

    public String getWifiip() {
        return wifiip;
    }

    public void setWifiip(String wifiip) {
        this.wifiip = wifiip;
    }


    /**
     * The wifi and beacon values are kept as the strings received; nothing here compares or
     * normalizes them.
     */
    @Expose
    @SerializedName("wifimac")
    private String wifimac;
    @Expose
    @SerializedName("beacon")
    private String beacon;
    @Expose
    @SerializedName("loclong")
    private String loclong;
    @Expose
    @SerializedName("wifiip")
    private String wifiip;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int position;

    public String getTemname() {
        return temname;
    }

    public void setTemname(String temname) {
        this.temname = temname;
    }

    public int getTemsid() {
        return temsid;
    }

    public void setTemsid(int temsid) {
        this.temsid = temsid;
    }

    /**
     * temsid, ttmsid and the other tem fields are held apart from sid and cmpsid, and nothing
     * keeps the two groups in step.
     */
    @Expose
    @SerializedName("temsid")
    private int temsid;

    public int getTtmsid() {
        return ttmsid;
    }

    public void setTtmsid(int ttmsid) {
        this.ttmsid = ttmsid;
    }

    @Expose
    @SerializedName("ttmsid")
    private int ttmsid;
    @Expose
    @SerializedName("temname")
    private String temname;
    /**
     * temempcnt and temmgrcnt are counts separate from empcnt and mgrcnt, so setting one pair does
     * not change the other.
     */
    @Expose
    @SerializedName("temempcnt")
    private int temempcnt;

    public int getTemempcnt() {
        return temempcnt;
    }

    public void setTemempcnt(int temempcnt) {
        this.temempcnt = temempcnt;
    }

    public int getTemmgrcnt() {
        return temmgrcnt;
    }

    public void setTemmgrcnt(int temmgrcnt) {
        this.temmgrcnt = temmgrcnt;
    }

    @Expose
    @SerializedName("temmgrcnt")
    private int temmgrcnt;

    /**
     * Returns the stored locaddr, which stays null when the parsed JSON had no "locaddr" key.
     */
    public String getLocaddr() {
        return locaddr;
    }

    public void setLocaddr(String locaddr) {
        this.locaddr = locaddr;
    }
}
