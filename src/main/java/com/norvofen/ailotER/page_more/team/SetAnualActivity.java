/*
 * Lets the user view and change an annual-leave limit for one team. Type 0 selects the Ttm sid and
 * calls, and type 1 selects the Tem ones. When maintype is 0, onCreate takes the team from intent
 * extras. When maintype is 1, it takes the team from the signed-in member's stored data and also
 * fetches it from the server to fill the limit field. Pressing save reads the field and sends it
 * through TtmLimit or TemLimit according to type, and only a result of 1 closes the screen with
 * RESULT_OK.
 */
package com.norvofen.ailotER.page_more.team;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.model.Team;
import com.norvofen.ailotER.model.Topteam;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetAnualActivity extends BaseActivity {
    private static final String TAG = "SetAnualActivity";
    TextView tv_tname;
    EditText et_limit;
    Button btn_save;
    int type;   //0 상위팀, 1 하위팀
    int maintype;   //0설정, 1본인팀
    String tname;
    /**
     * nLimit is the limit shown and sent, and nTtmSid or nTemSid names the team for type 0 or 1.
     * nAuthor is the signed-in member's author value, which picks the branch when maintype is 1.
     */
    int nLimit, nTtmSid, nTemSid, nAuthor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temanual);
        // The field's current value (0) is the default, so a missing extra gives type 0, i.e. the
        // Ttm path.
        type = getIntent().getIntExtra("nType", type);
        // This limit reaches the field only in the maintype 0 branch; in the maintype 1 branch the
        // field is filled later from the server response.
        nLimit = getIntent().getIntExtra("nAnualLimt", nLimit);

        nAuthor = SharedPrefData.getMemberData().getAuthor();
        et_limit = findViewById(R.id.et_limit);
        btn_save = findViewById(R.id.btn_save);
        tv_tname = findViewById(R.id.tv_tname);

        maintype = getIntent().getIntExtra("maintype", maintype);
        // Author 3 forces type 0 and author 4 forces type 1, overriding the intent's nType. Any
        // other author value runs neither block, leaving type from the intent, no sid loaded, and
        // the label and field untouched.
        if(maintype==1){    //본인팀 연차설정
            if(nAuthor ==3){
                type=0;
                nTtmSid = SharedPrefData.getMemberData().getTtmsid();
                tname = SharedPrefData.getMemberData().getTtmname();
                tv_tname.setText("'"+tname+"'");
                // The call is asynchronous: et_limit keeps its layout content until the response
                // arrives, so a save pressed earlier sends whatever the field holds then.
                TtmInfo();
            }
            if(nAuthor==4){
                type=1;
                nTemSid = SharedPrefData.getMemberData().getTemsid();
                tname = SharedPrefData.getMemberData().getTemname();
                tv_tname.setText("'"+tname+"'");
                TemInfo();
            }
        }else {
            // Intent extras are the only source here; a missing sid extra leaves the sid at 0.
            if(type==0) {
                tname = getIntent().getStringExtra("strTtmName");
                nTtmSid = getIntent().getIntExtra("nTtmSid",nTtmSid);
            }else{
                tname = getIntent().getStringExtra("strTemName");
                nTemSid = getIntent().getIntExtra("nTemSid",nTemSid);
            }
            tv_tname.setText("'"+tname+"'");
            et_limit.setText(String.valueOf(nLimit));
        }
    }

    public void mOnClick(View v){
        switch (v.getId()){
            case R.id.btn_save:
                // An empty field is sent as a limit of 0 rather than rejected.
                if(et_limit.getText().toString().equals("")) {
                    nLimit=0;
                }else{
                    nLimit=Integer.parseInt(et_limit.getText().toString());
                    Log.d(TAG, "nLimit: "+nLimit);
                }

                // The type chosen in onCreate picks both the sid and the endpoint; the other sid
                // is not used.
                if(type==0)
                    TtmLimit();
                else
                    TemLimit();
                break;

            case R.id.ll_back:
                finish();
                break;
        }
    }

    //하위팀 정보
    private void TtmInfo(){
        // Fetches the type-0 team, caches it through SharedPrefData.setTopteam, where
        // SetSubActivity reads it back with getTopteam, and copies its annual limit into nLimit
        // and the field.
        Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        Call<Topteam> call = service.TtmInfo(nTtmSid);
        call.enqueue(new Callback<Topteam>() {
            @Override
            public void onResponse(Call<Topteam> call, Response<Topteam> response) {
                Topteam data = response.body();
                // A missing body leaves both the cache and the field unchanged.
                if (data == null) {
                    Toast.makeText(SetAnualActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                SharedPrefData.setTopteam(data);
                nLimit = data.getAnuallimit();
                et_limit.setText(String.valueOf(nLimit));
            }
            @Override
            public void onFailure(Call<Topteam> call, Throwable t) {
                Toast.makeText(SetAnualActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
    //하하위팀 정보
    private void TemInfo(){
        // Follows the same flow as TtmInfo for the type-1 team, caching it with
        // SharedPrefData.setTeam instead.
        Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        Call<Team> call = service.TemInfo(nTemSid);
        call.enqueue(new Callback<Team>() {
            @Override
            public void onResponse(Call<Team> call, Response<Team> response) {
                Team data = response.body();
                if (data == null) {
                    Toast.makeText(SetAnualActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                SharedPrefData.setTeam(data);
                nLimit = data.getAnuallimit();
                et_limit.setText(String.valueOf(nLimit));
            }
            @Override
            public void onFailure(Call<Team> call, Throwable t) {
                Toast.makeText(SetAnualActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    //하위팀 연차한계
    private void TtmLimit(){
        Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        // Sends nLimit as parsed in mOnClick; the server's result value decides success.
        Call<ResultData> call = service.TtmLimit(nTtmSid, nLimit);

        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                Log.d(TAG, "URL: "+ response.toString());
                Log.d(TAG, "ResultData: " + (data == null ? null : data.getResult()));
                // Only a result of exactly 1 counts as success: it reports RESULT_OK to the
                // launching activity and closes. Any other value or a missing body keeps the
                // screen open with a toast.
                if (data != null && data.getResult()==1) {
                    setResult(RESULT_OK);
                    finish();
                } else
                    Toast.makeText(SetAnualActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(SetAnualActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
    //하하위팀 연차한계
    private void TemLimit(){
        Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        // Mirrors TtmLimit keyed by nTemSid, with the same rule that only a result of 1 closes the
        // screen.
        Call<ResultData> call = service.TemLimit(nTemSid, nLimit);

        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                Log.d(TAG, "URL: "+ response.toString());
                Log.d(TAG, "ResultData: " + (data == null ? null : data.getResult()));
                if (data != null && data.getResult()==1) {
                    setResult(RESULT_OK);
                    finish();
                } else
                    Toast.makeText(SetAnualActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Network failures only toast; nLimit keeps the value just sent, so pressing save
                // again resends the field's content.
                Toast.makeText(SetAnualActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}
