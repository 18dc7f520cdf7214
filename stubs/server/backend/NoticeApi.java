// Stands for the backend's notice and banner endpoints: company notices
// (table "notice") and the service's own notices (table "masternotice"), their WebView pages,
// the new-notice badge and the banner list.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class NoticeApi extends Api {
    static final String NOTICE = "sid type empsid title= content= regdt=";

    public static void register(StubServer server) {
        Db db = server.db;
        // 최근 7일 안에 올라온 회사 공지 수
        server.on("m/checkPushNew.jsp", request -> resultOf((int) db.where("notice", notice -> intOf(notice, "cmpsid") == request.intOf("CMPSID")
                && stringOf(notice, "regdt").compareTo(LocalDate.now().minusDays(7).toString()) >= 0).size()));
        server.on("banner_list.jsp", request -> objectOf("banner", arrayOf(db.all("banner").stream().map(banner -> shape("img=img_ad_default link=", banner)).collect(Collectors.toList()))));
        // 목록 (최근 것부터): 직원의 회사 공지 / 서비스 공지 (type 0 = 앱에서 고칠 수 없음)
        server.on("m/getNotice.jsp", request -> list(db, "notice", intOf(db.find("employee", request.intOf("EMPSID")), "cmpsid")));
        server.on("m/getMasterNotice.jsp", request -> list(db, "masternotice", -1));
        server.on("m/get_notice_info.jsp", request -> shape(NOTICE, db.find("notice", request.intOf("SID"))));
        // TYPE 1 직원, 2 관리자, 3 모두; NM = 작성자 이름
        server.on("m/reg_notice.jsp", request -> {
            if (db.find("company", request.intOf("CMPSID")) == null) return resultOf(0);
            JsonObject notice = db.insert("notice", objectOf("cmpsid", request.intOf("CMPSID"), "empsid", request.intOf("EMPSID"), "type", request.intOf("TYPE"), "title", request.url("TT"),
                    "content", request.url("MM"), "name", request.stringOf("NM"), "regdt", now()));
            for (JsonObject employee : db.where("employee", employee -> intOf(employee, "cmpsid") == request.intOf("CMPSID") && intOf(employee, "leave") == 0
                    && (request.intOf("TYPE") & (intOf(employee, "author") == 5 ? 1 : 2)) != 0 && intOf(employee, "sid") != request.intOf("EMPSID"))) push(db, intOf(employee, "sid"), "n," + intOf(notice, "sid"));
            return resultOf(intOf(notice, "sid"));
        });
        server.on("m/edit_notice.jsp", request -> update(db, "notice", request.intOf("SID"), "title", request.url("TT"), "content", request.url("MM")));
        server.on("m/del_notice.jsp", request -> {
            JsonObject notice = db.find("notice", request.intOf("SID"));
            db.remove("notice", notice);
            return resultOf(notice == null ? 0 : 1);
        });
        // 상세 화면의 WebView 가 여는 페이지
        server.on("m/noticeDetailView.jsp", request -> page(db.find("notice", request.intOf("sid"))));
        server.on("m/MasterNoticeDetailView.jsp", request -> page(db.find("masternotice", request.intOf("sid"))));
    }

    static JsonObject list(Db db, String table, int cmpsid) {
        return objectOf("noticeList", arrayOf(db.where(table, notice -> cmpsid < 0 || intOf(notice, "cmpsid") == cmpsid).stream()
                .sorted(Comparator.comparing((JsonObject notice) -> stringOf(notice, "regdt")).reversed()).map(notice -> shape(NOTICE, notice)).collect(Collectors.toList())));
    }

    static byte[] page(JsonObject notice) {
        if (notice == null) return null;
        return ("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body><h3>" + escapeHtml(stringOf(notice, "title"))
                + "</h3><p>" + stringOf(notice, "regdt") + "</p><div>" + escapeHtml(stringOf(notice, "content")).replace("\n", "<br>") + "</div></body></html>").getBytes(UTF_8);
    }

    static String escapeHtml(String strText) { return strText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
