// Stands for the approval-line and approval endpoints (api.md G10).
package backend;

public class ApprovalApi extends Api {
    public static void register(StubServer s) {
        Db db = s.db;
    }
}
