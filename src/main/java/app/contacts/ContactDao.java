/*
 * Reads and writes stored contacts through an ORMLite Dao that is handed in by the static create
 * factory. Queries filter on a type column (COLLEAGUE, FRIEND, SENT_INVITE) and sort by name or by
 * latest message time. Most query methods catch SQLException, print it, and return null or false
 * instead of throwing. saveContact fills in the timestamp and preview text of the contact's latest
 * chat from getConnectionSource().getChatDao() before createOrUpdate. save wraps it for callers
 * that cannot handle SQLException.
 */
package app.contacts;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ApplicationFile;

import app.dao.BaseDao;
import navigation.AppContainer;
import de.greenrobot.event.EventBus;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.ChatTextUtils;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class ContactDao extends BaseDao<ModelContact, UUID> {

    private final Dao<ModelContact, UUID> dao;

    /**
     * Private, so instances come only from create.
     */
    private ContactDao(Dao<ModelContact, UUID> dao, AppContainer appContainer) {
        super(appContainer);
        this.dao = dao;
    }

    /**
     * Returns null when preferences, the logged-in user id or the dao is missing, so callers must
     * treat null as "nothing to show" as well as a query failure.
     */
    public List<ModelContact> getColleagues() {
        try {
            // do not show self ;)
            if (ApplicationFile.getInstance().getPreferences() == null) {
                return null;
            }

            UUID userId = ApplicationFile.getInstance().getPreferences().getLoggedInUserId();

            if (userId == null) {
                return null;
            }

            if (dao == null) {
                return null;
            }

            // Sorts newest message first and breaks ties by name, ignoring case; notIn on id
            // leaves the logged-in user out of the result.
            return dao.queryBuilder().orderByRaw(
                    "latestMessageTimeStamp desc, " + " " + ModelContact.NAME + " " + "COLLATE NOCASE")
                    .where().eq("type", "COLLEAGUE").and().notIn("id", userId)
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an unexecuted Where that matches the user id and skips sent invites, so the caller
     * can add clauses or run it.
     */
    public Where<ModelContact, UUID> buildUserWhere(Context context, UUID uuid) throws SQLException {
        return dao.queryBuilder().where().eq(ModelContact.USER_ID, uuid).and()
                .notIn(ModelContact.TYPE, "SENT_INVITE");
    }

    public ModelContact findByUserId(UUID uuid) throws SQLException {
        // queryForFirst yields null when no row matches, so a missing contact shows up as null,
        // not as an exception.
        return dao.queryBuilder().where().eq(ModelContact.USER_ID, uuid).queryForFirst();
    }

    public List<ModelContact> getFriends() {
        try {
            return dao.queryBuilder().orderBy(ModelContact.NAME, true).where().eq("type", "FRIEND")
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean existsForUserId(UUID uuid) {
        try {
            ModelContact contact = dao.queryBuilder().orderBy(ModelContact.NAME, true).where().eq(ModelContact.USER_ID, uuid)
                    .queryForFirst();

            return contact != null;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Every contact gets the new type and a phone reformatted for display, is saved through its
     * own save, and is then posted on the default EventBus. Subscribers therefore see each contact
     * only after it is saved.
     */
    public void updateContactsType(HashSet<ModelContact> contacts, String type) {
        for (ModelContact contact : contacts) {
            contact.setType(type);
            contact.setPhone(AppUtils.formatPhoneForDisplay(contact.getPhone()));
            contact.save();
            EventBus.getDefault().post(contact);
        }
    }

    public List<ModelContact> searchContacts(String search) {
        try {

            // Wrapping the text in % matches it anywhere in name or phone; an empty search matches
            // every name and phone.
            String like = "%" + search + "%";
            return dao.queryBuilder().orderBy(ModelContact.NAME, true).where().like(ModelContact.NAME, like).or()
                    .like(ModelContact.PHONE, like).and().notIn("type", "SENT_INVITE").query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null contact is skipped entirely. A contact without a user id is stored without chat
     * details. A failure while looking up or formatting the latest chat is printed, and the
     * contact is still saved.
     */
    public void saveContact(ModelContact contact) throws SQLException {
        if (Checks.isNotNull(contact)) {
            if (Checks.isNotNull(contact.getUserId())) {
                ModelChat lastChatForContact = null;

                try {
                    lastChatForContact = getConnectionSource().getChatDao().findLatestWithUser(contact.getUserId());

                    if (Checks.isNotNull(lastChatForContact)) {
                        contact.setLatestMessageTimeStamp(lastChatForContact.getLocalTimestamp());
                        contact.setLastReceivedMessage(
                                ChatTextUtils.fromHtmlTextNoNewlines(ChatTextUtils.chatPreviewText(lastChatForContact, contact)).toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (Checks.isNotNull(contact)) {
            dao.createOrUpdate(contact);
        }
    }

    public static ContactDao create(Dao<ModelContact, UUID> dao, AppContainer appContainer) {
        return new ContactDao(dao, appContainer);
    }

    /**
     * getDao and getContactDao return the same instance.
     */
    public Dao<ModelContact, UUID> getDao() {
        return dao;
    }

    public Dao<ModelContact, UUID> getContactDao() {
        return dao;
    }

    // ---- the names the callers use for the queries above ----

    public void save(ModelContact contact) {
        // Swallows SQLException after printing it, so a failed save is invisible to the caller.
        try {
            saveContact(contact);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * All stored contacts, or null when the query fails.
     */
    public List<ModelContact> getAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
