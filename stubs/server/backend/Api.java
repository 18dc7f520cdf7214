// Stands for the backend's shared answer helpers: record field access, JSON building, the
// model shapes (no null strings), paging with the nextkey cursor, hashes and joins.
// Endpoint groups extend it to call these unqualified.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;

public abstract class Api {
    public static final String NOPHOTO = "img_photo_default.png";

    public static int intOf(JsonObject record, String key) { JsonElement element = record == null ? null : record.get(key); return element == null || element.isJsonNull() ? 0 : element.getAsInt(); }
    public static String stringOf(JsonObject record, String key) { JsonElement element = record == null ? null : record.get(key); return element == null || element.isJsonNull() ? "" : element.getAsString(); }

    /** objectOf("result", 1, "empsid", 3) */
    public static JsonObject objectOf(Object... keyValues) {
        JsonObject json = new JsonObject();
        for (int nIndex = 0; nIndex < keyValues.length; nIndex += 2) put(json, (String) keyValues[nIndex], keyValues[nIndex + 1]);
        return json;
    }

    public static JsonObject put(JsonObject json, String key, Object value) {
        json.add(key, value instanceof JsonElement ? (JsonElement) value : value instanceof Number ? new JsonPrimitive((Number) value)
                : value instanceof Boolean ? new JsonPrimitive((Boolean) value) : new JsonPrimitive(value == null ? "" : value.toString()));
        return json;
    }

    /** 레코드에 요청값을 덮어씀 (objectOf 와 같은 꼴) */
    public static JsonObject set(JsonObject json, Object... keyValues) { for (int nIndex = 0; nIndex < keyValues.length; nIndex += 2) put(json, (String) keyValues[nIndex], keyValues[nIndex + 1]); return json; }

    /** ResultData */
    public static JsonObject resultOf(int nResult) { return objectOf("result", nResult); }

    /** table 표의 sid 레코드에 값을 씀 → 1, 없으면 0 */
    static JsonObject update(Db db, String table, int sid, Object... keyValues) {
        JsonObject record = db.find(table, sid);
        if (record != null) set(record, keyValues);
        return resultOf(record == null ? 0 : 1);
    }
    /** ResultStrData */
    public static JsonObject resultStrOf(String strResult) { return objectOf("result", strResult); }

    /** 모델 모양: spec 의 "key" 는 int(기본 0), "key=기본값" 은 문자열. 값은 앞의 sources 부터 찾음 */
    public static JsonObject shape(String spec, JsonObject... sources) {
        JsonObject json = new JsonObject();
        for (String strField : spec.split(" ")) {
            int nEquals = strField.indexOf('=');
            String key = nEquals < 0 ? strField : strField.substring(0, nEquals);
            JsonElement value = null;
            for (JsonObject source : sources) if (value == null && source != null && source.has(key) && !source.get(key).isJsonNull()) value = source.get(key);
            json.add(key, value != null ? value : nEquals < 0 ? new JsonPrimitive(0) : new JsonPrimitive(strField.substring(nEquals + 1)));
        }
        return json;
    }

    /** 30건씩 페이지: CURKEY = 이전 응답의 nextkey (다음 시작 위치), 끝 뒤에는 빈 페이지 */
    public static JsonObject page(String key, List<JsonObject> rows, Req request) {
        int nListCnt = request.intOf("LISTCNT") > 0 ? request.intOf("LISTCNT") : 30, to = Math.min(rows.size(), request.intOf("CURKEY") + nListCnt);
        JsonArray array = new JsonArray();
        for (JsonObject row : rows.subList(Math.min(request.intOf("CURKEY"), to), to)) array.add(row);
        return objectOf(key, array, "nextkey", String.valueOf(to));
    }

    public static JsonArray arrayOf(List<JsonObject> rows) { JsonArray array = new JsonArray(); rows.forEach(array::add); return array; }

    public static String sha1(String value) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte digestByte : MessageDigest.getInstance("SHA-1").digest(value.getBytes(UTF_8))) builder.append(String.format("%02x", digestByte));
            return builder.toString();
        } catch (Exception exception) { throw new RuntimeException(exception); }
    }

    public static String b64(String value) { return Base64.getEncoder().encodeToString(value.getBytes(UTF_8)); }
    public static String today() { return LocalDate.now().toString(); }
    /** 직원에게 가는 푸시: 보내지 않고 push 표에 남김 */
    public static void push(Db db, int empsid, String what) {
        if (empsid > 0) db.insert("push", objectOf("empsid", empsid, "what", what, "regdt", now()));
    }

    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** 직원 레코드 + 회원 정보 + 조직 이름 (sid = empsid) */
    public static JsonObject person(Db db, JsonObject employee) {
        JsonObject member = db.find("member", intOf(employee, "mbrsid")), merged = new JsonObject();
        for (JsonObject source : new JsonObject[]{member, employee}) if (source != null) source.entrySet().forEach(entry -> merged.add(entry.getKey(), entry.getValue()));
        JsonObject company = db.find("company", intOf(employee, "cmpsid")), topteam = db.find("topteam", intOf(employee, "ttmsid")), team = db.find("team", intOf(employee, "temsid"));
        return set(merged, "empsid", intOf(employee, "sid"), "mbrsid", intOf(employee, "mbrsid"), "cmpname", stringOf(company, "name"), "cmpename", stringOf(company, "enname"),
                "ttmname", stringOf(topteam, "name"), "temname", stringOf(team, "name"), "tname", team != null ? stringOf(team, "name") : stringOf(topteam, "name"));
    }

    /** 결재 요청(anualapr/applyapr)이 지금 nEmpSid 의 결재를 기다리는지: 승인(2) 안 된 첫 결재자 */
    public static boolean waitsFor(JsonObject approval, int nEmpSid) {
        if (intOf(approval, "complete") != 0) return false;
        for (int nStep = 1; nStep <= 3; nStep++)
            if (intOf(approval, "apr" + nStep + "empsid") > 0 && intOf(approval, "apr" + nStep) != 2) return intOf(approval, "apr" + nStep + "empsid") == nEmpSid;
        return false;
    }

    /** 앱이 PDF 에 쓰는 한글 글꼴 (assets 의 사본) */
    static final String FONT = "src/main/assets/fonts/gothic-a1-v8-latin_korean-500.ttf";

    /** PDF: 한 줄에 한 값 (iText, 앱의 한글 글꼴을 넣음) */
    public static byte[] pdf(String... lines) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Document document = new Document(PageSize.A4);
            PdfWriter.getInstance(document, out);
            document.open();
            Font font = new Font(BaseFont.createFont(FONT, BaseFont.IDENTITY_H, BaseFont.EMBEDDED), 11);
            for (String strLine : lines) document.add(new Paragraph(strLine, font));
            document.close();
            return out.toByteArray();
        } catch (Exception exception) { throw new RuntimeException(exception); }
    }
}
