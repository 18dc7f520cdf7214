/*
 * Collects and validates the details for an employment certificate, uploads them, and then opens
 * the manager-signature screen. onCreate loads the stored CertEmply record from SharedPrefData,
 * and setCertInfo copies its usable values into the form and attaches a watcher that swaps each
 * field's status icon. The str* fields are the shared state that the form, the two date pickers
 * and the upload all read and write. Pressing Next checks the fields in a fixed order and calls
 * udtCertEmplsy. On a result of 1, that method writes the values back to SharedPrefData and starts
 * the signature screen, whose OK result reloads the form.
 */
package com.norvofen.ailotER.page_more.certificate.employment;

import android.app.DatePickerDialog;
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
import com.norvofen.ailotER.model.CertEmply;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_more.certificate.CeMgrSignActivity;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CeContentActivity extends BaseActivity {
    TextView tv_title, tv_name;
    EditText et_day, et_birth, et_spot, et_team, et_tel, et_adr, et_pur;
    /**
     * Holds the activity so the anonymous callbacks below can pass it as a Context, since inside
     * them this refers to the callback object.
     */
    CeContentActivity mActivity = this;
    String TAG = "CeContentActivity";
    CertEmply mCert;
    /**
     * Shared calendar fixed at construction. Both the today string and the picker defaults are
     * derived from it, and the birth picker clones it rather than changing it.
     */
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    String today = format.format(cal.getTime());

    String strName;
    /**
     * The value 1900-01-01 marks a birth date or join date as unset. setCertInfo, the pickers and
     * the Next validation all compare against this exact string.
     */
    String strSpot = "", strDept = "", strBirth = "1900-01-01", strPhoneNum = "", strAddr = "";
    String strJoinDt = "1900-01-01", strPurpose = "";
    /**
     * Scratch values that each picker fills just before opening its dialog. cmonth is 1-based here
     * and is reduced by one when passed to DatePickerDialog.
     */
    int cyear, cmonth, cday;
    /**
     * Request code for the signature screen. onActivityResult compares against it to decide
     * whether to reload the form.
     */
    int ACT_WORKCERT_RESULT = 1;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap outside the focused view's visible bounds hides the soft keyboard and clears
        // focus. super is always called afterwards, so the touch still reaches its target.
        View view = getCurrentFocus();

        if (view != null) {
            Rect r = new Rect();
            view.getGlobalVisibleRect(r);
            int x = (int) ev.getX(), y = (int) ev.getY();

            if (!r.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                view.clearFocus();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certworkcontent);

        tv_title = findViewById(R.id.tv_title);
        et_day = findViewById(R.id.et_day);
        et_birth = findViewById(R.id.et_birth);
        et_spot = findViewById(R.id.et_spot);
        et_team = findViewById(R.id.et_team);
        et_tel = findViewById(R.id.et_tel);
        et_adr = findViewById(R.id.et_adr);
        et_pur = findViewById(R.id.et_pur);
        tv_name = findViewById(R.id.tv_name);

        tv_title.setText(R.string.cert_workcontent);

        // The certificate record comes from SharedPrefData, not from the Intent. Its sid is used
        // again in udtCertEmplsy as the record key on the server.
        mCert = SharedPrefData.getCerEmply();
        Log.d(TAG, "재직증명서 번호: " + mCert.getSid());

        setCertInfo(mCert);
    }

    /**
     * Each block copies a value into its str* field and view only when it is present and is not a
     * blank or placeholder marker. Otherwise the field keeps its default and the view is left as
     * the layout set it. Name, phone, rank and address are also checked against the placeholder
     * string, while department and purpose are checked only for null and empty. A filled field
     * gets the pass icon on its right.
     */
    private void setCertInfo(CertEmply cert) {
        // 이름.
        if (cert.getName() != null && !cert.getName().equals("") && !cert.getName().equals("필수값")) {
            strName = cert.getName();
            tv_name.setText(strName);
        }

        // 연락처
        if (cert.getPhonenum() != null && !cert.getPhonenum().equals("") && !cert.getPhonenum().equals("필수값")) {
            Log.d(TAG, "연락처: " + cert.getPhonenum());
            strPhoneNum = cert.getPhonenum();
            et_tel.setText(strPhoneNum);
            et_tel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }

        // 직급
        if (cert.getSpot() != null && !cert.getSpot().equals("") && !cert.getSpot().equals("필수값")) {
            strSpot = cert.getSpot();
            et_spot.setText(strSpot);
            et_spot.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }

        // 소속
        if (cert.getDept() != null && !cert.getDept().equals("")) {
            strDept = cert.getDept();
            et_team.setText(strDept);
            et_team.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }

        // 생년월일
        if (cert.getBirth() != null && !cert.getBirth().equals("1900-01-01")) {
            Log.d(TAG, "생년월일: "+cert.getBirth());
            strBirth = cert.getBirth();
            et_birth.setText(strBirth.replaceAll("-", "."));
            et_birth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }

        // 주소
        if (cert.getAddr() != null && !cert.getAddr().equals("") && !cert.getAddr().equals("필수값")) {
            Log.d(TAG, "주소: " + cert.getAddr());
            strAddr = cert.getAddr();
            et_adr.setText(strAddr);
            et_adr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }

        // 제출용도
        if (cert.getPurpose() != null && !cert.getPurpose().equals("")) {
            strPurpose = cert.getPurpose();
            et_pur.setText(strPurpose);
        }

        // 재직시작일
        if (cert.getJoindt() != null) {
            if (cert.getJoindt().equals("1900-01-01")) {
                strJoinDt = today;
            } else {
                strJoinDt = cert.getJoindt();
            }
            et_day.setText(strJoinDt.replaceAll("-", "."));
            et_day.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }

        // One watcher is shared by all seven fields. onTextChanged finds which field changed by
        // comparing the CharSequence by identity with each field's Editable. It then shows the
        // pass icon when the field has any text and the alert icon when it is empty.
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // 입력 텍스트 변경마다 호출
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                if (s == et_spot.getEditableText()) {
                    if (value.length() > 0) {
                        et_spot.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else {
                        et_spot.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                    }
                }

                if (s == et_team.getEditableText()) {
                    if (value.length() > 0) {
                        et_team.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else {
                        et_team.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                    }
                }

                if (s == et_birth.getEditableText()) {
                    if (value.length() > 0) {
                        et_birth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else {
                        et_birth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                    }
                }

                if (s == et_tel.getEditableText()) {
                    if (value.length() > 0) {
                        et_tel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else {
                        et_tel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                    }
                }

                if (s == et_adr.getEditableText()) {
                    if (value.length() > 0) {
                        et_adr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else {
                        et_adr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                    }
                }

                if (s == et_day.getEditableText()) {
                    if (value.length() > 0) {
                        et_day.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else {
                        et_day.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                    }
                }

                if (s == et_pur.getEditableText()) {
                    if (value.length() > 0) {
                        et_pur.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else {
                        et_pur.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                    }
                }
            }

            // 입력이 끝났을 때 호출
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_spot.addTextChangedListener(textWatcher);
        et_team.addTextChangedListener(textWatcher);
        et_birth.addTextChangedListener(textWatcher);
        et_tel.addTextChangedListener(textWatcher);
        et_adr.addTextChangedListener(textWatcher);
        et_pur.addTextChangedListener(textWatcher);
        et_day.addTextChangedListener(textWatcher);

    }

    public void mOnClick(View v) {
        // The branch is chosen by the clicked view's id. The back button returns RESULT_OK, and
        // the two date fields open pickers instead of taking typed dates.
        switch (v.getId()) {
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.et_day:
                showDatePickerDialog();
                break;
            case R.id.et_birth:
                showBirthDatePickerDialog();
                break;
            case R.id.btn_next:
                // 다음 (서명)
                strSpot = et_spot.getText().toString();
                strDept = et_team.getText().toString();
                strPhoneNum = et_tel.getText().toString();
                strAddr = et_adr.getText().toString();
                strPurpose = et_pur.getText().toString();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The checks run in the order rank, department, birth date, phone (empty, then
                // format via AppHelper.isPhoneNum), address and purpose. Only the first failing
                // field is reported, with a toast and, for the typed fields, focus and the
                // keyboard. The join date is not checked.
                if (strSpot.equals("")) {
                    et_spot.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.cert_input_spot, Toast.LENGTH_SHORT).show();
                } else if (strDept.equals("")) {
                    et_team.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.cert_input_dept, Toast.LENGTH_SHORT).show();
                } else if (strBirth.equals("1900-01-01")) {
                    Toast.makeText(mActivity, R.string.birth_hint, Toast.LENGTH_SHORT).show();
                } else if (strPhoneNum.equals("")) {
                    et_tel.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.login_input_phone_error1, Toast.LENGTH_SHORT).show();
                } else if (!AppHelper.isPhoneNum(strPhoneNum)) {
                    et_tel.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.login_input_phone_error2, Toast.LENGTH_SHORT).show();
                } else if (strAddr.equals("")) {
                    et_adr.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.cmp_addr_hint, Toast.LENGTH_SHORT).show();
                } else if (strPurpose.equals("")) {
                    et_pur.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.cmp_purpose_hint, Toast.LENGTH_SHORT).show();
                } else {

                    Log.d(TAG, "직급: " + strSpot);
                    Log.d(TAG, "소속: " + strDept);
                    Log.d(TAG, "생일: " + strBirth);
                    Log.d(TAG, "연락처: " + strPhoneNum);
                    Log.d(TAG, "주소: " + strAddr);
                    Log.d(TAG, "시작일: " + strJoinDt);
                    Log.d(TAG, "제출용도: " + strPurpose);

                    // 정보 등록
                    udtCertEmplsy();
                }
                break;
        }
    }

    /**
     * Each value is encoded before sending. Rank, department, join date and purpose are
     * URL-encoded, birth date and phone are Base64-encoded, and the address is URL-encoded and
     * then Base64-encoded. The request is queued asynchronously, so the callbacks run later and
     * read the str* fields as they are at that moment.
     */
    private void udtCertEmplsy() {
        Interface.CeService service = (Interface.CeService) new NetworkClient<>()
                .getJsonClient(Interface.CeService.class, "https://app.example/android/");
        // The record id is read again from SharedPrefData instead of from mCert. The value sent is
        // whatever is stored when Next is pressed.
        Call<ResultData> call = service.udtCertEmplsy(SharedPrefData.getCerEmply().getSid(), Encoder.urlEncode(strSpot),
                Encoder.urlEncode(strDept), Encoder.base64Encode(strBirth), Encoder.base64Encode(strPhoneNum),
                Encoder.base64Encode(Encoder.urlEncode(strAddr)), Encoder.urlEncode(strJoinDt), Encoder.urlEncode(strPurpose));
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, "udtCertEmplsy URL: " + response.toString());
                ResultData resultData = response.body();
                // 오류 응답이면 body가 null
                if (resultData != null) {
                    Log.d(TAG, "결과: " + resultData.getResult());
                }
                // Only a result of 1 counts as success. The same values that were sent are written
                // back in their unencoded form, so the next screen and a later setCertInfo see the
                // edited data.
                if (resultData != null && resultData.getResult() == 1) {
                    CertEmply cert = SharedPrefData.getCerEmply();
                    cert.setSpot(strSpot);
                    cert.setDept(strDept);
                    cert.setBirth(strBirth);
                    cert.setPhonenum(strPhoneNum);
                    cert.setAddr(strAddr);
                    cert.setJoindt(strJoinDt);
                    cert.setPurpose(strPurpose);
                    SharedPrefData.setCerEmply(cert);
                    Intent intent = new Intent(mActivity, CeMgrSignActivity.class);
                    // Started for a result so that onActivityResult can refresh the form when the
                    // signature screen returns OK.
                    startActivityForResult(intent, ACT_WORKCERT_RESULT);
                } else {
                    // This toast covers both a body of null and any result other than 1. Transport
                    // failures go to onFailure and show the network message instead.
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
     * Opens a spinner-style picker for the join date, starting at strJoinDt or, when that holds
     * the sentinel, at the construction-time date.
     */
    private void showDatePickerDialog() {
        DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are 0-based, so the month index is raised by one. Picking
                // index 2, day 5 gives m = 3, and the two strings are built from the year, m and
                // day, each part passed through AppHelper.setTimeZero. The dotted form is shown,
                // while the dashed form is kept for upload and for the next time the picker opens.
                int m = monthOfYear + 1;
                String showDay = year + "." + AppHelper.setTimeZero(m) + "." + AppHelper.setTimeZero(dayOfMonth);
                strJoinDt = year + "-" + AppHelper.setTimeZero(m) + "-" + AppHelper.setTimeZero(dayOfMonth);
                et_day.setText(showDay);
            }
        };
        if (strJoinDt != null) {
            if (strJoinDt.equals("1900-01-01")) {
                // The fixed yyyy-MM-dd layout lets fixed substrings give the parts: 0-4 is the
                // year, 5-7 the month and 8-10 the day. For example, 2021-07-15 gives cyear 2021,
                // cmonth 7 and cday 15, and the dialog then receives month index 6.
                cyear = Integer.parseInt(format.format(cal.getTime()).substring(0, 4));
                cmonth = Integer.parseInt(format.format(cal.getTime()).substring(5, 7));
                cday = Integer.parseInt(format.format(cal.getTime()).substring(8, 10));
            } else {
                cyear = Integer.parseInt(strJoinDt.substring(0, 4));
                cmonth = Integer.parseInt(strJoinDt.substring(5, 7));

                cday = Integer.parseInt(strJoinDt.substring(8, 10));
            }
        }

        // The month is lowered by one to match DatePickerDialog's 0-based month. Calendar view
        // mode is turned off, and the window background is made transparent around the Holo dialog
        // theme.
        DatePickerDialog dialog = new DatePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog_MinWidth, callBack, cyear, cmonth - 1, cday);
        dialog.getDatePicker().setCalendarViewShown(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * The birth-date picker follows the same parse and format steps as the join-date picker but
     * writes to strBirth and et_birth.
     */
    private void showBirthDatePickerDialog() {
        DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int m = monthOfYear + 1;
                String showDay = year + "." + AppHelper.setTimeZero(m) + "." + AppHelper.setTimeZero(dayOfMonth);
                strBirth = year + "-" + AppHelper.setTimeZero(m) + "-" + AppHelper.setTimeZero(dayOfMonth);
                et_birth.setText(showDay);
            }
        };
        // 기본값은 24년 전 (공용 cal은 건드리지 않음)
        Calendar birthCal = (Calendar) cal.clone();
        // With no birth date set, the picker starts 24 years before the construction-time date, on
        // the same month and day. The clone keeps the shared cal unchanged, so the join-date
        // picker's default is not affected.
        birthCal.add(Calendar.YEAR, -24);
        if (strBirth != null) {
            if (strBirth.equals("1900-01-01")) {
                cyear = Integer.parseInt(format.format(birthCal.getTime()).substring(0, 4));
                cmonth = Integer.parseInt(format.format(birthCal.getTime()).substring(5, 7));
                cday = Integer.parseInt(format.format(birthCal.getTime()).substring(8, 10));
            } else {
                cyear = Integer.parseInt(strBirth.substring(0, 4));
                cmonth = Integer.parseInt(strBirth.substring(5, 7));
                cday = Integer.parseInt(strBirth.substring(8, 10));
            }
        }

        DatePickerDialog dialog = new DatePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog_MinWidth, callBack, cyear, cmonth - 1, cday);
        dialog.getDatePicker().setCalendarViewShown(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The latest selectable birth date is the current moment, so future dates cannot be
        // picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the signature screen reloads the form, using the record that
        // udtCertEmplsy saved to SharedPrefData.
        if (requestCode == ACT_WORKCERT_RESULT) {
            if (resultCode == RESULT_OK) {
                setCertInfo(SharedPrefData.getCerEmply());
            }
        }
    }
}
