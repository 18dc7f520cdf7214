/*
 * Carries seven integer counts that Gson reads from a JSON object, each field bound to its
 * same-named key through @SerializedName. It implements Serializable and all of its state is
 * primitive ints, so a filled instance can go through Java object serialization. A key missing
 * from the JSON leaves its count at 0, which reads the same as a real zero.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MgrMainLoad implements Serializable {
    @SerializedName("anualaprcnt")
    @Expose
    private int anualaprcnt;
    @SerializedName("anualcnt")
    @Expose
    private int anualcnt;
    @SerializedName("empcnt")
    @Expose
    private int empcnt;
    @SerializedName("cmtoffcnt")
    @Expose
    private int cmtoffcnt;
    @SerializedName("aprtripcnt")
    @Expose
    private int aprtripcnt;
    @SerializedName("tripcnt")
    @Expose
    private int tripcnt;
    @SerializedName("apraddcnt")
    @Expose
    private int apraddcnt;

    /**
     * Getters and setters pass the ints straight through with no range check, so a negative count
     * from the JSON is kept as is.
     */
    public int getAnualaprcnt() {
        return anualaprcnt;
    }

    public void setAnualaprcnt(int anualaprcnt) {
        this.anualaprcnt = anualaprcnt;
    }

    public int getAnualcnt() {
        return anualcnt;
    }

    public void setAnualcnt(int anualcnt) {
        this.anualcnt = anualcnt;
    }

    public int getCmtoffcnt() {
        return cmtoffcnt;
    }

    public void setCmtoffcnt(int cmtoffcnt) {
        this.cmtoffcnt = cmtoffcnt;
    }

    public int getEmpcnt() {
        return empcnt;
    }

    public void setEmpcnt(int empcnt) {
        this.empcnt = empcnt;
    }

    public int getAprtripcnt() {
        return aprtripcnt;
    }

    public void setAprtripcnt(int aprtripcnt) {
        this.aprtripcnt = aprtripcnt;
    }

    public int getTripcnt() {
        return tripcnt;
    }

    public void setTripcnt(int tripcnt) {
        this.tripcnt = tripcnt;
    }

    public int getApraddcnt() {
        return apraddcnt;
    }

    public void setApraddcnt(int apraddcnt) {
        this.apraddcnt = apraddcnt;
    }
}
