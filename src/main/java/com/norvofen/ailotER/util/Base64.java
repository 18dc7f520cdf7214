/*
 * Wraps Android's Base64 codec with the NO_WRAP flag, so encoded text carries no line breaks and
 * decoding expects none.
 */
package com.norvofen.ailotER.util;

/** 표준 Base64 (줄바꿈 없음)
 */
public class Base64 {

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
    }

    public static String encodeBytes(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }
}
