/*
 * Replacement server: a stand-in for the company backend, not the real one.
 * This file: company config, one-time codes, login, password set/reset, sign-up, users,
 * profiles, company employees, invites, alerts, push tokens and the notification polling route.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import stubs.server.StubServer.Ctx;
import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Reply;

import static stubs.server.Store.arr;
import static stubs.server.Store.b;
import static stubs.server.Store.l;
import static stubs.server.Store.now;
import static stubs.server.Store.obj;
import static stubs.server.Store.s;

final class AuthRoutes {
    static final String SESSION_HEADER = "x-callevik-login-session-id";
    static final String PASSWORD_EXPIRED = "Password expired";
    static final long OTP_VALID_MS = 10 * 60_000L;
    static final int OTP_SENDS_PER_WINDOW = 5;
    static final int OTP_WRONG_LIMIT = 5;
    static final long LOGIN_SESSION_MS = 15 * 60_000L;

    private AuthRoutes() {}

    static void register(StubServer s) {
        Store st = s.store;

        // ---- company ----
        s.open("GET", "/api/core/companies/config/{subdomain}", c -> {
            ObjectNode co = st.first("companies", x -> c.var("subdomain").equalsIgnoreCase(s(x, "subdomain")));
            if (co == null) throw new Fail(404, 4040, "Invalid domain name");
            return companyConfig(c, co);
        });
        s.open("GET", "/api/core/company/all/{search}", c -> {
            String q = c.var("search").toLowerCase(Locale.ROOT);
            ArrayNode out = arr();
            for (ObjectNode co : st.all("companies")) {
                String name = String.valueOf(s(co, "name")).toLowerCase(Locale.ROOT);
                if (name.contains(q) || String.valueOf(s(co, "subdomain")).toLowerCase(Locale.ROOT).contains(q)) {
                    ObjectNode o = obj();
                    o.put("companyId", s(co, "id"));
                    o.put("name", s(co, "name"));
                    o.set("companyDefinedRoles", co.path("roles").deepCopy());
                    out.add(o);
                }
            }
            return out;
        });
        s.open("HEAD", "/api/core/company/{companyId}", c -> {
            ObjectNode co = st.get("companies", c.var("companyId"));
            if (co == null) throw StubServer.notFound("Company");
            return Reply.of(200, 0, "Success", null)
                    .header("x-callevik-company-status", co.path("status").asText("APPROVED"))
                    .header("X-callevik-company-auth", co.path("authType").asText("password"));
        });
        s.on("POST", "/api/core/company/profile", c -> {
            requireCompanyAdmin(c.me);
            ObjectNode co = st.company();
            JsonNode body = c.obj();
            for (String k : new String[]{"name", "about", "supportedLanguages", "localisedText", "displayConfiguration"})
                if (body.has(k)) co.set(k, body.get(k));
            ObjectNode payload = obj();
            payload.set("companyConfiguration", companyConfig(c, co));
            s.notify(allUserIds(st), "COMPANY_UPDATED", payload, c.me, null);
            return companyConfig(c, co);
        });

        // ---- one-time codes and login ----
        s.open("GET", "/api/core/v2/auth/otp", c -> {
            String[] id = identity(c.q("phone"), c.q("email"));
            ObjectNode user = findUser(st, id[0], id[1]);
            if (user == null) throw new Fail(422, 4041, "This " + id[0] + " is not registered");
            if (b(user, "locked") && !allowResetOnLock(st)) throw new Fail(423, 423, "Account locked");
            if (accountExpired(user)) throw new Fail(423, 423, "Account expired");
            sendOtp(st, id[0] + ":" + normal(id[0], id[1]), id[1]);
            ObjectNode session = sessionFor(c, st, user);
            st.save();
            return Reply.of(200, 0, "OTP sent", null).header(SESSION_HEADER, s(session, "id"));
        });
        s.open("HEAD", "/api/core/v2/auth/otp", c -> {
            String[] id = identity(c.q("phone"), c.q("email"));
            ObjectNode user = findUser(st, id[0], id[1]);
            if (user == null) throw new Fail(422, 4041, "This " + id[0] + " is not registered");
            if (b(user, "locked") && !allowResetOnLock(st)) throw new Fail(423, 423, "Account locked");
            if (accountExpired(user)) throw new Fail(423, 423, "Account expired");
            checkOtp(st, id[0] + ":" + normal(id[0], id[1]), c.q("otp"));
            ObjectNode session = sessionFor(c, st, user);
            session.put("otpVerified", true);
            return Reply.of(200, 0, "Success", null).header(SESSION_HEADER, s(session, "id"));
        });
        s.open("POST", "/api/core/v2/auth/login", c -> login(s, c));
        s.open("POST", "/api/core/v2/auth/password", c -> {
            ObjectNode session = loginSession(c, st, false);
            if (session == null || !(b(session, "otpVerified") || b(session, "passwordVerified")))
                throw new Fail(440, 440, "Login session expired, verify the one-time code again");
            ObjectNode user = st.get("users", s(session, "userId"));
            if (user == null) throw StubServer.notFound("User");
            return changePassword(s, c, st, session, user, s(c.obj(), "password"));
        });
        s.on("DELETE", "/api/core/auth/session", c -> {
            st.remove("sessions", c.token);
            return null;
        });

        // ---- sign-up ----
        s.open("POST", "/api/core/auth/create", c -> {
            JsonNode body = c.obj();
            requireSignUp(st);
            String phone = s(body, "phone"), email = s(body, "email");
            if (phone == null) throw new Fail(422, 422, "Phone is required");
            if (findUser(st, "phone", phone) != null || (email != null && findUser(st, "email", email) != null))
                throw new Fail(409, 409, "This user is already registered");
            ObjectNode pending = obj();
            pending.put("id", "signup:" + normal("phone", phone));
            pending.put("name", s(body, "name"));
            pending.put("phone", phone);
            pending.put("email", email);
            pending.put("createdOn", now());
            st.put("signups", s(pending, "id"), pending);
            sendOtp(st, "phone:" + normal("phone", phone), phone);
            return Reply.of(200, 0, "OTP sent", null);
        });
        s.open("POST", "/api/core/auth/registration/completion", c -> {
            JsonNode body = c.obj();
            requireSignUp(st);
            String phone = s(body, "phone");
            if (phone == null) throw new Fail(422, 422, "Phone is required");
            ObjectNode pending = st.get("signups", "signup:" + normal("phone", phone));
            if (pending == null) throw new Fail(440, 440, "Sign-up not started");
            if (findUser(st, "phone", phone) != null) throw new Fail(409, 409, "This user is already registered");
            // The app finishes a partially registered (SSO) user's sign-up with an empty password: none is set.
            String password = s(body, "password");
            boolean withPassword = password != null && !password.isEmpty();
            if (withPassword) validatePassword(st, password);
            checkOtp(st, "phone:" + normal("phone", phone), s(body, "otp"));
            ObjectNode user = newUser(st, s(pending, "name"), phone, s(body, "email") != null ? s(body, "email") : s(pending, "email"));
            if (withPassword) Store.setPassword(user, password);
            st.remove("signups", s(pending, "id"));
            afterSignUp(s, user);
            return loginSuccess(s, c, user);
        });
        s.open("GET", "/api/core/v2/auth/otp/form", c -> {
            // A first request (no session yet) opens the sign-up session the app sends back with the code and the registration.
            String session = c.header("x-callevik-signup-session-id");
            if (session == null) session = Store.randomToken();
            String[] id = identity(c.q("phone"), c.q("email"));
            sendOtp(st, "signup:" + session + ":" + id[0] + ":" + normal(id[0], id[1]), id[1]);
            st.save();
            return Reply.of(200, 1007, "OTP sent to " + id[1], null).header("x-callevik-signup-session-id", session);
        });
        s.open("HEAD", "/api/core/v2/auth/otp/form", c -> {
            String session = c.header("x-callevik-signup-session-id");
            if (session == null) throw new Fail(440, 440, "Sign-up session missing");
            String[] id = identity(c.q("phone"), c.q("email"));
            checkOtp(st, "signup:" + session + ":" + id[0] + ":" + normal(id[0], id[1]), c.q("otp"));
            ObjectNode verified = obj();
            verified.put("id", session);
            verified.put(id[0], id[1]);
            verified.put("verifiedOn", now());
            st.put("signupVerified", session + ":" + id[0], verified);
            return Reply.of(200, 0, "Success", null).header(SESSION_HEADER, session);
        });
        s.open("POST", "/api/core/users/registration", c -> {
            requireSignUp(st);
            String session = c.header("x-callevik-signup-session-id");
            JsonNode detail = c.obj().path("signUpDetail");
            if (!detail.isObject()) throw new Fail(422, 422, "signUpDetail is required");
            String name = pick(detail, "name"), phone = pick(detail, "phone"), email = pick(detail, "email");
            // Verified in this sign-up session, and the very number or address the form now holds.
            ObjectNode vPhone = session == null ? null : st.get("signupVerified", session + ":phone");
            ObjectNode vEmail = session == null ? null : st.get("signupVerified", session + ":email");
            boolean phoneOk = phone != null && vPhone != null && normal("phone", phone).equals(normal("phone", s(vPhone, "phone")));
            boolean emailOk = email != null && vEmail != null && normal("email", email).equals(normal("email", s(vEmail, "email")));
            boolean verify = st.company().path("companyAuthConfig").path("signUpConfig").path("verifyOn").size() > 0;
            if (verify && !phoneOk && !emailOk) throw new Fail(422, 422, "Verify your phone or email first");
            if ((phone != null && findUser(st, "phone", phone) != null) || (email != null && findUser(st, "email", email) != null))
                throw new Fail(409, 409, "This user is already registered");
            ObjectNode user = newUser(st, name, phone, email);
            user.set("profile", detail.deepCopy());
            user.put("mustChangePassword", true);
            afterSignUp(s, user);
            return Reply.of(200, 0, "Registered", null);
        });

        // ---- users and profiles ----
        s.on("GET", "/api/core/users", c -> userView(s, c, c.me));
        s.on("PATCH", "/api/core/users/{userId}", c -> {
            ObjectNode user = st.get("users", c.var("userId"));
            if (user == null) throw StubServer.notFound("User");
            if (!user.equals(c.me) && !isCompanyAdmin(c.me)) throw StubServer.forbidden("You can only change your own profile");
            for (JsonNode op : c.array()) {
                String path = s(op, "path");
                if (path == null) continue;
                path = path.replaceFirst("^/", "");
                if (!List.of("imageUrl", "name", "country", "designation").contains(path)) throw StubServer.bad("Cannot change " + path);
                if ("remove".equals(s(op, "op"))) user.remove(path);
                else user.set(path, op.get("value"));
            }
            ObjectNode payload = obj();
            payload.put("userId", s(user, "id"));
            payload.put("imageUrl", s(user, "imageUrl"));
            payload.put("name", s(user, "name"));
            s.notify(GroupRoutes.peersOf(st, s(user, "id")), "NEW_USER_IMAGE", payload, c.me, null);
            return userView(s, c, user);
        });
        s.on("GET", "/api/core/user/profiles/{userId}", c -> {
            ObjectNode user = st.get("users", c.var("userId"));
            if (user == null) throw StubServer.notFound("User");
            ObjectNode out = obj();
            out.put("userId", s(user, "id"));
            out.put("name", s(user, "name"));
            out.put("phone", s(user, "phone"));
            out.put("imageUrl", s(user, "imageUrl"));
            out.putArray("companyDetails").add(profileView(st, user));
            return out;
        });
        s.on("GET", "/api/core/companies/persons/user/details/{id}", c -> {
            ObjectNode user = st.get("users", c.var("id"));
            if (user == null) user = c.me;
            ObjectNode out = obj();
            out.set("companyUserDetails", profileView(st, user));
            out.putArray("companyDetails").add(profileView(st, user));
            ObjectNode schema = obj();
            schema.set("profileSchema", st.company().path("userProfileSchema").deepCopy());
            out.set("userProfileSchema", schema);
            return out;
        });
        s.on("GET", "/api/core/company/employee/all/{companyId}", c -> {
            ArrayNode out = arr();
            for (ObjectNode u : activeUsers(st)) out.add(assigneeView(st, u, null));
            return out;
        });
        s.on("GET", "/api/core/company/employees", c -> {
            String q = c.q("searchText") == null ? "" : c.q("searchText").toLowerCase(Locale.ROOT);
            ArrayNode out = arr();
            for (ObjectNode u : activeUsers(st)) {
                String hay = (s(u, "name") + " " + s(u, "phone") + " " + s(u, "email") + " " + s(u, "designation")).toLowerCase(Locale.ROOT);
                if (u.equals(c.me) || !hay.contains(q)) continue;
                ObjectNode p = profileView(st, u);
                p.put("email", s(u, "email"));
                p.put("imageUrl", s(u, "imageUrl"));
                out.add(p);
            }
            return out;
        });
        s.on("GET", "/api/core/companies/users/{companyId}/{role}", c -> {
            String role = c.var("role");
            String groupId = c.q("groupId");
            ObjectNode g = groupId == null ? null : st.get("groups", groupId);
            ArrayNode out = arr();
            for (ObjectNode u : activeUsers(st)) {
                boolean hasRole = role.equalsIgnoreCase(s(u, "role")) || Store.arrayContains(u.get("companyRoles"), role);
                if (hasRole && (g == null || GroupRoutes.member(g, s(u, "id")) != null)) out.add(assigneeView(st, u, null));
            }
            return out;
        });
        s.on("GET", "/api/core/companies/masters/users/{companyId}/{masterId}", c -> {
            JsonNode master = null;
            for (JsonNode m : st.company().path("companyMasters")) if (c.var("masterId").equals(s(m, "id"))) master = m;
            if (master == null) throw StubServer.notFound("Company master");
            ArrayNode out = arr();
            for (JsonNode uid : master.path("userIds")) {
                ObjectNode u = st.get("users", uid.asText());
                if (u != null && blockedReason(st, u) == null) out.add(assigneeView(st, u, s(master, "id")));
            }
            return out;
        });

        // ---- invites (contacts) ----
        s.on("POST", "/api/core/invite/{phone}", c -> {
            ObjectNode other = findUser(st, "phone", c.var("phone"));
            if (other == null) throw new Fail(404, 4041, "This number is not registered");
            if (other.equals(c.me)) throw StubServer.bad("You cannot invite yourself");
            String me = c.meId(), them = s(other, "id");
            if (Store.arrayContains(c.me.get("friends"), them)) throw new Fail(409, 409, "Already connected");
            addOnce(Store.arrayField(c.me, "sentInvites"), them);
            addOnce(Store.arrayField(other, "receivedInvites"), me);
            s.notify(List.of(them), "INVITATION", contactView(c.me), c.me, null);
            ObjectNode out = obj();
            out.put("relatedUserPhone", s(other, "phone"));
            out.put("relatedUserName", s(other, "name"));
            out.put("relatedUserId", them);
            return out;
        });
        s.on("PUT", "/api/core/invite/{userId}", c -> {
            ObjectNode other = st.get("users", c.var("userId"));
            if (other == null || !Store.arrayContains(c.me.get("receivedInvites"), s(other, "id")))
                throw StubServer.notFound("Invitation");
            Store.arrayRemove(Store.arrayField(c.me, "receivedInvites"), s(other, "id"));
            Store.arrayRemove(Store.arrayField(other, "sentInvites"), c.meId());
            addOnce(Store.arrayField(c.me, "friends"), s(other, "id"));
            addOnce(Store.arrayField(other, "friends"), c.meId());
            s.notify(List.of(s(other, "id")), "INVITATION_ACCEPT", contactView(c.me), c.me, null);
            return contactView(other);
        });
        s.on("DELETE", "/api/core/invite/{userId}", c -> {
            ObjectNode other = st.get("users", c.var("userId"));
            if (other == null) throw StubServer.notFound("User");
            boolean any = Store.arrayContains(c.me.get("sentInvites"), s(other, "id")) || Store.arrayContains(c.me.get("receivedInvites"), s(other, "id"));
            if (!any) throw StubServer.notFound("Invitation");
            Store.arrayRemove(Store.arrayField(c.me, "sentInvites"), s(other, "id"));
            Store.arrayRemove(Store.arrayField(c.me, "receivedInvites"), s(other, "id"));
            Store.arrayRemove(Store.arrayField(other, "sentInvites"), c.meId());
            Store.arrayRemove(Store.arrayField(other, "receivedInvites"), c.meId());
            s.notify(List.of(s(other, "id")), "CANCEL_INVITATION", contactView(c.me), c.me, null);
            return null;
        });

        // ---- alerts ----
        s.on("GET", "/api/core/alerts", c -> {
            List<ObjectNode> mine = st.where("alerts", a -> c.meId().equals(s(a, "userId")));
            mine.sort(Store.byLong("createdOn").reversed());
            int limit = c.q("limit") == null ? 20 : Integer.parseInt(c.q("limit"));
            int startAt = 0;
            if (c.q("id") != null) {
                for (int i = 0; i < mine.size(); i++) if (c.q("id").equals(s(mine.get(i), "alertId"))) startAt = i + 1;
            }
            ArrayNode out = arr();
            for (int i = startAt; i < mine.size() && out.size() < limit; i++) {
                ObjectNode a = mine.get(i).deepCopy();
                a.remove("userId");
                out.add(a);
            }
            return out;
        });
        s.on("PATCH", "/api/core/alerts", c -> {
            ObjectNode a = st.get("alerts", s(c.obj(), "alertId"));
            if (a == null || !c.meId().equals(s(a, "userId"))) throw StubServer.notFound("Alert");
            String status = s(c.obj(), "status");
            if (!"READ".equals(status) && !"UNREAD".equals(status)) throw StubServer.bad("status must be READ or UNREAD");
            a.put("status", status);
            return a;
        });

        // ---- push tokens and notifications ----
        s.on("POST", "/api/core/notifications/tokens", c -> {
            ObjectNode t = c.obj().deepCopy();
            if (s(t, "token") == null) throw StubServer.bad("token is required");
            t.put("userId", c.meId());
            t.put("updatedOn", now());
            st.put("pushTokens", c.meId() + ":" + String.valueOf(s(t, "deviceId")), t);
            return null;
        });
        s.on("GET", "/api/core/notifications", c -> {
            List<ObjectNode> mine = st.where("notifications", n -> c.meId().equals(s(n, "to")));
            mine.sort(Store.byLong("seq"));
            int limit = c.q("limit") == null ? 50 : Math.max(1, Integer.parseInt(c.q("limit")));
            List<ObjectNode> page = new ArrayList<>();
            String cursor = c.q("id");
            ObjectNode at = cursor == null ? null : st.get("notifications", cursor);
            if (at != null) {
                long seq = l(at, "seq", 0);
                boolean inclusive = "true".equalsIgnoreCase(c.q("inclusive"));
                for (ObjectNode n : mine) if (l(n, "seq", 0) > seq || (inclusive && l(n, "seq", 0) == seq)) page.add(n);
                if (page.size() > limit) page = page.subList(0, limit);
            } else if (Store.timeOf(cursor) >= 0) {
                // An id the server does not hold (e.g. the app's zero id after a login) is a point in time.
                long time = Store.timeOf(cursor);
                boolean inclusive = "true".equalsIgnoreCase(c.q("inclusive"));
                for (ObjectNode n : mine) {
                    long t = Store.timeOf(s(n, "notificationId"));
                    if (t > time || (inclusive && t == time)) page.add(n);
                }
                if (page.size() > limit) page = page.subList(0, limit);
            } else {
                page = mine.size() > limit ? mine.subList(mine.size() - limit, mine.size()) : mine;
            }
            ArrayNode out = arr();
            for (ObjectNode n : page) {
                ObjectNode v = n.deepCopy();
                v.remove("to");
                v.remove("seq");
                out.add(v);
            }
            return out;
        });
    }

    // ================= login =================

    private static Object login(StubServer s, Ctx c) {
        Store st = s.store;
        JsonNode body = c.obj();
        String phone = s(body, "phone"), email = s(body, "email");
        String password = s(body, "password"), otp = s(body, "otp");
        ObjectNode session = loginSession(c, st, false);

        if (phone == null && email == null) {
            // {password} alone: set a password inside a verified login session.
            if (session == null || !(b(session, "otpVerified") || b(session, "passwordVerified")))
                throw new Fail(440, 440, "Login session expired, please log in again");
            ObjectNode user = st.get("users", s(session, "userId"));
            if (user == null) throw StubServer.notFound("User");
            return changePassword(s, c, st, session, user, password);
        }
        String[] id = identity(phone, email);
        ObjectNode user = findUser(st, id[0], id[1]);
        if (user == null) throw new Fail(422, 4041, "This " + id[0] + " is not registered");
        String blocked = accountBlock(user);
        if (blocked != null) throw new Fail(423, 423, blocked);
        ObjectNode company = st.company();
        JsonNode auth = company.path("companyAuthConfig");

        if (password != null) {
            if (!Store.checkPassword(user, password)) {
                int failed = (int) l(user, "failedLogins", 0) + 1;
                user.put("failedLogins", failed);
                int limit = auth.path("maxInvalidLoginAttemptLimit").asInt(0);
                if (limit > 0 && failed >= limit) {
                    user.put("locked", true);
                    s.notify(List.of(s(user, "id")), "FORCED_LOGOUT", null, null, null);
                    st.save();
                    throw new Fail(423, 423, "Account locked after too many wrong passwords");
                }
                st.save();
                throw new Fail(Reply.of(422, 422, "Wrong " + id[0] + " or password", null)
                        .header("x-callevik-count", String.valueOf(failed)));
            }
            user.put("failedLogins", 0);
            if (passwordExpired(st, user) || b(user, "mustChangePassword")) {
                ObjectNode ns = newLoginSession(st, user);
                ns.put("passwordVerified", true);
                return Reply.of(206, 1603, "Please set a new password", null).header(SESSION_HEADER, s(ns, "id"));
            }
            String second = s(user, "twoFactor");
            if ("PHONE".equals(second) || "EMAIL".equals(second)) {
                ObjectNode ns = newLoginSession(st, user);
                ns.put("passwordVerified", true);
                ns.put("awaitingOtp", true);
                return Reply.of(206, "PHONE".equals(second) ? 1600 : 1602, "Enter the one-time code", null)
                        .header(SESSION_HEADER, s(ns, "id"));
            }
            return loginSuccess(s, c, user);
        }
        if (otp != null) {
            boolean sameSession = session != null && s(user, "id").equals(s(session, "userId"));
            boolean otpCompany = "OTP".equals(s(auth, "secretType"));
            boolean secondStep = sameSession && b(session, "passwordVerified");
            boolean noPassword = !user.hasNonNull("passwordHash");
            if (!(otpCompany || secondStep || noPassword || (sameSession && b(session, "otpVerified"))))
                throw new Fail(422, 422, "Please log in with your password");
            if (!(sameSession && b(session, "otpVerified")))
                checkOtp(st, id[0] + ":" + normal(id[0], id[1]), otp);
            if (!otpCompany && (noPassword || passwordExpired(st, user) || b(user, "mustChangePassword"))) {
                ObjectNode ns = session != null && sameSession ? session : newLoginSession(st, user);
                ns.put("otpVerified", true);
                return Reply.of(206, 1603, "Please set a new password", null).header(SESSION_HEADER, s(ns, "id"));
            }
            if (session != null) st.remove("logins", s(session, "id"));
            return loginSuccess(s, c, user);
        }
        throw new Fail(422, 422, "Password or one-time code is required");
    }

    private static Object changePassword(StubServer s, Ctx c, Store st, ObjectNode session, ObjectNode user, String password) {
        if (b(user, "locked") && !(b(session, "otpVerified") && allowResetOnLock(st)))
            throw new Fail(423, 423, "Account locked");
        if (accountExpired(user)) throw new Fail(423, 423, "Account expired");
        validatePassword(st, password);
        if (Store.checkPassword(user, password)) throw new Fail(422, 422, "The new password must differ from the old one");
        Store.setPassword(user, password);
        user.remove("passwordExpiry");
        user.put("mustChangePassword", false);
        user.put("failedLogins", 0);
        user.put("locked", false);
        st.remove("logins", s(session, "id"));
        // Other sessions of this user end with the old password.
        for (ObjectNode old : st.where("sessions", x -> s(user, "id").equals(s(x, "userId")))) st.remove("sessions", s(old, "id"));
        return loginSuccess(s, c, user);
    }

    /** AddPasswordResult {token, modelUser}. */
    static ObjectNode loginSuccess(StubServer s, Ctx c, ObjectNode user) {
        String token = Store.randomToken();
        ObjectNode session = obj();
        session.put("id", token);
        session.put("userId", s(user, "id"));
        session.put("createdOn", now());
        s.store.put("sessions", token, session);
        user.put("lastLoginOn", now());
        ObjectNode out = obj();
        out.put("token", token);
        out.set("modelUser", userView(s, c, user));
        return out;
    }

    /** Why a user may not use a token any more, or null. */
    static String blockedReason(Store st, ObjectNode user) {
        String a = accountBlock(user);
        if (a != null) return a;
        return passwordExpired(st, user) ? PASSWORD_EXPIRED : null;
    }

    private static String accountBlock(ObjectNode user) {
        if (b(user, "locked")) return "Account locked";
        if (accountExpired(user)) return "Account expired";
        if ("DISABLED".equals(s(user, "status"))) return "Account disabled";
        return null;
    }

    private static boolean accountExpired(ObjectNode user) {
        long exp = l(user, "autoExpiryDate", 0);
        return exp > 0 && exp < now();
    }

    static boolean passwordExpired(Store st, ObjectNode user) {
        if (!"PASSWORD".equals(s(st.company().path("companyAuthConfig"), "secretType"))) return false;
        long exp = l(user, "passwordExpiry", 0);
        if (exp > 0) return exp < now();
        long days = l(st.company(), "passwordExpiryDays", 0);
        long setOn = l(user, "passwordSetOn", 0);
        return days > 0 && setOn > 0 && setOn + days * 86_400_000L < now();
    }

    private static boolean allowResetOnLock(Store st) {
        return st.company().path("companyAuthConfig").path("allowPasswordResetOnAccountLock").asBoolean(false);
    }

    static void validatePassword(Store st, String password) {
        JsonNode pc = st.company().path("companyAuthConfig").path("passwordConfig");
        String msg = pc.path("descriptionMessage").asText("Password does not meet the rules");
        if (password == null) throw new Fail(422, 422, msg);
        int min = pc.path("minLength").asInt(0), max = pc.path("maxLength").asInt(0);
        if (password.length() < min || (max > 0 && password.length() > max)) throw new Fail(422, 422, msg);
        String re = s(pc, "regEx");
        if (re != null && !password.matches(re)) throw new Fail(422, 422, msg);
    }

    // ================= one-time codes =================

    private static void sendOtp(Store st, String key, String to) {
        ObjectNode o = st.get("otps", key);
        if (o == null) {
            o = obj();
            o.put("id", key);
            st.put("otps", key, o);
        }
        ArrayNode sends = Store.arrayField(o, "sends");
        long t = now();
        for (int i = sends.size() - 1; i >= 0; i--) if (sends.get(i).asLong() < t - OTP_VALID_MS) sends.remove(i);
        if (sends.size() >= OTP_SENDS_PER_WINDOW) throw new Fail(429, 429, "OTP limit reached, try again after 10 minutes");
        sends.add(t);
        String code = Store.otpCode();
        o.put("codeHash", Store.sha256(key + ":" + code));
        o.put("expiresOn", t + OTP_VALID_MS);
        o.put("wrong", 0);
        System.out.println("[replacement server] one-time code for " + to + ": " + code);
    }

    private static void checkOtp(Store st, String key, String code) {
        ObjectNode o = st.get("otps", key);
        if (o == null || !o.hasNonNull("codeHash")) throw new Fail(440, 440, "No one-time code was sent, request a new one");
        if (l(o, "expiresOn", 0) < now()) throw new Fail(440, 440, "The one-time code has expired");
        if (code == null || !Store.sha256(key + ":" + code.trim()).equals(s(o, "codeHash"))) {
            int wrong = (int) l(o, "wrong", 0) + 1;
            o.put("wrong", wrong);
            if (wrong >= OTP_WRONG_LIMIT) {
                o.remove("codeHash");
                st.save();
                throw new Fail(429, 429, "Too many wrong codes, request a new one");
            }
            st.save();
            throw new Fail(422, 422, "Invalid one-time code");
        }
        o.remove("codeHash"); // single use
    }

    /** Form-field code (api/core/forms/answers[/public]/otp): GET sends, POST verifies. */
    static void registerFormOtp(StubServer s, String path) {
        Store st = s.store;
        StubServer.Handler send = c -> {
            // A first request (no session yet) opens a session the app sends back with the code and on resend.
            String session = c.header("x-callevik-formanswer-otp-session-id");
            if (session == null || session.isBlank()) session = Store.randomToken();
            String[] id = identity(c.q("phone"), c.q("email"));
            String key = "form:" + session + ":" + c.var("groupId") + ":" + c.var("formId") + ":" + c.q("formFieldKey");
            sendOtp(st, key, id[1]);
            st.get("otps", key).put("target", id[1]);
            st.save();
            return Reply.of(200, 0, "OTP sent to " + id[1], null).header("x-callevik-formanswer-otp-session-id", session);
        };
        StubServer.Handler verify = c -> {
            String session = c.header("x-callevik-formanswer-otp-session-id");
            if (session == null) session = "none";
            String prefix = "form:" + session + ":" + c.var("groupId") + ":" + c.var("formId") + ":";
            // The app passes the code under "otp" (or, for email, under another key): try each value.
            List<ObjectNode> pending = st.where("otps", o -> s(o, "id").startsWith(prefix) && o.hasNonNull("codeHash"));
            for (ObjectNode o : pending) {
                for (List<String> vals : c.query.values()) for (String v : vals) {
                    if (Store.sha256(s(o, "id") + ":" + v.trim()).equals(s(o, "codeHash")) && l(o, "expiresOn", 0) >= now()) {
                        o.remove("codeHash");
                        o.put("verifiedOn", now());
                        return Reply.of(200, 0, "Verified", null);
                    }
                }
            }
            for (ObjectNode o : pending) o.put("wrong", l(o, "wrong", 0) + 1);
            throw new Fail(422, 422, "Invalid one-time code");
        };
        if (path.contains("public")) {
            s.open("GET", path, send);
            s.open("POST", path, verify);
        } else {
            s.on("GET", path, send);
            s.on("POST", path, verify);
        }
    }

    // ================= helpers =================

    /** [kind, value] from the phone/email parameters. */
    private static String[] identity(String phone, String email) {
        if (phone != null && !phone.isBlank()) return new String[]{"phone", phone.trim()};
        if (email != null && !email.isBlank()) return new String[]{"email", email.trim()};
        throw new Fail(422, 422, "Phone or email is required");
    }

    static String normal(String kind, String v) {
        if (v == null) return "";
        if ("email".equals(kind)) return v.trim().toLowerCase(Locale.ROOT);
        String d = v.replaceAll("[^0-9]", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    static ObjectNode findUser(Store st, String kind, String value) {
        String want = normal(kind, value);
        if (want.isEmpty()) return null;
        return st.first("users", u -> want.equals(normal(kind, s(u, kind))));
    }

    private static ObjectNode loginSession(Ctx c, Store st, boolean create) {
        String id = c.header(SESSION_HEADER);
        ObjectNode ses = id == null ? null : st.get("logins", id);
        if (ses == null && c.header("auth") != null) ses = st.get("logins", c.header("auth"));
        if (ses != null && l(ses, "expiresOn", 0) < now()) {
            st.remove("logins", s(ses, "id"));
            ses = null;
        }
        if (ses == null && create) ses = newLoginSession(st, null);
        return ses;
    }

    /** The caller's login session if it belongs to this user, else a new one for the user. */
    private static ObjectNode sessionFor(Ctx c, Store st, ObjectNode user) {
        ObjectNode ses = loginSession(c, st, false);
        if (ses == null || (ses.hasNonNull("userId") && !s(user, "id").equals(s(ses, "userId")))) ses = newLoginSession(st, user);
        ses.put("userId", s(user, "id"));
        return ses;
    }

    private static ObjectNode newLoginSession(Store st, ObjectNode user) {
        ObjectNode ses = obj();
        ses.put("id", Store.uuid());
        if (user != null) ses.put("userId", s(user, "id"));
        ses.put("expiresOn", now() + LOGIN_SESSION_MS);
        return st.put("logins", s(ses, "id"), ses);
    }

    private static void requireSignUp(Store st) {
        if (st.company().path("companyAuthConfig").path("signUpConfig").isMissingNode()
                || st.company().path("companyAuthConfig").path("signUpConfig").isNull())
            throw new Fail(403, 1109, "Self sign-up is not enabled for this company");
    }

    private static ObjectNode newUser(Store st, String name, String phone, String email) {
        ObjectNode u = obj();
        String id = Store.uuid();
        u.put("id", id);
        u.put("name", name == null ? (phone != null ? phone : email) : name);
        u.put("phone", phone);
        u.put("email", email);
        u.put("role", "EMPLOYEE");
        u.put("status", "ACTIVE");
        u.put("createdOn", now());
        return st.put("users", id, u);
    }

    private static void afterSignUp(StubServer s, ObjectNode user) {
        Store st = s.store;
        for (JsonNode gid : st.company().path("signUpDefaultGroupIds")) {
            ObjectNode g = st.get("groups", gid.asText());
            if (g != null) GroupRoutes.addMember(s, g, user, "USER", null);
        }
        List<String> admins = new ArrayList<>();
        for (ObjectNode u : st.all("users")) if (isCompanyAdmin(u)) admins.add(s(u, "id"));
        s.notify(admins, "PROFILE_ADDED", profileView(st, user), user, null);
    }

    /** A value of the sign-up form whose key mentions the wanted word. */
    private static String pick(JsonNode detail, String word) {
        var it = detail.fields();
        while (it.hasNext()) {
            var e = it.next();
            if (e.getKey().toLowerCase(Locale.ROOT).contains(word) && e.getValue().isValueNode()) return e.getValue().asText();
        }
        return null;
    }

    static boolean isCompanyAdmin(ObjectNode u) {
        return u != null && "ADMIN".equals(s(u, "role"));
    }

    static void requireCompanyAdmin(ObjectNode u) {
        if (!isCompanyAdmin(u)) throw StubServer.forbidden("Only a company admin can do this");
    }

    static List<ObjectNode> activeUsers(Store st) {
        List<ObjectNode> out = st.where("users", u -> accountBlock(u) == null);
        out.sort(Comparator.comparing(u -> String.valueOf(s(u, "name"))));
        return out;
    }

    static List<String> allUserIds(Store st) {
        List<String> out = new ArrayList<>();
        for (ObjectNode u : st.all("users")) out.add(s(u, "id"));
        return out;
    }

    private static void addOnce(ArrayNode a, String v) {
        if (!Store.arrayContains(a, v)) a.add(v);
    }

    // ================= views =================

    static ObjectNode companyConfig(Ctx c, ObjectNode co) {
        ObjectNode out = co.deepCopy();
        for (String k : new String[]{"id", "subdomain", "companyMasters", "signUpDefaultGroupIds", "userProfileSchema", "passwordExpiryDays", "authType", "status", "roles", "payment", "name"})
            out.remove(k);
        out.put("companyId", s(co, "id"));
        out.put("companyName", s(co, "name"));
        out.put("subdomain", s(co, "subdomain"));
        out.put("baseUrl", c.base());
        return out;
    }

    /** ModelUser. */
    static ObjectNode userView(StubServer s, Ctx c, ObjectNode u) {
        Store st = s.store;
        ObjectNode out = obj();
        out.put("userId", s(u, "id"));
        for (String k : new String[]{"name", "email", "phone", "country", "role", "imageUrl"}) out.put(k, s(u, k));
        if (u.hasNonNull("autoExpiryDate")) out.put("autoExpiryDate", l(u, "autoExpiryDate", 0));
        out.set("favoriteNodes", u.path("favoriteNodes").isArray() ? u.get("favoriteNodes").deepCopy() : arr());
        ArrayNode groups = out.putArray("groups");
        for (ObjectNode g : GroupRoutes.groupsOf(st, s(u, "id"))) groups.add(GroupRoutes.groupView(s, c, g, u));
        out.putArray("profiles").add(profileView(st, u));
        out.set("friends", contacts(st, u.get("friends")));
        out.set("sentInvites", contacts(st, u.get("sentInvites")));
        out.set("receivedInvites", contacts(st, u.get("receivedInvites")));
        out.set("blocked", arr());
        return out;
    }

    private static ArrayNode contacts(Store st, JsonNode ids) {
        ArrayNode out = arr();
        if (ids != null) for (JsonNode id : ids) {
            ObjectNode u = st.get("users", id.asText());
            if (u != null) out.add(contactView(u));
        }
        return out;
    }

    /** ModelContact. */
    static ObjectNode contactView(ObjectNode u) {
        ObjectNode out = obj();
        out.put("userId", s(u, "id"));
        for (String k : new String[]{"name", "designation", "email", "imageUrl", "phone", "role"}) out.put(k, s(u, k));
        return out;
    }

    /** ModelCompanyUserProfile (subdomain left null: the app then keeps the base URL as it is). */
    static ObjectNode profileView(Store st, ObjectNode u) {
        ObjectNode co = st.company();
        ObjectNode p = obj();
        p.put("companyId", s(co, "id"));
        p.put("companyName", s(co, "name"));
        p.putNull("subdomain");
        p.put("userId", s(u, "id"));
        p.put("name", s(u, "name"));
        p.put("designation", s(u, "designation"));
        p.put("phone", s(u, "phone"));
        p.put("officialEmail", s(u, "email"));
        p.put("status", u.path("status").asText("ACTIVE"));
        p.put("role", s(u, "role"));
        p.put("type", 0);
        ArrayNode nodes = p.putArray("navigationNodes");
        for (ObjectNode g : GroupRoutes.groupsOf(st, s(u, "id"))) for (JsonNode n : g.path("navigationNodes")) nodes.add(n.deepCopy());
        p.set("companyDefinedRoles", u.path("companyRoles").isArray() ? u.get("companyRoles").deepCopy() : arr());
        p.put("createdOn", l(u, "createdOn", 0));
        p.set("profile", u.path("profile").isObject() ? u.get("profile").deepCopy() : obj());
        p.put("biometricAuthAllowed", b(u, "biometricAuthAllowed"));
        p.set("resourcePermission", u.path("resourcePermission").isObject() ? u.get("resourcePermission").deepCopy() : obj());
        return p;
    }

    /** AssigneeList. */
    static ObjectNode assigneeView(Store st, ObjectNode u, String masterId) {
        ObjectNode a = obj();
        a.put("companyMasterId", masterId);
        a.put("userId", s(u, "id"));
        a.put("name", s(u, "name"));
        a.put("designation", s(u, "designation"));
        a.put("phone", s(u, "phone"));
        a.put("role", s(u, "role"));
        a.put("officialEmail", s(u, "email"));
        return a;
    }

    /** Stores an alert (ModelAlert) for a user and queues ALERT_RECEIVED. */
    static void alert(StubServer s, String userId, String eventType, String title, String message, ObjectNode ref, ObjectNode from) {
        ObjectNode a = obj();
        String id = Store.uuid();
        a.put("alertId", id);
        a.put("userId", userId);
        a.put("alertEventType", eventType);
        ObjectNode cfg = a.putObject("config");
        cfg.put("priority", "NORMAL");
        ObjectNode content = a.putObject("content");
        content.put("title", title);
        content.put("body", message);
        a.put("createdOn", now());
        a.set("resourceReference", ref == null ? obj() : ref);
        a.put("status", "UNREAD");
        s.store.put("alerts", id, a);
        ObjectNode payload = a.deepCopy();
        payload.remove("userId");
        s.notify(List.of(userId), "ALERT_RECEIVED", payload, from, null);
    }
}
