// Stands for the work-schedule, 52-hour, holiday and leave-policy endpoints:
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
    static List<JsonObject> staff(Db db, Req request) {
        return db.where("employee", employee -> intOf(employee, "leave") == 0 && (request.intOf("TEMSID") > 0 ? intOf(employee, "temsid") == request.intOf("TEMSID")
                : request.intOf("TTMSID") > 0 ? intOf(employee, "ttmsid") == request.intOf("TTMSID") : intOf(employee, "cmpsid") == request.intOf("CMPSID")));
    }

    /** from~to 사이 근무(연차 8 과 그 밖 9~ 를 뺀 유형) 분 */
    static int minutes(Db db, int nEmpSid, LocalDate from, LocalDate to) {
        return db.where("commute", commute -> intOf(commute, "empsid") == nEmpSid && intOf(commute, "type") != 8 && intOf(commute, "type") < 9
                && stringOf(commute, "startdt").length() >= 10 && stringOf(commute, "startdt").substring(0, 10).compareTo(from.toString()) >= 0
                && stringOf(commute, "startdt").substring(0, 10).compareTo(to.toString()) <= 0).stream().mapToInt(commute -> intOf(commute, "workmin")).sum();
    }

    /** 기간의 첫날: 주 단위(wk52h 0)는 오늘까지 7일, 월 단위는 그 달 1일 */
    static LocalDate periodStart(int wk52h, LocalDate end) { return wk52h == 0 ? end.minusDays(6) : end.withDayOfMonth(1); }

    /** 기간의 최대 근로(분): 주 52시간, 월은 일수만큼 나눠 셈 */
    static int maxWorkMin(int wk52h, LocalDate date) { return wk52h == 0 ? 3120 : date.lengthOfMonth() * 3120 / 7; }

    static JsonObject setSchdl(Db db, String table, int sid, Req request) {
        return update(db, table, sid, "schdl", request.intOf("SCD"), "starttm", request.stringOf("ST"), "endtm", request.stringOf("ET"), "brktime", request.intOf("BT"), "workday", request.stringOf("WD"), "cmtLt", request.intOf("CMTLT"));
    }

    /** 같은 회사에 같은 날짜의 다른 휴무일이 있으면 -1 */
    static boolean dupHoliday(Db db, Req request) {
        return db.first("holiday", holiday -> intOf(holiday, "cmpsid") == request.intOf("CMPSID") && intOf(holiday, "sid") != request.intOf("HLDSID") && stringOf(holiday, "holidt").equals(request.url("DT"))) != null;
    }

    public static void register(StubServer server) {
        Db db = server.db;
        server.on("m/set_ttm_schdl.jsp", request -> setSchdl(db, "topteam", request.intOf("TTMSID"), request));
        server.on("m/set_tem_schdl.jsp", request -> setSchdl(db, "team", request.intOf("TEMSID"), request));
        server.on("m/set_cmp_cmtnoti.jsp", request -> CompanyApi.updateCompany(db, request, "cmtnoti", request.intOf("CMTNOTI")));
        // 52시간 기준(0 주, 1 월): 회사 근로시간 미설정이면 -1
        server.on("m/set_cmp_wk52h.jsp", request -> {
            JsonObject company = db.find("company", request.intOf("CMPSID"));
            return company == null ? resultOf(0) : intOf(company, "schdl") == 0 ? resultOf(-1) : CompanyApi.updateCompany(db, request, "wk52h", request.intOf("WK52H"));
        });
        // 감독 대상: 기간 근로가 최대의 45/52 (주 45시간) 이상인 직원
        server.on("m/warning_emplist.jsp", request -> {
            int nWk52h = request.intOf("WK52H"), nMaxWorkMin = maxWorkMin(nWk52h, LocalDate.now());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject employee : staff(db, request)) {
                int nWorkMin = minutes(db, intOf(employee, "sid"), periodStart(nWk52h, LocalDate.now()), LocalDate.now());
                if (nWorkMin * 52 >= nMaxWorkMin * 45) rows.add(shape(WARNING, objectOf("workmin", nWorkMin, "maxworkmin", nMaxWorkMin), person(db, employee)));
            }
            return objectOf("warning", arrayOf(rows));
        });
        // 직원의 기간별(최근 7일씩 / 달마다) 근로 합계, 근무 기록이 있는 기간만 최근 것부터
        server.on("m/emp_workminlist.jsp", request -> {
            int nWk52h = request.intOf("WK52H");
            List<JsonObject> rows = new ArrayList<>();
            for (LocalDate end = LocalDate.now(); end.getYear() > LocalDate.now().getYear() - 2; end = periodStart(nWk52h, end).minusDays(1)) {
                int nWorkMin = minutes(db, request.intOf("EMPSID"), periodStart(nWk52h, end), end);
                if (nWorkMin > 0) rows.add(objectOf("startdt", periodStart(nWk52h, end).toString(), "enddt", end.toString(), "workmin", nWorkMin));
            }
            return objectOf("empwork", arrayOf(rows));
        });
        server.on("m/cmp_holidaylist.jsp", request -> {
            List<JsonObject> rows = db.where("holiday", holiday -> intOf(holiday, "cmpsid") == request.intOf("CMPSID"));
            rows.sort(Comparator.comparing(holiday -> stringOf(holiday, "holidt")));
            rows.replaceAll(holiday -> shape("sid rptsetting holinm= holidt=", holiday));
            return objectOf("cmpholiday", arrayOf(rows));
        });
        // 휴무일 등록/수정: 0 실패, -1 같은 날짜 있음
        server.on("m/set_cmp_holiday.jsp", request -> {
            if (db.find("company", request.intOf("CMPSID")) == null || request.url("NM").isEmpty()) return resultOf(0);
            if (dupHoliday(db, request)) return resultOf(-1);
            db.insert("holiday", objectOf("cmpsid", request.intOf("CMPSID"), "holidt", request.url("DT"), "holinm", request.url("NM"), "rptsetting", request.intOf("RPT")));
            return resultOf(1);
        });
        server.on("m/udt_cmp_holiday.jsp", request -> {
            JsonObject holiday = db.first("holiday", row -> intOf(row, "sid") == request.intOf("HLDSID") && intOf(row, "cmpsid") == request.intOf("CMPSID"));
            if (holiday == null || request.url("NM").isEmpty()) return resultOf(0);
            if (dupHoliday(db, request)) return resultOf(-1);
            set(holiday, "holidt", request.url("DT"), "holinm", request.url("NM"), "rptsetting", request.intOf("RPT"));
            return resultOf(1);
        });
        server.on("m/del_cmp_holiday.jsp", request -> {
            JsonObject holiday = db.first("holiday", row -> intOf(row, "sid") == request.intOf("HLDSID") && intOf(row, "cmpsid") == request.intOf("CMPSID"));
            if (holiday != null) db.remove("holiday", holiday);
            return resultOf(holiday == null ? 0 : 1);
        });
        server.on("m/set_cmp_holidayset.jsp", request -> CompanyApi.updateCompany(db, request, "holiday", request.intOf("HOLIDAY")));
        // 직원에게 메시지(푸시): TYPE 1 52시간 경고, 0 일반(연차 촉진)
        server.on("m/send_empmsg.jsp", request -> {
            if (db.find("employee", request.intOf("RCVSID")) == null || request.url("MSG").isEmpty()) return resultOf(0);
            db.insert("empmsg", objectOf("type", request.intOf("TYPE"), "sndsid", request.intOf("SNDSID"), "sndnm", request.url("SNDNM"), "rcvsid", request.intOf("RCVSID"), "msg", request.url("MSG"), "regdt", now()));
            return resultOf(1);
        });
        server.on("m/set_cmp_anualddctn.jsp", request -> CompanyApi.updateCompany(db, request, "anualddctn1", request.intOf("AD1"), "anualddctn2", request.intOf("AD2"), "anualddctn3", request.intOf("AD3"),
                "stAnual", request.intOf("STANUAL"), "stDAnual", request.intOf("STDANUAL")));
        server.on("m/set_cmp_ficalanual.jsp", request -> request.stringOf("STANUALYEAR").matches("(0[1-9]|1[0-2])-(0[1-9]|[12]\\d|3[01])")
                ? CompanyApi.updateCompany(db, request, "stAnualYear", request.stringOf("STANUALYEAR")) : resultOf(0));
        // 연차 촉진: 남은 연차가 있는 직원, 소멸(연차 기준일 전날)이 가까운 순
        server.on("m/anual_adviselist.jsp", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject employee : staff(db, request)) {
                JsonObject company = db.find("company", intOf(employee, "cmpsid"));
                String strJoinDt = stringOf(employee, "joindt");
                if (!strJoinDt.matches("\\d{4}-\\d\\d-\\d\\d") || strJoinDt.startsWith("1900")) continue;
                LocalDate now = LocalDate.now(), from = LocalDate.parse(intOf(company, "stAnual") == 0
                        ? now.getYear() + "-" + stringOf(shape("stAnualYear=01-01", company), "stAnualYear") : strJoinDt).withYear(now.getYear());
                if (from.isAfter(now)) from = from.minusYears(1);
                int remain = intOf(LeaveApi.anual(db, employee), "remain"); // 직원 화면과 같은 잔여 연차
                if (remain > 0) rows.add(shape("sid empsid mbrsid clearday remain name= enname= spot= tname= profimg=",
                        objectOf("sid", intOf(employee, "sid"), "remain", remain, "clearday", ChronoUnit.DAYS.between(now, from.plusYears(1).minusDays(1))), person(db, employee)));
            }
            rows.sort(Comparator.comparing(row -> intOf(row, "clearday")));
            return objectOf("anual", arrayOf(rows));
        });
    }
}
