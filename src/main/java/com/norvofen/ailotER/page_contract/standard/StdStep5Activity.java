/*
 * Collects the contract date, address, birth date, phone number and bank account details for the
 * labor contract stored in SharedPrefData, then submits them to the server. onCreate binds the
 * views, and setStdStep5 fills them from the stored LaborCntrc model. Dates live in strLcDt and
 * strBirth as yyyy-MM-dd but are shown with dots. mOnClick does one of three things: opens
 * LCTempSaveActivity with the current values, opens one of two date pickers that write back into
 * those fields, or validates every field and calls lcStdStep5. A successful server result writes
 * the values back into SharedPrefData and opens LcPinActivity; when either child returns RESULT_OK
 * under ACT_STDSTEP5_RESULT, onActivityResult reloads the model and refills the screen.
 */
package com.norvofen.ailotER.page_contract.standard;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  계약일/주소지(계약지) /생년월일/ 전화번호 /통장/은행
 *  계약서에 추가되는 정보들
 *  + 버튼 누르면 위로 팝업
 */
public class StdStep5Activity extends BaseActivity {

    LinearLayout ll_day, ll_birth;
    EditText et_adr, et_day, et_birth, et_tel, et_banknum, et_bankname, et_name;
    TextView tv_title;

    // DIALOG CALENDAR
    int cyear, cmonth, cday;

    String TAG = StdStep5Activity.class.getSimpleName();
    /**
     * Kept as a named reference so the anonymous listeners and Retrofit callbacks below can pass
     * the activity as a Context, since inside them `this` is the listener object.
     */
    StdStep5Activity mActivity = this;
    LaborCntrc mLaborCntrc; // 근로계약서담고있는 모델

    //페이지 데이터
    String strLcDt ="", strAddr ="", strBirth="", strPhoneNum ="";
    /**
     * Unlike the date and address fields, strActHolder is never loaded in setStdStep5; it only
     * gets a value from et_name when btn_more or btn_next is pressed.
     */
    String strActHolder ="", strActBank ="", strActNum ="";

    /**
     * cal and today are fixed once, when the activity object is created, so the sentinel
     * replacement and both date pickers use that moment rather than the time of the click.
     */
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    String today = format.format(cal.getTime());

    //액티비티 RESULT
    int ACT_STDSTEP5_RESULT = 1;

    /**
     * Hides the soft keyboard and drops focus whenever a touch lands outside the focused view's
     * on-screen rectangle, so tapping empty space closes the keyboard.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // The point is compared against the global visible rect of the focused view; a touch
            // inside it leaves the keyboard and focus alone, for example while moving the cursor
            // in the same field.
            if (!rect.contains((int) ev.getX(), (int)ev.getY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                 view.clearFocus();
            }
        }
        // The event is always passed on, so the tapped view still gets its click after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcdayinfo);

        // The model must be loaded before setStdStep5 runs, because that method reads every field
        // from it and indexes the title array with its form.
        mLaborCntrc = SharedPrefData.getLaborCntrc();
        et_day = (EditText) findViewById(R.id.et_day);
        et_birth = (EditText) findViewById(R.id.et_birth);
        ll_day = (LinearLayout) findViewById(R.id.ll_day);
        ll_birth = (LinearLayout) findViewById(R.id.ll_birth);

        et_tel = (EditText) findViewById(R.id.et_tel);
        et_adr = (EditText) findViewById(R.id.et_adr);
        et_name = (EditText) findViewById(R.id.et_name);

        et_banknum= (EditText) findViewById(R.id.et_banknum);
        et_bankname= (EditText) findViewById(R.id.et_bankname);

        tv_title = (TextView) findViewById(R.id.tv_title);

        setStdStep5(mLaborCntrc);

    }
    /**
     * Fills each field from the given model, sets a pass icon on fields that already hold a usable
     * value, and attaches one shared TextWatcher to all seven inputs. onActivityResult calls it
     * again after a child activity saves.
     */
    private void setStdStep5(LaborCntrc mLaborCntrc) {
        //레이블
        String[] stdform = getResources().getStringArray(R.array.lc_stdfrom);
        // getForm() is used directly as an index into the lc_stdfrom string array, so it must lie
        // within that array's bounds.
        tv_title.setText(stdform[mLaborCntrc.getForm()] +" 계약정보");

        strLcDt = mLaborCntrc.getLcdt();
        strAddr = mLaborCntrc.getAddr();
        strBirth= mLaborCntrc.getBirth();
        strPhoneNum = mLaborCntrc.getPhonenum();

        // "1900-01-01" is treated as "no date set". For the contract date it is replaced by today,
        // so the date field is never blank after loading. A sentinel birth date is kept, and the
        // birth field stays empty.
        if (strLcDt.equals("1900-01-01")) {strLcDt = today;}
        // Display uses dots while strLcDt keeps dashes; the dashed form is what the date picker
        // parses and what gets sent to the server.
        et_day.setText(strLcDt.replaceAll("-","."));
        et_day.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);

        if (! strBirth.equals("1900-01-01")){
            et_birth.setText(strBirth.replaceAll("-","."));
            et_birth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }

        // An empty string and the placeholder "필수값" both count as unfilled. btn_more sends "필수값"
        // for an empty address, so a round trip through LCTempSaveActivity can bring it back here.
        if (!strPhoneNum.equals("") && !strPhoneNum.equals("필수값")){
            et_tel.setText(strPhoneNum);
            et_tel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }

        if (!strAddr.equals("") && !strAddr.equals("필수값")){
            et_adr.setText(strAddr);
            et_adr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        }

        //추가 정보들
        if (mLaborCntrc.getActholder() != null){
            // If no usable account holder is stored, the contract's own name is shown instead, so
            // et_name normally starts filled and gets the pass icon unconditionally below.
            if (!mLaborCntrc.getActholder().equals("") && !mLaborCntrc.getActholder().equals("필수값")){
                et_name.setText(mLaborCntrc.getActholder());
            }else{et_name.setText(mLaborCntrc.getName());}
        }else
        {et_name.setText(mLaborCntrc.getName());}
        et_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);

        if (mLaborCntrc.getActbank() != null){
            if (!mLaborCntrc.getActbank().equals("") && !mLaborCntrc.getActbank().equals("필수값")) {
                strActBank = mLaborCntrc.getActbank();
                et_bankname.setText(strActBank);
                et_bankname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
            }
        }
        if (mLaborCntrc.getActnum() != null){
            // The account number is only checked for emptiness, not for the "필수값" placeholder,
            // matching btn_more, which sends an empty account number as "".
            if (!mLaborCntrc.getActnum().equals("")) {
                strActNum = mLaborCntrc.getActnum();
                et_banknum.setText(strActNum);
                et_banknum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
            }
        }

        // One watcher serves all seven fields. It shows the pass icon while a field has text and
        // switches to the alert icon when the field is cleared.
        TextWatcher valueTxtWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String strInput = charSequence.toString();

                // The source field is found by comparing the incoming CharSequence with each
                // EditText's Editable by reference, which works because an EditText passes its own
                // Editable to its watchers.
                if (charSequence == et_day.getEditableText()) {
                    if (strInput.length() > 0){
                        et_day.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    }else{et_day.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);}
                }
                if (charSequence == et_adr.getEditableText()) {
                    if (strInput.length() > 0){
                        et_adr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    }else{et_adr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);}
                }
                if (charSequence == et_birth.getEditableText()) {
                    if (strInput.length() > 0){
                        et_birth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    }else{et_birth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);}
                }
                if (charSequence == et_tel.getEditableText()) {
                    if (strInput.length() > 0){
                        et_tel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    }else{et_tel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);}
                }
                if (charSequence == et_name.getEditableText()) {
                    if (strInput.length() > 0){
                        et_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    }else{et_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);}
                }
                if (charSequence == et_banknum.getEditableText()) {
                    if (strInput.length() > 0){
                        et_banknum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    }else{et_banknum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);}
                }
                if (charSequence == et_bankname.getEditableText()) {
                    if (strInput.length() > 0){
                        et_bankname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    }else{et_bankname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);}
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        // Watchers are attached after the initial setText calls, so loading values does not fire
        // them; the icons chosen above stay until the user edits a field.
        et_day.addTextChangedListener(valueTxtWatcher);
        et_adr.addTextChangedListener(valueTxtWatcher);
        et_birth.addTextChangedListener(valueTxtWatcher);
        et_tel.addTextChangedListener(valueTxtWatcher);
        et_name.addTextChangedListener(valueTxtWatcher);
        et_banknum.addTextChangedListener(valueTxtWatcher);
        et_bankname.addTextChangedListener(valueTxtWatcher);
    }

    /**
     * Dispatches clicks by view id. Back closes the screen; btn_more hands the current values to
     * LCTempSaveActivity; btn_next validates and submits; et_day and et_birth open date pickers.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // RESULT_OK is returned to whichever activity started this one, the same as
                // onBackPressed.
                setResult(RESULT_OK);
                finish();//액티비티 종료
                break;

            case R.id.btn_more:
                // + 표시 창으로 즉석에서 바로 수정가능
                if (et_tel.getText().toString().equals("")) {strPhoneNum ="";}
                else {strPhoneNum = et_tel.getText().toString();}
                // Empty address, holder and bank are sent as the placeholder "필수值" while empty
                // phone and account number are sent as "". setStdStep5 treats both forms as
                // unfilled when the values come back.
                if (et_adr.getText().toString().equals("")) {strAddr ="필수값";}
                else {strAddr = et_adr.getText().toString();}
                if (et_name.getText().toString().equals("")) {strActHolder ="필수값";}
                else {strActHolder = et_name.getText().toString();}
                if (et_banknum.getText().toString().equals("")) {strActNum ="";}
                else {strActNum = et_banknum.getText().toString();}
                if (et_bankname.getText().toString().equals("")) {strActBank ="필수값";}
                else {strActBank = et_bankname.getText().toString();}

                // nType 6 and the contract sid travel with every field value. Dates are passed in
                // their dashed form, including the "1900-01-01" sentinel for an unset birth date.
                Intent intent = new Intent(mActivity, LCTempSaveActivity.class);
                intent.putExtra("nType", 6);
                intent.putExtra("nLctSid", mLaborCntrc.getSid());
                intent.putExtra("strLcDt", strLcDt);
                intent.putExtra("strAddr", strAddr);
                intent.putExtra("strBirth", strBirth);
                intent.putExtra("strPhoneNum", strPhoneNum);
                intent.putExtra("strActHolder", strActHolder);
                intent.putExtra("strActBank", strActBank);
                intent.putExtra("strActNum", strActNum);
                // LCTempSaveActivity shares ACT_STDSTEP5_RESULT with LcPinActivity, so a RESULT_OK
                // from either one triggers the reload in onActivityResult.
                startActivityForResult(intent, ACT_STDSTEP5_RESULT);
                overridePendingTransition(R.anim.sliding_up, R.anim.stay);
                break;

            // The checks run in screen order, and the first failure shows a toast and leaves the
            // switch with break. Text fields also get focus and a forced keyboard so the user can
            // type at once.
            case R.id.btn_next:
                // 핀번호 설정
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                // Dates come from strLcDt and strBirth rather than the EditTexts, because those
                // fields are filled only through the pickers.
                if (strLcDt.equals("1900-01-01")){
                    Toast.makeText(mActivity, R.string.lcinfo_lcday_hint, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (et_adr.getText().toString().equals("")) {
                    et_adr.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    Toast.makeText(mActivity, R.string.cmp_addr_hint, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (strBirth.equals("1900-01-01")){
                    Toast.makeText(mActivity, R.string.birth_hint, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (et_tel.getText().toString().equals("")) {
                    et_tel.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    Toast.makeText(mActivity, R.string.login_input_phone_error1, Toast.LENGTH_SHORT).show();
                    break;
                }
                // The format check runs only after the emptiness check above, so an empty phone
                // gets the "input" message rather than the "invalid" one.
                if (!AppHelper.isPhoneNum(et_tel.getText().toString())) {
                    Toast.makeText(mActivity, R.string.login_input_phone_error2, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (et_name.getText().toString().equals("")) {
                    et_name.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    Toast.makeText(mActivity, R.string.lcinfo_account_holderhint, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (et_banknum.getText().toString().equals("")) {
                    et_banknum.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    Toast.makeText(mActivity, R.string.lcinfo_account_numberhint, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (et_bankname.getText().toString().equals("")) {
                    et_bankname.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    Toast.makeText(mActivity, R.string.lcinfo_bankhint, Toast.LENGTH_SHORT).show();
                    break;
                }

                // Reached only when every check passed; the trimmed-of-nothing field texts are
                // copied into the str fields that lcStdStep5 and its success callback read.
                strPhoneNum = et_tel.getText().toString();
                strAddr = et_adr.getText().toString();
                strActHolder = et_name.getText().toString();
                strActNum = et_banknum.getText().toString();
                strActBank = et_bankname.getText().toString();
                lcStdStep5();
                break;

            //달력클릭 커스텀 다이얼로그
            case R.id.et_day:
                showDatePickerDialog();
                break;
            case R.id.et_birth:
                showBirthDatePickerDialog();
                break;
        }
    }

    // 커스텀 달력 다이어로그
    // 다이얼로그 btnOk 눌렀을 때 콜백 설정.
    private void showDatePickerDialog() {
        // An unset contract date opens the picker on today from cal; otherwise the stored
        // yyyy-MM-dd value is split by fixed offsets: 0–4 is the year, 5–7 the month, 8–10 the
        // day.
        if (strLcDt.equals("1900-01-01")){ //허용값 아닌?
            cyear = Integer.parseInt(format.format(cal.getTime()).substring(0,4));
            cmonth = Integer.parseInt(format.format(cal.getTime()).substring(5,7));
            cday = Integer.parseInt(format.format(cal.getTime()).substring(8,10));
        }else{ // 허용값은 레이블 부여
            cyear = Integer.parseInt(strLcDt.substring(0,4));
            cmonth = Integer.parseInt(strLcDt.substring(5,7));
            cday= Integer.parseInt(strLcDt.substring(8,10));
        }
        // DatePicker months run from 0 to 11, so the stored month is passed as cmonth-1 and the
        // picked month is turned back with month + 1; a picked index of 2 becomes month 3.
        final DatePickerDialog pickerDialog = new DatePickerDialog(
                mActivity, android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                new DatePickerDialog.OnDateSetListener() {//DateSetListener설정으로 의한 확인 버튼 눌렀을 경우 작업
                    @Override // year, month, day <- 유저가 선택한 값
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String date = year + "." + AppHelper.setTimeZero(month + 1) + "." + AppHelper.setTimeZero(day); //날짜를 문자열로.
                        // The fixed substring offsets above need a two-character month and day
                        // here, or the next opening of the picker would read the wrong digits.
                        strLcDt = year + "-" + AppHelper.setTimeZero(month + 1) + "-" + AppHelper.setTimeZero(day);
                        et_day.setText(date); // 커스텀 텍스트 뷰에 넣는다.
                    }
                }, cyear, cmonth-1, cday); //이전에 선택한 시간을 미리 보여준다.
        // Hides the calendar view so the dialog shows only the spinner style of the Holo theme.
        pickerDialog.getDatePicker().setCalendarViewShown(false); // month/day 화면에서 CalendarView 감추기
        pickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // back둥근 처리
        pickerDialog.show(); // 다이얼 창 띄우기.
    }

    private void showBirthDatePickerDialog() {
        // cal is cloned so that subtracting 24 years does not move the shared cal, which the
        // contract date picker still treats as today.
        Calendar birthCal = (Calendar) cal.clone();
        birthCal.add(Calendar.YEAR, -24); // 현재날짜로 부터 -24년 잡아준다.
        if (strBirth.equals("1900-01-01")){ //허용값 아닌?
            cyear = Integer.parseInt(format.format(birthCal.getTime()).substring(0,4));
            cmonth = Integer.parseInt(format.format(birthCal.getTime()).substring(5,7));
            cday = Integer.parseInt(format.format(birthCal.getTime()).substring(8,10));
        }else{ // 허용값은 레이블 부여
            cyear = Integer.parseInt(strBirth.substring(0,4));
            cmonth = Integer.parseInt(strBirth.substring(5,7));
            cday= Integer.parseInt(strBirth.substring(8,10));
        }

        final DatePickerDialog pickerDialog = new DatePickerDialog(
                mActivity, android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                new DatePickerDialog.OnDateSetListener() {//DateSetListener설정으로 의한 확인 버튼 눌렀을 경우 작업
                    @Override // year, month, day <- 유저가 선택한 값
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String date = year + "." + AppHelper.setTimeZero(month + 1) + "." + AppHelper.setTimeZero(day); //날짜를 문자열로.
                        strBirth = year + "-" + AppHelper.setTimeZero(month + 1) + "-" + AppHelper.setTimeZero(day);
                        et_birth.setText(date); // 커스텀 텍스트 뷰에 넣는다.
                    }
                }, cyear, cmonth-1, cday);
        pickerDialog.getDatePicker().setCalendarViewShown(false); // month/day 화면에서 CalendarView 감추기
        pickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // back둥근 처리
        // The newest selectable birth date is the current moment, so a future birth date cannot be
        // picked.
        pickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        pickerDialog.show(); // 다이얼 창 띄우기.
    }

    /**
     * Sends the collected values for the contract sid through Retrofit and, on success, stores
     * them locally before moving on to PIN setup.
     */
    private void lcStdStep5() {
        Interface.LcService lcService = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        // strLcDt is sent as is; birth and phone are only Base64-encoded; address, holder, bank
        // and account number are URL-encoded first and then Base64-encoded.
        Call<ResultData> resultDataCall = lcService.lcStdStep5(mLaborCntrc.getSid(), strLcDt, Encoder.base64Encode(Encoder.urlEncode(strAddr)),
                Encoder.base64Encode(strBirth), Encoder.base64Encode(strPhoneNum),
                Encoder.base64Encode(Encoder.urlEncode(strActHolder)),Encoder.base64Encode(Encoder.urlEncode(strActBank)), Encoder.base64Encode(Encoder.urlEncode(strActNum)));
        // enqueue runs the request asynchronously, and Retrofit on Android delivers these
        // callbacks on the main thread, so the toasts and startActivity calls below can touch the
        // UI.
        resultDataCall.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();
                Log.d(TAG, "lcStep6 URL: " + response.toString());
                // A missing body, for example from a non-2xx response, gets the same failure toast
                // as a result other than 1.
                if (resultData == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "결과: " + resultData.getResult());
                Log.d(TAG, "strLcDt: " + strLcDt);
                Log.d(TAG, "strAddr: " + strAddr);
                Log.d(TAG, "strBirth: " + strBirth);
                Log.d(TAG, "strPhoneNum: " + strPhoneNum);


                if (resultData.getResult() == 1) {

                    // SharedPrefData 수정
                    LaborCntrc mLaborCntrc = SharedPrefData.getLaborCntrc();
                    // A fresh model is read from SharedPrefData and updated; this local shadows
                    // the field, so the activity's own mLaborCntrc stays unchanged until
                    // onActivityResult reloads it.
                    mLaborCntrc.setLcdt(strLcDt);
                    mLaborCntrc.setAddr(strAddr);
                    mLaborCntrc.setBirth(strBirth);
                    mLaborCntrc.setPhonenum(strPhoneNum);
                    mLaborCntrc.setActholder(strActHolder);
                    mLaborCntrc.setActnum(strActNum);
                    mLaborCntrc.setActbank(strActBank);

                    // The updated model must be written back here, because onActivityResult
                    // rebuilds the screen from SharedPrefData, not from the str fields.
                    SharedPrefData.setLaborCntrc(mLaborCntrc);
                    Intent intent = new Intent(mActivity, LcPinActivity.class);
                    // LcPinActivity uses the same request code, so its RESULT_OK also refills this
                    // screen from the saved model.
                    startActivityForResult(intent, ACT_STDSTEP5_RESULT);

                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Called for transport failures such as no connection, as opposed to a server
                // reply with a bad result.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK under ACT_STDSTEP5_RESULT reloads; the model is read again because the
        // child activity may have changed it in SharedPrefData.
        if(requestCode == ACT_STDSTEP5_RESULT && resultCode == RESULT_OK ) {
            Log.d(TAG,"=====================RETURN SUCESS=====================");
            LaborCntrc mLaborCntrc = SharedPrefData.getLaborCntrc();
            setStdStep5(mLaborCntrc);
        }
    }
    @Override
    public void onBackPressed() {
        // System back behaves like the ll_back button and reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        finish();//액티비티 종료
    }
}
