/*
 * Shows the company's members from the MsMgrList service, looked up by the logged-in member's
 * cmpsid, and lets each row be switched between include (notrc 0) and except (notrc 1). The
 * activity and its nested adapter share mEmplist by reference, so rows appear when the callback
 * appends to that list and notifies the adapter. A tap stores the row's sid and chosen value in
 * the activity fields nEmpSid and nNotRc, and then setNotrc sends them to SetNotrc. On success,
 * that value is copied into the list entry, into the stored member data when the row is the
 * logged-in member, and into the tapped row's two icons.
 */
package com.norvofen.ailotER.page_more.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.EmpListData;
import com.norvofen.ailotER.model.Emply;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MgrCmtActivity extends BaseActivity {
    MgrCmtActivity    mActivity = this;
    String TAG = "MgrCmtActivity";

    RecyclerViewAdapter mAdapter;
    RecyclerView mRecyclerView;
    ArrayList<Emply> mEmplist     = new ArrayList<>();

    /**
     * Holds the sid and notrc value of the latest include/except tap; setNotrc's request and its
     * callback read these fields instead of taking them as arguments.
     */
    int nEmpSid;
    int nNotRc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topmgrcmt);

        mRecyclerView = findViewById(R.id.rv_mgrlist);

        // The adapter keeps this same list object, so the later addAll on mEmplist is what the
        // adapter shows.
        mAdapter = new RecyclerViewAdapter(getApplicationContext(), mEmplist);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The request starts after the adapter is attached, so notifyDataSetChanged in the
        // callback reaches a RecyclerView that is already wired up.
        msMgrList();
    } // onCreate

    /**
     * Only ll_back is handled, and it closes the screen; any other view id falls through and does
     * nothing.
     */
    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    } // mOnClick

    private void msMgrList() {
        Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
        service.MsMgrList(SharedPrefData.getMemberData().getCmpsid()).enqueue(new Callback<EmpListData>() {
            @Override
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {
                Log.d(TAG, "회사 마스터+최고관리자 목록 URL: " + response.toString());
                EmpListData data = response.body();
                // Retrofit gives a null body for non-success responses as well as for empty ones,
                // and both cases stop here with the result-failed toast.
                if (data == null) {
                    Toast.makeText(MgrCmtActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // A null list and an empty list both show the request_add_topmgr toast. Only a
                // non-null list reaches notifyDataSetChanged, and its entries are appended, not
                // swapped in.
                if (data.getEmply() != null) {
                    if (data.getEmply().size() > 0) {
                        mEmplist.addAll(data.getEmply());
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.request_add_topmgr, Toast.LENGTH_LONG).show();
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.request_add_topmgr, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t) {
                // Retrofit calls onFailure on network errors and on responses it cannot convert.
                Toast.makeText(MgrCmtActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    } // msMgrList

    /**
     * Binds each Emply to a list_supermgr row. The include and exclude areas of each row send the
     * new notrc value for that member.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Serializable {

        Context          context;
        ArrayList<Emply> list;
        EmpListData      mEmpListData;

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView  name, spot, tv_author, enname;
            ImageView profimg, iv_except, iv_include;
            /**
             * Holds this row's current notrc state: onBindViewHolder sets it from the data, and
             * each include/exclude tap overwrites it.
             */
            int       mNotRc;
            LinearLayout ll_include, ll_except;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                name = itemView.findViewById(R.id.tv_name);
                enname = itemView.findViewById(R.id.tv_ename);
                profimg = itemView.findViewById(R.id.iv_profile);
                iv_except = itemView.findViewById(R.id.iv_except);
                iv_include = itemView.findViewById(R.id.iv_include);
                tv_author = itemView.findViewById(R.id.tv_author);
                spot = itemView.findViewById(R.id.tv_spot);

                ll_include = itemView.findViewById(R.id.ll_include);
                ll_except = itemView.findViewById(R.id.ll_except);

                // The position is read at click time, so the tap acts on whichever entry the
                // holder is bound to at that moment.
                ll_include.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        includePosition(getAdapterPosition());
                    }
                });

                ll_except.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exceptPosition(getAdapterPosition());
                    }
                });
            }

            /**
             * Sets the row's sid and 0 in the activity fields, then sends them. Example: tapping
             * include on the row with sid 57 sends SetNotrc(57, 0).
             */
            private void includePosition(int nPos) {
                nEmpSid = list.get(nPos).getSid();
                Log.d(TAG, "nEmpSid: " + nEmpSid);
                mNotRc = 0;
                nNotRc = 0;
                setNotrc(mNotRc);
                Log.d(TAG, "출퇴근 기록함(0): " + nNotRc);
            }

            /**
             * Same as includePosition with value 1. Example: tapping except on sid 57 sends
             * SetNotrc(57, 1).
             */
            private void exceptPosition(int nPos) {
                nEmpSid = list.get(nPos).getSid();
                Log.d(TAG, "nEmpSid: " + nEmpSid);
                mNotRc = 1;
                nNotRc = 1;
                setNotrc(mNotRc);
                Log.d(TAG, "출퇴근 기록하지 않음(1): " + nNotRc);
            }

            /**
             * The parameter receives the holder's mNotRc and is used only in the success log; the
             * request itself sends the activity fields nEmpSid and nNotRc.
             */
            private void setNotrc(int nPos) {
                Interface.RegCmpService service = new NetworkClient<Interface.RegCmpService>().getJsonClient(Interface.RegCmpService.class, "https://ailot.example/android/");
                service.SetNotrc(nEmpSid, nNotRc).enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        Log.d(TAG, "URL보여짐 ==> " + response.toString());
                        ResultData data = response.body();
                        Log.d(TAG, "성공(=1) ==> " + (data == null ? "null" : data.getResult()));
                        // Only a non-null body with result exactly 1 counts as success; every
                        // other outcome shows the result-failed toast and changes nothing locally.
                        if (data != null && data.getResult() == 1) {
                            // On success, when the row is the logged-in member, the member data
                            // kept in SharedPrefData is also given nNotRc and saved back.
                            MemberData md = SharedPrefData.getMemberData();
                            if (nEmpSid == md.getEmpsid()) {
                                md.setNotrc(nNotRc);
                                SharedPrefData.setMemberData(md);
                            }
                            // Every entry with the matching sid takes the new value, so a later
                            // rebind shows the same state as the icons set below.
                            for (Emply emply : list) {
                                if (emply.getSid() == nEmpSid) emply.setNotrc(nNotRc);
                            }
                            // The icons are changed directly on this holder without notifying the
                            // adapter. The choice follows mNotRc, which the click handler set
                            // before the request.
                            if (mNotRc == 0) {
                                iv_include.setImageResource(R.drawable.er_checkbox);
                                iv_except.setImageResource(R.drawable.icon_nonecheck);
                            } else {
                                iv_include.setImageResource(R.drawable.icon_nonecheck);
                                iv_except.setImageResource(R.drawable.er_checkbox);
                            }
                            Log.d(TAG, "empsid: " + nEmpSid + "nNotRc: " + nNotRc + "mNotRc: " + nPos);
                        } else {
                            Toast.makeText(MgrCmtActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {
                        Toast.makeText(MgrCmtActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        public RecyclerViewAdapter(@NonNull Context context, ArrayList<Emply> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
            View                       view = LayoutInflater.from(context).inflate(R.layout.list_supermgr, parent, false);
            RecyclerViewAdapter.ViewHolder holder = new ViewHolder(view);
            mEmpListData = new EmpListData();
            return holder;
        } // onCreateViewHolder

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter.ViewHolder holder, int position) {
            Emply emply = list.get(position);

            holder.name.setText(emply.getName());

            //이미지
            holder.profimg.setImageDrawable(Drawable.createFromPath(emply.getProfimg()));

            if (emply.getSpot().equals("")) {
                holder.spot.setVisibility(View.GONE);
            } else {
                holder.spot.setVisibility(View.VISIBLE);
                holder.spot.setText(emply.getSpot());
            }

            // Exactly 0 checks the include icon; any other value checks the except icon.
            if (emply.getNotrc() == 0) {
                holder.mNotRc = 0;
                holder.iv_include.setImageResource(R.drawable.er_checkbox);
                holder.iv_except.setImageResource(R.drawable.icon_nonecheck);
            } else {
                holder.mNotRc = 1;
                holder.iv_include.setImageResource(R.drawable.icon_nonecheck);
                holder.iv_except.setImageResource(R.drawable.er_checkbox);
            }

            holder.tv_author.setVisibility(View.VISIBLE);
            // Author codes 0 to 4 set the label text and colour. Codes 3 and 4 share the mgr
            // label. Any other code leaves the text and colour from the view's previous binding
            // visible.
            switch (emply.getAuthor()) {
                case 0:
                    holder.tv_author.setText(R.string.personmgr);
                    holder.tv_author.setTextColor(getResources().getColor(R.color.personmgr));
                    break;
                case 1:
                    holder.tv_author.setText(R.string.master_mgr);
                    holder.tv_author.setTextColor(getResources().getColor(R.color.mastermgr));
                    break;
                case 2:
                    holder.tv_author.setText(R.string.top_mgr);
                    holder.tv_author.setTextColor(getResources().getColor(R.color.topmgr));
                    break;
                case 3:
                case 4:
                    holder.tv_author.setText(R.string.mgr);
                    holder.tv_author.setTextColor(getResources().getColor(R.color.mgr));
                    break;
            }

            // An empty English name hides the field; otherwise it is shown in parentheses, e.g.
            // "Alex" becomes "(Alex)".
            if (emply.getEnname().equals("")) {
                holder.enname.setVisibility(View.GONE);
            } else {
                holder.enname.setVisibility(View.VISIBLE);
                holder.enname.setText("(" + emply.getEnname() + ")");
            }

            // A path containing img_photo_default shows the local no_picture drawable. Any other
            // path is loaded by Glide, circle-cropped, and replaces the drawable set from the file
            // path above.
            if (emply.getProfimg().contains("img_photo_default")) {
                holder.profimg.setImageResource(R.drawable.no_picture);
            } else {
                Glide.with(context).load(emply.getProfimg()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.profimg);
            }

        } // onBindViewHolder


        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses the member's sid as the row id.
            return list.get(position).getSid();
        }
    } // RecyclerViewAdapter
}
