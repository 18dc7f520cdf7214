/*
 * Shows a bottom-anchored, dimmed dialog-style screen that saves the SecurityCntr record's clause
 * JSON, either as a draft or as a finished step, after showing the current time and the record's
 * form name. Both buttons set bIsFinish and then call scStep2, which posts the JSON passed in the
 * launching intent. When the server answers with result 1, scStep2 calls getScInfo, which reloads
 * the record and stores it in SharedPrefData. getScInfo then reads bIsFinish to choose between
 * jumping back to MainActivity and returning a bIsCancel=false result to the caller. An empty
 * option list skips the network entirely and returns bIsCancel=true.
 */
package com.norvofen.ailotER.dialog;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.OptList;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SecurityCntr;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SCTempSaveActivity extends BaseActivity {
    private static final String TAG = "SCTempSaveActivity";
    /**
     * Kept so the anonymous Retrofit callbacks and click listeners can pass the activity as a
     * Context, because `this` inside them is the callback object.
     */
    SCTempSaveActivity mActivity = this;

    /**
     * Captured when the activity object is constructed, so the time shown is the opening time,
     * formatted as year.month.day hours:minutes on a 24-hour clock.
     */
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    ArrayList<OptList> mOptList = new ArrayList<OptList>();

    LinearLayout ll_save;
    LinearLayout ll_finish;
    TextView tv_content;

    String strJson, strLcdt, strCmpName;
    String strPhonenum;
    int nEmpSid;

    SecurityCntr mSecurityCntr;

    /**
     * Written by whichever button was pressed and read later inside getScInfo's asynchronous
     * callback, so the value at response time decides where the screen goes.
     */
    boolean bIsFinish = false;

    /**
     * Any touch that reaches the activity instead of a child view closes it with the slide-down
     * animation, without setting a result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.sliding_down);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.silde_scempinfo);

        // A fresh LayoutParams replaces the window attributes: 70% dim behind, full width, and
        // height wrapped to the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.7f;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);

        // The transparent background and bottom gravity make the layout sit like a sheet at the
        // bottom edge, over the dimmed caller.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);

        // This extra is required: it is dereferenced right away, so a missing extra ends in a
        // NullPointerException here.
        mSecurityCntr = (SecurityCntr) getIntent().getSerializableExtra("mSecurityCntr");
        strJson = getIntent().getStringExtra("strJson");
        strLcdt = getIntent().getStringExtra("strLcdt");
        strCmpName = getIntent().getStringExtra("strName");
        nEmpSid = mSecurityCntr.getEmpsid();

        Resources res = getResources();
        String[] strForm = res.getStringArray(R.array.sc_form);

        if (mSecurityCntr.getPhonenum() != null) {
            strPhonenum = mSecurityCntr.getPhonenum();
        }

        ll_save = findViewById(R.id.ll_save);
        ll_finish = findViewById(R.id.ll_finish);
        tv_content = findViewById(R.id.tv_content);

        // getFormat() indexes the sc_form string array and must lie within its bounds; the format
        // string receives the time first and the form name second.
        tv_content.setText(String.format(getString(R.string.dialog_sctimesave), format.format(cal.getTime()), strForm[mSecurityCntr.getFormat()]));

        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bIsFinish = true;
                scStep2();
            }
        });

        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bIsFinish = false;
                scStep2();
            }
        });
    }

    /**
     * 계약서 정보 임시저장
     */
    private void scStep2() {
        Log.d(TAG, "strJson ============> " + strJson);
        // Exact text comparison against the empty-list JSON, so it matches only this exact
        // spacing; a null strJson would throw here.
        if (strJson.equals("{\"optList\":[]}")) {
            Toast.makeText(mActivity, "최소 1개의 내용은 입력해주세요", Toast.LENGTH_LONG).show();
            Intent mIntent = new Intent();
            // bIsCancel=true tells the caller that nothing was saved.
            mIntent.putExtra("bIsCancel", true);
            setResult(RESULT_OK, mIntent);
            finish();
            overridePendingTransition(R.anim.stay, R.anim.sliding_down);
        } else {
            NetworkClient networkClient = new NetworkClient();
            Interface.ScService scService = (Interface.ScService) networkClient.getJsonClient(Interface.ScService.class, "https://api.example/android/");
            // Sends the record sid, the clause JSON, the company name and strLcdt exactly as they
            // were received in the intent.
            Call<ResultData> call = scService.scStep2(mSecurityCntr.getSid(), strJson, strCmpName, strLcdt);
            call.enqueue(new Callback<ResultData>() {
                @Override
                public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                    ResultData mResultData = response.body();

                    Log.d(TAG, "보안서약서 본문 및 조항 저장 URL: " + response.toString());

                    // Success needs both a parsed body and result 1; a null body, for example from
                    // an error response, counts as failure, and the screen stays open so the user
                    // can press again.
                    if (mResultData != null && mResultData.getResult() == 1) {
                        getScInfo();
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

    /** 보안서약서 정보 조회 */
    private void getScInfo() {
        NetworkClient networkClient = new NetworkClient();
        Interface.ScService mScService = (Interface.ScService) networkClient.getJsonClient(Interface.ScService.class, "https://api.example/android/");
        // Looks up the sid of the SecurityCntr cached in SharedPrefData, not mSecurityCntr, so the
        // two must describe the same record.
        Call<SecurityCntr> call = mScService.getScInfo(SharedPrefData.getSecurityCntr().getSid());
        call.enqueue(new Callback<SecurityCntr>() {
            @Override
            public void onResponse(Call<SecurityCntr> call, Response<SecurityCntr> response) {
                SecurityCntr securityCntr = response.body();

                Log.d(TAG, "보안서약서 정보 조회 URL: " + response.toString());

                if (securityCntr == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                // Replaces the cached record with the server's fresh copy before navigating, so
                // later screens read the updated data.
                SharedPrefData.setSecurityCntr(securityCntr);

                if (bIsFinish) {
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP removes the activities above an existing
                    // MainActivity and hands this intent to it rather than creating a new
                    // instance; no result is set for the caller on this path.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(mActivity, "임시저장되었습니다.", Toast.LENGTH_LONG).show();
                    Intent mIntent = new Intent();
                    // bIsCancel=false tells the caller that the draft was stored and reloaded.
                    mIntent.putExtra("bIsCancel", false);
                    setResult(RESULT_OK, mIntent);
                    finish();
                    overridePendingTransition(R.anim.stay, R.anim.sliding_down);
                }
            }

            @Override
            public void onFailure(Call<SecurityCntr> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}
