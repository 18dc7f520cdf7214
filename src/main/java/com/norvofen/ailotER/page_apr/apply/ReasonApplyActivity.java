/*
 * Collects a reason for an approval and returns it, like the annual-leave reason screen, but its
 * default sentence also starts with an approval type from the "strtype" extra. It reuses the same
 * layout and builds the hint from "strtype" and "stre". On confirm it returns the typed text, or
 * the default sentence, under "strAprReason" with RESULT_OK. It also hides the soft keyboard when
 * the user touches outside the field being edited.
 */
package com.norvofen.ailotER.page_apr.apply;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;

public class ReasonApplyActivity extends BaseActivity {

    private static final String TAG = "ReasonApplyActivity";

    EditText et_reason;
    String stre, strtype;
    String strReason = "";

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            Rect r = new Rect();
            focusView.getGlobalVisibleRect(r);
            int x = (int) event.getX(), y = (int) event.getY();
            if (!r.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);

                focusView.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aprreason);

        et_reason = (EditText) findViewById(R.id.et_reason);

        final Intent intent = getIntent();
        strtype = intent.getStringExtra("strtype");
        stre = intent.getStringExtra("stre");

        Log.d(TAG, "DDDst:" + stre);
        Log.d(TAG, "DDDstrtype:" + strtype);

        et_reason.setHint(strtype + " 결재 " + stre + "합니다.");
    }

    public void mOnClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_ok:

                // An empty field falls back to the hint sentence, so the caller always receives a
                // non-empty reason string.
                if(et_reason.getText().toString().equals("")){
                    strReason = strtype + " 결재 " + stre + "합니다.";
                }else{
                    strReason = et_reason.getText().toString();
                }
                Log.d(TAG, "strReason:" + strReason);

                Intent intent = new Intent();
                intent.putExtra("strAprReason", strReason);
                setResult(Activity.RESULT_OK, intent);

                finish();
                break;
        }
    }
}
