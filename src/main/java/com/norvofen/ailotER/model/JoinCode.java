/*
 * Gson model with numeric sid, line, ttmsid and temsid, a name and a code string, all filled by
 * parsing. code is the only field that can change afterwards; absent keys leave ints at 0 and
 * strings null.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JoinCode {

    @SerializedName("sid")
    @Expose
    private int sid;

    @SerializedName("line")
    @Expose
    private int line;

    @SerializedName("ttmsid")
    @Expose
    private int ttmsid;

    @SerializedName("temsid")
    @Expose
    private int temsid;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("code")
    @Expose
    private String code;

    public int getSid() {
        return sid;
    }

    public int getLine() {
        return line;
    }

    public int getTtmsid() {
        return ttmsid;
    }

    public int getTemsid() {
        return temsid;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    // 코드 변경 후 목록 항목에 새 코드를 넣을 때 사용
    public void setCode(String code) {
        this.code = code;
    }
}
