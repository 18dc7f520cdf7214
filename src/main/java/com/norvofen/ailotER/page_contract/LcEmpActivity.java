/*
 * Lets a user pick the employee a labor contract is for, either from a server-fetched list of
 * joined employees or by typing a name, phone and email for someone who has not joined, and then
 * opens the first step of the contract flow. onCreate reads the format extra, wires a RecyclerView
 * adapter to mEmplist and calls lcEmpList, which fills mEmplist and the unfiltered mCopylist; the
 * search box filters from mCopylist back into mEmplist. Tapping a row or pressing next sets
 * nEmpSid and the name fields, and udtDialog opens a confirm dialog whose save button calls
 * getJoinlc when nEmpSid is above zero and getNoJoinlc otherwise. Both store the server's contract
 * and an LcEmpinfo in SharedPrefData before starting the step activity chosen by nFormat.
 */
package com.norvofen.ailotER.page_contract;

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
import com.norvofen.ailotER.model.LaborCntrc;
import com.norvofen.ailotER.model.LcEmpinfo;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_contract.pinpl.LcStep1Activity;
import com.norvofen.ailotER.page_contract.standard.StdStep1Activity;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LcEmpActivity extends BaseActivity {

    /**
     * Self reference used as the Context inside listeners and callbacks, where this would mean the
     * anonymous class.
     */
    LcEmpActivity mActivity = this;
    String TAG = "LcEmplistActivity";

    TextView title;
    LinearLayout ll_pinpl, ll_nopinpl;
    LinearLayout ll_pinplview, ll_nopinplview;
    TextView tv_pinpl, tv_nopinpl, tv_msg, tv_notempmsg;
    EditText et_search;
    EditText et_name, et_phone, et_email;
    String strName, strPhoneNum, strEmail;

    /**
     * Read from the format intent extra in onCreate and stays 0 when the extra is absent; it picks
     * the dialog label and which step activity starts.
     */
    int nFormat = 0; //0:핀플 근로계약서, 그 외:표준근로계약서
    /**
     * Set from the tapped row's sid and reset to 0 when the manual-entry tab is chosen; the
     * dialog's save treats any value above 0 as a joined employee.
     */
    int nEmpSid; //직원고유번호

    /**
     * Rows the adapter shows. The adapter holds this same list object, so filter and the reload in
     * onActivityResult change what is displayed.
     */
    private ArrayList<Emply> mEmplist = new ArrayList<>();
    /**
     * Full unfiltered result from the last lcEmpList response. filter rebuilds mEmplist from it,
     * so searching before the first response yields no rows.
     */
    private ArrayList<Emply> mCopylist = new ArrayList<>();

    /**
     * Filled by the adapter's listPosition from the tapped row; getJoinlc passes spot and profile
     * image into LcEmpinfo.
     */
    public String strEname, strSpot, strProfile;

    RecyclerView mRecyclerView;
    RecyclerViewAdapter mAdapter;

    /**
     * Request code for the step activity started by getNoJoinlc; only RESULT_OK with this code
     * triggers a list reload.
     */
    public int ACT_LCEMP_RESULT = 1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View focusView = getCurrentFocus();

        if (focusView != null) {
            Rect rect = new Rect();
            // The focused view's on-screen bounds are compared with the touch point to decide
            // whether the touch fell outside it.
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
        String lc = "근로계약서";
        // The same word fills both placeholders of the notice string.
        tv_notempmsg.setText(String.format(getString(R.string.contract_notice), lc, lc));

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mAdapter = new RecyclerViewAdapter(mActivity, mEmplist);
        // Stable ids come from each employee's sid through getItemId, so rows keep their identity
        // across notifyDataSetChanged calls.
        mAdapter.setHasStableIds(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Read before lcEmpList so that later dialogs and step launches see the requested format.
        nFormat = getIntent().getIntExtra("format", nFormat);
        lcEmpList();
        // Listeners are attached after the fetch starts; typing a search before the response
        // arrives filters against the still-empty mCopylist.
        textWatcher();
    }

    //검색어, 이름, 전화번호 텍스트변화 감지
    private void textWatcher(){
        // One watcher serves three fields. Each callback tells them apart by comparing the changed
        // text object with each field's Editable by identity.
        TextWatcher TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Any non-empty name gets the pass icon; the length and character rules are only
                // checked later, on btn_next.
                if (s == et_name.getEditableText()) {
                    if (text.length()>0)
                        et_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                } else if (s == et_phone.getEditableText()) {
                    // The phone icon passes only when AppHelper.isPhoneNum accepts the text, the
                    // same test that btn_next applies.
                    if (text.length()>0 && AppHelper.isPhoneNum(text))
                        et_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else
                        et_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after the edit is applied. For example, typing Kim passes kim,
                // which matches any name or English name containing kim in any case.
                if (s == et_search.getEditableText()) {
                    String text = s.toString().toLowerCase(Locale.getDefault());
                    mAdapter.filter(text);
                }
            }
        };

        et_search.addTextChangedListener(TextWatcher);
        et_name.addTextChangedListener(TextWatcher);
        et_phone.addTextChangedListener(TextWatcher);
    }

    /**
     * Dispatches clicks by view id for the back button, the two tab headers and the manual-entry
     * next button.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_click1: //핀플 근로계약서 그룹
                // Highlights the list tab, dims the other tab and shows the list view; nEmpSid
                // keeps whichever row was last tapped.
                ll_pinpl.setBackgroundResource(R.drawable.er_btn_square2);
                tv_pinpl.setTextColor(getResources().getColor(R.color.dftTextColor));
                ll_nopinpl.setBackgroundColor(Color.parseColor("#F7F7FA"));
                tv_nopinpl.setTextColor(Color.parseColor("#CBCBD3"));
                ll_pinplview.setVisibility(View.VISIBLE);
                ll_nopinplview.setVisibility(View.GONE);
                break;
            case R.id.ll_click2: //미핀플 직원 입력 그룹
                // Reset so that saving the dialog goes to getNoJoinlc even if a row was tapped
                // earlier.
                nEmpSid = 0;
                ll_nopinpl.setBackgroundResource(R.drawable.er_btn_square2);
                tv_nopinpl.setTextColor(getResources().getColor(R.color.dftTextColor));
                ll_pinpl.setBackgroundColor(Color.parseColor("#F7F7FA"));
                tv_pinpl.setTextColor(Color.parseColor("#CBCBD3"));
                ll_pinplview.setVisibility(View.GONE);
                ll_nopinplview.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_next: // 미핀플 기록하기 버튼
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                strName = et_name.getText().toString();
                strPhoneNum = et_phone.getText().toString();
                strEmail = et_email.getText().toString();
                Log.d(TAG, "이메일 없이 넘겨도 가능 : " + strEmail);
                // Checks run in order and stop at the first failure: empty name, name under 2
                // characters, name rejected by AppHelper.AlpaKor, empty phone, phone rejected by
                // AppHelper.isPhoneNum. Email is never checked and may be empty. For example, a
                // one-letter name stops at the second check, with focus and the keyboard on the
                // name field.
                if (strName.equals("")) {
                    Toast.makeText(mActivity, R.string.please_set_nickname, Toast.LENGTH_LONG).show();
                } else if (strName.length() < 2) {
                    et_name.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 1);
                    Toast.makeText(mActivity, R.string.nickname_mustbe_morethat2, Toast.LENGTH_SHORT).show();
                } else if (!AppHelper.AlpaKor(strName)) {
                    et_name.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 1);
                    Toast.makeText(mActivity, R.string.please_set_nickname_filter, Toast.LENGTH_SHORT).show();
                } else if (strPhoneNum.equals("")) {
                    et_phone.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 1);
                    Toast.makeText(mActivity, R.string.login_input_phone_error1, Toast.LENGTH_SHORT).show();
                } else if (!AppHelper.isPhoneNum(strPhoneNum)) {
                    et_phone.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 1);
                    Toast.makeText(mActivity, R.string.login_input_phone_error2, Toast.LENGTH_SHORT).show();
                } else {
                    // Status 0 gives the dialog its write wording, since a person typed in by hand
                    // has no list entry with a contract status.
                    udtDialog(0);
                }
                break;
        }
    }

    //합류인원리스트
    private void lcEmpList() {
        // Fetches the employees of the company stored in SharedPrefData and fills both lists; an
        // empty or missing list shows tv_msg in place of the RecyclerView.
        Interface.LcService service = new NetworkClient<Interface.LcService>().
                getJsonClient(Interface.LcService.class, "https://ailot.example/android/");
        Call<EmpListData> call = service.lcEmpList(SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<EmpListData>() {
            @Override
            public void onResponse(@NonNull Call<EmpListData> call, @NonNull Response<EmpListData> response) {
                EmpListData result = response.body();
                Log.d(TAG, "합류직원리스트 URL: " + response.toString());

                if (result != null && result.getEmply() != null) {
                    if (result.getEmply().size() > 0) {
                        // mCopylist keeps the response's own list, while mEmplist gets the rows
                        // copied in, so later filtering can clear mEmplist without losing the full
                        // set.
                        mCopylist = result.getEmply();
                        // addAll appends, so mEmplist must be cleared before a reload to avoid
                        // duplicate rows, as onActivityResult does.
                        mEmplist.addAll(result.getEmply());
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
                // Runs on every response, so a cleared list is redrawn empty even when the new
                // result has no rows.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(@NonNull Call<EmpListData> call, @NonNull Throwable t) {
                // On network failure only a toast appears; the list and message visibility are
                // left as they were.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 근로계약서 작성/수정 Dialog
    private void udtDialog(final int status) {
        // status 0 labels the dialog for writing and any other value labels it for updating; the
        // header names the contract type from nFormat.
        final View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_temexcept, null);
        Button btn_save = (Button) v.findViewById(R.id.btn_save);
        Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        TextView name = v.findViewById(R.id.tv_name);
        TextView text = v.findViewById(R.id.tv_text);

        if (nFormat == 0){
            name.setText(R.string.contract_lcpin);
        } else {
            name.setText(R.string.contract_lc);
        }

        if (status == 0) {
            text.setText(R.string.contract_write);
            btn_save.setText(R.string.common_dialog_write);
        } else {
            text.setText(R.string.contract_udt);
            btn_save.setText(R.string.common_dialog_update);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final AlertDialog dialog = builder.create();
        // Transparent window background so only the inflated layout's own shape is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch is decided when save is pressed, reading nEmpSid at that moment.
                if (nEmpSid > 0) { //합류직원일때
                    getJoinlc();
                } else { //합류인원아닌경우
                    getNoJoinlc();
                }
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // Detaches the view from any earlier parent, because a view can have only one parent when
        // it is passed to setView.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        dialog.setView(v);
        dialog.show();
    }

    //합류직원 일때
    private void getJoinlc() {
        // Requests the contract for a joined employee by company sid, nEmpSid and nFormat. A null
        // body, which Retrofit returns for unsuccessful responses, shows a failure toast and
        // stops.
        Interface.LcService service = new NetworkClient<Interface.LcService>().
                getJsonClient(Interface.LcService.class, "https://ailot.example/android/");
        Call<LaborCntrc> call = service.getJoinlc(SharedPrefData.getMemberData().getCmpsid(), nEmpSid, nFormat);
        call.enqueue(new Callback<LaborCntrc>() {
            @Override
            public void onResponse(@NonNull Call<LaborCntrc> call, @NonNull Response<LaborCntrc> response) {
                LaborCntrc result = response.body();
                Log.d(TAG, "합류직원 근로계약서 입력 및 조회 URL: " + response.toString());
                if (result == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // The contract and the selected employee's info go into SharedPrefData before the
                // step activity starts, so both must be set before startActivity.
                SharedPrefData.setLaborCntrc(result);
                LcEmpinfo lcinfo = new LcEmpinfo();
                lcinfo.setEmpsid(nEmpSid);
                lcinfo.setName(strName);
                lcinfo.setSpot(strSpot);
                lcinfo.setProfimg(strProfile);
                lcinfo.setFormat(nFormat);
                SharedPrefData.setLcEmpinfo(lcinfo);
                Intent intent;
                if (nFormat == 0){ //핀플 근로계약서
                    intent = new Intent(mActivity, LcStep1Activity.class);
                } else { //표준근로계약서
                    intent = new Intent(mActivity, StdStep1Activity.class);
                }
                // Started without a request code, so returning from this flow does not reload the
                // list.
                startActivity(intent);
            }

            @Override
            public void onFailure(@NonNull Call<LaborCntrc> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    //미합류인원 일때
    private void getNoJoinlc() {
        Interface.LcService service = new NetworkClient<Interface.LcService>().
                getJsonClient(Interface.LcService.class, "https://ailot.example/android/");
        // The name is URL-encoded and then Base64-encoded, while phone and email are only
        // Base64-encoded. Email may be empty, since btn_next does not check it.
        Call<LaborCntrc> call = service.getNoJoinlc(SharedPrefData.getMemberData().getCmpsid(),
                Encoder.base64Encode(Encoder.urlEncode(strName)), Encoder.base64Encode(strPhoneNum),
                Encoder.base64Encode(strEmail), nFormat);
        call.enqueue(new Callback<LaborCntrc>() {
            @Override
            public void onResponse(@NonNull Call<LaborCntrc> call, @NonNull Response<LaborCntrc> response) {
                LaborCntrc result = response.body();
                Log.d(TAG, "미합류직원 근로계약서 입력 및 조회 URL: " + response.toString());
                if (result == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                SharedPrefData.setLaborCntrc(result);

                LcEmpinfo lcinfo = new LcEmpinfo();
                // Empsid 0 marks a person who has not joined; phone and email are stored in place
                // of spot and profile.
                lcinfo.setEmpsid(0);
                lcinfo.setName(strName);
                lcinfo.setPhonenum(strPhoneNum);
                lcinfo.setEmail(strEmail);
                lcinfo.setFormat(nFormat);
                SharedPrefData.setLcEmpinfo(lcinfo);

                Intent intent;
                if (nFormat == 0){ //핀플 근로계약서
                    intent = new Intent(mActivity, LcStep1Activity.class);
                } else { //표준근로계약서
                    intent = new Intent(mActivity, StdStep1Activity.class);
                }
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the step activity on
                // the back stack instead of stacking another; the request code lets a RESULT_OK
                // reload the list here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, ACT_LCEMP_RESULT);
            }

            @Override
            public void onFailure(@NonNull Call<LaborCntrc> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the list is cleared and redrawn empty before refetching, because lcEmpList
        // appends to mEmplist.
        if (requestCode == ACT_LCEMP_RESULT && resultCode == RESULT_OK){
            textWatcher();
            mEmplist.clear();
            mAdapter.notifyDataSetChanged();
            lcEmpList();
        }
    }

    //리사이클러뷰
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Serializable {
        /**
         * The adapter shares list with the activity's mEmplist, and both filter and the activity
         * change that object directly.
         */
        Context context;
        ArrayList<Emply> list;

        public RecyclerViewAdapter(Context bcontext, ArrayList<Emply> Itemlist) {
            context = bcontext;
            list = Itemlist;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_totalemp, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The name shows the English name in parentheses when one is present; for example,
            // name A with English name B prints A (B).
            Emply emply = list.get(position);
            if (emply.getEnname().equals("")) {
                holder.name.setText(emply.getName());
            } else {
                holder.name.setText(emply.getName() + " (" + emply.getEnname() + ")");
            }

            // Profile URLs containing img_photo_default get the local placeholder; all others load
            // through Glide, cropped to a circle.
            if (emply.getProfimg().contains("img_photo_default")) {
                holder.profimg.setImageResource(R.drawable.no_picture);
            } else {
                Glide.with(context).load(emply.getProfimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.profimg);
            }

            if (emply.getSpot().equals("")) {
                holder.spot.setVisibility(View.GONE);
            } else {
                holder.spot.setVisibility(View.VISIBLE);
                holder.spot.setText(emply.getSpot());
            }

            // The team label joins both team names with a space when both exist, uses whichever
            // one is set otherwise, and falls back to a fixed no-affiliation label when both are
            // empty.
            if (!emply.getTtmname().equals("")) {
                if (!emply.getTemname().equals("")) {
                    holder.tname.setText(emply.getTtmname() + " " + emply.getTemname());
                } else {
                    holder.tname.setText(emply.getTtmname());
                }
            } else if (!emply.getTemname().equals("")) {
                holder.tname.setText(emply.getTemname());
            } else {
                holder.tname.setText("무소속");
            }

            if (emply.getStatus() != 0) {
                // A nonzero status shows the registration date: dashes become dots and the first
                // ten characters are kept, so YYYY-MM-DD hh:mm becomes YYYY.MM.DD.
                holder.regdt.setText("근로계약서 : " + emply.getRegdt().replaceAll("-",".").substring(0,10));
            } else {
                holder.regdt.setText("근로계약서 : 없음");
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // The sid doubles as the stable id enabled in onCreate.
            return list.get(position).getSid();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, spot, tname;
            TextView regdt;
            ImageView profimg;
            LinearLayout ll_layout;

            public ViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.tv_name);
                profimg = (ImageView) view.findViewById(R.id.iv_profile);
                spot = (TextView) view.findViewById(R.id.tv_spot);
                tname = (TextView) view.findViewById(R.id.tv_tname);
                regdt = (TextView) view.findViewById(R.id.tv_joindt);

                ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
                // Row taps use the holder's current adapter position, which reflects filtering, so
                // the selected employee comes from the filtered list.
                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listPosition(getAdapterPosition());
                    }
                });
            }
        }

        /**
         * Rebuilds list from mCopylist. Empty text restores every entry; otherwise it keeps the
         * entries whose lowercased name or English name contains the text as a substring, so ki
         * matches kim.
         */
        void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            list.clear();
            if (charText.length() == 0) {
                list.addAll(mCopylist);
            } else {
                for (int i = 0; i < mCopylist.size(); i++) {
                    if (mCopylist.get(i).getName().toLowerCase().contains(charText) || mCopylist.get(i).getEnname().toLowerCase().contains(charText)) {
                        list.add(mCopylist.get(i));
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Copies the tapped employee into the activity fields that getJoinlc reads, then opens the
         * dialog with that employee's contract status, so an existing contract gets the update
         * wording.
         */
        private void listPosition(int listPosition) {
            nEmpSid = list.get(listPosition).getSid();
            strName = list.get(listPosition).getName();
            strProfile = list.get(listPosition).getProfimg();
            strEname = list.get(listPosition).getEnname();
            strSpot = list.get(listPosition).getSpot();
            Log.d(TAG, "nEmpSid: " + nEmpSid);
            Log.d(TAG, "strName: " + strName);
            Log.d(TAG, "strProfile: " + strProfile);
            Log.d(TAG, "strEname: " + strEname);
            Log.d(TAG, "strSpot: " + strSpot);
            //근로계약서 상태여부 확인후 Dialog
            udtDialog(list.get(listPosition).getStatus());
        }
    }
}
