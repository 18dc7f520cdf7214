/*
 * Lists the teams that can belong to the stored Topteam and lets the user attach or detach each
 * one. onCreate reads the Topteam cached in SharedPrefData, shows its name and counts, and calls
 * temSetList. temSetList appends the server's list into mTeamList, the same list object the
 * adapter holds. Tapping a row stores its sid in nTemSid and opens a confirmation dialog, and
 * confirming calls exceptTeam or addTeam. On success, each clears the list and calls temSetList
 * again so the screen reloads from the server.
 */
package com.norvofen.ailotER.page_more.team;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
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

//등록된 하위팀, 하하위팀 목록
public class SetSubActivity extends BaseActivity {
    /**
     * Outer-activity reference used as the Context inside the adapter, holders, dialogs and
     * callbacks, where this would refer to the inner object.
     */
    SetSubActivity mActivity = this;
    String TAG = "SetSubActivity";
    TextView anual, TvTopName, Tv_Topadmin, Tv_Topnum, tv_notem;
    RecyclerView recyclerView;
    RecyclerViewAdapter mAdapter;
    /**
     * Shared by reference with mAdapter, so adding to or clearing it here changes what the adapter
     * shows once notifyDataSetChanged runs.
     */
    ArrayList<Team> mTeamList = new ArrayList<>();
    Button button;

    Topteam topteam;    //상위팀 -> 하위팀
    /**
     * Set by the row click just before the dialog opens and read by addTeam and exceptTeam, so the
     * request targets the most recently tapped row.
     */
    int nTemSid;
    /**
     * Holds the result value from the last addTeam response, or 0 when the body was missing.
     */
    int nCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmpteamlist);
        anual = findViewById(R.id.anual);
        TvTopName = findViewById(R.id.et_teamname);
        Tv_Topadmin = findViewById(R.id.tv_topadmin);
        Tv_Topnum = findViewById(R.id.tv_topnum);
        recyclerView = findViewById(R.id.rv_teamlist);
        button = findViewById(R.id.btn_add);
        button.setVisibility(View.GONE);    //팀 추가버튼 GONE
        tv_notem = findViewById(R.id.tv_notem);

        //리스트
        mAdapter = new SetSubActivity.RecyclerViewAdapter(mTeamList);
        // Stable IDs come from getItemId, which returns each team's sid, so sids must be distinct
        // within the list.
        mAdapter.setHasStableIds(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        // Expects a Topteam already stored in SharedPrefData, for example by
        // SetAnualActivity.TtmInfo; its fields are read right away.
        topteam = SharedPrefData.getTopteam();
        //상위팀 텍스트
        anual.setText(R.string.set_lowtem);
        TvTopName.setText(topteam.getName());
        Tv_Topadmin.setText(String.valueOf(topteam.getMgrcnt()));
        Tv_Topnum.setText(String.valueOf(topteam.getEmpcnt()));
        Log.d(TAG, "TopSid:"+topteam.getSid());
        //상위팀 소속 팀 목록
        temSetList();
    }

    public void mOnClick(View v){
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Adapter over mTeamList; row clicks go through the holder to listPosition, which drives the
     * add and release dialogs.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<SetSubActivity.RecyclerViewAdapter.RecyclerViewHolders>
            implements Serializable{
        ArrayList<Team> temlist;

        public RecyclerViewAdapter(ArrayList<Team> teamlist) {
            this.temlist= teamlist;
        }

        @Override
        public SetSubActivity.RecyclerViewAdapter.RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_team, parent, false);
            SetSubActivity.RecyclerViewAdapter.RecyclerViewHolders viewHolders = new SetSubActivity.RecyclerViewAdapter.RecyclerViewHolders(layoutView);
            return viewHolders;
        }

        @Override
        public void onBindViewHolder(SetSubActivity.RecyclerViewAdapter.RecyclerViewHolders holder, final int position) {
            Team team = temlist.get(position);

            holder.name.setText(team.getName());

            // A row shows checked only when the team's ttmsid equals this Topteam's sid. For
            // example, ttmsid 7 under Topteam sid 7 shows checked, while ttmsid 0 or 5 shows
            // unchecked.
            if (team.getTtmsid() == topteam.getSid())    //상위팀 소속 하위팀
                holder.cbSelect.setImageResource(R.drawable.er_checkbox);
            else
                holder.cbSelect.setImageResource(R.drawable.icon_nonecheck);
        }

        @Override
        public int getItemCount() {
            return temlist.size();
        }

        @Override
        public long getItemId(int pos) {
            // The team sid doubles as the stable item ID, matching setHasStableIds(true) in
            // onCreate.
            return temlist.get(pos).getSid();
        }

        public class RecyclerViewHolders extends RecyclerView.ViewHolder {
            TextView name;
            ImageView cbSelect;
            LinearLayout checklist;

            public RecyclerViewHolders(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.et_strDt);
                checklist = itemView.findViewById(R.id.checklist);
                cbSelect = itemView.findViewById(R.id.cb);

                // The click is taken on the checklist container, and getAdapterPosition is read at
                // click time so the row's current position is used after recycling.
                checklist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listPosition(getAdapterPosition());
                    }
                });
            }
            /**
             * Opens one of two dialogs built from the same layout; only the message differs, plus
             * the confirm button text when adding.
             */
            private void listPosition(int position) {   //체크 클릭
                nTemSid = temlist.get(position).getSid();
                // The test is ttmsid > 0 rather than equality with topteam's sid. A row shown
                // unchecked because it belongs to another top team therefore still gets the
                // release dialog, and only 0 or a negative value offers adding.
                if (temlist.get(position).getTtmsid() > 0) {  //소속
                    LayoutInflater inflater = mActivity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_temexcept, null);   //앞에서 만든 xml화일 연결

                    TextView tvName = dialogView.findViewById(R.id.tv_name);
                    TextView tvText = dialogView.findViewById(R.id.tv_text);
                    Button btnSave = dialogView.findViewById(R.id.btn_save);
                    Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
                    tvName.setText("'"+temlist.get(position).getName()+"'");
                    tvText.setText(R.string.except_team);

                    // The dialog is created before the button listeners so they can close it
                    // through the final reference.
                    final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();

                    btnSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d(TAG, "해제 nTemSid: "+nTemSid);
                            // exceptTeam reads the nTemSid set at the top of listPosition;
                            // dismissing right away closes the dialog before the server answers.
                            exceptTeam();  //하위팀 소속 해제
                            dialog.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                    // A view inflated with a null root has no parent, so this normally does
                    // nothing; it only guards setView against a view already attached.
                    if (dialogView.getParent() != null)
                        ((ViewGroup) dialogView.getParent()).removeView(dialogView);

                    dialog.setView(dialogView);
                    dialog.show();
                }else{  //미소속 -> 팀 추가할까요?
                    LayoutInflater inflater = mActivity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_temexcept, null);   //앞에서 만든 xml화일 연결

                    TextView tvName = dialogView.findViewById(R.id.tv_name);
                    TextView tvText = dialogView.findViewById(R.id.tv_text);
                    Button btnSave = dialogView.findViewById(R.id.btn_save);
                    Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
                    tvName.setText("'"+temlist.get(position).getName()+"'");
                    tvText.setText(R.string.add_team);
                    btnSave.setText(R.string.common_dialog_ok);

                    final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();

                    btnSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d(TAG, "선택 nTemSid: "+nTemSid);
                            // addTeam sends the nTemSid set at the top of listPosition, and the
                            // dialog closes without waiting for the reply.
                            addTeam();  //하위팀 선택
                            dialog.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                    if (dialogView.getParent() != null)
                        ((ViewGroup) dialogView.getParent()).removeView(dialogView);

                    dialog.setView(dialogView);
                    dialog.show();
                }
            }
        }
    }
//하위팀 소속 팀 목록 + 미소속 팀 목록
    private void temSetList() {
        Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        // Queries by the member's company sid and the stored Topteam's sid, both read from
        // SharedPrefData rather than from the topteam field.
        Call<ResultListData> call = service.TemSetList(SharedPrefData.getMemberData().getCmpsid(), SharedPrefData.getTopteam().getSid());

        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData data = response.body();
                Log.d(TAG, "하위팀+무소속팀 목록 URL ==> " + response.toString());
                // Results are appended, so callers reload by clearing mTeamList first, as addTeam
                // and exceptTeam do.
                if(data != null && data.getTeam()!=null){
                    if (data.getTeam().size() > 0)
                        mTeamList.addAll(data.getTeam());
                    else{
                        // An empty list and a missing body both hide the list and show tv_notem;
                        // this method itself never makes the list visible again.
                        recyclerView.setVisibility(View.GONE);
                        tv_notem.setVisibility(View.VISIBLE);
                    }
                }else{
                    recyclerView.setVisibility(View.GONE);
                    tv_notem.setVisibility(View.VISIBLE);
                }
                // Runs in every response case, so the adapter reflects whatever mTeamList now
                // holds.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                // A network failure leaves mTeamList as it was, which after addTeam or exceptTeam
                // has just been cleared, so the list shows empty.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
//무소속 팀 하위팀으로 추가
    private void addTeam(){
        Interface.RegCmpService service = new NetworkClient<Interface.RegCmpService>().getJsonClient(Interface.RegCmpService.class, "https://api.example/android/");
        // The team sid goes as a String and the Topteam sid as an int, matching the AddTeam
        // signature.
        Call<ResultData> call = service.AddTeam(String.valueOf(nTemSid), topteam.getSid());

        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                Log.d(TAG, "ResultData: "+response.toString());
                // Any nonzero result counts as success here, unlike SetAnualActivity, which
                // accepts only 1; a missing body maps to 0.
                nCount = data == null ? 0 : data.getResult();
                if(nCount == 0){
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }else{  //성공
                    // Clearing before temSetList keeps the reload from appending a second copy of
                    // every team.
                    mTeamList.clear();
                    mAdapter.notifyDataSetChanged();
                    temSetList();
                }
                Log.d(TAG, "nCount: "+nCount);
                Log.d(TAG, "nTmSid: "+topteam.getSid());
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
//소속 팀 선택 해제
    private void exceptTeam(){
        Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        // ExceptTem takes the Topteam sid first and the team sid second, the reverse of AddTeam's
        // order.
        Call<ResultData> call = service.ExceptTem(topteam.getSid(), nTemSid);

        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                Log.d(TAG, "ResultData: "+response.toString());
                // Follows the same rule as addTeam: 0 or a missing body is failure, and anything
                // else clears and reloads the list.
                if(data == null || data.getResult() == 0){
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }else{
                    mTeamList.clear();
                    mAdapter.notifyDataSetChanged();
                    temSetList();
                }
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}
