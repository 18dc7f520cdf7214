/*
 * Robolectric tests for the company's manager screens, opened as the master through `managers()`.
 * Each action goes through a row tap and a dialog button using helpers shared from
 * ApprovalJobsTest. The outcome is checked by polling the employee record's author value (or
 * notrc) through `author()`. One test walks appointing and removing top and HR managers and
 * excluding a manager from attendance. The other hands the master role to employee 2 and checks
 * that the master-only screens then refuse the former master.
 */
package com.norvofen.ailotER.page_more.manager;

import static com.norvofen.ailotER.page_apr.ApprovalJobsTest.dialogClick;
import static com.norvofen.ailotER.page_apr.ApprovalJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.model.SharedPrefData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Api;

/** The company's managers (More → 관리자 관리): top and HR managers, their own attendance, the master's hand-over. */
public class ManagerJobsTest extends AppTest {

    Activity managers() {
        return tab(loginToMain("master@example.com", "test1234"), R.id.rl_more, R.id.iv_manage, SelectMgrActivity.class);
    }

    /**
     * Reads the author field of the stored employee record, not the app's cached copy.
     */
    int author(int emp) { return Api.intOf(record("employee", emp), "author"); }

    @Test
    public void masterAppointsAndRemovesTopAndHrManagersAndExcludesOneFromAttendance() {
        Activity sel = managers();
        click(sel, R.id.iv_addtop);
        Activity add = next(sel, AddTopActivity.class);
        row(add, R.id.rv_list, 0, R.id.ll_layout); // 이과장
        dialogClick(R.id.btn_change);
        // The change is saved asynchronously, so the test polls until employee 2's author becomes
        // 2.
        waitFor("이과장 top manager", () -> author(2) == 2);
        // Settles so the list reloads without 이과장 before row 0 is tapped again, which is why row 0
        // is now 박사원.
        settle();
        row(add, R.id.rv_list, 0, R.id.ll_layout); // 박사원
        dialogClick(R.id.btn_change);
        waitFor("박사원 top manager", () -> author(3) == 2);

        click(sel, R.id.iv_topmgr);
        Activity top = next(sel, MgrTopActivity.class);
        row(top, R.id.rv_list, 1, R.id.ll_layout); // 박사원 (이과장, 박사원)
        dialogClick(R.id.btn_change);
        // Removal sets the value to 5, which differs from what 박사원 had before being appointed.
        waitFor("박사원 removed", () -> author(3) == 5);

        click(sel, R.id.iv_addperson);
        Activity ap = next(sel, AddPersonActivity.class);
        row(ap, R.id.rv_list, 0, R.id.ll_layout);
        dialogClick(R.id.btn_change);
        waitFor("이과장 HR manager", () -> author(2) == 0);
        click(sel, R.id.iv_personmgr);
        Activity mp = next(sel, MgrPersonActivity.class);
        row(mp, R.id.rv_list, 0, R.id.ll_layout);
        dialogClick(R.id.btn_change);
        // Removing the HR role puts 이과장 back to 2, not to the value he had before being appointed
        // top manager.
        waitFor("이과장 back to top manager", () -> author(2) == 2);

        click(sel, R.id.iv_topcmt);
        Activity cmt = next(sel, MgrCmtActivity.class);
        row(cmt, R.id.rv_mgrlist, 1, R.id.ll_except); // 이과장 (김대표, 이과장)
        waitFor("이과장 not recorded", () -> Api.intOf(record("employee", 2), "notrc") == 1);
        settle();
        assertEquals(0, SharedPrefData.getMemberData().getNotrc()); // 마스터 자신의 저장값은 그대로
        RecyclerView rv = cmt.findViewById(R.id.rv_mgrlist);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(1);
        rv.getAdapter().bindViewHolder(h, 1); // 스크롤로 다시 묶인 행
        // The rebound row must still show the checked box, so the exclusion state comes from the
        // data and is not lost when a holder is reused.
        assertEquals(R.drawable.er_checkbox, shadowOf(((ImageView) h.itemView.findViewById(R.id.iv_except)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void masterHandsOverAndLosesTheMasterOnlyScreens() {
        // Gives employee 2 the top-manager value before the screen opens, so 이과장 heads the
        // hand-over list.
        Api.set(record("employee", 2), "author", 2);
        Activity sel = managers();
        click(sel, R.id.iv_marster);
        Activity md = next(sel, MandateActivity.class);
        row(md, R.id.rv_teamlist, 0, R.id.ll_layout); // 이과장
        dialogClick(R.id.btn_save);
        waitFor("handed over", md::isFinishing);
        assertEquals(1, author(2));
        // The hand-over swaps the two records: employee 2 becomes 1 and the former master becomes
        // 2.
        assertEquals(2, author(1));

        click(sel, R.id.iv_marster);
        // After the hand-over the master screen shows only this toast, and so does the HR screen
        // below it.
        assertEquals(sel.getString(R.string.used_marstermgr), ShadowToast.getTextOfLatestToast());
        click(sel, R.id.iv_personmgr);
        assertEquals("마스터관리자와 인사담당자만 사용 가능합니다.", ShadowToast.getTextOfLatestToast());
        click(sel, R.id.iv_topmgr);
        Activity top = next(sel, MgrTopActivity.class);
        row(top, R.id.rv_list, 0, R.id.ll_layout); // 이과장, 이제 마스터
        dialogClick(R.id.btn_change);
        assertEquals(sel.getString(R.string.retire_fail_msg), ShadowToast.getTextOfLatestToast());
        // Removing the new master fails with the retire toast and employee 2 keeps value 1.
        assertEquals(1, author(2));
    }
}
