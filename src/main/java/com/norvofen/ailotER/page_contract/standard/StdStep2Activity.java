/*
 * Runs the second step of a standard labor contract form. On create it loads the saved contract
 * from SharedPrefData and fills the date, time, place, task and weekday widgets, then shows or
 * hides sections by the contract's form index. Clicks routed through mOnClick do several things:
 * open date and time pickers that write back into the EditTexts, toggle weekday images together
 * with the weeklist set of day codes ("1" Sunday through "7" Saturday), or open a temporary-save
 * dialog. The next button runs needCheck, which validates the fields and then calls lcStdStep2 to
 * send them with Retrofit. On success the stored contract is updated and StdStep2_1Activity (forms
 * 3 and 5) or StdStep3Activity opens; when a child returns RESULT_OK the screen is refilled from
 * the stored contract.
 */
package com.norvofen.ailotER.page_contract.standard;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.dialog.LCTempSaveActivity;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.LaborCntrc;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 표준근로계약서 - 2단계  STEP 2
 */
public class StdStep2Activity extends BaseActivity {
    public static final String TAG = "StdStep2Activity";

    /**
     * Lets anonymous listeners and callbacks pass the activity as a Context, since "this" inside
     * them is the listener object.
     */
    StdStep2Activity mActivity = this;
    /**
     * Contract loaded once in onCreate; its getForm value decides section visibility in needCheck
     * and which step lcStdStep2 opens next, even after onActivityResult refills the screen from a
     * newer stored copy.
     */
    LaborCntrc mLaborCntrc;

    TextView tv_title, tv_days, tv_wsd, tv_wed, tv_msd, tv_med;
    EditText et_startday, et_endday, et_wtstart, et_wtend, et_btstart, et_btend, et_workspace, et_work;
    ImageView iv_mon, iv_tue, iv_wed, iv_thu, iv_fri, iv_sat, iv_sun, iv_step3, iv_step4, iv_step6;
    LinearLayout ll_pay, ll_worktime, ll_brktime, ll_statuedDt;

    /**
     * Values last loaded by setStdStep2 or copied from the fields by btn_more and needCheck; the
     * date and time pickers read these as their starting values, not the live EditText text.
     */
    String strStartDt, strEndDt, strPlace, strTask, strStartTm, strEndTm, strBrkStartTm, strBrkEndTm;
    /**
     * strWorkDay is the comma-joined day codes sent to the server; strDay is the last date chosen
     * in the picker, built with dashes.
     */
    String strWorkDay, strDay;
    /**
     * Both start as "00:00" in onCreate; startTime and endTime parse them only when they differ
     * from "00:00", otherwise they use the hour and minute worked out from the stored times.
     */
    String startime, endtime;
    /**
     * Toggle flags for each weekday: an empty string means off and the Korean day name means on,
     * and mOnClick tests for the empty string to decide whether to add or remove the day code.
     */
    String mon, tue, wed, thu, fri, sat, sun;
    /**
     * typeDay is 0 for the start date and 1 for the end date; typeTime is 0 for working hours and
     * 1 for break hours. They are set before a picker opens and read in its callback, so each
     * callback writes to the field of the picker opened last.
     */
    int typeDay, typeTime;
    /**
     * Start date parts used to keep the end date picker from going earlier than the start date.
     */
    int minYear, minMon, minDay;

    /**
     * Created once in onCreate and used for today's date in defaults; the time picker callbacks
     * also overwrite its hour and minute.
     */
    Calendar cal;
    /**
     * Starting date for the date picker, with a 1-based month.
     */
    int cyear, cmonth, cday;
    /**
     * Fixed-width "yyyy.MM.dd" output, so substrings 0-4, 5-7 and 8-10 give year, month and day;
     * the same positions also work for dashed dates because the separators sit at indices 4 and 7.
     */
    SimpleDateFormat format;

    /**
     * Set of selected day codes, so a day added twice is held once; its toString is turned into
     * the comma-joined workday string.
     */
    Set<String> weeklist;

    /**
     * Contract id sent both to the temporary-save dialog and to the server.
     */
    int nLctSid;

    /**
     * Hour and minute from the last time picker callback, consumed by setStart and setEnd.
     */
    int selHour, selMin;
    /**
     * Starting hour and minute handed to the time picker.
     */
    int starthour, startmin, endhour, endmin;

    /**
     * Request code 1 is used for every child activity started here; onActivityResult checks only
     * this code and RESULT_OK.
     */
    int ACT_STDSTEP2_RESULT;

    //오늘 날짜를 구하기 위함
    String today;

    final ContextWrapper contextWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

    /**
     * Hides the soft keyboard and clears focus when a touch falls outside the focused view's
     * visible rectangle.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            int x = (int) ev.getX(), y = (int) ev.getY();
            if (!rect.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                focusView.clearFocus();
            }
        }
        // Always hands the event on, so the tapped view still gets its own touch handling after
        // focus is cleared.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needinfo);

        // Must exist before setStdStep2, which adds the loaded day codes to it.
        weeklist = new HashSet<>();

        // Empty strings rather than null, because the pickers and needCheck call equals("") on
        // these fields.
        strStartDt = "";
        strEndDt = "";
        strPlace = "";
        strTask = "";
        strStartTm = "";
        strEndTm = "";
        strBrkStartTm = "";
        strBrkEndTm = "";
        strWorkDay = "";
        strDay = "";

        // "00:00" marks "no override" for startTime and endTime.
        startime = "00:00";
        endtime = "00:00";

        ACT_STDSTEP2_RESULT = 1;
        mon = "";
        tue = "";
        wed = "";
        thu = "";
        fri = "";
        sat = "";
        sun = "";

        cal = Calendar.getInstance();
        format = new SimpleDateFormat("yyyy.MM.dd");
        // Today in dotted form, used by setStdStep2 to replace the placeholder start date.
        today = format.format(cal.getTime());

        // The contract saved by earlier steps; its sid identifies it in every request from this
        // screen.
        mLaborCntrc = SharedPrefData.getLaborCntrc();
        nLctSid = mLaborCntrc.getSid();
        Log.d(TAG, "nLctSid: " + nLctSid);

        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        ll_worktime = (LinearLayout) findViewById(R.id.ll_worktime);
        ll_brktime = (LinearLayout) findViewById(R.id.ll_brktime);
        ll_statuedDt = (LinearLayout) findViewById(R.id.ll_statuedDt);
        tv_days = (TextView) findViewById(R.id.tv_days);
        tv_wsd = (TextView) findViewById(R.id.tv_wsd);
        tv_wed = (TextView) findViewById(R.id.tv_wed);
        tv_msd = (TextView) findViewById(R.id.tv_msd);
        tv_med = (TextView) findViewById(R.id.tv_med);

        et_startday = (EditText) findViewById(R.id.et_startday);
        et_endday = (EditText) findViewById(R.id.et_endday);
        et_wtstart = (EditText) findViewById(R.id.et_wtstart);
        et_wtend = (EditText) findViewById(R.id.et_wtend);
        et_btstart = (EditText) findViewById(R.id.et_btstart);
        et_btend = (EditText) findViewById(R.id.et_btend);
        et_workspace = (EditText) findViewById(R.id.et_workspace);
        et_work = (EditText) findViewById(R.id.et_work);

        iv_mon = (ImageView) findViewById(R.id.iv_mon);
        iv_tue = (ImageView) findViewById(R.id.iv_tue);
        iv_wed = (ImageView) findViewById(R.id.iv_wed);
        iv_thu = (ImageView) findViewById(R.id.iv_thu);
        iv_fri = (ImageView) findViewById(R.id.iv_fri);
        iv_sat = (ImageView) findViewById(R.id.iv_sat);
        iv_sun = (ImageView) findViewById(R.id.iv_sun);
        iv_step3 = (ImageView) findViewById(R.id.iv_step3);
        iv_step4 = (ImageView) findViewById(R.id.iv_step4);
        iv_step6 = (ImageView) findViewById(R.id.iv_step6);

        // The shared layout is relabelled here as work start and end and pay start and end dates.
        tv_wsd.setText("근로개시일");
        tv_wed.setText("근로종료일");
        tv_msd.setText("급여적용일");
        tv_med.setText("급여적용종료일");

        Log.d(TAG, "오늘: " + today);

        //급여 영역 숨김
        ll_pay.setVisibility(View.GONE);

        // Removes the compound drawables from the end date field, so it never shows a status icon,
        // unlike the place and task fields.
        et_endday.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // Runs last because it writes into every view found above.
        setStdStep2(mLaborCntrc);
    }

    /**
     * 세부정보에 리스트 정보 갱신
     **/
    private void setStdStep2(LaborCntrc mLaborCntrc) {
        // Sets the task status icon from the raw value; the task block further down sets it again
        // and also treats the "필수값" placeholder as empty, so that later call decides the final
        // icon.
        if (mLaborCntrc.getTask() != null && !mLaborCntrc.getTask().equals("")) {
            et_work.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        } else {
            et_work.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
        }

        //from
        String[] lc_from = getResources().getStringArray(R.array.lc_stdfrom);
        // The form index picks the title from the lc_stdfrom string array, so it has to be a valid
        // index into that array.
        tv_title.setText(lc_from[mLaborCntrc.getForm()] + " 정보");

        //startm endtm
        if (mLaborCntrc.getStarttm() != null) {
            // "00:00:00" is the stored empty time and is replaced by a 09:00 default; any other
            // value is cut to its first five characters, for example "08:30:00" becomes "08:30". A
            // null leaves the field blank and strStartTm as "".
            if (mLaborCntrc.getStarttm().equals("00:00:00")) {
                strStartTm = "09:00";
            } else {
                strStartTm = mLaborCntrc.getStarttm().substring(0, 5);
            }
            et_wtstart.setText(strStartTm);
        }
        Log.d(TAG, "getEndtm: " + mLaborCntrc.getEndtm());
        if (mLaborCntrc.getEndtm() != null) {
            // The same rule for the end time, with an 18:00 default.
            if (mLaborCntrc.getEndtm().equals("00:00:00")) {
                strEndTm = "18:00";
            } else {
                strEndTm = mLaborCntrc.getEndtm().substring(0, 5);
            }

            et_wtend.setText(strEndTm);
        }
        //brkstart brkend
        if (mLaborCntrc.getBrkstarttm() != null) {
            // Break start follows the same rule with a 12:00 default, and break end below with
            // 13:00.
            if (mLaborCntrc.getBrkstarttm().equals("00:00:00")) {
                strBrkStartTm = "12:00";
            } else {
                strBrkStartTm = mLaborCntrc.getBrkstarttm().substring(0, 5);
            }
            et_btstart.setText(strBrkStartTm);
        }
        if (mLaborCntrc.getBrkendtm() != null) {
            if (mLaborCntrc.getBrkendtm().equals("00:00:00")) {
                strBrkEndTm = "13:00";
            } else {
                strBrkEndTm = mLaborCntrc.getBrkendtm().substring(0, 5);
            }
            et_btend.setText(strBrkEndTm);
        }

        // Form 0 makes the date row INVISIBLE, which keeps its space, while forms 3 and 5 hide
        // both time rows and show tv_days instead. A form index not listed here leaves the
        // visibility from the layout or from an earlier call.
        switch (mLaborCntrc.getForm()) {
            case 0:
                ll_statuedDt.setVisibility(View.INVISIBLE);
                ll_worktime.setVisibility(View.VISIBLE);
                ll_brktime.setVisibility(View.VISIBLE);
                tv_days.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                ll_statuedDt.setVisibility(View.VISIBLE);
                ll_worktime.setVisibility(View.VISIBLE);
                ll_brktime.setVisibility(View.VISIBLE);
                tv_days.setVisibility(View.GONE);
                break;
            case 3:
            case 5:
                ll_statuedDt.setVisibility(View.VISIBLE);
                ll_worktime.setVisibility(View.GONE);
                ll_brktime.setVisibility(View.GONE);
                tv_days.setVisibility(View.VISIBLE);
                break;
            case 4:
                ll_statuedDt.setVisibility(View.VISIBLE);
                ll_worktime.setVisibility(View.VISIBLE);
                ll_brktime.setVisibility(View.VISIBLE);
                tv_days.setVisibility(View.GONE);
                break;
        }

        //startdt enddt
        if (mLaborCntrc.getStartdt() != null) {
            // "1900-01-01", with either separator, is the placeholder for an unset date; a start
            // date equal to it is replaced by today.
            if (mLaborCntrc.getStartdt().equals("1900-01-01") || mLaborCntrc.getStartdt().equals("1900.01.01")) {
                strStartDt = today;
                et_startday.setText(strStartDt);
            } else {
                strStartDt = mLaborCntrc.getStartdt();
                // The stored value is kept as is in strStartDt and shown with dots, for example
                // "yyyy-MM-dd" becomes "yyyy.MM.dd".
                et_startday.setText(strStartDt.replaceAll("-", "."));
            }
        }
        if (mLaborCntrc.getEnddt() != null) {
            // A placeholder end date leaves the field blank and strEndDt as "".
            if (!mLaborCntrc.getEnddt().equals("1900-01-01") && !mLaborCntrc.getEnddt().equals("1900.01.01")) {
                strEndDt = mLaborCntrc.getEnddt();
                et_endday.setText(strEndDt.replaceAll("-", "."));
            }
        }
        //place
        if (mLaborCntrc.getPlace() != null) {
            // "필수값" is the placeholder that btn_more saves for an empty place, so it is treated as
            // not set here and the field stays blank.
            if (!mLaborCntrc.getPlace().equals("") && !mLaborCntrc.getPlace().equals("필수값")) {
                strPlace = mLaborCntrc.getPlace();
                et_workspace.setText(strPlace);
                et_workspace.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
            }
        }
        //task
        if (mLaborCntrc.getTask() != null) {
            if (mLaborCntrc.getTask().equals("") || mLaborCntrc.getTask().equals("필수값")) {
                et_work.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
            } else {
                strTask = mLaborCntrc.getTask();
                et_work.setText(strTask);
                et_work.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
            }
        } else {
            et_work.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
        }
        //workday
        if (mLaborCntrc.getWorkday().equals("") || mLaborCntrc.getWorkday().equals("2,3,4,5,6")) {
            weeklist.add("2");
            weeklist.add("3");
            weeklist.add("4");
            weeklist.add("5");
            weeklist.add("6");
            iv_mon.setImageResource(R.drawable.on_mon);
            iv_tue.setImageResource(R.drawable.on_tue);
            iv_wed.setImageResource(R.drawable.on_wed);
            iv_thu.setImageResource(R.drawable.on_thu);
            iv_fri.setImageResource(R.drawable.on_fri);
            iv_sat.setImageResource(R.drawable.off_sat);
            iv_sun.setImageResource(R.drawable.off_sun);

            mon = "월";
            tue = "화";
            wed = "수";
            thu = "목";
            fri = "금";

        } else {
            // Turns every image off first, then turns on each day whose digit appears in the
            // stored string; for example "1,7" turns on Sunday and Saturday and adds "1" and "7"
            // to weeklist.
            strWorkDay = mLaborCntrc.getWorkday();
            Log.d(TAG, "요일 : " + strWorkDay);
            iv_sun.setImageResource(R.drawable.off_sun);
            iv_mon.setImageResource(R.drawable.off_mon);
            iv_tue.setImageResource(R.drawable.off_tue);
            iv_wed.setImageResource(R.drawable.off_wed);
            iv_thu.setImageResource(R.drawable.off_thu);
            iv_fri.setImageResource(R.drawable.off_fri);
            iv_sat.setImageResource(R.drawable.off_sat);
            if (strWorkDay.contains("2")) {
                mon = "월";
                iv_mon.setImageResource(R.drawable.on_mon);
                weeklist.add("2");
            }
            if (strWorkDay.contains("3")) {
                tue = "화";
                iv_tue.setImageResource(R.drawable.on_tue);
                weeklist.add("3");
            }
            if (strWorkDay.contains("4")) {
                wed = "수";
                iv_wed.setImageResource(R.drawable.on_wed);
                weeklist.add("4");
            }
            if (strWorkDay.contains("5")) {
                thu = "목";
                iv_thu.setImageResource(R.drawable.on_thu);
                weeklist.add("5");
            }
            if (strWorkDay.contains("6")) {
                fri = "금";
                iv_fri.setImageResource(R.drawable.on_fri);
                weeklist.add("6");
            }
            if (strWorkDay.contains("7")) {
                sat = "토";
                iv_sat.setImageResource(R.drawable.on_sat);
                weeklist.add("7");
            }
            if (strWorkDay.contains("1")) {
                sun = "일";
                iv_sun.setImageResource(R.drawable.on_sun);
                weeklist.add("1");
            }
        }

        //editText 에 텍스트가 변경되는 이벤트처리를 위함
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strValue = s.toString();

                //어떤 텍스트에 어떤 작업을 수행할 것인가
                if (s == et_workspace.getEditableText()) {
                    // A non-empty value shows the pass icon and an empty one the alert icon, so
                    // the icon follows typing.
                    if (strValue.length() > 0) {
                        et_workspace.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else {
                        et_workspace.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                    }
                }

                if (s == et_work.getEditableText()) {
                    if (strValue.length() > 0) {
                        et_work.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else {
                        et_work.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // The watchers are attached after the setText calls above, so the initial fill is handled
        // by the explicit icon calls rather than by the watcher.
        et_workspace.addTextChangedListener(textWatcher);
        et_work.addTextChangedListener(textWatcher);
    }

    /**
     * BUTTON
     **/

    public void mOnClick(View v) {
        // Each case is chosen by the clicked view's id; the date and time cases set typeDay or
        // typeTime before opening a picker because the picker callbacks read those fields.
        switch (v.getId()) {
            case R.id.ll_back:   //이전
                // Returns RESULT_OK to the caller and closes, the same as onBackPressed.
                setResult(RESULT_OK);
                finish();
                break;
            // Collects the current field text for the temporary-save dialog without running
            // needCheck.
            case R.id.btn_more:
                strStartDt = et_startday.getText().toString();
                strEndDt = et_endday.getText().toString();

                // An empty place or task is saved as "필수값" and an empty time as "00:00:00", the
                // same values setStdStep2 treats as unset when the screen is refilled.
                if (et_workspace.getText().toString().equals("")) {
                    strPlace = "필수값";
                } else {
                    strPlace = et_workspace.getText().toString();

                }
                if (et_work.getText().toString().equals("")) {
                    strTask = "필수값";
                } else {
                    strTask = et_work.getText().toString();
                }

                if (et_wtstart.getText().toString().equals("")) {
                    strStartTm = "00:00:00";
                } else {
                    strStartTm = et_wtstart.getText().toString();
                }
                if (et_wtend.getText().toString().equals("")) {
                    strEndTm = "00:00:00";
                } else {
                    strEndTm = et_wtend.getText().toString();
                }

                strBrkStartTm = et_btstart.getText().toString();
                strBrkEndTm = et_btend.getText().toString();

                // weeklist.toString() gives a form like "[2, 3]"; removing separator whitespace
                // (\p{Z}) and the brackets leaves "2,3", and an empty set gives "".
                strWorkDay = weeklist.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", "");

                Intent intent = new Intent(this, LCTempSaveActivity.class);
                // nType 2 tells the dialog which step's fields it carries.
                intent.putExtra("nType", 2); // 팝업 임시저장 종류값
                intent.putExtra("nLctSid", nLctSid); // 시드값
                intent.putExtra("strStartDt", strStartDt); // 근로개시일
                intent.putExtra("strEndDt", strEndDt); // 근로종료일
                intent.putExtra("strPlace", strPlace); // 근로장소
                intent.putExtra("strTask", strTask); // 직무
                intent.putExtra("strStartTm", strStartTm); // 출근시간
                intent.putExtra("strEndTm", strEndTm); // 퇴근시간
                intent.putExtra("strBrkStartTm", strBrkStartTm); // 휴게 시작시간
                intent.putExtra("strBrkEndTm", strBrkEndTm); // 휴게 종료시간
                intent.putExtra("strWorkDay", strWorkDay); // 근로일(요일)
                // Its result comes back through onActivityResult with ACT_STDSTEP2_RESULT.
                startActivityForResult(intent, ACT_STDSTEP2_RESULT);
                overridePendingTransition(R.anim.sliding_up, R.anim.stay);
                break;

            case R.id.et_startday: //근로개시일
                typeDay = 0;
                showDatePickerDialog();
                break;

            case R.id.et_endday: //근로종료일
                typeDay = 1;
                showDatePickerDialog();
                break;

            case R.id.et_wtstart: //출근시간
                typeTime = 0;
                startTime();
                break;

            // typeTime chooses between the working-hour and break-hour fields, while calling
            // startTime or endTime chooses between the start and end field.
            case R.id.et_wtend: //퇴근시간
                typeTime = 0;
                endTime();
                break;

            case R.id.et_btstart: //휴게시작시간
                typeTime = 1;
                startTime();
                break;

            case R.id.et_btend: //휴게종료시간
                typeTime = 1;
                endTime();
                break;

            case R.id.iv_mon://월
                // Each weekday case flips its flag, image and day code together; Monday is "2",
                // and the codes run to Saturday "7", with Sunday "1".
                if (mon.equals("")) {
                    mon = "월";
                    iv_mon.setImageResource(R.drawable.on_mon);
                    weeklist.add("2");
                } else {
                    mon = "";
                    iv_mon.setImageResource(R.drawable.off_mon);
                    weeklist.remove("2");
                }
                break;
            case R.id.iv_tue://화
                if (tue.equals("")) {
                    tue = "화";
                    iv_tue.setImageResource(R.drawable.on_tue);
                    weeklist.add("3");
                } else {
                    tue = "";
                    iv_tue.setImageResource(R.drawable.off_tue);
                    weeklist.remove("3");
                }
                break;
            case R.id.iv_wed://수
                if (wed.equals("")) {
                    wed = "수";
                    iv_wed.setImageResource(R.drawable.on_wed);
                    weeklist.add("4");
                } else {
                    wed = "";
                    iv_wed.setImageResource(R.drawable.off_wed);
                    weeklist.remove("4");
                }
                break;
            case R.id.iv_thu: //목
                if (thu.equals("")) {
                    thu = "목";
                    iv_thu.setImageResource(R.drawable.on_thu);
                    weeklist.add("5");
                } else {
                    thu = "";
                    iv_thu.setImageResource(R.drawable.off_thu);
                    weeklist.remove("5");
                }
                break;
            case R.id.iv_fri: //금
                if (fri.equals("")) {
                    fri = "금";
                    iv_fri.setImageResource(R.drawable.on_fri);
                    weeklist.add("6");
                } else {
                    fri = "";
                    iv_fri.setImageResource(R.drawable.off_fri);
                    weeklist.remove("6");
                }
                break;
            case R.id.iv_sat: //토
                if (sat.equals("")) {
                    sat = "토";
                    iv_sat.setImageResource(R.drawable.on_sat);
                    weeklist.add("7");
                } else {
                    sat = "";
                    iv_sat.setImageResource(R.drawable.off_sat);
                    weeklist.remove("7");
                }
                break;
            case R.id.iv_sun: //일
                if (sun.equals("")) {
                    sun = "일";
                    iv_sun.setImageResource(R.drawable.on_sun);
                    weeklist.add("1");
                } else {
                    sun = "";
                    iv_sun.setImageResource(R.drawable.off_sun);
                    weeklist.remove("1");
                }
                break;
            case R.id.btn_next: //다음단계
                Log.d(TAG, "선택요일: " + sun + "," + mon + "," + tue + "," + wed + "," + thu + "," + fri + "," + sat);
                Log.d(TAG, "weeklist: " + weeklist);
                // Validation and sending happen only through needCheck.
                needCheck();
                break;

            default:
                break;
        }

    }

    /**
     * Starts the picker from strStartDt or strEndDt, falling back to today when they are empty.
     * Because it reads the stored fields, a date picked but not yet copied by btn_more or
     * needCheck is not the next starting value.
     */
    private void showDatePickerDialog() {
        //현재 날짜를 구하기 위함
        Calendar c = Calendar.getInstance();

        // 입력된 날짜값을 변수에 저장
        if (typeDay == 0) {
            if (strStartDt.equals("")) {
                cyear = Integer.parseInt(format.format(cal.getTime()).substring(0, 4));
                cmonth = Integer.parseInt(format.format(cal.getTime()).substring(5, 7));
                cday = Integer.parseInt(format.format(cal.getTime()).substring(8, 10));
            } else {
                cyear = Integer.parseInt(strStartDt.substring(0, 4));
                cmonth = Integer.parseInt(strStartDt.substring(5, 7));
                cday = Integer.parseInt(strStartDt.substring(8, 10));
            }
        } else {
            if (strEndDt.equals("")) {
                cyear = Integer.parseInt(format.format(cal.getTime()).substring(0, 4));
                cmonth = Integer.parseInt(format.format(cal.getTime()).substring(5, 7));
                cday = Integer.parseInt(format.format(cal.getTime()).substring(8, 10));
            } else {
                cyear = Integer.parseInt(strEndDt.substring(0, 4));
                cmonth = Integer.parseInt(strEndDt.substring(5, 7));
                cday = Integer.parseInt(strEndDt.substring(8, 10));
            }
        }

        // Dialog 보여주기
        DatePickerDialog dialog = new DatePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Builds a dashed date from the picker's 0-based month plus one, passing the month
                // and day through AppHelper.setTimeZero; it is written into the field with dots.
                strDay = year + "-" + AppHelper.setTimeZero(month + 1) + "-" + AppHelper.setTimeZero(dayOfMonth);
                switch (typeDay) {
                    case 0:
                        et_startday.setText(strDay.replaceAll("-", "."));
                        break;
                    case 1:
                        et_endday.setText(strDay.replaceAll("-", "."));
                        break;
                    default:
                        break;
                }
            }
        }, cyear, cmonth - 1, cday);

        // Cancel on the end date picker clears both the field and strEndDt, which is how an end
        // date gets removed; cancel on the start date picker changes nothing.
        dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "취소", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Log.d(TAG, "근로종료일 취소");

                switch (typeDay) {
                    case 0:

                        break;

                    case 1:
                        et_endday.setText("");
                        strEndDt = "";
                        break;
                    default:
                        break;
                }
            }
        });

        //근로 종료일 달력에서는 시작일보다 앞 날을 선택하지 못하게 한다
        if (typeDay == 1 && !et_startday.getText().toString().equals("")) {
            minYear = Integer.parseInt(et_startday.getText().toString().substring(0, 4));
            minMon = Integer.parseInt(et_startday.getText().toString().substring(5, 7));
            minDay = Integer.parseInt(et_startday.getText().toString().substring(8, 10));

            c.set(minYear, minMon - 1, minDay);
            dialog.getDatePicker().setMinDate(c.getTime().getTime());
        }

        // Shows only the spinners, with no calendar view, on a transparent window background.
        dialog.getDatePicker().setCalendarViewShown(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * 출근,퇴근시작 시간가져오기
     **/
    private void startTime() {

        // The default is 09:00 for the working start and 12:00 for the break start when the stored
        // value is empty; otherwise hour and minute are read at positions 0-2 and 3-5, so
        // "00:00:00" reads as 0 and 0.
        if (typeTime == 0) {
            if (strStartTm.equals("")) {
                starthour = 9;
                startmin = 0;
            } else {
                starthour = Integer.parseInt(strStartTm.substring(0, 2));
                startmin = Integer.parseInt(strStartTm.substring(3, 5));
            }
        } else {
            if (strBrkStartTm.equals("")) {
                starthour = 12;
                startmin = 0;
            } else {
                starthour = Integer.parseInt(strBrkStartTm.substring(0, 2));
                startmin = Integer.parseInt(strBrkStartTm.substring(3, 5));
            }
        }

        // While startime is "00:00", its value from onCreate, the stored-value hour and minute are
        // used; otherwise the local variables parsed around the colon take their place.
        if (startime.equalsIgnoreCase("00:00")) {
            timeDialog(0, starthour, startmin);
        } else {
            int starthour = Integer.parseInt(startime.substring(0, startime.indexOf(":")));
            int startmin = Integer.parseInt(startime.substring(startime.indexOf(":") + 1));
            timeDialog(0, starthour, startmin);
        }
    }

    /**
     * 출근,퇴근 종료시간 가져오기
     **/
    private void endTime() {

        // The same scheme for end times, with defaults of 18:00 for work and 13:00 for the break.
        if (typeTime == 0) {
            if (strEndTm.equals("")) {
                endhour = 18;
                endmin = 0;
            } else {
                endhour = Integer.parseInt(strEndTm.substring(0, 2));
                endmin = Integer.parseInt(strEndTm.substring(3, 5));
            }
        } else {
            if (strBrkEndTm.equals("")) {
                endhour = 13;
                endmin = 0;
            } else {
                endhour = Integer.parseInt(strBrkEndTm.substring(0, 2));
                endmin = Integer.parseInt(strBrkEndTm.substring(3, 5));
            }
        }

        // Mirrors startTime: endtime is parsed only when it differs from "00:00".
        if (endtime.equals("00:00")) {
            timeDialog(1, endhour, endmin);
        } else {
            int endhour = Integer.parseInt(endtime.substring(0, endtime.indexOf(":")));
            int endmin = Integer.parseInt(endtime.substring(endtime.indexOf(":") + 1));
            timeDialog(1, endhour, endmin);
        }
    }

    /**
     * 시간 다이얼로그 보여주기
     **/
    public void timeDialog(final int nType, int hour, int minute) {
        // The picker is created with is24HourView false; nType 0 sends the result to setStart and
        // any other value to setEnd, and typeTime then picks the working or break field.
        TimePickerDialog dialog = new TimePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog,
                new TimePickerDialog.OnTimeSetListener() {

                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        selHour = hourOfDay;
                        selMin = minute;
                        // Only the hour and minute of cal change here; its date part stays as it
                        // was.
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);

                        if (nType == 0) //출발
                            setStart();
                        else              //종료
                            setEnd();
                    }
                }, hour, minute, false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Same handling as the listener in timeDialog, but always sends the chosen time to setStart.
     */
    TimePickerDialog.OnTimeSetListener timeSetListenerStart = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int min) {
            selHour = hour;
            selMin = min;
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, min);

            setStart();
        }
    };

    /**
     * Same handling, but always sends the chosen time to setEnd.
     */
    TimePickerDialog.OnTimeSetListener timeSetListenerEnd = new TimePickerDialog.OnTimeSetListener() {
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
     * Writes the chosen time as hour, colon and minute, each part through AppHelper.setTimeZero,
     * into the working or break start field according to typeTime.
     */
    private void setStart() { //출발시간
        if (typeTime == 0) {
            et_wtstart.setText(AppHelper.setTimeZero(selHour) + ":" + AppHelper.setTimeZero(selMin));
        } else {
            et_btstart.setText(AppHelper.setTimeZero(selHour) + ":" + AppHelper.setTimeZero(selMin));
        }
    }

    /**
     * The same for the working or break end field.
     */
    private void setEnd() { //종료시간
        if (typeTime == 0) {
            et_wtend.setText(AppHelper.setTimeZero(selHour) + ":" + AppHelper.setTimeZero(selMin));
        } else {
            et_btend.setText(AppHelper.setTimeZero(selHour) + ":" + AppHelper.setTimeZero(selMin));
        }
    }

    /**
     * 다음단계에 필요한 정보 체크
     * - 근로개시일
     * - 근로장소, 업무내용, 시간 세부사항, 요일 기입여부 체크
     **/
    private void needCheck() {
        // Rebuilds the workday string first so the empty-days check below sees the current
        // toggles. The checks run in order, and the first one that fails shows its toast and stops
        // the submit.
        strWorkDay = weeklist.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", "");
        //근로개시일 체크
        if (et_startday.getText().toString().equals("1900-01-01")) {
            Toast.makeText(mActivity, R.string.contract_startdt_error, Toast.LENGTH_SHORT).show();
        } else if (et_workspace.getText().toString().equals("")) {
            Toast.makeText(mActivity, R.string.contract_workspace_error, Toast.LENGTH_SHORT).show();
        } else if (et_work.getText().toString().equals("")) {
            Toast.makeText(mActivity, R.string.contract_worktask_error, Toast.LENGTH_SHORT).show();
        } else if (et_wtstart.getText().toString().equals("") || et_wtstart.getText().toString().equals("0") || et_wtend.getText().toString().equals("") || et_wtend.getText().toString().equals("0")) {
            Toast.makeText(mActivity, R.string.contract_worktime_error, Toast.LENGTH_SHORT).show();
        } else if (strWorkDay.equals("")) {
            Toast.makeText(mActivity, R.string.contract_workday_error, Toast.LENGTH_LONG).show();
        } else {
            strStartDt = et_startday.getText().toString();
            strPlace = et_workspace.getText().toString();
            strTask = et_work.getText().toString();

            // Form 0 sends the placeholder "1900-01-01" as its end date, which setStdStep2 later
            // shows as a blank end date.
            if (mLaborCntrc.getForm() != 0) {
                strEndDt = et_endday.getText().toString();
            } else {
                strEndDt = "1900-01-01";
            }
            // Forms 3 and 5 send "00:00:00" for all four times, the stored empty value that
            // setStdStep2 turns back into defaults.
            if (mLaborCntrc.getForm() != 3 && mLaborCntrc.getForm() != 5) {
                strStartTm = et_wtstart.getText().toString();
                strEndTm = et_wtend.getText().toString();
                strBrkStartTm = et_btstart.getText().toString();
                strBrkEndTm = et_btend.getText().toString();
                lcStdStep2();
            } else {
                strStartTm = "00:00:00";
                strEndTm = "00:00:00";
                strBrkStartTm = "00:00:00";
                strBrkEndTm = "00:00:00";
                lcStdStep2();
            }
        }
    }

    /**
     * 근로계약서 통신 2단계
     **/
    private void lcStdStep2() {
        String urlJson = "https://api.example/android/";
        // Builds a JSON Retrofit client for the contract service from NetworkClient.
        Interface.LcService request = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, urlJson);

        // Place and task are URL-encoded through Encoder, while the other values are sent as they
        // are; the call runs asynchronously and answers in one of the two callbacks.
        request.lcStdStep2(nLctSid, strStartDt, strEndDt, Encoder.urlEncode(strPlace), Encoder.urlEncode(strTask), strStartTm, strEndTm, strBrkStartTm, strBrkEndTm, strWorkDay).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData result = response.body();

                Log.d(TAG, "lcStep2 URL: " + response.toString());

                // Only a result code of 1 counts as success; a null body, such as from an error
                // response, goes to the failure toast.
                if (result != null && result.getResult() == 1) {
                    // Reloads the stored contract, writes the values without encoding and saves
                    // it, so later steps and onActivityResult see what was sent.
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    laborCntrc.setStartdt(strStartDt);
                    laborCntrc.setEnddt(strEndDt);
                    laborCntrc.setPlace(strPlace);
                    laborCntrc.setTask(strTask);
                    laborCntrc.setStarttm(strStartTm);
                    laborCntrc.setEndtm(strEndTm);
                    laborCntrc.setBrkstarttm(strBrkStartTm);
                    laborCntrc.setBrkendtm(strBrkEndTm);
                    laborCntrc.setWorkday(strWorkDay);
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    // Forms 3 and 5 go to StdStep2_1Activity and every other form goes to
                    // StdStep3Activity, with the same request code in both cases.
                    if (mLaborCntrc.getForm() == 3 || mLaborCntrc.getForm() == 5) {
                        Intent resultIntent = new Intent(mActivity, StdStep2_1Activity.class);
                        startActivityForResult(resultIntent, ACT_STDSTEP2_RESULT);
                    } else
                    {
                        Intent resultIntent = new Intent(mActivity, StdStep3Activity.class);
                        startActivityForResult(resultIntent, ACT_STDSTEP2_RESULT);
                    }
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Runs when the request could not be completed at all, as opposed to a server
                // answer other than 1.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child started here that returns RESULT_OK, including the temporary-save dialog,
        // makes the screen refill from the contract now stored.
        if (requestCode == ACT_STDSTEP2_RESULT && resultCode == RESULT_OK) {
            Log.d(TAG, "=====================RETURN SUCESS=====================");

            LaborCntrc mLaberCntrc = SharedPrefData.getLaborCntrc();
            Log.d(TAG, "STEP NUMBER2 RETURN: " + mLaberCntrc.getStep());
            setStdStep2(mLaberCntrc);
        }
    }

    @Override
    public void onBackPressed() {
        // Gives the same RESULT_OK and finish as the on-screen back button.
        setResult(RESULT_OK);
        finish();
    }
}
