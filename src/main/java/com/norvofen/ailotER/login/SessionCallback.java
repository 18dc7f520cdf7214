/*
 * Handles Kakao login session events. When a session opens it asks for the user's nickname and
 * email. With an email it passes id, email and name to the sign-up screen; without one it shows a
 * notice and asks again for the email scope. Toasts go through a main-looper Handler, so callbacks
 * on any thread can post them. setContext has to be called with a SignUpActivity before any
 * callback, since the context is cast to it and to Activity.
 */
package com.norvofen.ailotER.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.kakao.auth.AccessTokenCallback;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.auth.authorization.accesstoken.AccessToken;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.UserAccount;
import com.kakao.util.exception.KakaoException;
import com.norvofen.ailotER.page_login.SignUpActivity;
import com.norvofen.ailotER.util.Logs;

import java.util.ArrayList;
import java.util.List;

public class SessionCallback implements ISessionCallback {
    Context m_context;

    public void setContext(Context ctx) {
        this.m_context = ctx;
    }

    @Override
    public void onSessionOpened() {
        Logs.Debug("kakao sessionopened ==================> ");

        // Only these two properties are requested, so the response carries the id, email and
        // nickname and no other profile fields.
        List<String> keys = new ArrayList<>();
        keys.add("properties.nickname");
        keys.add("kakao_account.email");

        UserManagement.getInstance().me(keys, new MeV2ResponseCallback() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                // A failed profile request shows a prompt to check the network and retry.
                Log.e("message", "failed to get user info. msg=" + errorResult);
                Message msg = new Message();
                msg.obj = "네트웍 설정 상태 확인 후 다시 시도해 주세요";
                msg.arg1 = 1;
                toastHandler.sendMessage(msg);
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                Log.e("errorResult", errorResult.getErrorMessage());
            }

            @Override
            public void onSuccess(MeV2Response result) {
                if (result != null) {
                    UserAccount myKakaoAccount = result.getKakaoAccount();
                    // The literal text "null" is treated the same as a missing email, that is, the
                    // user did not agree to share it.
                    if (result.getKakaoAccount().getEmail() == null || result.getKakaoAccount().getEmail().equals("null")) {
                        // 동의 안했을 경우
                        Message msg = new Message();
                        msg.obj = "E-MAIL 정보는 필수 정보입니다.\n동의 후 회원가입이 가능합니다.";
                        msg.arg1 = 1;
                        toastHandler.sendMessage(msg);

                        // The notice is queued before the scope request, so the toast may appear
                        // after the consent screen opens.
                        handleScopeError(myKakaoAccount);
                    } else {
                        //아래 코드가 카카오계정에서 받아온 최종 유저의 정보들을 담는 코드

                        long number = result.getId();
                        String strEmail = result.getKakaoAccount().getEmail();
                        String strName = "";
                        // A missing or "null" nickname leaves the name as an empty string, so the
                        // sign-up callback always gets a non-null name.
                        if (result.getNickname() != null && !result.getNickname().equals("null")) {
                            strName = result.getNickname();
                        }

                        Logs.Debug("kakao number ==================> " + number);
                        Logs.Debug("kakao strEmail ==================> " + strEmail);
                        Logs.Debug("kakao strName ==================> " + strName);

                        ((SignUpActivity) m_context).onKakaoLoginSuccess(number, strEmail, strName);
                    }
                } else {
                    // A null result is reported as an account not registered with the service.
                    Message msg = new Message();
                    msg.obj = "카카오톡에 등록되지 않은 회원입니다..\n확인 후 다시 시도해 주세요";
                    msg.arg1 = 1;
                    toastHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * arg1 chooses the toast length, 1 for short and 2 for long, and any other value is dropped;
     * every message sent in this class uses 1.
     */
    final Handler toastHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {

                Toast.makeText(m_context, (String) msg.obj, Toast.LENGTH_SHORT).show();
            } else if (msg.arg1 == 2) {
                Toast.makeText(m_context, (String) msg.obj, Toast.LENGTH_LONG).show();
            }
        }
    };

    private void handleScopeError(UserAccount userAccount) {
        //e-mail정보를 제공에 동의하지 않을 경우
        List<String> scopes = new ArrayList<String>();
        // When the email scope is not needed, the list stays empty and updateScopes is still
        // called with it.
        if (userAccount.needsScopeAccountEmail()) {
            //account_email을 scopes에 넣습니다.
            scopes.add("account_email");
        }
        //account scope를 가져오는 부분입니다.
        Session.getCurrentSession().updateScopes((Activity) m_context, scopes, new AccessTokenCallback() {
            @Override
            public void onAccessTokenReceived(AccessToken accessToken) {
                //get email 성공
                Log.e("onAccessTokenReceived", "success");
            }

            @Override
            public void onAccessTokenFailure(ErrorResult errorResult) {
                //get email 실패
                Log.e("onAccessTokenReceived", "onAccessTokenFailure");
                ((SignUpActivity) m_context).onClickLogout();
            }
        });
    }

    //세션 연결이 실패했거나 연결된 세션이 취소되었을 경우 호출
    @Override
    public void onSessionOpenFailed(KakaoException exception) {
        Log.e("exception", exception.toString());

        // Called when opening the session failed or was cancelled, and shows a login error toast
        // asking the user to check the network.
        Message msg = new Message();
        msg.obj = "카카오톡 로그인 중 문제가 발생했습니다..\n네트웍 설정 상태 확인 후 다시 시도해 주세요";
        msg.arg1 = 1;
        toastHandler.sendMessage(msg);
    }
}
