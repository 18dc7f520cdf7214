/*
 * Lets the user pick employees who are not yet in a team and add them to a team, and shows that
 * team's join code so it can be copied. onCreate reads the company sid from stored member data and
 * the team sids and mode from the intent. It then starts FreeEmplist to load the candidates, plus
 * one join-code request chosen by type. Candidates land in mCopyList, the unfiltered source, and
 * in mEmplist, the list the adapter draws; typing in the search box rebuilds mEmplist from
 * mCopyList. Tapping rows toggles them in the adapter's selectlist, and the save button sends
 * their sids as one comma-separated string through AddTtm or AddTem, closing the screen with
 * RESULT_OK on success.
 */
package com.norvofen.ailotER.page_more.team;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.ResultStrData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Base64;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMemberActivity extends BaseActivity {
    public static final String TAG = "AddMemberActivity";
    RecyclerView rv_teamlist;
    EmpListAdapter mAdapter;
    /**
     * Rows currently shown. The adapter holds this same list object, so it has to be changed in
     * place with clear and addAll rather than reassigned, or the adapter would keep drawing the
     * old list.
     */
    ArrayList<Emply> mEmplist = new ArrayList<>();
    /**
     * Unfiltered candidates from the server, which filter reads to rebuild the visible rows; it
     * stays empty until FreeEmplist succeeds, so a search typed before then shows nothing.
     */
    ArrayList<Emply> mCopyList = new ArrayList<>();

    MemberData mMemberData;

    int nCmpSid;
    /**
     * Comma-separated sids of the selected employees, rebuilt on every save tap, e.g. "3,7,9".
     */
    String strEmpSids = "";

    int nTemSid, nTtmSid;
    /**
     * A value of 0 targets the team in nTtmSid through TtmJoinCode and AddTtm; any other value
     * targets nTemSid through TemJoinCode and AddTem.
     */
    int type;
    TextView tv_nonum, tv_joincode, tv_copy;
    Button btn_save;
    /**
     * Last join code received, still Base64-encoded; the decoded form is what is shown and copied.
     */
    String strcode;

    String Temname, Ttmname;
    EditText et_search;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 포커스된 뷰 바깥을 터치하면 키보드 숨기기 처리
        View view = AddMemberActivity.this.getCurrentFocus();
        // The touch point is checked against the focused view's visible rectangle; a touch outside
        // it, such as tapping the list while typing in et_search, hides the keyboard and drops
        // focus.
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            }
        }
        // The event is still passed on, so the same tap that dismissed the keyboard also reaches
        // the touched view, such as a list row.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addempcnt);

        mMemberData = SharedPrefData.getMemberData();
        nCmpSid = mMemberData.getCmpsid();
        // getIntExtra falls back to the field's current value, which is 0 for an unset int field,
        // so a missing extra yields sid 0 and type 0.
        nTtmSid = getIntent().getIntExtra("nTtmSid", nTtmSid);
        nTemSid = getIntent().getIntExtra("nTemSid", nTemSid);
        type = getIntent().getIntExtra("nType", type);
        Ttmname = getIntent().getStringExtra("strTtmName");
        Temname = getIntent().getStringExtra("strTemName");

        tv_nonum = findViewById(R.id.tv_nonum);
        tv_joincode = findViewById(R.id.tv_joincode);
        tv_copy = findViewById(R.id.tv_copy);
        et_search = findViewById(R.id.et_search);
        rv_teamlist = findViewById(R.id.rv_teamlist);
        btn_save = findViewById(R.id.btn_save);

        Log.d(TAG, "nTtmSid: "+nTtmSid);
        Log.d(TAG, "nTemSid: "+nTemSid);

        // Plain text with no suggestions and a search action key; the search itself runs on every
        // text change, not on the action key.
        et_search.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        //리스트 아답터
        mAdapter = new EmpListAdapter(getApplicationContext(), mEmplist);
        //리스트 레이아웃
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_teamlist.setLayoutManager(mLinearLayoutManager);
        // The adapter is attached while mEmplist is still empty; FreeEmplist fills that same list
        // later and notifies the adapter.
        rv_teamlist.setAdapter(mAdapter);

        // Both requests are asynchronous and independent, so their callbacks can arrive in either
        // order.
        FreeEmplist();
        if (type == 0) TtmJoinCode();
        else TemJoinCode();

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased with the default locale, and filter lowercases it again,
                // which leaves it unchanged.
                String text = s.toString().toLowerCase(Locale.getDefault());
                Log.d(TAG, "오니? " + text);
                mAdapter.filter(text); //검색 필터
            }
        });

        Log.d(TAG, "Ttmname: "+Ttmname+"\n nTtmSid:"+nTtmSid+"\n nTemSid:"+nTemSid+"\n Temname:"+Temname);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached only when no view consumed the touch; it hides the keyboard and reports the
        // event as handled.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(rv_teamlist.getWindowToken(), 0);
        return true;
    }

    /**
     * Dispatches on the clicked view's id: btn_save submits the selection, and ll_back closes the
     * screen without setting a result.
     */
    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Reset first, so pressing save again after a failed request does not append the
                // previous sids a second time.
                strEmpSids = "";
                for (int i = 0; i < mAdapter.selectlist.size(); i++) {
                    // A comma follows every sid but the last, so selecting sids 3, 7 and 9 gives
                    // "3,7,9"; the order is tap order, because selectlist grows as rows are
                    // tapped.
                    if (i == mAdapter.selectlist.size() - 1) {
                        strEmpSids += mAdapter.selectlist.get(i).getSid(); //마지막 Sid에는 콤마 X
                    } else {
                        strEmpSids += (mAdapter.selectlist.get(i).getSid() + ","); //Sid가 붙어질때마다 콤마 붙이기
                    }
                    Log.d(TAG, "strEmpSids:" + strEmpSids);
                    Log.d(TAG, "select name:" + mAdapter.selectlist.get(i).getName() + " sid:" + mAdapter.selectlist.get(i).getSid());
                }

                // An empty string means nothing is selected, so no request is sent.
                if (strEmpSids.equals("")) {
                    Toast.makeText(this, "팀원을 선택해주세요.", Toast.LENGTH_LONG).show();
                } else {
                    if (type != 0) //하위 팀에 추가할때
                        AddTem();
                    else //상위 팀에 추가할때
                        AddTtm();
                }
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void AddTem() {
        NetworkClient<Interface.MoreService> client = new NetworkClient<>();
        Interface.MoreService service = (Interface.MoreService) client.getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
        // Sends the selected sids for the team in nTemSid; only success returns RESULT_OK, which
        // lets the caller tell that members were added.
        Call<ResultData> call = service.AddTem(nTemSid, strEmpSids);

        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                Log.d(TAG, "URL: " + response.toString());
                // A missing body or a result of 0 counts as failure, and the screen stays open
                // with its selection so save can be pressed again.
                if (data == null || data.getResult() == 0) {
                    Toast.makeText(AddMemberActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // On a network failure the screen also stays open and keeps the selection.
                Toast.makeText(AddMemberActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void AddTtm() {
        NetworkClient<Interface.MoreService> client = new NetworkClient<>();
        Interface.MoreService service = (Interface.MoreService) client.getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
        // Same flow as AddTem, but for the team in nTtmSid.
        Call<ResultData> call = service.AddTtm(nTtmSid, strEmpSids);

        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                Log.d(TAG, "URL: " + response.toString());
                if (data == null || data.getResult() == 0) {
                    Toast.makeText(AddMemberActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(AddMemberActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();

            }
        });
    }

    private void FreeEmplist() {
        NetworkClient<Interface.MoreService> client = new NetworkClient<>();
        Interface.MoreService service = (Interface.MoreService) client.getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
        // Requests the employees of the company in nCmpSid; the response feeds both candidate
        // lists.
        Call<EmpListData> call = service.FreeEmplist(nCmpSid);

        call.enqueue(new Callback<EmpListData>() {
            @Override
            public void onResponse(Call<EmpListData> call, Response<EmpListData> response) {
                EmpListData data = response.body();
                Log.d(TAG, "URL: " + response.toString());
                if (data != null && data.getEmply() != null) {
                    if (data.getEmply().size() > 0) {
                        // mCopyList takes the response list itself, while mEmplist only receives
                        // its elements, so filter can clear mEmplist without emptying the source.
                        mCopyList = data.getEmply();
                        mEmplist.addAll(data.getEmply());
                        rv_teamlist.setVisibility(View.VISIBLE);
                        tv_nonum.setVisibility(View.GONE);
                    } else {
                        // An empty list shows the tv_nonum message in place of the list.
                        rv_teamlist.setVisibility(View.GONE);
                        tv_nonum.setVisibility(View.VISIBLE);
                    }
                } else {
                    rv_teamlist.setVisibility(View.GONE);
                    tv_nonum.setVisibility(View.VISIBLE);
                }
                // Runs in every response branch, so the list always redraws from mEmplist, even
                // when nothing arrived.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<EmpListData> call, Throwable t) {
                // The list keeps its current state on a network failure, and no retry is made.
                Toast.makeText(AddMemberActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();

            }
        });
    }

    private void TtmJoinCode() {
        //상위 팀 코드 변환
        NetworkClient<Interface.MoreService> client = new NetworkClient<>();
        Interface.MoreService service = (Interface.MoreService) client.getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
        Call<ResultStrData> call = service.TtmJoinCode(nTtmSid);

        call.enqueue(new Callback<ResultStrData>() {
            @Override
            public void onResponse(Call<ResultStrData> call, Response<ResultStrData> response) {
                ResultStrData data = response.body();
                Log.d(TAG, "상위팀합류코드 URL: " + response.toString());
                // A missing body ends the handling with a generic failure toast, leaving
                // tv_joincode and tv_copy untouched.
                if (data == null) {
                    Toast.makeText(AddMemberActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // A null code gets its own message, and the copy handler is not attached.
                if (data.getResult() == null) {
                    Toast.makeText(AddMemberActivity.this, "합류코드가 없습니다.", Toast.LENGTH_LONG).show();
                } else {
                    strcode = data.getResult();
                    // The server sends the code Base64-encoded; it is decoded into bytes, then
                    // turned into text with the platform default charset for display.
                    tv_joincode.setText(new String(Base64.decode(strcode)));

                    // The copy handler is attached only once a code is shown, and it copies the
                    // displayed decoded text rather than strcode.
                    tv_copy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String str_joincode = tv_joincode.getText().toString();
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Code", str_joincode);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getApplicationContext(), "코드가 복사되었습니다.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResultStrData> call, Throwable t) {
                Toast.makeText(AddMemberActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();

            }
        });
    }

    private void TemJoinCode() {
        //하위 팀코드 변환
        NetworkClient<Interface.MoreService> client = new NetworkClient<>();
        Interface.MoreService service = (Interface.MoreService) client.getJsonClient(Interface.MoreService.class, "https://ailot.example/android/");
        // Same flow as TtmJoinCode, but for the team in nTemSid.
        Call<ResultStrData> call = service.TemJoinCode(nTemSid);

        call.enqueue(new Callback<ResultStrData>() {
            @Override
            public void onResponse(Call<ResultStrData> call, Response<ResultStrData> response) {
                ResultStrData data = response.body();
                Log.d(TAG, "하위팀합류코드 URL: " + response.toString());
                if (data == null) {
                    Toast.makeText(AddMemberActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                if (data.getResult() == null) {
                    Toast.makeText(AddMemberActivity.this, "합류코드가 없습니다.", Toast.LENGTH_LONG).show();
                } else {
                    strcode = data.getResult();
                    tv_joincode.setText(new String(Base64.decode(strcode)));
                    tv_copy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String str_joincode = tv_joincode.getText().toString();
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Code", str_joincode);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getApplicationContext(), "코드가 복사되었습니다.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResultStrData> call, Throwable t) {
                Toast.makeText(AddMemberActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * emplist is the activity's mEmplist itself, so filter() changes what the activity holds too.
     * Selection is kept by object in selectlist, for drawing and for saving alike.
     */
    public class EmpListAdapter extends RecyclerView.Adapter<EmpListAdapter.ViewHolder> {
        Context context;
        ArrayList<Emply> emplist;
        public ArrayList<Emply> selectlist = new ArrayList<>();
        EmpListData mEmpListData;

        public EmpListAdapter(Context context, ArrayList<Emply> emplist) {
            this.context = context;
            this.emplist = emplist;
            Log.d(TAG, "emplist: " + emplist.size());
        }

        //검색 필터
        void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing first and rebuilding from mCopyList makes each query start from the full
            // list rather than from the previous result.
            emplist.clear();
            if (charText.length() == 0) {
                emplist.addAll(mCopyList);
            } else {
                for (int i = 0; i < mCopyList.size(); i++) {
                    // A row matches when the lowercased query is a substring of the lowercased
                    // name or English name, so "ki" matches "Kim". Selected rows that stop
                    // matching remain in selectlist and are still saved.
                    if (mCopyList.get(i).getName().toLowerCase().contains(charText)
                            || mCopyList.get(i).getEnname().toLowerCase().contains(charText)) {
                        emplist.add(mCopyList.get(i));
                        Log.d(TAG, "검색결과: " + mCopyList.get(i).getName());
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_empcnt, parent, false);
            ViewHolder holder = new ViewHolder(view);
            mEmpListData = new EmpListData();
            return holder;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Emply emply = emplist.get(position);

            holder.name.setText(emply.getName());

            // Visibility is set in both branches because recycled holders keep the previous row's
            // state; an empty English name hides the field, otherwise it is shown in parentheses,
            // e.g. "(Minjun)".
            if (emply.getEnname().equals("")) { //영문이름 셋팅
                holder.enname.setVisibility(View.GONE);
            } else {
                holder.enname.setVisibility(View.VISIBLE);
                holder.enname.setText("(" + emply.getEnname() + ")");
            }

            // Same rule for the position field: empty hides it, otherwise its text is shown.
            if (emply.getSpot().equals("")) { //직위셋팅
                holder.spot.setVisibility(View.GONE);
            } else {
                holder.spot.setVisibility(View.VISIBLE);
                holder.spot.setText(emply.getSpot());
            }

            // A profile path containing "img_photo_default" uses the bundled no_picture image; any
            // other path is loaded by Glide and cropped to a circle.
            if (emply.getProfimg().contains("img_photo_default")) { //프로필 이미지
                holder.profimg.setImageResource(R.drawable.no_picture);
            } else {
                Glide.with(context).load(emply.getProfimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.profimg);
            }

            // The check mark is derived from selectlist membership, not stored in the holder, so
            // it survives scrolling, recycling and filtering.
            if (selectlist.contains(emply)) {
                holder.cbSelect.setImageResource(R.drawable.er_checkbox);
            } else {
                holder.cbSelect.setImageResource(R.drawable.icon_nonecheck);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the filtered rows, so it shrinks and grows with each search.
            return emplist.size();
        }

        @Override
        public long getItemId(int position) {
            Emply emply = emplist.get(position);
            // The row id is the employee's sid.
            return emply.getSid();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView name, enname, spot;
            LinearLayout ll_layout;
            ImageView profimg, cbSelect;

            public ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_name);
                enname = itemView.findViewById(R.id.tv_ename);
                profimg = itemView.findViewById(R.id.iv_profile);
                cbSelect = itemView.findViewById(R.id.cb);
                spot = itemView.findViewById(R.id.tv_spot);

                ll_layout = itemView.findViewById(R.id.ll_layout);
                // The whole row layout is the tap target that toggles selection for the row's
                // current adapter position.
                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listPosition(getAdapterPosition());
                    }
                });
            }

            /**
             * Toggles the employee at adapter position i in or out of selectlist and swaps the
             * check image at once. notifyDataSetChanged only schedules a rebind of all rows, which
             * happens after selectlist has changed here, so the redraw shows the new state.
             */
            private void listPosition(int i) {
                if (selectlist.contains(emplist.get(i))) {
                    notifyDataSetChanged();
                    cbSelect.setImageResource(R.drawable.icon_nonecheck);
                    selectlist.remove(emplist.get(i));
                } else {
                    notifyDataSetChanged();
                    cbSelect.setImageResource(R.drawable.er_checkbox);
                    selectlist.add(emplist.get(i));
                }

                // select list
                if (selectlist.size() > 0) {
                    for (int x = 0; x < selectlist.size(); x++) {
                        mEmpListData.setEmply(selectlist);
                        Log.d(TAG, "select name: " + selectlist.get(x).getName() + " enname:" + selectlist.get(x).getEnname());
                    }
                    Log.d(TAG, "listsize: " + selectlist.size());
                } else Log.d(TAG, "selectlist: " + selectlist);
            }
        }
    }
}
