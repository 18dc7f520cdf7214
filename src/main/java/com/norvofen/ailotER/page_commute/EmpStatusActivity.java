/*
 * Shows one employee's record in two switchable tabs, each filled page by page from the server
 * into a single RecyclerView. onCreate reads the employee id, name and remaining minutes from the
 * launching Intent, shows the remaining time, and loads the first page of the first tab. mOnClick
 * switches tabs by clearing that tab's list and paging keys, attaching its adapter and loading
 * again. Each tab has its own key pair (mCurKey/mNextKey or strCurkey/nNextKey), sent with each
 * request and replaced after a full page. mCanUpdateList and type let the scroll listener ask the
 * right loader for one more page.
 */
package com.norvofen.ailotER.page_commute;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.adapter.aprListAdapter;
import com.norvofen.ailotER.model.AnualApr;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.StringHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpStatusActivity extends BaseActivity {

    /**
     * empsid is only used as the default for the "empsid" extra, so a missing extra leaves nEmpSid
     * at zero.
     */
    int nEmpSid, empsid;
    TextView title, text, wktime, msg;
    LinearLayout ll_anual, ll_apply;
    TextView tv_anual, tv_apply, tv_text;
    /**
     * Remaining time in minutes, shown as hours and minutes by dividing and taking the remainder
     * by 60.
     */
    int remain;
    /**
     * Active tab: 0 for the list drawn by mAnualAdapter, 1 for the one drawn by mAprAdapter; set
     * in mOnClick and read by the scroll listener.
     */
    int type;
    String name;

    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    anaulAdapter mAnualAdapter;
    aprListAdapter mAprAdapter;

    String TAG = "EmpStatusActivity";

    /**
     * Page size sent with every request; a response with at least this many rows means another
     * page may follow.
     */
    int nListCnt = 30;

    //더보기 처리
    int mNextKey; // 다음 검색을 시작할 기준 키값(리스트 생성 시 리턴값으로 받음)
    String mCurKey = null; // 화면에 처음 보여지는 리스트의 기준이 되는 Key 값
    /**
     * Paging keys for applyAprlist, used the same way as mNextKey and mCurKey but reset only when
     * that tab is chosen.
     */
    int nNextKey;
    String strCurkey = null;
    /**
     * True only after a full page arrived; it is cleared before each scroll-triggered load so one
     * request runs at a time.
     */
    boolean mCanUpdateList = false;

    /**
     * Both lists are handed to their adapters, so adding to or clearing them and then calling
     * notifyDataSetChanged updates the screen.
     */
    ArrayList<AnualApr> mAnual = new ArrayList<>();
    ArrayList<AnualApr> mApply = new ArrayList<>();


    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empstatus);

        title = findViewById(R.id.title);
        text = findViewById(R.id.tv_text);
        wktime = findViewById(R.id.tv_wktime);
        ll_anual = findViewById(R.id.ll_anual);
        ll_apply = findViewById(R.id.ll_apply);
        tv_anual = findViewById(R.id.tv_anual);
        tv_apply = findViewById(R.id.tv_apply);
        tv_text = findViewById(R.id.tv_text);
        msg = findViewById(R.id.tv_msg);

        mRecyclerView = findViewById(R.id.rv_list);

        Intent intent = getIntent();

        name = intent.getStringExtra("name");
        nEmpSid = intent.getIntExtra("empsid", empsid);
        remain= intent.getIntExtra("remain", remain);

        title.setText(name + " 내역");

        Log.d(TAG, "직원번호 empsid: " + nEmpSid);
        // Java division truncates toward zero, e.g. 135 gives 2 and 15 so "2h 15m", and -135 gives
        // -2 and -15, so the minutes are flipped to show "-2h 15m" with the sign once.
        if (remain != 0) {
            int n = remain / 60;
            int m = remain % 60;
            if (n < 0 && m < 0) {
                m = m * (-1);
            }
            wktime.setText(n + "h " + m + "m");
        } else {
            wktime.setText("0h 0m");
        }

        // One LinearLayoutManager serves both adapters; the scroll listener casts to it to read
        // the last fully visible row.
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager((LinearLayoutManager) mLayoutManager);

        mAnualAdapter = new anaulAdapter(this, mAnual);
        mAprAdapter = new aprListAdapter(this,mApply);
        // The first tab is shown first, matching type's default of 0.
        mRecyclerView.setAdapter(mAnualAdapter);

        // First page: mCurKey is null and mNextKey is 0 at this point.
        anualAprlist();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx,
                                   int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Counts rows of whichever tab's adapter is currently attached.
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastCompletelyVisibleItemPosition();

                // E.g. with 30 rows the next page is asked for once row 29 is fully visible; on an
                // empty list both sides are -1 (RecyclerView.NO_POSITION), so only the flag stops
                // a request.
                if (lastVisibleItem == (totalItemCount -1)) {
                    if(mCanUpdateList){
                        // Cleared before the call so further scroll events during the request
                        // cannot start a duplicate load.
                        mCanUpdateList = false;
                        if(type == 0) {
                            anualAprlist();
                        }
                        else {
                            applyAprlist();
                        }
                    }
                }
            }
        });

    }

    /**
     * Handles the back row and the two tab rows, chosen by the clicked view's id.
     */
    @SuppressLint("NonConstantResourceId")
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_anual: //연차 더보기
                type = 0;
                ll_anual.setBackgroundResource(R.drawable.er_btn_square2);
                tv_anual.setTextColor(getResources().getColor(R.color.dftTextColor));
                ll_apply.setBackgroundColor(Color.parseColor("#F7F7FA"));
                tv_apply.setTextColor(Color.parseColor("#CBCBD3"));
                // applyAprlist overwrites the label and the time, so this tab puts back the
                // remaining-time text.
                tv_text.setText(R.string.emp_remain);
                if (remain != 0) {
                    int n = remain / 60;
                    int m = remain % 60;
                    if (n < 0 && m < 0) {
                        m = m * (-1);
                    }
                    wktime.setText(n + "h " + m + "m");
                } else {
                    wktime.setText("0h 0m");
                }

                // With the list cleared and the keys back to null and 0, the load below fetches
                // the first page, as in onCreate.
                mCanUpdateList = false;
                mAnualAdapter.notifyDataSetChanged();
                mAnual.clear();
                mCurKey = null;
                mNextKey = 0;
                mRecyclerView.setAdapter(mAnualAdapter);
                anualAprlist();
                break;

            // Label and time text are not set here; applyAprlist sets them when it loads the first
            // page, that is when strCurkey is null.
            case R.id.ll_apply: //출장 더보기
                type = 1;
                ll_apply.setBackgroundResource(R.drawable.er_btn_square2);
                tv_apply.setTextColor(getResources().getColor(R.color.dftTextColor));
                ll_anual.setBackgroundColor(Color.parseColor("#F7F7FA"));
                tv_anual.setTextColor(Color.parseColor("#CBCBD3"));

                mCanUpdateList = false;
                mAprAdapter.notifyDataSetChanged();
                mApply.clear();
                strCurkey = null;
                nNextKey = 0;
                mRecyclerView.setAdapter(mAprAdapter);
                applyAprlist();
                break;
        }
    }

    /**
     * Requests one page of the first tab with the current keys, appends it to mAnual, and updates
     * the keys and mCanUpdateList from the response.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void anualAprlist() {

        mRecyclerView.setVisibility(View.VISIBLE);
        msg.setVisibility(View.GONE);

        Interface.MainService mainService = new NetworkClient<Interface.MainService>().getJsonClient(Interface.MainService.class, "https://api.example/android/");

        Call<ResultListData> call = mainService.anualAprlist(nEmpSid, mCurKey, mNextKey, nListCnt);
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(@NonNull Call<ResultListData> call, @NonNull Response<ResultListData> response) {

                ResultListData data = response.body();

                Log.d(TAG, "연차신청 URL----> " + response.toString());

                if (data == null) {
                    Toast.makeText(EmpStatusActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    // With no body, paging is turned back on only if an earlier page exists, so
                    // scrolling can retry; for the first page it stays off.
                    mCanUpdateList = mCurKey != null;
                    return;
                }

                if (data.getAnualaprlist() != null) {

                    if (data.getAnualaprlist().size() > 0) {
                        mAnual.addAll(data.getAnualaprlist());

                        // Full page: the response's nextkey and aprkey become the keys for the
                        // next request; a shorter page is the last one.
                        if (data.getAnualaprlist().size() >= nListCnt) {
                            mCurKey = data.getNextkey();
                            mNextKey = data.getAprkey();
                            mCanUpdateList = true;
                        } else {
                            mCanUpdateList = false;
                        }
                    } else if (mCurKey == null) {
                        mRecyclerView.setVisibility(View.GONE);
                        msg.setVisibility(View.VISIBLE);
                        msg.setText(R.string.emp_no_status);
                    }

                } else {
                    Toast.makeText(EmpStatusActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
                mAnualAdapter.notifyDataSetChanged();

                Log.d(TAG, "mCurKey: " + mCurKey);
                Log.d(TAG, "mCanUpdateList: " + mCanUpdateList);
                Log.d(TAG, "mNextKey: " + mNextKey);
                Log.d(TAG, "next----> " + data.getNextkey());

            }

            @Override
            public void onFailure(@NonNull Call<ResultListData> call, @NonNull Throwable t) {
                // Same rule as an empty body: retry by scrolling is possible only past the first
                // page.
                mCanUpdateList = mCurKey != null;

                Toast.makeText(EmpStatusActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads one page of the second tab, also sending the cmpsid from SharedPrefData's member data,
     * and follows the same paging rules as anualAprlist.
     */
    @SuppressLint("SetTextI18n")
    private void applyAprlist() {
        mRecyclerView.setVisibility(View.VISIBLE);
        msg.setVisibility(View.GONE);

        Interface.MainService mainService = new NetworkClient<Interface.MainService>().getJsonClient(Interface.MainService.class, "https://api.example/android/");
        Call<ResultListData> call = mainService.applyAprlist(nEmpSid,  SharedPrefData.getMemberData().getCmpsid(), strCurkey, nNextKey, nListCnt);
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(@NonNull Call<ResultListData> call, @NonNull Response<ResultListData> response) {

                ResultListData data = response.body();

                Log.d(TAG, "출장/연장근로 URL----> " + response.toString());

                if (data == null) {
                    Toast.makeText(EmpStatusActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    // Paging is turned back on only past the first page, so the first page is not
                    // retried by scrolling.
                    mCanUpdateList = strCurkey != null;
                    return;
                }
                Log.d(TAG,"근로시간----> "+data.getWorkmin());
                Log.d(TAG, "next----> " + data.getNextkey());
                Log.d(TAG, "wk52----> " + data.getWk52h());

                // The label and total work time come only with the first page; later pages leave
                // them unchanged.
                if (strCurkey == null) {
                    Log.d(TAG, "null: " + data.getNextkey());

                    // A wk52h of 0 picks the weekly total label, any other value the monthly one.
                    if ( data.getWk52h() == 0 ){
                        tv_text.setText(R.string.emp_totalweek);
                    } else {
                        tv_text.setText(R.string.emp_totalmonth);
                    }

                    if (data.getWorkmin() != 0) {
                        // E.g. 135 minutes gives 2 hours and 135 - 120 = 15 minutes, shown as "2h
                        // 15m".
                        long hours = TimeUnit.MINUTES.toHours(data.getWorkmin());
                        long minutes = TimeUnit.MINUTES.toMinutes(data.getWorkmin()) - (TimeUnit.MINUTES.toHours(data.getWorkmin()) * 60);
                        wktime.setText(hours + "h " + minutes + "m");
                        Log.d(TAG, "null: " + hours + "h " + minutes + "m");

                    } else {
                        wktime.setText("0h 0m");
                    }
                }

                if (data.getApplyaprlist() != null) {

                    Log.d(TAG, "SIZE----> " + data.getApplyaprlist().size());

                    if (data.getApplyaprlist().size() > 0) {
                        mApply.addAll(data.getApplyaprlist());

                        // Full page: nextkey and aprkey from the response become strCurkey and
                        // nNextKey for the next request.
                        if (data.getApplyaprlist().size() >= nListCnt) {
                            strCurkey = data.getNextkey();
                            nNextKey = data.getAprkey();
                            mCanUpdateList = true;
                        } else {
                            mCanUpdateList = false;
                        }
                    } else if (strCurkey == null) {
                        mRecyclerView.setVisibility(View.GONE);
                        msg.setVisibility(View.VISIBLE);
                        msg.setText(R.string.emp_no_status);
                    }

                } else {
                    Toast.makeText(EmpStatusActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
                mAprAdapter.notifyDataSetChanged();

                Log.d(TAG, "strCurkey: " + strCurkey);
                Log.d(TAG, "mNextKey: " + nNextKey);
                Log.d(TAG, "mCanUpdateList: " + mCanUpdateList);

            }

            @Override
            public void onFailure(@NonNull Call<ResultListData> call, @NonNull Throwable t) {
                // As with an empty body, retrying by scrolling is possible only past the first
                // page.
                mCanUpdateList = strCurkey != null;

                Toast.makeText(EmpStatusActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }


    //연차신청리스트
    public class anaulAdapter extends RecyclerView.Adapter<anaulAdapter.RecyclerViewHolders> {

        /**
         * Label and color arrays are indexed by each row's type and aprstatus, so those values
         * must be valid indexes into them.
         */
        final String[] strAnualAprType = getResources().getStringArray(R.array.anualapr_type);
        final String[] strAprStatus = getResources().getStringArray(R.array.apr_status);
        final String[] strAprStatusColor = getResources().getStringArray(R.array.apr_status_color);

        Context context;
        ArrayList<AnualApr> list;

        /**
         * Keeps the list by reference, so changes the activity makes to it show after
         * notifyDataSetChanged.
         */
        private anaulAdapter(Context context, ArrayList<AnualApr> List) {
            this.context = context;
            list = List;
        }

        @NonNull
        @Override
        public RecyclerViewHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_anualapr, parent, false);
            return new RecyclerViewHolders(layoutView);
        }

        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        @Override
        public void onBindViewHolder(RecyclerViewHolders holders, int position) {

            // The date has its dashes replaced with dots, and the weekday value is added in
            // parentheses.
            holders.tvAprDt.setText(list.get(position).getAprdt().replaceAll("-", ".") + "(" + list.get(position).getAprwd() + ")");
            // A batch of 0 takes the label for the row's type from the array; any other batch
            // value uses a fixed label, and both show the time difference.
            if (list.get(position).getBatch() == 0) {
                holders.tvAprType.setText(strAnualAprType[list.get(position).getType()]);
                holders.tvAprDiff.setText(StringHelper.getMinToHm(list.get(position).getDiffmin()));
            } else {
                holders.tvAprType.setText("일괄연차");
                holders.tvAprDiff.setText(StringHelper.getMinToHm(list.get(position).getDiffmin()));
            }


            // A row dated before today with status 2 reads as used instead of its status label.
            if (AppHelper.isBeforeToday(list.get(position).getAprdt()) && list.get(position).getAprstatus() == 2  ) {
                holders.tvAprStatus.setText(R.string.used);
            } else {
                holders.tvAprStatus.setText(strAprStatus[list.get(position).getAprstatus()]);
            }

            // Rows dated before today are grey whatever their status; later rows take the color
            // listed for their status.
            if (AppHelper.isBeforeToday(list.get(position).getAprdt())) {
                holders.tvAprStatus.setTextColor(Color.parseColor("#606060"));
            } else {
                holders.tvAprStatus.setTextColor(Color.parseColor(strAprStatusColor[list.get(position).getAprstatus()]));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the four text views of one row so binding does not look them up again.
         */
        public class RecyclerViewHolders extends RecyclerView.ViewHolder {

            private TextView tvAprDt, tvAprType, tvAprDiff, tvAprStatus;

            private RecyclerViewHolders(View itemView) {
                super(itemView);
                tvAprDt = itemView.findViewById(R.id.tv_aprdt);
                tvAprType = itemView.findViewById(R.id.tv_aprtype);
                tvAprDiff = itemView.findViewById(R.id.tv_aprdiff);
                tvAprStatus = itemView.findViewById(R.id.tv_aprstatus);
            }
        }
    }
}
