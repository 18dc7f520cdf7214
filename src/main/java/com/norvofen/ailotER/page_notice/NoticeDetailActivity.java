/*
 * Shows one notice whose body is a server page loaded into a WebView, keyed by the nNSid extra.
 * When nType is above 1 it loads the master-notice page with the edit and delete buttons hidden.
 * Otherwise it loads the team-notice page and calls getNoticeInfo, which fills nCate, strTitle and
 * strTxt and decides whether the buttons show. Edit opens RegNoticeActivity for a result, and a
 * successful edit reloads the page and info and sets bIsUdt so that leaving returns RESULT_OK.
 * Delete asks for confirmation first, and delNotice finishes with RESULT_OK once the server
 * reports success.
 */
package com.norvofen.ailotER.page_notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.Notice;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 팀 공지사항 상세 Activity

public class NoticeDetailActivity extends BaseActivity {

    /**
     * Held so the anonymous callbacks and dialogs below can reach the activity as a Context.
     */
    NoticeDetailActivity mActivity = this;
    String TAG = "NoticeDetailActivity";

    TextView tv_title;
    WebView mWebview;

    LinearLayout ll_back, ll_btn;

    /**
     * nCate stays 0 until getNoticeInfo answers, so an edit click before then takes the
     * not-editable branch.
     */
    int nNSid, nType, nCate;
    String strTitle, strTxt;

    /**
     * Request code matched in onActivityResult to recognise the return from the edit screen.
     */
    int ACT_NOTICEDETAIL_RESULT =  1;

    /**
     * Set only after a successful edit; back navigation then reports RESULT_OK so the caller can
     * refresh.
     */
    boolean bIsUdt = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticedetail);

        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        mWebview  = (WebView) findViewById(R.id.webView);

        // The default is the field's own initial value of 0, so a missing extra falls into the
        // team-notice branch below.
        nType = getIntent().getIntExtra("nType", nType);
        nNSid = getIntent().getIntExtra("nNSid", nNSid);

        mWebview.setWebViewClient(new WebViewClient());				//웹브라우저가 아닌 서비스 창 내부에서 웹뷰가 실행되도록 한다
        mWebview.setVerticalScrollBarEnabled(false);				//스크롤바 숨기기
        mWebview.getSettings().setLoadWithOverviewMode(true);		//컨텐츠의 크기에 맞춰서 웹뷰 크기 조절
        mWebview.getSettings().setLoadsImagesAutomatically(true);   //웹뷰가 이미지를 자동으로 로드하도록 설정
        mWebview.getSettings().setJavaScriptEnabled(true);			//자바스크립트 사용 할 수 있도록 설정
        mWebview.getSettings().setTextZoom(100);					//글씨 크기를 기기설정과 동일하게 하려면 100, 아니면 프로그램 고정 크기로
        mWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);				//화면 크기에 맞춰 글씨 크기 자동 조절
        mWebview.setWebChromeClient(new WebChromeClient());

        // For example, nType 2 or 3 shows the master page without buttons, while 0 or 1 shows the
        // team page and checks edit rights.
        if (nType > 1) {
            tv_title.setText(R.string.notice_pinpl);

            ll_btn.setVisibility(View.GONE);

            mWebview.loadUrl(NetworkClient.rebase("https://server.example/android/m/MasterNoticeDetailView.jsp?sid="+nNSid));
            Log.d("NOTICE", "https://server.example/android/m/MasterNoticeDetailView.jsp?sid="+nNSid);
        } else {
            // Runs asynchronously, so the page load below starts without waiting for the
            // permission result.
            getNoticeInfo();        // 삭제 또는 수정권한있는지 확인한다.

            tv_title.setText(R.string.notice_team);

            mWebview.loadUrl(NetworkClient.rebase("https://server.example/android/m/noticeDetailView.jsp?sid="+nNSid));      //자신의 웹서버 주소
            Log.d("NOTICE", "https://server.example/android/m/noticeDetailView.jsp?sid="+nNSid);
        }
    }

    /**
     * Dispatches on the clicked view's id; back, edit and delete are handled here.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                if (bIsUdt) {
                    setResult(Activity.RESULT_OK);
                }

                finish();
                break;

            case R.id.btn_udt:  // 수정
            {
                // Only a positive notice type from the server allows editing; 0, either from the
                // server or because the info has not arrived yet, shows the notice dialog instead.
                if (nCate > 0) {
                    Intent i = new Intent(mActivity, RegNoticeActivity.class);
                    i.putExtra("bIsReg", false);
                    i.putExtra("nNSid", nNSid);
                    i.putExtra("strTitle", strTitle);
                    i.putExtra("strTxt", strTxt);
                    // Passes the cached title and text so the edit form opens prefilled; the
                    // result comes back through onActivityResult.
                    startActivityForResult(i, ACT_NOTICEDETAIL_RESULT);
                } else {
                    webDialog();        // 수정 불가 안내
                }
            }
                break;

            case R.id.btn_del:  // 삭제
            {
                delDialog();        // 삭제 확인
            }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button in mOnClick, so both ways out report a completed edit.
        if (bIsUdt) {
            setResult(Activity.RESULT_OK);
        }

        finish();
    }

    // 공지사항 정보 가져오기
    private void getNoticeInfo() {
        // A new client is built on every call from the fixed base URL.
        final Interface.MainService m = new NetworkClient<Interface.MainService>().getJsonClient(Interface.MainService.class, "https://server.example/android/");
        Call<Notice> getInfo = m.getNoticeInfo(nNSid);

        getInfo.enqueue(new Callback<Notice>() {
            @Override
            public void onResponse(Call<Notice> call, Response<Notice> response) {
                Log.d(TAG,"공지사항 수정 권한 확인용  URL==>" + response.toString());

                Notice info = response.body();
                // A missing body, such as from a failed HTTP status, leaves the fields and button
                // visibility unchanged and only shows a toast.
                if (info == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                // Cached for the edit button: nCate gates editing and the title and text prefill
                // the edit form.
                nCate = info.getType();
                strTitle = info.getTitle();
                strTxt = info.getContent();
                // 대표이거나 작성자 본인일경우 수정, 삭제권한
                if (SharedPrefData.getMemberData().getAuthor() == 1 || SharedPrefData.getMemberData().getAuthor() == 2) {        // 대표
                    ll_btn.setVisibility(View.VISIBLE);
                } else if (info.getEmpsid() == SharedPrefData.getMemberData().getEmpsid()) {        // 본인
                    ll_btn.setVisibility(View.VISIBLE);
                } else {
                    ll_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Notice> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 공지사항 삭제
    private void delNotice() {
        final Interface.MainService m = new NetworkClient<Interface.MainService>().getJsonClient(Interface.MainService.class, "https://server.example/android/");
        Call<ResultData> delNotice = m.delNotice(nNSid);

        delNotice.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG,"공지사항 삭제  URL==>" + response.toString());

                ResultData r = response.body();

                // Only a positive result counts as deleted; a null body or a result of 0 or less
                // keeps the screen open with a toast.
                if (r != null && r.getResult() > 0) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(mActivity, R.string.notice_regmember_del, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reuses the confirm layout as a one-button message: cancel is hidden and OK just closes the
     * dialog.
     */
    public void webDialog(){
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_udt, null);

        Button btn_ok = (Button) dialogLayout.findViewById(R.id.btn_save);
        Button btn_cancel = (Button) dialogLayout.findViewById(R.id.btn_cancel);

        TextView title  = (TextView) dialogLayout.findViewById(R.id.tv_text);
        title.setText(R.string.dialog_nochange);

        btn_cancel.setVisibility(View.GONE);
        btn_ok.setText(R.string.common_dialog_ok);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity);
        final android.app.AlertDialog dialog = builder.create();
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Remove dialog from parent if necessary (Just in case)
        if (dialogLayout.getParent()!=null) {
            ((ViewGroup) dialogLayout.getParent()).removeView(dialogLayout);
        }

        // The custom view is attached after create(), so it must be set before show().
        dialog.setView(dialogLayout);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to this screen's edit request and only when the edit screen reported
        // success.
        if (requestCode == ACT_NOTICEDETAIL_RESULT && resultCode == Activity.RESULT_OK) {
            // Reloads the team-notice page, the only branch in which the edit button can appear.
            mWebview.loadUrl(NetworkClient.rebase("https://server.example/android/m/noticeDetailView.jsp?sid="+nNSid));
            // Refreshes the cached title and text so a second edit starts from the saved version.
            getNoticeInfo();
            bIsUdt = true;
        }
    }

    /**
     * Confirmation for deletion built from the same layout as webDialog, this time with both
     * buttons visible.
     */
    public void delDialog(){
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_udt, null);

        Button btn_ok = (Button) dialogLayout.findViewById(R.id.btn_save);
        Button btn_cancel = (Button) dialogLayout.findViewById(R.id.btn_cancel);

        TextView title  = (TextView) dialogLayout.findViewById(R.id.tv_text);
        title.setText(R.string.notice_select);

        btn_ok.setText(R.string.common_dialog_delete);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity);
        final android.app.AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delNotice only enqueues the request, so the dialog closes right away and the
                // activity finishes later in the callback on success.
                delNotice();        // 공지사항 삭제
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel just closes the dialog and nothing is sent.
                dialog.cancel();
            }
        });


        // Remove dialog from parent if necessary (Just in case)
        if (dialogLayout.getParent()!=null) {
            ((ViewGroup) dialogLayout.getParent()).removeView(dialogLayout);
        }

        dialog.setView(dialogLayout);
        dialog.show();
    }

}
