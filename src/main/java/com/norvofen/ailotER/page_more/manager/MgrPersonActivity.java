/*
 * Shows the company's personnel managers from HrMgrList, in the list layout retitled for this
 * purpose, and lets a manager be removed after a confirmation dialog. The dialog view and its
 * widgets are inflated once in onCreate and reused for every tap; each time, the nested holder
 * rebinds the buttons to the tapped row. Confirming calls SetAuthor with the member's sid and the
 * fixed values 2, 0, 0. On success the row is found by sid, removed with item-level notifications,
 * and the empty-state text replaces the list once no rows remain.
 */
package com.norvofen.ailotER.page_more.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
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
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MgrPersonActivity extends BaseActivity {
    MgrPersonActivity mActivity = this;
    String TAG = "MgrPersonActivity";

    TextView tv_title, tv_text1, tv_text2, tv_mgr, tv_nomgr, tv_name, tv_canceltxt, tv_text;
    /**
     * Inflated once and reused by every dialog, so it must be detached from the previous dialog's
     * window before each setView.
     */
    View     dialogView;
    Button   btn_save, btn_cancel;

    RecyclerView rv_list;
    EmpListAdapter mAdapter;
    ArrayList<Emply> mEmplist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);                // 제목표시줄 없애기
        setContentView(R.layout.activity_topmgrlist);

        dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_joincode, null);
        tv_name = dialogView.findViewById(R.id.tv_name);
        tv_canceltxt = dialogView.findViewById(R.id.tv_name2);
        tv_text = dialogView.findViewById(R.id.tv_text);
        btn_save = dialogView.findViewById(R.id.btn_change);
        btn_cancel = dialogView.findViewById(R.id.btn_cancel);

        // The dialog text is set up once here: the extra text line is hidden, the second line gets
        // the cancel message, and the confirm button is relabelled dialog_cancle.
        tv_text.setVisibility(View.GONE);
        tv_canceltxt.setText(R.string.dialog_personmgr_cancle);
        btn_save.setText(R.string.dialog_cancle);

        rv_list = findViewById(R.id.rv_list);
        tv_nomgr = findViewById(R.id.tv_notopmgr);
        tv_title = findViewById(R.id.anual);
        tv_text1 = findViewById(R.id.tv_text1);
        tv_text2 = findViewById(R.id.tv_text2);
        tv_mgr = findViewById(R.id.tv_mgr);

        // The shared top-manager layout is retitled for personnel managers, and its second line of
        // text is hidden.
        tv_title.setText(R.string.manage_personmgr);
        tv_text1.setText(R.string.personmgr_text);
        tv_mgr.setText(R.string.person_mgr);
        tv_text2.setVisibility(View.GONE);

        mAdapter = new EmpListAdapter(getApplicationContext(), mEmplist);
        // Stable ids come from getItemId, which returns each member's sid, so each sid must be
        // unique within the list.
        mAdapter.setHasStableIds(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(mAdapter);

        PersonMgrList();
    }

    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

        }
    } //mOnClick

    /**
     * Fetches the personnel managers for the logged-in member's cmpsid and appends them to
     * mEmplist, which the adapter holds by reference.
     */
    private void PersonMgrList() {
        Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
        service.HrMgrList(SharedPrefData.getMemberData().getCmpsid()).enqueue(new Callback<EmpListData>() {
            @Override
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {
                EmpListData data = response.body();
                Log.d(TAG, "인사관리자 목록 URL: " + response.toString());
                // A null body or null list shows the result-failed toast. An empty list hides the
                // RecyclerView and shows tv_nomgr with the request_add_personmgr text.
                if (data != null && data.getEmply() != null) {
                    if (data.getEmply().size() > 0) {
                        mEmplist.addAll(data.getEmply());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        rv_list.setVisibility(View.GONE);
                        tv_nomgr.setText(R.string.request_add_personmgr);
                        tv_nomgr.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    } // PersonMgrList

    /**
     * Binds each Emply to a list_empcnt row; tapping a row opens the removal dialog for that
     * member.
     */
    public class EmpListAdapter extends RecyclerView.Adapter<EmpListAdapter.ViewHolder> implements Serializable {
        Context      context;
        EmpListData  mEmpListData;
        ArrayList<Emply> emplist;

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView  name, spot, tv_author, enname;
            ImageView profimg, cb;
            LinearLayout ll_layout;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                name = itemView.findViewById(R.id.tv_name);
                enname = itemView.findViewById(R.id.tv_ename);
                profimg = itemView.findViewById(R.id.iv_profile);
                cb = itemView.findViewById(R.id.cb);
                tv_author = itemView.findViewById(R.id.tv_author);
                spot = itemView.findViewById(R.id.tv_spot);
                ll_layout = itemView.findViewById(R.id.ll_layout);

                ll_layout.setOnClickListener(new View.OnClickListener() { //리스트 클릭 시
                    @Override
                    public void onClick(View view) {
                        listPosition(getAdapterPosition());
                    }
                });
            } // ViewHolder

            /**
             * Reads the name and sid at tap time and passes them on, so the dialog and the later
             * request refer to the row tapped.
             */
            private void listPosition(int nPos) {
                String name = emplist.get(nPos).getName();
                int nEmpSid = emplist.get(nPos).getSid();
                personMgrCancelDialog(nPos, name, nEmpSid); // 취소 다이얼로그
            } // listPosition

            /**
             * Puts the name in quotes before a Korean particle, e.g. "Alex" gives "'Alex'을(를)". A
             * new AlertDialog is built on every call, and both shared buttons get new listeners
             * that capture this dialog and this row.
             */
            public void personMgrCancelDialog(int nPos, String name, int nEmpSid) {
                tv_name.setText("'" + name + "'을(를)");

                AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
                btn_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ExceptMgr only queues the request, so the dialog closes at once and the
                        // list changes later, when the response arrives.
                        ExceptMgr(nPos, nEmpSid);
                        dialog.dismiss();
                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

                //부모 자식 관계 끊기
                if (dialogView.getParent() != null) {
                    ((ViewGroup) dialogView.getParent()).removeView(dialogView);
                }
                dialog.setView(dialogView);
                dialog.show();
            } // personMgrCancelDialog

            /**
             * nPos is not used for the removal; the response handler finds the row by nEmpSid
             * instead.
             */
            private void ExceptMgr(int nPos, int nEmpSid) {
                Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
                service.SetAuthor(String.valueOf(nEmpSid), 2, 0, 0).enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        ResultData data = response.body();
                        Log.d(TAG, "인사담당자 해지 URL:" + response.toString());
                        if (data != null && data.getResult() > 0) {
                            // The row is located again by its sid, as positions may have shifted.
                            int nCur = mEmplist.size() - 1;
                            // Scans from the end for the sid. Example: sids [10, 25, 40] and
                            // nEmpSid 25 give 40 at index 2, then 25 at index 1, so nCur is 1.
                            while (nCur >= 0 && mEmplist.get(nCur).getSid() != nEmpSid) {
                                nCur--;
                            }
                            // If no entry has the sid, the handler returns quietly, with no toast
                            // and no change.
                            if (nCur < 0) {
                                return;
                            }
                            // After notifying the removal, the rows from nCur on are rebound so
                            // their bound positions stay in step with the shortened list.
                            mEmplist.remove(nCur);
                            // Continuing the example, the list becomes [10, 40], with
                            // notifyItemRemoved(1) and notifyItemRangeChanged(1, 2).
                            mAdapter.notifyItemRemoved(nCur);
                            mAdapter.notifyItemRangeChanged(nCur, mEmplist.size());
                            // tv_nomgr's text is not set on this path, so it shows its text from
                            // the layout, or request_add_personmgr if the load had set it earlier.
                            if (mEmplist.size() <= 0) {
                                rv_list.setVisibility(View.GONE);
                                tv_nomgr.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    }
                });
            } // ExceptMgr

        } // ViewHolder

        public EmpListAdapter(@NonNull Context context, ArrayList<Emply> list) {
            this.context = context;
            emplist = list;
        } // 생성자

        @NonNull
        @Override
        public EmpListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.list_empcnt, parent, false);
            ViewHolder holder = new ViewHolder(view);
            mEmpListData = new EmpListData();
            return holder;
        } // onCreateViewHolder

        @Override
        public void onBindViewHolder(@NonNull EmpListAdapter.ViewHolder holder, int position) {
            Emply emply = emplist.get(position);

            holder.name.setText(emply.getName());

            //이미지
            holder.profimg.setImageDrawable(Drawable.createFromPath(emply.getProfimg()));

            // cb always shows the gray_icon_next drawable; this list has no checked state.
            holder.cb.setImageResource(R.drawable.gray_icon_next);

            // An empty spot hides the field; otherwise its text is shown.
            if (emply.getSpot().equals("")) {
                holder.spot.setVisibility(View.GONE);
            } else {
                holder.spot.setVisibility(View.VISIBLE);
                holder.spot.setText(emply.getSpot());
            }

            // An empty English name hides the field; otherwise it is shown in parentheses, e.g.
            // "Alex" becomes "(Alex)".
            if (emply.getEnname().equals("")) {
                holder.enname.setVisibility(View.GONE);
            } else {
                holder.enname.setVisibility(View.VISIBLE);
                holder.enname.setText("(" + emply.getEnname() + ")");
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
            return emplist.size();
        }

        @Override
        public long getItemId(int position) {
            // Because setHasStableIds(true) is set in onCreate, RecyclerView uses this sid to
            // track the row across the removals in ExceptMgr.
            return emplist.get(position).getSid();
        }
    }
}
