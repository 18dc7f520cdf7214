/*
 * Carries one JSON object's settings as typed fields that Gson reads and writes by the key in each
 * @SerializedName, and every accessor is a plain get or set that neither checks nor converts.
 * Every field here is also marked @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation maps all of them, and a new field added without @Expose
 * would be silently skipped in that setup. A key missing from the JSON leaves its field at the
 * Java default, which is 0 for int and null for String. Implementing Serializable lets the whole
 * object travel through Java serialization, which works because every field is an int or a String.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson matches fields by name, not by position, so the way field declarations are scattered among
 * the accessors has no effect on reading or writing JSON. A new field only needs a key of its own,
 * because two fields sharing one key make Gson throw when it builds the adapter for this class.
 */
public class CmpnyLoad implements Serializable {

    /**
     * An absent or null sid key leaves the field at 0, so a caller cannot tell a zero id from a
     * missing one.
     */
    @SerializedName("sid")
    @Expose
    private int sid;

    @SerializedName("enname")
    @Expose
    private String enname;

    @SerializedName("beacon")
    @Expose
    private String beacon;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("ceo")
    @Expose
    private String ceo;

    @SerializedName("site")
    @Expose
    private String site;

    @SerializedName("logo")
    @Expose
    private String logo;

    @SerializedName("addr")
    @Expose
    private String addr;

    @SerializedName("locaddr")
    @Expose
    private String locaddr;

    /**
     * Kept as text: Gson's String adapter also accepts a JSON number under this key and stores its
     * digits, for example 37.5 becomes "37.5". Any arithmetic needs parsing by the caller, which
     * is where a null or malformed value first shows up.
     */
    @SerializedName("loclat")
    @Expose
    private String loclat;

    @SerializedName("loclong")
    @Expose
    private String loclong;

    /**
     * Gson's int reading accepts a whole number written as 30 or 30.0, or quoted as "30". A value
     * such as 30.5, or non-numeric text, throws JsonSyntaxException, and the whole object fails to
     * parse; the same holds for every int field here.
     */
    @SerializedName("locscope")
    @Expose
    private int locscope;

    @SerializedName("point")
    @Expose
    private int point;

    @SerializedName("wifimac")
    @Expose
    private String wifimac;

    @SerializedName("wifiip")
    @Expose
    private String wifiip;

    @SerializedName("wifinm")
    @Expose
    private String wifinm;

    @SerializedName("workday")
    @Expose
    private String workday;

    @SerializedName("cmtarea")
    @Expose
    private int cmtarea;

    /**
     * Stored alongside the int cmtarea under its own key, and nothing here derives one from the
     * other, so keeping them consistent is up to whoever sets them.
     */
    @SerializedName("multicmtarea")
    @Expose
    private String multicmtarea;

    @SerializedName("wk52h")
    @Expose
    private int wk52h;

    @SerializedName("holiday")
    @Expose
    private int holiday;

    /**
     * starttm and endtm are held as raw strings with no parsing, so their format is whatever the
     * JSON carried, and comparing them as text only works if that format sorts correctly.
     */
    @SerializedName("starttm")
    @Expose
    private String starttm;

    @SerializedName("endtm")
    @Expose
    private String endtm;
    @SerializedName("anualapr")
    @Expose
    private int anualapr;
    @SerializedName("cmtLt")
    @Expose
    private int cmtLt;

    /**
     * Declared ahead of its field, which Java allows inside methods; it returns the stored
     * reference, which is null if freedt was absent from the JSON.
     */
    public String getFreedt() {
        return freedt;
    }

    /**
     * Stores the argument as given, null included. With Gson's default settings, a null field is
     * left out of the written JSON rather than written as null.
     */
    public void setFreedt(String freedt) {
        this.freedt = freedt;
    }

    @SerializedName("freedt")
    @Expose
    private String freedt;

    public String getMulticmtarea() {
        return multicmtarea;
    }

    public void setMulticmtarea(String multicmtarea) {
        this.multicmtarea = multicmtarea;
    }

    public String getHidebnm() {
        return hidebnm;
    }

    public void setHidebnm(String hidebnm) {
        this.hidebnm = hidebnm;
    }

    public String getHidebn() {
        return hidebn;
    }

    public void setHidebn(String hidebn) {
        this.hidebn = hidebn;
    }

    @SerializedName("hidebnm")
    @Expose
    private String hidebnm;
    @SerializedName("hidebn")
    @Expose
    private String hidebn;

    @SerializedName("freetype")
    @Expose
    private int freetype;

    @SerializedName("applyapr")
    @Expose
    private int applyapr;

    @SerializedName("schdl")
    @Expose
    private int schdl;

    public int getFreetype() {
        return freetype;
    }

    public void setFreetype(int freetype) {
        this.freetype = freetype;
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

    @SerializedName("phone")
    @Expose
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
    /**
     * The three anualddctn values are separate int fields read from the keys anualddctn1,
     * anualddctn2 and anualddctn3; the class keeps no total or ordering among them.
     */
    public int getAnualddctn1() {
        return anualddctn1;
    }

    public void setAnualddctn1(int anualddctn1) {
        this.anualddctn1 = anualddctn1;
    }

    public int getAnualddctn3() {
        return anualddctn3;
    }

    public void setAnualddctn3(int anualddctn3) {
        this.anualddctn3 = anualddctn3;
    }

    public String getStarttm() {
        return starttm;
    }

    public void setStarttm(String starttm) {
        this.starttm = starttm;
    }

    public int getAnualddctn2() {
        return anualddctn2;
    }

    public void setAnualddctn2(int anualddctn2) {
        this.anualddctn2 = anualddctn2;
    }

    @SerializedName("anualddctn1")
    @Expose
    private int anualddctn1;
    @SerializedName("anualddctn2")
    @Expose
    private int anualddctn2;
    @SerializedName("anualddctn3")
    @Expose
    private int anualddctn3;
    /**
     * An int like the others, so a JSON value too large for int, such as 3000000000, makes parsing
     * throw rather than wrap around.
     */
    @SerializedName("brktime")
    @Expose
    private int brktime;

    public int getBrktime() {
        return brktime;
    }

    public void setBrktime(int brktime) {
        this.brktime = brktime;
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

    public int getCmtnoti() {
        return cmtnoti;
    }

    public void setCmtnoti(int cmtnoti) {
        this.cmtnoti = cmtnoti;
    }

    public int getCmtrc() {
        return cmtrc;
    }

    public void setCmtrc(int cmtrc) {
        this.cmtrc = cmtrc;
    }

    @SerializedName("cmtnoti")
    @Expose
    private int cmtnoti;
    @SerializedName("cmtrc")
    @Expose
    private int cmtrc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoclong() {
        return loclong;
    }

    public void setLoclong(String loclong) {
        this.loclong = loclong;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getCeo() {
        return ceo;
    }

    public void setCeo(String ceo) {
        this.ceo = ceo;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getAnualapr() {
        return anualapr;
    }

    public void setAnualapr(int anualapr) {
        this.anualapr = anualapr;
    }

    public String getWorkday() {
        return workday;
    }

    public void setWorkday(String workday) {
        this.workday = workday;
    }

    public int getWk52h() {
        return wk52h;
    }

    public void setWk52h(int wk52h) {
        this.wk52h = wk52h;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getHoliday() {
        return holiday;
    }

    public void setHoliday(int holiday) {
        this.holiday = holiday;
    }

    public String getLoclat() {
        return loclat;
    }

    public void setLoclat(String loclat) {
        this.loclat = loclat;
    }

    public String getWifimac() {
        return wifimac;
    }

    public void setWifimac(String wifimac) {
        this.wifimac = wifimac;
    }

    public String getWifiip() {
        return wifiip;
    }

    public void setWifiip(String wifiip) {
        this.wifiip = wifiip;
    }

    public int getLocscope() {
        return locscope;
    }

    public void setLocscope(int locscope) {
        this.locscope = locscope;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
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

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }
    @SerializedName("joincode")
    @Expose
    private String joincode;

    public String getJoincode() {
        return joincode;
    }

    public void setJoincode(String joincode) {
        this.joincode = joincode;
    }

    public String getLocaddr() {
        return locaddr;
    }

    public void setLocaddr(String locaddr) {
        this.locaddr = locaddr;
    }
    @SerializedName("empcmt")
    @Expose
    private String empcmt;
    public String getEmpcmt() {
        return empcmt;
    }

    public void setEmpcmt(String empcmt) {
        this.empcmt = empcmt;
    }
    @SerializedName("stAnual")
    @Expose
    private int stAnual;
    @SerializedName("stAnualYear")
    @Expose
    private String stAnualYear;

    public int getStAnual() {
        return stAnual;
    }

    public void setStAnual(int stAnual) {
        this.stAnual = stAnual;
    }

    public String getStAnualYear() {
        return stAnualYear;
    }

    public void setStAnualYear(String stAnualYear) {
        this.stAnualYear = stAnualYear;
    }

    public String getFicalyear() {
        return ficalyear;
    }

    public void setFicalyear(String ficalyear) {
        this.ficalyear = ficalyear;
    }

    public String getDatalimits() {
        return datalimits;
    }

    public void setDatalimits(String datalimits) {
        this.datalimits = datalimits;
    }

    @SerializedName("ficalyear")
    @Expose
    private String ficalyear;
    @SerializedName("datalimits")
    @Expose
    private String datalimits;

    public String getStNoticeYear() {
        return stNoticeYear;
    }

    public void setStNoticeYear(String stNoticeYear) {
        this.stNoticeYear = stNoticeYear;
    }

    @SerializedName("notice")
    @Expose
    private String stNoticeYear;

    /**
     * stDAnual and stAnual are bound to different keys, so a JSON object may carry either, both or
     * neither, and each defaults to 0 on its own.
     */
    @SerializedName("stDAnual")
    @Expose
    private int stDAnual;

    public int getStDAnual() {
        return stDAnual;
    }

    public void setStDAnual(int stDAnual) {
        this.stDAnual = stDAnual;
    }

    public String getDisplayAnualDate() {
        return displayAnualDate;
    }

    public void setDisplayAnualDate(String displayAnualDate) {
        this.displayAnualDate = displayAnualDate;
    }

    @SerializedName("displayAnualDate")
    @Expose
    private String displayAnualDate;
}
