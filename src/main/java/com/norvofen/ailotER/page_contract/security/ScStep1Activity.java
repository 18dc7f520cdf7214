/*
 * Lets the user choose the form of the stored SecurityCntr, then saves that choice before the
 * second step. Tapping a row sets nForm to 0 or 1 and swaps the two checkbox images. Next posts
 * the sid and nForm through scStep1. On result 1, the choice is written back to SharedPrefData and
 * ScStep2Activity opens for result. Returning with RESULT_OK redraws the checkboxes from the
 * stored record.
 */
package com.norvofen.ailotER.page_contract.security;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SecurityCntr;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScStep1Activity extends BaseActivity {

    ScStep1Activity mActivity = this;
    LinearLayout ll_regular, ll_contract, ll_probation;
    SecurityCntr mSecurityCntr;
    ImageView iv_regular, iv_contract;
    ImageView iv_step2, iv_step3;

    String TAG = "ScStep1Activity";

    /**
     * Request code for ScStep2Activity; onActivityResult matches on it.
     */
    int ACT_LCSELECT_RESULT = 1;
    int nLctSid;
    int nForm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scselect);

        mSecurityCntr = SharedPrefData.getSecurityCntr();
        // Read once here and not refreshed in onActivityResult, so every later scStep1 call uses
        // this sid.
        nLctSid = mSecurityCntr.getSid();

        ll_regular = findViewById(R.id.ll_check1);
        ll_contract = findViewById(R.id.ll_check2);
        ll_probation= findViewById(R.id.ll_check3);
        iv_regular = findViewById(R.id.iv_check1);
        iv_contract = findViewById(R.id.iv_check2);
        iv_step2 = findViewById(R.id.iv_step2);
        iv_step3 = findViewById(R.id.iv_step3);



        setStep1(mSecurityCntr);
    }

    /**
     * Format 0 checks the first row and 1 checks the second. Any other value unchecks both, yet
     * nForm keeps that value, and it is sent unchanged if next is pressed without picking a row.
     */
    private void setStep1(SecurityCntr mSecurityCntr) {
        nForm = mSecurityCntr.getFormat();

        if(nForm == 0){
            iv_regular.setImageResource(R.drawable.er_checkbox);
            iv_contract.setImageResource(R.drawable.icon_nonecheck);
        }else if(nForm ==1){
            iv_regular.setImageResource(R.drawable.icon_nonecheck);
            iv_contract.setImageResource(R.drawable.er_checkbox);
        }else{
            iv_regular.setImageResource(R.drawable.icon_nonecheck);
            iv_contract.setImageResource(R.drawable.icon_nonecheck);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK leaves the current checkboxes as they are. On RESULT_OK,
        // the record is re-read from SharedPrefData to show any format saved meanwhile.
        if (requestCode == ACT_LCSELECT_RESULT && resultCode == RESULT_OK) {
            setStep1(SharedPrefData.getSecurityCntr());
        }
    }

    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_next:

                // nLctSid // 보안서약서 고유번호    / nForm  - 1(계약적 특별), 0(정규직)
                Log.d(TAG, "nLctSid: " + nLctSid);
                Log.d(TAG, "nForm: " + nForm);

                lcStep1();


                break;
            case R.id.ll_check1:
                // The choice stays local until lcStep1 succeeds. Pressing back discards it.
                nForm = 0;
                iv_regular.setImageResource(R.drawable.er_checkbox);
                iv_contract.setImageResource(R.drawable.icon_nonecheck);
                break;
            case R.id.ll_check2:
                nForm = 1;
                iv_regular.setImageResource(R.drawable.icon_nonecheck);
                iv_contract.setImageResource(R.drawable.er_checkbox);
                break;
        }
    }

    // 서약서 작성 step1 - 선택한 양식을 서버에 저장 후 step2로 이동
    public void lcStep1() {
        Interface.ScService service = new NetworkClient<Interface.ScService>().getJsonClient(Interface.ScService.class, "https://api.example/android/");
        service.scStep1(nLctSid, nForm)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        ResultData res = response.body();
                        Log.d(TAG, "scStep1 URL: " + response.toString());
                        // A missing body or any result other than 1 shows the failure toast and
                        // stays on this step.
                        if (res != null && res.getResult() == 1) {
                            // Re-reads the stored record so its other fields are kept and only the
                            // format is replaced before saving it back.
                            SecurityCntr mSecurityCntr = SharedPrefData.getSecurityCntr();
                            mSecurityCntr.setFormat(nForm);
                            SharedPrefData.setSecurityCntr(mSecurityCntr);
                            Intent intent = new Intent(mActivity, ScStep2Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // Started for result so that ACT_LCSELECT_RESULT brings the refresh in
                            // onActivityResult.
                            startActivityForResult(intent, ACT_LCSELECT_RESULT);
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
