/*
 * Gson model of a notice with sid, type, empsid, title, content and regdt, read-only after
 * parsing. regdt stays a string with no date parsing, so any comparison or display formatting is
 * left to the caller.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notice {

    @SerializedName("sid")
    @Expose
    private int sid;

    @SerializedName("type")
    @Expose
    private int type;

    @SerializedName("empsid")
    @Expose
    private int empsid;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("content")
    @Expose
    private String content;

    @SerializedName("regdt")
    @Expose
    private String regdt;

    public int getSid() {
        return sid;
    }

    public int getType() {
        return type;
    }

    public int getEmpsid() {
        return empsid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRegdt() {
        return regdt;
    }
}
