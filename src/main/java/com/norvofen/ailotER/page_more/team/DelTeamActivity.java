/*
 * Shows a small confirmation screen, dimmed and drawn as a dialog, for deleting one team. It reads
 * nType, strName and either nTtmSid or nTemSid from the intent. Delete first finishes the activity
 * held by TemMoreActivity.mContext, then sends TtmDel or TemDel. On result 1, it refreshes the
 * list in TTeamActivity.mContext, returns RESULT_OK and closes.
 */
package com.norvofen.ailotER.page_more.team;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DelTeamActivity extends BaseActivity {
    private static final String TAG = "DelTeamActivity";

    TextView tv_name, tv_name2, tv_text, tv_del, tv_cancel;

    int nTtmSid, nTemSid;
    String Name;
    int type;                // 상위/중위팀 구분

    /**
     * Any touch that no view consumes, such as one on the dimmed area, closes the screen without
     * deleting.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_joincode);

        // 다이얼로그 사이즈 조절 및 백그라운드 어둡게
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        // Dims what is behind to 70% and sizes the window to its content so it looks like a
        // dialog. The transparent background below removes the default window frame.
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        lpWindow.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(lpWindow);

        // 상위/중위팀 구분
        type = getIntent().getIntExtra("nType", type);


        // The same quoted name is shown for both team types. Only the id that gets read differs.
        Name = getIntent().getStringExtra("strName");


        tv_name = findViewById(R.id.tv_name);
        tv_name2 = findViewById(R.id.tv_name2);
        tv_text = findViewById(R.id.tv_text);
        tv_del = findViewById(R.id.btn_change);
        tv_cancel = findViewById(R.id.btn_cancel);

        tv_name.setText(R.string.dialog_selecttem_delete);          // 팀 삭제
        tv_text.setText(R.string.dialog_selecttem_delete_no);
        tv_del.setText(R.string.common_dialog_delete);


        // type 0, which is also the default when nType is missing, means an upper team identified
        // by nTtmSid. Any other value means a middle team identified by nTemSid.
        if(type == 0){
            nTtmSid = getIntent().getIntExtra("nTtmSid", nTtmSid);
            tv_name2.setText("'" + Name + "'");

            Log.d(TAG, "nTtmSid:" + nTtmSid);
        }

        else{
            nTemSid = getIntent().getIntExtra("nTemSid", nTemSid);
            tv_name2.setText("'" + Name + "'");

            Log.d(TAG, "nTemSid:" + nTemSid);
        }


        // 삭제 버튼
        tv_del.setOnClickListener(new View.OnClickListener() {
            // The team screen is finished before the request is even sent, so it is already closed
            // when the delete fails. This screen stays open until the response arrives.
            @Override
            public void onClick(View view) {
                ((TemMoreActivity) TemMoreActivity.mContext).finish();

                if(type == 0)   TtmDel();
                else            TemDel();
            }
        });

        // 취소 버튼
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    // 상위팀 삭제
    private void TtmDel(){
        Interface.MoreService mService = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
        Call<ResultData> call = mService.TtmDel(nTtmSid);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData res = response.body();
                Log.d(TAG, "상위팀 삭제 URL : " + response.toString());
                // A null body is reported as a result failure, and the screen stays open.
                if (res == null) {
                    Toast.makeText(DelTeamActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                // 1 means deleted, -1 means the team was not found, and any other value is a
                // general failure. Only on 1 does this screen close.
                if (res.getResult() == 1){
                    ((TTeamActivity) TTeamActivity.mContext).listRefresh();          // 상위팀 리스트 새로고침
                    // RESULT_OK is set before finish so the caller receives it.
                    setResult(RESULT_OK);
                    finish();
                }

                else if (res.getResult() == -1){
                    Toast.makeText(DelTeamActivity.this, "선택하신 팀 정보가 존재하지 않습니다.", Toast.LENGTH_LONG).show();
                }

                else {
                    Toast.makeText(DelTeamActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(DelTeamActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }


    // 중위팀 삭제
    private void TemDel(){
        // Same flow as TtmDel, using nTemSid. On success it also refreshes the upper-team list in
        // TTeamActivity.
        Interface.MoreService mService = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
        Call<ResultData> call = mService.TemDel(nTemSid);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData res = response.body();
                Log.d(TAG, "팀삭제 URL : " + response.toString());
                if (res == null) {
                    Toast.makeText(DelTeamActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // The raw result code is logged before it is checked.
                Log.d(TAG, "팀삭제 결과 : " + res.getResult());

                if (res.getResult() == 1){
                    ((TTeamActivity) TTeamActivity.mContext).listRefresh();          // 상위팀 리스트 새로고침
                    setResult(RESULT_OK);
                    finish();
                }

                else if (res.getResult() == -1){
                    Toast.makeText(DelTeamActivity.this, "선택하신 팀 정보가 없습니다.", Toast.LENGTH_LONG).show();
                }

                else {
                    // Result codes other than 1 and -1 show the network-failed message here.
                    Toast.makeText(DelTeamActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(DelTeamActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}
