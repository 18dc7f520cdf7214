/*
 * Entry screen for users who are not logged in; every sign-in method ends in one server check.
 * Email and master logins open LoginActivity for a result. Google and Apple go through Firebase
 * Auth, Kakao through its session callback, and Naver through a network task. Each success calls
 * checkPlatform with a login type (2 Google, 3 Kakao, 4 Naver, 5 Apple) and the platform's user
 * id. checkPlatform asks the server whether that id belongs to a member, then opens the main
 * screen, warns about an account registered another way, or starts platform sign-up.
 */
package com.norvofen.ailotER.page_login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.OAuthProvider;
import com.kakao.auth.Session;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.authprovider.GoogleSignIn;
import com.norvofen.ailotER.login.NetworkTaskNaver;
import com.norvofen.ailotER.login.SessionCallback;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.Logs;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.PhoneAndAppData;

import naverlogin.NaverLoginToken;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 비회원 첫 화면: 이메일 로그인, 구글/카카오/네이버/애플 로그인
public class SignUpActivity extends BaseActivity {
    SignUpActivity mActivity = this;

    /**
     * Request codes for startActivityForResult. onActivityResult tests only ACT_GOOGLE by request
     * code; the other requests are told apart by their result code.
     */
    final int ACT_LOGIN = 1;
    final int ACT_SIGNUP_PLATFORM = 2;
    final int ACT_GOOGLE = 3;

    PhoneAndAppData mPhoneAndAppData;
    SessionCallback mSessionCallback;
    FirebaseAuth mAuth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        mPhoneAndAppData = new PhoneAndAppData(mActivity);
        GoogleSignIn.createInstance(mActivity);
        mAuth = FirebaseAuth.getInstance();
        // The callback gets this activity as its context. It is registered with the Kakao session
        // only when the Kakao button is tapped.
        mSessionCallback = new SessionCallback();
        mSessionCallback.setContext(mActivity);
    }

    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_email: // 이메일 로그인
            case R.id.btn_master: // 마스터 로그인
                Intent intent = new Intent(mActivity, LoginActivity.class);
                // Both buttons open the same LoginActivity; the bIsMaster extra is true only for
                // the master button.
                intent.putExtra("bIsMaster", v.getId() == R.id.btn_master);
                startActivityForResult(intent, ACT_LOGIN);
                break;
            case R.id.btn_google:
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(GoogleSignIn.mGoogleApiClient), ACT_GOOGLE);
                break;
            case R.id.btn_kakao:
                // The callback is added before the session opens, so it is already registered when
                // the session reports back.
                Session.getCurrentSession().addCallback(mSessionCallback);
                Session.getCurrentSession().open(mActivity);
                break;
            case R.id.btn_naver:
                // Without a Naver access token the profile request cannot be sent, so the tap only
                // shows a message.
                if (NaverLoginToken.accessToken == null) {
                    Toast.makeText(mActivity, "네이버 로그인을 사용할 수 없습니다.", Toast.LENGTH_SHORT).show();
                } else {
                    // The token is sent as a Bearer value; the task reports the profile back
                    // through onNaverLoginSuccess.
                    new NetworkTaskNaver(NetworkClient.rebase("https://openapi.naver.com/v1/nid/me"),
                            "Bearer " + NaverLoginToken.accessToken, mActivity).execute();
                }
                break;
            case R.id.btn_apple:
                // Apple sign-in runs as a Firebase OAuth flow for the apple.com provider, with no
                // request code. The listener is tied to this activity and carries login type 5.
                mAuth.startActivityForSignInWithProvider(mActivity, OAuthProvider.newBuilder("apple.com").build())
                        .addOnCompleteListener(mActivity, firebaseListener(5));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logs.Debug("SignUpActivity onActivityResult requestCode : " + requestCode + " resultCode : " + resultCode);

        // The Google result is read whatever the result code was, so any sign-in that did not
        // succeed ends in the failure toast.
        if (requestCode == ACT_GOOGLE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                // Google's id token becomes a Firebase credential, and the Firebase uid is then
                // checked as login type 2.
                mAuth.signInWithCredential(GoogleAuthProvider.getCredential(result.getSignInAccount().getIdToken(), null))
                        .addOnCompleteListener(mActivity, firebaseListener(2));
            } else {
                Toast.makeText(mActivity, "구글 로그인에 실패했습니다.", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_OK) { // 로그인 또는 플랫폼 가입 완료
            goMain();
        } else if (resultCode == 15) { // 이메일 가입 완료 → 로그인
            // Reopens LoginActivity under the same request code, so its own RESULT_OK later
            // reaches goMain.
            startActivityForResult(new Intent(mActivity, LoginActivity.class), ACT_LOGIN);
        }
    }

    /**
     * Finishing after starting MainActivity removes this screen from the back stack, so Back from
     * the main screen does not return here.
     */
    private void goMain() {
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    // 파이어베이스 로그인 결과 (2 구글, 5 애플)
    private OnCompleteListener<AuthResult> firebaseListener(final int loginType) {
        return new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // The user is read from FirebaseAuth rather than from the task result; a failed
                // task and a null user both count as failure.
                FirebaseUser user = mAuth.getCurrentUser();
                if (task.isSuccessful() && user != null) {
                    checkPlatform(loginType, user.getUid(), user.getEmail(), user.getDisplayName());
                } else {
                    Toast.makeText(mActivity, "로그인에 실패했습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    public void onKakaoLoginSuccess(long id, String email, String name) {
        // The numeric Kakao id becomes a string, so every platform passes the same id type to
        // checkPlatform.
        checkPlatform(3, String.valueOf(id), email, name);
    }

    // NetworkTaskNaver 의 작업 스레드에서 불림
    public void onNaverLoginSuccess(final String id, final String email, final String name) {
        // checkPlatform shows a progress dialog, which must happen on the UI thread, so the call
        // is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkPlatform(4, id, email, name);
            }
        });
    }

    public void onClickLogout() {
        Session.getCurrentSession().close();
    }

    // 가입된 플랫폼 계정이면 바로 메인으로, 아니면 플랫폼 회원가입으로
    private void checkPlatform(final int loginType, final String id, final String email, final String name) {
        mProgress.show();

        Interface.CheckMbrService service = new NetworkClient<Interface.CheckMbrService>().getJsonClient(
                Interface.CheckMbrService.class, "https://api.example/android/");
        // The platform id and the phone model are Base64-encoded before sending; the SDK and app
        // versions are sent unchanged.
        String pid = Encoder.base64Encode(id);
        String os = mPhoneAndAppData.getSdkVersion();
        String app = mPhoneAndAppData.getAppVersion();
        String md = Encoder.base64Encode(mPhoneAndAppData.getPhoneModelName());
        // Types 2, 3 and 4 pick the Google, Kakao and Naver checks; every other value, including
        // 5, falls through to the Apple check.
        Call<MemberData> call = loginType == 2 ? service.checkMbr4google(1, pid, os, app, md)
                : loginType == 3 ? service.checkMbr4kakao(1, pid, os, app, md)
                : loginType == 4 ? service.checkMbr4naver(1, pid, os, app, md)
                : service.checkMbr4apple(1, pid, os, app, md);
        call.enqueue(new Callback<MemberData>() {
            @Override
            public void onResponse(Call<MemberData> call, Response<MemberData> response) {
                mProgress.dismiss();
                MemberData memberData = response.body();
                // A null body, as with an HTTP error status, is shown as a network failure instead
                // of being treated as a non-member.
                if (memberData == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // The response is stored before the branches, so even a non-member answer replaces
                // the saved member data.
                SharedPrefData.setMemberData(memberData);
                Logs.Debug("Start_LoginResult: 회원번호 -> " + memberData.getMbrsid());

                if (memberData.getMbrsid() > 0) {
                    SharedPrefData.setInt("autologin", 1);
                    // Saves the login type and platform id with an empty third value, after
                    // setting autologin to 1.
                    SharedPrefData.setLoginData(loginType, id, "");
                    goMain();
                } else if (memberData.getMbrsid() < -1) { // 다른 방식으로 가입된 계정 (-5 애플 ~ -2 구글)
                    int[] msg = {R.string.already_have_apple_account, R.string.already_have_kakao_account,
                            R.string.already_have_naver_account, R.string.already_have_google_account};
                    // The index is mbrsid + 5: -5 gives index 0 (the Apple message), -4 Kakao, -3
                    // Naver, and -2 index 3 (Google).
                    Toast.makeText(mActivity, msg[memberData.getMbrsid() + 5], Toast.LENGTH_LONG).show();
                } else {
                    // A member id of 0 or -1 lands here. Platform sign-up gets the email, name, id
                    // and type, and its RESULT_OK later reaches goMain.
                    Intent intent = new Intent(mActivity, SignupRegPlatformActivity.class);
                    intent.putExtra("email", email);
                    intent.putExtra("name", name);
                    intent.putExtra("id", id);
                    intent.putExtra("logintype", loginType);
                    startActivityForResult(intent, ACT_SIGNUP_PLATFORM);
                }
            }

            @Override
            public void onFailure(Call<MemberData> call, Throwable t) {
                mProgress.dismiss();
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }
}
