/*
 * Edits one existing stamp or signature record passed in through Intent extras: the user can
 * rename it, switch a stamp between round and square, pick and crop a new stamp image, redraw a
 * signature by hand, or delete the record. nType picks the mode: 0 shows the stamp panel with
 * shape choices, and any other value shows the signature panel. The update flag is set by a
 * gallery pick or by clearing the signature. It decides whether the save button sends only the
 * name and shape, or uploads a new image as a multipart request. Stamp images are uploaded
 * straight from the cropped gallery file. Signatures are first rendered from parentView into a
 * 400-pixel-wide PNG in the cache directory. Every server call that succeeds sets RESULT_OK and
 * finishes the screen.
 */
package com.norvofen.ailotER.page_contract.seal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.ResultPhotoData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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

/**
 * Fields read once from the launching Intent describe the record being edited; nShape, strCslName
 * and update change as the user edits, and they are what the save paths send to the server.
 */
public class UdtSealActivity extends BaseActivity {

    /**
     * Alias of this, used as the Context inside anonymous Retrofit callbacks and the TextWatcher,
     * where a plain this would refer to the inner object.
     */
    UdtSealActivity mActivity = this;

    TextView tv_round, tv_square, tv_title, tv_sealtitle;
    private LinearLayout parentView;
    LinearLayout layout_btns, ll_round, ll_square, ll_view1, ll_view2, ll_unflag;
    /**
     * Drawing surface created in code and added as a child of parentView, so strokes drawn on it
     * are part of what saveCanvas captures.
     */
    private CanvasView canvasView;
    EditText et_sealname;
    Button btn_del, btn_udt;

    ImageView iv_img, iv_sign;

    private static final String TAG = "UdtSealActivity";

    /**
     * Compares the touch point with the focused view's visible rectangle; for example, with the
     * name field focused, a tap on a shape button falls outside it, so the keyboard closes and
     * focus is dropped. The event is always passed on afterwards, so normal click handling still
     * runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();

        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            }
        }

        return super.dispatchTouchEvent(ev);
    }


    boolean bIsCret;
    /**
     * nCslSid identifies the record in every server call; nCertflag and nUseflag only decide
     * whether the delete button is shown.
     */
    int nCslSid, nCertflag, nUseflag;
    int nType, nShape;
    /**
     * strCslImg is the current image path: it is loaded for preview, sent as OLD on upload, and
     * sent with the delete request.
     */
    String strCslName, strCslImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateseal);

        parentView = findViewById(R.id.parentView);
        canvasView = new CanvasView(mActivity);
        parentView.addView(canvasView);

        ll_view1 = findViewById(R.id.ll_view1);
        ll_view2 = findViewById(R.id.ll_view2);

        tv_title = findViewById(R.id.title);
        tv_sealtitle = findViewById(R.id.tv_sealtitle);

        iv_img = findViewById(R.id.iv_img);
        iv_sign = findViewById(R.id.iv_sign);

        layout_btns = findViewById(R.id.layout_btns);
        ll_unflag = findViewById(R.id.ll_unflag);
        et_sealname = findViewById(R.id.et_sealname);
        btn_del = findViewById(R.id.btn_del);
        btn_udt = findViewById(R.id.btn_udt);

        ll_round = findViewById(R.id.ll_round);
        ll_square = findViewById(R.id.ll_square);

        tv_round = findViewById(R.id.tv_round);
        tv_square = findViewById(R.id.tv_square);

        Intent intent = getIntent();
        // Each extra falls back to the field's current value, which at this point is the Java
        // default, so a missing extra means id 0, stamp mode (nType 0) and round shape (nShape 0);
        // the two string extras become null instead.
        bIsCret = intent.getBooleanExtra("bIsCret", bIsCret);
        nCslSid = intent.getIntExtra("nCslSid", nCslSid);
        nType = intent.getIntExtra("nType", nType);
        nShape = intent.getIntExtra("nShape", nShape);
        strCslName = intent.getStringExtra("strCslName");
        strCslImg = intent.getStringExtra("strCslImg");
        nUseflag = intent.getIntExtra("nUseflag", nUseflag);
        nCertflag = intent.getIntExtra("nCertflag", nCertflag);

        Log.d(TAG, "nCslSid: " + nCslSid);
        Log.d(TAG, "strCslName: " + strCslName);
        Log.d(TAG, "strCslImg: " + strCslImg);
        Log.d(TAG, "nUseflag: " + nUseflag);
        Log.d(TAG, "nCertflag: " + nCertflag);

        // 직인
        if (nType == 0) {
            // Only the stamp branch calls setShape, so in signature mode the shape controls keep
            // their layout defaults and nShape is not shown.
            ll_view1.setVisibility(View.VISIBLE);
            ll_view2.setVisibility(View.GONE);

            tv_title.setText("직인 수정");
            tv_sealtitle.setText("직인이름");

            // 유형
            setShape();

        } else {
            ll_view1.setVisibility(View.GONE);
            ll_view2.setVisibility(View.VISIBLE);

            // 서명
            tv_title.setText("서명 수정");
            tv_sealtitle.setText("서명이름");
        }

        // 직인이름
        et_sealname.setText(strCslName);
        // The icon on the right of the name field marks whether a name is present: the pass icon
        // when non-empty, the alert icon when empty. The TextWatcher below repeats the same check
        // on every edit.
        if (et_sealname.getText().length() > 0) {
            et_sealname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
        } else {
            et_sealname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
        }

        // 삭제버튼
        if (nCertflag == 1 || nUseflag == 1) {
            // Either flag alone hides delete; for example nUseflag 1 with nCertflag 0 still hides
            // it. When the button is visible, delSeal can still be refused by the server with -1.
            btn_del.setVisibility(View.GONE);
        } else {
            btn_del.setVisibility(View.VISIBLE);
        }

        // 이미지
        if (!strCslImg.contains("img_photo_default")) {
            // A path containing the default placeholder name is not loaded, so the layout's own
            // image stays. Otherwise the existing image goes, center-cropped, into iv_img for a
            // stamp or into iv_sign for a signature.
            if (nType == 0)
                Glide.with(mActivity).load(strCslImg).apply(RequestOptions.bitmapTransform(new CenterCrop())).into(iv_img);
            else
                Glide.with(mActivity).load(strCslImg).apply(RequestOptions.bitmapTransform(new CenterCrop())).into(iv_sign);
        }


        et_sealname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptiness is checked; a name of spaces counts as present here and also
                // passes the empty-string check on save.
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

    }

    /**
     * Restyles the two shape choices from nShape: 0 highlights round (dark border, "on" icon, dark
     * text) and dims square, and any other value does the reverse. It changes appearance only; the
     * value sent to the server is nShape itself.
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
     * Dispatches clicks by view id. Shape clicks change nShape and restyle at once, but nothing
     * reaches the server until btn_udt is pressed.
     */
    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:   // 뒤로가기
                finish();
                break;
            case R.id.ll_round:   // 둥근도장
                nShape = 0;
                setShape();
                break;
            case R.id.ll_square:   // 사각도장
                nShape = 1;
                setShape();
                break;
            case R.id.layout_btns:   // 갤러리
                // The chosen image comes back through onActivityResult with request code
                // ACT_PROFILE_RESULT, where it is previewed and update is set.
                InsGallery.openGalleryImage(mActivity, GlideEngine.createGlideEngine(), GlideCacheEngine.createCacheEngine(), null, ACT_PROFILE_RESULT);
                break;
            case R.id.navigation_delete:   // 서명 지우기
                // Clearing hides the old signature image, wipes the canvas, and sets update, so
                // the next save renders and uploads a new signature instead of only renaming.
                iv_sign.setVisibility(View.GONE);
                update = true;
                canvasView.clearCanvas();
                break;
            case R.id.btn_udt:   // 수정
                // The name is read fresh from the field on each save, so typing alone is enough;
                // no separate commit step exists.
                strCslName = et_sealname.getText().toString();
                Log.d(TAG, "strCslName:" + strCslName);
                // 이름수정 || 전체수정
                // 업로드파일이 있으면 전체수정
                if (nType == 0) {
                    if (strCslName.equals("")) {
                        Toast.makeText(mActivity, "직인이름을 입력해주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (update) {
                        // All three checks are needed because udtCmpSeal builds the upload File
                        // from getCutPath. A selection without a crop path shows the image-process
                        // error instead of uploading.
                        if (selectList != null && mLocalMedia != null && mLocalMedia.getCutPath() != null) {
                            udtCmpSeal(mLocalMedia);
                        } else {
                            Toast.makeText(mActivity, R.string.failed_image_process, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        udtCmpSealname();
                    }
                } else {
                    parentView.setDrawingCacheEnabled(true);
                    PermissionUtils pu = new PermissionUtils();
                    // The permission check runs before the name check, so a missing storage
                    // permission is reported first even when the name is empty.
                    if (!pu.storagePermission(mActivity)) {
                        Toast.makeText(mActivity, "저장공간 접근권한을 활성화 해주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (strCslName.equals("")) {
                        Toast.makeText(mActivity, "서명이름을 등록해주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (update) {
                        // In signature mode, update means the canvas is rendered to a file and
                        // uploaded; without it only the name is sent, using the same call as
                        // stamps.
                        saveCanvas();
                    } else {
                        udtCmpSealname();
                    }
                }
                break;
            case R.id.btn_del:   // 삭제
                delSeal();
                break;
        }
    }

    //==============================================================================================
    // 이름만 수정
    //==============================================================================================
    private void udtCmpSealname() {
        // Sends only id, shape and name. A null body and a result of 0 both show the
        // server-failure toast, and any other result counts as success. No progress dialog is
        // shown here, unlike the upload and delete calls.
        NetworkClient network = new NetworkClient();
        Interface.LcService service = (Interface.LcService) network.getJsonClient(Interface.LcService.class, "https://seal-api.example/android/");

        Call<ResultData> getData = service.udtcmpSealname(nCslSid, nShape, strCslName);
        getData.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();
                Log.d(TAG, "udtCmpSealname URL: " + response.toString());
                if (resultData == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "결과: " + resultData.getResult());
                if (resultData.getResult() == 0) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //==============================================================================================
    // 갤러리에서 사진 수정
    //==============================================================================================

    int ACT_PROFILE_RESULT = 1;
    /**
     * Shared by onActivityResult, the click handler and udtCmpSeal: selectList is the last gallery
     * result, mLocalMedia its last item, and update tells btn_udt to upload rather than rename.
     */
    List<LocalMedia> selectList = null;
    LocalMedia mLocalMedia;
    boolean update;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACT_PROFILE_RESULT) {
            // Every entry in the returned list is previewed and stored in turn, so with several
            // entries the last one is the one uploaded.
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
                Log.i(TAG, "커버(썸네일)경로: " + media.getPath());
                Log.i(TAG, "MimeType: " + media.getMimeType());

                // The preview uses the cropped path, the same path udtCmpSeal later reads for the
                // upload.
                Glide.with(mActivity).load(media.getCutPath()).apply(RequestOptions.bitmapTransform(new CenterCrop())).into(iv_img);

                mLocalMedia = media;
                update = true;
            }
        }
    }

    //==============================================================================================
    // 기업인사(직인) 이미지 업로드
    //==============================================================================================
    private void udtCmpSeal(LocalMedia media) {
        // Uploads the cropped image as part FILE, with text parts for the record id, the company
        // id from stored member data, the shape, the URL-encoded name and the old image path.
        // Success is judged only by a non-null sealimg in the response, not by a result code. The
        // progress dialog is dismissed in both callbacks before any toast.
        mProgress.show();

        NetworkClient client = new NetworkClient();
        Interface.LcService service = (Interface.LcService) client.getJsonClient(Interface.LcService.class, "https://seal-api.example/android/");

        File file = new File(media.getCutPath());

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("FILE", file.getName(), requestFile);

        RequestBody strCslsid = RequestBody.create(MediaType.parse("CSLSID"), String.valueOf(nCslSid));
        // The company id comes from the member data held in shared preferences, not from the
        // Intent.
        RequestBody strCmpsid = RequestBody.create(MediaType.parse("CMPSID"), String.valueOf(SharedPrefData.getMemberData().getCmpsid()));
        RequestBody strShape = RequestBody.create(MediaType.parse("SHAPE"), String.valueOf(nShape));

        // strCslName was just read from the text field, so it is a non-null string here. It is
        // URL-encoded before it is wrapped in the part.
        RequestBody strName = RequestBody.create(MediaType.parse("NAME"), Encoder.urlEncode(String.valueOf(strCslName)));
        RequestBody strOld = RequestBody.create(MediaType.parse("OLD"), strCslImg);

        Call<ResultPhotoData> getData = service.udtCmpSeal(body, strCslsid, strCmpsid, strShape, strName, strOld);
        getData.enqueue(new Callback<ResultPhotoData>() {
            @Override
            public void onResponse(Call<ResultPhotoData> call, Response<ResultPhotoData> response) {
                ResultPhotoData resultPhotoData = response.body();

                mProgress.dismiss();
                if (resultPhotoData != null && resultPhotoData.getSealimg() != null) {
                    Log.d(TAG, "직인 수정(이미지포함) URL : " + resultPhotoData.getSealimg());
                    // RESULT_OK tells the launching screen that the record changed; failure keeps
                    // this screen open, so the user can retry with the same selection.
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
    }

    //==============================================================================================
    // 서명 업데이트
    //==============================================================================================
    public static File NEW_FILE;

    /**
     * Renders parentView, including the added CanvasView, into an ARGB bitmap with a transparent
     * background. It scales the result to 400 pixels wide, keeping the aspect ratio, writes it as
     * PNG to a new cache file held in NEW_FILE, and then starts udtCmpSign. Because udtCmpSign is
     * called inside the try after compress, any exception while creating or writing the file skips
     * the upload.
     */
    private void saveCanvas() {
        Bitmap screenShot = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(), Bitmap.Config.ARGB_8888);
        screenShot.setHasAlpha(true);
        Canvas canvas = new Canvas(screenShot);

        // 배경이미지 제거
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // The bitmap is cleared to transparent and the parent background made transparent before
        // drawing, so only the strokes and child views end up opaque in the PNG. The background
        // change stays on the view after saving.
        parentView.setBackgroundColor(Color.TRANSPARENT);

        parentView.draw(canvas);
        Log.d(TAG, "screenShot: " + canvas);

        OutputStream fos = null;

        try {
            int iWidth = screenShot.getWidth();
            int iHeight = screenShot.getHeight();

            // 가로 400px 기준으로 비율 유지
            int iNewWidth = 400;
            // The multiplication is done in long so that height times 400 cannot overflow before
            // the division; for example, a 1080x720 view gives 720*400/1080 = 266, truncated from
            // 266.67.
            int iNewHeight = (int) ((long) iHeight * iNewWidth / iWidth);

            // The name combines the company id with a timestamp. createNewFile does nothing if the
            // file already exists, and the stream then overwrites it.
            NEW_FILE = getCacheDirTempFile(SharedPrefData.getMemberData().getCmpsid());
            NEW_FILE.createNewFile();
            fos = new FileOutputStream(NEW_FILE);

            Bitmap bmNewImage = Bitmap.createScaledBitmap(screenShot, iNewWidth, iNewHeight, true);
            // PNG keeps the alpha channel; being lossless, it ignores the quality value of 100.
            bmNewImage.compress(Bitmap.CompressFormat.PNG, 100, fos);

            Log.d(TAG, "서명파일 : " + NEW_FILE.getPath());

            udtCmpSign();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the path only and does not create the file. The name is cmpsid, an underscore, a
     * 14-digit timestamp to the second, and ".png"; for example, cmpsid 12 gives "12_" followed by
     * 14 digits and ".png". Two calls for the same company in the same second give the same path.
     */
    protected File getCacheDirTempFile(int cmpsid) {
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);

        String strFilename = cmpsid + "_" + dateFormatter.format(calendar.getTime()) + ".png";
        File file = new File(getApplicationContext().getCacheDir() + File.separator + strFilename);

        return file;
    }

    /**
     * Uses the same upload call and parts as udtCmpSeal, but reads the file from NEW_FILE and
     * sends the shape as a fixed "0" instead of nShape. A null NEW_FILE shows the image-process
     * error without any request.
     */
    private void udtCmpSign() {
        Log.d(TAG, "======================== 서명 수정 업로드 시작 ================================");

        if (NEW_FILE != null) {

            mProgress.show();

            NetworkClient client = new NetworkClient();
            Interface.LcService service = (Interface.LcService) client.getJsonClient(Interface.LcService.class, "https://seal-api.example/android/");

            // A new File is made from NEW_FILE's path; it refers to the same PNG just written by
            // saveCanvas.
            File file = new File(NEW_FILE.getPath());

            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);

            MultipartBody.Part body = MultipartBody.Part.createFormData("FILE", file.getName(), requestFile);
            RequestBody strCslsid = RequestBody.create(MediaType.parse("CSLSID"), String.valueOf(nCslSid));
            RequestBody strCmpsid = RequestBody.create(MediaType.parse("CMPSID"), String.valueOf(SharedPrefData.getMemberData().getCmpsid()));
            RequestBody strShape = RequestBody.create(MediaType.parse("SHAPE"), "0");

            RequestBody strName = RequestBody.create(MediaType.parse("NAME"), Encoder.urlEncode(String.valueOf(strCslName)));
            RequestBody strOld = RequestBody.create(MediaType.parse("OLD"), strCslImg);

            Call<ResultPhotoData> getData = service.udtCmpSeal(body, strCslsid, strCmpsid, strShape, strName, strOld);
            getData.enqueue(new Callback<ResultPhotoData>() {
                @Override
                public void onResponse(Call<ResultPhotoData> call, Response<ResultPhotoData> response) {
                    ResultPhotoData resultPhotoData = response.body();

                    mProgress.dismiss();
                    // As with stamps, only a non-null sealimg counts as success; the result is
                    // RESULT_OK and the screen closes.
                    if (resultPhotoData != null && resultPhotoData.getSealimg() != null) {
                        Log.d(TAG, "resultPhotoData.getSealimg() : " + resultPhotoData.getSealimg());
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
            Toast.makeText(mActivity, R.string.failed_image_process, Toast.LENGTH_LONG).show();
        }
    }

    //==============================================================================================
    // 삭제하기
    //==============================================================================================
    private void delSeal() {
        // Sends the record id and current image path. Only result 1 finishes with RESULT_OK; the
        // in-use message and the generic failure keep the screen open.
        mProgress.show();
        NetworkClient network = new NetworkClient();
        Interface.LcService service = (Interface.LcService) network.getJsonClient(Interface.LcService.class, "https://seal-api.example/android/");

        Call<ResultData> getData = service.delcmpSeal(nCslSid, strCslImg);
        getData.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();
                mProgress.dismiss();
                Log.d(TAG, "delSeal URL: " + response.toString());
                if (resultData == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "결과: " + resultData.getResult());
                // -1: 근로계약서/증명서에서 사용중, 1: 성공, 그 외: 실패

                switch (resultData.getResult()) {
                    // Listing default first does not change matching: -1 and 1 still go to their
                    // own cases, and any other value, for example 0, lands here.
                    default:
                        Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                        break;
                    case -1:
                        Toast.makeText(mActivity, "근로계약서 또는 증명서에서 사용 중 입니다.", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(mActivity, "삭제되었습니다.", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                mProgress.dismiss();
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
