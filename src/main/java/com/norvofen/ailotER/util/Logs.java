/*
 * Sends debug-level logcat messages only when the build's debug flag is set, using one tag for
 * general messages and a separate tag for push messages so they can be filtered apart.
 */
package com.norvofen.ailotER.util;

import android.util.Log;

import com.norvofen.ailotER.config.AppProperties;

public class Logs {
    public static final String TAG = "NORVOFEN";
    public static final String TAG_FCM = "NORVOFEN_FCM";
    /**
     * Both flags are fixed once when the class loads.
     */
    public static final boolean LOG_DEBUG = AppProperties.IsDebug;   //디버그
    public static final boolean LOG_FCM = AppProperties.IsDebug;   //푸시

    public static void Debug(String message) {
        if (LOG_DEBUG) {
            Log.d(TAG, message);
        }
    }

    public static void Log(String message) {
        if (LOG_DEBUG) {
            Log.d(TAG, message);
        }
    }

    public static void FcmLog(String message){
        if (LOG_FCM) {
            Log.d(TAG_FCM, message);
        }
    }
}
