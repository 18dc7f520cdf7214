/*
 * Carries one record's values, each mapped from a JSON key by Gson, plus a nested list of
 * WorkdayList entries, and exposes each value through a plain getter and setter. No method
 * computes, validates or links one value to another. Keeping related values consistent is left to
 * whoever sets them, for example the time strings and dayworktime, or each amount and its
 * bs-suffixed string. Numbers land in int fields, except yearpay, which is long. Every text value,
 * dates and times included, stays an unparsed String. The class also implements Serializable, so
 * instances can go through Java object serialization as well as JSON.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, so the workdaylist elements must themselves
 * be serializable for writeObject to succeed on a populated list. With no serialVersionUID
 * declared, the runtime derives one from the class shape, so adding, removing or retyping a field
 * makes previously serialized instances unreadable.
 */
public class LaborCntrc implements Serializable {

	/**
	 * Gson fills each field by its SerializedName key regardless of the Java name. Expose only
	 * matters when the Gson instance is built with excludeFieldsWithoutExposeAnnotation; then
	 * every field here is included in both directions, because Expose defaults serialize and
	 * deserialize to true.
	 */
	@SerializedName("actbank")
	@Expose
	private String actbank;
	@SerializedName("actholder")
	@Expose
	private String actholder;
	@SerializedName("actnum")
	@Expose
	private String actnum;
	/**
	 * Gson also accepts a JSON number or boolean for a String field and keeps its text, so 3000
	 * becomes "3000". An object or array under the key fails the whole parse.
	 */
	@SerializedName("addr")
	@Expose
	private String addr;
	/**
	 * An int key missing from the JSON leaves the field at 0, so a 0 here cannot be told apart
	 * from an absent value. A fractional value such as 1.5, or a number above 2,147,483,647, makes
	 * Gson throw JsonSyntaxException for the whole object.
	 */
	@SerializedName("addrate")
	@Expose
	private int addrate;
	@SerializedName("adjustbs")
	@Expose
	private String adjustbs;
	/**
	 * adjustpay and adjustbs, like the other int amounts and their bs-suffixed String neighbours,
	 * are read from separate keys. Nothing in this class derives one from the other or checks that
	 * both are present.
	 */
	@SerializedName("adjustpay")
	@Expose
	private int adjustpay;
	@SerializedName("anual")
	@Expose
	private String anual;
	@SerializedName("anualbs")
	@Expose
	private String anualbs;
	@SerializedName("anualpay")
	@Expose
	private int anualpay;
	@SerializedName("basebs")
	@Expose
	private String basebs;
	@SerializedName("basepay")
	@Expose
	private int basepay;
	@SerializedName("benefits")
	@Expose
	private int benefits;
	@SerializedName("benefitsbs")
	@Expose
	private String benefitsbs;
	/**
	 * Dates such as birth, startdt and enddt stay raw strings, so no format, range or ordering
	 * check happens on read or on set. Comparing them as strings orders them correctly only when
	 * every value uses the same zero-padded, year-first layout.
	 */
	@SerializedName("birth")
	@Expose
	private String birth;
	@SerializedName("bonus")
	@Expose
	private int bonus;
	@SerializedName("bonusbs")
	@Expose
	private String bonusbs;
	/**
	 * The four time strings are independent of each other. Nothing here checks that brkstarttm
	 * falls between starttm and endtm, or that brkendtm follows brkstarttm.
	 */
	@SerializedName("brkendtm")
	@Expose
	private String brkendtm;
	@SerializedName("brkstarttm")
	@Expose
	private String brkstarttm;
	@SerializedName("chldbs")
	@Expose
	private String chldbs;
	@SerializedName("chldexpns")
	@Expose
	private int chldexpns;
	@SerializedName("cmpsid")
	@Expose
	private int cmpsid;
	@SerializedName("cntnsbs")
	@Expose
	private String cntnsbs;
	@SerializedName("cntnspay")
	@Expose
	private int cntnspay;
	@SerializedName("cslimg")
	@Expose
	private String cslimg;
	@SerializedName("cslshape")
	@Expose
	private int cslshape;
	@SerializedName("daypay")
	@Expose
	private int daypay;
	/**
	 * dayworktime is stored as given and is not recomputed from starttm, endtm or the break times.
	 * Changing those through their setters leaves it stale until it is set explicitly.
	 */
	@SerializedName("dayworktime")
	@Expose
	private int dayworktime;
	@SerializedName("delivery")
	@Expose
	private String delivery;
	@SerializedName("email")
	@Expose
	private String email;
	@SerializedName("empsid")
	@Expose
	private int empsid;
	@SerializedName("enddt")
	@Expose
	private String enddt;
	@SerializedName("endtm")
	@Expose
	private String endtm;
	@SerializedName("form")
	@Expose
	private int form;
	@SerializedName("format")
	@Expose
	private int format;
	@SerializedName("hldyalwnc")
	@Expose
	private int hldyalwnc;
	@SerializedName("hldybs")
	@Expose
	private String hldybs;
	@SerializedName("hldypay")
	@Expose
	private int hldypay;
	/**
	 * hourpay, daypay and monthpay are separate ints with no conversion between them, and Gson
	 * rejects any of them above 2,147,483,647.
	 */
	@SerializedName("hourpay")
	@Expose
	private int hourpay;
	@SerializedName("jobbs")
	@Expose
	private String jobbs;
	@SerializedName("jobexpns")
	@Expose
	private int jobexpns;
	@SerializedName("lcdt")
	@Expose
	private String lcdt;
	@SerializedName("meals")
	@Expose
	private int meals;
	@SerializedName("monthovrtm")
	@Expose
	private int monthovrtm;
	@SerializedName("monthpay")
	@Expose
	private int monthpay;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("nightbs")
	@Expose
	private String nightbs;
	@SerializedName("nightpay")
	@Expose
	private int nightpay;
	@SerializedName("other")
	@Expose
	private String other;
	@SerializedName("otherbs")
	@Expose
	private String otherbs;
	@SerializedName("otherpay")
	@Expose
	private int otherpay;
	@SerializedName("ovrtmpay")
	@Expose
	private int ovrtmpay;
	/**
	 * payday is text, while paystartdt and payenddt frame a range; no check here keeps paystartdt
	 * before payenddt.
	 */
	@SerializedName("payday")
	@Expose
	private String payday;
	@SerializedName("payenddt")
	@Expose
	private String payenddt;
	@SerializedName("payroll")
	@Expose
	private int payroll;
	@SerializedName("paystartdt")
	@Expose
	private String paystartdt;
	/**
	 * pdffile and cslimg hold strings only; this class neither reads nor checks anything they may
	 * name.
	 */
	@SerializedName("pdffile")
	@Expose
	private String pdffile;
	@SerializedName("phonenum")
	@Expose
	private String phonenum;
	@SerializedName("place")
	@Expose
	private String place;
	@SerializedName("pstnbs")
	@Expose
	private String pstnbs;
	@SerializedName("pstnpay")
	@Expose
	private int pstnpay;
	@SerializedName("regdt")
	@Expose
	private String regdt;
	@SerializedName("rsrchbs")
	@Expose
	private String rsrchbs;
	@SerializedName("rsrchsbdy")
	@Expose
	private int rsrchsbdy;
	@SerializedName("sgntrdt")
	@Expose
	private String sgntrdt;
	/**
	 * sid, like the other int fields, cannot hold null: a JSON null for it leaves the field at its
	 * default 0 rather than failing.
	 */
	@SerializedName("sid")
	@Expose
	private int sid;
	@SerializedName("slytype")
	@Expose
	private int slytype;
	@SerializedName("socialinsrn")
	@Expose
	private String socialinsrn;
	@SerializedName("spot")
	@Expose
	private String spot;
	@SerializedName("startdt")
	@Expose
	private String startdt;
	@SerializedName("starttm")
	@Expose
	private String starttm;
	/**
	 * status, step, form, format, slytype and cslshape accept any int. No range or allowed-value
	 * check exists here, so unexpected codes pass through unchanged.
	 */
	@SerializedName("status")
	@Expose
	private int status;
	@SerializedName("step")
	@Expose
	private int step;
	@SerializedName("task")
	@Expose
	private String task;
	@SerializedName("traincntrc")
	@Expose
	private String traincntrc;
	@SerializedName("vhclbs")
	@Expose
	private String vhclbs;
	@SerializedName("vhclmncst")
	@Expose
	private int vhclmncst;
	@SerializedName("workday")
	@Expose
	private String workday;
	/**
	 * yearpay is the only long among the numbers. A value like 2,400,000,000 exceeds int's maximum
	 * of 2,147,483,647, so it parses here but would throw JsonSyntaxException in monthpay or any
	 * other int field.
	 */
	@SerializedName("yearpay")
	@Expose
	private long yearpay;

	/**
	 * Starts as null and stays null when the key is missing or holds JSON null, so readers must
	 * handle null as well as an empty list. Gson builds the list element by element through the
	 * WorkdayList type.
	 */
	@SerializedName("workdaylist")
	@Expose
	private ArrayList<WorkdayList> workdaylist = null;

	/**
	 * Returns the stored list itself, not a copy. Adding or removing entries through the result
	 * changes this object's contents and its serialized form.
	 */
	public ArrayList<WorkdayList> getWorkdaylist() {
		return workdaylist;
	}

	/**
	 * Keeps a reference to the caller's list rather than copying it, so later changes the caller
	 * makes to that list show through this object. Passing null is accepted.
	 */
	public void setWorkdaylist(ArrayList<WorkdayList> workdaylist) {
		this.workdaylist = workdaylist;
	}

	public int getCmpsid() {
		return cmpsid;
	}

	public void setCmpsid(int cmpsid) {
		this.cmpsid = cmpsid;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getPstnbs() {
		return pstnbs;
	}

	public void setPstnbs(String pstnbs) {
		this.pstnbs = pstnbs;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getBrkendtm() {
		return brkendtm;
	}

	public void setBrkendtm(String brkendtm) {
		this.brkendtm = brkendtm;
	}

	public String getAnual() {
		return anual;
	}

	public void setAnual(String anual) {
		this.anual = anual;
	}

	public String getStartdt() {
		return startdt;
	}

	public void setStartdt(String startdt) {
		this.startdt = startdt;
	}

	public String getStarttm() {
		return starttm;
	}

	public void setStarttm(String starttm) {
		this.starttm = starttm;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public int getChldexpns() {
		return chldexpns;
	}

	public void setChldexpns(int chldexpns) {
		this.chldexpns = chldexpns;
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

	public String getPaystartdt() {
		return paystartdt;
	}

	public void setPaystartdt(String paystartdt) {
		this.paystartdt = paystartdt;
	}

	public int getJobexpns() {
		return jobexpns;
	}

	public void setJobexpns(int jobexpns) {
		this.jobexpns = jobexpns;
	}

	public int getOtherpay() {
		return otherpay;
	}

	public void setOtherpay(int otherpay) {
		this.otherpay = otherpay;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getVhclmncst() {
		return vhclmncst;
	}

	public void setVhclmncst(int vhclmncst) {
		this.vhclmncst = vhclmncst;
	}

	public int getRsrchsbdy() {
		return rsrchsbdy;
	}

	public void setRsrchsbdy(int rsrchsbdy) {
		this.rsrchsbdy = rsrchsbdy;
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

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getSlytype() {
		return slytype;
	}

	public void setSlytype(int slytype) {
		this.slytype = slytype;
	}

	public int getHldyalwnc() {
		return hldyalwnc;
	}

	public void setHldyalwnc(int hldyalwnc) {
		this.hldyalwnc = hldyalwnc;
	}

	public String getWorkday() {
		return workday;
	}

	public void setWorkday(String workday) {
		this.workday = workday;
	}

	public int getForm() {
		return form;
	}

	public void setForm(int form) {
		this.form = form;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getPayenddt() {
		return payenddt;
	}

	public void setPayenddt(String payenddt) {
		this.payenddt = payenddt;
	}

	public String getSocialinsrn() {
		return socialinsrn;
	}

	public void setSocialinsrn(String socialinsrn) {
		this.socialinsrn = socialinsrn;
	}

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public int getMeals() {
		return meals;
	}

	public void setMeals(int meals) {
		this.meals = meals;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getBasepay() {
		return basepay;
	}

	public void setBasepay(int basepay) {
		this.basepay = basepay;
	}

	public int getCntnspay() {
		return cntnspay;
	}

	public void setCntnspay(int cntnspay) {
		this.cntnspay = cntnspay;
	}

	public int getBonus() {
		return bonus;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public int getOvrtmpay() {
		return ovrtmpay;
	}

	public void setOvrtmpay(int ovrtmpay) {
		this.ovrtmpay = ovrtmpay;
	}

	public int getEmpsid() {
		return empsid;
	}

	public void setEmpsid(int empsid) {
		this.empsid = empsid;
	}

	public int getBenefits() {
		return benefits;
	}

	public void setBenefits(int benefits) {
		this.benefits = benefits;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public int getHldypay() {
		return hldypay;
	}

	public void setHldypay(int hldypay) {
		this.hldypay = hldypay;
	}

	public int getPstnpay() {
		return pstnpay;
	}

	public void setPstnpay(int pstnpay) {
		this.pstnpay = pstnpay;
	}

	public int getHourpay() {
		return hourpay;
	}

	public void setHourpay(int hourpay) {
		this.hourpay = hourpay;
	}

	public int getDaypay() {
		return daypay;
	}

	public void setDaypay(int daypay) {
		this.daypay = daypay;
	}

	public int getMonthpay() {
		return monthpay;
	}

	public void setMonthpay(int monthpay) {
		this.monthpay = monthpay;
	}

	/**
	 * Returns the long as stored. Callers narrowing it to int lose the high bits for values above
	 * 2,147,483,647; for example, 2,400,000,000 becomes -1,894,967,296.
	 */
	public long getYearpay() {
		return yearpay;
	}

	/**
	 * No bound or sign check is applied, so negative values are stored and serialized as given.
	 */
	public void setYearpay(long yearpay) {
		this.yearpay = yearpay;
	}

	public int getMonthovrtm() {
		return monthovrtm;
	}

	public void setMonthovrtm(int monthovrtm) {
		this.monthovrtm = monthovrtm;
	}

	public int getAddrate() {
		return addrate;
	}

	public void setAddrate(int addrate) {
		this.addrate = addrate;
	}

	public int getPayroll() {
		return payroll;
	}

	public void setPayroll(int payroll) {
		this.payroll = payroll;
	}

	public int getNightpay() {
		return nightpay;
	}

	public void setNightpay(int nightpay) {
		this.nightpay = nightpay;
	}

	public int getAnualpay() {
		return anualpay;
	}

	public void setAnualpay(int anualpay) {
		this.anualpay = anualpay;
	}

	public int getAdjustpay() {
		return adjustpay;
	}

	public void setAdjustpay(int adjustpay) {
		this.adjustpay = adjustpay;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getCslshape() {
		return cslshape;
	}

	public void setCslshape(int cslshape) {
		this.cslshape = cslshape;
	}

	public String getLcdt() {
		return lcdt;
	}

	public void setLcdt(String lcdt) {
		this.lcdt = lcdt;
	}

	public String getPayday() {
		return payday;
	}

	public void setPayday(String payday) {
		this.payday = payday;
	}

	public String getPdffile() {
		return pdffile;
	}

	public void setPdffile(String pdffile) {
		this.pdffile = pdffile;
	}

	public String getCslimg() {
		return cslimg;
	}

	public void setCslimg(String cslimg) {
		this.cslimg = cslimg;
	}

	public String getSgntrdt() {
		return sgntrdt;
	}

	public void setSgntrdt(String sgntrdt) {
		this.sgntrdt = sgntrdt;
	}

	public String getRegdt() {
		return regdt;
	}

	public void setRegdt(String regdt) {
		this.regdt = regdt;
	}

	public String getSpot() {
		return spot;
	}

	public void setSpot(String spot) {
		this.spot = spot;
	}

	public String getActholder() {
		return actholder;
	}

	public void setActholder(String actholder) {
		this.actholder = actholder;
	}

	public String getActbank() {
		return actbank;
	}

	public void setActbank(String actbank) {
		this.actbank = actbank;
	}

	public String getActnum() {
		return actnum;
	}

	public void setActnum(String actnum) {
		this.actnum = actnum;
	}

	public String getOtherbs() {
		return otherbs;
	}

	public void setOtherbs(String otherbs) {
		this.otherbs = otherbs;
	}

	public String getRsrchbs() {
		return rsrchbs;
	}

	public void setRsrchbs(String rsrchbs) {
		this.rsrchbs = rsrchbs;
	}

	public String getHldybs() {
		return hldybs;
	}

	public void setHldybs(String hldybs) {
		this.hldybs = hldybs;
	}

	public String getChldbs() {
		return chldbs;
	}

	public void setChldbs(String chldbs) {
		this.chldbs = chldbs;
	}

	public String getBasebs() {
		return basebs;
	}

	public void setBasebs(String basebs) {
		this.basebs = basebs;
	}

	public String getCntnsbs() {
		return cntnsbs;
	}

	public void setCntnsbs(String cntnsbs) {
		this.cntnsbs = cntnsbs;
	}

	public String getJobbs() {
		return jobbs;
	}

	public void setJobbs(String jobbs) {
		this.jobbs = jobbs;
	}

	public String getVhclbs() {
		return vhclbs;
	}

	public void setVhclbs(String vhclbs) {
		this.vhclbs = vhclbs;
	}

	public String getBonusbs() {
		return bonusbs;
	}

	public void setBonusbs(String bonusbs) {
		this.bonusbs = bonusbs;
	}

	public String getBenefitsbs() {
		return benefitsbs;
	}

	public void setBenefitsbs(String benefitsbs) {
		this.benefitsbs = benefitsbs;
	}

	public String getNightbs() {
		return nightbs;
	}

	public void setNightbs(String nightbs) {
		this.nightbs = nightbs;
	}

	public String getAdjustbs() {
		return adjustbs;
	}

	public void setAdjustbs(String adjustbs) {
		this.adjustbs = adjustbs;
	}

	public String getAnualbs() {
		return anualbs;
	}

	public void setAnualbs(String anualbs) {
		this.anualbs = anualbs;
	}

	public String getTraincntrc() {
		return traincntrc;
	}

	public void setTraincntrc(String traincntrc) {
		this.traincntrc = traincntrc;
	}

	/**
	 * Returns the value from the last JSON read or setDayworktime call, never one derived from the
	 * current start, end or break strings.
	 */
	public int getDayworktime() {
		return dayworktime;
	}

	/**
	 * Setting this does not touch the time strings, and setting them does not touch this, so
	 * update both together to keep the record consistent.
	 */
	public void setDayworktime(int dayworktime) {
		this.dayworktime = dayworktime;
	}
}
