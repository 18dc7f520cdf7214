/*
 * Lets a company choose the date that annual leave is counted from: January 1, March 1, or a
 * custom month and day. The current value is an "MM-dd" string read from the cached company data.
 * onCreate highlights the option that matches it, and only the custom option shows the month/day
 * row. Taps in mOnClick change strFiscalAnual and the option images, the date row opens a picker,
 * and save sends strFiscalAnual with the member's company id. On result 1 the cache is updated,
 * RESULT_OK is returned and the screen closes.
 */
package com.norvofen.ailotER.page_more.anual;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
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
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.NetworkClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 더보기 - 회계연도 연차 계산 기준 설정
 **/
public class AnuFiscalActivity extends BaseActivity {

    AnuFiscalActivity mActivity = this;
    String TAG = "AnuFiscalActivity";
    /**
     * Shared by every handler in "MM-dd" form. setFiscalAnual sends whatever value it holds at
     * save time.
     */
    String strFiscalAnual = "01-01";

    TextView tv_month, tv_day;
    LinearLayout ll_day;
    ImageView iv_january, iv_march, iv_person;
    /**
     * Captured once when the activity is created; it gives today's date for the custom defaults
     * and for the picker's starting day.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * The substring offsets used below depend on this pattern: 0–4 is the year, 5–7 the month and
     * 8–10 the day.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    //현재 날짜
    int cyear, cmonth, cday;

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            Log.d(TAG, "year = " + year + ", month = " + month + ", day = " + dayOfMonth);
            strFiscalAnual = AppHelper.setTimeZero(month) + "-" + AppHelper.setTimeZero(dayOfMonth);
            tv_month.setText(AppHelper.setTimeZero(month));
            tv_day.setText(AppHelper.setTimeZero(dayOfMonth));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anualfiscal);

        ll_day = (LinearLayout) findViewById(R.id.ll_day);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_day = (TextView) findViewById(R.id.tv_day);
        iv_january = (ImageView) findViewById(R.id.iv_january);
        iv_march = (ImageView) findViewById(R.id.iv_march);
        iv_person = (ImageView) findViewById(R.id.iv_person);

        // Any stored value other than the two fixed dates is treated as a custom date.
        strFiscalAnual = SharedPrefData.getCmpLoad().getStAnualYear();
        Log.d(TAG, "strFiscalAnual : "+strFiscalAnual);

        if (strFiscalAnual.equals("01-01")) {
            iv_january.setImageResource(R.drawable.y_btn);
            iv_march.setImageResource(R.drawable.y_btn_off);
            iv_person.setImageResource(R.drawable.y_btn_off);
            ll_day.setVisibility(View.GONE);
        }else if(strFiscalAnual.equals("03-01")){
            iv_january.setImageResource(R.drawable.y_btn_off);
            iv_march.setImageResource(R.drawable.y_btn);
            iv_person.setImageResource(R.drawable.y_btn_off);
            ll_day.setVisibility(View.GONE);
        }else{
            iv_january.setImageResource(R.drawable.y_btn_off);
            iv_march.setImageResource(R.drawable.y_btn_off);
            iv_person.setImageResource(R.drawable.y_btn);
            ll_day.setVisibility(View.VISIBLE);

            // Splitting on "-" turns a stored value such as "07-15" into month "07" and day "15".
            tv_month.setText(strFiscalAnual.split("-")[0]);
            tv_day.setText(strFiscalAnual.split("-")[1]);
        }
    }

    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.btn_save:
                setFiscalAnual();
                break;

            case R.id.ll_january:
                strFiscalAnual = "01-01";
                iv_january.setImageResource(R.drawable.y_btn);
                iv_march.setImageResource(R.drawable.y_btn_off);
                iv_person.setImageResource(R.drawable.y_btn_off);
                ll_day.setVisibility(View.GONE);
                break;

            case R.id.ll_march:
                strFiscalAnual = "03-01";
                iv_january.setImageResource(R.drawable.y_btn_off);
                iv_march.setImageResource(R.drawable.y_btn);
                iv_person.setImageResource(R.drawable.y_btn_off);
                ll_day.setVisibility(View.GONE);
                break;

            // Choosing custom immediately sets strFiscalAnual to today's month and day, passed
            // through AppHelper.setTimeZero. Saving without opening the picker therefore stores
            // today.
            case R.id.iv_person:
                iv_january.setImageResource(R.drawable.y_btn_off);
                iv_march.setImageResource(R.drawable.y_btn_off);
                iv_person.setImageResource(R.drawable.y_btn);
                ll_day.setVisibility(View.VISIBLE);
                // These are set as hints, not text, so they show today's date only until the
                // picker writes real text.
                tv_month.setHint(format.format(cal.getTime()).substring(5, 7));
                tv_day.setHint(format.format(cal.getTime()).substring(8, 10));

                strFiscalAnual = AppHelper.setTimeZero(Integer.parseInt(format.format(cal.getTime()).substring(5, 7))) + "-" + AppHelper.setTimeZero(Integer.parseInt(format.format(cal.getTime()).substring(8, 10)));
                break;

            case R.id.ll_day:
                showDatePickerDialog();
                break;
        }
    }

    /**
     * 회계연도 연차 계산 기준 설정  API
     */
    private void setFiscalAnual() {
        NetworkClient client = new NetworkClient<>();
        Interface.MoreService moreService = (Interface.MoreService) client.getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        // Sends the company id from the stored member data together with the selected "MM-dd"
        // value.
        Call<ResultData> call = moreService.setFiscalAnual(SharedPrefData.getMemberData().getCmpsid(), strFiscalAnual);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();

                Log.d(TAG, "회계연도 연차 계산 기준 설정 URL:" + response.toString());
                Log.d(TAG, "resultData:" + (resultData != null ? resultData.getResult() : null));
                // On success the cached CmpnyLoad is updated too, so the next onCreate shows the
                // saved choice without a reload. RESULT_OK lets the caller know something changed.
                if (resultData != null && resultData.getResult() == 1) {
                    CmpnyLoad data = SharedPrefData.getCmpLoad();
                    data.setStAnualYear(strFiscalAnual);
                    SharedPrefData.setCmpLoad(data);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Failure keeps the screen and the current selection, so the user can press
                    // save again.
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }

        });


    }

    //달력 띄우는 팝업
    private void showDatePickerDialog() {
        // Parsed from the formatted date, so cmonth is 1-based here.
        cyear = Integer.parseInt(format.format(cal.getTime()).substring(0, 4));
        cmonth = Integer.parseInt(format.format(cal.getTime()).substring(5, 7));
        cday = Integer.parseInt(format.format(cal.getTime()).substring(8, 10));

        DatePickerDialog.OnDateSetListener Listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                String sm, sd;
                // DatePicker months are 0-based, so 1 is added and single digits are padded.
                // Example: month 2 and day 9 give "03-09".
                sm = Integer.toString(month+1);
                if(month+1<10) sm = "0"+sm;
                sd = Integer.toString(dayOfMonth);
                if(dayOfMonth<10) sd = "0"+sd;

                Log.d(TAG, "year = " + year + ", month = " + month + ", day = " + dayOfMonth);
                strFiscalAnual = sm+ "-" + sd;
                tv_month.setText(sm);
                tv_day.setText(sd);
            }
        };

        // cmonth - 1 converts back to the picker's 0-based month, so the dialog opens on today.
        // The Holo spinner theme, the hidden calendar view and the transparent background give a
        // plain spinner popup.
        DatePickerDialog dpd = new DatePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog_MinWidth, Listener, cyear, cmonth - 1, cday);
        dpd.getDatePicker().setCalendarViewShown(false);
        dpd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dpd.show();
    }

}
