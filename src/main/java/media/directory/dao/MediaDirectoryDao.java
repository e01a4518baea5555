/*
 * Wraps an ORMLite Dao for ModelMediaDirectory rows with deletes and lookups filtered on the
 * uniqueId and groupId columns, plus one delete on the media table reached through
 * getConnectionSource(). Instances come only from the static create method, which stores the given
 * Dao for every query. Each query method catches SQLException and prints the stack trace, so
 * callers get null or nothing rather than an exception.
 */
package media.directory.dao;

import app.dao.BaseDao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.ModelMediaDirectory;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import navigation.AppContainer;

public class MediaDirectoryDao extends BaseDao<ModelMediaDirectory, UUID> {
	private final Dao<ModelMediaDirectory, UUID> dao;
	
	/**
	 * Removes every directory row whose groupId equals the argument; a failure leaves the rows in
	 * place and tells the caller nothing.
	 */
	public void deleteByGroupId(UUID groupId) {
		try {
			final DeleteBuilder<ModelMediaDirectory, UUID> builder = dao.deleteBuilder();
			builder.where().eq("groupId", groupId);
			
			dao.delete(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteByUniqueId(UUID uniqueId) {
		try {
			DeleteBuilder<ModelMediaDirectory, UUID> builder = dao.deleteBuilder();
			builder.where().eq("uniqueId", uniqueId);
			
			dao.delete(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Filters on the uniqueId column, so for the same UUID it deletes the same rows as
	 * deleteByUniqueId.
	 */
	public void deleteByDirectoryId(UUID directoryId) {
		try {
			final DeleteBuilder<ModelMediaDirectory, UUID> builder = dao.deleteBuilder();
			builder.where().eq("uniqueId", directoryId);
			
			dao.delete(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares the String argument against the uniqueId column and returns the first match, or
	 * null when nothing matches or the query fails.
	 */
	public ModelMediaDirectory findByUniqueIdString(String uniqueId) {
		try {
			return dao.queryBuilder().where().eq("uniqueId", uniqueId).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns null, not an empty list, when the query fails, so callers need to check for null as
	 * well as for empty.
	 */
	public List<ModelMediaDirectory> findAllByGroupId(UUID groupId) {
		try {
			return dao.queryBuilder().where().eq("groupId", groupId).query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public ModelMediaDirectory findByUniqueIdAndGroupId(UUID uniqueId, UUID groupId) {
		try {
			// uniqueId is passed in its String form while groupId is passed as a UUID. A null
			// uniqueId throws NullPointerException here, which the SQLException catch does not
			// handle.
			final ModelMediaDirectory mediaDirectory = dao.queryBuilder().where().eq("uniqueId", uniqueId.toString()).and().eq("groupId", groupId).queryForFirst();
			if (mediaDirectory != null) {
				return mediaDirectory;
			}
			
			return null;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public ModelMediaDirectory findByUniqueId(UUID uniqueId) {
		try {
			return dao.queryBuilder().where().eq("uniqueId", uniqueId).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Private, so create is the only way to build one; mainContainer is handed on to BaseDao.
	 */
	private MediaDirectoryDao(Dao<ModelMediaDirectory, UUID> dao, AppContainer mainContainer) {
		super(mainContainer);
		this.dao = dao;
	}
	
	public static MediaDirectoryDao create(Dao<ModelMediaDirectory, UUID> dao, AppContainer mainContainer) {
		return new MediaDirectoryDao(dao, mainContainer);
	}
	
	public Dao<ModelMediaDirectory, UUID> getDao() {
		return dao;
	}

	// ---- the names the callers use for the queries above (the directory id is the "uniqueId" column) ----

	/**
	 * Deletes the media rows of the directory (the directory row itself is deleted by
	 * deleteByDirectoryId or through the dao). A failure is only printed.
	 */
	public void deleteDirectoryMedia(UUID directoryId) {
		try {
			final DeleteBuilder<ModelMedia, String> builder = getConnectionSource().getMediaRepository().getDao().deleteBuilder();
			// Matches directoryId against the UUID's String form, wrapped in a SelectArg so that
			// it is bound as a query parameter. A null id becomes the text "null" rather than
			// throwing.
			builder.where().eq("directoryId", new SelectArg(String.valueOf(directoryId)));
			builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
