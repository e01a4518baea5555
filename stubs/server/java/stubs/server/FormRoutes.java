/*
 * Replacement server: a stand-in for the company backend, not the real one.
 * This file: forms, form answers (each answer is also a FORM chat with chatId == answerId),
 * draft versions as JSON-Patch diffs, workflow status and assignees, task actions, payments on
 * answers (an order, then a check against the stand-in payment gateway), bulk actions, the answer
 * hierarchy, public forms, remote validation and scheduled tasks.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.server.StubServer.Ctx;
import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Reply;

import static stubs.server.Store.arr;
import static stubs.server.Store.b;
import static stubs.server.Store.l;
import static stubs.server.Store.now;
import static stubs.server.Store.obj;
import static stubs.server.Store.s;

final class FormRoutes {
    private FormRoutes() {}

    static void register(StubServer s) {
        Store st = s.store;

        // ---- forms ----
        s.on("POST", "/api/core/form", c -> {
            ObjectNode body = c.obj();
            ObjectNode g = GroupRoutes.group(st, s(body, "groupId"));
            GroupRoutes.requireRole(c, g, "ADMIN");
            if (s(body, "name") == null || !body.path("schema").isObject()) throw new Fail(422, 422, "A form needs a name and a schema");
            ObjectNode f = obj();
            String id = Store.uuid();
            f.put("formId", id);
            f.put("groupId", s(g, "id"));
            f.put("companyId", s(st.company(), "id"));
            f.put("name", s(body, "name"));
            f.set("schema", body.get("schema"));
            f.set("statuses", body.path("statuses").isArray() ? body.get("statuses") : arr());
            // the form's saved chart queries (FormSearchQuery), each tied to this form
            ArrayNode queries = f.putArray("queries");
            for (JsonNode q : body.path("queries")) {
                ObjectNode query = ((ObjectNode) q).deepCopy().put("formId", id).put("groupId", s(g, "id"));
                if (s(query, "queryId") == null) query.put("queryId", Store.uuid());
                queries.add(query);
            }
            if (body.path("actionButtons").isArray()) f.set("actionButtons", body.get("actionButtons"));
            f.put("updatable", true);
            f.put("assignable", true);
            f.put("createdBy", c.meId());
            f.put("createdOn", now());
            st.put("forms", id, f);
            ObjectNode payload = obj();
            payload.put("groupId", s(g, "id"));
            payload.set("form", formView(f));
            s.notify(GroupRoutes.memberIds(g), "FORM_ADDED", payload, c.me, null);
            return formView(f);
        });
        s.on("GET", "/api/core/form/{groupId}/{formId}", c -> {
            ObjectNode f = form(st, c.var("groupId"), c.var("formId"));
            GroupRoutes.requireMember(c, GroupRoutes.group(st, s(f, "groupId")));
            return formView(f);
        });
        s.open("GET", "/api/core/form/public/{groupId}/{formId}", c -> {
            ObjectNode f = form(st, c.var("groupId"), c.var("formId"));
            if (!b(f, "isPublic")) throw StubServer.notFound("Public form");
            return formView(f);
        });

        // ---- answers ----
        s.on("POST", "/api/core/forms/answers", c -> submit(s, c, c.obj(), false));
        s.open("POST", "/api/core/form/answer/public", c -> submit(s, c, c.obj(), true));
        s.on("PUT", "/api/core/forms/answers", c -> {
            ObjectNode body = c.obj();
            ObjectNode ans = visibleAnswer(st, s(body, "answerId"), c.me);
            ObjectNode f = form(st, s(ans, "groupId"), s(ans, "formId"));
            ObjectNode g = GroupRoutes.group(st, s(ans, "groupId"));
            boolean mine = c.meId().equals(s(ans, "createdBy"));
            if (!(b(f, "updatable") && (mine || Store.arrayContains(ans.get("currentAssignees"), c.meId()))) && !GroupRoutes.isAdmin(g, c.meId()))
                throw StubServer.forbidden("You cannot edit this submission");
            if (body.path("answer").isObject()) {
                validate(f, body.get("answer"));
                ans.set("answer", body.get("answer"));
            }
            for (String k : new String[]{"priority", "attachments", "recipients", "clientTimestamp", "clientTimeZone"})
                if (body.hasNonNull(k)) ans.set(k, body.get(k));
            newVersion(st, ans, null);
            ans.put("formAnswerEdited", true);
            return changed(s, c, ans, "FORM_ANSWER_UPDATED", null);
        });
        s.on("GET", "/api/core/form/answer/{groupId}/{formId}/{answerId}", c -> answerView(s, visibleAnswer(st, c.var("answerId"), c.me), c.me));
        s.on("GET", "/api/core/form/answer/html/{groupId}/{formId}/{answerId}", c -> {
            ObjectNode ans = visibleAnswer(st, c.var("answerId"), c.me);
            return html(form(st, s(ans, "groupId"), s(ans, "formId")), ans, st);
        });
        s.on("DELETE", "/api/core/form/answer/{groupId}/{formId}/{answerId}", c -> {
            ObjectNode ans = st.get("answers", c.var("answerId"));
            if (ans == null || b(ans, "archived")) throw StubServer.notFound("Submission");
            ObjectNode f = form(st, s(ans, "groupId"), s(ans, "formId"));
            ObjectNode g = GroupRoutes.group(st, s(ans, "groupId"));
            if (!GroupRoutes.isAdmin(g, c.meId())) {
                if (!c.meId().equals(s(ans, "createdBy"))) throw StubServer.forbidden("Only the submitter or an admin can delete this");
                if (b(f, "disableDelete")) throw StubServer.forbidden("Submissions of this form cannot be deleted");
            }
            List<String> audience = ChatRoutes.audience(st, chatOf(st, ans));
            ans.put("archived", true);
            ans.put("updatedOn", now());
            ObjectNode chat = chatOf(st, ans);
            chat.put("deleted", true);
            s.notify(audience, "FORM_ANSWER_ARCHIVED", ids(ans), c.me, null);
            return null;
        });
        s.on("GET", "/api/core/form/answers/{groupId}/{formId}/{start}/{end}", c -> answersInRange(s, c));
        s.on("GET", "/api/core/form/answer/all/{groupId}/{formId}/{start}/{end}", c -> answersInRange(s, c));
        s.on("GET", "/api/core/groups/chats/hierarchy/{groupId}/{formId}/{answerId}", c -> {
            ObjectNode ans = visibleAnswer(st, c.var("answerId"), c.me);
            List<ObjectNode> chain = new ArrayList<>();
            // The answer's ancestors, root first: the app puts the answer itself before them.
            ObjectNode up = st.get("answers", s(ans.path("parentAnswerIdentifier"), "formAnswerId"));
            Set<String> seen = new LinkedHashSet<>(List.of(s(ans, "answerId")));
            while (up != null && seen.add(s(up, "answerId"))) {
                chain.add(0, up);
                up = st.get("answers", s(up.path("parentAnswerIdentifier"), "formAnswerId"));
            }
            ArrayNode out = arr();
            for (ObjectNode a : chain) {
                ObjectNode chat = chatOf(st, a);
                if (!b(a, "archived") && chat != null && ChatRoutes.canSee(st, chat, c.me)) out.add(ChatRoutes.chatView(s, chat, c.me));
            }
            return out;
        });

        // ---- draft versions ----
        s.on("POST", "/api/core/forms/answers/changes/{groupId}/{formId}/{answerId}", c -> {
            ObjectNode body = c.obj();
            String aid = c.var("answerId");
            ObjectNode ans = st.get("answers", aid);
            if (ans != null && !ChatRoutes.canSee(st, chatOf(st, ans), c.me)) throw StubServer.notFound("Submission");
            ObjectNode hist = history(st, aid, c);
            int current = hist.path("versions").size();
            int wanted = body.path("versionNumber").asInt(current + 1);
            if (wanted != current + 1) {
                ObjectNode info = obj();
                info.put("versionNumber", current);
                info.set("answer", latest(hist, ans));
                return Reply.of(409, 409, "Version conflict: the server is at version " + current, info);
            }
            JsonNode diff = body.path("diff").isArray() ? body.get("diff") : arr();
            JsonNode next = JsonPatch.apply(latest(hist, ans), diff);
            ObjectNode v = obj();
            v.put("versionNumber", wanted);
            v.set("diff", diff);
            v.set("answer", next);
            v.put("by", c.meId());
            v.put("on", now());
            Store.arrayField(hist, "versions").add(v);
            ObjectNode out = obj();
            out.put("versionNumber", wanted);
            return out;
        });
        s.on("GET", "/api/core/forms/answers/changes/{groupId}/{formId}/{answerId}/{version}", c -> {
            ObjectNode ans = st.get("answers", c.var("answerId"));
            if (ans != null && !ChatRoutes.canSee(st, chatOf(st, ans), c.me)) throw StubServer.notFound("Submission");
            ObjectNode hist = st.get("versions", c.var("answerId"));
            if (hist == null) throw StubServer.notFound("Versions");
            int from = (int) ChatRoutes.parseLong(c.var("version"));
            ArrayNode diff = arr();
            int last = 0;
            for (JsonNode v : hist.path("versions")) {
                int n = v.path("versionNumber").asInt();
                if (n > from) v.path("diff").forEach(diff::add);
                last = Math.max(last, n);
            }
            ObjectNode out = obj();
            out.set("diff", diff);
            out.put("versionNumber", last);
            return out;
        });

        // ---- workflow ----
        StubServer.Handler assign = c -> assignees(s, c, answerAt(st, c), c.obj());
        s.on("POST", "/api/core/workflows/assignees/{companyId}/{groupId}/{formId}/{answerId}", assign);
        s.on("POST", "/api/core/workflows/status/{companyId}/{groupId}/{formId}/{answerId}", c -> status(s, c, answerAt(st, c), c.obj()));
        s.on("PUT", "/api/core/forms/answers/tasks/{groupId}/{formId}/{answerId}", c -> {
            ObjectNode ans = answerAt(st, c);
            ObjectNode av = c.obj();
            requireActor(st, c, ans);
            String v = s(av, "value") != null ? s(av, "value") : s(av, "status");
            if (v == null) throw new Fail(422, 422, "A task action needs a value");
            ((ObjectNode) ans.path("answer")).put("$task_status", v);
            ans.put("taskStatus", v);
            ans.set("actionValue", av);
            newVersion(st, ans, null);
            return changed(s, c, ans, "FORM_ANSWER_UPDATED", remarkComment(s, c, ans, av));
        });
        s.on("POST", "/api/core/workflows/bulk/assignees/{companyId}", c -> bulk(s, c, true));
        s.on("POST", "/api/core/workflows/bulk/status/{companyId}", c -> bulk(s, c, false));

        // ---- payments on answers ----
        s.on("POST", "/api/core/workflows/payments/order", c -> {
            ObjectNode body = c.obj();
            ObjectNode ans = visibleAnswer(st, s(body, "answerId"), c.me);
            if ("PAID".equals(s(ans, "paymentStatus"))) return formResponse(s, ans, c.me, null);
            long amount = amountOf(st, ans, body);
            if (amount <= 0) throw new Fail(422, 422, "Nothing to pay for this submission");
            ObjectNode co = st.company();
            // A retry pays the order still open for this submission and amount (as a gateway order can be paid on a later attempt).
            List<ObjectNode> open = st.where("orders", o -> s(ans, "answerId").equals(s(o, "answerId"))
                    && c.meId().equals(s(o, "userId")) && l(o, "amount", -1) == amount && "CREATED".equals(s(o, "status")));
            ObjectNode order = open.isEmpty() ? obj() : open.get(0);
            String id = open.isEmpty() ? "order_" + Store.randomToken().substring(0, 14) : s(order, "orderId");
            if (open.isEmpty()) {
                order.put("orderId", id);
                order.put("answerId", s(ans, "answerId"));
                order.put("userId", c.meId());
                order.put("amount", amount);
                order.put("currency", co.path("payment").path("currency").asText("INR"));
                order.put("status", "CREATED");
                order.put("createdOn", now());
                st.put("orders", id, order);
            }
            ObjectNode out = obj();
            out.put("orderId", id);
            out.put("key", co.path("payment").path("keyId").asText("stub_gateway_key"));
            out.put("name", s(co, "name"));
            out.put("amount", amount);
            out.put("currency", s(order, "currency"));
            out.put("description", "Payment for " + s(form(st, s(ans, "groupId"), s(ans, "formId")), "name"));
            out.put("prefillEmail", s(c.me, "email"));
            out.put("prefillContact", s(c.me, "phone"));
            ObjectNode retry = out.putObject("retry");
            retry.put("enabled", true);
            retry.put("maxCount", 3);
            ans.put("paymentStatus", "PENDING");
            return out;
        });
        s.on("POST", "/api/core/workflows/payments/verify", c -> {
            ObjectNode body = c.obj();
            ObjectNode order = st.get("orders", s(body, "orderId"));
            if (order == null) throw StubServer.notFound("Order");
            ObjectNode ans = visibleAnswer(st, s(order, "answerId"), c.me);
            // Verified only when the gateway itself recorded a captured payment for this order.
            ObjectNode pay = st.get("gatewayPayments", s(body, "paymentId"));
            if (pay == null || !s(order, "orderId").equals(s(pay, "orderId")) || !"captured".equals(s(pay, "status"))
                    || l(pay, "amount", -1) != l(order, "amount", -2)) {
                order.put("status", "FAILED_VERIFICATION");
                throw new Fail(422, 422, "The payment gateway has not confirmed this payment");
            }
            order.put("status", "PAID");
            order.put("paymentId", s(pay, "paymentId"));
            ans.put("paymentStatus", "PAID");
            ObjectNode av = obj();
            av.put("actionType", "PAYMENT");
            av.put("orderId", s(order, "orderId"));
            av.put("paymentId", s(pay, "paymentId"));
            ans.set("actionValue", av);
            return changed(s, c, ans, "FORM_ANSWER_UPDATED", null);
        });
        // The stand-in payment gateway's checkout: it captures an order's full amount and returns
        // the gateway's payment id (what a real gateway's SDK hands the app on success).
        s.open("POST", "/gateway/checkout/{orderId}", c -> {
            ObjectNode order = st.get("orders", c.var("orderId"));
            if (order == null) throw StubServer.notFound("Order");
            JsonNode body = c.json();
            if (body.has("amount") && body.path("amount").asLong() != l(order, "amount", 0))
                throw new Fail(422, 422, "Amount does not match the order");
            ObjectNode pay = obj();
            String id = "pay_" + Store.randomToken().substring(0, 14);
            pay.put("paymentId", id);
            pay.put("orderId", s(order, "orderId"));
            pay.put("amount", l(order, "amount", 0));
            boolean declined = "fail".equals(s(body, "outcome"));
            pay.put("status", declined ? "failed" : "captured");
            if (!declined) pay.put("capturedOn", now());
            st.put("gatewayPayments", id, pay);
            // A declined payment is kept under its id too, as a gateway names the attempt it refused.
            if (declined) throw new Fail(StubServer.Reply.of(402, 402, "Card declined", pay));
            return pay;
        });

        // ---- helpers around forms ----
        s.open("GET", "/api/core/forms/answers/public/prefilled-data/{dataId}", c -> {
            ObjectNode p = st.get("prefilled", c.var("dataId"));
            if (p == null) throw StubServer.notFound("Prefilled data");
            ObjectNode out = p.deepCopy();
            out.remove("id");
            return out;
        });
        s.on("POST", "/api/core/remote/validate/{groupId}/{formId}", c -> {
            ObjectNode f = form(st, c.var("groupId"), c.var("formId"));
            JsonNode answer = c.obj().path("answer");
            String key = c.q("formFieldKey");
            List<String> problems = new ArrayList<>();
            JsonNode props = f.path("schema").path("properties");
            Iterator<String> keys = props.fieldNames();
            while (keys.hasNext()) {
                String k = keys.next();
                if (key != null && !key.equals(k)) continue;
                JsonNode p = props.get(k);
                String err = fieldError(k, p, answer.get(k), isRequired(f, k));
                if (err != null) problems.add(err);
                if (b(p, "unique") && answer.hasNonNull(k)) {
                    String v = answer.get(k).asText();
                    String self = s(c.obj(), "hash");
                    boolean taken = st.first("answers", a -> s(f, "formId").equals(s(a, "formId")) && !b(a, "archived")
                            && v.equals(a.path("answer").path(k).asText(null)) && !String.valueOf(self).equals(s(a, "hash"))) != null;
                    if (taken) problems.add(title(p, k) + ": the value " + v + " is already used");
                }
            }
            if (!problems.isEmpty()) throw new Fail(422, 422, String.join("; ", problems));
            return problems;
        });
        s.on("POST", "/api/core/groups/chats/forward/{groupId}/{formId}", c -> {
            ObjectNode body = c.obj();
            ObjectNode target = form(st, c.var("groupId"), c.var("formId"));
            GroupRoutes.requireMember(c, GroupRoutes.group(st, s(target, "groupId")));
            String srcId = s(body, "chatId") != null ? s(body, "chatId") : s(body, "answerId");
            ObjectNode src = visibleAnswer(st, srcId, c.me);
            ObjectNode copy = obj();
            ObjectNode values = copy.putObject("answer");
            target.path("schema").path("properties").fieldNames().forEachRemaining(k -> {
                if (src.path("answer").has(k)) values.set(k, src.path("answer").get(k).deepCopy());
            });
            copy.put("groupId", s(target, "groupId"));
            copy.put("formId", s(target, "formId"));
            ObjectNode parent = copy.putObject("parentAnswerIdentifier");
            parent.put("formAnswerId", s(src, "answerId"));
            parent.put("groupId", s(src, "groupId"));
            parent.put("formSchemaId", s(src, "formId"));
            return submit(s, c, copy, false);
        });

        // ---- scheduled tasks ----
        StubServer.Handler saveTask = c -> {
            ObjectNode body = c.obj();
            ObjectNode f = form(st, s(body, "groupId"), s(body, "formId"));
            GroupRoutes.requireRole(c, GroupRoutes.group(st, s(f, "groupId")), "ADMIN");
            if (s(body, "name") == null) throw new Fail(422, 422, "A task needs a name");
            String id = s(body, "taskId");
            ObjectNode task = id == null ? null : st.get("tasks", id);
            if ("PUT".equals(c.method) && task == null) throw StubServer.notFound("Task");
            if (task == null) {
                task = obj();
                id = ChatRoutes.isUuid(id) ? id : Store.uuid();
                task.put("taskId", id);
                task.put("createdBy", c.meId());
                task.put("createdOn", now());
            }
            for (String k : new String[]{"name", "detail", "groupId", "formId", "endTime", "active", "answers", "assigningStrategy", "scheduleConfig", "taskCriteria", "itemId"})
                if (body.has(k)) task.set(k, body.get(k));
            task.put("companyId", s(st.company(), "id"));
            boolean fresh = !st.col("tasks").has(id);
            st.put("tasks", id, task);
            if (fresh && task.path("active").asBoolean(true)) runTask(s, c, task, f);
            return task;
        };
        s.on("POST", "/api/core/tasks", saveTask);
        s.on("PUT", "/api/core/tasks", saveTask);
        s.on("DELETE", "/api/core/tasks/{companyId}/{taskId}", c -> {
            ObjectNode task = st.get("tasks", c.var("taskId"));
            if (task == null) throw StubServer.notFound("Task");
            ObjectNode g = st.get("groups", s(task, "groupId"));
            if (!c.meId().equals(s(task, "createdBy")) && (g == null || !GroupRoutes.isAdmin(g, c.meId())))
                throw StubServer.forbidden("Only the task's creator or an admin can delete it");
            st.remove("tasks", c.var("taskId"));
            return null;
        });

        AuthRoutes.registerFormOtp(s, "/api/core/forms/answers/otp/{groupId}/{formId}");
        AuthRoutes.registerFormOtp(s, "/api/core/forms/answers/public/otp/{groupId}/{formId}");
    }

    // ================= submitting =================

    private static Object submit(StubServer s, Ctx c, ObjectNode body, boolean isPublic) {
        Store st = s.store;
        ObjectNode f = form(st, s(body, "groupId"), s(body, "formId"));
        ObjectNode g = GroupRoutes.group(st, s(f, "groupId"));
        if (isPublic) {
            if (!b(f, "isPublic")) throw StubServer.notFound("Public form");
        } else {
            GroupRoutes.requireMember(c, g);
            if (b(f, "adminOnly") && !GroupRoutes.isAdmin(g, c.meId())) throw StubServer.forbidden("Only admins can submit this form");
        }
        if (b(f, "archived")) throw new Fail(422, 422, "This form is archived");
        String hash = s(body, "hash");
        String aid = s(body, "answerId");
        ObjectNode dup = st.get("answers", aid);
        if (dup == null && hash != null) dup = st.first("answers", a -> hash.equals(s(a, "hash")));
        if (dup != null) {
            ObjectNode r = formResponse(s, dup, c.me, null);
            return Reply.of(409, 432, "Form answer already submitted", r);
        }
        JsonNode answer = body.path("answer").isObject() ? body.get("answer") : obj();
        if (!body.has("taskId")) validate(f, answer); // a task's instance is filled in by its assignee
        ObjectNode ans = obj();
        String id = Store.timeUuid(); // the client's id stays its hash; the server's id tells the app the answer exists
        ans.put("answerId", id);
        ans.put("groupId", s(f, "groupId"));
        ans.put("formId", s(f, "formId"));
        ans.set("answer", answer.deepCopy());
        ans.put("hash", hash == null ? id : hash);
        ans.put("status", body.hasNonNull("status") ? s(body, "status") : initialStatus(f));
        for (String k : new String[]{"priority", "clientTimestamp", "clientTimeZone", "recipients", "attachments", "parentAnswerIdentifier"})
            if (body.hasNonNull(k)) ans.set(k, body.get(k));
        ans.put("createdOn", now());
        ans.put("createdOnTimeStamp", now());
        ans.put("updatedOn", now());
        ans.put("createdBy", c.meId());
        ans.put("isPublic", isPublic);
        ans.set("currentAssignees", arr());
        if ("true".equalsIgnoreCase(c.q("scheduled"))) ans.put("scheduled", true);
        st.put("answers", id, ans);
        JsonNode parentRef = ans.path("parentAnswerIdentifier");
        ObjectNode parent = st.get("answers", s(parentRef, "formAnswerId"));
        if (parent != null) {
            ObjectNode childRef = obj();
            childRef.put("formAnswerId", id);
            childRef.put("groupId", s(ans, "groupId"));
            childRef.put("formSchemaId", s(ans, "formId"));
            Store.arrayField(parent, "childAnswerIdentifiers").add(childRef);
        }
        ObjectNode chat = obj();
        chat.put("chatId", id);
        chat.put("answerId", id);
        chat.put("hash", s(ans, "hash"));
        chat.put("groupId", s(f, "groupId"));
        chat.put("type", "FORM");
        chat.put("text", s(f, "name"));
        chat.put("fromUserId", c.meId());
        chat.put("senderName", c.me == null ? "Public form" : s(c.me, "name"));
        chat.put("senderPhone", c.me == null ? null : s(c.me, "phone"));
        chat.put("status", "SENT");
        chat.put("timestamp", now());
        chat.put("commentCount", 0);
        if (body.path("recipients").isArray() && !body.get("recipients").isEmpty()) chat.set("recipients", body.get("recipients"));
        else if (isPublic || b(f, "private")) {
            ArrayNode admins = arr();
            for (JsonNode m : g.path("members")) if (GroupRoutes.rank(s(m, "role")) >= 2) admins.add(s(m, "userId"));
            chat.set("recipients", admins);
        }
        st.put("chats", id, chat);
        newVersion(st, ans, null);
        return changed(s, c, ans, "FORM_ANSWER_SUBMITTED", null);
    }

    /** Announces the answer change to everyone who sees it and answers {formAnswer, groupChat, comments}. */
    private static ObjectNode changed(StubServer s, Ctx c, ObjectNode ans, String type, ObjectNode comment) {
        Store st = s.store;
        ans.put("updatedOn", now());
        ObjectNode chat = chatOf(st, ans);
        chat.put("timestamp", Math.max(l(chat, "timestamp", 0), now()));
        for (String uid : ChatRoutes.audience(st, chat)) {
            ObjectNode u = st.get("users", uid);
            if (u == null) continue;
            ObjectNode payload = formResponse(s, ans, u, comment);
            payload.put("fullForm", true);
            s.notify(List.of(uid), type, payload, c.me, null);
        }
        return formResponse(s, ans, c.me, comment);
    }

    static ObjectNode formResponse(StubServer s, ObjectNode ans, ObjectNode viewer, ObjectNode comment) {
        ObjectNode out = obj();
        out.set("formAnswer", answerView(s, ans, viewer));
        ObjectNode chat = chatOf(s.store, ans);
        ObjectNode cv = ChatRoutes.chatView(s, chat, viewer);
        out.set("groupChat", cv);
        ArrayNode comments = out.putArray("comments");
        if (comment != null) comments.add(ChatRoutes.commentView(comment));
        return out;
    }

    // ================= workflow =================

    private static ObjectNode assignees(StubServer s, Ctx c, ObjectNode ans, JsonNode body) {
        Store st = s.store;
        ObjectNode f = form(st, s(ans, "groupId"), s(ans, "formId"));
        ObjectNode g = GroupRoutes.group(st, s(ans, "groupId"));
        requireActor(st, c, ans);
        if (f.has("assignable") && !b(f, "assignable")) throw StubServer.forbidden("Submissions of this form cannot be assigned");
        List<String> before = new ArrayList<>();
        ans.path("currentAssignees").forEach(x -> before.add(x.asText()));
        List<String> audienceBefore = ChatRoutes.audience(st, chatOf(st, ans));
        ArrayNode ids = arr();
        for (JsonNode a : body.path("assignees")) {
            String uid = a.isObject() ? s(a, "assignee") : a.asText();
            if (uid == null) continue;
            if (GroupRoutes.member(g, uid) == null) throw new Fail(422, 422, "Assignee is not a member of the group");
            if (!Store.arrayContains(ids, uid)) ids.add(uid);
        }
        ans.set("currentAssignees", ids);
        JsonNode av = body.path("actionValue");
        if (av.isObject()) {
            ans.set("actionValue", av);
            String next = s(av, "status");
            if (next != null) setStatus(f, ans, next);
        }
        newVersion(st, ans, null);
        for (JsonNode id : ids) if (!before.contains(id.asText())) {
            ObjectNode ref = ids(ans);
            ref.put("chatId", s(ans, "answerId"));
            AuthRoutes.alert(s, id.asText(), "FORM_ANSWER_ASSIGNED", "New assignment", s(f, "name") + " was assigned to you", ref, c.me);
        }
        List<String> after = ChatRoutes.audience(st, chatOf(st, ans));
        List<String> lost = new ArrayList<>(audienceBefore);
        lost.removeAll(after);
        if (!lost.isEmpty()) s.notify(lost, "ASSIGNEE_REMOVED", ids(ans), c.me, null);
        ObjectNode comment = av.isObject() ? remarkComment(s, c, ans, av) : null;
        return changed(s, c, ans, "FORM_ANSWER_UPDATED", comment);
    }

    private static ObjectNode status(StubServer s, Ctx c, ObjectNode ans, JsonNode av) {
        Store st = s.store;
        ObjectNode f = form(st, s(ans, "groupId"), s(ans, "formId"));
        requireActor(st, c, ans);
        if ("PAYMENT".equalsIgnoreCase(s(av, "actionType")) && !"PAID".equals(s(ans, "paymentStatus")))
            throw new Fail(422, 422, "The payment is not verified yet");
        String next = s(av, "value") != null ? s(av, "value") : s(av, "status");
        if (next != null && !"PAYMENT".equalsIgnoreCase(s(av, "actionType"))) setStatus(f, ans, next);
        if (av.path("answer").isObject()) {
            ObjectNode merged = ((ObjectNode) ans.path("answer")).deepCopy();
            merged.setAll((ObjectNode) av.get("answer"));
            validate(f, merged);
            ans.set("answer", merged);
        }
        ans.set("actionValue", av);
        newVersion(st, ans, null);
        return changed(s, c, ans, "FORM_ANSWER_UPDATED", remarkComment(s, c, ans, av));
    }

    private static void setStatus(ObjectNode f, ObjectNode ans, String next) {
        JsonNode statuses = f.path("statuses");
        if (statuses.isArray() && !statuses.isEmpty() && !Store.arrayContains(statuses, next))
            throw new Fail(422, 422, "Unknown status " + next);
        JsonNode allowed = f.path("workflow").path("transitions").path(String.valueOf(s(ans, "status")));
        if (allowed.isArray() && !Store.arrayContains(allowed, next) && !next.equals(s(ans, "status")))
            throw new Fail(422, 422, "Cannot move from " + s(ans, "status") + " to " + next);
        ans.put("status", next);
    }

    /** Submitter, assignee or group admin. */
    private static void requireActor(Store st, Ctx c, ObjectNode ans) {
        ObjectNode g = GroupRoutes.group(st, s(ans, "groupId"));
        if (c.meId().equals(s(ans, "createdBy")) || Store.arrayContains(ans.get("currentAssignees"), c.meId()) || GroupRoutes.isAdmin(g, c.meId()))
            return;
        throw StubServer.forbidden("Only the submitter, an assignee or an admin can act on this");
    }

    private static ObjectNode remarkComment(StubServer s, Ctx c, ObjectNode ans, JsonNode av) {
        String remark = s(av, "remark");
        if (remark == null) return null;
        ObjectNode body = obj();
        body.put("commentText", remark);
        ObjectNode cm = ChatRoutes.newComment(s.store, body, c.me);
        cm.put("chatId", s(ans, "answerId"));
        cm.put("groupId", s(ans, "groupId"));
        cm.put("entityId", s(ans, "answerId"));
        cm.put("entityType", "CHAT");
        s.store.put("comments", s(cm, "commentId"), cm);
        ObjectNode chat = chatOf(s.store, ans);
        chat.put("commentCount", l(chat, "commentCount", 0) + 1);
        chat.put("latestComment", remark);
        return cm;
    }

    private static Object bulk(StubServer s, Ctx c, boolean assign) {
        Store st = s.store;
        JsonNode body = c.obj();
        JsonNode list = body.has("formAnswerIdentifiers") ? body.get("formAnswerIdentifiers") : body.path("identifiers");
        ArrayNode done = arr(), pending = arr();
        List<String> reasons = new ArrayList<>();
        for (JsonNode id : list) {
            try {
                ObjectNode ans = visibleAnswer(st, s(id, "formAnswerId") != null ? s(id, "formAnswerId") : s(id, "answerId"), c.me);
                if (assign) {
                    JsonNode pojo = body.has("assigneeActionPojo") ? body.get("assigneeActionPojo") : body.path("assigneesActionPojo");
                    assignees(s, c, ans, pojo);
                } else {
                    JsonNode av = body.has("actionValue") ? body.get("actionValue") : body.path("actionValueBulkStatus");
                    status(s, c, ans, av);
                }
                done.add(id.deepCopy());
            } catch (Fail f) {
                pending.add(id.deepCopy());
                reasons.add(f.reply.message);
            }
        }
        ObjectNode out = obj();
        // As SubmitFormPresenter reads them: pendingItems were updated, selectedItems were not.
        out.set("pendingItems", done);
        out.set("selectedItems", pending);
        return Reply.of(200, 0, reasons.isEmpty() ? "Success" : done.size() + " done; not done: " + String.join("; ", reasons), out);
    }

    private static long amountOf(Store st, ObjectNode ans, JsonNode body) {
        for (JsonNode src : new JsonNode[]{body.path("actionButton"), body.path("actionValue")}) {
            for (String k : new String[]{"amount", "value"}) {
                String v = s(src, k);
                if (v != null && v.matches("\\d+(\\.\\d+)?")) return Math.round(Double.parseDouble(v) * 100);
            }
        }
        ObjectNode f = form(st, s(ans, "groupId"), s(ans, "formId"));
        String field = f.path("payment").path("amountField").asText("amount");
        JsonNode v = ans.path("answer").get(field);
        if (v != null && v.asText().matches("\\d+(\\.\\d+)?")) return Math.round(Double.parseDouble(v.asText()) * 100);
        return 0;
    }

    private static void runTask(StubServer s, Ctx c, ObjectNode task, ObjectNode f) {
        Store st = s.store;
        ObjectNode body = obj();
        body.put("groupId", s(f, "groupId"));
        body.put("formId", s(f, "formId"));
        JsonNode given = task.path("answers").isArray() ? task.get("answers").path(0) : task.path("answers");
        body.set("answer", given.isObject() ? given.deepCopy() : obj());
        body.put("taskId", s(task, "taskId"));
        ObjectNode before = st.get("answers", s(task, "taskId"));
        Object r = submit(s, c, body, false);
        if (!(r instanceof ObjectNode)) return;
        ObjectNode ans = st.get("answers", s(((ObjectNode) r).path("formAnswer"), "answerId"));
        if (ans == null || ans == before) return;
        ans.put("taskId", s(task, "taskId"));
        ArrayNode who = arr();
        JsonNode crit = task.path("taskCriteria");
        for (String k : new String[]{"userIds", "assignees", "users"}) crit.path(k).forEach(x -> who.add(x.isObject() ? x.path("assignee").asText(x.path("userId").asText()) : x.asText()));
        task.path("assigningStrategy").path("assignees").forEach(x -> who.add(x.asText()));
        if (!who.isEmpty()) {
            ObjectNode pojo = obj();
            ArrayNode list = pojo.putArray("assignees");
            who.forEach(x -> list.addObject().put("assignee", x.asText()));
            assignees(s, c, ans, pojo);
        }
    }

    // ================= lookups =================

    static ObjectNode form(Store st, String groupId, String formId) {
        ObjectNode f = st.get("forms", formId);
        if (f == null || (groupId != null && !groupId.equals(s(f, "groupId")))) throw StubServer.notFound("Form");
        return f;
    }

    static ObjectNode chatOf(Store st, ObjectNode ans) {
        return st.get("chats", s(ans, "answerId"));
    }

    private static ObjectNode answerAt(Store st, Ctx c) {
        ObjectNode a = visibleAnswer(st, c.var("answerId"), c.me);
        if (c.var("formId") != null && !c.var("formId").equals(s(a, "formId"))) throw StubServer.notFound("Submission");
        return a;
    }

    static ObjectNode visibleAnswer(Store st, String id, ObjectNode me) {
        ObjectNode a = st.get("answers", id);
        if (a == null || b(a, "archived")) throw StubServer.notFound("Submission");
        ObjectNode chat = chatOf(st, a);
        if (chat == null || !ChatRoutes.canSee(st, chat, me)) throw StubServer.notFound("Submission");
        return a;
    }

    private static ObjectNode ids(ObjectNode ans) {
        ObjectNode o = obj();
        o.put("formId", s(ans, "formId"));
        o.put("answerId", s(ans, "answerId"));
        o.put("groupId", s(ans, "groupId"));
        return o;
    }

    private static ArrayNode answersInRange(StubServer s, Ctx c) {
        Store st = s.store;
        ObjectNode f = form(st, c.var("groupId"), c.var("formId"));
        GroupRoutes.requireMember(c, GroupRoutes.group(st, s(f, "groupId")));
        long start = ChatRoutes.parseLong(c.var("start")), end = ChatRoutes.parseLong(c.var("end"));
        String user = c.q("user");
        List<ObjectNode> list = st.where("answers", a -> s(f, "formId").equals(s(a, "formId")) && !b(a, "archived")
                && l(a, "createdOn", 0) >= start && l(a, "createdOn", 0) <= end && (user == null || user.equals(s(a, "createdBy")))
                && ChatRoutes.canSee(st, chatOf(st, a), c.me));
        list.sort(Store.byLong("createdOn"));
        ArrayNode out = arr();
        for (ObjectNode a : list) out.add(answerView(s, a, c.me));
        return out;
    }

    private static String initialStatus(ObjectNode f) {
        String init = s(f.path("workflow"), "initialStatus");
        if (init != null) return init;
        JsonNode st = f.path("statuses");
        return st.isArray() && st.size() > 0 ? st.get(0).asText() : null;
    }

    private static ObjectNode history(Store st, String answerId, Ctx c) {
        ObjectNode h = st.get("versions", answerId);
        if (h == null) {
            h = obj();
            h.put("id", answerId);
            h.putArray("versions");
            st.put("versions", answerId, h);
        }
        return h;
    }

    private static JsonNode latest(ObjectNode hist, ObjectNode ans) {
        JsonNode vs = hist.path("versions");
        if (vs.size() > 0) return vs.get(vs.size() - 1).path("answer").deepCopy();
        return ans == null ? obj() : ans.path("answer").deepCopy();
    }

    /** Records the answer's current values as a new version (diff computed as field replacements). */
    private static void newVersion(Store st, ObjectNode ans, String by) {
        ObjectNode hist = history(st, s(ans, "answerId"), null);
        JsonNode prev = latest(hist, null);
        JsonNode now = ans.path("answer");
        ArrayNode diff = arr();
        Iterator<Map.Entry<String, JsonNode>> it = now.fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> e = it.next();
            if (!e.getValue().equals(prev.get(e.getKey()))) {
                ObjectNode op = diff.addObject();
                op.put("op", prev.has(e.getKey()) ? "replace" : "add");
                op.put("path", "/" + JsonPatch.escape(e.getKey()));
                op.set("value", e.getValue().deepCopy());
            }
        }
        prev.fieldNames().forEachRemaining(k -> {
            if (!now.has(k)) diff.addObject().put("op", "remove").put("path", "/" + JsonPatch.escape(k));
        });
        if (diff.isEmpty() && hist.path("versions").size() > 0) return;
        ObjectNode v = obj();
        v.put("versionNumber", hist.path("versions").size() + 1);
        v.set("diff", diff);
        v.set("answer", now.deepCopy());
        v.put("on", now());
        Store.arrayField(hist, "versions").add(v);
        ans.put("versionNumber", hist.path("versions").size());
    }

    // ================= validation =================

    private static boolean isRequired(ObjectNode f, String key) {
        JsonNode schema = f.path("schema");
        JsonNode p = schema.path("properties").path(key);
        return Store.arrayContains(schema.get("required"), key) || b(p, "requiredField") || b(p, "required");
    }

    /** Required fields, numbers, dates and list choices against the form's schema; 422 with every problem. */
    static void validate(ObjectNode f, JsonNode answer) {
        List<String> problems = new ArrayList<>();
        JsonNode props = f.path("schema").path("properties");
        Iterator<String> keys = props.fieldNames();
        while (keys.hasNext()) {
            String k = keys.next();
            String err = fieldError(k, props.get(k), answer.get(k), isRequired(f, k));
            if (err != null) problems.add(err);
        }
        if (!problems.isEmpty()) throw new Fail(422, 422, String.join("; ", problems));
    }

    private static String fieldError(String key, JsonNode p, JsonNode v, boolean required) {
        boolean empty = v == null || v.isNull() || (v.isTextual() && v.asText().isBlank()) || (v.isContainerNode() && v.isEmpty());
        if (empty) return required ? title(p, key) + " is required" : null;
        String kind = p.path("description").asText("");
        String type = p.path("type").asText("");
        if (kind.equals("number") || kind.equals("integer") || type.equals("number") || type.equals("integer")) {
            if (!v.isNumber() && !v.asText().trim().matches("-?\\d+(\\.\\d+)?")) return title(p, key) + " must be a number";
            double d = v.isNumber() ? v.asDouble() : Double.parseDouble(v.asText().trim());
            if (p.has("minimum") && d < p.get("minimum").asDouble()) return title(p, key) + " must be at least " + p.get("minimum").asText();
            if (p.has("maximum") && d > p.get("maximum").asDouble()) return title(p, key) + " must be at most " + p.get("maximum").asText();
        }
        JsonNode en = choices(p);
        if (en.isArray() && !en.isEmpty()) {
            List<JsonNode> chosen = new ArrayList<>();
            if (v.isArray()) v.forEach(chosen::add); else chosen.add(v);
            for (JsonNode x : chosen) if (!Store.arrayContains(en, x.asText())) return title(p, key) + ": " + x.asText() + " is not a choice";
        }
        if (p.has("maxLength") && v.isTextual() && v.asText().length() > p.get("maxLength").asInt()) return title(p, key) + " is too long";
        if (p.has("pattern") && v.isTextual() && !v.asText().matches(p.get("pattern").asText())) return title(p, key) + " has the wrong format";
        return null;
    }

    /** A field's list of choices: "enumList" (the app's ModelSchemaProperty) or JSON-Schema "enum". */
    static JsonNode choices(JsonNode p) {
        JsonNode en = p.path("enumList");
        return en.isArray() && !en.isEmpty() ? en : p.path("enum");
    }

    private static String title(JsonNode p, String key) {
        return p.path("title").asText(key);
    }

    // ================= views =================

    /** ModelForm. */
    static ObjectNode formView(ObjectNode f) {
        ObjectNode o = f.deepCopy();
        o.remove("workflow");
        o.remove("payment");
        o.remove("createdBy");
        o.remove("createdOn");
        return o;
    }

    /** ModelFormAnswer as the viewer sees it. */
    /** A form chat's text: the answer's summary (ModelFormAnswerSummary) as JSON, with the first answered field of the form's order. */
    static ObjectNode summary(StubServer s, ObjectNode answerView) {
        ObjectNode sm = obj();
        for (String k : new String[]{"answerId", "formId", "groupId", "status", "priority", "createdBy", "createdByName", "createdByPhone"})
            if (answerView.hasNonNull(k)) sm.set(k, answerView.get(k));
        sm.put("chatId", s(answerView, "answerId"));
        ObjectNode f = s.store.get("forms", s(answerView, "formId"));
        if (f == null) return sm;
        sm.put("name", s(f, "name"));
        JsonNode schema = f.path("schema");
        for (JsonNode key : schema.path("order")) {
            JsonNode v = answerView.path("answer").get(key.asText());
            if (v == null || v.isNull()) continue;
            sm.put("firstField", key.asText());
            sm.put("firstFieldType", s(schema.path("properties").path(key.asText()), "description"));
            sm.set("firstFieldValue", v.deepCopy());
            break;
        }
        return sm;
    }

    static ObjectNode answerView(StubServer s, ObjectNode ans, ObjectNode viewer) {
        Store st = s.store;
        ObjectNode o = ans.deepCopy();
        o.remove("scheduled");
        o.remove("isPublic");
        ObjectNode by = st.get("users", s(ans, "createdBy"));
        o.put("createdByName", by == null ? "Public form" : s(by, "name"));
        o.put("createdByPhone", by == null ? null : s(by, "phone"));
        o.put("userId", s(ans, "createdBy"));
        ObjectNode f = st.get("forms", s(ans, "formId"));
        if (f != null) {
            if (f.path("actionButtons").isArray()) o.set("actionButtons", f.get("actionButtons").deepCopy());
            o.put("disableDelete", b(f, "disableDelete"));
        }
        if (!o.path("currentAssignees").isArray()) o.set("currentAssignees", arr());
        if (o.path("answer").isObject() && !o.path("answer").has("$task_status") && !o.path("currentAssignees").isEmpty())
            ((ObjectNode) o.get("answer")).put("$task_status", ans.hasNonNull("taskStatus") ? s(ans, "taskStatus") : "Not Started");
        if (ans.path("actionValue").isObject()) o.set("action", ans.get("actionValue").deepCopy());
        ArrayNode children = arr();
        for (JsonNode ch : ans.path("childAnswerIdentifiers")) {
            ObjectNode child = st.get("answers", s(ch, "formAnswerId"));
            if (child != null && !b(child, "archived")) children.add(ch.deepCopy());
        }
        o.set("childAnswerIdentifiers", children);
        if (ans.path("parentAnswerIdentifier").isObject()) o.put("parentFormAnswerId", s(ans.path("parentAnswerIdentifier"), "formAnswerId"));
        return o;
    }

    private static String html(ObjectNode f, ObjectNode ans, Store st) {
        StringBuilder sb = new StringBuilder("<html><body><h2>").append(esc(s(f, "name"))).append("</h2><table>");
        JsonNode props = f.path("schema").path("properties");
        List<String> order = new ArrayList<>();
        f.path("schema").path("order").forEach(x -> order.add(x.asText()));
        props.fieldNames().forEachRemaining(k -> { if (!order.contains(k)) order.add(k); });
        for (String k : order) {
            JsonNode v = ans.path("answer").get(k);
            String text = v == null || v.isNull() ? "" : v.isValueNode() ? v.asText() : v.toString();
            sb.append("<tr><th>").append(esc(title(props.path(k), k))).append("</th><td>").append(esc(text)).append("</td></tr>");
        }
        ObjectNode by = st.get("users", s(ans, "createdBy"));
        sb.append("<tr><th>Status</th><td>").append(esc(String.valueOf(s(ans, "status")))).append("</td></tr>");
        sb.append("<tr><th>Submitted by</th><td>").append(esc(by == null ? "Public form" : s(by, "name"))).append("</td></tr>");
        return sb.append("</table></body></html>").toString();
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small JSON Patch (RFC 6902) applier: add, remove, replace, move, copy, test. */
    static final class JsonPatch {
        static String escape(String k) { return k.replace("~", "~0").replace("/", "~1"); }

        static JsonNode apply(JsonNode doc, JsonNode ops) {
            JsonNode root = doc.deepCopy();
            for (JsonNode op : ops) {
                String kind = s(op, "op");
                String path = op.path("path").asText("");
                switch (String.valueOf(kind)) {
                    case "add": root = put(root, path, op.get("value"), true); break;
                    case "replace": remove(root, path); root = put(root, path, op.get("value"), true); break;
                    case "remove": remove(root, path); break;
                    case "move": { JsonNode v = get(root, op.path("from").asText()); remove(root, op.path("from").asText()); root = put(root, path, v, true); break; }
                    case "copy": root = put(root, path, get(root, op.path("from").asText()).deepCopy(), true); break;
                    case "test": if (!get(root, path).equals(op.get("value"))) throw new Fail(409, 409, "Patch test failed at " + path); break;
                    default: throw StubServer.bad("Unknown patch op " + kind);
                }
            }
            return root;
        }

        private static List<String> parts(String path) {
            List<String> out = new ArrayList<>();
            if (path.isEmpty()) return out;
            for (String p : path.substring(1).split("/", -1)) out.add(p.replace("~1", "/").replace("~0", "~"));
            return out;
        }

        private static JsonNode get(JsonNode root, String path) {
            JsonNode n = root;
            for (String p : parts(path)) n = n.isArray() ? n.path(Integer.parseInt(p)) : n.path(p);
            if (n.isMissingNode()) throw new Fail(409, 409, "Patch path not found: " + path);
            return n;
        }

        private static JsonNode put(JsonNode root, String path, JsonNode value, boolean insert) {
            List<String> ps = parts(path);
            if (ps.isEmpty()) return value.deepCopy();
            JsonNode parent = root;
            for (int i = 0; i < ps.size() - 1; i++) {
                String p = ps.get(i);
                JsonNode next = parent.isArray() ? parent.path(Integer.parseInt(p)) : parent.path(p);
                if (next.isMissingNode() && parent.isObject()) next = ((ObjectNode) parent).putObject(p);
                parent = next;
            }
            String last = ps.get(ps.size() - 1);
            if (parent.isObject()) ((ObjectNode) parent).set(last, value.deepCopy());
            else if (parent.isArray()) {
                ArrayNode a = (ArrayNode) parent;
                if (last.equals("-")) a.add(value.deepCopy());
                else a.insert(Integer.parseInt(last), value.deepCopy());
            } else throw new Fail(409, 409, "Patch path not found: " + path);
            return root;
        }

        private static void remove(JsonNode root, String path) {
            List<String> ps = parts(path);
            if (ps.isEmpty()) return;
            JsonNode parent = root;
            for (int i = 0; i < ps.size() - 1; i++) parent = parent.isArray() ? parent.path(Integer.parseInt(ps.get(i))) : parent.path(ps.get(i));
            String last = ps.get(ps.size() - 1);
            if (parent.isObject()) ((ObjectNode) parent).remove(last);
            else if (parent.isArray() && !last.equals("-")) ((ArrayNode) parent).remove(Integer.parseInt(last));
        }
    }
}
