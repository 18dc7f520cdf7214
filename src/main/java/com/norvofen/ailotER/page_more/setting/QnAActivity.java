/*
 * Shows a help text and opens a plus-friend chat, both chosen by SetActivity.type: 0 picks the
 * general text and chat id, and any other value picks the ad ones. If the chat call throws
 * KakaoException, it falls back to an email chooser aimed at the support address. The email
 * subject holds the app name, the contact label and the member's name and id.
 */
package com.norvofen.ailotER.page_more.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kakao.plusfriend.PlusFriendService;
import com.kakao.util.exception.KakaoException;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.SharedPrefData;

public class QnAActivity extends BaseActivity {
    int type;
    TextView tv_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna);

        // The static value is read once at creation, so later changes in SetActivity don't affect
        // an open screen.
        type = SetActivity.type;

        tv_content = findViewById(R.id.tv_content);
        if (type == 0) {
            tv_content.setText(R.string.set_qna_content);
        } else {
            tv_content.setText(R.string.set_qna_adcontent);
        }
    }

    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            // Both branches fall back to the same email when the chat can't open. They differ only
            // in the chat id.
            case R.id.btn_kakao:
                if (type == 0) {
                    try {
                        PlusFriendService.getInstance().chat(this, "YOUR_PLUS_FRIEND_ID");
                    } catch (KakaoException e) { //이메일로 연결
                        String appName = getResources().getString(R.string.app_name);
                        String contactUs = getResources().getString(R.string.contact_us);

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("message/rfc822");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                        // The subject is built as [app name], then the contact label, then " /
                        // name(id)", for example "[App]Contact / Kim(123)".
                        intent.putExtra(Intent.EXTRA_SUBJECT, "[" + appName + "]" + contactUs + " / "
                                + SharedPrefData.getMemberData().getName() + "("
                                + SharedPrefData.getMemberData().getMbrsid() + ")");
                        startActivity(Intent.createChooser(intent, contactUs));
                    }
                } else {
                    try {
                        PlusFriendService.getInstance().chat(this, "YOUR_AD_PLUS_FRIEND_ID");
                    } catch (KakaoException e) { //이메일로 연결
                        String appName = getResources().getString(R.string.app_name);
                        String contactUs = getResources().getString(R.string.contact_us);

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("message/rfc822");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                        intent.putExtra(Intent.EXTRA_SUBJECT, "[" + appName + "]" + contactUs + " / "
                                + SharedPrefData.getMemberData().getName() + "("
                                + SharedPrefData.getMemberData().getMbrsid() + ")");
                        // The chooser lets the user pick which mail app sends the message.
                        startActivity(Intent.createChooser(intent, contactUs));
                    }
                }
                break;
        }
    }
}
