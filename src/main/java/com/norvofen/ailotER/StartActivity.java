/*
 * Splash screen that decides where the app goes at launch. onCreate records whether the build is
 * debuggable, sets up shared preferences, app properties and the Google sign-in helper, then reads
 * device data and the intro layout. initData keeps any push extras from the launching intent and
 * checks connectivity. With a connection, startSignInProcess loads the saved credentials and login
 * type, and checkMember sends one membership check whose returned member id routes to sign-up, to
 * the main screen, or only to a log line. Launches that carry push extras skip the two-second
 * intro delay and pass those extras on to the main screen.
 */
package com.norvofen.ailotER;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvofen.ailotER.authprovider.GoogleSignIn;
import com.norvofen.ailotER.config.AppProperties;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_login.SignUpActivity;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.Logs;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.PhoneAndAppData;
import com.norvofen.ailotER.util.SHA1Password;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartActivity extends BaseActivity {
    /**
     * Kept so the anonymous callbacks below can reach the activity, since inside them "this" is
     * the callback.
     */
    StartActivity mActivity = this; // 현재 Activity

    private static boolean wifiConnected = false;
    private static boolean mobileConnected = false;

    private RelativeLayout mLayoutIntro;
    PhoneAndAppData mPhoneAndAppData;
    /**
     * Defaults to 1, the plain ID and password login, until startSignInProcess overwrites it from
     * preferences.
     */
    int mLoginType = 1;
    String mLoginId = null;
    String mPassword = null;
    /**
     * Null unless the launching intent carried the extra; both push fields null selects the
     * delayed intro path.
     */
    String mPushType = null;
    String mPushAType = null;
    String mTitle = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the package lookup fails, AppProperties.IsDebug keeps whatever value it already had.
        isDebuggable(this);
        // Runs before initData because startSignInProcess reads the shared preferences that are
        // created here.
        initInstances();

        setContentView(R.layout.activity_start);
        mPhoneAndAppData = new PhoneAndAppData(mActivity);
        String hashKey = mPhoneAndAppData.getHashKey(mActivity);
        Logs.Debug("HashKey =======> " + hashKey);
        Log.d("ailot", "ailot HashKey ===============> " + hashKey);
        mLayoutIntro = (RelativeLayout) findViewById(R.id.layout_intro);
        // Called last because the network callback it can start hides mLayoutIntro, so that field
        // must already be assigned.
        initData();
    }

    private void isDebuggable(Context context) {
        PackageManager packageManager = context.getPackageManager();

        try {
            // A non-zero result of ANDing with FLAG_DEBUGGABLE means the installed app is marked
            // debuggable.
            AppProperties.IsDebug = ((packageManager.getApplicationInfo(context.getPackageName(), 0).flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    private void initInstances() {
        SharedPrefData.createSharedPrefData(this);
        new AppProperties();
        GoogleSignIn.createInstance(mActivity);

        // Makes sure a MemberData is always stored, while keeping one that already exists.
        if(SharedPrefData.getMemberData() == null)
            SharedPrefData.setMemberData(new MemberData());
    }



    // 데이터 정의 및 초기화 함수
    private void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent.
        mPushType = intent.getStringExtra("type");
        mPushAType = intent.getStringExtra("atype");
        mTitle = intent.getStringExtra("TITLE");

        // 네트워크 확인
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // 네트워크에 연결이 되었다면?
        if (networkInfo != null && networkInfo.isConnected()) {
            wifiConnected = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            mobileConnected = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            startSignInProcess();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            // The dialog cannot be dismissed by other means, so the only way out is OK, which
            // finishes the activity; nothing continues offline.
            dialog.setCancelable(false);
            dialog.setTitle(R.string.start_network_dialog_title).setMessage(R.string.common_server_network_failed).setPositiveButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            }).show();
        }
    }

    private void startSignInProcess() {
        // autologin defaults to 1 when never stored, so saved credentials are read, falling back
        // to empty strings; with autologin off, empty credentials are sent.
        if(SharedPrefData.getInt("autologin", 1) == 1) {
            mLoginId = SharedPrefData.getString("loginid", "");
            mPassword = SharedPrefData.getString("password", "");
        }
        else {
            mLoginId = "";
            mPassword = "";
        }

        // The login type is read whether or not autologin is on.
        mLoginType = SharedPrefData.getInt("logintype", 1);

        checkMember();
    }


    public void checkMember() {
        NetworkClient client = new NetworkClient();
        Interface.CheckMbrService work = (Interface.CheckMbrService) client.getJsonClient(Interface.CheckMbrService.class, "https://api.example/android/");
        Call<MemberData> call = null;
        // 로그인 유형: 1 일반, 2 구글, 3 카카오, 4 네이버, 5 애플
        switch(mLoginType) {
            case 1:
                call = work.checkMbr(1, Encoder.base64Encode(mLoginId), SHA1Password.SHA1PasswordEncoding(mPassword), mPhoneAndAppData.getSdkVersion(), mPhoneAndAppData.getAppVersion(), Encoder.base64Encode(mPhoneAndAppData.getPhoneModelName()));
                break;
            case 2:
                call = work.checkMbr4google(1, Encoder.base64Encode(mLoginId), mPhoneAndAppData.getSdkVersion(), mPhoneAndAppData.getAppVersion(), Encoder.base64Encode(mPhoneAndAppData.getPhoneModelName()));
                break;
            case 3:
                call = work.checkMbr4kakao(1, Encoder.base64Encode(mLoginId), mPhoneAndAppData.getSdkVersion(), mPhoneAndAppData.getAppVersion(), Encoder.base64Encode(mPhoneAndAppData.getPhoneModelName()));
                break;
            case 4:
                call = work.checkMbr4naver(1, Encoder.base64Encode(mLoginId), mPhoneAndAppData.getSdkVersion(), mPhoneAndAppData.getAppVersion(), Encoder.base64Encode(mPhoneAndAppData.getPhoneModelName()));
                break;
            case 5:
                call = work.checkMbr4apple(1, Encoder.base64Encode(mLoginId), mPhoneAndAppData.getSdkVersion(), mPhoneAndAppData.getAppVersion(), Encoder.base64Encode(mPhoneAndAppData.getPhoneModelName()));
                break;
        }

        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so UI work here is allowed.
        call.enqueue(new Callback<MemberData>() {
            @Override
            public void onResponse(Call<MemberData> call, Response<MemberData> response) {
                MemberData memberData = response.body();
                Logs.Debug("check_mbr ==> " + response.toString());
                // The body is null on a non-success status or an empty body; the user sees a toast
                // and stays on the splash screen.
                if (memberData == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Logs.Debug(new StringBuffer().append("mbrsid : " + memberData.getMbrsid() + "\n")
                        .append("email : " + memberData.getEmail() + "\n")
                        .append("name : " + memberData.getName() + "\n").toString());
                // Stored before routing so whichever screen opens next sees the server's member
                // data.
                SharedPrefData.setMemberData(memberData);
                // The member id is the routing key: -1 means wrong password, 0 means non-member, a
                // positive value is a member number, and -2 to -5 only log which other account
                // type exists. For example, id 42 with no push extras opens the main screen after
                // 2000 ms.
                switch (memberData.getMbrsid()) {
                    // Cases -5 to -2 only log, so the app stays on the splash screen with no
                    // navigation.
                    case -5:
                        Logs.Debug("Start_LoginResult: 애플계정 있음");
                        break;
                    case -4:
                        Logs.Debug("Start_LoginResult: 카카오계정 있음");
                        break;
                    case -3:
                        Logs.Debug("Start_LoginResult: 네이버계정 있음");
                        break;
                    case -2:
                        Logs.Debug("Start_LoginResult: 구글계정 있음");
                        break;
                    case -1:
                        Logs.Debug("Start_LoginResult: 비밀번호틀림");
                        // The user must press OK to reach sign-up; the splash is finished at the
                        // same time.
                        new AlertDialog.Builder(StartActivity.this)
                                .setTitle(R.string.start_network_dialog_login_title)
                                .setMessage(R.string.start_password_dialog_message)
                                .setPositiveButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(StartActivity.this, SignUpActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).show();
                        break;
                    case 0:
                        Logs.Debug("Start_LoginResult: 비회원");
                        // A normal launch shows the intro for two seconds before sign-up.
                        if(mPushType == null && mPushAType == null) {
                            // new Handler() binds to the current thread's looper, which is the
                            // main thread inside this callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(StartActivity.this, SignUpActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 2000L);
                        }
                        else {
                            // A launch from a push hides the intro and goes on at once.
                            mLayoutIntro.setVisibility(View.GONE);
                            Intent intent = new Intent(StartActivity.this, SignUpActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    default:
                        Logs.Debug("Start_LoginResult: 회원번호 -> " + memberData.getMbrsid());
                        // Same delay rule as the non-member case, but the target is the main
                        // screen.
                        if(mPushType == null && mPushAType == null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onStepToMain();
                                }
                            }, 2000L);
                        }
                        else {
                            mLayoutIntro.setVisibility(View.GONE);
                            onStepToMain();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Call<MemberData> call, Throwable t) {
                // Covers connection and response conversion failures; the user gets a toast and
                // stays on the splash screen.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                Logs.Debug("call.request().toString : " + call.request().toString());
                t.printStackTrace();
            }
        });
    }

    /**
     * Forwards the push extras, null when absent, so the main screen can act on them; finish
     * removes the splash from the back stack.
     */
    private void onStepToMain() {
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("type", mPushType);
        intent.putExtra("atype", mPushAType);
        intent.putExtra("TITLE", mTitle);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // mExitAble comes from BaseActivity. The first back press shows a toast and arms exit for
        // 2000 ms, and a second press inside that window finishes. For example, presses at 0 s and
        // 1.5 s exit, while presses at 0 s and 2.5 s only show the toast again.
        if (!mExitAble) {
            Toast.makeText(StartActivity.this, getResources().getString(R.string.common_toast_exit), Toast.LENGTH_SHORT).show();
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
}
