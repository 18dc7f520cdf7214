/*
 * Shows the join codes of the signed-in member's company and lets the user copy a code or ask the
 * server for a new one. onCreate reads the stored member, binds an adapter to mCodeList and then
 * starts one asynchronous list request; its callback appends the codes to that same list, switches
 * between the list and an empty message, and refreshes the adapter. In each row, the copy button
 * puts the code on the clipboard. The change button first checks the member's rights, then opens a
 * confirm dialog built from a single view that is inflated once and reused for every row.
 * Confirming sends the code's sid to the server and writes the returned code back into mCodeList
 * at the row's index.
 */
package com.norvofen.ailotER.page_more;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.JoinCode;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.ResultStrData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinCodeActivity extends BaseActivity {
    /**
     * Kept so anonymous listeners and Retrofit callbacks can reach the activity as a Context,
     * where `this` would mean the callback object.
     */
    JoinCodeActivity mActivity = this;
    MemberData mMemberData;
    String TAG = "JoinCodeActivity";

    RecyclerView rv_list;
    TextView tv_msg;
    RecyclerViewAdapter mAdapter;
    /**
     * The adapter holds this exact list object, so appending to or editing it and then calling a
     * notify method is how the rows are updated.
     */
    ArrayList<JoinCode> mCodeList = new ArrayList<>();

    Button btn_change, btn_cancel;
    /**
     * Inflated once in onCreate; codeChangeDialog detaches it from any earlier dialog before
     * attaching it to a new one.
     */
    View dialogView;
    TextView tv_dianame;

    int nCmpSid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joincode);


        // Inflated with no parent because it is later handed to AlertDialog.setView rather than
        // added to this layout.
        dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_joincode, null);
        tv_dianame = (TextView) dialogView.findViewById(R.id.tv_name);
        btn_change = (Button) dialogView.findViewById(R.id.btn_change);
        btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);

        // Assumes member data was already stored, since getCmpsid is called on the result without
        // a null check.
        mMemberData = SharedPrefData.getMemberData();
        nCmpSid = mMemberData.getCmpsid();

        tv_msg = findViewById(R.id.tv_msg);
        rv_list = findViewById(R.id.rv_list);
        mAdapter = new RecyclerViewAdapter(mActivity, mCodeList);
        // Stable ids come from getItemId, which returns each code's sid, so each sid must be
        // unique within the list.
        mAdapter.setHasStableIds(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(mAdapter);

        // The request starts only after the adapter is attached, so the callback's
        // notifyDataSetChanged acts on a RecyclerView that is already bound.
        JoinCodeList();
    }


    /**
     * Only the back view's id is handled; a click from any other view falls through and does
     * nothing.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }


    /**
     * Retrofit's enqueue runs the call off the main thread and delivers the callbacks on the
     * Android main thread, so they can touch views directly.
     */
    private void JoinCodeList() {
        Interface.MoreService service = (Interface.MoreService) new NetworkClient<>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        Call<ResultListData> call = service.CmpJoinCode(nCmpSid);
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData result = response.body(); //응답을 코드모델로 받는다
                Log.d(TAG, "합류코드 URL ===========> " + response.toString());

                // A non-empty list is appended and shown. An empty list, a null list or a null
                // body hides the list and shows tv_msg instead.
                if (result != null && result.getJoincode() != null) {
                    if (result.getJoincode().size() > 0) {
                        mCodeList.addAll(result.getJoincode());
                        rv_list.setVisibility(View.VISIBLE);
                        tv_msg.setVisibility(View.GONE);
                    } else {
                        rv_list.setVisibility(View.GONE);
                        tv_msg.setVisibility(View.VISIBLE);
                    }
                } else {
                    rv_list.setVisibility(View.GONE);
                    tv_msg.setVisibility(View.VISIBLE);
                }
                // Runs in every onResponse branch, so the adapter is refreshed whether or not rows
                // were added.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                // On a network failure only a toast appears; visibility stays as the layout set it
                // and the list stays empty.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {
        ArrayList<JoinCode> list;
        Context context;

        private RecyclerViewAdapter(Context context, ArrayList<JoinCode> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_joincode, viewGroup, false);
            return new RecyclerViewHolders(v);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, int position) {

            JoinCode item = list.get(position);

            holder.tv_name.setText(item.getName());
            holder.tv_code.setText(item.getCode());

            // Both branches are needed because holders are recycled. A line value of 1 shows the
            // divider view, and any other value hides it so a divider from an earlier row does not
            // stay visible.
            if (item.getLine() == 1) {
                holder.view.setVisibility(View.VISIBLE);
            } else {
                holder.view.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return list.get(position).getSid();
        }

        public class RecyclerViewHolders extends RecyclerView.ViewHolder {
            private LinearLayout ll_layout;
            private TextView tv_name, tv_code, tv_change, tv_copy;
            View view;

            private RecyclerViewHolders(View v) {
                super(v);

                ll_layout = v.findViewById(R.id.ll_layout);
                tv_name = v.findViewById(R.id.tv_name);
                tv_code = v.findViewById(R.id.tv_code);
                tv_change = v.findViewById(R.id.tv_change);
                tv_copy = v.findViewById(R.id.tv_copy);
                view = v.findViewById(R.id.view);

                // The position is read when the click happens, not when the row is bound, so it
                // matches the row's current place in the adapter.
                tv_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listPosition(getAdapterPosition());
                    }
                });


                tv_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changePosition(getAdapterPosition());
                    }
                });
            }

            /**
             * Copies the row's code to the primary clip, labelled "Code", replacing whatever was
             * there, and confirms with a toast.
             */
            private void listPosition(int adapterPosition) {
                String strCode = list.get(adapterPosition).getCode();

                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Code", strCode);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(),"코드가 복사되었습니다.",Toast.LENGTH_LONG).show();
            }

            /**
             * Authors 0, 1 and 2 may change any code. Any other author may change a row only when
             * both ttmsid and temsid match the stored member. For example, a member with ttmsid 5
             * and temsid 9 may change a row with 5 and 9, but not one with 5 and 0. The member is
             * read fresh from SharedPrefData here, not taken from mMemberData.
             */
            private void changePosition(int adapterPosition) {
                int nAuthor = SharedPrefData.getMemberData().getAuthor();
                final int nListPosition = adapterPosition;
                if (nAuthor == 0 || nAuthor == 1 || nAuthor == 2) {
                    codeChangeDialog(nListPosition, list.get(nListPosition).getSid(), list.get(nListPosition).getName());

                } else if (SharedPrefData.getMemberData().getTtmsid() == list.get(nListPosition).getTtmsid() && SharedPrefData.getMemberData().getTemsid() == list.get(nListPosition).getTemsid()) {
                    codeChangeDialog(nListPosition, list.get(nListPosition).getSid(), list.get(nListPosition).getName());

                } else {
                    Toast.makeText(mActivity, "해당 팀의 합류코드 변경 권한이 없습니다.", Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * A new AlertDialog is built on each call, and the shared buttons get new listeners
             * each time. This way the confirm action captures this row's position, sid and name
             * instead of those of a row opened earlier.
             */
            private void codeChangeDialog(int position, int nCodeSid, String strName) {
                tv_dianame.setText(strName);

                final AlertDialog dlg = new AlertDialog.Builder(mActivity).create();

                //버튼 클릭시
                btn_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changCode(position, nCodeSid, strName);

                        // The dialog closes right away; the new code arrives later in changCode's
                        // callback.
                        dlg.dismiss();
                    }
                });
                //취소버튼
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });

                // A view can have only one parent, and dialogView stays attached to the previous
                // dialog's window after it closes. Setting it on a new dialog without removing it
                // first throws IllegalStateException.
                if (dialogView.getParent() != null) {
                    ((ViewGroup) dialogView.getParent()).removeView(dialogView);
                }
                dlg.setView(dialogView);
                dlg.show();
            }

            /**
             * The server replies with the new code as its result string. A non-empty result
             * replaces the code at nListPosition and redraws only that row. An empty result shows
             * the result-failed toast. A null body or a null result shows nothing.
             */
            private void changCode(int nListPosition, int nCodeSid, String strName) {
                Interface.MoreService service = (Interface.MoreService) new NetworkClient<>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
                Call<ResultStrData> call = service.UdtJoinCode(nCodeSid);
                call.enqueue(new Callback<ResultStrData>() {
                    @Override
                    public void onResponse(Call<ResultStrData> call, Response<ResultStrData> response) {
                        ResultStrData result = response.body(); //응답을 코드모델로 받는다
                        Log.d(TAG, "합류코드 변경 URL:" + response.toString());

                        if (result != null && result.getResult() != null) {
                            if (!result.getResult().equals("")) {
                                // Uses the list index captured when the dialog was opened, not the
                                // row's current position.
                                mCodeList.get(nListPosition).setCode(result.getResult());
                                mAdapter.notifyItemChanged(nListPosition);
                                Toast.makeText(mActivity, "'" + strName + "'의 합류코드가 변경되었습니다.", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultStrData> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
