/*
 * Holds the fields of a single JSON response object as Gson reads it: an int result alongside
 * other ints and strings, each mapped to its JSON key through @SerializedName. There is no logic,
 * so callers read the values through getters after parsing. Keys missing from the response leave
 * ints at 0 and Strings at null. Unlike MgrMainLoad and ResultListData, it does not implement
 * Serializable.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultData {
    @SerializedName("empsid")
    @Expose
    private int empsid;

    /**
     * A missing result key reads as 0, the same as a sent 0, so code that checks it cannot tell
     * the two apart.
     */
    @SerializedName("result")
    @Expose
    private int result;

    @SerializedName("emplycnt")
    @Expose
    private int emplycnt;

    @SerializedName("careercnt")
    @Expose
    private int careercnt;

    @SerializedName("hidebnm")
    @Expose
    private String hidebnm;

    @SerializedName("hidebn")
    @Expose
    private String hidebn;

    @SerializedName("empcmt")
    @Expose
    private String empcmt;

    @SerializedName("pdffile")
    @Expose
    private String pdffile;

    /**
     * ficalyear is kept as raw JSON text and is neither parsed nor checked here.
     */
    @SerializedName("ficalyear")
    @Expose
    private String ficalyear;

    /**
     * Gson matches keys case-sensitively, so this field is filled only by exactly displayAnualDate
     * in the JSON; calFicalmin below works the same way.
     */
    @SerializedName("displayAnualDate")
    @Expose
    private String displayAnualDate;

    @SerializedName("datalimits")
    @Expose
    private String datalimits;

    /**
     * The Java name noticelimits differs from the JSON key notice. Gson goes by the annotation, so
     * renaming the field keeps parsing intact, but changing the annotation changes which key is
     * read.
     */
    @SerializedName("notice")
    @Expose
    private String noticelimits;

    @SerializedName("addmin")
    @Expose
    private int addmin;

    @SerializedName("joindt")
    @Expose
    private String joindt;

    /**
     * addmin, remainmin and usemin are independent ints; nothing here ties remainmin to the other
     * two, so any arithmetic relation between them comes only from the sender.
     */
    @SerializedName("remainmin")
    @Expose
    private int remainmin;

    @SerializedName("usemin")
    @Expose
    private int usemin;

    @SerializedName("calFicalmin")
    @Expose
    private int calFicalmin;

    /**
     * multicmtarea is a single String, not a list like addcmtarea in ResultListData. Gson fills it
     * from a JSON string, number or boolean, and an array or object under this key makes parsing
     * fail.
     */
    @SerializedName("multicmtarea")
    @Expose
    private String multicmtarea;

    public String getMulticmtarea() {
        return multicmtarea;
    }

    public void setMulticmtarea(String multicmtarea) {
        this.multicmtarea = multicmtarea;
    }

    /**
     * Each getter returns its field directly and each setter stores its argument without checks.
     */
    public int getEmpsid() {
        return empsid;
    }

    public void setEmpsid(int empsid) {
        this.empsid = empsid;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getEmplycnt() {
        return emplycnt;
    }

    public void setEmplycnt(int emplycnt) {
        this.emplycnt = emplycnt;
    }

    public int getCareercnt() {
        return careercnt;
    }

    public void setCareercnt(int careercnt) {
        this.careercnt = careercnt;
    }

    public String getHidebnm() {
        return hidebnm;
    }

    public void setHidebnm(String hidebnm) {
        this.hidebnm = hidebnm;
    }

    public String getHidebn() {
        return hidebn;
    }

    public void setHidebn(String hidebn) {
        this.hidebn = hidebn;
    }

    public String getEmpcmt() {
        return empcmt;
    }

    public void setEmpcmt(String empcmt) {
        this.empcmt = empcmt;
    }

    public String getPdffile() {
        return pdffile;
    }

    public void setPdffile(String pdffile) {
        this.pdffile = pdffile;
    }

    public String getFicalyear() {
        return ficalyear;
    }

    public void setFicalyear(String ficalyear) {
        this.ficalyear = ficalyear;
    }

    public String getDisplayAnualDate() {
        return displayAnualDate;
    }

    public void setDisplayAnualDate(String displayAnualDate) {
        this.displayAnualDate = displayAnualDate;
    }

    public String getDatalimits() {
        return datalimits;
    }

    public void setDatalimits(String datalimits) {
        this.datalimits = datalimits;
    }

    public String getNoticelimits() {
        return noticelimits;
    }

    public void setNoticelimits(String noticelimits) {
        this.noticelimits = noticelimits;
    }

    public int getAddmin() {
        return addmin;
    }

    public void setAddmin(int addmin) {
        this.addmin = addmin;
    }

    public String getJoindt() {
        return joindt;
    }

    public void setJoindt(String joindt) {
        this.joindt = joindt;
    }

    public int getRemainmin() {
        return remainmin;
    }

    public void setRemainmin(int remainmin) {
        this.remainmin = remainmin;
    }

    public int getUsemin() {
        return usemin;
    }

    public void setUsemin(int usemin) {
        this.usemin = usemin;
    }

    public int getCalFicalmin() {
        return calFicalmin;
    }

    public void setCalFicalmin(int calFicalmin) {
        this.calFicalmin = calFicalmin;
    }
}
