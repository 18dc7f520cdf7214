/*
 * Finds a member's ID from a name and phone number, and also holds a nested screen for choosing a
 * sign-up type. In the lookup screen, the next button checks the phone and name fields in a fixed
 * order and only then calls searchID, which sends both values to the server asynchronously. A
 * non-empty result is stored in the static strID and shown in a SearchDialog; an empty result or a
 * failure only shows a toast. The nested SelectActivity records the chosen member type in nCmp,
 * and its confirm button opens either the add-info screen or a separate app.
 */
package com.norvofen.ailotER.page_login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.dialog.SearchDialog;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultStrData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_more.setting.SetActivity;
import com.norvofen.ailotER.page_regstep.AddInfoActivity;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//아이디 찾기 액티비티
public class IDActivity extends BaseActivity {
    private String TAG = IDActivity.class.getSimpleName();
    EditText et_name, et_phone;
    TextView tv_name, tv_phone;

    MemberData mMemberData;
    /**
     * Filled from the input fields on each next-button tap, so searchID always sends the values
     * that were just validated.
     */
    String strName = "", strPhone = "";
    /**
     * Reassigned in every onCreate, so it points to the most recently created instance.
     */
    public static Context mContext;
    /**
     * Static, so the found ID stays readable without a reference to this activity; it is
     * overwritten by every server response that has a body.
     */
    public static String strID = "";


    /**
     * Runs before any child view sees the touch. A touch outside the focused view's on-screen
     * rectangle hides the keyboard and clears focus.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) { //키보드 내리기

        View view = getCurrentFocus();

        if (view != null) {
            Rect scrcoords = new Rect();
            view.getGlobalVisibleRect(scrcoords);
            if (!scrcoords.contains((int) ev.getX(), (int) ev.getY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            }
        }
        // The event is still passed on, so the tap that closed the keyboard also reaches its
        // target view.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id);

        mContext = IDActivity.this;

        mMemberData = SharedPrefData.getMemberData();
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        // The two labels start hidden and are shown together only when tv_name gains focus.
        tv_name.setVisibility(View.INVISIBLE);
        tv_phone.setVisibility(View.INVISIBLE);

        tv_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_name.setVisibility(View.VISIBLE);
                    tv_phone.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Click handler for views in this layout. Any other view id falls through the switch and does
     * nothing.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.btn_next: //다음
                strName = et_name.getText().toString();
                strPhone = et_phone.getText().toString();

                // Checks run in order: empty phone, phone format, then empty name. Only the first
                // failing check shows a toast, and no request is sent.
                if (strPhone.equals("")) {
                    Toast.makeText(this, R.string.login_input_phone_error1, Toast.LENGTH_SHORT).show();
                } else if (!AppHelper.isPhoneNum(strPhone)) {
                    Toast.makeText(this, R.string.login_input_phone_error2, Toast.LENGTH_SHORT).show();
                } else if (strName.equals("")) {
                    Toast.makeText(this, R.string.please_set_nickname, Toast.LENGTH_SHORT).show();
                } else if (strName.equals("") && !AppHelper.isPhoneNum(strPhone)) {
                } else {
                    // Reached only when the phone is non-empty, passes AppHelper.isPhoneNum and
                    // the name is non-empty.
                    searchID();
                }
                break;
        }
    }


    /**
     * Lets the user pick a sign-up type. Choosing a type shows the button row and sets nCmp;
     * confirming then routes on that value.
     */
    public static class SelectActivity extends BaseActivity {
        TextView tv_name, tv_mgrapp;
        ImageView iv_cmp, iv_cmpcheck, iv_emp, iv_empcheck;
        LinearLayout ll_btn;
        /**
         * 0 means the customer-company sign-up and 1 means the worker sign-up. As an int field it
         * starts at 0, so confirming before any choice takes the nCmp == 0 path.
         */
        int nCmp;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_select);

            iv_cmp = findViewById(R.id.iv_cmp);
            iv_cmpcheck = findViewById(R.id.iv_cmpcheck);
            iv_emp = findViewById(R.id.iv_emp);
            iv_empcheck = findViewById(R.id.iv_empcheck);
            ll_btn = findViewById(R.id.ll_btn);
            tv_mgrapp = findViewById(R.id.tv_mgrapp);

            tv_name = findViewById(R.id.tv_name);
            // Puts the stored member's name into the welcome string through its format
            // placeholder.
            tv_name.setText(String.format(getString(R.string.welcome_name), SharedPrefData.getMemberData().getName()));
        }


        public void mOnClick(View v) {
            switch (v.getId()) {
                case R.id.ll_set: //설정(톱니바퀴)
                    Intent intent1 = new Intent(this, SetActivity.class);
                    startActivity(intent1);
                    break;

                case R.id.ll_cmp: //고객사회원가입
                    // The selected option gets its highlighted images, the other option is greyed
                    // out, and tv_mgrapp is hidden.
                    nCmp = 0;
                    ll_btn.setVisibility(View.VISIBLE);

                    iv_cmp.setImageResource(R.drawable.er_belong);
                    iv_cmpcheck.setImageResource(R.drawable.er_checkbox);
                    iv_emp.setImageResource(R.drawable.gray_ee_belong);
                    iv_empcheck.setImageResource(R.drawable.icon_nonecheck);
                    tv_mgrapp.setVisibility(View.INVISIBLE);
                    break;

                case R.id.ll_emp: //근로자회원가입
                    // Mirror of the company case; here tv_mgrapp is made visible.
                    nCmp = 1;
                    ll_btn.setVisibility(View.VISIBLE);

                    iv_emp.setImageResource(R.drawable.ee_belong);
                    iv_empcheck.setImageResource(R.drawable.ee_checkbox);
                    iv_cmp.setImageResource(R.drawable.gray_er_belong);
                    iv_cmpcheck.setImageResource(R.drawable.icon_nonecheck);
                    tv_mgrapp.setVisibility(View.VISIBLE);
                    break;

                case R.id.btn_confirm: //선택회원 로그인요구화면으로
                    if (nCmp == 0) {
                        Intent intent = new Intent(this, AddInfoActivity.class);
                        startActivity(intent);
                        finish();

                    } else if (nCmp == 1) {
                        String packageName = "com.norvofen.ailotEE";
                        PackageManager manager = getPackageManager();
                        // Returns null when the package is not installed or has no launcher
                        // activity, which sends control to the store branch.
                        Intent appIntent = manager.getLaunchIntentForPackage(packageName);

                        if (appIntent != null) { //application이 있다면
                            startActivity(appIntent);
                        } else { //application이 없다면
                            try { //구글 play 스토어로 이동
                                // Tries the store app's market scheme first. If no activity
                                // handles it, the ActivityNotFoundException is caught and the web
                                // store page is opened instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                            }
                        }
                        // Finishes this screen whether the other app or the store page was opened.
                        finish();
                    }
                    break;
            }
        }

        @Override
        public void onBackPressed() {
            // Back must be pressed twice to leave. For example, a first press at 0 ms shows the
            // toast and sets the flag; a second press before 2000 ms finishes the activity, while
            // a later press shows the toast again.
            if (!mExitAble) {
                Toast.makeText(this, getResources().getString(R.string.common_toast_exit), Toast.LENGTH_SHORT).show();
                mExitAble = true;

                // Clears the inherited exit flag once the 2000 ms window has passed.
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
    }


    /**
     * Returns RESULT_OK with an empty Intent to the activity that started this one for a result,
     * then closes.
     */
    public void searchMove() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Builds a JSON client for the lookup service and queues the request without blocking the UI
     * thread.
     */
    private void searchID() {//ID찾기
        NetworkClient networkClient = new NetworkClient();
        Interface.CheckMbrService apiservice = (Interface.CheckMbrService) networkClient.getJsonClient(Interface.CheckMbrService.class, "https://app.example/android/");

        // The name is URL-encoded and then Base64-encoded; the phone is only Base64-encoded.
        Call<ResultStrData> call = apiservice.SearchID(Encoder.base64Encode(Encoder.urlEncode(strName)), Encoder.base64Encode(strPhone));

        // On Android, Retrofit runs these callbacks on the main thread, so they can show toasts
        // and dialogs directly.
        call.enqueue(new Callback<ResultStrData>() {
            @Override
            public void onResponse(Call<ResultStrData> call, Response<ResultStrData> response) {
                ResultStrData resultStrData = response.body();
                // A response with no body, such as an error status, is reported as a network
                // failure, and strID keeps its previous value.
                if (resultStrData == null) {
                    Toast.makeText(IDActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "URL:" + response.toString());

                strID = resultStrData.getResult();

                // An empty result means no account matched and only shows a toast. The isFinishing
                // check keeps the dialog from opening on a window that is closing.
                if (strID.equals("")) {
                    Toast.makeText(IDActivity.this, R.string.login_search_content, Toast.LENGTH_LONG).show();
                }else if (!isFinishing()) {//현재앱으로 가입한 유저일때
                    new SearchDialog(IDActivity.this).show();
                }
                Log.d(TAG, "strId: " + resultStrData.getResult());
            }

            @Override
            public void onFailure(Call<ResultStrData> call, Throwable t) {
                // Covers transport failures, where no response arrived at all.
                Toast.makeText(IDActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }

}
