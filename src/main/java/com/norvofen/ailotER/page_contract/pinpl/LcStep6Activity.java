/*
 * Runs the sixth step of a labor-contract form, where the contract date, the worker's birth date,
 * address, phone number and bank account are entered. onCreate binds the views and passes the
 * LaborCntrc kept in SharedPrefData to setStep6. setStep6 copies its values into the str* fields
 * and the EditTexts, and attaches one shared TextWatcher that switches each field's status icon.
 * The two date pickers write directly into strLcDt and strBirth, while the text fields are read
 * back only when a button is pressed. The temp-save button hands the current values to
 * LCTempSaveActivity, and the next button validates them and sends them to the server in clStep6,
 * which on success stores them in SharedPrefData, opens LcPinActivity, and reloads the form when
 * either screen returns RESULT_OK.
 */
package com.norvofen.ailotER.page_contract.pinpl;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.dialog.LCTempSaveActivity;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.LaborCntrc;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_contract.LcPinActivity;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Callback;
import retrofit2.Response;

/*
  근로계약서 작성 6단계: 계약일 및 근로자 주소, 생년월일, 연락처, 계좌 정보 입력
 */
public class LcStep6Activity extends BaseActivity {
    String TAG = "LcStep6Activity";

    /**
     * Reference to the activity used as the Context for toasts, dialogs and intents inside the
     * anonymous listener and callback classes, where this would mean the inner object.
     */
    LcStep6Activity mActivity = this;

    /**
     * The calendar and formatter are created once with the activity, so today holds the date at
     * construction time and does not change while the screen stays open; showDatePickerDialog also
     * reads cal for its default.
     */
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); // 날짜 표시 형식
    String today = format.format(cal.getTime()); // 오늘 날짜

    EditText et_day, et_birth, et_tel, et_adr, et_bankname, et_banknum, et_name;
    LinearLayout ll_day, ll_birth;
    TextView tv_title;
    ImageView iv_step5;

    LaborCntrc mLaborCntrc;

    /**
     * Values sent to the server and to the temp-save screen. strLcDt and strBirth stay in
     * yyyy-MM-dd form and change only in setStep6 and the date pickers; the others are refreshed
     * from the EditTexts when a button is pressed. Only strAddr starts non-null, the rest stay
     * null until setStep6 runs.
     */
    String strAddr = "", strLcDt, strBirth, strPhoneNum, strActHolder, strActBank, strActNum;
    /**
     * Year, 1-based month and day shared by both date pickers as their starting selection; each
     * picker overwrites all three whenever its stored date string is non-null.
     */
    int cyear, cmonth, cday;

    /**
     * Request code used both for the temp-save screen and for LcPinActivity, so onActivityResult
     * treats RESULT_OK from either in the same way.
     */
    int ACT_LCSTEP6_RESULT = 1;

    /**
     * Hides the soft keyboard and drops focus when a touch lands outside the focused view's
     * on-screen bounds, then always passes the event on so buttons and other views still receive
     * it. A touch inside the focused field leaves the keyboard open.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        if (view != null) {
            Rect outRect = new Rect();
            view.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) ev.getX(), (int) ev.getY())) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
        setContentView(R.layout.activity_lcdayinfo);

        // The form is filled from the contract held in SharedPrefData, not from the launching
        // Intent.
        mLaborCntrc = SharedPrefData.getLaborCntrc();

        et_day = (EditText) findViewById(R.id.et_day);
        et_birth = (EditText) findViewById(R.id.et_birth);
        ll_day = (LinearLayout) findViewById(R.id.ll_day);
        ll_birth = (LinearLayout) findViewById(R.id.ll_birth);
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_adr = (EditText) findViewById(R.id.et_adr);
        et_name = (EditText) findViewById(R.id.et_name);
        et_banknum = (EditText) findViewById(R.id.et_banknum);
        et_bankname = (EditText) findViewById(R.id.et_bankname);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_step5 = (ImageView) findViewById(R.id.iv_step5);
        iv_step5.setVisibility(View.VISIBLE);

        // Must run after every findViewById call above, since setStep6 writes into each bound
        // view.
        setStep6(mLaborCntrc);
    }

    // 근로계약서 작성 6단계 정보 셋팅
    private void setStep6(LaborCntrc p) {
        // 근로계약서 상단 타이틀 설정 0: 정규직, 1: 계약직, 그 외: 수습
        int form = p.getForm();
        switch (form) {
            case 0:
                tv_title.setText("정규직 계약정보");
                break;
            case 1:
                tv_title.setText("계약직 계약정보");
                break;
            default:
                tv_title.setText("수습 계약정보");
                break;
        }

        // Copies every stored value into the fields; strLcDt, strBirth, strPhoneNum and strAddr
        // must be non-null here because they are compared with equals right after.
        strLcDt = p.getLcdt();
        strAddr = p.getAddr();
        strBirth = p.getBirth();
        strPhoneNum = p.getPhonenum();
        strActHolder = p.getActholder();
        strActBank = p.getActbank();
        strActNum = p.getActnum();

        // 1900-01-01 marks an unset date. An unset contract date is replaced by today, so the date
        // field always starts filled and marked as passed. Dashes become dots for display, so a
        // value in yyyy-MM-dd form shows as yyyy.MM.dd.
        if (strLcDt.equals("1900-01-01")) strLcDt = today;
        et_day.setText(strLcDt.replaceAll("-", "."));
        et_day.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);

        // An unset birth date leaves the field empty with its layout icon, unlike the contract
        // date, which falls back to today.
        if (!strBirth.equals("1900-01-01")) {
            et_birth.setText(strBirth.replaceAll("-", "."));
            et_birth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }

        // An empty string and the placeholder 필수값 both count as not filled, matching what the
        // temp-save branch of mOnClick writes for an empty address.
        if (!strPhoneNum.equals("") && !strPhoneNum.equals("필수값")) {
            et_tel.setText(strPhoneNum);
            et_tel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }

        if (!strAddr.equals("") && !strAddr.equals("필수값")) {
            et_adr.setText(strAddr);
            et_adr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }

        // The account holder falls back to the worker's name when it is null, empty or 필수값, so
        // this field normally starts filled; its pass icon is set below without checking what was
        // written.
        if (p.getActholder() != null) {
            if (p.getActholder().equals("") || p.getActholder().equals("필수값"))
                et_name.setText(p.getName());
            else
                et_name.setText(strActHolder);
        } else {
            et_name.setText(p.getName());
        }

        et_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        // The bank name is checked for null, empty and 필수값, but the account number below only for
        // null and empty. This matches the temp save in mOnClick, which writes an empty number as
        // an empty string and an empty bank name as 필수값.
        if (p.getActbank() != null && !p.getActbank().equals("") && !p.getActbank().equals("필수값")) {
            et_bankname.setText(strActBank);
            et_bankname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }
        if (p.getActnum() != null && !p.getActnum().equals("")) {
            et_banknum.setText(strActNum);
            et_banknum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }

        // One watcher serves all seven fields. onTextChanged finds the field by comparing the
        // changed text with each field's Editable by identity, then shows the pass icon for
        // non-empty text and the alert icon once the text is cleared. It changes only icons; the
        // str* values are read from the fields later in mOnClick.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strContent = s.toString();
                if (s == et_day.getEditableText()) {
                    if (strContent.length() > 0)
                        et_day.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_day.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }
                if (s == et_adr.getEditableText()) {
                    if (strContent.length() > 0)
                        et_adr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_adr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }
                if (s == et_birth.getEditableText()) {
                    if (strContent.length() > 0)
                        et_birth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_birth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }
                if (s == et_tel.getEditableText()) {
                    if (strContent.length() > 0)
                        et_tel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_tel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }
                if (s == et_name.getEditableText()) {
                    if (strContent.length() > 0)
                        et_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }
                if (s == et_banknum.getEditableText()) {
                    if (strContent.length() > 0)
                        et_banknum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_banknum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }
                if (s == et_bankname.getEditableText()) {
                    if (strContent.length() > 0)
                        et_bankname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_bankname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        };
        // The watchers are attached after the initial setText calls above, so loading stored
        // values does not fire them; the icons for those values are set directly instead.
        et_day.addTextChangedListener(textWatcher);
        et_adr.addTextChangedListener(textWatcher);
        et_birth.addTextChangedListener(textWatcher);
        et_tel.addTextChangedListener(textWatcher);
        et_name.addTextChangedListener(textWatcher);
        et_banknum.addTextChangedListener(textWatcher);
        et_bankname.addTextChangedListener(textWatcher);
    }

    /**
     * Click handler for the layout's buttons and date fields, matched by view id.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            // 뒤로가기
            case R.id.ll_back:
                // Leaving through this button reports RESULT_OK, the same as the system back press
                // in onBackPressed.
                setResult(RESULT_OK);
                finish();
                break;

            // 근로계약 시작일 선택
            case R.id.et_day:
                showDatePickerDialog();
                break;

            // 근로자 생년월일 선택
            case R.id.et_birth:
                showBirthDatePickerDialog();
                break;

            // 임시저장
            case R.id.btn_more:
                // Temp save reads the fields without validation. An empty phone number or account
                // number is passed as an empty string, while an empty address, holder or bank name
                // is passed as 필수값. Both dates are passed as they stand in yyyy-MM-dd form and can
                // still be 1900-01-01.
                if (et_tel.getText().toString().equals("")) strPhoneNum = "";
                else strPhoneNum = et_tel.getText().toString();

                if (et_adr.getText().toString().equals("")) strAddr = "필수값";
                else strAddr = et_adr.getText().toString();

                if (et_name.getText().toString().equals("")) strActHolder = "필수값";
                else strActHolder = et_name.getText().toString();

                if (et_banknum.getText().toString().equals("")) strActNum = "";
                else strActNum = et_banknum.getText().toString();

                if (et_bankname.getText().toString().equals("")) strActBank = "필수값";
                else strActBank = et_bankname.getText().toString();

                // LCTempSaveActivity receives step 6 as nType and the contract sid along with the
                // values; its RESULT_OK comes back to onActivityResult, which reloads the form.
                Intent nextSaveIntent = new Intent(this, LCTempSaveActivity.class);
                nextSaveIntent.putExtra("nType", 6);
                nextSaveIntent.putExtra("nLctSid", mLaborCntrc.getSid());
                nextSaveIntent.putExtra("strBirth", strBirth);
                nextSaveIntent.putExtra("strLcDt", strLcDt);
                nextSaveIntent.putExtra("strPhoneNum", strPhoneNum);
                nextSaveIntent.putExtra("strAddr", strAddr);
                nextSaveIntent.putExtra("strActNum", strActNum);
                nextSaveIntent.putExtra("strActBank", strActBank);
                nextSaveIntent.putExtra("strActHolder", strActHolder);
                startActivityForResult(nextSaveIntent, ACT_LCSTEP6_RESULT);
                overridePendingTransition(R.anim.sliding_up, R.anim.stay);
                break;

            // 다음
            case R.id.btn_next:
                // Validation runs in a fixed order and stops at the first failure with a toast;
                // for text fields it also focuses the field and forces the keyboard open. Each
                // failing branch breaks out of the switch before clStep6. Only when every check
                // passes are the field values copied into the str* fields and sent.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                // A contract date of 1900-01-01 in either dashed or dotted form counts as not
                // chosen.
                if (strLcDt.equals("1900-01-01") || strLcDt.equals("1900.01.01")) {
                    Toast.makeText(mActivity, R.string.lcinfo_lcday_hint, Toast.LENGTH_SHORT).show();
                    break;
                } else if (et_adr.getText().toString().equals("")) {
                    et_adr.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.cmp_addr_hint, Toast.LENGTH_SHORT).show();
                    break;
                } else if (strBirth.equals("1900-01-01")) {
                    Toast.makeText(mActivity, R.string.birth_hint, Toast.LENGTH_SHORT).show();
                    break;
                } else if (et_tel.getText().toString().equals("")) {
                    et_tel.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.login_input_phone_error1, Toast.LENGTH_SHORT).show();
                    break;
                } else if (!AppHelper.isPhoneNum(et_tel.getText().toString())) {
                    Toast.makeText(mActivity, R.string.login_input_phone_error2, Toast.LENGTH_SHORT).show();
                    break;
                } else if (et_name.getText().toString().equals("")) {
                    et_name.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.lcinfo_account_holderhint, Toast.LENGTH_SHORT).show();
                    break;
                } else if (et_banknum.getText().toString().equals("")) {
                    et_banknum.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.lcinfo_account_numberhint, Toast.LENGTH_SHORT).show();
                    break;
                } else if (et_bankname.getText().toString().equals("")) {
                    et_bankname.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.lcinfo_bankhint, Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    strAddr = et_adr.getText().toString();
                    strPhoneNum = et_tel.getText().toString();
                    strActHolder = et_name.getText().toString();
                    strActNum = et_banknum.getText().toString();
                    strActBank = et_bankname.getText().toString();
                }

                clStep6();
                break;
        }
    }

    // 근로계약서 시작일 선택
    private void showDatePickerDialog() {
        // The starting date is today when the contract date is unset; otherwise it is parsed from
        // strLcDt by character position, which relies on yyyy-MM-dd form: characters 0-3 give the
        // year, 5-6 the month and 8-9 the day. For a stored month of 07, cmonth becomes 7 and the
        // dialog receives 6, since DatePickerDialog months start at 0. If strLcDt is null, the
        // previous cyear, cmonth and cday are reused.
        if (strLcDt != null) {
            if (strLcDt.equals("1900-01-01")) {
                cyear = Integer.parseInt(format.format(cal.getTime()).substring(0, 4));
                cmonth = Integer.parseInt(format.format(cal.getTime()).substring(5, 7));
                cday = Integer.parseInt(format.format(cal.getTime()).substring(8, 10));
            } else {
                cyear = Integer.parseInt(strLcDt.substring(0, 4));
                cmonth = Integer.parseInt(strLcDt.substring(5, 7));
                cday = Integer.parseInt(strLcDt.substring(8, 10));
            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker reports a 0-based month, so 1 is added before building both
                        // forms: the dotted string for display and the dashed one kept in strLcDt
                        // and sent to the server. Setting the text fires the watcher, which marks
                        // the field as passed.
                        int m = month + 1;
                        String str = year + "." + AppHelper.setTimeZero(m) + "." + AppHelper.setTimeZero(dayOfMonth);
                        strLcDt = year + "-" + AppHelper.setTimeZero(m) + "-" + AppHelper.setTimeZero(dayOfMonth);
                        et_day.setText(str);
                    }
                }, cyear, cmonth - 1, cday);  //<--월이 0부터 시작

        // Shows only the spinner pickers without the calendar view, on a transparent window
        // background behind the Holo dialog.
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        datePickerDialog.show();
    }

    // 근로자 생년월일 선택
    private void showBirthDatePickerDialog() {
        // 기본값은 오늘로부터 24년 전
        Calendar birthCal = Calendar.getInstance();
        // An unset birth date opens 24 years before the current date; Calendar.add adjusts the day
        // when needed, so the 29th of February moves to the 28th in a non-leap year.
        birthCal.add(Calendar.YEAR, -24);
        // Uses the same position-based parse as the contract date, with the dialog's month lowered
        // by one.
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

        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                int m = month + 1;
                String str = year + "." + AppHelper.setTimeZero(m) + "." + AppHelper.setTimeZero(dayOfMonth);
                strBirth = year + "-" + AppHelper.setTimeZero(m) + "-" + AppHelper.setTimeZero(dayOfMonth);
                et_birth.setText(str);
            }
        }, cyear, cmonth - 1, cday);  //<--월이 0부터 시작
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Birth dates after the current moment cannot be picked; the contract date picker has no
        // such limit.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    // 근로계약서 6단계 데이터 저장
    private void clStep6() {
        // Sends the step-six values for the contract sid. strLcDt goes as is, the birth date and
        // phone number are Base64-encoded through Encoder, and the address, holder, bank name and
        // account number are URL-encoded first and then Base64-encoded. enqueue runs the call
        // asynchronously, so this method returns before any result and the callbacks run later on
        // the main thread.
        NetworkClient networkClient = new NetworkClient();
        Interface.LcService LCservice = (Interface.LcService) networkClient.getJsonClient(Interface.LcService.class, "https://app.example/android/");
        retrofit2.Call<ResultData> call = LCservice.lcStep6(mLaborCntrc.getSid(), strLcDt, Encoder.base64Encode(Encoder.urlEncode(strAddr)), Encoder.base64Encode(strBirth), Encoder.base64Encode(strPhoneNum), Encoder.base64Encode(Encoder.urlEncode(strActHolder)), Encoder.base64Encode(Encoder.urlEncode(strActBank)), Encoder.base64Encode(Encoder.urlEncode(strActNum)));

        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(retrofit2.Call<ResultData> call, Response<ResultData> response) {
                // A missing body, for example from an HTTP error status, shows the server-failure
                // toast and stops, the same as a result other than 1.
                ResultData resultData = response.body();
                Log.d(TAG, "lcStep6 URL: " + response.toString());
                if (resultData == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "결과: " + resultData.getResult());
                Log.d(TAG, "strLcDt: " + strLcDt);
                Log.d(TAG, "strAddr: " + strAddr);
                Log.d(TAG, "strBirth: " + strBirth);
                Log.d(TAG, "strPhoneNum: " + strPhoneNum);

                // Result 1 means success. The stored contract is reloaded, updated with the sent
                // values and written back, so other steps and this screen see the same data.
                // LcPinActivity is then opened with CLEAR_TOP and SINGLE_TOP; if it is already in
                // the task, the activities above it are cleared and the intent goes to that
                // instance instead of a new one.
                if (resultData.getResult() == 1) {
                    LaborCntrc p = SharedPrefData.getLaborCntrc();
                    p.setLcdt(strLcDt);
                    p.setAddr(strAddr);
                    p.setBirth(strBirth);
                    p.setPhonenum(strPhoneNum);
                    p.setActholder(strActHolder);
                    p.setActnum(strActNum);
                    p.setActbank(strActBank);
                    SharedPrefData.setLaborCntrc(p);

                    Intent next = new Intent(mActivity, LcPinActivity.class);
                    next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(next, ACT_LCSTEP6_RESULT);

                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResultData> call, Throwable t) {
                // Network errors and exceptions during the call only show a toast; the entered
                // values stay in the fields for another attempt.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from either the temp-save screen or LcPinActivity reloads the contract from
        // SharedPrefData and reruns setStep6, which rewrites the title, fields and icons from it.
        if (requestCode == ACT_LCSTEP6_RESULT && resultCode == RESULT_OK){
            Log.d(TAG, "=====================RETURN SUCESS=====================");
            LaborCntrc p = SharedPrefData.getLaborCntrc();
            setStep6(p);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key reports RESULT_OK to the caller, the same as the on-screen back button
        // handled in mOnClick.
        setResult(RESULT_OK);
        finish();
    }
}
