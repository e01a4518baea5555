/*
 * Replacement server: a stand-in for the company backend, not the real one.
 * This file is its front door and its websocket. The app serves REST over http(s)://host:PORT and
 * always dials the notification socket at wss://host:PORT/api/core/websocket?authToken=...
 * (it rewrites both http:// and https:// to wss://), so one port must speak plain HTTP and TLS.
 * The front door accepts each connection, looks at the first byte (0x16 starts a TLS handshake),
 * unwraps TLS with a self-signed certificate made by keytool on first start, and then either
 * upgrades /api/core/websocket to a websocket (RFC 6455, server-to-client text frames, one
 * ModelNotification JSON per frame) or passes the request to the internal JDK HTTP server.
 * Tests trust the certificate by pointing javax.net.ssl.trustStore at trustStore() (password
 * "changeit"), or by loading that file into their own SSL context.
 */
package stubs.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

final class Realtime {
    static final String STORE_PASSWORD = "changeit";
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final String CLOSE = "\u0000close";

    private final StubServer server;
    private final ServerSocket front;
    private final int internalPort;
    private final SSLContext tls; // null when no certificate could be made
    final Path trustStore;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-front");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, List<Conn>> sockets = new ConcurrentHashMap<>();
    private volatile boolean running = true;

    Realtime(StubServer server, int port, int internalPort, Path tlsDir) throws IOException {
        this.server = server;
        this.internalPort = internalPort;
        Path ks = tlsDir.resolve("server.p12");
        this.trustStore = tlsDir.resolve("truststore.p12");
        this.tls = makeTls(tlsDir, ks, trustStore);
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        threads.execute(this::acceptLoop);
    }

    int port() { return front.getLocalPort(); }

    boolean tlsEnabled() { return tls != null; }

    void stop() {
        running = false;
        try { front.close(); } catch (IOException ignored) { }
        for (List<Conn> list : sockets.values()) for (Conn c : list) c.close();
        threads.shutdownNow();
    }

    // ================= certificate =================

    /** Makes (once) a self-signed certificate for 127.0.0.1/localhost with the JDK's keytool. */
    private static SSLContext makeTls(Path dir, Path ks, Path trust) {
        try {
            Files.createDirectories(dir);
            if (!Files.exists(ks) || !Files.exists(trust)) {
                String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
                Path pem = dir.resolve("server.pem");
                Files.deleteIfExists(ks);
                Files.deleteIfExists(trust);
                run(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=127.0.0.1, O=Replacement server", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                        "-keystore", ks.toString(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
                run(keytool, "-exportcert", "-rfc", "-alias", "stub", "-keystore", ks.toString(), "-storepass", STORE_PASSWORD, "-file", pem.toString());
                run(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", pem.toString(), "-keystore", trust.toString(),
                        "-storetype", "PKCS12", "-storepass", STORE_PASSWORD);
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(ks)) { store.load(in, STORE_PASSWORD.toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, STORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (Exception e) {
            System.out.println("[replacement server] TLS disabled (no certificate): " + e);
            return null;
        }
    }

    private static void run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0)
            throw new IOException("keytool failed: " + new String(out, StandardCharsets.UTF_8));
    }

    // ================= front door =================

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = front.accept();
                threads.execute(() -> serve(s));
            } catch (IOException e) {
                if (running) System.out.println("[replacement server] accept failed: " + e);
            }
        }
    }

    private void serve(Socket raw) {
        Socket s = raw;
        try {
            raw.setSoTimeout(120_000);
            InputStream in = raw.getInputStream();
            int first = in.read();
            if (first < 0) { raw.close(); return; }
            boolean secure = first == 0x16;
            byte[] consumed = {(byte) first};
            if (secure) {
                if (tls == null) { raw.close(); return; }
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(raw, new ByteArrayInputStream(consumed), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                s = ssl;
                in = ssl.getInputStream();
                consumed = new byte[0];
            }
            byte[] head = readHead(consumed, in);
            if (head == null) { s.close(); return; }
            String text = new String(head, StandardCharsets.ISO_8859_1);
            String[] lines = text.split("\r\n");
            String[] requestLine = lines[0].split(" ");
            String target = requestLine.length > 1 ? requestLine[1] : "/";
            String upgrade = header(lines, "upgrade");
            if (upgrade != null && upgrade.toLowerCase(Locale.ROOT).contains("websocket") && target.contains("/api/core/websocket")) {
                websocket(s, in, lines, target);
            } else {
                proxy(s, in, lines, secure);
            }
        } catch (Exception e) {
            try { s.close(); } catch (IOException ignored) { }
        }
    }

    /** The request head up to the blank line (at most 64 KiB). */
    private static byte[] readHead(byte[] consumed, InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        buf.write(consumed);
        int matched = 0;
        byte[] end = {'\r', '\n', '\r', '\n'};
        for (byte b : consumed) matched = b == end[matched] ? matched + 1 : (b == '\r' ? 1 : 0);
        while (matched < 4) {
            int b = in.read();
            if (b < 0 || buf.size() > 65536) return null;
            buf.write(b);
            matched = b == end[matched] ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return buf.toByteArray();
    }

    private static String header(String[] lines, String name) {
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0 && lines[i].substring(0, colon).trim().equalsIgnoreCase(name)) return lines[i].substring(colon + 1).trim();
        }
        return null;
    }

    /** Passes one request to the internal HTTP server (one request per connection) and pipes the reply back. */
    private void proxy(Socket client, InputStream clientIn, String[] lines, boolean secure) throws IOException {
        Socket inner = new Socket(InetAddress.getLoopbackAddress(), internalPort);
        StringBuilder head = new StringBuilder(lines[0]).append("\r\n");
        for (int i = 1; i < lines.length; i++) {
            String l = lines[i];
            String lower = l.toLowerCase(Locale.ROOT);
            if (l.isEmpty() || lower.startsWith("connection:") || lower.startsWith("x-stub-scheme:")) continue;
            head.append(l).append("\r\n");
        }
        head.append("Connection: close\r\n");
        if (secure) head.append("X-Stub-Scheme: https\r\n");
        head.append("\r\n");
        OutputStream innerOut = inner.getOutputStream();
        innerOut.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        innerOut.flush();
        threads.execute(() -> {
            try { clientIn.transferTo(innerOut); } catch (IOException ignored) { }
        });
        try (inner; client) {
            inner.getInputStream().transferTo(client.getOutputStream());
            client.getOutputStream().flush();
        }
    }

    // ================= websocket =================

    private void websocket(Socket s, InputStream in, String[] lines, String target) throws Exception {
        OutputStream out = s.getOutputStream();
        String token = null;
        int q = target.indexOf('?');
        if (q >= 0) for (String pair : target.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("authToken")) token = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        if (token == null || token.isEmpty()) token = header(lines, "auth");
        String userId = server.userOfToken(token);
        String key = header(lines, "sec-websocket-key");
        if (userId == null || key == null) {
            String body = "{\"status\":401,\"message\":\"Session is not valid\",\"response\":null}";
            out.write(("HTTP/1.1 401 Unauthorized\r\nContent-Type: application/json\r\nContent-Length: " + body.length()
                    + "\r\nConnection: close\r\n\r\n" + body).getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            s.close();
            return;
        }
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + WS_GUID).getBytes(StandardCharsets.ISO_8859_1)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        s.setSoTimeout(0);
        Conn conn = new Conn(s, userId);
        sockets.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(conn);
        threads.execute(conn::writeLoop);
        conn.readLoop(in);
    }

    /** Queues a notification frame for each open socket of the user. */
    void push(String userId, ObjectNode notification) {
        List<Conn> list = sockets.get(userId);
        if (list == null || list.isEmpty()) return;
        String json = notification.toString();
        for (Conn c : list) c.queue.offer(json);
    }

    /** Closes the sockets of a user whose session ended. */
    void closeUser(String userId) {
        List<Conn> list = sockets.get(userId);
        if (list != null) for (Conn c : list) c.close();
    }

    private final class Conn {
        final Socket socket;
        final String userId;
        final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
        volatile boolean open = true;

        Conn(Socket socket, String userId) {
            this.socket = socket;
            this.userId = userId;
        }

        void writeLoop() {
            try {
                OutputStream out = socket.getOutputStream();
                while (open) {
                    String msg = queue.poll(30, TimeUnit.SECONDS);
                    if (msg == null) { frame(out, 0x9, new byte[0]); continue; } // ping
                    if (msg == CLOSE) { frame(out, 0x8, new byte[]{0x03, (byte) 0xE8}); break; }
                    frame(out, 0x1, msg.getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception ignored) {
            } finally {
                close();
            }
        }

        /** Reads client frames: answers pings, ends on close, ignores text. */
        void readLoop(InputStream in) {
            try {
                while (open) {
                    int b0 = in.read(), b1 = in.read();
                    if (b0 < 0 || b1 < 0) break;
                    int op = b0 & 0x0F;
                    long len = b1 & 0x7F;
                    if (len == 126) len = (in.read() << 8) | in.read();
                    else if (len == 127) { len = 0; for (int i = 0; i < 8; i++) len = (len << 8) | in.read(); }
                    if (len > 1 << 20) break;
                    byte[] mask = new byte[4];
                    if ((b1 & 0x80) != 0 && in.readNBytes(mask, 0, 4) != 4) break;
                    byte[] payload = in.readNBytes((int) len);
                    for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                    if (op == 0x8) { queue.offer(CLOSE); break; }
                    if (op == 0x9) synchronized (this) { frame(socket.getOutputStream(), 0xA, payload); }
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }

        synchronized void frame(OutputStream out, int op, byte[] payload) throws IOException {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | op);
            if (payload.length < 126) f.write(payload.length);
            else if (payload.length < 65536) { f.write(126); f.write(payload.length >> 8); f.write(payload.length & 0xFF); }
            else { f.write(127); for (int i = 7; i >= 0; i--) f.write((int) ((long) payload.length >> (8 * i)) & 0xFF); }
            f.write(payload);
            out.write(f.toByteArray());
            out.flush();
        }

        void close() {
            if (!open) return;
            open = false;
            queue.offer(CLOSE);
            List<Conn> list = sockets.get(userId);
            if (list != null) list.remove(this);
            try { socket.close(); } catch (IOException ignored) { }
        }
    }

    /** All user ids with an open socket (for diagnostics). */
    List<String> connectedUsers() {
        List<String> out = new ArrayList<>();
        sockets.forEach((k, v) -> { if (!v.isEmpty()) out.add(k); });
        return out;
    }
}
