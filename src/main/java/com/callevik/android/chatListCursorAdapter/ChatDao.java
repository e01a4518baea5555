/*
 * ORMLite DAO for ModelChat rows keyed by UUID. All query and update methods come from
 * BaseDaoImpl, and setup passes on any SQLException.
 */
package com.callevik.android.chatListCursorAdapter;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.callevik.android.models.ModelChat;

import java.sql.SQLException;
import java.util.UUID;

public class ChatDao extends BaseDaoImpl<ModelChat, UUID> {

    public ChatDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ModelChat.class);
    }

}
