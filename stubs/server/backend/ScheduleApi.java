// Stands for the work-schedule, 52-hour, holiday and leave-policy endpoints (api.md G6, G9 policy).
package backend;

public class ScheduleApi extends Api {
    public static void register(StubServer s) {
        Db db = s.db;
    }
}
