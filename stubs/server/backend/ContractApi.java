// Stands for the labor-contract endpoints (api.md G13) and their PDFs.
package backend;

public class ContractApi extends Api {
    public static void register(StubServer s) {
        Db db = s.db;
    }
}
