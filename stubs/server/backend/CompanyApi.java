// Stands for the backend's company endpoints: company registration, company
// info and logo, join codes, the main screen's counts and the contract-info check.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CompanyApi extends Api {
    static final String CMPNY = "sid locscope point cmtarea wk52h holiday anualapr cmtLt freetype applyapr schdl anualddctn1 anualddctn2"
            + " anualddctn3 brktime cmtnoti cmtrc stAnual stDAnual enname= beacon= name= ceo= site= logo=img_logo_default.png addr="
            + " locaddr= loclat= loclong= wifimac= wifiip= wifinm= workday= starttm= endtm= phone= joincode= stAnualYear=01-01"
            + " freedt=1900-01-01 hidebnm=1900-01-01 hidebn=1900-01-01 multicmtarea=1900-01-01 empcmt=1900-01-01 ficalyear=1900-01-01"
            + " datalimits=1900-01-01 notice=1900-01-01 displayAnualDate=1900-01-01";
    static final Random RANDOM = new Random();

    /** 회사(0,0)/상위팀(ttmsid,0)/팀(0,temsid) 의 합류코드 레코드 {sid, code}: 없으면 만듦 */
    public static JsonObject joinCode(Db db, int cmpsid, int ttmsid, int temsid) {
        JsonObject joinCodeRow = db.first("joincode", row -> temsid > 0 ? intOf(row, "temsid") == temsid
                : ttmsid > 0 ? intOf(row, "ttmsid") == ttmsid && intOf(row, "temsid") == 0 : intOf(row, "cmpsid") == cmpsid && intOf(row, "ttmsid") + intOf(row, "temsid") == 0);
        return joinCodeRow != null ? joinCodeRow : db.insert("joincode", objectOf("cmpsid", cmpsid, "ttmsid", temsid > 0 ? 0 : ttmsid, "temsid", temsid, "code", newCode(db)));
    }

    static String newCode(Db db) {
        StringBuilder builder = new StringBuilder();
        for (int nIndex = 0; nIndex < 6; nIndex++) builder.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
        return db.first("joincode", row -> stringOf(row, "code").equals(builder.toString())) == null ? builder.toString() : newCode(db);
    }

    /** CMPSID 회사 레코드 갱신 → 1, 없으면 0 */
    static JsonObject updateCompany(Db db, Req request, Object... keyValues) {
        return update(db, "company", request.intOf("CMPSID"), keyValues);
    }

    public static void register(StubServer server) {
        Db db = server.db;
        server.on("m/reg_cmpny.jsp", request -> {
            int nMbrSid = request.intOf("MBRSID");
            if (db.find("member", nMbrSid) == null || request.url("NM").isEmpty()) return resultOf(0);
            if (db.first("employee", employee -> intOf(employee, "mbrsid") == nMbrSid && intOf(employee, "leave") == 0) != null) return resultOf(-1);
            JsonObject company = db.insert("company", objectOf("name", request.url("NM"), "enname", request.url("ENNM"), "regdt", now(), "stAnual", 1,
                    "locscope", 100, "workday", "2,3,4,5,6", "starttm", "09:00", "endtm", "18:00"));
            joinCode(db, intOf(company, "sid"), 0, 0);
            JsonObject employee = db.insert("employee", objectOf("mbrsid", nMbrSid, "cmpsid", intOf(company, "sid"), "author", 1, "regdt", now()));
            return objectOf("result", intOf(company, "sid"), "empsid", intOf(employee, "sid"));
        });
        server.on("m/get_cmp_info.jsp", request -> shape(CMPNY, db.find("company", request.intOf("CMPSID"))));
        server.on("m/set_cmp_addinfo.jsp", request -> updateCompany(db, request, "phone", request.url("PN"), "addr", request.url("ADDR"), "site", request.url("SITE")));
        server.on("m/udt_cmpinfo.jsp", request -> updateCompany(db, request, "name", request.url("NM"), "enname", request.url("ENNM"), "phone", request.url("PN"),
                "addr", request.url("ADDR"), "site", request.url("SITE"), "ceo", request.url("CEO")));
        server.on("m/upload_logo.jsp", request -> {
            JsonObject company = db.find("company", request.intOf("CMPSID"));
            return company == null || request.file == null ? resultOf(0) : objectOf("result", 1, "logourl", set(company, "logo", server.upload("logo", request)).get("logo"));
        });
        server.on("m/check_cmplcinfo.jsp", request -> {
            JsonObject company = db.find("company", request.intOf("CMPSID"));
            return resultOf(stringOf(company, "name").isEmpty() || stringOf(company, "ceo").isEmpty() || stringOf(company, "addr").isEmpty() ? 0 : 1);
        });
        // 합류코드: get_cmp_joincode 는 base64, 목록과 재발급은 그대로
        server.on("m/get_cmp_joincode.jsp", request -> db.find("company", request.intOf("CMPSID")) == null ? new JsonObject()
                : resultStrOf(b64(stringOf(joinCode(db, request.intOf("CMPSID"), 0, 0), "code"))));
        server.on("m/udt_joincode.jsp", request -> {
            JsonObject joinCodeRow = db.find("joincode", request.intOf("CODESID"));
            return resultStrOf(joinCodeRow == null ? "" : stringOf(set(joinCodeRow, "code", newCode(db)), "code"));
        });
        server.on("m/cmp_joincodelist.jsp", request -> {
            int nCmpSid = request.intOf("CMPSID");
            JsonObject company = db.find("company", nCmpSid);
            List<JsonObject> rows = new ArrayList<>();
            if (company != null) rows.add(objectOf("name", stringOf(company, "name"), "ttmsid", 0, "temsid", 0));
            for (JsonObject topteam : db.where("topteam", row -> company != null && intOf(row, "cmpsid") == nCmpSid)) {
                rows.add(objectOf("name", stringOf(topteam, "name"), "ttmsid", intOf(topteam, "sid"), "temsid", 0));
                db.where("team", row -> intOf(row, "ttmsid") == intOf(topteam, "sid")).forEach(team -> rows.add(objectOf("name", stringOf(team, "name"), "ttmsid", intOf(topteam, "sid"), "temsid", intOf(team, "sid"))));
            }
            db.where("team", row -> company != null && intOf(row, "cmpsid") == nCmpSid && db.find("topteam", intOf(row, "ttmsid")) == null)
                    .forEach(team -> rows.add(objectOf("name", stringOf(team, "name"), "ttmsid", 0, "temsid", intOf(team, "sid"))));
            for (int nIndex = 0; nIndex < rows.size(); nIndex++) { // 묶음(회사/상위팀)이 끝나는 줄에 구분선
                JsonObject current = rows.get(nIndex), following = nIndex + 1 < rows.size() ? rows.get(nIndex + 1) : null;
                JsonObject code = joinCode(db, nCmpSid, intOf(current, "ttmsid"), intOf(current, "temsid"));
                rows.set(nIndex, shape("sid line ttmsid temsid name= code=", set(current, "sid", intOf(code, "sid"), "code", stringOf(code, "code"),
                        "line", following != null && (nIndex == 0 || intOf(following, "temsid") == 0 || intOf(following, "ttmsid") != intOf(current, "ttmsid")) ? 1 : 0)));
            }
            return objectOf("joincode", arrayOf(rows));
        });
        server.on("m/get_main.jsp", request -> {
            int nCmpSid = request.intOf("CMPSID"), nAuthor = request.intOf("AUTH"), nMyEmpSid = request.intOf("EMPSID");
            List<JsonObject> employees = db.where("employee", employee -> intOf(employee, "cmpsid") == nCmpSid && intOf(employee, "leave") == 0
                    && (nAuthor < 3 || nAuthor == 3 && intOf(employee, "ttmsid") == request.intOf("TTMSID") || nAuthor == 4 && intOf(employee, "temsid") == request.intOf("TEMSID")));
            List<JsonObject> day = db.where("commute", row -> stringOf(row, "startdt").startsWith(today()) && employees.stream().anyMatch(employee -> intOf(employee, "sid") == intOf(row, "empsid")));
            return objectOf("empcnt", employees.size(),
                    "cmtoffcnt", employees.stream().filter(employee -> intOf(employee, "notrc") == 0 && day.stream().noneMatch(commute -> intOf(commute, "empsid") == intOf(employee, "sid"))).count(),
                    "anualcnt", day.stream().filter(commute -> intOf(commute, "type") == 8).count(),
                    "tripcnt", day.stream().filter(commute -> intOf(commute, "type") == 6).count(),
                    "anualaprcnt", db.where("anualapr", anualApr -> waitsFor(anualApr, nMyEmpSid)).size(),
                    "aprtripcnt", db.where("applyapr", applyApr -> waitsFor(applyApr, nMyEmpSid) && intOf(applyApr, "type") == 0).size(),
                    "apraddcnt", db.where("applyapr", applyApr -> waitsFor(applyApr, nMyEmpSid) && intOf(applyApr, "type") != 0).size());
        });
    }
}
