// Stands for the commute-area endpoints: the company/top-team/team area (Wi-Fi, GPS,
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
    static Object[] area(Req request) {
        return new Object[]{"cmtarea", request.intOf("AREA"), "wifinm", request.url("WNM"), "wifimac", request.b64("WMAC"), "wifiip", request.b64("WIP"), "beacon", request.b64("BCON"),
                "loclat", request.b64("LAT"), "loclong", request.b64("LONG"), "locaddr", request.b64url("ADDR"), "locscope", request.intOf("SCOPE")};
    }

    static JsonObject setArea(Db db, String table, int sid, Req request) {
        return update(db, table, sid, area(request));
    }

    /** 재택 영역이 있는 재직 직원 중 조건에 맞는 수: 관리자(author<5)면 bMgr 아니면 직원 */
    static int count(Db db, boolean bMgr, java.util.function.Predicate<JsonObject> filter) {
        return (int) db.all("homecmtarea").stream().map(homeCmtArea -> db.find("employee", intOf(homeCmtArea, "empsid")))
                .filter(employee -> employee != null && intOf(employee, "leave") == 0 && filter.test(employee) && (intOf(employee, "author") < 5) == bMgr).count();
    }

    static JsonObject team(Db db, JsonObject team) {
        return objectOf("temsid", intOf(team, "sid"), "temname", stringOf(team, "name"), "temmgrcnt", count(db, true, employee -> intOf(employee, "temsid") == intOf(team, "sid")),
                "temempcnt", count(db, false, employee -> intOf(employee, "temsid") == intOf(team, "sid")));
    }

    public static void register(StubServer server) {
        Db db = server.db;
        server.on("m/set_cmp_cmtarea.jsp", request -> setArea(db, "company", request.intOf("CMPSID"), request));
        server.on("m/set_ttm_cmtarea.jsp", request -> setArea(db, "topteam", request.intOf("TTMSID"), request));
        server.on("m/set_tem_cmtarea.jsp", request -> setArea(db, "team", request.intOf("TEMSID"), request));
        // 추가 영역: 주인은 받은 (CMPSID, TTMSID, TEMSID) 그대로
        server.on("m/add_cmtarea.jsp", request -> {
            if (request.url("NM").isEmpty()) return resultOf(0);
            db.insert("addcmtarea", set(objectOf("cmpsid", request.intOf("CMPSID"), "ttmsid", request.intOf("TTMSID"), "temsid", request.intOf("TEMSID"), "name", request.url("NM"), "status", 1), area(request)));
            return resultOf(1);
        });
        server.on("m/addcmtarea_list.jsp", request -> {
            List<JsonObject> rows = db.where("addcmtarea", row -> intOf(row, "cmpsid") == request.intOf("CMPSID") && intOf(row, "ttmsid") == request.intOf("TTMSID") && intOf(row, "temsid") == request.intOf("TEMSID"));
            rows.replaceAll(addCmtArea -> shape(AREA, addCmtArea));
            return objectOf("addcmtarea", arrayOf(rows));
        });
        server.on("m/udt_cmtarea.jsp", request -> {
            JsonObject addCmtArea = db.find("addcmtarea", request.intOf("ACASID"));
            if (addCmtArea != null) set(set(addCmtArea, area(request)), "name", request.url("NM"), "status", request.intOf("ST"));
            return resultOf(addCmtArea == null ? 0 : 1);
        });
        server.on("m/del_cmtarea.jsp", request -> {
            JsonObject addCmtArea = db.find("addcmtarea", request.intOf("ACASID"));
            if (addCmtArea != null) db.remove("addcmtarea", addCmtArea);
            return resultOf(addCmtArea == null ? 0 : 1);
        });
        // 재택 영역 직원 수: 상위팀(팀 포함)별, 상위팀 없는 팀은 "상위팀 미지정" 아래
        server.on("m/homecmtarea_cntlist.jsp", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject topteam : db.where("topteam", row -> intOf(row, "cmpsid") == request.intOf("CMPSID"))) {
                JsonArray teams = new JsonArray();
                db.where("team", row -> intOf(row, "ttmsid") == intOf(topteam, "sid")).forEach(team -> teams.add(team(db, team)));
                rows.add(objectOf("sid", intOf(topteam, "sid"), "name", stringOf(topteam, "name"), "mgrcnt", count(db, true, employee -> intOf(employee, "ttmsid") == intOf(topteam, "sid")),
                        "empcnt", count(db, false, employee -> intOf(employee, "ttmsid") == intOf(topteam, "sid")), "team", teams));
            }
            JsonArray free = new JsonArray();
            db.where("team", row -> intOf(row, "cmpsid") == request.intOf("CMPSID") && db.find("topteam", intOf(row, "ttmsid")) == null).forEach(team -> free.add(team(db, team)));
            if (free.size() > 0) rows.add(objectOf("sid", 0, "name", "상위팀 미지정", "mgrcnt", count(db, true, employee -> intOf(employee, "cmpsid") == request.intOf("CMPSID") && intOf(employee, "ttmsid") == 0 && intOf(employee, "temsid") > 0),
                    "empcnt", count(db, false, employee -> intOf(employee, "cmpsid") == request.intOf("CMPSID") && intOf(employee, "ttmsid") == 0 && intOf(employee, "temsid") > 0), "team", free));
            return objectOf("topteam", arrayOf(rows));
        });
        server.on("m/homecmtarea_emplist.jsp", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject homeCmtArea : db.all("homecmtarea")) {
                JsonObject employee = db.find("employee", intOf(homeCmtArea, "empsid"));
                if (employee != null && intOf(employee, "leave") == 0 && intOf(employee, "cmpsid") == request.intOf("CMPSID") && (request.intOf("TEMSID") > 0 ? intOf(employee, "temsid") == request.intOf("TEMSID") : intOf(employee, "ttmsid") == request.intOf("TTMSID")))
                    rows.add(shape(AREA + " empsid author spot= profimg=", objectOf("sid", intOf(homeCmtArea, "sid")), person(db, employee), homeCmtArea));
            }
            return objectOf("homecmtarea", arrayOf(rows));
        });
        server.on("m/del_homecmtarea.jsp", request -> {
            JsonObject homeCmtArea = db.first("homecmtarea", row -> intOf(row, "sid") == request.intOf("HCASID") && intOf(row, "empsid") == request.intOf("EMPSID"));
            if (homeCmtArea != null) db.remove("homecmtarea", homeCmtArea);
            return resultOf(homeCmtArea == null ? 0 : 1);
        });
    }
}
