// Stand-in for the app's HTTP server (the real one cannot be had). It listens on localhost, keeps
// its state in memory, reads its content from the data directory (system property standin.data,
// default stubs/server/data relative to the working directory) and prints the SMS and e-mail
// codes it issues on the console, standing in for the SMS/e-mail gateway.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    final Store store;
    final Path dataDir;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Http.Handler> routes = new HashMap<>();
    private final Map<String, JsonElement> dataCache = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();

    private StandInServer(int port) throws IOException {
        dataDir = Paths.get(System.getProperty("standin.data", "stubs/server/data")).toAbsolutePath().normalize();
        if (!Files.isRegularFile(dataDir.resolve("papers.json"))) {
            throw new IllegalStateException("stand-in server data directory not found: " + dataDir
                    + " (set -Dstandin.data=<dir>)");
        }
        store = new Store();
        Accounts.register(this);
        Purchases.register(this);
        Exam.register(this);
        Study.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    // ---------------------------------------------------------------- API for tests and main

    /** Starts a server on the port (0 = any free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "18080"));
        StandInServer s = start(port);
        System.out.println("Stand-in server listening on " + s.url() + " (data: " + s.dataDir + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        store.deleteFiles();
    }

    /** The last SMS or e-mail code issued for a phone number or account name, or null. */
    public String lastCode(String phoneOrAccount) {
        synchronized (store) {
            return lastCodes.get(phoneOrAccount);
        }
    }

    /** Marks an order paid and credits what it bought (stands in for the payment platform's notice). */
    public void markPaid(String orderId) {
        synchronized (store) {
            Purchases.markPaid(this, orderId);
        }
    }

    /** The evaluation XML address recorded for part index (1..4) of an exam, or null. */
    public String examXmlUrl(String examNo, int index) {
        synchronized (store) {
            Store.Exam e = store.exams.get(examNo);
            return e == null ? null : e.xmlUrls.get(index);
        }
    }

    /**
     * The pay session of the order's Charge (prepay_id, or Alipay's pay_sign), by which the payment
     * app reports the order's payment back to the app; null for an unknown order.
     */
    public String paySession(String orderId) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            return o == null ? null : o.paySession;
        }
    }

    /** Creates a user registered with a phone number and password; returns its userId. */
    public String createUser(String phone, String password) {
        synchronized (store) {
            if (store.userByMobile(phone) != null) {
                throw new IllegalArgumentException("phone already registered: " + phone);
            }
            Store.User u = store.newUser();
            u.loginMobile = phone;
            u.loginName = phone;
            u.password = password == null ? "" : password;
            return u.id;
        }
    }

    /** Creates a 畅言网 account (login name, no phone yet, source -1); returns its userId. */
    public String createAccountUser(String loginName, String password, String email) {
        synchronized (store) {
            if (store.userByLoginName(loginName) != null) {
                throw new IllegalArgumentException("account already exists: " + loginName);
            }
            Store.User u = store.newUser();
            u.loginName = loginName;
            u.password = password == null ? "" : password;
            u.email = email == null ? "" : email;
            u.source = "-1";
            return u.id;
        }
    }

    /** Makes versionName ("major.minor.build") the latest release that the update checks offer. */
    public void setLatestVersion(String versionName, int versionCode, boolean force) {
        synchronized (store) {
            Purchases.setLatestVersion(this, versionName, versionCode, force);
        }
    }

    // ---------------------------------------------------------------- shared helpers

    void api(String name, Http.Handler h) {
        routes.put("/psc/api/" + name, h);
    }

    void route(String path, Http.Handler h) {
        routes.put(path, h);
    }

    /** A data file's JSON (data/<name>), read once. */
    JsonElement data(String name) {
        return dataCache.computeIfAbsent(name, n -> {
            try {
                return JsonParser.parseString(Files.readString(dataDir.resolve(n), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read data file " + n, e);
            }
        });
    }

    JsonObject config() {
        return data("config.json").getAsJsonObject();
    }

    /** Stands in for the SMS / e-mail gateway: the code is printed and remembered for tests. */
    void sendCode(String channel, String key, String to, String code) {
        lastCodes.put(key, code);
        System.out.println("[stand-in " + channel + "] to " + to + ": 您的验证码是 " + code + "，5分钟内有效。");
    }

    /** The user behind the request's token; -14 when the token is missing, unknown or not the userId's. */
    Store.User auth(Http.Req r) {
        String userId = store.tokens.get(r.p("token"));
        Store.User u = userId == null ? null : store.users.get(userId);
        if (u == null || (!r.p("userId").isEmpty() && !r.p("userId").equals(u.id))) {
            throw new Http.Fail(-14, "登录已失效,请重新登录");
        }
        return u;
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        Http.Resp resp;
        try {
            Http.Req r = new Http.Req(ex);
            Http.Handler h = routes.get(r.path);
            if (h != null) {
                try {
                    synchronized (store) {
                        resp = h.handle(r);
                    }
                } catch (Http.Fail f) {
                    resp = Http.fail(f.code, f.getMessage());
                }
            } else if (r.path.startsWith("/psc/res/")) {
                resp = resource(URLDecoder.decode(r.path.substring("/psc/res/".length()), StandardCharsets.UTF_8));
            } else if (r.path.startsWith("/psc/api/")) {
                resp = new Http.Resp(404, "application/json; charset=utf-8",
                        Http.GSON.toJson(Http.obj("msgCode", -1, "message", "unknown address " + r.path, "data", null))
                                .getBytes(StandardCharsets.UTF_8));
            } else {
                resp = Http.text(404, "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Http.Resp(500, "application/json; charset=utf-8",
                    Http.GSON.toJson(Http.obj("msgCode", -1, "message", "server error: " + e, "data", null))
                            .getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(resp.status, head || resp.bytes.length == 0 ? -1 : resp.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(resp.bytes);
            }
        }
    }

    /** Files under RESOURCE_BASE_URL: stored uploads first, then data/res, then synthesized tts/*.wav. */
    private Http.Resp resource(String rel) throws IOException {
        if (rel.isEmpty() || rel.contains("..")) {
            return Http.text(404, "not found");
        }
        Path stored = store.file(rel);
        Path content = dataDir.resolve("res").resolve(rel).normalize();
        byte[] bytes = null;
        if (Files.isRegularFile(stored)) {
            bytes = Files.readAllBytes(stored);
        } else if (content.startsWith(dataDir.resolve("res")) && Files.isRegularFile(content)) {
            bytes = Files.readAllBytes(content);
        } else if (rel.startsWith("tts/") && rel.endsWith(".wav")) {
            bytes = Study.tts(rel.substring(4, rel.length() - 4).split("-"));
        }
        if (bytes == null) {
            return Http.text(404, "not found");
        }
        return new Http.Resp(200, contentType(rel), bytes);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }
}
