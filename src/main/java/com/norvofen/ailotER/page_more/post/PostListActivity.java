/*
 * Post list screen: onCreate sets the content view and looks up a RecyclerView and a total-count
 * TextView, with no adapter or data attached here. mOnClick finishes the activity when the back
 * control is tapped.
 */
package com.norvofen.ailotER.page_more.post;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;

public class PostListActivity extends BaseActivity {
    RecyclerView mRecyclerView;
    TextView tv_total;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailpost);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        tv_total = findViewById(R.id.tv_total);
    }



    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:              // 뒤로 가기 버튼
                finish();
                break;
        }
    }
}
