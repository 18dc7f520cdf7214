/*
 * Keeps every parsed field of LaborCntrc and adds one list under the key optList. That list is
 * null rather than empty when the key is missing, and the setter replaces the whole list.
 */
package com.norvofen.ailotER.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** 보안서약서: 근로계약서(LaborCntrc)와 같은 항목 + 서약 항목(optList)
 */
public class SecurityCntr extends LaborCntrc {

    @SerializedName("optList")
    @Expose
    private ArrayList<OptList> optList = null;

    public ArrayList<OptList> getOptList() {
        return optList;
    }

    public void setOptList(ArrayList<OptList> optList) {
        this.optList = optList;
    }
}
