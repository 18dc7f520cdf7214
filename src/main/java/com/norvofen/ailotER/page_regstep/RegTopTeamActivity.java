/*
 * Collects a new top team's name, phone and memo, sends them to the registration service, and on
 * success opens TeamListActivity with the new team's sid so teams can be attached to it. The
 * company sid comes from the stored member data. The "TN" and "TTN" extras and the firsttop flag
 * come from the launching intent and decide where back navigation and the next screen go. mOnClick
 * checks the name before RegTopTeam makes the asynchronous call, and only its callback moves on. A
 * firsttop of 1 makes back open TeamViewActivity and the system back key need a double press.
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
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegTopTeamActivity extends BaseActivity {
    String TAG = "RegTopTeamActivity";

    /**
     * Cached member data; only its company sid is used here.
     */
    private MemberData mMemberData;
    EditText TopName, TopTel, Memo;
    TextView tv_name, tv_memo;
    TextView tv_tel;

    /**
     * strName is first filled from the "TTN" extra and then overwritten with the name field's text
     * when add is pressed; strTN is only carried through to the next screens.
     */
    String strName, strPhone, strMemo, strTN;
    /**
     * 1 or 0 as passed in the intent; it picks the back target and how the back key behaves.
     */
    int firsttop;
    /**
     * Value returned by the server for the new top team: -1 signals a duplicate name, anything
     * else is used as the team's sid.
     */
    int nTtmSid;
    int nCmpSid;

    /**
     * Hides the soft keyboard and drops focus when a touch lands outside the focused view, so
     * tapping blank space ends typing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();

        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);

            // Touches inside the focused field pass straight through so cursor placement and
            // selection keep working.
            if (rect.contains((int) event.getX(), (int) event.getY())) {
                return super.dispatchTouchEvent(event);
            }

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }

        // The event is still dispatched after the keyboard is hidden, so the tapped view receives
        // the touch as usual.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmpregtopteam);

        mMemberData = SharedPrefData.getMemberData();
        nCmpSid = mMemberData.getCmpsid();

        Log.d(TAG, "cmpsid: " + nCmpSid);

        TopName = findViewById(R.id.et_teamname);
        TopTel = findViewById(R.id.et_teamtel);
        Memo =  findViewById(R.id.et_memo);

        tv_name = findViewById(R.id.tv_name);
        tv_tel = findViewById(R.id.tv_tel);
        tv_memo = findViewById(R.id.tv_memo);
        // All three labels start hidden and appear only once the name field is focused.
        tv_name.setVisibility(View.INVISIBLE);
        tv_tel.setVisibility(View.INVISIBLE);
        tv_memo.setVisibility(View.INVISIBLE);

        // Lets a long memo scroll inside its field instead of growing the layout.
        Memo.setMovementMethod(new ScrollingMovementMethod());

        Intent intent = getIntent();
        strTN = intent.getStringExtra("TN");
        strName = intent.getStringExtra("TTN");
        // The default is the field's own value, 0 at this point, so a missing extra behaves like
        // any value other than 1.
        firsttop = intent.getIntExtra("firsttop",firsttop);

        Log.d(TAG, "TTN: " + strTN);

        Log.d(TAG, "들어오니: " + strTN);
        Log.d(TAG, "회사생성>상위팀생성(1), 더보기>상위팀생성(0): " + firsttop);

        // Focus on the name field reveals all three labels; losing focus does not hide them again.
        TopName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    tv_name.setVisibility(View.VISIBLE);
                    tv_tel.setVisibility(View.VISIBLE);
                    tv_memo.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Dispatches clicks by view id; the add button is the only path into RegTopTeam.
     */
    public void mOnClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                // When firsttop is 1, back starts TeamViewActivity with the company name extra
                // instead of just returning to the screen below.
                if(firsttop == 1) {
                    Intent intent = new Intent(this, TeamViewActivity.class);
                    intent.putExtra("TN",strTN);
                    startActivity(intent);
                    finish();
                }
                else{
                    finish();
                }
                break;

            case R.id.btn_add:
                strName = TopName.getText().toString();
                strMemo = Memo.getText().toString();
                strPhone = TopTel.getText().toString();

                // Only an exactly empty name is rejected; memo and phone may be empty.
                if(strName.equals("")){
                    Toast.makeText(this, "상위팀명은 필수입니다.", Toast.LENGTH_LONG).show();
                }else {
                    RegTopTeam();
                }
                break;
        }
    }

    /**
     * Name and memo are URL-encoded before sending, the phone goes as typed. Navigation happens
     * only in the callback, so this screen stays until the reply arrives.
     */
    private void RegTopTeam(){
        NetworkClient<Interface.RegCmpService> networkClient = new NetworkClient<>();
        Interface.RegCmpService regCmp = networkClient.getJsonClient(Interface.RegCmpService.class, "https://server.example/android/");

        Call<ResultData> call = regCmp.RegTopTeam(nCmpSid,Encoder.urlEncode(strName),Encoder.urlEncode(strMemo),strPhone);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, response.toString()+"");
                ResultData rs = response.body();
                // A response without a parsed body, such as an HTTP error, is shown as a network
                // failure and nothing changes.
                if (rs == null) {
                    Toast.makeText(RegTopTeamActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                nTtmSid = rs.getResult();

                Log.d(TAG, "nTtmSid: " + nTtmSid);
                // -1 shows the duplicate-name toast and keeps the user here; every other value is
                // treated as the new team's sid.
                if(nTtmSid == -1){
                    Toast.makeText(RegTopTeamActivity.this, "동일한 상위팀명이 존재합니다.", Toast.LENGTH_LONG).show();
                } else {
                    // Carries the new sid, both names and firsttop so the team list attaches teams
                    // to this top team and keeps the same back behaviour.
                    Intent intent = new Intent(RegTopTeamActivity.this, TeamListActivity.class);
                    intent.putExtra("TTN", strName);
                    intent.putExtra("TN",strTN);
                    intent.putExtra("nTtmSid", nTtmSid);
                    intent.putExtra("firsttop", firsttop);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(RegTopTeamActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When firsttop is not 1, a single press closes the screen.
        if(firsttop == 1) {
            // first press only warns; a second press within 2 seconds exits
            if (!mExitAble) {
                Toast.makeText(this, getResources().getString(R.string.common_toast_exit), Toast.LENGTH_SHORT).show();
                mExitAble = true;
                // The handler clears the flag after 2000 ms, so a second press later than that
                // only warns again.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mExitAble = false;
                    }
                }, 2000);
            } else {

                finish();
            }
        }else{
            finish();
        }
    }
}
