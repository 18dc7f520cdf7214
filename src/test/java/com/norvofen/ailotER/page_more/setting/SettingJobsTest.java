/*
 * Drives the app's settings screens, reached from the More tab, through UI clicks and checks the
 * results in the test server's records, the stored preferences, toasts and the intents that get
 * started. Small static helpers open settings, follow a click to the next activity, wait for a
 * toast, confirm an appcompat dialog and read a mail chooser's recipient; other test classes can
 * import them. Each test logs in first, since every path starts from MainActivity. Some tests
 * change a server record before the screen loads, so the screen shows that changed state. Examples
 * are stored push flags, a newer version or a resigned employee.
 */
package com.norvofen.ailotER.page_more.setting;

import static backend.Api.intOf;
import static backend.Api.stringOf;
import static com.norvofen.ailotER.page_notice.NoticeJobsTest.clickDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.StartActivity;
import com.norvofen.ailotER.billing.PinRechargeActivity;
import com.norvofen.ailotER.model.SharedPrefData;
import com.norvofen.ailotER.page_login.SignUpActivity;
import com.norvofen.ailotER.page_regstep.InquiryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.Api;

/** From More → 설정: password, push switches, paid features, log out/withdraw, support, version. */
public class SettingJobsTest extends AppTest {

    /**
     * Opens the More tab, then the settings icon, and returns the SetActivity that the tab helper
     * expects to be started.
     */
    static Activity settings(MainActivity main) {
        return tab(main, R.id.rl_more, R.id.iv_set, SetActivity.class);
    }

    /**
     * Clicks the view with the given id on a, then takes the started activity, which must be of
     * type cls, so a wrong screen fails here rather than later.
     */
    static Activity open(Activity a, int id, Class<? extends Activity> cls) {
        click(a, id);
        return next(a, cls);
    }

    /**
     * Waits until the latest toast text equals t, which is also used as the wait's label; an
     * earlier toast with other text does not satisfy it.
     */
    static void toast(String t) {
        waitFor(t, () -> t.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 확인 대화상자 (appcompat) 의 확인 */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** 카카오 채팅 대신 열린 메일 선택 화면의 받는 주소 */
    static String mailTo(Activity a) {
        // Support actions open a chooser, so the real mail intent is the one wrapped inside it.
        Intent c = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        // Takes only the first address of EXTRA_EMAIL; a chooser without a wrapped intent or
        // without addresses fails with an exception here rather than an assertion.
        return ((Intent) c.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0];
    }

    @Test
    public void passwordChangeChecksBothNewOnesAndTheStoredLoginFollows() {
        // Member 1 is logged in with test1234, which is the value typed below as the current
        // password.
        Activity mod = open(settings(loginToMain("master@example.com", "test1234")), R.id.ll_password, ModPasswordActivity.class);
        type(mod, R.id.edit_now_pass, "test1234");
        type(mod, R.id.edit_new_pass1, "new12345");
        // The two new passwords differ by one character, so the first save must stop at the
        // confirm check before the current password is even judged.
        type(mod, R.id.edit_new_pass2, "new1234");
        click(mod, R.id.btn_modpass);
        toast(mod.getString(R.string.password_new_confirm_check));
        // The new passwords now match but the current one is wrong, which isolates the second
        // error message.
        type(mod, R.id.edit_now_pass, "wrong");
        type(mod, R.id.edit_new_pass2, "new12345");
        click(mod, R.id.btn_modpass);
        toast(mod.getString(R.string.nowpassword_error));
        type(mod, R.id.edit_now_pass, "test1234");
        click(mod, R.id.btn_modpass);
        waitFor("changed", mod::isFinishing);
        // The server keeps only the SHA-1 of the password, while the preferences keep the plain
        // text used for automatic login.
        assertEquals(Api.sha1("new12345"), stringOf(record("member", 1), "pw"));
        assertEquals("new12345", SharedPrefData.getString("password"));
        // A fresh StartActivity must reach MainActivity, which proves the stored new password
        // still logs in.
        next(launch(StartActivity.class), MainActivity.class); // 다음 시작의 자동 로그인
    }

    @Test
    public void pushSwitchesShowTheStoredOnesAndSaveTheChanges() {
        // Forcing aprmgr to 0 makes the saved value 1 distinguishable from an untouched default.
        Api.set(record("member", 1), "aprmgr", 0);
        Activity push = open(settings(loginToMain("master@example.com", "test1234")), R.id.ll_push, MgrPushActivity.class);
        click(push, R.id.ll_cmt);
        click(push, R.id.ll_anual);
        click(push, R.id.btn_save);
        waitFor("saved", push::isFinishing);
        // The string joins cmtmgr, aprmgr and empmgr in that order. The two taps leave cmtmgr at 0
        // and aprmgr at 1, and empmgr, never tapped, stays 1.
        assertEquals("0 1 1", intOf(record("member", 1), "cmtmgr") + " " + intOf(record("member", 1), "aprmgr") + " " + intOf(record("member", 1), "empmgr"));
    }

    @Test
    public void paidFeaturesDeductTheirPointsStoreEndDatesAndNeedEnoughPoints() {
        MainActivity main = loginToMain("master@example.com", "test1234");
        Activity pin = launch(PinRechargeActivity.class);
        // The two test purchases add 30 and 10 pins, giving the 40 that the pin screen must show
        // before spending starts.
        BillingClient.reportTestPurchase("com.norvofen.norvofen.30pin");
        BillingClient.reportTestPurchase("com.norvofen.norvofen.10pin");
        waitFor("40 pins", () -> text(pin, R.id.tv_pin).equals("보유 핀 40"));
        Activity pay = open(settings(main), R.id.ll_payset, PayMenuActivity.class);
        // Each paid feature sets its end date one month from today in ISO yyyy-MM-dd form, which
        // is how the company record stores it.
        String end = LocalDate.now().plusMonths(1).toString();
        click(pay, R.id.btn_showTeam);
        clickDialog(R.id.tv_confirm);
        waitFor("team leave view", () -> end.equals(stringOf(record("company", 1), "displayAnualDate")));
        click(pay, R.id.btn_workarea);
        clickDialog(R.id.tv_confirm);
        waitFor("commute papers", () -> end.equals(stringOf(record("company", 1), "empcmt")));
        click(pay, R.id.btn_fiscal); // 무료
        waitFor("fiscal year", () -> end.equals(stringOf(record("company", 1), "ficalyear")));
        // Starting from 40 pins with the fiscal-year feature free, the two paid features together
        // took 35, leaving 5 on the server and in the cached company.
        assertEquals(5, intOf(record("company", 1), "point"));
        assertEquals(5, SharedPrefData.getCmpLoad().getPoint());
        // The screen shows the end date as yy.MM.dd: yyyy-MM-dd has its dashes replaced by dots
        // and its first two characters dropped.
        assertEquals("종료일 " + end.replace('-', '.').substring(2), text(pay, R.id.tv_workdays));

        click(pay, R.id.btn_mgrad); // 100핀 필요
        clickDialog(R.id.tv_confirm);
        // With 5 pins against the 100 needed, only the charge message appears. hidebnm keeps its
        // placeholder date and the point balance stays at 5.
        assertEquals(pay.getString(R.string.msg_pincharge), ShadowToast.getTextOfLatestToast());
        assertEquals("1900-01-01", SharedPrefData.getCmpLoad().getHidebnm());
        assertEquals(5, intOf(record("company", 1), "point"));
    }

    @Test
    public void logOutLeadsToSignUpAndWithdrawalNeedsLeavingTheCompany() {
        Activity set = settings(loginToMain("master@example.com", "test1234"));
        click(set, R.id.ll_out);
        confirm();
        // Member 1 is master of a company that still has other employees, so withdrawal is refused
        // with the first failure message.
        toast(set.getString(R.string.secede_failure1)); // 다른 직원이 있는 회사의 마스터
        click(set, R.id.ll_logout);
        confirm();
        next(set, SignUpActivity.class);
        // Logging out clears the stored login id, so the next start goes to sign-up instead of
        // logging in automatically.
        assertEquals("", SharedPrefData.getString("loginid"));
        next(launch(StartActivity.class), SignUpActivity.class);

        Activity set2 = settings(loginToMain("manager@example.com", "test1234"));
        click(set2, R.id.ll_out);
        confirm();
        // The manager is still an active employee, so withdrawal is refused with the second
        // message until the company marks the employee as having left.
        toast(set2.getString(R.string.secede_failure2));
        Api.set(record("employee", 2), "leave", 1); // 회사가 퇴사 처리
        click(set2, R.id.ll_out);
        confirm();
        next(set2, SignUpActivity.class);
        // After a successful withdrawal the member record itself is gone from the server.
        assertNull(record("member", 2));
    }

    @Test
    public void supportFallsBackToMailAndGuidesOpenInTheBrowser() {
        MainActivity main = loginToMain("master@example.com", "test1234");
        click(main, R.id.rl_more);
        // The More page's views live inside content_frame of MainActivity, so they are looked up
        // there rather than through an activity of their own.
        View more = main.findViewById(R.id.content_frame);
        // performClick returns true only when a click listener ran, so each assert also proves the
        // view is wired.
        assertTrue(more.findViewById(R.id.iv_use).performClick());
        assertEquals("support@mail.example", mailTo(main));
        assertTrue(more.findViewById(R.id.tv_pinpl).performClick());
        assertEquals("http://guide.example/guide.jsp", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(more.findViewById(R.id.tv_tip).performClick());
        assertEquals("http://guide.example/00_app_guide.jsp", shadowOf(main).getNextStartedActivity().getDataString());

        Activity set = settings(main);
        Activity qna = open(set, R.id.ll_ad, QnAActivity.class);
        assertEquals(qna.getString(R.string.set_qna_adcontent), text(qna, R.id.tv_content));
        click(qna, R.id.btn_kakao);
        assertEquals("support@mail.example", mailTo(qna));
        // The sign-up inquiry screen uses a different recipient from the in-app support screens.
        Activity inquiry = launch(InquiryActivity.class); // 가입 단계의 문의
        click(inquiry, R.id.btn_question);
        assertEquals("contact@mail.example", mailTo(inquiry));
    }

    @Test
    public void newerVersionOffersTheStorePage() {
        // The server reports 1.0.1 while the app is 1.0.0, so the version screen appends the
        // update notice to the current version.
        Api.set(record("member", 1), "curver", "1.0.1");
        Activity v = open(settings(loginToMain("master@example.com", "test1234")), R.id.ll_version, VersionActivity.class);
        assertEquals("Ver. 1.0.0" + v.getString(R.string.need_update), text(v, R.id.tv_content));
        click(v, R.id.btn_update);
        // The update button opens the store page through a market URI for the app's package.
        assertEquals("market://details?id=com.norvofen.ailotER", shadowOf(v).getNextStartedActivity().getDataString());
    }
}
