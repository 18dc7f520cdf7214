/*
 * Holds one record that Gson maps from JSON, linking each key to the field of the same name
 * through @SerializedName. Every field has a plain getter and setter. Five slots share one layout:
 * ref1, ref2, apr1, apr2 and apr3 each have an int value, a spot string, an empsid int and a name
 * string. Beside these sit sid, remainmin and clearday. Nothing in the class checks or links these
 * values; it only carries them.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets a whole record travel as one object through Java serialization; every field is
 * an int or a String, which serialize directly.
 */
public class SignLine implements Serializable{
    @Expose
    @SerializedName("ref1")
    private int ref1;
    @Expose
    @SerializedName("ref2")
    private int ref2;
    @Expose
    @SerializedName("apr1")
    private int apr1;
    @Expose
    @SerializedName("apr2")
    private int apr2;
    @Expose
    @SerializedName("apr3")
    private int apr3;
    /**
     * Spot strings are stored exactly as given or parsed; any parsing of their contents is left to
     * callers.
     */
    @Expose
    @SerializedName("ref1spot")
    private String ref1spot;
    @Expose
    @SerializedName("apr1spot")
    private String apr1spot;
    @Expose
    @SerializedName("apr2spot")
    private String apr2spot;
    @Expose
    @SerializedName("apr3spot")
    private String apr3spot;
    @Expose
    @SerializedName("ref2spot")
    private String ref2spot;
    /**
     * The five empsid ints are separate from the ref and apr ints of the same slot, and the
     * setters store whatever is passed without checks.
     */
    @Expose
    @SerializedName("ref1empsid")
    private int ref1empsid;
    @Expose
    @SerializedName("ref2empsid")
    private int ref2empsid;
    @Expose
    @SerializedName("apr1empsid")
    private int apr1empsid;
    @Expose
    @SerializedName("apr2empsid")
    private int apr2empsid;
    @Expose
    @SerializedName("apr3empsid")
    private int apr3empsid;
    /**
     * An int whose key is missing from the JSON stays 0 and a String stays null, so a 0 here
     * cannot be told apart from an absent key.
     */
    @Expose
    @SerializedName("remainmin")
    private int remainmin;
    @Expose
    @SerializedName("ref1name")
    private String ref1name;
    @Expose
    @SerializedName("ref2name")
    private String ref2name;
    @Expose
    @SerializedName("apr1name")
    private String apr1name;
    @Expose
    @SerializedName("clearday")
    private int clearday;
    public int getClearday() {
        return clearday;
    }

    public void setClearday(int clearday) {
        this.clearday = clearday;
    }


    public String getRef2spot() {
        return ref2spot;
    }

    public void setRef2spot(String ref2spot) {
        this.ref2spot = ref2spot;
    }

    public String getApr1name() {
        return apr1name;
    }

    public void setApr1name(String apr1name) {
        this.apr1name = apr1name;
    }

    public String getRef1name() {
        return ref1name;
    }

    public void setRef1name(String ref1name) {
        this.ref1name = ref1name;
    }

    /**
     * Declared between methods, as apr3name and apr2name are further down. Field order has no
     * effect on Gson, which matches by key name.
     */
    @Expose
    @SerializedName("sid")
    private int sid;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getApr3empsid() {
        return apr3empsid;
    }

    public void setApr3empsid(int apr3empsid) {
        this.apr3empsid = apr3empsid;
    }

    /**
     * The apr3 name and spot accessors are interleaved, but each one reads or writes only its own
     * field.
     */
    public String getApr3name() {
        return apr3name;
    }

    public void setApr3spot(String apr3spot) {
        this.apr3spot = apr3spot;
    }

    public String getApr3spot() {
        return apr3spot;
    }

    public void setApr3name(String apr3name) {
        this.apr3name = apr3name;
    }

    @Expose
    @SerializedName("apr3name")
    private String apr3name;

    public int getApr1() {
        return apr1;
    }

    public void setApr1(int apr1) {
        this.apr1 = apr1;
    }

    public int getRef1empsid() {
        return ref1empsid;
    }

    public void setRef1empsid(int ref1empsid) {
        this.ref1empsid = ref1empsid;
    }

    public int getApr2() {
        return apr2;
    }

    public void setApr2(int apr2) {
        this.apr2 = apr2;
    }

    public String getRef2name() {
        return ref2name;
    }

    public void setRef2name(String ref2name) {
        this.ref2name = ref2name;
    }

    public String getRef1spot() {
        return ref1spot;
    }

    public void setRef1spot(String ref1spot) {
        this.ref1spot = ref1spot;
    }

    public int getApr3() {
        return apr3;
    }

    public void setApr3(int apr3) {
        this.apr3 = apr3;
    }

    public int getRef2() {
        return ref2;
    }

    public void setRef2(int ref2) {
        this.ref2 = ref2;
    }

    public int getRef1() {
        return ref1;
    }

    public void setRef1(int ref1) {
        this.ref1 = ref1;
    }

    public int getRemainmin() {
        return remainmin;
    }

    public void setRemainmin(int remainmin) {
        this.remainmin = remainmin;
    }

    public String getApr1spot() {
        return apr1spot;
    }

    public void setApr1spot(String apr1spot) {
        this.apr1spot = apr1spot;
    }

    public int getApr2empsid() {
        return apr2empsid;
    }

    public void setApr2empsid(int apr2empsid) {
        this.apr2empsid = apr2empsid;
    }

    public String getApr2spot() {
        return apr2spot;
    }

    public void setApr2spot(String apr2spot) {
        this.apr2spot = apr2spot;
    }

    public int getRef2empsid() {
        return ref2empsid;
    }

    public void setRef2empsid(int ref2empsid) {
        this.ref2empsid = ref2empsid;
    }

    public int getApr1empsid() {
        return apr1empsid;
    }

    public void setApr1empsid(int apr1empsid) {
        this.apr1empsid = apr1empsid;
    }

    public String getApr2name() {
        return apr2name;
    }

    public void setApr2name(String apr2name) {
        this.apr2name = apr2name;
    }
    /**
     * Key "apr2name" backs getApr2name and setApr2name above; the annotations work the same
     * wherever the field is declared.
     */
    @Expose
    @SerializedName("apr2name")
    private String apr2name;
}
