/*
 * Shows a form for creating or editing one holiday entry (name, date and a 0/1 repeat flag) and
 * sends it to a server. onCreate reads the intent extras and, based on the modify flag, shows
 * either the save panel with an empty form or the update/delete panel filled in. The date picker,
 * the on/off buttons and mOnClick all write into shared fields, which one of three request methods
 * then sends. A result of 1 sets RESULT_OK and closes the screen; any other outcome shows a toast
 * and leaves the form open.
 */
package com.norvofen.ailotER.page_more.holiday;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UdtHolidayActivity extends BaseActivity {

    public static final String TAG = "UdtHolidayActivity";

    EditText et_name;
    TextView tv_name,tv_day,tv_days,btn_on,btn_off;
    Button btn_save, btn_del;
    LinearLayout ll_udt,ll_save;

    /**
     * strHoliNm is the title to send. strHolidt is the date received in the intent, turned into
     * dotted form in modify mode. strHoliDt is the dashed yyyy-MM-dd date to send. Only strHoliDt
     * starts as "", and the save and update branches rely on that to tell that the picker was
     * never used.
     */
    String strHoliNm,strHolidt,strHoliDt = "";
    /**
     * nRptset is the repeat flag, 0 or 1; nHldSid identifies the holiday on update and delete;
     * cyear, cmonth and cday hold the picker's starting date, with the month 1-based.
     */
    int nRptset,nHldSid,cyear, cmonth, cday;

    /**
     * Captured once when the activity is created, so the hint and the default save date both use
     * the day the screen was opened.
     */
    private Calendar currentDate = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    MemberData mMemberData;
    int nCmpSid;
    boolean bIsModify = false;

    /**
     * Hides the soft keyboard and drops focus when a touch lands outside the focused view's
     * visible rectangle. The event is still passed to super, so the touched view handles it
     * normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            int x = (int) event.getX(), y = (int) event.getY();
            if (!rect.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                focusView.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_udtholiday);

        // The company id comes from the stored member data and is sent with every request.
        mMemberData = SharedPrefData.getMemberData();
        nCmpSid = mMemberData.getCmpsid();

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_days = (TextView) findViewById(R.id.tv_days);

        et_name = (EditText) findViewById(R.id.et_name);

        tv_day = (TextView) findViewById(R.id.tv_day);

        btn_on = (TextView) findViewById(R.id.btn_on);
        btn_off = (TextView) findViewById(R.id.btn_off);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_del = (Button) findViewById(R.id.btn_del);

        ll_udt = (LinearLayout) findViewById(R.id.ll_udt);
        ll_save = (LinearLayout) findViewById(R.id.ll_save);

        strHoliNm = getIntent().getStringExtra("strName");
        strHolidt = getIntent().getStringExtra("strHolidt");
        // The field's current value, 0 at this point, serves as the default when an extra is
        // absent; the same applies to nHldSid and bIsModify.
        nRptset = getIntent().getIntExtra("nRptset", nRptset);
        nHldSid = getIntent().getIntExtra("nSid", nHldSid);
        bIsModify = getIntent().getBooleanExtra("bIsModify", bIsModify);

        Log.d(TAG, " name: " + strHoliNm);
        Log.d(TAG, " strHolidt: " + strHolidt);
        Log.d(TAG, " nRptset: " + nRptset);


        // Create mode: labels visible, today's date shown only as a hint, repeat forced to 0, and
        // the save panel shown instead of the update/delete panel.
        if (bIsModify == false) {
            tv_name.setVisibility(View.VISIBLE);
            tv_days.setVisibility(View.VISIBLE);
            tv_day.setHint(format.format(currentDate.getTime()).replaceAll("-", "."));
            et_name.getText().toString();
            nRptset = 0;

            ll_save.setVisibility(View.VISIBLE);
            ll_udt.setVisibility(View.GONE);

        } else {
            ll_udt.setVisibility(View.VISIBLE);
            ll_save.setVisibility(View.GONE);

            tv_name.setVisibility(View.INVISIBLE);
            et_name.setText(strHoliNm);
            tv_days.setVisibility(View.INVISIBLE);
            // Converts to the dotted display form. The date picker still parses this string,
            // because it reads digits by fixed position (0–3, 5–6, 8–9), so the separator at index
            // 4 and 7 can be a dash or a dot.
            strHolidt = strHolidt.replaceAll("-" , ".");
            tv_day.setText(strHolidt);

            // Highlights the button that matches the received repeat flag with bg_navybox and
            // greys the other, the same styling the on/off click cases apply.
            if(nRptset == 0){
                btn_off.setBackgroundResource(R.drawable.bg_navybox);
                btn_off.setTextColor(getResources().getColor(R.color.dftTextColor));
                btn_on.setBackgroundResource(R.drawable.man_bg);
                btn_on.setTextColor(Color.parseColor("#606060"));

            }else {
                btn_on.setBackgroundResource(R.drawable.bg_navybox);
                btn_on.setTextColor(getResources().getColor(R.color.dftTextColor));
                btn_off.setBackgroundResource(R.drawable.man_bg);
                btn_off.setTextColor(Color.parseColor("#606060"));
            }
        }

        tv_day.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    showDatePickerDialog();
                }
                return false;
            }
        });

    }

    /**
     * Routes clicks by view id. Each case either finishes, sends a request or changes nRptset and
     * the button styling.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back ://이전
                finish();
                break;

            case R.id.btn_save:
                strHoliNm = et_name.getText().toString();

                // An empty title stops the save with a toast. The date is not checked here because
                // it falls back to today below.
                if(strHoliNm.equals("")){
                    Toast.makeText(this, "제목과 날짜를 기입해주세요.", Toast.LENGTH_LONG).show();
                    break;
                }

                if (strHoliDt.equals("")) {
                    // If the picker was never used, today's date is sent in the same yyyy-MM-dd
                    // form that the picker would produce.
                    strHoliDt = format.format(currentDate.getTime());
                }

                HolidaySet();
                break;
            // Marks repeat as on (1) and swaps the highlight; btn_off below is the exact mirror
            // and sets 0.
            case R.id.btn_on:
                btn_on.setBackgroundResource(R.drawable.bg_navybox);
                btn_on.setTextColor(getResources().getColor(R.color.dftTextColor));
                btn_off.setBackgroundResource(R.drawable.man_bg);
                btn_off.setTextColor(Color.parseColor("#606060"));
                nRptset = 1;
                break;
            case R.id.btn_off:
                btn_off.setBackgroundResource(R.drawable.bg_navybox);
                btn_off.setTextColor(getResources().getColor(R.color.dftTextColor));
                btn_on.setBackgroundResource(R.drawable.man_bg);
                btn_on.setTextColor(Color.parseColor("#606060"));
                nRptset = 0;
                break;
            case R.id.btn_udt:
                strHoliNm = et_name.getText().toString();
                // If the picker was never used, the date received in the intent is sent as it
                // came (with dashes again).
                if (strHoliDt.equals("")) {
                    strHoliDt = strHolidt.replace('.', '-');
                }
                HolidayUdt();
                break;

            case R.id.btn_del:
                HolidayDel();
                break;


        }
    }

    /**
     * Seeds the dialog with today in create mode or with the received date in modify mode. Both
     * are parsed by fixed character positions of a yyyy?MM?dd string.
     */
    private void showDatePickerDialog() {
        if (bIsModify == false) {
                cyear = Integer.parseInt(format.format(currentDate.getTime()).substring(0, 4));
                cmonth = Integer.parseInt(format.format(currentDate.getTime()).substring(5, 7));
                cday = Integer.parseInt(format.format(currentDate.getTime()).substring(8, 10));
        } else {
            Log.d(TAG, strHolidt);
            cyear = Integer.parseInt(strHolidt.substring(0, 4));
            cmonth = Integer.parseInt(strHolidt.substring(5, 7));
            cday = Integer.parseInt(strHolidt.substring(8, 10));
        }

        // DatePicker months are 0-based, so cmonth - 1 goes in and month + 1 comes out. For
        // example, a stored month of 3 opens as 2, and picking it returns 2, which becomes "03".
        DatePickerDialog dpd = new DatePickerDialog(this,  android.R.style.Theme_Holo_Light_Dialog_MinWidth,new DatePickerDialog.OnDateSetListener() {
        @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Zero-pads month and day to two digits; a day of 5 becomes "05". The server
                // string then matches the yyyy-MM-dd format used elsewhere in this class.
                String mm = Integer.toString(month+1);
                if(month+1<10){
                    mm = "0" + mm;
                }
                String dd = Integer.toString(dayOfMonth);
                if(dayOfMonth<10){
                    dd = "0" + dd;
                }
                    // Two forms of the same date: dashed in strHoliDt for the request, dotted in
                    // tv_day for display. The save and update branches read only strHoliDt.
                    strHoliDt = year + "-" + mm + "-" + dd;
                    tv_day.setText(year + "." + mm + "." + dd);

                    Log.d(TAG, year + "년 " + mm + "월 " + dd + "일");
            }
        }, cyear, cmonth - 1, cday);
        // Shows the spinner-style picker without the calendar grid, on a transparent window
        // background.
        dpd.getDatePicker().setCalendarViewShown(false);
        dpd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dpd.show();
    }


    /**
     * Sends a new holiday for the company. Date and title are URL-encoded before the call, and the
     * call runs asynchronously, answering on the callback.
     */
    private void HolidaySet() {
        NetworkClient networkClient = new NetworkClient();
        Interface.MoreService server = (Interface.MoreService) networkClient.getJsonClient(Interface.MoreService.class, "http://holiday-api.example/android/");
        Call<ResultData> call = server.HolidaySet(nCmpSid, Encoder.urlEncode(strHoliDt), Encoder.urlEncode(strHoliNm), nRptset);

        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // A response with no body is reported as the same network failure as onFailure.
                ResultData cdata = response.body();
                if (cdata == null) {
                    Toast.makeText(UdtHolidayActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                Log.d(TAG, "휴무일 저장 URL: " + response.toString());
                // Result codes as handled here: 0 is a failure, 1 returns RESULT_OK to the caller
                // and closes, and any other value shows the "already registered" toast. HolidayUdt
                // and HolidayDel use the same mapping.
                switch (cdata.getResult()) {
                    case 0:
                        Toast.makeText(UdtHolidayActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        Log.d(TAG, "strHoliNm: " + strHoliNm);
                        Log.d(TAG, "strHoliDt: " + strHoliDt);
                        Log.d(TAG, "nRptset: " + nRptset);

                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                        break;

                    default:
                        Toast.makeText(UdtHolidayActivity.this, "이미 등록되어있습니다.", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(UdtHolidayActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Same flow as HolidaySet, but nHldSid picks the existing holiday that is overwritten with the
     * current date, title and repeat flag.
     */
    private void HolidayUdt() {
        NetworkClient networkClient = new NetworkClient();
        Interface.MoreService server = (Interface.MoreService) networkClient.getJsonClient(Interface.MoreService.class, "http://holiday-api.example/android/");
        Call<ResultData> call = server.HolidayUdt(nCmpSid, nHldSid, Encoder.urlEncode(strHoliDt), Encoder.urlEncode(strHoliNm), nRptset);

        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData cdata = response.body();
                if (cdata == null) {
                    Toast.makeText(UdtHolidayActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                Log.d(TAG, "휴무일 변경 URL: " + response.toString());
                switch (cdata.getResult()) {
                    case 0:
                        Toast.makeText(UdtHolidayActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                        break;
                    case 1://성공

                        Log.d(TAG, "strHoliNm: " + strHoliNm);
                        Log.d(TAG, "strHoliDt: " + strHoliDt);
                        Log.d(TAG, "nRptset: " + nRptset);

                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                        break;

                    default:
                        Toast.makeText(UdtHolidayActivity.this, "이미 등록되어있습니다.", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(UdtHolidayActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Needs only the company and holiday ids; the form fields are not sent. Success closes the
     * screen with RESULT_OK like the other two requests.
     */
    private void HolidayDel() {
        NetworkClient networkClient = new NetworkClient();
        Interface.MoreService server = (Interface.MoreService) networkClient.getJsonClient(Interface.MoreService.class, "http://holiday-api.example/android/");
        Call<ResultData> call = server.HolidayDel(nCmpSid, nHldSid);

        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData cdata = response.body();
                if (cdata == null) {
                    Toast.makeText(UdtHolidayActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                Log.d(TAG, "휴무일 삭제 URL: " + response.toString());
                // Logs the raw code first; the switch below reads it again to pick the outcome.
                int re = cdata.getResult();
                Log.d(TAG, "result: " + re);

                switch (cdata.getResult()) {
                    case 0:
                        Toast.makeText(UdtHolidayActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                        break;
                    case 1://성공
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    default:
                        Toast.makeText(UdtHolidayActivity.this, "이미 등록되어있습니다.", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(UdtHolidayActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });

    }

}
