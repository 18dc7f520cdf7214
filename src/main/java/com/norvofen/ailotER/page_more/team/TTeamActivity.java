/*
 * Shows a company's upper teams, each with its child teams beneath it, in an expandable list
 * filled from a server request keyed by the member's company sid. The activity's mTeamList is the
 * same list object the inner adapter reads, so the network callback fills it and then calls
 * notifyDataSetChanged to redraw. Tapping an upper team's "more" area or a child row stores that
 * team's sid, name and a type in activity fields, then opens TemMoreActivity for a result. When
 * that screen returns RESULT_OK under ACT_MODTEAM_RESULT, listRefresh clears the list and fetches
 * it again.
 */
package com.norvofen.ailotER.page_more.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.dialog.RegTeamDialog;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.model.Team;
import com.norvofen.ailotER.model.Topteam;
import com.norvofen.ailotER.util.NetworkClient;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TTeamActivity extends BaseActivity {
    /**
     * Static reference to the current activity instance, assigned in onCreate.
     */
    public static Context mContext;
    public static final String TAG = "TTeamActivity";
    ExpandableListView ExpandableListView;
    LinearLayout ll_aprok;
    RelativeLayout ll_plus;
    TextView anual;
    FloatingActionButton btn_add;
    TeamListAdapter mAdapter;
    MemberData mMemberData;
    /**
     * The adapter holds this exact instance as cmptemlist, so it must be changed in place
     * (clear/addAll); assigning a new list here would leave the adapter showing the old one.
     */
    ArrayList<Topteam> mTeamList = new ArrayList<>();
    boolean lastitemVisibleFlag;
    /**
     * Written by the click handlers just before TemMoreActivity starts; type is 0 for an
     * upper-team click and 1 for a child-team click.
     */
    int nCmpSid, nTemSid, nTtmSid, type;
    String strtemname, strttmname;
    /**
     * Request code for both TemMoreActivity launches, checked again in onActivityResult.
     */
    int ACT_MODTEAM_RESULT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmptopteam);
        mContext = this;
        mMemberData = SharedPrefData.getMemberData();
        // Company sid sent as the only argument of the upper-team list request.
        nCmpSid = SharedPrefData.getMemberData().getCmpsid();
        ll_aprok = findViewById(R.id.ll_aprok);
        ll_plus = (RelativeLayout) findViewById(R.id.ll_plus);
        anual = findViewById(R.id.anual);
        btn_add = findViewById(R.id.btn_add);
        ExpandableListView = (ExpandableListView) findViewById(R.id.team);
        // This screen shows the ll_plus area and hides ll_aprok from the shared layout.
        ll_aprok.setVisibility(View.GONE);
        ll_plus.setVisibility(View.VISIBLE);

        // The list is still empty here; rows appear only after TTmList's callback adds data and
        // notifies the adapter.
        mAdapter = new TeamListAdapter(getApplicationContext(), R.layout.topteam, R.layout.team, mTeamList);
        ExpandableListView.setAdapter(mAdapter);
        TTmList();

        //capture the lastitem visible flag
        ExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last row is on screen, e.g. first 7 + visible 3 >= total 10; an
                // empty list (total 0) always gives false.
                lastitemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hides the add button while the list is being dragged or flung and shows it again
                // once scrolling is idle.
                if (scrollState != SCROLL_STATE_IDLE) {
                    btn_add.hide();
                } else {
                    btn_add.show();
                }
            }
        });
    }

    /**
     * Dispatches clicks by view id: back returns RESULT_OK to the caller and closes, while the add
     * button opens the team registration dialog.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:          // 종료하기
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_add:
                RegTeamDialog regTeamDialog = new RegTeamDialog(TTeamActivity.this);
                regTeamDialog.show();
                break;

        }
    }

    // 리스트 리프레시함.
    public void listRefresh() {
        // Clearing and notifying before the request stops stale rows from showing while it is
        // pending, and it keeps the later addAll from appending duplicates.
        mTeamList.clear();
        mAdapter.notifyDataSetChanged();
        TTmList();
    }

    // 상위팀 목록 불러오기
    private void TTmList() {
        // A new client is built on every call, using the fixed base URL below.
        NetworkClient networkClient = new NetworkClient<>();
        Interface.MoreService jsonService = (Interface.MoreService) networkClient.getJsonClient(Interface.MoreService.class, "https://server.example/android/");
        Call<ResultListData> sitem = jsonService.TTmList(nCmpSid);  // 상위팀 리스트 정보 요청
        // The call is asynchronous; Retrofit on Android runs these callbacks on the main thread,
        // so they can touch views directly.
        sitem.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData list = response.body();
                Log.d(TAG, "팀목록_상위팀그룹 URL: " + response.toString());
                // With a null body (e.g. a non-2xx reply), only an error toast is shown and the
                // current list is left as it is.
                if (list == null) {
                    Toast.makeText(TTeamActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                // There are three outcomes. A null topteam opens MakeTeamActivity and closes this
                // screen. An empty topteam shows a "no teams" toast. A non-empty topteam is
                // appended and every group is expanded.
                if (list.getTopteam() != null) {
                    if (list.getTopteam().size() > 0) {
                        mTeamList.addAll(list.getTopteam());
                        // getGroupCount reads the list that was just filled, so with 4 upper teams
                        // returned this expands groups 0 to 3, showing every child team without a
                        // tap.
                        for (int count = 0; count < mAdapter.getGroupCount(); count++) {
                            ExpandableListView.expandGroup(count);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "팀이 없습니다.", Toast.LENGTH_LONG).show();
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(TTeamActivity.this, MakeTeamActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                Toast.makeText(TTeamActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from a TemMoreActivity launch reloads the list; any other result
        // code leaves it unchanged.
        if (requestCode == ACT_MODTEAM_RESULT) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "들어옴");
                listRefresh();
            }
        }
    }

    /**
     * Each group is one Topteam and its children are the Team entries from that Topteam's getTeam
     * list.
     */
    public class TeamListAdapter extends BaseExpandableListAdapter implements Serializable {
        public static final String TAG = "TTeamActivity";
        private LayoutInflater myinf;
        private int groupLayout = 0;
        private int chlidLayout = 0;
        Context context;
        public ArrayList<Topteam> cmptemlist;

        // constructor
        public TeamListAdapter(Context context, int groupLayout, int chlidLayout, ArrayList<Topteam> cmptemlist) {
            this.context = context;
            this.groupLayout = groupLayout;
            this.chlidLayout = chlidLayout;
            this.cmptemlist = cmptemlist;
            // The inflater comes from whichever context the activity passed in, here the
            // application context.
            myinf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // 그룹뷰 부분-상위팀
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Uses the view-holder pattern: the row views are looked up once when a view is
            // inflated, kept in its tag, and read back from the tag when the view is recycled.
            ParentItemHolder holder;
            if (convertView == null) {
                convertView = myinf.inflate(R.layout.topteam, parent, false);
                holder = new ParentItemHolder();
                holder.topteam = convertView.findViewById(R.id.topteam);
                holder.tv_topname = convertView.findViewById(R.id.tv_topname);
                holder.tv_topadmin = convertView.findViewById(R.id.tv_topadmin);
                holder.tv_topnum = convertView.findViewById(R.id.tv_topnum);
                holder.ll_more = convertView.findViewById(R.id.ll_more);
                convertView.setTag(holder);
            } else {
                holder = (ParentItemHolder) convertView.getTag();
            }
            if (cmptemlist != null) {
                // An expanded group gets the grey box background and a collapsed one gets the
                // white box.
                if (isExpanded) {
                    // 그룹뷰가 펼쳐졌을 때는 회색, 접혔을 때는 흰색 배경 적용
                    holder.topteam.setBackgroundResource(R.drawable.box_team_grey);
                } else {
                    holder.topteam.setBackgroundResource(R.drawable.box_team_white);
                }

                holder.tv_topname.setText(cmptemlist.get(groupPosition).getName());
                holder.tv_topadmin.setText(String.valueOf(cmptemlist.get(groupPosition).getMgrcnt()));
                holder.tv_topnum.setText(String.valueOf(cmptemlist.get(groupPosition).getEmpcnt()));
                // The "upper team unassigned" placeholder group has its more button hidden, so it
                // cannot be opened for editing.
                if (cmptemlist.get(groupPosition).getName().equals("상위팀 미지정")) {
                    holder.ll_more.setVisibility(View.GONE);
                } else {
                    holder.ll_more.setVisibility(View.VISIBLE);
                }
                // The listener is replaced on every bind so that its captured groupPosition
                // matches the row a recycled view now shows.
                holder.ll_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        strttmname = cmptemlist.get(groupPosition).getName();
                        nTtmSid = cmptemlist.get(groupPosition).getSid();
                        // The strtemname and nTemSid logged below hold whatever the last child
                        // click left in them, or null and 0 if no child has been clicked.
                        type = 0;
                        Log.d(TAG, "상위팀이름: " + strttmname);
                        Log.d(TAG, "상위팀번호: " + nTtmSid);
                        Log.d(TAG, "하위팀이름: " + strtemname);
                        Log.d(TAG, "하위팀번호: " + nTemSid);
                        if (cmptemlist.get(groupPosition).getName().equals("상위팀 미지정")) {
                            Toast.makeText(context, "미지정인 팀은 설정할 수 없습니다.", Toast.LENGTH_LONG).show();
                        } else {
                            // Upper-team mode sends the upper team's sid and name with nType 0.
                            Intent intent = new Intent(TTeamActivity.this, TemMoreActivity.class);
                            intent.putExtra("nTtmSid", nTtmSid);
                            intent.putExtra("strTtmName", strttmname);
                            intent.putExtra("nType", type);
                            startActivityForResult(intent, ACT_MODTEAM_RESULT);
                        }
                    }
                });
            }

            // Detaches the view from any parent it still has before handing it back to the list.
            if (convertView.getParent() != null)
                ((ViewGroup) convertView.getParent()).removeView(convertView);

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildItemHolder holder;
            if (convertView == null) {
                convertView = myinf.inflate(R.layout.team, parent, false);
                holder = new ChildItemHolder();
                holder.tv_teamname = (TextView) convertView.findViewById(R.id.et_teamname);
                holder.tv_teamadmin = (TextView) convertView.findViewById(R.id.tv_teamadmin);
                holder.tv_teamnum = (TextView) convertView.findViewById(R.id.et_teamnum);
                holder.team = (LinearLayout) convertView.findViewById(R.id.team);
                convertView.setTag(holder);
            } else {
                holder = (ChildItemHolder) convertView.getTag();
            }

            // Rows are filled only when the group has a team list; getChildrenCount reports 0
            // children for a null list.
            if (cmptemlist.get(groupPosition).getTeam() != null) {
                holder.tv_teamname.setText(((Team) cmptemlist.get(groupPosition).getTeam().get(childPosition)).getTemname());
                holder.tv_teamadmin.setText(String.valueOf(((Team) cmptemlist.get(groupPosition).getTeam().get(childPosition)).getTemmgrcnt()));
                holder.tv_teamnum.setText(String.valueOf(((Team) cmptemlist.get(groupPosition).getTeam().get(childPosition)).getTemempcnt()));

                // The click target is the row's team layout rather than the list's own child-click
                // callback.
                holder.team.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        type = 1;
                        strtemname = ((Team) cmptemlist.get(groupPosition).getTeam().get(childPosition)).getTemname();
                        nTemSid = ((Team) cmptemlist.get(groupPosition).getTeam().get(childPosition)).getTemsid();
                        Log.d(TAG, "상위팀 name: " + cmptemlist.get(groupPosition).getName());
                        Log.d(TAG, "하위팀 name: " + ((Team) cmptemlist.get(groupPosition).getTeam().get(childPosition)).getTemname());
                        Log.d(TAG, "상위팀 sid: " + cmptemlist.get(groupPosition).getSid());
                        // The "team unassigned" placeholder child shows a toast instead of opening
                        // the detail screen.
                        if (((Team) cmptemlist.get(groupPosition).getTeam().get(childPosition)).getTemname().equals("팀 미지정")) {
                            Toast.makeText(context, "미지정인 팀은 설정할 수 없습니다.", Toast.LENGTH_LONG).show();
                        } else {
                            // Child-team mode sends the parent's sid plus the child's sid and name
                            // with nType 1, under the key strTemName rather than strTtmName.
                            Intent intent = new Intent(TTeamActivity.this, TemMoreActivity.class);
                            intent.putExtra("nTtmSid", cmptemlist.get(groupPosition).getSid());
                            intent.putExtra("nTemSid", nTemSid);
                            intent.putExtra("strTemName", strtemname);
                            intent.putExtra("nType", type);
                            startActivityForResult(intent, ACT_MODTEAM_RESULT);
                        }
                    }
                });
            }

            if (convertView.getParent() != null)
                ((ViewGroup) convertView.getParent()).removeView(convertView);

            return convertView;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return cmptemlist.get(groupPosition).getTeam().get(childPosition);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (cmptemlist.get(groupPosition).getTeam() != null) {
                return cmptemlist.get(groupPosition).getTeam().size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return cmptemlist.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return cmptemlist.size();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are just positions and hasStableIds returns false, so an id names a row only
            // until the list changes.
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Caches the group row's views: the background box, the more button and the three text
         * fields.
         */
        class ParentItemHolder {
            LinearLayout topteam, ll_more;
            TextView tv_topname, tv_topadmin, tv_topnum;
        }

        /**
         * Caches the child row's click layout and its three text fields.
         */
        class ChildItemHolder {
            LinearLayout team;
            TextView tv_teamname, tv_teamadmin, tv_teamnum;
        }
    }
}
