/*
 * Collects the pay breakdown for the labor contract held in SharedPrefData, then keeps the derived
 * base pay, hourly wage, monthly overtime hours and monthly pay up to date as the user edits
 * amounts. setStep4 copies the stored contract into int and long fields, fills the views, and
 * attaches one shared TextWatcher for comma grouping and one shared focus listener. That focus
 * listener parses a field back into its member when the field loses focus and then calls calYear,
 * which reads all the members. So each field must be parsed before calYear or a button reads the
 * members. The next button checks the values and posts them through Retrofit. On success it writes
 * them back to SharedPrefData and opens LcStep5Activity. A RESULT_OK coming back to this screen
 * reloads the saved contract through setStep4.
 */
package com.norvofen.ailotER.page_contract.pinpl;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.norvofen.ailotER.util.NetworkClient;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The views show formatted text, but the numbers used in calculations and submission live in the
 * fields below. A field's member only changes when its EditText loses focus, so the view and its
 * member can differ while a field is still focused.
 */
public class LcStep4YearActivity extends BaseActivity {

    /**
     * Monthly amounts are ints, nMonthOvrtm holds hours and nHrWage holds the hourly wage.
     * nDayWorkTime only comes from the starting Intent and is passed on to LcStep4_1Activity.
     */
    int nMonthOvrtm, nBasePay, nCntnsPay, nPstnPay, nOvrtmPay, nHldyPay, nNightPay, nBenefits, nMeals, nChldExpns, nJobExpns, nHrWage, nMonthPay, nHldyAlwnc;
    int nAdjuPay, nLctSid, nBonus, nVhclMncst, nRsrchSbdy, nOtherPay, nAnualPay, nDayWorkTime;
    /**
     * Yearly pay is a long, so its field is parsed with Long.parseLong. calYear's yearly-share
     * expression is evaluated in long arithmetic before its result is cast to int.
     */
    long nYearPay;
    TextView tv_title, tv_monthovertm, tv_monthpay, tv_basepay, tv_subfocus, tv_text1;
    EditText et_yearpay, et_longpay, et_pstnpay, et_overtmpay, et_nightpay, et_hldypay, et_benefits,
            et_meals, et_chldexpns, et_jobexpns /* 직무보조비 */, et_anualpay /* 연차보상비 */,
            et_bonus /* 상여급 */, et_vhclmncst /* 차량유지비 */, et_rsrchsbdy /* 조사연구비 */,
            et_otherpay /* 기타급여 */, et_adjupay /* 조정급여 */, et_hldyalwnc /* 휴일근로수당 */;
    LinearLayout ll_layout, ll_yearpay, ll_calyear;
    /**
     * True only when every loaded amount is zero. In that case calYear stores its computed base
     * pay in nBasePay straight away.
     */
    boolean blfirsttime;
    ImageView iv_step5, iv_step6, iv_yearpay;

    String TAG = "LcStep4YearActivity";
    /**
     * The US locale groups digits with commas, which is the only separator the parsing code strips
     * with replaceAll(",", "").
     */
    NumberFormat moneyFormat = NumberFormat.getInstance(Locale.US);
    /**
     * The "#,###" pattern keeps no fraction digits, so the watcher rounds any decimal input to a
     * whole number, for example "12.7" becomes "13".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Holds the last text the watcher wrote. One value is shared by all fields because the watcher
     * compares against it to recognise its own setText call.
     */
    private String result = "";
    InputMethodManager imm;
    LaborCntrc mLaborCntrc;
    /**
     * Used as the request code for both the temp-save dialog and LcStep5Activity, so a RESULT_OK
     * from either one reloads the contract in onActivityResult.
     */
    int ACT_LCSTEP4_RESULT = 1;
    int nStep = 4;

    // EditText가 아닌 화면의 다른부분을 누르면 키보드내리기
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 오버라이딩을 하며, EditText가 아닌 곳을 클릭하면 포커스를 없앤다.
        // 포커스 포커스가 없어진다는 말은 더이상 키보드로 입력받지 않겠다는 의미이다. 따라서 자판은 자동으로 내려간다.
        View focusView = getCurrentFocus();
        // Only acts while some view has focus. The touch point is checked against that view's
        // visible rectangle, so taps inside the field being edited leave the keyboard open.
        if (focusView != null) {
            Rect r = new Rect();
            focusView.getGlobalVisibleRect(r);
            int x = (int) ev.getX(), y = (int) ev.getY();
            if (!r.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                // Clearing focus makes the EditText's focus listener run with hasFocus false,
                // which parses its text into a member and recalculates. Tapping elsewhere
                // therefore commits the value.
                focusView.clearFocus();
            }
        }
        // The event is always forwarded, so the tap still reaches the view under it, and super's
        // return value is passed back.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setStep4, because setStep4 looks up every view with
        // findViewById.
        setContentView(R.layout.activity_lcpayinfo);

        // 계약정보 불러오기
        mLaborCntrc = SharedPrefData.getLaborCntrc();
        // Uses the contract as it is stored in SharedPrefData when the screen opens;
        // onActivityResult later calls this again with a fresh copy.
        setStep4(mLaborCntrc);
        // Falls back to the field's current value, which is 0 on a fresh instance, when the Intent
        // has no such extra.
        nDayWorkTime = getIntent().getIntExtra("nDayWorkTime", nDayWorkTime);
    }

    /**
     * Runs from onCreate and again from onActivityResult. Each run reloads the members, recomputes
     * blfirsttime and refills every view from the given contract.
     */
    private void setStep4(LaborCntrc v) {
        // The members are copied before any view is filled, because the views are formatted from
        // these members and not from the contract directly.
        nLctSid = v.getSid();
        nMonthOvrtm = v.getMonthovrtm();
        nMonthPay = v.getMonthpay();
        nYearPay = v.getYearpay(); // 연봉 자동계산 및 수기등록 금액
        nHrWage = v.getHourpay();

        nBasePay = v.getBasepay();
        nCntnsPay = v.getCntnspay(); // 근속수당
        nPstnPay = v.getPstnpay(); // 직급수당
        nOvrtmPay = v.getOvrtmpay();
        nHldyPay = v.getHldypay();
        nNightPay = v.getNightpay();
        nAnualPay = v.getAnualpay(); // 연차보상비
        nAdjuPay = v.getAdjustpay();
        nBonus = v.getBonus();
        nHldyAlwnc = v.getHldyalwnc(); // 휴일근로수당
        nBenefits = v.getBenefits();
        nOtherPay = v.getOtherpay();
        nMeals = v.getMeals();
        nRsrchSbdy = v.getRsrchsbdy(); // 조사연구비
        nChldExpns = v.getChldexpns(); // 육아학비보조금
        nVhclMncst = v.getVhclmncst(); // 차량유지비
        nJobExpns = v.getJobexpns(); // 직무보조비

        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        iv_step5 = (ImageView) findViewById(R.id.iv_step5);
        iv_step6 = (ImageView) findViewById(R.id.iv_step6);
        iv_step5.setVisibility(View.VISIBLE);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 저장된 급여정보가 하나도 없으면 처음 입력하는 것으로 본다
        if (nYearPay == 0 && nBasePay == 0 && nChldExpns == 0 && nPstnPay == 0 && nOvrtmPay == 0 && nHldyPay == 0
                && nNightPay == 0 && nAdjuPay == 0 && nAnualPay == 0 && nBonus == 0 && nHldyAlwnc == 0
                && nBenefits == 0 && nOtherPay == 0 && nMeals == 0 && nRsrchSbdy == 0 && nChldExpns == 0
                && nVhclMncst == 0 && nJobExpns == 0 && nHrWage == 0 && nMonthPay == 0 && nMonthOvrtm == 0)
            blfirsttime = true;
        else
            blfirsttime = false;

        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_yearpay = (LinearLayout) findViewById(R.id.ll_yearpay);
        ll_calyear = (LinearLayout) findViewById(R.id.ll_calyear);

        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        tv_monthovertm = (TextView) findViewById(R.id.tv_monthovertm);
        tv_monthpay = (TextView) findViewById(R.id.tv_monthpay);
        et_yearpay = (EditText) findViewById(R.id.et_yearpay);
        tv_basepay = (TextView) findViewById(R.id.tv_basepay);
        et_longpay = (EditText) findViewById(R.id.et_longpay);
        et_pstnpay = (EditText) findViewById(R.id.et_pstnpay);
        et_overtmpay = (EditText) findViewById(R.id.et_overtmpay);
        et_nightpay = (EditText) findViewById(R.id.et_nightpay);
        et_hldypay = (EditText) findViewById(R.id.et_hldypay);
        et_anualpay = (EditText) findViewById(R.id.et_anualpay);
        et_bonus = (EditText) findViewById(R.id.et_bonus);
        et_hldyalwnc = (EditText) findViewById(R.id.et_hldyalwnc);
        et_benefits = (EditText) findViewById(R.id.et_benefits);
        et_adjupay = (EditText) findViewById(R.id.et_adjupay);
        et_otherpay = (EditText) findViewById(R.id.et_otherpay);
        et_meals = (EditText) findViewById(R.id.et_meals);
        et_rsrchsbdy = (EditText) findViewById(R.id.et_rsrchsbdy);
        et_chldexpns = (EditText) findViewById(R.id.et_chldexpns);
        et_vhclmncst = (EditText) findViewById(R.id.et_vhclmncst);
        et_jobexpns = (EditText) findViewById(R.id.et_jobexpns);

        iv_yearpay = (ImageView) findViewById(R.id.iv_yearpay);
        tv_subfocus = (TextView) findViewById(R.id.tv_subfocus);

        // These texts are set before the watchers are attached below, so on the first call they
        // come only from moneyFormat, for example 2500000 shows as "2,500,000".
        tv_monthovertm.setText("월 연장근로시간 " + nMonthOvrtm + " 시간");
        // The " 원" suffix appears only on this display value. Monthly pay is never parsed back
        // from this view.
        tv_monthpay.setText(moneyFormat.format(nMonthPay) + " 원");
        // No suffix is added here because both button paths parse this text back with
        // Integer.parseInt after removing commas.
        tv_basepay.setText(moneyFormat.format(nBasePay));
        et_yearpay.setText(moneyFormat.format(nYearPay));
        et_pstnpay.setText(moneyFormat.format(nPstnPay));
        et_longpay.setText(moneyFormat.format(nCntnsPay));
        et_overtmpay.setText(moneyFormat.format(nOvrtmPay));
        et_nightpay.setText(moneyFormat.format(nNightPay));
        et_hldypay.setText(moneyFormat.format(nHldyPay));
        et_anualpay.setText(moneyFormat.format(nAnualPay));
        et_bonus.setText(moneyFormat.format(nBonus));
        et_hldyalwnc.setText(moneyFormat.format(nHldyAlwnc));
        et_benefits.setText(moneyFormat.format(nBenefits));
        et_adjupay.setText(moneyFormat.format(nAdjuPay));
        et_otherpay.setText(moneyFormat.format(nOtherPay));
        et_meals.setText(moneyFormat.format(nMeals));
        et_rsrchsbdy.setText(moneyFormat.format(nRsrchSbdy));
        et_chldexpns.setText(moneyFormat.format(nChldExpns));
        et_vhclmncst.setText(moneyFormat.format(nVhclMncst));
        et_jobexpns.setText(moneyFormat.format(nJobExpns));

        iv_yearpay.setVisibility(View.VISIBLE);
        ll_yearpay.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so this layout still takes up its space.
        ll_calyear.setVisibility(View.INVISIBLE);
        // Form 0 and form 1 each get their own title, and any other form value falls through to
        // the default title.
        switch (v.getForm()) {
            case 0:
                tv_title.setText("정규직 연봉정보");
                break;
            case 1:
                tv_title.setText("계약직 연봉정보");
                break;
            default:
                tv_title.setText("수습 연봉정보");
                break;
        }

        // One watcher instance serves all 17 amount fields. It finds the field being edited by
        // comparing the CharSequence with each field's Editable by reference.
        TextWatcher addPointTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //  The comparison is important here.  That's what keeps this from being an
                //  infinite recursive loop.
                if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals(result)) {
                    // Commas are removed before parsing, and the number is regrouped: typing a
                    // fifth digit into "1,234" gives "12345", which becomes "12,345". Text that is
                    // not a number, such as a lone "-", becomes "0" and shows a toast.
                    try {
                        result = decimalFormat.format(Double.parseDouble(s.toString().replaceAll(",", "")));
                    } catch (Exception e) {
                        result = "0";
                        Toast.makeText(LcStep4YearActivity.this, R.string.common_input_number, Toast.LENGTH_SHORT).show();
                        Log.d(TAG, e.toString());
                    }
                    // At most one of these reference checks matches. setText runs onTextChanged
                    // again with text equal to result, so the equality test above ends that nested
                    // call.
                    if (s == et_yearpay.getEditableText()) {
                        et_yearpay.setText(result);
                        // Places the cursor after the rewritten text; setText resets the
                        // selection, so without this the cursor would not stay at the end.
                        et_yearpay.setSelection(result.length());
                    }
                    if (s == et_longpay.getEditableText()) {
                        et_longpay.setText(result);
                        et_longpay.setSelection(result.length());
                    }
                    if (s == et_nightpay.getEditableText()) {
                        et_nightpay.setText(result);
                        et_nightpay.setSelection(result.length());
                    }
                    if (s == et_pstnpay.getEditableText()) {
                        et_pstnpay.setText(result);
                        et_pstnpay.setSelection(result.length());
                    }
                    if (s == et_overtmpay.getEditableText()) {
                        et_overtmpay.setText(result);
                        et_overtmpay.setSelection(result.length());
                    }
                    if (s == et_hldypay.getEditableText()) {
                        et_hldypay.setText(result);
                        et_hldypay.setSelection(result.length());
                    }
                    if (s == et_anualpay.getEditableText()) {
                        et_anualpay.setText(result);
                        et_anualpay.setSelection(result.length());
                    }
                    if (s == et_bonus.getEditableText()) {
                        et_bonus.setText(result);
                        et_bonus.setSelection(result.length());
                    }
                    if (s == et_hldyalwnc.getEditableText()) {
                        et_hldyalwnc.setText(result);
                        et_hldyalwnc.setSelection(result.length());
                    }
                    if (s == et_benefits.getEditableText()) {
                        et_benefits.setText(result);
                        et_benefits.setSelection(result.length());
                    }
                    if (s == et_adjupay.getEditableText()) {
                        et_adjupay.setText(result);
                        et_adjupay.setSelection(result.length());
                    }
                    if (s == et_otherpay.getEditableText()) {
                        et_otherpay.setText(result);
                        et_otherpay.setSelection(result.length());
                    }
                    if (s == et_meals.getEditableText()) {
                        et_meals.setText(result);
                        et_meals.setSelection(result.length());
                    }
                    if (s == et_rsrchsbdy.getEditableText()) {
                        et_rsrchsbdy.setText(result);
                        et_rsrchsbdy.setSelection(result.length());
                    }
                    if (s == et_chldexpns.getEditableText()) {
                        et_chldexpns.setText(result);
                        et_chldexpns.setSelection(result.length());
                    }
                    if (s == et_vhclmncst.getEditableText()) {
                        et_vhclmncst.setText(result);
                        et_vhclmncst.setSelection(result.length());
                    }
                    if (s == et_jobexpns.getEditableText()) {
                        et_jobexpns.setText(result);
                        et_jobexpns.setSelection(result.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // The watchers are attached after the initial setText calls, so filling the views the
        // first time does not run them.
        et_yearpay.addTextChangedListener(addPointTextWatcher);
        et_longpay.addTextChangedListener(addPointTextWatcher);
        et_nightpay.addTextChangedListener(addPointTextWatcher);
        et_pstnpay.addTextChangedListener(addPointTextWatcher);
        et_overtmpay.addTextChangedListener(addPointTextWatcher);
        et_hldypay.addTextChangedListener(addPointTextWatcher);
        et_anualpay.addTextChangedListener(addPointTextWatcher);
        et_bonus.addTextChangedListener(addPointTextWatcher);
        et_hldyalwnc.addTextChangedListener(addPointTextWatcher);
        et_benefits.addTextChangedListener(addPointTextWatcher);
        et_adjupay.addTextChangedListener(addPointTextWatcher);
        et_otherpay.addTextChangedListener(addPointTextWatcher);
        et_meals.addTextChangedListener(addPointTextWatcher);
        et_rsrchsbdy.addTextChangedListener(addPointTextWatcher);
        et_chldexpns.addTextChangedListener(addPointTextWatcher);
        et_vhclmncst.addTextChangedListener(addPointTextWatcher);
        et_jobexpns.addTextChangedListener(addPointTextWatcher);

        // One listener serves all 17 fields. It parses only the field that is losing focus and
        // then runs calYear, so every recalculation uses the most recently committed values.
        View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Runs on every focus change, gaining and losing alike. HIDE_IMPLICIT_ONLY
                    // hides the keyboard only when it was not explicitly requested by the user.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                }

                // Gaining focus does nothing here. Only on loss is the text read, with an empty
                // field committed as 0 and commas added by the watcher removed before parsing.
                if (v == et_yearpay) {
                    if (!hasFocus) {
                        if (et_yearpay.getText().toString().equals(""))
                            nYearPay = 0;
                        else
                            nYearPay = Long.parseLong(et_yearpay.getText().toString().replaceAll(",", ""));
                        // Recalculates immediately so the base pay, overtime hours and monthly pay
                        // views match the new yearly pay.
                        calYear();
                    }
                }
                if (v == et_longpay) {
                    if (!hasFocus) {
                        if (et_longpay.getText().toString().equals(""))
                            nCntnsPay = 0;
                        else
                            nCntnsPay = Integer.parseInt(et_longpay.getText().toString().replaceAll(",", ""));
                        calYear();
                    }
                }
                if (v == et_pstnpay) { // 직위수당
                    if (!hasFocus) {
                        if (et_pstnpay.getText().toString().equals(""))
                            nPstnPay = 0;
                        else
                            nPstnPay = Integer.parseInt(et_pstnpay.getText().toString().replaceAll(",", ""));
                        calYear();
                    }
                }
                if (v == et_overtmpay) {
                    if (!hasFocus) {
                        if (et_overtmpay.getText().toString().equals(""))
                            nOvrtmPay = 0;
                        else
                            nOvrtmPay = Integer.parseInt(et_overtmpay.getText().toString().replaceAll(",", ""));
                        calYear();
                    }
                }
                if (v == et_nightpay) {
                    if (!hasFocus) {
                        if (et_nightpay.getText().toString().equals(""))
                            nNightPay = 0;
                        else
                            nNightPay = Integer.parseInt(et_nightpay.getText().toString().replaceAll(",", ""));
                        calYear();
                    }
                }
                if (v == et_hldypay) {
                    if (!hasFocus) {
                        if (et_hldypay.getText().toString().equals(""))
                            nHldyPay = 0;
                        else
                            nHldyPay = Integer.parseInt(et_hldypay.getText().toString().replaceAll(",", ""));
                        calYear();
                    }
                }
                if (v == et_anualpay) {
                    if (!hasFocus) {
                        if (et_anualpay.getText().toString().equals(""))
                            nAnualPay = 0;
                        else
                            nAnualPay = Integer.parseInt(et_anualpay.getText().toString().replaceAll(",", ""));
                        calYear();
                    }
                }
                if (v == et_bonus) {
                    if (!hasFocus) {
                        if (et_bonus.getText().toString().equals(""))
                            nBonus = 0;
                        else
                            nBonus = Integer.parseInt(et_bonus.getText().toString().replaceAll(",", ""));
                        calYear();
                    }
                }
                if (v == et_hldyalwnc) {
                    if (!hasFocus) {
                        if (et_hldyalwnc.getText().toString().equals(""))
                            nHldyAlwnc = 0;
                        else
                            nHldyAlwnc = Integer.parseInt(et_hldyalwnc.getText().toString().replaceAll(",", ""));
                        calYear();
                    }
                }
                if (v == et_benefits) {
                    if (!hasFocus) {
                        if (et_benefits.getText().toString().equals(""))
                            nBenefits = 0;
                        else
                            nBenefits = Integer.parseInt(et_benefits.getText().toString().replaceAll(",", ""));
                        calYear();
                    }
                }
                if (v == et_adjupay) {
                    if (!hasFocus) {
                        if (et_adjupay.getText().toString().equals(""))
                            nAdjuPay = 0;
                        else
                            nAdjuPay = Integer.parseInt(et_adjupay.getText().toString().replaceAll(",", ""));
                        calYear();
                    }
                }
                if (v == et_otherpay) {
                    if (!hasFocus) {
                        if (et_otherpay.getText().toString().equals(""))
                            nOtherPay = 0;
                        else
                            nOtherPay = Integer.parseInt(et_otherpay.getText().toString().replaceAll(",", ""));
                        calYear();
                    }
                }
                if (v == et_meals) {// 식대
                    if (!hasFocus) {
                        if (et_meals.getText().toString().equals(""))
                            nMeals = 0;
                        else
                            nMeals = Integer.parseInt(et_meals.getText().toString().replaceAll(",", ""));
                        calYear();
                    }
                }
                if (v == et_rsrchsbdy) {
                    if (!hasFocus) {
                        if (et_rsrchsbdy.getText().toString().equals(""))
                            nRsrchSbdy = 0;
                        else
                            nRsrchSbdy = Integer.parseInt(et_rsrchsbdy.getText().toString().replaceAll(",", ""));
                        calYear();
                    }
                }
                if (v == et_chldexpns) {
                    if (!hasFocus) {
                        if (et_chldexpns.getText().toString().equals(""))
                            nChldExpns = 0;
                        else
                            nChldExpns = Integer.parseInt(et_chldexpns.getText().toString().replaceAll(",", ""));
                        calYear();
                    }
                }
                if (v == et_vhclmncst) {
                    if (!hasFocus) {
                        if (et_vhclmncst.getText().toString().equals(""))
                            nVhclMncst = 0;
                        else
                            nVhclMncst = Integer.parseInt(et_vhclmncst.getText().toString().replaceAll(",", ""));
                        calYear();
                    }
                }
                if (v == et_jobexpns) {
                    if (!hasFocus) {
                        if (et_jobexpns.getText().toString().equals(""))
                            nJobExpns = 0;
                        else
                            nJobExpns = Integer.parseInt(et_jobexpns.getText().toString().replaceAll(",", ""));
                        calYear();
                    }
                }
            }
        };
        // Each field gets the same listener instance; the listener tells the fields apart by
        // comparing the View reference.
        et_yearpay.setOnFocusChangeListener(changeListener);
        et_longpay.setOnFocusChangeListener(changeListener);
        et_pstnpay.setOnFocusChangeListener(changeListener);
        et_overtmpay.setOnFocusChangeListener(changeListener);
        et_nightpay.setOnFocusChangeListener(changeListener);
        et_hldypay.setOnFocusChangeListener(changeListener);
        et_anualpay.setOnFocusChangeListener(changeListener);
        et_bonus.setOnFocusChangeListener(changeListener);
        et_hldyalwnc.setOnFocusChangeListener(changeListener);
        et_benefits.setOnFocusChangeListener(changeListener);
        et_adjupay.setOnFocusChangeListener(changeListener);
        et_otherpay.setOnFocusChangeListener(changeListener);
        et_meals.setOnFocusChangeListener(changeListener);
        et_rsrchsbdy.setOnFocusChangeListener(changeListener);
        et_chldexpns.setOnFocusChangeListener(changeListener);
        et_vhclmncst.setOnFocusChangeListener(changeListener);
        et_jobexpns.setOnFocusChangeListener(changeListener);
    }

    /////////입력한 값 기준으로 다시 계산
    private void calYear() {
        // (기준연봉-휴일근로수당) /12(최저임금 포함, 기준급)
        int basepay = (int) ((nYearPay - nHldyAlwnc * 2) / 12) - nCntnsPay - nPstnPay - nOvrtmPay - nHldyPay - nNightPay - nAnualPay -
                nAdjuPay - nBonus - nBenefits - nOtherPay - nMeals - nRsrchSbdy - nChldExpns - nVhclMncst - nJobExpns;

        // 월 209시간 기준으로 통상 시급 계산
        nHrWage = (int) Math.round(basepay / 209.0);
        // Overtime hours come from nOvrtmPay / nHrWage / 1.5, with int division first: 300,000
        // pay at a 10,000 wage gives 30, then 20 hours.
        if (nHrWage < 1 && nOvrtmPay < 1)
            nMonthOvrtm = 0;

        else if (basepay < nOvrtmPay)
            nMonthOvrtm = 0;

        else
            nMonthOvrtm = (int) (nOvrtmPay / nHrWage / 1.5);

        // On later visits nBasePay keeps its loaded value here. Both button paths refresh it from
        // tv_basepay, which the lines below always set from the same formula.
        if (blfirsttime)
            nBasePay = basepay;

        // Adding the items back onto basepay cancels the subtractions, so monthly pay is just the
        // yearly share. For example, 36,000,000 yearly with a 1,200,000 holiday allowance gives
        // (36,000,000 - 2,400,000) / 12 = 2,800,000, however the items are split.
        nMonthPay = basepay + nCntnsPay + nPstnPay + nOvrtmPay + nHldyPay + nNightPay + nAnualPay +
                nAdjuPay + nBonus + nBenefits + nOtherPay + nMeals + nRsrchSbdy + nChldExpns + nVhclMncst + nJobExpns;

        // The formula is repeated here without the int cast, so the view can show a negative
        // figure such as "-150,000" when the items exceed the monthly share. The next button
        // rejects that figure after parsing it back.
        tv_basepay.setText(moneyFormat.format(((nYearPay - nHldyAlwnc * 2) / 12) - nCntnsPay - nPstnPay - nOvrtmPay - nHldyPay -
                nNightPay - nAnualPay - nAdjuPay - nBonus - nBenefits - nOtherPay - nMeals - nRsrchSbdy - nChldExpns -
                nVhclMncst - nJobExpns));

        // The same label format as in setStep4, so the text looks the same after a recalculation.
        tv_monthovertm.setText("월 연장근로시간 " + nMonthOvrtm + " 시간");
        Log.d(TAG, "월 연장근로시간" + nMonthOvrtm);
        tv_monthpay.setText(moneyFormat.format(nMonthPay) + " 원");
        Log.d(TAG, "월급: " + nMonthPay);
    }

    /**
     * Dispatches on the clicked view's id. Each branch that reads amounts first moves focus to
     * tv_subfocus.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more:
                tv_subfocus.setFocusableInTouchMode(true);
                // Taking focus away from the active EditText runs its focus listener before the
                // rest of this branch. That commits the typed value and runs calYear before any
                // member is read.
                tv_subfocus.requestFocus();

                // 임시저장 다이어로그 표출
                Intent ii = new Intent(this, LCTempSaveActivity.class);
                // Base pay is reread from the displayed text, so the dialog receives the same
                // figure the user sees. Unlike the next button, this parse has no try block.
                nBasePay = Integer.parseInt(tv_basepay.getText().toString().replaceAll(",", ""));
                ii.putExtra("nType", 4);
                ii.putExtra("nLctSid", nLctSid);
                ii.putExtra("nBasePay", nBasePay); // 기본급(연장,휴일 등을 포함하지 않은 급여)
                ii.putExtra("nCntnsPay", nCntnsPay); // 근속
                ii.putExtra("nPstnPay", nPstnPay); // 직위
                ii.putExtra("nOvrtmPay", nOvrtmPay);
                ii.putExtra("nNightPay", nNightPay);
                ii.putExtra("nHldyPay", nHldyPay);
                ii.putExtra("nAnualPay", nAnualPay);
                ii.putExtra("nBonus", nBonus);
                ii.putExtra("nBenefits", nBenefits);
                ii.putExtra("nAdjuPay", nAdjuPay);
                ii.putExtra("nOtherPay", nOtherPay); // 기타
                ii.putExtra("nMeals", nMeals); // 식대
                ii.putExtra("nRsrchSbdy", nRsrchSbdy); // 조사연구비
                ii.putExtra("nChldExpns", nChldExpns); // 육아학비보조금
                ii.putExtra("nVhclMncst", nVhclMncst); // 차량유지비
                ii.putExtra("nJobExpns", nJobExpns);

                ii.putExtra("nHldyAlwnc", nHldyAlwnc); // 휴일근로수당
                ii.putExtra("nHrWage", nHrWage); // 시급
                ii.putExtra("nMonthPay", nMonthPay);
                ii.putExtra("nYearPay", nYearPay); // 기준 연봉
                ii.putExtra("nMonthOvrtm", nMonthOvrtm); // 월연장근로시간
                // The dialog is started for a result, so its RESULT_OK reloads this screen from
                // SharedPrefData through onActivityResult.
                startActivityForResult(ii, ACT_LCSTEP4_RESULT);
                // Slides the new screen up while this one stays in place.
                overridePendingTransition(R.anim.sliding_up, R.anim.stay);
                break;

            case R.id.btn_next:
                tv_subfocus.setFocusableInTouchMode(true);
                tv_subfocus.requestFocus();
                try {
                    // If the displayed text cannot be parsed, base pay is set to 0 and the checks
                    // below still run.
                    nBasePay = Integer.parseInt(tv_basepay.getText().toString().replaceAll(",", ""));
                } catch (Exception e) {
                    nBasePay = 0;
                    Log.d(TAG, e.getMessage());
                }
                // The checks run in order, and the first failure shows its toast and stops. Yearly
                // pay is required, then the overtime-hours limit, then a non-negative base pay,
                // then overtime pay no greater than base pay. Only input that passes all of them is
                // sent to the server. The duration 1 equals Toast.LENGTH_LONG.
                if (nYearPay == 0)
                    Toast.makeText(LcStep4YearActivity.this, "연봉은 필수입력입니다.", 1).show();
                else if (nMonthOvrtm > 52.2) {
                    // nMonthOvrtm is an int compared with 52.2, so 52 hours passes and 53 or more
                    // fails.
                    Toast.makeText(LcStep4YearActivity.this, "주 52시간 근로제 위반입니다.", 1).show();
                } else if (nBasePay < 0)
                    Toast.makeText(LcStep4YearActivity.this, "항목의 총합은 월급을 초과할 수 없습니다.", 1).show();

                else if (nBasePay < nOvrtmPay) {
                    // Uses the base pay parsed above, so a base of 2,000,000 with 2,100,000 of
                    // overtime pay stops here.
                    Toast.makeText(LcStep4YearActivity.this, "연장수당은 기본급 이하로 설정해주세요.", 1).show();

                } else
                    lcStep4();
                break;

            // Returns RESULT_OK to the caller, the same as the system back key in onBackPressed.
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.ll_reason:
                tv_subfocus.setFocusableInTouchMode(true);
                // As in the other branches, this commits any field still being edited before the
                // zero check reads the members.
                tv_subfocus.requestFocus();

                // 아래쪽 항목이 모두 0이면 토스트메시지 표출
                if (nBasePay == 0 && nCntnsPay == 0 && nNightPay == 0 && nPstnPay == 0 && nHldyPay == 0 &&
                        nAnualPay == 0 && nBonus == 0 && nBenefits == 0 && nAdjuPay == 0 &&
                        nOtherPay == 0 && nRsrchSbdy == 0 && nChldExpns == 0 && nVhclMncst == 0 && nJobExpns == 0) {
                    // The zero test leaves out yearly pay, overtime pay, meals and holiday
                    // allowance. nBasePay is used as currently held, because this branch does not
                    // reparse tv_basepay.
                    Toast.makeText(LcStep4YearActivity.this, "산출근거를 입력할 항목이 없습니다.", Toast.LENGTH_SHORT).show();
                } else {

                    // Opens the breakdown screen with the same items the zero test checks.
                    Intent intent2 = new Intent(this, LcStep4_1Activity.class);

                    intent2.putExtra("nLctSid", nLctSid);
                    // These amounts are passed as the displayed strings, commas included, not as
                    // ints. Only nLctSid and nDayWorkTime go as numbers.
                    intent2.putExtra("nBasePay", tv_basepay.getText().toString());
                    intent2.putExtra("nCntnsPay", et_longpay.getText().toString());
                    intent2.putExtra("nPstnPay", et_pstnpay.getText().toString());
                    intent2.putExtra("nNightPay", et_nightpay.getText().toString());
                    intent2.putExtra("nHldyPay", et_hldypay.getText().toString());
                    intent2.putExtra("nAnualPay", et_anualpay.getText().toString());
                    intent2.putExtra("nBonus", et_bonus.getText().toString());
                    intent2.putExtra("nBenefits", et_benefits.getText().toString());
                    intent2.putExtra("nAdjuPay", et_adjupay.getText().toString());
                    intent2.putExtra("nOtherPay", et_otherpay.getText().toString());
                    intent2.putExtra("nRsrchSbdy", et_rsrchsbdy.getText().toString());
                    intent2.putExtra("nChldExpns", et_chldexpns.getText().toString());
                    intent2.putExtra("nVhclMncst", et_vhclmncst.getText().toString());
                    intent2.putExtra("nJobExpns", et_jobexpns.getText().toString());
                    intent2.putExtra("nDayWorkTime", nDayWorkTime);
                    // Started without a request code, so returning from it does not trigger the
                    // reload in onActivityResult.
                    startActivity(intent2);
                    overridePendingTransition(R.anim.sliding_up, R.anim.stay);
                }
                break;
        }
    }

    // 입력한 급여정보를 서버에 저장하고 다음 단계로 이동
    private void lcStep4() {
        // A new JSON client is built on every submission.
        Interface.LcService lcService = (Interface.LcService) new NetworkClient<>()
                .getJsonClient(Interface.LcService.class, "https://api.example/android/");
        // The arguments are positional, so their order here must match the order of lcStep4's
        // declared parameters. All 22 values come from the members committed by the focus listener
        // and parsed by the next button.
        lcService.lcStep4(nLctSid, nBasePay, nCntnsPay, nPstnPay, nOvrtmPay, nHldyPay, nNightPay, nAdjuPay, nAnualPay, nBonus,
                nBenefits, nOtherPay, nMeals, nRsrchSbdy, nChldExpns, nVhclMncst, nJobExpns, nHldyAlwnc, nHrWage, nMonthPay,
                nYearPay, nMonthOvrtm)
                .enqueue(new Callback<ResultData>() {
                    // Retrofit on Android calls back on the main thread, which is why the toasts
                    // and activity start below can run directly.
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        // response.body() is null for a non-success HTTP status or an empty body,
                        // and that case is reported as a server failure.
                        final ResultData rdata = response.body();
                        Log.d(TAG, "lcStep4 URL: " + response.toString());
                        if (rdata == null) {
                            Toast.makeText(LcStep4YearActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Only result 1 counts as success; any other value shows the failure toast
                        // and stays on this screen.
                        switch (rdata.getResult()) {
                            case 1:
                                // A fresh copy is read from SharedPrefData and updated with every
                                // sent amount except the contract id, so other contract data
                                // already stored there is kept.
                                LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();

                                laborCntrc.setYearpay(nYearPay);
                                laborCntrc.setBasepay(nBasePay);
                                laborCntrc.setCntnspay(nCntnsPay);
                                laborCntrc.setPstnpay(nPstnPay);
                                laborCntrc.setOvrtmpay(nOvrtmPay);
                                laborCntrc.setHldypay(nHldyPay);
                                laborCntrc.setNightpay(nNightPay);
                                laborCntrc.setAnualpay(nAnualPay);
                                laborCntrc.setAdjustpay(nAdjuPay);
                                laborCntrc.setBonus(nBonus);
                                laborCntrc.setHldyalwnc(nHldyAlwnc);
                                laborCntrc.setBenefits(nBenefits);
                                laborCntrc.setOtherpay(nOtherPay);
                                laborCntrc.setMeals(nMeals);
                                laborCntrc.setRsrchsbdy(nRsrchSbdy);
                                laborCntrc.setChldexpns(nChldExpns);
                                laborCntrc.setVhclmncst(nVhclMncst);
                                laborCntrc.setJobexpns(nJobExpns);
                                laborCntrc.setHourpay(nHrWage);
                                laborCntrc.setMonthpay(nMonthPay);
                                laborCntrc.setMonthovrtm(nMonthOvrtm);

                                // Persisting here lets later steps, and this screen's reload after
                                // a return, see the amounts the server accepted.
                                SharedPrefData.setLaborCntrc(laborCntrc);

                                Intent intent0 = new Intent(LcStep4YearActivity.this, LcStep5Activity.class);
                                intent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // CLEAR_TOP with SINGLE_TOP reuses a LcStep5Activity already in
                                // the task instead of stacking a second one. Starting it for a
                                // result with the shared code means its RESULT_OK reloads this
                                // screen.
                                startActivityForResult(intent0, ACT_LCSTEP4_RESULT);
                                break;
                            default:
                                Toast.makeText(LcStep4YearActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {
                        // Called for transport problems such as no connection or a timeout, not
                        // for server error statuses.
                        Toast.makeText(LcStep4YearActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both children started with this request code end here. Any result other than RESULT_OK
        // leaves the current members and views unchanged.
        if (requestCode == ACT_LCSTEP4_RESULT && resultCode == RESULT_OK) {
            Log.d(TAG, "=====================RETURN SUCESS=====================");
            // Rebuilds the screen from the stored contract, which may have been updated by the
            // temp-save dialog or by the next step.
            setStep4(SharedPrefData.getLaborCntrc());
        }
    }

    @Override
    public void onBackPressed() {
        // Sends RESULT_OK as ll_back does. super is not called, so this handler alone finishes the
        // activity.
        setResult(RESULT_OK);
        finish();
    }
}
