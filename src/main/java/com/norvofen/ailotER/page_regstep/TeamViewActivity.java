/*
 * Shows the team name passed in the "TN" intent extra and moves the user on from this registration
 * step, closing itself each time it does. The add button sends the same name and a firsttop flag
 * to RegTopTeamActivity. The next button opens SetNotrcActivity, and back opens RegTeamActivity
 * with a firstteam flag. A back press needs a second press within two seconds to finish.
 */
package com.norvofen.ailotER.page_regstep;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;

public class TeamViewActivity extends BaseActivity {

    public static final String TAG = "TeamViewActivity";
    TextView TvTeamName;
    String strName;

    /**
     * Always 1, and nothing in this class changes either value; both are only sent as intent
     * extras.
     */
    int firsttop = 1;
    int firstteam = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmpteam);
        TvTeamName = (TextView) findViewById(R.id.tv_temname);
        // Kept in a field so the add button can pass the same value on unchanged.
        strName = getIntent().getStringExtra("TN");
        TvTeamName.setText(strName);
        Log.d(TAG, "TN: " + strName);
    }

    public void mOnClick(View v) {

        switch (v.getId()) {
            case R.id.btn_add:
                Intent i = new Intent(TeamViewActivity.this, RegTopTeamActivity.class);
                i.putExtra("TN", strName);
                i.putExtra("firsttop", firsttop);
                startActivity(i);
                // Every branch calls finish after starting the next screen, so this step does not
                // stay on the back stack.
                finish();
            break;

            case R.id.btn_next:
                startActivity(new Intent(TeamViewActivity.this, SetNotrcActivity.class));
                finish();
            break;

            case R.id.ll_back:
                Intent in = new Intent(TeamViewActivity.this, RegTeamActivity.class);
                in.putExtra("firstteam", firstteam);
                startActivity(in);
                finish();
            break;

        }
    }

    @Override
    public void onBackPressed() {
        // The first press only shows the exit toast and sets mExitAble. A second press while it is
        // still true finishes. The runnable clears it after 2000 ms, so presses 1.5 s apart exit,
        // while presses 3 s apart just show the toast again.
        if(!mExitAble) {
            Toast.makeText(TeamViewActivity.this, getResources().getString(R.string.common_toast_exit), Toast.LENGTH_SHORT).show();
            mExitAble = true;

            new Handler().postDelayed(new Runnable() { // 2초 뒤에 취소 상태 확인
                @Override
                public void run() {
                    mExitAble = false;
                }
            }, 2000);
        }else {
            finish();
        }
    }
}
