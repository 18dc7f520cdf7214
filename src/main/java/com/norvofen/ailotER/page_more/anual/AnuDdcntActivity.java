/*
 * Shows and edits the company's annual-leave settings: counting by fiscal year or by join date,
 * whether workers see leave per team or company-wide, and three on/off deduction items. onCreate
 * copies the member and company records cached in SharedPrefData into fields and paints the toggle
 * images from them. mOnClick only flips those fields and images on screen; nothing reaches the
 * server until the save button calls CmpAD, which writes the same values back into the cached
 * CmpnyLoad and closes the screen. Turning on or extending the team view goes through
 * setMultiDialog, whose confirm button calls setShowTeamAnual to pay 30 pin points and store a new
 * end date.
 */
package com.norvofen.ailotER.page_more.anual;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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
 * 연차 설정 화면 : 연차 기준(회계연도 / 입사일), 팀별 연차 보기, 연차 차감 항목을 설정하는 activity
 *
 *  팀별 연차 보기는 30핀포인트를 지불하여 표기되는 종료일까지 활성화 / 연장
 */

public class AnuDdcntActivity extends BaseActivity {
    public static final String TAG = "AnuDdcntActivity";

    /**
     * Kept so the anonymous listeners and Retrofit callbacks below have the activity as context,
     * because inside them `this` is the inner class.
     */
    AnuDdcntActivity    mActivity = this;
    ImageButton         ib_fiscal, ib_regdt, ib_showCmp, ib_showTeam, ib_extd, ib_ad1, ib_ad2, ib_ad3;
    TextView            tv_fiscalday, tv_showDate;
    Button              btn_save;

    /**
     * Read once in onCreate. CmpAD, the payment callbacks and onActivityResult fetch a fresh
     * CmpnyLoad from SharedPrefData instead of writing through these references.
     */
    MemberData          mMemberData;
    CmpnyLoad           mCmpnyLoad;

    /**
     * True while the team view is selected on screen. It becomes stDAnual only when saving: true
     * sends 0 and false sends 1.
     */
    boolean             bIsShowTeam;
    /**
     * The deduction values are 0 for off and 1 for on, mirrored by ad1..ad3. nStAnual 0 means the
     * fiscal-year basis is selected and 1 means join date. nPinPoint is the balance shown in the
     * dialog and lowered locally after a paid team view. The ACT_ values are request codes matched
     * in onActivityResult.
     */
    int nCmpSid, nAuthor, nAnualDdctn1, nAnualDdctn2, nAnualDdctn3, nStAnual = 1, nPinPoint,
            ACT_RECHARGE_RESULT = 2, ACT_FISCAL_RESULT = 3, stDAnual;
    /**
     * bIsFiscal mirrors nStAnual == 0. bIsFree is set only in onCreate, when freetype is 2 or 3
     * and dateNowCompare accepts getFreedt. While it is set, ib_showTeam turns on without the paid
     * dialog.
     */
    boolean ad1, ad2, ad3, bIsFiscal = false, bIsFree = false;
    /**
     * strDisplayAnualDate is the team-view end date. It is shown through substring(2,10), so it
     * must be at least ten characters long, with '-' separators.
     */
    String  strFiscalArea, strDisplayAnualDate;

    // 대화상자
    View                dialogView;
    /**
     * Reassigned every time setMultiDialog inflates a fresh dialog layout, so they point only at
     * the most recent dialog.
     */
    TextView            tv_title, tv_txt, tv_subtxt, tv_pin, tv_confirm, tv_cancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anualddcnt);

        // Assumes SharedPrefData already holds both the member record and the company record;
        // every field below is seeded from them.
        mMemberData    = SharedPrefData.getMemberData();
        mCmpnyLoad     = SharedPrefData.getCmpLoad();
        nCmpSid        = mMemberData.getCmpsid();
        // Local copy of the balance. It is compared with the cost in setMultiDialog and reduced by
        // setShowTeamAnual.
        nPinPoint      = mCmpnyLoad.getPoint();

        tv_fiscalday   = findViewById(R.id.tv_fiscalday);
        tv_showDate    = findViewById(R.id.tv_showDate);
        ib_ad1         = findViewById(R.id.ib_ad1);
        ib_ad2         = findViewById(R.id.ib_ad2);
        ib_ad3         = findViewById(R.id.ib_ad3);
        ib_fiscal      = findViewById(R.id.ib_fiscal);
        ib_regdt       = findViewById(R.id.ib_regdt);
        ib_showCmp     = findViewById(R.id.ib_showCmp);
        ib_showTeam    = findViewById(R.id.ib_showTeam);
        ib_extd        = findViewById(R.id.ib_extd);
        btn_save       = findViewById(R.id.btn_save);

        // Any nonzero value counts as on, because the painting at the end of onCreate tests only
        // for 0.
        nAnualDdctn1    = mCmpnyLoad.getAnualddctn1();
        nAnualDdctn2    = mCmpnyLoad.getAnualddctn2();
        nAnualDdctn3    = mCmpnyLoad.getAnualddctn3();
        nAuthor         = mMemberData.getAuthor();
        strFiscalArea   = mCmpnyLoad.getFicalyear();
        nStAnual        = mCmpnyLoad.getStAnual();
        Log.d(TAG, "nStAnual : "+nStAnual);
        Log.d(TAG, "strFiscalArea : "+strFiscalArea);
        stDAnual              = mCmpnyLoad.getStDAnual();
        strDisplayAnualDate   = mCmpnyLoad.getDisplayAnualDate();
        Log.d(TAG, "팀별 연차 설정 : "+stDAnual);
        Log.d(TAG, "팀별 연차 유효기간 : "+strDisplayAnualDate);

        // nType is read from a freshly fetched CmpnyLoad. Values 2 and 3 get the getFreedt check
        // first; every other value skips straight to the end-date rules.
        int nType = SharedPrefData.getCmpLoad().getFreetype();

        if(nType == 2 || nType == 3){

            // When dateNowCompare accepts getFreedt, the team view follows the saved stDAnual with
            // no end-date check. The end-date row and ib_extd keep whatever visibility the layout
            // gives them.
            if(AppHelper.dateNowCompare(mCmpnyLoad.getFreedt())) {
                bIsFree = true;

                // The same basis painting appears in three branches. For 0, the fiscal image is on
                // and the label is built from getStAnualYear with each '-' replaced by '월', so
                // "MM-DD" shows as "회계연도 기준 (MM월DD일)". Any other value shows the join-date image
                // and the anual_regcmp text.
                if (nStAnual == 0) {
                    bIsFiscal       = true;
                    ib_fiscal.setImageResource(R.drawable.y_btn);
                    ib_regdt.setImageResource(R.drawable.btn_off);
                    tv_fiscalday.setText("회계연도 기준 (" + mCmpnyLoad.getStAnualYear().replaceAll("-", "월") + "일)");
                } else {
                    bIsFiscal       = false;
                    ib_regdt.setImageResource(R.drawable.ee_btn_on);
                    ib_fiscal.setImageResource(R.drawable.y_btn_off);
                    tv_fiscalday.setText(R.string.anual_regcmp);
                }
                // stDAnual 0 means the team view was saved as selected.
                if(stDAnual == 0)   bIsShowTeam = true;
                else                bIsShowTeam = false;
            }
            else{
                bIsFree = false;
                if (nStAnual == 0) {
                    bIsFiscal       = true;
                    ib_fiscal.setImageResource(R.drawable.y_btn);
                    ib_regdt.setImageResource(R.drawable.btn_off);
                    tv_fiscalday.setText("회계연도 기준 (" + mCmpnyLoad.getStAnualYear().replaceAll("-", "월") + "일)");
                } else {
                    bIsFiscal       = false;
                    ib_regdt.setImageResource(R.drawable.ee_btn_on);
                    ib_fiscal.setImageResource(R.drawable.y_btn_off);
                    tv_fiscalday.setText(R.string.anual_regcmp);
                }

                // The paid team view counts only while dateNowCompare accepts the end date. The
                // date is shown with '-' turned into '.', then cut by substring(2,10):
                // "YYYY-MM-DD" becomes "YY.MM.DD". The extend button appears next to it.
                if(AppHelper.dateNowCompare(strDisplayAnualDate)){
                    tv_showDate.setText("종료일 "+strDisplayAnualDate.replaceAll("-", ".").substring(2,10));
                    tv_showDate.setVisibility(View.VISIBLE);
                    ib_extd.setVisibility(View.VISIBLE);
                    if(stDAnual == 0)   bIsShowTeam = true;
                    else                bIsShowTeam = false;
                }else{
                    // Once the end date fails the check, the team view is forced off whatever
                    // stDAnual says. A save from this screen then sends 1.
                    bIsShowTeam = false;
                    tv_showDate.setVisibility(View.GONE);
                    ib_extd.setVisibility(View.GONE);
                }
            }

            // Paints the company/team pair from the decided flag, so exactly one of the two images
            // is in its on state.
            if(bIsShowTeam){
                ib_showCmp.setImageResource(R.drawable.btn_off);
                ib_showTeam.setImageResource(R.drawable.y_btn);

            }else{
                ib_showCmp.setImageResource(R.drawable.ee_btn_on);
                ib_showTeam.setImageResource(R.drawable.y_btn_off);
            }

        }else{

            // Companies outside types 2 and 3 follow the same basis and end-date rules, without
            // the free override.
            if (nStAnual == 0) {
                bIsFiscal       = true;
                ib_fiscal.setImageResource(R.drawable.y_btn);
                ib_regdt.setImageResource(R.drawable.btn_off);
                tv_fiscalday.setText("회계연도 기준 (" + mCmpnyLoad.getStAnualYear().replaceAll("-", "월") + "일)");
            } else {
                bIsFiscal       = false;
                ib_regdt.setImageResource(R.drawable.ee_btn_on);
                ib_fiscal.setImageResource(R.drawable.y_btn_off);
                tv_fiscalday.setText(R.string.anual_regcmp);
            }

            if(AppHelper.dateNowCompare(strDisplayAnualDate)){
                tv_showDate.setText("종료일 "+strDisplayAnualDate.replaceAll("-", ".").substring(2,10));
                tv_showDate.setVisibility(View.VISIBLE);
                ib_extd.setVisibility(View.VISIBLE);
                if(stDAnual == 0)   bIsShowTeam = true;
                else                bIsShowTeam = false;
            }else{
                bIsShowTeam = false;
                tv_showDate.setVisibility(View.GONE);
                ib_extd.setVisibility(View.GONE);
            }

            if(bIsShowTeam){
                ib_showCmp.setImageResource(R.drawable.btn_off);
                ib_showTeam.setImageResource(R.drawable.y_btn);

            }else{
                ib_showCmp.setImageResource(R.drawable.ee_btn_on);
                ib_showTeam.setImageResource(R.drawable.y_btn_off);
            }
        }

        // ad1..ad3 start false and become true only here, so later taps toggle from the saved
        // state.
        if(nAnualDdctn1 == 0) {
            ib_ad1.setImageResource(R.drawable.btn_off);
        }else{
            ib_ad1.setImageResource(R.drawable.ee_btn_on);
            ad1 = true;
        }
        if(nAnualDdctn2 == 0) {
            ib_ad2.setImageResource(R.drawable.btn_off);
        }else{
            ib_ad2.setImageResource(R.drawable.ee_btn_on);
            ad2 = true;
        }
        if(nAnualDdctn3 == 0) {
            ib_ad3.setImageResource(R.drawable.btn_off);
        }else{
            ib_ad3.setImageResource(R.drawable.ee_btn_on);
            ad3 = true;
        }

    }

    /**
     * Dispatches on the clicked view's id. Every toggle changes only fields and images; btn_save
     * is the only case that writes to the server.
     */
    public void mOnClick(View v){
        switch(v.getId()){
            case R.id.ll_back:  finish(); break;
            case R.id.btn_save:
                // Only author values 0, 1 or 2 may save; any other value gets the not_athor toast.
                // stDAnual is derived here, right before CmpAD, so the request carries the toggle
                // as it is at that moment.
                if(nAuthor == 0 || nAuthor == 1 || nAuthor == 2) {
                    if(bIsShowTeam== true)
                        stDAnual = 0;
                    else
                        stDAnual = 1;
                    CmpAD();
                }
                else
                    Toast.makeText(this,R.string.not_athor,Toast.LENGTH_LONG).show();
                break;
            // The image, the int sent to the server and the boolean are flipped together, so they
            // always agree.
            case R.id.ib_ad1:
                if(!ad1) {
                    ib_ad1.setImageResource(R.drawable.ee_btn_on);
                    nAnualDdctn1 = 1;
                    ad1 = true;
                }else {
                    ib_ad1.setImageResource(R.drawable.btn_off);
                    nAnualDdctn1 = 0;
                    ad1 = false;
                }
                break;
            case R.id.ib_ad2:
                if(!ad2) {
                    ib_ad2.setImageResource(R.drawable.ee_btn_on);
                    nAnualDdctn2 = 1;
                    ad2 = true;
                }else {
                    ib_ad2.setImageResource(R.drawable.btn_off);
                    nAnualDdctn2 = 0;
                    ad2 = false;
                }
                break;
            case R.id.ib_ad3:
                if(!ad3) {
                    ib_ad3.setImageResource(R.drawable.ee_btn_on);
                    nAnualDdctn3 = 1;
                    ad3 = true;
                }else {
                    ib_ad3.setImageResource(R.drawable.btn_off);
                    nAnualDdctn3 = 0;
                    ad3 = false;
                }
                break;
            // Passes whether the current end date still passes dateNowCompare. That value only
            // chooses the confirm label, extension or activation. The same purchase call runs
            // either way.
            case R.id.ib_extd:
                if(nAuthor == 0||nAuthor == 1||nAuthor == 2)
                    setMultiDialog("근로자 팀별 연차 보기", 30, AppHelper.dateNowCompare(strDisplayAnualDate));
                else
                    Toast.makeText(this,R.string.not_athor,Toast.LENGTH_LONG).show();
                break;
            case R.id.ib_fiscal:

                // Tapping ib_fiscal while fiscal is already selected switches back to join date.
                // ib_regdt, by contrast, only ever selects join date.
                if(!bIsFiscal){
                    bIsFiscal       = true;
                    nStAnual      = 0;
                    ib_fiscal.setImageResource(R.drawable.y_btn);
                    ib_regdt.setImageResource(R.drawable.btn_off);
                    tv_fiscalday.setText("회계연도 기준 (" + mCmpnyLoad.getStAnualYear().replaceAll("-", "월") + "일)");
                }else{
                    bIsFiscal       = false;
                    nStAnual      = 1;
                    ib_regdt.setImageResource(R.drawable.ee_btn_on);
                    ib_fiscal.setImageResource(R.drawable.y_btn_off);
                    tv_fiscalday.setText(R.string.anual_regcmp);
                }
                break;
            case R.id.ib_regdt:
                bIsFiscal       = false;
                nStAnual      = 1;
                ib_regdt.setImageResource(R.drawable.ee_btn_on);
                ib_fiscal.setImageResource(R.drawable.y_btn_off);
                tv_fiscalday.setText(R.string.anual_regcmp);
                break;
            case R.id.ib_showCmp:
                // Acts only while the team view is on. Tapping the already selected company view
                // changes nothing.
                if(bIsShowTeam){
                    ib_showCmp.setImageResource(R.drawable.ee_btn_on);
                    ib_showTeam.setImageResource(R.drawable.y_btn_off);
                    bIsShowTeam = false;
                }
                break;
            case R.id.ib_showTeam:
                // With the team view on, a tap turns it off, exactly like ib_showCmp. With it off,
                // it turns on free while bIsFree is set or the end date still passes. Otherwise
                // users with author 0, 1 or 2 get the 30-point dialog and others get a toast.
                if (bIsShowTeam) {
                    ib_showCmp.setImageResource(R.drawable.ee_btn_on);
                    ib_showTeam.setImageResource(R.drawable.y_btn_off);
                    bIsShowTeam = false;
                } else {
                    if(bIsFree || AppHelper.dateNowCompare(strDisplayAnualDate)){
                        ib_showCmp.setImageResource(R.drawable.btn_off);
                        ib_showTeam.setImageResource(R.drawable.y_btn);
                        bIsShowTeam = true;
                    }else if(nAuthor == 0||nAuthor == 1||nAuthor == 2)
                        setMultiDialog("근로자 팀별 연차 보기", 30, false);
                    else
                        Toast.makeText(this,R.string.not_athor,Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.iv_fiscal:
                // The fiscal-year detail screen opens only while the fiscal basis is selected. Its
                // return is handled under ACT_FISCAL_RESULT in onActivityResult.
                if(bIsFiscal) {
                    Intent intent = new Intent(new Intent(mActivity, AnuFiscalActivity.class));
                    startActivityForResult(intent, ACT_FISCAL_RESULT);
                }else
                    Toast.makeText(this,R.string.not_fiscal_usemsg,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends all six settings in one request. Only a result of exactly 1 updates the cache, sets
     * RESULT_OK and finishes. A null body or any other result shows a toast and leaves the screen
     * open, so the user can save again.
     */
    private void CmpAD() {
        NetworkClient client = new NetworkClient();
        // A new MoreService client is built from NetworkClient on each save.
        Interface.MoreService service = (Interface.MoreService) client.getJsonClient(Interface.MoreService.class, "http://service.example/android/");

        // The argument order is company id, the three deduction flags, the basis (0 fiscal, 1 join
        // date), then the team view (0 on, 1 off).
        Call<ResultData> call = service.CmpAD(nCmpSid, nAnualDdctn1,  nAnualDdctn2, nAnualDdctn3, nStAnual, stDAnual);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // Retrofit returns a null body for an unsuccessful HTTP status, so that case is
                // reported as a server failure rather than handled as a result.
                ResultData resultData = response.body();
                Log.d(TAG, "회사연차차감기준 설정(외출, 지각, 조퇴..) URL:" + response.toString());
                if(resultData == null){
                    Toast.makeText(AnuDdcntActivity.this,R.string.common_server_result_failed,Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "resultData:" + resultData.getResult());
                if(resultData.getResult()==1){

                    // Updates a freshly read CmpnyLoad instead of mCmpnyLoad. Point and end-date
                    // values stored earlier by setShowTeamAnual are kept, and only the five
                    // settings are overwritten.
                    CmpnyLoad load = SharedPrefData.getCmpLoad();

                    load.setAnualddctn1(nAnualDdctn1);
                    load.setAnualddctn2(nAnualDdctn2);
                    load.setAnualddctn3(nAnualDdctn3);
                    load.setStAnual(nStAnual);
                    load.setStDAnual(stDAnual);
                    SharedPrefData.setCmpLoad(load);
                    // Tells the calling screen that the settings changed before this one closes.
                    setResult(RESULT_OK);
                    finish();

                }else{
                    Toast.makeText(AnuDdcntActivity.this,R.string.common_server_result_failed,Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(AnuDdcntActivity.this,R.string.common_server_network_failed,Toast.LENGTH_LONG).show();
            }
        });
    }

    // 팝업대화상자 생성
    private void setMultiDialog(String strType, int cost, boolean isExtension){
        // Inflates dialog_pinpoint on every call and fills in the comma-formatted balance, the
        // title, and a message built from the name and cost. There are three outcomes. If the
        // balance is below the cost and the name lacks "회계연도", the confirm button only toasts and
        // closes. A name containing "회계연도" confirms into setFiscalCmtArea. Anything else confirms
        // into setShowTeamAnual. For example, with cost 30, a balance of 20 gets the recharge text
        // and a balance of 45 gets the activation text.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogView               = getLayoutInflater().inflate(R.layout.dialog_pinpoint, null);
        tv_pin                   = dialogView.findViewById(R.id.tv_pin);
        tv_confirm               = dialogView.findViewById(R.id.tv_confirm);
        tv_cancel                = dialogView.findViewById(R.id.tv_cancel);
        tv_title                 = dialogView.findViewById(R.id.tv_title);
        tv_txt                   = dialogView.findViewById(R.id.tv_txt);
        tv_subtxt                = dialogView.findViewById(R.id.tv_subtxt);

        // Created before the listeners are attached so that each listener can capture pinDialog
        // and dismiss or cancel it.
        AlertDialog pinDialog = dialogBuilder.create();

        tv_pin.setText(StringHelper.getCommaPrice(nPinPoint));
        tv_title.setText(strType);
        tv_txt.setText(String.format(getString(R.string.dialog_paymenu_txt), strType, cost));
        // A name containing "회계연도" skips the balance check entirely and always reaches the paid
        // branch.
        if(nPinPoint < cost && !strType.contains("회계연도")) {
            tv_subtxt.setText(R.string.dialog_pinpoint_lack_subtxt);
            tv_confirm.setText(R.string.btn_pin_recharge);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mActivity,R.string.msg_pincharge,Toast.LENGTH_SHORT).show();
                    pinDialog.dismiss();
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pinDialog.cancel();
                }
            });
        }else {
            if(strType.contains("회계연도")){
                tv_subtxt.setText(R.string.dialog_paymenu_warning);
                // isExtension changes only the button text; the confirm action is the same.
                if(isExtension)
                    tv_confirm.setText(R.string.common_dialog_extension);
                else
                    tv_confirm.setText(R.string.common_dialog_vitalize);
                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFiscalCmtArea();
                        Log.d(TAG,"잔여 핀 포인트 : "+nPinPoint);
                        pinDialog.dismiss();
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pinDialog.cancel();
                    }
                });
            }else{
                tv_subtxt.setText(R.string.dialog_paymenu_warning);
                if(isExtension)
                    tv_confirm.setText(R.string.common_dialog_extension);
                else
                    tv_confirm.setText(R.string.common_dialog_vitalize);
                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setShowTeamAnual();
                        Log.d(TAG,"잔여 핀 포인트 : "+nPinPoint);
                        pinDialog.dismiss();
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pinDialog.cancel();
                    }
                });
            }
        }
        // 이미 dialogView에 Parent가 있을경우 부모의 참조를 ViewGroup에 받습니다.
        ViewGroup parent = (ViewGroup) dialogView.getParent();
        // 뷰를 삭제해 줍니다.
        if(parent != null)
            parent.removeView(dialogView);
        // The view is attached after any parent has been removed, because a view that already has
        // a parent cannot be added to the dialog.
        pinDialog.setView(dialogView);
        pinDialog.show();
    }

    /** 회계연도 기준 설정 **/
    private void setFiscalCmtArea(){

        // Sends the member and company ids taken from a fresh SharedPrefData read. On a result
        // above 0, the returned ficalyear and the current nPinPoint are stored in the cached
        // CmpnyLoad.
        NetworkClient client = new NetworkClient();
        Interface.PaymentService service = (Interface.PaymentService) client.getJsonClient(Interface.PaymentService.class, "http://service.example/android/");

        Call<ResultData> call = service.setFicalCmtArea(SharedPrefData.getMemberData().getMbrsid(), SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG,"회계연도 기준 설정 URL : " +response.toString());
                ResultData resultData = response.body();
                if(resultData == null){
                    Toast.makeText(mActivity,R.string.common_server_result_failed,Toast.LENGTH_SHORT).show();
                    return;
                }

                // A result above 0 counts as success. Zero or below shows the btn_nopinpoint
                // message.
                if(resultData.getResult()>0) {
                    Log.d(TAG,"결제성공시 : "+resultData.getFicalyear());

                    strFiscalArea  = resultData.getFicalyear();

                    CmpnyLoad load  = SharedPrefData.getCmpLoad();
                    load.setFicalyear(strFiscalArea);
                    load.setPoint(nPinPoint);
                    SharedPrefData.setCmpLoad(load);

                    // If dateNowCompare accepts the returned ficalyear, the fiscal basis is
                    // selected (nStAnual 0) and painted, whether it was already on or not.
                    // Otherwise the join-date images and text are shown.
                    if(AppHelper.dateNowCompare(strFiscalArea)){
                        if(bIsFiscal) {
                            nStAnual = 0;
                            ib_fiscal.setImageResource(R.drawable.y_btn);
                            ib_regdt.setImageResource(R.drawable.btn_off);
                            tv_fiscalday.setText("회계연도 기준 (" + mCmpnyLoad.getStAnualYear().replaceAll("-", "월") + "일)");
                            Log.d(TAG,"연장 성공");
                        }else{
                            bIsFiscal = true;
                            nStAnual    = 0;
                            ib_fiscal.setImageResource(R.drawable.y_btn);
                            ib_regdt.setImageResource(R.drawable.btn_off);
                            tv_fiscalday.setText("회계연도 기준 (" + mCmpnyLoad.getStAnualYear().replaceAll("-", "월") + "일)");
                            Log.d(TAG,"활성화 성공");
                        }
                    }else{
                        ib_regdt.setImageResource(R.drawable.ee_btn_on);
                        ib_fiscal.setImageResource(R.drawable.btn_off);
                        tv_fiscalday.setText(R.string.anual_regcmp);
                    }

                }else
                    Toast.makeText(mActivity,R.string.btn_nopinpoint,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity,R.string.common_server_network_failed,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 팀별 연차 보기 설정 **/
    private void setShowTeamAnual(){

        // Buys or extends the team view. It sends the member and company ids, then stores the
        // returned end date and the reduced balance in the cached CmpnyLoad. The team view is
        // switched on screen only; stDAnual 0 reaches the server only through a later save via
        // CmpAD.
        NetworkClient client = new NetworkClient();
        Interface.PaymentService service = (Interface.PaymentService) client.getJsonClient(Interface.PaymentService.class, "http://service.example/android/");

        Call<ResultData> call = service.setTeamAnual(SharedPrefData.getMemberData().getMbrsid(), SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG,"팀별 연차 보기 URL : " +response.toString());
                ResultData resultData = response.body();
                if(resultData == null){
                    Toast.makeText(mActivity,R.string.common_server_result_failed,Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d(TAG, "result : " +resultData.getResult());
                if(resultData.getResult()>0) {

                    Log.d(TAG,"팀별 연차 유효기간 : " +resultData.getDisplayAnualDate());

                    strDisplayAnualDate  = resultData.getDisplayAnualDate();
                    // The local balance drops by the same 30 that mOnClick passes as the dialog
                    // cost, so the two numbers must change together. For example, a balance of 45
                    // becomes 15.
                    nPinPoint           -= 30;

                    CmpnyLoad load  = SharedPrefData.getCmpLoad();
                    load.setDisplayAnualDate(strDisplayAnualDate);
                    load.setPoint(nPinPoint);
                    SharedPrefData.setCmpLoad(load);

                    bIsShowTeam      = true;
                    ib_showCmp.setImageResource(R.drawable.btn_off);
                    ib_showTeam.setImageResource(R.drawable.y_btn);
                    // Same display rule as onCreate: "YYYY-MM-DD" is shown as "종료일 YY.MM.DD". This
                    // requires the response date to be at least ten characters long.
                    tv_showDate.setText("종료일 "+strDisplayAnualDate.replaceAll("-", ".").substring(2,10));
                    tv_showDate.setVisibility(View.VISIBLE);
                    ib_extd.setVisibility(View.VISIBLE);
                }else
                    Toast.makeText(mActivity,"잔여 핀 포인트가 부족합니다.",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity,R.string.common_server_network_failed,Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == ACT_RECHARGE_RESULT) {
            if (resultCode == RESULT_OK) {
                // 충전하고 돌아왔을 경우 보유 핀포인트를 다시 가져옴
                nPinPoint       = SharedPrefData.getCmpLoad().getPoint();
                Log.d(TAG,"충전하고 돌아왔을 경우 보유 핀포인트 : " +nPinPoint);
            }
        }else if(requestCode == ACT_FISCAL_RESULT){
            tv_fiscalday.setText("회계연도 기준 (" + SharedPrefData.getCmpLoad().getStAnualYear().replaceAll("-", "월") + "일)");
        }
    }


}
