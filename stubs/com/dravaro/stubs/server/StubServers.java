// Stand-in for the outside servers the app calls by fixed URLs (not reachable here): the image-search
// API and its image files, the Unsplash API and images, the translation API, the IP-echo sites, the
// web-font file host, Firebase Storage download URLs (from the in-memory Storage stand-in of this JVM)
// and the plain web pages, all answered on this machine.
package com.dravaro.stubs.server;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.storage.FirebaseStorage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Local replacements for the app's outside servers: HTTPS on 127.0.0.1:443 and plain HTTP on
 * 127.0.0.1:80, one handler that answers by the request's Host header.
 * <p>
 * Start: {@code StubServers.start()} (idempotent; if a port is already taken, e.g. by the servers of
 * another JVM of the same build, that port is left to them). The JVM must run with the settings that
 * tools/stub-tls.sh makes under the build directory (surefire's argLine in pom.xml passes them):
 * {@code -Djdk.net.hosts.file=<build>/stub-tls/hosts} (every host name below → 127.0.0.1) and
 * {@code -Djavax.net.ssl.trustStore=<build>/stub-tls/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit}.
 * The server key is read from server.p12 beside the trust store. Binding ports 443/80 needs root.
 * <p>
 * Hosts: pixabay.com (/api search, /get/ images, pages), cdn.pixabay.com (images), api.unsplash.com,
 * images.unsplash.com, unsplash.com (pages), openapi.naver.com (translation), the IP-echo hosts
 * (api.ip.pe.kr ipapi.co checkip.amazonaws.com wtfismyip.com ipinfo.io icanhazip.com ipecho.net
 * tnedi.me ident.me), fonts.gstatic.com (font files), firebasestorage.googleapis.com (/v0/b/BUCKET/o/PATH:
 * the bytes of the Firebase Storage stand-in in this JVM), app.example and kr.123rf.com (pages).
 */
public final class StubServers {
    static final String PASSWORD = "changeit";
    static final Pattern PIXABAY_IMAGE = Pattern.compile(".*/(\\d+)_(\\d+)\\.(jpg|png)");
    static final Pattern UNSPLASH_DOWNLOAD = Pattern.compile("/photos/([^/]+)/download");
    static final Pattern STORAGE_OBJECT = Pattern.compile("/v0/b/([^/]+)/o/([^/]+)");
    private static boolean started;

    private StubServers() {
    }

    public static synchronized void start() {
        if (started) return;
        // Started from a daemon thread, so the servers' own threads are daemons and never keep a JVM alive.
        Exception[] failure = new Exception[1];
        Thread t = new Thread(() -> {
            try {
                bind();
            } catch (Exception e) {
                failure[0] = e;
            }
        }, "stub-servers-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) throw new IllegalStateException("stub servers did not start", failure[0]);
        started = true;
    }

    private static void bind() throws Exception {
        String trust = System.getProperty("javax.net.ssl.trustStore");
        if (trust == null) throw new IllegalStateException("-Djavax.net.ssl.trustStore=<build>/stub-tls/trust.p12 is not set");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(new File(trust).getParentFile(), "server.p12"))) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        InetAddress local = InetAddress.getLoopbackAddress();
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            serve(https);
        } catch (BindException e) {
            System.err.println("StubServers: port 443 is taken, left to its owner");
        }
        try {
            serve(HttpServer.create(new InetSocketAddress(local, 80), 50));
        } catch (BindException e) {
            System.err.println("StubServers: port 80 is taken, left to its owner");
        }
    }

    private static void serve(HttpServer server) {
        server.createContext("/", StubServers::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            switch (host) {
                case "pixabay.com":
                case "cdn.pixabay.com":
                    if (path.equals("/api") || path.equals("/api/")) {
                        Object[] r = ImageCatalogue.pixabay(q);
                        send(ex, (Integer) r[0], (Integer) r[0] == 200 ? "application/json" : "text/plain", text((String) r[1]));
                        return;
                    }
                    Matcher m = PIXABAY_IMAGE.matcher(path);
                    ImageCatalogue.Entry e = m.matches() ? ImageCatalogue.find(m.group(1)) : null;
                    if (e != null) {
                        int[] wh = ImageCatalogue.scaled(e, Math.min(Integer.parseInt(m.group(2)), Math.max(e.width, e.height)));
                        sendImage(ex, ImageCatalogue.RGB[e.color], wh[0], wh[1], m.group(3).equals("png"));
                    } else if (host.equals("pixabay.com") && !path.startsWith("/get/")) {
                        page(ex, host, path);
                    } else {
                        send(ex, 404, "text/plain", text("Not found"));
                    }
                    return;
                case "api.unsplash.com":
                    unsplash(ex, path, q);
                    return;
                case "images.unsplash.com":
                    unsplashImage(ex, path, q);
                    return;
                case "openapi.naver.com":
                    translate(ex);
                    return;
                case "api.ip.pe.kr": case "ipapi.co": case "checkip.amazonaws.com": case "wtfismyip.com":
                case "ipinfo.io": case "icanhazip.com": case "ipecho.net": case "tnedi.me": case "ident.me":
                    send(ex, 200, "text/plain", text(ex.getRemoteAddress().getAddress().getHostAddress() + "\n"));
                    return;
                case "fonts.gstatic.com":
                    font(ex, path);
                    return;
                case "firebasestorage.googleapis.com":
                    Matcher o = STORAGE_OBJECT.matcher(ex.getRequestURI().getRawPath());
                    String name = o.matches() ? URLDecoder.decode(o.group(2), StandardCharsets.UTF_8) : "";
                    byte[] b = o.matches() ? FirebaseStorage.bytes(o.group(1), name) : null;
                    if (b == null) send(ex, 404, "application/json", text("{\"error\":{\"code\":404,\"message\":\"Not Found.\"}}"));
                    else send(ex, 200, Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(name), "application/octet-stream"), b);
                    return;
                case "unsplash.com": case "app.example": case "kr.123rf.com":
                    page(ex, host, path);
                    return;
                default:
                    send(ex, 404, "text/plain", text("Unknown host " + host));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", text(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void unsplash(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (q.getOrDefault("client_id", "").isEmpty() && ex.getRequestHeaders().getFirst("Authorization") == null) {
            send(ex, 401, "application/json", text("{\"errors\":[\"OAuth error: The access token is invalid\"]}"));
            return;
        }
        Matcher m = UNSPLASH_DOWNLOAD.matcher(path);
        if (path.equals("/photos") || path.equals("/search/photos")) {
            send(ex, 200, "application/json", text(ImageCatalogue.unsplash(path.startsWith("/search"), q)));
        } else if (m.matches() && ImageCatalogue.find(m.group(1)) != null) {
            ImageCatalogue.Entry e = ImageCatalogue.find(m.group(1));
            send(ex, 200, "application/json", text("{\"url\":\"https://images.unsplash.com/photo-" + e.id + "?fm=jpg&w=" + e.width + "\"}"));
        } else {
            send(ex, 404, "application/json", text("{\"errors\":[\"Couldn't find Photo\"]}"));
        }
    }

    /** /photo-ID?w=&h=&fm=: a catalogue entry's colour and shape, or for another ID a colour and 3:2 shape taken from the ID. */
    private static void unsplashImage(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (!path.startsWith("/photo-")) {
            send(ex, 404, "text/plain", text("Not found"));
            return;
        }
        ImageCatalogue.Entry e = ImageCatalogue.find(path.substring(7));
        int rgb = e != null ? ImageCatalogue.RGB[e.color] : ImageCatalogue.RGB[Math.floorMod(path.hashCode(), ImageCatalogue.RGB.length)];
        int fullW = e != null ? e.width : 1920, fullH = e != null ? e.height : 1280;
        int w = Math.min(ImageCatalogue.toInt(q.get("w"), fullW), 4000);
        int h = Math.min(ImageCatalogue.toInt(q.get("h"), Math.max(1, w * fullH / fullW)), 4000);
        sendImage(ex, rgb, w, h, "png".equals(q.get("fm")));
    }

    /** The translation API's POST form (source, target, text): each word of the table is translated, other words pass as they are. */
    private static void translate(HttpExchange ex) throws IOException {
        if (ex.getRequestHeaders().getFirst("X-Naver-Client-Id") == null || ex.getRequestHeaders().getFirst("X-Naver-Client-Secret") == null) {
            send(ex, 401, "application/json", text("{\"errorMessage\":\"Authentication failed.\",\"errorCode\":\"024\"}"));
            return;
        }
        Map<String, String> f = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String source = f.getOrDefault("source", ""), target = f.getOrDefault("target", ""), input = f.get("text");
        if (input == null || input.isEmpty()) {
            send(ex, 400, "application/json", text("{\"errorMessage\":\"text parameter is needed\",\"errorCode\":\"N2MT05\"}"));
            return;
        }
        int from = source.equals("ko") ? 1 : 0, to = target.equals("ko") ? 1 : 0;
        StringBuilder out = new StringBuilder();
        for (String word : input.trim().split("\\s+")) {
            String w = word;
            for (String[] row : ImageCatalogue.WORDS) {
                if (row[from].equalsIgnoreCase(word)) w = row[to];
            }
            out.append(out.length() > 0 ? " " : "").append(w);
        }
        JSONObject result = new JSONObject(true);
        result.put("srcLangType", source);
        result.put("tarLangType", target);
        result.put("translatedText", out.toString());
        JSONObject message = new JSONObject(true);
        message.put("@type", "response");
        message.put("@service", "naverservice.nmt.proxy");
        message.put("@version", "1.0.0");
        message.put("result", result);
        JSONObject body = new JSONObject(true);
        body.put("message", message);
        send(ex, 200, "application/json", text(body.toJSONString()));
    }

    /** A font file: the app's asset font/file/NAME when the path ends in NAME, else a Debian DejaVu face by the path's style. */
    private static void font(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1), p = path.toLowerCase(Locale.ROOT);
        File file = new File("src/main/assets/font/file", name);
        if (name.isEmpty() || !file.isFile()) {
            boolean bold = p.matches(".*(bold|black|[6-9]00).*"), italic = p.contains("italic");
            file = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans" + (bold || italic ? "-" : "")
                    + (bold ? "Bold" : "") + (italic ? "Oblique" : "") + ".ttf");
        }
        if (file.isFile()) send(ex, 200, "font/ttf", Files.readAllBytes(file.toPath()));
        else send(ex, 404, "text/plain", text("Not found"));
    }

    /** A plain HTML page named after the path's last part. */
    private static void page(HttpExchange ex, String host, String path) throws IOException {
        String last = path.replaceAll("/+$", "");
        last = last.substring(last.lastIndexOf('/') + 1).replaceFirst("\\.html?$", "").replace('_', ' ').replace('-', ' ');
        String title = last.isEmpty() ? host : last.substring(0, 1).toUpperCase(Locale.ROOT) + last.substring(1);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>Local page for https://" + host + path + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", text(html));
    }

    private static void sendImage(HttpExchange ex, int rgb, int w, int h, boolean png) throws IOException {
        send(ex, 200, png ? "image/png" : "image/jpeg", ImageCatalogue.image(rgb, Math.max(1, w), Math.max(1, h), png));
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
