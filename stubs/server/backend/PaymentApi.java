// Stands for the pin-point payment and paid-option endpoints (api.md G11 payments).
package backend;

public class PaymentApi extends Api {
    public static void register(StubServer s) {
        Db db = s.db;
    }
}
