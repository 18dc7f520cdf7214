/*
 * Shows a company's seals in a list fetched from the server, and lets the user pick the
 * representative seal, open a seal for editing, or add a new one. onCreate wires the views and an
 * adapter over the shared mCmpSeal list, then cmpSealList loads the seals through an asynchronous
 * Retrofit call and appends them. A tap on a row's check area marks that seal locally and posts
 * the choice to the server. On success the list is cleared and fetched again, and the same
 * clear-and-reload runs when a child screen returns RESULT_OK. The view holder writes the selected
 * seal's values into the activity fields before it sends a request or starts a screen.
 */
package com.norvofen.ailotER.page_contract.seal;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.CmpSeal;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SealMgrActivity extends BaseActivity {
    /**
     * Kept as the Context inside anonymous callbacks, where this would mean the callback object.
     */
    SealMgrActivity mActivity = SealMgrActivity.this;
    private static final String TAG = "SealMgrActivity";

    /**
     * The id of the seal picked last, set by clickPosition or listPosition. udtCmpSealuseFlag
     * reads it, so it must be set before that request is built.
     */
    int nCslSid;
    int nType;          //도장타입
    int nShape;         // 도장모양
    String strCslName, strCslImg;
    /**
     * The adapter holds this same list object, so clear and addAll here change what it shows, and
     * each change needs a notifyDataSetChanged call.
     */
    ArrayList<CmpSeal> mCmpSeal = new ArrayList<>();

    RecyclerView rv_list;
    LinearLayout ll_btn;
    TextView tv_title;
    FloatingActionButton ib_add;

    TextView tv_text1;
    RecyclerViewAdapter mAdapter;
    /**
     * One request code serves both SetSealActivity and UdtSealActivity, so onActivityResult treats
     * a result from either one the same way.
     */
    int ACT_SEALMGR_RESULT = 1;
    /**
     * Read from the launching intent, with false kept when the extra is absent, and passed on
     * unchanged to SetSealActivity.
     */
    boolean bIsCe = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday);

        rv_list = findViewById(R.id.rv_list);
        tv_title = findViewById(R.id.anual);
        ll_btn = findViewById(R.id.ll_btn);
        tv_text1 = findViewById(R.id.tv_name);
        ib_add = findViewById(R.id.ib_add);

        tv_title.setText(R.string.seal_mgr);        // 도장 관리
        // This screen reuses the activity_holiday layout, so its button row is hidden.
        ll_btn.setVisibility(View.GONE);
        bIsCe = getIntent().getBooleanExtra("bIsCe", bIsCe);

        mAdapter = new RecyclerViewAdapter(mActivity, mCmpSeal);
        // Stable ids come from getItemId, which returns each seal's sid, so sids must be unique
        // within the list. This call must come before setAdapter, because RecyclerView refuses to
        // change this setting once the adapter has observers.
        mAdapter.setHasStableIds(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(mAdapter);

        // First load. It appends to the list, which is still empty at this point.
        cmpSealList();

        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any downward scroll hides the add button, and any other scroll, including dy of
                // 0, shows it again.
                if (dy > 0) {    //스크롤 내릴때
                    ib_add.hide();
                } else {         //스크롤 올릴때
                    ib_add.show();
                }
            }
        });
    }

    /**
     * Dispatches on the clicked view's id, and ignores any id other than the two handled here.
     */
    public void mOnClick(View v) {
        int _value = v.getId();
        switch (_value) {
            case R.id.ib_add:   //도장 추가
                Intent intent = new Intent(mActivity, SetSealActivity.class);
                intent.putExtra("bIsCe", bIsCe);
                // When the add screen returns RESULT_OK, onActivityResult reloads the list.
                startActivityForResult(intent, ACT_SEALMGR_RESULT);
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }


    // 회사 도장 가져오기
    @SuppressLint("LongLogTag")
    public void cmpSealList() {
        NetworkClient<Interface.LcService> networkClient = new NetworkClient<>();
        // A new client is built on each call, and the member's company id picks which seals the
        // server returns.
        Call<ResultListData> call = networkClient.getJsonClient(Interface.LcService.class,
                "https://app.example/android/").cmpSealList(SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData data = response.body();
                Log.d(TAG, "직인정보 조회 URL: " + response.toString());
                // A null body leaves the list as it is, but still notifies the adapter, so a list
                // cleared before the reload is redrawn empty.
                if (data == null) {
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                if (data.getCmpSeal() != null) {
                    if (data.getCmpSeal().size() > 0) {
                        // Appends rather than replaces, so every caller clears mCmpSeal first.
                        // Without that, each reload would repeat all the seals.
                        mCmpSeal.addAll(data.getCmpSeal());
                        rv_list.setVisibility(View.VISIBLE);
                        tv_text1.setText(R.string.seal_text);
                    } else {
                        tv_text1.setText(R.string.no_seal_text);
                        rv_list.setVisibility(View.GONE);
                    }
                } else {
                    // A missing list and an empty list are shown the same way, with the no-seal
                    // text and the list hidden.
                    tv_text1.setText(R.string.no_seal_text);
                    rv_list.setVisibility(View.GONE);
                }

                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                // No adapter notify is needed here, because callers that cleared the list already
                // notified before the request.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }


    // 서브 엑티비티 결과 받아옴
    @SuppressLint("LongLogTag")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == ACT_SEALMGR_RESULT){

            // 결과 처리
            if(resultCode == RESULT_OK) {
                Log.d(TAG,"SUESSUS : 리스트 새로고침 ");
                // Clearing and notifying before the request removes the old rows at once. Since
                // cmpSealList appends, skipping the clear would duplicate every seal.
                mCmpSeal.clear();
                mAdapter.notifyDataSetChanged();
                cmpSealList();
            }
        }
    }


    /**
     * An inner class, so the view holder can write the activity's selection fields and call its
     * network and navigation methods.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Serializable {
        Context context;
        ArrayList<CmpSeal> list;

        public RecyclerViewAdapter(@NonNull Context context, ArrayList<CmpSeal> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.list_seal, parent, false);
            RecyclerViewAdapter.ViewHolder holder = new RecyclerViewAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter.ViewHolder holder, int position) {
            // getSealimg must not be null, because contains is called on it directly.
            CmpSeal item = list.get(position);
            holder.name.setText(item.getName());
            // A URL containing the default-photo marker shows the local no-picture image instead
            // of being loaded through Glide.
            if (item.getSealimg().contains("img_photo_default")) {
                holder.sealimg.setImageResource(R.drawable.no_picture);
            } else {
                Glide.with(context)
                        .load(item.getSealimg())
                        .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                        .into(holder.sealimg);
            }
            // Any nonzero useflag draws the row as checked, and only 0 draws it unchecked.
            if(item.getUseflag() != 0){
                holder.cb.setImageResource(R.drawable.er_checkbox);
            }else {
                holder.cb.setImageResource(R.drawable.icon_nonecheck);
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // The int sid is widened to long and used as the stable id that setHasStableIds relies
            // on.
            return list.get(position).getSid();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            ImageView sealimg;
            LinearLayout ll_click, ll_move;
            ImageView cb;
            /**
             * These hold copies of the seal's flags only long enough to put them in the edit
             * screen's intent.
             */
            int nUseflag, nCertflag;



            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_name);
                sealimg = itemView.findViewById(R.id.iv_img);
                cb = itemView.findViewById(R.id.cb);
                ll_click = itemView.findViewById(R.id.ll_click);
                ll_move = itemView.findViewById(R.id.ll_move);

                ll_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int nPosition = getAdapterPosition();
                        clickPosition(nPosition);                   // 체크박스
                    }
                });
                //도장 상세 이동
                ll_move.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int nPosition = getAdapterPosition();
                        listPosition(nPosition);                   // 리스트 이동
                    }
                });
            }

            /**
             * Marks the tapped seal as the only one in use in local memory, without notifying the
             * adapter. The rows are redrawn only when a successful server call reloads the list.
             */
            private void clickPosition(int nPosition){
                nCslSid = list.get(nPosition).getSid();
                list.get(nPosition).setUseflag(1);
                // For three seals with index 1 tapped, the flags end as 0, 1, 0.
                for(int i=0; i<list.size(); i++){
                    if(nPosition==i){
                        list.get(nPosition).setUseflag(1);
                    }else {
                        list.get(i).setUseflag(0);
                    }
                }
                udtCmpSealuseFlag();    // 대표 도장 설정
            }

            /**
             * Copies the tapped seal's values into the activity and holder fields, then passes
             * them as extras, with bIsCret false, to the edit screen.
             */
            private void listPosition(int nPosition){
                nCslSid = list.get(nPosition).getSid();
                strCslName = list.get(nPosition).getName();
                strCslImg = list.get(nPosition).getSealimg();
                nType = list.get(nPosition).getType();
                nShape = list.get(nPosition).getShape();
                nUseflag = list.get(nPosition).getUseflag();
                nCertflag = list.get(nPosition).getCertflag();

                Intent goUdtSealActivity = new Intent(mActivity, UdtSealActivity.class);
                goUdtSealActivity.putExtra("bIsCret", false);
                goUdtSealActivity.putExtra("nCslSid", nCslSid);
                goUdtSealActivity.putExtra("strCslName", strCslName);
                goUdtSealActivity.putExtra("strCslImg", strCslImg);
                goUdtSealActivity.putExtra("nType", nType);
                goUdtSealActivity.putExtra("nShape", nShape);
                goUdtSealActivity.putExtra("nUseflag", nUseflag);
                goUdtSealActivity.putExtra("nCertflag", nCertflag);
                // Uses the shared request code, so a RESULT_OK from the edit screen clears and
                // reloads the list.
                startActivityForResult(goUdtSealActivity, ACT_SEALMGR_RESULT);
            }


            // 회사 도장 공용해제/설정
            @SuppressLint("LongLogTag")
            private void udtCmpSealuseFlag() {
                NetworkClient<Interface.LcService> networkClient = new NetworkClient<>();
                Call<ResultData> call = networkClient.getJsonClient(Interface.LcService.class,
                        "https://app.example/android/").cmpSealFlag(nCslSid, SharedPrefData.getMemberData().getCmpsid());
                call.enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        ResultData data = response.body();
                        Log.d(TAG, "udtCmpSealuseFlag URL: " + response.toString());
                        // Only a body with a nonzero result counts as success and triggers the
                        // clear and reload. Otherwise a toast is shown, and the local flags set by
                        // clickPosition stay changed but are not redrawn.
                        if(data != null && data.getResult() != 0){
                            mCmpSeal.clear();
                            mAdapter.notifyDataSetChanged();
                            cmpSealList();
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

        }
    }
}
