/*
 * Shows a company's certificate home screen. On creation it reads cached member and company data
 * to show the PIN point balance and a free-period banner, then asks the server for employment and
 * career certificate counts. Taps go through mOnClick, which allows each action only when the
 * member's author level is below 5. The two registration buttons set carrer, then checkCmpinfo
 * confirms company info and cmpSealList confirms a seal flagged for certificates before the
 * matching registration screen opens. Returning with RESULT_OK from list or registration screens
 * reloads the counts, and a recharge result reloads the balance.
 */
package com.norvofen.ailotER.page_more.certificate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.CmpSeal;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_more.CmpInfoActivity;
import com.norvofen.ailotER.page_more.certificate.employment.CeEmpActivity;
import com.norvofen.ailotER.page_more.certificate.employment.CeListActivity;
import com.norvofen.ailotER.page_more.certificate.experience.CcEmpActivity;
import com.norvofen.ailotER.page_more.certificate.experience.CcListActivity;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.StringHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertSelectActivity extends BaseActivity {

    /**
     * Kept as a field so the anonymous Retrofit callbacks and dialog listeners can pass the
     * activity as the Context for toasts, dialogs and intents.
     */
    CertSelectActivity mActivity = this;

    MemberData mMemberData;

    LinearLayout ll_person,ll_free,ll_nofree;
    RelativeLayout rl_cecnt, rl_cccnt;

    TextView tv_pin, tv_freetype, tv_cecnt, tv_cccnt, tv_title, tv_text1, tv_text2, tv_text3,
    tv_text4, tv_text5, tv_text6,
    tv_type, tv_recharge, tv_typeinfo1, tv_typeinfo2;

    ImageView iv_icon1, iv_icon2, iv_icon3, iv_icon4, iv_icon5, iv_icon6;

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them to choose
     * between reloading certificate counts and reloading the point balance.
     */
    int ACT_CERTSELECT_RESULT = 1;
    int ACT_RECHANGE_RESULT = 2;
    int nPinPoint;
    String[] strPayType;

    /**
     * Replaced by the list from each cmpSealList response.
     */
    ArrayList<CmpSeal> mCmpSeal = new ArrayList<>();
    /**
     * carrer is set by the last registration button tapped and read later inside cmpSealList's
     * asynchronous callback to pick CcEmpActivity or CeEmpActivity. bIsUseflag becomes true when a
     * seal in the list has certflag 1.
     */
    Boolean carrer = false, bIsUseflag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_certselect);

        mMemberData = SharedPrefData.getMemberData();

        ll_person = findViewById(R.id.ll_person);

        ll_free = findViewById(R.id.ll_free);
        ll_nofree = findViewById(R.id.ll_nofree);

        rl_cecnt = findViewById(R.id.rl_cecnt);
        rl_cccnt = findViewById(R.id.rl_cccnt);

        tv_pin = findViewById(R.id.tv_pin);
        tv_freetype = findViewById(R.id.tv_freetype);
        tv_type = findViewById(R.id.tv_type);
        tv_recharge = findViewById(R.id.tv_recharge);
        tv_typeinfo2 = findViewById(R.id.tv_typeinfo2);
        tv_cecnt = findViewById(R.id.tv_cecnt);
        tv_cccnt = findViewById(R.id.tv_cccnt);
        tv_title = findViewById(R.id.anual);

        iv_icon1 = findViewById(R.id.iv_icon1);
        iv_icon2 = findViewById(R.id.iv_icon2);
        iv_icon3 = findViewById(R.id.iv_icon3);
        iv_icon4 = findViewById(R.id.iv_icon4);
        iv_icon5 = findViewById(R.id.iv_icon5);
        iv_icon6 = findViewById(R.id.iv_icon6);

        tv_text1 = findViewById(R.id.tv_text1);
        tv_text2 = findViewById(R.id.tv_text2);
        tv_text3 = findViewById(R.id.tv_text3);
        tv_text4 = findViewById(R.id.tv_text4);
        tv_text5 = findViewById(R.id.tv_text5);
        tv_text6 = findViewById(R.id.tv_text6);

        nPinPoint = SharedPrefData.getCmpLoad().getPoint();
        tv_pin.setText(StringHelper.getCommaPrice(nPinPoint));

        // Indexed directly by freetype below, so for freetype 3 the array needs at least four
        // entries.
        strPayType = getResources().getStringArray(R.array.pay_array);

        // The free layout appears only for freetype 1 or 3, and only while dateNowCompare on
        // freedt returns true. Example: freetype 3 with a true comparison shows strPayType[3] and
        // "ALL". Freetype 1 past its date, or freetype 2, falls back to the paid layout with the
        // balance.
        if (SharedPrefData.getCmpLoad().getFreetype() == 1 || SharedPrefData.getCmpLoad().getFreetype() == 3) {
            if (AppHelper.dateNowCompare(SharedPrefData.getCmpLoad().getFreedt())) {
                ll_free.setVisibility(View.VISIBLE);
                ll_nofree.setVisibility(View.GONE);

                tv_type.setText(strPayType[(SharedPrefData.getCmpLoad().getFreetype())]);

                if (SharedPrefData.getCmpLoad().getFreetype() == 1)
                    tv_freetype.setText("PIN");
                else
                    tv_freetype.setText("ALL");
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

        // Uses the member data cached in this method. The refresh in onActivityResult reads
        // SharedPrefData again instead.
        getCertMain(mMemberData);
    }

    /**
     * 증명서 메인정보
     */
    private void getCertMain(final MemberData memberData) {
        // A new client is built on every call. On Android, Retrofit's enqueue delivers onResponse
        // on the main thread by default, which is why the views are updated directly in the
        // callback.
        NetworkClient networkClient = new NetworkClient();
        Interface.CeService clientService = (Interface.CeService) networkClient.getJsonClient(Interface.CeService.class,
                "https://backend.example/android/");

        Call<ResultData> call = clientService.getCertMain(memberData.getCmpsid());
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();

                Log.d("TTeamListAdapter", "getCertMain URL: " + response.toString());

                // Retrofit returns a null body for unsuccessful responses, so the badges are then
                // left as they were.
                if (resultData == null)
                    return;

                // A badge shows only for a positive count. Zero hides it, so a count that drops to
                // zero after a refresh also hides a badge that was showing.
                if (resultData.getEmplycnt() > 0) {
                    rl_cecnt.setVisibility(View.VISIBLE);
                    tv_cecnt.setText(String.valueOf(resultData.getEmplycnt()));
                } else {
                    rl_cecnt.setVisibility(View.GONE);
                }

                if (resultData.getCareercnt() > 0) {
                    rl_cccnt.setVisibility(View.VISIBLE);
                    tv_cccnt.setText(String.valueOf(resultData.getCareercnt()));
                } else {
                    rl_cccnt.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK triggers a reload. A cancelled or back-pressed child screen leaves the
        // counts and balance untouched.
        if (requestCode == ACT_CERTSELECT_RESULT) {
            if (resultCode == RESULT_OK) {
                getCertMain(SharedPrefData.getMemberData());
            }
        } else if (requestCode == ACT_RECHANGE_RESULT) {
            if (resultCode == RESULT_OK) {
                // Reads the balance from the cache again, so the new value appears only if the
                // recharge screen stored the updated company load in SharedPrefData before
                // returning.
                nPinPoint = SharedPrefData.getCmpLoad().getPoint();
                tv_pin.setText(StringHelper.getCommaPrice(nPinPoint));
                Log.d("MainActivity", "충전하고 돌아왔을 경우 보유 핀포인트 : " + nPinPoint);

            }
        }
    }

    /**
     * Every action except back requires getAuthor() below 5. Example: author 4 proceeds, while
     * author 5 or higher only sees the not_update_athor toast.
     */
    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topcmt: //경력증명서 등록
                if (SharedPrefData.getMemberData().getAuthor() < 5) {
                    // carrer must be set before checkCmpinfo starts, because the screen choice
                    // happens later in cmpSealList's callback, after two network round trips.
                    carrer = true;
                    checkCmpinfo();
                } else
                    Toast.makeText(mActivity, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                break;
            case R.id.iv_topmgr: //재직증명서 등록
                if (SharedPrefData.getMemberData().getAuthor() < 5) {
                    carrer = false;
                    checkCmpinfo();
                } else
                    Toast.makeText(mActivity, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                break;
            case R.id.iv_marster: //경력증명서 목록
                if (SharedPrefData.getMemberData().getAuthor() < 5) {
                    Intent intent = new Intent(mActivity, CcListActivity.class);
                    // Passes the carrer extra as true for the career list and false for the
                    // employment list below. Both lists are opened for a result so that changes
                    // refresh the counts.
                    intent.putExtra("carrer", true);
                    startActivityForResult(intent, ACT_CERTSELECT_RESULT);
                } else
                    Toast.makeText(mActivity, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                break;
            case R.id.iv_addtop: //재직증명서 목록
                if (SharedPrefData.getMemberData().getAuthor() < 5) {
                    Intent intent = new Intent(mActivity, CeListActivity.class);
                    intent.putExtra("carrer", false);
                    startActivityForResult(intent, ACT_CERTSELECT_RESULT);
                } else
                    Toast.makeText(mActivity, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                break;
            case R.id.iv_addperson: //직인 관리
                if (SharedPrefData.getMemberData().getAuthor() < 5) {
                    // Seal management and SetCertActivity are started without a result code, so
                    // coming back from them does not reload the counts.
                    Intent intent = new Intent(mActivity, CertSealMgrActivity.class);
                    startActivity(intent);
                } else
                    Toast.makeText(mActivity, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                break;
            case R.id.iv_personmgr:
                if (SharedPrefData.getMemberData().getAuthor() < 5) {
                    Intent intent = new Intent(mActivity, SetCertActivity.class);
                    startActivity(intent);
                } else
                    Toast.makeText(mActivity, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                break;

            case R.id.ll_back:
                finish();
                break;
        }
    }
    /**
     * First step of the registration chain. A nonzero result continues to cmpSealList. A zero
     * result shows a dialog that cannot be cancelled: one button opens CmpInfoActivity, and the
     * other only closes the dialog.
     */
    private void checkCmpinfo() {
        NetworkClient networkClient = new NetworkClient();
        Interface.LcService clientService = (Interface.LcService) networkClient.getJsonClient(Interface.LcService.class,
                "https://backend.example/android/");

        Call<ResultData> call = clientService.checkCmpinfo(SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();

                Log.d("TTeamListAdapter", "checkCmpinfo URL: " + response.toString());
                if (resultData == null)
                    return;
                Log.d("TTeamListAdapter", "결과: " + resultData.getResult());

                if (resultData.getResult() != 0) {
                    cmpSealList();
                } else {
                    new AlertDialog.Builder(mActivity)
                            .setTitle(R.string.start_network_dialog_title)
                            .setMessage(R.string.contract_check)
                            .setPositiveButton(R.string.do_set, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    startActivity(new Intent(mActivity, CmpInfoActivity.class));
                                }
                            })
                            .setNegativeButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).setCancelable(false)
                            .show();
                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Second step of the registration chain. The registration screen opens only when the seal list
     * is non-null, non-empty and has at least one entry with certflag 1. Example: certflags [0, 1]
     * break the loop at index 1 and open the screen, [0, 0] shows the seal toast, and a null list
     * does nothing at all.
     */
    public void cmpSealList() {
        NetworkClient networkClient = new NetworkClient();
        Interface.LcService clientService = (Interface.LcService) networkClient.getJsonClient(Interface.LcService.class,
                "https://backend.example/android/");

        Call<ResultListData> call = clientService.cmpSealList(SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData resultListData = response.body();

                Log.d("TTeamListAdapter", "URL: " + response.toString());
                if (resultListData == null)
                    return;
                Log.d("TTeamListAdapter", "1size1: " + resultListData.getCmpSeal());

                mCmpSeal = resultListData.getCmpSeal();

                // Logs the seal list cached in SharedPrefData, not the list just received.
                Log.d("TTeamListAdapter", "getCmpSeal: " + SharedPrefData.getCmpSeal());

                if (mCmpSeal != null) {
                    if (mCmpSeal.size() > 0) {
                        for (int i = 0; i < mCmpSeal.size(); i++) {
                            if (mCmpSeal.get(i).getCertflag() == 1) {
                                bIsUseflag = true;
                                break;
                            }
                        }

                        if (bIsUseflag) {
                            Intent intent;
                            if (carrer)
                                intent = new Intent(mActivity, CcEmpActivity.class);
                            else intent = new Intent(mActivity, CeEmpActivity.class);

                            // Started with ACT_CERTSELECT_RESULT so that a successful registration
                            // reloads the certificate counts on return.
                            startActivityForResult(intent, ACT_CERTSELECT_RESULT);
                        } else {
                            Toast.makeText(mActivity, "증명서 직인을 먼저 등록해주세요.", Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(mActivity, "증명서 직인을 먼저 등록해주세요.", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}
