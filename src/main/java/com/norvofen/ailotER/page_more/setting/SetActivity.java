/*
 * Settings screen: each row opens a settings sub-screen, asks for confirmation before logout or
 * account withdrawal, and sends the withdrawal request to the server. onCreate loads the stored
 * member data once and derives nMbrSid and strSk from it; SecedeMgr later sends both values. Row
 * taps arrive in mOnClick and branch on the tapped view's id. The static type field is written
 * just before QnAActivity is started, so it carries which of the two rows opened that screen.
 */
package com.norvofen.ailotER.page_more.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.SHA1Password;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetActivity extends BaseActivity {
    private static final String TAG = "SetActivity";

    LinearLayout ll_password, ll_modify, ll_push, ll_payset, ll_pinpl, ll_ad, ll_version, ll_logout, ll_out;

    /**
     * Decimal text of nMbrSid, set only in onCreate; a member id of 42 gives "42", which SecedeMgr
     * passes through SHA1PasswordEncoding.
     */
    String strSk;
    int nMbrSid;
    MemberData mMemberData;

    /**
     * Being static, this value outlives the activity instance and keeps whichever of the two rows
     * was tapped last.
     */
    public static int type = 0; // 0 - 핀플. 1 - 광고


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);

        // Member data is read once per creation; later rows and the withdrawal request use these
        // cached values.
        mMemberData = SharedPrefData.getMemberData();
        nMbrSid = mMemberData.getMbrsid();
        strSk = String.valueOf(nMbrSid);

        ll_password = (LinearLayout)findViewById(R.id.ll_password);
        ll_modify = (LinearLayout)findViewById(R.id.ll_modify);
        ll_push = (LinearLayout)findViewById(R.id.ll_push);
        ll_payset = (LinearLayout)findViewById(R.id.ll_payset);
        ll_pinpl = (LinearLayout)findViewById(R.id.ll_pinpl);
        ll_ad = (LinearLayout)findViewById(R.id.ll_ad);
        ll_version = (LinearLayout)findViewById(R.id.ll_version);
        ll_logout = (LinearLayout)findViewById(R.id.ll_logout);
        ll_out = (LinearLayout)findViewById(R.id.ll_out);

        // 로그인 타입이 1일 경우만 비밀번호 변경이 가능
        if (SharedPrefData.getInt("logintype") == 1) {
            ll_password.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the row's space, so the rows below it move up instead of leaving a
            // gap.
            ll_password.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK, the same result the ll_back row gives, so the caller sees both
        // exits alike.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Request code checked in onActivityResult; a result with this code and RESULT_OK reloads
     * member data and nMbrSid from shared preferences.
     */
    int ACT_MODIFY_RESULT = 1;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACT_MODIFY_RESULT && resultCode == RESULT_OK) {
            mMemberData = SharedPrefData.getMemberData();
            nMbrSid = mMemberData.getMbrsid();
        }
    }

    /**
     * Dispatches on the tapped view's id; an id that matches no case does nothing.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ll_password:
                // Declared inside the first case but in scope for every later case, since a switch
                // body forms one block.
                Intent intent;
                intent = new Intent(SetActivity.this, ModPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_modify:
                intent = new Intent(SetActivity.this, MyInfoActivity.class); // 내 정보 수정
                startActivity(intent);
                break;
            case R.id.ll_push:
                intent = new Intent(SetActivity.this, MgrPushActivity.class); // 푸시 관리
                startActivity(intent);
                break;
            case R.id.ll_payset:
                intent = new Intent(SetActivity.this, PayMenuActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pinpl:
                type = 0;
                intent = new Intent(SetActivity.this, QnAActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_ad:
                type = 1;
                intent = new Intent(SetActivity.this, QnAActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_version:
                intent = new Intent(SetActivity.this, VersionActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_logout: // 로그아웃
                // Logout runs only from the positive button; the negative button has no listener
                // and only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.logout_message)
                        .setPositiveButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                AppHelper.logOut(SetActivity.this);
                            }
                        })
                        .setNegativeButton(R.string.common_dialog_cancel, null).show();
                break;
            case R.id.ll_out: // 탈퇴
                // Withdrawal is irreversible from here, so no request is sent until the user
                // confirms.
                AlertDialog.Builder secedeBuilder = new AlertDialog.Builder(this);
                secedeBuilder.setMessage(R.string.secede_message)
                        .setPositiveButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SecedeMgr();
                            }
                        })
                        .setNegativeButton(R.string.common_dialog_cancel, null).show();
                break;

        }
    }

    private void SecedeMgr() {
        Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        // Sends the member id together with the encoded form of its decimal string.
        Call<ResultData> res = service.SecedeMgr(nMbrSid,
                SHA1Password.SHA1PasswordEncoding(strSk));

        // enqueue runs the call asynchronously; Retrofit on Android delivers these callbacks on
        // the main thread, which is why they can show Toasts directly.
        res.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // Retrofit leaves body() null for non-2xx responses or an empty body, so that case
                // is treated as a generic failure.
                ResultData resultData = response.body();
                Log.d(TAG, "URL: " + response.toString());
                // 응답 본문이 없으면 실패로 처리
                if (resultData == null) {
                    Toast.makeText(SetActivity.this, getString(R.string.secede_failure), Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d(TAG, "결과: " + resultData.getResult());

                // Only 1 counts as success and logs the user out after the toast. -2 and -3 each
                // show their own message. Any other code, 0 included, shows the generic failure.
                switch (resultData.getResult()) {
                    case 1:
                        Toast.makeText(SetActivity.this, R.string.secede_success, Toast.LENGTH_LONG).show();
                        AppHelper.logOut(SetActivity.this);
                        break;
                    case -2:
                        Toast.makeText(SetActivity.this, getString(R.string.secede_failure1), Toast.LENGTH_SHORT).show();
                        break;
                    case -3:
                        Toast.makeText(SetActivity.this, getString(R.string.secede_failure2), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(SetActivity.this, getString(R.string.secede_failure), Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Reached on transport errors such as no connection or a timeout, not on HTTP
                // error statuses, which go to onResponse.
                Toast.makeText(SetActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

}
