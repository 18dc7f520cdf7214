/*
 * Registers an account by email and password. A tap on the sign-up button trims the four fields
 * and runs them through an ordered chain of checks that stops at the first failure with its own
 * message. Only when all checks pass does regMember post the encoded values through Retrofit.
 * Success stores the email in IDActivity.strID and finishes with RESULT_OK; a duplicate email or
 * any other failure keeps the form open for correction.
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
import com.norvofen.ailotER.util.Logs;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.PhoneAndAppData;
import com.norvofen.ailotER.util.SHA1Password;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 이메일 회원가입
public class SignupRegNonPlatformActivity extends BaseActivity {
    SignupRegNonPlatformActivity mActivity = this;

    EditText mEditEmail, mEditPass, mEditName, mEditPhoneNum;
    /**
     * Trimmed copies of the inputs, kept as fields so the asynchronous callback can still read
     * mEmail after mOnClick has returned.
     */
    String mEmail, mPass, mName, mPhoneNum;

    PhoneAndAppData mPhoneAndAppData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_nonplatform);

        mPhoneAndAppData = new PhoneAndAppData(mActivity);

        mEditEmail = findViewById(R.id.edit_email);
        mEditPass = findViewById(R.id.edit_pass);
        mEditName = findViewById(R.id.edit_nickname);
        mEditPhoneNum = findViewById(R.id.edit_phonenum);
        mEditEmail.setText(getIntent().getStringExtra("email"));
    }

    public void mOnClick(View v) {
        // Any other view that shares this click handler is ignored.
        if (v.getId() != R.id.btn_signup) return;

        // Trimming first means input made only of spaces is caught by the empty checks, and the
        // password is sent without leading or trailing spaces.
        mEmail = mEditEmail.getText().toString().trim();
        mPass = mEditPass.getText().toString().trim();
        mName = mEditName.getText().toString().trim();
        mPhoneNum = mEditPhoneNum.getText().toString().trim();
        // The order matters: each field's empty check runs before its format check, and fields are
        // checked top to bottom, so only the first problem is shown. For example, an empty name
        // with a bad phone number reports only the name.
        if (mEmail.equals("")) {
            Toast.makeText(mActivity, R.string.login_input_email_error1, Toast.LENGTH_SHORT).show();
        } else if (!AppHelper.isEmailPattern(mEmail)) {
            Toast.makeText(mActivity, R.string.login_input_email_error2, Toast.LENGTH_SHORT).show();
        } else if (mPass.equals("")) {
            Toast.makeText(mActivity, R.string.login_input_pass_error1, Toast.LENGTH_SHORT).show();
        } else if (mPass.length() < 4) {
            Toast.makeText(mActivity, R.string.login_input_pass_error2, Toast.LENGTH_SHORT).show();
        } else if (mName.equals("")) {
            Toast.makeText(mActivity, R.string.please_set_nickname, Toast.LENGTH_SHORT).show();
        } else if (mName.length() < 2) {
            Toast.makeText(mActivity, R.string.nickname_mustbe_morethat2, Toast.LENGTH_SHORT).show();
        } else if (!AppHelper.AlpaKor(mName)) {
            Toast.makeText(mActivity, R.string.please_set_nickname_filter, Toast.LENGTH_SHORT).show();
        } else if (mPhoneNum.equals("")) {
            Toast.makeText(mActivity, R.string.login_input_phone_error1, Toast.LENGTH_SHORT).show();
        } else if (!AppHelper.isPhoneNum(mPhoneNum)) {
            Toast.makeText(mActivity, R.string.login_input_phone_error2, Toast.LENGTH_SHORT).show();
        } else {
            regMember();
        }
    }

    private void regMember() {
        mProgress.show();

        Interface.RegMbrService service = new NetworkClient<Interface.RegMbrService>().getJsonClient(
                Interface.RegMbrService.class, "https://api.example/android/");
        // Email, phone and model are Base64-encoded, the password goes through
        // SHA1PasswordEncoding, and the SDK and app versions are sent plainly.
        Call<ResultData> call = service.regMbr(
                1,
                Encoder.base64Encode(mEmail),
                SHA1Password.SHA1PasswordEncoding(mPass),
                Encoder.base64Encode(Encoder.urlEncode(mName)),
                Encoder.base64Encode(mPhoneNum),
                Encoder.base64Encode(mPhoneAndAppData.getPhoneModelName()),
                mPhoneAndAppData.getSdkVersion(),
                mPhoneAndAppData.getAppVersion());
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // The dialog closes before the body is inspected, so every outcome leaves the form
                // usable.
                mProgress.dismiss();
                ResultData resultData = response.body();
                // Only a positive result counts as success. -1 means the email is taken, and
                // anything else, including a null body, is a general failure.
                if (resultData != null && resultData.getResult() > 0) {
                    Logs.Debug("RegMbrResult : 성공");
                    Toast.makeText(mActivity, "회원가입이 완료되었습니다. 로그인해 주세요.", Toast.LENGTH_SHORT).show();
                    IDActivity.strID = mEmail; // 다시 여는 로그인 화면에 채움
                    setResult(RESULT_OK);
                    finish();
                } else if (resultData != null && resultData.getResult() == -1) {
                    Toast.makeText(mActivity, "이미 가입된 이메일입니다.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                mProgress.dismiss();
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }
}
