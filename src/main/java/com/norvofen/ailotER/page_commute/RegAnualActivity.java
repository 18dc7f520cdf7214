/*
 * Lets the user record annual leave for one employee as either used or added, a mode chosen by the
 * useanual extra, which also sets the title and label. On save, the hour and minute fields are
 * combined into a minute total, the memo and type are captured, and all are sent to the server. A
 * result of 1 sets RESULT_OK and closes the screen so the caller can react; any other outcome
 * shows a toast and keeps the form. Touches outside the focused field hide the keyboard.
 */
package com.norvofen.ailotER.page_commute;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegAnualActivity extends BaseActivity {

    /**
     * Used as the Context for toasts inside the Retrofit callback, where this would be the
     * callback object.
     */
    RegAnualActivity mActivity = this;
    String TAG = "RegAnualActivity";

    //근로자
    int nEmpSid;
    /**
     * False when the extra is missing, which selects add mode.
     */
    boolean useanual;

    TextView tv_today, tv_anual, tv_title, tv_num;
    EditText et_hour, et_min, et_memo;

    /**
     * Captured when the activity is created; tv_today shows that date as yyyy.MM.dd.
     */
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    
    //사용
    int usem, useh, used;
    /**
     * The combined minute total that Annual writes and insAnualMgr sends.
     */
    int nSetMin;

    //추가
    int addd, addh, addm;

    //0: 사용 1: 추가
    int nType;

    //변경부분 메모
    String strMemo;

    //키보드숨기기
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Works on whichever view has focus, normally one of the EditTexts.
        View view = getCurrentFocus();
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // A touch outside the focused view's visible area hides the keyboard and clears focus.
            if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            }
        }
        // Always passed on, so the same touch still reaches the view under it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_udtanual);

        Intent intent = getIntent();
        // Falls back to 0 when the extra is missing.
        nEmpSid = intent.getIntExtra("empsid",nEmpSid);
        useanual = intent.getBooleanExtra("useanual", useanual);

        tv_today = (TextView)findViewById(R.id.tv_today);
        tv_anual = (TextView)findViewById(R.id.tv_anual);
        tv_title = (TextView)findViewById(R.id.tv_title);
        et_hour = (EditText)findViewById(R.id.et_hour);
        et_min = (EditText)findViewById(R.id.et_min);
        et_memo = (EditText)findViewById(R.id.et_memo);
        tv_num = (TextView)findViewById(R.id.tv_num);

        tv_today.setText(String.format(getString(R.string.emp_updateday), simpleDateFormat.format(cal.getTime())));

        if(useanual){
            tv_title.setText(R.string.emp_reg_useanual);
            tv_anual.setText(String.format(getString(R.string.emp_add_anual), "사용한 연차"));
        } else {
            tv_title.setText(R.string.emp_reg_addanual);
            tv_anual.setText(String.format(getString(R.string.emp_add_anual), "추가된 연차"));
        }

        et_memo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {  }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //메모 글자수 출력
                String strMemo = et_memo.getText().toString();
                // This local strMemo is separate from the field, which is only set on save; the
                // counter shows the length against 40.
                tv_num.setText("(" + strMemo.length() + "/40)");
            }

            @Override
            public void afterTextChanged(Editable editable) {  }
        });
    }

    public void mOnClick(View view){
        switch (view.getId()){
            //뒤로가기
            case R.id.ll_back:
                finish();
                break;

            //저장
            case R.id.btn_save :
                // The memo is stored first, then Annual refreshes nSetMin and the type is set; all
                // three must be current before insAnualMgr reads them.
                if(et_memo.getText().toString().equals("")){
                    strMemo = "";
                } else {
                    strMemo = et_memo.getText().toString();
                }

                //사용, 추가 계산
                Annual();

                //사용:0 추가:1
                if(useanual){
                    nType = 0;
                } else {
                    nType = 1;
                }

                //연차정보 변경
                insAnualMgr();
                break;
        }
    }

    //연차 변경
    private void insAnualMgr(){
        NetworkClient networkClient = new NetworkClient();
        Interface.NotrcService notrcService = (Interface.NotrcService) networkClient.getJsonClient(Interface.NotrcService.class, "https://api.example/android/");
        // The memo is passed through Encoder.urlEncode before it is sent.
        Call<ResultData> call = notrcService.insAnualMgr(nEmpSid, nType, nSetMin, Encoder.urlEncode(strMemo));
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData result = response.body();
                // Only an empty body is checked here, so an error status with a body goes on to
                // the result check.
                if (result == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG,"0.실패 1.성공 : " + result.getResult());
                Log.d(TAG,"URL:" + response.toString());

                // Only 1 counts as success; any other value keeps the screen open with a toast.
                if(result.getResult() == 1) {
                    Log.d(TAG,"타입: " + nType);
                    Log.d(TAG,"변경연차(분): " + nSetMin);
                    Log.d(TAG,"메모: " + strMemo);

                    setResult(RESULT_OK);
                    finish();
                }   else {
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
     * Same arithmetic in both modes, stored in different fields: a blank box counts as 0 and
     * minutes are not capped, so 2 hours and 30 minutes give 150, and so do 1 hour and 90 minutes.
     */
    private void Annual(){
        if(useanual){
            if(!et_hour.getText().toString().equals("")){
                useh = Integer.parseInt(et_hour.getText().toString());
            } else {
                useh=0;
            }

            if(!et_min.getText().toString().equals("")){
                usem = Integer.parseInt(et_min.getText().toString());
            }  else {
                usem = 0;
            }
            nSetMin = useh * 60 + usem;
        } else {
            if(!et_hour.getText().toString().equals("")){
                addh = Integer.parseInt(et_hour.getText().toString());
            } else {
                addh=0;
            }

            if(!et_min.getText().toString().equals("")){
                addm = Integer.parseInt(et_min.getText().toString());
            }  else {
                addm = 0;
            }
            nSetMin = addh * 60 + addm;
        }
    }
}
