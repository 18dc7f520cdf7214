// Stands for the approval endpoints (api.md G10): the inbox of leave ("anualapr") and trip/overtime
// ("applyapr") requests, their line status, approve (2) / defer (1) / return (3), and the approval
// lines of the company, top teams and teams (table "aprline", kind 0 leave / 1 apply).
// A request's line: apr1..3empsid with states apr1..3, ref1..2empsid with read flags ref1..2.
// The last approval or a return closes it: complete 1, aprstatus 2 (approved) or 3 (returned);
// approved leave (complete 1, aprstatus 2, ddctn 1, diffmin) is what the balance takes.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class ApprovalApi extends Api {
    static final String[] SEATS = {"apr1", "apr2", "apr3", "ref1", "ref2"};
    static final String APR = "sid batch complete batchdiff type diffmin mbrsid ddctn aprstatus empsid refflag aprdt=1900-01-01 aprwd= regdt=1900-01-01"
            + " reason= starttm= endtm= spot= name= tname= profimg=" + NOPHOTO + " enname= place= aprspot= aprname= aprweekday=";
    static final String EMPLY = "sid author notrc status leave name= ttmname= temname= tname= profimg=" + NOPHOTO + " enname= spot= regdt=";

    public static void register(StubServer s) {
        Db db = s.db;
        s.on("m/anualapr_list2.jsp", r -> o("anualapr", arr(inbox(db, "anualapr", r.i("EMPSID")))));
        s.on("m/applyapr_list2.jsp", r -> o("applyapr", arr(inbox(db, "applyapr", r.i("EMPSID")))));
        s.on("m/read_anualapr.jsp", r -> read(db.find("anualapr", r.i("APRSID")), r.i("EMPSID")));
        s.on("m/read_applyapr.jsp", r -> read(db.find("applyapr", r.i("APRSID")), r.i("EMPSID")));
        s.on("m/get_anualaprline_status.jsp", r -> status(db, db.find("anualapr", r.i("APRSID"))));
        s.on("m/get_applyaprline_status.jsp", r -> status(db, db.find("applyapr", r.i("APRSID"))));
        s.on("m/proc_anualaprNew.jsp", r -> {
            JsonObject a = db.find("anualapr", r.i("APRSID"));
            JsonObject res = proc(a, r);
            if (i(res, "result") == 1) set(a, "ddctn", r.i("DDCTN"), "diffmin", r.i("UseMin") > 0 ? r.i("UseMin") : i(a, "diffmin"));
            if (i(res, "result") == 1) push(db, i(a, "empsid"), "anualapr," + i(a, "sid"));
            return res;
        });
        s.on("m/proc_applyapr.jsp", r -> {
            JsonObject a = db.find("applyapr", r.i("APRSID")), res = proc(a, r);
            if (i(res, "result") == 1) push(db, i(a, "empsid"), "applyapr," + i(a, "sid"));
            return res;
        });
        // 일괄연차 항목의 차감 여부
        s.on("m/udt_anualaprsub_ddctn.jsp", r -> {
            for (JsonObject a : db.all("anualapr"))
                if (a.has("anualaprsub")) for (JsonElement x : a.getAsJsonArray("anualaprsub"))
                    if (i(x.getAsJsonObject(), "subsid") == r.i("SUBSID")) { set(x.getAsJsonObject(), "subddctn", r.i("DDCTN")); return res(1); }
            return res(0);
        });
        // 회사/상위팀/팀 결재라인
        s.on("m/get_anualaprline.jsp", r -> sign(db, line(db, 0, r)));
        s.on("m/get_applyaprline.jsp", r -> sign(db, line(db, 1, r)));
        s.on("m/set_anualaprline.jsp", r -> setLine(db, 0, r));
        s.on("m/set_applyaprline.jsp", r -> setLine(db, 1, r));
        s.on("m/set_cmp_anualaprline.jsp", r -> useOwn(db, r, "anualapr"));
        s.on("m/set_cmp_applyaprline.jsp", r -> useOwn(db, r, "applyapr"));
        s.on("m/cmp_mgrlist.jsp", r -> o("emply", arr(db.where("employee", e -> i(e, "cmpsid") == r.i("CMPSID") && i(e, "author") < 5 && i(e, "leave") == 0)
                .stream().map(e -> shape(EMPLY, person(db, e))).collect(Collectors.toList()))));
    }

    /** emp 의 결재선 자리 ("apr1".."ref2"), 없으면 null */
    static String seat(JsonObject a, int emp) {
        for (String k : SEATS) if (emp > 0 && i(a, k + "empsid") == emp) return k;
        return null;
    }

    static String wd(String d) {
        try { return LocalDate.parse(d).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.KOREAN); } catch (Exception e) { return ""; }
    }

    /** 결재대기: 내 차례(보류 포함), 읽지 않은 참조, 내가 승인했고 다음 결재자가 진행 중인 건(complete 1, aprname) */
    static List<JsonObject> inbox(Db db, String t, int me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : db.where(t, x -> i(x, "complete") == 0)) {
            String k = seat(a, me);
            boolean ref = k != null && k.startsWith("ref"), mine = waitsFor(a, me);
            if (k == null || (ref ? i(a, k) != 0 : !mine && i(a, k) != 2)) continue;
            JsonObject cur = null;
            for (int n = 3; n >= 1; n--) if (i(a, "apr" + n) != 2 && i(a, "apr" + n + "empsid") > 0) cur = db.find("employee", i(a, "apr" + n + "empsid"));
            JsonObject row = shape(APR, o("refflag", ref ? 1 : 0, "complete", ref || mine ? 0 : 1, "aprstatus", ref ? 0 : i(a, k),
                    "aprname", cur == null ? "" : s(person(db, cur), "name"), "aprspot", s(cur, "spot"), "aprwd", wd(s(a, "aprdt")), "aprweekday", wd(s(a, "aprdt"))),
                    a, person(db, db.find("employee", i(a, "empsid"))));
            List<JsonObject> sub = new ArrayList<>();
            if (a.has("anualaprsub")) for (JsonElement x : a.getAsJsonArray("anualaprsub"))
                sub.add(set(x.getAsJsonObject().deepCopy(), "subwd", wd(s(x.getAsJsonObject(), "subaprdt"))));
            rows.add(put(row, "anualaprsub", arr(sub)));
        }
        rows.sort((x, y) -> s(y, "regdt").compareTo(s(x, "regdt")));
        return rows;
    }

    /** 참조자가 처음 읽음: 결재선에 없으면 -1 */
    static JsonObject read(JsonObject a, int me) {
        String k = a == null ? null : seat(a, me);
        if (k == null) return res(-1);
        if (k.startsWith("ref")) set(a, k, 1);
        return res(1);
    }

    /** 결재 처리: 지금 이 결재자의 차례가 아니면 -1 */
    static JsonObject proc(JsonObject a, Req r) {
        int me = r.i("EMPSID"), st = r.i("STEP"), apr = r.i("APR");
        if (a == null || !waitsFor(a, me) || i(a, "apr" + st + "empsid") != me || apr < 1 || apr > 3) return res(-1);
        set(a, "apr" + st, apr, "apr" + st + "reason", r.url("REASON"));
        if (apr == 3 || apr == 2 && (st == 3 || i(a, "apr" + (st + 1) + "empsid") == 0)) set(a, "complete", 1, "aprstatus", apr);
        return res(1);
    }

    /** 요청의 결재선 상태와 신청자의 잔여 연차 (LeaveApi) */
    static JsonObject status(Db db, JsonObject a) {
        JsonObject e = a == null ? null : db.find("employee", i(a, "empsid")), b = e == null ? null : LeaveApi.anual(db, e);
        return sign(db, a, o("remainmin", i(b, "remain"), "clearday", i(b, "clearday")));
    }

    static JsonObject line(Db db, int kind, Req r) {
        return db.first("aprline", l -> i(l, "kind") == kind && i(l, "cmpsid") == r.i("CMPSID") && i(l, "ttmsid") == r.i("TTMSID") && i(l, "temsid") == r.i("TEMSID"));
    }

    /** SignLine: 없으면 sid 0 */
    static JsonObject sign(Db db, JsonObject l, JsonObject... more) {
        JsonObject[] src = new JsonObject[more.length + 1];
        System.arraycopy(more, 0, src, 0, more.length);
        src[more.length] = l;
        JsonObject j = shape("sid apr1 apr2 apr3 ref1 ref2 remainmin clearday apr1empsid apr2empsid apr3empsid ref1empsid ref2empsid", src);
        for (String k : SEATS) {
            JsonObject e = db.find("employee", i(l, k + "empsid"));
            set(j, k + "name", e == null ? "" : s(person(db, e), "name"), k + "spot", s(e, "spot"));
        }
        return j;
    }

    /** 같은 관리자가 두 자리에 있으면 -1 */
    static JsonObject setLine(Db db, int kind, Req r) {
        int[] v = {r.i("APR1"), r.i("APR2"), r.i("APR3"), r.i("REF1"), r.i("REF2")};
        for (int x = 0; x < 5; x++) for (int y = x + 1; y < 5; y++) if (v[x] != 0 && v[x] == v[y]) return res(-1);
        JsonObject l = line(db, kind, r);
        if (l == null) l = db.insert("aprline", o("kind", kind, "cmpsid", r.i("CMPSID"), "ttmsid", r.i("TTMSID"), "temsid", r.i("TEMSID")));
        for (int x = 0; x < 5; x++) set(l, SEATS[x] + "empsid", v[x]);
        return res(1);
    }

    /** 팀(TEMSID) 또는 상위팀(TTMSID)의 결재라인: 0 회사 라인 사용, 1 자체 라인 */
    static JsonObject useOwn(Db db, Req r, String k) {
        JsonObject t = r.i("TEMSID") > 0 ? db.find("team", r.i("TEMSID")) : db.find("topteam", r.i("TTMSID"));
        if (t == null) return res(0);
        set(t, k, r.i("APR"));
        return res(1);
    }
}
