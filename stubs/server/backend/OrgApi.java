// Stands for the backend's organisation endpoints of the first-run setup (api.md G3/G4/G5 part):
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
    static int cnt(Db db, String key, int sid, int author) {
        return db.where("employee", e -> i(e, "leave") == 0 && i(e, key) == sid && (author == 0 || i(e, "author") == author)).size();
    }

    /** 팀 모델 + 직원/팀장 수 */
    public static JsonObject team(Db db, JsonObject t) {
        return shape(UNIT, o("empcnt", cnt(db, "temsid", i(t, "sid"), 0), "mgrcnt", cnt(db, "temsid", i(t, "sid"), 4)), t);
    }

    /** 상위팀 모델 + 직원/상위팀장 수 */
    public static JsonObject topteam(Db db, JsonObject t) {
        return shape(UNIT, o("empcnt", cnt(db, "ttmsid", i(t, "sid"), 0), "mgrcnt", cnt(db, "ttmsid", i(t, "sid"), 3)), t);
    }

    public static JsonObject emply(Db db, JsonObject e) { return shape(EMPLY, person(db, e)); }

    /** 쉼표로 이은 sid 들의 레코드 */
    public static List<JsonObject> in(Db db, String table, String sids) {
        List<String> l = Arrays.asList(sids.split(","));
        return db.where(table, x -> l.contains(String.valueOf(i(x, "sid"))));
    }

    /** 상위팀 행에 소속 팀(temsid, temname, temempcnt, temmgrcnt)을 붙임; ttm 0 = 상위팀 없는 팀 */
    static JsonObject nest(Db db, JsonObject top, int cmp, int ttm) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : db.where("team", x -> i(x, "cmpsid") == cmp && i(x, "ttmsid") == ttm)) {
            JsonObject x = team(db, t);
            l.add(set(x, "temsid", i(x, "sid"), "temname", s(x, "name"), "temempcnt", i(x, "empcnt"), "temmgrcnt", i(x, "mgrcnt")));
        }
        int free = ttm == 0 ? 0 : db.where("employee", e -> i(e, "leave") == 0 && i(e, "ttmsid") == ttm && i(e, "temsid") == 0).size();
        if (free > 0) l.add(shape(UNIT + " temsid temname= temempcnt temmgrcnt", o("temname", "팀 미지정", "temempcnt", free)));
        return set(top, "team", arr(l));
    }

    /** 팀/상위팀 등록: -1 같은 이름, 아니면 새 sid */
    static JsonObject reg(Db db, String table, Req r) {
        int cmp = r.i("CMPSID");
        String nm = r.url("NM");
        if (db.find("company", cmp) == null || nm.isEmpty()) return res(0);
        if (db.first(table, x -> i(x, "cmpsid") == cmp && s(x, "name").equals(nm)) != null) return res(-1);
        return res(i(db.insert(table, o("cmpsid", cmp, "name", nm, "memo", r.url("MM"), "phone", r.s("PN"), "regdt", now())), "sid"));
    }

    /** EMPSID 직원 레코드 갱신 → 1, 없으면 0 */
    static JsonObject emp(Db db, Req r, Object... kv) {
        JsonObject e = db.find("employee", r.i("EMPSID"));
        if (e != null) set(e, kv);
        return res(e == null ? 0 : 1);
    }

    public static void register(StubServer s) {
        Db db = s.db;
        s.on("m/reg_team.jsp", r -> reg(db, "team", r));
        s.on("m/reg_topteam.jsp", r -> reg(db, "topteam", r));
        s.on("m/free_temlist.jsp", r -> page("team", db.where("team", x -> i(x, "cmpsid") == r.i("CMPSID") && i(x, "ttmsid") == 0)
                .stream().map(x -> team(db, x)).collect(Collectors.toList()), r));
        // 팀들을 상위팀 아래로 (팀 직원의 상위팀도 바뀜)
        s.on("m/add_team.jsp", r -> {
            int ttm = r.i("TTMSID");
            if (db.find("topteam", ttm) == null) return res(0);
            List<JsonObject> ts = in(db, "team", r.s("TEMSIDS"));
            for (JsonObject t : ts) {
                set(t, "ttmsid", ttm);
                db.where("employee", e -> i(e, "temsid") == i(t, "sid")).forEach(e -> set(e, "ttmsid", ttm));
            }
            return res(ts.size());
        });
        // 상위팀별 팀 목록, 끝에 "상위팀 미지정" (상위팀 없는 팀이 있을 때)
        s.on("m/cmp_ttmlist.jsp", r -> {
            int cmp = r.i("CMPSID");
            List<JsonObject> l = db.where("topteam", x -> i(x, "cmpsid") == cmp).stream().map(t -> nest(db, topteam(db, t), cmp, i(t, "sid")))
                    .collect(Collectors.toList());
            JsonObject free = nest(db, shape(UNIT, o("name", "상위팀 미지정")), cmp, 0);
            if (free.getAsJsonArray("team").size() > 0) l.add(free);
            return l.isEmpty() ? o() : o("topteam", arr(l)); // 팀이 하나도 없으면 목록 없음 → 팀 만들기 화면
        });
        // 합류한 직원 (마스터 제외)
        s.on("m/join_emplist.jsp", r -> page("emply", db.where("employee", e -> i(e, "cmpsid") == r.i("CMPSID") && i(e, "leave") == 0
                && i(e, "author") != 1).stream().map(e -> emply(db, e)).collect(Collectors.toList()), r));
        // 권한: AUTH 0 인사담당자, 2 최고관리자, 3 상위팀장, 4 팀장
        s.on("m/set_emp_author.jsp", r -> {
            List<JsonObject> es = in(db, "employee", r.s("EMPSIDS"));
            es.forEach(e -> set(e, "author", r.i("AUTH")));
            return res(es.size());
        });
        s.on("m/set_emp_notrc.jsp", r -> emp(db, r, "notrc", r.i("NOTRC")));
        s.on("u/set_emp_addinfo.jsp", r -> emp(db, r, "spot", r.url("SPOT"), "joindt", r.url("JNDT")));
        // 회사 근로시간: CMPNM 은 쓰지 않음, CMTLT 는 더보기 화면만 보냄
        s.on("m/set_cmp_schdl.jsp", r -> {
            JsonObject c = db.find("company", r.i("CMPSID"));
            if (c == null) return res(0);
            set(c, "cmtrc", r.i("CMTRC"), "schdl", r.i("SCD"), "starttm", r.s("ST"), "endtm", r.s("ET"), "brktime", r.i("BT"), "workday", r.s("WD"));
            if (r.p.containsKey("CMTLT")) set(c, "cmtLt", r.i("CMTLT"));
            return res(1);
        });
    }
}
