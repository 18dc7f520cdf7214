/*
 * Shows the details of one contract that has already been sent, using values passed in the
 * launching intent: employee name, registration date, phone, email and state. Two buttons open the
 * PDF either before or after signing in an external viewer. Only members with author level 0 or 1
 * may open the PDFs. Everyone else sees an info dialog instead.
 */
package com.norvofen.ailotER.page_contract;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.SharedPrefData;

/**
 * 발송한 계약서 내역에 대한 상세보기
 *
 */
public class LcPrintActivity extends BaseActivity {
    LcPrintActivity mActivity = this;
    TextView tv_name, tv_day, tv_sendpeople, tv_message, tv_email, tv_state;
    LinearLayout ll_sendperson;
    String TAG = "LcPrintActivity";
    /**
     * These fields are static, so they are shared by every instance of this screen and keep their
     * values after it closes.
     */
    public static String strName, strEmail, strPhone, strRegdt, strPdffile;
    public static int nEmpSid, nFormat;
    int nLctSid, nForm;
    int nState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcprint);
        ll_sendperson = (LinearLayout) findViewById(R.id.ll_sendperson);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_sendpeople = (TextView) findViewById(R.id.tv_sendpeople);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_state = (TextView) findViewById(R.id.tv_state);

        String[] strs = getResources().getStringArray(R.array.lc_state);
        Intent intent = getIntent();
        // Each int extra falls back to the field's current value. For the static nEmpSid and
        // nFormat, that is whatever an earlier launch stored.
        nEmpSid = intent.getIntExtra("nEmpsid", nEmpSid);
        nLctSid = intent.getIntExtra("nLctSid", nLctSid);
        strName = intent.getStringExtra("strEmpname");
        strEmail = intent.getStringExtra("strEmail");
        strPhone = intent.getStringExtra("strPhonenum");
        strPdffile = intent.getStringExtra("strPdffile");
        strRegdt = intent.getStringExtra("strRegdt");
        nFormat = intent.getIntExtra("nFormat", nFormat);
        nForm = intent.getIntExtra("nForm", nForm);
        nState = intent.getIntExtra("nState", nState);

        Log.d(TAG, "strPdffile: "+strPdffile);
        Log.d(TAG, "nLctSid: "+nLctSid);
        Log.d(TAG, "strRegdt: "+strRegdt);
        tv_name.setText(String.format(getString(R.string.contract_lcemp), strName));
        // strRegdt must hold at least 10 characters, with the year at positions 0–3, the month at
        // 5–6 and the day at 8–9. It is rebuilt as year 년 month 월 day 일. A shorter or null value
        // throws.
        tv_day.setText(strRegdt.substring(0, 4) + "년 " + strRegdt.substring(5, 7) + "월 " + strRegdt.substring(8, 10) + "일");
        ll_sendperson.setVisibility(View.GONE);
        tv_message.setText(PhoneNumberUtils.formatNumber(strPhone));
        tv_email.setText(strEmail);
        // nState is used directly as an index into lc_state, so it must be within that array's
        // bounds.
        tv_state.setText(strs[nState]);
    }

    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.ll_nosign: // 서명 전 문서보기
                // Author levels 0 and 1 may view. Any other level gets the dialog.
                if(SharedPrefData.getMemberData().getAuthor() == 0 || SharedPrefData.getMemberData().getAuthor() == 1){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The before-signing copy is the same URL with every ".pdf" replaced by
                    // "_ori.pdf".
                    intent.setDataAndType(Uri.parse(strPdffile.replace(".pdf", "_ori.pdf")), "application/pdf");
                    Intent intents = Intent.createChooser(intent, "Choose an Application:");
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intents);
                }else{
                    authDialog();
                }
                break;

            case R.id.ll_sign: // 서명 후 문서보기
                if(SharedPrefData.getMemberData().getAuthor() == 0 || SharedPrefData.getMemberData().getAuthor() == 1){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(strPdffile), "application/pdf");
                    Log.d(TAG, "strPdffile: "+strPdffile);
                    Intent intents = Intent.createChooser(intent, "Choose an Application:");
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intents);
                }else{
                    authDialog();
                }
                break;
        }
    }

    /**
     * Builds a one-button info dialog from dialog_info that shows only the contract_author title,
     * with the info text hidden. OK dismisses it.
     */
    private void authDialog(){
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_info, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        tv_info.setVisibility(View.GONE);
        tv_title.setText(R.string.contract_author);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        AlertDialog dialog = builder.create();
        // A transparent window background lets the inflated layout's own background show as the
        // dialog's shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A view can have only one parent, so it is detached before setView in case it is already
        // attached.
        if (null != view.getParent()) ((ViewGroup) view.getParent()).removeView(view);
        dialog.setView(view);
        dialog.show();
    }
}
