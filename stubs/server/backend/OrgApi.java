// Stands for the backend's organisation endpoints of the first-run setup:
// teams and top teams, the joined-employee list, roles, the own-attendance flag, an employee's
// join date and spot, and the company work schedule.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class OrgApi extends Api {
    /** 상위팀(Topteam)/팀(Team) 모델 */
    public static final String UNIT = "sid cmpsid ttmsid mgrcnt empcnt anuallimit schdl brktime cmtLt cmtarea locscope anualapr applyapr"
            + " name= memo= phone= addr= workday= starttm=09:00 endtm=18:00 locaddr= loclat= loclong= wifinm= wifimac= wifiip= beacon=";
    /** 직원 목록 행 (Emply) */
    public static final String EMPLY = "sid author notrc mbrsid status leave name= ttmname= temname= tname= profimg=" + NOPHOTO
            + " enname= spot= regdt=1900-01-01";

    /** 재직 직원 중 key(ttmsid/temsid) == sid 인 수, author > 0 이면 그 권한만 */
    static int countEmployees(Db db, String key, int sid, int author) {
        return db.where("employee", employee -> intOf(employee, "leave") == 0 && intOf(employee, key) == sid && (author == 0 || intOf(employee, "author") == author)).size();
    }

    /** 팀 모델 + 직원/팀장 수 */
    public static JsonObject team(Db db, JsonObject team) {
        return shape(UNIT, objectOf("empcnt", countEmployees(db, "temsid", intOf(team, "sid"), 0), "mgrcnt", countEmployees(db, "temsid", intOf(team, "sid"), 4)), team);
    }

    /** 상위팀 모델 + 직원/상위팀장 수 */
    public static JsonObject topteam(Db db, JsonObject topteam) {
        return shape(UNIT, objectOf("empcnt", countEmployees(db, "ttmsid", intOf(topteam, "sid"), 0), "mgrcnt", countEmployees(db, "ttmsid", intOf(topteam, "sid"), 3)), topteam);
    }

    public static JsonObject emply(Db db, JsonObject employee) { return shape(EMPLY, person(db, employee)); }

    /** 쉼표로 이은 sid 들의 레코드 */
    public static List<JsonObject> findBySids(Db db, String table, String sids) {
        List<String> sidList = Arrays.asList(sids.split(","));
        return db.where(table, row -> sidList.contains(String.valueOf(intOf(row, "sid"))));
    }

    /** 상위팀 행에 소속 팀(temsid, temname, temempcnt, temmgrcnt)을 붙임; ttm 0 = 상위팀 없는 팀 */
    static JsonObject nest(Db db, JsonObject topteam, int nCmpSid, int nTtmSid) {
        List<JsonObject> teams = new ArrayList<>();
        for (JsonObject team : db.where("team", row -> intOf(row, "cmpsid") == nCmpSid && intOf(row, "ttmsid") == nTtmSid)) {
            JsonObject teamModel = team(db, team);
            teams.add(set(teamModel, "temsid", intOf(teamModel, "sid"), "temname", stringOf(teamModel, "name"), "temempcnt", intOf(teamModel, "empcnt"), "temmgrcnt", intOf(teamModel, "mgrcnt")));
        }
        int free = nTtmSid == 0 ? 0 : db.where("employee", employee -> intOf(employee, "leave") == 0 && intOf(employee, "ttmsid") == nTtmSid && intOf(employee, "temsid") == 0).size();
        if (free > 0) teams.add(shape(UNIT + " temsid temname= temempcnt temmgrcnt", objectOf("temname", "팀 미지정", "temempcnt", free)));
        return set(topteam, "team", arrayOf(teams));
    }

    /** 팀/상위팀 등록: -1 같은 이름, 아니면 새 sid */
    static JsonObject registerUnit(Db db, String table, Req request) {
        int nCmpSid = request.intOf("CMPSID");
        String strName = request.url("NM");
        if (db.find("company", nCmpSid) == null || strName.isEmpty()) return resultOf(0);
        if (db.first(table, row -> intOf(row, "cmpsid") == nCmpSid && stringOf(row, "name").equals(strName)) != null) return resultOf(-1);
        return resultOf(intOf(db.insert(table, objectOf("cmpsid", nCmpSid, "name", strName, "memo", request.url("MM"), "phone", request.stringOf("PN"), "regdt", now())), "sid"));
    }

    /** EMPSID 직원 레코드 갱신 → 1, 없으면 0 */
    static JsonObject updateEmployee(Db db, Req request, Object... keyValues) {
        return update(db, "employee", request.intOf("EMPSID"), keyValues);
    }

    public static void register(StubServer server) {
        Db db = server.db;
        server.on("m/reg_team.jsp", request -> registerUnit(db, "team", request));
        server.on("m/reg_topteam.jsp", request -> registerUnit(db, "topteam", request));
        server.on("m/free_temlist.jsp", request -> page("team", db.where("team", row -> intOf(row, "cmpsid") == request.intOf("CMPSID") && intOf(row, "ttmsid") == 0)
                .stream().map(team -> team(db, team)).collect(Collectors.toList()), request));
        // 팀들을 상위팀 아래로 (팀 직원의 상위팀도 바뀜)
        server.on("m/add_team.jsp", request -> {
            int nTtmSid = request.intOf("TTMSID");
            if (db.find("topteam", nTtmSid) == null) return resultOf(0);
            List<JsonObject> teams = findBySids(db, "team", request.stringOf("TEMSIDS"));
            for (JsonObject team : teams) {
                set(team, "ttmsid", nTtmSid);
                db.where("employee", employee -> intOf(employee, "temsid") == intOf(team, "sid")).forEach(employee -> set(employee, "ttmsid", nTtmSid));
            }
            return resultOf(teams.size());
        });
        // 상위팀별 팀 목록, 끝에 "상위팀 미지정" (상위팀 없는 팀이 있을 때)
        server.on("m/cmp_ttmlist.jsp", request -> {
            int nCmpSid = request.intOf("CMPSID");
            List<JsonObject> topteams = db.where("topteam", row -> intOf(row, "cmpsid") == nCmpSid).stream().map(topteam -> nest(db, topteam(db, topteam), nCmpSid, intOf(topteam, "sid")))
                    .collect(Collectors.toList());
            JsonObject free = nest(db, shape(UNIT, objectOf("name", "상위팀 미지정")), nCmpSid, 0);
            if (free.getAsJsonArray("team").size() > 0) topteams.add(free);
            return topteams.isEmpty() ? objectOf() : objectOf("topteam", arrayOf(topteams)); // 팀이 하나도 없으면 목록 없음 → 팀 만들기 화면
        });
        // 합류한 직원 (마스터 제외)
        server.on("m/join_emplist.jsp", request -> page("emply", db.where("employee", employee -> intOf(employee, "cmpsid") == request.intOf("CMPSID") && intOf(employee, "leave") == 0
                && intOf(employee, "author") != 1).stream().map(employee -> emply(db, employee)).collect(Collectors.toList()), request));
        // 권한: AUTH 0 인사담당자, 2 최고관리자, 3 상위팀장, 4 팀장
        server.on("m/set_emp_author.jsp", request -> {
            List<JsonObject> employees = findBySids(db, "employee", request.stringOf("EMPSIDS"));
            employees.forEach(employee -> set(employee, "author", request.intOf("AUTH")));
            return resultOf(employees.size());
        });
        server.on("m/set_emp_notrc.jsp", request -> updateEmployee(db, request, "notrc", request.intOf("NOTRC")));
        server.on("u/set_emp_addinfo.jsp", request -> updateEmployee(db, request, "spot", request.url("SPOT"), "joindt", request.url("JNDT")));
        // 회사 근로시간: CMPNM 은 쓰지 않음, CMTLT 는 더보기 화면만 보냄
        server.on("m/set_cmp_schdl.jsp", request -> {
            JsonObject company = db.find("company", request.intOf("CMPSID"));
            if (company == null) return resultOf(0);
            set(company, "cmtrc", request.intOf("CMTRC"), "schdl", request.intOf("SCD"), "starttm", request.stringOf("ST"), "endtm", request.stringOf("ET"), "brktime", request.intOf("BT"), "workday", request.stringOf("WD"));
            if (request.params.containsKey("CMTLT")) set(company, "cmtLt", request.intOf("CMTLT"));
            return resultOf(1);
        });
    }
}
