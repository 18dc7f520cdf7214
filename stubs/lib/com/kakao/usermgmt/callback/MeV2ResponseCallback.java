// Stand-in for the Kakao SDK v1 (not served here): the answer to UserManagement.me.
package com.kakao.usermgmt.callback;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.response.MeV2Response;

public interface MeV2ResponseCallback {
    void onFailure(ErrorResult errorResult);

    void onSessionClosed(ErrorResult errorResult);

    void onSuccess(MeV2Response result);
}
