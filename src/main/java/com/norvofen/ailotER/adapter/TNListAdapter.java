/*
 * Backs an ExpandableListView whose groups are Topteam entries and whose children are the Team
 * entries in each group's getTeam() list. Group rows show the top team name, and child rows show
 * one team name. Counts, items and views all look up cmptemlist by group position. Each child bind
 * reassigns the public teamlist field to that group's team list.
 */
package com.norvofen.ailotER.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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
public class TNListAdapter extends BaseExpandableListAdapter implements Serializable {
    public static final String TAG = "TNListAdapter";

    int groupLayout = 0;
    int chlidLayout = 0;

    /**
     * getChildView replaces this on each child bind with the current group's team list, so after
     * binding it points at whichever group was drawn last.
     */
    public ArrayList<Team> teamlist = new ArrayList<>();

    /**
     * getGroupView and getChildView tolerate null here, but getGroupCount, getChildrenCount,
     * getGroup and getChild call into it directly, so it must be non-null once the list queries
     * the adapter.
     */
    public ArrayList<Topteam> cmptemlist;

    Context context;
    String tnname;
    private LayoutInflater myinf;

    public TNListAdapter(Context context, int groupLayout, int chlidLayout, ArrayList<Topteam> cmptemlist, String tnname) {
        this.context = context;
        this.groupLayout = groupLayout;
        this.chlidLayout = chlidLayout;
        this.cmptemlist = cmptemlist;
        this.tnname = tnname;

        // The inflater is fetched once from the context and reused for every group and child row.
        myinf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        final ParentItemHolder holder;
        // A new view gets its holder cached with setTag, and a recycled view gets its existing
        // holder back from getTag, so findViewById runs once per view.
        if (view == null) {
            view = myinf.inflate(R.layout.teamlist_top, null);

            holder = new ParentItemHolder();

            // Both the group and child layouts use the id et_strDt for their single text view.
            holder.tv_topname = view.findViewById(R.id.et_strDt);

            view.setTag(holder);
        } else {
            holder = (ParentItemHolder) view.getTag();
        }

        if (cmptemlist != null) {
            holder.tv_topname.setText(cmptemlist.get(groupPosition).getName());
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        final ChildItemHolder holder;
        ArrayList<Topteam> cmptemlist;

        if (view == null) {
            view = myinf.inflate(R.layout.teamlist_team, null);

            holder = new ChildItemHolder();

            holder.tv_teamname = view.findViewById(R.id.et_strDt);

            view.setTag(holder);
        } else {
            holder = (ChildItemHolder) view.getTag();
        }

        // The local copy shadows the field. The outer check covers a missing group list, and the
        // inner one covers a group with no teams.
        cmptemlist = this.cmptemlist;

        if (cmptemlist != null) {
            teamlist = cmptemlist.get(groupPosition).getTeam();

            if (teamlist != null) {
                // childPosition stays in range because getChildrenCount reports the size of this
                // same group's team list.
                holder.tv_teamname.setText(teamlist.get(childPosition).getTemname());
                Log.d(TAG, "하위: " + teamlist.get(childPosition).getTemname());
            }
        }

        return view;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cmptemlist.get(groupPosition).getTeam().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child 0 always gets id 0. Every other child takes its Team's hashCode(), e.g.
        // childPosition 2 returns getTeam().get(2).hashCode().
        return (childPosition == 0) ? 0 : getChild(groupPosition, childPosition).hashCode();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        int size = 0;

        // A group whose team list is null reports zero children, so getChildView is never asked
        // for it.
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
    public long getGroupId(int groupPosition) {
        // The group id is simply its position in cmptemlist.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ParentItemHolder {
        TextView tv_topname;
    }

    class ChildItemHolder {
        TextView tv_teamname;
    }
}
