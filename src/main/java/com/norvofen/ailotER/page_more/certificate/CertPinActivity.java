/*
 * Shows the completion screen for a written certificate and gates sending it on free eligibility
 * or the company's point balance. onCreate reads a "result" value from the launching Intent's data
 * URI and, when it is 1, picks the free or paid panel from the cached company's free type and free
 * date. setPin then sets the title and employee labels and starts an asynchronous company reload.
 * The reload's response replaces the cached company and the shown balance. Recharge and send both
 * return with one request code, and RESULT_OK reruns setPin.
 */
package com.norvofen.ailotER.page_more.certificate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.billing.PinRechargeActivity;
import com.norvofen.ailotER.model.CertEmply;
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.StringHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertPinActivity extends BaseActivity {

    CertPinActivity mActivity = this;
    String TAG = "CertPinActivity";

    LinearLayout ll_look, ll_type, ll_free, ll_nofree;
    TextView tv_title, tv_pin, tv_name, tv_form, tv_slytype, tv_freetype, tv_type, tv_txt;
    CmpnyLoad mCmpnyLoad;
    CertEmply mCert;
    /**
     * ACT_CERTPIN_RESULT is the request code for both the recharge and send screens, so
     * onActivityResult cannot tell which one returned; result holds the parsed URI parameter.
     */
    int ACT_CERTPIN_RESULT = 1, result;
    /**
     * Set true only in onCreate, while the free period is active, and never reset; it lets
     * btn_next skip the point balance check.
     */
    boolean bIsFree = false;
    String[] strPayType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinpoint);

        ll_look = findViewById(R.id.ll_look);
        ll_type = findViewById(R.id.ll_type);
        ll_free = findViewById(R.id.ll_free);
        ll_nofree = findViewById(R.id.ll_nofree);
        tv_title = findViewById(R.id.tv_title);
        tv_pin = findViewById(R.id.tv_pin);
        tv_name = findViewById(R.id.tv_name);
        tv_form = findViewById(R.id.tv_form);
        tv_slytype = findViewById(R.id.tv_slytype);
        tv_freetype = findViewById(R.id.tv_freetype);
        tv_type = findViewById(R.id.tv_type);
        tv_txt = findViewById(R.id.tv_txt);

        strPayType = getResources().getStringArray(R.array.pay_array);

        ll_look.setVisibility(View.GONE);
        mCmpnyLoad = SharedPrefData.getCmpLoad();
        mCert = SharedPrefData.getCerEmply();

        ll_type.setVisibility(View.GONE);

        Uri uri = getIntent().getData();
        // The launching Intent must carry a data URI whose "result" query parameter parses as an
        // int; only the value 1 builds the screen.
        result = Integer.parseInt(uri.getQueryParameter("result"));
        if (result == 1) {
            /* 무상 포인트 관련 */
            final int freetype = mCmpnyLoad.getFreetype();
            // Free types 1 and 3 are the only ones that can show the free panel; any other type
            // goes straight to the paid panel with the point balance.
            if (freetype == 1 || freetype == 3) {
                // The free panel is used only when AppHelper.dateNowCompare returns true for the
                // company's stored free date.
                final boolean enabledFree = AppHelper.dateNowCompare(mCmpnyLoad.getFreedt());
                if (enabledFree) {
                    bIsFree = true;

                    ll_free.setVisibility(View.VISIBLE);
                    ll_nofree.setVisibility(View.GONE);

                    String strPay;
                    // The free type indexes pay_array directly; for example, type 3 shows
                    // strPayType[3] here and "ALL" below, while type 1 shows strPayType[1] and
                    // "PIN".
                    tv_type.setText(strPayType[mCmpnyLoad.getFreetype()]);
                    if (SharedPrefData.getCmpLoad().getFreetype() == 1) {
                        strPay = "PIN";
                        tv_freetype.setText(strPay);
                    } else {
                        strPay = "ALL";
                        tv_freetype.setText(strPay);
                    }
                    String strBig = strPayType[SharedPrefData.getCmpLoad().getFreetype()];
                    // The format string takes two arguments: the pay type label and the word for
                    // certificate.
                    String strTxt = String.format(getString(R.string.lc_free_possible_pin), strBig, "증명서");
                    tv_txt.setText(strTxt);
                } else {
                    ll_free.setVisibility(View.GONE);
                    ll_nofree.setVisibility(View.VISIBLE);
                    tv_pin.setText(StringHelper.getCommaPrice(SharedPrefData.getCmpLoad().getPoint()));
                }
            } else {
                ll_free.setVisibility(View.GONE);
                ll_nofree.setVisibility(View.VISIBLE);
                tv_pin.setText(StringHelper.getCommaPrice(SharedPrefData.getCmpLoad().getPoint()));
            }

            // setPin runs only on this branch; on any other result the screen keeps its inflated
            // state and just shows the cancel toast.
            setPin();
        } else {
            Toast.makeText(mActivity, "취소되었습니다.", Toast.LENGTH_LONG).show();
        }
    }

    private void setPin() {
        // The company reload is asynchronous, so the title and labels below are set first and the
        // point count changes later, when the response arrives.
        getCmpinfo();
        // A format above zero marks a career certificate; zero or below marks a certificate of
        // employment, and the name line uses the same word.
        if(mCert.getFormat() > 0) {
            tv_title.setText("경력증명서 작성완료");
            tv_name.setText(String.format(getString(R.string.cert_name), SharedPrefData.getCerEmply().getName(), "경력증명서"));
        } else {
            tv_title.setText("재직증명서 작성완료");
            tv_name.setText(String.format(getString(R.string.cert_name), SharedPrefData.getCerEmply().getName(), "재직증명서"));
        }

        // An empsid above zero marks an employee who has joined; otherwise the not-joined label is
        // shown.
        if (mCert.getEmpsid() > 0) {
            tv_form.setText("합류직원");
        } else {
            tv_form.setText("미합류직원");
        }
    }

    private void getCmpinfo() {
        NetworkClient<Interface.MoreService> api = new NetworkClient<Interface.MoreService>();
        Interface.MoreService service = (Interface.MoreService) api.getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        // The company is looked up by the cmpsid of the stored member data.
        Call<CmpnyLoad> call = service.CmpInfo(SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<CmpnyLoad>() {
            @Override
            public void onResponse(Call<CmpnyLoad> call, Response<CmpnyLoad> response) {
                CmpnyLoad cmpnyLoad = response.body();
                // A missing body shows the network error toast and returns early, leaving the
                // cached company and the shown balance unchanged.
                if (cmpnyLoad == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                Log.d(TAG, "CmpInfo URL: " + response.toString());

                // Replacing the cached company means the btn_next balance check reads the freshly
                // loaded point count.
                SharedPrefData.setCmpLoad(cmpnyLoad);
                tv_pin.setText(StringHelper.getCommaPrice(SharedPrefData.getCmpLoad().getPoint()));
            }

            @Override
            public void onFailure(Call<CmpnyLoad> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // 서명 선택 화면으로 이동
                startActivity(new Intent(mActivity, CeMgrSignActivity.class));
                finish();
                break;
            case R.id.tv_recharge:
                Intent pinpoint = new Intent(mActivity, PinRechargeActivity.class);
                // After a recharge, onActivityResult reruns setPin, which reloads the company and
                // refreshes the balance.
                startActivityForResult(pinpoint, ACT_CERTPIN_RESULT);
                break;
            case R.id.btn_next:
                if(bIsFree){
                    Intent cert_send = new Intent(mActivity, CertSendActivity.class);
                    startActivityForResult(cert_send, ACT_CERTPIN_RESULT);
                } else {
                    // Without the free flag, sending needs a balance above zero; with 0 points the
                    // no-points toast is shown and nothing starts.
                    if (SharedPrefData.getCmpLoad().getPoint() > 0) {
                        Intent cert_send = new Intent(mActivity, CertSendActivity.class);
                        startActivityForResult(cert_send, ACT_CERTPIN_RESULT);
                    } else {
                        Toast.makeText(mActivity, R.string.msg_nopinpoint, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == ACT_CERTPIN_RESULT) {
            // Only setPin runs here: the company and point balance reload, but bIsFree and the
            // free or paid panel stay as onCreate left them.
            if(resultCode == RESULT_OK) {
                // 돌아오면 회사 정보와 화면을 다시 갱신한다
                setPin();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 서명 선택 화면으로 이동
        startActivity(new Intent(mActivity, CeMgrSignActivity.class));
        finish();
    }
}
