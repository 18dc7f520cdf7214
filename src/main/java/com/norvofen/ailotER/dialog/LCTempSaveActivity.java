/*
 * Shows a bottom-sheet dialog that saves one step of a labor-contract form to the server, then
 * either closes back to the form or jumps to MainActivity. onCreate fills the header from the
 * cached LcEmpinfo, and the two buttons set bIsFinish before calling checkStep. checkStep uses
 * nFormat to choose between two step sets (the lc* methods and the lcStd* methods) and nType to
 * choose the step. It copies that step's intent extras into fields, and the chosen method sends
 * them through Interface.LcService. Only after the server answers with result 1 does the callback
 * write the same values into the LaborCntrc cached by SharedPrefData and then leave. On a failure
 * it shows a toast and keeps the dialog open.
 */
package com.norvofen.ailotER.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.LaborCntrc;
import com.norvofen.ailotER.model.LcEmpinfo;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.model.WorkdayList;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each save path that succeeds ends in finish(), so one instance normally saves at most one step
 * before it closes.
 */
public class LCTempSaveActivity extends BaseActivity {

    private static final String TAG = "LCTempSaveActivity";
    /**
     * Used as the Context inside the anonymous click listeners and Retrofit callbacks, where
     * `this` would mean the callback object rather than the activity.
     */
    LCTempSaveActivity mActivity = this;
    ImageView iv_profile;
    TextView tv_name;
    TextView tv_spot;
    TextView tv_content;
    LinearLayout ll_save;
    LinearLayout ll_finish;

    /**
     * Name, spot and profile come from LcEmpinfo in onCreate and only drive the header; the
     * remaining strings are filled from intent extras in checkStep just before the matching save
     * call.
     */
    String strName;
    String strSpot;
    /**
     * Employee phone number from LcEmpinfo, shown in the header only when the employee has no sid;
     * it stays null if LcEmpinfo has no number.
     */
    String strPhonenum;
    String strProfile;
    String strBirth;
    String strAnual;
    String strOther;
    String strDelivery;
    String strPayEndDt;
    String strPayday;
    String strAddr;
    String strStartDt;
    String strEndDt;
    /**
     * Distinct from strPhonenum above: this one is read from the "strPhoneNum" extra in step 6 and
     * is sent base64-encoded and stored as the contract's phone number.
     */
    String strPhoneNum;
    String strSocialInsrn;
    /**
     * JSON text holding the per-day working hours; lcStdStep2_1 sends it unchanged and later reads
     * its "workday" member.
     */
    String strJson;
    String strLcDt;
    String strPayStartDt;
    String strTrainCntrc;
    String strPlace;
    String strTask;
    String strStartTm;
    String strEndTm;
    String strBrkStartTm;
    String strBrkEndTm;
    String strActNum;
    String strActBank;
    String strActHolder;
    /**
     * The empty default is overwritten in step 2 by getStringExtra, which gives null when the
     * "strWorkDay" extra is missing.
     */
    String strWorkDay = "";

    /**
     * Pay amounts and codes for steps 3 and 4; each is read with its own current value as the
     * default, so a missing extra leaves the value at 0.
     */
    int nSlyType;
    int nOvrtmPay;
    int nNightPay;
    int nAdjuPay;
    int nAnualPay;
    int nBonus;
    int nBenefits;
    int nOtherPay;
    int nMeals;
    int nRsrchSbdy;
    int nChldExpns;
    int nVhclMncst;
    int nJobExpns;
    int nHldyAlwnc;
    int nBasePay;
    int nCntnsPay;
    int nPstnPay;
    int nHldyPay;
    /**
     * Above 0 means the employee has a sid, and onCreate then shows spot and photo; otherwise it
     * shows the formatted phone number and a placeholder image.
     */
    int nEmpSid;
    /**
     * Contract id sent with every step, except lcStep3 and getLcInfo, which use the sid of the
     * cached LaborCntrc.
     */
    int nLctSid;
    int nForm;
    /**
     * Step number from the "nType" extra, read once in onCreate; checkStep acts only for 1 to 6,
     * so any other value makes both buttons do nothing.
     */
    int nType;
    int nMonthPay;
    int nMonthOvrtm;
    /**
     * Read with getLongExtra, so the caller must put it as a long; an int extra under "nYearPay"
     * is not returned and the field keeps its default.
     */
    long nYearPay;
    int nHrWage;
    int nDayPay;
    int nAddRate;
    int nHourPay;
    /**
     * Copied from LcEmpinfo; 0 selects the lc* step set in checkStep, and any other value selects
     * the lcStd* set.
     */
    int nFormat;
    int nPayroll;
    int nDayWorkTime;
    LcEmpinfo lcEmpinfo;

    /**
     * Captured when the activity is created, so the time shown in tv_content is when the dialog
     * opened, not when the user taps save.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * Produces year.month.day and a 24-hour hour:minute, which fills the placeholder in
     * R.string.dialog_timesave.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    /**
     * Any touch that reaches the activity closes the dialog with RESULT_OK and nothing is saved;
     * this includes touches on the dimmed area and touches on views that do not consume them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result must be set before finish() so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
        // Replaces the default close animation with the slide-down one; it must follow finish() to
        // apply to this exit.
        overridePendingTransition(R.anim.stay, R.anim.sliding_down);
        // Returning true consumes the event, so later events of the same gesture do not reach
        // other handlers.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.silde_empinfo);

        // A fresh LayoutParams dims the activity behind by 70%, spans the full width and sizes the
        // height to the content; together with the bottom gravity below, the window appears as a
        // sheet at the bottom.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.7f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        // A transparent window background lets the layout's own shape show instead of the default
        // window frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);

        // Later lines call methods on this object without a null check, so an LcEmpinfo must
        // already be cached before this dialog opens.
        lcEmpinfo = SharedPrefData.getLcEmpinfo();
        Log.d(TAG, "lcEmpinfo:" + lcEmpinfo);
        Log.d(TAG, "lcEmpinfo.getEmpsid():" + lcEmpinfo.getEmpsid());
        Log.d(TAG, "lcEmpinfo.getName():" + lcEmpinfo.getName());
        Log.d(TAG, "lcEmpinfo.getProfimg():" + lcEmpinfo.getProfimg());

        nEmpSid = lcEmpinfo.getEmpsid();
        strName = lcEmpinfo.getName();
        strSpot = lcEmpinfo.getSpot();
        strProfile = lcEmpinfo.getProfimg();
        nFormat = lcEmpinfo.getFormat();

        // The current field (0) is the default, so a missing "nType" extra leads to the no-op case
        // in checkStep.
        nType = getIntent().getIntExtra("nType", nType);

        // Guarded so that a missing number leaves strPhonenum null rather than reading it through
        // the getter a second time.
        if (lcEmpinfo.getPhonenum() != null) {
            strPhonenum = lcEmpinfo.getPhonenum();
        }

        iv_profile = (ImageView) findViewById(R.id.iv_profile);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_spot = (TextView) findViewById(R.id.tv_spot);
        ll_save = (LinearLayout) findViewById(R.id.ll_save);
        ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
        tv_content = (TextView) findViewById(R.id.tv_content);

        // Appends a fixed Korean suffix meaning "'s labor contract" to the employee name.
        tv_name.setText(strName + "님의 근로계약서");
        tv_content.setText(String.format(getString(R.string.dialog_timesave), format.format(cal.getTime())));

        if (nEmpSid > 0) {
            // strSpot must be non-null here; an empty spot leaves whatever text the layout
            // defines.
            if (!strSpot.equals("")) {
                tv_spot.setText(strSpot);
            }

            // A profile URL that contains "img_photo_default" is treated as having no photo and
            // gets the local placeholder instead of a download; strProfile must therefore be
            // non-null.
            if (strProfile.contains("img_photo_default")) {
                iv_profile.setImageResource(R.drawable.main_no_picture);
            } else {
                // Glide loads the URL asynchronously and crops it into a circle before setting it
                // on iv_profile.
                Glide.with(this).load(strProfile).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_profile);
            }

            Log.d(TAG, "strProfile: " + strProfile);
        } else {
            iv_profile.setImageResource(R.drawable.main_no_picture);
            // formatNumber groups the raw digits by the device's locale rules for display; the
            // stored value is unchanged.
            tv_spot.setText(PhoneNumberUtils.formatNumber(strPhonenum));
            Log.d(TAG, "strPhoneNum: " + strPhonenum);
        }

        // The finish button saves the step and then returns to MainActivity instead of to the
        // form.
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bIsFinish is set before checkStep so that the asynchronous callback, which reads
                // it when the response arrives, knows which way to leave.
                bIsFinish = true;
                checkStep();
            }
        });

        // The save button saves the step and closes only this dialog, returning RESULT_OK to the
        // form screen.
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bIsFinish = false;
                checkStep();
            }
        });

    }


    /**
     * Runs on every button tap: it reads the extras of the step selected by nFormat and nType into
     * fields, then starts that step's request. Extras are read here, not in onCreate, so each tap
     * re-reads them. Int extras fall back to the field's current value, and string extras become
     * null when absent.
     */
    private void checkStep() {
        Log.d(TAG, "nFormat: " + nFormat);
        // Both branches use nType 1 to 6, but the methods differ: for nFormat 0, steps 3 to 6 map
        // to lcStep3 to lcStep6; otherwise step 3 is the per-day schedule, and 4, 5 and 6 map to
        // lcStdStep3, lcStdStep4 and lcStdStep5.
        if (nFormat == 0) {
            switch (nType) {
                case 1:
                    Log.d(TAG, "LcStep1");
                    nLctSid = getIntent().getIntExtra("nLctSid", nLctSid);
                    nForm = getIntent().getIntExtra("nForm", nForm);

                    lcStep1();
                    break;
                case 2:
                    Log.d(TAG, "LcStep2");
                    Log.d(TAG, "급여시작일: " + getIntent().getStringExtra("strPayStartDt"));
                    nLctSid = getIntent().getIntExtra("nLctSid", nLctSid);
                    strStartDt = getIntent().getStringExtra("strStartDt");
                    strEndDt = getIntent().getStringExtra("strEndDt");
                    strPayStartDt = getIntent().getStringExtra("strPayStartDt");
                    strPayEndDt = getIntent().getStringExtra("strPayEndDt");
                    strTrainCntrc = getIntent().getStringExtra("strTrainCntrc");
                    strPlace = getIntent().getStringExtra("strPlace");
                    strTask = getIntent().getStringExtra("strTask");
                    strStartTm = getIntent().getStringExtra("strStartTm");
                    strEndTm = getIntent().getStringExtra("strEndTm");
                    strBrkStartTm = getIntent().getStringExtra("strBrkStartTm");
                    strBrkEndTm = getIntent().getStringExtra("strBrkEndTm");
                    strWorkDay = getIntent().getStringExtra("strWorkDay");
                    // Default 0 is used when the caller did not supply a daily work time.
                    nDayWorkTime = getIntent().getIntExtra("nDayWorkTime", 0);

                    Log.d(TAG, "수습특약사항 : " + strTrainCntrc);
                    lcStep2();
                    break;
                case 3:
                    Log.d(TAG, "LcStep3");
                    nLctSid = getIntent().getIntExtra("nLctSid", nLctSid);
                    nSlyType = getIntent().getIntExtra("nSlyType", nSlyType);
                    strJson = getIntent().getStringExtra("strJson");
                    // A step-3 screen that passes per-day hours as JSON saves those through
                    // lcStdStep2_1 even in this branch; without JSON, step 3 saves only the salary
                    // type.
                    if (strJson != null) {
                        // LcStep2_1 의 일자별 근로시간
                        lcStdStep2_1();
                    } else {
                        lcStep3();
                    }
                    break;
                case 4:
                    Log.d(TAG, "LcStep4");
                    nLctSid = getIntent().getIntExtra("nLctSid", nLctSid);
                    nBasePay = getIntent().getIntExtra("nBasePay", nBasePay);
                    nCntnsPay = getIntent().getIntExtra("nCntnsPay", nCntnsPay);
                    nPstnPay = getIntent().getIntExtra("nPstnPay", nPstnPay);
                    nOvrtmPay = getIntent().getIntExtra("nOvrtmPay", nOvrtmPay);
                    nNightPay = getIntent().getIntExtra("nNightPay", nNightPay);
                    nAnualPay = getIntent().getIntExtra("nAnualPay", nAnualPay);
                    nAdjuPay = getIntent().getIntExtra("nAdjuPay", nAdjuPay);
                    nHldyPay = getIntent().getIntExtra("nHldyPay", nHldyPay);
                    nBonus = getIntent().getIntExtra("nBonus", nBonus);
                    nBenefits = getIntent().getIntExtra("nBenefits", nBenefits);
                    nOtherPay = getIntent().getIntExtra("nOtherPay", nOtherPay);
                    nMeals = getIntent().getIntExtra("nMeals", nMeals);
                    nRsrchSbdy = getIntent().getIntExtra("nRsrchSbdy", nRsrchSbdy);
                    nChldExpns = getIntent().getIntExtra("nChldExpns", nChldExpns);
                    nVhclMncst = getIntent().getIntExtra("nVhclMncst", nVhclMncst);
                    nJobExpns = getIntent().getIntExtra("nJobExpns", nJobExpns);
                    nHldyAlwnc = getIntent().getIntExtra("nHldyAlwnc", nHldyAlwnc);
                    nHrWage = getIntent().getIntExtra("nHrWage", nHrWage);
                    nMonthPay = getIntent().getIntExtra("nMonthPay", nMonthPay);
                    // The only long extra; the other pay values are ints.
                    nYearPay = getIntent().getLongExtra("nYearPay", nYearPay);
                    nMonthOvrtm = getIntent().getIntExtra("nMonthOvrtm", nMonthOvrtm);

                    Log.d(TAG, "nHrWage: " + nHrWage);
                    Log.d(TAG, "nYearPay: " + nYearPay);
                    lcStep4();
                    break;
                case 5:
                    Log.d(TAG, "LcStep5");
                    nLctSid = getIntent().getIntExtra("nLctSid", nLctSid);
                    strPayday = getIntent().getStringExtra("strPayday");
                    strSocialInsrn = getIntent().getStringExtra("strSocialInsrn");
                    strAnual = getIntent().getStringExtra("strAnual");
                    strPayEndDt = getIntent().getStringExtra("strPayEndDt");
                    strDelivery = getIntent().getStringExtra("strDelivery");
                    strOther = getIntent().getStringExtra("strOther");

                    lcStep5();
                    break;
                case 6:
                    Log.d(TAG, "LcStep6");
                    nLctSid = getIntent().getIntExtra("nLctSid", nLctSid);
                    strBirth = getIntent().getStringExtra("strBirth");
                    strLcDt = getIntent().getStringExtra("strLcDt");
                    strPhoneNum = getIntent().getStringExtra("strPhoneNum");
                    strAddr = getIntent().getStringExtra("strAddr");
                    strActNum = getIntent().getStringExtra("strActNum");
                    strActBank = getIntent().getStringExtra("strActBank");
                    strActHolder = getIntent().getStringExtra("strActHolder");

                    lcStep6();
                    break;
            }
        } else {
            Log.d(TAG, "nType: " + nType);

            switch (nType) {
                case 1:
                    Log.d(TAG, "StdStep1");
                    nLctSid = getIntent().getIntExtra("nLctSid", nLctSid);
                    nForm = getIntent().getIntExtra("nForm", nForm);
                    lcStdStep1();
                    break;
                case 2:
                    Log.d(TAG, "StdStep2");
                    nLctSid = getIntent().getIntExtra("nLctSid", nLctSid);
                    strStartDt = getIntent().getStringExtra("strStartDt");
                    strEndDt = getIntent().getStringExtra("strEndDt");
                    strPlace = getIntent().getStringExtra("strPlace");
                    strTask = getIntent().getStringExtra("strTask");
                    strStartTm = getIntent().getStringExtra("strStartTm");
                    strEndTm = getIntent().getStringExtra("strEndTm");
                    strBrkStartTm = getIntent().getStringExtra("strBrkStartTm");
                    strBrkEndTm = getIntent().getStringExtra("strBrkEndTm");
                    strWorkDay = getIntent().getStringExtra("strWorkDay");
                    lcStdStep2();
                    break;
                case 3:
                    Log.d(TAG, "StdStep3");
                    nLctSid = getIntent().getIntExtra("nLctSid", nLctSid);
                    strJson = getIntent().getStringExtra("strJson");
                    lcStdStep2_1();

                    Log.d(TAG, "nLctSid: " + nLctSid);
                    Log.d(TAG, "선택한 근로일별: " + strJson);
                    break;
                // Std step 4 carries base pay, bonus, other pay, hourly pay, daily pay and an
                // additional rate, which lcStdStep3 sends.
                case 4:
                    Log.d(TAG, "StdStep4");
                    nLctSid = getIntent().getIntExtra("nLctSid", nLctSid);
                    nBasePay = getIntent().getIntExtra("nBasePay", nBasePay);
                    nBonus = getIntent().getIntExtra("nBonus", nBonus);
                    nOtherPay = getIntent().getIntExtra("nOtherPay", nOtherPay);
                    nHourPay = getIntent().getIntExtra("nHourPay", nHourPay);
                    nDayPay = getIntent().getIntExtra("nDayPay", nDayPay);
                    nAddRate = getIntent().getIntExtra("nAddRate", nAddRate);
                    lcStdStep3();
                    break;
                // Besides the text fields it reads nPayroll as an int, which lcStdStep4 sends
                // between the payday and the social-insurance text.
                case 5:
                    Log.d(TAG, "StdStep5");
                    nLctSid = getIntent().getIntExtra("nLctSid", nLctSid);
                    strPayday = getIntent().getStringExtra("strPayday");
                    nPayroll = getIntent().getIntExtra("nPayroll", nPayroll);
                    strSocialInsrn = getIntent().getStringExtra("strSocialInsrn");
                    strAnual = getIntent().getStringExtra("strAnual");
                    strDelivery = getIntent().getStringExtra("strDelivery");
                    strOther = getIntent().getStringExtra("strOther");
                    lcStdStep4();
                    break;
                // Std step 6 reads the same personal and account fields as lc step 6 and hands
                // them to lcStdStep5.
                case 6:
                    Log.d(TAG, "StdStep6");
                    nLctSid = getIntent().getIntExtra("nLctSid", nLctSid);
                    strLcDt = getIntent().getStringExtra("strLcDt");
                    strAddr = getIntent().getStringExtra("strAddr");
                    strBirth = getIntent().getStringExtra("strBirth");
                    strPhoneNum = getIntent().getStringExtra("strPhoneNum");
                    strActHolder = getIntent().getStringExtra("strActHolder");
                    strActBank = getIntent().getStringExtra("strActBank");
                    strActNum = getIntent().getStringExtra("strActNum");
                    lcStdStep5();
                    break;
            }
        }
    }

    /**
     * Saves the chosen contract form (nForm) for contract nLctSid. On result 1 it updates only the
     * form in the cached LaborCntrc and then leaves. Unlike the later steps, a null body and a
     * non-1 result fall into one failure branch.
     */
    public void lcStep1() {
        // Each save builds its own LcService client; nothing is kept between calls.
        Interface.LcService service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        Call<ResultData> callReq = service.lcStep1(nLctSid, nForm);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, which is why the callbacks can show toasts
        // and start activities directly.
        callReq.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                Log.d(TAG, "lcStep1 URL: " + response.toString());
                // Only result 1 counts as success; any other result code, or no parsed body, keeps
                // the dialog open with the failure toast.
                if (data != null && data.getResult() == 1) {
                    // Read-modify-write of the cached contract: fetch it, change the fields this
                    // step saved, and store it back, so other cached fields stay as they were.
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    laborCntrc.setForm(nForm);
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    // Reads the field at response time, so it reflects whichever button was tapped
                    // last before the answer came back.
                    if (bIsFinish) {
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is
                        // brought forward, and the activities above it, including the form, are
                        // finished instead of a new copy being created.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        // The Korean toast text says the contract was saved temporarily.
                        Toast.makeText(LCTempSaveActivity.this, "임시저장되었습니다.", Toast.LENGTH_LONG).show();
                        // RESULT_OK tells the form screen that started this dialog that the step
                        // was stored.
                        setResult(Activity.RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.stay, R.anim.sliding_down);
                    }

                } else {
                    // The dialog stays open, so the user can tap either button again to retry.
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Network or parse failures land here; the cache is not touched and the dialog
                // stays open.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * true means "finish and go to MainActivity", false means "save and return to the form". It is
     * written only by the two click listeners and read by every response callback.
     */
    boolean bIsFinish = false;

    /**
     * Saves contract and pay periods, probation terms, place, task, working and break times,
     * workdays and daily work time for an nFormat 0 contract.
     */
    private void lcStep2() {
        Interface.LcService service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        // The probation text is URL-encoded twice and place and task once; dates, times and the
        // workday string are sent as given. The server side must decode to match these levels.
        Call<ResultData> callReq = service.lcStep2(nLctSid, strStartDt, strEndDt, strPayStartDt, strPayEndDt,
                Encoder.urlEncode(Encoder.urlEncode(strTrainCntrc)), Encoder.urlEncode(strPlace), Encoder.urlEncode(strTask),
                strStartTm, strEndTm, strBrkStartTm, strBrkEndTm, strWorkDay, nDayWorkTime);
        callReq.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                // An empty or unparsable body gives a null body; the method stops here without
                // touching the cache.
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "lcStep2 URL: " + response.toString());
                if (data.getResult() == 1) {
                    // The cache receives the raw, unencoded values, so screens that read it back
                    // see the text as typed.
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    laborCntrc.setStartdt(strStartDt);
                    laborCntrc.setEnddt(strEndDt);
                    laborCntrc.setPaystartdt(strPayStartDt);
                    laborCntrc.setPayenddt(strPayEndDt);
                    laborCntrc.setTraincntrc(strTrainCntrc);
                    laborCntrc.setPlace(strPlace);
                    laborCntrc.setTask(strTask);
                    laborCntrc.setStarttm(strStartTm);
                    laborCntrc.setEndtm(strEndTm);
                    laborCntrc.setBrkstarttm(strBrkStartTm);
                    laborCntrc.setBrkendtm(strBrkEndTm);
                    laborCntrc.setWorkday(strWorkDay);
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    if (bIsFinish) {
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(LCTempSaveActivity.this, "임시저장되었습니다.", Toast.LENGTH_LONG).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.stay, R.anim.sliding_down);
                    }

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
     * Saves only the salary type chosen on step 3.
     */
    private void lcStep3() {
        Interface.LcService service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        // The contract is identified by the sid of the cached LaborCntrc, not by the nLctSid extra
        // read in checkStep.
        Call<ResultData> callReq = service.lcStep3(SharedPrefData.getLaborCntrc().getSid(), nSlyType);
        callReq.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "lcStep3 URL: " + response.toString());
                if (data.getResult() == 1) {
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    laborCntrc.setSlytype(nSlyType);
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    Log.d(TAG, "갱신된 nSlyType: " + nSlyType);

                    if (bIsFinish) {
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(LCTempSaveActivity.this, "임시저장되었습니다.", Toast.LENGTH_LONG).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.stay, R.anim.sliding_down);
                    }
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
     * Saves the full pay breakdown for an nFormat 0 contract, including hourly wage, monthly pay,
     * yearly pay and monthly overtime.
     */
    private void lcStep4() {
        Interface.LcService service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        // Argument order must match the LcService.lcStep4 signature; here holiday pay comes right
        // after overtime pay, which differs from the order the extras are read in.
        Call<ResultData> callReq = service.lcStep4(nLctSid, nBasePay, nCntnsPay, nPstnPay, nOvrtmPay, nHldyPay,
                nNightPay, nAdjuPay, nAnualPay, nBonus, nBenefits, nOtherPay, nMeals, nRsrchSbdy,
                nChldExpns, nVhclMncst, nJobExpns, nHldyAlwnc, nHrWage, nMonthPay, nYearPay, nMonthOvrtm);

        callReq.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "lcStep4 URL: " + response.toString());
                if (data.getResult() == 1) {
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    // Every amount sent is mirrored into the cache; the hourly wage is stored
                    // through setHourpay.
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
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    if (bIsFinish) {
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(LCTempSaveActivity.this, "임시저장되었습니다.", Toast.LENGTH_LONG).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.stay, R.anim.sliding_down);
                    }
                } else {
                    // This step uses short toasts for both failure cases, while the other steps
                    // use long ones.
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Saves the payday, social insurance, annual leave, delivery and other terms, each URL-encoded
     * once.
     */
    private void lcStep5() {
        Interface.LcService service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        Call<ResultData> callReq = service.lcStep5(nLctSid, Encoder.urlEncode(strPayday),
                Encoder.urlEncode(strSocialInsrn), Encoder.urlEncode(strAnual), Encoder.urlEncode(strDelivery), Encoder.urlEncode(strOther));
        callReq.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "lcStep5 URL: " + response.toString());
                Log.d(TAG, "결과 : " + data.getResult());
                Log.d(TAG, "strAnual: " + strAnual);
                Log.d(TAG, "strDelivery: " + strDelivery);
                Log.d(TAG, "strOther: " + strOther);
                if (data.getResult() == 1) {
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    laborCntrc.setPayday(strPayday);
                    laborCntrc.setSocialinsrn(strSocialInsrn);
                    laborCntrc.setAnual(strAnual);
                    laborCntrc.setDelivery(strDelivery);
                    laborCntrc.setOther(strOther);
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    if (bIsFinish) {
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(LCTempSaveActivity.this, "임시저장되었습니다.", Toast.LENGTH_LONG).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.stay, R.anim.sliding_down);
                    }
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
     * Saves the signing date and the employee's personal and bank details for an nFormat 0
     * contract.
     */
    private void lcStep6() {
        Interface.LcService service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        // The signing date is sent raw. Address, account holder and bank are URL-encoded and then
        // base64-encoded; birth date, phone number and account number are only base64-encoded.
        Call<ResultData> callReq = service.lcStep6(nLctSid, strLcDt, Encoder.base64Encode(Encoder.urlEncode(strAddr)),
                Encoder.base64Encode(strBirth), Encoder.base64Encode(strPhoneNum),
                Encoder.base64Encode(Encoder.urlEncode(strActHolder)), Encoder.base64Encode(Encoder.urlEncode(strActBank)),
                Encoder.base64Encode(strActNum));
        callReq.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "lcStep6 URL: " + response.toString());
                Log.d(TAG, "nLctSid: " + nLctSid);
                Log.d(TAG, "strLcDt: " + strLcDt);
                Log.d(TAG, "strAddr: " + strAddr);
                Log.d(TAG, "strBirth: " + strBirth);
                Log.d(TAG, "strPhoneNum: " + strPhoneNum);
                Log.d(TAG, "strActNum: " + strActNum);
                Log.d(TAG, "strActBank: " + strActBank);
                Log.d(TAG, "strActHolder: " + strActHolder);
                Log.d(TAG, "결과: " + data.getResult());
                if (data.getResult() == 1) {
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    laborCntrc.setLcdt(strLcDt);
                    // As in the other steps, the cache keeps the unencoded values.
                    laborCntrc.setAddr(strAddr);
                    laborCntrc.setBirth(strBirth);
                    laborCntrc.setPhonenum(strPhoneNum);
                    laborCntrc.setActholder(strActHolder);
                    laborCntrc.setActnum(strActNum);
                    laborCntrc.setActbank(strActBank);
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    if (bIsFinish) {
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(LCTempSaveActivity.this, "임시저장되었습니다.", Toast.LENGTH_LONG).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.stay, R.anim.sliding_down);
                    }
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
     * Saves the form choice for an nFormat other than 0. Unlike lcStep1, success does not leave at
     * once: it first refreshes the whole cached contract through getLcInfo.
     */
    private void lcStdStep1() {
        Interface.LcService service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        Call<ResultData> callReq = service.lcStdStep1(nLctSid, nForm);
        callReq.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "lcStdStep1 URL: " + response.toString());
                if (data.getResult() == 1) {
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    laborCntrc.setForm(nForm);
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    // Leaving the dialog is deferred to getLcInfo's callback, so a network failure
                    // there keeps the dialog open even though the form is already saved.
                    getLcInfo();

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
     * Fetches the full LaborCntrc for the cached sid and replaces the cached copy with it, then
     * leaves as bIsFinish dictates.
     */
    private void getLcInfo() {
        Interface.LcService service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        // Depends on the cached LaborCntrc already holding a sid.
        Call<LaborCntrc> callReq = service.getLcInfo(SharedPrefData.getLaborCntrc().getSid());

        callReq.enqueue(new Callback<LaborCntrc>() {
            @Override
            public void onResponse(Call<LaborCntrc> call, Response<LaborCntrc> response) {
                LaborCntrc laborCntrc = response.body();
                Log.d(TAG, "getLcInfo URL: " + response.toString());

                // A null body keeps the old cache, which lcStdStep1 has already updated with the
                // new form.
                if (laborCntrc != null) {
                    SharedPrefData.setLaborCntrc(laborCntrc);
                }

                // Leaves the dialog whether or not a body came back; only onFailure keeps it open.
                if (bIsFinish) {
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(LCTempSaveActivity.this, "임시저장되었습니다.", Toast.LENGTH_LONG).show();
                    setResult(Activity.RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.stay, R.anim.sliding_down);
                }
            }

            @Override
            public void onFailure(Call<LaborCntrc> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Std-format counterpart of lcStep2: it sends start and end dates, place, task, times and
     * workdays, but no pay period, probation text or daily work time.
     */
    private void lcStdStep2() {
        Interface.LcService service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        // Place and task are URL-encoded once; everything else is sent raw.
        Call<ResultData> callReq = service.lcStdStep2(nLctSid, strStartDt, strEndDt, Encoder.urlEncode(strPlace),
                Encoder.urlEncode(strTask), strStartTm, strEndTm, strBrkStartTm, strBrkEndTm, strWorkDay);
        callReq.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "lcStep2 URL: " + response.toString());
                if (data.getResult() == 1) {
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    laborCntrc.setStartdt(strStartDt);
                    laborCntrc.setEnddt(strEndDt);
                    laborCntrc.setPlace(strPlace);
                    laborCntrc.setTask(strTask);
                    laborCntrc.setStarttm(strStartTm);
                    laborCntrc.setEndtm(strEndTm);
                    laborCntrc.setBrkstarttm(strBrkStartTm);
                    laborCntrc.setBrkendtm(strBrkEndTm);
                    laborCntrc.setWorkday(strWorkDay);
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    if (bIsFinish) {
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(LCTempSaveActivity.this, "임시저장되었습니다.", Toast.LENGTH_LONG).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.stay, R.anim.sliding_down);
                    }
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
     * Holds the workday entries last parsed from strJson; it is replaced, not appended to, on each
     * successful save.
     */
    private ArrayList<WorkdayList> mWorkday = new ArrayList<>();

    /**
     * Saves the per-day working hours given as JSON in strJson, then stores the parsed list in the
     * cached contract. It is reached from std step 3, and from lc step 3 when strJson is present.
     */
    private void lcStdStep2_1() {
        Interface.LcService service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        // strJson is passed unchanged, with no URL encoding.
        Call<ResultData> callReq = service.lcStdStep2_1(nLctSid, strJson);
        callReq.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "lcStdStep2_1 URL: " + response.toString());
                Log.d(TAG, "결과 : " + data.getResult());
                if (data.getResult() == 1) {
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    // Parses strJson as an object, takes its "workday" member and converts it to a
                    // list of WorkdayList. For example, {"workday":[{...},{...}]} gives two
                    // entries; with no "workday" member Gson returns null and the cached list
                    // becomes null. JSON that cannot be parsed throws here, after the server has
                    // already accepted it.
                    mWorkday = new Gson().fromJson(new Gson().fromJson(strJson, JsonObject.class).get("workday"), new TypeToken<ArrayList<WorkdayList>>(){}.getType());
                    laborCntrc.setWorkdaylist(mWorkday);
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    if (bIsFinish) {
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(LCTempSaveActivity.this, "임시저장되었습니다.", Toast.LENGTH_LONG).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.stay, R.anim.sliding_down);
                    }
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
     * Saves the std-format pay data: base pay, bonus, other pay, hourly pay, daily pay and an
     * additional rate, sent as ints in that order.
     */
    private void lcStdStep3() {
        Interface.LcService service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        Call<ResultData> callReq = service.lcStdStep3(nLctSid, nBasePay, nBonus, nOtherPay, nHourPay, nDayPay, nAddRate);
        callReq.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "lcStdStep3 URL: " + response.toString());
                if (data.getResult() == 1) {
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    laborCntrc.setBasepay(nBasePay);
                    laborCntrc.setHourpay(nHourPay);
                    laborCntrc.setDaypay(nDayPay);
                    laborCntrc.setBonus(nBonus);
                    laborCntrc.setOtherpay(nOtherPay);
                    // The cache mirrors each sent value, including the additional rate.
                    laborCntrc.setAddrate(nAddRate);
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    if (bIsFinish) {
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(LCTempSaveActivity.this, "임시저장되었습니다.", Toast.LENGTH_LONG).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.stay, R.anim.sliding_down);
                    }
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
     * Saves the std-format payday, payroll value, social insurance, annual leave, delivery and
     * other terms.
     */
    private void lcStdStep4() {
        Interface.LcService service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        // The four text fields and the payday are URL-encoded once; nPayroll is sent as a plain
        // int.
        Call<ResultData> callReq = service.lcStdStep4(nLctSid, Encoder.urlEncode(strPayday),
                nPayroll, Encoder.urlEncode(strSocialInsrn), Encoder.urlEncode(strAnual),
                Encoder.urlEncode(strDelivery), Encoder.urlEncode(strOther));
        callReq.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "lcStep5 URL: " + response.toString());
                Log.d(TAG, "결과 : " + data.getResult());
                Log.d(TAG, "getSid: " + nLctSid);
                Log.d(TAG, "strPayday: " + strPayday);
                Log.d(TAG, "nPayroll: " + nPayroll);
                Log.d(TAG, "strSocialInsrn: " + strSocialInsrn);
                Log.d(TAG, "strAnual: " + strAnual);
                Log.d(TAG, "strDelivery: " + strDelivery);
                Log.d(TAG, "strOther: " + strOther);
                if (data.getResult() == 1) {
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    laborCntrc.setPayday(strPayday);
                    // The payroll int is stored alongside the text terms; lcStep5 has no
                    // counterpart for it.
                    laborCntrc.setPayroll(nPayroll);
                    laborCntrc.setSocialinsrn(strSocialInsrn);
                    laborCntrc.setAnual(strAnual);
                    laborCntrc.setDelivery(strDelivery);
                    laborCntrc.setOther(strOther);
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    if (bIsFinish) {
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(LCTempSaveActivity.this, "임시저장되었습니다.", Toast.LENGTH_LONG).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.stay, R.anim.sliding_down);
                    }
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
     * Saves the std-format signing date and the employee's personal and bank details.
     */
    private void lcStdStep5() {
        Interface.LcService service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        // Same encoding as lcStep6, except that the account number is also URL-encoded before
        // base64, like the address, holder and bank.
        Call<ResultData> callReq = service.lcStdStep5(nLctSid, strLcDt, Encoder.base64Encode(Encoder.urlEncode(strAddr)),
                Encoder.base64Encode(strBirth), Encoder.base64Encode(strPhoneNum), Encoder.base64Encode(Encoder.urlEncode(strActHolder)),
                Encoder.base64Encode(Encoder.urlEncode(strActBank)), Encoder.base64Encode(Encoder.urlEncode(strActNum)));
        callReq.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "lcStep6 URL: " + response.toString());
                Log.d(TAG, "결과: " + data.getResult());
                Log.d(TAG, "strLcDt: " + strLcDt);
                Log.d(TAG, "strAddr: " + strAddr);
                Log.d(TAG, "strBirth: " + strBirth);
                Log.d(TAG, "strPhoneNum: " + strPhoneNum);
                if (data.getResult() == 1) {
                    // Only the unencoded values go into the cache, after the server reports result
                    // 1.
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    laborCntrc.setLcdt(strLcDt);
                    laborCntrc.setAddr(strAddr);
                    laborCntrc.setBirth(strBirth);
                    laborCntrc.setPhonenum(strPhoneNum);
                    laborCntrc.setActholder(strActHolder);
                    laborCntrc.setActnum(strActNum);
                    laborCntrc.setActbank(strActBank);
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    if (bIsFinish) {
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(LCTempSaveActivity.this, "임시저장되었습니다.", Toast.LENGTH_LONG).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.stay, R.anim.sliding_down);
                    }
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

}
