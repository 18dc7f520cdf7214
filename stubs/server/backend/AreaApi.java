// Stands for the commute-area endpoints (api.md G7): the company/top-team/team area (Wi-Fi, GPS,
// beacon), extra areas ("addcmtarea", owned by cmpsid|ttmsid|temsid) and the employees' home-work
// areas ("homecmtarea", registered from the employee app). The IP echo is StubServer's "/".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class AreaApi extends Api {
    static final String AREA = "sid status cmtarea locscope name= wifinm= wifimac= wifiip= beacon= loclat= loclong= locaddr=";

    /** 요청의 영역 필드 (AREA, WNM, WMAC, WIP, BCON, LAT, LONG, ADDR, SCOPE) */
    static Object[] area(Req r) {
        return new Object[]{"cmtarea", r.i("AREA"), "wifinm", r.url("WNM"), "wifimac", r.b64("WMAC"), "wifiip", r.b64("WIP"), "beacon", r.b64("BCON"),
                "loclat", r.b64("LAT"), "loclong", r.b64("LONG"), "locaddr", r.b64url("ADDR"), "locscope", r.i("SCOPE")};
    }

    static JsonObject setArea(Db db, String table, int sid, Req r) {
        JsonObject t = db.find(table, sid);
        if (t != null) set(t, area(r));
        return res(t == null ? 0 : 1);
    }

    /** 재택 영역이 있는 재직 직원 중 조건에 맞는 수: 관리자(author<5)면 mgr 아니면 emp */
    static int count(Db db, boolean mgr, java.util.function.Predicate<JsonObject> p) {
        return (int) db.all("homecmtarea").stream().map(h -> db.find("employee", i(h, "empsid")))
                .filter(e -> e != null && i(e, "leave") == 0 && p.test(e) && (i(e, "author") < 5) == mgr).count();
    }

    static JsonObject team(Db db, JsonObject t) {
        return o("temsid", i(t, "sid"), "temname", s(t, "name"), "temmgrcnt", count(db, true, e -> i(e, "temsid") == i(t, "sid")),
                "temempcnt", count(db, false, e -> i(e, "temsid") == i(t, "sid")));
    }

    public static void register(StubServer s) {
        Db db = s.db;
        s.on("m/set_cmp_cmtarea.jsp", r -> setArea(db, "company", r.i("CMPSID"), r));
        s.on("m/set_ttm_cmtarea.jsp", r -> setArea(db, "topteam", r.i("TTMSID"), r));
        s.on("m/set_tem_cmtarea.jsp", r -> setArea(db, "team", r.i("TEMSID"), r));
        // 추가 영역: 주인은 받은 (CMPSID, TTMSID, TEMSID) 그대로
        s.on("m/add_cmtarea.jsp", r -> {
            if (r.url("NM").isEmpty()) return res(0);
            db.insert("addcmtarea", set(o("cmpsid", r.i("CMPSID"), "ttmsid", r.i("TTMSID"), "temsid", r.i("TEMSID"), "name", r.url("NM"), "status", 1), area(r)));
            return res(1);
        });
        s.on("m/addcmtarea_list.jsp", r -> {
            List<JsonObject> rows = db.where("addcmtarea", a -> i(a, "cmpsid") == r.i("CMPSID") && i(a, "ttmsid") == r.i("TTMSID") && i(a, "temsid") == r.i("TEMSID"));
            rows.replaceAll(a -> shape(AREA, a));
            return o("addcmtarea", arr(rows));
        });
        s.on("m/udt_cmtarea.jsp", r -> {
            JsonObject a = db.find("addcmtarea", r.i("ACASID"));
            if (a != null) set(set(a, area(r)), "name", r.url("NM"), "status", r.i("ST"));
            return res(a == null ? 0 : 1);
        });
        s.on("m/del_cmtarea.jsp", r -> {
            JsonObject a = db.find("addcmtarea", r.i("ACASID"));
            if (a != null) db.remove("addcmtarea", a);
            return res(a == null ? 0 : 1);
        });
        // 재택 영역 직원 수: 상위팀(팀 포함)별, 상위팀 없는 팀은 "상위팀 미지정" 아래
        s.on("m/homecmtarea_cntlist.jsp", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : db.where("topteam", x -> i(x, "cmpsid") == r.i("CMPSID"))) {
                JsonArray tems = new JsonArray();
                db.where("team", x -> i(x, "ttmsid") == i(t, "sid")).forEach(x -> tems.add(team(db, x)));
                rows.add(o("sid", i(t, "sid"), "name", s(t, "name"), "mgrcnt", count(db, true, e -> i(e, "ttmsid") == i(t, "sid")),
                        "empcnt", count(db, false, e -> i(e, "ttmsid") == i(t, "sid")), "team", tems));
            }
            JsonArray free = new JsonArray();
            db.where("team", x -> i(x, "cmpsid") == r.i("CMPSID") && db.find("topteam", i(x, "ttmsid")) == null).forEach(x -> free.add(team(db, x)));
            if (free.size() > 0) rows.add(o("sid", 0, "name", "상위팀 미지정", "mgrcnt", count(db, true, e -> i(e, "cmpsid") == r.i("CMPSID") && i(e, "ttmsid") == 0 && i(e, "temsid") > 0),
                    "empcnt", count(db, false, e -> i(e, "cmpsid") == r.i("CMPSID") && i(e, "ttmsid") == 0 && i(e, "temsid") > 0), "team", free));
            return o("topteam", arr(rows));
        });
        s.on("m/homecmtarea_emplist.jsp", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : db.all("homecmtarea")) {
                JsonObject e = db.find("employee", i(h, "empsid"));
                if (e != null && i(e, "leave") == 0 && i(e, "cmpsid") == r.i("CMPSID") && (r.i("TEMSID") > 0 ? i(e, "temsid") == r.i("TEMSID") : i(e, "ttmsid") == r.i("TTMSID")))
                    rows.add(shape(AREA + " empsid author spot= profimg=", o("sid", i(h, "sid")), person(db, e), h));
            }
            return o("homecmtarea", arr(rows));
        });
        s.on("m/del_homecmtarea.jsp", r -> {
            JsonObject h = db.first("homecmtarea", x -> i(x, "sid") == r.i("HCASID") && i(x, "empsid") == r.i("EMPSID"));
            if (h != null) db.remove("homecmtarea", h);
            return res(h == null ? 0 : 1);
        });
    }
}
