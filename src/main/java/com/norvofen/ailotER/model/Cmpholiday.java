/*
 * Stores one entry of four Gson-mapped fields, with holidt kept as a raw string and rptsetting as
 * a bare int. Its getters and setters pass values through unchanged.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Cmpholiday implements Serializable {

    @SerializedName("sid")
    @Expose
    private int sid;

    @SerializedName("holinm")
    @Expose
    private String holinm;

    /**
     * rptsetting has no constants or checks, and an absent key leaves 0, which cannot be told
     * apart from an explicit 0.
     */
    @SerializedName("rptsetting")
    @Expose
    private int rptsetting;

    /**
     * holidt is never parsed, so comparing entries by date needs the caller to parse it first.
     */
    @SerializedName("holidt")
    @Expose
    private String holidt;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getHolinm() {
        return holinm;
    }

    public void setHolinm(String holinm) {
        this.holinm = holinm;
    }

    public int getRptsetting() {
        return rptsetting;
    }

    public void setRptsetting(int rptsetting) {
        this.rptsetting = rptsetting;
    }

    public String getHolidt() {
        return holidt;
    }

    public void setHolidt(String holidt) {
        this.holidt = holidt;
    }

}
