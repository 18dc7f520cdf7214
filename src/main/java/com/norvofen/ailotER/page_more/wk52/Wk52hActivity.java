/*
 * Shows the workers the server flags for the company's weekly or monthly working-hour mode, and
 * lets the user switch that mode. On create it reads the cached member and company data, derives
 * the team scope from the member's author value, marks the current mode button and calls
 * CmpSet52h. A result of 1 from that call chains into WarEmpList, which refills the warning list
 * that the adapter renders. Mode clicks, returns from CmpWTActivity and successful returns from
 * WarnTimeActivity all re-enter this chain, and CmpSet52h writes the mode back to the cached
 * company data. Tapping a row opens a bottom dialog built from one reused view, which launches the
 * message or time screen with that row's fields.
 */
package com.norvofen.ailotER.page_more.wk52;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.model.Warning;
import com.norvofen.ailotER.page_more.worktime.CmpWTActivity;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Wk52hActivity extends BaseActivity {

    String TAG = "Wk52hActivity";
    Wk52hActivity mActivity = this;
    RecyclerViewAdapter mAdapter;
    RecyclerView mRecyclerView;
    ImageButton ib_wk, ib_month;
    TextView tv_text;
    private MemberData mMemberData;
    /**
     * Inflated once in onCreate and reused by every row dialog; listPosition rebinds its ll_msg
     * and ll_time listeners on each tap so they capture the tapped row and the current dialog.
     */
    View dialogView;

    LinearLayout ll_msg, ll_time;

    /**
     * Mode value sent by both server calls and passed to WarnTimeActivity; after each non-null
     * CmpSet52h response it is copied into the cached CmpnyLoad.
     */
    int nWk52h;
    int nCmpSid;
    /**
     * Scope values sent with WarEmpList; onCreate leaves at most one of them nonzero.
     */
    int nTtmSid;
    int nTemSid;
    /**
     * onActivityResult checks only ACT_WK52_RESULT, so any other request code, ACT_WARNTIME_RESULT
     * included, falls into its reload-list branch.
     */
    int ACT_WK52_RESULT = 1;
    int ACT_WARNTIME_RESULT = 2;

    /**
     * The adapter holds this same instance, so clear and addAll here change what it shows;
     * reassigning the field would disconnect the adapter.
     */
    ArrayList<Warning> mWarnList = new ArrayList<>();
    CmpnyLoad mCmpnyLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wk52h);

        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Inflated without a root because it is attached later through dialog.setView.
        dialogView = inflater.inflate(R.layout.dialog_warning, null);

        ll_msg = (LinearLayout)dialogView.findViewById(R.id.ll_msg); //메시지
        ll_time = (LinearLayout)dialogView.findViewById(R.id.ll_time); //근로시간

        // Both cached objects are dereferenced at once, so they must already be stored before this
        // screen opens.
        mMemberData = SharedPrefData.getMemberData();
        mCmpnyLoad = SharedPrefData.getCmpLoad();
        nCmpSid = mMemberData.getCmpsid();

        //권한에 따라 조회할 ttmsid / temsid 결정
        if(mMemberData.getAuthor()== 3){
            // Author 3 sends its own ttmsid with temsid 0, author 4 sends its temsid with ttmsid
            // 0, and any other author sends both as 0.
            nTtmSid = mMemberData.getTtmsid();
            nTemSid = 0;
        }
        else if(mMemberData.getAuthor()== 4){
            nTtmSid = 0;
            nTemSid = mMemberData.getTemsid();
        } else {
            nTtmSid = 0;
            nTemSid = 0;
        }

        Log.d(TAG, "nTtmSid: " + nTtmSid);
        Log.d(TAG, "nTemSid: " + nTemSid);
        Log.d(TAG, "nAuthor " + mMemberData.getAuthor());

        tv_text =(TextView)findViewById(R.id.tv_text);
        ib_wk = (ImageButton)findViewById(R.id.ib_wk);
        ib_month = (ImageButton)findViewById(R.id.ib_month);
        mRecyclerView = (RecyclerView)findViewById(R.id.rv_list);

        //0:주간, 1:월
        nWk52h = mCmpnyLoad.getWk52h();
        // This default text stays visible whenever WarEmpList gets an empty or missing list; the
        // -1 branch of CmpSet52h replaces it for authors 3 and 4.
        tv_text.setText(R.string.no_need_to_director);
        mAdapter = new RecyclerViewAdapter(this, mWarnList);
        // Stable ids come from getItemId, which returns the row's mbrsid, so each row in a
        // response needs a distinct mbrsid.
        mAdapter.setHasStableIds(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mAdapter);
        // Only the selected button is set here; the other keeps its layout image until a click
        // sets btn_off on it.
        if(nWk52h==0) {
            ib_wk.setImageResource(R.drawable.ee_btn_on);
        } else {
            ib_month.setImageResource(R.drawable.ee_btn_on);
        }

        // First request; the list is only loaded from inside this call's response.
        CmpSet52h();
    }

    /**
     * Each mode button swaps the two images, sets nWk52h and resends the mode through CmpSet52h,
     * even when that mode is already selected.
     */
    public void mOnClick(View v){
        switch(v.getId()){
            case R.id.ll_back:
                finish();
                break;

            case R.id.ib_wk:
                ib_wk.setImageResource(R.drawable.ee_btn_on);
                ib_month.setImageResource(R.drawable.btn_off);
                nWk52h = 0;
                CmpSet52h();
                break;

            case R.id.ib_month:
                ib_month.setImageResource(R.drawable.ee_btn_on);
                ib_wk.setImageResource(R.drawable.btn_off);
                nWk52h = 1;
                CmpSet52h();
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK from CmpWTActivity the mode is reread from the cached company data instead
        // of the field, then resent; a cancelled return changes nothing.
        if(requestCode == ACT_WK52_RESULT) {
            if (resultCode == RESULT_OK) {
                nWk52h = SharedPrefData.getCmpLoad().getWk52h();
                CmpSet52h();
                Log.d(TAG, "nWk52h " + nWk52h);
            }
        } else {
            // Reloads only the list, without resending the mode, for example after
            // WarnTimeActivity reports RESULT_OK.
            if (resultCode == RESULT_OK) {
                WarEmpList();
            }

        }
    }

    //회사 전체 52시간 설정
    private void CmpSet52h(){

        // A new client is built on every call; the same one is built again in WarEmpList.
        Interface.MoreService service = (Interface.MoreService) new NetworkClient<>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        // Sends the company sid with the mode; the switch below handles 1 and -1 and treats any
        // other value as a failure.
        Call<ResultData> call = service.CmpSet52h(nCmpSid, nWk52h);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {

                ResultData resultData = response.body();
                Log.d(TAG, "회사 주52시간제 설정 URL:" + response.toString());
                // A null body, such as from an unsuccessful HTTP status, shows a toast and returns
                // before the cached mode is updated.
                if (resultData == null) {
                    Toast.makeText(Wk52hActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                int result = resultData.getResult();
                Log.d(TAG, "resultData:" + resultData.getResult());
                switch(result){

                    // The list is hidden, and the author is read again from the cache to choose
                    // between inline text and a prompt.
                    case -1:
                        mRecyclerView.setVisibility(View.GONE);
                        int nAuthor = SharedPrefData.getMemberData().getAuthor();
                        if(nAuthor == 3 || nAuthor == 4){
                            tv_text.setText(R.string.select_month);
                            tv_text.setVisibility(View.VISIBLE);

                        } else {
                            //AlertDialog로 근무시간설정 디스플레이해주기
                            new AlertDialog.Builder(Wk52hActivity.this)
                                    .setTitle(R.string.start_network_dialog_title)
                                    .setMessage(R.string.select_month)
                                    .setPositiveButton(R.string.do_set, new DialogInterface.OnClickListener() {
                                        // Opens CmpWTActivity; its RESULT_OK return reaches the
                                        // ACT_WK52_RESULT branch, which resends the cached mode.
                                        public void onClick(DialogInterface dialog, int which) {
                                            //근무설정한다. -> 근무시간 설정페이지로 연결
                                            Intent intent = new Intent(Wk52hActivity.this, CmpWTActivity.class);
                                            startActivityForResult(intent, ACT_WK52_RESULT);
                                        }

                                    })
                                    .setNegativeButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
                                        // Falls back to weekly mode: both images, the cached mode
                                        // and the field become 0, and the list is loaded directly
                                        // without calling CmpSet52h again.
                                        public void onClick(DialogInterface dialog, int which) {
                                            ib_wk.setImageResource(R.drawable.ee_btn_on);
                                            ib_month.setImageResource(R.drawable.btn_off);
                                            //SharedPrefData 이용
                                            CmpnyLoad cmpnyLoad = SharedPrefData.getCmpLoad();
                                            cmpnyLoad.setWk52h(0);
                                            SharedPrefData.setCmpLoad(cmpnyLoad);

                                            nWk52h = 0;
                                            WarEmpList();
                                        }
                                    })
                                    .setCancelable(false) // 다이얼로그 바깥 영역 터치로 dismiss가 되지 않도록.
                                    .show();
                        }
                        break;

                    // The server accepted the mode, so the list is loaded with the same nWk52h.
                    case 1:
                        WarEmpList();
                        break;

                    default:
                        Toast.makeText(Wk52hActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }

                // Runs for every non-null response, including -1 and unknown codes; show() does
                // not block, so in the -1 case the requested mode is stored first and the dialog's
                // negative button later overwrites it with 0.
                CmpnyLoad cmpnyLoad = SharedPrefData.getCmpLoad();
                cmpnyLoad.setWk52h(nWk52h);
                SharedPrefData.setCmpLoad(cmpnyLoad);
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(Wk52hActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }



    //감독이 필요한 근로자 목록 조회
    private void WarEmpList(){
        //초기화
        mWarnList.clear();
        // Clearing and notifying before the request removes old rows while it loads, and the clear
        // ensures addAll in the response does not append to a previous result.
        mAdapter.notifyDataSetChanged();

        Interface.MoreService service = (Interface.MoreService) new NetworkClient<>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        // Sends the mode with the company and team scope chosen in onCreate.
        Call<ResultListData> call = service.WarEmpList(nWk52h, nCmpSid, nTtmSid, nTemSid);
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {

                ResultListData resultData = response.body();
                Log.d(TAG, "감독이 필요한 근로자 목록 URL:" + response.toString());
                if (resultData == null) {
                    Toast.makeText(Wk52hActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                // A null warning list and an empty one are treated the same: the list is hidden
                // and the default text shown.
                if(resultData.getWarning() != null){
                    if (resultData.getWarning().size() > 0) {
                        mWarnList.addAll(resultData.getWarning());

                        //감독이 필요한 근로자 목록
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tv_text.setVisibility(View.GONE);

                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        tv_text.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    mRecyclerView.setVisibility(View.GONE);
                    tv_text.setVisibility(View.VISIBLE);
                }

                // One notify after the branches covers the filled case and the already-empty case.
                mAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                Toast.makeText(Wk52hActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
    /*recyclerview설정
* */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {

        Context context;
        ArrayList<Warning> list;


        /**
         * Keeps the caller's list reference, so changes to mWarnList are seen on the next notify.
         */
        private RecyclerViewAdapter(Context context, ArrayList<Warning> list){
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public RecyclerViewAdapter.RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            //여기서 레이아웃 정의한다.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.advise_list, parent, false);
            return new RecyclerViewAdapter.RecyclerViewHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter.RecyclerViewHolders holder, final int position) {
            // Spot and enname are compared to the empty string; an empty spot becomes INVISIBLE
            // and keeps its space, while an empty enname becomes GONE and collapses.
            Warning warnData = list.get(position);
            holder.tv_name.setText(warnData.getName());
            holder.tv_tname.setText(warnData.getTname());
            // These three views of the shared row layout are not used by this list and are always
            // hidden.
            holder.tv_text.setVisibility(View.GONE);
            holder.tv_day.setVisibility(View.GONE);
            holder.tv_text1.setVisibility(View.GONE);
            if(warnData.getSpot().equals("")){
                holder.tv_spot.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_spot.setVisibility(View.VISIBLE);
                holder.tv_spot.setText(warnData.getSpot());
            }
            if(warnData.getEnname().equals("")) {
                holder.tv_ename.setVisibility(View.GONE);
            } else {
                holder.tv_ename.setVisibility(View.VISIBLE);
                holder.tv_ename.setText("(" + warnData.getEnname() + ")");
            }
            // A profile path containing img_photo_default uses the local placeholder; any other
            // path is loaded through Glide with a circular crop.
            if (warnData.getProfimg().contains("img_photo_default")) {
                holder.iv_profile.setImageResource(R.drawable.no_picture);
            }else {
                Glide.with(context).load(warnData.getProfimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_profile);
            }
            if(warnData.getWorkmin()==0){
                holder.tv_hour.setText( "0");
                holder.tv_min.setText( "0");
            }else {
                long diffmin = warnData.getWorkmin(); //분
                //diffmin 시간:분으로 변환
                long timeCoversionhour = TimeUnit.MINUTES.toHours(diffmin);
                // Remainder minutes after whole hours; for 2950 minutes toHours gives 49, and 2950
                // − 49×60 = 10, so the row shows 49 and 10.
                long timeCoversionremainmin = TimeUnit.MINUTES.toMinutes(diffmin) - (TimeUnit.MINUTES.toHours(diffmin) * 60);
                Log.d(TAG, "CCCBdiffmin: " + diffmin);
                Log.d(TAG, timeCoversionhour + "h" + " " + timeCoversionremainmin + "m");
                holder.tv_hour.setText(String.valueOf(timeCoversionhour));
                holder.tv_min.setText(String.valueOf(timeCoversionremainmin));
            }
            // Maximum minutes formatted as hours with optional minutes: 3120 gives "최대 52h"
            // because the remainder is 0, while 3150 gives "최대 52h 30m".
            if(warnData.getMaxworkmin()==0){
                holder.tv_days.setText("최대 0h 0m");
            } else{
                long maxworkmin = warnData.getMaxworkmin(); //분
                long maxhour = TimeUnit.MINUTES.toHours(maxworkmin);
                long remainmin = TimeUnit.MINUTES.toMinutes(maxworkmin) - (TimeUnit.MINUTES.toHours(maxworkmin) * 60);
                if(remainmin==0){
                    holder.tv_days.setText("최대 "+maxhour+"h");
                } else{
                    holder.tv_days.setText("최대 "+maxhour+"h "+remainmin+"m");
                }
            }

        }
        @Override
        public int getItemCount() {
            return this.list.size();
        }

        @Override
        public long getItemId(int position) {
            // Supplies the stable id enabled in onCreate, using the worker's mbrsid rather than
            // the position.
            return list.get(position).getMbrsid();
        }
        /**
         * Caches the row's views once per inflated layout so binding only sets values.
         */
        public class RecyclerViewHolders extends RecyclerView.ViewHolder{

            private TextView tv_name, tv_ename, tv_tname, tv_spot, tv_hour, tv_min, tv_days, tv_day, tv_text, tv_text1;
            private ImageView iv_profile;
            private LinearLayout ll_layout;

            private RecyclerViewHolders(View itemView) {
                super(itemView);
                ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
                tv_name = (TextView)itemView.findViewById(R.id.tv_name);
                tv_ename = (TextView)itemView.findViewById(R.id.tv_ename);
                tv_tname = (TextView)itemView.findViewById(R.id.tv_tname);
                tv_days = (TextView)itemView.findViewById(R.id.tv_days);
                tv_day = (TextView)itemView.findViewById(R.id.tv_day);
                tv_hour = (TextView)itemView.findViewById(R.id.tv_hour);
                tv_min = (TextView)itemView.findViewById(R.id.tv_min);
                tv_spot = (TextView)itemView.findViewById(R.id.tv_spot);
                iv_profile = (ImageView)itemView.findViewById(R.id.iv_profile);
                tv_text = (TextView)itemView.findViewById(R.id.tv_text);
                tv_text1 = (TextView)itemView.findViewById(R.id.tv_text1);

                //클릭 이벤트
                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listPosition(getAdapterPosition());
                    }
                });
            }

            /**
             * Builds a fresh dialog for each tap but shows the shared dialogView in it, so both
             * option listeners are replaced to point at this row and this dialog.
             */
            private void listPosition(final int getAdapterPosition){

                AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
                // Places the dialog at the bottom of the screen.
                dialog.getWindow().setGravity(Gravity.BOTTOM);

                ll_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the row's display fields and ids as extras; this screen is
                        // started without a result, so returning from it does not reload the list.
                        Intent intent = new Intent(mActivity, WarnMsgActivity.class);

                        intent.putExtra("strName", list.get(getAdapterPosition).getName());
                        intent.putExtra("strEName", list.get(getAdapterPosition).getEnname());
                        intent.putExtra("strTName", list.get(getAdapterPosition).getTname());
                        intent.putExtra("strProfile", list.get(getAdapterPosition).getProfimg());
                        intent.putExtra("strSpot", list.get(getAdapterPosition).getSpot());
                        intent.putExtra("nWorkMin", list.get(getAdapterPosition).getWorkmin());
                        intent.putExtra("nMaxMin", list.get(getAdapterPosition).getMaxworkmin());
                        intent.putExtra("nEmpSid", list.get(getAdapterPosition).getEmpsid());
                        intent.putExtra("nMbrSid", list.get(getAdapterPosition).getMbrsid());
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

                ll_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Started for ACT_WARNTIME_RESULT with the current mode, so its RESULT_OK
                        // return reloads the list through onActivityResult.
                        Intent intent = new Intent(mActivity, WarnTimeActivity.class);
                        intent.putExtra("strName", list.get(getAdapterPosition).getName());
                        intent.putExtra("strSpot", list.get(getAdapterPosition).getSpot());
                        intent.putExtra("nMaxMin", list.get(getAdapterPosition).getMaxworkmin());
                        intent.putExtra("nEmpSid", list.get(getAdapterPosition).getEmpsid());
                        intent.putExtra("nMbrSid", list.get(getAdapterPosition).getMbrsid());
                        intent.putExtra("nWk52h", nWk52h);
                        startActivityForResult(intent, ACT_WARNTIME_RESULT);
                        dialog.cancel();
                    }
                });

                // A view can have only one parent, so the shared view is detached from the
                // previous dialog before setView attaches it to this one.
                if (dialogView.getParent() != null)
                    ((ViewGroup)dialogView.getParent()).removeView(dialogView); //뷰초기화
                dialog.setView(dialogView);
                dialog.show();
            }
        }
    }

}
