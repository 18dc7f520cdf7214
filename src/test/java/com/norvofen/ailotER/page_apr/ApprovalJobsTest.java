/*
 * Drives the approval tab through Robolectric: leave and apply requests are opened from their
 * lists, then approved, deferred or refused, and the settings hub is followed to its three
 * screens. The shared helpers tap a list row after forcing a layout, hand a child activity's
 * result back to its parent, and click a view in the newest dialog. Each helper ends with settle()
 * so queued work runs before the next step. Tests read and edit the backend's stored records
 * directly, and an edit made between taps is seen by the next request the app sends.
 */
package com.norvofen.ailotER.page_apr;

import static backend.Api.intOf;
import static backend.Api.stringOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.dialog.DdctnDialog;
import com.norvofen.ailotER.page_apr.anual.DetailAnualActivity;
import com.norvofen.ailotER.page_apr.apply.DetailApplyActivity;
import com.norvofen.ailotER.page_apr.apply.ReasonApplyActivity;
import com.norvofen.ailotER.page_more.anual.AdvieseActivity;
import com.norvofen.ailotER.page_more.anual.AnuDdcntActivity;
import com.norvofen.ailotER.page_more.line.AnualLineActivity;
import com.norvofen.ailotER.util.CalcAnual;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The approval tab's leave and apply requests, their refusals, and the settings hub. */
public class ApprovalJobsTest extends AppTest {

    /** Taps view id of the row at pos of a list. */
    public static void row(Activity a, int list, int pos, int id) {
        // Robolectric gives the list no real layout pass, so each poll measures and lays it out at
        // a fixed 1080x1920 until the holder for pos is bound. This helper never scrolls, so a row
        // below that height is never bound.
        RecyclerView r = a.findViewById(list);
        waitFor("row " + pos, () -> {
            r.measure(1080, 1920);
            r.layout(0, 0, 1080, 1920);
            return r.findViewHolderForAdapterPosition(pos) != null;
        });
        r.findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
        settle();
    }

    /** Hands the finished child's result back to the activity that started it. */
    public static void back(Activity parent, Activity child) {
        // The child's starting intent, result code and result data are delivered to the parent's
        // onActivityResult as if the child had finished.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    public static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    @Test
    public void leaveIsApprovedWithEditedTimeAndDeductionAndAReferrerReadsABatch() {
        // Must run before login so the detail screen's balance, asserted as -0 30, already
        // includes the extra 30 minutes.
        owe30(4, "2022-09-01");
        MainActivity main = loginToMain("master@example.com", "test1234");
        click(main, R.id.rl_anual);
        row(main, R.id.rv_anual, 1, R.id.ll_layout); // 최사원 반차 (김대표만 결재)
        Activity d = next(main, DetailAnualActivity.class);
        assertEquals("-0 30", text(d, R.id.tv_hour) + " " + text(d, R.id.tv_min));
        click(d, R.id.ll_ddctn);
        Activity dd = next(d, DdctnDialog.class);
        click(dd, R.id.ll_time); // 미차감
        // Delivers the not-deducted choice to the detail screen; it is stored later as ddctn 0.
        back(d, dd);
        click(d, R.id.tv_diffmin_updt);
        Dialog t = ShadowDialog.getLatestDialog();
        ((NumberPicker) t.findViewById(R.id.anual_hour)).setValue(2);
        dialogClick(R.id.confirm);
        click(d, R.id.btn_approval);
        dialogClick(R.id.tv_btn);
        // Approval is saved asynchronously, so the test polls until the stored record is marked
        // complete.
        waitFor("approved", () -> intOf(record("anualapr", 2), "complete") == 1);
        JsonObject a = record("anualapr", 2);
        // Expects aprstatus 2, ddctn 0 from the not-deducted choice, and diffmin 120 from the
        // two-hour edit.
        assertEquals("2 0 120", intOf(a, "aprstatus") + " " + intOf(a, "ddctn") + " " + intOf(a, "diffmin"));
        // The push row for this request, keyed "anualapr,2", must go to the employee who made the
        // request.
        assertEquals(intOf(a, "empsid"), intOf(server.db.first("push", p -> stringOf(p, "what").equals("anualapr,2")), "empsid"));

        row(main, R.id.rv_anual, 0, R.id.ll_layout); // 정대리 일괄연차, 김대표는 참조자
        Activity b = next(main, DetailAnualActivity.class);
        assertEquals(1, intOf(record("anualapr", 3), "ref1"));
        row(b, R.id.rv_batch, 0, R.id.tv_subddcnt);
        Activity sd = next(b, DdctnDialog.class);
        click(sd, R.id.ll_time);
        back(b, sd);
        // The deduction change on the batch's first item must reach the stored anualaprsub array
        // as subddctn 0.
        waitFor("item not deducted", () -> record("anualapr", 3).getAsJsonArray("anualaprsub").get(0).getAsJsonObject().get("subddctn").getAsInt() == 0);
    }

    @Test
    public void noRightToReadOrToApproveIsRefused() {
        MainActivity main = loginToMain("master@example.com", "test1234");
        click(main, R.id.rl_anual);
        // Clearing the referrer on the stored record makes the next row tap fail the read check,
        // so only a toast shows and no detail screen starts.
        record("anualapr", 3).addProperty("ref1empsid", 0); // 참조자에서 빠짐
        row(main, R.id.rv_anual, 0, R.id.ll_layout);
        assertEquals("참조 권한이 없습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        JsonObject a = record("anualapr", 2);
        // With another approver now first in the line, this user's approval is refused. The sum of
        // apr2 and complete staying 0 shows that nothing was written.
        a.addProperty("apr1empsid", 2); // 결재선이 바뀌어 이과장이 먼저
        a.addProperty("apr2empsid", 1);
        row(main, R.id.rv_anual, 1, R.id.ll_layout);
        Activity d = next(main, DetailAnualActivity.class);
        click(d, R.id.btn_approval);
        dialogClick(R.id.tv_btn);
        assertEquals("결재 권한이 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, intOf(a, "apr2") + intOf(a, "complete"));
    }

    @Test
    public void tripIsDeferredWithAReasonThenApprovedAndWaitsForTheNextApprover() {
        owe30(3, "2023-07-01");
        MainActivity main = loginToMain("manager@example.com", "test1234");
        click(main, R.id.rl_anual);
        click(main, R.id.ll_apply);
        row(main, R.id.rv_apply, 0, R.id.ll_layout); // 박사원 출장 (이과장 → 김대표)
        Activity d = next(main, DetailApplyActivity.class);
        assertEquals("-0 30", text(d, R.id.tv_hour) + " " + text(d, R.id.tv_min));
        click(d, R.id.btn_defer);
        Activity reason = next(d, ReasonApplyActivity.class);
        type(reason, R.id.et_reason, "일정 확인 필요");
        click(reason, R.id.btn_ok);
        // The reason screen's result goes back to the detail screen, which then sends the
        // deferral.
        back(d, reason);
        JsonObject a = record("applyapr", 1);
        // The first step's apr1 becomes 1 after this deferral and 2 after the approval further
        // down.
        waitFor("deferred", () -> intOf(a, "apr1") == 1);
        assertEquals("일정 확인 필요", a.get("apr1reason").getAsString());

        back(main, d);
        row(main, R.id.rv_apply, 0, R.id.ll_layout);
        Activity d2 = next(main, DetailApplyActivity.class);
        click(d2, R.id.btn_approval);
        dialogClick(R.id.tv_btn);
        waitFor("approved", () -> intOf(a, "apr1") == 2);
        // complete stays 0 because a second approver remains after the first step.
        assertEquals(0, intOf(a, "complete"));
        back(main, d2);
        RecyclerView rv = main.findViewById(R.id.rv_apply);
        // Returning to the list reloads it. The wait passes once the first row's approver label
        // names the next approver.
        waitFor("greyed row", () -> rv.findViewHolderForAdapterPosition(0) != null
                && "김대표 대표".equals(text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_aprname)));
    }

    @Test
    public void settingsHubRoutesACompanyManager() {
        MainActivity main = loginToMain("master@example.com", "test1234");
        click(main, R.id.rl_anual);
        // The settings button is driven by a raw ACTION_DOWN touch event rather than click().
        main.findViewById(R.id.ib_set).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Activity set = next(main, SetAprActivity.class);
        int[] ids = {R.id.iv_line, R.id.iv_anualemp, R.id.iv_anualset};
        Class<?>[] to = {AnualLineActivity.class, AdvieseActivity.class, AnuDdcntActivity.class};
        for (int n = 0; n < ids.length; n++) {
            click(set, ids[n]);
            // getNextStartedActivity consumes the intent, so each pass sees only the activity
            // started by its own icon.
            Intent i = shadowOf(set).getNextStartedActivity();
            assertEquals(to[n].getName(), i.getComponent().getClassName());
        }
    }

    /** 잔여 연차 -30분: 발생분보다 30분 더 차감 */
    void owe30(int emp, String joindt) {
        // setmin is the entitled days from the join date times 480 minutes, plus 30. For example,
        // 15 days gives 7230 minutes.
        server.db.insert("anualmgr", backend.Api.objectOf("empsid", emp, "type", 0, "setmin", CalcAnual.getAnualDay(joindt) * 480 + 30, "regdt", java.time.LocalDate.now().toString()));
    }

    static String text(android.view.View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
