/*
 * Shows the company notice board as two lists, a team list (nType 1) and an admin list (nType 2),
 * and loads the selected one from the server into a RecyclerView. The two tab views switch the
 * list. The add button opens RegNoticeActivity while the company's notice period in SharedPrefData
 * is still current. Otherwise it offers members with author 0 to 2 a dialog that spends 10 pin
 * points through setNoticeArea to extend the period. onResume refreshes company data into
 * SharedPrefData. nType is shared state that decides which list getNotice requests, whether the
 * add button shows, and what detail screens receive.
 */
package com.norvofen.ailotER.page_notice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.Notice;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.StringHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeActivity extends BaseActivity {

    NoticeActivity mActivity = this;

    String TAG = "NoticeActivity";

    LinearLayout ll_team, ll_pinpl;
    TextView tv_team, tv_pinpl, tv_no;
    RecyclerView rv_cmp;
    FloatingActionButton btn_add;        // 버튼

    ArrayList<Notice> mNoticeList = new ArrayList<>();
    NoticeAdapter mNoticeAdapter;
    Call<ResultListData> mNoticeCall;

    /**
     * Pin point balance, read from SharedPrefData once in onCreate and lowered by 10 locally after
     * a successful activation; the dialog compares it with the cost of 10.
     */
    int nPinPoint;

    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screen apart
     * by these values.
     */
    int ACT_NOTICE_RESULT = 1, ACT_RECHARGE_RESULT = 2; // 충전 페이지
    /**
     * Selected tab: 1 is the team list, 2 is the admin list. It starts at 1 so the first load and
     * the button state match the team tab.
     */
    int nType = 1;
    /**
     * Notice period end returned by the server after a paid activation; it is checked with
     * AppHelper.dateNowCompare before the register screen opens.
     */
    String strNoticearea;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notice);

        ll_team = (LinearLayout) findViewById(R.id.ll_team);
        ll_pinpl = (LinearLayout) findViewById(R.id.ll_pinpl);
        tv_team = (TextView) findViewById(R.id.tv_team);
        tv_pinpl = (TextView) findViewById(R.id.tv_pinpl);
        tv_no = (TextView) findViewById(R.id.tv_no);
        rv_cmp = (RecyclerView) findViewById(R.id.rv_cmp);
        btn_add = (FloatingActionButton) findViewById(R.id.btn_add);

        // Taken before the first dialog can open; the refresh in onResume writes only to
        // SharedPrefData, not to this field.
        nPinPoint = SharedPrefData.getCmpLoad().getPoint();

        // The adapter shares the same mNoticeList instance, so getNotice changes the list in place
        // and only has to call notifyDataSetChanged.
        mNoticeAdapter = new NoticeAdapter(mActivity, mNoticeList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        rv_cmp.setLayoutManager(layoutManager);
        rv_cmp.setAdapter(mNoticeAdapter); // 어댑터 적용

        // The first load runs after the adapter is attached, because getNotice clears the list and
        // notifies the adapter straight away.
        getNotice();

        rv_cmp.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only the team tab uses the add button; on the admin tab it is GONE, and show()
                // here would bring it back on scroll.
                if (nType == 1) {
                    // A positive dy means the content moves up (the user scrolls down), so the
                    // button hides to keep it off the rows; scrolling back up or stopping shows it
                    // again.
                    if (dy > 0) {
                        btn_add.hide();
                    } else {
                        btn_add.show();
                    }
                }
            }
        });    // 스크롤 감지

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the notice period that the add button checks in
        // SharedPrefData is refreshed after other screens change it.
        CmpInfo();
    }

    private void CmpInfo() {
        NetworkClient networkClient = new NetworkClient();
        Call<CmpnyLoad> responseBody = ((Interface.MoreService) networkClient.getJsonClient(Interface.MoreService.class,
                "https://api.example/android/")).CmpInfo(SharedPrefData.getMemberData().getCmpsid());
        responseBody.enqueue(new Callback<CmpnyLoad>() {
            @Override
            public void onResponse(Call<CmpnyLoad> call, Response<CmpnyLoad> response) {
                CmpnyLoad cmpnyLoad = response.body();
                Log.d(TAG,"CmpInfo URL: "+response.toString());
                // A null body covers both an empty response and a non-success HTTP status, since
                // Retrofit leaves body() null for errors; the stored company data then stays as it
                // was.
                if (cmpnyLoad == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                SharedPrefData.setCmpLoad(cmpnyLoad);
                Log.d(TAG,"pinpoint: "+SharedPrefData.getCmpLoad().getPoint());
            }

            @Override
            public void onFailure(Call<CmpnyLoad> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Dispatches clicks by view id: back, the two tabs and the add button. Each tab branch sets
     * nType before getNotice, because getNotice reads nType to choose the endpoint.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: {
                finish();
            }
            break;

            // 일반(팀원)
            case R.id.ll_team: {
                // The team tab gets the selected style, the admin tab the plain style, and the add
                // button becomes visible again because the admin tab sets it GONE.
                nType = 1;

                ll_team.setBackgroundResource(R.drawable.er_btn_square2);
                tv_team.setTextColor(getResources().getColor(R.color.dftTextColor));
                ll_pinpl.setBackgroundColor(Color.parseColor("#F7F7FA"));
                tv_pinpl.setTextColor(Color.parseColor("#CBCBD3"));
                btn_add.setVisibility(View.VISIBLE);

                getNotice();
            }
            break;

            // 관리자
            case R.id.ll_pinpl: {
                nType = 2;

                ll_pinpl.setBackgroundResource(R.drawable.er_btn_square2);
                tv_pinpl.setTextColor(getResources().getColor(R.color.dftTextColor));
                ll_team.setBackgroundColor(Color.parseColor("#F7F7FA"));
                tv_team.setTextColor(Color.parseColor("#CBCBD3"));
                btn_add.setVisibility(View.GONE);

                getNotice();
            }
            break;

            // 공지사항 추가
            case R.id.btn_add: {
                // The notice period end as last stored, either by CmpInfo in onResume or by
                // setNoticeArea after a paid activation.
                String noticearea = SharedPrefData.getCmpLoad().getStNoticeYear();

                //  1) 공지사항 설정 기간이 남았을 경우 공지사항 등록 페이지로 이동
                if (AppHelper.dateNowCompare(noticearea)) {
                    Intent intent = new Intent(mActivity, RegNoticeActivity.class);
                    intent.putExtra("bIsReg", true);
                    startActivityForResult(intent, ACT_NOTICE_RESULT);
                }
                else {
                    // 권한체크
                    if (SharedPrefData.getMemberData().getAuthor() == 0
                            || SharedPrefData.getMemberData().getAuthor() == 1
                            || SharedPrefData.getMemberData().getAuthor() == 2) {

                        // 2) 공지사항 설정 기간이 없을 경우
                        // 보유 핀포인트가 10 이상 / 미만 체크 > 다이얼로그 선택창
                        setMultiDialog();
                    }
                    else {
                        Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                    }
                }

            }
            break;
        }
    }

    /**
     * Builds one dialog from dialog_pinpoint whose confirm button depends on the balance. For
     * example, with nPinPoint 25 the confirm button activates and calls setNoticeArea, but with 7
     * it only shows the recharge message and closes. Cancel closes the dialog in both cases.
     */
    private void setMultiDialog() {
        // Layout Dialog 생성
        AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_pinpoint, null);
        TextView tv_pin = dialogLayout.findViewById(R.id.tv_pin);
        TextView tv_confirm = dialogLayout.findViewById(R.id.tv_confirm);
        TextView tv_cancel = dialogLayout.findViewById(R.id.tv_cancel);
        TextView tv_title = dialogLayout.findViewById(R.id.tv_title);
        TextView tv_txt = dialogLayout.findViewById(R.id.tv_txt);
        TextView tv_subtxt = dialogLayout.findViewById(R.id.tv_subtxt);

        tv_pin.setText(StringHelper.getCommaPrice(nPinPoint));
        tv_title.setText(R.string.dialog_notice);
        // The menu name and the cost of 10 fill the placeholders of the dialog_paymenu_txt format
        // string; the cost matches the threshold below and the amount setNoticeArea subtracts.
        tv_txt.setText(String.format(getString(R.string.dialog_paymenu_txt), "사내공지 설정", 10));

        // 1) 보유 포인트가 10 이상 일 때
        if (nPinPoint >= 10) {
            tv_subtxt.setText(R.string.dialog_paymenu_warning);
            tv_confirm.setText(R.string.common_dialog_vitalize);

            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setNoticeArea runs before dismiss, but its result arrives later through the
                    // callback, so the register screen opens after the dialog is gone.
                    setNoticeArea();    // 공지사항 설정(핀포인트 차감)
                    dialog.dismiss();
                }
            });

            Log.d(TAG, "잔여 핀 포인트 : " + nPinPoint);
        }
        // 2) 보유 포인트가 10 미만 일 때
        else {
            tv_subtxt.setText(R.string.dialog_pinpoint_lack_subtxt);
            tv_confirm.setText(R.string.btn_pin_recharge);

            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(mActivity, R.string.msg_pincharge, Toast.LENGTH_SHORT).show();

                    dialog.dismiss();
                }
            });
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // Dialog 보여주기
        if (dialogLayout.getParent() != null)
            ((ViewGroup) dialogLayout.getParent()).removeView(dialogLayout);
        dialog.setView(dialogLayout);
        dialog.show();
    }

    /**
     * Asks the server to charge the member and extend the company's notice period. On a positive
     * result it updates nPinPoint and the cached CmpnyLoad, then opens RegNoticeActivity if the
     * returned period is current. A result of zero or less reports missing pin points and changes
     * nothing.
     */
    private void setNoticeArea() {
        NetworkClient networkClient = new NetworkClient();
        Call<ResultData> responseBody = ((Interface.PaymentService) networkClient.getJsonClient(Interface.PaymentService.class,
                "https://api.example/android/")).setNoticeArea(SharedPrefData.getMemberData().getMbrsid(), SharedPrefData.getMemberData().getCmpsid());
        responseBody.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, "공지사항 설정 URL : " + response.toString());
                ResultData resultData = response.body();

                if (resultData == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (resultData.getResult() > 0) {
                    strNoticearea = resultData.getNoticelimits();
                    // The same cost of 10 is subtracted locally, so a balance of 25 becomes 15
                    // without asking the server again.
                    nPinPoint = nPinPoint - 10;

                    // 회사 데이터 세팅
                    CmpnyLoad cmpnyLoad = SharedPrefData.getCmpLoad();
                    cmpnyLoad.setStNoticeYear(strNoticearea);
                    cmpnyLoad.setPoint(nPinPoint);
                    // Writing the updated CmpnyLoad back means the next add button tap sees the
                    // new period and skips the dialog.
                    SharedPrefData.setCmpLoad(cmpnyLoad);

                    if (AppHelper.dateNowCompare(strNoticearea)) {
                        // 활성화 성공
                        Log.d(TAG, "활성화 성공");

                        Intent intent = new Intent(mActivity, RegNoticeActivity.class);
                        intent.putExtra("bIsReg", true);
                        startActivityForResult(intent, ACT_NOTICE_RESULT);
                    } else {
                        // The server charged the points, but the returned period does not pass the
                        // date check, so no register screen opens.
                        Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, R.string.btn_nopinpoint, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Clears the list before the request, so the old tab's rows vanish while the new list loads.
     * nType above 1 uses getMasterNotice, otherwise getNotice, both with the member's empsid.
     */
    private void getNotice() {
        mNoticeList.clear();
        mNoticeAdapter.notifyDataSetChanged();

        NetworkClient networkClient = new NetworkClient();
        Interface.MainService mainService = (Interface.MainService) networkClient.getJsonClient(Interface.MainService.class,
                "https://api.example/android/");
        Call<ResultListData> responseBody;

        if (nType > 1)
            responseBody = mainService.getMasterNotice(SharedPrefData.getMemberData().getEmpsid(), 2);
        else
            responseBody = mainService.getNotice(SharedPrefData.getMemberData().getEmpsid(), 2);

        // Remembers the newest call. When the tabs are switched quickly, an earlier request that
        // answers later is ignored in onResponse instead of adding its rows to the current list.
        mNoticeCall = responseBody;
        responseBody.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                if (call != mNoticeCall)
                    return;
                ResultListData resultListData = response.body();
                Log.d(TAG, "공지사항 목록 URL : " + response.toString());

                // 성공
                if (resultListData != null && resultListData.getNoticeList() != null) {

                    // 공지사항이 있는 경우
                    if (resultListData.getNoticeList().size() > 0) {
                        mNoticeList.addAll(resultListData.getNoticeList());

                        rv_cmp.setVisibility(View.VISIBLE);
                        tv_no.setVisibility(View.GONE);
                    }
                    // 공지사항이 없는 경우
                    else {
                        rv_cmp.setVisibility(View.GONE);
                        tv_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    rv_cmp.setVisibility(View.GONE);
                    tv_no.setVisibility(View.VISIBLE);
                }

                // Runs on every path, including empty results, so the adapter always matches
                // mNoticeList after the earlier clear.
                mNoticeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });

    }

    // 공지사항 어댑터
    public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.RecyclerViewHolders> {
        Context context;
        /**
         * Holds the activity's mNoticeList itself, so positions here always refer to that shared
         * list.
         */
        ArrayList<Notice> cmplist;

        private NoticeAdapter(Context context, ArrayList<Notice> cmplist) {
            this.context = context;
            this.cmplist = cmplist;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notice, parent, false);
            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);

            return rcv;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, int position) {
            Notice notice = cmplist.get(position);

            // 공지사항명
            holder.tv_title.setText(notice.getTitle());
            // 공지사항등록날짜
            holder.tv_day.setText(notice.getRegdt().replaceAll("-", ".").substring(0, 10)
                    + "(" + StringHelper.getKorDateDay(notice.getRegdt().substring(0, 10)) + ")");

            // The new marker shows only when the date part of regdt matches AppHelper.getToday()
            // exactly, so both must use the same format.
            if (AppHelper.getToday().equals(notice.getRegdt().substring(0, 10)))
                holder.iv_new.setVisibility(View.VISIBLE);
            else
                holder.iv_new.setVisibility(View.GONE);

        }

        @Override
        public int getItemCount() {
            return this.cmplist.size();
        }

        public class RecyclerViewHolders extends RecyclerView.ViewHolder {
            LinearLayout ll_layout;
            TextView tv_title, tv_day;
            ImageView iv_new;

            private RecyclerViewHolders(View view) {
                super(view);

                ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_day = (TextView) view.findViewById(R.id.tv_day);
                iv_new = (ImageView) view.findViewById(R.id.iv_new);

                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's current position in the adapter,
                        // which stays correct after the list changes, unlike a position saved at
                        // bind time.
                        listPosition(getAdapterPosition());
                    }
                });
            }

            private void listPosition(int position) {
                Intent intent = new Intent(mActivity, NoticeDetailActivity.class);
                // The detail screen gets the current tab and the notice sid; it returns to
                // onActivityResult under ACT_NOTICE_RESULT like the register screen.
                intent.putExtra("nType", nType);
                intent.putExtra("nNSid", cmplist.get(position).getSid());
                startActivityForResult(intent, ACT_NOTICE_RESULT);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACT_NOTICE_RESULT) {
            // 성공
            if (resultCode == RESULT_OK) {
                // 직원으로 세팅
                nType = 1;

                ll_team.setBackgroundResource(R.drawable.er_btn_square2);
                tv_team.setTextColor(getResources().getColor(R.color.dftTextColor));
                ll_pinpl.setBackgroundColor(Color.parseColor("#F7F7FA"));
                tv_pinpl.setTextColor(Color.parseColor("#CBCBD3"));
                btn_add.setVisibility(View.VISIBLE);

                getNotice();
            } else if (requestCode == ACT_RECHARGE_RESULT && resultCode == RESULT_OK) {
                nPinPoint = SharedPrefData.getCmpLoad().getPoint();
                Log.d(TAG,"충전하고 돌아왔을 경우 보유 핀포인트 : "+nPinPoint);
            }
        }

    }


}
