/*
 * Reports whether write access to external storage is already granted. When it is not, it starts a
 * request through PermissonRequest and returns false at once, without waiting for the user's
 * answer.
 */
package com.norvofen.ailotER.util;

import android.Manifest;
import android.app.Activity;

/** 저장공간 권한 확인 (없으면 요청하고 false)
 */
public class PermissionUtils {

    public boolean storagePermission(Activity activity) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissonRequest request = new PermissonRequest(activity);
        if (request.hasAllPermission(activity, permissions))
            return true;
        // 결과는 다음에 저장할 때 다시 확인함
        request.getPermission(permissions, isSuccess -> { });
        return false;
    }
}
