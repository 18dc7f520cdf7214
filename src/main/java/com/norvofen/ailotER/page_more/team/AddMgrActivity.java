/*
 * Lists the members of one team, either an upper team or a middle team, so the user can appoint
 * one of them as manager. onCreate reads the team type and id from the intent, then TtmEmpList or
 * TemEmpList fills mEmplist from the server and keeps the full result in mCopyList. The search box
 * calls EmpListAdapter.filter, which rebuilds mEmplist in place from mCopyList. Tapping a row
 * opens assignDialog on the shared dialogView, and confirming calls SetAuthor. On success,
 * SetAuthor reloads the same list through the loader that matches type.
 */
package com.norvofen.ailotER.page_more.team;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 상위팀/중위팀 팀원 중 관리자(팀장)를 임명하는 화면

public class AddMgrActivity extends BaseActivity {
    /**
     * Self reference, used as the Context for the adapter, the dialog builder and the toasts
     * raised inside the adapter.
     */
    AddMgrActivity mActivity = this;

    EmpListAdapter mAdapter;

    String TAG = "AddMgrActvity";

    EditText et_search;             // 상단 검색창
    Button btn_assign, btn_cancel;
    TextView tv_dianame, tv_assigntxt, tv_text;

    TextView tv_nonum;              // 소속된 팀원이 없을 때
    LinearLayout ll_title;
    RecyclerView rv_list;
    TextView anual;

    /**
     * Only the id that matches type is read from the intent. The other one stays 0, and SetAuthor
     * sends both of them.
     */
    int nTtmSid;                    // 상위팀 고유번호
    int nTemSid;                    // 중위팀 고유번호
    int type;                       // 상위/중위팀 구분 변수
    int nAuthor;                    // 관리자/팀장 임명 구분 변수

    /**
     * mEmplist is the same object the adapter holds as emplist, so filter changes what is on
     * screen. mCopyList must stay a separate list object, because filter clears mEmplist before
     * refilling it from mCopyList.
     */
    ArrayList<Emply> mEmplist = new ArrayList<>();
    ArrayList<Emply> mCopyList = new ArrayList<>();

    /**
     * Inflated once with no parent and reused by every assignDialog call. Its text views and
     * buttons are looked up here a single time.
     */
    View dialogView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgrlist);

        LayoutInflater inflater = mActivity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_joincode, null);

        tv_dianame = dialogView.findViewById(R.id.tv_name);
        tv_assigntxt = dialogView.findViewById(R.id.tv_name2);
        tv_text = dialogView.findViewById(R.id.tv_text);
        btn_assign = dialogView.findViewById(R.id.btn_change);
        btn_cancel = dialogView.findViewById(R.id.btn_cancel);

        // These dialog texts never change, so they are set once. Only the name line is rewritten
        // for each dialog.
        tv_assigntxt.setText(R.string.dialog_mgr_appoint);
        tv_text.setText(R.string.dialog_mgr_role);
        btn_assign.setText(R.string.dialog_appoint);

        rv_list = findViewById(R.id.rv_list);
        anual = findViewById(R.id.anual);
        ll_title = findViewById(R.id.ll_title);
        et_search = findViewById(R.id.et_search);
        tv_nonum = findViewById(R.id.tv_nonum);

        anual.setText(R.string.temmgr_addmgr);
        // The title row of the shared layout is hidden on this screen.
        ll_title.setVisibility(View.GONE);

        // 상위/중위팀 구분
        type = getIntent().getIntExtra("nType", type);

        // Plain text with no suggestions, and the keyboard shows a search action key. Filtering
        // itself runs from the TextWatcher, not from that key.
        et_search.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);


        mAdapter = new EmpListAdapter(mActivity, mEmplist);
        mAdapter.setHasStableIds(true);         // 리사이클러뷰 상태 유지
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        rv_list.setLayoutManager(mLayoutManager);
        rv_list.setAdapter(mAdapter);

        // type starts at 0 and is also the default when the nType extra is missing, so a missing
        // extra loads the upper-team list.
        if (type == 0){
            nTtmSid = getIntent().getIntExtra("nTtmSid", nTtmSid);

            Log.d(TAG, "TtmSid: "+ nTtmSid);

            TtmEmpList();               // 상위팀 팀원전체리스트(관리자제외)
        }

        else{
            nTemSid = getIntent().getIntExtra("nTemSid", nTemSid);

            Log.d(TAG, "TemSid: "+ nTemSid);

            TemEmpList();               // 중위팀 팀원전체리스트(관리자제외)
        }


        // 검색창 텍스트 입력시
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke filters again over the full list held
                // in mCopyList.
                String text = s.toString().toLowerCase(Locale.getDefault());    // 키 문자열
                Log.d(TAG, "오니? " + text);
                mAdapter.filter(text);
            }
        });
    }

    // 스크린 터치시 키패드 내림
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the keyboard using the list's window token. Returning true consumes any touch that
        // reaches the activity itself, meaning one not handled by a child view.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rv_list.getWindowToken(),0);
        return true;
    }

    /**
     * Handles only ll_back, which closes the screen. Any other id falls through and does nothing.
     */
    public void mOnClick(View v){
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    // 중위팀 팀원 전체리스트(관리자제외)
    private void TemEmpList(){
        // The old rows are cleared and shown as gone before the request. mCopyList gets a fresh
        // empty list, so a search typed during loading shows nothing instead of stale members.
        mEmplist.clear();
        mAdapter.notifyDataSetChanged();
        mCopyList = new ArrayList<>();

        Interface.MoreService mService = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
        Call<EmpListData> call = mService.TemEmpList(nTemSid);
        call.enqueue(new Callback<EmpListData>() {
            @Override
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {
                EmpListData res = response.body();
                Log.d(TAG, "팀원전체리스트(관리자제외) URL: " + response.toString());

                // A null body and a null member list are handled the same way as an empty list:
                // the "no members" text shows and the list is hidden.
                if(res != null && res.getEmply() != null) {
                    if(res.getEmply().size() > 0){
                        // mCopyList keeps the response list object itself, while addAll copies its
                        // elements into mEmplist. This way the later filter calls can clear
                        // mEmplist without losing the source.
                        mCopyList = res.getEmply();
                        mEmplist.addAll(res.getEmply());

                        tv_nonum.setVisibility(View.GONE);
                        rv_list.setVisibility(View.VISIBLE);
                    }

                    else{
                        tv_nonum.setVisibility(View.VISIBLE);
                        rv_list.setVisibility(View.GONE);
                    }
                }

                else{
                    tv_nonum.setVisibility(View.VISIBLE);
                    rv_list.setVisibility(View.GONE);
                }

                // Called after both branches, so the adapter always matches mEmplist, even when it
                // stayed empty.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t) {
                // On failure only a toast appears. The list stays cleared from the start of the
                // method, and the visibility of tv_nonum and rv_list is left as it was.
                Toast.makeText(AddMgrActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }




    // 상위팀 팀원 전체리스트 (관리자제외)
    private void TtmEmpList(){
        // Same flow as TemEmpList, but it requests the members of the upper team given by nTtmSid.
        mEmplist.clear();
        mAdapter.notifyDataSetChanged();
        mCopyList = new ArrayList<>();

        Interface.MoreService mService = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
        Call<EmpListData> call = mService.TtmEmpList(nTtmSid);
        call.enqueue(new Callback<EmpListData>() {
            @Override
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {
                EmpListData res = response.body();
                Log.d(TAG, "URL: " + response.toString());

                if(res != null && res.getEmply() != null) {
                    if(res.getEmply().size() > 0){
                        mCopyList = res.getEmply();
                        mEmplist.addAll(res.getEmply());

                        tv_nonum.setVisibility(View.GONE);
                        rv_list.setVisibility(View.VISIBLE);
                    }

                    else{
                        tv_nonum.setVisibility(View.VISIBLE);
                        rv_list.setVisibility(View.GONE);
                    }
                }

                else{
                    tv_nonum.setVisibility(View.VISIBLE);
                    rv_list.setVisibility(View.GONE);
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t) {
                Toast.makeText(AddMgrActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }



    /**
     * Shows mEmplist as rows. A row tap opens the appointment dialog for that member. The adapter
     * also owns the search filter and the SetAuthor request, and it reads the activity's fields
     * directly.
     */
    public class EmpListAdapter extends RecyclerView.Adapter<EmpListAdapter.ViewHolder> implements Serializable {
        Context context;
        ArrayList<Emply> emplist;
        EmpListData mEmpListData;

        public EmpListAdapter(Context context, ArrayList<Emply> emplist){
            this.context = context;
            this.emplist = emplist;
        }

        @NonNull
        @Override
        public EmpListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_empcnt, parent, false);
            mEmpListData = new EmpListData();
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EmpListAdapter.ViewHolder holder, final int position) {
            // Each row hides tv_author and shows the next-arrow icon in cb. Spot and English name
            // are shown only when they are not empty.
            final Emply emp = emplist.get(position);

            holder.name.setText(emp.getName());
            holder.cb.setImageResource(R.drawable.gray_icon_next);
            holder.tv_author.setVisibility(View.GONE);

            // equals("") expects getSpot and getEnname to return non-null strings.
            if(emp.getSpot().equals("")){
                holder.spot.setVisibility(View.GONE);
            }

            else{
                holder.spot.setVisibility(View.VISIBLE);
                holder.spot.setText(emp.getSpot());
            }


            if(emp.getEnname().equals("")){
                holder.enname.setVisibility(View.GONE);
            }

            else{
                holder.enname.setVisibility(View.VISIBLE);
                holder.enname.setText("(" + emp.getEnname() + ")");
            }


            // A profile URL containing img_photo_default gets the local placeholder. Any other URL
            // is loaded by Glide and cropped to a circle.
            if(emp.getProfimg().contains("img_photo_default")){
                holder.profimg.setImageResource(R.drawable.no_picture);     // 이미지 없는 경우 기본 이미지 적용
            }

            else {
                Glide.with(context).load(emp.getProfimg())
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
            // With setHasStableIds(true), the member sid serves as the row id. This lets
            // RecyclerView match rows across notifyDataSetChanged calls, so sids must be unique
            // within the list.
            return emplist.get(position).getSid();
        }        // 리사이클러뷰 상태 유지

        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView name, spot, enname;
            ImageView profimg, cb;
            TextView tv_author;
            LinearLayout ll_layout;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                name = itemView.findViewById(R.id.tv_name);
                enname = itemView.findViewById(R.id.tv_ename);
                profimg = itemView.findViewById(R.id.iv_profile);
                cb = itemView.findViewById(R.id.cb);
                spot = itemView.findViewById(R.id.tv_spot);
                tv_author = itemView.findViewById(R.id.tv_author);
                ll_layout = itemView.findViewById(R.id.ll_layout);

                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's current position in the filtered
                        // emplist, so the member looked up matches what was tapped.
                        listPosition(getAdapterPosition());
                    }
                });
            }

            private void listPosition(int nPosition){
                assignDialog(emplist.get(nPosition).getName(), emplist.get(nPosition).getSid());
            }
        }


        // 관리자 임명 다이얼로그
        public void assignDialog(String Name, final int nEmpSid){
            // Shows the member's name in quotes followed by a Korean object particle, for example
            // 'Kim' followed by 을(를).
            tv_dianame.setText("'" + Name + "'" + "을(를)");

            // A new AlertDialog is made on every call, but the buttons belong to the shared
            // dialogView. Their listeners are set again each time, so they capture this call's
            // nEmpSid and dialog.
            final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            dialog.setCanceledOnTouchOutside(false);


            // 임명 버튼
            btn_assign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 상위/중위팀에 따라 부여할 권한값 결정
                    if(type == 0)   nAuthor = 3;
                    else            nAuthor = 4;

                    SetAuthor(nEmpSid, nAuthor);

                    dialog.dismiss();
                }
            });

            // 취소 버튼
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });


            // 띄우기
            ViewGroup parents = (ViewGroup)dialogView.getParent() ;

            // After the first show, dialogView is still attached inside the previous dialog.
            // Android will not add a view that already has a parent, so it is detached here before
            // setView.
            if(parents!=null){
                parents.removeView(dialogView);
            }

            dialog.setView(dialogView);     // 다이얼로그에 디자인된 뷰 보여줌
            dialog.show();
        }



        // 관리자 임명
        private void SetAuthor(int nEmpSid, int nAuthor){
            Interface.MoreService mService = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
            // The employee sid is sent as a string, together with the author value and both team
            // ids. One of the team ids is 0, depending on type.
            Call<ResultData> call = mService.SetAuthor(String.valueOf(nEmpSid), nAuthor, nTemSid, nTtmSid);
            call.enqueue(new Callback<ResultData>() {
                @Override
                public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                    ResultData res = response.body();
                    Log.d(TAG, "관리자임명 URL:" + response.toString());

                    // Any non-zero result counts as success and reloads the current team's list.
                    // The reload does not apply the search text again, so the full list shows even
                    // if the search box still has text.
                    if(res != null && res.getResult() != 0){
                        if(type == 0) TtmEmpList();
                        else          TemEmpList();
                    }

                    else {
                        Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResultData> call, Throwable t) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                }
            });
        }



        void filter(String text){
            // Rebuilds emplist from mCopyList. An empty query restores every member. Otherwise it
            // keeps members whose Korean or English name contains the query, ignoring case.
            String charText = text.toLowerCase(Locale.getDefault());

            emplist.clear();

            if(charText.length()==0){
                emplist.addAll(mCopyList);
            }

            else{
                for (int i=0; i < mCopyList.size(); i++){
                    // For example, the query "le" keeps a member with English name "Lee" and drops
                    // one named "Park" with English name "Sam". The name match uses toLowerCase
                    // with the default locale, and getEnname must not be null.
                    if(mCopyList.get(i).getName().toLowerCase().contains(charText) || mCopyList.get(i).getEnname().toLowerCase().contains(charText)){
                        emplist.add(mCopyList.get(i));
                    }
                }
            }

            // A full refresh is needed because rows can be removed and reordered in any way here.
            notifyDataSetChanged();
        }
    }
}
