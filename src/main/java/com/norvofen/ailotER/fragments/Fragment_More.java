/*
 * Builds the "more" tab of the main screen from cached company and member data in SharedPrefData.
 * It shows the company's logo, name, address and phone, sends each menu icon to its activity, and
 * runs a banner pager that turns itself. onCreate must run first, because it sets mActivity, and
 * every listener, Glide call and network callback uses mActivity as its context. Results from the
 * activities it opens come back through onActivityResult under three request codes. Banners load
 * asynchronously into mBannerSet, which AdAdapter reads, while a background thread signals a
 * main-thread Handler every six seconds to move to the next page until onDestroyView interrupts
 * it.
 */
package com.norvofen.ailotER.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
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
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_more.CmpInfoActivity;
import com.norvofen.ailotER.page_more.JoinCodeActivity;
import com.norvofen.ailotER.page_more.anual.AdvieseActivity;
import com.norvofen.ailotER.page_more.anual.AnuDdcntActivity;
import com.norvofen.ailotER.page_more.area.CmtAreaActivity;
import com.norvofen.ailotER.page_more.certificate.CertSelectActivity;
import com.norvofen.ailotER.page_more.holiday.HolidayActivity;
import com.norvofen.ailotER.page_more.homecmt.HomeCmtActivitiy;
import com.norvofen.ailotER.page_more.line.AnualLineActivity;
import com.norvofen.ailotER.page_more.manager.SelectMgrActivity;
import com.norvofen.ailotER.page_more.setting.SetActivity;
import com.norvofen.ailotER.page_more.team.TTeamActivity;
import com.norvofen.ailotER.page_more.wk52.Wk52hActivity;
import com.norvofen.ailotER.page_more.worktime.CmpWTActivity;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.Logs;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.StringHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A Fragment that keeps a company summary header, a grid of menu icons, a paid-feature dialog
 * backed by the cached pin point balance, and the banner rotation state, all in fields shared
 * between the lifecycle methods and the listeners.
 */
public class Fragment_More extends Fragment {
    /**
     * Set by casting getActivity() in onCreate, so the host must be a MainActivity or that cast
     * throws a ClassCastException.
     */
    MainActivity mActivity;
    private View mView;
    ImageView iv_profile;
    ImageView iv_time;
    ImageView iv_wifi;
    ImageView iv_anual;
    ImageView iv_anualemp;
    ImageView iv_52h;
    ImageView iv_team;
    ImageView iv_manage;
    ImageView iv_day;
    ImageView iv_line;
    ImageView iv_code;
    ImageView iv_use;
    ImageView iv_set;
    ImageView iv_cert;
    ImageView iv_homecmt;
    TextView tv_name;
    TextView tv_addr;
    TextView tv_tel;
    TextView tv_pinpl;
    TextView tv_tip;
    LinearLayout ll_set;
    FrameLayout f_cert;

    /**
     * Read from SharedPrefData once per onCreateView. The ll_set and iv_cert listeners test this
     * snapshot, while iv_manage reads the author value from preferences again on every tap.
     */
    public MemberData mMemberData;
    int nAuthor;
    int nCmpSid;
    LinearLayout mLlBanner, mLlNoBanner;
    private ViewPagerCustom mAdViewPager;
    /**
     * Shared by the page change listener (user swipes) and the Handler (auto advance), so
     * automatic rotation continues from whichever page the user last selected.
     */
    private int mAdViewPagerIndex = 0;
    private AdAdapter mAdAdapter;
    /**
     * Only getBannerData fills this list, always by appending, and AdAdapter's page count and page
     * contents come straight from it.
     */
    private ArrayList<Banner> mBannerSet = new ArrayList<>();

    /**
     * Created in setBannerDataAuto on the main looper, so messages from mThread run handleMessage
     * on the UI thread, where touching the ViewPager is allowed.
     */
    private Handler mHandler;
    /**
     * Stays null when the banner area is hidden, which is why onDestroyView checks it before
     * interrupting.
     */
    private Thread mThread;

    /**
     * REQUEST_MORE is used by both CmpInfoActivity and TTeamActivity, so RESULT_OK from either one
     * redraws the company header in onActivityResult.
     */
    private int REQUEST_MORE = 1;
    private int ACT_RECHARGE_RESULT = 2;
    private int ACT_SET_RESULT = 3;

    int nPinPoint;
    /**
     * A new AlertDialog is built on each pinPointDialog call, and the setMultiCmtArea callbacks
     * dismiss whichever dialog this field holds when the response arrives.
     */
    AlertDialog pinDialog;
    View dialogView;
    TextView tv_pin;
    TextView tv_confirm;
    TextView tv_cancel;
    TextView tv_txt;
    TextView tv_subtxt;

    /**
     * Captures the host activity before onCreateView runs, because the view code and its listeners
     * depend on mActivity being set.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
    }

    /**
     * Inflates the layout, reads the cached company record, fills the header, attaches a listener
     * to each menu icon, sets up the banner pager, and then decides from the company's free type
     * and dates whether to load banners or hide them.
     */
    public View onCreateView(LayoutInflater inflator, ViewGroup viewgroup, Bundle bundle) {
        mView = inflator.inflate(R.layout.activity_main_more, null);

        mMemberData = SharedPrefData.getMemberData();
        nAuthor = mMemberData.getAuthor();
        nCmpSid = mMemberData.getCmpsid();

        mLlBanner = (LinearLayout) mView.findViewById(R.id.ll_banner);
        mLlNoBanner = (LinearLayout) mView.findViewById(R.id.ll_nobanner);

        iv_profile = mView.findViewById(R.id.iv_profile);
        iv_time = mView.findViewById(R.id.iv_time);
        iv_wifi = mView.findViewById(R.id.iv_wifi);
        iv_anual = mView.findViewById(R.id.iv_anual);
        iv_anualemp = mView.findViewById(R.id.iv_anualemp);
        iv_52h = mView.findViewById(R.id.iv_52h);
        iv_team = mView.findViewById(R.id.iv_team);
        iv_manage = mView.findViewById(R.id.iv_manage);
        iv_day = mView.findViewById(R.id.iv_day);
        iv_line = mView.findViewById(R.id.iv_line);
        iv_code = mView.findViewById(R.id.iv_code);
        iv_use = mView.findViewById(R.id.iv_use);
        iv_set = mView.findViewById(R.id.iv_set);
        iv_cert = mView.findViewById(R.id.iv_cert);
        iv_homecmt = mView.findViewById(R.id.iv_homecmt);
        tv_name = mView.findViewById(R.id.tv_name);
        tv_addr = mView.findViewById(R.id.tv_addr);
        tv_tel = mView.findViewById(R.id.tv_tel);
        tv_pinpl = mView.findViewById(R.id.tv_pinpl);
        tv_tip = mView.findViewById(R.id.tv_tip);
        ll_set = mView.findViewById(R.id.ll_set);
        f_cert = mView.findViewById(R.id.f_cert);
        CmpnyLoad mCmpnyLoad = SharedPrefData.getCmpLoad();
        // The cached point balance is refreshed when CmtAreaActivity returns, in
        // onActivityResult, and lowered by 50 when the multi-area option is bought.
        nPinPoint = mCmpnyLoad.getPoint();

        // A logo URL containing "img_logo_default" shows a bundled drawable. Any other URL is
        // loaded by Glide and cropped to a circle.
        if (mCmpnyLoad.getLogo().contains("img_logo_default")) {
            iv_profile.setImageResource(R.drawable.main_no_picture);
        } else {
            Glide.with(mActivity).load(mCmpnyLoad.getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_profile);
        }

        // Shows only the Korean name if either name is empty (name "A", English name "" gives
        // "A"). Otherwise both are joined with a slash ("A" and "B" give "A / B").
        if (mCmpnyLoad.getName().equals("") || mCmpnyLoad.getEnname().equals("")) {
            tv_name.setText(mCmpnyLoad.getName());
        } else {
            tv_name.setText(mCmpnyLoad.getName() + " / " + mCmpnyLoad.getEnname());
        }

        // An empty address or phone is replaced by a fixed label rather than left blank. A phone
        // number that is present is passed through PhoneNumberUtils.formatNumber for display.
        if (!mCmpnyLoad.getAddr().equals("")) tv_addr.setText(mCmpnyLoad.getAddr());
        else tv_addr.setText("미입력");
        if (!mCmpnyLoad.getPhone().equals(""))
            tv_tel.setText(PhoneNumberUtils.formatNumber(mCmpnyLoad.getPhone()));
        else tv_tel.setText("미입력");

        ll_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only author levels 0, 1 and 2 may open company info. Any other value only gets a
                // toast. The check uses the nAuthor snapshot taken when the view was created.
                if (nAuthor == 0 || nAuthor == 1 || nAuthor == 2) {
                    Intent intent = new Intent(mActivity, CmpInfoActivity.class);
                    startActivityForResult(intent,REQUEST_MORE);
                } else {
                    Toast.makeText(mActivity, "접근권한이 없습니다.", Toast.LENGTH_LONG).show();
                }
            }
        });

        tv_pinpl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the guide page in an external browser through an ACTION_VIEW intent. The
                // fragment does not wait for a result.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://guide.example/guide.jsp"));
                startActivity(intent);
            }
        });

        tv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://guide.example/00_app_guide.jsp"));
                startActivity(intent2);
            }
        });

        iv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CmpWTActivity.class);
                startActivity(intent);
            }
        });

        iv_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CmtAreaActivity.class);
                // Started for a result so that onActivityResult rereads the point balance on
                // return, whatever the result code is.
                startActivityForResult(intent,ACT_RECHARGE_RESULT);
            }
        });

        iv_anual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AnuDdcntActivity.class);
                startActivity(intent);

            }
        });

        iv_anualemp.setOnClickListener(new View.OnClickListener() {
            @Override
          public void onClick(View v) {
                Intent intent = new Intent(mActivity, AdvieseActivity.class);
                startActivity(intent);
            }
        });

        iv_52h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, Wk52hActivity.class);
                startActivity(intent);
            }
        });

        iv_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, TTeamActivity.class);
                // Shares REQUEST_MORE with the company info screen, so a RESULT_OK here also
                // redraws the header from preferences.
                startActivityForResult(intent,REQUEST_MORE);
            }
        });

        iv_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the author level from preferences on each tap instead of using nAuthor.
                // Levels other than 0 to 2 get an explanatory dialog instead of the manager
                // screen.
                if (SharedPrefData.getMemberData().getAuthor() == 0 || SharedPrefData.getMemberData().getAuthor() == 1 || SharedPrefData.getMemberData().getAuthor() == 2) {
                    Intent intent = new Intent(mActivity, SelectMgrActivity.class);
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("알림")
                            .setMessage("일반 관리자는 소속된 팀에서만 관리자 관리 및 추가가 가능합니다.")
                            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();   //닫기
                                }
                            })
                            .create()
                            .show();

                }

            }
        });

        iv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, HolidayActivity.class);
                startActivity(intent);
            }
        });

        iv_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AnualLineActivity.class);
                startActivity(intent);
            }
        });

        iv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, JoinCodeActivity.class);
                startActivity(intent);
            }
        });

        iv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Tries to open a PlusFriendService chat first. If it throws a KakaoException,
                    // it falls back to an email chooser.
                    PlusFriendService.getInstance().chat(mActivity, "YOUR_PLUSFRIEND_ID");
                } catch (KakaoException e) {
                    final String APP_NAME = getResources().getString(R.string.app_name);
                    final String CONTACT_US = getResources().getString(R.string.contact_us);
                    Intent i = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type keeps the chooser to mail apps. The subject is built
                    // as "[app name]contact / member name(member sid)" so replies can be matched
                    // to an account.
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "[" + APP_NAME + "]" + CONTACT_US + " / " + SharedPrefData.getMemberData().getName() + "(" + SharedPrefData.getMemberData().getMbrsid() + ")");

                    startActivity(Intent.createChooser(i, CONTACT_US));
                }
            }
        });

        iv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SetActivity.class);
                startActivityForResult(intent, ACT_SET_RESULT);
            }
        });

        iv_cert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses a wider rule than the other checks in this file: any author level below 5
                // may try the certificate flow, which first asks the server through checkCmpinfo.
                if (nAuthor < 5) {
                    checkCmpinfo();
                } else {
                    Toast.makeText(mActivity, R.string.not_update_athor, Toast.LENGTH_LONG).show();
                }
            }
        });



        iv_homecmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For free types 2 and 3, a true result from AppHelper.dateNowCompare on freedt
                // opens the screen directly. In every other case, the screen opens only when
                // dateNowCompare is true for multicmtarea, and otherwise the paid activation
                // dialog appears. For example, free type 1 with a false multicmtarea check shows
                // pinPointDialog.
                int nFreetype = SharedPrefData.getCmpLoad().getFreetype();

                if (nFreetype == 2 || nFreetype == 3) {
                    if (!AppHelper.dateNowCompare(SharedPrefData.getCmpLoad().getFreedt())) {
                        if (AppHelper.dateNowCompare(SharedPrefData.getCmpLoad().getMulticmtarea())) {
                            startActivity(new Intent(mActivity, HomeCmtActivitiy.class));
                        } else {
                            pinPointDialog();
                        }
                    } else {
                        startActivity(new Intent(mActivity, HomeCmtActivitiy.class));
                    }
                } else {
                    if (AppHelper.dateNowCompare(SharedPrefData.getCmpLoad().getMulticmtarea())) {
                        startActivity(new Intent(mActivity, HomeCmtActivitiy.class));
                    } else {
                        pinPointDialog();
                    }
                }
            }
        });

        // ViewPagerCustom adds isTouched(), which the rotation Handler checks so it does not move
        // the page while the user is holding it.
        mAdViewPager = (ViewPagerCustom) mView.findViewById(R.id.ad_pager);
        mAdAdapter = new AdAdapter(mActivity);
        mAdViewPager.setAdapter(mAdAdapter);
        mAdViewPager.setCurrentItem(mAdViewPagerIndex);
        // Only onPageSelected matters here. It keeps mAdViewPagerIndex equal to the visible page
        // so the next automatic step starts from there.
        mAdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int nPosition) {
                mAdViewPagerIndex = nPosition;
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Uses the same free type split as iv_homecmt. For types 2 and 3, a true freedt check
        // hides the banners. For all types, a true hidebnm check hides them. Only when neither
        // applies are banners fetched and rotation started.
        int nFreetype = SharedPrefData.getCmpLoad().getFreetype();

        if (nFreetype == 2 || nFreetype == 3) {
            if (AppHelper.dateNowCompare(SharedPrefData.getCmpLoad().getFreedt())) {
                mLlBanner.setVisibility(View.GONE);
            } else if (AppHelper.dateNowCompare(SharedPrefData.getCmpLoad().getHidebnm())) {
                mLlBanner.setVisibility(View.GONE);
            } else {
                // getBannerData returns at once and fills mBannerSet later, so the rotation thread
                // may tick while the list is still empty. In that case the index wraps straight
                // back to 0.
                getBannerData();
                setBannerDataAuto();
            }
        } else {
            if (AppHelper.dateNowCompare(SharedPrefData.getCmpLoad().getHidebnm())) {
                mLlBanner.setVisibility(View.GONE);
            } else {
                getBannerData();
                setBannerDataAuto();
            }
        }

        return mView;
    }



    /**
     * Builds the paid activation dialog for multiple commute areas at a fixed cost of 50 points,
     * using the cached nPinPoint balance. Enough points turn the confirm button into an activation
     * that calls setMultiCmtArea. Too few points turn it into a toast that only tells the user to
     * recharge.
     */
    private void pinPointDialog() {
        dialogView = getLayoutInflater().inflate(R.layout.dialog_pinpoint, null);

        tv_pin = dialogView.findViewById(R.id.tv_pin);
        tv_confirm = dialogView.findViewById(R.id.tv_confirm);
        tv_cancel = dialogView.findViewById(R.id.tv_cancel);
        tv_txt = dialogView.findViewById(R.id.tv_txt);
        tv_subtxt = dialogView.findViewById(R.id.tv_subtxt);

        pinDialog = new AlertDialog.Builder(mActivity).create();
        // The balance is shown with thousands separators from StringHelper.getCommaPrice.
        tv_pin.setText(StringHelper.getCommaPrice(nPinPoint));


        // The format string receives the feature title and the cost of 50, which must match the
        // threshold below and the amount subtracted in setMultiCmtArea.
        tv_txt.setText(String.format(getString(R.string.dialog_paymenu_txt),"출퇴근 영역 복수 설정",50));


        // The threshold is inclusive: a balance of 50 can activate, while 49 gets the recharge
        // message.
        if(nPinPoint >= 50){
            tv_subtxt.setText(R.string.dialog_paymenu_warning);
            tv_confirm.setText(R.string.common_dialog_vitalize);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMultiCmtArea();
                    pinDialog.dismiss();
                }
            });
            Log.d("MainActivity","잔여 핀 포인트 : "+nPinPoint);
        }else {
            tv_subtxt.setText(R.string.dialog_pinpoint_lack_subtxt);
            tv_confirm.setText(R.string.btn_pin_recharge);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mActivity,R.string.msg_pincharge,Toast.LENGTH_SHORT).show();
                    pinDialog.dismiss();

                }
            });
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinDialog.cancel();
            }
        });
        // A View can have only one parent, so the view is detached from any existing parent before
        // it is handed to the dialog.
        if (dialogView.getParent() != null) {
            ((ViewGroup)dialogView.getParent()).removeView(dialogView);
        }
        pinDialog.setView(dialogView);
        pinDialog.show();
    }

    /**
     * Asks the payment service to turn on multiple commute areas for the current member and
     * company. Retrofit's enqueue delivers onResponse and onFailure on the Android main thread, so
     * the callbacks can show toasts and dismiss the dialog directly.
     */
    private void setMultiCmtArea() {
        Interface.PaymentService paymentService = new NetworkClient<Interface.PaymentService>().getJsonClient(Interface.PaymentService.class, "https://api.example/android/");
        paymentService.setMultiCmtArea(SharedPrefData.getMemberData().getMbrsid(), SharedPrefData.getMemberData().getCmpsid()).enqueue(new retrofit2.Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d("MainActivity","set_multicmtarea.jsp URL : "+response.toString());
                ResultData data = response.body();
                // A missing body, for example from an error status, counts as a server failure.
                // The dialog is closed and nothing cached is changed.
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    pinDialog.dismiss();
                    return;
                }
                // A result above 0 means the server accepted the charge. The new multicmtarea
                // value is saved so that later taps on iv_homecmt check it, and the charge is
                // mirrored in nPinPoint and the cached balance.
                if(data.getResult()>0){
                    Log.d("MainActivity","결제성공시 : "+data.getMulticmtarea());
                    // Example: a balance of 120 becomes 70. The new value is written both to the
                    // field and to the cached company record, so later dialogs and a reopened
                    // fragment show the same number.
                    nPinPoint = nPinPoint - 50;
                    CmpnyLoad mCmpnyLoad = SharedPrefData.getCmpLoad();
                    mCmpnyLoad.setMulticmtarea(data.getMulticmtarea());
                    mCmpnyLoad.setPoint(nPinPoint);
                    SharedPrefData.setCmpLoad(mCmpnyLoad);
                    // The response can arrive after the fragment has been detached, and calling
                    // startActivity then would throw. That is why it first checks isAdded().
                    if (isAdded()) startActivity(new Intent(mActivity,HomeCmtActivitiy.class));
                }else {
                    Toast.makeText(mActivity,R.string.btn_nopinpoint,Toast.LENGTH_SHORT).show();
                }
                // Runs for both the success and the rejection branch, so the dialog closes
                // whatever result value comes back.
                pinDialog.dismiss();
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity,R.string.common_server_network_failed,Toast.LENGTH_SHORT).show();
                pinDialog.dismiss();
            }
        });

    }




    /**
     * Asks the server whether the company's details are complete before opening the certificate
     * screen. A non-zero result opens CertSelectActivity. Zero shows a dialog that can only be
     * closed with its buttons and that offers to open company info.
     */
    private void checkCmpinfo() {
        Interface.LcService lcService = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        lcService.checkCmpinfo(nCmpSid).enqueue(new retrofit2.Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // Stops when the fragment is no longer attached, because the branches below use
                // mActivity as context and start activities.
                if (!isAdded()) return;
                ResultData data = response.body();
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d("MainActivity", "checkCmpinfo URL: " + response.toString());
                Log.d("MainActivity", "결과: " + data.getResult());

                if (data.getResult() != 0) {
                    startActivity(new Intent(mActivity, CertSelectActivity.class));
                } else {
                    new AlertDialog.Builder(mActivity)
                            .setTitle(R.string.start_network_dialog_title)
                            .setMessage(R.string.contract_check)
                            .setPositiveButton(R.string.do_set, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Started without a request code, so returning from company
                                    // info on this path does not trigger the header refresh in
                                    // onActivityResult.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_MORE){
            if(resultCode==Activity.RESULT_OK) {
                CmpnyLoad mCmpnyLoad = SharedPrefData.getCmpLoad();
                // Repeats the header rendering from onCreateView, using the company record that
                // the returning screen may have saved.
                if (mCmpnyLoad.getLogo().contains("img_logo_default")) {
                    iv_profile.setImageResource(R.drawable.main_no_picture);
                } else {
                    Glide.with(mActivity).load(mCmpnyLoad.getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_profile);
                }

                if (mCmpnyLoad.getName().equals("") || mCmpnyLoad.getEnname().equals("")) {
                    tv_name.setText(mCmpnyLoad.getName());
                } else {
                    tv_name.setText(mCmpnyLoad.getName() + " / " + mCmpnyLoad.getEnname());
                }

                if (!mCmpnyLoad.getAddr().equals("")) tv_addr.setText(mCmpnyLoad.getAddr());
                else tv_addr.setText("미입력");
                if (!mCmpnyLoad.getPhone().equals(""))
                    tv_tel.setText(PhoneNumberUtils.formatNumber(mCmpnyLoad.getPhone()));
                else tv_tel.setText("미입력");
                Log.d("MainActivity", "enamee ===>: " + mCmpnyLoad.getEnname());
                Log.d("MainActivity", "namee ===>: " + mCmpnyLoad.getName());
            }
        }else if(requestCode == ACT_RECHARGE_RESULT){
            // Reread whatever resultCode is, so a recharge done inside the area screen is
            // reflected in the next pinPointDialog.
            nPinPoint = SharedPrefData.getCmpLoad().getPoint();
            Log.d("MainActivity","충전하고 돌아왔을 경우 보유 핀포인트 : "+nPinPoint);

        } else if(requestCode == ACT_SET_RESULT){
            if(resultCode==Activity.RESULT_OK) {
                // Only hides the layout. The rotation thread, if one was started, keeps posting
                // messages until onDestroyView interrupts it.
                mLlBanner.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Fetches the banner list and appends it to mBannerSet. It then calls notifyDataSetChanged so
     * the adapter's count and pages match the new list.
     */
    private void getBannerData() {
        Interface.AdService adService = new NetworkClient<Interface.AdService>().getJsonClient(Interface.AdService.class, "https://api.example/android/");
        adService.getBannerList(1, 1).enqueue(new retrofit2.Callback<BannerData>() {
            @Override
            public void onResponse(Call<BannerData> call, Response<BannerData> response) {
                Logs.Debug("banner_list.jsp URL : " + response.toString());
                BannerData bannerData = response.body();
                // A null body or a null list changes nothing. An empty list swaps in the
                // placeholder block through setNodataLayout, and a non-empty list fills the pager.
                if (bannerData != null && bannerData.getBanner() != null)
                    if (bannerData.getBanner().size() > 0) {
                        mBannerSet.addAll(bannerData.getBanner());
                        mAdAdapter.notifyDataSetChanged();
                    } else {
                        setNodataLayout();
                    }

            }

            // A network failure is ignored, so the banner block stays visible with a pager that
            // has no pages.
            @Override
            public void onFailure(Call<BannerData> call, Throwable t) {

            }
        });
    }

    /**
     * Hides the pager block and shows the placeholder block. A tap on the placeholder opens the
     * same chat, with the same email fallback, as the iv_use icon, but for a different chat id.
     */
    private void setNodataLayout() {
        mLlBanner.setVisibility(View.GONE);
        mLlNoBanner.setVisibility(View.VISIBLE);

        mLlNoBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PlusFriendService.getInstance().chat(mActivity, "YOUR_BANNER_PLUSFRIEND_ID");
                } catch (KakaoException e) {
                    final String APP_NAME = getResources().getString(R.string.app_name);
                    final String CONTACT_US = getResources().getString(R.string.contact_us);
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "[" + APP_NAME + "]" + CONTACT_US + " / " + SharedPrefData.getMemberData().getName() + "(" + SharedPrefData.getMemberData().getMbrsid() + ")");

                    startActivity(Intent.createChooser(i, CONTACT_US));
                }
            }
        });
    }

    private void setBannerDataAuto() {
        // Runs on the main looper. Each message moves one page forward unless the user is touching
        // the pager, in which case that tick is skipped and the index stays the same.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (mAdViewPager.isTouched())
                    return;

                // Wraps after the last page. With 3 banners, index 2 becomes 3, which is greater
                // than 2, so it resets to 0. With no banners, any increment resets to 0.
                mAdViewPagerIndex++;
                if (mAdViewPagerIndex > mBannerSet.size() - 1) {
                    mAdViewPagerIndex = 0;
                }
                mAdViewPager.setCurrentItem(mAdViewPagerIndex);
            }
        };

        // Sleeps for 6000 ms between messages. Only the sleep and the send are inside the try, so
        // an interrupt raised during the sleep ends the thread through the catch.
        mThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // The loop runs until onDestroyView interrupts it.
                while (true) {
                    try {
                        Thread.sleep(6000);
                        // Sends an empty message from the background thread. Its content is
                        // unused, because handleMessage only advances the index.
                        mHandler.sendEmptyMessage(0);

                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        mThread.start();
    }

    /**
     * Stops the rotation thread when the view goes away, so no more messages reach a Handler whose
     * pager belongs to a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mThread != null) mThread.interrupt();
    }


    /**
     * Pager adapter whose pages are built from mBannerSet. Each page shows one banner image, and
     * tapping it opens that banner's link in a viewer chosen through ACTION_VIEW.
     */
    class AdAdapter extends PagerAdapter {
        Context mContext = null;
        LayoutInflater inflater = null;

        public AdAdapter(Context context) {
            mContext = context;
            // The inflater comes from mActivity rather than from the context passed in, so the
            // adapter depends on onCreate having already run.
            inflater = mActivity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mBannerSet.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated LinearLayout itself as the page key, so
            // identity comparison is enough to match a view to its page.
            return view == (LinearLayout) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each call inflates a new page with no reuse. destroyItem removes the same object
            // from the container so pages that scroll off are dropped.
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.viewpager_banner, null);
            LinearLayout llBanner = (LinearLayout) view.findViewById(R.id.ll_banner);

            ImageView ivImg = (ImageView) view.findViewById(R.id.iv_img);


            llBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The link is read from mBannerSet when the tap happens, using the position
                    // captured when the page was created.
                    intent.setData(Uri.parse(mBannerSet.get(position).getLink()));
                    startActivity(intent);
                }
            });

            // An image URL containing "img_ad_default" loads a bundled banner drawable. Any other
            // URL is fetched by Glide and fitted to the center of the view.
            if (mBannerSet.get(position).getImg().contains("img_ad_default"))
                Glide.with(mActivity).load(R.drawable.pp_banner_250_200_02).fitCenter().into(ivImg);
            else
                Glide.with(mActivity).load(mBannerSet.get(position).getImg()).fitCenter().into(ivImg);

            // The page has to be added to the container before it is returned, as PagerAdapter
            // requires.
            container.addView(view);
            return view;
        }

        /**
         * Removes the page view that instantiateItem added, matching it by the object that method
         * returned.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ((ViewPager) container).removeView((LinearLayout) object);
        }
    }
}
