// Stands for the backend's notice and banner endpoints (api.md group G11): the new-notice badge
// and the banner list.
package backend;

import java.time.LocalDate;
import java.util.stream.Collectors;

public class NoticeApi extends Api {
    public static void register(StubServer s) {
        Db db = s.db;
        // 최근 7일 안에 올라온 회사 공지 수
        s.on("m/checkPushNew.jsp", r -> res((int) db.where("notice", n -> i(n, "cmpsid") == r.i("CMPSID")
                && s(n, "regdt").compareTo(LocalDate.now().minusDays(7).toString()) >= 0).size()));
        s.on("banner_list.jsp", r -> o("banner", arr(db.all("banner").stream().map(b -> shape("img=img_ad_default link=", b)).collect(Collectors.toList()))));
    }
}
