/*
 * Pairs an int type with a name string, plus optseq and odysid numbers that are filled only from
 * JSON or through their setters. An instance built through the constructor has only opttype and
 * optname set, and optseq and odysid stay 0.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OptList implements Serializable {
    @SerializedName("optseq")
    @Expose
    private int optseq;
    @SerializedName("opttype")
    @Expose
    private int opttype;
    @SerializedName("odysid")
    @Expose
    private int odysid;
    @SerializedName("optname")
    @Expose
    private String optname;

    public String getOptname() {
        return optname;
    }

    public void setOptname(String optname) {
        this.optname = optname;
    }

    public int getOptseq() {
        return optseq;
    }

    public void setOptseq(int optseq) {
        this.optseq = optseq;
    }

    public int getOpttype() {
        return opttype;
    }

    public void setOpttype(int opttype) {
        this.opttype = opttype;
    }

    public int getOdysid() {
        return odysid;
    }

    public void setOdysid(int odysid) {
        this.odysid = odysid;
    }

    /**
     * There is no no-argument constructor, so when Gson deserializes this class it creates
     * instances without running this one and then sets each field from the JSON.
     */
    public OptList(int opttype, String optname) {
        this.opttype = opttype;
        this.optname = optname;
    }
}
