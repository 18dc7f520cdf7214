/*
 * Lists a company's employees page by page from the server, shows the join code handed over by
 * AddManagmentActivity with a copy button, and lets the user pick employees for the EmpAuthor
 * request. EmpList fetches one page using the mCurKey cursor and appends it to mEmplist. The
 * scroll listener asks for the next page only while mCanUpdateList is true, and only a full page
 * sets that flag. Selections live in the static EmpListAdapter.selectlist, and the add button
 * opens DdctnDialog.TopMgrDialog only when that list has entries. EmpAuthor then reads the ids
 * from the dialog's static strEmpSids and, on a nonzero result, moves on to SetWorktimeActivity.
 */
package com.norvofen.ailotER.page_regstep;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.adapter.EmpListAdapter;
import com.norvofen.ailotER.dialog.DdctnDialog;
import com.norvofen.ailotER.model.EmpListData;
import com.norvofen.ailotER.model.Emply;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopManagementActivity extends BaseActivity {

    public static final String TAG = "TopManagementActivity";
    /**
     * Static reference set to this activity in onCreate, so code outside the class can reach the
     * most recently created instance.
     */
    public static Context mContext;
    ImageView profimg;
    TextView mTvCode;
    Button mAdd, btn_save, mNext, mCopy;
    /**
     * Copied from the static AddManagmentActivity.Code in onCreate; when it is null, a fallback
     * message is shown instead.
     */
    String mEncode;     // 초대코드
    int nAuthor, nCmpsid;

    RecyclerView recyclerView;
    EmpListAdapter adapter;
    TextView tv_notemp;
    /**
     * Filled from DdctnDialog.TopMgrDialog.strEmpSids when EmpAuthor runs, not from the adapter
     * directly.
     */
    String strEmpSids = "";

    MemberData mMemberData;

    //페이징처리
    String mCurKey = null;
    /**
     * Page size sent to the server; a reply with at least this many rows is taken to mean more
     * pages exist.
     */
    int nListCnt = 30;

    ArrayList<Emply> mEmplist = new ArrayList<>();

    /**
     * Gate for scroll-triggered loading: it is set true only after a full page and cleared before
     * each scroll request, so repeated onScrolled calls at the bottom start just one request.
     */
    private boolean mCanUpdateList = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmpmanagement);
        mMemberData = SharedPrefData.getMemberData();
        nCmpsid = mMemberData.getCmpsid();

        recyclerView = (RecyclerView) findViewById(R.id.emplist);
        tv_notemp = (TextView) findViewById(R.id.tv_notemp);
        mTvCode = (TextView) findViewById(R.id.tv_code);
        mCopy = (Button) findViewById(R.id.btn_copy);
        mAdd = (Button) findViewById(R.id.btn_add);
        mNext = (Button) findViewById(R.id.btn_cancel);
        profimg = (ImageView) findViewById(R.id.iv_profile);

        // Looks up the same btn_add id as mAdd, so hiding btn_save on an empty list hides the add
        // button.
        btn_save = (Button) findViewById(R.id.btn_add);

        mEncode = AddManagmentActivity.Code;
        mContext = TopManagementActivity.this;

        //리사이클러뷰 설정, 데이터 업데이트시 사용
        adapter = new EmpListAdapter(getApplicationContext(), mEmplist);
        // Stable ids let RecyclerView keep item views across notifyDataSetChanged; this relies on
        // the adapter returning a distinct id per row.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        if (mEncode == null) {
            mTvCode.setText("합류코드를 받아오지 못했습니다.");
        } else {
            mTvCode.setText(mEncode);
        }

        // First request, sent with mCurKey still null.
        EmpList();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager viewLayoutManager = recyclerView.getLayoutManager();
                // The cast relies on the LinearLayoutManager set in onCreate.
                int itemIndex = ((LinearLayoutManager) viewLayoutManager).findLastCompletelyVisibleItemPosition();

                // With 30 rows loaded, the next page is requested once row 29 is fully visible. On
                // an empty list both sides are -1, but mCanUpdateList is still false there, so
                // nothing is fetched.
                if (itemIndex == recyclerView.getAdapter().getItemCount() - 1) {
                    if (mCanUpdateList) {
                        mCanUpdateList = false;
                        EmpList();
                    }
                }
            }
        });
    }

    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_copy:
                //합류코드 복사 기능
                String mSetCode = mTvCode.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Code", mSetCode);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "코드가 복사되었습니다.", Toast.LENGTH_LONG).show();
                break;

            case R.id.btn_add:
                // The dialog opens only when the static selection list exists and is non-empty;
                // both other cases show the same prompt.
                if (EmpListAdapter.selectlist != null)
                    if (EmpListAdapter.selectlist.size() > 0) {
                        DdctnDialog.TopMgrDialog dialog = new DdctnDialog.TopMgrDialog(TopManagementActivity.this);
                        dialog.show();
                    } else
                        Toast.makeText(getApplicationContext(), "직원을 선택해 주세요.", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getApplicationContext(), "직원을 선택해 주세요.", Toast.LENGTH_LONG).show();
                break;

            case R.id.btn_cancel:
                // The btn_cancel view (held as mNext) skips granting and goes straight to the
                // work-time step.
                startActivity(new Intent(TopManagementActivity.this, SetWorktimeActivity.class));
                finish();
                break;

            case R.id.ll_back:
                // The back row returns to the previous registration step instead of only
                // finishing.
                startActivity(new Intent(TopManagementActivity.this, AddManagmentActivity.class));
                finish();
                break;

            case R.id.ll_refresh:
                listRefresh();
                break;
        }
    }

    /**
     * Restarts paging from the first page: it drops the loaded rows and clears the selection in
     * both the adapter and the static selectlist, then fetches again.
     */
    public void listRefresh() {
        mCurKey = null;
        mEmplist.clear();
        adapter.clearSelectedItem();
        EmpListAdapter.selectlist.clear();
        // Notifying before the request clears the old rows from the screen right away.
        adapter.notifyDataSetChanged();
        EmpList();
    }

    //관리자 권한 부여
    public void EmpAuthor() {
        // The request always carries nState 2, nTarget 0 and this local nAuthor 0, which shadows
        // the field of the same name.
        int nState = 2;
        // The dialog must have set this static value before EmpAuthor is called.
        strEmpSids = DdctnDialog.TopMgrDialog.strEmpSids;
        int nTarget = 0;
        int nAuthor = 0;
        Interface.RegCmpService service = new NetworkClient<Interface.RegCmpService>().getJsonClient(Interface.RegCmpService.class, "https://api.example/android/");
        Call<ResultData> call = service.EmpAuthor(strEmpSids, nState, nTarget, nAuthor);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // A result counts as success only when the body is present and getResult() is
                // nonzero; success leaves this screen for SetWorktimeActivity.
                if (response.body() != null && response.body().getResult() != 0) {
                    startActivity(new Intent(TopManagementActivity.this, SetWorktimeActivity.class));
                    finish();
                } else {
                    Toast.makeText(TopManagementActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
                Log.d(TAG, "strEmpSids: " + strEmpSids + "\n" + "nAuthor: " + TopManagementActivity.this.nAuthor + "\n");
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(TopManagementActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    //직원 목록 리스트
    private void EmpList() {
        // Visibility is reset before every request, so an earlier empty-state view is undone by a
        // refresh.
        recyclerView.setVisibility(View.VISIBLE);
        tv_notemp.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        //메인담당자용 직원목록 리스트

        Interface.RegCmpService service = new NetworkClient<Interface.RegCmpService>().getJsonClient(Interface.RegCmpService.class, "https://api.example/android/");
        Call<EmpListData> call = service.EmpList(nCmpsid, mCurKey, nListCnt);
        call.enqueue(new Callback<EmpListData>() {
            @Override
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {
                EmpListData mData = response.body();
                // After a missing body, the flag is re-armed only past the first page, so a later
                // scroll can retry; a failed first page needs a refresh.
                if (mData == null) {
                    mCanUpdateList = mCurKey != null;
                    Toast.makeText(TopManagementActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // The whole latest page is also stored in SharedPrefData, replacing any earlier
                // page.
                SharedPrefData.setEmply(mData);
                Log.d(TAG, "합류직원리스트 서버연동 URL  ==> " + response.toString());

                // 진짜 값이 있고
                if (mData.getEmply() != null) {
                    // 더 가져올 데이터가 있냐?
                    if (mData.getEmply().size() > 0) {
                        // 받은 데이터를 추가합니다.
                        mEmplist.addAll(mData.getEmply());

                        // 받은 아이템 개수가 조회건수와 같으거나? 많으면
                        if (mData.getEmply().size() >= nListCnt) {
                            // 데이터가 더 있는 것 같습니다.
                            // 다음 페이지를 불러오기 위해 마지막 키를 저장하고 가져올 수 있다고 저장합니다.
                            mCurKey = mData.getNextkey();
                            mCanUpdateList = true;

                            // 데이터 조회 성공하였으면 스크롤 업데이트 가능 처리
                        } else {
                            mCanUpdateList = false;
                        }
                    } else {
                        // 더 가져올 데이터가 없는것 같습니다.
                        // 처음 가져올 때 없다고 나오면 빈 목록 안내를 표시합니다.
                        if (mCurKey == null) {
                            recyclerView.setVisibility(View.GONE);
                            tv_notemp.setVisibility(View.VISIBLE);
                            btn_save.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A missing employee list is handled like a missing body.
                    mCanUpdateList = mCurKey != null;
                    Toast.makeText(TopManagementActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
                // Runs after every response that has a body, including empty pages.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t) {
                // Network failures use the same re-arm rule as a missing body.
                mCanUpdateList = mCurKey != null;
                Toast.makeText(TopManagementActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press warns and sets the inherited mExitAble for 2000 ms; a second press
        // inside that window finishes the activity.
        if(!mExitAble) {
            Toast.makeText(TopManagementActivity.this, getResources().getString(R.string.common_toast_exit), Toast.LENGTH_SHORT).show();
            mExitAble = true;

            new Handler().postDelayed(new Runnable() { // 2초 뒤에 취소 상태 확인
                @Override
                public void run() {
                    mExitAble = false;
                }
            }, 2000);
        }else {
            finish();
        }
    }
}
