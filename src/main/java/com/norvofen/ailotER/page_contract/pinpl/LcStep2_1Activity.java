/*
 * Lets the user set work and break times for each weekday of a labor contract, then save them
 * temporarily or submit them. The contract comes from SharedPrefData, and its comma-separated
 * workday string is expanded into mWorkday: stored entries are reused and missing days get
 * defaults. The RecyclerView adapter shares that same list. Tapping a time field opens a
 * TimePickerDialog, which writes the picked time into the entry and recomputes its work minutes.
 * The buttons serialize mWorkday into strJson, which goes either to LCTempSaveActivity or to the
 * server; after a successful submit the list is cached and LcStep3Activity opens, and a RESULT_OK
 * return from either screen reloads the contract from the server and rebuilds the list.
 */
package com.norvofen.ailotER.page_contract.pinpl;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.dialog.LCTempSaveActivity;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.LaborCntrc;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.model.WorkdayList;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.NetworkClient;
import com.norvofen.ailotER.util.StringHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 표준근로계약서 일자별 선택
 */

public class LcStep2_1Activity extends BaseActivity {
    public static final String TAG = "LcStep2_1Activity";

    /**
     * Self reference, used as the Context inside the anonymous callbacks and the inner adapter
     * classes.
     */
    LcStep2_1Activity mActivity = this;

    RecyclerView mRecyclerView;
    RecyclerViewAdapter mAdapter;

    //요일정보
    private ArrayList<WorkdayList> mWorkday = new ArrayList<>();
    /**
     * While this holds "0", startTime opens its picker at the row's own time. Any other value is
     * parsed as "H:mm" text and sets the starting time for every row instead. strendTime plays the
     * same role for endTime.
     */
    String strTime = "0";
    String strendTime = "0";
    /**
     * Takes the hour and minute of each time picked in either picker dialog.
     */
    Calendar cal = Calendar.getInstance();

    /**
     * The contract being edited. onCreate loads it from SharedPrefData and getLcInfo replaces it
     * with the server copy. getWorkday searches its workday list.
     */
    LaborCntrc mLaborCntrc;

    /**
     * Stays 0 until a time field is tapped. After that it holds the kind of the last picker
     * opened: 1 work start, 2 break start, 3 work end, 4 break end. btn_more rebuilds mWorkday
     * from the contract only while it is still 0.
     */
    int nType;
    /**
     * Request code shared by LCTempSaveActivity and LcStep3Activity, so a RESULT_OK from either
     * one reloads the contract in onActivityResult.
     */
    int ACT_STDSTEP21_RESULT = 1;
    String strJson = null;
    /**
     * These are the times given to days that have no stored entry. setStart overwrites each one
     * with the last value picked for its kind, so a later setLcStep21 call gives new days those
     * picked times.
     */
    String strStarttm = "09:00";
    String strEndtm = "18:00";
    String strBrkstarttm = "12:00";
    String strBrkendtm = "13:00";

    String[] splitStr;
    int nDayWorkTime = 0;

    TextView tv_title;
    int starthour, startmin, endhour, endmin;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workofday);

        // mWorkday is filled before the adapter is attached. The adapter keeps this same list
        // object, so later changes to mWorkday reach it.
        mLaborCntrc = SharedPrefData.getLaborCntrc();
        setLcStep21(mLaborCntrc);

        tv_title = findViewById(R.id.tv_title);
        mRecyclerView = findViewById(R.id.recyclerView);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter receives mWorkday itself, not a copy, so edits made through its list and
        // edits made through mWorkday touch the same entries.
        mAdapter = new RecyclerViewAdapter(mActivity, mWorkday);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // getForm() indexes the lc_stdfrom array directly, so a value outside the array's bounds
        // throws here.
        String[] stdfrom = getResources().getStringArray(R.array.lc_stdfrom);
        tv_title.setText(stdfrom[mLaborCntrc.getForm()] + " 근로");
        Log.d(TAG, "nLctSid: " + mLaborCntrc.getSid());

    }


    /**
     * Fetches the contract by the cached sid, caches the reply in SharedPrefData and rebuilds
     * mWorkday from it. A null body only shows the failure toast and leaves the current contract
     * and list as they were.
     */
    private void getLcInfo() {
        Interface.LcService apiService = (Interface.LcService) new NetworkClient<>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        apiService.getLcInfo(SharedPrefData.getLaborCntrc().getSid()).enqueue(new Callback<LaborCntrc>() {
            @Override
            public void onResponse(Call<LaborCntrc> call, Response<LaborCntrc> response) {
                if (response.body() == null) {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                mLaborCntrc = response.body();
                Log.d(TAG, "getLcInfo URL: " + response.toString());

                SharedPrefData.setLaborCntrc(mLaborCntrc);
                setLcStep21(mLaborCntrc);
            }

            @Override
            public void onFailure(Call<LaborCntrc> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rebuilds mWorkday with one entry per day number in the contract's comma-separated workday
     * string, in that string's order. A day already in the contract's workday list reuses that
     * stored object, so later edits change it in place. Other days get new entries built from the
     * default time fields. The lookup goes through getWorkday, which searches mLaborCntrc rather
     * than ld; getLcInfo assigns mLaborCntrc before calling, and onCreate passes it directly.
     * Integer.valueOf throws NumberFormatException on any piece that is not a number, including
     * the single empty piece that an empty string splits into.
     */
    private void setLcStep21(LaborCntrc ld) {
        mWorkday.clear();
        splitStr = ld.getWorkday().split(",");

        for (int i = 0; i < splitStr.length; i++) {
            WorkdayList wd;
            if (getWorkday(Integer.valueOf(splitStr[i])) == -1) {
                wd = new WorkdayList();
                wd.setWdysid(0);
                wd.setStarttm(strStarttm);
                wd.setEndtm(strEndtm);
                wd.setBrkstarttm(strBrkstarttm);
                wd.setBrkendtm(strBrkendtm);
                wd.setDayweek(Integer.valueOf(splitStr[i]));
                // 480 minutes is the default 09:00–18:00 span minus the 12:00–13:00 break: 540 −
                // 60.
                wd.setWorkmin(480);
            } else {
                wd = ld.getWorkdaylist().get(getWorkday(Integer.valueOf(splitStr[i])));
            }

            mWorkday.add(wd);
        }
    }

    /**
     * Dispatches on the view id for ll_back, btn_more and btn_next. Any other id matches no case
     * and does nothing.
     */
    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Back reports RESULT_OK, so the caller gets the same code whether or not anything
                // was saved.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_more:
                // Rebuilding only while nType is 0, before any picker has opened, keeps picked
                // times from being replaced by stored ones. Once a field has been tapped, the
                // edited list is saved as it stands.
                if (nType == 0) {
                    setLcStep21(mLaborCntrc);
                }
                setWorkdayJsonData();
                Intent intent = new Intent(mActivity, LCTempSaveActivity.class);
                // The extra named "nType" carries the constant 3, not this activity's nType field.
                intent.putExtra("nType", 3);
                intent.putExtra("nLctSid", mLaborCntrc.getSid());
                intent.putExtra("strJson", strJson);
                startActivityForResult(intent, ACT_STDSTEP21_RESULT);
                break;
            case R.id.btn_next:
                // strJson is rebuilt just before the request because lcStdStep2_1 sends whatever
                // strJson holds at that moment.
                setWorkdayJsonData();
                lcStdStep2_1();
                break;
        }
    }


    /**
     * Serializes mWorkday into strJson as {"workday":[{wdysid, dayweek, starttm, endtm,
     * brkstarttm, brkendtm, workmin}, ...]}, one object per entry in list order. An empty list
     * gives {"workday":[]}. If a put throws, the stack trace is printed and strJson still takes
     * whatever had been built so far.
     */
    private void setWorkdayJsonData() {

        JSONObject workdayObj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject sObject;
        try {
            for (int i = 0; i < mWorkday.size(); i++) {
                sObject = new JSONObject();
                sObject.put("wdysid", mWorkday.get(i).getWdysid());
                sObject.put("dayweek", mWorkday.get(i).getDayweek());
                sObject.put("starttm", mWorkday.get(i).getStarttm());
                sObject.put("endtm", mWorkday.get(i).getEndtm());
                sObject.put("brkstarttm", mWorkday.get(i).getBrkstarttm());
                sObject.put("brkendtm", mWorkday.get(i).getBrkendtm());
                sObject.put("workmin", mWorkday.get(i).getWorkmin());

                jsonArray.put(sObject);
            }
            workdayObj.put("workday", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        strJson = workdayObj.toString();
        Log.d(TAG, "===========>\n" + strJson);
    }

    /**
     * Posts the contract sid together with strJson. Only a body whose result is 1 counts as
     * success: the cached contract then takes mWorkday as its workday list and LcStep3Activity
     * opens. A null body or any other result shows the failure toast.
     */
    private void lcStdStep2_1() {

        Interface.LcService apiService = (Interface.LcService) new NetworkClient<>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
        Log.d(TAG, "step2_1 mLaborCntrc" + mLaborCntrc.getSid());
        Log.d(TAG, "step2_1 strJson" + strJson);
        apiService.lcStdStep2_1(mLaborCntrc.getSid(), strJson).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData data = response.body();
                Log.d(TAG, "lcStdStep2_1 URL: " + response.toString());

                if (data != null && data.getResult() == 1) {

                    // The cached contract is read again instead of using mLaborCntrc, and only its
                    // workday list is replaced before it is written back.
                    LaborCntrc lc = SharedPrefData.getLaborCntrc();
                    lc.setWorkdaylist(mWorkday);
                    Log.d(TAG, "mWorkday 내역 : " + mWorkday);
                    SharedPrefData.setLaborCntrc(lc);

                    Intent intent = new Intent(mActivity, LcStep3Activity.class);
                    intent.putExtra("nDayWorkTime",nDayWorkTime);
                    // Uses the same request code as the temp-save screen, so returning from step 3
                    // with RESULT_OK reloads the contract.
                    startActivityForResult(intent, ACT_STDSTEP21_RESULT);
                } else {
                    Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns the index of the contract's workday entry whose dayweek equals day, or -1 when the
     * list is null or has no match. The loop keeps going after a match, so with duplicate dayweek
     * values the last index wins: entries with dayweek 2, 3, 2 give 2 for day 2.
     */
    public int getWorkday(int day) {
        int pos = -1;
        if (mLaborCntrc.getWorkdaylist() != null) {
            for (int j = 0; j < mLaborCntrc.getWorkdaylist().size(); j++) {
                if (mLaborCntrc.getWorkdaylist().get(j).getDayweek() == day) {
                    pos = j;
                }
            }
        }
        return pos;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or any result other than RESULT_OK, leaves the contract and list
        // untouched.
        if (requestCode == ACT_STDSTEP21_RESULT) {
            if (resultCode == RESULT_OK) {
                getLcInfo();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Binds one row per WorkdayList entry and opens time pickers for that row's four time fields.
     * Picked values are written back into the shared list, and the row's work minutes are
     * recomputed. It reads and writes the outer activity's fields: nType, the default time
     * strings, cal and mWorkday.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Serializable {

        Context context;
        ArrayList<WorkdayList> list;
        /**
         * Indexed directly by dayweek: 1 is Sunday through 7 Saturday, the same numbering as
         * Calendar.DAY_OF_WEEK, and index 0 is blank. A dayweek outside 0–7 throws
         * ArrayIndexOutOfBoundsException.
         */
        String[] firstWeekEndKo = {"", "일요일", "월요일", "화요일", "수요일", "목요일", "금요일", "토요일"};

        public RecyclerViewAdapter(Context context, ArrayList<WorkdayList> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewTpe) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_workday, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tv_day.setText(firstWeekEndKo[list.get(position).getDayweek()]);
            holder.tv_days.setText(firstWeekEndKo[list.get(position).getDayweek()]);
            // substring(0,5) keeps the HH:mm part of a stored time such as "09:00:00". A time
            // shorter than five characters throws StringIndexOutOfBoundsException.
            holder.et_wkstart.setText(list.get(position).getStarttm().substring(0,5));
            holder.et_wkend.setText(list.get(position).getEndtm().substring(0,5));
            holder.et_btstart.setText(list.get(position).getBrkstarttm().substring(0,5));
            holder.et_btend.setText(list.get(position).getBrkendtm().substring(0,5));
            // The row total comes from the stored workmin, passed through StringHelper.getMinTohm
            // into the lcstd_selectday format string.
            holder.tv_caltime.setText(String.format(getString(R.string.lcstd_selectday), StringHelper.getMinTohm(list.get(position).getWorkmin())));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_day;
            TextView tv_days;
            TextView tv_caltime;
            EditText et_wkstart;
            EditText et_wkend;
            EditText et_btstart;
            EditText et_btend;

            public ViewHolder(View itemView) {
                super(itemView);

                tv_day = itemView.findViewById(R.id.tv_day);
                tv_days = itemView.findViewById(R.id.tv_days);
                tv_caltime = itemView.findViewById(R.id.tv_caltime);
                et_wkstart = itemView.findViewById(R.id.et_wkstart);
                et_wkend = itemView.findViewById(R.id.et_wkend);
                et_btstart = itemView.findViewById(R.id.et_btstart);
                et_btend = itemView.findViewById(R.id.et_btend);

                // getAdapterPosition is read at tap time, so the picker targets the row this
                // holder shows now, not the row it showed when it was created.
                et_wkstart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listPosition(getAdapterPosition(), view);
                    }
                });
                et_wkend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listPosition(getAdapterPosition(), view);
                    }
                });
                et_btstart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listPosition(getAdapterPosition(), view);
                    }
                });
                et_btend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listPosition(getAdapterPosition(), view);
                    }
                });


            }

            /**
             * Start fields go to startTime and end fields go to endTime. Each of those checks the
             * id again to choose between work and break.
             */
            public void listPosition(int pos, View view) {
                switch (view.getId()) {
                    case R.id.et_wkstart:
                    case R.id.et_btstart:
                        startTime(pos, view);
                        break;
                    case R.id.et_wkend:
                    case R.id.et_btend:
                        endTime(pos, view);
                        Log.d(TAG, "position endtime: " + list.get(pos).getEndtm());
                        break;
                }
            }

            /**
             * Chooses the picker's starting time for a work-start or break-start tap and records
             * the kind in nType as 1 or 2. A stored "00:00:00" counts as unset and falls back to
             * 09:00 or 12:00. Otherwise the hour and minute are read from fixed positions, so
             * "08:30:00" gives 8 and 30.
             */
            private void startTime(int pos, View view) {
                Log.d(TAG, "시작시간 포지션: " + pos);

                switch (view.getId()) {
                    case R.id.et_wkstart:
                        if(list.get(pos).getStarttm().equals("00:00:00")){
                            starthour = 9;
                            startmin = 0;
                        }else {
                            starthour = Integer.parseInt(list.get(pos).getStarttm().substring(0, 2));
                            startmin = Integer.parseInt(list.get(pos).getStarttm().substring(3, 5));
                        }
                        nType = 1;
                        break;
                    default:
                        if(list.get(pos).getBrkstarttm().equals("00:00:00")) {
                            starthour = 12;
                            startmin = 0;
                        }else{
                            starthour = Integer.parseInt(list.get(pos).getBrkstarttm().substring(0, 2));
                            startmin = Integer.parseInt(list.get(pos).getBrkstarttm().substring(3, 5));
                        }
                        nType = 2;
                        break;
                }

                // Unless strTime still holds "0", its text replaces the row's time: "7:45" splits
                // at the colon into 7 and 45.
                if(strTime.equalsIgnoreCase("0")){
                    timeStartDialog(starthour, startmin, nType,pos);
                }else{
                    timeStartDialog(Integer.parseInt(strTime.substring(0,strTime.indexOf(":"))),Integer.parseInt(strTime.substring(strTime.indexOf(":")+1)), nType, pos);

                }

            }

            /**
             * Works like startTime for end fields. An unset "00:00:00" falls back to 18:00 for
             * work end and 13:00 for break end, and nType becomes 3 or 4.
             */
            private void endTime(int pos, View view) {
                Log.d(TAG, "종료시간 포지션: " + pos);

                switch (view.getId()) {
                    case R.id.et_wkend:
                        Log.d(TAG, "list.get(position).getEndtm(): " + list.get(pos).getEndtm());
                        if(list.get(pos).getEndtm().equals("00:00:00")) {
                            endhour = 18;
                            endmin = 00;
                        }else{
                            endhour = Integer.parseInt(list.get(pos).getEndtm().substring(0, 2));
                            endmin = Integer.parseInt(list.get(pos).getEndtm().substring(3, 5));
                        }
                        nType = 3;
                        break;
                    default:
                        if(list.get(pos).getBrkendtm().equals("00:00:00")){
                            endhour = 13;
                            endmin = 0;
                        }else{
                            endhour = Integer.parseInt(list.get(pos).getBrkendtm().substring(0, 2));
                            endmin = Integer.parseInt(list.get(pos).getBrkendtm().substring(3, 5));
                        }
                        nType = 4;
                        break;
                }

                // strendTime overrides the row's time here in the same way strTime does for start
                // fields.
                if (strendTime.equals("0")) {
                    timeEmdDialog(endhour, endmin, nType, pos);
                } else {
                    timeEmdDialog(Integer.parseInt(strendTime.substring(0, strendTime.indexOf(":"))), Integer.parseInt(strendTime.substring(strendTime.indexOf(":") + 1)), nType, pos);
                }
            }

            /**
             * Opens a Holo light picker in 12-hour mode with a transparent window background. type
             * and pos are captured when it opens, so the picked value goes to that row and field
             * even if nType changes before the user confirms.
             */
            public void timeStartDialog(int hour, int min, int type, int pos) {

                TimePickerDialog dialog = new TimePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        setStart(type, pos, hourOfDay, minute);
                    }
                }, hour, min, false);
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }

            /**
             * Same dialog as timeStartDialog. Its listener also calls setStart, which handles the
             * end kinds 3 and 4.
             */
            public void timeEmdDialog(int hour, int min, int type, int pos) {

                TimePickerDialog dialog = new TimePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        setStart(type, pos, hourOfDay, minute);
                    }
                }, hour, min, false);
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }

            /**
             * Formats the picked hour and minute through AppHelper.setTimeZero, joins them with a
             * colon, and stores the result for kind type: 1 work start, 2 break start, 3 work end,
             * anything else break end. Each case updates the matching activity default, this
             * holder's field and the entry at pos, then calls calTime so the row total follows the
             * new time.
             */
            private void setStart(int type, int pos, int hourOfDay, int minute) {
                switch (type) {
                    case 1:
                        strStarttm = AppHelper.setTimeZero(hourOfDay) + ":" + AppHelper.setTimeZero(minute);
                        et_wkstart.setText(strStarttm);
                        list.get(pos).setStarttm(strStarttm);
                        calTime(pos);
                        Log.d(TAG, "근로시작시간: " + type);
                        Log.d(TAG, "근로시작시간 strStarttm : " + strStarttm);
                        break;
                    case 2:
                        strBrkstarttm = AppHelper.setTimeZero(hourOfDay) + ":" + AppHelper.setTimeZero(minute);
                        et_btstart.setText(strBrkstarttm);
                        list.get(pos).setBrkstarttm(strBrkstarttm);
                        calTime(pos);
                        Log.d(TAG, "휴게시작시간: " + type);
                        Log.d(TAG, "휴게시작시간 strBrkstarttm : " + strBrkstarttm);
                        break;
                    case 3:
                        strEndtm = AppHelper.setTimeZero(hourOfDay) + ":" + AppHelper.setTimeZero(minute);
                        et_wkend.setText(strEndtm);
                        list.get(pos).setEndtm(strEndtm);
                        calTime(pos);
                        Log.d(TAG, "근로종료시간: " + type);
                        Log.d(TAG, "근로종료시간 strEndtm : " + strEndtm);
                        break;
                    default:
                        strBrkendtm = AppHelper.setTimeZero(hourOfDay) + ":" + AppHelper.setTimeZero(minute);
                        et_btend.setText(strBrkendtm);
                        list.get(pos).setBrkendtm(strBrkendtm);
                        calTime(pos);
                        Log.d(TAG, "휴게종료시간: " + type);
                        Log.d(TAG, "휴게종료시간 strBrkendtm : " + strBrkendtm);
                        break;
                }
            }

            /**
             * Sets the entry's workmin to the work span minus the break span, both measured by
             * StringHelper.getDiff, cast to int. It then shows the result in this holder's
             * tv_caltime using the same format as onBindViewHolder.
             */
            private void calTime(int pos) {

                Log.d(TAG, "strStarttm =========> " + list.get(pos).getStarttm());
                Log.d(TAG, "strEndtm =========> " + list.get(pos).getEndtm());
                Log.d(TAG, "strBrkstarttm =========> " + list.get(pos).getBrkstarttm());
                Log.d(TAG, "strBrkendtm =========> " + list.get(pos).getBrkendtm());
                Log.d(TAG, "workmin =========> " + list.get(pos).getWorkmin());

                long workMin = StringHelper.getDiff(list.get(pos).getStarttm(), list.get(pos).getEndtm());
                long brkTime = StringHelper.getDiff(list.get(pos).getBrkstarttm(), list.get(pos).getBrkendtm());
                workMin = workMin - brkTime;
                list.get(pos).setWorkmin((int) workMin);
                tv_caltime.setText(String.format(getString(R.string.lcstd_selectday), StringHelper.getMinTohm((int) workMin)));

                // Each pass copies the fields of the entry at pos, read through list, into
                // mWorkday's entry at pos. The adapter was built with mWorkday, so both names
                // reach the same entries.
                for(int i=0; i < mWorkday.size(); i++) {
                    //WDYSID
                    if(mWorkday.get(pos).getWdysid() > 0){
                        mWorkday.get(pos).setWdysid(mWorkday.get(pos).getWdysid());
                    }

                    //근로시간
                    mWorkday.get(pos).setStarttm(list.get(pos).getStarttm());
                    mWorkday.get(pos).setEndtm(list.get(pos).getEndtm());
                    //휴게시간
                    mWorkday.get(pos).setBrkstarttm(list.get(pos).getBrkstarttm());
                    mWorkday.get(pos).setBrkendtm(list.get(pos).getBrkendtm());
                    //근로시간(분)
                    mWorkday.get(pos).setWorkmin(list.get(pos).getWorkmin());
                }
            }
        }
    }

}
