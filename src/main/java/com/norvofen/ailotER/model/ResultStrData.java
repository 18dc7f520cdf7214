/*
 * Gson model for a response whose result is a string, unlike the numeric result read from
 * ResultData.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultStrData {

    @SerializedName("result")
    @Expose
    private String result;

    public String getResult() {
        return result;
    }
}
