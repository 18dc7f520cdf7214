/*
 * Carries one JSON row with a dayweek int, four time strings and a workmin int, mapped field by
 * field through Gson annotations and exposed through plain accessors. The strings are never parsed
 * here. workmin is read from the JSON rather than derived from them.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkdayList implements Serializable {

    @SerializedName("wdysid")
    @Expose
    private int wdysid;
    /**
     * dayweek is accepted as any int, with no range check.
     */
    @SerializedName("dayweek")
    @Expose
    private int dayweek;
    @SerializedName("starttm")
    @Expose
    private String starttm;
    @SerializedName("endtm")
    @Expose
    private String endtm;
    @SerializedName("brkstarttm")
    @Expose
    private String brkstarttm;
    @SerializedName("brkendtm")
    @Expose
    private String brkendtm;
    /**
     * Changing starttm, endtm or the break times through their setters does not update workmin.
     * The values stay consistent only if the caller sets both.
     */
    @SerializedName("workmin")
    @Expose
    private int workmin;

    public int getWdysid() {
        return wdysid;
    }

    public void setWdysid(int wdysid) {
        this.wdysid = wdysid;
    }

    public int getDayweek() {
        return dayweek;
    }

    public void setDayweek(int dayweek) {
        this.dayweek = dayweek;
    }

    public String getStarttm() {
        return starttm;
    }

    public void setStarttm(String starttm) {
        this.starttm = starttm;
    }

    public String getEndtm() {
        return endtm;
    }

    public void setEndtm(String endtm) {
        this.endtm = endtm;
    }

    public String getBrkstarttm() {
        return brkstarttm;
    }

    public void setBrkstarttm(String brkstarttm) {
        this.brkstarttm = brkstarttm;
    }

    public String getBrkendtm() {
        return brkendtm;
    }

    public void setBrkendtm(String brkendtm) {
        this.brkendtm = brkendtm;
    }

    public int getWorkmin() {
        return workmin;
    }

    public void setWorkmin(int workmin) {
        this.workmin = workmin;
    }
}
