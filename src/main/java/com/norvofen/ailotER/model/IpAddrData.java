/*
 * Gson model for a response carrying a single ip string, which is null if the key is missing.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IpAddrData {

    @SerializedName("ip")
    @Expose
    private String ip;

    public String getIp() {
        return ip;
    }
}
