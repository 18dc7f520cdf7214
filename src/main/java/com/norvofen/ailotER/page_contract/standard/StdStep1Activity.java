/*
 * Shows a step screen where the user picks one of six checkbox rows, each standing for an integer
 * choice nForm from 0 to 5. onCreate reads the labor contract held in SharedPrefData, sets the
 * labels and marks the stored choice through setStdStep1. Row clicks in mOnClick change only nForm
 * and the check images. On btn_next, lcStdStep1 sends sid and nForm to the server. On success it
 * saves the form into the stored contract, then getLcInfo reloads the whole contract from the
 * server before StdStep2Activity opens. The stored contract and the nForm field are the state that
 * every method here reads or writes.
 */
package com.norvofen.ailotER.page_contract.standard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StdStep1Activity extends BaseActivity {
    String TAG = "StdStep1Activity";
    /**
     * Kept so the anonymous Retrofit callbacks below can use the activity as Context for Toast and
     * Intent; inside those callbacks, this is the callback object.
     */
    StdStep1Activity mActivity = StdStep1Activity.this;

    /**
     * Contract sid, read once in onCreate. It is sent with the step call and to
     * LCTempSaveActivity, whereas getLcInfo reads the sid again from SharedPrefData.
     */
    int nLctSid;
    /**
     * Selected row index, 0 to 5. setStdStep1 loads it from the stored contract and each row click
     * overwrites it; this value is the one sent to the server.
     */
    int nForm;

    LaborCntrc mLaborCntrc;

    TextView tv_title;
    TextView tv_monthofpay;
    TextView tv_monthofdays;
    TextView tv_timeoftime;
    TextView tv_timeofday;
    TextView tv_dayoftime;
    TextView tv_dayofdays;

    ImageView iv_regular;
    ImageView iv_contract;
    ImageView iv_probation;
    ImageView iv_timeofday;
    ImageView iv_dayoftime;
    ImageView iv_dayofday;

    ImageView iv_step2;
    ImageView iv_step3;
    ImageView iv_step4;
    ImageView iv_step6;

    LinearLayout ll_regular;
    LinearLayout ll_contract;
    LinearLayout ll_timeoftime;
    LinearLayout ll_timeofday;
    LinearLayout ll_dayoftime;
    LinearLayout ll_dayofday;


    int nStep = 1;
    /**
     * One request code serves both child screens, LCTempSaveActivity and StdStep2Activity, so
     * onActivityResult cannot tell which one returned and refreshes after either.
     */
    int ACT_LCSTDSTEP1_RESULT = 1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before any child view sees the touch. If the focused view's visible rectangle does
        // not contain the touch point, the keyboard is hidden and focus dropped. Example: a
        // focused field spanning x 0 to 300 and a touch at x 500 hides the keyboard.
        View v = getCurrentFocus();

        // Hide the keyboard and drop focus when touching outside the focused view
        if (v != null) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            if ( !outRect.contains((int) ev.getX(), (int) ev.getY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.clearFocus();
            }
        }

        // The event is always passed on, so the touched view still gets its click after the
        // keyboard closes.
        return super.dispatchTouchEvent( ev );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcselect);

        // A contract must already be stored before this screen starts; it is dereferenced at once
        // with no null check.
        mLaborCntrc = SharedPrefData.getLaborCntrc();
        nLctSid = mLaborCntrc.getSid();

        ll_regular = findViewById(R.id.ll_check1);
        ll_contract = findViewById(R.id.ll_check2);
        ll_timeoftime = findViewById(R.id.ll_check3);
        ll_timeofday = findViewById(R.id.ll_check4);
        ll_dayoftime = findViewById(R.id.ll_check5);
        ll_dayofday = findViewById(R.id.ll_check6);

        // Rows 4 to 6 are set visible in code; rows 1 to 3 keep the visibility the layout gives
        // them.
        ll_timeofday.setVisibility(View.VISIBLE);
        ll_dayoftime.setVisibility(View.VISIBLE);
        ll_dayofday.setVisibility(View.VISIBLE);

        tv_title = findViewById(R.id.tv_title);
        tv_monthofpay = findViewById(R.id.tv_text1);
        tv_monthofdays = findViewById(R.id.tv_text2);
        tv_timeoftime = findViewById(R.id.tv_text3);
        tv_timeofday = findViewById(R.id.tv_text4);
        tv_dayoftime = findViewById(R.id.tv_text5);
        tv_dayofdays = findViewById(R.id.tv_text6);

        // The generic ids map by row position to nForm: check1 is 0, check2 is 1, check3 is 2,
        // check4 is 3, check5 is 4 and check6 is 5. The field names do not follow the row labels
        // set below.
        iv_regular = findViewById(R.id.iv_check1);
        iv_contract = findViewById(R.id.iv_check2);
        iv_probation = findViewById(R.id.iv_check3);
        iv_timeofday = findViewById(R.id.iv_check4);
        iv_dayoftime = findViewById(R.id.iv_check5);
        iv_dayofday = findViewById(R.id.iv_check6);

        iv_step2 = findViewById(R.id.iv_step2);
        iv_step3 = findViewById(R.id.iv_step3);
        iv_step4 = findViewById(R.id.iv_step4);
        iv_step6 = findViewById(R.id.iv_step6);

        tv_title.setText(R.string.lcstd);
        tv_monthofpay.setText(R.string.lcstd_monthofpay);
        tv_monthofdays.setText(R.string.lcstd_monthofdayspay);
        tv_timeoftime.setText(R.string.lcstd_timeofworktimepay);
        tv_timeofday.setText(R.string.lcstd_timeofworkdaypay);
        tv_dayoftime.setText(R.string.lcstd_dayoftimepay);
        tv_dayofdays.setText(R.string.lcstd_dayofworkdaypay);

        // Marks the row saved in the contract, so a returning user sees the earlier choice.
        setStdStep1(mLaborCntrc);
    }

    /**
     * Copies the contract's form into nForm and gives the matching row er_checkbox and every other
     * row icon_nonecheck. Example: form 3 checks the fourth row (iv_timeofday). A value outside 0
     * to 5 matches no case, so nForm takes that value while every image stays as it was.
     */
    private void setStdStep1(LaborCntrc laborCntrc) {
        nForm = laborCntrc.getForm();

        switch (nForm) {
            case 0 :
                iv_regular.setImageResource(R.drawable.er_checkbox);
                iv_contract.setImageResource(R.drawable.icon_nonecheck);
                iv_probation.setImageResource(R.drawable.icon_nonecheck);
                iv_timeofday.setImageResource(R.drawable.icon_nonecheck);
                iv_dayoftime.setImageResource(R.drawable.icon_nonecheck);
                iv_dayofday.setImageResource(R.drawable.icon_nonecheck);
                break;

            case 1 :
                iv_regular.setImageResource(R.drawable.icon_nonecheck);
                iv_contract.setImageResource(R.drawable.er_checkbox);
                iv_probation.setImageResource(R.drawable.icon_nonecheck);
                iv_timeofday.setImageResource(R.drawable.icon_nonecheck);
                iv_dayoftime.setImageResource(R.drawable.icon_nonecheck);
                iv_dayofday.setImageResource(R.drawable.icon_nonecheck);
                break;

            case 2 :
                iv_regular.setImageResource(R.drawable.icon_nonecheck);
                iv_contract.setImageResource(R.drawable.icon_nonecheck);
                iv_probation.setImageResource(R.drawable.er_checkbox);
                iv_timeofday.setImageResource(R.drawable.icon_nonecheck);
                iv_dayoftime.setImageResource(R.drawable.icon_nonecheck);
                iv_dayofday.setImageResource(R.drawable.icon_nonecheck);
                break;

            case 3 :
                iv_regular.setImageResource(R.drawable.icon_nonecheck);
                iv_contract.setImageResource(R.drawable.icon_nonecheck);
                iv_probation.setImageResource(R.drawable.icon_nonecheck);
                iv_timeofday.setImageResource(R.drawable.er_checkbox);
                iv_dayoftime.setImageResource(R.drawable.icon_nonecheck);
                iv_dayofday.setImageResource(R.drawable.icon_nonecheck);
                break;

            case 4 :
                iv_regular.setImageResource(R.drawable.icon_nonecheck);
                iv_contract.setImageResource(R.drawable.icon_nonecheck);
                iv_probation.setImageResource(R.drawable.icon_nonecheck);
                iv_timeofday.setImageResource(R.drawable.icon_nonecheck);
                iv_dayoftime.setImageResource(R.drawable.er_checkbox);
                iv_dayofday.setImageResource(R.drawable.icon_nonecheck);
                break;

            case 5 :
                iv_regular.setImageResource(R.drawable.icon_nonecheck);
                iv_contract.setImageResource(R.drawable.icon_nonecheck);
                iv_probation.setImageResource(R.drawable.icon_nonecheck);
                iv_timeofday.setImageResource(R.drawable.icon_nonecheck);
                iv_dayoftime.setImageResource(R.drawable.icon_nonecheck);
                iv_dayofday.setImageResource(R.drawable.er_checkbox);
                break;
        }
    }

    /**
     * Routes clicks by view id. The six row cases repeat the image pattern of setStdStep1, and a
     * chosen row stays local to this screen until btn_next saves it.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back : {
                // Back returns RESULT_OK, the same as onBackPressed, so the caller sees the same
                // result either way.
                setResult(Activity.RESULT_OK);
                finish();
            } break;

            case R.id.ll_check1 : {
                nForm = 0;

                iv_regular.setImageResource(R.drawable.er_checkbox);
                iv_contract.setImageResource(R.drawable.icon_nonecheck);
                iv_probation.setImageResource(R.drawable.icon_nonecheck);
                iv_timeofday.setImageResource(R.drawable.icon_nonecheck);
                iv_dayoftime.setImageResource(R.drawable.icon_nonecheck);
                iv_dayofday.setImageResource(R.drawable.icon_nonecheck);
            } break;

            case R.id.ll_check2 : {
                nForm = 1;

                iv_regular.setImageResource(R.drawable.icon_nonecheck);
                iv_contract.setImageResource(R.drawable.er_checkbox);
                iv_probation.setImageResource(R.drawable.icon_nonecheck);
                iv_timeofday.setImageResource(R.drawable.icon_nonecheck);
                iv_dayoftime.setImageResource(R.drawable.icon_nonecheck);
                iv_dayofday.setImageResource(R.drawable.icon_nonecheck);
            } break;

            case R.id.ll_check3 : {
                nForm = 2;

                iv_regular.setImageResource(R.drawable.icon_nonecheck);
                iv_contract.setImageResource(R.drawable.icon_nonecheck);
                iv_probation.setImageResource(R.drawable.er_checkbox);
                iv_timeofday.setImageResource(R.drawable.icon_nonecheck);
                iv_dayoftime.setImageResource(R.drawable.icon_nonecheck);
                iv_dayofday.setImageResource(R.drawable.icon_nonecheck);
            } break;

            case R.id.ll_check4 : {
                nForm = 3;

                iv_regular.setImageResource(R.drawable.icon_nonecheck);
                iv_contract.setImageResource(R.drawable.icon_nonecheck);
                iv_probation.setImageResource(R.drawable.icon_nonecheck);
                iv_timeofday.setImageResource(R.drawable.er_checkbox);
                iv_dayoftime.setImageResource(R.drawable.icon_nonecheck);
                iv_dayofday.setImageResource(R.drawable.icon_nonecheck);
            } break;

            case R.id.ll_check5 : {
                nForm = 4;

                iv_regular.setImageResource(R.drawable.icon_nonecheck);
                iv_contract.setImageResource(R.drawable.icon_nonecheck);
                iv_probation.setImageResource(R.drawable.icon_nonecheck);
                iv_timeofday.setImageResource(R.drawable.icon_nonecheck);
                iv_dayoftime.setImageResource(R.drawable.er_checkbox);
                iv_dayofday.setImageResource(R.drawable.icon_nonecheck);
            } break;

            case R.id.ll_check6 : {
                nForm = 5;

                iv_regular.setImageResource(R.drawable.icon_nonecheck);
                iv_contract.setImageResource(R.drawable.icon_nonecheck);
                iv_probation.setImageResource(R.drawable.icon_nonecheck);
                iv_timeofday.setImageResource(R.drawable.icon_nonecheck);
                iv_dayoftime.setImageResource(R.drawable.icon_nonecheck);
                iv_dayofday.setImageResource(R.drawable.er_checkbox);
            } break;

            case R.id.btn_more : {
                // Opens LCTempSaveActivity with type 1, the sid and the current nForm, which may
                // not be saved yet. The screen slides up over this one.
                Intent intent = new Intent(mActivity, LCTempSaveActivity.class);
                intent.putExtra("nType", 1);
                intent.putExtra("nLctSid", nLctSid);
                intent.putExtra("nForm", nForm);
                startActivityForResult(intent, ACT_LCSTDSTEP1_RESULT);
                overridePendingTransition(R.anim.sliding_up, R.anim.stay);
            } break;

            case R.id.btn_next : {
                Log.d(TAG, "nLctSid: " + nLctSid);
                Log.d(TAG, "nForm: " + nForm);

                // Starts the save chain: lcStdStep1, then getLcInfo, then StdStep2Activity.
                lcStdStep1();
            } break;
        }
    }

    private void lcStdStep1() {
        // Builds a new JSON client on each call against a fixed base URL.
        Interface.LcService iService = new NetworkClient<Interface.LcService>()
                .getJsonClient(Interface.LcService.class, "https://api.example/android/");

        // The request runs asynchronously; on Android, Retrofit delivers these callbacks on the
        // main thread, which is why they can show Toasts directly.
        Call<ResultData> result = iService.lcStdStep1(nLctSid, nForm);
        result.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();

                Log.d(TAG, "lcStdStep1 URL: " + response.toString());

                // Only a body whose result is 1 counts as success. A null body, which Retrofit
                // returns for non-2xx replies, or any other result shows the failure toast and the
                // user stays on this step.
                if (resultData != null && resultData.getResult() == 1) {
                    // Reads the stored contract again rather than reusing mLaborCntrc, sets the
                    // new form and writes it back, so the stored copy reflects the choice before
                    // the reload finishes.
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    laborCntrc.setForm(nForm);
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    // Runs only after a successful save, so the next screen never opens on a save
                    // that the server rejected.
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

    private void getLcInfo() {
        Interface.LcService iService = new NetworkClient<Interface.LcService>()
                .getJsonClient(Interface.LcService.class, "https://api.example/android/");

        // Takes the sid from the stored contract, which lcStdStep1 has just rewritten.
        Call<LaborCntrc> result = iService.getLcInfo(SharedPrefData.getLaborCntrc().getSid());
        result.enqueue(new Callback<LaborCntrc>() {
            @Override
            public void onResponse(Call<LaborCntrc> call, Response<LaborCntrc> response) {
                LaborCntrc laborCntrc = response.body();

                Log.d(TAG, "getLcInfo URL: " + response.toString());

                // With no body, the locally written form stays stored but the screen does not
                // advance.
                if (laborCntrc == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                // Replaces the stored contract with the server's copy, overwriting the form set
                // locally in lcStdStep1.
                SharedPrefData.setLaborCntrc(laborCntrc);

                Intent intent = new Intent(mActivity, StdStep2Activity.class);
                // Uses the shared request code, so a RESULT_OK from step 2 also redraws this
                // screen's selection.
                startActivityForResult(intent, ACT_LCSTDSTEP1_RESULT);
            }

            @Override
            public void onFailure(Call<LaborCntrc> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws from the stored contract, which holds whatever the child screen saved, and this
        // resets nForm as well. Example: the user taps row 2 (nForm 1), opens btn_more and returns
        // with RESULT_OK while the stored form is still 0; the check moves back to row 1 and nForm
        // becomes 0.
        if (requestCode == ACT_LCSTDSTEP1_RESULT && resultCode == Activity.RESULT_OK) {
            Log.d(TAG, "=====================RETURN SUCESS=====================");
            setStdStep1(SharedPrefData.getLaborCntrc());
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so the caller receives RESULT_OK rather than the
        // default cancel.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
