/*
 * Logs in as a team leader, opens approval settings from the leave tab and sets two approval lines
 * for the team. The first is the team's own leave line, with the CEO as first approver. The second
 * is the overtime apply line, set back to the company's line. Both paths share one selection
 * screen, so the second path restarts from it. Results are read from the live team and aprline
 * records of the test server.
 */
package com.norvofen.ailotER.page_more.team;

import static com.norvofen.ailotER.page_apr.ApprovalJobsTest.back;
import static com.norvofen.ailotER.page_apr.ApprovalJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.page_apr.SetAprActivity;
import com.norvofen.ailotER.page_more.line.ApprListActivity;

import org.junit.Test;

/** A team leader gives his team its own leave line and keeps the company's overtime line. */
public class TeamLineJobsTest extends AppTest {

    @Test
    public void teamLeaderSetsOwnLeaveLineAndUsesTheCompanyApplyLine() {
        MainActivity main = loginToMain("manager@example.com", "test1234");
        click(main, R.id.rl_anual);
        // Sends only an ACTION_DOWN event, with time 0 and position 0,0, to ib_set instead of a
        // click; no ACTION_UP follows.
        main.findViewById(R.id.ib_set).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Activity set = next(main, SetAprActivity.class);
        click(set, R.id.iv_line);
        Activity sel = next(set, SelectSubActivity.class);
        click(sel, R.id.ll_anual);
        Activity sub = next(sel, AprLineSubActivity.class);
        click(sub, R.id.iv_cmpline); // 팀 자체 결재라인
        // The approver slot becomes clickable only once the line has loaded, so the test waits for
        // its listener.
        waitFor("line loaded", () -> sub.findViewById(R.id.tv_apr1).hasOnClickListeners());
        click(sub, R.id.tv_apr1);
        Activity list = next(sub, ApprListActivity.class);
        // Row 0 of the approver list is the CEO, employee 1, as the aprline check below confirms.
        row(list, R.id.rv_list, 0, R.id.ll_layout); // 김대표
        back(sub, list);
        click(sub, R.id.btn_ok);
        JsonObject team = record("team", 2);
        // anualapr may be absent from the record at first, so has() is checked before reading it.
        waitFor("own line", () -> team.has("anualapr") && team.get("anualapr").getAsInt() == 1);
        // The team's own line is stored as an aprline row keyed by temsid 2.
        JsonObject l = server.db.first("aprline", x -> x.get("temsid").getAsInt() == 2);
        assertEquals(1, l.get("apr1empsid").getAsInt());

        click(sel, R.id.ll_apply);
        Activity sub2 = next(sel, AprLineSubActivity.class);
        // Sets applyapr to 1 on the live record first, so the drop to 0 proves the save happened.
        team.addProperty("applyapr", 1);
        click(sub2, R.id.btn_ok); // 회사 결재라인 사용
        waitFor("company line", () -> team.get("applyapr").getAsInt() == 0);
        assertTrue(sub2.isFinishing());
    }
}
