// Stands for the labor-contract endpoints and their PDFs.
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
    public static final String LABOR_CNTRC = "sid cmpsid empsid format form status step slytype payroll dayworktime addrate adjustpay anualpay basepay"
            + " benefits bonus chldexpns cntnspay cslshape daypay hldyalwnc hldypay hourpay jobexpns meals monthovrtm monthpay nightpay"
            + " otherpay ovrtmpay pstnpay rsrchsbdy vhclmncst yearpay actbank= actholder= actnum= addr= adjustbs= anual= anualbs= basebs="
            + " benefitsbs= bonusbs= chldbs= cntnsbs= cslimg= delivery= email= hldybs= jobbs= name= nightbs= other= otherbs= payday="
            + " pdffile= phonenum= place= pstnbs= rsrchbs= socialinsrn= spot= task= traincntrc= vhclbs= workday= birth=1900-01-01"
            + " enddt=1900-01-01 lcdt=1900-01-01 payenddt=1900-01-01 paystartdt=1900-01-01 regdt=1900-01-01 sgntrdt=1900-01-01"
            + " startdt=1900-01-01 brkendtm=00:00:00 brkstarttm=00:00:00 endtm=00:00:00 starttm=00:00:00";
    static final String[] PAY_STEP4 = {"BASEPAY", "CNTNSPAY", "PSTNPAY", "OVRTMPAY", "HLDYPAY", "NIGHTPAY", "ADJUSTPAY", "ANUALPAY", "BONUS", "BENEFITS",
            "OTHERPAY", "MEALS", "RSRCHSBDY", "CHLDEXPNS", "VHCLMNCST", "JOBEXPNS", "HLDYALWNC", "HOURPAY", "MONTHPAY", "YEARPAY", "MONTHOVRTM"};
    static final String[] PAY_BASIS = {"BASEBS", "CNTNSBS", "PSTNBS", "HLDYBS", "NIGHTBS", "ADJUSTBS", "ANUALBS", "BONUSBS", "BENEFITSBS", "OTHERBS",
            "RSRCHBS", "CHLDBS", "VHCLBS", "JOBBS"};

    /** 발송 안 된 초안을 찾거나 새로 만듦 */
    static JsonObject draft(Db db, Req request, Predicate<JsonObject> who, Object... keyValues) {
        JsonObject labor = db.first("labor", row -> intOf(row, "cmpsid") == request.intOf("CMPSID") && intOf(row, "format") == request.intOf("FORMAT") && intOf(row, "sent") == 0 && who.test(row));
        return labor != null ? labor : set(db.insert("labor", set(shape(LABOR_CNTRC), "cmpsid", request.intOf("CMPSID"), "format", request.intOf("FORMAT"), "regdt", now(),
                "workdaylist", new JsonArray())), keyValues);
    }

    /** LCTSID 계약서에 값을 씀 → 1, 없으면 0 */
    static JsonObject step(Db db, Req request, Object... keyValues) {
        return update(db, "labor", request.intOf("LCTSID"), keyValues);
    }

    static String toDate(String strDate) { return strDate.isEmpty() ? "1900-01-01" : strDate.replace('.', '-'); }

    /** 6단계(표준 5단계): 계약일과 근로자 인적사항 */
    static Object[] signer(Req request) {
        return new Object[]{"lcdt", toDate(request.stringOf("LCDT")), "addr", request.b64url("ADDR"), "birth", toDate(request.b64("BIRTH")), "phonenum", request.b64("PHONE"),
                "actholder", request.b64url("HOLDER"), "actbank", request.b64url("BANK"), "actnum", request.b64url("NUM")};
    }

    /** 요청 이름들을 소문자 필드로 */
    static Object[] fields(Function<String, Object> toValue, String... keys) {
        Object[] keyValues = new Object[keys.length * 2];
        for (int nIndex = 0; nIndex < keys.length; nIndex++) { keyValues[2 * nIndex] = keys[nIndex].toLowerCase(); keyValues[2 * nIndex + 1] = toValue.apply(keys[nIndex]); }
        return keyValues;
    }

    static Object toNumber(String strValue) { return strValue.matches("-?\\d+") ? Long.parseLong(strValue) : 0; }

    static List<JsonObject> sent(Db db, Req request, Predicate<JsonObject> filter) {
        return db.where("labor", row -> intOf(row, "cmpsid") == request.intOf("CMPSID") && intOf(row, "sent") == 1 && filter.test(row)).stream()
                .sorted(Comparator.comparing(row -> -intOf(row, "sid"))).collect(Collectors.toList());
    }

    public static void register(StubServer server) {
        Db db = server.db;
        server.on("m/lc_emplist.jsp", request -> objectOf("emply", arrayOf(db.where("employee", employee -> intOf(employee, "cmpsid") == request.intOf("CMPSID") && intOf(employee, "leave") == 0).stream().map(employee -> {
            JsonObject labor = db.where("labor", row -> intOf(row, "empsid") == intOf(employee, "sid")).stream().reduce((previous, next) -> next).orElse(null);
            return shape("sid author notrc status leave name= ttmname= temname= tname= profimg=" + NOPHOTO + " enname= spot= regdt=",
                    set(person(db, employee), "status", labor == null ? 0 : 1, "regdt", stringOf(labor, "regdt")));
        }).collect(Collectors.toList()))));
        server.on("m/get_joinlc.jsp", request -> {
            JsonObject employee = db.find("employee", request.intOf("EMPSID"));
            if (employee == null) return new JsonObject();
            JsonObject profile = person(db, employee);
            return draft(db, request, row -> intOf(row, "empsid") == intOf(employee, "sid"), "empsid", intOf(employee, "sid"), "name", stringOf(profile, "name"), "spot", stringOf(profile, "spot"),
                    "phonenum", stringOf(profile, "phonenum"), "email", stringOf(profile, "email"), "birth", stringOf(profile, "birth").isEmpty() ? "1900-01-01" : stringOf(profile, "birth"));
        });
        server.on("m/get_notjoinlc.jsp", request -> draft(db, request, row -> intOf(row, "empsid") == 0 && stringOf(row, "name").equals(request.b64url("NM"))
                && stringOf(row, "phonenum").equals(request.b64("PN")), "name", request.b64url("NM"), "phonenum", request.b64("PN"), "email", request.b64("EM")));
        server.on("m/get_lcinfo.jsp", request -> db.find("labor", request.intOf("LCTSID")));
        server.on("m/lc_step1.jsp", request -> step(db, request, "form", request.intOf("FORM")));
        server.on("m/lc_std_step1.jsp", request -> step(db, request, "form", request.intOf("FORM")));
        server.on("m/lc_step2.jsp", request -> step(db, request, "startdt", toDate(request.stringOf("SDT")), "enddt", toDate(request.stringOf("EDT")), "paystartdt", toDate(request.stringOf("PSDT")),
                "payenddt", toDate(request.stringOf("PEDT")), "traincntrc", request.urlurl("TRAIN"), "place", request.url("PLACE"), "task", request.url("TASK"), "starttm", request.stringOf("STM"),
                "endtm", request.stringOf("ETM"), "brkstarttm", request.stringOf("BSTM"), "brkendtm", request.stringOf("BETM"), "workday", request.stringOf("WDAY"), "dayworktime", request.intOf("DWT")));
        server.on("m/lc_std_step2.jsp", request -> step(db, request, "startdt", toDate(request.stringOf("SDT")), "enddt", toDate(request.stringOf("EDT")), "place", request.url("PLACE"),
                "task", request.url("TASK"), "starttm", request.stringOf("STM"), "endtm", request.stringOf("ETM"), "brkstarttm", request.stringOf("BSTM"), "brkendtm", request.stringOf("BETM"), "workday", request.stringOf("WDAY")));
        server.on("m/lc_std_step2_1.jsp", request -> step(db, request, "workdaylist", JsonParser.parseString(request.stringOf("JSON")).getAsJsonObject().get("workday")));
        server.on("m/lc_step3.jsp", request -> step(db, request, "slytype", request.intOf("SLYTYPE")));
        server.on("m/lc_step4.jsp", request -> step(db, request, fields(strKey -> toNumber(request.stringOf(strKey)), PAY_STEP4)));
        server.on("m/lc_std_step3.jsp", request -> step(db, request, fields(strKey -> toNumber(request.stringOf(strKey)), "BASEPAY", "BONUS", "OTHERPAY", "HOURPAY", "DAYPAY", "ADDRATE")));
        server.on("m/lc_step4_1.jsp", request -> step(db, request, fields(request::url, PAY_BASIS)));
        server.on("m/lc_step5.jsp", request -> step(db, request, "payday", request.url("PAYDAY"), "socialinsrn", request.url("SOCIAL"), "anual", request.url("ANUAL"),
                "delivery", request.url("DELIVERY"), "other", request.url("OTHER")));
        server.on("m/lc_std_step4.jsp", request -> step(db, request, "payday", request.url("PAYDAY"), "payroll", request.intOf("PAYROLL"), "socialinsrn", request.url("SOCIAL"),
                "anual", request.url("ANUAL"), "delivery", request.url("DELIVERY"), "other", request.url("OTHER")));
        server.on("m/lc_step6.jsp", request -> step(db, request, signer(request)));
        server.on("m/lc_std_step5.jsp", request -> step(db, request, signer(request)));
        // 기록으로 PDF 를 만들어 lc_<sid>.pdf (미리보기 _pri, 서명 전 _ori 도) 로 둠
        server.on("m/save_pdf_test.jsp", request -> {
            JsonObject labor = db.find("labor", request.b64("LCTSID").matches("\\d+") ? Integer.parseInt(request.b64("LCTSID")) : 0);
            if (labor == null) return resultOf(0);
            JsonObject company = db.find("company", intOf(labor, "cmpsid")), seal = db.first("cmpseal", row -> intOf(row, "cmpsid") == intOf(labor, "cmpsid") && intOf(row, "useflag") == 1);
            String url = PledgeApi.putPdfs(server, "lc_" + intOf(labor, "sid"), Arrays.asList(intOf(labor, "format") == 0 ? "Labor contract" : "Standard labor contract", "Employer: " + stringOf(company, "name") + " (" + stringOf(company, "ceo") + ")",
                    "Employee: " + stringOf(labor, "name") + " " + stringOf(labor, "phonenum"), "Form: " + intOf(labor, "form") + " / pay type: " + intOf(labor, "slytype"),
                    "Period: " + stringOf(labor, "startdt") + " - " + stringOf(labor, "enddt"), "Place: " + stringOf(labor, "place"), "Task: " + stringOf(labor, "task"),
                    "Hours: " + stringOf(labor, "starttm") + " - " + stringOf(labor, "endtm") + " / days: " + stringOf(labor, "workday"),
                    "Pay: base " + intOf(labor, "basepay") + ", hourly " + intOf(labor, "hourpay") + ", daily " + intOf(labor, "daypay") + ", yearly " + stringOf(labor, "yearpay"),
                    "Payday: " + stringOf(labor, "payday"), "Contract date: " + stringOf(labor, "lcdt"), "Seal: " + stringOf(seal, "name")));
            return objectOf("result", 1, "pdffile", stringOf(set(labor, "pdffile", url), "pdffile"));
        });
        // 발송: -2 문서 없음, -1 계약용 직인 없음, -3 핀 없음 (무료 1/3 기간이 아니면 1핀 차감), 앱 없는 사람(미합류)은 2 = 문자 링크
        server.on("m/lc_send.jsp", request -> resultOf(PledgeApi.send(db, db.find("labor", request.intOf("LCTSID")), "useflag", "lc")));
        server.on("m/lc_listdt.jsp", request -> page("labor", sent(db, request, row -> true), request));
        server.on("m/lc_searchlistdt.jsp", request -> page("labor", sent(db, request, row -> stringOf(row, "name").contains(request.url("NAME"))), request));
    }
}
