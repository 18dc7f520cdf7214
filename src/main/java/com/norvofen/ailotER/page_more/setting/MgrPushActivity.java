/*
 * Loads the signed-in member's three on/off notification settings from the server, lets the user
 * flip each one locally, and sends all three back on save. GetPush runs from onCreate and fills
 * both the int values and the boolean flags from the response. Tapping a row in mOnClick flips its
 * flag, its icon and its 0/1 value. SetPush posts the current int values and closes the screen
 * only on a confirmed result. Until the fetch answers, all three flags are false and all three
 * values are 0.
 */
package com.norvofen.ailotER.page_more.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MgrPushActivity extends BaseActivity {

    private String TAG = "MgrPushActivity";
    /**
     * Read from SharedPrefData in onCreate; only its member id is used here.
     */
    MemberData mMemberData;
    Button btn_save;
    LinearLayout ll_cmt, ll_anual, ll_empinfo;
    ImageView iv_cmt, iv_anual, iv_empinfo;

    /**
     * Each flag mirrors which icon its row shows and decides which way the next tap flips it.
     */
    boolean cmt, anual, empinfo;
    /**
     * The three settings values are what SetPush sends; nMbrSid identifies the member in both
     * requests.
     */
    int nCmtMgr, nAprMgr, nEmpMgr, nMbrSid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);

        iv_cmt = findViewById(R.id.iv_cmt);
        iv_anual = findViewById(R.id.iv_anual);
        iv_empinfo = findViewById(R.id.iv_empinfo);

        ll_cmt = findViewById(R.id.ll_cmt);
        ll_anual = findViewById(R.id.ll_anual);
        ll_empinfo = findViewById(R.id.ll_empinfo);

        btn_save = findViewById(R.id.btn_save);

        mMemberData = SharedPrefData.getMemberData();
        // Must be set before GetPush, because the fetch request is built from it.
        nMbrSid = mMemberData.getMbrsid();

        // The request is asynchronous, so the screen appears before the stored settings arrive.
        GetPush();

    }

    /**
     * Dispatches on the clicked view's id. Toggles change local state only; nothing reaches the
     * server until btn_save calls SetPush.
     */
    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:              // 뒤로 가기 버튼
                finish();
                break;

            case R.id.btn_save:
                SetPush();
                break;

            case R.id.ll_cmt:
                // Example: with cmt false, a tap shows the on icon, sets cmt true and nCmtMgr 1; a
                // second tap restores the off icon, false and 0.
                if(!cmt){
                    iv_cmt.setImageResource(R.drawable.ee_btn_on);
                    cmt = true;
                    nCmtMgr = 1;
                }else {
                    iv_cmt.setImageResource(R.drawable.btn_off);
                    cmt = false;
                    nCmtMgr = 0;
                }
                break;

            case R.id.ll_anual:
                if(!anual){
                    iv_anual.setImageResource(R.drawable.ee_btn_on);
                    anual = true;
                    nAprMgr = 1;
                }else {
                    iv_anual.setImageResource(R.drawable.btn_off);
                    anual = false;
                    nAprMgr = 0;
                }
                break;

            case R.id.ll_empinfo:
                if(!empinfo){
                    iv_empinfo.setImageResource(R.drawable.ee_btn_on);
                    empinfo = true;
                    nEmpMgr = 1;
                }else {
                    iv_empinfo.setImageResource(R.drawable.btn_off);
                    empinfo = false;
                    nEmpMgr = 0;
                }
                break;

        }
    }

    private void GetPush(){
        NetworkClient networkClient = new NetworkClient();
        Interface.MoreService service = (Interface.MoreService) networkClient.getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
        Call<MemberData> call = service.GetPush(nMbrSid);
        call.enqueue(new Callback<MemberData>() {
            @Override
            public void onResponse(Call<MemberData> call, Response<MemberData> response) {
                MemberData mResultData = response.body();
                Log.d(TAG, "URL : " + response.toString());

                // Retrofit returns a null body for an unsuccessful HTTP status or an empty
                // response; the current toggles are then left as they are.
                if(mResultData == null) { Toast.makeText(MgrPushActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show(); return; }
                // The server values are stored unchanged. Below, only 0 counts as off, so a value
                // of 2 shows as on and is sent back as 2 unless the row is tapped, which turns it
                // off and sets it to 0.
                nCmtMgr = mResultData.getCmtmgr();
                nAprMgr = mResultData.getAprmgr();
                nEmpMgr = mResultData.getEmpmgr();

                if(nCmtMgr == 0){
                    iv_cmt.setImageResource(R.drawable.btn_off);
                    cmt = false;
                }else {
                    iv_cmt.setImageResource(R.drawable.ee_btn_on);
                    cmt = true;
                }

                if(nAprMgr == 0){
                    iv_anual.setImageResource(R.drawable.btn_off);
                    anual = false;
                }else {
                    iv_anual.setImageResource(R.drawable.ee_btn_on);
                    anual = true;
                }

                if(nEmpMgr == 0){
                    iv_empinfo.setImageResource(R.drawable.btn_off);
                    empinfo = false;
                }else {
                    iv_empinfo.setImageResource(R.drawable.ee_btn_on);
                    empinfo = true;
                }

            }
            @Override
            public void onFailure(Call<MemberData> call, Throwable t) {
                Toast.makeText(MgrPushActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void SetPush() {
        NetworkClient networkClient = new NetworkClient();
        Interface.MoreService service = (Interface.MoreService) networkClient.getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
        // Sends whatever the three ints hold at tap time.
        service.SetPush(nMbrSid, nCmtMgr, nAprMgr, nEmpMgr).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData mResultData = response.body();
                Log.d(TAG, "URL : " + response.toString());

                // The screen closes only when the body is present and the result is 1; any other
                // outcome keeps it open so the user can save again.
                if(mResultData != null && mResultData.getResult() == 1) finish();
                else Toast.makeText(MgrPushActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(MgrPushActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });

    }
}
