/*
 * Lets the user register either an image seal or a hand-drawn signature and upload it as a
 * multipart form through a Retrofit service. The two tab clicks set the static type (0 seal, 1
 * signature), and mOnClick routes every button to its action. In seal mode the user picks and
 * crops a gallery image, onActivityResult keeps that media, and save validates the name before
 * calling uploadSeal. In signature mode save renders parentView, which holds the drawing
 * CanvasView, into a PNG in the cache dir via saveCanvas, which then calls uploadSign. Both
 * uploads finish with RESULT_OK only when the response carries a seal image; every other outcome
 * shows a toast and keeps the screen open.
 */
package com.norvofen.ailotER.page_contract.seal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ajithvgiri.canvaslibrary.CanvasView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.instagram.InsGallery;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.gallery.GlideCacheEngine;
import com.norvofen.ailotER.gallery.GlideEngine;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultPhotoData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetSealActivity extends BaseActivity {
    private static final String TAG = "SetSealActivity";
    SetSealActivity mActivity = this; // 현재 액티비티

    private CanvasView canvasView;
    private LinearLayout parentView;

    ImageView iv_img;
    EditText et_sealname;
    EditText et_signname;


    TextView tv_title;
    TextView tv_click1;
    TextView tv_click2;

    LinearLayout ll_view1;
    LinearLayout ll_view2;
    LinearLayout ll_click1;
    LinearLayout ll_click2;

    /**
     * Static, so it is shared by every instance of this screen; onCreate resets it to 0, the tab
     * clicks change it, and it picks the save branch and is sent as the TYPE field.
     */
    public static int type;

    LinearLayout ll_round;
    LinearLayout ll_square;
    TextView tv_round;
    TextView tv_square;

    public static SetSealActivity mContext;

    /**
     * Sent as SHAPE only by uploadSeal; uploadSign always sends 0. Changed only by the ll_round
     * and ll_square clicks, each followed by setShape.
     */
    private int nShape = 0;        // 0-원형, 1-사각

    boolean bIsCe = false;                // 인증서 생성에서 사용하면 true 임.

    /**
     * Copied from whichever name field is active just before an upload starts, then read by both
     * uploads as the URL-encoded NAME field.
     */
    public static String strname;
    /**
     * Signature PNG written by saveCanvas and read by uploadSign; it stays null until a capture
     * reaches getCacheDirTempFile.
     */
    public static File NEW_FILE;

    /**
     * Request code passed to the gallery and matched in onActivityResult, so results for other
     * requests are ignored.
     */
    int ACT_PROFILE_RESULT = 1;
    /**
     * Both fields must be set and mLocalMedia must have a crop path before the seal branch of save
     * will upload.
     */
    List<LocalMedia> selectList = null;
    LocalMedia mLocalMedia;

    /**
     * Only the gallery request code is handled. Each returned item is logged and loaded
     * center-cropped into iv_img, so with several items the preview and mLocalMedia end on the
     * last one. The cropped path (getCutPath) is what uploadSeal later sends.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACT_PROFILE_RESULT) {
            // 이미지, 동영상 선택 결과를 받는다.
            selectList = PictureSelector.obtainMultipleResult(data);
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
                // 커버(섬네일) 정보
                Log.i(TAG, "커버(섬네일)경로: " + media.getPath());
                Log.i(TAG, "MimeType: " + media.getMimeType());

                // 새로 선택된 이미지로 교체
                Glide.with(mActivity)
                        .load(media.getCutPath())
                        .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                        .into(iv_img);
                mLocalMedia = media;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setseal);


        // Falls back to false when the launching intent has no such extra; it decides whether
        // uploads send CERT 1 or 0.
        bIsCe = getIntent().getBooleanExtra("bIsCe", bIsCe);
        // Resetting here makes save behave as seal mode until ll_click2 is clicked.
        type = 0;        // 0 - 직인, 1 - 서명

        parentView = findViewById(R.id.parentView);
        // The CanvasView is created in code and added inside parentView, so saveCanvas, which
        // draws parentView, captures its strokes; navigation_delete clears them.
        canvasView = new CanvasView(mActivity);
        parentView.addView(canvasView);

        ll_view1 = findViewById(R.id.ll_view1);
        ll_view2 = findViewById(R.id.ll_view2);

        ll_click1 = findViewById(R.id.ll_click1);
        ll_click2 = findViewById(R.id.ll_click2);

        tv_title = findViewById(R.id.title);
        tv_click1 = findViewById(R.id.tv_click1);
        tv_click2 = findViewById(R.id.tv_click2);

        et_sealname = findViewById(R.id.et_sealname);
        et_signname = findViewById(R.id.et_signname);

        iv_img = findViewById(R.id.iv_img);

        ll_round = findViewById(R.id.ll_round);
        ll_square = findViewById(R.id.ll_square);

        tv_round = findViewById(R.id.tv_round);
        tv_square = findViewById(R.id.tv_square);

        // Both watchers only swap the icon at the end of the field, pass icon for non-empty text
        // and alert icon for empty; they do not block saving, which checks the text itself.
        et_sealname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    et_sealname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                } else {
                    et_sealname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_signname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    et_signname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                } else {
                    et_signname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Restyles the two shape buttons from nShape: the selected one gets the dark border, its on
     * icon and the darker text color, the other the light versions. Any value other than 0 shows
     * square as selected.
     */
    public void setShape() {
        if (nShape == 0) {
            ll_round.setBackgroundResource(R.drawable.round_line_darkgray);
            ll_square.setBackgroundResource(R.drawable.round_line_gray);
            tv_round.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_lc_roundstamp_on, 0, 0, 0);
            tv_square.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_lc_squarestamp_off, 0, 0, 0);
            tv_round.setTextColor(Color.parseColor("#707070"));
            tv_square.setTextColor(Color.parseColor("#DADADA"));
        } else {
            ll_round.setBackgroundResource(R.drawable.round_line_gray);
            ll_square.setBackgroundResource(R.drawable.round_line_darkgray);
            tv_round.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_lc_roundstamp_off, 0, 0, 0);
            tv_square.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_lc_squarestamp_on, 0, 0, 0);
            tv_round.setTextColor(Color.parseColor("#DADADA"));
            tv_square.setTextColor(Color.parseColor("#707070"));
        }
    }

    /**
     * Dispatches on the clicked view's id; an id not listed here does nothing.
     */
    public void mOnClick(final View v) {
        switch (v.getId()) {
            case R.id.navigation_delete:
                canvasView.clearCanvas();
                break;
            case R.id.btn_save:
                Log.d(TAG, "타입 : " + type);
                // Seal checks run in order, empty name first and then a missing picked image, and
                // only the first failing one shows a toast. The name test is an exact empty-string
                // comparison, so a name of spaces passes.
                if (type == 0) {
                    if (et_sealname.getText().toString().equals("")) {
                        Toast.makeText(this, "직인이름을 등록해주세요.", Toast.LENGTH_SHORT).show();
                    } else if (selectList == null || mLocalMedia == null || mLocalMedia.getCutPath() == null) {
                        Toast.makeText(mActivity, R.string.failed_image_process, Toast.LENGTH_LONG).show();
                    } else {
                        strname = et_sealname.getText().toString(); // 이름 확인해서 가져옴
                        uploadSeal(mLocalMedia);
                    }

                } else {
                    // In signature mode storage permission is checked before the name, and only
                    // the first failing check shows a toast.
                    parentView.setDrawingCacheEnabled(true);
                    PermissionUtils util = new PermissionUtils();
                    boolean isgranted = util.storagePermission(this);

                    if (!isgranted) {
                        Toast.makeText(this, "저장공간 접근권한을 활성화 해주세요.", Toast.LENGTH_SHORT).show();
                    } else if (et_signname.getText().toString().equals("")) {
                        Toast.makeText(this, "서명이름을 등록해주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        strname = et_signname.getText().toString(); // 이름 확인해서 가져옴

                        // RESULT_CANCELED is set before the capture and upload run. Only a
                        // confirmed upload replaces it with RESULT_OK.
                        setResult(RESULT_CANCELED);
                        // saveCanvas writes the PNG and, once it is written, calls uploadSign
                        // itself.
                        saveCanvas();
                    }
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            // Switching tabs changes only type, which panel is visible and the tab styling; the
            // other tab's name, picked image or drawing stay as they were.
            case R.id.ll_click1: // 직인
                // 전송타입(type)
                // 0 : 이미지(직인)
                // 1 : 사인(서명)
                type = 0;
                ll_view1.setVisibility(View.VISIBLE);
                ll_view2.setVisibility(View.GONE);

                ll_click1.setBackgroundResource(R.drawable.er_btn_square2);
                ll_click2.setBackgroundColor(Color.parseColor("#F7F7FA"));

                tv_click1.setTextColor(getResources().getColor(R.color.dftTextColor));
                tv_click2.setTextColor(Color.parseColor("#CBCBD3"));

                break;
            case R.id.ll_click2: // 서명

                // 전송타입(type)
                // 0 : 이미지(직인)
                // 1 : 사인(서명)
                type = 1;
                ll_view1.setVisibility(View.GONE);
                ll_view2.setVisibility(View.VISIBLE);

                ll_click1.setBackgroundColor(Color.parseColor("#F7F7FA"));
                ll_click2.setBackgroundResource(R.drawable.er_btn_square2);

                tv_click1.setTextColor(Color.parseColor("#CBCBD3"));
                tv_click2.setTextColor(getResources().getColor(R.color.dftTextColor));

                break;
            case R.id.layout_btns:

                // Opens the image gallery; the chosen media arrive in onActivityResult under
                // ACT_PROFILE_RESULT.
                InsGallery.openGalleryImage(mActivity, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), null, ACT_PROFILE_RESULT);

                break;
            case R.id.ll_round:
                nShape = 0;
                setShape();
                break;
            case R.id.ll_square:
                nShape = 1;
                setShape();
                break;
        }
    }

    /**
     * Renders parentView at its current size into an ARGB bitmap first cleared to transparent; the
     * view's background is made transparent before drawing, so pixels outside the strokes stay
     * transparent in the PNG. The bitmap is then scaled, written to a new cache file and uploaded.
     */
    private void saveCanvas() {
        FileOutputStream out = null;
        Bitmap bitmap = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Canvas screenShotCanvas = new Canvas(bitmap);
        screenShotCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        parentView.setBackgroundColor(Color.TRANSPARENT);
        parentView.draw(screenShotCanvas);
        Log.d(TAG, "screenShot: " + screenShotCanvas);

        try {

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // The file name comes from the member's cmpsid and the current time; createNewFile
            // makes an empty file when none exists yet.
            NEW_FILE = getCacheDirTempFile(SharedPrefData.getMemberData().getCmpsid());
            NEW_FILE.createNewFile();
            out = new FileOutputStream(NEW_FILE);

            int newHeight = 400;
            // Scaled to 400 px wide: a 1080×600 capture gives 600 * 400 / 1080 = 222, so the
            // result is 400 px wide and 222 px tall.
            int newWidth = height * newHeight / width;

            Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, newHeight, newWidth, true);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap2.compress(Bitmap.CompressFormat.PNG, 100, out);

            Log.d(TAG, "서명파일 : " + NEW_FILE.getPath());

            // The upload starts only after the PNG is written; any exception before this point is
            // only printed, so the result stays RESULT_CANCELED and no toast appears.
            uploadSign();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds "<id>_<yyyyMMddHHmmss>.png" in the app cache dir; for id 12 the name is "12_"
     * followed by 14 digits and ".png". Two captures in the same second with the same id map to
     * the same path. The caller passes the cmpsid as sign_id.
     */
    protected File getCacheDirTempFile(int sign_id) {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        String filename = sign_id + "_" + sdf.format(cal.getTime()) + ".png";
        return new File(getApplicationContext().getCacheDir() + File.separator + filename);
    }

    /**
     * Sends the cropped image under the form name FILE together with the CMPSID, CERT, TYPE, SHAPE
     * and NAME parts. The progress dialog shown here is dismissed in both callbacks.
     */
    private void uploadSeal(LocalMedia localMedia) {
        mProgress.show();
        // 텍스트 데이터 생성
        RequestBody cmpsid = RequestBody.create(MediaType.parse("CMPSID"), String.valueOf(SharedPrefData.getMemberData().getCmpsid()));

        // 이미지 데이터 생성
        File imagefileSeal = new File(localMedia.getCutPath());
        Log.d(TAG, "imagefileSeal: " + imagefileSeal);
        RequestBody requestFileSeal = RequestBody.create(MediaType.parse("image/*"), imagefileSeal);
        Log.d(TAG, "requestFileSeal: " + requestFileSeal.toString());
        MultipartBody.Part bodySeal =
                MultipartBody.Part.createFormData("FILE", imagefileSeal.getName(), requestFileSeal);

        // 텍스트 데이터 생성
        RequestBody TYPE = RequestBody.create(MediaType.parse("TYPE"), String.valueOf(type));

        // 텍스트 데이터 생성
        RequestBody CERT = RequestBody.create(MediaType.parse("CERT"), String.valueOf(0));

        // 인증서 생성에서 사용할 때만 CERT=1 로 보냄
        if (bIsCe) {
            CERT = RequestBody.create(MediaType.parse("CERT"), String.valueOf(1));
        }

        // 텍스트 데이터 생성
        RequestBody SHAPE = RequestBody.create(MediaType.parse("SHAPE"), String.valueOf(nShape));

        // 텍스트 데이터 생성
        RequestBody NAME = RequestBody.create(MediaType.parse("NAME"), Encoder.urlEncode(String.valueOf(strname)));

        // Retrofit 인터페이스 생성
        Interface.LcService api = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://app.example/android/");

        // enqueue runs the request in the background; Retrofit on Android delivers these callbacks
        // on the main thread, so they can dismiss the dialog and show toasts.
        api.uploadCmpSeal(bodySeal, cmpsid, CERT, TYPE, SHAPE, NAME).enqueue(new Callback<ResultPhotoData>() {
            @Override
            public void onResponse(Call<ResultPhotoData> call, Response<ResultPhotoData> response) {
                ResultPhotoData resultPhotoData = response.body();

                mProgress.dismiss();

                // Success needs both a parsed body and a non-null seal image; Retrofit returns a
                // null body for a non-2xx status, which lands in the failure toast.
                if (resultPhotoData != null && resultPhotoData.getSealimg() != null) {
                    Log.d(TAG, "resultPhotoData.getSealimg() : " + resultPhotoData.getSealimg());

                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(mActivity, "파일업로드 실패", Toast.LENGTH_SHORT).show();
                }
            }

            // Covers requests that fail with an exception, such as network or parsing errors, as
            // opposed to an HTTP error status.
            @Override
            public void onFailure(Call<ResultPhotoData> call, Throwable t) {
                mProgress.dismiss();

                Log.d(TAG, "에러발생 ===> " + t.getMessage());
                Log.d(TAG, "에러발생 ===> " + t.getCause());
                t.printStackTrace();
                Toast.makeText(mActivity, "네트워크 서버에서 에러발생.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the same six-part request as uploadSeal, but from the captured PNG in NEW_FILE and
     * with SHAPE fixed at 0.
     */
    private void uploadSign() {
        Log.d(TAG, "======================== 서명 업로드 시작 ================================");
        // NEW_FILE is static, so a value set by an earlier capture also passes this check.
        if (NEW_FILE != null) {
            mProgress.show();

            // 텍스트 데이터 생성
            RequestBody cmpsid = RequestBody.create(MediaType.parse("CMPSID"), String.valueOf(SharedPrefData.getMemberData().getCmpsid()));

            // 이미지 데이터 생성
            File imagefileSeal = new File(NEW_FILE.getPath());
            Log.d(TAG, "imagefileSeal: " + imagefileSeal);
            RequestBody requestFileSeal = RequestBody.create(MediaType.parse("image/*"), imagefileSeal);
            Log.d(TAG, "requestFileSeal: " + requestFileSeal.toString());
            MultipartBody.Part bodySeal =
                    MultipartBody.Part.createFormData("FILE", imagefileSeal.getName(), requestFileSeal);

            // 텍스트 데이터 생성
            RequestBody TYPE = RequestBody.create(MediaType.parse("TYPE"), String.valueOf(type));

            // 텍스트 데이터 생성
            RequestBody CERT = RequestBody.create(MediaType.parse("CERT"), String.valueOf(0));

            // 인증서 생성에서 사용할 때만 CERT=1 로 보냄
            if (bIsCe) {
                CERT = RequestBody.create(MediaType.parse("CERT"), String.valueOf(1));
            }

            // 텍스트 데이터 생성
            int SHAPE_TEMP = 0;        // 서명업로드시 항상 0이다.
            RequestBody SHAPE = RequestBody.create(MediaType.parse("SHAPE"), String.valueOf(SHAPE_TEMP));

            // 텍스트 데이터 생성
            RequestBody NAME = RequestBody.create(MediaType.parse("NAME"), Encoder.urlEncode(String.valueOf(strname)));

            // Retrofit 인터페이스 생성
            Interface.LcService api = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://app.example/android/");

            api.uploadCmpSeal(bodySeal, cmpsid, CERT, TYPE, SHAPE, NAME).enqueue(new Callback<ResultPhotoData>() {
                @Override
                public void onResponse(Call<ResultPhotoData> call, Response<ResultPhotoData> response) {
                    ResultPhotoData resultPhotoData = response.body();

                    mProgress.dismiss();

                    if (resultPhotoData != null && resultPhotoData.getSealimg() != null) {
                        Log.d(TAG, "resultPhotoData.getSealimg() : " + resultPhotoData.getSealimg());

                        // Replaces the RESULT_CANCELED set before the capture, so the caller sees
                        // RESULT_OK only after a confirmed upload.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(mActivity, "파일업로드 실패", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResultPhotoData> call, Throwable t) {
                    mProgress.dismiss();

                    Log.d(TAG, "에러발생 ===> " + t.getMessage());
                    Log.d(TAG, "에러발생 ===> " + t.getCause());
                    t.printStackTrace();
                    Toast.makeText(mActivity, "네트워크 서버에서 에러발생.", Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            // Reached only when no capture has set NEW_FILE; no request is sent.
            Toast.makeText(mActivity, R.string.failed_image_process, Toast.LENGTH_LONG).show();
        }
    }
}
