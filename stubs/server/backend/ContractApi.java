// Stands for the labor-contract endpoints (api.md G13) and their PDFs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ContractApi extends Api {
    // LaborCntrc 의 기본값 (새 초안)
    public static final String LC = "sid cmpsid empsid format form status step slytype payroll dayworktime addrate adjustpay anualpay basepay"
            + " benefits bonus chldexpns cntnspay cslshape daypay hldyalwnc hldypay hourpay jobexpns meals monthovrtm monthpay nightpay"
            + " otherpay ovrtmpay pstnpay rsrchsbdy vhclmncst yearpay actbank= actholder= actnum= addr= adjustbs= anual= anualbs= basebs="
            + " benefitsbs= bonusbs= chldbs= cntnsbs= cslimg= delivery= email= hldybs= jobbs= name= nightbs= other= otherbs= payday="
            + " pdffile= phonenum= place= pstnbs= rsrchbs= socialinsrn= spot= task= traincntrc= vhclbs= workday= birth=1900-01-01"
            + " enddt=1900-01-01 lcdt=1900-01-01 payenddt=1900-01-01 paystartdt=1900-01-01 regdt=1900-01-01 sgntrdt=1900-01-01"
            + " startdt=1900-01-01 brkendtm=00:00:00 brkstarttm=00:00:00 endtm=00:00:00 starttm=00:00:00";
    static final String[] PAY4 = {"BASEPAY", "CNTNSPAY", "PSTNPAY", "OVRTMPAY", "HLDYPAY", "NIGHTPAY", "ADJUSTPAY", "ANUALPAY", "BONUS", "BENEFITS",
            "OTHERPAY", "MEALS", "RSRCHSBDY", "CHLDEXPNS", "VHCLMNCST", "JOBEXPNS", "HLDYALWNC", "HOURPAY", "MONTHPAY", "YEARPAY", "MONTHOVRTM"};
    static final String[] BS = {"BASEBS", "CNTNSBS", "PSTNBS", "HLDYBS", "NIGHTBS", "ADJUSTBS", "ANUALBS", "BONUSBS", "BENEFITSBS", "OTHERBS",
            "RSRCHBS", "CHLDBS", "VHCLBS", "JOBBS"};

    /** 발송 안 된 초안을 찾거나 새로 만듦 */
    static JsonObject draft(Db db, Req r, Predicate<JsonObject> who, Object... kv) {
        JsonObject d = db.first("labor", x -> i(x, "cmpsid") == r.i("CMPSID") && i(x, "format") == r.i("FORMAT") && i(x, "sent") == 0 && who.test(x));
        return d != null ? d : set(db.insert("labor", set(shape(LC), "cmpsid", r.i("CMPSID"), "format", r.i("FORMAT"), "regdt", now(),
                "workdaylist", new JsonArray())), kv);
    }

    /** LCTSID 계약서에 값을 씀 → 1, 없으면 0 */
    static JsonObject step(Db db, Req r, Object... kv) {
        JsonObject l = db.find("labor", r.i("LCTSID"));
        if (l != null) set(l, kv);
        return res(l == null ? 0 : 1);
    }

    static String dt(String v) { return v.isEmpty() ? "1900-01-01" : v.replace('.', '-'); }

    /** 6단계(표준 5단계): 계약일과 근로자 인적사항 */
    static Object[] signer(Req r) {
        return new Object[]{"lcdt", dt(r.s("LCDT")), "addr", r.b64url("ADDR"), "birth", dt(r.b64("BIRTH")), "phonenum", r.b64("PHONE"),
                "actholder", r.b64url("HOLDER"), "actbank", r.b64url("BANK"), "actnum", r.b64url("NUM")};
    }

    /** 요청 이름들을 소문자 필드로 */
    static Object[] fields(Function<String, Object> v, String... keys) {
        Object[] kv = new Object[keys.length * 2];
        for (int n = 0; n < keys.length; n++) { kv[2 * n] = keys[n].toLowerCase(); kv[2 * n + 1] = v.apply(keys[n]); }
        return kv;
    }

    static Object num(String v) { return v.matches("-?\\d+") ? Long.parseLong(v) : 0; }

    static List<JsonObject> sent(Db db, Req r, Predicate<JsonObject> p) {
        return db.where("labor", x -> i(x, "cmpsid") == r.i("CMPSID") && i(x, "sent") == 1 && p.test(x)).stream()
                .sorted(Comparator.comparing(x -> -i(x, "sid"))).collect(Collectors.toList());
    }

    public static void register(StubServer s) {
        Db db = s.db;
        s.on("m/lc_emplist.jsp", r -> o("emply", arr(db.where("employee", e -> i(e, "cmpsid") == r.i("CMPSID") && i(e, "leave") == 0).stream().map(e -> {
            JsonObject l = db.where("labor", x -> i(x, "empsid") == i(e, "sid")).stream().reduce((a, b) -> b).orElse(null);
            return shape("sid author notrc status leave name= ttmname= temname= tname= profimg=" + NOPHOTO + " enname= spot= regdt=",
                    set(person(db, e), "status", l == null ? 0 : 1, "regdt", s(l, "regdt")));
        }).collect(Collectors.toList()))));
        s.on("m/get_joinlc.jsp", r -> {
            JsonObject e = db.find("employee", r.i("EMPSID"));
            if (e == null) return new JsonObject();
            JsonObject p = person(db, e);
            return draft(db, r, x -> i(x, "empsid") == i(e, "sid"), "empsid", i(e, "sid"), "name", s(p, "name"), "spot", s(p, "spot"),
                    "phonenum", s(p, "phonenum"), "email", s(p, "email"), "birth", s(p, "birth").isEmpty() ? "1900-01-01" : s(p, "birth"));
        });
        s.on("m/get_notjoinlc.jsp", r -> draft(db, r, x -> i(x, "empsid") == 0 && s(x, "name").equals(r.b64url("NM"))
                && s(x, "phonenum").equals(r.b64("PN")), "name", r.b64url("NM"), "phonenum", r.b64("PN"), "email", r.b64("EM")));
        s.on("m/get_lcinfo.jsp", r -> db.find("labor", r.i("LCTSID")));
        s.on("m/lc_step1.jsp", r -> step(db, r, "form", r.i("FORM")));
        s.on("m/lc_std_step1.jsp", r -> step(db, r, "form", r.i("FORM")));
        s.on("m/lc_step2.jsp", r -> step(db, r, "startdt", dt(r.s("SDT")), "enddt", dt(r.s("EDT")), "paystartdt", dt(r.s("PSDT")),
                "payenddt", dt(r.s("PEDT")), "traincntrc", r.urlurl("TRAIN"), "place", r.url("PLACE"), "task", r.url("TASK"), "starttm", r.s("STM"),
                "endtm", r.s("ETM"), "brkstarttm", r.s("BSTM"), "brkendtm", r.s("BETM"), "workday", r.s("WDAY"), "dayworktime", r.i("DWT")));
        s.on("m/lc_std_step2.jsp", r -> step(db, r, "startdt", dt(r.s("SDT")), "enddt", dt(r.s("EDT")), "place", r.url("PLACE"),
                "task", r.url("TASK"), "starttm", r.s("STM"), "endtm", r.s("ETM"), "brkstarttm", r.s("BSTM"), "brkendtm", r.s("BETM"), "workday", r.s("WDAY")));
        s.on("m/lc_std_step2_1.jsp", r -> step(db, r, "workdaylist", JsonParser.parseString(r.s("JSON")).getAsJsonObject().get("workday")));
        s.on("m/lc_step3.jsp", r -> step(db, r, "slytype", r.i("SLYTYPE")));
        s.on("m/lc_step4.jsp", r -> step(db, r, fields(k -> num(r.s(k)), PAY4)));
        s.on("m/lc_std_step3.jsp", r -> step(db, r, fields(k -> num(r.s(k)), "BASEPAY", "BONUS", "OTHERPAY", "HOURPAY", "DAYPAY", "ADDRATE")));
        s.on("m/lc_step4_1.jsp", r -> step(db, r, fields(r::url, BS)));
        s.on("m/lc_step5.jsp", r -> step(db, r, "payday", r.url("PAYDAY"), "socialinsrn", r.url("SOCIAL"), "anual", r.url("ANUAL"),
                "delivery", r.url("DELIVERY"), "other", r.url("OTHER")));
        s.on("m/lc_std_step4.jsp", r -> step(db, r, "payday", r.url("PAYDAY"), "payroll", r.i("PAYROLL"), "socialinsrn", r.url("SOCIAL"),
                "anual", r.url("ANUAL"), "delivery", r.url("DELIVERY"), "other", r.url("OTHER")));
        s.on("m/lc_step6.jsp", r -> step(db, r, signer(r)));
        s.on("m/lc_std_step5.jsp", r -> step(db, r, signer(r)));
        // 기록으로 PDF 를 만들어 lc_<sid>.pdf (미리보기 _pri, 서명 전 _ori 도) 로 둠
        s.on("m/save_pdf_test.jsp", r -> {
            JsonObject l = db.find("labor", r.b64("LCTSID").matches("\\d+") ? Integer.parseInt(r.b64("LCTSID")) : 0);
            if (l == null) return res(0);
            JsonObject c = db.find("company", i(l, "cmpsid")), seal = db.first("cmpseal", x -> i(x, "cmpsid") == i(l, "cmpsid") && i(x, "useflag") == 1);
            String url = PledgeApi.pdfs(s, "lc_" + i(l, "sid"), Arrays.asList(i(l, "format") == 0 ? "Labor contract" : "Standard labor contract", "Employer: " + s(c, "name") + " (" + s(c, "ceo") + ")",
                    "Employee: " + s(l, "name") + " " + s(l, "phonenum"), "Form: " + i(l, "form") + " / pay type: " + i(l, "slytype"),
                    "Period: " + s(l, "startdt") + " - " + s(l, "enddt"), "Place: " + s(l, "place"), "Task: " + s(l, "task"),
                    "Hours: " + s(l, "starttm") + " - " + s(l, "endtm") + " / days: " + s(l, "workday"),
                    "Pay: base " + i(l, "basepay") + ", hourly " + i(l, "hourpay") + ", daily " + i(l, "daypay") + ", yearly " + s(l, "yearpay"),
                    "Payday: " + s(l, "payday"), "Contract date: " + s(l, "lcdt"), "Seal: " + s(seal, "name")));
            return o("result", 1, "pdffile", s(set(l, "pdffile", url), "pdffile"));
        });
        // 발송: -2 문서 없음, -1 계약용 직인 없음, -3 핀 없음 (무료 1/3 기간이 아니면 1핀 차감), 앱 없는 사람(미합류)은 2 = 문자 링크
        s.on("m/lc_send.jsp", r -> res(PledgeApi.send(db, db.find("labor", r.i("LCTSID")), "useflag", "lc")));
        s.on("m/lc_listdt.jsp", r -> page("labor", sent(db, r, x -> true), r));
        s.on("m/lc_searchlistdt.jsp", r -> page("labor", sent(db, r, x -> s(x, "name").contains(r.url("NAME"))), r));
    }
}
