// Stands for the attendance endpoints (api.md G8) and the roster lists.
package backend;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CommuteApi extends Api {
    static final String CMT = "sid ttmsid temsid workmin type aprtype empsid name= enname= spot= startdt= enddt= memo= profimg=" + NOPHOTO
            + " dtday= dayweek= startcmtarea= endcmtarea=";

    /** "yyyy-MM-dd HH:mm" 까지 (문자열 비교용) */
    static String k(String v) { return v.length() > 16 ? v.substring(0, 16) : v; }
    static String hm(String v) { return v.length() >= 16 ? v.substring(11, 16) : "00:00"; }
    /** 근무 유형 (정상, 지각, 조퇴, 야근, 연장, 외출) */
    static boolean work(JsonObject x) { int t = i(x, "type"); return t > 0 && t < 6 || t == 7; }

    /** CMPSID 회사, TTMSID(-1 전체) 상위팀, TEMSID(-1 전체, 상위팀만 고르면 0) 팀의 재직자; 0,0 은 소속 없음 */
    static List<JsonObject> emps(Db db, Req r) {
        int ttm = r.i("TTMSID"), tem = r.i("TEMSID");
        return db.where("employee", e -> i(e, "cmpsid") == r.i("CMPSID") && i(e, "leave") == 0 && (ttm < 0 || i(e, "ttmsid") == ttm)
                && (tem < 0 || tem == 0 && ttm > 0 || i(e, "temsid") == tem));
    }

    /** 오늘에 걸친 직원의 가장 늦은 근태 기록 */
    static JsonObject today(Db db, JsonObject e) {
        String d = today();
        return db.where("commute", x -> i(x, "empsid") == i(e, "sid") && s(x, "startdt").substring(0, 10).compareTo(d) <= 0
                && (s(x, "enddt").isEmpty() ? s(x, "startdt") : s(x, "enddt")).compareTo(d) >= 0)
                .stream().max(Comparator.comparing(x -> s(x, "startdt"))).orElse(null);
    }

    /** 출근현황 목록의 한 줄: 시각은 "HH:mm" (없으면 "00:00"), sid = 직원 */
    static JsonObject row(Db db, JsonObject e, JsonObject x) {
        return shape(CMT, o("sid", i(e, "sid"), "startdt", hm(s(x, "startdt")), "enddt", hm(s(x, "enddt")), "memo", s(x, "memo")), x, person(db, e));
    }

    static JsonObject list(Db db, Req r, int kind) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : emps(db, r)) {
            JsonObject x = today(db, e);
            if (kind == 0 ? x == null && i(e, "notrc") == 0 || x != null && !work(x) : x != null && work(x) && s(x, "enddt").isEmpty())
                rows.add(row(db, e, x));
        }
        return o("commute", arr(rows));
    }

    /** 근태 기록 저장 (x 가 새 객체면 추가): 끝이 시작 이후가 아니면 0, 다른 기록과 겹치면 -1 */
    static JsonObject save(Db db, JsonObject x, int emp, String sd, String ed, Object... kv) {
        if (sd.length() < 16 || k(ed).compareTo(k(sd)) <= 0) return res(0);
        if (db.first("commute", y -> i(y, "empsid") == emp && i(y, "sid") != i(x, "sid") && k(s(y, "startdt")).compareTo(k(ed)) < 0
                && k(sd).compareTo(k(s(y, "enddt").isEmpty() ? s(y, "startdt") : s(y, "enddt"))) < 0) != null) return res(-1);
        set(x, "empsid", emp, "startdt", sd, "enddt", ed, "workmin",
                Duration.between(LocalDateTime.parse(k(sd).replace(' ', 'T')), LocalDateTime.parse(k(ed).replace(' ', 'T'))).toMinutes());
        set(x, kv);
        if (i(x, "sid") == 0) db.insert("commute", x);
        return res(1);
    }

    /** CMTSID 기록 (EMPSID 의 것만) */
    static JsonObject cmt(Db db, Req r) { return db.first("commute", x -> i(x, "sid") == r.i("CMTSID") && i(x, "empsid") == r.i("EMPSID")); }

    /** 결재 요청 목록의 한 줄: 상태 0 대기, 1 보류, 2 승인, 3 반려 */
    static JsonObject apr(JsonObject a) {
        int st = i(a, "aprstatus");
        for (int n = 1; n <= 3 && i(a, "complete") == 0; n++) if (i(a, "apr" + n) == 1) st = 1;
        return shape(ApprovalApi.APR, o("aprstatus", st, "aprwd", ApprovalApi.wd(s(a, "aprdt"))), a);
    }

    static List<JsonObject> aprs(Db db, String table, int emp) {
        List<JsonObject> rows = new ArrayList<>();
        db.where(table, a -> i(a, "empsid") == emp).forEach(a -> rows.add(apr(a)));
        rows.sort((a, b) -> s(b, "aprdt").compareTo(s(a, "aprdt")));
        return rows;
    }

    public static void register(StubServer s) {
        Db db = s.db;
        s.on("m/cmton_emplist.jsp", r -> {
            List<JsonObject> es = emps(db, r), rows = new ArrayList<>();
            int[] n = new int[10];
            for (JsonObject e : es) {
                JsonObject x = today(db, e);
                n[i(x, "type")]++;
                if (x != null && work(x)) rows.add(row(db, e, x));
            }
            int ttm = r.i("TTMSID"), tem = r.i("TEMSID");
            return o("empcnt", es.size(), "anualcnt", n[8], "applycnt", n[6], "commute", arr(rows),
                    "joincode", b64(s(CompanyApi.joinCode(db, r.i("CMPSID"), Math.max(ttm, 0), Math.max(tem, 0)), "code")));
        });
        s.on("m/cmtoff_emplist.jsp", r -> list(db, r, 0));
        s.on("m/cmtletleave_emplist.jsp", r -> list(db, r, 1));
        // 상위팀과 그 팀들, 끝에 "상위팀 미지정" (상위팀 없는 팀들 + 소속 없는 직원 "팀 미지정")
        s.on("m/cmp_ttnamelist.jsp", r -> {
            int cmp = r.i("CMPSID");
            List<JsonObject> tops = new ArrayList<>(db.where("topteam", t -> i(t, "cmpsid") == cmp));
            tops.add(o("sid", 0, "name", "상위팀 미지정"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : tops) {
                List<JsonObject> tems = new ArrayList<>();
                for (JsonObject m : db.where("team", m -> i(m, "cmpsid") == cmp && i(m, "ttmsid") == i(t, "sid")))
                    tems.add(o("temsid", i(m, "sid"), "temname", s(m, "name"), "temempcnt",
                            db.where("employee", e -> i(e, "temsid") == i(m, "sid") && i(e, "leave") == 0).size()));
                if (i(t, "sid") == 0) tems.add(o("temsid", 0, "temname", "팀 미지정"));
                out.add(o("sid", i(t, "sid"), "name", s(t, "name"), "team", arr(tems)));
            }
            return o("topteam", arr(out));
        });
        // 한 달 (DT = yyyy-MM-01) 의 모든 날: 기록 없는 날은 type 0 한 줄
        s.on("m/emp_cmtlist.jsp", r -> {
            JsonObject e = db.find("employee", r.i("EMPSID"));
            List<JsonObject> rows = new ArrayList<>();
            LocalDate d0 = LocalDate.parse(r.s("DT").substring(0, 7) + "-01");
            for (LocalDate d = d0; d.getMonth() == d0.getMonth(); d = d.plusDays(1)) {
                String day = d.toString();
                List<JsonObject> xs = db.where("commute", x -> i(x, "empsid") == r.i("EMPSID") && s(x, "startdt").startsWith(day));
                xs.sort(Comparator.comparing(x -> s(x, "startdt")));
                if (xs.isEmpty()) xs.add(new JsonObject());
                for (JsonObject x : xs) rows.add(shape(CMT, o("dtday", day.substring(8), "dayweek", ApprovalApi.wd(day)), x));
            }
            int[] b = LeaveApi.bal(db, e);
            return o("joindt", shape("joindt=1900-01-01", e).get("joindt"), "remainmin", b[0] - b[1] + b[2], "calFicalmin", b[0],
                    "usemin", b[1], "addmin", b[2], "commute", arr(rows));
        });
        s.on("m/ins_cmtmgr.jsp", r -> save(db, new JsonObject(), r.i("EMPSID"), r.url("SDT"), r.url("EDT"), "type", 1, "memo", r.url("MEMO")));
        s.on("m/ins_cmtmgrNew.jsp", r -> save(db, new JsonObject(), r.i("EMPSID"), r.url("SDT"), r.url("EDT"), "type", r.i("TYPE"),
                "aprtype", r.i("ATYPE"), "workmin", r.i("UTM"), "ddctn", r.i("DTN"), "memo", r.url("MEMO")));
        s.on("m/ins_cmtmgrgabs.jsp", r -> save(db, new JsonObject(), r.i("EMPSID"), r.url("SDT"), r.url("EDT"), "type", 9, "workmin", 0,
                "memo", r.url("MEMO")));
        s.on("m/udt_cmtmgr.jsp", r -> {
            JsonObject x = cmt(db, r);
            return x == null ? res(0) : save(db, x, r.i("EMPSID"), r.url("SDT"), r.url("EDT"), "memo", r.url("MEMO"));
        });
        // 수정 화면은 기록의 차감 여부를 모르고 DTN 0 을 보내므로 차감 여부는 그대로 둠
        s.on("m/udt_cmtmgrNew.jsp", r -> {
            JsonObject x = cmt(db, r);
            return x == null ? res(0) : save(db, x, r.i("EMPSID"), r.url("SDT"), r.url("EDT"), "workmin", r.i("UTM"), "memo", r.url("MEMO"));
        });
        s.on("m/del_cmtmgrNew.jsp", r -> {
            JsonObject x = cmt(db, r);
            if (x != null) db.remove("commute", x);
            return res(x == null ? 0 : 1);
        });
        s.on("m/get_emp_info.jsp", r -> LeaveApi.anual(db, db.find("employee", r.i("EMPSID"))));
        s.on("m/udt_emply.jsp", r -> {
            JsonObject e = db.find("employee", r.i("EMPSID"));
            if (e != null) set(e, "spot", r.url("SPOT"), "phone", r.url("PN"), "memo", r.url("MM"));
            return res(e == null ? 0 : 1);
        });
        // 팀/상위팀에서 빼면 소속 없음 (팀장이었으면 직원으로)
        for (String u : new String[]{"tem", "ttm"})
            s.on("m/" + u + "_exceptemply.jsp", r -> {
                JsonObject e = db.find("employee", r.i("EMPSID"));
                if (e == null || i(e, u + "sid") != r.i(u.toUpperCase() + "SID")) return res(0);
                set(e, "ttmsid", 0, "temsid", 0, "author", i(e, "author") > 2 ? 5 : i(e, "author"));
                return res(1);
            });
        s.on("m/get_leaveinfo.jsp", r -> {
            JsonObject e = db.find("employee", r.i("EMPSID"));
            java.time.Period p = java.time.Period.between(LocalDate.parse(s(e, "joindt")), LocalDate.parse(r.s("LEAVEDT")));
            int[] b = LeaveApi.bal(db, e);
            return o("workyear", p.getYears(), "workmonth", p.getMonths(), "workday", p.getDays(), "unused", b[0] - b[1] + b[2]);
        });
        // 1 퇴사, -1 이미 퇴사, -2 회사 대표(마스터 위임 먼저), 0 실패 (SK, 입사일 전 퇴사일)
        s.on("m/leave_emply.jsp", r -> {
            JsonObject e = db.find("employee", r.i("EMPSID"));
            String dt = r.s("LEAVEDT");
            if (e == null || !r.s("SK").equalsIgnoreCase(sha1(String.valueOf(r.i("EMPSID"))))) return res(0);
            if (i(e, "leave") != 0) return res(-1);
            if (i(e, "author") == 1) return res(-2);
            if (!dt.matches("\\d{4}-\\d\\d-\\d\\d") || dt.compareTo(s(e, "joindt")) < 0) return res(0);
            set(e, "leave", 1, "leavedt", dt);
            return res(1);
        });
        s.on("m/total_emplist.jsp", r -> {
            List<JsonObject> rows = new ArrayList<>();
            emps(db, r).forEach(e -> rows.add(LeaveApi.anual(db, e)));
            return page("anual", rows, r);
        });
        s.on("m/get_anualaprlist.jsp", r -> page("anualaprlist", aprs(db, "anualapr", r.i("EMPSID")), r));
        // 근로시간: 회사 52시간 기준(wk52h 0 이번 주, 1 이번 달)의 근무 기록 합
        s.on("m/get_applyaprlist.jsp", r -> {
            int wk = i(db.find("company", r.i("CMPSID")), "wk52h");
            LocalDate t = LocalDate.now();
            String from = (wk == 0 ? t.minusDays(t.getDayOfWeek().getValue() - 1) : t.withDayOfMonth(1)).toString();
            int min = db.where("commute", x -> i(x, "empsid") == r.i("EMPSID") && work(x) && s(x, "startdt").compareTo(from) >= 0)
                    .stream().mapToInt(x -> i(x, "workmin")).sum();
            return set(page("applyaprlist", aprs(db, "applyapr", r.i("EMPSID")), r), "workmin", min, "wk52h", wk);
        });
    }
}
