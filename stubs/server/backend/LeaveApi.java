// Stands for the annual-leave balance endpoints.
package backend;

import com.google.gson.JsonObject;
import com.norvofen.ailotER.util.CalcAnual;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

public class LeaveApi extends Api {
    static final String ANUAL = "sid mbrsid clearday remain joinyear usemin stdmin ficalmin temsid addmin prevyearmin ttmsid empsid name="
            + " joindt=1900-01-01 tname= ttmname= temname= profimg=" + NOPHOTO + " enname= spot= phone= phonenum= memo=";

    static boolean isDate(String strDate) { return strDate.matches("\\d{4}-\\d\\d-\\d\\d") && !strDate.startsWith("1900"); }
    /** 입사일 기준 연차(분): 하루 8시간 = 480분 */
    static int anualMin(String joindt) { return isDate(joindt) ? CalcAnual.getAnualDay(joindt) * 480 : 0; }

    /** 승인으로 끝난 요청 (ApprovalApi) */
    static boolean approved(JsonObject approval) { return intOf(approval, "complete") == 1 && intOf(approval, "aprstatus") == 2; }

    /** 연차(분) {발생, 사용, 추가}: 올해 연차 기간(마지막 입사 기념일부터)의 승인된 차감 연차, 직접 넣은 차감 연차 기록, 조정(anualmgr) */
    static int[] getBalance(Db db, JsonObject employee) {
        String strJoinDt = stringOf(employee, "joindt");
        int nEmpSid = intOf(employee, "sid"), arrBalance[] = {anualMin(strJoinDt), 0, 0};
        String from = isDate(strJoinDt) ? LocalDate.parse(strJoinDt).plusYears(Period.between(LocalDate.parse(strJoinDt), LocalDate.now()).getYears()).toString() : "";
        for (JsonObject anualApr : db.where("anualapr", anualApr -> intOf(anualApr, "empsid") == nEmpSid && intOf(anualApr, "ddctn") == 1 && approved(anualApr) && stringOf(anualApr, "aprdt").compareTo(from) >= 0))
            arrBalance[1] += intOf(anualApr, "diffmin");
        for (JsonObject commute : db.where("commute", row -> intOf(row, "empsid") == nEmpSid && intOf(row, "type") == 8 && intOf(row, "ddctn") == 1 && intOf(row, "aprsid") == 0
                && stringOf(row, "startdt").compareTo(from) >= 0)) arrBalance[1] += intOf(commute, "workmin");
        for (JsonObject anualMgr : db.where("anualmgr", anualMgr -> intOf(anualMgr, "empsid") == nEmpSid && stringOf(anualMgr, "regdt").compareTo(from) >= 0)) arrBalance[intOf(anualMgr, "type") == 0 ? 1 : 2] += intOf(anualMgr, "setmin");
        return arrBalance;
    }

    /** 직원 + 연차 요약 (Anual) */
    static JsonObject anual(Db db, JsonObject employee) {
        int[] arrBalance = getBalance(db, employee);
        String strJoinDt = stringOf(employee, "joindt");
        return shape(ANUAL, objectOf("remain", arrBalance[0] - arrBalance[1] + arrBalance[2], "joinyear", isDate(strJoinDt) ? Period.between(LocalDate.parse(strJoinDt), LocalDate.now()).getYears() + 1 : 0,
                "stdmin", arrBalance[0], "ficalmin", arrBalance[0], "usemin", arrBalance[1], "addmin", arrBalance[2]), employee == null ? null : person(db, employee));
    }

    static JsonObject findAnualMgr(Db db, Req request) { return db.first("anualmgr", row -> intOf(row, "sid") == request.intOf("ANMSID") && intOf(row, "empsid") == request.intOf("EMPSID")); }

    public static void register(StubServer server) {
        Db db = server.db;
        server.on("u/get_anualmin.jsp", request -> resultOf(anualMin(request.url("JOINDT"))));
        // 회계연도 기준도 입사일 기준 발생분으로 계산함
        server.on("m/get_anualminNew.jsp", request -> {
            int[] arrBalance = getBalance(db, db.find("employee", request.intOf("EMPSID")));
            return objectOf("result", 1, "calFicalmin", anualMin(request.url("JOINDT")), "usemin", arrBalance[1], "addmin", arrBalance[2]);
        });
        server.on("m/udt_joindt.jsp", request -> {
            JsonObject employee = db.find("employee", request.intOf("EMPSID"));
            if (employee == null || !isDate(request.stringOf("NJNDT")) || request.stringOf("NJNDT").compareTo(today()) > 0) return resultOf(0);
            set(employee, "joindt", request.stringOf("NJNDT"));
            return resultOf(1);
        });
        server.on("m/anualmgr_list.jsp", request -> {
            List<JsonObject> rows = new ArrayList<>();
            db.where("anualmgr", anualMgr -> intOf(anualMgr, "empsid") == request.intOf("EMPSID")).forEach(anualMgr -> rows.add(0, shape("sid type setmin memo= regdt=1900-01-01", anualMgr)));
            return page("anualmgr", rows, request);
        });
        server.on("m/ins_anualmgr.jsp", request -> {
            if (db.find("employee", request.intOf("EMPSID")) == null) return resultOf(0);
            db.insert("anualmgr", objectOf("empsid", request.intOf("EMPSID"), "type", request.intOf("TYPE"), "setmin", request.intOf("SETMIN"), "memo", request.url("MEMO"), "regdt", now()));
            return resultOf(1);
        });
        server.on("m/udt_anualmgr.jsp", request -> {
            JsonObject anualMgr = findAnualMgr(db, request);
            if (anualMgr != null) set(anualMgr, "setmin", request.intOf("SETMIN"), "memo", request.url("MEMO"));
            return resultOf(anualMgr == null ? 0 : 1);
        });
        server.on("m/del_anualmgr.jsp", request -> {
            JsonObject anualMgr = findAnualMgr(db, request);
            if (anualMgr != null) db.remove("anualmgr", anualMgr);
            return resultOf(anualMgr == null ? 0 : 1);
        });
        for (String strUnit : new String[]{"ttm", "tem"})
            server.on("m/set_" + strUnit + "_anuallimit.jsp", request -> update(db, strUnit.equals("ttm") ? "topteam" : "team", request.intOf(strUnit.toUpperCase() + "SID"), "anuallimit", request.intOf("LIMIT")));
    }
}
