/*
 * Serves as the base for the app's screens. On create it initializes the shared preference store
 * and builds a cancelable, spinner-only progress dialog. It also resets the back-press flags. Each
 * resume publishes the activity in currentActivity. Subclasses switch back-press behaviour through
 * setContentFlag.
 */
package com.norvofen.ailotER;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.norvofen.ailotER.model.SharedPrefData;

public class BaseActivity extends AppCompatActivity {

    /**
     * True during the short window after a first back press; a second press inside that window
     * closes the screen.
     */
    protected boolean mExitAble;
    public Dialog mProgress;

    public static MainActivity staticMainActivity;
    public static Activity currentActivity;
    
    /**
     * When true, back press uses the press-twice-to-exit path; when false, MainActivity returns to
     * its first tab instead.
     */
    boolean mExitFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SharedPrefData 생성
        SharedPrefData.createSharedPrefData(this);

        mProgress = new Dialog(this, R.style.NewDialog);
        ProgressBar bar = new ProgressBar(this);
        mProgress.addContentView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mProgress.setCancelable(true);

        mExitAble = false;
        mExitFlag = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    public void setContentFlag(boolean contentFlag) {
        mExitFlag = contentFlag;
    }
}
