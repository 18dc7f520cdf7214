/*
 * Screen for setting the working-hours schedule and attendance-recording mode of one upper or
 * lower group, seeded from intent extras. The schedule mode starts from nCmpTime and is changed by
 * two toggles: 1 copies the company schedule from SharedPrefData, 2 uses group-specific times
 * edited in DetailWkActivity, and 0 turns both off. Values returned from the editor come back
 * through onActivityResult, which rewrites the shared start, end, break and workday fields. On
 * save, mOnClick either finishes with no request or sends those fields through TtmSchdl or
 * TemSchdl, chosen by type, and finishes with RESULT_OK only when the server reports result 1.
 */
package com.norvofen.ailotER.page_more.team;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_more.worktime.DetailWkActivity;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.TreeSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//전체그룹, 하위그룹 근로시간 설정 페이지
public class SetTimeActivity extends BaseActivity {

    public static final String TAG = "SetTimeActivity";
    /**
     * Kept so the anonymous Retrofit callbacks and dialog code can pass this activity as a
     * Context.
     */
    SetTimeActivity mActivity = this;

    /**
     * Company-wide schedule read once in onCreate; mode 1 copies its start, end, break and workday
     * values into the working fields.
     */
    CmpnyLoad mCmpnyLoad;

    LinearLayout ll_setteam;
    ImageButton SetCmp, SetTeam;
    ImageButton SetRcdGoWork, SetRcdOutWork, SetRcdNot;
    ImageView Setting;
    Button Save;
    TextView tv_startime, tv_endtime, tv_rest, tv_tname, tv_mon, tv_tue, tv_wed, tv_thu, tv_fri, tv_sat, tv_sun, tv_content, tv_wave;

    String strStartTm; //출근시간
    String strEndTm; //퇴근시간
    int nBrkTime; //휴식시간
    String strWorkDay = "", strChgWorkDay = ""; //근무요일(1.일요일 ~ 7.토요일  예시 )
    int nTtmSid; //상위팀 키값
    String Ttmname; //상위팀 이름
    int nTemSid; //하위팀 키값
    String Temname; //하위팀 이름
    /**
     * Mode the user has currently selected; compared against nCmpTime on save to tell whether
     * anything changed.
     */
    int nSchdl; //회사근로시간 적용(0.사용안함 1.회사근로시간적용 2.팀별근로시간)

    /**
     * Mode as it arrived in the intent; it is never reassigned after onCreate, so it stays the
     * baseline for the save comparison.
     */
    int nCmpTime; //회사근로시간 적용(0.사용안함 1.회사근로시간적용 2.팀별근로시간)
    /**
     * 0 selects the upper-group id and name fields and TtmSchdl; any other value selects the
     * lower-group ones and TemSchdl.
     */
    int type; //상위팀(0), 하위팀 type

    /**
     * Request code passed to startActivityForResult for DetailWkActivity and matched again in
     * onActivityResult.
     */
    int ACT_WK_RESULT = 1; //근로시간 설정 액티비티 결과값

    /**
     * Changed only by the three recording buttons; on save it is compared with the intent's
     * original value to detect an edit.
     */
    int nCmtLt = 1; // 출퇴근관리 설정(0.사용안함 1.출퇴근사용 2.업무외기록사용 3.출퇴근 미사용 - 디폴트는 1
    /**
     * Hold the last values returned by DetailWkActivity so the group toggle can restore them after
     * it has been switched off and on again.
     */
    String strChgStartTm,strChgEndTm;   //근로시간 변경시
    int nChgBrkTime;  //근로시간 변경시


    /**
     * Set once the editor returns RESULT_OK and never cleared; it makes save send a request in
     * mode 2 and makes the group toggle use the changed values instead of the intent's.
     */
    boolean bIsChange = false;
    String sun,mon,tue,wed,thu,fri,sat;
    /**
     * Indexed by day code 1 (Sunday) to 7 (Saturday); slot 0 is never written in the code here, so
     * it stays null and is skipped when the workday string is built.
     */
    String[] weeklist = new String[8];
    /**
     * Its sorted, de-duplicated contents start the day list in onActivityResult, ahead of the
     * weeklist codes.
     */
    ArrayList<String> list = new ArrayList<String>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temworktime);

        // Loaded before any branch below, because mode 1 reads its values immediately.
        mCmpnyLoad = SharedPrefData.getCmpLoad();
        SetCmp = findViewById(R.id.ib_cmp_toggle);
        SetTeam = findViewById(R.id.ib_team_toggle);
        SetRcdGoWork = findViewById(R.id.ib_recode_gowork);
        SetRcdOutWork = findViewById(R.id.ib_recode_outwork);
        SetRcdNot = findViewById(R.id.ib_recode_notusing);
        Setting = findViewById(R.id.iv_set);
        Save = findViewById(R.id.btn_add);
        tv_startime = findViewById(R.id.tv_startime);
        tv_endtime = findViewById(R.id.tv_endtime);
        tv_rest = findViewById(R.id.tv_rest);
        tv_tname = findViewById(R.id.tv_tname);
        tv_mon = findViewById(R.id.tv_mon);
        tv_tue = findViewById(R.id.tv_tue);
        tv_wed = findViewById(R.id.tv_wed);
        tv_thu = findViewById(R.id.tv_thu);
        tv_fri = findViewById(R.id.tv_fri);
        tv_sat = findViewById(R.id.tv_sat);
        tv_sun = findViewById(R.id.tv_sun);
        tv_content = findViewById(R.id.tv_content);
        tv_wave = findViewById(R.id.tv_wave);
        ll_setteam =  findViewById(R.id.ll_setteam);


        // Each getIntExtra passes the field's current value as the default, so a missing extra
        // leaves the field initializer's value, such as 1 for nCmtLt.
        type = getIntent().getIntExtra("nType", type);
        Ttmname = getIntent().getStringExtra("strTtmName");
        Temname = getIntent().getStringExtra("strTemName");
        strStartTm = getIntent().getStringExtra("strStartTm"); //출근시간
        strEndTm = getIntent().getStringExtra("strEndTm"); //퇴근시간
        nBrkTime = getIntent().getIntExtra("nBrkTime", nBrkTime); //휴식시간
        nCmpTime = getIntent().getIntExtra("nCmpTime", nCmpTime); //회사근로시간 적용(0.사용안함 1.회사근로시간사용 2.팀별근로시간)
        nCmtLt = getIntent().getIntExtra("nCmtLt",nCmtLt); //출퇴근 관리 설정(1.출퇴근관리 2.업무외기록 3.미사용)
        strWorkDay = getIntent().getStringExtra("strWorkDay"); //근무요일(1.일요일 ~ 7.토요일  예시 )

        Log.d(TAG, "회사근로시간 적용(0.사용안함 1.회사근로시간적용)=====================> " + nCmpTime);
        Log.d(TAG, "출근시간=====================> " + strStartTm);
        Log.d(TAG, "퇴근시간=====================> " + strEndTm);
        Log.d(TAG, "휴게시간(0.미사용 1.사용)=====================> " + nBrkTime);
        Log.d(TAG, "근무요일=====================> " + strWorkDay);

        // Only the id for the matching group level is read; the other id stays 0 and is never
        // sent, because the save path picks its request by the same type test.
        if (type == 0) { //상위팀
            tv_tname.setText("'" + Ttmname + "'");
            nTtmSid = getIntent().getIntExtra("nTtmSid", nTtmSid);
        } else { //하위팀
            tv_tname.setText("'" + Temname + "'");
            nTemSid = getIntent().getIntExtra("nTemSid", nTemSid);
        }

        //근로시간 설정 적용 ON, OFF
        if (nCmpTime == 0) { //사용안함 / 기존 상위,하위그룹에서 저장한 근로시간 노출
            // Mode 0 still shows the group's stored times, but greyed out; the schedule settings
            // row stays visible.
            nSchdl = 0;
            // Keeps only the first five characters of each time, so a value like "09:00:00" is
            // shown and later sent as "09:00".
            strStartTm = strStartTm.substring(0, 5);
            strEndTm = strEndTm.substring(0, 5);
            tv_startime.setText(strStartTm);
            tv_endtime.setText(strEndTm);
            tv_startime.setTextColor(Color.LTGRAY);
            tv_endtime.setTextColor(Color.LTGRAY);
            tv_rest.setTextColor(Color.LTGRAY);
            tv_wave.setTextColor(Color.LTGRAY);

            if (nBrkTime == 0) {
                tv_rest.setText("미사용");
            } else {
                tv_rest.setText("사용");
            }

        } else if (nCmpTime == 1) { //회사근로시간적용 / 회사근로시간 적용
            // Mode 1 overwrites the group values with the company's and hides the group settings
            // row and its text, so no group times are shown.
            SetCmp.setImageResource(R.drawable.ee_btn_on);
            nSchdl = 1;
            strStartTm = mCmpnyLoad.getStarttm();
            strEndTm = mCmpnyLoad.getEndtm();
            nBrkTime = mCmpnyLoad.getBrktime();
            strWorkDay = mCmpnyLoad.getWorkday();

            // Hiding these views also hides the route into DetailWkActivity.
            ll_setteam.setVisibility(View.GONE);
            tv_content.setVisibility(View.GONE);

            Log.d(TAG, "nSchdl: " + nSchdl + "\nstrWorkDay: " + strWorkDay);
            Log.d(TAG, "strStartTm: " + strStartTm + "\nstrEndTm: " + strEndTm + "\n");

        }else if(nCmpTime == 2) { //그룹별근로시간 적용 / 그룹별 근로시간 적용
            // Mode 2 shows the group times in black as active, and marks each scheduled weekday
            // red.
            nSchdl = 2;
            SetTeam.setImageResource(R.drawable.ee_btn_on);
            strStartTm = strStartTm.substring(0, 5);
            strEndTm = strEndTm.substring(0, 5);
            tv_startime.setText(strStartTm);
            tv_endtime.setText(strEndTm);
            tv_startime.setTextColor(Color.BLACK);
            tv_endtime.setTextColor(Color.BLACK);
            tv_rest.setTextColor(Color.BLACK);
            tv_wave.setTextColor(Color.BLACK);

            if (nBrkTime == 0) {
                tv_rest.setText("미사용");
            } else {
                tv_rest.setText("사용");
                // Any non-zero break value is reduced to 1, so in this mode the request carries 0
                // or 1; for example an incoming 60 becomes 1.
                nBrkTime = 1;
            }
            // Workday is a string of day digits, so contains("1") tests for Sunday; for example
            // "2,4,6" turns Monday, Wednesday and Friday red and the rest black.
            if(strWorkDay.contains("1")) {
                tv_sun.setTextColor(Color.RED);
            }else{
                tv_sun.setTextColor(Color.BLACK);
            }
            if(strWorkDay.contains("2")) {
                tv_mon.setTextColor(Color.RED);
            }else{
                tv_mon.setTextColor(Color.BLACK);
            }
            if(strWorkDay.contains("3")) {
                tv_tue.setTextColor(Color.RED);
            }else{
                tv_tue.setTextColor(Color.BLACK);
            }
            if(strWorkDay.contains("4")) {
                tv_wed.setTextColor(Color.RED);
            }else{
                tv_wed.setTextColor(Color.BLACK);
            }
            if(strWorkDay.contains("5")) {
                tv_thu.setTextColor(Color.RED);
            }else{
                tv_thu.setTextColor(Color.BLACK);
            }
            if(strWorkDay.contains("6")) {
                tv_fri.setTextColor(Color.RED);
            }else{
                tv_fri.setTextColor(Color.BLACK);
            }
            if(strWorkDay.contains("7")) {
                tv_sat.setTextColor(Color.RED);
            }else{
                tv_sat.setTextColor(Color.BLACK);
            }
        }

        //출퇴근 관리설정 (1.출퇴근관리 2.업무외기록 3.미사용)
        if(nCmtLt == 1) {
            // Exactly one of the three recording buttons shows the on image; an nCmtLt outside 1
            // to 3 leaves all three at their layout defaults.
            SetRcdGoWork.setImageResource(R.drawable.ee_btn_on);
            SetRcdOutWork.setImageResource(R.drawable.btn_off);
            SetRcdNot.setImageResource(R.drawable.btn_off);
        }else if(nCmtLt == 2) {
            SetRcdGoWork.setImageResource(R.drawable.btn_off);
            SetRcdOutWork.setImageResource(R.drawable.ee_btn_on);
            SetRcdNot.setImageResource(R.drawable.btn_off);
        }else if(nCmtLt == 3){
            SetRcdGoWork.setImageResource(R.drawable.btn_off);
            SetRcdOutWork.setImageResource(R.drawable.btn_off);
            SetRcdNot.setImageResource(R.drawable.ee_btn_on);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == ACT_WK_RESULT && resultCode == RESULT_OK) {
            bIsChange = true;

            // Cleared before the codes are appended below with +=, otherwise a second return from
            // the editor would stack onto the first string.
            if(strChgWorkDay != null)
                strChgWorkDay = "";

            // Keeps the group toggle shown as on after an edit, matching the mode-2 state the
            // editor can only be opened from.
            SetTeam.setImageResource(R.drawable.ee_btn_on); //아이콘 변화시점
            strChgStartTm = intent.getStringExtra("startime");
            strChgEndTm = intent.getStringExtra("endtime");
            // Defaults to the previous nChgBrkTime if the editor returns no "nRest" extra.
            nChgBrkTime = intent.getIntExtra("nRest", nChgBrkTime);
            sun = intent.getStringExtra("sun");
            mon = intent.getStringExtra("mon");
            tue = intent.getStringExtra("tue");
            wed = intent.getStringExtra("wed");
            thu = intent.getStringExtra("thu");
            fri = intent.getStringExtra("fri");
            sat = intent.getStringExtra("sat");

            Log.d(TAG, "strWorkDay: " + strChgWorkDay);
            Log.d(TAG, "startime: " + strStartTm);
            Log.d(TAG, "endtime: " + strChgEndTm);
            Log.d(TAG, "sun: " + sun);
            Log.d(TAG, "mon: " + mon);
            Log.d(TAG, "tue: " + tue);
            Log.d(TAG, "wed: " + wed);
            Log.d(TAG, "thu: " + thu);
            Log.d(TAG, "fri: " + fri);
            Log.d(TAG, "sat: " + sat);
            Log.d(TAG, "rest: " + nChgBrkTime);

            tv_startime.setText(strChgStartTm);
            tv_endtime.setText(strChgEndTm);

            if (nChgBrkTime == 0) {
                tv_rest.setText("미사용");
            } else {
                tv_rest.setText("사용");
            }

            // An empty string for a day means it was not selected; a non-empty one is shown as the
            // label text and then replaced by that day's digit code.
            if (!sun.equals("")) {
                tv_sun.setText(sun);
                tv_sun.setTextColor(Color.RED);
                sun= String.valueOf(1);
                // Recording the code at its own index keeps the later join in Sunday-to-Saturday
                // order, whatever order the days were chosen in.
                weeklist[1] = String.valueOf(1);

            } else {
                tv_sun.setTextColor(Color.BLACK);
                weeklist[1] = null;

            }
            if(!mon.equals("")) {
                tv_mon.setText(mon);
                tv_mon.setTextColor(Color.RED);
                mon=String.valueOf(2);
                weeklist[2] = String.valueOf(2);

            } else {
                tv_mon.setTextColor(Color.BLACK);
                weeklist[2] = null;
            }


            if(!tue.equals("")) {
                tv_tue.setText(tue);
                tv_tue.setTextColor(Color.RED);
                tue=String.valueOf(3);
                weeklist[3] = String.valueOf(3);

            } else {
                tv_tue.setTextColor(Color.BLACK);
                weeklist[3] = null;

            }



            if(!wed.equals("")) {
                tv_wed.setText(wed);
                tv_wed.setTextColor(Color.RED);
                wed=String.valueOf(4);
                weeklist[4] = String.valueOf(4);

            } else {
                tv_wed.setTextColor(Color.BLACK);
                weeklist[4] = null;

            }


            if(!thu.equals("")) {
                tv_thu.setText(thu);
                tv_thu.setTextColor(Color.RED);
                thu=String.valueOf(5);
                weeklist[5] = String.valueOf(5);

            } else {
                tv_thu.setTextColor(Color.BLACK);
                weeklist[5] = null;

            }


            if(!fri.equals("")) {
                tv_fri.setText(fri);
                tv_fri.setTextColor(Color.RED);
                fri=String.valueOf(6);
                weeklist[6] = String.valueOf(6);

            } else {
                tv_fri.setTextColor(Color.BLACK);
                weeklist[6] = null;

            }


            // 토요일 on
            if(!sat.equals("")) {
                tv_sat.setText(sat);
                tv_sat.setTextColor(Color.RED);
                sat=String.valueOf(7);
                weeklist[7] = String.valueOf(7);

            } else {
                tv_sat.setTextColor(Color.BLACK);
                weeklist[7] = null;
            }
            // TreeSet sorts and removes duplicates and LinkedHashSet keeps that order when copied
            // into the list that the weekday codes are appended to.
            TreeSet<String> sortedDays = new TreeSet<String>(list);
            ArrayList<String> dayList = new ArrayList<String>(new LinkedHashSet <>(sortedDays));
            // Null slots, including unselected days and index 0, are skipped, so only selected
            // days reach the string.
            for(String aWeeklist : weeklist) {
                if (aWeeklist != null && aWeeklist.length() > 0 && !aWeeklist.equals("")) {
                    dayList.add(aWeeklist);
                }
            }

            // Joins the codes with commas and no trailing comma; with Monday, Wednesday and Friday
            // selected, dayList is [2, 4, 6] and the result is "2,4,6".
            for(int i=0; i<dayList.size(); i++){
                if( i == (dayList.size()-1)){
                    strChgWorkDay += dayList.get(i);
                }else {
                    strChgWorkDay += dayList.get(i)+ ",";
                }
            }


            // Copying into the working fields is what makes a later save or re-open of the editor
            // use the edited schedule.
            strStartTm = strChgStartTm;
            strEndTm = strChgEndTm;
            strWorkDay = strChgWorkDay;
            nBrkTime = nChgBrkTime;
            Log.d(TAG, "strWorkDay: " + strWorkDay);
        }
    }


    /**
     * Single click handler for the layout's views, dispatched on view id; only the save path and
     * back leave the screen.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add: //저장 & 서버연동
                Log.d(TAG, "after 회사근로시간 적용(0.사용안함 1.회사근로시간적용 2.팀별)=====================> " + nSchdl);
                Log.d(TAG, "after 출근시간=====================> " + strStartTm);
                Log.d(TAG, "after 퇴근시간=====================> " + strEndTm);
                Log.d(TAG, "after 휴게시간(0.미사용 1.사용)=====================> " + nBrkTime);
                Log.d(TAG, "after 근무요일=====================> " + strWorkDay);

                //아무것도 수정없이 저장버튼만 눌렀을 때
                if((nCmpTime == nSchdl) && getIntent().getIntExtra("nCmtLt", nCmtLt) == nCmtLt ){

                    // Mode and recording setting are unchanged here, so in mode 2 the request goes
                    // out only if the editor returned values; modes 0 and 1 just close.
                    if(nSchdl == 2 ) {

                        if(bIsChange == false) {
                            finish();
                            break;
                        }

                        else {
                            if (type == 0) {
                                TtmSchdl();
                                Log.d(TAG, "nTtmSid: " + nTtmSid + "\nTtmname: " + Ttmname + "\nnSchdl: " + nSchdl + "\nstrWorkDay: " + strWorkDay);

                            } else {
                                TemSchdl();
                                Log.d(TAG, "nTemSid: " + nTemSid + "\nTemname: " + Temname + "\nnSchdl: " + nSchdl + "\nstrWorkDay: " + strWorkDay);

                            }
                            Log.d(TAG, "strStartTm: " + strStartTm + "\nstrEndTm: " + strEndTm + "\n");
                            break;
                        }

                    }else{
                        finish();
                        break;
                    }

                }else {
                    // Something changed, so the current fields are sent right away; the activity
                    // closes only when the server reply succeeds.
                    if (type == 0) {
                        TtmSchdl();
                        Log.d(TAG, "nTtmSid: " + nTtmSid + "\nTtmname: " + Ttmname + "\nnSchdl: " + nSchdl + "\nstrWorkDay: " + strWorkDay);

                    } else {
                        TemSchdl();
                        Log.d(TAG, "nTemSid: " + nTemSid + "\nTemname: " + Temname + "\nnSchdl: " + nSchdl + "\nstrWorkDay: " + strWorkDay);

                    }
                    Log.d(TAG, "strStartTm: " + strStartTm + "\nstrEndTm: " + strEndTm + "\n");
                    break;
                }


            case R.id.ll_back:
                finish();
                break;

            case R.id.ib_cmp_toggle:
                // Switching company mode on copies the company values and hides the group
                // settings; switching it off sets mode 0, shows the settings again, and greys out
                // the group toggle and all schedule labels.
                if (nSchdl != 1) {
                    nSchdl = 1;
                    SetCmp.setImageResource(R.drawable.ee_btn_on);
                    strStartTm = mCmpnyLoad.getStarttm();
                    strEndTm = mCmpnyLoad.getEndtm();
                    nBrkTime = mCmpnyLoad.getBrktime();
                    strWorkDay = mCmpnyLoad.getWorkday();
                    ll_setteam.setVisibility(View.GONE);
                    tv_content.setVisibility(View.GONE);

                } else {
                    nSchdl = 0;
                    SetCmp.setImageResource(R.drawable.gray_btn_off);
                    ll_setteam.setVisibility(View.VISIBLE);
                    tv_content.setVisibility(View.VISIBLE);

                    nSchdl = 0;
                    SetTeam.setImageResource(R.drawable.gray_btn_off);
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
                break;

            case R.id.ib_team_toggle:
                // Switching group mode on restores the schedule from the editor's last result when
                // one exists, otherwise from the original intent extras, then repaints the labels
                // as in onCreate.
                if (nSchdl != 2) { //그룹별 근로시간 적용
                    nSchdl = 2;

                    if(bIsChange == true){
                        strStartTm = strChgStartTm;
                        strEndTm = strChgEndTm;
                        nBrkTime = nChgBrkTime;
                        strWorkDay = strChgWorkDay;

                    }else {
                        // Re-reading the extras discards any company values copied by the other
                        // toggle.
                        strStartTm = getIntent().getStringExtra("strStartTm"); //출근시간
                        strEndTm = getIntent().getStringExtra("strEndTm"); //퇴근시간
                        nBrkTime = getIntent().getIntExtra("nBrkTime", nBrkTime); //휴식시간
                        strWorkDay = getIntent().getStringExtra("strWorkDay"); //근무요일(1.일요일 ~ 7.토요일  예시 )
                    }

                    SetTeam.setImageResource(R.drawable.ee_btn_on);
                    // The five-character trim is applied again here because both sources can hold
                    // the untrimmed time.
                    strStartTm = strStartTm.substring(0, 5);
                    strEndTm = strEndTm.substring(0, 5);
                    tv_startime.setText(strStartTm);
                    tv_endtime.setText(strEndTm);
                    tv_startime.setTextColor(Color.BLACK);
                    tv_endtime.setTextColor(Color.BLACK);
                    tv_rest.setTextColor(Color.BLACK);
                    tv_wave.setTextColor(Color.BLACK);

                    if (nBrkTime == 0) {
                        tv_rest.setText("미사용");
                    } else {
                        tv_rest.setText("사용");
                    }
                    if(strWorkDay.contains("1")) {
                        tv_sun.setTextColor(Color.RED);
                    }else{
                        tv_sun.setTextColor(Color.BLACK);
                    }
                    if(strWorkDay.contains("2")) {
                        tv_mon.setTextColor(Color.RED);
                    }else{
                        tv_mon.setTextColor(Color.BLACK);
                    }
                    if(strWorkDay.contains("3")) {
                        tv_tue.setTextColor(Color.RED);
                    }else{
                        tv_tue.setTextColor(Color.BLACK);
                    }
                    if(strWorkDay.contains("4")) {
                        tv_wed.setTextColor(Color.RED);
                    }else{
                        tv_wed.setTextColor(Color.BLACK);
                    }
                    if(strWorkDay.contains("5")) {
                        tv_thu.setTextColor(Color.RED);
                    }else{
                        tv_thu.setTextColor(Color.BLACK);
                    }
                    if(strWorkDay.contains("6")) {
                        tv_fri.setTextColor(Color.RED);
                    }else{
                        tv_fri.setTextColor(Color.BLACK);
                    }
                    if(strWorkDay.contains("7")) {
                        tv_sat.setTextColor(Color.RED);
                    }else{
                        tv_sat.setTextColor(Color.BLACK);
                    }
                } else { //그룹별 근로시간 해제
                    // Switching group mode off keeps the values in the fields but greys every
                    // label, and sets mode 0.
                    nSchdl = 0;
                    SetTeam.setImageResource(R.drawable.gray_btn_off);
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
                break;


            case R.id.ib_recode_gowork:
                // These three buttons behave as one choice: each sets nCmtLt and switches the
                // other two images off.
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

            // These info icons only open an explanatory dialog and change no state.
            case R.id.iv_rcdout:
                useRcdDialog(2);
                break;
            case R.id.iv_rcdgo:
                useRcdDialog(1);
                break;
            case R.id.iv_rcdnot:
                useRcdDialog(3);
                break;



            case R.id.iv_set: //근로시간 설정 (다른 액티비티 이동)

                // The editor opens only in group mode; the current working values are passed so it
                // starts from what is shown.
                if (nSchdl == 2) {
                    Intent intent = new Intent(mActivity, DetailWkActivity.class);
                    intent.putExtra("strStartTm", strStartTm);
                    intent.putExtra("strEndTm", strEndTm);
                    intent.putExtra("strWorkDay", strWorkDay);
                    intent.putExtra("nBrkTime", nBrkTime);
                    startActivityForResult(intent, ACT_WK_RESULT);
                    Log.d(TAG, "텍스트 출근시간=====================> " + strStartTm);
                    Log.d(TAG, "텍스트 퇴근시간=====================> " + strEndTm);
                    Log.d(TAG, "텍스트 휴게시간=====================> " + nBrkTime);
                    Log.d(TAG, "텍스트 근무요일=====================> " + strWorkDay);

                }else{
                    Toast.makeText(mActivity, "팀별근로시간 설정버튼을 활성화 해주세요.", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends the upper group's schedule; it reads the activity fields when the call is built, so
     * values changed afterwards are not included.
     */
    private void TtmSchdl() { //상위팀 근로시간 설정 시 서버연결
        Interface.MoreService ts = new NetworkClient<Interface.MoreService>().
                getJsonClient(Interface.MoreService.class, "https://server.example/android/");

        // The group name is URL-encoded before being passed; enqueue runs the call asynchronously
        // and delivers the reply to the callback below.
        ts.TtmSchdl(nTtmSid, Encoder.urlEncode(Ttmname), nSchdl, strStartTm, strEndTm, nBrkTime, strWorkDay, nCmtLt).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                final ResultData data = response.body();
                Log.d(TAG, "상위팀근로시간설정 서버연동 URL : " + response.toString());
                // A missing body or any result other than 1 counts as failure; the screen stays
                // open so the user can save again.
                if (data != null && data.getResult() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
                Log.d(TAG, "nTtmSid: " + nTtmSid + "\nTtmname: " + Ttmname + "\nnSchdl: " + nSchdl + "\nstrWorkDay: " + strWorkDay);
                Log.d(TAG, "strStartTm: " + strStartTm + "\nstrEndTm: " + strEndTm + "\n");

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same request flow as TtmSchdl, but with the lower group's id and name and the TemSchdl
     * endpoint.
     */
    private void TemSchdl() { //하위팀 근로시간 설정 시 서버연결
        Interface.MoreService ts = new NetworkClient<Interface.MoreService>().
                getJsonClient(Interface.MoreService.class, "https://server.example/android/");

        // Sends the same schedule fields as the upper-group call, in the same order.
        ts.TemSchdl(nTemSid, Encoder.urlEncode(Temname), nSchdl, strStartTm, strEndTm, nBrkTime, strWorkDay, nCmtLt).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                final ResultData data = response.body();
                Log.d(TAG, "하위팀근로시간설정 서버연동 URL: " + response.toString());

                if (data != null && data.getResult() == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
                Log.d(TAG, "nTemSid: " + nTemSid + "\nTemname: " + Temname + "\nnSchdl: " + nSchdl + "\nstrWorkDay: " + strWorkDay);
                Log.d(TAG, "strStartTm: " + strStartTm + "\nstrEndTm: " + strEndTm + "\n");

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Shows an information dialog about one recording mode; the parameter shadows the type field,
     * and 1 and 2 pick their own texts while any other value gets the not-used texts.
     */
    private void useRcdDialog(int type) {
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // The window dims what is behind it and sizes itself to its content; the transparent
        // background set below lets the inflated layout draw its own frame.
        wmlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        View layout = mActivity.getLayoutInflater().inflate(R.layout.dialog_info, null);
        TextView tv_title = layout.findViewById(R.id.tv_title);
        TextView tv_info = layout.findViewById(R.id.tv_info);
        final Button btn_ok = layout.findViewById(R.id.btn_ok);

        switch (type) {
            case 1:
                tv_title.setText(R.string.cmp_auto_gowork);
                tv_info.setText(R.string.recode_gowork_txt);
                break;
            case 2:
                tv_title.setText(R.string.team_auto_outwork);
                tv_info.setText(R.string.recode_outteamwork_txt);
                break;
            default:
                tv_title.setText(R.string.cmp_auto_notusing);
                tv_info.setText(R.string.recode_notusing_txt);
                break;
        }
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        // create() has already built the dialog's window, so getWindow() can be configured before
        // show().
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // A view can belong to only one parent, so any existing parent releases it before setView.
        if (layout.getParent() != null)
            ((ViewGroup) (layout.getParent())).removeView(layout);

        dialog.setView(layout);
        dialog.show();
    }

}
