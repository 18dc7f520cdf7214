/*
 * Shows a form for creating a team. It collects a required team name plus a phone number and a
 * memo, sends them under the company number stored in the member record, and routes by the
 * server's result. The firstteam extra, read in onCreate, selects between two flows. With 1, the
 * back control opens SetTeamActivity, success opens TeamViewActivity with the entered values, and
 * the back key needs a double press. With any other value, back simply finishes, and success
 * refreshes an open TTeamActivity list before finishing.
 */
package com.norvofen.ailotER.page_regstep;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_more.team.TTeamActivity;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegTeamActivity extends BaseActivity{
    public static final String TAG= "RegTeamActivity";

    EditText TvTeamName;
    EditText TvTeamTel;
    EditText Memo;
    String strName, strPhone, strMemo;
    /**
     * 어디에서 인텐트를 받았나 판단.
     */
    int firstteam;
    TextView tv_name, tv_tel, tv_memo;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hide the keyboard when touching outside the focused view
        View focusView = getCurrentFocus();
        if (focusView != null) {
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            int x = (int) event.getX(), y = (int) event.getY();
            if (!rect.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                focusView.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);

        setContentView(R.layout.activity_cmpregteam);

        Intent intent = getIntent();
        // The default is the field's current value, which is 0 on a new instance, so a missing
        // extra behaves like any value other than 1.
        firstteam = intent.getIntExtra("firstteam", firstteam);
        Log.d(TAG, "회사생성>팀생성(1), 더보기>팀생성(0): "+firstteam);

        TvTeamName = (EditText) findViewById(R.id.et_teamname);
        TvTeamTel = (EditText) findViewById(R.id.tv_teamtel);
        Memo = (EditText) findViewById(R.id.et_memo);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_memo = (TextView) findViewById(R.id.tv_memo);
        // The three labels start hidden and are shown together on the first focus of the team name
        // field.
        tv_name.setVisibility(View.INVISIBLE);
        tv_tel.setVisibility(View.INVISIBLE);
        tv_memo.setVisibility(View.INVISIBLE);

        // ScrollingMovementMethod lets long memo text scroll inside the field.
        Memo.setMovementMethod(new ScrollingMovementMethod());


        TvTeamName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    tv_name.setVisibility(View.VISIBLE);
                    tv_tel.setVisibility(View.VISIBLE);
                    tv_memo.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    public void mOnClick(View view) {
        switch(view.getId()){
            case R.id.ll_back:
                // In the first-team flow, back goes to SetTeamActivity explicitly instead of
                // relying on whatever screen is below this one.
                if(firstteam == 1){
                    Intent intent = new Intent(this, SetTeamActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    finish();
                }
                break;

            case R.id.btn_add:
                strName = TvTeamName.getText().toString();
                strMemo = Memo.getText().toString();
                strPhone = TvTeamTel.getText().toString();
                // Only the team name is required; an empty phone number or memo is still sent.
                if(strName.equals("")){
                    Toast.makeText(this, "팀(부서)명은 필수입니다.", Toast.LENGTH_LONG).show();
                } else{
                    RegTeam();
                }
                break;

        }
    }

    private void RegTeam() {
        Interface.RegCmpService teamError = (Interface.RegCmpService) new NetworkClient<>()
                .getJsonClient(Interface.RegCmpService.class, "https://server.example/android/");
        // The company number is read from SharedPrefData at request time. The name and memo are
        // URL-encoded, while the phone number is sent as typed.
        Call<ResultData> call = teamError.RegTeam(SharedPrefData.getMemberData().getCmpsid(), Encoder.urlEncode(strName), Encoder.urlEncode(strMemo), strPhone);
        call.enqueue(new Callback<ResultData>() {

            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {

                Log.d(TAG, ""+response.body());
                ResultData result = response.body();
                // A null body, which Retrofit returns for unsuccessful responses, gets the same
                // failure toast as a result of 0. The screen stays open so the user can retry.
                if (result == null) {
                    Toast.makeText(RegTeamActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                if (result.getResult() == 0) {
                    Toast.makeText(RegTeamActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                } else if (result.getResult() == -1) {
                    Toast.makeText(RegTeamActivity.this, "동일한 팀명이 존재합니다.", Toast.LENGTH_LONG).show();
                }else{
                    if(firstteam==1){
                        Intent intent = new Intent(RegTeamActivity.this, TeamViewActivity.class);
                        // TeamViewActivity receives the raw, unencoded values under the keys TN,
                        // TEL and MEMO.
                        intent.putExtra("TN",strName);
                        intent.putExtra("TEL",strPhone);
                        intent.putExtra("MEMO",strMemo);
                        startActivity(intent);
                        finish();
                    }else{
                        // TTeamActivity.mContext is a static reference. When it is null, no
                        // refresh happens and the activity simply finishes.
                        TTeamActivity tTeamActivity = (TTeamActivity)TTeamActivity.mContext;
                        if (tTeamActivity != null) tTeamActivity.listRefresh();
                        finish();
                    }
                }
                // These logs also run after finish() on the success paths, because finish() does
                // not return from this method.
                Log.d(TAG, "URL==>" + response.toString());
                Log.d(TAG, "cmpsid: "+ SharedPrefData.getMemberData().getCmpsid());
                Log.d(TAG, "nTmpSid: "+result.getResult());
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(RegTeamActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    public void onBackPressed(){
        // Only the first-team flow needs a second back press within 2000 ms to exit; every other
        // flow finishes on the first press.
        if (firstteam == 1){
            if(mExitAble != true){
                Toast.makeText(this, getResources().getString(R.string.common_toast_exit), Toast.LENGTH_SHORT).show();
                mExitAble = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mExitAble = false;
                    }
                },2000);
            }else{
                finish();
            }
        }else{
            finish();
        }
    }
}
