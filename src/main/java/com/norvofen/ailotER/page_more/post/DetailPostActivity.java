/*
 * Screen for a single post: onCreate sets the layout and looks up the profile image and the name,
 * day, text and read-count views, which nothing here fills yet. mOnClick closes the screen when
 * the back control is tapped.
 */
package com.norvofen.ailotER.page_more.post;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;

public class DetailPostActivity extends BaseActivity {

    DetailPostActivity mActivity = this;
    String TAG = "DetailPostActivity";

    ImageView iv_profile;
    TextView tv_name, tv_day, tv_txt, tv_readnum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailpost);
        iv_profile = findViewById(R.id.iv_profile);
        tv_name = findViewById(R.id.tv_name);
        tv_day = findViewById(R.id.tv_day);
        tv_txt = findViewById(R.id.tv_txt);
        tv_readnum = findViewById(R.id.tv_readnum);


    }


    /**
     * Click handler that receives the tapped view; only ll_back is handled, and any other id falls
     * through with no effect.
     */
    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:              // 뒤로 가기 버튼
                finish();
                break;
        }
    }
}
