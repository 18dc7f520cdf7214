/*
 * Dialog that shows the name and spot held in DetailApplyActivity's static fields together with
 * the apply-approval message. Its button closes the dialog and calls ProcApplyapr on the activity
 * referenced by DetailApplyActivity.mContext.
 */
package com.norvofen.ailotER.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvofen.ailotER.R;
import com.norvofen.ailotER.page_apr.apply.DetailApplyActivity;

public class ProcApplyDialog extends Dialog {
    TextView tv_btn, tv_name, tv_text;
    String name, spot;

    public ProcApplyDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This uses the same dialog_simple layout as the annual dialog, but tv_text is overwritten
        // below with the apply-approval string.
        setContentView(R.layout.dialog_simple);

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lpWindow);

        tv_btn = findViewById(R.id.tv_btn);
        tv_name = findViewById(R.id.tv_name);
        tv_text = findViewById(R.id.tv_text);

        // The statics are read once at creation, so a name of "A" and a spot of "B" are shown as
        // "A B".
        name = DetailApplyActivity.name;
        spot = DetailApplyActivity.spot;

        tv_name.setText(name+" "+spot);
        tv_text.setText(R.string.apply_approval_sucess);

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog stays cancelable, so back or an outside tap closes it without
                // calling ProcApplyapr; only the button triggers it.
                dismiss();
                ((DetailApplyActivity) DetailApplyActivity.mContext).ProcApplyapr();
            }
        });
    }
}
