/*
 * Tests the company leave approval line. Two approver seats are filled from ApprListActivity and
 * then saved. pick waits for the seat to get its click listener, opens the manager list, taps a
 * row and returns the result through ApprovalJobsTest.back. A save with the same manager in both
 * seats is refused and stores nothing; replacing the second seat lets the line save.
 */
package com.norvofen.ailotER.page_more.line;

import static com.norvofen.ailotER.page_apr.ApprovalJobsTest.back;
import static com.norvofen.ailotER.page_apr.ApprovalJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The company's leave approval line; an approver twice in the line is refused. */
public class LineJobsTest extends AppTest {

    /** Taps a seat of the line and picks the manager at pos of the list. */
    static void pick(Activity sign, int seat, int pos) {
        // A seat only gets its click listener once the line has loaded.
        waitFor("line loaded", () -> sign.findViewById(seat).hasOnClickListeners());
        click(sign, seat);
        Activity list = next(sign, ApprListActivity.class);
        row(list, R.id.rv_list, pos, R.id.ll_layout);
        back(sign, list);
    }

    @Test
    public void companyLineIsSavedAndADuplicateApproverRefused() {
        MainActivity main = loginToMain("master@example.com", "test1234");
        click(main, R.id.iv_signline);
        Activity line = next(main, AnualLineActivity.class);
        click(line, R.id.ll_anual);
        Activity sign = next(line, SignLineActivity.class);
        pick(sign, R.id.tv_apr1, 1); // 이과장
        pick(sign, R.id.tv_apr2, 1); // 이과장 또
        click(sign, R.id.btn_ok);
        assertEquals("관리자는 결재라인에 중복될 수 없습니다.", ShadowToast.getTextOfLatestToast());
        // With an always-true filter, a null result means no approval line row was written at all.
        assertNull(server.db.first("aprline", l -> true));

        pick(sign, R.id.tv_apr2, 0); // 김대표
        click(sign, R.id.btn_ok);
        waitFor("line saved", () -> server.db.first("aprline", l -> true) != null);
        JsonObject l = server.db.first("aprline", x -> true);
        // The fields are joined so that one assertion covers kind 0, company 1, employee 2 in seat
        // 1 and employee 1 in seat 2.
        assertEquals("0 1 2 1", l.get("kind") + " " + l.get("cmpsid") + " " + l.get("apr1empsid") + " " + l.get("apr2empsid"));
    }
}
