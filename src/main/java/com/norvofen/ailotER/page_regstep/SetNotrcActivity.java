/*
 * Lets the member pick one of two options, held in nNotRc as 1 (except, the default) or 0
 * (include), and saves it on the server for the member's employee sid. When the server returns 1,
 * the new value is written into the cached member data and saved through SharedPrefData before
 * EmpInfoActivity opens. Any other outcome keeps the user here with a toast. The back key needs a
 * double press within two seconds to close.
 */
package com.norvofen.ailotER.page_regstep;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetNotrcActivity extends BaseActivity {
    public static final String TAG = "SetNotrcActivity";

    private MemberData mMemberData;
    LinearLayout ll_back;
    ImageView iv_except, iv_include;
    TextView tv_cmpname, tv_name;
    /**
     * Starts at 1, matching the except option, so pressing add without touching either row sends
     * 1.
     */
    int nNotRc = 1;
    /**
     * Employee sid read once in onCreate and sent with every save.
     */
    int nEmpSid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setnotrc);
        mMemberData = SharedPrefData.getMemberData();

        nEmpSid = mMemberData.getEmpsid();

        tv_cmpname = findViewById(R.id.tv_cmpname);
        tv_name = findViewById(R.id.et_strDt);
        iv_except = findViewById(R.id.iv_except);
        iv_include = findViewById(R.id.iv_include);
        ll_back = findViewById(R.id.ll_back);

        // The member name is shown wrapped in typographic single quotes.
        tv_name.setText("‘"+mMemberData.getName()+"’");
        tv_cmpname.setText(mMemberData.getCmpname());

        Log.d(TAG, "cmpsid: " + mMemberData.getCmpsid());
        Log.d(TAG, "cmpname: " + mMemberData.getCmpname());
        Log.d(TAG, "empsid: " + nEmpSid);

        Log.d(TAG, "emps: " + SharedPrefData.getMemberData().getSid());

    }

    /**
     * The two option rows act as a radio pair: each swaps both check images and sets nNotRc, and
     * nothing is sent until add is pressed.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_except:
                iv_except.setImageResource(R.drawable.er_checkbox);
                iv_include.setImageResource(R.drawable.icon_nonecheck);

                nNotRc = 1;
                break;
            case R.id.ll_include:
                iv_include.setImageResource(R.drawable.er_checkbox);
                iv_except.setImageResource(R.drawable.icon_nonecheck);

                nNotRc = 0;
                break;

            case R.id.btn_add:
                Log.d(TAG, "nNotRc" + nNotRc);
                // Sends whatever value nNotRc holds at the moment of the press.
                SetNotrc();


                break;
        }
    }

    /**
     * Local member data changes only after the server confirms, so a failed save leaves the cached
     * value as it was.
     */
    private void SetNotrc() {
        NetworkClient<Interface.RegCmpService> networkClient = new NetworkClient<>();
        Interface.RegCmpService regCmp = networkClient.getJsonClient(Interface.RegCmpService.class, "https://server.example/android/");

        Call<ResultData> call = regCmp.SetNotrc(nEmpSid, nNotRc);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData rs = response.body();

                // A missing body and any result other than 1 both end in the failure toast without
                // touching local data.
                if(rs != null && rs.getResult()==1){
                    // Saving the updated member data means later screens read the same value the
                    // server now holds.
                    mMemberData.setNotrc(nNotRc);
                    SharedPrefData.setMemberData(mMemberData);
                    Intent intent = new Intent(SetNotrcActivity.this, EmpInfoActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(SetNotrcActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
                Log.d(TAG, "URL보여짐 ==> " + response.toString());
                Log.d(TAG, "empsid: " + nEmpSid);
                Log.d(TAG, "nNotRc: " + nNotRc);
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // A transport failure keeps the current choice, so pressing add again retries with
                // it.
                Toast.makeText(SetNotrcActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // first press only warns; a second press within 2 seconds exits
        if (!mExitAble) {
            Toast.makeText(this, getResources().getString(R.string.common_toast_exit), Toast.LENGTH_SHORT).show();
            mExitAble = true;
            // Clears the flag after 2000 ms so a lone later press shows the warning again.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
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
