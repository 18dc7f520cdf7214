/*
 * Carries four int values, workyear, workmonth, workday and unused, that Gson reads from matching
 * JSON keys; each is 0 when its key is absent.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmplyAction implements Serializable {

    @SerializedName("workyear")
    @Expose
    private int workyear;
    @SerializedName("workmonth")
    @Expose
    private int workmonth;
    /**
     * An int here, unlike CmpnyLoad's String workday, so non-numeric text such as "abc" under this
     * key makes parsing throw.
     */
    @SerializedName("workday")
    @Expose
    private int workday;
    @SerializedName("unused")
    @Expose
    private int unused;

    public int getWorkday() {
        return workday;
    }

    public void setWorkday(int workday) {
        this.workday = workday;
    }

    public int getWorkyear() {
        return workyear;
    }

    public void setWorkyear(int workyear) {
        this.workyear = workyear;
    }

    public int getUnused() {
        return unused;
    }

    public void setUnused(int unused) {
        this.unused = unused;
    }

    public int getWorkmonth() {
        return workmonth;
    }

    public void setWorkmonth(int workmonth) {
        this.workmonth = workmonth;
    }

}
