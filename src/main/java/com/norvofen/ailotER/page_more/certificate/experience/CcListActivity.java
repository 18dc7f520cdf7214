/*
 * Shows a paged list of career certificates for the signed-in member's company, fetched from a web
 * service through Retrofit, plus a name search that swaps in a second adapter. ccList and
 * ccSearchlist each append one page to their own list (mCertlist or mSearchlist). Each keeps a
 * cursor key (strCurKey, strSCurKey) and a "more pages" flag (mCanUpdateList, mSearchUpdateList),
 * which the scroll listener checks before asking for the next page. The search flag decides which
 * of the two paths the scroll listener follows. ccSearchlist sets it, and the inner adapter's
 * filter clears it when the search box is emptied, which also resets and reloads the full list.
 * Tapping a row of the full list opens the print screen with that certificate's fields as extras.
 */
package com.norvofen.ailotER.page_more.certificate.experience;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.adapter.CcSearchAdapter;
import com.norvofen.ailotER.model.CertEmply;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_more.certificate.CertPrintActivity;
import com.norvofen.ailotER.page_more.certificate.CertSelectActivity;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 경력증명서 리스트 (웹)

public class CcListActivity extends BaseActivity {
    private static final String TAG="CcListActivity";
    /**
     * Outer-instance reference used as the Context for the adapters, intents and toasts, including
     * from inside the anonymous listeners and Retrofit callbacks.
     */
    CcListActivity mActivity = CcListActivity.this;

    // 경력증명서 관련
    private ArrayList<CertEmply> mCertlist = new ArrayList<CertEmply>();
    /**
     * Owned by mSearchAdapter for its whole life; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the current rows.
     */
    private ArrayList<CertEmply> mSearchlist = new ArrayList<CertEmply>();

    /**
     * Becomes true only after a response brings a full page (at least nListCnt rows). The scroll
     * listener sets it back to false before requesting, so each page is asked for at most once.
     */
    private boolean mCanUpdateList = false;
    private boolean mSearchUpdateList = false;
    /**
     * Chooses which list the scroll listener paginates: true after any search request, false again
     * only after filter receives an empty string.
     */
    boolean search = false;

    TextView title;
    TextView tv_msg;

    RecyclerViewAdapter mAdapter;
    CcSearchAdapter mSearchAdapter;

    RecyclerView mRecyclerView;
    EditText et_search;

    InputMethodManager mImm;

    /**
     * strIssuedt is overwritten for every row bound in onBindViewHolder, so it only holds the last
     * bound row's date. strName is the search term and is URL-encoded when sent.
     */
    String strIssuedt, strName;
    /**
     * Page size sent with every request; it is also the threshold for deciding whether another
     * page may exist.
     */
    int nListCnt = 30;
    /**
     * An empty cursor means "first page": the request methods and their callbacks compare it with
     * "" to decide whether to clear the list and whether to show the no-results message.
     */
    String strCurKey = "", strSCurKey = "";

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Compares the touch point with the visible rectangle of the focused view; a touch outside
        // it hides the keyboard and clears focus. The event is still passed to super, so the
        // touched view handles it as usual.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            int x = (int) ev.getX(), y = (int) ev.getY();
            if (!rect.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
        setContentView(R.layout.activity_lclist);

        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        title = findViewById(R.id.title);
        title.setText("경력증명서 리스트");

        tv_msg = findViewById(R.id.tv_msg);

        et_search = findViewById(R.id.et_search);

        mRecyclerView = findViewById(R.id.rv_list);

        // Only the full-list adapter is attached at first; the search adapter is built here but
        // attached only when a search starts from an empty cursor.
        mAdapter = new RecyclerViewAdapter(mActivity, mCertlist);
        // Stable ids come from getItemId, which returns each certificate's sid, so rows are
        // expected to have distinct sids.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);

        mSearchAdapter = new CcSearchAdapter(mActivity, mSearchlist);
        mSearchAdapter.setHasStableIds(true);

        LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(llm);

        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Loads the first page, because strCurKey starts out empty.
        ccList();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast relies on the LinearLayoutManager set above.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastvisibleitemposition = layoutManager.findLastCompletelyVisibleItemPosition();
                // With 30 rows the next page loads only when position 29 is fully visible.
                int lastItemIndex = recyclerView.getAdapter().getItemCount() - 1;

                if(search) { // 검색 중이면 검색리스트 다음 페이지 로드
                    Log.d(TAG, "검색리스트\n curkey: "+strSCurKey+
                            "\n mSearchUpdateList: "+mSearchUpdateList);
                    // lastItemIndex comes from whichever adapter is attached, so after a search it
                    // counts search rows, not the full list.
                    if (lastvisibleitemposition == lastItemIndex && mSearchUpdateList) {
                        // Cleared before the request so that scroll events arriving while the
                        // request runs cannot start a duplicate. Only a full-page response sets it
                        // true again, and after a network failure it stays false.
                        mSearchUpdateList = false;
                        ccSearchlist();
                    }
                } else { // 검색 중이 아니면 전체 리스트 다음 페이지 로드
                    Log.d(TAG, "리스트\n curkey: "+strCurKey+
                            "\n mCanUpdateList: "+mCanUpdateList);
                    if (lastvisibleitemposition == lastItemIndex && mCanUpdateList) {
                        mCanUpdateList = false;
                        ccList();
                    }
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reaches filter, but filter acts only on an empty string. Typing a
                // name therefore starts no search until the search action or the search button.
                String text = s.toString().toLowerCase(Locale.getDefault());
                mAdapter.filter(text);
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean action = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Same steps as the ll_search button: take the term and reset the cursor
                        // so ccSearchlist treats this as a new search.
                        strName = et_search.getText().toString();
                        strSCurKey = "";
                        mSearchAdapter.notifyDataSetChanged();
                        mSearchlist.clear();
                        ccSearchlist();
                        mImm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);

                        action = true;
                        break;
                }
                // Returns true only for the search action, so other editor actions keep their
                // default handling.
                return action;
            }
        });
    }

    public void mOnClick(View v) {
        // Chooses the action by the clicked view's id: back returns to the selection screen,
        // search starts a fresh name search.
        switch (v.getId()) {
            case R.id.ll_back:
                Intent intent = new Intent(mActivity, CertSelectActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing CertSelectActivity in the task to
                // the front and removes the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_search:
                strName = et_search.getText().toString();
                strSCurKey = "";
                mSearchlist.clear();
                mSearchAdapter.notifyDataSetChanged();
                ccSearchlist();
                mImm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                break;
        }
    }

    // 경력증명서 검색리스트 (웹)
    private void ccSearchlist() {
        // Set before the request so the scroll listener switches to search paging at once.
        search = true;
        // First page of a new search: empty the list and attach the search adapter. Later pages
        // keep both and only append.
        if (strSCurKey.equals("")) {
            mSearchlist.clear();
            mRecyclerView.setAdapter(mSearchAdapter);
        }

        Interface.CeService service = new NetworkClient<Interface.CeService>().getJsonClient(
                Interface.CeService.class, "https://app.example/android/");

        // Sends the company id from the stored member data, the URL-encoded name, the search
        // cursor and the page size.
        Call<ResultListData> call = service.ccSearchList(
                SharedPrefData.getMemberData().getCmpsid(), Encoder.urlEncode(strName), strSCurKey, nListCnt);
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                final ResultListData data = response.body();
                Log.d(TAG, "Search URL: " + response.toString());
                // Retrofit's body() is null for unsuccessful responses, so a failed status and a
                // missing cert list both end up showing the no-results message.
                if (data != null && null != data.getCert()) {
                    if (data.getCert().size() > 0) {
                        mSearchlist.addAll(data.getCert());

                        mRecyclerView.setVisibility(View.VISIBLE);
                        tv_msg.setVisibility(View.GONE);

                        // With nListCnt 30, a page of 30 rows stores the server's next key and
                        // allows one more load. A page of 12 rows ends paging, and strSCurKey
                        // keeps its old value.
                        if (data.getCert().size() >= nListCnt) {
                            strSCurKey = data.getNextkey();
                            mSearchUpdateList = true;
                        } else
                            mSearchUpdateList = false;
                    } else {
                        // An empty page that follows earlier pages leaves the rows already shown.
                        // The message replaces the list only when the first page is empty.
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
                // Only a toast is shown. The list and cursor stay as they were, and paging stays
                // off until a new search or reload.
                Toast.makeText(mActivity, R.string.common_server_network_failed,
                        Toast.LENGTH_LONG).show();

            }
        });
    }

    // 경력증명서 리스트 (웹)
    private void ccList() {
        // Same flow as ccSearchlist but without a name, appending to mCertlist with strCurKey and
        // mCanUpdateList. It does not touch the search flag or the attached adapter.
        Interface.CeService service = new NetworkClient<Interface.CeService>().getJsonClient(
                Interface.CeService.class, "https://app.example/android/");

        Call<ResultListData> call = service.ccList(
                SharedPrefData.getMemberData().getCmpsid(), strCurKey, nListCnt);
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                final ResultListData data = response.body();
                Log.d(TAG, "cc URL: " + response.toString());
                if (data != null && null != data.getCert()) {
                    if (data.getCert().size() > 0) {
                        mCertlist.addAll(data.getCert());

                        mRecyclerView.setVisibility(View.VISIBLE);
                        tv_msg.setVisibility(View.GONE);

                        // Example: 30 rows when nListCnt is 30 store the next key and let the next
                        // scroll to the bottom load more; fewer rows stop further loads.
                        if (data.getCert().size() >= nListCnt) {
                            strCurKey = data.getNextkey();
                            mCanUpdateList = true;
                        } else
                            mCanUpdateList = false;
                    } else {
                        // As in search, only an empty first page replaces the list with the
                        // no-certificates message.
                        if (strCurKey.equals("")) {
                            tv_msg.setText("경력증명서가 없습니다.");
                            tv_msg.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    tv_msg.setText("경력증명서가 없습니다.");
                    tv_msg.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                // The flag cleared by the scroll listener stays false, so scrolling does not retry
                // after a failed page.
                Toast.makeText(mActivity, R.string.common_server_network_failed,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and then the selection screen is
        // brought forward the same way as the back button does.
        super.onBackPressed();

        Intent intent = new Intent(mActivity, CertSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    //----- 경력증명서 리스트 -----

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        /**
         * Labels indexed by a certificate's status code; the array is read once, when the adapter
         * is built in onCreate.
         */
        final String[] cestate = getResources().getStringArray(R.array.ce_state);
        Context context;
        ArrayList<CertEmply> list;

        public RecyclerViewAdapter(Context context, ArrayList<CertEmply> list) {
            this.context = context;
            this.list = list;

            Log.d(TAG, "RecyclerViewAdapter");
            Log.d(TAG, "list.count: " + list.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_lcemp, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The four hidden views belong to the shared row layout but are not used on this
            // screen.
            final CertEmply data = list.get(position);
            holder.slytype.setVisibility(View.GONE);
            holder.format.setVisibility(View.GONE);
            holder.tv_bar.setVisibility(View.GONE);
            holder.tv_bar2.setVisibility(View.GONE);

            // A positive empsid shows the name with the spot in parentheses when the spot is
            // non-empty. Otherwise the row shows the name followed by the formatted phone number.
            if (data.getEmpsid() > 0) {
                if(data.getSpot().equals(""))
                    holder.name.setText(data.getName());
                else
                    holder.name.setText(data.getName() + " (" + data.getSpot() + ")");
            } else {
                holder.name.setText(data.getName() + " (" + PhoneNumberUtils.formatNumber(data.getPhonenum()) + ")");
            }

            // Keeps the first ten characters and replaces each hyphen with a dot, so a value
            // starting yyyy-MM-dd is shown as yyyy.MM.dd.
            strIssuedt = data.getIssuedt().substring(0, 10);

            holder.issuedt.setText("발급: " + strIssuedt.replaceAll("-", "."));

            // The issuer's spot is trimmed only for this emptiness check; the untrimmed value is
            // what gets displayed.
            if (data.getIsuspot().trim().equals(""))
                holder.form.setText("발급자 : " + data.getIsuname());
            else
                holder.form.setText("발급자 : " + data.getIsuname() + "(" + data.getIsuspot() + ")");

            // The status code is used directly as an index into cestate. Status 2 gets the
            // confirmed icon and every other status gets the waiting icon.
            holder.state.setText(cestate[data.getStatus()]);
            if(data.getStatus() == 2)
                holder.iv_status.setImageResource(R.drawable.icn_lc_confirm_36);
            else
                holder.iv_status.setImageResource(R.drawable.icn_lc_wait_36);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // Backs the stable ids enabled in onCreate.
            return list.get(position).getSid();
        }

        // 검색어가 비워지면 전체 리스트를 다시 불러옴
        void filter(String cs) {
            cs = cs.toLowerCase(Locale.getDefault());
            // An empty term restores the full list: clear it, reset its cursor, leave search mode,
            // reattach this adapter and fetch the first page again. A non-empty term changes
            // nothing here.
            if (cs.length() == 0) {
                notifyDataSetChanged();
                mCertlist.clear();

                strCurKey = "";
                search = false;
                mRecyclerView.setAdapter(mAdapter);
                ccList();
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, form, tv_bar, tv_bar2, slytype, format;
            TextView state;
            TextView issuedt;
            ImageView iv_status;
            LinearLayout ll_layout;

            public ViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.tv_name);
                form = view.findViewById(R.id.tv_form);
                tv_bar = view.findViewById(R.id.tv_bar);
                tv_bar2 = view.findViewById(R.id.tv_bar2);
                slytype = view.findViewById(R.id.tv_slytype);
                format = view.findViewById(R.id.tv_format);
                issuedt = view.findViewById(R.id.tv_regdt);
                state = view.findViewById(R.id.tv_state);
                iv_status = view.findViewById(R.id.iv_status);

                ll_layout = view.findViewById(R.id.ll_layout);

                // getAdapterPosition gives the row's current position in this adapter, which is
                // then looked up in the full list.
                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listPosition(getAdapterPosition());
                    }
                });
            }
        }

        /**
         * Hands the selected certificate's fields to CertPrintActivity as extras, including its
         * sid, PDF file name and raw issue date, and always sets nFormat to 1.
         */
        private void listPosition(int position) {
            Intent intent = new Intent(mActivity, CertPrintActivity.class);
            intent.putExtra("nEmpsid", list.get(position).getEmpsid());
            intent.putExtra("strEmpname", list.get(position).getName());
            intent.putExtra("strPhonenum", list.get(position).getPhonenum());
            intent.putExtra("strEmail", list.get(position).getEmail());
            intent.putExtra("nState", list.get(position).getStatus());
            intent.putExtra("nCeSid", list.get(position).getSid());
            intent.putExtra("strPdffile", list.get(position).getPdffile());
            intent.putExtra("strIssuedt", list.get(position).getIssuedt());
            intent.putExtra("nFormat", 1);

            Log.d(TAG, "strPdffile: "+list.get(position).getPdffile());
            Log.d(TAG, "nCeSid: "+list.get(position).getSid());
            startActivity(intent);
        }
    }

}
