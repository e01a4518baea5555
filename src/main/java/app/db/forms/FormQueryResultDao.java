/*
 * Wraps an ORMLite Dao for FormQueryResult rows keyed by UUID, adding lookups by the formId or
 * queryId column and an insert-or-update save. Instances come only from the static create factory.
 * The lookups catch SQLException and return null, while save lets it propagate.
 */
package app.db.forms;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.Jackson.FormQueryResult;
import app.dao.BaseDao;
import navigation.AppContainer;

import java.sql.SQLException;
import java.util.UUID;

public class FormQueryResultDao extends BaseDao<FormQueryResult, UUID> {

	private final Dao<FormQueryResult, UUID> dao;

	private FormQueryResultDao(Dao<FormQueryResult, UUID> dao, AppContainer appContainer) {
		super(appContainer);
		this.dao = dao;
	}


	/**
	 * Returns the first row whose formId column equals formId. It returns null when nothing
	 * matches or when the query throws.
	 */
	public FormQueryResult findByFormId(UUID formId) {
		FormQueryResult formQueryResult = null;
		try {
			formQueryResult = this.dao.queryBuilder().where().eq("formId", formId).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (formQueryResult != null) {
			return formQueryResult;
		} else {
			return null;
		}
	}

	public FormQueryResult findByQueryId(UUID queryId) {
		FormQueryResult formQueryResult = null;
		try {
			formQueryResult = this.dao.queryBuilder().where().eq("queryId", queryId).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (formQueryResult != null) {
			return formQueryResult;
		} else {
			return null;
		}
	}

	public void save(FormQueryResult result) throws SQLException {
		// The row id is checked using the result's queryId, so an already stored queryId is
		// updated in place rather than inserted a second time.
		if (dao.idExists(result.getQueryId())) {
			this.dao.update(result);
		} else {
			this.dao.create(result);
		}
	}

	public static FormQueryResultDao create(Dao<FormQueryResult, UUID> dao, AppContainer appContainer) {
		return new FormQueryResultDao(dao, appContainer);
	}
}
