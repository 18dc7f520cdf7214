// Stand-in for the Kakao SDK v1 (not served here): the login session. Its account is the one a test puts
// in Session.account (none: opening fails). Callbacks run at once, on the caller's thread.
package com.kakao.auth;

import android.app.Activity;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;

import java.util.List;

public class Session {
    public static MeV2Response account;
    private static final Session current = new Session();
    private ISessionCallback callback;

    public static Session getCurrentSession() {
        return current;
    }

    public void addCallback(ISessionCallback callback) {
        // Replaces any earlier callback, while the Kakao SDK keeps a list and calls each one.
        this.callback = callback;
    }

    public void open(Activity activity) {
        if (account != null) callback.onSessionOpened();
        else callback.onSessionOpenFailed(new KakaoException("카카오 계정이 없습니다."));
    }

    // 세션은 계정 말고는 상태를 두지 않는다
    public void close() {
    }

    // 동의 화면이 없으므로 범위 갱신은 언제나 실패한다
    public void updateScopes(Activity activity, List<String> scopes, AccessTokenCallback callback) {
        callback.onAccessTokenFailure(new ErrorResult("동의를 받을 수 없습니다."));
    }
}
