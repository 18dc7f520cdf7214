/*
 * Shows a recipient's leave summary and sends them a reminder about annual leave that is about to
 * expire. onCreate reads the sender's id and name from the stored member data, and reads the
 * recipient, remaining minutes and days until expiry from the launching Intent. It splits the
 * minutes into days, hours and minutes and builds a default message as the input hint. Pressing OK
 * takes the typed text, or the hint if nothing was typed, and WarnMsg posts it as type 0; only a
 * server result of 1 closes the screen.
 */
package com.norvofen.ailotER.page_more.anual;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdviseMsgActivity extends BaseActivity {

    public static final String TAG = "AdviseMsgActivity";
    AdviseMsgActivity mActivity = this;
    MemberData mMemberData;
    int nRcvEmpSid; //수신자 식별번호
    int nSndEmpSid; //발신자 식별번호
    int nType; // 메시지 타입
    String strSndEmpName; //발신자 이름
    /**
     * Set in mOnClick before WarnMsg is called, because WarnMsg reads this field when it builds
     * the request.
     */
    String strMsg = "";

    EditText et_msg;
    TextView tv_name, tv_ename, tv_tname, tv_days, tv_hour, tv_min, tv_spot, tv_clearday;
    ImageView iv_profile;
    String profile;
    /**
     * remain is in minutes, using a 480-minute working day; clearday is the number of days until
     * the leave expires.
     */
    int remain, clearday;
    /**
     * These stay 0 when remain is 0, so the hint then reads 0 days, 0 hours and 0 minutes.
     */
    long minutes, days, hour;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();

        if (v != null) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);

            // 포커스를 갖는 뷰의 화면을 구한 후 클릭된 좌표값으로 포커스 뷰 확인
            if (!outRect.contains((int)ev.getX(), (int)ev.getY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.clearFocus();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);

        // 메시지 보내기 전 세팅해야 할 것 : 보내는 사람 식별 번호(내 식별번호), 보내는 사람 이름(내 이름)
        mMemberData = SharedPrefData.getMemberData();
        nSndEmpSid   = mMemberData.getEmpsid();
        strSndEmpName = mMemberData.getName();
        nType = 0; // 일반 메시지

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_ename = (TextView) findViewById(R.id.tv_cename);
        tv_tname = (TextView) findViewById(R.id.tv_tname);
        tv_days = (TextView) findViewById(R.id.tv_days);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_min = (TextView) findViewById(R.id.tv_min);
        tv_spot = (TextView) findViewById(R.id.tv_spot);
        tv_clearday = (TextView) findViewById(R.id.tv_clearday);
        iv_profile = (ImageView) findViewById(R.id.iv_profile);

        et_msg = (EditText) findViewById(R.id.et_msg);

        Intent intent = getIntent();
        // Each missing extra falls back to the field's current value, which is 0 at this point.
        remain = intent.getIntExtra("remain", remain);
        clearday = intent.getIntExtra("clearday", clearday);
        nRcvEmpSid = intent.getIntExtra("empsid", nRcvEmpSid);
        tv_name.setText(intent.getStringExtra("name"));
        tv_tname.setText(intent.getStringExtra("tname"));
        tv_spot.setText(intent.getStringExtra("spot"));
        tv_clearday.setText(String.valueOf(clearday));
        profile = intent.getStringExtra("profile");
        Log.d(TAG, "profile: " + profile);
        // An empty ename hides its label; otherwise the label shows the value in parentheses.
        if(intent.getStringExtra("ename").equals("")) tv_ename.setVisibility(View.GONE);
        else tv_ename.setText("("+intent.getStringExtra("ename")+")");

        // 남은 연차(분 단위, 하루 480분)를 일/시간/분으로 나눔
        if(remain != 0) {
            long min;
            // Example: remain 1130 gives days 2 (960 minutes), a remainder of 170, hour 2 and
            // minutes 50.
            min = remain % 480;
            days = remain / 480;
            hour = min / 60;
            minutes = min % 60;
            tv_days.setText(String.valueOf(days));
            tv_hour.setText(String.valueOf(hour));
            tv_min.setText(String.valueOf(minutes));
        }

        // Built after the split so it uses the computed values. This hint is also the message that
        // is sent when the user types nothing.
        et_msg.setHint(days+"일 "+hour+"시간 "+minutes+"분 연차는 "+clearday+"일 후 소멸될 예정입니다. 해당 연차 소멸 이전에 연차를 신청해주세요.");

        // A profile path containing the default-image marker uses the local placeholder; any other
        // path is loaded by Glide with a circular crop.
        if(profile.contains("img_photo_default")) iv_profile.setImageResource(R.drawable.no_picture);
        else Glide.with(mActivity).load(profile).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_profile);
    }

    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.btn_ok:
                strMsg = et_msg.getText().toString();
                // Empty input falls back to the generated hint text.
                if(strMsg.equals("")) strMsg = (String) et_msg.getHint();
                else strMsg = et_msg.getText().toString();

                // The request is asynchronous, so the log lines below run before any response
                // arrives.
                WarnMsg();

                Log.d(TAG, "발신자 이름: "+strSndEmpName);
                Log.d(TAG, "메시지 내용: "+strMsg);
                Log.d(TAG, "수신자 직원번호: "+nRcvEmpSid);
                break;
        }
    }

    /**
     * 알림메시지 보내기
     */
    private void WarnMsg() {
        NetworkClient client = new NetworkClient<>();
        Interface.MoreService moreService = (Interface.MoreService) client.getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        // The sender name and the message are URL-encoded before they are passed; the numeric ids
        // and the type are passed as they are.
        Call<ResultData> call = moreService.SendEmpMsg(nType, nSndEmpSid, Encoder.urlEncode(strSndEmpName), nRcvEmpSid, Encoder.urlEncode(strMsg));
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();
                Log.d(TAG, "URL:" + response.toString());
                // Retrofit gives a null body for non-successful responses, so that case shows the
                // failure toast and leaves the screen open.
                if (resultData == null) {
                    Toast.makeText(mActivity, R.string.msg_fail, Toast.LENGTH_LONG).show();
                    return;
                }
                int result = resultData.getResult();
                Log.d(TAG, "resultData:" + resultData.getResult());
                // Only result 1 counts as success and closes the screen; any other value keeps it
                // open so the user can send again.
                if (result == 1) {
                    Toast.makeText(mActivity, R.string.msg_sucess, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(mActivity, R.string.msg_fail, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // A transport failure only shows a toast; the typed message stays in place.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }

        });
    }

}
