/*
 * Shows and edits the pay breakdown of a labor contract held in SharedPrefData, either as itemized
 * monthly amounts or as a single hourly wage. setStep4Mon copies the stored LaborCntrc into int
 * fields and text boxes, picks the layout by salary type, and wires one shared TextWatcher that
 * inserts thousands separators and one focus-loss listener that parses each box back into its
 * field and calls calMonth to recompute the totals. The Next button moves focus away so the last
 * edit is committed, validates, and calls lcStep4. lcStep4 posts every field to the server and, on
 * success, writes them back to SharedPrefData and opens LcStep5Activity. When a child screen
 * returns RESULT_OK, the page reloads from SharedPrefData.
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

public class LcStep4MonActivity extends BaseActivity {

    /**
     * Log tag, used for every debug line in this activity.
     */
    String TAG = LcStep4MonActivity.class.getSimpleName();

    // Layouts
    LinearLayout ll_yearpay, ll_calyear, ll_tvbase, ll_base, ll_time, ll_ntime;

    // TextViews
    TextView tv_monthovertm, tv_title, tv_text1, tv_monthpay, tv_calyear, tv_basepay, tv_subfocus;

    // EditTexts
    EditText et_basepay, et_longpay, et_pstnpay, et_overtmpay, et_nightpay;
    EditText et_hldypay, et_anualpay, et_bonus, et_hldyalwnc;
    EditText et_benefits, et_adjupay, et_otherpay, et_meals, et_rsrchsbdy;
    EditText et_chldexpns, et_vhclmncst, et_jobexpns, et_timepay;

    // ImageViews
    ImageView iv_yearpay, iv_step5, iv_step6;

    /**
     * True only when every amount read in setStep4Mon is zero, which marks a contract whose pay
     * step has not been filled in yet.
     */
    boolean blfirsttime;
    /**
     * Contract snapshot read once in onCreate. mOnClick reads its salary type, while the result
     * reload in onActivityResult reads SharedPrefData again instead of this field.
     */
    LaborCntrc mLaborCntrc;

    /**
     * Formats stored ints for display with comma grouping; Locale.US fixes the separator as a
     * comma, which the parsers strip with replaceAll(",", "").
     */
    NumberFormat moneyFormat = NumberFormat.getInstance(Locale.US);
    /**
     * Used only by the TextWatcher. The "#,###" pattern groups by thousands and shows no decimals,
     * so typing "12.6" is shown as "13".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Last string the TextWatcher wrote into a box, shared by all boxes. When setText re-enters
     * onTextChanged with this exact text, the watcher stops instead of formatting again.
     */
    private String result = "";

    /**
     * Sent as the key in the lcStep4 request and passed to both child screens opened from
     * mOnClick.
     */
    int nLctSid;                 // 계약서 번호
    /**
     * Held as a long because calMonth computes it with 12L, so twelve months of a large int
     * monthly total are multiplied in long arithmetic.
     */
    long nYearPay;                  // 연봉
    /**
     * In monthly mode derived from base pay in calMonth; in hourly mode read from et_timepay when
     * Next or More is pressed.
     */
    int nHrWage;                 // 시급
    /**
     * Derived by calMonth from overtime pay and hourly wage; Next rejects a monthly contract whose
     * value is above 52.2.
     */
    int nMonthOvrtm;             // 월 연장근로시간
    int nBasePay;                // 기본급
    int nCntnsPay;               // 계속근로가산금
    int nPstnPay;                // 직책수당
    int nOvrtmPay;               // 연장근로수당
    int nHldyPay;                // 휴일근로수당

    int nNightPay;               // 야간근로수당
    int nAnualPay;               // 연차수당
    int nAdjuPay;                // 중도입퇴사정산수당
    int nBonus;                  // 상여금
    int nHldyAlwnc;              // 명절수당

    int nBenefits;               // 복리후생비
    int nOtherPay;               // 기타수당
    int nMeals;                  // 식대
    int nRsrchSbdy;              // 연구활동비
    int nChldExpns;              // 육아보육비

    int nVhclMncst;              // 차량유지비
    int nJobExpns;               // 직무수행경비
    /**
     * Sum of the itemized monthly amounts computed in calMonth; the holiday allowance nHldyAlwnc
     * is not part of it.
     */
    int nMonthPay;               // 월 소득금액

    /**
     * The same request code is used for the temp-save dialog and for LcStep5Activity, so
     * onActivityResult reloads after either one returns RESULT_OK.
     */
    int nStep = 4, ACT_LCSTEP4MON_RESULT = 1;


    /**
     * Touching anywhere outside the focused view hides the soft keyboard and clears focus.
     * Clearing focus fires the focus-loss listener, so the edited amount is parsed and the totals
     * are recomputed as soon as the user taps elsewhere.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        if (view != null) {
            Rect viewRect = new Rect();
            view.getGlobalVisibleRect(viewRect);
            if (!viewRect.contains((int) ev.getX(), (int) ev.getY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            }
        }
        // The event is still passed on, so the tapped view receives the touch as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcpayinfo);

        // Must run before setStep4Mon, which reads every amount from this object.
        mLaborCntrc = SharedPrefData.getLaborCntrc();

        ll_yearpay = (LinearLayout) findViewById(R.id.ll_yearpay);
        ll_calyear = (LinearLayout) findViewById(R.id.ll_calyear);
        ll_tvbase = (LinearLayout) findViewById(R.id.ll_tvbase);
        ll_base = (LinearLayout) findViewById(R.id.ll_base);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_ntime = (LinearLayout) findViewById(R.id.ll_ntime);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        tv_monthovertm = (TextView) findViewById(R.id.tv_monthovertm);
        tv_monthpay = (TextView) findViewById(R.id.tv_monthpay);
        tv_calyear = (TextView) findViewById(R.id.tv_calyear);
        tv_basepay = (TextView) findViewById(R.id.tv_basepay);

        et_basepay = (EditText) findViewById(R.id.et_basepay);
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
        et_timepay = (EditText) findViewById(R.id.et_timepay);

        iv_yearpay = (ImageView) findViewById(R.id.iv_yearpay);
        tv_subfocus = (TextView) findViewById(R.id.tv_subfocus);

        iv_step5 = (ImageView) findViewById(R.id.iv_step5);
        iv_step6 = (ImageView) findViewById(R.id.iv_step6);
        // Makes the step 5 indicator visible; the step 6 indicator keeps its layout default.
        iv_step5.setVisibility(View.VISIBLE);

        // Fills fields, views and listeners; the same method runs again from onActivityResult with
        // a fresh snapshot.
        setStep4Mon(mLaborCntrc);
    }


    /**
     * Loads every amount from the contract into the int fields, shows them formatted, sets the
     * title and visible rows from salary type and form, and then attaches the watcher and focus
     * listener. The text boxes are filled before the watcher is attached, so the initial values
     * are not reformatted or reparsed.
     */
    private void setStep4Mon(LaborCntrc mLabor) {

        // 연봉금액 변수
        nLctSid = mLabor.getSid();
        nMonthOvrtm = mLabor.getMonthovrtm();
        nMonthPay = mLabor.getMonthpay();
        nYearPay = mLabor.getYearpay();
        nHrWage = mLabor.getHourpay();

        nBasePay = mLabor.getBasepay();
        nCntnsPay = mLabor.getCntnspay();
        nPstnPay = mLabor.getPstnpay();
        nOvrtmPay = mLabor.getOvrtmpay();
        nHldyPay = mLabor.getHldypay();
        nNightPay = mLabor.getNightpay();
        nAnualPay = mLabor.getAnualpay();
        nAdjuPay = mLabor.getAdjustpay();
        nBonus = mLabor.getBonus();
        nHldyAlwnc = mLabor.getHldyalwnc();

        nBenefits = mLabor.getBenefits();
        nOtherPay = mLabor.getOtherpay();
        nMeals = mLabor.getMeals();
        nRsrchSbdy = mLabor.getRsrchsbdy();
        nChldExpns = mLabor.getChldexpns();

        nVhclMncst = mLabor.getVhclmncst();
        nJobExpns = mLabor.getJobexpns();
        // Every loaded amount must be zero for the first-time flag; a single nonzero value clears
        // it.
        if (nYearPay == 0 && nBasePay == 0 && nChldExpns == 0 && nPstnPay == 0 && nOvrtmPay == 0 && nHldyPay == 0 && nNightPay == 0 && nAdjuPay == 0 && nAnualPay == 0 && nBonus == 0 && nHldyAlwnc == 0 && nBenefits == 0 && nOtherPay == 0 && nMeals == 0 && nRsrchSbdy == 0 && nChldExpns == 0 && nVhclMncst == 0 && nJobExpns == 0 && nHrWage == 0 && nMonthPay == 0 && nMonthOvrtm == 0) {
            blfirsttime = true;
        } else {
            blfirsttime = false;
        }

        // The totals shown here are the stored ones; they change only when calMonth runs after a
        // box loses focus.
        tv_monthovertm.setText("월 연장근로시간 " + nMonthOvrtm + " 시간");
        tv_monthpay.setText(moneyFormat.format(nMonthPay) + " 원");
        tv_calyear.setText(moneyFormat.format(nYearPay) + " 원");

        // The base pay label is hidden and base pay is always edited through et_basepay.
        tv_basepay.setVisibility(View.GONE);
        et_basepay.setText(moneyFormat.format(nBasePay));
        et_longpay.setText(moneyFormat.format(nCntnsPay));
        et_pstnpay.setText(moneyFormat.format(nPstnPay));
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
        et_timepay.setText(moneyFormat.format(nHrWage));

        // 급여 형태 판별
        switch (mLabor.getSlytype()) {
            // 월급정보 입력
            case 0:
                // 정규직, 계약직, 수습 판별
                switch (mLabor.getForm()) {
                    // 정규직
                    case 0:
                        tv_title.setText("정규직 월급정보");
                        break;

                    // 계약직
                    case 1:
                        tv_title.setText("계약직 월급정보");
                        break;
                    // 수습
                    default:
                        tv_title.setText("수습 월급정보");
                        break;
                }

                // Salary type 0 shows the itemized rows and the computed yearly total, and hides
                // the hourly wage row and the annual salary entry.
                iv_yearpay.setVisibility(View.GONE);
                ll_yearpay.setVisibility(View.GONE);
                ll_base.setVisibility(View.VISIBLE);
                ll_tvbase.setVisibility(View.GONE);
                ll_calyear.setVisibility(View.VISIBLE);
                ll_ntime.setVisibility(View.VISIBLE);
                ll_time.setVisibility(View.GONE);

                break;
            // 시급제
            case 2:
                // 정규직, 계약직, 수습 판별
                switch (mLabor.getForm()) {
                    // 정규직
                    case 0:
                        tv_title.setText("정규직 시급정보");
                        break;

                    // 계약직
                    case 1:
                        tv_title.setText("계약직 시급정보");
                        break;
                    // 수습
                    default:
                        tv_title.setText("수습 시급정보");
                        break;
                }

                // Salary type 2 shows the hourly wage row in place of the row ll_ntime. Only
                // ll_yearpay is hidden here, while iv_yearpay keeps its layout default.
                ll_yearpay.setVisibility(View.GONE);
                ll_base.setVisibility(View.VISIBLE);
                ll_tvbase.setVisibility(View.GONE);
                ll_calyear.setVisibility(View.VISIBLE);
                ll_ntime.setVisibility(View.GONE);
                ll_time.setVisibility(View.VISIBLE);

                break;
            // Any other salary type only fills the values and leaves titles and visibility as
            // inflated.
            default:
                break;
        }

        // One watcher serves all eighteen boxes; the Editable passed in is compared by identity
        // with each box's getEditableText to find which box changed.
        TextWatcher myWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Skips empty text, so clearing a box leaves it empty, and skips text equal to the
                // last formatted result. Without the second check, the setText below would
                // re-enter this method without end.
                if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals(result)) {
                    try {
                        // Commas are stripped before parsing, so "1,2345" becomes 12345.0 and is
                        // reformatted as "12,345".
                        result = decimalFormat.format(Double.parseDouble(s.toString().replaceAll(",", "")));
                    } catch (Exception e) {
                        // Any text that Double.parseDouble rejects is replaced by "0" in that box,
                        // and a toast tells the user to enter a number.
                        result = "0";
                        Toast.makeText(LcStep4MonActivity.this, R.string.common_input_number, Toast.LENGTH_SHORT).show();
                        Log.d(TAG, e.toString());
                    }
                    // setText replaces the typed text with the grouped form, and setSelection puts
                    // the cursor at the end, because the new string can be longer than the old
                    // one.
                    if (s == et_basepay.getEditableText()) {
                        et_basepay.setText(result);
                        et_basepay.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_longpay.getEditableText()) {
                        et_longpay.setText(result);
                        et_longpay.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_nightpay.getEditableText()) {
                        et_nightpay.setText(result);
                        et_nightpay.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_pstnpay.getEditableText()) {
                        et_pstnpay.setText(result);
                        et_pstnpay.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_overtmpay.getEditableText()) {
                        et_overtmpay.setText(result);
                        et_overtmpay.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_hldypay.getEditableText()) {
                        et_hldypay.setText(result);
                        et_hldypay.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_anualpay.getEditableText()) {
                        et_anualpay.setText(result);
                        et_anualpay.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_bonus.getEditableText()) {
                        et_bonus.setText(result);
                        et_bonus.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_hldyalwnc.getEditableText()) {
                        et_hldyalwnc.setText(result);
                        et_hldyalwnc.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_benefits.getEditableText()) {
                        et_benefits.setText(result);
                        et_benefits.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_adjupay.getEditableText()) {
                        et_adjupay.setText(result);
                        et_adjupay.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_otherpay.getEditableText()) {
                        et_otherpay.setText(result);
                        et_otherpay.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_meals.getEditableText()) {
                        et_meals.setText(result);
                        et_meals.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_rsrchsbdy.getEditableText()) {
                        et_rsrchsbdy.setText(result);
                        et_rsrchsbdy.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_chldexpns.getEditableText()) {
                        et_chldexpns.setText(result);
                        et_chldexpns.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_vhclmncst.getEditableText()) {
                        et_vhclmncst.setText(result);
                        et_vhclmncst.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_jobexpns.getEditableText()) {
                        et_jobexpns.setText(result);
                        et_jobexpns.setSelection(result.length());        //커서를 항상 끝에
                    }
                    if (s == et_timepay.getEditableText()) {
                        et_timepay.setText(result);
                        et_timepay.setSelection(result.length());        //커서를 항상 끝에
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // et_timepay also gets the watcher, so the hourly wage is shown with commas.
        et_basepay.addTextChangedListener(myWatcher);
        et_longpay.addTextChangedListener(myWatcher);
        et_pstnpay.addTextChangedListener(myWatcher);
        et_overtmpay.addTextChangedListener(myWatcher);
        et_nightpay.addTextChangedListener(myWatcher);
        et_hldypay.addTextChangedListener(myWatcher);
        et_anualpay.addTextChangedListener(myWatcher);
        et_bonus.addTextChangedListener(myWatcher);
        et_hldyalwnc.addTextChangedListener(myWatcher);
        et_benefits.addTextChangedListener(myWatcher);
        et_adjupay.addTextChangedListener(myWatcher);
        et_otherpay.addTextChangedListener(myWatcher);
        et_meals.addTextChangedListener(myWatcher);
        et_rsrchsbdy.addTextChangedListener(myWatcher);
        et_chldexpns.addTextChangedListener(myWatcher);
        et_vhclmncst.addTextChangedListener(myWatcher);
        et_jobexpns.addTextChangedListener(myWatcher);
        et_timepay.addTextChangedListener(myWatcher);

        // On focus loss, parses the box into its field, treats an empty box as 0 and recomputes
        // with calMonth. The text has already been grouped by the watcher, so only commas need
        // removing before Integer.parseInt.
        View.OnFocusChangeListener OnFocus = new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean gainFocus) {
                //기본급
                if (v == et_basepay && !gainFocus) {

                    // Only the box that lost focus is handled; each branch checks both the view
                    // identity and that focus was lost.
                    if (!et_basepay.getText().toString().equals(""))
                        nBasePay = Integer.parseInt(et_basepay.getText().toString().replaceAll(",", ""));
                    else nBasePay = 0;
                    calMonth();
                }
                //근속가산금
                if (v == et_longpay && !gainFocus) {

                    if (!et_longpay.getText().toString().equals(""))
                        nCntnsPay = Integer.parseInt(et_longpay.getText().toString().replaceAll(",", ""));
                    else nCntnsPay = 0;
                    calMonth();
                }
                //직책수당
                if (v == et_pstnpay && !gainFocus) {

                    if (!et_pstnpay.getText().toString().equals(""))
                        nPstnPay = Integer.parseInt(et_pstnpay.getText().toString().replaceAll(",", ""));
                    else nPstnPay = 0;
                    calMonth();
                }
                //시간외근로수당
                if (v == et_overtmpay && !gainFocus) {

                    if (!et_overtmpay.getText().toString().equals(""))
                        nOvrtmPay = Integer.parseInt(et_overtmpay.getText().toString().replaceAll(",", ""));
                    else nOvrtmPay = 0;
                    calMonth();
                }
                //야간근로수당
                if (v == et_nightpay && !gainFocus) {

                    if (!et_nightpay.getText().toString().equals(""))
                        nNightPay = Integer.parseInt(et_nightpay.getText().toString().replaceAll(",", ""));
                    else nNightPay = 0;
                    calMonth();
                }
                //휴일근로수당
                if (v == et_hldypay && !gainFocus) {

                    if (!et_hldypay.getText().toString().equals(""))
                        nHldyPay = Integer.parseInt(et_hldypay.getText().toString().replaceAll(",", ""));
                    else nHldyPay = 0;
                    calMonth();
                }
                // 연차수당
                if (v == et_anualpay && !gainFocus) {

                    if (!et_anualpay.getText().toString().equals(""))
                        nAnualPay = Integer.parseInt(et_anualpay.getText().toString().replaceAll(",", ""));
                    else nAnualPay = 0;
                    calMonth();
                }
                //상여금
                if (v == et_bonus && !gainFocus) {

                    if (!et_bonus.getText().toString().equals(""))
                        nBonus = Integer.parseInt(et_bonus.getText().toString().replaceAll(",", ""));
                    else nBonus = 0;
                    calMonth();
                }
                //명절귀향비
                if (v == et_hldyalwnc && !gainFocus) {

                    if (!et_hldyalwnc.getText().toString().equals(""))
                        nHldyAlwnc = Integer.parseInt(et_hldyalwnc.getText().toString().replaceAll(",", ""));
                    else nHldyAlwnc = 0;
                    calMonth();
                }
                //복리후생비
                if (v == et_benefits && !gainFocus) {

                    if (!et_benefits.getText().toString().equals(""))
                        nBenefits = Integer.parseInt(et_benefits.getText().toString().replaceAll(",", ""));
                    else nBenefits = 0;
                    calMonth();
                }
                // 중도입퇴사정산수당
                if (v == et_adjupay && !gainFocus) {

                    if (!et_adjupay.getText().toString().equals(""))
                        nAdjuPay = Integer.parseInt(et_adjupay.getText().toString().replaceAll(",", ""));
                    else nAdjuPay = 0;
                    calMonth();
                }
                //기타수당
                if (v == et_otherpay && !gainFocus) {

                    if (!et_otherpay.getText().toString().equals(""))
                        nOtherPay = Integer.parseInt(et_otherpay.getText().toString().replaceAll(",", ""));
                    else nOtherPay = 0;
                    calMonth();
                }
                //식대
                if (v == et_meals && !gainFocus) {

                    if (!et_meals.getText().toString().equals(""))
                        nMeals = Integer.parseInt(et_meals.getText().toString().replaceAll(",", ""));
                    else nMeals = 0;
                    calMonth();
                }
                //연구활동비
                if (v == et_rsrchsbdy && !gainFocus) {

                    if (!et_rsrchsbdy.getText().toString().equals(""))
                        nRsrchSbdy = Integer.parseInt(et_rsrchsbdy.getText().toString().replaceAll(",", ""));
                    else nRsrchSbdy = 0;
                    calMonth();
                }
                //육아보육비
                if (v == et_chldexpns && !gainFocus) {

                    if (!et_chldexpns.getText().toString().equals(""))
                        nChldExpns = Integer.parseInt(et_chldexpns.getText().toString().replaceAll(",", ""));
                    else nChldExpns = 0;
                    calMonth();
                }
                //차량유지비
                if (v == et_vhclmncst && !gainFocus) {

                    if (!et_vhclmncst.getText().toString().equals(""))
                        nVhclMncst = Integer.parseInt(et_vhclmncst.getText().toString().replaceAll(",", ""));
                    else nVhclMncst = 0;
                    calMonth();
                }
                //직무수행경비
                if (v == et_jobexpns && !gainFocus) {

                    if (!et_jobexpns.getText().toString().equals(""))
                        nJobExpns = Integer.parseInt(et_jobexpns.getText().toString().replaceAll(",", ""));
                    else nJobExpns = 0;
                    calMonth();
                }
            }
        };
        // et_timepay is not registered here, so the hourly wage is parsed only when Next or More
        // is pressed.
        et_basepay.setOnFocusChangeListener(OnFocus);
        et_longpay.setOnFocusChangeListener(OnFocus);
        et_pstnpay.setOnFocusChangeListener(OnFocus);
        et_overtmpay.setOnFocusChangeListener(OnFocus);
        et_nightpay.setOnFocusChangeListener(OnFocus);
        et_hldypay.setOnFocusChangeListener(OnFocus);
        et_anualpay.setOnFocusChangeListener(OnFocus);
        et_bonus.setOnFocusChangeListener(OnFocus);
        et_hldyalwnc.setOnFocusChangeListener(OnFocus);
        et_benefits.setOnFocusChangeListener(OnFocus);
        et_adjupay.setOnFocusChangeListener(OnFocus);
        et_otherpay.setOnFocusChangeListener(OnFocus);
        et_meals.setOnFocusChangeListener(OnFocus);
        et_rsrchsbdy.setOnFocusChangeListener(OnFocus);
        et_chldexpns.setOnFocusChangeListener(OnFocus);
        et_vhclmncst.setOnFocusChangeListener(OnFocus);
        et_jobexpns.setOnFocusChangeListener(OnFocus);

    }

    // 월급여, 연간급여 자동계산
    private void calMonth() {
        // Totals are computed only when base pay is positive; otherwise all three labels show zero
        // and the fields keep their previous values. Example with base 2,090,000, overtime
        // 300,000, other items 0 and holiday allowance 500,000: hourly wage 10,000, overtime 20
        // hours, monthly 2,390,000, yearly 29,680,000.
        Log.d(TAG, "nBasePay: " + nBasePay);
        if (nBasePay > 0) {
            // Rounded to the nearest won, for example 2,000,000 / 209.0 = 9569.38, which becomes
            // 9569.
            nHrWage = (int) Math.round(nBasePay / 209.0);
            // Guards the division below against a zero hourly wage and gives 0 hours when no
            // overtime pay is entered.
            if (nHrWage == 0 || nOvrtmPay == 0) {
                nMonthOvrtm = 0;
            } else {
                // nOvrtmPay / nHrWage is integer division and truncates before the 1.5 divide. For
                // example, 155,000 / 10,000 = 15, then 15 / 1.5 = 10 hours.
                nMonthOvrtm = (int) (nOvrtmPay / nHrWage / 1.5);
            }

            // Adds sixteen items, which excludes nHldyAlwnc and also excludes nHrWage and
            // nMonthOvrtm, since those are derived values.
            nMonthPay = nBasePay + nCntnsPay + nPstnPay + nOvrtmPay + nHldyPay + nNightPay + nAnualPay + nAdjuPay + nBonus + nBenefits + nOtherPay + nMeals + nRsrchSbdy + nChldExpns + nVhclMncst + nJobExpns;
            // The holiday allowance is counted twice a year on top of twelve months. For example,
            // monthly 2,500,000 and allowance 500,000 give 30,000,000 + 1,000,000 = 31,000,000.
            nYearPay = 12L * nMonthPay + (nHldyAlwnc * 2);

            tv_monthovertm.setText("월 연장근로시간 " + nMonthOvrtm + " 시간");
            tv_monthpay.setText(moneyFormat.format(nMonthPay) + " 원");
            tv_calyear.setText(moneyFormat.format(nYearPay) + " 원");
        } else {
            tv_monthovertm.setText("월 연장근로시간 " + 0 + " 시간");
            tv_monthpay.setText(" 0 원");
            tv_calyear.setText(" 0 원");
        }
        Log.d(TAG, "nMonthPay: " + nMonthPay);
        Log.d(TAG, "계산된 연봉: " + (nMonthPay * 12));
        Log.d(TAG, "nYearPay: " + nYearPay);

    }

    /**
     * Click handler for the back row, Next, the calculation-basis row and More, presumably bound
     * from the layout.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.btn_next:
                // Giving focus to tv_subfocus takes it away from the box being edited, which fires
                // the focus-loss listener and runs calMonth before the values below are read.
                tv_subfocus.setFocusableInTouchMode(true);
                tv_subfocus.requestFocus();
                // Only salary types 0 and 2 are handled; for any other type Next does nothing.
                switch (mLaborCntrc.getSlytype()) {
                    case 0:
                        try {
                            // Base pay is reparsed from the box; an empty or unparsable value
                            // becomes 0 and triggers the required-field toast.
                            nBasePay = Integer.parseInt(et_basepay.getText().toString().replaceAll(",", ""));
                        } catch (Exception e) {
                            nBasePay = 0;
                            Log.d(TAG, "BasePay Exception ========> " + e.getMessage());
                        }

                        if (nBasePay == 0) {
                            Toast.makeText(LcStep4MonActivity.this, "기본급은 필수입력입니다.", Toast.LENGTH_LONG).show();
                        } else {
                            // nMonthOvrtm is an int, so 52 passes and 53 or more is rejected with
                            // the toast, and nothing is sent.
                            if (nMonthOvrtm > 52.2) {
                                Toast.makeText(LcStep4MonActivity.this, "주 52시간 근로제 위반입니다.", Toast.LENGTH_LONG).show();
                            } else {
                                lcStep4();
                            }
                        }
                        break;
                    case 2:
                        // An hourly wage of "" or "0" is treated as missing. Other text is parsed
                        // after stripping commas.
                        if (!et_timepay.getText().toString().equals("") && !et_timepay.getText().toString().equals("0")) {
                            nHrWage = Integer.parseInt(et_timepay.getText().toString().replaceAll(",", ""));
                            // For hourly contracts every itemized amount, total and overtime hour
                            // is zeroed, so the server and SharedPrefData hold only the hourly
                            // wage.
                            nBasePay = 0;
                            nCntnsPay = 0;
                            nPstnPay = 0;
                            nOvrtmPay = 0;
                            nNightPay = 0;
                            nHldyPay = 0;
                            nAnualPay = 0;
                            nBonus = 0;
                            nBenefits = 0;
                            nAdjuPay = 0;
                            nOtherPay = 0;
                            nMeals = 0;
                            nRsrchSbdy = 0;
                            nChldExpns = 0;
                            nVhclMncst = 0;
                            nJobExpns = 0;
                            nHldyAlwnc = 0;
                            nMonthPay = 0;
                            nYearPay = 0;
                            nMonthOvrtm = 0;

                            lcStep4();
                        } else {
                            Toast.makeText(LcStep4MonActivity.this, "시급은 필수입력입니다.", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
                break;

            case R.id.ll_reason:
                tv_subfocus.setFocusableInTouchMode(true);
                tv_subfocus.requestFocus();
                // The basis screen opens only when at least one listed item is nonzero. Overtime
                // pay, meals and holiday allowance are not part of this check or of the extras
                // below.
                if (nBasePay == 0 && nCntnsPay == 0 && nNightPay == 0 && nPstnPay == 0 && nHldyPay == 0 && nAnualPay == 0 && nBonus == 0 && nBenefits == 0 && nAdjuPay == 0 && nOtherPay == 0  && nRsrchSbdy == 0 && nChldExpns == 0 && nVhclMncst == 0 && nJobExpns == 0) {
                    Toast.makeText(LcStep4MonActivity.this, "산출근거를 입력할 항목이 없습니다.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, LcStep4_1Activity.class);
                    intent.putExtra("nLctSid", nLctSid);
                    // The displayed strings, commas included, are passed rather than the int
                    // fields.
                    intent.putExtra("nBasePay", et_basepay.getText().toString());
                    intent.putExtra("nCntnsPay", et_longpay.getText().toString());
                    intent.putExtra("nPstnPay", et_pstnpay.getText().toString());
                    intent.putExtra("nNightPay", et_nightpay.getText().toString());
                    intent.putExtra("nHldyPay", et_hldypay.getText().toString());
                    intent.putExtra("nAnualPay", et_anualpay.getText().toString());
                    intent.putExtra("nBonus", et_bonus.getText().toString());
                    intent.putExtra("nBenefits", et_benefits.getText().toString());
                    intent.putExtra("nAdjuPay", et_adjupay.getText().toString());
                    intent.putExtra("nOtherPay", et_otherpay.getText().toString());
                    intent.putExtra("nRsrchSbdy", et_rsrchsbdy.getText().toString());
                    intent.putExtra("nChldExpns", et_chldexpns.getText().toString());
                    intent.putExtra("nVhclMncst", et_vhclmncst.getText().toString());
                    intent.putExtra("nJobExpns", et_jobexpns.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.sliding_up, R.anim.stay);
                }
                break;

            case R.id.btn_more:
                tv_subfocus.setFocusableInTouchMode(true);
                tv_subfocus.requestFocus();
                // Opens the temp-save dialog with type 4 and a copy of the current values. Its
                // result comes back through onActivityResult under ACT_LCSTEP4MON_RESULT.
                Intent intent = new Intent(this, LCTempSaveActivity.class);
                intent.putExtra("nType", 4);
                intent.putExtra("nLctSid", nLctSid);

                if (mLaborCntrc.getSlytype() == 0) {
                    intent.putExtra("nBasePay", nBasePay);
                    intent.putExtra("nCntnsPay", nCntnsPay);
                    intent.putExtra("nPstnPay", nPstnPay);
                    intent.putExtra("nOvrtmPay", nOvrtmPay);

                    intent.putExtra("nNightPay", nNightPay);
                    intent.putExtra("nHldyPay", nHldyPay);
                    intent.putExtra("nAnualPay", nAnualPay);
                    intent.putExtra("nBonus", nBonus);
                    intent.putExtra("nBenefits", nBenefits);

                    intent.putExtra("nAdjuPay", nAdjuPay);
                    intent.putExtra("nOtherPay", nOtherPay);
                    intent.putExtra("nMeals", nMeals);
                    intent.putExtra("nRsrchSbdy", nRsrchSbdy);

                    intent.putExtra("nChldExpns", nChldExpns);
                    intent.putExtra("nVhclMncst", nVhclMncst);
                    intent.putExtra("nJobExpns", nJobExpns);
                    intent.putExtra("nHldyAlwnc", nHldyAlwnc);
                    intent.putExtra("nHrWage", nHrWage);

                    intent.putExtra("nMonthPay", nMonthPay);
                    intent.putExtra("nYearPay", nYearPay);
                    intent.putExtra("nMonthOvrtm", nMonthOvrtm);
                } else if (mLaborCntrc.getSlytype() == 2) {

                    // Only the hourly wage is read from its box for salary type 2; every other
                    // extra is sent as 0, which matches what Next would send. If the salary type
                    // is neither 0 nor 2, only the type and contract number are sent.
                    if (!et_timepay.getText().toString().equals(""))
                        nHrWage = Integer.parseInt(et_timepay.getText().toString().replaceAll(",", ""));
                    else nHrWage = 0;
                    intent.putExtra("nBasePay", 0);
                    intent.putExtra("nCntnsPay", 0);
                    intent.putExtra("nPstnPay", 0);
                    intent.putExtra("nOvrtmPay", 0);

                    intent.putExtra("nNightPay", 0);
                    intent.putExtra("nHldyPay", 0);
                    intent.putExtra("nAnualPay", 0);
                    intent.putExtra("nBonus", 0);
                    intent.putExtra("nBenefits", 0);

                    intent.putExtra("nAdjuPay", 0);
                    intent.putExtra("nOtherPay", 0);
                    intent.putExtra("nMeals", 0);
                    intent.putExtra("nRsrchSbdy", 0);

                    intent.putExtra("nChldExpns", 0);
                    intent.putExtra("nVhclMncst", 0);
                    intent.putExtra("nJobExpns", 0);
                    intent.putExtra("nHldyAlwnc", 0);
                    intent.putExtra("nHrWage", nHrWage);

                    intent.putExtra("nMonthPay", 0);
                    intent.putExtra("nYearPay", 0);
                    intent.putExtra("nMonthOvrtm", 0);
                }
                startActivityForResult(intent, ACT_LCSTEP4MON_RESULT);
                overridePendingTransition(R.anim.sliding_up, R.anim.stay);
                break;
        }
    }

    // 핀포인트 계약서 - 근로조건 - 4. 월 세부급여정보
    private void lcStep4() {
        // Builds a JSON Retrofit client for the contract service and sends this step's fields in
        // the order the lcStep4 interface method takes them. The call is asynchronous, so the
        // callbacks run after this method has returned.
        NetworkClient<Object> networkClient = new NetworkClient<>();
        Interface.LcService service = (Interface.LcService) networkClient.getJsonClient(Interface.LcService.class, "http://contract-api.example/android/");
        service.lcStep4(nLctSid, nBasePay, nCntnsPay, nPstnPay, nOvrtmPay, nHldyPay, nNightPay, nAdjuPay, nAnualPay, nBonus, nBenefits, nOtherPay, nMeals, nRsrchSbdy, nChldExpns, nVhclMncst, nJobExpns, nHldyAlwnc, nHrWage, nMonthPay, nYearPay, nMonthOvrtm).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData result = response.body();
                Log.d(TAG, "lcStep4 URL: " + response.toString());
                // A null body or a result other than 1 is treated as a server failure; only result
                // 1 updates local state and moves on.
                if (result != null && result.getResult() == 1) {
                    // The stored contract is re-read instead of using mLaborCntrc, so the update
                    // applies to the latest saved copy, and it is saved back whole.
                    LaborCntrc labor = SharedPrefData.getLaborCntrc();
                    labor.setYearpay(nYearPay);
                    labor.setBasepay(nBasePay);
                    labor.setCntnspay(nCntnsPay);
                    labor.setPstnpay(nPstnPay);
                    labor.setOvrtmpay(nOvrtmPay);

                    labor.setHldypay(nHldyPay);
                    labor.setNightpay(nNightPay);
                    labor.setAnualpay(nAnualPay);
                    labor.setAdjustpay(nAdjuPay);
                    labor.setBonus(nBonus);

                    labor.setHldyalwnc(nHldyAlwnc);
                    labor.setBenefits(nBenefits);
                    labor.setOtherpay(nOtherPay);
                    labor.setMeals(nMeals);
                    labor.setRsrchsbdy(nRsrchSbdy);

                    labor.setChldexpns(nChldExpns);
                    labor.setVhclmncst(nVhclMncst);
                    labor.setJobexpns(nJobExpns);
                    labor.setHourpay(nHrWage);
                    labor.setMonthpay(nMonthPay);

                    labor.setMonthovrtm(nMonthOvrtm);
                    SharedPrefData.setLaborCntrc(labor);
                    Intent intent = new Intent(LcStep4MonActivity.this, LcStep5Activity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing LcStep5Activity in the task and
                    // removes the activities above it, instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, ACT_LCSTEP4MON_RESULT);

                } else {
                    Toast.makeText(LcStep4MonActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Shown when the request could not be completed, for example when there is no
                // network; no state is changed.
                Toast.makeText(LcStep4MonActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return under this screen's request code triggers a reload; other codes
        // and results leave the page as it is.
        if (requestCode == ACT_LCSTEP4MON_RESULT) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "=====================RETURN SUCESS=====================");
                LaborCntrc mLabCntrc = SharedPrefData.getLaborCntrc();
                // Re-runs the full setup with the saved contract, so values changed by the
                // temp-save dialog or later steps appear here.
                setStep4Mon(mLabCntrc);
            }
        }
    }

    /**
     * Back reports RESULT_OK, just like the back row in mOnClick, so the previous step sees a
     * successful return.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
