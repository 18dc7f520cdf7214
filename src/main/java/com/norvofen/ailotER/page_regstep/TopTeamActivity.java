/*
 * Shows the company's teams and their members in an ExpandableListView with every group expanded,
 * plus a next button that goes to SetNotrcActivity. onCreate reads the company id from
 * SharedPrefData, hides the back and plus controls, and sends a single CmpTtmList request. A
 * non-empty Topteam list from the response is appended to ttemlist, and setRecyclerView then
 * builds the adapter over it. A null or empty list only shows a "no teams" toast and leaves the
 * list empty.
 */
package com.norvofen.ailotER.page_regstep;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.adapter.TTeamListAdapter;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.model.Topteam;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopTeamActivity extends BaseActivity {

    public static final String TAG = "TopTeamActivity";
    ExpandableListView ExpandableListView;
    LinearLayout ll_back;
    RelativeLayout ll_plus;
    TTeamListAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    MemberData mMemberData;
    int nCmpSid;


    /**
     * ttemArrayList is replaced by each response's list and may become null; ttemlist is the list
     * handed to the adapter.
     */
    ArrayList<Topteam> ttemArrayList = new ArrayList<>();
    ArrayList<Topteam> ttemlist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmptopteam);
        mMemberData = SharedPrefData.getMemberData();
        nCmpSid = SharedPrefData.getMemberData().getCmpsid();

        layoutManager = new LinearLayoutManager(this);
        ExpandableListView = (ExpandableListView) findViewById(R.id.team);
        ll_plus = (RelativeLayout) findViewById(R.id.ll_plus);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        // The back row keeps its space while hidden (INVISIBLE), but the plus row is removed from
        // the layout (GONE).
        ll_back.setVisibility(View.INVISIBLE);
        ll_plus.setVisibility(View.GONE);
        // Teams are loaded once per activity creation; nothing here reloads them.
        CmpTtmList();

    }

    public void mOnClick(View v) {
        switch (v.getId()) {

            case R.id.btn_next:
                // Finishing removes this step from the back stack after moving to the next screen.
                Intent intent = new Intent(TopTeamActivity.this, SetNotrcActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    //엑스폰드 리스트
    private void setRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is built over ttemlist with two layout ids, and it is recreated each time a
        // non-empty response arrives.
        adapter = new TTeamListAdapter(getApplicationContext(), R.layout.topteam, R.layout.team, ttemlist);
        ExpandableListView.setAdapter(adapter);
        Log.d(TAG , "size:" + ttemArrayList.size());
        // Expanding every group shows members without a tap; this must follow setAdapter because
        // the group count comes from the new adapter.
        for(int i=0; i< adapter.getGroupCount(); i++){
            ExpandableListView.expandGroup(i);
        }
    }

    //소속팀에 소속직원 리스트 받아오기
    private void CmpTtmList () {
        Interface.RegCmpService service = new NetworkClient<Interface.RegCmpService>().getJsonClient(Interface.RegCmpService.class, "https://api.example/android/");
        retrofit2.Call<ResultListData> call = service.CmpTtmList(nCmpSid);
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(retrofit2.Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData mData = response.body();
                Log.d( TAG , "URL: " + response.toString() );
                // A missing body gets the same network-failed message as onFailure.
                if (mData == null) {
                    Toast.makeText(TopTeamActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                ttemArrayList = mData.getTopteam();
                if (ttemArrayList != null) {
                    if (ttemArrayList.size() > 0) {
                        // Rows are appended rather than replaced; since only one request is made,
                        // ttemlist holds just that response.
                        ttemlist.addAll(ttemArrayList);
                        setRecyclerView();
                        adapter.notifyDataSetChanged();
                    } else
                        Toast.makeText(getApplicationContext(),"생성된 팀이 없습니다.",Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getApplicationContext(),"생성된 팀이 없습니다.",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(retrofit2.Call<ResultListData> call, Throwable t) {
                Toast.makeText(TopTeamActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same double-press exit: a warning on the first press, then finish() if back is pressed
        // again within 2000 ms.
        if(!mExitAble) {
            Toast.makeText(TopTeamActivity.this, getResources().getString(R.string.common_toast_exit), Toast.LENGTH_SHORT).show();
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
