// Stands for the backend's team and manager endpoints (api.md G3/G4/G5, those OrgApi leaves):
// top team/team info, rename, delete, regrouping, members, join codes, leaders, company managers.
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.IntPredicate;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class TeamApi extends Api {
    /** EmpListData: 재직 직원 중 p 에 맞는 행 */
    static JsonObject emps(Db db, Predicate<JsonObject> p) {
        return o("emply", arr(db.where("employee", e -> i(e, "leave") == 0 && p.test(e)).stream().map(e -> OrgApi.emply(db, e))
                .collect(Collectors.toList())));
    }

    /** 회사(CMPSID) 직원 중 권한이 a 에 맞는 행 */
    static JsonObject cmp(Db db, Req r, IntPredicate a) {
        return emps(db, e -> i(e, "cmpsid") == r.i("CMPSID") && a.test(i(e, "author")));
    }

    /** 직원들의 끝나지 않은 신청 수 */
    static int pending(Db db, String table, List<JsonObject> es) {
        return db.where(table, a -> i(a, "complete") == 0 && es.stream().anyMatch(e -> i(e, "sid") == i(a, "empsid"))).size();
    }

    public static void register(StubServer s) {
        Db db = s.db;
        // 상위팀(ttm, 상위팀장 3)과 팀(tem, 팀장 4)
        for (String u : new String[]{"ttm", "tem"}) {
            boolean tem = u.equals("tem");
            String t = tem ? "team" : "topteam", k = u + "sid", K = k.toUpperCase();
            int lvl = tem ? 4 : 3;
            s.on("m/get_" + u + "_info.jsp", r -> shape(OrgApi.UNIT, o("empcnt", OrgApi.cnt(db, k, r.i(K), 0),
                    "mgrcnt", OrgApi.cnt(db, k, r.i(K), lvl)), db.find(t, r.i(K))));
            // -1 같은 이름
            s.on("m/udt_" + u + "info.jsp", r -> {
                JsonObject x = db.find(t, r.i(K));
                String nm = r.url("NM");
                if (x == null || nm.isEmpty()) return res(0);
                if (db.first(t, y -> y != x && i(y, "cmpsid") == i(x, "cmpsid") && s(y, "name").equals(nm)) != null) return res(-1);
                set(x, "name", nm, "memo", r.url("MM"), "phone", r.s("PN"));
                return res(1);
            });
            // 소속 팀과 직원은 소속 없음, 그 팀장은 직원으로
            s.on("m/del_" + t + ".jsp", r -> {
                JsonObject x = db.find(t, r.i(K));
                if (x == null) return res(-1);
                db.remove(t, x);
                db.where("team", y -> i(y, k) == r.i(K)).forEach(y -> set(y, k, 0));
                db.where("employee", e -> i(e, k) == r.i(K)).forEach(e -> set(e, k, 0, "author", i(e, "author") == lvl ? 5 : i(e, "author")));
                return res(1);
            });
            s.on("m/get_" + u + "_joincode.jsp", r -> {
                JsonObject x = db.find(t, r.i(K));
                return x == null ? new JsonObject() : str(b64(s(CompanyApi.joinCode(db, i(x, "cmpsid"), r.i(K), tem ? r.i(K) : 0), "code")));
            });
            // 팀원, 대기 중인 연차/신청 수, 합류코드(base64)
            s.on("m/" + u + "_emp_alllist.jsp", r -> {
                JsonObject x = db.find(t, r.i(K));
                if (x == null) return res(0);
                List<JsonObject> es = db.where("employee", e -> i(e, "leave") == 0 && i(e, k) == r.i(K));
                return set(emps(db, es::contains), "empcnt", es.size(), "anualcnt", pending(db, "anualapr", es),
                        "applycnt", pending(db, "applyapr", es),
                        "joincode", b64(s(CompanyApi.joinCode(db, i(x, "cmpsid"), r.i(K), tem ? r.i(K) : 0), "code")));
            });
            // 팀장으로 임명할 수 있는 팀원 / 팀장들
            s.on("m/" + u + "_emplist.jsp", r -> emps(db, e -> i(e, k) == r.i(K) && i(e, "author") > lvl));
            s.on("m/" + u + "_mgrlist.jsp", r -> emps(db, e -> i(e, k) == r.i(K) && i(e, "author") == lvl));
            s.on("m/" + u + "_addemply.jsp", r -> {
                JsonObject x = db.find(t, r.i(K));
                if (x == null) return res(0);
                List<JsonObject> es = OrgApi.in(db, "employee", r.s("EMPSIDS"));
                es.forEach(e -> set(e, "ttmsid", i(x, tem ? "ttmsid" : "sid"), "temsid", tem ? r.i(K) : 0));
                return res(es.size());
            });
        }
        // 이 상위팀의 팀과 상위팀 없는 팀
        s.on("m/ttm_temsetlist.jsp", r -> o("team", arr(db.where("team", x -> i(x, "cmpsid") == r.i("CMPSID")
                && (i(x, "ttmsid") == r.i("TTMSID") || i(x, "ttmsid") == 0)).stream().map(x -> OrgApi.team(db, x)).collect(Collectors.toList()))));
        s.on("m/except_team.jsp", r -> {
            JsonObject x = db.find("team", r.i("TEMSID"));
            if (x == null || i(x, "ttmsid") != r.i("TTMSID")) return res(0);
            set(x, "ttmsid", 0);
            db.where("employee", e -> i(e, "temsid") == i(x, "sid")).forEach(e -> set(e, "ttmsid", 0));
            return res(1);
        });
        s.on("m/free_emplist.jsp", r -> emps(db, e -> i(e, "cmpsid") == r.i("CMPSID") && i(e, "ttmsid") + i(e, "temsid") == 0));
        // 권한: 0 인사담당자, 1 마스터, 2 최고관리자, 3/4 팀장, 5 직원
        s.on("m/cmp_emplist.jsp", r -> cmp(db, r, a -> a > 2));
        s.on("m/cmp_smgrlist.jsp", r -> emps(db, e -> i(e, "cmpsid") == r.i("CMPSID") && i(e, "author") <= 2 && i(e, "sid") != r.i("EMPSID")));
        s.on("m/cmp_hrmgrlist.jsp", r -> cmp(db, r, a -> a == 0));
        s.on("m/cmp_msmgrlist.jsp", r -> cmp(db, r, a -> a == 1 || a == 2));
        s.on("m/cmp_supermgrlist.jsp", r -> cmp(db, r, a -> a == 2));
        s.on("m/cmp_onlysmgrlist.jsp", r -> cmp(db, r, a -> a == 2));
        // 1 해제, -1 마스터는 해제할 수 없음
        s.on("m/except_mgr.jsp", r -> {
            JsonObject e = db.find("employee", r.i("EMPSID"));
            if (e == null) return res(0);
            if (i(e, "author") == 1) return res(-1);
            set(e, "author", 5);
            return res(1);
        });
        // 마스터를 최고관리자에게 넘기고 자신은 최고관리자로; -1 보내는 이가 마스터가 아님
        s.on("m/delegate_master.jsp", r -> {
            JsonObject a = db.find("employee", r.i("SNDSID")), b = db.find("employee", r.i("RCVSID"));
            if (a == null || b == null || i(b, "cmpsid") != i(a, "cmpsid")) return res(0);
            if (i(a, "author") != 1) return res(-1);
            set(a, "author", 2);
            set(b, "author", 1);
            return res(1);
        });
    }
}
