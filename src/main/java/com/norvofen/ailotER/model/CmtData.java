/*
 * Holds one JSON response of counts and minutes plus a list of Commute entries, which Gson reads
 * and writes through the key in each @SerializedName. Accessors store and return values unchanged,
 * and int keys missing from the JSON read as 0. Java serialization of the nested list works
 * because Commute also implements Serializable.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CmtData implements Serializable {

    @SerializedName("addmin")
    @Expose
    private int addmin;
    @SerializedName("remainmin")
    @Expose
    private int remainmin;
    @SerializedName("anualcnt")
    @Expose
    private int anualcnt;

    public int getAddmin() {
        return addmin;
    }

    public void setAddmin(int addmin) {
        this.addmin = addmin;
    }

    public int getRemainmin() {
        return remainmin;
    }

    public void setRemainmin(int remainmin) {
        this.remainmin = remainmin;
    }

    public int getCalFicalmin() {
        return calFicalmin;
    }

    public void setCalFicalmin(int calFicalmin) {
        this.calFicalmin = calFicalmin;
    }

    @SerializedName("calFicalmin")
    @Expose
    private int calFicalmin;

    @SerializedName("empcnt")
    @Expose
    private int empcnt;

    @SerializedName("applycnt")
    @Expose
    private int applycnt;
    /**
     * Starts as null and stays null when the JSON has no commute key, so callers must check before
     * iterating; an empty JSON array gives an empty list instead.
     */
    @SerializedName("commute")
    @Expose
    private ArrayList<Commute> commute = null;

    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @SerializedName("joindt")
    @Expose
    private String joindt;

    @SerializedName("joincode")
    @Expose
    private String joincode;

    public int getAnualcnt() {
        return anualcnt;
    }

    public void setAnualcnt(int anualcnt) {
        this.anualcnt = anualcnt;
    }

    public int getEmpcnt() {
        return empcnt;
    }

    public void setEmpcnt(int empcnt) {
        this.empcnt = empcnt;
    }

    public int getApplycnt() {
        return applycnt;
    }

    public void setApplycnt(int applycnt) {
        this.applycnt = applycnt;
    }

    /**
     * Returns the held list itself, so adding or removing entries through it changes this object's
     * contents.
     */
    public ArrayList<Commute> getCommute() {
        return commute;
    }

    public void setCommute(ArrayList<Commute> commute) {
        this.commute = commute;
    }

    public String getJoindt() {
        return joindt;
    }

    public void setJoindt(String joindt) {
        this.joindt = joindt;
    }

    public String getJoincode() {
        return joincode;
    }

    public void setJoincode(String joincode) {
        this.joincode = joincode;
    }
    @SerializedName("usemin")
    @Expose
    private int usemin;

    public int getUsemin() {
        return usemin;
    }

    public void setUsemin(int usemin) {
        this.usemin = usemin;
    }
}
