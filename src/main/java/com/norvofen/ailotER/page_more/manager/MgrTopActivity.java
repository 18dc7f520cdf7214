/*
 * Shows a company's manager list fetched from the server and lets the user revoke a manager
 * through a confirmation dialog. onCreate reads the company sid from stored member data, attaches
 * an adapter over the shared mEmplist and calls CmpMgrList, whose callback appends the returned
 * employees or shows the empty-state text. Tapping a row opens topMgrCancelDialog, and confirming
 * calls ExceptMgr. When ExceptMgr gets a result of 1, the matching employee is removed from the
 * same list and the adapter is notified, switching to the empty-state view once the list is empty.
 * The nested adapter and view holder are inner classes, so they read and write the activity's
 * list, adapter, views and dialog fields directly.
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

public class MgrTopActivity extends BaseActivity {

    /**
     * Kept as an explicit Context because inside the anonymous callbacks and inner classes `this`
     * would refer to the callback or holder instead of the activity.
     */
    MgrTopActivity mActivity = this;
    String TAG = "MgrTopActivity";

    /**
     * These dialog views belong to the latest confirmation dialog; each call to topMgrCancelDialog
     * inflates a new layout and overwrites them.
     */
    View dialogView;
    TextView tv_dianame, tv_assigntxt, tv_text;
    Button btn_assign, btn_cancel;

    /**
     * Set in onCreate before CmpMgrList runs, so the request always carries the stored company
     * sid.
     */
    int nCmpSid;

    RecyclerView rv_list;
    EmpListAdapter mAdapter;
    /**
     * The adapter receives this same list reference, so adding or removing here followed by a
     * notify call is what refreshes the rows.
     */
    ArrayList<Emply> mEmplist = new ArrayList<>();
    TextView tv_notopmgr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_topmgrlist);

        nCmpSid = SharedPrefData.getMemberData().getCmpsid(); //회사 sid

        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        tv_notopmgr = (TextView)findViewById(R.id.tv_notopmgr);

        mAdapter = new EmpListAdapter(mActivity, mEmplist);
        // Stable ids come from getItemId, which returns each employee's sid; setHasStableIds
        // throws if the adapter already has observers, so it must run before setAdapter.
        mAdapter.setHasStableIds(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(mAdapter);

        // Issued after the adapter is attached, so the response's notifyDataSetChanged has a bound
        // list to refresh.
        CmpMgrList();
    }

    /**
     * Only the back control is handled, and it closes the screen; any other view id falls through
     * with no effect.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }
        }
    }

    private void CmpMgrList() {
        Interface.MoreService jsonClient = (Interface.MoreService) new NetworkClient<>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        // Sends the company sid together with the logged-in member's employee sid.
        Call<EmpListData> call = jsonClient.CmpMgrList(nCmpSid, SharedPrefData.getMemberData().getEmpsid());
        // enqueue runs the request asynchronously, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views can be changed directly inside them.
        call.enqueue(new Callback<EmpListData>() {
            @Override
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {
                EmpListData mEmpListData = response.body();
                Log.d(TAG, "최고관리자 목록 URL: " + response.toString());
                // A null body, as Retrofit returns for non-2xx responses, or a null employee list
                // counts as a server failure: a toast is shown and the list stays unchanged.
                if (mEmpListData != null && mEmpListData.getEmply()!=null) {
                    // Rows are appended to the existing list; an empty list instead hides the
                    // RecyclerView and shows tv_notopmgr.
                    if(mEmpListData.getEmply().size()>0){
                        mEmplist.addAll(mEmpListData.getEmply());
                        mAdapter.notifyDataSetChanged();
                    }else{
                        rv_list.setVisibility(View.GONE);
                        tv_notopmgr.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t) {
                // Covers network or conversion failures; only a toast is shown and there is no
                // retry.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public class EmpListAdapter extends RecyclerView.Adapter<EmpListAdapter.ViewHolder> implements Serializable {
        Context context;
        ArrayList<Emply> emplist;
        EmpListData mEmpListData;

        public EmpListAdapter(Context context, ArrayList<Emply> emplist) {
            this.context = context;
            this.emplist = emplist;
        }

        @Override
        public EmpListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            View v = LayoutInflater.from(context).inflate(R.layout.list_empcnt, parent, false);
            mEmpListData = new EmpListData();
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(EmpListAdapter.ViewHolder holder, int position) {
            Emply emply = emplist.get(position);
            holder.name.setText(emply.getName());
            holder.profimg.setImageDrawable(Drawable.createFromPath(emply.getProfimg()));
            holder.cb.setImageResource(R.drawable.gray_icon_next);

            // getSpot must not be null here; an empty string hides the spot view, and any other
            // value is shown.
            if (emply.getSpot().equals("")) {
                holder.spot.setVisibility(View.GONE);
            } else {
                holder.spot.setVisibility(View.VISIBLE);
                holder.spot.setText(emply.getSpot());
            }

            if (emply.getEnname().equals("")) {
                holder.enname.setVisibility(View.GONE);
            } else {
                holder.enname.setVisibility(View.VISIBLE);
                // The English name is wrapped in parentheses, so "Alex" is shown as "(Alex)".
                holder.enname.setText("(" + emply.getEnname() + ")");
            }

            holder.tv_author.setVisibility(View.VISIBLE);
            // Values 0, 1 and 2 each get their own label and color, and 3 and 4 share the mgr
            // label and color.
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

            // A profile path containing the default-photo marker shows the local no_picture
            // drawable; any other path is loaded by Glide and cropped to a circle.
            if (emply.getProfimg().contains("img_photo_default")) {
                holder.profimg.setImageResource(R.drawable.no_picture);
            } else {
                Glide.with(context).load(emply.getProfimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.profimg);
            }
        }

        @Override
        public long getItemId(int position) {
            // Each sid becomes the stable id, so sids need to be unique within the list for
            // RecyclerView to match rows correctly.
            return emplist.get(position).getSid();
        }

        @Override
        public int getItemCount() {
            return emplist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, enname, tv_author, spot;
            ImageView profimg, cb;
            LinearLayout ll_layout;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_name);
                enname = (TextView) itemView.findViewById(R.id.tv_ename);
                profimg = (ImageView) itemView.findViewById(R.id.iv_profile);
                cb = (ImageView) itemView.findViewById(R.id.cb);
                tv_author = (TextView) itemView.findViewById(R.id.tv_author);
                spot = (TextView) itemView.findViewById(R.id.tv_spot);
                ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);

                // The position is read when the row is tapped rather than at bind time, so it
                // reflects any removals made after the row was bound.
                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listPosition(getAdapterPosition());
                    }
                });
            }

            private void listPosition(int nPos) {
                // Passes the tapped employee's name, sid and author level on to the dialog.
                topMgrCancelDialog(nPos, emplist.get(nPos).getName(), emplist.get(nPos).getSid(), emplist.get(nPos).getAuthor());
            }

            //최고관리자 해지
            public void topMgrCancelDialog(final int nPos, String unitname, final int nEmpSid, int author) {

                dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_joincode, null);
                tv_dianame = (TextView) dialogView.findViewById(R.id.tv_name);
                tv_assigntxt = (TextView) dialogView.findViewById(R.id.tv_name2);
                tv_text = (TextView) dialogView.findViewById(R.id.tv_text);
                btn_assign = (Button) dialogView.findViewById(R.id.btn_change);
                btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);

                tv_text.setVisibility(View.GONE);
                tv_text.setVisibility(View.GONE);
                btn_assign.setText(R.string.dialog_cancle);
                // The name is wrapped in quotes before the suffix, so "Alex" becomes 'Alex'을(를).
                tv_dianame.setText("'" + unitname + "'을(를)");

                // Author 0 and 1 get their own role label in the message, and every other value,
                // including 3 and 4, gets the third label.
                if (author == 0) {
                    tv_assigntxt.setText(String.format(getString(R.string.dialog_topmgr_cancle), "인사담당자"));
                } else if (author == 1) {
                    tv_assigntxt.setText(String.format(getString(R.string.dialog_topmgr_cancle), "마스터관리자"));
                } else {
                    tv_assigntxt.setText(String.format(getString(R.string.dialog_topmgr_cancle), "최고관리자"));
                }

                // The dialog is created before the listeners are set so that both button handlers
                // can close it.
                final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();

                btn_assign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ExceptMgr only enqueues the request, so the dialog closes at once,
                        // without waiting for the server's answer.
                        ExceptMgr(nPos, nEmpSid);
                        dialog.dismiss();
                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                // A view can have only one parent, so it is detached from any existing parent
                // before being handed to setView.
                if (dialogView.getParent() != null) {
                    ((ViewGroup) dialogView.getParent()).removeView(dialogView);
                }
                dialog.setView(dialogView);
                dialog.show();
            }

            private void ExceptMgr(final int nPos, int nEmpSid) {
                Interface.MoreService jsonClient = (Interface.MoreService) new NetworkClient<>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
                Call<ResultData> call = jsonClient.ExceptMgr(nEmpSid, 0, 0);
                call.enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        ResultData mResultData = response.body();
                        Log.d(TAG, "최고관리자해지 URL:" + response.toString());
                        if (mResultData == null) {
                            Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // A result of 1 removes the employee, 0 shows the generic failure toast,
                        // and any other value shows retire_fail_msg.
                        switch (mResultData.getResult()) {
                            case 1: {
                                // The list is searched from the end by sid instead of trusting
                                // nPos, because positions may have shifted while the dialog was
                                // open. For example, with sids [5,8,9] and 8 removed, nCur goes
                                // from 2 to 1 and index 1 is removed, leaving [5,9]. If the sid is
                                // not found, nCur ends at -1 and nothing changes.
                                int nCur = mEmplist.size() - 1;
                                while (nCur >= 0 && mEmplist.get(nCur).getSid() != nEmpSid) nCur--;
                                if (nCur < 0) break;
                                mEmplist.remove(nCur);
                                mAdapter.notifyItemRemoved(nCur);
                                // Rebinds the rows from the removed index onward, so views that
                                // depend on their position are refreshed after the removal.
                                mAdapter.notifyItemRangeChanged(nCur, mEmplist.size());
                                // Once the last manager is removed, the list is hidden and the
                                // empty-state text is shown, as with an empty server response.
                                if(mEmplist.size()<=0){
                                    rv_list.setVisibility(View.GONE);
                                    tv_notopmgr.setVisibility(View.VISIBLE);
                                }
                                break;
                            }
                            case 0: {
                                Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                                break;
                            }
                            default: {
                                Toast.makeText(mActivity, R.string.retire_fail_msg, Toast.LENGTH_LONG).show();
                                break;
                            }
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
