/*
 * Shows a company's special-holiday setting as an on/off switch and lists its holidays. When the
 * screen opens with the cached setting on, and whenever an allowed member flips the switch,
 * HolidaySet sends the state to the server; on success it saves the state in shared preferences
 * and, if the setting is on, calls HolidayList to fill the list. Adding or editing a holiday opens
 * UdtHolidayActivity for a result, and a RESULT_OK reply clears and reloads the list. The activity
 * and its adapter share one ArrayList, so the activity changes the data and then notifies the
 * adapter.
 */
package com.norvofen.ailotER.page_more.holiday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Cmpholiday;
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HolidayActivity extends BaseActivity {

    HolidayActivity mActivity = this;
    String TAG = "HolidayActivity";

    MemberData mMemberData;
    CmpnyLoad mCmpnyLoad;

    ImageButton ib_on;
    FloatingActionButton ib_add;
    RecyclerView rv_list;
    TextView tv_name, tv_msg;

    RecyclerViewAdapter mAdapter;

    int nCmpSid;
    int nHoliDay;
    boolean on = false;
    boolean bIsModify = false;
    int ACT_HOLIDAY_RESULT = 1;

    /**
     * Backing list for mAdapter, which holds this same instance, so every clear or addAll here
     * must be followed by a notify call on the adapter.
     */
    ArrayList<Cmpholiday> mHolidaylist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday);

        mMemberData = SharedPrefData.getMemberData();
        mCmpnyLoad = SharedPrefData.getCmpLoad();
        nCmpSid = mMemberData.getCmpsid();

        ib_on = findViewById(R.id.ib_on);
        ib_add = findViewById(R.id.ib_add);
        rv_list = findViewById(R.id.rv_list);
        tv_name = findViewById(R.id.tv_name);
        tv_msg = findViewById(R.id.tv_msg);

        tv_name.setText(R.string.holiday_content);

        // A zero value means special holidays are off; any other value is treated as on.
        nHoliDay = mCmpnyLoad.getHoliday();

        mAdapter = new RecyclerViewAdapter(mActivity, mHolidaylist);
        // Stable ids come from getItemId, which returns each holiday's sid, so sids in the list
        // are expected to be unique.
        mAdapter.setHasStableIds(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(mAdapter);

        // cmp_holiday Setting
        if (nHoliDay == 0) {
            ib_on.setImageResource(R.drawable.btn_off);
            ib_add.setVisibility(View.INVISIBLE);
            on = false;
        } else {
            on = true;
            ib_on.setImageResource(R.drawable.ee_btn_on);
            ib_add.setVisibility(View.VISIBLE);

            // On open with the setting on, the on state is sent to the server again, and the list
            // loads only after that call succeeds.
            HolidaySet();
        }

        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A positive dy means the list is scrolling toward later items, so the add button
                // hides; any other scroll shows it again.
                if (dy > 0) {
                    ib_add.hide();
                } else {
                    ib_add.show();
                }
            }
        });
    }

    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.ib_on:
                // Only author levels 0, 1 and 2 may change the setting; any other level gets a
                // toast and nothing changes.
                if (SharedPrefData.getMemberData().getAuthor() == 0
                        || SharedPrefData.getMemberData().getAuthor() == 1
                        || SharedPrefData.getMemberData().getAuthor() == 2) {
                    // cmp_holiday Setting
                    if (!on) {
                        ib_on.setImageResource(R.drawable.ee_btn_on);
                        ib_add.setVisibility(View.VISIBLE);
                        rv_list.setVisibility(View.VISIBLE);
                        tv_msg.setVisibility(View.GONE);
                        on = true;
                        // The local state flips before the server answers; shared preferences
                        // change only once HolidaySet gets a positive result.
                        nHoliDay = 1;

                    } else {
                        ib_on.setImageResource(R.drawable.btn_off);
                        ib_add.setVisibility(View.GONE);
                        rv_list.setVisibility(View.GONE);
                        tv_msg.setVisibility(View.GONE);
                        on = false;
                        nHoliDay = 0;
                    }

                    // The list is emptied before HolidaySet because HolidayList appends, and when
                    // switching off nothing reloads, so the list stays empty.
                    mHolidaylist.clear();
                    mAdapter.notifyDataSetChanged();
                    HolidaySet();

                } else {
                    Toast.makeText(this, R.string.not_athor, Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ib_add:
                if (SharedPrefData.getMemberData().getAuthor() == 0
                        || SharedPrefData.getMemberData().getAuthor() == 1
                        || SharedPrefData.getMemberData().getAuthor() == 2) {

                    // 권한 0~2만 허용
                    bIsModify = false;
                    // A new holiday is marked only by bIsModify false; no holiday fields are
                    // passed, unlike the edit path in listPosition.
                    Intent intent = new Intent(this, UdtHolidayActivity.class);
                    intent.putExtra("bIsModify", bIsModify);
                    startActivityForResult(intent, ACT_HOLIDAY_RESULT);
                } else {
                    Toast.makeText(this, R.string.not_athor, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Add and edit both use the same request code, so a RESULT_OK from either reloads the
        // list.
        if (requestCode == ACT_HOLIDAY_RESULT && resultCode == RESULT_OK) {
            // Cleared first because HolidayList appends with addAll; without this the old entries
            // would appear twice.
            mHolidaylist.clear();
            mAdapter.notifyDataSetChanged();
            HolidayList();
        }
    }

    // 특별휴무설정(on/off)
    private void HolidaySet() {
        Interface.MoreService service = (Interface.MoreService) new NetworkClient<>()
                .getJsonClient(Interface.MoreService.class, "https://api.example/android/");

        // Sends the current nHoliDay, so the server gets 0 for off and 1 after a toggle on, or the
        // cached value when called from onCreate.
        Call<ResultData> call = service.setHoliday(nCmpSid, nHoliDay);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData result = response.body();

                Log.d(TAG, "특별휴무일설정(on/off) URL: " + response.toString());
                if (result == null) {
                    Toast.makeText(HolidayActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "특별휴무일설정(on/off) 결과: " + result.getResult());

                // A result above zero counts as success; zero or less gets the same failure toast
                // as an empty body.
                if (result.getResult() > 0) {
                    // Reads a fresh copy from shared preferences, sets the new value and writes it
                    // back; the field mCmpnyLoad is left as loaded in onCreate.
                    CmpnyLoad mCmpnyLoad = SharedPrefData.getCmpLoad();
                    mCmpnyLoad.setHoliday(nHoliDay);
                    SharedPrefData.setCmpLoad(mCmpnyLoad);

                    // The list is fetched only when the setting is on; switching off leaves the
                    // cleared list and hidden views as they are.
                    if (nHoliDay > 0) {
                        HolidayList();
                    }

                } else {
                    Toast.makeText(HolidayActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(HolidayActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 특별휴무일목록
    private void HolidayList() {
        Interface.MoreService service = (Interface.MoreService) new NetworkClient<>()
                .getJsonClient(Interface.MoreService.class, "https://api.example/android/");

        Call<ResultListData> call = service.HolidayList(nCmpSid);
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData result = response.body();

                Log.d(TAG, "특별휴무일목록 URL:" + response.toString());
                if (result == null) {
                    Toast.makeText(HolidayActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                // A null or empty holiday list both show the message view in place of the list.
                if (result.getCmpholiday() != null) {
                    if (result.getCmpholiday().size() > 0) {
                        rv_list.setVisibility(View.VISIBLE);
                        tv_msg.setVisibility(View.GONE);
                        // Appends to the shared list, so callers must clear it first to avoid
                        // duplicates.
                        mHolidaylist.addAll(result.getCmpholiday());
                    } else {
                        tv_msg.setVisibility(View.VISIBLE);
                        rv_list.setVisibility(View.GONE);
                    }

                } else {
                    tv_msg.setVisibility(View.VISIBLE);
                    rv_list.setVisibility(View.GONE);
                }

                // Runs on every body that is not null, so the adapter sees both new items and an
                // empty result.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                Toast.makeText(HolidayActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Adapter over the activity's holiday list, showing each holiday's name, repeat type and date,
     * and opening the edit screen when a row is tapped.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {
        Context context;
        ArrayList<Cmpholiday> list;

        private RecyclerViewAdapter(Context context, ArrayList<Cmpholiday> list) {
            this.context = context;
            this.list = list;
        }

        public class RecyclerViewHolders extends RecyclerView.ViewHolder {
            private LinearLayout ll_layout;
            private TextView tv_name, tv_type, tv_day;

            private RecyclerViewHolders(View itemView) {
                super(itemView);

                ll_layout = itemView.findViewById(R.id.ll_layout);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_type = itemView.findViewById(R.id.tv_type);
                tv_day = itemView.findViewById(R.id.tv_day);

                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it reflects where the row sits in
                        // the adapter now, not where it was when bound.
                        listPosition(getAdapterPosition());
                    }
                });
            }

            /**
             * Opens UdtHolidayActivity in edit mode with the tapped holiday's name, date, repeat
             * setting and sid, under the same author check (levels 0 to 2) as the toggle and add
             * button.
             */
            private void listPosition(final int position) {
                // 권한 0~2만 허용
                if (SharedPrefData.getMemberData().getAuthor() == 0
                        || SharedPrefData.getMemberData().getAuthor() == 1
                        || SharedPrefData.getMemberData().getAuthor() == 2) {
                    Intent intent = new Intent(HolidayActivity.this, UdtHolidayActivity.class);
                    intent.putExtra("strName", list.get(position).getHolinm());
                    intent.putExtra("strHolidt", list.get(position).getHolidt());
                    intent.putExtra("nRptset", list.get(position).getRptsetting());
                    intent.putExtra("nSid", list.get(position).getSid());
                    intent.putExtra("bIsModify", true);
                    startActivityForResult(intent, ACT_HOLIDAY_RESULT);
                } else {
                    Toast.makeText(HolidayActivity.this, R.string.not_athor, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_holiday, parent, false);
            return new RecyclerViewHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
            Cmpholiday item = list.get(position);

            holder.tv_name.setText(item.getHolinm());

            // Any nonzero repeat setting gets the yearly label; only zero gets the no-repeat
            // label.
            if (item.getRptsetting() != 0) {
                holder.tv_type.setText("매년");
            } else {
                holder.tv_type.setText("반복안함");
            }

            // The date text is shown with every hyphen replaced by a dot.
            holder.tv_day.setText(item.getHolidt().replaceAll("-", "."));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // Returns the holiday's sid as the stable id required by setHasStableIds(true) in
            // onCreate.
            return list.get(position).getSid();
        }
    }
}
