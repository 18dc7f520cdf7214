/*
 * Second step of a security pledge form: it shows the holder's name and collects a birth date,
 * phone number and address. Fields are prefilled from the SecurityCntr record held in
 * SharedPrefData, and the strBirth, strPhoneNum and strAddr fields carry the values between
 * prefill, the date picker and validation. When Next passes validation, udtSertEmply sends the
 * values to the server, then getScInfo re-reads the record, stores it and opens ScStep3Activity.
 * When that step returns RESULT_OK, onActivityResult prefills the fields again from the stored
 * record.
 */
package com.norvofen.ailotER.page_contract.security;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SecurityCntr;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScStep2Activity extends BaseActivity {

    /**
     * Anonymous listeners and callbacks below use this reference as their Context for toasts,
     * intents and the date dialog.
     */
    ScStep2Activity mActivity = this;

    String TAG = ScStep2Activity.class.getSimpleName();

    TextView tv_title;
    TextView tv_name;
    EditText et_birth;
    EditText et_tel;
    EditText et_adr;

    SecurityCntr mSecurityCntr;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Hide the keyboard and drop focus when touching outside the focused view
        View view = getCurrentFocus();
        // Touches are checked only while some view holds focus; the event is always passed on to
        // super afterwards, so the touched widget still receives it.
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // The touch point is compared with the focused view's visible rectangle; only a touch
            // outside it hides the keyboard and clears focus.
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * showBirthDatePickerDialog replaces this calendar on each call, so its initial value is not
     * what the picker uses.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * These three fields hold the picker's initial date, with a one-based month;
     * showBirthDatePickerDialog fills them just before it builds the dialog.
     */
    int cyear;
    int cmonth;
    int cday;
    /**
     * Pattern whose fixed positions let the picker code cut year (0-4), month (5-7) and day (8-10)
     * out of a formatted date with substring.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    //==============================================================================================
    //  LifeCircle
    //==============================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scstep2);

        tv_title = (TextView)findViewById(R.id.tv_title);
        et_birth = (EditText)findViewById(R.id.et_birth);
        et_tel = (EditText)findViewById(R.id.et_tel);
        et_adr = (EditText)findViewById(R.id.et_adr);
        tv_name = (TextView)findViewById(R.id.tv_name);

        mSecurityCntr = SharedPrefData.getSecurityCntr();

        // Format 0 selects the employment title; any other value selects the retirement title.
        if (mSecurityCntr.getFormat() == 0)
            tv_title.setText(R.string.contract_scemply);
        else
            tv_title.setText(R.string.contract_scretire);

        Log.d(TAG, "보안서약서 번호: " + mSecurityCntr.getSid());

        // Prefill runs after every view is bound, because setCertInfo writes into them and
        // attaches listeners.
        setCertInfo(mSecurityCntr);
    }

    /**
     * Copies each usable value from the record into both its str field and its view, and marks
     * that field with the pass icon. Values that are null, empty or equal to the placeholder
     * string leave both the field and the view as they were. The icon is set directly because the
     * watcher is only attached at the end of this method.
     */
    private void setCertInfo (SecurityCntr cntr) {
        if(cntr.getName() != null && !cntr.getName().equals("") && !cntr.getName().equals("필수값")) {
            strName = cntr.getName();
            tv_name.setText(strName);
        }

        if (cntr.getPhonenum() != null && !cntr.getPhonenum().equals("") && !cntr.getPhonenum().equals("필수값")) {
            Log.d(TAG, "연락처: " + cntr.getPhonenum());
            strPhoneNum = cntr.getPhonenum();
            et_tel.setText(strPhoneNum);
            et_tel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }

        // The date 1900-01-01 marks "no birth date" here and in the validation and picker code, so
        // a record carrying it leaves the field empty.
        if (cntr.getBirth() != null && !cntr.getBirth().equals("1900-01-01")) {
            Log.d(TAG, "생년월일: " + cntr.getBirth());
            strBirth = cntr.getBirth();
            // The stored form uses dashes while the view shows dots; strBirth keeps the dashed
            // form that is sent to the server.
            et_birth.setText(strBirth.replaceAll("-", "."));
            et_birth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }

        if (cntr.getAddr() != null && !cntr.getAddr().equals("") && !cntr.getAddr().equals("필수값")) {
            Log.d(TAG, "주소: " + cntr.getAddr());
            strAddr = cntr.getAddr();
            et_adr.setText(strAddr);
            et_adr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }

        // One watcher serves all three fields; identity checks against each field's Editable
        // decide which icon to change.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();

                // Any non-empty text shows the pass icon and an empty field shows the alert icon;
                // the content itself is not validated here.
                if(s == et_birth.getEditableText()) {
                    if(text.length() > 0) {
                        et_birth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else {
                        et_birth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                    }
                }

                if(s == et_tel.getEditableText()) {
                    if(text.length() > 0) {
                        et_tel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else {
                        et_tel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                    }
                }

                if(s == et_adr.getEditableText()) {
                    if(text.length() > 0) {
                        et_adr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else {
                        et_adr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        et_birth.addTextChangedListener(textWatcher);
        et_tel.addTextChangedListener(textWatcher);
        et_adr.addTextChangedListener(textWatcher);
    }

    //==============================================================================================
    //  mOnClick
    //==============================================================================================
    String strName;
    /**
     * The 1900-01-01 sentinel means no birth date has been chosen; only prefill and the date
     * picker replace it, never text typed into et_birth.
     */
    String strBirth = "1900-01-01";
    String strPhoneNum = "";
    String strAddr = "";

    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Back returns RESULT_OK instead of a cancel result, so the caller treats leaving
                // this step as a normal finish.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.et_birth:
                showBirthDatePickerDialog();
                break;
            // Phone and address are read from their views at click time, while the birth date
            // comes from strBirth. Checks run in order (birth, empty phone, phone format, empty
            // address), and the first failure focuses its field, forces the keyboard up and shows
            // a toast.
            case R.id.btn_next:
                // 연락처
                strPhoneNum = et_tel.getText().toString();
                // 주소
                strAddr = et_adr.getText().toString();


                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(strBirth.equals("1900-01-01")) {
                    Toast.makeText(mActivity, R.string.birth_hint, Toast.LENGTH_SHORT).show();
                } else if(strPhoneNum.equals("")) {
                    et_tel.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.login_input_phone_error1, Toast.LENGTH_SHORT).show();
                } else if(!AppHelper.isPhoneNum(strPhoneNum)) {
                    et_tel.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.login_input_phone_error2, Toast.LENGTH_SHORT).show();
                } else if(strAddr.equals("")) {
                    et_adr.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.cmp_addr_hint, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, "생일: " + strBirth);
                    Log.d(TAG, "연락처: " + strPhoneNum);
                    Log.d(TAG, "주소: " + strAddr);

                    // The request is sent only when every check above has passed.
                    udtSertEmply();
                }

                break;
        }
    }

    //==============================================================================================
    //  서버통신
    //==============================================================================================
    private void udtSertEmply() {
        NetworkClient networkClient = new NetworkClient();

        Interface.ScService scService = (Interface.ScService) networkClient.getJsonClient(Interface.ScService.class, "https://api.example/android/");

        SecurityCntr securityCntr = SharedPrefData.getSecurityCntr();

        // The sid comes from the stored record and the second argument is always empty. Birth and
        // phone are Base64-encoded, and the address is URL-encoded first and then Base64-encoded.
        Call<ResultData> call = scService.udtScEmpInfo(securityCntr.getSid(), "", Encoder.base64Encode(strBirth), Encoder.base64Encode(strPhoneNum), Encoder.base64Encode(Encoder.urlEncode(strAddr)));
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, "보안서약서 작성 정보 URL: " + response.toString());
                ResultData resultData = response.body();
                // A missing body, which Retrofit gives for a non-2xx response or an empty reply,
                // is reported with the same toast as a rejected result.
                if(resultData == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "결과: " + resultData.getResult());
                // Only a result of 1 counts as success and leads to reloading the record; any
                // other value only shows a toast.
                if(resultData.getResult() == 1){
                    getScInfo();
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
     * Reloads the record so the next step sees the server's copy, including the values just sent.
     */
    private void getScInfo() {
        NetworkClient networkClient = new NetworkClient();

        Interface.ScService scService = (Interface.ScService) networkClient.getJsonClient(Interface.ScService.class, "https://api.example/android/");

        SecurityCntr securityCntr = SharedPrefData.getSecurityCntr();

        Call<SecurityCntr> call = scService.getScInfo(securityCntr.getSid());
        call.enqueue(new Callback<SecurityCntr>() {
            @Override
            public void onResponse(Call<SecurityCntr> call, Response<SecurityCntr> response) {
                SecurityCntr securityCntr = response.body();
                Log.d(TAG, "보안서약서 정보 조회 URL: " + response.toString());
                if(securityCntr == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                // The stored record is replaced before the next step starts, so ScStep3Activity
                // and a later onActivityResult read the updated copy.
                SharedPrefData.setSecurityCntr(securityCntr);

                Intent i = new Intent(mActivity, ScStep3Activity.class);
                startActivityForResult(i, ACT_WORKCERT_RESULT);
            }

            @Override
            public void onFailure(Call<SecurityCntr> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    //==============================================================================================
    //  사용자 정의
    //==============================================================================================
    private void showBirthDatePickerDialog() {

        // Default date: 24 years before today
        cal = Calendar.getInstance();
        // With no chosen date, the picker opens 24 years before today.
        cal.add(Calendar.YEAR, -24);

        // The initial date comes from today minus 24 years when strBirth still holds the sentinel,
        // and from strBirth's dashed text otherwise. For example, a month substring of "07" gives
        // cmonth 7.
        if(strBirth != null) {
            if(strBirth.equals("1900-01-01")) {
                cyear = Integer.parseInt(format.format(cal.getTime()).substring(0, 4));
                cmonth = Integer.parseInt(format.format(cal.getTime()).substring(5, 7));
                cday = Integer.parseInt(format.format(cal.getTime()).substring(8, 10));
            } else {
                cyear = Integer.parseInt(strBirth.substring(0, 4));
                cmonth = Integer.parseInt(strBirth.substring(5, 7));
                cday = Integer.parseInt(strBirth.substring(8, 10));
            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so a picked index of 6 becomes 7 here. The
                // shown text and strBirth are then built from the same parts and differ only in
                // separator.
                month = month + 1;
                String date =  year + "." + AppHelper.setTimeZero(month) + "." + AppHelper.setTimeZero(dayOfMonth);
                strBirth = year + "-" + AppHelper.setTimeZero(month) + "-" + AppHelper.setTimeZero(dayOfMonth);
                et_birth.setText(date);
            }
        }, cyear, cmonth-1, cday);
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The latest selectable date is now, so a birth date in the future cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Request code for ScStep3Activity, matched in onActivityResult.
     */
    int ACT_WORKCERT_RESULT = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from step 3 refreshes the fields, using the record that getScInfo or
        // step 3 left in SharedPrefData.
        if(requestCode == ACT_WORKCERT_RESULT && resultCode == RESULT_OK) {
            setCertInfo(SharedPrefData.getSecurityCntr());
        }
    }
}
