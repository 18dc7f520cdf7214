/*
 * Walks the first-setup screens of a member without a company, under Robolectric against the local
 * test backend, and checks the rows each step leaves in server.db. The steps chain from
 * AddInfoActivity through NameActivity, InfoActivity, AddManagmentActivity with
 * TopManagementActivity, SetWorktimeActivity, SetTeamActivity and the team screens,
 * SetNotrcActivity, EmpInfoActivity, InquiryActivity and MoveActivity, and back to StartActivity.
 * Most tests log in, launch one step directly and follow it with next, so each test covers one
 * slice of the chain. The helpers answer pickers and child screens by hand: pickPhoto replies to
 * the started intent, pickDate confirms the latest dialog, and results go back through
 * receiveResult.
 */
package com.norvofen.ailotER.page_regstep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.StartActivity;
import com.norvofen.ailotER.adapter.EmpListAdapter;
import com.norvofen.ailotER.dialog.DdctnDialog;
import com.norvofen.ailotER.page_login.IDActivity;
import com.norvofen.ailotER.page_more.setting.SetActivity;
import com.norvofen.ailotER.page_more.worktime.DetailWkActivity;
import com.norvofen.ailotER.util.CalcAnual;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

import backend.Api;

/** 첫 설정: 회사 없는 회원의 선택부터 입사일 등록 후 메인까지 */
public class RegStepJobsTest extends AppTest {
    /**
     * PW is also the password of the seeded master account that later tests log in with.
     */
    static final String NEW = "new@example.com", PW = "test1234";

    /** 가입만 한 회원 (직원 레코드 없음, cmpsid 0) 으로 로그인 */
    MainActivity newMember() {
        // The password is stored as Api.sha1 of PW, while loginToMain is given the plain PW.
        server.db.insert("member", Api.objectOf("email", NEW, "pw", Api.sha1(PW), "name", "신입", "phonenum", "010-9999-0000"));
        return loginToMain(NEW, PW);
    }

    static void toast(int res) {
        // Only the latest toast is compared, so this must run right after the step that showed it.
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(res), ShadowToast.getTextOfLatestToast());
    }

    /** 갤러리에서 잘라낸 사진을 고른 결과를 돌려줌 */
    static void pickPhoto(Activity a, int id) throws Exception {
        click(a, id);
        File f = File.createTempFile("pick", ".png");
        // Writes the fixed Base64 bytes to a temp .png file, so the result points at a file that
        // exists.
        Files.write(f.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        LocalMedia m = new LocalMedia();
        // The media is marked as cropped with the temp file as its cut path, so a screen reading
        // the crop result finds real bytes.
        m.setCut(true);
        m.setCutPath(f.getPath());
        // getNextStartedActivity takes the intent that the click above started, so the click has
        // to come first. The result answers that intent with RESULT_OK.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
        settle();
    }

    static void pickDate(Activity a, int id, LocalDate d) {
        click(a, id);
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so May (5) goes in as 4.
        p.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        p.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Counts laid-out child views, not adapter positions, and waits until there are more than n of
     * them; for example, n = 2 needs three children.
     */
    static void row(RecyclerView rv, int n, int id) {
        waitFor("rows", () -> rv.getChildCount() > n);
        assertTrue(rv.getChildAt(n).findViewById(id).performClick());
    }

    @Test
    public void memberWithoutCompanyChoosesCompany() {
        Activity sel = next(newMember(), IDActivity.SelectActivity.class);
        assertEquals("신입님, 환영합니다.", text(sel, R.id.tv_name));
        click(sel, R.id.ll_set);
        assertEquals(SetActivity.class.getName(), shadowOf(sel).getNextStartedActivity().getComponent().getClassName());
        click(sel, R.id.ll_emp);
        click(sel, R.id.btn_confirm);
        // With ll_emp chosen, confirm opens a market: URI instead of an app screen.
        assertEquals("market", shadowOf(sel).getNextStartedActivity().getData().getScheme());
        click(sel, R.id.ll_cmp);
        click(sel, R.id.btn_confirm);
        next(sel, AddInfoActivity.class);
    }

    @Test
    public void profileNeedsBirthAndLatinName() throws Exception {
        newMember();
        AddInfoActivity a = launch(AddInfoActivity.class);
        click(a, R.id.btn_next);
        // With nothing filled in, the birth date is the first thing reported missing.
        toast(R.string.birth_hint);
        pickDate(a, R.id.tv_birth, LocalDate.of(1990, 5, 15));
        type(a, R.id.et_ename, "신입");
        click(a, R.id.btn_next);
        // A name that is not in Latin letters is refused in et_ename with this message.
        toast(R.string.login_input_ename_error1);
        type(a, R.id.et_ename, "Sin Ip");
        type(a, R.id.et_wkmail, "sin@corp.example");
        type(a, R.id.et_num, "A-7");
        click(a, R.id.ll_gender_female);
        click(a, R.id.ll_lunar);
        pickPhoto(a, R.id.iv_profile);
        click(a, R.id.btn_next);
        next(a, NameActivity.class);
        JsonObject m = server.db.first("member", x -> Api.stringOf(x, "email").equals(NEW));
        // Six member columns are compared as one joined string, in the order listed.
        assertEquals("1990-05-15|1|1|Sin Ip|sin@corp.example|A-7", String.join("|", Api.stringOf(m, "birth"), Api.stringOf(m, "gender"),
                Api.stringOf(m, "lunar"), Api.stringOf(m, "enname"), Api.stringOf(m, "bcemail"), Api.stringOf(m, "empnum")));
        // The picked photo was uploaded: profimg holds a /files/mbr_ path.
        assertTrue(Api.stringOf(m, "profimg").contains("/files/mbr_"));
    }

    @Test
    public void registerCompanyOnce() throws Exception {
        newMember();
        NameActivity n = launch(NameActivity.class);
        click(n, R.id.btn_next);
        // An empty company name stops the step with cmp_name_message.
        toast(R.string.cmp_name_message);
        type(n, R.id.et_cmpname, "새회사");
        type(n, R.id.et_cmpename, "New Co");
        click(n, R.id.btn_next);
        InfoActivity info = (InfoActivity) next(n, InfoActivity.class);
        // The English name typed on NameActivity is carried over to InfoActivity.
        assertEquals("New Co", text(info, R.id.tv_cmpename));
        type(info, R.id.et_cmpadr, "서울시 강남구 1");
        type(info, R.id.et_cmptel, "02-555-0000");
        type(info, R.id.et_cmpuri, "new.example");
        pickPhoto(info, R.id.iv_cmplogo);
        click(info, R.id.btn_next);
        next(info, AddManagmentActivity.class);
        JsonObject c = server.db.first("company", x -> Api.stringOf(x, "name").equals("새회사"));
        assertEquals("새회사|서울시 강남구 1|02-555-0000|new.example", String.join("|", Api.stringOf(c, "name"), Api.stringOf(c, "addr"), Api.stringOf(c, "phone"), Api.stringOf(c, "site")));
        assertTrue(Api.stringOf(c, "logo").contains("/files/logo_"));
        // The employee row with the new company's cmpsid must carry author 1; this is how the test
        // checks that the member who registered joined the new company.
        assertEquals(1, Api.intOf(server.db.first("employee", e -> Api.intOf(e, "cmpsid") == Api.intOf(c, "sid")), "author"));
        // 이미 회사가 있으면 (-1) 메인으로
        NameActivity again = launch(NameActivity.class);
        type(again, R.id.et_cmpname, "또회사");
        click(again, R.id.btn_next);
        next(again, MainActivity.class);
        assertNull(server.db.first("company", x -> Api.stringOf(x, "name").equals("또회사")));
    }

    @Test
    public void joinCodeAndTopManager() {
        loginToMain("master@example.com", PW);
        EmpListAdapter.selectlist.clear();
        // Both fields are static and keep their values across tests in one JVM, so they are
        // emptied before selecting.
        DdctnDialog.TopMgrDialog.strEmpSids = "";
        AddManagmentActivity a = launch(AddManagmentActivity.class);
        String code = Api.stringOf(server.db.first("joincode", x -> Api.intOf(x, "cmpsid") == 1), "code");
        // The code stored for company 1 is awaited until the screen shows it.
        waitFor("the join code", () -> text(a, R.id.tv_code).equals(code));
        click(a, R.id.btn_copy);
        // btn_copy puts the same code into the clipboard as its first item's text.
        assertEquals(code, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        click(a, R.id.btn_add);
        TopManagementActivity t = (TopManagementActivity) next(a, TopManagementActivity.class);
        click(t, R.id.btn_add);
        // Adding with no one selected shows only this toast.
        assertEquals("직원을 선택해 주세요.", ShadowToast.getTextOfLatestToast());
        row(t.findViewById(R.id.emplist), 2, R.id.ll_layout); // 최사원 (empsid 4)
        click(t, R.id.btn_add);
        ShadowDialog.getLatestDialog().onBackPressed(); // 확인 창을 뒤로 닫고 한 명 더
        row(t.findViewById(R.id.emplist), 1, R.id.ll_layout); // 박사원 (empsid 3)
        click(t, R.id.btn_add);
        // Saving in the confirmation dialog gives both selected rows, empsid 4 and then empsid 3,
        // author 2.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick());
        next(t, SetWorktimeActivity.class);
        assertEquals(2, Api.intOf(record("employee", 4), "author"));
        assertEquals(2, Api.intOf(record("employee", 3), "author"));
    }

    @Test
    public void companyWorkSchedule() {
        loginToMain("master@example.com", PW);
        Activity set = launch(SetWorktimeActivity.class);
        click(set, R.id.btn_add);
        WorktimeActivity w = (WorktimeActivity) next(set, WorktimeActivity.class);
        // Four default texts are checked at once.
        assertEquals("09:00 18:00 사용 일", String.join(" ", text(w, R.id.tv_startime), text(w, R.id.tv_endtime), text(w, R.id.tv_rest), text(w, R.id.tv_sun)));
        click(w, R.id.iv_set);
        DetailWkActivity d = (DetailWkActivity) next(w, DetailWkActivity.class);
        // Clicking each of iv_mon through iv_fri once leaves no work day chosen, as the toast
        // below shows, so these clicks turn the defaults off.
        for (int id : new int[]{R.id.iv_mon, R.id.iv_tue, R.id.iv_wed, R.id.iv_thu, R.id.iv_fri}) click(d, id);
        click(d, R.id.btn_add);
        assertEquals("출근요일을 선택해 주세요.", ShadowToast.getTextOfLatestToast());
        // The three days chosen here are the three entries expected in workday.
        for (int id : new int[]{R.id.iv_mon, R.id.iv_wed, R.id.iv_sat}) click(d, id);
        click(d, R.id.tv_startime);
        TimePickerDialog p = (TimePickerDialog) ShadowDialog.getLatestDialog();
        p.updateTime(8, 30);
        // The positive button applies 08:30, which WorktimeActivity shows once the result comes
        // back.
        p.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        click(d, R.id.ib_rest_toggle);
        click(d, R.id.btn_add);
        // DetailWkActivity's result code and intent are handed back to WorktimeActivity by hand,
        // as the framework would do on finish.
        shadowOf(w).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals("08:30", text(w, R.id.tv_startime));
        click(w, R.id.ib_auto_toggle); // 출퇴근 기록 끔
        click(w, R.id.btn_add);
        next(w, SetTeamActivity.class);
        JsonObject c = record("company", 1);
        // Six company columns are compared in one joined string: starttm holds the 08:30 picked
        // above, and endtm keeps the default 18:00.
        assertEquals("1|1|0|08:30|18:00|2,4,7", String.join("|", Api.stringOf(c, "schdl"), Api.stringOf(c, "cmtrc"), Api.stringOf(c, "brktime"),
                Api.stringOf(c, "starttm"), Api.stringOf(c, "endtm"), Api.stringOf(c, "workday")));
    }

    @Test
    public void teamsAndTopTeam() {
        loginToMain("master@example.com", PW);
        Activity set = launch(SetTeamActivity.class);
        click(set, R.id.btn_add);
        Activity reg = next(set, RegTeamActivity.class);
        // Adding with an empty name is refused first.
        click(reg, R.id.btn_add);
        assertEquals("팀(부서)명은 필수입니다.", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_teamname, "인사팀");
        // A team name that is already stored is refused with the duplicate message.
        click(reg, R.id.btn_add);
        assertEquals("동일한 팀명이 존재합니다.", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_teamname, "기획팀");
        type(reg, R.id.tv_teamtel, "1234");
        click(reg, R.id.btn_add);
        Activity view = next(reg, TeamViewActivity.class);
        assertEquals("기획팀", text(view, R.id.tv_temname));
        click(view, R.id.btn_add);
        Activity top = next(view, RegTopTeamActivity.class);
        type(top, R.id.et_teamname, "전략본부");
        click(top, R.id.btn_add);
        Activity list = next(top, TeamListActivity.class);
        row(list.findViewById(R.id.rv_teamlist), 1, R.id.checklist); // 개발팀, 기획팀 중 기획팀
        click(list, R.id.btn_add);
        Activity tt = next(list, TopTeamActivity.class);
        JsonObject team = server.db.first("team", x -> Api.stringOf(x, "name").equals("기획팀"));
        assertEquals("1234", Api.stringOf(team, "phone"));
        // The chosen team's ttmsid points to the topteam row named in RegTopTeamActivity, and the
        // phone typed earlier is kept.
        assertEquals("전략본부", Api.stringOf(record("topteam", Api.intOf(team, "ttmsid")), "name"));
        ExpandableListView ev = tt.findViewById(R.id.team);
        waitFor("top teams", () -> ev.getExpandableListAdapter() != null);
        assertEquals(4, ev.getExpandableListAdapter().getGroupCount()); // 3 상위팀 + 상위팀 미지정
        click(tt, R.id.btn_next);
        next(tt, SetNotrcActivity.class);
        // A new TeamListActivity built from the list's own intent starts the back path; each
        // ll_back leads one screen up.
        Activity back = launch(TeamListActivity.class, list.getIntent()); // 뒤로 두 번: 팀 화면에 팀명이 남음
        click(back, R.id.ll_back);
        Activity up = next(back, RegTopTeamActivity.class);
        click(up, R.id.ll_back);
        assertEquals("기획팀", text(next(up, TeamViewActivity.class), R.id.tv_temname));
    }

    @Test
    public void ownAttendanceAndJoinDate() throws Exception {
        // Without joindt on employee 1, login goes on from MainActivity to SetNotrcActivity.
        record("employee", 1).remove("joindt");
        Activity notrc = next(loginToMain("master@example.com", PW), SetNotrcActivity.class);
        click(notrc, R.id.ll_include);
        click(notrc, R.id.btn_add);
        EmpInfoActivity e = (EmpInfoActivity) next(notrc, EmpInfoActivity.class);
        click(e, R.id.btn_next);
        toast(R.string.user_joindt_hint);
        LocalDate today = LocalDate.now();
        pickDate(e, R.id.tv_joindt, today.plusDays(3)); // 오늘 뒤로는 고를 수 없음
        // The field falls back to today, written with dots in place of the dashes that
        // LocalDate.toString gives.
        assertEquals(today.toString().replace('-', '.'), text(e, R.id.tv_joindt));
        pickDate(e, R.id.tv_joindt, LocalDate.of(2022, 3, 2));
        // The leave count must equal CalcAnual.getAnualDay for the same date in dashed form, and
        // it is awaited.
        waitFor("the leave days", () -> text(e, R.id.tv_anual).equals(String.valueOf(CalcAnual.getAnualDay("2022-03-02"))));
        pickPhoto(e, R.id.iv_profile);
        type(e, R.id.et_spot, "대표이사");
        click(e, R.id.btn_next);
        Activity inq = next(e, InquiryActivity.class);
        click(inq, R.id.btn_next);
        Activity move = next(inq, MoveActivity.class);
        click(move, R.id.btn_next);
        // After MoveActivity the app restarts through StartActivity into a MainActivity that stays
        // open.
        assertFalse(next(next(move, StartActivity.class), MainActivity.class).isFinishing());
        JsonObject emp = record("employee", 1);
        // The stored join date is the one picked second, not today.
        assertEquals("0|2022-03-02|대표이사", String.join("|", Api.stringOf(emp, "notrc"), Api.stringOf(emp, "joindt"), Api.stringOf(emp, "spot")));
        assertTrue(Api.stringOf(record("member", 1), "profimg").contains("/files/"));
    }
}
