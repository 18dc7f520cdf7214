/*
 * Robolectric tests that drive the labor-contract screens through the UI and then check what the
 * in-memory backend stored. The static helpers chain the screens: each one taps a control and
 * returns the activity that `next` reports as started, so a test reads as a pipeline from picking
 * an employee, through the numbered steps and the signer page, to the pin page and the send page.
 * State carries between steps in the server's tables and in SharedPrefData. `labor()` reads the
 * first labor row, so every test that calls it creates its contract first. The cases cover the
 * points gate, the SMS link for a person without the app, drafts, leaving the tab before answers
 * arrive, the PDF preview, and list search, paging and roles.
 */
package com.norvofen.ailotER.page_contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.billing.PinRechargeActivity;
import com.norvofen.ailotER.dialog.LCTempSaveActivity;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_contract.pinpl.*;
import com.norvofen.ailotER.page_contract.standard.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.LocalDate;
import java.util.Base64;

import backend.Api;
import backend.ContractApi;

public class LcJobsTest extends AppTest {

    /** 합류 직원을 검색해 고르고 작성 대화상자의 저장 */
    static Activity employee(Activity emp, String name, Class<? extends Activity> next) {
        type(emp, R.id.et_search, name);
        // Lets the search results lay out before the tap, so getChildAt(0) is the filtered match
        // and not a row from the unfiltered list.
        settle();
        ((RecyclerView) emp.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.ll_layout).performClick();
        // The row tap opens a dialog, and the latest dialog is that one; its save button moves on
        // to the first step screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        return next(emp, next);
    }

    /**
     * Returns the started activity, so several calls can be nested to walk screens, as in Step2 →
     * 2_1 → 3 → 4Mon.
     */
    static Activity step(Activity a, int button, Class<? extends Activity> next) {
        click(a, button);
        return next(a, next);
    }

    /** 달력 대화상자에서 보여 준 날짜 그대로 확인 */
    static void pickDate(Activity a, int field) {
        click(a, field);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settles after the positive button so the chosen date is written into the field before
        // the next input is typed.
        settle();
    }

    /** 6단계(표준 5단계): 주소, 생년월일, 계좌 → 핀 확인 화면 */
    static Activity signer(Activity a) {
        type(a, R.id.et_adr, "서울특별시 중구 1");
        pickDate(a, R.id.et_birth);
        type(a, R.id.et_banknum, "123-456-789");
        type(a, R.id.et_bankname, "국민은행");
        // Both flows use this, so it reaches LcPinActivity even from the standard Step5 screen.
        return step(a, R.id.btn_next, LcPinActivity.class);
    }

    /** 핀 충전 화면에서 결제(스탠드인의 테스트 구매) → 회사 핀 10 */
    void buyPoints(Activity pin) {
        step(pin, R.id.tv_recharge, PinRechargeActivity.class);
        BillingClient.reportTestPurchase("com.norvofen.norvofen.10pin");
        // The purchase reaches the app asynchronously, so this polls the cached company load until
        // it shows the ten bought points.
        waitFor("points", () -> SharedPrefData.getCmpLoad().getPoint() == 10);
    }

    static Activity send(Activity pin) {
        Activity send = step(pin, R.id.btn_next, LcSendActivity.class);
        click(send, R.id.ll_notupdate);
        click(send, R.id.ll_ddcntpin);
        click(send, R.id.btn_send);
        // Returns the send screen without waiting for another activity, because callers differ:
        // the pinpl test expects LcListActivity, while the standard test first confirms a dialog
        // and then reads the SMS intent.
        return send;
    }

    JsonObject labor() {
        // Throws if no contract row exists yet; with several rows it returns only the first.
        return server.db.all("labor").get(0);
    }

    @Test
    public void pinplContractIsWrittenAndSentOnceBoughtPointsAllowIt() {
        Activity a = employee(tab(loginToMain("master@example.com", "test1234"), R.id.rl_apply, R.id.iv_anualset, LcEmpActivity.class), "정대리", LcStep1Activity.class);
        click(a, R.id.ll_check2); // 계약직
        a = step(a, R.id.btn_next, LcStep2Activity.class);
        type(a, R.id.et_work, "영업 지원");
        assertEquals("09:00", text(a, R.id.et_wtstart)); // 새 계약서의 기본 시작시간 그대로
        type(a, R.id.et_wtend, "18:00");
        click(a, R.id.ll_cmt); // 일자별 근로시간
        // The three nested steps pass through 2_1 and Step3 untouched and land on the monthly pay
        // screen.
        a = step(step(step(a, R.id.btn_next, LcStep2_1Activity.class), R.id.btn_next, LcStep3Activity.class), R.id.btn_next, LcStep4MonActivity.class);
        type(a, R.id.et_basepay, "2500000");
        View base = a.findViewById(R.id.et_basepay);
        // Typing does not take focus away in the test, so the focus listener is called by hand
        // with hasFocus false to run the field's on-leave handling before the basis screen opens.
        base.getOnFocusChangeListener().onFocusChange(base, false);
        Activity basis = step(a, R.id.ll_reason, LcStep4_1Activity.class);
        type(basis, R.id.et_basepay, "월 209시간");
        click(basis, R.id.btn_finish);
        // `a` still points at the pay screen, because the basis screen was opened from it with its
        // own variable.
        a = step(a, R.id.btn_next, LcStep5Activity.class);
        type(a, R.id.et_pay, "매월 25일");
        Activity pin = signer(step(a, R.id.btn_next, LcStep6Activity.class));

        click(pin, R.id.btn_next); // 핀 없음
        // With zero points, next shows this toast and starts nothing, which the following
        // assertion confirms.
        assertEquals(pin.getString(R.string.msg_nopinpoint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pin).getNextStartedActivity());
        buyPoints(pin);
        next(send(pin), LcListActivity.class);

        JsonObject l = labor();
        assertEquals(1, Api.intOf(l, "sent"));
        // The purchase gave ten points and one was spent on sending, so 10 − 1 leaves 9 on company
        // 1.
        assertEquals(9, Api.intOf(record("company", 1), "point"));
        // The push whose "what" is "lc," plus the contract sid must go to the same employee the
        // contract names.
        assertEquals(Api.intOf(l, "empsid"), Api.intOf(server.db.first("push", p -> Api.stringOf(p, "what").equals("lc," + Api.intOf(l, "sid"))), "empsid"));
        assertEquals(1, Api.intOf(l, "cslsid"));
        assertEquals(1, Api.intOf(l, "form"));
        assertEquals(5, l.getAsJsonArray("workdaylist").size());
        assertEquals(2500000, Api.intOf(l, "basepay"));
        assertEquals(11962, Api.intOf(l, "hourpay")); // 2,500,000 / 209 = 11,961.7 반올림
        assertEquals("월 209시간", Api.stringOf(l, "basebs"));
        assertEquals("국민은행", Api.stringOf(l, "actbank"));
        // The phone number is never typed in this flow; it comes from the chosen employee's
        // record.
        assertEquals("010-5555-6666", Api.stringOf(l, "phonenum"));
    }

    @Test
    public void standardContractForSomeoneWithoutTheAppEndsInAnSmsLink() {
        Activity emp = tab(loginToMain("master@example.com", "test1234"), R.id.rl_apply, R.id.iv_anualemp, LcEmpActivity.class);
        // Switches from searching existing staff to entering a new person by name and phone.
        click(emp, R.id.ll_click2);
        type(emp, R.id.et_name, "홍길동");
        type(emp, R.id.et_phone, "010-7777-8888");
        click(emp, R.id.btn_next);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        Activity a = next(emp, StdStep1Activity.class);
        click(a, R.id.ll_check4); // 시급제 (근로일 기준)
        a = step(a, R.id.btn_next, StdStep2Activity.class);
        type(a, R.id.et_workspace, "서울 본사");
        type(a, R.id.et_work, "매장 관리");
        a = step(step(a, R.id.btn_next, StdStep2_1Activity.class), R.id.btn_next, StdStep3Activity.class);
        type(a, R.id.et_pay, "10000");
        a = step(a, R.id.btn_next, StdStep4Activity.class);
        type(a, R.id.et_pay, "매월 10일");
        Activity pin = signer(step(a, R.id.btn_next, StdStep5Activity.class));
        buyPoints(pin);
        Activity send = send(pin);
        // The send screen shows a dialog, and the SMS is started only after its OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        JsonObject l = labor();
        Intent sms = shadowOf(send).getNextStartedActivity();
        assertEquals("sms:010-7777-8888", sms.getDataString());
        // The link carries the contract sid as decimal text in Base64, so sid 1 gives "MQ==" after
        // LC=.
        assertTrue(sms.getStringExtra("sms_body").contains("lc.jsp?LC=" + Base64.getEncoder().encodeToString(("" + Api.intOf(l, "sid")).getBytes())));
        assertEquals(1, Api.intOf(l, "sent"));
        assertEquals(3, Api.intOf(l, "form"));
        // The hourly amount typed on Step3 is stored as hourpay unchanged, 10000.
        assertEquals(10000, Api.intOf(l, "hourpay"));
        assertEquals(5, l.getAsJsonArray("workdaylist").size());
        assertEquals("서울특별시 중구 1", Api.stringOf(l, "addr"));
    }

    @Test
    public void aDraftSavedFromThePerDayHoursResumesWhenTheEmployeeIsOpenedAgain() {
        MainActivity main = loginToMain("master@example.com", "test1234");
        Activity a = step(employee(tab(main, R.id.rl_apply, R.id.iv_anualset, LcEmpActivity.class), "박사원", LcStep1Activity.class), R.id.btn_next, LcStep2Activity.class);
        type(a, R.id.et_wtstart, "08:00");
        type(a, R.id.et_wtend, "17:00");
        click(a, R.id.ll_cmt);
        // The draft is saved from the per-day-hours screen through its more button, which opens
        // the temporary-save screen.
        a = step(step(a, R.id.btn_next, LcStep2_1Activity.class), R.id.btn_more, LCTempSaveActivity.class);
        click(a, R.id.ll_finish);
        main = (MainActivity) next(a, MainActivity.class);
        assertEquals(5, labor().getAsJsonArray("workdaylist").size()); // 일자별 근로시간이 초안에 (근로형태는 그대로)
        assertEquals(5, SharedPrefData.getLaborCntrc().getWorkdaylist().size()); // 기기의 초안에도
        assertEquals("08:00", Api.stringOf(labor(), "starttm"));

        // Opening the same employee again goes through the same search-and-save path as a new
        // contract.
        employee(tab(main, R.id.rl_apply, R.id.iv_anualset, LcEmpActivity.class), "박사원", LcStep1Activity.class);
        assertEquals(Api.intOf(labor(), "sid"), SharedPrefData.getLaborCntrc().getSid());
        // A single labor row shows that resuming reused the draft instead of inserting a second
        // contract.
        assertEquals(1, server.db.all("labor").size());
    }

    @Test
    public void answersArrivingAfterTheContractTabIsLeftOpenNothing() {
        Api.set(record("company", 1), "freetype", 1, "freedt", LocalDate.now().plusDays(30).toString()); // 무료 기간 안내를 쓰는 회사
        MainActivity main = loginToMain("master@example.com", "test1234");
        // performClick is used directly, not click(), so nothing settles between opening the tab
        // and leaving it and the request is still pending.
        main.findViewById(R.id.rl_apply).performClick();
        main.findViewById(R.id.rl_more).performClick(); // 회사 정보가 오기 전에 떠남
        settle();
        click(main, R.id.rl_apply);
        // The button is looked up inside content_frame because it belongs to the contract tab's
        // fragment view.
        main.findViewById(R.id.content_frame).findViewById(R.id.iv_anualset).performClick();
        main.findViewById(R.id.rl_more).performClick(); // 사업장 확인이 오기 전에 떠남
        // Forces the switch to More to happen now, so the contract fragment is gone before settle
        // delivers the pending answers.
        main.getSupportFragmentManager().executePendingTransactions();
        settle();
        // Answers that arrive after leaving must not open any screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void thePreviewOpensThePdfTheBackendMadeFromTheRecord() throws Exception {
        employee(tab(loginToMain("master@example.com", "test1234"), R.id.rl_apply, R.id.iv_anualset, LcEmpActivity.class), "정대리", LcStep1Activity.class);
        // The pin screen is launched directly instead of walking the steps; it works on the
        // contract row that employee() just created.
        Activity pin = launch(LcPinActivity.class);
        click(pin, R.id.ll_look);
        // The started intent carries the real viewing intent in EXTRA_INTENT, and that inner
        // intent holds the PDF URL.
        Intent view = shadowOf(pin).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(view.getDataString().endsWith("lc_" + Api.intOf(labor(), "sid") + "_pri.pdf"));
        // Downloads the PDF from that URL and reads its page count and page text with iText.
        PdfReader pdf = new PdfReader(new URL(view.getDataString()).openStream());
        assertEquals(1, pdf.getNumberOfPages());
        assertTrue(PdfTextExtractor.getTextFromPage(pdf, 1).contains("Employee: 정대리 010-5555-6666"));
    }

    @Test
    public void sentContractsAreListedSearchedAndTheirPdfOpened() throws Exception {
        for (String n : new String[]{"정대리", "최사원"}) {
            // Each contract is inserted as already sent, for employee 4, with an empty workday
            // list.
            JsonObject l = server.db.insert("labor", Api.set(Api.shape(ContractApi.LABOR_CNTRC, Api.objectOf("cmpsid", 1, "empsid", 4, "name", n, "lcdt", Api.today())),
                    "sent", 1, "regdt", Api.now(), "workdaylist", new JsonArray()));
            // Builds the save_pdf_test.jsp URL by replacing "files/" in the server's base URL and
            // adding the Base64 sid; opening it produces the PDF that the print screen opens
            // later.
            new URL(server.url("").replace("files/", "android/m/save_pdf_test.jsp?LCTSID=") + Api.b64("" + Api.intOf(l, "sid"))).openStream().close();
        }
        Activity list = tab(loginToMain("master@example.com", "test1234"), R.id.rl_apply, R.id.iv_line, LcListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_list);
        assertEquals(2, rv.getAdapter().getItemCount());
        type(list, R.id.et_search, "최");
        click(list, R.id.ll_search);
        // Searching for "최" leaves only 최사원, who was inserted second.
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.getChildAt(0).findViewById(R.id.ll_layout).performClick();
        Activity print = next(list, LcPrintActivity.class);
        click(print, R.id.ll_nosign); // 마스터: 서명 전 문서
        Intent view = shadowOf(print).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With sids numbered from 1, 최사원's row is sid 2, so the unsigned document is lc_2_ori.pdf.
        assertTrue(view.getDataString().endsWith("lc_2_ori.pdf"));
        assertEquals(1, new PdfReader(new URL(view.getDataString()).openStream()).getNumberOfPages());
        for (int n = 0; n < 34; n++) // 검색 결과 35건: 30건, 다음 쪽 5건
            server.db.insert("labor", Api.set(Api.shape(ContractApi.LABOR_CNTRC, Api.objectOf("cmpsid", 1, "name", "최사원")), "sent", 1, "workdaylist", new JsonArray()));
        click(list, R.id.ll_search);
        // Scrolling to index 29, the last row of a 30-row page, triggers loading the next page;
        // waitFor then polls until the count moves off 30.
        rv.scrollToPosition(29);
        waitFor("next page", () -> rv.getAdapter().getItemCount() != 30);
        assertEquals(35, rv.getAdapter().getItemCount());
        click(list, R.id.ll_search); // 새 검색은 처음부터
        assertEquals(30, rv.getAdapter().getItemCount());

        list = tab(loginToMain("manager@example.com", "test1234"), R.id.rl_apply, R.id.iv_line, LcListActivity.class); // 팀장: 목록만, 문서는 못 봄
        ((RecyclerView) list.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.ll_layout).performClick();
        print = next(list, LcPrintActivity.class);
        click(print, R.id.ll_sign);
        // The sign button starts nothing for this user, which shows the manager cannot open the
        // document.
        assertNull(shadowOf(print).getNextStartedActivity());
    }
}
