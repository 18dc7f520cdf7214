/*
 * Robolectric tests for the home-commute area screens, reached either from a push or from the More
 * tab. The push case stores a login, launches StartActivity with type "34", follows it through
 * MainActivity to the team list, opens a team's employees and deletes one home area. The More case
 * shows that entry needs points and costs fifty of them. The last case leaves the More tab while
 * that purchase is pending and checks that the purchase still lands, no screen opens and the
 * banner thread ends. bannerThreads measures that thread by scanning all live threads' stack
 * traces for Fragment_More.
 */
package com.norvofen.ailotER.page_more.homecmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.StartActivity;
import com.norvofen.ailotER.model.SharedPrefData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Api;

/** Home-commute areas per team, reached from the push (type 34) or More → 재택 출퇴근. */
public class HomeCmtJobsTest extends AppTest {

    @Test
    public void masterOpensThePushAndDeletesAnEmployeesHomeArea() {
        storeLogin("master@example.com", "test1234");
        Activity start = launch(StartActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartActivity.class).putExtra("type", "34"));
        Activity main = next(start, MainActivity.class);
        Activity teams = next(main, HomeCmtActivitiy.class);
        ExpandableListView elv = teams.findViewById(R.id.team);
        ExpandableListAdapter adapter = elv.getExpandableListAdapter();
        // Team counts load asynchronously, so the test waits until all three groups are present
        // before building any row.
        waitFor("the team counts", () -> adapter.getGroupCount() == 3);
        // Asks the adapter for a fresh group view instead of reading laid-out children, so the
        // counts come straight from the bound data.
        View sales = adapter.getGroupView(1, true, null, elv); // 영업본부: 관리자 1, 팀원 1
        assertEquals("영업본부", ((TextView) sales.findViewById(R.id.tv_topname)).getText().toString());
        assertEquals("1", ((TextView) sales.findViewById(R.id.tv_topadmin)).getText().toString());
        assertEquals("1", ((TextView) sales.findViewById(R.id.tv_topnum)).getText().toString());
        // Child 0 of group 1 is the first team under that group; tapping it opens its employee
        // list.
        adapter.getChildView(1, 0, true, null, elv).findViewById(R.id.team).performClick(); // 영업1팀
        Activity emps = next(teams, HomeEmplyActivity.class);
        RecyclerView rv = emps.findViewById(R.id.rv_list);
        // Waiting for the second holder ensures both employee rows are bound before row 0's delete
        // is tapped.
        waitFor("the employees", () -> rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals("관리자 1명, 팀원 1명", text(emps, R.id.tv_info));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_del).performClick(); // 박사원
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_change).performClick();
        waitFor("the home area deleted", () -> server.db.all("homecmtarea").size() == 1);
        // Of the two seeded areas, the one left belongs to employee 2.
        assertEquals(2, Api.intOf(server.db.all("homecmtarea").get(0), "empsid"));
        waitFor("the list reloaded", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("관리자 1명, 팀원 0명", text(emps, R.id.tv_info));
    }

    @Test
    public void homeCommuteFromMoreNeedsThePaidOption() {
        MainActivity main = loginToMain("master@example.com", "test1234");
        click(main, R.id.rl_more);
        click(main, R.id.iv_homecmt);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
        // Without enough points the confirm shows the charge toast, opens nothing and leaves both
        // home areas in place.
        assertEquals(main.getString(R.string.msg_pincharge), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(2, server.db.all("homecmtarea").size());
        Api.set(record("company", 1), "point", 60); // 60 포인트로 다시 들어와 구매하면 10 포인트가 남음
        // Logging in again reloads the company, so the cached points become 60.
        MainActivity again = loginToMain("master@example.com", "test1234");
        click(again, R.id.rl_more);
        click(again, R.id.iv_homecmt);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
        next(again, HomeCmtActivitiy.class);
        // 60 points before and 10 after means the option cost 50.
        assertEquals(10, SharedPrefData.getCmpLoad().getPoint());
    }

    static long bannerThreads() {
        // A snapshot count of every live thread whose stack trace mentions Fragment_More; it rises
        // by one when the More tab opens.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.toString(t.getStackTrace()).contains("Fragment_More")).count();
    }

    @Test
    public void leavingTheMoreTabBeforeThePurchaseIsAnsweredKeepsItAndStopsTheBanner() {
        Api.set(record("company", 1), "point", 60);
        MainActivity main = loginToMain("master@example.com", "test1234");
        long before = bannerThreads();
        click(main, R.id.rl_more);
        assertEquals(before + 1, bannerThreads());
        click(main, R.id.iv_homecmt);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
        main.findViewById(R.id.rl_apply).performClick(); // 답이 오기 전에 다른 탭으로
        main.getSupportFragmentManager().executePendingTransactions();
        settle();
        // The purchase still completes after the tab is left: 60 − 50 leaves 10.
        assertEquals(10, SharedPrefData.getCmpLoad().getPoint());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Polls because the thread stops on its own schedule after the tab goes away.
        waitFor("the banner thread stopped", () -> bannerThreads() == before);
    }
}
