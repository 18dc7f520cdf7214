/*
 * Lets a company set its work schedule during registration: whether a schedule is used, whether
 * daily clock-in and clock-out is recorded, start and end times, break use and working days. The
 * screen opens with Monday to Friday, 09:00 to 18:00 defaults. The schedule toggle gates both the
 * clock-in toggle and the detail screen. DetailWkActivity returns edited values through
 * onActivityResult, which rebuilds the comma-separated day code string. Saving sends the values to
 * the server through CmpSchdl, and only a result of 1 writes them into the cached company record
 * in SharedPrefData and moves on to SetTeamActivity.
 */
package com.norvofen.ailotER.page_regstep;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_more.worktime.DetailWkActivity;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 회사, 근로시간등록
public class WorktimeActivity extends BaseActivity {
    public static final String TAG = "WorktimeActivity";

    /**
     * Logged-in member; onCreate reads the company id and name from it once, and both are sent
     * unchanged with the save request.
     */
    MemberData mMemberData;
    /**
     * Cached company record, updated with the saved schedule and written back to SharedPrefData
     * only after a successful save.
     */
    CmpnyLoad mCmpLoad;
    ImageView SetSimple, SetAuto, Setting;
    Button Save;

    TextView tv_startime, tv_endtime, tv_rest, tv_wave;
    TextView tv_mon, tv_tue, tv_wed, tv_thu, tv_fri, tv_sat, tv_sun;
    String strCmpName;
    int nCmpSid;

    /**
     * These defaults match the Monday to Friday, 09:00 to 18:00 state drawn in onCreate, so saving
     * without opening the detail screen sends exactly what is shown.
     */
    String strStartTm = "09:00";
    String strEndTm = "18:00";
    /**
     * Working days as comma-separated single-digit codes, 1 for Sunday through 7 for Saturday;
     * "2,3,4,5,6" is Monday to Friday.
     */
    String strWorkDay = "2,3,4,5,6";
    // 화면에 표시될 [월, 화, 수 ...]
    String mon = "월", tue="화", wed="수", thu="목", fri="금", sat = "", sun = "";

    /**
     * flag mirrors the clock-in toggle (true = on) and schdl mirrors the schedule toggle; both
     * start true to match the on images set in onCreate.
     */
    boolean flag = true;
    boolean schdl = true;
    /**
     * Inverted compared with nSchdl: the clock-in toggle being on is stored as 0 and off as 1,
     * matching the 0:use, 1:not used note in the save callback.
     */
    int nCmtRc = 0;    // 출퇴근 기록 사용여부 (매일 출퇴근 태그)
    int nSchdl = 1;    // 근로 스케줄 사용여부
    int nBrkTime = 1;  // 휴게시간

    /**
     * Passed to startActivityForResult for DetailWkActivity and checked again in onActivityResult.
     */
    int ACT_REGWORKTIME_RESULT = 1;  // 근로시간 상세설정 요청 코드

    /**
     * Indexed by day code, so slots 1 to 7 hold "1" to "7" for a selected day or null for a day
     * off; slot 0 is never written.
     */
    String weeklist[] = new String[8];
    /**
     * Its sorted, de-duplicated entries seed the working-day list built in onActivityResult, ahead
     * of the weeklist codes.
     */
    List<String> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmpworktime);

        // Both cached objects are read before any click can happen, so the save request and its
        // callback always find nCmpSid, strCmpName and mCmpLoad set.
        mMemberData = SharedPrefData.getMemberData();
        mCmpLoad = SharedPrefData.getCmpLoad(); // 공유프리퍼랜스 객체
        nCmpSid = mMemberData.getCmpsid();
        strCmpName = mMemberData.getCmpname();

        SetSimple = (ImageView) findViewById(R.id.ib_simple_toggle);
        SetAuto = (ImageView) findViewById(R.id.ib_auto_toggle);
        Setting = (ImageView) findViewById(R.id.iv_set);
        Save = (Button) findViewById(R.id.btn_add);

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
        tv_wave = (TextView) findViewById(R.id.tv_wave);

        // 기본값: 근로시간, 출퇴근 기록 사용
        SetSimple.setImageResource(R.drawable.ee_btn_on);
        SetAuto.setImageResource(R.drawable.ee_btn_on);

        // Only Monday to Friday start red, matching the default strWorkDay; throughout this screen
        // red marks a working day, black a day off and light grey a disabled schedule.
        tv_mon.setTextColor(Color.RED);    //월
        tv_tue.setTextColor(Color.RED);    //화
        tv_wed.setTextColor(Color.RED);    //수
        tv_thu.setTextColor(Color.RED);    //목
        tv_fri.setTextColor(Color.RED);    //금
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 근로시간 상세설정후 적용할 때
        if (requestCode == ACT_REGWORKTIME_RESULT) {
            // Any other result code, such as a cancel, leaves every field and view as it was.
            if(resultCode == RESULT_OK) {
                // Cleared because the day string is rebuilt from scratch below; without this the
                // new codes would be appended to the old ones.
                strWorkDay = "";

                // DetailWkActivity 에서 등록한 정보를 가져옴
                strStartTm = data.getStringExtra("startime");
                strEndTm = data.getStringExtra("endtime");
                // Keeps the current break flag if the extra is missing; 0 is shown as not used and
                // any other value as used.
                nBrkTime = data.getIntExtra("nRest", nBrkTime);
                
                // Each day extra must be present: an empty string marks a day off, and any other
                // text is the label then shown for that day.
                sun = data.getStringExtra("sun");
                mon = data.getStringExtra("mon");
                tue = data.getStringExtra("tue");
                wed = data.getStringExtra("wed");
                thu = data.getStringExtra("thu");
                fri = data.getStringExtra("fri");
                sat = data.getStringExtra("sat");

                Log.d(TAG, "strWorkDay: "+strWorkDay);
                Log.d(TAG, "startime: "+strStartTm);
                Log.d(TAG, "endtime: "+strEndTm);
                Log.d(TAG, "sun: "+sun);
                Log.d(TAG, "mon: "+mon);
                Log.d(TAG, "tue: "+tue);
                Log.d(TAG, "wed: "+wed);
                Log.d(TAG, "thu: "+thu);
                Log.d(TAG, "fri: "+fri);
                Log.d(TAG, "sat: "+sat);
                Log.d(TAG, "rest: "+nBrkTime);

                tv_startime.setText(strStartTm);
                tv_endtime.setText(strEndTm);
                if(nBrkTime == 0) tv_rest.setText("미사용"); else tv_rest.setText("사용");

                // 일/월/화/수/목/금/토
                // 빨간색, 검정색 적용을 위해서 해당요일이 있을 경우에 해당 텍스트 뷰가 뜨게 해야함
                if (!sun.equals("")) {
                    tv_sun.setText(sun);
                    tv_sun.setTextColor(Color.RED);
                    // From here the day variable holds its numeric code instead of its label, and
                    // weeklist gets the same code at that index.
                    sun = String.valueOf(1);
                    weeklist[1] = String.valueOf(1);
                } else {
                    tv_sun.setTextColor(Color.BLACK);
                    // Clearing the slot matters because weeklist outlives this call; a day
                    // selected in an earlier result would otherwise stay in the string.
                    weeklist[1] = null;
                }

                if (!mon.equals("")) {
                    tv_mon.setText(mon);
                    tv_mon.setTextColor(Color.RED);
                    mon = String.valueOf(2);
                    weeklist[2] = String.valueOf(2);
                } else {
                    tv_mon.setTextColor(Color.BLACK);
                    weeklist[2] = null;
                }

                if (!tue.equals("")) {
                    tv_tue.setText(tue);
                    tv_tue.setTextColor(Color.RED);
                    tue = String.valueOf(3);
                    weeklist[3] = String.valueOf(3);
                } else {
                    tv_tue.setTextColor(Color.BLACK);
                    weeklist[3] = null;
                }

                if (!wed.equals("")) {
                    tv_wed.setText(wed);
                    tv_wed.setTextColor(Color.RED);
                    wed = String.valueOf(4);
                    weeklist[4] = String.valueOf(4);
                } else {
                    tv_wed.setTextColor(Color.BLACK);
                    weeklist[4] = null;
                }

                if (!thu.equals("")) {
                    tv_thu.setText(thu);
                    tv_thu.setTextColor(Color.RED);
                    thu = String.valueOf(5);
                    weeklist[5] = String.valueOf(5);
                } else {
                    tv_thu.setTextColor(Color.BLACK);
                    weeklist[5] = null;
                }

                if (!fri.equals("")) {
                    tv_fri.setText(fri);
                    tv_fri.setTextColor(Color.RED);
                    fri = String.valueOf(6);
                    weeklist[6] = String.valueOf(6);
                } else {
                    tv_fri.setTextColor(Color.BLACK);
                    weeklist[6] = null;
                }

                if (!sat.equals("")) {
                    tv_sat.setText(sat);
                    tv_sat.setTextColor(Color.RED);
                    sat = String.valueOf(7);
                    weeklist[7] = String.valueOf(7);
                } else {
                    tv_sat.setTextColor(Color.BLACK);
                    weeklist[7] = null;
                }

                Log.d(TAG,"선택요일: "+ sun +"," + mon +"," + tue +"," + wed +"," + thu +"," + fri +"," + sat);

                // result starts with list's entries in sorted order with duplicates removed, and
                // the weeklist codes are then appended in index order, Sunday first.
                TreeSet<String> listToSet = new TreeSet<>(list);

                // 중복 데이터 제거
                List<String> result = new ArrayList<>(new LinkedHashSet<>(listToSet));

                // Null or empty slots are skipped, so only selected days reach the string.
                for(String arrlist: weeklist){

                    if(arrlist != null && arrlist.length() > 0 && !arrlist.equals("")){

                        result.add(arrlist);
                    }
                }

                // Joins with commas and no trailing comma. For example, with Sunday and Saturday
                // off and list empty, weeklist yields 2, 3, 4, 5, 6 and strWorkDay becomes
                // "2,3,4,5,6".
                for(int i = 0; i < result.size(); i++) {
                    if(i == (result.size()-1))
                        strWorkDay = strWorkDay + result.get(i);
                    else
                        strWorkDay = strWorkDay + result.get(i) + ",";
                }

                Log.d(TAG, "strWorkDay: "+strWorkDay);
            }
        }
    }

    // 각 버튼 이벤트 처리
    public void mOnClick(View v){
        // Dispatches on the clicked view's id; ids not listed are ignored.
        switch (v.getId()){
            case R.id.ll_back:  // 뒤로 가기 버튼
                // Goes back by starting SetWorktimeActivity and finishing this screen, so values
                // entered here but not saved are dropped.
                Intent intent = new Intent(WorktimeActivity.this, SetWorktimeActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.ib_simple_toggle:     // 설정 on, off toggle 버튼
                // 설정값이 on 일 경우 밑의 아이템 활성화, 설정값이 false 일 경우 밑의 아이템 비활성화
                if (!schdl) {
                    // Re-enabling restores the clock-in image from flag, so that toggle's last
                    // state survives an off and on cycle even though turning off drew it as off.
                    SetSimple.setImageResource(R.drawable.ee_btn_on);
                    nSchdl = 1; // 근로 스케줄 사용여부 사용으로 변경
                    schdl = true;
                    SetAuto.setImageResource(flag ? R.drawable.ee_btn_on : R.drawable.btn_off);

                    if(nBrkTime == 0) tv_rest.setText("미사용"); else tv_rest.setText("사용");

                    // A null time, for example one the detail screen left out of its result, falls
                    // back to the matching default and is stored so it will also be saved.
                    if (strStartTm == null) {
                        strStartTm = "09:00";
                        tv_startime.setText("09:00");
                    } else {
                        tv_startime.setText(strStartTm);
                        Log.d(TAG, "근무: " + strStartTm);
                    }

                    if (strEndTm == null) {
                        strEndTm = "18:00";
                        tv_endtime.setText("18:00");
                    } else {
                        tv_endtime.setText(strEndTm);
                    }

                    // 근로요일은 저장된 값으로 텍스트 변경
                    if (strWorkDay != null && !strWorkDay.equals("")) {

                        // All days are reset to black first and then each code found in strWorkDay
                        // turns its day red; contains works only because every code is one digit
                        // from 1 to 7.
                        tv_sun.setTextColor(Color.BLACK);   //일
                        tv_mon.setTextColor(Color.BLACK);   //월
                        tv_tue.setTextColor(Color.BLACK);   //화
                        tv_wed.setTextColor(Color.BLACK);   //수
                        tv_thu.setTextColor(Color.BLACK);   //목
                        tv_fri.setTextColor(Color.BLACK);   //금
                        tv_sat.setTextColor(Color.BLACK);   //토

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
                    } else {

                        // An empty day string is replaced with Monday to Friday, so re-enabling
                        // never leaves the schedule with no working days.
                        strWorkDay = "2,3,4,5,6";  // 월~금
                        tv_mon.setTextColor(Color.RED); //월
                        tv_tue.setTextColor(Color.RED); //화
                        tv_wed.setTextColor(Color.RED); // 수
                        tv_thu.setTextColor(Color.RED); //목
                        tv_fri.setTextColor(Color.RED); //금

                        tv_sat.setTextColor(Color.BLACK);   //토
                        tv_sun.setTextColor(Color.BLACK);   //일
                    }

                    tv_rest.setTextColor(Color.BLACK);
                    tv_startime.setTextColor(Color.BLACK);
                    tv_endtime.setTextColor(Color.BLACK);
                    tv_wave.setTextColor(Color.BLACK);

                    Log.d(TAG, "on근로시간 설정 사용여부: " + nSchdl);
                    Log.d(TAG, "on출퇴근기록사용(0): " + nCmtRc);
                    Log.d(TAG, "on출근시간: " + strStartTm);
                    Log.d(TAG, "on퇴근시간: " + strEndTm);
                    Log.d(TAG, "on휴게시간: " + nBrkTime);
                    Log.d(TAG, "on근무요일: " + strWorkDay);
                } else {
                    // 근로시간 on/off 버튼 off
                    SetSimple.setImageResource(R.drawable.btn_off);
                    // Turning off greys out the schedule views but keeps the stored times, break
                    // and days, so turning on again brings them back; among the saved values only
                    // nSchdl changes.
                    SetAuto.setImageResource(R.drawable.btn_off);
                    nSchdl = 0; // 근로 스케줄 사용여부 미사용으로 변경
                    schdl = false;

                    tv_sun.setTextColor(Color.LTGRAY);  //일
                    tv_mon.setTextColor(Color.LTGRAY);  //월
                    tv_tue.setTextColor(Color.LTGRAY);  //화
                    tv_wed.setTextColor(Color.LTGRAY);  //수
                    tv_thu.setTextColor(Color.LTGRAY);  //목
                    tv_fri.setTextColor(Color.LTGRAY);  //금
                    tv_sat.setTextColor(Color.LTGRAY);  //토
                    tv_startime.setTextColor(Color.LTGRAY);
                    tv_endtime.setTextColor(Color.LTGRAY);
                    tv_rest.setTextColor(Color.LTGRAY);
                    tv_wave.setTextColor(Color.LTGRAY);

                    Log.d(TAG, "off근로시간 설정 사용여부: " + nSchdl);
                    Log.d(TAG, "off출퇴근기록사용: " + nCmtRc);
                    Log.d(TAG, "off출근시간: " + strStartTm);
                    Log.d(TAG, "off퇴근시간: " + strEndTm);
                    Log.d(TAG, "off휴게시간: " + nBrkTime);
                    Log.d(TAG, "off근무요일: " + strWorkDay);
                }
                break;

            case R.id.ib_auto_toggle:   // 출퇴근 활성화 버튼
                // 설정값이 on 일 경우 밑의 아이템 활성화 설정값이 false 일 경우 밑의 아이템 비활성화
                if(schdl == false) {
                    // The clock-in setting can only change while the schedule is on; otherwise a
                    // message asks the user to turn the schedule on first.
                    Toast.makeText(this, "근로시간 버튼을 활성화 해주세요.", Toast.LENGTH_LONG).show();
                }
                else {
                    // Turning clock-in on stores nCmtRc 0 and turning it off stores 1; nSchdl is
                    // left as it is.
                    if (flag == false) {
                        SetAuto.setImageResource(R.drawable.ee_btn_on);
                        flag = true;
                        nCmtRc = 0;
                        Log.d(TAG, "nSchdl: " + nSchdl + "\nnCmtRc: " + nCmtRc);
                    } else {
                        SetAuto.setImageResource(R.drawable.btn_off);
                        flag = false;
                        nCmtRc = 1;
                        Log.d(TAG, "nSchdl: " + nSchdl + "\nnCmtRc: " + nCmtRc);
                    }
                }
                break;

            case R.id.iv_set:   // 햄버거 버튼
                // 설정값이 on 일 경우 밑의 아이템 활성화 설정값이 false 일 경우 밑의 아이템 비활성화
                if(schdl == false) {
                    Toast.makeText(this, "근로시간 버튼을 활성화 해주세요.", Toast.LENGTH_LONG).show();
                }
                else {
                    // The detail screen is reachable only while the schedule is on, and it
                    // receives the current values so it can start from them.
                    Log.d(TAG, "strWorkDay: "+strWorkDay);

                    // 근로시간설정 액티비티 이동 (출퇴근시간, 휴게시간, 근로요일 등등..)
                    Intent en = new Intent(this, DetailWkActivity.class);
                    // Values go out under these keys but come back under different ones (startime,
                    // endtime, nRest and one per day), so both activities must agree on the names.
                    en.putExtra("strStartTm", strStartTm);
                    en.putExtra("strEndTm", strEndTm);
                    en.putExtra("strWorkDay", strWorkDay);
                    en.putExtra("nBrkTime", nBrkTime);
                    startActivityForResult(en, ACT_REGWORKTIME_RESULT);
                }
                break;

            case R.id.btn_add:  // 저장 버튼, 서버로 보내는 부분
                // Saving does not check schdl; with the schedule off, the stored times and days
                // are still sent along with nSchdl 0.
                CmpSchdl();
                break;
        }
    }

    // 근로시간 설정의 데이터를 서버로 보낸다.
    private void CmpSchdl(){
        // Builds a JSON client for the registration service and queues the eight schedule values
        // asynchronously; the callback methods below run when the request finishes.
        NetworkClient client = new NetworkClient();
        Interface.RegCmpService CmpService = (Interface.RegCmpService) client.getJsonClient(Interface.RegCmpService.class, "https://api.example/android/");
        Call<ResultData> SchdlCall = CmpService.CmpSchdl(nCmpSid,strCmpName,nCmtRc,nSchdl,strStartTm,strEndTm,nBrkTime,strWorkDay);
        SchdlCall.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {

                // A missing body or any result other than 1 counts as failure; the cache is left
                // untouched and the user stays on this screen.
                if (response.body() != null && response.body().getResult() == 1) {
                    // 회사 정보 갱신
                    mCmpLoad.setStarttm(strStartTm);    // 근로시간 시작시간
                    // The cached record takes exactly the values that were sent, so it matches
                    // what the server accepted.
                    mCmpLoad.setEndtm(strEndTm);
                    mCmpLoad.setCmtrc(nCmtRc);  // 출퇴근 기록 (0:사용, 1:미사용)
                    mCmpLoad.setSchdl(nSchdl);  // 근로시간 설정 (1:사용, 0:미사용)
                    mCmpLoad.setBrktime(nBrkTime);
                    mCmpLoad.setWorkday(strWorkDay);

                    // 공유프리퍼런스에 저장
                    SharedPrefData.setCmpLoad(mCmpLoad);

                    // The cache is saved before SetTeamActivity starts and this screen finishes,
                    // so the next step reads the new schedule.
                    Intent intent = new Intent(WorktimeActivity.this, SetTeamActivity.class);  // 팀/부서 등록
                    startActivity(intent);
                    finish();
                }
                else {
                    Toast.makeText(WorktimeActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
                // Runs on success and on failure alike; after a failure mCmpLoad still holds the
                // older cached values.
                Log.d(TAG, "nCount: "+response.toString());
                Log.d(TAG, "nCmpSid: "+ nCmpSid +"\nnCmtRc: "+mCmpLoad.getCmtnoti() +"\nnSchdl: "
                        +mCmpLoad.getSchdl() +"\nstrWorkDay: "+ strWorkDay);
                Log.d(TAG, "strStartTm: "+mCmpLoad.getStarttm() +"\nstrEndTm: "+mCmpLoad.getEndtm() +"\nnBrkTime: "+ nBrkTime +"\n");
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // A network error only shows a message; nothing is cached and the user can press
                // save again.
                Toast.makeText(WorktimeActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 두번 바로 눌러서 종료
    @Override
    public void onBackPressed() {
        // mExitAble is inherited: the first press only shows a hint and sets it, and a second
        // press within the window finishes the activity.
        if(!mExitAble){
            Toast.makeText(this, getResources().getString(R.string.common_toast_exit), Toast.LENGTH_SHORT).show();
            mExitAble = true;

            // A no-argument Handler uses the current thread's looper, here the UI thread, so the
            // flag is cleared 2000 ms later on that thread and the next press only warns again.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExitAble = false;
                }
            }, 2000);
        }else{
            finish();
        }
    }
}
