/*
 * Collects a company name and an English company name, registers the company with the server, and
 * routes onward based on the number the server returns. onCreate reads the stored member record
 * and the MainActivity.regcmp flag. mOnClick validates the input and calls regCmpny, whose
 * callback may call getCmpInfo, which stores the loaded company data and opens InfoActivity. The
 * member record in SharedPrefData is rewritten with the new company and employee numbers before
 * that second request runs. Both requests are asynchronous Retrofit calls, and their callbacks
 * finish this activity only after starting another screen.
 */
package com.norvofen.ailotER.page_regstep;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First registration step. Its fields hold the typed names and the numbers returned by the server
 * so that the callbacks can reach them.
 */
public class NameActivity extends BaseActivity {
    public static final String TAG= "CmpName";
    Button mBtnNext;
    EditText mTvCmpName, mTvCmpEName;
    TextView tv_cename, tv_cname;
    public String mName, mEName;

    /**
     * Member number, read once in onCreate and sent with the registration request.
     */
    int nMbrsid;
    int nEmpSid;
    /**
     * Company number from the server's result. In the -1 case it is overwritten with the stored
     * member's number.
     */
    int nCmpsid;

    /**
     * Copied from MainActivity.regcmp at creation; later changes to that static are not seen here.
     */
    boolean regcmp;

    private MemberData mMemberData;
    LinearLayout ll_back;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hide the keyboard when touching outside the focused view
        View focusView = getCurrentFocus();
        // If a view holds focus and the touch lands outside its visible rectangle, the soft
        // keyboard is hidden and focus is cleared. The event still goes to super in every case, so
        // the touched view also receives it.
        if (focusView != null) {
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            int x = (int) event.getX(), y = (int) event.getY();
            if (!rect.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                focusView.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmpname);

        mMemberData = SharedPrefData.getMemberData();
        nMbrsid = mMemberData.getMbrsid();

        regcmp = MainActivity.regcmp;

        Log.d(TAG, "img: " + mMemberData.getProfimg());
        mBtnNext = (Button) findViewById(R.id.btn_next);

        mTvCmpName = (EditText) findViewById(R.id.et_cmpname);
        mTvCmpName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mTvCmpEName = (EditText) findViewById(R.id.et_cmpename);
        tv_cename = (TextView) findViewById(R.id.tv_cename);
        tv_cname = (TextView) findViewById(R.id.tv_cname);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        // INVISIBLE keeps the back area's layout space but removes it from view and from touches.
        if(regcmp){
            ll_back.setVisibility(View.INVISIBLE);
        }
        // Both labels become visible on the first focus of the name field, and nothing here hides
        // them again.
        mTvCmpName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    tv_cename.setVisibility(View.VISIBLE);
                    tv_cname.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Handles clicks for the next button and the back area; any other view id does nothing.
     */
    public void mOnClick(View view) {
        switch(view.getId()){
            case R.id.btn_next:
                mName = mTvCmpName.getText().toString();
                mEName = mTvCmpEName.getText().toString();

                // An empty company name is rejected first. The English name is not checked for
                // emptiness: only a true result from AppHelper.checkHan blocks it. regCmpny runs
                // only when both checks pass.
                if(mName.equals("")){
                    Toast.makeText(this, R.string.cmp_name_message, Toast.LENGTH_LONG).show();
                }else if(AppHelper.checkHan(mEName)){
                    Toast.makeText(this, R.string.cmp_ename_message, Toast.LENGTH_LONG).show();
                }else{
                    regCmpny();
                }
                break;

            case R.id.ll_back:
                finish();

                break;

        }
    }

    private void regCmpny() {
        Log.d(TAG, "KName: "+mName+"\nEName: "+mEName);
        Interface.RegCmpService registerService = (Interface.RegCmpService) new NetworkClient<>()
                .getJsonClient(Interface.RegCmpService.class, "https://server.example/android/");
        // Both names are URL-encoded before they are passed. The member number is the one read in
        // onCreate.
        Call<ResultData> call = registerService.regCmp(nMbrsid, Encoder.urlEncode(mName), Encoder.urlEncode(mEName));
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData result = response.body();
                // Retrofit gives a null body for unsuccessful HTTP responses, so any such reply
                // ends here with a failure toast.
                if (result == null) {
                    Toast.makeText(NameActivity.this, R.string.fail, Toast.LENGTH_LONG).show();
                    return;
                }
                nCmpsid = result.getResult(); //에러(0), 이미 생성된 회사(-1), 그 외 회사번호
                nEmpSid = result.getEmpsid(); //직원번호
                // A fresh copy of the stored member is read at response time and becomes the
                // object that is updated and saved below.
                MemberData member = SharedPrefData.getMemberData();

                Log.d(TAG, "URL보여짐 ==> " + response.toString());
                Log.d(TAG, "nCmpSid ==> " + result.getResult());
                Log.d(TAG, "nEmpSid ==> " + result.getEmpsid());

                // A result of -1 returns to MainActivity and 0 only shows a failure toast. Any
                // other value, for example 37, is treated as the new company number and stored
                // along with the employee number.
                switch (nCmpsid){
                    case -1:
                        Toast.makeText(NameActivity.this, "이미 회사가 생성되어있습니다.", Toast.LENGTH_LONG).show();
                        nCmpsid = member.getCmpsid();
                        startActivity(new Intent(NameActivity.this, MainActivity.class));
                        finish();
                        Log.d(TAG, "Cmpsid: "+nCmpsid);
                        break;

                    case 0:
                        Toast.makeText(NameActivity.this, R.string.fail, Toast.LENGTH_LONG).show();
                        break;

                    default:
                        member.setCmpsid(nCmpsid);
                        member.setEmpsid(nEmpSid);
                        member.setCmpname(mName);
                        member.setCmpename(mEName);
                        // The record must be saved before getCmpInfo so that it already holds the
                        // new numbers and names when the next screen opens.
                        SharedPrefData.setMemberData(member);   //db에 값 S/P저장해줌

                        getCmpInfo(nCmpsid);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Only a toast is shown, so the user stays on this screen and can press next
                // again.
                Toast.makeText(NameActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; the value passed comes from the
     * registration result.
     */
    private void getCmpInfo(final int nCmpsid) {

        Interface.MoreService moreError = (Interface.MoreService) new NetworkClient<>()
                .getJsonClient(Interface.MoreService.class, "https://server.example/android/");
        Call<CmpnyLoad> call = moreError.CmpInfo(nCmpsid);
        call.enqueue(new Callback<CmpnyLoad>() {

            @Override
            public void onResponse(Call<CmpnyLoad> call, Response<CmpnyLoad> response) {

                CmpnyLoad result = response.body();

                Log.d(TAG, "URL: "+ response.toString());
                // A null body stops the flow here. The member record saved in regCmpny stays
                // updated even though InfoActivity is not opened.
                if (result == null) {
                    Toast.makeText(NameActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                //정보 저장
                SharedPrefData.setCmpLoad(result);

                // InfoActivity opens only after the company data has been stored with setCmpLoad.
                Intent intent = new Intent(NameActivity.this, InfoActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFailure(Call<CmpnyLoad> call, Throwable t) {
                Toast.makeText(NameActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press shows a toast and arms mExitAble for 2000 ms. A second press within
        // that window finishes the activity, and after the window it is disarmed again.
        if (mExitAble != true) {
            Toast.makeText(this, getResources().getString(R.string.common_toast_exit), Toast.LENGTH_SHORT).show();
            mExitAble = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExitAble = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }
}
