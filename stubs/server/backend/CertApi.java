// Stands for the certificate endpoints (api.md G15, G12 issuer/logo) and their PDFs and signing page:
// employment (format 0) and career (format 1) certificates in one table "cert"; status 0 being
// written, 1 signed (발급 대기), 2 sent (발급 완료).
package backend;

import com.google.gson.JsonObject;

import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class CertApi extends Api {
    static final String CE = "sid format status empsid cslshape name= spot= dept= email= phonenum= birth=1900-01-01 addr= joindt=1900-01-01"
            + " leavedt=1900-01-01 task= purpose= isuname= isuspot= issuedt=1900-01-01 pdffile= cslimg=";

    static byte[] html(String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(UTF_8);
    }

    public static void register(StubServer s) {
        Db db = s.db;
        String[] kind = {"ce", "cc"};
        for (int f = 0; f < 2; f++) {
            int format = f;
            String k = kind[f];
            s.on("m/" + k + "_emplist.jsp", r -> PledgeApi.emps(db, r, "cert", e -> format == 1 || i(e, "leave") == 0)); // 경력은 퇴사자도
            s.on("m/get_join" + k + ".jsp", r -> {
                JsonObject e = db.find("employee", r.i("EMPSID"));
                return shape(CE, e == null ? null : PledgeApi.draft(db, "cert", r, x -> i(x, "format") == format && i(x, "empsid") == i(e, "sid"),
                        PledgeApi.who(db, e, "format", format, "isuempsid", r.i("ISUEMPSID"))));
            });
            s.on("m/get_notjoin" + k + ".jsp", r -> shape(CE, PledgeApi.draft(db, "cert", r, x -> i(x, "format") == format && i(x, "empsid") == 0
                    && s(x, "name").equals(r.b64url("NM")) && s(x, "phonenum").equals(r.b64("PN")), "format", format, "isuempsid", r.i("ISUEMPSID"),
                    "name", r.b64url("NM"), "phonenum", r.b64("PN"), "email", r.b64("EM"))));
            StubServer.H list = r -> page("cert", PledgeApi.sent(db, "cert", r, x -> i(x, "format") == format && i(x, "status") > 0).stream()
                    .map(x -> shape(CE, x)).collect(Collectors.toList()), r);
            s.on("m/" + k + "_list.jsp", list);
            s.on("m/" + k + "_searchlist.jsp", list);
        }
        s.on("m/udt_certemply.jsp", r -> PledgeApi.step(db, "cert", r.i("CEYSID"), "spot", r.url("SPOT"), "dept", r.url("DEPT"), "birth", r.b64("BI"),
                "phonenum", r.b64("PN"), "addr", r.b64url("ADDR"), "joindt", r.url("JDT"), "purpose", r.url("PUR")));
        s.on("m/udt_certcareer.jsp", r -> PledgeApi.step(db, "cert", r.i("CCRSID"), "spot", r.url("SPOT"), "dept", r.url("DEPT"), "birth", r.b64("BI"),
                "phonenum", r.b64("PN"), "joindt", r.url("JDT"), "leavedt", PledgeApi.dt(r.url("LDT")), "task", r.url("TASK"), "purpose", r.url("PUR")));
        // 서명(status 1)된 증명서만 보냄
        s.on("m/ce_send.jsp", r -> send(db, db.find("cert", r.i("CEYSID"))));
        s.on("m/cc_send.jsp", r -> send(db, db.find("cert", r.i("CCRSID"))));
        // 발급 대기(서명했으나 보내지 않음) 수
        s.on("m/get_certmain.jsp", r -> o("emplycnt", count(db, r, 0), "careercnt", count(db, r, 1)));

        // 관리자 서명 페이지 (앱이 브라우저로 엶): 서명 링크(SIGN=1) → 서명 기록, PDF, 앱으로 돌아가는 링크
        String[][] pages = {{"/m_ce/m_certEmplyAilot.jsp", "CEYSID"}, {"/m_cc/m_certCareerAilotER.jsp", "CCTSID"}};
        for (String[] p : pages)
            s.on(p[0], r -> {
                JsonObject d = db.find("cert", Integer.parseInt(r.b64(p[1])));
                if (d == null) return null;
                String title = i(d, "format") == 0 ? "재직증명서" : "경력증명서";
                if (r.s("SIGN").isEmpty())
                    return html("<h1>" + title + "</h1><p>" + s(d, "name") + " " + s(d, "spot") + " / " + s(d, "dept") + "</p><p>용도: " + s(d, "purpose")
                            + "</p><a id=\"sign\" href=\"" + p[0] + "?" + r.x.getRequestURI().getRawQuery() + "&SIGN=1\">서명하기</a>");
                JsonObject c = db.find("company", i(d, "cmpsid")), seal = db.first("cmpseal", x -> i(x, "cmpsid") == i(d, "cmpsid") && i(x, "certflag") == 1);
                JsonObject isu = person(db, db.find("employee", i(c, "certissuer") > 0 ? i(c, "certissuer") : i(d, "isuempsid")));
                set(d, "status", 1, "isuname", s(isu, "name"), "isuspot", s(isu, "spot"), "issuedt", now(), "cslsid", i(seal, "sid"),
                        "cslimg", s(seal, "sealimg"), "cslshape", i(seal, "shape"));
                set(d, "pdffile", PledgeApi.pdfs(s, "cert_" + i(d, "sid"), PledgeApi.lines(db, d, i(d, "format") == 0 ? "Certificate of employment"
                        : "Certificate of career", "name birth phonenum addr dept spot joindt leavedt task purpose isuname issuedt")));
                return html("<p>" + title + " 서명 완료</p><a id=\"return\" href=\"ailoter://certpin?result=1\">앱으로 돌아가기</a>");
            });

        // 증명서 발급자와 로고
        s.on("m/get_certsetinfo.jsp", r -> {
            JsonObject c = db.find("company", r.i("CMPSID")), e = db.find("employee", i(c, "certissuer"));
            return shape("empsid name= spot= profimg=" + NOPHOTO + " logo=img_logo_default.png", o("empsid", i(e, "sid"), "logo", s(c, "certlogo")),
                    e == null ? null : person(db, e));
        });
        s.on("m/upload_certlogo.jsp", r -> {
            JsonObject c = db.find("company", r.i("CMPSID"));
            return c == null || r.file == null ? res(0) : o("result", 1, "logourl", s(set(c, "certlogo", s.upload("certlogo", r)), "certlogo"));
        });
        s.on("m/cmp_mshrlist.jsp", r -> PledgeApi.emps(db, r, "cert", e -> i(e, "leave") == 0 && i(e, "author") <= 1)); // 마스터, 인사담당자
        s.on("m/set_certissuer.jsp", r -> CompanyApi.upd(db, r, "certissuer", r.i("EMPSID")));
    }

    static JsonObject send(Db db, JsonObject d) {
        int n = PledgeApi.send(db, d != null && i(d, "status") > 0 ? d : null, "certflag", "cert");
        if (n > 0) set(d, "status", 2);
        return res(n);
    }

    static long count(Db db, Req r, int format) {
        return db.where("cert", x -> i(x, "cmpsid") == r.i("CMPSID") && i(x, "format") == format && i(x, "status") == 1).size();
    }
}
