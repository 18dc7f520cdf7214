/*
 * Runs the last step of sending a security pledge, using the SecurityCntr held in SharedPrefData.
 * onCreate fills the summary: title, recipient, today's date, sender, formatted phone and email.
 * Two agreement toggles, lc and pin, must both be on before send does anything. Send first asks
 * the server to save the PDF (upload_sccuritycntr), and only a result of 1 goes on to scSend.
 * scSend's result then leads to ScListActivity, to an SMS-link dialog (noEmpDialog, then
 * setShortUrl, then sendSms), or to an error toast. onDestroy deletes three local PDF files under
 * AppProperties.LC_FOLDER.
 */
package com.norvofen.ailotER.page_contract.security;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SecurityCntr;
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

public class ScSendActivity extends BaseActivity {

    private static final String TAG = "ScSendActivity";
    /**
     * Lets the anonymous listeners and Retrofit callbacks below use the activity as their Context.
     */
    ScSendActivity mActivity = this;
    SecurityCntr mSecurityCntr;


    LinearLayout ll_ddcntpin;
    TextView tv_text1;
    TextView tv_title, tv_name, tv_day, tv_sendpeople, tv_message, tv_email, tv_check1;
    ImageView iv_check1, iv_check2;
    /**
     * Set once when the instance is created, so the date shown is the creation time, not the time
     * of sending.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * Produces the date in the Korean year/month/day pattern, for example 2024년 03월 05일.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy년 MM월 dd일");
    /**
     * Set only by tapping the ll_notupdate row in mOnClick.
     */
    boolean lc = false;
    /**
     * Set by tapping the ll_ddcntpin row, or preset to true in onCreate when that row is hidden.
     */
    boolean pin = false;

    /**
     * Request code for the SMS intent; onActivityResult matches on it.
     */
    int ACT_SMS_RESULT = 1;
    String strPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcfinish);

        mSecurityCntr = SharedPrefData.getSecurityCntr();

        ll_ddcntpin = findViewById(R.id.ll_ddcntpin);
        tv_text1 = findViewById(R.id.tv_text1);
        tv_title = findViewById(R.id.tv_title);
        tv_name = findViewById(R.id.tv_name);
        tv_day = findViewById(R.id.tv_day);
        tv_sendpeople = findViewById(R.id.tv_sendpeople);
        tv_message = findViewById(R.id.tv_message);
        tv_email = findViewById(R.id.tv_email);
        tv_check1 = findViewById(R.id.tv_check1);

        iv_check1 = findViewById(R.id.iv_check1);
        iv_check2 = findViewById(R.id.iv_check2);

        String[] list = getResources().getStringArray(R.array.sc_form);

        // getFormat() is used as an index into the sc_form array, so it must lie between 0 and the
        // array length minus one, or this throws ArrayIndexOutOfBoundsException.
        tv_title.setText(String.format(getString(R.string.sc_send), list[mSecurityCntr.getFormat()]));
        tv_name.setText("'" + mSecurityCntr.getName() + "'님께 발송합니다.");
        tv_day.setText(format.format(cal.getTime()));
        tv_text1.setText(String.format(getString(R.string.cert_pdf), "보안서약서"));
        // freetype 1, 3 이고 freedt 기준을 만족하면 동의 항목을 자동으로 체크하고 숨김
        int freetype = SharedPrefData.getCmpLoad().getFreetype();
        if (freetype == 1 || freetype == 3) {
            // When AppHelper.dateNowCompare returns true for the company's freedt, pin is preset
            // and its row is hidden. Send then only depends on lc.
            if (AppHelper.dateNowCompare(SharedPrefData.getCmpLoad().getFreedt())) {
                pin = true;
                ll_ddcntpin.setVisibility(View.GONE);
            } else {
                ll_ddcntpin.setVisibility(View.VISIBLE);
            }
        } else {
            ll_ddcntpin.setVisibility(View.VISIBLE);
        }

        // An empsid of 0 shows the member name alone. Otherwise a non-empty spot is appended in
        // parentheses, so name X with spot Y shows X(Y).
        if (mSecurityCntr.getEmpsid() == 0) {
            tv_sendpeople.setText(SharedPrefData.getMemberData().getName());
        } else {
            if (!SharedPrefData.getMemberData().getSpot().equals("")) {
                tv_sendpeople.setText(SharedPrefData.getMemberData().getName() + "(" + SharedPrefData.getMemberData().getSpot() + ")");
            } else {
                tv_sendpeople.setText(SharedPrefData.getMemberData().getName());
            }
        }
        // The raw number is kept for the sms: URI, and only the displayed copy is formatted.
        strPhone = mSecurityCntr.getPhonenum();
        tv_message.setText(PhoneNumberUtils.formatNumber(strPhone));
        tv_email.setText(mSecurityCntr.getEmail());

        tv_check1.setText(String.format(getString(R.string.cert_nomodify), "보안서약서"));
    }

    /**
     * Dispatches clicks by view id. The two toggle cases flip a flag and swap the checkbox image
     * together, so the image always matches the flag.
     */
    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:    // 이전페이지
                finish();
                break;
            case R.id.btn_cancel:        // "다음보안서약서 작성" 팝업띄우기
                cancelDialog();
                break;
            case R.id.btn_send:

                // Both agreements are required before upload. If either is missing, a toast asks
                // the user to agree to the items.
                if (lc && pin) {
                    upload_sccuritycntr();
                } else {
                    Toast.makeText(mActivity, "항목을 동의해주세요.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_ddcntpin:
                if (!pin) {
                    iv_check2.setImageResource(R.drawable.er_checkbox);
                    pin = true;
                } else {
                    iv_check2.setImageResource(R.drawable.icon_nonecheck);
                    pin = false;
                }
                break;
            case R.id.ll_notupdate:
                if (!lc) {
                    iv_check1.setImageResource(R.drawable.er_checkbox);
                    lc = true;
                } else {
                    iv_check1.setImageResource(R.drawable.icon_nonecheck);
                    lc = false;
                }
                break;
        }
    }

    /**
     * Shown only when scSend returns result 2. The format name fills two template strings. The
     * dialog cannot be cancelled, so OK is its only exit, and OK starts the SMS flow.
     */
    private void noEmpDialog() {
        String[] list = getResources().getStringArray(R.array.sc_form);

        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_anual, null);

        Button btn_ok = dialogLayout.findViewById(R.id.btn_ok);
        TextView tv_anual = dialogLayout.findViewById(R.id.tv_anual);
        TextView tv_anualtext = dialogLayout.findViewById(R.id.tv_anualtext);
        TextView tv_anualinfo = dialogLayout.findViewById(R.id.tv_anualinfo);

        // Reads the format from SharedPrefData again rather than from mSecurityCntr. The same
        // index-range rule as in onCreate applies.
        tv_anual.setText(String.format(getString(R.string.cert_lcsend), list[SharedPrefData.getSecurityCntr().getFormat()]));
        tv_anualtext.setText(String.format(getString(R.string.cert_smssend), list[SharedPrefData.getSecurityCntr().getFormat()]));
        tv_anualinfo.setText(R.string.dialog_smssendbutton);
        tv_anualinfo.setGravity(Gravity.CENTER);


        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final AlertDialog dialog = builder.create();
        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the messaging app before the dialog is dismissed. Its return is handled in
                // onActivityResult.
                setShortUrl();
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.setView(dialogLayout);
        dialog.show();
    }

    private void setShortUrl() {
        // The link carries the pledge sid in the LC query parameter. The decimal string of the sid
        // is encoded, so sid 123 passes "123" to Encoder.base64Encode.
        String url = "http://sign.example/labor/sc.jsp" + "?LC=" + Encoder.base64Encode(String.valueOf(mSecurityCntr.getSid()));


        sendSms(url);
    }

    /**
     * Builds a CRLF-separated message. It names the company twice and the recipient once, adds the
     * notice lines, and ends with the link.
     */
    private void sendSms(String resultUrl) {
        StringBuffer sb = new StringBuffer(256);
        sb.append(SharedPrefData.getMemberData().getCmpname()).append(" 보안서약서 서명 요청\r\n")
                .append(mSecurityCntr.getName()).append("님에게 ")
                .append(SharedPrefData.getMemberData().getCmpname()).append("의 보안서약서가 도착하였습니다.\r\n")
                .append("보안서약서 확인 후 서명을 해주세요.\r\n\r\n")
                .append("▶ 중요사항\r\n")
                .append("1. 서약서에는 개인정보가 담겨있으니 노출에 주의해 주십시오.\r\n")
                .append("2. 본 메시지를 삭제할 경우 서명을 할 수 없습니다.\r\n")
                .append("3. 서명 완료 후 보안서약서는 본 링크를 통해 확인할 수 있습니다.\r\n\r\n")
                .append("▼ 아래 링크를 클릭하세요 ▼ \r\n")
                .append(resultUrl).append("\r\n");
        try {
            // ACTION_SENDTO with an sms: URI opens a messaging app addressed to the recipient. The
            // sms_body extra pre-fills the text, and the user still sends it there.
            Uri smsUri = Uri.parse("sms:" + mSecurityCntr.getPhonenum());
            Intent it = new Intent(Intent.ACTION_SENDTO, smsUri);
            it.putExtra("sms_body", sb.toString());
            startActivityForResult(it, ACT_SMS_RESULT);
        } catch (Exception ex) {
            Log.d(TAG, "sendSms Exception : " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Warns that entered data may be lost. Save returns to MainActivity, and cancel only closes
     * the dialog.
     */
    private void cancelDialog() {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Dims the screen behind the dialog and sizes the window to its content.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_nextlc, null);

        Button btn_cancel = dialogLayout.findViewById(R.id.btn_cancel);
        Button btn_save = dialogLayout.findViewById(R.id.btn_save);
        TextView tv_name = dialogLayout.findViewById(R.id.tv_name);
        TextView tv_text = dialogLayout.findViewById(R.id.tv_text);

        tv_name.setText("입력된 정보가 유실 될 수 있습니다");
        tv_text.setText(R.string.dialog_nextlc);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MainActivity.class);
                // CLEAR_TOP removes the activities above an existing MainActivity instead of
                // stacking a new one. SINGLE_TOP reuses that instance if it is on top.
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
        // A view can have only one parent, so any existing parent is detached before setView.
        if (dialogLayout.getParent() != null)
            ((ViewGroup) dialogLayout.getParent()).removeView(dialogLayout);
        dialog.setView(dialogLayout);
        dialog.show();
    }

    private void scSend() {
        Interface.ScService service = new NetworkClient<Interface.ScService>().getJsonClient(Interface.ScService.class, "https://api.example/android/");
        // Sends the pledge sid together with the signed-in member's empsid and mbrsid. It is
        // called only after upload_sccuritycntr returns 1.
        service.scSend(SharedPrefData.getSecurityCntr().getSid(), SharedPrefData.getMemberData().getEmpsid(), SharedPrefData.getMemberData().getMbrsid())
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        ResultData res = response.body();
                        // A missing body, for example on a non-2xx response, shows the generic
                        // failure toast and stops here.
                        if (res == null) {
                            Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.d(TAG, "보안서약서 작성 URL: " + response.toString());
                        Log.d(TAG, "보안서약서 작성 결과 : " + res.getResult());

                        // 1 finishes to the pledge list. 2 offers sending the link by SMS. -1 asks
                        // for the company seal, -2 reports no pledge, and -3 reports no remaining
                        // points. Any other value shows the generic failure toast.
                        switch (res.getResult()) {
                            case 1:
                                Intent intent = new Intent(mActivity, ScListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                finish();
                                break;
                            case 2:
                                noEmpDialog();
                                break;
                            case -1:
                                Toast.makeText(mActivity, "회사직인을 설정해주세요.", Toast.LENGTH_SHORT).show();
                                break;
                            case -2:
                                Toast.makeText(mActivity, "보안서약서가 없습니다.", Toast.LENGTH_SHORT).show();
                                break;
                            case -3:
                                Toast.makeText(mActivity, "잔여포인트가 없습니다. 핀포인트를 충전해주세요.", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 업로드 시작

    private void upload_sccuritycntr() {

        // Asks the server to save the PDF for the encoded sid. Only result 1 continues to scSend,
        // and 0 shows a toast. Any other result leaves the screen unchanged with no message.
        Interface.ScService service = new NetworkClient<Interface.ScService>().getJsonClient(Interface.ScService.class, "https://api.example/android/");
        service.scSavePdf (Encoder.base64Encode(String.valueOf(SharedPrefData.getSecurityCntr().getSid())))
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        ResultData res = response.body();
                        if (res == null) {
                            Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.d(TAG, "보안서약서 업로드 URL: " + response.toString());

                        switch (res.getResult()) {
                            case 1:         // 성공
                                /**
                                 * 업로드 성공후 발송
                                 */
                                scSend();
                                break;
                            case 0:
                                Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
                        // Logs the failed request and the Throwable's message alongside the toast.
                        Log.d(TAG, "onFailure : " + call.request().toString());
                        Log.d(TAG, "onFailure getMessage : " + t.getMessage());
                    }
                });
    }

    // 업로드 끝

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "LcFinishActivity onActivityResult ================================");
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the list opens whether or not the SMS was actually sent,
        // including when the user backs out of the messaging app.
        if (requestCode == ACT_SMS_RESULT) {
            Intent intent = new Intent(mActivity, ScListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "LcFinishActivity onDesroy() ============================================================");

        // delete() returns false when a file is missing or cannot be removed. Each outcome is only
        // logged, and this runs even if nothing was generated.
        File remove_wmfile = new File(AppProperties.LC_FOLDER + "newSecurePDF_watermark.pdf");
        if (remove_wmfile.delete()) {
            Log.d(TAG, "WaterMarkPdf File delete success ~");
        } else {
            Log.d(TAG, "WaterMarkPdf File delete fail ~");
        }

        File remove_file = new File(AppProperties.LC_FOLDER + "newSecurePDF.pdf");
        if (remove_file.delete()) {
            Log.d(TAG, "Pdf File delete success ~");
        } else {
            Log.d(TAG, "Pdf File delete fail ~");
        }

        File remove_sealfile = new File(AppProperties.LC_FOLDER + "newSecurePDF_seal.pdf");
        if (remove_sealfile.delete()) {
            Log.d(TAG, "SealPdf File delete success ~");
        } else {
            Log.d(TAG, "SealPdf File delete fail ~");
        }
    }
}
