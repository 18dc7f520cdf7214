/*
 * Shows the labor contract's PIN (point) step: whether the employer's contract is free or paid,
 * the current point balance, and the contract's form and pay type, then sends the user to
 * LcSendActivity. onCreate decides free versus paid once from the cached company data, fills the
 * labels through setPin, and then refreshes the cached contract from the server. The preview
 * button builds a PDF on the server and opens it in a viewer. The recharge button opens
 * PinRechargeActivity, and its OK result redraws the balance.
 */
package com.norvofen.ailotER.page_contract;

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
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.LaborCntrc;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.StringHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 근로계약서 - 핀포인트
 *
 * 근로계약서 작성완료후, 노무교부 진행여부 선택시, 핀포인트 사용여부를 선택하는 페이지
 */
public class LcPinActivity extends BaseActivity{
    LcPinActivity mActivity = this;
    String TAG = "LeftPinAcitivty";
    TextView tv_pin, tv_name, tv_form, tv_slytype, tv_freetype, tv_type, tv_txt;
    int ACT_LEFTPIN_RESULT = 1;
    /**
     * bIsFree is fixed in onCreate and not recomputed after a recharge. bIsRegPdf turns true on
     * the first preview tap, stays true, and is passed on to LcSendActivity.
     */
    boolean bIsFree = false, bIsRegPdf = false;
    String[] strPayType;
    LinearLayout ll_free, ll_nofree;
    LaborCntrc mLaborCntrc;
    CmpnyLoad mCmpnyLoad; // 고용주 정보

    int nDayWorkTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinpoint);

        ll_free = findViewById(R.id.ll_free);
        ll_nofree = findViewById(R.id.ll_nofree);
        tv_pin = findViewById(R.id.tv_pin);
        tv_name = findViewById(R.id.tv_name);
        tv_form = findViewById(R.id.tv_form);
        tv_slytype = findViewById(R.id.tv_slytype);
        tv_freetype = findViewById(R.id.tv_freetype);
        tv_type = findViewById(R.id.tv_type);
        tv_txt = findViewById(R.id.tv_txt);

        strPayType = getResources().getStringArray(R.array.pay_array);

        Intent intent = getIntent();
        // Falls back to 0 when the caller did not supply the extra.
        nDayWorkTime = intent.getIntExtra("nDayWorkTime", 0);

        mCmpnyLoad = SharedPrefData.getCmpLoad();

        int nFreetype = mCmpnyLoad.getFreetype();
        // Free mode needs both a free type of 1 or 3 and a true result from dateNowCompare on the
        // free date. A free type of 2, for example, always takes the paid layout below.
        if (nFreetype == 1 || nFreetype == 3) { // 무료사용(1:핀포인트, 3:전자계약 전체)
            if(AppHelper.dateNowCompare(mCmpnyLoad.getFreedt())) {
                bIsFree = true;
                ll_free.setVisibility(View.VISIBLE);
                ll_nofree.setVisibility(View.GONE);

                // The free type is used directly as an index into pay_array, so that array must
                // reach index 3. With free type 3 this shows strPayType[3], and the label below
                // shows "ALL".
                tv_type.setText(strPayType[mCmpnyLoad.getFreetype()]);
                if (SharedPrefData.getCmpLoad().getFreetype() == 1) {
                    tv_freetype.setText("PIN");
                } else {
                    tv_freetype.setText("ALL");
                }
                // The format string receives the pay-type name and the fixed document name as its
                // two arguments.
                tv_txt.setText(String.format(
                        getString(R.string.lc_free_possible_pin),
                        strPayType[SharedPrefData.getCmpLoad().getFreetype()],
                        "근로계약서"
                ));
            } else {
                ll_free.setVisibility(View.GONE);
                ll_nofree.setVisibility(View.VISIBLE);
                tv_pin.setText(StringHelper.getCommaPrice(SharedPrefData.getCmpLoad().getPoint()));
            }
        } else { // 유료사용
            ll_free.setVisibility(View.GONE);
            ll_nofree.setVisibility(View.VISIBLE);
            tv_pin.setText(StringHelper.getCommaPrice(SharedPrefData.getCmpLoad().getPoint()));
        }
        // setPin runs before getLcInfo, so the labels come from the contract already cached in
        // SharedPrefData. The server copy fetched afterwards only replaces the cache and does not
        // redraw this screen.
        setPin();
        getLcInfo();
    }

    /**
     * Fills the employee name, point balance, form and pay-type labels from the cached contract
     * and company. Format 0 reads the lc_form/lc_slytype arrays, and any other format reads the
     * lc_stdempform/lc_stdpayfrom arrays. It runs again after a recharge, so it re-reads the
     * shared data each time.
     */
    private void setPin(){
        String[] arrForm, arrSltype, arrFormpay, arrPaymont;
        arrForm = getResources().getStringArray(R.array.lc_form);
        arrSltype = getResources().getStringArray(R.array.lc_slytype);
        arrFormpay = getResources().getStringArray(R.array.lc_stdempform);
        arrPaymont = getResources().getStringArray(R.array.lc_stdpayfrom);

        tv_name.setText(String.format(getString(R.string.contract_lcemp), SharedPrefData.getLaborCntrc().getName()));
        tv_pin.setText(StringHelper.getCommaPrice(SharedPrefData.getCmpLoad().getPoint()));

        if(SharedPrefData.getLaborCntrc().getFormat() == 0){ // 서식타입이 0인 경우
            tv_form.setText(arrForm[SharedPrefData.getLaborCntrc().getForm()]);
            tv_slytype.setText(arrSltype[SharedPrefData.getLaborCntrc().getSlytype()]);
        }else{
            tv_form.setText(arrFormpay[SharedPrefData.getLaborCntrc().getForm()]);
            tv_slytype.setText(arrPaymont[SharedPrefData.getLaborCntrc().getForm()]);
        }
    }

    // 계약서 조회
    private void getLcInfo(){
        Interface.LcService mLcService;
        mLcService = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        // Fetches the contract by the sid of the cached contract and runs asynchronously. The
        // callbacks run later on the main thread.
        Call<LaborCntrc> call = mLcService.getLcInfo(SharedPrefData.getLaborCntrc().getSid());
        call.enqueue(new Callback<LaborCntrc>() {
            @Override
            public void onResponse(Call<LaborCntrc> call, Response<LaborCntrc> response) {
                mLaborCntrc = response.body();
                Log.d(TAG, "getJoinlc URL: " + response.toString());
                // An empty body leaves the cached contract untouched, with no message.
                if (mLaborCntrc != null) {
                    SharedPrefData.setLaborCntrc(mLaborCntrc);
                }

            }
            @Override
            public void onFailure(Call<LaborCntrc> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Dispatches clicks by view id. Ids not listed here are ignored.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.ll_look: // 근로계약서 PDF 만들어 보기
                // The flag is set before the request, so it stays true even if the PDF request
                // then fails.
                bIsRegPdf = true;
                upload_labor();
                break;

            case R.id.tv_recharge: // 결제충전
                Intent intent = new Intent(this, PinRechargeActivity.class);
                startActivityForResult(intent, ACT_LEFTPIN_RESULT);
                break;

            case R.id.btn_next:

                if(bIsFree){
                    Log.d(TAG, "bIsRegPdf : " + bIsRegPdf);
                    Intent intent1 = new Intent(mActivity, LcSendActivity.class);
                    intent1.putExtra("bIsRegPdf", bIsRegPdf);
                    intent1.putExtra("nDayWorkTime", nDayWorkTime);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing LcSendActivity in the task and
                    // removes the activities above it, instead of stacking a new copy.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent1);
                } else { // 핀포인트 사용
                    // The paid path goes on only with a balance above zero. A balance of 0 or
                    // below shows a toast and stays on this page.
                    if(SharedPrefData.getCmpLoad().getPoint() > 0){
                        Log.d(TAG, "bIsRegPdf : " + bIsRegPdf);
                        Intent intent1 = new Intent(mActivity, LcSendActivity.class);
                        intent1.putExtra("bIsRegPdf", bIsRegPdf);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent1);
                    } else{
                        Toast.makeText(mActivity, R.string.msg_nopinpoint, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    // 근로계약서 PDF 만들기
    private void upload_labor(){
        Log.d(TAG, "근로계약서 업로드 계약서번호: " + SharedPrefData.getLaborCntrc().getSid());

        Interface.LcService mLcService;
        mLcService = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");

        // The server expects the contract sid as its decimal text, Base64-encoded. For example,
        // sid 42 is sent as the Base64 of "42".
        Call<ResultData> userlc = mLcService.lcSavePdf(Encoder.base64Encode(String.valueOf(SharedPrefData.getLaborCntrc().getSid())));
        userlc.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData result = response.body();
                Log.d(TAG, "upload_labor URL: " + response.toString());
                // Only a result code of 1 opens the PDF. A missing body or any other code shows
                // the result-failed toast.
                if(result != null && result.getResult() == 1){
                    Log.d(TAG, "getPdfFile : " + result.getPdffile());
                    viewPdf(result.getPdffile());
                }else{
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onFailure : " + call.request().toString());
                Log.d(TAG, "onFailure getMessage : " + t.getMessage());
            }
        });
    }

    // PDF 출력
    private void viewPdf(String strUrl) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Every ".pdf" in the URL is replaced, so "x/doc.pdf" opens as "x/doc_pri.pdf". The MIME
        // type lets the chooser list PDF viewers.
        install.setDataAndType(Uri.parse(strUrl.replace(".pdf", "_pri.pdf")), "application/pdf");

        Intent intent = Intent.createChooser(install, "Choose an Application:");
        // The chooser starts as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the recharge screen redraws the balance. bIsFree and the
        // free/paid layout stay as they were set in onCreate.
        if (requestCode == ACT_LEFTPIN_RESULT && resultCode == RESULT_OK) { // 핀충전후 RESULT_OK 일때 pin 정보 새로고침
            setPin();
        }
    }
}
