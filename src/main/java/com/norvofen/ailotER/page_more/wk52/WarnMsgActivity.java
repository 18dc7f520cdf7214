/*
 * Shows one worker's name, team, spot, profile photo and worked time, and sends that worker a
 * typed message. onCreate reads the sender from SharedPrefData.getMemberData() and the recipient's
 * details from intent extras, then fills the views. Tapping btn_ok checks that the text is not
 * empty and calls WarnMsg. WarnMsg enqueues the SendEmpMsg request, and on a result of 1 it sets
 * RESULT_OK and closes the screen.
 */
package com.norvofen.ailotER.page_more.wk52;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WarnMsgActivity extends BaseActivity {
    private static final String TAG = "WarnMsgActivity";
    TextView tv_d;
    LinearLayout ll_clearday;
    TextView tv_title;
    TextView tv_name, tv_ename, tv_tname, tv_spot;
    TextView tv_days, tv_hour, tv_min;
    EditText et_msg;
    ImageView iv_profile;
    Button btn_ok;

    MemberData mMemberData;

    String strName, strEName, strTName, strSpot, strProfile, strSndEmpName;
    String strMsg = "";
    /**
     * nType is fixed at 1 in onCreate, nSndEmpSid comes from the stored member, and the other ids
     * come from intent extras.
     */
    int nType, nSndEmpSid, nRcvEmpSid, nMbrSid, nWorkMin;
    long hour, minutes;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) { // 키보드 내리기 (KeyBoard hidden)
        View view = getCurrentFocus();

        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                view.clearFocus();
            }
        }

        // Always passes the event on, so the tap that closed the keyboard still reaches the view
        // under it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_msg);

        // The stored member data is the sender, so this expects a member to have been saved before
        // this screen opens.
        mMemberData = SharedPrefData.getMemberData();
        nType = 1;
        nSndEmpSid = mMemberData.getEmpsid();
        strSndEmpName = mMemberData.getName();

        ll_clearday = findViewById(R.id.ll_clearday);
        tv_title = findViewById(R.id.tv_title);
        tv_name = findViewById(R.id.tv_name);
        tv_ename = findViewById(R.id.tv_cename);
        tv_tname = findViewById(R.id.tv_tname);
        tv_days = findViewById(R.id.tv_days);
        tv_d = findViewById(R.id.tv_remainmin2);
        tv_hour = findViewById(R.id.tv_hour);
        tv_min = findViewById(R.id.tv_min);
        tv_spot = findViewById(R.id.tv_spot);
        iv_profile = findViewById(R.id.iv_profile);
        et_msg = findViewById(R.id.et_msg);
        btn_ok = findViewById(R.id.btn_ok);

        tv_title.setText("메시지 보내기");
        // The day count, remaining-time text and clear-day row are hidden because this layout is
        // reused only to show worked time here.
        tv_days.setVisibility(View.GONE);
        tv_d.setVisibility(View.GONE);
        ll_clearday.setVisibility(View.GONE);

        strName         = getIntent().getStringExtra("strName");
        strEName        = getIntent().getStringExtra("strEName");
        strTName        = getIntent().getStringExtra("strTName");
        strSpot         = getIntent().getStringExtra("strSpot");
        strProfile      = getIntent().getStringExtra("strProfile");

        // The default is the field's current value, which is 0 at creation, so a missing extra
        // gives 0.
        nRcvEmpSid      = getIntent().getIntExtra("nEmpSid",nRcvEmpSid);
        nMbrSid         = getIntent().getIntExtra("nMbrSid",nMbrSid);
        nWorkMin        = getIntent().getIntExtra("nWorkMin", nWorkMin);


        tv_name.setText(strName);
        // Expects the extra to be present. An empty string hides the field; otherwise it is shown
        // in parentheses, e.g. "ABC" becomes " (ABC)".
        if(strEName.equals("")) {
            tv_ename.setVisibility(View.GONE);
        } else {
            tv_ename.setText(" ("+ strEName +")");
        }

        tv_tname.setText(strTName);
        tv_spot.setText(strSpot);


        // Splits total minutes into hours and leftover minutes, e.g. nWorkMin 3150 gives hour 52
        // and minutes 3150 - 52*60 = 30.
        hour = TimeUnit.MINUTES.toHours(nWorkMin);
        minutes = TimeUnit.MINUTES.toMinutes(nWorkMin) - (TimeUnit.MINUTES.toHours(nWorkMin) * 60);

        tv_hour.setText(String.valueOf(hour));
        tv_min.setText(" " + minutes);

        Log.d(TAG, "nWorkMin: " + nWorkMin);
        Log.d(TAG, hour + "h " + minutes + "m");

        // A profile value that contains "img_photo_default" uses the bundled placeholder; any
        // other value is loaded by Glide and cropped to a circle.
        if (strProfile.contains("img_photo_default")) {
            iv_profile.setImageResource(R.drawable.no_picture);
        } else {
            Glide.with(this)
                    .load(strProfile)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_profile);
        }

        et_msg.setHint(R.string.advise_wk52_msg);
    }

    public void mOnClick(View v) {
        // Dispatches on the clicked view's id; ids other than btn_ok and ll_back do nothing.
        switch (v.getId()) {
            case R.id.btn_ok :
                strMsg = et_msg.getText().toString();

                // Only an exactly empty string is refused with a toast, so text made only of
                // spaces is still sent.
                if (strMsg.equals("")) {
                    Toast.makeText(this, "내용을 입력해주세요.", Toast.LENGTH_LONG).show();
                } else {
                    WarnMsg();
                }
                Log.d(TAG, "발신자이름: " + strSndEmpName);
                Log.d(TAG, "메시지 내용: " + strMsg);
                break;

            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void WarnMsg() { // 근로자에게 알림메시지 보내기
        // A new JSON client is built on each send, and the sender name and message are URL-encoded
        // before they are passed to SendEmpMsg.
        Interface.MoreService moreService = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");

        Call<ResultData> call = moreService.SendEmpMsg( nType, nSndEmpSid, Encoder.urlEncode(strSndEmpName), nRcvEmpSid, Encoder.urlEncode(strMsg) );

        // enqueue runs the request in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so the toasts and finish() can run here.
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();
                Log.d(TAG, "URL:" + response.toString());
                // A missing body, for example from a non-success HTTP response, is reported as a
                // failed send, and the screen stays open.
                if (resultData == null) {
                    Toast.makeText(WarnMsgActivity.this, R.string.msg_fail, Toast.LENGTH_LONG).show();
                    return;
                }
                int result = resultData.getResult();
                Log.d(TAG, "resultData:" + resultData.getResult());

                // Only result 1 counts as success: RESULT_OK tells the caller that a message went
                // out before the screen closes.
                if(result == 1) {
                    Toast.makeText(WarnMsgActivity.this, R.string.msg_sucess, Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(WarnMsgActivity.this, R.string.msg_fail, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // On a network or conversion failure the typed message stays in et_msg, so the
                // user can press the button again.
                Toast.makeText(WarnMsgActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

}
