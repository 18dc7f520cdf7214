/*
 * Shows the final confirmation screen for sending a labor contract, with the recipient's name,
 * today's date, the sending manager, and the phone number and email taken from the contract stored
 * in SharedPrefData. The send button works only when both consent flags are set. It then asks the
 * server to save the contract PDF, and only on success asks it to send the contract. A server
 * result of 2 makes the app build a link and open the phone's SMS composer instead. Returning from
 * that composer, or a server-side send, moves to the contract list. Destroying the screen deletes
 * three temporary PDF files.
 */
package com.norvofen.ailotER.page_contract;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.config.AppProperties;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.LaborCntrc;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LcSendActivity extends BaseActivity {
    private static final String TAG = "LcFinishActivity";
    TextView tv_title, tv_name, tv_day, tv_message, tv_email;
    TextView tv_sendpeople;
    ImageView iv_check1, iv_check2;
    LinearLayout ll_ddcntpin;

    /**
     * Consent flags toggled by the two checkbox rows; btn_send proceeds only when both are true,
     * and pin may be preset to true by onCreate when its row is hidden.
     */
    boolean lc, pin;
    /**
     * Refers to this activity and serves as the Toast context in upload_labor's failure callback.
     */
    LcSendActivity mActivity = this;

    Calendar cal = Calendar.getInstance();
    /**
     * Renders today's date with Korean year, month and day suffixes for tv_day.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy년 MM월 dd일");

    String strPdfPath = null;
    String strSealPdfPath;
    String strPhone;

    // SMS Activity Result
    int ACT_SMS_RESULT = 1;
    /**
     * Filled from the intent extra of the same name, falling back to 0 when the extra is absent.
     */
    int nDayWorkTime;

    // 근로계약서 데이터
    LaborCntrc mLaborCntrc;

    /***********************************************************************************************
     * 초기화 및 데이터 셋팅
     **********************************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lcfinish);
        // The contract must already be stored before this screen opens, because its getters are
        // called directly for the name, phone, email and sid.
        mLaborCntrc = SharedPrefData.getLaborCntrc();

        ll_ddcntpin = findViewById(R.id.ll_ddcntpin);

        tv_title = findViewById(R.id.tv_title);
        tv_name = findViewById(R.id.tv_name);
        tv_day = findViewById(R.id.tv_day);
        tv_sendpeople = findViewById(R.id.tv_sendpeople);
        tv_message = findViewById(R.id.tv_message);
        tv_email = findViewById(R.id.tv_email);

        iv_check1 = findViewById(R.id.iv_check1);
        iv_check2 = findViewById(R.id.iv_check2);

        // 타이틀 설정
        tv_title.setText(R.string.lc_send);
        // 이름 셋팅
        tv_name.setText("'" + mLaborCntrc.getName() + "'님께 발송합니다.");
        // 날짜 셋팅
        tv_day.setText(format.format(cal.getTime()));
        // 인텐트로 전달받은 nDayWorkTime
        nDayWorkTime = getIntent().getIntExtra("nDayWorkTime", 0);

        // freetype 1, 3이고 freedt 조건을 만족하면 핀포인트 동의 항목을 숨긴다
        if (SharedPrefData.getCmpLoad().getFreetype() == 1 || SharedPrefData.getCmpLoad().getFreetype() == 3) {
            // Only for freetype 1 or 3, and only when dateNowCompare on freedt returns true, is
            // the pin consent treated as given and its row removed from layout; every other case
            // keeps the row visible with pin left false.
            if (AppHelper.dateNowCompare(SharedPrefData.getCmpLoad().getFreedt())) {
                pin = true;
                ll_ddcntpin.setVisibility(View.GONE);
            } else {
                ll_ddcntpin.setVisibility(View.VISIBLE);
            }
        } else {
            ll_ddcntpin.setVisibility(View.VISIBLE);
        }

        // 보낸관리자 이름
        if (mLaborCntrc.getEmpsid() == 0) {
            // An empsid of 0 shows the member name alone; otherwise the spot is appended in
            // parentheses, e.g. "Name(Spot)", unless it is the empty string, and getSpot must not
            // return null because equals is called on it.
            tv_sendpeople.setText(SharedPrefData.getMemberData().getName());
        } else {
            if (!SharedPrefData.getMemberData().getSpot().equals("")) {
                tv_sendpeople.setText(SharedPrefData.getMemberData().getName() + "(" + SharedPrefData.getMemberData().getSpot() + ")");
            } else {
                tv_sendpeople.setText(SharedPrefData.getMemberData().getName());
            }
        }

        // 수신자 연락처
        strPhone = mLaborCntrc.getPhonenum();
        // Formatting applies only to the displayed text; strPhone keeps the raw number, and
        // sendSms reads the number from the contract again.
        tv_message.setText(PhoneNumberUtils.formatNumber(strPhone));
        tv_email.setText(mLaborCntrc.getEmail());
    }

    /**
     * Routes clicks by view id: back closes the screen, the two rows toggle consents, cancel opens
     * the leave dialog and send starts the upload chain.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_notupdate:
                // Each tap flips lc and swaps the icon between the checked and unchecked images,
                // so the image always mirrors the flag.
                if (!lc) {
                    iv_check1.setImageResource(R.drawable.er_checkbox);
                    lc = true;
                } else {
                    iv_check1.setImageResource(R.drawable.icon_nonecheck);
                    lc = false;
                }
                break;
            case R.id.ll_ddcntpin:
                // Same toggle for pin; when the row was hidden in onCreate it cannot be tapped, so
                // pin stays true.
                if (!pin) {
                    iv_check2.setImageResource(R.drawable.er_checkbox);
                    pin = true;
                } else {
                    iv_check2.setImageResource(R.drawable.icon_nonecheck);
                    pin = false;
                }
                break;
            case R.id.btn_cancel:
                cancelDialog();
                break;
            case R.id.btn_send:
                // iv_check1, iv_check2 체크여부 확인
                if (lc && pin) {
                    // Starts the two-step chain: the PDF save request first, then lcSend from its
                    // success callback.
                    upload_labor();
                } else {
                    Toast.makeText(this, "항목을 동의해주세요.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // SMS 발송 안내 다이얼로그
    private void noEmpDialog() {
        // Shown when lcSend's server result is 2; the dialog is not cancelable, so its OK button
        // is the only way out, and that button opens the SMS composer before dismissing.
        View sView = getLayoutInflater().inflate(R.layout.dialog_anual, null);
        Button btn_ok = sView.findViewById(R.id.btn_ok);
        TextView tv_anual = sView.findViewById(R.id.tv_anual);
        TextView tv_anualtext = sView.findViewById(R.id.tv_anualtext);
        TextView tv_anualinfo = sView.findViewById(R.id.tv_anualinfo);
        tv_anual.setText(R.string.dialog_lcsend);
        tv_anualtext.setText(R.string.dialog_smssend);
        tv_anualinfo.setText(R.string.dialog_smssendbutton);

        tv_anualinfo.setGravity(Gravity.CENTER);

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // A transparent window background lets the inflated layout draw its own shape instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setShortUrl();
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.setView(sView);
        dialog.show();
    }

    // 근로계약서 링크 생성
    private void setShortUrl() {
        // The link carries the contract sid as its decimal string passed through
        // Encoder.base64Encode in the LC query parameter.
        String urlContract = "http://contract.example/labor/lc.jsp?LC="
                + Encoder.base64Encode(String.valueOf(mLaborCntrc.getSid()));
        // sms로 링크 보내기
        sendSms(urlContract);
    }

    // 메세지 전송
    private void sendSms(String urlContract) {
        // Starts with room for 256 characters and grows as needed; every line ends with CRLF, and
        // blank lines separate the header, the notes and the link.
        StringBuffer sb = new StringBuffer(256);

        sb.append(SharedPrefData.getMemberData().getCmpname()).append(" 근로계약서 서명 요청\r\n");
        sb.append(mLaborCntrc.getName()).append("님에게 ").append(SharedPrefData.getMemberData().getCmpname()).append(
                "의 근로계약서가 도착하였습니다.\r\n");
        sb.append("근로계약서 확인 후 서명을 해주세요.\r\n\r\n");

        sb.append("▶ 중요사항\r\n");
        sb.append(
                "1. 계약서에는 개인정보가 담겨있으니 노출에 주의해 주십시오.\r\n");
        sb.append(
                "2. 본 메시지를 삭제할 경우 서명을 할 수 없습니다.\r\n");
        sb.append(
                "3. 서명 완료 후 근로계약서는 본 링크를 통해 확인할 수 있습니다.\r\n\r\n");

        sb.append("▼ 아래 링크를 클릭하세요 ▼ \r\n");
        sb.append(urlContract).append("\r\n");

        String strMsg = sb.toString();

        try {
            // ACTION_SENDTO with an sms: URI opens an SMS app prefilled with sms_body; the user
            // still has to send it, and the result request code routes the return to
            // onActivityResult.
            Uri uri = Uri.parse("sms:" + mLaborCntrc.getPhonenum());
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra("sms_body", strMsg);
            startActivityForResult(it, ACT_SMS_RESULT);
        } catch (Exception e) {
            // Failures such as no app handling the intent are only logged, leaving the user on
            // this screen.
            Log.d(TAG, "sendSms Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    // 다음에 하기
    private void cancelDialog() {
        // The dialog window dims what is behind it and sizes itself to its content.
        WindowManager.LayoutParams Params = new WindowManager.LayoutParams();
        Params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        Params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        Params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        View mview = getLayoutInflater().inflate(R.layout.dialog_nextlc, null);
        Button btn_cancel = (Button) mview.findViewById(R.id.btn_cancel);
        Button btn_save = (Button) mview.findViewById(R.id.btn_save);
        TextView tv_name = (TextView) mview.findViewById(R.id.tv_name);
        TextView tv_text = (TextView) mview.findViewById(R.id.tv_text);

        // 타이틀 설정
        tv_name.setText("입력된 정보가 유실 될 수 있습니다");
        tv_text.setText(R.string.dialog_nextlc);

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setAttributes((WindowManager.LayoutParams) Params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the
                // screens above it, and finish drops this one as well.
                Intent intent = new Intent(LcSendActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Guards setView against a view that already has a parent, which would otherwise throw
        // when the dialog adds it.
        if (mview.getParent() != null) {
            ((ViewGroup) mview.getParent()).removeView(mview);
        }

        dialog.setView(mview);
        dialog.show();
    }

    /***********************************************************************************************
     * 근로계약서 발송
     **********************************************************************************************/
    private void lcSend() {
        // Sends the contract sid with the member's empsid and mbrsid; the sid is read from
        // SharedPrefData again rather than from mLaborCntrc.
        NetworkClient<Interface.LcService> networkClient =
                new NetworkClient<>();
        Interface.LcService service =
                networkClient.getJsonClient(Interface.LcService.class, "https://api.example/android/");
        service.lcSend(SharedPrefData.getLaborCntrc().getSid(), SharedPrefData.getMemberData().getEmpsid(), SharedPrefData.getMemberData().getMbrsid()).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                Log.d(TAG, "lcSend URL: " + response.toString());
                // Retrofit yields a null body for unsuccessful HTTP responses or an empty body,
                // which shows the generic failure toast and stops here.
                if (data == null) {
                    Toast.makeText(LcSendActivity.this, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d(TAG, "lcSend 결과 : " + data.getResult());
                // Result codes: 1 means the server sent it, 2 falls back to SMS from the device,
                // -1 means no company seal, -2 no contract, -3 no remaining points, and anything
                // else is a generic failure.
                switch (data.getResult()) {
                    case 1://메세지보내기 성공
                        // 근로계약서 목록으로 이동
                        Intent intent = new Intent(LcSendActivity.this, LcListActivity.class);
                        // 이미 스택에 있는 목록 화면을 재사용한다
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        // Finishing here keeps the back button from returning to a contract that
                        // has already been sent.
                        finish();
                        break;
                    case 2:
                        noEmpDialog();
                        break;
                    case -1:
                        Toast.makeText(LcSendActivity.this, "회사직인을 설정해주세요.", Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        Toast.makeText(LcSendActivity.this, "근로계약서가 없습니다.", Toast.LENGTH_SHORT).show();
                        break;
                    case -3:
                        Toast.makeText(LcSendActivity.this, "잔여포인트가 없습니다. 핀포인트를 충전해주세요.", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(LcSendActivity.this, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Network failures leave both consent flags set, so tapping send again retries the
                // whole chain.
                Toast.makeText(LcSendActivity.this, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***********************************************************************************************
     * 근로계약서 PDF 저장 요청
     **********************************************************************************************/
    private void upload_labor() {
        // The sid is logged in plain form but sent Base64 encoded as lcSavePdf's only argument.
        Log.d(TAG, "근로계약서 업로드 계약서번호: " + SharedPrefData.getLaborCntrc().getSid());
        NetworkClient<Interface.LcService> networkClient =
                new NetworkClient<>();
        Interface.LcService service =
                networkClient.getJsonClient(Interface.LcService.class, "https://api.example/android/");
        service.lcSavePdf(Encoder.base64Encode(String.valueOf(SharedPrefData.getLaborCntrc().getSid()))).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                Log.d(TAG, "upload_labor URL: " + response.toString());
                if (data == null) {
                    Toast.makeText(LcSendActivity.this, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only result 1 moves on to lcSend, 0 shows the failure toast, and any other value
                // does nothing visible.
                switch (data.getResult()) {
                    case 1:
                        lcSend();
                        break;
                    case 0:
                        Toast.makeText(LcSendActivity.this, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // mActivity is the same object as LcSendActivity.this, so the toast context
                // matches the other callbacks.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onFailure : " + call.request().toString());
                Log.d(TAG, "onFailure getMessage : " + t.getMessage());
            }
        });
    }
    //자식 액티비티(SMS)를 호출한 후 결과값을 돌려받을 때 호출된다
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "LcFinishActivity onActivityResult ================================");
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from the SMS composer moves to the contract list, whatever resultCode says,
        // so backing out of the SMS app also leaves this screen.
        if (requestCode == ACT_SMS_RESULT)
        {
            // 근로계약서 목록으로 이동
            Intent intent = new Intent(LcSendActivity.this, LcListActivity.class);
            // 이미 스택에 있는 목록 화면을 재사용한다
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Deletes the watermark, plain and sealed PDFs from LC_FOLDER; delete returns false when a
        // file is missing, and that is only logged.
        super.onDestroy();
        Log.d(TAG, "LcFinishActivity onDesroy() ============================================================");

        // 워터마크 PDF 파일 삭제
        File WaterMark = new File(AppProperties.LC_FOLDER + "newPDF_watermark.pdf");
        if (WaterMark.delete()) {
            Log.d(TAG, "WaterMarkPdf File delete success ~");
        } else {
            Log.d(TAG, "WaterMarkPdf File delete fail ~");
        }

        // PDF 파일 삭제
        File CUBEmaster = new File(AppProperties.LC_FOLDER + "newPDF.pdf");
        if (CUBEmaster.delete()) {
            Log.d(TAG, "Pdf File delete success ~");
        } else {
            Log.d(TAG, "Pdf File delete fail ~");
        }

        // 도장 찍은 PDF 파일 삭제
        File SealCUBEpdf = new File(AppProperties.LC_FOLDER + "newPDF_seal.pdf");
        if (SealCUBEpdf.delete()) {
            Log.d(TAG, "SealPdf File delete success ~");
        } else {
            Log.d(TAG, "SealPdf File delete fail ~");
        }

    }
}
