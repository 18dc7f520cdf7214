/*
 * Bottom-sheet dialog offering two registration screens: the first row starts RegTeamActivity and
 * the second starts RegTopTeamActivity. It reuses the dialog_warning layout, hiding its icons and
 * replacing both labels, and dismisses itself after starting either activity.
 */
package com.norvofen.ailotER.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvofen.ailotER.R;
import com.norvofen.ailotER.page_regstep.RegTeamActivity;
import com.norvofen.ailotER.page_regstep.RegTopTeamActivity;

public class RegTeamDialog extends Dialog {
    private static final String TAG = "WarningDialog";

    Context context;

    TextView tv_msg, tv_time;
    ImageView iv_msg, iv_time;
    LinearLayout ll_msg, ll_time;

    public RegTeamDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_warning);

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lpWindow);
        // Gravity BOTTOM pins the full-width, dimmed window to the lower edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);

        iv_msg = findViewById(R.id.iv_msg);
        iv_time = findViewById(R.id.iv_time);
        tv_msg = findViewById(R.id.tv_msg);
        tv_time = findViewById(R.id.tv_time);
        ll_msg = findViewById(R.id.ll_msg);
        ll_time = findViewById(R.id.ll_time);

        // The icons are hidden and the labels are set in code because the same layout also serves
        // DdctnDialog's choices.
        iv_msg.setVisibility(View.GONE);
        iv_time.setVisibility(View.GONE);
        tv_msg.setText("팀(부서) 생성");
        tv_time.setText("상위팀 생성");

        ll_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the screen through the dialog's context and then dismisses, so the sheet
                // is gone when the user comes back.
                getContext().startActivity(new Intent(getContext(), RegTeamActivity.class));
                dismiss();
            }
        });

        ll_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same path as the first row, but it opens RegTopTeamActivity instead.
                getContext().startActivity(new Intent(getContext(), RegTopTeamActivity.class));
                dismiss();
            }
        });
    }

}
