// Stands for the pin-point payment and paid-option endpoints: an in-app
// purchase report credits the company's points; each paid option deducts its points and extends
// its end date on the company record (the CmpnyLoad field).
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;

public class PaymentApi extends Api {
    // 경로, 회사 필드(종료일), 차감 핀 (회계연도는 무료)
    static final Object[][] OPTIONS = {{"m/set_notice.jsp", "notice", 10}, {"m/set_dataLimits.jsp", "datalimits", 50},
            {"m/set_multicmtarea.jsp", "multicmtarea", 50}, {"m/set_displayAnual.jsp", "displayAnualDate", 30},
            {"m/set_empcmt.jsp", "empcmt", 5}, {"m/set_hiddenfical.jsp", "ficalyear", 0},
            {"m/set_hidebn.jsp", "hidebn", 100}, {"m/set_hidebnm.jsp", "hidebnm", 100}};
    static final int[] PINS = {5, 10, 20, 30}; // TYPE 0..3 = 5/10/20/30핀 상품

    public static void register(StubServer server) {
        Db db = server.db;
        // 핀 차감, 종료일을 (남은 기간의 끝 또는 오늘)부터 한 달 연장 → 1 과 새 종료일; 핀 부족 -1
        for (Object[] arrOption : OPTIONS)
            server.on((String) arrOption[0], request -> {
                JsonObject company = db.find("company", request.intOf("CMPSID"));
                String strField = (String) arrOption[1], end = stringOf(company, strField);
                int nPoint = intOf(company, "point") - (int) arrOption[2];
                if (company == null || nPoint < 0) return resultOf(company == null ? 0 : -1);
                LocalDate startDate = end.compareTo(today()) >= 0 ? LocalDate.parse(end.substring(0, 10)) : LocalDate.now();
                set(company, "point", nPoint, strField, startDate.plusMonths(1).toString());
                return objectOf("result", 1, strField, stringOf(company, strField));
            });
        // 인앱 결제: SK = SHA1("<mbrsid><orderId>") → 산 상품의 핀을 더한 잔액
        server.on("m/payment_iab.jsp", request -> {
            JsonObject company = db.find("company", request.intOf("CMPSID"));
            int nType = request.intOf("TYPE");
            if (company == null || nType < 0 || nType > 3 || !request.stringOf("SK").equalsIgnoreCase(sha1(request.intOf("MBRSID") + request.stringOf("ORDER")))) return resultOf(0);
            return resultOf(intOf(set(company, "point", intOf(company, "point") + PINS[nType]), "point"));
        });
    }
}
