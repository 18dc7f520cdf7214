/*
 * Lists the company's master administrators and HR staff so one can be appointed certificate
 * issuer. The list is fetched once at creation: the full result is kept in mCopyList, and the
 * displayed rows in mEmplist, the list the adapter holds. Typing in the search field refilters the
 * displayed rows from the full copy. Tapping a row stores that employee's fields and opens a
 * confirm dialog. Confirming sends the appointment; on success the screen returns RESULT_OK and
 * closes so the caller reloads. The row matching the current issuer passed in the intent shows a
 * checked box.
 */
package com.norvofen.ailotER.page_more.certificate;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

public class SetCertMgrActivity extends BaseActivity {

    SetCertMgrActivity mActivity = this;
    String TAG = "SetCertMgrActivity";

    TextView tv_title, tv_msg;
    LinearLayout ll_title;
    EditText et_search;
    RecyclerView mRecyclerView;
    /**
     * mEmplist is the very list the adapter shows and that filter clears and refills. mCopyList is
     * the unfiltered source filter reads from. After the response it refers to the response's own
     * list, a separate object, so clearing mEmplist leaves it intact.
     */
    RecyclerViewAdapter mAdapter;
    private ArrayList<Emply> mEmplist = new ArrayList<>();
    private ArrayList<Emply> mCopyList = new ArrayList<>();

    int nEmpSid;
    /**
     * Fields of the row last tapped, set by listPosition. setCertissuer sends nSelectSid; the
     * strings feed the dialog and logs.
     */
    int nSelectSid;
    String strName, strProfile, strEname, strSpot;

    /**
     * Same keyboard-dismiss logic as in SetCertActivity. A tap outside the focused search field
     * hides the keyboard and clears focus, and the event is still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            int x = (int) event.getX(), y = (int) event.getY();
            if (!rect.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                focusView.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgrlist);

        tv_title = (TextView) findViewById(R.id.anual);
        tv_msg = (TextView) findViewById(R.id.tv_nonum);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        et_search = (EditText) findViewById(R.id.et_search);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);

        tv_title.setText(R.string.cert_set_mgr);
        ll_title.setVisibility(View.GONE);
        tv_msg.setText("마스터관리자 또는 인사담당자가 없습니다.");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts on the empty mEmplist; the network callback fills that same list and
        // notifies later.
        mAdapter = new RecyclerViewAdapter(mActivity, mEmplist);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Only changes the keyboard's action key to search. No editor action listener is set, so
        // filtering happens on every text change instead.
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // The default is the field's current value, 0. A missing extra therefore marks no row as
        // checked unless some employee has sid 0.
        nEmpSid = getIntent().getIntExtra("nEmpSid", nEmpSid);

        // The request starts before the watcher is attached. Text typed before the response
        // arrives filters an empty mCopyList and yields an empty list.
        cmpMsHrList();
        textWatcher();
    }

    public void mOnClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    private void textWatcher() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only when the edited text belongs to the search field, then passes the
                // lowercased query to the adapter's filter.
                if (s == et_search.getEditableText()) {
                    String text = s.toString().toLowerCase(Locale.getDefault());
                    Log.d(TAG, "오니? " + text);
                    mAdapter.filter(text);
                }
            }
        };
        et_search.addTextChangedListener(watcher);
    }


    private void cmpMsHrList() {
        NetworkClient network = new NetworkClient();
        Interface.CeService service = (Interface.CeService) network.getJsonClient(Interface.CeService.class, "https://api.example/android/");
        Call<EmpListData> callAPI = service.cmpMsHrList(SharedPrefData.getMemberData().getCmpsid());
        // On a non-empty list the rows show and the message hides. On an empty or missing list, or
        // a null body, the message shows instead. Network failure only shows a toast.
        callAPI.enqueue(new Callback<EmpListData>() {
            @Override
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {
                EmpListData listData = response.body();
                Log.d(TAG, "URL: " + response.toString());
                if (listData != null && listData.getEmply() != null) {
                    if (listData.getEmply().size() > 0) {
                        mCopyList = listData.getEmply();
                        // Appends rather than replaces. This is safe because cmpMsHrList is only
                        // called from onCreate, when mEmplist is still empty.
                        mEmplist.addAll(listData.getEmply());
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tv_msg.setVisibility(View.GONE);
                    } else {
                        tv_msg.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    tv_msg.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);

                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Binds Emply rows and also holds the selection, dialog and appointment request. It reads and
     * writes the activity's fields directly.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Serializable {

        Context context;
        ArrayList<Emply> list;

        /**
         * Keeps the passed list itself, not a copy, so changes made by the activity and by filter
         * are the same list.
         */
        public RecyclerViewAdapter(Context context, ArrayList<Emply> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_empcnt, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Emply item = list.get(position);
            holder.name.setText(item.getName());
            // Only a first attempt at the image; the default-image check below always replaces it
            // with the bundled drawable or a Glide load.
            holder.profimg.setImageDrawable(Drawable.createFromPath(item.getProfimg()));

            holder.tv_author.setVisibility(View.VISIBLE);
            // Maps the role code to a label and color; codes 3 and 4 share one label. Any other
            // value leaves the label text as the recycled holder last had it, though it stays
            // visible.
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
                case 4:
                    holder.tv_author.setText(R.string.mgr);
                    holder.tv_author.setTextColor(getResources().getColor(R.color.mgr));
                    break;
            }

            // The check mark follows nEmpSid, the current issuer, not nSelectSid. Tapping a row
            // therefore does not move the check before the appointment succeeds.
            if (nEmpSid == item.getSid()) {
                holder.cb.setImageResource(R.drawable.er_checkbox);
            } else {
                holder.cb.setImageResource(R.drawable.icon_nonecheck);
            }

            // An empty English name or position hides that view; otherwise the English name is
            // shown in parentheses.
            if (item.getEnname().equals("")) {
                holder.enname.setVisibility(View.GONE);
            } else {
                holder.enname.setVisibility(View.VISIBLE);
                holder.enname.setText("(" + item.getEnname() + ")");
            }

            if (item.getSpot().equals("")) {
                holder.spot.setVisibility(View.GONE);
            } else {
                holder.spot.setVisibility(View.VISIBLE);
                holder.spot.setText(item.getSpot());
            }

            if (item.getProfimg().contains("img_photo_default")) {
                holder.profimg.setImageResource(R.drawable.no_picture);
            } else {
                Glide.with(context).load(item.getProfimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.profimg);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Exposes the employee sid as the item id. RecyclerView consults this only when stable ids
         * are enabled.
         */
        @Override
        public long getItemId(int position) {
            return list.get(position).getSid();
        }

        /**
         * Rebuilds the shown list from mCopyList: an empty query restores every row. Otherwise it
         * keeps rows whose lowercased name or English name contains the query. Example: names "Kim
         * Minsu" (English "Minsu") and "Lee" (English "") with query "min" keep only the first
         * row.
         */
        void filter(String straue) {
            String text = straue.toLowerCase(Locale.getDefault());
            list.clear();
            if (text.length() == 0) {
                list.addAll(mCopyList);
            } else {
                for (int i = 0; i < mCopyList.size(); i++) {
                    if (mCopyList.get(i).getName().toLowerCase().contains(text) ||
                            mCopyList.get(i).getEnname().toLowerCase().contains(text)) {
                        list.add(mCopyList.get(i));
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Called from a row's click with its adapter position. It copies that row's fields into
         * the activity, then opens the confirm dialog; the notify redraws rows, but the check mark
         * is unaffected.
         */
        private void listPosition(int position) {
            nSelectSid = list.get(position).getSid();
            strName = list.get(position).getName();
            strProfile = list.get(position).getProfimg();
            strEname = list.get(position).getEnname();
            strSpot = list.get(position).getSpot();

            mAdapter.notifyDataSetChanged();
            Log.d(TAG, "nEmpSid: " + nEmpSid);
            Log.d(TAG, "strName: " + strName);
            Log.d(TAG, "strProfile: " + strProfile);
            Log.d(TAG, "strEname: " + strEname);
            Log.d(TAG, "strSpot: " + strSpot);

            udtDialog();
        }

        //서명권한 변경 팝업창
        private void udtDialog() {
            // Builds a confirm dialog naming the tapped employee. Save sends the appointment and
            // closes the dialog at once, while the result arrives later in setCertissuer's
            // callback. Cancel only closes it.
            LayoutInflater inflater = mActivity.getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_temexcept, null);
            Button btn_save = (Button) view.findViewById(R.id.btn_save);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_text = (TextView) view.findViewById(R.id.tv_text);

            tv_name.setText("'" + strName + "'을(를)");
            tv_text.setText(R.string.dialog_cert);
            btn_save.setText(R.string.dialog_appoint);

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            final AlertDialog dialog = builder.create();
            // A transparent window background so only the inflated layout's own background is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCertissuer();
                    dialog.dismiss();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            // The view was inflated with a null parent, so this branch does not run for a fresh
            // inflate; it only guards against adding a view that already has a parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            dialog.setView(view);
            dialog.show();
        }

        /**
         * Sends the company sid and the selected employee sid. A body with result 1 counts as
         * success; any other result, or a null body, shows a failure toast and keeps the screen
         * open.
         */
        private void setCertissuer(){
            NetworkClient network = new NetworkClient();
            Interface.CeService service = (Interface.CeService) network.getJsonClient(Interface.CeService.class, "https://api.example/android/");
            Call<ResultData> callAPI = service.setCertissuer(SharedPrefData.getMemberData().getCmpsid(), nSelectSid);
            callAPI.enqueue(new Callback<ResultData>() {
                @Override
                public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                    Log.d(TAG, "URL: " + response.toString());
                    ResultData resultData = response.body();
                    if (resultData != null && resultData.getResult() == 1) {
                        mAdapter.notifyDataSetChanged();
                        // RESULT_OK makes SetCertActivity fetch the settings again, showing the
                        // new issuer.
                        setResult(RESULT_OK);
                        finish();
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

        /**
         * Holds one row's views. The click listener is set on the inner ll_layout, so only taps
         * inside that layout select the row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView profimg, cb;
            TextView name, tv_author, enname, spot;
            LinearLayout ll_layout;

            public ViewHolder(final View itemView) {
                super(itemView);

                name = (TextView) itemView.findViewById(R.id.tv_name);
                enname = (TextView) itemView.findViewById(R.id.tv_ename);
                profimg = (ImageView) itemView.findViewById(R.id.iv_profile);
                cb = (ImageView) itemView.findViewById(R.id.cb);
                tv_author = (TextView) itemView.findViewById(R.id.tv_author);
                spot = (TextView) itemView.findViewById(R.id.tv_spot);

                ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's current place in the list, which
                        // filtering can change after the holder was bound.
                        listPosition(getAdapterPosition());
                    }
                });

            }
        }

    }
}
