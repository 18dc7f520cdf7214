/*
 * Lets the user change, add or delete one day's commute record, shown as start and end dates and
 * times plus a memo. onCreate copies the Commute and a type code from the launching intent into
 * fields, and the time and date pickers, getTime and AnualtimeDialog then update those fields and
 * the views. Saving goes through confirmDialog, which rebuilds "yyyy-MM-dd HH:mm" strings from the
 * views and rejects an end that is not after the start. It then calls InsCmtMgr when the record
 * had no start or end, UdtCmtMgrNew for type 8 with a non-negative approval type, and UdtCmtMgr
 * otherwise. A server result of 1, or RESULT_OK from UdtTimeActivity, sets RESULT_OK and closes
 * the screen.
 */
package com.norvofen.ailotER.page_commute;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Commute;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.ZeroPlus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class TimeChageActivity extends BaseActivity {
    public static final String TAG = "TimeChageActivity";

    /**
     * Holds this activity; timeDialog passes it to TimePickerDialog as the dialog context.
     */
    TimeChageActivity mActivity = this;

    /**
     * Record passed in under the "commute" extra; onCreate copies its fields out once, and later
     * edits change only the copies.
     */
    private Commute mCommute;

    TextView tv_strDt, tv_start, tv_end;
    TextView tv_goDate, tv_outDate, tv_startarea, tv_endarea, tv_num, tv_anualtype;
    TextView tv_goTime, tv_outTime, tv_anual_hour, tv_absence, tv_work, tv_businee_trip, tv_anual;
    LinearLayout ll_absence, ll_add, ll_time, ll_area, ll_anual_hour, ll_anual_select;
    Button btn_save, btn_del;
    EditText et_memo;

    Intent intent;
    /**
     * End date parsed from strOutDt just before the date picker opens; cmonth is 1-based here, so
     * the picker is given cmonth-1.
     */
    int cyear, cmonth, cday;
    int selHour, selMin;
    /**
     * strGoDt and strOutDt hold dotted "yyyy.MM.dd" dates, and strtime and endtime hold "HH:mm"
     * with "00:00" meaning no time. strtime and endtime keep the loaded values until confirmDialog
     * rewrites them, so a time picker opens at the loaded time rather than the last one picked.
     */
    String strStartArea, strEndArea, strMemo = "", strSelectDt, strGoDt, strOutDt, strtime, endtime;
    /**
     * Static, so each onCreate overwrites the one value shared by every instance; the network
     * calls all send it as the employee id.
     */
    public static int nEmpSid;
    int nCmtSid, nType;
    /**
     * nUtm is the duration in minutes, and nAnual_hour and nAnual_minute are its split, e.g. 150
     * gives 2 and 30. getTime rewrites nUtm alone, while AnualtimeDialog rewrites all three.
     */
    int nUtm, nAnual_hour, nAnual_minute = 0;    //입력한 유급휴가
    /**
     * Read from the "arpType" extra with its own initial 0 as the default, so a missing extra
     * still passes the nAprType >= 0 checks.
     */
    int nAprType;
    int nDdctn;

    /**
     * Request code for every UdtTimeActivity launch; onActivityResult acts only on this code.
     */
    final int  ACT_UDTTIME_RESULT = 1;

    /**
     * Static; confirmDialog rebuilds strStartDt and strEndDt as "yyyy-MM-dd HH:mm" before any
     * insert or update sends them.
     */
    static String strStartDt, strEndDt, strDate;
    /**
     * Set in onCreate when the record has a start or an end, which makes confirmDialog update the
     * record instead of inserting one.
     */
    boolean udt = false;

    ZeroPlus zeroPlus=new ZeroPlus();

    /**
     * The time picker writes the chosen hour and minute into this shared Calendar.
     */
    Calendar cal = Calendar.getInstance();

    /**
     * Parses the dash-separated strings built in confirmDialog; the views use dotted dates and are
     * parsed in getTime with a separate pattern.
     */
    SimpleDateFormat ymdhmFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * type 0 writes the chosen time to the start view and any other value writes it to the end
     * view; mHour and mMin preset the wheels, and false selects the 12-hour display.
     */
    public void timeDialog(final int type, int mHour, int mMin) {
        TimePickerDialog tpd = new TimePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int setHour, int setMinute) {
                selHour = setHour;
                selMin = setMinute;

                cal.set(Calendar.HOUR_OF_DAY, setHour);
                cal.set(Calendar.MINUTE, setMinute);

                if (type == 0) { setStart(); }
                else { setEnd(); }

                // For types 3, 7 and 8 the duration label and nUtm are recomputed from all four
                // views right after each time change; a parse failure is only logged.
                if (nType == 3 || nType == 7 || nType == 8) {
                    try {
                        getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, mHour, mMin, false);
        // Clears the window background so only the Holo dialog's own panel is drawn.
        tpd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tpd.show();
    }
    private void setStart() {
        tv_goTime.setText(AppHelper.setTimeZero(selHour) + ":" + AppHelper.setTimeZero(selMin));
    }
    private void setEnd() {
        tv_outTime.setText(AppHelper.setTimeZero(selHour) + ":" + AppHelper.setTimeZero(selMin));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timechage);

        tv_strDt = (TextView) findViewById(R.id.tv_strDt);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);

        tv_goDate = findViewById(R.id.tv_goDate);
        tv_outDate = findViewById(R.id.tv_outDate);

        tv_goTime = findViewById(R.id.tv_goTime);
        tv_outTime = findViewById(R.id.tv_outTime);

        tv_startarea = findViewById(R.id.tv_startarea);
        tv_endarea = findViewById(R.id.tv_endarea);

        tv_num = findViewById(R.id.tv_num);

        tv_anual_hour = findViewById(R.id.tv_anual_hour);
        tv_anualtype = findViewById(R.id.tv_anualtype);
        tv_work = findViewById(R.id.tv_work);
        tv_anual = findViewById(R.id.tv_anual);
        tv_businee_trip = findViewById(R.id.tv_business_trip);
        tv_absence = findViewById(R.id.tv_absence);


        btn_save = findViewById(R.id.btn_save);
        btn_del = findViewById(R.id.btn_del);

        ll_time = findViewById(R.id.ll_time);
        ll_add = findViewById(R.id.ll_add);
        ll_area = findViewById(R.id.ll_area);
        ll_absence = findViewById(R.id.ll_absence);
        ll_anual_hour = findViewById(R.id.ll_anual_hour);
        ll_anual_select = findViewById(R.id.ll_anual_select);

        et_memo = (EditText) findViewById(R.id.et_memo);

        // The type extra is read as Serializable and unboxed; nType then decides which views show,
        // the title, and which save call runs.
        mCommute = (Commute) getIntent().getSerializableExtra("commute");
        nType = (Integer) getIntent().getSerializableExtra("type");
        nAprType = getIntent().getIntExtra("arpType", nAprType);

        strStartDt = mCommute.getStartdt();
        strEndDt = mCommute.getEnddt();
        strDate = mCommute.getDate();
        strStartArea = mCommute.getStartcmtarea();
        strEndArea = mCommute.getEndcmtarea();
        strMemo = mCommute.getMemo();
        nEmpSid = mCommute.getEmpsid();
        nCmtSid = mCommute.getSid();
        nUtm = mCommute.getWorkmin();
        // Splits the stored minutes into the hour/minute label and the dialog's starting values,
        // e.g. 95 gives 1 and 35.
        nAnual_hour = nUtm / 60;
        nAnual_minute = nUtm % 60;

        strGoDt = null;
        strOutDt = null;


        // Starts the memo counter at the loaded memo's length out of 100; the TextWatcher below
        // keeps it current.
        tv_num.setText("("+strMemo.length()+"/100)");

        Log.d(TAG, "strStartDt: "+strStartDt);
        Log.d(TAG, "strEndDt: "+strEndDt);
        Log.d(TAG, "strDate: "+strDate);
        Log.d(TAG, "nEmpSid: "+nEmpSid);
        Log.d(TAG, "sid: "+nCmtSid);
        Log.d(TAG, "nType: "+nType);

        // Converts the record's "yyyy-MM-dd" day to dotted form; it becomes the default date for a
        // side that has no stored value.
        if(strDate!=null) strSelectDt =strDate.replaceAll("-",".");
        // An empty start gets the record's day and "00:00". Otherwise characters 0–9 of the
        // "yyyy-MM-dd HH:mm" value are the date and 11–15 the time, and udt is set so saving
        // updates.
        if(strStartDt.trim().equals("")){
            strGoDt= strSelectDt;
            strtime = "00:00";
        }else{
            strGoDt=strStartDt.substring(0, 10).replaceAll("-",".");
            strtime=strStartDt.substring(11, 16);
            udt=true;
        }

        // The end side is handled the same way as the start side, and either side being present is
        // enough to set udt.
        if(strEndDt.trim().equals("")){
            strOutDt= strSelectDt;
            endtime ="00:00";
        }else {
            strOutDt=strEndDt.substring(0, 10).replaceAll("-",".");
            endtime = strEndDt.substring(11, 16);
            udt = true;
        }

        tv_goDate.setText(strGoDt);
        tv_outDate.setText(strOutDt);
        tv_goTime.setText(strtime);
        tv_outTime.setText(endtime);

        // The extra buttons row is hidden for types 1, 2 and 3 and shown for all other types.
        if(nType == 1 || nType == 2 || nType == 3 ){
            ll_add.setVisibility(View.GONE);
        }else{
            ll_add.setVisibility(View.VISIBLE);
        }

        // Type 0 hides delete. Types 3, 7 and 8 retitle the header, and 7 and 8 also relabel the
        // two time captions.
        if(nType == 0) {
            btn_del.setVisibility(View.GONE);
        }else{
            if(nType == 3){
                tv_strDt.setText("지각시간 수정");
            }else if(nType == 7){
                tv_strDt.setText(R.string.cmt_go_out_worktime);
                tv_start.setText("시작");
                tv_end.setText("종료");
            }else if(nType == 8){
                tv_strDt.setText(R.string.cmt_anual_worktime);
                tv_start.setText("시작");
                tv_end.setText("종료");
            }
        }

        // The leave-duration row uses the same condition that sends a save to UdtCmtMgrNew, so it
        // shows only when that call is the one that will send nUtm.
        if(nType == 8 && nAprType>=0){
            ll_anual_hour.setVisibility(View.VISIBLE);
            tv_anual_hour.setText(nAnual_hour+"시간 "+nAnual_minute+"분");
        }

        // Hides the area row when both areas are empty; otherwise it shows the row with only the
        // non-empty side or sides.
        if(strStartArea.equals("")){
            if(strEndArea.equals("")){
                ll_area.setVisibility(View.GONE);
            }else{
                ll_area.setVisibility(View.VISIBLE);
                tv_startarea.setVisibility(View.GONE);
                tv_endarea.setText(strEndArea);
            }
        }else{
            ll_area.setVisibility(View.VISIBLE);
            if(strEndArea.equals("")){
                tv_endarea.setVisibility(View.GONE);
                tv_startarea.setText(strStartArea);
            }else{
                tv_startarea.setText(strStartArea);
                tv_endarea.setText(strEndArea);
            }
        }

        if(!strMemo.equals("")){
            et_memo.setText(strMemo);
        }
        // Recounts the memo on each edit; the counter only displays the length and does not limit
        // input.
        et_memo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // EditText에 변화가 있을시 동작.
                String s1=et_memo.getText().toString();
                tv_num.setText("("+s1.length()+"/100)");
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

    }

    // 클릭 이벤트 시작
    public void mOnClick(View v) {
        // Dispatches clicks by view id for every clickable view on this screen.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Only the end date can be changed; the start date stays at its loaded or default
            // value.
            case R.id.tv_outDate:
                showDatePickerDialog();
                break;
            // Each of these four buttons opens UdtTimeActivity with a fixed type (6, 9, 8 or 1)
            // under the shared request code.
            case R.id.tv_business_trip:   //출장 (nType = 6)
                intent = new Intent(this, UdtTimeActivity.class);
                intent.putExtra("type", 6);
                startActivityForResult(intent, ACT_UDTTIME_RESULT);
                break;
            case R.id.tv_absence:  //결근 (nType = 9)
                intent = new Intent(this, UdtTimeActivity.class);
                intent.putExtra("type", 9);
                startActivityForResult(intent, ACT_UDTTIME_RESULT);
                break;
            case R.id.tv_anual_hour:
                // A new dialog is built on each click, preloaded from nAnual_hour and
                // nAnual_minute.
                final AnualtimeDialog anualtimeDialog = new AnualtimeDialog(TimeChageActivity.this);
                anualtimeDialog.create();
                anualtimeDialog.show();
                break;
            case R.id.tv_anual: //연차 (nType = 8)
                intent = new Intent(this, UdtTimeActivity.class);
                intent.putExtra("type", 8);
                startActivityForResult(intent, ACT_UDTTIME_RESULT);
                break;
            case R.id.tv_work:  //근무시간 (nType = 1)
                intent = new Intent(this, UdtTimeActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, ACT_UDTTIME_RESULT);
                break;
            case R.id.btn_save:
                // Any empty date or time view blocks saving. Both times at "00:00" count as not
                // entered, and only then is the memo read and confirmation asked.
                if (tv_goTime.getText().toString().equals("") || tv_goDate.getText().toString().equals("")
                        || tv_outTime.getText().toString().equals("") || tv_outDate.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "모든 양식을 입력하세요.", Toast.LENGTH_LONG).show();
                } else if (tv_goTime.getText().toString().equals("00:00") && tv_outTime.getText().toString().equals("00:00")){
                    Toast.makeText(getApplicationContext(), "출근 퇴근 시간을 모두 입력하세요.", Toast.LENGTH_LONG).show();
                    return;
                }else {
                    // The memo box is sent as it stands, so clearing the text clears the saved
                    // memo.
                    strMemo = et_memo.getText().toString();
                    confirmDialog();
                }
                break;
            case R.id.tv_goTime:
                // Splits strtime at the colon to preset the picker, e.g. "08:45" gives 8 and 45;
                // "00:00" skips the parse and passes 0 and 0.
                if (strtime.equalsIgnoreCase("00:00")) {
                    timeDialog(0, 0, 0);
                } else {
                    timeDialog(0, Integer.parseInt(strtime.substring(0, strtime.indexOf(":"))),
                            Integer.parseInt(strtime.substring(strtime.indexOf(":") + 1)));
                }
                break;
            case R.id.tv_outTime:
                if (endtime.equals("00:00")) {
                    timeDialog(1, 0, 0);
                } else {
                    timeDialog(1, Integer.parseInt(endtime.substring(0, endtime.indexOf(":"))),
                            Integer.parseInt(endtime.substring(endtime.indexOf(":") + 1)));
                }
                break;
            case R.id.btn_del:
                // Delete is refused when both loaded times are "00:00" or the type is 9; any other
                // case asks for confirmation first.
                if (strtime.equals("00:00") && endtime.equals("00:00")) {
                    Toast.makeText(getApplicationContext(), "출근기록이 없습니다.", Toast.LENGTH_LONG).show();
                }else if(nType == 9){
                    Toast.makeText(getApplicationContext(), "결근은 삭제 할 수 없습니다.", Toast.LENGTH_LONG).show();
                } else {
                    delDialog();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from UdtTimeActivity closes this screen, and it passes RESULT_OK on to
        // this screen's caller.
        if(requestCode == ACT_UDTTIME_RESULT) {
            if(resultCode == RESULT_OK){ // 종료
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    //근무시간 저장 dialog
    private void confirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //제목 설정
        builder.setTitle("근로시간 수정");
        //내용
        builder.setMessage("근로시간을 수정하시겠습니까?");

        builder.setPositiveButton("동의", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Rebuilds both datetimes from the views by turning the dotted date back into
                // dashes and appending the time, so ymdhmFormat can parse them. It also updates
                // strtime and endtime, which UdtCmtMgrNew sends separately.
                strtime = tv_goTime.getText().toString();
                strStartDt = (tv_goDate.getText().toString()).replace(".","-") + " " + strtime;

                endtime = tv_outTime.getText().toString();
                strEndDt = (tv_outDate.getText().toString()).replace(".","-") + " " + endtime;

                Log.d(TAG, "출근시간 : " + tv_goTime.getText().toString());
                Log.d(TAG, "퇴근시간 : " + tv_outTime.getText().toString());

                Date dateStart = null;
                Date dateEnd = null;
                try {
                    dateStart = ymdhmFormat.parse(strStartDt);
                    dateEnd = ymdhmFormat.parse(strEndDt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // compareTo gives -1, 0 or 1, so "< 1" rejects an end equal to or before the
                // start, e.g. 09:00 to 09:00 on the same day.
                if(dateEnd.compareTo(dateStart) < 1) {
                    Toast.makeText(TimeChageActivity.this, "날짜와 시간을 확인해주세요.", Toast.LENGTH_SHORT).show();
                }else if (udt) {
                    if(nType == 8 && nAprType >= 0){
                            UdtCmtMgrNew();
                    }else{
                        UdtCmtMgr();
                    }
                } else {
                    InsCmtMgr();
                }
            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    //근무시간 삭제 dialog
    private void delDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //제목 설정
        builder.setTitle("근무시간 삭제");
        //내용
        builder.setMessage("근무시간 삭제에 동의하십니까?");

        builder.setPositiveButton("동의", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DelCmtMgr();
            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    //수정 날짜와 출근날짜 비교
    private int  compareDate(int year, int month, int day) {
        Calendar cal1 = Calendar.getInstance();//날짜 계산을 위해 사용하는 클래스
        cal1.clear();
        cal1.set(year, month - 1, day);//선택 날짜를 대입
        Calendar cal2 = Calendar.getInstance(); //출근 날짜
        cal2.clear();
        cal2.set(Integer.parseInt(strDate.split("-")[0]), Integer.parseInt(strDate.split("-")[1]) - 1,
                Integer.parseInt(strDate.split("-")[2]));

        if (cal1.getTimeInMillis() > cal2.getTimeInMillis()) {
            Log.d(TAG, "출근날짜보다 이후입니다.");
            return 1;
        } else if (cal1.getTimeInMillis() == cal2.getTimeInMillis()) {
            Log.d(TAG, "출근날짜와 동일합니다.");
            return 1;
        }

        return 0;
    }
    // 캘린더 DatePickerDialog
    private void showDatePickerDialog() {
        //수정 전 선택 날자의 년,월,일
        cyear = Integer.parseInt(strOutDt.split("\\.")[0]);
        // The split pattern is a regex, so the dot is escaped; the dotted "yyyy.MM.dd" text gives
        // year, 1-based month and day.
        cmonth = Integer.parseInt(strOutDt.split("\\.")[1]);
        cday = Integer.parseInt(strOutDt.split("\\.")[2]);

        Log.d(TAG, "cyear: "+cyear);
        Log.d(TAG, "cmonth: "+cmonth);
        Log.d(TAG, "cday: "+cday);

        DatePickerDialog dpd = new DatePickerDialog(this,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth, mDateSetListener, cyear,cmonth-1,cday);
        // Hides the calendar view, leaving only the picker fields.
        dpd.getDatePicker().setCalendarViewShown(false);
        dpd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dpd.show();
    }


    //출근기록 생성
    private void InsCmtMgr() {
        // Sends the employee, both rebuilt datetimes and the memo, each string URL-encoded; the
        // request runs asynchronously and the callback reports back on this activity.
        Interface.NotrcService nService = new NetworkClient<Interface.NotrcService>().getJsonClient(Interface.NotrcService.class, "https://ailot.example/android/");

        retrofit2.Call<ResultData> order = nService.InsCmtMgr(nEmpSid, Encoder.urlEncode(strStartDt), Encoder.urlEncode(strEndDt), Encoder.urlEncode(strMemo));

        order.enqueue(new retrofit2.Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // A missing body counts as 0. Result 1 closes with RESULT_OK, -1 shows the overlap
                // message, and any other value shows the generic failure message.
                int result = response.body() != null ? response.body().getResult() : 0;
                if (result == 1){
                    setResult(RESULT_OK);
                    finish();
                } else if(result == -1){
                    Toast.makeText(TimeChageActivity.this, "근로시간이 중복되었습니다. 다시 한 번 확인해 주세요.", Toast.LENGTH_SHORT).show();
                } else{
                    Toast.makeText(TimeChageActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }

                Log.d(TAG, "URL: "+response.toString());
                Log.d(TAG, "strStartDt: "+strStartDt );
                Log.d(TAG, "strEndDt: "+strEndDt );
                Log.d(TAG, "생성");
                Log.d(TAG, "생성udt: "+udt);
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) { Toast.makeText(TimeChageActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show(); }
        });
    }
    //출근기록 삭제
    private void DelCmtMgr() {
        Interface.NotrcService nService = new NetworkClient<Interface.NotrcService>().getJsonClient(Interface.NotrcService.class, "https://ailot.example/android/");
        // Deletes by the record's sid together with the employee sid; a missing body or any result
        // other than 1 shows the failure toast.
        retrofit2.Call<ResultData> order = nService.DelCmtMgr(nCmtSid, nEmpSid);
        order.enqueue(new retrofit2.Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();
                if (resultData == null) { Toast.makeText(TimeChageActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show(); return; }
                Log.d(TAG, "URL: "+response.toString());
                Log.d(TAG, "결과: "+resultData.getResult());
                if(resultData.getResult() == 1){
                    setResult(RESULT_OK);
                    finish();
                }else {
                    Toast.makeText(TimeChageActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
                Log.d(TAG, "strStartDt: "+strStartDt );
                Log.d(TAG, "strEndDt: "+strEndDt );
                Log.d(TAG, "삭제");
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) { Toast.makeText(TimeChageActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show(); }
        });
    }
    //출근기록 변경
    private void UdtCmtMgr() {
        Log.d(TAG, "===============================");
        Log.d(TAG, "strStartDt: "+strStartDt);
        Log.d(TAG, "strEndDt: "+strEndDt);
        Log.d(TAG, "strMemo: "+strMemo);
        Log.d(TAG, "nCmtSid: "+nCmtSid);
        Log.d(TAG, "nEmpSid: "+nEmpSid);

        Interface.NotrcService nService = new NetworkClient<Interface.NotrcService>().getJsonClient(Interface.NotrcService.class, "https://ailot.example/android/");
        // Same parameters as the insert plus the record sid; only a result of 1 closes the screen.
        retrofit2.Call<ResultData> order = nService.UdtCmtMgr(nCmtSid, nEmpSid, Encoder.urlEncode(strStartDt), Encoder.urlEncode(strEndDt), Encoder.urlEncode(strMemo));
        order.enqueue(new retrofit2.Callback<ResultData>() {

            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();
                if (resultData == null) { Toast.makeText(TimeChageActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show(); return; }
                Log.d(TAG, "출근기록 변경 URL: "+response.toString());
                if(resultData.getResult() == 1){
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(TimeChageActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
                Log.d(TAG, "결과: "+resultData.getResult());
                Log.d(TAG, "업데이트");
                Log.d(TAG, "수정udt: "+udt);
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) { Toast.makeText(TimeChageActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show(); }
        });
    }

    //연차 변경
    public void UdtCmtMgrNew() {
        Interface.NotrcService nService = new NetworkClient<Interface.NotrcService>().getJsonClient(Interface.NotrcService.class, "https://ailot.example/android/");
        // Along with the full datetimes, sends the bare start and end times, the type, nUtm as
        // minutes, and nDdctn.
        retrofit2.Call<ResultData> order = nService.UdtCmtMgrNew(nCmtSid, nEmpSid, Encoder.urlEncode(strStartDt), Encoder.urlEncode(strtime), Encoder.urlEncode(strEndDt), Encoder.urlEncode(endtime), Encoder.urlEncode(strMemo), nType, nUtm, nDdctn);
        order.enqueue(new retrofit2.Callback<ResultData>() {

            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();
                if (resultData == null) { Toast.makeText(TimeChageActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show(); return; }
                Log.d(TAG, "연차기록변경 URL : "+response.toString());
                if(resultData.getResult() == 1){
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(TimeChageActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) { Toast.makeText(TimeChageActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show(); }
        });
    }

    // 날자 변경 리스너
    DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // A date before the record's day is refused with a toast. Otherwise strOutDt
                    // is rewritten so the next picker opens on it, and getTime runs for every
                    // type.
                    if(compareDate(year, monthOfYear+1, dayOfMonth) != 0){
                        strOutDt = year+"."+zeroPlus.setDate(monthOfYear+1)+"."+zeroPlus.setDate(dayOfMonth);
                        tv_outDate.setText(strOutDt);
                        try {
                            getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), "출근날짜를 확인하세요.", Toast.LENGTH_LONG).show();
                    }
                }
            };

    //연차, 결근 근무시간 구하는 메소드
    public void getTime() throws ParseException {
        // Parses the dotted dates and times shown in the views, and throws ParseException if a
        // view's text does not fit "yyyy.MM.dd HH:mm"; both callers catch and log it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date beginDate = simpleDateFormat.parse(tv_goDate.getText().toString() + " " + tv_goTime.getText().toString());
        Date endDate = simpleDateFormat.parse(tv_outDate.getText().toString() + " " + tv_outTime.getText().toString());

        // Milliseconds become whole minutes and then hours plus leftover minutes, e.g. 09:00 to
        // 13:30 gives 270 minutes, 4 hours and 30. An end before the start gives negative parts,
        // since Java division truncates toward zero.
        long diff = endDate.getTime() - beginDate.getTime();
        long diffMinutes = diff / (60 * 1000);    //분단위
        long diffHour = diffMinutes / 60;        //시간 단위

        long restMinutes = diffMinutes % 60;            //시간 단위 나머지 분

        // Changes nUtm but not nAnual_hour or nAnual_minute, so AnualtimeDialog still opens at the
        // last loaded or confirmed split.
        nUtm = (int)diffMinutes;
        tv_anual_hour.setText(diffHour+"시간 "+restMinutes+"분");
        Log.d(TAG, "테스트 분 : "+diffMinutes);
        Log.d(TAG, "연차 신청 시간 (분 단위) : "+nUtm);
        Log.d(TAG, "연차 신청 시간" + tv_anual_hour.getText().toString());
    }

    //연차 선택 하는 dialog
    public class AnualtimeDialog extends Dialog {
        /**
         * Two wheels for the leave duration; confirm writes the result back into the activity's
         * fields and label, and cancel leaves them unchanged.
         */
        TextView cancel, confirm;
        NumberPicker anual_hour, anual_minute;

        public AnualtimeDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_anualtime);

            cancel = findViewById(R.id.cancel);
            confirm = findViewById(R.id.confirm);
            anual_hour = findViewById(R.id.anual_hour);
            anual_minute = findViewById(R.id.anual_minute);

            // The hour wheel reaches 1000 and the minute wheel 59, both starting from the default
            // minimum of 0.
            anual_hour.setMaxValue(1000);  //시
            anual_minute.setMaxValue(59);  //분

            anual_hour.setValue(nAnual_hour);
            anual_minute.setValue(nAnual_minute);

            // Stops the hour wheel from wrapping from 1000 back to 0.
            anual_hour.setWrapSelectorWheel(false);

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nAnual_hour = anual_hour.getValue();
                    nAnual_minute = anual_minute.getValue();
                    // Recombines the wheels into minutes for the save call, e.g. 2 hours and 30
                    // minutes gives nUtm 150.
                    nUtm = nAnual_hour * 60 + nAnual_minute;
                    tv_anual_hour.setText(nAnual_hour + "시간 " + nAnual_minute + "분");
                    dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }
}
