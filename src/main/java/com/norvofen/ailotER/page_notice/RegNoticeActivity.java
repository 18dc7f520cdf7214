/*
 * Form for writing a new team notice or editing an existing one, with the mode taken from the
 * bIsReg extra. In create mode, two toggles pick the recipients, and the title, recipient and body
 * checks pass before the toggles are folded into nType and sent with the member's company sid,
 * employee sid and name. In edit mode the recipient row is hidden, the fields are prefilled from
 * extras, and udtNotice sends nNSid with the new title and text. Both requests URL-encode title
 * and text, and on a positive result they set RESULT_OK and finish, which the detail screen uses
 * to reload.
 */
package com.norvofen.ailotER.page_notice;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 팀 공지사항 등록 Activity

public class RegNoticeActivity extends BaseActivity {

    RegNoticeActivity mActivity = this;
    String TAG = "RegNoticeActivity";

    LinearLayout ll_mgr, ll_emp, ll_check;
    TextView tv_main;
    EditText et_title, et_memo;
    ImageView iv_mgr, iv_emp;
    FloatingActionButton btn_add;
    Button btn_ok;

    /**
     * Filled from the fields right before sending; in edit mode they start as the passed-in
     * values.
     */
    String strTitle = "", strTxt = "";

    /**
     * nNSid is read only in edit mode and stays 0 when registering.
     */
    int nType = 1, nNSid;   // 공지사항구분 (1=직원, 2=관리자, 3=관리자+직원)
    /**
     * Employee starts on and manager off, so a new notice targets employees unless the toggles are
     * changed.
     */
    boolean bIsMgr = false, bIsEmp = true, bIsReg = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regnotice);

        ll_mgr = (LinearLayout) findViewById(R.id.ll_mgr);
        ll_emp = (LinearLayout) findViewById(R.id.ll_emp);
        ll_check = (LinearLayout) findViewById(R.id.ll_check);

        tv_main = (TextView) findViewById(R.id.tv_main);

        et_title = (EditText) findViewById(R.id.et_title);
        et_memo = (EditText) findViewById(R.id.et_memo);

        iv_mgr = (ImageView) findViewById(R.id.iv_mgr);
        iv_emp = (ImageView) findViewById(R.id.iv_emp);

        btn_add = (FloatingActionButton) findViewById(R.id.btn_add);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        // A missing extra keeps the default true, so the screen opens in create mode.
        bIsReg = getIntent().getBooleanExtra("bIsReg", bIsReg);

        // The recipient row only matters for creation, because the update request sends no type.
        if (bIsReg) {   // 등록
            ll_check.setVisibility(View.VISIBLE);
        } else {        // 수정
            ll_check.setVisibility(View.GONE);

            btn_ok.setText(R.string.btn_udt);
            tv_main.setText(R.string.udtnotice_team);

            strTitle = getIntent().getStringExtra("strTitle");
            strTxt = getIntent().getStringExtra("strTxt");
            // Identifies the notice that udtNotice will change.
            nNSid = getIntent().getIntExtra("nNSid", nNSid);

            et_title.setText(strTitle);
            et_memo.setText(strTxt);
        }
    }

    /**
     * Dispatches on the clicked view's id; back and cancel both simply close without a result.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
            case R.id.btn_cancel:   // 취소
            {
                finish();
            }
            break;

            case R.id.ll_mgr:
            {
                // 관리자 체크박스 이벤트처리
                if (bIsMgr) {
                    bIsMgr = false;
                    iv_mgr.setImageResource(R.drawable.icon_nonecheck);
                } else {
                    bIsMgr = true;
                    iv_mgr.setImageResource(R.drawable.er_checkbox);
                }
            }
            break;

            case R.id.ll_emp:
            {
                // 직원 체크박스 이벤트처리
                if (bIsEmp) {
                    bIsEmp = false;
                    iv_emp.setImageResource(R.drawable.icon_nonecheck);
                } else {
                    bIsEmp = true;
                    iv_emp.setImageResource(R.drawable.er_checkbox);
                }
            }
            break;

            case R.id.btn_ok:
            {
                if (bIsReg) {   // 등록
                    // Checks run in order title, recipients, body, and only the first failing one
                    // shows a toast; trim applies only to the check, so the saved text keeps its
                    // spaces.
                    if (et_title.getText().toString().trim().equals("")) {
                        Toast.makeText(mActivity, R.string.regnotice_title_hint, Toast.LENGTH_SHORT).show();
                    } else if (!bIsMgr && !bIsEmp) {
                        Toast.makeText(mActivity, R.string.regnotice_push_hint, Toast.LENGTH_SHORT).show();
                    } else if (et_memo.getText().toString().trim().equals("")) {
                        Toast.makeText(mActivity, R.string.regnotice_txt_hint, Toast.LENGTH_SHORT).show();
                    } else {
                        // The untrimmed text is stored here and URL-encoded only in regNotice.
                        strTitle = et_title.getText().toString();
                        strTxt = et_memo.getText().toString();

                        // Both on gives 3 and manager only gives 2; the else covers employee only,
                        // giving 1, since both off was rejected above.
                        if (bIsMgr && bIsEmp) {
                            nType = 3;
                        } else if (bIsMgr && !bIsEmp) {
                            nType = 2;
                        } else {
                            nType = 1;
                        }

                        Log.d(TAG, "nType==>" + nType);

                        // 공지사항 등록
                        regNotice();
                    }
                } else {    // 수정
                    // Editing skips the recipient check because the row is hidden and nType is not
                    // sent.
                    if (et_title.getText().toString().trim().equals("")) {
                        Toast.makeText(mActivity, R.string.regnotice_title_hint, Toast.LENGTH_SHORT).show();
                    } else if (et_memo.getText().toString().trim().equals("")) {
                        Toast.makeText(mActivity, R.string.regnotice_txt_hint, Toast.LENGTH_SHORT).show();
                    } else {
                        strTitle = et_title.getText().toString();
                        strTxt = et_memo.getText().toString();

                        // 공지사항 수정
                        udtNotice();
                    }
                }

            }
            break;
        }
    }

    // 공지사항 등록
    private void regNotice() {
        final Interface.MainService m = new NetworkClient<Interface.MainService>().getJsonClient(Interface.MainService.class, "https://server.example/android/");
        // Sends company sid, employee sid, type, encoded title, encoded text and the member's
        // name, in the order the service method declares.
        Call<ResultData> reg = m.regNotice(SharedPrefData.getMemberData().getCmpsid(), SharedPrefData.getMemberData().getEmpsid(),
                nType, Encoder.urlEncode(strTitle), Encoder.urlEncode(strTxt), SharedPrefData.getMemberData().getName());

        reg.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG,"공지사항 등록 URL==>" + response.toString());

                ResultData r = response.body();

                // Success needs a body with a positive result; otherwise the form stays open with
                // its contents so the user can retry.
                if (r != null && r.getResult() > 0) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 공지사항 수정
    private void udtNotice() {
        final Interface.MainService m = new NetworkClient<Interface.MainService>().getJsonClient(Interface.MainService.class, "https://server.example/android/");
        // Only the notice sid and the new encoded title and text are sent, so the recipients
        // chosen at creation stay as they were.
        Call<ResultData> udt = m.udtNotice(nNSid, Encoder.urlEncode(strTitle), Encoder.urlEncode(strTxt));

        udt.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG,"공지사항 수정 URL==>" + response.toString());

                ResultData r = response.body();

                // A positive result returns RESULT_OK to the detail screen, which then reloads the
                // page and refetches the notice info.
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

}
