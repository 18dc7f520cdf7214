/*
 * Holds one JSON entry of five fields that Gson reads and writes under their @SerializedName keys,
 * with accessors that only get or replace each value.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class anualAprSub implements Serializable {

    @SerializedName("subsid")
    @Expose
    private int subsid;
    @SerializedName("subtype")
    @Expose
    private int subtype;
    /**
     * subaprdt and subwd stay raw strings, and are null if their keys are missing.
     */
    @SerializedName("subaprdt")
    @Expose
    private String subaprdt;
    @SerializedName("subwd")
    @Expose
    private String subwd;
    @SerializedName("subddctn")
    @Expose
    private int subddctn;

    public int getSubsid() {
        return subsid;
    }

    public void setSubsid(int subsid) {
        this.subsid = subsid;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public String getSubaprdt() {
        return subaprdt;
    }

    public void setSubaprdt(String subaprdt) {
        this.subaprdt = subaprdt;
    }

    public String getSubwd() {
        return subwd;
    }

    public void setSubwd(String subwd) {
        this.subwd = subwd;
    }

    public int getSubddctn() {
        return subddctn;
    }

    public void setSubddctn(int subddctn) {
        this.subddctn = subddctn;
    }
}
