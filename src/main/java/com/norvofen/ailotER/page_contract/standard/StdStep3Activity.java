/*
 * Shows and edits the pay terms of the contract held in SharedPrefData: one main pay amount,
 * bonus, other pay and a percentage rate. onCreate loads the contract and calls setStdStep3, which
 * fills the fields by the contract's form index and attaches a watcher that regroups amounts with
 * commas as they are typed. The next button parses the fields into the int members and hands them
 * to lcStdStep3, which posts them with Retrofit; on success it writes them back to SharedPrefData
 * and opens StdStep4Activity. The more button sends the same values to LCTempSaveActivity instead.
 */
package com.norvofen.ailotER.page_contract.standard;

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

public class StdStep3Activity extends BaseActivity {
    /**
     * Kept as a Context for the anonymous watcher and Retrofit callback, where "this" would refer
     * to the inner object.
     */
    StdStep3Activity mActivity = this;
    String TAG = "StdStep3Activity";

    LaborCntrc mLaborCntrc;

    TextView tv_title, tv_payinfo, tv_paytype;
    EditText et_pay, et_bonus, et_otherpay, et_percent;

    ImageView iv_step1, iv_step2, iv_step3, iv_step4, iv_step5;

    /**
     * Both formatters use US symbols, so grouping is always a comma, which every parse step strips
     * with replaceAll(",", "").
     */
    NumberFormat moneyFormat = NumberFormat.getInstance(Locale.US);
    private DecimalFormat decimalFormat = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Last string the watcher produced, shared by all three amount fields; the watcher's own
     * setText re-enters onTextChanged, and matching this value is what stops that recursion.
     */
    private String result = "";

    /**
     * nPay holds the parsed main field; only one of nBasePay, nHourPay or nDayPay receives it,
     * chosen by form, and the other two keep whatever they already hold (0 unless set earlier).
     */
    int nPay, nOtherPay, nBonus, nAddRate;
    int nBasePay, nHourPay, nDayPay;

    /**
     * The same request code is used for both LCTempSaveActivity and StdStep4Activity, so
     * onActivityResult reacts identically to either returning RESULT_OK.
     */
    int ACT_STDSTEP3_RESULT = 1;
    int nStep = 3;

    /**
     * A touch outside the focused view's visible rectangle hides the soft keyboard and clears
     * focus; the event is still passed to super so the touched view receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            Rect outRect = new Rect();
            currentFocus.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) event.getX(), (int) event.getY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                currentFocus.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stdpayinfo);

        // setStdStep3 dereferences this contract immediately, so SharedPrefData must already hold
        // one.
        mLaborCntrc = SharedPrefData.getLaborCntrc();

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_payinfo = (TextView) findViewById(R.id.tv_payinfo);
        tv_paytype = (TextView) findViewById(R.id.tv_paytype);
        et_pay = (EditText) findViewById(R.id.et_pay);
        et_bonus = (EditText) findViewById(R.id.et_bonus);
        et_otherpay = (EditText) findViewById(R.id.et_otherpay);
        et_percent = (EditText) findViewById(R.id.et_percent);

        iv_step1 = (ImageView) findViewById(R.id.iv_step1);
        iv_step2 = (ImageView) findViewById(R.id.iv_step2);
        iv_step3 = (ImageView) findViewById(R.id.iv_step3);
        iv_step4 = (ImageView) findViewById(R.id.iv_step4);
        iv_step5 = (ImageView) findViewById(R.id.iv_step5);

        // Progress dots mark steps 1 and 2 complete and step 3 active; steps 4 and 5 keep their
        // layout images.
        iv_step1.setImageResource(R.drawable.icn_dot_start_complete);
        iv_step2.setImageResource(R.drawable.icn_dot_mid_complete);
        iv_step3.setImageResource(R.drawable.icn_dot_mid_active);

        setStdStep3(mLaborCntrc);
    }

    /**
     * Also called from onActivityResult with a freshly read contract to refresh the fields after a
     * child screen returns.
     */
    private void setStdStep3(LaborCntrc cntrc) {
        // The form index is used directly as an array index, so it must lie within both string
        // arrays.
        String[] lc_stdfrom = getResources().getStringArray(R.array.lc_stdfrom);
        String[] lc_stdpayfrom = getResources().getStringArray(R.array.lc_stdpayfrom);

        tv_title.setText(lc_stdfrom[cntrc.getForm()] + " 임금");
        tv_payinfo.setText(String.format(getString(R.string.lcstd_payinfo), lc_stdpayfrom[cntrc.getForm()]));
        tv_paytype.setText(lc_stdpayfrom[cntrc.getForm()]);

        // Forms 0/1 use base pay, 2/3 hourly pay, the rest daily pay
        if (cntrc.getForm() == 0 || cntrc.getForm() == 1) {
            // Form 0 or 1 edits base pay, 2 or 3 hourly pay, anything else daily pay; the same
            // mapping reappears in mOnClick, lcStdStep3 and the success callback and must stay
            // consistent.
            nBasePay = cntrc.getBasepay();
            et_pay.setText(moneyFormat.format(nBasePay));
        } else if (cntrc.getForm() == 2 || cntrc.getForm() == 3) {
            nHourPay = cntrc.getHourpay();
            et_pay.setText(moneyFormat.format(nHourPay));
        } else {
            nDayPay = cntrc.getDaypay();
            et_pay.setText(moneyFormat.format(nDayPay));
        }

        // A zero or negative stored value leaves the field as it is, so an empty field is later
        // read back as 0.
        if (cntrc.getBonus() > 0) {
            nBonus = cntrc.getBonus();
            et_bonus.setText(moneyFormat.format(nBonus));
        }
        if (cntrc.getOtherpay() > 0) {
            nOtherPay = cntrc.getOtherpay();
            et_otherpay.setText(moneyFormat.format(nOtherPay));
        }
        if (cntrc.getAddrate() > 0) {
            nAddRate = cntrc.getAddrate();
            // The percent field gets no watcher, so it is shown and read as a plain integer
            // without grouping.
            et_percent.setText(String.valueOf(nAddRate));
        }


        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing makes "12345"; commas are stripped, 12345.0 is formatted to
                // "12,345" and set, and the re-entrant call sees text equal to result and does
                // nothing.
                if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals(result)) {
                    try {
                        // Parsed as double, so a decimal is accepted, but the "#,###" pattern
                        // drops the fraction with DecimalFormat's default half-even rounding:
                        // "1234.5" becomes "1,234".
                        result = decimalFormat.format(Double.parseDouble(s.toString().replaceAll(",", "")));
                    } catch (Exception e) {
                        // Non-numeric text is replaced by "0" and a toast asks for a number.
                        result = "0";
                        Toast.makeText(mActivity, R.string.common_input_number, Toast.LENGTH_SHORT).show();
                        Log.d(TAG, e.toString());
                    }

                    // One watcher serves three fields, so it finds the source by comparing the
                    // changed text object against each field's Editable by identity.
                    if (s == et_pay.getEditableText()) {
                        et_pay.setText(result);
                        et_pay.setSelection(result.length());
                    }
                    if (s == et_bonus.getEditableText()) {
                        et_bonus.setText(result);
                        et_bonus.setSelection(result.length());
                    }
                    if (s == et_otherpay.getEditableText()) {
                        et_otherpay.setText(result);
                        et_otherpay.setSelection(result.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_pay.addTextChangedListener(watcher);
        et_bonus.addTextChangedListener(watcher);
        et_otherpay.addTextChangedListener(watcher);
    }

    /**
     * Back row and back key behave alike, returning RESULT_OK to the caller.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.btn_next:
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

                // The main pay is required: empty or exactly "0" refocuses the field, forces the
                // keyboard open and shows a toast.
                if (et_pay.getText().toString().equals("") || et_pay.getText().toString().equals("0")) {
                    et_pay.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, "필수 입력사항입니다.", Toast.LENGTH_SHORT).show();
                } else {
                    // Integer.parseInt requires each field, after commas are removed, to be a
                    // whole number within int range; empty fields count as 0.
                    if (et_pay.getText().toString().equals("")) nPay = 0;
                    else nPay = Integer.parseInt(et_pay.getText().toString().replaceAll(",", ""));
                    if (et_bonus.getText().toString().equals("")) nBonus = 0;
                    else nBonus = Integer.parseInt(et_bonus.getText().toString().replaceAll(",", ""));
                    if (et_otherpay.getText().toString().equals("")) nOtherPay = 0;
                    else nOtherPay = Integer.parseInt(et_otherpay.getText().toString().replaceAll(",", ""));
                    if (et_percent.getText().toString().equals("")) nAddRate = 0;
                    else nAddRate = Integer.parseInt(et_percent.getText().toString().replaceAll(",", ""));

                    lcStdStep3();
                }
                break;

            // Parses the same fields but with no required check, so an empty main pay is sent as
            // 0.
            case R.id.btn_more:
                if (et_pay.getText().toString().equals("")) nPay = 0;
                else nPay = Integer.parseInt(et_pay.getText().toString().replaceAll(",", ""));
                if (et_bonus.getText().toString().equals("")) nBonus = 0;
                else nBonus = Integer.parseInt(et_bonus.getText().toString().replaceAll(",", ""));
                if (et_otherpay.getText().toString().equals("")) nOtherPay = 0;
                else nOtherPay = Integer.parseInt(et_otherpay.getText().toString().replaceAll(",", ""));
                if (et_percent.getText().toString().equals("")) nAddRate = 0;
                else nAddRate = Integer.parseInt(et_percent.getText().toString().replaceAll(",", ""));

                if (mLaborCntrc.getForm() == 0 || mLaborCntrc.getForm() == 1)
                    nBasePay = nPay;
                else if (mLaborCntrc.getForm() == 2 || mLaborCntrc.getForm() == 3)
                    nHourPay = nPay;
                else
                    nDayPay = nPay;

                // nType 4 plus the contract sid and every pay value go to the temp-save screen,
                // opened with a slide-up animation; its RESULT_OK reloads this screen.
                Intent intent = new Intent(this, LCTempSaveActivity.class);
                intent.putExtra("nType", 4);
                intent.putExtra("nLctSid", mLaborCntrc.getSid());
                intent.putExtra("nBasePay", nBasePay);
                intent.putExtra("nBonus", nBonus);
                intent.putExtra("nOtherPay", nOtherPay);
                intent.putExtra("nHourPay", nHourPay);
                intent.putExtra("nDayPay", nDayPay);
                intent.putExtra("nAddRate", nAddRate);
                startActivityForResult(intent, ACT_STDSTEP3_RESULT);
                overridePendingTransition(R.anim.sliding_up, R.anim.stay);
                break;

        }
    }

    /**
     * Copies nPay into the form's pay member, then sends all seven values asynchronously; Retrofit
     * delivers the callbacks on the main thread, so they can show toasts and start activities.
     */
    private void lcStdStep3() {
        if (mLaborCntrc.getForm() == 0 || mLaborCntrc.getForm() == 1)
            nBasePay = nPay;
        else if (mLaborCntrc.getForm() == 2 || mLaborCntrc.getForm() == 3)
            nHourPay = nPay;
        else
            nDayPay = nPay;

        Interface.LcService service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        retrofit2.Call<ResultData> call = service.lcStdStep3(mLaborCntrc.getSid(), nBasePay, nBonus, nOtherPay, nHourPay, nDayPay, nAddRate);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData mData = response.body();
                // Logs the response description, which includes the request URL.
                Log.d(TAG, "lcStdStep3 URL: " + response.toString());    //URL확인

                // Success needs a parsed body with result 1; the contract is read again from
                // SharedPrefData, only the form's pay field and the three extras are updated, and
                // it is saved before step 4 opens.
                if (mData != null && mData.getResult() == 1) {
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    if (laborCntrc.getForm() == 0 || laborCntrc.getForm() == 1)
                        laborCntrc.setBasepay(nPay);
                    else if (laborCntrc.getForm() == 2 || laborCntrc.getForm() == 3)
                        laborCntrc.setHourpay(nPay);
                    else
                        laborCntrc.setDaypay(nPay);
                    laborCntrc.setBonus(nBonus);
                    laborCntrc.setOtherpay(nOtherPay);
                    laborCntrc.setAddrate(nAddRate);
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    Intent intent = new Intent(mActivity, StdStep4Activity.class);
                    startActivityForResult(intent, ACT_STDSTEP3_RESULT);
                } else {
                    // A non-1 result or missing body leaves the fields as typed so the user can
                    // retry.
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Transport failures only show a toast; nothing is saved or navigated.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning RESULT_OK under this request code triggers a reload from
        // SharedPrefData.
        if (requestCode == ACT_STDSTEP3_RESULT && resultCode == RESULT_OK) {
            Log.d(TAG, "=====================RETURN SUCESS=====================");
            setStdStep3(SharedPrefData.getLaborCntrc());
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK whether or not anything was sent to the server.
        setResult(RESULT_OK);
        finish();
    }
}
