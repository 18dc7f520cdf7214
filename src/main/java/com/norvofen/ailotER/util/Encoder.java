/*
 * Encodes request parameter values from UTF-8 text, either to unwrapped Base64 or to URL form
 * encoding. A null input becomes an empty string rather than an exception.
 */
package com.norvofen.ailotER.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** 요청 파라미터 인코딩 (UTF-8). null 은 "" 로 보냄
 */
public class Encoder {

    public static String base64Encode(String str) {
        if (str == null)
            return "";
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String urlEncode(String str) {
        if (str == null)
            return "";
        try {
            // URLEncoder uses form encoding, so a space becomes "+" rather than "%20".
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
