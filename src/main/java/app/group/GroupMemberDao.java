/*
 * Reads and writes group membership rows through an ORMLite Dao, letting callers count, list, look
 * up, update and delete the members of a group. Most methods catch SQLException, then print or log
 * it, or drop it silently, and return null, zero, false or an empty list instead of throwing.
 * saveMember and deleteUsersByGroupId post change events on the default EventBus after a
 * successful write; the other writes post nothing. Several listing queries sort names with
 * SQLite's NOCASE collation and leave out the logged-in user, whose id comes from the app
 * preferences.
 */
package app.group;

import android.util.Log;

import app.dao.BaseDao;
import events.GroupMembersChangedEvent;
import app.events.UuidPair;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import navigation.AppContainer;
import de.greenrobot.event.EventBus;

public class GroupMemberDao extends BaseDao<ModelGroupMember, String> {
    private final Dao<ModelGroupMember, String> dao;

    /**
     * The constructor is private, so instances come only from create.
     */
    private GroupMemberDao(Dao<ModelGroupMember, String> dao, AppContainer container) {
        super(container);
        this.dao = dao;
    }

    public static GroupMemberDao create(Dao<ModelGroupMember, String> dao, AppContainer container) {
        return new GroupMemberDao(dao, container);
    }


    public void saveMember(ModelGroupMember member) {
        try {
            // createOrUpdate inserts the row or updates the existing one with the same id. The two
            // events are posted only after it returns: a general members-changed event, then a
            // UuidPair of group id and user id. On SQLException nothing is posted.
            dao.createOrUpdate(member);
            EventBus bus = EventBus.getDefault();
            bus.post(new GroupMembersChangedEvent());
            bus.post(new UuidPair(member.getGroupId(), member.getUserId()));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //****** Count number of group members *****//
    public long countMembers(ModelGroup group) {
        try {
            // Counts rows whose groupId equals the group's id. On SQLException it returns 0, the
            // same as an empty group.
            return dao.queryBuilder().where().eq("groupId",group.getGroupId()).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    //****** First four members by name, without the current user ******//
    public List<ModelGroupMember> getTopMembers(ModelGroup group) {
        try {
            // limit(4) caps the result at four rows, sorted by userName ascending without NOCASE,
            // so the order is case-sensitive. notIn with the single logged-in user id excludes
            // that user. Returns null on error.
            return dao.queryBuilder()
                    .orderBy("userName", true)
                    .limit(4L)
                    .where()
                    .eq("groupId",group.getGroupId()).and()
                    .notIn("userId",ApplicationFile.getInstance().getPreferences().getLoggedInUserId())
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    //****** Check if a contact is member of group ******//
    public boolean isMember(ModelGroupMember member) {
        ModelGroupMember groupMember = null;
        try {
            // Matches the id column against groupId + ":" + userId; for example, group g and user
            // u give "g:u". It returns false on SQLException as well as when no row matches.
            groupMember = dao.queryBuilder().where().eq("id", member.getGroupId().toString().concat(":").concat(member.getUserId().toString())).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return groupMember != null;
    }



    //****** Delete Group Member or Remove Admin *****//

    public void deleteMember(UUID groupId, UUID userId) {
        try {
            DeleteBuilder<ModelGroupMember, String> deleteBuilder = dao.deleteBuilder();
            // Deletes every row matching both user and group. No event is posted and the
            // deleted-row count is discarded.
            deleteBuilder.where().eq("userId", userId).and().eq("groupId", groupId);
            dao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteByGroupId(UUID groupId) {
        try {
            DeleteBuilder<ModelGroupMember, String> deleteBuilder = dao.deleteBuilder();
            // Removes all memberships of the group whatever their role, and posts no event. Errors
            // are only logged and printed.
            deleteBuilder.where().eq("groupId", groupId);
            dao.delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Log.d("rememberTag", "unable to change delete remember tag");
            e.printStackTrace();
        }
    }


    // Removes only the members with the USER role; admins stay in the group
    public boolean deleteUsersByGroupId(UUID groupId) {
        try {
            DeleteBuilder<ModelGroupMember, String> deleteBuilder = dao.deleteBuilder();

            QueryBuilder<ModelGroupMember, String> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("groupId", groupId);
            QueryBuilder<ModelGroupMember, String> queryBuilder2 = dao.queryBuilder();
            queryBuilder2.where().eq("role", "ADMIN").or().eq("role", "SUPERADMIN");
            // Only this delete builder is executed. It matches the role string exactly, so rows of
            // the group with any other role value stay.
            deleteBuilder.where().eq("groupId", groupId).and().eq("role", "USER");

            dao.delete(deleteBuilder.prepare());
            EventBus.getDefault().post(new GroupMembersChangedEvent());
            // Returns true once the delete and the event post have run, even if no row matched; it
            // returns false only on SQLException.
            return true;
        } catch (SQLException e) {
            Log.i("rememberTag", "unable to change delete remember tag");
            e.printStackTrace();
        }
        return false;
    }

    //****** Update Group Member or Admin Status *****//

    public void updateMemberColumn(ModelGroupMember groupMember, String columnName, String value) {
        try {
            UpdateBuilder<ModelGroupMember, String> updateBuilder = dao.updateBuilder();
            // The caller names both the column and its new string value, and the update applies to
            // the row matching both user and group. SQLException is only logged.
            updateBuilder.where().eq("userId", groupMember.getUserId()).and().eq("groupId", groupMember.getGroupId());
            updateBuilder.updateColumnValue(columnName, value);
            updateBuilder.update();
        } catch (SQLException e) {
            Log.i("logMemberStatusChange", "unable to change group member status");
            e.printStackTrace();
        }
    }

    public boolean updateUserName(ModelGroupMember member) {
        try {
            UpdateBuilder<ModelGroupMember, String> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("userId", member.getUserId()).and().eq("groupId", member.getGroupId());
            updateBuilder.updateColumnValue("userName", member.getUserName());
            // The affected-row count from update() is ignored, so true does not mean a row
            // changed; false comes only from SQLException.
            updateBuilder.update();
            return true;
        } catch (SQLException e) {
            Log.i("logMemberStatusChange", "unable to change group member status");
            e.printStackTrace();
            return false;
        }
    }

    public boolean updateRole(ModelGroupMember member) {
        try {
            UpdateBuilder<ModelGroupMember, String> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("userId", member.getUserId()).and().eq("groupId", member.getGroupId());
            // Writes the member's role onto the row matching both user and group. As with
            // updateUserName, true is returned even when no row matched.
            updateBuilder.updateColumnValue("role", member.getRole());
            updateBuilder.update();

            return true;
        } catch (SQLException e) {
            Log.i("logMemberStatusChange", "unable to change group member status");
            e.printStackTrace();

            return false;
        }
    }

    //****** Query the list of GroupMembers in database *****//
    public List<ModelGroupMember> getGroupMembers(UUID groupId) {
        try {
            // Runs groupMembersQuery on the dao held by the AppContainer singleton rather than on
            // this instance. An SQLException yields null without any logging.
            return AppContainer.Companion.getInstance().getGroupMemberDao().groupMembersQuery(groupId).query();
        } catch (SQLException e) {
            return null;
        }
    }

    public Where<ModelGroupMember, String> groupMembersQuery(UUID groupId) throws SQLException {
        // Returns an unexecuted Where so callers can run query() or countOf() on the same filter.
        // With NOCASE, for example, "anna" sorts before "Bob", whereas a plain sort would put
        // "Bob" first.
        return dao.queryBuilder()
                .orderByRaw("userName COLLATE NOCASE")//sorts case insensitve
                .where()
                .eq("groupId", groupId);
    }

    //****** Count group members in database *****//
    public long countGroupMembers(UUID groupId) {
        try {
            // Uses the same AppContainer route as getGroupMembers and returns 0 on SQLException
            // without logging.
            return AppContainer.Companion.getInstance().getGroupMemberDao().groupMembersQuery(groupId).countOf();
        } catch (SQLException e) {

            return 0L;
        }
    }

    public List<ModelGroupMember> getMembersWithRole(ModelGroup group, String role) {
        try {
            // The role is compared by plain equality on the stored string. Returns null on error.
            return dao.queryBuilder().where().eq("groupId",group.getGroupId()).and().eq("role", role).query();
        } catch (SQLException e) {

            e.printStackTrace();
        }
        return null;
    }
    //***** query contact from database ******//
    public ModelGroupMember getMember(ModelGroup group, UUID userId) {
        try {
            // queryForFirst gives the first matching row, or null when none matches; null is also
            // returned after an error.
            return dao.queryBuilder().where().eq("groupId",group.getGroupId()).and().eq("userId",userId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    //*****query member of a group ******//
    public ModelGroupMember getMemberOf(UUID groupId, UUID userId) {
        try {
            // An SQLException gives null without logging, the same result as no match.
            return memberQuery(groupId, userId).queryForFirst();
        } catch (SQLException ex) {
            return null;
        }
    }

    /**
     * Only the first match is read (queryForFirst limits the query to one row itself).
     */
    public Where<ModelGroupMember, String> memberQuery(UUID groupId, UUID userId) throws SQLException {
        return dao.queryBuilder()
                .where().eq("groupId", groupId)
                .and().eq("userId", userId);
    }


    public List<ModelGroupMember> getMembersExcludingUser(UUID groupId) {
        try {
            // Here the logged-in user id is read through the inherited getConnectionSource(), not
            // through ApplicationFile as the other excluding queries do.
            return dao.queryBuilder()
                    .orderByRaw("userName COLLATE NOCASE")////sorts case insensitve
                    .where()
                    .eq("groupId", groupId)
                    .and().notIn("userId", getConnectionSource().getPreferences().getLoggedInUserId())
                    .query();
        } catch (SQLException ex) {
            return null;
        }
    }

    public List<ModelGroupMember> getRegularUsersInGroup(UUID groupId) {
        try {
            // Keeps only rows whose role is USER, sorted case-insensitively; returns null on
            // error.
            return dao.queryBuilder()
                    .orderByRaw("userName COLLATE NOCASE")//sorts case insensitve
                    .where()
                    .eq("groupId", groupId)
                    .and().eq("role", "USER")
                    .query();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    //sorts case insensitve
    // doesnt show the current user in the list
    public List<ModelGroupMember> getAdminsInGroup(UUID groupId) {
        try {
            Where<ModelGroupMember, String> where = dao.queryBuilder()
                    .orderByRaw("userName COLLATE NOCASE")

                    .where();
            // where.and(a, b, c) joins the three clauses built on this Where: the group match, the
            // grouped ADMIN-or-SUPERADMIN test, and userId not equal to the logged-in user. The OR
            // therefore stays inside one AND term. Unlike its siblings, this method returns an
            // empty list on error.
            return where
                    .and(
                            where.eq("groupId", groupId),
                            where.eq("role", "ADMIN").or().eq("role", "SUPERADMIN"),
                            where.ne("userId", ApplicationFile.getInstance().getPreferences().getLoggedInUserId())
                    )
                    .query();
        } catch (SQLException ex) {
            ex.printStackTrace();

            return new ArrayList<>();
        }

    }

    public ArrayList<ModelGroupMember> getMembershipsByUser(UUID userId) {
        try {
            // Returns every membership row of one user across all groups, or null on error.
            return (ArrayList<ModelGroupMember>) dao.queryBuilder()
                    .where()
                    .eq("userId", userId)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public List<ModelGroupMember> getMembersExcludingCurrent(ModelGroup group) {
        try {
            // Like getTopMembers but with no row limit. The sort by userName is case-sensitive and
            // the logged-in user is excluded; returns null on error.
            return  dao.queryBuilder()
                    .orderBy("userName", true)
                    .where()
                    .eq("groupId",
                            group.getGroupId())

                    .and()
                    .notIn("userId", ApplicationFile.getInstance().getPreferences().getLoggedInUserId())//dont show yourself
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Dao<ModelGroupMember, String> getDao() {
        return dao;
    }

    // ---- the names the callers use for the queries above ----

    public List<ModelGroupMember> getMembersOfGroup(ModelGroup group) {
        // Delegates by the group's id to getGroupMembers, so it shares that NOCASE order and its
        // null result on error.
        return getGroupMembers(group.getGroupId());
    }
}
