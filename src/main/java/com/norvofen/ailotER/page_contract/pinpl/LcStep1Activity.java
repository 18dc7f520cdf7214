/*
 * Lets the user pick one of three employment forms (codes 0, 1, 2) for the labor contract kept in
 * SharedPrefData, then saves the choice to the server and moves on to LcStep2Activity. The
 * contract is read once on create, and its sid is used for every request. The current choice lives
 * in nForm: setStep1 seeds it from the stored contract, and row taps overwrite it. Only a server
 * result of 1 writes the new form back to shared preferences; returns from either child screen
 * redraw the choice from there.
 */
package com.norvofen.ailotER.page_contract.pinpl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class LcStep1Activity extends BaseActivity {
    String TAG = "LcStep1Activity";

    /**
     * nForm is the form code sent on next (0, 1 or 2); nLctSid is the contract id taken from the
     * stored contract in onCreate.
     */
    int nForm, nLctSid;
    LaborCntrc mLaborCntrc;

    LinearLayout ll_regular, ll_contract, ll_probation;
    ImageView iv_regular, iv_contract, iv_probation;
    ImageView iv_step2, iv_step3, iv_step4, iv_step5, iv_step6;

    /**
     * One request code shared by LCTempSaveActivity and LcStep2Activity, so a RESULT_OK from
     * either one reloads the selection.
     */
    int ACT_LCSELECT_RESULT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcselect);

        // Read once here, so the sid stays fixed for this screen's lifetime; the form itself is
        // reread from preferences on each return.
        mLaborCntrc = SharedPrefData.getLaborCntrc();

        nLctSid = mLaborCntrc.getSid();

        ll_regular = findViewById(R.id.ll_check1);
        ll_contract = findViewById(R.id.ll_check2);
        ll_probation = findViewById(R.id.ll_check3);

        iv_regular = findViewById(R.id.iv_check1);
        iv_contract = findViewById(R.id.iv_check2);
        iv_probation = findViewById(R.id.iv_check3);

        iv_step2 = findViewById(R.id.iv_step2);
        iv_step3 = findViewById(R.id.iv_step3);
        iv_step4 = findViewById(R.id.iv_step4);
        iv_step5 = findViewById(R.id.iv_step5);
        iv_step6 = findViewById(R.id.iv_step6);
        iv_step5.setVisibility(View.VISIBLE);

        setStep1(mLaborCntrc);
    }


    /**
     * Copies the stored form into nForm and checks exactly one image. Any value other than 0 or 1
     * falls into the last branch, so a stored form of 5 shows the third box checked while nForm
     * stays 5.
     */
    private void setStep1(LaborCntrc laborCntrc) {

        nForm = laborCntrc.getForm();

        //정규직
        if(nForm == 0) {
            iv_regular.setImageResource(R.drawable.er_checkbox);
            iv_contract.setImageResource(R.drawable.icon_nonecheck);
            iv_probation.setImageResource(R.drawable.icon_nonecheck);
        }

        //계약직
        else if(nForm == 1) {
            iv_regular.setImageResource(R.drawable.icon_nonecheck);
            iv_contract.setImageResource(R.drawable.er_checkbox);
            iv_probation.setImageResource(R.drawable.icon_nonecheck);
        }

        //수습
        else {
            iv_regular.setImageResource(R.drawable.icon_nonecheck);
            iv_contract.setImageResource(R.drawable.icon_nonecheck);
            iv_probation.setImageResource(R.drawable.er_checkbox);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK redraws. It reads the contract fresh from preferences, so a form stored
        // while away is shown and becomes nForm again.
        if( requestCode == ACT_LCSELECT_RESULT && resultCode == RESULT_OK) {
            Log.d(TAG, "돌아왔어요.");

            setStep1(SharedPrefData.getLaborCntrc());

        }
    }

    /**
     * Row taps change only nForm and the check images; nothing is persisted until btn_next
     * succeeds.
     */
    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_check1:
                nForm = 0;

                iv_regular.setImageResource(R.drawable.er_checkbox);
                iv_contract.setImageResource(R.drawable.icon_nonecheck);
                iv_probation.setImageResource(R.drawable.icon_nonecheck);
                break;
            case R.id.ll_check2:
                nForm = 1;

                iv_regular.setImageResource(R.drawable.icon_nonecheck);
                iv_contract.setImageResource(R.drawable.er_checkbox);
                iv_probation.setImageResource(R.drawable.icon_nonecheck);

                break;
            case R.id.ll_check3:
                nForm = 2;

                iv_regular.setImageResource(R.drawable.icon_nonecheck);
                iv_contract.setImageResource(R.drawable.icon_nonecheck);
                iv_probation.setImageResource(R.drawable.er_checkbox);
                break;

            case R.id.btn_next:
                Log.d(TAG, "nLctSid: " + nLctSid);
                Log.d(TAG, "nForm: " + nForm);
                lcStep1();

                break;

            // Opens LCTempSaveActivity with nType 1, the sid and the not yet saved nForm, sliding
            // it up over this screen.
            case R.id.btn_more:
                Intent intent = new Intent(LcStep1Activity.this, LCTempSaveActivity.class);
                intent.putExtra("nType", 1);
                intent.putExtra("nLctSid", mLaborCntrc.getSid());
                intent.putExtra("nForm", nForm);
                startActivityForResult(intent, ACT_LCSELECT_RESULT);
                overridePendingTransition(R.anim.sliding_up, R.anim.stay);


                break;
        }
    }

    /**
     * Sends sid and nForm asynchronously; on Android, Retrofit delivers these callbacks on the
     * main thread, so the toasts and activity starts run there.
     */
    public void lcStep1() {
        NetworkClient networkClient = new NetworkClient();

        Interface.LcService service
                = (Interface.LcService) networkClient.getJsonClient(Interface.LcService.class, "https://ailot.example/android/");

        service.lcStep1(nLctSid, nForm).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                Log.d(TAG, "lcStep1 URL: " + response.toString());

                // A null body (as on a non-2xx response) or any result other than 1 counts as
                // failure; preferences and navigation change only on success.
                if(data != null && data.getResult() == 1) {
                    // Re-reads the contract instead of using mLaborCntrc, so fields stored since
                    // onCreate are kept and only the form is overwritten.
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    laborCntrc.setForm(nForm);
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    Intent intent = new Intent(LcStep1Activity.this, LcStep2Activity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing LcStep2Activity in the task and
                    // drops anything above it, instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP) ;
                    startActivityForResult(intent, ACT_LCSELECT_RESULT);
                } else {
                    Toast.makeText(LcStep1Activity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // The choice stays unsaved here, so pressing next again simply retries.
                Toast.makeText(LcStep1Activity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();

            }
        });


    }


}
