/*
 * Stores one record of seventeen fields that Gson fills from JSON, or writes back to JSON, under
 * the key named in each @SerializedName, with plain getters and setters for code that reads or
 * edits the record afterwards. Gson writes the fields by reflection, not through the setters, so
 * logic added to a setter does not run while parsing. The class keeps Java's implicit no-argument
 * constructor, so an int field whose key is absent stays 0 and a String field stays null.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance pass through Java object serialization, and it
 * works because every field is a String or an int.
 */
public class Addcmtarea implements Serializable {

    @SerializedName("profimg")
    @Expose
    private String profimg;

    @SerializedName("empsid")
    @Expose
    private int empsid;

    @SerializedName("author")
    @Expose
    private int author;

    @SerializedName("spot")
    @Expose
    private String spot;

    @SerializedName("mbrsid")
    @Expose
    private int mbrsid;

    @SerializedName("locscope")
    @Expose
    private int locscope;

    /**
     * wifiip, wifimac and wifinm are kept as raw strings, and nothing in this class checks or
     * normalizes their format.
     */
    @SerializedName("wifiip")
    @Expose
    private String wifiip;

    /**
     * loclat and loclong are Strings, not numbers, so any arithmetic on them needs the caller to
     * parse them first, and an absent key gives null rather than 0.
     */
    @SerializedName("loclat")
    @Expose
    private String loclat;

    @SerializedName("sid")
    @Expose
    private int sid;

    @SerializedName("status")
    @Expose
    private int status;

    @SerializedName("wifimac")
    @Expose
    private String wifimac;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("cmtarea")
    @Expose
    private int cmtarea;

    @SerializedName("loclong")
    @Expose
    private String loclong;

    @SerializedName("beacon")
    @Expose
    private String beacon;

    @SerializedName("wifinm")
    @Expose
    private String wifinm;

    @SerializedName("locaddr")
    @Expose
    private String locaddr;

    /**
     * Getters return the stored value with no defaulting, so a String getter can return null when
     * the JSON lacked that key.
     */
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

    public int getAuthor() {
        return author;
    }

    public void setAuthor(int author) {
        this.author = author;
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

    public int getLocscope() {
        return locscope;
    }

    public void setLocscope(int locscope) {
        this.locscope = locscope;
    }

    public String getWifiip() {
        return wifiip;
    }

    public void setWifiip(String wifiip) {
        this.wifiip = wifiip;
    }

    public String getLoclat() {
        return loclat;
    }

    public void setLoclat(String loclat) {
        this.loclat = loclat;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    /**
     * Like the other int getters, this returns 0 both when the JSON sent 0 and when it sent no
     * cmtarea key, so the two cases cannot be told apart here.
     */
    public int getCmtarea() {
        return cmtarea;
    }

    public void setCmtarea(int cmtarea) {
        this.cmtarea = cmtarea;
    }

    public String getLoclong() {
        return loclong;
    }

    public void setLoclong(String loclong) {
        this.loclong = loclong;
    }

    public String getBeacon() {
        return beacon;
    }

    public void setBeacon(String beacon) {
        this.beacon = beacon;
    }

    public String getWifinm() {
        return wifinm;
    }

    public void setWifinm(String wifinm) {
        this.wifinm = wifinm;
    }

    public String getLocaddr() {
        return locaddr;
    }

    public void setLocaddr(String locaddr) {
        this.locaddr = locaddr;
    }

}
