/*
 * Collects the member's extra details on a registration step and saves them to the server and to
 * the locally stored member record. The details are a birth date, gender, a lunar-calendar flag,
 * English name, work email, employee number and a profile photo. onCreate loads the stored
 * MemberData and binds the views. mOnClick keeps the selection state in nGender and nLunar, and
 * the date picker callback fills strBirth. A chosen photo comes back through onActivityResult and
 * is uploaded at once by onUploadProf, separately from the other fields. The next button checks
 * the input and calls setAddInfo, which copies the values into the stored member data and moves on
 * to NameActivity only when the server returns result 1.
 */
package com.norvofen.ailotER.page_regstep;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.instagram.InsGallery;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.gallery.GlideCacheEngine;
import com.norvofen.ailotER.gallery.GlideEngine;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.ResultPhotoData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_login.IDActivity;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.Logs;
import com.norvofen.ailotER.util.NetworkClient;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 회원기본 정보 등록화면
 * (1)개인정보 : 프로필사진, 생년월일, 성별, 음력, 영문이름, 회사이메일, 사원번호
 */
public class AddInfoActivity extends BaseActivity {
    /**
     * Holds this same instance so the anonymous listeners and callbacks can pass it as the
     * Context.
     */
    AddInfoActivity mActivity = this;
    /**
     * Start date for the birth picker; onCreate moves it back 24 years, so the dialog opens on
     * today's month and day, 24 years earlier.
     */
    private Calendar currentDate = Calendar.getInstance();

    // View
    TextView mTvBirth;
    ImageView mIvGenderMale, mIvGenderFemale, mIvLunar;
    ImageView iv_profile;
    TextView tv_name, tv_email, tv_ename, tv_wkmail, tv_num;
    EditText ename, wkmail, num;

    // Model
    int nMbrSid;
    /**
     * Snapshot of the stored member, read once in onCreate and used only to show the name and
     * email; the network callbacks read SharedPrefData again rather than writing through this
     * copy.
     */
    MemberData mMemberData;

    // Data
    int ACT_PROFILE_RESULT = 1;
    /**
     * strBirth starts as "" so the next button can tell that no date was picked; only the date
     * picker callback sets it, in yyyy-MM-dd form. The other three strings are filled from the
     * edit texts when next is pressed.
     */
    String strBirth = "", strEName, strWkmail, strNum;
    // nGender: 0 남성, 1 여성 / nLunar: 0 양력, 1 음력
    int nGender = 0, nLunar = 0;
    private String TAG = "AddInfoActivity";

    /**
     * When a touch falls outside the focused view's visible screen rectangle, hides the soft
     * keyboard and clears focus; the event is always passed on afterwards, so normal click
     * handling still runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        if (view != null) {
            Rect viewRect = new Rect();
            view.getGlobalVisibleRect(viewRect);
            if (!viewRect.contains((int) ev.getX(), (int) ev.getY())) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                view.clearFocus();

            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empinfo);
        // The stored member must exist here, because its getters are called directly with no null
        // check.
        mMemberData = SharedPrefData.getMemberData();
        nMbrSid = SharedPrefData.getMemberData().getMbrsid();

        // Bind view
        mIvGenderMale = (ImageView) findViewById(R.id.iv_gender_male);
        mIvGenderFemale = (ImageView) findViewById(R.id.iv_gender_female);
        mTvBirth = (TextView) findViewById(R.id.tv_birth);
        mIvLunar = findViewById(R.id.iv_lunar);
        iv_profile = findViewById(R.id.iv_profile);

        tv_name = findViewById(R.id.tv_name);
        tv_email = findViewById(R.id.tv_email);
        tv_ename = findViewById(R.id.tv_ename);
        tv_wkmail = findViewById(R.id.tv_wkmail);
        tv_num = findViewById(R.id.tv_num);
        ename = findViewById(R.id.et_ename);
        wkmail = findViewById(R.id.et_wkmail);
        num = findViewById(R.id.et_num);

        tv_name.setText(mMemberData.getName());
        tv_email.setText(mMemberData.getEmail());
        Log.d(TAG, "name: " + mMemberData.getName());
        Log.d(TAG, "email: " + mMemberData.getEmail());
        currentDate.add(Calendar.YEAR, -24);

    }

    /**
     * One click handler for every clickable view on the screen, chosen by view id.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Finishing after starting SelectActivity keeps this screen off the back stack.
                startActivity(new Intent(mActivity, IDActivity.SelectActivity.class));
                finish();
                break;

            case R.id.iv_profile: // 이미지업로드
                // The chosen image comes back through onActivityResult under request code
                // ACT_PROFILE_RESULT.
                InsGallery.openGalleryImage(mActivity, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), null, ACT_PROFILE_RESULT);
                break;

            case R.id.tv_birth: // 생일
                showDatePickerDialog();
                break;

            case R.id.ll_gender_male:
                // Only the two icon backgrounds show the choice; nGender is the value setAddInfo
                // actually sends.
                nGender = 0;
                mIvGenderMale.setBackgroundResource(R.drawable.er_checkbox);
                mIvGenderFemale.setBackgroundResource(R.drawable.icon_nonecheck);
                break;

            case R.id.ll_gender_female:
                nGender = 1;
                mIvGenderFemale.setBackgroundResource(R.drawable.er_checkbox);
                mIvGenderMale.setBackgroundResource(R.drawable.icon_nonecheck);
                break;

            case R.id.ll_lunar:
                // 음력,양력 On/Off
                if (nLunar == 0) {
                    mIvLunar.setImageResource(R.drawable.er_checkbox);
                    nLunar = 1;
                } else {
                    mIvLunar.setImageResource(R.drawable.icon_nonecheck);
                    nLunar = 0;
                }
                break;

            case R.id.btn_next:
                // All three text fields are optional; birth is the only required value.
                strEName = ename.getText().toString();
                strNum = num.getText().toString();
                strWkmail = wkmail.getText().toString();

                // An empty strBirth means no date was ever confirmed in the picker.
                if (strBirth.equals("")) {
                    Toast.makeText(mActivity, R.string.birth_hint, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The English name and work email are checked only when non-empty, and empty
                // values are sent as they are. A non-empty name is refused when AppHelper.checkHan
                // returns true for it, and a non-empty email must pass AppHelper.isEmailPattern.
                if (!strEName.equals("") && AppHelper.checkHan(strEName)) {
                    Toast.makeText(mActivity, R.string.login_input_ename_error1, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!strWkmail.equals("") && !AppHelper.isEmailPattern(strWkmail)) {
                    Toast.makeText(mActivity, R.string.login_input_email_error2, Toast.LENGTH_SHORT).show();
                    return;
                }

                // setAddInfo reads strEName, strNum and strWkmail, so it must run after they are
                // read above.
                setAddInfo();
                break;

        }
    }

    /**
     * Builds a spinner-style date dialog that starts at currentDate and is capped at the current
     * time, so a future birth date cannot be chosen.
     */
    private void showDatePickerDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, so 1 is added; month and day are then
                        // padded to two digits. For example, year 1999, month 2 and day 5 give
                        // strBirth "1999-03-05" and the label "1999년 03월 05일".
                        month = month + 1;
                        String monthS = Integer.toString(month);
                        if (month < 10) monthS = "0" + monthS;
                        String dayS = Integer.toString(day);
                        if (day < 10) dayS = "0" + dayS;
                        strBirth = year + "-" + monthS + "-" + dayS;
                        mTvBirth.setText(year + "년 " + monthS + "월 " + dayS + "일");
                        Logs.Debug(year + "년 " + monthS + "월 " + dayS + "일");
                    }
                }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
        // Hides the calendar grid so only the spinners show.
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * For the profile request, each returned item replaces the preview and starts its own upload,
     * so with several items the last one loaded is what stays on screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACT_PROFILE_RESULT) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : result) {
                Log.i(TAG, "압축여부:" + media.isCompressed());
                Log.i(TAG, "압축:" + media.getCompressPath());
                Log.i(TAG, "원본:" + media.getPath());
                Log.i(TAG, "크롭여부:" + media.isCut());
                Log.i(TAG, "크롭이미지:" + media.getCutPath());
                Log.i(TAG, "원본이미지여부:" + media.isOriginal());
                Log.i(TAG, "원래경로:" + media.getOriginalPath());
                Log.i(TAG, "Android Q 고유경로:" + media.getAndroidQToPath());
                Log.i(TAG, "크기: " + media.getSize());
                Log.i(TAG, "커버(썸네일)경로: " + media.getPath());
                Log.i(TAG, "MimeType: " + media.getMimeType());
                // The preview and the upload both use getCutPath, so they show and send the same
                // cropped file.
                Glide.with(mActivity)
                        .load(media.getCutPath())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(iv_profile);
                onUploadProf(media);
            }
        }
    }


    // 이미지업로드 및 갱신
    private void onUploadProf(LocalMedia media) {
        // mProgress is shown before the request and dismissed in both callbacks, so it closes
        // whatever the outcome.
        mProgress.show();
        NetworkClient networkClient = new NetworkClient();
        Interface.ModMbrService uploadService =
                (Interface.ModMbrService) networkClient.getJsonClient(Interface.ModMbrService.class,
                        "http://app-server.example/android/");
        File profImgFile = new File(media.getCutPath());

        RequestBody mFile = RequestBody.create(MediaType.parse("image/*"), profImgFile); // image/* 사진

        // The image goes in the multipart part "FILE" under the file's own name, together with the
        // member id read from SharedPrefData.
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("FILE", profImgFile.getName(), mFile);
        RequestBody MbrSid = RequestBody.create(MediaType.parse("MBRSID"), String.valueOf(SharedPrefData.getMemberData().getMbrsid()));

        Call<ResultPhotoData> call = uploadService.uploadMbrPhoto(fileToUpload, MbrSid);
        call.enqueue(new Callback<ResultPhotoData>() {
            @Override
            public void onResponse(Call<ResultPhotoData> call, Response<ResultPhotoData> response) {
                ResultPhotoData resultPhotoData = response.body();
                // Only a body with a photo URL changes stored data, and then only profimg is
                // updated and saved back; any other response just closes the progress dialog, with
                // no message.
                if (resultPhotoData != null && resultPhotoData.getPhotourl() != null) {
                    Logs.Debug("프로파일사진 URL ===>" + resultPhotoData.getPhotourl());
                    MemberData memberData = SharedPrefData.getMemberData();
                    memberData.setProfimg(resultPhotoData.getPhotourl());
                    SharedPrefData.setMemberData(memberData);
                }
                mProgress.dismiss();
            }

            @Override
            public void onFailure(Call<ResultPhotoData> call, Throwable t) {
                mProgress.dismiss();
                t.printStackTrace();
                Toast.makeText(mActivity, "네트워크 서버에서 에러발생.", Toast.LENGTH_SHORT).show();
                Logs.Debug("파일업로드 실패");
            }
        });
    }

    // 개인정보 추가 서버반영
    private void setAddInfo() {
        NetworkClient networkClient = new NetworkClient();
        Interface.ModMbrService loginService = (Interface.ModMbrService) networkClient.getJsonClient(Interface.ModMbrService.class, "http://app-server.example/android/");
        // Birth, English name, work email and employee number are Base64-encoded with Encoder
        // before sending; member id, gender and lunar flag go as plain ints.
        retrofit2.Call<ResultData> call = loginService.setAddInfo(nMbrSid, nGender, Encoder.base64Encode(strBirth), nLunar, Encoder.base64Encode(strEName), Encoder.base64Encode(strWkmail), Encoder.base64Encode(strNum));
        call.enqueue(new retrofit2.Callback<ResultData>() {
            @Override
            public void onResponse(retrofit2.Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();
                Log.d(TAG, "URL보여짐 ==> " + response.toString());
                // Success means a body whose result is 1. The stored member then gets the same
                // values, unencoded, and the flow moves to NameActivity. A null or other body
                // shows the failure toast and leaves the user on this screen to try again.
                if (resultData != null && resultData.getResult() == 1) {
                    MemberData memberData = SharedPrefData.getMemberData();
                    memberData.setBirth(strBirth);
                    memberData.setGender(nGender);
                    memberData.setLunar(nLunar);
                    memberData.setEnname(strEName);
                    memberData.setEmpnum(strNum);
                    memberData.setBcemail(strWkmail);
                    SharedPrefData.setMemberData(memberData);

                    startActivity(new Intent(mActivity, NameActivity.class));
                    finish();
                    Log.d(TAG, "strBirth: " + memberData.getBirth());
                    Log.d(TAG, "nGender: " + memberData.getGender());
                    Log.d(TAG, "nLunar: " +  memberData.getLunar());
                    Log.d(TAG, "ename: " + memberData.getEnname());
                    Log.d(TAG, "wkemail: " +  memberData.getBcemail());
                    Log.d(TAG, "empnum: " + memberData.getEmpnum());
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResultData> call, Throwable t) {
                // A transport failure only shows a toast; no stored data has been changed at this
                // point.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 종료
    @Override
    public void onBackPressed() {
        // The first press shows a toast and sets mExitAble; a second press within 2000 ms finishes
        // the activity, and the posted Runnable clears the flag after that window.
        if (!mExitAble) {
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

}
