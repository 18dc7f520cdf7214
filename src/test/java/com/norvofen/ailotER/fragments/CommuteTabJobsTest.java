/*
 * Drives the commute tab and the employee roster against the seeded backend. The first test logs
 * in as a team leader, then checks the counts, the join code and its clipboard copy, the list
 * filters and search. It also checks that picking another team shows its data but refuses to open
 * a member. The second test checks the leave label of each roster row, which is computed with
 * CalcAnual so it holds on any date, and which screen a row opens.
 */
package com.norvofen.ailotER.fragments;

import static com.norvofen.ailotER.page_commute.CommuteJobsTest.back;
import static com.norvofen.ailotER.page_commute.CommuteJobsTest.count;
import static com.norvofen.ailotER.page_commute.CommuteJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.page_commute.EmpInfoActivity;
import com.norvofen.ailotER.page_commute.EmpStatusActivity;
import com.norvofen.ailotER.page_commute.TemListActivity;
import com.norvofen.ailotER.util.CalcAnual;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The commute tab and the roster with remaining leave. */
public class CommuteTabJobsTest extends AppTest {

    @Test
    public void leaderSeesOwnTeamCopiesItsCodeFiltersAndCannotOpenAnotherTeam() {
        MainActivity main = loginToMain("manager@example.com", "test1234"); // 영업1팀 하위팀장
        click(main, R.id.rl_cmt);
        // The employee count is filled by a backend answer, so the other counts are read only
        // after it arrives.
        waitFor("counts", () -> text(main, R.id.tv_empcnt).equals("2"));
        // The team name is joined with the leave count, the request count and the rows in the
        // on-work list, so one assertion checks all four.
        assertEquals("영업1팀 1 0 1", text(main, R.id.et_teamname) + " " + text(main, R.id.tv_anualcnt) + " "
                + text(main, R.id.tv_applycnt) + " " + count(main, R.id.rv_on));
        // The expected code is read from the seeded joincode record for team sid 2, not written in
        // literally.
        String code = server.db.first("joincode", c -> c.get("temsid").getAsInt() == 2).get("code").getAsString();
        assertEquals(code, text(main, R.id.tv_joincode));
        click(main, R.id.ll_btn);
        // Clicking ll_btn copies the displayed join code as the clipboard's first item.
        assertEquals(code, ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        click(main, R.id.ll_nleave);
        assertEquals(1, count(main, R.id.rv_nleave));
        click(main, R.id.ll_nnotrc);
        assertEquals(1, count(main, R.id.rv_off)); // 박사원 연차
        type(main, R.id.et_search, "김");
        // Search filters the visible list by name, so no off-work row matches "김".
        assertEquals(0, count(main, R.id.rv_off));

        click(main, R.id.ll_temname);
        Activity t = next(main, TemListActivity.class);
        ExpandableListView ev = t.findViewById(R.id.ev_teamlist);
        // Seven rows are awaited, which means the expandable list shows its groups and children
        // together.
        waitFor("teams", () -> ev.getCount() == 7);
        // Measuring and laying out by hand creates the row views, so getChildAt(5) returns a view
        // before the item click.
        ev.measure(1080, 4000);
        ev.layout(0, 0, 1080, 4000);
        ev.performItemClick(ev.getChildAt(5), 5, ev.getItemIdAtPosition(5)); // 상위팀 미지정 > 개발팀
        back(main, t);
        // The team filter is applied after returning from the team list, and both the name and the
        // new count must show.
        waitFor("team filter", () -> text(main, R.id.et_teamname).equals("개발팀") && text(main, R.id.tv_empcnt).equals("1"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_content).getVisibility());
        click(main, R.id.ll_nnotrc);
        row(main, R.id.rv_off, 0, R.id.notrc_list); // 최사원 출장
        assertEquals("해당 팀 관리자가 아닙니다.", ShadowToast.getTextOfLatestToast());
        // No activity starts, so the refusal toast is the only result of tapping another team's
        // member.
        assertNull(shadowOf(main).peekNextStartedActivity());
        click(main, R.id.ll_temname); // 회사 전체를 고르면 출근 탭으로: 검색은 그 목록을 거름
        Activity all = next(main, TemListActivity.class);
        click(all, R.id.ll_tname);
        back(main, all);
        waitFor("on-work rows", () -> count(main, R.id.rv_on) > 0);
        type(main, R.id.et_search, "없는이름");
        // The search also filters the on-work list, so a name that no employee has leaves it
        // empty.
        assertEquals(0, count(main, R.id.rv_on));
    }

    @Test
    public void rosterShowsRemainingLeaveAndOpensHistoryOrTheMissingJoinDate() {
        // Setting joindt to 1900-01-01 on employee 4 makes the app treat the join date as missing,
        // which the roster shows as no leave info.
        server.db.find("employee", 4).addProperty("joindt", "1900-01-01");
        MainActivity main = loginToMain("master@example.com", "test1234");
        waitFor("home", () -> text(main, R.id.tv_total).equals("5"));
        click(main, R.id.tv_total);
        waitFor("roster", () -> count(main, R.id.rv_list) == 5);
        row(main, R.id.rv_list, 3, R.id.ll_layout); // 최사원: 입사일 없음
        assertEquals("연차정보 미입력", text(main.findViewById(R.id.rv_list), 3));
        next(main, EmpInfoActivity.class);

        row(main, R.id.rv_list, 2, R.id.ll_layout); // 박사원
        // Expected hours are leave days times 8, computed with the same helper the app uses, so
        // the test holds as the date changes.
        int h = CalcAnual.getAnualDay("2023-07-01") * 8;
        // getWorkYear counts completed years, so adding 1 gives the current year of service; after
        // 2 completed years the label says 3년차.
        assertEquals("23.07.01(" + (CalcAnual.getWorkYear(2023, 7, 1) + 1) + "년차) / " + h + "h 0m", text(main.findViewById(R.id.rv_list), 2));
        Activity st = next(main, EmpStatusActivity.class);
        assertEquals(h + "h 0m", text(st, R.id.tv_wktime));
        assertEquals(1, count(st, R.id.rv_list)); // 연차 요청 1건 (승인대기)
        // Switching to the apply list replaces the one leave request with one business-trip row.
        click(st, R.id.ll_apply);
        assertEquals(1, count(st, R.id.rv_list)); // 출장 1건
    }

    /**
     * Reads tv_joindt from the row bound at pos; findViewHolderForAdapterPosition gives null for a
     * row not laid out, which would throw here.
     */
    static String text(View list, int pos) {
        androidx.recyclerview.widget.RecyclerView r = (androidx.recyclerview.widget.RecyclerView) list;
        return ((android.widget.TextView) r.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tv_joindt)).getText().toString();
    }
}
