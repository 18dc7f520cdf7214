/*
 * Lets the user pick an employee for a security pledge and then opens ScStep1Activity. The
 * employee can come from a server-loaded list of joined employees or be typed in as a name, phone
 * and email for someone not on that list. onCreate wires the views and adapter, starts scEmpList
 * and registers one shared TextWatcher; the two tab clicks in mOnClick switch between the list and
 * the manual entry form. Choosing a row (listPosition) or passing validation on the next button
 * both lead to udtDialog, whose save button calls getJoinlc when nEmpSid is above zero and
 * getNoJoinlc otherwise. The steps pass data through activity fields rather than parameters, and
 * both request paths store the returned SecurityCntr and an LcEmpinfo in SharedPrefData before
 * starting the next screen.
 */
package com.norvofen.ailotER.page_contract.security;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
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
import com.norvofen.ailotER.model.LcEmpinfo;
import com.norvofen.ailotER.model.SecurityCntr;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScEmpActivity extends BaseActivity {
    ScEmpActivity mActivity = this;

    String TAG = "ScEmplistActivity";

    RecyclerView mRecyclerView;
    /**
     * Its backing list is the same ArrayList object as mEmplist, so filter and onActivityResult
     * change the shown rows by mutating mEmplist directly.
     */
    RecyclerViewAdapter mAdapter;

    /**
     * Rows currently shown; filter clears and refills it from mCopylist.
     */
    private ArrayList<Emply> mEmplist = new ArrayList<>();
    /**
     * Full employee list from the last non-empty server reply; it is the source for filtering and
     * is never shown directly.
     */
    private ArrayList<Emply> mCopylist = new ArrayList<>();

    LinearLayout ll_pinpl, ll_nopinpl, ll_pinplview, ll_nopinplview;
    TextView title, tv_pinpl, tv_nopinpl, tv_msg, tv_notempmsg;
    EditText et_search, et_name, et_phone, et_email;

    /**
     * Request code passed with startActivityForResult in getNoJoinlc and checked in
     * onActivityResult.
     */
    public int ACT_LCEMP_RESULT = 1;

    /**
     * nEmpSid holds the sid of the selected list row, or 0 for the manual entry path; its sign
     * decides which request the dialog's save button sends.
     */
    int nEmpSid, nFormat;

    String strName, strPhoneNum, strEmail;
    /**
     * Filled from the tapped row in listPosition; strSpot and strProfile are copied into LcEmpinfo
     * on the joined path.
     */
    public String strEname, strSpot, strProfile;

    /**
     * Tapping anywhere outside the focused view's visible bounds hides the soft keyboard and
     * clears focus. The event is still passed to super afterwards, so the tap itself is handled as
     * usual.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            int x = (int)ev.getX(), y = (int)ev.getY();
            if (!rect.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                focusView.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcemplist);

        title = findViewById(R.id.title);
        ll_pinpl = findViewById(R.id.ll_click1);
        ll_nopinpl = findViewById(R.id.ll_click2);
        ll_pinplview = findViewById(R.id.ll_view1);
        ll_nopinplview = findViewById(R.id.ll_view2);
        tv_pinpl = findViewById(R.id.tv_click1);
        tv_nopinpl = findViewById(R.id.tv_click2);
        tv_msg = findViewById(R.id.tv_msg);
        tv_notempmsg = findViewById(R.id.tv_notempmsg);
        et_search = findViewById(R.id.et_search);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_email = findViewById(R.id.et_email);

        title.setText(R.string.contract_empselect);
        String text = String.format(getString(R.string.contract_notice), "보안서약서", "보안서약서");
        tv_notempmsg.setText(text);

        mRecyclerView = findViewById(R.id.rv_list);
        // setHasStableIds relies on getItemId, which returns each employee's sid, so sids are
        // expected to be unique within the list.
        mAdapter = new RecyclerViewAdapter(mActivity, mEmplist);
        mAdapter.setHasStableIds(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        Intent intent = getIntent();
        // The list request is asynchronous; the adapter starts empty and is refreshed from the
        // callback.
        scEmpList();

        textWatcher();
    }

    //  Text Watcher
    private void textWatcher() {
        // One watcher instance serves all three fields. It tells them apart by comparing the
        // changed text with each field's Editable by reference.
        TextWatcher textWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = s.toString();

                if (s == et_name.getEditableText()) {
                    // The trailing icon switches to the pass variant as soon as the name has any
                    // character; length and character rules are only enforced on the next button.
                    if (s1.length() > 0) et_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else et_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }
                if (s == et_phone.getEditableText()) {
                    // The phone icon passes only when AppHelper.isPhoneNum accepts the text, so a
                    // partly typed number keeps the alert icon.
                    if (s1.length() > 0 && AppHelper.isPhoneNum(s1)) et_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else et_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }
            }

            @Override public void afterTextChanged(Editable s) {
                // Searching runs after each edit, so every keystroke rebuilds the visible list
                // from mCopylist.
                if (s == et_search.getEditableText()){
                    String searchText = s.toString().toLowerCase(Locale.getDefault());
                    mAdapter.filter(searchText);
                }
            }
        };

        et_search.addTextChangedListener(textWatcher);
        et_name.addTextChangedListener(textWatcher);
        et_phone.addTextChangedListener(textWatcher);
    }

    //  onClick
    public void mOnClick(View v){
        // Handles the back button, the next button on the manual entry form and the two tab
        // headers.
        switch (v.getId()){
            case R.id.btn_next: // 다음
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                strName = et_name.getText().toString();
                strPhoneNum = et_phone.getText().toString();
                strEmail = et_email.getText().toString();

                Log.d(TAG, "이메일 없이 넘겨도 가능 : " + strEmail);

                // The checks run in order and stop at the first failure. For example, a one-letter
                // name fails the length check and the phone is not examined. Only an empty name
                // shows its message without moving focus and raising the keyboard.
                if (strName.equals("")) {
                    Toast.makeText(mActivity, R.string.please_set_nickname,Toast.LENGTH_LONG).show();
                } else if (strName.length() < 2) {
                    et_name.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.nickname_mustbe_morethat2, Toast.LENGTH_SHORT).show();
                } else if (!AppHelper.AlpaKor(strName)) {
                    et_name.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.please_set_nickname_filter, Toast.LENGTH_SHORT).show();
                } else if (strPhoneNum.equals("")) {
                    et_phone.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.login_input_phone_error1, Toast.LENGTH_SHORT).show();
                } else if (!AppHelper.isPhoneNum(strPhoneNum)) {
                    et_phone.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.login_input_phone_error2, Toast.LENGTH_SHORT).show();
                } else {
                    // Passing 0 always gives the dialog its write wording on this path. nEmpSid is
                    // 0 here only if the manual tab was selected, since that tab click resets it.
                    udtDialog(0);
                }

                break;
            case R.id.ll_back:  // 뒤로가기
                finish();
                break;
            case R.id.ll_click1:    // 핀플에서 지원한 인원
                ll_pinpl.setBackgroundResource(R.drawable.er_btn_square2);
                tv_pinpl.setTextColor(getResources().getColor(R.color.dftTextColor));
                ll_nopinpl.setBackgroundColor(Color.parseColor("#F7F7FA"));
                tv_nopinpl.setTextColor(Color.parseColor("#CBCBD3"));
                ll_pinplview.setVisibility(View.VISIBLE);
                ll_nopinplview.setVisibility(View.GONE);
                break;
            case R.id.ll_click2:    // 핀플에 없는 인원
                // Clearing the selection makes the dialog's save button take the not-joined
                // request path.
                nEmpSid = 0;
                ll_nopinpl.setBackgroundResource(R.drawable.er_btn_square2);
                tv_nopinpl.setTextColor(getResources().getColor(R.color.dftTextColor));
                ll_pinpl.setBackgroundColor(Color.parseColor("#F7F7FA"));
                tv_pinpl.setTextColor(Color.parseColor("#CBCBD3"));
                ll_pinplview.setVisibility(View.GONE);
                ll_nopinplview.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    //  Security Contract Employee List
    private void scEmpList(){
        Interface.ScService sc_Service = (Interface.ScService) new NetworkClient<>().getJsonClient(Interface.ScService.class, "https://app.example/android/");
        // The company id from the stored member data selects whose employees are listed.
        Call<EmpListData> call = sc_Service.scEmpList(SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<EmpListData>() {
            @Override public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {
                EmpListData getData = response.body();
                Log.d(TAG, "합류직원리스트 URL: " + response.toString());

                // A null body, a missing list or an empty list all show the message and hide the
                // list. An HTTP error response ends up here as a null body.
                if (getData != null && getData.getEmply() != null) {
                    if (getData.getEmply().size() > 0){
                        // mCopylist takes the returned list itself, while mEmplist receives a copy
                        // of its elements. This keeps the filter source separate from the list the
                        // adapter mutates.
                        mCopylist = getData.getEmply();
                        mEmplist.addAll(getData.getEmply());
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
                // Runs in every branch so the adapter reflects mEmplist even when it stays empty.
                mAdapter.notifyDataSetChanged();
            }
            @Override public void onFailure(Call<EmpListData> call, Throwable t) {
                // On a network failure only a message appears; the list and message views keep
                // whatever state they had.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 보안서약서 입력 Dialog
    private void udtDialog(int num){
        // The dialog layout is reused with pledge-specific texts. num selects the wording: 0 means
        // a new pledge (write), and any other value means updating one.
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_temexcept, null);
        Button btn_save = view.findViewById(R.id.btn_save), btn_cancel = view.findViewById(R.id.btn_cancel);
        TextView tv_name = view.findViewById(R.id.tv_name), tv_text = view.findViewById(R.id.tv_text);

        tv_name.setText(R.string.contract_sctxt);
        if (num == 0) {
            tv_text.setText(R.string.contract_write);
            btn_save.setText(R.string.common_dialog_write);
        } else {
            tv_text.setText(R.string.contract_udt);
            btn_save.setText(R.string.common_dialog_update);
        }

        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        // Replacing the window background with a transparent one lets only the inflated layout's
        // own drawing show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Routing depends only on nEmpSid at the moment of the click. A row selection sets
                // it to the row's sid, and the manual tab resets it to 0.
                if (nEmpSid > 0) {
                    getJoinlc();
                } else {
                    getNoJoinlc();
                }
                // The dialog closes right after the request is queued; navigation happens later in
                // the response callback.
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { dialog.cancel(); }
        });
        // setView needs a view without a parent, so any existing parent is detached first.
        if (view.getParent() != null) ((ViewGroup)view.getParent()).removeView(view);
        dialog.setView(view);
        dialog.show();
    }

    //  Security Contract for a joined employee
    private void getJoinlc(){
        Interface.ScService sc_Service = (Interface.ScService) new NetworkClient<>().getJsonClient(Interface.ScService.class, "https://app.example/android/");
        // Sends company id, the selected employee's sid and nFormat.
        Call<SecurityCntr> call = sc_Service.getJoinsc( SharedPrefData.getMemberData().getCmpsid(), nEmpSid, nFormat);
        call.enqueue(new Callback<SecurityCntr>() {
            @Override public void onResponse(Call<SecurityCntr> call, Response<SecurityCntr> response) {
                SecurityCntr getData = response.body();
                Log.d(TAG, "합류직원 근로계약서 입력 및 조회 URL: " + response.toString());

                // Both a non-2xx response and an empty body count as failure here and stop before
                // anything is stored.
                if (!response.isSuccessful() || getData == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                // The reply and the employee details are saved in SharedPrefData before
                // ScStep1Activity starts.
                SharedPrefData.setSecurityCntr(getData);

                LcEmpinfo lcEmpinfo = new LcEmpinfo();
                lcEmpinfo.setEmpsid(nEmpSid);
                lcEmpinfo.setName(strName);
                lcEmpinfo.setSpot(strSpot);
                lcEmpinfo.setProfimg(strProfile);
                lcEmpinfo.setFormat(nFormat);
                SharedPrefData.setLcEmpinfo(lcEmpinfo);

                // Started without a request code, so onActivityResult does not run for this path.
                Intent intent = new Intent(mActivity, ScStep1Activity.class);
                startActivity(intent);
            }
            @Override public void onFailure(Call<SecurityCntr> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    //  Security Contract for an employee who has not joined
    private void getNoJoinlc(){
        Interface.ScService sc_Service = (Interface.ScService) new NetworkClient<>().getJsonClient(Interface.ScService.class, "https://app.example/android/");
        // The name is URL-encoded and then Base64-encoded. Phone and email are only
        // Base64-encoded. The email may be empty, since the next-button checks never test it.
        Call<SecurityCntr> call = sc_Service.getNoJoinsc( SharedPrefData.getMemberData().getCmpsid(), Encoder.base64Encode(Encoder.urlEncode(strName)), Encoder.base64Encode(strPhoneNum), Encoder.base64Encode(strEmail), nFormat);
        call.enqueue(new Callback<SecurityCntr>() {
            @Override public void onResponse(Call<SecurityCntr> call, Response<SecurityCntr> response) {
                SecurityCntr getData = response.body();
                Log.d(TAG, "미합류직원 근로계약서 입력 및 조회 URL: " + response.toString());

                // Only a missing body counts as failure here. Unlike getJoinlc, the response
                // status is not checked, so an error reply that still parses into a body proceeds.
                if (getData == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                SharedPrefData.setSecurityCntr(getData);

                LcEmpinfo lcEmpinfo = new LcEmpinfo();
                // Empsid 0 marks the not-joined employee; phone and email go in place of spot and
                // profile image.
                lcEmpinfo.setEmpsid(0);
                lcEmpinfo.setName(strName);
                lcEmpinfo.setPhonenum(strPhoneNum);
                lcEmpinfo.setEmail(strEmail);
                lcEmpinfo.setFormat(nFormat);
                SharedPrefData.setLcEmpinfo(lcEmpinfo);

                Intent intent = new Intent(mActivity, ScStep1Activity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing ScStep1Activity in the task instead
                // of stacking a second one. The request code lets a successful result refresh this
                // list.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, ACT_LCEMP_RESULT);
            }
            @Override public void onFailure(Call<SecurityCntr> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the not-joined path clears the shown rows and reloads from the server.
        // The manually added employee can then appear in the list.
        if (requestCode == ACT_LCEMP_RESULT && resultCode == RESULT_OK) {
            textWatcher();
            mEmplist.clear();
            mAdapter.notifyDataSetChanged();
            scEmpList();
        }
    }

    //  HOLDER & ADAPTER
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Serializable {
        Context context;
        ArrayList<Emply> list;

        public RecyclerViewAdapter(Context context, ArrayList<Emply> list) {
            this.context = context;
            this.list = list;
        }

        @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.list_totalemp, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override public void onBindViewHolder(ViewHolder holder, int position) {
            Emply item = list.get(position);

            // An English name, when present, is appended in parentheses. For example, name "A"
            // with English name "B" shows "A (B)".
            if (item.getEnname().equals(""))
                holder.name.setText(item.getName());
            else
                holder.name.setText(item.getName() + " (" + item.getEnname() + ")");

            // Any profile URL containing the default-photo marker uses the bundled placeholder.
            // Other URLs are loaded by Glide with a circular crop.
            if (item.getProfimg().contains("img_photo_default")) {  // 기본 이미지
                holder.profimg.setImageResource(R.drawable.no_picture);
            } else {    // 설정된 이미지
                Glide.with(context).load(item.getProfimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.profimg);
            }

            if (item.getSpot().equals("")) {    // 지점
                holder.spot.setVisibility(View.GONE);
            } else {
                holder.spot.setVisibility(View.VISIBLE);
                holder.spot.setText(item.getSpot());
            }

            // Builds the team label from the two team-name fields, using both joined by a space or
            // whichever one is set. A fixed no-team label is used when both are empty.
            if (!item.getTtmname().equals("")) {    // 팀 이름
                if (!item.getTemname().equals("")) {
                    holder.tname.setText(item.getTtmname() + " " + item.getTemname());
                } else {
                    holder.tname.setText(item.getTtmname());
                }
            } else {
                if (!item.getTemname().equals("")) {
                    holder.tname.setText(item.getTemname());
                } else {
                    holder.tname.setText("무소속");
                }
            }

            // A non-zero status means a pledge exists. Its registration date has every dash turned
            // into a dot and is cut to ten characters, so a value shaped "YYYY-MM-DD hh:mm" shows
            // as "YYYY.MM.DD".
            if (item.getStatus() != 0) {    // 보안서약서 날짜
                holder.regdt.setText("보안서약서 : " + item.getRegdt().replaceAll("-", ".").substring(0,10));
            } else {
                holder.regdt.setText("보안서약서 : 없음");
            }
        }

        @Override public int getItemCount() {
            return list.size();
        }

        @Override public long getItemId(int position) {
            return list.get(position).getSid();
        }

        /**
         * The list is cleared first and then refilled from mCopylist, so it never loses entries to
         * an earlier, narrower search.
         */
        void filter(String charText){
            charText = charText.toLowerCase(Locale.getDefault());
            list.clear();

            //  검색어가 없으면 전체 목록, 있으면 이름 또는 영문 이름으로 검색
            if (charText.length() == 0) {
                // An empty query restores every employee.
                list.addAll(mCopylist);
            } else {
                for (int i=0; i<mCopylist.size(); i++) {
                    // Matching is a case-insensitive substring test on the name or the English
                    // name. For example, "kim" matches an English name "Kim Min".
                    if (mCopylist.get(i).getName().toLowerCase().contains(charText) ||
                            mCopylist.get(i).getEnname().toLowerCase().contains(charText)) {
                        list.add(mCopylist.get(i));
                    }
                }
            }
            // Called once after rebuilding so the whole list is redrawn.
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            LinearLayout ll_layout;
            TextView name, spot, tname, regdt;
            ImageView profimg;

            public ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_name);
                profimg = itemView.findViewById(R.id.iv_profile);
                spot = itemView.findViewById(R.id.tv_spot);
                tname = itemView.findViewById(R.id.tv_tname);
                regdt = itemView.findViewById(R.id.tv_joindt);
                ll_layout = itemView.findViewById(R.id.ll_layout);

                // The click goes to the whole row layout; getAdapterPosition gives the row's
                // current index in the filtered list.
                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        listPosition(getAdapterPosition());
                    }
                });
            }
        }

        /**
         * Copies the tapped row's sid, name, profile, English name and spot into the activity
         * fields used by the request paths. It then opens the dialog with the row's status, so a
         * status of 0 shows the write wording and any other value shows the update wording.
         */
        private void listPosition(int i){
            nEmpSid = list.get(i).getSid();
            strName = list.get(i).getName();
            strProfile = list.get(i).getProfimg();
            strEname = list.get(i).getEnname();
            strSpot = list.get(i).getSpot();

            Log.d(TAG, "nEmpSid: " + nEmpSid);
            Log.d(TAG, "strName: " + strName);
            Log.d(TAG, "strProfile: " + strProfile);
            Log.d(TAG, "strEname: " + strEname);
            Log.d(TAG, "strSpot: " + strSpot);

            udtDialog(list.get(i).getStatus());
        }
    }
}
