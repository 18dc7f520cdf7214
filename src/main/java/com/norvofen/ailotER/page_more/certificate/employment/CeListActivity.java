/*
 * Shows a paged list of CertEmply records for the member's cmpsid, loaded through a Retrofit
 * service, and switches to a second paged list when the user runs a search. Two list and adapter
 * pairs share one RecyclerView: mCertlist with the inner RecyclerViewAdapter for the full list,
 * and mSearchlist with CertSearchAdapter for results. The search flag tells the scroll listener
 * which of the two to page. Each request asks for nListCnt rows from a cursor key; a full page
 * stores the server's next key and opens a one-shot gate that the scroll listener closes before it
 * requests more. Clearing the search box reloads the full list from its first page, and tapping a
 * row opens CertPrintActivity with that row's fields.
 */
package com.norvofen.ailotER.page_more.certificate.employment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.adapter.CertSearchAdapter;
import com.norvofen.ailotER.model.CertEmply;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_more.certificate.CertPrintActivity;
import com.norvofen.ailotER.page_more.certificate.CertSelectActivity;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CeListActivity extends BaseActivity {
    private static final String TAG = "CeListActivity";

    /**
     * strIssuedt is scratch space written by onBindViewHolder. strName holds the search text
     * captured when a search starts, and it is sent again, URL-encoded, with every later page of
     * that search.
     */
    String strIssuedt, strName;
    CeListActivity mActivity = this;
    RecyclerViewAdapter mAdapter;
    CertSearchAdapter mSearchAdapter;
    private ArrayList<CertEmply> mCertlist = new ArrayList<>();
    private ArrayList<CertEmply> mSearchlist = new ArrayList<>();
    /**
     * One-shot paging gates: each is set true only when the last response returned a full page.
     * The scroll listener clears its gate before sending the next request, so repeated scroll
     * callbacks at the bottom do not fire duplicate requests while one is still in flight.
     */
    private boolean mCanUpdateList = false;
    private boolean mSearchUpdateList = false;

    RecyclerView mRecyclerView;
    TextView title, tv_msg;
    EditText et_search;
    InputMethodManager mImm;

    /**
     * True while the search adapter is shown; ceSearchlist sets it and filter clears it when the
     * search box becomes empty.
     */
    boolean search = false;

    /**
     * Page size sent with each request; a response with at least this many rows is taken to mean
     * more rows may follow.
     */
    int nListCnt = 30;
    /**
     * Cursor keys for the two lists. An empty string means the first page, and the responses use
     * that to tell an empty first page from the end of the data.
     */
    String strCurKey = "";
    String strSCurKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lclist);

        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        title = findViewById(R.id.title);
        title.setText("재직증명서 리스트");

        tv_msg = findViewById(R.id.tv_msg);
        et_search = findViewById(R.id.et_search);
        mRecyclerView = findViewById(R.id.rv_list);

        // The adapter holds the same mCertlist object, so new rows appear by adding to the list
        // and then notifying the adapter.
        mAdapter = new RecyclerViewAdapter(mActivity, mCertlist);
        // Stable ids come from getItemId, which returns each row's sid.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);

        // Built here, but only attached to the RecyclerView when a search loads its first page.
        mSearchAdapter = new CertSearchAdapter(mActivity, mSearchlist);
        mSearchAdapter.setHasStableIds(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);

        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);                  //액션 버튼 종류 변경

        // Loads the first page of the full list, since strCurKey is still empty.
        ceList();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();

                int lastVisibleItem = lm.findLastCompletelyVisibleItemPosition();
                // With 30 rows this is 29, so the next page loads only once row 29 is fully visible.
                int lastItemIndex = recyclerView.getAdapter().getItemCount() - 1;

                // search decides which list pages; the gate of the other list is left untouched.
                if (search) {
                    Log.d(TAG, "검색리스트\n curkey: " + strSCurKey + "\n mSearchUpdateList: " + mSearchUpdateList);
                    // Example: after one full page of 30 rows, lastItemIndex is 29. When row 29 is
                    // fully visible and the gate is open, the gate closes and page two is
                    // requested with the stored key.
                    if (lastVisibleItem == lastItemIndex) {
                        if (mSearchUpdateList) {
                            mSearchUpdateList = false;
                            ceSearchlist();
                        }
                    }
                } else {
                    Log.d(TAG, "리스트\n curkey: " + strCurKey + "\n mCanUpdateList: " + mCanUpdateList);
                    if (lastVisibleItem == lastItemIndex) {
                        if (mCanUpdateList) {
                            mCanUpdateList = false;
                            ceList();
                        }
                    }
                }

            }
        });

        et_search.addTextChangedListener(new TextWatcher() {                    //키보드 입력시 호출
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change passes through filter, but filter acts only on empty text, so
                // typing alone never narrows the list. A search runs only from the keyboard search
                // action or the ll_search button.
                String filterText = s.toString().toLowerCase(Locale.getDefault());
                mAdapter.filter(filterText);
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {     //돋보기 키
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        strName = et_search.getText().toString();
                        // Resetting the key makes ceSearchlist treat this as a first page, so it
                        // clears mSearchlist and attaches the search adapter.
                        strSCurKey = "";

                        mSearchAdapter.notifyDataSetChanged();
                        mSearchlist.clear();
                        ceSearchlist();
                        mImm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                        return true;
                }
                // Other editor actions are not consumed, so the default handling still runs for
                // them.
                return false;
            }
        });

    }

    /**
     * Click handler for views wired from the layout. ll_back returns to CertSelectActivity, and
     * ll_search starts a new search the same way the keyboard search action does.
     */
    public void mOnClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_back:  //top bar back
                intent = new Intent(mActivity, CertSelectActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing CertSelectActivity in the task and
                // removes the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_search:
                strName = et_search.getText().toString();
                strSCurKey = "";

                mSearchlist.clear();
                ceSearchlist();
                mImm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                break;

        }
    }

    /**
     * Switches to search mode and, for the first page, puts the search adapter on the RecyclerView,
     * then requests one page for strName starting at strSCurKey.
     */
    private void ceSearchlist() {
        // Set before the request so that, from now on, the scroll listener pages the search list.
        search = true;
        if (strSCurKey.equals("")) {
            mSearchlist.clear();
            mRecyclerView.setAdapter(mSearchAdapter);
        }
        Call<ResultListData> getCes = new NetworkClient<Interface.CeService>()
                .getJsonClient(Interface.CeService.class, "https://server.example/android/")
                .ceSearchList(SharedPrefData.getMemberData().getCmpsid(), Encoder.urlEncode(strName), strSCurKey, nListCnt);
        getCes.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                // Retrofit returns a null body for a non-success HTTP response, and that case
                // falls to the no-results branch below.
                ResultListData resultListData = response.body();
                Log.d(TAG, "Search URL: " + response.toString());
                if (resultListData != null && resultListData.getCert() != null) {
                    if (resultListData.getCert().size() > 0) {
                        mSearchlist.addAll(resultListData.getCert());
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tv_msg.setVisibility(View.GONE);
                        // Example with nListCnt 30: a page of 30 rows stores the next key and
                        // reopens the gate, while a page of 12 rows closes it and so marks the
                        // last page.
                        if (resultListData.getCert().size() >= nListCnt) {
                            strSCurKey = resultListData.getNextkey();
                            mSearchUpdateList = true;
                        } else {
                            mSearchUpdateList = false;
                        }
                    } else {
                        // An empty page on a later request keeps the rows already shown; only an
                        // empty first page replaces the list with the message.
                        if (strSCurKey.equals("")) {
                            tv_msg.setText("검색결과가 없습니다.");
                            tv_msg.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    mSearchAdapter.notifyDataSetChanged();
                } else {
                    tv_msg.setText("검색결과가 없습니다.");
                    tv_msg.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                // The scroll listener already closed the gate, and nothing here reopens it, so
                // further pages of this search wait until a new search starts.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches one page of the full list for the member's cmpsid, starting at strCurKey, and
     * appends it to mCertlist. It handles page size, the next key and the empty-first-page message
     * the same way ceSearchlist does. It neither attaches an adapter nor changes the search flag,
     * so a caller that needs the full list shown must attach mAdapter itself, as filter does.
     */
    private void ceList() {
        Call<ResultListData> getCes = new NetworkClient<Interface.CeService>()
                .getJsonClient(Interface.CeService.class, "https://server.example/android/")
                .ceList(SharedPrefData.getMemberData().getCmpsid(), strCurKey, nListCnt);
        getCes.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData resultListData = response.body();
                Log.d(TAG, "lc URL: " + response.toString());
                if (resultListData != null && resultListData.getCert() != null) {
                    if (resultListData.getCert().size() > 0) {
                        mCertlist.addAll(resultListData.getCert());
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tv_msg.setVisibility(View.GONE);
                        if (resultListData.getCert().size() >= nListCnt) {
                            strCurKey = resultListData.getNextkey();
                            mCanUpdateList = true;
                        } else {
                            mCanUpdateList = false;
                        }
                    } else {
                        if (strCurKey.equals("")) {
                            tv_msg.setText("재직증명서가 없습니다.");
                            tv_msg.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    tv_msg.setText("재직증명서가 없습니다.");
                    tv_msg.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                // The gate stays closed after a failure, so scrolling will not retry; the full
                // list only reloads when filter resets it from the first page.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this runs the same navigation as the ll_back button.
        super.onBackPressed();
        Intent intent = new Intent(mActivity, CertSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Adapter for the full list. It binds CertEmply rows into list_lcemp items, and its filter
     * method resets the activity's full-list state.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Serializable {
        Context context;
        ArrayList<CertEmply> list;
        /**
         * Status labels are read from the ce_state array and indexed directly by getStatus().
         */
        final String[] cestate = getResources().getStringArray(R.array.ce_state);

        public RecyclerViewAdapter(Context context, ArrayList<CertEmply> list) {
            this.context = context;
            this.list = list;
            Log.d(TAG, "RecyclerViewAdapter");
            Log.d(TAG, "list.count: " + list.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_lcemp, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            CertEmply emply = list.get(position);

            // These views of the row layout are not used by this list, so every bind hides them.
            holder.slytype.setVisibility(View.GONE);
            holder.format.setVisibility(View.GONE);
            holder.tv_bar.setVisibility(View.GONE);
            holder.tv_bar2.setVisibility(View.GONE);

            // A positive empsid shows the name, followed by the spot in parentheses when spot is
            // non-empty. Any other empsid shows the name followed by the phone number, formatted
            // by PhoneNumberUtils.
            if(emply.getEmpsid()>0) {
                if (emply.getSpot().equals("")) {
                    holder.name.setText(emply.getName());
                } else {
                    holder.name.setText(emply.getName() + " (" + emply.getSpot() + ")");
                }
            }else{
                holder.name.setText(emply.getName() + " (" + PhoneNumberUtils.formatNumber(emply.getPhonenum()) + ")");
            }
            // Keeps the first ten characters of issuedt and then swaps dashes for dots, so a value
            // in yyyy-MM-dd form followed by a time is shown as yyyy.MM.dd.
            strIssuedt = emply.getIssuedt().substring(0, 10);

            holder.issuedt.setText("발급 : " + strIssuedt.replaceAll("-", "."));
            // isuspot is trimmed before the check, so a value made only of spaces counts as empty;
            // spot above is compared without trimming.
            if(emply.getIsuspot().trim().equals("")) {
                holder.form.setText("발급자 : " + emply.getIsuname());
            }else{
                holder.form.setText("발급자 : " + emply.getIsuname() + "(" + emply.getIsuspot() + ")");
            }
            holder.state.setText(cestate[emply.getStatus()]);
            // Status 2 gets the confirm icon; every other status gets the wait icon.
            if (emply.getStatus() == 2) {
                holder.iv_status.setImageResource(R.drawable.icn_lc_confirm_36);
            } else {
                holder.iv_status.setImageResource(R.drawable.icn_lc_wait_36);
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses the record's sid as the stable id, so sids need to be unique within the list.
            return list.get(position).getSid();
        }

        /**
         * Acts only when the text is empty. It then clears the full list, resets its key and the
         * search flag, reattaches this adapter and reloads from the first page. Non-empty text
         * leaves everything as it is.
         */
        void filter(String Text) {
            String charText = Text.toLowerCase(Locale.getDefault());
            if (charText.length() == 0) {
                notifyDataSetChanged();
                mCertlist.clear();
                strCurKey = "";
                search = false;
                mRecyclerView.setAdapter(mAdapter);
                ceList();
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, slytype, form, tv_bar, tv_bar2, format, issuedt, state;
            ImageView iv_status;
            LinearLayout ll_layout;

            public ViewHolder(@NonNull View iv) {
                super(iv);
                name = iv.findViewById(R.id.tv_name);
                form = iv.findViewById(R.id.tv_form);
                tv_bar = iv.findViewById(R.id.tv_bar);
                tv_bar2 = iv.findViewById(R.id.tv_bar2);
                slytype = iv.findViewById(R.id.tv_slytype);
                format = iv.findViewById(R.id.tv_format);
                issuedt = iv.findViewById(R.id.tv_regdt);
                state = iv.findViewById(R.id.tv_state);
                iv_status = iv.findViewById(R.id.iv_status);
                ll_layout = iv.findViewById(R.id.ll_layout);

                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the holder's current adapter position, so the click reads
                        // whichever record is at that position now.
                        listPosition(getAdapterPosition());
                    }
                });
            }
        }

        /**
         * Opens CertPrintActivity with the tapped record's empsid, sid, name, phone number, email,
         * status, pdffile and full issuedt. nFormat is always 0 when opened from this list.
         */
        private void listPosition(int position) {
            Intent intent = new Intent(mActivity, CertPrintActivity.class);
            intent.putExtra("nEmpsid", list.get(position).getEmpsid());
            intent.putExtra("nCeSid", list.get(position).getSid());
            intent.putExtra("strEmpname", list.get(position).getName());
            intent.putExtra("strPhonenum", list.get(position).getPhonenum());
            intent.putExtra("strEmail", list.get(position).getEmail());
            intent.putExtra("nState", list.get(position).getStatus());
            intent.putExtra("strPdffile", list.get(position).getPdffile());
            intent.putExtra("strIssuedt", list.get(position).getIssuedt());
            intent.putExtra("nFormat", 0);

            Log.d(TAG, "strPdffile: " + list.get(position).getPdffile());
            Log.d(TAG, "nCeSid: " + list.get(position).getSid());
            startActivity(intent);
        }
    }

}
