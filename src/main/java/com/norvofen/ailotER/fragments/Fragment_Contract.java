/*
 * Builds a contract menu screen in which each image tile checks the member's authority level and
 * then either opens a contract or seal activity or shows a refusal toast. On every resume it
 * fetches the company record, stores it in SharedPrefData and switches between a free-plan panel
 * and a point-balance panel. The two labour-contract tiles run a chain of requests: checkCmpinfo
 * asks the server whether the workplace is confirmed, then cmpSealList requires at least one seal
 * with useflag 1 before it opens LcEmpActivity. The fields pinpl and bIsUseflag are shared between
 * the click handlers and these asynchronous callbacks.
 */
package com.norvofen.ailotER.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.CmpSeal;
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_contract.LcEmpActivity;
import com.norvofen.ailotER.page_contract.LcListActivity;
import com.norvofen.ailotER.page_contract.seal.SealMgrActivity;
import com.norvofen.ailotER.page_contract.security.ScEmpActivity;
import com.norvofen.ailotER.page_contract.security.ScListActivity;
import com.norvofen.ailotER.page_more.CmpInfoActivity;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.StringHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Contract extends Fragment {

    private static final String TAG = "TTeamListAdapter";

    private View mView;
    MainActivity mActivity;
    ImageView iv_anual,iv_anualemp,iv_line,iv_anualset,iv_sc,iv_sclist,iv_free;
    LinearLayout ll_free,ll_nofree, ll_free_pin;
    TextView tv_pin ,tv_type, tv_typeinfo1, tv_typeinfo2, tv_recharge , tv_free_pin,tv_freetype;
    String[] strPayType;
    /**
     * Replaced by the list from each cmpSealList response, so it holds only the latest server
     * result and can become null if the response has no list.
     */
    ArrayList<CmpSeal> mCmpSeal = new ArrayList<>();
    /**
     * Set by the two labour-contract tiles just before checkCmpinfo, and read later inside the
     * cmpSealList callback. True becomes format 0 and false becomes format 1; because the requests
     * are asynchronous, the value used is whichever tile was tapped last.
     */
    boolean pinpl = false;
    /**
     * Set to true when any seal has useflag 1. Nothing in this class sets it back to false, so it
     * is not cleared between lookups.
     */
    boolean bIsUseflag = false;
    int ACT_CON_RESULT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Assumes the host is MainActivity, and the cast throws otherwise. The result serves as
        // the Context for every toast, dialog and Intent here.
        mActivity = (MainActivity) getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_selectlc, container, false);
        ll_free = mView.findViewById(R.id.ll_free);
        ll_free_pin = mView.findViewById(R.id.ll_free_pin);
        ll_nofree = mView.findViewById(R.id.ll_nofree);
        tv_pin = mView.findViewById(R.id.tv_pin);
        tv_free_pin = mView.findViewById(R.id.tv_free_pin);
        tv_freetype = mView.findViewById(R.id.tv_freetype);
        tv_type = mView.findViewById(R.id.tv_type);
        tv_recharge = mView.findViewById(R.id.tv_recharge);
        tv_typeinfo2 = mView.findViewById(R.id.tv_typeinfo2);

        iv_anualset = mView.findViewById(R.id.iv_anualset);
        iv_anualemp = mView.findViewById(R.id.iv_anualemp);
        iv_line = mView.findViewById(R.id.iv_line);
        iv_anual = mView.findViewById(R.id.iv_anual);
        iv_sc = mView.findViewById(R.id.iv_sc);
        iv_sclist = mView.findViewById(R.id.iv_sclist);
        // CmpInfo indexes this array with freetype 1 or 3, so pay_array needs at least four
        // entries.
        strPayType = getResources().getStringArray(R.array.pay_array);

        // The recharge label starts hidden and its click handler does nothing.
        tv_recharge.setVisibility(View.GONE);
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        //사업장 확인 후 전자근로 계약서 작성 (format 0)
        iv_anualset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only members whose authority value is below 5 may go on; 5 or above gets the
                // not_update_athor toast. The other five tiles use the same gate.
                if(SharedPrefData.getMemberData().getAuthor() < 5) {
                    // True here means LcEmpActivity later receives format 0.
                    pinpl = true;
                    checkCmpinfo();

                }else {
                    Toast.makeText(mActivity, R.string.not_update_athor, Toast.LENGTH_LONG).show();

                }
            }
        });
        //사업장 확인 후 전자근로 계약서 작성 (format 1)
        iv_anualemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(SharedPrefData.getMemberData().getAuthor() < 5) {
                    // False here means LcEmpActivity later receives format 1.
                    pinpl = false;

                    checkCmpinfo();

                }else {
                    Toast.makeText(mActivity, R.string.not_update_athor, Toast.LENGTH_LONG).show();

                }
            }
        });
        //전자근로 계약서 목록
        iv_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(SharedPrefData.getMemberData().getAuthor() < 5) {
                    startActivity(new Intent(mActivity, LcListActivity.class));
                }else {
                    Toast.makeText(mActivity, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                }
            }
        });

        //회사 직인 관리
        iv_anual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(SharedPrefData.getMemberData().getAuthor() < 5) {
                    startActivity(new Intent(mActivity, SealMgrActivity.class));
                }else {
                    Toast.makeText(mActivity, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                }
            }
        });


        //보안 계약서 작성
        iv_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(SharedPrefData.getMemberData().getAuthor() < 5) {
                    startActivity(new Intent(mActivity, ScEmpActivity.class));
                }else {
                    Toast.makeText(mActivity, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                }
            }
        });

        //보안 계약서 목록
        iv_sclist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(SharedPrefData.getMemberData().getAuthor() < 5) {
                    startActivity(new Intent(mActivity, ScListActivity.class));
                }else {
                    Toast.makeText(mActivity, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                }
            }
        });

        return mView;
    }

    /**
     * Runs on every return to this screen, so the free or points panel reflects company data
     * changed on other screens, such as CmpInfoActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        //회사 정보 가져오기
        CmpInfo();
    }


    //계약서 할 때 기존에 등록한 사업장인지 다시 확인
    private void checkCmpinfo() {


        // Each call builds its own client against the same base URL that the other two requests
        // use.
        Interface.LcService service = (Interface.LcService) new NetworkClient<>()
                .getJsonClient(Interface.LcService.class, "https://api.example/android/");
        Call<ResultData> call = service.checkCmpinfo(SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // The reply can arrive after the fragment is detached; without this guard,
                // startActivity in the dialog or seal path would throw IllegalStateException.
                if (!isAdded()) return;
                ResultData data = response.body();
                // A null body covers a non-success HTTP response as well as an empty one, and both
                // get the same network-failure toast.
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "checkCmpinfo URL: " + response.toString());
                Log.d(TAG, "결과: " + data.getResult());
                // Result 0 means the workplace is not confirmed, which leads to a dialog offering
                // CmpInfoActivity. Any other value goes on to the seal check.
                if(data.getResult() == 0){

                    new AlertDialog.Builder(mActivity)
                            .setTitle(R.string.start_network_dialog_title)
                            .setMessage(R.string.contract_check)
                            .setPositiveButton(R.string.do_set, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    //회사 정보 설정 화면으로 이동
                                    startActivity(new Intent(mActivity, CmpInfoActivity.class));
                                }
                            })
                            .setNegativeButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
                                // The negative button only closes the dialog, and no contract
                                // screen opens.
                                public void onClick(DialogInterface dialoginterface, int i) {

                                }
                            })
                            .setCancelable(false)
                            .show();


                }else{
                    // The seal lookup starts only after the workplace check passes, so seals are
                    // never checked for an unconfirmed workplace.
                    cmpSealList();

                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });

    }


    //회사 직인 리스트
    public void cmpSealList() {

        Interface.LcService service = (Interface.LcService) new NetworkClient<>()
                .getJsonClient(Interface.LcService.class, "https://api.example/android/");
        Call<ResultListData> call = service.cmpSealList(SharedPrefData.getMemberData().getCmpsid() );
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                // Same detachment guard as in checkCmpinfo, which is needed because this path may
                // call startActivity.
                if (!isAdded()) return;
                ResultListData data = response.body();
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "URL: " + response.toString());
                Log.d(TAG, "1size1: " + data.getCmpSeal());
                mCmpSeal = data.getCmpSeal();
                Log.d(TAG, "getCmpSeal: " + SharedPrefData.getCmpSeal());
                // A null list ends the callback silently with no toast, while an empty list shows
                // the seal-registration message below.
                if(mCmpSeal != null){
                    if(mCmpSeal.size() > 0){
                        // Scans in list order and stops at the first seal with useflag 1; for
                        // useflags [0, 1, 0] it stops at index 1.
                        for(int i = 0; i < mCmpSeal.size(); i++){
                            Log.d(TAG, "mCmpSeal.get(i).getUseflag(): " + mCmpSeal.get(i).getUseflag());

                            if(mCmpSeal.get(i).getUseflag() == 1){
                                bIsUseflag = true;
                                break;
                            }
                        }
                        if(bIsUseflag){

                            Intent intent = new Intent(mActivity, LcEmpActivity.class);

                            // The extra tells LcEmpActivity which tile started the flow:
                            // iv_anualset gives 0 and iv_anualemp gives 1.
                            if(pinpl) {
                                intent.putExtra("format", 0);

                            }else {
                                intent.putExtra("format", 1);
                            }

                            // With CLEAR_TOP and SINGLE_TOP together, an existing LcEmpActivity in
                            // the task has the activities above it removed and receives the intent
                            // through onNewIntent instead of a new instance being created.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);


                        }else{
                            // Shown when seals exist but none has useflag 1, and bIsUseflag was
                            // not already true from an earlier lookup.
                            Toast.makeText(mActivity, "회사 직인을 먼저 등록해주세요.", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        // Shown when the server returns an empty seal list.
                        Toast.makeText(mActivity, "회사 직인을 먼저 등록해주세요.", Toast.LENGTH_LONG).show();

                    }
                }


            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }


    //회사 정보 가져오기
    private void CmpInfo(){
        // Called from onResume. Its callback fills both panels, which were bound in onCreateView.
        Interface.MoreService service = (Interface.MoreService) new NetworkClient<>()
                .getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        Call<CmpnyLoad> call = service.CmpInfo(SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<CmpnyLoad>() {
            @Override
            public void onResponse(Call<CmpnyLoad> call, Response<CmpnyLoad> response) {
                CmpnyLoad data = response.body();
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "CmpInfo URL: " + response.toString());
                // The company record is cached before it is read, so the reads below and other
                // screens all see the same stored copy.
                SharedPrefData.setCmpLoad(data);
                Log.d(TAG, "pinpoint: " + SharedPrefData.getCmpLoad().getPoint());

                // Only freetype 1 or 3 can show the free panel; any other value goes straight to
                // the point balance.
                if(SharedPrefData.getCmpLoad().getFreetype() == 1 || SharedPrefData.getCmpLoad().getFreetype() == 3) {

                    // When AppHelper.dateNowCompare returns true for freedt, the free panel shows;
                    // otherwise the point panel is used, as for non-free types.
                    if (AppHelper.dateNowCompare(SharedPrefData.getCmpLoad().getFreedt())) {
                        ll_free.setVisibility(View.VISIBLE);
                        ll_nofree.setVisibility(View.GONE);
                        // freetype is the index into pay_array, so freetype 3 shows strPayType[3].
                        tv_type.setText(strPayType[SharedPrefData.getCmpLoad().getFreetype()]);
                        // The short label is PIN for freetype 1 and ALL for freetype 3, the only
                        // other value that reaches this branch.
                        if(SharedPrefData.getCmpLoad().getFreetype() == 1) {
                            tv_freetype.setText("PIN");
                        }else{
                            tv_freetype.setText("ALL");

                        }
                        // Fills lc_free_possible_pin with the plan name from pay_array and a fixed
                        // document-scope text.
                        tv_typeinfo2.setText(String.format(mActivity.getString(R.string.lc_free_possible_pin),
                                strPayType[SharedPrefData.getCmpLoad().getFreetype()], "모든 문서"));
                    }else {
                        ll_free.setVisibility(View.GONE);
                        ll_nofree.setVisibility(View.VISIBLE);
                        // The point balance is passed through StringHelper.getCommaPrice before it
                        // is shown.
                        tv_pin.setText(StringHelper.getCommaPrice(SharedPrefData.getCmpLoad().getPoint()));
                    }

                }else {
                    // Non-free types get the same layout as an expired free plan: the free panel
                    // is hidden and the points are shown.
                    ll_free.setVisibility(View.GONE);
                    ll_nofree.setVisibility(View.VISIBLE);
                    tv_pin.setText(StringHelper.getCommaPrice(SharedPrefData.getCmpLoad().getPoint()));
                }
            }

            @Override
            public void onFailure(Call<CmpnyLoad> call, Throwable t) {
                // A failed request leaves both panels as they were and shows the network-failure
                // toast.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();

            }
        });
    }

}
