/*
 * Stores and queries media records through an ORMLite DAO, handed in through the create factory
 * together with the app container for the base class. Most methods log SQL failures and return an
 * empty list, null or nothing, while findMediaById lets the exception reach the caller.
 */
package app.media;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelMedia;

import navigation.AppContainer;
import app.dao.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MediaRepository extends BaseDao<ModelMedia,String> {


    private final Dao<ModelMedia, String> dao;

    private MediaRepository(Dao<ModelMedia, String> dao, final AppContainer appContainer) {
        super(appContainer);
        this.dao = dao;
    }

    public static MediaRepository create(Dao<ModelMedia,String>dao, final AppContainer appContainer){
        return new MediaRepository(dao,appContainer);
    }


    /**
     * Each item gets the group id before createOrUpdate, and a failed item is logged without
     * stopping the rest; a null or empty list writes nothing and only logs a debug line.
     */
    public void saveMediaToGroup(List<ModelMedia> mediaList, String groupId) {
        if (mediaList != null && mediaList.size() > 0) {
            for (ModelMedia media : mediaList) {
                try {
                    media.setGroupId(groupId);
                    dao.createOrUpdate(media);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.d("mediaInfo", "media already exist");

        }

    }


    public void deleteMedia(String mediaId) {
        try {
            dao.deleteById(mediaId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<ModelMedia> findByDirectoryId(String directoryId) {

        List<ModelMedia> mediaList = null;
        try {
            mediaList = dao.queryBuilder().where().eq("directoryId", directoryId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A failed query yields an empty list rather than null.
        return mediaList != null ? mediaList : new ArrayList<>();
    }

    public Dao<ModelMedia, String> getDao() {
        return dao;
    }

    public ModelMedia findMediaById(UUID mediaId) throws SQLException {
       // Returns the first match, or null when no row has this mediaId.
       return dao.queryBuilder().where().eq("mediaId",mediaId).queryForFirst();

    }

    // ---- the names the callers use for the queries above ----

    /**
     * The media, or null when the query fails.
     */
    public ModelMedia findMedia(UUID mediaId) {
        // A null result here means either no match or a failed query.
        try {
            return findMediaById(mediaId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
