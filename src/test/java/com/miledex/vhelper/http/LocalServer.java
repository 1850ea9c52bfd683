package com.miledex.vhelper.http;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tiny server on 127.0.0.1 for the network tests: answers each path with the status and body
 * the test set, and records every request it got (until the full server stand-in exists).
 */
public class LocalServer {
    public static class Got {
        public String method, path, contentType, body;
    }

    public final List<Got> got = new CopyOnWriteArrayList<>();
    final Map<String, Object[]> replies = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** https uses the build's self-signed certificate (standin.keystore / standin.password) */
    public LocalServer(int port, boolean https) throws Exception {
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
        if (https) {
            char[] pass = System.getProperty("standin.password").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(address, 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server = s;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", exchange -> {
            Got g = new Got();
            g.method = exchange.getRequestMethod();
            g.path = exchange.getRequestURI().getPath();
            g.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            try (InputStream in = exchange.getRequestBody()) {
                g.body = new String(readAll(in), StandardCharsets.UTF_8);
            }
            got.add(g);
            Object[] reply = replies.get(g.path);
            if (reply != null && reply.length > 2) {
                try {
                    Thread.sleep((Long) reply[2]);
                } catch (InterruptedException ignored) {
                }
            }
            int code = reply == null ? 404 : (Integer) reply[0];
            byte[] out = (reply == null ? "" : (String) reply[1]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public void reply(String path, int code, String body) {
        replies.put(path, new Object[]{code, body});
    }

    /** answers only after delayMs */
    public void replyLate(String path, long delayMs, String body) {
        replies.put(path, new Object[]{200, body, delayMs});
    }

    public int count(String path) {
        int n = 0;
        for (Got g : got) if (g.path.equals(path)) n++;
        return n;
    }

    public void stop() {
        server.stop(0);
    }

    /** idles the main looper until ref is set (10 s at most) */
    public static void idleUntil(AtomicReference<?> ref) {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertNotNull("no callback in time", ref.get());
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) bos.write(b, 0, n);
        return bos.toByteArray();
    }
}
