/*
 * Menu screen for manager settings that opens one sub-screen per tapped icon. onCreate inflates
 * the layout, looks up its views, and makes the two manager labels visible. mOnClick dispatches on
 * the view id, and some entries check the logged-in member's role code from SharedPrefData before
 * starting their activity. A role code of 1 unlocks every entry, a code of 0 unlocks all except
 * the master entry, and any other code reaches only the unrestricted ones. A blocked entry shows a
 * toast and stays on this screen.
 */
package com.norvofen.ailotER.page_more.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.SharedPrefData;

public class SelectMgrActivity extends BaseActivity {

    LinearLayout ll_person;
    TextView tv_mgr, tv_mgr2, tv_anual;
    TextView tv_text1, tv_text2, tv_text3, tv_text4;
    ImageView iv_icon1, iv_icon2, iv_icon3, iv_icon4, iv_icon5, iv_icon6;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mgrmg);

        ll_person = (LinearLayout) findViewById(R.id.ll_person);
        tv_mgr = (TextView) findViewById(R.id.tv_mgr);
        tv_mgr2 = (TextView) findViewById(R.id.tv_mgr2);
        tv_anual = (TextView) findViewById(R.id.anual);

        iv_icon1 = (ImageView) findViewById(R.id.iv_icon1);
        iv_icon2 = (ImageView) findViewById(R.id.iv_icon2);
        iv_icon3 = (ImageView) findViewById(R.id.iv_icon3);
        iv_icon4 = (ImageView) findViewById(R.id.iv_icon4);
        iv_icon5 = (ImageView) findViewById(R.id.iv_icon5);
        iv_icon6 = (ImageView) findViewById(R.id.iv_icon6);

        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        tv_text2 = (TextView) findViewById(R.id.tv_text2);
        tv_text3 = (TextView) findViewById(R.id.tv_text3);
        tv_text4 = (TextView) findViewById(R.id.tv_text4);

        // Both manager labels are always made visible on create, whatever the member's role.
        tv_mgr.setVisibility(View.VISIBLE);
        tv_mgr2.setVisibility(View.VISIBLE);
    }

    /**
     * The back control finishes this screen; other ids start an activity, and unknown ids do
     * nothing.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }
            // The manager list and the add-manager screens open without a role check.
            case R.id.iv_topmgr: {
                startActivity(new Intent(this, MgrTopActivity.class));
                break;
            }
            case R.id.iv_addtop: {
                startActivity(new Intent(this, AddTopActivity.class));
                break;
            }
            case R.id.iv_marster: {
                // Only role code 1 may open MandateActivity. The code is read at click time, so
                // the currently stored member data decides.
                if (SharedPrefData.getMemberData().getAuthor() == 1) {
                    startActivity(new Intent(this, MandateActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), R.string.used_marstermgr, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.iv_personmgr: {
                // Role codes 0 and 1 may open MgrPersonActivity; any other code gets the toast
                // instead.
                if (SharedPrefData.getMemberData().getAuthor() == 0 || SharedPrefData.getMemberData().getAuthor() == 1) {
                    startActivity(new Intent(this, MgrPersonActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), "마스터관리자와 인사담당자만 사용 가능합니다.", Toast.LENGTH_LONG).show();
                }
                break;
            }
            // MgrCmtActivity opens for every role.
            case R.id.iv_topcmt: {
                startActivity(new Intent(this, MgrCmtActivity.class));
                break;
            }
            case R.id.iv_addperson: {
                // Same role rule as the person-manager entry: codes 0 and 1 may open
                // AddPersonActivity.
                if (SharedPrefData.getMemberData().getAuthor() == 0 || SharedPrefData.getMemberData().getAuthor() == 1) {
                    startActivity(new Intent(this, AddPersonActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), "마스터관리자와 인사담당자만 사용 가능합니다.", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}
