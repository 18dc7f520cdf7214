/*
 * Shows one submitted application to the signed-in member and lets them act on it as an approver
 * or a reference. onCreate reads the request from Intent extras, fills the views and formats the
 * time span, then ApplyLine fetches the sign line, which sets remainmin, the member's step
 * nAprStep and the next approver nNextAprEmpSid. Defer and return open ReasonApplyActivity, and
 * once it returns RESULT_OK with a reason, ProcApplyapr posts the decision held in nApr. A
 * processed approval or return, and a reference confirmation, lower a pending counter in the
 * shared MgrMainLoad, save it through SharedPrefData and finish with RESULT_OK.
 */
package com.norvofen.ailotER.page_apr.apply;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.dialog.ProcApplyDialog;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.MgrMainLoad;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.model.SignLine;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.StringHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailApplyActivity extends BaseActivity {

    public static final String TAG = "DetailApplyActivity";
    /**
     * Static, so these hold the name and spot of the most recently created instance rather than
     * one value per screen.
     */
    public static String name, spot;
    private MemberData mMemberData;

    int nAprSid; //결재 sid 추가
    int nEmpSid; //결재자 sid 추가
    /**
     * Each is read from the launching Intent with the field's current value (0) as the default, so
     * a missing extra leaves 0.
     */
    int type,aprstatus,refflag,empsid,mbrsid;
    /**
     * Stays 0 until the ApplyLine response matches nEmpSid to an approver slot; ProcApplyapr sends
     * whatever value it holds at call time.
     */
    int nAprStep; //결재 단계 추가
    int nDdctn;
    /**
     * Starts empty and is only replaced in onActivityResult, by the reason returned from
     * ReasonApplyActivity.
     */
    String strAprReason ="";
    /**
     * Decision code set by the button pressed: 1 defer, 2 approve, 3 return. ProcApplyapr sends
     * it, and only 2 and 3 lower the pending counter.
     */
    int nApr;
    /**
     * Set next to nAprStep: the slot after the member's, or 0 when the member is the third
     * approver or no slot matched.
     */
    int nNextAprEmpSid;
    /**
     * Text extras from the Intent; starttm and endtm are parsed as HH:mm times and aprdt as a
     * yyyy-MM-dd date.
     */
    String ename,tname,aprdt,regdt,reason,starttm,endtm,place;
    int diffmin;
    TextView tv_anual,tv_name,tv_type,tv_diffmin,tv_reason,tv_tname,tv_spot;
    TextView tv_startime,tv_endtime,tv_place,tv_hour,tv_min,tv_clearday;
    TextView tv_me,tv_apr1,tv_apr2,tv_apr3,tv_ref1,tv_ref2;
    TextView btn_approval,btn_defer,btn_return;
    LinearLayout ll_aprok,ll_refok,ll_apr1,ll_apr2,ll_apr3,ll_ref1,ll_ref2,ll_place;
    ImageView iv_profile;
    String stre,strtype,profimg;

    public static Context mContext;
    /**
     * Request code for ReasonApplyActivity; onActivityResult ignores any other code.
     */
    int ACT_APPLY_RESULT = 1;
    MgrMainLoad mMgrMainLoad; //참조자 정보 가져오기

    /**
     * goTime and outTime hold only a time of day on a shared base day, so they compare by clock
     * time alone; outDate is the base for a next-day end date.
     */
    Date goTime,outTime,outDate;
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * DateFormat.parse(String) reads from the start of the text, so "23:00:00" parses as 23:00 and
     * the seconds are left unread.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    /**
     * Reused only to add one day to outDate when the span crosses midnight.
     */
    Calendar cal = Calendar.getInstance();
    int hour,minutes;
    /**
     * Filled from the sign line response. Until then it is 0, so a remainmin() call from onCreate
     * shows 0 in tv_hour and tv_min.
     */
    int remainmin; //근태에서 선택적으로 사용가능 시간 가져오기

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailapply);
        mContext = this;

        // Both come from shared preferences; mMgrMainLoad is the copy whose counters are lowered
        // and written back after a decision or confirmation.
        mMemberData = SharedPrefData.getMemberData();
        mMgrMainLoad = SharedPrefData.getMgrMainLoad();

        nEmpSid = mMemberData.getEmpsid(); //결재자의 sid 값 추가
        Log.d(TAG, "nEmpsid: " + nEmpSid);

        ll_place = findViewById(R.id.ll_place);
        ll_apr1 = findViewById(R.id.ll_apr1);
        ll_apr2 = findViewById(R.id.ll_apr2);
        ll_apr3 = findViewById(R.id.ll_apr3);
        ll_aprok = findViewById(R.id.ll_aprok); //결재승인
        ll_ref1 = findViewById(R.id.ll_ref1);
        ll_ref2 = findViewById(R.id.ll_ref2); //참조 2
        ll_refok =findViewById(R.id.ll_refok); //참조 확인

        iv_profile = findViewById(R.id.iv_profile);
        tv_anual = findViewById(R.id.anual);
        tv_name = findViewById(R.id.tv_name);
        tv_tname = findViewById(R.id.tv_tname);
        tv_spot = findViewById(R.id.tv_spot);
        tv_startime = findViewById(R.id.tv_startime);
        tv_endtime = findViewById(R.id.tv_endtime);
        tv_place = findViewById(R.id.tv_place);
        tv_type = findViewById(R.id.tv_type);
        tv_diffmin = findViewById(R.id.tv_diffmin);
        tv_reason = findViewById(R.id.tv_reason);
        tv_hour = findViewById(R.id.tv_hour);
        tv_min = findViewById(R.id.tv_min);
        tv_clearday = findViewById(R.id.tv_clearday);
        tv_me = findViewById(R.id.tv_me);
        tv_apr1 = findViewById(R.id.tv_apr1);
        tv_apr2 = findViewById(R.id.tv_apr2);
        tv_apr3 = findViewById(R.id.tv_apr3);
        tv_ref1 = findViewById(R.id.tv_ref1);
        tv_ref2 = findViewById(R.id.tv_ref2);
        btn_approval = findViewById(R.id.btn_approval);
        btn_defer = findViewById(R.id.btn_defer);
        btn_return = findViewById(R.id.btn_return);

        Intent intent = getIntent();
        nAprSid = intent.getIntExtra("sid",nAprSid); //결재 sid
        type = intent.getIntExtra("type",type);
        nDdctn = intent.getIntExtra("ddcnt",nDdctn);
        aprstatus = intent.getIntExtra("aprstatus",aprstatus); //결재상태
        refflag = intent.getIntExtra("refflag",refflag); //참조여부
        empsid = intent.getIntExtra("empsid",empsid); //신청자
        mbrsid = intent.getIntExtra("mbrsid",mbrsid); //공통 sid
        name = intent.getStringExtra("name"); //신청자 이름
        ename = intent.getStringExtra("ename"); //신청자 영문이름
        tname = intent.getStringExtra("tname"); //신청자 매장
        spot = intent.getStringExtra("spot"); //신청자 직급
        regdt = intent.getStringExtra("regdt"); // 신청 날짜 선택
        reason = intent.getStringExtra("reason"); // 결재 사유
        diffmin = intent.getIntExtra("diffmin",diffmin); //사용 분
        starttm = intent.getStringExtra("starttm"); //결재시작시간
        endtm = intent.getStringExtra("endtm"); //결재 종료 시간
        aprdt = intent.getStringExtra("aprdt"); //신청 날짜 선택
        profimg = intent.getStringExtra("profimg");
        place = intent.getStringExtra("place");

        // When aprstatus is 1 the defer button is removed, so nApr 1 cannot be chosen from this
        // screen.
        if(aprstatus==1){
            btn_defer.setVisibility(View.GONE); //보류버튼 없애기
        }

        /* 프로필 사진 설정*/
        if(profimg.contains("img_photo_default")){
            iv_profile.setImageResource(R.drawable.no_picture);
        }else {
            Glide.with(this).load(profimg).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_profile);
        }
        // type indexes both arrays, so it must be within the bounds of each. The detail array
        // titles the screen with " 결재" appended, and the short name is kept in strtype for
        // ReasonApplyActivity.
        String[] applyType = getResources().getStringArray(R.array.apply_type);
        String[] detailApplyType = getResources().getStringArray(R.array.apply_detailstrtype);

        tv_anual.setText(detailApplyType[type]+" 결재");
        strtype = applyType[type];
        tv_type.setText(strtype);
        tv_tname.setText(tname);

        tv_spot.setText(spot);
        tv_reason.setText(reason);
        tv_me.setText(name);
        // An empty English name shows the name alone; otherwise the text reads "name (ename)".
        if(ename.equals("")) {
            tv_name.setText(name);
        }else{
            tv_name.setText(name+" ("+ename+")");
        }
        // An empty place hides the whole place row instead of leaving a blank value.
        if(place.equals("")){
            ll_place.setVisibility(View.GONE);
        }else{
            tv_place.setText(place);
        }
        // A nonzero diffmin is formatted by remainmin(). Zero shows "0h 0m" directly and leaves
        // tv_hour and tv_min unset until ApplyLine's response calls remainmin().
        if(diffmin!=0){
            remainmin();
        }else{
            tv_diffmin.setText("0h 0m");
        }
        //신청 날짜 선택
        try {
            // If a string fails to parse, the exception is only printed and the fields keep their
            // previous values.
            goTime = sdf.parse(starttm);
            outTime = sdf.parse(endtm);
            outDate = dateFormat.parse(aprdt);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The start is always on aprdt, written with dots instead of dashes, followed by the
        // Korean weekday from StringHelper and the raw starttm text.
        tv_startime.setText(aprdt.replaceAll("-", ".")+"("+StringHelper.getKorDateDay(aprdt)+") "+starttm);
        Log.d(TAG,"시작기간: "+aprdt.replaceAll("-", ".")+"("+StringHelper.getKorDateDay(aprdt)+") "+starttm);

        // starttm(23:00:00)이 endtm(06:00:00) endtime이 더 낮음.
        if (outTime.compareTo(goTime) != -1) { //23시,06시
            tv_endtime.setText(aprdt.replaceAll("-", ".")+"("+StringHelper.getKorDateDay(aprdt)+") "+endtm); //endtm
        }
        else {
            cal.setTime(outDate);
            cal.add(cal.DATE,+1);
            Log.d(TAG,"calendar: "+cal.getTime());
            // aprdt itself is overwritten with the next day here, so the log line below and any
            // later use of aprdt see the end date, not the start date.
            aprdt = dateFormat.format(cal.getTime());
            Log.d(TAG,"aprdt: "+ aprdt);
            tv_endtime.setText(aprdt.replaceAll("-", ".")+"("+StringHelper.getKorDateDay(aprdt)+") "+endtm); //endtm

        }
        Log.d(TAG,"종료기간: "+aprdt.replaceAll("-", ".")+"("+StringHelper.getKorDateDay(aprdt)+") "+endtm);

        // Runs after every view is found, since its callback fills them; the response arrives
        // asynchronously after onCreate returns.
        ApplyLine();
    }

    /**
     * Click handler for the views named in the cases; an id without a case does nothing.
     */
    public  void mOnClick(View v){
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Confirming as a reference makes no server call here: it shows a toast, lowers one
            // local pending counter, saves it and closes with RESULT_OK.
            case R.id.btn_ok:
                Toast.makeText(this, "확인이 완료되었습니다.", Toast.LENGTH_LONG).show();
                // type 0 lowers aprtripcnt and every other type lowers apraddcnt, the same split
                // ProcApplyapr uses; e.g. aprtripcnt 3 becomes 2 and is saved before finish.
                if(type==0){ //출장인 경우
                    Log.d(TAG, "참조자 출장 차감: "+SharedPrefData.getMgrMainLoad().getAprtripcnt());
                    int aprtripcnt = mMgrMainLoad.getAprtripcnt();
                    mMgrMainLoad.setAprtripcnt(aprtripcnt - 1); //-1차감
                    SharedPrefData.setMgrMainLoad(mMgrMainLoad); //업데이트
                    Log.d(TAG, "참조자 출장 차감 결과: "+SharedPrefData.getMgrMainLoad().getAprtripcnt());
                }else{
                    Log.d(TAG, "참조자 야근/연장 차감: "+SharedPrefData.getMgrMainLoad().getApraddcnt());
                    int apraddcnt = mMgrMainLoad.getApraddcnt();
                    mMgrMainLoad.setApraddcnt(apraddcnt - 1); //-1차감
                    SharedPrefData.setMgrMainLoad(mMgrMainLoad); //업데이트
                    Log.d(TAG, "참조자 야근/연장 차감 결과: "+SharedPrefData.getMgrMainLoad().getApraddcnt());
                }
                setResult(RESULT_OK); //부모(근태) 새로고침 플레그
                finish();
                break;
            case R.id.btn_approval:
                // Approval opens ProcApplyDialog with nApr already set to 2; strAprReason is not
                // changed on this path.
                nApr = 2;
                new ProcApplyDialog(this).show(); //strAprReason : 사유없음

                break;
            case R.id.btn_defer:
                // Defer and return both open ReasonApplyActivity with the label stre and the type
                // name strtype; the decision is sent only when that screen returns RESULT_OK.
                nApr = 1;
                stre ="보류";
                Intent intent = new Intent(this, ReasonApplyActivity.class);
                intent.putExtra("stre",stre); //반려,보류 분류
                intent.putExtra("strtype",strtype); //신청서 분류
                startActivityForResult(intent,ACT_APPLY_RESULT);//연동
                break;
            case R.id.btn_return:
                stre ="반려";
                nApr = 3;
                Intent intent2 = new Intent(this, ReasonApplyActivity.class);
                intent2.putExtra("stre",stre); //반려,보류 분류
                intent2.putExtra("strtype",strtype); //신청서 분류
                startActivityForResult(intent2,ACT_APPLY_RESULT);//연동
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
             // Only RESULT_OK from the reason screen sends the decision; a cancel leaves nApr set
             // but sends nothing.
             if (requestCode == ACT_APPLY_RESULT){
                 if (resultCode == RESULT_OK){
                     strAprReason = data.getStringExtra("strAprReason");
                     Log.d(TAG, "보류/반려 사유:"+strAprReason); //사유
                     ProcApplyapr();
                 }
        }
    }
    /**
     * Posts the member's decision on this application through a Retrofit JSON client. The reason
     * is URL-encoded by Encoder before it goes into the call, and the step and next approver come
     * from the ApplyLine response.
     */
    public void ProcApplyapr() {
        NetworkClient networkClient = new NetworkClient<>();
        Interface.ApplyaprService mApplyaprService = (Interface.ApplyaprService) networkClient.getJsonClient(Interface.ApplyaprService.class, "https://api.example/android/");

        Call<ResultData> rst = mApplyaprService.ProcApplyapr(nAprSid,nEmpSid,nAprStep,nApr,Encoder.urlEncode(strAprReason),nNextAprEmpSid);

        rst.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> _call, Response<ResultData> _res) {
                Log.d(TAG, "URL: "+_res.toString());

                ResultData result = _res.body();
                // A null body, which Retrofit gives for a non-2xx response, gets the
                // network-failure toast and keeps the screen open.
                if (result == null) {
                    Toast.makeText(DetailApplyActivity.this,
                            R.string.common_server_network_failed, Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                int nResult = result.getResult();
                Log.d(TAG,"result: "+nResult);

                // Only -1 is treated as missing permission; any other result code counts as
                // success and closes the screen.
                if (nResult == -1) {  //권한이 없는 경우
                    Toast.makeText(DetailApplyActivity.this, "결재 권한이 없습니다.", Toast.LENGTH_LONG).show();
                } else { //처리 성공한 경우
                    Toast.makeText(DetailApplyActivity.this, "처리 되었습니다.", Toast.LENGTH_LONG).show();

                    // A defer (nApr 1) leaves the counters alone; an approval or a return lowers
                    // the matching pending count by one.
                    if(nApr==2 || nApr==3){ //승인or반려인 경우
                        if (type == 0) { //출장인 경우
                            Log.d(TAG, "참조자 출장 차감: " + SharedPrefData.getMgrMainLoad().getAprtripcnt());
                            int aprtripcnt = mMgrMainLoad.getAprtripcnt();
                            mMgrMainLoad.setAprtripcnt(aprtripcnt - 1); //-1차감
                            SharedPrefData.setMgrMainLoad(mMgrMainLoad); //업데이트
                            Log.d(TAG, "참조자 출장 차감 결과: " + SharedPrefData.getMgrMainLoad().getAprtripcnt());
                        } else { //야근/연장인 경우
                            Log.d(TAG, "참조자 야근/연장 차감: " + SharedPrefData.getMgrMainLoad().getApraddcnt());
                            int apraddcnt = mMgrMainLoad.getApraddcnt();
                            mMgrMainLoad.setApraddcnt(apraddcnt - 1); //-1차감
                            SharedPrefData.setMgrMainLoad(mMgrMainLoad); //업데이트
                            Log.d(TAG, "참조자 야근/연장 차감 결과: " + SharedPrefData.getMgrMainLoad().getApraddcnt());
                        }
                    }
                    // Tells the caller to refresh. finish() does not end this method, so the
                    // logging below still runs.
                    setResult(RESULT_OK); //부모(근태) 새로고침 플레그
                    finish();
                }
                Log.d(TAG, "nAprSid: "+nAprSid);
                Log.d(TAG, "nEmpSid: "+nEmpSid);
                Log.d(TAG, "nAprStep:"+nAprStep);
                Log.d(TAG, "nDdctn:"+nDdctn);
                Log.d(TAG, "nApr:"+nApr);
                Log.d(TAG, "strAprReason:"+strAprReason);
                Log.d(TAG, "nNextAprEmpSid:"+nNextAprEmpSid);
            }
            @Override
            public void onFailure(Call<ResultData> _call, Throwable _t) {
                Toast.makeText(DetailApplyActivity.this,
                        R.string.common_server_network_failed, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }
    /**
     * Formats diffmin into tv_diffmin and remainmin into tv_hour and tv_min. For diffmin, 45 gives
     * "45m", 120 gives "2h" and 90 gives "1h 30m". When ApplyLine calls this with diffmin 0, the
     * earlier "0h 0m" becomes "0m".
     */
    private void remainmin() {
        hour = diffmin/60;
        minutes = diffmin%60;
        if(hour == 0){
            tv_diffmin.setText(minutes+"m");
        }else if (minutes == 0){
            tv_diffmin.setText(hour+"h");
        }else{
            tv_diffmin.setText(hour+"h "+minutes+"m");
        }
        // Integer division truncates toward zero. So -90 gives h = -1 and m = -30, and m is then
        // flipped to 30. The sign is carried only by the hour, shown as "-0" for -1 to -59.
        int h =remainmin/60;
        int m =remainmin%60;
        if(m<0){ //m이 음수면 -1을 곱하기
            m=m*-1;
        }
        Log.d(TAG, "remainmin: "+remainmin);
        Log.d(TAG, hour+"시간 "+minutes+"분");
        tv_hour.setText(remainmin < 0 && h == 0 ? "-0" : String.valueOf(h));
        // A positive value shows plainly, e.g. remainmin 125 gives h 2 and m 5.
        tv_min.setText(String.valueOf(m));

    }
    /**
     * Fetches the sign line for this application and applicant through a Retrofit JSON client,
     * then draws the approvers and references and works out the member's own step. It must finish
     * before an approval is sent, or nAprStep and nNextAprEmpSid are still 0.
     */
    private void ApplyLine() {
        NetworkClient networkClient = new NetworkClient<>();
        Interface.ApplyaprService mApplyaprService = (Interface.ApplyaprService) networkClient.getJsonClient(Interface.ApplyaprService.class, "https://api.example/android/");

        Call<SignLine> rst = mApplyaprService.ApplyLine(nAprSid,empsid);
        rst.enqueue(new retrofit2.Callback<SignLine>() {
            @Override
            public void onResponse(Call<SignLine> _call, Response<SignLine> _res) {
                SignLine signLine = _res.body();
                if (signLine == null) {
                    Toast.makeText(DetailApplyActivity.this,
                            R.string.common_server_network_failed, Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                Log.d(TAG, "URL: "+_res.toString());

                // remainmin and clearday are shown even when sid is 0, which skips all the line
                // drawing below.
                remainmin = signLine.getRemainmin();
                tv_clearday.setText(String.valueOf(signLine.getClearday()));
                remainmin();

                if(signLine.getSid()!=0){

                    // A slot with empsid 0 or no name is hidden. ref1 uses INVISIBLE, so it keeps
                    // its space; the other slots use GONE.
                    if(signLine.getApr1empsid()==0 || signLine.getApr1name()==null){
                        ll_apr1.setVisibility(View.GONE);
                    }else{
                        tv_apr1.setText(signLine.getApr1name()+" "+signLine.getApr1spot());
                    }
                    if(signLine.getApr2empsid()==0 || signLine.getApr2name()==null){
                        ll_apr2.setVisibility(View.GONE);
                    }else{
                        tv_apr2.setText(signLine.getApr2name()+" "+signLine.getApr2spot());
                    }
                    if(signLine.getApr3empsid()==0 || signLine.getApr3name()==null){
                        ll_apr3.setVisibility(View.GONE);
                    }else{
                        tv_apr3.setText(signLine.getApr3name()+" "+signLine.getApr3spot());
                    }
                    if(signLine.getRef1empsid()==0|| signLine.getRef1name()==null){
                        ll_ref1.setVisibility(View.INVISIBLE);
                    }else{
                        tv_ref1.setText(signLine.getRef1name()+" "+signLine.getRef1spot());
                    }
                    if(signLine.getRef2empsid()==0|| signLine.getRef2name()==null){
                        ll_ref2.setVisibility(View.GONE);
                    }else{
                        tv_ref2.setText(signLine.getRef2name()+" "+signLine.getRef2spot());
                    }

                    // The three checks are independent, so if the member appears in several slots
                    // the last match wins and sets the highest step. E.g. as second approver,
                    // nAprStep is 2 and the next approver is apr3's empsid, which is 0 when there
                    // is no third approver.
                    if(nEmpSid == signLine.getApr1empsid()){ //1번째 결재자 값 불러오기
                        nAprStep=1; //1
                        nNextAprEmpSid=signLine.getApr2empsid();
                        tv_apr1.setText("나");
                        tv_apr1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv_apr1.setBackground(ContextCompat.getDrawable(DetailApplyActivity.this, R.drawable.bg_navybox));
                        tv_apr1.setTextColor(getResources().getColor(R.color.dftTextColor));
                    }
                    if(nEmpSid == signLine.getApr2empsid()){ //2번째 결재자 값 불러오기
                        nAprStep=2; //2
                        nNextAprEmpSid=signLine.getApr3empsid();
                        tv_apr2.setText("나");
                        tv_apr2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv_apr2.setBackground(ContextCompat.getDrawable(DetailApplyActivity.this, R.drawable.bg_navybox));
                        tv_apr2.setTextColor(getResources().getColor(R.color.dftTextColor));
                    }

                    // The third slot is the last, so this approver sends 0 as the next approver.
                    if(nEmpSid == signLine.getApr3empsid()){ //3번째 결재자 값 불러오기
                        nAprStep=3; //3
                        nNextAprEmpSid=0;
                        tv_apr3.setText("나");
                        tv_apr3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv_apr3.setBackground(ContextCompat.getDrawable(DetailApplyActivity.this, R.drawable.bg_navybox));
                        tv_apr3.setTextColor(getResources().getColor(R.color.dftTextColor));
                    }

                    // A reference match hides ll_aprok and shows ll_refok; the second reference
                    // check below does the same, so either match alone switches the bars.
                    if(nEmpSid == signLine.getRef1empsid()){ //참조자 1이면 [확인]
                        tv_ref1.setText("나");
                        tv_ref1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv_ref1.setBackground(ContextCompat.getDrawable(DetailApplyActivity.this, R.drawable.bg_navybox));
                        tv_ref1.setTextColor(getResources().getColor(R.color.dftTextColor));
                        ll_refok.setVisibility(View.VISIBLE);
                        ll_aprok.setVisibility(View.GONE);


                    }
                    if(nEmpSid ==signLine.getRef2empsid()){ //참조자 2이면 [확인]
                        tv_ref2.setText("나");
                        tv_ref2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv_ref2.setBackground(ContextCompat.getDrawable(DetailApplyActivity.this, R.drawable.bg_navybox));
                        tv_ref2.setTextColor(getResources().getColor(R.color.dftTextColor));
                        ll_refok.setVisibility(View.VISIBLE);
                        ll_aprok.setVisibility(View.GONE);
                    }

                    // These run after the highlight above, so a finished slot takes this fixed
                    // color even when it is the member's own "나" entry. Approvers count as done at
                    // status 2, references at 1.
                    if(signLine.getApr1()==2){ //승인인 경우
                        tv_apr1.setTextColor(Color.parseColor("#CBCBD3"));
                    }
                    if(signLine.getApr2()==2){ //승인인 경우
                        tv_apr2.setTextColor(Color.parseColor("#CBCBD3"));
                    }
                    if(signLine.getApr3()==2){ //승인인 경우
                        tv_apr3.setTextColor(Color.parseColor("#CBCBD3"));
                    }
                    if(signLine.getRef1()==1){//참조 확인한 경우
                        tv_ref1.setTextColor(Color.parseColor("#CBCBD3"));
                    }
                    if(signLine.getRef2()==1){
                        tv_ref2.setTextColor(Color.parseColor("#CBCBD3"));
                    }
                }
            }
            @Override
            public void onFailure(Call<SignLine> _call, Throwable _t) {
                Toast.makeText(DetailApplyActivity.this,
                        R.string.common_server_network_failed, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }
}
