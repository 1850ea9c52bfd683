/*
 * Stand-in for the app's own server, which is not part of the app and can't be had: the calls that
 * HttpManger and PosterHttpManger make, and the web pages the app opens. One small working server on
 * 127.0.0.1, reached through the build's hosts file (target/hosts: the names in the pom's standin.hosts)
 * and, for HTTPS, the self-signed certificate the build makes (target/tls/server.p12, trusted by the
 * test JVM):
 *   http  :80   uploaded images and the upgrade package, at the addresses the API hands out .. AccountCalls
 *   http  :81   events under /index.php/FissionAPI/ ......................... AccountCalls
 *               any other path on :80 or :81: a plain page (the web pages the app opens)
 *   https :443  the app's API (HttpManger's base URL), posters (PosterHttpManger), fonts, thumbnails,
 *               template zips ...................................... AccountCalls, PosterCalls, TemplateZips
 * Plain JDK (com.sun.net.httpserver), fastjson for JSON. Fixed data is read from stubs/server/data
 * (-Dstandin.data); users, codes, feedback and the like live in memory while it runs. It never completes
 * a purchase: VIP comes only from a test's own call (makeVip) or from event points that friends' help
 * earned (RewardActived).
 *
 * Tests: StandInServer.start() in @BeforeClass (starts once per JVM, later calls reuse it; it stops when
 * the JVM ends), reset() to forget users between tests, lastSmsCode(tel) to read an SMS code from the log,
 * requests(path) to see how many requests reached a path since the last reset(), noHolidays(true) for a
 * holiday list that has none; makeVip and addFeedbackReply do what only the server's operator does.
 * -Dstandin.mode=external: someone else runs main (start() then starts nothing).
 * On its own: see main.
 */
package com.miledex.vhelper.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    public static final int HTTP_PORT = 80;
    public static final int EVENTS_PORT = 81;
    public static final int HTTPS_PORT = 443;

    /** A 4x4 PNG: font previews. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP479AIRwzEcQDgMhwBCmzXjgAAAABJRU5ErkJggg==");

    private static final Pattern SMS_LINE = Pattern.compile("SMS to (\\d+): code (\\d+)");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private static StandInServer running;

    final AccountCalls accounts;
    final PosterCalls posters;
    private final File logFile;
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();  // path -> requests since reset
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;

    /** What one call answers. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        /** The app's reply shape (bean.HttpBean): {"status", "info", "data"}. */
        static Reply answer(String status, String info, Object data) {
            return json(bean(status, info, data));
        }

        static Reply ok(Object data) {
            return answer("1", "", data);
        }

        static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8", JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body);
        }

        static Reply notFound(String path) {
            return new Reply(404, "application/json; charset=utf-8",
                    JSON.toJSONString(bean("404", "no such call: " + path, null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, Object> bean(String status, String info, Object data) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("status", status);
        bean.put("info", info);
        bean.put("data", data);
        return bean;
    }

    /** One call: the request's form and query parameters in, a reply out. path is the request path. */
    interface Call {
        Reply answer(String path, Map<String, String> params) throws Exception;
    }

    private StandInServer(File data, File logFile) throws Exception {
        this.logFile = logFile;
        this.accounts = new AccountCalls(this, readJson(new File(data, "account.json")));
        this.posters = new PosterCalls(this, data, readJson(new File(data, "posters.json")));
    }

    /** Starts the server once per JVM (a later call returns the running one); null in external mode. */
    public static synchronized StandInServer start() throws Exception {
        if (running != null) {
            return running;
        }
        if ("external".equals(System.getProperty("standin.mode"))) {
            return null;
        }
        StandInServer s = new StandInServer(new File(System.getProperty("standin.data", "stubs/server/data")), logFile());
        s.serve();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        running = s;
        return s;
    }

    /**
     * Forgets every user, code, order, upload, feedback, notice click and event entry (the fixed data stays), the
     * request counts, noHolidays and answerVersion.
     */
    public static void reset() {
        server().accounts.reset();
        server().posters.noHolidays = false;
        server().requests.clear();
    }

    /** How many requests reached that path (e.g. "/ptu/holi/list") since start or the last reset(). */
    public static int requests(String path) {
        return server().requests.getOrDefault(path, 0);
    }

    /** While on (until reset()), ptu/holi/list answers that there are no holidays: data "". */
    public static void noHolidays(boolean none) {
        server().posters.noHolidays = none;
    }

    /**
     * The only way anyone becomes VIP here: a test's own call. days > 0 gives a timed VIP of that many
     * days, days <= 0 a permanent one.
     */
    public static void makeVip(String token, int days) {
        server().accounts.makeVip(token, days);
    }

    /**
     * Until reset(), sys/appupgrade answers this version (ver compared with the versionCode, ver2 on the
     * About page; force "1" = forced) with the data's download and notes.
     */
    public static void answerVersion(String ver, String ver2, String force) {
        server().accounts.answerVersion(ver, ver2, force);
    }

    /** A reply to the latest question of that user, unread until the app calls readmessage. */
    public static void addFeedbackReply(String token, String reply) {
        server().accounts.addFeedbackReply(token, reply);
    }

    /** The last code the server wrote to its log for that phone number, or null. */
    public static String lastSmsCode(String tel) throws IOException {
        File file = logFile();
        if (!file.exists()) {
            return null;
        }
        String code = null;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            Matcher m = SMS_LINE.matcher(line);
            if (m.find() && m.group(1).equals(tel)) {
                code = m.group(2);
            }
        }
        return code;
    }

    private static StandInServer server() {
        if (running == null) {
            throw new IllegalStateException("the stand-in server does not run in this JVM (StandInServer.start())");
        }
        return running;
    }

    private static File logFile() {
        return new File(System.getProperty("standin.log", "target/standin-server.log"));
    }

    /** Writes a line to System.out and to the log file (-Dstandin.log). */
    synchronized void log(String line) {
        System.out.println("[stand-in server] " + line);
        File parent = logFile.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (PrintStream out = new PrintStream(new FileOutputStream(logFile, true), true, "UTF-8")) {
            out.println(line);
        } catch (IOException e) {
            System.out.println("[stand-in server] cannot write " + logFile + ": " + e);
        }
    }

    private void serve() throws Exception {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        try {
            InetAddress loopback = InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1"));
            Map<String, Call> api = accounts.apiCalls();
            Map<String, Call> secure = new LinkedHashMap<>(posters.calls());
            secure.putAll(api);
            api.keySet().retainAll(Arrays.asList("/upload/", "/download/"));   // addresses the server hands out
            add(HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0), "http", api, this::page);
            add(HttpServer.create(new InetSocketAddress(loopback, EVENTS_PORT), 0), "http", accounts.eventCalls(), this::page);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(serverSslContext()));
            add(https, "https", secure, null);
        } catch (Exception e) {
            stop();
            throw e;
        }
        log("up: http " + System.getProperty("standin.ip", "127.0.0.1") + ":" + HTTP_PORT + " :" + EVENTS_PORT + ", https :" + HTTPS_PORT);
    }

    /** The server's own TLS through SunJSSE, whichever security provider is first in this JVM. */
    private static SSLContext serverSslContext() throws Exception {
        String file = System.getProperty("standin.keystore", "target/tls/server.p12");
        char[] password = System.getProperty("standin.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void add(HttpServer server, String scheme, Map<String, Call> calls, Call otherwise) {
        server.createContext("/", exchange -> handle(exchange, scheme, calls, otherwise));
        server.setExecutor(executor);
        server.start();
        servers.add(server);
    }

    /** A path is looked up whole first, then by the longest key ending in "/" that starts it. */
    private static Call find(Map<String, Call> calls, String path) {
        Call call = calls.get(path);
        String prefix = "";
        if (call == null) {
            for (Map.Entry<String, Call> e : calls.entrySet()) {
                if (e.getKey().endsWith("/") && path.startsWith(e.getKey()) && e.getKey().length() > prefix.length()) {
                    prefix = e.getKey();
                    call = e.getValue();
                }
            }
        }
        return call;
    }

    private void handle(HttpExchange exchange, String scheme, Map<String, Call> calls, Call otherwise) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> params = new LinkedHashMap<>();
            form(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                multipart(type, body, params);
            }
            requests.merge(path, 1, Integer::sum);
            log(exchange.getRequestMethod() + " " + scheme + "://" + exchange.getRequestHeaders().getFirst("Host") + path + " " + params);
            Call call = find(calls, path);
            if (call == null) {
                call = otherwise;
            }
            Reply reply;
            try {
                reply = call != null ? call.answer(path, params) : Reply.notFound(path);
            } catch (Exception e) {
                log("error in " + path + ": " + e);
                reply = Reply.answer("0", "server error: " + e, null);
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            exchange.close();
        }
    }

    /** Web pages the app opens in a WebView: a plain page naming the path. */
    private Reply page(String path, Map<String, String> params) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>stand-in</title></head>"
                + "<body><p>stand-in page for " + path.replace("<", "&lt;") + "</p></body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void form(String raw, Map<String, String> params) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(name, value);
        }
    }

    /** multipart/form-data (sys/upload/image): a text part as it is, a file part's bytes in Base64, under the part's name. */
    private static void multipart(String type, byte[] body, Map<String, String> params) {
        String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String all = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);   // one char per byte
        for (String part : all.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            byte[] value = part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1);
            params.put(name.group(1), part.substring(0, head).contains("filename=")
                    ? Base64.getEncoder().encodeToString(value) : new String(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static JSONObject readJson(File file) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    /**
     * On its own, for a person trying the app (after a build: mvn -B test-compile):
     * java -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.miledex.vhelper.standin.StandInServer
     * from the project folder (reads stubs/server/data, target/tls/server.p12; logs to target/standin-server.log).
     * Then run tests against it with -Dstandin.mode=external.
     */
    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }
}
