/*
 * Shows one team's member list along with three counts and a join code, loading them from the
 * server in onCreate and again each time a member's ScheduleActivity returns RESULT_OK. The nType
 * extra picks the request: 0 calls TtmList with nTtmSid, and any other value calls TemList with
 * nTemSid. Both callbacks fill the same header views and append to mEmplist. The activity owns
 * mEmplist and hands it to EmpListAdapter by reference, so the adapter sees every change once
 * notifyDataSetChanged is called. Tapping a row opens ScheduleActivity for that member, and
 * onActivityResult clears the list before reloading.
 */
package com.norvofen.ailotER.page_more.team;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.EmpListData;
import com.norvofen.ailotER.model.Emply;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.page_commute.ScheduleActivity;
import com.norvofen.ailotER.util.Base64;
import com.norvofen.ailotER.util.NetworkClient;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 팀관리 > 팀원관리
public class MgrMemberActivity extends BaseActivity {

    /**
     * Refers to this activity itself; it is passed to the adapter as its Context.
     */
    MgrMemberActivity mActivity = this;
    String TAG = "MgrMemberActivity";

    RecyclerView rv_list;
    LinearLayout ll_btn;

    EmpListAdapter mAdapter;
    /**
     * Request code for ScheduleActivity; onActivityResult reloads only when the request code
     * matches and the result is RESULT_OK.
     */
    int ACT_TEMMGR_RESULT = 1;

    TextView tv_name, tv_empcnt, tv_anualcnt, tv_applycnt, tv_joincode, tv_nonum;
    /**
     * type holds the nType extra, and 0 selects the TtmList path; empsid is written by a row tap
     * just before ScheduleActivity starts.
     */
    int nTemSid, nTtmSid, empsid, type;
    /**
     * Backing list shared with mAdapter by reference; it is changed in place (addAll, clear) and
     * never reassigned, so the adapter keeps seeing the same list.
     */
    ArrayList<Emply> mEmplist = new ArrayList<>();
    /**
     * strCode keeps the join code exactly as the server sent it, still Base64-encoded; mOnClick
     * checks it to decide whether there is a code to copy.
     */
    String strname, strspot, profile, tname, strCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temmanag);

        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_empcnt = (TextView) findViewById(R.id.tv_empcnt);
        tv_anualcnt = (TextView) findViewById(R.id.tv_anualcnt);
        tv_applycnt = (TextView) findViewById(R.id.tv_applycnt);
        tv_joincode = (TextView) findViewById(R.id.tv_joincode);
        tv_nonum = (TextView) findViewById(R.id.tv_nonum);

        // The default is the field's initial value 0, so an intent without nType takes the TtmList
        // branch.
        type = getIntent().getIntExtra("nType", type);

        mAdapter = new EmpListAdapter(mActivity, mEmplist);
        // Stable ids come from getItemId, which returns each member's sid, so sids must be unique
        // within one loaded list.
        mAdapter.setHasStableIds(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(mAdapter);

        // Only one of the two request paths runs, and the matching sid and name extras are read
        // for it; the other sid field stays 0.
        if (type == 0) {
            tname = getIntent().getStringExtra("strTtmName");
            nTtmSid = getIntent().getIntExtra("nTtmSid", nTtmSid);

            tv_name.setText(tname);
            TtmList();  // 상위팀

        } else {
            tname = getIntent().getStringExtra("strTemName");
            nTemSid = getIntent().getIntExtra("nTemSid", nTemSid);

            tv_name.setText(tname);
            TemList();  // 팀
        }
    }

    /**
     * Handles clicks by view id: ll_back finishes with RESULT_OK, and ll_btn copies the join code
     * when one was received.
     */
    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;

            // 합류코드
            case R.id.ll_btn:
                // The test reads the field strCode, which holds the encoded value; the local
                // variable declared on the next line shadows it and takes the decoded text shown
                // in tv_joincode, and that text goes to the clipboard.
                if (strCode != null && !strCode.equals("")) {
                    String strCode = tv_joincode.getText().toString();

                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip is stored as plain text under the label "Code", replacing the
                    // current primary clip.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Code", strCode));

                    Toast.makeText(MgrMemberActivity.this, "코드가 복사되었습니다.", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(MgrMemberActivity.this, "합류코드가 없습니다.", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * Behaves like ll_back and finishes with RESULT_OK.
     */
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    // 팀 목록
    private void TemList() {
        // A new client and service are built on every call; enqueue runs the request
        // asynchronously, and Retrofit delivers the callback on the Android main thread, so views
        // are updated directly.
        NetworkClient client = new NetworkClient();
        Interface.MoreService service = (Interface.MoreService) client.getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        // Sends nTemSid, which stays 0 when the extra was missing.
        Call<EmpListData> jsonCall = service.TemList(nTemSid);
        jsonCall.enqueue(new Callback<EmpListData>() {
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {
                EmpListData data = response.body();
                Log.d(TAG, "팀 목록 URL: " + response.toString());
                // Retrofit gives a null body for an unsuccessful response; the method then returns
                // without touching any view, so the header and list keep their previous content
                // and no message appears.
                if (data == null) {
                    return;
                }

                tv_empcnt.setText(String.valueOf(data.getEmpcnt()));
                tv_anualcnt.setText(String.valueOf(data.getAnualcnt()));
                tv_applycnt.setText(String.valueOf(data.getApplycnt()));

                // The raw code is stored for the copy check, while the view shows the decoded
                // bytes converted to a String with the platform default charset.
                strCode = data.getJoincode();
                tv_joincode.setText(new String(Base64.decode(strCode)));

                // A null list and an empty list are handled the same way: the list view is hidden
                // and tv_nonum is shown; only a non-empty list is appended.
                if (data.getEmply() != null) {
                    if (data.getEmply().size() > 0) {
                        // This appends rather than replaces, so a reload must clear mEmplist
                        // first, as onActivityResult does.
                        mEmplist.addAll(data.getEmply());
                        rv_list.setVisibility(View.VISIBLE);
                        tv_nonum.setVisibility(View.GONE);

                    } else {
                        rv_list.setVisibility(View.GONE);
                        tv_nonum.setVisibility(View.VISIBLE);
                    }
                } else {
                    rv_list.setVisibility(View.GONE);
                    tv_nonum.setVisibility(View.VISIBLE);
                }

                // Runs on every non-null response, including the empty case, so the adapter
                // redraws after an append or after the list was cleared.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t) {
                Toast.makeText(MgrMemberActivity.this, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 상위팀 목록
    private void TtmList() {
        // Works the same way as TemList, but queries TtmList by nTtmSid and shows a long toast on
        // failure.
        NetworkClient client = new NetworkClient();
        Interface.MoreService service = (Interface.MoreService) client.getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        Call<EmpListData> jsonCall = service.TtmList(nTtmSid);
        jsonCall.enqueue(new Callback<EmpListData>() {
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {
                EmpListData data = response.body();
                Log.d(TAG, "상위팀 목록 URL: " + response.toString());
                if (data == null) {
                    return;
                }

                tv_empcnt.setText(String.valueOf(data.getEmpcnt()));
                tv_anualcnt.setText(String.valueOf(data.getAnualcnt()));
                tv_applycnt.setText(String.valueOf(data.getApplycnt()));

                strCode = data.getJoincode();
                tv_joincode.setText(new String(Base64.decode(strCode)));

                if (data.getEmply() != null) {
                    if (data.getEmply().size() > 0) {
                        mEmplist.addAll(data.getEmply());
                        rv_list.setVisibility(View.VISIBLE);
                        tv_nonum.setVisibility(View.GONE);

                    } else {
                        rv_list.setVisibility(View.GONE);
                        tv_nonum.setVisibility(View.VISIBLE);
                    }
                } else {
                    rv_list.setVisibility(View.GONE);
                    tv_nonum.setVisibility(View.VISIBLE);
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t) {
                Toast.makeText(MgrMemberActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Inner (non-static) class because rows read the activity's list and a tap writes activity
     * fields and calls the activity's startActivityForResult.
     */
    public class EmpListAdapter extends RecyclerView.Adapter<EmpListAdapter.ViewHolder> implements Serializable {
        Context context;
        ArrayList<Emply> emplist;
        EmpListData mEmpListData;

        public EmpListAdapter(Context context, ArrayList<Emply> arrayList) {
            this.context = context;
            this.emplist = arrayList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.list_empcnt, parent, false);
            mEmpListData = new EmpListData();

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int i) {
            Emply emply = emplist.get(i);

            holder.name.setText(emply.getName());

            // This first drawable is always replaced at the end of the method, either by
            // no_picture or by the Glide load.
            holder.profimg.setImageDrawable(Drawable.createFromPath(emply.getProfimg()));

            holder.cb.setImageResource(R.drawable.gray_icon_next);

            // Holders are recycled, so visibility is set in both branches; an empty spot hides the
            // view, otherwise its text is shown.
            if (emply.getSpot().equals("")) {
                holder.spot.setVisibility(View.GONE);
            } else {
                holder.spot.setVisibility(View.VISIBLE);
                holder.spot.setText(emply.getSpot());
            }

            if (emply.getEnname().equals("")) {
                holder.enname.setVisibility(View.GONE);
            } else {
                holder.enname.setVisibility(View.VISIBLE);
                // The English name is wrapped in parentheses, e.g. "abc" is shown as "(abc)".
                holder.enname.setText("(" + emply.getEnname() + ")");
            }

            holder.tv_author.setVisibility(View.VISIBLE);

            // Author codes map to labels and colors: 0, 1 and 2 each get their own, and 3 and 4
            // share the mgr label; any other value leaves the text and color from the holder's
            // previous binding while the view stays visible.
            switch (emply.getAuthor()) {
                case 0:
                    holder.tv_author.setText(R.string.personmgr);
                    holder.tv_author.setTextColor(getResources().getColor(R.color.personmgr));
                    break;

                case 1:
                    holder.tv_author.setText(R.string.master_mgr);
                    holder.tv_author.setTextColor(getResources().getColor(R.color.mastermgr));
                    break;

                case 2:
                    holder.tv_author.setText(R.string.top_mgr);
                    holder.tv_author.setTextColor(getResources().getColor(R.color.topmgr));
                    break;

                case 3:
                case 4:
                    holder.tv_author.setText(R.string.mgr);
                    holder.tv_author.setTextColor(getResources().getColor(R.color.mgr));
                    break;

                default:
                    break;
            }

            // A profile path containing "img_photo_default" shows the local no_picture drawable;
            // any other path is loaded by Glide with a circular crop.
            if (emply.getProfimg().contains("img_photo_default")) {
                holder.profimg.setImageResource(R.drawable.no_picture);
            } else {
                Glide.with(context).load(emply.getProfimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.profimg);
            }
        }

        @Override
        public int getItemCount() {
            return emplist.size();
        }

        /**
         * Returns the member's sid widened to long; this is the stable id enabled in onCreate.
         */
        public long getItemId(int position) {
            return emplist.get(position).getSid();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, enname, tv_author, spot;
            ImageView profimg, cb;
            LinearLayout ll_layout;

            public ViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.tv_name);
                enname = (TextView) view.findViewById(R.id.tv_ename);

                profimg = (ImageView) view.findViewById(R.id.iv_profile);

                cb = (ImageView) view.findViewById(R.id.cb);
                tv_author = (TextView) view.findViewById(R.id.tv_author);
                spot = (TextView) view.findViewById(R.id.tv_spot);
                ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's current adapter position at click time, not the
                        // position it was bound at.
                        listPosition(getAdapterPosition());
                    }
                });
            }

            /**
             * Copies the tapped member's sid, name, spot and profile into activity fields, then
             * starts ScheduleActivity with empsid, name and spot as extras.
             */
            private void listPosition(int pos) {
                Intent intent;
                empsid = emplist.get(pos).getSid();
                strname = emplist.get(pos).getName();
                strspot = emplist.get(pos).getSpot();
                profile = emplist.get(pos).getProfimg();

                intent = new Intent(context, ScheduleActivity.class);
                intent.putExtra("empsid", empsid);
                intent.putExtra("name", strname);
                intent.putExtra("spot", strspot);
                // The result comes back to the activity's onActivityResult under
                // ACT_TEMMGR_RESULT.
                startActivityForResult(intent, ACT_TEMMGR_RESULT);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches clear and notify before the request so that the appended response does not
        // duplicate old rows and the adapter never points at stale positions.
        if (requestCode == ACT_TEMMGR_RESULT && resultCode == RESULT_OK) {
            if (type == 0) {
                mEmplist.clear();
                mAdapter.notifyDataSetChanged();
                TtmList();
            } else {
                mEmplist.clear();
                mAdapter.notifyDataSetChanged();
                TemList();
            }
        }
    }
}
