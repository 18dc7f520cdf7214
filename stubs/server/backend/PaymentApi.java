// Stands for the pin-point payment and paid-option endpoints (api.md G11 payments): an in-app
// purchase report credits the company's points; each paid option deducts its points and extends
// its end date on the company record (the CmpnyLoad field).
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;

public class PaymentApi extends Api {
    // 경로, 회사 필드(종료일), 차감 핀 (회계연도는 무료)
    static final Object[][] OPTS = {{"m/set_notice.jsp", "notice", 10}, {"m/set_dataLimits.jsp", "datalimits", 50},
            {"m/set_multicmtarea.jsp", "multicmtarea", 50}, {"m/set_displayAnual.jsp", "displayAnualDate", 30},
            {"m/set_empcmt.jsp", "empcmt", 5}, {"m/set_hiddenfical.jsp", "ficalyear", 0},
            {"m/set_hidebn.jsp", "hidebn", 100}, {"m/set_hidebnm.jsp", "hidebnm", 100}};
    static final int[] PINS = {5, 10, 20, 30}; // TYPE 0..3 = 5/10/20/30핀 상품

    public static void register(StubServer s) {
        Db db = s.db;
        // 핀 차감, 종료일을 (남은 기간의 끝 또는 오늘)부터 한 달 연장 → 1 과 새 종료일; 핀 부족 -1
        for (Object[] p : OPTS)
            s.on((String) p[0], r -> {
                JsonObject c = db.find("company", r.i("CMPSID"));
                String k = (String) p[1], end = s(c, k);
                int pt = i(c, "point") - (int) p[2];
                if (c == null || pt < 0) return res(c == null ? 0 : -1);
                LocalDate d = end.compareTo(today()) >= 0 ? LocalDate.parse(end.substring(0, 10)) : LocalDate.now();
                set(c, "point", pt, k, d.plusMonths(1).toString());
                return o("result", 1, k, s(c, k));
            });
        // 인앱 결제: SK = SHA1("<mbrsid><orderId>") → 산 상품의 핀을 더한 잔액
        s.on("m/payment_iab.jsp", r -> {
            JsonObject c = db.find("company", r.i("CMPSID"));
            int t = r.i("TYPE");
            if (c == null || t < 0 || t > 3 || !r.s("SK").equalsIgnoreCase(sha1(r.i("MBRSID") + r.s("ORDER")))) return res(0);
            return res(i(set(c, "point", i(c, "point") + PINS[t]), "point"));
        });
    }
}
