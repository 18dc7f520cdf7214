/*
 * Loads a list of Anual records for the signed-in member's scope and shows, for each person, their
 * name, team, spot, profile picture, clearday count and remaining time split into days, hours and
 * minutes. onCreate picks the scope from the member's author level, binds the adapter to
 * adviesLlist, and then starts one asynchronous request; the callback appends the results and
 * refreshes the adapter. Tapping a row copies that record's fields into activity fields and starts
 * AdviseMsgActivity with them as extras. The activity-level fields days, hour, minutes, remain and
 * the name group are shared scratch space, overwritten by every bind and every tap.
 */
package com.norvofen.ailotER.page_more.anual;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Anual;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvieseActivity extends BaseActivity {
    public static final String TAG = "AdvieseActivity";

    final int ACT_ADVIESE_RESULT = 1;

    private RecyclerViewAdapter mAdapter;

    MemberData mMemberData;

    TextView mText;
    RecyclerView rv_advise;
    ArrayList<Anual> adviesLlist = new ArrayList<>();

    /**
     * onCreate sets at most one of these three from the member and leaves the other two at 0; all
     * three are sent with the list request.
     */
    int nCmpSid;
    /**
     * Working values overwritten on each bind; they hold no per-row state between calls.
     */
    int days;
    int hour;
    int minutes;
    int remain;
    /**
     * Filled from the tapped row in listPosition just before they are put into the Intent.
     */
    String name;
    String ename;
    String tname;
    String profile;
    String spot;
    int mbrsid;
    int empsid;

    int clearday;
    int nTtmSid;
    int nTemSid;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advise);

        mMemberData = SharedPrefData.getMemberData();
        rv_advise = (RecyclerView) findViewById(R.id.rv_advise);
        mText = (TextView) findViewById(R.id.tv_text);

        Log.d(TAG, "nTtmSid: " + nTtmSid);
        Log.d(TAG, "nTemSid: " + nTemSid);

        // Author 3 scopes the request by ttmsid, author 4 by temsid, and any other author by
        // company sid.
        switch (mMemberData.getAuthor()) {
            case 3:
                nCmpSid = 0;
                nTtmSid = mMemberData.getTtmsid();
                nTemSid = 0;
                break;
            case 4:
                nCmpSid = 0;
                nTtmSid = 0;
                nTemSid = mMemberData.getTemsid();
                break;
            default:
                nCmpSid = mMemberData.getCmpsid();
                nTtmSid = 0;
                nTemSid = 0;
                break;
        }

        // The adapter holds this same list, so the callback's addAll followed by
        // notifyDataSetChanged is what fills the rows.
        mAdapter = new RecyclerViewAdapter(this, adviesLlist);
        mAdapter.setHasStableIds(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_advise.setLayoutManager(linearLayoutManager);
        rv_advise.setAdapter(mAdapter);
        adviseList();
    }

    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void adviseList() {
        Interface.MoreService service = (Interface.MoreService) new NetworkClient<>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        Call<ResultListData> call = service.AdviseList(nCmpSid, nTtmSid, nTemSid);
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData result = response.body(); //응답을 코드모델로 받는다

                Log.d(TAG, "연차촉진리스트 URL----> " + response.toString());

                // A non-empty list is appended. An empty list hides the RecyclerView and shows
                // mText. A null body or list shows the result-failed toast and leaves the views as
                // they are. The adapter is notified in every case.
                if (result != null && result.getAnual() != null) {
                    if (result.getAnual().size() > 0) {
                        adviesLlist.addAll(result.getAnual());
                    } else {
                        rv_advise.setVisibility(View.GONE);
                        mText.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(AdvieseActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();

                }

                mAdapter.notifyDataSetChanged();
            }


            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                // On a network failure only a toast appears and the list stays empty.
                Toast.makeText(AdvieseActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }


    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {
        ArrayList<Anual> list;
        Context context;


        private RecyclerViewAdapter(Context context, ArrayList<Anual> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public RecyclerViewAdapter.RecyclerViewHolders onCreateViewHolder(ViewGroup viewGroup, int position) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.advise_list, viewGroup, false);
            return new RecyclerViewHolders(v);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, int position) {
            Anual item = list.get(position);

            holder.tv_name.setText(item.getName());
            holder.tv_tname.setText(item.getTname());
            holder.tv_days.setText(String.valueOf(item.getClearday()));

            // Spot and English name are hidden when empty. Both branches set visibility because
            // recycled holders may still carry the previous row's state.
            if (item.getSpot().equals("")) {
                holder.tv_spot.setVisibility(View.GONE);
            } else {
                holder.tv_spot.setVisibility(View.VISIBLE);
                holder.tv_spot.setText(item.getSpot());
            }
            if (item.getEnname().equals("")) {
                holder.tv_ename.setVisibility(View.GONE);
            } else {
                holder.tv_ename.setVisibility(View.VISIBLE);
                // The English name is shown in parentheses after the name, with a leading space.
                holder.tv_ename.setText(" (" + item.getEnname() + ")");
            }
            // A profile value containing the default photo name shows the local placeholder.
            // Anything else is loaded by Glide and cropped to a circle.
            if (item.getProfimg().contains("img_photo_default")) {
                holder.iv_profile.setImageResource(R.drawable.no_picture);
            } else {
                Glide.with(context)
                        .load(item.getProfimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.iv_profile);
            }

            // Remaining time is in minutes, with 480 minutes counted as one day. For example, 545
            // gives 1 day (480) with 65 left over, which is 1 hour and 5 minutes. 1000 gives 2
            // days with 40 left, which is 0 hours and 40 minutes. Because Java division truncates
            // toward zero, a negative value gives non-positive parts: -70 gives 0, -1 and -10.
            if (item.getRemain() == 0) {
                holder.tv_day.setText("0");
                holder.tv_hour.setText("0");
                holder.tv_min.setText("0");
            } else {
                remain = item.getRemain();
                days = remain / 480;
                hour = ((remain % 480) / 60);
                minutes = ((remain % 480) % 60);
                Log.d(TAG, "CCCBdiffmin: " + remain);
                Log.d(TAG, days + "CCCd " + hour + "h " + minutes + "m");
                holder.tv_day.setText(String.valueOf(days));
                holder.tv_hour.setText(String.valueOf(hour));
                holder.tv_min.setText(String.valueOf(minutes));
            }
        }

        /**
         * Holds the row's views and makes the whole row layout clickable.
         */
        public class RecyclerViewHolders extends RecyclerView.ViewHolder {
            private LinearLayout ll_layout;
            private ImageView iv_profile;
            private TextView tv_name, tv_tname, tv_days, tv_ename,
                    tv_day, tv_hour, tv_min, tv_spot;

            private RecyclerViewHolders(View v) {
                super(v);

                ll_layout = v.findViewById(R.id.ll_layout);
                tv_name = v.findViewById(R.id.tv_name);
                tv_ename = v.findViewById(R.id.tv_ename);
                tv_tname = v.findViewById(R.id.tv_tname);

                tv_day = v.findViewById(R.id.tv_day);
                tv_hour = v.findViewById(R.id.tv_hour);
                tv_min = v.findViewById(R.id.tv_min);

                tv_spot = v.findViewById(R.id.tv_spot);
                tv_days = v.findViewById(R.id.tv_days);
                iv_profile = v.findViewById(R.id.iv_profile);

                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, so it reflects the row's current
                        // place in the adapter.
                        listPosition(getAdapterPosition());
                    }
                });
            }

            /**
             * Copies the tapped record's fields into the activity fields, then passes them to
             * AdviseMsgActivity as extras under the keys name, ename, tname, profile, spot,
             * remain, clearday, empsid and mbrsid.
             */
            private void listPosition(int adapterPosition) {
                name = list.get(adapterPosition).getName();
                ename = list.get(adapterPosition).getEnname();
                tname = list.get(adapterPosition).getTname();
                profile = list.get(adapterPosition).getProfimg();
                spot = list.get(adapterPosition).getSpot();
                remain = list.get(adapterPosition).getRemain();
                clearday = list.get(adapterPosition).getClearday();
                empsid = list.get(adapterPosition).getEmpsid();
                mbrsid = list.get(adapterPosition).getMbrsid();


                Intent intent = new Intent(context, AdviseMsgActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("ename", ename);
                intent.putExtra("tname", tname);
                intent.putExtra("profile", profile);
                intent.putExtra("spot", spot);
                intent.putExtra("remain", remain);
                intent.putExtra("clearday", clearday);
                intent.putExtra("empsid", empsid);
                intent.putExtra("mbrsid", mbrsid);

                Log.d(TAG, "CCCclearday-----------------------" + clearday);
                // Started with startActivity, so no result comes back to this screen and the list
                // is not reloaded on return.
                startActivity(intent);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // Each row's stable id is its sid widened to long, so the sids must be distinct for
            // setHasStableIds(true) to hold.
            return list.get(position).getSid();
        }
    }
}
