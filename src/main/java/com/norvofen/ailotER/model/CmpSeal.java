/*
 * Gson model of a seal record with ids, type, shape, two flags, a name and an image value. Only
 * useflag and certflag have setters, so they are the only fields a caller can change after
 * parsing. Missing keys leave ints at 0 and strings null.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CmpSeal {

    @SerializedName("sid")
    @Expose
    private int sid;

    @SerializedName("type")
    @Expose
    private int type;

    @SerializedName("shape")
    @Expose
    private int shape;

    @SerializedName("useflag")
    @Expose
    private int useflag;

    @SerializedName("certflag")
    @Expose
    private int certflag;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("sealimg")
    @Expose
    private String sealimg;

    public int getSid() {
        return sid;
    }

    public int getType() {
        return type;
    }

    public int getShape() {
        return shape;
    }

    public int getUseflag() {
        return useflag;
    }

    public void setUseflag(int useflag) {
        this.useflag = useflag;
    }

    public int getCertflag() {
        return certflag;
    }

    public void setCertflag(int certflag) {
        this.certflag = certflag;
    }

    public String getName() {
        return name;
    }

    public String getSealimg() {
        return sealimg;
    }
}
