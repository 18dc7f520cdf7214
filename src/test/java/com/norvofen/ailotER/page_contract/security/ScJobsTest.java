/*
 * Provides static helpers that walk the pledge screens. step clicks a button and moves to the next
 * screen, employee searches for a worker and confirms them, pickDate accepts the calendar's
 * default, and openedPdf fetches the file a chooser would open. refusedWithoutPoints first checks
 * the pin screen, then launches the send screen directly and waits for the server's refusal.
 * Pledges are stored in the securt table, and their PDFs are read back over HTTP from the test
 * server.
 */
package com.norvofen.ailotER.page_contract.security;

import static backend.Api.intOf;
import static backend.Api.objectOf;
import static backend.Api.stringOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Base64;
import java.util.Scanner;

/** Write a security pledge up to sending (refused without points), browse and search sent pledges. */
public class ScJobsTest extends AppTest {

    public static Activity step(Activity a, int button, Class<? extends Activity> next) {
        click(a, button);
        return next(a, next);
    }

    /** 목록(rv_list)의 n 번째 줄을 누름 */
    public static void row(Activity a, int n, int id) {
        // The list fills after a server reply, so this waits until at least n+1 rows are laid out;
        // getChildCount counts views, so n must be a visible row.
        waitFor("row " + n, () -> ((RecyclerView) a.findViewById(R.id.rv_list)).getChildCount() > n);
        assertTrue(((RecyclerView) a.findViewById(R.id.rv_list)).getChildAt(n).findViewById(id).performClick());
        settle();
    }

    /** 직원을 검색해 고르고 작성 대화상자의 저장 */
    public static Activity employee(Activity emp, String name, Class<? extends Activity> next) {
        type(emp, R.id.et_search, name);
        row(emp, 0, R.id.ll_layout);
        // Choosing a row opens a confirm dialog, and its save is pressed on the latest dialog, so
        // no other dialog may open in between.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        return next(emp, next);
    }

    /** 달력 대화상자에서 보여 준 날짜 그대로 확인 */
    public static void pickDate(Activity a, int field) {
        // The positive button keeps the date the picker opened with, so the stored birth date is
        // whatever default the screen offers.
        click(a, field);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    public static String get(String url) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one string.
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** 선택 창(chooser)으로 연 PDF 의 내용 */
    public static String openedPdf(Activity a) throws Exception {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The chooser wraps the real view intent in EXTRA_INTENT, and the data URI of that inner
        // intent is the PDF URL fetched here.
        return get(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());
    }

    /** 핀 화면: 핀 없음 안내만; 핀이 있으면 열리는 발송 화면도 서버가 -3 으로 거절 */
    public static void refusedWithoutPoints(Activity pin, Class<? extends Activity> sendCls) {
        click(pin, R.id.btn_next);
        assertEquals(pin.getString(R.string.msg_nopinpoint), ShadowToast.getTextOfLatestToast());
        // Nothing starts after the pin refusal, which is why the send screen is launched directly
        // to reach the server-side check.
        assertNull(shadowOf(pin).getNextStartedActivity());
        Activity send = launch(sendCls);
        click(send, R.id.ll_notupdate);
        click(send, R.id.ll_ddcntpin);
        click(send, R.id.btn_send);
        // The refusal arrives asynchronously, so this polls the latest toast instead of asserting
        // it once.
        waitFor("refusal", () -> "잔여포인트가 없습니다. 핀포인트를 충전해주세요.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pledgeIsWrittenForAnEmployeeAndSendingWithoutPointsIsRefused() throws Exception {
        Activity a = employee(tab(loginToMain("master@example.com", "test1234"), R.id.rl_apply, R.id.iv_sc, ScEmpActivity.class), "박사원", ScStep1Activity.class);
        // This choice is what the record's format value of 1 below comes from.
        click(a, R.id.ll_check2); // 퇴사자 보안서약서
        a = step(a, R.id.btn_next, ScStep2Activity.class);
        pickDate(a, R.id.et_birth);
        type(a, R.id.et_adr, "서울특별시 중구 1");
        Activity pin = step(step(a, R.id.btn_next, ScStep3Activity.class), R.id.btn_next, ScPinActivity.class);
        refusedWithoutPoints(pin, ScSendActivity.class);

        // After the refused send, the pledge is still saved with sent 0, and its phone number and
        // company name come from the seeded data.
        JsonObject d = record("securt", 1);
        assertEquals(0, intOf(d, "sent"));
        assertEquals(1, intOf(d, "format"));
        assertEquals("010-3333-4444", stringOf(d, "phonenum"));
        assertEquals("서울특별시 중구 1", stringOf(d, "addr"));
        assertEquals("테스트상사", stringOf(d, "cmpnm"));
        assertEquals(3, d.getAsJsonArray("optList").size());
        // The server keeps an _ori.pdf next to pdffile, and a %PDF header shows that the file was
        // actually generated.
        assertTrue(get(stringOf(d, "pdffile").replace(".pdf", "_ori.pdf")).startsWith("%PDF"));
    }

    @Test
    public void pledgeForSomeoneWithoutTheAppChecksPhoneAndBirth() {
        Activity emp = tab(loginToMain("master@example.com", "test1234"), R.id.rl_apply, R.id.iv_sc, ScEmpActivity.class);
        click(emp, R.id.ll_click2);
        type(emp, R.id.et_name, "홍길동");
        // A seven-digit number fails the phone check before anything is saved.
        type(emp, R.id.et_phone, "0101234");
        click(emp, R.id.btn_next);
        assertEquals(emp.getString(R.string.login_input_phone_error2), ShadowToast.getTextOfLatestToast());
        type(emp, R.id.et_phone, "010-7777-8888");
        click(emp, R.id.btn_next);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        Activity a = step(next(emp, ScStep1Activity.class), R.id.btn_next, ScStep2Activity.class);
        type(a, R.id.et_adr, "부산광역시 1");
        click(a, R.id.btn_next);
        // With no birth date the step is refused and no screen starts, yet the record created at
        // step 1 already holds the name.
        assertEquals(a.getString(R.string.birth_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("홍길동", stringOf(record("securt", 1), "name"));
    }

    @Test
    public void sentPledgesAreListedSearchedAndOpenTheirPdf() throws Exception {
        for (String[] p : new String[][]{{"3", "박사원"}, {"5", "정대리"}}) {
            // Two sent pledges, for employees 3 and 5, are seeded straight into the database.
            JsonObject d = server.db.insert("securt", objectOf("cmpsid", 1, "empsid", Integer.parseInt(p[0]), "name", p[1], "sent", 1,
                    "regdt", "2024-05-02 10:00:00", "lcdt", "2024-05-02", "optList", new JsonArray()));
            get("http://127.0.0.1:" + server.port() + "/android/m/save_sc_pdf.jsp?LCTSID=" + Base64.getEncoder().encodeToString(("" + intOf(d, "sid")).getBytes()));
        }
        Activity list = tab(loginToMain("master@example.com", "test1234"), R.id.rl_apply, R.id.iv_sclist, ScListActivity.class);
        // Row 0 holds the second seeded pledge, so the list puts the later insert first.
        row(list, 0, R.id.ll_layout);
        Activity print = next(list, ScPrintActivity.class);
        assertTrue(text(print, R.id.tv_name).contains("정대리"));
        // ll_nosign opens the unsigned PDF through a chooser, and openedPdf reads it back.
        click(print, R.id.ll_nosign);
        assertTrue(openedPdf(print).startsWith("%PDF"));

        // Searching by a name prefix narrows the list, so row 0 becomes the other pledge.
        type(list, R.id.et_search, "박사");
        click(list, R.id.ll_search);
        row(list, 0, R.id.ll_layout);
        assertTrue(text(next(list, ScPrintActivity.class), R.id.tv_name).contains("박사원"));
    }
}
