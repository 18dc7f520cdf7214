/*
 * Confirmation dialog that asks EmpInfoActivity to run TemExce or TtmExce for the employee that
 * activity is showing. onCreate copies the needed names and sids from EmpInfoActivity's static
 * fields once and shows the two names. The confirm button picks the method from the two sids and
 * then dismisses, while cancel only dismisses.
 */
package com.norvofen.ailotER.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.R;
import com.norvofen.ailotER.page_commute.EmpInfoActivity;

public class ExceptDialog extends Dialog {
    private static final String TAG = "ExceptDialog";

    TextView tv_name, tv_tname, tv_text, tv_text1;
    Button btn_except, btn_cancel;
    String strName;
    int nTtmSid, nTemSid;
    String strTName;

    public ExceptDialog(Context context) {
        super(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_except);

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        // Width wraps the content, unlike the full-width dialogs in this package, so this dialog
        // keeps its natural width.
        lpWindow.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lpWindow);

        // These values are copied once, so changes to EmpInfoActivity's statics after creation are
        // not seen by the buttons.
        strName = EmpInfoActivity.strName;
        nTtmSid = EmpInfoActivity.nTtmSid;
        nTemSid = EmpInfoActivity.nTemSid;
        strTName = EmpInfoActivity.strTName;

        tv_name = findViewById(R.id.tv_name);
        tv_tname = findViewById(R.id.tv_tname);
        tv_text = findViewById(R.id.tv_text);
        tv_text1 = findViewById(R.id.tv_text1);
        btn_except = findViewById(R.id.btn_except);
        btn_cancel = findViewById(R.id.btn_cancel);

        // Both names are wrapped in single quotes before their fixed suffixes.
        tv_tname.setText("'"+strTName+"'소속");
        tv_name.setText("'"+strName+"'을(를)");

        btn_except.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // nTemSid wins whenever it is positive. With (nTtmSid, nTemSid) = (4, 2) or (0, 2)
             // TemExce runs, and (4, 0) runs TtmExce. With both at or below zero, only a long
             // toast appears and no activity method is called.
             if(nTtmSid>0){
                 if(nTemSid>0){
                     ((EmpInfoActivity) EmpInfoActivity.mContext).TemExce();
                 }else {
                     ((EmpInfoActivity) EmpInfoActivity.mContext).TtmExce();
                 }
             }else {
                 if(nTemSid>0){
                     ((EmpInfoActivity) EmpInfoActivity.mContext).TemExce();
                 }else {
                     Toast.makeText(getContext(), "무소속은 해지할 수 없습니다.", Toast.LENGTH_LONG).show();
                 }
             }
                // The dialog dismisses in every branch, including the toast-only one.
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Log.d(TAG, "nTtmSid: " + nTtmSid);
        Log.d(TAG, "nTemSid: " + nTemSid);
    }
}
