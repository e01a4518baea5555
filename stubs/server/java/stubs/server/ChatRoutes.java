/*
 * Replacement server: a stand-in for the company backend, not the real one.
 * This file: group and 1:1 chats, comments on chats, polls with counted votes, delivery status,
 * chat and submission search (a small evaluator for the app's FullSearchQueryDto), quick filters
 * and the task lists.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubs.server.StubServer.Ctx;
import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Reply;

import static stubs.server.Store.arr;
import static stubs.server.Store.b;
import static stubs.server.Store.l;
import static stubs.server.Store.now;
import static stubs.server.Store.obj;
import static stubs.server.Store.s;

final class ChatRoutes {
    private static final List<String> RECEIPT_ORDER = List.of("DELIVERED", "SEEN", "OPENED");
    static final Set<String> CLOSED_STATUSES = Set.of("CLOSED", "COMPLETED", "DONE", "RESOLVED", "REJECTED");

    private ChatRoutes() {}

    static void register(StubServer s) {
        Store st = s.store;

        // ---- sending ----
        s.on("POST", "/api/core/chat/group", c -> {
            ObjectNode body = c.obj();
            ObjectNode g = GroupRoutes.group(st, s(body, "groupId"));
            GroupRoutes.requireMember(c, g);
            ObjectNode dup = byHash(st, s(body, "hash"), c.meId());
            if (dup != null) return chatView(s, dup, c.me);
            ObjectNode chat = newChat(st, body, c.me);
            chat.put("groupId", s(g, "id"));
            for (String k : new String[]{"mode", "parentChat", "recipients", "possibleDuplicate"})
                if (body.hasNonNull(k)) chat.set(k, body.get(k));
            if ("POLL".equals(s(chat, "type")) || body.path("poll").isObject()) {
                ObjectNode poll = newPoll(st, body.path("poll"), chat, c.meId());
                chat.put("pollId", s(poll, "pollId"));
            }
            st.put("chats", s(chat, "chatId"), chat);
            announce(s, chat, "GROUP_CHAT", c.me);
            return chatView(s, chat, c.me);
        });
        s.on("POST", "/api/core/chat", c -> {
            ObjectNode body = c.obj();
            ObjectNode to = st.get("users", s(body, "toUserId"));
            if (to == null) throw StubServer.notFound("Recipient");
            ObjectNode dup = byHash(st, s(body, "hash"), c.meId());
            if (dup != null) return chatView(s, dup, c.me);
            ObjectNode chat = newChat(st, body, c.me);
            chat.put("toUserId", s(to, "id"));
            chat.put("companyId", s(st.company(), "id"));
            for (String k : new String[]{"mode", "parentChat", "possibleDuplicate"})
                if (body.hasNonNull(k)) chat.set(k, body.get(k));
            st.put("chats", s(chat, "chatId"), chat);
            announce(s, chat, "USER_CHAT", c.me);
            return chatView(s, chat, c.me);
        });
        s.on("POST", "/api/core/chat/comment", c -> {
            ObjectNode body = c.obj();
            ObjectNode chat = visibleChat(st, s(body, "chatId"), c.me);
            String text = s(body, "commentText");
            if (text == null && !body.hasNonNull("formattedText")) throw new Fail(422, 422, "Empty comment");
            ObjectNode dup = s(body, "hash") == null ? null
                    : st.first("comments", x -> s(body, "hash").equals(s(x, "hash")) && c.meId().equals(s(x, "fromUserId")));
            if (dup != null) return Reply.of(409, 409, "Comment already exists", commentView(dup));
            ObjectNode cm = newComment(st, body, c.me);
            cm.put("chatId", s(chat, "chatId"));
            cm.put("groupId", s(chat, "groupId"));
            cm.put("entityId", s(chat, "chatId"));
            cm.put("entityType", "CHAT");
            if (s(body, "parentId") != null) { cm.put("parentId", s(body, "parentId")); cm.put("parentCommentId", s(body, "parentId")); }
            st.put("comments", s(cm, "commentId"), cm);
            chat.put("commentCount", l(chat, "commentCount", 0) + 1);
            chat.put("latestComment", text);
            s.notify(audience(st, chat), "GROUP_CHAT_COMMENT", commentView(cm), c.me, null);
            return commentView(cm);
        });
        s.on("POST", "/api/core/groups/chats/assignees/{groupId}/{chatId}", c -> {
            ObjectNode chat = visibleChat(st, c.var("chatId"), c.me);
            ObjectNode g = GroupRoutes.group(st, c.var("groupId"));
            if (!c.meId().equals(s(chat, "fromUserId"))) GroupRoutes.requireRole(c, g, "ADMIN");
            ArrayNode ids = arr();
            for (JsonNode a : c.array()) {
                String uid = a.isObject() ? s(a, "assignee") : a.asText();
                if (GroupRoutes.member(g, uid) == null) throw new Fail(422, 422, "Assignee is not a group member");
                ids.add(uid);
            }
            chat.set("currentAssignees", ids);
            for (JsonNode id : ids) {
                ObjectNode ref = obj();
                ref.put("chatId", s(chat, "chatId"));
                ref.put("groupId", s(g, "id"));
                AuthRoutes.alert(s, id.asText(), "CHAT_ASSIGNED", "New assignment", String.valueOf(s(chat, "text")), ref, c.me);
            }
            announce(s, chat, "GROUP_CHAT_UPDATED", c.me);
            return chatView(s, chat, c.me);
        });

        // ---- reading ----
        s.on("GET", "/api/core/chat/all/{partnerId}/{since}", c -> {
            // The app pages backwards: the path's time is its cursor, the page holds the chats before it.
            String me = c.meId(), other = c.var("partnerId");
            long before = parseLong(c.var("since"));
            List<ObjectNode> list = st.where("chats", ch -> ch.hasNonNull("toUserId") && !b(ch, "deleted") && l(ch, "timestamp", 0) < before
                    && ((me.equals(s(ch, "fromUserId")) && other.equals(s(ch, "toUserId"))) || (other.equals(s(ch, "fromUserId")) && me.equals(s(ch, "toUserId")))));
            return views(s, list, c.me, Store.byLong("timestamp"), list.size() - 500, 500);
        });
        s.on("GET", "/api/core/groups/chats/answers/{groupId}", c -> {
            ObjectNode g = GroupRoutes.group(st, c.var("groupId"));
            GroupRoutes.requireMember(c, g);
            ArrayNode out = arr();
            for (String id : c.qAll("chatId")) {
                ObjectNode ch = st.get("chats", id);
                if (ch != null && s(g, "id").equals(s(ch, "groupId")) && canSee(st, ch, c.me)) out.add(chatView(s, ch, c.me));
            }
            return out;
        });
        s.on("GET", "/api/core/groups/chats/{groupId}/{chatId}", c -> {
            ObjectNode ch = visibleChat(st, c.var("chatId"), c.me);
            if (!c.var("groupId").equals(s(ch, "groupId"))) throw StubServer.notFound("Chat");
            return chatView(s, ch, c.me);
        });
        s.on("GET", "/api/core/groups/chats/{groupId}", c -> {
            ObjectNode g = GroupRoutes.group(st, c.var("groupId"));
            GroupRoutes.requireMember(c, g);
            // The app pages backwards: "timestamp" is its cursor, the page holds the newest chats before it.
            long before = c.q("timestamp") == null ? Long.MAX_VALUE : parseLong(c.q("timestamp"));
            boolean chatsOnly = "true".equalsIgnoreCase(c.q("chatsonly"));
            int size = c.q("pageSize") == null ? 500 : Integer.parseInt(c.q("pageSize"));
            List<ObjectNode> list = st.where("chats", ch -> s(g, "id").equals(s(ch, "groupId")) && !b(ch, "deleted")
                    && l(ch, "timestamp", 0) < before && canSee(st, ch, c.me) && !(chatsOnly && ch.hasNonNull("answerId")));
            return views(s, list, c.me, Store.byLong("timestamp"), list.size() - size, size);
        });

        // ---- deleting ----
        s.on("DELETE", "/api/core/chats/{chatId}", c -> {
            ObjectNode ch = st.get("chats", c.var("chatId"));
            if (ch == null || b(ch, "deleted")) throw StubServer.notFound("Chat");
            if (!c.meId().equals(s(ch, "fromUserId"))) throw StubServer.forbidden("Only the sender can delete a message");
            ch.put("deleted", true);
            announce(s, ch, ch.hasNonNull("toUserId") ? "USER_CHAT_DELETED" : "GROUP_CHAT_DELETED", c.me);
            return null;
        });
        s.on("DELETE", "/api/core/chats/{groupId}/{chatId}", c -> {
            ObjectNode ch = st.get("chats", c.var("chatId"));
            if (ch == null || b(ch, "deleted") || !c.var("groupId").equals(s(ch, "groupId"))) throw StubServer.notFound("Chat");
            ObjectNode g = GroupRoutes.group(st, c.var("groupId"));
            if (!c.meId().equals(s(ch, "fromUserId"))) GroupRoutes.requireRole(c, g, "ADMIN");
            ch.put("deleted", true);
            announce(s, ch, "GROUP_CHAT_DELETED", c.me);
            return null;
        });

        // ---- polls ----
        s.on("GET", "/api/core/polls/results/{pollId}", c -> pollView(st, visiblePoll(st, c), c.me));
        s.on("GET", "/api/core/polls/votes/{pollId}", c -> {
            ObjectNode poll = visiblePoll(st, c);
            if (b(poll.path("config"), "anon") && !c.meId().equals(s(poll, "createdBy")))
                throw StubServer.forbidden("This poll is anonymous");
            ArrayNode out = arr();
            for (ObjectNode v : votesOf(st, s(poll, "pollId"))) {
                ObjectNode o = obj();
                o.set("answers", v.get("answers").deepCopy());
                ObjectNode u = st.get("users", s(v, "userId"));
                o.put("userName", u == null ? null : s(u, "name"));
                o.put("userId", s(v, "userId"));
                o.put("tillTimestamp", l(v, "timestamp", 0));
                out.add(o);
            }
            return out;
        });
        StubServer.Handler vote = c -> {
            ObjectNode body = c.obj();
            ObjectNode poll = st.get("polls", s(body, "pollId"));
            ObjectNode chat = poll == null ? null : st.get("chats", s(poll, "chatId"));
            if (chat == null || !canSee(st, chat, c.me)) throw StubServer.notFound("Poll");
            if (b(poll, "stopPoll")) throw new Fail(422, 422, "This poll is closed");
            String key = s(poll, "pollId") + ":" + c.meId();
            ObjectNode existing = st.get("votes", key);
            if ("POST".equals(c.method) && existing != null) throw new Fail(409, 409, "You have already voted");
            if ("PUT".equals(c.method) && existing != null && poll.path("config").has("updatable") && !b(poll.path("config"), "updatable"))
                throw new Fail(422, 422, "Votes on this poll cannot be changed");
            JsonNode choice = body.path("answer").path("poll");
            if (choice.isMissingNode() || choice.isNull() || (choice.isTextual() && choice.asText().isEmpty())
                    || (choice.isArray() && choice.isEmpty())) {
                st.remove("votes", key);
            } else {
                List<String> options = pollOptions(poll);
                List<String> chosen = new ArrayList<>();
                if (choice.isArray()) choice.forEach(x -> chosen.add(x.asText())); else chosen.add(choice.asText());
                if (chosen.size() > 1 && poll.path("config").has("multipleChoice") && !b(poll.path("config"), "multipleChoice"))
                    throw new Fail(422, 422, "Choose one option");
                for (String x : chosen) if (!options.isEmpty() && !options.contains(x)) throw new Fail(422, 422, "Unknown option " + x);
                ObjectNode v = obj();
                v.put("id", key);
                v.put("pollId", s(poll, "pollId"));
                v.put("userId", c.meId());
                v.putObject("answers").set("poll", choice.deepCopy());
                v.put("timestamp", now());
                st.put("votes", key, v);
            }
            announce(s, chat, "GROUP_CHAT_UPDATED", c.me);
            return pollView(st, poll, c.me);
        };
        s.on("POST", "/api/core/polls/votes", vote);
        s.on("PUT", "/api/core/polls/votes", vote);
        s.on("PATCH", "/api/core/polls/{pollId}", c -> {
            ObjectNode poll = visiblePoll(st, c);
            ObjectNode chat = st.get("chats", s(poll, "chatId"));
            ObjectNode g = chat == null ? null : st.get("groups", s(chat, "groupId"));
            if (!c.meId().equals(s(poll, "createdBy")) && (g == null || !GroupRoutes.isAdmin(g, c.meId())))
                throw StubServer.forbidden("Only the poll's creator or an admin can close it");
            poll.put("stopPoll", true);
            poll.put("stoppedOn", now());
            if (chat != null) announce(s, chat, "POLL_STOPPED", c.me);
            return pollView(st, poll, c.me);
        });

        // ---- delivery status ----
        s.on("POST", "/api/core/entityDeliveryStatus", c -> {
            ObjectNode body = c.obj();
            String status = s(body, "status");
            if (!RECEIPT_ORDER.contains(status)) throw StubServer.bad("status must be one of " + RECEIPT_ORDER);
            ObjectNode chat = visibleChat(st, s(body, "entityId"), c.me);
            String key = s(chat, "chatId") + ":" + c.meId();
            ObjectNode r = st.get("receipts", key);
            if (r == null) {
                r = obj();
                r.put("id", key);
                r.put("entityId", s(chat, "chatId"));
                r.put("entityType", body.path("entityType").asText("CHAT"));
                r.put("groupId", s(chat, "groupId"));
                r.put("userId", c.meId());
                st.put("receipts", key, r);
            }
            if (!r.has("status") || RECEIPT_ORDER.indexOf(status) > RECEIPT_ORDER.indexOf(s(r, "status"))) {
                r.put("status", status);
                r.put("timestamp", now());
            }
            return receiptView(st, r);
        });
        s.on("GET", "/api/core/entityDeliveryStatus/{entityId}", c -> {
            ObjectNode chat = visibleChat(st, c.var("entityId"), c.me);
            ArrayNode out = arr();
            for (ObjectNode r : st.where("receipts", r -> s(chat, "chatId").equals(s(r, "entityId")))) out.add(receiptView(st, r));
            return out;
        });

        // ---- search ----
        s.on("POST", "/api/core/groups/chats/search", c -> search(s, c, true));
        s.on("POST", "/api/core/groups/chats/chatSearch", c -> search(s, c, false));

        // ---- quick filters ----
        s.on("POST", "/api/core/filters", c -> saveFilter(s, c, null));
        s.on("PUT", "/api/core/filters", c -> saveFilter(s, c, s(c.obj(), "quickFilterId")));
        s.on("DELETE", "/api/core/filters/{companyId}/{ownershipType}/{ownerId}/{filterId}", c -> {
            ObjectNode f = st.get("filters", c.var("filterId"));
            if (f == null) throw StubServer.notFound("Filter");
            requireFilterOwner(st, c, f);
            st.remove("filters", c.var("filterId"));
            // The deleter's phone too (no sender): the app drops its copy only on this sync.
            s.notify(filterAudience(st, f), "QUICK_FILTER_DELETED", obj().set("quickFilter", f), null, null);
            return null;
        });

        // ---- task lists ----
        s.on("POST", "/api/core/tasks/creator/{companyId}", c -> {
            List<ObjectNode> chats = taskChats(s, c, true);
            ObjectNode page = obj();
            page.set("groupChats", chats.isEmpty() ? arr() : arr(chats));
            page.put("totalCount", chats.size());
            return arr(List.of(page));
        });
        s.on("POST", "/api/core/tasks/user/{companyId}", c -> arr(taskChats(s, c, false)));
    }

    // ================= chats =================

    private static ObjectNode newChat(Store st, ObjectNode body, ObjectNode me) {
        ObjectNode chat = obj();
        String hash = s(body, "hash");
        String id = isUuid(hash) && st.get("chats", hash) == null ? hash : Store.uuid();
        chat.put("chatId", id);
        chat.put("hash", hash == null ? id : hash);
        chat.put("type", body.path("type").asText("TEXT"));
        chat.put("text", s(body, "text"));
        if (body.hasNonNull("formattedText")) chat.set("formattedText", body.get("formattedText"));
        if (body.path("media").isArray()) chat.set("media", checkedMedia(st, body.get("media")));
        chat.put("fromUserId", s(me, "id"));
        chat.put("senderName", s(me, "name"));
        chat.put("senderPhone", s(me, "phone"));
        chat.put("status", "SENT");
        chat.put("timestamp", now());
        chat.put("commentCount", 0);
        return chat;
    }

    /** Media entries must point at bytes that were uploaded to this server (or be external links). */
    static ArrayNode checkedMedia(Store st, JsonNode media) {
        ArrayNode out = arr();
        for (JsonNode m : media) {
            String url = s(m, "url");
            if (url != null && url.contains("/blob/")) {
                int at = url.indexOf("/blob/") + 6;
                String rest = url.substring(at);
                String id = rest.split("[/?]")[0];
                ObjectNode blob = st.get("blobs", id);
                if (blob == null || !b(blob, "uploaded")) throw new Fail(422, 422, "Media " + s(m, "name") + " was not uploaded");
            }
            out.add(m.deepCopy());
        }
        return out;
    }

    private static ObjectNode byHash(Store st, String hash, String userId) {
        if (hash == null) return null;
        return st.first("chats", x -> hash.equals(s(x, "hash")) && userId.equals(s(x, "fromUserId")) && !x.hasNonNull("answerId"));
    }

    static boolean canSee(Store st, ObjectNode chat, ObjectNode me) {
        String uid = s(me, "id");
        if (chat.hasNonNull("toUserId")) return uid.equals(s(chat, "toUserId")) || uid.equals(s(chat, "fromUserId"));
        ObjectNode g = st.get("groups", s(chat, "groupId"));
        if (g == null || GroupRoutes.member(g, uid) == null) return false;
        JsonNode rec = chat.get("recipients");
        if (rec == null || !rec.isArray() || rec.isEmpty()) return true;
        return Store.arrayContains(rec, uid) || uid.equals(s(chat, "fromUserId")) || GroupRoutes.isAdmin(g, uid)
                || Store.arrayContains(chat.get("currentAssignees"), uid);
    }

    static ObjectNode visibleChat(Store st, String chatId, ObjectNode me) {
        ObjectNode ch = st.get("chats", chatId);
        if (ch == null || b(ch, "deleted") || !canSee(st, ch, me)) throw StubServer.notFound("Chat");
        return ch;
    }

    /** Everyone who may see the chat. */
    static List<String> audience(Store st, ObjectNode chat) {
        List<String> out = new ArrayList<>();
        if (chat.hasNonNull("toUserId")) {
            out.add(s(chat, "toUserId"));
            out.add(s(chat, "fromUserId"));
            return out;
        }
        ObjectNode g = st.get("groups", s(chat, "groupId"));
        if (g == null) return out;
        for (String uid : GroupRoutes.memberIds(g)) {
            ObjectNode u = st.get("users", uid);
            if (u != null && canSee(st, chat, u)) out.add(uid);
        }
        return out;
    }

    /** Queues a notification carrying the chat, rendered for each receiver. */
    static void announce(StubServer s, ObjectNode chat, String type, ObjectNode from) {
        for (String uid : audience(s.store, chat)) {
            ObjectNode u = s.store.get("users", uid);
            if (u != null) s.notify(List.of(uid), type, chatView(s, chat, u), from, null);
        }
    }

    /** ModelChat as the viewer sees it (JSON key "timestamp" is the server time). */
    static ObjectNode chatView(StubServer s, ObjectNode chat, ObjectNode viewer) {
        Store st = s.store;
        ObjectNode o = chat.deepCopy();
        o.remove("pollId");
        o.remove("deleted");
        if (chat.hasNonNull("pollId")) {
            ObjectNode poll = st.get("polls", s(chat, "pollId"));
            if (poll != null) o.set("poll", pollView(st, poll, viewer));
        }
        if (chat.hasNonNull("answerId")) {
            ObjectNode ans = st.get("answers", s(chat, "answerId"));
            if (ans != null) {
                ObjectNode av = FormRoutes.answerView(s, ans, viewer);
                o.set("formAnswer", av);
                // A child submission's chat names its parent answer, as the phone's case lists look its chats up by it.
                if (av.hasNonNull("parentFormAnswerId")) o.put("parentFormAnswerId", s(av, "parentFormAnswerId"));
                o.put("text", FormRoutes.summary(s, av).toString());
                o.put("workFlowStatus", s(ans, "status"));
                o.set("currentAssignees", av.path("currentAssignees").deepCopy());
                o.set("actionValue", ans.path("actionValue").deepCopy());
                o.put("paymentStatus", s(ans, "paymentStatus"));
                if (ans.hasNonNull("taskId")) o.put("taskId", s(ans, "taskId"));
                if (ans.hasNonNull("taskStatus") || !ans.path("currentAssignees").isEmpty())
                    o.put("taskStatus", ans.hasNonNull("taskStatus") ? s(ans, "taskStatus") : "Not Started");
                o.put("archived", b(ans, "archived"));
            }
        }
        if (viewer != null) o.put("isAssignedToMe", Store.arrayContains(o.get("currentAssignees"), s(viewer, "id")));
        return o;
    }

    private static ArrayNode views(StubServer s, List<ObjectNode> chats, ObjectNode viewer, Comparator<ObjectNode> order, int from, int size) {
        chats.sort(order);
        ArrayNode out = arr();
        for (int i = Math.max(0, from); i < chats.size() && out.size() < size; i++) out.add(chatView(s, chats.get(i), viewer));
        return out;
    }

    // ================= comments =================

    static ObjectNode newComment(Store st, JsonNode body, ObjectNode me) {
        ObjectNode cm = obj();
        String hash = s(body, "hash");
        String id = isUuid(hash) && st.get("comments", hash) == null ? hash : Store.uuid();
        cm.put("commentId", id);
        cm.put("hash", hash == null ? id : hash);
        cm.put("commentText", s(body, "commentText"));
        if (body.hasNonNull("formattedText")) cm.set("formattedText", body.get("formattedText"));
        cm.put("fromUserId", s(me, "id"));
        cm.put("fromPhone", s(me, "phone"));
        cm.put("name", s(me, "name"));
        cm.put("status", "SENT");
        cm.put("senderType", "USER");
        cm.put("timestamp", now());
        return cm;
    }

    /** ModelComment (JSON key "timestamp" is the server time). */
    static ObjectNode commentView(ObjectNode cm) {
        return cm.deepCopy();
    }

    // ================= polls =================

    private static ObjectNode newPoll(Store st, JsonNode given, ObjectNode chat, String userId) {
        ObjectNode poll = obj();
        String id = isUuid(s(given, "pollId")) && st.get("polls", s(given, "pollId")) == null ? s(given, "pollId") : Store.uuid();
        poll.put("pollId", id);
        poll.put("chatId", s(chat, "chatId"));
        poll.put("createdBy", userId);
        poll.set("schema", given.path("schema").isObject() ? given.get("schema").deepCopy() : obj());
        poll.set("config", given.path("config").isObject() ? given.get("config").deepCopy() : obj());
        poll.put("stopPoll", false);
        return st.put("polls", id, poll);
    }

    private static ObjectNode visiblePoll(Store st, Ctx c) {
        ObjectNode poll = st.get("polls", c.var("pollId"));
        ObjectNode chat = poll == null ? null : st.get("chats", s(poll, "chatId"));
        if (chat == null || !canSee(st, chat, c.me)) throw StubServer.notFound("Poll");
        return poll;
    }

    static List<String> pollOptions(ObjectNode poll) {
        List<String> out = new ArrayList<>();
        for (JsonNode e : FormRoutes.choices(poll.path("schema").path("properties").path("poll"))) out.add(e.asText());
        return out;
    }

    private static List<ObjectNode> votesOf(Store st, String pollId) {
        List<ObjectNode> v = st.where("votes", x -> pollId.equals(s(x, "pollId")));
        v.sort(Store.byLong("timestamp"));
        return v;
    }

    /** ModelPoll: results per option label, total votes, the viewer's own vote. */
    static ObjectNode pollView(Store st, ObjectNode poll, ObjectNode viewer) {
        ObjectNode o = obj();
        o.put("pollId", s(poll, "pollId"));
        o.set("schema", poll.path("schema").deepCopy());
        o.set("config", poll.path("config").deepCopy());
        o.put("stopPoll", b(poll, "stopPoll"));
        Map<String, Integer> results = new LinkedHashMap<>();
        for (String opt : pollOptions(poll)) results.put(opt, 0);
        List<ObjectNode> votes = votesOf(st, s(poll, "pollId"));
        ObjectNode mine = null;
        for (ObjectNode v : votes) {
            JsonNode choice = v.path("answers").path("poll");
            if (choice.isArray()) choice.forEach(x -> results.merge(x.asText(), 1, Integer::sum));
            else results.merge(choice.asText(), 1, Integer::sum);
            if (viewer != null && s(viewer, "id").equals(s(v, "userId"))) mine = v;
        }
        ObjectNode r = o.putObject("results");
        results.forEach(r::put);
        o.put("totalVotes", votes.size());
        if (mine != null) {
            ObjectNode vote = o.putObject("vote");
            vote.set("answers", mine.get("answers").deepCopy());
            vote.put("userName", s(viewer, "name"));
            vote.put("tillTimestamp", l(mine, "timestamp", 0));
        } else {
            o.putNull("vote");
        }
        o.put("empty", votes.isEmpty());
        return o;
    }

    // ================= receipts =================

    private static ObjectNode receiptView(Store st, ObjectNode r) {
        ObjectNode o = obj();
        o.put("entityId", s(r, "entityId"));
        o.put("entityType", s(r, "entityType"));
        o.put("groupId", s(r, "groupId"));
        o.put("status", s(r, "status"));
        o.put("timestamp", l(r, "timestamp", 0));
        ObjectNode u = st.get("users", s(r, "userId"));
        ObjectNode id = o.putObject("userIdentifier");
        id.put("userId", s(r, "userId"));
        id.put("name", u == null ? null : s(u, "name"));
        return o;
    }

    // ================= search =================

    private static ArrayNode search(StubServer s, Ctx c, boolean submissionsOnly) {
        Store st = s.store;
        JsonNode dto = c.obj();
        int from = c.q("from") == null ? 0 : Integer.parseInt(c.q("from"));
        int size = c.q("pageSize") == null ? 50 : Integer.parseInt(c.q("pageSize"));
        List<ObjectNode> hits = st.where("chats", ch -> !b(ch, "deleted") && !ch.hasNonNull("toUserId") && canSee(st, ch, c.me)
                && (!submissionsOnly || ch.hasNonNull("answerId")) && matches(st, ch, dto));
        return views(s, hits, c.me, order(dto.path("order")), from, size);
    }

    /** Whether a chat (and its form answer) matches a FullSearchQueryDto. Entries are alternatives. */
    static boolean matches(Store st, ObjectNode chat, JsonNode dto) {
        JsonNode entries = dto.path("searchQueries");
        if (!entries.isArray() || entries.isEmpty()) return true;
        ObjectNode ans = chat.hasNonNull("answerId") ? st.get("answers", s(chat, "answerId")) : null;
        if (ans != null && b(ans, "archived") && !wantsArchived(dto)) return false;
        ObjectNode form = ans == null ? null : st.get("forms", s(ans, "formId"));
        if (form != null && form.path("actionButtons").isArray()) (ans = ans.deepCopy()).set("actionButtons", form.get("actionButtons")); // the card's buttons
        for (JsonNode e : entries) {
            JsonNode ref = e.path("resourceReference");
            if (s(ref, "groupId") != null && !s(ref, "groupId").equals(s(chat, "groupId"))) continue;
            if (s(ref, "formId") != null && (ans == null || !s(ref, "formId").equals(s(ans, "formId")))) continue;
            if (s(ref, "answerId") != null && !s(ref, "answerId").equals(s(chat, "answerId"))) continue;
            JsonNode q = e.path("searchQuery");
            if (q.isMissingNode() || q.isNull() || evaluate(chat, ans, q)) return true;
        }
        return false;
    }

    private static boolean wantsArchived(JsonNode dto) {
        return dto.toString().contains("\"archived\"");
    }

    static boolean evaluate(ObjectNode chat, ObjectNode ans, JsonNode q) {
        String op = q.path("operator").asText("EQUALS").toUpperCase(Locale.ROOT);
        JsonNode subs = q.path("searchQueries");
        if (op.equals("AND") || op.equals("OR") || (subs.isArray() && !subs.isEmpty() && s(q, "key") == null)) {
            boolean any = false, all = true;
            for (JsonNode sub : subs) { boolean m = evaluate(chat, ans, sub); any |= m; all &= m; }
            return op.equals("OR") ? any : all;
        }
        List<String> actual = fieldValues(chat, ans, q.path("type").asText(""), s(q, "key"));
        JsonNode v = q.hasNonNull("value") ? q.get("value") : q.get("stringValues");
        switch (op) {
            case "EQUALS": return anyMatch(actual, x -> equalsValue(x, v));
            case "NOT_EQUALS": return !anyMatch(actual, x -> equalsValue(x, v));
            case "IN": return anyMatch(actual, x -> inValues(x, v));
            case "CONTAINS": return anyMatch(actual, x -> x.toLowerCase(Locale.ROOT).contains(text(v).toLowerCase(Locale.ROOT)));
            case "STARTS_WITH": return anyMatch(actual, x -> x.toLowerCase(Locale.ROOT).startsWith(text(v).toLowerCase(Locale.ROOT)));
            case "ENDS_WITH": return anyMatch(actual, x -> x.toLowerCase(Locale.ROOT).endsWith(text(v).toLowerCase(Locale.ROOT)));
            case "GREATER_THAN": return anyMatch(actual, x -> compare(x, text(v)) > 0);
            case "GREATER_THAN_EQUAL": return anyMatch(actual, x -> compare(x, text(v)) >= 0);
            case "LESS_THAN": return anyMatch(actual, x -> compare(x, text(v)) < 0);
            case "LESS_THAN_EQUAL": return anyMatch(actual, x -> compare(x, text(v)) <= 0);
            case "RANGE": {
                String lo = null, hi = null;
                if (v != null && v.isObject()) { lo = s(v, "from"); hi = s(v, "to"); }
                else if (v != null && v.isArray()) { lo = v.path(0).isNull() ? null : s0(v.path(0)); hi = v.size() > 1 ? s0(v.path(1)) : null; }
                else { lo = s(q, "from"); hi = v == null || v.isNull() ? null : v.asText(); }
                String flo = lo, fhi = hi;
                return anyMatch(actual, x -> (flo == null || compare(x, flo) >= 0) && (fhi == null || compare(x, fhi) <= 0));
            }
            default: return false;
        }
    }

    private static String s0(JsonNode n) { return n == null || n.isMissingNode() || n.isNull() ? null : n.asText(); }

    private static List<String> fieldValues(ObjectNode chat, ObjectNode ans, String type, String key) {
        List<String> out = new ArrayList<>();
        if (key == null) key = "TEXT";
        JsonNode answer = ans == null ? null : ans.path("answer");
        switch (key) {
            case "GROUP_ID": out.add(s(chat, "groupId")); return out;
            case "FORM_ID": out.add(ans == null ? null : s(ans, "formId")); return out;
            case "TYPE": out.add(s(chat, "type")); return out;
            case "TIME_STAMP": case "CREATED_ON": out.add(String.valueOf(l(chat, "timestamp", 0))); return out;
            case "UPDATED_ON": out.add(String.valueOf(l(ans == null ? chat : ans, "updatedOn", l(chat, "timestamp", 0)))); return out;
            case "ACTION_BUTTONS_VALUE": if (ans != null) ans.path("actionButtons").forEach(b -> out.add(s(b, "value"))); return out;
            case "PARENT_ANSWER_IDENTIFIER_FORM_ANSWER_ID": out.add(ans == null ? null : s(ans.path("parentAnswerIdentifier"), "formAnswerId")); return out;
            case "ANSWER_AS_STRING": case "TEXT":
                out.add(String.valueOf(s(chat, "text")) + " " + (answer == null ? "" : answer.toString()) + " " + String.valueOf(s(chat, "latestComment")));
                return out;
            default:
        }
        JsonNode v = null;
        if (answer != null && answer.has(key)) v = answer.get(key);
        else if (ans != null && ans.has(key)) v = ans.get(key);
        else if (chat.has(key)) v = chat.get(key);
        if (v == null && "$task_status".equals(key) && ans != null) v = ans.get("status");
        if (v == null || v.isNull()) return out;
        if (v.isArray()) v.forEach(x -> out.add(x.isValueNode() ? x.asText() : x.toString()));
        else out.add(v.isValueNode() ? v.asText() : v.toString());
        return out;
    }

    private interface Test { boolean test(String x); }

    private static boolean anyMatch(List<String> values, Test t) {
        for (String x : values) if (x != null && t.test(x)) return true;
        return false;
    }

    private static String text(JsonNode v) {
        if (v == null || v.isNull()) return "";
        if (v.isArray() && v.size() > 0) return v.get(0).asText();
        return v.isValueNode() ? v.asText() : v.toString();
    }

    private static boolean equalsValue(String x, JsonNode v) {
        if (v != null && v.isArray()) return inValues(x, v);
        return compare(x, text(v)) == 0;
    }

    private static boolean inValues(String x, JsonNode v) {
        if (v == null) return false;
        if (!v.isArray()) return compare(x, text(v)) == 0;
        for (JsonNode e : v) if (compare(x, e.asText()) == 0) return true;
        return false;
    }

    static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a.trim()), Double.parseDouble(b.trim()));
        } catch (NumberFormatException e) {
            return a.compareToIgnoreCase(b);
        }
    }

    private static Comparator<ObjectNode> order(JsonNode orders) {
        Comparator<ObjectNode> cmp = null;
        if (orders.isArray()) for (JsonNode o : orders) {
            String key = s(o, "key");
            if (key == null) continue;
            String k = key.equals("TIME_STAMP") || key.equals("CREATED_ON") || key.equals("createdOn") ? "timestamp" : key;
            Comparator<ObjectNode> one = (a, b) -> compare(String.valueOf(sortValue(a, k)), String.valueOf(sortValue(b, k)));
            if ("DESC".equalsIgnoreCase(s(o, "direction"))) one = one.reversed();
            cmp = cmp == null ? one : cmp.thenComparing(one);
        }
        return cmp != null ? cmp : Store.byLong("timestamp").reversed();
    }

    private static String sortValue(ObjectNode chat, String key) {
        String v = s(chat, key);
        return v == null ? "" : v;
    }

    // ================= quick filters =================

    private static Object saveFilter(StubServer s, Ctx c, String id) {
        Store st = s.store;
        ObjectNode body = c.obj();
        if (s(body, "name") == null) throw new Fail(422, 422, "A filter needs a name");
        ObjectNode f;
        if (id != null) {
            f = st.get("filters", id);
            if (f == null) throw StubServer.notFound("Filter");
            requireFilterOwner(st, c, f);
        } else {
            f = obj();
            id = Store.uuid();
            f.put("quickFilterId", id);
        }
        for (String k : new String[]{"name", "description", "ownershipType", "filterType", "groupId", "formId", "searchQuery",
                "childSearchQueries", "searchText", "isUpdatable"})
            if (body.has(k)) f.set(k, body.get(k));
        f.put("companyId", s(st.company(), "id"));
        if (!f.hasNonNull("ownershipType")) f.put("ownershipType", "USER");
        if ("GROUP".equals(s(f, "ownershipType"))) {
            ObjectNode g = GroupRoutes.group(st, s(f, "groupId"));
            GroupRoutes.requireRole(c, g, "ADMIN");
            f.put("ownerId", s(g, "id"));
        } else {
            f.put("ownerId", c.meId());
        }
        boolean created = !st.col("filters").has(id);
        st.put("filters", id, f);
        s.notify(filterAudience(st, f), created ? "QUICK_FILTER_CREATED" : "QUICK_FILTER_UPDATED", obj().set("quickFilter", f), null, null);
        return f;
    }

    private static void requireFilterOwner(Store st, Ctx c, ObjectNode f) {
        if ("GROUP".equals(s(f, "ownershipType"))) GroupRoutes.requireRole(c, GroupRoutes.group(st, s(f, "groupId")), "ADMIN");
        else if (!c.meId().equals(s(f, "ownerId"))) throw StubServer.forbidden("Not your filter");
    }

    private static List<String> filterAudience(Store st, ObjectNode f) {
        if ("GROUP".equals(s(f, "ownershipType"))) {
            ObjectNode g = st.get("groups", s(f, "groupId"));
            return g == null ? List.of() : GroupRoutes.memberIds(g);
        }
        return List.of(s(f, "ownerId"));
    }

    // ================= tasks =================

    private static List<ObjectNode> taskChats(StubServer s, Ctx c, boolean created) {
        Store st = s.store;
        JsonNode q = c.obj();
        Set<String> statuses = new LinkedHashSet<>();
        q.path("taskStatuses").forEach(x -> statuses.add(x.asText()));
        Set<String> taskIds = new LinkedHashSet<>();
        q.path("taskIds").forEach(x -> taskIds.add(x.asText()));
        String groupId = s(q, "groupId");
        boolean pending = b(q, "showPendingItems");
        List<ObjectNode> hits = new ArrayList<>();
        for (ObjectNode ans : st.all("answers")) {
            if (b(ans, "archived")) continue;
            boolean isTask = ans.hasNonNull("taskId") || (ans.path("currentAssignees").isArray() && !ans.get("currentAssignees").isEmpty());
            if (!isTask) continue;
            if (created ? !c.meId().equals(s(ans, "createdBy")) && !createdTask(st, ans, c.meId())
                        : !Store.arrayContains(ans.get("currentAssignees"), c.meId())) continue;
            if (groupId != null && !groupId.equals(s(ans, "groupId"))) continue;
            String taskStatus = s(ans, "taskStatus") != null ? s(ans, "taskStatus") : "Not Started";
            if (!statuses.isEmpty() && !statuses.contains(taskStatus)) continue;
            if (!taskIds.isEmpty() && !taskIds.contains(s(ans, "taskId"))) continue;
            if (pending && CLOSED_STATUSES.contains(String.valueOf(s(ans, "status")).toUpperCase(Locale.ROOT))) continue;
            ObjectNode chat = st.get("chats", s(ans, "answerId"));
            if (chat != null && !b(chat, "deleted")) hits.add(chat);
        }
        Comparator<ObjectNode> cmp = Store.byLong("timestamp");
        if (!"ASC".equalsIgnoreCase(s(q, "direction"))) cmp = cmp.reversed();
        int size = c.q("pageSize") == null ? 50 : Integer.parseInt(c.q("pageSize"));
        int index = c.q("pageIndex") == null ? 0 : Integer.parseInt(c.q("pageIndex"));
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode v : views(s, hits, c.me, cmp, index * size, size)) out.add((ObjectNode) v);
        return out;
    }

    private static boolean createdTask(Store st, ObjectNode ans, String userId) {
        ObjectNode task = st.get("tasks", s(ans, "taskId"));
        return task != null && userId.equals(s(task, "createdBy"));
    }

    // ================= misc =================

    static boolean isUuid(String s) {
        if (s == null) return false;
        try { UUID.fromString(s); return s.length() == 36; } catch (IllegalArgumentException e) { return false; }
    }

    static long parseLong(String v) {
        try { return Long.parseLong(v.trim()); } catch (Exception e) { return 0; }
    }
}
