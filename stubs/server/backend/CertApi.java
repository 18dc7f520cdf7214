// Stands for the certificate endpoints (api.md G15, G12 issuer/logo) and their PDFs and signing page.
package backend;

public class CertApi extends Api {
    public static void register(StubServer s) {
        Db db = s.db;
    }
}
