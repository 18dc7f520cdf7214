/*
 * Builds a home dashboard for the signed-in member from data stored in SharedPrefData.
 * onCreateView caches the member's ids and starts three asynchronous Retrofit requests; their
 * callbacks fill the counters, the new-notice badge and the banner area. The company-info response
 * decides whether banners load at all. If they do, getBannerData fills mBannerSet, which AdAdapter
 * pages over, and setBannerDataAuto starts a background thread that posts to a main-thread Handler
 * every 6 seconds to advance the pager. Taps either switch fragments through MainActivity or open
 * other activities, and onDestroyView stops the banner thread and clears its handler.
 */
package com.norvofen.ailotER.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.kakao.plusfriend.PlusFriendService;
import com.kakao.util.exception.KakaoException;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.customwidget.ViewPagerCustom;
import com.norvofen.ailotER.model.Banner;
import com.norvofen.ailotER.model.BannerData;
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.MgrMainLoad;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_more.CmpInfoActivity;
import com.norvofen.ailotER.page_more.JoinCodeActivity;
import com.norvofen.ailotER.page_more.area.CmtAreaActivity;
import com.norvofen.ailotER.page_more.line.AnualLineActivity;
import com.norvofen.ailotER.page_more.setting.MyInfoActivity;
import com.norvofen.ailotER.page_notice.NoticeActivity;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Logs;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.WindowSizePixelDp;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by MainActivity, because onCreate casts the host and the click handlers call its
 * fragment-switching methods.
 */
public class Fragment_Pinpl extends Fragment {
    private String TAG = Fragment_Pinpl.class.getSimpleName();

    /**
     * Set once in onCreate and used as the Context for Toasts, Glide requests, intents and
     * dialogs, and as the target for fragment switches.
     */
    MainActivity mActivity;
    private View mView;

    /**
     * Bound to mAdViewPager in onCreateView and notified by getBannerData after it appends
     * banners.
     */
    private AdAdapter mAdAdapter;
    /**
     * Created only in setBannerDataAuto, so it stays null when the banner area is hidden;
     * onDestroyView checks for null before clearing it.
     */
    private Handler mHandler;
    /**
     * Loops until interrupted; onDestroyView interrupts it and drops the reference.
     */
    private Thread mThread;

    /**
     * Snapshot taken when the view is created; onActivityResult reads a fresh copy from
     * SharedPrefData instead of updating this one.
     */
    public MemberData mMemberData;

    LinearLayout mLlBanner, mLlNoBanner;
    ImageView iv_mgr, iv_profile, iv_joincode, iv_signline, iv_cmtarea;
    TextView tv_name, tv_ename, tv_total, tv_cmtnum, tv_anual, tv_apply, tv_apranual, tv_aprapply, tv_overtime, tv_spot, tv_tname;
    LinearLayout ll_total, ll_notrc, ll_rcanual, ll_rcapply, ll_anual, ll_apply, ll_overtime;
    private ViewPagerCustom mAdViewPager;
    /**
     * Two writers share this value: the page-change listener on user swipes and the handler on
     * auto-advance ticks. That way auto-advance continues from the page the user chose.
     */
    private int mAdViewPagerIndex = 0;
    /**
     * Backing list for AdAdapter. It is only appended to, in the getBannerData callback, so the
     * pager count grows from 0 once banners arrive.
     */
    private ArrayList<Banner> mBannerSet = new ArrayList<>();
    RelativeLayout mRlBottomSeet, mRlMsg, mRlNew;

    /**
     * Copied from mMemberData in onCreateView and sent as request parameters by MainInfo,
     * NoticeInfo and checkCmpinfo.
     */
    int nCmpSid, nEmpSid, nAuthor, nTtmSid, nTemSid, nMbrSid;

    /**
     * Request code for MyInfoActivity; onActivityResult acts only on this code.
     */
    int ACT_PINPLE_RESULT = 1;

    /**
     * Set just before MainActivity.onAprFragment is called: false for the annual-leave approval
     * count, true for the trip and overtime counts. It is static, so the value is shared by all
     * instances and can be read through the class.
     */
    public static boolean bIsApply;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fails with ClassCastException if the host activity is not MainActivity.
        mActivity = (MainActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are not resolved against the
        // container; the fragment manager attaches the returned view.
        mView = inflater.inflate(R.layout.activity_main_pinpl, null);

        // These ids are read once here, and every request below sends them, so they reflect the
        // member stored at view creation.
        mMemberData = SharedPrefData.getMemberData();

        nCmpSid = mMemberData.getCmpsid();
        nEmpSid = mMemberData.getEmpsid();
        nAuthor = mMemberData.getAuthor();
        nTtmSid = mMemberData.getTtmsid();
        nTemSid = mMemberData.getTemsid();
        nMbrSid = mMemberData.getMbrsid();

        iv_profile = (ImageView) mView.findViewById(R.id.iv_profile);

        ll_total = (LinearLayout) mView.findViewById(R.id.ll_total);
        ll_notrc = (LinearLayout) mView.findViewById(R.id.ll_notrc);
        ll_rcanual = (LinearLayout) mView.findViewById(R.id.ll_rcanual);
        ll_rcapply = (LinearLayout) mView.findViewById(R.id.ll_rcapply);
        ll_anual = (LinearLayout) mView.findViewById(R.id.ll_anual);
        ll_apply = (LinearLayout) mView.findViewById(R.id.ll_apply);
        ll_overtime = (LinearLayout) mView.findViewById(R.id.ll_overtime);

        iv_joincode = (ImageView) mView.findViewById(R.id.iv_joincode);
        iv_mgr = (ImageView) mView.findViewById(R.id.iv_mgr);
        iv_signline = (ImageView) mView.findViewById(R.id.iv_signline);
        iv_cmtarea = (ImageView) mView.findViewById(R.id.iv_cmtarea);
        iv_profile = (ImageView) mView.findViewById(R.id.iv_profile);

        tv_name = (TextView) mView.findViewById(R.id.tv_name);
        tv_ename = (TextView) mView.findViewById(R.id.tv_ename);
        tv_spot = (TextView) mView.findViewById(R.id.tv_spot);
        tv_tname = (TextView) mView.findViewById(R.id.tv_tname);

        tv_total = (TextView) mView.findViewById(R.id.tv_total);
        tv_cmtnum = (TextView) mView.findViewById(R.id.tv_cmtnum);
        tv_anual = (TextView) mView.findViewById(R.id.tv_anual);
        tv_apply = (TextView) mView.findViewById(R.id.tv_apply);
        tv_apranual = (TextView) mView.findViewById(R.id.tv_apranual);
        tv_aprapply = (TextView) mView.findViewById(R.id.tv_aprapply);
        tv_overtime = (TextView) mView.findViewById(R.id.tv_overtime);

        mLlBanner = (LinearLayout) mView.findViewById(R.id.ll_banner);
        mLlNoBanner = (LinearLayout) mView.findViewById(R.id.ll_nobanner);

        mRlBottomSeet = (RelativeLayout) mView.findViewById(R.id.rl_bottom_sheet);

        mRlMsg = (RelativeLayout) mView.findViewById(R.id.rl_msg);
        mRlNew = (RelativeLayout) mView.findViewById(R.id.rl_msgcnt);

        // All views are looked up before these requests are enqueued because their callbacks write
        // into them. Each response arrives later on the main thread, in no fixed order.
        MainInfo();
        CmpInfo();
        NoticeInfo();

        // 회계연도 지정 변수 START
        String Today = AppHelper.getToday().substring(0, 5);

        // The first five characters of today's date string are compared with a fixed year prefix.
        // Only the logging and the AppHelper.getDiffUse call differ between the two branches.
        if (Today.equals("2021-")) {
            Logs.Debug("회계연도 입사 첫 해 --------------");
            // 입사일 2021-06-01
            AppHelper.getDiffUse("2021-06-01", "2022-01-01"); // 입사일~12월달
        } else{
            Logs.Debug("회계연도 입사 첫 해가 아닌 경우 --------------");
            // 회계연도 지정하지 않음. 입사일로만 계산
        }
        // 회계연도 지정 변수 END

        // 회원 권한별 소속명 표시 START
        switch (SharedPrefData.getMemberData().getAuthor()) {
            // Authors 0, 1 and 2 all show the company name, 3 shows getTtmname and 4 shows
            // getTemname. Any other value leaves the label as the layout set it and shows a toast.
            case 0:
            case 1:
            case 2:
                tv_tname.setText(mMemberData.getCmpname());
                break;
            case 3:
                tv_tname.setText(mMemberData.getTtmname());
                break;
            case 4:
                tv_tname.setText(mMemberData.getTemname());
                break;
            default:
                Toast.makeText(mActivity, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                break;
        }
        // 회원 권한별 소속명 표시 END

        tv_name.setText(mMemberData.getName());

        // A profile URL containing the default-image marker shows the bundled placeholder; any
        // other value is loaded by Glide and cropped to a circle. onActivityResult repeats this
        // same check, so the two copies must stay in step.
        if (mMemberData.getProfimg().contains("img_photo_default")) {
            iv_profile.setImageResource(R.drawable.main_no_picture);
        }else {
            Glide.with(mActivity)
                    .load(mMemberData.getProfimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_profile);
        }

        // An empty English name hides the label; otherwise it is wrapped in parentheses, for
        // example "Kim" becomes "(Kim)".
        if (mMemberData.getEnname().equals("")) {
            tv_ename.setVisibility(View.GONE);
        }else {
            tv_ename.setText("("+mMemberData.getEnname()+")");
        }

        // An empty position string hides tv_spot; otherwise the text is shown as-is.
        if (mMemberData.getSpot().equals("")) {
            tv_spot.setVisibility(View.GONE);
        }else {
            tv_spot.setText(mMemberData.getSpot());
        }

        iv_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, MyInfoActivity.class);
                // Started for a result, so onActivityResult can refresh the header after the
                // member edits their info.
                startActivityForResult(intent, ACT_PINPLE_RESULT);
            }
        });

        mRlMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, NoticeActivity.class));
            }
        });

        // The total count opens the total fragment. The three counters that follow all open the
        // same commute fragment.
        tv_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onTotalFragment();
            }
        });

        tv_cmtnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onCmtFragment();
            }
        });

        tv_anual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onCmtFragment();
            }
        });

        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onCmtFragment();
            }
        });

        tv_apranual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the fragment switch so it matches the argument passed to
                // onAprFragment.
                bIsApply = false;

                Logs.Debug("Pinpl bIsApply1 success--------------" + bIsApply);

                mActivity.onAprFragment(false);
            }
        });

        tv_aprapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bIsApply = true;

                Logs.Debug("Pinpl bIsApply2 success--------------" + bIsApply);

                mActivity.onAprFragment(true);
            }
        });

        tv_overtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overtime approvals use the same true path as the trip approvals above.
                bIsApply = true;

                Logs.Debug("Pinpl bIsApply3 success--------------" + bIsApply);

                mActivity.onAprFragment(true);
            }
        });

        iv_joincode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, JoinCodeActivity.class));
            }
        });

        iv_mgr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 인사관리 페이지 이동전 계약정보 체크
                if (SharedPrefData.getMemberData().getAuthor() < 5) {
                    // Navigation for authors below 5 happens only inside the checkCmpinfo
                    // callback, so nothing opens until the server answers. Authors 5 and above
                    // switch fragments at once.
                    checkCmpinfo(); // 계약정보 체크
                } else {
                    mActivity.onLcFragment();

                    Log.d(TAG, "NNNnAuthor: " + SharedPrefData.getMemberData().getAuthor());
            }
        }
        });

        iv_signline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, AnualLineActivity.class));
            }
        });

        iv_cmtarea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, CmtAreaActivity.class));
            }
        });

        mAdViewPager = (ViewPagerCustom) mView.findViewById(R.id.ad_pager);
        // The adapter reads mBannerSet directly, so the pager starts with zero pages until
        // getBannerData adds items.
        mAdAdapter = new AdAdapter(mActivity);
        mAdViewPager.setAdapter(mAdAdapter);
        mAdViewPager.setCurrentItem(mAdViewPagerIndex);
        // Only onPageSelected does work: it keeps mAdViewPagerIndex in step with swipes so the
        // next auto-advance starts from the visible page.
        mAdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mAdViewPagerIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Heights here are in dp. The peek height is the window height in dp minus 300; for
        // example, an 800 dp window gives 500 dp.
        int bottomSeetHeight = 300; // 바텀시트 높이
        float ddd = WindowSizePixelDp.getWindowSizeHeightDP(mActivity) - bottomSeetHeight; // 공지사항 높이 조절 (바로 위 바텀시트 높이 빼기)

        Log.d(TAG, "AAA:"+ddd);

        // BottomSheetBehavior.from throws IllegalArgumentException unless mRlBottomSeet is a child
        // of a CoordinatorLayout that has a BottomSheetBehavior attached.
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(mRlBottomSeet);
        // applyDimension converts dp to pixels using the display density, so 500 dp at density 3
        // gives a peek height of 1500 px.
        sheetBehavior.setPeekHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ddd, getResources().getDisplayMetrics()));


        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACT_PINPLE_RESULT) {

            // -1 is Activity.RESULT_OK. Any other result code, such as a cancel, leaves the header
            // unchanged.
            if (resultCode == -1) {
                // The refreshed values come from SharedPrefData, not from the returned Intent, so
                // only what was stored there is shown.
                MemberData memberData = SharedPrefData.getMemberData();

                tv_name.setText(memberData.getName());

                if (memberData.getProfimg().contains("img_photo_default")) {
                    iv_profile.setImageResource(R.drawable.main_no_picture);
                }else {
                    Glide.with(mActivity)
                            .load(memberData.getProfimg())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(iv_profile);
                }

                if (memberData.getEnname().equals("")) {
                    tv_ename.setVisibility(View.GONE);
                }else {
                    tv_ename.setText("("+memberData.getEnname()+")");
                }

                if (memberData.getSpot().equals("")) {
                    tv_spot.setVisibility(View.GONE);
                }else {
                    tv_spot.setText(memberData.getSpot());
                }

            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void NoticeInfo() {
        // Each request method builds its own client for the same base URL; nothing is shared
        // between calls.
        Interface.MainService srv1 = new NetworkClient<Interface.MainService>().getJsonClient(Interface.MainService.class, "https://server.example/android/");
        Call<ResultData> Data = srv1.checkNotice(nCmpSid);

        Data.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> responseData) {
                // Retrofit returns a null body for non-success HTTP responses, so in that case the
                // badge keeps its layout visibility.
                ResultData load = responseData.body();
                if (load == null) {
                    return;
                }

                // Any result above 0 shows the new-notice badge; 0 or a negative result hides it.
                if (load.getResult() > 0) {
                    mRlNew.setVisibility(View.VISIBLE);
                } else {
                    mRlNew.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();

            }
        });
    }

    private void MainInfo() {
        Interface.MainService srv1 = new NetworkClient<Interface.MainService>().getJsonClient(Interface.MainService.class, "https://server.example/android/");
        // Sends the five cached ids as request parameters; the response carries the counts shown
        // on the dashboard.
        Call<MgrMainLoad> Data = srv1.MainInfo(nEmpSid, nAuthor, nCmpSid, nTtmSid, nTemSid);

        Data.enqueue(new Callback<MgrMainLoad>() {
            @Override
            public void onResponse(Call<MgrMainLoad> call, Response<MgrMainLoad> responseData) {
                MgrMainLoad load = responseData.body();
                if (load == null) {
                    return;
                }

                // The whole response is stored in SharedPrefData before any counter is filled.
                SharedPrefData.setMgrMainLoad(load);
                Log.d(TAG, "URL: "+responseData.toString());

                // Each count maps to one label: employee count to total, commute-off count to
                // tv_cmtnum, and annual, trip, annual-approval, trip-approval and added-approval
                // counts to their matching labels.
                tv_total.setText(String.valueOf(load.getEmpcnt()));
                tv_cmtnum.setText(String.valueOf(load.getCmtoffcnt()));
                tv_anual.setText(String.valueOf(load.getAnualcnt()));
                tv_apply.setText(String.valueOf(load.getTripcnt()));
                tv_apranual.setText(String.valueOf(load.getAnualaprcnt()));
                tv_aprapply.setText(String.valueOf(load.getAprtripcnt())); // 외근출장
                tv_overtime.setText(String.valueOf(load.getApraddcnt()));

            }
            @Override
            public void onFailure(Call<MgrMainLoad> call, Throwable t) {

                // On network failure a toast is shown and the counters keep their layout text.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void CmpInfo() {
        Interface.MoreService srv1 = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://server.example/android/");
        // Reads the company id from SharedPrefData again rather than using nCmpSid; both come from
        // the same stored member data.
        int cmpsid = SharedPrefData.getMemberData().getCmpsid();
        Call<CmpnyLoad> rInfoCall = srv1.CmpInfo(cmpsid);

        rInfoCall.enqueue(new Callback<CmpnyLoad>() {
            @Override
            public void onResponse(Call<CmpnyLoad> call, Response<CmpnyLoad> responseData) {
                CmpnyLoad load = responseData.body();
                if (load == null) {
                    return;
                }

                Log.d(TAG, "CmpInfo URL: "+responseData.toString());
                // Must be stored first, because the banner checks below read the value back
                // through SharedPrefData.getCmpLoad().
                SharedPrefData.setCmpLoad(load);
                Log.d(TAG, "근무일정 사용 여부(0.사용안함 1.사용 )=====> " + load.getSchdl());
                Log.d(TAG, "출퇴근 알림설정 사용여부(0.off 1.on)=====> "+load.getCmtnoti());

                // 광고 FREE 설정 변수 START

                if (SharedPrefData.getCmpLoad().getFreetype() == 2 || SharedPrefData.getCmpLoad().getFreetype() == 3) {

                    // For free types 2 and 3, the banner is hidden when dateNowCompare is true for
                    // freedt; otherwise hidebnm is checked next. Every other free type checks only
                    // hidebnm. Banners load only when each applicable check returns false.
                    if (AppHelper.dateNowCompare(SharedPrefData.getCmpLoad().getFreedt())) {
                        mLlBanner.setVisibility(View.GONE);
                    } else {
                        // STEP1. 핀플 무료계정 제외 제한계정에 광고가 표출되도록 하는 기능
                        if (AppHelper.dateNowCompare(SharedPrefData.getCmpLoad().getHidebnm())) // hidebnm(기간제한 날짜) free(무료체험 날짜)
                            mLlBanner.setVisibility(View.GONE);
                        else {
                            // read banner data from server
                            getBannerData();
                            // getBannerData is asynchronous, so the auto-advance thread starts
                            // before any banner arrives. With an empty set a tick computes 0 + 1 >
                            // -1 and resets the index to 0.
                            setBannerDataAuto();
                        }
                    }

                } else {

                    // STEP1. 핀플 무료계정 제외 제한계정에 광고가 표출되도록 하는 기능
                    if (AppHelper.dateNowCompare(SharedPrefData.getCmpLoad().getHidebnm())) // hidebnm(기간제한 날짜) free(무료체험 날짜)
                        mLlBanner.setVisibility(View.GONE);
                    else {
                        // read banner data from server
                        getBannerData();
                        // Same load-and-start pair as the free-type branch, reached when hidebnm
                        // alone does not hide the banner.
                        setBannerDataAuto();
                    }

                }
                // 광고 FREE 설정 변수 END
            }

            @Override
            public void onFailure(Call<CmpnyLoad> call, Throwable t) {

                // On failure only a toast is shown; the banner area keeps its layout visibility
                // and no auto-advance thread is started.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();

            }
        });
    }

    private void getBannerData() {
        Interface.AdService srv = new NetworkClient<Interface.AdService>().getJsonClient(Interface.AdService.class, "https://server.example/android/");
        // A non-empty list is appended to mBannerSet and the adapter is notified; an empty list
        // switches to the no-banner layout instead.
        Call<BannerData> bannerCall = srv.getBannerList(1, 0);

        bannerCall.enqueue(new Callback<BannerData>() {
            @Override
            public void onResponse(Call<BannerData> call, Response<BannerData> response) {
                Logs.Debug("banner_list.jsp URL : " + response.toString());

                BannerData data = response.body();
                if (data == null) {
                    return;
                }
                if (data.getBanner().size() > 0) {
                    mBannerSet.addAll(data.getBanner());
                    // Without this notify, the PagerAdapter would keep reporting the old count,
                    // and ViewPager throws when the count changes without notification.
                    mAdAdapter.notifyDataSetChanged();
                } else {
                    setNodataLayout();
                }
            }

            @Override
            public void onFailure(Call<BannerData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 인사관리 들어가기 전 계약정보 반환값 확인
    private void checkCmpinfo() {

        Interface.LcService srv1 = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://server.example/android/");
        // The result decides between opening the manager fragment and prompting for contract
        // setup.
        Call<ResultData> rCall = srv1.checkCmpinfo(nCmpSid);

        rCall.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> responseData) {
                ResultData load = responseData.body();
                if (load == null) {
                    return;
                }

                Log.d(TAG, "checkCmpinfo URL: " + responseData.toString());
                Log.d(TAG, "결과: " + load.getResult());
                if (load.getResult() != 0) { // 계약정보가 있는경우
                    mActivity.onLcFragment();
                } else { // 계약정보가 없는경우 계약정보 화면으로 이동
                    // Because setCancelable is false, back presses and outside taps do not close
                    // the dialog. The positive button opens CmpInfoActivity, and the negative
                    // button only closes the dialog.
                    new AlertDialog.Builder(mActivity)
                            .setTitle(R.string.start_network_dialog_title)
                            .setMessage(R.string.contract_check)
                            .setPositiveButton(R.string.do_set, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(mActivity, CmpInfoActivity.class));
                                }
                            })
                            .setNegativeButton(R.string.common_dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(false)
                            .show();
                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Inner class that reads the fragment's mBannerSet and mActivity directly, so the page count
     * always equals the current list size.
     */
    class AdAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater inflater;

        public AdAdapter(Context context) {
            mContext = context;
            // Uses the activity's inflater; the passed context is only stored in mContext.
            inflater = mActivity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mBannerSet.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // Each page's key object is the root LinearLayout returned by instantiateItem, so an
            // identity comparison is enough.
            return v == (LinearLayout) obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with no parent and then added to the container by hand, as PagerAdapter
            // requires instantiateItem to add the page view itself.
            LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.viewpager_banner, null);
            LinearLayout llBanner = (LinearLayout) ll.findViewById(R.id.ll_banner);
            ImageView ivImg = (ImageView) ll.findViewById(R.id.iv_img);

            llBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentWeb = new Intent(Intent.ACTION_VIEW);
                    // The banner is looked up at click time by the captured position and its link
                    // is opened with ACTION_VIEW.
                    intentWeb.setData(Uri.parse(mBannerSet.get(position).getLink()));
                    startActivity(intentWeb);
                }
            });

            // An image URL containing the default-ad marker loads a bundled drawable; any other
            // value is loaded remotely. Both use fitCenter.
            if (mBannerSet.get(position).getImg().contains("img_ad_default")) {
                Glide.with(mActivity)
                        .load(R.drawable.pp_banner_250_200_01)
                        .fitCenter()
                        .into(ivImg);
            } else {
                Glide.with(mActivity)
                        .load(mBannerSet.get(position).getImg())
                        .fitCenter()
                        .into(ivImg);
            }

            container.addView(ll);
            return ll;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((LinearLayout) object);
        }
    }

    private void setNodataLayout() {
        // Swaps the banner area for a placeholder. A tap on the placeholder first tries
        // PlusFriendService.chat and, only if that throws KakaoException, falls back to a mail
        // intent.
        mLlBanner.setVisibility(View.GONE);
        mLlNoBanner.setVisibility(View.VISIBLE);

        // 1:1 하기
        mLlNoBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PlusFriendService kakao = PlusFriendService.getInstance();
                    kakao.chat(mActivity, "_PLUSFRIEND_ID");
                } catch (KakaoException e) {
                    // 채팅 연결 실패 시 메일 문의로 대체
                    String appName = getResources().getString(R.string.app_name);
                    String subject = getResources().getString(R.string.contact_us);

                    Intent chooserIntent;
                    Intent it = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits the chooser to apps that handle mail.
                    it.setType("message/rfc822");
                    it.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    // Subject format is "[app name]contact text / member name(member id)"; for
                    // example, app "A", text "B", name "C" and id 42 give "[A]B / C(42)".
                    it.putExtra(Intent.EXTRA_SUBJECT, "[" + appName + "]" + subject + " / " + SharedPrefData.getMemberData().getName() + "(" + SharedPrefData.getMemberData().getMbrsid() + ")");
                    // Wrapping the intent in a chooser lets the user pick a mail app each time.
                    chooserIntent = Intent.createChooser(it, subject);
                    startActivity(chooserIntent);
                }
            }
        });
    }

    /**
     * The handler is bound to the main looper because the pager may only be changed on the UI
     * thread. The worker thread only sleeps and posts messages, and all view work happens in
     * handleMessage.
     */
    private void setBannerDataAuto() {
        /**
         * 배너 6초 자동 넘김
         * */
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // While mAdViewPager.isTouched() returns true, the tick is dropped and the index
                // stays unchanged, so the next tick advances from the same page.
                if (mAdViewPager.isTouched()) {
                    return;
                }
                mAdViewPagerIndex++;
                // Wraps past the last page: with 3 banners, index 2 becomes 3, which is greater
                // than 2, so it resets to 0.
                if (mAdViewPagerIndex > mBannerSet.size() - 1) {
                    mAdViewPagerIndex = 0;
                }
                mAdViewPager.setCurrentItem(mAdViewPagerIndex);
            }
        };
        mThread = new Thread() {
            @Override
            public void run() {
                super.run();

                // Runs until interrupted: each pass sleeps 6000 ms and then posts one tick.
                while (true) {
                    try {
                        Thread.sleep(6000);
                        // The message's what value is never checked by handleMessage; any message
                        // means advance one page.
                        mHandler.sendEmptyMessage(0);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                        // An interrupt, sent from onDestroyView, is the only way out of the loop.
                        return;
                    }
                }
            }
        };
        mThread.start();
    }
}
