/*
 * Stores one record that Gson maps from JSON. It holds several int sid fields, a join date and a
 * join year, name and team strings, and a group of int minute counts (usemin, stdmin, ficalmin,
 * addmin, prevyearmin). No method combines or checks those values. Any total or remaining figure
 * comes either ready-made from the JSON in remain or from the caller's own arithmetic. Gson sets
 * the fields by reflection, so an int whose key is missing stays 0 and a String stays null.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable works for the whole instance because every field is a String or an int.
 */
public class Anual implements Serializable {

    @SerializedName("sid")
    @Expose
    private int sid;

    @SerializedName("mbrsid")
    @Expose
    private int mbrsid;

    /**
     * clearday and remain are received as plain ints, and this class never derives remain from the
     * minute fields below, so setting one does not update the others.
     */
    @SerializedName("clearday")
    @Expose
    private int clearday;

    @SerializedName("remain")
    @Expose
    private int remain;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * joindt is text and joinyear is a separate int, and nothing here keeps the two consistent, so
     * setting one leaves the other unchanged.
     */
    @SerializedName("joindt")
    @Expose
    private String joindt;

    @SerializedName("joinyear")
    @Expose
    private int joinyear;

    @SerializedName("tname")
    @Expose
    private String tname;

    @SerializedName("ttmname")
    @Expose
    private String ttmname;

    @SerializedName("temname")
    @Expose
    private String temname;

    @SerializedName("profimg")
    @Expose
    private String profimg;

    @SerializedName("empsid")
    @Expose
    private int empsid;

    @SerializedName("enname")
    @Expose
    private String enname;

    @SerializedName("spot")
    @Expose
    private String spot;

    @SerializedName("cmpsid")
    @Expose
    private int cmpsid;

    /**
     * phone and phonenum, further down, map to two distinct JSON keys and are stored
     * independently, and neither getter falls back to the other when its own value is null.
     */
    @SerializedName("phone")
    @Expose
    private String phone;

    /**
     * usemin, stdmin, ficalmin, addmin and prevyearmin are separate ints with no derived relation
     * in this class. For example, stdmin 4800 and addmin 480 stay exactly those values, and any
     * sum such as 5280 is the caller's to compute and to keep within int range.
     */
    @SerializedName("usemin")
    @Expose
    private int usemin;

    @SerializedName("stdmin")
    @Expose
    private int stdmin;

    @SerializedName("ficalmin")
    @Expose
    private int ficalmin;

    @SerializedName("temsid")
    @Expose
    private int temsid;

    @SerializedName("addmin")
    @Expose
    private int addmin;

    @SerializedName("prevyearmin")
    @Expose
    private int prevyearmin;

    @SerializedName("ttmsid")
    @Expose
    private int ttmsid;

    @SerializedName("phonenum")
    @Expose
    private String phonenum;

    /**
     * memo is free text passed through untouched and is null when the key is absent.
     */
    @SerializedName("memo")
    @Expose
    private String memo;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getMbrsid() {
        return mbrsid;
    }

    public void setMbrsid(int mbrsid) {
        this.mbrsid = mbrsid;
    }

    public int getClearday() {
        return clearday;
    }

    public void setClearday(int clearday) {
        this.clearday = clearday;
    }

    /**
     * Returns only the stored value, which can be 0 either because the JSON sent 0 or because the
     * remain key was missing.
     */
    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJoindt() {
        return joindt;
    }

    public void setJoindt(String joindt) {
        this.joindt = joindt;
    }

    public int getJoinyear() {
        return joinyear;
    }

    public void setJoinyear(int joinyear) {
        this.joinyear = joinyear;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getTtmname() {
        return ttmname;
    }

    public void setTtmname(String ttmname) {
        this.ttmname = ttmname;
    }

    public String getTemname() {
        return temname;
    }

    public void setTemname(String temname) {
        this.temname = temname;
    }

    public String getProfimg() {
        return profimg;
    }

    public void setProfimg(String profimg) {
        this.profimg = profimg;
    }

    public int getEmpsid() {
        return empsid;
    }

    public void setEmpsid(int empsid) {
        this.empsid = empsid;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public int getCmpsid() {
        return cmpsid;
    }

    public void setCmpsid(int cmpsid) {
        this.cmpsid = cmpsid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getUsemin() {
        return usemin;
    }

    public void setUsemin(int usemin) {
        this.usemin = usemin;
    }

    public int getStdmin() {
        return stdmin;
    }

    public void setStdmin(int stdmin) {
        this.stdmin = stdmin;
    }

    public int getFicalmin() {
        return ficalmin;
    }

    public void setFicalmin(int ficalmin) {
        this.ficalmin = ficalmin;
    }

    public int getTemsid() {
        return temsid;
    }

    public void setTemsid(int temsid) {
        this.temsid = temsid;
    }

    public int getAddmin() {
        return addmin;
    }

    public void setAddmin(int addmin) {
        this.addmin = addmin;
    }

    /**
     * prevyearmin is not combined with any other minute field here, so a caller that wants a
     * carried-over total must add it explicitly.
     */
    public int getPrevyearmin() {
        return prevyearmin;
    }

    public void setPrevyearmin(int prevyearmin) {
        this.prevyearmin = prevyearmin;
    }

    public int getTtmsid() {
        return ttmsid;
    }

    public void setTtmsid(int ttmsid) {
        this.ttmsid = ttmsid;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

}
