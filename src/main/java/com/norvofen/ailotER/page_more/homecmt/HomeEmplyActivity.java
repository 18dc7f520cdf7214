/*
 * Lists one team's members who have a home commute area entry, loaded from the server, and lets
 * the user delete an entry. onCreate reads the team and its counts from the intent, fills the
 * header and calls homecmtEmplyList, which fills mAddcmtarea, the list shared with the adapter. A
 * row's delete button opens a confirmation dialog that calls delHomecmtarea. On success that call
 * adjusts the header counts, clears and reloads the list, and sets bIsDel so that leaving the
 * screen returns RESULT_OK to the caller.
 */
package com.norvofen.ailotER.page_more.homecmt;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Addcmtarea;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeEmplyActivity extends BaseActivity {
    /**
     * Log tag, and a reference to the activity that the callbacks and inner adapter classes use as
     * their Context.
     */
    String TAG = HomeEmplyActivity.class.getSimpleName();
    HomeEmplyActivity mActivity = this;

    RecyclerView mRecyclerView;
    RecyclerViewAdapter mAdapter;
    ArrayList<Addcmtarea> mAddcmtarea = new ArrayList<>();

    TextView tv_title, tv_info, tv_msg;

    /**
     * Only one of nTtmSid and nTemSid is read from the intent, so the other stays 0; both are sent
     * to the list request. nMgrCnt and nEmpCnt hold the header counts and are changed locally
     * after each delete.
     */
    int nTtmSid, nTemSid, nType, nMgrCnt, nEmpCnt;
    String strName;

    /**
     * Set once any delete succeeds; decides whether back navigation reports RESULT_OK.
     */
    boolean bIsDel = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homecmtemply);

        mRecyclerView = findViewById(R.id.rv_list);
        tv_title = findViewById(R.id.tv_title);
        tv_info = findViewById(R.id.tv_info);
        tv_msg = findViewById(R.id.tv_msg);

        // Each intent default is the field's current value, which is 0 at this point, so a missing
        // extra leaves 0.
        nType = getIntent().getIntExtra("nType", nType);
        nMgrCnt = getIntent().getIntExtra("nMgrCnt", nMgrCnt);
        nEmpCnt = getIntent().getIntExtra("nEmpCnt", nEmpCnt);

        // A positive nType selects the lower team, using nTemSid and strTemName. Zero or a
        // negative value selects the upper team, using nTtmSid and strTtmName.
        if (nType > 0) {
            nTemSid = getIntent().getIntExtra("nTemSid", nTemSid);
            strName = getIntent().getStringExtra("strTemName");
        } else {
            nTtmSid = getIntent().getIntExtra("nTtmSid", nTtmSid);
            strName = getIntent().getStringExtra("strTtmName");
        }

        tv_title.setText(strName);
        tv_info.setText("관리자 " + nMgrCnt + "명, 팀원 " + nEmpCnt + "명");

        Log.d(TAG, "상위팀 번호 : " + nTtmSid);
        Log.d(TAG, "하위팀 번호 : " + nTemSid);
        Log.d(TAG, "팀 이름 : " + strName);

        // The adapter wraps mAddcmtarea itself, so filling or clearing that list followed by
        // notifyDataSetChanged is how the rows are refreshed.
        mAdapter = new RecyclerViewAdapter(mAddcmtarea);
        // Stable ids come from getItemId, which returns each entry's sid, so the sids in the list
        // must be unique.
        mAdapter.setHasStableIds(true);
        LinearLayoutManager ln = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(ln);
        mRecyclerView.setAdapter(mAdapter);

        homecmtEmplyList();
    }

    // 팀별 재택 출퇴근 설정 직원 목록
    private void homecmtEmplyList() {
        NetworkClient networkClient = new NetworkClient();
        Interface.MoreService service = (Interface.MoreService) networkClient.getJsonClient(Interface.MoreService.class, "https://api.example/android/");

        // The company sid comes from the stored member data. The team ids are passed exactly as
        // set in onCreate, including the one left at 0.
        Call<ResultListData> call = service.homecmtEmplyList(SharedPrefData.getMemberData().getCmpsid(), nTtmSid, nTemSid);
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData data = response.body();
                Log.d(TAG, "팀별재택출퇴근 설정 직원 카운트 목록 URL: " + response.toString());

                // There are three outcomes. A non-empty list shows the rows. An empty list shows
                // the tv_msg text instead. A null body or null list hides both views.
                if (data != null && data.getHomecmtarea() != null) {
                    if (data.getHomecmtarea().size() > 0) {
                        // addAll appends rather than replaces, which is why delHomecmtarea clears
                        // the list before reloading it.
                        mAddcmtarea.addAll(data.getHomecmtarea());
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tv_msg.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        tv_msg.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    tv_msg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                // Network failures only show a toast; the views keep whatever state they had.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The back control ends the screen in the same way as the system back key.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                if (bIsDel) {
                    Log.d(TAG, "삭제 수락 함 팀목록 때 새로고침 필요");
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // RESULT_OK tells the previous screen that an entry was deleted and its counts may have
        // changed; otherwise the result is left unset.
        if (bIsDel) {
            Log.d(TAG, "삭제 수락 함 팀목록 때 새로고침 필요");
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * nSid and nSidEmp identify the entry on the server. nAuth is used only locally, to choose
     * which header count to decrease.
     */
    private void delHomecmtarea(int nSid, int nSidEmp, int nAuth) {
        NetworkClient networkClient = new NetworkClient();
        Interface.MoreService service = (Interface.MoreService) networkClient.getJsonClient(Interface.MoreService.class, "https://api.example/android/");

        Call<ResultData> call = service.delHomecmtarea(nSid, nSidEmp);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                Log.d(TAG, "재택 출퇴근영역 정보 삭제 수락 URL:" + response.toString());

                // Any positive result counts as success. A null body or a result of zero or less
                // shows the result-failed toast and changes nothing.
                if (data != null && data.getResult() > 0) {
                    // 권한 값이 5 미만이면 관리자
                    if (nAuth < 5) {
                        // For example, with 2 managers and 5 members, deleting an entry whose
                        // author value is 3 leaves 1 manager and 5 members. An author value of 7
                        // would leave 2 managers and 4 members instead.
                        nMgrCnt = nMgrCnt - 1;
                    } else {
                        nEmpCnt = nEmpCnt - 1;
                    }
                    tv_info.setText("관리자 " + nMgrCnt + "명, 팀원 " + nEmpCnt + "명");
                    // Clearing and notifying first removes the deleted row at once and stops the
                    // reload's addAll from duplicating rows that are already shown.
                    mAddcmtarea.clear();
                    mAdapter.notifyDataSetChanged();
                    homecmtEmplyList();
                    bIsDel = true;
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    // RecyclerView Adapter
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {
        /**
         * This is the same list object as mAddcmtarea, not a copy.
         */
        ArrayList<Addcmtarea> list;

        private RecyclerViewAdapter(ArrayList<Addcmtarea> list) {
            this.list = list;
        }

        @Override
        public RecyclerViewAdapter.RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_homeemply, parent, false);
            return new RecyclerViewHolders(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter.RecyclerViewHolders holder, final int position) {
            Addcmtarea s = list.get(position);
            holder.tv_name.setText(s.getName());

            // A profile URL containing the default-photo marker uses the local placeholder. Any
            // other URL is loaded through Glide and cropped to a circle.
            if (s.getProfimg().contains("img_photo_default")) {
                holder.iv_profile.setImageResource(R.drawable.no_picture);
            } else {
                Glide.with(mActivity).load(s.getProfimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.iv_profile);
            }

            // An empty spot hides its label. Visibility is set in both branches because recycled
            // holders may carry the previous row's state.
            if (s.getSpot().equals("")) {
                holder.tv_spot.setVisibility(View.GONE);
            } else {
                holder.tv_spot.setVisibility(View.VISIBLE);
                holder.tv_spot.setText(s.getSpot());
            }

            // The delete button appears only when status is 0 or less.
            if (s.getStatus() > 0) {
                holder.btn_del.setVisibility(View.GONE);
            } else {
                holder.btn_del.setVisibility(View.VISIBLE);
            }

            // 출퇴근 영역 1: Wi-Fi, 그 외: GPS
            if (s.getCmtarea() != 1) {
                if (s.getLocaddr().equals("")) {
                    holder.tv_status.setText("GPS 경로 없음");
                    holder.iv_icon.setImageResource(R.drawable.icon_gps_off);
                } else {
                    holder.tv_status.setText(s.getLocaddr());
                    holder.iv_icon.setImageResource(R.drawable.icon_gps_on);
                }
            } else {
                // Wi-Fi is shown as missing for an empty name or for the "<unknown ssid>"
                // placeholder.
                if (s.getWifinm().equals("") || s.getWifinm().contains("<unknown ssid>")) {
                    holder.tv_status.setText("Wi-Fi 경로 없음");
                    holder.iv_icon.setImageResource(R.drawable.icon_wifi_off);
                } else {
                    holder.tv_status.setText(s.getWifinm());
                    holder.iv_icon.setImageResource(R.drawable.icon_wifi_on);
                }
            }

        }

        @Override
        public int getItemCount() {
            return this.list.size();
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is its sid, as required by setHasStableIds in onCreate.
            return list.get(position).getSid();
        }

        public class RecyclerViewHolders extends RecyclerView.ViewHolder {
            ImageView iv_profile, iv_icon;
            TextView tv_name, tv_status, tv_spot;
            Button btn_del;

            private RecyclerViewHolders(View itemView) {
                super(itemView);
                btn_del = itemView.findViewById(R.id.btn_del);
                iv_profile = itemView.findViewById(R.id.iv_profile);
                iv_icon = itemView.findViewById(R.id.iv_icon);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_status = itemView.findViewById(R.id.tv_status);
                tv_spot = itemView.findViewById(R.id.tv_spot);

                btn_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it reflects the row's current
                        // place in the list rather than its place when the holder was created.
                        listPosition(getAdapterPosition());
                    }
                });
            }

            /**
             * Builds a confirmation dialog from a custom layout. Confirming reads the sid,
             * employee sid and author of the entry at nPos and passes them to delHomecmtarea.
             */
            private void listPosition(final int nPos) {
                View lyInflate = mActivity.getLayoutInflater().inflate(R.layout.dialog_cmtdel, null);
                Button btn_change = lyInflate.findViewById(R.id.btn_change);
                Button btn_cancel = lyInflate.findViewById(R.id.btn_cancel);
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                final AlertDialog dialog = builder.create();

                //삭제
                btn_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 서버 전송
                        delHomecmtarea(list.get(nPos).getSid(), list.get(nPos).getEmpsid(), list.get(nPos).getAuthor());
                        // The dialog closes right after the request is queued; the outcome is
                        // handled later in the delHomecmtarea callbacks.
                        dialog.dismiss();
                    }
                });

                //취소
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                //custom dialog를 띄웁니다.
                if (lyInflate.getParent() != null) {
                    ((ViewGroup) lyInflate.getParent()).removeView(lyInflate);
                }
                // The view is inflated with a null root, so it normally has no parent. It is
                // detached first anyway because a View that already has a parent cannot be added
                // to another one.
                dialog.setView(lyInflate);
                dialog.show();
            }
        }
    } // End of Adapter


}
