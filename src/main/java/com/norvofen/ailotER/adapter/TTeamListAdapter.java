/*
 * Backs an expandable team list where each Topteam group row shows the top team name, manager
 * count and employee count. Each child row shows one Team's name, manager count and employee
 * count. Rows are inflated from the topteam and team layouts and cached through holders stored in
 * the view tags. Lookups go through cmptemlist by group position and then through the group's
 * getTeam() list by child position. The child bind stores that list in the public teamlist field.
 */
package com.norvofen.ailotER.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Team;
import com.norvofen.ailotER.model.Topteam;

import java.io.Serializable;
import java.util.ArrayList;

/*
    직원관리_팀관리 확장 list_확장형 리스트,
    outline 클래스 상위급자, 하위급자 어댑터
 */
public class TTeamListAdapter extends BaseExpandableListAdapter implements Serializable {
    public static final String TAG = "TTeamListAdapter";

    int groupLayout = 0;
    int chlidLayout = 0;

    /**
     * getChildView reassigns this to the current group's team list, so it reflects the last child
     * row drawn.
     */
    public ArrayList<Team> teamlist = new ArrayList<>();

    /**
     * Only getGroupView checks for null here. The child, count and item methods dereference it
     * directly.
     */
    public ArrayList<Topteam> cmptemlist;

    Context context;
    private LayoutInflater myinf;

    public TTeamListAdapter(Context context, int groupLayout, int chlidLayout, ArrayList<Topteam> cmptemlist) {
        this.context = context;
        this.groupLayout = groupLayout;
        this.chlidLayout = chlidLayout;
        this.cmptemlist = cmptemlist;

        myinf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        final ParentItemHolder holder;
        if (view == null) {
            // Passing the parent with attachToRoot false lets the XML root's layout params apply,
            // while ExpandableListView adds the row itself.
            view = myinf.inflate(R.layout.topteam, viewGroup, false);

            holder = new ParentItemHolder();

            holder.topteam = view.findViewById(R.id.topteam);
            holder.tv_topname = view.findViewById(R.id.tv_topname);
            holder.tv_topadmin = view.findViewById(R.id.tv_topadmin);
            holder.tv_topnum = view.findViewById(R.id.tv_topnum);

            view.setTag(holder);
        } else {
            holder = (ParentItemHolder) view.getTag();
        }

        if (cmptemlist != null) {
            holder.tv_topname.setText(cmptemlist.get(groupPosition).getName());
            // The counts go through String.valueOf because setText(int) would treat the number as
            // a string resource id.
            holder.tv_topadmin.setText(String.valueOf(cmptemlist.get(groupPosition).getMgrcnt()));
            holder.tv_topnum.setText(String.valueOf(cmptemlist.get(groupPosition).getEmpcnt()));
            Log.d(TAG, "상위: " + cmptemlist.get(groupPosition).getName());
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        final ChildItemHolder holder;
        ArrayList<Topteam> cmptemlist;

        if (view == null) {
            view = myinf.inflate(R.layout.team, viewGroup, false);

            holder = new ChildItemHolder();

            holder.tv_teamname = view.findViewById(R.id.et_teamname);
            holder.tv_teamadmin = view.findViewById(R.id.tv_teamadmin);
            holder.tv_teamnum = view.findViewById(R.id.et_teamnum);

            view.setTag(holder);
        } else {
            holder = (ChildItemHolder) view.getTag();
        }

        cmptemlist = this.cmptemlist;

        // getChildrenCount returns zero for a group whose team list is null, so the null check
        // below is not reached for such groups through normal list calls.
        teamlist = cmptemlist.get(groupPosition).getTeam();

        if (teamlist != null) {
            holder.tv_teamname.setText(teamlist.get(childPosition).getTemname());
            holder.tv_teamadmin.setText(String.valueOf(teamlist.get(childPosition).getTemmgrcnt()));
            holder.tv_teamnum.setText(String.valueOf(teamlist.get(childPosition).getTemempcnt()));
        }

        return view;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cmptemlist.get(groupPosition).getTeam().get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        int size = 0;

        if ((cmptemlist.get(groupPosition).getTeam() != null)) {
            size = cmptemlist.get(groupPosition).getTeam().size();
        }

        return size;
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
        // Ids are plain positions. Because hasStableIds returns false, the list does not rely on
        // them to track items across data changes.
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

    public static class ParentItemHolder {
        LinearLayout topteam;
        TextView tv_topname, tv_topadmin, tv_topnum;
    }

    public class ChildItemHolder {
        TextView tv_teamname, tv_teamadmin, tv_teamnum;
    }
}
