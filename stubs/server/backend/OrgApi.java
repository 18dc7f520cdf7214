// Stands for the organisation endpoints used in first-run setup (api.md G3/G4/G5 part): teams, top teams, employee lists, roles, notrc, company schedule.
package backend;

public class OrgApi extends Api {
    public static void register(StubServer s) {
        Db db = s.db;
    }
}
