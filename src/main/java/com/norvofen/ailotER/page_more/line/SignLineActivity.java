/*
 * Lets a user edit a five-slot sign-off line, made of three ordered approvers and two references,
 * for either an annual-leave line or an overtime line. The mode comes from the static
 * AnualLineActivity.apr, read once at creation. onCreate picks the mode and calls AualLine or
 * ApplyLine. Their Retrofit callback copies the stored line into the slot fields, draws each slot
 * button and attaches listeners that open ApprListActivity with a per-slot request code.
 * onActivityResult reads each pick back from static fields on ApprListActivity and fills or clears
 * the matching slot. Pressing OK checks the author level and slot order, then saves through
 * SetAnual or SetApply and finishes with RESULT_OK once the server accepts.
 */
package com.norvofen.ailotER.page_more.line;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Interface;
import com.norvofen.ailotER.model.MemberData;
import com.norvofen.ailotER.model.ResultData;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.model.SignLine;
import com.norvofen.ailotER.util.NetworkClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All screen state lives in instance fields shared by the load callbacks, the pick results and the
 * save calls, so each of them works on whatever the others last wrote.
 */
public class SignLineActivity extends BaseActivity {
    /**
     * Tag for the Log.d lines that print the response summary and the server result code.
     */
    public static final String TAG = "SignLineActivity";

    /**
     * Header label showing the active mode: main_anual when apr is 0, temmgr_overtime otherwise.
     */
    TextView anual;
    /**
     * Slot buttons in order approver 1 to 3, then reference 1 and 2. A filled slot shows "name
     * spot" in black at size 17 on man_bg, and an empty slot shows the plus_man drawable.
     */
    Button tv_apr1,tv_apr2,tv_apr3,tv_ref1,tv_ref2;
    /**
     * Member snapshot taken in onCreate and used here only for the company sid; the author check
     * in mOnClick reads SharedPrefData again instead of this copy.
     */
    MemberData mMemberData;

    /**
     * Passed as the first three arguments of every load and save request; nCmpSid is set from the
     * member data in onCreate.
     */
    int nCmpSid, nTtmSid, nTemSid;

    /**
     * apr is the mode flag, where 0 means annual and any other value means overtime. The five
     * *empsid ints are the slot employee sids, and 0 marks an empty slot and is what the server
     * receives for it.
     */
    int apr, apr1empsid, apr2empsid, apr3empsid, ref1empsid, ref2empsid;
    /**
     * Per-slot names filled from the loaded SignLine; a loaded slot is drawn filled only when its
     * sid is non-zero and this name is non-null.
     */
    String apr1name, apr2name, apr3name, ref1name, ref2name;
    /**
     * Per-slot spot text appended after the name on filled buttons; it is taken only from the
     * loaded SignLine.
     */
    String apr1spot, apr2spot, apr3spot, ref1spot, ref2spot;

    /**
     * Request codes given to startActivityForResult. Their values 1 to 5 must stay equal to the
     * literal case labels in onActivityResult, which switches on numbers rather than on these
     * fields.
     */
    int ACT_APR1_RESULT = 1, ACT_APR2_RESULT = 2, ACT_APR3_RESULT = 3, ACT_REF1_RESULT = 4, ACT_REF2_RESULT = 5;

    int empsid;
    /**
     * Scratch copies of the picked employee's name and spot, reused by every onActivityResult case
     * to build the button text.
     */
    String empspot, empname;
    /**
     * Copy of ApprListActivity.select: true means someone was picked for the slot, and false asks
     * for the slot to be cleared.
     */
    boolean select;

    /**
     * The mode flag and all view references must be set before the load call, because the load
     * callback writes into these buttons and the label must already match the mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signline);

        // Only the company sid is taken from the stored member data.
        mMemberData = SharedPrefData.getMemberData();
        nCmpSid = mMemberData.getCmpsid();

        // Read a single time, so changing AnualLineActivity.apr later does not switch the mode of
        // a screen already open; the same value also chooses the save call in mOnClick.
        apr = AnualLineActivity.apr;

        anual = (TextView)findViewById(R.id.anual);

        tv_apr1 = (Button)findViewById(R.id.tv_apr1);
        tv_apr2 = (Button)findViewById(R.id.tv_apr2);
        tv_apr3 = (Button)findViewById(R.id.tv_apr3);
        tv_ref1 = (Button)findViewById(R.id.tv_ref1);
        tv_ref2 = (Button)findViewById(R.id.tv_ref2);

        // Example: apr 0 gives the main_anual label, a load through AnualLine and later a save
        // through SetAnual. apr 1 gives temmgr_overtime, ApplyLine and SetApply.
        if(apr == 0) {
            anual.setText(R.string.main_anual);
            AualLine();
        } else {
            anual.setText(R.string.temmgr_overtime);
            ApplyLine();
        }
    }

    /**
     * Click handler for the views with ids ll_back and btn_ok; any other id falls through the
     * switch and does nothing.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            // OK runs three stages in order: the author check, slot-order validation that returns
            // on the first failing rule, then reference compaction and the save call.
            case R.id.btn_ok:
                // Only author levels 0, 1 and 2 may save. Any other level gets the not_athor
                // toast, and nothing is sent.
                if(SharedPrefData.getMemberData().getAuthor() == 0 ||
                        SharedPrefData.getMemberData().getAuthor() == 1 ||
                        SharedPrefData.getMemberData().getAuthor() == 2) {
                    // Approver 1 may not be empty while either reference is set. These reference
                    // checks run before the approver checks. For example, apr1 0, ref1 5 and apr2
                    // 9 shows the message asking to release the references before releasing the
                    // approval line.
                    if(apr1empsid == 0 && ref1empsid != 0) {
                        Toast.makeText(SignLineActivity.this, "결재라인 해지 시 참조자를 먼저 해지해주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    } else if(apr1empsid == 0 && ref2empsid != 0) {
                        Toast.makeText(SignLineActivity.this, "결재라인 해지 시 참조자를 먼저 해지해주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    } else if(apr1empsid == 0 && apr2empsid != 0) {
                        Toast.makeText(SignLineActivity.this, "1차 결재자를 먼저 선택해주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    } else if(apr2empsid == 0 && apr3empsid != 0) {
                        Toast.makeText(SignLineActivity.this, "2차 결재자를 먼저 선택해주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Move the second reference up when the first slot is empty
                    if(ref1empsid == 0 && ref2empsid != 0) {
                        // Example: ref1 0 and ref2 42 become ref1 42 and ref2 0, so the server
                        // receives the reference in the first slot. Only the sid and name move,
                        // and the buttons are not redrawn because a successful save finishes the
                        // activity.
                        ref1empsid = ref2empsid;
                        ref1name = ref2name;
                        ref2empsid = 0;

                        if (apr == 0) {
                            SetAnual();
                        } else {
                            SetApply();
                        }
                    } else {
                        // With no gap in the references, the slot values are sent exactly as they
                        // stand.
                        if (apr == 0) {
                            SetAnual();
                        } else {
                            SetApply();
                        }
                    }
                } else {
                    Toast.makeText(SignLineActivity.this, R.string.not_athor, Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Handles the return from ApprListActivity. The pick arrives through static fields on
     * ApprListActivity, not through the data intent, so those fields must hold the latest pick
     * when this runs. Results other than RESULT_OK leave every slot untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cases 1 to 5 line up with ACT_APR1_RESULT through ACT_REF2_RESULT.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    empname = ApprListActivity.empname;
                    empspot = ApprListActivity.empspot;
                    // The slot sid is taken from the pick before select is examined. This field is
                    // what the save call later sends for approver 1.
                    apr1empsid = ApprListActivity.empsid;
                    select = ApprListActivity.select;

                    // The filled styling matches the load callbacks. Only the button text carries
                    // the new name; apr1name is left as it was.
                    if(select == true) {
                        tv_apr1.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.man_bg));
                        tv_apr1.setText(empname + " " + empspot);
                        tv_apr1.setTextColor(Color.BLACK);
                        tv_apr1.setTextSize(17);
                    } else {
                        // Approver 1 is cleared only when approvers 2 and 3 are both empty, so the
                        // line cannot start with a gap. Otherwise a toast asks to delete the
                        // second and third approvers first.
                        if(apr2empsid == 0 && apr3empsid == 0) {
                            apr1empsid = 0;
                            apr1name = "";

                            tv_apr1.setText("");
                            tv_apr1.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));
                        } else {
                            Toast.makeText(SignLineActivity.this, "2차,3차 결재자를 먼저 삭제 해주세요.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case 2:
                if (resultCode == RESULT_OK) {
                    empname = ApprListActivity.empname;
                    empspot = ApprListActivity.empspot;
                    // The slot sid is replaced by the picked sid before the select check, as in
                    // the first case.
                    apr2empsid = ApprListActivity.empsid;
                    select = ApprListActivity.select;

                    if(select == true) {
                        tv_apr2.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.man_bg));
                        tv_apr2.setText(empname + " " + empspot);
                        tv_apr2.setTextColor(Color.BLACK);
                        tv_apr2.setTextSize(17);
                    } else {
                        // Approver 2 is cleared only while approver 3 is empty. For example, apr3
                        // 6 gives a toast asking to delete the third approver first.
                        if(apr3empsid == 0) {
                            apr2empsid = 0;
                            apr2name = "";

                            tv_apr2.setText("");
                            tv_apr2.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));
                        } else {
                            Toast.makeText(SignLineActivity.this, "3차 결재자를 먼저 삭제 해주세요.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case 3:
                if (resultCode == RESULT_OK) {
                    empname = ApprListActivity.empname;
                    empspot = ApprListActivity.empspot;
                    // Replaced before the select check, like the other approver cases.
                    apr3empsid = ApprListActivity.empsid;
                    select = ApprListActivity.select;

                    if(select == true) {
                        tv_apr3.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.man_bg));
                        tv_apr3.setText(empname + " " + empspot);
                        tv_apr3.setTextColor(Color.BLACK);
                        tv_apr3.setTextSize(17);
                    } else {
                        // Approver 3 has no later slot, so a clear request here empties it
                        // unconditionally.
                        apr3empsid = 0;
                        apr3name = "";

                        tv_apr3.setText("");
                        tv_apr3.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));
                    }
                }
                break;

            case 4:
                if (resultCode == RESULT_OK) {
                    empname = ApprListActivity.empname;
                    empspot = ApprListActivity.empspot;
                    // The reference 1 sid is replaced by the pick before select is looked at.
                    ref1empsid = ApprListActivity.empsid;
                    select = ApprListActivity.select;

                    if(select == true) {
                        tv_ref1.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.man_bg));
                        tv_ref1.setText(empname + " " + empspot);
                        tv_ref1.setTextColor(Color.BLACK);
                        tv_ref1.setTextSize(17);
                    } else {
                        // Reference 1 clears only when reference 2 is empty, which mirrors the
                        // approver rule. Otherwise a toast asks to delete the second reference
                        // first.
                        if(ref2empsid == 0) {
                            ref1empsid = 0;
                            ref1name = "";

                            tv_ref1.setText("");
                            tv_ref1.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));
                        } else {
                            Toast.makeText(SignLineActivity.this, "2차 참조자를 먼저 삭제 해주세요.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case 5:
                if (resultCode == RESULT_OK) {
                    empname = ApprListActivity.empname;
                    empspot = ApprListActivity.empspot;
                    // The reference 2 sid is replaced by the pick before select is looked at.
                    ref2empsid = ApprListActivity.empsid;
                    select = ApprListActivity.select;

                    if(select == true) {
                        tv_ref2.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.man_bg));
                        tv_ref2.setText(empname + " " + empspot);
                        tv_ref2.setTextColor(Color.BLACK);
                        tv_ref2.setTextSize(17);
                    } else {
                        // Reference 2 is the last slot, so clearing it needs no check.
                        ref2empsid = 0;
                        ref2name = "";

                        tv_ref2.setText("");
                        tv_ref2.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));
                    }
                }
                break;
        }
    }

    /**
     * Saves the annual-leave line. It sends the three ids and the five slot sids, with 0 for empty
     * slots, in the fixed order apr1, apr2, apr3, ref1, ref2. enqueue runs the call
     * asynchronously, so the activity stays open until the callback decides what happens.
     */
    private void SetAnual() {
        // A fresh JSON client for MoreService is built on each call, against the service base
        // address.
        Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        // The argument order must match the MoreService.SetAnual signature, since every slot is a
        // plain int and a swap would not be caught at compile time.
        service.SetAnual(nCmpSid, nTtmSid, nTemSid, apr1empsid, apr2empsid, apr3empsid, ref1empsid, ref2empsid).enqueue(new Callback<ResultData>() {

            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {

                // A missing body, which Retrofit returns for non-success HTTP statuses, is
                // reported with the same toast as a network failure.
                if(response.body() == null) {
                    Toast.makeText(SignLineActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // The body was checked for null just above, so reading the result here cannot hit
                // a null body.
                int result = response.body().getResult();
                Log.d(TAG, "URL: " + response.toString());
                Log.d(TAG, "result: " + result);

                // A result of -1 is the one rejection code: the toast says a manager cannot appear
                // twice in the approval line, and the screen stays open for correction. Every
                // other value counts as success.
                if(result == -1) {
                    Toast.makeText(SignLineActivity.this, "관리자는 결재라인에 중복될 수 없습니다.", Toast.LENGTH_SHORT).show();
                } else {
                    // RESULT_OK tells the launching activity that the line was saved; finish
                    // follows so the user returns there.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // A transport failure only shows a toast. The slot fields keep their values, so
                // pressing OK again resends the same line.
                Toast.makeText(SignLineActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Saves the overtime line with the same argument order and the same result handling as
     * SetAnual; only the endpoint differs.
     */
    private void SetApply() {
        Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        service.SetApply(nCmpSid, nTtmSid, nTemSid, apr1empsid, apr2empsid, apr3empsid, ref1empsid, ref2empsid).enqueue(new Callback<ResultData>() {

            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {

                // Null-body handling matches SetAnual.
                if(response.body() == null) {
                    Toast.makeText(SignLineActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                int result = response.body().getResult();
                Log.d(TAG, "URL: " + response.toString());
                Log.d(TAG, "result: " + result);

                // The same -1 rejection code as SetAnual keeps the screen open; any other result
                // finishes with RESULT_OK.
                if(result == -1) {
                    Toast.makeText(SignLineActivity.this, "관리자는 결재라인에 중복될 수 없습니다.", Toast.LENGTH_SHORT).show();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                // Failure leaves the slot fields as they are for a retry.
                Toast.makeText(SignLineActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the stored overtime line and draws it. Slot buttons receive their click listeners only
     * inside this callback. Before the reply arrives, or after a failed load, tapping a slot
     * starts nothing from this class.
     */
    private void ApplyLine() {
        Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        service.ApplyLine(nCmpSid, nTtmSid, nTemSid).enqueue(new Callback<SignLine>() {

            @Override
            public void onResponse(Call<SignLine> call, Response<SignLine> response) {

                // On a null body nothing is copied, so the slot fields keep their defaults: sid 0
                // and null names.
                SignLine signLine = response.body();
                if(signLine == null) {
                    Toast.makeText(SignLineActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "URL: " + response.toString());

                // All fifteen slot fields are overwritten from the response before any drawing, so
                // the listeners and a later save start from the server's values.
                apr1name = signLine.getApr1name();
                apr1spot = signLine.getApr1spot();
                apr1empsid = signLine.getApr1empsid();

                apr2name = signLine.getApr2name();
                apr2spot = signLine.getApr2spot();
                apr2empsid = signLine.getApr2empsid();

                apr3name = signLine.getApr3name();
                apr3spot = signLine.getApr3spot();
                apr3empsid = signLine.getApr3empsid();

                ref1name = signLine.getRef1name();
                ref1spot = signLine.getRef1spot();
                ref1empsid = signLine.getRef1empsid();

                ref2name = signLine.getRef2name();
                ref2spot = signLine.getRef2spot();
                ref2empsid = signLine.getRef2empsid();

                // A SignLine sid of 0 is treated as no stored line. Every slot is drawn with
                // plus_man, whatever slot sids the response carried, and the button text is left
                // as laid out.
                if(signLine.getSid() == 0) {
                    tv_apr1.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));
                    // The listener reads apr1empsid when tapped, not when attached. After a pick,
                    // the next tap passes the updated sid.
                    tv_apr1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                            // The "empsid" extra carries the slot's current sid, which is 0 when
                            // the slot is empty.
                            intent.putExtra("empsid", apr1empsid);
                            startActivityForResult(intent, ACT_APR1_RESULT);
                        }
                    });

                    tv_apr2.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));
                    tv_apr2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                            intent.putExtra("empsid", apr2empsid);
                            startActivityForResult(intent, ACT_APR2_RESULT);
                        }
                    });

                    tv_apr3.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));
                    tv_apr3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                            intent.putExtra("empsid", apr3empsid);
                            startActivityForResult(intent, ACT_APR3_RESULT);
                        }
                    });

                    tv_ref1.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));
                    tv_ref1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                            intent.putExtra("empsid", ref1empsid);
                            startActivityForResult(intent, ACT_REF1_RESULT);
                        }
                    });

                    tv_ref2.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));
                    tv_ref2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                            intent.putExtra("empsid", ref2empsid);
                            startActivityForResult(intent, ACT_REF2_RESULT);
                        }
                    });
                } else {
                    // With a stored line, a slot is drawn filled only if its sid is non-zero and
                    // its name is non-null. For example, sid 12 with a null name is drawn empty,
                    // yet 12 stays in apr1empsid and is sent again on save.
                    if(apr1empsid != 0 && apr1name != null) {
                        tv_apr1.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.man_bg));
                        tv_apr1.setText(apr1name + " " + apr1spot);
                        tv_apr1.setTextColor(Color.BLACK);
                        tv_apr1.setTextSize(17);

                        // Both branches attach the same listener; they differ only in how the slot
                        // is drawn.
                        tv_apr1.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", apr1empsid);
                                startActivityForResult(intent, ACT_APR1_RESULT);
                            }
                        });
                    } else {
                        // Setting empty text clears any label left by an earlier draw.
                        tv_apr1.setText("");
                        tv_apr1.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));

                        tv_apr1.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", apr1empsid);
                                startActivityForResult(intent, ACT_APR1_RESULT);
                            }
                        });
                    }

                    // The same filled-or-empty rule for approver 2, with request code
                    // ACT_APR2_RESULT.
                    if(apr2empsid != 0 && apr2name != null) {
                        tv_apr2.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.man_bg));
                        tv_apr2.setText(apr2name + " " + apr2spot);
                        tv_apr2.setTextColor(Color.BLACK);
                        tv_apr2.setTextSize(17);

                        tv_apr2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", apr2empsid);
                                startActivityForResult(intent, ACT_APR2_RESULT);
                            }
                        });
                    } else {
                        tv_apr2.setText("");
                        tv_apr2.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));

                        tv_apr2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", apr2empsid);
                                startActivityForResult(intent, ACT_APR2_RESULT);
                            }
                        });
                    }

                    // The same rule for approver 3; its result case clears without a check.
                    if(apr3empsid != 0 && apr3name != null) {
                        tv_apr3.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.man_bg));
                        tv_apr3.setText(apr3name + " " + apr3spot);
                        tv_apr3.setTextColor(Color.BLACK);
                        tv_apr3.setTextSize(17);

                        tv_apr3.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", apr3empsid);
                                startActivityForResult(intent, ACT_APR3_RESULT);
                            }
                        });
                    } else {
                        tv_apr3.setText("");
                        tv_apr3.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));

                        tv_apr3.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", apr3empsid);
                                startActivityForResult(intent, ACT_APR3_RESULT);
                            }
                        });
                    }

                    // The same rule for reference 1, opened with ACT_REF1_RESULT.
                    if(ref1empsid != 0 && ref1name != null) {
                        tv_ref1.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.man_bg));
                        tv_ref1.setText(ref1name + " " + ref1spot);
                        tv_ref1.setTextColor(Color.BLACK);
                        tv_ref1.setTextSize(17);

                        tv_ref1.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", ref1empsid);
                                startActivityForResult(intent, ACT_REF1_RESULT);
                            }
                        });
                    } else {
                        tv_ref1.setText("");
                        tv_ref1.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));

                        tv_ref1.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", ref1empsid);
                                startActivityForResult(intent, ACT_REF1_RESULT);
                            }
                        });
                    }

                    // The same rule for reference 2, the last slot.
                    if(ref2empsid != 0 && ref2name != null) {
                        tv_ref2.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.man_bg));
                        tv_ref2.setText(ref2name + " " + ref2spot);
                        tv_ref2.setTextColor(Color.BLACK);
                        tv_ref2.setTextSize(17);

                        tv_ref2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", ref2empsid);
                                startActivityForResult(intent, ACT_REF2_RESULT);
                            }
                        });
                    } else {
                        tv_ref2.setText("");
                        tv_ref2.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));

                        tv_ref2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", ref2empsid);
                                startActivityForResult(intent, ACT_REF2_RESULT);
                            }
                        });
                    }
                }
            }

            // After a failed load no slot has a listener, so the toast is the only outcome; the
            // user must reopen the screen to edit.
            @Override
            public void onFailure(Call<SignLine> call, Throwable t) {
                Toast.makeText(SignLineActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The annual counterpart of ApplyLine, called when apr is 0. It fetches from the AnualLine
     * endpoint with the same three ids and draws the slots with the same rules, so a change to the
     * drawing belongs in both callbacks.
     */
    private void AualLine() {
        Interface.MoreService service = new NetworkClient<Interface.MoreService>().getJsonClient(Interface.MoreService.class, "https://api.example/android/");
        service.AnualLine(nCmpSid, nTtmSid, nTemSid).enqueue(new Callback<SignLine>() {

            @Override
            public void onResponse(Call<SignLine> call, Response<SignLine> response) {

                // A null body shows the network toast, and the slots stay undrawn and without
                // listeners.
                SignLine signLine = response.body();
                if(signLine == null) {
                    Toast.makeText(SignLineActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d(TAG, "URL: " + response.toString());

                // Every slot field is replaced from the response before any button is touched.
                apr1name = signLine.getApr1name();
                apr1spot = signLine.getApr1spot();
                apr1empsid = signLine.getApr1empsid();

                apr2name = signLine.getApr2name();
                apr2spot = signLine.getApr2spot();
                apr2empsid = signLine.getApr2empsid();

                apr3name = signLine.getApr3name();
                apr3spot = signLine.getApr3spot();
                apr3empsid = signLine.getApr3empsid();

                ref1name = signLine.getRef1name();
                ref1spot = signLine.getRef1spot();
                ref1empsid = signLine.getRef1empsid();

                ref2name = signLine.getRef2name();
                ref2spot = signLine.getRef2spot();
                ref2empsid = signLine.getRef2empsid();

                // A stored-line sid of 0 means nothing is saved yet, so all five slots start empty
                // and clickable.
                if(signLine.getSid() == 0) {
                    tv_apr1.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));
                    tv_apr1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                            // The current approver 1 sid is read at tap time and sent as the
                            // "empsid" extra.
                            intent.putExtra("empsid", apr1empsid);
                            startActivityForResult(intent, ACT_APR1_RESULT);
                        }
                    });

                    tv_apr2.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));
                    tv_apr2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                            intent.putExtra("empsid", apr2empsid);
                            startActivityForResult(intent, ACT_APR2_RESULT);
                        }
                    });

                    tv_apr3.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));
                    tv_apr3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                            intent.putExtra("empsid", apr3empsid);
                            startActivityForResult(intent, ACT_APR3_RESULT);
                        }
                    });

                    tv_ref1.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));
                    tv_ref1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                            intent.putExtra("empsid", ref1empsid);
                            startActivityForResult(intent, ACT_REF1_RESULT);
                        }
                    });

                    tv_ref2.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));
                    tv_ref2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                            intent.putExtra("empsid", ref2empsid);
                            startActivityForResult(intent, ACT_REF2_RESULT);
                        }
                    });
                } else {
                    // Example: apr1empsid 7 with a name and spot shows "name spot" in black at 17
                    // on man_bg. apr1empsid 0 takes the empty branch even if a name is present.
                    if(apr1empsid != 0 && apr1name != null) {
                        tv_apr1.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.man_bg));
                        tv_apr1.setText(apr1name + " " + apr1spot);
                        tv_apr1.setTextColor(Color.BLACK);
                        tv_apr1.setTextSize(17);

                        tv_apr1.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", apr1empsid);
                                startActivityForResult(intent, ACT_APR1_RESULT);
                            }
                        });
                    } else {
                        // The empty branch still attaches a listener, so an empty slot can be
                        // filled.
                        tv_apr1.setText("");
                        tv_apr1.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));

                        tv_apr1.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", apr1empsid);
                                startActivityForResult(intent, ACT_APR1_RESULT);
                            }
                        });
                    }

                    // Approver 2 follows the same sid-and-name rule.
                    if(apr2empsid != 0 && apr2name != null) {
                        tv_apr2.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.man_bg));
                        tv_apr2.setText(apr2name + " " + apr2spot);
                        tv_apr2.setTextColor(Color.BLACK);
                        tv_apr2.setTextSize(17);

                        tv_apr2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", apr2empsid);
                                startActivityForResult(intent, ACT_APR2_RESULT);
                            }
                        });
                    } else {
                        tv_apr2.setText("");
                        tv_apr2.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));

                        tv_apr2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", apr2empsid);
                                startActivityForResult(intent, ACT_APR2_RESULT);
                            }
                        });
                    }

                    // Approver 3 follows the same sid-and-name rule.
                    if(apr3empsid != 0 && apr3name != null) {
                        tv_apr3.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.man_bg));
                        tv_apr3.setText(apr3name + " " + apr3spot);
                        tv_apr3.setTextColor(Color.BLACK);
                        tv_apr3.setTextSize(17);

                        tv_apr3.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", apr3empsid);
                                startActivityForResult(intent, ACT_APR3_RESULT);
                            }
                        });
                    } else {
                        tv_apr3.setText("");
                        tv_apr3.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));

                        tv_apr3.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", apr3empsid);
                                startActivityForResult(intent, ACT_APR3_RESULT);
                            }
                        });
                    }

                    // Reference 1 follows the same rule and opens with ACT_REF1_RESULT.
                    if(ref1empsid != 0 && ref1name != null) {
                        tv_ref1.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.man_bg));
                        tv_ref1.setText(ref1name + " " + ref1spot);
                        tv_ref1.setTextColor(Color.BLACK);
                        tv_ref1.setTextSize(17);

                        tv_ref1.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", ref1empsid);
                                startActivityForResult(intent, ACT_REF1_RESULT);
                            }
                        });
                    } else {
                        tv_ref1.setText("");
                        tv_ref1.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));

                        tv_ref1.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", ref1empsid);
                                startActivityForResult(intent, ACT_REF1_RESULT);
                            }
                        });
                    }

                    // Reference 2 follows the same rule; its clear in onActivityResult needs no
                    // check.
                    if(ref2empsid != 0 && ref2name != null) {
                        tv_ref2.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.man_bg));
                        tv_ref2.setText(ref2name + " " + ref2spot);
                        tv_ref2.setTextColor(Color.BLACK);
                        tv_ref2.setTextSize(17);

                        tv_ref2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", ref2empsid);
                                startActivityForResult(intent, ACT_REF2_RESULT);
                            }
                        });
                    } else {
                        tv_ref2.setText("");
                        tv_ref2.setBackground(ContextCompat.getDrawable(SignLineActivity.this, R.drawable.plus_man));

                        tv_ref2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent intent = new Intent(SignLineActivity.this, ApprListActivity.class);
                                intent.putExtra("empsid", ref2empsid);
                                startActivityForResult(intent, ACT_REF2_RESULT);
                            }
                        });
                    }
                }
            }

            // A transport failure on load only shows a toast and leaves every slot without a
            // listener.
            @Override
            public void onFailure(Call<SignLine> call, Throwable t) {
                Toast.makeText(SignLineActivity.this, R.string.common_server_network_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}
