// Stands for the attendance endpoints (api.md G8) and the roster lists.
package backend;

public class CommuteApi extends Api {
    public static void register(StubServer s) {
        Db db = s.db;
    }
}
