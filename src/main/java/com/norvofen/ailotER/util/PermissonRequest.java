package com.norvofen.ailotER.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashSet;
import java.util.Set;

public class PermissonRequest extends Activity {
    public interface Response {
        void permissionResult(boolean isSuccess);
    }

    Response mResponse;
    Context mContext;
    /**
     * Request code matched in onRequestPermissionsResult to recognise this class's requests.
     */
    final int REQUEST_PERMISSION = 1;

    public PermissonRequest(Context context) {
        super();

        mContext = context;
    }

    //권한 획득여부 리턴
    public boolean hasAllPermission(Context context, final String[] permissions) {
        // Android 6,0 미만 버전은 런타임 권한이 존재하지 않으므로 권한 획득 여부를 확인하지 않는다.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M )
            return true;

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //권한 획득 요청
    public void getPermission(final String permission, Response response) {
        final String[] permissions = new String[1];
        permissions[0] = permission;
        getPermission(permissions, response);
    }

    //권한 획득 요청
    public void getPermission(final String[] permissions, Response response) {
        // Only one callback is kept, so a second request made before the first result arrives
        // replaces the first callback.
        mResponse = response;
        // Android 6,0 이상 버전은 런타임 권한이 존재하므로 권한 획득 여부를 확인한다.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 이미 획득한 권한인지 체크한다.
            if( !hasAllPermission(mContext, permissions) ){

                // Only permissions not yet granted are requested. The set also drops duplicates.
                Set<String> needRequests = new HashSet<>();

                for( String permission : permissions ){
                    if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED)
                        needRequests.add(permission) ;
                }

                if(needRequests.size() > 0 ) {
                    // With no Activity no dialog can be shown, so the caller is told false
                    // because permissions are still missing.
                    Activity activity = (mContext instanceof Activity)? (Activity)mContext : null;
                    if (activity != null) {
                        ActivityCompat.requestPermissions(activity,
                                needRequests.toArray(new String[needRequests.size()]),
                                REQUEST_PERMISSION);
                    } else {
                        mResponse.permissionResult(false);
                    }
                    return;
                }
            }
        }

        // Reached below Android 6.0, or when every permission is already granted.
        mResponse.permissionResult(true);
    }


    /**
     * 권한 획득 요청 결과 처리
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every entry of grantResults must be granted for success. An empty result, as from a
        // cancelled request, counts as denied.
        if( requestCode == REQUEST_PERMISSION ) {
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) allGranted = false;
            }
            if (allGranted) {
                Logs.Debug("onRequestPermissionsResult_Granted");
                mResponse.permissionResult(true);
            } else {
                Logs.Debug("onRequestPermissionsResult_Not_Granted");
                mResponse.permissionResult(false);
            }
        }
    }
}
