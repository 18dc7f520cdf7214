// Stands for the security-pledge endpoints (api.md G14) and their PDFs; also the document helpers
// the certificates share (employee picker list, drafts, PDFs, sending with pin points).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class PledgeApi extends Api {
    static final String SC = "sid cmpsid empsid format status name= spot= phonenum= email= birth=1900-01-01 addr= lcdt=1900-01-01"
            + " sgntrdt=1900-01-01 regdt=1900-01-01 pdffile=";
    // 새 서약서의 기본 조항 (opttype 1 제목, 2 조항)
    static final JsonArray OPTS = JsonParser.parseString("[{odysid:1,opttype:1,optseq:1,optname:'보안 유지'},"
            + "{odysid:2,opttype:2,optseq:2,optname:'업무상 알게 된 회사의 기밀을 외부에 누설하지 않습니다.'},"
            + "{odysid:3,opttype:2,optseq:3,optname:'퇴사 시 회사의 자료를 모두 반납합니다.'}]").getAsJsonArray();

    /** 직원 고르기 목록 (EmpListData): status 1 = 보낸 문서가 있음, regdt = 마지막으로 보낸 날 */
    static JsonObject emps(Db db, Req r, String t, Predicate<JsonObject> p) {
        return o("emply", arr(db.where("employee", e -> i(e, "cmpsid") == r.i("CMPSID") && p.test(e)).stream().map(e -> {
            JsonObject d = db.where(t, x -> i(x, "empsid") == i(e, "sid") && i(x, "sent") == 1).stream().reduce((a, b) -> b).orElse(null);
            return shape("sid author notrc status leave name= ttmname= temname= tname= profimg=" + NOPHOTO + " enname= spot= regdt=",
                    set(person(db, e), "status", d == null ? 0 : 1, "regdt", d == null ? "1900-01-01" : s(d, "regdt")));
        }).collect(Collectors.toList())));
    }

    /** 보내지 않은 초안(t 표)을 찾거나 새로 만듦 */
    static JsonObject draft(Db db, String t, Req r, Predicate<JsonObject> who, Object... kv) {
        JsonObject d = db.first(t, x -> i(x, "cmpsid") == r.i("CMPSID") && i(x, "sent") == 0 && who.test(x));
        return d != null ? d : db.insert(t, set(o(kv), "cmpsid", r.i("CMPSID"), "regdt", now()));
    }

    static String dt(String v) { return v.isEmpty() ? "1900-01-01" : v; }

    /** 직원 기록에서 문서의 인적사항 + 더할 값 */
    static Object[] who(Db db, JsonObject e, Object... more) {
        JsonObject p = person(db, e);
        List<Object> kv = new ArrayList<>(Arrays.asList("empsid", i(e, "sid"), "name", s(p, "name"), "spot", s(p, "spot"), "phonenum", s(p, "phonenum"),
                "email", s(p, "email"), "birth", dt(s(p, "birth")), "dept", s(p, "tname"), "joindt", dt(s(p, "joindt")), "leavedt", dt(s(p, "leavedt"))));
        kv.addAll(Arrays.asList(more));
        return kv.toArray();
    }

    /** 보낸 문서 목록 (새것 먼저), 이름 검색(NAME) */
    static List<JsonObject> sent(Db db, String t, Req r, Predicate<JsonObject> p) {
        return db.where(t, x -> i(x, "cmpsid") == r.i("CMPSID") && p.test(x) && s(x, "name").contains(r.url("NAME"))).stream()
                .sorted(Comparator.comparing(x -> -i(x, "sid"))).collect(Collectors.toList());
    }

    /** PDF 의 줄: 제목, 회사, 필드마다 "필드: 값" */
    static List<String> lines(Db db, JsonObject d, String title, String fields) {
        JsonObject c = db.find("company", i(d, "cmpsid"));
        List<String> l = new ArrayList<>(Arrays.asList(title, "Company: " + s(c, "name") + " (" + s(c, "ceo") + ")"));
        for (String f : fields.split(" ")) l.add(f + ": " + s(d, f));
        return l;
    }

    /** PDF 를 name.pdf (서명 전 _ori, 미리보기 _pri 도) 로 두고 URL 을 돌려줌 */
    static String pdfs(StubServer s, String name, List<String> l) {
        byte[] b = pdf(l.toArray(new String[0]));
        for (String v : new String[]{"_pri", "_ori"}) s.putFile(name + v + ".pdf", b);
        return s.putFile(name + ".pdf", b);
    }

    /** 계약서·서약서·증명서 발송: -2 문서 없음, -1 직인(flag) 없음, -3 핀 없음 (무료 1/3 기간이 아니면 1핀 차감);
     *  앱 없는 사람(미합류)은 2 = 문자 링크, 앱 있는 직원에게는 kind 푸시 */
    static int send(Db db, JsonObject d, String flag, String kind) {
        if (d == null || s(d, "pdffile").isEmpty()) return -2;
        JsonObject c = db.find("company", i(d, "cmpsid")), seal = db.first("cmpseal", x -> i(x, "cmpsid") == i(d, "cmpsid") && i(x, flag) == 1);
        if (seal == null) return -1;
        boolean free = (i(c, "freetype") == 1 || i(c, "freetype") == 3) && s(c, "freedt").compareTo(today()) >= 0;
        if (!free && i(c, "point") < 1) return -3;
        if (!free) set(c, "point", i(c, "point") - 1);
        set(d, "sent", 1, "regdt", now(), "cslsid", i(seal, "sid"), "cslimg", s(seal, "sealimg"), "cslshape", i(seal, "shape"));
        push(db, i(d, "empsid"), kind + "," + i(d, "sid"));
        return i(d, "empsid") == 0 ? 2 : 1;
    }

    /** SecurityCntr (조항 optList 포함) */
    static JsonObject sc(JsonObject d) {
        return put(shape(SC, d), "optList", d == null ? new JsonArray() : d.get("optList"));
    }

    /** t 표의 sid 문서에 값을 씀 → 1, 없으면 0 */
    static JsonObject step(Db db, String t, int sid, Object... kv) {
        JsonObject d = db.find(t, sid);
        if (d != null) set(d, kv);
        return res(d == null ? 0 : 1);
    }

    public static void register(StubServer s) {
        Db db = s.db;
        s.on("m/sc_emplist.jsp", r -> emps(db, r, "securt", e -> i(e, "leave") == 0));
        s.on("m/get_joinsc.jsp", r -> {
            JsonObject e = db.find("employee", r.i("EMPSID"));
            return sc(e == null ? null : draft(db, "securt", r, x -> i(x, "empsid") == i(e, "sid"), who(db, e, "format", r.i("FORMAT"), "optList", OPTS.deepCopy())));
        });
        s.on("m/get_notjoinsc.jsp", r -> sc(draft(db, "securt", r, x -> i(x, "empsid") == 0 && s(x, "name").equals(r.b64url("NM"))
                && s(x, "phonenum").equals(r.b64("PN")), "format", r.i("FORMAT"), "optList", OPTS.deepCopy(), "name", r.b64url("NM"),
                "phonenum", r.b64("PN"), "email", r.b64("EM"))));
        s.on("m/sc_step1.jsp", r -> step(db, "securt", r.i("LCTSID"), "format", r.i("FORMAT")));
        s.on("m/udt_securtemply.jsp", r -> step(db, "securt", r.i("LCSID"), "birth", r.b64("BI"), "phonenum", r.b64("PN"), "addr", r.b64url("ADDR")));
        s.on("m/get_scinfo.jsp", r -> sc(db.find("securt", r.i("LCTSID"))));
        s.on("m/del_SecurtOpt.jsp", r -> {
            JsonObject d = db.find("securt", r.i("LCTSID"));
            for (JsonElement x : d == null ? new JsonArray() : d.getAsJsonArray("optList"))
                if (i(x.getAsJsonObject(), "odysid") == r.i("OPTSID")) return res(d.getAsJsonArray("optList").remove(x) ? 1 : 0);
            return res(0);
        });
        // 조항 JSON {"optList":[...]}: odysid 0 은 새 조항 → 번호를 붙임
        s.on("m/sc_step2.jsp", r -> {
            JsonArray a = JsonParser.parseString(r.s("JSON")).getAsJsonObject().getAsJsonArray("optList");
            int n = 0;
            for (JsonElement x : a) n = Math.max(n, i(x.getAsJsonObject(), "odysid"));
            for (JsonElement x : a) if (i(x.getAsJsonObject(), "odysid") == 0) set(x.getAsJsonObject(), "odysid", ++n);
            return step(db, "securt", r.i("LCTSID"), "optList", a, "cmpnm", r.s("CMPNM"), "lcdt", r.s("LCDT"));
        });
        s.on("m/save_sc_pdf.jsp", r -> {
            JsonObject d = db.find("securt", Integer.parseInt(r.b64("LCTSID")));
            if (d == null) return res(0);
            List<String> l = lines(db, d, i(d, "format") == 0 ? "Security pledge (joining)" : "Security pledge (leaving)", "name birth phonenum addr lcdt cmpnm");
            d.getAsJsonArray("optList").forEach(x -> l.add("- " + s(x.getAsJsonObject(), "optname")));
            return o("result", 1, "pdffile", s(set(d, "pdffile", pdfs(s, "sc_" + i(d, "sid"), l)), "pdffile"));
        });
        s.on("m/sc_send.jsp", r -> res(send(db, db.find("securt", r.i("LCTSID")), "useflag", "sc")));
        StubServer.H list = r -> page("securt", sent(db, "securt", r, x -> i(x, "sent") == 1).stream().map(PledgeApi::sc).collect(Collectors.toList()), r);
        s.on("m/sc_listdt.jsp", list);
        s.on("m/sc_searchlistdt.jsp", list);
    }
}
