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

    public static int i(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsInt(); }
    public static String s(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

    /** o("result", 1, "empsid", 3) */
    public static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) put(j, (String) kv[n], kv[n + 1]);
        return j;
    }

    public static JsonObject put(JsonObject j, String k, Object v) {
        j.add(k, v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v == null ? "" : v.toString()));
        return j;
    }

    /** 레코드에 요청값을 덮어씀 (o 와 같은 꼴) */
    public static JsonObject set(JsonObject j, Object... kv) { for (int n = 0; n < kv.length; n += 2) put(j, (String) kv[n], kv[n + 1]); return j; }

    /** ResultData */
    public static JsonObject res(int n) { return o("result", n); }
    /** ResultStrData */
    public static JsonObject str(String v) { return o("result", v); }

    /** 모델 모양: spec 의 "key" 는 int(기본 0), "key=기본값" 은 문자열. 값은 앞의 src 부터 찾음 */
    public static JsonObject shape(String spec, JsonObject... src) {
        JsonObject j = new JsonObject();
        for (String w : spec.split(" ")) {
            int e = w.indexOf('=');
            String k = e < 0 ? w : w.substring(0, e);
            JsonElement v = null;
            for (JsonObject o : src) if (v == null && o != null && o.has(k) && !o.get(k).isJsonNull()) v = o.get(k);
            j.add(k, v != null ? v : e < 0 ? new JsonPrimitive(0) : new JsonPrimitive(w.substring(e + 1)));
        }
        return j;
    }

    /** 30건씩 페이지: CURKEY = 이전 응답의 nextkey (다음 시작 위치), 끝 뒤에는 빈 페이지 */
    public static JsonObject page(String key, List<JsonObject> rows, Req r) {
        int n = r.i("LISTCNT") > 0 ? r.i("LISTCNT") : 30, to = Math.min(rows.size(), r.i("CURKEY") + n);
        JsonArray a = new JsonArray();
        for (JsonObject x : rows.subList(Math.min(r.i("CURKEY"), to), to)) a.add(x);
        return o(key, a, "nextkey", String.valueOf(to));
    }

    public static JsonArray arr(List<JsonObject> rows) { JsonArray a = new JsonArray(); rows.forEach(a::add); return a; }

    public static String sha1(String v) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(v.getBytes(UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    public static String b64(String v) { return Base64.getEncoder().encodeToString(v.getBytes(UTF_8)); }
    public static String today() { return LocalDate.now().toString(); }
    /** 직원에게 가는 푸시: 보내지 않고 push 표에 남김 */
    public static void push(Db db, int empsid, String what) {
        if (empsid > 0) db.insert("push", o("empsid", empsid, "what", what, "regdt", now()));
    }

    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** 직원 레코드 + 회원 정보 + 조직 이름 (sid = empsid) */
    public static JsonObject person(Db db, JsonObject e) {
        JsonObject m = db.find("member", i(e, "mbrsid")), v = new JsonObject();
        for (JsonObject src : new JsonObject[]{m, e}) if (src != null) src.entrySet().forEach(x -> v.add(x.getKey(), x.getValue()));
        JsonObject c = db.find("company", i(e, "cmpsid")), ttm = db.find("topteam", i(e, "ttmsid")), tem = db.find("team", i(e, "temsid"));
        return set(v, "empsid", i(e, "sid"), "mbrsid", i(e, "mbrsid"), "cmpname", s(c, "name"), "cmpename", s(c, "enname"),
                "ttmname", s(ttm, "name"), "temname", s(tem, "name"), "tname", tem != null ? s(tem, "name") : s(ttm, "name"));
    }

    /** 결재 요청(anualapr/applyapr)이 지금 emp 의 결재를 기다리는지: 승인(2) 안 된 첫 결재자 */
    public static boolean waitsFor(JsonObject a, int emp) {
        if (i(a, "complete") != 0) return false;
        for (int k = 1; k <= 3; k++)
            if (i(a, "apr" + k + "empsid") > 0 && i(a, "apr" + k) != 2) return i(a, "apr" + k + "empsid") == emp;
        return false;
    }

    /** 앱이 PDF 에 쓰는 한글 글꼴 (assets 의 사본) */
    static final String FONT = "src/main/assets/fonts/gothic-a1-v8-latin_korean-500.ttf";

    /** PDF: 한 줄에 한 값 (iText, 앱의 한글 글꼴을 넣음) */
    public static byte[] pdf(String... lines) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Document doc = new Document(PageSize.A4);
            PdfWriter.getInstance(doc, out);
            doc.open();
            Font font = new Font(BaseFont.createFont(FONT, BaseFont.IDENTITY_H, BaseFont.EMBEDDED), 11);
            for (String l : lines) doc.add(new Paragraph(l, font));
            doc.close();
            return out.toByteArray();
        } catch (Exception e) { throw new RuntimeException(e); }
    }
}
