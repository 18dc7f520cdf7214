/*
 * Shows an employee's annual-leave balance and a paged history of leave entries, loading both
 * through Retrofit calls. onCreate reads the employee id from the intent and starts two requests.
 * EmpInfo stores the fetched record in SharedPrefData, and showEmpInfo turns it into granted
 * minutes. Under one year of service those minutes come straight from the record. Otherwise
 * getAnualMin or getAnualMinNew fetch them, and their callbacks end in remainmin, which computes
 * the remaining balance. anualMgrList appends cursor-keyed pages into mAnualList, which the inner
 * adapter reads directly. Editing the join date, adding or using leave, or opening a row all lead
 * back to reloads of these same fields.
 */
package com.norvofen.ailotER.page_commute;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Anual;
import com.norvofen.ailotER.model.Anualmgr;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.CalcAnual;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnualInfoActivity extends BaseActivity {

    public static final String TAG = "AnualInfoActivity";
    /**
     * Kept so anonymous callbacks and listeners can pass the activity as a Context, where a bare
     * this would mean the callback object.
     */
    AnualInfoActivity mActivity = this;

    RecyclerView mRecyclerView;
    RecyclerViewAdapter mAdapter;
    LinearLayout ll_day, ll_time, ll_hour, ll_min;
    TextView tv_joindt, tv_anualhour, tv_anualmin, tv_calhour, tv_calmin,
         tv_primary, tv_useh, tv_usem, tv_addh, tv_addm, tv_content;

    /**
     * Page size sent to the server; anualMgrList also compares the accumulated list size against
     * it to decide whether more pages may be requested.
     */
    int nListCnt = 30;
    /**
     * One request code is shared by the RegAnualActivity and UdtAnualActivity launches, so
     * onActivityResult reloads in the same way after either screen.
     */
    int ACT_ANUALINFO_RESULT = 1;
    /**
     * Paging cursor: empty means the first page is wanted, and later values come from the server's
     * next key.
     */
    String strCurKey = "";
    /**
     * The adapter holds this exact list by reference, so it must be changed in place with addAll
     * or clear followed by notifyDataSetChanged, never reassigned.
     */
    private ArrayList<Anualmgr> mAnualList = new ArrayList<>();

    /**
     * Minute counts: nAnualmin is the granted leave, nPrevyearmin the carried-over amount, and
     * usemin/addmin the used and added minutes; remainmin combines them into totalmin.
     */
    int nEmpSid, cyear, cmonth, cday, nAnualmin, nWorkYear, nPrevyearmin, totalmin;
    int addmin, usemin;
    String strJoinDt, strNewJoinDt;

    /**
     * The pattern puts the year at characters 0-4, the month at 5-7 and the day at 8-10, which is
     * what showDatePickerDialog's substring calls rely on.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anualinfo);
        // When the extra is absent, the field's current value, 0, is kept.
        nEmpSid = getIntent().getIntExtra("empsid", nEmpSid);

        ll_day = findViewById(R.id.ll_day);
        ll_time = findViewById(R.id.ll_time);
        ll_hour = findViewById(R.id.ll_hour);
        ll_min = findViewById(R.id.ll_min);
        tv_joindt = findViewById(R.id.tv_joindt);
        tv_anualhour = findViewById(R.id.tv_anualhour);
        tv_anualmin = findViewById(R.id.tv_anualmin);
        tv_calhour = findViewById(R.id.tv_calhour);
        tv_calmin = findViewById(R.id.tv_calmin);
        tv_primary = findViewById(R.id.tv_primary);
        tv_useh = findViewById(R.id.tv_useh);
        tv_usem = findViewById(R.id.tv_usem);
        tv_addh = findViewById(R.id.tv_addh);
        tv_addm = findViewById(R.id.tv_addm);
        tv_content = findViewById(R.id.tv_content);

        mRecyclerView = findViewById(R.id.rv_annuallist);

        // stAnual equal to 1 selects the join-date basis and any other value selects the
        // fiscal-year basis; the same test later picks stdmin over ficalmin and getAnualMin over
        // getAnualMinNew.
        if (SharedPrefData.getCmpLoad().getStAnual() == 1)
            tv_primary.setText(R.string.emp_anualori_joindt);
        else
            tv_primary.setText(R.string.emp_anualori_cmpdt);

        mAdapter = new RecyclerViewAdapter(mAnualList);
        // Item ids come from each Anualmgr sid in getItemId, so sids must be unique within the
        // list.
        mAdapter.setHasStableIds(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Both requests are asynchronous and start together; no order between their callbacks is
        // assumed.
        EmpInfo();
        anualMgrList();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A page is requested only when the last item is fully visible. The flag is
                // cleared before the call, so repeated scroll events cannot start a second request
                // while one is in flight.
                int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                if (lastVisiblePosition == recyclerView.getAdapter().getItemCount() - 1) {
                    if (mCanUpdateList) {
                        mCanUpdateList = false;
                        anualMgrList();
                    }
                }
            }
        });
    }

    /**
     * Dispatches clicks by view id. ll_add and ll_use open the same registration screen, differing
     * only in the useanual extra (false to add, true to use), and both expect a result.
     */
    public void mOnClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.ll_joindt:
                showDatePickerDialog();
                break;

            case R.id.ll_add:
                intent = new Intent(mActivity, RegAnualActivity.class);
                intent.putExtra("empsid", nEmpSid);
                intent.putExtra("useanual", false);
                startActivityForResult(intent, ACT_ANUALINFO_RESULT);
                break;

            case R.id.ll_use:
                intent = new Intent(mActivity, RegAnualActivity.class);
                intent.putExtra("empsid", nEmpSid);
                intent.putExtra("useanual", true);
                startActivityForResult(intent, ACT_ANUALINFO_RESULT);
                break;

            case R.id.ll_addanual:
                addAnualDialog();
                break;

            case R.id.ll_useanual:
                useAnualDialog();
                break;
        }
    }

    /**
     * Gate for loading further pages. It is set true only after a page leaves the list at or above
     * nListCnt. After a failure it is set only when a cursor already exists, so the first page is
     * never retried by scrolling.
     */
    private boolean mCanUpdateList = false;

    /**
     * Fetches one page of leave entries for nEmpSid starting at strCurKey and appends it to
     * mAnualList. An empty first page swaps the list for the tv_content placeholder.
     */
    private void anualMgrList() {
        // The list is made visible first and hidden again only when the first page turns out
        // empty.
        tv_content.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        NetworkClient client = new NetworkClient();
        Interface.NotrcService service = (Interface.NotrcService) client.getJsonClient(Interface.NotrcService.class, "https://server.example/android/");
        service.anualMgrList(nEmpSid, Encoder.urlEncode(strCurKey), nListCnt).enqueue(new Callback<ResultListData>() {
            @Override
            public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
                ResultListData result = response.body();
                Log.d(TAG, "anualMgrList URL: " + response.toString());
                if (result != null && result.getAnualmgr() != null) {
                    if (result.getAnualmgr().size() > 0) {
                        mAnualList.addAll(result.getAnualmgr());
                        Log.d(TAG, "mAnualList Size: " + mAnualList.size());
                        // Example: a first page of 30 entries gives size 30 >= 30, so the cursor
                        // advances and paging stays on. A first page of 12 gives 12 < 30, so no
                        // further page is requested.
                        if (mAnualList.size() >= nListCnt) {
                            strCurKey = result.getNextkey();
                            mCanUpdateList = true;
                        } else mCanUpdateList = false;
                    } else if (strCurKey.equals("")) {
                        tv_content.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mCanUpdateList = !strCurKey.equals("");
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<ResultListData> call, Throwable t) {
                mCanUpdateList = !strCurKey.equals("");
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the employee's leave record and writes it to SharedPrefData before showEmpInfo reads
     * it back from there, so the write must come first.
     */
    private void EmpInfo() {
        NetworkClient client = new NetworkClient();
        Interface.MoreService service = (Interface.MoreService) client.getJsonClient(Interface.MoreService.class, "https://server.example/android/");
        service.EmpInfo(nEmpSid).enqueue(new Callback<Anual>() {
            @Override
            public void onResponse(Call<Anual> call, Response<Anual> response) {
                Anual resultAnual = response.body();
                if (resultAnual == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                SharedPrefData.setAnual(resultAnual);
                Log.d(TAG, "직원정보 서버연동 URL: " + response.toString());
                showEmpInfo();
            }
            @Override
            public void onFailure(Call<Anual> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads the stored record, sets nPrevyearmin, usemin and addmin, and derives nAnualmin from
     * the join date. It ends in remainmin either directly or through a server callback.
     */
    private void showEmpInfo() {
        Anual anual = SharedPrefData.getAnual();
        nPrevyearmin = anual.getPrevyearmin();
        usemin = anual.getUsemin();
        addmin = anual.getAddmin();
        // "1900-01-01" marks a missing join date. Only a hint is shown then, and neither the
        // granted minutes nor the remaining balance are computed.
        if (anual.getJoindt().equals("1900-01-01")) {
            tv_joindt.setHint(R.string.emp_joindt_hint);
        } else {
            strJoinDt = anual.getJoindt();
            Log.d(TAG, "입사일: " + strJoinDt);
            tv_joindt.setText(strJoinDt.replaceAll("-", "."));

            Log.d(TAG, "연차일수 계산: " + CalcAnual.getAnualDay(strJoinDt) + "일");
            // The join date is split on dashes into year, month and day and parsed as integers, so
            // it must be in yyyy-MM-dd form or parseInt throws.
            nWorkYear = CalcAnual.getWorkYear(
                    Integer.parseInt(strJoinDt.split("-")[0]), Integer.parseInt(strJoinDt.split("-")[1]), Integer.parseInt(strJoinDt.split("-")[2]));
            Log.d(TAG, "경력: " + nWorkYear + "년");

            // Under one year, the minutes come from the record itself. Example: 900 minutes
            // displays as 15 hours and 0 minutes before remainmin runs.
            if (nWorkYear < 1) {
                if (SharedPrefData.getCmpLoad().getStAnual() == 1)
                    nAnualmin = anual.getStdmin();
                else
                    nAnualmin = anual.getFicalmin();
                tv_anualhour.setText(String.valueOf(nAnualmin / 60));
                tv_anualmin.setText(String.valueOf(nAnualmin % 60));
                remainmin();
                Log.d(TAG, "1년 미만일 경우 연차(분): " + nAnualmin);
            } else {
                // From one year on, the amount is asked of the server. The display and remainmin
                // are updated only when that response arrives.
                if (SharedPrefData.getCmpLoad().getStAnual() == 1)
                    getAnualMin(strJoinDt);
                else
                    getAnualMinNew(strJoinDt);
            }
        }
        Log.d(TAG, "1년이상 2년 미만 남은연차(분): " + nPrevyearmin);
    }

    /**
     * Shows used and added minutes split into hours and minutes, then computes totalmin from the
     * current fields and shows it the same way.
     */
    private void remainmin() {
        int usehour = usemin / 60;
        int usemin2 = usemin % 60;
        // Any "0-" becomes "-" in the hour text but is removed entirely from the minute text, so
        // only the hour field can carry a minus sign.
        tv_useh.setText(AppHelper.setTimeZero(usehour).replaceAll("0-", "-"));
        tv_usem.setText(AppHelper.setTimeZero(usemin2).replaceAll("0-", ""));
        int addhour = addmin / 60;
        int addmin2 = addmin % 60;
        tv_addh.setText(AppHelper.setTimeZero(addhour).replaceAll("0-", "-"));
        tv_addm.setText(AppHelper.setTimeZero(addmin2).replaceAll("0-", ""));

        // The carried-over minutes count only in the second year of service. Example: 4800 + 960 -
        // 1200 + 60 = 4620, shown as 77 hours 0 minutes.
        if (nWorkYear >= 1 && nWorkYear < 2)
            totalmin = nAnualmin + nPrevyearmin - usemin + addmin;
        else
            totalmin = nAnualmin - usemin + addmin;

        Log.d(TAG, "입사일 기준 연차(분): " + nAnualmin);
        Log.d(TAG, "남은 연차(분): " + totalmin);
        Log.d(TAG, "사용한 연차(분): " + usemin);
        Log.d(TAG, "추가된 연차(분): " + addmin);

        // Java integer division and remainder truncate toward zero, so a balance of -90 splits
        // into -1 hour and -30 minutes.
        tv_calhour.setText(AppHelper.setTimeZero(totalmin / 60).replaceAll("0-", "-"));
        tv_calmin.setText(AppHelper.setTimeZero(totalmin % 60).replaceAll("0-", ""));
    }

    /**
     * Opens a spinner-style date picker that starts at the current join date, or at today when
     * none is known, and passes the chosen date to udtJoinDt.
     */
    private void showDatePickerDialog() {
        Calendar cal = Calendar.getInstance();
        // strJoinDt is still null if EmpInfo has not yet returned or the stored date was the
        // sentinel; both cases start from today.
        if (strJoinDt == null || strJoinDt.equals("1900-01-01")) {
            cyear = Integer.parseInt(simpleDateFormat.format(cal.getTime()).substring(0, 4));
            cmonth = Integer.parseInt(simpleDateFormat.format(cal.getTime()).substring(5, 7));
            cday = Integer.parseInt(simpleDateFormat.format(cal.getTime()).substring(8, 10));
        } else {
            Log.d(TAG, strJoinDt);
            // strJoinDt uses dashes instead of dots, but the same positions hold year, month and
            // day.
            cyear = Integer.parseInt(strJoinDt.substring(0, 4));
            cmonth = Integer.parseInt(strJoinDt.substring(5, 7));
            cday = Integer.parseInt(strJoinDt.substring(8, 10));
        }

        DatePickerDialog dialog = new DatePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is 0-based, so 1 is added. Month and day are padded to two
                // digits: monthOfYear 2 and day 5 become "03" and "05".
                String smonth = Integer.toString(monthOfYear + 1);
                String strMonth;
                if (monthOfYear + 1 < 10)
                    strMonth = "0" + smonth;
                else
                    strMonth = smonth;

                String sday = Integer.toString(dayOfMonth);
                String strDay;
                if (dayOfMonth < 10)
                    strDay = "0" + sday;
                else
                    strDay = sday;

                // Built as yyyy-MM-dd, the form that the work-year parsing in udtJoinDt and the
                // server calls use.
                strNewJoinDt = year + "-" + strMonth + "-" + strDay;
                tv_joindt.setText(strNewJoinDt.replaceAll("-", "."));
                udtJoinDt();
            }
        }, cyear, cmonth - 1, cday);
        dialog.getDatePicker().setCalendarViewShown(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Dates after the present moment cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Sends the old and new join dates for nEmpSid. strJoinDt is null here when no join date had
     * been loaded. On success, it recomputes the granted leave from the new date.
     */
    private void udtJoinDt() {
        // mProgress is dismissed on every exit path below, including a null body and a network
        // failure.
        mProgress.show();
        NetworkClient client = new NetworkClient();
        Interface.NotrcService service = (Interface.NotrcService) client.getJsonClient(Interface.NotrcService.class, "https://server.example/android/");
        service.udtJoinDt(nEmpSid, strJoinDt, strNewJoinDt).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData result = response.body();
                if (result == null) {
                    mProgress.dismiss();
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "0.실패 1.성공 : " + result.getResult());
                Log.d(TAG, "URL:" + response.toString());
                if (result.getResult() == 1) {
                    Log.d(TAG, "기존 입사일: " + strJoinDt);
                    Log.d(TAG, "수정한 입사일: " + strNewJoinDt);

                    // Work years are recomputed from the new date, since the grant rule depends on
                    // them.
                    nWorkYear = CalcAnual.getWorkYear(
                            Integer.parseInt(strNewJoinDt.split("-")[0]), Integer.parseInt(strNewJoinDt.split("-")[1]), Integer.parseInt(strNewJoinDt.split("-")[2]));
                    Log.d(TAG, "수정한 이후 경력: " + nWorkYear + "년");

                    // Under one year, the record is fetched again and remainmin runs right away
                    // with the fields as they stand; EmpInfo's callback later shows the refreshed
                    // values.
                    if (nWorkYear < 1) {
                        EmpInfo();
                        remainmin();
                    } else {
                        if (SharedPrefData.getCmpLoad().getStAnual() == 1)
                            getAnualMin(strNewJoinDt);
                        else
                            getAnualMinNew(strNewJoinDt);
                    }

                    // When the edited employee is the logged-in member, the stored member data
                    // gets the new join date too.
                    if (SharedPrefData.getMemberData().getEmpsid() == nEmpSid) {
                        MemberData member = SharedPrefData.getMemberData();
                        member.setJoindt(strNewJoinDt);
                        SharedPrefData.setMemberData(member);
                    }
                } else
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                mProgress.dismiss();
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                mProgress.dismiss();
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Join-date basis: the server computes the minutes from the URL-encoded date alone. The
     * parameter shadows the field of the same name, so callers choose which date is sent.
     */
    private void getAnualMin(String strNewJoinDt) {
        NetworkClient client = new NetworkClient();
        Interface.ModMbrService service = (Interface.ModMbrService) client.getJsonClient(Interface.ModMbrService.class, "https://server.example/android/");
        service.getAnualMin(Encoder.urlEncode(strNewJoinDt)).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData result = response.body();
                if (result == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "입사일 기준 계산된 연차 서버연동 ==> " + response.toString());
                Log.d(TAG, "입사일 기준 계산된 연차 Result ==> " + result.getResult());
                int nTotalAnual = 8 * 60;
                int hours = result.getResult() / nTotalAnual;
                // The server's result is taken as minutes. Example: 7200 displays as 120 hours and
                // 0 minutes.
                nAnualmin = result.getResult();
                tv_anualhour.setText(String.valueOf(nAnualmin / 60));
                tv_anualmin.setText(String.valueOf(nAnualmin % 60));
                remainmin();
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fiscal-year basis: sends the employee id with the date. Unlike getAnualMin, it also replaces
     * usemin and addmin with the server's values before remainmin runs.
     */
    private void getAnualMinNew(String strNewJoinDt) {
        NetworkClient client = new NetworkClient();
        Interface.ModMbrService service = (Interface.ModMbrService) client.getJsonClient(Interface.ModMbrService.class, "https://server.example/android/");
        service.getAnualMinNew(nEmpSid, Encoder.urlEncode(strNewJoinDt)).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData result = response.body();
                if (result == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "회계년도 기준 계산된 연차 서버연동 ==> " + response.toString());
                int nTotalAnual = 8 * 60;
                int hours = result.getCalFicalmin() / nTotalAnual;
                nAnualmin = result.getCalFicalmin();
                usemin = result.getUsemin();
                addmin = result.getAddmin();

                tv_anualhour.setText(String.valueOf(nAnualmin / 60));
                tv_anualmin.setText(String.valueOf(nAnualmin % 60));
                remainmin();
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows dialog_anual with the layout's own text, dimmed behind and sized to its content; the
     * button only closes it.
     */
    private void useAnualDialog() {
        WindowManager.LayoutParams wm = new WindowManager.LayoutParams();
        wm.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wm.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;

        View noticeDialog = mActivity.getLayoutInflater().inflate(R.layout.dialog_anual, null);
        Button btn_use = noticeDialog.findViewById(R.id.btn_ok);
        AlertDialog.Builder ad = new AlertDialog.Builder(mActivity);
        final AlertDialog dialog = ad.create();
        dialog.getWindow().setAttributes(wm);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        if (noticeDialog.getParent() != null) {
            ((ViewGroup) (noticeDialog.getParent())).removeView(noticeDialog);
        }
        dialog.setView(noticeDialog);
        dialog.show();
    }

    /**
     * Reuses the same dialog_anual layout with its three texts replaced by the add-leave strings;
     * its button likewise only closes the dialog.
     */
    private void addAnualDialog() {
        View noticeDialog = mActivity.getLayoutInflater().inflate(R.layout.dialog_anual, null);
        Button btn_add = noticeDialog.findViewById(R.id.btn_ok);
        TextView tv_anual = noticeDialog.findViewById(R.id.tv_anual);
        TextView tv_anualtext = noticeDialog.findViewById(R.id.tv_anualtext);
        TextView tv_anualinfo = noticeDialog.findViewById(R.id.tv_anualinfo);
        tv_anual.setText(R.string.dialog_addanual);
        tv_anualtext.setText(R.string.dialog_addanual_content);
        tv_anualinfo.setText(R.string.dialog_addanual_input);

        AlertDialog.Builder ad = new AlertDialog.Builder(mActivity);
        final AlertDialog dialog = ad.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        if (noticeDialog.getParent() != null) {
            ((ViewGroup) (noticeDialog.getParent())).removeView(noticeDialog);
        }
        dialog.setView(noticeDialog);
        dialog.show();
    }

    /**
     * After either child screen reports RESULT_OK, the employee record is refetched and the list
     * reloads from the first page. The cursor, flag and rows are reset first, so page one is not
     * appended to the old rows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACT_ANUALINFO_RESULT) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "다시돌아옴");
                EmpInfo();
                strCurKey = "";
                mCanUpdateList = false;
                mAnualList.clear();
                anualMgrList();
            }
        }
    }

    /**
     * Binds each Anualmgr to a row showing its kind, its date and a signed amount of time. Tapping
     * a row opens the edit screen for that entry.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {

        private ArrayList<Anualmgr> list;
        /**
         * Sign for the row being bound. It is shared across rows and set afresh in every
         * onBindViewHolder call.
         */
        String strPlus = "-";
        int nHour, nMin, nDay;

        private RecyclerViewAdapter(ArrayList<Anualmgr> list) {
            this.list = list;
            Log.d(TAG, "연차정보리스트========================== " + list.size());
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_anualinfo, parent, false);
            RecyclerViewHolders rcv = new RecyclerViewHolders(view);
            return rcv;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, int position) {
            Anualmgr anual = list.get(position);
            Log.d(TAG, "연차정보sid========================== " + anual.getSid());
            // Type 0 is a usage, shown with a minus sign and one text color; every other type is
            // an addition, shown with a plus sign and another color.
            if (anual.getType() == 0) {
                holder.tv_anual.setTextColor(Color.parseColor("#FF0000"));
                holder.tv_type.setText("연차사용");
                strPlus = "-";
            } else {
                holder.tv_anual.setTextColor(Color.parseColor("#003ADB"));
                holder.tv_type.setText("연차추가");
                strPlus = "+";
            }
            // The sentinel date is skipped. Dashes become dots, and the first ten characters keep
            // just the yyyy.MM.dd part.
            if (!anual.getRegdt().equals("1900-01-01")) {
                holder.tv_day.setText(anual.getRegdt().replaceAll("-", ".").substring(0, 10));
            }

            // The amount is split into hours and minutes and only the nonzero parts are shown.
            // Example: 45 shows minutes only, 120 shows hours only, and 90 shows 1 hour and 30
            // minutes.
            if (anual.getSetmin() > 0) {
                nHour = anual.getSetmin() / 60;
                nMin = anual.getSetmin() % 60;
                if (nHour == 0) {
                    holder.tv_anual.setText(strPlus + nMin + "분");
                } else if (nMin == 0) {
                    holder.tv_anual.setText(strPlus + nHour + "시간");
                } else
                    holder.tv_anual.setText(strPlus + nHour + "시간 " + nMin + "분");
            }
        }//onBindViewHolder

        @Override
        public int getItemCount() {
            return this.list.size();
        }

        @Override
        public long getItemId(int position) {
            return list.get(position).getSid();
        }

        public class RecyclerViewHolders extends RecyclerView.ViewHolder {
            private TextView tv_type, tv_day, tv_anual;
            private LinearLayout ll_layout;

            private RecyclerViewHolders(View itemView) {
                super(itemView);
                ll_layout = itemView.findViewById(R.id.ll_layout);
                tv_type = itemView.findViewById(R.id.tv_type);
                tv_day = itemView.findViewById(R.id.tv_day);
                tv_anual = itemView.findViewById(R.id.tv_anual);
                ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks that arrive while the row has no adapter position, such as during
                        // a layout change, are ignored.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) listPosition(getAdapterPosition());
                    }
                });
            }

            /**
             * Passes the tapped entry's fields to UdtAnualActivity under the shared request code,
             * so a RESULT_OK return reloads the list and the balance.
             */
            private void listPosition(int position) {
                Intent intent = new Intent(AnualInfoActivity.this, UdtAnualActivity.class);
                intent.putExtra("nEmpSid", nEmpSid);
                intent.putExtra("nAnmSid", list.get(position).getSid());
                intent.putExtra("nSetMin", list.get(position).getSetmin());
                intent.putExtra("nType", list.get(position).getType());
                intent.putExtra("strMemo", list.get(position).getMemo());
                intent.putExtra("strRegdt", list.get(position).getRegdt());
                startActivityForResult(intent, ACT_ANUALINFO_RESULT);
            }
        }
    }

}
