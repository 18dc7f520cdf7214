/*
 * Setup step for working hours: back returns to AddManagmentActivity, add opens WorktimeActivity,
 * and cancel skips to SetTeamActivity without setting a time.
 */
package com.norvofen.ailotER.page_regstep;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;

public class SetWorktimeActivity extends BaseActivity {
    public static final String TAG = "SetWorktimeActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmpsettime);

    }

    /**
     * Each branch starts its target and then finishes this screen, so this screen is not left
     * beneath the next one.
     */
    public void mOnClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                Intent intent = new Intent(this, AddManagmentActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.btn_add:
                startActivity(new Intent(this, WorktimeActivity.class));
                finish();
                break;

            // Cancel moves forward to the team step, not back.
            case R.id.btn_cancel:
                Intent intent1 = new Intent(this, SetTeamActivity.class);
                startActivity(intent1);
                finish();
                break;
        }
    }

    /**
     * Unlike ll_back, the back key never returns to AddManagmentActivity; two presses within the
     * window close the screen.
     */
    @Override
    public void onBackPressed() {
        // first press only warns; a second press within 2 seconds exits
        if (!mExitAble) {
            Toast.makeText(this, getResources().getString(R.string.common_toast_exit), Toast.LENGTH_SHORT).show();
            mExitAble = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExitAble = false;
                }
            }, 2000);
        } else {

            finish();
        }
    }
}
