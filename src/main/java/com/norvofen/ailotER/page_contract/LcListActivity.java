/*
 * Shows a paged list of labor contracts and lets the user search them by name. Two lists share one
 * RecyclerView, each with its own adapter, cursor key and more-pages flag: lcList fills the full
 * list and lcSearchlist fills the search results. The search flag tells the scroll listener which
 * list to page. Each request sends the stored member's cmpsid, the current cursor and a page size.
 * A full page stores the server's next key and re-arms paging, while a short page ends it.
 * Clearing the search box reloads the full list from its first page, and tapping a row opens
 * LcPrintActivity with that contract's details.
 */
package com.norvofen.ailotER.page_contract;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.adapter.SearchAdapter;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.LaborCntrc;
import com.norvofen.ailotER.model.ResultListData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LcListActivity extends BaseActivity {
	private static final String TAG = "LcListActivity";
	LcListActivity mActivity = this;

	InputMethodManager mImm;

	TextView title, tv_msg;
	EditText et_search;

	RecyclerView mRecyclerView;
	RecyclerViewAdapter mAdapter;

	SearchAdapter mSearchAdapter;

	/**
	 * This is the same list object the main adapter holds, so appending here and then notifying
	 * the adapter updates the screen; mSearchList plays the same role for mSearchAdapter.
	 */
	private ArrayList<LaborCntrc> mLaborList = new ArrayList<>();
	private ArrayList<LaborCntrc> mSearchList = new ArrayList<>();

	/**
	 * Set true only after a full page arrives and reset to false before the next request, so
	 * scroll events while a request is pending cannot start a second one; mSearchUpdateList does
	 * the same for the search list.
	 */
	private boolean mCanUpdateList = false;
	private boolean mSearchUpdateList = false;
	String strName, strLcdt, strSgntrdt;
	
	/**
	 * Chooses which list the scroll listener pages: it becomes true once a search starts and false
	 * again when the search box is emptied.
	 */
	boolean search = false;

	/**
	 * Page size sent with each request; a response with at least this many items is taken to mean
	 * another page exists.
	 */
	int nListCnt = 30;
	/**
	 * Paging cursors, where an empty string means the first page; the response handlers also use
	 * that emptiness to tell a result with no contracts from a list that has simply run out.
	 */
	private String strCurKey = "";
	private String strSCurKey = "";

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View focusView = getCurrentFocus();
		if (focusView != null) {
			Rect rect = new Rect();
			focusView.getGlobalVisibleRect(rect);
			int x = (int) event.getX(), y = (int) event.getY();
			if (!rect.contains(x, y)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
				focusView.clearFocus();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lclist);

		mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.contract_list);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		et_search = (EditText) findViewById(R.id.et_search);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
		// The adapter holds mLaborList itself; stable ids require each contract's sid to be
		// distinct, because getItemId returns it.
		mAdapter = new RecyclerViewAdapter(mActivity, mLaborList);
		mAdapter.setHasStableIds(true);
		mRecyclerView.setAdapter(mAdapter);
		
		// Created here but attached to the RecyclerView only when lcSearchlist runs.
		mSearchAdapter = new SearchAdapter(mActivity, mSearchList);
		mSearchAdapter.setHasStableIds(true);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
		mRecyclerView.setLayoutManager(mLayoutManager);

		et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		// Requests the first page asynchronously, so the listeners below are already in place when
		// results arrive.
		lcList();

		// Load the next page once the last item is fully visible
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// getAdapter returns whichever adapter is attached at the time; for example, with
				// 30 rows lastItemIndex is 29, and once row 29 is fully visible with the matching
				// flag set, the next page is requested.
				int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
				int lastItemIndex = recyclerView.getAdapter().getItemCount() - 1;
				if (search) {
					Log.d(TAG, "검색리스트\n curkey: " + strSCurKey + "\n mSearchUpdateList: " + mSearchUpdateList);
					if (lastVisibleItemPosition == lastItemIndex && mSearchUpdateList) {
						mSearchUpdateList = false;
						lcSearchlist();
					}
				} else {
					Log.d(TAG, "리스트\n curkey: " + strCurKey + "\n mCanUpdateList: " + mCanUpdateList);
					if (lastVisibleItemPosition == lastItemIndex && mCanUpdateList) {
						mCanUpdateList = false;
						lcList();
					}
				}
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit passes the text to filter, which acts only when the box becomes
				// empty.
				String charText = s.toString().toLowerCase(Locale.getDefault());
				mAdapter.filter(charText);
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The keyboard's search key starts the same new search as the search button;
				// returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					strName = et_search.getText().toString();
					mSearchAdapter.notifyDataSetChanged();
					// Old results and the cursor are cleared so the search starts again at its
					// first page.
					mSearchList.clear();
					strSCurKey = "";
					lcSearchlist();
					mImm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});

	}

	// Button mOnClick
	public void mOnClick(View view) {
		// ll_back returns to MainActivity; the two flags bring an existing instance forward and
		// remove activities above it instead of stacking a new one.
		switch (view.getId()) {
		case R.id.ll_back:
			Intent intent = new Intent(mActivity, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.ll_search:
			strName = et_search.getText().toString();
			mSearchList.clear();
			strSCurKey = "";
			lcSearchlist();
			mImm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
			break;
		}
	}

	private void lcSearchlist() {
		// Switches the view to the search adapter and the search paging branch before any response
		// has arrived.
		search = true;
		mRecyclerView.setAdapter(mSearchAdapter);
		Interface.LcService lcService = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");
		
		// The search name and cursor pass through Encoder.urlEncode before being sent.
		lcService.lcSearchList(SharedPrefData.getMemberData().getCmpsid(), Encoder.urlEncode(strName), Encoder.urlEncode(strSCurKey), nListCnt).enqueue(new Callback<ResultListData>() {
			@Override
			public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
				ResultListData result = response.body();
				Log.d(TAG, "Search URL: " + response.toString());

				// A null body or missing list shows the failure toast and leaves the shown list
				// untouched.
				if (result != null && result.getLabor() != null) {
					if (result.getLabor().size() > 0) {
						mSearchList.addAll(result.getLabor());
						mRecyclerView.setVisibility(View.VISIBLE);
						tv_msg.setVisibility(View.GONE);
						
						// Example: 30 items with nListCnt 30 store the next key and re-arm paging,
						// while 12 items mark this as the last page.
						if (result.getLabor().size() >= nListCnt) {
							strSCurKey = result.getNextkey();
							mSearchUpdateList = true;
						} else {
							mSearchUpdateList = false;
						}
					} else if (strSCurKey.equals("")) {
						tv_msg.setText("근로계약서가 없습니다.");
						tv_msg.setVisibility(View.VISIBLE);
						mRecyclerView.setVisibility(View.GONE);
					}
					mSearchAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<ResultListData> call, Throwable t) {
				Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Follows the same flow as lcSearchlist for the full list, but sends no name and neither
	 * switches the adapter nor sets the search flag.
	 */
	private void lcList() {
		Interface.LcService lcService = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://api.example/android/");

		lcService.lcList(SharedPrefData.getMemberData().getCmpsid(), Encoder.urlEncode(strCurKey), nListCnt).enqueue(new Callback<ResultListData>() {
			@Override
			public void onResponse(Call<ResultListData> call, Response<ResultListData> response) {
				ResultListData result = response.body();
				Log.d(TAG, "lc URL: " + response.toString());

				if (result != null && result.getLabor() != null) {
					if (result.getLabor().size() > 0) {
						mLaborList.addAll(result.getLabor());
						mRecyclerView.setVisibility(View.VISIBLE);
						tv_msg.setVisibility(View.GONE);

						if (result.getLabor().size() >= nListCnt) {
							strCurKey = result.getNextkey();
							mCanUpdateList = true;
						} else {
							mCanUpdateList = false;
						}
					} else if (strCurKey.equals("")) {
						tv_msg.setText("근로계약서가 없습니다.");
						tv_msg.setVisibility(View.VISIBLE);
						mRecyclerView.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<ResultListData> call, Throwable t) {
				Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// After the default handling, it starts MainActivity with the same flags the back view
		// uses.
		super.onBackPressed();
		Intent intent = new Intent(mActivity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Serializable {
		Context context;
		ArrayList<LaborCntrc> list;
		/**
		 * Label arrays are loaded once per adapter; a contract's integer codes index into them, so
		 * each code must fall within its array's range.
		 */
		final String[] lcform = getResources().getStringArray(R.array.lc_form);
		final String[] lcslytype = getResources().getStringArray(R.array.lc_slytype);
		final String[] lc_stdempform = getResources().getStringArray(R.array.lc_stdempform);
		final String[] lc_stdpayfrom = getResources().getStringArray(R.array.lc_stdpayfrom);

		final String[] lcstate = getResources().getStringArray(R.array.lc_state);

		public RecyclerViewAdapter(Context context, ArrayList<LaborCntrc> list) {
			this.context = context;
			this.list = list;

			Log.d(TAG, "RecyclerViewAdapter");
			Log.d(TAG, "list.count: " + list.size());
		}
		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
			View view = LayoutInflater.from(context).inflate(R.layout.list_lcemp, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			
			LaborCntrc laborCntrc = list.get(position);
			// A positive empsid shows the name, adding the spot in parentheses only when the spot
			// is non-empty; otherwise the formatted phone number follows the name.
			if (laborCntrc.getEmpsid() > 0) {
				if (laborCntrc.getSpot().equals("")) {
					holder.name.setText(laborCntrc.getName());
				} else {
					holder.name.setText(laborCntrc.getName() + " (" + laborCntrc.getSpot() + ")");
				}
			} else {
				holder.name.setText(laborCntrc.getName() +  " (" + PhoneNumberUtils.formatNumber(laborCntrc.getPhonenum()) + ")");
			}
			// Format 0 uses the plain contract arrays, and any other value uses the
			// standard-contract arrays.
			if (laborCntrc.getFormat() == 0) {
				holder.format.setText("근로계약서");
				holder.form.setText(lcform[laborCntrc.getForm()]);
				holder.slytype.setText(lcslytype[laborCntrc.getSlytype()]);
			} else {
				holder.format.setText("표준 근로계약서");
				holder.form.setText(lc_stdempform[laborCntrc.getForm()]);
				holder.slytype.setText(lc_stdpayfrom[laborCntrc.getForm()]);
			}

			// Only the first ten characters of each date string are kept, and hyphens become dots
			// below, so both strings must be at least ten characters long.
			strLcdt = laborCntrc.getLcdt().substring(0, 10);
			strSgntrdt = laborCntrc.getSgntrdt().substring(0, 10);
			
			holder.state.setText(lcstate[laborCntrc.getStatus()]);
			// Status 1 adds the signature date and the confirm icon; any other status shows only
			// the contract date and the waiting icon.
			if (laborCntrc.getStatus() == 1) {

				holder.iv_status.setImageResource(R.drawable.icn_lc_confirm_36);
				holder.regdt.setText("계약: " + strLcdt.replaceAll("-", ".") + " / 서명: " + strSgntrdt.replaceAll("-", "."));
			} else {
				holder.iv_status.setImageResource(R.drawable.icn_lc_wait_36);
				holder.regdt.setText("계약: " + strLcdt.replaceAll("-", "."));
			}
		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		@Override
		public long getItemId(int position) {
			// The contract sid serves as the stable id that both adapters were told to expect.
			return list.get(position).getSid();
		}

		// An empty query resets to the full list
		void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			// Non-empty text does nothing here, since results come only from an explicit search;
			// empty text resets the cursor, flags and adapter and reloads the first page of the
			// full list.
			if (charText.length() == 0) {
				notifyDataSetChanged();
				mLaborList.clear();
				strCurKey = "";
				mCanUpdateList = false;
				search = false;
				mRecyclerView.setAdapter(mAdapter);
				lcList();
			}
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			TextView name, format, form, slytype, state, regdt;
			LinearLayout ll_layout;
			ImageView iv_status;

			public ViewHolder(@NonNull View itemView) {
				super(itemView);
				name = (TextView) itemView.findViewById(R.id.tv_name);
				form = (TextView) itemView.findViewById(R.id.tv_form);
				slytype = (TextView) itemView.findViewById(R.id.tv_slytype);
				format = (TextView) itemView.findViewById(R.id.tv_format);
				regdt = (TextView) itemView.findViewById(R.id.tv_regdt);
				state = (TextView) itemView.findViewById(R.id.tv_state);
				iv_status = (ImageView) itemView.findViewById(R.id.iv_status);

				ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
				ll_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the row's current adapter position, so the click maps to the
						// contract shown even after the list has grown.
						listPosition(ViewHolder.this.getAdapterPosition());
					}
				});
			}
		}

		private void listPosition(int position) {
			// Copies the tapped contract's fields into extras for LcPrintActivity, whose reading
			// code must use these exact keys.
			Intent intent = new Intent(mActivity, LcPrintActivity.class);
			intent.putExtra("nEmpsid", list.get(position).getEmpsid());
			intent.putExtra("nFormat", list.get(position).getFormat());
			intent.putExtra("strEmpname", list.get(position).getName());
			intent.putExtra("strPhonenum", list.get(position).getPhonenum());
			intent.putExtra("strEmail", list.get(position).getEmail());
			intent.putExtra("nState", list.get(position).getStatus());
			intent.putExtra("nForm", list.get(position).getForm());
			intent.putExtra("nLctSid", list.get(position).getSid());
			intent.putExtra("strPdffile", list.get(position).getPdffile());
			intent.putExtra("strRegdt", list.get(position).getRegdt());
			Log.d(TAG, "strPdffile: " + list.get(position).getPdffile());
			Log.d(TAG, "nLctSid: " + list.get(position).getSid());
			startActivity(intent);
		}
	}

}
