/*
 * Replacement server: a stand-in for the company backend that the app talks to, for local runs
 * and tests. It is NOT the real backend and shares no code with it; it was written from the
 * app's own requests only. This file holds the HTTP plumbing: the router, the reply envelope
 * {status, message, response}, the auth-token check, blob upload/download, notifications and the
 * start/stop entry points. Realtime.java is the front door on the public port (plain HTTP, TLS,
 * and the websocket the app dials).
 *
 * Start: java -cp <classes>:<jackson> stubs.server.StubServer PORT DATA_FILE SEED_FILE
 *        (PORT 0 picks a free port; it listens on 127.0.0.1 only and prints its URL).
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    // ================= entry points =================

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Paths.get(args.length > 1 ? args[1] : "stub-data.json");
        Path seed = args.length > 2 ? Paths.get(args[2]) : null;
        StubServer s = start(port, data, seed);
        System.out.println("Replacement server listening on " + s.baseUrl());
        System.out.println("Company config: " + s.baseUrl() + "api/core/companies/config/"
                + Store.s(s.store.company(), "subdomain"));
        if (s.realtime.tlsEnabled())
            System.out.println("Websocket: " + s.wsUrl() + "?authToken=TOKEN  (trust store " + s.trustStore()
                    + ", password " + Realtime.STORE_PASSWORD + ")");
    }

    public static StubServer start(int port, Path dataFile, Path seed) {
        try {
            return new StubServer(port, dataFile, seed);
        } catch (IOException e) {
            throw new RuntimeException("cannot start the replacement server", e);
        }
    }

    public int port() { return realtime.port(); }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** wss://127.0.0.1:PORT/api/core/websocket (the same port speaks TLS). */
    public String wsUrl() { return "wss://127.0.0.1:" + port() + "/api/core/websocket"; }

    /** PKCS12 trust store (password "changeit") holding the server's self-signed certificate. */
    public Path trustStore() { return realtime.trustStore; }

    public void stop() {
        realtime.stop();
        http.stop(0);
        pool.shutdownNow();
    }

    // ================= plumbing =================

    final Store store;
    private final HttpServer http;
    private final Realtime realtime;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();

    private StubServer(int port, Path dataFile, Path seed) throws IOException {
        store = new Store(dataFile, seed);
        // The JDK server listens on an internal loopback port; the public port is Realtime's front door.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        AuthRoutes.register(this);
        GroupRoutes.register(this);
        ChatRoutes.register(this);
        FormRoutes.register(this);
        MiscRoutes.register(this);
        registerBlobRoutes();
        http.start();
        Path data = dataFile.toAbsolutePath();
        // The certificate is made once per folder (about 2 s); -Dstub.server.tlsDir=DIR shares one between runs.
        String shared = System.getProperty("stub.server.tlsDir");
        Path tlsDir = shared != null ? Paths.get(shared) : data.resolveSibling(data.getFileName() + ".tls");
        realtime = new Realtime(this, port, http.getAddress().getPort(), tlsDir);
    }

    /** A route handler. It returns the `response` value (JsonNode, String, null) or a Reply. */
    interface Handler { Object handle(Ctx c) throws Exception; }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean open; // true: no auth token needed
        final boolean outsideLock; // true: the handler reads no state (it may call out)
        final Handler handler;
        final int literals;

        Route(String method, String pattern, boolean open, boolean outsideLock, Handler handler) {
            this.method = method;
            this.parts = split(pattern);
            this.open = open;
            this.outsideLock = outsideLock;
            this.handler = handler;
            int n = 0;
            for (String p : parts) if (!p.startsWith("{")) n++;
            this.literals = n;
        }

        Map<String, String> match(String[] path) {
            if (path.length != parts.length) return null;
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                else if (!parts[i].equalsIgnoreCase(path[i])) return null;
            }
            return vars;
        }
    }

    /** Registers a route that needs a valid auth token. */
    void on(String method, String pattern, Handler h) { routes.add(new Route(method, pattern, false, false, h)); }

    /** Registers a route that needs a token but touches no stored state, run without the store's lock. */
    void onStateless(String method, String pattern, Handler h) { routes.add(new Route(method, pattern, false, true, h)); }

    /** Registers a route open to callers without a token (login, sign-up, public forms). */
    void open(String method, String pattern, Handler h) { routes.add(new Route(method, pattern, true, false, h)); }

    private static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String p : path.split("/")) if (!p.isEmpty()) out.add(p);
        return out.toArray(new String[0]);
    }

    /** A reply with its own HTTP code, envelope status, message and extra headers. */
    static final class Reply {
        int http = 200;
        int status = 0;
        String message = "Success";
        Object response;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] raw; // a raw body (blob download) instead of the envelope
        String rawType;

        static Reply of(int http, int status, String message, Object response) {
            Reply r = new Reply();
            r.http = http;
            r.status = status;
            r.message = message;
            r.response = response;
            return r;
        }

        Reply header(String k, String v) { headers.put(k, v); return this; }
    }

    /** Thrown to answer with an error envelope. */
    static final class Fail extends RuntimeException {
        final Reply reply;

        Fail(int http, int status, String message) { this(Reply.of(http, status, message, null)); }

        Fail(Reply r) { super(r.message, null, false, false); this.reply = r; }
    }

    static Fail bad(String msg) { return new Fail(400, 400, msg); }

    static Fail notFound(String what) { return new Fail(404, 404, what + " not found"); }

    static Fail forbidden(String msg) { return new Fail(403, 403, msg); }

    /** One request. */
    final class Ctx {
        final String method;
        final Map<String, String> vars;
        final Map<String, List<String>> query;
        final Headers headers;
        final byte[] body;
        final String hostHeader;
        ObjectNode me;   // the calling user (null on open routes without a token)
        String token;
        private JsonNode json;

        Ctx(String method, Map<String, String> vars, Map<String, List<String>> query, Headers headers, byte[] body) {
            this.method = method;
            this.vars = vars;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.hostHeader = headers.getFirst("Host");
        }

        Store store() { return store; }

        String var(String name) { return vars.get(name); }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> qAll(String name) { return query.getOrDefault(name, List.of()); }

        String header(String name) {
            String v = headers.getFirst(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String bodyText() { return new String(body, StandardCharsets.UTF_8); }

        JsonNode json() {
            if (json == null) {
                try {
                    json = body.length == 0 ? Store.obj() : Store.JSON.readTree(body);
                } catch (IOException e) {
                    throw bad("body is not JSON");
                }
                if (json == null) json = Store.obj();
            }
            return json;
        }

        ObjectNode obj() {
            JsonNode j = json();
            if (!j.isObject()) throw bad("a JSON object is expected");
            return (ObjectNode) j;
        }

        ArrayNode array() {
            JsonNode j = json();
            if (!j.isArray()) throw bad("a JSON array is expected");
            return (ArrayNode) j;
        }

        String meId() { return me == null ? null : Store.s(me, "id"); }

        /** The server's address as the caller reached it (loopback only), without a trailing slash. */
        String base() {
            String scheme = "https".equals(headers.getFirst("X-Stub-Scheme")) ? "https" : "http";
            String h = hostHeader;
            if (h != null && h.matches("(127\\.0\\.0\\.1|localhost|\\[::1\\])(:\\d+)?")) return scheme + "://" + h;
            return scheme + "://127.0.0.1:" + port();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String method = ex.getRequestMethod().toUpperCase();
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
            Map<String, List<String>> query = parseQuery(ex.getRequestURI().getRawQuery());
            String[] path = split(ex.getRequestURI().getRawPath());
            for (int i = 0; i < path.length; i++) path[i] = URLDecoder.decode(path[i], StandardCharsets.UTF_8);
            reply = dispatch(method, path, query, ex.getRequestHeaders(), body);
        } catch (Fail f) {
            reply = f.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.of(500, 500, "Server error: " + e, null);
        }
        send(ex, method, reply);
    }

    private Reply dispatch(String method, String[] path, Map<String, List<String>> query, Headers headers, byte[] body) throws Exception {
        // Serve the same tree with or without a base prefix: fall back to the part from "api/".
        Route best = null;
        Map<String, String> vars = null;
        for (int attempt = 0; attempt < 2 && best == null; attempt++) {
            for (Route r : routes) {
                if (!r.method.equals(method)) continue;
                Map<String, String> v = r.match(path);
                if (v != null && (best == null || r.literals > best.literals)) { best = r; vars = v; }
            }
            if (best == null) {
                int at = -1;
                for (int i = 1; i < path.length; i++) if (path[i].equals("api") || path[i].equals("blob")) { at = i; break; }
                if (at < 0) break;
                String[] rest = new String[path.length - at];
                System.arraycopy(path, at, rest, 0, rest.length);
                path = rest;
            }
        }
        if (best == null) throw new Fail(404, 404, "No route for " + method + " /" + String.join("/", path));
        Ctx c = new Ctx(method, vars, query, headers, body);
        if (best.outsideLock) {
            synchronized (store) { authenticate(c, best.open); }
            Object out = best.handler.handle(c);
            return out instanceof Reply ? (Reply) out : Reply.of(200, 0, "Success", out);
        }
        synchronized (store) {
            authenticate(c, best.open);
            Object out = best.handler.handle(c);
            Reply r = out instanceof Reply ? (Reply) out : Reply.of(200, 0, "Success", out);
            if (!"GET".equals(method)) store.save();
            return r;
        }
    }

    /** Maps the token to a user and applies the stored lock, account expiry and password expiry. */
    private void authenticate(Ctx c, boolean open) {
        String token = c.header("auth");
        if (token == null) token = c.q("_auth");
        if (token == null) token = c.q("authToken");
        if (token == null) {
            String cookie = c.header("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    String p = part.trim();
                    if (p.startsWith("auth=")) token = p.substring(5);
                    else if (!p.contains("=") && !p.isEmpty()) token = p;
                }
            }
        }
        ObjectNode session = token == null ? null : store.get("sessions", token);
        if (session == null) {
            if (open) return;
            throw new Fail(401, 401, token == null ? "Not logged in" : "Session is not valid");
        }
        ObjectNode user = store.get("users", Store.s(session, "userId"));
        String why = user == null ? "User not found" : AuthRoutes.blockedReason(store, user);
        if (why != null) {
            store.remove("sessions", token);
            if (user != null && realtime != null) realtime.closeUser(Store.s(user, "id"));
            store.save();
            if (open) return;
            throw new Fail(401, AuthRoutes.PASSWORD_EXPIRED.equals(why) ? 401 : 599, why);
        }
        c.me = user;
        c.token = token;
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    private void send(HttpExchange ex, String method, Reply r) throws IOException {
        Headers h = ex.getResponseHeaders();
        r.headers.forEach(h::set);
        h.set("Connection", "close"); // one request per connection: the front door looks at each one
        byte[] bytes;
        if (r.raw != null) {
            bytes = r.raw;
            h.set("Content-Type", r.rawType == null ? "application/octet-stream" : r.rawType);
        } else {
            ObjectNode env = Store.obj();
            env.put("status", r.status);
            env.put("message", r.message);
            env.set("response", toJson(r.response));
            bytes = Store.JSON.writeValueAsBytes(env);
            h.set("Content-Type", "application/json; charset=utf-8");
        }
        if ("HEAD".equals(method)) {
            ex.sendResponseHeaders(r.http, -1);
        } else {
            ex.sendResponseHeaders(r.http, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        }
        ex.close();
    }

    static JsonNode toJson(Object o) {
        if (o == null) return Store.F.nullNode();
        if (o instanceof JsonNode) return (JsonNode) o;
        if (o instanceof String) return TextNode.valueOf((String) o);
        return Store.JSON.valueToTree(o);
    }

    // ================= notifications =================

    /**
     * Queues one notification per user (ModelNotification: notificationId, from, type, data as a
     * JSON string, timeStamp, miscellaneous, companyId, fromSender). The caller is not notified
     * of its own action, except of GROUP_UPDATED: the app writes nothing after its own group save
     * and waits for that notice. They are served by GET /api/core/notifications.
     */
    void notify(Collection<String> userIds, String type, JsonNode payload, ObjectNode from, ObjectNode misc) {
        String fromId = from == null ? null : Store.s(from, "id");
        ObjectNode company = store.company();
        long seq = Store.l(store.root, "notificationSeq", 0);
        for (String to : new LinkedHashSet<>(userIds)) {
            if (to == null || to.equals(fromId) && !"GROUP_UPDATED".equals(type)) continue;
            ObjectNode n = Store.obj();
            String id = Store.timeUuid();
            n.put("notificationId", id);
            n.put("to", to);
            n.put("seq", ++seq);
            n.put("type", type);
            n.put("from", fromId);
            n.put("fromSender", from == null ? null : Store.s(from, "name"));
            n.put("data", payload == null ? "" : payload.isTextual() ? payload.asText() : payload.toString());
            n.put("timeStamp", Store.now());
            n.set("miscellaneous", misc == null ? Store.obj() : misc);
            n.put("companyId", company == null ? null : Store.s(company, "id"));
            store.put("notifications", id, n);
            ObjectNode frame = n.deepCopy();
            frame.remove("to");
            frame.remove("seq");
            if (realtime != null) realtime.push(to, frame);
        }
        store.root.put("notificationSeq", seq);
        // Keep the queue bounded: drop the oldest beyond 3000.
        ObjectNode all = store.col("notifications");
        if (all.size() > 3000) {
            List<ObjectNode> list = store.all("notifications");
            list.sort(Store.byLong("seq"));
            for (int i = 0; i < list.size() - 3000; i++) all.remove(Store.s(list.get(i), "notificationId"));
        }
    }

    /** The user id behind a valid token of a user who may still use it, else null (used by the websocket). */
    String userOfToken(String token) {
        if (token == null) return null;
        synchronized (store) {
            ObjectNode session = store.get("sessions", token);
            ObjectNode user = session == null ? null : store.get("users", Store.s(session, "userId"));
            return user == null || AuthRoutes.blockedReason(store, user) != null ? null : Store.s(user, "id");
        }
    }

    // ================= uploads =================

    /**
     * Upload slots: POST /api/core/media/... (in MiscRoutes) records a blob with a write signature
     * and a read signature and answers {putUrl, getUrl}. PUT putUrl stores the bytes; GET getUrl
     * streams them to a caller holding a valid auth token or the read signature.
     */
    ObjectNode newBlob(Ctx c, JsonNode pojo, String kind) {
        String id = Store.uuid();
        ObjectNode b = Store.obj();
        b.put("id", id);
        b.put("kind", kind);
        b.put("owner", c.meId());
        String name = Store.s(pojo, "fileName");
        String ext = Store.s(pojo, "fileExtension");
        if (name == null) name = id + (ext == null ? "" : (ext.startsWith(".") ? ext : "." + ext));
        b.put("fileName", name.replaceAll("[/\\\\?#]", "_"));
        b.put("contentType", Store.s(pojo, "contentType"));
        b.put("writeSig", Store.randomToken());
        b.put("readSig", Store.randomToken());
        b.put("createdOn", Store.now());
        b.put("uploaded", false);
        for (String k : new String[]{"groupId", "companyId", "directoryId", "userId", "profileType", "compositeKey"})
            if (Store.s(pojo, k) != null) b.put(k, Store.s(pojo, k));
        store.put("blobs", id, b);
        ObjectNode out = Store.obj();
        out.put("putUrl", c.base() + "/blob/" + id + "/" + b.get("fileName").asText() + "?sig=" + b.get("writeSig").asText());
        out.put("getUrl", getUrl(c, b));
        out.put("blobId", id);
        return out;
    }

    static String getUrl(Ctx c, ObjectNode blob) {
        return c.base() + "/blob/" + blob.get("id").asText() + "/" + blob.get("fileName").asText() + "?sig=" + blob.get("readSig").asText();
    }

    /** The blob a stored URL points at (our own getUrl form), or null. */
    ObjectNode blobOfUrl(String url) {
        if (url == null) return null;
        int at = url.indexOf("/blob/");
        if (at < 0) return null;
        String rest = url.substring(at + 6);
        int end = rest.indexOf('/');
        if (end < 0) end = rest.indexOf('?');
        return store.get("blobs", end < 0 ? rest : rest.substring(0, end));
    }

    private void registerBlobRoutes() {
        Handler put = c -> {
            ObjectNode b = store.get("blobs", c.var("id"));
            if (b == null) throw notFound("Upload slot");
            if (!b.get("writeSig").asText().equals(c.q("sig"))) throw forbidden("Bad upload signature");
            Files.write(store.blobPath(b.get("id").asText()), c.body);
            b.put("uploaded", true);
            b.put("size", c.body.length);
            if (c.header("content-type") != null) b.put("contentType", c.header("content-type"));
            Reply r = Reply.of(201, 0, "Created", null);
            return r;
        };
        open("PUT", "/blob/{id}", put);
        open("PUT", "/blob/{id}/{name}", put);
        Handler get = c -> blobReply(c, store.get("blobs", c.var("id")));
        open("GET", "/blob/{id}", get);
        open("GET", "/blob/{id}/{name}", get);
        // Directory media download URL built by the app's MediaUrlBuilder.
        open("GET", "/api/core/directories/media/{companyId}/{type}/{uid}/{file}", c -> {
            ObjectNode b = store.get("blobs", c.var("uid"));
            if (b == null) b = store.get("blobs", c.var("file"));
            if (b == null) {
                ObjectNode m = store.get("media", c.var("uid"));
                if (m != null) b = blobOfUrl(Store.s(m.path("mediaInfo"), "url"));
            }
            if (b == null) b = store.first("blobs", x -> c.var("file").equals(Store.s(x, "fileName")));
            return blobReply(c, b);
        });
    }

    private Reply blobReply(Ctx c, ObjectNode b) throws IOException {
        if (b == null || !b.path("uploaded").asBoolean()) throw notFound("File");
        boolean signed = b.get("readSig").asText().equals(c.q("sig"));
        if (!signed && c.me == null) throw new Fail(401, 401, "Not logged in");
        Reply r = new Reply();
        r.raw = Files.readAllBytes(store.blobPath(b.get("id").asText()));
        r.rawType = Store.s(b, "contentType");
        return r;
    }
}
