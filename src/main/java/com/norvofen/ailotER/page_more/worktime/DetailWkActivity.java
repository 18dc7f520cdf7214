/*
 * Edits one weekly work schedule: a start time, an end time, a break on/off flag and a set of
 * working days, all received as Intent extras and returned to the caller as a result. onCreate
 * reads the extras and draws each control's state, mOnClick toggles controls and opens time
 * pickers by view id, and timeDialog writes the chosen time back into the start or end label. The
 * day fields, nRest/restc pair and time strings are the shared state that the add button validates
 * and packs into the result Intent.
 */
package com.norvofen.ailotER.page_more.worktime;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.util.AppHelper;

import java.util.Calendar;

/**
 * Each day field holds either its one-character label (selected) or "" (not selected), and the
 * matching ImageView's on/off drawable is kept in step with it on every change.
 */
public class DetailWkActivity extends BaseActivity {
    public static final String TAG = "DetailWkActivity";

    TextView tv_startime, tv_endtime;
    Button btn_add;
    ImageView iv_sun, iv_mon, iv_tue, iv_wed, iv_thu, iv_fri, iv_sat;
    DetailWkActivity mActivity = this;

    /**
     * Mirrors nRest as a boolean so the break toggle knows which way to flip; the two are always
     * set together.
     */
    boolean restc;
    /**
     * "0" means no time chosen yet. These fields are replaced by the incoming extras in onCreate
     * and only rewritten from the labels when the add button succeeds, so they keep the last
     * accepted value while a picker is used.
     */
    String startime = "0", endtime = "0";
    /**
     * Break flag: 0 means off and 1 means on; any nonzero value received is reduced to 1 in
     * onCreate.
     */
    int nRest;
    String sun, mon, tue, wed, thu, fri, sat;

    ImageView rest;
    /**
     * Working days encoded as digits, where "1" is Sunday through "7" is Saturday, tested with
     * contains so order and separators do not matter.
     */
    String strWorkDay;

    Calendar cal = Calendar.getInstance();
    /**
     * Last hour and minute picked in a dialog, shared by timeDialog and setStart/setEnd to build
     * the label text.
     */
    int selHour;
    int selMin;
    ContextWrapper contextWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

    /**
     * nType selects the target label: 0 writes the start label and any other value writes the end
     * label. hour and minute are only the dialog's initial position. The picker is in 12-hour mode
     * (last argument false), but onTimeSet still receives hourOfDay on a 0–23 scale.
     */
    public void timeDialog(int nType, int hour, int minute) {
        TimePickerDialog dialog = new TimePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                selHour = hourOfDay;
                selMin = minute;
                cal.set(Calendar.HOUR_OF_DAY, selHour);
                cal.set(Calendar.MINUTE, selMin);
                if(nType == 0)
                    setStart();
                else
                    setEnd();
            }
        },hour, minute, false);
        // A transparent window background lets the Holo dialog theme draw its own frame without
        // the default window fill.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private void setStart(){
        // Builds "H:M" from the last picked values via AppHelper.setTimeZero; mOnClick later
        // splits this text at the first colon, so the separator must stay ":".
        tv_startime.setText(AppHelper.setTimeZero(selHour)+":"+AppHelper.setTimeZero(selMin));
    }
    private void setEnd(){
        tv_endtime.setText(AppHelper.setTimeZero(selHour)+":"+AppHelper.setTimeZero(selMin));
    }
    /**
     * This listener and timeSetListenerEnd repeat the logic that timeDialog sets up inline, with
     * the target label fixed to start or end.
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

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_cmpschdl);

        tv_startime = (TextView) findViewById(R.id.tv_startime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        btn_add = (Button) findViewById(R.id.btn_add);
        rest = (ImageView) findViewById(R.id.ib_rest_toggle);

        iv_mon = (ImageView) findViewById(R.id.iv_mon);
        iv_tue = (ImageView) findViewById(R.id.iv_tue);
        iv_wed = (ImageView) findViewById(R.id.iv_wed);
        iv_thu = (ImageView) findViewById(R.id.iv_thu);
        iv_fri = (ImageView) findViewById(R.id.iv_fri);
        iv_sat = (ImageView) findViewById(R.id.iv_sat);
        iv_sun = (ImageView) findViewById(R.id.iv_sun);

        Intent intent = getIntent();
        // A missing string extra gives null here; strWorkDay in particular must be present,
        // because contains is called on it below.
        startime = intent.getStringExtra("strStartTm");
        endtime = intent.getStringExtra("strEndTm");
        // The default passed is the field's current value, 0, so a missing extra means the break
        // is off.
        nRest = intent.getIntExtra("nBrkTime", nRest);
        strWorkDay = intent.getStringExtra("strWorkDay");

        tv_startime.setText(startime);
        tv_endtime.setText(endtime);

        if (nRest == 0) {
            rest.setImageResource(R.drawable.btn_off);
            restc = false;
        } else {
            rest.setImageResource(R.drawable.ee_btn_on);
            restc = true;
            nRest = 1;
        }

        Log.d(TAG, "startime: " + startime);
        Log.d(TAG, "endtime: " + endtime);
        Log.d(TAG, "nRest: " + nRest);

        Log.d(TAG, "strWorkDay: " + strWorkDay);
        // Each digit turns its day on in both the icon and the label field; for example,
        // strWorkDay "2,3,4,5,6" selects Monday through Friday and leaves Sunday and Saturday as
        // "".
        if (strWorkDay.contains("1")) {
            iv_sun.setImageResource(R.drawable.on_sun);
            sun = "일";
        } else {
            iv_sun.setImageResource(R.drawable.off_sun);
            sun = "";
        }
        if (strWorkDay.contains("2")) {
            iv_mon.setImageResource(R.drawable.on_mon);
            mon = "월";
        } else {
            iv_mon.setImageResource(R.drawable.off_mon);
            mon = "";
        }
        if (strWorkDay.contains("3")) {
            iv_tue.setImageResource(R.drawable.on_tue);
            tue = "화";
        } else {
            iv_tue.setImageResource(R.drawable.off_tue);
            tue = "";
        }

        if (strWorkDay.contains("4")) {
            iv_wed.setImageResource(R.drawable.on_wed);
            wed = "수";
        } else {
            iv_wed.setImageResource(R.drawable.off_wed);
            wed = "";
        }

        if (strWorkDay.contains("5")) {
            iv_thu.setImageResource(R.drawable.on_thu);
            thu = "목";
        } else {
            iv_thu.setImageResource(R.drawable.off_thu);
            thu = "";
        }

        if (strWorkDay.contains("6")) {
            iv_fri.setImageResource(R.drawable.on_fri);
            fri = "금";
        } else {
            iv_fri.setImageResource(R.drawable.off_fri);
            fri = "";
        }

        if (strWorkDay.contains("7")) {
            iv_sat.setImageResource(R.drawable.on_sat);
            sat = "토";
        } else {
            iv_sat.setImageResource(R.drawable.off_sat);
            sat = "";
        }
    }

    /**
     * Dispatches on the clicked view's id; the day cases toggle between label and "", and the time
     * cases open a picker seeded from the stored time.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {

            case R.id.btn_add:
                // Checks run in order, and only the first failure is shown: start still "0" or end
                // empty, then no day selected, then end still "0".
                if (tv_startime.getText().toString().equals("0") || tv_endtime.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "모든 양식을 입력하세요.", Toast.LENGTH_LONG).show();
                } else if (sun.equals("") && mon.equals("") && tue.equals("") && wed.equals("") && thu.equals("") && fri.equals("") && sat.equals("")) {
                    Toast.makeText(getApplicationContext(), "출근요일을 선택해 주세요.", Toast.LENGTH_LONG).show();
                } else if (tv_endtime.getText().toString().equals("0")) {
                    Toast.makeText(getApplicationContext(), "퇴근 예정 시간을 입력하세요.", Toast.LENGTH_LONG).show();
                } else {
                    // The displayed labels, not the earlier fields, become the accepted times, so
                    // picker choices are saved only on this path.
                    startime = tv_startime.getText().toString();
                    endtime = tv_endtime.getText().toString();

                    Log.d(TAG, "star: " + startime);
                    Log.d(TAG, "endtime: " + endtime);

                    Intent intent = new Intent();

                    // The result uses different keys from the extras read in onCreate (for example
                    // "nRest" rather than "nBrkTime"), and each day is sent as its label or "".
                    intent.putExtra("nRest", nRest);
                    intent.putExtra("startime", startime);
                    intent.putExtra("endtime", endtime);

                    intent.putExtra("mon", mon);
                    intent.putExtra("tue", tue);
                    intent.putExtra("wed", wed);
                    intent.putExtra("thu", thu);
                    intent.putExtra("fri", fri);
                    intent.putExtra("sat", sat);
                    intent.putExtra("sun", sun);

                    setResult(Activity.RESULT_OK, intent);
                    // finish does not return immediately, so the log lines below still run.
                    finish();

                    Log.d(TAG, "strWorkDay: " + strWorkDay);
                    Log.d(TAG, "sun: " + sun);
                    Log.d(TAG, "mon: " + mon);
                    Log.d(TAG, "tue: " + tue);
                    Log.d(TAG, "wed: " + wed);
                    Log.d(TAG, "thu: " + thu);
                    Log.d(TAG, "fri: " + fri);
                    Log.d(TAG, "sat: " + sat);
                    Log.d(TAG, "rest: " + nRest);
                }
                break;

            // Flips the icon, nRest and restc together, so they cannot disagree.
            case R.id.ib_rest_toggle:
                if (restc) {
                    rest.setImageResource(R.drawable.btn_off);
                    nRest = 0;
                    restc = false;
                } else {
                    rest.setImageResource(R.drawable.ee_btn_on);
                    nRest = 1;
                    restc = true;
                }
                break;

            case R.id.iv_fri:
                if (!fri.equals("")) {
                    iv_fri.setImageResource(R.drawable.off_fri);
                    fri = "";
                } else {
                    iv_fri.setImageResource(R.drawable.on_fri);
                    fri = "금";
                }
                break;

            case R.id.iv_mon:
                if (!mon.equals("")) {
                    iv_mon.setImageResource(R.drawable.off_mon);
                    mon = "";
                } else {
                    iv_mon.setImageResource(R.drawable.on_mon);
                    mon = "월";
                }
                break;

            case R.id.iv_sat:
                // Saturday and Sunday test for "" first while the other days test for non-empty;
                // the result is the same toggle.
                if (sat.equals("")) {
                    iv_sat.setImageResource(R.drawable.on_sat);
                    sat = "토";
                } else {
                    iv_sat.setImageResource(R.drawable.off_sat);
                    sat = "";
                }
                break;

            case R.id.iv_sun:
                if (sun.equals("")) {
                    sun = "일";
                    iv_sun.setImageResource(R.drawable.on_sun);
                } else {
                    iv_sun.setImageResource(R.drawable.off_sun);
                    sun = "";
                }
                break;

            case R.id.iv_thu:
                if (!thu.equals("")) {
                    iv_thu.setImageResource(R.drawable.off_thu);
                    thu = "";
                } else {
                    iv_thu.setImageResource(R.drawable.on_thu);
                    thu = "목";
                }
                break;


            case R.id.iv_tue:
                if (!tue.equals("")) {
                    iv_tue.setImageResource(R.drawable.off_tue);
                    tue = "";
                } else {
                    iv_tue.setImageResource(R.drawable.on_tue);
                    tue = "화";
                }
                break;

            case R.id.iv_wed:
                if (!wed.equals("")) {
                    iv_wed.setImageResource(R.drawable.off_wed);
                    wed = "";
                } else {
                    iv_wed.setImageResource(R.drawable.on_wed);
                    wed = "수";
                }
                break;


            case R.id.ll_back:              //뒤로가기
                finish();
                break;

            case R.id.tv_endtime:     //퇴근시간

                // "0" means no end time yet, so the picker opens at 18:00.
                if(endtime.equals("0")){
                    timeDialog(1, 18, 0);
                }
                else{
                    String ss = endtime;
                    // Splits at the first colon: "18:30" has its colon at index 2, giving "18" and
                    // "30", so the picker opens at 18:30. Text without a colon makes indexOf
                    // return -1, and substring then throws.
                    int endHour = Integer.parseInt(ss.substring(0, endtime.indexOf(":")));
                    int endMin = Integer.parseInt(ss.substring(endtime.indexOf(":")+1));
                    timeDialog(1, endHour, endMin);
                }

                break;

            case R.id.tv_startime:    //출근시간

                // With no start time stored, the picker opens at 9:00; otherwise the stored "H:M"
                // text is split the same way as the end time.
                if(startime.equalsIgnoreCase("0")){
                    timeDialog(0,9, 0);
                }
                else{
                    String ss = startime;
                    int shour = Integer.parseInt(ss.substring(0, startime.indexOf(":")));
                    int smin = Integer.parseInt(ss.substring(startime.indexOf(":")+1));
                    timeDialog(0, shour, smin);
                }

                break;
        }
    }
}
