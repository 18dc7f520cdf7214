/*
 * Shows how a security contract will be paid for, lets the user recharge points, preview the
 * contract PDF, and continue to ScSendActivity. onCreate reads the company record from
 * SharedPrefData and chooses between a free-period layout and a point-balance layout. setPin fills
 * the title, name, form and balance from the stored SecurityCntr and company record. getScInfo
 * then refreshes the stored SecurityCntr in the background but does not redraw the screen.
 * mOnClick routes taps: ll_look fetches and opens a PDF, and onActivityResult runs setPin again
 * after a successful recharge.
 */
package com.norvofen.ailotER.page_contract.security;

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
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SecurityCntr;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.StringHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScPinActivity extends BaseActivity
{
    ScPinActivity mActivity = this;
    String TAG = "ScLeftPinActivity";

    /**
     * Labels from pay_array, indexed by the company freetype; freetype 3 reads index 3, so the
     * array needs at least four entries.
     */
    String[] strPayType;

    /**
     * Request code for PinRechargeActivity, matched in onActivityResult so only recharge results
     * trigger a redraw.
     */
    int ACT_LEFTPIN_RESULT = 1;
    /**
     * True only when freetype is 1 or 3 and AppHelper.dateNowCompare accepts the free date;
     * btn_next then skips the point-balance check.
     */
    boolean bIsFree = false;
    /**
     * Set to true once ll_look is tapped, before the PDF request runs, and passed to
     * ScSendActivity; nothing in this class sets it back to false.
     */
    boolean bIsRegPdf = false;

    View view;
    TextView tv_form, tv_pin;
    TextView tv_type, tv_slytype, tv_freetype, tv_name, tv_title, tv_txt;
    LinearLayout ll_free, ll_nofree;
    CmpnyLoad mCmpnyLoad;
    SecurityCntr mSecurityCntr;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinpoint);
        ll_free = findViewById(R.id.ll_free);
        ll_nofree = findViewById(R.id.ll_nofree);

        view = findViewById(R.id.view);

        tv_title = findViewById(R.id.tv_title);
        tv_pin = findViewById(R.id.tv_pin);
        tv_name = findViewById(R.id.tv_name);
        tv_form = findViewById(R.id.tv_form);
        tv_slytype = findViewById(R.id.tv_slytype);

        tv_freetype = findViewById(R.id.tv_freetype);
        tv_type = findViewById(R.id.tv_type);
        tv_txt = findViewById(R.id.tv_txt);

        strPayType = getResources().getStringArray(R.array.pay_array);
        mCmpnyLoad = SharedPrefData.getCmpLoad();

        view.setVisibility(View.GONE);
        tv_slytype.setVisibility(View.GONE);

        // Only freetype 1 or 3 can grant free use; any other value shows the point balance. For
        // example, freetype 3 within the free date shows strPayType[3] and "ALL".
        if (mCmpnyLoad.getFreetype() == 1 || mCmpnyLoad.getFreetype() == 3)
        {
            if (AppHelper.dateNowCompare(mCmpnyLoad.getFreedt()))
            {
                bIsFree = true;
                ll_free.setVisibility(View.VISIBLE);
                ll_nofree.setVisibility(View.GONE);

                tv_type.setText(strPayType[mCmpnyLoad.getFreetype()]);

                if (SharedPrefData.getCmpLoad().getFreetype() == 1)
                    tv_freetype.setText("PIN");
                else
                    tv_freetype.setText("ALL");

                tv_txt.setText(String.format(getString(R.string.lc_free_possible_pin),
                        strPayType[SharedPrefData.getCmpLoad().getFreetype()], "근로계약서"));
            } else
            {
                ll_free.setVisibility(View.GONE);
                ll_nofree.setVisibility(View.VISIBLE);

                // Outside the free period the point balance is shown, formatted by
                // StringHelper.getCommaPrice.
                tv_pin.setText(StringHelper.getCommaPrice(SharedPrefData.getCmpLoad().getPoint()));
            }
        } else
        {
            ll_free.setVisibility(View.GONE);
            ll_nofree.setVisibility(View.VISIBLE);

            tv_pin.setText(StringHelper.getCommaPrice(SharedPrefData.getCmpLoad().getPoint()));
        }

        // setPin writes tv_pin again in every branch, and getScInfo then starts the background
        // refresh.
        setPin();
        getScInfo();
    }


    private void setPin()
    {
        // The stored format value indexes sc_form, so it must be a valid position in that array.
        String[] strFormat = getResources().getStringArray(R.array.sc_form);
        tv_title.setText(String.format(getString(R.string.left_sc_pin), strFormat[SharedPrefData.getSecurityCntr().getFormat()]));
        tv_pin.setText(StringHelper.getCommaPrice(SharedPrefData.getCmpLoad().getPoint()));
        tv_name.setText(String.format(getString(R.string.contract_scemp), SharedPrefData.getSecurityCntr().getName()));
        tv_form.setText(strFormat[SharedPrefData.getSecurityCntr().getFormat()]);
    }

    private void getScInfo()
    {
        NetworkClient networkClient = new NetworkClient();

        // A new JSON client is built for each request.
        Interface.ScService scService = (Interface.ScService) networkClient.getJsonClient(Interface.ScService.class, "https://api.example/android/");

        // Looks up the contract by the sid of the SecurityCntr already stored in SharedPrefData.
        Call<SecurityCntr> call = scService.getScInfo(SharedPrefData.getSecurityCntr().getSid());
        call.enqueue(new Callback<SecurityCntr>()
        {
            @Override
            public void onResponse(Call<SecurityCntr> call, Response<SecurityCntr> response)
            {
                // Retrofit gives a null body for unsuccessful HTTP responses; the stored record is
                // replaced only when a body arrives, and the new values show only when setPin next
                // runs.
                mSecurityCntr = response.body();
                Log.d(TAG, "보안서약서 정보 조회 URL: " + response.toString());
                if (mSecurityCntr != null)
                    SharedPrefData.setSecurityCntr(mSecurityCntr);

            }

            @Override
            public void onFailure(Call<SecurityCntr> call, Throwable t)
            {
                // Called on network or conversion failure; the previously stored record stays in
                // place.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();

            }
        });
    }

    public void mOnClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_recharge:
                startActivityForResult(new Intent(mActivity, PinRechargeActivity.class), ACT_LEFTPIN_RESULT);
                break;
            case R.id.btn_next:
                // Paid use needs a point balance above zero, and zero or less only shows
                // msg_nopinpoint. Free use goes straight on.
                if (!bIsFree)
                {
                    if (SharedPrefData.getCmpLoad().getPoint() > 0)
                    {
                        Log.d(TAG, "bIsRegPdf : " + bIsRegPdf);
                        Intent i = new Intent(mActivity, ScSendActivity.class);
                        i.putExtra("bIsRegPdf", bIsRegPdf);
                        // SINGLE_TOP with CLEAR_TOP reuses an existing ScSendActivity in the task
                        // and closes the activities above it instead of stacking a new copy.
                        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    } else
                    {
                        Toast.makeText(mActivity, R.string.msg_nopinpoint, Toast.LENGTH_SHORT).show();
                    }
                } else
                {
                    Log.d(TAG, "bIsRegPdf : " + bIsRegPdf);
                    Intent i = new Intent(mActivity, ScSendActivity.class);
                    i.putExtra("bIsRegPdf", bIsRegPdf);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                break;

            case R.id.ll_look:
                // Set before the upload starts, so a later tap on btn_next passes true even if
                // this request fails.
                bIsRegPdf = true;
                upload_sccuritycntr();
                break;
        }
    }

    private void upload_sccuritycntr()
    {
        NetworkClient networkClient = new NetworkClient();

        Interface.ScService service = (Interface.ScService) networkClient.getJsonClient(Interface.ScService.class, "https://api.example/android/");

        // The sid is turned into its decimal string and then Base64-encoded by Encoder before it
        // is sent.
        final Call<ResultData> call = service.scSavePdf(Encoder.base64Encode(String.valueOf(SharedPrefData.getSecurityCntr().getSid())));
        call.enqueue(new Callback<ResultData>()
        {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response)
            {
                ResultData ret = response.body();
                Log.d(TAG, "upload_labor URL: " + response.toString());
                if (ret == null)
                {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Result 1 opens the returned PDF and 0 shows a failure toast; any other value
                // does nothing.
                switch (ret.getResult())
                {
                    case 1:
                        String file = ret.getPdffile();
                        viewPdf(file);
                        break;
                    case 0:
                        Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t)
            {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onFailure : " + call.request().toString());
                Log.d(TAG, "onFailure getMessage : " + t.getMessage());
            }
        });
    }

    private void viewPdf(String strPdfFile)
    {
        // String.replace changes every ".pdf" in the path. For example, "doc/a.pdf" becomes
        // "doc/a_pri.pdf".
        strPdfFile = strPdfFile.replace(".pdf", "_pri.pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(strPdfFile), "application/pdf");
        // Wrapping the intent in a chooser makes the user pick the PDF viewer each time.
        intent = Intent.createChooser(intent, "Choose an Application:");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // to call new activity
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a recharge that returns RESULT_OK redraws the balance; a cancelled recharge leaves
        // the screen as it was.
        if (requestCode == ACT_LEFTPIN_RESULT)
        {
            if (resultCode == RESULT_OK)
            {
                setPin();
            }
        }

    }
}
