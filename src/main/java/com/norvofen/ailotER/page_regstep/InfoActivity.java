/*
 * Fills in a company's address, phone number and website during registration and lets the user
 * upload a company logo. onCreate reads the stored CmpnyLoad to show the company's name and
 * English name, and adds a focus listener to the address field. The next button copies the three
 * fields into static strings, and Cmpaddinfo sends them with the member's cmpsid. Only a result of
 * 1 writes them into the stored company data and moves on to AddManagmentActivity. An image picked
 * from the gallery returns through onActivityResult, is previewed in the logo view and is uploaded
 * by onUploadProf, which stores the returned logo URL.
 */
package com.norvofen.ailotER.page_regstep;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.ResultPhotoData;
import com.norvofen.ailotER.model.SharedPrefData;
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

public class InfoActivity extends BaseActivity {

    InfoActivity mActivity = this;
    /**
     * The tag text differs from the class name, so log filters must match this string.
     */
    String TAG = "CmpInfoActivity";

    int ACT_PROFILE_RESULT = 1;

    /**
     * Static, so these values belong to the class rather than to one screen instance and keep
     * their last values while the process lives. Cmpaddinfo and its success callback read mAddr,
     * mPhoneNum and mSite, so they have to be set before the request is sent.
     */
    public static String mName, mEName, mAddr, mPhoneNum, mSite;
    ImageView mLogo;

    EditText mTvCmpAddr, mTvCmpTel, mTvCmpUri;
    TextView mTvCmpName, mTvCmpEName, anual, tv_addr, tv_tel, tv_site;

    Button mBtnNext;

    /**
     * Snapshot of the stored company taken in onCreate and used only for the two name fields; the
     * upload and submit callbacks read preferences again instead.
     */
    private CmpnyLoad mCmpLoad;

    /**
     * A touch outside the focused field's visible rectangle hides the keyboard and clears focus,
     * and the event is still dispatched to super afterwards.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACT_PROFILE_RESULT) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Each selected image is previewed in mLogo with a circle crop and uploaded
            // separately, so picking several images means several logo uploads.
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
                        .into(mLogo);
                onUploadProf(media);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cmpinfo);

        /* 현 액티비티에서 저장된 회사정보 로드 */
        mCmpLoad = SharedPrefData.getCmpLoad();
        mName = mCmpLoad.getName();
        mEName = mCmpLoad.getEnname();

        /* 현 액티비티에서 사용할 위젯 참조 */
        mTvCmpName = findViewById(R.id.tv_cmpname);
        mTvCmpName.setText(mName);
        mTvCmpEName = findViewById(R.id.tv_cmpename);
        mTvCmpEName.setText(mEName);

        Log.d(TAG, "mName: " + mName);
        Log.d(TAG, "mEName: " + mEName);

        mTvCmpAddr = findViewById(R.id.et_cmpadr);
        mTvCmpTel = findViewById(R.id.et_cmptel);
        mTvCmpUri = findViewById(R.id.et_cmpuri);

        tv_addr = findViewById(R.id.tv_addr);
        tv_tel = findViewById(R.id.tv_tel);
        tv_site = findViewById(R.id.tv_site);
        mLogo = findViewById(R.id.iv_cmplogo);
        mBtnNext = findViewById(R.id.btn_next);
        anual = findViewById(R.id.anual);

        // Only the address field has this listener. When it gains focus, the three labels appear,
        // and nothing here hides them again; focusing the phone or site field alone does not
        // reveal them.
        mTvCmpAddr.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_addr.setVisibility(View.VISIBLE);
                    tv_tel.setVisibility(View.VISIBLE);
                    tv_site.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    public void mOnClick(View v) {
        switch (v.getId()) {

            case R.id.iv_cmplogo: {
                InsGallery.openGalleryImage(mActivity, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), null, ACT_PROFILE_RESULT);
            }
            break;

            case R.id.btn_next: {
                // The field text is captured into the statics first, because both the request and
                // its success callback read them. Empty text is accepted and sent as is.
                mAddr = mTvCmpAddr.getText().toString();
                mPhoneNum = mTvCmpTel.getText().toString();
                mSite = mTvCmpUri.getText().toString();
                Cmpaddinfo();
            }
            break;
        }
    }

    //사진 업로드 처리
    private void onUploadProf(LocalMedia media) {
        // Uploads the cropped logo as the multipart part FILE with the stored company's sid, and
        // dismisses the progress dialog in both callbacks. A missing body or a null logo URL
        // leaves the stored logo unchanged.
        mProgress.show();

        final Interface.RegCmpService service = new NetworkClient<Interface.RegCmpService>().getJsonClient(Interface.RegCmpService.class, "https://server.example/android/");


        File file = new File(media.getCutPath());
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("FILE", file.getName(), requestFile);
        RequestBody AGENCYSID
                = RequestBody.create(MediaType.parse("CMPSID"), String.valueOf(SharedPrefData.getCmpLoad().getSid()));

        final Call<ResultPhotoData> call = service.CmpLogo(body, AGENCYSID);
        call.enqueue(new Callback<ResultPhotoData>() {
            @Override
            public void onResponse(Call<ResultPhotoData> call, Response<ResultPhotoData> response) {
                ResultPhotoData result = response.body();
                if (result != null && result.getLogourl() != null) {
                    Log.d(TAG, "회사 로고 URL ===>"+result.getLogourl());
                    CmpnyLoad cmp = SharedPrefData.getCmpLoad();
                    cmp.setLogo(result.getLogourl());
                    SharedPrefData.setCmpLoad(cmp);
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

    /* 회사정보 입력 */
    private void Cmpaddinfo() {

        final Interface.RegCmpService service = new NetworkClient<Interface.RegCmpService>().getJsonClient(Interface.RegCmpService.class, "https://server.example/android/");

        // The company key here comes from the member data's cmpsid, while the logo upload uses the
        // company record's sid. The three text values are URL-encoded before sending.
        final Call<ResultData> call =
                service.CmpAddInfo(SharedPrefData.getMemberData().getCmpsid(), Encoder.urlEncode(mPhoneNum), Encoder.urlEncode(mAddr), Encoder.urlEncode(mSite));

        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData result = response.body();
                // Stored company data changes only when the server returns 1. Any other result, or
                // an empty body, just shows a toast and stays on this screen so the user can
                // retry.
                if (result != null && result.getResult() == 1) {
                    /* 객체에 회사정보 주소 저장 */
                    CmpnyLoad cmpnyLoad = SharedPrefData.getCmpLoad();
                    cmpnyLoad.setAddr(mAddr);
                    cmpnyLoad.setPhone(mPhoneNum);
                    cmpnyLoad.setSite(mSite);

                    /* 프리퍼런스에 저장 */
                    SharedPrefData.setCmpLoad(cmpnyLoad);
                    Log.d(TAG, "\n회원번호: " + SharedPrefData.getMemberData().getMbrsid()
                            + "\n회사생성번호: " + SharedPrefData.getMemberData().getCmpsid()
                            + "\n회사주소: " + mAddr
                            + "\n회사전화번호: " + mPhoneNum
                            + "\n웹사이트: " + mSite);

                    // finish right after starting the next step removes this screen from the back
                    // stack, so pressing back there does not return here.
                    mActivity.startActivity(new Intent(mActivity, AddManagmentActivity.class));
                    finish();
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Double-press to exit: the first press arms mExitAble for 2000 ms and shows a toast, and
        // a second press inside that window finishes the activity.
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
