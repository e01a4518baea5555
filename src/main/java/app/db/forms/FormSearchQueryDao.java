/*
 * Wraps an ORMLite Dao for FormSearchQuery rows, adding delete-by-groupId and lookups by formId,
 * by formId plus the hidden flag, and by queryId. Every method catches SQLException and prints its
 * trace, so callers see a null result or a silent no-op instead of an exception. getDao exposes
 * the raw Dao for any other operation.
 */
package app.db.forms;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import app.dao.BaseDao;
import com.callevik.android.models.FormSearchQuery;
import navigation.AppContainer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

public class FormSearchQueryDao extends BaseDao<FormSearchQuery, UUID> {

	private final Dao<FormSearchQuery, UUID> dao;

	private FormSearchQueryDao(AppContainer appContainer, Dao<FormSearchQuery, UUID> dao) {
		super(appContainer);
		this.dao = dao;
	}

	/**
	 * Builds one DELETE statement with a groupId condition, so every matching row goes in a single
	 * call. Zero matches deletes nothing.
	 */
	public void deleteByGroupId(UUID groupId) {
		DeleteBuilder<FormSearchQuery, UUID> deleteBuilder = this.dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("groupId", groupId);
			this.dao.delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns every row with the given formId. A null result means the query failed, while no
	 * matches gives an empty list.
	 */
	public ArrayList<FormSearchQuery> findByFormId(UUID formId) {
		ArrayList<FormSearchQuery> formSearchQueries = null;
		try {
			formSearchQueries = (ArrayList) this.dao.queryBuilder().where()
					.eq("formId", formId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return formSearchQueries;
	}

	public ArrayList<FormSearchQuery> findByFormIdAndHidden(UUID formId, boolean hidden) {
		ArrayList<FormSearchQuery> formSearchQueries = null;
		try {
			// The two conditions are joined by and(), so a row must match both formId and the
			// exact hidden value.
			formSearchQueries = (ArrayList) this.dao.queryBuilder().where()
					.eq("formId", formId).and().eq("hidden", hidden).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return formSearchQueries;
	}

	public FormSearchQuery findByQueryId(UUID queryId) {
		FormSearchQuery formQuery = null;
		try {
			formQuery = this.dao.queryBuilder().where()
					.eq("queryId", queryId).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (formQuery != null) {
			return formQuery;
		} else {
			return null;
		}
	}

	public static FormSearchQueryDao create(Dao<FormSearchQuery, UUID> dao, AppContainer appContainer) {
		return new FormSearchQueryDao(appContainer, dao);
	}

	public Dao<FormSearchQuery, UUID> getDao() {
		return dao;
	}
}
