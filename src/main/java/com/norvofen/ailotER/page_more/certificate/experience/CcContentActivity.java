/*
 * Collects and submits the details for a career certificate, working on a CertEmply record held in
 * SharedPrefData. onCreate loads that record and setCertInfo fills the form, turning the
 * empty-date sentinel and the placeholder text into blank or default values. It also attaches a
 * watcher that swaps a status icon as fields are filled or emptied. Both date dialogs write their
 * result into the str* fields as yyyy-MM-dd and show it in the view as yyyy.MM.dd. mOnClick checks
 * the form in a fixed order and then calls udtCarEmplsy. On success that call writes the values
 * back into SharedPrefData and opens CeMgrSignActivity, whose OK result reloads the form.
 */
package com.norvofen.ailotER.page_more.certificate.experience;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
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

/**
 * The form state lives twice: shown in the EditTexts and held in the str* fields. The dates and
 * the birthday exist only in the str* fields until a dialog writes them, so submission reads those
 * fields directly rather than the views.
 */
public class CcContentActivity extends BaseActivity {

    /**
     * Anonymous listeners and Retrofit callbacks use this field as their Context, because inside
     * them this refers to the listener object.
     */
    CcContentActivity mActivity = this;
    String TAG = "CcContentActivity";

    CertEmply mCert;

    TextView tv_name;
    TextView tv_title;
    EditText et_spot;
    EditText et_team;
    EditText et_task;
    EditText et_tel;
    EditText et_pur;
    EditText et_startday;
    EditText et_endday;
    EditText et_birth;

    // DatePickerDialog
    Calendar cal = Calendar.getInstance();
    /**
     * Storage format for every date string here; the character ranges 0-4, 5-7 and 8-10 that the
     * dialogs parse depend on this exact layout.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Computed once when the activity object is built and used as the join date when the stored
     * record holds the empty-date sentinel.
     */
    String today = format.format(cal.getTime());
    /**
     * Shared by both date dialogs; each dialog overwrites them before it is built, and a branch
     * that sets nothing leaves the values from the previous dialog.
     */
    int cyear;
    int cmonth;
    int cday;
    /**
     * Lower bound for the leave-date picker, recomputed from the start-day text each time that
     * dialog opens.
     */
    int minYear, minMonth, minDay;

    // 화면 입력사항 및 이전 화면 입력사항
    String strName;
    String strDept;  // 소속
    String strSpot;  // 직급
    String strTask; // 업무
    /**
     * The empty-date sentinel; the submit check treats this value as "birthday not chosen", so it
     * must stay in step with the comparison in mOnClick.
     */
    String strBirth = "1900-01-01"; // 생년월일
    String strPhoneNum; // 전화번호
    String strPurpose; //  용도
    String strJoinDt;   // 입사일
    String strLeaveDt;  // 퇴사일

    // 서명 입력창 이동
    int ACT_CARCERT_RESULT = 1;

    /**
     * Tells the shared date dialog whether its result belongs to the join date (true) or the leave
     * date (false); mOnClick sets it before each call.
     */
    boolean bIsStart = false;

    // 입력창 밖을 터치하면 키보드를 숨기고 포커스 해제
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View focusView = getCurrentFocus();

        if(focusView != null){
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            int x = (int)ev.getX(), y = (int)ev.getY();
            // A touch outside the focused view's visible rectangle hides the keyboard and drops
            // focus; touches inside it are left alone so the user can keep typing.
            if(!rect.contains(x,y)){
                InputMethodManager imm =
                        (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if(imm != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                focusView.clearFocus();
            }
        }

        // The event is still dispatched normally, so a tap that dismisses the keyboard also
        // reaches the view it landed on.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All findViewById calls below depend on this layout, and setCertInfo writes to those
        // views, so the order setContentView, lookups, setCertInfo must hold.
        setContentView(R.layout.activity_certcarrer);

        tv_title = findViewById(R.id.tv_title);

        et_startday = (EditText)findViewById(R.id.et_startday);
        et_endday = (EditText)findViewById(R.id.et_endday);
        et_birth = (EditText)findViewById(R.id.et_birth);

        et_spot = findViewById(R.id.et_spot);
        et_team = findViewById(R.id.et_team);
        et_task = findViewById(R.id.et_task);
        et_tel = findViewById(R.id.et_tel);
        tv_name = findViewById(R.id.tv_name);
        et_pur = findViewById(R.id.et_pur);

        tv_title.setText(R.string.cert_careercontent);

        // 정보 출력
        mCert = SharedPrefData.getCerEmply();
        Log.d(TAG, "재직증명서 번호: " + mCert.getSid());
        Log.d(TAG, "생년월일: " + mCert.getBirth());
        Log.d(TAG, "주소: " + mCert.getAddr());
        Log.d(TAG, "용도: " + mCert.getPurpose());
        Log.d(TAG, "연락처: " + mCert.getPhonenum());

        // Also called again from onActivityResult with a freshly loaded record.
        setCertInfo(mCert);
    }

    // 이벤트 셋팅 및 정보 출력
    private void setCertInfo(CertEmply mCert){
        // A field is filled only when the stored value is non-null, non-empty and not the
        // placeholder "필수값"; otherwise the view and its str* field keep their current content.
        if(mCert.getName() != null && !mCert.getName().equals("") && !mCert.getName().equals("필수값")){
            strName = mCert.getName();
            tv_name.setText(strName);
        }

        if(mCert.getPhonenum() != null && !mCert.getPhonenum().equals("") && !mCert.getPhonenum().equals("필수값")){
            strPhoneNum = mCert.getPhonenum();
            et_tel.setText(strPhoneNum);
            et_tel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icn_status_alert_pass_14, 0);
        }

        if(mCert.getSpot() != null && !mCert.getSpot().equals("") && !mCert.getSpot().equals("필수값")){
            strSpot = mCert.getSpot();
            et_spot.setText(strSpot);
            et_spot.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icn_status_alert_pass_14, 0);
        }

        // Dept and purpose are checked only for null and empty, not for the placeholder.
        if(mCert.getDept() != null && !mCert.getDept().equals("")){
            strDept = mCert.getDept();
            et_team.setText(strDept);
            et_team.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icn_status_alert_pass_14, 0);
        }

        if(mCert.getTask() != null && !mCert.getTask().equals("") && !mCert.getTask().equals("필수값")){
            strTask = mCert.getTask();
            et_task.setText(strTask);
            et_task.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icn_status_alert_pass_14, 0);
        }

        // A birthday equal to the sentinel leaves strBirth at its default, which keeps the submit
        // check failing until the birth dialog is used.
        if(mCert.getBirth() != null && !mCert.getBirth().equals("") && !mCert.getBirth().equals("1900-01-01")) {
            strBirth = mCert.getBirth();
            // Stored dates use dashes and displayed dates use dots, so a yyyy-MM-dd value is shown
            // as yyyy.MM.dd.
            String birth = strBirth.replaceAll("-", ".");
            et_birth.setText(birth);
            et_birth.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icn_status_alert_pass_14, 0);
        }

        if(mCert.getPurpose() != null && !mCert.getPurpose().equals("")){
            strPurpose = mCert.getPurpose();
            et_pur.setText(strPurpose);
            et_pur.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icn_status_alert_pass_14, 0);
        }

        // A null join date leaves strJoinDt null and the start field blank; the sentinel is
        // replaced by today, so the start field never shows the sentinel.
        if(mCert.getJoindt() != null){
            if(mCert.getJoindt().equals("1900-01-01")) // 날자 비어있을 때
                strJoinDt = today;
            else
                strJoinDt = mCert.getJoindt();

            String startday = strJoinDt.replaceAll("-", ".");
            et_startday.setText(startday);
            et_startday.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icn_status_alert_pass_14, 0);
        }

        // Both the sentinel and an empty string become "", which means "no leave date" and leaves
        // et_endday blank.
        if(mCert.getLeavedt() != null){
            if(mCert.getLeavedt().equals("1900-01-01") || mCert.getLeavedt().equals(""))
                strLeaveDt = "";
            else
                strLeaveDt = mCert.getLeavedt();

            String endday = strLeaveDt.replaceAll("-",".");
            et_endday.setText(endday);
        }

        // One watcher serves all registered fields; it finds the field that changed by comparing
        // the CharSequence with each field's Editable by identity.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // A non-empty field shows the pass icon and an empty one the alert icon; the same
                // rule repeats for every field below.
                if(s == et_spot.getEditableText()){
                    if(str.length()>0)
                        et_spot.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_spot.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }

                if(s == et_team.getEditableText()){
                    if(str.length()>0)
                        et_team.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_team.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }

                if(s == et_task.getEditableText()){
                    if(str.length()>0)
                        et_task.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_task.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }

                if(s == et_birth.getEditableText()){
                    if(str.length()>0)
                        et_birth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_birth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }

                if(s == et_tel.getEditableText()){
                    if(str.length()>0)
                        et_tel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_tel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }

                if(s == et_pur.getEditableText()){
                    if(str.length()>0)
                        et_pur.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_pur.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }

                if(s == et_startday.getEditableText()){
                    if(str.length()>0)
                        et_startday.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_startday.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // et_endday is not registered, so its icon never changes; the leave date is optional and
        // is never checked on submit.
        et_spot.addTextChangedListener(textWatcher);
        et_team.addTextChangedListener(textWatcher);
        et_task.addTextChangedListener(textWatcher);
        et_birth.addTextChangedListener(textWatcher);
        et_tel.addTextChangedListener(textWatcher);
        et_startday.addTextChangedListener(textWatcher);
        et_pur.addTextChangedListener(textWatcher);

    }

    /**
     * Dispatches on the clicked view's id; the two date fields open dialogs instead of taking
     * typed text.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Back returns RESULT_OK whether or not anything was saved.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.et_birth:
                showBirthDatePickerDialog();
                break;

            case R.id.et_startday:
                // Must be set before showDatePickerDialog, which reads it both when choosing the
                // initial date and when the chosen date is delivered.
                bIsStart = true;
                showDatePickerDialog();
                break;
            case R.id.et_endday:
                bIsStart = false;
                showDatePickerDialog();
                break;
            case R.id.btn_next: // 재직증명서 작성
                // Only these five text fields are re-read here; birth and both dates come from the
                // str* fields the dialogs maintain.
                strSpot = et_spot.getText().toString();
                strDept = et_team.getText().toString();
                strPhoneNum = et_tel.getText().toString();
                strPurpose = et_pur.getText().toString();
                strTask = et_task.getText().toString();

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Checks run in a fixed order and stop at the first failure, which focuses that
                // field, forces the keyboard open and shows a toast; only when every check passes
                // is the request sent.
                if(strSpot.equals("")){
                    et_spot.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    Toast.makeText(mActivity, R.string.cert_input_spot, Toast.LENGTH_SHORT).show();
                }
                else if(strDept.equals("")){
                    et_team.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    Toast.makeText(mActivity, R.string.cert_input_dept, Toast.LENGTH_SHORT).show();
                }
                else if(strTask.equals("")){    // 업무
                    et_task.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    Toast.makeText(mActivity, R.string.contract_worktask_error, Toast.LENGTH_SHORT).show();
                }
                else if(strBirth.equals("1900-01-01")){
                    Toast.makeText(mActivity, R.string.birth_hint, Toast.LENGTH_SHORT).show();
                } else if(strPhoneNum.equals("")) {
                    et_tel.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    Toast.makeText(mActivity, R.string.login_input_phone_error1, Toast.LENGTH_SHORT).show();
                } else if(!AppHelper.isPhoneNum(strPhoneNum)){
                    et_tel.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    Toast.makeText(mActivity, R.string.login_input_phone_error2, Toast.LENGTH_SHORT).show();
                } else if (strPurpose.equals("")){ // 용도
                    et_pur.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    Toast.makeText(mActivity, "용도를 입력하세요.", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, "직급: " + strSpot);
                    Log.d(TAG, "소속: " + strDept);
                    Log.d(TAG, "생일: " + strBirth);
                    Log.d(TAG, "연락처: " + strPhoneNum);
                    Log.d(TAG, "용도: " + strPurpose);
                    Log.d(TAG, "입사일: " + strJoinDt);
                    Log.d(TAG, "퇴직일: " + strLeaveDt);

                    // The join and leave dates are sent as they stand, without validation.
                    udtCarEmplsy();
                }
        }
    }

    private void udtCarEmplsy() {
        // A new client is built on every submit.
        Interface.CeService service = new NetworkClient<Interface.CeService>().getJsonClient(Interface.CeService.class, "https://ailot.example/android/");

        // The record is identified by the sid of the stored record; birth and phone are
        // Base64-encoded while the other values are URL-encoded, and the argument order must match
        // the CeService method.
        service.udtCareertEmplsy(SharedPrefData.getCerEmply().getSid(),
                Encoder.urlEncode(strSpot),
                Encoder.urlEncode(strDept),
                Encoder.base64Encode(strBirth),
                Encoder.base64Encode(strPhoneNum),
                Encoder.urlEncode(strJoinDt),   // 입사일
                Encoder.urlEncode(strLeaveDt),  // 퇴사일
                Encoder.urlEncode(strTask),     // 업무
                Encoder.urlEncode(strPurpose)).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, "udtCertEmplsy URL: " + response.toString());
                ResultData data = response.body();
                // A missing body, for example from an error response, is reported as a server
                // failure.
                if(data == null){
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "결과: " + data.getResult());
                // Only a result of 1 counts as success; any other value shows the same failure
                // toast.
                if(data.getResult() == 1){
                    Log.d(TAG, "퇴직일: " + strLeaveDt);
                    // The stored record is re-read and updated field by field, so values not sent
                    // here, such as the name and sid, keep what SharedPrefData already holds.
                    CertEmply mcert = SharedPrefData.getCerEmply();
                    mcert.setSpot(strSpot);
                    mcert.setDept(strDept);
                    mcert.setBirth(strBirth);
                    mcert.setPhonenum(strPhoneNum);
                    mcert.setJoindt(strJoinDt);
                    mcert.setLeavedt(strLeaveDt);
                    mcert.setTask(strTask);
                    mcert.setPurpose(strPurpose);
                    SharedPrefData.setCerEmply(mcert);

                    // The sign screen is opened only after the update has been saved, and its
                    // result comes back to onActivityResult under ACT_CARCERT_RESULT.
                    Intent intent = new Intent(mActivity, CeMgrSignActivity.class);
                    startActivityForResult(intent, ACT_CARCERT_RESULT);
                } else
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Called for transport failures such as no connection, as opposed to a server
                // reply that signals failure.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    // date 선택
    private void showDatePickerDialog() {
        // Used only to build the minimum date for the leave-date picker.
        final Calendar mCal = Calendar.getInstance();

        // Join-date branch: the sentinel falls back to today, and any other value is split by
        // character position from yyyy-MM-dd.
        if(bIsStart){ // 입사일
            if(strJoinDt != null){
                if(strJoinDt.equals("1900-01-01")){ // 오늘 날짜 값
                    // Today is formatted with the shared pattern and cut into characters 0-4, 5-7
                    // and 8-10, giving year, 1-based month and day.
                    cyear = Integer.parseInt(format.format(cal.getTime()).substring(0, 4));
                    cmonth = Integer.parseInt(format.format(cal.getTime()).substring(5, 7));
                    cday = Integer.parseInt(format.format(cal.getTime()).substring(8, 10));
                } else {
                    cyear = Integer.parseInt(strJoinDt.substring(0, 4));
                    cmonth = Integer.parseInt(strJoinDt.substring(5, 7));
                    cday = Integer.parseInt(strJoinDt.substring(8, 10));
                }
            }

        } else { // 퇴사일
            // Parses strJoinDt into the min fields; these are overwritten below from the start-day
            // text before the bound is applied.
            if(strJoinDt != null){
                minYear = Integer.parseInt(strJoinDt.substring(0, 4));
                minMonth = Integer.parseInt(strJoinDt.substring(5, 7));
                minDay = Integer.parseInt(strJoinDt.substring(8, 10));
            }

            if(strLeaveDt != null){
                // No leave date yet (sentinel or empty) opens the picker on today.
                if(strLeaveDt.equals("1900-01-01") || strLeaveDt.equals("")){ // 오늘 날짜 값
                    cyear = Integer.parseInt(format.format(cal.getTime()).substring(0, 4));
                    cmonth = Integer.parseInt(format.format(cal.getTime()).substring(5, 7));
                    cday = Integer.parseInt(format.format(cal.getTime()).substring(8, 10));
                } else {
                    cyear = Integer.parseInt(strLeaveDt.substring(0, 4));
                    cmonth = Integer.parseInt(strLeaveDt.substring(5, 7));
                    cday = Integer.parseInt(strLeaveDt.substring(8, 10));
                }
            }
        }

        // create a new DatePickerDialog with values you want to show
        DatePickerDialog dialog = new DatePickerDialog(
                mActivity,
                // theme
                android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                // datepicker listener
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based, so an index of 2 becomes month 3 before
                        // formatting; the constructor call below subtracts 1 again for the same
                        // reason.
                        monthOfYear += 1;
                        String sday = year+ "." + AppHelper.setTimeZero(monthOfYear) + "." + AppHelper.setTimeZero(dayOfMonth);

                        // The same dialog serves both dates; bIsStart decides whether the dashed
                        // value goes to strJoinDt and the start field or to strLeaveDt and the end
                        // field.
                        if(bIsStart){ // 시작일
                            strJoinDt = year + "-" + AppHelper.setTimeZero(monthOfYear) + "-" + AppHelper.setTimeZero(dayOfMonth);
                            et_startday.setText(sday);
                        } else {
                            strLeaveDt = year + "-" + AppHelper.setTimeZero(monthOfYear) + "-" + AppHelper.setTimeZero(dayOfMonth);
                            et_endday.setText(sday);
                        }
                    }

                }, cyear, cmonth-1, cday);

        // When a join date is set, the leave date cannot be earlier than the one shown in et_startday. For
        // example, a text of "2021.03.15" gives a minimum of 15 March 2021, because the month is
        // turned back to 0-based for Calendar.set.
        if(!bIsStart && strJoinDt != null){ // 종료일
            // 최소 날자 지정
            minYear = Integer.parseInt(et_startday.getText().toString().substring(0, 4));
            minMonth =  Integer.parseInt(et_startday.getText().toString().substring(5, 7));
            minDay = Integer.parseInt(et_startday.getText().toString().substring(8, 10));
            mCal.set(minYear, minMonth-1, minDay);
            dialog.getDatePicker().setMinDate(mCal.getTime().getTime());
        }

        // Cancelling the leave-date picker clears the leave date, which is how a user removes it;
        // cancelling the join-date picker changes nothing.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "취소", new DatePickerDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "급여적용종료일 취소");
                if(!bIsStart) {
                    et_endday.setText("");
                    strLeaveDt = "";
                }
            }});

        // Hides the calendar view so the Holo theme shows spinners only.
        dialog.getDatePicker().setCalendarViewShown(false);
        // Clears the window background so only the themed dialog body is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // show
        dialog.show();
    }

    private void showBirthDatePickerDialog() {
        Calendar birthCal = Calendar.getInstance();
        // The default birthday is today moved back 24 years, shown when no birthday has been
        // chosen yet.
        birthCal.add(Calendar.YEAR, -24);
        // 생일의 기본 시작 값은 현재 날짜 년 월일보다 24년 이전이다.
        if(strBirth != null){
            // The sentinel opens on that default; any other value is split by character position
            // from yyyy-MM-dd.
            if(strBirth.equals("1900-01-01")){
                cyear = Integer.parseInt(format.format(birthCal.getTime()).substring(0, 4));
                cmonth = Integer.parseInt(format.format(birthCal.getTime()).substring(5, 7));
                cday = Integer.parseInt(format.format(birthCal.getTime()).substring(8, 10));
            } else {
                cyear = Integer.parseInt(strBirth.substring(0, 4));
                cmonth = Integer.parseInt(strBirth.substring(5, 7));
                cday = Integer.parseInt(strBirth.substring(8, 10));
            }
        }

        // create a new DatePickerDialog with values you want to show
        DatePickerDialog dialog = new DatePickerDialog(
                mActivity,
                // theme
                android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                // datepicker listener
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        monthOfYear += 1;
                        String sday = year+ "." + AppHelper.setTimeZero(monthOfYear) + "." + AppHelper.setTimeZero(dayOfMonth);
                        // Setting strBirth here is what lets the birthday check in mOnClick pass.
                        strBirth = year + "-" + AppHelper.setTimeZero(monthOfYear) + "-" + AppHelper.setTimeZero(dayOfMonth);
                        et_birth.setText(sday);
                    }

                }, cyear, cmonth-1, cday);

        // Spinner-only mode and a transparent window, as in the other date dialog; the max date
        // that follows stops future birthdays.
        dialog.getDatePicker().setCalendarViewShown(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 설정한 데이트보다 최대값 지정, 현재 날자 이후는 선택하지 못하게 한다.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, and so is a sign screen that closes without RESULT_OK.
        if(requestCode == ACT_CARCERT_RESULT) {

            if (resultCode == RESULT_OK) {
                // Reloads from SharedPrefData rather than the Intent, so the form shows whatever
                // the sign screen left stored.
                setCertInfo(SharedPrefData.getCerEmply());
            }
        }
    }
}
