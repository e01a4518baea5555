package app.comments;

import navigation.AppContainer;
import app.dao.BaseDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelFilter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Comment queries. Newest first means by descending local time stamp. A failed query is printed
 * and gives null (or 0 for counts).
 */
public class CommentDao extends BaseDao<ModelComment, UUID> {

    private final Dao<ModelComment, UUID> dao;

    private CommentDao(Dao<ModelComment, UUID> dao, AppContainer container) {
        super(container);
        this.dao = dao;
    }

    public static CommentDao create(Dao<ModelComment, UUID> dao, AppContainer container) {
        return new CommentDao(dao, container);
    }

    public Dao<ModelComment, UUID> getDao() {
        return dao;
    }

    public Dao<ModelComment, UUID> getCommentDao() {
        return dao;
    }

    public ModelComment findById(UUID commentId) {
        try {
            return dao.queryForId(commentId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The comments of a chat in time order, oldest first when ascending is true.
     */
    public List<ModelComment> getComments(UUID chatId, boolean ascending) {
        try {
            return dao.queryBuilder().orderBy(ModelComment.LOCAL_TIME_STAMP, ascending)
                    .where().eq(ModelComment.CHAT_ID, new SelectArg(chatId)).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<ModelComment> getRecentComments(UUID chatId, long limit) {
        try {
            return dao.queryBuilder().orderBy(ModelComment.LOCAL_TIME_STAMP, false).limit(limit)
                    .where().eq(ModelComment.CHAT_ID, new SelectArg(chatId)).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ModelComment getLatestComment(UUID chatId) {
        try {
            return dao.queryBuilder().orderBy(ModelComment.LOCAL_TIME_STAMP, false)
                    .where().eq(ModelComment.CHAT_ID, new SelectArg(chatId)).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int countComments(UUID chatId) {
        try {
            return (int) dao.queryBuilder().where().eq(ModelComment.CHAT_ID, new SelectArg(chatId)).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int countUnread(UUID chatId) {
        try {
            return (int) dao.queryBuilder().where().eq(ModelComment.CHAT_ID, new SelectArg(chatId))
                    .and().eq(ModelComment.UNSEEN, true).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The unseen comments on a post (the post is the comments' entity).
     */
    public List<ModelComment> getUnseenPostComments(UUID postId) {
        try {
            return unseenPostComments(postId).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public long countUnseenComments(UUID postId) {
        try {
            return unseenPostComments(postId).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * The unseen replies to a comment.
     */
    public List<ModelComment> getUnseenReplies(UUID commentId) {
        try {
            return unseenReplies(commentId).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public long countUnseenReplies(UUID commentId) {
        try {
            return unseenReplies(commentId).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * The comments of a group whose text contains the given text.
     */
    public Where<ModelComment, UUID> whereCommentsMatching(UUID groupId, String text) throws SQLException {
        return dao.queryBuilder().orderBy(ModelComment.LOCAL_TIME_STAMP, false)
                .where().eq(ModelComment.GROUP_ID, new SelectArg(groupId))
                .and().like(ModelComment.COMMENT_TEXT, new SelectArg("%" + text + "%"));
    }

    private Where<ModelComment, UUID> unseenPostComments(UUID postId) throws SQLException {
        return dao.queryBuilder().orderBy(ModelComment.LOCAL_TIME_STAMP, true)
                .where().eq(ModelComment.ENTITY_ID, new SelectArg(String.valueOf(postId)))
                .and().eq(ModelComment.UNSEEN, true);
    }

    private Where<ModelComment, UUID> unseenReplies(UUID commentId) throws SQLException {
        return dao.queryBuilder().orderBy(ModelComment.LOCAL_TIME_STAMP, true)
                .where().eq(ModelComment.PARENT_COMMENT_ID, new SelectArg(commentId))
                .and().eq(ModelComment.UNSEEN, true);
    }

    /**
     * The number of comments on a post (the post is the comments' entity).
     */
    public int countForPost(String postId) throws SQLException {
        return (int) dao.queryBuilder().where().eq(ModelComment.ENTITY_ID, new SelectArg(postId)).countOf();
    }

    /**
     * The comments on a post (the post is the comments' entity), in time order, oldest first when
     * ascending is true.
     */
    public List<ModelComment> getThreadComments(UUID postId, boolean ascending) {
        try {
            return dao.queryBuilder().orderBy(ModelComment.LOCAL_TIME_STAMP, ascending)
                    .where().eq(ModelComment.ENTITY_ID, new SelectArg(String.valueOf(postId))).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The comments of a group matching the search filters, newest first. Each filter present in the
     * map adds one condition: "Date" bounds the local time stamp (inclusive from/to), "Sender"
     * lists the senders' user ids, "Contains" matches the text as a substring ("Contains") or
     * exactly ("Equals").
     */
    public List<ModelComment> findComments(UUID groupId, HashMap mapOfFilter) {
        try {
            Where<ModelComment, UUID> w = dao.queryBuilder().orderBy(ModelComment.LOCAL_TIME_STAMP, false).where();
            w.eq(ModelComment.GROUP_ID, new SelectArg(groupId));
            if (mapOfFilter != null && mapOfFilter.get("Date") != null) {
                HashMap answer = (HashMap) ((ModelFilter) mapOfFilter.get("Date")).getAnswer();
                w.and().between(ModelComment.LOCAL_TIME_STAMP, new SelectArg(answer.get("from")), new SelectArg(answer.get("to")));
            }
            if (mapOfFilter != null && mapOfFilter.get("Sender") != null) {
                ArrayList<SelectArg> senders = new ArrayList<>();
                for (Object sender : (ArrayList) ((ModelFilter) mapOfFilter.get("Sender")).getAnswer()) {
                    senders.add(new SelectArg(sender));
                }
                w.and().in(ModelComment.FROM_ID, senders);
            }
            if (mapOfFilter != null && mapOfFilter.get("Contains") != null) {
                HashMap answer = (HashMap) ((ModelFilter) mapOfFilter.get("Contains")).getAnswer();
                if (answer.containsKey("Contains")) {
                    w.and().like(ModelComment.COMMENT_TEXT, new SelectArg("%" + answer.get("Contains") + "%"));
                } else {
                    w.and().eq(ModelComment.COMMENT_TEXT, new SelectArg(answer.get("Equals")));
                }
            }
            return w.query();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes every comment of the group. A failure is only printed.
     */
    public void deleteByGroupId(UUID groupId) {
        try {
            DeleteBuilder<ModelComment, UUID> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq(ModelComment.GROUP_ID, new SelectArg(groupId));
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
