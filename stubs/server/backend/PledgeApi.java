// Stands for the security-pledge endpoints (api.md G14) and their PDFs.
package backend;

public class PledgeApi extends Api {
    public static void register(StubServer s) {
        Db db = s.db;
    }
}
