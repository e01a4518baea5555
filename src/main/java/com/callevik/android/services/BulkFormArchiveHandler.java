/*
 * Deletes the local form records named in a bulk-archive payload: the JSON data string gives one
 * group id and a list of form ids, and each form found for that group is deleted while ids with no
 * local record are skipped. A parse or UUID error marks the notification corrupt, and it is marked
 * processed in every case.
 */
package com.callevik.android.services;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.models.BaseModel;
import com.callevik.android.ApplicationFile;

import app.util3.NotificationHelper;
import navigation.AppContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BulkFormArchiveHandler {
	public static void handleFormsArchived(Bundle bundle) {
		String data = (String) bundle.get("data");
		Log.d("logCatNotification", data);
		try {
			Map<String, Object> resultMap = ApplicationFile.getInstance().getObjectMapper().readValue(data, HashMap.class);
			String groupId = (String) resultMap.get("groupId");
			ArrayList<String> formIds = (ArrayList<String>)resultMap.get("formIds");
			UUID groupUid = UUID.fromString(groupId);
			for(String formId : formIds) {
				UUID formUid = UUID.fromString(formId);
				BaseModel baseModel = AppContainer.componentHolder.get().getFormDao().findByGroupAndForm(groupUid, formUid);
				if(baseModel != null)
					baseModel.delete();
			}
		} catch (Exception e) {
			NotificationHelper.markNotificationCorrupt(e, bundle);
		} finally {
			NotificationHelper.markNotificationProcessed(bundle);
		}
	}
}
