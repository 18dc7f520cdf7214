/*
 * Shows one security contract's details from intent extras and opens its PDF in an external
 * viewer. onCreate copies the extras into fields, several of them static, and then fills the text
 * views. The date is built from fixed character positions in strRegdt. mOnClick returns RESULT_OK
 * on back, or opens either the "_ori" copy of the PDF or the stored path itself.
 */
package com.norvofen.ailotER.page_contract.security;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;

public class ScPrintActivity extends BaseActivity
{
    String TAG = "ScPrintActivity";

    TextView tv_title, tv_lc, tv_name, tv_day, tv_sendpeople, tv_message, tv_email, tv_state;
    LinearLayout ll_sendperson;

    /**
     * These static fields are shared by every instance and outlive the activity; each onCreate
     * overwrites them, except nForm, which is not assigned in this class.
     */
    public static int nEmpSid = 0, nForm = 0, nFormat = 0;
    public static String strName, strEmail, strPhone, strPdffile, strRegdt;
    int nState, nLctSid;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcprint);
        ll_sendperson = findViewById(R.id.ll_sendperson);

        tv_title = findViewById(R.id.title);
        tv_lc = findViewById(R.id.tv_lc);
        tv_name = findViewById(R.id.tv_name);
        tv_day = findViewById(R.id.tv_day);
        tv_sendpeople = findViewById(R.id.tv_sendpeople);
        tv_message = findViewById(R.id.tv_message);
        tv_email = findViewById(R.id.tv_email);
        tv_state = findViewById(R.id.tv_state);

        String[] strState = getResources().getStringArray(R.array.sc_state);

        Intent i = getIntent();
        // The int extras default to the field's current value, so a missing "nEmpsid" or "nFormat"
        // keeps whatever value the previous launch left in the static field.
        nEmpSid = i.getIntExtra("nEmpsid", nEmpSid);
        nLctSid = i.getIntExtra("nLctSid", nLctSid);
        strName = i.getStringExtra("strEmpname");
        strEmail = i.getStringExtra("strEmail");
        strPhone = i.getStringExtra("strPhonenum");
        strPdffile = i.getStringExtra("strPdffile");
        strRegdt = i.getStringExtra("strRegdt");

        nFormat = i.getIntExtra("nFormat", nFormat);
        nState = i.getIntExtra("nState", nState);

        Log.d(TAG, "strPdffile: " + strPdffile);
        Log.d(TAG, "nLctSid: " + nLctSid);
        Log.d(TAG, "strRegdt: " + strRegdt);

        tv_title.setText(R.string.sc_print);
        tv_name.setText(String.format(getString(R.string.cert_name), strName, "보안서약서"));
        tv_lc.setText(R.string.sc_printtext);
        // strRegdt must be non-null and at least 10 characters long, with the year at positions
        // 0–3, the month at 5–6 and the day at 8–9, as in a yyyy-MM-dd prefix.
        tv_day.setText(strRegdt.substring(0, 4) + "년 " + strRegdt.substring(5, 7) + "월 " + strRegdt.substring(8, 10) + "일");
        // The sender row is always hidden on this screen.
        ll_sendperson.setVisibility(View.GONE);
        tv_message.setText(PhoneNumberUtils.formatNumber(strPhone));
        tv_email.setText(strEmail);
        tv_state.setText(strState[nState]);
    }

    public void mOnClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_back:
                // Back always reports RESULT_OK to the caller.
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.ll_nosign:
            {
                // The unsigned copy is found by replacing ".pdf" with "_ori.pdf", so "x/c.pdf"
                // becomes "x/c_ori.pdf".
                String strOriPdf = strPdffile.replace(".pdf", "_ori.pdf");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(strOriPdf), "application/pdf");
                intent = Intent.createChooser(intent, "Choose an Application:");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // to call new activity
                startActivity(intent);
                break;
            }
            case R.id.ll_sign:
            {
                // The signed view opens the stored path unchanged.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(strPdffile), "application/pdf");
                Log.d(TAG, "strPdffile: " + strPdffile);
                intent = Intent.createChooser(intent, "Choose an Application:");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // to call new activity
                startActivity(intent);
                break;
            }
        }
    }
}
