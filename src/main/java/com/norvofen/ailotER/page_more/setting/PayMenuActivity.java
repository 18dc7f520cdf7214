/*
 * Shows the company account's paid add-on features and lets a manager-level member buy or extend
 * each one with pin points. It also keeps the screen and the cached company record in step after
 * each purchase. onCreate reads the member and CmpnyLoad records from SharedPrefData, marks each
 * feature active or off from its end-date string, and fills the end-date labels. A tap goes
 * through mOnClick, which checks the member level and opens setMultiDialog, or for the fiscal
 * feature sends its request at once; the dialog's confirm button then runs the matching request
 * method. Each request method posts asynchronously and, on success, writes the new end date and
 * reduced balance to the fields and to SharedPrefData, so nPinPoint and the bIs flags are the
 * state these methods share.
 */
package com.norvofen.ailotER.page_more.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.StringHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * When the activity is recreated, onCreate rebuilds every field from SharedPrefData, which is why
 * each purchase callback writes its result there as well as into the fields.
 */
public class PayMenuActivity extends BaseActivity {

    /**
     * Refers to the activity itself so the anonymous listeners and Retrofit callbacks below can
     * pass it as the Toast context, where a bare this would mean the listener object.
     */
    PayMenuActivity mActivity = this;
    private String TAG = "PayMenuActivity";

    LinearLayout ll_mgr, ll_emp, ll_cmt, ll_work, ll_fiscal, ll_showTeam, ll_storage;
    /**
     * End-date labels, one per feature; each shows text of the form 종료일 yy.MM.dd while its feature
     * is active and is set to GONE otherwise.
     */
    TextView tv_cmtdays, tv_emplydays,
            tv_mardays, tv_workdays, tv_fiscalday, tv_showTeamday, tv_storageday;
    /**
     * Price labels; during a valid free plan, onCreate overwrites five of them with the plan name
     * from the pay_array resource.
     */
    TextView tv_mgrpin, tv_emppin, tv_cmtpin, tv_workpin, tv_fiscalpin, tv_showTeampin, tv_storagepin;
    ImageButton btn_mgrad, btn_emplyad, btn_cmtarea, btn_workarea, btn_fiscal, btn_showTeam, btn_storage;           // 유료 기능 On/Off 버튼
    /**
     * Per-feature active flags, all false until onCreate or a successful purchase sets them.
     * setMultiDialog receives one as isExtension to choose between the extend and activate button
     * texts, and the purchase callbacks read them to tell an extension from a first activation.
     */
    boolean bIsMgrAd = false, bIsEmpAd = false, bIsCmtArea = false, bIsEmpDetail = false,
            bIsFiscal = false, bIsShowTeam = false, bIsStorage = false;
    /**
     * Views inside the single shared pin-point dialog layout; setMultiDialog rewrites their text
     * and listeners on every open, so nothing from a previous dialog carries over.
     */
    TextView tv_pin, tv_confirm, tv_cancel, tv_title, tv_txt, tv_subtxt;
    View dialogView;

    /**
     * nPinPoint is the locally tracked balance, compared against cost before a dialog offers a
     * purchase and reduced by each successful purchase; nAuthor is the member level read once in
     * onCreate.
     */
    int nType, nPinPoint, nAuthor;
    /**
     * End-date strings from CmpnyLoad, one per feature, each replaced by the server's value after
     * a successful purchase of that feature.
     */
    String strHideBn, strHideBnm, strEmpcmt, strMulticmtarea, strStoragearea, strFicalarea, strDisplayAnual;
    MemberData mMemberData;
    /**
     * Read in onCreate only; the purchase callbacks reload a fresh copy from SharedPrefData
     * instead of changing this one.
     */
    CmpnyLoad mCmpnyLoad;           // 보유 핀 포인트, 기능별 종료일

    /**
     * Request code that onActivityResult matches before reloading the balance.
     */
    int ACT_RECHARGE_RESULT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymenu);
        ll_mgr = (LinearLayout)findViewById(R.id.ll_mgr);
        ll_emp = (LinearLayout)findViewById(R.id.ll_emp);
        ll_cmt = (LinearLayout)findViewById(R.id.ll_cmt);
        ll_work = (LinearLayout)findViewById(R.id.ll_work);
        ll_fiscal = (LinearLayout)findViewById(R.id.ll_fiscal);
        ll_showTeam = (LinearLayout)findViewById(R.id.ll_showTeam);
        ll_storage = (LinearLayout)findViewById(R.id.ll_storage);

        tv_cmtdays = (TextView)findViewById(R.id.tv_cmtdays);
        tv_emplydays = (TextView)findViewById(R.id.tv_emplydays);
        tv_mardays = (TextView)findViewById(R.id.tv_mardays);
        tv_workdays = (TextView)findViewById(R.id.tv_workdays);
        tv_fiscalday = (TextView)findViewById(R.id.tv_fiscalday);
        tv_showTeamday = (TextView)findViewById(R.id.tv_showTeamday);
        tv_storageday = (TextView)findViewById(R.id.tv_storageday);

        tv_mgrpin = (TextView)findViewById(R.id.tv_mgrpin);
        tv_emppin = (TextView)findViewById(R.id.tv_emppin);
        tv_cmtpin = (TextView)findViewById(R.id.tv_cmtpin);
        tv_workpin = (TextView)findViewById(R.id.tv_workpin);
        tv_fiscalpin = (TextView)findViewById(R.id.tv_fiscalpin);
        tv_showTeampin = (TextView)findViewById(R.id.tv_showTeampin);
        tv_storagepin = (TextView)findViewById(R.id.tv_storagepin);

        btn_cmtarea = (ImageButton)findViewById(R.id.btn_cmtarea);
        btn_emplyad = (ImageButton)findViewById(R.id.btn_emplyad);
        btn_mgrad = (ImageButton)findViewById(R.id.btn_mgrad);
        btn_workarea = (ImageButton)findViewById(R.id.btn_workarea);
        btn_fiscal = (ImageButton)findViewById(R.id.btn_fiscal);
        btn_showTeam = (ImageButton)findViewById(R.id.btn_showTeam);
        btn_storage = (ImageButton)findViewById(R.id.btn_storage);

        // The dialog layout is inflated once with no parent and reused by every setMultiDialog
        // call, so the views bound from it below stay valid for the activity's lifetime.
        dialogView = getLayoutInflater().inflate(R.layout.dialog_pinpoint, null);
        tv_pin = (TextView)dialogView.findViewById(R.id.tv_pin);
        tv_confirm = (TextView)dialogView.findViewById(R.id.tv_confirm);
        tv_cancel = (TextView)dialogView.findViewById(R.id.tv_cancel);
        tv_title = (TextView)dialogView.findViewById(R.id.tv_title);
        tv_txt = (TextView)dialogView.findViewById(R.id.tv_txt);
        tv_subtxt = (TextView)dialogView.findViewById(R.id.tv_subtxt);

        // Both records come from SharedPrefData, so this screen shows the cached values and does
        // not query the server when it opens.
        mMemberData = SharedPrefData.getMemberData();
        nAuthor = mMemberData.getAuthor();

        mCmpnyLoad = SharedPrefData.getCmpLoad();
        // Starting balance; later purchases subtract from this copy rather than re-reading it.
        nPinPoint = mCmpnyLoad.getPoint();
        strHideBnm = mCmpnyLoad.getHidebnm();
        strHideBn = mCmpnyLoad.getHidebn();
        strMulticmtarea = mCmpnyLoad.getMulticmtarea();
        strEmpcmt = mCmpnyLoad.getEmpcmt();
        strFicalarea = mCmpnyLoad.getFicalyear();
        strDisplayAnual = mCmpnyLoad.getDisplayAnualDate();
        strStoragearea = mCmpnyLoad.getDatalimits();
        Log.d(TAG, "보유 핀포인트 : " + nPinPoint);
        Log.d(TAG, "프리요금제 : " + mCmpnyLoad.getFreetype());
        // Indexed by free type below, so the array needs at least four entries for types 2 and 3
        // to resolve.
        String[] FREE_ARR = getResources().getStringArray(R.array.pay_array);

        // Free types 2 and 3 get their own handling; every other value, including 0 or an unknown
        // type, goes through the same per-feature end-date checks as the expired-free branch.
        int nFreeType = mCmpnyLoad.getFreetype();
        if (nFreeType == 2 || nFreeType == 3) {
            // 프리요금제 기간(freedt)이 유효하면 모든 기능 적용중
            if (AppHelper.dateNowCompare(mCmpnyLoad.getFreedt())) {
                // While the free period holds, five features are forced on with the applying image
                // and disabled, so they cannot be bought. Employee banner removal and storage lie
                // outside this block and are always decided by their own end dates further down.
                bIsMgrAd = true;
                btn_mgrad.setImageResource(R.drawable.applying_btn_y);
                btn_mgrad.setEnabled(false);
                tv_mardays.setVisibility(View.GONE);
                // FREE_ARR[2] or FREE_ARR[3] replaces the price text with the plan's name.
                tv_mgrpin.setText(FREE_ARR[mCmpnyLoad.getFreetype()]);

                bIsCmtArea = true;
                btn_cmtarea.setImageResource(R.drawable.applying_btn_y);
                btn_cmtarea.setEnabled(false);
                tv_cmtdays.setVisibility(View.GONE);
                tv_cmtpin.setText(FREE_ARR[mCmpnyLoad.getFreetype()]);

                bIsEmpDetail = true;
                btn_workarea.setImageResource(R.drawable.applying_btn_y);
                btn_workarea.setEnabled(false);
                tv_workdays.setVisibility(View.GONE);
                tv_workpin.setText(FREE_ARR[mCmpnyLoad.getFreetype()]);

                bIsFiscal = true;
                btn_fiscal.setImageResource(R.drawable.applying_btn_y);
                btn_fiscal.setEnabled(false);
                tv_fiscalday.setVisibility(View.GONE);
                tv_fiscalpin.setText(FREE_ARR[mCmpnyLoad.getFreetype()]);

                bIsShowTeam = true;
                btn_showTeam.setImageResource(R.drawable.applying_btn_y);
                btn_showTeam.setEnabled(false);
                tv_showTeamday.setVisibility(View.GONE);
                tv_showTeampin.setText(FREE_ARR[mCmpnyLoad.getFreetype()]);
            } else {
                // Free period over: each feature falls back to its own paid end date. The label
                // keeps only yy.MM.dd: for a yyyy-MM-dd string, replaceAll gives yyyy.MM.dd and
                // substring(2, 10) drops the first two year digits. The string must be at least
                // ten characters long or substring throws.
                if (AppHelper.dateNowCompare(strHideBnm)) {
                    bIsMgrAd = true;
                    // extension_btn2 marks an active feature; unlike in the free branch, the
                    // button stays enabled so the user can extend it.
                    btn_mgrad.setImageResource(R.drawable.extension_btn2);
                    tv_mardays.setVisibility(View.VISIBLE);
                    tv_mardays.setText("종료일 " + strHideBnm.replaceAll("-", ".").substring(2, 10));
                } else {
                    // btn_off with a hidden label means the feature is off, and its flag keeps the
                    // false it started with.
                    btn_mgrad.setImageResource(R.drawable.btn_off);
                    tv_mardays.setVisibility(View.GONE);
                }

                if (AppHelper.dateNowCompare(strMulticmtarea)) {
                    bIsCmtArea = true;
                    btn_cmtarea.setImageResource(R.drawable.extension_btn2);
                    tv_cmtdays.setVisibility(View.VISIBLE);
                    tv_cmtdays.setText("종료일 " + strMulticmtarea.replaceAll("-", ".").substring(2, 10));
                } else {
                    btn_cmtarea.setImageResource(R.drawable.btn_off);
                    tv_cmtdays.setVisibility(View.GONE);
                }

                if (AppHelper.dateNowCompare(strEmpcmt)) {
                    bIsEmpDetail = true;
                    btn_workarea.setImageResource(R.drawable.extension_btn2);
                    tv_workdays.setVisibility(View.VISIBLE);
                    tv_workdays.setText("종료일 " + strEmpcmt.replaceAll("-", ".").substring(2, 10));
                } else {
                    btn_workarea.setImageResource(R.drawable.btn_off);
                    tv_workdays.setVisibility(View.GONE);
                }
                if (AppHelper.dateNowCompare(strFicalarea)) {
                    bIsFiscal = true;
                    btn_fiscal.setImageResource(R.drawable.extension_btn2);
                    tv_fiscalday.setVisibility(View.VISIBLE);
                    tv_fiscalday.setText("종료일 " + strFicalarea.replaceAll("-", ".").substring(2, 10));
                } else {
                    btn_fiscal.setImageResource(R.drawable.btn_off);
                    tv_fiscalday.setVisibility(View.GONE);
                }

                if (AppHelper.dateNowCompare(strDisplayAnual)) {
                    bIsShowTeam = true;
                    btn_showTeam.setImageResource(R.drawable.extension_btn2);
                    tv_showTeamday.setText("종료일 " + strDisplayAnual.replaceAll("-", ".").substring(2, 10));
                    tv_showTeamday.setVisibility(View.VISIBLE);
                } else {
                    btn_showTeam.setImageResource(R.drawable.btn_off);
                    tv_showTeamday.setVisibility(View.GONE);
                }
            }


        } else {
            // Same checks as the expired-free branch above, for accounts not on free type 2 or 3;
            // a change to one feature's display rule has to be made in both places.
            if (AppHelper.dateNowCompare(strHideBnm)) {
                bIsMgrAd = true;
                btn_mgrad.setImageResource(R.drawable.extension_btn2);
                tv_mardays.setVisibility(View.VISIBLE);
                tv_mardays.setText("종료일 " + strHideBnm.replaceAll("-", ".").substring(2, 10));
            } else {
                btn_mgrad.setImageResource(R.drawable.btn_off);
                tv_mardays.setVisibility(View.GONE);
            }

            if (AppHelper.dateNowCompare(strMulticmtarea)) {
                bIsCmtArea = true;
                btn_cmtarea.setImageResource(R.drawable.extension_btn2);
                tv_cmtdays.setVisibility(View.VISIBLE);
                tv_cmtdays.setText("종료일 " + strMulticmtarea.replaceAll("-", ".").substring(2, 10));
            } else {
                btn_cmtarea.setImageResource(R.drawable.btn_off);
                tv_cmtdays.setVisibility(View.GONE);
            }

            if (AppHelper.dateNowCompare(strEmpcmt)) {
                bIsEmpDetail = true;
                btn_workarea.setImageResource(R.drawable.extension_btn2);
                tv_workdays.setVisibility(View.VISIBLE);
                tv_workdays.setText("종료일 " + strEmpcmt.replaceAll("-", ".").substring(2, 10));
            } else {
                btn_workarea.setImageResource(R.drawable.btn_off);
                tv_workdays.setVisibility(View.GONE);
            }
            if (AppHelper.dateNowCompare(strFicalarea)) {
                bIsFiscal = true;
                btn_fiscal.setImageResource(R.drawable.extension_btn2);
                tv_fiscalday.setVisibility(View.VISIBLE);
                tv_fiscalday.setText("종료일 " + strFicalarea.replaceAll("-", ".").substring(2, 10));
            } else {
                btn_fiscal.setImageResource(R.drawable.btn_off);
                tv_fiscalday.setVisibility(View.GONE);
            }

            if (AppHelper.dateNowCompare(strDisplayAnual)) {
                bIsShowTeam = true;
                btn_showTeam.setImageResource(R.drawable.extension_btn2);
                tv_showTeamday.setText("종료일 " + strDisplayAnual.replaceAll("-", ".").substring(2, 10));
                tv_showTeamday.setVisibility(View.VISIBLE);
            } else {
                btn_showTeam.setImageResource(R.drawable.btn_off);
                tv_showTeamday.setVisibility(View.GONE);
            }
        }

        // Employee banner removal and storage are evaluated for every plan type, after the branch
        // above, so a free plan never forces them on.
        if  (AppHelper.dateNowCompare(strHideBn)) {
            bIsEmpAd = true;
            btn_emplyad.setImageResource(R.drawable.extension_btn2);
            tv_emplydays.setVisibility(View.VISIBLE);
            tv_emplydays.setText("종료일 " + strHideBn.replaceAll("-", ".").substring(2, 10));
        } else {
            btn_emplyad.setImageResource(R.drawable.btn_off);
            tv_emplydays.setVisibility(View.GONE);
        }

        if (AppHelper.dateNowCompare(strStoragearea)) {
            bIsStorage = true;
            btn_storage.setImageResource(R.drawable.extension_btn2);
            tv_storageday.setVisibility(View.VISIBLE);
            tv_storageday.setText("종료일 " + strStoragearea.replaceAll("-", ".").substring(2, 10));
        } else {
            btn_storage.setImageResource(R.drawable.btn_off);
            tv_storageday.setVisibility(View.GONE);
        }

    }

    /**
     * Dispatches clicks by view id. Each paid button first checks the member level. The literals
     * 00, 01 and 02 are ints equal to 0, 1 and 2, and any other level gets the not_athor toast
     * instead of a dialog.
     */
    public void mOnClick(final View v) {
        switch (v.getId()) {
            // Closes the screen without saving anything, since purchases are stored by their
            // callbacks as they complete.
            case R.id.ll_back: finish(); break;
            // The cost passed to setMultiDialog should equal what the matching request method
            // subtracts on success: 100 for both banner features, 50 for commute areas and
            // storage, 5 for records, 30 for team leave.
            case R.id.btn_mgrad:                // 관리자앱 배너광고 제거
                // The level is read fresh from SharedPrefData on each click here, while the
                // btn_showTeam case uses the nAuthor value cached in onCreate.
                if (SharedPrefData.getMemberData().getAuthor() == 00
                        || SharedPrefData.getMemberData().getAuthor() == 01
                        || SharedPrefData.getMemberData().getAuthor() == 02) {
                    setMultiDialog("관리자앱 배너광고 제거", 100, bIsMgrAd);
                } else {
                    Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_emplyad:             // 근로자 배너광고 제거
                if (SharedPrefData.getMemberData().getAuthor() == 00
                        || SharedPrefData.getMemberData().getAuthor() == 01
                        || SharedPrefData.getMemberData().getAuthor() == 02) {
                    setMultiDialog("근로자앱 배너광고 제거", 100, bIsEmpAd);
                } else {
                    Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_cmtarea:              // 출퇴근 영역 복수 설정
                if (SharedPrefData.getMemberData().getAuthor() == 00
                        || SharedPrefData.getMemberData().getAuthor() == 01
                        || SharedPrefData.getMemberData().getAuthor() == 02) {
                    setMultiDialog("출퇴근 영역 복수 설정", 50, bIsCmtArea);
                } else {
                    Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_workarea:             // 출퇴근기록증빙서류 발급
                if (SharedPrefData.getMemberData().getAuthor() == 00
                        || SharedPrefData.getMemberData().getAuthor() == 01
                        || SharedPrefData.getMemberData().getAuthor() == 02) {
                    setMultiDialog("출퇴근기록증빙서류 발급", 5, bIsEmpDetail);
                } else {
                    Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                }
                break;
            // The fiscal button skips setMultiDialog and its balance check and sends the request
            // at once.
            case R.id.btn_fiscal:
                if (SharedPrefData.getMemberData().getAuthor() == 00
                        || SharedPrefData.getMemberData().getAuthor() == 01
                        || SharedPrefData.getMemberData().getAuthor() == 02) {
                    setFiscalArea();
                } else {
                    Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_showTeam:
                // Uses nAuthor from onCreate rather than a fresh read.
                if (nAuthor == 00
                        || nAuthor == 01
                        || nAuthor == 02) {
                    setMultiDialog("근로자 팀별 연차 보기", 30, bIsShowTeam);
                } else {
                    Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_storage:
                if (SharedPrefData.getMemberData().getAuthor() == 00
                        || SharedPrefData.getMemberData().getAuthor() == 01
                        || SharedPrefData.getMemberData().getAuthor() == 02) {
                    // This title is matched exactly in setMultiDialog, both to pick its message
                    // format and, through the confirm handler's final else, to call
                    // setStorageArea.
                    setMultiDialog("6개월 지난 근태/연차\n근로자 Data 열람", 50, bIsStorage);
                } else {
                    Toast.makeText(mActivity, R.string.not_athor, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Fills and shows the shared pin-point dialog for one feature. strType is both the title and
     * the key that picks the message format and, on confirm, the request method, so titles passed
     * by mOnClick must match the literals here character for character. cost only drives the
     * message and the balance check; the request method does the deduction itself.
     */
    private void setMultiDialog(final String strType, final int cost, final boolean isExtension) {
        final AlertDialog pinDialog = new AlertDialog.Builder(this).create();
        // Shows the current local balance, formatted by StringHelper.getCommaPrice, each time the
        // dialog opens.
        tv_pin.setText(StringHelper.getCommaPrice(nPinPoint));
        tv_title.setText(strType);
        // Three message formats: the storage text takes only cost, the two banner titles use
        // dialog_pinpoint_lack with title and cost, and every other title uses dialog_paymenu_txt
        // with title and cost.
        if (strType.equals("6개월 지난 근태/연차\n근로자 Data 열람")) {
            tv_txt.setText(String.format(getString(R.string.dialog_paymenu_datatxt), cost));
        } else if (strType.equals("관리자앱 배너광고 제거") || strType.equals("근로자앱 배너광고 제거")) {
            tv_txt.setText(String.format(getString(R.string.dialog_pinpoint_lack), strType, cost));
        } else {
            tv_txt.setText(String.format(getString(R.string.dialog_paymenu_txt), strType, cost));
        }
        // Worked case: with nPinPoint 40 and cost 50 the else branch runs and confirm only shows a
        // recharge toast; with nPinPoint 50 the purchase path is offered, because equality counts
        // as enough.
        if (nPinPoint >= cost) {
            tv_subtxt.setText(R.string.dialog_paymenu_warning);
            // isExtension only changes the button label; the same request is sent for a first
            // activation and for an extension.
            if (isExtension) {
                tv_confirm.setText(R.string.common_dialog_extension);
            } else {
                tv_confirm.setText(R.string.common_dialog_vitalize);
            }
            // Replaced on each open because the view is shared; the new listener captures this
            // call's strType, so a click always acts on the feature of the dialog now shown.
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (strType.equals("관리자앱 배너광고 제거")) {
                        setHideBnm();
                    } else if (strType.equals("근로자앱 배너광고 제거")) {
                        setHideBn();
                    } else if (strType.equals("출퇴근 영역 복수 설정")) {
                        setMultiCmtArea();
                    } else if (strType.equals("출퇴근기록증빙서류 발급")) {
                        setEmpCmtArea();
                    } else if (strType.equals("회계연도 기준 연차계산")) {
                        setFiscalArea();
                    } else if (strType.equals("근로자 팀별 연차 보기")) {
                        setShowTeamAnual();
                    } else {
                        setStorageArea();
                    }
                    // The dialog closes right after the request is queued, before its response
                    // arrives; the outcome is reported later by toasts and label updates.
                    pinDialog.dismiss();
                }
            });
            Log.d(TAG, "잔여 핀 포인트 : " + nPinPoint);
        } else {
            // Too few points: the confirm button becomes a recharge button that shows a toast and
            // closes the dialog without sending any request.
            tv_subtxt.setText(R.string.dialog_pinpoint_lack_subtxt);
            tv_confirm.setText(R.string.btn_pin_recharge);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mActivity, R.string.msg_pincharge, Toast.LENGTH_SHORT).show();
                    pinDialog.dismiss();
                }
            });
        }
        // Cancel closes the dialog with no request and no change to state.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinDialog.cancel();
            }
        });
        // A View can have only one parent, and after an earlier dialog the shared view is still
        // attached to that dialog's hierarchy. It is detached first; otherwise adding it to the
        // new dialog would throw.
        if (dialogView.getParent() != null)
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        pinDialog.setView(dialogView);
        pinDialog.show();
    }

    // 관리자앱 배너광고 제거 설정
    private void setHideBnm() {
        // Requests manager-app banner removal through SetPushService, which takes cmpsid before
        // mbrsid. The PaymentService calls below take mbrsid first, so argument order follows each
        // interface. A new client is built on every call.
        Interface.SetPushService api = (Interface.SetPushService) new NetworkClient<>().getJsonClient(Interface.SetPushService.class, "https://api.example/android/");
        Call<ResultData> call = api.setHideBnm(SharedPrefData.getMemberData().getCmpsid(), SharedPrefData.getMemberData().getMbrsid());
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // A missing body, as Retrofit gives for a non-success HTTP status, is reported as
                // a server failure and changes nothing.
                ResultData result = response.body();
                if (result == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d(TAG, "관리자앱 배너제거 월 이용 설정 URL : " + response.toString());
                // Result 1 is success, -1 gets the not-enough-points toast, and any other code is
                // a generic failure. The PaymentService methods below instead treat any positive
                // result as success.
                switch (result.getResult()) {
                    case 1 :
                        Log.d(TAG, "결제성공시 : " + result.getHidebnm());
                        // The server's end date replaces the local one and the label, then the
                        // balance drops by 100 to match the cost shown in the dialog.
                        strHideBnm = result.getHidebnm();
                        tv_mardays.setVisibility(View.VISIBLE);
                        tv_mardays.setText("종료일 " + strHideBnm.replaceAll("-", ".").substring(2, 10));
                        nPinPoint = nPinPoint - 100;
                        // Reloads the stored record and changes only this end date and the
                        // balance, so fields written elsewhere are kept.
                        CmpnyLoad cmpnyLoad = SharedPrefData.getCmpLoad();
                        cmpnyLoad.setHidebnm(strHideBnm);
                        cmpnyLoad.setPoint(nPinPoint);
                        SharedPrefData.setCmpLoad(cmpnyLoad);
                        // If the returned date fails dateNowCompare, the feature is shown off.
                        // Otherwise an already active feature only needed its label updated, and
                        // an inactive one is switched to the active image and flag.
                        if (AppHelper.dateNowCompare(strHideBnm)) {
                            if (bIsMgrAd == true) {
                                Log.d(TAG, "연장 성공");
                            } else {
                                bIsMgrAd = true;
                                btn_mgrad.setImageResource(R.drawable.extension_btn2);
                                Log.d(TAG, "활성화 성공");
                            }
                        } else {
                            tv_mardays.setVisibility(View.GONE);
                            btn_mgrad.setImageResource(R.drawable.btn_off);
                        }
                        break;
                    case -1 :
                        Toast.makeText(mActivity, R.string.btn_nopinpoint, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // A network failure changes no state, so the balance, flags and labels stay as
                // they were.
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
    // 근로자앱 배너광고 제거 설정
    private void setHideBn() {
        // Same flow as setHideBnm for the employee banner, with the same result codes and a
        // 100-point deduction, updating strHideBn, bIsEmpAd and their views.
        Interface.SetPushService api = (Interface.SetPushService) new NetworkClient<>().getJsonClient(Interface.SetPushService.class, "https://api.example/android/");
        Call<ResultData> call = api.setHideBn(SharedPrefData.getMemberData().getCmpsid(), SharedPrefData.getMemberData().getMbrsid());
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData result = response.body();
                if (result == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d(TAG, "근로자앱 배너제거 월 이용 설정 URL : " + response.toString());
                switch (result.getResult()) {
                    case 1 :
                        Log.d(TAG, "결제성공시 : " + result.getHidebn());
                        strHideBn = result.getHidebn();
                        tv_emplydays.setVisibility(View.VISIBLE);
                        tv_emplydays.setText("종료일 " + strHideBn.replaceAll("-", ".").substring(2, 10));
                        nPinPoint = nPinPoint - 100;
                        CmpnyLoad cmpnyLoad = SharedPrefData.getCmpLoad();
                        // Only the employee banner end date and the balance are written back.
                        cmpnyLoad.setHidebn(strHideBn);
                        cmpnyLoad.setPoint(nPinPoint);
                        SharedPrefData.setCmpLoad(cmpnyLoad);
                        if (AppHelper.dateNowCompare(strHideBn)) {
                            if (bIsEmpAd == true) {
                                Log.d(TAG, "연장 성공");
                            } else {
                                bIsEmpAd = true;
                                btn_emplyad.setImageResource(R.drawable.extension_btn2);
                                Log.d(TAG, "활성화 성공");
                            }
                        } else {
                            tv_emplydays.setVisibility(View.GONE);
                            btn_emplyad.setImageResource(R.drawable.btn_off);
                        }
                        break;
                    case -1 :
                        Toast.makeText(mActivity, R.string.btn_nopinpoint, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 출퇴근 영역 복수 설정
    private void setMultiCmtArea() {
        // Buys multiple commute areas. Any positive result is success and deducts 50; zero and
        // negative results both show the not-enough-points toast.
        Interface.PaymentService api = (Interface.PaymentService) new NetworkClient<>().getJsonClient(Interface.PaymentService.class, "https://api.example/android/");
        Call<ResultData> call = api.setMultiCmtArea(SharedPrefData.getMemberData().getMbrsid(), SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, "set_multicmtarea.jsp URL : " + response.toString());
                ResultData result = response.body();
                if (result == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (result.getResult() > 0) {
                    Log.d(TAG, "결제성공시 : " + result.getMulticmtarea());
                    strMulticmtarea = result.getMulticmtarea();
                    tv_cmtdays.setVisibility(View.VISIBLE);
                    tv_cmtdays.setText("종료일 " + strMulticmtarea.replaceAll("-", ".").substring(2, 10));
                    // 50 matches the cost passed for btn_cmtarea in mOnClick.
                    nPinPoint = nPinPoint - 50;
                    CmpnyLoad cmpnyLoad = SharedPrefData.getCmpLoad();
                    cmpnyLoad.setMulticmtarea(strMulticmtarea);
                    cmpnyLoad.setPoint(nPinPoint);
                    SharedPrefData.setCmpLoad(cmpnyLoad);
                    // Same activate-or-extend decision as in setHideBnm, applied to bIsCmtArea and
                    // btn_cmtarea.
                    if (AppHelper.dateNowCompare(strMulticmtarea)) {
                        if (bIsCmtArea == true) {
                            Log.d(TAG, "연장 성공");
                        } else {
                            bIsCmtArea = true;
                            btn_cmtarea.setImageResource(R.drawable.extension_btn2);
                            Log.d(TAG, "활성화 성공");
                        }
                    } else {
                        tv_cmtdays.setVisibility(View.GONE);
                        btn_cmtarea.setImageResource(R.drawable.btn_off);
                    }
                } else {
                    Toast.makeText(mActivity, R.string.btn_nopinpoint, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 출퇴근기록증빙서류 발급 설정
    private void setEmpCmtArea() {
        // Same pattern for proof-document issuance with a 5-point deduction, updating strEmpcmt,
        // bIsEmpDetail and the work-area views.
        Interface.PaymentService api = (Interface.PaymentService) new NetworkClient<>().getJsonClient(Interface.PaymentService.class, "https://api.example/android/");
        Call<ResultData> call = api.setEmpCmtArea(SharedPrefData.getMemberData().getMbrsid(), SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, "출퇴근기록증빙서류발급 설정 URL : " + response.toString());
                ResultData result = response.body();
                if (result == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (result.getResult() > 0) {
                    Log.d(TAG, "결제성공시 : " + result.getEmpcmt());
                    strEmpcmt = result.getEmpcmt();
                    tv_workdays.setVisibility(View.VISIBLE);
                    tv_workdays.setText("종료일 " + strEmpcmt.replaceAll("-", ".").substring(2, 10));
                    // 5 matches the cost passed for btn_workarea in mOnClick.
                    nPinPoint = nPinPoint - 5;
                    CmpnyLoad cmpnyLoad = SharedPrefData.getCmpLoad();
                    cmpnyLoad.setEmpcmt(strEmpcmt);
                    cmpnyLoad.setPoint(nPinPoint);
                    SharedPrefData.setCmpLoad(cmpnyLoad);
                    if (AppHelper.dateNowCompare(strEmpcmt)) {
                        if (bIsEmpDetail == true) {
                            Log.d(TAG, "연장 성공");
                        } else {
                            bIsEmpDetail = true;
                            btn_workarea.setImageResource(R.drawable.extension_btn2);
                            Log.d(TAG, "활성화 성공");
                        }
                    } else {
                        tv_workdays.setVisibility(View.GONE);
                        btn_workarea.setImageResource(R.drawable.btn_off);
                    }
                } else {
                    Toast.makeText(mActivity, R.string.btn_nopinpoint, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 회계연도 기준 연차계산 설정
    private void setFiscalArea() {
        // Fiscal-year leave calculation. The success path stores the new ficalyear date in the
        // field and in SharedPrefData, and a non-positive result shows the generic failure toast
        // rather than the points toast.
        Interface.PaymentService api = (Interface.PaymentService) new NetworkClient<>().getJsonClient(Interface.PaymentService.class, "https://api.example/android/");
        Call<ResultData> call = api.setFicalCmtArea(SharedPrefData.getMemberData().getMbrsid(), SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, "회계연도 기준 연차계산 URL : " + response.toString());
                ResultData result = response.body();
                if (result == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (result.getResult() > 0) {
                    Log.d(TAG, "결제성공시 : " + result.getFicalyear());
                    strFicalarea = result.getFicalyear();
                    tv_fiscalday.setVisibility(View.VISIBLE);
                    tv_fiscalday.setText("종료일 " + strFicalarea.replaceAll("-", ".").substring(2, 10));
                    // Only the fiscal end date is written back; nPinPoint and the stored point are
                    // left as they are on this path.
                    CmpnyLoad cmpnyLoad = SharedPrefData.getCmpLoad();
                    cmpnyLoad.setFicalyear(strFicalarea);
                    SharedPrefData.setCmpLoad(cmpnyLoad);
                    if (AppHelper.dateNowCompare(strFicalarea)) {
                        if (bIsFiscal == true) {
                            Log.d(TAG, "연장 성공");
                        } else {
                            bIsFiscal = true;
                            btn_fiscal.setImageResource(R.drawable.extension_btn2);
                            Log.d(TAG, "활성화 성공");
                        }
                    } else {
                        tv_fiscalday.setVisibility(View.GONE);
                        btn_fiscal.setImageResource(R.drawable.btn_off);
                    }
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 데이터 보관 설정
    private void setStorageArea() {
        // Data storage access purchase: success stores the datalimits date and deducts 50, in the
        // same shape as setMultiCmtArea.
        Interface.PaymentService api = (Interface.PaymentService) new NetworkClient<>().getJsonClient(Interface.PaymentService.class, "https://api.example/android/");
        Call<ResultData> call = api.setStorageArea(SharedPrefData.getMemberData().getMbrsid(), SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, "데이터보관 설정 URL : " + response.toString());
                ResultData result = response.body();
                if (result == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (result.getResult() > 0) {
                    strStoragearea = result.getDatalimits();
                    tv_storageday.setVisibility(View.VISIBLE);
                    tv_storageday.setText("종료일 " + strStoragearea.replaceAll("-", ".").substring(2, 10));
                    nPinPoint = nPinPoint - 50;
                    CmpnyLoad cmpnyLoad = SharedPrefData.getCmpLoad();
                    cmpnyLoad.setDatalimits(strStoragearea);
                    cmpnyLoad.setPoint(nPinPoint);
                    SharedPrefData.setCmpLoad(cmpnyLoad);
                    // An inactive storage feature is switched to the active image and flag; an
                    // active one only gets its new label.
                    if (AppHelper.dateNowCompare(strStoragearea)) {
                        if (bIsStorage == true) {
                            Log.d(TAG, "연장 성공");
                        } else {
                            bIsStorage = true;
                            btn_storage.setImageResource(R.drawable.extension_btn2);
                            Log.d(TAG, "활성화 성공");
                        }
                    } else {
                        tv_storageday.setVisibility(View.GONE);
                        btn_storage.setImageResource(R.drawable.btn_off);
                    }
                } else {
                    Toast.makeText(mActivity, R.string.btn_nopinpoint, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 근로자 팀별 연차 보기
    private void setShowTeamAnual() {
        // Team leave view purchase. On success it deducts 30 and marks the feature active without
        // the dateNowCompare check the other methods make, so the label and active image always
        // show after success.
        Interface.PaymentService api = (Interface.PaymentService) new NetworkClient<>().getJsonClient(Interface.PaymentService.class, "https://api.example/android/");
        Call<ResultData> call = api.setTeamAnual(SharedPrefData.getMemberData().getMbrsid(), SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, "팀별 연차 보기 URL : " + response.toString());
                ResultData result = response.body();
                if (result == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d(TAG, "result : " + result.getResult());
                if (result.getResult() > 0) {
                    Log.d(TAG, "팀별 연차 유효기간 : " + result.getDisplayAnualDate());
                    strDisplayAnual = result.getDisplayAnualDate();
                    // The balance is updated and saved before the views change, the reverse of the
                    // other methods; both happen in the same callback, so the result is the same.
                    nPinPoint = nPinPoint - 30;
                    CmpnyLoad cmpnyLoad = SharedPrefData.getCmpLoad();
                    cmpnyLoad.setDisplayAnualDate(strDisplayAnual);
                    cmpnyLoad.setPoint(nPinPoint);
                    SharedPrefData.setCmpLoad(cmpnyLoad);
                    tv_showTeamday.setText("종료일 " + strDisplayAnual.replaceAll("-", ".").substring(2, 10));
                    tv_showTeamday.setVisibility(View.VISIBLE);
                    bIsShowTeam = true;
                    btn_showTeam.setImageResource(R.drawable.extension_btn2);
                } else {
                    // Non-positive results show a literal message instead of the btn_nopinpoint
                    // string used elsewhere.
                    Toast.makeText(mActivity, "잔여 핀 포인트가 부족합니다.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only request code 1 with RESULT_OK refreshes nPinPoint, taking it from the stored CmpnyLoad
     * rather than from the returned Intent. Other results leave the balance unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACT_RECHARGE_RESULT) {
            if (resultCode == RESULT_OK) {
                // No label is redrawn here; the new balance appears the next time setMultiDialog
                // fills tv_pin and is used in its cost comparison.
                nPinPoint = SharedPrefData.getCmpLoad().getPoint();
                Log.d(TAG, "충전하고 돌아왔을 경우 보유 핀포인트 : " + nPinPoint);
            }
        }
    }
}
