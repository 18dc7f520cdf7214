/*
 * Shows an employee's name, tname, join date and profile picture from the launching intent, and
 * lets the user pick a leave date no earlier than the join date. Picking a date stores it in
 * strLeaveDt and at once asks the server for the work period and unused leave up to that date,
 * showing two hidden sections with the figures. The process button goes ahead only once strLeaveDt
 * is set, then sends the leave request. Result 1 returns to MainActivity and closes this screen;
 * any other result shows a message and stays. Both server calls share nEmpSid and strLeaveDt.
 */
package com.norvofen.ailotER.page_commute;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.EmplyAction;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.SHA1Password;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FiredActivity extends BaseActivity {

    public static final String TAG = "FiredActivity";

    LinearLayout ll_fired, ll_work, ll_anualcnt;
    TextView tv_name, tv_tname, tv_joindt, tv_outdt, tv_day, tv_hour, tv_min, tv_year, tv_y, tv_month, tv_days;
    Button btn_fired;

    /**
     * Employee id from the "empsid" extra; it falls back to 0, the field's initial value, when the
     * extra is missing, and it is sent with both server calls.
     */
    int  nEmpSid;

    /**
     * strLeaveDt stays null until a date is picked in the dialog, which is what the process button
     * checks; strSk is only used hashed in leaveEmply.
     */
    String strSk, strName, strTName, strJoinDt, strLeaveDt, profile;

    ImageView iv_profile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fired);

        //회원정보를 받음
        Intent intent = getIntent();
        nEmpSid = intent.getIntExtra("empsid",nEmpSid);
        strName = intent.getStringExtra("name");
        strJoinDt = intent.getStringExtra("join");
        profile = intent.getStringExtra("profile");
        strTName = intent.getStringExtra("tname");

        // strSk is the employee id as text, so 1234 becomes "1234".
        strSk = String.valueOf(nEmpSid);

        //조회 Layout
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_tname = (TextView)findViewById(R.id.tv_tname);
        tv_joindt = (TextView)findViewById(R.id.tv_joindt);
        tv_outdt = (TextView)findViewById(R.id.tv_outdt);
        tv_day = (TextView)findViewById(R.id.tv_day);
        tv_hour = (TextView)findViewById(R.id.tv_hour);
        tv_min = (TextView)findViewById(R.id.tv_min);
        tv_year = (TextView)findViewById(R.id.tv_year);
        tv_y = (TextView)findViewById(R.id.tv_y);
        tv_month = (TextView)findViewById(R.id.tv_month);
        tv_days = (TextView)findViewById(R.id.tv_days);

        ll_fired = (LinearLayout)findViewById(R.id.ll_fired);
        ll_work = (LinearLayout)findViewById(R.id.ll_work);
        ll_anualcnt = (LinearLayout)findViewById(R.id.ll_anualcnt);

        btn_fired = (Button)findViewById(R.id.btn_fired);

        //프로필 사진
        iv_profile = (ImageView)findViewById(R.id.iv_profile);
        Log.d(TAG,"Profile: " + profile);

        // A profile value containing img_photo_default uses the bundled no_picture drawable;
        // anything else is loaded by Glide and cropped to a circle.
        if(profile.contains("img_photo_default")){
            iv_profile.setImageResource(R.drawable.no_picture);
        } else {
            Glide.with(this)
                    .load(profile)
                    .apply(new RequestOptions().bitmapTransform(new CircleCrop()))
                    .into(iv_profile);
        }

        tv_name.setText(strName);
        // Dots are for display only; strJoinDt keeps its dashes for the fixed-offset parsing in
        // showDatePickerDialog.
        tv_joindt.setText(strJoinDt.replaceAll("-", "."));
        tv_tname.setText(strTName);
    }

    public void mOnClick(View view){
        switch (view.getId()){
            //뒤로가기
            case R.id.ll_back:
                finish();
                break;

            //퇴사일
            case R.id.tv_outdt :
                showDatePickerDialog();
                break;

            //퇴사 확인
            case R.id.ll_fired :
                firedDialog();
                break;

            //퇴사처리
            case R.id.btn_fired :
                // strLeaveDt is only assigned in onDateSet, so this blocks the request until a
                // date has been picked; an empty string is refused as well.
                if(strLeaveDt==null||strLeaveDt.equals("")){
                    Toast.makeText(this,"퇴사일을 입력해 주세요.",Toast.LENGTH_SHORT).show();
                } else {
                    leaveEmply();
                }
                break;
        }
    }

    //퇴사일 선택
    private void showDatePickerDialog(){
        final Calendar c = Calendar.getInstance();

        Calendar dateSpecific = Calendar.getInstance();

        // The fixed offsets expect a yyyy-MM-dd layout, so "2020-03-15" gives 2020, 3 and 15, and
        // a shorter value makes substring throw. The minimum date later uses month minus one
        // because Calendar months count from zero, giving set(2020, 2, 15), so days before joining
        // cannot be picked.
        int nJoinYear = Integer.parseInt(strJoinDt.substring(0,4));
        int nJoinMonth = Integer.parseInt(strJoinDt.substring(5,7));
        int nJoinDay = Integer.parseInt(strJoinDt.substring(8,10));

        Log.d(TAG,"strJoinDt Year: " + nJoinYear);
        Log.d(TAG,"strJoinDt Month : " + nJoinMonth);
        Log.d(TAG,"strJoinDt Day : " + nJoinDay);

        // The dialog opens on today's date taken from c, not on the join date.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                new DatePickerDialog.OnDateSetListener(){
                    //datePicker : 선택한 Datepicker
                    //year : 선택한 연도 값 (int)
                    //month : 선택한 0~11월 값 (int), 현재 달 +1을 해야 정확한 월 체크 가능
                    //dayOfMonth : 선택한 일자 값 (int)
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth){
                        //텍스트 변경, month 에 +1 해줌
                        strLeaveDt = year + "-" + AppHelper.setTimeZero(month+1) + "-" + AppHelper.setTimeZero(dayOfMonth);
                        // strLeaveDt keeps dashes because it is sent to the server as is, while
                        // the label shows dots. leaveInfo runs right after, so each new pick
                        // refreshes the work period and leave figures.
                        tv_outdt.setText(strLeaveDt.replaceAll("-", "."));

                        //퇴사일 정보
                        leaveInfo();

                    }
                },
        //보여줄 년도
        c.get(Calendar.YEAR),

        //보여줄 월, 해당 월(int) – 1, Date, Time좌표의 Calendar에서는 1월을 0으로 나타냄
        c.get(Calendar.MONTH),

        //보여줄 일자, Calendar객체에서 초기화 세팅한 날짜정보에서 일자를 구해준 값
        c.get(Calendar.DAY_OF_MONTH)
        );
        //DatePicker달력보여지는 모습 설정
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //입사일부터 선택할 수 있음.
        dateSpecific.set(nJoinYear,nJoinMonth-1,nJoinDay);

        //DatePicker달력보여지는 모습 최소 날짜 설정
        datePickerDialog.getDatePicker().setMinDate(dateSpecific.getTime().getTime());

        //보여주기!
        datePickerDialog.show();
    }

    //퇴사처리 다이얼로그
    private void firedDialog(){
        // Builds a plain AlertDialog around the dialog_fired layout whose ll_done view only
        // dismisses it; nothing is sent to the server from here.
        View alertLayout = getLayoutInflater().inflate(R.layout.dialog_fired, null);
        LinearLayout ll_done = (LinearLayout) alertLayout.findViewById(R.id.ll_done);

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final AlertDialog dialog = alert.create();

        //확인 버튼
        ll_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The view is set on the created dialog before show, which AlertDialog accepts.
        dialog.setView(alertLayout);
        dialog.show();
    }

    //퇴사일 정보 확인
    private void leaveInfo(){
        NetworkClient networkClient = new NetworkClient();
        // A new client and service are built on every call.
        Interface.NotrcService notrcService = (Interface.NotrcService) networkClient.getJsonClient(Interface.NotrcService.class, "https://api.example/android/");
        Call<EmplyAction> call = notrcService.leaveInfo(nEmpSid, strLeaveDt);
        // Retrofit on Android delivers these callbacks on the main thread, which is why views are
        // updated directly inside them.
        call.enqueue(new Callback<EmplyAction>() {
            @Override
            public void onResponse(Call<EmplyAction> call, Response<EmplyAction> response) {
                EmplyAction result = response.body();
                // A non-success status or an empty body both stop here, leaving the result
                // sections hidden.
                if (!response.isSuccessful() || result == null) {
                    Toast.makeText(FiredActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG,"URL:" + response.toString());

                //결과전송
                ll_work.setVisibility(View.VISIBLE);
                tv_year.setText(String.valueOf(result.getWorkyear()));
                tv_month.setText(String.valueOf(result.getWorkmonth()));
                tv_days.setText(String.valueOf(result.getWorkday()));

                // The unused amount is split at 480 per day and 60 per hour: 1000 gives 2 days
                // with 40 left, so 0 hours and 40 minutes; 555 gives 1 day, 1 hour and 15 minutes.
                int day = result.getUnused()/480;
                int hour =  result.getUnused()%480/60;
                int min =  (result.getUnused()%480)%60;

                ll_anualcnt.setVisibility(View.VISIBLE);
                tv_day.setText(String.valueOf(day));
                tv_hour.setText(String.valueOf(hour));
                tv_min.setText(String.valueOf(min));
            }

            @Override
            public void onFailure(Call<EmplyAction> call, Throwable t) {
                // On a network failure strLeaveDt stays set, so the process button can still send
                // the request.
                Toast.makeText(FiredActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }

    //퇴사쳐리
    //1: 완료, -2: 회사대표계정, -1: 이미 퇴사 처리한 직원, 0: 실패
    private void leaveEmply() {
        NetworkClient networkClient = new NetworkClient();
        Interface.NotrcService notrcService = (Interface.NotrcService) networkClient.getJsonClient(Interface.NotrcService.class, "https://api.example/android/");
        // The third argument is SHA1PasswordEncoding of the employee id text, not of anything the
        // user typed.
        Call<ResultData> call = notrcService.leaveEmply(nEmpSid, strLeaveDt, SHA1Password.SHA1PasswordEncoding(strSk));
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData result = response.body();
                if (!response.isSuccessful() || result == null) {
                    Toast.makeText(FiredActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "URL: " + response.toString());
                Log.d(TAG, "결과: " + result.getResult());
                int nResult = result.getResult();
                // Codes outside the four listed fall to the default message.
                switch (nResult) {
                    //퇴사처리 완료
                    case 1:
                        Toast.makeText(FiredActivity.this, "퇴직처리 되었습니다.", Toast.LENGTH_LONG).show();

                        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and
                        // closes the activities above it instead of stacking a new copy.
                        Intent intent = new Intent(FiredActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);

                        staticMainActivity.onCmtFragment();

                        finish();

                        break;

                    //회사대표계정
                    case -2:
                        Toast.makeText(FiredActivity.this, "회사대표는 마스터관리자 위임 후 퇴직처리가 가능합니다.", Toast.LENGTH_LONG).show();
                        break;

                    //이미 퇴사 처리한 직원
                    case -1:
                        Toast.makeText(FiredActivity.this, "이미 퇴사 처리된 직원입니다.", Toast.LENGTH_LONG).show();
                        break;

                    //실패
                    case 0:
                        Toast.makeText(FiredActivity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                        break;

                    //그 외
                    default:
                         Toast.makeText(FiredActivity.this, R.string.retire_fail_msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(FiredActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }
}
