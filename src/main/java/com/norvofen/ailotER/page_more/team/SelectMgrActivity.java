/*
 * Menu screen that forwards its own team extras to one of two next screens. Tapping iv_line opens
 * MgrAdminActivity, and tapping iv_anual opens AddMgrActivity; each gets nTtmSid, nTemSid,
 * strTtmName, strTemName and nType copied from the incoming intent. Missing ints are forwarded as
 * 0 and missing strings as null. Back and ll_back both finish with RESULT_OK.
 */
package com.norvofen.ailotER.page_more.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;

public class SelectMgrActivity extends BaseActivity {

	ImageView iv_icon, iv_icon2, iv_set;
	TextView tv_anual, tv_text, tv_text1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView; Android throws if a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_mgr);

		iv_icon  = findViewById(R.id.iv_icon);
		iv_icon2 = findViewById(R.id.iv_icon2);

		// iv_set is bound to R.id.iv_line, the same id that mOnClick uses to open
		// MgrAdminActivity.
		iv_set  = findViewById(R.id.iv_line);

        tv_text = findViewById(R.id.tv_text);
		tv_text1 = findViewById(R.id.tv_text1);
	}

	public void mOnClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.iv_line:
				// Uses startActivity without a request code, so nothing is reported back to this
				// screen.
				intent = new Intent(SelectMgrActivity.this, MgrAdminActivity.class);
				intent.putExtra("nTtmSid" , getIntent().getIntExtra("nTtmSid", 0)); 		// 상위팀 sid
				intent.putExtra("nTemSid" , getIntent().getIntExtra("nTemSid", 0)); 		// 팀 sid
				intent.putExtra("strTtmName" , getIntent().getStringExtra("strTtmName")); 	// 상위팀 이름
				intent.putExtra("strTemName" , getIntent().getStringExtra("strTemName")); 	// 팀 이름
				intent.putExtra("nType", getIntent().getIntExtra("nType", 0));
				startActivity(intent);
				break;

			case R.id.iv_anual:
				intent = new Intent(SelectMgrActivity.this, AddMgrActivity.class);
				intent.putExtra("nTtmSid" , getIntent().getIntExtra("nTtmSid", 0)); 		// 상위팀 sid
				intent.putExtra("nTemSid" , getIntent().getIntExtra("nTemSid", 0)); 		// 팀 sid
				intent.putExtra("strTtmName" , getIntent().getStringExtra("strTtmName")); 	// 상위팀 이름
				intent.putExtra("strTemName" , getIntent().getStringExtra("strTemName")); 	// 팀 이름
				intent.putExtra("nType", getIntent().getIntExtra("nType", 0));
				startActivity(intent);
				break;

			case R.id.ll_back:
				setResult(RESULT_OK);
				finish();
				break;

		}
	}

	/**
	 * Behaves like ll_back and finishes with RESULT_OK.
	 */
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
}
