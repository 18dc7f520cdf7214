/*
 * Drives team management from More, through the team list and each team's menu. It covers creating
 * and regrouping teams under top teams, renaming and deleting, members and join codes, leaders,
 * commute areas by Wi-Fi or GPS, top-team hours and a leader's leave limit. The unit helper turns
 * a group index and child index of the expandable team list into the opened team menu, and most
 * tests start from it. Results are checked on the test server's team, topteam, employee and
 * joincode records, and toasts cover rejected input. Device state such as permissions, network,
 * Wi-Fi and geocoding is set up through Robolectric shadows before the area screen opens.
 */
package com.norvofen.ailotER.page_more.team;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.norvofen.ailotER.page_apr.ApprovalJobsTest.back;
import static com.norvofen.ailotER.page_apr.ApprovalJobsTest.dialogClick;
import static com.norvofen.ailotER.page_apr.ApprovalJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.norvofen.ailotER.AppTest;
import com.norvofen.ailotER.MainActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.page_commute.ScheduleActivity;
import com.norvofen.ailotER.page_more.area.AreaJobsTest;
import com.norvofen.ailotER.page_more.homecmt.HomeCmtActivitiy;
import com.norvofen.ailotER.page_more.worktime.DetailWkActivity;
import com.norvofen.ailotER.page_regstep.RegTeamActivity;
import com.norvofen.ailotER.page_regstep.RegTopTeamActivity;
import com.norvofen.ailotER.page_regstep.TeamListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.Api;

/** Teams and top teams from More → 팀 관리, their members, leaders, area, hours and leave limit. */
public class TeamJobsTest extends AppTest {
    /**
     * Set by teams() and some tests so later steps can reach the main screen after login.
     */
    MainActivity main;

    Activity teams() {
        main = loginToMain("master@example.com", "test1234");
        // Logs in as the master, then opens More and the team icon, returning the team list
        // activity.
        return tab(main, R.id.rl_more, R.id.iv_team, TTeamActivity.class);
    }

    /** The team list's top team g (its more button) or its team c, then the team menu. */
    static Activity unit(Activity tt, int g, int c) {
        ExpandableListView lv = tt.findViewById(R.id.team);
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        // The adapter fills asynchronously; waiting until the group count exceeds g ensures group
        // index g exists before its view is built.
        waitFor("the team list", () -> a.getGroupCount() > g);
        (c < 0 ? a.getGroupView(g, true, null, lv).findViewById(R.id.ll_more) : a.getChildView(g, c, false, null, lv).findViewById(R.id.team)).performClick();
        // A c below 0 clicked the group's more button for the top team itself, otherwise child c's
        // team view; both lead to the team menu.
        Activity m = next(tt, TemMoreActivity.class);
        // The menu loads its data after opening, so an empty name means the team is not yet
        // loaded.
        waitFor("the team info", () -> !text(m, R.id.tv_name).isEmpty());
        return m;
    }

    /**
     * Returns the first team record with this exact name; tests rely on it yielding null once the
     * team is deleted.
     */
    JsonObject team(String name) { return server.db.first("team", x -> Api.stringOf(x, "name").equals(name)); }

    @Test
    public void masterCreatesRegroupsRenamesAndDeletesTeams() {
        Activity tt = teams();
        click(tt, R.id.btn_add);
        dialogClick(R.id.ll_msg); // 팀(부서) 생성
        Activity reg = next(tt, RegTeamActivity.class);
        type(reg, R.id.et_teamname, "마케팅팀");
        type(reg, R.id.tv_teamtel, "02-555-1234");
        type(reg, R.id.et_memo, "홍보 담당");
        click(reg, R.id.btn_add);
        waitFor("the team made", reg::isFinishing);
        assertEquals("홍보 담당", Api.stringOf(team("마케팅팀"), "memo"));

        click(tt, R.id.btn_add);
        dialogClick(R.id.ll_time); // 상위팀 생성
        Activity top = next(tt, RegTopTeamActivity.class);
        type(top, R.id.et_teamname, "기술본부");
        click(top, R.id.btn_add);
        Activity list = next(top, TeamListActivity.class);
        // The list holds the two teams without a top team, development then marketing, so row 1 is
        // the marketing team.
        row(list, R.id.rv_teamlist, 1, R.id.checklist); // 마케팅팀 (개발팀, 마케팅팀)
        click(list, R.id.btn_add);
        waitFor("the team under the top team", list::isFinishing);
        // Two top teams are seeded, so the newly created one gets sid 3 and the marketing team now
        // points to it.
        assertEquals(3, Api.intOf(team("마케팅팀"), "ttmsid"));

        waitFor("기술본부 listed", () -> ((ExpandableListView) tt.findViewById(R.id.team)).getExpandableListAdapter().getGroupCount() == 4);
        Activity more = unit(tt, 2, -1); // 기술본부
        click(more, R.id.ll_temset);
        Activity sub = next(more, SetSubActivity.class);
        row(sub, R.id.rv_teamlist, 0, R.id.checklist); // 개발팀 넣기
        dialogClick(R.id.btn_save);
        // Adding development team to top team 3 also moves its member, employee 4, under that top
        // team, as the next assert checks.
        waitFor("개발팀 joined", () -> Api.intOf(team("개발팀"), "ttmsid") == 3);
        assertEquals(3, Api.intOf(record("employee", 4), "ttmsid"));
        // Lets the first save finish before the second change, so the two saves do not overlap.
        settle();
        row(sub, R.id.rv_teamlist, 1, R.id.checklist); // 마케팅팀 빼기
        dialogClick(R.id.btn_save);
        // Removing a team from its top team sets ttmsid back to 0 rather than deleting the team.
        waitFor("마케팅팀 left", () -> Api.intOf(team("마케팅팀"), "ttmsid") == 0);

        click(more, R.id.ll_insert);
        Activity ins = next(more, InsertActivity.class);
        type(ins, R.id.et_teamname, "영업본부");
        click(ins, R.id.btn_add);
        // The name already belongs to an existing top team, so the rename is refused and the
        // screen stays open.
        assertEquals("동일한 팀명이 존재합니다.", ShadowToast.getTextOfLatestToast());
        type(ins, R.id.et_teamname, "기술개발본부");
        click(ins, R.id.btn_add);
        waitFor("renamed", ins::isFinishing);
        assertEquals("기술개발본부", Api.stringOf(record("topteam", 3), "name"));

        more = unit(tt, 0, 0); // 인사팀
        click(more, R.id.ll_insert);
        ins = next(more, InsertActivity.class);
        click(ins, R.id.btn_del);
        Activity del = next(ins, DelTeamActivity.class);
        click(del, R.id.btn_change);
        waitFor("deleted", del::isFinishing);
        assertNull(team("인사팀"));
        // Deleting the HR team leaves its former member with temsid 0, with no team.
        assertEquals(0, Api.intOf(record("employee", 5), "temsid"));
    }

    @Test
    public void topTeamNameIsRequiredFromHomeCommute() {
        main = loginToMain("master@example.com", "test1234");
        Activity home = launch(HomeCmtActivitiy.class);
        click(home, R.id.btn_add);
        dialogClick(R.id.ll_time);
        Activity top = next(home, RegTopTeamActivity.class);
        click(top, R.id.btn_add);
        assertEquals("상위팀명은 필수입니다.", ShadowToast.getTextOfLatestToast());
        type(top, R.id.et_teamname, "지원본부");
        click(top, R.id.btn_add);
        Activity list = next(top, TeamListActivity.class);
        // Confirming with no team selected still creates the top team and closes the list.
        click(list, R.id.btn_add); // 팀 없이
        assertTrue(list.isFinishing());
        // Two seeded top teams plus the new one make 3.
        assertEquals(3, server.db.all("topteam").size());
    }

    @Test
    public void masterSeesTheMembersAndAddsOneWithTheJoinCodeAtHand() {
        // Seeds member 6 as an employee of company 1 with author 5 and no team, to be added below.
        server.db.insert("member", Api.objectOf("sid", 6, "name", "한신입", "profimg", Api.NOPHOTO));
        server.db.insert("employee", Api.objectOf("sid", 6, "mbrsid", 6, "cmpsid", 1, "author", 5, "spot", "사원"));
        Activity more = unit(teams(), 1, 0); // 영업1팀
        click(more, R.id.ll_manage);
        Activity mm = next(more, MgrMemberActivity.class);
        // The count of 2 covers the team's current members before anyone is added.
        waitFor("the members", () -> text(mm, R.id.tv_empcnt).equals("2"));
        // Each team has its own join code; team 2's code must match what the screen shows and what
        // the button copies.
        String code = Api.stringOf(server.db.first("joincode", x -> Api.intOf(x, "temsid") == 2), "code");
        assertEquals(code, text(mm, R.id.tv_joincode));
        assertEquals("1", text(mm, R.id.tv_anualcnt)); // 박사원의 연차 신청
        click(mm, R.id.ll_btn);
        ClipboardManager cb = mm.getSystemService(ClipboardManager.class);
        assertEquals(code, cb.getPrimaryClip().getItemAt(0).getText().toString());
        row(mm, R.id.rv_list, 1, R.id.ll_layout);
        Activity sch = next(mm, ScheduleActivity.class);
        assertEquals(3, sch.getIntent().getIntExtra("empsid", 0));
        // The English name is changed on the server while the schedule is open, so it shows only
        // if the list reloads after RESULT_OK.
        Api.set(record("member", 3), "enname", "Park"); // 다시 불러오면 영문 이름이 보임
        sch.setResult(Activity.RESULT_OK);
        back(mm, sch);
        androidx.recyclerview.widget.RecyclerView rv = mm.findViewById(R.id.rv_list);
        waitFor("(Park) shown", () -> {
            // RecyclerView creates view holders only after measure and layout, so each poll lays
            // it out on a phone-sized area before asking for position 1.
            rv.measure(1080, 1920);
            rv.layout(0, 0, 1080, 1920);
            return rv.findViewHolderForAdapterPosition(1) != null
                    && rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_ename).getVisibility() == android.view.View.VISIBLE;
        });

        click(more, R.id.ll_add);
        Activity add = next(more, AddMemberActivity.class);
        waitFor("the join code", () -> text(add, R.id.tv_joincode).equals(code));
        click(add, R.id.btn_save);
        // Saving with no one selected is rejected with a toast.
        assertEquals("팀원을 선택해주세요.", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_search, "한");
        row(add, R.id.rv_teamlist, 0, R.id.ll_layout); // 한신입 (검색 결과)
        // Clearing the search restores the full list, where the CEO is first, ahead of the new
        // employee already chosen.
        type(add, R.id.et_search, "");
        row(add, R.id.rv_teamlist, 0, R.id.ll_layout); // 김대표 (김대표, 한신입)
        click(add, R.id.btn_save);
        waitFor("added", add::isFinishing);
        // Both chosen employees move to team 2, and the new one also gets ttmsid 2.
        assertEquals(2, Api.intOf(record("employee", 1), "temsid"));
        assertEquals(2, Api.intOf(record("employee", 6), "temsid"));
        assertEquals(2, Api.intOf(record("employee", 6), "ttmsid"));
    }

    @Test
    public void masterAppointsALeaderAndRemovesAnother() {
        Activity more = unit(teams(), 1, 0);
        click(more, R.id.ll_set);
        Activity sel = next(more, SelectMgrActivity.class);
        click(sel, R.id.iv_anual);
        Activity add = next(sel, AddMgrActivity.class);
        row(add, R.id.rv_list, 0, R.id.ll_layout); // 박사원
        dialogClick(R.id.btn_change);
        // Author 4 marks the appointed leader; afterwards the candidate list is empty, so its
        // no-entry view shows.
        waitFor("appointed", () -> Api.intOf(record("employee", 3), "author") == 4);
        waitFor("no one left", () -> add.findViewById(R.id.tv_nonum).isShown());
        click(sel, R.id.iv_line);
        Activity adm = next(sel, MgrAdminActivity.class);
        row(adm, R.id.rv_list, 0, R.id.ll_layout); // 이과장
        dialogClick(R.id.btn_change);
        // Removing a leader puts author back to 5.
        waitFor("removed", () -> Api.intOf(record("employee", 2), "author") == 5);
    }

    @Test
    public void masterSetsATeamsAreaByWifiButNotExtraAreasWithoutPoints() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions, an enabled GPS provider, a connected Wi-Fi network and connection
        // info let the area screen read the SSID and BSSID.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("team-wifi");
        shadowOf(wifi).setBSSID("02:00:00:00:00:bb");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        Activity more = unit(teams(), 1, 0);
        click(more, R.id.ll_commute);
        Activity area = next(more, SetAreaActivity.class);
        // The multi-area option needs pins, so confirming it only brings the charge message.
        click(area, R.id.ib_multi);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(area.getString(R.string.msg_pincharge), ShadowToast.getTextOfLatestToast());
        click(area, R.id.ib_wifi);
        click(area, R.id.btn_setwifi);
        // Robolectric does not deliver results by itself; handing back RESULT_CANCELED for the
        // started activity makes the screen read the current Wi-Fi anyway.
        shadowOf(area).receiveResult(shadowOf(area).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        waitFor("the Wi-Fi read", () -> text(area, R.id.tv_setwifi).equals("team-wifi"));
        click(area, R.id.btn_next);
        JsonObject t = record("team", 2);
        // cmtarea 1 marks a Wi-Fi area, and the record stores the SSID and BSSID read above.
        waitFor("the area saved", () -> Api.intOf(t, "cmtarea") == 1);
        assertEquals("team-wifi", Api.stringOf(t, "wifinm"));
        assertEquals("02:00:00:00:00:bb", Api.stringOf(t, "wifimac"));
    }

    /** A geocoder that knows the address of any spot. */
    @Implements(Geocoder.class)
    public static class KnownAddress {
        /**
         * Robolectric calls this instead of the real geocoder. It ignores the coordinates and max
         * and always returns one address with a single line.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address a = new Address(Locale.KOREA);
            a.setAddressLine(0, "서울특별시 중구 세종대로 110");
            return Collections.singletonList(a);
        }
    }

    @Test
    @Config(shadows = KnownAddress.class)
    public void masterCapturesTheCurrentSpotForATeamAlreadyOnGps() {
        // Team 2 is put in GPS mode with zero coordinates and no address, so the GPS button takes
        // the current location instead of showing a saved one.
        Api.set(record("team", 2), "cmtarea", 2, "loclat", "0.0", "loclong", "0.0", "locaddr", ""); // 영업1팀: GPS 영역, 주소 없음
        AreaJobsTest.locatedAtTheOffice();
        Activity more = unit(teams(), 1, 0);
        click(more, R.id.ll_commute);
        Activity area = next(more, SetAreaActivity.class);
        click(area, R.id.btn_setgps); // 주소 없음: 현재 위치
        // The screen shows the geocoded address line followed by a newline.
        assertEquals("서울특별시 중구 세종대로 110\n", text(area, R.id.tv_setgps));
        click(area, R.id.btn_next);
        JsonObject t = record("team", 2);
        // The saved coordinates are the ones AreaJobsTest.locatedAtTheOffice places the device at.
        waitFor("the spot saved", () -> Api.stringOf(t, "loclat").equals("37.5665"));
        assertEquals("126.978", Api.stringOf(t, "loclong"));
    }

    @Test
    public void masterGivesATopTeamItsOwnHours() {
        Activity more = unit(teams(), 1, -1); // 영업본부
        click(more, R.id.ll_time);
        Activity st = next(more, SetTimeActivity.class);
        click(st, R.id.iv_set);
        // Hours cannot be edited until the team-specific toggle is on.
        assertEquals("팀별근로시간 설정버튼을 활성화 해주세요.", ShadowToast.getTextOfLatestToast());
        click(st, R.id.ib_team_toggle);
        click(st, R.id.iv_set);
        Activity wk = next(st, DetailWkActivity.class);
        click(wk, R.id.tv_startime);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the start time to 08:00 before confirming the picker.
        picker.updateTime(8, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(wk, R.id.iv_mon);
        click(wk, R.id.iv_fri);
        click(wk, R.id.btn_add);
        // Returns from the detail screen to the time screen, which then saves everything together.
        back(st, wk);
        click(st, R.id.ib_recode_outwork);
        click(st, R.id.btn_add);
        JsonObject t = record("topteam", 2);
        waitFor("the hours saved", () -> Api.intOf(t, "schdl") == 2);
        assertEquals("08:00", Api.stringOf(t, "starttm"));
        // Days are stored with Monday as 2 and Friday as 6, Sunday-first like Calendar; outwork
        // recording stores cmtLt 2.
        assertEquals("2,6", Api.stringOf(t, "workday"));
        assertEquals(2, Api.intOf(t, "cmtLt"));
    }

    @Test
    public void teamLeaderSetsOwnTeamsLeaveLimitOnly() {
        main = loginToMain("manager@example.com", "test1234");
        Activity tt = tab(main, R.id.rl_more, R.id.iv_team, TTeamActivity.class);
        // The manager leads only team 2, so opening the HR team's leave setting is refused with a
        // toast.
        click(unit(tt, 0, 0), R.id.ll_anual); // 인사팀: 남의 팀
        assertEquals(main.getString(R.string.not_update_athor), ShadowToast.getTextOfLatestToast());
        Activity more = unit(tt, 1, 0);
        click(more, R.id.ll_anual);
        Activity sa = next(more, SetAnualActivity.class);
        type(sa, R.id.et_limit, "12");
        click(sa, R.id.btn_save);
        waitFor("the limit saved", sa::isFinishing);
        assertEquals(12, Api.intOf(record("team", 2), "anuallimit"));
        back(more, sa);
        // The team menu reloads after the setting screen closes and shows the new limit.
        waitFor("the limit shown", () -> text(more, R.id.tv_anual).equals("12"));
    }
}
