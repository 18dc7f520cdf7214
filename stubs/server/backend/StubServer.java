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
    public interface Handler { Object on(Req request) throws Exception; }

    static final Gson GSON = new Gson();
    public final Db db = new Db();
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final HttpServer http;

    StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static StubServer start(int port, String seedJsonOrNull) throws IOException {
        StubServer server = new StubServer(port);
        if (seedJsonOrNull != null) server.db.load(seedJsonOrNull);
        // This stub always answers with JSON holding the address of the connection it got, which
        // is a loopback address because the server listens only on 127.0.0.1. The real
        // api.ipify.org gives the caller's public IP and sends plain text unless format=json is
        // asked for.
        server.on("/", request -> Api.objectOf("ip", request.exchange.getRemoteAddress().getAddress().getHostAddress())); // api.ipify.org/?format=json
        // 엔드포인트 묶음 (묶음 하나에 한 줄)
        AccountApi.register(server);
        CompanyApi.register(server);
        NoticeApi.register(server);
        OrgApi.register(server);
        TeamApi.register(server);
        CommuteApi.register(server);
        LeaveApi.register(server);
        ApprovalApi.register(server);
        ContractApi.register(server);
        SealApi.register(server);
        PledgeApi.register(server);
        CertApi.register(server);
        ScheduleApi.register(server);
        AreaApi.register(server);
        PaymentApi.register(server);
        server.http.start();
        return server;
    }

    /** path: "/android/" 뒤의 경로 (예 "check_mbr.jsp", "m/get_main.jsp"), 그 밖은 "/" 로 시작 */
    public void on(String path, Handler handler) { routes.put(path, handler); }
    public int port() { return http.getAddress().getPort(); }
    public void stop() { http.stop(0); }
    public String url(String name) { return "http://127.0.0.1:" + port() + "/files/" + name; }

    /** 파일을 두고 받을 URL 을 돌려줌 */
    public String putFile(String name, byte[] data) { files.put(name, data); return url(name); }

    /** 올린 파일(FILE)을 prefix_번호.확장자 로 두고 URL 을 돌려줌 */
    public String upload(String prefix, Req request) {
        return putFile(prefix + "_" + files.size() + request.fileName.replaceAll(".*?(\\.\\w+)?$", "$1"), request.file);
    }

    void handle(HttpExchange exchange) throws IOException {
        String strPath = exchange.getRequestURI().getPath();
        int nAndroidAt = strPath.indexOf("/android/");
        Handler handler = strPath.startsWith("/files/") ? request -> files.get(strPath.substring(7)) : routes.get(nAndroidAt >= 0 ? strPath.substring(nAndroidAt + 9) : strPath);
        Object out = null;
        Req request = new Req(exchange);
        try {
            if (handler != null) out = handler.on(request);
        } catch (Exception exception) {
            exception.printStackTrace();
            request.status = 500;
        }
        if (out == null && request.status == 200) {
            System.err.println("stub server: no answer for " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
            request.status = 404;
        }
        byte[] body = out instanceof byte[] ? (byte[]) out : GSON.toJson(out).getBytes(UTF_8);
        String type = out instanceof byte[] ? URLConnection.guessContentTypeFromName(strPath.replace(".jsp", ".html")) : "application/json; charset=utf-8";
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(request.status, body.length);
        try (OutputStream stream = exchange.getResponseBody()) { stream.write(body); }
    }

    /** 단독 실행: java -cp <out>:<gson>:<itextg> backend.StubServer [port] [seed.json] */
    public static void main(String[] args) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json")), UTF_8);
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, seed);
        System.out.println("stub server: http://127.0.0.1:" + server.port() + "/android/");
    }
}
