/*
 * Lists the managers assigned to one team and lets the user remove a manager after a confirmation
 * dialog. The int extra "nType" picks the team kind: 0 reads "strTtmName" and "nTtmSid" and loads
 * with TtmMgrList, and any other value reads "strTemName" and "nTemSid" and loads with TemMgrList.
 * Both loaders fill mEmpList, which the adapter holds by reference, and then switch between the
 * list and an empty-state view. Tapping a row reuses one dialog layout inflated in onCreate.
 * Confirming calls ExceptMgr, which removes the row once the server reports success.
 */
package com.norvofen.ailotER.page_more.team;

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
import com.norvofen.ailotER.util.NetworkClient;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MgrAdminActivity extends BaseActivity {

    /**
     * Reference to this activity, used as the context for dialogs, toasts and the adapter from
     * inside the inner classes.
     */
    MgrAdminActivity mActivity = MgrAdminActivity.this;
    EmpListAdapter mAdapter;

    RecyclerView rv_list;

    String TAG = MgrAdminActivity.this.getClass().getSimpleName();

    TextView tv_name, tv_dianame, tv_nomgr, tv_assigntxt, tv_text;
    Button btn_assign, btn_cancel;

    /**
     * Inflated once and placed into a new AlertDialog on every row tap. Its buttons are bound to
     * the tapped row each time.
     */
    View dialogView;

    /**
     * The adapter stores this same list object, so the loaders and ExceptMgr change the adapter's
     * data by changing this list.
     */
    ArrayList<Emply> mEmpList = new ArrayList<>();

    /**
     * Only the id matching the type is read from the intent. The other stays 0, and ExceptMgr
     * still sends both ids.
     */
    int nTemSid, nTtmSid, type;
    String tname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_managmentlist);

        // The dialog's texts are set once here because they are the same for every row. Only the
        // name label changes per tap, in cancelDialog.
        dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_joincode, null);
        tv_dianame = dialogView.findViewById(R.id.tv_name);
        tv_assigntxt = dialogView.findViewById(R.id.tv_name2);
        tv_text = dialogView.findViewById(R.id.tv_text);
        btn_assign = dialogView.findViewById(R.id.btn_change);
        btn_cancel = dialogView.findViewById(R.id.btn_cancel);

        tv_assigntxt.setText(R.string.dialog_mgr_except);
        tv_text.setVisibility(View.GONE);
        btn_assign.setText(R.string.dialog_cancle);

        rv_list = findViewById(R.id.rv_list);

        tv_name = findViewById(R.id.tv_name);
        tv_nomgr = findViewById(R.id.tv_nomgr);

        mAdapter = new EmpListAdapter(mActivity, mEmpList);
        // Stable ids rely on getItemId, which returns each employee's sid, so every sid in the
        // list must be unique.
        mAdapter.setHasStableIds(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(mAdapter);

        type = getIntent().getIntExtra("nType", type);

        if(type == 0) {
            tname = getIntent().getStringExtra("strTtmName");
            nTtmSid = getIntent().getIntExtra("nTtmSid", nTtmSid);

            TtmMgrList();

        }else{
            tname = getIntent().getStringExtra("strTemName");
            nTemSid = getIntent().getIntExtra("nTemSid", nTemSid);

            TemMgrList();

        }

        // The team name is shown wrapped in single quotes. A missing extra shows 'null'.
        tv_name.setText("\'"+ tname + "\'");
    }

    public void mOnClick(View view) {
        int ViewId = view.getId();

        switch (ViewId) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void TemMgrList() {
        // The list is emptied before the request, so a reload never appends to old rows.
        mEmpList.clear();

        Interface.MoreService moreService = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        Call<EmpListData> call = moreService.TemMgrList(nTemSid);

        call.enqueue(new Callback<EmpListData>() {
            @Override
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {

                EmpListData mEmpListData = response.body();

                Log.d(TAG, "URL: " + response.toString());

                // A null body or a null employee list is handled the same way as an empty list:
                // the empty-state view replaces the list.
                if (mEmpListData != null && mEmpListData.getEmply() != null) {
                    if (mEmpListData.getEmply().size() > 0) {
                        mEmpList.addAll(mEmpListData.getEmply());
                        rv_list.setVisibility(View.VISIBLE);
                        tv_nomgr.setVisibility(View.GONE);
                    }else{
                        rv_list.setVisibility(View.GONE);
                        tv_nomgr.setVisibility(View.VISIBLE);
                    }
                } else{
                    rv_list.setVisibility(View.GONE);
                    tv_nomgr.setVisibility(View.VISIBLE);
                }

                // Runs for both outcomes so the adapter reflects the cleared or refilled list.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t) {
                // On a transport failure only a toast is shown, and the visibility of the list and
                // empty-state views is left as it was.
                Toast.makeText(MgrAdminActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void TtmMgrList() {
        // Same flow as TemMgrList, but it loads the managers of the top-level team nTtmSid.
        mEmpList.clear();

        Interface.MoreService moreService = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        Call<EmpListData> call = moreService.TtmMgrList(nTtmSid);

        call.enqueue(new Callback<EmpListData>() {
            @Override
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {

                EmpListData mEmpListData = response.body();

                Log.d(TAG, "URL: " + response.toString());

                if (mEmpListData != null && mEmpListData.getEmply() != null) {
                    if (mEmpListData.getEmply().size() > 0) {
                        mEmpList.addAll(mEmpListData.getEmply());
                        rv_list.setVisibility(View.VISIBLE);
                        tv_nomgr.setVisibility(View.GONE);
                    }else{
                        rv_list.setVisibility(View.GONE);
                        tv_nomgr.setVisibility(View.VISIBLE);
                    }
                } else{
                    rv_list.setVisibility(View.GONE);
                    tv_nomgr.setVisibility(View.VISIBLE);
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t) {
                Toast.makeText(MgrAdminActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Binds each Emply in the shared list to a row of list_empcnt. A row tap leads through its
     * ViewHolder to the removal dialog.
     */
    public class EmpListAdapter extends RecyclerView.Adapter<EmpListAdapter.ViewHolder> implements Serializable {
        Context context;
        ArrayList<Emply> emplist;
        EmpListData mEmpListData;

        public EmpListAdapter(Context context, ArrayList<Emply> emplist) {
            this.context = context;
            this.emplist = emplist;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_empcnt, parent, false);
            mEmpListData = new EmpListData();

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EmpListAdapter.ViewHolder holder, int position) {
            final Emply emply = emplist.get(position);
            holder.name.setText(emply.getName());

            Drawable prodimg = Drawable.createFromPath(emply.getProfimg());
            holder.profimg.setImageDrawable(prodimg);
            holder.cb.setImageResource(R.drawable.gray_icon_next);
            // Visibility is set in both branches because holders are recycled, so a view hidden
            // for one row must be shown again for the next. For example, a spot of "" hides the
            // view and a later non-empty spot shows it again.
            if(emply.getSpot().equals("")){
                holder.spot.setVisibility(View.GONE);
            }else{
                holder.spot.setVisibility(View.VISIBLE);
                holder.spot.setText(emply.getSpot());
            }

            if(emply.getEnname().equals("")){
                holder.enname.setVisibility(View.GONE);
            }else{
                holder.enname.setVisibility(View.VISIBLE);
                // An English name such as "ABC" is shown as "(ABC)".
                holder.enname.setText("(" + emply.getEnname() + ")");
            }

            holder.tv_author.setVisibility(View.VISIBLE);
            // Author codes 0 to 2 each get their own label and color. Codes 3 and 4 share the same
            // label and color.
            switch (emply.getAuthor()){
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

            // A profile path containing "img_photo_default" shows the bundled no_picture image.
            // Any other path is loaded by Glide and cropped to a circle.
            if (emply.getProfimg().contains("img_photo_default")) {
                holder.profimg.setImageResource(R.drawable.no_picture);
            } else {
                Glide.with(context)
                        .load(emply.getProfimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.profimg);
            }
        }

        @Override
        public int getItemCount() {
            return emplist.size();
        }

        @Override
        public long getItemId(int position) {
            // Backs setHasStableIds, which lets RecyclerView keep row identity across
            // notifyDataSetChanged.
            return emplist.get(position).getSid();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, spot, enname, tv_author;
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

                // The tap uses the holder's current adapter position, so it follows the row after
                // earlier rows are removed.
                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listPosition(getAdapterPosition());
                    }
                });

            }

            private void listPosition(int nPos) {
                // Looks up the name and sid of the tapped row from the shared list and passes them
                // on with its position.
                cancelDialog(nPos, emplist.get(nPos).getName(), emplist.get(nPos).getSid());
            }

            /**
             * Builds a new AlertDialog for each tap but reuses dialogView. The click listeners on
             * the shared buttons are replaced each time, so they act on this row's position and
             * sid.
             */
            public void cancelDialog(final int nPos, final String name, final int nEmpSid) {
                tv_dianame.setText("\'" + name + "\'" + "을(를)");

                final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();

                btn_assign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The removal request is sent first and the dialog is dismissed right
                        // away. The row itself is removed later, when the asynchronous reply
                        // arrives.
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

                // A view can have only one parent, so dialogView is detached from the previous
                // dialog's container before it is set on the new dialog.
                if (dialogView.getParent() != null)
                    ((ViewGroup) dialogView.getParent()).removeView(dialogView);

                dialog.setView(dialogView);
                dialog.show();

            }

            private void ExceptMgr(final int nPos, int empSid) {
                Interface.MoreService moreService = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
                // Sends the employee sid together with both team ids. For example, with type 0 the
                // sub team id nTemSid is still 0 and only nTtmSid carries a value.
                Call<ResultData> call = moreService.ExceptMgr(empSid, nTemSid, nTtmSid);

                call.enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(@NonNull Call<ResultData> call, @NonNull Response<ResultData> response) {

                        ResultData result = response.body();

                        Log.d(TAG, "관리자해지 URL:" + response.toString());

                        if (result == null) {
                            Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                            return;
                        }

                        switch (result.getResult()) {
                            // Result 1 removes the row at the position captured when the dialog
                            // opened. Result 0 shows a server-failure toast, and any other value
                            // shows retire_fail_msg.
                            case 0: Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show(); break;
                            case 1: mEmpList.remove(nPos);
                                mAdapter.notifyItemRemoved(nPos);
                                // After the removal, the rows from nPos onward are rebound because
                                // their positions have shifted down by one.
                                mAdapter.notifyItemRangeChanged(nPos, mEmpList.size());
                                // When the last manager is removed, the empty-state view replaces
                                // the list.
                                if(mEmpList.size() <= 0){
                                    rv_list.setVisibility(View.GONE);
                                    tv_nomgr.setVisibility(View.VISIBLE);
                                }
                                break;
                            default: Toast.makeText(mActivity, R.string.retire_fail_msg, Toast.LENGTH_LONG).show(); break;
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResultData> call, @NonNull Throwable t) {
                        // A transport failure only shows a toast. The row stays in the list and
                        // the user can tap it again.
                        Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

    }

}
