/*
 * Sends a password-reset request for an email address. onCreate fills the field from the caller's
 * email extra. A tap trims and checks the address, then posts it Base64-encoded through Retrofit
 * while a progress dialog covers the call. On success the email is left in IDActivity.strID and
 * the screen closes with RESULT_OK; any other answer or a network error keeps the screen open.
 */
package com.norvofen.ailotER.page_login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 비밀번호 찾기 (가입한 이메일로 재설정 안내)
public class PasswordActivity extends BaseActivity {
    PasswordActivity mActivity = this;
    EditText mEditEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        mEditEmail = findViewById(R.id.edit_email);
        mEditEmail.setText(getIntent().getStringExtra("email"));
    }

    public void mOnClick(View v) {
        // Only the format is checked here; the server decides whether the address is registered.
        final String email = mEditEmail.getText().toString().trim();
        if (!AppHelper.isEmailPattern(email)) {
            Toast.makeText(mActivity, R.string.login_input_email_error2, Toast.LENGTH_SHORT).show();
            return;
        }
        mProgress.show();

        Interface.CheckMbrService service = new NetworkClient<Interface.CheckMbrService>().getJsonClient(
                Interface.CheckMbrService.class, "https://api.example/android/");
        service.SearchPW(Encoder.base64Encode(email)).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                mProgress.dismiss();
                ResultData resultData = response.body();
                // A null body, such as Retrofit returns for an HTTP error status, takes the same
                // path as a result of 0 or below and is reported as an unregistered email.
                if (resultData != null && resultData.getResult() > 0) {
                    Toast.makeText(mActivity, "입력하신 이메일로 비밀번호 재설정 안내를 보냈습니다.", Toast.LENGTH_LONG).show();
                    // LoginActivity 가 IDActivity.strID 로 이메일을 채운다
                    IDActivity.strID = email;
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(mActivity, "가입되지 않은 이메일입니다.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // The dialog is dismissed in both callbacks, so a failed call never leaves the
                // screen blocked behind it.
                mProgress.dismiss();
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }
}
