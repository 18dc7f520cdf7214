/*
 * Wraps the banner JSON array as a list of Banner; the list stays null, not empty, when the key is
 * absent.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerData {

    @SerializedName("banner")
    @Expose
    private ArrayList<Banner> banner = null;

    public ArrayList<Banner> getBanner() {
        return banner;
    }
}
