/*
 * Shows a screen with two choices (annual leave and overtime) and opens SignLineActivity for the
 * one tapped. Before starting SignLineActivity it sets the static apr flag to 0 or 1 to mark the
 * chosen kind.
 */
package com.norvofen.ailotER.page_more.line;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;

public class AnualLineActivity extends BaseActivity {

    LinearLayout ll_anual, ll_apply;
    TextView tv_anual, tv_apply;
    public static int apr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temline);

        ll_anual = findViewById(R.id.ll_anual);
        ll_apply = findViewById(R.id.ll_apply);
        tv_anual = findViewById(R.id.tv_anual);
        tv_apply = findViewById(R.id.tv_apply);
        tv_anual.setText(R.string.main_anual); // 연차
        tv_apply.setText(R.string.temmgr_overtime); // 잔업
    }

    /**
     * Click handler for the rows and the back button; ll_anual stores 0 in apr and ll_apply stores
     * 1, then each opens SignLineActivity, and ll_back closes this screen.
     */
    public void mOnClick(View v){
        Intent i ;
        switch (v.getId()){
            case R.id.ll_anual :
                apr = 0;
                i = new Intent(this, SignLineActivity.class);
                startActivity(i);
                break;
            case R.id.ll_apply :
                apr = 1;
                i = new Intent(this, SignLineActivity.class);
                startActivity(i);
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

}
