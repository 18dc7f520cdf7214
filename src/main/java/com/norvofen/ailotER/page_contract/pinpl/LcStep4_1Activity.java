/*
 * Edits the fourteen per-item pay strings of a stored labor contract in a dimmed panel anchored to
 * the bottom of the screen. onCreate loads the contract from SharedPrefData and fills each edit
 * field from it. It then reads the item amounts from the intent and shows a row only when its
 * amount is non-null, not "0" and not empty. A finish click copies every field into the str*Bs
 * fields, and lcStep4_1 sends them URL-encoded with nLctSid. Only a server result of 1 writes
 * those same strings back into the stored contract and closes the screen; any other outcome shows
 * a toast and leaves the screen open.
 */
package com.norvofen.ailotER.page_contract.pinpl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.LaborCntrc;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LcStep4_1Activity extends BaseActivity {
    /**
     * Log tag used by the request callback.
     */
    String TAG = LcStep4_1Activity.class.getSimpleName();

    /**
     * Outer-instance reference used as the Context for toasts inside the anonymous Retrofit
     * callback, where "this" would be the callback.
     */
    LcStep4_1Activity mActivity = LcStep4_1Activity.this;

    /////// Data ////////////////////////////
    LaborCntrc labor;
    /**
     * Contract number from the "nLctSid" extra; it stays 0 when the extra is absent and is sent as
     * the first request argument.
     */
    int nLctSid = 0; // 계약서 번호, intent로 이전 Activity로부터 전송

    /**
     * Amounts from the intent, only used to decide row visibility and to fill the labels; they are
     * never sent to the server. Any of them is null when its extra is missing.
     */
    String nBasePay = "", nCntnsPay = "", nPstnPay = "", nHldyPay = "", nBonus = "", nBenefits = "", nOtherPay = "", nRsrchSbdy = "",  // 기본급 / 계속근로급 / 직무급 / 휴일근로수당 / 상여금 / 복리후생비 / 기타수당 / 연구개발비
            nChldExpns = "", nVhclMncst = "", nJobExpns = "", nAdjuPay = "", nNightPay = "", nAnualPay = ""; // 육아보육비 / 차량유지비 / 직무수행경비 / 조정임금 / 야간근로수당 / 연차수당 // 서버, 뷰 전송 데이터
    int nDayWorkTime; // 1일 소정근로시간, 하루 근로 시간
    /**
     * Snapshot of the edit fields taken on the finish click. lcStep4_1 sends these and its success
     * callback stores these same values, so the request and the saved contract always agree.
     */
    String strBaseBs = "", strCntnsBs ="", strPstnBs ="", strHldyBs ="", strBonusBs ="", strBenefitsBs ="", strOtherBs ="", strRsrchBs ="", strChldBs ="", strVhclBs ="", strJobBs ="", strAdjuBs ="", strNightBs ="", strAualBs =""; // 서버 전송용

    /////// View ////////////////////////////
    TextView tv_basepay, tv_cntnspay, tv_pstnpay, tv_hldypay, tv_bonus, tv_benefits, tv_otherpay, tv_chldexpns, tv_vhclmncst, tv_jobexpns, tv_rsrchsbdy, tv_adjupay, tv_nightpay, tv_anualpay;
    /**
     * One input per pay item, prefilled from the stored contract; hidden rows keep their field and
     * its text.
     */
    EditText et_basepay, et_cntnspay, et_pstnpay, et_hldypay, et_bonus, et_benefits, et_otherpay, et_chldexpns, et_vhclmncst, et_jobexpns, et_rsrchsbdy, et_adjupay, et_nightpay, et_anualpay; // 월 기본급 / 월 계속 근로급 / 월 직무급 / 휴일 근로수당 / 월 상여금 / 월 복리후생비 / 월 기타수당 / 월 연구개발비 / 월 육아보육비
    /**
     * Row containers toggled between VISIBLE and GONE by the matching intent amount.
     */
    LinearLayout ll_basepay, ll_cntnspay, ll_pstnpay, ll_hldypay, ll_bonus, ll_benefits, ll_otherpay, ll_chldexpns, ll_vhclmncst, ll_jobexpns, ll_rsrchsbdy, ll_adjupay, ll_nightpay, ll_anualpay;

    /**
     * Hides the soft keyboard and drops focus when a touch lands outside the focused view's
     * visible rectangle, so tapping elsewhere on the panel closes the keypad.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus(); // 터치하는 순간 현재 포커스를 가지고 있는 뷰를 반환합니다.
        if (view != null) { // 포커스를 가지고 있는 뷰
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect); // 포커스를 가지고 잇는 뷰의 Rect 얻어옴
            if (!rect.contains((int) event.getX(), (int) event.getY())) { // rect 영역의 밖을 터치 했는지 체크
                // 터치한 영역이 포커스를 받은 영역의 밖일 경우
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService may return null, so the keyboard is only hidden when the
                // manager exists.
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus(); //포커스를 뺏는다.
            }
        }
        // The event is always passed on, so the same tap that closes the keyboard can still click
        // a button.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Window setup runs after setContentView, then views are bound, then data is applied. The
     * stored-contract text must be set before the visibility checks because those checks clear
     * fields that are overwritten otherwise.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcbsinfo);

        // init data
        labor = SharedPrefData.getLaborCntrc(); // 저장된 근로계약서 가지고 옴

        // start view
        // 뷰 정의
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Dims the activity underneath to 70% and makes the window full width but only as tall as
        // its content, so the screen sits as a bottom panel over the previous one.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.7f;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(layoutParams);
        // A color of 0 is fully transparent, so only the layout's own background shows around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setGravity(Gravity.BOTTOM); // 아래에 생김

        // Pan mode shifts the window so the focused field stays above the keypad instead of
        // resizing the wrap-height panel.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // 키패드에 따라 레이아웃 화면 변경
        
        tv_basepay = (TextView) findViewById(R.id.tv_basepay);
        tv_cntnspay = (TextView) findViewById(R.id.tv_cntnspay);
        tv_pstnpay = (TextView) findViewById(R.id.tv_pstnpay);
        tv_hldypay = (TextView) findViewById(R.id.tv_hldypay);
        tv_bonus = (TextView) findViewById(R.id.tv_bonus);
        tv_benefits = (TextView) findViewById(R.id.tv_benefits);
        tv_otherpay = (TextView) findViewById(R.id.tv_otherpay);
        tv_chldexpns = (TextView) findViewById(R.id.tv_chldexpns);
        tv_vhclmncst = (TextView) findViewById(R.id.tv_vhclmncst);
        tv_jobexpns = (TextView) findViewById(R.id.tv_jobexpns);
        tv_rsrchsbdy = (TextView) findViewById(R.id.tv_rsrchsbdy);
        tv_adjupay = (TextView) findViewById(R.id.tv_adjupay);
        tv_nightpay = (TextView) findViewById(R.id.tv_nightpay);
        tv_anualpay = (TextView) findViewById(R.id.tv_anualpay);

        et_basepay = (EditText) findViewById(R.id.et_basepay);
        et_cntnspay = (EditText) findViewById(R.id.et_cntnspay);
        et_pstnpay = (EditText) findViewById(R.id.et_pstnpay);
        et_hldypay = (EditText) findViewById(R.id.et_hldypay);
        et_bonus = (EditText) findViewById(R.id.et_bonus);
        et_benefits = (EditText) findViewById(R.id.et_benefits);
        et_otherpay = (EditText) findViewById(R.id.et_otherpay);
        et_chldexpns = (EditText) findViewById(R.id.et_chldexpns);
        et_vhclmncst = (EditText) findViewById(R.id.et_vhclmncst);
        et_jobexpns = (EditText) findViewById(R.id.et_jobexpns);
        et_rsrchsbdy = (EditText) findViewById(R.id.et_rsrchsbdy);
        et_adjupay = (EditText) findViewById(R.id.et_adjupay);
        et_nightpay = (EditText) findViewById(R.id.et_nightpay);
        et_anualpay = (EditText) findViewById(R.id.et_anualpay);

        ll_basepay = (LinearLayout) findViewById(R.id.ll_basepay);
        ll_cntnspay = (LinearLayout) findViewById(R.id.ll_cntnspay);
        ll_pstnpay = (LinearLayout) findViewById(R.id.ll_pstnpay);
        ll_hldypay = (LinearLayout) findViewById(R.id.ll_hldypay);
        ll_bonus = (LinearLayout) findViewById(R.id.ll_bonus);
        ll_benefits = (LinearLayout) findViewById(R.id.ll_benefits);
        ll_otherpay = (LinearLayout) findViewById(R.id.ll_otherpay);
        ll_chldexpns = (LinearLayout) findViewById(R.id.ll_chldexpns);
        ll_vhclmncst = (LinearLayout) findViewById(R.id.ll_vhclmncst);
        ll_jobexpns = (LinearLayout) findViewById(R.id.ll_jobexpns);
        ll_rsrchsbdy = (LinearLayout) findViewById(R.id.ll_rsrchsbdy);
        ll_adjupay = (LinearLayout) findViewById(R.id.ll_adjupay);
        ll_nightpay = (LinearLayout) findViewById(R.id.ll_nightpay);
        ll_anualpay = (LinearLayout) findViewById(R.id.ll_anualpay);


        ///////////////////////////////////////////
        // init data
        nLctSid = getIntent().getIntExtra("nLctSid", nLctSid);
        // getStringExtra returns null for a missing extra; the null branches below handle that by
        // hiding the row.
        nBasePay = getIntent().getStringExtra("nBasePay");
        nCntnsPay = getIntent().getStringExtra("nCntnsPay");
        nNightPay = getIntent().getStringExtra("nNightPay");
        nPstnPay = getIntent().getStringExtra("nPstnPay");
        nHldyPay = getIntent().getStringExtra("nHldyPay");
        nAnualPay = getIntent().getStringExtra("nAnualPay");
        nBonus = getIntent().getStringExtra("nBonus");
        nBenefits = getIntent().getStringExtra("nBenefits");
        nAdjuPay = getIntent().getStringExtra("nAdjuPay");
        nOtherPay = getIntent().getStringExtra("nOtherPay");
        nRsrchSbdy = getIntent().getStringExtra("nRsrchSbdy");
        nChldExpns = getIntent().getStringExtra("nChldExpns");
        nVhclMncst = getIntent().getStringExtra("nVhclMncst");
        nJobExpns = getIntent().getStringExtra("nJobExpns");
        // Read with a default of 0 when the extra is missing.
        nDayWorkTime = getIntent().getIntExtra("nDayWorkTime", 0);

        ///////////////////////////////////////////
        // init view
        et_basepay.setText(labor.getBasebs());
        et_cntnspay.setText(labor.getCntnsbs());
        et_pstnpay.setText(labor.getPstnbs());
        et_hldypay.setText(labor.getHldybs());
        et_nightpay.setText(labor.getNightbs());
        et_anualpay.setText(labor.getAnualbs());
        et_adjupay.setText(labor.getAdjustbs());
        et_bonus.setText(labor.getBonusbs());
        et_benefits.setText(labor.getBenefitsbs());
        et_otherpay.setText(labor.getOtherbs());
        et_rsrchsbdy.setText(labor.getRsrchbs());
        et_chldexpns.setText(labor.getChldbs());
        et_vhclmncst.setText(labor.getVhclbs());
        et_jobexpns.setText(labor.getJobbs());

        ///////////////////////////////////////////
        // init Data
        // basepay
        if (nBasePay != null) {
            if (!nBasePay.equals("0") && !nBasePay.equals("")) {
                ll_basepay.setVisibility(View.VISIBLE);
                tv_basepay.setText(String.format(getString(R.string.lc_moneynum), nBasePay));
            } else {
                et_basepay.setText("");
                ll_basepay.setVisibility(View.GONE);
            }
        } else {
            ll_basepay.setVisibility(View.GONE);
        }
        // cntnspay
        if (nCntnsPay != null) {
            if (!nCntnsPay.equals("0") && !nCntnsPay.equals("")) {
                ll_cntnspay.setVisibility(View.VISIBLE);
                tv_cntnspay.setText(String.format(getString(R.string.lc_moneynum), nCntnsPay));
            } else {
                et_cntnspay.setText("");
                ll_cntnspay.setVisibility(View.GONE);
            }
        } else {
            ll_cntnspay.setVisibility(View.GONE);
        }
        // nightpay
        if (nNightPay != null) {
            if (!nNightPay.equals("0") && !nNightPay.equals("")) {
                ll_nightpay.setVisibility(View.VISIBLE);
                tv_nightpay.setText(String.format(getString(R.string.lc_moneynum), nNightPay));
            } else {
                et_nightpay.setText("");
                ll_nightpay.setVisibility(View.GONE);
            }
        } else {
            ll_nightpay.setVisibility(View.GONE);
        }
        // pstnpay
        if (nPstnPay != null) {
            if (!nPstnPay.equals("0") && !nPstnPay.equals("")) {
                ll_pstnpay.setVisibility(View.VISIBLE);
                tv_pstnpay.setText(String.format(getString(R.string.lc_moneynum), nPstnPay));
            } else {
                et_pstnpay.setText("");
                ll_pstnpay.setVisibility(View.GONE);
            }
        } else {
            ll_pstnpay.setVisibility(View.GONE);
        }
        // hldypay
        if (nHldyPay != null) {
            if (!nHldyPay.equals("0") && !nHldyPay.equals("")) {
                ll_hldypay.setVisibility(View.VISIBLE);
                tv_hldypay.setText(String.format(getString(R.string.lc_moneynum), nHldyPay));
            } else {
                et_hldypay.setText("");
                ll_hldypay.setVisibility(View.GONE);
            }
        } else {
            ll_hldypay.setVisibility(View.GONE);
        }
        // anualpay
        if (nAnualPay != null) {
            if (!nAnualPay.equals("0") && !nAnualPay.equals("")) {
                ll_anualpay.setVisibility(View.VISIBLE);
                tv_anualpay.setText(String.format(getString(R.string.lc_moneynum), nAnualPay));
            } else {
                et_anualpay.setText("");
                ll_anualpay.setVisibility(View.GONE);
            }
        } else {
            ll_anualpay.setVisibility(View.GONE);
        }
        // bonus
        if (nBonus != null) {
            if (!nBonus.equals("0") && !nBonus.equals("")) {
                ll_bonus.setVisibility(View.VISIBLE);
                tv_bonus.setText(String.format(getString(R.string.lc_moneynum), nBonus));
            } else {
                et_bonus.setText("");
                ll_bonus.setVisibility(View.GONE);
            }
        } else {
            ll_bonus.setVisibility(View.GONE);
        }
        // benefits
        if (nBenefits != null) {
            if (!nBenefits.equals("0") && !nBenefits.equals("")) {
                ll_benefits.setVisibility(View.VISIBLE);
                tv_benefits.setText(String.format(getString(R.string.lc_moneynum), nBenefits));
            } else {
                et_benefits.setText("");
                ll_benefits.setVisibility(View.GONE);
            }
        } else {
            ll_benefits.setVisibility(View.GONE);
        }
        // adjupay
        if (nAdjuPay != null) {
            if (!nAdjuPay.equals("0") && !nAdjuPay.equals("")) {
                ll_adjupay.setVisibility(View.VISIBLE);
                tv_adjupay.setText(String.format(getString(R.string.lc_moneynum), nAdjuPay));
            } else {
                et_adjupay.setText("");
                ll_adjupay.setVisibility(View.GONE);
            }
        } else {
            ll_adjupay.setVisibility(View.GONE);
        }
        // otherpay
        if (nOtherPay != null) {
            if (!nOtherPay.equals("0") && !nOtherPay.equals("")) {
                ll_otherpay.setVisibility(View.VISIBLE);
                tv_otherpay.setText(String.format(getString(R.string.lc_moneynum), nOtherPay));
            } else {
                et_otherpay.setText("");
                ll_otherpay.setVisibility(View.GONE);
            }
        } else {
            ll_otherpay.setVisibility(View.GONE);
        }
        // rsrchsbdy
        if (nRsrchSbdy != null) {
            if (!nRsrchSbdy.equals("0") && !nRsrchSbdy.equals("")) {
                ll_rsrchsbdy.setVisibility(View.VISIBLE);
                tv_rsrchsbdy.setText(String.format(getString(R.string.lc_moneynum), nRsrchSbdy));
            } else {
                et_rsrchsbdy.setText("");
                ll_rsrchsbdy.setVisibility(View.GONE);
            }
        } else {
            ll_rsrchsbdy.setVisibility(View.GONE);
        }
        // chldexpns
        if (nChldExpns != null) {
            if (!nChldExpns.equals("0") && !nChldExpns.equals("")) {
                ll_chldexpns.setVisibility(View.VISIBLE);
                tv_chldexpns.setText(String.format(getString(R.string.lc_moneynum), nChldExpns));
            } else {
                et_chldexpns.setText("");
                ll_chldexpns.setVisibility(View.GONE);
            }
        } else {
            ll_chldexpns.setVisibility(View.GONE);
        }
        // vhclmncst
        if (nVhclMncst != null) {
            if (!nVhclMncst.equals("0") && !nVhclMncst.equals("")) {
                ll_vhclmncst.setVisibility(View.VISIBLE);
                tv_vhclmncst.setText(String.format(getString(R.string.lc_moneynum), nVhclMncst));
            } else {
                et_vhclmncst.setText("");
                ll_vhclmncst.setVisibility(View.GONE);
            }
        } else {
            ll_vhclmncst.setVisibility(View.GONE);
        }
        // jobexpns
        if (nJobExpns != null) {
            if (!nJobExpns.equals("0") && !nJobExpns.equals("")) {
                ll_jobexpns.setVisibility(View.VISIBLE);
                tv_jobexpns.setText(String.format(getString(R.string.lc_moneynum), nJobExpns));
            } else {
                et_jobexpns.setText("");
                ll_jobexpns.setVisibility(View.GONE);
            }
        } else {
            ll_jobexpns.setVisibility(View.GONE);
        }

    }

    /**
     * Runs only for touches no view consumed, and closes the screen without saving, with the same
     * slide-down animation as the back row.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.sliding_down);
        return true;
    }

    /**
     * Dispatches on the clicked view's id; ids other than the two cases are ignored.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                // All fourteen fields are read, including those in hidden rows, so a hidden row
                // still sends whatever text its field holds.
                strBaseBs = et_basepay.getText().toString();
                strCntnsBs = et_cntnspay.getText().toString();
                strPstnBs = et_pstnpay.getText().toString();
                strNightBs = et_nightpay.getText().toString();
                strHldyBs = et_hldypay.getText().toString();
                strAualBs = et_anualpay.getText().toString();
                strBonusBs = et_bonus.getText().toString();
                strBenefitsBs = et_benefits.getText().toString();
                strAdjuBs = et_adjupay.getText().toString();
                strOtherBs = et_otherpay.getText().toString();
                strRsrchBs = et_rsrchsbdy.getText().toString();
                strChldBs = et_chldexpns.getText().toString();
                strVhclBs = et_vhclmncst.getText().toString();
                strJobBs = et_jobexpns.getText().toString();
                // The request is asynchronous; this method returns immediately and the screen
                // stays open until the callback finishes it.
                lcStep4_1(); // 객체 전송 HTTP
                break;
            // Closes without sending or storing anything.
            case R.id.ll_back:
                finish();
                overridePendingTransition(R.anim.stay, R.anim.sliding_down);
                break;
        }
    }


    /**
     * Builds a JSON Retrofit client for LcService and sends the contract number plus the fourteen
     * strings, each passed through Encoder.urlEncode first. The argument order (base, continuous,
     * position, holiday, night, adjusted, annual, bonus, benefits, other, research, childcare,
     * vehicle, job) must match the interface's parameter order. Because all are Strings, a swap
     * would still compile and send values under the wrong names.
     */
    private void lcStep4_1(){
        NetworkClient<Interface.LcService> networkClient = new NetworkClient<>();
        Interface.LcService api = networkClient.getJsonClient(Interface.LcService.class
                , "https://server.example/android/");

        // 실제 요청과 콜백을 정의
        Call<ResultData> call = api.lcStep4_1(nLctSid, Encoder.urlEncode(strBaseBs), Encoder.urlEncode(strCntnsBs),
                Encoder.urlEncode(strPstnBs), Encoder.urlEncode(strHldyBs), Encoder.urlEncode(strNightBs),
                Encoder.urlEncode(strAdjuBs), Encoder.urlEncode(strAualBs), Encoder.urlEncode(strBonusBs), Encoder.urlEncode(strBenefitsBs),
                Encoder.urlEncode(strOtherBs), Encoder.urlEncode(strRsrchBs), Encoder.urlEncode(strChldBs), Encoder.urlEncode(strVhclBs),
                Encoder.urlEncode(strJobBs));
        // Enqueue runs the call off the calling thread; exactly one of the two callbacks below
        // handles the outcome.
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // body() is null when the HTTP response is not successful, which the check below
                // treats as a failed save.
                ResultData resData = response.body();
                Log.d(TAG, "lcStep4_1 URL=============> " + response.toString());
                Log.d(TAG, "결과 : " + (resData != null ? resData.getResult() : null));

                // Anything but a result of exactly 1 counts as failure: the contract is not
                // updated and the screen stays open so the user can retry.
                if (resData == null || resData.getResult() != 1) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                // Reloads the contract rather than using the field loaded in onCreate, then
                // overwrites only the fourteen pay strings with the unencoded values that were
                // sent.
                LaborCntrc labor = SharedPrefData.getLaborCntrc();
                labor.setBasebs(strBaseBs);
                labor.setCntnsbs(strCntnsBs);
                labor.setPstnbs(strPstnBs);
                labor.setHldybs(strHldyBs);
                labor.setNightbs(strNightBs);
                labor.setAnualbs(strAualBs);
                labor.setAdjustbs(strAdjuBs);
                labor.setBonusbs(strBonusBs);
                labor.setBenefitsbs(strBenefitsBs);
                labor.setOtherbs(strOtherBs);
                labor.setRsrchbs(strRsrchBs);
                labor.setChldbs(strChldBs);
                labor.setVhclbs(strVhclBs);
                labor.setJobbs(strJobBs);
                // Persisting happens only after the server confirms, so the stored contract never
                // holds values the server rejected.
                SharedPrefData.setLaborCntrc(labor);

                Toast.makeText(mActivity, "저장되었습니다.", Toast.LENGTH_LONG).show();
                // Closing after the save means the previous screen reads the updated contract when
                // it resumes.
                finish();
                overridePendingTransition(R.anim.stay, R.anim.sliding_down);
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Transport errors such as no connection land here; nothing is stored and the
                // screen stays open.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }


}
