/*
 * Shows the installed app version and whether an update is needed, by comparing the package's
 * versionName with the current version stored in the member data. checkVersion runs once from
 * onCreate after the views are bound, sets the text and toggles the update button. Tapping that
 * button opens the market through AppHelper and closes this screen.
 */
package com.norvofen.ailotER.page_more.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Logs;

public class VersionActivity extends BaseActivity {

    private TextView tvContent;
    private Button btnUpdate;

    /**
     * Self reference used as the Context for the package, resource and market calls.
     */
    VersionActivity mActivity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);

        tvContent = (TextView) findViewById(R.id.tv_content);
        btnUpdate = (Button) findViewById(R.id.btn_update);

        checkVersion();
    }

    // 버전 체크
    private void checkVersion() {
        String storeVersion = SharedPrefData.getMemberData().getCurver();
        String deviceVersion = "";

        try {
            // versionName of this app's own package; it stays empty only if the lookup throws.
            deviceVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String noNeedUpdateText = mActivity.getResources().getString(R.string.no_need_update);
        String needUpdateText = mActivity.getResources().getString(R.string.need_update);

        Logs.Debug("store_Version: " + storeVersion);
        Logs.Debug("device_Version: " + deviceVersion);

        // Dots are stripped and the remaining digits read as one integer, so "1.2.3" becomes 123
        // and "1.3.0" becomes 130; with those values 123 < 130 and the update text is shown.
        int deviceNum = Integer.parseInt(deviceVersion.replace(".", ""));
        int storeNum = Integer.parseInt(storeVersion.replace(".", ""));

        // Equal or newer device versions take the else branch and hide the update button.
        if (deviceNum < storeNum) {
            tvContent.setText("Ver. " + deviceVersion + needUpdateText);
            btnUpdate.setVisibility(View.VISIBLE);
        } else {
            tvContent.setText("Ver. " + deviceVersion + noNeedUpdateText);
            btnUpdate.setVisibility(View.GONE);
        }
    }

    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_update:
                // 마켓으로 이동시킴
                AppHelper.goToMarket(mActivity);
                // Finishing after the market call means this screen is not shown again when the
                // user returns.
                finish();
                break;
        }
    }
}
