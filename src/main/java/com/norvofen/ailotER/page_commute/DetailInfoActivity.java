/*
 * Menu screen for one employee that opens either the employee-detail screen or the annual-leave
 * screen, passing on the "empsid" it was started with. Both children share one request code, so a
 * RESULT_OK from either one sets nResult to 1. Leaving by the back button or the on-screen back
 * view then reports RESULT_OK to this screen's own caller; otherwise no result is set.
 */
package com.norvofen.ailotER.page_commute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;

public class DetailInfoActivity extends BaseActivity {

    String TAG = "DetailInfoActivity";
    String strName;
    /**
     * nResult stays 0 until a child returns RESULT_OK, and it is never reset after that.
     */
    int nEmpSid, nResult ;
    int ACT_EMPINFO_RESULT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infoselect);

        // The default is the field's initial value 0, so a missing extra yields sid 0.
        nEmpSid = getIntent().getIntExtra("empsid", nEmpSid);
        strName = getIntent().getStringExtra("name");

    }

    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                if(nResult > 0)
                    setResult(Activity.RESULT_OK);

                Log.d(TAG, "nResult: " + nResult);
                finish();
                break;
            case R.id.iv_emp:
                Intent empintent = new Intent(DetailInfoActivity.this, EmpInfoActivity.class);
                empintent.putExtra("empsid", nEmpSid);
                startActivityForResult(empintent, ACT_EMPINFO_RESULT);
                break;
            case R.id.iv_anual:
                Intent anintent = new Intent(DetailInfoActivity.this, AnualInfoActivity.class);
                anintent.putExtra("empsid", nEmpSid);
                startActivityForResult(anintent, ACT_EMPINFO_RESULT);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(nResult > 0)
            setResult(Activity.RESULT_OK);

        Log.d(TAG, "nResult: " + nResult);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACT_EMPINFO_RESULT) {

            if(resultCode == Activity.RESULT_OK) {
                nResult = 1;
                Log.d(TAG, "nResult: " + nResult);
            }
        }
    }

}
