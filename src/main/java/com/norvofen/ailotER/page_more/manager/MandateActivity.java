/*
 * Lists the company's top managers and lets the current member delegate to one of them. onCreate
 * attaches the adapter to mEmplist and calls superMgrList, which fills the list once from the
 * server. Tapping a row stores that employee's sid in nRcvSid and opens a confirmation dialog.
 * Confirming calls delegateMaster, which sends the current member's emp sid together with nRcvSid.
 * When a response body arrives, the locally stored member's author is set to 2, and the result
 * code then picks the outcome: 1 closes the screen, 0 shows a failure toast, and any other value
 * shows a separate message.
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
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MandateActivity extends BaseActivity
{
    MandateActivity mActivity = this;
    String TAG = "MandateActivity";
    /**
     * Shared between the row tap and the request. listPosition writes it just before showing the
     * dialog, and delegateMaster reads it, so the most recently tapped row wins.
     */
    int nRcvSid;
    RecyclerView  mRecyclerView;
    RecyclerViewAdapter mAdapter;
    /**
     * The same list object the adapter displays, filled only by superMgrList.
     */
    ArrayList<Emply> mEmplist = new ArrayList<>();
    TextView tv_notopmgr;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtopmgr);

        mRecyclerView = findViewById(R.id.rv_teamlist);
        tv_notopmgr = findViewById(R.id.tv_notopmgr);

        mAdapter = new RecyclerViewAdapter(mActivity, mEmplist);
        mAdapter.setHasStableIds(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Starts the asynchronous fetch. The two log lines below read the stored member data, not
        // the response.
        superMgrList(); //최고관리자 목록
        Log.d(TAG, "nSndSid: "+SharedPrefData.getMemberData().getEmpsid());
        Log.d(TAG, "nAuthor: "+SharedPrefData.getMemberData().getAuthor());
    }

    /**
     * Only the back control is handled; tapping it closes this screen.
     */
    public void mOnClick(View v)
    {
        switch(v.getId())
        {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    //최고관리자 목록
    private void superMgrList()
    {
        Interface.MoreService          mService;
        NetworkClient<Interface.MoreService> network = new NetworkClient<>();
        mService = network.getJsonClient(Interface.MoreService.class, "https://api.example/android/");

        int nCmpSid = SharedPrefData.getMemberData().getCmpsid();
        mService.SuperMgr(nCmpSid).enqueue(new Callback<EmpListData>()
        {
            @Override
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response)
            {
                Log.d(TAG, "회사최고관리자 목록 URL: "+response.toString());
                EmpListData data = response.body();

                // A null body or null list shows a failure toast. An empty list hides the
                // RecyclerView and shows tv_notopmgr instead.
                if(data != null && data.getEmply() != null)
                {
                    if(data.getEmply().size()>0) mEmplist.addAll(data.getEmply());
                    else {
                        mRecyclerView.setVisibility(View.GONE);
                        tv_notopmgr.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                else
                {
                    // This toast uses the application context, while the failure callback below
                    // uses the activity.
                    Toast.makeText(MandateActivity.this.getApplicationContext(), R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t)
            {
                Toast.makeText(MandateActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    //최고관리자 위임
    private void delegateMaster()
    {
        Interface.MoreService          mService;
        NetworkClient<Interface.MoreService> network = new NetworkClient<>();
        mService = network.getJsonClient(Interface.MoreService.class, "https://api.example/android/");

        int nSndSid = SharedPrefData.getMemberData().getEmpsid();
        mService.Delegate(nSndSid, nRcvSid).enqueue(new Callback<ResultData>()
        {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response)
            {
                ResultData mResultData = (ResultData) response.body();
                // With no body there is no result code to check, so only a toast is shown and the
                // stored member data is left unchanged.
                if(mResultData == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                // Runs for every non-null body before the result code is examined, so the saved
                // author becomes 2 whether the result is 1, 0 or anything else.
                MemberData memberData = SharedPrefData.getMemberData();
                memberData.setAuthor(2);
                SharedPrefData.setMemberData(memberData);

                Log.d(TAG, "URL: "+response.toString());
                Log.d(TAG, "result: "+mResultData.getResult());
                Log.d(TAG, "resultAuthor: "+SharedPrefData.getMemberData().getAuthor());
                // 1 shows a short confirmation and closes the screen, 0 shows the server failure
                // toast, and any other value shows the not_update_athor message.
                switch(mResultData.getResult())
                {
                    case 1:
                        Toast.makeText(mActivity, "처리되었습니다.", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case 0:
                        Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(mActivity, R.string.not_update_athor, Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t)
            {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same row layout as the employee list elsewhere, but every row shows an author label.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Serializable
    {
        Context        context;
        ArrayList<Emply> list;
        EmpListData    mEmpListData;

        public RecyclerViewAdapter(Context context, ArrayList<Emply> list)
        {
            this.context = context;
            this.list = list;
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.list_empcnt, parent, false);
            mEmpListData = new EmpListData();
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int i)
        {
            final Emply data = list.get(i);
            holder.name.setText(data.getName());
            holder.profimg.setImageDrawable(Drawable.createFromPath(data.getProfimg()));
            holder.cb.setImageResource(R.drawable.gray_icon_next);
            holder.tv_author.setVisibility(View.VISIBLE);
            // Codes 4 and 3 share the manager label, 2 is top manager, 1 is master and 0 is person
            // manager, each with its own colour. Any other value sets no label text or colour.
            switch (data.getAuthor()) {
                case 4:
                case 3:
                    holder.tv_author.setText(R.string.mgr);
                    holder.tv_author.setTextColor(getResources().getColor(R.color.mgr));
                    break;
                case 2:
                    holder.tv_author.setText(R.string.top_mgr);
                    holder.tv_author.setTextColor(getResources().getColor(R.color.topmgr));
                    break;
                case 1:
                    holder.tv_author.setText(R.string.master_mgr);
                    holder.tv_author.setTextColor(getResources().getColor(R.color.mastermgr));
                    break;
                case 0:
                    holder.tv_author.setText(R.string.personmgr);
                    holder.tv_author.setTextColor(getResources().getColor(R.color.personmgr));
                    break;
            }
            // An empty English name hides its view. Both branches set visibility because holders
            // are recycled.
            if(data.getEnname().equals("")) holder.enname.setVisibility(View.GONE); //영문이름 없는 경우
            else {
                holder.enname.setVisibility(View.VISIBLE);
                holder.enname.setText("("+data.getEnname()+")"); //영문이름
            }
            // An empty position text hides its view, with the same recycling reason as the English
            // name.
            if(data.getSpot().equals("")) holder.spot.setVisibility(View.GONE); //직책 없는 경우
            else {
                holder.spot.setVisibility(View.VISIBLE);
                holder.spot.setText(data.getSpot()); //직책
            }
            // A profile path containing the default marker gets the local placeholder image. Any
            // other path is loaded by Glide and cropped to a circle.
            if(data.getProfimg().contains("img_photo_default")) {
                holder.profimg.setImageResource(R.drawable.no_picture);
            }
            else { //프로필사진
                Glide.with(context).load(data.getProfimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.profimg);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        @Override
        public long getItemId(int position) {
            return list.get(position).getSid();
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            TextView   name;
            TextView   enname;
            ImageView  profimg;
            ImageView  cb;
            TextView   tv_author;
            TextView   spot;
            LinearLayout ll_layout;

            public ViewHolder(View itemView) {
                super(itemView);

                name = itemView.findViewById(R.id.tv_name);
                enname = itemView.findViewById(R.id.tv_ename);
                profimg = itemView.findViewById(R.id.iv_profile);
                cb = itemView.findViewById(R.id.cb);
                tv_author = itemView.findViewById(R.id.tv_author);
                spot = itemView.findViewById(R.id.tv_spot);

                ll_layout = itemView.findViewById(R.id.ll_layout);
                // A tap on the row layout passes the holder's current adapter position to
                // listPosition.
                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listPosition(getAdapterPosition());
                    }
                });
            }

            private void listPosition(final int nPos)
            {
                // Stored in the field rather than passed along, because delegateMaster takes no
                // parameters and reads nRcvSid itself.
                nRcvSid = list.get(nPos).getSid();
                // A fresh dialog view is inflated for each tap, unlike the single shared view in
                // the appointment screen.
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_temexcept, null);
                TextView tv_dianame = dialogView.findViewById(R.id.tv_name);
                TextView tv_text = dialogView.findViewById(R.id.tv_text);
                Button btn_delete = dialogView.findViewById(R.id.btn_save);
                Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);

                // The name line is built from the tapped row. The body text and confirm label come
                // from string resources.
                tv_dianame.setText("'" +list.get(nPos).getName()+"' "+ "에게");
                tv_text.setText(R.string.request_add_supermgr);
                btn_delete.setText(R.string.common_dialog_ok);

                AlertDialog.Builder builder = new AlertDialog.Builder(MandateActivity.this);
                final AlertDialog dialog = builder.create();
                // Confirming starts the delegation request and closes the dialog at once. The
                // outcome is reported later by toast from the callback.
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "nRcvSid: "+nRcvSid);
                        delegateMaster(); //최고관리자 위임
                        dialog.dismiss();
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { dialog.cancel(); }
                });
                if(dialogView.getParent() != null)
                    ((ViewGroup)dialogView.getParent()).removeView(dialogView);

                dialog.setView(dialogView);
                dialog.show();
            }
        }
    }
}
