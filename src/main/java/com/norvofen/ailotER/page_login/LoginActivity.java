/*
 * Shows an email-and-password login screen and sends the entered credentials to a member-check
 * service through Retrofit. Text watchers and focus changes keep the login button visible, and
 * mOnClick validates the input before starting one of two requests. The intent extra "bIsMaster"
 * decides the request: masterLogin or connectLogin. Both requests save the returned MemberData and
 * then switch on getMbrsid to show a dialog, stay on this screen, or store auto-login data and
 * finish with RESULT_OK. The sign-up, ID-search and password-search screens return through
 * onActivityResult, which can fill in the email field or end this screen.
 */
package com.norvofen.ailotER.page_login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.Logs;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.PhoneAndAppData;
import com.norvofen.ailotER.util.SHA1Password;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen's state lives in fields shared by the click handler, the watchers and the network
 * callbacks: mEmail and mPass are written only after validation succeeds in mOnClick, and both
 * request methods read them.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Holds a reference to this activity so the anonymous listeners and callbacks below can use it
     * as an Intent context without writing LoginActivity.this.
     */
    LoginActivity mActivity = this;

    PhoneAndAppData mPhoneAndAppData;
    MemberData mMemberData;

    /**
     * All four are reset to null by initData, so mEmail stays null until the first login attempt
     * that passes validation or an ID-search result fills it in.
     */
    String mName, mEmail, mPass, mPlatformId;

    /**
     * Request codes for startActivityForResult. onActivityResult tells the returning screens apart
     * by these codes, so the two values must stay distinct.
     */
    final int ACT_SIGNUP_RESULT = 3;
    /**
     * Both the ID-search and the password-search screens use this one code, so onActivityResult
     * handles their results the same way.
     */
    final int ACT_SEARCH_PASSWORD = 4;

    Button mBtnLogin;
    EditText mEditEmail, mEditPass;
    ImageView mImgPassView;
    /**
     * Password visibility flag: 0 means masked and 1 means shown as plain text. It starts at 0 as
     * an int field default, and the ll_pass_view branch of mOnClick flips it.
     */
    private int mPassView;

    /**
     * Chooses masterLogin instead of connectLogin. onCreate reads it from the launching intent and
     * keeps false when the extra is missing.
     */
    boolean	bIsMaster = false;

    InputMethodManager mImm;

    /**
     * Hides the soft keyboard and drops focus when a touch lands outside the focused view. The tap
     * then still reaches its target because the event is always passed on to super.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        View focusView = getCurrentFocus();
        if ( focusView != null )
        {
            Rect rect = new Rect();
            // The focused view's visible area is measured in window coordinates, and the touch
            // point is checked against it. A tap inside the focused field keeps the keyboard open.
            focusView.getGlobalVisibleRect( rect );
            int x = (int)ev.getX(), y = (int)ev.getY();
            if ( !rect.contains( x, y ) )
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

                if ( imm != null )
                    imm.hideSoftInputFromWindow( focusView.getWindowToken(), 0 );

                // When the email field loses focus, its focus listener runs checkLoginPossibliity,
                // so a tap outside the field also makes the login button visible.
                focusView.clearFocus();
            }
        }
        return super.dispatchTouchEvent( ev );
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Loads the stored member data. Each request callback overwrites this stored value through
        // SharedPrefData.setMemberData.
        mMemberData = SharedPrefData.getMemberData();
        mPhoneAndAppData = new PhoneAndAppData(mActivity);

        mImm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        mBtnLogin = findViewById(R.id.btn_login);
        mEditEmail = findViewById(R.id.edit_email);
        mEditPass = findViewById(R.id.edit_pass);
        mImgPassView = findViewById(R.id.iv_pass_view);
        // Passes the current field value as the default, so a missing "bIsMaster" extra leaves the
        // flag false.
        bIsMaster = getIntent().getBooleanExtra("bIsMaster", bIsMaster);

        // Setting only the no-suggestions flag replaces the input type given in the layout, which
        // turns off word suggestions for the email field.
        mEditEmail.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mEditPass.addTextChangedListener(pwWatcher);
        mEditEmail.addTextChangedListener(emailWatcher);
        // Leaving the email field, for example through the outside tap handled in
        // dispatchTouchEvent, is one more trigger for showing the login button, besides typing.
        mEditEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (!b) {
                    checkLoginPossibliity();
                }
            }
        });

        // Clears the cached credentials before any click can happen, so the sign-up and search
        // screens receive a null email until a login attempt or a search result sets one.
        initData();

        try{
            // Saves the current default handler so the new one can log the crash and then hand the
            // exception on, which keeps the usual crash handling. Each run of onCreate wraps
            // whatever handler is current at that moment.
            final Thread.UncaughtExceptionHandler prevHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, final Throwable ex) {
                    ex.printStackTrace();
                    Logs.Log("UncaughtException: " + ex.getLocalizedMessage());
                    if ( prevHandler != null )
                        prevHandler.uncaughtException(thread, ex);
                }
            });
        } catch (SecurityException ex) {
            ex.printStackTrace();
            Logs.Log("SecurityException: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Makes the login button visible again after each edit of the email field. Only
     * afterTextChanged does any work.
     */
    TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //입력하기 전에
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { //입력란에 변화가 있을 시 조치
        }

        @Override
        public void afterTextChanged(Editable editable) { //입력이 끝났을 때
            checkLoginPossibliity();
        }
    };

    /**
     * Does the same for the password field, so an edit to either field ends in
     * checkLoginPossibliity.
     */
    TextWatcher pwWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //입력하기 전에
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { //입력란에 변화가 있을 시 조치
        }

        @Override
        public void afterTextChanged(Editable editable) { //입력이 끝났을 때
            checkLoginPossibliity();
        }
    };

    /**
     * Only makes the login button visible and checks nothing. The real validation happens when the
     * button is clicked, in mOnClick.
     */
    private void checkLoginPossibliity(){
        mBtnLogin.setVisibility(View.VISIBLE);
    }

    private void initData() {
        mName = null;
        mEmail = null;
        mPlatformId = null;
        mPass = null;
    }

    /**
     * The hints are set again each time the screen comes to the foreground. They use the same
     * strings as the empty-field toasts in mOnClick.
     */
    @Override public void onResume() {
        super.onResume();

        mEditEmail.setHint(R.string.login_input_email_error1);
        mEditPass.setHint(R.string.login_input_pass_error1);
    }

    /**
     * Does not call super. Instead it closes the inherited progress dialog, so it does not outlive
     * the window, and returns RESULT_CANCELED to the caller.
     */
    @Override public void onBackPressed() {
        if ( mProgress != null )
            mProgress.dismiss();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // A request started by masterLogin or connectLogin may still be running when the screen is
        // destroyed, so the progress dialog is closed here as well.
        if ( mProgress != null )
            mProgress.dismiss();
    }

    /**
     * One handler for several views, chosen by view id. Ids not listed in the switch are ignored.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The checks run in order and only the first failure is reported. An empty email,
                // then a malformed email, then an empty password, then a password shorter than 4
                // characters each show their own toast.
                if(mEditEmail.getText().toString().equals("")) {
                    Toast.makeText(this, R.string.login_input_email_error1, Toast.LENGTH_SHORT).show();
                } else if(!AppHelper.isEmailPattern(mEditEmail.getText().toString())) {
                    Toast.makeText(this, R.string.login_input_email_error2, Toast.LENGTH_SHORT).show();
                } else if(mEditPass.getText().toString().equals("")) {
                    Toast.makeText(this, R.string.login_input_pass_error1, Toast.LENGTH_SHORT).show();
                } else if(mEditPass.getText().length() < 4) {
                    Toast.makeText(this, R.string.login_input_pass_error2, Toast.LENGTH_SHORT).show();
                } else {
                    // These values are stored only after every check passes. Both request methods
                    // and the later auto-login storage read these fields rather than the
                    // EditTexts.
                    mEmail = mEditEmail.getText().toString().trim();
                    mPass = mEditPass.getText().toString().trim();

                    if(bIsMaster) {
                        masterLogin();
                    } else {
                        connectLogin();
                    }
                }

                break;

            case R.id.ll_back:
                finish();
                break;

            case R.id.ll_pass_view:
                // Switching the input type shows or masks the password. For example, with
                // mPassView at 0 the icon becomes icon_view, the text class becomes plain text and
                // mPassView becomes 1. The next click sets the password variation again.
                if (mPassView == 0) {
                    mImgPassView.setImageResource(R.drawable.icon_view);
                    mEditPass.setInputType(InputType.TYPE_CLASS_TEXT);
                    mPassView = 1;
                } else {
                    mImgPassView.setImageResource(R.drawable.icon_blind);
                    mEditPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mPassView = 0;
                }

                break;

            case R.id.ll_signup:
                // Passes the last validated email, which may be null, to the sign-up screen. A
                // RESULT_OK reply from it ends this screen in onActivityResult.
                Intent intent = new Intent(mActivity, SignupRegNonPlatformActivity.class);
                intent.putExtra("email", mEmail);
                startActivityForResult(intent, ACT_SIGNUP_RESULT);
                break;

            case R.id.tv_search_email:
                Intent intent2 = new Intent(mActivity, IDActivity.class);
                // The ID-search screen's answer is not read from its result intent. It is read
                // from the static IDActivity.strID field in onActivityResult.
                intent2.putExtra("email", mEmail);
                startActivityForResult(intent2, ACT_SEARCH_PASSWORD);
                break;

            case R.id.tv_search_pass:
                Intent intent3 = new Intent(mActivity, PasswordActivity.class);
                intent3.putExtra("email", mEmail);
                startActivityForResult(intent3, ACT_SEARCH_PASSWORD);
                break;
        }
    }

    /**
     * Both result codes are logged first. Only RESULT_OK replies to the two known request codes
     * change anything, and cancellations are ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logs.Debug( "LoginActivity onActivityResult requestCode : " + requestCode);
        Logs.Debug( "LoginActivity onActivityResult resultCode : " + resultCode);

        if ( requestCode == ACT_SIGNUP_RESULT ) {
            if ( resultCode == RESULT_OK ) {
                Logs.Debug( "LoginActivity : 일반회원 가입성공");
                // Tells the screen that started this one that a sign-up finished, using the custom
                // result code 15 rather than RESULT_OK, and then closes.
                setResult(15);
                finish();
            }
        } else if ( requestCode == ACT_SEARCH_PASSWORD ) {
            if ( resultCode == RESULT_OK ) {
                // The value is read from IDActivity's static field for either search screen,
                // because both share ACT_SEARCH_PASSWORD. The email field is then filled with it,
                // which also fires emailWatcher.
                mEmail = IDActivity.strID;
                mEditEmail.setText(mEmail);
                Logs.Debug("mEmail ===> " + mEmail);
            }
        }
    }

    /**
     * Sends the email and password, each base64-encoded and with no other fields, to
     * masterCheckMbr. The progress dialog is shown until a callback closes it.
     */
    private void masterLogin() {
        mProgress.show();
        Logs.Debug("NonPlatformConnectLogin");

        NetworkClient<Interface.CheckMbrService> networkClient = new NetworkClient<>();
        Interface.CheckMbrService apiService = networkClient.getJsonClient(Interface.CheckMbrService.class, "https://api.example/android/");
        Call<MemberData> call = apiService.masterCheckMbr(
                Encoder.base64Encode(mEmail),
                Encoder.base64Encode(mPass));
        // Retrofit calls these callbacks on the Android main thread, so they can show toasts and
        // dialogs directly.
        call.enqueue(new Callback<MemberData>() {
            @Override
            public void onResponse(Call<MemberData> call, Response<MemberData> response) {
                mProgress.dismiss();

                // Retrofit gives a null body for an unsuccessful response or an empty payload.
                // Both are reported as a network failure, and nothing is saved.
                final MemberData data = response.body();
                if ( data == null ) {
                    Toast.makeText(LoginActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // The reply is saved before its code is checked, so the stored member data is
                // replaced even when the code means wrong password or non-member.
                SharedPrefData.setMemberData(data);

                // Codes -5 to -2 mean the email is already registered through another sign-in
                // provider, -1 means a wrong password, and 0 means not a member. Any other value,
                // including numbers below -5, takes the default member path.
                switch ( data.getMbrsid() ) {
                    case -5:
                        Logs.Debug("Start_LoginResult: 애플계정 있음");
                        // Choosing the change option opens SignUpActivity with no animation and
                        // closes this screen. The cancel option only closes the dialog, and the
                        // user stays here.
                        new AlertDialog.Builder(LoginActivity.this)
                                .setTitle(R.string.start_network_dialog_login_title)
                                .setMessage(R.string.already_have_apple_account)
                                .setPositiveButton(R.string.common_dialog_change, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(mActivity, SignUpActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).setNegativeButton(R.string.common_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                        break;

                    case -4:
                        Logs.Debug("Start_LoginResult: 카카오계정 있음");
                        new AlertDialog.Builder(LoginActivity.this)
                                .setTitle(R.string.start_network_dialog_login_title)
                                .setMessage(R.string.already_have_kakao_account)
                                .setPositiveButton(R.string.common_dialog_change, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(mActivity, SignUpActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).setNegativeButton(R.string.common_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                        break;

                    case -3:
                        Logs.Debug("Start_LoginResult: 네이버계정 있음");

                        new AlertDialog.Builder(LoginActivity.this)
                                .setTitle(R.string.start_network_dialog_login_title)
                                .setMessage(R.string.already_have_naver_account)
                                .setPositiveButton(R.string.common_dialog_change, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(mActivity, SignUpActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).setNegativeButton(R.string.common_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                        break;

                    case -2:
                        Logs.Debug("Start_LoginResult: 구글계정 있음");
                        new AlertDialog.Builder(LoginActivity.this)
                                .setTitle(R.string.start_network_dialog_login_title)
                                .setMessage(R.string.already_have_google_account)
                                .setPositiveButton(R.string.common_dialog_change, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(mActivity, SignUpActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).setNegativeButton(R.string.common_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                        break;

                    // Only an acknowledgment dialog is shown. The fields keep their text so the
                    // user can correct the password and try again.
                    case -1: //비밀번호 틀림
                        Logs.Debug("Start_LoginResult: 비밀번호 틀림");
                        new AlertDialog.Builder(LoginActivity.this)
                                .setTitle(R.string.start_network_dialog_login_title)
                                .setMessage(R.string.start_password_dialog_message)
                                .setPositiveButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                        break;

                    case 0: //비회원
                        Logs.Debug("Start_LoginResult: 비회원");
                        // The dialog cannot be dismissed with back or an outside tap, so the user
                        // must acknowledge it. They then stay on this screen.
                        new AlertDialog.Builder(LoginActivity.this)
                                .setCancelable(false)
                                .setTitle(R.string.login_title)
                                .setMessage(R.string.start_nonmember_dialog_message)
                                .setPositiveButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 비회원인 경우에는 현재 액티비티에서 대기
                                    }
                                }).show();
                        break;

                    default: //회원
                        Logs.Debug("Start_LoginResult: 회원번호 -> " + data.getMbrsid());
                        // Turns on auto-login and stores the trimmed email and the password as
                        // typed, with login type 1. RESULT_OK then tells the caller that the login
                        // succeeded.
                        SharedPrefData.setInt("autologin", 1);
                        SharedPrefData.setLoginData(1, mEmail, mPass);

                        LoginActivity.this.setResult(RESULT_OK);
                        finish();
                        break;
                }
            }

            @Override
            public void onFailure(Call<MemberData> call, Throwable t) {
                mProgress.dismiss();

                Toast.makeText(LoginActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                Logs.Debug("call.request().toString : " + call.request().toString());
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends login type 1 with the base64 email, the password hashed by SHA1PasswordEncoding, the
     * SDK and app versions, and the base64 phone model name to checkMbr. The reply is handled with
     * the same code mapping as masterLogin.
     */
    private void connectLogin() {
        mProgress.show();
        Logs.Debug("NonPlatformConnectLogin");

        // loginType 1 = 일반 로그인, 비밀번호는 SHA1 처리
        NetworkClient<Interface.CheckMbrService> networkClient = new NetworkClient<>();
        Interface.CheckMbrService apiService = networkClient.getJsonClient(Interface.CheckMbrService.class, "https://api.example/android/");
        Call<MemberData> call = apiService.checkMbr(
                1,
                Encoder.base64Encode(mEmail),
                SHA1Password.SHA1PasswordEncoding(mPass),
                mPhoneAndAppData.getSdkVersion(),
                mPhoneAndAppData.getAppVersion(),
                Encoder.base64Encode(mPhoneAndAppData.getPhoneModelName()));
        call.enqueue(new Callback<MemberData>() {
            @Override
            public void onResponse(Call<MemberData> call, Response<MemberData> response) {
                mProgress.dismiss();

                final MemberData data = response.body();
                if ( data == null ) {
                    Toast.makeText(LoginActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                SharedPrefData.setMemberData(data);

                // Each code maps to the same outcome as in masterLogin. A value such as 42 takes
                // the default branch, which enables auto-login, stores the credentials and
                // finishes with RESULT_OK.
                switch ( data.getMbrsid() ) {
                    case -5:
                        Logs.Debug("Start_LoginResult: 애플계정 있음");
                        new AlertDialog.Builder(LoginActivity.this)
                                .setTitle(R.string.start_network_dialog_login_title)
                                .setMessage(R.string.already_have_apple_account)
                                .setPositiveButton(R.string.common_dialog_change, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the sign-up screen without a transition and closes
                                        // the login screen. The result this screen sends back is
                                        // not set on this path.
                                        Intent intent = new Intent(mActivity, SignUpActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).setNegativeButton(R.string.common_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                        break;

                    case -4:
                        Logs.Debug("Start_LoginResult: 카카오계정 있음");
                        new AlertDialog.Builder(LoginActivity.this)
                                .setTitle(R.string.start_network_dialog_login_title)
                                .setMessage(R.string.already_have_kakao_account)
                                .setPositiveButton(R.string.common_dialog_change, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(mActivity, SignUpActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).setNegativeButton(R.string.common_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                        break;

                    case -3:
                        Logs.Debug("Start_LoginResult: 네이버계정 있음");

                        new AlertDialog.Builder(LoginActivity.this)
                                .setTitle(R.string.start_network_dialog_login_title)
                                .setMessage(R.string.already_have_naver_account)
                                .setPositiveButton(R.string.common_dialog_change, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(mActivity, SignUpActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).setNegativeButton(R.string.common_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                        break;

                    case -2:
                        Logs.Debug("Start_LoginResult: 구글계정 있음");
                        new AlertDialog.Builder(LoginActivity.this)
                                .setTitle(R.string.start_network_dialog_login_title)
                                .setMessage(R.string.already_have_google_account)
                                .setPositiveButton(R.string.common_dialog_change, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(mActivity, SignUpActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).setNegativeButton(R.string.common_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                        break;

                    case -1: //비밀번호 틀림
                        Logs.Debug("Start_LoginResult: 비밀번호 틀림");
                        new AlertDialog.Builder(LoginActivity.this)
                                .setTitle(R.string.start_network_dialog_login_title)
                                .setMessage(R.string.start_password_dialog_message)
                                .setPositiveButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                        break;

                    case 0: //비회원
                        Logs.Debug("Start_LoginResult: 비회원");
                        new AlertDialog.Builder(LoginActivity.this)
                                .setCancelable(false)
                                .setTitle(R.string.login_title)
                                .setMessage(R.string.start_nonmember_dialog_message)
                                .setPositiveButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 비회원인 경우에는 현재 액티비티에서 대기
                                    }
                                }).show();
                        break;

                    default: //회원
                        Logs.Debug("Start_LoginResult: 회원번호 -> " + data.getMbrsid());
                        // The stored password is the trimmed plain text in mPass, not the SHA1
                        // value sent in the request.
                        SharedPrefData.setInt("autologin", 1);
                        SharedPrefData.setLoginData(1, mEmail, mPass);

                        LoginActivity.this.setResult(RESULT_OK);
                        finish();
                        break;
                }
            }

            @Override
            public void onFailure(Call<MemberData> call, Throwable t) {
                mProgress.dismiss();

                Toast.makeText(LoginActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                Logs.Debug("call.request().toString : " + call.request().toString());
                t.printStackTrace();
            }
        });
    }
}
