/*
 * Changes the signed-in member's password. Three text watchers copy each field's text into a
 * string field. Eye toggles switch each field between masked and plain text. The change button
 * validates those strings and then calls modPassword, which sends the member id with SHA1Password
 * hashes of the current and new passwords. On result 1, the new password is saved in
 * SharedPrefData and the screen closes. Touching outside the focused view hides the keyboard.
 */
package com.norvofen.ailotER.page_more.setting;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.SHA1Password;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModPasswordActivity extends BaseActivity {
    /**
     * Used as the Toast context inside the anonymous callbacks, where `this` would refer to the
     * callback object.
     */
    ModPasswordActivity mActivity = this;

    EditText mEditNowPass, mEditNewPass1, mEditNewPass2;
    ImageView mIvPassView1, mIvPassView2, mIvPassView3;

    /**
     * Set to "" in onCreate and then updated by the watchers, so the equals checks in mOnClick
     * never see null.
     */
    String mNowPass, mNewPass1, mNewPass2;
    /**
     * 0 means the field is masked and 1 means it shows plain text; all three start at 0.
     */
    int mPassView1, mPassView2, mPassView3;

    // 포커스된 뷰 바깥을 터치하면 키보드를 숨김
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // The touch point is compared with the focused view's visible rectangle. A touch
            // inside it is passed on untouched.
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The service lookup can return null, so the keyboard is hidden only when a
                // manager is present.
                if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            }
        }
        // super is always called, so the touch still reaches its target after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modpassword);

        mPassView1 = 0;
        mPassView2 = 0;
        mPassView3 = 0;

        mNowPass = "";
        mNewPass1 = "";
        mNewPass2 = "";

        mEditNowPass = findViewById(R.id.edit_now_pass);
        mEditNewPass1 = findViewById(R.id.edit_new_pass1);
        mEditNewPass2 = findViewById(R.id.edit_new_pass2);

        mIvPassView1 = findViewById(R.id.iv_pass_view1);
        mIvPassView2 = findViewById(R.id.iv_pass_view2);
        mIvPassView3 = findViewById(R.id.iv_pass_view3);

        // Only afterTextChanged does any work: it copies the whole text after every edit. The
        // other two callbacks are required by the interface.
        mEditNowPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mNowPass = editable.toString();
            }
        });

        mEditNewPass1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mNewPass1 = editable.toString();
            }
        });

        mEditNewPass2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mNewPass2 = editable.toString();
            }
        });
    }

    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:              // 뒤로 가기 버튼
                finish();
                break;

            case R.id.ll_pass_view1:
                if (mPassView1 == 0) {
                    mIvPassView1.setImageResource(R.drawable.icon_view);
                    // Plain TYPE_CLASS_TEXT shows the characters; adding
                    // TYPE_TEXT_VARIATION_PASSWORD masks them again.
                    mEditNowPass.setInputType(InputType.TYPE_CLASS_TEXT);
                    mPassView1 = 1;
                } else {
                    mIvPassView1.setImageResource(R.drawable.icon_blind);
                    mEditNowPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mPassView1 = 0;
                }
                break;

            case R.id.ll_pass_view2:
                if (mPassView2 == 0) {
                    mIvPassView2.setImageResource(R.drawable.icon_view);
                    mEditNewPass1.setInputType(InputType.TYPE_CLASS_TEXT);
                    mPassView2 = 1;
                } else {
                    mIvPassView2.setImageResource(R.drawable.icon_blind);
                    mEditNewPass1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mPassView2 = 0;
                }
                break;

            case R.id.ll_pass_view3:
                if (mPassView3 == 0) {
                    mIvPassView3.setImageResource(R.drawable.icon_view);
                    mEditNewPass2.setInputType(InputType.TYPE_CLASS_TEXT);
                    mPassView3 = 1;
                } else {
                    mIvPassView3.setImageResource(R.drawable.icon_blind);
                    mEditNewPass2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mPassView3 = 0;
                }
                break;

            // Checks run in order: empty current password, empty new password, empty confirmation,
            // either new value shorter than 4, then a match test. Example: "abc"/"abc" gets the
            // length message; "abcd"/"abce" gets the confirmation message.
            case R.id.btn_modpass:
                if (mNowPass.equals("")) {
                    Toast.makeText(mActivity, R.string.login_input_pass_error1, Toast.LENGTH_SHORT).show();
                } else if (mNewPass1.equals("")) {
                    Toast.makeText(mActivity, R.string.password_new_hint, Toast.LENGTH_SHORT).show();
                } else if (mNewPass2.equals("")) {
                    Toast.makeText(mActivity, R.string.password_new_confirm_check, Toast.LENGTH_SHORT).show();
                } else if (mNewPass1.length() < 4 || mNewPass2.length() < 4) {
                    Toast.makeText(mActivity, R.string.login_input_pass_error2, Toast.LENGTH_SHORT).show();
                } else {
                    if (mNewPass1.equals(mNewPass2)) {
                        // Trimming happens after validation and only for the current password and
                        // the confirmation. modPassword uses mNewPass2 as the new password, so
                        // "abcd " is sent and stored as "abcd".
                        mNowPass = mNowPass.trim();
                        mNewPass2 = mNewPass2.trim();

                        modPassword();
                    } else {
                        Toast.makeText(mActivity, R.string.password_new_confirm_check, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private void modPassword() {
        NetworkClient networkClient = new NetworkClient();
        Interface.MoreService service = (Interface.MoreService) networkClient.getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
        // The member id is read from SharedPrefData at call time, and both passwords are hashed
        // with SHA1Password before they go into the request.
        Call<ResultData> call = service.modPassword(SharedPrefData.getMemberData().getMbrsid()
                , SHA1Password.SHA1PasswordEncoding(mNowPass)
                , SHA1Password.SHA1PasswordEncoding(mNewPass2));
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData mResultData = response.body();
                // A null body shows the network-failure message, the same one onFailure uses.
                if (mResultData == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // Result 1 means success; -1 shows the nowpassword_error message, and any other
                // value shows nowpassword_error2. The screen stays open on both failures.
                if (mResultData.getResult() == 1) {
                    Toast.makeText(mActivity, getString(R.string.newpassword_message), Toast.LENGTH_SHORT).show();
                    // Stores the trimmed new password itself, not its hash, under the "password"
                    // key.
                    SharedPrefData.setString("password", mNewPass2);

                    finish();
                } else if (mResultData.getResult() == -1) {
                    Toast.makeText(mActivity, getString(R.string.nowpassword_error), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(mActivity, getString(R.string.nowpassword_error2), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}
