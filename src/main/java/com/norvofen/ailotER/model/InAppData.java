/*
 * Holds an image string and a list of InApp entries that Gson maps from JSON keys, each with a
 * plain getter and setter.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InAppData {

	@SerializedName("image")
	@Expose
	private String image;
	@SerializedName("inapp")
	@Expose
	private ArrayList<InApp> inapp = null;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Returns the stored list itself, or null when the key was absent.
	 */
	public ArrayList<InApp> getInapp() {
		return inapp;
	}

	public void setInapp(ArrayList<InApp> inapp) {
		this.inapp = inapp;
	}
}
