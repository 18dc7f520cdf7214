/*
 * Keeps app state in one SharedPreferences file named "SaveState", opened in mode 0
 * (Context.MODE_PRIVATE), behind a lazily built singleton. Each model type is turned into JSON
 * with Gson and written under its own fixed string key, then read back by parsing that key's
 * string into the same class. Login fields and arbitrary keys go through typed put and get
 * helpers. Every static method reaches the file through getInstance(), so createSharedPrefData
 * must run first with a Context. All writes go through the one shared editor and are committed at
 * once.
 */
package com.norvofen.ailotER.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.norvofen.ailotER.util.Logs;

public class SharedPrefData {
    private static SharedPrefData instance;
    /**
     * Static so that getInstance() can build the instance later; each call to the constructor or
     * to createSharedPrefData replaces it.
     */
    private static Context mContext;
    private SharedPreferences mPref;
    /**
     * One editor is made in the constructor and reused by every setter, so anything put on it but
     * not yet committed is saved by whichever commit() runs next.
     */
    private SharedPreferences.Editor mEdit;

    /**
     * Opens the "SaveState" file and creates the shared editor. It is public, so a direct call
     * makes a new object without touching the singleton, but it still overwrites the static
     * mContext.
     */
    public SharedPrefData(Context context) {
        mContext = context;
        mPref = mContext.getSharedPreferences("SaveState", 0);
        mEdit = mPref.edit();
        mEdit.commit();
    }

    /**
     * Stores the context even when an instance already exists, yet builds the instance only once,
     * so a later call with another context does not rebuild it.
     */
    public static void createSharedPrefData(Context context) {
        mContext = context;
        if (instance == null)
            instance = new SharedPrefData(mContext);
    }

    /**
     * Falls back to createSharedPrefData with the last stored context. If none was ever stored,
     * mContext is null and the constructor throws a NullPointerException at getSharedPreferences.
     */
    public static SharedPrefData getInstance() {
        if (instance == null)
            createSharedPrefData(mContext);
        return instance;
    }

    public static void setMemberData(MemberData memberData) {
        String strData = new Gson().toJson(memberData);
        // commit() writes synchronously on the calling thread, as in every setter below, so each
        // save blocks until the file is written.
        getInstance().mEdit.putString("memberdata", strData).commit();
    }

    public static MemberData getMemberData() {
        String strData = getInstance().mPref.getString("memberdata", "");
        // If the key was never written, the empty default reaches Gson, which returns null for
        // empty input. Callers therefore get null rather than an empty MemberData, and the same
        // holds for every model getter below.
        return new Gson().fromJson(strData, MemberData.class);
    }
    
    public static void setMgrMainLoad(MgrMainLoad mgrMainLoad) {
        String strData = new Gson().toJson(mgrMainLoad);
        // Each model type has its own key ("maininfo" here, "cmpload" for CmpnyLoad, and so on).
        // Writing two types under one key would make each overwrite the other.
        getInstance().mEdit.putString("maininfo", strData).commit();
    }

    public static MgrMainLoad getMgrMainLoad() {
        String strData = getInstance().mPref.getString("maininfo", "");
        return new Gson().fromJson(strData, MgrMainLoad.class);
    }

    public static void setCmpLoad(CmpnyLoad load) {
        String strData = new Gson().toJson(load);
        getInstance().mEdit.putString("cmpload", strData).commit();
    }

    public static CmpnyLoad getCmpLoad() {
        String strData = getInstance().mPref.getString("cmpload", "");
        return new Gson().fromJson(strData, CmpnyLoad.class);
    }

    public static void setTeam(Team team) {
        String strData = new Gson().toJson(team);
        getInstance().mEdit.putString("teamdata", strData).commit();
    }

    public static Team getTeam() {
        String strData = getInstance().mPref.getString("teamdata", "");
        return new Gson().fromJson(strData, Team.class);
    }
    public static void setTopteam(Topteam topteam) {
        String strData = new Gson().toJson(topteam);
        getInstance().mEdit.putString("tteamdata", strData).commit();
    }

    public static Topteam getTopteam() {
        String strData = getInstance().mPref.getString("tteamdata", "");
        return new Gson().fromJson(strData, Topteam.class);
    }


    public static void setEmply(Emply emply) {
        String strData = new Gson().toJson(emply);
        getInstance().mEdit.putString("emplydata", strData).commit();
    }

    public static Emply getEmply() {
        String strData = getInstance().mPref.getString("emplydata", "");
        return new Gson().fromJson(strData, Emply.class);
    }
    public static void setCmton(CmtData cmtOn) {
        String strData = new Gson().toJson(cmtOn);
        getInstance().mEdit.putString("cmtondata", strData).commit();
    }

    public static CmtData getCmton() {
        String strData = getInstance().mPref.getString("cmtondata", "");
        return new Gson().fromJson(strData, CmtData.class);
    }
    public static void setCommute(Commute commute) {
        String strData = new Gson().toJson(commute);
        getInstance().mEdit.putString("commute", strData).commit();
    }

    public static Commute getCommute() {
        String strData = getInstance().mPref.getString("commute", "");
        return new Gson().fromJson(strData, Commute.class);
    }
    public static void setAnual(Anual anual) {
        String strdata = new Gson().toJson(anual);
        getInstance().mEdit.putString("anual", strdata).commit();
    }

    public static Anual getAnual() {
        String strdata = getInstance().mPref.getString("anual", "");
        return new Gson().fromJson(strdata, Anual.class);
    }
    public static void setLaborCntrc(LaborCntrc laborCntrc) {
        String strdata = new Gson().toJson(laborCntrc);
        getInstance().mEdit.putString("labor", strdata).commit();
    }

    public static LaborCntrc getLaborCntrc() {
        String strdata = getInstance().mPref.getString("labor", "");
        return new Gson().fromJson(strdata, LaborCntrc.class);
    }
    public static void setSecurityCntr(SecurityCntr securityCntr) {
        String strdata = new Gson().toJson(securityCntr);
        getInstance().mEdit.putString("security", strdata).commit();
    }

    public static SecurityCntr getSecurityCntr() {
        String strdata = getInstance().mPref.getString("security", "");
        return new Gson().fromJson(strdata, SecurityCntr.class);
    }
    public static void setWorkdaylist(WorkdayList workdayList) {
        String strdata = new Gson().toJson(workdayList);
        getInstance().mEdit.putString("workdaylist", strdata).commit();
    }

    public static WorkdayList getWorkdaylist() {
        String strdata = getInstance().mPref.getString("workdaylist", "");
        return new Gson().fromJson(strdata, WorkdayList.class);
    }

    public static void setCmpSeal(CmpSeal cmpSeal) {
        String strdata = new Gson().toJson(cmpSeal);
        // Logs the full JSON before saving, and getCmpSeal logs the raw stored string again after
        // reading it.
        Logs.Debug("setCmpSeal: "+strdata);
        getInstance().mEdit.putString("cmpseal", strdata).commit();
    }

    public static CmpSeal getCmpSeal() {
        Gson gson = new Gson();
        String strdata = getInstance().mPref.getString("cmpseal", "");
        CmpSeal cmpSeal = gson.fromJson(strdata, CmpSeal.class);
        Logs.Debug("CmpSeal: "+strdata);
        return cmpSeal;
    }
    public static void setLcEmpinfo(LcEmpinfo lcEmpinfo) {
        String strdata = new Gson().toJson(lcEmpinfo);
        getInstance().mEdit.putString("lcemp", strdata).commit();
    }

    public static LcEmpinfo getLcEmpinfo() {
        String strdata = getInstance().mPref.getString("lcemp", "");
        return new Gson().fromJson(strdata, LcEmpinfo.class);
    }
    public static void setCerEmply(CertEmply certEmply) {
        String strdata = new Gson().toJson(certEmply);
        getInstance().mEdit.putString("certEmply", strdata).commit();
    }
    public static CertEmply getCerEmply() {
        String strdata = getInstance().mPref.getString("certEmply", "");
        return new Gson().fromJson(strdata, CertEmply.class);
    }
    public static void initLoginData() {
        // Resets the saved login to type 1 with an empty id and password. The three puts share one
        // commit, so they are written together.
        getInstance().mEdit.putInt("logintype", 1);
        getInstance().mEdit.putString("loginid", "");
        getInstance().mEdit.putString("password", "");
        getInstance().mEdit.commit();
    }

    /**
     * Unlike the model setters, this one commits once after all three puts, so the type, id and
     * password are saved as one change.
     */
    public static void setLoginData(int loginType, String id, String pwd) {
        getInstance().mEdit.putInt("logintype", loginType);
        getInstance().mEdit.putString("loginid", id);
        getInstance().mEdit.putString("password", pwd);
        getInstance().mEdit.commit();
    }


    public static int getInt(String key) {
        // Returns 0 when the key is absent. A key that holds a non-int value makes
        // SharedPreferences throw ClassCastException.
        return getInstance().mPref.getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getInstance().mPref.getInt(key, defValue);
    }

    public static boolean getBoolean(String key) {
        // Absent keys read as true, not false, so a flag counts as on until setBoolean stores
        // false.
        return getInstance().mPref.getBoolean(key, true);
    }

    public static String getString(String key) {
        // Returns null, not an empty string, for an absent key.
        return getInstance().mPref.getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return getInstance().mPref.getString(key, defValue);
    }

    public static void setInt(String key, int a) {
        // Commits this one value immediately, along with anything else still pending on the shared
        // editor.
        getInstance().mEdit.putInt(key, a).commit();
    }

    public static void setString(String key, String a) {
        getInstance().mEdit.putString(key, a).commit();
    }

    public static void setBoolean(String key, boolean b) {
        getInstance().mEdit.putBoolean(key, b).commit();
    }


}
