/*
 * Shows a company's top-level teams and their sub-teams in an expandable list, with manager and
 * employee counts, so a team can be picked for home-commute settings. onCreate reads the company
 * id and binds TeamListAdapter to mTeamList, which the adapter holds by reference, then
 * homecmtList fetches the teams asynchronously, appends them to that list and expands every group.
 * Tapping a group's more area or a child row copies the selection into activity fields and starts
 * HomeEmplyActivity for a result, with nType 0 for a top team and 1 for a sub-team. A RESULT_OK
 * return clears the list and fetches it again.
 */
package com.norvofen.ailotER.page_more.homecmt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 *     팀별 재택 출퇴근 설정 팀 목록
 */

public class HomeCmtActivitiy extends BaseActivity {
    String TAG="HomeCmtActivitiy";
    /**
     * Outer-instance reference used inside anonymous listeners and the network callback as the
     * Intent and Toast context and to start activities for a result.
     */
    HomeCmtActivitiy mActivity =this;
    ExpandableListView expandableListView;
    int nCmpSid;
    TeamListAdapter mAdapter;
    /**
     * The same instance is passed to the adapter as cmptemlist, so clear and addAll here change
     * what the list shows once notifyDataSetChanged runs; reassigning this field would cut the
     * adapter off from later updates.
     */
    ArrayList<Topteam> mTeamList = new ArrayList<>();
    MemberData mMemberData;
    TextView  tv_msg;
    /**
     * Selection scratch fields written by the click listeners just before an Intent is built;
     * nothing else reads them.
     */
    int nTtmSid,nTemSid;
    String strttmname , strtemname;
    /**
     * Shared by group and child clicks, so they hold whichever row was tapped last.
     */
    int nMgrCnt,nEmpCnt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_homecmt);

        // 기본공통
        mMemberData = SharedPrefData.getMemberData();
        // The company id is the only parameter sent by homecmtList.
        nCmpSid=  SharedPrefData.getMemberData().getCmpsid();
        // 멤버변수
        expandableListView = (ExpandableListView) findViewById(R.id.team);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        // 기본설정
        mAdapter = new TeamListAdapter(getApplicationContext(), R.layout.topteam,R.layout.team,mTeamList);
        expandableListView.setAdapter(mAdapter);

        homecmtList();
    }
    /**
     * btn_add opens the team registration dialog; ll_back reports RESULT_OK to the caller before
     * closing. Any other view id is ignored.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                new RegTeamDialog(mActivity).show();
                break;
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
    /**
     * Clearing and notifying first keeps the view from showing stale rows while the request is in
     * flight; without the clear, the addAll in the callback would duplicate every team.
     */
    public void listRefresh() {
        mTeamList.clear();
        mAdapter.notifyDataSetChanged();
        homecmtList();
    }
    /**
     * Request code shared by both launches, checked in onActivityResult.
     */
    int ACT_MODTEAM_RESULT=1;

    /**
     * Two-level adapter: each group is a Topteam, and its children are the Team objects in its
     * getTeam() list.
     */
    public class TeamListAdapter extends BaseExpandableListAdapter implements Serializable {
        Context context;
        public ArrayList<Topteam> cmptemlist;
        private int groupLayout = 0;
        private int chlidLayout = 0;
        private LayoutInflater myinf;


        public TeamListAdapter(Context mContext, int groupLayout, int chlidLayout,ArrayList<Topteam> teamlist) {
            context = mContext;
            this.groupLayout = groupLayout;
            this.chlidLayout = chlidLayout;
            this.cmptemlist = teamlist;
            // The inflater comes from the context passed in, which onCreate supplies as the
            // application context.
            this.myinf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        /**
         * Uses the view-holder pattern: a row is inflated and its views looked up only when no
         * recycled view is given, and the holder travels in the view's tag.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {//상위메뉴
            HomeCmtActivitiy.TeamListAdapter.ParentItemHolder holder;
            if (convertView == null) {
                convertView = myinf.inflate(R.layout.topteam, parent, false);
                holder = new HomeCmtActivitiy.TeamListAdapter.ParentItemHolder();

                holder.topteam = (LinearLayout)convertView.findViewById(R.id.topteam);
                holder.tv_topname = (TextView) convertView.findViewById(R.id.tv_topname);
                holder.tv_topadmin = (TextView) convertView.findViewById(R.id.tv_topadmin);
                holder.tv_topnum  =(TextView)convertView.findViewById(R.id.tv_topnum);
                holder.iv_more = (ImageView)convertView.findViewById(R.id.iv_more);
                holder.ll_more = (LinearLayout)convertView.findViewById(R.id.ll_more);

                convertView.setTag(holder);
            } else {
                holder = (HomeCmtActivitiy.TeamListAdapter.ParentItemHolder) convertView.getTag();
            }
            if (cmptemlist != null) {

                // 펼쳐진 상위팀은 회색, 접힌 상위팀은 흰색 배경
                if (isExpanded) {
                    holder.topteam.setBackgroundResource(R.drawable.box_team_grey);
                } else {
                    holder.topteam.setBackgroundResource(R.drawable.box_team_white);
                }

                holder.iv_more.setVisibility(View.GONE);
                holder.tv_topname.setText(cmptemlist.get(groupPosition).getName());
                holder.tv_topadmin.setText(String.valueOf(cmptemlist.get(groupPosition).getMgrcnt()));
                holder.tv_topnum.setText(String.valueOf(cmptemlist.get(groupPosition).getEmpcnt()));
                // The group named as the unassigned top team hides its more area, so it offers no
                // settings entry; the listener below repeats the check and shows a toast if it is
                // reached anyway.
                if(cmptemlist.get(groupPosition).getName().equals("상위팀 미지정")){
                    holder.ll_more.setVisibility(View.GONE);
                } else {
                    holder.ll_more.setVisibility(View.VISIBLE);
                }
                // The listener is set again on every bind so that it captures the current
                // groupPosition; a recycled view would otherwise open the group it showed before.
                holder.ll_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        strttmname = cmptemlist.get(groupPosition).getName();
                        nTtmSid = cmptemlist.get(groupPosition).getSid();
                        nMgrCnt = cmptemlist.get(groupPosition).getMgrcnt();
                        nEmpCnt = cmptemlist.get(groupPosition).getEmpcnt();

                    if(cmptemlist.get(groupPosition).getName().equals("상위팀 미지정")){
                        Toast.makeText(context,"미지정인 팀은 설정할 수 없습니다.",Toast.LENGTH_LONG).show();
                    } else {
                        // A top-team launch sends nTtmSid and strTtmName with nType 0; the child
                        // launch uses different keys and nType 1.
                        Intent intent = new Intent(mActivity,HomeEmplyActivity.class);
                        intent.putExtra("nTtmSid",nTtmSid);
                        intent.putExtra("strTtmName",strttmname);
                        intent.putExtra("nMgrCnt",nMgrCnt);
                        intent.putExtra("nEmpCnt",nEmpCnt);
                        intent.putExtra("nType",0);
                        mActivity.startActivityForResult(intent,ACT_MODTEAM_RESULT);
                        Log.d(TAG, "상위팀이름: " + strttmname);
                        Log.d(TAG, "상위팀번호: " + nTtmSid);
                    }
                    }
                });
            }
            if (convertView.getParent() != null) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
            }
            return convertView;
        }

        /**
         * Child text is read by casting elements of getTeam() to Team. Because getChildrenCount
         * returns 0 when getTeam() is null, the null check here matches the counts the list asks
         * for.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {//하위메뉴
           HomeCmtActivitiy. TeamListAdapter.ChildItemHolder holder;
            if (convertView == null) {
                convertView = myinf.inflate(R.layout.team, parent, false);
                holder = new HomeCmtActivitiy. TeamListAdapter.ChildItemHolder();
                holder.tv_teamname = (TextView) convertView.findViewById(R.id.et_teamname);
                holder.tv_teamadmin = (TextView) convertView.findViewById(R.id.tv_teamadmin);
                holder.tv_teamnum = (TextView) convertView.findViewById(R.id.et_teamnum);
                holder.team = (LinearLayout) convertView.findViewById(R.id.team);
                holder.iv_more = (ImageView)convertView.findViewById(R.id.iv_more);
                holder.ll_info = (LinearLayout) convertView.findViewById(R.id.ll_info);

                convertView.setTag(holder);
            } else {
                holder = ( HomeCmtActivitiy.TeamListAdapter.ChildItemHolder) convertView.getTag();
            }

            if (cmptemlist.get(groupPosition).getTeam() != null) {
                holder.iv_more.setVisibility(View.GONE);
                holder.tv_teamname.setText(((Team) cmptemlist.get(groupPosition).getTeam().get(childPosition)).getTemname());
                holder.tv_teamadmin.setText(String.valueOf(((Team) cmptemlist.get(groupPosition).getTeam().get(childPosition)).getTemmgrcnt()));
                holder.tv_teamnum.setText(String.valueOf(((Team) cmptemlist.get(groupPosition).getTeam().get(childPosition)).getTemempcnt()));

                // The whole child row is clickable. It sends the sub-team's id, name and counts
                // with nType 1, but not the parent team's id.
                holder.team.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    strtemname = ((Team) cmptemlist.get(groupPosition).getTeam().get(childPosition)).getTemname();
                    nTemSid = ((Team) cmptemlist.get(groupPosition).getTeam().get(childPosition)).getTemsid();
                    nMgrCnt = ((Team) cmptemlist.get(groupPosition).getTeam().get(childPosition)).getTemmgrcnt();
                    nEmpCnt = ((Team) cmptemlist.get(groupPosition).getTeam().get(childPosition)).getTemempcnt();
                     Intent intent_more = new Intent(mActivity,HomeEmplyActivity.class);
                     intent_more.putExtra("nTemSid",nTemSid);
                     intent_more.putExtra("strTemName",strtemname);
                     intent_more.putExtra("nMgrCnt",nMgrCnt);
                     intent_more.putExtra("nEmpCnt",nEmpCnt);
                     intent_more.putExtra("nType",1);
                     mActivity.startActivityForResult(intent_more,ACT_MODTEAM_RESULT);

                        Log.d(TAG, "상위팀name: " + cmptemlist.get(groupPosition).getName());
                        Log.d(TAG, "하위팀name: " + ((Team) cmptemlist.get(groupPosition).getTeam().get(childPosition)).getTemname());
                    }
                });
            }
            // 부모 뷰가 있으면 제거
            if (convertView.getParent() != null) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
            }
            return convertView;
        }

        class ParentItemHolder{ // 부모 레이아웃
            LinearLayout topteam;
            ImageView iv_more;
            TextView tv_topname;
            TextView tv_topadmin;
            TextView tv_topnum;
            LinearLayout ll_more;
        }

        class ChildItemHolder{
            TextView tv_teamname;
            TextView tv_teamadmin;
            TextView tv_teamnum;
            LinearLayout ll_info, team;
            ImageView iv_more;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // No null check here; the list asks only for positions within getChildrenCount, which
            // is 0 when getTeam() is null.
            return cmptemlist.get(groupPosition).getTeam().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * For example, a top team with 3 sub-teams returns 3; a null team list returns 0, so that
         * group expands to nothing.
         */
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
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, so they shift when the list is reloaded; this is consistent
            // with hasStableIds returning false.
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

    }

    /**
     * 팀별 재택 출퇴근 설정 직원 수 목록 조회
     */
    private void homecmtList() {
        // A new service client is built for each request.
        Interface.MoreService apiService =
                new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class,"https://api.example/android/");

        // enqueue runs the request asynchronously; Retrofit on Android delivers the callback on
        // the main thread, so the view updates below can run there.
        Call<ResultListData> call = apiService.homecmtList(nCmpSid);
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData res = response.body();
                Log.d(TAG, "팀별재택출퇴근 설정 직원 카운트 목록 URL: "+response.toString());

                // There are three outcomes: a non-empty topteam list shows the list and appends
                // the teams; an empty list shows the message text; a null body or null topteam
                // also shows the message, but without notifying the adapter.
                if (res != null && res.getTopteam() != null) {
                    if (res.getTopteam().size() > 0) {
                        tv_msg.setVisibility(View.GONE);
                        expandableListView.setVisibility(View.VISIBLE);
                        // Appends rather than replaces, which relies on mTeamList being empty
                        // here: empty on the first load and cleared by listRefresh afterwards.
                        mTeamList.addAll(res.getTopteam());

                        // The group count equals mTeamList's size because both refer to the same
                        // list, so with 4 top teams groups 0 to 3 are expanded and every sub-team
                        // is visible.
                        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                            expandableListView.expandGroup(i);
                        }

                    } else {
                        tv_msg.setVisibility(View.VISIBLE);
                        expandableListView.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    tv_msg.setVisibility(View.VISIBLE);
                    expandableListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                // On failure only a toast is shown and visibility is left unchanged, so after a
                // refresh the cleared list stays empty until the next successful load.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when HomeEmplyActivity returns RESULT_OK for this request code; a
        // cancelled return leaves the current rows in place.
        if(requestCode == ACT_MODTEAM_RESULT && resultCode == RESULT_OK) {
            listRefresh();
        }
    }
}
