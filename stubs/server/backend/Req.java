// Stands for the backend's request handling: one request's parameters (GET query, POST form,
// multipart text parts and the FILE part) with the decoders for the app's encodings.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Req {
    public final HttpExchange exchange;
    public final Map<String, String> params = new HashMap<>();
    public byte[] file;      // multipart FILE part
    public String fileName = "";
    public int status = 200; // a handler may set 401 etc.

    Req(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        form(exchange.getRequestURI().getRawQuery());
        InputStream input = exchange.getRequestBody();
        ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int nRead; (nRead = input.read(chunk)) > 0; ) bodyStream.write(chunk, 0, nRead);
        String strContentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (strContentType == null || bodyStream.size() == 0) return;
        if (strContentType.startsWith("application/x-www-form-urlencoded")) form(new String(bodyStream.toByteArray(), UTF_8));
        else if (strContentType.startsWith("multipart/")) {
            String body = new String(bodyStream.toByteArray(), ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + strContentType.replaceAll(".*boundary=\"?([^\";]*).*", "$1")))) {
                int nHeadEnd = part.indexOf("\r\n\r\n");
                if (nHeadEnd < 0) continue;
                String head = part.substring(0, nHeadEnd), strValue = part.substring(nHeadEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
                Matcher nameMatcher = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head), fileNameMatcher = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!nameMatcher.find()) continue;
                if (fileNameMatcher.find()) { file = strValue.getBytes(ISO_8859_1); fileName = fileNameMatcher.group(1); }
                else params.put(nameMatcher.group(1), new String(strValue.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    private void form(String strQuery) {
        if (strQuery == null || strQuery.isEmpty()) return;
        for (String strKeyValue : strQuery.split("&")) {
            int nEquals = strKeyValue.indexOf('=');
            if (nEquals > 0) params.put(decode(strKeyValue.substring(0, nEquals)), decode(strKeyValue.substring(nEquals + 1)));
        }
    }

    /** 받은 그대로 (없으면 "") */
    public String stringOf(String key) { String value = params.get(key); return value == null ? "" : value; }
    public int intOf(String key) { try { return Integer.parseInt(stringOf(key).trim()); } catch (NumberFormatException exception) { return 0; } }
    /** [url] */
    public String url(String key) { return decode(stringOf(key)); }
    /** [url(url)] */
    public String urlurl(String key) { return decode(decode(stringOf(key))); }
    /** [b64] */
    public String b64(String key) { try { return new String(Base64.getMimeDecoder().decode(stringOf(key)), UTF_8); } catch (IllegalArgumentException exception) { return ""; } }
    /** [b64(url)] */
    public String b64url(String key) { return decode(b64(key)); }
    public String header(String name) { String value = exchange.getRequestHeaders().getFirst(name); return value == null ? "" : value; }

    static String decode(String value) {
        try { return URLDecoder.decode(value, "UTF-8"); } catch (Exception exception) { return value; }
    }
}
