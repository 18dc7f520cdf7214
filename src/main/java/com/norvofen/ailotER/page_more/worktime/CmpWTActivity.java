/*
 * Lets a user edit a company's working-hours settings: whether the schedule is used, automatic
 * attendance recording, start and end times, a break flag, work days and a three-way record mode.
 * onCreate fills the fields from the cached company record in SharedPrefData and paints the
 * toggles and texts, and mOnClick changes those fields. The detail button hands the current values
 * to DetailWkActivity, and onActivityResult folds the returned values back in, rebuilding
 * strWorkDay as a comma list of day digits from 1 (Sunday) to 7 (Saturday). Saving sends the
 * fields to the server only if they differ from the cached record, then writes them back into that
 * record and finishes.
 */
package com.norvofen.ailotER.page_more.worktime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CmpWTActivity extends BaseActivity {

    public static final String TAG="CmpWTActivity";
    /**
     * Context handle for the anonymous Retrofit callbacks and click code, where a bare this would
     * be the callback object rather than the activity.
     */
    CmpWTActivity mActivity = this;
    /**
     * Times are kept as the first five characters of the stored time, such as "09:00". strWorkDay
     * holds day digits joined by commas, such as "2,3,4,5,6".
     */
    String strStartTm = "", strEndTm = "", strWorkDay = "";
    TextView tv_wave, tv_startime, tv_endtime, tv_rest, tv_sun, tv_mon, tv_tue, tv_wed, tv_thu, tv_fri, tv_sat ;
    /**
     * These are reassigned from the detail-screen extras in onActivityResult, and each selected
     * day is then replaced by its digit.
     */
    String sun , mon  = "월", tue  = "화", wed  = "수", thu  = "목", fri  = "금", sat ;
    ImageButton SetSimple, SetAuto, SetRcdGoWork, SetRcdOutWork, SetRcdNot;
    ImageView Setting;
    Button Save;

    /**
     * Mirrors of the int flags. bIsSchdl is true exactly when nSchdl is 1, while bIsCmtrc is true
     * when nCmtRc is 0, because automatic recording uses 0 for on and 1 for off.
     */
    boolean bIsSchdl = false , bIsCmtrc = false;
    CmpnyLoad mCmpLoad;
    /**
     * nCmtLt is the record mode: 1 for go-work, 2 for out-work, 3 for not using.
     * ACT_WORKTIME_RESULT is the request code that onActivityResult matches.
     */
    int nCmpSid,nCmtRc,nSchdl,nBrkTime, ACT_WORKTIME_RESULT = 1,nCmtLt =1;
    String strCmpName;

    @Override public void onCreate(Bundle sis) {
        super.onCreate(sis);
        setContentView(R.layout.activity_cmpworktime);

        mCmpLoad = SharedPrefData.getCmpLoad();
        nCmpSid = SharedPrefData.getMemberData().getCmpsid();
        strCmpName= mCmpLoad.getName();
        // substring(0,5) assumes the stored time has at least five characters and drops anything
        // after "HH:mm". A null time falls back to the default.
        strStartTm = mCmpLoad.getStarttm() == null ? "09:00" : mCmpLoad.getStarttm().substring(0,5);
        strEndTm = mCmpLoad.getEndtm() == null ? "18:00" : mCmpLoad.getEndtm().substring(0,5);
        SetSimple = (ImageButton) findViewById(R.id.ib_simple_toggle);
        SetAuto = (ImageButton) findViewById(R.id.ib_auto_toggle);

        SetRcdGoWork = (ImageButton) findViewById(R.id.ib_recode_gowork);
        SetRcdOutWork = (ImageButton) findViewById(R.id.ib_recode_outwork);
        SetRcdNot = (ImageButton) findViewById(R.id.ib_recode_notusing);

        Setting = (ImageView) findViewById(R.id.iv_set); //자세한근로시간
        Save = (Button)findViewById(R.id.btn_add);

        tv_wave = (TextView) findViewById(R.id.tv_wave);
        tv_startime = (TextView) findViewById(R.id.tv_startime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_rest = (TextView) findViewById(R.id.tv_rest);

        tv_mon = (TextView) findViewById(R.id.tv_mon);
        tv_tue = (TextView) findViewById(R.id.tv_tue);
        tv_wed = (TextView) findViewById(R.id.tv_wed);
        tv_thu = (TextView) findViewById(R.id.tv_thu);
        tv_fri = (TextView) findViewById(R.id.tv_fri);
        tv_sat = (TextView) findViewById(R.id.tv_sat);
        tv_sun = (TextView) findViewById(R.id.tv_sun);

        // With the schedule off, automatic recording is forced off (nCmtRc 1) whatever the record
        // says, and every time and day text is greyed. strWorkDay still takes the stored days, so
        // an unchanged save compares equal.
        if(mCmpLoad.getSchdl() == 0){    //안쓰는거
            SetSimple.setImageResource(R.drawable.btn_off);
            SetAuto.setImageResource(R.drawable.btn_off);
            nSchdl = 0;
            nCmtRc = 1;
            bIsSchdl = false;
            bIsCmtrc = false;
            if(mCmpLoad.getWorkday() != null) strWorkDay = mCmpLoad.getWorkday();
            tv_startime.setText(strStartTm);
            tv_endtime.setText(strEndTm);
            if(mCmpLoad.getBrktime() == 0) {
                nBrkTime = 0;
                tv_rest.setText("미사용");
            } else {
                nBrkTime = 1;
                tv_rest.setText("사용");
            }

            tv_sun.setTextColor(Color.LTGRAY);
            tv_mon.setTextColor(Color.LTGRAY);
            tv_tue.setTextColor(Color.LTGRAY);
            tv_wed.setTextColor(Color.LTGRAY);
            tv_thu.setTextColor(Color.LTGRAY);
            tv_fri.setTextColor(Color.LTGRAY);
            tv_sat.setTextColor(Color.LTGRAY);
            tv_startime.setTextColor(Color.LTGRAY);
            tv_endtime.setTextColor(Color.LTGRAY);
            tv_rest.setTextColor(Color.LTGRAY);
            tv_wave.setTextColor(Color.LTGRAY);
        }else{
            SetSimple.setImageResource(R.drawable.ee_btn_on);
            nSchdl = 1;
            bIsSchdl = true;
            // The stored cmtrc follows the same inverted rule: 0 means automatic recording is on.
            if(mCmpLoad.getCmtrc() == 0){
                SetAuto.setImageResource(R.drawable.ee_btn_on);
                nCmtRc = 0;
                bIsCmtrc = true;
            }else{
                SetAuto.setImageResource(R.drawable.btn_off);
                nCmtRc = 1;
                bIsCmtrc = false;
            }

            if(mCmpLoad.getBrktime() == 0) {
                nBrkTime = 0;
                tv_rest.setText("미사용");
            } else {
                nBrkTime = 1;
                tv_rest.setText("사용");
            }
            // strStartTm was already defaulted above, so both branches show the same text. The
            // same holds for the end time below.
            if(mCmpLoad.getStarttm() == null){
                tv_startime.setText("09:00");
            } else {
                tv_startime.setText(strStartTm);
            }
            if(mCmpLoad.getEndtm() == null){
                tv_endtime.setText("18:00");
            } else {
                tv_endtime.setText(strEndTm);
            }
            // Only days whose digit appears in the list are turned red. Other days keep their
            // layout color. For "2,4,6", Monday, Wednesday and Friday turn red.
            if(mCmpLoad.getWorkday() != null && !mCmpLoad.getWorkday().equals("")){
                strWorkDay = mCmpLoad.getWorkday();
                if(strWorkDay.contains("1")){
                    tv_sun.setText("일");
                    tv_sun.setTextColor(Color.RED);
                }
                if(strWorkDay.contains("2")){
                    tv_mon.setText("월");
                    tv_mon.setTextColor(Color.RED);
                }
                if(strWorkDay.contains("3")){
                    tv_tue.setText("화");
                    tv_tue.setTextColor(Color.RED);
                }
                if(strWorkDay.contains("4")){
                    tv_wed.setText("수");
                    tv_wed.setTextColor(Color.RED);
                }
                if(strWorkDay.contains("5")){
                    tv_thu.setText("목");
                    tv_thu.setTextColor(Color.RED);
                }
                if(strWorkDay.contains("6")){
                    tv_fri.setText("금");
                    tv_fri.setTextColor(Color.RED);
                }
                if(strWorkDay.contains("7")){
                    tv_sat.setText("토");
                    tv_sat.setTextColor(Color.RED);
                }
            } else {
                // With no stored days, Monday to Friday are highlighted for display only, and
                // strWorkDay stays empty.
                tv_mon.setTextColor(Color.RED);
                tv_tue.setTextColor(Color.RED);
                tv_wed.setTextColor(Color.RED);
                tv_thu.setTextColor(Color.RED);
                tv_fri.setTextColor(Color.RED);
            }
        }

        // A value outside 1 to 3 leaves nCmtLt at its initial 1 and the three buttons at their
        // layout images.
        int cmtLt = mCmpLoad.getCmtLt();
        switch (cmtLt){
            case 1:
                nCmtLt = 1;
                SetRcdGoWork.setImageResource(R.drawable.ee_btn_on);
                SetRcdOutWork.setImageResource(R.drawable.btn_off);
                SetRcdNot.setImageResource(R.drawable.btn_off);
                break;
            case 2:
                nCmtLt = 2;
                SetRcdGoWork.setImageResource(R.drawable.btn_off);
                SetRcdOutWork.setImageResource(R.drawable.ee_btn_on);
                SetRcdNot.setImageResource(R.drawable.btn_off);
                break;
            case 3:
                nCmtLt = 3;
                SetRcdGoWork.setImageResource(R.drawable.btn_off);
                SetRcdOutWork.setImageResource(R.drawable.btn_off);
                SetRcdNot.setImageResource(R.drawable.ee_btn_on);
                break;
        }

    }

    /**
     * Slots 1 to 7 hold the digit of each selected day, or null. Slot 0 is never written, so the
     * loop below skips it as null.
     */
    String[] weeklist = new String[8];
    List<String> list = new ArrayList<>();


    /**
     * Expects the detail screen to return every day extra as a non-null string. An empty string
     * means that day is not selected, and a null would throw at equals.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == ACT_WORKTIME_RESULT && resultCode == Activity.RESULT_OK) {
            // Cleared first so the comma list is rebuilt from scratch and does not append to the
            // previous days.
            strWorkDay = "";
            strStartTm = data.getStringExtra("startime");
            strEndTm = data.getStringExtra("endtime");
            // If the break extra is missing, the current break flag is kept.
            nBrkTime = data.getIntExtra("nRest", nBrkTime);
            sun = data.getStringExtra("sun");
            mon = data.getStringExtra("mon");
            tue = data.getStringExtra("tue");
            wed = data.getStringExtra("wed");
            thu = data.getStringExtra("thu");
            fri = data.getStringExtra("fri");
            sat = data.getStringExtra("sat");

            Log.d("CmpWTActivity", "strWorkDay: " +strWorkDay);
            Log.d("CmpWTActivity", "startime: " +strStartTm);
            Log.d("CmpWTActivity", "endtime: " +strEndTm);
            Log.d("CmpWTActivity", "sun: " + sun);
            Log.d("CmpWTActivity", "mon: " +mon);
            Log.d("CmpWTActivity", "tue: " + tue);
            Log.d("CmpWTActivity", "wed: " + wed);
            Log.d("CmpWTActivity", "thu: " + thu);
            Log.d("CmpWTActivity", "fri: " + fri);
            Log.d("CmpWTActivity", "sat: " + sat);
            Log.d("CmpWTActivity", "rest: " +nBrkTime);

            tv_startime.setText(strStartTm);
            tv_endtime.setText(strEndTm);

            if(nBrkTime == 0) {
                tv_rest.setText("미사용");
            } else {
                tv_rest.setText("사용");
            }
            // Break text goes black because the detail screen can only be opened while the
            // schedule is on.
            tv_rest.setTextColor(Color.BLACK);


            // An unselected day turns black and its slot is cleared. A selected day shows the
            // returned label, turns red, and both the variable and the slot get its digit ("1" for
            // Sunday). The six blocks below follow the same pattern.
            if(sun.equals("")) {
                tv_sun.setTextColor(Color.BLACK);
                weeklist[1] = null;
            } else{
                tv_sun.setText(sun);
                tv_sun.setTextColor(Color.RED);
                sun = String.valueOf(1);
                weeklist[1] = String.valueOf(1);
            }

            if(mon.equals("")) {
                tv_mon.setTextColor(Color.BLACK);
                weeklist[2] = null;
            } else{
                tv_mon.setText(mon);
                tv_mon.setTextColor(Color.RED);
                mon = String.valueOf(2);
                weeklist[2] = String.valueOf(2);
            }

            if(tue.equals("")) {
                tv_tue.setTextColor(Color.BLACK);
                weeklist[3] = null;
            } else{
                tv_tue.setText(tue);
                tv_tue.setTextColor(Color.RED);
                tue = String.valueOf(3);
                weeklist[3] = String.valueOf(3);
            }

            if(wed.equals("")) {
                tv_wed.setTextColor(Color.BLACK);
                weeklist[4] = null;
            } else{
                tv_wed.setText(wed);
                tv_wed.setTextColor(Color.RED);
                wed = String.valueOf(4);
                weeklist[4] = String.valueOf(4);
            }

            if(thu.equals("")) {
                tv_thu.setTextColor(Color.BLACK);
                weeklist[5] = null;
            } else{
                tv_thu.setText(thu);
                tv_thu.setTextColor(Color.RED);
                thu = String.valueOf(5);
                weeklist[5] = String.valueOf(5);
            }

            if(fri.equals("")) {
                tv_fri.setTextColor(Color.BLACK);
                weeklist[6] = null;
            } else{
                tv_fri.setText(fri);
                tv_fri.setTextColor(Color.RED);
                fri = String.valueOf(6);
                weeklist[6] = String.valueOf(6);
            }

            if(sat.equals("")) {
                tv_sat.setTextColor(Color.BLACK);
                weeklist[7] = null;
            } else{
                tv_sat.setText(sat);
                tv_sat.setTextColor(Color.RED);
                sat = String.valueOf(7);
                weeklist[7] = String.valueOf(7);
            }
            Log.d("CmpWTActivity", "선택요일: " + sun + "," + mon + "," + tue + "," + wed + "," + thu + "," + fri + "," + sat);


            // TreeSet sorts list and removes its duplicates, and LinkedHashSet keeps that order.
            // The day digits are then appended in slot order, so they come out ascending.
            Set<String> set = new TreeSet<>(list);
            List<String> arr = new ArrayList<>(new LinkedHashSet<String>(set));
            // Example: if Monday, Wednesday and Friday were selected, slots 2, 4 and 6 hold "2",
            // "4" and "6", so arr becomes ["2","4","6"].
            for(String day : weeklist) {
                if(day != null && day.length() > 0) {
                    if (!day.equals("")) {
                        arr.add(day);
                    }
                }
            }

            // Joins with commas between items and none after the last, so ["2","4","6"] becomes
            // "2,4,6". An empty arr leaves strWorkDay as "".
            for(int i = 0; i < arr.size(); i++) {
                if(i == arr.size() - 1) {
                    strWorkDay = strWorkDay + arr.get(i);
                }else{
                    strWorkDay = strWorkDay +  arr.get(i) + ",";
                }
            }
            Log.d("CmpWTActivity", "strWorkDay: " +strWorkDay);

        }
    }

    /**
     * Handles every clickable view of this screen by id. Each case updates the fields that the
     * save case later compares and sends.
     */
    public void mOnClick(View v) {
        switch(v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // The three record-mode buttons act as a radio group. Each case sets nCmtLt and lights
            // only its own button.
            case R.id.ib_recode_gowork:
                nCmtLt = 1;
                SetRcdGoWork.setImageResource(R.drawable.ee_btn_on);
                SetRcdOutWork.setImageResource(R.drawable.btn_off);
                SetRcdNot.setImageResource(R.drawable.btn_off);
                break;
            case R.id.ib_recode_outwork:
                nCmtLt = 2;
                SetRcdGoWork.setImageResource(R.drawable.btn_off);
                SetRcdOutWork.setImageResource(R.drawable.ee_btn_on);
                SetRcdNot.setImageResource(R.drawable.btn_off);
                break;
            case R.id.ib_recode_notusing:
                nCmtLt = 3;
                SetRcdGoWork.setImageResource(R.drawable.btn_off);
                SetRcdOutWork.setImageResource(R.drawable.btn_off);
                SetRcdNot.setImageResource(R.drawable.ee_btn_on);
                break;
            case R.id.ib_simple_toggle:   //사용여부
                // Turning the schedule on reloads the days, the break text and any missing default
                // times from the cached record. Turning it off forces automatic recording off but
                // keeps the other values, so they return if the schedule is turned back on.
                if(bIsSchdl == false) {
                    SetSimple.setImageResource(R.drawable.ee_btn_on);
                    nSchdl = 1;
                    bIsSchdl = true;

                    // Can be null if the record has no days. The check below then replaces it with
                    // the Monday-to-Friday default.
                    strWorkDay = mCmpLoad.getWorkday();
                    if (mCmpLoad.getBrktime() == 0) {
                        tv_rest.setText("미사용");
                    } else {
                        tv_rest.setText("사용");
                    }

                    if (mCmpLoad.getStarttm() == null) {
                        strStartTm = "09:00";
                        tv_startime.setText(strStartTm);
                    } else {
                        tv_startime.setText(mCmpLoad.getStarttm().substring(0, 5));
                    }
                    if (mCmpLoad.getEndtm() == null) {
                        strEndTm = "18:00";
                        tv_endtime.setText(strEndTm);
                    } else {
                        tv_endtime.setText(mCmpLoad.getEndtm().substring(0, 5));
                    }
                    if (strWorkDay != null && !strWorkDay.equals("")) {

                        // All days are reset to black first, so only the stored days end up red.
                        tv_sun.setTextColor(Color.BLACK);
                        tv_mon.setTextColor(Color.BLACK);
                        tv_tue.setTextColor(Color.BLACK);
                        tv_wed.setTextColor(Color.BLACK);
                        tv_thu.setTextColor(Color.BLACK);
                        tv_fri.setTextColor(Color.BLACK);
                        tv_sat.setTextColor(Color.BLACK);

                        if (strWorkDay.contains("1")) {
                            tv_sun.setText("일");
                            tv_sun.setTextColor(Color.RED);
                        }
                        if (strWorkDay.contains("2")) {
                            tv_mon.setText("월");
                            tv_mon.setTextColor(Color.RED);
                        }
                        if (strWorkDay.contains("3")) {
                            tv_tue.setText("화");
                            tv_tue.setTextColor(Color.RED);
                        }
                        if (strWorkDay.contains("4")) {
                            tv_wed.setText("수");
                            tv_wed.setTextColor(Color.RED);
                        }
                        if (strWorkDay.contains("5")) {
                            tv_thu.setText("목");
                            tv_thu.setTextColor(Color.RED);
                        }
                        if (strWorkDay.contains("6")) {
                            tv_fri.setText("금");
                            tv_fri.setTextColor(Color.RED);
                        }
                        if (strWorkDay.contains("7")) {
                            tv_sat.setText("토");
                            tv_sat.setTextColor(Color.RED);
                        }
                    } else {    //근무요일 미설정 시 월~금 기본값
                        // With no stored days, the default of Monday to Friday is written as
                        // digits 2 to 6. Unlike onCreate, this default becomes part of what is
                        // saved.
                        strWorkDay = "2,3,4,5,6";
                        tv_sun.setTextColor(Color.BLACK);
                        tv_mon.setTextColor(Color.RED);
                        tv_tue.setTextColor(Color.RED);
                        tv_wed.setTextColor(Color.RED);
                        tv_thu.setTextColor(Color.RED);
                        tv_fri.setTextColor(Color.RED);
                        tv_sat.setTextColor(Color.BLACK);

                    }
                    tv_rest.setTextColor(Color.BLACK);
                    tv_startime.setTextColor(Color.BLACK);
                    tv_endtime.setTextColor(Color.BLACK);
                    tv_wave.setTextColor(Color.BLACK);
                } else {
                    SetSimple.setImageResource(R.drawable.btn_off);
                    SetAuto.setImageResource(R.drawable.btn_off);
                    nSchdl = 0;
                    nCmtRc = 1;
                    bIsSchdl = false;
                    bIsCmtrc = false;

                    tv_sun.setTextColor(Color.LTGRAY);
                    tv_mon.setTextColor(Color.LTGRAY);
                    tv_tue.setTextColor(Color.LTGRAY);
                    tv_wed.setTextColor(Color.LTGRAY);
                    tv_thu.setTextColor(Color.LTGRAY);
                    tv_fri.setTextColor(Color.LTGRAY);
                    tv_sat.setTextColor(Color.LTGRAY);
                    tv_startime.setTextColor(Color.LTGRAY);
                    tv_endtime.setTextColor(Color.LTGRAY);
                    tv_rest.setTextColor(Color.LTGRAY);
                    tv_wave.setTextColor(Color.LTGRAY);

                }

                Log.d("CmpWTActivity", "nSchdl: " + nSchdl +
                        "\nnCmtRc: " + nCmtRc);
                break;

            case R.id.ib_auto_toggle:    //자동출퇴근
                // Automatic recording can only be changed while the schedule is on. Each press
                // flips the inverted nCmtRc between 0 (on) and 1 (off).
                if(bIsSchdl == false) {
                    Toast.makeText(mActivity, "근로시간 버튼을 활성화 해주세요.", Toast.LENGTH_LONG).show();
                } else {
                    if(bIsCmtrc == false) {
                        bIsCmtrc = true;
                        SetAuto.setImageResource(R.drawable.ee_btn_on);
                        nCmtRc = 0;
                    } else{
                        bIsCmtrc = false;
                        SetAuto.setImageResource(R.drawable.btn_off);
                        nCmtRc = 1;
                    }
                    Log.d("CmpWTActivity", "nSchdl: " + nSchdl + "\nnCmtRc: " + nCmtRc);
                }
                break;
            case R.id.iv_set:   // 상세보기
                // The detail screen needs the schedule on. It receives the current values, and its
                // answer comes back through onActivityResult under ACT_WORKTIME_RESULT.
                if(bIsSchdl == false) {
                    Toast.makeText(mActivity, "근로시간 버튼을 활성화 해주세요.", Toast.LENGTH_LONG).show();
                } else {
                    Intent i = new Intent(mActivity, DetailWkActivity.class);
                    i.putExtra("strStartTm", strStartTm);
                    i.putExtra("strEndTm", strEndTm);
                    i.putExtra("strWorkDay", strWorkDay);
                    i.putExtra("nBrkTime", nBrkTime);
                    startActivityForResult(i, ACT_WORKTIME_RESULT);

                    Log.d("CmpWTActivity", "텍스트 출근시간=====================> " + strStartTm);
                    Log.d("CmpWTActivity", "텍스트 퇴근시간=====================> " + strEndTm);
                    Log.d("CmpWTActivity", "텍스트 휴게시간=====================> " + nBrkTime);
                    Log.d("CmpWTActivity", "텍스트 근무요일=====================> " + strWorkDay);
                }
                break;
            case R.id.btn_add:
                // If every field matches the cached record, the screen closes without a network
                // call. A null stored start or end time makes the check fail, so a request is
                // sent. strWorkDay is the receiver of equals, so a null stored day list also
                // counts as a change.
                if(mCmpLoad.getSchdl() == nSchdl && mCmpLoad.getCmtrc() == nCmtRc
                        && mCmpLoad.getStarttm() != null && mCmpLoad.getStarttm().substring(0,5).equals(strStartTm) && mCmpLoad.getEndtm() != null && mCmpLoad.getEndtm().substring(0,5).equals(strEndTm)
                        && mCmpLoad.getBrktime() == nBrkTime && strWorkDay.equals(mCmpLoad.getWorkday())&& mCmpLoad.getCmtLt() == nCmtLt) {
                    finish();
                } else {
                    // Only authority levels 0, 1 and 2 may save. Any other level gets a toast, and
                    // the screen stays open.
                    if(SharedPrefData.getMemberData().getAuthor() != 0
                            && SharedPrefData.getMemberData().getAuthor() != 1
                            && SharedPrefData.getMemberData().getAuthor() != 2) {
                        Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_LONG).show();
                    } else {
                        CmpSchdl();
                    }
                }

                // These logs run on every save press, whether the screen finished, sent a request
                // or was refused.
                Log.d("CmpWTActivity", "SAVE 근로시간 설정 사용여부(Schdl: 0.미사용 1.사용)=====================> " + nSchdl);
                Log.d("CmpWTActivity", "SAVE 회사근로시간으로 기록(Cmtrc: 0.on 1.off)=====================> " + nCmtRc);
                Log.d("CmpWTActivity", "SAVE 출근시간=====================> " + strStartTm);
                Log.d("CmpWTActivity", "SAVE 퇴근시간=====================> " + strEndTm);
                Log.d("CmpWTActivity", "SAVE 휴게시간(0.미사용 1.사용)=====================> " + nBrkTime);
                Log.d("CmpWTActivity", "SAVE 근무요일=====================> " + strWorkDay);

                break;
            // The info icons open a dialog that explains each record mode, without changing
            // nCmtLt.
            case R.id.iv_rcdgo:
                useRcdDialog(1);
                break;
            case R.id.iv_rcdout:
                useRcdDialog(2);
                break;
            case R.id.iv_rcdnot:
                useRcdDialog(3);
                break;

        }
    }

    //근로시간(기타사항) 설정
    private void CmpSchdl() {
        // Sends all current settings in one request. The company name is URL-encoded by Encoder
        // before it is passed.
        Interface.MoreService apiInterface = (new NetworkClient<Interface.MoreService>())
                .getJsonClient(Interface.MoreService.class, "https://api.example/android/");

        Call<ResultData> call = apiInterface.CmpSchdl(nCmpSid, Encoder.urlEncode(strCmpName), nCmtRc, nSchdl, strStartTm,strEndTm,nBrkTime, strWorkDay, nCmtLt);
        // The call runs asynchronously. Retrofit on Android delivers callbacks on the main thread
        // by default, which is why the callbacks can show toasts and call finish().
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();
                Log.d(TAG, "근로시간 서버연동 URL: " + response.toString());
                // A result of 1 means success. A null body or any other result only shows a toast
                // and leaves the screen open, so the user can press save again.
                if(resultData != null && resultData.getResult() == 1) {
                    /**업소 갱신*/
                    CmpnyLoad CompanyNow = SharedPrefData.getCmpLoad();
                    CompanyNow.setStarttm(strStartTm);
                    CompanyNow.setEndtm(strEndTm);
                    CompanyNow.setCmtrc(nCmtRc);
                    CompanyNow.setSchdl(nSchdl);
                    CompanyNow.setBrktime(nBrkTime);
                    CompanyNow.setWorkday(strWorkDay);
                    CompanyNow.setCmtLt(nCmtLt);


                    // When the schedule is turned off, a separate notification request is also
                    // sent. Its response arrives after finish() below, so it reports only through
                    // toasts.
                    if(nSchdl == 0) {
                        cmpNoti();
                    }

                    SharedPrefData.setCmpLoad(CompanyNow);
                    // Tells the activity that started this screen that the settings changed.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });

    }




    /**
     * Sends CmtNoti with the company sid and 0. A result of 1 is only logged, while a null body,
     * -1 or any other value shows the same failure toast.
     */
    private void cmpNoti() {
        Interface.MoreService apiInterface = (new NetworkClient<Interface.MoreService>())
                .getJsonClient(Interface.MoreService.class, "https://api.example/android/");

        Call<ResultData> call = apiInterface.CmtNoti(nCmpSid, 0);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();

                Log.d(TAG, "cmpNoti URL:" + response.toString());
                if(resultData == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "resultData:" + resultData.getResult());

                if(resultData.getResult() == 1) {
                    Log.d(TAG, "Sucess");
                } else if(resultData.getResult() == -1) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mActivity,R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows an info dialog for record mode x. A value of 1 or 2 picks its own texts, and any other
     * value falls through to the not-using texts.
     */
    private void useRcdDialog(int x) {

        // The window dims the content behind it and wraps its content size. These attributes
        // replace the dialog window's defaults below.
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        param.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        param.width = WindowManager.LayoutParams.WRAP_CONTENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_info, null);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        TextView tvInfo = (TextView) v.findViewById(R.id.tv_info);
        Button BtnOk = (Button) v.findViewById(R.id.btn_ok);
        switch (x){
            case 1:
                tvTitle.setText(R.string.cmp_auto_gowork);
                tvInfo.setText(R.string.recode_gowork_txt);

                break;
            case 2:
                tvTitle.setText(R.string.cmp_auto_outwork);
                tvInfo.setText(R.string.recode_outwork_txt);
                break;
            case 3:
            default:
                tvTitle.setText(R.string.cmp_auto_notusing);
                tvInfo.setText(R.string.recode_notusing_txt);
                break;
        }

        // create() builds the dialog without showing it, so its window can be given the custom
        // attributes and a transparent background before show().
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setAttributes(param);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The OK button is the only close control in the custom layout. cancel() dismisses the
        // dialog.
        BtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // The view was just inflated with a null parent, so this is normally null. Removing it
        // from any parent avoids setView failing on a view that is already attached.
        ViewGroup rootView = (ViewGroup) v.getParent();
        if (rootView != null) {
            rootView.removeView(v);
        }
        dialog.setView(v);
        dialog.show();
    }

}
