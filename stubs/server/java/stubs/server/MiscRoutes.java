/*
 * Replacement server: a stand-in for the company backend, not the real one.
 * This file: feed posts, likes and post comments; upload slots, directories and directory media;
 * link previews (loopback pages only); ledger entries and totals; payment records; tracker data;
 * master data; reports and form insights computed from stored answers; client logs.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StubServer.Ctx;
import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Reply;

import static stubs.server.Store.arr;
import static stubs.server.Store.b;
import static stubs.server.Store.l;
import static stubs.server.Store.now;
import static stubs.server.Store.obj;
import static stubs.server.Store.s;

final class MiscRoutes {
    private MiscRoutes() {}

    static void register(StubServer s) {
        Store st = s.store;
        feed(s, st);
        media(s, st);
        ledger(s, st);
        trackers(s, st);
        masters(s, st);
        reports(s, st);
        s.on("POST", "/api/core/logger/clients", c -> {
            ObjectNode log = obj();
            String id = Store.uuid();
            log.put("id", id);
            log.put("userId", c.meId());
            log.put("receivedOn", now());
            // The app's JSON converter sends the log as one JSON string; plain text is taken as it is.
            String text = String.valueOf(c.header("Content-Type")).contains("json") && c.json().isTextual() ? c.json().asText() : c.bodyText();
            log.put("text", text.length() > 200_000 ? text.substring(0, 200_000) : text);
            st.put("logs", id, log);
            List<ObjectNode> mine = st.where("logs", x -> c.meId().equals(s(x, "userId")));
            mine.sort(Store.byLong("receivedOn"));
            for (int i = 0; i < mine.size() - 50; i++) st.remove("logs", s(mine.get(i), "id"));
            return null;
        });
    }

    // ================= feed =================

    /** The group whose navigation tree holds the node, or null for a company-wide node. */
    static ObjectNode groupOfNode(Store st, String nodeId) {
        for (ObjectNode g : st.all("groups")) if (hasNode(g.path("navigationNodes"), nodeId)) return g;
        return null;
    }

    private static boolean hasNode(JsonNode nodes, String id) {
        for (JsonNode n : nodes) if (id.equals(s(n, "nodeId")) || hasNode(n.path("children"), id)) return true;
        return false;
    }

    private static List<String> nodeAudience(Store st, String nodeId) {
        ObjectNode g = groupOfNode(st, nodeId);
        return g == null ? AuthRoutes.allUserIds(st) : GroupRoutes.memberIds(g);
    }

    private static void requireNodeAccess(Store st, Ctx c, String nodeId) {
        if (!nodeAudience(st, nodeId).contains(c.meId())) throw StubServer.forbidden("You cannot see this feed");
    }

    private static void feed(StubServer s, Store st) {
        s.on("POST", "/api/core/feeds/posts", c -> {
            ObjectNode body = c.obj();
            String nodeId = s(body, "nodeId");
            if (nodeId == null) throw new Fail(422, 422, "nodeId is required");
            requireNodeAccess(st, c, nodeId);
            String id = c.header("x-callevik-hash") != null ? c.header("x-callevik-hash") : s(body, "postId");
            if (id == null) id = Store.uuid();
            ObjectNode existing = st.get("posts", id);
            if (existing != null) return postView(st, existing, c.me);
            if (s(body, "message") == null && s(body, "title") == null && !body.hasNonNull("mediaInfo") && !body.hasNonNull("poll"))
                throw new Fail(422, 422, "An empty post");
            if (body.path("mediaInfo").isObject()) ChatRoutes.checkedMedia(st, arr(List.of(body.get("mediaInfo"))));
            ObjectNode p = body.deepCopy();
            p.put("postId", id);
            p.put("hash", id);
            p.put("companyId", s(st.company(), "id"));
            p.put("createdBy", c.meId());
            p.put("createdByName", s(c.me, "name"));
            p.put("createdOn", now());
            p.put("postState", "SENT");
            p.remove("likeInfo");
            p.remove("comments");
            st.put("posts", id, p);
            s.notify(nodeAudience(st, nodeId), "POST_ADDED", postView(st, p, null), c.me, null);
            return postView(st, p, c.me);
        });
        s.on("GET", "/api/core/feeds/posts/{nodeId}", c -> {
            requireNodeAccess(st, c, c.var("nodeId"));
            List<ObjectNode> posts = st.where("posts", p -> c.var("nodeId").equals(s(p, "nodeId")));
            posts.sort(Store.byLong("createdOn").reversed());
            int start = 0;
            if (c.q("postId") != null)
                for (int i = 0; i < posts.size(); i++) if (c.q("postId").equals(s(posts.get(i), "postId"))) start = i + 1;
            int limit = c.q("limit") == null ? 20 : Integer.parseInt(c.q("limit"));
            ArrayNode out = arr();
            for (int i = start; i < posts.size() && out.size() < limit; i++) out.add(postView(st, posts.get(i), c.me));
            return out;
        });
        s.on("DELETE", "/api/core/feeds/posts/{nodeId}/{postId}", c -> {
            ObjectNode p = st.get("posts", c.var("postId"));
            if (p == null || !c.var("nodeId").equals(s(p, "nodeId"))) throw StubServer.notFound("Post");
            ObjectNode g = groupOfNode(st, s(p, "nodeId"));
            boolean admin = g != null ? GroupRoutes.isAdmin(g, c.meId()) : AuthRoutes.isCompanyAdmin(c.me);
            if (!c.meId().equals(s(p, "createdBy")) && !admin) throw StubServer.forbidden("Only the author or an admin can delete a post");
            st.remove("posts", s(p, "postId"));
            ObjectNode payload = obj();
            payload.put("postId", s(p, "postId"));
            payload.put("nodeId", s(p, "nodeId"));
            s.notify(nodeAudience(st, s(p, "nodeId")), "POST_DELETED", payload, c.me, null);
            return null;
        });

        // likes
        s.on("POST", "/api/core/likes", c -> {
            ObjectNode body = c.obj();
            String entityId = s(body, "entityId");
            List<String> audience = entityAudience(st, c, entityId, s(body, "entityType"));
            String key = entityId + ":" + c.meId();
            if (st.get("likes", key) != null) return Reply.of(409, 409, "Already liked", likeView(st, st.get("likes", key)));
            ObjectNode like = obj();
            like.put("id", key);
            like.put("likeId", Store.uuid());
            like.put("entityId", entityId);
            like.put("entityType", body.path("entityType").asText("POST"));
            like.put("likeType", body.path("likeType").asText("LIKE"));
            like.put("nodeId", s(body, "nodeId"));
            like.put("userId", c.meId());
            like.put("createdOn", now());
            st.put("likes", key, like);
            s.notify(audience, "LIKE_ADDED", likeView(st, like), c.me, null);
            return likeView(st, like);
        });
        s.on("DELETE", "/api/core/likes/{entityId}", c -> {
            ObjectNode like = st.remove("likes", c.var("entityId") + ":" + c.meId());
            if (like == null) throw StubServer.notFound("Like");
            s.notify(entityAudience(st, c, c.var("entityId"), s(like, "entityType")), "LIKE_REMOVED", likeView(st, like), c.me, null);
            return null;
        });
        s.on("GET", "/api/core/likes/{entityId}", c -> {
            entityAudience(st, c, c.var("entityId"), c.q("entityName"));
            ArrayNode out = arr();
            for (ObjectNode like : st.where("likes", x -> c.var("entityId").equals(s(x, "entityId")))) out.add(likeView(st, like));
            return out;
        });

        // comments on posts (and other entities)
        s.on("POST", "/api/core/comments", c -> {
            ObjectNode body = c.obj();
            String entityId = s(body, "entityId");
            String type = body.path("entityType").asText("POST");
            List<String> audience = entityAudience(st, c, entityId, type);
            if (s(body, "commentText") == null && !body.hasNonNull("formattedText")) throw new Fail(422, 422, "Empty comment");
            String hash = s(body, "hash");
            ObjectNode dup = hash == null ? null : st.first("comments", x -> hash.equals(s(x, "hash")) && c.meId().equals(s(x, "fromUserId")));
            if (dup != null) return Reply.of(409, 409, "Comment already exists", dup.deepCopy());
            ObjectNode cm = ChatRoutes.newComment(st, body, c.me);
            cm.put("entityId", entityId);
            cm.put("entityType", type);
            cm.put("nodeId", s(body, "nodeId"));
            st.put("comments", s(cm, "commentId"), cm);
            s.notify(audience, "ENTITY_COMMENT_ADDED", cm, c.me, null);
            return cm.deepCopy();
        });
        s.on("GET", "/api/core/comments/{entityId}", c -> {
            entityAudience(st, c, c.var("entityId"), c.q("entityType"));
            List<ObjectNode> list = st.where("comments", x -> c.var("entityId").equals(s(x, "entityId")));
            list.sort(Store.byLong("timestamp"));
            return arr(list);
        });
    }

    /** Who sees a post or chat; 404 when the caller may not see it. */
    private static List<String> entityAudience(Store st, Ctx c, String entityId, String type) {
        ObjectNode post = st.get("posts", entityId);
        if (post != null) {
            requireNodeAccess(st, c, s(post, "nodeId"));
            return nodeAudience(st, s(post, "nodeId"));
        }
        ObjectNode chat = st.get("chats", entityId);
        if (chat != null && !b(chat, "deleted") && ChatRoutes.canSee(st, chat, c.me)) return ChatRoutes.audience(st, chat);
        throw StubServer.notFound(type == null ? "Item" : type.toLowerCase(Locale.ROOT));
    }

    private static ObjectNode likeView(Store st, ObjectNode like) {
        ObjectNode o = like.deepCopy();
        o.remove("id");
        ObjectNode u = st.get("users", s(like, "userId"));
        o.put("userName", u == null ? null : s(u, "name"));
        o.put("phone", u == null ? null : s(u, "phone"));
        o.put("totalLikesCount", st.where("likes", x -> s(like, "entityId").equals(s(x, "entityId"))).size());
        return o;
    }

    /** SPNewsFeedModel with likeInfo and comments computed. */
    private static ObjectNode postView(Store st, ObjectNode p, ObjectNode viewer) {
        ObjectNode o = p.deepCopy();
        String id = s(p, "postId");
        ObjectNode likeInfo = o.putObject("likeInfo");
        likeInfo.put("likeCount", st.where("likes", x -> id.equals(s(x, "entityId"))).size());
        likeInfo.put("selfLike", viewer != null && st.get("likes", id + ":" + s(viewer, "id")) != null);
        List<ObjectNode> comments = st.where("comments", x -> id.equals(s(x, "entityId")));
        comments.sort(Store.byLong("timestamp"));
        o.set("comments", arr(comments));
        return o;
    }

    // ================= media and directories =================

    private static void media(StubServer s, Store st) {
        s.on("POST", "/api/core/media/user", c -> s.newBlob(c, c.obj(), "USER"));
        s.on("POST", "/api/core/media/user/profile", c -> s.newBlob(c, c.obj(), "USER_PROFILE"));
        s.on("POST", "/api/core/media/group", c -> {
            GroupRoutes.requireMember(c, GroupRoutes.group(st, s(c.obj(), "groupId")));
            return s.newBlob(c, c.obj(), "GROUP");
        });
        s.on("POST", "/api/core/media/group/profile", c -> {
            GroupRoutes.requireRole(c, GroupRoutes.group(st, s(c.obj(), "groupId")), "ADMIN");
            return s.newBlob(c, c.obj(), "GROUP_PROFILE");
        });
        s.on("POST", "/api/core/media/company/doc", c -> s.newBlob(c, c.obj(), "COMPANY"));
        s.on("POST", "/api/core/media/directory", c -> {
            ObjectNode d = st.get("directories", s(c.obj(), "directoryId"));
            if (d == null) throw StubServer.notFound("Directory");
            requireDirectoryMember(st, c, d);
            return s.newBlob(c, c.obj(), "DIRECTORY");
        });
        s.open("POST", "/api/core/media/public/group", c -> {
            String gid = s(c.obj(), "groupId");
            if (st.first("forms", f -> String.valueOf(gid).equals(s(f, "groupId")) && b(f, "isPublic")) == null)
                throw StubServer.forbidden("This group has no public form");
            return s.newBlob(c, c.obj(), "PUBLIC");
        });

        s.on("POST", "/api/core/directory", c -> {
            ObjectNode body = c.obj();
            // the app names the directory's group in "groups" (one id)
            ObjectNode g = GroupRoutes.group(st, s(body, "groupId") != null ? s(body, "groupId") : body.path("groups").path(0).asText(null));
            GroupRoutes.requireRole(c, g, "ADMIN");
            if (s(body, "name") == null) throw new Fail(422, 422, "A directory needs a name");
            ObjectNode d = obj();
            String id = ChatRoutes.isUuid(s(body, "directoryId")) && st.get("directories", s(body, "directoryId")) == null ? s(body, "directoryId") : Store.uuid();
            d.put("directoryId", id);
            d.put("name", s(body, "name"));
            d.put("ownerGroupId", s(g, "id"));
            d.putArray("groupIds").add(s(g, "id"));
            d.put("isImportable", body.path("importable").asBoolean(false));
            d.put("url", s(body, "url"));
            if (body.hasNonNull("localisationMap")) d.set("localisationMap", body.get("localisationMap"));
            d.put("createdBy", c.meId());
            st.put("directories", id, d);
            s.notify(GroupRoutes.memberIds(g), "DIRECTORY_ADDED", directoryView(d, s(g, "id")), c.me, null);
            return directoryView(d, s(g, "id"));
        });
        s.on("DELETE", "/api/core/directory/{groupId}/{directoryId}", c -> {
            ObjectNode d = st.get("directories", c.var("directoryId"));
            if (d == null || !Store.arrayContains(d.get("groupIds"), c.var("groupId"))) throw StubServer.notFound("Directory");
            GroupRoutes.requireRole(c, GroupRoutes.group(st, c.var("groupId")), "ADMIN");
            List<String> groups = new ArrayList<>();
            if (c.var("groupId").equals(s(d, "ownerGroupId"))) {
                d.path("groupIds").forEach(x -> groups.add(x.asText()));
                st.remove("directories", s(d, "directoryId"));
                for (ObjectNode m : st.where("media", m -> s(d, "directoryId").equals(s(m, "directoryId")))) st.remove("media", s(m, "mediaId"));
            } else {
                groups.add(c.var("groupId"));
                Store.arrayRemove(Store.arrayField(d, "groupIds"), c.var("groupId"));
            }
            for (String gid : groups) {
                ObjectNode g = st.get("groups", gid);
                if (g == null) continue;
                ObjectNode payload = obj();
                payload.put("directoryId", s(d, "directoryId"));
                payload.put("groupId", gid);
                s.notify(GroupRoutes.memberIds(g), "DIRECTORY_DELETED", payload, c.me, null);
            }
            return null;
        });
        s.on("POST", "/api/core/directory/import/{directoryId}/{groupId}", c -> {
            ObjectNode d = st.get("directories", c.var("directoryId"));
            if (d == null || !b(d, "isImportable")) throw StubServer.notFound("Importable directory");
            ObjectNode g = GroupRoutes.group(st, c.var("groupId"));
            GroupRoutes.requireRole(c, g, "ADMIN");
            if (Store.arrayContains(d.get("groupIds"), s(g, "id"))) throw new Fail(409, 409, "Already imported");
            Store.arrayField(d, "groupIds").add(s(g, "id"));
            s.notify(GroupRoutes.memberIds(g), "DIRECTORY_ADDED", directoryView(d, s(g, "id")), c.me, null);
            return Reply.of(200, 0, "Directory " + s(d, "name") + " imported", directoryView(d, s(g, "id")));
        });
        s.on("GET", "/api/core/directory/importable/all/{ownerId}", c -> {
            ArrayNode out = arr();
            for (ObjectNode d : st.where("directories", d -> b(d, "isImportable"))) {
                ObjectNode o = obj();
                o.put("directoryId", s(d, "directoryId"));
                o.put("name", s(d, "name"));
                o.put("groupId", s(d, "ownerGroupId"));
                boolean imported = false;
                for (JsonNode gid : d.path("groupIds")) {
                    ObjectNode g = st.get("groups", gid.asText());
                    if (g != null && !gid.asText().equals(s(d, "ownerGroupId")) && GroupRoutes.member(g, c.meId()) != null) imported = true;
                }
                o.put("imported", imported);
                out.add(o);
            }
            return out;
        });
        s.on("GET", "/api/core/directory/media/all/{groupId}/{directoryId}", c -> {
            ObjectNode d = st.get("directories", c.var("directoryId"));
            if (d == null || !Store.arrayContains(d.get("groupIds"), c.var("groupId"))) throw StubServer.notFound("Directory");
            GroupRoutes.requireMember(c, GroupRoutes.group(st, c.var("groupId")));
            List<ObjectNode> list = st.where("media", m -> s(d, "directoryId").equals(s(m, "directoryId")));
            list.sort(Store.byLong("addedOnMs").reversed());
            ArrayNode out = arr();
            for (ObjectNode m : list) out.add(mediaView(m, c.var("groupId")));
            return out;
        });
        s.on("POST", "/api/core/directory/media", c -> {
            ObjectNode body = c.obj();
            ObjectNode d = st.get("directories", s(body, "directoryId"));
            if (d == null) throw StubServer.notFound("Directory");
            requireDirectoryMember(st, c, d);
            JsonNode info = body.path("mediaInfo");
            if (!info.isObject()) throw new Fail(422, 422, "mediaInfo is required");
            ChatRoutes.checkedMedia(st, arr(List.of(info)));
            ObjectNode m = obj();
            String id = ChatRoutes.isUuid(s(body, "mediaId")) && st.get("media", s(body, "mediaId")) == null ? s(body, "mediaId") : Store.uuid();
            m.put("mediaId", id);
            m.put("type", body.path("type").asText("FILE"));
            m.put("directoryId", s(d, "directoryId"));
            m.put("status", "UPLOADED");
            m.put("addedBy", c.meId());
            m.put("addedOnMs", now());
            m.put("addedOn", String.valueOf(now()));
            m.set("mediaInfo", info.deepCopy());
            st.put("media", id, m);
            for (JsonNode gid : d.path("groupIds")) {
                ObjectNode g = st.get("groups", gid.asText());
                if (g != null) s.notify(GroupRoutes.memberIds(g), "MEDIA_ADDED", mediaView(m, gid.asText()), c.me, null);
            }
            return mediaView(m, s(body, "groupId") != null ? s(body, "groupId") : s(d, "ownerGroupId"));
        });
        s.on("DELETE", "/api/core/directory/media/{groupId}/{directoryId}/{mediaId}", c -> {
            ObjectNode m = st.get("media", c.var("mediaId"));
            if (m == null || !c.var("directoryId").equals(s(m, "directoryId"))) throw StubServer.notFound("File");
            ObjectNode g = GroupRoutes.group(st, c.var("groupId"));
            if (!c.meId().equals(s(m, "addedBy"))) GroupRoutes.requireRole(c, g, "ADMIN");
            st.remove("media", c.var("mediaId"));
            ObjectNode d = st.get("directories", c.var("directoryId"));
            if (d != null) for (JsonNode gid : d.path("groupIds")) {
                ObjectNode gg = st.get("groups", gid.asText());
                if (gg != null) s.notify(GroupRoutes.memberIds(gg), "MEDIA_REMOVED", mediaView(m, gid.asText()), c.me, null);
            }
            return null;
        });
        s.onStateless("GET", "/api/core/links/preview", c -> linkPreview(c.q("url")));
    }

    private static void requireDirectoryMember(Store st, Ctx c, ObjectNode d) {
        for (JsonNode gid : d.path("groupIds")) {
            ObjectNode g = st.get("groups", gid.asText());
            if (g != null && GroupRoutes.member(g, c.meId()) != null) return;
        }
        throw StubServer.forbidden("You cannot use this directory");
    }

    /** ModelMediaDirectory. */
    static ObjectNode directoryView(ObjectNode d, String groupId) {
        ObjectNode o = obj();
        o.put("directoryId", s(d, "directoryId"));
        o.put("groupId", groupId);
        o.put("name", s(d, "name"));
        o.put("url", s(d, "url"));
        o.put("imported", !groupId.equals(s(d, "ownerGroupId")));
        o.put("importable", b(d, "isImportable"));
        if (d.hasNonNull("localisationMap")) o.set("localisationMap", d.get("localisationMap").deepCopy());
        return o;
    }

    private static ObjectNode mediaView(ObjectNode m, String groupId) {
        ObjectNode o = m.deepCopy();
        o.remove("addedOnMs");
        o.put("groupId", groupId);
        return o;
    }

    /** Title and description of a page on this machine's loopback; other hosts are not fetched. */
    private static Object linkPreview(String url) throws Exception {
        if (url == null) throw StubServer.bad("url is required");
        URL u;
        try { u = new URL(url); } catch (Exception e) { throw StubServer.bad("Not a URL"); }
        String host = u.getHost().toLowerCase(Locale.ROOT);
        boolean loopback = host.equals("localhost") || host.equals("[::1]") || host.matches("127\\.\\d+\\.\\d+\\.\\d+");
        if (!u.getProtocol().startsWith("http") || !loopback) throw new Fail(404, 404, "No preview for this link");
        HttpURLConnection con = (HttpURLConnection) u.openConnection();
        con.setConnectTimeout(3000);
        con.setReadTimeout(3000);
        if (con.getResponseCode() >= 400) throw new Fail(404, 404, "No preview for this link");
        String html;
        try (InputStream in = con.getInputStream()) { html = new String(in.readNBytes(200_000), StandardCharsets.UTF_8); }
        ObjectNode o = obj();
        o.put("title", firstMatch(html, "<meta[^>]+property=[\"']og:title[\"'][^>]+content=[\"']([^\"']*)", "<title>([^<]*)</title>"));
        o.put("description", firstMatch(html, "<meta[^>]+property=[\"']og:description[\"'][^>]+content=[\"']([^\"']*)", "<meta[^>]+name=[\"']description[\"'][^>]+content=[\"']([^\"']*)"));
        o.put("imageUrl", firstMatch(html, "<meta[^>]+property=[\"']og:image[\"'][^>]+content=[\"']([^\"']*)"));
        if (o.get("title").isNull()) throw new Fail(404, 404, "No preview for this link");
        return o;
    }

    private static String firstMatch(String html, String... patterns) {
        for (String p : patterns) {
            Matcher m = Pattern.compile(p, Pattern.CASE_INSENSITIVE).matcher(html);
            if (m.find()) return m.group(1).trim();
        }
        return null;
    }

    // ================= ledger and payments =================

    private static void ledger(StubServer s, Store st) {
        s.on("POST", "/api/core/ledger", c -> {
            ObjectNode body = c.obj();
            ObjectNode g = GroupRoutes.group(st, s(body, "groupId"));
            String account = s(body, "userId") == null ? c.meId() : s(body, "userId");
            if (GroupRoutes.member(g, account) == null) throw new Fail(422, 422, "The account holder is not a member of the group");
            if (!account.equals(c.meId())) GroupRoutes.requireRole(c, g, "ADMIN");
            else GroupRoutes.requireMember(c, g);
            double amount;
            try { amount = Double.parseDouble(String.valueOf(s(body, "amount")).trim()); } catch (NumberFormatException e) { throw new Fail(422, 422, "amount must be a number"); }
            if (amount == 0 || Double.isNaN(amount) || Double.isInfinite(amount)) throw new Fail(422, 422, "amount must not be zero");
            String key = s(body, "hash") != null ? s(body, "hash") : s(body, "clientId");
            if (key != null) {
                ObjectNode dup = st.first("ledger", e -> key.equals(s(e, "hash")) && c.meId().equals(s(e, "creditorId")));
                if (dup != null) return Reply.of(200, 0, "Sent Message", dup.deepCopy());
            }
            ObjectNode e = obj();
            String id = Store.uuid();
            e.put("entryId", id);
            e.put("groupId", s(g, "id"));
            e.put("userId", account);
            e.put("amount", amount);
            e.put("remarks", s(body, "remarks"));
            e.put("clientId", s(body, "clientId"));
            e.put("hash", key == null ? id : key);
            e.put("chatId", s(body, "chatId"));
            e.put("creditorId", c.meId());
            e.put("creditorName", s(c.me, "name"));
            e.put("timestamp", now());
            st.put("ledger", id, e);
            return Reply.of(200, 0, "Sent Message", e.deepCopy());
        });
        s.on("GET", "/api/core/ledger/total/{groupId}/{userId}", c -> {
            ObjectNode g = ledgerAccess(st, c, c.var("groupId"), c.var("userId"));
            double total = 0;
            for (ObjectNode e : st.where("ledger", e -> s(g, "id").equals(s(e, "groupId")) && c.var("userId").equals(s(e, "userId"))))
                total += e.path("amount").asDouble();
            return Store.F.numberNode(total);
        });
        s.on("GET", "/api/core/ledger/total/all/{groupId}", c -> {
            ObjectNode g = GroupRoutes.group(st, c.var("groupId"));
            GroupRoutes.requireMember(c, g);
            boolean admin = GroupRoutes.isAdmin(g, c.meId());
            Map<String, Double> totals = new LinkedHashMap<>();
            for (ObjectNode e : st.where("ledger", e -> s(g, "id").equals(s(e, "groupId"))))
                if (admin || c.meId().equals(s(e, "userId"))) totals.merge(s(e, "userId"), e.path("amount").asDouble(), Double::sum);
            ArrayNode out = arr();
            totals.forEach((uid, total) -> {
                ObjectNode u = st.get("users", uid);
                ObjectNode o = out.addObject();
                o.put("groupId", s(g, "id"));
                o.put("userId", uid);
                o.put("userName", u == null ? null : s(u, "name"));
                o.put("userPhone", u == null ? null : s(u, "phone"));
                o.put("totalAmount", total);
            });
            return out;
        });
        s.on("GET", "/api/core/ledger/all/{groupId}/{timestamp}", c -> {
            ObjectNode g = GroupRoutes.group(st, c.var("groupId"));
            GroupRoutes.requireMember(c, g);
            boolean admin = GroupRoutes.isAdmin(g, c.meId());
            return ledgerPage(st, c, e -> s(g, "id").equals(s(e, "groupId")) && (admin || c.meId().equals(s(e, "userId"))));
        });
        s.on("GET", "/api/core/ledger/all/{groupId}/{userId}/{timestamp}", c -> {
            ObjectNode g = ledgerAccess(st, c, c.var("groupId"), c.var("userId"));
            return ledgerPage(st, c, e -> s(g, "id").equals(s(e, "groupId")) && c.var("userId").equals(s(e, "userId")));
        });

        s.on("POST", "/api/core/payment", c -> {
            ObjectNode body = c.obj();
            ObjectNode g = GroupRoutes.group(st, s(body, "groupId"));
            GroupRoutes.requireMember(c, g);
            double amount = body.path("amount").asDouble(0);
            if (amount <= 0) throw new Fail(422, 422, "amount must be positive");
            return newPayment(st, c, g, amount, body.path("mode").asText("ONLINE"), body.path("currency").asText("INR"), s(body, "pgName"));
        });
        s.on("PUT", "/api/core/payment", c -> {
            ObjectNode body = c.obj();
            String id = s(body, "paymentEntryId") != null ? s(body, "paymentEntryId") : s(body, "orderInfo");
            // Else the gateway's payment the entry names (pgPaymentId or pg_txn_id) gives the order it paid.
            String pgId = s(body, "pgPaymentId") != null ? s(body, "pgPaymentId") : s(body, "pg_txn_id");
            ObjectNode pay = st.get("gatewayPayments", pgId);
            ObjectNode p = st.get("payments", id != null ? id : pay == null ? null : s(pay, "orderId"));
            if (p == null || !c.meId().equals(s(p, "payerId"))) throw StubServer.notFound("Payment");
            if (!"INITIALIZED".equals(s(p, "status"))) throw new Fail(409, 409, "The payment is already " + s(p, "status"));
            String claimed = s(body, "status");
            for (String k : new String[]{"pgPaymentId", "pg_txn_id", "message"}) if (body.hasNonNull(k)) p.set(k, body.get(k));
            if ("SUCCESS".equals(claimed)) {
                // Only the gateway's own record makes a payment successful.
                boolean ok = pay != null && s(p, "paymentEntryId").equals(s(pay, "orderId")) && "captured".equals(s(pay, "status"));
                p.put("status", ok ? "SUCCESS" : "PENDING_VERIFICATION");
            } else if ("FAILED".equals(claimed) || "CANCELLED".equals(claimed)) {
                p.put("status", claimed);
            } else {
                throw new Fail(422, 422, "status must be SUCCESS or FAILED");
            }
            p.put("updatedOn", now());
            return p.deepCopy();
        });
        s.on("POST", "/api/core/payment/cod/{amount}/{groupId}", c -> {
            ObjectNode g = GroupRoutes.group(st, c.var("groupId"));
            GroupRoutes.requireMember(c, g);
            double amount;
            try { amount = Double.parseDouble(c.var("amount")); } catch (NumberFormatException e) { throw new Fail(422, 422, "amount must be a number"); }
            if (amount <= 0) throw new Fail(422, 422, "amount must be positive");
            ObjectNode p = newPayment(st, c, g, amount, "CASH", "INR", null);
            p.put("status", "PENDING");
            st.get("payments", s(p, "paymentEntryId")).put("status", "PENDING");
            return Reply.of(200, 0, "Success", p);
        });
        s.on("GET", "/api/core/payment/all/{groupId}/{timestamp}", c -> {
            ObjectNode g = GroupRoutes.group(st, c.var("groupId"));
            GroupRoutes.requireMember(c, g);
            boolean admin = GroupRoutes.isAdmin(g, c.meId());
            long before = ChatRoutes.parseLong(c.var("timestamp"));
            List<ObjectNode> list = st.where("payments", p -> s(g, "id").equals(s(p, "groupId")) && (admin || c.meId().equals(s(p, "payerId")))
                    && (before <= 0 || l(p, "timestamp", 0) < before));
            list.sort(Store.byLong("timestamp").reversed());
            return arr(list.size() > 50 ? list.subList(0, 50) : list);
        });
    }

    private static ObjectNode newPayment(Store st, Ctx c, ObjectNode g, double amount, String mode, String currency, String pg) {
        ObjectNode p = obj();
        String id = Store.uuid();
        p.put("paymentEntryId", id);
        p.put("orderId", id);
        p.put("groupId", s(g, "id"));
        p.put("amount", amount);
        p.put("currency", currency);
        p.put("mode", mode);
        p.put("status", "INITIALIZED");
        p.put("pgName", pg);
        p.put("payerId", c.meId());
        p.put("payerName", s(c.me, "name"));
        p.put("timestamp", now());
        st.put("payments", id, p);
        // The stand-in gateway takes payment entries as orders too (amount in the smallest unit).
        ObjectNode order = obj();
        order.put("orderId", id);
        order.put("amount", Math.round(amount * 100));
        order.put("currency", currency);
        order.put("status", "CREATED");
        order.put("userId", c.meId());
        st.put("orders", id, order);
        return p.deepCopy();
    }

    private static ObjectNode ledgerAccess(Store st, Ctx c, String groupId, String userId) {
        ObjectNode g = GroupRoutes.group(st, groupId);
        GroupRoutes.requireMember(c, g);
        if (!c.meId().equals(userId) && !GroupRoutes.isAdmin(g, c.meId())) throw StubServer.forbidden("Only admins can see other accounts");
        return g;
    }

    /** Entries before the given timestamp (0 = newest), newest first, 50 a page. */
    private static ArrayNode ledgerPage(Store st, Ctx c, java.util.function.Predicate<ObjectNode> p) {
        long before = ChatRoutes.parseLong(c.var("timestamp"));
        List<ObjectNode> list = st.where("ledger", e -> p.test(e) && (before <= 0 || l(e, "timestamp", 0) < before));
        list.sort(Store.byLong("timestamp").reversed());
        ArrayNode out = arr();
        for (ObjectNode e : list.size() > 50 ? list.subList(0, 50) : list) {
            ObjectNode o = e.deepCopy();
            ObjectNode u = st.get("users", s(e, "userId"));
            o.put("userName", u == null ? null : s(u, "name"));
            o.put("payerName", u == null ? null : s(u, "name"));
            out.add(o);
        }
        return out;
    }

    // ================= trackers =================

    private static ObjectNode tracker(Store st, Ctx c, String groupId, String trackerId) {
        ObjectNode g = st.get("groups", groupId);
        if (g == null) throw StubServer.notFound("Group");
        for (JsonNode t : g.path("trackers")) if (trackerId.equals(s(t, "trackerId"))) {
            if (GroupRoutes.member(g, c.meId()) == null) throw StubServer.forbidden("You are not a member of this group");
            return (ObjectNode) t;
        }
        throw StubServer.notFound("Tracker");
    }

    private static void trackers(StubServer s, Store st) {
        s.on("POST", "/api/core/tracker/data/{groupId}/{trackerId}", c -> {
            ObjectNode t = tracker(st, c, c.var("groupId"), c.var("trackerId"));
            // the first target entry names whom the tracker tracks (as the app reads it): ALL, USER (non-admins) or ADMIN
            String target = t.path("target").path(0).asText("ALL");
            boolean admin = GroupRoutes.isAdmin(GroupRoutes.group(st, c.var("groupId")), c.meId());
            if (("USER".equals(target) && admin) || ("ADMIN".equals(target) && !admin))
                throw StubServer.forbidden("You are not tracked by this tracker");
            int stored = 0;
            for (JsonNode p : c.array()) {
                if (!p.path("latitude").isNumber() || !p.path("longitude").isNumber()) continue;
                String id = s(p, "clientDataId") != null ? s(p, "clientDataId") : Store.uuid();
                if (st.get("trackerData", id) != null) continue;
                ObjectNode d = ((ObjectNode) p).deepCopy();
                d.put("clientDataId", id);
                d.put("id", id);
                d.put("groupId", c.var("groupId"));
                d.put("trackerId", c.var("trackerId"));
                d.put("userId", c.meId());
                d.put("serverTime", now());
                d.remove("sent");
                st.put("trackerData", id, d);
                stored++;
            }
            ObjectNode out = obj();
            out.put("stored", stored);
            return out;
        });
        s.on("GET", "/api/core/tracker/data/{groupId}/{trackerId}/{userId}/{start}/{end}", c -> {
            tracker(st, c, c.var("groupId"), c.var("trackerId"));
            ObjectNode g = GroupRoutes.group(st, c.var("groupId"));
            if (!c.meId().equals(c.var("userId")) && !GroupRoutes.isAdmin(g, c.meId())) throw StubServer.forbidden("Only admins can see others' locations");
            long start = ChatRoutes.parseLong(c.var("start")), end = ChatRoutes.parseLong(c.var("end"));
            List<ObjectNode> list = st.where("trackerData", d -> c.var("trackerId").equals(s(d, "trackerId")) && c.var("userId").equals(s(d, "userId"))
                    && pointTime(d) >= start && pointTime(d) <= end);
            list.sort((a, b) -> Long.compare(pointTime(a), pointTime(b)));
            ArrayNode out = arr();
            // the device's time goes back as epoch milliseconds, as the app's report sorts and reads it
            for (ObjectNode d : list) { ObjectNode o = d.deepCopy(); o.remove("id"); o.remove("userId"); o.put("deviceTime", String.valueOf(pointTime(d))); out.add(o); }
            return out;
        });
        s.on("POST", "/api/core/tracker/distance/{groupId}/{trackerId}/{date}/{distance}", c -> {
            tracker(st, c, c.var("groupId"), c.var("trackerId"));
            double km = 0;
            JsonNode prev = null;
            for (JsonNode p : c.array()) {
                if (prev != null) km += haversineKm(prev.path("latitude").asDouble(), prev.path("longitude").asDouble(), p.path("latitude").asDouble(), p.path("longitude").asDouble());
                prev = p;
            }
            ObjectNode d = obj();
            String id = c.var("groupId") + ":" + c.var("trackerId") + ":" + c.meId() + ":" + c.var("date");
            d.put("id", id);
            d.put("date", c.var("date"));
            d.put("userId", c.meId());
            d.put("reportedDistance", ChatRoutes.parseLong(c.var("distance")) == 0 ? parseDouble(c.var("distance")) : ChatRoutes.parseLong(c.var("distance")));
            d.put("computedDistanceKm", Math.round(km * 1000) / 1000.0);
            d.put("points", c.array().size());
            d.put("updatedOn", now());
            st.put("distances", id, d);
            return d.deepCopy();
        });
    }

    private static long pointTime(JsonNode d) {
        long t = ChatRoutes.parseLong(String.valueOf(s(d, "deviceTime")));
        // the app sends the device's time as yyyy-MM-dd'T'HH:mm:ss.SSSZ
        if (t <= 0 && s(d, "deviceTime") != null)
            try { t = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(s(d, "deviceTime")).getTime(); } catch (Exception e) { t = 0; }
        return t > 0 ? t : l(d, "serverTime", 0);
    }

    private static double parseDouble(String v) {
        try { return Double.parseDouble(v); } catch (Exception e) { return 0; }
    }

    static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371.0, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ================= master data =================

    private static void masters(StubServer s, Store st) {
        s.on("POST", "/api/search/masters/data/{masterId}/{groupId}/{formId}", c -> {
            GroupRoutes.requireMember(c, GroupRoutes.group(st, c.var("groupId")));
            JsonNode q = c.obj();
            List<ObjectNode> rows = masterRows(st, c.var("masterId"));
            List<ObjectNode> hits = new ArrayList<>();
            String tk = s(q, "searchTextKey"), tv = s(q, "searchTextValue");
            String key = s(q, "key"), column = s(q, "columnKeyForSpecifiedColumnResponse");
            List<String> values = new ArrayList<>();
            q.path("value").forEach(v -> values.add(v.asText()));
            String cmp = q.path("comparatorType").isObject() ? s(q.path("comparatorType"), "name") : s(q, "comparatorType");
            for (ObjectNode r : rows) {
                JsonNode data = r.path("data");
                if (tv != null && !tv.isEmpty()) {
                    String hay = tk != null ? data.path(tk).asText("") : data.toString();
                    if (!hay.toLowerCase(Locale.ROOT).contains(tv.toLowerCase(Locale.ROOT))) continue;
                }
                if (key != null && !values.isEmpty()) {
                    String actual = data.path(key).asText("");
                    boolean ok = false;
                    for (String v : values) {
                        if (cmp == null || cmp.contains("EQUAL") || cmp.equals("IN")) ok |= ChatRoutes.compare(actual, v) == 0;
                        else if (cmp.contains("CONTAIN")) ok |= actual.toLowerCase(Locale.ROOT).contains(v.toLowerCase(Locale.ROOT));
                        else if (cmp.contains("START")) ok |= actual.toLowerCase(Locale.ROOT).startsWith(v.toLowerCase(Locale.ROOT));
                        else ok |= ChatRoutes.compare(actual, v) == 0;
                    }
                    if (!ok) continue;
                }
                hits.add(r);
            }
            int from = q.path("from").asInt(0), size = q.path("size").asInt(50);
            ArrayNode out = arr();
            // The app asking for one column's values gets those values, not whole rows.
            for (int i = from; i < hits.size() && out.size() < size; i++) out.add(column != null ? hits.get(i).path("data").get(column) : rowView(hits.get(i)));
            return out;
        });
        s.on("GET", "/api/search/master/data/{masterId}/{groupId}/{formId}", c -> {
            GroupRoutes.requireMember(c, GroupRoutes.group(st, c.var("groupId")));
            long since = c.q("updatedOn") == null ? 0 : ChatRoutes.parseLong(c.q("updatedOn"));
            int size = c.q("size") == null ? 1000 : Integer.parseInt(c.q("size"));
            List<ObjectNode> rows = masterRows(st, c.var("masterId"));
            List<ObjectNode> newer = new ArrayList<>();
            for (ObjectNode r : rows) if (l(r, "updatedOn", 0) > since) newer.add(r);
            newer.sort(Store.byLong("updatedOn"));
            ArrayNode out = arr();
            for (int i = 0; i < newer.size() && i < size; i++) out.add(rowView(newer.get(i)));
            return Reply.of(200, 0, "Success", out)
                    .header("x-callevik-total-masterdata-count", String.valueOf(rows.size()))
                    .header("x-callevik-masterdata-left", String.valueOf(Math.max(0, newer.size() - out.size())));
        });
    }

    private static List<ObjectNode> masterRows(Store st, String masterId) {
        List<ObjectNode> rows = st.where("masterRows", r -> masterId.equals(s(r, "masterId")));
        if (rows.isEmpty() && st.first("masters", m -> masterId.equals(s(m, "id"))) == null) throw StubServer.notFound("Master");
        rows.sort(Store.byLong("updatedOn"));
        return rows;
    }

    private static ObjectNode rowView(ObjectNode r) {
        ObjectNode o = r.deepCopy();
        o.remove("id");
        return o;
    }

    // ================= reports and insights =================

    private static void reports(StubServer s, Store st) {
        s.on("GET", "/api/core/reports/data/{companyId}/{nodeId}", c -> {
            ObjectNode rep = st.get("reports", c.var("nodeId"));
            if (rep == null) throw StubServer.notFound("Report");
            ObjectNode g = st.get("groups", s(rep, "groupId"));
            if (g == null || GroupRoutes.member(g, c.meId()) == null) throw StubServer.forbidden("You cannot see this report");
            JsonNode applied = obj();
            if (c.q("filter") != null && !c.q("filter").isEmpty()) {
                try { applied = Store.JSON.readTree(Base64.getDecoder().decode(c.q("filter"))); }
                catch (Exception e) { throw StubServer.bad("filter must be Base64 JSON"); }
            }
            return report(s, c, rep, g, applied);
        });
        s.on("POST", "/api/search/aggregate/field", c -> {
            JsonNode q = c.obj();
            ObjectNode f = FormRoutes.form(st, s(q, "groupId"), s(q, "formId"));
            GroupRoutes.requireMember(c, GroupRoutes.group(st, s(f, "groupId")));
            return aggregate(s, c, f, q);
        });
    }

    private static List<ObjectNode> visibleAnswers(StubServer s, Ctx c, String formId, long from, long to) {
        Store st = s.store;
        return st.where("answers", a -> formId.equals(s(a, "formId")) && !b(a, "archived")
                && l(a, "createdOn", 0) >= from && l(a, "createdOn", 0) <= to
                && ChatRoutes.canSee(st, FormRoutes.chatOf(st, a), c.me));
    }

    private static String valueOf(ObjectNode ans, String key) {
        if ("status".equals(key) || "$status".equals(key)) return String.valueOf(s(ans, "status"));
        if ("createdBy".equals(key)) return String.valueOf(s(ans, "createdBy"));
        JsonNode v = ans.path("answer").get(key);
        if (v == null || v.isNull()) return "";
        return v.isValueNode() ? v.asText() : v.toString();
    }

    private static Double number(ObjectNode ans, String key) {
        try { return Double.parseDouble(valueOf(ans, key).trim()); } catch (NumberFormatException e) { return null; }
    }

    /**
     * A stored report definition {nodeId, title, groupId, formId, groupBy, metrics:[{op, field, title}],
     * chartType, filters} computed over the answers the caller can see, after the applied filter
     * (field -> value or [values], plus "from"/"to" on the submission time).
     */
    private static ObjectNode report(StubServer s, Ctx c, ObjectNode rep, ObjectNode g, JsonNode applied) {
        long from = applied.path("from").asLong(0), to = applied.path("to").asLong(Long.MAX_VALUE);
        List<ObjectNode> answers = visibleAnswers(s, c, s(rep, "formId"), from, to);
        answers.removeIf(a -> {
            var it = applied.fields();
            while (it.hasNext()) {
                var e = it.next();
                if (e.getKey().equals("from") || e.getKey().equals("to")) continue;
                String actual = valueOf(a, e.getKey());
                if (e.getValue().isArray()) { if (!e.getValue().isEmpty() && !Store.arrayContains(e.getValue(), actual)) return true; }
                else if (!e.getValue().isNull() && !e.getValue().asText().isEmpty() && !e.getValue().asText().equals(actual)) return true;
            }
            return false;
        });
        String groupBy = rep.path("groupBy").asText("status");
        Map<String, List<ObjectNode>> buckets = new LinkedHashMap<>();
        for (ObjectNode a : answers) buckets.computeIfAbsent(valueOf(a, groupBy), k -> new ArrayList<>()).add(a);
        JsonNode metrics = rep.path("metrics").isArray() && !rep.get("metrics").isEmpty() ? rep.get("metrics") : Store.arr().add(obj().put("op", "COUNT").put("title", "Count"));

        ObjectNode data = obj();
        data.put("reportId", s(rep, "nodeId"));
        data.put("nodeId", s(rep, "nodeId"));
        data.put("title", s(rep, "title"));
        data.put("chartType", rep.path("chartType").asText("TABLE"));
        data.put("lastSyncTimeStamp", now());
        ArrayNode cols = data.putArray("columns");
        ObjectNode first = cols.addObject();
        first.put("key", groupBy);
        first.put("title", rep.path("groupByTitle").asText(groupBy));
        first.put("dataType", "STRING");
        for (JsonNode m : metrics) {
            ObjectNode col = cols.addObject();
            col.put("key", m.path("op").asText("COUNT").toLowerCase(Locale.ROOT) + (m.hasNonNull("field") ? "_" + s(m, "field") : ""));
            col.put("title", m.path("title").asText(col.get("key").asText()));
            col.put("dataType", "NUMBER");
        }
        ArrayNode head = data.putArray("headingRows").addArray();
        cols.forEach(col -> head.add(col.path("title").asText()));
        ArrayNode rows = data.putArray("rows");
        for (Map.Entry<String, List<ObjectNode>> e : buckets.entrySet()) {
            ArrayNode row = rows.addArray();
            row.add(e.getKey());
            for (JsonNode m : metrics) row.add(metric(e.getValue(), m.path("op").asText("COUNT"), s(m, "field")));
        }
        ObjectNode out = obj();
        ObjectNode cfg = out.putObject("reportConfig");
        cfg.put("scrollable", true);
        if (rep.path("filters").isObject()) cfg.set("filters", rep.get("filters").deepCopy()); // ReportConfigFilter
        cfg.set("responseConfig", arr().add(obj().put("nodeId", s(rep, "nodeId")).put("title", s(rep, "title"))));
        out.putArray("reportData").add(data);
        return out;
    }

    private static JsonNode metric(List<ObjectNode> answers, String op, String field) {
        op = op.toUpperCase(Locale.ROOT);
        if (op.equals("COUNT") || field == null) return Store.F.numberNode(answers.size());
        double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        int n = 0;
        for (ObjectNode a : answers) {
            Double v = number(a, field);
            if (v == null) continue;
            sum += v; min = Math.min(min, v); max = Math.max(max, v); n++;
        }
        if (n == 0) return Store.F.nullNode();
        switch (op) {
            case "SUM": return Store.F.numberNode(sum);
            case "AVG": return Store.F.numberNode(sum / n);
            case "MIN": return Store.F.numberNode(min);
            case "MAX": return Store.F.numberNode(max);
            default: return Store.F.numberNode(answers.size());
        }
    }

    /** FormQueryResult over the form's answers: groups by groupBy fields and applies the operations to fieldName. */
    private static ObjectNode aggregate(StubServer s, Ctx c, ObjectNode f, JsonNode q) {
        long from = q.path("startDate").asLong(0), to = q.hasNonNull("endDate") ? q.path("endDate").asLong() : Long.MAX_VALUE;
        List<ObjectNode> answers = visibleAnswers(s, c, s(f, "formId"), from, to);
        for (JsonNode w : q.path("whereClause")) {
            String[] kv = w.asText().split("=", 2);
            if (kv.length == 2) answers.removeIf(a -> !valueOf(a, kv[0].trim()).equals(kv[1].trim()));
        }
        List<String> groupBy = new ArrayList<>();
        q.path("groupBy").forEach(x -> groupBy.add(x.asText()));
        List<String> ops = new ArrayList<>();
        q.path("operations").forEach(x -> ops.add(x.asText().toUpperCase(Locale.ROOT)));
        if (ops.isEmpty()) ops.add("COUNT");
        String field = s(q, "fieldName");
        Map<List<String>, List<ObjectNode>> buckets = new LinkedHashMap<>();
        for (ObjectNode a : answers) {
            List<String> keys = new ArrayList<>();
            for (String gb : groupBy) keys.add(valueOf(a, gb));
            buckets.computeIfAbsent(keys, k -> new ArrayList<>()).add(a);
        }
        ObjectNode out = obj();
        out.put("queryId", s(q, "queryId"));
        out.put("formId", s(f, "formId"));
        ArrayNode names = out.putArray("columnNames");
        groupBy.forEach(names::add);
        ops.forEach(names::add);
        ArrayNode data = out.putArray("data");
        ObjectNode points = out.putObject("dataPoints");
        for (Map.Entry<List<String>, List<ObjectNode>> e : buckets.entrySet()) {
            ObjectNode row = data.addObject();
            ArrayNode keys = row.putArray("keys");
            e.getKey().forEach(keys::add);
            for (String op : ops) row.set(op.toLowerCase(Locale.ROOT), metric(e.getValue(), op, field));
            JsonNode main = metric(e.getValue(), ops.get(0), field);
            row.put("value", main.isNull() ? 0d : main.asDouble()); // the row's charted value: the first operation's
            points.put(e.getKey().isEmpty() ? "all" : String.join(" / ", e.getKey()), main.isNull() ? 0 : main.asDouble());
        }
        JsonNode avg = metric(answers, "AVG", field), min = metric(answers, "MIN", field), max = metric(answers, "MAX", field);
        out.set("avg", avg);
        out.set("min", min);
        out.set("max", max);
        out.put("updatedOn", now());
        return out;
    }
}
