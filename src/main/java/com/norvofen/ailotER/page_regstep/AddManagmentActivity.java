/*
 * Shows the join code for the member's company and lets the user copy it or move to another setup
 * screen. onCreate reads cmpsid from the stored member data and, unless it is -1, calls JoinCode.
 * JoinCode fetches the code asynchronously, Base64-decodes it into the static Code field and shows
 * it in mTvCode. The buttons lead to TopManagementActivity or SetWorktimeActivity, and back leads
 * to InfoActivity.
 */
package com.norvofen.ailotER.page_regstep;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultStrData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Base64;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 회사코드 설정 화면
 */
public class AddManagmentActivity extends BaseActivity {
    Button mCopy, mAdd, mNext;
    TextView mTvCode;

    String TAG = "AddManagmentActivity";
    /**
     * Set only in JoinCode's response callback, so it stays null until a response arrives; because
     * it is static, it keeps the last fetched value across instances of this screen.
     */
    public static String Code;
    int nCmpsid;
    public MemberData mMemberData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmanagment);

        mMemberData = SharedPrefData.getMemberData();
        nCmpsid = mMemberData.getCmpsid();
        mTvCode = (TextView) findViewById(R.id.tv_code);
        mCopy = (Button) findViewById(R.id.btn_copy);
        mAdd = (Button) findViewById(R.id.btn_add);
        // mNext is bound to btn_cancel, the button that leads to SetWorktimeActivity.
        mNext = (Button) findViewById(R.id.btn_cancel);


        // With cmpsid -1 no request is made, so mTvCode keeps its layout text and Code keeps any
        // earlier value.
        if (nCmpsid == -1) {
            Toast.makeText(this, "이미 회사가 생성되어있습니다.", Toast.LENGTH_LONG).show();
        } else {
            JoinCode();
        }
    }

    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                startActivity(new Intent(this, InfoActivity.class));
                finish();
                break;

            case R.id.btn_cancel:
                startActivity(new Intent(this, SetWorktimeActivity.class));
                finish();
                break;

            case R.id.btn_add:
                startActivity(new Intent(this, TopManagementActivity.class));
                finish();
                break;

            case R.id.btn_copy:
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Code", Code));
                Toast.makeText(this, "코드가 복사되었습니다.", Toast.LENGTH_LONG).show();
                break;
        }
    }
    // 회사 합류코드 조회
    public void JoinCode(){
        NetworkClient networkClient = new NetworkClient();
        Interface.RegCmpService codeService = (Interface.RegCmpService) networkClient.getJsonClient(Interface.RegCmpService.class, "http://app-server.example/android/");
        retrofit2.Call<ResultStrData> call = codeService.CmpAddCode(nCmpsid);
        call.enqueue(new retrofit2.Callback<ResultStrData>() {

            @Override
            public void onResponse(retrofit2.Call<ResultStrData> call, Response<ResultStrData> response) {
                ResultStrData resultStrData = response.body();
                // A response with no body is reported like a network failure, and Code is left
                // unchanged.
                if (resultStrData == null) {
                    Toast.makeText(AddManagmentActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Code = resultStrData.getResult();
                Log.d(TAG, "URL: " + response.toString());
                Log.d(TAG, "회사코드: " + nCmpsid);
                Code = resultStrData.getResult();
                // The server sends the code Base64-encoded; the decoded bytes are turned into a
                // String with the platform default charset before it is shown.
                Code = new String(Base64.decode(Code));
                mTvCode.setText(Code);
                Log.d(TAG, "합류코드: " + Code);
            }
            @Override
            public void onFailure(retrofit2.Call<ResultStrData> call, Throwable t) {
                Toast.makeText(AddManagmentActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }
    // Double Back Key
    @Override
    public void onBackPressed() {
        // Same double-press exit as on the other registration screens: a second press within 2000
        // ms finishes, and otherwise the flag resets.
        if (!mExitAble) {
            Toast.makeText(this, getResources().getString(R.string.common_toast_exit), Toast.LENGTH_SHORT).show();
            mExitAble = true;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExitAble = false;
                }
            }, 2000);

        } else {
            finish();
        }
    }

}
