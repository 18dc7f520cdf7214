/*
 * Shows a company's staff commute board in three tabs (on-work, off-work and no-leave), each with
 * its own RecyclerView, adapter and list, scoped by a pair of ids, nTtmSid and nTemSid. A tab
 * click sets rv_sttus and calls CmpOn, CmpOff or NoLeave. That method restyles the tab strip,
 * sends the company sid and both ids through Retrofit, and refills that tab's list and copyList
 * when the response arrives. The search text watcher, the keyboard search key and the search icon
 * all call search, which rebuilds the list picked by rv_sttus from copyList. A scope chosen in
 * TemListActivity resets the screen to the first tab and reloads it with the new ids.
 */
package com.norvofen.ailotER.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.adapter.NoLeaveWorkAdapter;
import com.norvofen.ailotER.adapter.OffWorkAdapter;
import com.norvofen.ailotER.adapter.OnWorkAdapter;
import com.norvofen.ailotER.model.CmtData;
import com.norvofen.ailotER.model.Commute;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_commute.TemListActivity;
import com.norvofen.ailotER.util.Base64;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 출근현황 Fragment
public class Fragment_Cmt extends Fragment {

    /**
     * Used as the context for all three adapters and for the toasts in the network callbacks.
     */
    MainActivity mActivity;
    private View mView;

    LinearLayout ll_temname, ll_btn, ll_notrc, ll_nnotrc, ll_nleave, ll_back;
    TextView tv_notrc, tv_nnotrc, tv_nleave, tv_empcnt, tv_joincode, tv_anualcnt, tv_applycnt, tv_teamname, tv_content;
    ImageView iv_search;
    EditText et_search;

    RecyclerView rv_on, rv_off, rv_nleave;

    OnWorkAdapter onAdapter;
    OffWorkAdapter offAdapter;
    NoLeaveWorkAdapter noLeaveWorkAdapter;

    /**
     * The adapters hold these lists by reference, and the loaders clear and refill them in place
     * rather than replace them, so calling notifyDataSetChanged on the matching adapter is enough
     * to redraw.
     */
    ArrayList<Commute> mGoWorkList = new ArrayList<>();
    ArrayList<Commute> mNOGoWorkList = new ArrayList<>();
    ArrayList<Commute> mNoLeaveList = new ArrayList<>();
    /**
     * Unfiltered copy of whichever tab was loaded last. Every load clears and refills it, and
     * search rebuilds the visible list from it, so a search filters the data of the most recent
     * load.
     */
    ArrayList<Commute> copyList = new ArrayList<>();

    /**
     * strCode holds the decoded join code from the latest CmpOn response. While it is still null,
     * the copy button shows a toast instead of copying.
     */
    String strCode, strTtmName, strTemName;
    /**
     * Scope ids sent with the company sid on every load. The code sets these pairings: -1/-1 for
     * the whole company, a ttm sid with nTemSid 0, -1 with a tem sid, and 0/0 for the '팀 미지정'
     * choice.
     */
    int nTtmSid = -1, nTemSid = -1;
    /**
     * Request code passed to startActivityForResult for the team picker and checked again in
     * onActivityResult.
     */
    int ACT_NOTRC_RESULT = 1;
    /**
     * Selected tab: 1 is on-work, 2 is off-work, 3 is no-leave. The search handlers switch on it
     * to pick which adapter and list to filter.
     */
    int rv_sttus = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException here.
        mActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null root, so it is not given container's layout params;
        // the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.activity_main_notrc, null);
        ll_temname = mView.findViewById(R.id.ll_temname);
        ll_btn = mView.findViewById(R.id.ll_btn);
        ll_notrc = mView.findViewById(R.id.ll_notrc);
        ll_nnotrc = mView.findViewById(R.id.ll_nnotrc);
        ll_nleave = mView.findViewById(R.id.ll_nleave);
        tv_notrc = mView.findViewById(R.id.tv_notrc);
        tv_nnotrc = mView.findViewById(R.id.tv_nnotrc);
        tv_nleave = mView.findViewById(R.id.tv_nleave);
        tv_content = mView.findViewById(R.id.tv_content);
        tv_teamname = mView.findViewById(R.id.et_teamname);
        tv_joincode = mView.findViewById(R.id.tv_joincode);
        tv_empcnt = mView.findViewById(R.id.tv_empcnt);
        tv_anualcnt = mView.findViewById(R.id.tv_anualcnt);
        tv_applycnt = mView.findViewById(R.id.tv_applycnt);
        iv_search = mView.findViewById(R.id.iv_search);
        et_search = mView.findViewById(R.id.et_search);
        rv_on = mView.findViewById(R.id.rv_on);
        rv_off = mView.findViewById(R.id.rv_off);
        rv_nleave = mView.findViewById(R.id.rv_nleave);
        ll_back = mView.findViewById(R.id.ll_back);


        // 키보드 엔터 감지
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard shows a search action key, and onEditorAction below reacts only to
        // IME_ACTION_SEARCH, so the two must match.
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // 처음에는 출근직원만 보여주기 위해서 rv_on만 Visible
        rv_on.setVisibility(View.VISIBLE);
        rv_off.setVisibility(View.GONE);
        rv_nleave.setVisibility(View.GONE);

        // adapter 생성
        offAdapter = new OffWorkAdapter(mActivity, mNOGoWorkList);
        // With stable ids, RecyclerView matches rows across notifyDataSetChanged calls by the id
        // each adapter's getItemId returns.
        offAdapter.setHasStableIds(true);
        onAdapter = new OnWorkAdapter(mActivity, mGoWorkList);
        onAdapter.setHasStableIds(true);
        noLeaveWorkAdapter = new NoLeaveWorkAdapter(mActivity, mNoLeaveList);
        noLeaveWorkAdapter.setHasStableIds(true);

        // layoutManager 생성
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // Each RecyclerView needs its own LayoutManager, because one instance cannot be attached
        // to two views.
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(mActivity);
        RecyclerView.LayoutManager layoutManager3 = new LinearLayoutManager(mActivity);


        rv_on.setLayoutManager(layoutManager);
        rv_off.setLayoutManager(layoutManager2);
        rv_nleave.setLayoutManager(layoutManager3);

        rv_on.setAdapter(onAdapter);
        rv_off.setAdapter(offAdapter);
        rv_nleave.setAdapter(noLeaveWorkAdapter);


        // 권한별로 다른 화면 띄우기
        switch (SharedPrefData.getMemberData().getAuthor()) {
            // Author 3 scopes to the member's ttm with nTemSid 0, author 4 scopes to the member's
            // tem with nTtmSid -1, and any other value loads the whole company. Every branch ends
            // by loading the on-work tab.
            case 3:
                nTemSid = 0;
                nTtmSid = SharedPrefData.getMemberData().getTtmsid();
                tv_teamname.setText(SharedPrefData.getMemberData().getTtmname());
                CmpOn();
                break;
            case 4:
                nTtmSid = -1;
                nTemSid = SharedPrefData.getMemberData().getTemsid();
                tv_teamname.setText(SharedPrefData.getMemberData().getTemname());
                CmpOn();
                break;
            default:
                tv_teamname.setText(SharedPrefData.getMemberData().getCmpname());
                nTtmSid = -1;
                nTemSid = -1;
                CmpOn();
        }


        // 팀이름 누를 시 팀리스트 띄워주기
        ll_temname.setOnClickListener(new View.OnClickListener() {
            // Opens the scope picker; its choice comes back through onActivityResult under
            // ACT_NOTRC_RESULT.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TemListActivity.class);
                startActivityForResult(intent, ACT_NOTRC_RESULT);
            }
        });

        // Each tab button stores its number in rv_sttus before loading, so the search handlers
        // filter the list of the tab being shown.
        ll_notrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rv_sttus = 1;
                CmpOn();
            }
        });
        ll_nnotrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rv_sttus = 2;
                CmpOff();
            }
        });
        ll_nleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rv_sttus = 3;
                NoLeave();
            }
        });

        ll_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // strCode is set only by a CmpOn response, so before the first one arrives this
                // branch reports that no code exists. The copied text is read from tv_joincode,
                // which CmpOn fills with the same decoded value.
                if (strCode != null) {
                    // 코드 복사 부분

                    String code = tv_joincode.getText().toString();
                    // 클립보드 가져오기
                    ClipboardManager clipboard =
                            (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 코드를 클립보드에 저장
                    clipboard.setPrimaryClip(ClipData.newPlainText("Code", code));
                    // 코드가 클립보드에 저장되었음을 알리는 메세지.
                    Toast.makeText(getContext(), "코드가 복사되었습니다.", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getContext(), "합류코드가 없습니다.", Toast.LENGTH_LONG).show();
                }
            }
        });


        // 검색창에 텍스트가 변할 때 마다 감지해서 검색어 비교후 재정렬하기
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke rebuilds the current tab's list. rv_sttus
                // values outside 1 to 3 do nothing.
                switch (rv_sttus) {
                    case 1:
                        search(onAdapter, mGoWorkList);
                        break;
                    case 2:
                        search(offAdapter, mNOGoWorkList);
                        break;
                    case 3:
                        search(noLeaveWorkAdapter, mNoLeaveList);
                        break;
                    default:
                        break;
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions pass through without filtering and leave the keyboard open.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    switch (rv_sttus) {
                        case 1:
                            search(onAdapter, mGoWorkList);
                            break;
                        case 2:
                            search(offAdapter, mNOGoWorkList);
                            break;
                        case 3:
                            search(noLeaveWorkAdapter, mNoLeaveList);
                            break;
                        default:
                            break;
                    }

                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        // Same filter as the keyboard search key, started from the icon, and it also hides the
        // keyboard.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (rv_sttus) {
                    case 1:
                        search(onAdapter, mGoWorkList);
                        break;
                    case 2:
                        search(offAdapter, mNOGoWorkList);
                        break;
                    case 3:
                        search(noLeaveWorkAdapter, mNoLeaveList);
                        break;
                    default:
                        break;
                }
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            }
        });

        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the picker changes anything; a cancelled pick keeps the current
        // scope and tab.
        if (requestCode == ACT_NOTRC_RESULT) {
            if (resultCode == Activity.RESULT_OK) {

                // The picker always lands back on the on-work tab, so visibility, tab colours and
                // the tab the search filters are reset before CmpOn reloads.
                rv_sttus = 1;
                // The tab strip and visibility are reset here as well as in CmpOn, so they already
                // show the first tab even when no reload follows below.
                rv_on.setVisibility(View.VISIBLE);
                rv_off.setVisibility(View.GONE);
                rv_nleave.setVisibility(View.GONE);

                ll_notrc.setBackgroundResource(R.drawable.er_btn_square2);
                ll_nnotrc.setBackgroundColor(Color.parseColor("#F7F7FA"));
                ll_nleave.setBackgroundColor(Color.parseColor("#F7F7FA"));
                tv_notrc.setTextColor(getResources().getColor(R.color.dftTextColor));
                tv_nnotrc.setTextColor(Color.parseColor("#CBCBD3"));
                tv_nleave.setTextColor(Color.parseColor("#CBCBD3"));

                // The picker's choice is read from static fields on TemListActivity, not from the
                // result Intent, so they must be set before that activity finishes.
                nTtmSid = TemListActivity.nTtmSid;
                nTemSid = TemListActivity.nTemSid;
                strTtmName = TemListActivity.strttmname;
                strTemName = TemListActivity.strtemname;

                // type decides how the ids are used. 0 keeps the ttm sid and clears the tem side,
                // 1 keeps the tem sid and clears the ttm side, 2 returns to the whole company, and
                // 3 sends 0 for both. Any other type, or a null name in case 0 or 1, keeps the old
                // label and list with no reload.
                switch (TemListActivity.type) {
                    case 0:
                        if (strTtmName == null) {
                            tv_teamname.getText();
                        } else {
                            tv_teamname.setText(strTtmName);
                            ll_notrc.setBackgroundResource(R.drawable.er_btn_square2);
                            // A ttm sid with nTemSid 0 is the same pairing that author 3 gets at
                            // start-up.
                            nTemSid = 0;
                            strTemName = null;
                            CmpOn();
                        }
                        break;
                    case 1:
                        if (strTemName == null) {
                            tv_teamname.getText();
                        } else {
                            tv_teamname.setText(strTemName);
                            ll_notrc.setBackgroundResource(R.drawable.er_btn_square2);
                            // nTtmSid -1 with a tem sid matches the pairing that author 4 gets at
                            // start-up.
                            nTtmSid = -1;
                            strTtmName = null;
                            CmpOn();
                        }
                        break;
                    case 2:
                        // Same -1/-1 pairing as the default start-up branch, again labelled with
                        // the company name.
                        nTtmSid = -1;
                        nTemSid = -1;
                        strTtmName = null;
                        strTemName = null;
                        tv_teamname.setText(SharedPrefData.getMemberData().getCmpname());
                        ll_notrc.setBackgroundResource(R.drawable.er_btn_square2);
                        CmpOn();
                        break;
                    case 3:
                        nTtmSid = 0;
                        nTemSid = 0;
                        tv_teamname.setText("팀 미지정");
                        ll_notrc.setBackgroundResource(R.drawable.er_btn_square2);
                        CmpOn();
                        break;
                }

            }
        }

    }


    // 출근한 직원 목록을 보여주기 위한 메소드
    public void CmpOn() {

        // Hides the empty-list message left by an earlier load; the response shows it again if
        // nothing comes back. This tab is marked active with the drawable and dftTextColor, and
        // the other two get the fixed hex colours.
        tv_content.setVisibility(View.GONE);
        ll_notrc.setBackgroundResource(R.drawable.er_btn_square2);
        ll_nnotrc.setBackgroundColor(Color.parseColor("#F7F7FA"));
        ll_nleave.setBackgroundColor(Color.parseColor("#F7F7FA"));
        tv_notrc.setTextColor(getResources().getColor(R.color.dftTextColor));
        tv_nnotrc.setTextColor(Color.parseColor("#CBCBD3"));
        tv_nleave.setTextColor(Color.parseColor("#CBCBD3"));

        rv_off.setVisibility(View.GONE);
        rv_nleave.setVisibility(View.GONE);

        rv_on.setVisibility(View.VISIBLE);

        // Retrofit 설정
        NetworkClient networkClient = new NetworkClient();
        // A new client and service are built on every call, and all three loaders use the same
        // base URL.
        Interface.NotrcService service = (Interface.NotrcService) networkClient.getJsonClient(Interface.NotrcService.class, "https://ailot.example/android/");

        // The request runs asynchronously. strCode, the counts and the lists change only when the
        // callback runs later on the main thread.
        Call<CmtData> call = service.CmpOn(SharedPrefData.getMemberData().getCmpsid(), nTtmSid, nTemSid);
        call.enqueue(new Callback<CmtData>() {
            @Override
            public void onResponse(Call<CmtData> call, Response<CmtData> response) {
                Log.d("MainActivity", "출근직원목록 URL=====> " + response.toString());

                // A missing body, such as from a non-2xx response, shows the error toast and
                // returns before anything is cleared, so the previous list stays on screen.
                if (response.body() == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // Both lists are cleared before refilling so that entries from an earlier load or
                // another tab do not pile up.
                mGoWorkList.clear();
                copyList.clear();

                // 데이터 저장소로 부터 결과를 얻어냄
                CmtData res = response.body();
                // 특정 부분 데이터를 받아 저장해 두기
                strCode = res.getJoincode();
                // The join code arrives Base64-encoded and is decoded into the string that is both
                // shown and copied.
                strCode = new String(Base64.decode(strCode));

                tv_empcnt.setText(Integer.toString(res.getEmpcnt()));
                tv_anualcnt.setText(Integer.toString(res.getAnualcnt()));
                tv_applycnt.setText(Integer.toString(res.getApplycnt()));
                tv_joincode.setText(strCode);

                // The whole response is saved even when its commute list is empty or null.
                SharedPrefData.setCmton(res);
                // A null list and an empty list both end with the not_cmton_emp message and rv_on
                // hidden; only the empty case also notifies the adapter.
                if (res.getCommute() != null) {

                    // 여기서 리스트를 저장
                    if (res.getCommute().size() > 0) {
                        mGoWorkList.addAll(res.getCommute());
                        copyList.addAll(mGoWorkList);
                    } else {
                        tv_content.setText(R.string.not_cmton_emp);
                        tv_content.setVisibility(View.VISIBLE);
                        rv_on.setVisibility(View.GONE);
                    }
                    onAdapter.notifyDataSetChanged();
                } else {
                    tv_content.setText(R.string.not_cmton_emp);
                    tv_content.setVisibility(View.VISIBLE);
                    rv_on.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<CmtData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });

    }

    // 미출근 직원 목록을 보여주기 위한 메소드
    public void CmpOff() {
        // Same flow as CmpOn for the off-work tab, but this response carries only a list, so the
        // counts, the join code and the saved response are not updated.
        rv_on.setVisibility(View.GONE);
        rv_off.setVisibility(View.VISIBLE);
        rv_nleave.setVisibility(View.GONE);

        tv_content.setVisibility(View.GONE);
        ll_nnotrc.setBackgroundResource(R.drawable.er_btn_square2);
        ll_notrc.setBackgroundColor(Color.parseColor("#F7F7FA"));
        ll_nleave.setBackgroundColor(Color.parseColor("#F7F7FA"));
        tv_nnotrc.setTextColor(getResources().getColor(R.color.dftTextColor));
        tv_notrc.setTextColor(Color.parseColor("#CBCBD3"));
        tv_nleave.setTextColor(Color.parseColor("#CBCBD3"));

        // Retrofit 설정
        NetworkClient networkClient = new NetworkClient();
        Interface.NotrcService service = (Interface.NotrcService) networkClient.getJsonClient(Interface.NotrcService.class, "https://ailot.example/android/");

        Call<ResultListData> call = service.CmpOff(SharedPrefData.getMemberData().getCmpsid(), nTtmSid, nTemSid);
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                Log.d("MainActivity", "미출근 목록 URL=====>" + response.toString());

                // 기존 데이터가 남아 있을 수 있으므로 모두 삭제 후 array에 다시 추가
                if (response.body() == null) {
                    // As in CmpOn, a null body leaves mNOGoWorkList and copyList as they were.
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                mNOGoWorkList.clear();
                copyList.clear();
                ResultListData res = response.body();
                if (res.getCommute() != null) {


                    // 여기서 리스트를 저장
                    if (res.getCommute().size() > 0) {
                        Log.d("MainActivity", "미출근 목록 SIZE : " + mNOGoWorkList.size());
                        mNOGoWorkList.addAll(res.getCommute());
                        copyList.addAll(mNOGoWorkList);
                    } else {

                        // Empty and null lists both show not_cmtoff_emp in tv_content and hide
                        // rv_off.
                        tv_content.setText(R.string.not_cmtoff_emp);
                        tv_content.setVisibility(View.VISIBLE);
                        rv_off.setVisibility(View.GONE);

                    }
                    offAdapter.notifyDataSetChanged();
                } else {

                    tv_content.setText(R.string.not_cmtoff_emp);
                    tv_content.setVisibility(View.VISIBLE);
                    rv_off.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 미퇴근 클릭했을 때
    public void NoLeave() {
        // Same pattern for the no-leave tab, fetched through Cmtletleave; its error toasts use
        // LENGTH_SHORT.
        rv_on.setVisibility(View.GONE);
        rv_off.setVisibility(View.GONE);
        rv_nleave.setVisibility(View.VISIBLE);

        tv_content.setVisibility(View.GONE);
        ll_nleave.setBackgroundResource(R.drawable.er_btn_square2);
        ll_notrc.setBackgroundColor(Color.parseColor("#F7F7FA"));
        ll_nnotrc.setBackgroundColor(Color.parseColor("#F7F7FA"));
        tv_nnotrc.setTextColor(Color.parseColor("#CBCBD3"));
        tv_notrc.setTextColor(Color.parseColor("#CBCBD3"));
        tv_nleave.setTextColor(getResources().getColor(R.color.dftTextColor));

        // Retrofit 설정
        NetworkClient networkClient = new NetworkClient();
        Interface.NotrcService service = (Interface.NotrcService) networkClient.getJsonClient(Interface.NotrcService.class, "https://ailot.example/android/");

        Call<ResultListData> call = service.Cmtletleave(SharedPrefData.getMemberData().getCmpsid(), nTtmSid, nTemSid);
        call.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                Log.d("MainActivity", "미퇴근 직원 목록 URL : " + response.toString());

                // 기존 데이터가 남아 있을 수 있으므로 모두 삭제 후 array에 다시 추가
                if (response.body() == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cleared only after a non-null body arrives, so a failed load keeps the old
                // entries and their copyList.
                mNoLeaveList.clear();
                copyList.clear();
                ResultListData res = response.body();
                if (res.getCommute() != null) {

                    // 여기서 리스트를 저장
                    if (res.getCommute().size() > 0) {
                        mNoLeaveList.addAll(res.getCommute());
                        copyList.addAll(mNoLeaveList);
                    } else {
                        // Empty and null lists both show not_noleave_emp and hide rv_nleave.
                        tv_content.setText(R.string.not_noleave_emp);
                        tv_content.setVisibility(View.VISIBLE);
                        rv_nleave.setVisibility(View.GONE);

                    }

                    noLeaveWorkAdapter.notifyDataSetChanged();
                } else {
                    tv_content.setText(R.string.not_noleave_emp);
                    tv_content.setVisibility(View.VISIBLE);
                    rv_nleave.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }

        });
    }

    // 검색하는 기능
    public void search(final RecyclerView.Adapter adapter, ArrayList<Commute> arrayList) {
        // The keyword and each name are lower-cased, so matching ignores case. An empty keyword
        // matches every name, because contains("") is always true, which restores the full list.
        String strKeyword = et_search.getEditableText().toString().toLowerCase();
        Log.d("검색어 : ", strKeyword);
        // The visible list is emptied first and rebuilt only from copyList, so only entries from
        // the last load can appear.
        arrayList.clear();
        Log.d("copyList 크기 : ", String.valueOf(copyList.size()));
        Log.d("mGoWorkList : ", mGoWorkList.toString());
        Log.d("받아온 ArrayList : ", arrayList.toString());
        Log.d("받아온 ArrayList 크기: ", String.valueOf(arrayList.size()));

        // Example: copyList names "Ann Lee", "Bob" and "Hanna" with the keyword "AN" gives "an",
        // leaving "Ann Lee" and "Hanna" in arrayList in their original order.
        for (int i = 0; i < copyList.size(); i++) {
            // 소문자 대문자 구분없이 검색하기 위한 코드
            if (copyList.get(i).getName().toLowerCase().contains(strKeyword)) {
                // Adds the same Commute objects that copyList holds, so both lists share them.
                arrayList.add(copyList.get(i));
            }
        }
        // 리스트 데이터가 변경되었으므로 아답터 갱신
        adapter.notifyDataSetChanged();
    }

}
