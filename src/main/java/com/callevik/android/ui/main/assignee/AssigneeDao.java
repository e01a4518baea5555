package com.callevik.android.ui.main.assignee;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.UUID;

/**
 * Database access for AssigneeList rows, keyed by their UUID userId.
 */
public class AssigneeDao extends BaseDaoImpl<AssigneeList,UUID> {

	public AssigneeDao(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource,AssigneeList.class);
	}

	/**
	 * Takes an explicit table config instead of reading the class annotations.
	 */
	public AssigneeDao(ConnectionSource connectionSource, DatabaseTableConfig<AssigneeList> tableConfig)
			throws SQLException {
		super(connectionSource, tableConfig);
	}

}
