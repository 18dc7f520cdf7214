/*
 * Shows the company's employee list, fetched from the server, so the user can request an
 * employment certificate, either for a listed employee or for one entered by hand. Two tabs switch
 * between the searchable list and a form for name, phone and email. Tapping a row, or submitting a
 * valid form, opens a confirm dialog. Its save button sends one of two requests, chosen by whether
 * nEmpSid holds a selected employee. On success it stores the returned certificate data in
 * SharedPrefData and opens CeContentActivity. A RESULT_OK return clears the list and loads it
 * again.
 */
package com.norvofen.ailotER.page_more.certificate.employment;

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

public class CeEmpActivity extends BaseActivity {
    CeEmpActivity mActivity = this;
    String TAG = CeEmpActivity.class.getSimpleName();
    TextView title, tv_pinpl, tv_nopinpl, tv_msg, tv_notempmsg;
    LinearLayout ll_pinpl, ll_nopinpl, ll_pinplview, ll_nopinplview;
    RecyclerView mRecyclerView;
    RecyclerViewAdapter mAdapter;
    EditText et_search, et_name, et_phone, et_email;
    /**
     * Copied from the tapped row in listPosition, together with nEmpSid and strName.
     */
    public String strProfile, strEname, strSpot;
    /**
     * strName holds either the form's name or the tapped row's name, whichever was set last, and
     * getNoJoince sends whatever it holds.
     */
    String strName, strPhoneNum, strEmail;

    /**
     * Request code for CeContentActivity; onActivityResult reloads the list only for this code.
     */
    public int ACT_CEEMP_RESULT = 1;
    /**
     * Sid of the tapped employee, or 0 after the unlisted tab is chosen; save in udtDialog sends
     * getJoince only when it is above 0.
     */
    int nEmpSid;

    /**
     * Backing list of the adapter, which holds this same object, so filter and ceEmpList change
     * what is shown by editing it in place.
     */
    ArrayList<Emply> mEmplist = new ArrayList<>();
    /**
     * Full unfiltered server list that filter rebuilds mEmplist from; it is a separate list, so
     * clearing mEmplist leaves it intact.
     */
    ArrayList<Emply> mCopylist = new ArrayList<>();

    /**
     * Any touch outside the focused view's visible rectangle hides the soft keyboard and drops
     * focus, so a field loses focus when the user taps elsewhere.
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
        // The event is still passed on, so the tap that closed the keyboard also reaches the view
        // under it.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Binds the views, sets the title and a search IME action, attaches the adapter, then starts
     * the list load and the field watchers.
     */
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
        mRecyclerView = findViewById(R.id.rv_list);

        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        mAdapter = new RecyclerViewAdapter(mActivity, mEmplist);
        // Stable ids must be set before setAdapter, because RecyclerView.Adapter throws once an
        // observer is registered; ids come from each Emply's sid.
        mAdapter.setHasStableIds(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The load is asynchronous; the list stays empty until onResponse fills it.
        ceEmpList();
        textWatcher();
    }

    /**
     * One watcher is shared by the search, name and phone fields, and each callback picks its
     * field by comparing the changed text with that field's Editable by reference.
     */
    private void textWatcher() {
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strText = s.toString();

                // Name shows the pass icon when it is non-empty, otherwise the alert icon; the
                // full name rules are checked only on btn_next.
                if (s == et_name.getEditableText()) {
                    if (strText.length() > 0) {
                        et_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else {
                        et_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                    }
                }
                if (s == et_phone.getEditableText()) {
                    // Phone shows the pass icon only when AppHelper.isPhoneNum accepts the text.
                    if (strText.length() > 0 && AppHelper.isPhoneNum(strText)) {
                        et_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_pass_14, 0);
                    } else {
                        et_phone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_status_alert_14, 0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Search text is lower-cased and used to filter the list on every change; an empty
                // query restores the full list.
                if (s == et_search.getEditableText()) {
                    String strText = s.toString().toLowerCase(Locale.getDefault());
                    Log.d(TAG, "오니? " + strText);
                    mAdapter.filter(strText);
                }
            }
        };

        et_search.addTextChangedListener(tw);
        et_name.addTextChangedListener(tw);
        et_phone.addTextChangedListener(tw);
    }

    /**
     * Click handler for the back button, the two tabs and btn_next, presumably wired from the
     * layout by the method name.
     */
    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Selects the listed-employee tab: the chosen tab gets the square background and
            // default text colour, the other a flat light fill and grey text. nEmpSid keeps any
            // earlier selection.
            case R.id.ll_click1:
                ll_pinpl.setBackgroundResource(R.drawable.er_btn_square2);
                tv_pinpl.setTextColor(getResources().getColor(R.color.dftTextColor));
                ll_nopinpl.setBackgroundColor(Color.parseColor("#F7F7FA"));
                tv_nopinpl.setTextColor(Color.parseColor("#CBCBD3"));

                ll_pinplview.setVisibility(View.VISIBLE);
                ll_nopinplview.setVisibility(View.GONE);
                break;
            case R.id.ll_click2:
                // Clearing nEmpSid here makes save in udtDialog take the getNoJoince path for
                // hand-entered data.
                nEmpSid = 0;
                ll_nopinpl.setBackgroundResource(R.drawable.er_btn_square2);
                tv_nopinpl.setTextColor(getResources().getColor(R.color.dftTextColor));
                ll_pinpl.setBackgroundColor(Color.parseColor("#F7F7FA"));
                tv_pinpl.setTextColor(Color.parseColor("#CBCBD3"));

                // The notice string is formatted with the same literal in both of its
                // placeholders.
                tv_notempmsg.setText(String.format(getString(R.string.contract_notice), "재직증명서", "재직증명서"));
                ll_pinplview.setVisibility(View.GONE);
                ll_nopinplview.setVisibility(View.VISIBLE);
                break;
            // Checks run in order and stop at the first failure, which focuses that field, shows
            // the keyboard and a toast. For example, the name "A" passes the empty check, then
            // fails the length check (1 < 2).
            case R.id.btn_next:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                strName = et_name.getText().toString();
                strPhoneNum = et_phone.getText().toString();
                strEmail = et_email.getText().toString();

                if (strName.equals("")) {
                    et_name.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.please_set_nickname, Toast.LENGTH_LONG).show();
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
                } else if (strEmail.equals("")) {
                    et_email.requestFocus();
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    Toast.makeText(mActivity, R.string.login_input_email_error1, Toast.LENGTH_SHORT).show();
                } else {
                    udtDialog();
                }
                break;
        }
    }

    /**
     * Loads the company's employees by the member's cmpsid. Rows are appended, so callers
     * reloading must clear mEmplist first, as onActivityResult does.
     */
    private void ceEmpList() {
        Interface.CeService networkService = new NetworkClient<Interface.CeService>().getJsonClient(Interface.CeService.class, "https://ailot.example/android/");
        Call<EmpListData> call = networkService.ceEmpList(SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<EmpListData>() {
            @Override
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {
                EmpListData emData = response.body();
                Log.d(TAG, "핀플직원리스트 URL: " + response.toString());
                if (emData != null && emData.getEmply() != null) {
                    if (emData.getEmply().size() > 0) {
                        // mCopylist takes the response list itself, while addAll copies its
                        // elements into mEmplist, so later filtering of mEmplist never changes
                        // mCopylist.
                        mCopylist = emData.getEmply();
                        mEmplist.addAll(emData.getEmply());
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tv_msg.setVisibility(View.GONE);
                    } else {
                        // An empty list or a missing body both show the message view in place of
                        // the list.
                        tv_msg.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    tv_msg.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
                // Runs on every response, so the adapter reflects mEmplist in each branch.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t) {
                // A network failure only shows a toast and leaves the list and its visibility as
                // they were.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the confirm dialog from a custom layout, with the save label set to a fixed literal.
     */
    private void udtDialog() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_temexcept, null);
        Button btn_save = view.findViewById(R.id.btn_save);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_text = view.findViewById(R.id.tv_text);

        btn_save.setText("발급");
        tv_name.setText(R.string.cert_work_dialog);
        tv_text.setText(R.string.cert_dialog);

        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        // transparent window background so the custom layout's shape shows
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is picked from nEmpSid at click time, so the tab or row chosen last
                // decides it.
                if (nEmpSid > 0) {
                    getJoince();
                } else {
                    Log.d(TAG, "미합류 이름:" + strName);
                    Log.d(TAG, "미합류 핸드폰번호: " + strPhoneNum);
                    Log.d(TAG, "미합류 이메일: " + strEmail);
                    getNoJoince();
                }
                // The dialog closes right away; the request runs on and its callback opens the
                // next screen.
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        dialog.setView(view);
        dialog.show();
    }

    /**
     * Requests certificate data for the tapped employee, using the member's cmpsid and empsid plus
     * nEmpSid.
     */
    private void getJoince() {
        Interface.CeService networkService = new NetworkClient<Interface.CeService>().getJsonClient(Interface.CeService.class, "https://ailot.example/android/");
        Call<CertEmply> call = networkService.getJoince(SharedPrefData.getMemberData().getCmpsid(), SharedPrefData.getMemberData().getEmpsid(), nEmpSid);
        call.enqueue(new Callback<CertEmply>() {
            @Override
            public void onResponse(Call<CertEmply> call, Response<CertEmply> response) {
                Log.d(TAG, "합류직원 증명서 입력 및 조회 서버연동 URL: " + response.toString());
                CertEmply cEmply = response.body();
                if (cEmply == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // The format is set to 0 before the data is stored for CeContentActivity, which
                // gets it from SharedPrefData and not from the intent.
                cEmply.setFormat(0);
                SharedPrefData.setCerEmply(cEmply);
                Intent intent = new Intent(mActivity, CeContentActivity.class);
                startActivityForResult(intent, ACT_CEEMP_RESULT);
            }

            @Override
            public void onFailure(Call<CertEmply> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requests certificate data for an employee entered by hand.
     */
    private void getNoJoince() {
        Interface.CeService networkService = new NetworkClient<Interface.CeService>().getJsonClient(Interface.CeService.class, "https://ailot.example/android/");
        // The name is URL-encoded and then Base64-encoded, while phone and email are only
        // Base64-encoded.
        Call<CertEmply> call = networkService.getNoJoince(SharedPrefData.getMemberData().getCmpsid(), SharedPrefData.getMemberData().getEmpsid(), Encoder.base64Encode(Encoder.urlEncode(strName)), Encoder.base64Encode(strPhoneNum), Encoder.base64Encode(strEmail));
        call.enqueue(new Callback<CertEmply>() {
            @Override
            public void onResponse(Call<CertEmply> call, Response<CertEmply> response) {
                Log.d(TAG, "getNoJoince URL: " + response.toString());
                CertEmply cEmply = response.body();
                if (cEmply == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                cEmply.setFormat(0);
                SharedPrefData.setCerEmply(cEmply);
                Intent intent = new Intent(mActivity, CeContentActivity.class);
                startActivityForResult(intent, ACT_CEEMP_RESULT);
            }

            @Override
            public void onFailure(Call<CertEmply> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Adapter over mEmplist that shows each employee's name, photo, spot and team, and handles
     * search filtering and row taps.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Serializable {
        Context context;
        ArrayList<Emply> list;

        public RecyclerViewAdapter(Context context, ArrayList<Emply> list) {
            this.context = context;
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_layout, ll_joindt;
            TextView name, spot, tname, regdt;
            ImageView profimg;

            public ViewHolder(View itemView) {
                super(itemView);

                this.name = itemView.findViewById(R.id.tv_name);
                this.profimg = itemView.findViewById(R.id.iv_profile);
                this.spot = itemView.findViewById(R.id.tv_spot);
                this.tname = itemView.findViewById(R.id.tv_tname);
                this.regdt = itemView.findViewById(R.id.tv_joindt);
                this.ll_joindt = itemView.findViewById(R.id.ll_joindt);
                this.ll_layout = itemView.findViewById(R.id.ll_layout);
                // A tap passes the row's current adapter position to listPosition, which stores
                // that employee and opens the dialog.
                this.ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listPosition(getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_totalemp, parent, false);
            return new RecyclerViewAdapter.ViewHolder(v);
        }

        /**
         * Expects non-null strings from Emply, because each field is tested with equals or
         * contains. The join-date row is hidden for every item.
         */
        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, int position) {
            final Emply empData = list.get(position);
            holder.ll_joindt.setVisibility(View.GONE);

            // The English name is added in parentheses when present; for example name "Kim" and
            // English name "Min" show as "Kim (Min)".
            if (empData.getEnname().equals("")) {
                holder.name.setText(empData.getName());
            } else {
                holder.name.setText(empData.getName() + " (" + empData.getEnname() + ")");
            }

            // A profile URL containing the default-photo marker shows the local placeholder; any
            // other URL loads through Glide as a circle.
            if (empData.getProfimg().contains("img_photo_default")) {
                holder.profimg.setImageResource(R.drawable.no_picture);
            } else {
                Glide.with(context)
                        .load(empData.getProfimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.profimg);
            }

            if (empData.getSpot().equals("")) {
                holder.spot.setVisibility(View.GONE);
            } else {
                holder.spot.setVisibility(View.VISIBLE);
                holder.spot.setText(empData.getSpot());
            }

            // Shows both team parts joined by a space when both are present and either one alone
            // otherwise. When both are empty it shows a fixed literal label.
            if (!empData.getTtmname().equals("")) {
                if (!empData.getTemname().equals("")) {
                    holder.tname.setText(empData.getTtmname() + " " + empData.getTemname());
                } else {
                    holder.tname.setText(empData.getTtmname());
                }
            } else {
                if (!empData.getTemname().equals("")) {
                    holder.tname.setText(empData.getTemname());
                } else {
                    holder.tname.setText("무소속");
                }
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Ids are the employee sids, so sids have to be unique for stable ids to hold.
         */
        @Override
        public long getItemId(int position) {
            return list.get(position).getSid();
        }

        /**
         * Rebuilds list, which is mEmplist, from mCopylist. A row is kept when its name or English
         * name contains the lower-cased query, so "min" matches "Min".
         */
        void filter(String text) {
            text = text.toLowerCase(Locale.getDefault());
            list.clear();
            // An empty query restores every row from mCopylist.
            if (text.length() == 0) {
                list.addAll(mCopylist);
            } else {
                for (int i = 0; i < mCopylist.size(); i++) {
                    if (mCopylist.get(i).getName().toLowerCase().contains(text) || mCopylist.get(i).getEnname().toLowerCase().contains(text)) {
                        list.add(mCopylist.get(i));
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Stores the tapped employee's sid and details, so save in udtDialog takes the getJoince
         * path because the sid is non-zero.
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

            udtDialog();
        }
    }

    /**
     * On RESULT_OK from CeContentActivity, the list is cleared and loaded again from the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACT_CEEMP_RESULT) {
            if (resultCode == -1) {
                // This attaches one more watcher to each of the three fields.
                textWatcher();
                // The clear must come before ceEmpList, which appends, or rows would be listed
                // twice.
                mEmplist.clear();
                mAdapter.notifyDataSetChanged();
                ceEmpList();
            }
        }
    }
}
