// Stand-in for the Kakao SDK v1 (not served here): the profile request answers with the session's account.
package com.kakao.usermgmt;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;

import java.util.List;

public class UserManagement {
    private static final UserManagement instance = new UserManagement();

    public static UserManagement getInstance() {
        return instance;
    }

    public void me(List<String> keys, MeV2ResponseCallback callback) {
        // keys are ignored here, while Kakao's request asks for just those properties.
        if (Session.account != null) callback.onSuccess(Session.account);
        else callback.onSessionClosed(new ErrorResult("세션이 닫혀 있습니다."));
    }
}
