/*
 * Wraps a list response: Gson fills the counts, joincode, nextkey and the emply list from their
 * keys. Because the class extends Emply, Gson also fills the inherited Emply fields from top-level
 * keys of the same object. nextkey is kept as the raw string, with no interpretation here.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson reads the superclass fields too, so adding a field here with a key already used in Emply,
 * such as "sid", makes Gson throw when it builds the adapter.
 */
public class EmpListData extends Emply implements Serializable {

    @SerializedName("anualcnt")
    @Expose
    private int anualcnt;
    @SerializedName("empcnt")
    @Expose
    private int empcnt;
    @SerializedName("applycnt")
    @Expose
    private int applycnt;
    @SerializedName("joincode")
    @Expose
    private String joincode;
    @SerializedName("emply")
    @Expose
    private ArrayList<Emply> emply = null;
    @SerializedName("nextkey")
    @Expose
    private String nextkey;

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

    public String getJoincode() {
        return joincode;
    }

    public void setJoincode(String joincode) {
        this.joincode = joincode;
    }

    public ArrayList<Emply> getEmply() {
        return emply;
    }

    public void setEmply(ArrayList<Emply> emply) {
        this.emply = emply;
    }

    public String getNextkey() {
        return nextkey;
    }

    public void setNextkey(String nextkey) {
        this.nextkey = nextkey;
    }

}
