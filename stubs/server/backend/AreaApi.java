// Stands for the commute-area endpoints (api.md G7).
package backend;

public class AreaApi extends Api {
    public static void register(StubServer s) {
        Db db = s.db;
    }
}
