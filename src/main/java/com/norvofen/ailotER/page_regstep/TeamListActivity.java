/*
 * Shows the company's teams returned by FreeTemList page by page, lets the user select some, and
 * on add sends their sids joined by commas to AddTeam with the top team sid passed in from
 * RegTopTeamActivity. A scroll listener drives paging: when the last item is fully visible and
 * mCanUpdateList is set, the next page is requested with mCurKey. Each reply is appended to
 * mTeamList, the list given to the adapter, followed by notifyDataSetChanged. When firsttop is 1
 * the screen moves on to TopTeamActivity, or back to RegTopTeamActivity; otherwise it refreshes an
 * open TTeamActivity and closes. With nothing selected, add skips the request and navigates
 * directly.
 */
package com.norvofen.ailotER.page_regstep;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.adapter.TeamListAdapter;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.model.Team;
import com.norvofen.ailotER.page_more.team.TTeamActivity;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamListActivity extends BaseActivity {
    public static final String TAG = "TeamListActivity";

    RecyclerView recyclerView;
    TeamListAdapter mAdapter;
    TextView TvTopName, tv_notem;
    LinearLayout ll_back;

    /**
     * Sid of the top team the selected teams are attached to; 0 if the extra is missing.
     */
    int nTtmSid;
    int nEmpcnt, nMgrcnt;
    int firsttop;
    int nCount;
    /**
     * Comma-separated sids of the selected teams, rebuilt from empty on every add press.
     */
    String strTemSids = "";
    int nCmpSid;
    String strTopName;
    String strTN;

    /**
     * Paging cursor: null for the first page, then the next key from the last full page.
     */
    String mCurKey = null;
    /**
     * Page size; a reply shorter than this ends paging.
     */
    int nListCnt = 30;
    ArrayList<Team> mTeamList = new ArrayList<>();
    /**
     * Gate for loading more: it is false while a request is pending and after the last page, so
     * repeated scroll events at the bottom start at most one request.
     */
    private boolean mCanUpdateList = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmpteamlist);

        TvTopName = findViewById(R.id.et_teamname);
        recyclerView = findViewById(R.id.rv_teamlist);
        ll_back = findViewById(R.id.ll_back);
        tv_notem = findViewById(R.id.tv_notem);

        Intent intent = getIntent();
        strTopName = intent.getStringExtra("TTN");
        strTN = intent.getStringExtra("TN");
        nTtmSid = intent.getIntExtra("nTtmSid", nTtmSid);
        firsttop = intent.getIntExtra("firsttop",firsttop);

        nCmpSid = SharedPrefData.getMemberData().getCmpsid();

        Log.d(TAG, "회사생성->상위팀생성->팀리스트(1) , 더보기->상위팀생성->팀리스트(0): " + firsttop);

        TvTopName.setText(strTopName);

        mAdapter = new TeamListAdapter(getApplicationContext(), mTeamList);
        // Stable ids let RecyclerView keep item identity across notifyDataSetChanged, provided the
        // adapter reports a unique id per item.
        mAdapter.setHasStableIds(true);

        LinearLayoutManager lm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(mAdapter);

        // Loads the first page; the gate stays false until its reply, so scrolling cannot start a
        // second load early.
        FreeTemList();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int reture = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                // Matches only when the last loaded item is fully on screen, for example position
                // 29 with 30 items; with an empty adapter both sides are -1 and the gate alone
                // decides.
                if( reture == recyclerView.getAdapter().getItemCount()-1){
                    // 데이터 갱신처리 (리스트 갱신)
                    if(mCanUpdateList){
                        // Clearing the gate before the request stops further scroll events from
                        // starting a duplicate call.
                        mCanUpdateList = false;
                        FreeTemList();
                    }
                }
            }
        });
    }

    public void mOnClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                if(firsttop == 1) {
                    Intent intent = new Intent(this, RegTopTeamActivity.class);
                    intent.putExtra("firsttop", firsttop);
                    intent.putExtra("TN", strTN);
                    startActivity(intent);
                    finish();
                }else{
                    // Refreshes the team screen if its static context is set, so it shows the
                    // changes once this one closes.
                    if (TTeamActivity.mContext != null) ((TTeamActivity)TTeamActivity.mContext).listRefresh();
                    finish();
                }
                break;

            case R.id.btn_add:
                //팀선택 선택되어있으면 AddTeam API호출
                //아니면 그냥 이동
                if(mAdapter.selectlist.size() > 0) {
                    strTemSids = "";
                    for(int i = 0; i < mAdapter.selectlist.size(); i++) {
                        if(i == mAdapter.selectlist.size()-1){
                            strTemSids = strTemSids + mAdapter.selectlist.get(i).getSid();
                        }else {
                            strTemSids = strTemSids + mAdapter.selectlist.get(i).getSid() + ",";
                        }
                        nMgrcnt = mAdapter.selectlist.get(i).getMgrcnt();
                        nEmpcnt = mAdapter.selectlist.get(i).getEmpcnt();
                        Log.d(TAG, "strTemSids:" + strTemSids);
                    }

                    AddTeam();
                }else{
                    if(firsttop == 1) {
                        Intent intent = new Intent(this, TopTeamActivity.class);
                        intent.putExtra("TTN",strTopName);
                        intent.putExtra("TN",strTN);
                        startActivity(intent);
                        finish();
                    }else{
                        if (TTeamActivity.mContext != null) ((TTeamActivity)TTeamActivity.mContext).listRefresh();
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Requests up to nListCnt teams after mCurKey and appends them; mTeamList is never cleared, so
     * pages must arrive in order.
     */
    private void FreeTemList(){
        NetworkClient<Interface.RegCmpService> networkClient = new NetworkClient<>();
        Interface.RegCmpService regCmp = networkClient.getJsonClient(Interface.RegCmpService.class, "https://server.example/android/");

        Call<ResultListData> call = regCmp.FreeTemList(nCmpSid, mCurKey, nListCnt);
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData team = response.body();

                Log.d(TAG, "소속되지 않은 팀 목록 URL ==> " + response.toString());

                if (team == null) {
                    // On a missing body, paging stays on only if a page already loaded, so
                    // scrolling to the bottom retries the next page; a failed first page is not
                    // retried this way.
                    mCanUpdateList = mCurKey != null;
                    Toast.makeText(TeamListActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                if(team.getTeam() != null) {
                    if(team.getTeam().size() > 0) {
                        mTeamList.addAll(team.getTeam());
                        // A full page of 30 stores the next key and allows another load, while
                        // fewer than 30 stops paging; a total that is an exact multiple of 30 ends
                        // with one extra request that returns empty.
                        if (team.getTeam().size() >= nListCnt) {
                            mCurKey = team.getNextkey();
                            mCanUpdateList = true;
                        } else {
                            mCanUpdateList = false;
                        }
                    }else{
                        // An empty page after earlier ones just ends loading; only an empty first
                        // page swaps the list for the no-team message.
                        if(mCurKey == null) {
                            recyclerView.setVisibility(View.GONE);
                            tv_notem.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    recyclerView.setVisibility(View.GONE);
                    tv_notem.setVisibility(View.VISIBLE);
                }
                // Runs on every reply with a body so appended rows or the hidden list show at
                // once.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                // Same retry rule as a missing body: retry by scrolling only once at least one
                // page has loaded.
                mCanUpdateList = mCurKey != null;
                Toast.makeText(TeamListActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Any reply with a body leads on to the next screen; the returned count is only logged, not
     * checked.
     */
    private void AddTeam() {
        NetworkClient<Interface.RegCmpService> networkClient = new NetworkClient<>();
        Interface.RegCmpService regCmp = networkClient.getJsonClient(Interface.RegCmpService.class, "https://server.example/android/");

        Call<ResultData> call = regCmp.AddTeam(strTemSids, nTtmSid);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData rs = response.body();

                if (rs == null) {
                    Toast.makeText(TeamListActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                nCount = rs.getResult();

                Log.d(TAG, "ResultData: " + response.toString());
                Log.d(TAG, "nCount: " + nCount);
                Log.d(TAG, "nTmSid: " + nTtmSid);

                // Same targets as pressing add with nothing selected, so both paths end on the
                // same screen.
                if (firsttop == 1) {
                    Intent intent = new Intent(TeamListActivity.this, TopTeamActivity.class);
                    intent.putExtra("TTN", strTopName);
                    intent.putExtra("TN", strTN);
                    startActivity(intent);
                    finish();
                } else {
                    if (TTeamActivity.mContext != null) ((TTeamActivity)TTeamActivity.mContext).listRefresh();
                    finish();
                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(TeamListActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // When firsttop is not 1, back refreshes the team screen and closes at once.
        if(firsttop==1) {
            // first press only warns; a second press within 2 seconds exits
            if (!mExitAble) {
                Toast.makeText(this, getResources().getString(R.string.common_toast_exit), Toast.LENGTH_SHORT).show();
                mExitAble = true;
                // Clears the flag after 2000 ms so a lone later press warns again instead of
                // closing.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mExitAble = false;
                    }
                }, 2000);
            } else {

                finish();
            }
        }else{
            if (TTeamActivity.mContext != null) ((TTeamActivity)TTeamActivity.mContext).listRefresh();
            finish();
        }
    }
}
