// Stands for the backend's notice and banner endpoints (api.md group G11): company notices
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

    public static void register(StubServer s) {
        Db db = s.db;
        // 최근 7일 안에 올라온 회사 공지 수
        s.on("m/checkPushNew.jsp", r -> res((int) db.where("notice", n -> i(n, "cmpsid") == r.i("CMPSID")
                && s(n, "regdt").compareTo(LocalDate.now().minusDays(7).toString()) >= 0).size()));
        s.on("banner_list.jsp", r -> o("banner", arr(db.all("banner").stream().map(b -> shape("img=img_ad_default link=", b)).collect(Collectors.toList()))));
        // 목록 (최근 것부터): 직원의 회사 공지 / 서비스 공지 (type 0 = 앱에서 고칠 수 없음)
        s.on("m/getNotice.jsp", r -> list(db, "notice", i(db.find("employee", r.i("EMPSID")), "cmpsid")));
        s.on("m/getMasterNotice.jsp", r -> list(db, "masternotice", -1));
        s.on("m/get_notice_info.jsp", r -> shape(NOTICE, db.find("notice", r.i("SID"))));
        // TYPE 1 직원, 2 관리자, 3 모두; NM = 작성자 이름
        s.on("m/reg_notice.jsp", r -> {
            if (db.find("company", r.i("CMPSID")) == null) return res(0);
            JsonObject n = db.insert("notice", o("cmpsid", r.i("CMPSID"), "empsid", r.i("EMPSID"), "type", r.i("TYPE"), "title", r.url("TT"),
                    "content", r.url("MM"), "name", r.s("NM"), "regdt", now()));
            for (JsonObject e : db.where("employee", e -> i(e, "cmpsid") == r.i("CMPSID") && i(e, "leave") == 0
                    && (r.i("TYPE") & (i(e, "author") == 5 ? 1 : 2)) != 0 && i(e, "sid") != r.i("EMPSID"))) push(db, i(e, "sid"), "n," + i(n, "sid"));
            return res(i(n, "sid"));
        });
        s.on("m/edit_notice.jsp", r -> {
            JsonObject n = db.find("notice", r.i("SID"));
            if (n != null) set(n, "title", r.url("TT"), "content", r.url("MM"));
            return res(n == null ? 0 : 1);
        });
        s.on("m/del_notice.jsp", r -> {
            JsonObject n = db.find("notice", r.i("SID"));
            db.remove("notice", n);
            return res(n == null ? 0 : 1);
        });
        // 상세 화면의 WebView 가 여는 페이지
        s.on("m/noticeDetailView.jsp", r -> page(db.find("notice", r.i("sid"))));
        s.on("m/MasterNoticeDetailView.jsp", r -> page(db.find("masternotice", r.i("sid"))));
    }

    static JsonObject list(Db db, String table, int cmpsid) {
        return o("noticeList", arr(db.where(table, n -> cmpsid < 0 || i(n, "cmpsid") == cmpsid).stream()
                .sorted(Comparator.comparing((JsonObject n) -> s(n, "regdt")).reversed()).map(n -> shape(NOTICE, n)).collect(Collectors.toList())));
    }

    static byte[] page(JsonObject n) {
        if (n == null) return null;
        return ("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body><h3>" + esc(s(n, "title"))
                + "</h3><p>" + s(n, "regdt") + "</p><div>" + esc(s(n, "content")).replace("\n", "<br>") + "</div></body></html>").getBytes(UTF_8);
    }

    static String esc(String v) { return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
