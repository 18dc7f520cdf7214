/*
 * Lists one worker's working periods and total minutes, fetched from EmpWorkminList with nWk52h
 * and nEmpSid, and colours each row by how close it is to the limits. mWarnList is one list shared
 * by the activity and its adapter: WorkminList appends to it, and the adapter reads from it.
 * Tapping a row opens ScheduleActivity for that row's month. When ScheduleActivity returns
 * RESULT_OK, the list is cleared and fetched again. Leaving this screen by back press or ll_back
 * always returns RESULT_OK to the caller.
 */
package com.norvofen.ailotER.page_more.wk52;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Empwork;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.page_commute.ScheduleActivity;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WarnTimeActivity extends BaseActivity {

    WarnTimeActivity mActivity = this;
    String TAG = "WarnTimeActivity";
    /**
     * The same list instance is handed to the adapter, so it is refilled in place and then
     * notifyDataSetChanged is called.
     */
    ArrayList<Empwork> mWarnList = new ArrayList<>();
    RecyclerViewAdapter mAdapter;
    RecyclerView rv_list;
    TextView tv_msg, title;
    /**
     * Scratch fields that each onBindViewHolder call overwrites; they hold only the last bound
     * row's dates.
     */
    String startdt;
    String enddt;

    int nWk52h;
    int nEmpSid;
    int maxworkmin;
    /**
     * Request code used when ScheduleActivity is started; onActivityResult reloads only when it
     * matches.
     */
    int ACT_WARNTIME_RESULT = 1;
    String strDt = "";
    String strName, strSpot;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_warntime);
        title        = findViewById(R.id.anual);
        rv_list      = findViewById(R.id.rv_list);
        tv_msg       = findViewById(R.id.tv_msg);
        tv_msg.setText(R.string.msg_wk52);


        strName         = getIntent().getStringExtra("strName");
        strSpot         = getIntent().getStringExtra("strSpot");
        // Defaults are the fields' current values, which are 0 at creation, so a missing extra
        // gives 0. maxworkmin comes from the "nMaxMin" key.
        nWk52h          = getIntent().getIntExtra("nWk52h",nWk52h);
        nEmpSid         = getIntent().getIntExtra("nEmpSid",nEmpSid);
        maxworkmin      = getIntent().getIntExtra("nMaxMin",maxworkmin);
        mAdapter        = new RecyclerViewAdapter(mActivity, mWarnList);
        // Works together with getItemId, which returns the position as the id.
        mAdapter.setHasStableIds(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(mAdapter);
        // Expects strSpot to be present: an empty spot shows only the name, otherwise the title
        // reads "name(spot)".
        if(strSpot.equals("")) {
            title.setText(strName);
        } else {
            title.setText(strName + "(" + strSpot + ")");
        }

        Log.d(TAG, "nEmpSid: " + nEmpSid);
        WorkminList();
    }

    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: // 이전 페이지로 돌아가기
                // The caller always gets RESULT_OK, whether or not anything changed here.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is cleared before refetching because WorkminList appends with addAll, so the
        // old rows would otherwise be duplicated. notifyDataSetChanged keeps the RecyclerView from
        // holding stale positions while the request is pending.
        if(requestCode == ACT_WARNTIME_RESULT && resultCode == RESULT_OK) {
            mWarnList.clear();
            mAdapter.notifyDataSetChanged();
            WorkminList();
        }
    }

    private void WorkminList() { // 경고 Worklist 가져오기
        Interface.MoreService moreService = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");

        Call<ResultListData> call = moreService.EmpWorkminList( nWk52h, nEmpSid );

        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData resultListData = response.body();
                Log.d(TAG, "주 52시간 목록 URL:" + response.toString());

                // A missing body, a null list or an empty list each hides the RecyclerView and
                // shows tv_msg instead. notifyDataSetChanged then runs in every case.
                if(resultListData != null && resultListData.getEmpwork() != null )  {
                    if (resultListData.getEmpwork().size() > 0) {
                        mWarnList.addAll(resultListData.getEmpwork());
                        rv_list.setVisibility(View.VISIBLE);
                        tv_msg.setVisibility(View.GONE);
                    } else {
                        rv_list.setVisibility(View.GONE);
                        tv_msg.setVisibility(View.VISIBLE);
                    }
                } else {
                    rv_list.setVisibility(View.GONE);
                    tv_msg.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {
        ArrayList<Empwork> list;
        Context context;

        private RecyclerViewAdapter(Context context, ArrayList<Empwork> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.warning_timelist, parent, false);
            return new RecyclerViewHolders(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, int position) {
            Empwork Empwork = list.get(position);

            startdt  = Empwork.getStartdt();
            // Expects the date to have at least three '-'-separated parts and joins the first
            // three with dots, e.g. "yyyy-mm-dd" becomes "yyyy.mm.dd". Fewer parts would throw.
            startdt  = startdt.split("-")[0]+"."+startdt.split("-")[1]+"."+startdt.split("-")[2];

            enddt    = Empwork.getEnddt();
            enddt    = enddt.split("-")[0]+"."+enddt.split("-")[1]+"."+enddt.split("-")[2];

            holder.tv_days.setText(startdt+" ~ "+enddt);

            int diffmin = Empwork.getWorkmin();
            // Resets both colours to grey first, because holders are recycled and would otherwise
            // keep a previous row's blue or red.
            holder.tv_time.setTextColor(Color.parseColor("#333333"));
            holder.tv_days.setTextColor(Color.parseColor("#333333"));

            // When nWk52h is 0, fixed thresholds are used: 2700 to 3120 minutes inclusive is blue,
            // and more than 3120 is red. For example, 3000 is blue and 3121 is red.
            if (nWk52h == 0)
            {
                if(2700 <= diffmin && diffmin <=3120) { //45시간~52시간까지는 블루
                    holder.tv_time.setTextColor(Color.parseColor("#2981DE"));
                    holder.tv_days.setTextColor(Color.parseColor("#2981DE"));
                }
                if(3120 < diffmin) { //52시간 초과 레드
                    holder.tv_time.setTextColor(Color.parseColor("#EF3829"));
                    holder.tv_days.setTextColor(Color.parseColor("#EF3829"));
                }
                // For example, diffmin 3200 gives 53 hours and 3200 - 3180 = 20 minutes, shown as
                // "53h 20m".
                long hour    = TimeUnit.MINUTES.toHours(diffmin);
                long minutes = TimeUnit.MINUTES.toMinutes(diffmin) - (TimeUnit.MINUTES.toHours(diffmin) * 60);
                Log.d(TAG, "CCCBdiffmin: " + diffmin);
                Log.d(TAG, hour + "h " + minutes + "m");
                holder.tv_time.setText(hour + "h " + minutes + "m" );
                Log.d(TAG, hour + "h " + minutes + "m" );
            }
            else
            {
                // The thresholds scale with the integer quotient maxworkmin / 624. For example,
                // maxworkmin 6240 gives CCC 10, so 5400 to 6240 is blue and above 6240 is red. A
                // maxworkmin below 624 gives CCC 0, so any positive diffmin is red.
                int CCC = (maxworkmin / 624);
                if(((CCC*540) <= diffmin) && (diffmin <= (CCC*624))) { //45시간~52시간까지는 블루
                    holder.tv_time.setTextColor(Color.parseColor("#2981DE"));
                    holder.tv_days.setTextColor(Color.parseColor("#2981DE"));
                }
                if( (CCC*624) < diffmin) { //52시간 초과 레드
                    holder.tv_time.setTextColor(Color.parseColor("#EF3829"));
                    holder.tv_days.setTextColor(Color.parseColor("#EF3829"));
                }
                long hour    = TimeUnit.MINUTES.toHours(diffmin);
                long minutes = TimeUnit.MINUTES.toMinutes(diffmin) - (TimeUnit.MINUTES.toHours(diffmin) * 60);
                Log.d(TAG, "CCCBdiffmin: " + diffmin);
                Log.d(TAG, hour + "h " + minutes + "m");
                holder.tv_time.setText(hour + "h " + minutes + "m" );
                Log.d(TAG, hour + "h " + minutes + "m" );

            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the stable id, so ids match list order only until the list
            // is cleared and refilled.
            return position;
        }

        public class RecyclerViewHolders extends RecyclerView.ViewHolder {
            private LinearLayout ll_layout;
            private TextView tv_days, tv_time;

            private RecyclerViewHolders(View itemView) {
                super(itemView);
                ll_layout       = itemView.findViewById(R.id.ll_layout);
                tv_days         = itemView.findViewById(R.id.tv_days);
                tv_time         = itemView.findViewById(R.id.tv_time);

                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's current adapter position rather than the position it
                        // was bound at, so the row tapped now is the one opened.
                        listPosition(getAdapterPosition());
                        Log.d(TAG, "CCC-----------------------");

                    }
                });
            }

            private void listPosition(int position) {
                // strDt records the tapped row's start date; only the first seven characters of
                // that date are sent as "dt".
                strDt   = list.get(position).getStartdt();
                Log.d(TAG," strDt: "+ strDt);
                Intent intent = new Intent(context, ScheduleActivity.class);
                intent.putExtra("empsid", nEmpSid);
                intent.putExtra("name", strName);
                intent.putExtra("spot", strSpot);
                // Passes the first seven characters of the start date, the year and month part
                // such as "yyyy-mm", so the start date must be at least seven characters long.
                intent.putExtra("dt", list.get(position).getStartdt().substring(0, 7));
                // Started for result with ACT_WARNTIME_RESULT, so a RESULT_OK return triggers the
                // reload in onActivityResult.
                startActivityForResult(intent, ACT_WARNTIME_RESULT);
            }
        }
    }
}
