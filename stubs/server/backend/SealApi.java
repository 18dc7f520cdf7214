// Stands for the seal endpoints.
package backend;

import com.google.gson.JsonObject;

import java.util.stream.Collectors;

public class SealApi extends Api {
    static final String SEAL = "sid type shape useflag certflag name= sealimg=" + NOPHOTO;

    /** 회사 직인 가운데 하나만 flag(useflag 계약용, certflag 증명서용) 로 고름 */
    static JsonObject choose(Db db, Req request, String flag) {
        JsonObject cmpSeal = db.find("cmpseal", request.intOf("CSLSID"));
        if (cmpSeal == null || intOf(cmpSeal, "cmpsid") != request.intOf("CMPSID")) return resultOf(0);
        db.where("cmpseal", row -> intOf(row, "cmpsid") == request.intOf("CMPSID")).forEach(row -> set(row, flag, row == cmpSeal ? 1 : 0));
        return resultOf(1);
    }

    static String fileNameOf(String url) { return url.replaceAll(".*/", ""); }

    public static void register(StubServer server) {
        Db db = server.db;
        server.on("m/cmpseal_list.jsp", request -> objectOf("cmpseal", arrayOf(db.where("cmpseal", row -> intOf(row, "cmpsid") == request.intOf("CMPSID")).stream()
                .map(row -> shape(SEAL, row)).collect(Collectors.toList()))));
        // 계약용(CERT 0)/증명서용(CERT 1) 직인이 아직 없으면 새 직인이 그 용도로 쓰임
        server.on("m/upload_cmpseal.jsp", request -> {
            int nCmpSid = request.intOf("CMPSID");
            String strFlag = request.intOf("CERT") == 1 ? "certflag" : "useflag";
            if (db.find("company", nCmpSid) == null || request.file == null) return resultOf(0);
            boolean none = db.first("cmpseal", row -> intOf(row, "cmpsid") == nCmpSid && intOf(row, strFlag) == 1) == null;
            JsonObject cmpSeal = db.insert("cmpseal", objectOf("cmpsid", nCmpSid, "cert", request.intOf("CERT"), "type", request.intOf("TYPE"), "shape", request.intOf("SHAPE"), "name", request.url("NAME"),
                    "sealimg", server.upload("seal", request), strFlag, none ? 1 : 0));
            return objectOf("result", 1, "sealimg", stringOf(cmpSeal, "sealimg"));
        });
        server.on("m/udt_cmpsealname.jsp", request -> update(db, "cmpseal", request.intOf("CSLSID"), "shape", request.intOf("SHAPE"), "name", request.stringOf("NAME")));
        server.on("m/udt_cmpseal.jsp", request -> {
            JsonObject cmpSeal = db.find("cmpseal", request.intOf("CSLSID"));
            if (cmpSeal == null || request.file == null) return resultOf(0);
            server.files.remove(fileNameOf(request.stringOf("OLD")));
            return objectOf("result", 1, "sealimg", stringOf(set(cmpSeal, "shape", request.intOf("SHAPE"), "name", request.url("NAME"), "sealimg", server.upload("seal", request)), "sealimg"));
        });
        // 계약용/증명서용으로 골랐거나 문서(cslsid)가 쓰는 직인은 지우지 않음: -1
        server.on("m/del_cmpseal.jsp", request -> {
            JsonObject cmpSeal = db.find("cmpseal", request.intOf("CSLSID"));
            if (cmpSeal == null) return resultOf(0);
            if (intOf(cmpSeal, "useflag") + intOf(cmpSeal, "certflag") > 0 || db.tables.values().stream().anyMatch(tableRows -> tableRows.stream().anyMatch(row -> intOf(row, "cslsid") == intOf(cmpSeal, "sid"))))
                return resultOf(-1);
            db.remove("cmpseal", cmpSeal);
            server.files.remove(fileNameOf(stringOf(cmpSeal, "sealimg")));
            return resultOf(1);
        });
        server.on("m/udt_cmpsealuseflag.jsp", request -> choose(db, request, "useflag"));
        server.on("m/udt_cmpsealcertflag.jsp", request -> choose(db, request, "certflag"));
    }
}
