/*
 * Shows one editable row per contracted workday, holding work start and end and break start and
 * end times, and fills days with no saved schedule with default times. setStdStep21 rebuilds the
 * shared mWorkday list from the contract's comma-separated workday codes and its saved workday
 * list. The adapter binds that same list, so time-picker edits write straight into it and
 * recompute the row's work minutes. setWorkdayJsonData serializes the list into strJson, which is
 * then either submitted before moving to the next step or handed to the temporary-save screen.
 * When either child screen returns RESULT_OK, the contract is fetched again, cached in
 * SharedPrefData and the rows are rebuilt.
 */
package com.norvofen.ailotER.page_contract.standard;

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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

// 표준 근로 근무시간 설정. 저장된 근무일정이 없는 요일은 기본값을 사용
public class StdStep2_1Activity extends BaseActivity {
	public static final String TAG = "StdStep2_1Activity";
	
    StdStep2_1Activity mActivity = this;
	RecyclerView mRecyclerView;
	TextView tv_title;
	LaborCntrc mLaborCntrc;
	/**
	 * The adapter receives this same list object in onCreate, so setStdStep21 clears and refills
	 * it in place rather than replacing it, and the adapter keeps seeing the current rows.
	 */
	private ArrayList<WorkdayList> mWorkday = new ArrayList<>();
	RecyclerViewAdapter mAdapter;
	/**
	 * Day codes from the last split of the contract's workday string; each is parsed as an integer
	 * day of week that also indexes firstWeekEndKo, so values must lie between 1 and 7.
	 */
	String[] splitStr;
	/**
	 * Stays 0 until a time picker is opened; startTime and endTime then set it to 1–4 for the
	 * field being edited, and btn_more uses 0 to decide whether to rebuild rows before saving.
	 */
	int nType;
	/**
	 * While these hold "0", pickers open on the row's own time; any other value must be "H:M" and
	 * is parsed around the first colon.
	 */
	String strTime = "0";
	String strendTime = "0";
	Calendar cal= Calendar.getInstance();
	/**
	 * Scratch values for a picker's initial time, shared by every row and overwritten on each
	 * open.
	 */
	int starthour, startmin, endhour, endmin;
	/**
	 * Request code used for both LCTempSaveActivity and StdStep3Activity, so a RESULT_OK from
	 * either triggers the same reload.
	 */
	int ACT_STDSTEP21_RESULT = 1;
	String strJson = null;

	/**
	 * Defaults for days with no saved row; setStart also overwrites them with the last picked
	 * value, so rows rebuilt later for unsaved days take the most recently picked times.
	 */
	String strStarttm = "09:00";
	String strEndtm = "18:00";
	String strBrkstarttm = "12:00";
	String strBrkendtm = "13:00";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workofday);
		
		// Rows are built from the cached contract before the adapter exists, so the first layout
		// already has data.
		mLaborCntrc = SharedPrefData.getLaborCntrc();
		setStdStep21(mLaborCntrc);

		tv_title = findViewById(R.id.tv_title);
		mRecyclerView = findViewById(R.id.recyclerView);
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		mAdapter = new RecyclerViewAdapter(mActivity, mWorkday);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		
		//타이틀바 변경
		String[] lc_stdfrom = getResources().getStringArray(R.array.lc_stdfrom);
		// getForm is used as an index into the lc_stdfrom array and must lie within its length.
		tv_title.setText(lc_stdfrom[mLaborCntrc.getForm()] +" 근로");
		Log.d(TAG, "nLctSid: "+ mLaborCntrc.getSid() );
		
	}
	
	// 근로계약서 불러오기
	private void getLcInfo(){

		// The sid comes from the cached contract in SharedPrefData, not from the mLaborCntrc
		// field.
		int nLctSid = SharedPrefData.getLaborCntrc().getSid();

		Call<LaborCntrc> service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/")
				.getLcInfo(nLctSid);
		service.enqueue(new Callback<LaborCntrc>() {
			@Override
			public void onResponse( Call<LaborCntrc> call, Response<LaborCntrc> response) {

				// A missing body shows a toast and leaves the current rows and cache untouched.
				if(response.body() == null){
					Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
					return;
				}
				mLaborCntrc = response.body();
				Log.d(TAG, "getLcInfo URL: " + response.toString());
				// The cache is updated before the rows are rebuilt so later steps read the fresh
				// contract; because setStdStep21 refills the same list, notifyDataSetChanged is
				// enough to redraw.
				SharedPrefData.setLaborCntrc(mLaborCntrc);
				setStdStep21(mLaborCntrc);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Call<LaborCntrc> call, Throwable t) {
				Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * The parameter shadows the field. For each day code, getWorkday looks for a saved entry with
	 * that dayweek; on -1 a default row is made with wdysid 0 and workmin 480, otherwise the saved
	 * object itself is reused. Example: codes "1,3" with only dayweek 3 saved give a default row
	 * for 1 and the saved row for 3. A non-numeric code makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private void setStdStep21(LaborCntrc mLaborCntrc){
		mWorkday.clear();

		splitStr = mLaborCntrc.getWorkday().split(",");

		for (int i = 0; i < splitStr.length; i++) {
			WorkdayList mData;

			if(getWorkday(Integer.valueOf(splitStr[i])) == -1){
				mData = new WorkdayList();
				mData.setWdysid(0);
				mData.setStarttm(strStarttm);
				mData.setEndtm(strEndtm);
				mData.setBrkstarttm(strBrkstarttm);
				mData.setBrkendtm(strBrkendtm);
				mData.setDayweek(Integer.valueOf(splitStr[i]));
				mData.setWorkmin(480);
			}else{
				// The saved object is shared rather than copied, so later edits in the adapter
				// also change the entries inside mLaborCntrc's workday list.
				mData = mLaborCntrc.getWorkdaylist().get(getWorkday(Integer.valueOf(splitStr[i])));
			}
			mWorkday.add(mData);
		}
	}
	
	public void mOnClick(View v){
		switch (v.getId()){
			case R.id.btn_next:
				// The JSON must be rebuilt first, because lcStdStep2_1 sends whatever strJson
				// currently holds.
				setWorkdayJsonData();
				lcStdStep2_1();
				break;

			case R.id.btn_more:
				// With no picker used yet, rows are rebuilt from mLaborCntrc so the saved JSON
				// reflects the current contract and defaults.
				if(nType == 0){
					// 기록이 없는 상태
					setStdStep21(mLaborCntrc);
				}
				setWorkdayJsonData();

				Intent mIntent = new Intent(mActivity, LCTempSaveActivity.class);
				// The temp-save screen gets type 3, the contract sid and the current JSON; its
				// RESULT_OK return is handled in onActivityResult.
				mIntent.putExtra("nType", 3);
				mIntent.putExtra("nLctSid", mLaborCntrc.getSid());
				mIntent.putExtra("strJson", strJson);
				startActivityForResult(mIntent, ACT_STDSTEP21_RESULT);
				break;

			case R.id.ll_back:
				// Reports RESULT_OK to the caller before closing, the same as onBackPressed.
				setResult(RESULT_OK);
				finish();
				break;

		}
	}
	
	/**
	 * Produces {"workday":[{wdysid, dayweek, starttm, endtm, brkstarttm, brkendtm, workmin}, ...]}
	 * in mWorkday order; default rows carry wdysid 0. On a JSONException the partly filled object
	 * is still serialized.
	 */
	private void setWorkdayJsonData() {

		// JSON
		JSONObject mJsonObject = new JSONObject();
		JSONArray mJsonArray = new JSONArray();
		try {
			for (int i = 0; i < mWorkday.size(); i++) {
				JSONObject mDataObject = new JSONObject();
				// 모든 변경사항는 wordday에 업데이트
				mDataObject.put("wdysid", mWorkday.get(i).getWdysid());
				mDataObject.put("dayweek", mWorkday.get(i).getDayweek());
				mDataObject.put("starttm", mWorkday.get(i).getStarttm());
				mDataObject.put("endtm", 	mWorkday.get(i).getEndtm());
				mDataObject.put("brkstarttm", mWorkday.get(i).getBrkstarttm());
				mDataObject.put("brkendtm", mWorkday.get(i).getBrkendtm());
				mDataObject.put("workmin", mWorkday.get(i).getWorkmin());
				mJsonArray.put(mDataObject);
			}

			mJsonObject.put("workday", mJsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// strJson is replaced on every call and is the only payload for both submit and temporary
		// save.
		strJson = mJsonObject.toString();
		Log.d(TAG, "===========>\n" + strJson  );
	}

	private void lcStdStep2_1(){
		int nLctSid = mLaborCntrc.getSid();

		// Sends the contract sid together with the serialized workday JSON.
		Call<ResultData> service = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/")
				.lcStdStep2_1(nLctSid, strJson);
		service.enqueue(new Callback<ResultData>() {
			@Override
			public void onResponse( Call<ResultData> call, Response<ResultData> response) {
				ResultData mData = response.body();
				Log.d(TAG, "lcStdStep2_1 URL: " + response.toString());

				// Only result 1 counts as success; the edited rows are then written into the
				// cached contract before StdStep3Activity opens with the shared request code, so
				// returning OK from it reloads this screen.
				if(mData != null && mData.getResult() == 1){
					LaborCntrc mLaborCntrcTemp = SharedPrefData.getLaborCntrc();
					mLaborCntrcTemp.setWorkdaylist(mWorkday);

					SharedPrefData.setLaborCntrc(mLaborCntrcTemp);
					Intent mIntent = new Intent(mActivity, StdStep3Activity.class);
					startActivityForResult(mIntent, ACT_STDSTEP21_RESULT);
				}else{
					Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<ResultData> call, Throwable t) {
				Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
			}
		});
	}

	
	public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Serializable {
		Context context;
		ArrayList<WorkdayList> list;
		/**
		 * Index 0 is empty so dayweek codes map directly: 1 is Sunday through 7 is Saturday.
		 */
		String[] firstWeekEndKo = {"", "일요일", "월요일", "화요일", "수요일", "목요일", "금요일", "토요일"};
		
		public RecyclerViewAdapter(Context context, ArrayList<WorkdayList> list) {
			this.context = context;
			this.list = list;
		}
		
		@NonNull
		@Override
		public RecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			
			View view = LayoutInflater.from(context).inflate(R.layout.list_workday, parent, false);
			RecyclerViewAdapter.ViewHolder viewHolder = new RecyclerViewAdapter.ViewHolder(view);
			return viewHolder;
		}
		
		@Override
		public void onBindViewHolder(@NonNull final RecyclerViewAdapter.ViewHolder holder, final int position) {
			
			holder.tv_day.setText(firstWeekEndKo[list.get(position).getDayweek()]);
			holder.tv_days.setText(firstWeekEndKo[list.get(position).getDayweek()]);
			// substring(0, 5) trims a server "HH:mm:ss" to "HH:mm" and leaves picked "HH:mm"
			// values as they are; each time string needs at least 5 characters.
			holder.et_wkstart.setText(list.get(position).getStarttm().substring(0,5));
			holder.et_wkend.setText(list.get(position).getEndtm().substring(0,5));
			holder.et_btstart.setText(list.get(position).getBrkstarttm().substring(0,5));
			holder.et_btend.setText(list.get(position).getBrkendtm().substring(0,5));
			// The row's stored workmin is formatted with StringHelper.getMinTohm and inserted into
			// the lcstd_selectday format string.
			holder.tv_caltime.setText(String.format(getString(R.string.lcstd_selectday), StringHelper.getMinTohm(list.get(position).getWorkmin())));
		}
		
		@Override
		public int getItemCount() {
			return list.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			TextView tv_day, tv_days, tv_caltime;
			EditText et_wkstart, et_wkend, et_btstart, et_btend;
			
			public ViewHolder(@NonNull View itemView) {
				super(itemView);
				
				tv_day = itemView.findViewById(R.id.tv_day);
				tv_days = itemView.findViewById(R.id.tv_days);
				tv_caltime = itemView.findViewById(R.id.tv_caltime);
				et_wkstart = itemView.findViewById(R.id.et_wkstart);
				et_wkend = itemView.findViewById(R.id.et_wkend);
				et_btstart = itemView.findViewById(R.id.et_btstart);
				et_btend = itemView.findViewById(R.id.et_btend);
				
				// The position is read when the field is clicked rather than when it was bound, so
				// it follows the row's current place in the adapter.
				et_wkstart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = getAdapterPosition();
						listPosition(position, v);
					}
				});

				et_wkend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = getAdapterPosition();
						listPosition(position, v);
					}
				});

				et_btstart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = getAdapterPosition();
						listPosition(position, v);
					}
				});

				et_btend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = getAdapterPosition();
						listPosition(position, v);
					}
				});
			}


			/**
			 * Work and break fields share startTime and endTime, which check the view id again to
			 * choose which value to read and which nType to set.
			 */
			public void listPosition(int position, View view)
			{
				switch (view.getId()){
					case R.id.et_wkstart:
						//근로시작시간
					{
						startTime(position, view);
					}
					break;
					case R.id.et_wkend:
						//근로종료시간
					{
						endTime(position, view);
						Log.d(TAG, "position endtime: " + list.get(position).getEndtm());

					}
					break;
					case R.id.et_btstart:
						//쉬는시간
					{
						startTime(position, view);
					}
					break;
					case R.id.et_btend:
						//쉬는시간
					{
						endTime(position, view);
						Log.d(TAG, "position endtime: " + list.get(position).getEndtm());
					}
					break;
				}
			}

			/**
			 * Reads the row's current start value; "00:00:00" counts as unset and falls back to
			 * 9:00 for work or 12:00 for break, otherwise hour comes from characters 0–2 and
			 * minute from 3–5, so "08:30" opens at 8 and 30. nType becomes 1 for work start and 2
			 * for break start.
			 */
			private void startTime(int position, View view) {
				Log.d(TAG, "시작시간 포지션: " + position);
				if(view.getId() == R.id.et_wkstart){
					if(list.get(position).getStarttm().equals("00:00:00")){
						starthour = 9;
						startmin = 0;
					}else{
						starthour = Integer.parseInt(list.get(position).getStarttm().substring(0,2));
						startmin = Integer.parseInt(list.get(position).getStarttm().substring(3,5));
					}
					nType = 1;
				}else {
					if(list.get(position).getBrkstarttm().equals("00:00:00")){
						starthour = 12;
						startmin = 0;
					}else {
						starthour = Integer.parseInt(list.get(position).getBrkstarttm().substring(0, 2));
						startmin = Integer.parseInt(list.get(position).getBrkstarttm().substring(3, 5));
					}
					nType = 2;
				}

				if(strTime.equalsIgnoreCase("0")) {
					timeStartDialog(starthour, startmin, nType, position);
				}else{
					timeStartDialog(Integer.parseInt(strTime.substring(0, strTime.indexOf(":"))), Integer.parseInt(strTime.substring(strTime.indexOf(":") + 1 )),
							nType, position);
				}
			}

			/**
			 * Mirrors startTime for end fields: unset "00:00:00" falls back to 18:00 for work or
			 * 13:00 for break, and nType becomes 3 for work end and 4 for break end.
			 */
			private void endTime(int position, View view) {
				Log.d(TAG, "종료시간 포지션: " + position);
				if(view.getId() == R.id.et_wkend){
					Log.d(TAG, "list.get(position).getEndtm(): " + list.get(position).getEndtm() );
					if(list.get(position).getEndtm().equals("00:00:00")){
						endhour = 18;
						endmin = 0;
					} else {
						endhour = Integer.parseInt(list.get(position).getEndtm().substring(0, 2));
						endmin = Integer.parseInt(list.get(position).getEndtm().substring(3, 5));
					}
					nType = 3;
				}else {
					if(list.get(position).getBrkendtm().equals("00:00:00")){
						endhour = 13;
						endmin = 0;
					} else {
						endhour = Integer.parseInt(list.get(position).getBrkendtm().substring(0, 2));
						endmin = Integer.parseInt(list.get(position).getBrkendtm().substring(3, 5));
					}
					nType = 4;
				}

				if(strendTime.equals("0")) {
					timeEmdDialog(endhour, endmin, nType, position);
				} else{
					timeEmdDialog(Integer.parseInt(strendTime.substring(0, strendTime.indexOf(":"))), Integer.parseInt(strendTime.substring(strendTime.indexOf(":") + 1 )),
							nType, position);
				}
			}

			//시작시간 설정
			public void timeStartDialog(int hour, int minute, int type, int position) {
				// Opens a 12-hour picker (false) with a Holo dialog theme and a transparent window
				// background; the chosen time is stored in cal and passed to setStart with the
				// type and position captured when the dialog opened.
				TimePickerDialog dialog = new TimePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
						cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
						cal.set(Calendar.MINUTE, minuteOfHour);
						setStart(type, position, hourOfDay, minuteOfHour);
					}
				} , hour, minute, false);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.show();
			}

			/**
			 * Behaves the same as timeStartDialog; both route to setStart, which chooses the field
			 * from type.
			 */
			public void timeEmdDialog(int hour, int minute, int type, int position) {
				TimePickerDialog dialog = new TimePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
						cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
						cal.set(Calendar.MINUTE, minuteOfHour);
						setStart(type, position, hourOfDay, minuteOfHour);
					}
				} , hour, minute, false);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.show();
			}

			/**
			 * Types 1–3 are work start, break start and work end; any other type is treated as
			 * break end. Each branch joins the two AppHelper.setTimeZero results with a colon,
			 * writes the text into this holder's field, the row and the activity-level default,
			 * then recomputes the row's minutes.
			 */
			private void setStart(int type, int position, int hourOfDay, int minuteOfHour) {
				switch (type){
					case 1:

						strStarttm = AppHelper.setTimeZero(hourOfDay)+":"+ AppHelper.setTimeZero(minuteOfHour);
                        et_wkstart.setText(strStarttm);
						list.get(position).setStarttm(strStarttm);
						calTime(position);
						Log.d(TAG, "근로시작시간: "+type);
						Log.d(TAG, "근로시작시간 strStarttm : "+strStarttm);

						break;
					case 2:
						strBrkstarttm = AppHelper.setTimeZero(hourOfDay)+":"+ AppHelper.setTimeZero(minuteOfHour);
                        et_btstart.setText(strBrkstarttm);
						list.get(position).setBrkstarttm(strBrkstarttm);
						calTime(position);
                        Log.d(TAG, "휴게시작시간: "+type);
						Log.d(TAG, "휴게시작시간 strBrkstarttm : "+strBrkstarttm);
						break;
					case 3:
						strEndtm = AppHelper.setTimeZero(hourOfDay)+":"+ AppHelper.setTimeZero(minuteOfHour);
                        et_wkend.setText(strEndtm);
						list.get(position).setEndtm(strEndtm);
						calTime(position);
						Log.d(TAG, "근로종료시간: "+type);
						Log.d(TAG, "근로종료시간 strEndtm : "+strEndtm);
						break;
					default:
						strBrkendtm = AppHelper.setTimeZero(hourOfDay)+":"+ AppHelper.setTimeZero(minuteOfHour);
                        et_btend.setText(strBrkendtm);
						list.get(position).setBrkendtm(strBrkendtm);
						calTime(position);
                        Log.d(TAG, "휴게종료시간: "+type);
						Log.d(TAG, "휴게종료시간 strBrkendtm : "+strBrkendtm);
						break;

				}
			}

			private void calTime(int position){
				Log.d(TAG, "strStarttm =========> " + list.get(position).getStarttm());
				Log.d(TAG, "strEndtm =========> " + list.get(position).getEndtm());
				Log.d(TAG, "strBrkstarttm =========> " + list.get(position).getBrkstarttm());
				Log.d(TAG, "strBrkendtm =========> " + list.get(position).getBrkendtm());
				Log.d(TAG, "workmin =========> " + list.get(position).getWorkmin());

				// 근무시간 = (종료 - 시작) - (휴게종료 - 휴게시작)
				long diff = StringHelper.getDiff(list.get(position).getStarttm(), list.get(position).getEndtm()) - StringHelper.getDiff(list.get(position).getBrkstarttm(), list.get(position).getBrkendtm());

				list.get(position).setWorkmin((int)diff);
				// Only this holder's label is refreshed; the adapter is not notified.
				tv_caltime.setText(String.format(getString(R.string.lcstd_selectday), StringHelper.getMinTohm((int)diff)));

				// onCreate passes mWorkday as the adapter's list, so list and mWorkday are the
				// same ArrayList and these assignments set each field of the edited row to its own
				// value; every iteration touches only position.
				for(int i=0;i<mWorkday.size();i++) {
					if(mWorkday.get(position).getWdysid() > 0) {
						mWorkday.get(position).setWdysid(mWorkday.get(position).getWdysid());
					}
					mWorkday.get(position).setStarttm(list.get(position).getStarttm());
					mWorkday.get(position).setEndtm(list.get(position).getEndtm());
					mWorkday.get(position).setBrkstarttm(list.get(position).getBrkstarttm());
					mWorkday.get(position).setBrkendtm(list.get(position).getBrkendtm());
					mWorkday.get(position).setWorkmin(list.get(position).getWorkmin());

				}
			}

		}

	}

	/**
	 * Returns the index of the last saved entry whose dayweek equals nWorkday, or -1 when there is
	 * no match or the saved list is null; for example, dayweeks [2, 5, 2] with nWorkday 2 give 2.
	 */
	public int getWorkday(int nWorkday){

		int nIndex = -1;
		ArrayList<WorkdayList> mList = mLaborCntrc.getWorkdaylist();
		if(mList != null) {
			for (int i = 0; i < mLaborCntrc.getWorkdaylist().size(); i++) {
				if(mLaborCntrc.getWorkdaylist().get(i).getDayweek() == nWorkday){
					nIndex = i;
				}
			}
		}

		return nIndex;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Reloads the contract only for this screen's request code and a RESULT_OK result; any
		// other combination leaves the rows unchanged.
		if(requestCode == ACT_STDSTEP21_RESULT && resultCode == RESULT_OK){
			getLcInfo();
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before the default back handling so the caller receives RESULT_OK.
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}
}
