/*
 * Provides a form screen that adds one time record for an employee, of a kind chosen by the
 * integer "type" extra (1, 6, 8 or 9). onCreate copies the employee id and dates from static
 * fields of TimeChageActivity and shows the dates as yyyy.MM.dd. The user picks times through a
 * time dialog and the end date through a date dialog. For type 8 the user also picks a kind and a
 * deduction flag through activities started for a result. The start and end live in
 * strGoDate/strGoTime and strOutDate/strOutTime, and getTime turns the span shown on screen into
 * minutes in nUtm. On confirmation the values become "yyyy-MM-dd HH:mm" strings, the end is
 * checked to be later than the start, and one of three Retrofit calls posts them; a server result
 * of 1 closes the screen with RESULT_OK.
 */
package com.norvofen.ailotER.page_commute;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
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
import com.norvofen.ailotER.dialog.DdctnDialog;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps all form state in mutable fields that UI callbacks and network callbacks read directly, so
 * each step sees whatever value the user set last.
 */
public class UdtTimeActivity extends BaseActivity {
    LinearLayout ll_anual_hour,ll_anual_select, ll_aprok, ll_save, ll_time, ll_absence, ll_ddctn_select;
    TextView tv_goTime, tv_outTime, tv_anual_hour, tv_anualtype,tv_ddctn_select,
            tv_strDt, tv_start, tv_end, tv_num, tv_strGoDate, tv_strOutDate;
    EditText et_memo;
    Button btn_ok;

    Intent intent;
    UdtTimeActivity mActivity = this;
    String TAG = "UdtTimeActivity";

    /**
     * nType selects the labels, the visible rows and the upload call. nUtm is a span in minutes,
     * written by getTime or by AnualtimeDialog, whichever ran last, and sent only by InsCmtMgrNew.
     * selHour and selMin hold the last picked time and are read by setStart and setEnd.
     */
    int nEmpSid, nType, cyear, cmonth, cday, nAnual_hour, nAnual_minute, nUtm, selHour, selMin;
    String end_txt, start_txt;
    /**
     * strGoDate and strOutDate stay in yyyy.MM.dd form. The times start as "00:00", which the
     * click handlers and btn_ok treat as not yet picked.
     */
    String strDate, strStartDt, strEndDt, strGoDate, strOutDate, strMemo = "", strGoTime = "00:00", strOutTime = "00:00";
    String title;

    /**
     * Request codes that onActivityResult uses to tell the two returning pickers apart.
     */
    int ACT_SELECTANUAL_RESULT = 1;
    int ACT_DDCTNSELECT_RESULT = 2;
    /**
     * nAprType indexes arrAprType, so any value returned for it must lie in 0..11. nDdctn starts
     * at 1, the value that shows the first deduction label.
     */
    int nAprType = 0, nDdctn = 1;
    String [] arrAprType = {"연차", "오전반차", "오후반차", "조퇴", "외출", "병가", "공가", "경조", "교육 및 훈련", "포상휴가", "공민권행사", "여성휴가"};
    ZeroPlus zeroPlus = new ZeroPlus();
    Calendar cal = Calendar.getInstance();
    ContextWrapper contextWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    TimePickerDialog.OnTimeSetListener timeSetListenerStart =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hour, int min) {
                    selHour = hour;
                    selMin = min;
                    cal.set(Calendar.HOUR_OF_DAY, hour);
                    cal.set(Calendar.MINUTE, min);

                    setStart();
                }
            };

    TimePickerDialog.OnTimeSetListener timeSetListenerEnd =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hour, int min) {
                    selHour = hour;
                    selMin = min;
                    cal.set(Calendar.HOUR_OF_DAY, hour);
                    cal.set(Calendar.MINUTE, min);
                    setEnd();
                }
            };

    /**
     * 시간 설정
     */
    public void timeDialog(final int setType, int h, int m){
        // Opens a 12-hour time picker preset to h:m. The chosen hour and minute pass through the
        // shared selHour and selMin fields, so they are assigned before setStart or setEnd reads
        // them.
        TimePickerDialog timeDlg = new TimePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int min) {
                        selHour = hour;
                        selMin = min;
                        cal.set(Calendar.HOUR_OF_DAY, hour);
                        cal.set(Calendar.MINUTE, min);

                        // setType 0 writes the start time; any other value writes the end time.
                        if (setType == 0) setStart();
                        else setEnd();
                        // Only types 6 and 8 recompute the span. A ParseException here only prints
                        // a stack trace and leaves nUtm at its earlier value.
                        if(nType == 8 || nType == 6) {
                            try {
                                getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, h, m, false);

        // Clears the window background, so only the themed picker content is drawn.
        timeDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        timeDlg.show();

    }

    /**
     * Builds strGoTime as hour:minute from the last picked values and mirrors it on tv_goTime,
     * which is the text getTime later parses.
     */
    private void setStart(){
        strGoTime = AppHelper.setTimeZero(selHour) + ":" + AppHelper.setTimeZero(selMin);
        tv_goTime.setText(strGoTime);
    }

    /**
     * Builds strOutTime the same way for the end time and writes it to tv_outTime, which getTime
     * reads.
     */
    private void setEnd(){
        strOutTime = AppHelper.setTimeZero(selHour) + ":" + AppHelper.setTimeZero(selMin);
        tv_outTime.setText(strOutTime);
    }

    /**
     * Sets up the form from TimeChageActivity's static fields and the "type" extra, then fills in
     * the dates, the times and the memo counter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timechage);

        // These are static fields of TimeChageActivity, so that activity must set them before
        // starting this one. strStartDt and strEndDt must be non-null, because trim is called on
        // them below.
        nEmpSid = TimeChageActivity.nEmpSid;
        strDate = TimeChageActivity.strDate;
        strStartDt = TimeChageActivity.strStartDt;
        strEndDt = TimeChageActivity.strEndDt;

        tv_strDt = (TextView) findViewById(R.id.tv_strDt);
        tv_start = (android.widget.TextView) findViewById(R.id.tv_start);
        tv_end = (android.widget.TextView) findViewById(R.id.tv_end);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_anual_hour = (TextView) findViewById(R.id.tv_anual_hour);
        tv_anualtype = (TextView) findViewById(R.id.tv_anualtype);
        tv_ddctn_select = (TextView) findViewById(R.id.tv_ddctn_select);

        ll_aprok = (LinearLayout) findViewById(R.id.ll_aprok);
        ll_save = (LinearLayout) findViewById(R.id.ll_save);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_anual_hour = (LinearLayout) findViewById(R.id.ll_anual_hour);
        ll_anual_select = (LinearLayout) findViewById(R.id.ll_anual_select);
        ll_ddctn_select = (LinearLayout) findViewById(R.id.ll_ddctn_select);
        ll_absence = (LinearLayout) findViewById(R.id.ll_absence);

        tv_strGoDate = (TextView) findViewById(R.id.tv_goDate);
        tv_strOutDate = (TextView) findViewById(R.id.tv_outDate);
        tv_goTime = (TextView) findViewById(R.id.tv_goTime);
        tv_outTime = (TextView) findViewById(R.id.tv_outTime);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        et_memo = (EditText) findViewById(R.id.et_memo);

        // Shows the save row and hides the approval row for this add-only screen.
        ll_aprok.setVisibility(View.GONE);
        ll_save.setVisibility(View.VISIBLE);

        // A missing extra leaves nType at 0, which matches no case below and no upload branch in
        // confirmDialog.
        nType = getIntent().getIntExtra("type", nType);

        start_txt = "시작";
        end_txt = "종료";
        // Type 1 gets its own start/end labels. Type 8 shows the span, kind and deduction rows.
        // Type 9 hides the time row and shows the absence row.
        switch (nType){
            case 1:
                title = "근로시간";
                start_txt = "출근";
                end_txt = "퇴근";
                break;
            case 6:
                title = "출장시간";
                break;
            case 8:
                title = "연차시간";
                ll_anual_hour.setVisibility(View.VISIBLE);
                ll_anual_select.setVisibility(View.VISIBLE);
                ll_ddctn_select.setVisibility(View.VISIBLE);
                break;
            case 9:
                title = "결근";
                ll_time.setVisibility(View.GONE);
                ll_absence.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        tv_strDt.setText(title + " 추가");
        tv_start.setText(start_txt);
        tv_end.setText(end_txt);
        // A blank strStartDt falls back to strDate. Otherwise the first ten characters are kept,
        // the yyyy-MM-dd part of a value like "yyyy-MM-dd HH:mm". In both cases dashes become
        // dots. The dotted form matters later: showstrOutDatePickerDialog splits on dots and
        // getTime parses yyyy.MM.dd.
        if(strStartDt.trim().equals("")) {
            if(strDate != null)
                strGoDate = strDate.replaceAll("-", ".");
        }else
            strGoDate = strStartDt.substring(0, 10).replaceAll("-", ".");
        // The end date follows the same rule. If strDate is also null, strOutDate stays null.
        if(strEndDt.trim().equals("")) {
            if(strDate != null)
                strOutDate = strDate.replaceAll("-", ".");
        }else
            strOutDate = strEndDt.substring(0, 10).replaceAll("-", ".");

        Log.d(TAG, "nEmpSid: " + nEmpSid);
        Log.d(TAG, "strDate: " + strDate);
        Log.d(TAG, "strGoDate: " + strGoDate);
        Log.d(TAG, "strOutDate: " + strOutDate);
        tv_strGoDate.setText(strGoDate);
        tv_strOutDate.setText(strOutDate);
        tv_goTime.setText(strGoTime);
        tv_outTime.setText(strOutTime);

        // Refreshes the "(n/100)" counter on every edit from the full current text.
        et_memo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String total = et_memo.getText().toString();
                tv_num.setText("(" + total.length() + "/100)");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Only RESULT_OK changes state, so a cancelled pick keeps the previous nAprType or nDdctn. The
     * getIntExtra default also keeps the old value when the extra is absent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == ACT_SELECTANUAL_RESULT){
            if(resultCode == RESULT_OK) {
                nAprType = data.getIntExtra("nAprType", nAprType);
                // The returned index selects the label from arrAprType and must stay within its 12
                // entries.
                tv_anualtype.setText(arrAprType[nAprType]);
            }
        }

        if(requestCode == ACT_DDCTNSELECT_RESULT){
            if(resultCode == RESULT_OK) {
                // A value of 1 shows the first label; any other value shows the second.
                nDdctn = data.getIntExtra("ddctn", nDdctn);
                if(nDdctn == 1)
                    tv_ddctn_select.setText("차감");
                else
                    tv_ddctn_select.setText("미차감");
            }
        }
    }

    /**
     * Click handler that dispatches on the view id; ids not listed here are ignored.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Only the end date can be changed from this screen; the start date stays as set in
            // onCreate.
            case R.id.tv_outDate:
                showstrOutDatePickerDialog();
                break;
            case R.id.tv_anual_hour:
                // Lets the span be typed as hours and minutes instead of being computed from the
                // two times.
                AnualtimeDialog dlg = new AnualtimeDialog(this);
                dlg.create();
                dlg.show();
                break;
            case R.id.tv_goTime:
                // "00:00" opens the picker at midnight. Otherwise the text before and after the
                // colon is parsed; for example "13:45" opens at 13 and 45.
                if(strGoTime.equalsIgnoreCase("00:00")){
                    timeDialog(0, 0, 0);
                }else {
                    int showH = Integer.parseInt(strGoTime.substring(0, strGoTime.indexOf(":")));
                    int showM = Integer.parseInt(strGoTime.substring(strGoTime.indexOf(":") + 1));
                    timeDialog(0, showH, showM);
                }
                break;
            // Same preset logic as the start time, writing through timeDialog type 1.
            case R.id.tv_outTime:
                if(strOutTime.equals("00:00")){
                    timeDialog(1,0,0);
                }else{
                    int showH = Integer.parseInt(strOutTime.substring(0, strOutTime.indexOf(":")));
                    int showM = Integer.parseInt(strOutTime.substring(strOutTime.indexOf(":") + 1));
                    timeDialog(1,showH,showM);
                }
                break;
            case R.id.btn_ok:
                // An empty box keeps the previous memo, which starts as the empty string.
                if (!et_memo.getText().toString().equals("")) {
                    strMemo = et_memo.getText().toString();
                }
                // Type 9 has no time row, so fixed times of 09:00 and 18:00 are paired with the
                // chosen dates.
                if(nType == 9){
                    strGoTime = "09:00";
                    strOutTime = "18:00";
                    confirmDialog();
                }else {
                    // Only the case where both times are still "00:00" is blocked. If one time is
                    // picked, the form goes on to confirmDialog, which checks the order.
                    if(tv_goTime.getText().toString().equals("00:00") &&
                            tv_outTime.getText().toString().equals("00:00")){
                        Toast.makeText(getApplicationContext(),
                                start_txt + "과 " + end_txt + "시간을 모두 입력하세요.",
                                Toast.LENGTH_LONG).show();
                    }else confirmDialog();
                }
                break;
            case R.id.tv_anualtype:
                // The current kind travels in the extra, and the new choice comes back through
                // onActivityResult under ACT_SELECTANUAL_RESULT.
                intent = new Intent(this, SelectAnualActivity.class);
                intent.putExtra("nAprType", nAprType);
                startActivityForResult(intent, ACT_SELECTANUAL_RESULT);
                break;
            case R.id.tv_ddctn_select:
                // The current deduction flag travels in the extra, and the choice returns under
                // ACT_DDCTNSELECT_RESULT.
                intent = new Intent(this, DdctnDialog.class);
                intent.putExtra("ddctn", nDdctn);
                startActivityForResult(intent, ACT_DDCTNSELECT_RESULT);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation. All work happens in the positive button handler, so cancelling leaves
     * every field unchanged.
     */
    private void confirmDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(title + " 추가");
        alertDialogBuilder.setMessage(title + "을 추가하시겠습니까?");
        alertDialogBuilder.setPositiveButton("동의",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d(TAG, "출근시간 : " + tv_goTime.getText().toString());
                        Log.d(TAG, "퇴근시간 : " + tv_outTime.getText().toString());
                        // Turns every dot back into a dash (String.replace is literal, not a
                        // regex) and appends the time, for example "yyyy.MM.dd" plus "09:00" gives
                        // "yyyy-MM-dd 09:00", the shape ymdHmFormat parses. These rebuilt strings
                        // are the ones the upload calls send.
                        strStartDt = strGoDate.replace(".", "-") + " " + strGoTime;
                        Log.d(TAG, "strStartDt:  " + strStartDt);
                        strEndDt = strOutDate.replace(".", "-") + " " + strOutTime;
                        Log.d(TAG, "strEndDt:  " + strEndDt);
                        Date dSt = null, dEd = null;
                        try {
                            dSt = ymdHmFormat.parse(strStartDt);
                            dEd = ymdHmFormat.parse(strEndDt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // compareTo returns a negative number, zero or a positive number, so "< 1"
                        // rejects an end before the start and also an end equal to it, such as
                        // 09:00 to 09:00 on the same day.
                        if(dEd.compareTo(dSt) < 1){
                            Toast.makeText(UdtTimeActivity.this, "날짜와 시간을 확인해주세요.", Toast.LENGTH_SHORT).show();
                        }else {
                            // Type 1 uses InsCmtMgr, types 6 and 8 use InsCmtMgrNew, and type 9
                            // uses InsAbsence. Any other type sends nothing.
                            if (nType == 1) InsCmtMgr();
                            else if (nType == 6 || nType == 8) InsCmtMgrNew();
                            else if (nType == 9) InsAbsence();
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * The pattern matches the strings confirmDialog builds. As an instance field it is set at
     * construction, before any dialog can use it.
     */
    SimpleDateFormat ymdHmFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Returns 1 when the given date falls on or after strDate, and 0 otherwise. Both calendars get
     * the 1-based month exactly as passed, so the same offset applies to both sides. For example,
     * picking the day before strDate returns 0, and the caller shows a toast instead of accepting
     * it.
     */
    private int compareDate(int y, int m, int d) {
        int result = 0;
        Calendar r = Calendar.getInstance();
        r.set(y, m, d);
        Calendar t = Calendar.getInstance();
        // strDate must be yyyy-MM-dd with three numeric parts, or parseInt and the array index
        // throw.
        t.set(Integer.parseInt(strDate.split("-")[0]), Integer.parseInt(strDate.split("-")[1]), Integer.parseInt(strDate.split("-")[2]));
        Log.d(TAG, "r:" + t.getTimeInMillis());
        if (r.getTimeInMillis() > t.getTimeInMillis()) {
            Log.d(TAG, "출근날짜보다 이후입니다.");
            result = 1;
        } else if (r.getTimeInMillis() == t.getTimeInMillis()) {
            Log.d(TAG, "출근날짜와 동일합니다.");
            result = 1;
        }
        return result;
    }

    private void showstrGoDatePickerDialog() {
        DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        String sm = Integer.toString(month + 1);
                        String sd = Integer.toString(dayOfMonth);

                        strDate = year + "-" + AppHelper.setTimeZero(month + 1) + "-" + AppHelper.setTimeZero(dayOfMonth);
                        String goDate = year + "." + zeroPlus.setDate(month + 1) + "." + zeroPlus.setDate(dayOfMonth);
                        tv_strGoDate.setText(goDate);

                        try {
                            getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        dialog.getDatePicker().setCalendarViewShown(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Opens a date picker preset to strOutDate, which must be yyyy.MM.dd. The dot is escaped
     * because split takes a regex, and an unescaped "." would match every character.
     */
    private void showstrOutDatePickerDialog() {
        cyear = Integer.parseInt(strOutDate.split("\\.")[0]);
        cmonth = Integer.parseInt(strOutDate.split("\\.")[1]);
        cday = Integer.parseInt(strOutDate.split("\\.")[2]);
        Log.d(TAG, "cyear: " + cyear);
        Log.d(TAG, "cmonth: " + cmonth);
        Log.d(TAG, "cday: " + cday);

        // cmonth is 1-based, while DatePickerDialog expects a 0-based month, hence the cmonth - 1
        // passed at the end.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The picker reports a 0-based month, so 1 is added before the comparison. An end
                // date earlier than strDate is refused with a toast, and strOutDate is left
                // unchanged.
                if (compareDate(year, month + 1, dayOfMonth) != 0) {
                    strOutDate = year + "." + zeroPlus.setDate((month + 1)) + "." + zeroPlus.setDate(dayOfMonth);
                    tv_strOutDate.setText(strOutDate);
                    try {
                        // Recomputes the span from the new end date and the times shown on screen.
                        getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(getApplicationContext(), "출근날짜를 확인하세요.", Toast.LENGTH_LONG).show();
            }
        }, cyear, cmonth - 1, cday);

        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        datePickerDialog.show();
    }

    /**
     * Posts a type 1 record: the employee id plus URL-encoded start, end and memo. enqueue runs
     * the call asynchronously, and the callbacks arrive later.
     */
    private void InsCmtMgr() {
        Interface.NotrcService api = (Interface.NotrcService) new NetworkClient().getJsonClient(Interface.NotrcService.class, "https://api.example/android/");
        Call<ResultData> call = api.InsCmtMgr(nEmpSid, Encoder.urlEncode(strStartDt), Encoder.urlEncode(strEndDt), Encoder.urlEncode(strMemo));
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                // Retrofit's body() is null for an unsuccessful HTTP response or an empty body;
                // either case shows the generic failure text.
                if (data == null) {
                    Toast.makeText(UdtTimeActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                int result = data.getResult();

                // A result of 1 returns RESULT_OK to the caller and closes the screen. -1 means
                // the server reported an overlapping record. Any other value shows the generic
                // failure text.
                if(result == 1) {
                    setResult(RESULT_OK);
                    finish();
                }else if(result == -1) Toast.makeText(UdtTimeActivity.this, "근로시간이 중복되었습니다. 다시 한 번 확인해 주세요.", Toast.LENGTH_SHORT).show();
                else Toast.makeText(UdtTimeActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();

                Log.d(TAG, "URL: " + response.toString());
                Log.d(TAG, "strStartDt: " + strStartDt);
                Log.d(TAG, "strEndDt: " + strEndDt);
                Log.d(TAG, "생성");
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(UdtTimeActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts a type 6 or 8 record with the full date-time strings, the separate times, nType,
     * nAprType, nUtm and nDdctn. For type 6 the kind and deduction rows are hidden, so nAprType
     * and nDdctn are sent at their defaults of 0 and 1. nUtm is whatever getTime or the hour
     * dialog stored last, or 0 if neither ran.
     */
    private void InsCmtMgrNew() {
        Interface.NotrcService api = (Interface.NotrcService) new NetworkClient().getJsonClient(Interface.NotrcService.class, "https://api.example/android/");
        Call<ResultData> call = api.InsCmtMgrNew(nEmpSid, Encoder.urlEncode(strStartDt), Encoder.urlEncode(strGoTime),
                Encoder.urlEncode(strEndDt), Encoder.urlEncode(strOutTime), Encoder.urlEncode(strMemo),
                nType, nAprType, nUtm, nDdctn);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                Log.d(TAG, "NEW 근로시간 추가 URL : " + response.toString());
                if (data == null) {
                    Toast.makeText(UdtTimeActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                int result = data.getResult();

                // The result codes are handled the same way as in InsCmtMgr.
                if(result == 1) {
                    setResult(RESULT_OK);
                    finish();
                }else if(result == -1) Toast.makeText(UdtTimeActivity.this, "근로시간이 중복되었습니다. 다시 한 번 확인해 주세요.", Toast.LENGTH_SHORT).show();
                else Toast.makeText(UdtTimeActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(UdtTimeActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts a type 9 record whose times were fixed to 09:00 and 18:00 in the btn_ok handler. A
     * result of -1 gets a separate overlap message.
     */
    private void InsAbsence() {
        Interface.NotrcService api = (Interface.NotrcService) new NetworkClient().getJsonClient(Interface.NotrcService.class, "https://api.example/android/");
        Call<ResultData> call = api.InsAbsence(nEmpSid, Encoder.urlEncode(strStartDt), Encoder.urlEncode(strEndDt), Encoder.urlEncode(strMemo));
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                Log.d(TAG, "결근 추가 URL : " + response.toString());
                if (data == null) {
                    Toast.makeText(UdtTimeActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                int result = data.getResult();

                if(result == 1) {
                    setResult(RESULT_OK);
                    finish();
                }else if(result == -1) Toast.makeText(UdtTimeActivity.this, "결근시간이 중복되었습니다. 다시 한 번 확인해 주세요.", Toast.LENGTH_SHORT).show();
                else Toast.makeText(UdtTimeActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(UdtTimeActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads the four text views rather than the fields, parses them as yyyy.MM.dd HH:mm, and
     * stores the gap in minutes. Example: 09:00 to 13:30 on the same day gives 16,200,000 ms, then
     * 270 minutes, shown as 4 hours 30 minutes with nUtm 270. Text in any other shape throws
     * ParseException, which every caller prints and ignores.
     */
    public void getTime() throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");

        Date d1 = format.parse(tv_strGoDate.getText().toString() + " " + tv_goTime.getText().toString());
        Date d2 = format.parse(tv_strOutDate.getText().toString() + " " + tv_outTime.getText().toString());

        long diff = (d2.getTime() - d1.getTime());
        // Integer division by 60,000 turns milliseconds into whole minutes. Both times have minute
        // precision, so nothing is lost.
        long diffMin = diff / (60 * 1000);

        int nWTime = (int) diffMin;

        // Splits the minutes into hours and a remainder, which AnualtimeDialog later uses to
        // preset its wheels.
        nAnual_hour = nWTime / 60;
        nAnual_minute = nWTime % 60;

        nUtm = nWTime;
        tv_anual_hour.setText(nAnual_hour + "시간 " + nAnual_minute + "분");
        Log.d(TAG, "테스트 분 : " + diffMin);
        Log.d(TAG, "연차 신청 시간 (분 단위) : " + nUtm);
        Log.d(TAG, "연차 신청 시간" + tv_anual_hour.getText().toString());
    }

    /**
     * An inner dialog that lets the user set the span by hand, overwriting what getTime computed.
     * As an inner class it writes the activity's fields directly.
     */
    public class AnualtimeDialog extends Dialog {
        NumberPicker anual_hour, anual_minute;
        TextView cancel, confirm;

        public AnualtimeDialog(Context activity) {
            super(activity);

            setContentView(R.layout.dialog_anualtime);

            cancel = findViewById(R.id.cancel);
            confirm = findViewById(R.id.confirm);
            anual_hour = findViewById(R.id.anual_hour);
            anual_minute = findViewById(R.id.anual_minute);

            // The hour wheel runs from 0 to 1000 and the minute wheel from 0 to 59. NumberPicker
            // clamps the preset values below into these ranges.
            anual_hour.setMaxValue(1000);
            anual_minute.setMaxValue(59);

            anual_hour.setValue(nAnual_hour);
            anual_minute.setValue(nAnual_minute);

            // The hour wheel stops at its ends instead of wrapping from 1000 back to 0.
            anual_hour.setWrapSelectorWheel(false);

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nAnual_hour = anual_hour.getValue();
                    nAnual_minute = anual_minute.getValue();

                    // Stores the total in minutes, for example 2 hours 15 minutes gives 135. This
                    // value is what InsCmtMgrNew sends.
                    nUtm = (nAnual_hour*60) + nAnual_minute;

                    tv_anual_hour.setText(nAnual_hour + "시간 " + nAnual_minute + "분");
                    dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel closes the dialog and leaves the span and nUtm unchanged.
                    dismiss();
                }
            });
        }
    }
}
