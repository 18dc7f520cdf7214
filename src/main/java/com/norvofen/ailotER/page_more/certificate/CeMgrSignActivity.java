/*
 * Shows the signed-in member's name and position on the manager-signature screen. The next button
 * opens a signing web page in an external viewer for the certificate held in SharedPrefData. The
 * certificate's format picks the page: a format above zero opens the career page with a CCTSID
 * parameter, and zero or below opens the employment page with a CEYSID parameter. Back, from the
 * header or the system key, always ends the screen with RESULT_OK.
 */
package com.norvofen.ailotER.page_more.certificate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.CertEmply;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

/**
 * 재직증명서 또는 경력증명서의 관리자 서명 화면
 */
public class CeMgrSignActivity extends BaseActivity {

    String TAG = "CeMgrSignActivity";
    TextView tv_title, tv_name, tv_spot;
    /**
     * Read from SharedPrefData in onCreate; mOnClick relies on it having been loaded there.
     */
    CertEmply mCert;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certmgrsign);

        tv_title = findViewById(R.id.tv_title);
        tv_name = findViewById(R.id.tv_name);
        tv_spot = findViewById(R.id.tv_spot);

        mCert = SharedPrefData.getCerEmply();

        Log.d(TAG, "이름: "+SharedPrefData.getMemberData().getName());
        Log.d(TAG, "직급: "+SharedPrefData.getMemberData().getSpot());

        tv_title.setText(R.string.cert_sign_mgr);
        tv_name.setText(SharedPrefData.getMemberData().getName());
        tv_spot.setText(SharedPrefData.getMemberData().getSpot());
    }

    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_next:
                // 증명서 종류에 따라 서명 웹 페이지를 연다
                if(mCert.getFormat() > 0) {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW);
                    // The sid is turned into a string, passed through Encoder.base64Encode and
                    // appended to the query, and the whole URL goes through NetworkClient.rebase
                    // before parsing; for example, format 1 takes this branch.
                    emailIntent.setData(Uri.parse(NetworkClient.rebase("http://cert.example/m_cc/m_certCareerAilotER.jsp?CCTSID=" + Encoder.base64Encode(String.valueOf(mCert.getSid())))));
                    startActivity(emailIntent);
                } else {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW);
                    emailIntent.setData(Uri.parse(NetworkClient.rebase("http://cert.example/m_ce/m_certEmplyAilot.jsp?CEYSID=" + Encoder.base64Encode(String.valueOf(mCert.getSid())))));
                    startActivity(emailIntent);
                }
                break;
        }
    }

    /**
     * Gives the same result as the header back button, so the caller sees RESULT_OK either way.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
