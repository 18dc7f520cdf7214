/*
 * Shows the certificate issuer settings of the member's company and lets the user change the
 * issuer's logo or pick a new issuer. On creation it fetches the issuer's name, employee sid and
 * logo, then fills the name text and logo image. Tapping the logo opens a gallery picker; each
 * picked image is previewed in a circle and uploaded as a multipart request. Tapping the manager
 * row opens SetCertMgrActivity with the fetched employee sid. When that screen returns RESULT_OK,
 * the settings are fetched again so the new issuer appears.
 */
package com.norvofen.ailotER.page_more.certificate;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.instagram.InsGallery;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.gallery.GlideCacheEngine;
import com.norvofen.ailotER.gallery.GlideEngine;
import com.norvofen.ailotER.model.CertIssuerAction;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultPhotoData;
import com.norvofen.ailotER.model.SharedPrefData;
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

public class SetCertActivity extends BaseActivity {

    SetCertActivity mActivity = this;
    String TAG = "SetCertActivity";

    /**
     * Request codes for the two activities started for a result; onActivityResult branches on
     * them, so the two values must differ.
     */
    int ACT_SETCERT_RESULT = 1;
    int ACT_PROFILE_RESULT = 2;

    /**
     * Runs before any view receives the touch. If some view holds focus and the touch point lies
     * outside its visible rectangle, the keyboard is hidden and focus is cleared. The event is
     * then passed on unchanged, so taps still reach their targets.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            int x = (int) event.getX(), y = (int) event.getY();
            if (!rect.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                focusView.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    TextView tv_name;
    ImageView iv_logo;

    /**
     * Employee sid of the current issuer, taken from each successful fetch. It stays 0 until the
     * first response arrives, so opening the manager screen earlier passes 0.
     */
    int nEmpSid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setcert);

        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);

        getCertSetInfo();

    }

    /**
     * Asynchronous fetch: Retrofit runs the callbacks on the main thread, so they can touch views
     * directly. It is called from onCreate and again after the manager screen reports a change.
     */
    private void getCertSetInfo() {
        NetworkClient network = new NetworkClient();
        Interface.CeService service = (Interface.CeService) network.getJsonClient(Interface.CeService.class, "https://api.example/android/");
        Call<CertIssuerAction> callAPI = service.getCertSetInfo(SharedPrefData.getMemberData().getCmpsid());

        callAPI.enqueue(new Callback<CertIssuerAction>() {
            @Override
            public void onResponse(Call<CertIssuerAction> call, Response<CertIssuerAction> response) {
                Log.d(TAG, "URL: " + response.toString());
                CertIssuerAction certIssuerAction = response.body();
                // A null body (error status or empty reply) changes nothing. Views are not touched
                // once the activity is finishing or destroyed, since Glide refuses to start a load
                // for a destroyed activity.
                if (certIssuerAction == null || mActivity.isFinishing() || mActivity.isDestroyed())
                    return;
                // A null name shows a hint. An empty name leaves the view as it was, so text from
                // an earlier fetch stays.
                if (certIssuerAction.getName() != null) {
                    if (!certIssuerAction.getName().equals(""))
                        tv_name.setText(certIssuerAction.getName());
                } else {
                    tv_name.setHint("미설정");
                }
                nEmpSid = certIssuerAction.getEmpsid();

                // A logo URL containing the default-image marker, or an empty one, shows the
                // bundled drawable; any other value is loaded with a center crop.
                if (certIssuerAction.getLogo().contains("img_logo_default") ||
                        certIssuerAction.getLogo().equals("")) {
                    iv_logo.setImageResource(R.drawable.logo_pre);
                } else {
                    Glide.with(mActivity)
                            .load(certIssuerAction.getLogo())
                            .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                            .into(iv_logo);
                }
            }

            @Override
            public void onFailure(Call<CertIssuerAction> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Click handler that dispatches on the view id. The next button and back row both just close
     * without setting a result, so the caller sees no RESULT_OK.
     */
    public void mOnClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.iv_logo:
                InsGallery.openGalleryImage(mActivity, GlideEngine.createGlideEngine(),
                        GlideCacheEngine.createCacheEngine(), null,
                        ACT_PROFILE_RESULT);
                break;
            case R.id.ll_mgr:
                intent = new Intent(mActivity, SetCertMgrActivity.class);
                intent.putExtra("nEmpSid", nEmpSid);
                startActivityForResult(intent, ACT_SETCERT_RESULT);
                break;
            case R.id.btn_next:
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACT_SETCERT_RESULT) {
            if (resultCode == RESULT_OK) {
                getCertSetInfo();
            }
        }

        // This branch reads the picker result without checking resultCode. Every item returned
        // gets a preview and its own upload, so with several items the preview ends on the last
        // one.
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

                //첨부파일
                Glide.with(mActivity)
                        .load(media.getCutPath())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(iv_logo);

                // The upload reads getCutPath(), the same cropped file used for the preview.
                onUploadCretLogo(media);
            }
        }
    }

    /**
     * Shows the inherited progress dialog, then dismisses it in both callbacks, so every request
     * ends with it closed.
     */
    private void onUploadCretLogo(LocalMedia media) {
        mProgress.show();

        NetworkClient network = new NetworkClient();
        Interface.CeService service = (Interface.CeService) network.getJsonClient(Interface.CeService.class, "https://api.example/android/");

        // Builds the file part from the crop output path, so the picked media must carry a cut
        // path.
        File file = new File(media.getCutPath());
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part fileup = MultipartBody.Part.createFormData("FILE", file.getName(), requestFile);

        // The company sid sent here comes from getCmpLoad(), while getCertSetInfo uses
        // getMemberData().getCmpsid().
        RequestBody cmpSid = RequestBody.create(MediaType.parse("CMPSID"), String.valueOf(SharedPrefData.getCmpLoad().getSid()));

        Call<ResultPhotoData> callApi = service.certLogo(fileup, cmpSid);
        callApi.enqueue(new Callback<ResultPhotoData>() {
            @Override
            public void onResponse(Call<ResultPhotoData> call, Response<ResultPhotoData> response) {
                ResultPhotoData resultData = response.body();
                // The returned URL is only logged; the screen keeps the local preview and does not
                // refetch the settings.
                if (resultData != null && resultData.getLogourl() != null) {
                    Log.d(TAG, "증명서로고 업로드 URL : " + resultData.getLogourl());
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
}
