// Stands for the app's backend (every host it names, and api.ipify.org): a small HTTP server on
// 127.0.0.1 answering /android/<path> from in-memory records (Db), serving uploaded files under
// /files/<name>. Endpoint groups add their handlers in register(StubServer).
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    public interface H { Object on(Req r) throws Exception; }

    static final Gson GSON = new Gson();
    public final Db db = new Db();
    final Map<String, H> routes = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final HttpServer http;

    StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static StubServer start(int port, String seedJsonOrNull) throws IOException {
        StubServer s = new StubServer(port);
        if (seedJsonOrNull != null) s.db.load(seedJsonOrNull);
        s.on("/", r -> Api.o("ip", r.x.getRemoteAddress().getAddress().getHostAddress())); // api.ipify.org/?format=json
        // 엔드포인트 묶음 (묶음 하나에 한 줄)
        AccountApi.register(s);
        CompanyApi.register(s);
        NoticeApi.register(s);
        OrgApi.register(s);
        TeamApi.register(s);
        CommuteApi.register(s);
        LeaveApi.register(s);
        ApprovalApi.register(s);
        ContractApi.register(s);
        SealApi.register(s);
        PledgeApi.register(s);
        CertApi.register(s);
        ScheduleApi.register(s);
        AreaApi.register(s);
        PaymentApi.register(s);
        s.http.start();
        return s;
    }

    /** path: "/android/" 뒤의 경로 (예 "check_mbr.jsp", "m/get_main.jsp"), 그 밖은 "/" 로 시작 */
    public void on(String path, H h) { routes.put(path, h); }
    public int port() { return http.getAddress().getPort(); }
    public void stop() { http.stop(0); }
    public String url(String name) { return "http://127.0.0.1:" + port() + "/files/" + name; }

    /** 파일을 두고 받을 URL 을 돌려줌 */
    public String putFile(String name, byte[] data) { files.put(name, data); return url(name); }

    /** 올린 파일(FILE)을 prefix_번호.확장자 로 두고 URL 을 돌려줌 */
    public String upload(String prefix, Req r) {
        return putFile(prefix + "_" + files.size() + r.fileName.replaceAll(".*?(\\.\\w+)?$", "$1"), r.file);
    }

    void handle(HttpExchange x) throws IOException {
        String p = x.getRequestURI().getPath();
        int a = p.indexOf("/android/");
        H h = p.startsWith("/files/") ? r -> files.get(p.substring(7)) : routes.get(a >= 0 ? p.substring(a + 9) : p);
        Object out = null;
        Req r = new Req(x);
        try {
            if (h != null) out = h.on(r);
        } catch (Exception e) {
            e.printStackTrace();
            r.status = 500;
        }
        if (out == null && r.status == 200) {
            System.err.println("stub server: no answer for " + x.getRequestMethod() + " " + x.getRequestURI());
            r.status = 404;
        }
        byte[] b = out instanceof byte[] ? (byte[]) out : GSON.toJson(out).getBytes(UTF_8);
        String type = out instanceof byte[] ? URLConnection.guessContentTypeFromName(p.replace(".jsp", ".html")) : "application/json; charset=utf-8";
        x.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        x.sendResponseHeaders(r.status, b.length);
        try (OutputStream o = x.getResponseBody()) { o.write(b); }
    }

    /** 단독 실행: java -cp <out>:<gson>:<itextg> backend.StubServer [port] [seed.json] */
    public static void main(String[] args) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json")), UTF_8);
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, seed);
        System.out.println("stub server: http://127.0.0.1:" + s.port() + "/android/");
    }
}
