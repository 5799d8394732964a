/*
 * Stand-in for the app's server, which can't be had: a small HTTP(S) server on 127.0.0.1 (or the
 * loopback address in system property stub.address), HTTPS on 443 and HTTP on 80, that answers
 * each request with the file found under <data folder>/<host>/<path> (query left out; a folder
 * answers with its file named "index"; a file <answer>.cookie beside it is sent as its Set-Cookie
 * header), 404 where there is none, and records every request (method, URL, form fields,
 * cookies). Its answers are only the data it is given. The app reaches it with its own URLs
 * through the JVM settings the pom makes (hosts file, trust store; README).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** One server per JVM: its state lives in JDK types under this key, so test sandboxes (each
     *  with its own class loader) share it. */
    private static final String KEY = "stub.server.state";

    private StandInServer() {
    }

    /** Starts the server once per JVM, or points the running one at dataDir; clears the record. */
    @SuppressWarnings("unchecked")
    public static synchronized void start(File dataDir) throws Exception {
        Properties p = System.getProperties();
        Object[] state = (Object[]) p.get(KEY);
        if (state == null) {
            AtomicReference<File> data = new AtomicReference<>(dataDir);
            List<Map<String, Object>> record = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
            HttpHandler handler = exchange -> answer(exchange, data.get(), record);
            String address = System.getProperty("stub.address", "127.0.0.1");
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", handler);
            https.start();
            HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
            http.createContext("/", handler);
            http.start();
            p.put(KEY, new Object[]{data, record});
        } else {
            ((AtomicReference<File>) state[0]).set(dataDir);
            ((List<?>) state[1]).clear();
        }
    }

    /** The requests received since the last start, oldest first: each has "method", "url",
     *  "form" (Map of form fields) and "cookie" (the Cookie header, or null). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> requests() {
        Object[] state = (Object[]) System.getProperties().get(KEY);
        List<Map<String, Object>> record = (List<Map<String, Object>>) state[1];
        synchronized (record) {
            return new ArrayList<>(record);
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = System.getProperty("stub.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub/server.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void answer(HttpExchange exchange, File dataDir, List<Map<String, Object>> record) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, Object> request = new LinkedHashMap<>();
            request.put("method", exchange.getRequestMethod());
            request.put("url", (exchange.getHttpContext().getServer() instanceof HttpsServer ? "https://" : "http://")
                    + host + exchange.getRequestURI());
            request.put("form", form(exchange.getRequestHeaders().getFirst("Content-Type"), body));
            request.put("cookie", exchange.getRequestHeaders().getFirst("Cookie"));
            record.add(request);

            File file = new File(new File(dataDir, host), path);
            if (file.isDirectory()) {
                file = new File(file, "index");
            }
            if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            File cookie = new File(file.getPath() + ".cookie");
            if (cookie.isFile()) {
                exchange.getResponseHeaders().set("Set-Cookie", new String(Files.readAllBytes(cookie.toPath()), StandardCharsets.UTF_8).trim());
            }
            String name = file.getName();
            String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                    : name.endsWith(".png") ? "image/png"
                    : name.endsWith(".txt") ? "text/plain; charset=utf-8" : "application/json; charset=utf-8";
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        } finally {
            exchange.close();
        }
    }

    /** Form fields of a url-encoded body; a multipart or other body is kept whole under "body". */
    private static Map<String, String> form(String contentType, byte[] body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (body.length == 0) {
            return form;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        } else {
            form.put("body", text);
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
