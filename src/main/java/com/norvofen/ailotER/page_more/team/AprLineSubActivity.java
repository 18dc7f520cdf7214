package com.norvofen.ailotER.page_more.team;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.model.SignLine;
import com.norvofen.ailotER.model.Team;
import com.norvofen.ailotER.page_more.line.ApprListActivity;
import com.norvofen.ailotER.util.Logs;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Server callbacks, click listeners and onActivityResult all read and write the same plain fields,
 * so the slot state at any moment is whatever the last of them wrote. Because of that, the order
 * of a fetch, a pick and a save decides what the server receives.
 */
public class AprLineSubActivity extends BaseActivity {

    /**
     * Tag for the android.util.Log calls; the one Logs.Debug call does not use it.
     */
    private String TAG = "AprLineSubActivity";

    /**
     * Outer-instance reference used as the Context inside anonymous callbacks and listeners, where
     * this would refer to the callback object instead of the activity.
     */
    AprLineSubActivity mActivity = this;

    String empname, empspot, apr1name,apr1spot,apr2name,apr2spot,
            apr3name,apr3spot,ref1name,ref1spot,ref2name,ref2spot;

    /**
     * maintype and apr come from intent extras. nAnualApr and nApplyApr are the flags sent to the
     * Cmp calls, 0 for the company line and 1 for the team's own line, the same coding that
     * mTeam.getAnualapr and getApplyapr are compared against.
     */
    int maintype, apr, nCmpSid, nTtmSid, nTemSid, nApplyApr, nAnualApr;

    //사용유무 결재라인 사용작업
    ImageView iv_cmpline;
    /**
     * True while the company line is in effect. It decides whether checkSave skips saving the
     * slots, and it is kept in step with the toggle image and with the visibility of sv_off.
     */
    boolean useCmp;

    /**
     * Holds the slot editor; hidden whenever useCmp is true and shown when it is false.
     */
    ScrollView sv_off;

    /**
     * One button per slot, three approvers then two referees. An empty slot shows the plus_man
     * background; a filled slot shows man_bg with black "name spot" text.
     */
    Button tv_apr1, tv_apr2,tv_apr3, tv_ref1, tv_ref2;

    /**
     * Employee id per slot, where 0 means empty. checkSave's ordering checks and the save calls
     * both rely on that 0.
     */
    int apr1empsid, apr2empsid, apr3empsid, ref1empsid, ref2empsid;

    /**
     * Request codes for startActivityForResult; each one ties a returned pick to exactly one slot
     * in onActivityResult.
     */
    int ACT_APR1_RESULT = 1, ACT_APR2_RESULT = 2, ACT_APR3_RESULT = 3,
            ACT_REF1_RESULT = 4, ACT_REF2_RESULT = 5;

    /**
     * Shows the team name wrapped in single quotes.
     */
    TextView tv_tname;
    /**
     * Copy of ApprListActivity.select from the latest result: true means a person was picked,
     * false means the slot should be cleared.
     */
    boolean select;
    /**
     * Team cached in SharedPrefData. Its anual and apply flags set the initial toggle, and the Cmp
     * calls write the new flag back into it.
     */
    Team mTeam;

    /**
     * Heading that names the kind of line being edited, chosen by apr.
     */
    TextView anual;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which return null without
        // it.
        setContentView(R.layout.activity_temsignline);

        //팀설정 불러오기
        mTeam = SharedPrefData.getTeam();

        sv_off = findViewById(R.id.sv_off);
        anual = findViewById(R.id.anual);
        tv_tname = findViewById(R.id.tv_tname);
        tv_apr1 = findViewById(R.id.tv_apr1);
        tv_apr2 = findViewById(R.id.tv_apr2);
        tv_apr3 = findViewById(R.id.tv_apr3);
        tv_ref1 = findViewById(R.id.tv_ref1);
        tv_ref2 = findViewById(R.id.tv_ref2);
        tv_ref2 = findViewById(R.id.tv_ref2);

        iv_cmpline = findViewById(R.id.iv_cmpline);

        // The company and ttm ids are sent as 0 in every server call here; nothing else in this
        // class reassigns them.
        nCmpSid = 0;
        nTtmSid = 0;

        Intent intent = getIntent();

        // A missing extra falls back to the field's current value, 0 on a fresh activity. So an
        // absent "apr" selects the AualLine kind, and an absent "maintype" takes the intent-extras
        // branch below.
        maintype = intent.getIntExtra("maintype", maintype);
        apr = intent.getIntExtra("apr", apr);
        Logs.Debug("maintype: " + maintype);

        // maintype 1 takes the team id and name from the logged-in member's data. Any other value
        // expects the caller to pass "nTemSid" and "strTemName". Without "nTemSid" the id stays 0;
        // without "strTemName" the label reads 'null', because Java string concatenation renders a
        // null reference as "null".
        if(maintype == 1){
            nTemSid = SharedPrefData.getMemberData().getTemsid();
            tv_tname.setText("'"+ SharedPrefData.getMemberData().getTemname() + "'");
            Log.d(TAG, "============메인에서 온 경우=========");
            Log.d(TAG, "내 팀번호: " +SharedPrefData.getMemberData().getTemsid() );
            Log.d(TAG, "내 팀이름: " +SharedPrefData.getMemberData().getTemname() );
        }else{
            nTemSid = getIntent().getIntExtra("nTemSid", nTemSid);
            tv_tname.setText("'" + getIntent().getStringExtra("strTemName") + "'");
            Log.d(TAG, "============팀목록에서 온 경우=========");
        }

        // These logs dereference mTeam, so a null from SharedPrefData.getTeam would throw
        // NullPointerException here, before the screen is usable.
        Log.d(TAG, "팀이름: " + mTeam.getName());
        Log.d(TAG, "팀번호: " + mTeam.getSid());

        // A cached flag of 0 means the company line is in use: the toggle is on, the editor is
        // hidden and useCmp is true. For example, getAnualapr() returning 1 gives the btn_off
        // image, a visible editor and useCmp false.
        if(apr == 0){
            anual.setText(R.string.temmgr_anual_signline);
            if(mTeam.getAnualapr() == 0){
                iv_cmpline.setImageResource(R.drawable.ee_btn_on);
                sv_off.setVisibility(View.GONE);
                useCmp = true;
            }else{
                iv_cmpline.setImageResource(R.drawable.btn_off);
                sv_off.setVisibility(View.VISIBLE);
                useCmp = false;
            }
            // The stored line is fetched in both states, so the slots are already filled if the
            // user later turns the toggle off.
            AualLine();
        }else{
            // Same setup for the other kind of line, driven by getApplyapr instead of getAnualapr.
            anual.setText(R.string.temmgr_overtime_signline);
            if(mTeam.getApplyapr() == 0){
                iv_cmpline.setImageResource(R.drawable.ee_btn_on);
                sv_off.setVisibility(View.GONE);
                useCmp = true;
            }else{
                iv_cmpline.setImageResource(R.drawable.btn_off);
                sv_off.setVisibility(View.VISIBLE);
                useCmp = false;
            }
            // Fetched regardless of the toggle, as in the apr 0 branch.
            ApplyLine();
        }

        Log.d(TAG, "연차 결재라인 설정(0.회사설정 1.팀자체설정): " + mTeam.getAnualapr());
        Log.d(TAG, "특근 결재라인 설정(0.회사설정 1.팀자체설정): " + mTeam.getApplyapr());


    }

    /**
     * Dispatches on the view id. ll_back closes the screen without saving or setting a result,
     * btn_ok runs checkSave, and iv_cmpline flips between the company line and the team line. Any
     * other id falls through the switch and does nothing.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_ok:
                checkSave();
                break;
            case R.id.iv_cmpline:

                // Turning the company line on only hides the editor. The slot ids stay in their
                // fields; checkSave simply does not send them while useCmp is true.
                if (useCmp == false) {
                    useCmp = true;
                    iv_cmpline.setImageResource(R.drawable.ee_btn_on);
                    sv_off.setVisibility(View.GONE);

                    // checkSave sets nAnualApr or nApplyApr again from useCmp before anything is
                    // sent, so the value written in this branch is replaced on save.
                    nAnualApr = 0;

                } else {
                    useCmp = false;
                    iv_cmpline.setImageResource(R.drawable.btn_off);
                    sv_off.setVisibility(View.VISIBLE);

                    nAnualApr = 1;

                    // Turning the toggle off refetches the stored line. Any picks made since the
                    // last fetch are overwritten by the server's values.
                    if (apr == 0) {
                        AualLine();
                    } else {
                        ApplyLine();
                    }
                }
                break;
        }
    }

    /**
     * Validates and saves the kind of line selected by apr. With useCmp true it sends only flag 0
     * through the Cmp call. Otherwise it checks slot order, moves a lone second referee into the
     * first slot, and saves the slots first; the Cmp call then runs from the save's success
     * callback. A failed check shows a toast and sends nothing.
     */
    private void checkSave() {
        if (apr == 0) {
            if (useCmp) {
                nAnualApr = 0;
                CmpSetAnual();
            } else {
                nAnualApr = 1;
                // The checks run top to bottom and stop at the first match: a referee needs a
                // first approver, a second approver needs a first, and a third needs a second.
                // Example: apr1empsid 0 and ref2empsid 8 gives the referee message, even if
                // apr2empsid is also set.
                if (apr1empsid == 0 && ref1empsid != 0) {
                    Toast.makeText(AprLineSubActivity.this, "결재라인 해지 시 참조자를 먼저 해지해주세요.", Toast.LENGTH_SHORT).show();
                } else if (apr1empsid == 0 && ref2empsid != 0) {
                    Toast.makeText(AprLineSubActivity.this, "결재라인 해지 시 참조자를 먼저 해지해주세요.", Toast.LENGTH_SHORT).show();
                } else if (apr1empsid == 0 && apr2empsid != 0) {
                    Toast.makeText(AprLineSubActivity.this, "1차 결재자를 먼저 선택해주세요.", Toast.LENGTH_SHORT).show();
                } else if (apr2empsid == 0 && apr3empsid != 0) {
                    Toast.makeText(AprLineSubActivity.this, "2차 결재자를 먼저 선택해주세요.", Toast.LENGTH_SHORT).show();
                } else {
                    // A lone second referee is moved into the first slot, so the server gets ref1
                    // 8 and ref2 0 instead of ref1 0 and ref2 8. The buttons are not redrawn here;
                    // the screen closes on success anyway.
                    if (ref1empsid == 0 && ref2empsid != 0) {
                        ref1name = ref2name;
                        ref1empsid = ref2empsid;
                        ref2empsid = 0;

                        SetAnual();

                    } else {
                        SetAnual();
                    }
                }
            }
        } else {
            // Same flow for the other kind of line, using nApplyApr, SetApply and CmpSetApply.
            if (useCmp) {
                nApplyApr = 0;
                CmpSetApply();
            } else {
                nApplyApr = 1;
                // The ordering checks and their messages match the apr 0 branch above exactly.
                if (apr1empsid == 0 && ref1empsid != 0) {
                    Toast.makeText(AprLineSubActivity.this, "결재라인 해지 시 참조자를 먼저 해지해주세요.", Toast.LENGTH_SHORT).show();
                } else if (apr1empsid == 0 && ref2empsid != 0) {
                    Toast.makeText(AprLineSubActivity.this, "결재라인 해지 시 참조자를 먼저 해지해주세요.", Toast.LENGTH_SHORT).show();
                } else if (apr1empsid == 0 && apr2empsid != 0) {
                    Toast.makeText(AprLineSubActivity.this, "1차 결재자를 먼저 선택해주세요.", Toast.LENGTH_SHORT).show();
                } else if (apr2empsid == 0 && apr3empsid != 0) {
                    Toast.makeText(AprLineSubActivity.this, "2차 결재자를 먼저 선택해주세요.", Toast.LENGTH_SHORT).show();
                } else {
                    // The same referee compaction as in the apr 0 branch, done before SetApply
                    // sends the ids.
                    if (ref1empsid == 0 && ref2empsid != 0) {
                        ref1name = ref2name;
                        ref1empsid = ref2empsid;
                        ref2empsid = 0;

                        SetApply();

                    } else {
                        SetApply();
                    }
                }
            }
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 결재자/참조자 선택 화면에서 돌아온 결과 처리
        if (requestCode == ACT_APR1_RESULT) {

            // 만약 결과값이 있다면
            if (resultCode == RESULT_OK) {
                // The picked person comes from static fields of ApprListActivity, not from the
                // data Intent. The id is copied into the slot before select is examined, and only
                // RESULT_OK results are handled; a cancelled pick leaves the slot untouched.
                empname = ApprListActivity.empname;
                empspot = ApprListActivity.empspot;
                apr1empsid = ApprListActivity.empsid;
                select = ApprListActivity.select;
                Log.d(TAG, "empname: " + empname);

                // A pick fills the button with "name spot" in black, 17 sp text
                // (setTextSize(float) uses scaled pixels) over man_bg.
                if(select){
                    tv_apr1.setBackground(ContextCompat.getDrawable(this, R.drawable.man_bg));
                    tv_apr1.setText(empname + " "+ empspot);
                    tv_apr1.setTextColor(Color.BLACK);
                    tv_apr1.setTextSize(17);
                }else{
                    // Approver 1 can only be cleared while approvers 2 and 3 are empty, which
                    // keeps later slots from being filled without earlier ones. Otherwise a long
                    // toast asks for those to be removed first and the button is left as drawn.
                    if(apr2empsid == 0 && apr3empsid == 0){

                        apr1empsid = 0;
                        apr1name ="";
                        tv_apr1.setText("");
                        tv_apr1.setBackground(ContextCompat.getDrawable(this, R.drawable.plus_man));

                    }else{
                        Toast.makeText(AprLineSubActivity.this, "2차,3차 결재자를 먼저 삭제 해주세요.", Toast.LENGTH_LONG).show();
                    }
                }
            }

        } else if (requestCode == ACT_APR2_RESULT) {

            if (resultCode == RESULT_OK) {
                empname = ApprListActivity.empname;
                empspot = ApprListActivity.empspot;
                apr2empsid = ApprListActivity.empsid;
                select = ApprListActivity.select;

                // Same fill as approver 1, for the second approver button.
                if(select){
                    tv_apr2.setBackground(ContextCompat.getDrawable(this, R.drawable.man_bg));
                    tv_apr2.setText(empname + " "+ empspot);
                    tv_apr2.setTextColor(Color.BLACK);
                    tv_apr2.setTextSize(17);
                }else{

                    // Approver 2 can only be cleared while approver 3 is empty.
                    if(apr3empsid == 0){
                        apr2empsid = 0;
                        apr2name ="";
                        tv_apr2.setText("");
                        tv_apr2.setBackground(ContextCompat.getDrawable(this, R.drawable.plus_man));
                    }else{
                        Toast.makeText(AprLineSubActivity.this, "3차 결재자를 먼저 삭제 해주세요.", Toast.LENGTH_LONG).show();
                    }

                }

            }
        } else if (requestCode == ACT_APR3_RESULT) {
            if (resultCode == RESULT_OK) {
                empname = ApprListActivity.empname;
                empspot = ApprListActivity.empspot;
                apr3empsid = ApprListActivity.empsid;
                select = ApprListActivity.select;

                // Same fill, for the third approver button.
                if(select){
                    tv_apr3.setBackground(ContextCompat.getDrawable(this, R.drawable.man_bg));
                    tv_apr3.setText(empname + " "+ empspot);
                    tv_apr3.setTextColor(Color.BLACK);
                    tv_apr3.setTextSize(17);
                }else{
                    // Approver 3 is the last approver slot, so nothing depends on it and it is
                    // cleared without a check.
                    apr3empsid = 0;
                    apr3name ="";
                    tv_apr3.setText("");
                    tv_apr3.setBackground(ContextCompat.getDrawable(this, R.drawable.plus_man));
                }
            }
        }else if (requestCode == ACT_REF1_RESULT) {
            if (resultCode == RESULT_OK) {
                empname = ApprListActivity.empname;
                empspot = ApprListActivity.empspot;
                ref1empsid = ApprListActivity.empsid;
                select = ApprListActivity.select;

                // Same fill, for the first referee button.
                if(select){
                    tv_ref1.setBackground(ContextCompat.getDrawable(this, R.drawable.man_bg));
                    tv_ref1.setText(empname + " "+ empspot);
                    tv_ref1.setTextColor(Color.BLACK);
                    tv_ref1.setTextSize(17);
                }else{
                    // Referee 1 can only be cleared while referee 2 is empty; the same order rule
                    // applies to referees.
                    if(ref2empsid == 0){
                        ref1empsid = 0;
                        ref1name ="";
                        tv_ref1.setText("");
                        tv_ref1.setBackground(ContextCompat.getDrawable(this, R.drawable.plus_man));
                    }else{

                        Toast.makeText(AprLineSubActivity.this, "2차 참조자를 먼저 삭제 해주세요.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }else if (requestCode == ACT_REF2_RESULT) {
            if (resultCode == RESULT_OK) {
                empname = ApprListActivity.empname;
                empspot = ApprListActivity.empspot;
                ref2empsid = ApprListActivity.empsid;
                select = ApprListActivity.select;

                // Same fill, for the second referee button.
                if(select){
                    tv_ref2.setBackground(ContextCompat.getDrawable(this, R.drawable.man_bg));
                    tv_ref2.setText(empname + " "+ empspot);
                    tv_ref2.setTextColor(Color.BLACK);
                    tv_ref2.setTextSize(17);
                }else{
                    // Referee 2 is the last slot, so it is cleared without a check.
                    ref2empsid = 0;
                    ref2name ="";
                    tv_ref2.setText("");
                    tv_ref2.setBackground(ContextCompat.getDrawable(this, R.drawable.plus_man));

                }
            }

        }

    }

    /**
     * Sends the five slot ids for the apr 0 line through MoreService.SetAnual. enqueue returns at
     * once, and the reply arrives later in the callback. Result 1 chains into CmpSetAnual, so the
     * team flag is saved only after the slots are. Result -1 shows a toast that a manager cannot
     * appear twice in the line. Any other value shows the generic server failure.
     */
    private void SetAnual() {
        // 사용자 정의 RetrofitClient 를 이용한 Retrofit service 호출
        new NetworkClient<Interface.MoreService>()
                .getJsonClient(Interface.MoreService.class, "https://api.example/android/")
                .SetAnual( nCmpSid, nTtmSid, nTemSid, apr1empsid, apr2empsid, apr3empsid, ref1empsid, ref2empsid)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        ResultData responseData = response.body();
                        // Retrofit leaves body() null for a non-2xx response or an empty body;
                        // either case is reported as a server failure, and nothing is chained.
                        if (responseData == null) {
                            Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                            return;
                        }
                        int result = responseData.getResult();

                        Log.d(TAG, "URL: " + response.toString());
                        Log.d(TAG, "SetAnual result: " + result);

                        // Only 1 counts as success. The screen stays open on -1 or any other code
                        // so the user can change the line and retry.
                        if (result == -1) {
                            Toast.makeText(mActivity, "관리자는 결재라인에 중복될 수 없습니다.", Toast.LENGTH_LONG).show();
                        }else if (result == 1) {
                            CmpSetAnual();
                        } else {
                            Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Same contract as SetAnual for the other kind of line: MoreService.SetApply with the same
     * eight ids, chaining into CmpSetApply on result 1 and showing the same -1 message.
     */
    private void SetApply() {
        // 사용자 정의 RetrofitClient 를 이용한 Retrofit service 호출
        new NetworkClient<Interface.MoreService>()
                .getJsonClient(Interface.MoreService.class, "https://api.example/android/")
                .SetApply( nCmpSid, nTtmSid, nTemSid, apr1empsid, apr2empsid, apr3empsid, ref1empsid, ref2empsid)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        ResultData responseData = response.body();
                        // A null body is treated as a server failure, as in SetAnual.
                        if (responseData == null) {
                            Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                            return;
                        }
                        int result = responseData.getResult();

                        Log.d(TAG, "URL: " + response.toString());
                        Log.d(TAG, "result: " + result);

                        // The same three-way split on the result code as in SetAnual.
                        if (result == -1) {
                            Toast.makeText(mActivity, "관리자는 결재라인에 중복될 수 없습니다.", Toast.LENGTH_LONG).show();
                        }else if (result == 1) {
                            CmpSetApply();
                        } else {
                            Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Sends the team id and nAnualApr (0 company line, 1 team line). checkSave calls it directly
     * when useCmp is true; otherwise SetAnual calls it after the slots are stored.
     */
    private void CmpSetAnual() {

        // 사용자 정의 RetrofitClient 를 이용한 Retrofit service 호출
        new NetworkClient<Interface.MoreService>()
                .getJsonClient(Interface.MoreService.class, "https://api.example/android/")
                .CmpSetAnual( nTtmSid, nTemSid, nAnualApr)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        ResultData responseData = response.body();
                        if (responseData == null) {
                            Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                            return;
                        }
                        int result = responseData.getResult();

                        Log.d(TAG, "회사연차결재라인적용 URL: " + response.toString());

                        // The cached Team is updated and persisted as soon as any body arrives,
                        // before result is checked. The next onCreate therefore starts the toggle
                        // from this nAnualApr.
                        mTeam.setAnualapr(nAnualApr);
                        SharedPrefData.setTeam(mTeam);

                        // Only result 1 reports RESULT_OK to the caller and closes the screen. Any
                        // other code leaves it open with a toast.
                        if(result == 1){

                            setResult(RESULT_OK);
                            finish();

                        }else{
                            Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                        }

                        Log.d(TAG, "result: " + result);
                        Log.d(TAG, "nTtmSid: " + nTtmSid);
                        Log.d(TAG, "nTemSid: " + nTemSid);
                        Log.d(TAG, "nAnualApr: " + nAnualApr);

                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Counterpart of CmpSetAnual for the other kind of line. It sends nApplyApr through
     * MoreService.CmtSetApply and writes the applyapr flag into the cached Team.
     */
    private void CmpSetApply() {
        // 사용자 정의 RetrofitClient 를 이용한 Retrofit service 호출
        new NetworkClient<Interface.MoreService>()
                .getJsonClient(Interface.MoreService.class, "https://api.example/android/")
                .CmtSetApply( nTtmSid, nTemSid, nApplyApr)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        ResultData responseData = response.body();
                        if (responseData == null) {
                            Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                            return;
                        }
                        int result = responseData.getResult();

                        Log.d(TAG, "회사특근결재라인적용 URL: " + response.toString());

                        // As in CmpSetAnual, the cached flag is saved before the result is
                        // checked.
                        mTeam.setApplyapr(nApplyApr);
                        SharedPrefData.setTeam(mTeam);

                        // Result 1 closes the screen with RESULT_OK; any other code shows the
                        // failure toast.
                        if(result == 1){

                            setResult(RESULT_OK);
                            finish();

                        }else{
                            Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                        }

                        Log.d(TAG, "result: " + result);
                        Log.d(TAG, "nTtmSid: " + nTtmSid);
                        Log.d(TAG, "nTemSid: " + nTemSid);
                        Log.d(TAG, "nApplyApr: " + nApplyApr);

                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Fetches the stored line for the non-zero apr kind and copies every slot's name, spot and id
     * into the fields, overwriting any local picks. It then draws each button and binds a click
     * listener that opens ApprListActivity with that slot's request code.
     */
    private void ApplyLine() {
        // 사용자 정의 RetrofitClient 를 이용한 Retrofit service 호출
        new NetworkClient<Interface.MoreService>()
                .getJsonClient(Interface.MoreService.class, "https://api.example/android/")
                .ApplyLine(nCmpSid, nTtmSid, nTemSid)
                .enqueue(new Callback<SignLine>() {
                    @Override
                    public void onResponse(Call<SignLine> call, Response<SignLine> response) {
                        SignLine responseData = response.body();
                        if (responseData == null) {
                            Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                            return;
                        }

                        Log.d(TAG, "출장결재라인URL: " + response.toString());

                        // All fifteen values are copied before drawing, so the ids checkSave later
                        // sends match what the server returned, until a pick changes them.
                        apr1name = responseData.getApr1name();
                        apr1spot = responseData.getApr1spot();
                        apr1empsid = responseData.getApr1empsid();
                        apr2name = responseData.getApr2name();
                        apr2spot = responseData.getApr2spot();
                        apr2empsid = responseData.getApr2empsid();
                        apr3name = responseData.getApr3name();
                        apr3spot = responseData.getApr3spot();
                        apr3empsid = responseData.getApr3empsid();
                        ref1name = responseData.getRef1name();
                        ref1spot = responseData.getRef1spot();
                        ref1empsid = responseData.getRef1empsid();
                        ref2name = responseData.getRef2name();
                        ref2spot = responseData.getRef2spot();
                        ref2empsid = responseData.getRef2empsid();


                        // getSid() of 0 means the server holds no line for this team, so every
                        // button gets the plus_man background.
                        if(responseData.getSid() == 0){

                            tv_apr1.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));
                            // The listener reads apr1empsid when clicked, not when bound, because
                            // the anonymous class reads the outer field. After a pick, the next
                            // launch passes the new id as "empsid".
                            tv_apr1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity,  ApprListActivity.class );
                                    intent.putExtra("empsid",apr1empsid);
                                    startActivityForResult(intent, ACT_APR1_RESULT);

                                    Log.d(TAG, "apr1empsid: " + apr1empsid );
                                }
                            });
                            tv_apr2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));
                            tv_apr2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity,  ApprListActivity.class );
                                    intent.putExtra("empsid",apr2empsid);
                                    startActivityForResult(intent, ACT_APR2_RESULT);
                                }
                            });
                            tv_apr3.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));
                            tv_apr3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity,  ApprListActivity.class );
                                    intent.putExtra("empsid",apr3empsid);
                                    startActivityForResult(intent, ACT_APR3_RESULT);
                                }
                            });
                            tv_ref1.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));
                            tv_ref1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity,  ApprListActivity.class );
                                    intent.putExtra("empsid",ref1empsid);
                                    startActivityForResult(intent, ACT_REF1_RESULT);
                                }
                            });
                            tv_ref2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));
                            tv_ref2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity,  ApprListActivity.class );
                                    intent.putExtra("empsid",ref2empsid);
                                    startActivityForResult(intent, ACT_REF2_RESULT);
                                }
                            });

                        }else{
                            // A slot is drawn filled only when it has a nonzero id and a non-null
                            // name. For example, id 12 with a null name is drawn empty, yet
                            // apr1empsid stays 12 and is still sent on save.
                            if (apr1empsid != 0 && apr1name != null) {
                                tv_apr1.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.man_bg));
                                tv_apr1.setText(apr1name+" "+ apr1spot);
                                tv_apr1.setTextColor(Color.BLACK);
                                tv_apr1.setTextSize(17);

                                // Both branches bind the same listener; only the drawing differs,
                                // so an empty or filled slot opens the same picker with the
                                // current id.
                                tv_apr1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", apr1empsid);
                                        startActivityForResult(intent, ACT_APR1_RESULT);
                                    }
                                });
                            } else {
                                // An empty slot resets its text and background; the text colour
                                // and size set by an earlier fill are left as they were.
                                tv_apr1.setText("");
                                tv_apr1.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));

                                tv_apr1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", apr1empsid);
                                        startActivityForResult(intent, ACT_APR1_RESULT);
                                    }
                                });
                            }
                            // Same filled-or-empty rule for approver 2.
                            if (apr2empsid != 0 && apr2name != null) {
                                tv_apr2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.man_bg));
                                tv_apr2.setText(apr2name+" "+ apr2spot);
                                tv_apr2.setTextColor(Color.BLACK);
                                tv_apr2.setTextSize(17);

                                tv_apr2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", apr2empsid);
                                        startActivityForResult(intent, ACT_APR2_RESULT);
                                    }
                                });
                            } else {
                                tv_apr2.setText("");
                                tv_apr2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));

                                tv_apr2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", apr2empsid);
                                        startActivityForResult(intent, ACT_APR2_RESULT);
                                    }
                                });
                            }
                            // Same rule for approver 3.
                            if (apr3empsid != 0 && apr3name != null) {
                                tv_apr3.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.man_bg));
                                tv_apr3.setText(apr3name+" "+ apr3spot);
                                tv_apr3.setTextColor(Color.BLACK);
                                tv_apr3.setTextSize(17);

                                tv_apr3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", apr3empsid);
                                        startActivityForResult(intent, ACT_APR3_RESULT);
                                    }
                                });
                            } else {
                                tv_apr3.setText("");
                                tv_apr3.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));

                                tv_apr3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", apr3empsid);
                                        startActivityForResult(intent, ACT_APR3_RESULT);
                                    }
                                });
                            }
                            // Same rule for referee 1.
                            if (ref1empsid != 0 && ref1name != null) {
                                tv_ref1.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.man_bg));
                                tv_ref1.setText(ref1name+" "+ ref1spot);
                                tv_ref1.setTextColor(Color.BLACK);
                                tv_ref1.setTextSize(17);

                                tv_ref1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", ref1empsid);
                                        startActivityForResult(intent, ACT_REF1_RESULT);
                                    }
                                });
                            } else {
                                tv_ref1.setText("");
                                tv_ref1.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));

                                tv_ref1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", ref1empsid);
                                        startActivityForResult(intent, ACT_REF1_RESULT);
                                    }
                                });
                            }
                            // Same rule for referee 2, the last slot.
                            if (ref2empsid != 0 && ref2name != null) {

                                tv_ref2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.man_bg));
                                tv_ref2.setText(ref2name+" "+ ref2spot);
                                tv_ref2.setTextColor(Color.BLACK);
                                tv_ref2.setTextSize(17);

                                tv_ref2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", ref2empsid);
                                        startActivityForResult(intent, ACT_REF2_RESULT);
                                    }
                                });
                            } else {
                                tv_ref2.setText("");
                                tv_ref2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));

                                tv_ref2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", ref2empsid);
                                        startActivityForResult(intent, ACT_REF2_RESULT);
                                    }
                                });
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<SignLine> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Same as ApplyLine for the apr 0 kind, using MoreService.AnualLine with the same three ids.
     * It is called from onCreate and whenever the toggle is turned off.
     */
    private void AualLine() {

        Log.d(TAG, "서버 ttmsid: " +  nTtmSid);
        Log.d(TAG, "서버 nTemSid: " +  nTemSid);

        // 사용자 정의 RetrofitClient 를 이용한 Retrofit service 호출
        new NetworkClient<Interface.MoreService>()
                .getJsonClient(Interface.MoreService.class, "https://api.example/android/")
                .AnualLine(nCmpSid, nTtmSid, nTemSid)
                .enqueue(new Callback<SignLine>() {
                    @Override
                    public void onResponse(Call<SignLine> call, Response<SignLine> response) {
                        // A null body shows the server failure toast and leaves both the fields
                        // and the buttons unchanged.
                        SignLine responseData = response.body();
                        if (responseData == null) {
                            Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                            return;
                        }

                        Log.d(TAG, "연차결재라인URL: " + response.toString());

                        // Copies all fifteen values before drawing, as ApplyLine does.
                        apr1name = responseData.getApr1name();
                        apr1spot = responseData.getApr1spot();
                        apr1empsid = responseData.getApr1empsid();
                        apr2name = responseData.getApr2name();
                        apr2spot = responseData.getApr2spot();
                        apr2empsid = responseData.getApr2empsid();
                        apr3name = responseData.getApr3name();
                        apr3spot = responseData.getApr3spot();
                        apr3empsid = responseData.getApr3empsid();
                        ref1name = responseData.getRef1name();
                        ref1spot = responseData.getRef1spot();
                        ref1empsid = responseData.getRef1empsid();
                        ref2name = responseData.getRef2name();
                        ref2spot = responseData.getRef2spot();
                        ref2empsid = responseData.getRef2empsid();


                        // When no line is stored, these listeners launch ApprListActivity without
                        // an "empsid" extra, unlike the matching branch in ApplyLine.
                        if(responseData.getSid() == 0){

                            tv_apr1.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));
                            tv_apr1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity,  ApprListActivity.class );
                                    startActivityForResult(intent, ACT_APR1_RESULT);
                                }
                            });
                            tv_apr2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));
                            tv_apr2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity,  ApprListActivity.class );
                                    startActivityForResult(intent, ACT_APR2_RESULT);
                                }
                            });
                            tv_apr3.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));
                            tv_apr3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity,  ApprListActivity.class );
                                    startActivityForResult(intent, ACT_APR3_RESULT);
                                }
                            });
                            tv_ref1.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));
                            tv_ref1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity,  ApprListActivity.class );
                                    startActivityForResult(intent, ACT_REF1_RESULT);
                                }
                            });
                            tv_ref2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));
                            tv_ref2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity,  ApprListActivity.class );
                                    startActivityForResult(intent, ACT_REF2_RESULT);
                                }
                            });

                        }else{
                            // A slot is drawn filled only with a nonzero id and a non-null name;
                            // otherwise it is drawn empty while its id field keeps the server's
                            // value.
                            if (apr1empsid != 0&& apr1name != null) {

                                tv_apr1.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.man_bg));
                                tv_apr1.setText(apr1name+" "+ apr1spot);
                                tv_apr1.setTextColor(Color.BLACK);
                                tv_apr1.setTextSize(17);

                                // This listener reads apr1empsid at click time, so it passes the
                                // latest pick as "empsid".
                                tv_apr1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", apr1empsid);
                                        startActivityForResult(intent, ACT_APR1_RESULT);
                                    }
                                });
                            } else {
                                tv_apr1.setText("");
                                tv_apr1.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));

                                tv_apr1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", apr1empsid);
                                        startActivityForResult(intent, ACT_APR1_RESULT);
                                    }
                                });
                            }
                            // Same filled-or-empty rule for approver 2.
                            if (apr2empsid != 0&& apr2name != null) {

                                tv_apr2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.man_bg));
                                tv_apr2.setText(apr2name+" "+ apr2spot);
                                tv_apr2.setTextColor(Color.BLACK);
                                tv_apr2.setTextSize(17);

                                tv_apr2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", apr2empsid);
                                        startActivityForResult(intent, ACT_APR2_RESULT);
                                    }
                                });
                            } else {
                                tv_apr2.setText("");
                                tv_apr2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));

                                tv_apr2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", apr2empsid);
                                        startActivityForResult(intent, ACT_APR2_RESULT);
                                    }
                                });
                            }
                            // Same rule for approver 3.
                            if (apr3empsid != 0 && apr3name != null) {

                                tv_apr3.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.man_bg));
                                tv_apr3.setText(apr3name+" "+ apr3spot);
                                tv_apr3.setTextColor(Color.BLACK);
                                tv_apr3.setTextSize(17);

                                tv_apr3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", apr3empsid);
                                        startActivityForResult(intent, ACT_APR3_RESULT);
                                    }
                                });
                            } else {
                                tv_apr3.setText("");
                                tv_apr3.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));

                                tv_apr3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", apr3empsid);
                                        startActivityForResult(intent, ACT_APR3_RESULT);
                                    }
                                });
                            }
                            // Same rule for referee 1.
                            if (ref1empsid != 0 && ref1name != null) {

                                tv_ref1.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.man_bg));
                                tv_ref1.setText(ref1name+" "+ ref1spot);
                                tv_ref1.setTextColor(Color.BLACK);
                                tv_ref1.setTextSize(17);

                                tv_ref1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", ref1empsid);
                                        startActivityForResult(intent, ACT_REF1_RESULT);
                                    }
                                });
                            } else {
                                tv_ref1.setText("");
                                tv_ref1.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));

                                tv_ref1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", ref1empsid);
                                        startActivityForResult(intent, ACT_REF1_RESULT);
                                    }
                                });
                            }
                            // Same rule for referee 2.
                            if (ref2empsid != 0 && ref2name != null) {

                                tv_ref2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.man_bg));
                                tv_ref2.setText(ref2name+" "+ ref2spot);
                                tv_ref2.setTextColor(Color.BLACK);
                                tv_ref2.setTextSize(17);

                                tv_ref2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", ref2empsid);
                                        startActivityForResult(intent, ACT_REF2_RESULT);
                                    }
                                });
                            } else {
                                tv_ref2.setText("");
                                tv_ref2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.plus_man));

                                tv_ref2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(mActivity, ApprListActivity.class);
                                        intent.putExtra("empsid", ref2empsid);
                                        startActivityForResult(intent, ACT_REF2_RESULT);
                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<SignLine> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
