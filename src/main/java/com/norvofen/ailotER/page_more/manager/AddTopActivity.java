/*
 * Shows the company's employee list so that one employee can be appointed top manager. onCreate
 * builds one reusable confirmation dialog view and the list, then CmpEmpList fetches the
 * employees. The results go into mEmplist, which the adapter displays, and into mCopyList, the
 * unfiltered source that search reads from. Typing in et_search rebuilds mEmplist from mCopyList.
 * Tapping a row opens the dialog, and confirming calls SetAuthor with author value 2. On success
 * SetAuthor empties both lists and runs CmpEmpList again, so the list is reloaded from the server.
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

//최고관리자 임명을 위한 직원 목록 페이지
public class AddTopActivity extends BaseActivity
{
    /**
     * Gives anonymous listeners and inner classes a Context, because inside them `this` refers to
     * the listener rather than the activity.
     */
    AddTopActivity mActivity = this;
    String TAG = "AddTopActivity";

    /**
     * mEmplist is the same object passed to the adapter, so adding to it or clearing it here
     * changes the rows once the adapter is notified. mCopyList holds the full server result that
     * the filter reads from.
     */
    ArrayList<Emply> mEmplist = new ArrayList<>();
    ArrayList<Emply> mCopyList = new ArrayList<>();
    RecyclerView rv_list;
    EmpListAdapter mAdapter;
    EditText et_search;
    TextView tv_nonum, tv_dianame, tv_assigntxt, tv_text, anual;
    LinearLayout ll_title;
    int nCmpSid;
    /**
     * Inflated once and reused by every appointment dialog. tv_dianame, tv_assigntxt, tv_text,
     * btn_assign and btn_cancel all point into it.
     */
    View dialogView;
    Button btn_assign, btn_cancel;

    /**
     * Sees every touch before any child view does. If the touch lands outside the focused view's
     * visible rectangle, the keyboard is hidden and focus is cleared.
     */
    public boolean dispatchTouchEvent(MotionEvent ev)
    { //최고관리자 변경 EditText Layout 이외에 다른 곳 터치 시 Keypad 안보이게
        View focusView = getCurrentFocus();
        if (focusView != null) {
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            int x = (int) ev.getX(), y = (int) ev.getY();
            if (!rect.contains(x, y)) {
                InputMethodManager imm;
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                focusView.clearFocus();
            }
        }
        // The event is always passed on, so a tap that hides the keyboard still reaches the list
        // row under it.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgrlist);

        //AlertDialog
        dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_joincode, null);
        tv_dianame = dialogView.findViewById(R.id.tv_name);
        tv_assigntxt = dialogView.findViewById(R.id.tv_name2);
        tv_text = dialogView.findViewById(R.id.tv_text);
        btn_assign = dialogView.findViewById(R.id.btn_change);
        btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        // These labels are set once here. Only the name line changes on each tap.
        tv_assigntxt.setText(R.string.dialog_topmgr_assign);
        tv_text.setText(R.string.dialog_topmgr_content);
        btn_assign.setText(R.string.dialog_appoint);

        rv_list = findViewById(R.id.rv_list);
        anual = findViewById(R.id.anual);
        ll_title = findViewById(R.id.ll_title);
        et_search = findViewById(R.id.et_search);
        tv_nonum = findViewById(R.id.tv_nonum);
        tv_nonum.setText(R.string.request_no_mgr); //최고관리자를 모두 임명한 경우, 추가임명할 권한자 없음
        anual.setText(R.string.add_topmgr);
        ll_title.setVisibility(View.GONE);

        // The company id is read once and used by every CmpEmpList call, including reloads after
        // an appointment.
        nCmpSid = SharedPrefData.getMemberData().getCmpsid();
        et_search.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        mAdapter = new EmpListAdapter(mActivity, mEmplist);
        // Stable ids come from getItemId, which returns each employee's sid. These only work as
        // intended while sids are unique within the list.
        mAdapter.setHasStableIds(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(mAdapter);

        // The request runs asynchronously, so the list starts empty and fills in when the response
        // arrives.
        CmpEmpList();

        //EditText를 이용한 검색 기능(소문자)
        et_search.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Lowercased here with the default locale. filter lowercases it again, which has
                // no further effect.
                String text = s.toString().toLowerCase(Locale.getDefault());
                Log.d(TAG, "오니? " + text);
                // Every edit rebuilds the list. Clearing the field restores the full copy.
                mAdapter.filter(text);
            }
        });
    }

    //입력을 위한 키보드 Layout 다른 곳 터치 시 안보이게 (최고관리자 변경)
    public boolean onTouchEvent(MotionEvent event)
    {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rv_list.getWindowToken(), 0);
        return true;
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

    //회사일반직원 목록
    private void CmpEmpList()
    {
        Interface.MoreService          mService;
        NetworkClient<Interface.MoreService> network = new NetworkClient<>();
        mService = network.getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        mService.CmpEmpList(nCmpSid).enqueue(new Callback<EmpListData>()
        {
            @Override
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response)
            {
                EmpListData res = response.body();
                Log.d(TAG, "회사일반직원목록 URL: " + response.toString());

                // A missing body or a missing employee list only shows a toast and leaves the
                // current rows as they are.
                if(res != null && res.getEmply() != null) //회원 목록 정상
                {
                    if(res.getEmply().size()>0) {
                        // mCopyList becomes the response's own list, a separate object from
                        // mEmplist. That is why filter can clear emplist without losing the copy.
                        mCopyList = res.getEmply(); //검색을 위해 Copy
                        mEmplist.addAll(res.getEmply());
                    }
                    else
                    {
                        // An empty result hides the list and shows the tv_nonum message in its
                        // place.
                        rv_list.setVisibility(View.GONE);
                        tv_nonum.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                else
                {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t)
            {
                // A network failure only shows a toast; the list stays as it is.
                Toast.makeText(AddTopActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }


    public class EmpListAdapter extends RecyclerView.Adapter<EmpListAdapter.ViewHolder> implements Serializable
    {
        public static final String TAG = "EmpListAdapter";

        Context        context;
        /**
         * This is the activity's mEmplist, so filter and SetAuthor change the displayed data in
         * place.
         */
        ArrayList<Emply> emplist;
        EmpListData    mEmpListData;

        public EmpListAdapter(Context context, ArrayList<Emply> list)
        {
            this.context = context;
            this.emplist = list;
        }

        @Override
        public EmpListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.list_empcnt, parent, false);
            mEmpListData = new EmpListData();
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int i)
        {
            final Emply data = emplist.get(i);
            holder.name.setText(data.getName());
            holder.spot.setText(data.getSpot());
            holder.cb.setImageResource(R.drawable.gray_icon_next);
            holder.tv_author.setVisibility(View.GONE);

            // The English name appears in parentheses only when it is not empty. Visibility is set
            // in both branches because holders are recycled between rows.
            if(data.getEnname().equals("")) holder.enname.setVisibility(View.GONE); //영문이름 없는 경우
            else { holder.enname.setVisibility(View.VISIBLE); holder.enname.setText("("+data.getEnname()+")"); } //영문이름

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
            return emplist.size();
        }
        @Override
        public long getItemId(int position) {
            return emplist.get(position).getSid();
        }

        //검색 기능
        void filter(String targetName)
        {
            String teamName = targetName.toLowerCase(Locale.getDefault());
            // Clears the adapter's own list before rebuilding it from the copy.
            // notifyDataSetChanged at the end redraws all rows.
            emplist.clear();

            if (teamName.length() == 0) emplist.addAll(mCopyList);
            else {
                for (int i = 0; i < mCopyList.size(); i++) {
                    if (mCopyList.get(i).getName().toLowerCase().contains(teamName)
                            || mCopyList.get(i).getEnname().toLowerCase().contains(teamName)) {
                        emplist.add(mCopyList.get(i)); //Copy 받은 어레이 리스트와 비교
                        Log.d(TAG, "검색결과: " + mCopyList.get(i).getName());
                    }
                }
            }
            notifyDataSetChanged();
        }

        //최고관리자 임명
        public void topMgrAsgnDialog(final int nPos, final String name, final int nEmpSid) {
            tv_dianame.setText("'" + name + "'을(를)");

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            final AlertDialog dialog = builder.create();
            btn_assign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetAuthor(nPos, nEmpSid); //최고관리자(2)로 수정
                    dialog.dismiss();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            // The shared view may still be attached to the previous dialog. Android rejects adding
            // a view that already has a parent, so it is detached first.
            if (dialogView.getParent() != null)
                ((ViewGroup) dialogView.getParent()).removeView(dialogView);

            dialog.setView(dialogView);
            dialog.show();
        }

        //SetAuthor : 최고관리자 임명 후 회사멤버목록 reloading
        private void SetAuthor(int nPos, int nEmpSid) {
            Interface.MoreService          mService;
            NetworkClient<Interface.MoreService> network = new NetworkClient<>();
            mService = network.getJsonClient(Interface.MoreService.class, "https://api.example/android/");
            mService.SetAuthor(String.valueOf(nEmpSid), 2, 0, 0).enqueue(new Callback<ResultData>() {
                @Override
                public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                    ResultData res = response.body();
                    Log.d(TAG, "최고관리자임명 URL:" + response.toString());

                    if (res != null && res.getResult() != 0) {
                        // Clears and redraws before reloading, so stale rows disappear and
                        // CmpEmpList's addAll does not append to the old entries.
                        mEmplist.clear();
                        notifyDataSetChanged();
                        // Until the reload finishes, the copy is empty. A search typed meanwhile
                        // shows no rows, even with empty text.
                        mCopyList = new ArrayList<>();
                        CmpEmpList(); //회원목록 reloading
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

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            TextView   name;
            TextView   enname;
            ImageView  profimg;
            ImageView  cb;
            TextView   spot;
            TextView   tv_author;
            LinearLayout ll_layout;

            public ViewHolder(View itemView)
            {
                super(itemView);
                name = itemView.findViewById(R.id.tv_name);
                enname = itemView.findViewById(R.id.tv_ename);
                profimg = itemView.findViewById(R.id.iv_profile);
                cb = itemView.findViewById(R.id.cb);

                spot = itemView.findViewById(R.id.tv_spot);
                tv_author = itemView.findViewById(R.id.tv_author);
                ll_layout = itemView.findViewById(R.id.ll_layout);

                // A tap on the row layout passes the holder's current adapter position to
                // listPosition.
                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listPosition(getAdapterPosition());
                    }
                });
            }

            private void listPosition(final int nPos) {
                // The name and sid are read from emplist, the filtered list, so the position
                // matches the row the user actually sees.
                topMgrAsgnDialog(nPos, emplist.get(nPos).getName(), emplist.get(nPos).getSid());
            }
        }
    }
}
