// Stand-in for the Kakao SDK v1 (not served here): Plus Friend chat. No KakaoTalk here, so chat always
// throws and the callers fall back to e-mail.
package com.kakao.plusfriend;

import android.content.Context;

import com.kakao.util.exception.KakaoException;

public class PlusFriendService {
    private static final PlusFriendService instance = new PlusFriendService();

    public static PlusFriendService getInstance() {
        return instance;
    }

    public void chat(Context context, String plusFriendId) {
        throw new KakaoException("카카오톡 채팅을 열 수 없습니다.");
    }
}
