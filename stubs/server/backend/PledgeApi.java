// Stands for the security-pledge endpoints and their PDFs; also the document helpers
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
    static final String SECURITY_CNTR = "sid cmpsid empsid format status name= spot= phonenum= email= birth=1900-01-01 addr= lcdt=1900-01-01"
            + " sgntrdt=1900-01-01 regdt=1900-01-01 pdffile=";
    // 새 서약서의 기본 조항 (opttype 1 제목, 2 조항)
    static final JsonArray OPT_LIST = JsonParser.parseString("[{odysid:1,opttype:1,optseq:1,optname:'보안 유지'},"
            + "{odysid:2,opttype:2,optseq:2,optname:'업무상 알게 된 회사의 기밀을 외부에 누설하지 않습니다.'},"
            + "{odysid:3,opttype:2,optseq:3,optname:'퇴사 시 회사의 자료를 모두 반납합니다.'}]").getAsJsonArray();

    /** 직원 고르기 목록 (EmpListData): status 1 = 보낸 문서가 있음, regdt = 마지막으로 보낸 날 */
    static JsonObject getEmpListData(Db db, Req request, String table, Predicate<JsonObject> filter) {
        return objectOf("emply", arrayOf(db.where("employee", employee -> intOf(employee, "cmpsid") == request.intOf("CMPSID") && filter.test(employee)).stream().map(employee -> {
            JsonObject lastSent = db.where(table, row -> intOf(row, "empsid") == intOf(employee, "sid") && intOf(row, "sent") == 1).stream().reduce((previous, next) -> next).orElse(null);
            return shape("sid author notrc status leave name= ttmname= temname= tname= profimg=" + NOPHOTO + " enname= spot= regdt=",
                    set(person(db, employee), "status", lastSent == null ? 0 : 1, "regdt", lastSent == null ? "1900-01-01" : stringOf(lastSent, "regdt")));
        }).collect(Collectors.toList())));
    }

    /** 보내지 않은 초안(table 표)을 찾거나 새로 만듦 */
    static JsonObject draft(Db db, String table, Req request, Predicate<JsonObject> who, Object... keyValues) {
        JsonObject document = db.first(table, row -> intOf(row, "cmpsid") == request.intOf("CMPSID") && intOf(row, "sent") == 0 && who.test(row));
        return document != null ? document : db.insert(table, set(objectOf(keyValues), "cmpsid", request.intOf("CMPSID"), "regdt", now()));
    }

    static String toDate(String strDate) { return strDate.isEmpty() ? "1900-01-01" : strDate; }

    /** 직원 기록에서 문서의 인적사항 + 더할 값 */
    static Object[] who(Db db, JsonObject employee, Object... more) {
        JsonObject profile = person(db, employee);
        List<Object> keyValues = new ArrayList<>(Arrays.asList("empsid", intOf(employee, "sid"), "name", stringOf(profile, "name"), "spot", stringOf(profile, "spot"), "phonenum", stringOf(profile, "phonenum"),
                "email", stringOf(profile, "email"), "birth", toDate(stringOf(profile, "birth")), "dept", stringOf(profile, "tname"), "joindt", toDate(stringOf(profile, "joindt")), "leavedt", toDate(stringOf(profile, "leavedt"))));
        keyValues.addAll(Arrays.asList(more));
        return keyValues.toArray();
    }

    /** 보낸 문서 목록 (새것 먼저), 이름 검색(NAME) */
    static List<JsonObject> sent(Db db, String table, Req request, Predicate<JsonObject> filter) {
        return db.where(table, row -> intOf(row, "cmpsid") == request.intOf("CMPSID") && filter.test(row) && stringOf(row, "name").contains(request.url("NAME"))).stream()
                .sorted(Comparator.comparing(row -> -intOf(row, "sid"))).collect(Collectors.toList());
    }

    /** PDF 의 줄: 제목, 회사, 필드마다 "필드: 값" */
    static List<String> lines(Db db, JsonObject document, String title, String fields) {
        JsonObject company = db.find("company", intOf(document, "cmpsid"));
        List<String> lines = new ArrayList<>(Arrays.asList(title, "Company: " + stringOf(company, "name") + " (" + stringOf(company, "ceo") + ")"));
        for (String strField : fields.split(" ")) lines.add(strField + ": " + stringOf(document, strField));
        return lines;
    }

    /** PDF 를 name.pdf (서명 전 _ori, 미리보기 _pri 도) 로 두고 URL 을 돌려줌 */
    static String putPdfs(StubServer server, String name, List<String> lines) {
        byte[] data = pdf(lines.toArray(new String[0]));
        for (String strSuffix : new String[]{"_pri", "_ori"}) server.putFile(name + strSuffix + ".pdf", data);
        return server.putFile(name + ".pdf", data);
    }

    /** 계약서·서약서·증명서 발송: -2 문서 없음, -1 직인(flag) 없음, -3 핀 없음 (무료 1/3 기간이 아니면 1핀 차감);
     *  앱 없는 사람(미합류)은 2 = 문자 링크, 앱 있는 직원에게는 kind 푸시 */
    static int send(Db db, JsonObject document, String flag, String kind) {
        if (document == null || stringOf(document, "pdffile").isEmpty()) return -2;
        JsonObject company = db.find("company", intOf(document, "cmpsid")), seal = db.first("cmpseal", row -> intOf(row, "cmpsid") == intOf(document, "cmpsid") && intOf(row, flag) == 1);
        if (seal == null) return -1;
        boolean free = (intOf(company, "freetype") == 1 || intOf(company, "freetype") == 3) && stringOf(company, "freedt").compareTo(today()) >= 0;
        if (!free && intOf(company, "point") < 1) return -3;
        if (!free) set(company, "point", intOf(company, "point") - 1);
        set(document, "sent", 1, "regdt", now(), "cslsid", intOf(seal, "sid"), "cslimg", stringOf(seal, "sealimg"), "cslshape", intOf(seal, "shape"));
        push(db, intOf(document, "empsid"), kind + "," + intOf(document, "sid"));
        return intOf(document, "empsid") == 0 ? 2 : 1;
    }

    /** SecurityCntr (조항 optList 포함) */
    static JsonObject toSecurityCntr(JsonObject document) {
        return put(shape(SECURITY_CNTR, document), "optList", document == null ? new JsonArray() : document.get("optList"));
    }

    public static void register(StubServer server) {
        Db db = server.db;
        server.on("m/sc_emplist.jsp", request -> getEmpListData(db, request, "securt", employee -> intOf(employee, "leave") == 0));
        server.on("m/get_joinsc.jsp", request -> {
            JsonObject employee = db.find("employee", request.intOf("EMPSID"));
            return toSecurityCntr(employee == null ? null : draft(db, "securt", request, row -> intOf(row, "empsid") == intOf(employee, "sid"), who(db, employee, "format", request.intOf("FORMAT"), "optList", OPT_LIST.deepCopy())));
        });
        server.on("m/get_notjoinsc.jsp", request -> toSecurityCntr(draft(db, "securt", request, row -> intOf(row, "empsid") == 0 && stringOf(row, "name").equals(request.b64url("NM"))
                && stringOf(row, "phonenum").equals(request.b64("PN")), "format", request.intOf("FORMAT"), "optList", OPT_LIST.deepCopy(), "name", request.b64url("NM"),
                "phonenum", request.b64("PN"), "email", request.b64("EM"))));
        server.on("m/sc_step1.jsp", request -> update(db, "securt", request.intOf("LCTSID"), "format", request.intOf("FORMAT")));
        server.on("m/udt_securtemply.jsp", request -> update(db, "securt", request.intOf("LCSID"), "birth", request.b64("BI"), "phonenum", request.b64("PN"), "addr", request.b64url("ADDR")));
        server.on("m/get_scinfo.jsp", request -> toSecurityCntr(db.find("securt", request.intOf("LCTSID"))));
        server.on("m/del_SecurtOpt.jsp", request -> {
            JsonObject document = db.find("securt", request.intOf("LCTSID"));
            for (JsonElement option : document == null ? new JsonArray() : document.getAsJsonArray("optList"))
                if (intOf(option.getAsJsonObject(), "odysid") == request.intOf("OPTSID")) return resultOf(document.getAsJsonArray("optList").remove(option) ? 1 : 0);
            return resultOf(0);
        });
        // 조항 JSON {"optList":[...]}: odysid 0 은 새 조항 → 번호를 붙임
        server.on("m/sc_step2.jsp", request -> {
            JsonArray optList = JsonParser.parseString(request.stringOf("JSON")).getAsJsonObject().getAsJsonArray("optList");
            int nMaxOdySid = 0;
            for (JsonElement option : optList) nMaxOdySid = Math.max(nMaxOdySid, intOf(option.getAsJsonObject(), "odysid"));
            for (JsonElement option : optList) if (intOf(option.getAsJsonObject(), "odysid") == 0) set(option.getAsJsonObject(), "odysid", ++nMaxOdySid);
            return update(db, "securt", request.intOf("LCTSID"), "optList", optList, "cmpnm", request.stringOf("CMPNM"), "lcdt", request.stringOf("LCDT"));
        });
        server.on("m/save_sc_pdf.jsp", request -> {
            JsonObject document = db.find("securt", Integer.parseInt(request.b64("LCTSID")));
            if (document == null) return resultOf(0);
            List<String> lines = lines(db, document, intOf(document, "format") == 0 ? "Security pledge (joining)" : "Security pledge (leaving)", "name birth phonenum addr lcdt cmpnm");
            document.getAsJsonArray("optList").forEach(option -> lines.add("- " + stringOf(option.getAsJsonObject(), "optname")));
            return objectOf("result", 1, "pdffile", stringOf(set(document, "pdffile", putPdfs(server, "sc_" + intOf(document, "sid"), lines)), "pdffile"));
        });
        server.on("m/sc_send.jsp", request -> resultOf(send(db, db.find("securt", request.intOf("LCTSID")), "useflag", "sc")));
        StubServer.Handler list = request -> page("securt", sent(db, "securt", request, row -> intOf(row, "sent") == 1).stream().map(PledgeApi::toSecurityCntr).collect(Collectors.toList()), request);
        server.on("m/sc_listdt.jsp", list);
        server.on("m/sc_searchlistdt.jsp", list);
    }
}
