/*
 * Shows an information screen with two actions: moving on to MoveActivity, or opening an inquiry
 * channel. The inquiry first tries a Kakao Plus Friend chat. Only if that call throws
 * KakaoException does it build an e-mail intent whose subject carries the app name, the contact-us
 * title and the stored member's name and id. Back presses use a two-step exit: the first arms the
 * inherited mExitAble flag and a timer, and a second press within two seconds finishes the
 * activity.
 */
package com.norvofen.ailotER.page_regstep;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.kakao.plusfriend.PlusFriendService;
import com.kakao.util.exception.KakaoException;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.SharedPrefData;

public class InquiryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pinplinfo);
    }

    @Override
    public void onBackPressed() {
        // The first press shows the exit hint and arms the flag, and the Handler clears it 2000 ms
        // later, so the screen only closes if the second press comes before then.
        if (mExitAble != true) {
            Toast.makeText(this, getResources().getString(R.string.common_toast_exit), Toast.LENGTH_SHORT).show();
            mExitAble = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExitAble = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }
    public void mOnClick(View view) {
        switch(view.getId()) {
            // Calling finish() after starting the next screen drops this one from the back stack,
            // so back from MoveActivity does not return here.
            case R.id.btn_next:
                Intent intent = new Intent(this, MoveActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_question:
                try {
                    PlusFriendService.getInstance().chat(this,"YOUR_PLUS_FRIEND_ID");
                } catch (KakaoException e) {
                    // Fall back to an e-mail inquiry when the Kakao chat can't be opened
                    String appName = getResources().getString(R.string.app_name);
                    String title = getResources().getString(R.string.contact_us);
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // The "message/rfc822" type steers the chooser toward mail apps; the chooser
                    // is titled with the same contact-us string used in the subject.
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                    // The subject has the shape "[appName]title / name(id)", e.g. "[App]Contact us
                    // / Name(42)" for member id 42, so a received mail can be matched to a member.
                    emailIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            "["
                                    + appName
                                    + "]"
                                    + title
                                    + " / "
                                    + SharedPrefData.getMemberData().getName()
                                    + "("
                                    + SharedPrefData.getMemberData().getMbrsid()
                                    + ")");

                    startActivity(Intent.createChooser(emailIntent, title));
                }

                break;
        }
    }
}
