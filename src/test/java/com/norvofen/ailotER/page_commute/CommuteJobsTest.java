/*
 * Drives the commute tab and the employee screens it leads to: a month of records, adding, editing
 * and deleting work and leave entries, editing details and leaving a team, resignation, and the
 * leave-balance ledger. Helpers wrap Robolectric's time, date, alert and custom dialogs so every
 * pick ends with settle(). cmt() finds employee 5's record for today by its start time. Tests
 * launch screens directly with intents built by emp(), check both the views and the stored backend
 * rows, and poll with waitFor wherever saving is asynchronous.
 */
package com.norvofen.ailotER.page_commute;

import static backend.Api.intOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.Commute;
import com.norvofen.ailotER.util.CalcAnual;
import com.norvofen.ailotER.util.StringHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** An employee's month, correcting records, details, resignation and the leave balance. */
public class CommuteJobsTest extends AppTest {

    /** Taps view id of the row at pos of a list. */
    public static void row(Activity a, int list, int pos, int id) {
        RecyclerView r = a.findViewById(list);
        // Scrolls first and lays the list out 4000 px tall, so a row far down a month, such as a
        // day near month end, still gets a bound holder.
        r.scrollToPosition(pos);
        waitFor("row " + pos, () -> {
            r.measure(1080, 4000);
            r.layout(0, 0, 1080, 4000);
            return r.findViewHolderForAdapterPosition(pos) != null;
        });
        r.findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
        settle();
    }

    public static int count(Activity a, int list) {
        // Counts every item in the adapter, including rows that have not been laid out.
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    /** Hands the finished child's result back to the activity that started it. */
    public static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    static void ok() {
        // Save and delete confirmations are AlertDialogs, accepted here with their positive
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /** Opens the time picker of view id and sets h:00. */
    static void time(Activity a, int id, int h) {
        click(a, id);
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the time and pressing the positive button hands h:00 to the screen's listener,
        // as if the user had picked it.
        d.updateTime(h, 0);
        d.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens the date picker of view id and picks d. */
    static void date(Activity a, int id, LocalDate d) {
        click(a, id);
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so the month is lowered by one; February becomes
        // 1.
        p.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        p.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }


    JsonObject cmt(String start) {
        // Matches rows whose startdt begins with today's ISO date, a space and the given time. It
        // returns null once the record is deleted, which the delete wait relies on.
        return server.db.first("commute", x -> intOf(x, "empsid") == 5 && x.get("startdt").getAsString().startsWith(LocalDate.now() + " " + start));
    }

    static Intent emp(Class<?> c, int empsid, String name) {
        // The employee screens read the empsid and name extras to load their person.
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("empsid", empsid).putExtra("name", name);
    }

    @Test
    public void monthShowsRecordsAndBalanceAndOlderMonthsNeedThePaidHistory() {
        MainActivity main = loginToMain("master@example.com", "test1234");
        click(main, R.id.rl_cmt);
        click(main, R.id.ll_nnotrc);
        row(main, R.id.rv_off, 0, R.id.notrc_list); // 박사원 (오늘 연차)
        Activity s = next(main, ScheduleActivity.class);
        assertEquals("2023.07.01", text(s, R.id.tv_joindt));
        // The balance shown is the entitled days times 480 minutes, formatted as hours and
        // minutes.
        assertEquals(StringHelper.getMinToHm(CalcAnual.getAnualDay("2023-07-01") * 480), text(s, R.id.tv_anual));
        RecyclerView rv = s.findViewById(R.id.lv_payList);
        // The pay list holds one row for each day of the current month.
        assertEquals(LocalDate.now().lengthOfMonth(), rv.getAdapter().getItemCount());
        // After six steps back, the previous-month button is hidden and a charge dialog is
        // showing; the next two assertions check both.
        for (int n = 0; n < 6; n++) click(s, R.id.beforeMonth);
        assertEquals(View.INVISIBLE, s.findViewById(R.id.beforeMonth).getVisibility());
        assertEquals("핀포인트 충전", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm)).getText().toString());
        dialogClick(R.id.tv_confirm); // 포인트가 없어 결제 없이 안내만
        assertEquals(s.getString(R.string.msg_pincharge), toast());
        // With no points nothing is bought, so the company's datalimits field stays unset.
        assertNull(record("company", 1).get("datalimits"));
    }

    @Test
    public void recordsAreAddedCheckedEditedAndDeleted() {
        loginToMain("master@example.com", "test1234");
        Activity s = launch(ScheduleActivity.class, emp(ScheduleActivity.class, 5, "정대리").putExtra("spot", "대리"));
        // Rows are zero-based, so today's row is the day of the month minus one.
        int today = LocalDate.now().getDayOfMonth() - 1;
        row(s, R.id.lv_payList, today, R.id.ll_layout); // 기록 없는 오늘
        Activity tc = next(s, TimeChageActivity.class);
        click(tc, R.id.tv_anual);
        Activity ut = next(tc, UdtTimeActivity.class);
        time(ut, R.id.tv_goTime, 14);
        time(ut, R.id.tv_outTime, 18);
        click(ut, R.id.tv_anualtype);
        Activity sel = next(ut, SelectAnualActivity.class);
        click(sel, R.id.ll_type2); // 오후반차
        back(ut, sel);
        click(ut, R.id.btn_ok);
        ok();
        waitFor("leave", () -> cmt("14:00") != null);
        JsonObject l = cmt("14:00");
        // Expects type 8, aprtype 2, ddctn 1 and workmin 240, since 14:00 to 18:00 is four hours.
        assertEquals("8 2 240 1", intOf(l, "type") + " " + intOf(l, "aprtype") + " " + intOf(l, "workmin") + " " + intOf(l, "ddctn"));
        back(tc, ut);
        back(s, tc);

        row(s, R.id.lv_payList, today, R.id.ll_layout); // 오늘 연차 기록에서 근무 추가
        tc = next(s, TimeChageActivity.class);
        click(tc, R.id.tv_work);
        ut = next(tc, UdtTimeActivity.class);
        time(ut, R.id.tv_goTime, 18);
        // A start of 18 with an end of 9 is reversed, so the save is refused with the
        // date-and-time toast.
        time(ut, R.id.tv_outTime, 9);
        click(ut, R.id.btn_ok);
        ok();
        assertEquals("날짜와 시간을 확인해주세요.", toast());
        time(ut, R.id.tv_goTime, 9);
        // 09:00 to 15:00 overlaps the 14:00 leave and is refused; moving the end to 13:00 clears
        // it.
        time(ut, R.id.tv_outTime, 15);
        click(ut, R.id.btn_ok);
        ok();
        assertEquals("근로시간이 중복되었습니다. 다시 한 번 확인해 주세요.", toast());
        time(ut, R.id.tv_outTime, 13);
        click(ut, R.id.btn_ok);
        ok();
        waitFor("work", () -> cmt("09:00") != null);
        // Writes a memo straight into the stored row so the edit below has something to clear.
        cmt("09:00").addProperty("memo", "외근");
        back(tc, ut);
        back(s, tc);

        row(s, R.id.lv_payList, today, R.id.ll_layout); // 09:00 근무 수정
        tc = next(s, TimeChageActivity.class);
        // Ending at 14:00 makes 09:00 to 14:00, which is the 300 minutes polled for.
        type(tc, R.id.tv_outTime, "14:00");
        type(tc, R.id.et_memo, ""); // 메모 지우기
        click(tc, R.id.btn_save);
        ok();
        waitFor("edited", () -> intOf(cmt("09:00"), "workmin") == 300);
        assertEquals("", cmt("09:00").get("memo").getAsString());
        back(s, tc);
        // The day now holds two records, and the 14:00 leave is expected in the row after today's.
        row(s, R.id.lv_payList, today + 1, R.id.ll_layout); // 14:00 연차 삭제
        tc = next(s, TimeChageActivity.class);
        click(tc, R.id.btn_del);
        ok();
        waitFor("deleted", () -> cmt("14:00") == null);
        // Reuses the deleted record's serialized commute, moved to the last day of January, to
        // check that the end-date picker can cross into the next month. Copying the intent keeps
        // its other extras.
        Commute jan = (Commute) tc.getIntent().getSerializableExtra("commute"); // 1월 31일 기록의 끝 날짜를 2월 1일로
        jan.setDate("2024-01-31");
        jan.setStartdt("2024-01-31 09:00");
        jan.setEnddt("2024-01-31 14:00");
        Activity jt = launch(TimeChageActivity.class, new Intent(tc.getIntent()).putExtra("commute", jan));
        date(jt, R.id.tv_outDate, LocalDate.of(2024, 2, 1));
        assertEquals("2024.02.01", text(jt, R.id.tv_outDate));
    }

    @Test
    public void detailsAreSavedAndTheEmployeeLeavesTheTeam() {
        loginToMain("master@example.com", "test1234");
        Activity d = launch(DetailInfoActivity.class, emp(DetailInfoActivity.class, 3, "박사원"));
        click(d, R.id.iv_emp);
        Activity e = next(d, EmpInfoActivity.class);
        assertEquals("영업1팀", text(e, R.id.tv_teamname));
        type(e, R.id.et_spot, "주임");
        type(e, R.id.et_teamnum, "1234");
        type(e, R.id.et_memo, "영업 지원");
        click(e, R.id.btn_save);
        JsonObject r = record("employee", 3);
        waitFor("saved", () -> r.get("spot").getAsString().equals("주임"));
        // The team-number field is stored as the employee's phone, as this assertion shows.
        assertEquals("1234 영업 지원", r.get("phone").getAsString() + " " + r.get("memo").getAsString());

        click(d, R.id.iv_emp);
        Activity e2 = next(d, EmpInfoActivity.class);
        click(e2, R.id.tv_exc);
        dialogClick(R.id.btn_except);
        waitFor("no team", () -> text(e2, R.id.tv_teamname).equals("무소속"));
        // Leaving the team zeroes both ttmsid and temsid.
        assertEquals("0 0", intOf(r, "ttmsid") + " " + intOf(r, "temsid"));
    }

    @Test
    public void resignationChecksItsDateAndRefusesTheMasterAndTwice() {
        loginToMain("master@example.com", "test1234");
        Activity e = launch(EmpInfoActivity.class, emp(EmpInfoActivity.class, 3, "박사원"));
        click(e, R.id.tv_fired);
        Activity f = next(e, FiredActivity.class);
        click(f, R.id.btn_fired);
        // Submitting with no leaving date is refused.
        assertEquals("퇴사일을 입력해 주세요.", toast());
        date(f, R.id.tv_outdt, LocalDate.of(2023, 1, 1)); // 입사일 전은 고를 수 없음
        // A date before the join date is not accepted, so the field still shows the join date.
        assertEquals("2023.07.01", text(f, R.id.tv_outdt));
        date(f, R.id.tv_outdt, LocalDate.now());
        // The worked-years label is filled after the date is picked, so the test polls for it.
        waitFor("worked years", () -> text(f, R.id.tv_year).equals(String.valueOf(CalcAnual.getWorkYear(2023, 7, 1))));
        click(f, R.id.btn_fired);
        assertEquals("퇴직처리 되었습니다.", toast());
        assertEquals(LocalDate.now().toString(), record("employee", 3).get("leavedt").getAsString());
        click(f, R.id.btn_fired);
        // A second submit for the same employee is refused.
        assertEquals("이미 퇴사 처리된 직원입니다.", toast());

        Activity m = launch(FiredActivity.class, emp(FiredActivity.class, 1, "김대표").putExtra("join", "2020-03-02")
                .putExtra("profile", "img_photo_default.png").putExtra("tname", ""));
        date(m, R.id.tv_outdt, LocalDate.now());
        click(m, R.id.btn_fired);
        // The company master cannot resign here, and the stored leave flag stays 0.
        assertEquals("회사대표는 마스터관리자 위임 후 퇴직처리가 가능합니다.", toast());
        assertEquals(0, intOf(record("employee", 1), "leave"));
    }

    @Test
    public void balanceFollowsAdjustmentsAndTheJoinDate() {
        loginToMain("master@example.com", "test1234");
        Activity d = launch(DetailInfoActivity.class, emp(DetailInfoActivity.class, 5, "정대리"));
        click(d, R.id.iv_anual);
        Activity a = next(d, AnualInfoActivity.class);
        // Entitlement in hours is the entitled days times 8.
        int ent = CalcAnual.getAnualDay("2022-02-14") * 8;
        waitFor("balance", () -> text(a, R.id.tv_calhour).equals(String.valueOf(ent)));
        click(a, R.id.ll_add);
        Activity reg = next(a, RegAnualActivity.class);
        type(reg, R.id.et_hour, "8");
        type(reg, R.id.et_memo, "포상");
        click(reg, R.id.btn_save);
        back(a, reg);
        waitFor("added", () -> text(a, R.id.tv_calhour).equals(String.valueOf(ent + 8)));
        click(a, R.id.ll_use);
        reg = next(a, RegAnualActivity.class);
        type(reg, R.id.et_hour, "4");
        click(reg, R.id.btn_save);
        back(a, reg);
        // Adding 8 hours and then using 4 leaves the entitlement plus 4. The used-hours label is
        // zero-padded, so it shows 04.
        waitFor("used", () -> text(a, R.id.tv_calhour).equals(String.valueOf(ent + 4)));
        assertEquals("04", text(a, R.id.tv_useh));

        row(a, R.id.rv_annuallist, 0, R.id.ll_layout); // 최근: 사용 4시간
        Activity u = next(a, UdtAnualActivity.class);
        type(u, R.id.et_hour, "2");
        click(u, R.id.btn_udt);
        // Editing the use entry from 4 to 2 hours stores setmin 120 on the entry found by type 0.
        waitFor("edited", () -> intOf(server.db.first("anualmgr", m -> intOf(m, "type") == 0), "setmin") == 120);
        back(a, u);
        row(a, R.id.rv_annuallist, 1, R.id.ll_layout); // 추가 8시간 삭제
        u = next(a, UdtAnualActivity.class);
        click(u, R.id.btn_cancel);
        dialogClick(R.id.btn_save);
        // Deleting the added 8-hour entry leaves a single ledger row.
        waitFor("deleted", () -> server.db.all("anualmgr").size() == 1);

        LocalDate jd = LocalDate.now().minusMonths(3).minusDays(1);
        date(a, R.id.ll_joindt, jd); // 1년 미만: 만근 달마다 하루
        // A join date three months and a day ago means under a year of service, earning one day
        // per full month: 3 days, shown as 24 hours.
        waitFor("new join date", () -> text(a, R.id.tv_anualhour).equals("24"));
        assertEquals(jd.toString(), record("employee", 5).get("joindt").getAsString());
    }
}
