/*
 * Shows an edit form for one team record, prefilled from saved preference data, and sends the
 * edited name, memo and phone to the server. The int extra "nType" picks the record kind: 0 uses
 * the top-level team (Topteam and udtTtmInfo), and any other value uses the sub team (Team and
 * udtTemInfo). Saving closes the screen once the server accepts the change. The delete button
 * opens DelTeamActivity for a result, and a RESULT_OK from it closes this screen too.
 */
package com.norvofen.ailotER.page_more.team;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.model.Team;
import com.norvofen.ailotER.model.Topteam;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsertActivity extends BaseActivity {

    TextView anual, tv_name, tv_tel, tv_memo;
    Button btn_add, btn_del;

    String TAG = InsertActivity.this.getClass().getSimpleName();

    MemberData mMemberData;

    String strName, strMemo, strPhone;

    EditText TvTeamName, TvTeamTel, Memo;

    int nCmpSid;
    /**
     * Intent extras default to these fields' initial 0, so a missing "nType" selects the top-level
     * branch, and a missing id is sent to the server as 0.
     */
    int nTemSid, nTtmSid, type;
    /**
     * Request code that ties the result from DelTeamActivity back to onActivityResult.
     */
    int ACT_INSERT_RESULT = 1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the touch lands outside the visible rectangle of the focused view, the keyboard is
        // hidden and focus is cleared.
        View view = getCurrentFocus();
        if (view != null) {
            // Hide the keyboard and drop focus when touching outside the focused view
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                view.clearFocus();
            }
        }
        // The event is always passed on, so the touch still reaches whatever view was hit after
        // the keyboard is dismissed.
        return super.dispatchTouchEvent( ev );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmpregteam);

        mMemberData = SharedPrefData.getMemberData();
        nCmpSid = mMemberData.getCmpsid();

        anual = findViewById(R.id.anual);
        TvTeamName = findViewById(R.id.et_teamname);
        TvTeamTel = findViewById(R.id.tv_teamtel);
        Memo = findViewById(R.id.et_memo);

        tv_name = findViewById(R.id.tv_name);
        tv_tel = findViewById(R.id.tv_tel);
        tv_memo = findViewById(R.id.tv_memo);

        btn_add = findViewById(R.id.btn_add);
        btn_del = findViewById(R.id.btn_del);
        btn_del.setVisibility(View.VISIBLE);

        Memo.setMovementMethod(new ScrollingMovementMethod());

        anual.setText(R.string.insert_tem);

        // Each extra falls back to the field's current value, which is 0 here because onCreate has
        // not assigned these fields yet.
        type = getIntent().getIntExtra("nType",type);
        nTtmSid = getIntent().getIntExtra("nTtmSid",nTtmSid);
        nTemSid = getIntent().getIntExtra("nTemSid",nTemSid);

        Log.d(TAG, "type: " + type);

        // The stored record matching the type supplies the initial values, so that record must
        // already be saved in SharedPrefData before this screen starts.
        if(type == 0){
            Topteam mTopteam = SharedPrefData.getTopteam();
            strName = mTopteam.getName();
            strMemo = mTopteam.getMemo();
            strPhone = mTopteam.getPhone();

        }else{
            Team mTeam = SharedPrefData.getTeam();
            strName = mTeam.getName();
            strMemo = mTeam.getMemo();
            strPhone = mTeam.getPhone();
        }

        TvTeamName.setText(strName);
        TvTeamTel.setText(strPhone);
        Memo.setText(strMemo);

        Log.d(TAG, "strName: " + strName);
        Log.d(TAG, "strMemo: " + strMemo);
        Log.d(TAG, "strPhone: " + strPhone);

    }

    public void mOnClick(View view) {
        int ViewId = view.getId();

        switch (ViewId) {
            case R.id.btn_add:

                // The fields are reread from the inputs so the update sends what the user typed,
                // not the values loaded in onCreate.
                strName = TvTeamName.getText().toString();
                strMemo = Memo.getText().toString();
                strPhone = TvTeamTel.getText().toString();

                // Only an exactly empty string is rejected, so a name made only of spaces passes
                // this check.
                if (strName.equals("")) {
                    Toast.makeText(this, "팀(부서)명은 필수입니다.", Toast.LENGTH_LONG).show();
                } else {
                    // The update call is chosen with the same type split as onCreate: non-zero
                    // updates the sub team by nTemSid, and 0 updates the top-level team by
                    // nTtmSid.
                    if(type != 0) {
                        Log.d(TAG, "Name: " + strName);
                        Log.d(TAG, "Memo: " + strMemo);
                        Log.d(TAG, "Phone: " + strPhone);

                        udtTemInfo();

                    }else{
                        Log.d(TAG, "Name: " + strName);
                        Log.d(TAG, "Memo: " + strMemo);
                        Log.d(TAG, "Phone: " + strPhone);

                        udtTtmInfo();

                    }

                }

                break;

            case R.id.btn_del:
                Intent intent = new Intent(this, DelTeamActivity.class);
                intent.putExtra("nTtmSid", nTtmSid);
                intent.putExtra("nTemSid", nTemSid);
                // strName holds the value loaded in onCreate, or the text read on the last save
                // tap if the user tapped save first.
                intent.putExtra("strName", strName);
                intent.putExtra("nType", type);
                startActivityForResult(intent, ACT_INSERT_RESULT);
                break;

            case R.id.ll_back:
                finish();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled delete leaves this screen
        // open.
        if (requestCode == ACT_INSERT_RESULT && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void udtTtmInfo() {
        // Updates the top-level team nTtmSid with the current strName, strMemo and strPhone
        // through an asynchronous call, and handles the reply on the callback.
        Interface.MoreService moreService = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        // Name and memo are URL-encoded before sending, while the phone string is passed
        // unchanged.
        Call<ResultData> call = moreService.UdtTtmInfo(nTtmSid, Encoder.urlEncode(strName), Encoder.urlEncode(strMemo), strPhone);

        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {

                Log.d(TAG, "상위팀 정보수정(추가) URL==>" + response.toString());

                ResultData result = response.body();
                // A missing body, for example on a non-success HTTP status, is reported as a
                // server failure and the form stays open.
                if (result == null) {
                    Toast.makeText(InsertActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // A result of -1 means a team with the same name exists and 0 means failure, and
                // both keep the form open for another try. Any other value is treated as success:
                // RESULT_OK is set for the caller and the screen closes.
                switch (result.getResult()) {
                    default:
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case -1:
                        Toast.makeText(InsertActivity.this, "동일한 팀명이 존재합니다.", Toast.LENGTH_LONG).show();
                        break;
                    case 0:
                        Toast.makeText(InsertActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // A transport failure only shows a toast, so the user's edits remain in the form.
                Toast.makeText(InsertActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void udtTemInfo() {
        // Same request and reply handling as udtTtmInfo, but it updates the sub team identified by
        // nTemSid.
        Interface.MoreService moreService = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        Call<ResultData> call = moreService.UdtTemInfo(nTemSid, Encoder.urlEncode(strName), Encoder.urlEncode(strMemo), strPhone);

        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {

                Log.d(TAG, "하위팀 정보수정(추가) URL==>" + response.toString());

                ResultData result = response.body();
                if (result == null) {
                    Toast.makeText(InsertActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                // As in udtTtmInfo, every result value other than -1 and 0 counts as success and
                // closes the screen with RESULT_OK.
                switch (result.getResult()) {
                    default:
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case -1:
                        Toast.makeText(InsertActivity.this, "동일한 팀명이 존재합니다.", Toast.LENGTH_LONG).show();
                        break;
                    case 0:
                        Toast.makeText(InsertActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                        break;
                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(InsertActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }

        });

    }

}
