/*
 * Shows a paged list of employees for a company, narrowed to the signed-in member's group or to a
 * group picked in TemListActivity. onCreateView picks the starting filter from the member's author
 * level and loads the first page. A scroll listener requests further pages, and onActivityResult
 * applies new filters or reloads after an employee edit. Every load goes through totalEmplist,
 * which appends into totallist, the same list the adapter shows. mCurKey and mCanUpdateList carry
 * the paging state, and each filter change must reset both and clear the list before a new
 * request.
 */
package com.norvofen.ailotER.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Anual;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_commute.EmpInfoActivity;
import com.norvofen.ailotER.page_commute.EmpStatusActivity;
import com.norvofen.ailotER.page_commute.TemListActivity;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Totalemp extends Fragment {

    /**
     * Log tag used by every Log.d call in this fragment.
     */
    String TAG = Fragment_Totalemp.class.getSimpleName();
    /**
     * Set in onCreate by casting the host activity, so hosting this fragment in any other activity
     * type throws ClassCastException.
     */
    MainActivity mActivity;
    private View mView;

    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    RecyclerViewAdapter mAdapter;
    LinearLayout ll_temname, ll_teamname;
    TextView tv_name;
    TextView msg;


    /**
     * Paging cursor sent with each request: null asks for the first page, otherwise it holds the
     * next key the server returned.
     */
    String mCurKey = null;
    /**
     * nCmpSid, nTtmSid and nTemSid are the filter sent to the server. The pair (-1, -1) is used
     * when the company name is shown, and (0, 0) is used for selection type 3.
     */
    int nCmpSid;
    int nTtmSid;
    int nTemSid;
    /**
     * Page size passed to the server, also compared against the accumulated list size when
     * deciding whether more pages may be requested.
     */
    int nListCnt = 30;
    String strTemName, strTtmName;

    /**
     * Request codes that tell onActivityResult whether the group picker or the employee info
     * screen returned.
     */
    int ACT_TOTAL_RESULT = 1;
    int ACT_EMP_RESULT = 2;
    /**
     * Written by the view holder's listPosition just before launching the next screen, so they
     * only reflect the most recently tapped row.
     */
    int remain, empsid;
    String name;

    /**
     * Shared with the adapter by reference. Clearing or appending here and then calling
     * notifyDataSetChanged is how the displayed rows change.
     */
    ArrayList<Anual> totallist = new ArrayList<>();
    /**
     * Gate for infinite scroll. It is true only after a page that leaves more to load, and it is
     * cleared before each scroll-triggered request so that repeated scroll events cannot start
     * duplicate loads.
     */
    private boolean mCanUpdateList = false;

    MemberData mMemberData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_totalemp, container, false);

        ll_teamname = (LinearLayout) mView.findViewById(R.id.ll_temname);
        ll_temname = (LinearLayout) mView.findViewById(R.id.ll_temname);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_list);
        msg = (TextView) mView.findViewById(R.id.msg);
        tv_name = (TextView) mView.findViewById(R.id.tv_name);

        // The starting filter depends on the author level. Level 3 filters by the member's own
        // ttmsid with temsid 0, level 4 by its temsid with ttmsid -1, and any other level uses -1
        // for both and shows the company name.
        mMemberData = SharedPrefData.getMemberData();
        nCmpSid = mMemberData.getCmpsid();

        switch (mMemberData.getAuthor()) {
            case 3:
                nTtmSid = mMemberData.getTtmsid();
                nTemSid = 0;
                tv_name.setText(mMemberData.getTtmname());
                break;
            case 4:
                nTemSid = mMemberData.getTemsid();
                nTtmSid = -1;
                tv_name.setText(mMemberData.getTemname());
                break;
            default:
                nTtmSid = -1;
                nTemSid = -1;
                tv_name.setText(mMemberData.getCmpname());
                break;
        }


        // The adapter must be attached before totalEmplist runs, because the response callback
        // notifies it.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager((LinearLayoutManager) mLayoutManager);
        mAdapter = new RecyclerViewAdapter(mActivity, totallist);
        mRecyclerView.setAdapter(mAdapter);

        totalEmplist();

        // A new page is requested only when the last row is completely visible and the gate is
        // open. With 30 rows loaded, position 29 must be fully on screen.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if ((llm.findLastCompletelyVisibleItemPosition() == (recyclerView.getAdapter().getItemCount() - 1))
                        && mCanUpdateList) {
                    mCanUpdateList = false;
                    totalEmplist();

                }
            }
        });

        // The picker opens on ACTION_DOWN. Returning false leaves the touch unconsumed, so later
        // events in the same gesture still reach the layout.
        ll_temname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(mActivity, TemListActivity.class);
                    startActivityForResult(intent, ACT_TOTAL_RESULT);
                }

                return false;
            }
        });


        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker returns its choice through static fields on TemListActivity, so those fields
        // must already be set when RESULT_OK arrives. The previous sids are kept so that a
        // rejected choice can be rolled back.
        if (requestCode == ACT_TOTAL_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                int prevTtmSid = nTtmSid;
                int prevTemSid = nTemSid;
                nTtmSid = TemListActivity.nTtmSid;
                nTemSid = TemListActivity.nTemSid;
                strTtmName = TemListActivity.strttmname;
                strTemName = TemListActivity.strtemname;

                int type = TemListActivity.type;
                int author = SharedPrefData.getMemberData().getAuthor();

                // Level 4 may only choose its own temsid. A match resets paging and reloads under
                // the team name with ttmsid -1, while any other choice restores the old sids and
                // shows a toast without reloading.
                switch (author) {
                    case 4:
                        boolean selteam = SharedPrefData.getMemberData().getTemsid() == nTemSid;
                        if (selteam) {
                            totallist.clear();
                            mAdapter.notifyDataSetChanged();
                            mCurKey = null;
                            mCanUpdateList = false;

                            if (strTemName == null) {
                                tv_name.getText();
                            } else {
                                tv_name.setText(strTemName);
                                nTtmSid = -1;
                                strTtmName = null;
                                totalEmplist();

                            }

                        } else {
                            nTtmSid = prevTtmSid;
                            nTemSid = prevTemSid;
                            Toast.makeText(mActivity, "해당 팀 관리자가 아닙니다.", Toast.LENGTH_SHORT).show();

                        }
                        break;
                    // Level 3 is accepted only when the returned ttmsid equals the member's own.
                    // Type 0 then shows that group with temsid 0, and type 1 shows the chosen team
                    // with ttmsid -1. Any other type, or a different ttmsid, restores the previous
                    // sids.
                    case 3:
                        boolean selttm = SharedPrefData.getMemberData().getTtmsid() == nTtmSid;
                        if (selttm) {
                            if (type == 0) {
                                totallist.clear();
                                mAdapter.notifyDataSetChanged();
                                mCurKey = null;
                                mCanUpdateList = false;

                                if (strTtmName == null) {
                                    tv_name.getText();
                                } else {
                                    tv_name.setText(strTtmName);
                                    nTemSid = 0;
                                    strTemName = null;
                                    totalEmplist();

                                }
                            } else if (type == 1) {
                                totallist.clear();
                                mAdapter.notifyDataSetChanged();
                                mCurKey = null;
                                mCanUpdateList = false;

                                if (strTemName == null) {
                                    tv_name.getText();
                                } else {
                                    tv_name.setText(strTemName);
                                    nTtmSid = -1;
                                    strTtmName = null;
                                    totalEmplist();

                                }
                            } else {
                                nTtmSid = prevTtmSid;
                                nTemSid = prevTemSid;
                                Toast.makeText(mActivity, "해당 팀 관리자가 아닙니다.", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            nTtmSid = prevTtmSid;
                            nTemSid = prevTemSid;
                            Toast.makeText(mActivity, "해당 팀 관리자가 아닙니다.", Toast.LENGTH_SHORT).show();

                        }
                        break;

                    // Other levels accept any choice and clear the list before checking the type.
                    // Type 2 resets to the whole-company filter (-1, -1), and type 3 sends (0, 0)
                    // with a fixed label. For types 0 and 1 with a null name, no request is made,
                    // so the list stays empty.
                    default:
                        totallist.clear();
                        mAdapter.notifyDataSetChanged();
                        mCurKey = null;
                        mCanUpdateList = false;

                        switch (type) {
                            case 0:
                                if (strTtmName == null) {
                                    tv_name.getText();
                                } else {
                                    tv_name.setText(strTtmName);
                                    nTemSid = 0;
                                    strTemName = null;
                                    totalEmplist();
                                }
                                break;
                            case 1:
                                if (strTemName == null) {
                                    tv_name.getText();
                                } else {
                                    tv_name.setText(strTemName);
                                    nTtmSid = -1;
                                    strTtmName = null;
                                    totalEmplist();
                                }
                                break;

                            case 2:
                                nTtmSid = -1;
                                nTemSid = -1;
                                strTtmName = null;
                                strTemName = null;
                                tv_name.setText(SharedPrefData.getMemberData().getCmpname());
                                totalEmplist();
                                break;
                            case 3:
                                nTtmSid = 0;
                                nTemSid = 0;
                                tv_name.setText("팀 미지정");
                                totalEmplist();
                                break;
                        }

                        break;

                }
                Log.d(TAG, "TtmSid: " + nTtmSid);
                Log.d(TAG, "TemSid: " + nTemSid);
                Log.d(TAG, "TemN: " + strTemName);
                Log.d(TAG, "TtmN: " + strTtmName);


            }
        } else if (requestCode == ACT_EMP_RESULT) {
            // Returning OK from EmpInfoActivity reloads from the first page, so an edited join
            // date is reflected in the row.
            if (resultCode == Activity.RESULT_OK) {
                totallist.clear();
                mAdapter.notifyDataSetChanged();
                mCurKey = null;
                mCanUpdateList = false;
                totalEmplist();
            }
        }


    }

    /**
     * Shows the list and hides the empty message before each request. The result arrives
     * asynchronously on Retrofit's callback, so the caller must not rely on totallist being filled
     * on return.
     */
    private void totalEmplist() {
        mRecyclerView.setVisibility(View.VISIBLE);
        msg.setVisibility(View.GONE);
        Interface.MainService service = new NetworkClient<Interface.MainService>().getJsonClient(
                Interface.MainService.class, "https://api.example/android/");

        // Sends the current filter, cursor and page size. The cursor and gate are only changed in
        // the callbacks, which is why the reset sequence in onActivityResult has to run before
        // this call.
        service.TotalEmplist(nCmpSid, nTtmSid, nTemSid, mCurKey, nListCnt).enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData result = response.body();
                Log.d(TAG, "URL----> " + response.toString());
                Log.d(TAG, "SIZE----> " + (result != null && result.getAnual() != null ? result.getAnual().size() : 0));

                // A null body or null list is shown as a server failure. Paging resumes from the
                // stored key in that case.
                if (result != null && result.getAnual() != null) {
                    // Pages are appended, never replaced. Once the accumulated list reaches
                    // nListCnt, the server's next key is stored and the gate reopens. With 30 per
                    // page, a first page of 30 rows allows another request, while a first page of
                    // 12 stops paging.
                    if (result.getAnual().size() > 0) {
                        totallist.addAll(result.getAnual());
                        if (totallist.size() >= nListCnt) {
                            mCurKey = result.getNextkey();
                            mCanUpdateList = true;
                        } else {
                            mCanUpdateList = false;
                        }
                    } else {
                        // An empty first page (no cursor yet) swaps the list for the message view.
                        // An empty later page leaves the rows already shown and keeps the gate
                        // closed.
                        if (mCurKey == null) {
                            mRecyclerView.setVisibility(View.GONE);
                            msg.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    mCanUpdateList = mCurKey != null;
                }
                mAdapter.notifyDataSetChanged();
                Log.d(TAG, "mCurKey: " + mCurKey);
                Log.d(TAG, "mCanUpdateList: " + mCanUpdateList);
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                mCanUpdateList = mCurKey != null;
            }
        });
    }

    /**
     * Binds the rows in totallist. Tapping a row routes through listPosition in the holder.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {

        ArrayList<Anual> list;
        Context context;

        /**
         * Keeps the fragment's own list rather than a copy, so getItemCount follows totallist
         * directly.
         */
        private RecyclerViewAdapter(Context context, ArrayList<Anual> list) {
            this.context = context;
            this.list = list;

        }

        @NonNull
        @Override
        public RecyclerViewHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_totalemp, parent, false);
            RecyclerViewHolders holders = new RecyclerViewHolders(view);

            return holders;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolders holders, int position) {

            Anual info = list.get(position);

            // These equals and contains calls expect non-null strings from Anual, so a null field
            // would throw here.
            if (info.getEnname().equals("")) {
                holders.tv_name.setText(info.getName());
            } else {
                holders.tv_name.setText(info.getName() + " (" + info.getEnname() + ")");
            }

            // Profile URLs containing the default-photo marker show a local placeholder. Glide's
            // pending load on the recycled view is cleared first, so an earlier request cannot
            // overwrite the placeholder.
            if (info.getProfimg().contains("img_photo_default")) {
                Glide.with(context).clear(holders.iv_profile);
                holders.iv_profile.setImageResource(R.drawable.no_picture);
            } else {
                Glide.with(context).load(info.getProfimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holders.iv_profile);
            }

            if (!info.getSpot().equals("")) {
                holders.tv_spot.setVisibility(View.VISIBLE);
                holders.tv_spot.setText(info.getSpot());
            } else {
                // INVISIBLE rather than GONE keeps the spot label's space, so rows stay aligned.
                holders.tv_spot.setVisibility(View.INVISIBLE);

            }

            // Both names are joined with a space when both are present. Either one is shown alone
            // when the other is empty, and a fixed label is used when both are empty.
            if (!info.getTtmname().equals("")) {
                if (!info.getTemname().equals("")) {
                    holders.tv_tname.setText(info.getTtmname() + " " + info.getTemname());
                } else {
                    holders.tv_tname.setText(info.getTtmname());
                }
            } else if (!info.getTemname().equals("")) {
                holders.tv_tname.setText(info.getTemname());
            } else {
                holders.tv_tname.setText("무소속");
            }

            int remain;

            // The company setting decides which minute count is shown: remain when stAnual is 1,
            // otherwise ficalmin.
            if( SharedPrefData.getCmpLoad().getStAnual() == 1 ){
                remain = info.getRemain();
            }else{
                remain = info.getFicalmin();
            }

            // Splits minutes into hours and minutes with Java's truncating division. For -90, h is
            // -1 and m is -30, and the sign fix turns this into "-1h 30m".
            int h = remain / 60;
            int m = remain % 60;
            if(h <0 && m <0){
                m = m *-1;
            }

            // A join date of 1900-01-01 is treated as not entered, and the row is marked type 1 so
            // a tap opens the info editor. Any other date is shown as yy.mm.dd by replacing dashes
            // with dots and cutting the first two year digits. This needs a ten-character
            // yyyy-mm-dd string, or substring throws.
            if (!info.getJoindt().equals("1900-01-01") && info.getJoinyear() != 0 && info.getRemain() != 0) {
                holders.tv_joindt.setText(info.getJoindt().replaceAll("-", ".").substring(2,10) +
                        "(" + info.getJoinyear() + "년차) / " + h + "h " + m + "m");
                holders.type = 0;
            }else if(info.getJoindt().equals("1900-01-01")){
                holders.tv_joindt.setText("연차정보 미입력");
                holders.type = 1;
            } else {
                holders.tv_joindt.setText(info.getJoindt().replaceAll("-", ".").substring(2,10) +
                        "(" + info.getJoinyear() + "년차) / " + h + "h " + m + "m");
                holders.type = 0;
            }



        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class RecyclerViewHolders extends RecyclerView.ViewHolder {
            private LinearLayout ll_layout;
            private ImageView iv_profile;
            private TextView tv_name, tv_ename, tv_tname,tv_spot, tv_joindt;
            /**
             * Set on every bind, so it always matches the row currently shown by this holder and
             * decides which screen a tap opens.
             */
            int type;
            private RecyclerViewHolders(View itemView) {
                super(itemView);

                ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_ename = (TextView) itemView.findViewById(R.id.tv_ename);
                tv_tname = (TextView) itemView.findViewById(R.id.tv_tname);
                tv_spot = (TextView) itemView.findViewById(R.id.tv_spot);
                tv_joindt = (TextView) itemView.findViewById(R.id.tv_joindt);
                iv_profile = (ImageView) itemView.findViewById(R.id.iv_profile);

                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION appears while the row is being removed or rebound, so taps
                        // in that window are ignored instead of indexing the list with -1.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) listPosition(getAdapterPosition());
                    }
                });

            }

            /**
             * Reads the tapped row again rather than using the values bound earlier. It picks
             * remain or ficalmin by the same stAnual rule as onBindViewHolder, then stores them in
             * the fragment fields before building the intent.
             */
            private void listPosition(int position) {
                name = list.get(position).getName();
                empsid = list.get(position).getEmpsid();

                if( SharedPrefData.getCmpLoad().getStAnual() == 1 ){
                    remain = list.get(position).getRemain();
                }else{
                    remain = list.get(position).getFicalmin();
                }

                Log.d(TAG, "type: " + type);
                // type 1: join date not entered yet, so open the employee info editor
                if (type == 1) {
                    Intent intent = new Intent(mActivity, EmpInfoActivity.class);
                    intent.putExtra("empsid", empsid);
                    startActivityForResult(intent,ACT_EMP_RESULT);

                } else {
                    // EmpStatusActivity is started without a request code, so returning from it
                    // never triggers a reload.
                    Intent intent = new Intent(mActivity, EmpStatusActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("empsid",empsid);
                    intent.putExtra("remain",remain);
                    startActivity(intent);
                }
            }
        }
    }
}
