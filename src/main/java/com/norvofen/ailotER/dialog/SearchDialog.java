/*
 * Shows a title-less, dimmed dialog that displays the ID held in IDActivity's static strID field
 * and offers two actions. One hands control back to the IDActivity instance stored in
 * IDActivity.mContext by calling searchMove; the other opens PasswordActivity and dismisses the
 * dialog.
 */
package com.norvofen.ailotER.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvofen.ailotER.R;
import com.norvofen.ailotER.page_login.IDActivity;
import com.norvofen.ailotER.page_login.PasswordActivity;

public class SearchDialog extends Dialog {
    String strID;
    TextView tv_email;
    TextView login, password;

    public SearchDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_search);

        // A new LayoutParams replaces the window attributes: 70% dim behind, full width, and
        // height wrapped to the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.7f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);

        tv_email = (TextView)findViewById(R.id.tv_email);
        login = (TextView) findViewById(R.id.login);
        password = (TextView) findViewById(R.id.password);

        // Read once in onCreate, so the dialog shows the static value as it was when the dialog
        // was first created.
        strID = IDActivity.strID;
        tv_email.setText(strID);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IDActivity.mContext must hold an IDActivity, or the cast throws; this path
                // leaves the dialog open, and any dismissal is up to searchMove.
                IDActivity idActivity = (IDActivity) IDActivity.mContext;
                idActivity.searchMove();
            }
        });

        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), PasswordActivity.class));
                dismiss();
            }
        });
    }
}
