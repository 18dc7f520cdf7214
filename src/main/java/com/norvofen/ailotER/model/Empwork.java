/*
 * Holds one work record whose workmin, num, startdt and enddt fields Gson maps from their JSON
 * keys; the accessors store and return values unchanged.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Empwork implements Serializable {

    public int getWorkmin() {
        return workmin;
    }

    public void setWorkmin(int workmin) {
        this.workmin = workmin;
    }

    @SerializedName("workmin")
    @Expose
    private int workmin;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * num is a String, so a JSON number under this key is stored as its text; for example, 7
     * becomes "7".
     */
    @SerializedName("num")
    @Expose
    private String num;

    public String getStartdt() {
        return startdt;
    }

    public void setStartdt(String startdt) {
        this.startdt = startdt;
    }

    @SerializedName("startdt")
    @Expose
    private String startdt;

    public String getEnddt() {
        return enddt;
    }

    public void setEnddt(String enddt) {
        this.enddt = enddt;
    }

    @SerializedName("enddt")
    @Expose
    private String enddt;

}
