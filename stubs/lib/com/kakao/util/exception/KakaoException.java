// Stand-in for the Kakao SDK v1 (not served here): unchecked, as the chat callers catch it around calls that declare nothing.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public KakaoException(String message) {
        super(message);
    }
}
