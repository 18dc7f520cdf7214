/*
 * Shows a settings screen whose buttons route to other screens according to the author level
 * stored for the current member. onCreate reads that level once. For level 3 or 4 it starts an
 * asynchronous Retrofit fetch of a Topteam or a Team, which is cached through SharedPrefData on
 * success; other levels fetch nothing. mOnClick then dispatches by view id and picks the target
 * activity from nAuthor. Every result-returning launch uses the same request code, so
 * onActivityResult handles all of them alike.
 */
package com.norvofen.ailotER.page_apr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.model.Team;
import com.norvofen.ailotER.model.Topteam;
import com.norvofen.ailotER.page_more.anual.AdvieseActivity;
import com.norvofen.ailotER.page_more.anual.AnuDdcntActivity;
import com.norvofen.ailotER.page_more.line.AnualLineActivity;
import com.norvofen.ailotER.page_more.team.SelectSubActivity;
import com.norvofen.ailotER.page_more.team.SelectTopActivity;
import com.norvofen.ailotER.page_more.team.SetAnualActivity;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetAprActivity extends BaseActivity {

    /**
     * Sent as the maintype extra to every screen that receives one. It never changes here, so the
     * value sent is always 1.
     */
    int maintype = 1;
    /**
     * One request code is shared by all four startActivityForResult calls, so onActivityResult
     * cannot tell which screen returned.
     */
    int ACT_ANUAL_RESULT = 1;

    /**
     * nTtmSid is set only when nAuthor is 3, and nTemSid only when it is 4. Otherwise each keeps
     * the int default 0.
     */
    int nAuthor, nTtmSid, nTemSid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setanual);

        // The level is read only once here. If the stored member data changes while this screen is
        // open, mOnClick does not see the change.
        nAuthor = SharedPrefData.getMemberData().getAuthor();
        if (nAuthor == 3) {
            nTtmSid = SharedPrefData.getMemberData().getTtmsid();
            TtmInfo();
        } else if (nAuthor == 4) {
            nTemSid = SharedPrefData.getMemberData().getTemsid();
            TemInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only when the request code matches and the child reported RESULT_OK. A cancelled
        // child leads to nothing here.
        if (requestCode == ACT_ANUAL_RESULT) {
            if (resultCode == RESULT_OK) {
                Topteam topteam = SharedPrefData.getTopteam();
                Team team = SharedPrefData.getTeam();
            }
        }
    }

    private void TtmInfo() {
        NetworkClient networkClient = new NetworkClient();
        Interface.MoreService service = (Interface.MoreService) networkClient.getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        service.TtmInfo(nTtmSid).enqueue(new Callback<Topteam>() {
            // Retrofit delivers callbacks on the Android main thread, so a Toast can be shown
            // directly here.
            @Override
            public void onResponse(Call<Topteam> call, Response<Topteam> response) {
                // Retrofit gives a null body for non-2xx responses; that null is not stored, so
                // any earlier Topteam stays.
                Topteam topteam = response.body();
                if (topteam == null) {
                    Toast.makeText(SetAprActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                SharedPrefData.setTopteam(topteam);
            }

            @Override
            public void onFailure(Call<Topteam> call, Throwable t) {
                // Reached on a connection or conversion error. Nothing is stored, so
                // SharedPrefData keeps its previous value.
                Toast.makeText(SetAprActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void TemInfo() {
        NetworkClient networkClient = new NetworkClient();
        Interface.MoreService service = (Interface.MoreService) networkClient.getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        service.TemInfo(nTemSid).enqueue(new Callback<Team>() {
            @Override
            public void onResponse(Call<Team> call, Response<Team> response) {
                // A non-2xx response gives a null Team, which is not stored.
                Team team = response.body();
                if (team == null) {
                    Toast.makeText(SetAprActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                SharedPrefData.setTeam(team);
            }

            @Override
            public void onFailure(Call<Team> call, Throwable t) {
                Toast.makeText(SetAprActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void mOnClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_line:
                // Example: with nAuthor 3, a tap opens SelectTopActivity with maintype 1 and does
                // not wait for a result. Levels above 5 or below 0 match no case, so the tap does
                // nothing.
                switch (nAuthor) {
                    case 0:
                    case 1:
                    case 2:
                        startActivityForResult(new Intent(this, AnualLineActivity.class), ACT_ANUAL_RESULT);
                        break;
                    case 3:
                        intent = new Intent(this, SelectTopActivity.class);
                        intent.putExtra("maintype", maintype);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(this, SelectSubActivity.class);
                        intent.putExtra("maintype", maintype);
                        startActivity(intent);
                        break;
                    // Level 5 only gets a toast. Unlike the iv_anualset branch, this switch has no
                    // default case.
                    case 5:
                        Toast.makeText(this, "권한이 없습니다.", Toast.LENGTH_LONG).show();
                        break;
                }

                break;
            case R.id.iv_anual:
                // onTotalFragment is called before finish(), so it runs while this activity is
                // still alive.
                staticMainActivity.onTotalFragment();
                finish();
                break;
            case R.id.iv_anualemp:
                // Opened for result at every author level, with no nAuthor check.
                startActivityForResult(new Intent(this, AdvieseActivity.class), ACT_ANUAL_RESULT);
                break;
            case R.id.iv_anualset:
                // Here default covers 5 and every other unlisted value, so any level outside 0–4
                // sees the toast. Levels 3 and 4 share SetAnualActivity.
                switch (nAuthor) {
                    case 0:
                    case 1:
                    case 2:
                        startActivityForResult(new Intent(this, AnuDdcntActivity.class), ACT_ANUAL_RESULT);
                        break;
                    case 3:
                    case 4:
                        intent = new Intent(this, SetAnualActivity.class);
                        intent.putExtra("maintype", maintype);
                        startActivityForResult(intent, ACT_ANUAL_RESULT);
                        break;
                    default:
                        Toast.makeText(this, "권한이 없습니다.", Toast.LENGTH_LONG).show();
                        break;
                }

                break;
        }
    }
}
