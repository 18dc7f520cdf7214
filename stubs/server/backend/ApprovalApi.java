// Stands for the approval endpoints: the inbox of leave ("anualapr") and trip/overtime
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
    static final String APPROVAL = "sid batch complete batchdiff type diffmin mbrsid ddctn aprstatus empsid refflag aprdt=1900-01-01 aprwd= regdt=1900-01-01"
            + " reason= starttm= endtm= spot= name= tname= profimg=" + NOPHOTO + " enname= place= aprspot= aprname= aprweekday=";
    static final String EMPLY = "sid author notrc status leave name= ttmname= temname= tname= profimg=" + NOPHOTO + " enname= spot= regdt=";

    public static void register(StubServer server) {
        Db db = server.db;
        server.on("m/anualapr_list2.jsp", request -> objectOf("anualapr", arrayOf(inbox(db, "anualapr", request.intOf("EMPSID")))));
        server.on("m/applyapr_list2.jsp", request -> objectOf("applyapr", arrayOf(inbox(db, "applyapr", request.intOf("EMPSID")))));
        server.on("m/read_anualapr.jsp", request -> read(db.find("anualapr", request.intOf("APRSID")), request.intOf("EMPSID")));
        server.on("m/read_applyapr.jsp", request -> read(db.find("applyapr", request.intOf("APRSID")), request.intOf("EMPSID")));
        server.on("m/get_anualaprline_status.jsp", request -> status(db, db.find("anualapr", request.intOf("APRSID"))));
        server.on("m/get_applyaprline_status.jsp", request -> status(db, db.find("applyapr", request.intOf("APRSID"))));
        server.on("m/proc_anualaprNew.jsp", request -> {
            JsonObject anualApr = db.find("anualapr", request.intOf("APRSID"));
            JsonObject result = process(anualApr, request);
            if (intOf(result, "result") == 1) set(anualApr, "ddctn", request.intOf("DDCTN"), "diffmin", request.intOf("UseMin") > 0 ? request.intOf("UseMin") : intOf(anualApr, "diffmin"));
            if (intOf(result, "result") == 1) push(db, intOf(anualApr, "empsid"), "anualapr," + intOf(anualApr, "sid"));
            return result;
        });
        server.on("m/proc_applyapr.jsp", request -> {
            JsonObject applyApr = db.find("applyapr", request.intOf("APRSID")), result = process(applyApr, request);
            if (intOf(result, "result") == 1) push(db, intOf(applyApr, "empsid"), "applyapr," + intOf(applyApr, "sid"));
            return result;
        });
        // 일괄연차 항목의 차감 여부
        server.on("m/udt_anualaprsub_ddctn.jsp", request -> {
            for (JsonObject anualApr : db.all("anualapr"))
                if (anualApr.has("anualaprsub")) for (JsonElement sub : anualApr.getAsJsonArray("anualaprsub"))
                    if (intOf(sub.getAsJsonObject(), "subsid") == request.intOf("SUBSID")) { set(sub.getAsJsonObject(), "subddctn", request.intOf("DDCTN")); return resultOf(1); }
            return resultOf(0);
        });
        // 회사/상위팀/팀 결재라인
        server.on("m/get_anualaprline.jsp", request -> sign(db, line(db, 0, request)));
        server.on("m/get_applyaprline.jsp", request -> sign(db, line(db, 1, request)));
        server.on("m/set_anualaprline.jsp", request -> setLine(db, 0, request));
        server.on("m/set_applyaprline.jsp", request -> setLine(db, 1, request));
        server.on("m/set_cmp_anualaprline.jsp", request -> useOwn(db, request, "anualapr"));
        server.on("m/set_cmp_applyaprline.jsp", request -> useOwn(db, request, "applyapr"));
        server.on("m/cmp_mgrlist.jsp", request -> objectOf("emply", arrayOf(db.where("employee", employee -> intOf(employee, "cmpsid") == request.intOf("CMPSID") && intOf(employee, "author") < 5 && intOf(employee, "leave") == 0)
                .stream().map(employee -> shape(EMPLY, person(db, employee))).collect(Collectors.toList()))));
    }

    /** nEmpSid 의 결재선 자리 ("apr1".."ref2"), 없으면 null */
    static String seat(JsonObject approval, int nEmpSid) {
        for (String strSeat : SEATS) if (nEmpSid > 0 && intOf(approval, strSeat + "empsid") == nEmpSid) return strSeat;
        return null;
    }

    static String getWeekday(String strDate) {
        try { return LocalDate.parse(strDate).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.KOREAN); } catch (Exception exception) { return ""; }
    }

    /** 결재대기: 내 차례(보류 포함), 읽지 않은 참조, 내가 승인했고 다음 결재자가 진행 중인 건(complete 1, aprname) */
    static List<JsonObject> inbox(Db db, String table, int nMyEmpSid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject approval : db.where(table, row -> intOf(row, "complete") == 0)) {
            String strSeat = seat(approval, nMyEmpSid);
            boolean bRef = strSeat != null && strSeat.startsWith("ref"), bMine = waitsFor(approval, nMyEmpSid);
            if (strSeat == null || (bRef ? intOf(approval, strSeat) != 0 : !bMine && intOf(approval, strSeat) != 2)) continue;
            JsonObject currentApprover = null;
            for (int nStep = 3; nStep >= 1; nStep--) if (intOf(approval, "apr" + nStep) != 2 && intOf(approval, "apr" + nStep + "empsid") > 0) currentApprover = db.find("employee", intOf(approval, "apr" + nStep + "empsid"));
            JsonObject row = shape(APPROVAL, objectOf("refflag", bRef ? 1 : 0, "complete", bRef || bMine ? 0 : 1, "aprstatus", bRef ? 0 : intOf(approval, strSeat),
                    "aprname", currentApprover == null ? "" : stringOf(person(db, currentApprover), "name"), "aprspot", stringOf(currentApprover, "spot"), "aprwd", getWeekday(stringOf(approval, "aprdt")), "aprweekday", getWeekday(stringOf(approval, "aprdt"))),
                    approval, person(db, db.find("employee", intOf(approval, "empsid"))));
            List<JsonObject> subs = new ArrayList<>();
            if (approval.has("anualaprsub")) for (JsonElement sub : approval.getAsJsonArray("anualaprsub"))
                subs.add(set(sub.getAsJsonObject().deepCopy(), "subwd", getWeekday(stringOf(sub.getAsJsonObject(), "subaprdt"))));
            rows.add(put(row, "anualaprsub", arrayOf(subs)));
        }
        rows.sort((left, right) -> stringOf(right, "regdt").compareTo(stringOf(left, "regdt")));
        return rows;
    }

    /** 참조자가 처음 읽음: 결재선에 없으면 -1 */
    static JsonObject read(JsonObject approval, int nMyEmpSid) {
        String strSeat = approval == null ? null : seat(approval, nMyEmpSid);
        if (strSeat == null) return resultOf(-1);
        if (strSeat.startsWith("ref")) set(approval, strSeat, 1);
        return resultOf(1);
    }

    /** 결재 처리: 지금 이 결재자의 차례가 아니면 -1 */
    static JsonObject process(JsonObject approval, Req request) {
        int nMyEmpSid = request.intOf("EMPSID"), nStep = request.intOf("STEP"), nAprStatus = request.intOf("APR");
        if (approval == null || !waitsFor(approval, nMyEmpSid) || intOf(approval, "apr" + nStep + "empsid") != nMyEmpSid || nAprStatus < 1 || nAprStatus > 3) return resultOf(-1);
        set(approval, "apr" + nStep, nAprStatus, "apr" + nStep + "reason", request.url("REASON"));
        if (nAprStatus == 3 || nAprStatus == 2 && (nStep == 3 || intOf(approval, "apr" + (nStep + 1) + "empsid") == 0)) set(approval, "complete", 1, "aprstatus", nAprStatus);
        return resultOf(1);
    }

    /** 요청의 결재선 상태와 신청자의 잔여 연차 (LeaveApi) */
    static JsonObject status(Db db, JsonObject approval) {
        JsonObject employee = approval == null ? null : db.find("employee", intOf(approval, "empsid")), balance = employee == null ? null : LeaveApi.anual(db, employee);
        return sign(db, approval, objectOf("remainmin", intOf(balance, "remain"), "clearday", intOf(balance, "clearday")));
    }

    static JsonObject line(Db db, int kind, Req request) {
        return db.first("aprline", row -> intOf(row, "kind") == kind && intOf(row, "cmpsid") == request.intOf("CMPSID") && intOf(row, "ttmsid") == request.intOf("TTMSID") && intOf(row, "temsid") == request.intOf("TEMSID"));
    }

    /** SignLine: 없으면 sid 0 */
    static JsonObject sign(Db db, JsonObject aprLine, JsonObject... more) {
        JsonObject[] sources = new JsonObject[more.length + 1];
        System.arraycopy(more, 0, sources, 0, more.length);
        sources[more.length] = aprLine;
        JsonObject signLine = shape("sid apr1 apr2 apr3 ref1 ref2 remainmin clearday apr1empsid apr2empsid apr3empsid ref1empsid ref2empsid", sources);
        for (String strSeat : SEATS) {
            JsonObject employee = db.find("employee", intOf(aprLine, strSeat + "empsid"));
            set(signLine, strSeat + "name", employee == null ? "" : stringOf(person(db, employee), "name"), strSeat + "spot", stringOf(employee, "spot"));
        }
        return signLine;
    }

    /** 같은 관리자가 두 자리에 있으면 -1 */
    static JsonObject setLine(Db db, int kind, Req request) {
        int[] arrEmpSid = {request.intOf("APR1"), request.intOf("APR2"), request.intOf("APR3"), request.intOf("REF1"), request.intOf("REF2")};
        for (int nFirst = 0; nFirst < 5; nFirst++) for (int nSecond = nFirst + 1; nSecond < 5; nSecond++) if (arrEmpSid[nFirst] != 0 && arrEmpSid[nFirst] == arrEmpSid[nSecond]) return resultOf(-1);
        JsonObject aprLine = line(db, kind, request);
        if (aprLine == null) aprLine = db.insert("aprline", objectOf("kind", kind, "cmpsid", request.intOf("CMPSID"), "ttmsid", request.intOf("TTMSID"), "temsid", request.intOf("TEMSID")));
        for (int nSeat = 0; nSeat < 5; nSeat++) set(aprLine, SEATS[nSeat] + "empsid", arrEmpSid[nSeat]);
        return resultOf(1);
    }

    /** 팀(TEMSID) 또는 상위팀(TTMSID)의 결재라인: 0 회사 라인 사용, 1 자체 라인 */
    static JsonObject useOwn(Db db, Req request, String strAprKind) {
        JsonObject unit = request.intOf("TEMSID") > 0 ? db.find("team", request.intOf("TEMSID")) : db.find("topteam", request.intOf("TTMSID"));
        if (unit == null) return resultOf(0);
        set(unit, strAprKind, request.intOf("APR"));
        return resultOf(1);
    }
}
