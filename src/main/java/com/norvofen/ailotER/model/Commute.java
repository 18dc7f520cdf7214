/*
 * Represents one element of lists such as CmtData's commute, with Gson mapping each
 * @SerializedName key to a typed field. Most fields travel to and from JSON. isChecked, date and
 * position carry no annotations, so Gson's handling of them depends on how Gson is configured.
 * Accessors are plain stores and reads with no checks, and Serializable lets a whole entry,
 * including those unannotated fields, pass through Java serialization.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Commute implements Serializable {

    @SerializedName("sid")
    @Expose
    private int sid;

    @SerializedName("ttmsid")
    @Expose
    private int ttmsid;
    @SerializedName("temsid")
    @Expose
    private int temsid;
    /**
     * Held as an int, so a fractional JSON value such as 90.5 throws JsonSyntaxException during
     * parsing instead of being rounded.
     */
    @SerializedName("workmin")
    @Expose
    private int workmin;
    @SerializedName("dayweek")
    @Expose
    private String dayweek;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("aprtype")
    @Expose
    private int aprtype;
    @SerializedName("mbrsid")
    @Expose
    private int mbrsid;
    @SerializedName("empsid")
    @Expose
    private int empsid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("enname")
    @Expose
    private String enname;

    @SerializedName("spot")
    @Expose
    private String spot;
    @SerializedName("startdt")
    @Expose
    private String startdt;
    @SerializedName("enddt")
    @Expose
    private String enddt;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * phone and phonenum are separate keys with separate fields; Gson fills each only from its own
     * key and never copies one into the other.
     */
    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("memo")
    @Expose
    private String memo;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getStartdt() {
        return startdt;
    }

    public void setStartdt(String startdt) {
        this.startdt = startdt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAprtype() {
        return aprtype;
    }

    public void setAprtype(int aprtype) {
        this.aprtype = aprtype;
    }



    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }


    public int getAuthor() {
        return author;
    }

    public void setAuthor(int author) {
        this.author = author;
    }

    /**
     * Declared after its accessors, which Java permits; Gson binds it by the key "author"
     * regardless of where it is declared.
     */
    @SerializedName("author")
    @Expose
    private int author;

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

    public String getProfimg() {
        return profimg;
    }

    public void setProfimg(String profimg) {
        this.profimg = profimg;
    }

    @SerializedName("profimg")
    @Expose
    private String profimg;

    public int getEmpsid() {
        return empsid;
    }

    public void setEmpsid(int empsid) {
        this.empsid = empsid;
    }

    public String getEnddt() {
        return enddt;
    }

    public void setEnddt(String enddt) {
        this.enddt = enddt;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    @SerializedName("phonenum")
    @Expose
    private String phonenum;

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }
    private boolean isChecked;
    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getDayweek() {
        return dayweek;
    }

    public void setDayweek(String dayweek) {
        this.dayweek = dayweek;
    }

    public String getDtday() {
        return dtday;
    }

    public void setDtday(String dtday) {
        this.dtday = dtday;
    }

    /**
     * The blank line between the annotations and the field does not detach them; both still apply
     * to dtday.
     */
    @SerializedName("dtday")
    @Expose

    private String dtday;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * date has no annotations, so it is filled from JSON only when Gson runs without
     * excludeFieldsWithoutExposeAnnotation and the JSON has a "date" key; otherwise it stays null
     * until setDate is called.
     */
    private String date;
    private int position;
    @SerializedName("startcmtarea")
    @Expose
    private String startcmtarea;

    public String getStartcmtarea() {
        return startcmtarea;
    }

    public void setStartcmtarea(String startcmtarea) {
        this.startcmtarea = startcmtarea;
    }

    public String getEndcmtarea() {
        return endcmtarea;
    }

    public void setEndcmtarea(String endcmtarea) {
        this.endcmtarea = endcmtarea;
    }

    @SerializedName("endcmtarea")
    @Expose
    private String endcmtarea;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getTtmsid() {
        return ttmsid;
    }

    public void setTtmsid(int ttmsid) {
        this.ttmsid = ttmsid;
    }

    public int getTemsid() {
        return temsid;
    }

    public void setTemsid(int temsid) {
        this.temsid = temsid;
    }

    public int getWorkmin() {
        return workmin;
    }

    public void setWorkmin(int workmin) {
        this.workmin = workmin;
    }
}
