/*
 * An Android screen for editing a company profile. It fills editable fields from the cached
 * company record in SharedPrefData. Picking a logo opens a gallery and crops the image to a
 * circle, then uploads it as multipart. The upload result is stored back into the cache. Saving
 * validates the input, may ask for confirmation first, and sends the URL-encoded fields to the
 * server. On success it writes them into the cached company and member data, then finishes with
 * RESULT_OK. The static str* fields carry the values from the save click to UdtCmpInfo, so
 * UdtCmpInfo must run after they are filled.
 */
package com.norvofen.ailotER.page_more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class CmpInfoActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate.
     */
    public static Context mContext;
    CmpInfoActivity mActivity = this;

    // 멤버 변수
    private String TAG = CmpInfoActivity.class.getSimpleName();
    ImageView iv_profile;
    Button btn_save;
    EditText tv_cmpname, tv_cmpename, tv_cmpceo, tv_cmpadr, tv_cmptel, tv_cmpurl;


    /**
     * Company id taken from the cached member data; it is the first argument of the update
     * request.
     */
    int nCmpSid;
    /**
     * Snapshot of the cached company record taken at creation. It fills the fields and is the
     * baseline for change detection on save; later cache writes do not update it.
     */
    CmpnyLoad mCmpnyLoad;

    /**
     * Values read from the fields on save; UdtCmpInfo sends them and then copies them into the
     * cache, so they must be set before it runs.
     */
    public static String strName, strEnName, strSite, strPhone, strAddr, strCeo;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch outside the focused view hides the keyboard and clears focus. The event is then
        // still passed to super so the touched view gets it.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            if (!rect.contains((int)ev.getX(), (int)ev.getY())) {
                InputMethodManager immhide = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (immhide != null) {
                    immhide.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
                focusView.clearFocus();
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_udtcmpinfo);

        mContext = this;
        // Requires member data and company data to already be cached; a null from either getter
        // would throw here.
        nCmpSid = SharedPrefData.getMemberData().getCmpsid();
        mCmpnyLoad = SharedPrefData.getCmpLoad();

        iv_profile = findViewById(R.id.iv_profile);
        tv_cmpname = findViewById(R.id.tv_cmpname);
        tv_cmpename = findViewById(R.id.tv_cmpename);
        tv_cmpceo = findViewById(R.id.tv_cmpceo);
        tv_cmpadr = findViewById(R.id.tv_cmpadr);
        tv_cmptel = findViewById(R.id.tv_cmptel);
        tv_cmpurl = findViewById(R.id.tv_cmpurl);
        btn_save = findViewById(R.id.btn_save);

        tv_cmpname.setText(mCmpnyLoad.getName());
        tv_cmpename.setText(mCmpnyLoad.getEnname());
        tv_cmpceo.setText(mCmpnyLoad.getCeo());
        tv_cmpadr.setText(mCmpnyLoad.getAddr());
        tv_cmptel.setText(mCmpnyLoad.getPhone());
        tv_cmpurl.setText(mCmpnyLoad.getSite());

        // Suggestions are turned off for name, English name, address and URL; the CEO and phone
        // fields keep the input type set by the layout.
        tv_cmpname.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        tv_cmpename.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        tv_cmpadr.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        tv_cmpurl.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        Log.d(TAG, "CEO  ===> "+SharedPrefData.getCmpLoad().getCeo());
        // A logo URL containing "img_logo_default" is treated as the placeholder and shows a local
        // drawable. Any other URL is loaded circle-cropped. getLogo() must not be null here.
        if(mCmpnyLoad.getLogo().contains("img_logo_default")){
            iv_profile.setImageResource(R.drawable.picture_pre);
        }else {
            Glide.with(mActivity)
                    .load(mCmpnyLoad.getLogo())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())) //프로필사진일경우 유지하기
                    .into(iv_profile);
        }
        Logs.Debug("notUpload  ===> "+SharedPrefData.getCmpLoad().getLogo());
    }

    // 클릭 이벤트
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: finish(); break;
            // The picked image comes back through onActivityResult under ACT_PROFILE_RESULT.
            case R.id.iv_profile:
                InsGallery.openGalleryImage(mActivity,
                        GlideEngine.createGlideEngine(),
                        GlideCacheEngine.createCacheEngine(),
                        null,  ACT_PROFILE_RESULT);
            break;
            case R.id.btn_save:
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                strName = tv_cmpname.getText().toString();
                strEnName = tv_cmpename.getText().toString();
                strAddr = tv_cmpadr.getText().toString();
                strPhone = tv_cmptel.getText().toString();
                strSite = tv_cmpurl.getText().toString();
                strCeo = tv_cmpceo.getText().toString();


                // English name is checked before company name, so when both are bad only the
                // English-name message shows. An empty English name passes; a non-empty one for
                // which AppHelper.checkHan returns true is rejected.
                if(!strEnName.equals("") && AppHelper.checkHan(strEnName)){
                    Toast.makeText(mActivity, R.string.login_input_ename_error1, Toast.LENGTH_SHORT).show();
                    tv_cmpename.requestFocus();
                    // Forces the keyboard open on the field that just took focus so the user can
                    // correct it.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                }else if(strName.equals("")){
                    Toast.makeText(mActivity, R.string.cmp_name_message, Toast.LENGTH_SHORT).show();
                    tv_cmpname.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                }else{
                    // Only name, English name, address, phone and site are compared to the
                    // snapshot. Example: phone changed from "02-1" to "02-2" opens the confirm
                    // dialog, while a change to the CEO alone sends the update directly. The
                    // cached values must be non-null for equals to run.
                    if(!mCmpnyLoad.getName().equals(strName) || !mCmpnyLoad.getEnname().equals(strEnName)
                            || !mCmpnyLoad.getAddr().equals(strAddr) || !mCmpnyLoad.getPhone().equals(strPhone)
                            || !mCmpnyLoad.getSite().equals(strSite) ) {
                        udtDialog();
                    }else UdtCmpInfo();
                }
            break;
        }
    }
    /***
     * udtDialog()를 생성하고 안에 dialog 내부 버튼들을 등록한다.
     */
    private void udtDialog()
    {
        // Builds a confirm dialog whose OK button sends the update and whose cancel button only
        // closes it.
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_udt, null);

        Button mDlgOk = dialogView.findViewById(R.id.btn_save);
        Button mDlgCancel = dialogView.findViewById(R.id.btn_cancel);

        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();

        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDlgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The dialog closes right after the request is queued, before any reply; the result
               // is handled in UdtCmpInfo's callback.
               UdtCmpInfo();
               dialog.dismiss();
            }
        });


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDlgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Ensures setView receives a view with no parent, since a view can have only one.
        if(dialogView.getParent() != null) ((ViewGroup)dialogView.getParent()).removeView(dialogView);
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Uploads the cropped image as the company logo; media must have a crop path, because new
     * File(null) throws.
     */
    private void onUploadProf(LocalMedia media) {
        mProgress.show();
        Logs.Debug("이미지 서버 업로드 처리 시작=======================================");

        Interface.RegCmpService service = new NetworkClient<Interface.RegCmpService>().getJsonClient(Interface.RegCmpService.class, "https://api.example/android/");

        File file = new File(media.getCutPath());
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The server reads the image from the multipart field "FILE", keeping the local file name.
        MultipartBody.Part fileParts = MultipartBody.Part.createFormData("FILE", file.getName(), fileBody);

        // The company id for the upload comes from the cached company record, not from nCmpSid.
        String sid = String.valueOf(SharedPrefData.getCmpLoad().getSid());
        RequestBody sidBody = RequestBody.create(MediaType.parse("CMPSID"), sid);

        Call<ResultPhotoData> profileCall = service.CmpLogo(fileParts, sidBody);
        profileCall.enqueue(new Callback<ResultPhotoData>() {
            @Override public void onResponse(Call<ResultPhotoData> call, Response<ResultPhotoData> response) {
                ResultPhotoData data = response.body();

                // A missing body or missing logo URL leaves the cache unchanged. The progress
                // dialog is dismissed in both cases.
                String cmpUrl = data != null ? data.getLogourl() : null;
                if (cmpUrl != null) {
                    Log.d(TAG, "회사로고정보 URL ===>"+data.getLogourl());
                    CmpnyLoad st = SharedPrefData.getCmpLoad();
                    st.setLogo(cmpUrl);
                    SharedPrefData.setCmpLoad(st);
                }
                mProgress.dismiss();
            }
            @Override public void onFailure(Call<ResultPhotoData> call, Throwable t) {
                mProgress.dismiss();
                Toast.makeText(mActivity, "네트워크 서버에서 에러발생.", Toast.LENGTH_SHORT).show();
                Logs.Debug("파일업로드 실패");
            }
        });
    }

    /**
     * Sends all six fields URL-encoded. A response whose result equals 1 counts as success;
     * anything else, including a null body, shows a failure toast and keeps the screen open.
     */
    public void UdtCmpInfo() {
        Interface.MoreService mngServ = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        Call<ResultData> mngCall = mngServ.UdtCmpInfo(nCmpSid, Encoder.urlEncode(strName), Encoder.urlEncode(strEnName), Encoder.urlEncode(strPhone),
                Encoder.urlEncode(strAddr), Encoder.urlEncode(strSite), Encoder.urlEncode(strCeo));
        mngCall.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                Log.d(TAG, "회사정보수정 URL: "+response.toString());
                if (data != null && data.getResult() == 1){
                    // Reads a fresh cached copy rather than mCmpnyLoad, so a logo saved by an
                    // earlier upload is kept when the record is written back.
                    CmpnyLoad st = SharedPrefData.getCmpLoad();
                    st.setName(strName);
                    st.setEnname( strEnName);
                    st.setAddr(strAddr);
                    st.setPhone(strPhone);
                    st.setSite(strSite);
                    st.setCeo(strCeo);
                    SharedPrefData.setCmpLoad(st);

                    // The member record also stores the company name, so it is updated to match.
                    MemberData mb = SharedPrefData.getMemberData();
                    mb.setCmpname(strName);
                    SharedPrefData.setMemberData(mb);

                    // Tells the caller the profile changed before closing.
                    setResult(Activity.RESULT_OK);
                    finish();
                    Log.d(TAG, "strName: "+st.getEnname());
                }else Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Request code for the gallery, used when opening it and when matching the result.
     */
    int ACT_PROFILE_RESULT = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACT_PROFILE_RESULT) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            // Each returned item is previewed and uploaded in turn. With more than one item, the
            // preview ends on the last one.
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

                // The preview is shown before the upload finishes, so it appears even if the
                // upload later fails.
                Glide.with(mActivity)
                        .load(media.getCutPath())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))  //이미지 둥글게 잘라주기
                        .into(iv_profile);

                onUploadProf(media);
            }
        }
    }
}
