/*
 * Shows a dimmed panel pinned to the bottom of the screen for one team and sends each settings row
 * to its editing screen. The team is a top-level team when nType is 0 and a sub team for any other
 * value. onCreate reads the team ids and names from the launching intent, then TtmInfo or TemInfo
 * fetches the team through Retrofit, fills the summary labels and caches the schedule and leave
 * values in fields. Each row handler checks the signed-in member's author level from
 * SharedPrefData before opening a child screen, passing the ids, names and cached values as
 * extras. When a child launched with ACT_DIALOG_RESULT returns RESULT_OK, the same info request
 * runs again so the panel shows the edited values.
 */
package com.norvofen.ailotER.page_more.team;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.model.Team;
import com.norvofen.ailotER.model.Topteam;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemMoreActivity extends BaseActivity {

    String TAG = "TemMoreActivity";
    /**
     * Bound once in onCreate and written only by the TtmInfo/TemInfo response callbacks, so they
     * keep their layout text until the first response arrives.
     */
    TextView tv_name, tv_num, tv_mnum, tv_cmtset, tv_time, tv_anual;
    LinearLayout ll_temset;

    /**
     * 0 selects top-team mode and every other value selects sub-team mode; read once in onCreate
     * and forwarded unchanged to every child screen.
     */
    int nType;
    /**
     * Both ids are compared against the member's own ids in the permission checks; nTemSid is only
     * read from the intent in sub-team mode, so in top-team mode it stays 0.
     */
    int nTtmSid, nTemSid;
    /**
     * Copied from the launching intent and passed on to child screens without being read here;
     * null when the extra is absent.
     */
    String strTtmName, strTemName;
    /**
     * Request code 1, shared by every startActivityForResult call, and the only code
     * onActivityResult reacts to.
     */
    int ACT_DIALOG_RESULT = 1;

    /**
     * Overwritten by each successful info response and forwarded to SetAnualActivity and
     * SetTimeActivity; 0 until the first response arrives.
     */
    int nAnualLimt, nCmtLt;

    /**
     * starttm and endtm keep only the first five characters of the server's times, e.g. "09:00:00"
     * becomes "09:00"; all three stay null until a response arrives and are forwarded to
     * SetTimeActivity.
     */
    String starttm, endtm, workday;     // 회사일정
    /**
     * cmptime mirrors the team's schedule code 0, 1 or 2; a code outside that range leaves
     * whatever value it already held.
     */
    int brktime, cmptime;               // 쉬는시간, 일정 종류


    /**
     * Static, assigned the newest instance in onCreate, so it keeps pointing at that activity
     * until another instance replaces it.
     */
    public static Context mContext;


    /**
     * Any touch that no view in the panel consumes ends the activity with RESULT_OK, and returning
     * true marks the event as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setResult(RESULT_OK);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; calling it after content is set
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);         //타이틀바 숨기기
        setContentView(R.layout.activity_temmore);

        mContext = this;

        // A new LayoutParams replaces the window's attributes as a whole, so only what is set here
        // applies; FLAG_DIM_BEHIND is what lets dimAmount darken the content behind, here to 70
        // percent.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.7f;                            // 화면 블러 정도(투명도)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  // 화면 폭 설정
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;   // 화면 높이 지정

        getWindow().setAttributes(lp);                                  // 화면의 정렬이 이걸로 적용됨.
        // ColorDrawable(0) is fully transparent, so only the layout's own backgrounds show, and
        // the bottom gravity with full width anchors the panel to the screen's lower edge.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setGravity(Gravity.BOTTOM);

        // Passing the field itself as the default means a missing extra yields its initial 0,
        // which selects top-team mode.
        nType = getIntent().getIntExtra("nType", nType);

        strTtmName = getIntent().getStringExtra("strTtmName");
        strTemName = getIntent().getStringExtra("strTemName");


        // These casts need the inflated layout to hold views of these types under these ids; a
        // wrong type throws ClassCastException here.
        ll_temset = (LinearLayout)findViewById(R.id.ll_temset);
        tv_num = (TextView)findViewById(R.id.tv_num);
        tv_mnum = (TextView)findViewById(R.id.tv_mnum);
        tv_cmtset = (TextView)findViewById(R.id.tv_cmtset);
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_anual = (TextView)findViewById(R.id.tv_anual);
        tv_name = (TextView)findViewById(R.id.tv_name);

            // The mode decides which row shows and which request fills the panel; INVISIBLE keeps
            // the hidden settings row's space in the layout, unlike GONE.
            if(nType == 0) {
                // 팀설정 버튼
                ll_temset.setVisibility(View.VISIBLE);

                // Only the top team id is read in this mode; the intent default is the field's
                // current 0.
                nTtmSid = getIntent().getIntExtra("nTtmSid", nTtmSid);

                //상위팀 정보
                TtmInfo();

            } else {
                // The team settings row stays laid out but hidden and cannot be seen for sub
                // teams.
                ll_temset.setVisibility(View.INVISIBLE);

                // In sub-team mode both ids are read, since the permission checks for level 3
                // compare the top id and for level 4 the sub id.
                nTtmSid = getIntent().getIntExtra("nTtmSid", nTtmSid);
                nTemSid = getIntent().getIntExtra("nTemSid", nTemSid);

                //하위팀 정보
                TemInfo();
            }

        // These logs run right after the request is queued, so they show the ids from the intent,
        // not fetched data.
        Log.d(TAG, "타입(0.상위팀 1.하위팀): " + nType);
        Log.d(TAG, "선택한 상위팀 nTtmSid: " + nTtmSid);
        Log.d(TAG, "선택한 하위팀 nTemSid: " + nTemSid);


    }

    /* 각 항목 설정에 대해 버튼 이벤트
     * 권한설정
     * 팀멤버생성, 팀관리자설정, 팀멤버관리, 팀설정, 출퇴근설정(상위),
     * 팀일정, 연차정책, 상위팀선택, 구역설정(하위)
     * */
    public void mOnClick(View view) {
        // Dispatches on the clicked view's id; ids not listed here fall through the switch and do
        // nothing.
        switch (view.getId()) {
            case R.id.tv_close:     // X버튼 클릭시
                // Uses RESULT_OK like back and outside touches, so the caller sees one result for
                // every way of closing.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ll_notice:    // 권한설정 버튼 클릭시
                Toast.makeText(this, "준비 중입니다.", Toast.LENGTH_LONG).show();
                break;
            case R.id.ll_temset:       // 팀설정 버튼 클릭시
                setTeam();
                break;
            case R.id.ll_manage:    // 팀멤버 관리 버튼 클릭시
                mgrMember();
                break;
            case R.id.ll_add:       // 팀멤버 생성 버튼 클릭시
                addMember();
                break;
            case R.id.ll_set:           // 팀관리자 설정 버튼 클릭시
                setMgr();
                break;
            case R.id.ll_commute:       // 구역(출퇴근시간) 설정 버튼 클릭시
                setCmt();
                break;
            case R.id.ll_time:      // 일정(쉬는시간) 설정 버튼 클릭시
                setWorkTime();
                break;
            case R.id.ll_anual:     // 연차정책(팀연차) 설정 버튼 클릭시
                setAnual();
                break;
            case R.id.ll_apply:     // 상위팀 설정 버튼 클릭시
                setApply();
                break;
            case R.id.ll_insert:    // 팀 생성 버튼 클릭시
                insertTem();
                break;
        }
    }

        // 2. 팀설정 으로 가기
        private void setTeam() {

            // Author levels 0 to 2 pass without checks, level 3 passes only when the member's top
            // team id equals nTtmSid, level 4 only when the member's sub team id equals nTemSid,
            // and any other level falls to default and passes; every other row handler repeats
            // this gate.
            int nAuthor = SharedPrefData.getMemberData().getAuthor();
            switch (nAuthor) {
                case 0: // 회사관리자
                case 1:
                case 2:
                    // Opened with plain startActivity and no extras, so returning from it never
                    // reaches onActivityResult and the panel is not refreshed.
                    startActivity(new Intent(TemMoreActivity.this, SetSubActivity.class));  // 팀설정 액티비티(상위/하위)
                    break;
                case 3: // 상위팀장

                    // E.g. a level-3 member with top team id 12 opens this for nTtmSid 12 and gets
                    // the not_update_athor toast for nTtmSid 15.
                    if(SharedPrefData.getMemberData().getTtmsid() == nTtmSid) {
                    startActivity(new Intent(TemMoreActivity.this, SetSubActivity.class));  // 팀설정 액티비티(상위/하위)
                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    break;
                case 4: // 하위팀장

                    // In top-team mode nTemSid is 0, so a level-4 member passes here only if their
                    // own sub team id is also 0.
                    if(SharedPrefData.getMemberData().getTemsid() == nTemSid) {
                        startActivity(new Intent(TemMoreActivity.this, SetSubActivity.class));  // 팀설정 액티비티(상위/하위)
                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    break;
                default:
                    // Levels outside 0 to 4 are not checked and open the screen.
                    startActivity(new Intent(TemMoreActivity.this, SetSubActivity.class));  // 팀설정 액티비티(상위/하위)
                    break;
            }

        }

        // 3. 팀원 관리 버튼 클릭시
        private void mgrMember() {

            // Same author gate as setTeam; every allowed branch builds the same intent with both
            // ids, both names and nType, and launches it for a result so a RESULT_OK reply
            // triggers a refresh.
            int nAuthor = SharedPrefData.getMemberData().getAuthor();
            switch (nAuthor) {
                case 0: // 회사관리자
                case 1:
                case 2:

                    Intent intent0 = new Intent(TemMoreActivity.this, MgrMemberActivity.class);
                    intent0.putExtra("nTtmSid", nTtmSid);
                    intent0.putExtra("nTemSid", nTemSid);

                    intent0.putExtra("strTtmName", strTtmName);
                    intent0.putExtra("strTemName", strTemName);
                    intent0.putExtra("nType", nType);
                    startActivityForResult(intent0, ACT_DIALOG_RESULT);

                    break;
                case 3: // 상위팀장

                    // Level 3 is matched against the top team id even in sub-team mode, so a top
                    // team lead reaches every sub team under the same nTtmSid.
                    if(SharedPrefData.getMemberData().getTtmsid() == nTtmSid) {
                        Intent intent1 = new Intent(TemMoreActivity.this, MgrMemberActivity.class);
                        intent1.putExtra("nTtmSid", nTtmSid);
                        intent1.putExtra("nTemSid", nTemSid);

                        intent1.putExtra("strTtmName", strTtmName);
                        intent1.putExtra("strTemName", strTemName);
                        intent1.putExtra("nType", nType);
                        startActivityForResult(intent1, ACT_DIALOG_RESULT);
                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    break;
                case 4: // 하위팀장

                    // Level 4 is matched against nTemSid, which is still 0 in top-team mode.
                    if(SharedPrefData.getMemberData().getTemsid() == nTemSid) {

                        Intent intent2 = new Intent(TemMoreActivity.this, MgrMemberActivity.class);
                        intent2.putExtra("nTtmSid", nTtmSid);
                        intent2.putExtra("nTemSid", nTemSid);

                        intent2.putExtra("strTtmName", strTtmName);
                        intent2.putExtra("strTemName", strTemName);
                        intent2.putExtra("nType", nType);
                        startActivityForResult(intent2, ACT_DIALOG_RESULT);

                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    break;
                default:

                    // Unchecked levels get the same extras as levels 0 to 2.
                    Intent intent3 = new Intent(TemMoreActivity.this, MgrMemberActivity.class);
                    intent3.putExtra("nTtmSid", nTtmSid);
                    intent3.putExtra("nTemSid", nTemSid);

                    intent3.putExtra("strTtmName", strTtmName);
                    intent3.putExtra("strTemName", strTemName);
                    intent3.putExtra("nType", nType);
                    startActivityForResult(intent3, ACT_DIALOG_RESULT);

                    break;
            }


        }

        // 4. 멤버생성 버튼 클릭시
        private void addMember() {

            // Same gate and extras as mgrMember, opening AddMemberActivity instead.
            int nAuthor = SharedPrefData.getMemberData().getAuthor();
            switch (nAuthor) {
                case 0: // 회사관리자
                case 1:
                case 2:

                    Intent intent0 = new Intent(TemMoreActivity.this, AddMemberActivity.class);
                    intent0.putExtra("nTtmSid", nTtmSid);
                    intent0.putExtra("nTemSid", nTemSid);

                    intent0.putExtra("strTtmName", strTtmName);
                    intent0.putExtra("strTemName", strTemName);
                    intent0.putExtra("nType", nType);
                    startActivityForResult(intent0, ACT_DIALOG_RESULT);

                    break;
                case 3: // 상위팀장

                    // Denied members get only the toast; nothing is launched, so no result comes
                    // back.
                    if(SharedPrefData.getMemberData().getTtmsid() == nTtmSid) {
                        Intent intent = new Intent(TemMoreActivity.this, AddMemberActivity.class);
                        intent.putExtra("nTtmSid", nTtmSid);
                        intent.putExtra("nTemSid", nTemSid);

                        intent.putExtra("strTtmName", strTtmName);
                        intent.putExtra("strTemName", strTemName);

                        intent.putExtra("nType", nType);
                        startActivityForResult(intent, ACT_DIALOG_RESULT);
                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    break;
                case 4: // 하위팀장

                    // Sub team lead check against the selected sub team id.
                    if(SharedPrefData.getMemberData().getTemsid() == nTemSid) {

                        Intent intent2 = new Intent(TemMoreActivity.this, AddMemberActivity.class);
                        intent2.putExtra("nTtmSid", nTtmSid);
                        intent2.putExtra("nTemSid", nTemSid);

                        intent2.putExtra("strTtmName", strTtmName);
                        intent2.putExtra("strTemName", strTemName);
                        intent2.putExtra("nType", nType);
                        startActivityForResult(intent2, ACT_DIALOG_RESULT);

                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    break;
                default:

                    // Fallback for author levels outside 0 to 4.
                    Intent intent3 = new Intent(TemMoreActivity.this, AddMemberActivity.class);
                    intent3.putExtra("nTtmSid", nTtmSid);
                    intent3.putExtra("nTemSid", nTemSid);

                    intent3.putExtra("strTtmName", strTtmName);
                    intent3.putExtra("strTemName", strTemName);
                    intent3.putExtra("nType", nType);
                    startActivityForResult(intent3, ACT_DIALOG_RESULT);

                    break;
            }

        }

        // 5. 하위관리자 선정버튼 클릭시
        private void setMgr() {

            // Same gate and extras as mgrMember, opening SelectMgrActivity.
            int nAuthor = SharedPrefData.getMemberData().getAuthor();
            switch (nAuthor) {
                case 0: // 회사관리자
                case 1:
                case 2:
                    Intent intent0 = new Intent(TemMoreActivity.this, SelectMgrActivity.class);
                    intent0.putExtra("nTtmSid", nTtmSid);
                    intent0.putExtra("nTemSid", nTemSid);
                    intent0.putExtra("strTtmName", strTtmName);
                    intent0.putExtra("strTemName", strTemName);
                    intent0.putExtra("nType", nType);
                    startActivityForResult(intent0, ACT_DIALOG_RESULT);

                    break;
                case 3: // 상위팀장

                    // Top team lead may only pick managers within their own top team.
                    if(SharedPrefData.getMemberData().getTtmsid() == nTtmSid) {
                        Intent intent = new Intent(TemMoreActivity.this, SelectMgrActivity.class);
                        intent.putExtra("nTtmSid", nTtmSid);
                        intent.putExtra("nTemSid", nTemSid);
                        intent.putExtra("strTtmName", strTtmName);
                        intent.putExtra("strTemName", strTemName);
                        intent.putExtra("nType", nType);
                        startActivityForResult(intent, ACT_DIALOG_RESULT);
                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    break;
                case 4: // 하위팀장

                    // Sub team lead may only pick managers within their own sub team.
                    if(SharedPrefData.getMemberData().getTemsid() == nTemSid) {

                        Intent intent2 = new Intent(TemMoreActivity.this, SelectMgrActivity.class);
                        intent2.putExtra("nTtmSid", nTtmSid);
                        intent2.putExtra("nTemSid", nTemSid);
                        intent2.putExtra("strTtmName", strTtmName);
                        intent2.putExtra("strTemName", strTemName);
                        intent2.putExtra("nType", nType);
                        startActivityForResult(intent2, ACT_DIALOG_RESULT);

                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    break;
                default:

                    // 모두 설정 가능하도록
                    Intent intent3 = new Intent(TemMoreActivity.this, SelectMgrActivity.class);
                    intent3.putExtra("nTtmSid", nTtmSid);
                    intent3.putExtra("nTemSid", nTemSid);
                    intent3.putExtra("strTtmName", strTtmName);
                    intent3.putExtra("strTemName", strTemName);
                    intent3.putExtra("nType", nType);
                    startActivityForResult(intent3, ACT_DIALOG_RESULT);

                    break;
            }

        }

        // 6. 구역설정 버튼 클릭시(사이트 지도)
        private void setCmt() {

            // Same gate and extras as mgrMember, opening SetAreaActivity; nothing about the
            // current area setting shown in tv_cmtset is forwarded.
            int nAuthor = SharedPrefData.getMemberData().getAuthor();
            switch (nAuthor) {
                case 0: // 회사관리자
                case 1:
                case 2:

                    Intent intent0 = new Intent(TemMoreActivity.this, SetAreaActivity.class);
                    intent0.putExtra("nTtmSid", nTtmSid);
                    intent0.putExtra("nTemSid", nTemSid);
                    intent0.putExtra("strTtmName", strTtmName);
                    intent0.putExtra("strTemName", strTemName);
                    intent0.putExtra("nType", nType);
                    startActivityForResult(intent0, ACT_DIALOG_RESULT);

                    break;
                case 3: // 상위팀장

                    // Top team id comparison, as in setTeam.
                    if(SharedPrefData.getMemberData().getTtmsid() == nTtmSid) {
                        Intent intent = new Intent(TemMoreActivity.this, SetAreaActivity.class);
                        intent.putExtra("nTtmSid", nTtmSid);
                        intent.putExtra("nTemSid", nTemSid);
                        intent.putExtra("strTtmName", strTtmName);
                        intent.putExtra("strTemName", strTemName);
                        intent.putExtra("nType", nType);
                        startActivityForResult(intent, ACT_DIALOG_RESULT);
                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    break;
                case 4: // 하위팀장

                    // Sub team id comparison, as in setTeam.
                    if(SharedPrefData.getMemberData().getTemsid() == nTemSid) {

                        Intent intent2 = new Intent(TemMoreActivity.this, SetAreaActivity.class);
                        intent2.putExtra("nTtmSid", nTtmSid);
                        intent2.putExtra("nTemSid", nTemSid);
                        intent2.putExtra("strTtmName", strTtmName);
                        intent2.putExtra("strTemName", strTemName);
                        intent2.putExtra("nType", nType);
                        startActivityForResult(intent2, ACT_DIALOG_RESULT);

                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    break;

                default:
                    // Fallback for levels outside 0 to 4.
                    Intent intent3 = new Intent(TemMoreActivity.this, SetAreaActivity.class);
                    intent3.putExtra("nTtmSid", nTtmSid);
                    intent3.putExtra("nTemSid", nTemSid);
                    intent3.putExtra("strTtmName", strTtmName);
                    intent3.putExtra("strTemName", strTemName);
                    intent3.putExtra("nType", nType);
                    startActivityForResult(intent3, ACT_DIALOG_RESULT);

                    break;
            }

        }

        // 7. 회사일정 버튼 클릭시
        private void setWorkTime() {

            // Same gate as mgrMember, but the extras also carry the cached schedule fields under
            // new keys, e.g. cmptime as "nCmpTime"; values are read at click time, so before the
            // first response the strings are null and the ints 0.
            int nAuthor = SharedPrefData.getMemberData().getAuthor();
            switch (nAuthor) {
                case 0: // 회사관리자
                case 1:
                case 2:

                    Intent intent0 = new Intent(TemMoreActivity.this, SetTimeActivity.class);
                    intent0.putExtra("nTtmSid", nTtmSid);
                    intent0.putExtra("nTemSid", nTemSid);
                    intent0.putExtra("strTtmName", strTtmName);
                    intent0.putExtra("strTemName", strTemName);
                    // starttm and endtm are already cut to five characters, e.g. "09:00", by the
                    // info callback.
                    intent0.putExtra("strStartTm", starttm);
                    intent0.putExtra("strEndTm", endtm);
                    intent0.putExtra("nBrkTime", brktime);
                    intent0.putExtra("strWorkDay", workday);
                    intent0.putExtra("nCmpTime", cmptime);
                    intent0.putExtra("nCmtLt", nCmtLt);
                    intent0.putExtra("nType", nType);
                    startActivityForResult(intent0, ACT_DIALOG_RESULT);

                    break;
                case 3: // 상위팀장

                    // Top team id comparison guards the schedule edit.
                    if(SharedPrefData.getMemberData().getTtmsid() == nTtmSid) {
                        Intent intent = new Intent(TemMoreActivity.this, SetTimeActivity.class);
                        intent.putExtra("nTtmSid", nTtmSid);
                        intent.putExtra("nTemSid", nTemSid);
                        intent.putExtra("strTtmName", strTtmName);
                        intent.putExtra("strTemName", strTemName);
                        intent.putExtra("strStartTm", starttm);
                        intent.putExtra("strEndTm", endtm);
                        intent.putExtra("nBrkTime", brktime);
                        intent.putExtra("strWorkDay", workday);
                        intent.putExtra("nCmpTime", cmptime);
                        intent.putExtra("nCmtLt", nCmtLt);
                        intent.putExtra("nType", nType);
                        startActivityForResult(intent, ACT_DIALOG_RESULT);
                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    break;
                case 4: // 하위팀장

                    // Sub team id comparison guards the schedule edit.
                    if(SharedPrefData.getMemberData().getTemsid() == nTemSid) {

                        Intent intent2 = new Intent(TemMoreActivity.this, SetTimeActivity.class);
                        intent2.putExtra("nTtmSid", nTtmSid);
                        intent2.putExtra("nTemSid", nTemSid);
                        intent2.putExtra("strTtmName", strTtmName);
                        intent2.putExtra("strTemName", strTemName);
                        intent2.putExtra("strStartTm", starttm);
                        intent2.putExtra("strEndTm", endtm);
                        intent2.putExtra("nBrkTime", brktime);
                        intent2.putExtra("strWorkDay", workday);
                        intent2.putExtra("nCmpTime", cmptime);
                        intent2.putExtra("nCmtLt", nCmtLt);
                        intent2.putExtra("nType", nType);
                        startActivityForResult(intent2, ACT_DIALOG_RESULT);

                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    break;
                default:

                    // Fallback branch carries the same schedule extras.
                    Intent intent3 = new Intent(TemMoreActivity.this, SetTimeActivity.class);
                    intent3.putExtra("nTtmSid", nTtmSid);
                    intent3.putExtra("nTemSid", nTemSid);
                    intent3.putExtra("strTtmName", strTtmName);
                    intent3.putExtra("strTemName", strTemName);
                    intent3.putExtra("strStartTm", starttm);
                    intent3.putExtra("strEndTm", endtm);
                    intent3.putExtra("nBrkTime", brktime);
                    intent3.putExtra("strWorkDay", workday);
                    intent3.putExtra("nCmpTime", cmptime);
                    intent3.putExtra("nCmtLt", nCmtLt);
                    intent3.putExtra("nType", nType);
                    startActivityForResult(intent3, ACT_DIALOG_RESULT);

                    break;
            }

        }

        // 8. 하위팀 버튼 클릭시
        private void insertTem() {

            // Same gate and extras as mgrMember, opening InsertActivity.
            int nAuthor = SharedPrefData.getMemberData().getAuthor();
            switch (nAuthor) {
                case 0: // 회사관리자
                case 1:
                case 2:

                    Intent intent0 = new Intent(TemMoreActivity.this, InsertActivity.class);
                    intent0.putExtra("nTtmSid", nTtmSid);
                    intent0.putExtra("nTemSid", nTemSid);
                    intent0.putExtra("strTtmName", strTtmName);
                    intent0.putExtra("strTemName", strTemName);
                    intent0.putExtra("nType", nType);
                    startActivityForResult(intent0, ACT_DIALOG_RESULT);

                    break;
                case 3: // 상위팀장

                    if(SharedPrefData.getMemberData().getTtmsid() == nTtmSid) {
                        Intent intent = new Intent(TemMoreActivity.this, InsertActivity.class);
                        intent.putExtra("nTtmSid", nTtmSid);
                        intent.putExtra("nTemSid", nTemSid);
                        intent.putExtra("strTtmName", strTtmName);
                        intent.putExtra("strTemName", strTemName);
                        intent.putExtra("nType", nType);
                        startActivityForResult(intent, ACT_DIALOG_RESULT);
                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    // These logs run whether the check passed or not, printing the member's id
                    // beside the selected id so a mismatch can be compared.
                    Log.d(TAG, "내 팀번호: " + SharedPrefData.getMemberData().getTtmsid());
                    Log.d(TAG, "선택한 팀번호: " + nTtmSid);

                    break;
                case 4: // 하위팀장

                    if(SharedPrefData.getMemberData().getTemsid() == nTemSid) {

                        Intent intent2 = new Intent(TemMoreActivity.this, InsertActivity.class);
                        intent2.putExtra("nTtmSid", nTtmSid);
                        intent2.putExtra("nTemSid", nTemSid);
                        intent2.putExtra("strTtmName", strTtmName);
                        intent2.putExtra("strTemName", strTemName);
                        intent2.putExtra("nType", nType);
                        startActivityForResult(intent2, ACT_DIALOG_RESULT);

                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    // Same logging for the sub team branch, using the sub team ids.
                    Log.d(TAG, "내 팀번호: " + SharedPrefData.getMemberData().getTemsid());
                    Log.d(TAG, "선택한 팀번호: " + nTemSid);

                    break;
                default:
                    // Fallback for levels outside 0 to 4.
                    Intent intent3 = new Intent(TemMoreActivity.this, InsertActivity.class);
                    intent3.putExtra("nTtmSid", nTtmSid);
                    intent3.putExtra("nTemSid", nTemSid);
                    intent3.putExtra("strTtmName", strTtmName);
                    intent3.putExtra("strTemName", strTemName);
                    intent3.putExtra("nType", nType);
                    startActivityForResult(intent3, ACT_DIALOG_RESULT);

                    break;
            }

        }

        // 9. 연차정책 버튼 클릭시
        private void setAnual() {

            // Same gate as mgrMember, adding the cached nAnualLimt, which is 0 if pressed before
            // the first response.
            int nAuthor = SharedPrefData.getMemberData().getAuthor();
            switch (nAuthor) {
                case 0: // 회사관리자
                case 1:
                case 2:

                    Intent intent0 = new Intent(TemMoreActivity.this, SetAnualActivity.class);
                    intent0.putExtra("nTtmSid", nTtmSid);
                    intent0.putExtra("nTemSid", nTemSid);
                    intent0.putExtra("strTtmName", strTtmName);
                    intent0.putExtra("strTemName", strTemName);
                    // Carries the leave limit last shown in tv_anual.
                    intent0.putExtra("nAnualLimt", nAnualLimt);
                    intent0.putExtra("nType", nType);
                    startActivityForResult(intent0, ACT_DIALOG_RESULT);

                    break;
                case 3: // 상위팀장

                    // Top team id comparison guards the leave policy.
                    if(SharedPrefData.getMemberData().getTtmsid() == nTtmSid) {
                        Intent intent = new Intent(TemMoreActivity.this, SetAnualActivity.class);
                        intent.putExtra("nTtmSid", nTtmSid);
                        intent.putExtra("nTemSid", nTemSid);
                        intent.putExtra("strTtmName", strTtmName);
                        intent.putExtra("strTemName", strTemName);
                        intent.putExtra("nAnualLimt", nAnualLimt);
                        intent.putExtra("nType", nType);
                        startActivityForResult(intent, ACT_DIALOG_RESULT);
                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    break;
                case 4: // 하위팀장

                    // Sub team id comparison guards the leave policy.
                    if(SharedPrefData.getMemberData().getTemsid() == nTemSid) {

                        Intent intent2 = new Intent(TemMoreActivity.this, SetAnualActivity.class);
                        intent2.putExtra("nTtmSid", nTtmSid);
                        intent2.putExtra("nTemSid", nTemSid);
                        intent2.putExtra("strTtmName", strTtmName);
                        intent2.putExtra("strTemName", strTemName);
                        intent2.putExtra("nAnualLimt", nAnualLimt);
                        intent2.putExtra("nType", nType);
                        startActivityForResult(intent2, ACT_DIALOG_RESULT);

                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    break;
                default:

                    // Fallback branch carries the same leave limit.
                    Intent intent3 = new Intent(TemMoreActivity.this, SetAnualActivity.class);
                    intent3.putExtra("nTtmSid", nTtmSid);
                    intent3.putExtra("nTemSid", nTemSid);
                    intent3.putExtra("strTtmName", strTtmName);
                    intent3.putExtra("strTemName", strTemName);
                    intent3.putExtra("nAnualLimt", nAnualLimt);
                    intent3.putExtra("nType", nType);
                    startActivityForResult(intent3, ACT_DIALOG_RESULT);

                    break;
            }

        }

        // 10. 상위팀선택 버튼 클릭시/하위팀에만(하위팀 div 뷰)
        private void setApply() {

            // The target screen follows the mode: nType 0 opens SelectTopActivity and any other
            // value SelectSubActivity, for levels 0 to 2, 3 and the default; level 4 opens
            // SelectSubActivity in either mode once its id check passes.
            int nAuthor = SharedPrefData.getMemberData().getAuthor();
            switch (nAuthor) {
                case 0: // 회사관리자
                case 1:
                case 2:

                    // Top-team mode goes to SelectTopActivity.
                    if(nType == 0) {

                        Intent intent0 = new Intent(TemMoreActivity.this, SelectTopActivity.class);
                        intent0.putExtra("nTtmSid", nTtmSid);
                        intent0.putExtra("nTemSid", nTemSid);
                        intent0.putExtra("strTtmName", strTtmName);
                        intent0.putExtra("strTemName", strTemName);
                        intent0.putExtra("nType", nType);
                        startActivityForResult(intent0, ACT_DIALOG_RESULT);

                    } else {
                        Intent intent3 = new Intent(TemMoreActivity.this, SelectSubActivity.class);
                        intent3.putExtra("nTtmSid", nTtmSid);
                        intent3.putExtra("nTemSid", nTemSid);
                        intent3.putExtra("strTtmName", strTtmName);
                        intent3.putExtra("strTemName", strTemName);
                        intent3.putExtra("nType", nType);
                        startActivityForResult(intent3, ACT_DIALOG_RESULT);
                    }

                    break;
                case 3: // 상위팀장

                    if(SharedPrefData.getMemberData().getTtmsid() == nTtmSid) {

                        // Mode split repeated inside the level-3 branch after the top team id
                        // check.
                        if(nType == 0) {

                            Intent intent = new Intent(TemMoreActivity.this, SelectTopActivity.class);
                            intent.putExtra("nTtmSid", nTtmSid);
                            intent.putExtra("nTemSid", nTemSid);
                            intent.putExtra("strTtmName", strTtmName);
                            intent.putExtra("strTemName", strTemName);
                            intent.putExtra("nType", nType);
                            startActivityForResult(intent, ACT_DIALOG_RESULT);

                        } else {
                            Intent intent2 = new Intent(TemMoreActivity.this, SelectSubActivity.class);
                            intent2.putExtra("nTtmSid", nTtmSid);
                            intent2.putExtra("nTemSid", nTemSid);
                            intent2.putExtra("strTtmName", strTtmName);
                            intent2.putExtra("strTemName", strTemName);
                            intent2.putExtra("nType", nType);
                            startActivityForResult(intent2, ACT_DIALOG_RESULT);
                        }

                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    break;
                case 4: // 하위팀장

                    // Level 4 never reaches SelectTopActivity, since this branch has no mode
                    // split.
                    if(SharedPrefData.getMemberData().getTemsid() == nTemSid) {

                        Intent intent3 = new Intent(TemMoreActivity.this, SelectSubActivity.class);
                        intent3.putExtra("nTtmSid", nTtmSid);
                        intent3.putExtra("nTemSid", nTemSid);
                        intent3.putExtra("strTtmName", strTtmName);
                        intent3.putExtra("strTemName", strTemName);
                        intent3.putExtra("nType", nType);
                        startActivityForResult(intent3, ACT_DIALOG_RESULT);

                    } else {
                        Toast.makeText(TemMoreActivity.this, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                    }

                    break;
                default:

                    // Unchecked levels get the same mode split as levels 0 to 2.
                    if(nType == 0) {

                        Intent intent = new Intent(TemMoreActivity.this, SelectTopActivity.class);
                        intent.putExtra("nTtmSid", nTtmSid);
                        intent.putExtra("nTemSid", nTemSid);
                        intent.putExtra("strTtmName", strTtmName);
                        intent.putExtra("strTemName", strTemName);
                        intent.putExtra("nType", nType);
                        startActivityForResult(intent, ACT_DIALOG_RESULT);

                    } else {
                        Intent intent2 = new Intent(TemMoreActivity.this, SelectSubActivity.class);
                        intent2.putExtra("nTtmSid", nTtmSid);
                        intent2.putExtra("nTemSid", nTemSid);
                        intent2.putExtra("strTtmName", strTtmName);
                        intent2.putExtra("strTemName", strTemName);
                        intent2.putExtra("nType", nType);
                        startActivityForResult(intent2, ACT_DIALOG_RESULT);
                    }

                    break;
            }

        }

    /**
     * Every child launched for a result uses ACT_DIALOG_RESULT, so any of them returning RESULT_OK
     * refetches the team; other result codes and the screen opened from setTeam leave the panel as
     * it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result부분의 결과값과 내가 작성한 값이 일치한다면 실행
        if(requestCode ==ACT_DIALOG_RESULT){

            // 결과값이 제대로 왔다면 실행
            if(resultCode == RESULT_OK) {

                Log.d(TAG, "Sucess Return!!!");

                // Refetches with the same request onCreate chose, so the mode and ids stay as the
                // launching intent set them.
                if(nType == 0) {
                    TtmInfo();
                } else {
                    TemInfo();
                }

            }
        }
    }

    // 1. 하위팀 정보
    private void TemInfo () {

        // A service client is built on every call rather than kept in a field; the cast gives back
        // the typed MoreService.
        Interface.MoreService temService = (Interface.MoreService) new NetworkClient<>()
                .getJsonClient(Interface.MoreService.class, "http://teamapp.example/android/");
        // Fetches the sub team by nTemSid; enqueue runs the call off the main thread, and Retrofit
        // on Android delivers the callbacks on the main thread, so the views can be written
        // directly.
        Call<Team> call = temService.TemInfo(nTemSid);
        call.enqueue(new Callback<Team>() {
            @Override
            public void onResponse(Call<Team> call, Response<Team> response) {
                // Retrofit gives a null body for non-2xx responses or an empty reply; that is
                // treated like a network failure, with a toast and no field changes, so the
                // previous values stay.
                final Team team = response.body();
                if (team == null) {
                    Toast.makeText(TemMoreActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                // 팀 정보 저장
                SharedPrefData.setTeam(team);

                // Logs the response object, which prints the status and request URL rather than
                // the team data.
                Log.d(TAG, "하위팀 URL: " + response.toString());

                // The counts go through String.valueOf because setText(int) would read an int as a
                // string resource id.
                tv_name.setText(team.getName());
                tv_num.setText(String.valueOf(team.getEmpcnt()));
                tv_mnum.setText(String.valueOf(team.getMgrcnt()));

                // Cached so later clicks on the schedule and leave rows forward the values last
                // shown.
                nAnualLimt = team.getAnuallimit();
                nCmtLt = team.getCmtLt();
                tv_anual.setText(String.valueOf(nAnualLimt));

                // substring(0, 5) keeps hours and minutes, e.g. "18:30:00" becomes "18:30"; it
                // needs at least five characters, and a shorter string throws
                // StringIndexOutOfBoundsException.
                starttm = team.getStarttm().substring(0, 5);
                endtm = team.getEndtm().substring(0, 5);
                brktime = team.getBrktime();
                workday = team.getWorkday();

                // Maps the schedule code to a label and cmptime: 0 "설정안함", 1 "회사일정", 2 "팀일정"; any
                // other code changes neither, leaving the previous text and value.
                switch (team.getSchdl()) {
                    case 0:
                        tv_time.setText("설정안함");
                        cmptime = 0;
                        break;
                    case 1:
                        tv_time.setText("회사일정");
                        cmptime = 1;
                        break;
                    case 2:
                        tv_time.setText("팀일정");
                        cmptime = 2;
                        break;
                }

                // Java matches case labels whatever their order, so default, though written first,
                // only catches codes other than 1 to 4, e.g. 0 or 5 show "설정안함".
                switch (team.getCmtarea()) {
                    default:
                        tv_cmtset.setText("설정안함");
                        break;
                    case 1:
                        // Shows "Wi-Fi" for code 1, while TtmInfo shows "WIFI" for the same code.
                        tv_cmtset.setText("Wi-Fi");
                        break;
                    case 2:
                        tv_cmtset.setText("GPS");
                        break;
                    case 3:
                        tv_cmtset.setText("BEACON");
                        break;
                    case 4:
                        tv_cmtset.setText("회사 출퇴근");
                        break;
                }


            }

            @Override
            public void onFailure(Call<Team> call, Throwable t) {
                // Transport errors such as no connection land here; only a toast is shown, and the
                // views and cached fields keep their previous values.
                Toast.makeText(TemMoreActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 2. 상위팀 정보
    private void TtmInfo () {

        // Mirrors TemInfo but requests the top team by nTtmSid, reads a Topteam, and hands it to
        // SharedPrefData.setTopteam.
        Interface.MoreService temService = (Interface.MoreService) new NetworkClient<>()
                .getJsonClient(Interface.MoreService.class, "http://teamapp.example/android/");
        // nTtmSid is read in both modes, but this request is only issued in top-team mode.
        Call<Topteam> call = temService.TtmInfo(nTtmSid);
        call.enqueue(new Callback<Topteam>() {
            @Override
            public void onResponse(Call<Topteam> call, Response<Topteam> response) {
                // A null body gets the same handling as in TemInfo: toast and return with nothing
                // changed.
                final Topteam topteam = response.body();
                if (topteam == null) {
                    Toast.makeText(TemMoreActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                // 팀 정보 저장
                SharedPrefData.setTopteam(topteam);

                // Prints the response's status and URL, not the fetched team data.
                Log.d(TAG, "상위팀 URL: " + response.toString());

                // Same label filling as TemInfo; counts are converted to text so setText does not
                // treat them as resource ids.
                tv_name.setText(topteam.getName());
                tv_num.setText(String.valueOf(topteam.getEmpcnt()));
                tv_mnum.setText(String.valueOf(topteam.getMgrcnt()));

                // Overwrites the same cached fields TemInfo writes, since only one mode's request
                // runs per panel.
                nAnualLimt = topteam.getAnuallimit();
                nCmtLt = topteam.getCmtLt();
                tv_anual.setText(String.valueOf(nAnualLimt));

                // Needs at least five characters, e.g. "08:00:00" becomes "08:00".
                starttm = topteam.getStarttm().substring(0, 5);
                endtm = topteam.getEndtm().substring(0, 5);
                brktime = topteam.getBrktime();
                workday = topteam.getWorkday();

                // Same code-to-label mapping as TemInfo; codes outside 0 to 2 leave tv_time and
                // cmptime unchanged.
                switch (topteam.getSchdl()) {
                    case 0:
                        tv_time.setText("설정안함");
                        cmptime = 0;
                        break;
                    case 1:
                        tv_time.setText("회사일정");
                        cmptime = 1;
                        break;
                    case 2:
                        tv_time.setText("팀일정");
                        cmptime = 2;
                        break;
                }

                // The default label catches any code except 1 to 4, despite coming first.
                switch (topteam.getCmtarea()) {
                    default:
                        tv_cmtset.setText("설정안함");
                        break;
                    case 1:
                        tv_cmtset.setText("WIFI");
                        break;
                    case 2:
                        tv_cmtset.setText("GPS");
                        break;
                    case 3:
                        tv_cmtset.setText("BEACON");
                        break;
                    case 4:
                        tv_cmtset.setText("회사 출퇴근");
                        break;
                }


            }

            @Override
            public void onFailure(Call<Topteam> call, Throwable t) {
                // Failures leave the panel showing whatever the last successful response set.
                Toast.makeText(TemMoreActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

}
