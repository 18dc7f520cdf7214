package com.norvofen.ailotER.page_more.setting;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.Logs;
import com.norvofen.ailotER.util.NetworkClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyInfoActivity extends BaseActivity {
    /**
     * Used as the Context inside anonymous callbacks, where this would refer to the callback
     * object.
     */
    MyInfoActivity mActivity = this;

    String TAG = "MyInfoActivity";

    LinearLayout ll_lunar, ll_gender;
    ImageView iv_lunar, iv_profile, iv_m, iv_w;
    TextView tv_auth_notrc, tv_email, tv_birth, tv_joinway;
    EditText et_name, et_ename, et_wkmail, et_number, et_phone;
    Button btn_save;

    MemberData mMemberData;

    int nMbrSid;
    /**
     * 0 is male and 1 is female, as the log in the gender toggle shows; this int is the value that
     * gets sent.
     */
    int nGender; //성별
    /**
     * Kept as 0/1 beside the boolean lunar. onCreate and the ll_lunar toggle always change both
     * together, and only nLunar is sent and stored.
     */
    int nLunar; //음력여부
    String strName = ""; //이름
    String strEnName; //영문이름
    String strBcEmail; //업무메일
    String strEmpNum; //존번호
    /**
     * Must stay in yyyy-MM-dd form, because showDatePickerDialog reads the year, month and day
     * from fixed character positions.
     */
    String strBirth = ""; //생일
    String strPhone = ""; //폰번호
    boolean lunar;

    /**
     * onCreate moves this back 24 years, so year Y becomes Y-24. The date picker opens on it when
     * the birth date is the 1900-01-01 placeholder.
     */
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    int cyear, cmonth, cday;
    /**
     * Request code passed to the gallery and matched again in onActivityResult.
     */
    int ACT_PROFILE_RESULT = 1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            //현재 터치좌표가 rect에 포함되어있지않다면 포커스해제
            if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
        setContentView(R.layout.activity_myinfo);

        // Every value shown on this screen comes from this stored record, so it must exist before
        // the activity opens.
        mMemberData = SharedPrefData.getMemberData();
        nMbrSid = mMemberData.getMbrsid();
        cal.add(Calendar.YEAR, -24);

        ll_lunar = findViewById(R.id.ll_lunar);
        ll_gender = findViewById(R.id.ll_gender);
        iv_lunar = findViewById(R.id.iv_lunar);
        iv_profile = findViewById(R.id.iv_profile);
        tv_email = findViewById(R.id.tv_email);
        et_name = findViewById(R.id.et_name);
        et_ename = findViewById(R.id.et_ename);
        et_wkmail = findViewById(R.id.et_wkmail);
        et_number = findViewById(R.id.et_number);
        et_phone = findViewById(R.id.et_phone);
        tv_birth = findViewById(R.id.tv_birth);
        iv_m = findViewById(R.id.iv_m);
        iv_w = findViewById(R.id.iv_w);
        tv_joinway = findViewById(R.id.tv_joinway);
        tv_auth_notrc = findViewById(R.id.tv_auth_notrc);
        btn_save = findViewById(R.id.btn_save);

        String[] authName = getResources().getStringArray(R.array.author);
        String[] notrcName = getResources().getStringArray(R.array.notrc);
        String loginType[] = getResources().getStringArray(R.array.login_type);

        // A profile URL containing img_photo_default shows the local placeholder. Any other URL is
        // loaded and cropped to a circle.
        if (mMemberData.getProfimg().contains("img_photo_default")) {
            iv_profile.setImageResource(R.drawable.picture_pre);
        } else {
            Glide.with(mActivity).load(mMemberData.getProfimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_profile);
        }

        strName = mMemberData.getName();
        strEnName = mMemberData.getEnname();
        strBirth = mMemberData.getBirth();
        strBcEmail = mMemberData.getBcemail();
        nGender = mMemberData.getGender();
        nLunar = mMemberData.getLunar();
        strEmpNum = mMemberData.getEmpnum();
        strPhone = mMemberData.getPhonenum();
        tv_email.setText(mMemberData.getEmail());
        et_name.setText(strName);
        et_ename.setText(strEnName);
        et_wkmail.setText(strBcEmail);
        et_number.setText(strEmpNum);
        et_phone.setText(strPhone);
        // Only the display uses dots, so 1990-03-07 shows as 1990.03.07. strBirth keeps its dashes
        // for parsing and sending.
        tv_birth.setText(strBirth.replaceAll("-", "."));

        // The text class with the no-suggestions flag is set on these four fields. et_phone is not changed here.
        et_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        et_ename.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        et_wkmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        et_number.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // The string arrays are indexed directly by the stored codes. A code outside an array's
        // range throws, so each array must cover every code the server can return.
        tv_joinway.setText(loginType[SharedPrefData.getInt("logintype")]);
        tv_auth_notrc.setText(authName[mMemberData.getAuthor()] + " / " +
                notrcName[mMemberData.getNotrc()]);

        // Any value other than 0 is displayed as female.
        if (nGender == 0) {
            iv_m.setImageResource(R.drawable.er_checkbox);
            iv_w.setImageResource(R.drawable.icon_nonecheck);
        } else {
            iv_m.setImageResource(R.drawable.icon_nonecheck);
            iv_w.setImageResource(R.drawable.er_checkbox);
        }
        // Any nonzero value counts as lunar.
        if (nLunar == 0) {
            iv_lunar.setImageResource(R.drawable.icon_nonecheck);
            lunar = false;
        } else {
            iv_lunar.setImageResource(R.drawable.er_checkbox);
            lunar = true;
        }
    }

    /**
     * Dispatches on the tapped view's id. Ids not listed here do nothing.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.iv_profile: //프로필 사진업로드
                // The picked image comes back through onActivityResult with this request code.
                InsGallery.openGalleryImage(mActivity, GlideEngine.createGlideEngine(),
                        GlideCacheEngine.createCacheEngine(), null, ACT_PROFILE_RESULT);
                break;

            // Checks run in this order: required fields, name length, name characters, phone
            // format, optional work mail, optional English name. The first failure shows a toast
            // and returns before anything is sent. Most failures also focus the field and force
            // the keyboard open.
            case R.id.btn_save: //모든 정보 저장
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                strName = et_name.getText().toString();
                strEnName = et_ename.getText().toString();
                strBcEmail = et_wkmail.getText().toString();
                strEmpNum = et_number.getText().toString();
                strPhone = et_phone.getText().toString();

                // The birth date is never read from a text field. It comes only from the stored
                // record or the date picker.
                if (strName.equals("") || strBirth.equals("") || strPhone.equals("")) {
                    Toast.makeText(mActivity, "이름, 핸드폰번호, 생년월일은 필수입니다.", Toast.LENGTH_LONG).show();
                    return;
                }
                //닉네임 길이 체크
                if (strName.length() < 2) {
                    et_name.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    Toast.makeText(mActivity, R.string.nickname_mustbe_morethat2,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                //필터링
                if (!AppHelper.AlpaKor(strName)) {
                    et_name.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    Toast.makeText(mActivity, R.string.please_set_nickname_filter,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                //핸드폰번호 체크
                if (strPhone.equals("")) {
                    et_phone.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    Toast.makeText(mActivity, R.string.login_input_phone_error1, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!AppHelper.isPhoneNum(strPhone)) {
                    et_phone.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    Toast.makeText(mActivity, R.string.login_input_phone_error2, Toast.LENGTH_SHORT).show();
                    return;
                }
                //메일빈칸 체크(빈칸가능, 내용이 있으면 형식체크)
                if (!strBcEmail.equals("") && !AppHelper.isEmailPattern(strBcEmail)) {
                    Toast.makeText(mActivity, R.string.login_input_email_error2, Toast.LENGTH_SHORT).show();
                    et_wkmail.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    return;
                }
                //영문이름이 필터링
                if (!strEnName.equals("") && AppHelper.checkHan(strEnName)) {
                    Toast.makeText(mActivity, R.string.login_input_ename_error1, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The edited text has already been copied into the str* fields, and ModMbrInfo
                // reads them from there.
                ModMbrInfo();
                break;

            case R.id.ll_gender: //성별 수정
                // Flips between 0 and 1 and swaps the two check icons to match.
                if (nGender == 0) {
                    nGender = 1;
                    iv_m.setImageResource(R.drawable.icon_nonecheck);
                    iv_w.setImageResource(R.drawable.er_checkbox);
                    Log.d(TAG, "strGender(0.남1.여): " + nGender);
                } else {
                    nGender = 0;
                    iv_m.setImageResource(R.drawable.er_checkbox);
                    iv_w.setImageResource(R.drawable.icon_nonecheck);
                    Log.d(TAG, "strGender(0.남1.여): " + nGender);
                }
                break;

            case R.id.ll_lunar: //음력여부 수정
                // Flips the boolean and the 0/1 value together, so they never disagree.
                if (!lunar) {
                    lunar = true;
                    iv_lunar.setImageResource(R.drawable.er_checkbox);
                    nLunar = 1;
                } else {
                    iv_lunar.setImageResource(R.drawable.icon_nonecheck);
                    lunar = false;
                    nLunar = 0;
                }
                break;

            case R.id.tv_birth: //생일 수정
                showDatePickerDialog();
                break;
        }
    }

    private void showDatePickerDialog() {
        // For the 1900-01-01 placeholder, the start date is cal, 24 years back, formatted and cut
        // apart. Otherwise strBirth is split by position, so "1990-03-07" gives 1990, 3 and 7.
        if (strBirth.equals("1900-01-01")) {
            cyear = Integer.parseInt(format.format(cal.getTime()).substring(0, 4));
            cmonth = Integer.parseInt(format.format(cal.getTime()).substring(5, 7));
            cday = Integer.parseInt(format.format(cal.getTime()).substring(8, 10));
        } else {
            Log.d(TAG, strBirth);
            cyear = Integer.parseInt(strBirth.substring(0, 4));
            cmonth = Integer.parseInt(strBirth.substring(5, 7));
            cday = Integer.parseInt(strBirth.substring(8, 10));
        }

        DatePickerDialog dpd = new DatePickerDialog(mActivity,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based, so index 2 becomes month 3 here. The result is
                // stored with dashes and shown with dots.
                strBirth = year + "-" + AppHelper.setTimeZero(month + 1) + "-" + AppHelper.setTimeZero(dayOfMonth);
                tv_birth.setText(strBirth.replaceAll("-", "."));
            }
        }, cyear, cmonth - 1, cday);

        // Hides the calendar so only the spinners show, and makes the dialog window background
        // transparent.
        dpd.getDatePicker().setCalendarViewShown(false);
        dpd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dpd.show();
    }

    //프로필 사진 선택, 업로드
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACT_PROFILE_RESULT) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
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

                Glide.with(mActivity).load(media.getCutPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_profile);
                uploadMbrPhoto(media);
            }
        }
    }

    private void uploadMbrPhoto(LocalMedia media) {
        // Shown before the request and dismissed in both onResponse and onFailure.
        mProgress.show();
        Interface.ModMbrService mService = new NetworkClient<Interface.ModMbrService>()
                .getJsonClient(Interface.ModMbrService.class, "https://api.example/android/");
        File file = new File(media.getCutPath());
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The image goes in a multipart part named FILE, using the file's own name.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("FILE", file.getName(), requestBody);

        // The member id is sent as a text part, read again from the stored record.
        RequestBody MBRSID = RequestBody.create(MediaType.parse("MBRSID"),
                String.valueOf(SharedPrefData.getMemberData().getMbrsid()));

        mService.uploadMbrPhoto(filePart, MBRSID).enqueue(new Callback<ResultPhotoData>() {
            @Override
            public void onResponse(Call<ResultPhotoData> call, Response<ResultPhotoData> response) {
                ResultPhotoData data = response.body();
                // The stored profile URL changes only when the body and its photo URL are both
                // present. The progress dialog is dismissed either way.
                if (data != null && data.getPhotourl() != null) {
                    Log.d(TAG, "프로필 사진 업로드 URL : " + data.getPhotourl());
                    MemberData mMbrData = SharedPrefData.getMemberData();
                    mMbrData.setProfimg(data.getPhotourl());
                    SharedPrefData.setMemberData(mMbrData);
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

    /**
     * Each field is encoded before sending. The name is URL-encoded and then base64-encoded. The
     * English name, work mail and employee number are only URL-encoded. Birth date and phone are
     * only base64-encoded. Gender and lunar are sent as ints, so the server must decode each field
     * the matching way.
     */
    private void ModMbrInfo() {
        Interface.MoreService mService = new NetworkClient<Interface.MoreService>()
                .getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        mService.ModMbrInfo(
                SharedPrefData.getMemberData().getMbrsid(),
                Encoder.base64Encode(Encoder.urlEncode(strName)), //이름
                Encoder.urlEncode(strEnName), //영문이름
                Encoder.urlEncode(strBcEmail), //업무메일
                Encoder.urlEncode(strEmpNum), //존번호
                Encoder.base64Encode(strBirth), //생일
                nLunar, //음력여부
                nGender, //성별
                Encoder.base64Encode(strPhone) //폰번호
        ).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();
                Log.d(TAG, "내 정보수정 URL: " + response.toString());
                // The edits are written into a freshly read stored record, so fields this screen
                // doesn't edit, such as the uploaded profile URL, are kept. RESULT_OK lets the
                // caller see that the save succeeded.
                if (resultData != null && resultData.getResult() == 1) { //저장성공
                    MemberData mMbrData = SharedPrefData.getMemberData();
                    mMbrData.setName(strName); //이름 변경
                    mMbrData.setEnname(strEnName); //영문이름
                    mMbrData.setBcemail(strBcEmail); //업무메일
                    mMbrData.setEmpnum(strEmpNum); //존번호
                    mMbrData.setGender(nGender); //성별
                    mMbrData.setLunar(nLunar);
                    mMbrData.setBirth(strBirth);
                    mMbrData.setPhonenum(strPhone);
                    SharedPrefData.setMemberData(mMbrData);
                    Log.d(TAG, "strName: " + mMbrData.getName()); //이름
                    Log.d(TAG, "strEnName: " + mMbrData.getEnname()); //영문이름
                    Log.d(TAG, "strBcEmail: " + mMbrData.getBcemail()); //업무메일
                    Log.d(TAG, "strGender: " + mMbrData.getGender()); //성별
                    Log.d(TAG, "strEmpNum:" + mMbrData.getEmpnum());
                    Log.d(TAG, "nLunar:" + mMbrData.getLunar());
                    Log.d(TAG, "strPhone:" + mMbrData.getPhonenum());
                    setResult(RESULT_OK);
                    finish();
                } else
                    Toast.makeText(mActivity, "정보저장이 실패했습니다.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed,
                        Toast.LENGTH_LONG).show();
            }
        });
    }
}
