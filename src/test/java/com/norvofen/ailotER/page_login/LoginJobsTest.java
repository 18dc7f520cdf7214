/*
 * Covers the login, sign-up, find-ID and find-password screens. Under Robolectric a finished
 * screen does not pass its result back by itself, so result waits for the child to finish and
 * hands its result code and intent to the caller. Kakao sign-in is faked by setting
 * Session.account, and signOut clears it after every test. Members are looked up in the server's
 * member table by email.
 */
package com.norvofen.ailotER.page_login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kakao.auth.Session;
import com.kakao.usermgmt.response.MeV2Response;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.StartActivity;
import com.norvofen.ailotER.StartJobsTest;
import com.norvofen.ailotER.dialog.SearchDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Api;

/** E-mail login, platform sign-up, e-mail sign-up, find ID, find password. */
public class LoginJobsTest extends AppTest {

    @After
    public void signOut() {
        // Session.account is static, so without this reset a later test would still see the Kakao
        // account set in kakaoSignUpThenLogsStraightIn.
        Session.account = null;
    }

    static void sees(String toast) {
        // Polls because these toasts follow server replies that arrive asynchronously.
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 띄운 화면이 끝나면 그 결과를 부른 화면에 전함 */
    static void result(Activity from, Activity to) {
        waitFor("finish", from::isFinishing);
        // Passes the child's own launch intent, result code and result data to the caller, then
        // settles so the caller can react.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    static LoginActivity login(Activity signUp, int button) {
        click(signUp, button);
        return (LoginActivity) next(signUp, LoginActivity.class);
    }

    static void logIn(LoginActivity l, String email, String pw) {
        type(l, R.id.edit_email, email);
        type(l, R.id.edit_pass, pw);
        click(l, R.id.btn_login);
    }

    JsonObject member(String email) {
        return server.db.first("member", m -> email.equals(Api.stringOf(m, "email")));
    }

    @Test
    public void emailLoginChecksRefusesAndMasterLogsIn() {
        // A member with a kid but no password is the account that later triggers the
        // existing-Kakao-account dialog.
        server.db.insert("member", Api.objectOf("email", "kakao@example.com", "kid", "77", "name", "카카오회원"));
        LoginActivity l = login(launch(SignUpActivity.class), R.id.btn_email);
        // With empty fields the first email error appears; each following attempt trips one check
        // in turn: malformed email, too-short password, then a wrong password.
        click(l, R.id.btn_login);
        sees(l.getString(R.string.login_input_email_error1));
        logIn(l, "master@", "test1234");
        sees(l.getString(R.string.login_input_email_error2));
        logIn(l, "master@example.com", "123");
        sees(l.getString(R.string.login_input_pass_error2));
        logIn(l, "master@example.com", "wrong");
        StartJobsTest.dialog(l, R.string.start_password_dialog_message);
        logIn(l, "kakao@example.com", "test1234");
        StartJobsTest.dialog(l, R.string.already_have_kakao_account).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity s = next(l, SignUpActivity.class);
        // btn_master opens the login screen from sign-up; once the master logs in and the result
        // is returned, sign-up moves on to the main screen.
        l = login(s, R.id.btn_master);
        logIn(l, "master@example.com", "test1234");
        result(l, s);
        next(s, MainActivity.class);
    }

    @Test
    public void kakaoSignUpThenLogsStraightIn() {
        Session.account = new MeV2Response(77, "kakao@example.com", "카");
        SignUpActivity s = launch(SignUpActivity.class);
        click(s, R.id.btn_kakao);
        Activity p = next(s, SignupRegPlatformActivity.class);
        assertEquals("kakao@example.com", text(p, R.id.tv_email));
        type(p, R.id.edit_phonenum, "010-7777-8888");
        click(p, R.id.btn_signup);
        // Giving only a phone number is not enough, because the nickname check refuses the sign-up
        // first.
        sees(p.getString(R.string.nickname_mustbe_morethat2));
        type(p, R.id.edit_nickname, "카카오회원");
        click(p, R.id.btn_signup);
        result(p, s);
        next(s, MainActivity.class);
        JsonObject m = member("kakao@example.com");
        // The saved member combines Kakao id 77 with the entered nickname and phone number.
        assertEquals("77 카카오회원 010-7777-8888", Api.stringOf(m, "kid") + " " + Api.stringOf(m, "name") + " " + Api.stringOf(m, "phonenum"));
        // 가입된 계정은 바로 메인으로, 다음 실행은 저장된 카카오 로그인으로
        s = launch(SignUpActivity.class);
        click(s, R.id.btn_kakao);
        next(s, MainActivity.class);
        next(launch(StartActivity.class), MainActivity.class);
    }

    @Test
    public void emailSignUpReturnsToTheLogin() {
        SignUpActivity s = launch(SignUpActivity.class);
        LoginActivity l = login(s, R.id.btn_email);
        click(l, R.id.ll_signup);
        Activity r = next(l, SignupRegNonPlatformActivity.class);
        type(r, R.id.edit_email, "master@example.com");
        type(r, R.id.edit_pass, "pass1");
        type(r, R.id.edit_nickname, "신입");
        type(r, R.id.edit_phonenum, "010-9999-0000");
        click(r, R.id.btn_signup);
        // An email already in the member table is refused before any screen closes.
        sees("이미 가입된 이메일입니다.");
        type(r, R.id.edit_email, "new@example.com");
        click(r, R.id.btn_signup);
        // The results are chained: registration returns to login, then login returns to sign-up,
        // which opens a fresh login screen.
        result(r, l);
        result(l, s);
        l = (LoginActivity) next(s, LoginActivity.class);
        type(l, R.id.edit_email, "new@example.com");
        type(l, R.id.edit_pass, "pass1");
        click(l, R.id.btn_login);
        // The login result must reach sign-up again before the main screen starts.
        result(l, s);
        next(s, MainActivity.class);
        assertEquals("신입", Api.stringOf(member("new@example.com"), "name"));
    }

    @Test
    public void findIdShowsTheEmailAndFillsTheLogin() {
        LoginActivity l = launch(LoginActivity.class);
        click(l, R.id.tv_search_email);
        Activity id = next(l, IDActivity.class);
        type(id, R.id.et_name, "김대표");
        click(id, R.id.btn_next);
        // Giving only a name fails the phone check.
        sees(id.getString(R.string.login_input_phone_error1));
        type(id, R.id.et_phone, "01012345678");
        click(id, R.id.btn_next);
        // The found ID comes in a SearchDialog after the server answers, so the test waits for a
        // dialog of that type.
        waitFor("the found ID", () -> ShadowDialog.getLatestDialog() instanceof SearchDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("master@example.com", ((TextView) d.findViewById(R.id.tv_email)).getText().toString());
        // The dialog's login button closes the ID screen, and the returned result fills the email
        // field on the login screen.
        d.findViewById(R.id.login).performClick();
        result(id, l);
        assertEquals("master@example.com", text(l, R.id.edit_email));
    }

    @Test
    public void findPasswordSendsTheResetMail() {
        LoginActivity l = launch(LoginActivity.class);
        click(l, R.id.tv_search_pass);
        Activity p = next(l, PasswordActivity.class);
        type(p, R.id.edit_email, "nobody@example.com");
        click(p, R.id.btn_next);
        // An unknown email only shows a toast, while a known one closes the screen and fills in
        // the login email.
        sees("가입되지 않은 이메일입니다.");
        type(p, R.id.edit_email, "manager@example.com");
        click(p, R.id.btn_next);
        result(p, l);
        assertEquals("manager@example.com", text(l, R.id.edit_email));
        // The reset request leaves a row in the mail table addressed to that member.
        assertEquals("manager@example.com", Api.stringOf(server.db.all("mail").get(0), "email"));
    }
}
