/*
 * Maps one JSON object onto nine fields through Gson, each keyed by its @SerializedName, with
 * plain getters and setters and no logic or validation. workmin and maxworkmin are independent
 * ints: nothing here compares them or keeps one within the other. Implementing Serializable lets
 * instances go through Java serialization.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Warning implements Serializable {

    /**
     * An absent key leaves this and the other int fields at 0, while the String fields stay null.
     */
    @SerializedName("workmin")
    @Expose
    private int workmin;
    @SerializedName("empsid")
    @Expose
    private int empsid;
    @SerializedName("mbrsid")
    @Expose
    private int mbrsid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("tname")
    @Expose
    private String tname;
    @SerializedName("maxworkmin")
    @Expose
    private int maxworkmin;
    /**
     * profimg is only the string received, and nothing in this class fetches or checks what it
     * refers to.
     */
    @SerializedName("profimg")
    @Expose
    private String profimg;
    /**
     * name and enname are set separately, so either can be null while the other is filled.
     */
    @SerializedName("enname")
    @Expose
    private String enname;
    @SerializedName("spot")
    @Expose
    private String spot;

    public int getWorkmin() {
        return workmin;
    }

    public void setWorkmin(int workmin) {
        this.workmin = workmin;
    }

    public int getMbrsid() {
        return mbrsid;
    }

    public void setMbrsid(int mbrsid) {
        this.mbrsid = mbrsid;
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

    public int getMaxworkmin() {
        return maxworkmin;
    }

    public void setMaxworkmin(int maxworkmin) {
        this.maxworkmin = maxworkmin;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }
}
