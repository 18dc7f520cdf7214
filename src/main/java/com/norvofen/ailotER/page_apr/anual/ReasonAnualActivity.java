/*
 * Collects a reason text for an annual-leave approval and hands it back to the calling activity.
 * The caller passes an action word in the "stre" extra, which is built into a default sentence
 * shown as the hint. On confirm, the typed text is returned under "strAprReason" with RESULT_OK,
 * or the default sentence if nothing was typed.
 */
package com.norvofen.ailotER.page_apr.anual;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;

public class ReasonAnualActivity extends BaseActivity {

    EditText et_reason;
    Button btn_ok;
    String stre;
    String strReason = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aprreason);

        et_reason = (EditText) findViewById(R.id.et_reason);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        Intent intent = getIntent();
        stre = intent.getStringExtra("stre");

        et_reason.setHint("연차 결재 " +stre+"합니다." );
    }

    public void mOnClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_ok:

                // An empty field still returns a reason, namely the same sentence the hint showed.
                if(et_reason.getText().toString().equals("")){
                    strReason = "연차 결재 " + stre+"합니다.";
                }else{
                    strReason = et_reason.getText().toString();
                }

                Intent intent = new Intent();
                intent.putExtra("strAprReason", strReason);
                setResult(Activity.RESULT_OK, intent);

                finish();

                break;
        }
    }
}
