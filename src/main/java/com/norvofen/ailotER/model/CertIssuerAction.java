/*
 * Stores five Gson-mapped fields with plain getters and setters. Unlike the other models beside
 * it, this class does not implement Serializable and declares empsid as Integer.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CertIssuerAction {

    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("profimg")
    @Expose
    private String profimg;
    /**
     * Because this is Integer rather than int, a missing or null empsid key leaves null here, and
     * unboxing getEmpsid() into an int then throws NullPointerException.
     */
    @SerializedName("empsid")
    @Expose
    private Integer empsid;
    @SerializedName("spot")
    @Expose
    private String spot;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfimg() {
        return profimg;
    }

    public void setProfimg(String profimg) {
        this.profimg = profimg;
    }

    public Integer getEmpsid() {
        return empsid;
    }

    public void setEmpsid(Integer empsid) {
        this.empsid = empsid;
    }

    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

}
