/*
 * Binds a list of AnualApr records to RecyclerView rows, each showing a date with its weekday, a
 * type label and a status label with a colour. The adapter keeps the caller's list by reference
 * and reads it by position on every bind, so getItemCount follows that list and edits to it appear
 * only after the RecyclerView is told to rebind. RecyclerViewHolders looks up the three text views
 * once per inflated row. onBindViewHolder then rewrites all three views on each bind, so a
 * recycled row never keeps an earlier item's text or colour.
 */
package com.norvofen.ailotER.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.AnualApr;
import com.norvofen.ailotER.util.AppHelper;

import java.util.ArrayList;

public class aprListAdapter extends RecyclerView.Adapter<aprListAdapter.RecyclerViewHolders> {
    Context context;

    /**
     * Not copied: its order is the row order, and position indexes straight into it.
     */
    ArrayList<AnualApr> list;

    public aprListAdapter(Context context, ArrayList<AnualApr> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.list_applyapr, viewGroup, false);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holders, int position) {
        // Dashes become dots and the weekday is appended in parentheses, so date "2020-03-05" with
        // weekday W shows as "2020.03.05(W)".
        holders.tvAprDt.setText(list.get(position).getAprdt().replaceAll("-", ".")+"("+list.get(position).getAprwd()+")");

        // Types 0 and 1 have their own labels; every other value, negatives included, falls
        // through to the holiday label.
        switch (list.get(position).getType()) {
            case 0:
                holders.tvAprType.setText(R.string.business_trip);
                break;
            case 1:
                holders.tvAprType.setText(R.string.night_worktime);
                break;
            default:
                holders.tvAprType.setText(R.string.holiday_worktime);
                break;
        }

        // 사용중 - 승인 받은것..
        if(AppHelper.isBeforeToday(list.get(position).getAprdt()) && list.get(position).getAprstatus() == 2)
            holders.tvAprStatus.setText(R.string.used);
        else
        {
            // Reached for approved items dated today or later and for every other status; values
            // outside 0 to 2 use the btn_ref label.
            switch(list.get(position).getAprstatus())
            {
                case 0:
                    holders.tvAprStatus.setText(R.string.aprstaus_wait);
                    break;
                case 1:
                    holders.tvAprStatus.setText(R.string.btn);
                    break;
                case 2:
                    holders.tvAprStatus.setText(R.string.aprstaus_approval);
                    break;
                default:
                    holders.tvAprStatus.setText(R.string.btn_ref);
                    break;
            }
        }


        // Colour is chosen apart from the text: any past date gets one fixed colour whatever its
        // status, so past items keep their status text but not their status colour.
        if(AppHelper.isBeforeToday(list.get(position).getAprdt()))
            holders.tvAprStatus.setTextColor(Color.parseColor("#606060"));
        else
        {
            switch(list.get(position).getAprstatus())
            {
                // Statuses 0 and 1 share a colour, 2 has its own, and all other values get a
                // third.
                case 0: // 대기
                case 1:
                    holders.tvAprStatus.setTextColor(Color.parseColor("#043956"));
                    break;
                case 2: // 승인
                    holders.tvAprStatus.setTextColor(Color.parseColor("#45A7CB"));
                    break;
                default:
                    holders.tvAprStatus.setTextColor(Color.parseColor("#EF3829"));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder
    {
        private TextView tvAprDt;
        private TextView tvAprType;
        private TextView tvAprStatus;

        private RecyclerViewHolders(View itemView) {
            super(itemView);
            // These IDs must exist in list_applyapr, because onBindViewHolder calls setText on the
            // views without null checks.
            tvAprDt = (TextView) itemView.findViewById(R.id.tv_aprdt);
            tvAprType = (TextView) itemView.findViewById(R.id.tv_aprtype);
            tvAprStatus = (TextView) itemView.findViewById(R.id.tv_aprstatus);
        }
    }
}
