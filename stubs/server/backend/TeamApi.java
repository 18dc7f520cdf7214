// Stands for the team and manager endpoints (api.md G3/G4/G5, the rest).
package backend;

public class TeamApi extends Api {
    public static void register(StubServer s) {
        Db db = s.db;
    }
}
