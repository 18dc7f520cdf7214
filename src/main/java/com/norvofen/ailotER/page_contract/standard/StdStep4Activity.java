/*
 * Drives the fourth page of building a standard-form labor contract: payday, payroll method, four
 * social insurance toggles and three optional text clauses (anual, delivery and other). onCreate
 * loads the contract kept in SharedPrefData, and setStdStep4 copies its values into the widgets
 * and the activity's fields. mOnClick then flips those fields as the user taps. Saving either
 * hands the collected values to LCTempSaveActivity or, on next, posts them through lcStdStep4; on
 * success they are written back to SharedPrefData and StdStep5Activity opens. Both child screens
 * share one request code, and onActivityResult reloads the page from SharedPrefData when either
 * returns RESULT_OK.
 */
package com.norvofen.ailotER.page_contract.standard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.dialog.LCTempSaveActivity;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.LaborCntrc;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//근로계약서 생성(표준) 4페이지
public class StdStep4Activity extends BaseActivity {

    /**
     * Contract loaded in onCreate; its getSid identifies the contract in both save paths. Later
     * reloads pass a fresh SharedPrefData copy to setStdStep4 without reassigning this field.
     */
    LaborCntrc mLaborCntrc;
    String TAG = StdStep4Activity.this.getClass().getSimpleName();
    StdStep4Activity mActivity = StdStep4Activity.this;

    ScrollView scrollView;
    Button ib_public, ib_health, ib_employ, ib_industrial;
    EditText et_anual, et_lc, et_etc, et_pay;
    LinearLayout ll_standard, ll_anual, ll_lc, ll_etc;
    TextView tv_title, tv_anualnum, tv_lcnum, tv_etcnum;
    ImageView iv_anual, iv_lc, iv_etc, iv_direct, iv_bank, iv_step4,iv_step6;
    /**
     * True means the matching clause is switched off: its field is disabled and its text is not
     * read on save. The default false means on.
     */
    boolean anual, lc, etc;

    /**
     * Values sent on save. strSocialInsrn holds the comma-joined insurance codes. strPayday has no
     * initializer, but setStdStep4 sets it before any click can read it.
     */
    String strSocialInsrn = "", strAnual = "", strDelivery = "", strOther = "", strPayday;
    /**
     * 0 selects iv_direct; any other loaded value selects iv_bank. Clicks only ever set 0 or 1.
     */
    int nPayroll;
    /**
     * A non-empty label means that insurance is on. The click handlers toggle each one by testing
     * for emptiness, and keep sociallist in step with codes "1" to "4".
     */
    String nation = "", health = "", employ="",industrial="";
    int nStep = 4;
    /**
     * One request code is used for both the temp-save dialog and step 5, so a RESULT_OK from
     * either triggers the same reload.
     */
    int ACT_STDSTEP4_RESULT = 1;
    /**
     * A Set, so toggling the same code on twice never stores it twice, and removing an absent code
     * does nothing.
     */
    Set<String> sociallist = new HashSet<>();

    /**
     * Touches outside the focused view's visible rectangle hide the soft keyboard and clear focus.
     * The event is always passed on to super, so the tap still reaches the view under it.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View focusView = getCurrentFocus();
        if (focusView != null) {
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            int x = (int) ev.getX(), y = (int) ev.getY();
            if (!rect.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                focusView.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcinfo);

        // Must be read before the form check below and before setStdStep4, since both dereference
        // it.
        mLaborCntrc = SharedPrefData.getLaborCntrc();

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ib_public = (Button) findViewById(R.id.ib_public);
        ib_health = (Button) findViewById(R.id.ib_health);
        ib_employ = (Button) findViewById(R.id.ib_employ);
        ib_industrial = (Button) findViewById(R.id.ib_industrial);

        ll_standard = (LinearLayout) findViewById(R.id.ll_standard);
        ll_anual = (LinearLayout) findViewById(R.id.ll_anual);
        ll_lc = (LinearLayout) findViewById(R.id.ll_lc);
        ll_etc = (LinearLayout) findViewById(R.id.ll_etc);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_anualnum = (TextView) findViewById(R.id.tv_anualnum);
        tv_lcnum = (TextView) findViewById(R.id.tv_lcnum);
        tv_etcnum = (TextView) findViewById(R.id.tv_etcnum);

        iv_anual = (ImageView) findViewById(R.id.iv_anual);
        iv_lc = (ImageView) findViewById(R.id.iv_lc);
        iv_etc = (ImageView) findViewById(R.id.iv_etc);
        iv_direct = (ImageView) findViewById(R.id.iv_direct);
        iv_bank = (ImageView) findViewById(R.id.iv_bank);

        et_anual = (EditText) findViewById(R.id.et_anual);
        et_lc = (EditText) findViewById(R.id.et_lc);
        et_etc = (EditText) findViewById(R.id.et_etc);
        et_pay = (EditText) findViewById(R.id.et_pay);

        // Shows the standard-form section of the layout, which this page fills in.
        ll_standard.setVisibility(View.VISIBLE);

        iv_step4 = (ImageView) findViewById(R.id.iv_step4);
        iv_step6 = (ImageView) findViewById(R.id.iv_step6);
        iv_step4.setImageResource(R.drawable.icn_dot_mid_active);

        et_pay.setHint(R.string.lcstd_payday);
        et_lc.setHint(R.string.std_lchint);
        et_etc.setHint(R.string.std_etchint);

        // Forms 3 and 5 get std_anualhint, and every other form gets std_anualform1. The hint
        // matters beyond display: on save, an enabled but empty field sends its hint text.
        if (mLaborCntrc.getForm() == 3 || mLaborCntrc.getForm() == 5)
            et_anual.setHint(R.string.std_anualhint);
        else
            et_anual.setHint(R.string.std_anualform1);

        // The movement methods and the touch listeners below let long text scroll inside each
        // field.
        et_anual.setMovementMethod(new ScrollingMovementMethod());
        et_lc.setMovementMethod(new ScrollingMovementMethod());
        et_etc.setMovementMethod(new ScrollingMovementMethod());
        et_pay.setMovementMethod(new ScrollingMovementMethod());

        // Asks the outer ScrollView not to intercept this gesture, so a drag scrolls the field's
        // text. Returning false leaves the event to the EditText's own handling.
        et_anual.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        et_lc.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        et_etc.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        et_pay.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Counters show the current length against a displayed cap, e.g. 12 characters gives
        // "(12/1000)". These watchers only update the label; they do not trim the text.
        et_anual.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_anual.getText().toString();
                tv_anualnum.setText("("+text.length()+"/1000)");
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        et_lc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_lc.getText().toString();
                tv_lcnum.setText("("+text.length()+"/200)");
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        et_etc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_etc.getText().toString();
                tv_etcnum.setText("("+text.length()+"/2500)");
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Runs after the watchers are registered, so setText on loaded clauses also updates the
        // counters.
        setStdStep4(mLaborCntrc);
    }

    /**
     * Mirrors a contract into the widgets and fields; called from onCreate and again from
     * onActivityResult. It expects non-null strings from the getters, since contains and equals
     * are called on them directly.
     */
    private void setStdStep4(LaborCntrc laborCntrc) {

        // The form number is used as an index into the lc_stdfrom array; the title is that entry
        // plus a fixed suffix.
        String[] stdform = getResources().getStringArray(R.array.lc_stdfrom);
        tv_title.setText(stdform[laborCntrc.getForm()] + " 상세");

        Log.d(TAG, "strSocialInsrn: " + laborCntrc.getSocialinsrn());
        strSocialInsrn = laborCntrc.getSocialinsrn();

        // A substring test on the stored codes: "1,3" turns pension and employment on and health
        // and industrial off. Each branch sets the same button look and set entry that the click
        // handler produces.
        if (strSocialInsrn.contains("1")) {
            nation = "국민연금";
            ib_public.setTextColor(Color.WHITE);
            ib_public.setText("국민연금 가입");
            ib_public.setBackgroundResource(R.drawable.btn_roundoption_large_on);
            sociallist.add("1");

        } else {
           ib_public.setBackgroundResource(R.drawable.btn_roundoption_large_off);
            ib_public.setText("국민연금 미가입");
            ib_public.setTextColor(Color.parseColor("#161D4A"));
            sociallist.remove("1");
        }

        if (strSocialInsrn.contains("2")) {
            health = "건강보험";
            ib_health.setBackgroundResource(R.drawable.btn_roundoption_large_on);
            ib_health.setTextColor(Color.WHITE);
            ib_health.setText("건강보험 가입");
            sociallist.add("2");
        } else {
            ib_health.setBackgroundResource(R.drawable.btn_roundoption_large_off);
            ib_health.setText("건강보험 미가입");
            ib_health.setTextColor(Color.parseColor("#161D4A"));
            sociallist.remove("2");
        }

        if (strSocialInsrn.contains("3")) {
            employ = "고용보험";
            ib_employ.setBackgroundResource(R.drawable.btn_roundoption_large_on);
            ib_employ.setText("고용보험 가입");
            ib_employ.setTextColor(Color.WHITE);
            sociallist.add("3");
        } else {
            ib_employ.setBackgroundResource(R.drawable.btn_roundoption_large_off);
            sociallist.remove("3");
            ib_employ.setText("고용보험 미가입");
            ib_employ.setTextColor(Color.parseColor("#161D4A"));
        }

        if (strSocialInsrn.contains("4")) {
            industrial = "산재보험";
            ib_industrial.setBackgroundResource(R.drawable.btn_roundoption_large_on);
            ib_industrial.setText("산재보험 가입");
            ib_industrial.setTextColor(Color.WHITE);
            sociallist.add("4");
        } else {
            ib_industrial.setBackgroundResource(R.drawable.btn_roundoption_large_off);
            sociallist.remove("4");
            ib_industrial.setText("산재보험 미가입");
            ib_industrial.setTextColor(Color.parseColor("#161D4A"));
        }

        Log.d(TAG, "mLaborCntrc.getAnual(): " + laborCntrc.getAnual());
        // An empty clause loads as switched off, with its field disabled. Otherwise the text is
        // shown in an enabled field and kept in strAnual, so saving without edits sends it back
        // unchanged.
        if (laborCntrc.getAnual().equals(""))
        {
            anual = true;
            et_anual.setEnabled(false);
            iv_anual.setImageResource(R.drawable.btn_off);
        }
        else {
            strAnual = laborCntrc.getAnual();
            et_anual.setText(strAnual);
            et_anual.setEnabled(true);
            iv_anual.setImageResource(R.drawable.ee_btn_on);
        }

        nPayroll = laborCntrc.getPayroll();

        // Same image pairing as the ll_pay0 and ll_pay1 clicks.
        if (nPayroll == 0) {
            iv_direct.setImageResource(R.drawable.er_checkbox);
            iv_bank.setImageResource(R.drawable.icon_nonecheck);
        } else {
            iv_direct.setImageResource(R.drawable.icon_nonecheck);
            iv_bank.setImageResource(R.drawable.er_checkbox);
        }


        if (laborCntrc.getDelivery().equals(""))
        {
            lc = true;
            et_lc.setEnabled(false);
            iv_lc.setImageResource(R.drawable.btn_off);
        }
        else {
            strDelivery = laborCntrc.getDelivery();
            et_lc.setText(strDelivery);
            et_lc.setEnabled(true);
            iv_lc.setImageResource(R.drawable.ee_btn_on);
        }

        if (laborCntrc.getOther().equals(""))
        {
            etc = true;
            et_etc.setEnabled(false);
            iv_etc.setImageResource(R.drawable.btn_off);
        }
        else {
            strOther = laborCntrc.getOther();
            et_etc.setText(strOther);
            et_etc.setEnabled(true);
            iv_etc.setImageResource(R.drawable.ee_btn_on);
        }

        // Both an empty payday and the placeholder stored by a temp save load as no payday: the
        // field stays empty and strPayday takes the hint text. Next still demands a typed payday,
        // because btn_next checks the field, not strPayday.
        if (laborCntrc.getPayday().equals("") || laborCntrc.getPayday().equals("필수값"))
            strPayday = String.valueOf(et_pay.getHint());
        else {
            strPayday = laborCntrc.getPayday();
            et_pay.setText(strPayday);
        }
    }


    /**
     * Handles every tappable view on the page, dispatched by view id.
     */
    public void mOnClick(View v) {

        switch (v.getId()) {
            // RESULT_OK lets the previous step's onActivityResult react; onBackPressed does the
            // same.
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;


            // Each insurance case toggles on whether its label is empty, giving the same look and
            // set entry as setStdStep4.
            case R.id.ib_public:
                if (nation.equals("")) {
                    nation = "국민연금";
                    ib_public.setTextColor(Color.WHITE);
                    ib_public.setText("국민연금 가입");
                    ib_public.setBackgroundResource(R.drawable.btn_roundoption_large_on);
                    sociallist.add("1");
                } else {
                    nation = "";
                    ib_public.setBackgroundResource(R.drawable.btn_roundoption_large_off);
                    ib_public.setText("국민연금 미가입");
                    ib_public.setTextColor(Color.parseColor("#161D4A"));
                    sociallist.remove("1");
                }
                break;

            case R.id.ib_health:
                if (health.equals("")) {
                    health = "건강보험";
                    ib_health.setBackgroundResource(R.drawable.btn_roundoption_large_on);
                    ib_health.setTextColor(Color.WHITE);
                    ib_health.setText("건강보험 가입");
                    sociallist.add("2");
                } else {
                    health = "";
                    ib_health.setBackgroundResource(R.drawable.btn_roundoption_large_off);
                    ib_health.setText("건강보험 미가입");
                    ib_health.setTextColor(Color.parseColor("#161D4A"));
                    sociallist.remove("2");
                }
                break;

            case R.id.ib_employ:
                if (employ.equals("")) {
                    employ = "고용보험";
                    ib_employ.setBackgroundResource(R.drawable.btn_roundoption_large_on);
                    ib_employ.setText("고용보험 가입");
                    ib_employ.setTextColor(Color.WHITE);
                    sociallist.add("3");
                } else {
                    employ = "";
                    ib_employ.setBackgroundResource(R.drawable.btn_roundoption_large_off);
                    sociallist.remove("3");
                    ib_employ.setText("고용보험 미가입");
                    ib_employ.setTextColor(Color.parseColor("#161D4A"));
                }
                break;

            case R.id.ib_industrial:
                if (industrial.equals("")) {
                    industrial = "산재보험";
                    ib_industrial.setBackgroundResource(R.drawable.btn_roundoption_large_on);
                    ib_industrial.setText("산재보험 가입");
                    ib_industrial.setTextColor(Color.WHITE);
                    sociallist.add("4");
                } else {
                    industrial = "";
                    ib_industrial.setBackgroundResource(R.drawable.btn_roundoption_large_off);
                    sociallist.remove("4");
                    ib_industrial.setText("산재보험 미가입");
                    ib_industrial.setTextColor(Color.parseColor("#161D4A"));
                }
                break;

            // Switching a clause off clears strAnual so the save sends an empty string, and greys
            // the text. Switching it on re-enables the field; any text left in it is kept and read
            // on save.
            case R.id.ll_anual:
                if(!anual)
                {
                    anual = true;
                    strAnual = "";
                    et_anual.setEnabled(false);
                    iv_anual.setImageResource(R.drawable.btn_off);
                    et_anual.setTextColor(Color.parseColor("#DADADA"));
                }
                else {
                    anual = false;
                    et_anual.setEnabled(true);
                    et_anual.setTextColor(Color.BLACK);
                    iv_anual.setImageResource(R.drawable.ee_btn_on);
                }
                break;


            // ll_pay0 and ll_pay1 act as a radio pair: each sets nPayroll and swaps the two check
            // images.
            case R.id.ll_pay0:
                nPayroll = 0;
                iv_direct.setImageResource(R.drawable.er_checkbox);
                iv_bank.setImageResource(R.drawable.icon_nonecheck);
                break;

            case R.id.ll_pay1:
                nPayroll = 1;
                iv_direct.setImageResource(R.drawable.icon_nonecheck);
                iv_bank.setImageResource(R.drawable.er_checkbox);
                break;


            case R.id.ll_lc:
                if(!lc)
                {
                    lc = true;
                    strDelivery = "";
                    et_lc.setEnabled(false);
                    et_lc.setTextColor(Color.parseColor("#DADADA"));
                    iv_lc.setImageResource(R.drawable.btn_off);
                }
                else {
                    lc = false;
                    et_lc.setEnabled(true);
                    et_lc.setTextColor(Color.BLACK);
                    iv_lc.setImageResource(R.drawable.ee_btn_on);
                }
                break;

            case R.id.ll_etc:
                if(!etc)
                {
                    etc = true;
                    strOther = "";
                    et_etc.setEnabled(false);
                    et_etc.setTextColor(Color.parseColor("#DADADA"));
                    iv_etc.setImageResource(R.drawable.btn_off);
                }
                else {
                    etc = false;
                    et_etc.setEnabled(true);
                    et_etc.setTextColor(Color.BLACK);
                    iv_etc.setImageResource(R.drawable.ee_btn_on);
                }
                break;


            //저장하기
            case R.id.btn_more:

                // The set prints as e.g. "[1, 3]"; \p{Z} strips the space separators and the
                // brackets are removed, giving "1,3". An empty set gives "". The order follows
                // HashSet iteration, not the order of taps.
                strSocialInsrn = sociallist.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", "");

                if (et_pay.getText().toString().equals("")) {
                    // A temp save is allowed without a payday and stores "필수값" instead. The
                    // optional clauses below are read from the fields either way.
                    strPayday = "필수값";
                } else {
                    strPayday = et_pay.getText().toString();
                }

                // While a clause is on, an empty field sends its hint text; e.g. an untouched
                // et_lc sends std_lchint. While off, the string keeps the empty value from load or
                // from the toggle.
                if(!anual) {
                    if (et_anual.getText().toString().equals(""))
                        strAnual = et_anual.getHint().toString();
                    else
                        strAnual = et_anual.getText().toString();
                }

                if(!lc) {
                    if (et_lc.getText().toString().equals(""))
                        strDelivery = et_lc.getHint().toString();
                    else
                        strDelivery = et_lc.getText().toString();
                }

                if(!etc) {
                    if (et_etc.getText().toString().equals(""))
                        strOther = et_etc.getHint().toString();
                    else
                        strOther = et_etc.getText().toString();
                }

                // nType 5 and every collected value go to LCTempSaveActivity as extras; this page
                // makes no network call on this path.
                Intent intent = new Intent(mActivity, LCTempSaveActivity.class);
                intent.putExtra("nType", 5);
                intent.putExtra("nLctSid", mLaborCntrc.getSid());
                intent.putExtra("strPayday", strPayday);
                intent.putExtra("nPayroll", nPayroll);
                intent.putExtra("strSocialInsrn", strSocialInsrn);
                intent.putExtra("strAnual", strAnual);
                intent.putExtra("strDelivery", strDelivery);
                intent.putExtra("strOther", strOther);
                // The shared request code means a RESULT_OK return reloads this page from
                // SharedPrefData.
                startActivityForResult(intent, ACT_STDSTEP4_RESULT);
                overridePendingTransition(R.anim.sliding_up, R.anim.stay);
                break;

            case R.id.btn_next:
                strSocialInsrn = sociallist.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", "");

                // Next refuses an empty payday with a toast and returns before any value is sent.
                if (et_pay.getText().toString().equals("")) {
                    Toast.makeText(mActivity, "임금지급일은 필수입력사항입니다.", Toast.LENGTH_LONG).show();
                    return;
                } else
                    strPayday = et_pay.getText().toString();


                if (!anual) {
                    if (et_anual.getText().toString().equals(""))
                        strAnual = et_anual.getHint().toString();
                    else
                        strAnual = et_anual.getText().toString();
                }

                if (!lc) {
                    if (et_lc.getText().toString().equals(""))
                        strDelivery = et_lc.getHint().toString();
                    else
                        strDelivery = et_lc.getText().toString();
                }

                if (!etc) {
                    if (et_etc.getText().toString().equals(""))
                        strOther = et_etc.getHint().toString();
                    else
                        strOther = et_etc.getText().toString();
                }

                // Navigation to step 5 happens only in the network callback, not here.
                lcStdStep4();
                break;
        }
    }

    /**
     * Sends this page's values for the contract sid. sid and nPayroll go as they are, and each
     * text value goes through Encoder.urlEncode first.
     */
    private void lcStdStep4() {

        String TAG_URL = "https://api.example/android/";
        Interface.LcService lcService = new NetworkClient<Interface.LcService>().
                getJsonClient(Interface.LcService.class, TAG_URL);

        Call<ResultData> Call = lcService.lcStdStep4(
                mLaborCntrc.getSid(),
                Encoder.urlEncode(strPayday),
                nPayroll,
                Encoder.urlEncode(strSocialInsrn),
                Encoder.urlEncode(strAnual),
                Encoder.urlEncode(strDelivery),
                Encoder.urlEncode(strOther));

        // enqueue runs the request in the background; Retrofit on Android delivers the callbacks
        // on the main thread, so the Toasts and startActivity below run there.
        Call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // Retrofit leaves body null for non-success HTTP codes, so the check below treats
                // that as a failed result.
                final ResultData resultData = response.body();
                Log.d(TAG, "lcStep5 URL: " + response.toString());
                Log.d(TAG, "결과 : " + (resultData != null ? resultData.getResult() : "null"));
                Log.d(TAG, "getSid: "+ mLaborCntrc.getSid());
                Log.d(TAG, "strPayday: "+strPayday);
                Log.d(TAG, "nPayroll: "+nPayroll);
                Log.d(TAG, "strSocialInsrn: "+strSocialInsrn);
                Log.d(TAG, "strAnual: "+strAnual);
                Log.d(TAG, "strDelivery: "+strDelivery);
                Log.d(TAG, "strOther: "+strOther);

                // Only result 1 counts as success. The values are stored in the SharedPrefData
                // copy of the contract first, so later steps and the reload here read them.
                if (resultData != null && resultData.getResult() == 1) {
                    LaborCntrc Step4Data = SharedPrefData.getLaborCntrc();
                    Step4Data.setPayday(strPayday);
                    Step4Data.setPayroll(nPayroll);
                    Step4Data.setSocialinsrn(strSocialInsrn);
                    Step4Data.setAnual(strAnual);
                    Step4Data.setDelivery(strDelivery);
                    Step4Data.setOther(strOther);
                    SharedPrefData.setLaborCntrc(Step4Data);

                    Intent intent = new Intent(mActivity, StdStep5Activity.class);
                    startActivityForResult(intent, ACT_STDSTEP4_RESULT);
                } else {
                    // Any other result, or a missing body, keeps the user on this page.
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Reached on transport failure, e.g. no connection, when no response arrives at
                // all.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the widgets from the SharedPrefData contract after the temp-save dialog or step
        // 5 returns OK.
        if (requestCode == ACT_STDSTEP4_RESULT && resultCode == RESULT_OK) {
            Log.d(TAG, "=====================RETURN SUCESS=====================");
            setStdStep4(SharedPrefData.getLaborCntrc());
        }
    }

    /**
     * Back behaves like ll_back, returning RESULT_OK to the caller.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
