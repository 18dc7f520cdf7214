/*
 * Shows an issued employment or career certificate's details, taken from the launching Intent's
 * extras, and lets the user open its PDF through a chooser. In onCreate the format picks the
 * title, the issue date is reformatted, the state index selects a label from R.array.cert_state,
 * and the sender line comes from the member in SharedPrefData. The two PDF buttons open either the
 * stored file URL or a variant with "_ori" inserted before ".pdf".
 */
package com.norvofen.ailotER.page_more.certificate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.SharedPrefData;

public class CertPrintActivity extends BaseActivity {

    String TAG = "CertPrintActivity";

    /**
     * These fields are static, so every instance shares them and each onCreate overwrites them
     * from its own Intent.
     */
    public static String strPdffile, strRegdt, strName, strEmail, strPhone;
    public static int nFormat, nEmpSid;
    int nCeSid, nState;
    TextView tv_name, tv_day, tv_sendpeople, tv_message, tv_state, tv_email, tv_lc, title, tv_isuname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcprint);

        title = findViewById(R.id.title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_sendpeople = (TextView) findViewById(R.id.tv_sendpeople);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_isuname = (TextView) findViewById(R.id.tv_isuname);
        tv_lc = (TextView) findViewById(R.id.tv_lc);

        tv_lc.setVisibility(View.GONE);
        tv_isuname.setText("발급자");

        String[] states = getResources().getStringArray(R.array.cert_state);

        Intent intent = getIntent();
        // The current field value serves as the default, so a missing int extra keeps the value
        // left by an earlier instance for the static fields, or 0 for the instance fields.
        nEmpSid = intent.getIntExtra("nEmpsid", nEmpSid);
        nCeSid = intent.getIntExtra("nCeSid", nCeSid);
        strName = intent.getStringExtra("strEmpname");
        strEmail = intent.getStringExtra("strEmail");
        strPhone = intent.getStringExtra("strPhonenum");
        strPdffile = intent.getStringExtra("strPdffile");
        strRegdt = intent.getStringExtra("strIssuedt");
        nFormat = intent.getIntExtra("nFormat", nFormat);
        nState = intent.getIntExtra("nState", nState);

        Log.d(TAG, "strPdffile: " + strPdffile);
        Log.d(TAG, "nCeSid: " + nCeSid);
        Log.d(TAG, "strRegdt: " + strRegdt);

        // Format 0 is the employment certificate; any other value is treated as a career
        // certificate.
        if (nFormat == 0) {
            title.setText("재직증명서 인쇄");
            tv_name.setText(String.format(getString(R.string.cert_name), strName, "재직증명서"));
        } else {
            tv_name.setText(String.format(getString(R.string.cert_name), strName, "경력증명서"));
            title.setText("경력증명서 인쇄");
        }

        // Takes fixed character positions, so it expects a string shaped like "yyyy-MM-dd..." and
        // turns characters 0–3, 5–6 and 8–9 into "yyyy년 MM월 dd일".
        tv_day.setText(strRegdt.substring(0, 4) + "년 " + strRegdt.substring(5, 7) + "월 " + strRegdt.substring(8, 10) + "일");

        // With an empty position only the name is shown; otherwise the position follows in
        // parentheses, as in "name(position)".
        if (SharedPrefData.getMemberData().getSpot().equals("")) {
            tv_sendpeople.setText(SharedPrefData.getMemberData().getName());
        } else {
            tv_sendpeople.setText(SharedPrefData.getMemberData().getName() + "(" + SharedPrefData.getMemberData().getSpot() + ")");
        }
        tv_message.setText(PhoneNumberUtils.formatNumber(strPhone));
        tv_email.setText(strEmail);
        // nState indexes cert_state directly, so it must lie within that array's range.
        tv_state.setText(states[nState]);
    }

    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ll_sign:
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                // Opens the stored URL with the application/pdf type through a chooser, so the
                // user picks the viewer.
                Uri uri1 = Uri.parse(strPdffile);
                intent1.setDataAndType(uri1, "application/pdf");
                Log.d(TAG, "strPdffile: " + strPdffile);
                Intent intent2 = Intent.createChooser(intent1, "Choose an Application:");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                break;
            case R.id.ll_nosign:
                // 서명하지 않은 pdf를 보여준다.
                Intent intent3 = new Intent(Intent.ACTION_VIEW);
                // For example, ".../a.pdf" becomes ".../a_ori.pdf"; replace changes every ".pdf"
                // in the string, not only the suffix.
                Uri uri2 = Uri.parse(strPdffile.replace(".pdf", "_ori.pdf"));
                intent3.setDataAndType(uri2, "application/pdf");
                Intent intent4 = Intent.createChooser(intent3, "Choose an Application:");
                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent4);
                break;
        }
    }
}
