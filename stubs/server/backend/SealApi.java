// Stands for the seal endpoints (api.md G12 seals).
package backend;

public class SealApi extends Api {
    public static void register(StubServer s) {
        Db db = s.db;
    }
}
