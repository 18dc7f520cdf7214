/*
 * Stores one entry that Gson builds from JSON. Its dates and times are held as strings, its status
 * and count values as ints, and it carries a nested list under the anualaprsub key. Gson reads the
 * declared generic type of that field, so each JSON array element is deserialized as an
 * anualAprSub. The class only stores values: it parses none of the date or time strings and
 * computes nothing from starttm, endtm, diffmin or the batch fields.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable also covers the nested list, so serializing an instance writes every element of
 * anualaprsub, which succeeds only if those elements are serializable themselves.
 */
public class AnualApr implements Serializable {

    @SerializedName("sid")
    @Expose
    private int sid;

    @SerializedName("batch")
    @Expose
    private int batch;

    /**
     * batch, complete and batchdiff are independent ints, and nothing here ties complete to batch
     * or computes batchdiff from them.
     */
    @SerializedName("complete")
    @Expose
    private int complete;

    @SerializedName("batchdiff")
    @Expose
    private int batchdiff;

    /**
     * aprdt, aprwd and regdt are raw strings with no format check, so comparing or sorting entries
     * by them needs parsing by the caller.
     */
    @SerializedName("aprdt")
    @Expose
    private String aprdt;

    @SerializedName("aprwd")
    @Expose
    private String aprwd;

    @SerializedName("regdt")
    @Expose
    private String regdt;

    @SerializedName("reason")
    @Expose
    private String reason;

    @SerializedName("aprreason")
    @Expose
    private String aprreason;

    /**
     * starttm and endtm are strings, and diffmin below is stored separately rather than derived
     * from them, so editing either time leaves diffmin unchanged.
     */
    @SerializedName("starttm")
    @Expose
    private String starttm;

    @SerializedName("endtm")
    @Expose
    private String endtm;

    @SerializedName("type")
    @Expose
    private int type;

    @SerializedName("diffmin")
    @Expose
    private int diffmin;

    @SerializedName("spot")
    @Expose
    private String spot;

    @SerializedName("mbrsid")
    @Expose
    private int mbrsid;

    @SerializedName("ddctn")
    @Expose
    private int ddctn;

    /**
     * This class gives aprstatus no constants and no range, so any int the JSON carries is kept as
     * is, and a missing key reads as 0.
     */
    @SerializedName("aprstatus")
    @Expose
    private int aprstatus;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("tname")
    @Expose
    private String tname;

    @SerializedName("profimg")
    @Expose
    private String profimg;

    @SerializedName("empsid")
    @Expose
    private int empsid;

    @SerializedName("refflag")
    @Expose
    private int refflag;

    @SerializedName("enname")
    @Expose
    private String enname;

    @SerializedName("place")
    @Expose
    private String place;

    @SerializedName("aprspot")
    @Expose
    private String aprspot;

    @SerializedName("aprname")
    @Expose
    private String aprname;

    /**
     * aprweekday and aprwd map to separate keys and are stored independently of each other.
     */
    @SerializedName("aprweekday")
    @Expose
    private String aprweekday;

    /**
     * Starts as null and stays null when the JSON has no anualaprsub key or sends null, so callers
     * must check before iterating. An empty JSON array gives an empty list instead.
     */
    @SerializedName("anualaprsub")
    @Expose
    private ArrayList<anualAprSub> anualaprsub = null;

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this object.
     */
    public ArrayList<anualAprSub> getAnualaprsub() {
        return anualaprsub;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up in
     * this object too.
     */
    public void setAnualaprsub(ArrayList<anualAprSub> anualaprsub) {
        this.anualaprsub = anualaprsub;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getBatch() {
        return batch;
    }

    public void setBatch(int batch) {
        this.batch = batch;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getBatchdiff() {
        return batchdiff;
    }

    public void setBatchdiff(int batchdiff) {
        this.batchdiff = batchdiff;
    }

    public String getAprdt() {
        return aprdt;
    }

    public void setAprdt(String aprdt) {
        this.aprdt = aprdt;
    }

    public String getAprwd() {
        return aprwd;
    }

    public void setAprwd(String aprwd) {
        this.aprwd = aprwd;
    }

    public String getRegdt() {
        return regdt;
    }

    public void setRegdt(String regdt) {
        this.regdt = regdt;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAprreason() {
        return aprreason;
    }

    public void setAprreason(String aprreason) {
        this.aprreason = aprreason;
    }

    public String getStarttm() {
        return starttm;
    }

    public void setStarttm(String starttm) {
        this.starttm = starttm;
    }

    public String getEndtm() {
        return endtm;
    }

    public void setEndtm(String endtm) {
        this.endtm = endtm;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDiffmin() {
        return diffmin;
    }

    public void setDiffmin(int diffmin) {
        this.diffmin = diffmin;
    }

    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public int getMbrsid() {
        return mbrsid;
    }

    public void setMbrsid(int mbrsid) {
        this.mbrsid = mbrsid;
    }

    public int getDdctn() {
        return ddctn;
    }

    public void setDdctn(int ddctn) {
        this.ddctn = ddctn;
    }

    public int getAprstatus() {
        return aprstatus;
    }

    public void setAprstatus(int aprstatus) {
        this.aprstatus = aprstatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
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

    public int getRefflag() {
        return refflag;
    }

    public void setRefflag(int refflag) {
        this.refflag = refflag;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getAprspot() {
        return aprspot;
    }

    public void setAprspot(String aprspot) {
        this.aprspot = aprspot;
    }

    public String getAprname() {
        return aprname;
    }

    public void setAprname(String aprname) {
        this.aprname = aprname;
    }

    public String getAprweekday() {
        return aprweekday;
    }

    public void setAprweekday(String aprweekday) {
        this.aprweekday = aprweekday;
    }

}
