/*
 * Shows the approver's pending approvals in two tabs, annual-leave approvals and
 * application/extension approvals. Each tab has its own RecyclerView and adapter over a list field
 * of AnualApr. onCreateView wires the views, starts MainInfo to cache and show the pending counts,
 * and loads the tab chosen by MainActivity.bIsApply. A tab click clears that tab's list and calls
 * aprAnual or aprApply, which style the tabs and append the Retrofit response to the list. Tapping
 * a pending row copies it into shared fragment fields, may first check read rights with the
 * server, then opens a detail activity for result; an OK result reloads the current tab.
 */
package com.norvofen.ailotER.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.AnualApr;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.MgrMainLoad;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.model.anualAprSub;
import com.norvofen.ailotER.page_apr.SetAprActivity;
import com.norvofen.ailotER.page_apr.anual.DetailAnualActivity;
import com.norvofen.ailotER.page_apr.apply.DetailApplyActivity;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.StringHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
결재대기 중인 신청&연장, 연차 결재 목록 페이지
 */

public class Fragment_Apr extends Fragment {

    /**
     * Cast in onCreate, so this fragment only works when hosted by MainActivity; the adapters,
     * layout managers and toasts use it as their context.
     */
    MainActivity mActivity;
    MemberData mMemberData;
    private View mView;

    RecyclerView rv_anual, rv_apply;
    LinearLayout ll_apply, ll_anual;
    TextView tv_title, tv_anual, tv_apply, tv_no;
    ImageButton ib_set;

    /**
     * Copied from the SharedPrefData member record in onCreateView and sent as the employee key
     * with both list requests and both read requests.
     */
    int    nEmpSid;                     // 로그인 ID

    /**
     * Sub-entries of the last clicked annual row, set in anualListPosition and sent to
     * DetailAnualActivity; clicks on application rows leave it unchanged.
     */
    ArrayList<anualAprSub> mAnualAprSub = new ArrayList<>();

    /**
     * Both lists are handed to their adapters by reference, so they are cleared and filled in
     * place and then followed by notifyDataSetChanged rather than being replaced.
     */
    ArrayList<AnualApr> mAnualList = new ArrayList<>();         // 연차 결재 중 리스트
    ArrayList<AnualApr> mApplyList = new ArrayList<>();   // 신청 결재 중 리스트

    AnualAdapter mAnualAdapter;
    ApplyAdapter mApplyAdapter;

    private boolean mAnualUpdateList = false;
    private boolean mApplyUpdateList = false;

    int nListCnt = 30;
    String mAualCurKey = null;
    String mApllyCurKey = null;

    /**
     * This field and those on the next two lines are scratch copies of the most recently clicked
     * row. The holders' click methods write them, and the detail intent is built from them later,
     * possibly inside a network callback.
     */
    int nAprSid;    // 받아오는 값
    int type, ddctn, aprstatus, refflag, empsid, mbrsid, diffmin, nBatch, nBatchdiff;
    String name, ename, tname, spot, regdt, place, reason, starttm, endtm, aprdt, profimg;

    /**
     * Request codes passed to startActivityForResult; onActivityResult does not compare them and
     * uses bIsApply to decide which list to reload.
     */
    int ACT_ANUAL_RESULT    = 1;
    int ACT_APPLYAPR_RESULT = 2;

    /**
     * Which tab is showing: false for annual, true for application. Seeded from
     * MainActivity.bIsApply and afterwards changed only by this fragment's tab clicks, which do
     * not write the static back.
     */
    boolean bIsApply = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is attached before onCreate, so getActivity() returns the host here; the
        // cast throws ClassCastException under any other activity.
        mActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.activity_main_apr, container, false);

        // The member record is read once per view creation and nEmpSid is cached from it, while
        // MainInfo re-reads SharedPrefData for its own parameters.
        mMemberData = SharedPrefData.getMemberData();
        nEmpSid     = mMemberData.getEmpsid();

        rv_anual = mView.findViewById(R.id.rv_anual);
        rv_apply = mView.findViewById(R.id.rv_apply);
        // Decides which tab is loaded first, further down.
        bIsApply = MainActivity.bIsApply;
        ll_anual = mView.findViewById(R.id.ll_anual);
        ll_apply = mView.findViewById(R.id.ll_apply);
        tv_title = mView.findViewById(R.id.tv_title);
        tv_anual = mView.findViewById(R.id.tv_anual);
        tv_apply = mView.findViewById(R.id.tv_apply);
        tv_no    = mView.findViewById(R.id.tv_no);
        ib_set   = mView.findViewById(R.id.ib_set);

        Log.d("TTeamListAdapter", "Apr bIsApply success--------------" + bIsApply);

        // Started before the adapters exist; its response only touches the title and tab labels,
        // which are already looked up above.
        MainInfo();

        mAnualAdapter = new AnualAdapter(mActivity, mAnualList);
        // Stable ids come from each row's sid through getItemId, so sids must be unique within a
        // list. setHasStableIds throws if the adapter already has observers, which is why it runs
        // before setAdapter.
        mAnualAdapter.setHasStableIds(true);

        mApplyAdapter = new ApplyAdapter(mActivity, mApplyList);
        mApplyAdapter.setHasStableIds(true);

        LinearLayoutManager anualManager = new LinearLayoutManager(mActivity);
        LinearLayoutManager applyManager = new LinearLayoutManager(mActivity);

        rv_anual.setLayoutManager(anualManager);
        rv_apply.setLayoutManager(applyManager);

        rv_anual.setAdapter(mAnualAdapter);
        rv_apply.setAdapter(mApplyAdapter);

        // Each loader appends to its list, so the list is cleared first; otherwise a reload would
        // show every row twice.
        if(bIsApply) {
            mApplyList.clear();
            aprApply();
        } else {
            mAnualList.clear();
            aprAnual();
        }

        ll_anual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tab tap refetches its list, even when that tab is already selected, and
                // discards the rows shown so far.
                bIsApply = false;
                mAnualList.clear();
                aprAnual();
            }
        });

        ll_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bIsApply = true;
                mApplyList.clear();
                aprApply();
            }
        });

        // Opens SetAprActivity on the first touch event of a gesture, not on a completed click;
        // returning false leaves the events to the button's own handling.
        ib_set.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 환경설정 클릭시
                if (event.getAction() == MotionEvent.ACTION_DOWN) { startActivity(new Intent(mActivity, SetAprActivity.class)); }

                return false;
            }
        });

        return mView;
    }

    // 결재대기
    private void MainInfo()
    {
        // A new Retrofit service is built through NetworkClient on every call; every request in
        // this fragment uses the same base address.
        Interface.MainService mainLoadService = new NetworkClient<Interface.MainService>().getJsonClient(Interface.MainService.class, "https://ailot.example/android/");
        // The five member values are read from SharedPrefData on each call rather than from
        // mMemberData.
        Call<MgrMainLoad> mgrMainLoadCall =  mainLoadService.MainInfo(SharedPrefData.getMemberData().getEmpsid(), SharedPrefData.getMemberData().getAuthor(), SharedPrefData.getMemberData().getCmpsid(), SharedPrefData.getMemberData().getTtmsid(), SharedPrefData.getMemberData().getTemsid());
        // Retrofit on Android delivers enqueue callbacks on the main thread, so the views can be
        // updated directly.
        mgrMainLoadCall.enqueue(new Callback<MgrMainLoad>() {
            @Override
            public void onResponse(Call<MgrMainLoad> call, Response<MgrMainLoad> response) {
                // A missing body, for example on an HTTP error status, shows the failure toast and
                // leaves the cached counts and labels untouched.
                if (response.body() == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // Cached so that the list callbacks and onActivityResult can rebuild the title
                // without another MainInfo request.
                SharedPrefData.setMgrMainLoad(response.body());

                // The title sums all three pending counts. With anualaprcnt 2, aprtripcnt 1 and
                // apraddcnt 3 it reads 결재대기 6건, and the apply label below reads 신청 결재(4).
                tv_title.setText("결재대기 " + (SharedPrefData.getMgrMainLoad().getAnualaprcnt()+
                        SharedPrefData.getMgrMainLoad().getAprtripcnt()+ SharedPrefData.getMgrMainLoad().getApraddcnt()) + "건");
                tv_apply.setText("신청 결재(" + (SharedPrefData.getMgrMainLoad().getAprtripcnt() + SharedPrefData.getMgrMainLoad().getApraddcnt()) + ")");
                tv_anual.setText("연차 결재(" + SharedPrefData.getMgrMainLoad().getAnualaprcnt() + ")");
            }

            @Override
            public void onFailure(Call<MgrMainLoad> call, Throwable t) {
                // Only a toast; the labels keep whatever text they already had.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 연차 결재중인 리스트 불러 오기
    private void aprAnual() {
        // Shows the annual list and hides the other before the request; the empty message stays
        // hidden until a response reports no rows.
        rv_anual.setVisibility(View.VISIBLE);
        rv_apply.setVisibility(View.GONE);
        tv_no.setText(R.string.noanual_approval);
        tv_no.setVisibility(View.GONE);

        // The selected tab gets the er_btn_square2 background and the default text color, and the
        // other tab is painted with fixed flat colors; aprApply does the mirror image.
        ll_anual.setBackgroundResource(R.drawable.er_btn_square2);
        tv_anual.setTextColor(getResources().getColor(R.color.dftTextColor));
        ll_apply.setBackgroundColor(Color.parseColor("#F7F7FA"));
        tv_apply.setTextColor(Color.parseColor("#CBCBD3"));

        Interface.AnualService anualService = new NetworkClient<Interface.AnualService>().getJsonClient(Interface.AnualService.class, "https://ailot.example/android/");
        // The response is appended to mAnualList without clearing it, so every caller clears the
        // list first.
        Call<ResultListData> anualCall =  anualService.AnualList2(nEmpSid);   // 리스트 부르기

        anualCall.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData data;
                data = response.body();

                Log.d("TTeamListAdapter", "Fragment_Apr 연차결재목록 URL : "+response.toString());

                // Uses counts cached by MainInfo. Both requests run at the same time, so this may
                // still see counts stored before MainInfo's response arrives. Only the annual tab
                // label is refreshed here.
                tv_title.setText("결재대기 " + (SharedPrefData.getMgrMainLoad().getAnualaprcnt()+
                        SharedPrefData.getMgrMainLoad().getAprtripcnt()+ SharedPrefData.getMgrMainLoad().getApraddcnt()) + "건");
                tv_anual.setText("연차 결재(" + SharedPrefData.getMgrMainLoad().getAnualaprcnt() + ")");

                // A null body, a null anualapr list and an empty list all end the same way: the
                // RecyclerView is hidden and tv_no shows the noanual_approval text set above.
                if(data != null && data.getAnualapr() != null) {
                    if(data.getAnualapr().size() > 0) {
                        mAnualList.addAll(data.getAnualapr());
                    }
                    else {
                        rv_anual.setVisibility(View.GONE);
                        tv_no.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    rv_anual.setVisibility(View.GONE);
                    tv_no.setVisibility(View.VISIBLE);
                }

                // Runs in the empty cases too, so rows cleared before the request also disappear
                // from the screen.
                mAnualAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                // On failure the list, already cleared by the caller, stays empty and tv_no stays
                // hidden.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }


    // 신청, 연장 결재중인 리스트 불러 오기
    private void aprApply() {
        // Mirror of aprAnual for the application and extension list: the same visibility and tab
        // styling with the tabs swapped, and tv_no set to no_approval.
        rv_apply.setVisibility(View.VISIBLE);
        rv_anual.setVisibility(View.GONE);
        tv_no.setText(R.string.no_approval);
        tv_no.setVisibility(View.GONE);

        ll_apply.setBackgroundResource(R.drawable.er_btn_square2);
        tv_apply.setTextColor(getResources().getColor(R.color.dftTextColor));
        ll_anual.setBackgroundColor(Color.parseColor("#F7F7FA"));
        tv_anual.setTextColor(Color.parseColor("#CBCBD3"));

        Interface.ApplyaprService applyaprService = new NetworkClient<Interface.ApplyaprService>().getJsonClient(Interface.ApplyaprService.class, "https://ailot.example/android/");
        // The response comes back as a ResultListData, and its applyapr list, not anualapr, is
        // read below.
        Call<ResultListData> applyaprCall =  applyaprService.ApplyaprList2(nEmpSid);

        applyaprCall.enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData data;
                data = response.body();

                Log.d("TTeamListAdapter", "Fragment_Apr 신청결재목록 URL : "+ response.toString());

                tv_title.setText("결재대기 " + (SharedPrefData.getMgrMainLoad().getAnualaprcnt()+
                        SharedPrefData.getMgrMainLoad().getAprtripcnt()+ SharedPrefData.getMgrMainLoad().getApraddcnt()) + "건");
                // Java adds the two ints before appending the bracket, so aprtripcnt 1 and
                // apraddcnt 3 still give 신청 결재(4).
                tv_apply.setText("신청 결재(" + (SharedPrefData.getMgrMainLoad().getAprtripcnt() + SharedPrefData.getMgrMainLoad().getApraddcnt()+ ")"));

                // Same empty handling as the annual list: a null or empty result hides rv_apply
                // and shows tv_no.
                if(data != null && data.getApplyapr() != null) {
                    if(data.getApplyapr().size() > 0) {
                        mApplyList.addAll(data.getApplyapr());
                    }
                    else {
                        rv_apply.setVisibility(View.GONE);
                        tv_no.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    rv_apply.setVisibility(View.GONE);
                    tv_no.setVisibility(View.VISIBLE);
                }

                // Runs for every response, so cleared rows also vanish when the result is empty.
                mApplyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 연차결재 리스트형식
    public class AnualAdapter extends RecyclerView.Adapter<AnualAdapter.RecyclerViewHolders> {
        // list에 들어가는곳
        final String[]   strAnualAprType     = getResources().getStringArray(R.array.anual_type);
        /**
         * Display strings indexed directly by the AnualApr type, so every type must be a valid
         * index; the color-type entries are parsed with Html.fromHtml. getResources() in these
         * initializers needs an attached fragment, which holds because the adapter is built in
         * onCreateView.
         */
        final String[] strAnualAprColorType = getResources().getStringArray(R.array.anual_colortype);

        Context context;
        ArrayList<AnualApr> anualList;

        /**
         * Keeps the fragment's mAnualList itself, so clears and additions there show up after
         * notifyDataSetChanged.
         */
        private AnualAdapter(Context context, ArrayList<AnualApr> anualList) {
            this.context = context;
            this.anualList = anualList;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            // All rows use a single layout, and their views are looked up once in the holder
            // constructor.
            View layoutView =LayoutInflater.from(parent.getContext()).inflate(R.layout.anual_list, parent, false);
            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
            return rcv;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, int position) {
            // Both branches below set the row background, the tv_aprname and iv_type visibility
            // and the name colors, because a recycled holder may still carry the other branch's
            // state.
            final AnualApr applyapr = anualList.get(position);

            // An empty English name shows the name alone; otherwise the text is name (enname).
            // equals is called on getEnname(), so it must not be null.
            if(applyapr.getEnname().equals("")) {
                holder.tv_name.setText(applyapr.getName());
            } else {
                holder.tv_name.setText(applyapr.getName()+" ("+applyapr.getEnname()+")");
            }

            holder.tv_tname.setText(applyapr.getTname());
            holder.tv_spot.setText(applyapr.getSpot());

            // An image path containing img_photo_default shows the bundled no_picture drawable
            // instead of a Glide load.
            if(applyapr.getProfimg().contains("img_photo_default")) {
                // Clearing first cancels any Glide load still pending for this recycled ImageView,
                // so it cannot overwrite the placeholder later.
                Glide.with(context).clear(holder.iv_profile);
                holder.iv_profile.setImageResource(R.drawable.no_picture);
            } else {
                // CircleCrop draws the downloaded image as a circle.
                Glide.with(context).load(applyapr.getProfimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_profile);
            }

            // complete 0 marks a row still waiting and gets the highlighted box style. Any other
            // value, negative ones included, takes the greyed completed style below, although a
            // click still opens rows with negative values.
            if(applyapr.getComplete() == 0) {
                holder.ll_layout.setBackgroundResource(R.drawable.box_person);
                holder.tv_aprname.setVisibility(View.GONE);
                holder.iv_type.setVisibility(View.VISIBLE);
                holder.tv_name.setTextColor(Color.parseColor("#272727"));
                holder.tv_tname.setTextColor(Color.parseColor("#606060"));

                // refflag 0 means an approver, and aprstatus picks between the two approval
                // labels; any other refflag shows the reference label on the grey background.
                if (applyapr.getRefflag() == 0) {
                    if (applyapr.getAprstatus() != 1) {
                        // 0.0 미승인상태
                        holder.tv_refflag.setText(R.string.approval);
                        holder.tv_refflag.setBackgroundResource(R.drawable.line_btn_50);
                    } else {
                        // 0.1 승인대기 상태
                        holder.tv_refflag.setText(R.string.btn);
                        holder.tv_refflag.setBackgroundResource(R.drawable.line_btn_50);
                    }
                } else {
                    // 1. 참조자
                    holder.tv_refflag.setText(R.string.reference);
                    holder.tv_refflag.setBackgroundResource(R.drawable.gray_btn_50);
                }

                // 상세내용
                if(applyapr.getBatch() == 1) {
                    // 일괄연차
                    holder.iv_type.setImageResource(R.drawable.r_45a7cb);
                    // A batch row uses the batch icon and the first anual_bundle entry instead of
                    // the type array. Its text has no deduction part: label / diffmin through
                    // getMinToHm / reason.
                    String str = " / "+ StringHelper.getMinToHm(applyapr.getDiffmin())
                            + " / "+ applyapr.getReason();
                    holder.tv_type.setText(Html.fromHtml(getResources().getStringArray(R.array.anual_bundle)[0] + str));
                } else {
                    // 유형별 아이콘
                    if(applyapr.getType() == 0 || applyapr.getType() == 9) {
                        // Types 0 and 9 share the batch icon and 3 and 4 share one; any type not
                        // listed falls back to r_384dad.
                        holder.iv_type.setImageResource(R.drawable.r_45a7cb);
                    } else if(applyapr.getType() == 1) {
                        holder.iv_type.setImageResource(R.drawable.r_am);
                    } else if(applyapr.getType() == 2) {
                        holder.iv_type.setImageResource(R.drawable.r_pm);
                    } else if(applyapr.getType() == 3 || applyapr.getType() == 4) {
                        holder.iv_type.setImageResource(R.drawable.r_6849af);
                    } else if(applyapr.getType() == 5) {
                        holder.iv_type.setImageResource(R.drawable.r_80);
                    } else if(applyapr.getType() == 11) {
                        holder.iv_type.setImageResource(R.drawable.r_eb5e89);
                    } else {
                        holder.iv_type.setImageResource(R.drawable.r_384dad);
                    }

                    // Built as type label / diffmin through getMinToHm / 미차감 when ddctn is 0 or 차감
                    // for any other value / reason.
                    String str = " / "+ StringHelper.getMinToHm(applyapr.getDiffmin());
                    if(applyapr.getDdctn() == 0) {
                        str += " / 미차감";
                    } else {
                        str += " / 차감";
                    }
                    str += " / "+ applyapr.getReason();

                    // The type indexes strAnualAprColorType directly, and the whole joined string
                    // is parsed by Html.fromHtml.
                    holder.tv_type.setText(Html.fromHtml(strAnualAprColorType[applyapr.getType()] + str));
                }
            } else {
                // Completed rows drop the box and button backgrounds (resource 0), hide the type
                // icon, show the approver label and turn all three texts grey.
                holder.ll_layout.setBackgroundResource(0);
                holder.tv_aprname.setVisibility(View.VISIBLE);
                holder.tv_refflag.setBackgroundResource(0);
                holder.iv_type.setVisibility(View.GONE);

                holder.tv_name.setTextColor(Color.parseColor("#808080"));
                holder.tv_tname.setTextColor(Color.parseColor("#808080"));
                holder.tv_type.setTextColor(Color.parseColor("#808080"));

                // A null aprname blanks both labels. Otherwise the button reads 결재중 and the
                // approver label shows aprname, followed by a space and aprspot when aprspot is
                // neither null nor empty.
                if(applyapr.getAprname() == null) {
                    holder.tv_refflag.setText("");
                    holder.tv_aprname.setText("");
                } else {
                    holder.tv_refflag.setText("결재중");
                    if(applyapr.getAprname().equals("")) {
                        holder.tv_aprname.setText("");
                    } else {
                        if (applyapr.getAprspot() == null || applyapr.getAprspot().equals("")) {
                            holder.tv_aprname.setText(applyapr.getAprname());
                        } else {
                            holder.tv_aprname.setText(applyapr.getAprname() + " " + applyapr.getAprspot());
                        }
                    }
                }

                // 상세내용
                String str;
                // Completed rows get plain text without HTML: batch rows start with 일괄연차, others
                // with the strAnualAprType entry for their type, and both continue with the
                // diffmin text.
                if(applyapr.getBatch() == 1) {
                    str = "일괄연차 / " + StringHelper.getMinToHm(applyapr.getDiffmin());
                    // 1900-01-01 이면 날짜 표시 안해줌
                    if(!applyapr.getAprdt().equals("1900-01-01")) {
                        if(applyapr.getAprweekday().equals("")) {
                            // replaceAll turns dashes into dots and substring(2, 10) drops the
                            // century, so a yyyy-MM-dd value becomes yy.MM.dd; aprdt needs at
                            // least 10 characters or substring throws.
                            str += " / "+ applyapr.getAprdt().replaceAll("-", ".").substring(2, 10);
                        } else {
                            str += " / "+ applyapr.getAprdt().replaceAll("-", ".").substring(2, 10)
                                    + "("+ applyapr.getAprweekday()
                                    + ")";
                        }
                    }
                } else {
                    str = "" + strAnualAprType[applyapr.getType()];
                    str += " / "+ StringHelper.getMinToHm(applyapr.getDiffmin());
                    // 1900-01-01 이면 날짜 표시 안해줌
                    if(!applyapr.getAprdt().equals("1900-01-01")) {
                        // An empty aprweekday adds only the date. Otherwise the two remaining
                        // branches build the same text, the date plus the weekday in parentheses,
                        // whatever starttm and endtm hold.
                        if(applyapr.getAprweekday().equals("")) {
                            str += " / "+ applyapr.getAprdt().replaceAll("-", ".").substring(2, 10);
                        } else if (!applyapr.getStarttm().equals("") && !applyapr.getEndtm().equals("")) {
                            str += " / "+ applyapr.getAprdt().replaceAll("-", ".").substring(2, 10)
                                    + "("+ applyapr.getAprweekday()
                                    + ")";
                        } else {
                            str += " / "+ applyapr.getAprdt().replaceAll("-", ".").substring(2, 10)
                                    + "("+ applyapr.getAprweekday()
                                    + ")";
                        }
                    }
                }
                // The reason ends the completed-row text for batch and non-batch rows alike.
                str += " / "+ applyapr.getReason();

                holder.tv_type.setText(str);
            }
            holder.tv_type.setSelected(true);   // 글자넘음 자동스크롤
        }

        @Override
        public int getItemCount() {
            return this.anualList.size();
        }

        /**
         * Holder for one annual row. The click listener is attached once and looks up the position
         * at click time, so it stays correct after the holder is rebound to another item.
         */
        public class RecyclerViewHolders extends RecyclerView.ViewHolder {
            private LinearLayout ll_layout;
            RelativeLayout rv_box;
            private TextView tv_name, tv_aprname, tv_tname, tv_refflag;
            private ImageView iv_type;
            private TextView tv_type, tv_spot;
            private ImageView iv_profile;

            private RecyclerViewHolders(View itemView) {
                super(itemView);

                ll_layout = itemView.findViewById(R.id.ll_layout);
                rv_box  = itemView.findViewById(R.id.rv_box);
                tv_name     = itemView.findViewById(R.id.tv_name);
                tv_aprname  = itemView.findViewById(R.id.tv_aprname);
                tv_tname    = itemView.findViewById(R.id.tv_tname);
                tv_refflag  = itemView.findViewById(R.id.tv_refflag);
                iv_type     = itemView.findViewById(R.id.iv_type);
                tv_type     = itemView.findViewById(R.id.tv_type);
                tv_spot     = itemView.findViewById(R.id.tv_spot);
                iv_profile  = itemView.findViewById(R.id.iv_profile);

                ll_layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        int pos = getAdapterPosition();
                        // NO_POSITION comes up when the item was removed, or the data changed and
                        // has not been laid out yet; such clicks are ignored.
                        if (pos == RecyclerView.NO_POSITION) return;
                        anualListPosition(pos);
                    }
                });
            }

            // 내가 클릭한 좌표 로 들어 감
            private void anualListPosition(int pos) {
                // Copies every detail field of the clicked row into the fragment fields;
                // ReadAnual's callback reads them later, and a newer click overwrites them.
                nAprSid    = anualList.get(pos).getSid(); //참조자신청에서 사용하는 sid
                type       = anualList.get(pos).getType();
                ddctn      = anualList.get(pos).getDdctn();
                aprstatus  = anualList.get(pos).getAprstatus();
                refflag    = anualList.get(pos).getRefflag();
                empsid     = anualList.get(pos).getEmpsid();
                mbrsid     = anualList.get(pos).getMbrsid();
                name       = anualList.get(pos).getName();
                ename      = anualList.get(pos).getEnname();
                tname      = anualList.get(pos).getTname();
                spot       = anualList.get(pos).getSpot();
                regdt      = anualList.get(pos).getRegdt();
                reason     = anualList.get(pos).getReason();
                diffmin    = anualList.get(pos).getDiffmin();
                starttm    = anualList.get(pos).getStarttm();
                endtm      = anualList.get(pos).getEndtm();
                aprdt      = anualList.get(pos).getAprdt();
                profimg    = anualList.get(pos).getProfimg();
                nBatch     = anualList.get(pos).getBatch();
                nBatchdiff = anualList.get(pos).getBatchdiff();
                mAnualAprSub = anualList.get(pos).getAnualaprsub();

                // Only rows with complete 0 or below open a detail; for other rows the fields are
                // copied but nothing else happens. refflag 1 goes through the server check in
                // ReadAnual first.
                if (anualList.get(pos).getComplete() <= 0) {
                    ///////////////////////////////////////////////////////////////////////
                    // 결재자(승인/미승인) 와 참조자신청
                    ///////////////////////////////////////////////////////////////////////
                    if(refflag == 1) {
                        ReadAnual();                            // 참조자가 처음 읽을 때!
                    } else {
                        // Approvers open DetailAnualActivity straight away with the same extras
                        // ReadAnual sends; the key strings must match what that activity reads.
                        Intent intent = new Intent(context, DetailAnualActivity.class);
                        intent.putExtra("sid",       nAprSid);                  //참조자신청에서 사용하는 sid
                        intent.putExtra("type",      type);
                        intent.putExtra("ddctn",     ddctn);
                        intent.putExtra("aprstatus", aprstatus);
                        intent.putExtra("refflag",   refflag);
                        intent.putExtra("empsid",    empsid);
                        intent.putExtra("mbrsid",    mbrsid);
                        intent.putExtra("name",      name);
                        intent.putExtra("ename",     ename);
                        intent.putExtra("tname",     tname);
                        intent.putExtra("spot",      spot);
                        intent.putExtra("regdt",     regdt);
                        intent.putExtra("reason",    reason);
                        intent.putExtra("diffmin",   diffmin);
                        intent.putExtra("starttm",   starttm);
                        intent.putExtra("endtm",     endtm);
                        intent.putExtra("aprdt",     aprdt);
                        intent.putExtra("profimg",   profimg);
                        intent.putExtra("batch",     nBatch);
                        intent.putExtra("batchdiff", nBatchdiff);
                        // An ArrayList resolves to the Serializable overload of putExtra, so its
                        // elements must be serializable for the intent to be delivered.
                        intent.putExtra("anualAprSub", mAnualAprSub);

                        // Started from the fragment, so the result comes back to this fragment's
                        // onActivityResult.
                        startActivityForResult(intent, ACT_ANUAL_RESULT);
                    }
                }
            }
        }

        /**
         * The sid is the stable id promised in onCreateView; duplicate sids in one list break
         * RecyclerView's item tracking.
         */
        @Override
        public long getItemId(int position) { return anualList.get(position).getSid(); }

        ///////////////////////////////////////////////////////////////////////
        // 연차결재 참조자만(ReadAnual 라고 부름.)
        ///////////////////////////////////////////////////////////////////////
        private void ReadAnual() {
            // nAprSid and the other shared fields are read when the response arrives, not when the
            // row was tapped.
            Interface.AnualService readAnualService = new NetworkClient<Interface.AnualService>().getJsonClient(Interface.AnualService.class, "https://ailot.example/android/");
            // Sends the clicked row's sid and the logged-in employee; the server answers -1 when
            // this viewer has no reference right.
            Call<ResultData> readanualCall =  readAnualService.ReadAnual(nAprSid, nEmpSid);
            readanualCall.enqueue(new Callback<ResultData>() {
                @Override
                public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                    // A missing body is treated as a network failure and nothing opens.
                    if(response.body() == null) {
                        Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A result of -1 shows the no-permission toast and stays on the list; any
                    // other value opens the detail with the same extras as the direct path.
                    if(response.body().getResult() == -1) {
                        Toast.makeText(getContext(), "참조 권한이 없습니다.", Toast.LENGTH_LONG).show();
                    } else {
                        Log.d("TTeamListAdapter", "Fragment_Apr 참조자 연차결재 URL: " + response.toString());
                        Log.d("TTeamListAdapter", "Fragment_Aprn AprSid: " + nAprSid);
                        Log.d("TTeamListAdapter", "Fragment_Apr nEmpSid: " + nEmpSid);

                        Intent intent = new Intent(context, DetailAnualActivity.class);
                        intent.putExtra("sid",       nAprSid);                  //참조자신청에서 사용하는 sid
                        intent.putExtra("type",      type);
                        intent.putExtra("ddctn",     ddctn);
                        intent.putExtra("aprstatus", aprstatus);
                        intent.putExtra("refflag",   refflag);
                        intent.putExtra("empsid",    empsid);
                        intent.putExtra("mbrsid",    mbrsid);
                        intent.putExtra("name",      name);
                        intent.putExtra("ename",     ename);
                        intent.putExtra("tname",     tname);
                        intent.putExtra("spot",      spot);
                        intent.putExtra("regdt",     regdt);
                        intent.putExtra("reason",    reason);
                        intent.putExtra("diffmin",   diffmin);
                        intent.putExtra("starttm",   starttm);
                        intent.putExtra("endtm",     endtm);
                        intent.putExtra("aprdt",     aprdt);
                        intent.putExtra("profimg",   profimg);
                        intent.putExtra("batch",     nBatch);
                        intent.putExtra("batchdiff", nBatchdiff);
                        intent.putExtra("anualAprSub", mAnualAprSub);

                        startActivityForResult(intent, ACT_ANUAL_RESULT);
                    }
                }

                @Override
                public void onFailure(Call<ResultData> call, Throwable t) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    // 신청, 연장 결재중인 리스트형식
    public class ApplyAdapter extends RecyclerView.Adapter<ApplyAdapter.RecyclerViewHolders> {
        // list에 들어가는곳
        final String[] strApplyAprType = getResources().getStringArray(R.array.apply_strtype);
        /**
         * Type-indexed strings for application rows: HTML color labels for pending rows and plain
         * labels for completed ones, so every type must be a valid index into both arrays.
         */
        final String[] strApplyAprColorType = getResources().getStringArray(R.array.apply_colortype);

        Context context;
        ArrayList<AnualApr> applylList;

        /**
         * Keeps the fragment's mApplyList itself, as AnualAdapter does with its list.
         */
        private ApplyAdapter(Context context, ArrayList<AnualApr> applyList) {
            this.context = context;
            this.applylList = applyList;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView =LayoutInflater.from(parent.getContext()).inflate(R.layout.applyapr_list, parent, false);
            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
            return rcv;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, int position) {
            // Name, team, spot, photo, status label and completed styling follow AnualAdapter;
            // only the icon and the detail text differ.
            final AnualApr applyapr = applylList.get(position);

            if(applyapr.getEnname().equals("")) {
                holder.tv_name.setText(applyapr.getName());
            } else {
                holder.tv_name.setText(applyapr.getName()+" ("+applyapr.getEnname()+")");
            }

            holder.tv_tname.setText(applyapr.getTname());
            holder.tv_spot.setText(applyapr.getSpot());

            if(applyapr.getProfimg().contains("img_photo_default")) {
                Glide.with(context).clear(holder.iv_profile);
                holder.iv_profile.setImageResource(R.drawable.no_picture);
            } else {
                Glide.with(context).load(applyapr.getProfimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_profile);
            }

            if(applyapr.getComplete() == 0) {
                holder.ll_layout.setBackgroundResource(R.drawable.box_person);
                holder.tv_aprname.setVisibility(View.GONE);
                holder.iv_type.setVisibility(View.VISIBLE);
                holder.tv_name.setTextColor(Color.parseColor("#272727"));
                holder.tv_tname.setTextColor(Color.parseColor("#606060"));

                if(applyapr.getRefflag()== 0) {
                    if(applyapr.getAprstatus() != 1) {
                        // 0.0 미승인상태
                        holder.tv_refflag.setText(R.string.approval);
                        holder.tv_refflag.setBackgroundResource(R.drawable.line_btn_50);
                    } else {
                        // 0.1 승인대기 상태
                        holder.tv_refflag.setText(R.string.btn);
                        holder.tv_refflag.setBackgroundResource(R.drawable.line_btn_50);
                    }
                } else {
                    // 1. 참조자
                    holder.tv_refflag.setText(R.string.reference);
                    holder.tv_refflag.setBackgroundResource(R.drawable.gray_btn_50);
                }

                // 상세내용
                if(applyapr.getType() == 0) {
                    // Type 0 gets r_229d93 and every other type gets r_ea6f45.
                    holder.iv_type.setImageResource(R.drawable.r_229d93);
                } else {
                    holder.iv_type.setImageResource(R.drawable.r_ea6f45);
                }

                // Stays empty for the 1900-01-01 marker. Otherwise it is / diffmin /
                // yy.MM.dd(weekday), with the weekday computed by StringHelper.getKorDateDay
                // instead of read from a field.
                String str = "";
                // 1900-01-01 이면 날짜 표시 안해줌
                if(!applyapr.getAprdt().equals("1900-01-01")) {
                    str = " / "+ StringHelper.getMinToHm(applyapr.getDiffmin())
                            + " / "+ applyapr.getAprdt().replaceAll("-", ".").substring(2, 10)
                            + "("+ StringHelper.getKorDateDay(applyapr.getAprdt())
                            + ") ";
                }

                holder.tv_type.setText(Html.fromHtml(strApplyAprColorType[applyapr.getType()] + str));
            } else {
                // Same completed styling as the annual list.
                holder.ll_layout.setBackgroundResource(0);
                holder.tv_aprname.setVisibility(View.VISIBLE);
                holder.tv_refflag.setBackgroundResource(0);
                holder.iv_type.setVisibility(View.GONE);

                holder.tv_name.setTextColor(Color.parseColor("#808080"));
                holder.tv_tname.setTextColor(Color.parseColor("#808080"));
                holder.tv_type.setTextColor(Color.parseColor("#808080"));

                if(applyapr.getAprname() == null) {
                    holder.tv_refflag.setText("");
                    holder.tv_aprname.setText("");
                } else {
                    holder.tv_refflag.setText("결재중");
                    if(applyapr.getAprname().equals("")) {
                        holder.tv_aprname.setText("");
                    } else {
                        if(applyapr.getAprspot()==null || applyapr.getAprspot().equals("")) {
                            holder.tv_aprname.setText(applyapr.getAprname());
                        } else {
                            holder.tv_aprname.setText(applyapr.getAprname() + " " + applyapr.getAprspot());
                        }
                    }
                }

                // 상세내용
                String str = "";
                // Completed text starts with the plain type label; for the 1900-01-01 marker
                // nothing else is added.
                str += strApplyAprType[applyapr.getType()];
                if(!applyapr.getAprdt().equals("1900-01-01")) {
                    // 1900-01-01 이면 날짜 표시 안해줌
                    if (applyapr.getStarttm().equals("") || applyapr.getEndtm().equals("")) {
                        // A missing starttm or endtm, or a diffmin of 480 minutes or more, gives
                        // type / diffmin / date(weekday). Below 480 with both times present,
                        // starttm~endtm is appended, so 479 adds the range and 480 does not.
                        str += " / "+ StringHelper.getMinToHm(applyapr.getDiffmin())
                                + " / "+ applyapr.getAprdt().replaceAll("-", ".").substring(2, 10)
                                + "("+ StringHelper.getKorDateDay(applyapr.getAprdt())
                                + ") ";
                    } else if(applyapr.getDiffmin() >= 480) {
                        // 8시간 이상이면 시간 표시 안함
                        str += " / " + StringHelper.getMinToHm(applyapr.getDiffmin())
                                + " / " + applyapr.getAprdt().replaceAll("-", ".").substring(2, 10)
                                + "(" + StringHelper.getKorDateDay(applyapr.getAprdt())
                                + ") ";
                    } else {
                        // 8시간 미만일 때
                        str += " / "+ StringHelper.getMinToHm(applyapr.getDiffmin())
                                + " / "+ applyapr.getAprdt().replaceAll("-", ".").substring(2, 10)
                                + "("+ StringHelper.getKorDateDay(applyapr.getAprdt())
                                + ") "
                                + applyapr.getStarttm()+"~"+applyapr.getEndtm();
                    }
                }
                // Plain setText, so completed rows are not parsed as HTML.
                holder.tv_type.setText(str);
            }
            // Selected so that tv_type can scroll its overflowing text, as in the annual list.
            holder.tv_type.setSelected(true);
        }

        @Override
        public int getItemCount() {
            return this.applylList.size();
        }

        /**
         * Holder for one application row; clicks resolve the position at click time and ignore
         * NO_POSITION, as in the annual holder.
         */
        public class RecyclerViewHolders extends RecyclerView.ViewHolder {
            private LinearLayout ll_layout;
            private TextView tv_name, tv_aprname, tv_tname, tv_refflag;
            private ImageView iv_type;
            private TextView tv_type, tv_diffmin, tv_days, tv_spot;
            private ImageView iv_profile;

            private RecyclerViewHolders(View itemView) {
                super(itemView);

                ll_layout   = itemView.findViewById(R.id.ll_layout);
                tv_name     = itemView.findViewById(R.id.tv_name);
                tv_aprname  = itemView.findViewById(R.id.tv_aprname);
                tv_tname    = itemView.findViewById(R.id.tv_tname);
                iv_type     = itemView.findViewById(R.id.iv_type);
                tv_type     = itemView.findViewById(R.id.tv_type);
                tv_diffmin  = itemView.findViewById(R.id.tv_diffmin);
                tv_spot     = itemView.findViewById(R.id.tv_spot);
                tv_days     = itemView.findViewById(R.id.tv_days);
                iv_profile  = itemView.findViewById(R.id.iv_profile);
                tv_refflag  = itemView.findViewById(R.id.tv_refflag);

                ll_layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        mApplyListPosition(pos);
                    }
                });
            }

            // 내가 클릭한 좌표 로 들어 감
            private void mApplyListPosition(int pos) {
                // Copies the application fields, place included, into the shared fragment fields;
                // ddctn, batch and the sub list keep whatever the last annual click set.
                nAprSid = applylList.get(pos).getSid();
                type    = applylList.get(pos).getType();
                aprdt   = applylList.get(pos).getAprdt();
                starttm = applylList.get(pos).getStarttm();
                endtm   = applylList.get(pos).getEndtm();
                diffmin = applylList.get(pos).getDiffmin();
                place   = applylList.get(pos).getPlace();
                reason  = applylList.get(pos).getReason();
                aprstatus = applylList.get(pos).getAprstatus();
                refflag = applylList.get(pos).getRefflag();
                regdt   = applylList.get(pos).getRegdt();
                empsid  = applylList.get(pos).getEmpsid();
                spot    = applylList.get(pos).getSpot();
                tname   = applylList.get(pos).getTname();
                mbrsid  = applylList.get(pos).getMbrsid();
                name    = applylList.get(pos).getName();
                ename   = applylList.get(pos).getEnname();
                profimg = applylList.get(pos).getProfimg();

                // Same rule as the annual holder: complete 0 or below opens a detail, refflag 1
                // goes through ReadApplyapr first, and other refflag values open
                // DetailApplyActivity at once.
                if(applylList.get(pos).getComplete() <= 0) {
                    ///////////////////////////////////////////////////////////////////////
                    // 결재자(승인/미승인) 와 참조자신청
                    ///////////////////////////////////////////////////////////////////////
                    if(refflag == 1) {
                        ReadApplyapr();     // 참조자가 처음 읽을 때.
                    } else {
                        Intent intent = new Intent(context, DetailApplyActivity.class);
                        intent.putExtra("sid",       nAprSid);
                        intent.putExtra("type",      type);
                        intent.putExtra("aprdt",     aprdt);
                        intent.putExtra("starttm",   starttm);
                        intent.putExtra("endtm",     endtm);
                        intent.putExtra("diffmin",   diffmin);
                        intent.putExtra("place",     place);
                        intent.putExtra("reason",    reason);
                        intent.putExtra("aprstatus", aprstatus);
                        intent.putExtra("refflag",   refflag);
                        intent.putExtra("regdt",     regdt);
                        intent.putExtra("empsid",    empsid);
                        intent.putExtra("spot",      spot);
                        intent.putExtra("tname",     tname);
                        intent.putExtra("mbrsid",    mbrsid);
                        intent.putExtra("name",      name);
                        intent.putExtra("ename",     ename);
                        intent.putExtra("profimg",   profimg);

                        startActivityForResult(intent, ACT_APPLYAPR_RESULT);
                    }
                }
            }

        }

        @Override
        public long getItemId(int position) { return applylList.get(position).getSid(); }

        ///////////////////////////////////////////////////////////////////////
        // 신청, 연장결재 참조자에서 (ReadApplyapr 라고 부름.)
        ///////////////////////////////////////////////////////////////////////
        private void ReadApplyapr() {
            // Works like ReadAnual against ApplyaprService: -1 shows the no-permission toast, and
            // any other result opens DetailApplyActivity with the fields from the last click.
            Interface.ApplyaprService readanualService = new NetworkClient<Interface.ApplyaprService>().getJsonClient(Interface.ApplyaprService.class, "https://ailot.example/android/");
            Call<ResultData> readanualCall =  readanualService.ReadApplyapr(nAprSid, nEmpSid);
            readanualCall.enqueue(new Callback<ResultData>() {
                @Override
                public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                    if(response.body() == null) {
                        Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(response.body().getResult() == -1) {
                        Toast.makeText(getContext(), "참조 권한이 없습니다.", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(context, DetailApplyActivity.class);
                        intent.putExtra("sid",       nAprSid);
                        intent.putExtra("type",      type);
                        intent.putExtra("aprdt",     aprdt);
                        intent.putExtra("starttm",   starttm);
                        intent.putExtra("endtm",     endtm);
                        intent.putExtra("diffmin",   diffmin);
                        intent.putExtra("place",     place);
                        intent.putExtra("reason",    reason);
                        intent.putExtra("aprstatus", aprstatus);
                        intent.putExtra("refflag",   refflag);
                        intent.putExtra("regdt",     regdt);
                        intent.putExtra("empsid",    empsid);
                        intent.putExtra("spot",      spot);
                        intent.putExtra("tname",     tname);
                        intent.putExtra("mbrsid",    mbrsid);
                        intent.putExtra("name",      name);
                        intent.putExtra("ename",     ename);
                        intent.putExtra("profimg",   profimg);

                        startActivityForResult(intent, ACT_APPLYAPR_RESULT);

                        Log.d("TTeamListAdapter", "Fragment_Apr 참조자 신청 URL: " + response.toString());
                        Log.d("TTeamListAdapter", "Fragment_Apr nAprSid: " + nAprSid);
                        Log.d("TTeamListAdapter", "Fragment_Apr nEmpSid: " + nEmpSid);
                    }
                }

                @Override
                public void onFailure(Call<ResultData> call, Throwable t) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Runs when a detail activity started from either adapter finishes. Any result but RESULT_OK,
     * including a back press that returns RESULT_CANCELED, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Rebuilt from the MgrMainLoad counts now cached in SharedPrefData; no new MainInfo
            // request is made.
            tv_title.setText("결재대기 " + (SharedPrefData.getMgrMainLoad().getAnualaprcnt()+
                    SharedPrefData.getMgrMainLoad().getAprtripcnt()+ SharedPrefData.getMgrMainLoad().getApraddcnt()) + "건");
            Log.d("TTeamListAdapter", "Fragment_Apr 연차결재: " + SharedPrefData.getMgrMainLoad().getAnualaprcnt());
            Log.d("TTeamListAdapter", "Fragment_Apr 출장결재: " + SharedPrefData.getMgrMainLoad().getAprtripcnt());
            Log.d("TTeamListAdapter", "Fragment_Apr 연장결재: " + SharedPrefData.getMgrMainLoad().getApraddcnt());

            // The tab currently shown decides which list reloads, not requestCode.
            if (!bIsApply) {
                // 연차결재에서 돌아왔을 때 목록 다시 불러오기
                Log.d("TTeamListAdapter", "Fragment_Apr 연차결재 돌아왔어요");
                // Resets this tab's cursor key and update flag and clears its list before aprAnual
                // appends the fresh rows.
                mAualCurKey = null;
                mAnualUpdateList = false;
                mAnualList.clear();
                aprAnual();
            } else {
                Log.d("TTeamListAdapter", "Fragment_Apr 신청결재 돌아왔어요");
                // Same reset for the application tab before aprApply refills mApplyList.
                mApllyCurKey = null;
                mApplyUpdateList = false;
                mApplyList.clear();
                aprApply();
            }
        }
    }

}
