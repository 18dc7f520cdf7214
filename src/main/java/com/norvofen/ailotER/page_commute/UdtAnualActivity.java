/*
 * Edits or deletes one annual-leave record whose values arrive as intent extras: record sid,
 * employee sid, current amount in minutes, type (0 for used leave, anything else for added leave),
 * and memo. The stored minutes are split into hour and minute fields. On save, Annual() rebuilds
 * the total nSetMin from those fields, and both the new total and its difference from the old
 * amount are sent. Delete first asks for confirmation. Either request sets RESULT_OK and closes
 * only when the server answers result 1; otherwise a toast is shown and the screen stays open.
 * Touching outside the focused field hides the keyboard.
 */
package com.norvofen.ailotER.page_commute;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UdtAnualActivity extends BaseActivity {
    public static final String TAG = "UdtAnualActivity";
    /**
     * Kept so the anonymous listeners and callbacks can reach the activity.
     */
    UdtAnualActivity mActivity = this;

    TextView tv_today, tv_anual, tv_title, tv_num;
    EditText et_hour, et_min, et_memo;

    /**
     * Hour and minute parts parsed by Annual(). use* are filled for type 0 and add* for every
     * other type.
     */
    int useh, usem, addh, addm;
    int nAnmSid;
    int nType;
    String strRegdt, strMemo = "";
    /**
     * nSetMin is the edited total in minutes. nDifMin is nSetMin minus the amount before editing.
     */
    int nSetMin, nDifMin;

    /**
     * Formats the current date shown as the modification day.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    Calendar cal = Calendar.getInstance();

    /**
     * Read from the "nSetMin" extra. It is the base for nDifMin and is the amount sent on delete.
     */
    int nBeforeMin; // 이전 시간

    int nEmpSid;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch passes through here first. If it lands outside the focused view's visible
        // rect, the keyboard is hidden and focus cleared, and the event is still dispatched so the
        // touched view receives it.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            int x = (int) event.getX();
            int y = (int) event.getY();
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
        setContentView(R.layout.activity_modanual);

        Intent i = getIntent();
        // Each default is the field's current value, which is 0 on a new instance.
        nAnmSid = i.getIntExtra("nAnmSid", nAnmSid);
        nEmpSid = i.getIntExtra("nEmpSid", nEmpSid);
        nBeforeMin = i.getIntExtra("nSetMin", nBeforeMin);
        nType = i.getIntExtra("nType", nType);
        // The caller must supply strMemo, because length() and equals() are called on it below.
        strMemo = i.getStringExtra("strMemo");
        strRegdt = i.getStringExtra("strRegdt");

        tv_today = findViewById(R.id.tv_today);
        tv_anual = findViewById(R.id.tv_anual);
        tv_title = findViewById(R.id.tv_title);
        et_hour = findViewById(R.id.et_hour);
        et_min = findViewById(R.id.et_min);
        et_memo = findViewById(R.id.et_memo);
        tv_num = findViewById(R.id.tv_num);

        // 오늘 날짜 설정
        tv_today.setText(String.format(getString(R.string.emp_modifyday), simpleDateFormat.format(cal.getTime())));
        // Shows the memo length against the 40-character limit; for example, a 12-character memo
        // shows "(12/40)".
        tv_num.setText("(" + strMemo.length() + "/40)");

        if (strMemo.equals("")) {
            et_memo.setHint("40자 이내로 입력가능 합니다.");
        } else {
            et_memo.setText(strMemo);
        }

        if (nType == 0) {
            tv_title.setText(R.string.emp_udt_useanual); // 연차 수정 제목 달기
            tv_anual.setText(String.format(getString(R.string.emp_mod_anual), "사용한 연차")); // 타입 설정

        } else {
            tv_title.setText(R.string.emp_udt_addanual);
            tv_anual.setText(String.format(getString(R.string.emp_mod_anual), "추가된 연차"));
        }

        int hour, min;

        // Example: 135 minutes gives hour 2 and min 15. A zero part goes to the hint instead,
        // which leaves the field text empty, and Annual() then reads that empty text as 0.
        hour = nBeforeMin / 60;
        min = nBeforeMin % 60;

        if (hour > 0) {
            et_hour.setText(AppHelper.setTimeZero(hour));
        } else {
            et_hour.setHint(AppHelper.setTimeZero(hour));
        }

        if (min > 0) {
            et_min.setText(AppHelper.setTimeZero(min));
        } else {
            et_min.setHint(AppHelper.setTimeZero(min));
        }

        // beforeTextChanged shows the original memo's length, and onTextChanged immediately
        // replaces it with the current text's length.
        et_memo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tv_num.setText("(" + strMemo.length() + "/40)");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = et_memo.getText().toString();
                tv_num.setText("(" + temp.length() + "/40)");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Dispatches clicks by view id: close, save, or delete.
     */
    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:  // 닫기
                finish();
                break;
            case R.id.btn_udt:  // 수정
                // An empty memo field is stored as "", and this empty string is what gets
                // URL-encoded and sent.
                if (et_memo.getText().toString().equals("")) {
                    strMemo = "";
                } else {
                    strMemo = et_memo.getText().toString();
                }
                // Annual() must run first because it sets nSetMin. For example, 120 minutes before
                // and 150 now gives nDifMin 30, while lowering to 90 gives -30.
                Annual();
                nDifMin = nSetMin - nBeforeMin;
                udtAnualMgr();
                break;
            case R.id.btn_cancel:   // 삭제
                // The delete request sends nBeforeMin, the record's stored amount.
                // The fields are read before the confirmation dialog opens.
                Annual();
                delDialog();
                break;
        }
    }

    /**
     * Builds the delete confirmation from a shared dialog layout, relabeling its save button as
     * delete. Delete starts the request and dismisses the dialog at once; the activity itself
     * closes only after the server reports success.
     */
    private void delDialog() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_temexcept, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_text = view.findViewById(R.id.tv_text);
        Button btn_delete = view.findViewById(R.id.btn_save);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);

        tv_name.setText(R.string.dialog_del_anualhistory);
        tv_text.setText(R.string.dialog_del_anual);
        tv_text.setTextColor(Color.parseColor("#EF3829"));
        tv_text.setTextSize(14);
        btn_delete.setText(R.string.common_dialog_delete);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAnualMgr();
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // A view can have only one parent, so any existing parent is detached before setView.
        if(view.getParent() != null){
            ((ViewGroup)view.getParent()).removeView(view);
        }

        dialog.setView(view);
        dialog.show();
    }

    /**
     * Sends record sid, employee sid, type, new total, minute difference, and URL-encoded memo. A
     * result of 1 closes the screen with RESULT_OK.
     */
    private void udtAnualMgr() {
        NetworkClient<Interface.NotrcService> clientService = new NetworkClient<>();
        Interface.NotrcService client = clientService.getJsonClient(Interface.NotrcService.class, "https://api.example/android/");
        Call<ResultData> res = client.udtAnualMgr(nAnmSid, nEmpSid, nType, nSetMin, nDifMin, Encoder.urlEncode(strMemo));
        res.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resData = response.body();
                Log.d(TAG, "0.실패 1.성공 : " + (resData == null ? "null" : resData.getResult()));
                Log.d(TAG, "URL:" + response.toString());
                // A null body or any result other than 1 is treated as failure and keeps the
                // screen open for another try.
                if (resData != null && resData.getResult() == 1) { // 0이면 실패 1이면 성공
                    Log.d(TAG, "수정 연차정보관리 번호: " + nAnmSid);
                    Log.d(TAG, "수정 타입: " + nType);
                    Log.d(TAG, "수정 변경연차(분): " + nSetMin);
                    Log.d(TAG, "수정 메모: " + strMemo);

                    setResult(Activity.RESULT_OK);
                    finish();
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
     * Sends the amount from before editing, not the edited fields, together with the same
     * identifiers and type.
     */
    private void delAnualMgr() {
        NetworkClient<Interface.NotrcService> clientService = new NetworkClient<>();
        Interface.NotrcService client = clientService.getJsonClient(Interface.NotrcService.class, "https://api.example/android/");
        Call<ResultData> res = client.delAnualMgr(nAnmSid, nEmpSid, nType, nBeforeMin);
        res.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resData = response.body();
                Log.d(TAG, "0.실패 1.성공 : " + (resData == null ? "null" : resData.getResult()));
                Log.d(TAG, "URL:" + response.toString());
                if (resData != null && resData.getResult() == 1) { // 0이면 실패 1이면 성공
                    Log.d(TAG, "삭제 연차정보관리 번호: " + nAnmSid);
                    Log.d(TAG, "삭제 타입: " + nType);
                    Log.d(TAG, "삭제 변경연차(분): " + nSetMin);

                    setResult(Activity.RESULT_OK);
                    finish();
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
     * Converts the hour and minute fields to total minutes, with empty text counted as 0; for
     * example, "02" and "" give 120. Non-numeric text makes Integer.parseInt throw. Both branches
     * compute nSetMin the same way and differ only in which part fields they fill.
     */
    private void Annual() {
        if (nType == 0) {
            if (!et_hour.getText().toString().equals("")) {
                useh = Integer.parseInt(et_hour.getText().toString());
            } else {
                useh = 0;
            }
            if (!et_min.getText().toString().equals("")) {
                usem = Integer.parseInt(et_min.getText().toString());
            } else {
                usem = 0;
            }
            nSetMin = (useh * 60) + usem;
        } else {
            if (!et_hour.getText().toString().equals("")) {
                addh = Integer.parseInt(et_hour.getText().toString());
            } else {
                addh = 0;
            }
            if (!et_min.getText().toString().equals("")) {
                addm = Integer.parseInt(et_min.getText().toString());
            } else {
                addm = 0;
            }
            nSetMin = (addh * 60) + addm;
        }
    }
}
