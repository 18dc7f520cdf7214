/*
 * Picks one of two approval-line settings for a team and opens AprLineSubActivity for it. The apr
 * extra is 0 for ll_anual and 1 for ll_apply. maintype from this screen's intent and the five team
 * extras are forwarded unchanged. When that screen returns RESULT_OK under ACT_APPR_RESULT,
 * SharedPrefData.getTeam() is called.
 */
package com.norvofen.ailotER.page_more.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Logs;

public class SelectSubActivity extends BaseActivity {

	/**
	 * maintype is read once in onCreate; apr is set just before each launch and sent as an extra.
	 */
	int maintype, apr;
	TextView anual;

	/**
	 * Request code shared by both launches, so onActivityResult cannot tell the two apart.
	 */
	int ACT_APPR_RESULT = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_temline);

		anual = findViewById(R.id.anual);

		Logs.Debug("하위팀 결재라인 설정");

		// The default is the field's initial 0, so an intent without maintype forwards 0.
		maintype = getIntent().getIntExtra("maintype", maintype);

		Logs.Debug("maintype: " + maintype);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Runs only for this screen's request code and a RESULT_OK result; a cancelled child does
		// nothing.
		if(requestCode == ACT_APPR_RESULT && resultCode == RESULT_OK) {
			SharedPrefData.getTeam();
		}
	}

	public void mOnClick(View v) {
		Intent intent;

		switch(v.getId()) {
			case R.id.ll_back:
				setResult(RESULT_OK);
				finish();
				break;

			case R.id.ll_anual:
				// apr 0 marks the ll_anual entry; the branch below it is the same except that apr
				// is 1.
				apr = 0;
				intent = new Intent(this, AprLineSubActivity.class);
				intent.putExtra("maintype", maintype);
				intent.putExtra("apr", apr);
				intent.putExtra("nTtmSid" , getIntent().getIntExtra("nTtmSid", 0)); 		// 상위팀 sid
				intent.putExtra("nTemSid" , getIntent().getIntExtra("nTemSid", 0)); 		// 팀 sid
				intent.putExtra("strTtmName" , getIntent().getStringExtra("strTtmName")); 	// 상위팀 이름
				intent.putExtra("strTemName" , getIntent().getStringExtra("strTemName")); 	// 팀 이름
				intent.putExtra("nType", getIntent().getIntExtra("nType", 0));
				// Started for a result so that onActivityResult receives the child's outcome.
				startActivityForResult(intent, ACT_APPR_RESULT);
				break;

			case R.id.ll_apply:
				apr = 1;
				intent = new Intent(this, AprLineSubActivity.class);
				intent.putExtra("maintype", maintype);
				intent.putExtra("apr", apr);
				intent.putExtra("nTtmSid" , getIntent().getIntExtra("nTtmSid", 0)); 		// 상위팀 sid
				intent.putExtra("nTemSid" , getIntent().getIntExtra("nTemSid", 0)); 		// 팀 sid
				intent.putExtra("strTtmName" , getIntent().getStringExtra("strTtmName")); 	// 상위팀 이름
				intent.putExtra("strTemName" , getIntent().getStringExtra("strTemName")); 	// 팀 이름
				intent.putExtra("nType", getIntent().getIntExtra("nType", 0));
				startActivityForResult(intent, ACT_APPR_RESULT);
				break;
		}

	}
}
