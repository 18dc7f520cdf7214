// Stands for the certificate endpoints (issuer and logo included) and their PDFs and signing page:
// employment (format 0) and career (format 1) certificates in one table "cert"; status 0 being
// written, 1 signed (발급 대기), 2 sent (발급 완료).
package backend;

import com.google.gson.JsonObject;

import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class CertApi extends Api {
    static final String CERT_EMPLY = "sid format status empsid cslshape name= spot= dept= email= phonenum= birth=1900-01-01 addr= joindt=1900-01-01"
            + " leavedt=1900-01-01 task= purpose= isuname= isuspot= issuedt=1900-01-01 pdffile= cslimg=";

    static byte[] html(String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(UTF_8);
    }

    public static void register(StubServer server) {
        Db db = server.db;
        String[] kind = {"ce", "cc"};
        for (int nIndex = 0; nIndex < 2; nIndex++) {
            int format = nIndex;
            String strKind = kind[nIndex];
            server.on("m/" + strKind + "_emplist.jsp", request -> PledgeApi.getEmpListData(db, request, "cert", employee -> format == 1 || intOf(employee, "leave") == 0)); // 경력은 퇴사자도
            server.on("m/get_join" + strKind + ".jsp", request -> {
                JsonObject employee = db.find("employee", request.intOf("EMPSID"));
                return shape(CERT_EMPLY, employee == null ? null : PledgeApi.draft(db, "cert", request, row -> intOf(row, "format") == format && intOf(row, "empsid") == intOf(employee, "sid"),
                        PledgeApi.who(db, employee, "format", format, "isuempsid", request.intOf("ISUEMPSID"))));
            });
            server.on("m/get_notjoin" + strKind + ".jsp", request -> shape(CERT_EMPLY, PledgeApi.draft(db, "cert", request, row -> intOf(row, "format") == format && intOf(row, "empsid") == 0
                    && stringOf(row, "name").equals(request.b64url("NM")) && stringOf(row, "phonenum").equals(request.b64("PN")), "format", format, "isuempsid", request.intOf("ISUEMPSID"),
                    "name", request.b64url("NM"), "phonenum", request.b64("PN"), "email", request.b64("EM"))));
            StubServer.Handler list = request -> page("cert", PledgeApi.sent(db, "cert", request, row -> intOf(row, "format") == format && intOf(row, "status") > 0).stream()
                    .map(row -> shape(CERT_EMPLY, row)).collect(Collectors.toList()), request);
            server.on("m/" + strKind + "_list.jsp", list);
            server.on("m/" + strKind + "_searchlist.jsp", list);
        }
        server.on("m/udt_certemply.jsp", request -> update(db, "cert", request.intOf("CEYSID"), "spot", request.url("SPOT"), "dept", request.url("DEPT"), "birth", request.b64("BI"),
                "phonenum", request.b64("PN"), "addr", request.b64url("ADDR"), "joindt", request.url("JDT"), "purpose", request.url("PUR")));
        server.on("m/udt_certcareer.jsp", request -> update(db, "cert", request.intOf("CCRSID"), "spot", request.url("SPOT"), "dept", request.url("DEPT"), "birth", request.b64("BI"),
                "phonenum", request.b64("PN"), "joindt", request.url("JDT"), "leavedt", PledgeApi.toDate(request.url("LDT")), "task", request.url("TASK"), "purpose", request.url("PUR")));
        // 서명(status 1)된 증명서만 보냄
        server.on("m/ce_send.jsp", request -> send(db, db.find("cert", request.intOf("CEYSID"))));
        server.on("m/cc_send.jsp", request -> send(db, db.find("cert", request.intOf("CCRSID"))));
        // 발급 대기(서명했으나 보내지 않음) 수
        server.on("m/get_certmain.jsp", request -> objectOf("emplycnt", count(db, request, 0), "careercnt", count(db, request, 1)));

        // 관리자 서명 페이지 (앱이 브라우저로 엶): 서명 링크(SIGN=1) → 서명 기록, PDF, 앱으로 돌아가는 링크
        String[][] pages = {{"/m_ce/m_certEmplyAilot.jsp", "CEYSID"}, {"/m_cc/m_certCareerAilotER.jsp", "CCTSID"}};
        for (String[] arrPage : pages)
            server.on(arrPage[0], request -> {
                JsonObject cert = db.find("cert", Integer.parseInt(request.b64(arrPage[1])));
                if (cert == null) return null;
                String title = intOf(cert, "format") == 0 ? "재직증명서" : "경력증명서";
                if (request.stringOf("SIGN").isEmpty())
                    return html("<h1>" + title + "</h1><p>" + stringOf(cert, "name") + " " + stringOf(cert, "spot") + " / " + stringOf(cert, "dept") + "</p><p>용도: " + stringOf(cert, "purpose")
                            + "</p><a id=\"sign\" href=\"" + arrPage[0] + "?" + request.exchange.getRequestURI().getRawQuery() + "&SIGN=1\">서명하기</a>");
                JsonObject company = db.find("company", intOf(cert, "cmpsid")), seal = db.first("cmpseal", row -> intOf(row, "cmpsid") == intOf(cert, "cmpsid") && intOf(row, "certflag") == 1);
                JsonObject issuer = person(db, db.find("employee", intOf(company, "certissuer") > 0 ? intOf(company, "certissuer") : intOf(cert, "isuempsid")));
                set(cert, "status", 1, "isuname", stringOf(issuer, "name"), "isuspot", stringOf(issuer, "spot"), "issuedt", now(), "cslsid", intOf(seal, "sid"),
                        "cslimg", stringOf(seal, "sealimg"), "cslshape", intOf(seal, "shape"));
                set(cert, "pdffile", PledgeApi.putPdfs(server, "cert_" + intOf(cert, "sid"), PledgeApi.lines(db, cert, intOf(cert, "format") == 0 ? "Certificate of employment"
                        : "Certificate of career", "name birth phonenum addr dept spot joindt leavedt task purpose isuname issuedt")));
                return html("<p>" + title + " 서명 완료</p><a id=\"return\" href=\"ailoter://certpin?result=1\">앱으로 돌아가기</a>");
            });

        // 증명서 발급자와 로고
        server.on("m/get_certsetinfo.jsp", request -> {
            JsonObject company = db.find("company", request.intOf("CMPSID")), employee = db.find("employee", intOf(company, "certissuer"));
            return shape("empsid name= spot= profimg=" + NOPHOTO + " logo=img_logo_default.png", objectOf("empsid", intOf(employee, "sid"), "logo", stringOf(company, "certlogo")),
                    employee == null ? null : person(db, employee));
        });
        server.on("m/upload_certlogo.jsp", request -> {
            JsonObject company = db.find("company", request.intOf("CMPSID"));
            return company == null || request.file == null ? resultOf(0) : objectOf("result", 1, "logourl", stringOf(set(company, "certlogo", server.upload("certlogo", request)), "certlogo"));
        });
        server.on("m/cmp_mshrlist.jsp", request -> PledgeApi.getEmpListData(db, request, "cert", employee -> intOf(employee, "leave") == 0 && intOf(employee, "author") <= 1)); // 마스터, 인사담당자
        server.on("m/set_certissuer.jsp", request -> CompanyApi.updateCompany(db, request, "certissuer", request.intOf("EMPSID")));
    }

    static JsonObject send(Db db, JsonObject cert) {
        int nResult = PledgeApi.send(db, cert != null && intOf(cert, "status") > 0 ? cert : null, "certflag", "cert");
        if (nResult > 0) set(cert, "status", 2);
        return resultOf(nResult);
    }

    static long count(Db db, Req request, int format) {
        return db.where("cert", row -> intOf(row, "cmpsid") == request.intOf("CMPSID") && intOf(row, "format") == format && intOf(row, "status") == 1).size();
    }
}
