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
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, Integer> last = new HashMap<>();

    public List<JsonObject> all(String table) { return tables.computeIfAbsent(table, key -> new ArrayList<>()); }

    /** sid 가 없으면 새 번호를 붙여 넣음 */
    public JsonObject insert(String table, JsonObject record) {
        int sid = Api.intOf(record, "sid");
        if (sid == 0) record.addProperty("sid", sid = last.getOrDefault(table, 0) + 1);
        last.merge(table, sid, Math::max);
        all(table).add(record);
        return record;
    }

    public JsonObject find(String table, int sid) { return sid == 0 ? null : first(table, record -> Api.intOf(record, "sid") == sid); }
    public JsonObject first(String table, Predicate<JsonObject> filter) { return all(table).stream().filter(filter).findFirst().orElse(null); }
    public List<JsonObject> where(String table, Predicate<JsonObject> filter) { return all(table).stream().filter(filter).collect(Collectors.toList()); }
    public void remove(String table, JsonObject record) { all(table).remove(record); }

    /** 시드 적재: "{today}", "{today+3}", "{today-1}" 은 날짜(yyyy-MM-dd)로 바뀜 */
    public void load(String json) {
        Matcher matcher = Pattern.compile("\\{today([+-]\\d+)?\\}").matcher(json);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find())
            matcher.appendReplacement(buffer, LocalDate.now().plusDays(matcher.group(1) == null ? 0 : Integer.parseInt(matcher.group(1).replace("+", ""))).toString());
        matcher.appendTail(buffer);
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(buffer.toString()).getAsJsonObject().entrySet())
            for (JsonElement element : entry.getValue().getAsJsonArray()) insert(entry.getKey(), element.getAsJsonObject());
    }
}
