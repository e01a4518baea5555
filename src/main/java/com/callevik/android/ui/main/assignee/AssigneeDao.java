/*
 * Data-access object for cached AssigneeList rows keyed by user id, with one query by group.
 */
package com.callevik.android.ui.main.assignee;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class AssigneeDao extends BaseDaoImpl<AssigneeList,UUID> {

	public AssigneeDao(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource,AssigneeList.class);
	}

	public AssigneeDao(ConnectionSource connectionSource, DatabaseTableConfig<AssigneeList> tableConfig)
			throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * The cached assignees of one company master (the tab's group id). Gives null on failure.
	 */
	public List<AssigneeList> getAssigneesByMasterId(UUID companyMasterId) {
		try {
			// SelectArg binds the id as a query argument instead of placing it in the SQL text; no
			// match gives an empty list, which is distinct from the null returned on failure.
			return queryBuilder().where().eq("companyMasterId", new SelectArg(companyMasterId)).query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
}
