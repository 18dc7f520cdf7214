/*
 * Gathers device and app details: the app version from package info read once at construction, the
 * platform level and model from Build, the Wi-Fi MAC from the current connection, and a Base64
 * digest of the signing certificate.
 */
package com.norvofen.ailotER.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PhoneAndAppData {
    TelephonyManager phoneManager;
    WifiManager wifiManager;
    PackageInfo info;
    String mLanguage;
    Context mContext;

    public PhoneAndAppData(Context context) {
        phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mContext = context;
        mLanguage = "";
        info = null;
        try {
            // On NameNotFoundException the exception is swallowed and info stays null.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    //앱에서 사용하는 해시키 추출
    public String getHashKey(Activity activity) {
        PackageInfo packageInfo = null;
        String hashcode = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(),PackageManager.GET_SIGNATURES);
            if(packageInfo == null)
                return null;
            // Only the first signature is hashed because the loop breaks after one pass; with no
            // signatures, hashcode stays null.
            for(Signature signature : packageInfo.signatures) {

                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // NO_WRAP keeps the Base64 text on one line with no trailing newline.
                hashcode = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                break;
            }
        }catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {

        }
        // Null is returned when the package lookup or the digest algorithm fails.
        return hashcode;
    }

    //앱 버전 얻는다.
    public String getAppVersion() { return info.versionName;}

    //안드로이드 시스템 버전 얻는다.
    public String getSdkVersion() { return Integer.toString(Build.VERSION.SDK_INT);}

    //폰 데이터를 얻는다.
    public String getPhoneModelName() { return Build.MODEL;}

    public String getMacAddress() {
        return wifiManager.getConnectionInfo().getMacAddress();
    }

}
