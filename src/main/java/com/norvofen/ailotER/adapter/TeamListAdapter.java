/*
 * Shows Team names in list_team rows with a check image and lets the user toggle each row,
 * collecting the chosen Team objects in the public selectlist. Selection is tracked per adapter
 * position in mSelectedItems, and onBindViewHolder reads it to choose the checked or unchecked
 * image, so positions must stay aligned with temlist. A tap goes from the row's click listener to
 * the holder's listPosition. That method flips the flag, updates the image, adds or removes the
 * Team in selectlist and passes selectlist to mResultListData.
 */
package com.norvofen.ailotER.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.Team;

import java.io.Serializable;
import java.util.ArrayList;

/*
    팀 목록 : 클릭으로 팀을 선택/해제하고 선택된 팀을 selectlist 에 모음
 */
public class TeamListAdapter extends RecyclerView.Adapter<TeamListAdapter.ViewHolder> implements Serializable {
    public static final String TAG = "TeamListAdapter";

    Context context;

    /**
     * onCreateViewHolder replaces this with a new ResultListData each time it inflates a row, and
     * listPosition writes into whichever instance is current.
     */
    ResultListData mResultListData;

    ArrayList<Team> temlist;

    /**
     * Teams are appended in tap order. A deselect removes the element taken from temlist at the
     * tapped position.
     */
    public ArrayList<Team> selectlist = new ArrayList<>();

    /**
     * Keys are adapter positions, and get(position, false) treats never-tapped positions as
     * unselected.
     */
    private SparseBooleanArray mSelectedItems = new SparseBooleanArray(0);

    public TeamListAdapter(Context baseContext, ArrayList<Team> temlist) {
        this.context = baseContext;
        this.temlist = temlist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_team, parent, false);
        mResultListData = new ResultListData();

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Team dongresult = temlist.get(position);

        holder.name.setText(dongresult.getName());

        // Both branches set the image, so a recycled view shows its current position's state
        // rather than a previous one.
        if (mSelectedItems.get(position, false)) {
            holder.cbSelect.setImageResource(R.drawable.er_checkbox);
        } else {
            holder.cbSelect.setImageResource(R.drawable.icon_nonecheck);
        }
    }

    @Override
    public int getItemCount() {
        return temlist.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the team's sid. RecyclerView uses it only when setHasStableIds(true) has been
        // called on the adapter.
        return temlist.get(position).getSid();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout checklist;
        ImageView cbSelect;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.et_strDt);

            checklist = itemView.findViewById(R.id.checklist);
            cbSelect = itemView.findViewById(R.id.cb);
            checklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The NO_POSITION guard skips taps on rows being removed or not yet laid out,
                    // so temlist.get is never called with -1.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listPosition(position);
                    }
                }
            });
        }

        /**
         * 클릭한 팀의 선택 상태를 바꾸고 selectlist 를 갱신.
         */
        private void listPosition(int position) {
            // The first tap on position 2 stores true and adds temlist.get(2), and a second tap
            // stores false and removes it. notifyDataSetChanged makes bound rows rebind from
            // mSelectedItems, and the direct image update covers the tapped row.
            if (mSelectedItems.get(position, false)) {
                notifyDataSetChanged();
                mSelectedItems.put(position, false);
                cbSelect.setImageResource(R.drawable.icon_nonecheck);
                selectlist.remove(temlist.get(position));
            } else {
                notifyDataSetChanged();
                mSelectedItems.put(position, true);
                cbSelect.setImageResource(R.drawable.er_checkbox);
                selectlist.add(temlist.get(position));
            }
            // setTeam is only called while at least one team is selected, and each loop pass hands
            // it the same selectlist.
            if (selectlist.size() > 0) {
                for (int i = 0; i < selectlist.size(); i++) {
                    mResultListData.setTeam(selectlist);
                    Log.d(TAG, "select name: " + selectlist.get(i).getName());
                }
                Log.d(TAG, "listsize: " + selectlist.size());
            } else
                Log.d(TAG, "AA:" + " " + selectlist);
        }
    }
}
