// Stands for the backend's database: named tables of JSON records in memory, each with an
// auto id "sid", filled from a seed JSON ({"table":[{...}], ...}) at start.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class Db {
    final Map<String, List<JsonObject>> t = new HashMap<>();
    final Map<String, Integer> last = new HashMap<>();

    public List<JsonObject> all(String table) { return t.computeIfAbsent(table, k -> new ArrayList<>()); }

    /** sid 가 없으면 새 번호를 붙여 넣음 */
    public JsonObject insert(String table, JsonObject o) {
        int sid = Api.i(o, "sid");
        if (sid == 0) o.addProperty("sid", sid = last.getOrDefault(table, 0) + 1);
        last.merge(table, sid, Math::max);
        all(table).add(o);
        return o;
    }

    public JsonObject find(String table, int sid) { return sid == 0 ? null : first(table, o -> Api.i(o, "sid") == sid); }
    public JsonObject first(String table, Predicate<JsonObject> p) { return all(table).stream().filter(p).findFirst().orElse(null); }
    public List<JsonObject> where(String table, Predicate<JsonObject> p) { return all(table).stream().filter(p).collect(Collectors.toList()); }
    public void remove(String table, JsonObject o) { all(table).remove(o); }

    /** 시드 적재: "{today}", "{today+3}", "{today-1}" 은 날짜(yyyy-MM-dd)로 바뀜 */
    public void load(String json) {
        Matcher m = Pattern.compile("\\{today([+-]\\d+)?\\}").matcher(json);
        StringBuffer sb = new StringBuffer();
        while (m.find())
            m.appendReplacement(sb, LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""))).toString());
        m.appendTail(sb);
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(sb.toString()).getAsJsonObject().entrySet())
            for (JsonElement o : e.getValue().getAsJsonArray()) insert(e.getKey(), o.getAsJsonObject());
    }
}
