// Stand-in for the Kakao SDK v1 (not served here): a token; nothing reads it.
package com.kakao.auth.authorization.accesstoken;

public class AccessToken {
}
