/*
 * Keeps a static action type shared between screens. Once the cropped image has been saved, the
 * helper closes an editing activity with RESULT_OK.
 */
package com.norvofen.ailotER.page_uploadphoto;

import android.app.Activity;

/** 사진 편집 화면 설정과 자른 뒤 처리
 */
public class ImageEditModel {
    // 3, 4: 도장 이미지 (PNG 로 저장)
    public static int IMAGEEDITACTIVITY_ACTIONTYPE = 0;

    // 자른 이미지는 ImageEditBaseActivity.FILEPATH_TO_UPLOAD 에 있음: 결과 OK 로 닫음
    public static void ImageEditPostWork(Activity activity) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
