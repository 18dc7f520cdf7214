/*
 * Tests the More tab's leave screens. The policy switches are saved with one save, after the
 * fiscal start has been chosen on its own screen. The team view is gated by pin points. A reminder
 * message is sent with its suggested text. The fiscal screen's result is returned to the policy
 * screen by hand, and record rows are read before the saves yet checked after them.
 */
package com.norvofen.ailotER.page_more.anual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Api;

/** The annual-leave policy and encouraging leave use (More → 연차 설정 / 연차 사용 촉진). */
public class AnualJobsTest extends AppTest {

    Activity openMore(int icon, Class<? extends Activity> screen) {
        return tab(loginToMain("master@example.com", "test1234"), R.id.rl_more, icon, screen);
    }

    @Test
    public void masterSetsDeductionsAndAFiscalYearFromMarch() {
        Activity policy = openMore(R.id.iv_anual, AnuDdcntActivity.class);
        // The asserts below expect anualddctn1 and anualddctn3 set and anualddctn2 left at 0.
        click(policy, R.id.ib_ad1);
        click(policy, R.id.ib_ad3);
        click(policy, R.id.ib_fiscal);
        click(policy, R.id.iv_fiscal);
        Activity fiscal = next(policy, AnuFiscalActivity.class);
        click(fiscal, R.id.ll_march);
        click(fiscal, R.id.btn_save);
        // c is read before the saves but checked after them, so record returns the server's live
        // row.
        JsonObject c = record("company", 1);
        waitFor("the fiscal start saved", fiscal::isFinishing);
        assertEquals("03-01", Api.stringOf(c, "stAnualYear"));
        // Only the result code is passed back, and the policy screen then shows the new fiscal
        // start in its label.
        shadowOf(policy).receiveResult(fiscal.getIntent(), shadowOf(fiscal).getResultCode(), null);
        assertEquals("회계연도 기준 (03월01일)", text(policy, R.id.tv_fiscalday));
        click(policy, R.id.btn_save);
        waitFor("the policy saved", policy::isFinishing);
        assertEquals(1, Api.intOf(c, "anualddctn1"));
        assertEquals(0, Api.intOf(c, "anualddctn2"));
        assertEquals(1, Api.intOf(c, "anualddctn3"));
        assertEquals(0, Api.intOf(c, "stAnual"));
        assertEquals(1, Api.intOf(c, "stDAnual"));
    }

    @Test
    public void teamViewNeedsPinPoints() {
        Activity policy = openMore(R.id.iv_anual, AnuDdcntActivity.class);
        click(policy, R.id.ib_showTeam);
        AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
        pin.findViewById(R.id.tv_confirm).performClick();
        // Without pin points the confirm only shows the charge toast, so after the save
        // displayAnualDate is still absent.
        assertEquals(policy.getString(R.string.msg_pincharge), ShadowToast.getTextOfLatestToast());
        click(policy, R.id.btn_save);
        waitFor("the policy saved", policy::isFinishing);
        assertEquals(1, Api.intOf(record("company", 1), "stDAnual"));
        assertNull(record("company", 1).get("displayAnualDate"));
    }

    @Test
    public void masterSendsALeaveReminderWithTheSuggestedText() {
        Activity list = openMore(R.id.iv_anualemp, AdvieseActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_advise);
        // The list fills after a server reply, and findViewHolderForAdapterPosition stays null
        // until row 0 is bound.
        waitFor("the advice list", () -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_layout).performClick();
        Activity msg = next(list, AdviseMsgActivity.class);
        // The field is left empty, so the saved message must equal its hint, the suggested text.
        String hint = ((EditText) msg.findViewById(R.id.et_msg)).getHint().toString();
        click(msg, R.id.btn_ok);
        waitFor("the reminder sent", msg::isFinishing);
        JsonObject sent = server.db.first("empmsg", x -> true);
        assertEquals(0, Api.intOf(sent, "type"));
        // The receiver is the empsid extra the list passed to the message screen, and sndsid 1 is
        // the logged-in member.
        assertEquals(msg.getIntent().getIntExtra("empsid", -1), Api.intOf(sent, "rcvsid"));
        assertEquals(1, Api.intOf(sent, "sndsid"));
        assertEquals(hint, Api.stringOf(sent, "msg"));
    }
}
