/*
 * Presents leave types numbered 0 to 11 on a dialog-like screen and hands the chosen number back
 * to the caller. onCreate highlights the option passed in as nAprType. Tapping an option returns
 * it with RESULT_OK, while a touch that no option consumes closes the screen without setting a
 * result, so the caller sees RESULT_CANCELED.
 */
package com.norvofen.ailotER.page_commute;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;

public class SelectAnualActivity extends BaseActivity {

    Intent intent;
    LinearLayout ll_selected;
    TextView  tv_selected;
    int nAprType;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no child view handled, so tapping
        // outside the options dismisses the screen.
        finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectanual);

        intent = getIntent();
        // Defaults to type 0 when the caller passes nothing.
        nAprType = intent.getIntExtra("nAprType",0);

        //선택한 button 색 변경
        ll_selected = (LinearLayout)findViewById(getResources().getIdentifier("ll_type" + nAprType, "id", "com.norvofen.ailotER"));
        // Views are looked up by the names ll_type and tv_type followed by the number, so nAprType
        // must match existing ids of both kinds in the layout.
        ll_selected.setBackgroundResource(R.drawable.btn_oval_active);

        tv_selected = (TextView)findViewById(getResources().getIdentifier("tv_type" + nAprType, "id", "com.norvofen.ailotER"));
        tv_selected.setTextColor(Color.parseColor("#FFFFFF"));
    }

    public void mOnClick(View view){
        switch (view.getId()){
            case R.id.ll_type0 :
                nAprType = 0;
                break;

            case R.id.ll_type1 :
                nAprType = 1;
                break;

            case R.id.ll_type2 :
                nAprType = 2;
                break;

            case R.id.ll_type3 :
                nAprType = 3;
                break;

            case R.id.ll_type4 :
                nAprType = 4;
                break;

            case R.id.ll_type5 :
                nAprType = 5;
                break;

            case R.id.ll_type6 :
                nAprType = 6;
                break;

            case R.id.ll_type7 :
                nAprType = 7;
                break;

            case R.id.ll_type8 :
                nAprType = 8;
                break;

            case R.id.ll_type9 :
                nAprType = 9;
                break;

            case R.id.ll_type10 :
                nAprType = 10;
                break;

            case R.id.ll_type11 :
                nAprType = 11;
                break;

        }

        //선택한 종류를 호출한 화면으로 전달
        intent = new Intent();
        // Returns the selected number under the same nAprType key the caller sent; a click from an
        // unlisted id returns the incoming value unchanged.
        intent.putExtra("nAprType",nAprType);
        setResult(RESULT_OK,intent);
        finish();
    }
}
