/*
 * Lists the company's employees so the user can request a career certificate for one of them, or
 * take a name, phone number and email for someone not in the list. On create, the list is fetched
 * into mEmplist and shown through RecyclerViewAdapter, and typing in the search box filters that
 * list against the full copy kept in mCopylist. Tapping a row or pressing next with valid input
 * opens one confirm dialog. On confirm, nEmpSid picks getJoincc (a selected row) or getNoJoincc
 * (typed details). Either request stores the returned certificate data in SharedPrefData and opens
 * CcContentActivity, and a RESULT_OK from it reloads the list.
 */
package com.norvofen.ailotER.page_more.certificate.experience;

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
import com.norvofen.ailotER.model.CertEmply;
import com.norvofen.ailotER.model.EmpListData;
import com.norvofen.ailotER.model.Emply;
import com.norvofen.ailotER.model.Interface;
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

//경력증명서 - 계약자 리스트
public class CcEmpActivity extends BaseActivity
{
    CcEmpActivity mActivity = this;
    String TAG = "CcEmpActivity";

    /**
     * Created in onCreate over mEmplist, so the adapter and the activity share the same list
     * object.
     */
    RecyclerViewAdapter mAdapter;
    /**
     * Rows currently shown. The adapter's filter clears and refills this same list in place.
     */
    ArrayList<Emply> mEmplist = new ArrayList<>();
    /**
     * Full server result, used as the source that filter copies from. It is empty until ccEmpList
     * succeeds, so filtering before then shows nothing.
     */
    ArrayList<Emply> mCopylist = new ArrayList<>();

    /**
     * Sid of the employee picked in the list. The confirm dialog takes the joined path only when
     * it is above 0, and the second tab resets it to 0.
     */
    int nEmpSid;
    String strName;
    String strPhoneNum;
    String strEmail;
    public String strProfile;
    public String strEname;
    /**
     * Request code for CcContentActivity, matched again in onActivityResult.
     */
    public int ACT_CEEMP_RESULT = 1;

    TextView title, tv_nopinpl, tv_pinpl, tv_notempmsg, tv_msg;
    public String strSpot;
    EditText et_search, et_name, et_phone, et_email;
    LinearLayout ll_pinpl, ll_nopinpl, ll_pinplview, ll_nopinplview;
    RecyclerView mRecyclerView;

    /**
     * Hides the soft keyboard and clears focus when a touch lands outside the focused view's
     * visible rectangle. The event is then always passed on to super, so taps still reach their
     * targets.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focusView = getCurrentFocus();

        if (focusView != null) {
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            int x = (int) ev.getX(), y = (int) ev.getY();
            if (!rect.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                focusView.clearFocus();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups below need this layout to be set first, or findViewById returns null.
        setContentView(R.layout.activity_ccemplist);

        title = (TextView)findViewById(R.id.title);
        ll_pinpl = (LinearLayout)findViewById(R.id.ll_click1);
        ll_nopinpl = (LinearLayout)findViewById(R.id.ll_click2);
        ll_pinplview = (LinearLayout)findViewById(R.id.ll_view1);
        ll_nopinplview = (LinearLayout)findViewById(R.id.ll_view2);
        tv_notempmsg = (TextView)findViewById(R.id.tv_notempmsg);
        tv_pinpl = (TextView)findViewById(R.id.tv_click1);
        tv_nopinpl = (TextView)findViewById(R.id.tv_click2);
        tv_msg = (TextView)findViewById(R.id.tv_msg);
        et_search = (EditText)findViewById(R.id.et_search);
        et_name = (EditText)findViewById(R.id.et_name);
        et_phone =(EditText)findViewById(R.id.et_phone);
        et_email = (EditText)findViewById(R.id.et_email);
        title.setText(R.string.contract_empselect);

        mRecyclerView = findViewById(R.id.rv_list);

        // IME_ACTION_SEARCH 로 변경
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mAdapter = new RecyclerViewAdapter(mActivity, mEmplist);
        // Stable ids come from getItemId, which returns each employee's sid, so sids must be
        // unique within the list for row animations and recycling to stay correct.
        mAdapter.setHasStableIds(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The request is asynchronous, so the list starts empty and fills in when the callback
        // runs.
        ccEmpList();
        textWatcher();
    }

    /**
     * Attaches one watcher to three fields. It tells them apart by comparing the changed text to
     * each field's Editable object by identity, not by content.
     */
    private void textWatcher() {
        // 검색창, 이름, 전화번호 입력란이 함께 쓰는 감시자
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();

                // Name only needs to be non-empty for the pass icon. Full name validation happens
                // later in mOnClick.
                if (s == et_name.getEditableText()) {
                    if (text.length() > 0) et_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    else et_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }
                if (s == et_phone.getEditableText()) {
                    // Phone shows the pass icon only when AppHelper.isPhoneNum accepts the text,
                    // so a partly typed number keeps the alert icon.
                    if (text.length() > 0 && AppHelper.isPhoneNum(text)) {
                        et_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else et_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s)
            {
                // Only the search box drives filtering. It runs after the edit is applied, so s
                // holds the final text.
                if (s == et_search.getEditableText()) {
                    String charText = s.toString().toLowerCase(Locale.getDefault());
                    Log.d(TAG, "오니? " + charText);
                    mAdapter.filter(charText);
                }
            }
        };
        // Each call adds a new listener to each of the three fields.
        et_search.addTextChangedListener(watcher);
        et_name.addTextChangedListener(watcher);
        et_phone.addTextChangedListener(watcher);
    }

    /**
     * Handles clicks by view id: back, the two tab headers, and the next button of the
     * manual-entry form.
     */
    public void mOnClick(View v){
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            // First tab: highlights its header, dims the other, and shows the employee list panel.
            case R.id.ll_click1:
                ll_pinpl.setBackgroundResource(R.drawable.er_btn_square2);
                tv_pinpl.setTextColor(getResources().getColor(R.color.dftTextColor));
                ll_nopinpl.setBackgroundColor(Color.parseColor("#F7F7FA"));
                tv_nopinpl.setTextColor(Color.parseColor("#CBCBD3"));
                ll_pinplview.setVisibility(View.VISIBLE);
                ll_nopinplview.setVisibility(View.GONE);
                break;

            case R.id.ll_click2:
                // Clearing the selection makes the confirm dialog take the not-joined path with
                // the typed name, phone and email.
                nEmpSid = 0 ;
                ll_nopinpl.setBackgroundResource(R.drawable.er_btn_square2);
                tv_nopinpl.setTextColor(getResources().getColor(R.color.dftTextColor));
                ll_pinpl.setBackgroundColor(Color.parseColor("#F7F7FA"));
                tv_pinpl.setTextColor(Color.parseColor("#CBCBD3"));
                // Fills both placeholders of the notice string with the certificate name.
                tv_notempmsg.setText(String.format(getString(R.string.contract_notice), "경력증명서", "경력증명서"));
                ll_pinplview.setVisibility(View.GONE);
                ll_nopinplview.setVisibility(View.VISIBLE);
                break;

            // Checks run in order and stop at the first failure, which focuses that field, toggles
            // the keyboard and shows one toast. Example: name "A" passes the empty check but fails
            // the length check, so phone and email are never examined.
            case R.id.btn_next:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                strName = et_name.getText().toString();
                strPhoneNum = et_phone.getText().toString();
                strEmail = et_email.getText().toString();

                if(strName.equals("")){
                    et_name.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.please_set_nickname, Toast.LENGTH_LONG).show();
                } else if(strName.length() < 2) {
                    et_name.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.nickname_mustbe_morethat2, Toast.LENGTH_SHORT).show();
                } else if(!AppHelper.AlpaKor(strName)){
                    et_name.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.please_set_nickname_filter, Toast.LENGTH_SHORT).show();
                } else if(strPhoneNum.equals("")){
                    et_phone.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.login_input_phone_error1, Toast.LENGTH_SHORT).show();
                } else if(!AppHelper.isPhoneNum(strPhoneNum)){
                    et_phone.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.login_input_phone_error2, Toast.LENGTH_SHORT).show();
                } else if(strEmail.equals("")){
                    et_email.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.login_input_email_error1, Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when all checks pass. The values just read into strName,
                    // strPhoneNum and strEmail are what getNoJoincc sends.
                    udtDialog();
                }
                break;
        }
    }

    /**
     * Fetches the company's employees using the stored company sid and fills the list on the main
     * thread through Retrofit's callback.
     */
    private void ccEmpList(){
        Interface.CeService jsonService = (Interface.CeService) new NetworkClient<>().getJsonClient(Interface.CeService.class, "https://api.example/android/");
        Call<EmpListData> call = jsonService.ccEmpList(SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<EmpListData>() {
            @Override
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {
                EmpListData empListData = response.body();
                Log.d(TAG, "핀플직원리스트 URL: " + response.toString());

                // A null body, a null list or an empty list all show the empty message instead of
                // the list.
                if (empListData != null && empListData.getEmply() != null) {
                    if (empListData.getEmply().size() > 0) {
                        // Keeps the server's list object as the unfiltered source, while mEmplist
                        // gets its own copy of the entries. Filtering then clears only mEmplist.
                        mCopylist = empListData.getEmply();
                        // Appends rather than replaces, so callers must clear mEmplist first to
                        // avoid duplicate rows; onActivityResult does this.
                        mEmplist.addAll(empListData.getEmply());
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
                // Runs in every branch so the adapter reflects whatever mEmplist now holds.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t) {
                // On a network failure only a toast appears; the list and empty-message views keep
                // their previous visibility.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds a new confirm dialog on each call. The same dialog serves both a list selection and
     * the manual form, and the path is decided only when save is pressed.
     */
    private void udtDialog() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_temexcept, null);
        Button btn_save = view.findViewById(R.id.btn_save);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_text = view.findViewById(R.id.tv_text);

        btn_save.setText("발급");
        tv_name.setText(R.string.cert_career_dialog);
        tv_text.setText(R.string.cert_dialog);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final AlertDialog dialog = builder.create();
        // A transparent window background lets the inflated layout's own background and shape show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View okview) {

                // A positive sid means a row from the list was chosen. Otherwise the typed details
                // are sent.
                if(nEmpSid > 0) {
                    getJoincc();
                } else {
                    Log.d(TAG, "미합류 이름:" + strName);
                    Log.d(TAG, "미합류 핸드폰번호: " + strPhoneNum);
                    Log.d(TAG, "미합류 이메일: " + strEmail);
                    getNoJoincc();
                }

                // The dialog closes right after the request is queued, before any response
                // arrives, so errors surface only as toasts.
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // setView needs a view with no parent, so the view is detached first if it is already
        // attached somewhere.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        dialog.setView(view);
        dialog.show();

    }

    //구인자 가입완료_경력증명서 신청
    private void getJoincc() {
        Interface.CeService jsonService = (Interface.CeService) new NetworkClient<>().getJsonClient(Interface.CeService.class, "https://api.example/android/");
        // Sends the company sid, the signed-in member's sid and the selected employee's sid.
        Call<CertEmply> call = jsonService.getJoincc(SharedPrefData.getMemberData().getCmpsid(), SharedPrefData.getMemberData().getEmpsid(), nEmpSid);
        call.enqueue(new Callback<CertEmply>() {
            @Override
            public void onResponse(Call<CertEmply> call, Response<CertEmply> response) {
                Log.d(TAG, "getJoincc URL: " + response.toString());

                CertEmply emply = response.body();
                if (emply == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // Sets the format value to 1 on the response before saving it.
                emply.setFormat(1);
                // The certificate data goes through SharedPrefData, not Intent extras, so
                // CcContentActivity receives nothing from this intent itself.
                SharedPrefData.setCerEmply(emply);

                Intent intent = new Intent(mActivity, CcContentActivity.class);
                startActivityForResult(intent, ACT_CEEMP_RESULT);
            }

            @Override
            public void onFailure(Call<CertEmply> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    //구인자 미합류_경력증명서 신청
    private void getNoJoincc() {
        Interface.CeService jsonService = (Interface.CeService) new NetworkClient<>().getJsonClient(Interface.CeService.class, "https://api.example/android/");
        // The name is URL-encoded and then Base64-encoded, while phone and email are only
        // Base64-encoded.
        Call<CertEmply> call = jsonService.getNoJoincc(SharedPrefData.getMemberData().getCmpsid(), SharedPrefData.getMemberData().getEmpsid(),
                Encoder.base64Encode(Encoder.urlEncode(strName)), Encoder.base64Encode(strPhoneNum), Encoder.base64Encode(strEmail));
        call.enqueue(new Callback<CertEmply>() {
            @Override
            public void onResponse(Call<CertEmply> call, Response<CertEmply> response) {
                Log.d(TAG, "getNoJoincc URL: " + response.toString());

                CertEmply emply = response.body();
                if (emply == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // Handled the same way as the joined path: format set to 1, stored, then
                // CcContentActivity started with the same request code.
                emply.setFormat(1);
                SharedPrefData.setCerEmply(emply);

                Intent intent = new Intent(mActivity, CcContentActivity.class);
                startActivityForResult(intent, ACT_CEEMP_RESULT);
            }

            @Override
            public void onFailure(Call<CertEmply> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * After CcContentActivity returns RESULT_OK, the list is emptied, redrawn and fetched again.
     * Other results leave the screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == ACT_CEEMP_RESULT){
            if(resultCode == RESULT_OK){
                textWatcher();
                // Clearing before the refetch is needed because ccEmpList appends; without it
                // every entry would appear twice.
                mEmplist.clear();
                mAdapter.notifyDataSetChanged();
                ccEmpList();
            }
        }
    }

    /**
     * Inner class so row taps can write the selection straight into the activity's fields and open
     * its dialog.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Serializable {
        Context context ;
        ArrayList<Emply> list;

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, spot, tname, leave ;
            ImageView profimg;
            LinearLayout ll_joindt, ll_layout;

            public ViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.tv_name);
                profimg = (ImageView) view.findViewById(R.id.iv_profile);
                spot = (TextView) view.findViewById(R.id.tv_spot);
                tname = (TextView) view.findViewById(R.id.tv_tname);
                leave = (TextView) view.findViewById(R.id.tv_leave);
                ll_joindt = view.findViewById(R.id.ll_joindt);
                ll_layout = view.findViewById(R.id.ll_layout);

                // The tap uses the holder's current adapter position, so it follows rows that
                // moved after filtering.
                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listPosition(getAdapterPosition());
                    }
                });
            }
        }

        public RecyclerViewAdapter(Context con, ArrayList<Emply> list) {
            context = con;
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_totalemp, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Binds name, photo, position, team and leave marker from one Emply. Each view is set in
         * both branches so a recycled row keeps no stale state.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            Emply data = list.get(position);

            // The join date area is always hidden on this screen.
            holder.ll_joindt.setVisibility(View.GONE);

            // Adds the second name in parentheses only when it is non-empty. Example: name "Kim"
            // with second name "Min" shows "Kim (Min)".
            if(data.getEnname().equals("")) holder.name.setText(data.getName());
            else holder.name.setText(data.getName() + " (" + data.getEnname() + ")");
            // A profile URL containing the default-photo marker shows the local placeholder. Any
            // other URL is loaded by Glide and cropped to a circle.
            if(data.getProfimg().contains("img_photo_default")){
                holder.profimg.setImageResource(R.drawable.no_picture);
            } else Glide.with(context).load(data.getProfimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.profimg);

            if(data.getSpot().equals("")) holder.spot.setVisibility(View.GONE);
            else {
                holder.spot.setVisibility(View.VISIBLE);
                holder.spot.setText(data.getSpot());
            }

            // Builds the team label from two name parts: both present gives "first second", one
            // present gives that one, and none gives a fixed placeholder label.
            if (!data.getTtmname().equals("")) {
                if (!data.getTemname().equals("")) holder.tname.setText(data.getTtmname() + " "+ data.getTemname());
                else holder.tname.setText(data.getTtmname());
            } else {
                if (!data.getTemname().equals("")) holder.tname.setText(data.getTemname());
                else holder.tname.setText("무소속");
            }

            // INVISIBLE rather than GONE keeps the row layout the same width whether or not the
            // marker shows.
            if (data.getLeave()>0) holder.leave.setVisibility(View.VISIBLE);
            else holder.leave.setVisibility(View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Returns the employee sid as the row id, which setHasStableIds(true) relies on.
         */
        @Override
        public long getItemId(int position) {
            return list.get(position).getSid();
        }

        /**
         * Rebuilds the shown list from mCopylist in place and redraws. Matching is a
         * case-insensitive substring test on the name or the second name.
         */
        void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            list.clear();
            // Empty text restores every entry, which also undoes a previous search.
            if (charText.length() == 0) list.addAll(mCopylist);
            else {
                // Example: text "ki" keeps an entry named "Kim" and drops "Lee", keeping the
                // server's order.
                for (int i = 0; i < mCopylist.size(); i++) {
                    if (mCopylist.get(i).getName().toLowerCase().contains(charText) || mCopylist.get(i).getEnname().toLowerCase().contains(charText))
                        list.add(mCopylist.get(i));
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Copies the tapped row's sid, names, photo and position into the activity. The positive
         * sid makes the dialog take the joined path.
         */
        private void listPosition(int position) {
            nEmpSid = list.get(position).getSid();
            strName = list.get(position).getName();
            strProfile = list.get(position).getProfimg();
            strEname = list.get(position).getEnname();
            strSpot = list.get(position).getSpot();
            Log.d(TAG, "합류 nEmpSid: " + nEmpSid);
            Log.d(TAG, "합류 strName: " + strName);
            Log.d(TAG, "합류 strProfile: " + strProfile);
            Log.d(TAG, "합류 strEname: " + strEname);
            Log.d(TAG, "합류 strSpot: " + strSpot);
            // Opens the confirm dialog at once, so one tap on a row starts the request flow
            // without the next button.
            udtDialog();
        }
    }
}
