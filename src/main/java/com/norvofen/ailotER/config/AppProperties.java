/*
 * Holds app-wide static settings: a debug switch, the PDF folder under external storage (ending in
 * a separator), and an optional backend address. Constructing an instance recomputes the folder
 * path.
 */
package com.norvofen.ailotER.config;

import android.os.Environment;

import java.io.File;

public class AppProperties {
    public static boolean IsDebug = false;   //디버그

    // PDF 저장 폴더 (파일명을 바로 붙여 씀)
    public static String LC_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pinplm" + File.separator;

    // 백엔드 주소 (예: "http://127.0.0.1:12345/"). null 이면 코드에 적힌 주소를 그대로 씀
    public static String BACKEND_URL = null;

    public AppProperties() {
        // 저장소 경로를 다시 읽음 (테스트마다 바뀔 수 있음)
        LC_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pinplm" + File.separator;
    }
}
