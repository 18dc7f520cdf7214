/*
 * Models a list-style JSON response for Gson: scalar values such as total, nextkey and aprkey sit
 * beside many ArrayList fields, each bound to its JSON key by @SerializedName. Every list field
 * starts as null and stays null when its key is absent or sent as null, so callers must null-check
 * before iterating; an empty JSON array gives an empty list instead. Getters return the stored
 * list itself and setters keep the caller's list, so a change made on either side is seen by both.
 * The keys applyapr, anualapr, anualaprlist and applyaprlist all decode into the AnualApr element
 * type, as addcmtarea and homecmtarea do into Addcmtarea.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultListData implements Serializable {
    /**
     * total is its own field; nothing here checks that it matches the size of any list below.
     */
    @SerializedName("total")
    @Expose
    private int total;
    /**
     * nextkey is kept as raw text and is null when the key is missing.
     */
    @SerializedName("nextkey")
    @Expose
    private String nextkey;
    @SerializedName("workmin")
    @Expose
    private int workmin;
    @SerializedName("wk52h")
    @Expose
    private int wk52h;

    /**
     * aprkey and its accessors sit between other fields; Gson binds by field, so where a field is
     * declared does not affect parsing.
     */
    @SerializedName("aprkey")
    @Expose
    private int aprkey;

    public void setAprkey(int aprkey) {
        this.aprkey = aprkey;
    }

    public int getAprkey() {
        return aprkey;
    }

    /**
     * The key is camel-case noticeList and must match exactly, because Gson compares keys
     * case-sensitively.
     */
    @SerializedName("noticeList")
    @Expose
    private ArrayList<Notice> noticeList = null;

    public ArrayList<Notice> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(ArrayList<Notice> noticeList) {
        this.noticeList = noticeList;
    }

    @SerializedName("warning")
    @Expose
    private ArrayList<Warning> warning = null;
    @SerializedName("empwork")
    @Expose
    private ArrayList<Empwork> empwork = null;
    @SerializedName("joincode")
    @Expose
    private ArrayList<JoinCode> joincode = null;

    @SerializedName("cmpholiday")
    @Expose
    private ArrayList<Cmpholiday> cmpholiday = null;

    @SerializedName("topteam")
    @Expose
    private ArrayList<Topteam> topteam = null;
    @SerializedName("team")
    @Expose
    private ArrayList<Team> team = null;

    @SerializedName("anual")
    @Expose
    private ArrayList<Anual> anual = null;

    /**
     * applyapr, anualapr, anualaprlist and applyaprlist share the AnualApr type but are separate
     * keys, so each JSON array lands only in its own field.
     */
    @SerializedName("applyapr")
    @Expose
    private ArrayList<AnualApr> applyapr = null;

    @SerializedName("anualapr")
    @Expose
    private ArrayList<AnualApr> anualapr = null;

    @SerializedName("anualaprlist")
    @Expose
    private ArrayList<AnualApr> anualaprlist = null;

    @SerializedName("applyaprlist")
    @Expose
    private ArrayList<AnualApr> applyaprlist = null;

    @SerializedName("commute")
    @Expose
    private ArrayList<Commute> commute = null;

    @SerializedName("cmpseal")
    @Expose
    private ArrayList<CmpSeal> cmpseal = null;

    @SerializedName("labor")
    @Expose
    private ArrayList<LaborCntrc> labor = null;

    @SerializedName("securt")
    @Expose
    private ArrayList<SecurityCntr> securt = null;

    @SerializedName("anualmgr")
    @Expose
    private ArrayList<Anualmgr> anualmgr = null;

    @SerializedName("cert")
    @Expose
    private ArrayList<CertEmply> cert = null;

    @SerializedName("addcmtarea")
    @Expose
    private ArrayList<Addcmtarea> addcmtarea = null;

    /**
     * homecmtarea and addcmtarea use the same Addcmtarea element type, yet data under each key
     * stays in its own list.
     */
    @SerializedName("homecmtarea")
    @Expose
    private ArrayList<Addcmtarea> homecmtarea = null;

    public ArrayList<Addcmtarea> getHomecmtarea() {
        return homecmtarea;
    }

    public void setHomecmtarea(ArrayList<Addcmtarea> homecmtarea) {
        this.homecmtarea = homecmtarea;
    }

    public ArrayList<Addcmtarea> getAddcmtarea() {
        return addcmtarea;
    }

    public void setAddcmtarea(ArrayList<Addcmtarea> addcmtarea) {
        this.addcmtarea = addcmtarea;
    }

    public ArrayList<CertEmply> getCert() {
        return cert;
    }

    public void setCert(ArrayList<CertEmply> cert) {
        this.cert = cert;
    }

    public ArrayList<Anualmgr> getAnualmgr() {
        return anualmgr;
    }

    public void setAnualmgr(ArrayList<Anualmgr> anualmgr) {
        this.anualmgr = anualmgr;
    }

    public ArrayList<LaborCntrc> getLabor() {
        return labor;
    }

    public void setLabor(ArrayList<LaborCntrc> labor) {
        this.labor = labor;
    }

    public ArrayList<SecurityCntr> getSecurt() {
        return securt;
    }

    public void setSecurt(ArrayList<SecurityCntr> securt) {
        this.securt = securt;
    }

    /**
     * The accessors are named getCmpSeal and setCmpSeal while the field and key are cmpseal; Gson
     * reads the field, so these method names do not affect parsing.
     */
    public ArrayList<CmpSeal> getCmpSeal() {
        return cmpseal;
    }

    public void setCmpSeal(ArrayList<CmpSeal> cmpseal) {
        this.cmpseal = cmpseal;
    }

    public ArrayList<Commute> getCommute() {
        return commute;
    }

    public void setCommute(ArrayList<Commute> commute) {
        this.commute = commute;
    }

    public ArrayList<Anual> getAnual() {
        return anual;
    }

    public void setAnual(ArrayList<Anual> anual) {
        this.anual = anual;
    }

    public ArrayList<AnualApr> getApplyapr() {
        return applyapr;
    }

    public void setApplyapr(ArrayList<AnualApr> applyapr) {
        this.applyapr = applyapr;
    }

    public ArrayList<Team> getTeam() {
        return team;
    }

    public void setTeam(ArrayList<Team> team) {
        this.team = team;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getNextkey() {
        return nextkey;
    }

    public void setNextkey(String nextkey) {
        this.nextkey = nextkey;
    }

    public int getWorkmin() {
        return workmin;
    }

    public void setWorkmin(int workmin) {
        this.workmin = workmin;
    }

    public int getWk52h() {
        return wk52h;
    }

    public void setWk52h(int wk52h) {
        this.wk52h = wk52h;
    }

    public ArrayList<Topteam> getTopteam() {
        return topteam;
    }

    public void setTopteam(ArrayList<Topteam> topteam) {
        this.topteam = topteam;
    }

    public ArrayList<Warning> getWarning() {
        return warning;
    }

    public void setWarning(ArrayList<Warning> warning) {
        this.warning = warning;
    }

    public ArrayList<Empwork> getEmpwork() {
        return empwork;
    }

    public void setEmpwork(ArrayList<Empwork> empwork) {
        this.empwork = empwork;
    }

    public ArrayList<JoinCode> getJoincode() {
        return joincode;
    }

    public void setJoincode(ArrayList<JoinCode> joincode) {
        this.joincode = joincode;
    }

    public ArrayList<Cmpholiday> getCmpholiday() {
        return cmpholiday;
    }

    public void setCmpholiday(ArrayList<Cmpholiday> cmpholiday) {
        this.cmpholiday = cmpholiday;
    }

    public ArrayList<AnualApr> getAnualapr() {
        return anualapr;
    }

    public void setAnualapr(ArrayList<AnualApr> anualapr) {
        this.anualapr = anualapr;
    }

    /**
     * anualaprlist and anualapr hold different lists even with one element type; reading the wrong
     * getter returns null or the other key's data.
     */
    public ArrayList<AnualApr> getAnualaprlist() {
        return anualaprlist;
    }

    public void setAnualaprlist(ArrayList<AnualApr> anualaprlist) {
        this.anualaprlist = anualaprlist;
    }

    public ArrayList<AnualApr> getApplyaprlist() {
        return applyaprlist;
    }

    /**
     * Like every setter here, it stores the given list reference without copying, and null is
     * accepted and kept.
     */
    public void setApplyaprlist(ArrayList<AnualApr> applyaprlist) {
        this.applyaprlist = applyaprlist;
    }
}
