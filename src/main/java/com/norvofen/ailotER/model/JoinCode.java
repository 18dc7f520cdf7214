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

    // 코드 변경 후 목록 항목을 새로 만들 때 사용
    public JoinCode(int sid, String name, String code) {
        this.sid = sid;
        this.name = name;
        this.code = code;
    }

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
}
