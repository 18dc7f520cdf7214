/*
 * Lets the user edit the clause rows of a security contract, pick its written date and signer
 * name, and save the result to the server. The contract comes from SharedPrefData. onResume copies
 * its option list into mOptList, which is the same ArrayList the adapter edits, so typing, adding
 * and deleting rows change mOptList directly. Leaving a row's text field saves the text into its
 * row. Next or More turns mOptList into JSON. Next posts it and, after a successful reply, writes
 * the rows back to SharedPrefData before opening the PIN screen. More hands it to the temp-save
 * screen instead.
 */
package com.norvofen.ailotER.page_contract.security;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.dialog.SCTempSaveActivity;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.OptList;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SecurityCntr;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.AppHelper;
import com.norvofen.ailotER.util.NetworkClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScStep3Activity extends BaseActivity {
    /**
     * Explicit reference to this activity, used as the Context inside the adapter and the callback
     * inner classes.
     */
    ScStep3Activity mActivity = this;
    String TAG = "ScStep3Activity";
    RecyclerView mRecyclerView;
    TextView tv_title, tv_day;
    EditText et_name;
    RecyclerViewAdapter mAdapter;
    ItemTouchHelper helper;
    /**
     * Backing list for the screen. The adapter receives this same object, so its list and mOptList
     * always hold the same rows.
     */
    ArrayList<OptList> mOptList = new ArrayList<>();
    Calendar cal = Calendar.getInstance();
    /**
     * Formats dates as yyyy-MM-dd; today is formatted once when the activity object is built, not
     * on each use.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    String today = format.format(cal.getTime());
    /**
     * Year, month (1-based) and day that showDatePickerDialog opens the picker on.
     */
    int cyear, cmonth, cday;
    /**
     * Written date in yyyy-MM-dd form; it is sent with the save and passed to the temp-save
     * screen.
     */
    String strLcdt = "";
    /**
     * One request code serves both the temp-save screen and the PIN screen, so onActivityResult
     * cannot tell them apart.
     */
    int ACT_SCSTEP2_RESULT = 1; // 액티비티 결과값
    /**
     * Set by setWorkdayJsonData; it stays null until Next or More has been pressed once.
     */
    String strJson = null;
    /**
     * nDefault and strTxt hold the type and text of the last row saved through setSaveTxt.
     */
    int nDefault;
    String strTxt;
    String strName;

    /**
     * When true, onResume keeps the rows on screen instead of reloading them from SharedPrefData.
     */
    boolean bIsCancel = false;

    SecurityCntr mSecurityCntr;

    /**
     * When a touch lands outside the focused view, this hides the keyboard and clears focus before
     * passing the event on.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // Compares the event's window coordinates with the focused view's global visible rect.
            if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Clearing focus fires the row's focus listener with hasFocus false, so an edited
                // clause is saved when the user taps elsewhere.
                view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!bIsCancel) {//취소 눌렀을때 데이터 날라가지 않게.. 예외처리
            Log.d(TAG, "onResume =====================");
            // Replaces the rows in place rather than swapping the list, so the adapter, which
            // holds the same object, only needs a refresh.
            mOptList.clear();
            mOptList.addAll(SharedPrefData.getSecurityCntr().getOptList());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scstep3);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        tv_title = findViewById(R.id.tv_title);
        tv_day = findViewById(R.id.tv_day);
        et_name = findViewById(R.id.et_name);

        mSecurityCntr = SharedPrefData.getSecurityCntr();
        Log.d(TAG, "보안서약서 번호: " + mSecurityCntr.getSid());
        Log.d(TAG, "보안서약서 옵션 사이즈 : " + mSecurityCntr.getOptList());
        setScStep2(mSecurityCntr);

        //작성 날짜
        if (mSecurityCntr.getLcdt() == null) {
            // A null, empty or "1900-01-01" lcdt all count as unset and fall back to today's date.
            strLcdt = today;
        } else if (mSecurityCntr.getLcdt().equals("1900-01-01") || mSecurityCntr.getLcdt().equals("")) {
            strLcdt = today;
        } else {
            strLcdt = mSecurityCntr.getLcdt();
        }
        // Shown with dots instead of dashes, for example yyyy.MM.dd, while strLcdt keeps the
        // dashed form for the server.
        tv_day.setText(strLcdt.replaceAll("-", "."));

        //작성자
        et_name.setHint(SharedPrefData.getCmpLoad().getName());

        //Recycler
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(manager);
        // The adapter wraps mOptList itself, not a copy.
        mAdapter = new RecyclerViewAdapter(mOptList);
        mRecyclerView.setAdapter(mAdapter);

        //타이틀 bar
        if (mSecurityCntr.getFormat() == 0) tv_title.setText(R.string.contract_scemply);
        else tv_title.setText(R.string.contract_scretire);
    }

    private void setScStep2(SecurityCntr securityCntr) {
        mOptList.clear();
        for (int i = 0; i < mOptList.size(); i++) {
            OptList optList;
            if (getWorkday(i) == -1) {
                optList = new OptList(nDefault, strTxt);
                optList.setOdysid(0);
                optList.setOptseq(i);
                optList.setOpttype(nDefault);
                optList.setOptname(strTxt);
            } else {
                optList = securityCntr.getOptList().get(getWorkday(i));
            }
            mOptList.add(optList);
        }
    }

    /**
     * Shows opttype 1 rows with the title layout and every other opttype with the sub-text layout,
     * then one footer row with the add button. Edits and deletions act directly on list.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_ITEM1 = 1;
        private static final int TYPE_ITEM2 = 2;
        private static final int TYPE_FOOTER = 3;

        ArrayList<OptList> list;
        int nNum;


        private RecyclerViewAdapter(ArrayList<OptList> list) {
            this.list = list;
            Log.d(TAG, "list.size :  " + list.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only the three types from getItemViewType arise, so the null return below is not
            // reached in practice.
            if (viewType == TYPE_ITEM1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_title, parent, false);
                return new ViewHolder1(view);
            } else if (viewType == TYPE_ITEM2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_subtxt, parent, false);
                return new ViewHolder2(view);
            } else if (viewType == TYPE_FOOTER) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.footer_sc, parent, false);
                return new FooterViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The footer has no data to bind; its click handling is set once in its constructor.
            if (holder instanceof ViewHolder1) {
                OptList optList = list.get(position);
                ((ViewHolder1) holder).et_title.setText(optList.getOptname());
            } else if (holder instanceof ViewHolder2) {
                OptList optList = list.get(position);
                ((ViewHolder2) holder).et_sub.setText(optList.getOptname());
            } else if (holder instanceof FooterViewHolder) {
            }
        }

        @Override
        public int getItemCount() {
            // One extra position for the footer, so an empty list still shows the add button.
            return list.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer check must come first, because position == list.size() would be out of
            // range for list.get.
            if (isPositionFooter(position)) {
                return TYPE_FOOTER;
            } else if (list.get(position).getOpttype() == 1) {
                return TYPE_ITEM1;
            } else {
                return TYPE_ITEM2;
            }
        }

        private boolean isPositionFooter(int position) {
            int size = list.size();
            Log.d(TAG, String.valueOf(position) + "==" + String.valueOf(size));
            // For example, with 3 rows, positions 0 to 2 are clauses and position 3 is the footer.
            return position == list.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses the server id as the item id; rows not yet saved all have the same odysid.
            return list.get(position).getOdysid();
        }


        /**
         * Writes the edited text into row nPos and records its type. Because list and mOptList are
         * the same object, the change is what setWorkdayJsonData later serializes.
         */
        private void setSaveTxt(int nPos, String strSub, int nType) {
            strTxt = strSub;
            nDefault = nType;
            list.get(nPos).setOptname(strTxt);

            for (int i = 0; i < mOptList.size(); i++) {
                if (mOptList.get(nPos).getOdysid() > 0)
                    mOptList.get(nPos).setOdysid(mOptList.get(nPos).getOdysid());

                mOptList.get(nPos).setOptname(list.get(nPos).getOptname());
                mOptList.get(nPos).setOpttype(nType);
            }
        }

        /**
         * A row with odysid > 0 already exists on the server, so it is removed from the screen
         * only after the delete call returns result 1. A row with no server id is removed locally
         * at once.
         */
        private void setDelTxt(int nPos) {
            if (list.get(nPos).getOdysid() > 0) {
                Interface.ScService scService = new NetworkClient<Interface.ScService>().getJsonClient(Interface.ScService.class, "https://server.example/android/");
                scService.delScOpt(mSecurityCntr.getSid(), list.get(nPos).getOdysid()).enqueue(new Callback<ResultData>() { // 요청 파라미터 전달
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {//응답받은 데이터 처리
                        ResultData resultData = response.body();
                        Log.d(TAG, "보안서약서 본문 및 조항 삭제 URL: " + response.toString());
                        if (resultData != null && resultData.getResult() == 1) {
                            list.remove(nPos);
                            notifyItemRemoved(nPos);
                            // Rebinds the rows after the removed one so their positions match
                            // again.
                            notifyItemRangeChanged(nPos, list.size());
                        } else {
                            Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {//통신 실패시
                        Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                list.remove(nPos);
                notifyItemRemoved(nPos);
                notifyItemRangeChanged(nPos, list.size());
            }
        }

        public class ViewHolder1 extends RecyclerView.ViewHolder {
            EditText et_title;
            ImageView iv_close;

            private ViewHolder1(View itemView) {
                super(itemView);
                et_title = itemView.findViewById(R.id.et_title);
                iv_close = itemView.findViewById(R.id.iv_close);

                //포커스를 잃으면 입력 내용 저장
                et_title.setOnFocusChangeListener(focusChangeListener);

                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At least one row must remain, so the last row cannot be closed.
                        if (list.size() > 1) setDelTxt(getAdapterPosition());
                        else Toast.makeText(mActivity, "최소 1개의 내용은 입력해주세요", Toast.LENGTH_LONG).show();
                    }
                });
            }

            private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Saves only on focus loss. Blank or whitespace-only text is not saved, so the
                    // row keeps its previous name.
                    if (v == et_title) {
                        if (!hasFocus) {
                            String strSub = et_title.getText().toString();
                            if (!et_title.getText().toString().trim().equals(""))
                                setSaveTxt(getAdapterPosition(), strSub, 1);
                        }
                    }
                }
            };
        }

        public class ViewHolder2 extends RecyclerView.ViewHolder {
            EditText et_sub;
            TextView tv_num;
            ImageView iv_subclose;

            private ViewHolder2(View itemView) {
                super(itemView);
                et_sub = itemView.findViewById(R.id.et_sub);
                tv_num = itemView.findViewById(R.id.tv_num);
                iv_subclose = itemView.findViewById(R.id.iv_subclose);

                //포커스를 잃으면 입력 내용 저장
                et_sub.setOnFocusChangeListener(focusChangeListener);

                iv_subclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same rule as the title row: deletion is refused when only one row is
                        // left.
                        if (list.size() > 1) setDelTxt(getAdapterPosition());
                        else Toast.makeText(mActivity, "최소 1개의 내용은 입력해주세요", Toast.LENGTH_LONG).show();
                    }
                });
            }

            private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Sub-text rows save with type 2, so an edited row keeps the type matching its
                    // layout.
                    if (v == et_sub) {
                        if (!hasFocus) {
                            String strSub = et_sub.getText().toString();
                            if (!et_sub.getText().toString().trim().equals(""))
                                setSaveTxt(getAdapterPosition(), strSub, 2);
                        }
                    }
                }
            };
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_add;

            private FooterViewHolder(View itemView) {
                super(itemView);
                ll_add = itemView.findViewById(R.id.ll_add);
                // Opens a two-choice dialog: the msg entry appends a type 1 title row and the time
                // entry appends a type 2 sub-text row.
                ll_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_warning, null);
                        ImageView iv_msg = view.findViewById(R.id.iv_msg);
                        ImageView iv_time = view.findViewById(R.id.iv_time);
                        TextView tv_msg = view.findViewById(R.id.tv_msg);
                        TextView tv_time = view.findViewById(R.id.tv_time);
                        LinearLayout ll_msg = view.findViewById(R.id.ll_msg);
                        LinearLayout ll_time = view.findViewById(R.id.ll_time);

                        iv_msg.setVisibility(View.GONE);
                        iv_time.setVisibility(View.GONE);
                        tv_msg.setText(R.string.contract_sc_add_txt);
                        tv_time.setText(R.string.contract_sc_add_clause);

                        AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
                        // A transparent window background leaves only the inflated layout's own
                        // background visible.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        ll_msg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nNum++;
                                // The new row is appended at the end with empty text. Until the
                                // user types into it, setWorkdayJsonData skips it.
                                OptList list2 = new OptList(1, "");
                                list.add(list2);
                                notifyItemInserted(0);
                                // Full refresh, so the appended row is drawn before the footer.
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        ll_time.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nNum++;
                                OptList list1 = new OptList(2, "");
                                list.add(list1);
                                notifyItemInserted(0);
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });


                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        dialog.setView(view);
                        dialog.show();
                    }
                });
            }
        }
    }

    /**
     * Dispatches clicks by view id: back, next (save), more (temp save) and the date label.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_next:
                // A blank signer field falls back to the company-load name, which is also shown as
                // the field's hint.
                if (et_name.getText().toString().trim().equals(""))
                    strName = SharedPrefData.getCmpLoad().getName();
                else strName = et_name.getText().toString();

                // The JSON must be built first, because scStep2 reads strJson.
                setWorkdayJsonData();
                scStep2();
                break;
            case R.id.btn_more:
                if (et_name.getText().toString().trim().equals(""))
                    strName = SharedPrefData.getCmpLoad().getName();
                else strName = et_name.getText().toString();

                setWorkdayJsonData();
                // The temp-save screen gets the contract, the built JSON, the date and the name,
                // and reports back through onActivityResult.
                Intent intent1 = new Intent(mActivity, SCTempSaveActivity.class);
                intent1.putExtra("mSecurityCntr", mSecurityCntr);
                intent1.putExtra("strJson", strJson);
                intent1.putExtra("strLcdt", strLcdt);
                intent1.putExtra("strName", strName);
                startActivityForResult(intent1, ACT_SCSTEP2_RESULT);

                Log.d(TAG, "strJson : " + strJson);
                break;
            case R.id.tv_day:
                showDatePickerDialog();
                break;
        }
    }

    /**
     * Builds {"optList":[...]} from every row whose trimmed name is not blank. Each entry carries
     * odysid, optname, opttype and optseq.
     */
    private void setWorkdayJsonData() {
        JSONObject jsonObjectALL = new JSONObject();
        JSONArray optArray = new JSONArray();
        try {
            for (int i = 0; i < mOptList.size(); i++) {
                if (!mOptList.get(i).getOptname().trim().equals("")) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("odysid", mOptList.get(i).getOdysid());
                    jsonObject.put("optname", mOptList.get(i).getOptname());
                    jsonObject.put("opttype", mOptList.get(i).getOpttype());
                    // optseq is the row's 1-based position, counting skipped rows. For example,
                    // rows "A", blank, "B" give entries with optseq 1 and 3.
                    jsonObject.put("optseq", i + 1);

                    optArray.put(jsonObject);
                }
            }

            jsonObjectALL.put("optList", optArray);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Set even after a JSONException, holding whatever was added before the error.
        strJson = jsonObjectALL.toString();
        Log.d(TAG, "===========>\n" + strJson);
    }

    private void scStep2() {
        // This string is what setWorkdayJsonData yields when every row is blank. For example, two
        // empty rows produce it and the save is refused.
        if (strJson.equals("{\"optList\":[]}"))
            Toast.makeText(mActivity, "최소 1개의 내용은 입력해주세요", Toast.LENGTH_LONG).show();
        else {
            Interface.ScService scService = new NetworkClient<Interface.ScService>().getJsonClient(Interface.ScService.class, "https://server.example/android/");
            scService.scStep2(mSecurityCntr.getSid(), strJson, strName, strLcdt).enqueue(new Callback<ResultData>() { // 요청 파라미터 전달
                @Override
                public void onResponse(Call<ResultData> call, Response<ResultData> response) {//응답받은 데이터 처리
                    ResultData resultData = response.body();
                    Log.d(TAG, "보안서약서 본문 및 조항 저장 URL: " + response.toString());
                    if (resultData != null && resultData.getResult() == 1) {
                        SecurityCntr securityCntr = SharedPrefData.getSecurityCntr();
                        // Stores the edited rows back into the shared contract, so a later
                        // onResume reloads what was saved.
                        securityCntr.setOptList(mOptList);
                        SharedPrefData.setSecurityCntr(securityCntr);

                        Intent intent = new Intent(mActivity, ScPinActivity.class);
                        // Opens the PIN screen only after the server reports result 1.
                        startActivityForResult(intent, ACT_SCSTEP2_RESULT);
                    } else {
                        Toast.makeText(mActivity, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResultData> call, Throwable t) {//통신 실패시
                    Toast.makeText(mActivity, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Returns the index of the last stored option whose odysid equals caseNum, or -1 when there is
     * no match or the option list is null.
     */
    public int getWorkday(int caseNum) {
        ArrayList<OptList> optLists = mSecurityCntr.getOptList();
        int num = -1;
        if (optLists != null) {
            for (int i = 0; i < mSecurityCntr.getOptList().size(); i++) {
                if (mSecurityCntr.getOptList().get(i).getOdysid() == caseNum) {
                    num = i;
                }
            }
        }
        return num;
    }

    private void showDatePickerDialog() {
        // strLcdt is expected in yyyy-MM-dd form, so characters 0-4, 5-7 and 8-10 are the year,
        // month and day. For example, a month "07" becomes cmonth 7.
        if (strLcdt != null) {
            if (strLcdt.equals("1900-01-01") || strLcdt.equals("")) {
                // An unset date opens the picker on today, taken from the same formatter.
                cyear = Integer.parseInt(format.format(cal.getTime()).substring(0, 4));
                cmonth = Integer.parseInt(format.format(cal.getTime()).substring(5, 7));
                cday = Integer.parseInt(format.format(cal.getTime()).substring(8, 10));
            } else {
                cyear = Integer.parseInt(strLcdt.substring(0, 4));
                cmonth = Integer.parseInt(strLcdt.substring(5, 7));
                cday = Integer.parseInt(strLcdt.substring(8, 10));
            }
        }

        // DatePicker months are 0-based, so cmonth 7 is passed as 6.
        DatePickerDialog dialog = new DatePickerDialog(mActivity, android.R.style.Theme_Holo_Light_Dialog_MinWidth
                , new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Converts the 0-based picked month back to 1-based before building both the
                // dotted display text and the dashed strLcdt.
                month += 1;
                String day = year + "." + AppHelper.setTimeZero(month) + "." + AppHelper.setTimeZero(dayOfMonth);
                strLcdt = year + "-" + AppHelper.setTimeZero(month) + "-" + AppHelper.setTimeZero(dayOfMonth);

                tv_day.setText(day);
            }
        }, cyear, cmonth - 1, cday);
        // Shows only the spinners, without the calendar view.
        dialog.getDatePicker().setCalendarViewShown(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); //배경색을 투명으로!
        // Future dates cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel result sets the bIsCancel flag, which keeps onResume from reloading the rows,
        // so the rows on screen are kept.
        if (requestCode == ACT_SCSTEP2_RESULT && resultCode == RESULT_OK) {
            // Set from the returned extra each time a request ends with RESULT_OK; any other
            // result leaves the flag unchanged. A missing extra counts as false, so the next
            // onResume reloads the rows.
            bIsCancel = data.getBooleanExtra("bIsCancel", false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports RESULT_OK to the caller, the same as the back button in the layout.
        setResult(RESULT_OK);
        finish();
    }
}
