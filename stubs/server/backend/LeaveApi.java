// Stands for the annual-leave balance endpoints (api.md G9 balances).
package backend;

public class LeaveApi extends Api {
    public static void register(StubServer s) {
        Db db = s.db;
    }
}
