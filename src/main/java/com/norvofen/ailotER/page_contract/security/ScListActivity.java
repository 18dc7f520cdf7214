/*
 * Shows a company's SecurityCntr records in one RecyclerView, fetched 30 at a time from a Retrofit
 * service that pages by cursor key, and lets the user run a name search whose results replace the
 * list. Two parallel sets of state are kept: mSecurtList with strCurKey and mCanUpdateList for the
 * full list, and mSearchList with strSCurKey and mSearchUpdateList for search results. The search
 * flag decides which set the scroll listener pages. scList and scSearchlist append each page to
 * their list, save the next key when a full page arrives and re-arm their flag. Clearing the
 * search box resets the full list and reloads it from the first page, and tapping a row opens
 * ScPrintActivity with that record's fields.
 */
package com.norvofen.ailotER.page_contract.security;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.adapter.ScSearchAdapter;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SecurityCntr;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * mOnClick is public and takes a View so it can serve as a click handler; it reacts only to the
 * ll_back and ll_search ids.
 */
public class ScListActivity extends BaseActivity {
    private static final String TAG = "ScListActivity";
    /**
     * Holds this activity so anonymous listeners and callbacks, where this would mean the
     * listener, can still pass it as the Context for adapters, intents and toasts.
     */
    ScListActivity mActivity = ScListActivity.this;

    TextView title, tv_msg;
    EditText et_search;
    RecyclerView mRecyclerView;
    RecyclerViewAdapter mAdapter;
    ScSearchAdapter mSearchAdapter;
    /**
     * strName is the search text sent with every page of a search; strLcdt and strSgntrdt are
     * scratch values overwritten on each row bind.
     */
    String strName, strLcdt, strSgntrdt;
    InputMethodManager mImm;

    /**
     * Both adapters keep these same ArrayList instances, so clearing or appending here changes
     * what they show once notified.
     */
    private ArrayList<SecurityCntr> mSecurtList = new ArrayList<>();
    private ArrayList<SecurityCntr> mSearchList = new ArrayList<>();

    /**
     * Each flag is true only after a page returned at least nListCnt rows, and it is cleared
     * before the next request, so a flag set to false blocks further scroll-triggered fetches.
     */
    private boolean mCanUpdateList = false;
    private boolean mSearchUpdateList = false;

    /**
     * Set true by every scSearchlist call and set back to false only by filter on empty text.
     */
    boolean search = false;
    /**
     * Page size sent to the service: a response of 30 rows means more may follow, while a response
     * of 12 rows ends paging.
     */
    int nListCnt = 30;
    /**
     * An empty key means the first page, and only on the first page does an empty result show the
     * no-records message.
     */
    private String strCurKey = "";
    private String strSCurKey = "";

    /**
     * Compares the touch point with the focused view's visible rectangle; a touch outside it hides
     * the soft keyboard and clears focus, and the event is still dispatched afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        title = findViewById(R.id.title);
        title.setText(R.string.contract_sclist);
        tv_msg = findViewById(R.id.tv_msg);
        et_search = findViewById(R.id.et_search);

        mRecyclerView = findViewById(R.id.rv_list);
        // Only mAdapter is attached at start; mSearchAdapter is built here but attached only when
        // a search begins.
        mAdapter = new RecyclerViewAdapter(mActivity, mSecurtList);
        // Item ids come from each record's sid through getItemId, so sids are expected to be
        // unique within a list.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);

        mSearchAdapter = new ScSearchAdapter(mActivity, mSearchList);
        mSearchAdapter.setHasStableIds(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        // The one layout manager serves both adapters, because only the adapter is swapped.
        mRecyclerView.setLayoutManager(mLayoutManager);

        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // 보안서약서 리스트
        scList();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // With 30 rows, lastItemIndex is 29, so a fetch starts once row 29 is fully
                // visible and the matching flag is set.
                int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                int lastItemIndex = recyclerView.getAdapter().getItemCount() - 1; // 마지막 아이템의 위치
                if (search) {
                    Log.d(TAG, "검색리스트\n curkey: " + strSCurKey + "\n mSearchUpdateList: " + mSearchUpdateList);
                    // 마지막 보이는 아이템이 제일 마지막 아이템과 같다면 마지막 아이템까지 도달
                    if (lastVisible == lastItemIndex && mSearchUpdateList) {
                        // Clearing the flag before the request stops later scroll events from
                        // starting duplicate fetches; the response re-arms it only for a full
                        // page.
                        mSearchUpdateList = false;
                        scSearchlist();
                    }
                } else {
                    Log.d(TAG, "리스트\n curkey: " + strCurKey + "\n mCanUpdateList: " + mCanUpdateList);
                    if (lastVisible == lastItemIndex && mCanUpdateList) {
                        mCanUpdateList = false;
                        scList();
                    }
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // 입력할 때마다 필터 동작
                String text = editable.toString().toLowerCase(Locale.getDefault());
                // filter acts only when the text becomes empty; non-empty text does nothing here,
                // and the actual search runs from the search action or the ll_search click.
                mAdapter.filter(text);
            }
        });

        // 검색 버튼 클릭
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Matches the IME option set on et_search in onCreate, so the keyboard's search
                // key lands here.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    strName = et_search.getText().toString();
                    // Resetting the key makes scSearchlist treat this as a first page, which
                    // clears results and attaches the search adapter.
                    strSCurKey = "";
                    mSearchAdapter.notifyDataSetChanged();
                    mSearchList.clear();
                    scSearchlist();
                    mImm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity instance and drops
                // the activities above it, and finish then removes this screen.
                Intent intent = new Intent(mActivity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

            case R.id.ll_search:
                // Runs the same first-page search as the keyboard search action.
                strName = et_search.getText().toString();
                strSCurKey = "";
                mSearchList.clear();
                scSearchlist();
                mImm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                break;

            default:break;
        }
    }

    // 보안서약서 리스트 어댑터
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Serializable {

        // List
        ArrayList<SecurityCntr> list;
        Context context;
        /**
         * Both arrays are indexed directly by a record's format and status, so a value outside
         * their length throws ArrayIndexOutOfBoundsException while binding.
         */
        final String[] lcform = getResources().getStringArray(R.array.sc_form);
        final String[] lcstate = getResources().getStringArray(R.array.sc_state);

        /**
         * The adapter keeps a reference to the passed list (mSecurtList) instead of copying it.
         */
        public RecyclerViewAdapter(Context context, ArrayList<SecurityCntr> list) {
            this.context = context;
            this.list = list;

            Log.d(TAG, "RecyclerViewAdapter");
            Log.d(TAG, "list.count: " + list.size());
        }

        // 새로운 뷰 만들기 레이아웃을 inflate 하여 레이아웃의 뷰를 가진 뷰 홀더 객체 생성하여 리턴
        @NonNull
        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_lcemp, parent, false);
            return new ViewHolder(view);
        }

        // Storing data according to position of view
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SecurityCntr securityCntr = list.get(position);
            // These four views are hidden on every row, since this list does not use them.
            holder.slytype.setVisibility(View.GONE);
            holder.format.setVisibility(View.GONE);
            holder.bar.setVisibility(View.GONE);
            holder.bar1.setVisibility(View.GONE);

            // 등록된 사람이면
            if(securityCntr.getEmpsid() > 0) {
                if(securityCntr.getSpot().equals(""))
                    holder.name.setText(securityCntr.getName());
                else
                    holder.name.setText(securityCntr.getName() + " (" + securityCntr.getSpot() + ")");
            } else {
                holder.name.setText(securityCntr.getName() + " (" + PhoneNumberUtils.formatNumber(securityCntr.getPhonenum()) + ")");
            }

            holder.form.setText(lcform[securityCntr.getFormat()]);
            // Keeps only the first ten characters, so a value beginning with a yyyy-MM-dd date is
            // shown as yyyy.MM.dd; a shorter string would throw StringIndexOutOfBoundsException.
            strLcdt = securityCntr.getLcdt().substring(0, 10);
            strSgntrdt = securityCntr.getSgntrdt().substring(0, 10);

            holder.state.setText(lcstate[securityCntr.getStatus()]);
            // Status 1 gets the confirm icon and both the written and signed dates; every other
            // status gets the wait icon and only the written date.
            if(securityCntr.getStatus() == 1) { // 서명완료
                holder.iv_status.setImageResource(R.drawable.icn_lc_confirm_36);
                holder.regdt.setText("작성: " + strLcdt.replaceAll("-", ".") +
                        " / 서명: " + strSgntrdt.replaceAll("-", "."));
            }
            else {
                holder.iv_status.setImageResource(R.drawable.icn_lc_wait_36);
                holder.regdt.setText("작성: " + strLcdt.replaceAll("-", "."));
            }
        }

        // 몇 개의 아이템을 표시해야 하는지 알려준다.
        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return list.get(position).getSid();
        }

        // 필터 동작
        void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            if(charText.length() == 0) {
                this.notifyDataSetChanged();
                mSecurtList.clear();
                strCurKey = "";
                mCanUpdateList = false;
                search = false;
                // Swaps back from the search adapter, which scSearchlist attached on its first
                // page.
                mRecyclerView.setAdapter(mAdapter);
                scList();
            }
        }

        // View and UI
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, form, slytype, format, state, regdt, bar, bar1;
            ImageView iv_status;
            LinearLayout ll_layout;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_name);
                form = itemView.findViewById(R.id.tv_form);
                slytype = itemView.findViewById(R.id.tv_slytype);
                format = itemView.findViewById(R.id.tv_format);
                regdt = itemView.findViewById(R.id.tv_regdt);
                state = itemView.findViewById(R.id.tv_state);
                iv_status = itemView.findViewById(R.id.iv_status);
                bar = itemView.findViewById(R.id.tv_bar);
                bar1 = itemView.findViewById(R.id.tv_bar2);
                ll_layout = itemView.findViewById(R.id.ll_layout);
                // Passes the row's current adapter position, so the record opened is the one now
                // shown at that row.
                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listPosition(getAdapterPosition());
                    }
                });
            }

        }

        /**
         * Copies the chosen record's fields into extras under these keys and opens
         * ScPrintActivity; it only reads from this adapter's list.
         */
        private void listPosition(int pos) {
            // 해당 포지션의 보안서약서 출력 페이지로 이동
            Intent intent = new Intent(mActivity, ScPrintActivity.class);
            intent.putExtra("nEmpsid", list.get(pos).getEmpsid());
            intent.putExtra("nFormat", list.get(pos).getFormat());
            intent.putExtra("strEmpname", list.get(pos).getName());
            intent.putExtra("strPhonenum", list.get(pos).getPhonenum());
            intent.putExtra("strEmail", list.get(pos).getEmail());
            intent.putExtra("nState", list.get(pos).getStatus());
            intent.putExtra("nLctSid", list.get(pos).getSid());
            intent.putExtra("strPdffile", list.get(pos).getPdffile());
            intent.putExtra("strRegdt", list.get(pos).getRegdt());

            Log.d(TAG, "strPdffile: " + list.get(pos).getPdffile());
            Log.d(TAG, "nLctSid: " + list.get(pos).getSid());
            startActivity(intent);
        }

    }

    // 보안서약서 검색
    private void scSearchlist() {
        search = true;
        // On a first page, clearing the results and attaching the search adapter makes the new
        // search replace whatever was shown.
        if (strSCurKey.equals("")) {
            mSearchList.clear();
            mRecyclerView.setAdapter(mSearchAdapter);
        }

        Interface.ScService service = new NetworkClient<Interface.ScService>().getJsonClient(Interface.ScService.class, "https://api.example/android/");
        // Sends the company sid from the saved member data, the URL-encoded name and cursor key,
        // and the page size.
        retrofit2.Call<ResultListData> call = service.scSearchList(SharedPrefData.getMemberData().getCmpsid(), Encoder.urlEncode(strName), Encoder.urlEncode(strSCurKey), nListCnt);
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(retrofit2.Call<ResultListData> call, Response<ResultListData> response) {
                // Retrofit gives a null body for non-success HTTP responses; a null body or a null
                // record list ends in the result-failed toast.
                ResultListData resultListData = response.body();
                Log.d(TAG, "Search URL: " + response.toString());
                // 성공
                if(resultListData != null && resultListData.getSecurt() != null) {
                    // 서버에서 넘어온 데이터가 있을 경우
                    if (resultListData.getSecurt().size() > 0) {
                        mSearchList.addAll(resultListData.getSecurt());
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tv_msg.setVisibility(View.GONE);
                        // 받은 데이터 수가 올려야 할 페이징 수보다 크거나 같으면
                        if (resultListData.getSecurt().size() >= nListCnt) {
                            strSCurKey = resultListData.getNextkey();
                            mSearchUpdateList = true;
                        } else
                            mSearchUpdateList = false;
                    }
                    // 서버에서 넘어온 데이터가 없으면
                    else if (strSCurKey.equals("")) {
                        tv_msg.setText("보안서약서가 없습니다.");
                        tv_msg.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    mSearchAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(retrofit2.Call<ResultListData> call, Throwable t) {
                // On a network failure the paging flag stays false, so scrolling does not retry; a
                // new search starts over from the first page.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 보안서약서 리스트
    private void scList() {
        Interface.ScService service = new NetworkClient<Interface.ScService>().getJsonClient(Interface.ScService.class, "https://api.example/android/");
        // Works like scSearchlist without the name or adapter swap, using the full-list key, flag
        // and adapter.
        retrofit2.Call<ResultListData> call = service.scList(SharedPrefData.getMemberData().getCmpsid(), Encoder.urlEncode(strCurKey), nListCnt);
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(retrofit2.Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData resultListData = response.body();
                Log.d(TAG, "보안서약서 리스트 URL: " + response.toString());
                // 성공
                if(resultListData != null && resultListData.getSecurt() != null) {
                    // 서버에서 넘어온 데이터가 있을 경우
                    if (resultListData.getSecurt().size() > 0) {
                        mSecurtList.addAll(resultListData.getSecurt());
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tv_msg.setVisibility(View.GONE);
                        // 받은 데이터 수가 올려야 할 페이징 수보다 크거나 같으면
                        if (resultListData.getSecurt().size() >= nListCnt) {
                            strCurKey = resultListData.getNextkey();
                            mCanUpdateList = true;
                        } else
                            mCanUpdateList = false;
                    }
                    // 서버에서 넘어온 데이터가 없으면
                    else if (strCurKey.equals("")) {
                        tv_msg.setText("보안서약서가 없습니다.");
                        tv_msg.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(retrofit2.Call<ResultListData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * super.onBackPressed finishes the activity by default; MainActivity is then brought forward
     * with the same flags the ll_back button uses.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
