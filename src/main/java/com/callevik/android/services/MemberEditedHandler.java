/*
 * Copies a new alias from a member-edited payload onto the stored membership for that user and
 * group, changing only the alias column. A member not stored locally is ignored; a malformed or
 * missing id marks the notification corrupt, and it is marked processed in every case.
 */
package com.callevik.android.services;

import android.os.Bundle;

import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;

import app.util3.NotificationHelper;
import navigation.AppContainer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MemberEditedHandler {
	public static void handleMemberEdited(Bundle bundle) {
		String data = (String) bundle.get("data");
		try {
			Map<String, Object> resultMap = ApplicationFile.getInstance().getObjectMapper().readValue(data, HashMap.class);
			UUID userId = UUID.fromString((String)resultMap.get("userId"));
			UUID groupId = UUID.fromString((String)resultMap.get("groupId"));
			// A payload without alias yields null, which is written as it is.
			String alias = (String)resultMap.get("alias");
			ModelGroupMember modelGroupMember = AppContainer.componentHolder.get().getGroupMemberDao().getMemberOf(groupId, userId);
			if(modelGroupMember != null) {
				modelGroupMember.setAlias(alias);
				AppContainer.componentHolder.get().getGroupMemberDao().updateMemberColumn(modelGroupMember,
						"alias", alias);
			}
		} catch (Exception e) {
			NotificationHelper.markNotificationCorrupt(e, bundle);
		} finally {
			NotificationHelper.markNotificationProcessed(bundle);
		}
	}
}
