/*
 * Holds one member record as Gson maps it from JSON. Each private field is bound to the JSON key
 * in its @SerializedName, which here matches the field name exactly, and @Expose keeps the field
 * when Gson is built to skip unexposed fields. There is no constructor and no logic, so Gson
 * writes the fields directly and other code reads or changes them through the getter and setter
 * pairs. A key missing from the JSON leaves an int field at 0 and a String field at null, so a
 * missing int looks the same as a sent 0.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * It does not implement Serializable, unlike MgrMainLoad, OptList and ResultListData in the same
 * package, so writing an instance with ObjectOutputStream throws NotSerializableException.
 */
public class MemberData {
    /**
     * Int keys are read as JSON numbers, and a fractional value or one outside the int range makes
     * Gson throw instead of rounding, which fails the whole parse.
     */
    @SerializedName("sid")
    @Expose
    private int sid;
    /**
     * String keys such as join and joindt keep the raw JSON text; nothing here parses, trims or
     * validates them, so any format check is left to the code that reads them.
     */
    @SerializedName("join")
    @Expose
    private String join;
    @SerializedName("joindt")
    @Expose
    private String joindt;
    @SerializedName("phonenum")
    @Expose
    private String phonenum;
    /**
     * empmgr, aprmgr and cmtmgr are plain ints, and nothing in this class limits them to a fixed
     * set of values, so any number the JSON carries is kept.
     */
    @SerializedName("empmgr")
    @Expose
    private int empmgr;
    @SerializedName("aprmgr")
    @Expose
    private int aprmgr;
    @SerializedName("cmtmgr")
    @Expose
    private int cmtmgr;
    @SerializedName("empnum")
    @Expose
    private String empnum;
    @SerializedName("lunar")
    @Expose
    private int lunar;
    /**
     * update and updatemsg further down are separate fields; setting one never changes the other,
     * so any link between them depends on what the JSON sends.
     */
    @SerializedName("update")
    @Expose
    private int update;
    @SerializedName("gender")
    @Expose
    private int gender;
    @SerializedName("birth")
    @Expose
    private String birth;
    /**
     * bcemail and email are stored independently, and neither is checked for format.
     */
    @SerializedName("bcemail")
    @Expose
    private String bcemail;
    @SerializedName("regdt")
    @Expose
    private String regdt;
    @SerializedName("curver")
    @Expose
    private String curver;
    @SerializedName("mbrsid")
    @Expose
    private int mbrsid;
    @SerializedName("cmpsid")
    @Expose
    private int cmpsid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("enname")
    @Expose
    private String enname;
    @SerializedName("updatemsg")
    @Expose
    private String updatemsg;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("profimg")
    @Expose
    private String profimg;
    @SerializedName("pushid")
    @Expose
    private String pushid;
    @SerializedName("cmpname")
    @Expose
    private String cmpname;
    @SerializedName("ttmname")
    @Expose
    private String ttmname;
    @SerializedName("temname")
    @Expose
    private String temname;
    @SerializedName("cmpename")
    @Expose
    private String cmpename;
    /**
     * empsid uses the same JSON key as the empsid field in ResultData, so both classes pick up the
     * same number from that key.
     */
    @SerializedName("empsid")
    @Expose
    private int empsid;
    @SerializedName("ttmsid")
    @Expose
    private int ttmsid;
    @SerializedName("temsid")
    @Expose
    private int temsid;
    @SerializedName("author")
    @Expose
    private int author;
    @SerializedName("spot")
    @Expose
    private String spot;
    @SerializedName("notrc")
    @Expose
    private int notrc;

    /**
     * Getters return the stored value directly; Strings are immutable, so a caller cannot change
     * the record through a returned value.
     */
    public int getSid() {
        return sid;
    }

    /**
     * Setters store whatever they are given with no checks, so a null String or a negative int is
     * kept as is. When Gson writes the object back to JSON with default settings, it leaves null
     * String fields out of the output.
     */
    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getJoin() {
        return join;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    public String getJoindt() {
        return joindt;
    }

    public void setJoindt(String joindt) {
        this.joindt = joindt;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public int getEmpmgr() {
        return empmgr;
    }

    public void setEmpmgr(int empmgr) {
        this.empmgr = empmgr;
    }

    public int getAprmgr() {
        return aprmgr;
    }

    public void setAprmgr(int aprmgr) {
        this.aprmgr = aprmgr;
    }

    public int getCmtmgr() {
        return cmtmgr;
    }

    public void setCmtmgr(int cmtmgr) {
        this.cmtmgr = cmtmgr;
    }

    public int getLunar() {
        return lunar;
    }

    public void setLunar(int lunar) {
        this.lunar = lunar;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public String getEmpnum() {
        return empnum;
    }

    public void setEmpnum(String empnum) {
        this.empnum = empnum;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getBcemail() {
        return bcemail;
    }

    public void setBcemail(String bcemail) {
        this.bcemail = bcemail;
    }

    public String getRegdt() {
        return regdt;
    }

    public void setRegdt(String regdt) {
        this.regdt = regdt;
    }


    public String getCurver() {
        return curver;
    }

    public void setCurver(String curver) {
        this.curver = curver;
    }

    public int getMbrsid() {
        return mbrsid;
    }

    public void setMbrsid(int mbrsid) {
        this.mbrsid = mbrsid;
    }

    public int getCmpsid() {
        return cmpsid;
    }

    public void setCmpsid(int cmpsid) {
        this.cmpsid = cmpsid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getUpdatemsg() {
        return updatemsg;
    }

    public void setUpdatemsg(String updatemsg) {
        this.updatemsg = updatemsg;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfimg() {
        return profimg;
    }

    public void setProfimg(String profimg) {
        this.profimg = profimg;
    }

    public String getPushid() {
        return pushid;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    public void setCmpname(String cmpname) {
        this.cmpname = cmpname;
    }

    public String getCmpname() {
        return cmpname;
    }

    public void setTtmname(String ttmname) {
        this.ttmname = ttmname;
    }

    public String getTtmname() {
        return ttmname;
    }

    public void setTemname(String temname) {
        this.temname = temname;
    }

    public String getTemname() {
        return temname;
    }

    public String getCmpename() {
        return cmpename;
    }

    public void setCmpename(String cmpename) {
        this.cmpename = cmpename;
    }

    public int getEmpsid() {
        return empsid;
    }

    public void setEmpsid(int empsid) {
        this.empsid = empsid;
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

    public int getAuthor() {
        return author;
    }

    public void setAuthor(int author) {
        this.author = author;
    }

    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public int getNotrc() {
        return notrc;
    }

    /**
     * Every field here has one getter and one setter of this plain form. Gson binds fields and not
     * these methods, so a new JSON key needs only a new annotated field.
     */
    public void setNotrc(int notrc) {
        this.notrc = notrc;
    }

}
