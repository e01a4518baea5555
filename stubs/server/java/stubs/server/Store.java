/*
 * Replacement server: a stand-in for the company backend, written for local runs and tests.
 * It is NOT the real backend. This file holds its state: named collections of JSON records kept
 * in memory, written as one JSON file after every change, plus a folder of uploaded bytes.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * All state. Collections are JSON objects keyed by record id, under one root object:
 * companies, users, sessions (auth tokens), logins (login/sign-up sessions), otps, groups, tags,
 * forms, answers, versions, chats, comments, polls, votes, receipts, filters, tasks, blobs,
 * directories, media, posts, likes, ledger, payments, orders, alerts, trackerData, distances,
 * masters (master data rows), reports, logs, pushTokens, notifications.
 * Every public method is called with the store's monitor held (the server serialises requests).
 */
final class Store {
    static final ObjectMapper JSON = new ObjectMapper();
    static final JsonNodeFactory F = JsonNodeFactory.instance;
    private static final SecureRandom RANDOM = new SecureRandom();

    final Path dataFile;
    final Path blobDir;
    ObjectNode root;

    Store(Path dataFile, Path seedFile) throws IOException {
        this.dataFile = dataFile.toAbsolutePath();
        Path parent = this.dataFile.getParent();
        this.blobDir = parent.resolve(this.dataFile.getFileName() + ".blobs");
        Files.createDirectories(blobDir);
        if (Files.exists(this.dataFile) && Files.size(this.dataFile) > 0) {
            root = (ObjectNode) JSON.readTree(this.dataFile.toFile());
        } else {
            root = F.objectNode();
            if (seedFile != null && Files.exists(seedFile)) {
                loadSeed((ObjectNode) JSON.readTree(seedFile.toFile()));
            }
            save();
        }
    }

    /**
     * The seed has the same collections as the data file, except that users carry a plain
     * "password", which is replaced by a salted hash here.
     */
    private void loadSeed(ObjectNode seed) {
        Iterator<String> names = seed.fieldNames();
        while (names.hasNext()) {
            String name = names.next();
            if (name.startsWith("_")) continue; // comments in the seed
            JsonNode v = seed.get(name);
            if (v.isArray()) { // a list of records: key them by their "id" field
                ObjectNode c = col(name);
                for (JsonNode r : v) c.set(seedKey(r), r);
            } else {
                root.set(name, v);
            }
        }
        for (ObjectNode u : all("users")) {
            if (u.hasNonNull("password")) {
                setPassword(u, u.get("password").asText());
                u.remove("password");
            }
        }
    }

    /** A seed record's key: its "id", else its first field named like "formId", "rowId", ... */
    private static String seedKey(JsonNode r) {
        if (r.hasNonNull("id")) return r.get("id").asText();
        Iterator<String> it = r.fieldNames();
        while (it.hasNext()) {
            String k = it.next();
            if (k.endsWith("Id") && r.get(k).isTextual()) return r.get(k).asText();
        }
        return uuid();
    }

    // ---------- collections ----------

    ObjectNode col(String name) {
        JsonNode c = root.get(name);
        if (c == null || !c.isObject()) {
            c = F.objectNode();
            root.set(name, c);
        }
        return (ObjectNode) c;
    }

    ObjectNode get(String col, String id) {
        if (id == null) return null;
        JsonNode n = col(col).get(id);
        return n instanceof ObjectNode ? (ObjectNode) n : null;
    }

    ObjectNode put(String col, String id, ObjectNode rec) {
        col(col).set(id, rec);
        return rec;
    }

    ObjectNode remove(String col, String id) {
        JsonNode n = col(col).remove(id);
        return n instanceof ObjectNode ? (ObjectNode) n : null;
    }

    List<ObjectNode> all(String col) {
        List<ObjectNode> out = new ArrayList<>();
        col(col).elements().forEachRemaining(n -> { if (n instanceof ObjectNode) out.add((ObjectNode) n); });
        return out;
    }

    List<ObjectNode> where(String col, Predicate<ObjectNode> p) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode n : all(col)) if (p.test(n)) out.add(n);
        return out;
    }

    ObjectNode first(String col, Predicate<ObjectNode> p) {
        for (ObjectNode n : all(col)) if (p.test(n)) return n;
        return null;
    }

    /** The single company of this server (the seed's first company). */
    ObjectNode company() {
        List<ObjectNode> cs = all("companies");
        return cs.isEmpty() ? null : cs.get(0);
    }

    ObjectNode companyById(String id) {
        ObjectNode c = get("companies", id);
        return c != null ? c : company();
    }

    // ---------- persistence ----------

    void save() {
        try {
            Path tmp = dataFile.resolveSibling(dataFile.getFileName() + ".tmp");
            JSON.writerWithDefaultPrettyPrinter().writeValue(tmp.toFile(), root);
            Files.move(tmp, dataFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new RuntimeException("cannot save " + dataFile, e);
        }
    }

    Path blobPath(String blobId) {
        return blobDir.resolve(blobId.replaceAll("[^A-Za-z0-9-]", "_"));
    }

    // ---------- small helpers ----------

    static String uuid() { return UUID.randomUUID().toString(); }

    private static long lastUuidTime;

    /** The time of a time-based (version 1) UUID, or -1 for any other id. */
    static long timeOf(String id) {
        try {
            UUID u = UUID.fromString(id);
            return u.version() == 1 ? u.timestamp() : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** A time-based (version 1) UUID, as the backend gives notifications: the app reads their time from the id. */
    static synchronized String timeUuid() {
        long t = System.currentTimeMillis() * 10_000 + 0x01B21DD213814000L;
        lastUuidTime = t = Math.max(t, lastUuidTime + 1);
        long msb = (t << 32) | ((t >>> 16) & 0xFFFF0000L) | 0x1000L | ((t >>> 48) & 0x0FFFL);
        long lsb = 0x8000000000000000L | (UUID.randomUUID().getLeastSignificantBits() & 0x3FFFFFFFFFFFFFFFL);
        return new UUID(msb, lsb).toString();
    }

    static long now() { return System.currentTimeMillis(); }

    static String randomToken() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String otpCode() { return String.format("%04d", RANDOM.nextInt(10_000)); }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void setPassword(ObjectNode user, String password) {
        String salt = randomToken();
        user.put("passwordSalt", salt);
        user.put("passwordHash", sha256(salt + ":" + password));
        user.put("passwordSetOn", now());
    }

    static boolean checkPassword(ObjectNode user, String password) {
        if (password == null || !user.hasNonNull("passwordHash")) return false;
        return sha256(user.path("passwordSalt").asText() + ":" + password).equals(user.get("passwordHash").asText());
    }

    /** Text of a field, or null when it is missing, null or empty. */
    static String s(JsonNode n, String key) {
        if (n == null) return null;
        JsonNode v = n.get(key);
        if (v == null || v.isNull() || v.isMissingNode()) return null;
        String t = v.isValueNode() ? v.asText() : v.toString();
        return t.isEmpty() ? null : t;
    }

    static long l(JsonNode n, String key, long dflt) {
        if (n == null) return dflt;
        JsonNode v = n.get(key);
        if (v == null || v.isNull()) return dflt;
        if (v.isNumber()) return v.asLong();
        try { return Long.parseLong(v.asText().trim()); } catch (NumberFormatException e) { return dflt; }
    }

    static boolean b(JsonNode n, String key) {
        return n != null && n.path(key).asBoolean(false);
    }

    static ObjectNode obj() { return F.objectNode(); }

    static ArrayNode arr() { return F.arrayNode(); }

    static ArrayNode arr(List<? extends JsonNode> items) {
        ArrayNode a = F.arrayNode();
        items.forEach(a::add);
        return a;
    }

    static ArrayNode arrayField(ObjectNode n, String key) {
        JsonNode v = n.get(key);
        if (v instanceof ArrayNode) return (ArrayNode) v;
        return n.putArray(key);
    }

    static boolean arrayContains(JsonNode a, String value) {
        if (a == null || !a.isArray()) return false;
        for (JsonNode x : a) if (value.equals(x.asText())) return true;
        return false;
    }

    static void arrayRemove(ArrayNode a, String value) {
        for (int i = a.size() - 1; i >= 0; i--) if (value.equals(a.get(i).asText())) a.remove(i);
    }

    static Comparator<ObjectNode> byLong(String key) {
        return Comparator.comparingLong(n -> l(n, key, 0));
    }
}
