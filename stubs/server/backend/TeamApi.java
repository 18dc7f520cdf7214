// Stands for the backend's team and manager endpoints (those OrgApi leaves):
// top team/team info, rename, delete, regrouping, members, join codes, leaders, company managers.
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.IntPredicate;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class TeamApi extends Api {
    /** EmpListData: 재직 직원 중 filter 에 맞는 행 */
    static JsonObject getEmpListData(Db db, Predicate<JsonObject> filter) {
        return objectOf("emply", arrayOf(db.where("employee", employee -> intOf(employee, "leave") == 0 && filter.test(employee)).stream().map(employee -> OrgApi.emply(db, employee))
                .collect(Collectors.toList())));
    }

    /** 회사(CMPSID) 직원 중 권한이 authorFilter 에 맞는 행 */
    static JsonObject getCmpEmpList(Db db, Req request, IntPredicate authorFilter) {
        return getEmpListData(db, employee -> intOf(employee, "cmpsid") == request.intOf("CMPSID") && authorFilter.test(intOf(employee, "author")));
    }

    /** 직원들의 끝나지 않은 신청 수 */
    static int pending(Db db, String table, List<JsonObject> employees) {
        return db.where(table, approval -> intOf(approval, "complete") == 0 && employees.stream().anyMatch(employee -> intOf(employee, "sid") == intOf(approval, "empsid"))).size();
    }

    public static void register(StubServer server) {
        Db db = server.db;
        // 상위팀(ttm, 상위팀장 3)과 팀(tem, 팀장 4)
        for (String strUnit : new String[]{"ttm", "tem"}) {
            boolean bTeam = strUnit.equals("tem");
            String strTable = bTeam ? "team" : "topteam", strSidKey = strUnit + "sid", strSidParam = strSidKey.toUpperCase();
            int nLeaderAuthor = bTeam ? 4 : 3;
            server.on("m/get_" + strUnit + "_info.jsp", request -> shape(OrgApi.UNIT, objectOf("empcnt", OrgApi.countEmployees(db, strSidKey, request.intOf(strSidParam), 0),
                    "mgrcnt", OrgApi.countEmployees(db, strSidKey, request.intOf(strSidParam), nLeaderAuthor)), db.find(strTable, request.intOf(strSidParam))));
            // -1 같은 이름
            server.on("m/udt_" + strUnit + "info.jsp", request -> {
                JsonObject unit = db.find(strTable, request.intOf(strSidParam));
                String strName = request.url("NM");
                if (unit == null || strName.isEmpty()) return resultOf(0);
                if (db.first(strTable, other -> other != unit && intOf(other, "cmpsid") == intOf(unit, "cmpsid") && stringOf(other, "name").equals(strName)) != null) return resultOf(-1);
                set(unit, "name", strName, "memo", request.url("MM"), "phone", request.stringOf("PN"));
                return resultOf(1);
            });
            // 소속 팀과 직원은 소속 없음, 그 팀장은 직원으로
            server.on("m/del_" + strTable + ".jsp", request -> {
                JsonObject unit = db.find(strTable, request.intOf(strSidParam));
                if (unit == null) return resultOf(-1);
                db.remove(strTable, unit);
                db.where("team", team -> intOf(team, strSidKey) == request.intOf(strSidParam)).forEach(team -> set(team, strSidKey, 0));
                db.where("employee", employee -> intOf(employee, strSidKey) == request.intOf(strSidParam)).forEach(employee -> set(employee, strSidKey, 0, "author", intOf(employee, "author") == nLeaderAuthor ? 5 : intOf(employee, "author")));
                return resultOf(1);
            });
            server.on("m/get_" + strUnit + "_joincode.jsp", request -> {
                JsonObject unit = db.find(strTable, request.intOf(strSidParam));
                return unit == null ? new JsonObject() : resultStrOf(b64(stringOf(CompanyApi.joinCode(db, intOf(unit, "cmpsid"), request.intOf(strSidParam), bTeam ? request.intOf(strSidParam) : 0), "code")));
            });
            // 팀원, 대기 중인 연차/신청 수, 합류코드(base64)
            server.on("m/" + strUnit + "_emp_alllist.jsp", request -> {
                JsonObject unit = db.find(strTable, request.intOf(strSidParam));
                if (unit == null) return resultOf(0);
                List<JsonObject> employees = db.where("employee", employee -> intOf(employee, "leave") == 0 && intOf(employee, strSidKey) == request.intOf(strSidParam));
                return set(getEmpListData(db, employees::contains), "empcnt", employees.size(), "anualcnt", pending(db, "anualapr", employees),
                        "applycnt", pending(db, "applyapr", employees),
                        "joincode", b64(stringOf(CompanyApi.joinCode(db, intOf(unit, "cmpsid"), request.intOf(strSidParam), bTeam ? request.intOf(strSidParam) : 0), "code")));
            });
            // 팀장으로 임명할 수 있는 팀원 / 팀장들
            server.on("m/" + strUnit + "_emplist.jsp", request -> getEmpListData(db, employee -> intOf(employee, strSidKey) == request.intOf(strSidParam) && intOf(employee, "author") > nLeaderAuthor));
            server.on("m/" + strUnit + "_mgrlist.jsp", request -> getEmpListData(db, employee -> intOf(employee, strSidKey) == request.intOf(strSidParam) && intOf(employee, "author") == nLeaderAuthor));
            server.on("m/" + strUnit + "_addemply.jsp", request -> {
                JsonObject unit = db.find(strTable, request.intOf(strSidParam));
                if (unit == null) return resultOf(0);
                List<JsonObject> employees = OrgApi.findBySids(db, "employee", request.stringOf("EMPSIDS"));
                employees.forEach(employee -> set(employee, "ttmsid", intOf(unit, bTeam ? "ttmsid" : "sid"), "temsid", bTeam ? request.intOf(strSidParam) : 0));
                return resultOf(employees.size());
            });
        }
        // 이 상위팀의 팀과 상위팀 없는 팀
        server.on("m/ttm_temsetlist.jsp", request -> objectOf("team", arrayOf(db.where("team", team -> intOf(team, "cmpsid") == request.intOf("CMPSID")
                && (intOf(team, "ttmsid") == request.intOf("TTMSID") || intOf(team, "ttmsid") == 0)).stream().map(team -> OrgApi.team(db, team)).collect(Collectors.toList()))));
        server.on("m/except_team.jsp", request -> {
            JsonObject team = db.find("team", request.intOf("TEMSID"));
            if (team == null || intOf(team, "ttmsid") != request.intOf("TTMSID")) return resultOf(0);
            set(team, "ttmsid", 0);
            db.where("employee", employee -> intOf(employee, "temsid") == intOf(team, "sid")).forEach(employee -> set(employee, "ttmsid", 0));
            return resultOf(1);
        });
        server.on("m/free_emplist.jsp", request -> getEmpListData(db, employee -> intOf(employee, "cmpsid") == request.intOf("CMPSID") && intOf(employee, "ttmsid") + intOf(employee, "temsid") == 0));
        // 권한: 0 인사담당자, 1 마스터, 2 최고관리자, 3/4 팀장, 5 직원
        server.on("m/cmp_emplist.jsp", request -> getCmpEmpList(db, request, nAuthor -> nAuthor > 2));
        server.on("m/cmp_smgrlist.jsp", request -> getEmpListData(db, employee -> intOf(employee, "cmpsid") == request.intOf("CMPSID") && intOf(employee, "author") <= 2 && intOf(employee, "sid") != request.intOf("EMPSID")));
        server.on("m/cmp_hrmgrlist.jsp", request -> getCmpEmpList(db, request, nAuthor -> nAuthor == 0));
        server.on("m/cmp_msmgrlist.jsp", request -> getCmpEmpList(db, request, nAuthor -> nAuthor == 1 || nAuthor == 2));
        server.on("m/cmp_supermgrlist.jsp", request -> getCmpEmpList(db, request, nAuthor -> nAuthor == 2));
        server.on("m/cmp_onlysmgrlist.jsp", request -> getCmpEmpList(db, request, nAuthor -> nAuthor == 2));
        // 1 해제, -1 마스터는 해제할 수 없음
        server.on("m/except_mgr.jsp", request -> {
            JsonObject employee = db.find("employee", request.intOf("EMPSID"));
            if (employee == null) return resultOf(0);
            if (intOf(employee, "author") == 1) return resultOf(-1);
            set(employee, "author", 5);
            return resultOf(1);
        });
        // 마스터를 최고관리자에게 넘기고 자신은 최고관리자로; -1 보내는 이가 마스터가 아님
        server.on("m/delegate_master.jsp", request -> {
            JsonObject sender = db.find("employee", request.intOf("SNDSID")), receiver = db.find("employee", request.intOf("RCVSID"));
            if (sender == null || receiver == null || intOf(receiver, "cmpsid") != intOf(sender, "cmpsid")) return resultOf(0);
            if (intOf(sender, "author") != 1) return resultOf(-1);
            set(sender, "author", 2);
            set(receiver, "author", 1);
            return resultOf(1);
        });
    }
}
