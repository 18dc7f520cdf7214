/*
 * Shows the team-setup layout; the add button opens a RegTeamDialog and the back row closes the
 * screen.
 */
package com.norvofen.ailotER.page_more.team;

import android.os.Bundle;
import android.view.View;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.dialog.RegTeamDialog;

public class MakeTeamActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msetteam);
    }

    public void mOnClick(View view) {
        int ViewId = view.getId();

        switch (ViewId) {
            case R.id.ib_add:
                // Each tap builds a new dialog instance; nothing is kept between taps.
                new RegTeamDialog(this).show();
                break;

            case R.id.ll_back:
                finish();
                break;
        }
    }
}
