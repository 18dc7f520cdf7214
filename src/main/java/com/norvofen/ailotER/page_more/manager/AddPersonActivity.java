/*
 * Lets a manager pick a company member from a list fetched from the server and appoint that person
 * through a confirmation dialog. On create, the activity reads the company sid, binds an adapter
 * to mEmplist and calls SuperMgrList. The response fills both mEmplist and the search source
 * mCopyList. Typing in the search box runs the adapter's filter, which rebuilds mEmplist from
 * mCopyList. Tapping a row fills and shows the one shared dialog view; confirming calls SetAuthor,
 * and a successful result clears both lists and calls SuperMgrList again, so the screen reloads
 * from the server.
 */
package com.norvofen.ailotER.page_more.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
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
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPersonActivity extends BaseActivity {
    AddPersonActivity mActivity = this;
    String TAG = "AddPersonActivity";
    RecyclerView mRecyclerView;
    EmpListAdapter mAdapter;
    /**
     * Rows the adapter shows. The adapter holds this same list object, so any change here must be
     * followed by a notify call on mAdapter.
     */
    ArrayList<Emply> mEmplist = new ArrayList<>();
    /**
     * Full, unfiltered list from the last load. filter reads from it and never changes it, so it
     * must stay a separate object from mEmplist, or clearing one would empty the other.
     */
    ArrayList<Emply> mCopyList = new ArrayList<>();
    EditText et_search;
    LinearLayout ll_title;
    TextView tv_nonum, tv_name, tv_text, tv_assigntxt, anual;
    Button btn_assign, btn_cancel; // 다이얼로그 버튼들(관리권한 위임, 취소)
    /**
     * Inflated once and reused by every dialog opened from the list, so its text views and buttons
     * are looked up only in onCreate.
     */
    View dialogView;
    int nCmpSid; // 기업 sid

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {  //화면 누르면 키보드 없어짐
        // Runs before any child view sees the touch, so the keyboard closes even when the tap
        // lands on a view that would consume it.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            int x = (int) ev.getX(), y = (int) ev.getY();
            // A tap inside the focused view, such as the search box itself, leaves focus and the
            // keyboard alone; only taps elsewhere close them.
            if (!rect.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                focusView.clearFocus();
            }
        }
        // The event is still passed on, so the tapped row or button reacts normally after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgrlist);

        // Inflated without a parent because each AlertDialog receives it later through setView.
        dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_joincode, null);
        tv_name = (TextView) dialogView.findViewById(R.id.tv_name);
        tv_assigntxt = (TextView)dialogView.findViewById(R.id.tv_name2);
        tv_text = (TextView)dialogView.findViewById(R.id.tv_text);
        btn_assign = (Button)dialogView.findViewById(R.id.btn_change);
        btn_cancel = (Button)dialogView.findViewById(R.id.btn_cancel);

        // The shared dialog layout has its extra text line hidden, and its label and button text
        // are replaced for the appointment prompt.
        tv_text.setVisibility(View.GONE);
        tv_assigntxt.setText(R.string.dialog_personmgr_assign);
        tv_text.setVisibility(View.GONE);
        btn_assign.setText(R.string.dialog_appoint);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        anual = (TextView)findViewById(R.id.anual);
        ll_title = (LinearLayout) findViewById(R.id.ll_title); // 상단 타이틀 레이아웃
        et_search = (EditText) findViewById(R.id.et_search);
        tv_nonum = (TextView) findViewById(R.id.tv_nonum); // 구성원이 없을 때 텍스트
        tv_nonum.setText(R.string.request_no_personmgr);

        anual.setText(R.string.add_personmg);
        ll_title.setVisibility(View.GONE);

        //Data
        nCmpSid = SharedPrefData.getMemberData().getCmpsid();
        // 검색창
        et_search.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // The adapter gets mEmplist itself, not a copy, which is how the fetch, the filter and the
        // reload all reach the displayed rows.
        mAdapter = new EmpListAdapter(getApplicationContext(), mEmplist);
        // Stable ids come from getItemId, which returns each member's sid, so the list is expected
        // to hold no two members with the same sid.
        mAdapter.setHasStableIds(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Starts the asynchronous fetch; until it answers, both lists are empty and any search
        // shows nothing.
        SuperMgrList();
        // 검색창
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lower-cased so the filter compares in one case; an empty box makes filter
                // restore the full list.
                String text = s.toString().toLowerCase(Locale.getDefault());
                mAdapter.filter(text);
            }


        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {   // 리스트 아무위치 누르면 키볻 사라짐
        // Reached only when no view consumed the touch; it hides the keyboard and reports the
        // event as handled.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
        return true;
    }

    /**
     * Click handler referenced from the layout; only the back area is handled, and it closes the
     * screen.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: // 백버튼 클릭
                finish();
                break;
        }
    }



    /*
    ============================================================
    기능 :  권한 위임/삭제 할 직원 리스트 가져오기
    ============================================================
    */
    private void SuperMgrList() {
        // Each call builds its own service client for this base address; enqueue sends the request
        // off the main thread, and Retrofit on Android delivers the callbacks on the main thread,
        // so views are touched directly.
        Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
        service.SuperMgrList(nCmpSid).enqueue(new Callback<EmpListData>() {
            @Override
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {
                EmpListData data = response.body();
                Log.d(TAG, "URL: " + response.toString());

                // Three outcomes: a missing body or list shows a failure toast, an empty list
                // switches to the no-members text, and a non-empty list is shown.
                if (data != null && data.getEmply() != null) {
                    if (data.getEmply().size() > 0) {
                        // mCopyList takes the response's own list while mEmplist receives its
                        // items, so the two stay separate objects as filter requires.
                        mCopyList = data.getEmply();
                        // Items are appended, not replaced, so a reload must clear mEmplist first,
                        // as SetAuthor does; with 3 members shown and no clear, a second load
                        // would show 6 rows.
                        mEmplist.addAll(data.getEmply());
                        mAdapter.notifyDataSetChanged();

                    } else { // 기업 구성원이 없을 때
                        mRecyclerView.setVisibility(View.GONE);
                        tv_nonum.setVisibility(View.VISIBLE);
                    }


                }else{ // 기업 구성원 정보를 받아오지 못했을 때
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t) { // 네트워크 오류
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Row adapter whose emplist is the activity's mEmplist and whose filter reads the activity's
     * mCopyList and dialog views, so it relies on being an inner class of this activity.
     */
    public class EmpListAdapter extends RecyclerView.Adapter<EmpListAdapter.ViewHolder> implements Serializable{
        Context context;
        ArrayList<Emply> emplist;
        EmpListData mEmpListData;
        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public  class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, spot, tv_author, enname;
            LinearLayout ll_layout;
            ImageView cb, profimg;
            public ViewHolder(View v) {
                super(v);
                name = (TextView) v.findViewById(R.id.tv_name);
                enname = (TextView)v.findViewById(R.id.tv_ename);
                profimg = (ImageView) v.findViewById(R.id.iv_profile);
                cb = (ImageView) v.findViewById(R.id.cb);
                spot = (TextView)v.findViewById(R.id.tv_spot);
                tv_author = (TextView)v.findViewById(R.id.tv_author);

                ll_layout = (LinearLayout) v.findViewById(R.id.ll_layout);
                // The whole row is the click target; it resolves to the row's current adapter
                // position, which after a search points into the filtered list.
                ll_layout.setOnClickListener(new View.OnClickListener() { // 리사이클러뷰 아이템 클릭 이벤트
                    @Override
                    public void onClick(View v) {
                        listPosition(getAdapterPosition());
                    }
                });
            }
            /**
             * Name and sid come from emplist, the list currently displayed, so a tapped row in a
             * filtered list maps to the right member.
             */
            private  void listPosition(int nPos){
                personMgrCancelDialog(nPos, emplist.get(nPos).getName(), emplist.get(nPos).getSid());
            }

            // 관리권한 위임/삭제 선택 다이얼로그
            public void personMgrCancelDialog(final int nPos, String strName, final int nEmpSid) {

                tv_name.setText("'"+strName+"'"+"을(를)");

                // A new dialog is built per tap, and the button listeners below are set again each
                // time so they capture this row's sid and this dialog rather than the previous
                // ones.
                final AlertDialog dialog = new AlertDialog.Builder(mActivity).create(); // 알림 다이얼로그 만들기

                // 최고관리자 설정/해제
                btn_assign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the request and closes the dialog at once; the outcome is reported
                        // later by the callback, not in the dialog.
                        SetAuthor(nPos,nEmpSid);
                        dialog.dismiss(); // 알림 다이얼로그 닫기
                    }
                });

                // 취소
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel(); // 알림 다이얼로그 닫기
                    }
                });

                // 알림 다이얼로그 레이아웃 띄우기
                if (dialogView.getParent() != null) {
                    ((ViewGroup) dialogView.getParent()).removeView(dialogView);
                }
                // The parent check above detaches dialogView from an earlier dialog first, since a
                // view that still has a parent cannot be added to another.
                dialog.setView(dialogView);
                dialog.show();

            }
            /*
            ============================================================
            기능 :  최고관리자 설정/해제 (권한 위임/삭제)
            ============================================================
            */
            private void SetAuthor( int nPos, int nTargetSid){
                Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
                // The target sid is sent as a string together with three zero arguments, the fixed
                // values this screen passes.
                service.SetAuthor(String.valueOf(nTargetSid),0, 0, 0).enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        ResultData data = response.body();
                        Log.d(TAG, "권한임명 URL:"+response.toString());

                        // Only a result above zero counts as success; zero, a negative value or a
                        // missing body shows the failure toast and leaves the list unchanged.
                        if(data != null && data.getResult() > 0) {
                            // Clearing and notifying before the reload empties the screen at once
                            // and keeps SuperMgrList's append from duplicating rows.
                            mEmplist.clear();
                            mAdapter.notifyDataSetChanged();
                            // An empty source means a search typed while the reload is in flight
                            // finds nothing; the reload then assigns the new list.
                            mCopyList = new ArrayList<>();
                            // The reload adds all fetched members regardless of text still in the
                            // search box; the filter applies again only when that text changes.
                            SuperMgrList();
                        }else{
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

        // Provide a constructor (if needed)
        public EmpListAdapter(Context context, ArrayList<Emply> list){
            this.context = context;
            // Keeps the caller's list reference, so filling or clearing it from outside changes
            // what this adapter shows.
            this.emplist = list;

        }



        // Create new views (invoked by the layout manager)
        //Overridden method
        @Override
        public EmpListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(context).inflate(R.layout.list_empcnt, parent,false);
            mEmpListData = new EmpListData();
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }



        @Override
        public long getItemId(int nPos){
            // With stable ids, RecyclerView can match rows by sid across the notifyDataSetChanged
            // calls made by filter and reload.
            return emplist.get(nPos).getSid();
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // - get element from your data set at this position
            // - replace the contents of the view with that element
            final Emply mGetData = emplist.get(position);
            holder.name.setText(mGetData.getName());
            holder.spot.setText(mGetData.getSpot());
            holder.cb.setImageResource(R.drawable.gray_icon_next);

            holder.tv_author.setVisibility(View.GONE);

            // An empty English name hides its view; otherwise it shows in parentheses, e.g.
            // "(Minsu Kim)". Both branches set visibility because a recycled holder keeps the
            // previous row's state.
            if(mGetData.getEnname().equals("")){
                holder.enname.setVisibility(View.GONE);
            }else{
                holder.enname.setVisibility(View.VISIBLE);
                holder.enname.setText("("+mGetData.getEnname()+")");
            }

            // A path containing the default-photo marker uses the local placeholder; any other
            // value is loaded by Glide as a circle-cropped image into this holder's view.
            if(mGetData.getProfimg().contains("img_photo_default")){ // 프로필 이미지가 없을 때
                holder.profimg.setImageResource(R.drawable.no_picture);
            }else{  // 프로필 이미지가 있을 때
                Glide.with(context)
                        .load(mGetData.getProfimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.profimg);
            }
        }



        // Return the size of your data set (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Counts emplist, the filtered rows, not mCopyList.
            return emplist.size();
        }



        // 검색 결과
        void filter(String text){
            text = text.toLowerCase(Locale.getDefault());
            // Clearing first makes every call rebuild from mCopyList, so deleting characters
            // widens the result again instead of narrowing an earlier one.
            emplist.clear();
            if(text.length()==0){
                emplist.addAll(mCopyList);
            }else{
                for(int i = 0; i<mCopyList.size();i++){
                    // Case-insensitive substring match on either name; e.g. text "kim" keeps a
                    // member whose English name is "Minsu Kim" and drops one named "Lee".
                    if(mCopyList.get(i).getName().toLowerCase().contains(text) || mCopyList.get(i).getEnname().toLowerCase().contains(text)){
                        emplist.add(mCopyList.get(i));

                        Log.d(TAG, "검색결과: " + mCopyList.get(i).getName());
                    }
                }
            }
            // One full refresh, since the rebuilt rows can be any subset of the source.
            notifyDataSetChanged();
        }
    }



}
