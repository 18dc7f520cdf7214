/*
 * Lets the user pick a salary type (0, 1 or 2) for the stored labor contract, reusing the
 * form-selection layout with new texts and a title that depends on the stored form. nSlyType is
 * seeded once from the stored contract and changed by row taps, and setStep3 draws the checks from
 * it. Next sends the sid and nSlyType to the server. On result 1 it writes slytype back to shared
 * preferences and opens LcStep4YearActivity for type 1 or LcStep4MonActivity otherwise, forwarding
 * the nDayWorkTime received in the launching intent. Both the back arrow and system back finish
 * with RESULT_OK.
 */
package com.norvofen.ailotER.page_contract.pinpl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

public class LcStep3Activity extends BaseActivity {
    String TAG = "LcStep3Activity";

    TextView tv_title, tv_text, tv_text1, tv_text2, tv_text3;
    ImageView iv_month, iv_year, iv_time;
    ImageView iv_step1, iv_step2, iv_step3, iv_step4, iv_step5, iv_step6;
    LinearLayout ll_check3;
    int nStep = 3;
    /**
     * nSlyType is the salary type sent on next; nDayWorkTime comes from the launching intent and
     * is only forwarded to the step 4 screens.
     */
    int nSlyType, nDayWorkTime;
    LaborCntrc mLaborCntrc;


    /**
     * One request code for LCTempSaveActivity and both step 4 screens, so RESULT_OK from any of
     * them triggers a redraw.
     */
    int ACT_LCSTEP3_RESULT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcselect);

        mLaborCntrc = SharedPrefData.getLaborCntrc();
        // Seeded only here. setStep3 takes the title from its argument but the checks from this
        // field, so after a return the checks show the last local choice, not the stored slytype.
        nSlyType = mLaborCntrc.getSlytype();

        tv_title = findViewById(R.id.tv_title);
        tv_text1 = findViewById(R.id.tv_text1);
        tv_text2 = findViewById(R.id.tv_text2);
        tv_text3 = findViewById(R.id.tv_text3);

        iv_month = findViewById(R.id.iv_check1);
        iv_year = findViewById(R.id.iv_check2);
        iv_time = findViewById(R.id.iv_check3);
        iv_step1 = findViewById(R.id.iv_step1);
        iv_step2 = findViewById(R.id.iv_step2);
        iv_step3 = findViewById(R.id.iv_step3);
        iv_step4 = findViewById(R.id.iv_step4);
        iv_step5 = findViewById(R.id.iv_step5);
        iv_step6 = findViewById(R.id.iv_step6);
        tv_text = findViewById(R.id.tv_text);
        ll_check3 = findViewById(R.id.ll_check3);
        // GONE hides the third row and takes it out of the layout, so only the first two types can
        // be tapped. A stored type 2 still checks the hidden image.
        ll_check3.setVisibility(View.GONE);

        iv_step5.setVisibility(View.VISIBLE);

        // Progress dots: steps 1 and 2 shown complete, step 3 active.
        iv_step1.setImageResource(R.drawable.icn_dot_start_complete);

        iv_step2.setImageResource(R.drawable.icn_dot_mid_complete);
        iv_step3.setImageResource(R.drawable.icn_dot_mid_active);

        Intent intent = getIntent();
        // Falls back to the field's current value, 0 on a fresh instance, when the extra is
        // absent.
        nDayWorkTime = intent.getIntExtra("nDayWorkTime", nDayWorkTime);

        setStep3(mLaborCntrc);


    }

    /**
     * Title branches on the form: 0, 1, or anything else. An nSlyType outside 0 to 2 matches no
     * case and leaves the check images as they were.
     */
    private void setStep3(LaborCntrc laborCntrc) {

        int form = laborCntrc.getForm();

        if (form == 0) { // 정규직
            tv_title.setText(R.string.select_pay0);
        } else if (form == 1) { // 계약직
            tv_title.setText(R.string.select_pay1);
        } else { // 수습
            tv_title.setText(R.string.select_pay2);
        }

        tv_text.setText(R.string.select_select_pay);

        tv_text1.setText(R.string.select_mon);
        tv_text2.setText(R.string.select_year);
        tv_text3.setText(R.string.select_time);

        switch (nSlyType){
            case 0:
                /**
                 * 월급제
                 */
                iv_month.setImageResource(R.drawable.er_checkbox);
                iv_year.setImageResource(R.drawable.icon_nonecheck);
                iv_time.setImageResource(R.drawable.icon_nonecheck);
                break;

            case 1:
                /**
                 * 연봉계약제
                 */
                iv_month.setImageResource(R.drawable.icon_nonecheck);
                iv_year.setImageResource(R.drawable.er_checkbox);
                iv_time.setImageResource(R.drawable.icon_nonecheck);
                break;
            case 2:
                /**
                 * 시급제 (단기계약)
                 */
                iv_month.setImageResource(R.drawable.icon_nonecheck);
                iv_year.setImageResource(R.drawable.icon_nonecheck);
                iv_time.setImageResource(R.drawable.er_checkbox);

                break;
        }

    }

    /**
     * Row taps change only nSlyType and the images; nothing is stored until lcStep3 succeeds.
     */
    public void mOnClick(View view) {

        switch (view.getId()) {
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.ll_check1:
                nSlyType = 0;

                iv_month.setImageResource(R.drawable.er_checkbox);
                iv_year.setImageResource(R.drawable.icon_nonecheck);
                iv_time.setImageResource(R.drawable.icon_nonecheck);

                break;

            case R.id.ll_check2:
                nSlyType = 1;

                iv_month.setImageResource(R.drawable.icon_nonecheck);
                iv_year.setImageResource(R.drawable.er_checkbox);
                iv_time.setImageResource(R.drawable.icon_nonecheck);

                break;

            case R.id.ll_check3:
                nSlyType = 2;

                iv_month.setImageResource(R.drawable.icon_nonecheck);
                iv_year.setImageResource(R.drawable.icon_nonecheck);
                iv_time.setImageResource(R.drawable.er_checkbox);
                break;
            case R.id.btn_next:
                lcStep3();
                break;

            // Opens LCTempSaveActivity with nType 3, the stored sid and the not yet saved
            // nSlyType, sliding it up over this screen.
            case R.id.btn_more:
                Intent intent = new Intent(LcStep3Activity.this, LCTempSaveActivity.class);
                intent.putExtra("nType", 3);
                intent.putExtra("nLctSid", SharedPrefData.getLaborCntrc().getSid());
                intent.putExtra("nSlyType", nSlyType);
                startActivityForResult(intent, ACT_LCSTEP3_RESULT);
                overridePendingTransition(R.anim.sliding_up, R.anim.stay);
                break;
        }
    }

    /**
     * Unlike step 1, the sid is read from preferences on every call rather than cached; the
     * request runs asynchronously with callbacks on the main thread.
     */
    private void lcStep3() {
        NetworkClient networkClient = new NetworkClient();

        Interface.LcService service
                = (Interface.LcService) networkClient.getJsonClient(Interface.LcService.class, "https://ailot.example/android/");

        service.lcStep3(SharedPrefData.getLaborCntrc().getSid(), nSlyType).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                Log.d(TAG, "lcStep3 URL: " + response.toString());

                // A null body or any result other than 1 shows the failure toast, and nothing is
                // saved.
                if(data != null && data.getResult() == 1) {
                    // Re-reads the contract so other stored fields are kept and only slytype is
                    // overwritten.
                    LaborCntrc laborCntrc = SharedPrefData.getLaborCntrc();
                    laborCntrc.setSlytype(nSlyType);
                    SharedPrefData.setLaborCntrc(laborCntrc);

                    // Type 1 goes to the year screen; 0 and 2 both go to the month screen. For
                    // example, tapping the second row sets nSlyType to 1 and, on success, opens
                    // LcStep4YearActivity.
                    if(nSlyType == 1){

                        Intent intent = new Intent(LcStep3Activity.this, LcStep4YearActivity.class);
                        intent.putExtra("nDayWorkTime", nDayWorkTime);
                        // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task
                        // instead of stacking another copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP) ;
                        startActivityForResult(intent, ACT_LCSTEP3_RESULT);

                    }else {

                        Intent intent = new Intent(LcStep3Activity.this, LcStep4MonActivity.class);
                        intent.putExtra("nDayWorkTime", nDayWorkTime);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP) ;
                        startActivityForResult(intent, ACT_LCSTEP3_RESULT);

                    }



                } else {
                    Toast.makeText(LcStep3Activity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // The selection stays unsaved, so next can be pressed again to retry.
                Toast.makeText(LcStep3Activity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK redraws; the title is refreshed from the stored form, and the checks come
        // from nSlyType.
        if( requestCode == ACT_LCSTEP3_RESULT && resultCode == RESULT_OK) {
            Log.d(TAG, "=====================RETURN SUCESS=====================");

            setStep3(SharedPrefData.getLaborCntrc());

        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
