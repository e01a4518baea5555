/*
 * Replacement server: a stand-in for the company backend, not the real one.
 * This file: groups, members and their roles (USER, ADMIN, SUPERADMIN, GUEST), join tags with
 * passwords, group images, group roles and favourite navigation nodes.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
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

final class GroupRoutes {
    private GroupRoutes() {}

    static void register(StubServer s) {
        Store st = s.store;

        s.on("POST", "/api/core/group", c -> {
            JsonNode body = c.obj();
            String name = s(body, "name");
            if (name == null) throw new Fail(422, 422, "Group name is required");
            ObjectNode g = obj();
            String id = Store.uuid();
            g.put("id", id);
            g.put("companyId", s(st.company(), "id"));
            g.put("name", name);
            g.put("type", body.path("type").asText("CLOSED"));
            g.put("about", s(body, "description"));
            g.put("createdOn", now());
            g.put("createdBy", c.meId());
            g.putArray("members");
            g.putArray("tags");
            g.putObject("settings");
            st.put("groups", id, g);
            addMember(s, g, c.me, "SUPERADMIN", c.me);
            Set<String> ids = new LinkedHashSet<>();
            for (String key : new String[]{"userIds", "users"})
                for (JsonNode u : body.path(key)) ids.add(u.isObject() ? s(u, "userId") : u.asText());
            for (String uid : ids) {
                ObjectNode u = st.get("users", uid);
                if (u != null && member(g, uid) == null) addMember(s, g, u, "USER", c.me);
            }
            return groupView(s, c, g, c.me);
        });
        s.on("PUT", "/api/core/groups", c -> {
            JsonNode body = c.obj();
            ObjectNode g = group(st, s(body, "groupId"));
            requireRole(c, g, "ADMIN");
            for (String k : new String[]{"name", "about", "type", "iconName", "modules", "featureVisibilityConfiguration",
                    "localisationMap", "groupMetaInfo", "forumType", "navigationNodes"})
                if (body.has(k) && !body.get(k).isNull()) g.set(k, body.get(k));
            if (body.path("groupSettings").isObject()) g.set("settings", body.get("groupSettings"));
            else if (body.path("settings").isObject()) g.set("settings", body.get("settings"));
            groupChanged(s, c, g);
            return groupView(s, c, g, c.me);
        });
        s.on("GET", "/api/core/group/{groupId}", c -> {
            ObjectNode g = group(st, c.var("groupId"));
            if (member(g, c.meId()) == null && !AuthRoutes.isCompanyAdmin(c.me)) throw StubServer.forbidden("You are not a member of this group");
            return groupView(s, c, g, c.me);
        });

        // ---- members ----
        s.on("POST", "/api/core/group/member", c -> {
            String tagName = s(c.obj(), "tag");
            ObjectNode tag = tagName == null ? null : st.get("tags", tagName.toLowerCase());
            if (tag == null) throw new Fail(404, 404, "No group uses the tag " + tagName);
            if (tag.hasNonNull("passwordHash")) {
                String pw = s(c.obj(), "password");
                if (pw == null || !Store.sha256(s(tag, "passwordSalt") + ":" + pw).equals(s(tag, "passwordHash")))
                    throw new Fail(422, 422, "Wrong password for tag " + tagName);
            }
            if (b(tag, "employeeOnly") && !"ACTIVE".equals(c.me.path("status").asText("ACTIVE")))
                throw StubServer.forbidden("Only employees can join with this tag");
            ArrayNode out = arr();
            int joined = 0;
            for (JsonNode gid : tag.path("groupIds")) {
                ObjectNode g = st.get("groups", gid.asText());
                if (g == null) continue;
                if (member(g, c.meId()) == null) { addMember(s, g, c.me, "USER", c.me); joined++; }
                out.add(groupView(s, c, g, c.me));
            }
            return Reply.of(200, 0, joined == 0 ? "You are already a member" : "You joined " + joined + " group(s)", out);
        });
        s.on("PUT", "/api/core/group/member", c -> {
            JsonNode body = c.obj();
            ObjectNode g = group(st, s(body, "groupId"));
            String uid = s(body, "userId") == null ? c.meId() : s(body, "userId");
            ObjectNode m = member(g, uid);
            if (m == null) throw StubServer.notFound("Member");
            if (!uid.equals(c.meId())) requireRole(c, g, "ADMIN");
            m.put("alias", s(body, "alias"));
            s.notify(memberIds(g), "MEMBER_EDITED", memberView(st, g, m), c.me, null);
            return memberView(st, g, m);
        });
        s.on("POST", "/api/core/group/member/{groupId}/{userId}", c -> {
            ObjectNode g = group(st, c.var("groupId"));
            requireRole(c, g, "ADMIN");
            ObjectNode u = st.get("users", c.var("userId"));
            if (u == null) throw StubServer.notFound("User");
            if (member(g, c.var("userId")) != null) throw new Fail(409, 409, s(u, "name") + " is already a member");
            ObjectNode m = addMember(s, g, u, "USER", c.me);
            return Reply.of(200, 0, s(u, "name") + " added to " + s(g, "name"), memberView(st, g, m));
        });
        s.on("DELETE", "/api/core/group/member/{groupId}/{userId}", c -> {
            ObjectNode g = group(st, c.var("groupId"));
            String uid = c.var("userId");
            if (!uid.equals(c.meId())) requireRole(c, g, "ADMIN");
            ObjectNode m = member(g, uid);
            if (m == null) throw StubServer.notFound("Member");
            if ("SUPERADMIN".equals(s(m, "role")) && count(g, "SUPERADMIN") == 1 && g.path("members").size() > 1)
                throw new Fail(422, 422, "Make another member super admin before the last one leaves");
            removeMember(s, c, g, uid);
            return Reply.of(200, 0, uid.equals(c.meId()) ? "You left " + s(g, "name") : "Member removed", null);
        });
        s.on("DELETE", "/api/core/group/member/{groupId}", c -> { // the app's "exit group": the caller leaves
            ObjectNode g = group(st, c.var("groupId"));
            ObjectNode m = member(g, c.meId());
            if (m == null) throw StubServer.notFound("Member");
            if ("SUPERADMIN".equals(s(m, "role")) && count(g, "SUPERADMIN") == 1 && g.path("members").size() > 1)
                throw new Fail(422, 422, "Make another member super admin before the last one leaves");
            removeMember(s, c, g, c.meId());
            return Reply.of(200, 0, "You left " + s(g, "name"), null);
        });
        roleRoute(s, "admin", "ADMIN", "NEW_ADMIN", "ADMIN_REMOVED");
        roleRoute(s, "superadmin", "SUPERADMIN", "NEW_SUPERADMIN", "SUPERADMIN_REMOVED");
        s.on("GET", "/api/core/groups/roles/{groupId}", c -> {
            ObjectNode g = group(st, c.var("groupId"));
            requireMember(c, g);
            Set<String> roles = new LinkedHashSet<>();
            for (JsonNode r : st.company().path("roles")) roles.add(r.asText());
            for (String uid : memberIds(g)) {
                ObjectNode u = st.get("users", uid);
                if (u != null) for (JsonNode r : u.path("companyRoles")) roles.add(r.asText());
            }
            ArrayNode out = arr();
            roles.forEach(out::add);
            return out;
        });

        // ---- tags ----
        s.on("POST", "/api/core/tag", c -> {
            JsonNode body = c.obj();
            ObjectNode g = group(st, s(body, "groupId"));
            requireRole(c, g, "ADMIN");
            String name = s(body, "tag");
            if (name == null || !name.matches("[A-Za-z0-9_-]{3,40}")) throw new Fail(422, 422, "A tag has 3 to 40 letters, digits, - or _");
            ObjectNode tag = st.get("tags", name.toLowerCase());
            if (tag != null && !Store.arrayContains(tag.get("groupIds"), s(g, "id")) && !c.meId().equals(s(tag, "ownerId")))
                throw new Fail(409, 409, "The tag " + name + " is already taken");
            if (tag == null) {
                tag = obj();
                tag.put("id", name.toLowerCase());
                tag.put("tag", name);
                tag.put("ownerId", c.meId());
                tag.putArray("groupIds");
                st.put("tags", name.toLowerCase(), tag);
            }
            tag.put("employeeOnly", b(body, "employeeOnly"));
            if (s(body, "password") != null) setTagPassword(tag, s(body, "password"));
            if (!Store.arrayContains(tag.get("groupIds"), s(g, "id"))) Store.arrayField(tag, "groupIds").add(s(g, "id"));
            if (!Store.arrayContains(g.get("tags"), name)) Store.arrayField(g, "tags").add(name);
            ObjectNode payload = obj();
            payload.put("tag", name);
            payload.put("groupId", s(g, "id"));
            s.notify(memberIds(g), "TAG_ASSOCIATED_WITH_GROUP", payload, c.me, null);
            return tagView(tag);
        });
        s.on("POST", "/api/core/tag/password", c -> {
            JsonNode body = c.obj();
            ObjectNode tag = tag(st, s(body, "tag"));
            ObjectNode g = group(st, s(body, "groupId") != null ? s(body, "groupId") : tag.path("groupIds").path(0).asText());
            requireRole(c, g, "ADMIN");
            if (s(body, "password") == null) throw new Fail(422, 422, "password is required");
            setTagPassword(tag, s(body, "password"));
            return tagView(tag);
        });
        s.on("DELETE", "/api/core/tag/password/{tag}", c -> {
            ObjectNode tag = tag(st, c.var("tag"));
            ObjectNode g = group(st, c.q("groupId") != null ? c.q("groupId") : tag.path("groupIds").path(0).asText());
            requireRole(c, g, "ADMIN");
            tag.remove("passwordHash");
            tag.remove("passwordSalt");
            return tagView(tag);
        });
        s.on("HEAD", "/api/core/tag/password/{tag}", c -> {
            ObjectNode tag = tag(st, c.var("tag"));
            return Reply.of(200, 0, "Success", null).header("X-Callevik-Password-Protected", String.valueOf(tag.hasNonNull("passwordHash")));
        });
        s.on("DELETE", "/api/core/tag/group/{tag}/{groupId}", c -> {
            ObjectNode tag = tag(st, c.var("tag"));
            ObjectNode g = group(st, c.var("groupId"));
            requireRole(c, g, "ADMIN");
            Store.arrayRemove(Store.arrayField(tag, "groupIds"), s(g, "id"));
            Store.arrayRemove(Store.arrayField(g, "tags"), s(tag, "tag"));
            if (tag.path("groupIds").isEmpty()) st.remove("tags", s(tag, "id"));
            ObjectNode payload = obj();
            payload.put("tag", s(tag, "tag"));
            payload.put("groupId", s(g, "id"));
            s.notify(memberIds(g), "TAG_DISSOCIATED_FROM_GROUP", payload, c.me, null);
            return null;
        });

        // ---- group image and favourites ----
        s.on("POST", "/api/core/group/profile/image", c -> {
            JsonNode body = c.obj();
            ObjectNode g = group(st, s(body, "groupId"));
            requireRole(c, g, "ADMIN");
            String url = s(body, "fileName");
            ObjectNode blob = s.blobOfUrl(url);
            if (blob == null || !b(blob, "uploaded")) throw new Fail(422, 422, "Upload the image first");
            g.put("imageUrl", url);
            ObjectNode payload = obj();
            payload.put("groupId", s(g, "id"));
            payload.put("imageUrl", url);
            s.notify(memberIds(g), "NEW_GROUP_IMAGE", payload, c.me, null);
            return groupView(s, c, g, c.me);
        });
        s.on("POST", "/api/core/navigation-nodes/favorites/{nodeId}", c -> {
            String node = c.var("nodeId");
            ArrayNode fav = Store.arrayField(c.me, "favoriteNodes");
            boolean add = !Store.arrayContains(fav, node);
            if (add) fav.add(node); else Store.arrayRemove(fav, node);
            ObjectNode payload = obj();
            payload.put("nodeId", node);
            payload.put("groupId", c.q("groupId"));
            payload.put("favorite", add);
            s.notify(List.of(c.meId()), add ? "FAVORITE_NAVIGATION_NODE_CREATED" : "FAVORITE_NAVIGATION_NODE_DELETED", payload, null, null);
            return fav;
        });
    }

    private static void roleRoute(StubServer s, String path, String role, String addType, String removeType) {
        Store st = s.store;
        s.on("POST", "/api/core/group/" + path + "/{groupId}/{userId}", c -> {
            ObjectNode g = group(st, c.var("groupId"));
            requireRole(c, g, role);
            ObjectNode m = member(g, c.var("userId"));
            if (m == null) throw StubServer.notFound("Member");
            m.put("role", role);
            s.notify(memberIds(g), addType, memberView(st, g, m), c.me, null);
            return Reply.of(200, 0, "Granted " + path + " access", memberView(st, g, m));
        });
        s.on("DELETE", "/api/core/group/" + path + "/{groupId}/{userId}", c -> {
            ObjectNode g = group(st, c.var("groupId"));
            requireRole(c, g, role);
            ObjectNode m = member(g, c.var("userId"));
            if (m == null || !role.equals(s(m, "role"))) throw StubServer.notFound("Member with role " + role);
            if ("SUPERADMIN".equals(role) && count(g, "SUPERADMIN") == 1) throw new Fail(422, 422, "A group keeps at least one super admin");
            m.put("role", "SUPERADMIN".equals(role) ? "ADMIN" : "USER");
            s.notify(memberIds(g), removeType, memberView(st, g, m), c.me, null);
            return Reply.of(200, 0, "Revoked " + path + " access", memberView(st, g, m));
        });
    }

    // ================= helpers =================

    static ObjectNode group(Store st, String id) {
        ObjectNode g = st.get("groups", id);
        if (g == null) throw StubServer.notFound("Group");
        return g;
    }

    private static ObjectNode tag(Store st, String name) {
        ObjectNode t = name == null ? null : st.get("tags", name.toLowerCase());
        if (t == null) throw StubServer.notFound("Tag");
        return t;
    }

    private static void setTagPassword(ObjectNode tag, String pw) {
        String salt = Store.randomToken();
        tag.put("passwordSalt", salt);
        tag.put("passwordHash", Store.sha256(salt + ":" + pw));
    }

    private static ObjectNode tagView(ObjectNode tag) {
        ObjectNode o = obj();
        o.put("tag", s(tag, "tag"));
        o.put("ownerId", s(tag, "ownerId"));
        o.put("employeeOnly", b(tag, "employeeOnly"));
        o.put("hasPassword", tag.hasNonNull("passwordHash"));
        o.set("groupIds", tag.path("groupIds").deepCopy());
        return o;
    }

    static ObjectNode member(ObjectNode g, String userId) {
        if (userId == null) return null;
        for (JsonNode m : g.path("members")) if (userId.equals(s(m, "userId"))) return (ObjectNode) m;
        return null;
    }

    static List<String> memberIds(ObjectNode g) {
        List<String> out = new ArrayList<>();
        for (JsonNode m : g.path("members")) out.add(s(m, "userId"));
        return out;
    }

    private static int count(ObjectNode g, String role) {
        int n = 0;
        for (JsonNode m : g.path("members")) if (role.equals(s(m, "role"))) n++;
        return n;
    }

    static int rank(String role) {
        if ("SUPERADMIN".equals(role)) return 3;
        if ("ADMIN".equals(role)) return 2;
        if ("USER".equals(role)) return 1;
        return 0; // GUEST
    }

    static void requireMember(Ctx c, ObjectNode g) {
        if (member(g, c.meId()) == null) throw StubServer.forbidden("You are not a member of this group");
    }

    static void requireRole(Ctx c, ObjectNode g, String role) {
        ObjectNode m = member(g, c.meId());
        if (m == null) throw StubServer.forbidden("You are not a member of this group");
        if (rank(s(m, "role")) < rank(role)) throw StubServer.forbidden("Only a group " + role.toLowerCase() + " can do this");
    }

    static boolean isAdmin(ObjectNode g, String userId) {
        ObjectNode m = member(g, userId);
        return m != null && rank(s(m, "role")) >= 2;
    }

    static List<ObjectNode> groupsOf(Store st, String userId) {
        return st.where("groups", g -> member(g, userId) != null);
    }

    /** Everyone who shares a group with the user. */
    static Set<String> peersOf(Store st, String userId) {
        Set<String> out = new LinkedHashSet<>();
        for (ObjectNode g : groupsOf(st, userId)) out.addAll(memberIds(g));
        return out;
    }

    static ObjectNode addMember(StubServer s, ObjectNode g, ObjectNode user, String role, ObjectNode by) {
        ObjectNode m = obj();
        m.put("id", Store.uuid());
        m.put("userId", s(user, "id"));
        m.put("role", role);
        m.put("addedOn", now());
        Store.arrayField(g, "members").add(m);
        ObjectNode view = memberView(s.store, g, m);
        List<String> others = memberIds(g);
        others.remove(s(user, "id"));
        s.notify(others, "MEMBER_ADDED", view, by, null);
        // The new member learns of the group itself (GROUP_CREATED carries the group in miscellaneous).
        ObjectNode misc = groupView(s, null, g, user);
        s.notify(List.of(s(user, "id")), "GROUP_CREATED", misc, by, misc.deepCopy());
        return m;
    }

    private static void removeMember(StubServer s, Ctx c, ObjectNode g, String uid) {
        List<String> before = memberIds(g);
        ArrayNode ms = Store.arrayField(g, "members");
        for (int i = ms.size() - 1; i >= 0; i--) if (uid.equals(s(ms.get(i), "userId"))) ms.remove(i);
        ObjectNode payload = obj();
        payload.put("userId", uid);
        payload.put("groupId", s(g, "id"));
        s.notify(before, "MEMBER_REMOVED", payload, c.me, null);
    }

    static void groupChanged(StubServer s, Ctx c, ObjectNode g) {
        for (String uid : memberIds(g)) {
            ObjectNode u = s.store.get("users", uid);
            if (u != null) s.notify(List.of(uid), "GROUP_UPDATED", groupView(s, c, g, u), c == null ? null : c.me, null);
        }
    }

    // ================= views =================

    /** ModelGroupMember. */
    static ObjectNode memberView(Store st, ObjectNode g, JsonNode m) {
        ObjectNode u = st.get("users", s(m, "userId"));
        ObjectNode o = obj();
        o.put("id", s(m, "id"));
        o.put("groupId", s(g, "id"));
        o.put("userId", s(m, "userId"));
        o.put("userName", u == null ? null : s(u, "name"));
        o.put("userPhone", u == null ? null : s(u, "phone"));
        o.put("role", s(m, "role"));
        o.put("alias", s(m, "alias"));
        return o;
    }

    /** ModelGroup as the given user sees it. */
    static ObjectNode groupView(StubServer s, Ctx c, ObjectNode g, ObjectNode viewer) {
        Store st = s.store;
        String gid = s(g, "id");
        boolean admin = viewer != null && isAdmin(g, s(viewer, "id"));
        ObjectNode o = obj();
        o.put("groupId", gid);
        o.put("companyId", s(g, "companyId"));
        o.put("companyName", s(st.company(), "name"));
        for (String k : new String[]{"name", "type", "forumType", "ownershipType", "about", "imageUrl", "iconName"}) o.put(k, s(g, k));
        o.put("createdOn", l(g, "createdOn", 0));
        o.put("createdBy", s(g, "createdBy"));
        ObjectNode creator = st.get("users", s(g, "createdBy"));
        o.put("createdByName", creator == null ? null : s(creator, "name"));
        for (String k : new String[]{"tags", "modules", "childIds", "navigationNodes", "paymentPortals"})
            o.set(k, g.path(k).isArray() ? g.get(k).deepCopy() : arr());
        for (String k : new String[]{"groupMetaInfo", "localisationMap", "featureVisibilityConfiguration"})
            if (g.hasNonNull(k)) o.set(k, g.get(k).deepCopy());
        o.set("groupSettings", g.path("settings").isObject() ? g.get("settings").deepCopy() : obj());
        ArrayNode members = o.putArray("members");
        for (JsonNode m : g.path("members")) members.add(memberView(st, g, m));
        ArrayNode forms = o.putArray("forms");
        for (ObjectNode f : st.where("forms", f -> gid.equals(s(f, "groupId")) && !b(f, "archived") && (admin || !b(f, "adminOnly"))))
            forms.add(FormRoutes.formView(f));
        o.set("trackers", g.path("trackers").isArray() ? g.get("trackers").deepCopy() : arr());
        ArrayNode dirs = o.putArray("mediaDirectories");
        for (ObjectNode d : st.where("directories", d -> Store.arrayContains(d.get("groupIds"), gid))) dirs.add(MiscRoutes.directoryView(d, gid));
        ArrayNode filters = o.putArray("quickFilters");
        String vid = viewer == null ? null : s(viewer, "id");
        for (ObjectNode f : st.where("filters", f -> gid.equals(s(f, "groupId"))
                && ("GROUP".equals(s(f, "ownershipType")) || (vid != null && vid.equals(s(f, "ownerId")))))) filters.add(f.deepCopy());
        ArrayNode tasks = o.putArray("taskDetails");
        for (ObjectNode t : st.where("tasks", t -> gid.equals(s(t, "groupId")))) tasks.add(t.deepCopy());
        long latest = 0;
        for (ObjectNode ch : st.where("chats", ch -> gid.equals(s(ch, "groupId")))) latest = Math.max(latest, l(ch, "timestamp", 0));
        if (latest > 0) o.put("latestMessageTimeStamp", latest);
        return o;
    }
}
