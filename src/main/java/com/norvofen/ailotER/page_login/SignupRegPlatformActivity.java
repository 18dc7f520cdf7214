/*
 * This screen finishes signing up a user who arrived from a social platform login. It takes the
 * email, name, platform id and login type from the launching Intent, then lets the user edit the
 * nickname and enter a phone number. mOnClick checks the input and calls regMember, which sends a
 * registration request chosen by login type. If the server reports success or an existing account,
 * connectLogin runs a second, membership-check request. That request's stored MemberData decides
 * whether the activity returns RESULT_OK or hands off to SignUpActivity.
 */
package com.norvofen.ailotER.page_login;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Base64;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.Logs;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.PhoneAndAppData;
import com.norvofen.ailotER.util.ViewUnbindHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupRegPlatformActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous listeners and Retrofit callbacks below can pass it as a
     * Context.
     */
    SignupRegPlatformActivity mActivity = this;

    TextView mTvEmail;
    EditText mEditName;
    EditText mEditPhoneNum;
    Button mBtnLogin;

    String mEmail;
    /**
     * Kept equal to the nickname field's raw text by the TextWatcher in onCreate, so it may hold
     * leading or trailing spaces until mOnClick trims it.
     */
    String mName;
    String mPlatformId = "";
    /**
     * Read from the phone field only when the signup button is clicked, not while the user types.
     */
    String mPhoneNum;

    InputMethodManager mImm;

    int mLoginType = 2; // 2.구글, 3.카카오, 4.네이버, 5.애플

    /**
     * Supplies the device model name, SDK version and app version that both requests send.
     */
    PhoneAndAppData mPhoneAndAppData;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch outside the focused view's visible area hides the keyboard and drops focus, so
        // tapping empty space closes the keyboard.
        View CurrentView = getCurrentFocus();
        if (CurrentView != null) {
            Rect rect = new Rect();
            CurrentView.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(CurrentView.getWindowToken(), 0);
                }
                // Clearing focus here fires the nickname field's focus listener, so leaving the
                // nickname field by tapping elsewhere also refreshes the signup button.
                CurrentView.clearFocus();
            }
        }
        // The event is always passed on, so the touched view still gets its click after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup_platform);

        mPhoneAndAppData = new PhoneAndAppData(mActivity);

        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        mBtnLogin = findViewById(R.id.btn_signup);
        mTvEmail  = findViewById(R.id.tv_email);
        mEditName = findViewById(R.id.edit_nickname);
        mEditPhoneNum = findViewById(R.id.edit_phonenum);

        mEditName.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The button is re-evaluated only when the nickname field loses focus, not on
                // every keystroke.
                if (hasFocus == false) {
                    checkFulfillment();
                }
            }
        });
        mEditName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mName = s.toString();
            }
        });

        // Runs after the listeners are attached, so setText on the nickname field in initData
        // passes through afterTextChanged and sets mName to the same value.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        mEmail = intent.getStringExtra("email");
        mName = intent.getStringExtra("name");
        mPlatformId = intent.getStringExtra("id");

        // Without a logintype extra, the type falls back to 2, the first case in both request
        // switches.
        mLoginType = intent.getIntExtra("logintype", 2);

        // A missing email becomes "" so the equals checks later cannot throw; the label is filled
        // only when an email was passed.
        if(mEmail == null) {
            mEmail = "";
        } else {
            mTvEmail.setText(mEmail);
        }
        Logs.Debug("Email: ==================> " + mEmail);

        if(mName == null) {
            mName = "";
        } else {
            mEditName.setText(mName);
        }
        Logs.Debug("Name: ==================> " + mName);

        // Sets the button's first visibility from the Intent data, before the user has touched
        // anything.
        checkFulfillment();
    }

    // 필드 작성에 문제가 없는지 체크합니다.
    private void checkFulfillment() {

        // Guards against a call before the views are bound in onCreate.
        if ((mTvEmail == null) || (mEditName == null)) return;

        Logs.Debug("tv_email :" + mTvEmail.getText().toString());
        Logs.Debug("tv_name :" + mEditName.getText().toString());

        if (
                (mEmail.equals("")
                        || AppHelper.isEmailPattern(mEmail) == false
                        || mName.equals("")) == false
                ) {
            mBtnLogin.setVisibility(View.VISIBLE);
        }
        else {
            mBtnLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without setting a result.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses the progress dialog in case a request is still running when the activity is
        // destroyed.
        if(mProgress != null) mProgress.dismiss();
        ViewUnbindHelper.unbindReferences(this, R.id.view_login);
    }

    public void mOnClick(View v) {
        switch(v.getId()) {
            case R.id.btn_signup:
                mPhoneNum = mEditPhoneNum.getText().toString();
                // Checks run in order and only the first failing one shows a toast. For example,
                // nickname "K" passes the empty check, then fails the length check (1 < 2). Then
                // the nickname-length message is shown and no request is sent.
                if(mEmail.equals("")) {
                    Toast.makeText(mActivity, R.string.login_input_email_error1, Toast.LENGTH_SHORT).show();
                } else if(AppHelper.isEmailPattern(mEmail) == false) {
                    Toast.makeText(mActivity, R.string.login_input_email_error2, Toast.LENGTH_SHORT).show();
                } else if (mName.equals("")) {
                    Toast.makeText(mActivity, R.string.please_set_nickname, Toast.LENGTH_SHORT).show();
                } else if (mName.length() < 2) {
                    Toast.makeText(mActivity, R.string.nickname_mustbe_morethat2, Toast.LENGTH_SHORT).show();
                } else if(AppHelper.AlpaKor(mName) == false) {
                    Toast.makeText(mActivity, R.string.please_set_nickname_filter, Toast.LENGTH_SHORT).show();
                } else if(mPhoneNum.equals("")) {
                    Toast.makeText(mActivity, R.string.login_input_phone_error1, Toast.LENGTH_SHORT).show();
                } else if(AppHelper.isPhoneNum(mPhoneNum) == false) {
                    Toast.makeText(mActivity, R.string.login_input_phone_error2, Toast.LENGTH_SHORT).show();
                } else {
                    // Trimming happens only after every check has passed, right before the values
                    // are sent.
                    mEmail = mEmail.trim();
                    mName = mName.trim();
                    mPhoneNum = mPhoneNum.trim();
                    regMember();
                }
                break;
            case R.id.ll_back:
                this.finish();
                break;
        }
    }

    private void regMember() {
        Logs.Debug("Email: " + mEmail);
        Logs.Debug("mPlatformId: " + mPlatformId);
        Logs.Debug("Name: " + mName);
        Logs.Debug("LoginType: " + mLoginType);
        Logs.Debug("PhoneNum: " + mPhoneNum);

        // The progress dialog shown here is dismissed in either callback below; connectLogin shows
        // it again for the second request.
        mProgress.show();

        Interface.RegMbrService service = new NetworkClient<Interface.RegMbrService>().getJsonClient(
                Interface.RegMbrService.class, "https://api.example/android/");

        Call<ResultData> call = null;
        // All four registration calls take the same arguments and differ only in the service
        // method chosen by login type.
        switch(mLoginType) {
            case 2: //구글
                // The nickname is URL-encoded before Base64, while the email, platform id, phone
                // and model name are only Base64-encoded. SDK and app versions go as returned by
                // PhoneAndAppData.
                call = service.regMbr4google(
                        1,
                        Encoder.base64Encode(mEmail),
                        Encoder.base64Encode(mPlatformId),
                        Encoder.base64Encode(Encoder.urlEncode(mName)),
                        Encoder.base64Encode(mPhoneNum),
                        Encoder.base64Encode(mPhoneAndAppData.getPhoneModelName()),
                        mPhoneAndAppData.getSdkVersion(),
                        mPhoneAndAppData.getAppVersion());
                break;
            case 3: //카카오
                call = service.regMbr4kakao(
                        1,
                        Encoder.base64Encode(mEmail),
                        Encoder.base64Encode(mPlatformId),
                        Encoder.base64Encode(Encoder.urlEncode(mName)),
                        Encoder.base64Encode(mPhoneNum),
                        Encoder.base64Encode(mPhoneAndAppData.getPhoneModelName()),
                        mPhoneAndAppData.getSdkVersion(),
                        mPhoneAndAppData.getAppVersion());
                break;
            case 4: //네이버
                call = service.regMbr4naver(
                        1,
                        Encoder.base64Encode(mEmail),
                        Encoder.base64Encode(mPlatformId),
                        Encoder.base64Encode(Encoder.urlEncode(mName)),
                        Encoder.base64Encode(mPhoneNum),
                        Encoder.base64Encode(mPhoneAndAppData.getPhoneModelName()),
                        mPhoneAndAppData.getSdkVersion(),
                        mPhoneAndAppData.getAppVersion());
                break;
            case 5: //애플
                call = service.regMbr4apple(
                        1,
                        Encoder.base64Encode(mEmail),
                        Encoder.base64Encode(mPlatformId),
                        Encoder.base64Encode(Encoder.urlEncode(mName)),
                        Encoder.base64Encode(mPhoneNum),
                        Encoder.base64Encode(mPhoneAndAppData.getPhoneModelName()),
                        mPhoneAndAppData.getSdkVersion(),
                        mPhoneAndAppData.getAppVersion());
                break;
            default:
                break;
        }

        // The request runs asynchronously; Retrofit on Android delivers these callbacks on the
        // main thread, so they can touch views and show toasts.
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response_result) {
                mProgress.dismiss();
                ResultData resultData = response_result.body();
                // Any positive result counts as a new registration.
                if(resultData != null && resultData.getResult() > 0) {
                    Logs.Debug("RegMbrPlatformResult : 성공");

                    SharedPrefData.setInt("autologin", 1);
                    // Stores the login type and platform id, with an empty third value, together
                    // with the autologin flag set just above.
                    SharedPrefData.setLoginData(mLoginType, mPlatformId, "");
                    connectLogin();
                }
                else if(resultData != null && resultData.getResult() == -1) {
                    Logs.Debug("RegMbrPlatformResult : 이미가입된 계정 있음");

                    SharedPrefData.setInt("autologin", 1);
                    SharedPrefData.setLoginData(mLoginType, mPlatformId, "");
                    connectLogin();
                } else {
                    Logs.Debug("RegMbrPlatformResult : 실패");

                    Toast.makeText(getApplicationContext(), R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // On a network failure the dialog is closed and a toast is shown; no data is
                // saved.
                mProgress.dismiss();
                Toast.makeText(getApplicationContext(), R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
                Logs.Debug("call.request().toString : " + call.request().toString());
                t.printStackTrace();
            }
        });
    }

    private void connectLogin() {
        mProgress.show();
        Logs.Debug("PlatformConnectLogin");

        Interface.CheckMbrService service = new NetworkClient<Interface.CheckMbrService>().getJsonClient(
                Interface.CheckMbrService.class, "https://api.example/android/");
        Call<MemberData> call = null;
        // Picks the membership-check method by the same login type that chose the registration
        // call.
        switch(mLoginType) {
            case 2: //구글
                // Here the platform id is Base64-encoded from its default-charset bytes with
                // Base64.encodeBytes, not with Encoder.base64Encode as in regMember. The model
                // name is the last argument in this call.
                call = service.checkMbr4google(1,
                        Base64.encodeBytes(mPlatformId.getBytes()),
                        mPhoneAndAppData.getSdkVersion(),
                        mPhoneAndAppData.getAppVersion(),
                        Encoder.base64Encode(mPhoneAndAppData.getPhoneModelName()));
                break;
            case 3: //카카오
                call = service.checkMbr4kakao(1,
                        Base64.encodeBytes(mPlatformId.getBytes()),
                        mPhoneAndAppData.getSdkVersion(),
                        mPhoneAndAppData.getAppVersion(),
                        Encoder.base64Encode(mPhoneAndAppData.getPhoneModelName()));
                break;
            case 4: //네이버
                call = service.checkMbr4naver(1,
                        Base64.encodeBytes(mPlatformId.getBytes()),
                        mPhoneAndAppData.getSdkVersion(),
                        mPhoneAndAppData.getAppVersion(),
                        Encoder.base64Encode(mPhoneAndAppData.getPhoneModelName()));
                break;
            case 5: //애플
                call = service.checkMbr4apple(1,
                        Base64.encodeBytes(mPlatformId.getBytes()),
                        mPhoneAndAppData.getSdkVersion(),
                        mPhoneAndAppData.getAppVersion(),
                        Encoder.base64Encode(mPhoneAndAppData.getPhoneModelName()));
                break;
            default:
                break;
        }


        call.enqueue(new Callback<MemberData>() {
            @Override
            public void onResponse(Call<MemberData> call, Response<MemberData> response_result) {
                mProgress.dismiss();
                MemberData memberData = response_result.body();
                // A response with no body leaves the screen open with a failure toast.
                if(memberData == null) {
                    Toast.makeText(getApplicationContext(), R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Member data is stored before the branch, so it is saved whether or not the check
                // returned a member number.
                SharedPrefData.setMemberData(memberData);
                // A non-zero member number ends the screen with RESULT_OK so the caller can
                // continue as logged in.
                if(memberData.getMbrsid() != 0) {
                    // 회원인 경우
                    Logs.Debug("Start_LoginResult: 회원번호 -> " + memberData.getMbrsid());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // 비회원인 경우
                    Logs.Debug("Start_LoginResult: 비회원");
                    // A zero member number moves on to SignUpActivity without a transition
                    // animation and closes this screen, so back does not return here.
                    Intent intent = new Intent(mActivity, SignUpActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<MemberData> call, Throwable t) {
                mProgress.dismiss();
                Logs.Debug("call.request().toString : " + call.request().toString());
                t.printStackTrace();
            }
        });
    }
}
