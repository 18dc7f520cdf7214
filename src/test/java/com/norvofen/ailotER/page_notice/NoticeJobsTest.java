/*
 * Drives the notice screens under Robolectric against the local test backend in server, and checks
 * both what the screens show and the rows left in server.db. The static helpers find RecyclerView
 * rows by adapter position and scroll toward rows that are not bound yet, so callers retry through
 * waitFor. clickDialog acts on the latest AlertDialog, and webUrl reads the URL that the detail
 * WebView last loaded. One test enters through a push intent, one buys pins through the billing
 * stub before posting, and one checks that only a notice's writer gets ll_btn.
 */
package com.norvofen.ailotER.page_notice;

import static backend.Api.intOf;
import static backend.Api.stringOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.StartActivity;
import com.norvofen.ailotER.billing.PinRechargeActivity;
import com.norvofen.ailotER.model.SharedPrefData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import backend.Api;

/** Read, post (after buying the notice option with pins) and edit/delete notices. */
public class NoticeJobsTest extends AppTest {

    /** 목록의 n 번째 줄 (아직 없으면 그 줄로 스크롤하고 null) */
    public static View row(Activity a, int list, int n) {
        RecyclerView rv = a.findViewById(list);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        // Scrolling lets a later layout pass bind it, so the caller has to ask again, as clickRow
        // does.
        if (h == null) rv.scrollToPosition(n);
        return h == null ? null : h.itemView;
    }

    /**
     * Returns an empty string instead of null for an unbound row, so an equals check inside a
     * waitFor condition just stays false. Each call also scrolls toward the row.
     */
    public static String rowText(Activity a, int list, int n, int id) {
        View v = row(a, list, n);
        return v == null ? "" : ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void clickRow(Activity a, int list, int n, int id) {
        waitFor("row " + n, () -> row(a, list, n) != null);
        // The row is looked up again after the wait because the first call may only have scrolled.
        // performClick returns true only when a click listener ran, so a row without one fails
        // here.
        assertTrue(row(a, list, n).findViewById(id).performClick());
        settle();
    }

    public static void clickDialog(int id) {
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick());
        settle();
    }

    static Activity notices(MainActivity main) {
        assertTrue(main.findViewById(R.id.rl_msg).performClick());
        return next(main, NoticeActivity.class);
    }

    static String webUrl(Activity detail) {
        // Checks what the detail screen asked its WebView to load, not the rendered page. The
        // first test fetches that URL itself to check the content.
        return shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void pushOpensTheNoticeAndHomeListsTeamAndServiceNotices() throws Exception {
        storeLogin("master@example.com", "test1234");
        // Launches StartActivity with the atype extra a push would carry. The chain expected is
        // StartActivity, then MainActivity, then the notice detail.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class).putExtra("atype", "1,1");
        MainActivity main = (MainActivity) next(launch(StartActivity.class, push), MainActivity.class);
        Activity d = next(main, NoticeDetailActivity.class);
        waitFor("edit rights", () -> d.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE);
        assertEquals("http://127.0.0.1:" + server.port() + "/android/m/noticeDetailView.jsp?sid=1", webUrl(d));
        // WebView 가 여는 페이지를 백엔드에서 읽어 봄
        String page = new Scanner(new URL(webUrl(d)).openStream(), "UTF-8").useDelimiter("\\A").next();
        // page holds the whole response because the \A delimiter matches only at the start of
        // input, so next() returns everything.
        assertTrue(page.contains("12월 31일은 전사 휴무입니다."));

        Activity list = notices(main);
        waitFor("team notice", () -> rowText(list, R.id.rv_cmp, 0, R.id.tv_title).equals("연말 휴무 안내"));
        // ll_pinpl refills the same rv_cmp list, so the wait keys on row 0's title changing from
        // the team notice to the service notice.
        click(list, R.id.ll_pinpl);
        waitFor("service notice", () -> rowText(list, R.id.rv_cmp, 0, R.id.tv_title).equals("서비스 점검 안내"));
        clickRow(list, R.id.rv_cmp, 0, R.id.ll_layout);
        assertEquals("http://127.0.0.1:" + server.port() + "/android/m/MasterNoticeDetailView.jsp?sid=1", webUrl(next(list, NoticeDetailActivity.class)));
    }

    @Test
    public void postingNeedsTheNoticeOptionBoughtWithPins() {
        MainActivity main = loginToMain("master@example.com", "test1234");
        Activity list = notices(main);
        click(list, R.id.btn_add);
        clickDialog(R.id.tv_confirm); // 핀 없음: 충전 안내만
        assertEquals(list.getString(R.string.msg_pincharge), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        Activity pin = launch(PinRechargeActivity.class);
        click(pin, R.id.btn_pin10);
        // The billing stub never completes launchBillingFlow. The test therefore reports the
        // purchase itself to the listener of the last BillingClient built, and that client must be
        // PinRechargeActivity's for tv_pin to change.
        BillingClient.reportTestPurchase("com.norvofen.norvofen.10pin");
        waitFor("10 pins", () -> text(pin, R.id.tv_pin).equals("보유 핀 10"));

        Activity list2 = notices(main);
        click(list2, R.id.btn_add);
        clickDialog(R.id.tv_confirm);
        Activity reg = next(list2, RegNoticeActivity.class);
        assertEquals(0, intOf(record("company", 1), "point"));
        // The app's cached company data must hold the same notice value the backend stored, so the
        // purchase also refreshed local state.
        assertEquals(stringOf(record("company", 1), "notice"), SharedPrefData.getCmpLoad().getStNoticeYear());
        type(reg, R.id.et_title, "체육대회 안내");
        click(reg, R.id.ll_mgr);
        type(reg, R.id.et_memo, "5월 10일 체육대회");
        click(reg, R.id.btn_ok);
        waitFor("notice stored", () -> server.db.first("notice", n -> stringOf(n, "title").equals("체육대회 안내")) != null);
        assertEquals(3, intOf(server.db.first("notice", n -> stringOf(n, "title").equals("체육대회 안내")), "type"));
        // 대상 모두(직원과 관리자)에게 푸시가 기록됨 (작성자 제외)
        assertEquals(4, server.db.where("push", p -> stringOf(p, "what").startsWith("n,")).size());
    }

    @Test
    public void writerEditsAndDeletesOwnNoticeOnly() {
        // Seeds a notice written by empsid 2. Later steps address it as sid 2, both in the record
        // lookup and in the detail URL.
        server.db.insert("notice", Api.objectOf("cmpsid", 1, "empsid", 2, "type", 1, "title", "영업팀 회의", "content", "월요일 10시", "regdt", "2024-05-01 09:00:00"));
        MainActivity main = loginToMain("manager@example.com", "test1234");
        Activity list = notices(main);
        // Row 1 is awaited because the seeded notice lists second. Row 0 is another writer's
        // notice, whose detail keeps ll_btn GONE.
        waitFor("notices", () -> rowText(list, R.id.rv_cmp, 1, R.id.tv_title).equals("영업팀 회의"));
        clickRow(list, R.id.rv_cmp, 0, R.id.ll_layout);
        assertEquals(View.GONE, next(list, NoticeDetailActivity.class).findViewById(R.id.ll_btn).getVisibility());

        clickRow(list, R.id.rv_cmp, 1, R.id.ll_layout);
        Activity d = next(list, NoticeDetailActivity.class);
        waitFor("edit rights", () -> d.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE);
        click(d, R.id.btn_udt);
        Activity udt = next(d, RegNoticeActivity.class);
        assertEquals("영업팀 회의", text(udt, R.id.et_title));
        type(udt, R.id.et_title, "영업팀 주간 회의");
        click(udt, R.id.btn_ok);
        waitFor("edited", () -> stringOf(record("notice", 2), "title").equals("영업팀 주간 회의"));
        // The test drives activities by hand, so the edit screen's RESULT_OK is handed to the
        // detail explicitly, with the intent the detail started it with.
        shadowOf(d).receiveResult(udt.getIntent(), Activity.RESULT_OK, null); // 고친 글을 백엔드에서 다시 읽음
        assertEquals("http://127.0.0.1:" + server.port() + "/android/m/noticeDetailView.jsp?sid=2", webUrl(d));
        click(d, R.id.btn_del);
        clickDialog(R.id.btn_save);
        waitFor("deleted", d::isFinishing);
        assertNull(record("notice", 2));
    }
}
