/*
 * Models one entry of a list such as EmpListData's emply. Gson maps each annotated field to its
 * JSON key, and the plain accessors store and return values unchanged. EmpListData extends this
 * class, so every field here is also read from the top level of that response. isChecked and
 * position have no annotations, so how they are handled with JSON depends on the Gson
 * configuration.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Emply implements Serializable {

    @SerializedName("sid")
    @Expose
    private int sid;

    @SerializedName("author")
    @Expose
    private int author;

    @SerializedName("notrc")
    @Expose
    private int notrc;
    @SerializedName("mbrsid")
    @Expose
    private int mbrsid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("ttmname")
    @Expose
    private String ttmname;
    @SerializedName("temname")
    @Expose
    private String temname;
    @SerializedName("tname")
    @Expose
    private String tname;
    @SerializedName("profimg")
    @Expose
    private String profimg;
    @SerializedName("enname")
    @Expose
    private String enname;
    @SerializedName("spot")
    @Expose
    private String spot;
    /**
     * status and leave are plain ints taken from their keys; 0 is both a possible value and the
     * default when the key is missing.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("leave")
    @Expose
    private int leave;
    /**
     * regdt stays the raw JSON string; no date parsing happens here.
     */
    @SerializedName("regdt")
    @Expose
    private String regdt;

    public int getAuthor() {
        return author;
    }

    public void setAuthor(int author) {
        this.author = author;
    }

    public int getNotrc() {
        return notrc;
    }

    public void setNotrc(int notrc) {
        this.notrc = notrc;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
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

    public String getTtmname() {
        return ttmname;
    }

    public void setTtmname(String ttmname) {
        this.ttmname = ttmname;
    }

    public String getTemname() {
        return temname;
    }

    public void setTemname(String temname) {
        this.temname = temname;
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


    /**
     * Unannotated: a Gson built with excludeFieldsWithoutExposeAnnotation never reads or writes
     * this field, so it is false after parsing, while default Gson maps it under "isChecked". Java
     * serialization keeps it because it is not transient.
     */
    private boolean isChecked;
    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    /**
     * Handled the same way as isChecked, and it is 0 when Gson skips it or the key is absent.
     */
    private int position;
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLeave() {
        return leave;
    }

    public void setLeave(int leave) {
        this.leave = leave;
    }

    public String getRegdt() {
        return regdt;
    }

    public void setRegdt(String regdt) {
        this.regdt = regdt;
    }
}
