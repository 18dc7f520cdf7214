/*
 * Shows one leave (annual) approval request and lets the signed-in manager defer, return, approve
 * or confirm it. onCreate fills the header and detail views from Intent extras, then picks the
 * single-request layout or the batch layout with its list of sub-requests, and ends by calling
 * AnualLine. AnualLine loads the approval line from the server, shows remaining time, and works
 * out this user's step and the next approver. ProcAnualapr later sends those values with the
 * chosen action code. The deduction changes and batch deduction changes come back through
 * onActivityResult, and the batch change is saved by anualaprsub_ddctn.
 */
package com.norvofen.ailotER.page_apr.anual;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.dialog.DdctnDialog;
import com.norvofen.ailotER.dialog.ProcAnualDialog;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.MgrMainLoad;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.model.SignLine;
import com.norvofen.ailotER.model.anualAprSub;
import com.norvofen.ailotER.page_commute.EmpStatusActivity;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.StringHelper;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//상세보기 Anual
public class DetailAnualActivity extends BaseActivity {
    public static final String TAG = "DetailAnualActivity";

    /**
     * Static, so the newest instance overwrites it; mOnClick uses it to build Intents and the time
     * dialog.
     */
    public static Context mContext;
    private MemberData mMemberData;
    MgrMainLoad mMgrMainLoad;
    //헤더
    LinearLayout ll_status;
    ImageView iv_profile;
    TextView tv_name;
    TextView tv_tname;
    TextView tv_spot;
    //상세
    TextView tv_me;
    TextView tv_regdt;
    TextView tv_anualday;
    TextView tv_type;
    TextView tv_reason;
    TextView tv_hour;
    TextView tv_min;
    TextView tv_ddctn;
    TextView tv_clearday;
    //결제라인
    TextView tv_apr1;
    TextView tv_apr2;
    TextView tv_apr3;
    TextView tv_ref1;
    TextView tv_ref2;
    LinearLayout ll_ref1;
    LinearLayout ll_ref2;
    LinearLayout ll_refok;
    LinearLayout ll_aprok;
    LinearLayout ll_apr1;
    LinearLayout ll_apr2;
    LinearLayout ll_apr3;
    //버튼
    TextView btn_approval;
    TextView btn_defer;
    TextView btn_return;
    //일괄
    RecyclerView mRecyclerView;
    RecyclerViewAdapter mAdapter;
    LinearLayout ll_nobatch;
    LinearLayout ll_batch;
    LinearLayout ll_ddctn;
    TextView tv_subreason;

    /**
     * Employee sid of the applicant, from the Intent; AnualLine sends it with nAprSid and the
     * status screen receives it.
     */
    int empsid;
    int mbrsid;
    /**
     * Sid of the signed-in user from the stored member data; AnualLine compares it with each
     * approver and reference slot to find this user's role.
     */
    int nEmpSid;
    /**
     * Read from the Intent; onCreate does nothing else with it.
     */
    int refflag;
    /**
     * Requested time in minutes, shown through StringHelper.getMinToHm; the time dialog can change
     * it and ProcAnualapr sends the current value.
     */
    int diffmin;
    /**
     * Remaining minutes from the server, filled in AnualLine before remainmin() displays it; it
     * can be negative.
     */
    int remainmin;
    /**
     * New deduction flag for the batch row picked in the list, set from the DdctnDialog result and
     * sent by anualaprsub_ddctn.
     */
    int nSubDdctn;
    /**
     * Sid of the batch row whose deduction is being changed, set in listPosition.
     */
    int nSubSid;
    /**
     * When 1, onCreate hides the defer button.
     */
    int aprstatus;
    int type;
    int nAprSid;
    /**
     * Step of this user in the approval line (1 to 3), set by AnualLine; it stays 0 until the line
     * loads or when the user is not an approver.
     */
    int nAprStep;
    /**
     * Action code sent by ProcAnualapr: 1 for defer, 2 for approval, 3 for return, set by the
     * button that starts the action.
     */
    int nApr;
    /**
     * Index into R.array.ddctn_array for the single request, and the deduction value sent by
     * ProcAnualapr.
     */
    int nDdctn;
    /**
     * Sid of the approver after this user, or 0 at step 3, as set in AnualLine.
     */
    int nNextAprEmpSid;

    String aprdt;
    String profimg;

    public static String name;
    String ename;
    String tname;
    public static String spot;
    String regdt;
    String starttm;
    String endtm;
    String stre;
    /**
     * Reason typed in ReasonAnualActivity; it stays empty for approval and is URL-encoded before
     * ProcAnualapr sends it.
     */
    String strAprReason = "";
    String reason = "";

    //일괄
    TextView tv_subregdt;
    TextView tv_subanualday;
    /**
     * 0 means a single request; any other value switches onCreate to the batch layout.
     */
    int nBatch;
    /**
     * Sub-requests of a batch; the adapter receives this same list object, so changing an item
     * here changes what the list shows.
     */
    ArrayList<anualAprSub> list = new ArrayList<>();
    int nBatchdiff;
    /**
     * Points at tv_diffmin or tv_subdiffmin depending on nBatch, so the time dialog updates
     * whichever one is on screen.
     */
    TextView tv_diffmin;
    TextView tv_diffmin_updt;


    @Override
    public void onBackPressed(){
        // Back always reports RESULT_OK, the same result the back button and the finish paths
        // send.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailanual);
        // Set before any dialog or Intent in mOnClick uses it.
        mContext = this;

        // Both come from SharedPrefData; mMgrMainLoad holds the pending approval count that the
        // approve, return and confirm paths lower by one.
        mMemberData = SharedPrefData.getMemberData();
        mMgrMainLoad = SharedPrefData.getMgrMainLoad();

        mRecyclerView = findViewById(R.id.rv_batch);

        nEmpSid = mMemberData.getEmpsid();
        Log.d(TAG, "nEmpsid: "+ nEmpSid);

        //일괄
        ll_nobatch = findViewById(R.id.ll_nobatch);
        ll_batch = findViewById(R.id.ll_batch);
        ll_ddctn = findViewById(R.id.ll_ddctn);


        ll_status = findViewById(R.id.ll_status);
        ll_apr1 = findViewById(R.id.ll_apr1);
        ll_apr2 = findViewById(R.id.ll_apr2);
        ll_apr3 = findViewById(R.id.ll_apr3);
        ll_aprok = findViewById(R.id.ll_aprok);
        ll_ref1 = findViewById(R.id.ll_ref1);
        ll_ref2 = findViewById(R.id.ll_ref2);
        ll_refok = findViewById(R.id.ll_refok);

        iv_profile = findViewById(R.id.iv_profile);
        tv_name = findViewById(R.id.tv_name);
        tv_tname = findViewById(R.id.tv_tname);
        tv_spot = findViewById(R.id.tv_spot);

        tv_regdt = findViewById(R.id.tv_regdt);
        tv_anualday = findViewById(R.id.tv_anualday);
        tv_type = findViewById(R.id.tv_type);
        tv_reason = findViewById(R.id.tv_reason);

        //일괄
        tv_subregdt = findViewById(R.id.tv_subregdt);
        tv_subanualday = findViewById(R.id.tv_subanualday);
        tv_subreason = findViewById(R.id.tv_subreason);


        tv_hour = findViewById(R.id.tv_hour);
        tv_min = findViewById(R.id.tv_min);
        tv_ddctn = findViewById(R.id.tv_ddctn);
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
        // Each int extra falls back to the field's current value, which is 0 on a new instance,
        // when the caller did not put it.
        nAprSid = intent.getIntExtra("sid", nAprSid);
        type = intent.getIntExtra("type", type);
        nDdctn = intent.getIntExtra("ddctn", nDdctn);
        aprstatus = intent.getIntExtra("aprstatus",aprstatus);
        refflag = intent.getIntExtra("refflag", refflag);
        empsid = intent.getIntExtra("empsid", empsid);
        mbrsid = intent.getIntExtra("mbrsid", mbrsid);
        name = intent.getStringExtra("name");
        ename = intent.getStringExtra("ename");
        tname = intent.getStringExtra("tname");
        spot = intent.getStringExtra("spot");
        regdt = intent.getStringExtra("regdt");                 //리스트에서 받는 신청일
        reason = intent.getStringExtra("reason");
        diffmin = intent.getIntExtra("diffmin", diffmin);
        starttm = intent.getStringExtra("starttm");
        endtm = intent.getStringExtra("endtm");
        aprdt = intent.getStringExtra("aprdt");
        profimg = intent.getStringExtra("profimg");

        //일괄
        nBatch = intent.getIntExtra("batch", nBatch);
        nBatchdiff = intent.getIntExtra("batchdiff", nBatchdiff);

        // Only the batch branch below reads this list, so a single request can come without it.
        list = (ArrayList<anualAprSub>) intent.getSerializableExtra("anualAprSub");
        Log.d(TAG, "strreson: " + strAprReason);
        Log.d(TAG, "nBatch: " +nBatch);
        Log.d(TAG, "nBatchdiff: " +nBatchdiff);
        Log.d(TAG, "list: " +list);


        String[] strAnualAprType = getResources().getStringArray(R.array.anual_type);
        String[] strDdctn = getResources().getStringArray(R.array.ddctn_array) ;
        // Dashes become dots and the Korean weekday from StringHelper is added in parentheses with
        // a trailing space; aprdt is changed the same way.
        regdt = regdt.replaceAll("-",".") + "(" + StringHelper.getKorDateDay(regdt) + ") ";   //신청일 (수)형태로 나오게
        aprdt = aprdt.replaceAll("-",".") + "(" + StringHelper.getKorDateDay(aprdt) + ") ";   //일자 (수)형태로 나오게

        tv_name.setText(name);
        tv_tname.setText(tname);
        tv_spot.setText(spot);
        tv_me.setText(name);
        tv_regdt.setText(regdt);

        // A profile path containing the default photo name gets the bundled placeholder; any other
        // path is loaded by Glide and cropped to a circle.
        if(profimg.contains("img_photo_default")) {
            iv_profile.setImageResource(R.drawable.no_picture);
        }else {
            Glide.with(this)
                    .load(profimg)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_profile);
        }

        // With an empty English name only the name shows, otherwise it is written as name (ename).
        if (ename.equals("")){
            tv_name.setText(name);
        }else {
            tv_name.setText(name + " (" + ename + ")");
        }

        // A request already in status 1 cannot be deferred again, so its defer button is hidden.
        if(aprstatus == 1){
            btn_defer.setVisibility(LinearLayout.GONE);
        }

        // Single request: the normal detail block shows and the batch block is hidden.
        if (nBatch == 0){
            // These two views exist only in the single-request layout, so they are looked up in
            // this branch.
            tv_diffmin = findViewById(R.id.tv_diffmin);
            tv_diffmin_updt = findViewById(R.id.tv_diffmin_updt);

            ll_nobatch.setVisibility(LinearLayout.VISIBLE);
            ll_batch.setVisibility(LinearLayout.GONE);

            tv_regdt.setText(regdt);
            tv_reason.setText(reason);
            // nDdctn and type index straight into their string arrays, so they must be within the
            // arrays' bounds.
            tv_ddctn.setText(strDdctn[nDdctn]);
            tv_type.setText(strAnualAprType[type]);

            tv_diffmin.setText(StringHelper.getMinToHm(diffmin));
            Log.d(TAG, "diffmin : -------------------> "+ diffmin);

            // When the company schedule flag is 0 the date always shows with start and end times;
            // otherwise types 0, 1 and 2 show the date alone and every other type adds the time
            // range.
            if(SharedPrefData.getCmpLoad().getSchdl() == 0){
                tv_anualday.setText(aprdt + " " + starttm + " ~ " + endtm);
            }else {
                switch (type) {
                    case 0:
                    case 1:
                    case 2:
                        tv_anualday.setText(aprdt);
                        break;
                    default:
                        tv_anualday.setText(aprdt + " " + starttm + " ~ " + endtm);
                }
            }


        } else {
            // Batch request: tv_diffmin is pointed at the batch time view so the time dialog
            // writes to it.
            tv_diffmin = findViewById(R.id.tv_subdiffmin);

            ll_nobatch.setVisibility(LinearLayout.GONE);
            ll_batch.setVisibility(LinearLayout.VISIBLE);

            tv_subregdt.setText(regdt);
            tv_subreason.setText(reason);
            tv_diffmin.setText(StringHelper.getMinToHm(diffmin));



            LinearLayoutManager layoutManager = new LinearLayoutManager(DetailAnualActivity.this);
            mRecyclerView.setLayoutManager(layoutManager);
            // The adapter is given the list from the Intent and shows one row per sub-request.
            mAdapter = new RecyclerViewAdapter(DetailAnualActivity.this,list);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setNestedScrollingEnabled(true);

            // With more than four rows the list height is fixed so it scrolls inside the page.
            if(list.size() > 4) {
                // densityDpi / 160 is integer division, so at 480 dpi the factor is 3 and the
                // height is 176 * 3 = 528 px.
                int px = 176 * (getResources().getDisplayMetrics().densityDpi / 160);
                mRecyclerView.getLayoutParams().height = px;
            }
        }
        //anual 결제라인
        AnualLine();
    }

    public void mOnClick(View v){
        // Click handler for the layout's views; each case picks a dialog, an action code or a
        // finish path.
        switch (v.getId()){
            case R.id.ll_ddctn:
                // Opens the deduction picker with the current value; the answer comes back in
                // onActivityResult under ACT_DETAILANUAL_RESULT.
                Intent intent = new Intent(this, DdctnDialog.class);
                intent.putExtra("ddctn", nDdctn);
                startActivityForResult(intent,ACT_DETAILANUAL_RESULT);
                break;
            case R.id.tv_diffmin_updt:
            case R.id.tv_subdiffmin_updt:
                // Local dialog for editing the requested time; it reads and writes the activity's
                // diffmin and tv_diffmin directly.
                class AnualtimeDialog extends Dialog {
                    NumberPicker anual_hour;
                    NumberPicker anual_minute;
                    TextView cancel;
                    TextView confirm;
                    public AnualtimeDialog(Context context) {
                        super(context);
                        setContentView(R.layout.dialog_anualtime);
                        cancel = findViewById(R.id.cancel);
                        confirm = findViewById(R.id.confirm);
                        anual_hour = findViewById(R.id.anual_hour);
                        anual_minute = findViewById(R.id.anual_minute);
                        // Hours run from 0 to 1000 and minutes from 0 to 59, so the picker can
                        // hold up to 1000 h 59 min.
                        anual_hour.setMaxValue(1000);
                        anual_minute.setMaxValue(59);
                        // Splits diffmin into the pickers, so 150 minutes starts at 2 hours and 30
                        // minutes.
                        anual_hour.setValue(diffmin/60);
                        anual_minute.setValue(diffmin%60);
                        anual_hour.setWrapSelectorWheel(false);
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Joins the pickers back into minutes, 2 h 30 min giving 150; the
                                // new value is only local until ProcAnualapr sends it.
                                diffmin = anual_hour.getValue()*60 + anual_minute.getValue();
                                tv_diffmin.setText(StringHelper.getMinToHm(diffmin));
                                dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                            }
                        });
                    }

                }
                // The same dialog serves both the single and the batch time views.
                AnualtimeDialog AnualtimeDialog = new AnualtimeDialog(mContext);
                AnualtimeDialog.create();
                AnualtimeDialog.show();
                break;
            case R.id.btn_defer:
                // The label passed to ReasonAnualActivity for the reason screen; the return case
                // passes its own label.
                stre = "보류";
                // nApr is set before the reason screen opens because its result goes straight to
                // ProcAnualapr.
                nApr = 1;
                Intent intent2 = new Intent(mContext, ReasonAnualActivity.class);
                intent2.putExtra("stre", stre);
                startActivityForResult(intent2, ACT_ANUAL_RESULT);
                break;
            case R.id.btn_return:
                stre = "반려";
                nApr = 3;
                Intent intent3 = new Intent(mContext, ReasonAnualActivity.class);
                intent3.putExtra("stre", stre);
                startActivityForResult(intent3, ACT_ANUAL_RESULT);
                break;
            case R.id.btn_approval:
                // Set before the dialog appears so that a later ProcAnualapr call sends action
                // code 2.
                nApr = 2;
                // Approval goes through ProcAnualDialog; no reason screen is opened, so
                // strAprReason keeps its current value.
                ProcAnualDialog procDialog = new ProcAnualDialog(DetailAnualActivity.this);
                procDialog.show();
                break;
            case R.id.btn_ok:
                Toast.makeText(DetailAnualActivity.this, "확인이 완료되었습니다.", Toast.LENGTH_LONG).show();

                //결재 대기 건수 1 감소
                Log.d(TAG, "참조자 연차 차감: "+ SharedPrefData.getMgrMainLoad().getAnualaprcnt());
                // A reference confirmation lowers the stored pending count by one and saves it,
                // with no server call in this handler.
                int nAnualOk =  mMgrMainLoad.getAnualaprcnt();
                mMgrMainLoad.setAnualaprcnt(--nAnualOk);
                SharedPrefData.setMgrMainLoad(mMgrMainLoad);
                Log.d(TAG, "참조자 연차 차감 결과: "+ SharedPrefData.getMgrMainLoad().getAnualaprcnt());

                // Finishing with RESULT_OK returns to the caller as the other finish paths do.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ll_status:
                // Opens the applicant's status screen with the remaining minutes that AnualLine
                // loaded, or 0 if it has not answered yet.
                Intent statusIntent = new Intent(mContext, EmpStatusActivity.class);
                statusIntent.putExtra("name", name);
                statusIntent.putExtra("empsid", empsid);
                statusIntent.putExtra("remain", remainmin);
                startActivity(statusIntent);
                break;
        }
    }

    /**
     * Request codes that route the result in onActivityResult: 1 is the request's deduction, 2 is
     * the defer or return reason, 3 is a batch row's deduction.
     */
    int ACT_DETAILANUAL_RESULT = 1;
    int ACT_ANUAL_RESULT = 2;
    int ACT_SUBANUAL_RESULT = 3;


    @Override
    public void onActivityResult( final int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        if ( requestCode == ACT_DETAILANUAL_RESULT ) {
            if ( resultCode == RESULT_OK ) {
                // Keeps the old value if the picker sent none; 0 shows the off text and any other
                // value shows the on text.
                nDdctn = data.getIntExtra("ddctn", nDdctn);
                Log.d(TAG, "차감 여부: "+ nDdctn);
                if(nDdctn == 0){
                    tv_ddctn.setText(R.string.ddctn_off);
                }else {
                    tv_ddctn.setText(R.string.ddctn_on);
                }
            }
        }else if ( requestCode == ACT_ANUAL_RESULT ) {
            if ( resultCode == RESULT_OK ) {
                // The reason from ReasonAnualActivity is stored first because ProcAnualapr reads
                // it from this field.
                strAprReason = data.getStringExtra("strAprReason");
                Log.d(TAG, "보류/반려 사유:"+ strAprReason);

                // Defer and return are sent as soon as a reason comes back; a cancelled reason
                // screen sends nothing.
                ProcAnualapr();
            }
        }else if ( requestCode == ACT_SUBANUAL_RESULT ) {
            if ( resultCode == RESULT_OK ) {
                // The new flag for the picked batch row, saved on the server by anualaprsub_ddctn
                // before the row changes.
                nSubDdctn = data.getIntExtra("ddctn", nSubDdctn);
                anualaprsub_ddctn();
            }
        }
    }
    //  결재처리 anual
    public void ProcAnualapr() {
        Interface.AnualService service = new NetworkClient<Interface.AnualService>().getJsonClient(Interface.AnualService.class, "https://server.example/android/");
        // Sends the request sid, this user's sid, step, deduction, action code, minutes,
        // URL-encoded reason and next approver; step and next approver come from AnualLine, so
        // this needs the line loaded first.
        service.ProcAnualapr(nAprSid, nEmpSid, nAprStep, nDdctn, nApr, diffmin, Encoder.urlEncode(strAprReason), nNextAprEmpSid).enqueue(new Callback<ResultData>() {
            int result;
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();
                if (resultData == null) {
                    Toast.makeText(DetailAnualActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "연차결재처리 url : " + response.toString() );
                result = resultData.getResult();
                // A result of -1 shows a no-permission message and leaves the screen open; any
                // other result counts as done.
                if ( result == -1 ) {
                    Toast.makeText(DetailAnualActivity.this, "결재 권한이 없습니다.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(DetailAnualActivity.this, "처리 되었습니다.", Toast.LENGTH_LONG).show();

                    //승인/반려 시 결재 대기 건수 1 감소
                    if(nApr==2||nApr==3) {
                        // Only approval (2) and return (3) lower the stored pending count by one;
                        // a deferral (1) leaves it as it is.
                        Log.d(TAG, "연차 차감 : "+ SharedPrefData.getMgrMainLoad().getAnualaprcnt());
                        int nAnualOk =  mMgrMainLoad.getAnualaprcnt();
                        mMgrMainLoad.setAnualaprcnt(--nAnualOk);
                        SharedPrefData.setMgrMainLoad(mMgrMainLoad);
                        Log.d(TAG, "연차 차감 결과: "+ SharedPrefData.getMgrMainLoad().getAnualaprcnt());
                    }

                    // The screen closes with RESULT_OK only after a result other than -1.
                    setResult(RESULT_OK);
                    finish();
                }
                Log.d(TAG, "URL: "+ response.toString());
                Log.d(TAG, "nAprSid: " + nAprSid);
                Log.d(TAG, "nEmpSid: " + nEmpSid);
                Log.d(TAG, "nAprStep:" + nAprStep);
                Log.d(TAG, "nDdctn:" + nDdctn);
                Log.d(TAG, "nApr:" + nApr);
                Log.d(TAG, "diffmin:" + diffmin);
                Log.d(TAG, "strAprReason:" + strAprReason);
                Log.d(TAG, "nNextAprEmpSid:" + nNextAprEmpSid);
                Log.d(TAG, "result: " + result);
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(DetailAnualActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    //  잔여 연차 표시
    private void remainmin(){
        // Java division and remainder keep the sign of remainmin, so -90 gives hour -1 and min
        // -30. The minute part is flipped to 30, so only the hour shows the minus, as "-0" when
        // less than an hour is owed.
        int hour = remainmin / 60;
        int min = remainmin % 60;

        if(min<0){
            min = min * -1;
        }
        Log.d(TAG, "remainmin: "+ remainmin);

        tv_hour.setText(remainmin < 0 && hour == 0 ? "-0" : String.valueOf(hour));
        tv_min.setText(String.valueOf(min));
    }
    //  결재라인
    private void AnualLine() {
        Interface.AnualService service = new NetworkClient<Interface.AnualService>().getJsonClient(Interface.AnualService.class, "https://server.example/android/");
        // Loads the approval line for this request and applicant; the reply fills the remaining
        // time, the approver and reference names, and this user's step.
        service.AnualLine(nAprSid, empsid).enqueue(new Callback<SignLine>() {
            @Override
            public void onResponse(Call<SignLine> call, Response<SignLine> response) {
                SignLine resultData = response.body();
                if (resultData == null) {
                    Toast.makeText(DetailAnualActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "URL: "+ response.toString());
                // Stored in the field before remainmin() runs because that method reads the field.
                remainmin = resultData.getRemainmin();
                tv_clearday.setText(String.valueOf(resultData.getClearday()));
                remainmin();

                // A sid of 0 means no approval line, and then every slot keeps its layout default.
                if(resultData.getSid() != 0){
                    // A slot shows only when both its employee sid is nonzero and its name is
                    // present; otherwise its row is hidden.
                    if(resultData.getApr1empsid() != 0 && resultData.getApr1name() != null){
                        tv_apr1.setText(resultData.getApr1name() + " " + resultData.getApr1spot());
                    }else {
                        ll_apr1.setVisibility(LinearLayout.GONE);
                    }
                    if(resultData.getApr2empsid() != 0 && resultData.getApr2name() != null){
                        tv_apr2.setText(resultData.getApr2name() + " " + resultData.getApr2spot());
                    }else {
                        ll_apr2.setVisibility(LinearLayout.GONE);
                    }
                    if(resultData.getApr3empsid() != 0 && resultData.getApr3name() != null){
                        tv_apr3.setText(resultData.getApr3name() + " " + resultData.getApr3spot());
                    }else {
                        ll_apr3.setVisibility(LinearLayout.GONE);
                    }
                    if(resultData.getRef1empsid() != 0 && resultData.getRef1name() != null){
                        tv_ref1.setText(resultData.getRef1name() + " " + resultData.getRef1spot());
                    }else {
                        // The first reference row is made INVISIBLE, so it keeps its space, while
                        // the other empty slots use GONE.
                        ll_ref1.setVisibility(LinearLayout.INVISIBLE);
                    }
                    if(resultData.getRef2empsid() != 0 && resultData.getRef2name() != null){
                        tv_ref2.setText(resultData.getRef2name() + " " + resultData.getRef2spot());
                    }else {
                        ll_ref2.setVisibility(LinearLayout.GONE);
                    }

                    // Matching this user to an approver slot sets the step and the next approver:
                    // step 1 passes to approver 2, step 2 to approver 3, and step 3 passes to 0.
                    if(nEmpSid == resultData.getApr1empsid()){
                        nAprStep = 1;
                        nNextAprEmpSid = resultData.getApr2empsid();

                        tv_apr1.setText("나");
                        tv_apr1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv_apr1.setBackground(ContextCompat.getDrawable(DetailAnualActivity.this, R.drawable.bg_navybox));
                        tv_apr1.setTextColor(getResources().getColor(R.color.dftTextColor));
                    }
                    // The checks run in order, so if the same sid fills more than one slot the
                    // last match sets nAprStep and nNextAprEmpSid.
                    if(nEmpSid == resultData.getApr2empsid()){
                        nAprStep = 2;
                        nNextAprEmpSid = resultData.getApr3empsid();

                        tv_apr2.setText("나");
                        tv_apr2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv_apr2.setBackground(ContextCompat.getDrawable(DetailAnualActivity.this, R.drawable.bg_navybox));
                        tv_apr2.setTextColor(getResources().getColor(R.color.dftTextColor));
                    }
                    if(nEmpSid == resultData.getApr3empsid()){
                        nAprStep = 3;
                        nNextAprEmpSid = 0;

                        tv_apr3.setText("나");
                        tv_apr3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv_apr3.setBackground(ContextCompat.getDrawable(DetailAnualActivity.this, R.drawable.bg_navybox));
                        tv_apr3.setTextColor(getResources().getColor(R.color.dftTextColor));

                    }
                    // A user who is a reference gets the confirm bar instead of the approval
                    // buttons.
                    if(nEmpSid == resultData.getRef1empsid()){
                        tv_ref1.setText("나");
                        tv_ref1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv_ref1.setBackground(ContextCompat.getDrawable(DetailAnualActivity.this, R.drawable.bg_navybox));
                        tv_ref1.setTextColor(getResources().getColor(R.color.dftTextColor));

                        ll_refok.setVisibility(LinearLayout.VISIBLE);
                        ll_aprok.setVisibility(LinearLayout.GONE);
                    }
                    if(nEmpSid == resultData.getRef2empsid()){
                        tv_ref2.setText("나");
                        tv_ref2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv_ref2.setBackground(ContextCompat.getDrawable(DetailAnualActivity.this, R.drawable.bg_navybox));
                        tv_ref2.setTextColor(getResources().getColor(R.color.dftTextColor));

                        ll_refok.setVisibility(LinearLayout.VISIBLE);
                        ll_aprok.setVisibility(LinearLayout.GONE);
                    }

                    // Approvers with status 2 and references with status 1 are greyed out.
                    if(resultData.getApr1() == 2){ tv_apr1.setTextColor(Color.parseColor("#CBCBD3")); }
                    if(resultData.getApr2() == 2){ tv_apr2.setTextColor(Color.parseColor("#CBCBD3")); }
                    if(resultData.getApr3() == 2){ tv_apr3.setTextColor(Color.parseColor("#CBCBD3")); }
                    if(resultData.getRef1() == 1){ tv_ref1.setTextColor(Color.parseColor("#CBCBD3")); }
                    if(resultData.getRef2() == 1){ tv_ref2.setTextColor(Color.parseColor("#CBCBD3")); }
                }
            }
            @Override
            public void onFailure(Call<SignLine> call, Throwable t) {
                Toast.makeText(DetailAnualActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }


    //    Recycleview 일괄신청 목록
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {
        /**
         * Holds the list given by the constructor, which is the activity's own list object.
         */
        Context context;
        ArrayList<anualAprSub> list;
        final String[] strAnualAprType = getResources().getStringArray(R.array.anual_type) ;

        /**
         * The Serializable is cast back to the list type; a cast does not copy, so edits to the
         * activity's list show here.
         */
        private RecyclerViewAdapter (Context context, Serializable sltArrayList){
            this.context = context;
            list = (ArrayList<anualAprSub>) sltArrayList;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_batch, parent, false);
            return new RecyclerViewHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
            // Each row shows the sub-request date with its weekday, its type name, and the
            // deduction on or off text.
            anualAprSub tempAnualAprSub = list.get(position);

            // The date's dashes become dots and the weekday from getSubwd is added in parentheses.
            holder.tv_subanualday.setText(tempAnualAprSub.getSubaprdt().replaceAll("-",".") + "(" + tempAnualAprSub.getSubwd() +")");
            // getSubtype indexes R.array.anual_type, so it must be within that array's bounds.
            holder.tv_subtype.setText(strAnualAprType[tempAnualAprSub.getSubtype()]);
            // A deduction of 0 shows the off text; any other value shows the on text.
            if(tempAnualAprSub.getSubddctn() == 0) {
                holder.tv_subddctn.setText(R.string.ddctn_off);
            }else {
                holder.tv_subddctn.setText(R.string.ddctn_on);
            }
        }
        @Override
        public int getItemCount() {
            // One row per list item.
            return this.list.size();
        }

        public class RecyclerViewHolders extends RecyclerView.ViewHolder {
            private TextView tv_subanualday;
            private TextView tv_subddctn;
            private TextView tv_subtype;

            private RecyclerViewHolders(final View itemView) {
                super(itemView);
                tv_subanualday = itemView.findViewById(R.id.tv_subanualday);
                tv_subddctn = itemView.findViewById(R.id.tv_subddcnt);
                // Tapping the deduction text of a row opens the picker for that row.
                tv_subddctn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listPosition(getAdapterPosition());
                    }
                });
                tv_subtype = itemView.findViewById(R.id.tv_subtype);
            }
            private void listPosition(int viewHolderPosition){
                // Remembers the row and its sid so the picker's answer can be applied in
                // anualaprsub_ddctn.
                mPosition = viewHolderPosition;
                // The picker opens with this row's current deduction, and its answer comes back
                // under ACT_SUBANUAL_RESULT.
                nSubSid = list.get(viewHolderPosition).getSubsid();
                Intent intent = new Intent(DetailAnualActivity.this, DdctnDialog.class);
                intent.putExtra("ddctn", list.get(viewHolderPosition).getSubddctn());
                startActivityForResult(intent,ACT_SUBANUAL_RESULT);
            }
        }
    }
    /**
     * Row picked in listPosition; anualaprsub_ddctn updates this row when the server accepts the
     * change.
     */
    private int mPosition = 0;

    /**
     * Sends the new deduction for the row picked in listPosition and, on success, updates that
     * list item and refreshes the list.
     */
    public void anualaprsub_ddctn() {
        Interface.AnualService service = new NetworkClient<Interface.AnualService>().getJsonClient(Interface.AnualService.class, "https://server.example/android/");
        service.Anualaprsub_ddctn(nSubSid, nSubDdctn).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData resultData = response.body();
                if (resultData == null) {
                    Toast.makeText(DetailAnualActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "결과값 : "+resultData.getResult());
                // A result of 0 means the server rejected the change, so the row keeps its old
                // value.
                if(resultData.getResult() == 0){
                    Toast.makeText(DetailAnualActivity.this, "차감여부 서버연동 오류", Toast.LENGTH_SHORT).show();
                }else {
                    // mPosition and nSubDdctn still hold the values from the last picker, so the
                    // update lands on the row that was tapped.
                    list.get(mPosition).setSubddctn(nSubDdctn);
                    mAdapter.notifyDataSetChanged();
                }
                Log.d(TAG, "nSubSid : "+nSubSid );
                Log.d(TAG, "nSubDdctn(0.미차감 1.차감) :"+nSubDdctn );
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(DetailAnualActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}
