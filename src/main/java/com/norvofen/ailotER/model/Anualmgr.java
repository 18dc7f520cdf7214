/*
 * Gson model that maps sid, type, setmin, memo and regdt to private fields of the same names.
 * There are no setters, so values come only from parsing; a missing key leaves an int at 0 and a
 * String null.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Anualmgr {

    @SerializedName("sid")
    @Expose
    private int sid;

    @SerializedName("type")
    @Expose
    private int type;

    @SerializedName("setmin")
    @Expose
    private int setmin;

    @SerializedName("memo")
    @Expose
    private String memo;

    @SerializedName("regdt")
    @Expose
    private String regdt;

    public int getSid() {
        return sid;
    }

    public int getType() {
        return type;
    }

    public int getSetmin() {
        return setmin;
    }

    public String getMemo() {
        return memo;
    }

    public String getRegdt() {
        return regdt;
    }
}
