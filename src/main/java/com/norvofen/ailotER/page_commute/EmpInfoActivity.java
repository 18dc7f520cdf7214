/*
 * Shows one employee's details and lets the user edit the spot, extension number and memo.
 * onCreate reads the employee id from the intent and calls EmpInfo, which fetches an Anual record
 * and caches it in SharedPrefData. showEmpInfo then fills the views from that cache, so it must
 * run only after the cache is written. Saving sends the edited fields through UdtEmpInfo. TemExce
 * and TtmExce send the team id and team name. State passes between these steps through the static
 * fields.
 */
package com.norvofen.ailotER.page_commute;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.dialog.ExceptDialog;
import com.norvofen.ailotER.model.Anual;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpInfoActivity extends BaseActivity {

    /**
     * Static, so it holds whichever instance ran onCreate last.
     */
    public static Context mContext;
    Button btn_save;
    TextView tv_ename, tv_tel, tv_teamname, tv_exc, tv_fired, tv_name;
    EditText et_spot, et_teamnum, et_memo;
    ScrollView scrollView;

    public static final String TAG = "EmpInfoActivity";
    /**
     * Static, so values outlive an instance and a new one starts with the last screen's ids until
     * they are overwritten.
     */
    public static int nEmpSid, nTemSid, nTtmSid;
    /**
     * Filled from the cached record by showEmpInfo; the save branch of mOnClick overwrites
     * strSpot, strPhone and strMemo with the edit box contents before they are uploaded.
     */
    public static String strSpot, strPhone, strMemo, strName, strProfile, strTName;
    EmpInfoActivity mActivity = this;
    public static int type;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            Rect r = new Rect();
            focusView.getGlobalVisibleRect(r);
            int x = (int) event.getX(), y = (int) event.getY();
            if (!r.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);

                focusView.clearFocus();
            }
        }
        // Always passes the event on, so a tap that closes the keyboard still reaches the view
        // under it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailinfo);
        mContext = this;
        // The default is the current static value, so an intent without "empsid" reuses the id
        // from an earlier instance, or 0 if none ran.
        nEmpSid = getIntent().getIntExtra("empsid", nEmpSid);

        tv_name = (TextView) findViewById(R.id.anual);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tv_ename = (TextView) findViewById(R.id.tv_cename);
        tv_fired = (TextView) findViewById(R.id.tv_fired);
        tv_exc = (TextView) findViewById(R.id.tv_exc);
        et_spot = (EditText) findViewById(R.id.et_spot);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        et_teamnum = (EditText) findViewById(R.id.et_teamnum);
        tv_teamname = (TextView) findViewById(R.id.tv_teamname);
        et_memo = (EditText) findViewById(R.id.et_memo);
        btn_save = (Button) findViewById(R.id.btn_save);

        // Lets the memo scroll its own text. The touch listener stops the outer ScrollView from
        // taking the drag. It returns false so the EditText still gets the event.
        et_memo.setMovementMethod(new ScrollingMovementMethod());
        et_memo.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Only starts the request; the views stay empty until the callback fills them.
        EmpInfo();

    }

    /**
     * Asynchronous fetch of the employee's Anual record for nEmpSid. Callbacks run on the main
     * thread, so they can touch views and show toasts directly.
     */
    private void EmpInfo() {

        final Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://server.example/android/");
        Call<Anual> call = service.EmpInfo(nEmpSid);
        call.enqueue(new Callback<Anual>() {
            @Override
            public void onResponse(Call<Anual> call, Response<Anual> response) {
                // Retrofit gives a null body for unsuccessful responses. In that case a toast is
                // shown, and the cache and the views are left unchanged.
                if (response.body() == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // Stored before showEmpInfo because that method reads the cache, not the response.
                SharedPrefData.setAnual(response.body());

                android.util.Log.d(TAG, "URL: " + response.toString());

                showEmpInfo();
            }

            @Override
            public void onFailure(Call<Anual> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Copies cached fields into the statics, then sets each view. An empty string gets a hint or
     * fixed placeholder text, and a non-empty one is shown as it is.
     */
    private void showEmpInfo() {

        Anual anual = SharedPrefData.getAnual();
        strName = anual.getName();
        strSpot = anual.getSpot();
        strProfile = anual.getProfimg();

        strTName = anual.getTname();
        nTemSid = anual.getTemsid();
        nTtmSid = anual.getTtmsid();
        strMemo = anual.getMemo();

        // With name "Kim" and spot "Lead" the title becomes "Kim(Lead)". With an empty spot it is
        // just "Kim", and the spot box shows a hint instead.
        if (strSpot.equals("")) {
            tv_name.setText(strName);
            et_spot.setHint(R.string.emp_spot_hint);
        } else {
            tv_name.setText(strName + "(" + strSpot + ")");
            et_spot.setText(strSpot);
        }

        if (anual.getEnname().equals("")) {
            tv_ename.setText("없음");
        } else {
            tv_ename.setText(anual.getEnname());
        }

        if (anual.getPhonenum().equals("")) {
            tv_tel.setText("미입력");
        } else {
            // Non-empty numbers go through PhoneNumberUtils.formatNumber for display.
            tv_tel.setText(PhoneNumberUtils.formatNumber(anual.getPhonenum()));
        }

        if (anual.getPhone().equals("")) {
            et_teamnum.setHint(R.string.emp_teamnum_hint);
        } else {
            // The edit box gets the formatted number, so saving without a change uploads the
            // formatted form.
            et_teamnum.setText(PhoneNumberUtils.formatNumber(anual.getPhone()));
        }

        if (anual.getTname().equals("")) {
            tv_teamname.setText("무소속");
        } else {
            tv_teamname.setText(strTName);
        }

        if (strMemo.equals("")) {
            et_memo.setHint(R.string.emp_memo_hint);
        } else {
            et_memo.setText(strMemo);
        }

        // tv_exc is hidden only when both ids are 0. For example, nTtmSid 0 and nTemSid 7 leaves
        // it visible.
        if(nTtmSid  == 0 && nTemSid == 0) {
            tv_exc.setVisibility(View.INVISIBLE);
        } else {
            tv_exc.setVisibility(View.VISIBLE);
        }

        Log.d(TAG, "strMemo:"+strMemo);
    }

    public void mOnClick(View v) {
        // Dispatches by view id.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_fired:
                // Passes the employee's data to FiredActivity. The join date is read straight from
                // the cache, so this relies on EmpInfo having stored the record.
                Intent firedintent = new Intent(mActivity, FiredActivity.class);
                firedintent.putExtra("empsid", nEmpSid);
                firedintent.putExtra("name", strName);
                firedintent.putExtra("join", SharedPrefData.getAnual().getJoindt());
                firedintent.putExtra("profile", strProfile);
                firedintent.putExtra("tname", strTName);
                startActivity(firedintent);
                break;
            case R.id.tv_exc:
                // Only creates and shows the dialog; this branch sends no request.
                ExceptDialog dialog = new ExceptDialog(mActivity);
                dialog.show();
                break;
            case R.id.btn_save:

                // Each of the three values ends up as the box's text, or "" when the box is empty.
                if (!et_spot.getText().toString().equals(""))
                    strSpot = et_spot.getText().toString();
                else
                    strSpot = "";

                if (!et_memo.getText().toString().equals(""))
                    strMemo = et_memo.getText().toString();
                else
                    strMemo = "";

                if (!et_teamnum.getText().toString().equals(""))
                    strPhone = et_teamnum.getText().toString();
                else
                    strPhone = "";

                UdtEmpInfo();
                break;
        }
    }

    /**
     * Uploads nEmpSid with the spot, extension and memo. On success it updates the local caches
     * and closes the screen.
     */
    private void UdtEmpInfo() {

        final Interface.NotrcService service = new NetworkClient<Interface.NotrcService>().getJsonClient(Interface.NotrcService.class, "https://server.example/android/");

        // The three strings are URL-encoded by Encoder before being handed to the service.
        Call<ResultData> call = service.UdtEmpInfo(nEmpSid, Encoder.urlEncode(strSpot),
            Encoder.urlEncode(strPhone), Encoder.urlEncode(strMemo));

        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                final ResultData resultData = response.body();
                if (resultData == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                android.util.Log.d(TAG, "0.실패 1.성공 : " + resultData.getResult());
                android.util.Log.d(TAG, "URL:"+response.toString());

                // Only a result of 1 counts as success. Any other value shows a toast and keeps
                // the screen open with the edits intact.
                if (resultData.getResult() == 1) {

                    android.util.Log.d(TAG, "내선번호: " + strPhone);
                    android.util.Log.d(TAG, "직급: " + strSpot);
                    android.util.Log.d(TAG, "메모: " + strMemo);

                    // Only the spot is written back to the cached record; the new phone and memo
                    // are not stored locally.
                    Anual anual = SharedPrefData.getAnual();
                    anual.setSpot(strSpot);
                    SharedPrefData.setAnual(anual);

                    android.util.Log.d(TAG, "nResult Spot: " + SharedPrefData.getAnual().getSpot());

                    // The cached member data is updated only when its empsid equals the edited
                    // employee's id.
                    if(SharedPrefData.getMemberData().getEmpsid() == nEmpSid){
                        MemberData data = SharedPrefData.getMemberData();
                        data.setSpot(strSpot);
                        SharedPrefData.setMemberData(data);
                    }

                    // Set before finish so an activity that started this one for a result sees
                    // RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Network or parsing failures show a toast and print the stack trace.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends nEmpSid, nTemSid and the URL-encoded team name. On a result of 1 the team label is
     * reset and tv_exc is hidden, mirroring the state showEmpInfo shows when both ids are 0.
     */
    public void TemExce() {
        Log.d(TAG, "strTemName:" + strTName);

        final Interface.NotrcService service = new NetworkClient<Interface.NotrcService>().getJsonClient(Interface.NotrcService.class, "https://server.example/android/");

        Call<ResultData> call = service.TemExce(nEmpSid, nTemSid, Encoder.urlEncode(strTName));
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                final ResultData resultData = response.body();

                android.util.Log.d(TAG, "TEM_URL:"+response.toString());

                // A null body and a result other than 1 both end in the same toast.
                if (resultData != null && resultData.getResult() == 1 ) {
                    tv_teamname.setText("무소속");
                    tv_exc.setVisibility(View.INVISIBLE);
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Same flow as TemExce but sends nTtmSid. Its failure callback shows a toast without printing
     * the stack trace.
     */
    public void TtmExce() {
        Log.d(TAG, "strTtmName:" + strTName);

        final Interface.NotrcService service = new NetworkClient<Interface.NotrcService>().getJsonClient(Interface.NotrcService.class, "https://server.example/android/");

        Call<ResultData> call = service.TtmExce(nEmpSid, nTtmSid, Encoder.urlEncode(strTName));
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                final ResultData resultData = response.body();

                android.util.Log.d(TAG, "TTM_URL:"+response.toString());

                // On success the static nTtmSid is not cleared, so only the views reflect the
                // change.
                if (resultData != null && resultData.getResult() == 1) {

                        tv_teamname.setText("무소속");
                        tv_exc.setVisibility(View.INVISIBLE);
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

}
