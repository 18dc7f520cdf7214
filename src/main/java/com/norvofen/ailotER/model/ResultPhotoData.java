/*
 * Holds a Gson-parsed response with an int result and three strings from the keys photourl,
 * logourl and sealimg. Absent keys leave result at 0 and the strings at null, so callers must
 * check each string before use. The class adds no checks of its own and does not implement
 * Serializable.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultPhotoData {
    @SerializedName("result")
    @Expose
    private int result;

    @SerializedName("photourl")
    @Expose
    private String photourl;
    @SerializedName("logourl")
    @Expose
    private String logourl;
    @SerializedName("sealimg")
    @Expose
    private String sealimg;

    /**
     * A result of 0 can mean either a sent 0 or a missing key, since the int default is also 0.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getSealimg() {
        return sealimg;
    }

    public void setSealimg(String sealimg) {
        this.sealimg = sealimg;
    }
}
