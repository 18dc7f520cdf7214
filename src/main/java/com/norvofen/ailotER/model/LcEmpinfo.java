/*
 * Holds a handful of text values plus two ints that Gson maps from JSON keys, each with a plain
 * getter and setter and no validation, and is Serializable for Java object streams.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LcEmpinfo implements Serializable {
	@SerializedName("phonenum")
	@Expose
	private String phonenum;

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	/**
	 * Gson binds through fields and their SerializedName keys, not through accessors, so declaring
	 * fields between the methods changes nothing about which keys are read or written.
	 */
	@SerializedName("enname")
	@Expose
	private String enname;

	@SerializedName("name")
	@Expose
	private String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@SerializedName("email")
	@Expose
	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@SerializedName("profimg")
	@Expose
	private String profimg;

	public String getProfimg() {
		return profimg;
	}

	public void setProfimg(String profimg) {
		this.profimg = profimg;
	}

	/**
	 * empsid and format are ints: an absent key or JSON null leaves 0, and a fractional or
	 * out-of-range number fails the parse.
	 */
	@SerializedName("empsid")
	@Expose
	private int empsid;

	public int getEmpsid() {
		return empsid;
	}

	public void setEmpsid(int empsid) {
		this.empsid = empsid;
	}

	@SerializedName("spot")
	@Expose
	private String spot;

	public String getSpot() {
		return spot;
	}

	public void setSpot(String spot) {
		this.spot = spot;
	}

	@SerializedName("format")
	@Expose
	private int format;

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}
}
