// Stands for the attendance endpoints and the roster lists.
package backend;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CommuteApi extends Api {
    static final String COMMUTE = "sid ttmsid temsid workmin type aprtype empsid name= enname= spot= startdt= enddt= memo= profimg=" + NOPHOTO
            + " dtday= dayweek= startcmtarea= endcmtarea=";

    /** "yyyy-MM-dd HH:mm" 까지 (문자열 비교용) */
    static String toMinute(String strDate) { return strDate.length() > 16 ? strDate.substring(0, 16) : strDate; }
    static String toHourMinute(String strDate) { return strDate.length() >= 16 ? strDate.substring(11, 16) : "00:00"; }
    /** 근무 유형 (정상, 지각, 조퇴, 야근, 연장, 외출) */
    static boolean work(JsonObject commute) { int nType = intOf(commute, "type"); return nType > 0 && nType < 6 || nType == 7; }

    /** CMPSID 회사, TTMSID(-1 전체) 상위팀, TEMSID(-1 전체, 상위팀만 고르면 0) 팀의 재직자; 0,0 은 소속 없음 */
    static List<JsonObject> getEmployees(Db db, Req request) {
        int nTtmSid = request.intOf("TTMSID"), nTemSid = request.intOf("TEMSID");
        return db.where("employee", employee -> intOf(employee, "cmpsid") == request.intOf("CMPSID") && intOf(employee, "leave") == 0 && (nTtmSid < 0 || intOf(employee, "ttmsid") == nTtmSid)
                && (nTemSid < 0 || nTemSid == 0 && nTtmSid > 0 || intOf(employee, "temsid") == nTemSid));
    }

    /** 오늘에 걸친 직원의 가장 늦은 근태 기록 */
    static JsonObject today(Db db, JsonObject employee) {
        String strToday = today();
        return db.where("commute", row -> intOf(row, "empsid") == intOf(employee, "sid") && stringOf(row, "startdt").substring(0, 10).compareTo(strToday) <= 0
                && (stringOf(row, "enddt").isEmpty() ? stringOf(row, "startdt") : stringOf(row, "enddt")).compareTo(strToday) >= 0)
                .stream().max(Comparator.comparing(row -> stringOf(row, "startdt"))).orElse(null);
    }

    /** 출근현황 목록의 한 줄: 시각은 "HH:mm" (없으면 "00:00"), sid = 직원 */
    static JsonObject row(Db db, JsonObject employee, JsonObject commute) {
        return shape(COMMUTE, objectOf("sid", intOf(employee, "sid"), "startdt", toHourMinute(stringOf(commute, "startdt")), "enddt", toHourMinute(stringOf(commute, "enddt")), "memo", stringOf(commute, "memo")), commute, person(db, employee));
    }

    static JsonObject list(Db db, Req request, int kind) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject employee : getEmployees(db, request)) {
            JsonObject commute = today(db, employee);
            if (kind == 0 ? commute == null && intOf(employee, "notrc") == 0 || commute != null && !work(commute) : commute != null && work(commute) && stringOf(commute, "enddt").isEmpty())
                rows.add(row(db, employee, commute));
        }
        return objectOf("commute", arrayOf(rows));
    }

    /** 근태 기록 저장 (commute 가 새 객체면 추가): 끝이 시작 이후가 아니면 0, 다른 기록과 겹치면 -1 */
    static JsonObject save(Db db, JsonObject commute, int nEmpSid, String strStartDt, String strEndDt, Object... keyValues) {
        if (strStartDt.length() < 16 || toMinute(strEndDt).compareTo(toMinute(strStartDt)) <= 0) return resultOf(0);
        if (db.first("commute", other -> intOf(other, "empsid") == nEmpSid && intOf(other, "sid") != intOf(commute, "sid") && toMinute(stringOf(other, "startdt")).compareTo(toMinute(strEndDt)) < 0
                && toMinute(strStartDt).compareTo(toMinute(stringOf(other, "enddt").isEmpty() ? stringOf(other, "startdt") : stringOf(other, "enddt"))) < 0) != null) return resultOf(-1);
        set(commute, "empsid", nEmpSid, "startdt", strStartDt, "enddt", strEndDt, "workmin",
                Duration.between(LocalDateTime.parse(toMinute(strStartDt).replace(' ', 'T')), LocalDateTime.parse(toMinute(strEndDt).replace(' ', 'T'))).toMinutes());
        set(commute, keyValues);
        if (intOf(commute, "sid") == 0) db.insert("commute", commute);
        return resultOf(1);
    }

    /** CMTSID 기록 (EMPSID 의 것만) */
    static JsonObject findCommute(Db db, Req request) { return db.first("commute", row -> intOf(row, "sid") == request.intOf("CMTSID") && intOf(row, "empsid") == request.intOf("EMPSID")); }

    /** 결재 요청 목록의 한 줄: 상태 0 대기, 1 보류, 2 승인, 3 반려 */
    static JsonObject toAprRow(JsonObject approval) {
        int nStatus = intOf(approval, "aprstatus");
        for (int nStep = 1; nStep <= 3 && intOf(approval, "complete") == 0; nStep++) if (intOf(approval, "apr" + nStep) == 1) nStatus = 1;
        return shape(ApprovalApi.APPROVAL, objectOf("aprstatus", nStatus, "aprwd", ApprovalApi.getWeekday(stringOf(approval, "aprdt"))), approval);
    }

    static List<JsonObject> getAprRows(Db db, String table, int nEmpSid) {
        List<JsonObject> rows = new ArrayList<>();
        db.where(table, approval -> intOf(approval, "empsid") == nEmpSid).forEach(approval -> rows.add(toAprRow(approval)));
        rows.sort((left, right) -> stringOf(right, "aprdt").compareTo(stringOf(left, "aprdt")));
        return rows;
    }

    public static void register(StubServer server) {
        Db db = server.db;
        server.on("m/cmton_emplist.jsp", request -> {
            List<JsonObject> employees = getEmployees(db, request), rows = new ArrayList<>();
            int[] arrTypeCnt = new int[10];
            for (JsonObject employee : employees) {
                JsonObject commute = today(db, employee);
                arrTypeCnt[intOf(commute, "type")]++;
                if (commute != null && work(commute)) rows.add(row(db, employee, commute));
            }
            int nTtmSid = request.intOf("TTMSID"), nTemSid = request.intOf("TEMSID");
            return objectOf("empcnt", employees.size(), "anualcnt", arrTypeCnt[8], "applycnt", arrTypeCnt[6], "commute", arrayOf(rows),
                    "joincode", b64(stringOf(CompanyApi.joinCode(db, request.intOf("CMPSID"), Math.max(nTtmSid, 0), Math.max(nTemSid, 0)), "code")));
        });
        server.on("m/cmtoff_emplist.jsp", request -> list(db, request, 0));
        server.on("m/cmtletleave_emplist.jsp", request -> list(db, request, 1));
        // 상위팀과 그 팀들, 끝에 "상위팀 미지정" (상위팀 없는 팀들 + 소속 없는 직원 "팀 미지정")
        server.on("m/cmp_ttnamelist.jsp", request -> {
            int nCmpSid = request.intOf("CMPSID");
            List<JsonObject> topteams = new ArrayList<>(db.where("topteam", row -> intOf(row, "cmpsid") == nCmpSid));
            topteams.add(objectOf("sid", 0, "name", "상위팀 미지정"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject topteam : topteams) {
                List<JsonObject> teams = new ArrayList<>();
                for (JsonObject team : db.where("team", row -> intOf(row, "cmpsid") == nCmpSid && intOf(row, "ttmsid") == intOf(topteam, "sid")))
                    teams.add(objectOf("temsid", intOf(team, "sid"), "temname", stringOf(team, "name"), "temempcnt",
                            db.where("employee", employee -> intOf(employee, "temsid") == intOf(team, "sid") && intOf(employee, "leave") == 0).size()));
                if (intOf(topteam, "sid") == 0) teams.add(objectOf("temsid", 0, "temname", "팀 미지정"));
                out.add(objectOf("sid", intOf(topteam, "sid"), "name", stringOf(topteam, "name"), "team", arrayOf(teams)));
            }
            return objectOf("topteam", arrayOf(out));
        });
        // 한 달 (DT = yyyy-MM-01) 의 모든 날: 기록 없는 날은 type 0 한 줄
        server.on("m/emp_cmtlist.jsp", request -> {
            JsonObject employee = db.find("employee", request.intOf("EMPSID"));
            List<JsonObject> rows = new ArrayList<>();
            LocalDate firstDay = LocalDate.parse(request.stringOf("DT").substring(0, 7) + "-01");
            for (LocalDate date = firstDay; date.getMonth() == firstDay.getMonth(); date = date.plusDays(1)) {
                String day = date.toString();
                List<JsonObject> commutes = db.where("commute", row -> intOf(row, "empsid") == request.intOf("EMPSID") && stringOf(row, "startdt").startsWith(day));
                commutes.sort(Comparator.comparing(row -> stringOf(row, "startdt")));
                if (commutes.isEmpty()) commutes.add(new JsonObject());
                for (JsonObject commute : commutes) rows.add(shape(COMMUTE, objectOf("dtday", day.substring(8), "dayweek", ApprovalApi.getWeekday(day)), commute));
            }
            int[] arrBalance = LeaveApi.getBalance(db, employee);
            return objectOf("joindt", shape("joindt=1900-01-01", employee).get("joindt"), "remainmin", arrBalance[0] - arrBalance[1] + arrBalance[2], "calFicalmin", arrBalance[0],
                    "usemin", arrBalance[1], "addmin", arrBalance[2], "commute", arrayOf(rows));
        });
        server.on("m/ins_cmtmgr.jsp", request -> save(db, new JsonObject(), request.intOf("EMPSID"), request.url("SDT"), request.url("EDT"), "type", 1, "memo", request.url("MEMO")));
        server.on("m/ins_cmtmgrNew.jsp", request -> save(db, new JsonObject(), request.intOf("EMPSID"), request.url("SDT"), request.url("EDT"), "type", request.intOf("TYPE"),
                "aprtype", request.intOf("ATYPE"), "workmin", request.intOf("UTM"), "ddctn", request.intOf("DTN"), "memo", request.url("MEMO")));
        server.on("m/ins_cmtmgrgabs.jsp", request -> save(db, new JsonObject(), request.intOf("EMPSID"), request.url("SDT"), request.url("EDT"), "type", 9, "workmin", 0,
                "memo", request.url("MEMO")));
        server.on("m/udt_cmtmgr.jsp", request -> {
            JsonObject commute = findCommute(db, request);
            return commute == null ? resultOf(0) : save(db, commute, request.intOf("EMPSID"), request.url("SDT"), request.url("EDT"), "memo", request.url("MEMO"));
        });
        // 수정 화면은 기록의 차감 여부를 모르고 DTN 0 을 보내므로 차감 여부는 그대로 둠
        server.on("m/udt_cmtmgrNew.jsp", request -> {
            JsonObject commute = findCommute(db, request);
            return commute == null ? resultOf(0) : save(db, commute, request.intOf("EMPSID"), request.url("SDT"), request.url("EDT"), "workmin", request.intOf("UTM"), "memo", request.url("MEMO"));
        });
        server.on("m/del_cmtmgrNew.jsp", request -> {
            JsonObject commute = findCommute(db, request);
            if (commute != null) db.remove("commute", commute);
            return resultOf(commute == null ? 0 : 1);
        });
        server.on("m/get_emp_info.jsp", request -> LeaveApi.anual(db, db.find("employee", request.intOf("EMPSID"))));
        server.on("m/udt_emply.jsp", request -> update(db, "employee", request.intOf("EMPSID"), "spot", request.url("SPOT"), "phone", request.url("PN"), "memo", request.url("MM")));
        // 팀/상위팀에서 빼면 소속 없음 (팀장이었으면 직원으로)
        for (String strUnit : new String[]{"tem", "ttm"})
            server.on("m/" + strUnit + "_exceptemply.jsp", request -> {
                JsonObject employee = db.find("employee", request.intOf("EMPSID"));
                if (employee == null || intOf(employee, strUnit + "sid") != request.intOf(strUnit.toUpperCase() + "SID")) return resultOf(0);
                set(employee, "ttmsid", 0, "temsid", 0, "author", intOf(employee, "author") > 2 ? 5 : intOf(employee, "author"));
                return resultOf(1);
            });
        server.on("m/get_leaveinfo.jsp", request -> {
            JsonObject employee = db.find("employee", request.intOf("EMPSID"));
            java.time.Period period = java.time.Period.between(LocalDate.parse(stringOf(employee, "joindt")), LocalDate.parse(request.stringOf("LEAVEDT")));
            int[] arrBalance = LeaveApi.getBalance(db, employee);
            return objectOf("workyear", period.getYears(), "workmonth", period.getMonths(), "workday", period.getDays(), "unused", arrBalance[0] - arrBalance[1] + arrBalance[2]);
        });
        // 1 퇴사, -1 이미 퇴사, -2 회사 대표(마스터 위임 먼저), 0 실패 (SK, 입사일 전 퇴사일)
        server.on("m/leave_emply.jsp", request -> {
            JsonObject employee = db.find("employee", request.intOf("EMPSID"));
            String strLeaveDt = request.stringOf("LEAVEDT");
            if (employee == null || !request.stringOf("SK").equalsIgnoreCase(sha1(String.valueOf(request.intOf("EMPSID"))))) return resultOf(0);
            if (intOf(employee, "leave") != 0) return resultOf(-1);
            if (intOf(employee, "author") == 1) return resultOf(-2);
            if (!strLeaveDt.matches("\\d{4}-\\d\\d-\\d\\d") || strLeaveDt.compareTo(stringOf(employee, "joindt")) < 0) return resultOf(0);
            set(employee, "leave", 1, "leavedt", strLeaveDt);
            return resultOf(1);
        });
        server.on("m/total_emplist.jsp", request -> {
            List<JsonObject> rows = new ArrayList<>();
            getEmployees(db, request).forEach(employee -> rows.add(LeaveApi.anual(db, employee)));
            return page("anual", rows, request);
        });
        server.on("m/get_anualaprlist.jsp", request -> page("anualaprlist", getAprRows(db, "anualapr", request.intOf("EMPSID")), request));
        // 근로시간: 회사 52시간 기준(wk52h 0 이번 주, 1 이번 달)의 근무 기록 합
        server.on("m/get_applyaprlist.jsp", request -> {
            int nWk52h = intOf(db.find("company", request.intOf("CMPSID")), "wk52h");
            LocalDate today = LocalDate.now();
            String from = (nWk52h == 0 ? today.minusDays(today.getDayOfWeek().getValue() - 1) : today.withDayOfMonth(1)).toString();
            int nWorkMin = db.where("commute", row -> intOf(row, "empsid") == request.intOf("EMPSID") && work(row) && stringOf(row, "startdt").compareTo(from) >= 0)
                    .stream().mapToInt(row -> intOf(row, "workmin")).sum();
            return set(page("applyaprlist", getAprRows(db, "applyapr", request.intOf("EMPSID")), request), "workmin", nWorkMin, "wk52h", nWk52h);
        });
    }
}
