/*
 * Loads the company's manager list from the server, shows it in a searchable list, and lets the
 * user pick one person. MgrList fills mEmplist with the full server result and copies it into
 * emptylist, which the adapter displays. Search text rewrites emptylist from mEmplist through the
 * adapter's filter. Tapping a row stores the person's name, spot and sid in static fields, sets
 * RESULT_OK and closes the activity. The static empsid is read at start from the launching intent
 * and also decides which row shows a check mark.
 */
package com.norvofen.ailotER.page_more.line;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprListActivity extends BaseActivity  {

    public static final String TAG = "ApprListActivity";

    RecyclerView mRecyclerView;
    LinearLayout ll_mgr;
    /**
     * Full, unfiltered list from the last successful response; filter always rebuilds the visible
     * list from this one, so it must not be cleared by searching.
     */
    ArrayList<Emply> mEmplist = new ArrayList<>();
    /**
     * Visible list: the same instance is handed to the adapter as its emplist, so filter's clear
     * and add calls change what this list holds.
     */
    ArrayList<Emply> emptylist = new ArrayList<>();
    EmpListAdapter mAdapter;

    EditText et_search;
    /**
     * Selection results left in static fields after a row is tapped; select is true only when the
     * tapped sid differs from the empsid held before the tap.
     */
    public static boolean select;
    public static String empname, empspot;
    public static int empsid;

    /**
     * Hides the keyboard and drops focus when a touch lands outside the focused view, e.g. tapping
     * the list while typing in et_search.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focusView = getCurrentFocus();
        // getCurrentFocus 현재 포커스된 뷰르 반환한다.
        if (focusView != null) { // focusView 가 null 이 아니고
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            // getGlobalVisibleRect 현재 화면에 보여지고 있는 View의 좌표 값을 rect 변수에 저장함
            int x = (int)ev.getX(), y = (int)ev.getY();
            if (!rect.contains(x,y)) {
                // 터치 된 좌표(x,y)가 rect에 포함되는 좌표인지를 알려준다.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    // 키보드 숨김
                    // focusView 의 윈도우 토큰을 넘겨준다.
                }
                focusView.clearFocus();
                // EditText 의 초점을 해제한다
            }
        }
        // The event is still passed on, so list taps and clicks keep working after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgrlist);
        mRecyclerView = findViewById(R.id.rv_list);
        ll_mgr = findViewById(R.id.ll_mgr);
        et_search = findViewById(R.id.et_search);
        et_search.setInputType(524288);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        ll_mgr.setVisibility(View.VISIBLE);
        // When the intent has no "empsid" extra, the current static value is kept, so the check
        // mark follows the last selection.
        empsid = getIntent().getIntExtra("empsid", empsid);
        Log.d(TAG, "empsid: "+empsid);
        // The adapter is created before the request so filter has an adapter to call even if the
        // user types before the response arrives.
        setRecyclerView();
        MgrList();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is already lower-cased here; filter lower-cases it again, which changes
                // nothing.
                String text = s.toString().toLowerCase(Locale.getDefault());
                Log.d(TAG, "오니? "+text);
                mAdapter.filter(text);
            }
        });
    }

    /**
     * Reached only for touches no view consumed; it hides the keyboard and returns true so the
     * touch counts as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
        return true;
    }

    public void mOnClick(View v){
        switch (v.getId()){
            case R.id.ll_back :
                finish();
                break;
        }
    }

    void setRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new EmpListAdapter(getApplicationContext(), emptylist);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Requests managers for the company whose cmpsid is stored in SharedPrefData; the callback
     * runs after onCreate returns, so the list starts empty and fills in later.
     */
    private void MgrList() {
        NetworkClient client = new NetworkClient();
        Interface.MoreService service = (Interface.MoreService) client.getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        service.MgrList(SharedPrefData.getMemberData().getCmpsid()).enqueue(new Callback<EmpListData>() {
            @Override
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {
                EmpListData body = response.body();
                Log.d(TAG, "URL: "+response.toString());
                // A null body leaves mEmplist as it was, which at first is the empty list from its
                // declaration, so the "no managers" toast is shown.
                if (body != null) {
                    mEmplist = body.getEmply();
                }
                if (mEmplist != null) {
                    if (mEmplist.size() > 0) {
                        // Results are appended to the visible list, then a fresh adapter is built
                        // over that same list and attached.
                        emptylist.addAll(mEmplist);
                        setRecyclerView();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), "관리자가 없습니다.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "관리자가 없습니다.", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<EmpListData> call, Throwable t) {
                Toast.makeText(ApprListActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** adapter **/

    public class EmpListAdapter extends RecyclerView.Adapter<EmpListAdapter.ViewHolder> implements Serializable {

        /**
         * Context, list and EmpListData object used by the adapter; emplist is the activity's
         * visible list, not a copy.
         */
        Context context;
        ArrayList<Emply> emplist;
        EmpListData mEmpListData;

        public EmpListAdapter(Context context, ArrayList<Emply> emplist){
            this.context = context;
            this.emplist = emplist;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.list_empcnt, parent, false);
            mEmpListData = new EmpListData();
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // Binds one person: name, optional spot and English name, checked state, authority
            // label and photo.
            Emply item = emplist.get(position);
            holder.name.setText(item.getName());
            holder.tv_author.setVisibility(View.VISIBLE);

            // An empty spot hides the spot view instead of leaving a blank gap.
            if (item.getSpot().equals("")) {
                holder.spot.setVisibility(View.GONE);
            } else {
                holder.spot.setVisibility(View.VISIBLE);
                holder.spot.setText(item.getSpot());
            }

            // The row whose sid equals the static empsid gets the checked image; every other row
            // gets the unchecked one.
            if (item.getSid() == empsid){
                holder.cb.setImageResource(R.drawable.er_checkbox);
            } else{
                holder.cb.setImageResource(R.drawable.icon_nonecheck);
            }

            // An English name is shown in brackets, e.g. "Minsu" becomes "(Minsu)"; an empty one
            // hides the view.
            if (item.getEnname().equals("")) {
                holder.enname.setVisibility(View.GONE);
            } else {
                holder.enname.setVisibility(View.VISIBLE);
                holder.enname.setText("("+item.getEnname()+")");
            }

            holder.tv_author.setVisibility(View.VISIBLE);

            // Authority codes 0 to 4 map to a label and colour, with 3 and 4 sharing the same
            // pair; other codes set no text or colour here.
            switch (item.getAuthor()) {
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
                    holder.tv_author.setText(R.string.mgr);
                    holder.tv_author.setTextColor(getResources().getColor(R.color.mgr));
                    break;
                case 4:
                    holder.tv_author.setText(R.string.mgr);
                    holder.tv_author.setTextColor(getResources().getColor(R.color.mgr));
                    break;
            }

            // A photo path containing "img_photo_default" shows the bundled no_picture image; any
            // other path is loaded by Glide and cropped to a circle.
            if (item.getProfimg().contains("img_photo_default")) {
                holder.profimg.setImageResource(R.drawable.no_picture);
            } else {
                Glide.with(context)
                        .load(item.getProfimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into( holder.profimg);
            }

        }

        @Override
        public int getItemCount() {
            return emplist.size();
        }

        /**
         * Rebuilds the visible list from mEmplist by keeping people whose lower-cased name or
         * English name contains the query, e.g. "kim" keeps a person named "Kim Minsu". Before the
         * server responds, mEmplist is empty, so any query shows nothing.
         */
        void filter(String text) {
            String charText = text.toLowerCase(Locale.getDefault());
            emplist.clear();
            // An empty query restores every entry from mEmplist in server order.
            if (charText.length() == 0) {
                emplist.addAll(mEmplist);
            } else {
                for (int i=0;i<mEmplist.size();i++) {
                    if (mEmplist.get(i).getName().toLowerCase().contains(charText) ||
                            mEmplist.get(i).getEnname().toLowerCase().contains(charText)) {
                        emplist.add(mEmplist.get(i));
                        Log.d(TAG, "검색결과: " +mEmplist.get(i).getName());
                        Log.d(TAG, "검색결과: " +mEmplist.get(i).getEnname());
                    }
                }
            }
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, spot, tv_author, enname;
            ImageView profimg, cb;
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
                        // The holder's current adapter position is used, so the row picked is the
                        // one now on screen after filtering.
                        listPosition(getAdapterPosition());
                    }
                });
            }

            /**
             * Records the tapped person as the selection and returns to the caller with RESULT_OK.
             */
            private void listPosition(int position) {
                // Compared with empsid before it is overwritten: tapping a person other than the
                // current selection sets select to true, and tapping the already-checked person
                // sets it to false.
                if (emplist.get(position).getSid() != empsid){
                    select = true;
                    cb.setImageResource(R.drawable.er_checkbox);
                } else {
                    select = false;
                    cb.setImageResource(R.drawable.icon_nonecheck);
                }
                empname = emplist.get(position).getName();
                empspot = emplist.get(position).getSpot();
                empsid = emplist.get(position).getSid();
                // The result carries no Intent data; the caller reads the selection from the
                // static fields.
                ApprListActivity.this.setResult(RESULT_OK);
                finish();
                Log.d(TAG, "empname: "+empname);
                Log.d(TAG, "empspot: "+empspot);
                Log.d(TAG, "empsid: "+empsid);
                Log.d(TAG, "select: "+select);
            }
        }
    }
}
