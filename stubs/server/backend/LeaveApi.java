// Stands for the annual-leave balance endpoints (api.md G9 balances).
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

    static boolean day(String v) { return v.matches("\\d{4}-\\d\\d-\\d\\d") && !v.startsWith("1900"); }
    /** 입사일 기준 연차(분): 하루 8시간 = 480분 */
    static int anualMin(String joindt) { return day(joindt) ? CalcAnual.getAnualDay(joindt) * 480 : 0; }

    /** 승인으로 끝난 요청 (ApprovalApi) */
    static boolean approved(JsonObject a) { return i(a, "complete") == 1 && i(a, "aprstatus") == 2; }

    /** 연차(분) {발생, 사용, 추가}: 올해 연차 기간(마지막 입사 기념일부터)의 승인된 차감 연차, 직접 넣은 차감 연차 기록, 조정(anualmgr) */
    static int[] bal(Db db, JsonObject e) {
        String jd = s(e, "joindt");
        int emp = i(e, "sid"), b[] = {anualMin(jd), 0, 0};
        String from = day(jd) ? LocalDate.parse(jd).plusYears(Period.between(LocalDate.parse(jd), LocalDate.now()).getYears()).toString() : "";
        for (JsonObject a : db.where("anualapr", a -> i(a, "empsid") == emp && i(a, "ddctn") == 1 && approved(a) && s(a, "aprdt").compareTo(from) >= 0))
            b[1] += i(a, "diffmin");
        for (JsonObject x : db.where("commute", x -> i(x, "empsid") == emp && i(x, "type") == 8 && i(x, "ddctn") == 1 && i(x, "aprsid") == 0
                && s(x, "startdt").compareTo(from) >= 0)) b[1] += i(x, "workmin");
        for (JsonObject m : db.where("anualmgr", m -> i(m, "empsid") == emp && s(m, "regdt").compareTo(from) >= 0)) b[i(m, "type") == 0 ? 1 : 2] += i(m, "setmin");
        return b;
    }

    /** 직원 + 연차 요약 (Anual) */
    static JsonObject anual(Db db, JsonObject e) {
        int[] b = bal(db, e);
        String jd = s(e, "joindt");
        return shape(ANUAL, o("remain", b[0] - b[1] + b[2], "joinyear", day(jd) ? Period.between(LocalDate.parse(jd), LocalDate.now()).getYears() + 1 : 0,
                "stdmin", b[0], "ficalmin", b[0], "usemin", b[1], "addmin", b[2]), e == null ? null : person(db, e));
    }

    static JsonObject mgr(Db db, Req r) { return db.first("anualmgr", m -> i(m, "sid") == r.i("ANMSID") && i(m, "empsid") == r.i("EMPSID")); }

    public static void register(StubServer s) {
        Db db = s.db;
        s.on("u/get_anualmin.jsp", r -> res(anualMin(r.url("JOINDT"))));
        // 회계연도 기준도 입사일 기준 발생분으로 계산함
        s.on("m/get_anualminNew.jsp", r -> {
            int[] b = bal(db, db.find("employee", r.i("EMPSID")));
            return o("result", 1, "calFicalmin", anualMin(r.url("JOINDT")), "usemin", b[1], "addmin", b[2]);
        });
        s.on("m/udt_joindt.jsp", r -> {
            JsonObject e = db.find("employee", r.i("EMPSID"));
            if (e == null || !day(r.s("NJNDT")) || r.s("NJNDT").compareTo(today()) > 0) return res(0);
            set(e, "joindt", r.s("NJNDT"));
            return res(1);
        });
        s.on("m/anualmgr_list.jsp", r -> {
            List<JsonObject> rows = new ArrayList<>();
            db.where("anualmgr", m -> i(m, "empsid") == r.i("EMPSID")).forEach(m -> rows.add(0, shape("sid type setmin memo= regdt=1900-01-01", m)));
            return page("anualmgr", rows, r);
        });
        s.on("m/ins_anualmgr.jsp", r -> {
            if (db.find("employee", r.i("EMPSID")) == null) return res(0);
            db.insert("anualmgr", o("empsid", r.i("EMPSID"), "type", r.i("TYPE"), "setmin", r.i("SETMIN"), "memo", r.url("MEMO"), "regdt", now()));
            return res(1);
        });
        s.on("m/udt_anualmgr.jsp", r -> {
            JsonObject m = mgr(db, r);
            if (m != null) set(m, "setmin", r.i("SETMIN"), "memo", r.url("MEMO"));
            return res(m == null ? 0 : 1);
        });
        s.on("m/del_anualmgr.jsp", r -> {
            JsonObject m = mgr(db, r);
            if (m != null) db.remove("anualmgr", m);
            return res(m == null ? 0 : 1);
        });
        for (String u : new String[]{"ttm", "tem"})
            s.on("m/set_" + u + "_anuallimit.jsp", r -> {
                JsonObject t = db.find(u.equals("ttm") ? "topteam" : "team", r.i(u.toUpperCase() + "SID"));
                if (t != null) set(t, "anuallimit", r.i("LIMIT"));
                return res(t == null ? 0 : 1);
            });
    }
}
