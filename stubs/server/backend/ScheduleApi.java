// Stands for the work-schedule, 52-hour, holiday and leave-policy endpoints (api.md G6, G9 policy):
// unit schedules, the 52-hour mode and warning lists computed from the commute records, holidays,
// messages to employees (kept in "empmsg"), leave deduction/fiscal settings and the advice list.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ScheduleApi extends Api {
    static final String WARNING = "empsid mbrsid workmin maxworkmin name= tname= profimg= enname= spot=";

    /** 재직 직원: 팀(TEMSID) > 상위팀(TTMSID) > 회사(CMPSID) 범위 */
    static List<JsonObject> staff(Db db, Req r) {
        return db.where("employee", e -> i(e, "leave") == 0 && (r.i("TEMSID") > 0 ? i(e, "temsid") == r.i("TEMSID")
                : r.i("TTMSID") > 0 ? i(e, "ttmsid") == r.i("TTMSID") : i(e, "cmpsid") == r.i("CMPSID")));
    }

    /** from~to 사이 근무(연차 8 과 그 밖 9~ 를 뺀 유형) 분 */
    static int minutes(Db db, int emp, LocalDate from, LocalDate to) {
        return db.where("commute", c -> i(c, "empsid") == emp && i(c, "type") != 8 && i(c, "type") < 9
                && s(c, "startdt").length() >= 10 && s(c, "startdt").substring(0, 10).compareTo(from.toString()) >= 0
                && s(c, "startdt").substring(0, 10).compareTo(to.toString()) <= 0).stream().mapToInt(c -> i(c, "workmin")).sum();
    }

    /** 기간의 첫날: 주 단위(wk52h 0)는 오늘까지 7일, 월 단위는 그 달 1일 */
    static LocalDate start(int wk52h, LocalDate end) { return wk52h == 0 ? end.minusDays(6) : end.withDayOfMonth(1); }

    /** 기간의 최대 근로(분): 주 52시간, 월은 일수만큼 나눠 셈 */
    static int max(int wk52h, LocalDate d) { return wk52h == 0 ? 3120 : d.lengthOfMonth() * 3120 / 7; }

    static JsonObject setSchdl(Db db, String table, int sid, Req r) {
        JsonObject t = db.find(table, sid);
        if (t != null) set(t, "schdl", r.i("SCD"), "starttm", r.s("ST"), "endtm", r.s("ET"), "brktime", r.i("BT"), "workday", r.s("WD"), "cmtLt", r.i("CMTLT"));
        return res(t == null ? 0 : 1);
    }

    /** 회사 필드 갱신 → 1, 없으면 0 */
    static JsonObject cmp(Db db, Req r, Object... kv) {
        JsonObject c = db.find("company", r.i("CMPSID"));
        if (c != null) set(c, kv);
        return res(c == null ? 0 : 1);
    }

    /** 같은 회사에 같은 날짜의 다른 휴무일이 있으면 -1 */
    static boolean dupHoliday(Db db, Req r) {
        return db.first("holiday", h -> i(h, "cmpsid") == r.i("CMPSID") && i(h, "sid") != r.i("HLDSID") && s(h, "holidt").equals(r.url("DT"))) != null;
    }

    public static void register(StubServer s) {
        Db db = s.db;
        s.on("m/set_ttm_schdl.jsp", r -> setSchdl(db, "topteam", r.i("TTMSID"), r));
        s.on("m/set_tem_schdl.jsp", r -> setSchdl(db, "team", r.i("TEMSID"), r));
        s.on("m/set_cmp_cmtnoti.jsp", r -> cmp(db, r, "cmtnoti", r.i("CMTNOTI")));
        // 52시간 기준(0 주, 1 월): 회사 근로시간 미설정이면 -1
        s.on("m/set_cmp_wk52h.jsp", r -> {
            JsonObject c = db.find("company", r.i("CMPSID"));
            return c == null ? res(0) : i(c, "schdl") == 0 ? res(-1) : cmp(db, r, "wk52h", r.i("WK52H"));
        });
        // 감독 대상: 기간 근로가 최대의 45/52 (주 45시간) 이상인 직원
        s.on("m/warning_emplist.jsp", r -> {
            int wk = r.i("WK52H"), max = max(wk, LocalDate.now());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : staff(db, r)) {
                int m = minutes(db, i(e, "sid"), start(wk, LocalDate.now()), LocalDate.now());
                if (m * 52 >= max * 45) rows.add(shape(WARNING, o("workmin", m, "maxworkmin", max), person(db, e)));
            }
            return o("warning", arr(rows));
        });
        // 직원의 기간별(최근 7일씩 / 달마다) 근로 합계, 근무 기록이 있는 기간만 최근 것부터
        s.on("m/emp_workminlist.jsp", r -> {
            int wk = r.i("WK52H");
            List<JsonObject> rows = new ArrayList<>();
            for (LocalDate end = LocalDate.now(); end.getYear() > LocalDate.now().getYear() - 2; end = start(wk, end).minusDays(1)) {
                int m = minutes(db, r.i("EMPSID"), start(wk, end), end);
                if (m > 0) rows.add(o("startdt", start(wk, end).toString(), "enddt", end.toString(), "workmin", m));
            }
            return o("empwork", arr(rows));
        });
        s.on("m/cmp_holidaylist.jsp", r -> {
            List<JsonObject> rows = db.where("holiday", h -> i(h, "cmpsid") == r.i("CMPSID"));
            rows.sort(Comparator.comparing(h -> s(h, "holidt")));
            rows.replaceAll(h -> shape("sid rptsetting holinm= holidt=", h));
            return o("cmpholiday", arr(rows));
        });
        // 휴무일 등록/수정: 0 실패, -1 같은 날짜 있음
        s.on("m/set_cmp_holiday.jsp", r -> {
            if (db.find("company", r.i("CMPSID")) == null || r.url("NM").isEmpty()) return res(0);
            if (dupHoliday(db, r)) return res(-1);
            db.insert("holiday", o("cmpsid", r.i("CMPSID"), "holidt", r.url("DT"), "holinm", r.url("NM"), "rptsetting", r.i("RPT")));
            return res(1);
        });
        s.on("m/udt_cmp_holiday.jsp", r -> {
            JsonObject h = db.first("holiday", x -> i(x, "sid") == r.i("HLDSID") && i(x, "cmpsid") == r.i("CMPSID"));
            if (h == null || r.url("NM").isEmpty()) return res(0);
            if (dupHoliday(db, r)) return res(-1);
            set(h, "holidt", r.url("DT"), "holinm", r.url("NM"), "rptsetting", r.i("RPT"));
            return res(1);
        });
        s.on("m/del_cmp_holiday.jsp", r -> {
            JsonObject h = db.first("holiday", x -> i(x, "sid") == r.i("HLDSID") && i(x, "cmpsid") == r.i("CMPSID"));
            if (h != null) db.remove("holiday", h);
            return res(h == null ? 0 : 1);
        });
        s.on("m/set_cmp_holidayset.jsp", r -> cmp(db, r, "holiday", r.i("HOLIDAY")));
        // 직원에게 메시지(푸시): TYPE 1 52시간 경고, 0 일반(연차 촉진)
        s.on("m/send_empmsg.jsp", r -> {
            if (db.find("employee", r.i("RCVSID")) == null || r.url("MSG").isEmpty()) return res(0);
            db.insert("empmsg", o("type", r.i("TYPE"), "sndsid", r.i("SNDSID"), "sndnm", r.url("SNDNM"), "rcvsid", r.i("RCVSID"), "msg", r.url("MSG"), "regdt", now()));
            return res(1);
        });
        s.on("m/set_cmp_anualddctn.jsp", r -> cmp(db, r, "anualddctn1", r.i("AD1"), "anualddctn2", r.i("AD2"), "anualddctn3", r.i("AD3"),
                "stAnual", r.i("STANUAL"), "stDAnual", r.i("STDANUAL")));
        s.on("m/set_cmp_ficalanual.jsp", r -> r.s("STANUALYEAR").matches("(0[1-9]|1[0-2])-(0[1-9]|[12]\\d|3[01])")
                ? cmp(db, r, "stAnualYear", r.s("STANUALYEAR")) : res(0));
        // 연차 촉진: 남은 연차가 있는 직원, 소멸(연차 기준일 전날)이 가까운 순
        s.on("m/anual_adviselist.jsp", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : staff(db, r)) {
                JsonObject c = db.find("company", i(e, "cmpsid"));
                String j = s(e, "joindt");
                if (!j.matches("\\d{4}-\\d\\d-\\d\\d") || j.startsWith("1900")) continue;
                LocalDate now = LocalDate.now(), from = LocalDate.parse(i(c, "stAnual") == 0
                        ? now.getYear() + "-" + s(shape("stAnualYear=01-01", c), "stAnualYear") : j).withYear(now.getYear());
                if (from.isAfter(now)) from = from.minusYears(1);
                int remain = i(LeaveApi.anual(db, e), "remain"); // 직원 화면과 같은 잔여 연차
                if (remain > 0) rows.add(shape("sid empsid mbrsid clearday remain name= enname= spot= tname= profimg=",
                        o("sid", i(e, "sid"), "remain", remain, "clearday", ChronoUnit.DAYS.between(now, from.plusYears(1).minusDays(1))), person(db, e)));
            }
            rows.sort(Comparator.comparing(x -> i(x, "clearday")));
            return o("anual", arr(rows));
        });
    }
}
