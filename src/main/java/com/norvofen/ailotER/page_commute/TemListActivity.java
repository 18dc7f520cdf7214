/*
 * Shows a dimmed, bottom-anchored dialog-style screen listing the company's top teams and their
 * sub-teams in an expandable list, then reports the user's pick to the caller. The pick is not put
 * in the result intent. Instead it is written into the public static fields (type, nTtmSid,
 * strttmname, nTemSid, strtemname) just before setResult(RESULT_OK) and finish(), so the caller
 * must read those statics after it gets RESULT_OK. The list is filled only when the asynchronous
 * CmpTtname request returns, and that callback builds the adapter over cmpteamlist.
 */
package com.norvofen.ailotER.page_commute;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.adapter.TNListAdapter;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.model.Topteam;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemListActivity extends BaseActivity {
    private static final String TAG = "TemListActivity";

    /**
     * Raw top-team list from the last response. It is replaced wholesale in onResponse and becomes
     * null there when the body is null.
     */
    ArrayList<Topteam> cmptemlist = new ArrayList<Topteam>();
    /**
     * Backing list handed to the adapter. It stays the same instance and is filled with addAll, so
     * group positions in the click handlers index it directly.
     */
    ArrayList<Topteam> cmpteamlist = new ArrayList<Topteam>();

    LinearLayout ll_tname;

    /**
     * Selection results read by the caller. Being static, they keep their values across launches
     * until a later pick overwrites them.
     */
    public static String strName, strttmname, strtemname;
    public static int nTemSid, nTtmSid;
    /**
     * 2 means the company header was chosen, 0 a top team, 1 a sub-team, and 3 the sub-team whose
     * name equals the "팀 미지정" label.
     */
    public static int type;

    TextView tv_cmpname;

    ExpandableListView ev_teamlist;

    TNListAdapter adapter;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed arrive here, so this acts as tap-outside
        // dismissal and closes the screen without calling setResult.
        finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_teamlist);

        // Starts the request first. Retrofit delivers its callback on the main thread after
        // onCreate returns, so ev_teamlist is already found when setRecyclerView uses it.
        CmpTtname();

        // Fresh LayoutParams replace the window attributes: 70% dim behind, full width and content
        // height. With the bottom gravity below, the panel sits like a bottom sheet.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;

        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(lpWindow);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);

        ll_tname = findViewById(R.id.ll_tname);
        ev_teamlist = findViewById(R.id.ev_teamlist);
        tv_cmpname = findViewById(R.id.tv_cmpname);
        tv_cmpname.setText("'" + SharedPrefData.getMemberData().getCmpname() + "'");
        ev_teamlist.setAdapter(adapter); // 어댑터 연결
        ev_teamlist.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
        // 최상위 그룹 클릭했을 때 이벤트
        ll_tname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the company header sets no team sids, so for type 2 the caller has only
                // the member's company data.
                type = 2;
                setResult(RESULT_OK);
                finish();

                Log.d(TAG, "ttmSid: " + SharedPrefData.getMemberData().getCmpsid());
                Log.d(TAG, "tName: " + SharedPrefData.getMemberData().getCmpname());
            }
        });
        // 팀 그룹 클릭했을 때 이벤트
        ev_teamlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                if (cmpteamlist != null) {
                    // The top team's sid and name are stored and type is set to 0 before the name
                    // check. On the blocked row these statics still change, but no result is set
                    // and the screen stays open.
                    nTtmSid = cmpteamlist.get(groupPosition).getSid();
                    strttmname = cmpteamlist.get(groupPosition).getName();
                    type = 0;

                    if (cmptemlist.get(groupPosition).getName().equals("상위팀 미지정")) {
                        Toast.makeText(TemListActivity.this, "상위팀 미지정은 설정할 수 없습니다.", Toast.LENGTH_SHORT).show();
                    } else {
                        v.setBackgroundColor(Color.parseColor("#F7F7FA"));
                        setResult(RESULT_OK);
                        finish();
                    }

                    Log.d(TAG, "TtmSid: " + nTtmSid);
                    Log.d(TAG, "TName: " + strttmname);
                }
                // Returning true consumes the click and skips the list's own toggling. An expanded
                // group therefore stays open, and a collapsed one is allowed to expand.
                return parent.isGroupExpanded(groupPosition);
            }
        });
        // 하위팀 클릭했을 때 이벤트
        ev_teamlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (cmpteamlist != null) {
                    nTtmSid = cmpteamlist.get(groupPosition).getSid();
                    // childPosition indexes the group's getTeam() list, matching the order the
                    // adapter draws children.
                    nTemSid = cmpteamlist.get(groupPosition).getTeam().get(childPosition).getTemsid();
                    strtemname = cmpteamlist.get(groupPosition).getTeam().get(childPosition).getTemname();

                    v.setBackgroundColor(Color.parseColor("#F7F7FA"));

                    if (strtemname.equals("팀 미지정")) {
                        type = 3;
                    } else {
                        type = 1;
                    }

                    setResult(RESULT_OK);
                    finish();

                    Log.d(TAG, "상위팀 SID: " + nTtmSid);
                    Log.d(TAG, "상위팀 이름: " + strttmname);
                    Log.d(TAG, "하위팀 SID: " + nTemSid);
                    Log.d(TAG, "하위팀 이름: " + strtemname);
                }
                // Returning false lets the list carry out its default child handling after the
                // result has been set.
                return false;
            }
        });
    }

    /**
     * Builds the adapter from the filled cmpteamlist and attaches it, then expands every group so
     * all sub-teams are visible without tapping.
     */
    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new TNListAdapter(this, R.layout.teamlist_top, R.layout.teamlist_team, cmpteamlist, strName);

        // 확장리스트뷰와 아답터 연결
        ev_teamlist.setAdapter(adapter);
        ev_teamlist.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
        // The loop bound comes from the adapter's group count, so it covers exactly the groups
        // that were built.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            ev_teamlist.expandGroup(i); // 그룹 펼치기
        }

        Log.d(TAG, "그룹 사이즈:" + cmpteamlist.size());
    }

    /**
     * Fetches the team tree for the logged-in member's company sid. An empty list shows a "no
     * teams" toast, a null body shows the server-failure toast, and a non-empty list is copied in
     * and displayed.
     */
    public void CmpTtname() {
        NetworkClient<Interface.NotrcService> clientService = new NetworkClient<>();
        Interface.NotrcService client = clientService.getJsonClient(Interface.NotrcService.class, "https://api.example/android/");
        Call<ResultListData> res = client.CmpTtname(SharedPrefData.getMemberData().getCmpsid());
        res.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData lstData = response.body();
                // A missing body turns into a null list, which routes to the server-failure toast
                // below.
                cmptemlist = lstData != null ? lstData.getTopteam() : null;

                Log.d(TAG, "팀목록 URL: " + response.toString());

                if (cmptemlist != null) {
                    if (cmptemlist.size() > 0) {
                        Log.d(TAG, "cmptemlist: " + cmptemlist.size());
                        // The data is copied before the adapter exists, so setRecyclerView builds
                        // the adapter over an already-filled list.
                        cmpteamlist.addAll(cmptemlist);
                        setRecyclerView();
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(TemListActivity.this, "생성된 팀이 없습니다.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(TemListActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                // On a transport failure the list stays empty, and the screen remains open until
                // it is touched.
                Toast.makeText(TemListActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

}
