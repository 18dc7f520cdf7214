/*
 * Shows a summary of the employment or career certificate stored in SharedPrefData and, once the
 * user has ticked the required agreements, asks the server to send it. onCreate fills the summary
 * from the stored CertEmply and the member data, and decides whether the pin row is shown or
 * already counts as agreed. mOnClick toggles the two agreement flags and, on send, calls ceSend or
 * ccSend depending on the certificate format. The server's result code then opens the matching
 * list screen, shows a toast, or opens a dialog that leads to an SMS notice. That SMS path opens
 * the messaging app for a result, and onActivityResult then returns to the list screen.
 */
package com.norvofen.ailotER.page_more.certificate;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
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
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.CertEmply;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_more.certificate.employment.CeListActivity;
import com.norvofen.ailotER.page_more.certificate.experience.CcListActivity;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertSendActivity extends BaseActivity {

    String TAG = "CeSendActivity";
    CertSendActivity mActivity = this;

    LinearLayout ll_ddcntpin;
    Button btn_send;
    TextView tv_title, tv_name, tv_isuname, tv_day, tv_sendpeople, tv_message, tv_email, tv_text1, tv_check1;
    ImageView iv_check1, iv_check2;

    Calendar cal = Calendar.getInstance();
    SimpleDateFormat format;
    String strPhone;
    /**
     * Read once in onCreate; every later step (labels, request parameters, SMS text, navigation)
     * uses this object, so onCreate must run before anything else touches it.
     */
    CertEmply mCert;
    /**
     * Both start false, and sending needs both to be true; pin can already be true after onCreate,
     * in which case its checkbox row is hidden.
     */
    boolean pin, noModifyChecked;
    /**
     * Request code passed to startActivityForResult in sendSms and matched in onActivityResult;
     * the two must stay equal.
     */
    int ACT_SMS_RESULT = 1;
    String strFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcfinish);

        mCert = SharedPrefData.getCerEmply();

        // Pattern gives year, zero-padded month and zero-padded day, each followed by its Korean
        // unit suffix, and is used for today's date in tv_day.
        format = new SimpleDateFormat("yyyy년 MM월 dd일");
        ll_ddcntpin = findViewById(R.id.ll_ddcntpin);
        btn_send = findViewById(R.id.btn_send);
        tv_title = findViewById(R.id.tv_title);
        tv_name = findViewById(R.id.tv_name);
        tv_isuname = findViewById(R.id.tv_isuname);
        tv_day = findViewById(R.id.tv_day);
        tv_sendpeople = findViewById(R.id.tv_sendpeople);
        tv_message = findViewById(R.id.tv_message);
        tv_email = findViewById(R.id.tv_email);
        tv_text1 = findViewById(R.id.tv_text1);
        tv_check1 = findViewById(R.id.tv_check1);
        iv_check1 = findViewById(R.id.iv_check1);
        iv_check2 = findViewById(R.id.iv_check2);

        tv_name.setText("'" + mCert.getName() + "'님께 발송합니다.");
        tv_day.setText(format.format(cal.getTime()));
        tv_isuname.setText("발급자");
        // Only freetype 1 or 3 with a true dateNowCompare on freedt presets pin to true and hides
        // the row; any other freetype, or a false compare, shows the row and leaves pin false, so
        // the user must tick it.
        if (SharedPrefData.getCmpLoad().getFreetype() == 1 || SharedPrefData.getCmpLoad().getFreetype() == 3) {
            if (AppHelper.dateNowCompare(SharedPrefData.getCmpLoad().getFreedt())) {
                pin = true;
                ll_ddcntpin.setVisibility(View.GONE);
            } else {
                ll_ddcntpin.setVisibility(View.VISIBLE);
            }
        } else {
            ll_ddcntpin.setVisibility(View.VISIBLE);
        }

        //발송자
        if (mCert.getEmpsid() == 0)
            tv_sendpeople.setText(SharedPrefData.getMemberData().getName());  //대표
        else {
            // For a non-zero empsid the member's spot is appended in parentheses only when it is
            // non-empty, e.g. name plus "(spot)"; for empsid 0 only the name is shown.
            if (!SharedPrefData.getMemberData().getSpot().equals("")) {
                tv_sendpeople.setText(SharedPrefData.getMemberData().getName() + "(" + SharedPrefData.getMemberData().getSpot() + ")");
            } else {
                tv_sendpeople.setText(SharedPrefData.getMemberData().getName());
            }
        }

        //핸드폰번호
        strPhone = mCert.getPhonenum();
        // Only the display is formatted; sendSms builds the sms: URI from the raw number returned
        // by getPhonenum.
        tv_message.setText(PhoneNumberUtils.formatNumber(strPhone));
        tv_email.setText(mCert.getEmail());

        // A format above 0 means career certificate and anything else means employment
        // certificate; the same test picks the branch in mOnClick, noEmpDialog, sendSms and
        // onActivityResult, so they must change together.
        if (mCert.getFormat() > 0) {    //경력
            tv_title.setText(R.string.cert_careercertificate);
            tv_text1.setText(String.format(getString(R.string.cert_pdf), "경력증명서"));
            tv_check1.setText(String.format(getString(R.string.cert_nomodify), "경력증명서"));
        } else {                        //재직
            tv_title.setText(R.string.cert_workcertificate);
            tv_text1.setText(String.format(getString(R.string.cert_pdf), "재직증명서"));
            tv_check1.setText(String.format(getString(R.string.cert_nomodify), "재직증명서"));
        }
    }

    /**
     * Handles clicks by the clicked view's id; the ids that are not listed do nothing.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Both agreements are required, e.g. noModifyChecked true with pin false only
                // shows the toast and sends no request; the format then chooses the career
                // (ccSend) or employment (ceSend) request.
                if (noModifyChecked && pin) {
                    if (mCert.getFormat() > 0)
                        ccSend();       // 경력증명서
                    else
                        ceSend();       // 재직증명서
                } else
                    Toast.makeText(mActivity, "항목을 동의해주세요.", Toast.LENGTH_LONG).show();

                break;
            case R.id.btn_cancel:
                cancelDialog();
                break;
            case R.id.ll_back:
                finish();
                break;
            // The flag and the checkbox image are flipped in the same branch, so the image always
            // matches noModifyChecked.
            case R.id.ll_notupdate:
                if (!noModifyChecked) {
                    iv_check1.setImageResource(R.drawable.er_checkbox);
                    noModifyChecked = true;
                } else {
                    iv_check1.setImageResource(R.drawable.icon_nonecheck);
                    noModifyChecked = false;
                }
                break;
            // Flips pin the same way; because onCreate can preset pin to true, the first tap here
            // unticks it if the row is visible.
            case R.id.ll_ddcntpin:
                if (!pin) {
                    iv_check2.setImageResource(R.drawable.er_checkbox);
                    pin = true;
                    break;
                } else {
                    iv_check2.setImageResource(R.drawable.icon_nonecheck);
                    pin = false;
                    break;
                }
        }
    }

    /**
     * Shown when the server answers 2; the OK button builds the link and opens the messaging app,
     * and the dialog cannot be cancelled, so OK is the only way out.
     */
    private void noEmpDialog() {
        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_anual, null);
        Button ok = view.findViewById(R.id.btn_ok);
        TextView title = view.findViewById(R.id.tv_anual);
        TextView text = view.findViewById(R.id.tv_anualtext);
        TextView info = view.findViewById(R.id.tv_anualinfo);
        info.setVisibility(View.GONE);

        // Title and text use the same format strings with the certificate name filled in, chosen
        // by the same format test as elsewhere.
        if (mCert.getFormat() > 0) {
            title.setText(String.format(getString(R.string.cert_lcsend), "경력증명서"));
            text.setText(String.format(getString(R.string.cert_smssend), "경력증명서"));
        } else {
            title.setText(String.format(getString(R.string.cert_lcsend), "재직증명서"));
            text.setText(String.format(getString(R.string.cert_smssend), "재직증명서"));

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShortUrl();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setView(view);
        dialog.show();
    }

    private void setShortUrl() {
        // The certificate sid is turned into a string, Base64-encoded by Encoder and used as the
        // LC query value of the link passed to sendSms.
        sendSms("http://sms.example/labor/lc.jsp?LC=" + Encoder.base64Encode(String.valueOf(mCert.getSid())));
    }

    private void sendSms(String mUrl) {

        // strFormat holds the certificate name and is reused several times in the message body
        // built below.
        if(mCert.getFormat() > 0)
            strFormat = "경력증명서";
        else
            strFormat = "재직증명서";
        // The body holds the company name from member data, the recipient's name, a notice that
        // the certificate arrived, and two numbered points, the second saying the certificate goes
        // to the recipient's email.
        StringBuffer sb = new StringBuffer(256)
                .append("[" + SharedPrefData.getMemberData().getCmpname())
                .append(" " + strFormat  + " 발급]\r\n\r\n")
                .append(mCert.getName())
                .append("님에게 ")
                .append(SharedPrefData.getMemberData().getCmpname())
                .append("의 " + strFormat + "가 도착하였습니다.\r\n\r\n")
                .append(strFormat + "를 확인해주세요.\r\n\r\n")
                .append("▶ 중요사항\r\n")
                .append("1. 증명서에는 개인정보가 담겨있으니 노출에 주의해 주십시오.\r\n")
                .append("2. " + strFormat + "는 ").append(mCert.getName()).append("님 이메일로 발송됩니다.");

        // ACTION_SENDTO with an sms: URI opens a messaging app with the recipient filled in, and
        // the sms_body extra fills in the text; any exception, such as no app handling the intent,
        // is only logged and the screen stays open.
        try {
            /* sendIntent */
            Uri uri = Uri.parse("sms:" + mCert.getPhonenum());
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", sb.toString());
            // Started for a result so that onActivityResult can leave this screen once the user
            // returns from the messaging app.
            startActivityForResult(intent, ACT_SMS_RESULT);

        } catch (Exception e) {
            Log.d(TAG, "sendSms Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Asks the user to confirm leaving, warning that the entered information may be lost; the save
     * button goes back to certificate selection and the cancel button only closes the dialog.
     */
    private void cancelDialog() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_nextlc, null);
        Button close = view.findViewById(R.id.btn_cancel);
        Button next = view.findViewById(R.id.btn_save);
        TextView name = view.findViewById(R.id.tv_name);
        TextView text = view.findViewById(R.id.tv_text);

        name.setText("입력된 정보가 유실 될 수 있습니다");
        text.setText(R.string.dialog_nextlc);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        next.setOnClickListener(new View.OnClickListener() {
            @Override  //종료
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CertSelectActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing CertSelectActivity in the task and
                // removes the activities above it, and finish removes this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);

        dialog.setView(view);
        dialog.show();
    }

    /**
     * Shows the progress dialog, then sends the employment request with the certificate sid and
     * the member's empsid and mbrsid; Retrofit on Android runs the callbacks on the main thread,
     * so they can touch views directly.
     */
    private void ceSend() {

        mProgress.show();
        Interface.CeService netService = (Interface.CeService) new NetworkClient<>().getJsonClient(Interface.CeService.class, "https://api.example/android/");
        Call<ResultData> call = netService.ceSend(
                mCert.getSid()
                , SharedPrefData.getMemberData().getEmpsid()     //emp_sid
                , SharedPrefData.getMemberData().getMbrsid()
        );
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // body is null for a non-success HTTP status or an empty body, and this ends in
                // the generic failure toast; the progress dialog is dismissed first either way.
                ResultData res = response.body();
                mProgress.dismiss();
                Log.d(TAG, "ceSend URL: " + response.toString());
                if (res == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d(TAG, "ceSend 결과 : " + res.getResult());


                // Result codes: 1 success, -1 seal not set, -2 no certificate, 2 offer an SMS
                // notice, -3 no points left, and any other value is a generic failure.
                switch (res.getResult()) {
                    case 1:
                        // 성공
                        Log.d(TAG, "getSid 결과 : " + mCert.getSid());
                        Log.d(TAG, "getEmpsid 결과 : " + SharedPrefData.getMemberData().getEmpsid());
                        Log.d(TAG, "getMbrsid 결과 : " + SharedPrefData.getMemberData().getMbrsid());
                        // Success returns to the employment certificate list, reusing an existing
                        // instance and clearing the screens above it, and finishes this screen.
                        Intent intent = new Intent(mActivity, CeListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    case -1:
                        // 직인 미설정
                        Toast.makeText(mActivity, "증명서 직인을 설정해주세요.", Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        // 증명서가 없습니다.
                        Toast.makeText(mActivity, "증명서가 없습니다.", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // 문자로 발송 안내
                        noEmpDialog();
                        break;
                    case -3:
                        // 잔여 포인트 없음
                        Toast.makeText(mActivity, "잔여포인트가 없습니다. 핀포인트를 충전해주세요.", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Called for network errors or a response that cannot be converted; the progress
                // dialog is dismissed before the toast.
                mProgress.dismiss();
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Career certificate version of ceSend: the same parameters go to the ccSend endpoint, and
     * success opens CcListActivity instead.
     */
    private void ccSend() {

        Interface.CeService netService = (Interface.CeService) new NetworkClient<>().getJsonClient(Interface.CeService.class, "https://api.example/android/");
        Call<ResultData> call = netService.ccSend(
                mCert.getSid()
                , SharedPrefData.getMemberData().getEmpsid() //emp_sid
                , SharedPrefData.getMemberData().getMbrsid()
        );
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData res = response.body();
                Log.d(TAG, "ccSend URL: " + response.toString());
                if (res == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d(TAG, "ccSend 결과 : " + res.getResult());
                Log.d(TAG, "getSid 결과 : " + mCert.getSid());
                Log.d(TAG, "getEmpsid 결과 : " + SharedPrefData.getMemberData().getEmpsid());
                Log.d(TAG, "getMbrsid 결과 : " + SharedPrefData.getMemberData().getMbrsid());

                // Uses the same result codes and reactions as ceSend, so changes to that mapping
                // should be made in both places.
                switch (res.getResult()) {
                    case 1:
                        // 성공
                        Intent intent = new Intent(mActivity, CcListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    case -1:
                        // 직인 미설정
                        Toast.makeText(mActivity, "증명서 직인을 설정해주세요.", Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        // 증명서가 없습니다.
                        Toast.makeText(mActivity, "증명서가 없습니다.", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // 문자로 발송 안내
                        noEmpDialog();
                        break;
                    case -3:
                        // 잔여 포인트 없음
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

    /**
     * Any return with ACT_SMS_RESULT, whatever its resultCode, leads to the list screen for the
     * certificate's format, and this screen is finished.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "LcFinishActivity onActivityResult ================================");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACT_SMS_RESULT) {
            // Same format test as elsewhere: a format above 0 returns to the career list,
            // otherwise to the employment list.
            if (mCert.getFormat() > 0) {
                Intent intent = new Intent(mActivity, CcListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(mActivity, CeListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        }
    }
}
