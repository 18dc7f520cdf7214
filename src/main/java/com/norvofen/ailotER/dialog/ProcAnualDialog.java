/*
 * Dialog that shows the name and spot held in DetailAnualActivity's static fields. When its single
 * button is tapped, it closes and calls ProcAnualapr on the activity referenced by
 * DetailAnualActivity.mContext.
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
import com.norvofen.ailotER.page_apr.anual.DetailAnualActivity;

public class ProcAnualDialog extends Dialog {
    private  Context context;

    TextView tv_btn, tv_name;
    String name, spot;

    public ProcAnualDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_simple);
        // The dialog is not cancelable, so back and outside taps do nothing. The button is the
        // only way out, and it always triggers ProcAnualapr.
        setCancelable(false);

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lpWindow);

        tv_btn = findViewById(R.id.tv_btn);
        tv_name = findViewById(R.id.tv_name);

        name = DetailAnualActivity.name;
        spot = DetailAnualActivity.spot;

        // The name and spot are joined by one space, so "A" and "B" show as "A B".
        tv_name.setText(name + " " +spot);

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the activity call, so it is already closing when
                // ProcAnualapr runs.
                dismiss();
                ((DetailAnualActivity) DetailAnualActivity.mContext).ProcAnualapr();

            }
        });
    }
}
