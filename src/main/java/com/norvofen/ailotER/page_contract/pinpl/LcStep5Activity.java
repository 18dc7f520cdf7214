/*
 * Shows and edits the fifth step of a labor contract: the wage pay day, four insurance toggle
 * buttons and three optional text sections whose text can be switched on or off. onCreate loads
 * the contract from SharedPrefData and setStep5 copies it onto the views. mOnClick, named by the
 * layout, then flips toggles or runs one of three actions: back, temporary save through
 * LCTempSaveActivity, or next. Next checks the pay day, gathers the views into the str* fields,
 * and lc_step5 sends them; on result 1 the stored contract is updated and step 6 opens.
 * onActivityResult reloads the screen from storage.
 */
package com.norvofen.ailotER.page_contract.pinpl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.dialog.LCTempSaveActivity;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.LaborCntrc;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.util.Encoder;
import com.norvofen.ailotER.util.NetworkClient;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views and values are kept in fields so that setStep5, mOnClick, lc_step5 and the server callback
 * all read and write the same state.
 */
public class LcStep5Activity extends BaseActivity {

    String TAG = LcStep5Activity.class.getSimpleName();

    LinearLayout ll_anual, ll_lc, ll_etc;
    Button ib_public, ib_health, ib_employ, ib_industrial;
    TextView tv_title, tv_anualnum, tv_lcnum, tv_etcnum;
    ImageView iv_anual, iv_lc, iv_etc, iv_step5, iv_step6;
    EditText et_pay, et_anual, et_lc, et_etc;
    ScrollView scrollView;

    /**
     * True while a section is switched off. On next or temp save an off section keeps its str*
     * value as it is, which is the empty string left by the toggle. setStep5 sets these to true
     * for sections stored empty.
     */
    boolean bAnualOff, bLcOff, bEtcOff;

    /**
     * Values handed to the server or to the temp-save screen. strSocialInsrn is a comma-joined
     * list of insurance codes from 1 to 4, e.g. "1,3". The others are plain text that lc_step5
     * URL-encodes.
     */
    String strSocialInsrn = "", strPayday, strAnual = "", strDelivery = "", strOther = "";
    /**
     * Each string is empty while its insurance is off and non-empty while it is on. The toggle
     * handlers choose the flip direction from this, so each string must stay in step with the code
     * in sociallist.
     */
    String nation = "", health = "", employ = "", industrial = "";
    /**
     * Insurance codes that are currently on. Because it is a set, a code added both by setStep5
     * and by a toggle is held only once.
     */
    Set<String> sociallist = new HashSet<String>();
    /**
     * Request code used both for the temp-save screen and for step 6. onActivityResult reloads
     * only when a screen returns with this code and RESULT_OK.
     */
    int ACT_LCSTEP5_RESULT = 1;

    /**
     * Read once in onCreate. lc_step5 takes its sid, but on success it writes back a freshly read
     * copy rather than this object.
     */
    LaborCntrc mLaborCntrc;

    // Hide the soft keyboard when touching outside the focused view
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before any child view gets the touch. It tests the event point against the focused
        // view's on-screen rectangle.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            Rect rect = new Rect();
            focusView.getGlobalVisibleRect(rect);
            int x = (int) event.getX(), y = (int) event.getY();
            // A touch inside the focused view leaves the keyboard and focus alone. A touch
            // anywhere else hides the keyboard first.
            if (!rect.contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                // Clearing focus ends editing in the field, so a later outside touch finds no
                // focused view and does nothing here.
                focusView.clearFocus();
            }
        }
        // The event is passed on in every case, so the touched view still receives it after the
        // keyboard hides.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcinfo);

        // Must be loaded before setStep5 runs at the end of onCreate, which reads the form,
        // insurance codes and texts from this object.
        mLaborCntrc = SharedPrefData.getLaborCntrc();

        scrollView = findViewById(R.id.scrollView);
        ib_public = findViewById(R.id.ib_public);
        ib_health = findViewById(R.id.ib_health);
        ib_employ = findViewById(R.id.ib_employ);
        ib_industrial = findViewById(R.id.ib_industrial);
        ll_anual = findViewById(R.id.ll_anual);
        ll_lc = findViewById(R.id.ll_lc);
        ll_etc = findViewById(R.id.ll_etc);
        tv_title = findViewById(R.id.tv_title);
        tv_anualnum = findViewById(R.id.tv_anualnum);
        tv_lcnum = findViewById(R.id.tv_lcnum);
        tv_etcnum = findViewById(R.id.tv_etcnum);
        iv_anual = findViewById(R.id.iv_anual);
        iv_lc = findViewById(R.id.iv_lc);
        iv_etc = findViewById(R.id.iv_etc);
        et_anual = findViewById(R.id.et_anual);
        et_lc = findViewById(R.id.et_lc);
        et_etc = findViewById(R.id.et_etc);
        et_pay = findViewById(R.id.et_pay);
        iv_step5 = findViewById(R.id.iv_step5);
        // Only the step 5 marker is made visible. iv_step6 is looked up but left unchanged here.
        iv_step5.setVisibility(View.VISIBLE);
        iv_step6 = findViewById(R.id.iv_step6);
        et_anual.setMovementMethod(new ScrollingMovementMethod());
        et_lc.setMovementMethod(new ScrollingMovementMethod());
        et_etc.setMovementMethod(new ScrollingMovementMethod());
        et_pay.setMovementMethod(new ScrollingMovementMethod());
        // The et_etc hint is a format string filled with the loaded company's name. Hints matter
        // here because an enabled but empty section sends its hint text.
        et_etc.setHint(String.format(getString(R.string.lcinfo_etctext), SharedPrefData.getCmpLoad().getName()));

        // Let the multi-line fields scroll inside the outer ScrollView
        et_anual.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stopping the ScrollView from intercepting lets the field scroll its own long
                // text. Returning false leaves normal touch handling to the EditText.
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Same scroll handling for the delivery field.
        et_lc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Same scroll handling for the other-text field.
        et_etc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Same scroll handling for the pay-day field.
        et_pay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Updates the counter on every change, e.g. 12 characters show "(12/1000)". The listener
        // only displays the length and does not limit input.
        et_anual.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strTemp = et_anual.getText().toString();
                tv_anualnum.setText("(" + strTemp.length() + "/1000)");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Counter for the delivery field against 200.
        et_lc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strTemp = et_lc.getText().toString();
                tv_lcnum.setText("(" + strTemp.length() + "/200)");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Counter for the other-text field against 2500.
        et_etc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strTemp = et_etc.getText().toString();
                tv_etcnum.setText("(" + strTemp.length() + "/2500)");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Called last so that every view exists and every watcher is attached. The setText calls
        // inside setStep5 therefore also refresh the counters.
        setStep5(mLaborCntrc);
    }

    /**
     * Copies a stored contract onto the views. onCreate calls it, and onActivityResult calls it
     * again with a freshly read contract. Sections with stored text are enabled and filled;
     * sections stored empty are disabled and marked off.
     */
    private void setStep5(LaborCntrc mLaborCntrc) {
        int form = mLaborCntrc.getForm();
        // Form 0 and form 1 each get their own title. Any other value, negatives included, gets
        // the third title.
        switch (form) {
            case 0:
                tv_title.setText("정규직 계약정보");
                break;
            case 1:
                tv_title.setText("계약직 계약정보");
                break;
            default:
                tv_title.setText("수습 계약정보");
                break;
        }

        // Codes are found with contains, so a stored "1,2,4" turns on ib_public, ib_health and
        // ib_industrial and leaves ib_employ off. An on code gets the on drawable, white text, a
        // non-empty state string and its entry in sociallist. An off code is removed from
        // sociallist.
        strSocialInsrn = mLaborCntrc.getSocialinsrn();
        if (strSocialInsrn.contains("1")) {
            nation = "국민연금";
            ib_public.setTextColor(Color.WHITE);
            ib_public.setText("국민연금 가입");
            ib_public.setBackgroundResource(R.drawable.btn_roundoption_large_on);
            sociallist.add("1");
        } else {
            ib_public.setBackgroundResource(R.drawable.btn_roundoption_large_off);
            ib_public.setText("국민연금 미가입");
            ib_public.setTextColor(Color.parseColor("#161D4A"));
            sociallist.remove("1");
        }
        if (strSocialInsrn.contains("2")) {
            health = "건강보험";
            ib_health.setBackgroundResource(R.drawable.btn_roundoption_large_on);
            ib_health.setTextColor(Color.WHITE);
            ib_health.setText("건강보험 가입");
            sociallist.add("2");
        } else {
            ib_health.setBackgroundResource(R.drawable.btn_roundoption_large_off);
            ib_health.setText("건강보험 미가입");
            ib_health.setTextColor(Color.parseColor("#161D4A"));
            sociallist.remove("2");
        }
        if (strSocialInsrn.contains("3")) {
            employ = "고용보험";
            ib_employ.setBackgroundResource(R.drawable.btn_roundoption_large_on);
            ib_employ.setText("고용보험 가입");
            ib_employ.setTextColor(Color.WHITE);
            sociallist.add("3");
        } else {
            ib_employ.setBackgroundResource(R.drawable.btn_roundoption_large_off);
            sociallist.remove("3");
            ib_employ.setText("고용보험 미가입");
            ib_employ.setTextColor(Color.parseColor("#161D4A"));
        }
        if (strSocialInsrn.contains("4")) {
            industrial = "산재보험";
            ib_industrial.setBackgroundResource(R.drawable.btn_roundoption_large_on);
            ib_industrial.setText("산재보험 가입");
            ib_industrial.setTextColor(Color.WHITE);
            sociallist.add("4");
        } else {
            ib_industrial.setBackgroundResource(R.drawable.btn_roundoption_large_off);
            sociallist.remove("4");
            ib_industrial.setText("산재보험 미가입");
            ib_industrial.setTextColor(Color.parseColor("#161D4A"));
        }

        Log.d(TAG, "mLaborCntrc.getAnual(): " + mLaborCntrc.getAnual());
        // Non-empty stored text fills and enables the section with the on image. Empty text
        // disables it and sets bAnualOff. The delivery and other sections below follow the same
        // pattern.
        if (!mLaborCntrc.getAnual().equals("")) {
            strAnual = mLaborCntrc.getAnual();
            et_anual.setText(strAnual);
            et_anual.setEnabled(true);
            iv_anual.setImageResource(R.drawable.ee_btn_on);
        } else {
            bAnualOff = true;
            et_anual.setEnabled(false);
            iv_anual.setImageResource(R.drawable.btn_off);
        }

        if (!mLaborCntrc.getDelivery().equals("")) {
            strDelivery = mLaborCntrc.getDelivery();
            et_lc.setText(strDelivery);
            et_lc.setEnabled(true);
            iv_lc.setImageResource(R.drawable.ee_btn_on);
        } else {
            bLcOff = true;
            et_lc.setEnabled(false);
            iv_lc.setImageResource(R.drawable.btn_off);
        }

        if (!mLaborCntrc.getOther().equals("")) {
            strOther = mLaborCntrc.getOther();
            et_etc.setText(strOther);
            et_etc.setEnabled(true);
            iv_etc.setImageResource(R.drawable.ee_btn_on);
        } else {
            bEtcOff = true;
            et_etc.setEnabled(false);
            iv_etc.setImageResource(R.drawable.btn_off);
        }

        // The marker string is what temp save stores when the pay day was left empty, so here it
        // counts as no value and is never shown in the field. strPayday then falls back to the
        // field's hint.
        if (!mLaborCntrc.getPayday().equals("") && !mLaborCntrc.getPayday().equals("필수값")) {
            strPayday = mLaborCntrc.getPayday();
            et_pay.setText(strPayday);
        } else {
            strPayday = et_pay.getHint().toString();
        }
    }

    /**
     * Click handler attached through the layout; it branches on the clicked view's id.
     */
    public void mOnClick(View view) {
        switch (view.getId()) {
            // Back reports RESULT_OK before closing, the same as onBackPressed.
            case R.id.ll_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_next:
                // Turns the set into the comma list: {"1","3"} prints as "[1, 3]", removing space
                // separators gives "[1,3]", and stripping the brackets gives "1,3". An empty set
                // gives "". The codes follow the set's iteration order.
                strSocialInsrn = sociallist.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", "");// String에서 특수문자(대괄호) 제거
                Log.d(TAG, "strSocialInsrn: " + strSocialInsrn);
                // Pay day is the only required field; when it is empty a toast is shown and
                // nothing is sent. A section left enabled but empty sends its hint text, and a
                // switched-off section sends its current str* value.
                if (et_pay.getText().toString().equals("")) {
                    Toast.makeText(this, "임금지급일은 필수입력사항입니다.", Toast.LENGTH_LONG).show();
                } else {
                    if (!bAnualOff)
                        if (et_anual.getText().toString().equals(""))
                            strAnual = et_anual.getHint().toString();
                        else
                            strAnual = et_anual.getText().toString();

                    if (!bLcOff)
                        if (et_lc.getText().toString().equals(""))
                            strDelivery = et_lc.getHint().toString();
                        else
                            strDelivery = et_lc.getText().toString();

                    if (!bEtcOff)
                        if (et_etc.getText().toString().equals(""))
                            strOther = et_etc.getHint().toString();
                        else
                            strOther = et_etc.getText().toString();

                    // Taken straight from the field, replacing any hint fallback that setStep5
                    // stored.
                    strPayday = et_pay.getText().toString();

                    // The send is asynchronous, so the screen moves on only when the response
                    // arrives.
                    lc_step5();
                }
                break;
            case R.id.btn_more:
                // Temp save gathers values the same way as next but never blocks. An empty pay day
                // becomes the marker string that setStep5 later ignores.
                strSocialInsrn = sociallist.toString().replaceAll("\\p{Z}", "").replace("[", "").replace("]", "");// String에서 특수문자(대괄호) 제거

                if (et_pay.getText().toString().equals(""))
                    strPayday = "필수값";
                else
                    strPayday = et_pay.getText().toString();
                if (!bAnualOff) {
                    if (et_anual.getText().toString().equals(""))
                        strAnual = et_anual.getHint().toString();
                    else
                        strAnual = et_anual.getText().toString();
                }
                if (!bLcOff) {
                    if (et_lc.getText().toString().equals(""))
                        strDelivery = et_lc.getHint().toString();
                    else
                        strDelivery = et_lc.getText().toString();
                }
                if (!bEtcOff) {
                    if (et_etc.getText().toString().equals(""))
                        strOther = et_etc.getHint().toString();
                    else
                        strOther = et_etc.getText().toString();
                }

                // Values travel to LCTempSaveActivity as extras along with nType 5 and the
                // contract sid. A RESULT_OK return reloads this screen through onActivityResult.
                Intent intent = new Intent(this, LCTempSaveActivity.class);
                intent.putExtra("nType", 5);
                intent.putExtra("nLctSid", mLaborCntrc.getSid());
                intent.putExtra("strPayday", strPayday);
                intent.putExtra("strSocialInsrn", strSocialInsrn);
                intent.putExtra("strAnual", strAnual);
                intent.putExtra("strDelivery", strDelivery);
                intent.putExtra("strOther", strOther);
                startActivityForResult(intent, ACT_LCSTEP5_RESULT);
                overridePendingTransition(R.anim.sliding_up, R.anim.stay);
                break;
            // Each insurance button flips on the emptiness of its state string. Empty turns the
            // button on, adds its code and applies the on style. Otherwise the string is cleared,
            // the code removed and the off style applied. The four cases differ only in button,
            // string and code, from 1 to 4.
            case R.id.ib_public:
                if (nation.equals("")) {
                    nation = "국민연금";
                    ib_public.setTextColor(Color.WHITE);
                    ib_public.setText("국민연금 가입");
                    ib_public.setBackgroundResource(R.drawable.btn_roundoption_large_on);
                    sociallist.add("1");
                } else {
                    nation = "";
                    ib_public.setBackgroundResource(R.drawable.btn_roundoption_large_off);
                    ib_public.setText("국민연금 미가입");
                    ib_public.setTextColor(Color.parseColor("#161D4A"));
                    sociallist.remove("1");
                }
                break;
            case R.id.ib_health:
                if (health.equals("")) {
                    health = "건강보험";
                    ib_health.setBackgroundResource(R.drawable.btn_roundoption_large_on);
                    ib_health.setTextColor(Color.WHITE);
                    ib_health.setText("건강보험 가입");
                    sociallist.add("2");
                } else {
                    health = "";
                    ib_health.setBackgroundResource(R.drawable.btn_roundoption_large_off);
                    ib_health.setText("건강보험 미가입");
                    ib_health.setTextColor(Color.parseColor("#161D4A"));
                    sociallist.remove("2");
                }
                break;
            case R.id.ib_employ:
                if (employ.equals("")) {
                    employ = "고용보험";
                    ib_employ.setBackgroundResource(R.drawable.btn_roundoption_large_on);
                    ib_employ.setText("고용보험 가입");
                    ib_employ.setTextColor(Color.WHITE);
                    sociallist.add("3");
                } else {
                    employ = "";
                    ib_employ.setBackgroundResource(R.drawable.btn_roundoption_large_off);
                    sociallist.remove("3");
                    ib_employ.setText("고용보험 미가입");
                    ib_employ.setTextColor(Color.parseColor("#161D4A"));
                }
                break;
            case R.id.ib_industrial:
                if (industrial.equals("")) {
                    industrial = "산재보험";
                    ib_industrial.setBackgroundResource(R.drawable.btn_roundoption_large_on);
                    ib_industrial.setText("산재보험 가입");
                    ib_industrial.setTextColor(Color.WHITE);
                    sociallist.add("4");
                } else {
                    industrial = "";
                    ib_industrial.setBackgroundResource(R.drawable.btn_roundoption_large_off);
                    sociallist.remove("4");
                    ib_industrial.setText("산재보험 미가입");
                    ib_industrial.setTextColor(Color.parseColor("#161D4A"));
                }
                break;
            // Switching a section off sets its value to empty, greys and disables the field, but
            // keeps the typed text in the view. Switching it back on restores black text and takes
            // the field text again, or the hint if the field is empty.
            case R.id.ll_anual:
                if (!bAnualOff) {
                    bAnualOff = true;
                    strAnual = "";
                    iv_anual.setImageResource(R.drawable.btn_off);
                    et_anual.setTextColor(Color.parseColor("#DADADA"));
                    et_anual.setEnabled(false);
                } else {
                    bAnualOff = false;
                    iv_anual.setImageResource(R.drawable.ee_btn_on);
                    et_anual.setTextColor(Color.BLACK);
                    et_anual.setEnabled(true);

                    if (et_anual.getText().toString().equals(""))
                        strAnual = et_anual.getHint().toString();
                    else
                        strAnual = et_anual.getText().toString();
                }
                break;
            // Same on/off handling for the delivery section and strDelivery.
            case R.id.ll_lc:
                if (!bLcOff) {
                    bLcOff = true;
                    strDelivery = "";
                    et_lc.setTextColor(Color.parseColor("#DADADA"));
                    et_lc.setEnabled(false);
                    iv_lc.setImageResource(R.drawable.btn_off);
                } else {
                    bLcOff = false;
                    iv_lc.setImageResource(R.drawable.ee_btn_on);
                    et_lc.setTextColor(Color.BLACK);
                    et_lc.setEnabled(true);

                    if (et_lc.getText().toString().equals(""))
                        strDelivery = et_lc.getHint().toString();
                    else
                        strDelivery = et_lc.getText().toString();
                }
                break;
            // Same on/off handling for the other-text section and strOther.
            case R.id.ll_etc:
                if (!bEtcOff) {
                    bEtcOff = true;
                    strOther = "";
                    et_etc.setTextColor(Color.parseColor("#DADADA"));
                    et_etc.setEnabled(false);
                    iv_etc.setImageResource(R.drawable.btn_off);
                } else {
                    bEtcOff = false;
                    iv_etc.setImageResource(R.drawable.ee_btn_on);
                    et_etc.setTextColor(Color.BLACK);
                    et_etc.setEnabled(true);

                    if (et_etc.getText().toString().equals(""))
                        strOther = et_etc.getHint().toString();
                    else
                        strOther = et_etc.getText().toString();
                }
                break;
        }
    }

    /**
     * Sends the step 5 values for the contract sid, each URL-encoded by Encoder. The outcome comes
     * through the callback, not a return value. A new client is built on every call.
     */
    private void lc_step5() {
        Interface.LcService lcService = new NetworkClient<Interface.LcService>().getJsonClient(Interface.LcService.class, "https://ailot.example/android/");
        Call<ResultData> call = lcService.lcStep5(mLaborCntrc.getSid(), Encoder.urlEncode(strPayday), Encoder.urlEncode(strSocialInsrn), Encoder.urlEncode(strAnual), Encoder.urlEncode(strDelivery), Encoder.urlEncode(strOther));
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                ResultData result = response.body();
                Log.d(TAG, "lcStep5 URL: " + response.toString());
                // Retrofit gives no body for non-success HTTP statuses, so those statuses and
                // empty replies show the server-failure toast.
                if (result == null) {
                    Toast.makeText(LcStep5Activity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "결과 : " + result.getResult());
                Log.d(TAG, "strAnual: " + strAnual);
                Log.d(TAG, "strDelivery: " + strDelivery);
                Log.d(TAG, "strOther: " + strOther);

                // Only result 1 counts as success. The stored contract is read again, updated with
                // the values just sent, and saved, so a reload of this screen and later steps see
                // them. Step 6 then opens with CLEAR_TOP and SINGLE_TOP, which reuses an existing
                // step 6 instance in the task.
                if (result.getResult() == 1) {
                    LaborCntrc mCnt = SharedPrefData.getLaborCntrc();
                    mCnt.setPayday(strPayday);
                    mCnt.setSocialinsrn(strSocialInsrn);
                    mCnt.setAnual(strAnual);
                    mCnt.setDelivery(strDelivery);
                    mCnt.setOther(strOther);

                    SharedPrefData.setLaborCntrc(mCnt);

                    final Intent intent = new Intent(LcStep5Activity.this, LcStep6Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, ACT_LCSTEP5_RESULT);
                } else {
                    // Any result other than 1 leaves stored data unchanged, so the user can retry.
                    Toast.makeText(LcStep5Activity.this, R.string.common_server_result_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Covers network errors and response conversion failures; nothing is saved and the
                // screen stays as it is.
                Toast.makeText(LcStep5Activity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both temp save and step 6 use this request code, so any RESULT_OK return from them
        // reloads the views from storage.
        if (requestCode == ACT_LCSTEP5_RESULT && resultCode == RESULT_OK) {
            Log.d(TAG, "=====================RETURN SUCESS=====================");
            setStep5(SharedPrefData.getLaborCntrc());
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller before closing, matching the back view in mOnClick.
        setResult(RESULT_OK);
        finish();
    }
}
