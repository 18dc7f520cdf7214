/*
 * Offers the step after the inquiry screen: continuing to StartActivity, or opening a companion
 * app identified by a fixed package name. If the package manager has a launch intent for that
 * package, the app is started directly. Otherwise the Play Store listing is opened through the
 * market: scheme, with a fallback to the web URL when no activity handles that scheme. Back
 * handling uses the same two-press exit as the other registration screens.
 */
package com.norvofen.ailotER.page_regstep;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.StartActivity;

public class MoveActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pinplapp);
    }
    @Override
    public void onBackPressed() {
        if (mExitAble != true) {
            Toast.makeText(this, getResources().getString(R.string.common_toast_exit), Toast.LENGTH_SHORT).show();
            mExitAble = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExitAble = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }
    public void mOnClick(View view) {

        switch (view.getId()) {
            case R.id.btn_next:
                // Finishing here means back from StartActivity will not come back to this screen.
                Intent intent = new Intent(this, StartActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.ll_app:
                String packageName = "com.norvofen.ailotEE";
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry, which selects the store branch below.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    //앱이 설치된 경우 실행
                    startActivity(launchIntent);
                } else {
                    try {
                        startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(
                                android.content.Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + packageName)));
                    }
                }
                break;
        }

    }
}
