// Stands for the backend's request handling: one request's parameters (GET query, POST form,
// multipart text parts and the FILE part) with the decoders for the app's encodings (api.md §6).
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
    public final HttpExchange x;
    public final Map<String, String> p = new HashMap<>();
    public byte[] file;      // multipart FILE part
    public String fileName = "";
    public int status = 200; // a handler may set 401 etc.

    Req(HttpExchange x) throws IOException {
        this.x = x;
        form(x.getRequestURI().getRawQuery());
        InputStream in = x.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || bo.size() == 0) return;
        if (ct.startsWith("application/x-www-form-urlencoded")) form(new String(bo.toByteArray(), UTF_8));
        else if (ct.startsWith("multipart/")) {
            String body = new String(bo.toByteArray(), ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + ct.replaceAll(".*boundary=\"?([^\";]*).*", "$1")))) {
                int e = part.indexOf("\r\n\r\n");
                if (e < 0) continue;
                String head = part.substring(0, e), val = part.substring(e + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
                Matcher n = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!n.find()) continue;
                if (f.find()) { file = val.getBytes(ISO_8859_1); fileName = f.group(1); }
                else p.put(n.group(1), new String(val.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    private void form(String q) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) p.put(dec(kv.substring(0, e)), dec(kv.substring(e + 1)));
        }
    }

    /** 받은 그대로 (없으면 "") */
    public String s(String k) { String v = p.get(k); return v == null ? "" : v; }
    public int i(String k) { try { return Integer.parseInt(s(k).trim()); } catch (NumberFormatException e) { return 0; } }
    /** [url] */
    public String url(String k) { return dec(s(k)); }
    /** [url(url)] */
    public String urlurl(String k) { return dec(dec(s(k))); }
    /** [b64] */
    public String b64(String k) { try { return new String(Base64.getMimeDecoder().decode(s(k)), UTF_8); } catch (IllegalArgumentException e) { return ""; } }
    /** [b64(url)] */
    public String b64url(String k) { return dec(b64(k)); }
    public String header(String n) { String v = x.getRequestHeaders().getFirst(n); return v == null ? "" : v; }

    static String dec(String v) {
        try { return URLDecoder.decode(v, "UTF-8"); } catch (Exception e) { return v; }
    }
}
