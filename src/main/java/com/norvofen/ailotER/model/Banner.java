/*
 * Gson model holding one banner's img and link strings, filled only by parsing; either is null
 * when its key is missing.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner {

    @SerializedName("img")
    @Expose
    private String img;

    @SerializedName("link")
    @Expose
    private String link;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }
}
