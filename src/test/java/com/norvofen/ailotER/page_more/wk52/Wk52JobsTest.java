/*
 * Robolectric tests for the 52-hour warning screen, opened as the master through `openWk52`.
 * `rowThen` taps the first row of a list once it is bound, then the chosen button of the dialog
 * that opens, or skips the dialog when the choice is 0. One test sends a warning message and
 * follows the weekly hours into the schedule screen. Another seeds two months of commute minutes
 * and checks the monthly totals and the row colour after rebinding. The last sets the company's
 * schdl to 0 and checks that the screen asks for company hours first and sends nothing.
 */
package com.norvofen.ailotER.page_more.wk52;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.page_commute.ScheduleActivity;
import com.norvofen.ailotER.page_more.worktime.CmpWTActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.Api;

/** 52-hour warnings (More → 주 52시간). */
public class Wk52JobsTest extends AppTest {

    Activity openWk52() {
        return tab(loginToMain("master@example.com", "test1234"), R.id.rl_more, R.id.iv_52h, Wk52hActivity.class);
    }

    /** Taps the first listed row, then the given choice of the bottom dialog. */
    void rowThen(Activity a, int list, int choice) {
        RecyclerView rv = a.findViewById(list);
        // Rows are loaded asynchronously, so the tap waits until position 0 has a holder.
        waitFor("a listed row", () -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_layout).performClick();
        // A choice of 0 is for rows whose tap opens a screen directly without a dialog.
        if (choice != 0) ShadowAlertDialog.getLatestAlertDialog().findViewById(choice).performClick();
        settle();
    }

    @Test
    public void masterWarnsAnOverworkedEmployeeAndOpensTheirWeek() {
        Activity wk = openWk52();
        rowThen(wk, R.id.rv_list, R.id.ll_msg); // 정대리: 최근 7일 50시간
        Activity msg = next(wk, WarnMsgActivity.class);
        assertEquals("정대리", text(msg, R.id.tv_name));
        click(msg, R.id.btn_ok);
        // An empty message is refused with this toast and the screen stays open.
        assertEquals("내용을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        type(msg, R.id.et_msg, "이번 주 근로시간이 50시간입니다. 남은 기간 연장근무를 줄여 주세요.");
        click(msg, R.id.btn_ok);
        waitFor("the warning sent", msg::isFinishing);
        JsonObject sent = server.db.first("empmsg", x -> true);
        assertEquals(1, Api.intOf(sent, "type"));
        // The message is stored with type 1 and addressed to employee 5, the sid of the warned
        // 정대리.
        assertEquals(5, Api.intOf(sent, "rcvsid"));
        assertEquals("이번 주 근로시간이 50시간입니다. 남은 기간 연장근무를 줄여 주세요.", Api.stringOf(sent, "msg"));

        rowThen(wk, R.id.rv_list, R.id.ll_time);
        Activity time = next(wk, WarnTimeActivity.class);
        // Tapping the single week row starts ScheduleActivity, which the following asserts read.
        rowThen(time, R.id.rv_list, 0);
        RecyclerView weeks = time.findViewById(R.id.rv_list);
        assertEquals("50h 0m", text(time, R.id.tv_time));
        assertEquals(1, weeks.getAdapter().getItemCount());
        Intent schedule = shadowOf(time).getNextStartedActivity();
        assertEquals(ScheduleActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals(5, schedule.getIntExtra("empsid", 0));
        // dt is the YYYY-MM part of the date six days ago, which is the first day of the seven-day
        // window.
        assertEquals(LocalDate.now().minusDays(6).toString().substring(0, 7), schedule.getStringExtra("dt"));
    }

    @Test
    public void monthlyHoursShowEachMonthsOwnTime() {
        // Removes employee 5's seeded commutes, so only the two rows inserted next count.
        server.db.all("commute").removeIf(c -> Api.intOf(c, "empsid") == 5);
        server.db.insert("commute", Api.objectOf("empsid", 5, "type", 1, "startdt", LocalDate.now() + " 09:00:00", "workmin", 12000));
        // 12000 minutes is 200h 0m in the current month and 6000 is 100h 0m on day 1 of last
        // month, giving two month rows.
        server.db.insert("commute", Api.objectOf("empsid", 5, "type", 1, "startdt", LocalDate.now().minusMonths(1).withDayOfMonth(1) + " 09:00:00", "workmin", 6000));
        Activity wk = openWk52();
        click(wk, R.id.ib_month);
        rowThen(wk, R.id.rv_list, R.id.ll_time);
        Activity time = next(wk, WarnTimeActivity.class);
        RecyclerView months = time.findViewById(R.id.rv_list);
        waitFor("two months listed", () -> months.findViewHolderForAdapterPosition(1) != null);
        assertEquals("200h 0m", ((TextView) months.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("100h 0m", ((TextView) months.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_time)).getText().toString());
        RecyclerView.ViewHolder h = months.findViewHolderForAdapterPosition(1);
        TextView t = h.itemView.findViewById(R.id.tv_time);
        int own = t.getCurrentTextColor();
        // Binding the 200-hour row into the same holder applies its warning colour to that
        // TextView.
        months.getAdapter().bindViewHolder(h, 0); // 200시간 행의 경고색
        months.getAdapter().bindViewHolder(h, 1); // 스크롤로 다시 묶인 100시간 행
        // After the 100-hour row is rebound the colour must return to its first value, so the
        // warning colour does not carry over.
        assertEquals(own, t.getCurrentTextColor());
    }

    @Test
    public void warningsAskForTheCompanyHoursFirst() {
        Api.set(record("company", 1), "schdl", 0);
        Activity wk = openWk52();
        // With schdl 0 the list is hidden and a dialog shows the select_month text.
        assertEquals(View.GONE, wk.findViewById(R.id.rv_list).getVisibility());
        assertEquals(wk.getString(R.string.select_month), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        next(wk, CmpWTActivity.class);
        // Following the prompt to CmpWTActivity creates no warning message.
        assertTrue(server.db.all("empmsg").isEmpty());
    }
}
