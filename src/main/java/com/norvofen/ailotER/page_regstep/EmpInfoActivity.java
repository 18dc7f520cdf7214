/*
 * Collects a member's join date and workplace during registration, lets them change their profile
 * photo, and submits the result. onCreate reads the stored MemberData and shows the member's name
 * and current photo. Tapping the date field opens a picker whose choice fills strJoinDt and starts
 * getAnualMin, which shows a value derived from the server's reply in tv_anual. The next button
 * requires a chosen date, then empInfo sends it with the spot text; a result of 1 clears the task
 * and opens InquiryActivity. An image picked from the gallery comes back through onActivityResult,
 * is shown at once and is uploaded by onUploadProf, which saves the returned URL into the stored
 * member data.
 */
package com.norvofen.ailotER.page_regstep;

import android.app.DatePickerDialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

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
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpInfoActivity extends BaseActivity {

    EmpInfoActivity mActivity = this;
    public String TAG = EmpInfoActivity.class.getSimpleName();

    ImageView iv_profile;
    LinearLayout ll_back;
    EditText et_spot;
    TextView tv_name, tv_join, tv_joindt, tv_spot, tv_anual;

    MemberData mMemberData;

    /**
     * Request code handed to the gallery picker in mOnClick and compared in onActivityResult;
     * results that arrive with any other code are ignored.
     */
    int ACT_PROFILE_RESULT = 1;

    int nEmpSid;    //회원번호 (int)
    /**
     * Both start empty. btn_next treats an empty strJoinDt as "no date picked" and stops with a
     * hint toast, so only the date picker's listener should fill it. strSpot is read from et_spot
     * only when next is pressed and may stay empty.
     */
    String strSpot = "", strJoinDt = "";    //근무지점, 가입날짜
    /**
     * Dot-separated form of the picked date shown in tv_joindt, while strJoinDt keeps the
     * dash-separated form that is sent to the server.
     */
    String joindt;    //표시용 가입날짜

    /**
     * Hides the soft keyboard and drops focus when a touch lands outside the visible bounds of the
     * focused view, such as tapping empty space after typing in et_spot. The check runs before
     * normal dispatch, and the event is still passed to super, so taps on buttons keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            int x = (int) ev.getX(), y = (int) ev.getY();
            if (!rect.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                focusView.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_empjoindt);

        /* 등록된 유저 로드 */
        mMemberData = SharedPrefData.getMemberData();
        // Read once here and sent unchanged by empInfo, so later changes to the stored member data
        // are not picked up by this screen.
        nEmpSid = mMemberData.getEmpsid();
        Log.d(TAG, "strJoinDt ==> " + mMemberData.getJoindt());
        Log.d(TAG, "nEmpSid ==> " + nEmpSid);
        Log.d(TAG, "nSid ==> " + mMemberData.getSid());
        Log.d(TAG, "img ==> " + SharedPrefData.getMemberData().getProfimg());

        iv_profile = findViewById(R.id.iv_profile);
        tv_name = findViewById(R.id.tv_name);
        tv_join = findViewById(R.id.tv_join);
        tv_joindt = findViewById(R.id.tv_joindt);
        tv_spot = findViewById(R.id.tv_spot);
        tv_anual = findViewById(R.id.tv_anual);
        ll_back = findViewById(R.id.ll_back);
        et_spot = findViewById(R.id.et_spot);

        tv_name.setText("'" + mMemberData.getName() + "'");
        // A stored photo value containing "img_photo_default" means there is no real photo, so the
        // bundled placeholder is shown; any other value is loaded by Glide and cropped to a
        // circle. getProfimg must not return null here, because contains is called on it directly.
        if (SharedPrefData.getMemberData().getProfimg().contains("img_photo_default")) {
            iv_profile.setImageResource(R.drawable.picture_pre);
        } else {
            Glide.with(mActivity)
                    .load(SharedPrefData.getMemberData().getProfimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_profile);
        }
    }

    /**
     * Dispatches on view id for the profile image, the next button and the join-date field; clicks
     * from any other id do nothing.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_profile:{
                InsGallery.openGalleryImage(mActivity, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), null, ACT_PROFILE_RESULT);
            } break;

            case R.id.btn_next:{
                strSpot = et_spot.getText().toString();
                Log.d(TAG, "nEmpSid ==> " + nEmpSid);
                if (strJoinDt.equals("")) {
                    Toast.makeText(mActivity, R.string.user_joindt_hint, Toast.LENGTH_LONG).show();
                } else {
                    empInfo();
                }
            } break;

            case R.id.tv_joindt:{
                // The two labels are revealed before the picker opens, so they stay visible even
                // if the dialog is dismissed without choosing a date.
                tv_join.setVisibility(View.VISIBLE);
                tv_spot.setVisibility(View.VISIBLE);
                setJoinDt();
            } break;
        }
    }

    //사진 업로드 처리
    private void onUploadProf(LocalMedia media) {
        // Uploads the cropped file as the multipart part FILE, together with the member's mbrsid.
        // The progress dialog shown here is dismissed in both callbacks. Only a body with a
        // non-null photo URL updates the stored profile image, so an empty reply leaves the old
        // stored value, while the preview set by onActivityResult stays on screen.
        mProgress.show();

        final Interface.ModMbrService service = new NetworkClient<Interface.ModMbrService>().getJsonClient(Interface.ModMbrService.class, "https://server.example/android/");

        // Builds the upload from the crop output path, so the picker has to return a cropped
        // image; a null cut path would make the File constructor throw.
        File file = new File(media.getCutPath());
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("FILE", file.getName(), requestFile);
        RequestBody MBRSID
                = RequestBody.create(MediaType.parse("MBRSID"), String.valueOf(SharedPrefData.getMemberData().getMbrsid()));

        final Call<ResultPhotoData> call = service.uploadMbrPhoto(body, MBRSID);
        call.enqueue(new Callback<ResultPhotoData>() {
            @Override
            public void onResponse(Call<ResultPhotoData> call, Response<ResultPhotoData> response) {
                ResultPhotoData result = response.body();
                if (result != null && result.getPhotourl() != null) {
                    Logs.Debug("프로파일사진 URL ===>"+result.getPhotourl());
                    MemberData member = SharedPrefData.getMemberData();
                    member.setProfimg(result.getPhotourl());
                    SharedPrefData.setMemberData(member);
                }
                mProgress.dismiss();
            }
            @Override
            public void onFailure(Call<ResultPhotoData> call, Throwable t) {
                mProgress.dismiss();
                Toast.makeText(mActivity, "네트워크 서버에서 에러발생.", Toast.LENGTH_SHORT).show();
                Logs.Debug("파일업로드 실패");
            }
        });
    }

    /* 가입날짜 선택 다이얼로그 */
    private void setJoinDt() {

        /* 현재 시간 로드 */
        final java.util.Calendar today = java.util.Calendar.getInstance();

        /* 설정날짜 지정 다이얼로그 띄우기 */
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            // Runs when the user confirms a date. The picker gives a zero-based month, so March
            // arrives as 2 and month + 1 turns it into 3 in both strings. getAnualMin is started
            // right away so that it reads the new strJoinDt.
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                //선택된 가입날짜 - 쿼리스트링용
                strJoinDt = year + "-" + AppHelper.setTimeZero(month + 1) + "-" + AppHelper.setTimeZero(day);

                //선택된 가입날짜 - 표시용
                joindt = year + "." + AppHelper.setTimeZero(month + 1) + "." + AppHelper.setTimeZero(day);
                tv_joindt.setText(joindt);
                Log.d(TAG, "strJoinDt ==> " + strJoinDt);
                getAnualMin();
            }
        };
        /* 설정 다이얼로그 객제화 및 설정 */
        DatePickerDialog mDialog = new DatePickerDialog(
                mActivity,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                listener,
                today.get(java.util.Calendar.YEAR),
                today.get(java.util.Calendar.MONTH),
                today.get(java.util.Calendar.DATE));
        // The dialog opens on today's date. Hiding the calendar view leaves only the spinner-style
        // picker from the Holo dialog theme.
        DatePicker dp = mDialog.getDatePicker();
        dp.setCalendarViewShown(false);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Caps the selectable date at the current moment, so a join date in the future cannot be
        // picked.
        dp.setMaxDate(System.currentTimeMillis());

        /* 다이얼로그 보이기 */
        mDialog.show();
    }

    /* 가입날짜 기준 연차(일수) 서버통신 */
    private void getAnualMin() {
        // Sends the URL-encoded join date and shows the reply's result, scaled, in tv_anual. A
        // null body shows a failure toast and returns, leaving any earlier value in tv_anual.
        final Interface.ModMbrService service = new NetworkClient<Interface.ModMbrService>().getJsonClient(Interface.ModMbrService.class, "https://server.example/android/");

        final Call<ResultData> call = service.getAnualMin(Encoder.urlEncode(strJoinDt));
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, retrofit2.Response<ResultData> response) {
                ResultData result = response.body();

                Log.d(TAG, "URL보여짐 ==> " + response.toString());
                if (result == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                int nTime = result.getResult();
                int nDay = 480;
                // Integer division by 480 drops the remainder: a result of 1000 shows 2, and any
                // result below 480 shows 0.
                int nTempTime = nTime / nDay;
                tv_anual.setText(String.valueOf(nTempTime));

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /* 정보등록 */
    private void empInfo() {
        final Interface.ModMbrService service = new NetworkClient<Interface.ModMbrService>().getJsonClient(Interface.ModMbrService.class, "https://server.example/android/");

        // Sends the member sid with the URL-encoded spot and join date, plus two trailing zero
        // arguments.
        final Call<ResultData> call = service.empInfo(nEmpSid, Encoder.urlEncode(strSpot), Encoder.urlEncode(strJoinDt), 0, 0);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, retrofit2.Response<ResultData> response) {
                ResultData result = response.body();
                Log.d(TAG, "URL보여짐 ==> " + response.toString());

                // The spot and join date are written to preferences on every response, before the
                // result code is checked, so they are kept even when the server reports a failure.
                mMemberData.setSpot(strSpot);
                mMemberData.setJoindt(strJoinDt);
                SharedPrefData.setMemberData(mMemberData);

                Log.d(TAG, "strJoinDt: " + mMemberData.getJoindt());
                Log.d(TAG, "strSpot: " + mMemberData.getSpot());

                if (result != null && result.getResult() == 1) {
                    // finishAffinity closes this activity and the ones below it in the same task,
                    // InquiryActivity is then started as the next screen, and finish ends this one
                    // as well.
                    ActivityCompat.finishAffinity(mActivity);
                    mActivity.startActivity(new Intent(mActivity, InquiryActivity.class));
                    finish();
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Double-press to exit: the first press shows a toast and sets mExitAble, which is
        // inherited from BaseActivity, and the handler clears it again after 2000 ms. A second
        // press inside that window finishes the activity.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACT_PROFILE_RESULT) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Each selected item is previewed with a circle crop and uploaded on its own, so
            // choosing several images sends several uploads, and iv_profile ends up showing the
            // last one requested.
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

                Glide.with(mActivity)
                        .load(media.getCutPath())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(iv_profile);
                onUploadProf(media);
            }
        }
    }
}
