// Stands for the seal endpoints (api.md G12 seals).
package backend;

import com.google.gson.JsonObject;

import java.util.stream.Collectors;

public class SealApi extends Api {
    static final String SEAL = "sid type shape useflag certflag name= sealimg=" + NOPHOTO;

    /** 회사 직인 가운데 하나만 flag(useflag 계약용, certflag 증명서용) 로 고름 */
    static JsonObject choose(Db db, Req r, String flag) {
        JsonObject c = db.find("cmpseal", r.i("CSLSID"));
        if (c == null || i(c, "cmpsid") != r.i("CMPSID")) return res(0);
        db.where("cmpseal", x -> i(x, "cmpsid") == r.i("CMPSID")).forEach(x -> set(x, flag, x == c ? 1 : 0));
        return res(1);
    }

    static String file(String url) { return url.replaceAll(".*/", ""); }

    public static void register(StubServer s) {
        Db db = s.db;
        s.on("m/cmpseal_list.jsp", r -> o("cmpseal", arr(db.where("cmpseal", x -> i(x, "cmpsid") == r.i("CMPSID")).stream()
                .map(x -> shape(SEAL, x)).collect(Collectors.toList()))));
        // 계약용(CERT 0)/증명서용(CERT 1) 직인이 아직 없으면 새 직인이 그 용도로 쓰임
        s.on("m/upload_cmpseal.jsp", r -> {
            int cmp = r.i("CMPSID");
            String f = r.i("CERT") == 1 ? "certflag" : "useflag";
            if (db.find("company", cmp) == null || r.file == null) return res(0);
            boolean none = db.first("cmpseal", x -> i(x, "cmpsid") == cmp && i(x, f) == 1) == null;
            JsonObject c = db.insert("cmpseal", o("cmpsid", cmp, "cert", r.i("CERT"), "type", r.i("TYPE"), "shape", r.i("SHAPE"), "name", r.url("NAME"),
                    "sealimg", s.upload("seal", r), f, none ? 1 : 0));
            return o("result", 1, "sealimg", s(c, "sealimg"));
        });
        s.on("m/udt_cmpsealname.jsp", r -> {
            JsonObject c = db.find("cmpseal", r.i("CSLSID"));
            if (c != null) set(c, "shape", r.i("SHAPE"), "name", r.s("NAME"));
            return res(c == null ? 0 : 1);
        });
        s.on("m/udt_cmpseal.jsp", r -> {
            JsonObject c = db.find("cmpseal", r.i("CSLSID"));
            if (c == null || r.file == null) return res(0);
            s.files.remove(file(r.s("OLD")));
            return o("result", 1, "sealimg", s(set(c, "shape", r.i("SHAPE"), "name", r.url("NAME"), "sealimg", s.upload("seal", r)), "sealimg"));
        });
        // 계약용/증명서용으로 골랐거나 문서(cslsid)가 쓰는 직인은 지우지 않음: -1
        s.on("m/del_cmpseal.jsp", r -> {
            JsonObject c = db.find("cmpseal", r.i("CSLSID"));
            if (c == null) return res(0);
            if (i(c, "useflag") + i(c, "certflag") > 0 || db.t.values().stream().anyMatch(t -> t.stream().anyMatch(x -> i(x, "cslsid") == i(c, "sid"))))
                return res(-1);
            db.remove("cmpseal", c);
            s.files.remove(file(s(c, "sealimg")));
            return res(1);
        });
        s.on("m/udt_cmpsealuseflag.jsp", r -> choose(db, r, "useflag"));
        s.on("m/udt_cmpsealcertflag.jsp", r -> choose(db, r, "certflag"));
    }
}
