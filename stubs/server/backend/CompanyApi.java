// Stands for the backend's company endpoints (api.md group G2): company registration, company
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
    static final Random RND = new Random();

    /** 회사(0,0)/상위팀(ttmsid,0)/팀(0,temsid) 의 합류코드 레코드 {sid, code}: 없으면 만듦 */
    public static JsonObject joinCode(Db db, int cmpsid, int ttmsid, int temsid) {
        JsonObject c = db.first("joincode", x -> temsid > 0 ? i(x, "temsid") == temsid
                : ttmsid > 0 ? i(x, "ttmsid") == ttmsid && i(x, "temsid") == 0 : i(x, "cmpsid") == cmpsid && i(x, "ttmsid") + i(x, "temsid") == 0);
        return c != null ? c : db.insert("joincode", o("cmpsid", cmpsid, "ttmsid", temsid > 0 ? 0 : ttmsid, "temsid", temsid, "code", newCode(db)));
    }

    static String newCode(Db db) {
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < 6; n++) sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RND.nextInt(32)));
        return db.first("joincode", x -> s(x, "code").equals(sb.toString())) == null ? sb.toString() : newCode(db);
    }

    /** CMPSID 회사 레코드 갱신 → 1, 없으면 0 */
    static JsonObject upd(Db db, Req r, Object... kv) {
        JsonObject c = db.find("company", r.i("CMPSID"));
        if (c != null) set(c, kv);
        return res(c == null ? 0 : 1);
    }

    public static void register(StubServer s) {
        Db db = s.db;
        s.on("m/reg_cmpny.jsp", r -> {
            int mbr = r.i("MBRSID");
            if (db.find("member", mbr) == null || r.url("NM").isEmpty()) return res(0);
            if (db.first("employee", e -> i(e, "mbrsid") == mbr && i(e, "leave") == 0) != null) return res(-1);
            JsonObject c = db.insert("company", o("name", r.url("NM"), "enname", r.url("ENNM"), "regdt", now(), "stAnual", 1,
                    "locscope", 100, "workday", "2,3,4,5,6", "starttm", "09:00", "endtm", "18:00"));
            joinCode(db, i(c, "sid"), 0, 0);
            JsonObject e = db.insert("employee", o("mbrsid", mbr, "cmpsid", i(c, "sid"), "author", 1, "regdt", now()));
            return o("result", i(c, "sid"), "empsid", i(e, "sid"));
        });
        s.on("m/get_cmp_info.jsp", r -> shape(CMPNY, db.find("company", r.i("CMPSID"))));
        s.on("m/set_cmp_addinfo.jsp", r -> upd(db, r, "phone", r.url("PN"), "addr", r.url("ADDR"), "site", r.url("SITE")));
        s.on("m/udt_cmpinfo.jsp", r -> upd(db, r, "name", r.url("NM"), "enname", r.url("ENNM"), "phone", r.url("PN"),
                "addr", r.url("ADDR"), "site", r.url("SITE"), "ceo", r.url("CEO")));
        s.on("m/upload_logo.jsp", r -> {
            JsonObject c = db.find("company", r.i("CMPSID"));
            return c == null || r.file == null ? res(0) : o("result", 1, "logourl", set(c, "logo", s.upload("logo", r)).get("logo"));
        });
        s.on("m/check_cmplcinfo.jsp", r -> {
            JsonObject c = db.find("company", r.i("CMPSID"));
            return res(s(c, "name").isEmpty() || s(c, "ceo").isEmpty() || s(c, "addr").isEmpty() ? 0 : 1);
        });
        // 합류코드: get_cmp_joincode 는 base64, 목록과 재발급은 그대로
        s.on("m/get_cmp_joincode.jsp", r -> db.find("company", r.i("CMPSID")) == null ? new JsonObject()
                : str(b64(s(joinCode(db, r.i("CMPSID"), 0, 0), "code"))));
        s.on("m/udt_joincode.jsp", r -> {
            JsonObject c = db.find("joincode", r.i("CODESID"));
            return str(c == null ? "" : s(set(c, "code", newCode(db)), "code"));
        });
        s.on("m/cmp_joincodelist.jsp", r -> {
            int cmp = r.i("CMPSID");
            JsonObject c = db.find("company", cmp);
            List<JsonObject> rows = new ArrayList<>();
            if (c != null) rows.add(o("name", s(c, "name"), "ttmsid", 0, "temsid", 0));
            for (JsonObject t : db.where("topteam", x -> c != null && i(x, "cmpsid") == cmp)) {
                rows.add(o("name", s(t, "name"), "ttmsid", i(t, "sid"), "temsid", 0));
                db.where("team", x -> i(x, "ttmsid") == i(t, "sid")).forEach(x -> rows.add(o("name", s(x, "name"), "ttmsid", i(t, "sid"), "temsid", i(x, "sid"))));
            }
            db.where("team", x -> c != null && i(x, "cmpsid") == cmp && db.find("topteam", i(x, "ttmsid")) == null)
                    .forEach(x -> rows.add(o("name", s(x, "name"), "ttmsid", 0, "temsid", i(x, "sid"))));
            for (int n = 0; n < rows.size(); n++) { // 묶음(회사/상위팀)이 끝나는 줄에 구분선
                JsonObject a = rows.get(n), b = n + 1 < rows.size() ? rows.get(n + 1) : null;
                JsonObject code = joinCode(db, cmp, i(a, "ttmsid"), i(a, "temsid"));
                rows.set(n, shape("sid line ttmsid temsid name= code=", set(a, "sid", i(code, "sid"), "code", s(code, "code"),
                        "line", b != null && (n == 0 || i(b, "temsid") == 0 || i(b, "ttmsid") != i(a, "ttmsid")) ? 1 : 0)));
            }
            return o("joincode", arr(rows));
        });
        s.on("m/get_main.jsp", r -> {
            int cmp = r.i("CMPSID"), auth = r.i("AUTH"), me = r.i("EMPSID");
            List<JsonObject> emps = db.where("employee", e -> i(e, "cmpsid") == cmp && i(e, "leave") == 0
                    && (auth < 3 || auth == 3 && i(e, "ttmsid") == r.i("TTMSID") || auth == 4 && i(e, "temsid") == r.i("TEMSID")));
            List<JsonObject> day = db.where("commute", x -> s(x, "startdt").startsWith(today()) && emps.stream().anyMatch(e -> i(e, "sid") == i(x, "empsid")));
            return o("empcnt", emps.size(),
                    "cmtoffcnt", emps.stream().filter(e -> i(e, "notrc") == 0 && day.stream().noneMatch(x -> i(x, "empsid") == i(e, "sid"))).count(),
                    "anualcnt", day.stream().filter(x -> i(x, "type") == 8).count(),
                    "tripcnt", day.stream().filter(x -> i(x, "type") == 6).count(),
                    "anualaprcnt", db.where("anualapr", a -> waitsFor(a, me)).size(),
                    "aprtripcnt", db.where("applyapr", a -> waitsFor(a, me) && i(a, "type") == 0).size(),
                    "apraddcnt", db.where("applyapr", a -> waitsFor(a, me) && i(a, "type") != 0).size());
        });
    }
}
