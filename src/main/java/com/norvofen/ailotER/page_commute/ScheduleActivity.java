/*
 * Shows one employee's commute records for a month in a RecyclerView and lets the user page
 * between months. onCreate reads the employee id, name, spot and an optional month from the
 * intent, and a given month locks the screen to that month. CmtList fetches the month over
 * Retrofit and fills mCmtlist, the list the inner adapter reads. It also sets the join date and
 * remaining leave and decides whether the previous-month arrow shows; on one branch it opens a
 * point-spending dialog whose confirm runs setStorageArea, which updates stored company data and
 * reloads. Row taps and the settings button start other activities, and their OK results trigger a
 * reload.
 */
package com.norvofen.ailotER.page_commute;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.CmpnyLoad;
import com.norvofen.ailotER.model.CmtData;
import com.norvofen.ailotER.model.Commute;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.CalcAnual;
import com.norvofen.ailotER.util.Logs;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleActivity extends BaseActivity {
    public static final String TAG = "ScheduleActivity";
    /**
     * Outer-instance reference used as the Context for toasts and intents inside anonymous
     * callbacks and the inner adapter classes.
     */
    ScheduleActivity mActivity = this;

    /**
     * Both month arrows are hidden in fixed-month mode, and the previous arrow is also hidden by
     * the visibility rules in CmtList's response.
     */
    LinearLayout ib_back, beforeMonth, afterMonth;
    TextView tv_name, tv_joindt, tv_yy, tv_msg, tv_anual;
    ImageButton ib_set;
    RecyclerView mRecyclerView;
    RecyclerViewAdapter mAdapter;

    ArrayList<Commute> mCmtlist = new ArrayList<>();
    /**
     * Holds the most recent month request so that CmtList's response handler can drop replies to
     * calls that an arrow tap has already replaced.
     */
    retrofit2.Call<CmtData> mCmtCall;

    /**
     * Request codes for startActivityForResult: 1 is used for row taps, 2 for the settings button,
     * and 3 is handled in onActivityResult to re-read the point balance.
     */
    int ACT_EMPLIST_RESULT = 1;
    int ACT_EMPMEMEMBER_RESULT = 2;
    int ACT_RECHARGE_RESULT = 3;      //충전


    //통신
    private int nEmpSid, nRemainMin;
    /**
     * Point balance shown in the storage dialog; 50 is the threshold and the amount deducted
     * locally after setStorageArea succeeds.
     */
    int nPinPoint;
    /**
     * Storage-limit value from the stored company data; it is passed to AppHelper.dateNowCompare
     * to pick the arrow rule, and setStorageArea replaces it.
     */
    public String strStoragearea;
    /**
     * strDt is the displayed month in "yyyy-MM" form; CmtList appends "-01" to it for the request,
     * and row taps append the two-digit day.
     */
    public String strName, strSpot, strJoinDt = "", strDt = "";
    int nWorkYear;

    /**
     * Computed once when the activity is constructed: fom is the current month as "yyyy-MM" and
     * form is the same text with dots, shown when no month extra is given.
     */
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
    String fom = format.format(cal.getTime());
    String form = fom.replaceAll("-", ".");
    //입사일과 비교
    String strLimitDate = "";
    //연차사용년월Logic
    boolean bIsClick = false;
    /**
     * True when the intent carried a "dt" month, which keeps both arrows hidden after every load
     * as well as in onCreate.
     */
    boolean bIs52 = false;

    @Override
    public void onBackPressed() {
        // Both the system back button and the ll_back view report RESULT_OK, so the caller
        // receives the same result either way.
        setResult(RESULT_OK);
        Log.d(TAG, "팀관리 or 주52시간으로 돌아갑니다.");
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emplist);

        ib_back = (LinearLayout) findViewById(R.id.ll_back);
        ib_set = (ImageButton) findViewById(R.id.ib_set);
        beforeMonth = (LinearLayout) findViewById(R.id.beforeMonth);
        afterMonth = (LinearLayout) findViewById(R.id.afterMonth);
        tv_name = (TextView) findViewById(R.id.et_strDt);
        tv_joindt = (TextView) findViewById(R.id.tv_joindt);
        tv_yy = (TextView) findViewById(R.id.tv_yy);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_anual = (TextView) findViewById(R.id.tv_anual);

        mRecyclerView = (RecyclerView) findViewById(R.id.lv_payList);

        Intent intent = getIntent();
        // The default is the field's own value, which is still 0 at this point, so a missing extra
        // leaves nEmpSid at 0.
        nEmpSid = intent.getIntExtra("empsid", nEmpSid);
        strName = intent.getStringExtra("name");     //직원이름
        strSpot = intent.getStringExtra("spot");        // 직함
        strDt = intent.getStringExtra("dt");

        //포인트 받아오기
        nPinPoint = SharedPrefData.getCmpLoad().getPoint();
        strStoragearea = SharedPrefData.getCmpLoad().getDatalimits();

        // Without a "dt" extra the screen starts on the current month and the arrows can be used;
        // with one, the month is fixed and both arrows are hidden.
        if (strDt == null) {
            bIs52 = false;
            strDt = fom;
            tv_yy.setText(form);
        } else {
            bIs52 = true;
            tv_yy.setText(strDt.replaceAll("-", "."));
            afterMonth.setVisibility(View.INVISIBLE);
            beforeMonth.setVisibility(View.INVISIBLE);
        }

        // Both the name and spot extras must be non-null, since equals is called on them. When the
        // name is empty but the spot is not, neither branch runs and tv_name keeps its layout
        // text.
        if (!strName.equals("") && !strSpot.equals("")) {
            tv_name.setText(String.format(getString(R.string.name_bracket), strName, strSpot));
        } else if (strSpot.equals("")) {
            tv_name.setText(strName);
        }

        // The adapter shares the mCmtlist instance, so CmtList only has to clear or fill that list
        // and then call notifyDataSetChanged.
        mAdapter = new ScheduleActivity.RecyclerViewAdapter(mCmtlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        CmtList();
    }

    /**
     * Click handler for the back, settings and month-arrow views, dispatched by view id.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ib_set:
                Intent intent = new Intent(mActivity, DetailInfoActivity.class);
                intent.putExtra("empsid", nEmpSid);
                intent.putExtra("name", strName);
                startActivityForResult(intent, ACT_EMPMEMEMBER_RESULT);
                break;
            case R.id.beforeMonth:
                // The tapped arrow is made visible again; CmtList's response then applies the
                // visibility rules for the new month.
                bIsClick = true;
                beforeMonth.setVisibility(View.VISIBLE);
                // AppHelper moves strDt by -1 month. The result is shown in tv_yy with dots and is
                // used by the reload and by later row taps.
                strDt = AppHelper.DateYearOfMonth(strDt, -1);
                tv_yy.setText(strDt.replaceAll("-", "."));
                CmtList();
                Log.d(TAG, "이전달: " + strDt);
                break;
            case R.id.afterMonth:
                bIsClick = true;
                afterMonth.setVisibility(View.VISIBLE);
                strDt = AppHelper.DateYearOfMonth(strDt, 1);
                tv_yy.setText(strDt.replaceAll("-", "."));
                CmtList();
                Log.d(TAG, "다음달: " + strDt);
                break;
        }
    }

    /**
     * Empties the list and refreshes the adapter first, so the old month's rows disappear while
     * the request is in flight. The request asks for the month starting at strDt + "-01".
     */
    private void CmtList() {   //월별 출근 리스트
        mCmtlist.clear();
        mAdapter.notifyDataSetChanged();
        Log.d(TAG, "StartDate:" + strDt + "-01");
        NetworkClient networkClient = new NetworkClient();
        Interface.NotrcService service = (Interface.NotrcService) networkClient.getJsonClient(Interface.NotrcService.class, "https://api.example/android/");
        retrofit2.Call<CmtData> call = service.CmtList(nEmpSid, strDt + "-01");
        // Records this call as the current one; an older call's onResponse returns early because
        // it no longer matches mCmtCall.
        mCmtCall = call;
        call.enqueue(new Callback<CmtData>() {
            @Override
            public void onResponse(retrofit2.Call<CmtData> call, Response<CmtData> response) {
                if (call != mCmtCall) return;
                Log.d(TAG, "월별 직원출근리스트 URL: " + response.toString());
                CmtData data = response.body();
                if (data == null) {
                    Toast.makeText(mActivity, (R.string.common_server_network_failed), Toast.LENGTH_LONG).show();
                    return;
                }

                strJoinDt = data.getJoindt();
                // When the company's StAnual flag is 1 the server's remaining minutes are used
                // as-is; otherwise remaining = calFicalmin - usemin + addmin, so 900 - 300 + 60
                // gives 660 minutes.
                if (SharedPrefData.getCmpLoad().getStAnual() == 1)
                    nRemainMin = data.getRemainmin();   //연차 잔여
                else nRemainMin = data.getCalFicalmin() - data.getUsemin() + data.getAddmin();

                tv_joindt.setText(strJoinDt.replaceAll("-", "."));
                // Splits the join date on '-' and parses year, month and day, so joindt must be
                // "yyyy-MM-dd" or this throws.
                nWorkYear = CalcAnual.getWorkYear(
                        Integer.parseInt(strJoinDt.split("-")[0]),
                        Integer.parseInt(strJoinDt.split("-")[1]),
                        Integer.parseInt(strJoinDt.split("-")[2]));
                // Joins the displayed year with the join date's "-MM-dd", giving that year's join
                // anniversary in "yyyy-MM-dd" form.
                strLimitDate = strDt.substring(0, 4) + strJoinDt.substring(4, 10);

                // Fixed-month mode hides both arrows again because the arrow taps turn them
                // visible.
                if (bIs52) {
                    afterMonth.setVisibility(View.INVISIBLE);
                    beforeMonth.setVisibility(View.INVISIBLE);
                } else {
                    // When the storage check passes, the previous arrow hides only at the join
                    // month. Otherwise it also hides at the month that AppHelper derives from
                    // today, and that case opens the storage dialog.
                    if (AppHelper.dateNowCompare(strStoragearea)) {
                        if (strDt.equals(strJoinDt.substring(0, 7))) {
                            beforeMonth.setVisibility(View.INVISIBLE);
                        } else
                            beforeMonth.setVisibility(View.VISIBLE);
                    } else {
                        if (strDt.equals(AppHelper.DateYearOfHalf(AppHelper.getToday()).substring(0, 7))) {
                            beforeMonth.setVisibility(View.INVISIBLE);
                            setMultiDialog();
                        } else if (strDt.equals(strJoinDt.substring(0, 7))) {
                            beforeMonth.setVisibility(View.INVISIBLE);
                        } else beforeMonth.setVisibility(View.VISIBLE);
                    }
                }
                // Remaining leave minutes are formatted by StringHelper before display.
                tv_anual.setText(StringHelper.getMinToHm(nRemainMin));
                // A null or empty commute list shows the tv_msg text instead of the RecyclerView;
                // otherwise the rows are appended to the shared list.
                if (data.getCommute() != null) {
                    if (data.getCommute().size() > 0) {
                        mCmtlist.addAll(data.getCommute());
                        tv_msg.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        tv_msg.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    tv_msg.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(retrofit2.Call<CmtData> call, Throwable t) {
                Toast.makeText(mActivity, (R.string.common_server_network_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    //데이터보관 기간 초과시 메세지
    private void setMultiDialog() {
        // Builds the dialog on a custom layout that shows the point balance and offers to spend 50
        // points, or offers a recharge when fewer than 50 remain.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View v = getLayoutInflater().inflate(R.layout.dialog_pinpoint, null);
        TextView ppPin = v.findViewById(R.id.tv_pin);
        TextView tv_confirm = v.findViewById(R.id.tv_confirm);
        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
        TextView tv_title = v.findViewById(R.id.tv_title);
        TextView tv_txt = v.findViewById(R.id.tv_txt);
        TextView tv_subtxt = v.findViewById(R.id.tv_subtxt);

        // Shows the balance with thousands separators.
        ppPin.setText(StringHelper.getCommaPrice(nPinPoint));

        tv_title.setText(R.string.dialog_paymenu_data_storage);
        // The cost of 50 is formatted into the message and matches both the threshold below and
        // the local deduction in setStorageArea.
        tv_txt.setText(String.format(getString(R.string.dialog_paymenu_datatxt), 50));
        // With 50 or more points the confirm button calls setStorageArea and then dismisses the
        // dialog.
        if (nPinPoint >= 50) {    //포인트가 50 이상이면
            tv_subtxt.setText(R.string.dialog_paymenu_warning);
            tv_confirm.setText(R.string.common_dialog_vitalize);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setStorageArea();
                    alertDialog.dismiss();
                }
            });

            Log.d(TAG, "잔여 핀 포인트 : " + nPinPoint);
        } else {
            // With fewer than 50 points the confirm button shows only a toast and closes the
            // dialog.
            tv_subtxt.setText(R.string.dialog_pinpoint_lack_subtxt);
            tv_confirm.setText(R.string.btn_pin_recharge);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(mActivity, R.string.msg_pincharge, Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();
                }
            });
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });

        // Detaches the view from any parent before setView, since a view that already has a parent
        // cannot be added to the dialog. A view inflated with a null root has none.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }

        alertDialog.setView(v);
        alertDialog.show();
    }

    //데이터보관 설정
    private void setStorageArea() {
        // Sends the member and company ids from SharedPrefData to the payment service's
        // setStorageArea call.
        NetworkClient networkClient = new NetworkClient();
        Interface.PaymentService service = (Interface.PaymentService) networkClient.getJsonClient(Interface.PaymentService.class, "https://api.example/android/");  //사용할 함수가 있는 인터페이스 객체 생성
        retrofit2.Call<ResultData> call = service.setStorageArea(SharedPrefData.getMemberData().getMbrsid(), SharedPrefData.getMemberData().getCmpsid());
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(retrofit2.Call<ResultData> call, Response<ResultData> response) {
                Log.d(TAG, "데이터보관 설정 URL : " + response.toString());
                ResultData data = response.body();
                if (data == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A positive result stores the returned limit and deducts 50 from the local
                // balance, then writes both back to the stored CmpnyLoad, so later reads of
                // SharedPrefData see them.
                if (data.getResult() > 0) {
                    strStoragearea = data.getDatalimits();
                    nPinPoint = nPinPoint - 50;

                    CmpnyLoad cmpnyLoad = SharedPrefData.getCmpLoad();
                    cmpnyLoad.setDatalimits(strStoragearea);
                    cmpnyLoad.setPoint(nPinPoint);
                    SharedPrefData.setCmpLoad(cmpnyLoad);

                    // The new limit is checked again; only when it passes is the month reloaded.
                    // The local balance has already been reduced in either case.
                    if (AppHelper.dateNowCompare(strStoragearea)) {
                        Log.d(TAG, "활성화 성공");
                        CmtList();

                    } else {
                        Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, R.string.btn_nopinpoint, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, (R.string.common_server_network_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning OK from DetailInfoActivity re-reads the spot from SharedPrefData.getAnual(). A
        // null or empty spot shows only the name, otherwise "name(spot)". The month is then
        // reloaded.
        if (requestCode == ACT_EMPMEMEMBER_RESULT) {
            if (resultCode == RESULT_OK) {
                if (SharedPrefData.getAnual().getSpot() == null) {
                    tv_name.setText(strName);
                } else {
                    if (SharedPrefData.getAnual().getSpot().equals(""))
                        tv_name.setText(strName);
                    else {
                        strSpot = SharedPrefData.getAnual().getSpot();
                        tv_name.setText(strName + "(" + strSpot + ")");
                    }
                }
                CmtList();
            }
        } else if (requestCode == ACT_EMPLIST_RESULT) {
            // OK from TimeChageActivity, opened by a row tap, reloads the current month.
            if (resultCode == RESULT_OK)
                CmtList();
        } else if (requestCode == ACT_RECHARGE_RESULT) {                //포인트 충전하고 돌아왔을 경우
            if (resultCode == RESULT_OK) {
                // Re-reads the point balance from the stored company data so the next dialog shows
                // the current value.
                nPinPoint = SharedPrefData.getCmpLoad().getPoint();
                Log.d(TAG, "충전하고 돌아왔을 경우 보유 핀포인트 : " + nPinPoint);
            }
        }
    }


    /**
     * Binds each Commute in the shared list to a list_month row showing its day, type icon and
     * label, start and end times and worked hours.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {
        ArrayList<Commute> list;

        /**
         * Keeps a reference to the passed list rather than a copy, which is why changes to
         * mCmtlist show up after notifyDataSetChanged.
         */
        private RecyclerViewAdapter(ArrayList<Commute> list) {
            this.list = list;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType){
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_month, parent, false);
            return new RecyclerViewHolders(layoutView);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, int position) {
            long hour, min;
            String start = "", end = "";

            // The day label is the dtday text followed by the dayweek text. A dayweek of "토" is
            // shown in blue, "일" in red and any other value in black.
            holder.dtday.setText(list.get(position).getDtday() + " " + list.get(position).getDayweek());
            if (list.get(position).getDayweek().equals("토")) holder.dtday.setTextColor(Color.BLUE);
            else if (list.get(position).getDayweek().equals("일")) holder.dtday.setTextColor(Color.RED);
            else holder.dtday.setTextColor(Color.BLACK);

            // Several rows can share a day; a row hides its day label when its dtday equals the
            // previous row's. INVISIBLE keeps the column width so the rows stay aligned. The first
            // row always shows its label.
            if (position != 0) {
                if (!list.get(position).getDtday().equals(list.get(position - 1).getDtday()))
                    holder.dtday.setVisibility(View.VISIBLE);
                else holder.dtday.setVisibility(View.INVISIBLE);
            } else
                holder.dtday.setVisibility(View.VISIBLE);

            // Type 0 hides the icon and label. Any other type shows them first, so a recycled
            // holder does not keep a GONE state from an earlier row.
            if (list.get(position).getType() == 0) {
                holder.type.setVisibility(View.GONE);
                holder.tv_type.setVisibility(View.GONE);
            } else {
                holder.type.setVisibility(View.VISIBLE);
                holder.tv_type.setVisibility(View.VISIBLE);
            }

            // Turns worked minutes into hours and minutes. Here min gets the whole hours and hour
            // the remaining minutes, so 135 becomes min = 2 and hour = 135 - 120 = 15, shown as
            // "2h 15m".
            if (list.get(position).getWorkmin() != 0) {
                hour = list.get(position).getWorkmin();
                min = TimeUnit.MINUTES.toHours(hour);
                hour = TimeUnit.MINUTES.toMinutes(hour) - (TimeUnit.MINUTES.toHours(hour) * 60);
                holder.workmin.setText(min + "h " + hour + "m");
            } else {
                holder.workmin.setText("0h 0m");
            }

            // Start and end times are cut from characters 11 to 16 of a "yyyy-MM-dd HH:mm..."
            // string, giving "HH:mm". A blank value is shown as "00:00".
            if (list.get(position).getStartdt().trim().equals("")) start = "00:00";
            else start = list.get(position).getStartdt().substring(11, 16);
            holder.sdt.setText(start);

            // A blank end shows "00:00" and no overdate. When both times exist and fall on
            // different dates, the end date may be shown next to the end time.
            if (list.get(position).getEnddt().trim().equals("")) {
                holder.edt.setText("00:00");
                holder.tv_overdate.setVisibility(View.GONE);
            } else if (!list.get(position).getStartdt().trim().equals("")
                    && !list.get(position).getStartdt().substring(0, 10)
                    .equals(list.get(position).getEnddt().substring(0, 10))) {
                // The end date's day of month, characters 8 to 10, is compared with the row's
                // dtday, so dtday must be two digits. On a mismatch the end date is shown as
                // "MM.dd": "yyyy-MM-dd" becomes "yyyy.MM.dd" and characters 5 to 10 are kept.
                if (!list.get(position).getEnddt().substring(8, 10)
                        .equals(list.get(position).getDtday())) {   //시작일과 종료일이 다른 데이터가 출력됨 종료일 기준으로 출력
                    holder.tv_overdate.setVisibility(View.VISIBLE);
                    String overdate = list.get(position).getEnddt().substring(0, 10);
                    overdate = overdate.replaceAll("-", ".");
                    holder.tv_overdate.setText(overdate.substring(5, 10));
                    end = list.get(position).getEnddt().substring(11, 16);
                    holder.edt.setText(end);
                } else {
                    end = list.get(position).getEnddt().substring(11, 16);
                    holder.edt.setText(end);
                    holder.tv_overdate.setVisibility(View.GONE);
                }
            } else {
                // Same-day records, and records with a blank start but an end time, show only the
                // end time.
                end = list.get(position).getEnddt().substring(11, 16);
                holder.edt.setText(end);
                holder.tv_overdate.setVisibility(View.GONE);
            }

            // Picks the icon, label and label colour from the record type. Types 4 and 5 share an
            // icon and colour and differ only in label, and any type not listed here hides the
            // icon and label.
            switch (list.get(position).getType()) {
                case 1:
                    holder.type.setImageResource(R.drawable.r_043956);
                    holder.tv_type.setText(R.string.go_to_work);
                    holder.tv_type.setTextColor(Color.parseColor("#043956"));
                    break;
                case 2:
                    holder.type.setImageResource(R.drawable.r_red);
                    holder.tv_type.setText(R.string.late);
                    holder.tv_type.setTextColor(Color.parseColor("#EF3829"));
                    break;
                case 3:
                    holder.type.setImageResource(R.drawable.r_6849af);
                    holder.tv_type.setText(R.string.early_leave);
                    holder.tv_type.setTextColor(Color.parseColor("#6849AF"));
                    break;
                case 4:
                case 5:
                    holder.type.setImageResource(R.drawable.r_ea6f45);
                    holder.tv_type.setText(list.get(position).getType() == 4 ? R.string.night_overtime : R.string.work_overtime);
                    holder.tv_type.setTextColor(Color.parseColor("#EA6f45"));
                    break;
                case 6:
                    holder.type.setImageResource(R.drawable.r_229d93);
                    holder.tv_type.setText(R.string.main_apply);
                    holder.tv_type.setTextColor(Color.parseColor("#229D93"));
                    break;
                case 7:
                    holder.type.setImageResource(R.drawable.r_6849af);
                    holder.tv_type.setText(R.string.go_out);
                    holder.tv_type.setTextColor(Color.parseColor("#6849AF"));
                    break;
                case 8:
                    // Type 8 is split further by aprtype. aprtype 0 and 9 share a colour, 3 and 4
                    // reuse the early-leave and go-out labels, and 6, 7, 8 and 10 share the final
                    // colour with their own labels.
                    if (list.get(position).getAprtype() == 0 || list.get(position).getAprtype() == 9) {
                        holder.type.setImageResource(R.drawable.r_45a7cb);
                        holder.tv_type.setTextColor(Color.parseColor("#45A7CD"));
                        if (list.get(position).getAprtype() == 0)
                            holder.tv_type.setText(R.string.main_anual);
                        else holder.tv_type.setText(R.string.prize);

                    } else if (list.get(position).getAprtype() == 1) {
                        holder.type.setImageResource(R.drawable.r_am);
                        holder.tv_type.setText(R.string.morning);
                        holder.tv_type.setTextColor(Color.parseColor("#45a7cb"));
                    } else if (list.get(position).getAprtype() == 2) {
                        holder.tv_type.setText(R.string.afternoon);
                        holder.type.setImageResource(R.drawable.r_pm);
                        holder.tv_type.setTextColor(Color.parseColor("#45a7cb"));
                    } else if (list.get(position).getAprtype() == 3 || list.get(position).getAprtype() == 4) {
                        holder.type.setImageResource(R.drawable.r_6849af);
                        holder.tv_type.setTextColor(Color.parseColor("#6849AF"));

                        if (list.get(position).getAprtype() == 3) holder.tv_type.setText(R.string.early_leave);
                        else holder.tv_type.setText(R.string.go_out);

                    } else if (list.get(position).getAprtype() == 5) {
                        holder.type.setImageResource(R.drawable.r_80);
                        holder.tv_type.setText(R.string.sick_leave);
                        holder.tv_type.setTextColor(Color.parseColor("#808080"));
                    } else if (list.get(position).getAprtype() == 11) {
                        holder.type.setImageResource(R.drawable.r_eb5e89);
                        holder.tv_type.setText(R.string.physiology);
                        holder.tv_type.setTextColor(Color.parseColor("#eb5e89"));
                    } else {
                        // Every aprtype not matched above gets this icon and colour; the label
                        // text is set only for 6, 7, 8 and 10.
                        holder.type.setImageResource(R.drawable.r_384dad);
                        holder.tv_type.setTextColor(Color.parseColor("#384dad"));
                        if (list.get(position).getAprtype() == 6) holder.tv_type.setText(R.string.official_holiday);
                        if (list.get(position).getAprtype() == 7) holder.tv_type.setText(R.string.family);
                        if (list.get(position).getAprtype() == 8) holder.tv_type.setText(R.string.study);
                        if (list.get(position).getAprtype() == 10) holder.tv_type.setText(R.string.citizen);
                    }
                    break;
                case 9:
                    holder.type.setImageResource(R.drawable.r_red);
                    holder.tv_type.setText(R.string.absence);
                    holder.tv_type.setTextColor(Color.parseColor("#EF3829"));
                    break;
                default:
                    holder.type.setVisibility(View.INVISIBLE);
                    holder.tv_type.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses the record's sid as the row id.
            return list.get(position).getSid();
        }

        public class RecyclerViewHolders extends RecyclerView.ViewHolder {
            private TextView dtday, tv_type, tv_overdate, sdt, edt, workmin;
            private LinearLayout ll_layout;
            private ImageView type;

            /**
             * Looks up the row views once per holder and attaches the click listener that opens
             * the tapped record.
             */
            private RecyclerViewHolders(View itemView) {
                super(itemView);
                ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
                dtday = (TextView) itemView.findViewById(R.id.tv_dtday);
                tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                tv_overdate = (TextView) itemView.findViewById(R.id.tv_overdate);
                sdt = (TextView) itemView.findViewById(R.id.tv_sdt);
                edt = (TextView) itemView.findViewById(R.id.tv_edt);
                workmin = (TextView) itemView.findViewById(R.id.tv_workmin);
                type = (ImageView) itemView.findViewById(R.id.iv_type);

                //클릭 이벤트 부여
                ll_layout.setOnClickListener(new View.OnClickListener() {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or
                    // laid out; such taps are ignored so that list.get does not receive -1.
                    @Override
                    public void onClick(View v) {
                        Logs.Debug("getAdapterPosition() ========================> " + getAdapterPosition());
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) listPosition(getAdapterPosition());
                    }
                });
            }

            /**
             * Completes the record before handing it on: its date becomes strDt + "-" + dtday in
             * "yyyy-MM-dd" form and its employee id is set. This changes the object held in the
             * shared list.
             */
            private void listPosition(int pos) {
                list.get(pos).setDate(strDt + "-" + list.get(pos).getDtday());
                list.get(pos).setEmpsid(nEmpSid);
                Intent intent = new Intent(mActivity, TimeChageActivity.class);
                // The whole Commute object goes into the intent along with its type and aprtype,
                // and the OK result comes back under ACT_EMPLIST_RESULT, which reloads the month.
                intent.putExtra("commute", list.get(pos));
                intent.putExtra("type", list.get(pos).getType());
                intent.putExtra("arpType", list.get(pos).getAprtype());
                startActivityForResult(intent, ACT_EMPLIST_RESULT);
            }
        }
    }
}
