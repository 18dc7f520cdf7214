/*
 * Shows the company's seals in a list where the user can mark one as the certificate seal, open
 * one for editing, or add a new one. onCreate binds the list view to an adapter over mCmpSeal and
 * starts the first fetch; cmpSealList appends the server's seals to that shared list and notifies
 * the adapter. Tapping a row's click area sends a certificate-flag update, then clears and
 * refetches on success. Tapping its move area copies the seal's fields into activity fields and
 * opens the edit screen. The add and edit screens both return under one request code, and an OK
 * result clears and reloads the list.
 */
package com.norvofen.ailotER.page_more.certificate;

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
import androidx.annotation.Nullable;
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
import com.norvofen.ailotER.page_contract.seal.SetSealActivity;
import com.norvofen.ailotER.page_contract.seal.UdtSealActivity;
import com.norvofen.ailotER.util.NetworkClient;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertSealMgrActivity extends BaseActivity {
    /**
     * Holds the activity so the anonymous callbacks and inner classes, where this means something
     * else, can pass it as a Context.
     */
    CertSealMgrActivity mActivity = this;

    LinearLayout ll_btn;
    RecyclerView rv_list;
    FloatingActionButton ib_add;
    TextView tv_title,tv_text1;

    /**
     * The adapter keeps this same list instance, so every clear or addAll here must be followed by
     * a notify call for the rows to match.
     */
    ArrayList<CmpSeal> mCmpSeal = new ArrayList<>();
    RecyclerViewAdapter mAdapter;

    private static final String TAG = "CertSealMgrActivity";

    /**
     * Written by the view holder just before a network call or an edit launch; nCslSid set in
     * clickPosition is what udtCmpSealuseFlag sends.
     */
    int nCslSid,nShape,nType;
    String strCslName,strCslImg;

    /**
     * One request code shared by the add and edit screens, so onActivityResult treats a result
     * from either the same way; the constructor sets it to 1.
     */
    int ACT_SEALMGR_RESULT;
    public CertSealMgrActivity() {
        ACT_SEALMGR_RESULT = 1;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's ids are reused under other names here: anual holds the title and tv_name
        // holds the status text.
        setContentView(R.layout.activity_holiday);

        rv_list = findViewById(R.id.rv_list);
        tv_title = findViewById(R.id.anual);
        ll_btn = findViewById(R.id.ll_btn);
        tv_text1 = findViewById(R.id.tv_name);
        ib_add = findViewById(R.id.ib_add);

        tv_title.setText(R.string.seal_mgr);
        ll_btn.setVisibility(View.GONE);

        mAdapter = new RecyclerViewAdapter(this, mCmpSeal);
        // Stable ids come from getItemId, which returns each seal's sid, so the list must not hold
        // two seals with the same sid.
        mAdapter.setHasStableIds(true);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rv_list.setLayoutManager(lm);
        rv_list.setAdapter(mAdapter);

        // The fetch is asynchronous; the list stays empty until onResponse fills it.
        cmpSealList();

        // hide the add button while scrolling down
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only a downward scroll (positive dy) hides the button; zero or upward movement
                // shows it again.
                if (dy > 0) {
                    ib_add.hide();
                } else {
                    ib_add.show();
                }
            }
        });
    }


    /**
     * Dispatches on the clicked view's id; any id other than back and add is ignored.
     */
    public void mOnClick(View view){
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.ib_add:
                Intent intent = new Intent(mActivity, SetSealActivity.class);
                intent.putExtra("bIsCe", true);
                // The new-seal screen's OK result comes back to onActivityResult, which reloads
                // the list.
                startActivityForResult(intent, ACT_SEALMGR_RESULT);
                break;

        }
    }


    public void cmpSealList() {
        Interface.LcService service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://app.example/android/");
        // The company sid comes from the stored member data, so the list shows only that company's
        // seals.
        service.cmpSealList(SharedPrefData.getMemberData().getCmpsid()).enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status or an empty reply,
                // which is reported as a server failure here.
                ResultListData res = response.body();
                if (res == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                Log.d(TAG, "URL: " + response.toString());
                Log.d(TAG, "1size1: "+res.getCmpSeal());
                Log.d(TAG, ""+ SharedPrefData.getCmpSeal());

                if (res.getCmpSeal()!=null) {
                    if (res.getCmpSeal().size() > 0) {
                        // Appends rather than replaces, so every caller except the first load
                        // clears mCmpSeal before calling this.
                        mCmpSeal.addAll(res.getCmpSeal());
                        rv_list.setVisibility(View.VISIBLE);
                        tv_text1.setText(R.string.seal_text);

                    }else {
                        tv_text1.setText(R.string.no_seal_text);
                        rv_list.setVisibility(View.GONE);
                    }
                }else {
                    tv_text1.setText(R.string.no_seal_text);
                    rv_list.setVisibility(View.GONE);
                }
                // Runs for all three branches, so an emptied list also redraws as empty.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Reads the activity's mCmpSeal by reference, so changes made by the activity appear after a
     * notify call.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Serializable {
        Context context;
        ArrayList<CmpSeal> list;

        public RecyclerViewAdapter(Context context, ArrayList<CmpSeal> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_seal, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter.ViewHolder holder, int i) {
            CmpSeal item = list.get(i);
            holder.name.setText(item.getName());

            // A seal whose image path contains img_photo_default shows the bundled no_picture
            // drawable instead of a Glide load.
            if (item.getSealimg().contains("img_photo_default")) {
                holder.sealimg.setImageResource(R.drawable.no_picture);
            } else {
                Glide.with(context)
                        .load(item.getSealimg())
                        .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                        .into(holder.sealimg);
            }

            // Any nonzero certflag shows the checked box; only 0 shows the empty one.
            if(item.getCertflag() != 0){
                holder.cb.setImageResource(R.drawable.er_checkbox);
            } else {
                holder.cb.setImageResource(R.drawable.icon_nonecheck);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses the seal's sid so RecyclerView can track rows across reloads.
            return list.get(position).getSid();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            ImageView sealimg,cb;
            LinearLayout ll_click, ll_move;
            /**
             * Per-holder copies of the row's flags, filled only in listPosition for the edit
             * intent.
             */
            int nUseflag,nCertflag;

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
                        // Passes the holder's current adapter position so the click maps to the
                        // entry now shown in that row.
                        clickPosition(getAdapterPosition());
                    }
                });
                ll_move.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listPosition(getAdapterPosition());
                    }
                });
            }

            // marks the chosen seal as the certificate seal and clears the others
            private void clickPosition(int id) {
                // The loop leaves exactly one seal flagged; with three seals and id 1 the flags
                // become 0, 1, 0. These local flags are not redrawn here, and the checkboxes
                // change only after the refetch that follows a successful update.
                nCslSid = list.get(id).getSid();
                list.get(id).setCertflag(1);
                for (int i = 0; i < list.size(); i++) {
                    if (id == i) {
                        list.get(id).setCertflag(1);
                    } else {
                        list.get(i).setCertflag(0);
                    }
                }
                udtCmpSealuseFlag();
            }

            private void listPosition(int id){
                // Copies the tapped seal into activity fields and then into intent extras, so the
                // edit screen starts with the seal's current values.
                nCslSid = list.get(id).getSid();
                strCslName = list.get(id).getName();
                strCslImg = list.get(id).getSealimg();
                nType = list.get(id).getType();
                nShape = list.get(id).getShape();
                nUseflag = list.get(id).getUseflag();
                nCertflag = list.get(id).getCertflag();

                Log.d(TAG, "move nCslSid: "+nCslSid);
                Intent intent = new Intent(mActivity, UdtSealActivity.class);
                intent.putExtra("bIsCret", true);
                intent.putExtra("nCslSid", nCslSid);
                intent.putExtra("strCslName", strCslName);
                intent.putExtra("strCslImg", strCslImg);
                intent.putExtra("nType", nType);
                intent.putExtra("nShape", nShape);
                intent.putExtra("nUseflag", nUseflag);
                intent.putExtra("nCertflag", nCertflag);
                // Uses the same request code as the add screen, so a successful edit also reloads
                // the list.
                startActivityForResult(intent, ACT_SEALMGR_RESULT);
            }

            private void udtCmpSealuseFlag() {
                Interface.CeService service = new NetworkClient<Interface.CeService>().getJsonClient(Interface.CeService.class, "https://app.example/android/");
                // Sends the sid that clickPosition stored just before this call, together with the
                // member's company sid.
                service.cmpSealCertFlag(nCslSid, SharedPrefData.getMemberData().getCmpsid()).enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        ResultData res = response.body();
                        Log.d(TAG, "udtCmpSealuseFlag URL: " + response.toString());
                        // A nonzero result counts as success; a null body or a zero result falls
                        // through to the failure toast and the list is not reloaded.
                        if (res != null && res.getResult() != 0) {
                            mCmpSeal.clear();
                            // Notifies right after clearing so the list view does not keep rows
                            // for entries that were removed before the refetch arrives.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the add or edit screen reloads; a cancelled screen leaves the
        // current list as it is.
        if (requestCode == ACT_SEALMGR_RESULT && resultCode == RESULT_OK) {
            Log.d(TAG, "SUESSUS : 리스트 새로고침 ");
            // Cleared first because cmpSealList appends, and reloading without this would show
            // every seal twice.
            mCmpSeal.clear();
            mAdapter.notifyDataSetChanged();
            cmpSealList();
        }
    }
}
