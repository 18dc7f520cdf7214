/*
 * Runs the second step of a labor contract form. It loads the contract stored in SharedPrefData
 * and fills the screen with dates, place, task, work and break times and weekdays. The user edits
 * these through date and time pickers and weekday toggles. The values are then either validated
 * and posted, or handed to a temporary-save screen. setStep2 is the one path that turns a
 * LaborCntrc into field text and string fields, and mOnClick routes every click. needCheck copies
 * the field text back into the string fields and calls lcStep2; on success lcStep2 writes the same
 * values into SharedPrefData and moves on. Every child screen is started with request code 1, and
 * an OK result reloads the form from SharedPrefData.
 */
package com.norvofen.ailotER.page_contract.pinpl;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
 * Form values exist twice: as EditText content and as the str* fields. The fields are refreshed
 * from the EditTexts only by the btn_more branch and by needCheck, while the date and time pickers
 * take their starting values from the fields, not from the text.
 */
public class LcStep2Activity extends BaseActivity {

    public static final String TAG = "LcStep2Activity";

    /**
     * Used as the Context for dialogs and toasts, including inside anonymous listeners, where a
     * bare this would refer to the listener instead of the activity.
     */
    LcStep2Activity mActivity = this;

    EditText et_startday;
    EditText et_endday;
    EditText et_moneystrDt;
    EditText et_moneyedDt;
    EditText et_wtstart;
    EditText et_wtend;
    EditText et_btstart;
    EditText et_btend;
    EditText et_workspace;
    EditText et_work;
    EditText et_traincntrc;

    ImageView iv_mon;
    ImageView iv_tue;
    ImageView iv_wed;
    ImageView iv_thu;
    ImageView iv_fri;
    ImageView iv_sat;
    ImageView iv_sun;
    ImageView iv_cmt;
    ImageView iv_step3;
    ImageView iv_step4;
    ImageView iv_step5;
    ImageView iv_step6;

    TextView tv_title;
    TextView tv_wsd;
    TextView tv_wed;
    TextView tv_msd;
    TextView tv_med;

    LinearLayout ll_statuedDt;
    LinearLayout ll_cmt;
    LinearLayout ll_intern;

    /**
     * Contract id taken from the stored LaborCntrc in onCreate; it is the first argument of the
     * server call and is also passed to the temporary-save screen.
     */
    int nLctSid = 0;
    /**
     * Flag read from the stored contract; a value of 1 starts the ll_cmt toggle in the on state
     * and sets nCmtMgr and nDayWorkTime to 1.
     */
    int nDWT = 0;

    int nCmtMgr = 0; // 1이면 저장 후 LcStep2_1Activity로 이동
    /**
     * Always set together with nCmtMgr and cmt, so all three are 0 or all are 1; it is sent to the
     * server and passed on to LcStep3Activity.
     */
    int nDayWorkTime = 0;
    /**
     * Set by mOnClick before a time picker opens, and read again only when the picker reports
     * back, in setStart or setEnd.
     */
    int typeTime; // 근로 - 0, 휴게시간 - 1
    /**
     * Besides choosing which field receives the picked date, it decides the minimum date and
     * whether the cancel button clears the pay end date.
     */
    int typeDay; // 근로 시작일 - 0, 근로 종료일 - 1, 급여적용 시작일 - 2, 급여적용 종료일 - 3
    /**
     * Last time picked in any time dialog; setStart and setEnd format these two values into
     * whichever field typeTime selects.
     */
    int selHour, selMin; // 시간

    /**
     * Dates are kept in whatever separator they arrived with, dashes from the server or dots from
     * the fields; showDatePickerDialog reads fixed character positions, so both forms parse the
     * same way.
     */
    String strStartDt = "";
    String strEndDt = "";
    String strPayStartDt = "";
    String strPayEndDt = "";

    String strPlace = "";
    String strTask = "";
    String strStartTm = "";
    String strEndTm = "";
    String strBrkStartTm = "";
    String strBrkEndTm = "";
    /**
     * Comma-separated weekday numbers from 1 to 7, rebuilt from weeklist before each save.
     */
    String strWorkDay = "";

    /**
     * Built by the date picker as year-MM-dd; the dashes are replaced with dots before display.
     */
    String strDay = "";
    /**
     * While these hold "00:00", startTime and endTime open the dialog at the per-field seed
     * instead of parsing them.
     */
    String startime = "00:00";
    String endtime = "00:00";

    /**
     * Empty means the day is off; any other value means it is selected. The toggles in mOnClick
     * only test for emptiness.
     */
    String mon = "";
    String tue = "";
    String wed = "";
    String thu = "";
    String fri = "";
    String sat = "";
    String sun = "";

    /**
     * Hour and minute the time dialog opens at, worked out by startTime or endTime from the stored
     * time or a default.
     */
    int starthour;
    int startmin;
    int endhour;
    int endmin;
    /**
     * Mirrors the ll_cmt icon; each click flips it along with nCmtMgr and nDayWorkTime.
     */
    boolean cmt = false;
    String strTrainCntrc = "";

    LaborCntrc mLaborCntrc;
    /**
     * Request code for every child activity; onActivityResult matches the literal 1, so the two
     * must stay equal.
     */
    int ACT_LCSTEP2_RESULT = 1;

    /**
     * A touch outside the focused view's on-screen rectangle hides the soft keyboard and clears
     * focus. The event is still passed to super, so a tap on another field still reaches that
     * field.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Field initializers run in order, so daytype and cal must be declared before today. today is
     * formatted once in the dotted pattern and stays the date from when the activity object was
     * built.
     */
    SimpleDateFormat daytype = new SimpleDateFormat("yyyy.MM.dd");
    Calendar cal = Calendar.getInstance();
    String today = daytype.format(cal.getTime());
    /**
     * Month is held one-based, as read from text; it is reduced by one only when passed to
     * DatePickerDialog.
     */
    int cyear, cmonth, cday; // 달력 설정을 위한 변수 년,월,일
    /**
     * Lower bound for the end-date pickers, parsed from the matching start field just before the
     * dialog opens.
     */
    int minYear, minMon, minDay;
    /**
     * Selected weekdays as the strings "1" for Sunday through "7" for Saturday; being a set,
     * adding an existing day or removing an absent one does nothing.
     */
    Set<String> weeklist = new HashSet<>();

    //다이얼로그 타입 수정 (스피너, 캘린더)
    ContextWrapper contextWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    /**
     * Each listener records the picked time into selHour and selMin and into cal's hour and
     * minute, then writes the start or end field through setStart or setEnd.
     */
    TimePickerDialog.OnTimeSetListener timeSetListenerStart = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            selHour = hourOfDay;
            selMin = minute;
            cal.set(Calendar.HOUR_OF_DAY, selHour);
            cal.set(Calendar.MINUTE, selMin);
            setStart();
        }
    };
    TimePickerDialog.OnTimeSetListener timeSetListenerEnd = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            selHour = hourOfDay;
            selMin = minute;
            cal.set(Calendar.HOUR_OF_DAY, selHour);
            cal.set(Calendar.MINUTE, selMin);
            setEnd();
        }
    };

    /**
     * nType 0 routes the result to setStart and any other value to setEnd. The false argument
     * opens the picker in 12-hour mode. The inline listener repeats what the two field listeners
     * do.
     */
    public void timeDialog(final int nType, int hour, int min){
        TimePickerDialog timeDialog = new TimePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                selHour = hourOfDay;
                selMin = minute;
                cal.set(Calendar.HOUR_OF_DAY, selHour);
                cal.set(Calendar.MINUTE, selMin);

                if (nType == 0) setStart();
                else setEnd();
            }
        }, hour, min, false);

        // The window exists once the dialog is constructed, so the background can be made
        // transparent before show.
        timeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        timeDialog.show();
    }

    /**
     * typeTime 0 writes the work start field and 1 writes the break start field. Each part passes
     * through AppHelper.setTimeZero and is joined with a colon, matching the positions 0–2 and 3–5
     * that startTime parses.
     */
    private void setStart() {
        if (typeTime == 0)
            et_wtstart.setText(AppHelper.setTimeZero(selHour) + ":" + AppHelper.setTimeZero(selMin));
        else
            et_btstart.setText(AppHelper.setTimeZero(selHour) + ":" + AppHelper.setTimeZero(selMin));
    }

    /**
     * Same as setStart, but writes the work end or break end field.
     */
    private void setEnd() {
        if (typeTime == 0)
            et_wtend.setText(AppHelper.setTimeZero(selHour) + ":" + AppHelper.setTimeZero(selMin));
        else
            et_btend.setText(AppHelper.setTimeZero(selHour) + ":" + AppHelper.setTimeZero(selMin));
    }

    /**
     * The contract must be loaded before setStep2 runs, because setStep2 reads it and the views it
     * fills must already be bound. SharedPrefData.getLaborCntrc is expected to return a contract,
     * since its fields are read right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needinfo);

        mLaborCntrc = SharedPrefData.getLaborCntrc();
        nLctSid = mLaborCntrc.getSid();
        nDWT = mLaborCntrc.getDayworktime();

        tv_title = findViewById(R.id.tv_title);
        tv_wsd = findViewById(R.id.tv_wsd);
        tv_wed = findViewById(R.id.tv_wed);
        tv_msd = findViewById(R.id.tv_msd);
        tv_med = findViewById(R.id.tv_med);

        ll_statuedDt = findViewById(R.id.ll_statuedDt);
        ll_intern = findViewById(R.id.ll_internt);

        et_startday = findViewById(R.id.et_startday);
        et_endday = findViewById(R.id.et_endday);
        et_moneystrDt = findViewById(R.id.et_moneystrDt);
        et_moneyedDt = findViewById(R.id.et_moneyedDt);
        et_wtstart = findViewById(R.id.et_wtstart);
        et_wtend = findViewById(R.id.et_wtend);
        et_btstart = findViewById(R.id.et_btstart);
        ll_cmt = findViewById(R.id.ll_cmt);
        iv_cmt = findViewById(R.id.iv_cmt);
        et_btend = findViewById(R.id.et_btend);
        et_traincntrc = findViewById(R.id.et_traincntrc);
        et_workspace = findViewById(R.id.et_workspace);
        et_work = findViewById(R.id.et_work);

        iv_mon = findViewById(R.id.iv_mon);
        iv_tue = findViewById(R.id.iv_tue);
        iv_wed = findViewById(R.id.iv_wed);
        iv_thu = findViewById(R.id.iv_thu);
        iv_fri = findViewById(R.id.iv_fri);
        iv_sat = findViewById(R.id.iv_sat);
        iv_sun = findViewById(R.id.iv_sun);

        iv_step3 = findViewById(R.id.iv_step3);
        iv_step4 = findViewById(R.id.iv_step4);
        iv_step5 = findViewById(R.id.iv_step5);
        iv_step6 = findViewById(R.id.iv_step6);

        iv_step5.setVisibility(View.VISIBLE);

        Log.d(TAG, "오늘: " + today);

        // The row is always shown; only its on or off state depends on nDWT.
        ll_cmt.setVisibility(View.VISIBLE);
        if (nDWT == 1) {
            iv_cmt.setImageResource(R.drawable.ee_btn_on);
            cmt = true;
            nCmtMgr = 1;
            nDayWorkTime = 1;
        } else {
            iv_cmt.setImageResource(R.drawable.btn_off);
            cmt = false;
            nCmtMgr = 0;
            nDayWorkTime = 0;
        }

        setStep2(mLaborCntrc);
    }

    /**
     * Writes every contract value into both the views and the str* fields. A stored sentinel of
     * 1900-01-01 (with dashes or dots) or 00:00:00 means the value is unset and is replaced with a
     * default. It also runs again after a child screen returns OK.
     */
    private void setStep2(LaborCntrc mLaborCntrc) {
        // Reset so that only form 2, whose training contract row is visible, can carry a value.
        strTrainCntrc = "";
        // Form 0 hides the statutory date row with INVISIBLE, which keeps its space. Forms 1 and 2
        // show it. Any other form value leaves the labels as the layout defines them.
        switch (mLaborCntrc.getForm()) {
            case 0:    // 정규직
                tv_title.setText("정규직 필수정보");
                tv_wsd.setText("근로개시일");
                tv_wed.setText("근로종료일");
                tv_msd.setText("급여적용일");
                tv_med.setText("급여적용종료일");
                ll_intern.setVisibility(View.GONE);
                ll_statuedDt.setVisibility(View.INVISIBLE);
                break;
            case 1:    // 기간제
                tv_title.setText("계약직 필수정보");
                tv_wsd.setText("근로개시일");
                tv_wed.setText("근로종료일");
                tv_msd.setText("급여적용일");
                tv_med.setText("급여적용종료일");
                ll_intern.setVisibility(View.GONE);
                ll_statuedDt.setVisibility(View.VISIBLE);
                break;
            case 2:    // 수습
                tv_title.setText("수습 필수정보");
                tv_wsd.setText("근로계약시작일");
                tv_wed.setText("근로계약종료일");
                tv_msd.setText("수습기간 시작일");
                tv_med.setText("수습기간 종료일");
                // The training contract text is loaded only for form 2, and only when it is
                // non-null and non-empty.
                if (!(mLaborCntrc.getTraincntrc() == null) && !mLaborCntrc.getTraincntrc().equals(""))
                    et_traincntrc.setText(strTrainCntrc = mLaborCntrc.getTraincntrc());
                ll_intern.setVisibility(View.VISIBLE);
                ll_statuedDt.setVisibility(View.VISIBLE);
                break;
        }
        // 근로시작일
        if (mLaborCntrc.getStartdt() != null) {
            // An unset start date becomes today in dotted form; a real one is shown with its
            // dashes turned into dots.
            if (mLaborCntrc.getStartdt().equals("1900-01-01") || mLaborCntrc.getStartdt().equals("1900.01.01"))
                et_startday.setText(strStartDt = today);
            else
                et_startday.setText((strStartDt = mLaborCntrc.getStartdt()).replaceAll("-", "."));
        }
        // 근로종료일
        if (mLaborCntrc.getEnddt() != null) {
            // An unset end date is derived from the start date by AppHelper.DateToYear only for
            // form 2. Other forms get an empty strEndDt, and the field keeps whatever text it
            // already had.
            if (mLaborCntrc.getEnddt().equals("1900-01-01") || mLaborCntrc.getEnddt().equals("1900.01.01")) {
                // strStartDt was assigned just above, so the derived end date follows the start
                // date shown on screen.
                if (mLaborCntrc.getForm() == 2)
                    et_endday.setText((strEndDt = AppHelper.DateToYear(strStartDt)).replaceAll("-", "."));
                else strEndDt = "";
            } else et_endday.setText((strEndDt = mLaborCntrc.getEnddt()).replaceAll("-", "."));
        }
        // 급여적용일
        if (mLaborCntrc.getPaystartdt() != null) {
            // Same rule as the start date: an unset pay start date defaults to today.
            if (mLaborCntrc.getPaystartdt().equals("1900-01-01") || mLaborCntrc.getPaystartdt().equals("1900.01.01"))
                et_moneystrDt.setText(strPayStartDt = today);
            else
                et_moneystrDt.setText((strPayStartDt = mLaborCntrc.getPaystartdt()).replaceAll("-", "."));
        }
        // 급여적용종료일
        if (mLaborCntrc.getPayenddt() != null) {
            // An unset pay end date is not defaulted: the field stays empty and strPayEndDt is
            // left unchanged.
            if (!mLaborCntrc.getPayenddt().equals("1900-01-01") && !mLaborCntrc.getPayenddt().equals("1900.01.01"))
                et_moneyedDt.setText((strPayEndDt = mLaborCntrc.getPayenddt()).replaceAll("-", "."));
        }
        // 근로장소
        if (mLaborCntrc.getPlace() != null) {
            // An empty place or the placeholder written by btn_more counts as unset. The field
            // then shows the company address from SharedPrefData.getCmpLoad, while strPlace keeps
            // its previous value.
            if (!mLaborCntrc.getPlace().equals("") && !mLaborCntrc.getPlace().equals("필수값")) {
                et_workspace.setText(strPlace = mLaborCntrc.getPlace());
                et_workspace.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
            } else {
                et_workspace.setText(SharedPrefData.getCmpLoad().getAddr());
                et_workspace.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
            }
        }
        // 담당업무
        if (!(mLaborCntrc.getTask() == null) && !mLaborCntrc.getTask().equals(""))
            et_work.setText(strTask = mLaborCntrc.getTask());

        // 근로시작시간
        if (mLaborCntrc.getStarttm() != null) {
            // Stored times look like HH:mm:ss; substring(0, 5) keeps HH:mm, for example 08:30:00
            // becomes 08:30. An unset start time defaults to 09:00, and the string must have at
            // least five characters.
            if (mLaborCntrc.getStarttm().equals("00:00:00"))
                et_wtstart.setText(strStartTm = "09:00");
            else
                et_wtstart.setText(strStartTm = mLaborCntrc.getStarttm().substring(0, 5));
        }
        // 근로종료시간
        if (mLaborCntrc.getEndtm() != null) {
            // An unset end time defaults to 18:00.
            if (mLaborCntrc.getEndtm().equals("00:00:00"))
                et_wtend.setText(strEndTm = "18:00");
            else
                et_wtend.setText(strEndTm = mLaborCntrc.getEndtm().substring(0, 5));
        }

        // 휴게시작시간
        if (mLaborCntrc.getBrkstarttm() != null) {
            // An unset break start defaults to 12:00.
            if (mLaborCntrc.getBrkstarttm().equals("00:00:00"))
                et_btstart.setText(strBrkStartTm = "12:00");
            else
                et_btstart.setText(strBrkStartTm = mLaborCntrc.getBrkstarttm().substring(0, 5));
        }
        // 휴게종료시간
        if (mLaborCntrc.getBrkendtm() != null) {
            // An unset break end defaults to 13:00.
            if (mLaborCntrc.getBrkendtm().equals("00:00:00"))
                et_btend.setText(strBrkEndTm = "13:00");
            else
                et_btend.setText(strBrkEndTm = mLaborCntrc.getBrkendtm().substring(0, 5));
        }

        // getWorkday is called without a null check, so the contract must carry a non-null string.
        // An empty value or exactly "2,3,4,5,6" selects Monday to Friday, with Saturday and Sunday
        // off.
        if (mLaborCntrc.getWorkday().equals("") || mLaborCntrc.getWorkday().equals("2,3,4,5,6")) {
            weeklist.add(2 + "");
            weeklist.add(3 + "");
            weeklist.add(4 + "");
            weeklist.add(5 + "");
            weeklist.add(6 + "");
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

        }
        // 근로요일
        else {
            // All icons are first set off, then each digit found in the string switches one day
            // on. For example "1,7" turns on Sunday and Saturday and adds "1" and "7" to weeklist.
            // This works only because the day numbers are single digits.
            strWorkDay = mLaborCntrc.getWorkday();
            Log.d(TAG, "요일 : " + strWorkDay);
            iv_sun.setImageResource(R.drawable.off_sun);
            iv_mon.setImageResource(R.drawable.off_mon);
            iv_tue.setImageResource(R.drawable.off_tue);
            iv_wed.setImageResource(R.drawable.off_wed);
            iv_thu.setImageResource(R.drawable.off_thu);
            iv_fri.setImageResource(R.drawable.off_fri);
            iv_sat.setImageResource(R.drawable.off_sat);
            if (strWorkDay.contains("1")) {
                sun = "일";
                iv_sun.setImageResource(R.drawable.on_sun);
                weeklist.add(1 + "");
            }
            if (strWorkDay.contains("2")) {
                mon = "월";
                iv_mon.setImageResource(R.drawable.on_mon);
                weeklist.add(2 + "");
            }
            if (strWorkDay.contains("3")) {
                tue = "화";
                iv_tue.setImageResource(R.drawable.on_tue);
                weeklist.add(3 + "");
            }
            if (strWorkDay.contains("4")) {
                wed = "수";
                iv_wed.setImageResource(R.drawable.on_wed);
                weeklist.add(4 + "");
            }
            if (strWorkDay.contains("5")) {
                thu = "목";
                iv_thu.setImageResource(R.drawable.on_thu);
                weeklist.add(5 + "");
            }
            if (strWorkDay.contains("6")) {
                fri = "금";
                iv_fri.setImageResource(R.drawable.on_fri);
                weeklist.add(6 + "");
            }
            if (strWorkDay.contains("7")) {
                sat = "토";
                iv_sat.setImageResource(R.drawable.on_sat);
                weeklist.add(7 + "");
            }
        }

        // Only the place field is watched. Non-empty text shows the pass icon and empty text shows
        // the alert icon. The check compares Editable identity, so the watcher would ignore any
        // other field it was attached to.
        TextWatcher textWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();

                if (s == et_workspace.getEditableText()) {
                    if (text.length() > 0)
                        et_workspace.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_workspace.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }
            }
        };
        et_workspace.addTextChangedListener(textWatcher);
    }

    /**
     * Dispatches clicks on view id. Date and time fields only record which field is active and
     * open a picker. Weekday and ll_cmt clicks flip state in place. btn_next validates and saves,
     * and btn_more hands a snapshot to the temporary-save screen.
     */
    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // The back row returns RESULT_OK, so the previous screen's result handler treats
                // leaving as success.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.et_startday:
                typeDay = 0;
                showDatePickerDialog();
                break;
            case R.id.et_endday:
                typeDay = 1;
                showDatePickerDialog();
                break;
            case R.id.et_moneystrDt:
                typeDay = 2;
                showDatePickerDialog();
                break;
            case R.id.et_moneyedDt:
                typeDay = 3;
                showDatePickerDialog();
                break;
            case R.id.et_wtstart:
                typeTime = 0;
                startTime();
                break;
            case R.id.et_wtend:
                typeTime = 0;
                endTime();
                break;
            case R.id.et_btstart:
                typeTime = 1;
                startTime();
                break;
            case R.id.et_btend:
                typeTime = 1;
                endTime();
                break;
            // Each weekday toggle keeps three things in step: the day label string, the on or off
            // icon, and the day number in weeklist. For example, tapping Monday while it is on
            // clears mon, shows off_mon and removes "2".
            case R.id.iv_mon:
                if (!mon.equals("")) {
                    mon = "";
                    iv_mon.setImageResource(R.drawable.off_mon);
                    weeklist.remove(2 + "");
                } else {
                    mon = "월";
                    iv_mon.setImageResource(R.drawable.on_mon);
                    weeklist.add(2 + "");
                }
                break;
            case R.id.iv_tue:
                if (!tue.equals("")) {
                    tue = "";
                    iv_tue.setImageResource(R.drawable.off_tue);
                    weeklist.remove(3 + "");
                } else {
                    tue = "화";
                    iv_tue.setImageResource(R.drawable.on_tue);
                    weeklist.add(3 + "");
                }
                break;
            case R.id.iv_wed:
                if (!wed.equals("")) {
                    wed = "";
                    iv_wed.setImageResource(R.drawable.off_wed);
                    weeklist.remove(4 + "");
                } else {
                    wed = "수";
                    iv_wed.setImageResource(R.drawable.on_wed);
                    weeklist.add(4 + "");
                }
                break;
            case R.id.iv_thu:
                if (!thu.equals("")) {
                    thu = "";
                    iv_thu.setImageResource(R.drawable.off_thu);
                    weeklist.remove(5 + "");
                } else {
                    thu = "목";
                    iv_thu.setImageResource(R.drawable.on_thu);
                    weeklist.add(5 + "");
                }
                break;
            case R.id.iv_fri:
                if (!fri.equals("")) {
                    fri = "";
                    iv_fri.setImageResource(R.drawable.off_fri);
                    weeklist.remove(6 + "");
                } else {
                    fri = "금";
                    iv_fri.setImageResource(R.drawable.on_fri);
                    weeklist.add(6 + "");
                }
                break;
            case R.id.iv_sat:
                // Saturday and Sunday test for the empty state first, but the result is the same
                // flip as the other days.
                if (sat.equals("")) {
                    sat = "토";
                    iv_sat.setImageResource(R.drawable.on_sat);
                    weeklist.add(7 + "");
                } else {
                    sat = "";
                    iv_sat.setImageResource(R.drawable.off_sat);
                    weeklist.remove(7 + "");
                }
                break;
            case R.id.iv_sun:
                if (sun.equals("")) {
                    sun = "일";
                    iv_sun.setImageResource(R.drawable.on_sun);
                    weeklist.add(1 + "");
                } else {
                    sun = "";
                    iv_sun.setImageResource(R.drawable.off_sun);
                    weeklist.remove(1 + "");
                }
                break;
            // Switching ll_cmt on makes a successful save go to LcStep2_1Activity instead of
            // LcStep3Activity, and sends nDayWorkTime as 1.
            case R.id.ll_cmt:
                if (!cmt) {
                    iv_cmt.setImageResource(R.drawable.ee_btn_on);
                    cmt = true;
                    nCmtMgr = 1;
                    nDayWorkTime = 1;
                } else {
                    iv_cmt.setImageResource(R.drawable.btn_off);
                    cmt = false;
                    nCmtMgr = 0;
                    nDayWorkTime = 0;
                }
                break;
            // The log line lists the selected day labels from Sunday to Saturday; needCheck then
            // does the validation and the save.
            case R.id.btn_next:
                Log.d(TAG, "선택요일: " + sun + "," + mon + "," + tue + "," + wed + "," + thu + "," + fri + "," + sat);
                needCheck();
                break;
            // Takes a snapshot for a temporary save without validation. Form 0 always drops the
            // end date. Empty work times become "00:00", and an empty place becomes the
            // placeholder that setStep2 later treats as unset.
            case R.id.btn_more:
                strStartDt = et_startday.getText().toString();
                if (mLaborCntrc.getForm() != 0)
                    strEndDt = et_endday.getText().toString();
                else strEndDt = "";

                Log.d(TAG, "급여시작일 : " + et_moneystrDt.getText().toString());

                strPayStartDt = et_moneystrDt.getText().toString();
                strPayEndDt = et_moneyedDt.getText().toString();
                strPlace = et_workspace.getText().toString();
                strTask = et_work.getText().toString();
                strStartTm = et_wtstart.getText().toString();
                strEndTm = et_wtend.getText().toString();
                strBrkStartTm = et_btstart.getText().toString();
                strBrkEndTm = et_btend.getText().toString();
                // HashSet.toString gives something like "[2, 3, 4]". Removing Unicode space
                // separators and the brackets leaves "2,3,4". The order follows the set's
                // iteration, not the order of clicks.
                strWorkDay = weeklist.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", "");
                strTrainCntrc = et_traincntrc.getText().toString();
                if (strStartTm.equals("")) strStartTm = "00:00";
                if (strEndTm.equals("")) strEndTm = "00:00";
                if (strPlace.equals("")) strPlace = "필수값";

                Log.d(TAG, "strPayStartDt: " + strPayStartDt);

                // nType 2 and the contract id go with every form value; the screen is started with
                // request code 1, so its OK result reloads the form.
                Intent i = new Intent(this, LCTempSaveActivity.class);
                i.putExtra("nType", 2);
                i.putExtra("nLctSid", nLctSid);
                i.putExtra("strStartDt", strStartDt);
                i.putExtra("strEndDt", strEndDt);
                i.putExtra("strPayStartDt", strPayStartDt);
                i.putExtra("strPayEndDt", strPayEndDt);
                i.putExtra("strTrainCntrc", strTrainCntrc);
                i.putExtra("strPlace", strPlace);
                i.putExtra("strTask", strTask);
                i.putExtra("strStartTm", strStartTm);
                i.putExtra("strEndTm", strEndTm);
                i.putExtra("strBrkStartTm", strBrkStartTm);
                i.putExtra("strBrkEndTm", strBrkEndTm);
                i.putExtra("strWorkDay", strWorkDay);
                i.putExtra("nDayWorkTime", nDayWorkTime);
                startActivityForResult(i, ACT_LCSTEP2_RESULT);
                overridePendingTransition(R.anim.sliding_up, R.anim.stay);
                break;
        }
    }

    /**
     * Picks the dialog's starting date from the string field matching typeDay, falling back to the
     * current date from cal. The date is read by fixed positions: characters 0–3 are the year, 5–6
     * the month and 8–9 the day. Any single-character separator works, but a shorter string makes
     * substring throw.
     */
    private void showDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        switch (typeDay) {
            case 0:
                // Opening the start picker with no start date also sets strStartDt to today as a
                // side effect.
                if (strStartDt.equals("")) {
                    strStartDt = today;
                    // The same formatted string is produced three times; each call slices out one
                    // part, for example month "03" parses to 3.
                    cyear = Integer.parseInt(daytype.format(cal.getTime()).substring(0, 4));
                    cmonth = Integer.parseInt(daytype.format(cal.getTime()).substring(5, 7));
                    cday = Integer.parseInt(daytype.format(cal.getTime()).substring(8, 10));
                } else {
                    cyear = Integer.parseInt(strStartDt.substring(0, 4));
                    cmonth = Integer.parseInt(strStartDt.substring(5, 7));
                    cday = Integer.parseInt(strStartDt.substring(8, 10));
                }
                break;
            case 1:
                if (strEndDt.equals("")) {
                    cyear = Integer.parseInt(daytype.format(cal.getTime()).substring(0, 4));
                    cmonth = Integer.parseInt(daytype.format(cal.getTime()).substring(5, 7));
                    cday = Integer.parseInt(daytype.format(cal.getTime()).substring(8, 10));
                } else {
                    cyear = Integer.parseInt(strEndDt.substring(0, 4));
                    cmonth = Integer.parseInt(strEndDt.substring(5, 7));
                    cday = Integer.parseInt(strEndDt.substring(8, 10));
                }
                break;
            case 2:
                Log.d(TAG, "급여시작: " + strPayStartDt);

                if (strPayStartDt.equals("")) {
                    cyear = Integer.parseInt(daytype.format(cal.getTime()).substring(0, 4));
                    cmonth = Integer.parseInt(daytype.format(cal.getTime()).substring(5, 7));
                    cday = Integer.parseInt(daytype.format(cal.getTime()).substring(8, 10));
                } else {
                    cyear = Integer.parseInt(strPayStartDt.substring(0, 4));
                    cmonth = Integer.parseInt(strPayStartDt.substring(5, 7));
                    cday = Integer.parseInt(strPayStartDt.substring(8, 10));
                }
                break;
            default:
                if (strPayEndDt.equals("")) {
                    cyear = Integer.parseInt(daytype.format(cal.getTime()).substring(0, 4));
                    cmonth = Integer.parseInt(daytype.format(cal.getTime()).substring(5, 7));
                    cday = Integer.parseInt(daytype.format(cal.getTime()).substring(8, 10));
                } else {
                    cyear = Integer.parseInt(strPayEndDt.substring(0, 4));
                    cmonth = Integer.parseInt(strPayEndDt.substring(5, 7));
                    cday = Integer.parseInt(strPayEndDt.substring(8, 10));
                }
                break;
        }

        // The picked date only changes field text; the str* fields are updated later from that
        // text by btn_more or needCheck.
        DatePickerDialog datePickerDlg = new DatePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months are zero-based, so one is added back; a picked month index of
                // 2 is written as month 3.
                strDay = year + "-" + AppHelper.setTimeZero(monthOfYear + 1) + "-" + AppHelper.setTimeZero(dayOfMonth);
                switch (typeDay) {
                    case 0:
                        et_startday.setText(strDay.replaceAll("-", "."));
                        break;
                    case 1:
                        et_endday.setText(strDay.replaceAll("-", "."));
                        break;
                    case 2:
                        et_moneystrDt.setText(strDay.replaceAll("-", "."));
                        break;
                    default:
                        et_moneyedDt.setText(strDay.replaceAll("-", "."));
                        break;
                }
            }
        }, cyear, cmonth - 1, cday);

        // Replacing the negative button means cancel clears the pay end field and strPayEndDt only
        // when typeDay is 3. For other date fields the dialog just closes, and this is the only
        // way to blank the pay end date.
        datePickerDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "급여적용종료일 취소");
                if (typeDay == 3) {
                    et_moneyedDt.setText("");
                    strPayEndDt = "";
                }
            }
        });

        // The end date cannot precede the start field, and the pay end date cannot precede the pay
        // start field. The lower bound is read from the field text, which must therefore hold a
        // full date. calendar keeps the current time of day, which only shifts the bound within
        // that day.
        if (typeDay == 1) {
            minYear = Integer.parseInt(et_startday.getText().toString().substring(0, 4));
            minMon = Integer.parseInt(et_startday.getText().toString().substring(5, 7));
            minDay = Integer.parseInt(et_startday.getText().toString().substring(8, 10));

            calendar.set(minYear, minMon - 1, minDay);
            datePickerDlg.getDatePicker().setMinDate(calendar.getTime().getTime());
        } else if (typeDay == 3) {
            minYear = Integer.parseInt(et_moneystrDt.getText().toString().substring(0, 4));
            minMon = Integer.parseInt(et_moneystrDt.getText().toString().substring(5, 7));
            minDay = Integer.parseInt(et_moneystrDt.getText().toString().substring(8, 10));

            calendar.set(minYear, minMon - 1, minDay);
            datePickerDlg.getDatePicker().setMinDate(calendar.getTime().getTime());
        }
        // Hides the calendar view so only the spinners show, in line with the Holo MinWidth theme.
        datePickerDlg.getDatePicker().setCalendarViewShown(false);
        datePickerDlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        datePickerDlg.show();
    }

    /**
     * The seed comes from the stored work or break start string, with a default of 09:00 or 12:00
     * when it is empty. Because the seed is read from strStartTm or strBrkStartTm, a time picked
     * but not yet saved is not reused here.
     */
    private void startTime() {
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
        // startime is split at its colon only when it differs from "00:00"; otherwise the seed
        // computed above is used.
        if (startime.equalsIgnoreCase("00:00"))
            timeDialog(0, starthour, startmin);
        else
            timeDialog(0, Integer.parseInt(startime.substring(0, startime.indexOf(":"))), Integer.parseInt(startime.substring(startime.indexOf(":") + 1)));
    }

    /**
     * Mirrors startTime for end times, with defaults of 18:00 for work and 13:00 for the break.
     */
    private void endTime() {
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
        if (endtime.equals("00:00"))
            timeDialog(1, endhour, endmin);
        else
            timeDialog(1, Integer.parseInt(endtime.substring(0, endtime.indexOf(":"))), Integer.parseInt(endtime.substring(endtime.indexOf(":") + 1)));
    }

    /**
     * Rebuilds strWorkDay from weeklist, then runs the checks in order and toasts only the first
     * one that fails. If all pass, it copies every field into the str* fields and sends them with
     * lcStep2.
     */
    private void needCheck() {
        strWorkDay = weeklist.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", "");
        if (et_startday.getText().toString().equals("1900-01-01")) {
            Toast.makeText(mActivity, R.string.contract_startdt_error, Toast.LENGTH_SHORT).show();
        } else if (et_moneystrDt.toString().equals("1900-01-01")) {
            Toast.makeText(mActivity, R.string.contract_padystartdt_error, Toast.LENGTH_SHORT).show();
        } else if (et_workspace.getText().toString().equals("")) {
            Toast.makeText(mActivity, R.string.contract_workspace_error, Toast.LENGTH_SHORT).show();
        } else if (et_wtstart.getText().toString().equals("00:00") || et_wtend.getText().toString().equals("") || et_wtend.getText().toString().equals("00:00")) {
            Toast.makeText(mActivity, R.string.contract_worktime_error, Toast.LENGTH_SHORT).show();
        } else if (strWorkDay.equals("")) {
            Toast.makeText(mActivity, R.string.contract_workday_error, Toast.LENGTH_LONG).show();
        } else {
            strStartDt = et_startday.getText().toString();
            // An empty end field is sent as the 1900-01-01 sentinel, which setStep2 recognises as
            // unset when the contract is loaded again.
            if (et_endday.getText().toString().equals("") || et_endday.getText().toString() == null)
                strEndDt = "1900-01-01";
            else
                strEndDt = et_endday.getText().toString();
            strPayStartDt = et_moneystrDt.getText().toString();
            strPayEndDt = et_moneyedDt.getText().toString();
            strPlace = et_workspace.getText().toString();
            strTask = et_work.getText().toString();
            strStartTm = et_wtstart.getText().toString();
            strEndTm = et_wtend.getText().toString();
            strBrkStartTm = et_btstart.getText().toString();
            strBrkEndTm = et_btend.getText().toString();
            strTrainCntrc = et_traincntrc.getText().toString();
            lcStep2();
        }
    }

    // 근로계약준비상세입력 저장(1의2단계)
    private void lcStep2() {
        // The call is asynchronous through Retrofit's enqueue. Both callbacks are delivered after
        // this method returns, so the str* fields must not change before the response arrives,
        // because onResponse reads them again.
        NetworkClient networkClient = new NetworkClient<>();
        Interface.LcService lcService = (Interface.LcService) networkClient.getJsonClient(Interface.LcService.class, "http://contract-api.example/android/");
        // Free-text fields (training contract, place and task) go through Encoder.urlEncode;
        // dates, times and the weekday list are sent as they are.
        lcService.lcStep2(nLctSid, strStartDt, strEndDt, strPayStartDt, strPayEndDt, Encoder.urlEncode(strTrainCntrc), Encoder.urlEncode(strPlace),
                Encoder.urlEncode(strTask), strStartTm, strEndTm, strBrkStartTm, strBrkEndTm, strWorkDay, nDayWorkTime).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // The body is null when the server answers with an error status, and that case
                // falls through to the failure toast.
                ResultData result = response.body();
                Log.d(TAG, "lcStep2 URL: " + response.toString());
                // A result value of 1 counts as success; the sent values are then written into the
                // stored contract, so later screens and a reload see the same data.
                if (result != null && result.getResult() == 1) {
                    LaborCntrc mLaborCntrc = SharedPrefData.getLaborCntrc();
                    mLaborCntrc.setStartdt(strStartDt);
                    mLaborCntrc.setEnddt(strEndDt);
                    mLaborCntrc.setPaystartdt(strPayStartDt);
                    mLaborCntrc.setPayenddt(strPayEndDt);
                    mLaborCntrc.setTraincntrc(strTrainCntrc);
                    mLaborCntrc.setPlace(strPlace);
                    mLaborCntrc.setTask(strTask);
                    mLaborCntrc.setStarttm(strStartTm);
                    mLaborCntrc.setEndtm(strEndTm);
                    mLaborCntrc.setBrkstarttm(strBrkStartTm);
                    mLaborCntrc.setBrkendtm(strBrkEndTm);
                    mLaborCntrc.setWorkday(strWorkDay);
                    SharedPrefData.setLaborCntrc(mLaborCntrc);
                    // nCmtMgr set from the ll_cmt toggle picks the next screen; both are started
                    // with request code 1.
                    if (nCmtMgr == 1) {
                        Intent intent = new Intent(mActivity, LcStep2_1Activity.class);
                        startActivityForResult(intent, ACT_LCSTEP2_RESULT);
                    } else {
                        Intent i = new Intent(LcStep2Activity.this, LcStep3Activity.class);
                        i.putExtra("nDayWorkTime", nDayWorkTime);
                        // CLEAR_TOP with SINGLE_TOP reuses an existing LcStep3Activity in the task
                        // instead of stacking a new one.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(i, ACT_LCSTEP2_RESULT);
                    }
                } else {
                    Toast.makeText(LcStep2Activity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(LcStep2Activity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Every child is started with request code 1. When one returns RESULT_OK, the form is rebuilt
     * from the contract in SharedPrefData, which lcStep2 or the child may have updated.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Log.d(TAG, "=====================RETURN SUCESS=====================");
                    setStep2(SharedPrefData.getLaborCntrc());
                }
                break;
        }
    }

    /**
     * Same as the back row: returns RESULT_OK and closes without saving.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
