// Stand-in for the app's own backend (file store, mail, sharing, short links, call tokens, miniapp REST, Street View metadata,
// subscription server). It listens on 127.0.0.1; the app's URL settings point at it. Not the real service.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Runs one in-process HTTP backend per JVM. start binds plain HTTP on PORT, HTTPS on 443 and plain
 * HTTP on 80, and opens a call socket server. The HTTPS server and the call socket server use a
 * self-signed PKCS12 key made by keytool, which is also set as the JVM trust store. A busy port is
 * retried every half second up to 60 times, and any other failure is rethrown. Every listener goes
 * through handle, which logs each request line and then dispatches by path: the file store under
 * dir/files, in-memory short links, a mail log file, fixed replies for Street View metadata and
 * subscriptions, and /api calls, some of which read Database.
 */
public class BackendServer {
    public static final int PORT = 8089;
    /** The host names the code names (stubs/hosts points them here) are served over TLS on 443 with this key. */
    private static final String KEY_PASSWORD = "backend";
    private static final Gson GSON = new Gson();

    private HttpServer server;
    private final File store;
    /** Every mail request (report, feedback, invite, notify, share), one line each. */
    public final File mailLog;
    /** Every request line the server got, newest last, for the callers' checks; over TLS with the host the caller named. */
    public final List<String> requests = new ArrayList<>();
    private final Map<String, String> shortLinks = new ConcurrentHashMap<>();

    private static BackendServer running;

    /** Starts the server once per JVM on PORT, keeping its files under dir. */
    public static synchronized BackendServer start(File dir) throws Exception {
        for (int attempt = 0; running == null; attempt++) {
            BackendServer backend = new BackendServer(dir);
            try {
                backend.listen();
                running = backend;
            } catch (Exception e) {
                // The JVM of the previous test class may still be letting go of the ports.
                backend.stop();
                if (!(e instanceof java.net.BindException) || attempt == 60) throw e;
                Thread.sleep(500);
            }
        }
        return running;
    }

    private final ExecutorService pool = Executors.newCachedThreadPool();
    private HttpServer plain;
    private HttpsServer tls;
    private CallSocketServer calls;

    private BackendServer(File dir) {
        store = new File(dir, "files");
        store.mkdirs();
        mailLog = new File(dir, "mail.log");
        this.dir = dir;
    }

    private final File dir;

    private void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        // Each request on its own thread: one that waits for the database leaves the others answered.
        server.setExecutor(pool);
        server.start();
        File keyStore = tlsKey(dir);
        tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
        tls.createContext("/", this::handle);
        tls.setExecutor(pool);
        tls.start();
        // Plain HTTP on 80 for the named hosts called over http:// (the app's network probe to www.yahoo.com).
        plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        plain.createContext("/", this::handle);
        plain.setExecutor(pool);
        plain.start();
        calls = new CallSocketServer(keyStore, KEY_PASSWORD);
    }

    private void stop() {
        for (HttpServer s : new HttpServer[]{server, tls, plain}) if (s != null) s.stop(0);
        if (calls != null) calls.stop();
    }

    private static final String TLS_NAMES = "SAN=dns:api.app.example,dns:api.backend.example,dns:service.backend.example,dns:api.vendor.example,"
            + "dns:api.inspection-service.example,dns:maps.googleapis.com,ip:127.0.0.1,ip:127.0.0.2";

    /** A self-signed key for the named hosts, made once per list of names with the JDK's keytool; the JVM is told to trust it. */
    private static File tlsKey(File dir) throws IOException {
        File keyStore = new File(dir, "tls-" + Integer.toHexString(TLS_NAMES.hashCode()) + ".p12");
        if (!keyStore.isFile()) {
            try {
                Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "backend",
                        "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=backend stand-in",
                        "-ext", TLS_NAMES,
                        "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", KEY_PASSWORD, "-keypass", KEY_PASSWORD)
                        .inheritIO().start();
                if (p.waitFor() != 0) throw new IOException("keytool failed");
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", KEY_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return keyStore;
    }

    private static SSLContext sslContext(File keyStore) throws IOException {
        try (InputStream in = new java.io.FileInputStream(keyStore)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, KEY_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        synchronized (requests) {
            requests.add(method + " " + (ex instanceof HttpsExchange ? "https://" + ex.getRequestHeaders().getFirst("Host") : "") + ex.getRequestURI());
        }
        try {
            if (path.startsWith("/files/")) {
                files(ex, method, path.substring("/files/".length()), body);
            } else if (path.startsWith("/s/")) {
                String target = shortLinks.get(path.substring(3));
                if (target == null) { send(ex, 404, "text/plain", "no such link"); return; }
                ex.getResponseHeaders().add("Location", target);
                send(ex, 302, "text/plain", target);
            } else if (path.equals("/report") || path.equals("/feedback") || path.equals("/email")) {
                mail(path.substring(1), q);
                json(ex, Map.of("success", true));
            } else if (path.equals("/maps/api/streetview/metadata")) {
                // Street View's metadata service: this stand-in holds no panoramas, so no location has one.
                json(ex, Map.of("status", "ZERO_RESULTS"));
            } else if (path.startsWith("/api/")) {
                api(ex, path.substring("/api/".length()).replaceAll("/$", ""), q, body);
            } else {
                send(ex, 200, "text/html", "<html><body><h1>" + path + "</h1></body></html>");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private void files(HttpExchange ex, String method, String name, byte[] body) throws IOException {
        File file = new File(store, name).getCanonicalFile();
        if (!file.getPath().startsWith(store.getCanonicalPath())) { send(ex, 403, "text/plain", "outside the store"); return; }
        if (method.equals("PUT") || method.equals("POST")) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), body);
            send(ex, 200, "application/json", GSON.toJson(Map.of("url", "http://127.0.0.1:" + PORT + "/files/" + name, "size", body.length)));
        } else if (!file.isFile()) {
            send(ex, 404, "text/plain", "not stored");
        } else if (method.equals("DELETE")) {
            file.delete();
            send(ex, 200, "text/plain", "deleted");
        } else {
            send(ex, 200, name.endsWith(".mp4") ? "video/mp4" : "image/jpeg", Files.readAllBytes(file.toPath()), method.equals("HEAD"));
        }
    }

    private void api(HttpExchange ex, String call, Map<String, String> q, byte[] body) throws IOException {
        switch (call) {
            case "sendEmail":
                mail("sendEmail", q);
                json(ex, Map.of("success", true, "to", q.getOrDefault("to", "")));
                break;
            case "shareAssignment":
                mail("shareAssignment", q);
                json(ex, Map.of("success", true, "assignmentId", q.getOrDefault("assignmentId", ""), "sharedWith", q.getOrDefault("profileEmail", "")));
                break;
            case "deleteUsersAccount":
                mail("deleteUsersAccount", q);
                json(ex, Map.of("success", true, "deleted", q.getOrDefault("profileId", "")));
                break;
            case "getMissingAWSImages":
                json(ex, Map.of("missingImages", missing(q.get("profileId"), q.get("assignmentId"), q.get("images"))));
                break;
            case "shortenSimpleFileManagerUrl": {
                String url = q.getOrDefault("urlToShorten", "");
                if (q.containsKey("assignmentId")) url += (url.contains("?") ? "&" : "?") + "assignmentId=" + q.get("assignmentId") + "&profileId=" + q.getOrDefault("profileId", "");
                String code = digest(url).substring(0, 8);
                shortLinks.put(code, url);
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("fileManagerToken", digest(code + url).substring(0, 16));
                reply.put("previewLink", url);
                reply.put("shortLink", "http://127.0.0.1:" + PORT + "/s/" + code);
                reply.put("success", true);
                reply.put("urlToShorten", url);
                json(ex, reply);
                break;
            }
            case "removeSingleImage": {
                String image = q.getOrDefault("imageName", "");
                File file = new File(store, q.get("profileId") + "/" + q.get("assignmentId") + "/" + (image.endsWith(".jpg") ? image : image + ".jpg"));
                json(ex, Map.of("success", file.isFile() && file.delete()));
                break;
            }
            case "getSubscription":
                // The subscription server: no subscription or trial for anyone here.
                json(ex, Map.of("success", false, "error", "no subscription", "message", ""));
                break;
            case "registerTrial":
                json(ex, Map.of("success", false, "error", "no trial", "profileId", q.getOrDefault("profileId", "")));
                break;
            case "getAllMissingAWSImages": {
                List<Map<String, Object>> missing = new ArrayList<>();
                Object assigns = Database.read("profiles/" + q.get("profileId") + "/assigns");
                if (assigns instanceof Map) for (Object id : ((Map<?, ?>) assigns).keySet())
                    missingImages(q.get("profileId"), String.valueOf(id), Database.read("assignments/" + id + "/structures"), missing);
                json(ex, Map.of("missingImages", missing));
                break;
            }
            case "getInspectionTypes": {
                List<Map<String, String>> types = new ArrayList<>();
                Object list = Database.read("appSettings/buildingTypes");
                if (list instanceof List) for (Object type : (List<?>) list) types.add(Map.of("id", String.valueOf(types.size()), "value", String.valueOf(type)));
                json(ex, types);
                break;
            }
            case "getTitleCategories": {
                List<Map<String, String>> titles = new ArrayList<>();
                Map<?, ?> profile = Database.profileByEmail(q.get("email"));
                Object structure = profile == null ? null : profile.get("defaultStructure");
                Object categories = structure instanceof Map ? ((Map<?, ?>) structure).get("categories") : null;
                if (categories instanceof Map) for (Map.Entry<?, ?> c : ((Map<?, ?>) categories).entrySet())
                    titles.add(Map.of("id", String.valueOf(c.getKey()), "name", String.valueOf(((Map<?, ?>) c.getValue()).get("title"))));
                json(ex, titles);
                break;
            }
            case "createAssignmentByEmail": {
                Map<?, ?> request = GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
                Map<?, ?> profile = request == null ? null : Database.profileByEmail((String) request.get("email"));
                if (profile == null || !(request.get("assignment") instanceof Map)) {
                    send(ex, 404, "application/json", GSON.toJson(Map.of("msg", "No account with that e-mail", "res", false)));
                    break;
                }
                Map<String, Object> assignment = new LinkedHashMap<>((Map<String, Object>) request.get("assignment"));
                json(ex, Map.of("assignmentId", Database.createAssignment(String.valueOf(profile.get("id")), assignment), "assignment", assignment));
                break;
            }
            case "agoraToken": {
                String channel = q.getOrDefault("channelName", "");
                json(ex, Map.of("token", channel.isEmpty() ? "" : digest("channel:" + channel), "channelName", channel));
                break;
            }
            default:
                send(ex, 404, "text/plain", "unknown call " + call);
        }
    }

    /** The names in `images` (comma separated) that the store has no file for under profile/assignment. */
    private List<String> missing(String profileId, String assignmentId, String images) {
        List<String> out = new ArrayList<>();
        if (images == null || images.isEmpty()) return out;
        for (String image : images.split(",")) {
            String name = image.endsWith(".jpg") ? image : image + ".jpg";
            if (!new File(store, profileId + "/" + assignmentId + "/" + name).isFile()) out.add(image);
        }
        return out;
    }

    /** Walks the categories (and their subcategories) of an assignment: each picture whose file the store lacks, as the app's sync reads it. */
    private void missingImages(String profileId, String assignmentId, Object categories, List<Map<String, Object>> out) {
        if (!(categories instanceof Map)) return;
        for (Object category : ((Map<?, ?>) categories).values()) {
            if (!(category instanceof Map)) continue;
            Object images = ((Map<?, ?>) category).get("images");
            if (images instanceof Map) for (Object image : ((Map<?, ?>) images).values()) {
                Object url = image instanceof Map ? ((Map<?, ?>) image).get("url") : null;
                if (url instanceof String && !missing(profileId, assignmentId, ((String) url).substring(((String) url).lastIndexOf('/') + 1)).isEmpty())
                    out.add(Map.of("imageId", String.valueOf(((Map<?, ?>) image).get("imageId")), "url", url, "assignmentId", assignmentId));
            }
            missingImages(profileId, assignmentId, ((Map<?, ?>) category).get("categories"), out);
        }
    }

    private synchronized void mail(String kind, Map<String, String> q) throws IOException {
        Files.writeString(mailLog.toPath(), kind + " " + GSON.toJson(q) + "\n", StandardCharsets.UTF_8,
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
    }

    private static String digest(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void json(HttpExchange ex, Object reply) throws IOException {
        send(ex, 200, "application/json", GSON.toJson(reply));
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8), false);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes, boolean head) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        ex.close();
    }
}
